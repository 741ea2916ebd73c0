/*
 * Turns data export on or off for one view in the current space and writes the outcome as JSON.
 * ViewUtil.setViewExportStatus makes the change, and its result and a status are printed as a
 * one-element JSON array.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;

public class EnableViewExport extends DispatchAction {
	private static Logger logger = Logger.getLogger(EnableViewExport.class.getName());
	String status = "success";
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String responseAction = null;
		try {
			String sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
			// A missing or non-numeric viewID throws here and is reported as failure.
			long viewId = Long.valueOf(request.getParameter("viewID"));
			String action = request.getParameter("action");//No I18N
			// Only the exact value enable allows export; any other value disables it, and a
			// missing action throws and gives failure.
			boolean isEnable = action.equals("enable");
			responseAction= ViewUtil.setViewExportStatus(viewId, sharedBy, isEnable);
			status = "success";
		} catch (Exception exp) {
			logger.log(Level.SEVERE, "Exception", exp);//No I18N
			status = "failure";
		}
		try {
			PrintWriter out = response.getWriter();
			JSONArray responseArr = new JSONArray();
 			JSONObject statusObj = new JSONObject();
 			statusObj.put("status", status);//No I18N
 			if(responseAction!="null")
 			{
 				statusObj.put("responseAction", responseAction);//No I18N
 			}
 			responseArr.put(statusObj);
 			out.print(responseArr);
		} catch (Exception exp) {
			logger.log(Level.SEVERE, "Exception", exp);//No I18N
		}
		// Returning null tells Struts the response is already written, so no forward follows.
		return null;
	}	
}

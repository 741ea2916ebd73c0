/*
 * Struts action that records a migration outcome on a user's CRM Potentials record and answers
 * with a JSON status. When isUpdate is true, it finds the Creator user by the zuId parameter. It
 * then writes "Migration - " plus the status into Presales Status and the error message into
 * Description, matched by the user's primary email. Any exception produces a Failure JSON.
 */
package com.zoho.creator.sales.action;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.BusinessUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMarketingLead extends Action{private static final Logger LOGGER = Logger.getLogger(PushMarketingLead.class.getName());
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException,JSONException {
		LOGGER.log(Level.SEVERE, "[SHEET2APP CAMPAIGN] - Marketing Lead updated!");
		JSONObject resultJSON = new JSONObject();

		try
		{
			// parseBoolean gives false for a missing value or anything other than "true" (case
			// ignored), so the update is skipped and Success is still reported.
			boolean isUpdate = Boolean.parseBoolean(request.getParameter("isUpdate"));
			if(isUpdate){
				String zuId=request.getParameter("zuId");
				String status=request.getParameter("status");
				String errorMsg=request.getParameter("errorMsg");
				// A missing or non-numeric zuId throws NumberFormatException, which the catch
				// below reports as Failure.
				CreatorUser cu=CreatorUser.getUserByZuid(Long.parseLong(zuId));
				// For an unknown zuId nothing is written, yet the reply is still Success; a status
				// of "Completed" would be stored as "Migration - Completed".
				if(cu!=null){
					Map<String,Object>dataHash=new HashMap<>();
					dataHash.put("Presales Status","Migration - "+status);
					dataHash.put("Description",errorMsg);
					List<String>crmModuleList=new ArrayList<>();
					crmModuleList.add("Potentials");
					BusinessUtil.updateCRMFields(dataHash, request, cu.getPrimaryEmail(), crmModuleList, true);
				}
			}
			resultJSON.put("STATUS", "Success");
			resultJSON.put("MESSAGE", "Marketing Lead updated");
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error while updating CRM field", e);
			resultJSON.put("STATUS", "Failure");
			resultJSON.put("MESSAGE", "Marketing Lead update failed");
		}

		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().print(resultJSON);
		// The JSON is already written to the response, so no forward is returned to Struts.
		return null;
	}
}

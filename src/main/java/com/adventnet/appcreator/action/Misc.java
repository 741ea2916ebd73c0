/*
 * Serves the login user's display name and email ID, read from request attributes, as a small JSON
 * object.
 */
package com.adventnet.appcreator.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

public class Misc extends DispatchAction
{
	public ActionForward getZohoVars(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception 
	{	
		JSONObject zohoVariables = new JSONObject();
		// The (Object) casts select put(String, Object); with org.json a null value removes the
		// key, so a missing attribute leaves its key out of the JSON.
		zohoVariables.put("loginuser", (Object) request.getAttribute("loginUserDisp"));
		zohoVariables.put("loginuserid", (Object) request.getAttribute("loginUserEmailID"));
		
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().print(zohoVariables);
		// Returning null tells Struts the response is already written.
		return null;
	}
}

/*
 * Struts action that copies the install-status request parameters into a JSON object, passes it to
 * GalleryAppInstallAction.isAppInstalled and writes the resulting JSON back as the response body.
 */
package com.zoho.creator.api.marketplace;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class AppInstallation extends Action
{
	private static Logger logger = Logger.getLogger(AppInstallation.class.getName());
	 /**
	  * Returning null tells Struts that no forward follows, because the response is written
	  * directly. Any failure is logged and answered with status 500.
	  */
	 public ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws IOException, ServletException 
	 {	
		 try
		 {
			 JSONObject inputJSON =new JSONObject();
			 inputJSON.put("packageId",request.getParameter("packageId"));
			 inputJSON.put("versionId",request.getParameter("versionId"));
			 // A missing parameter is sent as an empty string, which isAppInstalled treats as a
			 // request for the current space.
			 inputJSON.put("clientSharedByDisp",request.getParameter("clientSharedByDisp")!=null?request.getParameter("clientSharedByDisp"):"");
	         inputJSON.put("developerScreenName",request.getParameter("developerScreenName"));
	         inputJSON.put("reqScheme", request.getScheme());
	         
	         JSONObject responseJson = GalleryAppInstallAction.isAppInstalled(inputJSON);
	         response.setContentType("text/json");
			 response.setCharacterEncoding("UTF-8");
			 PrintWriter out = response.getWriter();
			 out.print(responseJson.toString());
		 }
		 catch(Exception ex)
		 {
			 logger.log(Level.SEVERE,"Error while installing package",ex);
			 response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		 }
			return null;
	 }
}

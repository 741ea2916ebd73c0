/*
 * Writes an XML reply for organization creation, based on the "msg" and "linkName" request
 * attributes. Only the two fromService values checked below produce content: "Error Occured" gives
 * code 1007 with the integration error message, "Not Org Account" gives 1007 with msg itself, and
 * anything else a success reply naming the org. For any other request the body is only
 * "</Response>".
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.integration.util.ZohoIntegrationError;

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

public class CreateOrg extends Action
{
	private static Logger logger = Logger.getLogger( CreateOrg.class.getName() );
	public ActionForward execute(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
					throws IOException, ServletException
	{
		logger.log(Level.INFO,"In Create Org");
		PrintWriter out = response.getWriter();
		response.setContentType("text/xml");
		String finalOutput = "";
		String fromService = null;
		int errorCode = -1;
		String zoid = null;
		fromService = request.getParameter("fromService");
		if(fromService != null)
		{
			if(fromService.equals("ZohoIntranet")||fromService.equals("SDPOnDemand"))
			{
				String msg=(String)request.getAttribute("msg");
				// For these services, msg must be set; a missing attribute throws
				// NullPointerException here.
				if(msg.equals("Error Occured"))
				{
					errorCode=1007;
					finalOutput = "<Response error=\"yes\">";
					finalOutput+="<Error><Code>"+errorCode+"</Code>";
					finalOutput+="<Message>"+ZohoIntegrationError.getErrorMsg(errorCode)+"</Message></Error>";
				}
				else if(msg.equals("Not Org Account"))
				{
					errorCode=1007;
					finalOutput = "<Response error=\"yes\">";
					finalOutput+="<Error><Code>"+errorCode+"</Code>";
					finalOutput+="<Message>"+msg+"</Message></Error>";
				}
				else
				{
					finalOutput = "<Response error=\"no\">";
					finalOutput+="<OrgName>"+request.getAttribute("linkName")+"</OrgName>";
					finalOutput+="<Message>"+msg+"</Message>";

				}
			}
		}
		// Appended in every case, closing whichever Response element was opened.
		finalOutput+="</Response>";
		response.setHeader("Content-disposition","attachment;filename=\"response.xml\"");
		out.println(finalOutput);
		return null;
	}
}

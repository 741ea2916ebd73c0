/*
 * Struts action that turns Java execution on or off for the current user's ZUID, chosen by the
 * changeToStatus request parameter. It answers with the body "success", or with HTTP 500 when a
 * requested change throws.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ManageJavaExecution extends Action { 

	private static final Logger LOGGER = Logger.getLogger(ManageJavaExecution.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
			HttpServletResponse response)
	{
		Long zUID = null;
		String sharedBy = null;
		String changeToStatus = null;
		// The writer is fetched before any change so that "success" can still be printed after the
		// try block once an exception has been handled.
		PrintWriter pw = null;
		try
		{
			pw = response.getWriter();
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			if(user != null)
			{
				// The ZUID is turned into a string here; with no current user, sharedBy stays null
				// and is passed on as null.
				sharedBy = Long.toString(user.getZuid());
			}
			changeToStatus = request.getParameter("changeToStatus");
			// The match ignores case, so "ENABLE" enables; any other value, such as "off",
			// disables.
			if(changeToStatus.equalsIgnoreCase("Enable"))
			{
				AppCreatorUtil.enableJavaExecution(sharedBy);
			}
			else
			{
				AppCreatorUtil.disableJavaExecution(sharedBy);
			}
		} 
		catch (Exception e) 
		{			
			LOGGER.log(Level.SEVERE,"Exception",e);
			// A request without a status changes nothing and still answers success; a failed
			// change answers an error.
			if(changeToStatus != null)
			{
				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				return null;
			}
		}

		// pw is null only when getWriter itself threw, and then no body is written.
		if(pw != null)
		{
			pw.print("success");
		}
		return null;
	}

}

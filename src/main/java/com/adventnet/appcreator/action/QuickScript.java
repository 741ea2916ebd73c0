/*
 * Struts action that runs CommonAction's shared handling first, then redirects to an app's home
 * URL when asked, sends a user with no session to login, and otherwise opens the new quick script
 * page.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class QuickScript extends CommonAction
{
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		// Only the parent's side effects matter; its returned forward is ignored.
		super.execute(mapping, form, request, response);
		String successMsg = "newQuickScript";
		// The redirect check comes before the user check, so it happens even without a logged-in
		// user. A true redirect flag is honoured only with a non-empty appname.
		if ("true".equals(request.getParameter("redirect")) && request.getParameter("appname") != null && !request.getParameter("appname").equals("")) 
		{					
			// Builds prefix/appuser/appname/, e.g. prefix/jo/crm/, and sends it as a client
			// redirect.
			return new ActionForward(AppCreatorUtil.getServerPrefix(request) + '/' + request.getParameter("appuser") + '/' + request.getParameter("appname") + '/', true);	
		}
	    	
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		if(user == null)
		{					
			return mapping.findForward("login");
		}
		return mapping.findForward(successMsg);
	}
}

/*
 * A Struts action for external user edits. It picks the UserAction from the "action" request
 * parameter, builds a UsersUpdateContext from the form, request and BaseContext, and runs
 * EditAppUsersProcessor.processRequest. It prints "Success" or "Failed"; processor exceptions are
 * logged and swallowed.
 */
package com.zoho.creator.chain.edit.action;

import com.adventnet.appcreator.forms.AppUsersForm;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.edit.processor.EditAppUsersProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;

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

public class EditAppUsersAction extends Action {
	private static final Logger LOGGER = Logger.getLogger(EditAppUsersAction.class.getName());
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException 
	{
		
		AppUsersForm actionForm = (AppUsersForm)form;
		// The default is UPDATEFROMEXTERNAL. Only the exact value "addOrUpdateFromExternal"
		// switches the action, so action=addOrUpdateFromExternal gives ADDORUPDATEFROMEXTERNAL,
		// while a missing parameter or any other value, such as "update", keeps the default.
		UsersUpdateContext.UserAction action=UsersUpdateContext.UserAction.UPDATEFROMEXTERNAL;
		if(request.getParameter("action")!=null && request.getParameter("action").equals("addOrUpdateFromExternal")){
			action=UsersUpdateContext.UserAction.ADDORUPDATEFROMEXTERNAL;
		}
	
		UsersUpdateContext mainContext = new UsersUpdateContext(action);
		mainContext.setRequest(request);
		mainContext.setAppId(actionForm.getAppId());
		mainContext.setActionForm(actionForm);
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		mainContext.setBaseContext(baseContext);
		EditAppUsersProcessor processor = new EditAppUsersProcessor(mainContext);
		PrintWriter out = response.getWriter();
		try {
			processor.processRequest();
			out.println("Success");
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception", ex);
			out.println("Failed");
		}
		// Returning null means the printed word is the whole reply.
		return null;
	}
}

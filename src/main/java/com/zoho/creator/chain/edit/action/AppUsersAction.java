/*
 * A LookupDispatchAction that routes user-management requests to one handler method per operation.
 * Each handler builds a UsersUpdateContext tagged with a UserAction, then fills in the request,
 * app id, form and the BaseContext taken from the request. It then passes the context to the
 * processor for that operation: UsersProcessor for adding, EditAppUsersProcessor for updates,
 * DeleteAppUsersProcessor for deletes. Handlers write "Success" or "Failed" directly to the
 * response and return no forward. showUsersList instead fills the form and forwards to a page.
 */
package com.zoho.creator.chain.edit.action;

import com.adventnet.appcreator.forms.AppUsersForm;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext.UserAction;
import com.zoho.creator.chain.edit.processor.DeleteAppUsersProcessor;
import com.zoho.creator.chain.edit.processor.EditAppUsersProcessor;
import com.zoho.creator.chain.edit.processor.UsersProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.LookupDispatchAction;

public class AppUsersAction extends LookupDispatchAction {
	private static final Logger LOGGER = Logger.getLogger(AppUsersAction.class.getName());
	
	@Override
	protected Map getKeyMethodMap() {
		Map map = new HashMap();
    	
    	 map.put("users.add", "add");
    	 map.put("users.addFromExternal", "addFromExternal");
    	 map.put("users.updateFromExternal", "updateFromExternal");
    	 map.put("users.addOrUpdateFromExternal", "addOrUpdateFromExternal");
    	 map.put("users.updateRole", "updateRole");
    	 map.put("users.updateProfile", "updateProfile");
    	 map.put("users.updateAppStatus", "updateAppStatus");
    	 map.put("users.deleteAppUser", "deleteAppUser");
    	 map.put("users.showUsersList", "showUsersList");
    	 
    	 return map;
    	
    	
	}
	public ActionForward add(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException
	{
		AppUsersForm actionForm = (AppUsersForm)form;
		// Every handler fills the context in the same order before creating its processor, so the
		// processor sees the request, app id, form and base context from the start.
		UsersUpdateContext mainContext = new UsersUpdateContext(UserAction.ADD);
		mainContext.setRequest(request);
		mainContext.setAppId(actionForm.getAppId());
		mainContext.setActionForm(actionForm);
		// Only the add path marks the context as invoked from the app.
		mainContext.setInvokedFromApp(true);
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		mainContext.setBaseContext(baseContext);
		UsersProcessor processor = new UsersProcessor(mainContext);
		PrintWriter out = response.getWriter();
		try {
			// The application is loaded and stored on the context before processAddContext, so
			// both processor steps can read it; a lookup failure lands in the catch and prints
			// "Failed".
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(actionForm.getAppId());
			mainContext.setZCApplication(app);
			processor.processAddContext();
			processor.process();
			// Replies from this class are capitalised ("Success"/"Failed"), unlike the lowercase
			// words from the single-purpose actions.
			out.println("Success");
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception", ex);
			out.println("Failed");
		}
		// Returning null tells Struts the response is already written.
		return null;
	}
	public ActionForward addOrUpdateFromExternal(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException 
	{
		AppUsersForm actionForm = (AppUsersForm)form;
		UsersUpdateContext mainContext = new UsersUpdateContext(UserAction.ADDORUPDATEFROMEXTERNAL);
		mainContext.setRequest(request);
		mainContext.setAppId(actionForm.getAppId());
		mainContext.setActionForm(actionForm);

		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		mainContext.setBaseContext(baseContext);
		EditAppUsersProcessor processor = new EditAppUsersProcessor(mainContext);
		PrintWriter out = response.getWriter();
		try {
			// processRequest alone drives this path; no separate context step is called first.
			processor.processRequest();
			out.println("Success");
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception", ex);
			out.println("Failed");
		}
		return null;
	}
	
	public ActionForward updateRole(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException 
	{
		AppUsersForm actionForm = (AppUsersForm)form;
		UsersUpdateContext mainContext = new UsersUpdateContext(UserAction.UPDATEROLE);
		mainContext.setRequest(request);
		mainContext.setAppId(actionForm.getAppId());
		mainContext.setActionForm(actionForm);
		
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		mainContext.setBaseContext(baseContext);
		EditAppUsersProcessor processor = new EditAppUsersProcessor(mainContext);
		PrintWriter out = response.getWriter();
		try {
			// On every update path, processContextType1 runs before process. The three update
			// handlers differ only in the UserAction given to the context.
			processor.processContextType1();
			processor.process();
			out.println("Success");
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception", ex);
			out.println("Failed");
		}
		return null;
	}
	
	public ActionForward updateProfile(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException 
	{
		AppUsersForm actionForm = (AppUsersForm)form;
		UsersUpdateContext mainContext = new UsersUpdateContext(UserAction.UPDATEPROFILE);
		mainContext.setRequest(request);
		mainContext.setAppId(actionForm.getAppId());
		mainContext.setActionForm(actionForm);
		
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		mainContext.setBaseContext(baseContext);
		EditAppUsersProcessor processor = new EditAppUsersProcessor(mainContext);
		PrintWriter out = response.getWriter();
		try {
			processor.processContextType1();
			processor.process();
			out.println("Success");
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception", ex);
			out.println("Failed");
		}
		return null;
	}
	
	public ActionForward updateAppStatus(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException 
	{
		AppUsersForm actionForm = (AppUsersForm)form;
		UsersUpdateContext mainContext = new UsersUpdateContext(UserAction.UPDATEAPPSTATUS);
		mainContext.setRequest(request);
		mainContext.setAppId(actionForm.getAppId());
		mainContext.setActionForm(actionForm);

		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		mainContext.setBaseContext(baseContext);
		EditAppUsersProcessor processor = new EditAppUsersProcessor(mainContext);
		PrintWriter out = response.getWriter();
		try {
			processor.processContextType1();
			processor.process();
			out.println("Success");
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception", ex);
			out.println("Failed");
		}
		return null;
	}
	
	public ActionForward deleteAppUser(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException 
	{
		AppUsersForm actionForm = (AppUsersForm)form;
		UsersUpdateContext mainContext = new UsersUpdateContext(UserAction.DELETEAPPUSER);
		mainContext.setRequest(request);
		mainContext.setAppId(actionForm.getAppId());
		mainContext.setActionForm(actionForm);
		
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		mainContext.setBaseContext(baseContext);
		DeleteAppUsersProcessor processor = new DeleteAppUsersProcessor(mainContext);
		PrintWriter out = response.getWriter();
		try {
			// The delete path calls process directly, with no preparation step.
			processor.process();
			out.println("Success");
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception", ex);
			out.println("Failed");
		}
		return null;
	}
	
	 public ActionForward showUsersList(ActionMapping mapping,
			 ActionForm form, HttpServletRequest request,
			 HttpServletResponse response)throws IOException,ServletException 
			 {
				AppUsersForm actionForm = (AppUsersForm)form;
				try {
					// If loading the account fails, it is logged at INFO only and the forward
					// still goes to "success", so the page renders without this call having set
					// the account.
					actionForm.setZCAccount(MetaManagerBeanImpl.getInstance().getAccount());
				} catch (Exception ex) {
					LOGGER.log(Level.INFO,"Execption caught while show users list",ex);
				}
				return mapping.findForward("success");
	 }
}

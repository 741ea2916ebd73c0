/*
 * Handles the account screens for managing an organization's users and groups through a Struts
 * LookupDispatchAction, which picks one handler method per request from the key map. The page
 * handlers load the current account into the shared OrgAccountForm and forward to "success". The
 * user-change handlers fill a context from the request and form, run a processor, and write the
 * plain text "success" or "failed". The group handlers call the org and IAM utilities with
 * comma-split email lists and turn failures into ServletException.
 */
package com.zoho.creator.chain.edit.action;

import com.adventnet.appcreator.forms.OrgAccountForm;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.UsersPermissionContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.edit.processor.AddUsersProcessor;
import com.zoho.creator.chain.edit.processor.EditUsersProcessor;
import com.zoho.creator.chain.edit.processor.SetAccountPermissionsProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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

public class OrgAccountAction extends LookupDispatchAction {
	
	private static final Logger LOGGER = Logger.getLogger(OrgAccountAction.class.getName());
	/**
	 * The keys are message-resource keys, not the raw parameter values. LookupDispatchAction finds
	 * the key whose message matches the submitted button text, then calls the mapped method by
	 * reflection. A new handler therefore needs a resource message, a map entry and a public
	 * method with the standard execute signature.
	 */
	@Override
	protected Map getKeyMethodMap(){    
		Map map = new HashMap();    
		map.put("orgaccount.addFromExternal","addFromExternal");    
		map.put("orgaccount.showUsers","showUsers");    
		map.put("orgaccount.inviteUsers","inviteUsers");    
		map.put("orgaccount.addUsers","addUsers");    
		map.put("orgaccount.activateUsers","activateUsers");    
		map.put("orgaccount.deactivateUsers","deactivateUsers");    
		map.put("orgaccount.deleteUsers","deleteUsers");    
		map.put("orgaccount.showGroups","showGroups");    
		map.put("orgaccount.showCreateGroup","showCreateGroup");    
		map.put("orgaccount.createGroup","createGroup");  
		map.put("orgaccount.savePermissions","savePermissions");  
		map.put("orgaccount.deleteGroups","deleteGroups");  
		map.put("orgaccount.editGroup","editGroup");  
		map.put("orgaccount.updateGroup","updateGroup");  
		return map;
	}   
	/**
	 * Loads the current account into the form for the user list page. Errors are only logged, so
	 * the page still forwards to "success" without account data.
	 */
	public ActionForward showUsers(ActionMapping mapping,ActionForm form,HttpServletRequest req,HttpServletResponse res) throws IOException, ServletException
    {
		OrgAccountForm actionForm = (OrgAccountForm) form;
		try
		{
			
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			actionForm.setZCAccount(mmbi.getAccount());
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Exception",ex);
		}
        return mapping.findForward("success");
    }
	/**
	 * Adds the users named in the form's email string by running an ADD context through
	 * AddUsersProcessor. The string is passed through unsplit.
	 */
	public ActionForward addUsers(ActionMapping mapping,ActionForm form,HttpServletRequest req,HttpServletResponse res) throws IOException, ServletException
    {
		OrgAccountForm actionForm = (OrgAccountForm) form;	
		
		UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.ADD);
		mainContext.setRequest(req);
		mainContext.setEmailIds(actionForm.getEmailIds());

		AddUsersProcessor processor = new AddUsersProcessor(mainContext);

    	// The processor already holds mainContext, so attaching the base context here still
    	// happens before processContext and process read it.
    	BaseContext baseContext = CommonUtil.getBaseContextFromRequest(req);

		mainContext.setBaseContext(baseContext);
		
		// The writer is taken outside the try, so an IOException from getWriter escapes to the
		// caller instead of being reported as "failed".
		PrintWriter out = res.getWriter();	
		
		try
		{
			// processContext runs before process, so the context is prepared before the work runs.
			// An exception from either call makes the response "failed".
			processor.processContext();
			processor.process();
			out.println("success");		
		}
		catch (Exception e)
        {
			out.println("failed");		
			LOGGER.log(Level.SEVERE,"Exception",e);
        }
		
		// Returning null tells Struts the response is already written, so no forward is done.
		return null;
    }
	public ActionForward inviteUsers(ActionMapping mapping,ActionForm form,HttpServletRequest req,HttpServletResponse res) throws IOException, ServletException
    {
		OrgAccountForm actionForm = (OrgAccountForm) form;
		String emailIdsString = actionForm.getEmailIds();
		// split(",") does not trim, so "a, b" yields "a" and " b". A null email string throws
		// before the try is reached.
		String[] emailIds = emailIdsString.split(",");
		try
		{
			IAMProxy iAMProxy = IAMProxy.getInstance();
			iAMProxy.getOrgAPI();
			
			String serverPrefix = BusinessUtil.getRebrandValForKey("creatorservername");
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Exception",ex);
		}
        return null;
    }
	/**
	 * Same flow as addUsers, but with an UPDATESTATUS context whose status string is exactly
	 * "Active". deactivateUsers differs only in passing "InActive".
	 */
	public ActionForward activateUsers(ActionMapping mapping,ActionForm form,HttpServletRequest req,HttpServletResponse res) throws IOException, ServletException
    {
		OrgAccountForm actionForm = (OrgAccountForm) form;
		
		UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.UPDATESTATUS);
		mainContext.setRequest(req);
		mainContext.setEmailIds(actionForm.getEmailIds());
		mainContext.setStatus("Active");
		
		EditUsersProcessor processor = new EditUsersProcessor(mainContext);

    	BaseContext baseContext = CommonUtil.getBaseContextFromRequest(req);

		mainContext.setBaseContext(baseContext);
		PrintWriter out = res.getWriter();
		
		try
        {
			processor.processContext();
			processor.process();
			out.println("success");		
        }
        catch (Exception e)
        {
        	out.println("failed");		
			LOGGER.log(Level.SEVERE,"Exception",e);
        }
		
		return null;
    }
	public ActionForward deactivateUsers(ActionMapping mapping,ActionForm form,HttpServletRequest req,HttpServletResponse res) throws IOException, ServletException
    {
		OrgAccountForm actionForm = (OrgAccountForm) form;
		
		UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.UPDATESTATUS);
		mainContext.setRequest(req);
		mainContext.setEmailIds(actionForm.getEmailIds());
		mainContext.setStatus("InActive");
		
		EditUsersProcessor processor = new EditUsersProcessor(mainContext);

    	BaseContext baseContext = CommonUtil.getBaseContextFromRequest(req);

		mainContext.setBaseContext(baseContext);
		PrintWriter out = res.getWriter();
		
		try
        {
			processor.processContext();
			processor.process();
			out.println("success");	
        }
        catch (Exception e)
        {
        	out.println("failed");
			LOGGER.log(Level.SEVERE,"Exception",e);
        }
		
		return null;
    }
	
	/**
	 * Builds the group list page: reads stored group ids, fetches those groups through
	 * CreatorIAMUtil, and exposes them as the request attribute "grpList". If any step fails, the
	 * attribute is missing and the page still forwards to "success".
	 */
	public ActionForward showGroups(ActionMapping mapping,ActionForm form,HttpServletRequest req,HttpServletResponse res) throws IOException, ServletException
    {
		OrgAccountForm actionForm = (OrgAccountForm) form;
		
		try
		{
			// Filters Zoho_Groups rows by ZOHO_GROUP_ID against 0 using comparator 1. The result
			// is every stored row the persistence layer matches.
			Criteria crit = new Criteria(new Column("Zoho_Groups","ZOHO_GROUP_ID"),Long.valueOf(0L),1);
			DataObject dobj = AppCreatorUtil.getPersistence().get("Zoho_Groups",crit);
			Iterator<Row> iter = dobj.getRows("Zoho_Groups");
			ArrayList<String> grpList = new ArrayList<String>();
			String groupId = "";
			while(iter.hasNext())
			{
			 	Row row = iter.next();
			 	// The column value is cast to String. Any other type raises a ClassCastException,
			 	// which the catch below logs.
			 	groupId = (String) row.get("ZOHO_GROUP_ID");
			 	grpList.add(groupId);
			}
			String[] grpArr = grpList.toArray(new String[grpList.size()]);
			List<AccountsProto.Account.Group> groupList = CreatorIAMUtil.getGroups(grpArr);
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			actionForm.setZCAccount(mmbi.getAccount());
			// The form converts the IAM group protos into the list the page renders.
			req.setAttribute("grpList", actionForm.getGroupList(groupList));
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Exception",ex);
		}
        return mapping.findForward("success");
    }
	/**
	 * Prepares the edit page for one group. The group id from the form is looked up in IAM, and
	 * its name and description are copied into the form fields. A null id fails at toString, is
	 * logged, and the page opens with empty fields.
	 */
	public ActionForward editGroup(ActionMapping mapping,ActionForm form,HttpServletRequest req,HttpServletResponse res) throws IOException, ServletException
    {
		try{
        OrgAccountForm orgAccForm = (OrgAccountForm) form;
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		orgAccForm.setZCAccount(mmbi.getAccount());
        Long groupId = orgAccForm.getGroupId();
        AccountsProto.Account.Group grp = CreatorIAMUtil.getGroup(groupId.toString());
        orgAccForm.setGroup(grp);
        String groupDesc = grp.getGroupDescription();
        String groupName = grp.getGroupName();
        orgAccForm.setGroupName(groupName);
        orgAccForm.setGroupDescription(groupDesc);
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Exception",ex);
		}
       
        return mapping.findForward("success");
    }
	/**
	 * Deletes the group named by the form's id. Unlike the user handlers, failures are rethrown as
	 * ServletException, so the container's error handling runs. Nothing is written on success.
	 */
	public ActionForward deleteGroups(ActionMapping mapping,ActionForm form,HttpServletRequest req,HttpServletResponse res) throws IOException, ServletException
    {
		try{
			OrgAccountForm appGroupsFrm = (OrgAccountForm) form;
	        Long groupId = appGroupsFrm.getGroupId();
	        OrgUtil.deleteGroups(null, groupId);
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Exception",ex);
			throw new ServletException(ex);
		}
        return null;
    }
	/**
	 * Same as showUsers: only loads the account before showing the create-group page.
	 */
	public ActionForward showCreateGroup(ActionMapping mapping,ActionForm form,HttpServletRequest req,HttpServletResponse res) throws ServletException,IOException, Exception
	{
		OrgAccountForm actionForm = (OrgAccountForm) form;
		try
		{
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			actionForm.setZCAccount(mmbi.getAccount());
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Exception",ex);
		}
		return mapping.findForward("success");
	}
	/**
	 * Creates a group from the form's name, description and comma-split emails. The group's zgid
	 * is then stored back in the form as a long. For example, a zgid of "12345" becomes 12345L. A
	 * non-numeric zgid throws NumberFormatException, which becomes a ServletException.
	 */
	public ActionForward createGroup(ActionMapping mapping,ActionForm form,HttpServletRequest req,HttpServletResponse res) throws ServletException,IOException, Exception
	{
		try
		{
			OrgAccountForm actionForm = (OrgAccountForm) form;
			String groupName = actionForm.getGroupName();
			String desc = actionForm.getGroupDescription();
			String emailIds = actionForm.getEmailIds();
			String[] emailIdsList = emailIds.split(",");
			AccountsProto.Account.Group group = OrgUtil.createGroup(null, groupName, desc, emailIdsList);  
		    String groupId = group.getZgid();
		    actionForm.setGroupId(Long.parseLong(groupId));
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Exception",ex);
			throw new ServletException(ex);
		}
	    return null;
	}
	public ActionForward savePermissions(ActionMapping mapping,ActionForm form,HttpServletRequest req,HttpServletResponse res) throws IOException, ServletException
    {
		OrgAccountForm actionForm = (OrgAccountForm) form;
		// Long.parseLong throws NumberFormatException when the attribute is absent or non-numeric.
		// Because this line is outside the try, that exception escapes instead of producing
		// "failed". The same holds for sharedBy below.
		Long loginUserZuid = Long.parseLong((String) req.getAttribute("loginUser"));
		// When no email attribute was set on the request, the email is looked up from the user id
		// in string form.
		String loginUserEmail = req.getAttribute("loginUserEmail")!=null?(String) req.getAttribute("loginUserEmail"):AppCreatorUtil.getEmailFromUserName(loginUserZuid.toString());
		String loginUserDisp = (String) req.getAttribute("loginUserDisp");
		Long sharedBy = Long.parseLong((String) req.getAttribute("sharedBy"));
		String sharedByDisp = (String)req.getAttribute("sharedByDisp");		
		UsersPermissionContext mainContext = new UsersPermissionContext();
		mainContext.setRequest(req);
		mainContext.setActionForm(actionForm);
		
		// Only the request and form go into the context. Unlike the user handlers, only process is
		// called, with no processContext step first.
		SetAccountPermissionsProcessor processor = new SetAccountPermissionsProcessor(mainContext);

		PrintWriter out = res.getWriter();
		
		try
        {
			processor.process();
			out.println("success");	
        }
        catch (Exception e)
        {
        	out.println("failed");
        	LOGGER.log(Level.SEVERE,"Exception",e);
        }
		
        return null;
    }
	
	/**
	 * Replaces the group's name, description and member emails in IAM in a single call. A null id
	 * or email string throws inside the try and surfaces as ServletException.
	 */
	public ActionForward updateGroup(ActionMapping mapping,ActionForm form,HttpServletRequest req,HttpServletResponse res) throws IOException, ServletException
    {
		try
		{
			OrgAccountForm accFrm = (OrgAccountForm) form;
	        String groupName = accFrm.getGroupName();
	        Long groupId = accFrm.getGroupId();
	        String[] emailIdsList = accFrm.getEmailIds().split(",");
	        String groupDesc = accFrm.getGroupDescription();
	        CreatorIAMUtil.updateGroup(groupId.toString(), groupName, groupDesc, emailIdsList);
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Exception",ex);
			throw new ServletException(ex);
		}
		return null;
    }
}

/*
 * Copies an application for the current user and writes the outcome straight into the response;
 * execute returns null on every path. execute first picks the workspace owner the copy counts
 * against, then checks the plan's app limit, then checks demo, premium and source-restriction
 * rules. It then copies the app through PersistenceUtil and, for organization workspaces, sets up
 * teams, roles and the creator as administrator. Replies are plain text when duplicate or non-live
 * calls fail the limit, and otherwise a JSON array from getResponseJSON.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.adventnet.zoho.platform.util.Util;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.zcpi.pricing.meta.PlanConfig;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.HashMap;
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

public class CopyApplication extends DispatchAction {
   private static Logger logger = Logger.getLogger(CopyApplication.class.getName());
	 /**
	  * No ActionForward is ever returned, so each branch must finish its own output on the writer
	  * before returning.
	  */
	 public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)  throws ServletException,IOException 
 		{

		 String serverPrefix = AppCreatorUtil.getServerPrefix(request);
		 String ipAddress = request.getRemoteAddr();
		 // loginZuid only feeds the CreatorRequest used for the copy; the ZUID used everywhere
		 // else comes from CreatorIAMUtil below.
		 String loginZuid = (String) request.getAttribute("loginUser");
		 CreatorRequest populateRequest = new CreatorRequest(ipAddress, loginZuid);		
	     // appowner and currentScopeId come from the same call. currentScopeId is given to
	     // copyApplication as both the source and the target scope.
	     String appowner = String.valueOf(AppCreatorUtil.getZohoSpaceId());
         String appLinkname = request.getParameter("appname");
         String isLiveMode = request.getParameter("isLiveMode"); 
         String currentScopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());

		// With no current user this stays empty, so Long.valueOf and Long.parseLong on it throw.
		// Those calls sit inside try blocks, so the domain and workspace lookups are skipped.
		String loginUser="";
		CreatorUser user=CreatorIAMUtil.getCurrentUser();
		if(user!=null) {
			loginUser= Long.toString(user.getZUID());
		}
		
		logger.log(Level.SEVERE, "COPY_APP_PARAMS appowner {0,e}, currentScopeId {1}",new Object[]{appowner, currentScopeId});
		
		// Starts as the login user. It is replaced by the domain admin when that integration is
		// installed, by appowner for org requests, or by the user's default workspace.
		String workspaceOwner = loginUser;
		try {
			HashMap adminMap = DomainUtil.getDomainDetails(Long.valueOf(loginUser), (String) request.getAttribute("loginUserEmail"));
			// The STATUS value is unboxed to int, so a missing STATUS throws and is caught below,
			// leaving the owner unchanged.
			if (adminMap.get("ZUID") != null && (int)adminMap.get("STATUS") == GAppsIntegrationUtil.INSTALLED) {
			    workspaceOwner = (String) adminMap.get("ZUID");
			}
		}
		catch(Exception e) {
       	 logger.log(Level.SEVERE, "Exception" , e);
		}
		
		// A missing isOrg attribute counts as a non-org request.
		boolean isOrg = (request.getAttribute("isOrg") == null) ? false : (Boolean) request.getAttribute("isOrg");
		boolean isWorkspaceOwnerOrg = false;
		if (isOrg) {
			workspaceOwner = appowner;
		}else {
			try {
				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
				ZCUsers pUser = pMmbi.getZCUsersByZuid(Long.parseLong(loginUser));
				
				// The default workspace is only looked up when the user has no ZCUsers record or a
				// valid non-org one. Finding it sets isWorkspaceOwnerOrg, which later routes the
				// copy through the org setup branch.
				if (pUser ==null || (pUser.isObjectValid() && !pUser.getIsOrg())){
					 Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(loginUser);
					 if(defaultWorkspace != null) {
						 workspaceOwner = defaultWorkspace.toString();	
						 isWorkspaceOwnerOrg = true;
					 }
				}
		    }catch (Exception e)
		    {
		    	logger.log(Level.INFO, "Exeception" + e);
		    }
		}
		// Encoding and headers are set before getWriter so the writer uses UTF-8. The attachment
		// header is sent even when the body is plain text.
		response.setCharacterEncoding("UTF-8");		
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		response.setHeader("Content-disposition", "attachment;filename=\"response.json\"");
		PrintWriter out = response.getWriter();
		// -1 from the plan means no limit. If the lookup fails the value stays 0, and since any
		// count is >= 0 the copy is then refused.
		long maxNoOfApps			= 0;
		try
		{
			maxNoOfApps = ZCPlanMeta.getInstance().getMaxLimit(Limit.APPS);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "ERROR IN MAX APP COUNT : ", e);
		}
		// The plan-aware message names the plan. For example, a limit of 5 on a named plan
		// produces the newpricing text with "5" and that plan name.
		String upgradeMsg = "";
		String pubpermissionMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.home.permission");
		PlanConfig planObj = null;
		try {
			int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			planObj = Config.getPlanDetails(planNo);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception" , e);
		}
		if(planObj != null) {
			upgradeMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.newpricing.copyappapplimit", new String[] {""+maxNoOfApps,planObj.getPlanName()});
		}
		else {
			upgradeMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.pricing.copyappapplimit", new String[] {""+maxNoOfApps});
		}
					
		try
		{
			// Only unpublished apps of workspaceOwner are counted. For example, a limit of 5 with
			// 5 such apps gives 5 >= 5, so the copy is refused.
			int noOfApplications 		= AppCreatorUtil.getNoOfUnPublishedAppsCount(workspaceOwner,null);
			if(maxNoOfApps != -1){
				if(noOfApplications >= maxNoOfApps){
					if("true".equals(isLiveMode)){
						out.print(getResponseJSON("failure", upgradeMsg));	
					}else{
						// The plain-text reply carries the APP_LIMIT_EXCEED marker after the
						// message so the caller can tell a limit refusal from other text.
						out.print(upgradeMsg+ " APP_LIMIT_EXCEED");
					}
					return null;
				}
				else {
					upgradeMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.pricing.copyappfieldslimit");
				}
			}	
		}
		catch(Exception allowToCreateAppExp){
			
			// If counting itself fails, the copy is refused with the same upgrade message.
			if("true".equals(isLiveMode)){
				out.print(getResponseJSON("failure", upgradeMsg));
			}else{
				out.print(upgradeMsg);
			}
			 return null;
		}
		// Only the exact value "true" turns on duplicate mode.
		boolean duplicateApp = false;
		if(request.getParameter("duplicate") != null && request.getParameter("duplicate").equals("true")){
			duplicateApp = true;
		}
		String newappName = null;
		// An absent or empty newappName is passed to copyApplication as null.
		if(request.getParameter("newappName") != null && !request.getParameter("newappName").equals("")){
			newappName = URLDecoder.decode(request.getParameter("newappName"), "UTF-8");
		}
        boolean copyState = false;
        try
		{
			ApplicationDao dao = ApplicationDao.getInstance();
			// Demo and premium-licensed checks apply only to non-duplicate copies. They return
			// without writing, so the response body is empty.
			if(!duplicateApp){
			    if(Util.isDemoAccount(appowner)){
			      return null;
					}
				if(dao.isInstalledAppIsPremiumLicensed(appLinkname,null)) {
					return null;
				}
			}
			int appStatus = dao.getInstalledAppSourceRestrictionStatus(null, loginUser , appLinkname);
			// Any status other than -1 means the source app is restricted and the copy is denied.
			if(appStatus != -1){
				if("true".equals(isLiveMode)){
					out.print(getResponseJSON("failure", pubpermissionMsg)); 
				}else{
					out.write("Permission denied");				
				}
				return null;
			}			
			// Every "/" is removed, so "sales/crm" becomes "salescrm" before the migrations and
			// the copy use it.
			if(appLinkname.indexOf("/") != -1) {
				appLinkname= AppCreatorUtil.findReplace(appLinkname, "/", "");
			}
			
			// Both migrations run on the source app before copyApplication reads it.
			CommonUtil.triggerAutomationMigration(request,appowner,appLinkname,"CopyApp.do");
			CommonUtil.triggerScheduleMigration(request,appowner,appLinkname,"CopyApp.do");
			DataObject newAppDobj = PersistenceUtil.copyApplication(appLinkname, newappName, currentScopeId,null,currentScopeId,populateRequest,PopulateData.ActionContext.APP_DUPLICATION);
			Row newappRow=newAppDobj.getRow("WebApplication");
			String newLinkName =(String)newappRow.get("LINK_NAME");
			
			// The login user is recorded as the new app's owner only when copying into another
			// user's non-org workspace.
			if (!(loginUser.equals(workspaceOwner)) && !isOrg && !isWorkspaceOwnerOrg) {
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				if (zcAccountUsers != null) {
					Long appId = (Long) newappRow.get("APPLICATION_ID");
					Long developerId = zcAccountUsers.getUserIdFromZuid(Long.parseLong(loginUser));
					OrgUtil.addOrUpdateOrgAppOwner(appId, developerId);
				}
			}
			
			// In a workspace-owned org, the user id is resolved from the ZUID instead of the
			// loginUserID attribute. Default teams and roles are created before the user is added,
			// as "CEO" with the Administrator role and Active status.
			if (isOrg || isWorkspaceOwnerOrg) {
				Long loginUserId = (Long) request.getAttribute("loginUserID");
				if(isWorkspaceOwnerOrg) {
					ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
					if (zcAccountUsers != null) {
						loginUserId = zcAccountUsers.getUserIdFromZuid(Long.parseLong(loginUser));
					}
				}
				Long appId = (Long) newappRow.get("APPLICATION_ID");
				String appName = (String) newappRow.get("APPLICATION_NAME");
				OrgUtil.populateDefaultTeamsAndRoles(appId,loginUserId);
				String roleName="CEO";
				OrgUtil.addAppUser(loginUserId, appId, appName,roleName, "Administrator", "Active", null);
				 OrgUtil.addOrUpdateOrgAppOwner(appId, loginUserId);
				 OrgUtil.addUsersToReport(-102L,appId);
			}
			
			
			// Success is judged only by the copied row having a LINK_NAME.
			if(newLinkName!=null)
			{
				copyState=true;
			}			
	     	// These session attributes are set whether or not the copy succeeded.
	     	request.getSession().setAttribute("appuser",workspaceOwner);
	     	request.getSession().setAttribute("suser",appowner);
		    if(copyState)
			{
		    	request.getSession().setAttribute("copy","success");
		    	if(duplicateApp){
		    		out.write("true");
					return null;
				}else{
			     // The JSON carries the editor path serverPrefix/owner/link/edit/, with owner and
			     // link HTML-encoded. For example, owner 123 and link crm_copy give
			     // ".../123/crm_copy/edit/".
			     out.print(getResponseJSON("success", serverPrefix + "/" + IAMEncoder.encodeHTML(workspaceOwner) + "/" + IAMEncoder.encodeHTML(newLinkName) + "/edit/"));
				}
		    }
		    else
			{
			    request.getSession().setAttribute("copy","failure");
			    if(duplicateApp){
					out.write("Problem while duplicating the application. Try after some time.");
					return null;
				}else{
				out.print(getResponseJSON("failure", "Problem while duplicating the application. Try after some time."));
				}
		    }
		}
		catch(Exception io)
		{
		    // Any failure after the limit check ends here, including number parsing and copy
		    // errors. Duplicate requests get plain text and others get a JSON failure.
		    logger.log(Level.INFO, "Exception in CopyApplication " + io.getMessage());
			io.printStackTrace();
			 if(duplicateApp){
		    		out.write("Problem while duplicating the application. Try after some time.");
					return null;
				}else{
			     out.print(getResponseJSON("failure", "Problem while duplicating the application. Try after some time."));
				}
		}
		return null;		
  	}
    /**
     * Wraps one key/value pair in a one-element array. For example, ("failure", "Permission
     * denied") gives [{"failure":"Permission denied"}], and a JSON error gives "[]".
     */
    private static String getResponseJSON(String key, String val){
    	JSONArray responseArr = null;
    	JSONObject statusJSONObj = null;
      try{
        responseArr = new JSONArray();
        statusJSONObj = new JSONObject();
        statusJSONObj.put(key, val);
        responseArr.put(statusJSONObj);
        return responseArr.toString();			
      } catch (Exception excp) { 
			return new JSONArray().toString();
		} 
     }
}

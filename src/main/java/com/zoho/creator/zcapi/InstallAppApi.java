/*
 * Installs a shared application into the caller's workspace. It finds or creates the caller's
 * default workspace, requiring create-app permission for an existing one, and decides which user
 * or org the install is for. It looks up the application by the appOwner screen name and callback
 * URL, then rejects missing apps, unknown users, owners and plans at their app limit. Paid apps
 * without an evaluation period first get an installation request with a message and mail to the
 * owner. Otherwise an install task is scheduled and its id returned as JSON; the method returns
 * null on every path.
 */
package com.zoho.creator.zcapi;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.zoho.platform.bean.ApplicationBean;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.adventnet.zoho.platform.dao.ApplicationInfo;
import com.adventnet.zoho.platform.util.Util;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDomain;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

@SuppressWarnings("serial")
public class InstallAppApi extends ApiActionBean{
	
	/**
	 * Shared static logger; progress and failures are logged at SEVERE.
	 */
	private static Logger logger = Logger.getLogger(ViewRecordsApi.class.getName());
	public String installapplication() throws Exception
	{
		 try
		 {
			 OutputStream outstream = response.getOutputStream();
			 JSONObject outResp = new JSONObject();
			 logger.log(Level.SEVERE, "Sucess... Got into installation....");
			 String sharedBy = (String)request.getAttribute("sharedBy");
			 // Both flags default to false when their request value is missing.
			 boolean liveRedirection = request.getParameter("liveRedirection")!= null ? Boolean.parseBoolean(request.getParameter("liveRedirection")):false;
			 boolean isOrg = request.getAttribute("isOrg") !=null ? (Boolean) request.getAttribute("isOrg"): false;
			 PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			 // sharedBy must parse as a long; otherwise the generic install error is written by
			 // the catch.
			 ZCUsers pUser = pMmbi.getZCUsersByZuid(Long.parseLong(sharedBy));
		
			 CreatorUser user = CreatorIAMUtil.getCurrentUser();
			 String workspaceName = null;
			 // A null result means the caller has no default workspace yet, so one is created and
			 // registered as the default.
			 Long spaceId = SpaceUtil.getDefaultWorkspace(user.getZUID());
			 if(spaceId == null){
				 Boolean isGUser = GAppsIntegrationUtil.isGAppsUser();
				 if(isGUser){
					 String domainName = user.getPrimaryEmail().split("@")[1]; 
					 ZCDomain zcDomain = PublicUserMetaManagerBeanImpl.getInstance().getZCDomain(domainName);
					 if(zcDomain != null && zcDomain.isDomain()){
						 isGUser = Boolean.FALSE;
					 }
				
				}
				workspaceName = ZohoCreatorUtil.createWorkspace(request, user, isGUser, false);
				 if(workspaceName != null){
					 ZCUsers wsUser = pMmbi.getZCUsersByScreenName(workspaceName);
					 spaceId = wsUser.getZuid();
					 SpaceUtil.insertDefaultWorkspace(user.getZUID(), workspaceName);
				 }
				 
			 }
			 else{
					// An existing workspace requires both the bean's create-app permission and
					// canCreateCreatorApplication; failing either writes an error and stops.
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", spaceId.toString());
					boolean isCreateappPermitted = zohoCreatorBean.isCreateAppPermitted(user.getPrimaryEmail()) && ZohoOneCreatorUtil.canCreateCreatorApplication(user.getZUID(), spaceId);
					logger.log(Level.SEVERE, "Install app isCreateappPermitted :: "+isCreateappPermitted+" :: scopeID :: "+spaceId);
					if(!isCreateappPermitted){
						outResp.put("error", "Permission denied to install app. Contact administrator.");
						outstream.write(outResp.toString().getBytes());
						outstream.close();
						return null;
					}
			}
			 logger.log(Level.SEVERE, "INSTALLAPPAPI : WORKSPACENAME : "+workspaceName+" : SPACEID : "+spaceId);
			 
			 // When the sharer is not an org but has a default workspace, that workspace becomes
			 // the source and the install is handled as an org install.
			 if(!pUser.getIsOrg()){
				 Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(sharedBy);
				
				 if(defaultWorkspace != null){
					 sharedBy = String.valueOf(defaultWorkspace);
					 isOrg = true;
				 }
				 
			 }
			
			 boolean withdata = request.getParameter("withData")!= null ? Boolean.parseBoolean(request.getParameter("withData")):false;
			
			
			Long userZUID = getRemoteUserId();
			
			String ticket = IAMUtil.getCurrentTicket();
			String callBackUrl = request.getAttribute("callBackUrl") != null ? request.getAttribute("callBackUrl").toString() : "";
			
			// The sharer id is unboxed and compared by value; a caller in role "2" whose id
			// differs installs on behalf of the sharer.
			if((userZUID != null && (Long.parseLong(sharedBy) != userZUID)) && request.isUserInRole("2")){
				userZUID = Long.parseLong(sharedBy);
			}
			
			if(isOrg){
				// Org installs always target the sharer, overriding the role check above.
				userZUID = Long.parseLong(sharedBy);
			}
			ApplicationDao dao = ApplicationDao.getInstance();
			String appOwner = request.getParameter("appOwner")!= null ?request.getParameter("appOwner").toString():"";
			// A missing appOwner becomes an empty screen name; a null user from this lookup would
			// throw and end in the generic error.
			Long zohodevs = pMmbi.getZCUsersByScreenName(appOwner).getZuid();
			logger.log(Level.SEVERE, "zohodevs -->"+ zohodevs);
			ApplicationInfo info = dao.getAppInfoFromDB(zohodevs, callBackUrl, null, null, false, false, false, false,true);
			if(info !=null){
				logger.log(Level.SEVERE, "L130 LicenceType ~~>" +info.getLicenseType());
				logger.log(Level.SEVERE, "L130 OwnerName~~>" +info.getOwnername());
				logger.log(Level.SEVERE, "L130 OwnerZuid~~>" +info.getOwnerzuid());
				logger.log(Level.SEVERE, "L130 AppId~~>" +info.getAppId());
				logger.log(Level.SEVERE, "L130 callBack~~>" +info.getCallbackUrl());
			}
			else
			{
				logger.log(Level.SEVERE, "L130 info is NULL");
			}
			if(liveRedirection && info != null){
				info.setLiveRedirection(true);
			}
			// The checks run in a fixed order: unknown application, then no resolved user, then
			// the target already owning the app.
			if (info == null) { 
				outResp.put("error", getText("zc.home.nosuchapplicationexists"));
				response.setContentType("application/json");
   				outstream.write(outResp.toString().getBytes());
				outstream.close();
   				return null;
			}
			
			if (userZUID == null) {
				outResp.put("error", "No such User");
				outstream.write(outResp.toString().getBytes());
				outstream.close();
				return null;
			}
			if(info.getOwnerzuid().equals(userZUID)) {
				outResp.put("error", getText("zc.app.installedalreadymsg"));
				outstream.write(outResp.toString().getBytes());
				outstream.close();
				return null;
			}
			boolean isRequest = false;
			// The app-limit check is skipped only for license type 2 with a positive evaluation
			// period, e.g. type 2 with 30 days skips it, type 2 with 0 days or any other type runs
			// it.
			if((info.getLicenseType() !=2) || (info.getEvaluationPeriod() <= 0 )){
				long maxNoOfApps = 0L;
				String msg = null;
				if(liveRedirection){
					// With liveRedirection the limit is measured against the workspace, otherwise
					// against the resolved user.
					maxNoOfApps = UpdatePlanImpl.getInstance(""+spaceId).getMaxLimit(Limit.APPS);
					msg = checkForNoOfApps(spaceId,null);
				}else{
					maxNoOfApps = UpdatePlanImpl.getInstance(""+userZUID).getMaxLimit(Limit.APPS);
					msg = checkForNoOfApps(userZUID,null);
				}
				if(msg != null){
					// The message from checkForNoOfApps is replaced by the install-specific text;
					// only the first of three arguments, the plan maximum, is filled.
					String[] args = new String[3];
					args[0] = ""+maxNoOfApps;
					msg = getText("zc.pricing.installappapplimit",args);
					addActionMessage(msg);					
					outResp.put("error", msg);
					outstream.write(outResp.toString().getBytes());
					outstream.close();
					return null;
				}
			}
			if(info.getLicenseType() == 2 && info.getEvaluationPeriod() ==  0){
				// A request is created only when none exists for this app and user; with an
				// existing request isRequest stays false and the install path below runs.
				DataObject dobj = dao.getInstallationRequest(info.getAppId(),userZUID,2);
				
				if(dobj.isEmpty()){
					dao.requestApp(info, userZUID, ticket, AppCreatorUtil.getServerPrefix(request));
					isRequest = true;
					String ownername = info.getOwnername();
					String username = Util.getScreenName(userZUID);
					Long ownerZUID=info.getOwnerzuid();
					// Bracket markup link for the in-app message; the mail below uses an HTML
					// anchor instead.
					String developerZoneUrl = "["+"url="+AppCreatorUtil.getServerPrefix(request)+"/platform/home/showDeveloperZone#apprequests?fullpage=true]Developer Zone"+"[/url]"; 
					String subject = getText("zc.confirminstall.messagesubject",new String[]{username,info.getAppName()});
					String message = getText("zc.confirminstall.messagecontent",new String[]{subject,developerZoneUrl});
					Util.addMessage(ticket, null, ownername, subject, message);
					String ownerEmailId=AppCreatorUtil.getEmailFromZuid(ownerZUID);
					developerZoneUrl = "<a href=\""+AppCreatorUtil.getServerPrefix(request)+"/platform/home/showDeveloperZone#apprequests?fullpage=true\">Developer Zone</a>"; 
					String mailSubject = getText("zc.confirminstall.mailsubject",new String[] {info.getAppName()});
					StringBuffer mailContent = new StringBuffer();
					mailContent.append(getText("zc.confirminstall.mailcontent",new String[]{ownername,username,info.getAppName(),developerZoneUrl}));
					SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, ownerEmailId, mailSubject, mailContent.toString(), "HTML", "Notification", null,"","",false);
					
				}
			}
			// -1 means nothing was scheduled; only the liveRedirection branch replaces it, so
			// without that flag the error below is always returned.
			Long taskId = -1L;
			if(!isRequest){
				ApplicationBean application = (ApplicationBean)BeanUtil.lookup("ApplicationBean", ""+spaceId);
				if(isOrg){
					// userZUID may be the sharer here, so the actual login user is recorded
					// separately for org installs.
					info.setLoginZuid(getRemoteUserId());
					info.setIsOrg(true);
				}
			
				if(liveRedirection){
				logger.log(Level.SEVERE, "BeforeScheduling");
				taskId = application.scheduleInstallAppTask(info,withdata, spaceId, ticket);
				logger.log(Level.SEVERE, "AfterScheduling taskId-->"+taskId);
				}
				if(taskId == -1L){
					outResp.put("error", "Task ID cannot be -1. Problem while scheduling the installApp task.");
					outstream.write(outResp.toString().getBytes());
					outstream.close();
					return null;
					
				}
				// Success response: the task id to track the install and the effective sharedBy,
				// which may now be a workspace id.
				outResp.put("taskid", taskId);
				outResp.put("sharedBy", sharedBy);
				outstream.write(outResp.toString().getBytes());
				outstream.close();
			}
			if(isRequest)
			{
				outResp.put("success","PAID");
			}

		 
		 } catch(Exception e)
		 {
			 logger.log(Level.SEVERE,"Exception L 293 ::"+e);
			 JSONObject errResp = new JSONObject();
			 errResp.put("error", "Problem while installing the application.");
			 // The stream is fetched again because the one opened in the try block is out of scope
			 // here.
			 OutputStream errStream = response.getOutputStream();
			 errStream.write(errResp.toString().getBytes());
			 errStream.close();
		 }
		
		return null;
	}
	/**
	 * Compares the owner's unpublished app count with the plan's app limit; -1 means unlimited and
	 * a null result means under the limit. With limit 5 and 5 apps, the caller's own space gets
	 * the create-app message, while any other space gets the workspace message naming wsOwner.
	 */
	private String checkForNoOfApps(Long wsOwnerZuid,String wsOwner) throws Exception{
		String msg = null;
		
		String wsOwnerZuidStr = ""+wsOwnerZuid;
		int noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount(wsOwnerZuidStr);
		long maxNoOfApps = UpdatePlanImpl.getInstance(wsOwnerZuidStr).getMaxLimit(Limit.APPS);
		if(maxNoOfApps != -1 && (noOfApplications >= maxNoOfApps)){
			if(wsOwnerZuid.equals(getRemoteUserId())) {
				String[] args = new String[1];
				args[0] = ""+maxNoOfApps;
				msg = getText("zc.pricing.createapplimit", args);
			}
			else{
				String[] args = new String[2];
				args[0] = wsOwner;
				args[1] = ""+maxNoOfApps;
				msg = getText("zc.pricing.workspace.createapplimit", args);
			}
		}
		return msg;
	
	}
	/**
	 * Maps the login user to a space id through getSpaceIdForAdminZuid and treats -100 as no user,
	 * returning null. On an exception it logs and returns whatever zuid held by then.
	 */
	public Long getRemoteUserId()
	{
		Long  zuid = null;
		
		try
		{
			zuid = new Long(AppCreatorUtil.getLoginUserZuid(this.request));
			zuid = zuid != null ? SpaceUtil.getSpaceIdForAdminZuid(zuid) : zuid;
			if(-100L != zuid.longValue()){
				return zuid;
			}
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, "Error", ex);
			return zuid;
		}
		return  null;
	}
}

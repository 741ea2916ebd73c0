/*
 * Schedules installation of a published package version into a client space, and reports
 * afterwards whether that install has finished. installApp refuses to start when the Patch table
 * already holds a Pending or Error patch for the latest version. It returns early when the client
 * already has that version active, and otherwise creates a patch record and hands the actual
 * install to a scheduled MarketPlaceInstall task. isAppInstalled is called afterwards: it returns
 * the app URL once the installed version matches, and otherwise deletes an errored patch row so
 * that a later installApp call is no longer blocked by it.
 */
package com.zoho.creator.api.marketplace;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.MeetingIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryAppInstallAction {
	
	private static Logger logger = Logger.getLogger(GalleryAppInstallAction.class.getName());
	
/**
 * Returns a map whose status is alreadyinstalling, success, pivoterror or error. isScheduled
 * becomes true only once the install task has been created, so a success from the early
 * already-installed return still carries isScheduled false.
 */
public static Map<String, Object> installApp(GalleryAppInstallObject gallAppObj) throws JSONException 
{	
	Map<String, Object> resultMap = new HashMap<String, Object>();
	try
	{
		CreatorUser clientUser = CreatorIAMUtil.getCurrentUser();
		Long loginUserZuid = clientUser.getZUID();
		Long packageId = gallAppObj.getPackageID();
		Long clientSpaceId = gallAppObj.getClientSpaceId();
		String sharedBy = gallAppObj.getSharedBy();
		
		ZohoCreatorBean devZCBean = gallAppObj.getDeveloperZCBean();
		// The install always targets the developer's latest published version, and this versionId
		// keys the Patch lookup, the installed-package check and the patch created further down.
		Long versionId = devZCBean.getLatestPublishedVersionId(packageId);
		resultMap.put("versionId", versionId);
		resultMap.put("packageId", packageId);
		// Starts as false so that every early return reports that nothing was scheduled.
		resultMap.put("isScheduled", false);
		
		boolean isGalleryAppAccount = DeveloperUtil.isGalleryAppAccount(sharedBy);
		int installation_source = gallAppObj.getInstallation_source();
		String cancelRedirectUrl =gallAppObj.getCancelRedirectUrl();
		SelectQuery select	   = new SelectQueryImpl(new Table("Patch"));
		select.addSelectColumn(new Column("Patch","PATCH_ID"));
		select.addSelectColumn(new Column("Patch","CLIENT_ID"));
		select.addSelectColumn(new Column("Patch","PACKAGE_VERSION_ID"));
		select.addSelectColumn(new Column("Patch","STATUS"));
		
		// Matches the row for this client space and version; only the first matching row is
		// examined below.
		select.setCriteria(CDACriteria.get(new Column("Patch","CLIENT_ID"), clientSpaceId, 0).and(CDACriteria.get(new Column("Patch","PACKAGE_VERSION_ID"), versionId, 0)));
		
		DataObject dob = ZohoCreatorUtil.getCachedPer().get(select);
		Row row1 = dob.getRow("Patch");
		if(row1!=null)
		{
			String status = (String)row1.get("STATUS");
			// A Pending patch means an install is already in progress, and an Error patch stays
			// until isAppInstalled deletes it, so either one blocks a second schedule. Any other
			// status falls through to the checks below.
			if(status.equals("Pending")||status.equals("Error"))
			{
				logger.log(Level.SEVERE,"Patch Entry Pending or Error ::  clientSpaceId -- {0}  VersionId -- {1}",new Object[]{clientSpaceId,versionId});
				resultMap.put("status", "alreadyinstalling");
				resultMap.put("appAlreadyInstalling", true);
				resultMap.put("cancelRedirectUrl", cancelRedirectUrl);
				resultMap.put("applicationName", devZCBean.getApplication(devZCBean.getPackage(packageId).getApplicationId()).getApplicationLinkName());
				return resultMap;
			}
		}
		ZohoCreatorBean zcBean2 = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",clientSpaceId.toString());
		Installed_Packages installed_packages = zcBean2.getInstalledPackage(packageId);
		// Returns success without scheduling when the client already has exactly this version with
		// status 1 and its application is not deleted. Any other case, such as an older version
		// being installed, goes on to schedule an install.
		if(installed_packages!=null && installed_packages.getPackageVersionId().equals(versionId) && 
				(installed_packages.getStatus().equals(1)) && !zcBean2.getApplication(installed_packages.getApplicationId()).isDeleted())
		{
			resultMap.put("status", "success");
			return resultMap;
		}
		
		// Only gallery accounts get a preview image, read from the first screenshot row stored for
		// the package.
		if(isGalleryAppAccount)
		{
			InputStream imgstream = null;
			try{
			Persistence pers = AppCreatorUtil.getPersistence();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Package_Screenshots"));
		   	selectQuery.addSelectColumn(new Column(null, "*"));
		   	Criteria criteria = CDACriteria.get(new Column("Package_Screenshots","PACKAGE_ID"), packageId, 0);
		   	selectQuery.setCriteria(criteria);
		   	DataObject dobj = pers.get(selectQuery);
		   	if(!dobj.isEmpty())
		   	{
		   		
		   		Row row = dobj.getFirstRow("Package_Screenshots");
		   		imgstream = CreatorFileAPI.getInstance().getFile((String) row.get("FILE_PATH"));
		   		String imgUrl = new String(Base64.encodeBase64(IOUtils.toByteArray(imgstream)));
		   		// The image is embedded as a data URL, always labelled PNG whatever the stored
		   		// file is.
		   		imgUrl  = "data:image/png;base64," + imgUrl;
		   		resultMap.put("imgUrl",imgUrl);
		   	}
			}
			finally
			{
				// Closes the stream even when reading or encoding fails; the failure still reaches
				// the outer catch and becomes status error.
				if(imgstream!=null)
				{
					imgstream.close();
				}
			}
		   
		}
		resultMap.put("isMarketplaceDeveloper", isGalleryAppAccount);
		
		
		boolean isTrial = gallAppObj.getTrial();
		// isConfirmedInstall is set only for non-trial installs from non-gallery accounts; in
		// every other case the key is absent from the map.
		if(!isTrial)
		{
			if(!isGalleryAppAccount)
			{
				resultMap.put("isConfirmedInstall", true);
			}
		}
		
		String filePath = devZCBean.getPackage(packageId).getPackageVersionEntity(versionId).getFilePath();
		String dsContent = devZCBean.getEntireAppDsScript(filePath);
		
		// Pivot report tickets are prepared before any patch exists, so a failure here returns
		// pivoterror without leaving a Patch row behind that would block a retry.
		if(dsContent!=null && !dsContent.equals("")){
			logger.log(Level.INFO,"POPULATING ISC TICKET FOR MARKETPLACE INSTALLATION");
			 boolean isISCTicketPopulatedForPivot = zcBean2.populateISCTicketForPivotReports(dsContent);
			 if(!isISCTicketPopulatedForPivot){
				 resultMap.put("isScheduled", false);
				 resultMap.put("status","pivoterror");
				 return resultMap;
			 }
		}
		// The patch is created under the developer owner's user id for this version and client
		// space, and its id is passed to the scheduled task as PATCHID.
		Long patchId =devZCBean.createPatch(devZCBean.getUserIdFromZuid(devZCBean.getOwnerZuid()),0L,"",versionId,devZCBean.getPackage(packageId).getPackageVersionEntity(versionId).getDescription(),clientSpaceId);
		// The task runs half a second from now; for example, a current time of 1000 ms gives an
		// execTime of 1500.
		long execTime = System.currentTimeMillis() + 500 ;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		// Each task input is given as a name, a type and a string value, so numbers and booleans
		// are converted with String.valueOf before being added.
		zcSystemSchedule.addScheduleInput("SHAREDBY","STRING",sharedBy);				
		zcSystemSchedule.addScheduleInput("PACKAGEID", "LONG",String.valueOf(packageId));
		zcSystemSchedule.addScheduleInput("CLIENTSPACEID","LONG",String.valueOf(clientSpaceId));
		zcSystemSchedule.addScheduleInput("IPADDRESS","STRING",gallAppObj.getRemoteAddress());
		zcSystemSchedule.addScheduleInput("ISTRIAL","BOOLEAN",String.valueOf(isTrial));
		zcSystemSchedule.addScheduleInput("LOGINUSERZUID","LONG",String.valueOf(loginUserZuid));
		zcSystemSchedule.addScheduleInput("INSTALLATION_SOURCE","INT",String.valueOf(installation_source));
		zcSystemSchedule.addScheduleInput("CANCELREDIRECTURL","STRING",cancelRedirectUrl);
		zcSystemSchedule.addScheduleInput("PATCHID","LONG",String.valueOf(patchId));
		ZohoOneOrg zohoOneOrg =ZohoOneUtil.getCurrentZohoOneOrg();
		// The bundle inputs are added only when the request object carries a non-null flag and a
		// current org exists; the org id is used as BUNDLE_ID.
		if(gallAppObj.getzohoOne()!= null && zohoOneOrg != null)
		{
			logger.log(Level.SEVERE,"APP_INSTALLATION_ZOHO_ONE :: Checking whether to notifyZohoOne while installing gallery App :: org id :: {0}",new String[] {String.valueOf(zohoOneOrg.getOrgId())});
			zcSystemSchedule.addScheduleInput("ZOHO_ONE_USER","BOOLEAN",String.valueOf(true));
			zcSystemSchedule.addScheduleInput("BUNDLE_NAME","STRING",zohoOneOrg.getAccountType());
			zcSystemSchedule.addScheduleInput("BUNDLE_ID","LONG",String.valueOf(zohoOneOrg.getOrgId()));
		}
		zcSystemSchedule.setTxnTimeOut(1800);
		// Creates the task from the inputs and timeout set above; control returns here without
		// waiting for the install to run.
		zcSystemSchedule.create("MarketPlaceInstallTask", "com.zoho.creator.api.marketplace.MarketPlaceInstall",execTime);
		
		logger.log(Level.SEVERE,"C6 GALLERY APP INSTALL :: CLIENTSPACEID :: PACKAGEID :: LOGINUSERZUID :: {0} :: {1} :: {2}",new Object[]{clientSpaceId,packageId,loginUserZuid});
		
		resultMap.put("isScheduled", true);
		
	}
	catch(Exception ex)
	{
		// A failure at any step, including the screenshot and patch steps, reports error; a patch
		// created before the failure is not removed here.
		logger.log(Level.SEVERE,"Error while scheduling package install",ex);
		resultMap.put("status", "error");
		return resultMap;
	}
	// This point is reached only after scheduling, so success here means the install was queued,
	// with isScheduled true, not that it has finished.
	resultMap.put("status", "success");
	return resultMap;
}

/**
 * Expects packageId and versionId as numeric strings, plus clientSharedByDisp, developerScreenName
 * and reqScheme as strings. Any exception is logged, and the JSON is returned with whatever keys
 * were already put, usually none.
 */
public static JSONObject isAppInstalled(JSONObject inputJSON){
	
	JSONObject responseJson = new JSONObject();
try
{
        String scheme;
        Long packageId = Long.parseLong((String)inputJSON.get("packageId"));
        Long versionId = Long.parseLong((String)inputJSON.get("versionId"));
        Long appid = null;
        Long patchId = null;
        Long developerScopeId =null;
        Long clientSpaceId =null;
        String appUrl ="";
        boolean isErrorOccured=false;
        boolean isPackageInstalled=false;
        String clientSharedByDisp =(String)inputJSON.get("clientSharedByDisp");
        // An empty screen name, which AppInstallation sends when the parameter is absent, falls
        // back to the current space id.
        if(!clientSharedByDisp.equals("")){
        clientSpaceId = AppCreatorUtil.getZuidFromScreenName(clientSharedByDisp);
        }else
        {
        	clientSpaceId = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
        }
        String developerScreenName =(String)inputJSON.get("developerScreenName");
        ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",clientSpaceId.toString());
		Installed_Packages installed_packages = zcBean.getInstalledPackage(packageId);
     	// Only a version match counts here, whereas installApp also requires status 1 and an
     	// undeleted application.
     	if(installed_packages!=null && installed_packages.getPackageVersionId().equals(versionId)){
        		isPackageInstalled = true;
        		appid = installed_packages.getApplicationId();
        } 
        logger.log(Level.SEVERE,"checking for packageId {0}  isErrorOccured :: {1}  isPackageInstalled :: {2}",new Object[]{packageId,isErrorOccured,isPackageInstalled});
        if(isPackageInstalled)
        {
        	 scheme =(String)inputJSON.get("reqScheme");
            String newLiveUrl = scheme+"://"+DataModelConstants.CREATOR_APP_LIVEDOMAIN;
            String oldLiveUrl = scheme+"://"+BusinessUtil.getRebrandValForKey("creatorservername");
            appUrl = FeatureStatusUtil.isNewLiveUser(clientSpaceId+"") ? newLiveUrl : oldLiveUrl;
            String sharedByDisp = SpaceUtil.getScreenNameFromZid(clientSpaceId);
           	ZCApplication zcapp = zcBean.getApplication(appid);
    		try{
            // Meeting integration runs only for applications whose link name is in
            // WORKAPP_LINKNAMES. Its errors are logged and do not stop the URL from being
            // returned.
            if(zcapp!=null && zcapp.getApplicationLinkName()!=null && DataModelConstants.WORKAPP_LINKNAMES.contains(zcapp.getApplicationLinkName()))
			{
				String string_date = "01-August-2020" ;
				SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy");
			    Date d = f.parse(string_date);
			    long expiryDate = d.getTime();
			    Long zuid=SpaceUtil.getAdminZuidForSpaceId(clientSpaceId);
			    int count=100;
			    MeetingIntegrationUtil.doMeetingIntegration(zuid, count,"1", expiryDate);  
			}
    		}catch(Exception e)
    		{
    			logger.log(Level.SEVERE," Exception while performing Meeting Integration for WorkAPP {0}", new Object[]{e});
    		}
            // When the application is not found, no appUrl is returned, and this branch never puts
            // isPackageInstalled or isError.
            if(zcapp!=null)
            {
            responseJson.put("appUrl",appUrl+"/"+sharedByDisp+"/"+zcapp.getApplicationLinkName());
            }
            }else{
        // The Patch table is queried in the developer's scope, the same scope whose bean created
        // the patch in installApp.
        developerScopeId = AppCreatorUtil.getZuidFromScreenName(developerScreenName);
        SelectQuery select	   = new SelectQueryImpl(new Table("Patch"));
		select.addSelectColumn(new Column("Patch","PATCH_ID"));
		select.addSelectColumn(new Column("Patch","CLIENT_ID"));
		select.addSelectColumn(new Column("Patch","PACKAGE_VERSION_ID"));
		select.addSelectColumn(new Column("Patch","STATUS"));
		select.setCriteria(CDACriteria.get(new Column("Patch","PACKAGE_VERSION_ID"), versionId, 0).and(CDACriteria.get(new Column("Patch","CLIENT_ID"), clientSpaceId, 0)));
		DataObject dob = ZohoCreatorUtil.getPersistence(developerScopeId.toString()).get(select);
		if(dob!=null)
        {
			Row row = dob.getRow("Patch");
			// no patch entry exists yet for this client and version
			if(row!=null)
			{
			String patchStatus = (String)row.get("STATUS");
		    
			// Only Error rows are acted on; a Pending row leaves both flags false.
			if(patchStatus.equals("Error"))
			{
				isErrorOccured = true;
				patchId = (Long)row.get("PATCH_ID");
				
			}
			}
			
        }
        if(isErrorOccured)
		{
        	logger.log(Level.SEVERE,"Deleting Patch Entry for packageId {0}  isErrorOccured :: {1}  isPackageInstalled :: {2}",new Object[]{packageId,isErrorOccured,isPackageInstalled});
			// Deleting the failed patch row lifts the block that installApp places on Error
			// patches, so the same version can be scheduled again.
			ZohoCreatorUtil.getPersistence(developerScopeId.toString()).delete(CDACriteria.get(new Column("Patch","PATCH_ID"), patchId, 0));
		}
        // Both flags are false while an install is still pending or before any patch exists.
        responseJson.put("isPackageInstalled",isPackageInstalled);
        responseJson.put("isError",isErrorOccured);
        }
}
	catch(Exception ex)
	{
		logger.log(Level.SEVERE,"Error while installing package",ex);
	}
	return responseJson;
  }
}

/*
 * Schedules a package install into a client space as a background task, and reports how that
 * install is going to a caller that polls. installApp first stops if a patch for this client is
 * still Pending, or if the same or a newer version is already installed and active. Otherwise it
 * gathers a screenshot preview and pivot-report connections, resets or creates the Patch row for
 * this version and client, and passes every input to SystemScheduler to run MarketPlaceInstall.
 * isAppInstalled takes the same packageId, versionId and clientSharedByDisp keys that installApp
 * puts in its result map. From them it decides whether deployment finished, failed or is still
 * running, and answers with a live app URL, an error flag or the patch status.
 */
package com.zoho.creator.api.marketplace;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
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
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.util.DevZonePermissionUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.packages.util.PackageUtil;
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

import zoho.duk.tuple.Triple;

public class GalleryAppInstallAction{
	private static Logger logger = Logger.getLogger(GalleryAppInstallAction.class.getName());

	/**
	 * The returned map always carries a status. It is "alreadyinstalling", "pivoterror" or "error"
	 * on the early exits, and "success" both when nothing needed installing and after the task is
	 * scheduled. isScheduled tells those two successes apart, since it becomes true only after
	 * SystemScheduler.create.
	 */
	public static Map<String,Object> installApp(GalleryAppInstallObject gallAppObj) throws JSONException{
		Map<String, Object> resultMap = new HashMap<String, Object>();
		try {
			CreatorUser clientUser = CreatorIAMUtil.getCurrentUser();
			Long loginUserZuid = clientUser.getZuid();
			Long packageId = gallAppObj.getPackageID();
			Long clientSpaceId = gallAppObj .getClientSpaceId();
			String sharedBy = gallAppObj.getSharedBy();
			ZohoCreatorBean devZCBean = gallAppObj.getDeveloperZCBean();
			// With no explicit version, the install targets the latest published version of the
			// package, read through the developer bean.
			Long packageVersionId = gallAppObj.getPackageVersionId() == null ? devZCBean.getLatestPublishedVersionId(packageId) : gallAppObj.getPackageVersionId();
			String packageVersionNo = (String) MangoBean.newBiter(sharedBy).sourBite((LuckyLambdas.ThrowingFunction<Long, String, Exception>)DeveloperUtil::getPackageVersionNo, packageVersionId);
			resultMap.put("packageId", packageId); 
			resultMap.put("versionId", packageVersionId);
			resultMap.put("versionNo", packageVersionNo);
			resultMap.put("isScheduled", false);
			 //Scheduling Package Install in background
			resultMap.put("clientSharedByDisp", gallAppObj.getClientSharedByDisp());
		    // The SEVERE level is used here for tracing, not for failures.
		    logger.log(Level.SEVERE, "[GALLERYAPPINSTALL] :: clientSharedByDisp -- {0} :: clientSpaceId -- {1} ", new Object[]{gallAppObj.getClientSharedByDisp(),clientSpaceId});
		    boolean isGalleryAppAccount = DeveloperUtil.isGalleryAppAccount(sharedBy);
			int installation_source = gallAppObj.getInstallation_source(); 
			String cancelRedirectUrl = gallAppObj.getCancelRedirectUrl();

		    // Only the exact status "Pending" blocks a new install. Any other status, or no patch
		    // at all, falls through to a fresh attempt.
		    String latestPatchStatus = DeveloperUtil.getLatestClientVersionPatchStatus(Long.parseLong(sharedBy),packageId,clientSpaceId);
	        if(latestPatchStatus != null) {
		     logger.log(Level.INFO, "Patch Status for GalleryAppInstall :: status -- {0}", latestPatchStatus);
		     if(latestPatchStatus.equals("Pending")) {
			     logger.log(Level.SEVERE, "Patch Entry Pending or Error ::  clientSpaceId -- {0}  VersionId -- {1}", new Object[]{clientSpaceId,packageVersionId});
			     resultMap.put("status", "alreadyinstalling");
			     resultMap.put("appAlreadyInstalling", true);
			     resultMap.put("cancelRedirectUrl", cancelRedirectUrl);
			     // The developer application's link name is returned so the caller can name the
			     // app that is already being installed.
			     resultMap.put("applicationName",devZCBean.getApplication(devZCBean.getPackage(packageId).getApplicationId()).getApplicationLinkName());
			     return resultMap;
			 }
	        } 
		    // The bean for the client space is used both to check the existing install and to
		    // populate pivot connections further down.
		    ZohoCreatorBean zcBean2 = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
			Installed_Packages installed_packages = zcBean2.getInstalledPackage(packageId);
			if(installed_packages != null) {
				
					// The invited version counts as already applied when it was created no later
					// than the installed one. For example, invited at 100 and installed at 200
					// gives 100 <= 200, so it is applied. The installed side is looked up by
					// version id and the invited side by version number.
					boolean isUpdateCompleted = (Boolean) MangoBean.newBiter(sharedBy).sourBite((LuckyLambdas.ThrowingSupplier) () -> {
						ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
						long installedPackageVersionCreationTime = zcPackage.getPackageVersionEntity(installed_packages.getPackageVersionId()).getCreationDate().getTime();
						long invitedPackageVersionCreationTime = zcPackage.getPackageVersionEntity(packageVersionNo).getCreationDate().getTime();
						return invitedPackageVersionCreationTime <= installedPackageVersionCreationTime;
					});
					// Returning success here needs all three checks: the version is already
					// applied, the install row's status equals 1, and the installed application is
					// not deleted. A deleted app or a different status forces a reinstall.
					if(isUpdateCompleted && installed_packages.getStatus().equals(1) && !zcBean2.getApplication(installed_packages.getApplicationId()).isDeleted()) {
						resultMap.put("status", "success");
						return resultMap;
					}
				
			}
			// Only marketplace-developer accounts get a preview image, taken from the first
			// Package_Screenshots row of the package.
			if(isGalleryAppAccount) {
				InputStream imgstream = null;
				try {
					Persistence pers = AppCreatorUtil.getPersistence();
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Package_Screenshots"));
					selectQuery.addSelectColumn(new Column(null, "*"));
					Criteria criteria = ZCCriteria.get(new Column("Package_Screenshots", "PACKAGE_ID"), packageId, 0);
					selectQuery.setCriteria(criteria);
					DataObject dobj = pers.get(selectQuery);
					if (!dobj.isEmpty())
					{
						Row row = dobj.getFirstRow("Package_Screenshots");
						imgstream = CreatorFileAPI.getInstance().getFile((String) row.get("FILE_PATH"));
						// The file bytes are Base64-encoded and prefixed to form a PNG data URL
						// that can be embedded straight into the response.
						String imgUrl = new String(Base64.encodeBase64(IOUtils.toByteArray(imgstream)));
						imgUrl = "data:image/png;base64," +imgUrl;
						resultMap.put("imgUrl", imgUrl);
					}
				} finally {
					if (imgstream != null) {
						imgstream.close();
					}
				}
			}
			
			resultMap.put("isMarketplaceDeveloper", isGalleryAppAccount);
			boolean isTrial = gallAppObj.getTrial();
			// The install is marked confirmed only when it is neither a trial nor from a
			// marketplace-developer account.
			if(isTrial == false && isGalleryAppAccount == false) {
				resultMap.put("isConfirmedInstall", true);
			}
			
			String filePath = devZCBean.getPackage(packageId).getPackageVersionEntity(packageVersionId).getFilePath();
			String dsContent = devZCBean.getEntireAppDsScript(filePath);
            // This step runs only when the packaged DS script is non-empty. A failed population
            // returns "pivoterror" before any Patch row or schedule exists, so that failure leaves
            // nothing to clean up.
            if( dsContent != null && !dsContent.equals("")) {
			logger.log(Level.INFO, "POPULATING ISC TICKET FOR MARKETPLACE INSTALLATION");
        		boolean isISCTicketPopulatedForPivot = zcBean2.populateConnectionForPivotReports(dsContent);
			if(!isISCTicketPopulatedForPivot) {
				resultMap.put("isScheduled", false);
				resultMap.put("status", "pivoterror");
				return resultMap;
			}
			}
			// An existing Patch row for this version and client is reused. Its status is reset to
			// Pending, its client app id to 0 and its name to empty, and its log is cleared, which
			// is the same starting state that createPatch receives. The caller gets back one patch
			// id either way.
			Long patchId = (Long) MangoBean.newBiter(sharedBy).sourBite((LuckyLambdas.ThrowingSupplier) () -> {
				Criteria patchCriteria =ZCCriteria.get(new Column("Patch", "PACKAGE_VERSION_ID"), packageVersionId, 0).and(ZCCriteria.get(new Column("Patch", "CLIENT_ID"), clientSpaceId, 0));
                DataObject dataObject =  ZohoCreatorUtil.getPersistence().get("Patch",patchCriteria);
                Row patchRow = dataObject.getRow("Patch");
                if(patchRow != null) {
                	patchRow.set("STATUS", "Pending");
        			patchRow.set("CLIENT_APPLICATION_ID", 0L);
        			patchRow.set("CLIENT_APPLICATION_NAME", "");
        			patchRow.set("LOG", null);
        			dataObject.updateRow(patchRow);
        			ZohoCreatorUtil.getPersistence().update(dataObject);
        			return patchRow.getLong("PATCH_ID");
                }
				// With no existing row, a new patch is created under the package owner's user id,
				// carrying the version description.
				return PackageUtil.createPatch(devZCBean.getUserIdFromZuid(devZCBean.getOwnerZuid()), 0L, "", packageVersionId,  devZCBean.getPackage(packageId).getPackageVersionEntity(packageVersionId).getDescription(), clientSpaceId);
			});
			
			// The task is set to start 500 ms from now, after this request has written the Patch
			// row and queued its inputs.
			long execTime = System.currentTimeMillis() + 500;
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
	    	// Every value is passed as a string tagged with a type name. MarketPlaceInstall is
	    	// expected to read them back under these exact keys.
	    	zcSystemSchedule.addScheduleInput("SHAREDBY", "STRING",sharedBy);
			zcSystemSchedule.addScheduleInput("PACKAGEID", "LONG",String.valueOf(packageId));
	    	zcSystemSchedule.addScheduleInput("PACKAGEVERSIONID", "LONG",String.valueOf(packageVersionId));
	    	zcSystemSchedule.addScheduleInput("CLIENTSPACEID", "LONG",String.valueOf(clientSpaceId));
	    	zcSystemSchedule.addScheduleInput("IPADDRESS", "STRING",gallAppObj.getRemoteAddress());
	    	zcSystemSchedule.addScheduleInput("ISTRIAL", "BOOLEAN",String.valueOf(isTrial));
	    	zcSystemSchedule.addScheduleInput("LOGINUSERZUID", "LONG",String.valueOf(loginUserZuid));
			zcSystemSchedule.addScheduleInput("INSTALLATION_SOURCE", "INT", String.valueOf(installation_source));
			zcSystemSchedule.addScheduleInput("CANCELREDIRECTURL", "STRING", cancelRedirectUrl);
			zcSystemSchedule.addScheduleInput("PATCHID", "LONG", String.valueOf(patchId));

	/* Zoho One Start */

	ZohoOneOrg zohoOneOrg = ZohoOneUtil.getCurrentZohoOneOrg();
	// The bundle inputs are added only when the request carries a ZohoOne value and a current org
	// exists. The org's account type and org id are sent as the bundle name and id.
	if (gallAppObj.getzohoOne() != null && zohoOneOrg != null) {
		logger.log(Level.SEVERE,
				"APP_INSTALLATION_ZOHO_ONE :: Checking whether to notifyZohoOne while installing gallery App :: org id :: {0}",
				new String[] { String.valueOf(zohoOneOrg.getOrgId()) });
		zcSystemSchedule.addScheduleInput("ZOHO_ONE_USER", "BOOLEAN", String.valueOf(true));
		zcSystemSchedule.addScheduleInput("BUNDLE_NAME", "STRING", zohoOneOrg.getAccountType());
		zcSystemSchedule.addScheduleInput("BUNDLE_ID", "LONG", String.valueOf(zohoOneOrg.getOrgId()));
	}
	/* Zoho One End */


	zcSystemSchedule.setTxnTimeOut(1800);
	// The task class is named by its fully qualified string, so renaming or moving
	// MarketPlaceInstall requires changing this literal too.
	zcSystemSchedule.create("MarketPlaceInstallTask","com.zoho.creator.api.marketplace.MarketPlaceInstall",execTime);
	logger.log(Level.SEVERE, "C6 GALLERY APP INSTALL :: CLIENTSPACEID :: PACKAGEID :: LOGINUSERZUID :: {0} :: {1} :: {2}",new Object[]{clientSpaceId,packageId,loginUserZuid});
	resultMap.put("isScheduled", true);
	}catch(Exception ex) {
 	logger.log(Level.SEVERE, "Error while scheduling package install", ex);
 	resultMap.put("status", "error");
    return resultMap;
 }

	resultMap.put("status", "success");
	return resultMap;
	}
	
	/**
	 * Polled while an install runs. Blank id strings count as absent. The client space comes from
	 * clientSharedByDisp, or else from the space the login user administers. The response holds
	 * exactly one of appUrl, isError, or isPackageInstalled=false.
	 */
	public static JSONObject isAppInstalled(JSONObject inputJSON) {
		
	String patchStatus  = null;
	boolean isDeploymentInProgress = true;
	boolean isDeploymentFailed = false;
	String appLiveModeURL = null;
	boolean isADLMPublish = false;
	try {
		Long packageId = (inputJSON.has("packageId") && !inputJSON.getString("packageId").isBlank()) ? inputJSON.getLong("packageId") : null;
		Long packageVersionId = (inputJSON.has("versionId") && !inputJSON.getString("versionId").isBlank()) ? inputJSON.getLong("versionId") : null;
		Long installedAppId = (inputJSON.has("installedAppId") && !inputJSON.getString("installedAppId").isBlank()) ? inputJSON.getLong("installedAppId") : null;
		String clientScreenName = inputJSON.optString("clientSharedByDisp",null);
		String developerScreenName = inputJSON.optString("developerScreenName",null);
		Long loginUserZUID = CreatorIAMUtil.getCurrentZuid();

		Long clientSpaceId = null;
		if(clientScreenName != null && !clientScreenName.isEmpty()) {
			clientSpaceId = SpaceUtil.getZidFromScreenName(clientScreenName);
		}else {
			clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZUID);
		}
		Long developerSpaceId = null;
		if(developerScreenName != null && !developerScreenName.isEmpty()) {
			developerSpaceId = SpaceUtil.getZidFromScreenName(developerScreenName);
		}
		// The caller must have create-app permission on the resolved client space. Otherwise only
		// isError is returned, and no deployment state is looked at.
		if (clientSpaceId == null || loginUserZUID == null || !DevZonePermissionUtil.hasCreateAppPermission(clientSpaceId, loginUserZUID)) {
			return new JSONObject().put("isError", true);
		}
		
		Long developerAppId = null;
		// A stored link between client and developer app replaces the package and developer space
		// taken from the request, and the developer space name is then ignored.
		Triple<Long, Long, Long> developerAppIdVsPackageIdVsSpaceId = DeveloperUtil.getDeveloperAppIdVsPackageIdVsSpaceId(clientSpaceId, packageId, installedAppId);
		boolean hasInstalledApp = developerAppIdVsPackageIdVsSpaceId != null;
		if(hasInstalledApp) {
			developerAppId = developerAppIdVsPackageIdVsSpaceId.getLeft();
			packageId = developerAppIdVsPackageIdVsSpaceId.getMiddle();
			developerSpaceId = developerAppIdVsPackageIdVsSpaceId.getRight();
		}else if(packageId != null) {
			developerAppId = DeveloperUtil.getApplicationIdFromPackageId(developerSpaceId.toString(), packageId);
		}
		// Without an installedAppId, the installed app is found from the developer app id inside
		// the client space. hasInstalledApp follows whether one was found.
		if(installedAppId == null && developerAppId != null) {
			final Long tempDeveloperAppId = developerAppId;
			installedAppId = (Long) MangoBean.newBiter(clientSpaceId.toString()).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) ()->com.zoho.creator.packages.v2.util.PackageUtil.getInstalledApplicationIdFromDeveloperAppId(tempDeveloperAppId)));
			hasInstalledApp = installedAppId != null;
		}
		String clientSpaceIdStr = clientSpaceId.toString();
		String developerSpaceIdStr = developerSpaceId.toString();
		MangoBean clientDataSpaceBean = MangoBean.newBiter(clientSpaceIdStr);
		MangoBean developerDataSpaceBean = MangoBean.newBiter(developerSpaceIdStr);
		boolean isDeveloperInC6DevZone = DevZoneWorkspaceUtil.isC6DevZoneAccount(developerSpaceId);
		// This path needs a developer in a C6 dev zone, a known installed app and no versionId.
		// Its progress comes from the installed app's progress status, not from Patch rows.
		isADLMPublish = isDeveloperInC6DevZone && (installedAppId != null) && (packageVersionId == null);
		if(isADLMPublish){
			EnvironmentUtil.ProgressInfo installationAppProgress = (EnvironmentUtil.ProgressInfo) clientDataSpaceBean.sourBite((LuckyLambdas.ThrowingFunction) appId -> EnvironmentUtil.getInstallationAppProgress((Long) appId), installedAppId);
			// An error status marks the deployment failed. A status that is neither an error nor
			// blocking means it finished. Blocking statuses keep the default "in progress".
			if(EnvironmentUtil.ProgressInfo.isErrorStatus(installationAppProgress.getValue())){
				isDeploymentFailed = true;
			}else if(!EnvironmentUtil.ProgressInfo.isBlockingStatus(installationAppProgress.getValue())){
				isDeploymentInProgress = false;
			}
		} else if(packageId != null) {
			// For package installs, deployment stays in progress while the installed version is
			// older than the requested one. For example, installed at 100 and requested at 200
			// gives 100 < 200, so it is still running. With no install row, the default "in
			// progress" stands.
			Installed_Packages installedPackages = DeveloperUtil.getInstalledPackagesEntity(clientSpaceId, packageId);
				if(installedPackages != null) {
					installedAppId = installedPackages.getApplicationId();
					isDeploymentInProgress = (Boolean) developerDataSpaceBean.sourBite((LuckyLambdas.ThrowingSupplier) ()->{
						ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(installedPackages.getPackageId());
						long installedPackageVersionCreationTime = zcPackage.getPackageVersionEntity(installedPackages.getPackageVersionId()).getCreationDate().getTime();
						long deploymentPackageVersionCreationTime = zcPackage.getPackageVersionEntity(packageVersionId).getCreationDate().getTime();
						return installedPackageVersionCreationTime < deploymentPackageVersionCreationTime;
					});
				}
		}
		boolean isDeploymentSuccess = (!isDeploymentInProgress) && (!isDeploymentFailed);
		if(isDeploymentSuccess) {
			String scheme = (String) inputJSON.get("reqScheme");
			String newLiveUrl = scheme + "://" + DomainUtil.getRebrandDomainForKey("creatorappservername");
			String oldLiveUrl = scheme + "://" + DomainUtil.getRebrandDomainForKey("creatorservername");
			// The live host is chosen per client space: new-live users get the
			// creatorappservername domain, others the creatorservername domain.
			String appUrl = FeatureStatusUtil.isNewLiveUser(""+clientSpaceId) ? newLiveUrl : oldLiveUrl;
			String sharedByDisp = SpaceUtil.getScreenNameFromZid(clientSpaceId);
			ZCApplication zcapp = AppCreatorUtil.getZohoCreatorBeanST(clientSpaceIdStr).getApplication(installedAppId);
			logger.log(Level.INFO, "checking :: sharedByDisp {0} :: clientSpaceId {1}",new Object[] {sharedByDisp, clientSpaceId});
			try
			{
				if(zcapp!= null && zcapp.getApplicationLinkName() != null)
				{
					// For applications whose link name is in WORKAPP_LINKNAMES, meeting
					// integration runs for the space admin with a count of 100. Failures are only
					// logged, so they never block the URL.
					if(DataModelConstants.WORKAPP_LINKNAMES.contains(zcapp.getApplicationLinkName()))
					{
						
						String string_date = "01-August-2020";
					    SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy");
						Date d = f.parse(string_date);
						long expiryDate = d.getTime();
						
						Long zuid = SpaceUtil.getAdminZuidForSpaceId(clientSpaceId);
						int count = 100;
						MeetingIntegrationUtil.doMeetingIntegration(zuid,count,"1",expiryDate);
					}
				}
			}
		   catch(Exception e)
			{
			   logger.log(Level.SEVERE,"Exception while performing Meeting Integration for WorkAPP",e);
			}
			
			appLiveModeURL = appUrl + "/" + sharedByDisp + "/" + zcapp.getApplicationLinkName();
			logger.log(Level.SEVERE, "appUrl {0,e}", appLiveModeURL);
		}else if(packageVersionId != null) {
			Long patchId = null;
			SelectQuery select = new SelectQueryImpl(new Table("Patch"));
			select.addSelectColumn(new Column("Patch", "PATCH_ID"));
			select.addSelectColumn(new Column("Patch", "CLIENT_ID"));
			select.addSelectColumn(new Column("Patch", "PACKAGE_VERSION_ID"));			
			select.addSelectColumn(new Column("Patch", "STATUS"));
			Criteria criteria = ZCCriteria.get(new Column("Patch", "PACKAGE_VERSION_ID"), packageVersionId, 0)
					.and(ZCCriteria.get(new Column("Patch", "CLIENT_ID"), clientSpaceId, 0))
					.and(ZCCriteria.get(new Column("Patch", "STATUS"), "Deployed", 1));
			select.setCriteria(criteria);
			DataObject dob = ZohoCreatorUtil.getPersistence(developerSpaceId.toString()).get(select);
			if (!dob.isEmpty())
			{
				Row row = dob.getRow("Patch");
				patchStatus = (String) row.get("STATUS");
				// Any status other than Pending or Reinitiated counts as failed, and "Error" is
				// one such status. For example, Pending keeps polling, while Error records the
				// patch id.
				if(patchStatus.equals("Error")||(!patchStatus.equals("Pending") && !patchStatus.equals("Reinitiated"))) {
					isDeploymentFailed = true;
					patchId = (Long) row.get("PATCH_ID");
				}
			}
			// The failed Patch row is deleted after its status has been read, so a later call
			// cannot find it and no patchStatus is returned.
			if(isDeploymentFailed && patchId != null) {
				logger.log(Level.SEVERE, "Deleting Patch Entry for Package ID: {0}, Package Version ID: {1}, Client ID: {2}", new Object[]{packageId.toString(), packageVersionId.toString(), clientSpaceId.toString()});
				ZohoCreatorUtil.getPersistence(developerSpaceId.toString()).delete(ZCCriteria.get(new Column("Patch", "PATCH_ID"), patchId, 0));
			}
		}	
	}catch(Exception ex){
		// An exception leaves the flags as they were, so the caller usually gets
		// isPackageInstalled=false and keeps polling.
		logger.log(Level.SEVERE, "Error while installing package", ex);
	}
	JSONObject responseJson = new JSONObject();
	// A live URL takes priority over a failure flag. Otherwise the response says not installed
	// yet.
	if(appLiveModeURL != null) {
		responseJson.put("appUrl", appLiveModeURL);
	}else if(isDeploymentFailed) {
		responseJson.put("isError",true);
	}else {
		responseJson.put("isPackageInstalled",false);
		if(!isADLMPublish) {
			// ADLM publishes leave out patchStatus because they never read Patch rows. Other paths
			// send JSON null when no row matched.
			responseJson.put("patchStatus", patchStatus == null ? JSONObject.NULL : patchStatus);
		}
	}
	
	return responseJson;
	}
}

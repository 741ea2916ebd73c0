/*
 * Reports the outcome of an application data migration and moves a chain of post-install
 * processing schedules forward. On failure, updateDataMigrationError records the failure in the
 * database and unlocks live mode for the apps. It then pushes a WMS progress message built from
 * getMessageTemplateJSON and getAppsMap, and mails account administrators with values that
 * loadMigrationStatusMailInitialValues reads from a publish-info file recorded in the installation
 * progress tables. Both notification senders catch and log their own exceptions. The scheduling
 * methods start post-process module schedules, either over a fixed ordering list or by following
 * each module's next-module link.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.AtomicAPI.PostProcessModule;
import com.zoho.creator.AtomicAPI.PostProcessScheduleConfig;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Installation_App_Progress;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Logging.ADLMLogDBNotifier;
import com.zoho.creator.packages.v2.Logging.ADLMLogMailNotifier;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogWMSNotifier;

import freemarker.template.DefaultObjectWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADLMScheduleUtil 
{
	private static Logger logger = Logger.getLogger(ADLMScheduleUtil.class.getName());
	
	/**
	 * The DB failure record and the unlock run first, and either can throw out of this method. The
	 * WMS push and the mail come after and swallow their own errors, so a failed notification
	 * never propagates. loginUserZuidString must parse as a Long, or Long.valueOf throws
	 * NumberFormatException before anything is recorded.
	 */
	public static void updateDataMigrationError(Set<Long> appIds, String sharedBy, String loginUserZuidString) throws Exception {
        Long loginuserid = AppCreatorUtil.getCurrentUserId(Long.valueOf(loginUserZuidString));
        ADLMLogDBNotifier dbNotifier = new ADLMLogDBNotifier(sharedBy, loginuserid);
        dbNotifier.onMigrationFailureUpdate(appIds);
        EnvironmentLockAPI.unlockAppLiveMode(appIds);
        sendFailureWMS(sharedBy, loginUserZuidString, appIds);
        sendFailureMail(appIds, sharedBy, loginUserZuidString);
    }
	
	/**
	 * The caller's map is changed in place, since PUBLISH_STATUS is added to it. Recipients are
	 * the values of the account-administrator map, and any failure is logged instead of thrown.
	 */
	public static void sendSuccessMail(HashMap<String, Object> values)
	{
		try {
			Map<Long, String> accountAdministrators = ShareSettingsUtil.getAccountAdministrators(true, true);
			List<String> toAddressList = new ArrayList<String>(accountAdministrators.values());
			ADLMLogMailNotifier mailNotifier = new ADLMLogMailNotifier(toAddressList);
			values.put("PUBLISH_STATUS", EnvironmentUtil.ProgressInfo.MIGRATIONSUCCESS.getValue());
			mailNotifier.onFinalSuccessUpdate(values);
		}catch (Exception e) {
			logger.log(Level.SEVERE, "Error in sending mail update post migration", e);
		}
	}
	
	/**
	 * Only the first element of appIds is looked up, so an empty set throws NoSuchElementException
	 * here. Returns null when the progress row is missing, which is logged, or when no error-file
	 * path is recorded. Otherwise it returns the template values for a migration status mail.
	 */
	public static HashMap<String, Object> loadMigrationStatusMailInitialValues(Set<Long> appIds, String sharedBy) throws Exception
	{
		long firstAppid = appIds.iterator().next();
		SelectQuery selQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
		selQuery.addSelectColumn(new Column("Installation_App_Progress","APPLICATION_ID"));
		selQuery.addSelectColumn(new Column("Installation_App_Progress","STATUS"));
		selQuery.addSelectColumn(new Column("Installation_App_Progress","BLOCKING_APPLICATION_ID"));
		selQuery.addSelectColumn(new Column("Installation_Error_Info","BLOCKING_APPLICATION_ID"));
		selQuery.addSelectColumn(new Column("Installation_Error_Info","ZFS_ERROR_FILE_PATH"));
		// The joined error-info row is fetched below as a child of the progress row, which is
		// where the stored publish-info path comes from.
		selQuery.addJoin(Installation_App_Progress.getReversedBlockingApplicationIdJoin(1));
		selQuery.setCriteria(ZCCriteria.get(new Column("Installation_App_Progress","APPLICATION_ID"), firstAppid, 0));
		DataObject dataObject = DataAccess.get(selQuery);
    	Row appProgressRow = dataObject.getRow("Installation_App_Progress");
    	JSONObject responseJson = null;
    	if(appProgressRow != null)
		{
    	  int status = ((Integer) appProgressRow.get("STATUS")).intValue();
    	  Row installationErrorInfoRow = dataObject.getRow("Installation_Error_Info",appProgressRow);
    	  String zfsFilePath = null;
    	  if(installationErrorInfoRow != null) {
    		  zfsFilePath = (String)installationErrorInfoRow.get("ZFS_ERROR_FILE_PATH");
    	  }
    	  // Without a stored path no values are built, and control falls through to the final
    	  // return null.
    	  if(zfsFilePath != null) {
    		  //Go to file storage and get meta data
    		  responseJson = ADLMLogUtil.fetchPublishInfo(zfsFilePath);
    		    HashMap<String, Object> values = new HashMap<String, Object>();
    		    Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
    			values.put("ZC_LOCALE", locale);
    			values.put("ENV_NAME",EnvironmentUtil.getLocalisedEnvironmentName(EnvironmentUtil.getEnvironmentType(firstAppid), locale));
    			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(sharedBy);
    			values.put("MAIL_ID",zcBean.getSuperAdminEmail());
    			CreatorUser superAdminUserObj = CreatorIAMUtil.getIAMUserObject(zcBean.getSuperAdminZuid());
    			// The fetched publish info must carry initiated_by, or getLong throws
    			// JSONException. That user's primary email fills INITIATED_BY.
    			Long zuid = responseJson.getLong("initiated_by");
    			CreatorUser userObj = CreatorIAMUtil.getIAMUserObject(zuid);
    			values.put("INITIATED_BY",userObj.getPrimaryEmail());
    			values.put("statics", DefaultObjectWrapper.getDefaultInstance().getStaticModels());
    			values.put("ZC_DOMAIN_NAME", LiveUtil.getRebrandValForKey("creatorservername"));
    			values.put("SCOPE_NAME_DISP", superAdminUserObj.getDisplayName());
    			values.put("ENV_PAGE_URL", EnvironmentUtil.getEnvironmentsPageFullUrl(sharedBy));
    			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    			List<HashMap<String, Object>> pkgDataHash = new LinkedList<HashMap<String,Object>>();
    			// The packages array is optional, and so is each package's appversions array. A
    			// missing one yields an empty list instead of an error.
    			JSONArray pkgJArray = responseJson.has("packages")? responseJson.getJSONArray("packages") : null;
    			if(pkgJArray != null)
    			{
    				for(int pkgIndex=0;pkgIndex<pkgJArray.length();pkgIndex++)
    				{
    					JSONObject eachPkgObj = pkgJArray.getJSONObject(pkgIndex);
    					HashMap<String, Object> eachPkgHash = new HashMap<String, Object>();
    					eachPkgHash.put("PKG_NAME", eachPkgObj.get("title"));
    					JSONArray appVersionJArray = eachPkgObj.has("appversions")? eachPkgObj.getJSONArray("appversions") : null;
    					List<HashMap<String, Object>> appVersionList = new LinkedList<HashMap<String, Object>>();
    					if(appVersionJArray != null)
    					{
    						for(int appVersionIndex=0;appVersionIndex<appVersionJArray.length();appVersionIndex++)
    						{
    							JSONObject eachAppVer = appVersionJArray.getJSONObject(appVersionIndex);
    							HashMap<String, Object> eachAppVersionHash = new HashMap<String, Object>();
    							Long appID = eachAppVer.getLong("appid");
    							// Each appid is resolved to its application name through the meta
    							// manager, so every listed app must exist there.
    							eachAppVersionHash.put("APP_NAME", mmb.getApplication(appID).getApplicationName());
    							eachAppVersionHash.put("VERSION_NO", eachAppVer.getString("version"));
    							appVersionList.add(eachAppVersionHash);
    						}
    					}
    					// APP_VERSION is set only when a package lists at least one version, so
    					// the mail template has to cope with the key being absent.
    					if(!appVersionList.isEmpty()) {
    						eachPkgHash.put("APP_VERSION", appVersionList);
    					}
    					if(!eachPkgHash.isEmpty()) {
    						pkgDataHash.add(eachPkgHash);
    					}
    				}
    			}
    			// Example: packages [{title:"P", appversions:[{appid:5, version:"2"}]}] becomes
    			// PKG_VERSIONS [{PKG_NAME:"P", APP_VERSION:[{APP_NAME:name of app 5,
    			// VERSION_NO:"2"}]}].
    			values.put("PKG_VERSIONS", pkgDataHash);
    			return values;
    	  }
		}
		else {
			String loggerMsgbuf = ADLMLogUtil.ADLMLoggerErrPrefix.OPR+"Exception Occurred Application {0} entry is missing in Installation App Progress Table";
			logger.log(Level.SEVERE, loggerMsgbuf ,firstAppid);
		}
		return null;
	}
	
	/**
	 * Any exception is logged, including one from the loader's output when it returns null. The
	 * caller never sees it.
	 */
	private static void sendFailureMail(Set<Long> appIds, String sharedBy, String loginUserZuidString) {
		try {
			Map<Long, String> accountAdministrators = ShareSettingsUtil.getAccountAdministrators(true, true);
			List<String> toAddressList = new ArrayList<String>(accountAdministrators.values());
			ADLMLogMailNotifier mailNotifier = new ADLMLogMailNotifier(toAddressList);
			HashMap<String, Object> values=loadMigrationStatusMailInitialValues(appIds,sharedBy);
			values.put("PUBLISH_STATUS", EnvironmentUtil.ProgressInfo.MIGRATIONERROR.getValue());
			mailNotifier.onFinalFailureUpdate(values);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error in sending mail update post migration", e);
		}
	}
	
	/**
	 * The notifier's final-update call carries the failure here, because each app entry from
	 * getAppsMap has MIGRATIONERROR as its progress_code.
	 */
	private static void sendFailureWMS(String scopeName, String zuid, Set<Long> appIds) {
		try {
			ADLMLogWMSNotifier wmsNotifier = new ADLMLogWMSNotifier(scopeName, zuid);
			wmsNotifier.onFinalSuccessUpdate(getMessageTemplateJSON(appIds), getAppsMap(appIds, EnvironmentUtil.ProgressInfo.MIGRATIONERROR));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error in sending WMS update post migration", e);
		}
	}
	
	/**
	 * The environment link name comes from the first app only, and an empty set throws
	 * NoSuchElementException.
	 */
	public static JSONObject getMessageTemplateJSON(Set<Long> appIds) {
		Long firstAppId = appIds.iterator().next();
		EnvironmentUtil.EnvironmentType environmentType = EnvironmentUtil.getEnvironmentType(firstAppId);
		JSONObject messageJson = new JSONObject();
		messageJson.put("type", "environmentapps_progress");
		messageJson.put("environment_link_name", environmentType.getEnvLinkName());
		return messageJson;
	}
	
	/**
	 * For each app, the base app id is resolved first. From it comes the development-environment
	 * counterpart, whose latest deployment package supplies packageid, version and the creation
	 * time. Display and link names come from the base app, and the entries are keyed by the app id
	 * that was passed in.
	 */
	public static Map<Long, Map<String, Object>> getAppsMap(Set<Long> appIds, EnvironmentUtil.ProgressInfo prgsInfo) throws Exception {
		Map<Long, Map<String, Object>> appsMap = new HashMap<Long, Map<String, Object>>();
		// A new formatter is made on each call, giving an abbreviated month, a two-digit day and a
		// four-digit year in the default locale.
		SimpleDateFormat dfm = new SimpleDateFormat("MMM dd, yyyy");
		Environment devEnvironment = MetaManagerBeanImpl.getInstance().getEnvironments().getDevelopmentEnvironment();
		for (Long appId : appIds) {
			Map<String, Object> map = new HashMap<String, Object>();
			long prodAppId = EnvironmentUtil.getBaseAppID(appId);
			AppEnvironmentsMeta appEnvironmentsMeta = MetaManagerBeanImpl.getInstance().getAppEnvironmentsMeta(prodAppId);
			DataObject latestPackageDataObject = PackageUtil.getLatestPackageDataObject(appEnvironmentsMeta.getAppIdForEnvironment(devEnvironment));
			Row latestDeploymentAppVersionRow = latestPackageDataObject.getRow("Deployment_App_Version");
			Row latestDeploymentPackageRow = latestPackageDataObject.getRow("Deployment_Package");
			map.put("packageid", latestDeploymentAppVersionRow.get("DEPLOYMENT_PACKAGE_ID"));
			map.put("version", latestDeploymentAppVersionRow.get("VERSION_NO"));
			// The cast unboxes the stored value, so a null CREATED_DATETIME would throw
			// NullPointerException here.
			long createdTime = (long)latestDeploymentPackageRow.get("CREATED_DATETIME");
			map.put("time",dfm.format(new Date(createdTime)));
			ZCApplication prodApp = MetaManagerBeanImpl.getInstance().getApplication(prodAppId);
			map.put("appname", prodApp.getApplicationDisplayName());
			map.put("applinkname", prodApp.getApplicationLinkName());
			map.put("progress_code", prgsInfo.getValue());
			appsMap.put(appId, map);
		}
		return appsMap;
	}
	
	/**
	 * Walks postPrcoessSchedulingOrder from currentMod inclusive to the end and triggers every
	 * module that has schedules for these apps, all with the same offset and regardless of trigger
	 * type. Example: with order [A, B, C] and currentMod B, B and C are checked. A currentMod not
	 * in the list gives indexOf -1, and subList then throws IndexOutOfBoundsException.
	 */
	public static void triggerParallelSchedulesinADLMScheduleChain(NewPackageModelConstants.ADLMPostProcessModules currentMod, Set<Long> appIds, long timeForScheduleOffset)
	{
		List<NewPackageModelConstants.ADLMPostProcessModules> ppScheduleOrder = NewPackageModelConstants.postPrcoessSchedulingOrder;
		List<NewPackageModelConstants.ADLMPostProcessModules> parallelSchdModules = ppScheduleOrder.subList(ppScheduleOrder.indexOf(currentMod), ppScheduleOrder.size());
		for (NewPackageModelConstants.ADLMPostProcessModules ppMod : parallelSchdModules) {
			if(ppMod.getPostInsProcessor().hasSchedules(appIds))
			{
				logger.log(Level.SEVERE, ":::::::Parallel Scheduling for::{0}:::",new Object[] {ppMod.name()});
				ppMod.getPostInsProcessor().triggerSchedule(appIds, timeForScheduleOffset);
			}
		}
	}
	
	/**
	 * Follows next-module links recursively. A module without schedules is skipped and the walk
	 * goes on. A non-PARALLEL module with schedules gets one triggerSchedule call and the walk
	 * stops there. A PARALLEL module gets triggerAllSchedules and the walk continues. Example:
	 * A→B(parallel)→C(sequential) triggers all of B's schedules, then C's schedule, then returns.
	 * Every trigger uses a fixed 2000 offset.
	 */
	public static void triggerNextModule(PostProcessModule ppModule, Set<Long> appIds) throws Exception
	{
		Optional<PostProcessModule> nextModule = ppModule.getNextModule();
		if(nextModule.isPresent())
		{
			if(nextModule.get().getPostInsProcessor().hasSchedules(appIds))
			{
				if(nextModule.get().getPostProcessScheduleConfig().getScheduleTriggerType() != PostProcessScheduleConfig.TriggerType.PARALLEL)
				{
						nextModule.get().getPostInsProcessor().triggerSchedule(appIds, 2000L);
						return;
				}
				else
				{
					nextModule.get().getPostInsProcessor().triggerAllSchedules(appIds, 2000L);
				}
			}
			triggerNextModule(nextModule.get(), appIds);
		}
	}
}

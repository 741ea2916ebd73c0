/*
 * Finishes off a failed publish as a scheduled system task. It reads key/value task input rows,
 * loads the publish info stored at the given file path, and turns its apps map and package list
 * into plain maps. It then picks an operation, builds a template input map and a recipient (the
 * dev scope's email for service publish, otherwise the super admin's), and hands them to a logging
 * console set to FAILURE for the final notification. For operations other than dev creation and
 * service publish, it then restores the backed-up app statuses and unlocks the environment. Task
 * input is deleted on every exit.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.developer.v2.util.CustomAppUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogGridConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import freemarker.template.DefaultObjectWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateFinaFailureNotification extends ZCSystemTask
{
	private static final Logger LOGGER = Logger.getLogger(UpdateFinaFailureNotification.class.getName());
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		// sharedBy stays null if no SHAREDBY row arrives. It is logged, parsed into sharedByLong
		// and parsed again at unlock time, so the input is expected to carry a numeric value.
		String sharedBy=null;
		Long sharedByLong = null;
		Long loginUserZuid=null;
		String filePath="";
		
		//<APPID,APP-STAT>
		HashMap<Long, Integer> appID_Vs_previousStatus = new HashMap<>();
		// IDs from DEVID_ rows. They are used only to release app edit mode when the target is a
		// stage environment.
		Set<Long> devAppIds = new HashSet<>();
		boolean isStageCreation = false;
		
		
		Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
		try {
			while (taskInputIt.hasNext())
			{
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				// The key checks are independent ifs, so each row is tested against every key.
				// Only SHAREDBY and LOGINUSERZUID are exclusive of each other.
				if (varName.equals("SHAREDBY"))
				{
					sharedBy=varValue;
					sharedByLong = Long.valueOf(sharedBy);
				}
				else if(varName.equals("LOGINUSERZUID") && varValue!=null)
				{
					// A LOGINUSERZUID row with a null value is skipped, which leaves loginUserZuid
					// null for the user lookup and the notifier config.
					loginUserZuid = Long.valueOf(varValue);
				}
				if(varName.equals("FILEPATH"))
				{
					filePath=varValue;
				}
				if(varName.startsWith("APPID_"))
				{
					// The app ID is the text after the first underscore. A row with key APPID_123
					// and value 2 stores 123 -> 2, the status restored after the notification.
					String[] words = varName.split("_");
					String appID = words[1];
					appID_Vs_previousStatus.put(Long.parseLong(appID), Integer.parseInt(varValue));
				}
				if(varName.startsWith("DEVID_")) {
					// For DEVID_ rows the ID comes from the value, and the key suffix is ignored.
					devAppIds.add(Long.parseLong(varValue));
				}
				if(varName.equals("STAGE_CREATION")) {
					isStageCreation = Boolean.parseBoolean(varValue);
				}
			}
			
			LOGGER.log(Level.SEVERE, "EXECUTING FINAL NOTIFICATION STARTS sharedBy -- {0}", new Object[] { sharedBy });
			
			// The publish info must hold appsMap, adlmstatus, packages and targetEnvironment. The
			// org.json getters throw on a missing key, which ends in the catch below.
			JSONObject zfsContent = ADLMLogUtil.fetchPublishInfo(filePath);
			JSONObject appsMapJSON = zfsContent.getJSONObject("appsMap");
			boolean isSpecificBlocking = zfsContent.getBoolean("adlmstatus");
			JSONArray pkgJArray = zfsContent.getJSONArray("packages");
			int targetEnvType = zfsContent.getInt("targetEnvironment");
			
			EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
			// targetEnvironment in the publish info is a sequence number. It is resolved here to
			// the Environment used for the operation choice, the template text, the lock host and
			// the unlocking.
			Environment targetEnvironment = envMeta.getEnvironmentwithSequenceNumber(targetEnvType);
			boolean isDevCreation = targetEnvironment.isDevelopmentEnvironment();
			LoggingEngine.Operation operation;
			// An explicit operation code wins. Otherwise a development target gives DEV_CREATION,
			// then the STAGE_CREATION task flag gives STAGE_CREATION, and anything else gives
			// DEFAULT. For example, with no operation key, a stage target and STAGE_CREATION=true,
			// the result is STAGE_CREATION.
			if(zfsContent.has("operation")) {
				operation = LoggingEngine.Operation.get(zfsContent.getInt("operation"));
			}
			else if(isDevCreation) {
				operation = LoggingEngine.Operation.DEV_CREATION;
			}
			else if(isStageCreation) {
				operation = LoggingEngine.Operation.STAGE_CREATION;
			}
			else {
				operation = LoggingEngine.Operation.DEFAULT;
			}
			
			Map<Long,Map<String,Object>> appsMap=constructAppsMap(appsMapJSON);
			List<HashMap<String,Object>> pkgDataHash= constructPackageDataMap(pkgJArray);
			// The super admin email feeds the template fields and the default recipient. The login
			// user's ID feeds the notifier config.
			String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid);
			String notificationEmail;
			HashMap<String, Object> ftlInputHash;

			// Service publish mails the address found for devScopeId and runs its own
			// post-processing. Its template uses the dev-zone layout only when the custom app
			// check on sharedByLong passes.
			if (operation == LoggingEngine.Operation.SERVICE_PUBLISH) {
				Long devScopeId = zfsContent.getLong("devScopeId");
				Long targetScopeId = zfsContent.getLong("targetScopeId");
				notificationEmail = AppCreatorUtil.getEmailFromZuid(devScopeId);
				ftlInputHash = CustomAppUtil.isC6CustomAppEnabledAccount(sharedByLong) ? constructFTLInputMapForDevZone(sharedBy, superAdminEmail, zfsContent, pkgDataHash) : constructFTLInputMap(sharedBy, superAdminEmail, targetEnvironment, zfsContent, pkgDataHash);
				// This runs before the notification and logs and swallows its own exceptions, so a
				// failure here does not stop the mail.
				handleOnFinalFailureUpdateForServicePublish(devScopeId, targetScopeId, pkgDataHash, appsMap);
			} else {
				notificationEmail = superAdminEmail;
				ftlInputHash = constructFTLInputMap(sharedBy, superAdminEmail, targetEnvironment, zfsContent, pkgDataHash);
			}
			ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
			ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedBy, loginUserId, notificationEmail, String.valueOf(loginUserZuid));
			// The logging tool is configured for the target host with the grid config, the
			// notifier config and the operation. initialize() closes the chain, and the console is
			// taken from the initialized tool.
			LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(TargetEnvironment.getInstance(sharedByLong, targetEnvironment)).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(operation).initialize();
			ADLMLogEngineConsole logConsole = loggerTool.getLogEngineConsole();
			// FAILURE is set on every run before the final notify call.
			logConsole.setStatus(LoggingEngine.ADLMLoggingEngineStatus.FAILURE);
			// blockingID is optional in the publish info and is passed as null when absent.
			logConsole.failureFinalNotify(appsMap, filePath, zfsContent.has("blockingID")?Long.valueOf(zfsContent.getLong("blockingID")):null, isSpecificBlocking, ftlInputHash);
			
			// Dev creation and service publish skip this block. Every other operation restores the
			// statuses captured from APPID_ rows, if there are any, and unlocks the target
			// environment. For a stage target it also releases edit mode on the DEVID_ apps.
			if (operation != LoggingEngine.Operation.DEV_CREATION && operation != LoggingEngine.Operation.SERVICE_PUBLISH) {
				if(!appID_Vs_previousStatus.isEmpty())
				{
					EnvironmentLockAPI.restoreBackedUpStatuses(appID_Vs_previousStatus);
				}
				EnvironmentLockAPI.getInstance(String.valueOf(loginUserZuid),Long.parseLong(sharedBy),targetEnvironment).unlockEnvironment();
				if(targetEnvironment.isStageEnvironment()) {
					EnvironmentLockAPI.unlockAppEditMode(sharedByLong, devAppIds, true, null);	
				}
			}
			LOGGER.log(Level.SEVERE, "EXECUTING FINAL NOTIFICATION ENDS sharedBy -- {0}", new Object[] { sharedBy });
					
			}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "EXCEPTION IN UPDATE FINAL FAILURE NOTIFICATION", e);
			// The exception is wrapped and rethrown so the base task's error path logs the failure
			// as well.
			throw new Exception(e);
		}
		finally {
			 // Task input is deleted whether or not the run succeeded. An error here is only
			 // logged, so it cannot replace the exception thrown from the try block.
			 try {
				 zcSystemSchedule.deleteTaskInput();
			 }
			 catch (Exception e) {
				LOGGER.log(Level.SEVERE,e.getMessage(), e);
			 }
		}
	}
	/**
	 * Copies each app entry of the JSON apps map into a plain map keyed by the app ID parsed from
	 * the JSON key, so every key must be numeric. Inner values are stored as JSONObject.get
	 * returns them.
	 */
	private static Map<Long,Map<String,Object>> constructAppsMap(JSONObject appsMapJSON)
	{
		Map<Long,Map<String,Object>> appsMap=new HashMap<>();
		for(String appID:appsMapJSON.keySet())
		{
			Map<String,Object> appMap=new HashMap<>();
			JSONObject appJSON=appsMapJSON.getJSONObject(appID);
			appJSON.keySet().forEach(key->
			{
				appMap.put(key,appJSON.get(key));
			});
			appsMap.put(Long.parseLong(appID),appMap);
		}
		return appsMap;
	}
	/**
	 * Builds the package rows for the template. Each row has PKG_NAME from title and APP_VERSION,
	 * a list of APP_NAME/VERSION_NO maps whose names are looked up from app metadata by appid. A
	 * null array gives an empty list.
	 */
	private static List<HashMap<String,Object>> constructPackageDataMap(JSONArray pkgJArray) throws Exception
	{
		// A LinkedList is required here, because the service publish handler casts to LinkedList
		// to call getLast.
		List<HashMap<String,Object>> pkgDataHash=new LinkedList<>();
		if(pkgJArray!=null)
		{
			for(int pkgIndex=0;pkgIndex<pkgJArray.length();pkgIndex++)
			{
				JSONObject eachPkgObj=pkgJArray.getJSONObject(pkgIndex);
				HashMap<String,Object> eachPkgHash=new HashMap<>();
				eachPkgHash.put("PKG_NAME", eachPkgObj.get("title"));
				List<HashMap<String,Object>> appVersionList=new LinkedList<>();
				JSONArray appVersionJArray=eachPkgObj.has("appversions")?eachPkgObj.getJSONArray("appversions"):null;
				// A package with no appversions key is dropped, because it is added only inside
				// this branch. A package with an empty appversions array is still added, with
				// PKG_NAME but no APP_VERSION key.
				if(appVersionJArray!= null)
				{
					for(int appVersionIndex=0;appVersionIndex<appVersionJArray.length();appVersionIndex++)
					{
						HashMap<String,Object> eachAppVersionHash=new HashMap<>();
						JSONObject eachAppVer=appVersionJArray.getJSONObject(appVersionIndex);
						Long appID = eachAppVer.getLong("appid");
						String appName= MetaManagerBeanImpl.getInstance().getApplication(appID).getApplicationName();
						String version_no = eachAppVer.getString("version");
						eachAppVersionHash.put("APP_NAME", appName);
						eachAppVersionHash.put("VERSION_NO", version_no);
						appVersionList.add(eachAppVersionHash);
					}
					if(!appVersionList.isEmpty())
					{
						eachPkgHash.put("APP_VERSION", appVersionList);
					}
					if(!eachPkgHash.isEmpty())
					{
						pkgDataHash.add(eachPkgHash);
					}
				}
				
			}
		}
		return pkgDataHash;
	}
	
	/**
	 * Builds the fields shared by both template layouts. The user object and the two publish-info
	 * reads run before the try, so their failures reach the caller. A failure inside the try is
	 * only logged and returns a partly filled map. The start time uses the pattern dd MMM yyyy
	 * HH:mm z in the super admin's time zone.
	 */
	private static HashMap<String,Object> fillFTLInputHash(JSONObject zfsContent, String superAdminEmail, String envName, String sharedBy, Locale locale) throws Exception {
		CreatorUser superAdminUserObj = CreatorIAMUtil.getIAMUserObject(superAdminEmail);
		Long initiatedMillis = zfsContent.getLong("initiated_date_time");
		Long initiatedByZUID = zfsContent.getLong("initiated_by");
		Date date= new Date((initiatedMillis));
		SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm z");			  
		df.setTimeZone(TimeZone.getTimeZone(superAdminUserObj.getTimezone()));
		
		HashMap<String,Object> ftlInputHash = new HashMap<>();
		try {

			ftlInputHash.put("ENV_NAME", envName);

			ftlInputHash.put("SCOPE_NAME", sharedBy);
			ftlInputHash.put("SCOPE_NAME_DISP", superAdminUserObj.getDisplayName());
			ftlInputHash.put("MAIL_ID", superAdminEmail);
			ftlInputHash.put("INITIATED_TIME", df.format(date));
			// Exposes the FreeMarker static models so templates can call static methods.
			ftlInputHash.put("statics",DefaultObjectWrapper.getDefaultInstance().getStaticModels());
			ftlInputHash.put("ZC_DOMAIN_NAME",LiveUtil.getRebrandValForKey("creatorservername"));
			ftlInputHash.put("ZC_LOCALE",locale);
			
			CreatorUser userObj=CreatorIAMUtil.getIAMUserObject(initiatedByZUID);
			ftlInputHash.put("INITIATED_BY", userObj.getPrimaryEmail());
			
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error While loading the Template initial values", ex);
		}
		
		return ftlInputHash;
	}
	
	/**
	 * Adds ERROR_MSG, and ERROR_APP_NAME when the error summary names an app, but only when
	 * adlmstatus is true. An environment-enabled app is first mapped to its base app, so the link
	 * name shown is the base app's. Any failure inside the try is logged and leaves out the keys
	 * not yet set.
	 */
	private static void handleIsSpecificBlocking(HashMap<String, Object> ftlInputHash, JSONObject zfsContent) throws Exception {
		boolean isSpecificBlocking = zfsContent.getBoolean("adlmstatus");
		if(isSpecificBlocking)
		{
			try
			{
				JSONObject error_summary = zfsContent.getJSONObject("error_summary");
				String excepMsg = error_summary.getString("error_msg");
				if(error_summary.has("appid"))
				{
					long exceptionAppID = error_summary.getLong("appid");
					if (EnvironmentUtil.isEnvironmentEnabledForApp(exceptionAppID)) {
						exceptionAppID = EnvironmentUtil.getBaseAppID(exceptionAppID);
					}
					String appLinkName=AppCreatorUtil.getAppLinkName(Long.valueOf(exceptionAppID));
					ftlInputHash.put("ERROR_APP_NAME", appLinkName);
				}
				ftlInputHash.put("ERROR_MSG", excepMsg);
			}
			catch (Throwable ex)
			{
				LOGGER.log(Level.SEVERE, "Error while fetching the applinkname", ex);
			}
		}
	}

	/**
	 * Builds the standard layout: the shared fields with the localised environment name, then the
	 * error fields, then either the dev-creation fields or PKG_VERSIONS, and finally ENV_PAGE_URL.
	 * The locale comes from the current request.
	 */
	@SuppressWarnings("unchecked")
	private static HashMap<String,Object> constructFTLInputMap(String sharedBy, String superAdminEmail, Environment targetEnvironment, JSONObject zfsContent, List<HashMap<String,Object>> pkgDataHash) throws Exception
	{
		Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
		HashMap<String,Object> ftlInputHash = fillFTLInputHash(zfsContent, superAdminEmail, EnvironmentUtil.getLocalisedEnvironmentName(targetEnvironment.getType(), locale), sharedBy, locale);
		handleIsSpecificBlocking(ftlInputHash, zfsContent);
		boolean isDevCreation = targetEnvironment.isDevelopmentEnvironment();
		if(isDevCreation)
		{
			ftlInputHash.put("IS_DEV_APP_CREATION", true);
			// Dev creation reads the first app of the first package, so pkgDataHash must start
			// with a package that has APP_VERSION.
			List<HashMap<String,Object>> appVersionList=(List<HashMap<String,Object>>) pkgDataHash.get(0).get("APP_VERSION");
			String devAppLinkName = String.valueOf(appVersionList.get(0).get("APP_NAME"));
			if(devAppLinkName != null) {
				String prodAppLinkName = null;
				try {
					prodAppLinkName = EnvironmentUtil.getProductionAppLinkName(devAppLinkName);
				}
				catch(Exception e) {
					LOGGER.log(Level.SEVERE, "Error While getting Production app name", e);
				}
				// The production link name fills both DEV_APP_NAME and ERROR_APP_NAME, overriding
				// any ERROR_APP_NAME set above. If the lookup fails, both are null.
				ftlInputHash.put("DEV_APP_NAME",prodAppLinkName);
				ftlInputHash.put("ERROR_APP_NAME",prodAppLinkName);
			}
		}
		else
		{
			ftlInputHash.put("PKG_VERSIONS", pkgDataHash);
		}
		ftlInputHash.put("ENV_PAGE_URL", EnvironmentUtil.getEnvironmentsPageFullUrl(sharedBy));
		return ftlInputHash;
	}
	
	/**
	 * Builds the dev-zone service publish layout. The ENV_NAME field holds the target scope's
	 * email, and APP_NAME is the first app of the first package. OPERATION is stored as the int
	 * value of SERVICE_PUBLISH.
	 */
	@SuppressWarnings("unchecked")
	private static HashMap<String,Object> constructFTLInputMapForDevZone(String sharedBy, String superAdminEmail, JSONObject zfsContent, List<HashMap<String,Object>> pkgDataHash) throws Exception
	{
		Long targetScopeId = zfsContent.getLong("targetScopeId");
		String targetSuperAdminEmailId = AppCreatorUtil.getEmailFromZuid(targetScopeId);
		Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
		HashMap<String,Object> ftlInputHash = fillFTLInputHash(zfsContent, superAdminEmail, targetSuperAdminEmailId, sharedBy, locale);
		handleIsSpecificBlocking(ftlInputHash, zfsContent);
		List<HashMap<String,Object>> appVersionList=(List<HashMap<String,Object>>) pkgDataHash.get(0).get("APP_VERSION");
		String appName = String.valueOf(appVersionList.get(0).get("APP_NAME"));
		ftlInputHash.put("APP_NAME", appName);
		ftlInputHash.put("PKG_VERSIONS", pkgDataHash);
		ftlInputHash.put("OPERATION", LoggingEngine.Operation.SERVICE_PUBLISH.getIntValue());
		return ftlInputHash;
	}
	
	@SuppressWarnings("unchecked")
	private static void handleOnFinalFailureUpdateForServicePublish(Long devScopeId, Long targetScopeId, List<HashMap<String,Object>> pkgDataHash, Map<Long,Map<String,Object>> appsMap) throws Exception {
		try {
			// Takes any one key of appsMap as the installed target app. An empty map throws here
			// and lands in the catch below.
			long targetAppId = (long) appsMap.keySet().stream().findAny().get();
			Row installedAppRow = PackageUtil.getInstalledAppRow(targetAppId);
			long devAppId = installedAppRow.getLong("DEVELOPER_APPLICATION_ID");
			int installationSource = installedAppRow.getInt("INSTALLATION_SOURCE");
			// Only private-share installs are post-processed, using the last version of the last
			// package and the flag false.
			if(installationSource == EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal()) {
				// getLast depends on pkgDataHash and each APP_VERSION list being LinkedLists, as
				// constructPackageDataMap builds them.
				HashMap<String,Object> initiatedPackage=((LinkedList<HashMap<String,Object>>)pkgDataHash).getLast();
				HashMap<String,Object> initiatedVersion=((LinkedList<HashMap<String,Object>>)initiatedPackage.get("APP_VERSION")).getLast();
				String versionNo = (String)initiatedVersion.get("VERSION_NO");
				ServiceADLMUtil.handlePrivateShareAppDeploymentPostProcess(devScopeId, targetScopeId, devAppId, versionNo, false);
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in SERVICE_PUBLISH OnFinalFailureUpdate handler", e);
		}
	}
}

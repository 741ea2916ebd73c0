/*
 * Builds and tears down the per-environment copies of an application, and seeds the development
 * copy with a first package. The two creation methods call DashboardApiUtil.createAppCore once per
 * configured environment. They then adjust the WebApplication name, status and usage bucket, and
 * pass an environment-to-app map to EnvironmentUtil. developmentCreationTask schedules a
 * background task and sends the first notification; createDevelopmentAppOnEdit copies production
 * into development, generates package 1.0 and records it as installed. The removal methods delete
 * the App_Environment links and the environment apps, re-enable production, and clear package rows
 * and stored files. All shared state lives in the database and the metadata manager.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.drew.lang.annotations.Nullable;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSProcessor;
import com.zoho.creator.deluge.dszip.MultiAppDSProcessor;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.exception.DSExceptions;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PaymentWorkflowUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Exception.UnHandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogGridConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogPackagedata;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.ADLMLoggerTool;
import com.zoho.creator.packages.v2.Logging.ADLMLoggingEngine;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.packageOperations.Generator;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.sandboxoperations.TrackingMetaObject;
import com.zoho.creator.pricing.MailTemplate;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.BiFunction;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateEnvAppUtil{
	private static final Logger LOGGER = Logger.getLogger(CreateEnvAppUtil.class.getName());
	/**
	 * Builds an environment app name from the production name and a suffix; callers pass "-" plus
	 * the environment link name. Only the first 35 characters of the production name are kept, and
	 * the suffix is never cut. Example: a 40-character name with suffix "-dev" gives its first 35
	 * characters plus "-dev", 39 characters in all; a 10-character name keeps all 10.
	 */
	public static BiFunction<String, String, String> generateEnvAppName = (String prodAppName, String envName) -> 
	{
		return ((prodAppName.length() <= 35) ? (prodAppName + envName) : (prodAppName.substring(0, 35) + envName));
	};
	
	
	/**
	 * Creates one new app for each configured environment, in the order the environments iterate.
	 * The production app gets the plain name and false as createAppCore's last argument; every
	 * other app gets a derived name and true. Production and stage entries start as SETUP_REQUIRED
	 * and development as DEFAULT. The method returns the createAppCore result map of the
	 * development app, or an empty map if no environment takes the development branch. It then
	 * names, buckets and locks the apps, and records the environment mapping and the default
	 * publish entries.
	 */
	public static HashMap createEnvAppFromScratch(String appName, String sharedBy, Long loginUserZuid,String formOption, String timeZone, String layoutTypeParam, String formTemplateID, String initialFormName,
			boolean isPublic, boolean isFromGdrive, boolean notifyZohoOne) throws Exception
	{
		Iterator<Environment> envList = MetaManagerBeanImpl.getInstance().getEnvironments().getEnvironments();
		LinkedHashMap<Environment,HashMap<String,String>> envApps = new LinkedHashMap<Environment, HashMap<String,String>>();
		List<Long> envAppsIds = new ArrayList<>();
		Long baseAppId = null;
		Long developmentAppId = null;
		
		// Collects the production and stage app ids, which are locked below; the development app
		// id is kept apart so that it stays unlocked.
		List<Long> nonDevelopmentApps = new ArrayList<>();
		HashMap returnValue = new HashMap();
		while(envList.hasNext())
		{
			Environment envObj = envList.next();
			if(envObj.isProductiontEnvironment())
			{
				// baseAppId is taken from this result, so later steps that key on the production
				// app depend on this branch having run.
				HashMap resultMap = DashboardApiUtil.createAppCore(appName, sharedBy, loginUserZuid, formOption, timeZone, layoutTypeParam, formTemplateID, initialFormName,
						isPublic, isFromGdrive, notifyZohoOne, false);
				baseAppId = (Long) resultMap.get("appId");
				// The double-brace initializer makes an anonymous HashMap subclass that captures
				// resultMap; this works because resultMap is effectively final inside each branch.
				envApps.put(envObj, new HashMap<String, String>() {{
					put("appId", resultMap.get("appId").toString());
					put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()));
				}});
				nonDevelopmentApps.add(baseAppId);
			}
			
			else
			{
				// Any environment that is not production lands here, and the isStageEnvironment
				// test below splits stage from development.
				HashMap resultMap = DashboardApiUtil.createAppCore(generateEnvAppName.apply(appName, "-"+envObj.getLinkName()), sharedBy, loginUserZuid, formOption, timeZone, layoutTypeParam, formTemplateID, initialFormName,
						isPublic, isFromGdrive, notifyZohoOne, true);
				
				if(envObj.isStageEnvironment())
				{
					nonDevelopmentApps.add((Long) resultMap.get("appId"));
					envApps.put(envObj, new HashMap<String, String>() {{
						put("appId", resultMap.get("appId").toString());
						put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()));
					}});
					
				}
				
				else
				{
					developmentAppId = (Long) resultMap.get("appId"); 	
					envApps.put(envObj, new HashMap<String, String>() {{
						put("appId", resultMap.get("appId").toString());
						put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue()));
					}});
					// Only the development branch sets returnValue, so the caller gets the
					// development app's creation result, not the production one.
					returnValue = resultMap;
				}
				
			}
			
		}
		// The id list holds the non-development ids first and then the development id; together
		// they select every new app's WebApplication row in one query.
		envAppsIds.addAll(nonDevelopmentApps);
		envAppsIds.add(developmentAppId);
		
		SelectQuery selQuery = new SelectQueryImpl(new Table("WebApplication"));
		selQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		selQuery.addSelectColumn(new Column("WebApplication", "STATUS"));
		selQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
		selQuery.addSelectColumn(new Column("WebApplication", "USAGE_BUCKET"));
		selQuery.setCriteria(CDACriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), envAppsIds.toArray(), 8));
		// All four columns are loaded so that the name, bucket and status changes below can be
		// made in memory and written back with one update.
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(selQuery);
		// These set calls come before the per-row changes, so the production row's bucket, set to
		// PREPRODUCTION here, is overridden to PRODUCTION further down.
		dobj.set("WebApplication", "APPLICATION_NAME", appName);
		dobj.set("WebApplication", "USAGE_BUCKET", DataModelConstants.UsageBucket.PREPRODUCTION.getIntValue());
		// Only the rows for production and stage apps are fetched from the loaded DataObject, so
		// only those become LOCKED.
		Iterator<Row> rows = dobj.getRows("WebApplication", CDACriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), nonDevelopmentApps.toArray(), 8));
		while(rows.hasNext())
		{
			Row eachRow = rows.next();
			eachRow.set("STATUS", DataModelConstants.WebApplicationStatus.LOCKED.getIntValue());
			dobj.updateRow(eachRow);
		}
		// This must run after the general PREPRODUCTION assignment above; otherwise the production
		// app would end up in the pre-production bucket.
		Row prodAppRow = dobj.getRow("WebApplication", CDACriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), baseAppId, 0));
		prodAppRow.set("USAGE_BUCKET",DataModelConstants.UsageBucket.PRODUCTION.getIntValue());
		dobj.updateRow(prodAppRow);
		// A single persistence update writes the name, bucket and status changes for all the
		// loaded rows at once.
		ZohoCreatorUtil.getPersistence().update(dobj);
		
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
		// EnvironmentUtil and PackageUtil take the internal user id, so the login ZUID is
		// converted first through the bean looked up for sharedBy.
		Long loginUserId = zohoCreatorBean.getUserIdFromZuid(loginUserZuid);
		EnvironmentUtil.createNewAppEnvEntry(envApps,baseAppId,loginUserId);
		PackageUtil.addDefaultEntriesForPublish(developmentAppId,loginUserId);
		return returnValue;
	}
	/**
	 * Refuses deletion while EnvironmentUtil reports any flow or publish status for the app. In
	 * that case it throws an ICRESTException with custom code "558", carrying the reported JSON
	 * under "data". Otherwise it returns the app references from DashboardApiUtil.
	 */
	public static @Nullable JSONObject validateAppDeletion(Long appId) throws Exception
	{
		JSONObject flowAndPublishStatus =EnvironmentUtil.getEnvironmentFlowAndPublishStatus(appId);
		if(flowAndPublishStatus!=null)
		{
			ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			ex.setCustomErrorCode("558");
			ex.setCustomErrorMessage("Some app is currently pending publish");
			ex.addCustomData("data", flowAndPublishStatus);
			throw ex;
		}
		return DashboardApiUtil.getAppReferencesForDeletion(appId);
	}
	/**
	 * Unlinks every application from the environment setup. It reads all App_Environment rows and
	 * keeps those picked by the ENVIRONMENT_ID criteria against the production environment id,
	 * treating them as pre-production apps. It deletes the App_Environment rows of their base
	 * apps, deletes each pre-production app, and sets every base app's WebApplication STATUS back
	 * to ENABLE.
	 */
	public static void removeAllAppsFromEnvironment() throws Exception
	{
		Persistence pers = ZohoCreatorUtil.getPersistence();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		Long productionEnvironmentId = envMeta.getProductionEnvironment().getEnvironmnetID();
		SelectQuery selQuery = new SelectQueryImpl(new Table("App_Environment"));
		selQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
		selQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
		selQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
		// The select has no criteria, so every App_Environment row is loaded and the filtering
		// happens in memory on the next line.
		DataObject dobj = pers.get(selQuery);
		Iterator<Row> appEnvRows = dobj.getRows("App_Environment",CDACriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), productionEnvironmentId, 1));
		List<Long> preprodAppIds = new ArrayList<Long>();
		// Several environment apps share one base app, so a Set keeps each base id once for the
		// delete and update criteria.
		Set<Long> baseAppIds = new HashSet<Long>();
		while(appEnvRows.hasNext())
		{
			Row eachRow = appEnvRows.next();
			Long appId = (Long) eachRow.get("APPLICATION_ID");
			Long baseappId = (Long) eachRow.get("BASE_APPLICATION_ID");
			preprodAppIds.add(appId);
			baseAppIds.add(baseappId);
		}
		Criteria baseAppsCriteria = CDACriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), baseAppIds.toArray(), 8);
		// The App_Environment rows are removed before the apps themselves are deleted below.
		pers.delete(baseAppsCriteria);
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		String loginUserZuid = String.valueOf(CreatorIAMUtil.getCurrentUser().getZUID());
		String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
		for(Long preProdAppId : preprodAppIds)
		{
			// Each app is resolved to its link name through the metadata manager, because
			// deleteApp takes a link name; the current request and user ZUID go along with it.
			DashboardApiUtil.deleteApp(loginUserZuid, scopeId, mmb.getApplication(preProdAppId).getApplicationLinkName(), true,request);
		}
		UpdateQuery updQry = new UpdateQueryImpl("WebApplication");
		updQry.setCriteria(CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), baseAppIds.toArray(), 8));
		// Unlike removeAppFromEnvironment, no STATUS condition is applied here, so every base app
		// is set to ENABLE whatever its current status.
		updQry.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.ENABLE.getIntValue());
		pers.update(updQry);
		
	}
	
	/**
	 * Removes the environment setup for one production app. The development and stage apps are
	 * collected, package data and the latest version are read, the App_Environment rows are
	 * deleted and the collected apps removed. The production app is re-enabled, its package and
	 * file records are cleaned, and the super admin is mailed. The production app itself is never
	 * deleted.
	 */
	public static void removeAppFromEnvironment(String appLinkName) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication productionApp = mmb.getApplication(appLinkName);
		Long prodAppId = productionApp.getApplicationId();
		Persistence pers = ZohoCreatorUtil.getPersistence();
		AppEnvironmentsMeta appEnvMeta =  mmb.getAppEnvironmentsMeta(prodAppId);
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		Iterator<Environment> envList = envMeta.getEnvironments();
		Long developmentAppId = null;
		List<Long> preProductionAppList = new ArrayList<Long>(); 
		while(envList.hasNext())
		{
			Environment environment=envList.next();
			Long appId = appEnvMeta.getAppIdForEnvironment(environment);
			// The development app goes into both developmentAppId and the deletion list;
			// environments that are neither development nor stage, such as production, are left
			// out.
			if(environment.isDevelopmentEnvironment())
			{
				developmentAppId = appId;
				preProductionAppList.add(appId);
				
			}
			else if(environment.isStageEnvironment())
			{
				preProductionAppList.add(appId);
			}
				
		}
		
		// The package ids and latest version are read while the development app still exists,
		// before it is deleted below; the version is later put into the alert mail.
		Set<Long> packageIds = PackageUtil.getPackageIdsForApp(developmentAppId);
		String appVersionId = PackageUtil.getLatestVersion(developmentAppId);
		
		pers.delete(CDACriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), prodAppId, 0));
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		String loginUserZuid = String.valueOf(CreatorIAMUtil.getCurrentUser().getZUID());
		String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
		for(Long preProdAppId : preProductionAppList)
		{
			DashboardApiUtil.deleteApp(loginUserZuid, scopeId, mmb.getApplication(preProdAppId).getApplicationLinkName(), true,request);
		}
		UpdateQuery updQry = new UpdateQueryImpl("WebApplication");
		// Only a production app whose status is LOCKED or ENVIRONMENT_SETUP_REQUIRED is moved to
		// ENABLE; any other status is left as it is.
		updQry.setCriteria(CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), prodAppId,0)
				.and(CDACriteria.get(new Column("WebApplication", "STATUS"), new Integer[] {DataModelConstants.WebApplicationStatus.LOCKED.getIntValue(),DataModelConstants.WebApplicationStatus.ENVIRONMENT_SETUP_REQUIRED.getIntValue()}, 8)));
		updQry.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.ENABLE.getIntValue());
		pers.update(updQry);
		
		// Package cleanup runs only when the development app belonged to at least one deployment
		// package.
		if(!packageIds.isEmpty())
		{
			// This removes the package rows that held only the development app and returns their
			// ids, so that their Installed_Package rows can be deleted next. The production app's
			// Installed_Application rows are removed directly.
			Set<Long> nonMultiAppPackageIds = delete_Deployment_Package_entries(developmentAppId, packageIds);
			pers.delete(CDACriteria.get(new Column("Installed_Application", "APPLICATION_ID"), prodAppId, 0));
			delete_Installed_Package_entries(nonMultiAppPackageIds);
			ADLMFileStorageUtil.deleteZFSFolder(ADLMFileStorageUtil.VersionFileNames.PKG_PATH_PREFIX.getFileName(developmentAppId));
		}
		// The production id is added after the deletion loop has run, so it is included when
		// searching for dependent publish files without being deleted as an app.
		preProductionAppList.add(prodAppId);
		Set<String> publishInfoToBeDeleted = ADLMLogUtil.checkDependentFilePaths(preProductionAppList.toArray());
		if(!publishInfoToBeDeleted.isEmpty())
		{
			ADLMFileStorageUtil.deleteFromZFS(publishInfoToBeDeleted.toArray(new String[publishInfoToBeDeleted.size()]));
		}
		// The mail always names "Production" as the related environment and carries the version
		// captured before deletion.
		sendAlertMail_RemoveEnv(scopeId,appLinkName,"Production",appVersionId);
	}
	
	/**
	 * Replaces every occurrence of "#" plus key in the message with the localized text for that
	 * key, formatted with args. Example: key "zc.mailtempl.Hi" with args {email} replaces
	 * "#zc.mailtempl.Hi" with the greeting for that email.
	 */
	private static String replaceMsg(String message,String key,String[] args,Locale zclocale)
	{
		return message.replace("#"+key, AppCreatorUtil.getMessage(zclocale,key, args));
	}
	
	/**
	 * Fills the remove-environment mail template and sends it to the super admin of the scope.
	 * Every exception inside is caught and logged, so a mail failure never stops the removal that
	 * called it.
	 */
	public static void sendAlertMail_RemoveEnv(String scopeId,String appLinkName,String envName,String version) throws Exception
	{
		try
		{
			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(scopeId);
			String superAdminEmail = zcBean.getSuperAdminEmail();
			// The message language follows the current request's locale, while the timestamp below
			// uses the super admin's own time zone.
			Locale zclocale = SecurityUtil.getCurrentRequest().getLocale();
			CreatorUser userObj = CreatorIAMUtil.getIAMUserObject(superAdminEmail);
			String userName = userObj.getDisplayName();
			// The pattern "dd MMM yyyy HH:mm z" gives text such as day, short month, year, 24-hour
			// time and the zone name; it is joined to the admin email with " on ".
			SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm z");
			df.setTimeZone(TimeZone.getTimeZone(userObj.getTimezone()));
			
			String message = MailTemplate.getMailTempContent("C6_ADLM_Remove_Environment");
			// The two literal placeholders are replaced before the localized keys. None of the
			// keys used below is a prefix of another, so the order of the replaceMsg calls does
			// not change the result.
			message = message.replace("#SCOPE_NAME_DISP", userName);
			message = message.replace("#ZC_DOMAIN_NAME", LiveUtil.getRebrandValForKey("creatorservername"));
			message = replaceMsg(message,"zc.mailtempl.Hi",new String[] {superAdminEmail},zclocale);
			message = replaceMsg(message,"zc.c6.environments.mail.remove.msg",new String[] {appLinkName},zclocale);
			message = replaceMsg(message,"zc.c6.environments.mail.remove.by",new String[] {superAdminEmail+" on "+df.format(new Date())},zclocale);
			message = replaceMsg(message,"zc.c6.environments.mail.remove.related",new String[] {envName},zclocale);
			message = replaceMsg(message,"zc.c6.environments.mail.remove.ver",new String[] {version},zclocale);
			// A null args array is passed for texts that take no parameters.
			message = replaceMsg(message,"zc.c6.environments.mail.remove.rem",null,zclocale);
			message = replaceMsg(message,"zc.op.email.common.closing",null,zclocale);
			message = replaceMsg(message,"zc.c6.accountsetup.mail.creatorteam",null,zclocale);
			
			String subject = AppCreatorUtil.getMessage(zclocale,"zc.c6.environments.mail.remove.sub",new String[] {appLinkName});
			boolean isSuccess = SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY,superAdminEmail,subject,message,null,null,"HTML","Notification",null,"","",false);		
			// The send result is logged at SEVERE level even when the send succeeds.
			LOGGER.log(Level.SEVERE, "Sending remove env mail notification: {0}",new String [] {isSuccess+""});
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception while sending email notification for removing environment app: {0}", new String [] {e.toString()});
		}

	}

	/**
	 * Deletes the app of every configured environment, production included, and then removes the
	 * App_Environment rows keyed on the production app. The returned status is the result of the
	 * last deleteApp call only. Package rows and package files are cleared only when that status
	 * is true and the development app had packages. Dependent publish files of all the environment
	 * apps are deleted in either case.
	 */
	public static boolean deleteEnvApps(String appLinkName) throws Exception
	{
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		String loginUserZuid = String.valueOf(CreatorIAMUtil.getCurrentUser().getZUID());
		String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication productionApp = mmb.getApplication(appLinkName);
		AppEnvironmentsMeta appEnvMeta =  MetaManagerBeanImpl.getInstance().getAppEnvironmentsMeta(productionApp.getApplicationId());
		EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
		// The development app id and its package ids are captured before the loop deletes that
		// app.
		Long developmentAppId = appEnvMeta.getAppIdForEnvironment(envMeta.getDevelopmentEnvironment());
		Set<Long> packageIds = PackageUtil.getPackageIdsForApp(developmentAppId);
		
		Iterator<Environment> envList = envMeta.getEnvironments(); 
		ArrayList<Long> envAppList = new ArrayList<Long>();
		boolean status = false;
		while (envList.hasNext())
		{
			Environment envObj = envList.next();
			Long appID = appEnvMeta.getAppIdForEnvironment(envObj);
			envAppList.add(appID);
			// Each iteration overwrites status, so an earlier failed deletion is hidden if the
			// last one succeeds.
			status = DashboardApiUtil.deleteApp(loginUserZuid, scopeId, mmb.getApplication(appID).getApplicationLinkName(), true,request);
		}
		AppCreatorUtil.getPersistence().delete(CDACriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), productionApp.getApplicationId(), 0));
		if(status && !packageIds.isEmpty()){
			Set<Long> nonMultiAppPackageIds = delete_Deployment_Package_entries(developmentAppId, packageIds);
			delete_Installed_Package_entries(nonMultiAppPackageIds);
			ADLMFileStorageUtil.deleteZFSFolder(ADLMFileStorageUtil.VersionFileNames.PKG_PATH_PREFIX.getFileName(developmentAppId));
			// This lookup uses only the development app id; the one after the block covers every
			// environment app and runs even when package cleanup is skipped.
			Set<String> publishInfoToBeDeleted = ADLMLogUtil.checkDependentFilePaths(developmentAppId);
			if(!publishInfoToBeDeleted.isEmpty())
			{
				ADLMFileStorageUtil.deleteFromZFS(publishInfoToBeDeleted.toArray(new String[publishInfoToBeDeleted.size()]));
			}
		}
		Set<String> publishInfoToBeDeleted = ADLMLogUtil.checkDependentFilePaths(envAppList.toArray());
		if(!publishInfoToBeDeleted.isEmpty())
		{
			ADLMFileStorageUtil.deleteFromZFS(publishInfoToBeDeleted.toArray(new String[publishInfoToBeDeleted.size()]));
		}
		return status;
	}
	
	/**
	 * Queues "EnvironmentCreationTask" to run about one second from now, with the production id,
	 * environment link name, sharedBy and login user as inputs. It then sends the first
	 * notification through SandboxBean. It returns true once both steps succeed; any exception is
	 * wrapped in a new Exception and rethrown.
	 */
	public static boolean developmentCreationTask(String productionAppLinkName,String environmentLinkName) throws Exception
	{
		boolean isSchedule =false;
		Long prodID = MetaManagerBeanImpl.getInstance().getApplication(productionAppLinkName).getApplicationId();
		Long developmentAppId = EnvironmentUtil.getDevelopmentAppID(prodID);
		try {
			
			HttpServletRequest request=SecurityUtil.getCurrentRequest();
			// sharedBy comes from a request attribute, so this must run on a request thread where
			// that attribute is set.
			String sharedBy=(String)request.getAttribute("sharedBy");
			Long loginUserZuid=Long.valueOf(AppCreatorUtil.getLoginUserZuid());
			Long loginuserid=AppCreatorUtil.getCurrentUserId(loginUserZuid);
			long execTime=System.currentTimeMillis()+1000;
			SystemScheduler zcSystemSchedule=SystemScheduler.getInstance();
			String[]  varName={"SHAREDBY","PRODUCTIONID","ENVIRONMENTLINKNAME","LOGINUSERZUID","LOGINUSERID"};
			String[]  varType={"STRING","STRING","STRING","LONG","LONG"};
			// The three arrays are matched by index, so a new input needs an entry at the same
			// position in each. Null values are skipped rather than passed to the scheduler.
			Object[]  varValue={sharedBy,prodID,environmentLinkName,loginUserZuid,loginuserid};
			for(int i=0;i<varName.length;i++)
			{
				if(varValue[i]!=null)
					zcSystemSchedule.addScheduleInput(varName[i],varType[i], String.valueOf(varValue[i]));
			}
			// The transaction timeout is set before create so that it applies to this scheduled
			// task.
			zcSystemSchedule.setTxnTimeOut(1800);
			zcSystemSchedule.create("EnvironmentCreationTask", "com.zoho.creator.task.EnvironmentCreationTask", execTime);
			isSchedule =true;
			SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
			sandboxBean.sendIntialNotification(prodID, sharedBy, loginuserid,loginUserZuid,developmentAppId);
			return isSchedule;
		} catch (Exception e) {
			isSchedule=false;
			throw new Exception(e);}
	}
	
	/**
	 * Sends the start notice for development creation. It builds the same grid entry that
	 * createDevelopmentAppOnEdit uses ("Default Package 1.0", MAJOR, development app mapped to
	 * "1.0"), so the first and final notices describe the same package. A notifier config is built
	 * for the caller and the super admin, and the logger tool is initialized before the console
	 * sends the notice.
	 */
	public static void sendDevCreationInitialNotification(Long prodID, String sharedBy, Long loginUserID,Long loginZUID, Long developmentAppId) throws Exception
	{
		LOGGER.log(Level.INFO, "Create Development Environment Initial Notify Starts");
		EnvironmentsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironments();
		Environment environment = meta.getDevelopmentEnvironment();

		ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
		Map<Long, String> appName_Vs_Version = new HashMap<>();
		appName_Vs_Version.put(EnvironmentUtil.getDevelopmentAppID(prodID), "1.0");
		gridConfig.addGridInput("Default Package 1.0", "Package published by default.",PackageConstants.DeploymentPackageType.MAJOR, appName_Vs_Version);
		String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedBy, loginUserID, superAdminEmail,loginZUID.toString());
		ADLMLoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setEnvironment(environment).setGridConfig(gridConfig).setNotifierConfig(config).initialize();
		ADLMLogEngineConsole logConsole = loggerTool.getLogEngineConsole();
		logConsole.setIsDevelopmentCreation(true);
		logConsole.sendInitialNotification(false);
		LOGGER.log(Level.INFO, "Create Development Environment Initial Notify Ends");
	}
	
	/**
	 * Fills a new development app from production and records its first package. The steps run in
	 * this order: copy production into development, add the default publish entries, and track the
	 * changed components. Then it generates package "Default Package 1.0" from them, inserts the
	 * Installed_Package and Installed_Application rows, and sets the statuses of the development
	 * app and its App_Environment row. Success or failure is reported through the ADLM log
	 * console.
	 */
	public static void  createDevelopmentAppOnEdit(Long prodAppid,String environmentLinkName, String sharedBy,Long loginuserzuid, Long loginuserid) throws Exception
	{
		ADLMLogEngineConsole logConsole = null;
		ADLMLogger adlmLogger =  null;
		Long developmentAppId = EnvironmentUtil.getDevelopmentAppID(prodAppid);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Map<Long,String> targetappId_Vs_Version =new HashMap<Long,String>();
		targetappId_Vs_Version.put(developmentAppId, "1.0");
		// The log key is built outside the try block so that the catch block can mark the same key
		// as failed.
		String pkgLogKey = ADLMLogPackagedata.generateKey(targetappId_Vs_Version);
		ZCApplication developmentApp = mmb.getApplication(developmentAppId);
		try {
			
			ZCApplication productionApp = mmb.getApplication(prodAppid);
			EnvironmentsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironments();
			Environment environment = meta.getDevelopmentEnvironment();

			ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
			Map<Long, String> appName_Vs_Version = new HashMap<>();
			appName_Vs_Version.put(developmentAppId, "1.0");
			gridConfig.addGridInput("Default Package 1.0", "Package published by default.",PackageConstants.DeploymentPackageType.MAJOR, appName_Vs_Version);
			String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
			ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedBy, loginuserid, superAdminEmail,loginuserzuid.toString());
			ADLMLoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setEnvironment(environment).setGridConfig(gridConfig).setNotifierConfig(config).initialize();
			logConsole = loggerTool.getLogEngineConsole();
			logConsole.setIsDevelopmentCreation(true);
			// logConsole and adlmLogger stay null if the setup above fails, which the catch block
			// checks before sending a failure notice.
			adlmLogger = loggerTool.getLogger();

			copyProductionApptoDevelopment(productionApp, developmentApp,sharedBy,loginuserid,loginuserzuid);
			PackageUtil.addDefaultEntriesForPublish(developmentAppId,loginuserid);
			// The tracked patch keys fill both patchlist and selectedpatchlist, so every changed
			// component goes into version 1.0.
			List<String> trackedPatchKeys = trackAppComponents(developmentAppId);
			JSONArray appVersions = new JSONArray();
			appVersions.put(new JSONObject().put("targetAppId", developmentApp.getApplicationId()).put("versionNo", "1.0")
					.put("applinkname", developmentApp.getApplicationLinkName()).put("patchlist", trackedPatchKeys)
					.put("selectedpatchlist", trackedPatchKeys));
			// The generator returns the new deployment package id, which the installed-package row
			// below refers to.
			Long deploymentPackageId =ADLMToolsFactory.getGenerator(Generator.GenerateMode.APPGENERATOR).setAppVersions(appVersions).setDeveloperScope(Long.parseLong(sharedBy)).setLoginUserId(loginuserid)
									.setPackageName("Default Package 1.0").setPackageDescription("Package published by default.")
									.setLogger(adlmLogger).setPackageType(PackageConstants.DeploymentPackageType.MAJOR)
									.setIsDevCreation(true).generate().getDeploymentPackageId();
			Persistence persistence = AppCreatorUtil.getPersistence();
			Long finalInstalledTime = System.currentTimeMillis();
			DataObject dataObject = persistence.constructDataObject();
			Row deployedPackageRow = new Row("Installed_Package");
			// The package is recorded as installed in the production environment, since the
			// production app is the one that carries version 1.0.
			deployedPackageRow.set("ENVIRONMENT_ID", meta.getProductionEnvironment().getEnvironmnetID());
			deployedPackageRow.set("DEPLOYMENT_PACKAGE_ID", deploymentPackageId);
			deployedPackageRow.set("DEVELOPER_SCOPE", Long.parseLong(sharedBy));
			deployedPackageRow.set("CREATED_DATETIME", finalInstalledTime);
			deployedPackageRow.set("CREATED_BY", loginuserid);
			dataObject.addRow(deployedPackageRow);
			persistence.add(dataObject);
			DataObject ins_app_dataObject = persistence.constructDataObject();
			// INSTALLED_PACKAGE_ID is read from the row after persistence.add, so this must stay
			// after the insert above.
			Row installedPackageRow = dataObject.getRow("Installed_Package");
			Long installedPackageID = (Long) installedPackageRow.get("INSTALLED_PACKAGE_ID");
			Row resultRow = new Row("Installed_Application");
			resultRow.set("APPLICATION_ID", prodAppid);
			resultRow.set("DEVELOPER_APPLICATION_ID", developmentAppId);
			resultRow.set("VERSION_NO", "1.0");
			resultRow.set("INSTALLED_PACKAGE_ID", installedPackageID);
			resultRow.set("INSTALLATION_SOURCE", 1);
			resultRow.set("INSTALLED_DATETIME", finalInstalledTime);
			resultRow.set("INSTALLED_BY", loginuserid);
			ins_app_dataObject.addRow(resultRow);
			persistence.add(ins_app_dataObject);

			UpdateQuery statusUpdQry = new UpdateQueryImpl("WebApplication");
			// The development app is set to ENABLE only while its status is still
			// ENVIRONMENT_SETUP_REQUIRED; any other status is left unchanged.
			statusUpdQry.setCriteria(CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), developmentAppId, 0)
				.and(CDACriteria.get(new Column("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.ENVIRONMENT_SETUP_REQUIRED.getIntValue(), 0)));
			statusUpdQry.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.ENABLE.getIntValue());
			persistence.update(statusUpdQry);

			UpdateQuery appEnvstsUpdQry = new UpdateQueryImpl("App_Environment");
			appEnvstsUpdQry.setCriteria(CDACriteria.get(new Column("App_Environment", "APPLICATION_ID"), developmentAppId, 0));
			appEnvstsUpdQry.setUpdateColumn("STATUS", EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue());
			persistence.update(appEnvstsUpdQry);
			adlmLogger.logSuccessWithoutMessage(pkgLogKey);
			logConsole.setStatus(ADLMLoggingEngine.ADLMLoggingEngineStatus.SUCCESS);
			logConsole.sendFinalNotification();
		}
		catch (Exception e)
		{
			// Any exception that is not already an ADLMToolException is wrapped, through
			// ADLMEngineException and UnHandledADLMException, under the package log key. This lets
			// the logger record it the same way as tool errors.
			ADLMToolException adlmException;
			if(e instanceof ADLMToolException)
			{
				adlmException = (ADLMToolException) e;
			}
			else
			{
				ADLMEngineException engine= ADLMEngineException.getInstance(pkgLogKey, UnHandledADLMException.getInstance(e));
				adlmException = ADLMToolException.getInstance(engine);
			}
			LOGGER.log(Level.SEVERE,"Create Development Failed ::"+developmentAppId,e);
			// If setup failed before the console existed, no failure notice is sent; the exception
			// is still logged and rethrown.
			if(logConsole !=null)
			{
				logConsole.setIsDevelopmentCreation(true);
				logConsole.setStatus(ADLMLoggingEngine.ADLMLoggingEngineStatus.FAILURE);
				logConsole.setFailureStatusInGrid(pkgLogKey);
				adlmLogger.logFailure(adlmException);
				logConsole.sendFinalNotification();
			}
			// The underlying exception is rethrown, not the wrapper, so callers see the original
			// failure type.
			throw adlmException.getActualException();
		}
	}
	
	/**
	 * Schedules "UpdateFinalNotification" about one second from now with the failure details.
	 * APP_ENV_STATUS is always set to true, and STAGE_CREATION is added only for stage creation.
	 * Any error, including a missing or wrongly typed map entry, is only logged, so the caller
	 * never sees a failure and no task is scheduled in that case.
	 */
	public static void updateFinalNotifySchedule(Map<String,Object> failureScheduleInput,String filePath) 
	{
		try
		{
			HashMap<Long, Integer> appID_Vs_previousStatus = (HashMap<Long, Integer>) failureScheduleInput.get("appID_Vs_previousStatus");
			String sharedBy = (String) failureScheduleInput.get("sharedBy");
			Long loginUserzuid = (Long) failureScheduleInput.get("loginuserzuid");
			Set<Long> devAppIds = (Set<Long>) failureScheduleInput.get("devAppIDS");
			// The Boolean is unboxed into a boolean, so a missing "isStageCreation" entry throws
			// NullPointerException, which the catch below logs.
			boolean isStageCreation = (Boolean) failureScheduleInput.get("isStageCreation");
			long execTime=System.currentTimeMillis()+1000;
			SystemScheduler zcSystemSchedule=SystemScheduler.getInstance();
			String[]  varName={"SHAREDBY","LOGINUSERZUID","FILEPATH"};
			String[]  varType={"STRING","LONG","STRING"};
			Object[]  varValue={sharedBy,loginUserzuid,filePath};
			for(int i=0;i<varName.length;i++)
			{
				if(varValue[i]!=null)
					zcSystemSchedule.addScheduleInput(varName[i],varType[i], String.valueOf(varValue[i]));
			}
			if(appID_Vs_previousStatus!=null)
			{
				// Each previous status becomes its own input named from the app id. Example: an
				// entry 101 -> 3 adds input "APPID_101" with value "3".
				for(Map.Entry<Long,Integer> appIDvsStatus :appID_Vs_previousStatus.entrySet())
				{
					String userVarName = "APPID_"+appIDvsStatus.getKey();
					Integer value = appIDvsStatus.getValue();
					zcSystemSchedule.addScheduleInput(userVarName, "STRING", value.toString());
				}
			}
			if(devAppIds!=null)
			{
				// Development ids are passed the same way: id 205 becomes input "DEVID_205" with
				// value "205".
				for(Long devID : devAppIds)
				{
					String userVarName = "DEVID_"+devID;
					zcSystemSchedule.addScheduleInput(userVarName,"STRING",devID.toString());
				}
			}
			zcSystemSchedule.addScheduleInput("APP_ENV_STATUS", "BOOLEAN", Boolean.TRUE.toString());
			if(isStageCreation)
			{
				zcSystemSchedule.addScheduleInput("STAGE_CREATION", "BOOLEAN", Boolean.TRUE.toString());
			}
			zcSystemSchedule.setTxnTimeOut(300);
			zcSystemSchedule.create("UpdateFinalNotification", "com.zoho.creator.task.UpdateFinaFailureNotification", execTime);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Error While Starting Failure Notify Schedule ",e);
		}
	}
	
	/**
	 * Copies the content of the production app into the development app. All the work runs only
	 * when the production app has at least one application page; otherwise nothing is copied.
	 * Widgets are copied first, then every DS section of production is exported and imported into
	 * development. Cloud functions, widget uploads and payment pages follow. DS failures are
	 * logged per section name and rethrown, and other exceptions are logged and rethrown.
	 */
	public static void copyProductionApptoDevelopment(ZCApplication productionApp,ZCApplication developmentApp,String sharedBy, Long loginuserid,Long loginuserzuid) throws Exception
	{
		try
		{
			if(productionApp.getApplicationPage().hasNext())
			{
				WidgetsUtil.copyAllWidgets(productionApp.getApplicationId(), developmentApp.getApplicationId());
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", sharedBy);
			
			DelugeAppBean sourceAppBean = (DelugeAppBean) BeanCreationUtil.getAppBean(sharedBy, productionApp);
			AppDSContext exportDsContext =  new AppDSContext(sourceAppBean, AppDSOperations.DSAction.EXPORT);
			exportDsContext.appMetaFileName = productionApp.getApplicationLinkName();
			exportDsContext.dSZipMetaEntity.dsZipMetaFileName = productionApp.getApplicationLinkName();
			exportDsContext.sharedByDispName = zcBean.getSuperAdminEmail();
			// getAllDSCode selects every DS section for the export, so the development app
			// receives the full definition.
			exportDsContext.dsTaskActualCode = AppDSOperations.DSNames.getAllDSCode();
			DSUtil.getZipDSActionBean(sharedBy).executeZipDSAction(DSProcessor.getInstance(exportDsContext));
			LOGGER.log(Level.SEVERE,"ZIPDS Generated DS ::: {0}", exportDsContext.dSZipMetaEntity.getDsMetaString().toString());
			
			DelugeAppBean targetAppBean = (DelugeAppBean) BeanCreationUtil.getAppBean(sharedBy, developmentApp);
			AppDSContext importDsContext =  new AppDSContext(targetAppBean, AppDSOperations.DSAction.IMPORTDS);
			importDsContext.dsImportContext = AppDSOperations.DSImportContext.DS_FILE_IMPORT;
			// The import reads the meta string the export just produced, so the export call above
			// must finish first.
			importDsContext.dSZipMetaEntity.setDsMetaString(exportDsContext.dSZipMetaEntity.getDsMetaString());
			importDsContext.dsZipConvNeeded = false;
			importDsContext.loginIAMZuid = loginuserzuid;
			
			
			// The workflow bean carries the owner (sharedBy as a number), the login ZUID and the
			// import flags; the import context uses it when it writes the development app.
			WorkflowBean wfBean1 = new WorkflowBean();
			wfBean1.setLoginZUID(loginuserzuid);
			wfBean1.setOwnerZUID(Long.parseLong(sharedBy));
			wfBean1.setIpAddress("");
			wfBean1.setAppLinkName(developmentApp.getApplicationLinkName());
			wfBean1.setDsCompatiblityFlag(true);
			wfBean1.setBlankApp(true);
			wfBean1.setFromAppImportDs(true);
			wfBean1.dsImportContext = AppDSOperations.DSImportContext.DS_FILE_IMPORT;
			wfBean1.setAutoLinkNameRequired(true);
			wfBean1.isZipDSImport = true;
			importDsContext.wfBean = wfBean1;
			
			MultiAppDSProcessor multiAppDSProcessor = MultiAppDSProcessor.getInstance(Arrays.asList(importDsContext),AppDSOperations.DSAction.IMPORTDS);
			multiAppDSProcessor.execute();
			LOGGER.log(Level.SEVERE,"ZIP DS Import");
			
			// The cloud function repository is duplicated only when production has cloud
			// functions.
			if(productionApp.getAppWorkflowDetails().hasCloudFunctions())
			{
				WorkflowUtil.duplicateZCloudRepo(developmentApp.getApplicationId(), productionApp.getApplicationId());
			}
			WidgetsUtil.uploadAllWidget(productionApp.getApplicationId(),developmentApp.getApplicationId());
			// The development app is fetched again after the import, so that the workflows created
			// by the import are visible to the payment-workflow check below.
			ZCApplication devApp = MetaManagerBeanImpl.getInstance().getApplication(developmentApp.getApplicationId());
			// workflow type 7 holds the payment workflows
			Iterator<App_Workflows> paymentWorkflows= devApp.getAppWorkflowDetails().getWorkflowsFromType(7);
			if(paymentWorkflows.hasNext())
			{
				PaymentWorkflowUtil.createPaymentPagesForApp(paymentWorkflows);
			}
			}
	}catch (DSExceptions dsExc)
	{
		// A DSExceptions holds one failure per DS name; each is logged with its name before the
		// whole exception is rethrown.
		dsExc.getExceps().forEach((dsName,exe) ->  
		{
			LOGGER.log(Level.SEVERE, "DS Exception::::DSNAME:::{0}",new Object[] {dsName});
			LOGGER.log(Level.SEVERE,"",exe);
		});
		throw dsExc;
		
	}
	catch(Exception e)
	{
		LOGGER.log(Level.SEVERE,"",e);
		throw e;
	}
}

/**
 * Lists the components of the development app that are new or changed since they were last
 * published. Each sandbox component type's metadata is compared with the published-component
 * records. A component never published, or modified after its publish time, is kept with status
 * ADDED; an unchanged one is skipped. Each key has the form "type#id#status#hidden", for example
 * the type's int value, then "#500#", then ADDED's int value, then "#false".
 */
private static List<String> trackAppComponents(Long developmentAppId) throws Exception 
 {
        ZCApplication developmentApp = MetaManagerBeanImpl.getInstance().getApplication(developmentAppId);
        List<String> trackedPatchKeys = new ArrayList<String>();
        
        Iterator<PackageConstants.PackageComponentTypes> componentTypeIter = PackageConstants.getCreatorSandboxComponents().iterator();
        while(componentTypeIter.hasNext())
        {
            
            PackageConstants.PackageComponentTypes packageComponentType = componentTypeIter.next();
            SandboxOperations  sandboxOperations = SandboxOperations.getInstance();
            List<TrackingMetaObject> componentsList = sandboxOperations.operationsObject.get(packageComponentType).getMetaData(packageComponentType, developmentApp);
            sandboxOperations.operationsObject.get(packageComponentType).getComponentsList(packageComponentType, developmentApp);
            
            // The published-component records are fetched again for each component type, and one
            // lookup per component is made against them.
            ZCPublishedComponent published_components = MetaManagerBeanImpl.getInstance().getPublishedComponents(developmentApp.getApplicationId());
            Iterator<TrackingMetaObject> compList = componentsList.iterator();
            
            while(compList.hasNext())
            {
                PackageConstants.PatchStatus componentStatus = PackageConstants.PatchStatus.NONE;
                TrackingMetaObject metaData = compList.next();
                Long id = metaData.getComponentID();
                metaData.getCreatedBy();
                metaData.getModifiedBy();
                Long modifiedTime = metaData.getModifiedTime();
                Published_Component pub = published_components.getPublishedComponentEntity(id, packageComponentType.getIntValue());
                if (pub == null)
                {
                    componentStatus = PackageConstants.PatchStatus.ADDED;
                }
                else
                {
                    Long pTime = pub.getPublishedTime();
                    
                    // unchanged since the last publish
                    if (modifiedTime <= pTime)
                    {
                    	continue;
                    }
                    else
                    {
                        componentStatus = PackageConstants.PatchStatus.ADDED;
                    }
                }
                trackedPatchKeys.add(packageComponentType.getIntValue()+"#"+id+"#"+componentStatus.getIntValue()+"#"+PackageConstants.isHidden(packageComponentType));
            }
        }
        return trackedPatchKeys;
    }
	/**
	 * Adds environment apps to existing production apps. For each link name it creates a new
	 * development app and a new stage app named from the link name, with spaceId passed as the
	 * owner and share settings skipped. Development and stage entries start as SETUP_REQUIRED,
	 * while the existing production app is DEFAULT. Stage and production apps across all inputs
	 * are locked in one update, and all mappings are recorded in one batch at the end.
	 */
	public static void createEnvAppforExistingProductionApp(List<String> productionAppLinkNames) throws Exception 
	{
		MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
		ZCAccount zcaccount = MMB.getAccount();
		Long spaceId = zcaccount.getZohoSpaceId();
		Long loginUserZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
		AppCreatorUtil.getCurrentUserId(loginUserZuid);
		LOGGER.log(Level.SEVERE, "Inputs for createEnvAppforGalleryApp::: clientSpaceId :: loginUserZuid :: sharedBy ::: {0} :: {1} :: {2}",new Object[] {spaceId, loginUserZuid,spaceId});
		LinkedHashMap<Long, LinkedHashMap<Environment, HashMap<String, String>>> envAppsData = new LinkedHashMap<>();
		List<Long> nonDevAppIDs = new ArrayList<>();
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		for(String productionAppLinkName : productionAppLinkNames)
		{
			List<Long> preProductionApps = new ArrayList<>();
			final ZCApplication zcprodApp = MMB.getApplication(productionAppLinkName);
			final Long prodAppId = zcprodApp.getApplicationId();
			LinkedHashMap<Environment,HashMap<String,String>> envApps = new LinkedHashMap<Environment, HashMap<String,String>>();		
			// This flag is passed as the extra last argument to createAppCore for both new apps.
			boolean SKIP_SHARE_SETTINGS = true;
			Iterator<Environment> envList = MMB.getEnvironments().getEnvironments();
			while(envList.hasNext())
			{
				final Environment envObj = envList.next();
				if(envObj.isDevelopmentEnvironment())
				{
					HashMap sandboxMap = DashboardApiUtil.createAppCore(generateEnvAppName.apply(productionAppLinkName, "-"+envObj.getLinkName()), spaceId.toString(), loginUserZuid, "scratch", null, null, null, "", false, false, false, true,SKIP_SHARE_SETTINGS);
					Long developmentAppId =(Long) sandboxMap.get("appId");
					envApps.put(envObj, new HashMap<String, String>() {{
						put("appId", developmentAppId.toString());
						put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()));
					}});
					preProductionApps.add(developmentAppId);
				}
				else if(envObj.isStageEnvironment())
				{
					HashMap resultMap = DashboardApiUtil.createAppCore(generateEnvAppName.apply(productionAppLinkName, "-"+envObj.getLinkName()), spaceId.toString(), loginUserZuid, "scratch", null, null, null, "", false, false, false, true,SKIP_SHARE_SETTINGS);
					Long stageAppId = (Long) resultMap.get("appId");
					envApps.put(envObj, new HashMap<String, String>() {{
						put("appId", stageAppId.toString());
						put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()));
					}});
					preProductionApps.add(stageAppId);
					nonDevAppIDs.add(stageAppId);
				}
				else if(envObj.isProductiontEnvironment())
				{
					envApps.put(envObj, new HashMap<String, String>() {{
						put("appId", prodAppId.toString());
						put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue()));
					}});
					nonDevAppIDs.add(prodAppId);
				}
			}
			envAppsData.put(prodAppId, envApps);
			// App developers are removed from the production app once its environment apps have
			// been created.
			ShareSettingsUtil.deleteAppDevelopers(prodAppId);
			UpdateQuery statusUpdQry = new UpdateQueryImpl("WebApplication");
			// Only the new development and stage apps take the production display name and the
			// PREPRODUCTION bucket; the production row is not changed here.
			statusUpdQry.setCriteria(CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), preProductionApps.toArray(), 8));
			statusUpdQry.setUpdateColumn("APPLICATION_NAME", zcprodApp.getApplicationDisplayName());
			statusUpdQry.setUpdateColumn("USAGE_BUCKET", DataModelConstants.UsageBucket.PREPRODUCTION.getIntValue());
			persistence.update(statusUpdQry);
		}
		// Running after the loop, this single update locks every stage and production app
		// collected for all inputs; development apps stay unlocked.
		UpdateQuery prodstatusUpdQry = new UpdateQueryImpl("WebApplication");
		prodstatusUpdQry.setCriteria(CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), nonDevAppIDs.toArray(), 8));
		prodstatusUpdQry.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.LOCKED.getIntValue());
		persistence.update(prodstatusUpdQry);
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid);
		// envAppsData maps each production id to its environment map, so EnvironmentUtil can write
		// the entries for every input app in one call.
		EnvironmentUtil.createNewAppEnvEntries(envAppsData, loginUserId);
	}
	
	/**
	 * Loads the given packages together with their app-version rows and splits them. A package
	 * with no version row for another app holds only the development app, so its package row is
	 * deleted and its id returned. If any package also holds another app, only the development
	 * app's version rows are deleted. Example: P1 holding only dev and P2 holding dev and another
	 * app delete P1, drop dev's row in P2, and return {P1}. All deletions are made in memory and
	 * saved with one update.
	 */
	private static Set<Long> delete_Deployment_Package_entries(Long devAppId, Set<Long> packageIds)
			throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_Package"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addJoin(new Join("Deployment_Package", "Deployment_App_Version",
				new String[] { "DEPLOYMENT_PACKAGE_ID" }, new String[] { "DEPLOYMENT_PACKAGE_ID" }, 1));
		selectQuery.setCriteria(CDACriteria.get(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));
		DataObject dataObj = ZohoCreatorUtil.getPersistence().get(selectQuery);
		// Iterating the Deployment_Package rows gives one pass per package, however many version
		// rows the join returned for it.
		Iterator<Row> packageRows = dataObj.getRows("Deployment_Package");
		Set<Long> singleAppPackages = new HashSet<>();
		boolean appIsPartOfAMultiAppPackage = false;
		while (packageRows.hasNext()) {
			Row eachRow = packageRows.next();
			// any other app in the same package makes it a multi-app package
			Criteria criteria = CDACriteria
					.get(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), eachRow.get("DEPLOYMENT_PACKAGE_ID"), 0)
					.and(CDACriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 1));
			if(dataObj.getRow("Deployment_App_Version", criteria) == null)
			{
				singleAppPackages.add((Long) eachRow.get("DEPLOYMENT_PACKAGE_ID"));
			}
			else
			{
				appIsPartOfAMultiAppPackage = true;
			}
		}
		dataObj.deleteRows("Deployment_Package", 
				CDACriteria.get(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), singleAppPackages.toArray(), 8));
		// The flag covers all packages, so once any package holds another app, every version row
		// of the development app is removed, including those of the single-app packages already
		// marked for deletion.
		if(appIsPartOfAMultiAppPackage)
		{
			dataObj.deleteRows("Deployment_App_Version", 
					CDACriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0));
		}
		
		ZohoCreatorUtil.getPersistence().update(dataObj);
		return singleAppPackages;
	}

	/**
	 * Deletes the Installed_Package rows that point at the given deployment packages; callers pass
	 * the single-app package ids returned by delete_Deployment_Package_entries.
	 */
	private static void delete_Installed_Package_entries(Set<Long> packageIds) throws Exception
	{
		DeleteQuery delQuery = new DeleteQueryImpl(new Table("Installed_Package"));
		delQuery.setCriteria(CDACriteria.get(Column.getColumn("Installed_Package",
				"DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));
		ZohoCreatorUtil.getPersistence().delete(delQuery);
	}

}

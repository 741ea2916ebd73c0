/*
 * Drives what happens after each step of an ADLM post-install schedule chain and reports a failed
 * migration. When a module's schedule succeeds, its status is saved and the next schedulable
 * module is started. When it fails, the app ids and users are read back from the parent publish
 * schedule's task input, the failure is recorded and live mode is unlocked. WMS and mail failure
 * notices are then sent. Mail values are built from publish-info JSON, found through the error
 * file path stored for one of the apps. getADLMScheduleDetails also sets the AppScriptUtil publish
 * markers as a side effect.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.AtomicAPI.PostProcessModule;
import com.zoho.creator.AtomicAPI.PostProcessScheduleConfig;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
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
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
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
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only static helpers. The only state the class itself holds is the logger; schedule data lives in
 * SystemScheduler and the database.
 */
public class ADLMScheduleUtil 
{

	private static Logger logger = Logger.getLogger(ADLMScheduleUtil.class.getName());
	
	/**
	 * Steps run in a fixed order: record the failure through the DB notifier, unlock live mode,
	 * then notify. Exceptions from the first steps propagate, so no notice goes out if they fail.
	 * The WMS and mail senders catch and log their own errors, so a failed notice neither throws
	 * nor stops the other. A null or non-numeric loginUserZuidString fails at Long.valueOf before
	 * anything is written.
	 */
	public static void updateDataMigrationError(Set<Long> appIds, String sharedBy, String loginUserZuidString) throws Exception 
	{
		Long loginuserid = AppCreatorUtil.getCurrentUserId(Long.valueOf(loginUserZuidString));
        ADLMLogDBNotifier dbNotifier = new ADLMLogDBNotifier(sharedBy,loginuserid);
        dbNotifier.onMigrationFailureUpdate(appIds);
        EnvironmentLockAPI.unlockAppLiveMode(appIds);
        sendFailureWMS(sharedBy,loginUserZuidString,appIds);
        sendFailureMail(appIds,sharedBy,loginUserZuidString);		
	}
	
	/*
	 * values - > placeholders for creating mail object and need the following attributes 
	 * MAILLIST - > List<String> - list of toAddress
	 * ZC_LOCALE,ENV_NAME,statics,ZC_DOMAIN_NAME,SCOPE_NAME_DISP,PKG_VERSIONS,ENV_PAGE_URL - arguments for template
	 * INITIATED_BY - primary email of initiating user
	 * PUBLISH_STATUS - status of migration
	 * */
	public static void sendSuccessMail(HashMap<String, Object> values)
    {
        try 
        {        	
        	// The cast is unchecked. A wrong type only fails when the notifier reads the list, and
        	// the catch below logs that failure.
        	List<String> toAddressList = (List<String>)values.get("MAILLIST");      	
        	ADLMLogMailNotifier mailNotifier = new ADLMLogMailNotifier(toAddressList);        	
       	 	// This writes into the caller's map, so after the call the map holds the success
       	 	// status.
       	 	values.put("PUBLISH_STATUS", EnvironmentUtil.ProgressInfo.MIGRATIONSUCCESS.getValue());        	
       	 	mailNotifier.onFinalSuccessUpdate(values);
        } 
        catch (Exception e)
        {
            logger.log(Level.SEVERE, "Error in sending mail update post migration", e);
        }
    }

	/**
	 * Only one app is looked up: whichever id the set's iterator returns first. An empty set
	 * throws NoSuchElementException. The result is null unless a progress row exists, a joined
	 * error-info row exists and its ZFS_ERROR_FILE_PATH is non-null. In that case the JSON is read
	 * from that path by ADLMLogUtil.
	 */
	public static JSONObject getPublishInfo(Set<Long> appIds) throws Exception 
	{
		long firstAppid = appIds.iterator().next();
        SelectQuery selQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
        selQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
        selQuery.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));
        selQuery.addSelectColumn(new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID"));
        selQuery.addSelectColumn(new Column("Installation_Error_Info", "BLOCKING_APPLICATION_ID"));
        selQuery.addSelectColumn(new Column("Installation_Error_Info", "ZFS_ERROR_FILE_PATH"));
        selQuery.addJoin(Installation_App_Progress.getReversedBlockingApplicationIdJoin(1));
        selQuery.setCriteria(ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"),firstAppid, 0));
        DataObject dataObject = DataAccess.get(selQuery);
        Row appProgressRow = dataObject.getRow("Installation_App_Progress");
        JSONObject responseJson = null;
        if(appProgressRow != null)
        {
        	int status = (Integer)appProgressRow.get("STATUS");
        	// Passing the progress row limits the lookup to the error-info row joined to that row.
        	Row installationErrorInfoRow = dataObject.getRow("Installation_Error_Info",appProgressRow);
        	String zfsFilePath = null;
        	if(installationErrorInfoRow != null)
        	{
        		zfsFilePath = (String)installationErrorInfoRow.get("ZFS_ERROR_FILE_PATH");
        	}
        	if(zfsFilePath != null)
        	{
        		responseJson = ADLMLogUtil.fetchPublishInfo(zfsFilePath);
        	}
        }
        return responseJson;
	}
	

	/**
	 * Turns publish-info JSON into the placeholder map that the mail templates read. A null
	 * responseJson is logged and gives null; sendFailureMail uses that to skip the mail. The JSON
	 * must have "initiated_by" and "email_list", or a JSONException propagates. "packages" is
	 * optional and gives an empty PKG_VERSIONS list when absent.
	 */
	public static HashMap<String,Object> loadMigrationStatusMailInitialValues(Set<Long> appIds,String sharedBy, JSONObject responseJson) throws Exception 
	{
		long firstAppid = appIds.iterator().next();
		if(responseJson != null)
		{
			HashMap<String, Object> values = new HashMap<String,Object>();
            // The locale comes from the current request, so the mail is localised for whoever
            // triggered this call.
            Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
            values.put("ZC_LOCALE",locale);
            values.put("ENV_NAME", EnvironmentUtil.getLocalisedEnvironmentName(EnvironmentUtil.getEnvironmentType(firstAppid), locale));
            ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(sharedBy);
            values.put("MAIL_ID",zcBean.getSuperAdminEmail());
            CreatorUser superAdminUserObj = CreatorIAMUtil.getIAMUserObject(zcBean.getSuperAdminZuid());
            
            Long zuid = responseJson.getLong("initiated_by");
            JSONArray mailIDS = responseJson.getJSONArray("email_list");
            CreatorUser userObj = CreatorIAMUtil.getIAMUserObject(zuid);
            values.put("INITIATED_BY",userObj.getPrimaryEmail());
            values.put("statics",DefaultObjectWrapper.getDefaultInstance().getStaticModels());
            values.put("ZC_DOMAIN_NAME",LiveUtil.getRebrandValForKey("creatorservername"));
            // The super admin's display name is HTML-encoded because it is placed into the mail
            // body.
            values.put("SCOPE_NAME_DISP",IAMEncoder.encodeHTML(superAdminUserObj.getDisplayName()));
            values.put("ENV_PAGE_URL",EnvironmentUtil.getEnvironmentsPageFullUrl(sharedBy));
            
            // toList gives plain Java values. The mail senders later cast them to List<String>, so
            // email_list is expected to hold strings.
            values.put("MAILLIST",mailIDS.toList());
            
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            List<HashMap<String, Object>> pkgDataHash = new LinkedList<HashMap<String,Object>>();
            JSONArray pkgJArray = null;
            if(responseJson.has("packages"))
            {
            	pkgJArray = responseJson.getJSONArray("packages");
            }
            
            if(pkgJArray != null)
            {
            	// Each package becomes a map with PKG_NAME and, only if it has app versions,
            	// APP_VERSION. Example: [{"title":"A","appversions":[{"appid":5,"version":"2"}]}]
            	// becomes [{PKG_NAME:"A", APP_VERSION:[{APP_NAME:<name of app 5>,
            	// VERSION_NO:"2"}]}].
            	for (int pkgIndex = 0; pkgIndex < pkgJArray.length(); pkgIndex++) 
                {
                	JSONObject eachPkgObj = pkgJArray.getJSONObject(pkgIndex);
                	HashMap<String, Object> eachPkgHash = new HashMap<String, Object>();
                	eachPkgHash.put("PKG_NAME", eachPkgObj.get("title"));
                	JSONArray appVersionJArray = null;
                	if(eachPkgObj.has("appversions"))
                	{
                		appVersionJArray = eachPkgObj.getJSONArray("appversions");
                	}
                	List<HashMap<String, Object>> appVersionList = new LinkedList<HashMap<String,Object>>();
                	if(appVersionJArray != null)
                	{
                		for (int appVersionIndex = 0;appVersionIndex < appVersionJArray.length();appVersionIndex++)
						{
							JSONObject eachAppVer = appVersionJArray.getJSONObject(appVersionIndex);
							HashMap<String, Object> eachAppVersionHash = new HashMap<String, Object>();
							Long appID = eachAppVer.getLong("appid");
							// The app name is looked up in metadata by id, not taken from the
							// JSON.
							eachAppVersionHash.put("APP_NAME", mmb.getApplication(appID).getApplicationName());
							eachAppVersionHash.put("VERSION_NO", eachAppVer.getString("version"));
                    		
							appVersionList.add(eachAppVersionHash);
						}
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
            
            values.put("PKG_VERSIONS", pkgDataHash);
            return values;
			
		}
		else
		{
			// The logger fills {0} with firstAppid.
			String loggerMsgbuf = ADLMLogUtil.ADLMLoggerErrPrefix.OPR + "Exception Occurred Application {0} entry is missing in Installation App Progress Table";
			logger.log(Level.SEVERE,loggerMsgbuf,firstAppid);
            return null;
		}
	}

	/**
	 * A publish whose info has operation SERVICE_PUBLISH gets no failure mail. Any exception is
	 * logged and not rethrown, so the caller can go on.
	 */
	private static void sendFailureMail(Set<Long> appIds, String sharedBy,String loginUserZuidString) 
	{
		try
		{
			JSONObject publishInfoJson = getPublishInfo(appIds);
			// When no publish info exists, the call below logs the missing entry and returns null,
			// so no mail is sent.
			if(publishInfoJson != null && publishInfoJson.has("operation") && (publishInfoJson.getInt("operation")==LoggingEngine.Operation.SERVICE_PUBLISH.getIntValue())) return;
			HashMap<String, Object> values = loadMigrationStatusMailInitialValues(appIds,sharedBy,publishInfoJson);
			if(values == null) return;
		    // The status is set after the shared values are built, so the same builder serves both
		    // the success and the failure mail.
		    values.put("PUBLISH_STATUS", EnvironmentUtil.ProgressInfo.MIGRATIONERROR.getValue());        	
		    List<String> mailList = (List<String>)values.get("MAILLIST");
			ADLMLogMailNotifier mailNotifier = new ADLMLogMailNotifier(mailList);
		    mailNotifier.onFinalFailureUpdate(values);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Error in sending mail update post migration", e);
		}		
	}
	
	/**
	 * Sends a WMS message whose apps map carries MIGRATIONERROR as each app's progress_code.
	 * scopeName is the sharedBy value and zuid is the login user's zuid string.
	 */
	private static void sendFailureWMS(String scopeName,String zuid, Set<Long> appIds)
    {
		try 
        {
			ADLMLogWMSNotifier wmsNotifier = new ADLMLogWMSNotifier(scopeName,zuid);
			wmsNotifier.onFinalSuccessUpdate(getMessageTemplateJSON(appIds),getAppsMap(appIds,EnvironmentUtil.ProgressInfo.MIGRATIONERROR));
        } 
        catch (Exception e)
        {
            logger.log(Level.SEVERE, "Error in sending WMS update post migration", e);
        }

    }
	
	/**
	 * The environment link name comes from the first app the iterator returns, so all ids are
	 * expected to share one environment type. An empty set throws.
	 */
	public static JSONObject getMessageTemplateJSON(Set<Long> appIds)
    {
        Long firstAppId = appIds.iterator().next();
        EnvironmentUtil.EnvironmentType environmentType = EnvironmentUtil.getEnvironmentType(firstAppId);
        JSONObject messageJson = new JSONObject();
        messageJson.put("type", "environmentapps_progress");
        messageJson.put("environment_link_name", environmentType.getEnvLinkName());
        return messageJson;
    }
	
	/**
	 * For each id, the base app id is resolved, then that app's id in the development environment,
	 * and then its latest package. The package id and version come from Deployment_App_Version and
	 * the date from Deployment_Package. The app's display and link names come from the base app,
	 * but the entry is keyed by the id that was passed in. A missing package row fails with an
	 * exception that propagates.
	 */
	public static Map<Long, Map<String, Object>> getAppsMap(Set<Long> appIds, EnvironmentUtil.ProgressInfo prgsInfo) throws Exception 
	{
        Map<Long, Map<String, Object>> appsMap = new HashMap<Long, Map<String, Object>>();
        // A new formatter is made on each call and used only inside this loop. It uses the default
        // locale and time zone.
        SimpleDateFormat dfm = new SimpleDateFormat("MMM dd, yyyy");
        Environment devEnvironment = MetaManagerBeanImpl.getInstance().getEnvironments().getDevelopmentEnvironment();
        for (Long appId : appIds)
        {
        	Map<String, Object> map = new HashMap<String, Object>();
            long prodAppId = EnvironmentUtil.getBaseAppID(appId);
            AppEnvironmentsMeta appEnvironmentsMeta = MetaManagerBeanImpl.getInstance().getAppEnvironmentsMeta(prodAppId);
            DataObject latestPackageDataObject = PackageUtil.getLatestPackageDataObject(appEnvironmentsMeta.getAppIdForEnvironment(devEnvironment));
            Row latestDeploymentAppVersionRow = latestPackageDataObject.getRow("Deployment_App_Version");
            Row latestDeploymentPackageRow = latestPackageDataObject.getRow("Deployment_Package");
            map.put("packageid", latestDeploymentAppVersionRow.get("DEPLOYMENT_PACKAGE_ID"));
            map.put("version", latestDeploymentAppVersionRow.get("VERSION_NO"));
            long createdTime = (Long)latestDeploymentPackageRow.get("CREATED_DATETIME");
            map.put("time", dfm.format(new Date(createdTime)));
            ZCApplication prodApp = MetaManagerBeanImpl.getInstance().getApplication(prodAppId);
            map.put("appname", prodApp.getApplicationDisplayName());
            map.put("applinkname", prodApp.getApplicationLinkName());
            map.put("progress_code", prgsInfo.getValue());
            appsMap.put(appId, map);
        }
        return appsMap;
	}

	/**
	 * The current module must be in postPrcoessSchedulingOrder, because indexOf returning -1 makes
	 * subList throw. The sublist includes the current module itself. Example: order [A,B,C] with
	 * currentMod B triggers B and C, each only if it has schedules, all with the same offset.
	 */
	public static void triggerParallelSchedulesinADLMScheduleChain(NewPackageModelConstants.ADLMPostProcessModules currentMod,Set<Long> appIds,long timeForScheduleOffset)
	{
		List<NewPackageModelConstants.ADLMPostProcessModules> ppScheduleOrder = NewPackageModelConstants.postPrcoessSchedulingOrder;
		List<NewPackageModelConstants.ADLMPostProcessModules> parallelSchdModules = ppScheduleOrder.subList(ppScheduleOrder.indexOf(currentMod),ppScheduleOrder.size());
		
		
		for(NewPackageModelConstants.ADLMPostProcessModules ppMod:parallelSchdModules)
		{
			if(ppMod.getPostInsProcessor().hasSchedules(appIds))
			{
				logger.log(Level.SEVERE,":::::::Parallel Scheduling for::{0}:::",new Object[] {ppMod.name()});
				ppMod.getPostInsProcessor().triggerSchedule(appIds, timeForScheduleOffset);
			}
		}
	}
	
	/**
	 * Walks the chain of next modules. The first next module that has schedules and is not
	 * PARALLEL is triggered and the walk stops there; its own completion callback carries the
	 * chain on. A PARALLEL module with schedules gets all its schedules triggered and the walk
	 * goes on, as it does past a module with no schedules. Example: B (sequential, none) → C
	 * (parallel, has) → D (sequential, has) → E: B is skipped, C is triggered, D is triggered, and
	 * E is left for D's callback.
	 */
	public static void triggerNextModule(PostProcessModule ppModule, Set<Long> appIds) throws Exception
	{
		Optional<PostProcessModule> nextModule = ppModule.getNextModule();
		if (nextModule.isPresent())
		{
			if(nextModule.get().getPostInsProcessor().hasSchedules(appIds))
			{
				if(nextModule.get().getPostProcessScheduleConfig().getScheduleTriggerType() != PostProcessScheduleConfig.TriggerType.PARALLEL)
				{
					nextModule.get().getPostInsProcessor().triggerSchedule(appIds, 2000);
					return;
				}
				else
				{
					nextModule.get().getPostInsProcessor().triggerAllSchedules(appIds, 2000);
				}
			}
			triggerNextModule(nextModule.get(), appIds);
		}
	}
	
	/**
	 * Status 3 is written before the next module is triggered. Reading the details also sets the
	 * AppScriptUtil publish markers.
	 */
	public static void adlmTaskPostSuccessCallback(PostProcessModule currentModule, Long scheduleId) throws Exception
	{
		updateAppScheduleStatus(scheduleId, 3);
		ADLMScheduleUtil.ADLMTaskInput inputHolder = getADLMScheduleDetails(scheduleId);
		ADLMScheduleTask.triggerNext(currentModule,inputHolder.appIds);
	}

	/**
	 * Status 4 is written first. The publish schedule's inputs are then recovered so that the
	 * whole migration, not only this module, is marked as failed.
	 */
	public static void adlmTaskPostFailureCallback(PostProcessModule currentModule, Long scheduleId) throws Exception
	{
		logger.log(Level.SEVERE, "ADLM_SCHEDULE_TASK Error in module - {0}", new Object[] {currentModule});
		updateAppScheduleStatus(scheduleId, 4);
		ADLMScheduleUtil.ADLMTaskInput inputHolder = getADLMScheduleDetails(scheduleId);
		updateDataMigrationError(inputHolder.appIds, inputHolder.sharedBy, inputHolder.loginUserZuid);
    }
	
	/**
	 * setJobDetail must come before the setter and the update so that they apply to this schedule.
	 */
	private static void updateAppScheduleStatus(Long scheduleId, int status) throws Exception
	{
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setJobDetail(scheduleId);
		zcSystemSchedule.setAppScheduleStatus(status);
		zcSystemSchedule.updateAppScheduleStatus();
	}
	
	/**
	 * Lookup in two levels. The module schedule's task input has ADLMPUBLISHID, the id of the
	 * parent publish schedule. That schedule's rows give the app ids (keys starting with APP_),
	 * SHAREDBY and LOGINUSERZUID. Example: rows APP_1=42, APP_2=42, SHAREDBY=s give appIds {42}
	 * and sharedBy "s". Repeated ids collapse in the set, and a repeated SHAREDBY or LOGINUSERZUID
	 * key keeps the last value.
	 */
	private static ADLMScheduleUtil.ADLMTaskInput getADLMScheduleDetails(Long scheduleId) throws Exception
	{
		SystemScheduler modSchedule = SystemScheduler.getInstance();
		modSchedule.setJobDetail(scheduleId);
		Iterator<Map<String, String>> modSchInputItr = modSchedule.getTaskInput();
		Long adlmScheduleId = null;
		while (modSchInputItr.hasNext())
		{
			Map<String, String> ipRow = modSchInputItr.next();
			if (ipRow.get("KEY").equals("ADLMPUBLISHID"))
			{
				adlmScheduleId = Long.valueOf(ipRow.get("VALUE"));
				// Only the first ADLMPUBLISHID row is used.
				break;
			}
		}
		SystemScheduler adlmSchedule = SystemScheduler.getInstance();
		adlmSchedule.setJobDetail(adlmScheduleId);
		// isADLMPublish is set to true and the publish schedule id is stored before the inputs are
		// read. Nothing in this code clears them.
		AppScriptUtil.isADLMPublish.set(true);
		AppScriptUtil.adlmPublishScheduleId.set(adlmScheduleId);
		Iterator<Map<String, String>> adlmSchInputItr = adlmSchedule.getTaskInput();
		ADLMScheduleUtil.ADLMTaskInput inputHolder = new ADLMScheduleUtil.ADLMTaskInput();
		while (adlmSchInputItr.hasNext())
		{
			Map<String, String> ipRow = adlmSchInputItr.next();
			if (ipRow.get("KEY").startsWith("APP_"))
			{
				inputHolder.appIds.add(Long.valueOf(ipRow.get("VALUE")));
			}
			else if (ipRow.get("KEY").equals("SHAREDBY"))
			{
				inputHolder.sharedBy = ipRow.get("VALUE");
			}
			else if (ipRow.get("KEY").equals("LOGINUSERZUID"))
			{
				inputHolder.loginUserZuid = ipRow.get("VALUE");
			}
		}
		return inputHolder;
	}
	
	/**
	 * A mutable holder filled only by getADLMScheduleDetails. sharedBy and loginUserZuid stay null
	 * when their keys are missing from the task input.
	 */
	static class ADLMTaskInput
	{
		Set<Long> appIds = new HashSet<Long>();
		String sharedBy = null;
		String loginUserZuid = null;
	}

}

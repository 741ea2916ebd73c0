/*
 * Supports the post-install schedule chain. On a data-migration failure it records the error,
 * unlocks live mode and pushes a progress message. It also builds the per-app progress payload and
 * triggers the remaining post-process schedules. updateDataMigrationError drives the failure path
 * through the DB notifier, the lock API and sendFailureWMS, which reuses getMessageTemplateJSON
 * and getAppsMap. triggerParallelSchedulesinADLMScheduleChain walks the shared scheduling order
 * from a given module onward.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Logging.ADLMLogDBNotifier;
import com.zoho.creator.packages.v2.Logging.ADLMLogWMSNotifier;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * To hold the static functions used by the schedule chain modules.
 */
public class ADLMScheduleUtil {
	
	private static Logger logger = Logger.getLogger(ADLMScheduleUtil.class.getName());
	
	public static void updateDataMigrationError(Set<Long> appIds, String sharedBy,String loginUserZuidString) throws Exception {
		
		// The zuid string is parsed to a Long and mapped to the current user id for the DB
		// notifier, while the raw string goes on to the WMS notifier.
		Long loginuserid= AppCreatorUtil.getCurrentUserId(Long.valueOf(loginUserZuidString));
		ADLMLogDBNotifier dbNotifier = new ADLMLogDBNotifier(sharedBy,loginuserid );
		dbNotifier.updateMigrationErrorinDB(appIds);
		EnvironmentLockAPI.unlockAppLiveMode(appIds);
		// Runs last, after the DB update and unlock; sendFailureWMS logs and swallows its own
		// exceptions, so a push failure does not fail this method.
		sendFailureWMS(sharedBy,loginUserZuidString,appIds);
	}
	
	private static void sendFailureWMS(String scopeName, String zuid, Set<Long> appIds) {
		try {
			ADLMLogWMSNotifier wmsNotifier = new ADLMLogWMSNotifier(scopeName, zuid);
			wmsNotifier.onfinalSuccessUpdate(ADLMScheduleUtil.getMessageTemplateJSON(appIds),
					ADLMScheduleUtil.getAppsMap(appIds, EnvironmentUtil.ProgressInfo.MIGRATIONERROR));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error in sending WMS update post migration", e);
		} 
	}
	
	
	public static JSONObject getMessageTemplateJSON(Set<Long> appIds) {
		// Only the first app in the set picks the environment type, so the message carries that
		// one link name for every app; an empty set makes next() throw NoSuchElementException.
		Long firstAppId = appIds.iterator().next();
		EnvironmentUtil.EnvironmentType environmentType = EnvironmentUtil.getEnvironmentType(firstAppId);
		
		JSONObject messageJson = new JSONObject();
		messageJson.put("type", "environmentapps_progress");
		messageJson.put("environment_link_name", environmentType.
				getEnvLinkName());
		return messageJson;
	}
	
	public static Map<Long, Map<String, Object>> getAppsMap(Set<Long> appIds,EnvironmentUtil.ProgressInfo prgsInfo) throws Exception {
		Map<Long, Map<String, Object>> appsMap = new HashMap<Long, Map<String, Object>>();
		Map<String, Object> map;
		SimpleDateFormat dfm = new SimpleDateFormat("MMM dd, yyyy");
		Environment devEnvironment = MetaManagerBeanImpl.getInstance().getEnvironments().getDevelopmentEnvironment();
		for (Long appId : appIds) {
			map = new HashMap<>();
			// Each app is mapped to its base app, and the latest package is read for that base
			// app's development-environment counterpart, so the version data comes from the
			// development copy.
			long prodAppId = EnvironmentUtil.getBaseAppID(appId);
			AppEnvironmentsMeta appEnvironmentsMeta = MetaManagerBeanImpl.getInstance().getAppEnvironmentsMeta(prodAppId);
			DataObject latestPackageDataObject = PackageUtil
					.getLatestPackageDataObject(appEnvironmentsMeta.getAppIdForEnvironment(devEnvironment));
			Row latestDeploymentAppVersionRow = latestPackageDataObject.getRow("Deployment_App_Version");
			Row latestDeploymentPackageRow = latestPackageDataObject.getRow("Deployment_Package");
			map.put("packageid", latestDeploymentAppVersionRow.get("DEPLOYMENT_PACKAGE_ID"));
			map.put("version", latestDeploymentAppVersionRow.get("VERSION_NO"));
			// The cast needs the column to hold a Long; the value is read as epoch milliseconds
			// and formatted with the month-day-year pattern.
			long createdTime = (Long) latestDeploymentPackageRow.get("CREATED_DATETIME");
			map.put("time", dfm.format(new Date(createdTime)));
			ZCApplication prodApp = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(prodAppId));
			map.put("appname", prodApp.getApplicationDisplayName());
			map.put("applinkname", prodApp.getApplicationLinkName());
			map.put("progress_code", prgsInfo.getValue());
			appsMap.put(appId, map);
		}
		return appsMap;
	}

	public static void triggerParallelSchedulesinADLMScheduleChain(NewPackageModelConstants.PostProcessModules currentMod,Set<Long> appIds) {
		List<NewPackageModelConstants.PostProcessModules> ppScheduleOrder = NewPackageModelConstants.postPrcoessSchedulingOrder;
		// The sublist starts at the current module, so that module is included; for an order of A,
		// B, C with B current, B and C are checked. If the module is absent, indexOf returns -1
		// and subList throws.
		List<NewPackageModelConstants.PostProcessModules> parallelSchdModules = ppScheduleOrder.subList(ppScheduleOrder.indexOf(currentMod), ppScheduleOrder.size());
		for(NewPackageModelConstants.PostProcessModules ppMod : parallelSchdModules) {
			if(ppMod.getPostInsProcessor().hasSchedules(appIds)) {
				logger.log(Level.SEVERE,":::::::Parallel Scheduling for::{0}:::",ppMod.name());
				ppMod.getPostInsProcessor().triggerSchedule(appIds);
			}
		}
	}

}

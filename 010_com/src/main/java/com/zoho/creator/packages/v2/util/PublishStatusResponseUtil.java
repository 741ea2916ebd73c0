/*
 * Builds the publish status JSON that the client sees for an application in a given environment.
 * getPublishStatusResponse finds the environment's app and reads its Installation_App_Progress
 * row, joined with Installation_Error_Info. It then loads the stored publish info from the error
 * file path. initResponse strips package and initiator fields for development creation.
 * transformIntoClientResponse turns ids and epoch times into names, emails and formatted dates
 * according to the status, then drops internal keys. Each step edits the same JSON object in place
 * and passes it along.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Installation_App_Progress;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublishStatusResponseUtil {

	private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(PublishStatusResponseUtil.class.getName());
	
	/**
	 * Returns null when the progress row has no joined error-info row or that row's file path is
	 * null. When no progress row exists for the target app, it logs and throws a bare Exception.
	 */
	public static JSONObject getPublishStatusResponse(String productionAppLinkName, String environmentLinkName) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		
		// get target app link name
		String targetAppLinkName = EnvironmentUtil.getEnvironmentAppLinkName(productionAppLinkName, environmentLinkName);

		// get target app
		Long targetAppId = mmb.getApplication(targetAppLinkName).getApplicationId();
		
		// select query - on Installation_App_Progress - join Installation_App_Progress BolckingApplicationId with Installation_Error Info
		SelectQuery selQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
		// Selecting the error-info columns along with the join lets one DataAccess.get return both
		// tables' rows. The error row can then be fetched below through its link to the progress
		// row.
		selQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
		selQuery.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));
		selQuery.addSelectColumn(new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID"));
		selQuery.addSelectColumn(new Column("Installation_Error_Info","BLOCKING_APPLICATION_ID"));
		selQuery.addSelectColumn(new Column("Installation_Error_Info","ZFS_ERROR_FILE_PATH"));
		selQuery.addJoin(Installation_App_Progress.getReversedBlockingApplicationIdJoin(1));
		selQuery.setCriteria(ZCCriteria.get(new Column("Installation_App_Progress","APPLICATION_ID"), targetAppId, 0));
		

		DataObject dataObject = DataAccess.get(selQuery);
		// Only one progress row is read; null means the target app has no progress entry, which
		// leads to the exception branch.
		Row appProgressRow = dataObject.getRow("Installation_App_Progress");
		JSONObject responseJson = null;
		
		if(appProgressRow!=null) {
			int status = (int) appProgressRow.get("STATUS");
			// Fetches the error-info row linked to this progress row through the join, not just
			// any error row in the result.
			Row installationErrorInfoRow = dataObject.getRow("Installation_Error_Info", appProgressRow);
			String zfsFilePath =null;
			if(installationErrorInfoRow!=null) {
				 zfsFilePath = (String) installationErrorInfoRow.get("ZFS_ERROR_FILE_PATH");
			}
			if(zfsFilePath!=null) {
				responseJson = ADLMLogUtil.fetchPublishInfo(zfsFilePath);
				// The environment link name is compared as passed against the lowercased
				// DEVELOPMENT value, so it matches only when the caller supplies that exact
				// lowercase form.
				boolean isDevCreation = EnvironmentUtil.EnvironmentType.DEVELOPMENT.getStringValue().toLowerCase().equals(environmentLinkName);
				// Runs before the transform. For development creation, packages, initiator and
				// initiated time never reach the client, and the transform skips those fields for
				// the same flag.
				initResponse(environmentLinkName, responseJson,isDevCreation);//drop packages, initiated by and initiated date_time for development creation
				responseJson = transformIntoClientResponse(responseJson, status, isDevCreation);
			}
		} else {//app progress entry not found
			String loggerMsgbuf = ADLMLogUtil.ADLMLoggerErrPrefix.OPR+"Exception Occurred Application {0} entry is missing in Installation App Progress Table";
			LOGGER.log(Level.SEVERE, loggerMsgbuf, targetAppLinkName);
			throw new Exception();
		}
		return responseJson;
	}

	/**
	 * Mutates responseJson in place. With isDevCreation false it changes nothing, and
	 * environmentLinkName is never read.
	 */
	public static void initResponse(String environmentLinkName, JSONObject responseJson, boolean isDevCreation) {
		if(isDevCreation == true) {
			if(responseJson.has("packages")) {
				responseJson.remove("packages");
			}
			if(responseJson.has("initiated_by")) {
				responseJson.remove("initiated_by");
			}
			if(responseJson.has("initiated_date_time")) {
				responseJson.remove("initiated_date_time");
			}
		}		
	}
	
	/**
	 * Loads the application's metadata by id once and records both its display name and its link
	 * name. A later lookup of either name for that id is then served from the maps.
	 */
	public static void fillAppNamesInMap(Long appId, HashMap<Long, String> tempAppIDvsAppName, HashMap<Long, String> tempAppIDvsAppLinkName) throws Exception {
		ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appId);
		tempAppIDvsAppName.put(appId, zcApplication.getApplicationName());
		tempAppIDvsAppLinkName.put(appId, zcApplication.getApplicationLinkName());
	}

	/**
	 * Rewrites responseJson in place and returns the same object. A scheduled status outside
	 * development creation formats scheduled_date_time. Either error status replaces
	 * error_summary.appid with names and, outside development creation, formats
	 * initiated_date_time. Either migration status adds data_migration. initiated_by and the
	 * package app versions are converted whenever isDevCreation is false.
	 */
	public static JSONObject transformIntoClientResponse(JSONObject responseJson, int status, boolean isDevCreation) throws Exception {
		HashMap<Long, String> tempAppIDvsAppName = new HashMap<>();//Temprarily stores mapping of app id and app name
		HashMap<Long, String> tempAppIDvsAppLinkName = new HashMap<>();//Temprarily stores mapping between app id and app link name

		// Function cannot throw checked exceptions, so a lookup failure in fillAppNamesInMap is
		// wrapped in RuntimeException and propagates out of this method.
		Function<Long, String> getAppDisplayName = appID -> {
			if (!tempAppIDvsAppName.containsKey(appID)) {
				try {
					fillAppNamesInMap(appID,tempAppIDvsAppName, tempAppIDvsAppLinkName);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
			return tempAppIDvsAppName.get(appID);
		};
		
		Function<Long, String> getAppLinkName = appID -> {
			if (!tempAppIDvsAppLinkName.containsKey(appID)) {
				try {
					fillAppNamesInMap(appID,tempAppIDvsAppName, tempAppIDvsAppLinkName);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
			return tempAppIDvsAppLinkName.get(appID);
		};

		// Formats with SimpleDateFormat's default pattern for the default locale, shifted into the
		// given zone. An unrecognised zone ID falls back to GMT, as TimeZone.getTimeZone does. For
		// example, 0 ms in zone UTC renders as the locale's short form of 1 January 1970, 00:00.
		BiFunction<Long, String, String> getDateTimeString = (timeMillis,timeZone) -> {
			Date date = new Date(timeMillis);
			SimpleDateFormat df = new SimpleDateFormat();
			df.setTimeZone(TimeZone.getTimeZone(timeZone));
			return df.format(date);
		};
		JSONArray pkgJArray=null;
		CreatorUser currentCreatorUser = CreatorIAMUtil.getCurrentUser();
		if(isDevCreation == false) {
			// Replaces the numeric user id in initiated_by with that user's primary email. getLong
			// throws if the key is missing.
			Long zuid = responseJson.getLong("initiated_by");
			CreatorUser userObj = CreatorIAMUtil.getIAMUserObject(zuid);

			responseJson.put("initiated_by", userObj.getPrimaryEmail());
		}

		// The scheduled branch applies only outside development creation. Otherwise the status is
		// tested against the error and migration values next.
		if(isDevCreation  == false && status == EnvironmentUtil.ProgressInfo.SCHEDULED.getValue()) {
			Long timeMillis = (Long)responseJson.get("scheduled_date_time");
			String scheduleTime = getDateTimeString.apply(timeMillis,currentCreatorUser.getTimezone());
			responseJson.put("scheduled_date_time", scheduleTime);
		}
		else if (status == EnvironmentUtil.ProgressInfo.ERROR.getValue() || status == EnvironmentUtil.DevAppStatus.ERROR.getValue()) {
			// getJSONObject throws if error_summary is absent, so an error status relies on the
			// stored publish info containing it.
			JSONObject errorSummary = responseJson.getJSONObject("error_summary");
			if (errorSummary.has("appid")) {
				Long summaryAppID = errorSummary.getLong("appid");
				errorSummary.put("appname", getAppDisplayName.apply(summaryAppID));
				errorSummary.put("applinkname", getAppLinkName.apply(summaryAppID));
				errorSummary.remove("appid");
			}
			if(isDevCreation  == false) {
				Long initiatedMillis = responseJson.getLong("initiated_date_time");
				String dateTimeString = getDateTimeString.apply(initiatedMillis,currentCreatorUser.getTimezone());
				responseJson.put("initiated_date_time", dateTimeString);
			}
		}
		else if (status == EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS.getValue() || status == EnvironmentUtil.ProgressInfo.MIGRATIONERROR.getValue()) {
			// The stored app id list goes to the data-migration lookup, and the resulting schedule
			// data is exposed as data_migration.
			JSONArray appIds = responseJson.getJSONArray("app_id_list");
			PublishScheduleData publishScheduleData = PackageUtil.dataMigrationProcess(appIds);
			JSONArray scheduleData = publishScheduleData.getScheduleData();
			responseJson.put("data_migration", scheduleData);
			// status_type is added only in the migration error case, not while migration is in
			// progress.
			if(status == EnvironmentUtil.ProgressInfo.MIGRATIONERROR.getValue()) {
				responseJson.put("status_type", EnvironmentUtil.ProgressInfo.MIGRATIONERROR.getValue());
			}
		}

		// Packages are converted only outside development creation; for development creation
		// initResponse has already removed them.
		pkgJArray = (!isDevCreation && responseJson.has("packages")) ? responseJson.getJSONArray("packages") : null;

		if(pkgJArray != null) {
			for(int pkgIndex=0; pkgIndex < pkgJArray.length(); pkgIndex++) {
				JSONObject eachPkgObj = pkgJArray.getJSONObject(pkgIndex);
				JSONArray appVersionJArray = (eachPkgObj.has("appversions")) ? eachPkgObj.getJSONArray("appversions") : null;
				if(appVersionJArray != null) {
					for(int appVersionIndex=0; appVersionIndex < appVersionJArray.length(); appVersionIndex++) {
						JSONObject eachAppVer = appVersionJArray.getJSONObject(appVersionIndex);
						// An app id repeated across packages reuses the cached names, so each
						// distinct application is loaded only once per call.
						Long appID = eachAppVer.getLong("appid");
						eachAppVer.put("appname",getAppDisplayName.apply(appID));
						eachAppVer.put("applinkname",getAppLinkName.apply(appID));
						eachAppVer.remove("appid");
					}
				}
			}
		}

		// Drops internal keys before returning. JSONObject.remove on an absent key does nothing,
		// so no has() check is needed.
		responseJson.remove("blockingID");
		responseJson.remove("targetEnvironment");
		responseJson.remove("adlmstatus");
		responseJson.remove("event_timing");
		responseJson.remove("appsMap");
		responseJson.remove("devScopeId");
		responseJson.remove("targetScopeId");
		
		return responseJson;
	}
}

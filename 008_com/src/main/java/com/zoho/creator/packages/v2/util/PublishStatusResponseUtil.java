/*
 * Builds the client-facing publish status for one application's copy in a given environment.
 * getPublishStatusResponse resolves the environment app and reads its Installation_App_Progress
 * row joined with Installation_Error_Info. It loads the stored publish info JSON from the error
 * file path and passes it through initResponse and then transformIntoClientResponse, both of which
 * edit the same JSONObject in place. transformIntoClientResponse picks its edits by progress
 * status, replaces app ids, user ids and epoch millis with names, an email and dates in the
 * current user's time zone, and strips internal keys before returning.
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
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublishStatusResponseUtil {

	private static final Logger LOGGER = Logger.getLogger(PublishStatusResponseUtil.class.getName());
	
	/**
	 * Returns null when the progress row exists but has no related error file path, and throws a
	 * bare Exception when the target app has no progress row at all.
	 */
	public static JSONObject getPublishStatusResponse(String productionAppLinkName, String environmentLinkName) throws Exception {
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		String targetAppLinkName = EnvironmentUtil.getEnvironmentAppLinkName(productionAppLinkName, environmentLinkName);
		Long targetAppId = mmb.getApplication(targetAppLinkName).getApplicationId();
		
		SelectQuery selQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
		
		selQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
		selQuery.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));
		selQuery.addSelectColumn(new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID"));
		
		selQuery.addSelectColumn(new Column("Installation_Error_Info", "BLOCKING_APPLICATION_ID"));
		selQuery.addSelectColumn(new Column("Installation_Error_Info", "ZFS_ERROR_FILE_PATH"));
		
		// Adds the join from getReversedBlockingApplicationIdJoin so the Installation_Error_Info
		// columns come back in the same DataObject as the progress row.
		selQuery.addJoin(Installation_App_Progress.getReversedBlockingApplicationIdJoin(1));
		selQuery.setCriteria(ZCCriteria.get(new Column("Installation_App_Progress","APPLICATION_ID"),targetAppId,0));
		
		DataObject dataObject = DataAccess.get(selQuery);
		
		Row appProgressRow = dataObject.getRow("Installation_App_Progress");
		JSONObject responseJson = null;
		
		if(appProgressRow != null) {
			// The cast unboxes an Integer from the row; a missing STATUS value would throw
			// NullPointerException here.
			int status = (int) appProgressRow.get("STATUS");
			// Looks up the error-info row linked to this progress row; it is null when the join
			// matched nothing, which leads to the null return below.
			Row installationErrorInfoRow = dataObject.getRow("Installation_Error_Info", appProgressRow);
			String zfsFilePath = null;
			if(installationErrorInfoRow != null) {
				 zfsFilePath = (String) installationErrorInfoRow.get("ZFS_ERROR_FILE_PATH");
			}
			if(zfsFilePath != null) {
				// The publish info read from the stored file becomes the response body; every
				// later step edits this object.
				responseJson = ADLMLogUtil.fetchPublishInfo(zfsFilePath);
				// The comparison is case-sensitive against the lowercased type value, so a link
				// name in any other case counts as not development.
				boolean isDevCreation = EnvironmentUtil.EnvironmentType.DEVELOPMENT.getStringValue().toLowerCase().equals(environmentLinkName);
				initResponse(environmentLinkName, responseJson, isDevCreation);
				responseJson = transformIntoClientResponse(responseJson, status, isDevCreation);
				return responseJson;
			}
			else {
				return null;
			}
		}else {
			// The {0} placeholder is filled with the target app link name passed to the logger.
			String loggerMsgbuf = ADLMLogUtil.ADLMLoggerErrPrefix.OPR+"Exception Occurred Application {0} entry is missing in Installation App Progress Table";
			LOGGER.log(Level.SEVERE, loggerMsgbuf, targetAppLinkName);
			throw new Exception(); //NO I18N
		}
	}
	
	/**
	 * For a development creation, drops packages, initiated_by and initiated_date_time, so the
	 * later steps that read those keys only run for non-development responses.
	 */
	public static void initResponse(String environmentLinkName, JSONObject responseJson, boolean isDevCreation) {
		if(isDevCreation) {
			if( responseJson.has("packages")) {
				responseJson.remove("packages");
			}
			if( responseJson.has("initiated_by")) {
				responseJson.remove("initiated_by");
			}
			if( responseJson.has("initiated_date_time")) {
				responseJson.remove("initiated_date_time");
			}
		}
	}
	
	/**
	 * One metadata lookup fills both caches, so asking for the link name after the display name of
	 * the same app costs no second fetch.
	 */
	public static void fillAppNamesInMap(Long appId, HashMap<Long,String> tempAppIDvsAppName, HashMap<Long,String> tempAppIDvsAppLinkName) throws Exception {
		ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appId);
		tempAppIDvsAppName.put(appId, zcApplication.getApplicationName());
		tempAppIDvsAppLinkName.put(appId, zcApplication.getApplicationLinkName());
	}
	
	public static JSONObject transformIntoClientResponse(JSONObject responseJson, int status, boolean isDevCreation) throws Exception {
		HashMap<Long,String> tempAppIDvsAppName = new HashMap<Long,String>();
		HashMap<Long,String> tempAppIDvsAppLinkName = new HashMap<Long,String>();
		
		// Both lookups share the two maps and fill them together; checked exceptions are wrapped
		// in RuntimeException because Function cannot throw them.
		Function<Long, String> getAppDisplayName = (appID) -> {
			if(!tempAppIDvsAppName.containsKey(appID)) {
				try {
					fillAppNamesInMap(appID, tempAppIDvsAppName, tempAppIDvsAppLinkName);
				}catch(Exception e) {
					throw new RuntimeException(e);
				}
			}
			return tempAppIDvsAppName.get(appID);
		};
		
		Function<Long, String> getAppLinkName = (appID) -> {
			if(!tempAppIDvsAppLinkName.containsKey(appID)) {
				try {
					fillAppNamesInMap(appID, tempAppIDvsAppName, tempAppIDvsAppLinkName);
				}catch(Exception e) {
					throw new RuntimeException(e);
				}
			}
			return tempAppIDvsAppLinkName.get(appID);
		};
		
		// Formats with SimpleDateFormat's default pattern and locale; TimeZone.getTimeZone falls
		// back to GMT for an unrecognised zone ID, so 0 millis with an unknown zone renders as
		// midnight on 1 January 1970.
		BiFunction<Long,String,String> getDateTimeString = (timeMillis, timeZone) -> {
			Date date = new Date(timeMillis);
			SimpleDateFormat df = new SimpleDateFormat();
			df.setTimeZone(TimeZone.getTimeZone(timeZone));
			return df.format(date);
		};
		
		JSONArray pkgJArray = null;
		CreatorUser currentCreatorUser = CreatorIAMUtil.getCurrentUser();
		
		// For non-development responses initiated_by holds a user id; getLong throws if the key is
		// absent, and the id is swapped for that user's primary email.
		if(!isDevCreation) {
			Long zuid = responseJson.getLong("initiated_by");
			CreatorUser userObj = CreatorIAMUtil.getIAMUserObject(zuid);
			responseJson.put("initiated_by", userObj.getPrimaryEmail());
		}
		// The three status branches are exclusive; a development creation with the scheduled
		// status skips the first branch and is tested against the error and migration values
		// instead.
		if(!isDevCreation && status == EnvironmentUtil.ProgressInfo.SCHEDULED.getValue()) {
			// The direct cast expects the value to be stored as a Long; an Integer would throw
			// ClassCastException.
			Long timeMillis = (Long) responseJson.get("scheduled_date_time");
			String scheduleTime = getDateTimeString.apply(timeMillis, currentCreatorUser.getTimezone());
			responseJson.put("scheduled_date_time",scheduleTime);
		}else if(status == EnvironmentUtil.ProgressInfo.ERROR.getValue() || status == EnvironmentUtil.DevAppStatus.ERROR.getValue()) {
			// An error response must carry error_summary; its optional appid is swapped for
			// appname and applinkname.
			JSONObject errorSummary = responseJson.getJSONObject("error_summary");
			if(errorSummary.has("appid")) {
				Long summaryAppID = errorSummary.getLong("appid");
				errorSummary.put("appname", getAppDisplayName.apply(summaryAppID));
				errorSummary.put("applinkname", getAppLinkName.apply(summaryAppID));
				errorSummary.remove("appid");
			}
			if(!isDevCreation) {
				// Only non-development responses still hold initiated_date_time, since
				// initResponse removed it otherwise.
				Long initiatedMillis = responseJson.getLong("initiated_date_time");
				String dateTimeString = getDateTimeString.apply(initiatedMillis, currentCreatorUser.getTimezone());
				responseJson.put("initiated_date_time",dateTimeString);
			}
		}else if( status == EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS.getValue()) {
			// The app ids in app_id_list are passed to PackageUtil.dataMigrationProcess, and its
			// schedule data is returned to the client under data_migration.
			JSONArray appIds = responseJson.getJSONArray("app_id_list");
			PublishScheduleData publishScheduleData = PackageUtil.dataMigrationProcess(appIds);
			JSONArray scheduleData = publishScheduleData.getScheduleData();
			responseJson.put("data_migration",scheduleData);
		}
		// Packages are rewritten only for non-development responses; inside each package, every
		// appversions entry has appid replaced by appname and applinkname.
		pkgJArray = !isDevCreation && responseJson.has("packages")?responseJson.getJSONArray("packages"):null;
		
		if(pkgJArray != null) {
			for(int pkgIndex = 0; pkgIndex < pkgJArray.length(); pkgIndex++) {
				JSONObject eachPkgObj = pkgJArray.getJSONObject(pkgIndex);
				JSONArray appVersionJArray = eachPkgObj.has("appversions")?eachPkgObj.getJSONArray("appversions"):null;
				if(appVersionJArray != null) {
					for(int appVersionIndex = 0; appVersionIndex < appVersionJArray.length(); appVersionIndex++) {
						JSONObject eachAppVer = appVersionJArray.getJSONObject(appVersionIndex);
						Long appID = eachAppVer.getLong("appid");
						eachAppVer.put("appname", getAppDisplayName.apply(appID));
						eachAppVer.put("applinkname", getAppLinkName.apply(appID));
						eachAppVer.remove("appid");
					}
				}	
			}
		}
		// These internal keys are removed whatever the status; org.json's remove simply returns
		// null for a key that is not present.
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

/*
 * Serves a fetch that reports publish progress for the environment copy of a production app. fetch
 * requires the caller to be an account admin or an environment developer of the app. It then reads
 * the copy's Installation_App_Progress row together with its Installation_Error_Info row and loads
 * a stored summary from that row's ZFS_ERROR_FILE_PATH through ADLMLogUtil. initResponse trims the
 * summary and transformIntoClientResponse rewrites it, both steered by whether the environment
 * link name marks development app creation. Exceptions other than ICRESTException are logged with
 * the OPR prefix and this class's tag and become GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs.environmentapps;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Installation_App_Progress;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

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

public class PublishStatusResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(PublishStatusResource.class.getName());
	/**
	 * Placed after the OPR error prefix in both error log messages of this class.
	 */
	private static final String LOG_FEATURE_TAG = "_PUBLISH_SUMMARY_";
	
	/**
	 * Returns null, not an error, when the progress row has no linked error info row or that row
	 * has no file path. A missing progress row is logged and ends as GENERAL_ERROR.
	 */
	@Override
	public ResourceObject fetch(ICRESTUri uri, String environmentLinkName) throws ICRESTException {
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			String productionAppLinkName = (String)uri.getParentIdentifier();
			Long prodAppId = mmb.getApplication(productionAppLinkName).getApplicationId();
			
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			// Permission is checked against the production app ID, not the environment app that is
			// queried below.
			boolean isOperationPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.is_Environment_Developer_Of_The_App(prodAppId, loginUserID);
			if(!isOperationPermitted){
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			
			// The environment copy's link name is derived from both link names, and the copy's ID
			// is the key the query filters on.
			String targetAppLinkName = EnvironmentUtil.getEnvironmentAppLinkName(productionAppLinkName, environmentLinkName);
			Long targetAppId = mmb.getApplication(targetAppLinkName).getApplicationId();
			JSONObject responseJson = null;

			SelectQuery selQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
			selQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
			selQuery.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));
			selQuery.addSelectColumn(new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID"));
			selQuery.addSelectColumn(new Column("Installation_Error_Info", "BLOCKING_APPLICATION_ID"));
			selQuery.addSelectColumn(new Column("Installation_Error_Info", "ZFS_ERROR_FILE_PATH"));
			// The join brings Installation_Error_Info rows into the same DataObject so that the
			// columns selected from that table are returned. The criteria keep only progress rows
			// whose APPLICATION_ID equals targetAppId.
			selQuery.addJoin(Installation_App_Progress.getReversedBlockingApplicationIdJoin(1));
			selQuery.setCriteria(CDACriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), targetAppId, 0));

			DataObject dataObject = DataAccess.get(selQuery);
			Row appProgressRow = dataObject.getRow("Installation_App_Progress");
			if(appProgressRow == null)
			{
				String loggerMsgbuf = ADLMLogUtil.ADLMLoggerErrPrefix.OPR +  LOG_FEATURE_TAG + "Exception Occurred Application {0} entry is missing in Installation App Progress Table";
				LOGGER.log(Level.SEVERE, loggerMsgbuf, targetAppLinkName);
                // This bare Exception falls to the generic catch, so the client sees GENERAL_ERROR
                // while the log names the app.
                throw new Exception();
			}
			
			// The raw STATUS is later compared against both ProgressInfo and DevAppStatus values.
			int status = (int)appProgressRow.get("STATUS");

			// Picks the error info row tied to this progress row. If there is none, zfsFilePath
			// stays null and fetch returns null.
			Row installationErrorInfoRow = dataObject.getRow("Installation_Error_Info", appProgressRow);
			String zfsFilePath = null;

			if (installationErrorInfoRow != null) {
				zfsFilePath = (String) installationErrorInfoRow.get("ZFS_ERROR_FILE_PATH");
			}

			if (zfsFilePath == null) {
				return null;
			}

			responseJson = ADLMLogUtil.fetchPublishInfo(zfsFilePath);
			// Order matters here. initResponse removes packages, initiated_by and
			// initiated_date_time for development creation before the transform runs, and the
			// transform reads those keys only when isDevCreation is false.
			boolean isDevCreation = getContext(environmentLinkName);
			initResponse(environmentLinkName, responseJson, isDevCreation);
			responseJson = transformIntoClientResponse(responseJson, status, isDevCreation);
			return new DefaultResourceObject(responseJson);
		}
		catch (ICRESTException  e)
		{
			throw e;
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR +  LOG_FEATURE_TAG + "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	/**
	 * True only when the link name equals the DEVELOPMENT type's string value in lower case. The
	 * link name itself is not lowered, so a mixed-case link name gives false.
	 */
	private boolean getContext(String environmentLinkName){
		return EnvironmentUtil.EnvironmentType.DEVELOPMENT.getStringValue().toLowerCase().equals(environmentLinkName);
	}
	
	/**
	 * The has checks keep removal from failing when a summary lacks one of these keys.
	 */
	private void initResponse(String environmentLinkName, JSONObject responseJson, boolean isDevCreation){
		if(isDevCreation){
			if (responseJson.has("packages")) {
				responseJson.remove("packages");
			}
			if (responseJson.has("initiated_by")) {
				responseJson.remove("initiated_by");
			}
			if (responseJson.has("initiated_date_time")) {
				responseJson.remove("initiated_date_time");
			}
		}
	}
	
	/**
	 * Fills both caches from one application lookup, so each app ID is resolved at most once,
	 * whichever cache asks first.
	 */
	private void fillAppNamesInMap(Long appId, HashMap<Long, String> tempAppIDvsAppName, HashMap<Long, String> tempAppIDvsAppLinkName) throws Exception
	{
		ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appId);
		tempAppIDvsAppName.put(appId, zcApplication.getApplicationName());
		tempAppIDvsAppLinkName.put(appId, zcApplication.getApplicationLinkName());
	}
	
	/**
	 * Rewrites the summary in place for the client. Zuids become email addresses, millisecond
	 * times become strings in the current user's time zone, app IDs become names and link names,
	 * and internal keys are removed.
	 */
	private JSONObject transformIntoClientResponse(JSONObject responseJson, int status, boolean isDevCreation) throws Exception {
		HashMap<Long, String> tempAppIDvsAppName = new HashMap<Long, String>();
		HashMap<Long, String> tempAppIDvsAppLinkName = new HashMap<Long, String>();
		
		// Function cannot throw checked exceptions, so lookup failures are wrapped in
		// RuntimeException. That exception reaches fetch's generic catch and becomes
		// GENERAL_ERROR.
		Function<Long, String> getAppDisplayName = appID -> {
			if (!tempAppIDvsAppName.containsKey(appID)) {
				try {
					fillAppNamesInMap(appID, tempAppIDvsAppName, tempAppIDvsAppLinkName);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
			return tempAppIDvsAppName.get(appID);
		};
		
		Function<Long, String> getAppLinkName = appID -> {
			if (!tempAppIDvsAppLinkName.containsKey(appID)) {
				try {
					fillAppNamesInMap(appID, tempAppIDvsAppName, tempAppIDvsAppLinkName);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
			return tempAppIDvsAppLinkName.get(appID);
		};
		
		// SimpleDateFormat with no pattern uses the default pattern and locale. Only the time zone
		// is set, and TimeZone.getTimeZone falls back to GMT for an unrecognized ID.
		BiFunction<Long, String, String> getDateTimeString = (timeMillis , timeZone) -> {
			Date date = new Date(timeMillis);
			SimpleDateFormat df = new SimpleDateFormat();
			df.setTimeZone(TimeZone.getTimeZone(timeZone));
			return df.format(date);
		};
		
		JSONArray pkgJArray = null;	
		CreatorUser currentCreatorUser = CreatorIAMUtil.getCurrentUser();
		if(!isDevCreation)
		{
			// For a publish, initiated_by holds a zuid and is replaced by that user's primary
			// email.
			Long zuid = (Long) responseJson.getLong("initiated_by");
			CreatorUser userObj = CreatorIAMUtil.getIAMUserObject(zuid);
			responseJson.put("initiated_by", userObj.getPrimaryEmail());
		}

		// The branches are exclusive. SCHEDULED, for a publish only, formats scheduled_date_time.
		// Either ERROR value resolves the error summary's app and, for a publish, formats
		// initiated_date_time. MIGRATIONINPROGRESS attaches migration schedule data for
		// app_id_list.
		if(!isDevCreation && status == EnvironmentUtil.ProgressInfo.SCHEDULED.getValue()) 
		{
			Long timeMillis = (Long) responseJson.get("scheduled_date_time");
			String scheduleTime = getDateTimeString.apply(timeMillis, currentCreatorUser.getTimezone());
			responseJson.put("scheduled_date_time", scheduleTime);
		}
		else if (status == EnvironmentUtil.ProgressInfo.ERROR.getValue() || status == EnvironmentUtil.DevAppStatus.ERROR.getValue()) {
			JSONObject errorSummary = responseJson.getJSONObject("error_summary");
			// appid is replaced by appname and applinkname. A summary without appid is left as it
			// is.
			if (errorSummary.has("appid")) {
				Long summaryAppID = errorSummary.getLong("appid");
				errorSummary.put("appname", getAppDisplayName.apply(summaryAppID));
				errorSummary.put("applinkname", getAppLinkName.apply(summaryAppID));
				errorSummary.remove("appid");
			}
			if(!isDevCreation){
				Long initiatedMillis = responseJson.getLong("initiated_date_time");
				String dateTimeString = getDateTimeString.apply(initiatedMillis, currentCreatorUser.getTimezone());
				responseJson.put("initiated_date_time", dateTimeString);
			}
		}
		else if(status == EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS.getValue()){
			JSONArray appIds = responseJson.getJSONArray("app_id_list");
			PublishScheduleData publishScheduleData = PackageUtil.dataMigrationProcess(appIds);
	        JSONArray scheduleData = publishScheduleData.getScheduleData();
	        responseJson.put("data_migration", scheduleData);
		}
		// Package entries are rewritten only for a publish. Each appversions entry gets the same
		// appid-to-name rewrite as the error summary and shares the same caches, so an app that
		// appears in several packages is looked up once.
		pkgJArray = !isDevCreation && responseJson.has("packages") ? responseJson.getJSONArray("packages") : null;
		if (pkgJArray != null) {
			for(int pkgIndex = 0; pkgIndex < pkgJArray.length(); pkgIndex++) {
				JSONObject eachPkgObj = pkgJArray.getJSONObject(pkgIndex);
				JSONArray appVersionJArray = eachPkgObj.has("appversions") ? eachPkgObj.getJSONArray("appversions") : null;
			if (appVersionJArray != null) {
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

		// Removing Un-Necessary Keys
		responseJson.remove("blockingID");
		// JSONObject.remove returns null for an absent key without failing, so these keys need not
		// be present.
		responseJson.remove("targetEnvironment");
		responseJson.remove("adlmstatus");
		responseJson.remove("event_timing");
		responseJson.remove("appsMap");
		return responseJson;
	}
}

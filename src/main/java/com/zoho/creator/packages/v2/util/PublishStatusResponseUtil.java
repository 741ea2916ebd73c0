/*
 * Builds the JSON a client sees for an app's publish or installation status.
 * getPublishStatusResponse maps the production link name and environment to the environment app,
 * and loads its Installation_App_Progress row joined with its Installation_Error_Info row. It
 * reads the stored publish info from the path in ZFS_ERROR_FILE_PATH, and for private-share
 * managed apps adds the developer's email. transformIntoClientResponse then rewrites that JSON in
 * place: it formats timestamps in the current user's timezone, swaps app ids for names, expands
 * error components and strips internal keys. getInstallationErrorInfoFileJson returns the stored
 * JSON without any of these changes.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Installation_App_Progress;
import com.zoho.creator.environment.AppsDictionary;
import com.zoho.creator.environment.AppsDictionaryImpl;
import com.zoho.creator.environment.EnvironmentAppsDictionaryImpl;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Exception.DSErrorDetails;
import com.zoho.creator.packages.v2.Exception.ErrorComponent;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.BiFunction;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections4.SetUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PublishStatusResponseUtil {
    /**
     * Used only to report a missing progress row.
     */
    private static final Logger LOGGER = Logger.getLogger(PublishStatusResponseUtil.class.getName());

    /**
     * Returns null when no Installation_Error_Info row is joined to the progress row, or when that
     * row's file path is null. Throws when the app has no progress row at all. includeScript is
     * passed through so the script details of a script error are added only on request.
     */
    public static JSONObject getPublishStatusResponse(String productionAppLinkName, String environmentLinkName, boolean includeScript) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        String targetAppLinkName = EnvironmentUtil.getEnvironmentAppLinkName(productionAppLinkName, environmentLinkName);
        // Progress rows are keyed by application id, so the environment app's link name is
        // resolved to its id before querying.
        Long targetAppId = mmb.getApplication(targetAppLinkName).getApplicationId();

        // A single query brings both the progress row and its error row into one DataObject.
        DataObject dataObject = getIAP_IEI_DataObject(targetAppId);

        // Application should be part of the Installation_App_Progress table
        Row appProgressRow = dataObject.getRow("Installation_App_Progress");
        if (appProgressRow == null) {
            // The same text is logged, with the target link name in place of {0}, and used as the
            // thrown exception's message.
            String loggerMsgbuf = ADLMLogUtil.ADLMLoggerErrPrefix.OPR +
                    "Exception Occurred Application {0} entry is missing in Installation App Progress Table";
            LOGGER.log(Level.SEVERE, loggerMsgbuf, targetAppLinkName);
            throw new Exception(loggerMsgbuf);
        }

        // STATUS is read before the early returns because both the old-model check and the branch
        // chosen in transformIntoClientResponse depend on it.
        int status = (int) appProgressRow.getInt("STATUS");

        // Passing the progress row limits the lookup to the error row joined to it, not just any
        // Installation_Error_Info row in the DataObject.
        var installationErrorInfoRow = dataObject.getRow("Installation_Error_Info", appProgressRow);

        if (installationErrorInfoRow == null) {
            return null;
        }

        String zfsFilePath = (String) installationErrorInfoRow.getString("ZFS_ERROR_FILE_PATH");

        if (zfsFilePath == null) {
            return null;
        }

        // Every later step mutates this same object, so the stored file content is reshaped rather
        // than copied.
        JSONObject responseJson = ADLMLogUtil.fetchPublishInfo(zfsFilePath);

        if(DevZoneWebAppUtil.isManagedApp(targetAppId)) {

            boolean isEnvironmentsEnabled = EnvironmentUtil.isEnvironmentEnabledForApp(targetAppId);
            // The developer app and installation source are looked up by production app id, so an
            // environment copy is first mapped to its production app.
            long targetProductionAppId = isEnvironmentsEnabled ? EnvironmentUtil.getProductionAppID(targetAppId) : targetAppId;
            long developerAppId = PackageUtil.getDeveloperAppId(targetProductionAppId);
            long developerSpaceId = PackageUtil.getDeveloperScopeId(developerAppId);
            int installationSource = PackageUtil.getInstallationSource(targetProductionAppId);

            // Only apps installed through a private share get developed_by, the super admin email
            // of the developer's space.
            if (installationSource == EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal()) {

                responseJson.put("developed_by", AppCreatorUtil.getZohoCreatorBeanST(String.valueOf(developerSpaceId)).getSuperAdminEmail());
            }
        }

        // True only when the environment is the default development one and STATUS equals
        // DevAppStatus.ERROR. In that case packages, initiated_by and initiated_date_time are
        // dropped from the response.
        boolean isOldModelDevCreation = EnvironmentUtil.EnvironmentType.DEVELOPMENT.getDefaultEnvLinkName().equals(environmentLinkName) && status == EnvironmentUtil.DevAppStatus.ERROR.getValue();
        transformIntoClientResponse(responseJson, status, isOldModelDevCreation, includeScript);
        return responseJson;
    }
    
    /**
     * Unlike getPublishStatusResponse, adds no managed-app details and does not reshape the stored
     * JSON.
     */
    public static JSONObject getInstallationErrorInfoFileJson(Long targetAppId) throws Exception{
    	String zfsFilePath	=	getInstallationErrorInfoFilePath(targetAppId);
    	return ADLMLogUtil.fetchPublishInfo(zfsFilePath);
    }
    
    private static DataObject getIAP_IEI_DataObject(Long targetAppId) throws Exception
    {
        // Progress row of the application joined with its Installation_Error_Info row
        SelectQuery selQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
        selQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
        selQuery.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));
        selQuery.addSelectColumn(new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID"));
        // The error row is reached through BLOCKING_APPLICATION_ID. That column is selected on
        // both tables so the DataObject can relate the two rows.
        selQuery.addJoin(Installation_App_Progress.getReversedBlockingApplicationIdJoin(1));
        selQuery.addSelectColumn(new Column("Installation_Error_Info", "BLOCKING_APPLICATION_ID"));
        selQuery.addSelectColumn(new Column("Installation_Error_Info", "ZFS_ERROR_FILE_PATH"));
        // Restricts the result to the progress row of targetAppId and whatever error row joins to
        // it.
        selQuery.setCriteria(ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"),targetAppId, 0));
        return DataAccess.get(selQuery);
    }
    
    /**
     * Shares the query with getPublishStatusResponse but returns only the stored file path.
     */
    private static String getInstallationErrorInfoFilePath(Long targetAppId) throws Exception{
    	DataObject dataObject = getIAP_IEI_DataObject(targetAppId);
    	Row appProgressRow = dataObject.getRow("Installation_App_Progress");
    	Row installationErrorInfoRow = dataObject.getRow("Installation_Error_Info", appProgressRow);
    	String zfsFilePath = (String) installationErrorInfoRow.getString("ZFS_ERROR_FILE_PATH");
    	return zfsFilePath;
    }

    /**
     * Keys are handled in a fixed order: old-model removals, then the status-specific branch, then
     * initiated_by, then packages, then internal keys. The removals must come first so dropped
     * keys are not converted later.
     */
    private static void transformIntoClientResponse(JSONObject responseJson, int status, boolean isOldModelDevCreation, boolean includeScript) throws Exception {

        // Builds a new SimpleDateFormat on each call, which uses the default pattern and locale
        // and shows the instant in the given timezone.
        BiFunction<Long, String, String> getDateTimeString = (timeMillis, timeZone) -> {
            Date date = new Date(timeMillis);
            SimpleDateFormat df = new SimpleDateFormat();
            df.setTimeZone(TimeZone.getTimeZone(timeZone));

            return df.format(date);
        };

        var currentCreatorUser = CreatorIAMUtil.getCurrentUser();
        // Starts empty. Ids are added through extend only as the response needs them, so names
        // load in batches.
        var appsDictionary = (AppsDictionary) new EnvironmentAppsDictionaryImpl(SetUtils.emptySet(), true);

        if (isOldModelDevCreation) {

            responseJson.remove("packages");
            responseJson.remove("initiated_by");
            responseJson.remove("initiated_date_time");
        }

        // For a scheduled publish, the millisecond scheduled_date_time is replaced by a formatted
        // string in the current user's timezone.
        if (status == EnvironmentUtil.ProgressInfo.SCHEDULED.getValue()) {

            Long timeMillis = (Long) responseJson.get("scheduled_date_time");
            String scheduleTime = getDateTimeString.apply(timeMillis, currentCreatorUser.getTimezone());

            responseJson.put("scheduled_date_time", scheduleTime);
        } else if (EnvironmentUtil.ProgressInfo.isErrorStatus(status)) {

            // Error statuses need an error_summary object, since getJSONObject throws without one.
            // The ds_error_component block below also writes into it.
            var errorSummary = responseJson.getJSONObject("error_summary");

            // The raw appid is replaced with the app's display name and link name.
            if (errorSummary.has("appid")) {

                Long summaryAppID = errorSummary.getLong("appid");
                appsDictionary.extend(Set.of(summaryAppID));

                // Falls back to a plain dictionary for an app the environment dictionary could not
                // load. After this, appsDictionary is no longer an EnvironmentAppsDictionaryImpl,
                // so the DEV/STAGE creation branch below then builds its own environment dictionary.
                if (!appsDictionary.isAppLoaded(summaryAppID) && !EnvironmentUtil.isEnvironmentEnabledForApp(summaryAppID)) {

                    appsDictionary = new AppsDictionaryImpl(Set.of(summaryAppID), true);
                }

                errorSummary.put("appname", appsDictionary.getAppDisplayName(summaryAppID));
                errorSummary.put("applinkname", appsDictionary.getAppLinkName(summaryAppID));
                errorSummary.remove("appid");
            }
            // initiated_date_time is formatted only for error statuses. For other statuses it
            // stays in milliseconds unless the old-model step removed it.
            if (responseJson.has("initiated_date_time")) {

                Long initiatedMillis = responseJson.getLong("initiated_date_time");
                String dateTimeString = getDateTimeString.apply(initiatedMillis, currentCreatorUser.getTimezone());

                responseJson.put("initiated_date_time", dateTimeString);
            }
            // The stored component is parsed with Gson. The TypeToken keeps the
            // CreatorComponentType type argument, which a plain class literal would lose. Its
            // details are merged into error_summary and the raw key is removed.
            if (responseJson.has("ds_error_component")) {

                String dsErrCompJsonStr = responseJson.getJSONObject("ds_error_component").toString();

                ErrorComponent<PackageConstants.CreatorComponentType> dsErrComp = new Gson().fromJson(
                        dsErrCompJsonStr, new TypeToken<ErrorComponent<PackageConstants.CreatorComponentType>>() {}.getType());
                var dsErrorDetails = DSErrorDetails.getInstance(dsErrComp);

                errorSummary.put("is_comp_deleted", dsErrorDetails.isComponentDeleted());
                errorSummary.put("error_msg", dsErrorDetails.getFullErrorMessage());
                errorSummary.put("component_details", dsErrorDetails.getComponentsArray());
                errorSummary.put("solution", dsErrorDetails.getSolution());

                // The script line number, version and text are added only when the caller asked
                // for the script.
                if (includeScript) {

                    errorSummary.put("error_line_no", dsErrorDetails.getErrorLineNumber());
                    errorSummary.put("script_version", dsErrorDetails.getErrorScriptVersion());
                    errorSummary.put("script", dsErrorDetails.getErrorScript());
                }

                responseJson.remove("ds_error_component");
            }
        } else if (status == EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS.getValue() || status == EnvironmentUtil.ProgressInfo.MIGRATIONERROR.getValue()) {

            // For migration statuses, app_id_list is passed to the data migration lookup, and its
            // schedule data is returned as data_migration along with the raw status.
            JSONArray appIds = responseJson.getJSONArray("app_id_list");
            PublishScheduleData publishScheduleData = PackageUtil.dataMigrationProcess(appIds);
            JSONArray scheduleData = publishScheduleData.getScheduleData();

            responseJson.put("data_migration", scheduleData);
            responseJson.put("status_type", status);
        }

        // Runs for every status: the stored zuid is replaced with that user's primary email.
        if (responseJson.has("initiated_by")) {

            Long zuid = responseJson.getLong("initiated_by");
            CreatorUser userObj = CreatorIAMUtil.getIAMUserObject(zuid);

            responseJson.put("initiated_by", userObj.getPrimaryEmail());
        }

        if (responseJson.has("packages")) {

            JSONArray pkgJArray = responseJson.getJSONArray("packages");
            // All ids are collected first so the dictionary loads them in one extend call before
            // any names are read.
            Set<Long> appIds = getAppIds(pkgJArray);
            appsDictionary.extend(appIds);

            // When no operation key is present, the DEFAULT operation's int value is used.
            LoggingEngine.Operation operation = LoggingEngine.Operation.get(responseJson.optInt("operation", LoggingEngine.Operation.DEFAULT.getIntValue()));

            if (operation == LoggingEngine.Operation.DEV_CREATION || operation == LoggingEngine.Operation.STAGE_CREATION) {

                // The key is removed here and again below. pkgJArray still points to the array, so
                // the loop can read it after removal.
                responseJson.remove("packages");

                // The shared dictionary is reused only while it is still the environment kind.
                // After the plain-dictionary fallback above, a new environment dictionary is built
                // over the package app ids.
                EnvironmentAppsDictionaryImpl envAppsDictionary = appsDictionary instanceof EnvironmentAppsDictionaryImpl ? (EnvironmentAppsDictionaryImpl) appsDictionary : new EnvironmentAppsDictionaryImpl(appIds, true);
                // One DataObject holds the progress rows of all package apps, and each app's row
                // is picked from it inside the loop.
                DataObject iap_DO = EnvironmentUtil.getInstallationAppProgressDataObject(appIds.toArray(Long[]::new));
                EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
                // Development creation keys progress by the development environment's sequence,
                // and stage creation by the deployable environment's sequence.
                int envSeqNo = operation == LoggingEngine.Operation.DEV_CREATION ? envMeta.getDevelopmentEnvironment().getSequence() : envMeta.getDeployableEnvironment().getSequence();

                JSONArray envCreationStatusArray = new JSONArray();

                // Flattens packages and their appversions into one array. For example, packages
                // with 2 and 1 appversions give 3 entries, and a package without appversions adds
                // none.
                for (int pkgIndex = 0; pkgIndex < pkgJArray.length(); pkgIndex++) {

                    JSONObject eachPkgObj = pkgJArray.getJSONObject(pkgIndex);

                    if (eachPkgObj.has("appversions")) {

                        JSONArray appVersionJArray = eachPkgObj.getJSONArray("appversions");

                        for (int appVersionIndex = 0; appVersionIndex < appVersionJArray.length(); appVersionIndex++) {

                            JSONObject eachAppVer = appVersionJArray.getJSONObject(appVersionIndex);
                            Long appID = eachAppVer.getLong("appid");

                            eachAppVer.put("appname", envAppsDictionary.getAppDisplayName(appID));
                            eachAppVer.put("applinkname", envAppsDictionary.getAppLinkName(appID));

                            Long prodAppId = envAppsDictionary.getProductionAppId(appID);

                            // prod_app_linkname is the link name of the production app that this
                            // environment app maps to.
                            eachAppVer.put("prod_app_linkname", envAppsDictionary.getAppLinkName(prodAppId));

                            JSONObject progressInfo = new JSONObject();
                            Row appProgressRow = iap_DO.getRow("Installation_App_Progress",
                                    ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), appID, 0));

                            // If the sequence were 2, progress_info becomes {"2": STATUS of that
                            // app's progress row}.
                            progressInfo.put(String.valueOf(envSeqNo), (int) appProgressRow.getInt("STATUS"));
                            eachAppVer.put("progress_info", progressInfo);
                            eachAppVer.remove("appid");

                            envCreationStatusArray.put(eachAppVer);
                        }
                    }
                }

                responseJson.remove("packages");
                responseJson.put("env_creation_status", envCreationStatusArray);
            } else {

                // Other operations keep the package structure and only swap each appid for its
                // name and link name in place.
                for (int pkgIndex = 0; pkgIndex < pkgJArray.length(); pkgIndex++) {

                    JSONObject eachPkgObj = pkgJArray.getJSONObject(pkgIndex);

                    if (eachPkgObj.has("appversions")) {

                        JSONArray appVersionJArray = eachPkgObj.getJSONArray("appversions");

                        for (int appVersionIndex = 0; appVersionIndex < appVersionJArray.length(); appVersionIndex++) {

                            JSONObject eachAppVer = appVersionJArray.getJSONObject(appVersionIndex);
                            Long appID = eachAppVer.getLong("appid");

                            eachAppVer.put("appname", appsDictionary.getAppDisplayName(appID));
                            eachAppVer.put("applinkname", appsDictionary.getAppLinkName(appID));
                            eachAppVer.remove("appid");
                        }
                    }
                }
            }
        }

        // Internal keys are stripped for every status. JSONObject.remove on an absent key does
        // nothing.
        responseJson.remove("blockingID");
        responseJson.remove("targetEnvironment");
        responseJson.remove("adlmstatus");
        responseJson.remove("event_timing");
        responseJson.remove("appsMap");
        responseJson.remove("devScopeId");
        responseJson.remove("targetScopeId");
    }

    /**
     * Collects appversion ids across all packages into a set, so an id that appears in several
     * packages counts once. Returns an empty set when no package has appversions.
     */
    private static Set<Long> getAppIds(JSONArray packagesArray) {


        Set<Long> appIds = new HashSet<>();

        for (int pkgIndex = 0; pkgIndex < packagesArray.length(); pkgIndex++) {

            JSONObject eachPkgObj = packagesArray.getJSONObject(pkgIndex);

            if (eachPkgObj.has("appversions")) {

                JSONArray appVersionJArray = eachPkgObj.getJSONArray("appversions");

                for (int appVersionIndex = 0; appVersionIndex < appVersionJArray.length(); appVersionIndex++) {

                    JSONObject eachAppVer = appVersionJArray.getJSONObject(appVersionIndex);

                    appIds.add(eachAppVer.getLong("appid"));
                }
            }
        }

        return appIds;
    }
}

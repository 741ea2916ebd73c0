/*
 * Creates and maintains the per-environment copies of applications: a development app, a stage app
 * and the production app, linked through App_Environment rows. Environment sets can start from
 * scratch, from an imported DS, or by adding existing production apps, in which case the validate
 * methods run first and the schedule methods queue background creation jobs and their initial log
 * notifications. Content moves between apps by exporting a source app to a DS zip and importing it
 * into the target, after which a default package is generated for the development app. Removal and
 * deletion rewrite or drop the related WebApplication, package and installation-progress rows, and
 * removal hands its storage cleanup back to the caller through EnvRemovedAppDetails.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.bric.deletion.preproduction.api.PreProdAppsDeletionApiImpl;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cortex.agent.handoff.HandoffManager;
import com.zoho.creator.cortex.agent.handoff.HandoffRequest;
import com.zoho.creator.cortex.agent.persistence.ConversationDao;
import com.zoho.creator.cortex.agent.persistence.SystemAIAgentDao;
import com.zoho.creator.customapps.marketplace.handlers.CustomAppDeletionValidator;
import com.zoho.creator.deluge.ds.objects.AccountMetaInfo;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSProcessor;
import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.deluge.dszip.MultiAppDSProcessor;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.dszip.bean.EnvironmentContext;
import com.zoho.creator.deluge.dszip.bean.ZDSContext;
import com.zoho.creator.deluge.exception.DSExceptions;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.devzone.util.DevZoneADLMUtil;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.devzone.util.WebAppsUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PaymentWorkflowUtil;
import com.zoho.creator.edit.util.UIHubUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.entitymodel.appcreator.Scheduler_Def_Task_Input;
import com.zoho.creator.environment.EnvironmentAppsDictionaryImpl;
import com.zoho.creator.environment.metaobject.AppDependencyOrder;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.DependentAppsMeta;
import com.zoho.creator.environment.metaobject.DependentAppsMetaImpl;
import com.zoho.creator.environment.metaobject.DeploymentPackageMeta;
import com.zoho.creator.environment.metaobject.EnvDependentAppsMetaImpl;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.InstalledAppDetails;
import com.zoho.creator.environment.metaobject.ZCAdlmAppMeta;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.framework.handlers.orgs.ValidateApplicationResource;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.hybriddeployment.HDUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Exception.UnHandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMAppVersionData;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.ADLMPackageData;
import com.zoho.creator.packages.v2.Logging.ADLMPackagesGridInput;
import com.zoho.creator.packages.v2.Logging.LogMailNotifier;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.installation.DeveloperHost;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.installation.inmemory.PublishMetaBean;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.installation.postProcess.ReportPostInstallProcessor;
import com.zoho.creator.packages.v2.newGenerator.PackageCreationContext;
import com.zoho.creator.packages.v2.packageOperations.Generator;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.solution.util.SolutionsRebrandingUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.creator.verticals.util.ServiceUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import freemarker.template.DefaultObjectWrapper;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.SetUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import zoho.duk.tuple.Triple;

/**
 * Every member is static apart from the nested types, so separate calls share only the
 * generateEnvAppName field. The mutating methods (create, add, remove, delete) do not repeat the
 * checks made by validateAppAddition, validateAppRemoval, validateAppDeletion and
 * validateEnvCreation.
 */
public class CreateEnvAppUtil {
    /**
     * Every log call in this class uses Level.SEVERE, including plain progress messages such as
     * the ZIP DS export and import markers, so the level alone does not signal a failure here.
     */
    private static final java.util.logging.Logger LOGGER = Logger.getLogger(CreateEnvAppUtil.class.getName());
    /**
     * Upper bound on how many distinct apps one add or remove request may touch, counting selected
     * and associated apps together; validateAppAddition and validateAppRemoval reject sizes above
     * it, so 10 apps pass and 11 fail.
     */
    public static final int ADD_TO_ENV_APPS_LIMIT = 10;
    /**
     * Builds an environment app name from a production name and a suffix such as "-" plus an
     * environment link name. Names of up to 35 characters are kept whole and longer ones are cut
     * to their first 35, so a 40-character name with the suffix "-stage" becomes 41 characters;
     * the suffix itself is never shortened.
     */
    public static BiFunction<String, String, String> generateEnvAppName = (prodAppName, envName) -> prodAppName.length() <= 35 ? prodAppName + envName : prodAppName.substring(0, 35) + envName;

    /**
     * Reasons an app cannot be added to environments. validateAppAddition throws the matching
     * exception as soon as any selected or associated app falls under one of them, checking
     * update-in-progress first and cyclic dependencies last.
     */
    private enum AddToEnvIneligibleReason {
        CYCLIC("cyclic"),
        C4_PAYMENT("c4_payment"),
        C5_MANAGED_APP("c5_managed_app"),
        PRIVATE_SHARE_BLOCKED_APP("private_share_blocked_app"),
        UPDATE_IN_PROGRESS("update_in_progress"),
        C6_MANAGED_APP_IN_C5_PACKAGE("c6_app_in_c5_package");

        /**
         * Lower-case token sent to the client as the "reason" custom data. It matches the constant
         * name for every value except C6_MANAGED_APP_IN_C5_PACKAGE, whose token is
         * "c6_app_in_c5_package".
         */
        private final String reasonString;

        AddToEnvIneligibleReason(String reasonString) {
            this.reasonString = reasonString;
        }

        /**
         * Builds a new GENERAL_ERROR exception on each call. All reasons share custom error code
         * 564 and differ only in the reason data, so a caller can attach more custom data, as the
         * CYCLIC case does with appReferences, without affecting later calls.
         */
        public ICRESTException getICRESTException() {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorCode("564");
            icrestException.addCustomData("reason", reasonString);
            return icrestException;
        }
    }

    /**
     * Result of removeAppsFromEnvironment_DB. The database changes are already done when it is
     * returned, while the storage and pivot-report cleanup it carries runs only when
     * processNonReversibleOperations is called; sendAppsRemovedFromEnvEmail reads the kept
     * versions from it.
     */
    public static class EnvRemovedAppDetails {
        /**
         * Development app ids of every removed production app, whether that development app was
         * kept or not; each one's package folder is deleted from file storage.
         */
        Set<Long> developmentAppIds;
        /**
         * Error-info file paths returned by delete_Installation_App_Progress_and_Error_Info_DB,
         * that is, paths no other installation progress entry still refers to.
         */
        Set<String> filesToBeDeleted;
        /**
         * Version reported for each production app in the removal email: a DevVersion when
         * development is kept, a plain Version otherwise.
         */
        Map<Long, PackageUtil.Version> prodAppId_vs_retainedVersion;
        /**
         * Development apps that were kept, i.e. ids present both in devAppIds and in the kept set;
         * pivot report copies are deleted only for these.
         */
        Set<Long> retainedDevelopmentAppIds;

        /**
         * Private, so only removeAppsFromEnvironment_DB builds it. Both setters must run before
         * getRetainedVersion or processNonReversibleOperations, because the map and the kept set
         * start as null.
         */
        private EnvRemovedAppDetails(Set<Long> developmentAppIds, Set<String> filesToBeDeleted) {
            this.developmentAppIds = developmentAppIds;
            this.filesToBeDeleted = filesToBeDeleted;
        }

        public void setProdAppId_vs_retainedVersion(Map<Long, PackageUtil.Version> appId_vs_retainedVersion) {
            this.prodAppId_vs_retainedVersion = appId_vs_retainedVersion;
        }

        public void setRetainedDevelopmentAppIds(Set<Long> retainedDevelopmentAppIds) {
            this.retainedDevelopmentAppIds = retainedDevelopmentAppIds;
        }

        /**
         * Returns null for a production app that was not part of the removal, since the map only
         * holds the removed apps' versions.
         */
        public PackageUtil.Version getRetainedVersion(Long prodAppId) {
            return prodAppId_vs_retainedVersion.get(prodAppId);
        }

        /**
         * Both steps delete data outside the database, so they cannot be undone together with
         * database changes. Neither throws: every failure inside is logged and the remaining work
         * goes on.
         */
        public void processNonReversibleOperations() {
            deleteZFSData();
            deletePivotReportCopies();
        }

        /**
         * Deletes each development app's package folder one at a time, so one failure does not
         * stop the rest, then deletes the collected error files in a single call when there are
         * any.
         */
        public void deleteZFSData() {
            for (Long developmentAppId : developmentAppIds) {
                try {
                    ADLMFileStorageUtil.deleteZFSFolder(ADLMFileStorageUtil.VersionFileNames.PKG_PATH_PREFIX.getFileName(developmentAppId));
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "ADLM ALERT :: Error while deleting folder from ZFS", e);
                }
            }
            if (!filesToBeDeleted.isEmpty()) {
                try {
                    ADLMFileStorageUtil.deleteFromZFS(filesToBeDeleted.toArray(new String[0]));
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "ADLM ALERT :: Error while deleting files from ZFS", e);
                }
            }
        }

        /**
         * Removes the pivot copies of reports in each kept development app; a failure is logged
         * with the app id and the loop moves on to the next app.
         */
        private void deletePivotReportCopies() {
            for (Long retainedDevelopmentAppId : retainedDevelopmentAppIds) {
                try {
                    ReportPostInstallProcessor.deletePivotCopyOfReports(retainedDevelopmentAppId);
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "ADLM ALERT :: Error while deleting Copy Of Pivot Reports for AppId - {0}", new Object[]{retainedDevelopmentAppId});
                    LOGGER.log(Level.SEVERE, " Pivot Copy Deletion Exception ", e);
                }
            }
        }
    }

    /**
     * Creates one new app per configured environment and links them, returning the development
     * app's createAppCore result, or an empty map when no development environment is configured.
     * The production app is created under appName and passes false as the last createAppCore flag;
     * every other app gets "-" plus the environment link name appended and passes true. Stage and
     * production start in SETUP_REQUIRED, development in DEFAULT.
     */
    public static HashMap createEnvAppFromScratch(String appName, String sharedBy, Long loginUserZuid, String formOption, String timeZone, String layoutTypeParam, String formTemplateID, String initialFormName, boolean isPublic, boolean isFromGdrive, boolean notifyZohoOne) throws Exception {
        Iterator<Environment> envList = MetaManagerBeanImpl.getInstance().getEnvironments().getEnvironments();
        LinkedHashMap<Environment, HashMap<String, String>> envApps = new LinkedHashMap<>();
        List<Long> envAppsIds = new ArrayList<>();
        Long baseAppId = null;
        Long developmentAppId = null;
        List<Long> nonDevelopmentApps = new ArrayList<>();
        HashMap returnValue = new HashMap();
        // Every configured environment gets exactly one app; an environment that is neither
        // production nor stage takes the development branch.
        while (envList.hasNext()) {
            Environment envObj = envList.next();
            if (envObj.isProductiontEnvironment()) {
                HashMap resultMap = DashboardApiUtil.createAppCore(appName, sharedBy, loginUserZuid, formOption, timeZone, layoutTypeParam, formTemplateID, initialFormName, isPublic, isFromGdrive, notifyZohoOne, false);
                baseAppId = (Long) resultMap.get("appId");
                // Each entry map holds the new app id and its App_Environment status as strings,
                // the form createNewAppEnvEntry receives; the map keeps environment iteration
                // order.
                envApps.put(envObj, new HashMap<String, String>() {{
                    put("appId", resultMap.get("appId").toString());
                    put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()));
                }});
                // Production and stage ids are collected so they can be locked below; the
                // development app stays out of this list.
                nonDevelopmentApps.add(baseAppId);
            } else {
                // Example: appName "Orders" in an environment with link name "stage" is created as
                // "Orders-stage".
                HashMap resultMap = DashboardApiUtil.createAppCore(generateEnvAppName.apply(appName, "-" + envObj.getLinkName()), sharedBy, loginUserZuid, formOption, timeZone, layoutTypeParam, formTemplateID, initialFormName, isPublic, isFromGdrive, notifyZohoOne, true);
                if (envObj.isStageEnvironment()) {
                    nonDevelopmentApps.add((Long) resultMap.get("appId"));
                    envApps.put(envObj, new HashMap<String, String>() {{
                        put("appId", resultMap.get("appId").toString());
                        put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()));
                    }});
                } else {
                    developmentAppId = (Long) resultMap.get("appId");
                    envApps.put(envObj, new HashMap<String, String>() {{
                        put("appId", resultMap.get("appId").toString());
                        put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue()));
                    }});
                    // The development app's createAppCore result is what the method finally
                    // returns.
                    returnValue = resultMap;
                }
            }
        }
        // updating name, status and usage bucket of the env apps
        envAppsIds.addAll(nonDevelopmentApps);
        // All created apps are fetched in one query so their rows can be edited in a single
        // DataObject and written back with one update.
        envAppsIds.add(developmentAppId);
        SelectQuery selQuery = new SelectQueryImpl(new Table("WebApplication"));
        selQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        selQuery.addSelectColumn(new Column("WebApplication", "STATUS"));
        selQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
        selQuery.addSelectColumn(new Column("WebApplication", "USAGE_BUCKET"));
        selQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), envAppsIds.toArray(), 8));
        DataObject dobj = ZohoCreatorUtil.getPersistence().get(selQuery);
        // Name and PREPRODUCTION bucket are set across the fetched WebApplication rows first, so
        // even apps created with a suffixed name end up displayed as appName. The production row
        // is switched to PRODUCTION afterwards, so this order must stay.
        dobj.set("WebApplication", "APPLICATION_NAME", appName);
        dobj.set("WebApplication", "USAGE_BUCKET", DataModelConstants.UsageBucket.PREPRODUCTION.getIntValue());
        // Only the stage and production rows are locked; the development row keeps the status
        // createAppCore gave it.
        Iterator<Row> rows = dobj.getRows("WebApplication", ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), nonDevelopmentApps.toArray(), 8));
        while (rows.hasNext()) {
            Row eachRow = rows.next();
            eachRow.set("STATUS", DataModelConstants.WebApplicationStatus.LOCKED.getIntValue());
            dobj.updateRow(eachRow);
        }
        // Picks the production row by baseAppId; this bucket override must come after the bulk
        // bucket set above or it would be overwritten.
        Row prodAppRow = dobj.getRow("WebApplication", ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), baseAppId, 0));
        prodAppRow.set("USAGE_BUCKET", DataModelConstants.UsageBucket.PRODUCTION.getIntValue());
        dobj.updateRow(prodAppRow);
        // One update writes the names, buckets and statuses of all created apps together.
        ZohoCreatorUtil.getPersistence().update(dobj);
        // The bean is looked up by sharedBy only to turn the login zuid into the user id needed
        // for the App_Environment and tracker entries.
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
        Long loginUserId = zohoCreatorBean.getUserIdFromZuid(loginUserZuid);
        // Links the environment apps to baseAppId with the statuses chosen above; the development
        // app then gets its default publish-tracking entries tagged CREATE_FROM_SCRATCH.
        EnvironmentUtil.createNewAppEnvEntry(envApps, baseAppId, loginUserId);
        ADLMTrackerUtil.addDefaultEntriesForPublish(developmentAppId, loginUserId, EnvironmentUtil.EnvironmentCreationCase.CREATE_FROM_SCRATCH);
        return returnValue;
    }

    /**
     * Imports a DS through importDSCore and turns the imported app into the development app of a
     * new environment set. In a C6 DevZone account it then schedules stage creation of version
     * 1.0. A response without applicationdetailsjson is treated as a failed import: the response
     * is logged and a RuntimeException is thrown.
     */
    public static JSONObject createEnvAppFromImport(Map<String, Object> responseMap, Long loginUserZuid, Long scopeId, boolean isDSCompatibilityAccept, HttpServletRequest request) throws Exception {
        LOGGER.log(Level.SEVERE, "Inputs for createEnvAppFromImport::: loginUserZuid :: scopeId ::: {0} :: {1} ::", new Object[]{loginUserZuid, scopeId});
        JSONObject responseJSON = DashboardApiUtil.importDSCore(responseMap, loginUserZuid, scopeId, isDSCompatibilityAccept, request);
        if (responseJSON.has("applicationdetailsjson")) {
            Long developmentAppId = responseJSON.getJSONObject("applicationdetailsjson").getLong("applicationid");
            // scheduleStageCreationForDevzone finds the stage app through getNextEnvironmentApp,
            // which depends on the environment entries created in this call, so this call has to
            // come first.
            CreateEnvAppUtil.moveAsDevEnvironmentApp(developmentAppId, loginUserZuid);
            if (DevZoneWorkspaceUtil.isC6DevZoneAccount(scopeId)) {
                // Version number, title and description match the default package text used by
                // sendDevCreationInitialNotification.
                String versionNo = "1.0";
                String versionTitle = "Default Package 1.0";
                String versionDesc = "Package published by default.";
                CreateEnvAppUtil.scheduleStageCreationForDevzone(developmentAppId, String.valueOf(scopeId), loginUserZuid, versionNo, versionTitle, versionDesc);
                responseJSON.getJSONObject("applicationdetailsjson").put("applicationid", developmentAppId);
            }
            return responseJSON;
        } else {
            LOGGER.log(Level.SEVERE, "Exception in createEnvAppFromImport::: loginUserZuid :: scopeId :: {0} :: {1} :: responseJSON :: {2}", new Object[]{loginUserZuid, scopeId, responseJSON});
            throw new RuntimeException("createEnvAppFromImport :: Error in Impot DS Core");
        }
    }

    /**
     * Turns an existing app into the development app of a new environment set. The existing app is
     * renamed with the development suffix and moved to the PREPRODUCTION bucket, while new empty
     * stage and production apps are created with its icon properties and a copy of its root role.
     * The production app takes the existing app's link name, and both new apps take its display
     * name and LOCKED status.
     */
    public static void moveAsDevEnvironmentApp(Long appIdToBeSetAsDevApp, Long loginUserZuid) throws Exception {
        MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

        Iterator<Environment> environmentIterator = metaManagerBean.getEnvironments().getEnvironments();
        List<Environment> envsList = new ArrayList<>();
        environmentIterator.forEachRemaining(envsList::add);
        // Sorting by sequence fixes the creation order. The stage and production branches read
        // importedDsRootRole, which is only assigned in the development branch, so development
        // must sort before them.
        envsList.sort(Comparator.comparingInt(Environment::getSequence));
        LinkedHashMap<Environment, HashMap<String, String>> envApps = new LinkedHashMap<>();
        Long baseAppId = null;
        Long stageAppId = null;
        String developmentAppLinkName = null;
        Roles importedDsRootRole = null;
        String scopeId = AppCreatorUtil.getZohoSpaceId().toString();
        Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginUserZuid);
        List<Long> nonDevelopmentApps = new ArrayList<>();
        ZCApplication appToBeSetAsDevApp = metaManagerBean.getApplication(appIdToBeSetAsDevApp);
        // app icon properties: 16 - name, 15 - type, 17 - theme, 19 - foreground theme
        String iconName = ApplicationProperties.getAppProperty(null, appIdToBeSetAsDevApp, 16);
        String iconType = ApplicationProperties.getAppProperty(null, appIdToBeSetAsDevApp, 15);
        String iconTheme = ApplicationProperties.getAppProperty(null, appIdToBeSetAsDevApp, 17);
        String iconForegroundTheme = ApplicationProperties.getAppProperty(null, appIdToBeSetAsDevApp, 19);
        for (Environment envObj : envsList) {
            if (envObj.isDevelopmentEnvironment()) {
                envApps.put(envObj, new HashMap<String, String>() {{
                    put("appId", appToBeSetAsDevApp.getApplicationId().toString());
                    put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue()));
                }});
                // Example: link name "crm" in an environment with link name "development" becomes
                // "crm-development"; link names over 35 characters are cut as in
                // generateEnvAppName.
                developmentAppLinkName = generateEnvAppName.apply(appToBeSetAsDevApp.getApplicationLinkName(), "-" + envObj.getLinkName());
                UpdateQuery updQry = new UpdateQueryImpl("WebApplication");
                updQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appToBeSetAsDevApp.getApplicationId(), 0));
                updQry.setUpdateColumn("LINK_NAME", developmentAppLinkName);
                // APP_TYPE 6 is the value removeAppsFromEnvironment_DB turns back into 1 for kept
                // apps and writes onto production apps it drops.
                updQry.setUpdateColumn("APP_TYPE", 6);
                updQry.setUpdateColumn("MODIFICATION_DATE", new Timestamp(System.currentTimeMillis()));
                updQry.setUpdateColumn("USAGE_BUCKET", DataModelConstants.UsageBucket.PREPRODUCTION.getIntValue());
                ZohoCreatorUtil.getPersistence().update(updQry);
                ZCAppResource devAppResource = appToBeSetAsDevApp.getResource();
                // The level "1" role is read as the root role and copied to the stage and
                // production apps created below.
                importedDsRootRole = devAppResource.getRoleEntityByLevel("1");
                continue;
            }
            HashMap resultMap = new HashMap();
            if(envObj.isStageEnvironment()) {
                // Stage and production apps are created empty ("scratch") with no initial form
                // name; the stage call passes true at the second-to-last flag position, where the
                // production call passes false.
                resultMap = DashboardApiUtil.createAppCore(generateEnvAppName.apply(appToBeSetAsDevApp.getApplicationLinkName(), "-" + envObj.getLinkName()), scopeId, loginUserZuid, "scratch", null, null, null, "", false, false, false, true, true);
                stageAppId = (Long) resultMap.get("appId");
                setAppIcon(stageAppId, iconName, iconType, iconTheme, iconForegroundTheme);
                addOrUpdateRootRoleForEnvApp(stageAppId, importedDsRootRole.getName(), importedDsRootRole.getLinkName(), AppScriptUtil.byteToStringUTFSupport(importedDsRootRole.getDescription()), loginUserId);
            }else if(envObj.isProductiontEnvironment()) {
                // The production app gets the original link name, which the existing app gave up
                // in the development branch.
                resultMap = DashboardApiUtil.createAppCore(appToBeSetAsDevApp.getApplicationLinkName(), scopeId, loginUserZuid, "scratch", null, null, null, "", false, false, false, false, true);
                baseAppId = (Long) resultMap.get("appId");
                setAppIcon(baseAppId, iconName, iconType, iconTheme, iconForegroundTheme);
                addOrUpdateRootRoleForEnvApp(baseAppId, importedDsRootRole.getName(), importedDsRootRole.getLinkName(), AppScriptUtil.byteToStringUTFSupport(importedDsRootRole.getDescription()), loginUserId);
            }
            // Copied into an effectively final local so the anonymous map initializer below can
            // read it.
            HashMap finalResultMap = resultMap;
            Long envAppId = (Long) resultMap.get("appId");
            envApps.put(envObj, new HashMap<String, String>() {{
                put("appId", finalResultMap.get("appId").toString());
                put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()));
            }});
            nonDevelopmentApps.add(envAppId);
        }
        // updating name, status and usage bucket of the non dev apps
        SelectQuery selQuery = new SelectQueryImpl(new Table("WebApplication"));
        selQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        selQuery.addSelectColumn(new Column("WebApplication", "STATUS"));
        selQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
        selQuery.addSelectColumn(new Column("WebApplication", "USAGE_BUCKET"));
        // Only the new stage and production apps are fetched; the development app was already
        // changed by its own UpdateQuery.
        selQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), nonDevelopmentApps.toArray(), 8));
        DataObject dobj = ZohoCreatorUtil.getPersistence().get(selQuery);
        // Both new apps take the existing app's display name and LOCKED status; only the stage
        // row's bucket is changed, to PREPRODUCTION.
        dobj.set("WebApplication", "APPLICATION_NAME", appToBeSetAsDevApp.getApplicationDisplayName());
        dobj.set("WebApplication", "STATUS", DataModelConstants.WebApplicationStatus.LOCKED.getIntValue());
        Row stageAppRow = dobj.getRow("WebApplication", ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), stageAppId, 0));
        stageAppRow.set("USAGE_BUCKET", DataModelConstants.UsageBucket.PREPRODUCTION.getIntValue());
        dobj.updateRow(stageAppRow);
        ZohoCreatorUtil.getPersistence().update(dobj);
        EnvironmentUtil.createNewAppEnvEntry(envApps, baseAppId, loginUserId);
    }

    /**
     * Queues creation of the stage app for versionNo from the development app and prepares the
     * logging console that reports on it, with the super admin's email as the only recipient. In a
     * C6 solution developer account the development app is first turned into a solution, before
     * anything is scheduled.
     */
    public static void scheduleStageCreationForDevzone(Long developmentAppId, String scopeId, Long loginUserZuid, String versionNo, String versionTitle, String versionDesc) throws Exception {
        ZCApplication zcDevApp = MetaManagerBeanImpl.getInstance().getApplication(developmentAppId);
        Set<String> mailList = new HashSet<>();
        mailList.add(ZCAccountUsers.getInstance().getSuperAdminEmail());
        Map<Long, String> targetappId_Vs_Version = new HashMap<>();
        // The stage app is the environment app after the development app and the only target in
        // the version map, e.g. {stageAppId -> "1.0"}.
        Long stageAppId = EnvironmentUtil.getNextEnvironmentApp(developmentAppId);
        targetappId_Vs_Version.put(stageAppId, versionNo);
        if(DevZoneWorkspaceUtil.isC6SolutionDeveloperAccount(Long.valueOf(scopeId))) {
            boolean isZohoService = Boolean.TRUE;
            ServiceUtil.makeAppIntoSolution(zcDevApp.getApplicationId(), zcDevApp.getApplicationLinkName(), isZohoService, true);
        }
        Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
        ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(scopeId, loginuserid, new ArrayList<>(mailList), loginUserZuid.toString());
        ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getInstance();
        // The grid gets two entries: one keyed by the target-to-version map, and one built from
        // the stage/development version data, which addToBeginning places first.
        ADLMPackageData adlmPackagedata = ADLMPackageData.getInstance(versionTitle,versionDesc, PackageConstants.DeploymentPackageType.MAJOR, targetappId_Vs_Version);
        gridConfig.add(adlmPackagedata);
        ADLMAppVersionData adlmAppVersionData = ADLMAppVersionData.getInstance(stageAppId, developmentAppId, versionNo);
        ADLMPackageData stageCreationData = ADLMPackageData.getInstance(versionTitle, versionDesc,  PackageConstants.DeploymentPackageType.MAJOR, List.of(adlmAppVersionData));
        gridConfig.addToBeginning(stageCreationData);
        Environment deployableEnvironment = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment();
        TargetEnvironment targetEnvironment = TargetEnvironment.getInstance(Long.valueOf(scopeId), deployableEnvironment);
        // The logger targets the deployable environment of this scope and is tagged
        // STAGE_CREATION; its console is kept so the initial notification can be sent at the end.
        LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(targetEnvironment).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(LoggingEngine.Operation.STAGE_CREATION).initialize();
        ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
        ADLMPublishUtil.scheduleStageCreation(zcDevApp.getApplicationLinkName(), null, scopeId, loginUserZuid, versionTitle, versionDesc, PackageConstants.DeploymentPackageType.MAJOR, targetappId_Vs_Version, mailList, true, versionNo);
        // A HOLD progress entry is written for the development app after scheduling and before the
        // notification goes out.
        PackageUtil.addInstallationAppProgressEntry(developmentAppId, EnvironmentUtil.ProgressInfo.HOLD, versionNo, null);
        console.sendInitialNotification();
    }

    /**
     * Stamps every App_Property_Tracking row of the app with the current time plus one
     * millisecond, e.g. a clock reading of 1000 is stored as 1001, so the stamp is strictly later
     * than any time read in the same millisecond before it.
     */
    public static void markAppPropertyTrackingComponentsAsModified(long appId) throws Exception {
        UpdateQueryImpl updateQuery = new UpdateQueryImpl("App_Property_Tracking");
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", (System.currentTimeMillis() + 1));
        updateQuery.setCriteria(ZCCriteria.get(new Column("App_Property_Tracking", "APPLICATION_ID"), appId, 0));
        AppCreatorUtil.getPersistence().update(updateQuery);
    }

    /**
     * Generates the default major package for the development app under a DEV_CREATION logger
     * aimed at the development environment, with the development app as both target and source in
     * the grid. The console is marked SUCCESS only after the private overload returns the package
     * id; if that overload throws, the exception propagates and the console is left as it was.
     */
    public static Long createDefaultPackage(PackageCreationContext packageCreationContext) throws Exception {
        Long developmentAppId = packageCreationContext.getDevelopmentZCApp().getApplicationId();
        EnvironmentsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironments();
        String versionNo = packageCreationContext.getVersionNo();
        Long scopeId = packageCreationContext.getScopeId();
        String packageDescription = packageCreationContext.getVersionDescription();
        Environment environment = meta.getDevelopmentEnvironment();
        ADLMPackagesGridInput gridConfig  = ADLMPackagesGridInput.getInstance();
        ADLMAppVersionData adlmAppVersionData = ADLMAppVersionData.getInstance(developmentAppId, developmentAppId, versionNo);
        ADLMPackageData adlmPackagedata = ADLMPackageData.getInstance(packageCreationContext.getVersionTitle(), packageCreationContext.getVersionDescription(), PackageConstants.DeploymentPackageType.MAJOR, List.of(adlmAppVersionData));
        gridConfig.add(adlmPackagedata);
        String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
        // Notifications go only to the super admin email, under the context's scope and login
        // user.
        ADLMLogNotifierConfig config  = ADLMLogNotifierConfig.getInstance(scopeId.toString(), packageCreationContext.getLoginUserId(), superAdminEmail, packageCreationContext.getLoginUserZuid().toString());
        LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(TargetEnvironment.getInstance(scopeId, environment)).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(LoggingEngine.Operation.DEV_CREATION).initialize();
        ADLMLogEngineConsole logConsole = loggerTool.getLogEngineConsole();
        ADLMLogger adlmLogger = loggerTool.getLogger();
        Long deploymentPackageId = createDefaultPackage(packageCreationContext, adlmLogger,  packageDescription);
        logConsole.setStatus(LoggingEngine.ADLMLoggingEngineStatus.SUCCESS);
        return deploymentPackageId;
    }

    /**
     * Checks a removal request and returns the dependency meta with its environment dictionary
     * extended to all selected and associated apps. The input maps each environment link name to
     * keep onto selected app link names, each with its associated app link names; e.g.
     * {"production": {"crm": {"hr"}}} keeps production for crm and hr. Each failed check throws an
     * ICRESTException, in the order the checks appear below.
     */
    public static EnvDependentAppsMetaImpl validateAppRemoval(Map<String, Map<String, Set<String>>> envToBeRetained_Vs_appLinkName_Vs_associatedAppLinkNames, Long loginUserId) throws Exception {
        if (DevZoneWorkspaceUtil.isDevZoneOrExtensionAccount()) {
            ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            ex.setCustomErrorMessage("App removal not supported for DevZone/Extension account");
            throw ex;
        }
        Set<String> selectedAndAssociatedAppLinkNames = new HashSet<>();
        // Flattens the request into one set of link names; from here on selected and associated
        // apps are treated alike.
        for (Map<String, Set<String>> appLinkName_Vs_associatedAppLinkNames : envToBeRetained_Vs_appLinkName_Vs_associatedAppLinkNames.values()) {
            for (Map.Entry<String, Set<String>> app_vs_asscoaitedApp_entry : appLinkName_Vs_associatedAppLinkNames.entrySet()) {
                selectedAndAssociatedAppLinkNames.add(app_vs_asscoaitedApp_entry.getKey());
                selectedAndAssociatedAppLinkNames.addAll(app_vs_asscoaitedApp_entry.getValue());
            }
        }
        // Link names are resolved to ids in one call; the BidiMap is later read backwards with
        // getKey to go from a link name to its id.
        BidiMap<Long, String> appIds_vs_linkNames = AppCreatorUtil.getAppIds(selectedAndAssociatedAppLinkNames);
        Set<Long> selectedAndAssociatedAppIds = appIds_vs_linkNames.keySet();
        // Account admins skip this check; any other user must be an app admin of every selected
        // and associated app.
        if (!EnvironmentPermissionUtil.is_Account_Admin(loginUserId)) {
            List<Long> appAdminPermittedAppIds = ApplicationAdminProcessorImpl.getInstance().getApplicationAdminAppIds(loginUserId);
            if (!appAdminPermittedAppIds.containsAll(selectedAndAssociatedAppIds)) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
                icrestException.setCustomErrorMessage("Insufficient permissions for one or more selected applications");
                throw icrestException;
            }
        }
        if (selectedAndAssociatedAppIds.size() > ADD_TO_ENV_APPS_LIMIT) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Simultaneous apps limit exceeded");
            throw icrestException;
        }
        Long[] selectedAndAssociatedAppIdsArr = selectedAndAssociatedAppIds.toArray(new Long[0]);
        if (HDUtil.isAppHybridDeploymentEnabled(selectedAndAssociatedAppIdsArr)) {
            ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            ex.setCustomErrorMessage("This application is associated to Deployment, disassociate it in the hosting section before removing from Environments.");
            throw ex;
        }
        // Any overlap between the restricted managed apps and the requested link names blocks the
        // whole request.
        if (!Collections.disjoint(PackageUtil.getManagedConnectionRestrictedEnvironmentApps(), selectedAndAssociatedAppLinkNames)) {
            ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            ex.setCustomErrorMessage("Managed applications with version mismatch cannot be removed from Environments.");
            throw ex;
        }
        // A non-null status means some app has a flow or publish pending; it is returned to the
        // client as data under custom code 558.
        JSONObject flowAndPublishStatus = EnvironmentUtil.getEnvironmentFlowAndPublishStatus(selectedAndAssociatedAppIdsArr);
        if (flowAndPublishStatus != null) {
            ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            ex.setCustomErrorCode("558");
            ex.setCustomErrorMessage("Some app is currently pending publish");
            ex.addCustomData("data", flowAndPublishStatus);
            throw ex;
        }
        // For each app the sequence of the environment to keep is recorded, and apps keeping
        // anything other than production are gathered for the version check below.
        Set<Long> prodAppIdsWhoseRetainedEnvIsNotProd = new HashSet<>();
        Map<Long, Integer> appIdVsEnvSequenceRetained = new HashMap<>();
        EnvironmentsMeta environmentsMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
        for (Map.Entry<String, Map<String, Set<String>>> env_Vs_app_Vs_associatedAppEntry : envToBeRetained_Vs_appLinkName_Vs_associatedAppLinkNames.entrySet()) {
            String envLinkName = env_Vs_app_Vs_associatedAppEntry.getKey();
            Environment environment = environmentsMeta.getEnvironmentwithEnvironmentLinkName(envLinkName);
            Map<String, Set<String>> app_Vs_associatedApp = env_Vs_app_Vs_associatedAppEntry.getValue();
            for (Map.Entry<String, Set<String>> app_Vs_associatedAppEntry : app_Vs_associatedApp.entrySet()) {
                Long selectedAppId = appIds_vs_linkNames.getKey(app_Vs_associatedAppEntry.getKey());
                // If an app is listed under two environments, the last entry visited in this loop
                // wins in the map.
                appIdVsEnvSequenceRetained.put(selectedAppId, environment.getSequence());
                if (!environment.isProductiontEnvironment()) {
                    prodAppIdsWhoseRetainedEnvIsNotProd.add(selectedAppId);
                }
                Set<String> associatedAppLinkNames = app_Vs_associatedAppEntry.getValue();
                for (String associatedAppLinkName : associatedAppLinkNames) {
                    Long associatedAppId = appIds_vs_linkNames.getKey(associatedAppLinkName);
                    appIdVsEnvSequenceRetained.put(associatedAppId, environment.getSequence());
                    if (!environment.isProductiontEnvironment()) {
                        prodAppIdsWhoseRetainedEnvIsNotProd.add(associatedAppId); // adding associated app id for validation.
                    }
                }
            }
        }
        if (!prodAppIdsWhoseRetainedEnvIsNotProd.isEmpty()) {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
            selectQuery.addSelectColumn(Column.getColumn("App_Environment", "APPLICATION_ID").count());
            // Counts App_Environment rows of those apps filtered on STATUS against SETUP_REQUIRED;
            // any non-zero count rejects the request.
            selectQuery.setCriteria(ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), prodAppIdsWhoseRetainedEnvIsNotProd.toArray(), 8).and(ZCCriteria.get(new Column("App_Environment", "STATUS"), EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue(), 1)));
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                if (dataSet.next()) {
                    int prodAppIdsHavingProductionVersionCount = (int) dataSet.getValue(1);// count of these apps whose environment is past setup
                    if (prodAppIdsHavingProductionVersionCount != 0) {
                        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                        icrestException.setCustomErrorMessage("Only production env can be retained for apps having version in production");
                        throw icrestException;
                    }
                }
            }
        }
        // The dictionary maps each production app id to its environment apps keyed by environment
        // sequence, so getEnvAppsMap(id).get(sequence) picks the app to keep; e.g. prod 101 with
        // {1: 201, 2: 202, 3: 101} and kept sequence 1 gives 201.
        EnvironmentAppsDictionaryImpl environmentAppsDictionary = new EnvironmentAppsDictionaryImpl(appIdVsEnvSequenceRetained.keySet());
        Set<Long> retainedEnvAppIds = new HashSet<>();
        for (Map.Entry<Long, Integer> appIdVsEnvSequenceEntry : appIdVsEnvSequenceRetained.entrySet()) {
            retainedEnvAppIds.add(environmentAppsDictionary.getEnvAppsMap(appIdVsEnvSequenceEntry.getKey()).get(appIdVsEnvSequenceEntry.getValue()));
        }
        // apps to be retained must not have a data migration error
        DataObject iapMigErrorDO = DataAccess.get("Installation_App_Progress", ZCCriteria.get(new Column("Installation_App_Progress", "STATUS"), EnvironmentUtil.ProgressInfo.MIGRATIONERROR.getValue(), 0).and(ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), retainedEnvAppIds.toArray(), 8)));
        if (!iapMigErrorDO.isEmpty()) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Apps selected for retention shouldn't have Data Migration Error. Contact support");
            throw icrestException;
        }
        // Missing stacked package references, a dependency set that is not isolated, or custom API
        // references among the kept apps each block removal with custom code 568, returning the
        // app and stacked package references for the client to show.
        EnvDependentAppsMetaImpl envDependentAppsMeta = EnvDependentAppsMetaImpl.getInstance();
        Set<Long> missingStackedPackageReferences = envDependentAppsMeta.getMissingStackedPackageReferences(selectedAndAssociatedAppIds);
        Map<Long, Map<Integer, Set<Long>>> customApiReferences = envDependentAppsMeta.getCustomApiReferences(appIdVsEnvSequenceRetained);
        AppDependencyOrder appDependencyOrder = new AppDependencyOrder(selectedAndAssociatedAppIds, envDependentAppsMeta);
        if (!missingStackedPackageReferences.isEmpty() || !appDependencyOrder.isIsolatedSet() || !customApiReferences.isEmpty()) {
            LOGGER.log(Level.SEVERE, "Missed dependencies - Package_Ref = {0} :: App_Ref = {1} :: Custom_API = {2} :: Is_Cyclic = {3}", new Object[]{missingStackedPackageReferences, appDependencyOrder.getMissingAppIds(), customApiReferences});
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorCode("568");
            icrestException.addCustomData("envReferences", envDependentAppsMeta.getAppReferences());
            icrestException.addCustomData("stackedPackages", envDependentAppsMeta.getStackedPackageReferences());
            throw icrestException;
        }
        // Filling up the environment dependent apps meta with env information
        EnvironmentAppsDictionaryImpl envAppDictionary = envDependentAppsMeta.getEnvAppDictionary();
        // Extended only after every check has passed; removeAppsFromEnvironment_DB extends the
        // dictionary again for its own input.
        envAppDictionary.extend(selectedAndAssociatedAppIds);
        return envDependentAppsMeta;
    }

    /**
     * Checks whether a production app and its environment apps may be deleted. In a C6 DevZone
     * account a custom app must pass CustomAppDeletionValidator, and a custom solution whose stage
     * app already has an installed app row is refused. For any account, a pending publish or
     * existing app references also block deletion.
     */
    public static void validateAppDeletion(Long prodAppId) throws Exception {
        if(DevZoneWorkspaceUtil.isC6DevZoneAccount()) {
            long developmentAppId = EnvironmentUtil.getDevelopmentAppID(prodAppId);
            if (WebAppsUtil.isCustomApp(developmentAppId)) {
                CustomAppDeletionValidator validator = CustomAppDeletionValidator.getInstance(developmentAppId);
                validator.validate();
            }
            if (ServiceCreatorUtils.isCustomSolution(MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(developmentAppId)))) {
                long stageAppId = EnvironmentUtil.getNextEnvironmentApp(developmentAppId);
                // A stage app with an installed app row counts as published.
                boolean isPublished = PackageUtil.getInstalledAppRow(stageAppId) != null;
                // Solution Deletion not allowed once published.
                if (isPublished) {
                    ICRESTException ice = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                    ice.setCustomErrorMessage("Not allowed to delete solutions once published");
                    throw ice;
                }
            }
        }
        JSONObject flowAndPublishStatus = EnvironmentUtil.getEnvironmentFlowAndPublishStatus(new Long[]{prodAppId});
        if (flowAndPublishStatus != null) {
            ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            ex.setCustomErrorCode("558");
            ex.setCustomErrorMessage("Some app is currently pending publish");
            ex.addCustomData("data", flowAndPublishStatus);
            throw ex;
        }
        JSONObject appRefDep = DashboardApiUtil.getAppReferencesForDeletion(prodAppId);
        // A non-null reference description is turned into the exception
        // ValidateApplicationResource builds from it.
        if (appRefDep != null) {
            throw ValidateApplicationResource.getICRESTException(appRefDep);
        }
    }

    /**
     * Checks that the selected apps, together with the associated apps they depend on, can be
     * added to environments, and returns their ids grouped in import order. Request-level checks
     * (count, plan, permissions) run first, then account-wide eligibility sets, then dependencies;
     * the first failure throws.
     */
    public static List<List<Long>> validateAppAddition(Set<String> selectedAppLinkNames, Set<String> associatedAppLinkNames, Long loginUserId) throws Exception {
        Set<String> selectedAndAssociatedAppLinkNames;
        // Without associated apps the caller's set is used directly, not copied; it is only read
        // below.
        if (associatedAppLinkNames != null && !associatedAppLinkNames.isEmpty()) {
            selectedAndAssociatedAppLinkNames = new HashSet<>(selectedAppLinkNames);
            selectedAndAssociatedAppLinkNames.addAll(associatedAppLinkNames);
        } else {
            selectedAndAssociatedAppLinkNames = selectedAppLinkNames;
        }
        // Counted on link names, before they are resolved to ids.
        if (selectedAndAssociatedAppLinkNames.size() > ADD_TO_ENV_APPS_LIMIT) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Simultaneous apps limit breached");
            throw icrestException;
        }
        // Free-plan accounts cannot create environment apps at all.
        if (ZCPlanMeta.getInstance().isFreePlan(ZCPlanMeta.getInstance().getCurrentPlanNo())) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Environment App Creation not allowed in Free Plan");
            throw icrestException;
        }
        BidiMap<Long, String> appIds_vs_linkNames = AppCreatorUtil.getAppIds(selectedAndAssociatedAppLinkNames);
        Set<Long> selectedAndAssociatedAppIds = appIds_vs_linkNames.keySet();
        if (!EnvironmentPermissionUtil.is_Account_Admin(loginUserId)) {
            List<Long> appAdminPermittedAppIds = ApplicationAdminProcessorImpl.getInstance().getApplicationAdminAppIds(loginUserId);
            if (!appAdminPermittedAppIds.containsAll(selectedAndAssociatedAppIds)) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
                icrestException.setCustomErrorMessage("Insufficient permissions for one or more selected applications");
                throw icrestException;
            }
        }
        SelectQuery appsEnvQuery = new SelectQueryImpl(new Table("App_Environment"));
        appsEnvQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        appsEnvQuery.setCriteria(ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), selectedAndAssociatedAppIds.toArray(), 8));
        // Any requested app that already appears in App_Environment stops the request; the first
        // row found names the app in the message.
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(appsEnvQuery)) {
            if (dataSet.next()) {
                ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication((Long) dataSet.getValue("APPLICATION_ID"));
                ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                ex.setCustomErrorMessage("Environment already created for the app : " + application.getApplicationDisplayName());
                throw ex;
            }
        }
        // Each eligibility check below intersects an account-wide id set with the requested ids
        // through retainAll and throws the matching AddToEnvIneligibleReason when anything is
        // left.
        Set<Long> appsWithUpdateInProgress = EnvironmentUtil.getBlockingInstallationInProgressApps();
        appsWithUpdateInProgress.retainAll(selectedAndAssociatedAppIds);
        if (!appsWithUpdateInProgress.isEmpty()) {
            throw AddToEnvIneligibleReason.UPDATE_IN_PROGRESS.getICRESTException();
        }
        Set<Long> C5ManagedAppIds = com.zoho.creator.packages.util.PackageUtil.getC5ManagedAppIds();
        C5ManagedAppIds.retainAll(selectedAndAssociatedAppIds);
        if (!C5ManagedAppIds.isEmpty()) {
            throw AddToEnvIneligibleReason.C5_MANAGED_APP.getICRESTException();
        }
        Set<Long> privateShareBlockedAppIds = DevZoneWebAppUtil.getAllPrivateShareBlockedAppIds();
        privateShareBlockedAppIds.retainAll(selectedAndAssociatedAppIds);
        if (!privateShareBlockedAppIds.isEmpty()) {
            throw AddToEnvIneligibleReason.PRIVATE_SHARE_BLOCKED_APP.getICRESTException();
        }
        Set<Long> c6ManagedAppsInC5Package = DevZoneADLMUtil.getC6ManagedAppsInC5Package();
        c6ManagedAppsInC5Package.retainAll(selectedAndAssociatedAppIds);
        if (!c6ManagedAppsInC5Package.isEmpty()) {
            throw AddToEnvIneligibleReason.C6_MANAGED_APP_IN_C5_PACKAGE.getICRESTException();
        }
        Set<Long> appIdsHavingC4Payments = PaymentFeatureUtil.getC4PaymentConfiguredAppIds();
        appIdsHavingC4Payments.retainAll(selectedAndAssociatedAppIds);
        if (!appIdsHavingC4Payments.isEmpty()) {
            throw AddToEnvIneligibleReason.C4_PAYMENT.getICRESTException();
        }
        // The dependencies of the selected apps alone must be exactly the associated apps:
        // selecting A that references B requires associated {B}, while supplying {B, C} or nothing
        // fails with custom code 568 and the reference data.
        DependentAppsMeta dependentAppsMeta = DependentAppsMetaImpl.getInstance();
        Set<Long> selectedAppIds = new HashSet<>();
        selectedAppLinkNames.forEach(selectedAppLinkName -> selectedAppIds.add(appIds_vs_linkNames.getKey(selectedAppLinkName)));
        AppDependencyOrder selectedAppDependencyOrder = new AppDependencyOrder(selectedAppIds, dependentAppsMeta);
        Set<Long> missingAppIds = selectedAppDependencyOrder.getMissingAppIds();
        Set<Long> associatedAppIds;
        if (associatedAppLinkNames != null && !associatedAppLinkNames.isEmpty()) {
            associatedAppIds = new HashSet<>();
            associatedAppLinkNames.forEach(associatedAppLinkName -> associatedAppIds.add(appIds_vs_linkNames.getKey(associatedAppLinkName)));
        } else {
            associatedAppIds = null;
        }
        if (!SetUtils.isEqualSet(missingAppIds, associatedAppIds)) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorCode("568");
            icrestException.setCustomErrorMessage("Some apps are missed out in selection");
            icrestException.addCustomData("selectedApps", selectedAppLinkNames);
            icrestException.addCustomData("appReferences", dependentAppsMeta.getAppReferences());
            throw icrestException;
        }
        // Cycle detection runs on the combined set of selected and associated apps; getImportOrder
        // returns the ids as a list of lists, each inner list in import order.
        AppDependencyOrder completeAppDependencyOrder = new AppDependencyOrder(selectedAndAssociatedAppIds, dependentAppsMeta);
        if (completeAppDependencyOrder.getDependencyType() == AppDependencyOrder.DependencyType.CYCLIC) { // If type is cyclic exception will be thrown
            ICRESTException icrestException = AddToEnvIneligibleReason.CYCLIC.getICRESTException();
            icrestException.addCustomData("appReferences", dependentAppsMeta.getAppReferences());
            throw icrestException;
        }
        return completeAppDependencyOrder.getImportOrder();
    }

    /**
     * Checks that environment creation may start for envAppId and returns its current installation
     * progress status, or null when it has none. It fails when the account cannot start creation
     * for one more app, when the app's App_Environment status is no longer SETUP_REQUIRED, or
     * while a creation for it is QUEUED, IN_PROGRESS or HOLD; any other status, such as ERROR, is
     * returned to the caller.
     */
    public static EnvironmentUtil.ProgressInfo validateEnvCreation(Long envAppId) throws Exception {
        //Fail fast, checking app limit exhaustion.
        if (PackageUtil.getEnvCreationInitiationStatus(1).isNotPossible()) {
            ICRESTException appsLimitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            appsLimitExceedExp.setCustomErrorCode("569");
            appsLimitExceedExp.setCustomErrorMessage("Maximum App Limit Reached");
            throw appsLimitExceedExp;
        }
        SelectQuery appsStatusQry = new SelectQueryImpl(new Table("App_Environment"));
        appsStatusQry.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        appsStatusQry.addSelectColumn(new Column("App_Environment", "STATUS"));
        appsStatusQry.setCriteria(ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), envAppId, 0));
        // Progress columns are joined in on APPLICATION_ID; the code below handles an app without
        // a progress row.
        appsStatusQry.addJoin(new Join("App_Environment", "Installation_App_Progress", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        appsStatusQry.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
        appsStatusQry.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));
        DataObject dataObject = DataAccess.get(appsStatusQry);
        // envAppId must have an App_Environment row, since its status is read here without a null
        // check.
        Row appEnvRow = dataObject.getRow("App_Environment");
        if (appEnvRow.getInt("STATUS") != EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorMessage("Environment has already been created");
            throw icrestException;
        }
        Row iapRow = dataObject.getRow("Installation_App_Progress");
        if (iapRow == null) {
            return null;
        } else {
            boolean isManagedApp = MetaManagerBeanImpl.getInstance().getApplication(envAppId).isManagedApp();
            EnvironmentUtil.ProgressInfo iapStatus = EnvironmentUtil.ProgressInfo.getProgressInfo(iapRow.getInt("STATUS"));
            if (iapStatus == EnvironmentUtil.ProgressInfo.QUEUED || iapStatus == EnvironmentUtil.ProgressInfo.IN_PROGRESS || iapStatus == EnvironmentUtil.ProgressInfo.HOLD) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                // The message depends only on whether the app is managed; the same statuses block
                // both cases.
                if (isManagedApp) {
                    icrestException.setCustomErrorMessage("Stage creation already in progress");
                } else {
                    icrestException.setCustomErrorMessage("Development creation already in progress");
                }
                throw icrestException;
            } else {
                return iapStatus;
            }
        }
    }

    /**
     * Carries out a validated removal in the database. For each production app, the environment
     * app at the kept sequence becomes a regular production app carrying the production link name
     * and every other environment app is deleted; the production app itself is deleted too unless
     * production is the kept environment. Storage deletions are left to the returned
     * EnvRemovedAppDetails.
     */
    public static EnvRemovedAppDetails removeAppsFromEnvironment_DB(Map<String, Set<Long>> envToBeRetained_vs_prodAppIdsToBeRemoved, EnvironmentAppsDictionaryImpl envAppDictionary) throws Exception {
        EnvironmentsMeta environmentsMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
        Set<Long> selectedAndAssociatedProdAppIds = envToBeRetained_vs_prodAppIdsToBeRemoved.values().stream().flatMap(Collection::stream).collect(Collectors.toSet());
        // making sure the dictionary holds env data of all selected apps
        envAppDictionary.extend(selectedAndAssociatedProdAppIds);
        // Worked example: prod 101 with dev 201 and stage 202, keeping development: 201 goes to
        // envAppIdsToBeRetained, 202 and 101 to envAppIdsToBeDeleted, 101 to
        // prodAppIdsToBeDeleted, 201 to devAppIds, and all three to allIAPToBeDeletedEnvAppIds
        // unless 101 is managed.
        Set<Long> envAppIdsToBeDeleted = new HashSet<>();
        Set<Long> prodAppIdsToBeDeleted = new HashSet<>();
        Set<Long> envAppIdsToBeRetained = new HashSet<>();
        Set<Long> devAppIds = new HashSet<>();
        Set<Long> allIAPToBeDeletedEnvAppIds = new HashSet<>();
        Map<Long, Environment> prodAppId_vs_retainedEnv = new HashMap<>();
        // The development sequence identifies each app's development app inside the dictionary
        // maps.
        int devEnvSequence = environmentsMeta.getDevelopmentEnvironment().getSequence();
        Map<Long, Long> prodVsStageAppIdsForManagedApps = new HashMap<>();
        for (Map.Entry<String, Set<Long>> env_Vs_appIdsEntry : envToBeRetained_vs_prodAppIdsToBeRemoved.entrySet()) {
            String toBeRetainedEnvLinkName = env_Vs_appIdsEntry.getKey();
            Environment envToBeRetained = environmentsMeta.getEnvironmentwithEnvironmentLinkName(toBeRetainedEnvLinkName);
            int envSeqToBeRetained = envToBeRetained.getSequence();
            Set<Long> prodAppIds = env_Vs_appIdsEntry.getValue();
            if (!envToBeRetained.isProductiontEnvironment()) {
                prodAppIdsToBeDeleted.addAll(prodAppIds); // prod apps are dropped only when another env is retained
            }
            for (Long prodAppId : prodAppIds) {
                boolean isManagedApp = DevZoneWebAppUtil.isManagedApp(prodAppId);
                for (Map.Entry<Integer, Long> env_vs_appIdsEntry : envAppDictionary.getEnvAppsMap(prodAppId).entrySet()) {
                    Long envAppId = env_vs_appIdsEntry.getValue();
                    if (envSeqToBeRetained == env_vs_appIdsEntry.getKey()) {
                        envAppIdsToBeRetained.add(envAppId);
                    } else {
                        envAppIdsToBeDeleted.add(envAppId);
                    }
                    if (devEnvSequence == env_vs_appIdsEntry.getKey()){
                        devAppIds.add(envAppId);
                    }
                    // Every environment app of a non-managed app, production included, gets its
                    // progress rows deleted; a managed app's production entry is left out of that
                    // set.
                    if (isManagedApp && prodAppId.equals(envAppId) ) {
                        // the stage app entries of a managed prod app are cleared separately
                        prodVsStageAppIdsForManagedApps.put(prodAppId, EnvironmentUtil.getPreviousEnvironmentApp(prodAppId));
                    } else {
                        allIAPToBeDeletedEnvAppIds.add(envAppId);
                    }
                }
                prodAppId_vs_retainedEnv.put(prodAppId, envToBeRetained);
            }
        }
        // Versions are computed before the App_Environment rows are deleted below, and are only
        // reported, never written.
        Map<Long, PackageUtil.Version> prodAppId_vs_retainedVersion = new HashMap<>();
        EnvironmentAppsMeta environmentAppsMeta = MetaManagerBeanImpl.getInstance().getEnvironmentApps();
        for (Long prodAppId : selectedAndAssociatedProdAppIds) {
            ZCAdlmAppMeta zcAdlmAppMeta = environmentAppsMeta.getADLMAppWithProdAppID(prodAppId);
            Environment envToBeRetained = prodAppId_vs_retainedEnv.get(prodAppId);
            // When development is kept the stage version is reported with a flag for unpublished
            // development changes; e.g. stage at 2.0 with pending edits gives DevVersion("2.0",
            // true), and no stage install gives "0.0".
            if (envToBeRetained.isDevelopmentEnvironment()) {
                InstalledAppDetails stageAppDetails = (InstalledAppDetails) zcAdlmAppMeta.getAppDetails(environmentsMeta.getDeployableEnvironment());
                String version = stageAppDetails.isAlreadyInstalled() ? stageAppDetails.getCurrentVersion() : "0.0"; // 0.0 when nothing is installed in stage
                boolean hasUnpublishedChanges = EnvironmentUtil.isChangeAvailable(zcAdlmAppMeta.getAppDetails(environmentsMeta.getDevelopmentEnvironment()));
                prodAppId_vs_retainedVersion.put(prodAppId, new PackageUtil.DevVersion(version, hasUnpublishedChanges));
            } else {
                // Example for a kept stage or production app: installed 3.1 reports "3.1"; not
                // installed with DEFAULT version status reports "1.0"; anything else reports
                // "0.0".
                InstalledAppDetails appDetails = (InstalledAppDetails) zcAdlmAppMeta.getAppDetails(envToBeRetained);
                String version = appDetails.isAlreadyInstalled() ? appDetails.getCurrentVersion() : (appDetails.getVersionStatus() == EnvironmentUtil.VersionStatus.DEFAULT ? "1.0" : "0.0"); // DEFAULT version status is taken as 1.0
                prodAppId_vs_retainedVersion.put(prodAppId, new PackageUtil.Version(version));
            }
        }
        // Removes every App_Environment row of the affected production apps, unlinking all their
        // environment apps at once, the kept one included.
        DataAccess.delete(ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), selectedAndAssociatedProdAppIds.toArray(), 8));
        // turning the retained env apps into regular production apps carrying the prod link name
        SelectQuery waSelectQuery = new SelectQueryImpl(new Table("WebApplication"));
        waSelectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        waSelectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        waSelectQuery.addSelectColumn(new Column("WebApplication", "USAGE_BUCKET"));
        waSelectQuery.addSelectColumn(new Column("WebApplication", "APP_TYPE"));
        waSelectQuery.addSelectColumn(new Column("WebApplication", "STATUS"));
        // Only kept environment apps are rewritten; when production is kept this is the production
        // app itself, and only the values that differ change.
        waSelectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), envAppIdsToBeRetained.toArray(), 8));
        DataObject dataObject = DataAccess.get(waSelectQuery);
        Iterator<Row> waRows = dataObject.getRows("WebApplication");
        while (waRows.hasNext()) {
            Row waRow = waRows.next();
            long appId = (long) waRow.get("APPLICATION_ID");
            int usageBucket = (int) waRow.get("USAGE_BUCKET");
            int appType = (int) waRow.get("APP_TYPE");
            int status = (int) waRow.get("STATUS");
            // Each change is conditional, so a kept app already in PRODUCTION, of another type, or
            // not LOCKED keeps that value.
            if (usageBucket == DataModelConstants.UsageBucket.PREPRODUCTION.getIntValue()) {
                waRow.set("USAGE_BUCKET", DataModelConstants.UsageBucket.PRODUCTION.getIntValue());
            }
            if (appType == 6) {
                waRow.set("APP_TYPE", 1);
            }
            if (status == DataModelConstants.WebApplicationStatus.LOCKED.getIntValue()) {
                waRow.set("STATUS", DataModelConstants.WebApplicationStatus.ENABLE.getIntValue());
            }
            // The dictionary was extended at the start for all these apps, before their
            // App_Environment rows were deleted above.
            long prodAppId = envAppDictionary.getProductionAppId(appId);
            String prodAppLinkName = envAppDictionary.getAppLinkName(prodAppId);
            // The kept app takes the production link name; a dropped production app keeps the same
            // link name until it is deleted with the other environment apps at the end.
            waRow.set("LINK_NAME", prodAppLinkName);
            dataObject.updateRow(waRow);
        }
        DataAccess.update(dataObject);
        // prod apps not retained get the env app type before their deletion
        if (!prodAppIdsToBeDeleted.isEmpty()) {
            UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
            updateQuery.setUpdateColumn("APP_TYPE", 6);
            updateQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), prodAppIdsToBeDeleted.toArray(), 8));
            DataAccess.update(updateQuery);
        }

        // Version rows of every development app are removed, kept or not, which leaves packages
        // that held only these apps without any version row.
        DataAccess.delete(ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppIds.toArray(), 8));

        Set<Long> singleAppPkgIds = new HashSet<>();
        // Finds every Deployment_Package whose joined version id is null, across the whole account
        // and not only this request, which covers packages emptied by the delete above.
        SelectQuery pkgSelectQuery = new SelectQueryImpl(new Table("Deployment_Package"));
        pkgSelectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
        pkgSelectQuery.addJoin(Deployment_App_Version.getDeploymentPackageIdJoin(1));
        pkgSelectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        pkgSelectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), null, 0));
        DataObject singleAppPkgDO = DataAccess.get(pkgSelectQuery);
        //delete the Deployment DeployMentPackage with no DeployMentAppversion mapping.
        Iterator<Row> pkgRows = singleAppPkgDO.getRows("Deployment_Package");
        while (pkgRows.hasNext()) {
            Row pkgRow = pkgRows.next();
            singleAppPkgIds.add((Long) pkgRow.get("DEPLOYMENT_PACKAGE_ID"));
        }
        // Installed_Package rows of those packages are removed before the packages themselves are
        // deleted below.
        delete_Installed_Package_entries(singleAppPkgIds);

        DevZoneADLMUtil.clearStageAppInstalledPackageEntries(prodVsStageAppIdsForManagedApps);
        // Installed_Application rows naming a removed development app as their developer app are
        // deleted.
        DataAccess.delete(ZCCriteria.get(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"), devAppIds.toArray(), 8));
        // Same empty-package condition as the select above, now deleting the Deployment_Package
        // rows.
        DeleteQuery dpDeleteQuery = new DeleteQueryImpl("Deployment_Package");
        dpDeleteQuery.addJoin(Deployment_App_Version.getDeploymentPackageIdJoin(1));
        dpDeleteQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), null, 0));
        DataAccess.delete(dpDeleteQuery);

        // deleting installation in progress entries corresponding to the removed EnvApps
        Set<String> publishInfoToBeDeleted = delete_Installation_App_Progress_and_Error_Info_DB(allIAPToBeDeletedEnvAppIds.toArray(new Long[0]));
        // Only development apps that are kept receive the appRemovalSuccessful notification.
        Set<Long> retainedDevAppIds = SetUtils.intersection(envAppIdsToBeRetained, devAppIds);
        EnvironmentUtil.sendAppBuilderStatusChangeWMSNotification(retainedDevAppIds, "appRemovalSuccessful");
        // migrating agent conversations from the dev app to the retained app
        Long agentId = new SystemAIAgentDao().fetchAgentIdByLinkName("app-builder-agent");
        // Without the agent nothing is migrated. For each app keeping stage or production, the
        // kept app's own conversations are deleted first, so it ends up with only those moved over
        // from its development app.
        if(agentId != null) {
            for(Map.Entry<Long,Environment> entry : prodAppId_vs_retainedEnv.entrySet()) {
                    if(!entry.getValue().isDevelopmentEnvironment()){
                        Long prodAppId = entry.getKey();
                        Long sourceDevAppId = envAppDictionary.getEnvAppsMap(prodAppId).get(devEnvSequence);
                        Long retainedAppId = envAppDictionary.getEnvAppsMap(prodAppId).get(entry.getValue().getSequence());
                        if(sourceDevAppId != null && retainedAppId != null) {
                            ConversationDao.deleteConversations(agentId, retainedAppId);
                            HandoffRequest handoffRequest = new HandoffRequest(agentId,agentId,sourceDevAppId,retainedAppId, HandoffManager.HandoffMode.CONVERSATION_ALL);
                            new HandoffManager().migrateConversations(handoffRequest);
                        }
                    }
            }
        }
        LOGGER.log(Level.SEVERE, "Remove from Env - App IDs: {0}", envAppIdsToBeDeleted);
        // Deletes every environment app not kept, plus production apps dropped because another
        // environment is kept; this runs last, after the rows that point at those apps were
        // cleaned.
        PreProdAppsDeletionApiImpl.getInstance().deletePreProductionApps(envAppIdsToBeDeleted);
        EnvRemovedAppDetails envRemovedAppDetails = new EnvRemovedAppDetails(devAppIds, publishInfoToBeDeleted);
        envRemovedAppDetails.setProdAppId_vs_retainedVersion(prodAppId_vs_retainedVersion);
        envRemovedAppDetails.setRetainedDevelopmentAppIds(retainedDevAppIds);
        return envRemovedAppDetails;
    }

    /**
     * Deletes a production app and every environment app linked to it, then their App_Environment
     * rows, package data and installation progress entries. Returns the deleteApp result for the
     * last environment visited, which also decides whether package entries and the package folder
     * are removed.
     */
    public static boolean deleteEnvironmentApp(String prodAppLinkName) throws Exception {
        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        String loginUserZuid = String.valueOf(CreatorIAMUtil.getCurrentUser().getZuid());
        String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication productionApp = mmb.getApplication(prodAppLinkName);
        AppEnvironmentsMeta appEnvMeta = MetaManagerBeanImpl.getInstance().getAppEnvironmentsMeta(productionApp.getApplicationId());
        EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
        Long developmentAppId = appEnvMeta.getAppIdForEnvironment(envMeta.getDevelopmentEnvironment());
        // Package ids are read before the apps are deleted in the loop below.
        Set<Long> packageIds = PackageUtil.getPackageIdsForApp(developmentAppId);
        if (ServiceCreatorUtils.isCustomSolution(mmb.getApplication(developmentAppId))) {
            SolutionsRebrandingUtil.deleteZCCustomDomainURLs(developmentAppId);
        }
        Iterator<Environment> envList = envMeta.getEnvironments();
        ArrayList<Long> envAppList = new ArrayList<>();
        boolean status = false;
        while (envList.hasNext()) {
            Environment envObj = envList.next();
            Long appID = appEnvMeta.getAppIdForEnvironment(envObj);
            envAppList.add(appID);
            status = DashboardApiUtil.deleteApp(loginUserZuid, scopeId, mmb.getApplication(appID).getApplicationLinkName(), true, request);
        }
        AppCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), productionApp.getApplicationId(), 0));
        if (status && !packageIds.isEmpty()) {
            // Versions of the development app are removed from shared packages and its single-app
            // packages deleted; only those single-app packages lose their Installed_Package rows.
            Set<Long> nonMultiAppPackageIds = delete_Deployment_Package_entries(developmentAppId, packageIds);
            delete_Installed_Package_entries(nonMultiAppPackageIds);
            ADLMFileStorageUtil.deleteZFSFolder(ADLMFileStorageUtil.VersionFileNames.PKG_PATH_PREFIX.getFileName(developmentAppId));
        }
        // Progress rows of all environment apps are deleted, and error files no longer referenced
        // elsewhere are removed from storage here rather than handed back to the caller.
        Set<String> publishInfoToBeDeleted = delete_Installation_App_Progress_and_Error_Info_DB(envAppList.toArray(new Long[0]));
        if (!publishInfoToBeDeleted.isEmpty()) {
            ADLMFileStorageUtil.deleteFromZFS(publishInfoToBeDeleted.toArray(new String[0]));
        }
        return status;
    }

    /**
     * Default scheduling: an 1800-second transaction timeout and no cyclic dependencies.
     */
    public static void scheduleEnvironmentCreation(List<Long> prodAppIdsInImportOrder, Set<EnvironmentUtil.EnvironmentType> envToBeCreated) throws Exception {
        scheduleEnvironmentCreation(prodAppIdsInImportOrder, envToBeCreated, 1800, false);
    }

    /**
     * Queues development and/or stage creation jobs for production apps given in import order.
     * Non-managed apps get one ordered batch: development creations, their page content jobs when
     * there are cycles, then stage creations and their page content jobs. Managed apps only get
     * stage creation, through triggerStageCreationForManagedApps.
     */
    public static void scheduleEnvironmentCreation(List<Long> prodAppIdsInImportOrder, Set<EnvironmentUtil.EnvironmentType> envToBeCreated, int txnTimeout, boolean hasCyclicDependencies) throws Exception {
        LinkedList<ScheduleData> orderedScheduleData = new LinkedList<>();
        List<Long> managedAppIds = new ArrayList<>();
        List<Long> nativeProdAppIds = new ArrayList<>();
        // The split keeps the import order within each list.
        Set<Long> allManagedAppIds = com.zoho.creator.packages.util.PackageUtil.getManagedAppIds();
        for (Long appId : prodAppIdsInImportOrder) {
            if (allManagedAppIds.contains(appId)) {
                managedAppIds.add(appId);
            } else {
                nativeProdAppIds.add(appId);
            }
        }
        if (!nativeProdAppIds.isEmpty()) {
            if (envToBeCreated.contains(EnvironmentUtil.EnvironmentType.DEVELOPMENT)) {
                for (Long prodAppId : nativeProdAppIds) {
                    orderedScheduleData.add(getDevelopmentCreationScheduleData(prodAppId, txnTimeout, hasCyclicDependencies));
                }
                // With cycles, page content jobs are queued after all development creation jobs;
                // they cover every app in the import order, managed ones included.
                if (hasCyclicDependencies) {
                    for (Long prodAppId : prodAppIdsInImportOrder) {
                        orderedScheduleData.add(getPageCreationCreationScheduleData(prodAppId, EnvironmentUtil.getDevelopmentAppID(prodAppId), txnTimeout));
                    }
                }
            }
            if (envToBeCreated.contains(EnvironmentUtil.EnvironmentType.STAGE)) {
                // Stage jobs are keyed by each development app's link name, looked up through the
                // development environment id.
                BidiMap<Long, Long> devAppIdVsProdAppId = EnvironmentUtil.getDevAppId_Vs_BaseAppId(nativeProdAppIds);
                Long devEnvId = MetaManagerBeanImpl.getInstance().getEnvironments().getDevelopmentEnvironment().getEnvironmnetID();
                Map<Long, String> devAppIDsVsDevAppLinkNames = EnvironmentUtil.getDevAppIDs_Vs_EnvAppLinkNames(devEnvId, nativeProdAppIds);
                for (Long prodAppId : nativeProdAppIds) {
                    Long devAppId = devAppIdVsProdAppId.getKey(prodAppId);
                    String devAppLinkName = devAppIDsVsDevAppLinkNames.get(devAppId);
                    orderedScheduleData.add(ADLMPublishUtil.getStageCreationScheduleData(devAppLinkName, txnTimeout, hasCyclicDependencies));
                }
                if (hasCyclicDependencies) {
                    for (Long prodAppId : prodAppIdsInImportOrder) {
                        Long stageAppId = EnvironmentUtil.getNextEnvironmentApp(devAppIdVsProdAppId.getKey(prodAppId));
                        orderedScheduleData.add(getPageCreationCreationScheduleData(prodAppId, stageAppId, txnTimeout));
                    }
                }
            }
            // With cycles no initial notification is sent here.
            if (!hasCyclicDependencies) {
                sendDevCreationInitialNotification(prodAppIdsInImportOrder, envToBeCreated);
            }
            ScheduleSequencerTool.createJobs(orderedScheduleData, true);
        }
        if (!managedAppIds.isEmpty()) {
            // Managed apps run as the current login user, while the non-managed jobs run as the
            // super admin through getDevelopmentCreationScheduleData.
            long loginUserZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
            triggerStageCreationForManagedApps(managedAppIds, loginUserZuid);
        }
    }

    /**
     * Queues stage creation for managed production apps using the version currently installed and
     * the name, description and type of the deployment package each app came from. One initial
     * notification covers all of them and is sent before the jobs are created.
     */
    public static void triggerStageCreationForManagedApps(List<Long> managedAppIds, Long loginUserZuid) throws Exception {
        List<Long> devAppIdsOfManagedApps = new ArrayList<>();
        List<ADLMPackageData> packageDataList = new ArrayList<>();
        LinkedList<ScheduleData> orderedScheduleData = new LinkedList<>();
        for (Long appId : managedAppIds) {
            ZCApplication zcDevApp = MetaManagerBeanImpl.getInstance().getApplication(EnvironmentUtil.getDevelopmentAppID(appId));
            String prodAppLinkName = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationLinkName();
            // The triple carries the development app id, the scope id used to look up the
            // SandboxBean, and the deployment package id read from that bean.
            Triple<Long, Long, Long> devAppIdVsScopeIdVsDepPkgId = PackageUtil.getDevAppIdVsScopeIdVsDepPkgId(appId);
            devAppIdsOfManagedApps.add(zcDevApp.getApplicationId());
            String versionNo = PackageUtil.getInstalledVersionNo(appId);
            // Target and source are both the development app here;
            // sendStageCreationInitialNotification later swaps the target to the stage app.
            ADLMAppVersionData adlmAppVersionData = ADLMAppVersionData.getInstance(zcDevApp.getApplicationId(), zcDevApp.getApplicationId(), versionNo);
            adlmAppVersionData.setProdAppLinkName(prodAppLinkName);
            SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanST", String.valueOf(devAppIdVsScopeIdVsDepPkgId.getMiddle()));
            DeploymentPackageMeta depPackageMeta = sandboxBean.getDeploymentPackageMeta(devAppIdVsScopeIdVsDepPkgId.getRight());
            ADLMPackageData adlmPackageData = ADLMPackageData.getInstance(depPackageMeta.getName(), depPackageMeta.getDescription(), depPackageMeta.getType(), List.of(adlmAppVersionData));
            packageDataList.add(adlmPackageData);
            Set<String> mailList = new HashSet<>();
            mailList.add(ZCAccountUsers.getInstance().getSuperAdminEmail());
            // Scheduled with the development app's link name and always a MAJOR package type,
            // whatever type the deployment package has.
            orderedScheduleData.add(ADLMPublishUtil.getStageCreationScheduleDataForManagedApps(zcDevApp.getWebApplicationEntity().getLinkName(), AppCreatorUtil.getZohoSpaceId().toString(), loginUserZuid, PackageConstants.DeploymentPackageType.MAJOR, versionNo));
        }
        sendStageCreationInitialNotification(devAppIdsOfManagedApps, packageDataList);
        ScheduleSequencerTool.createJobs(orderedScheduleData, true);
    }

    /**
     * Retries a failed development or stage creation from the error info file of the environment
     * app of that type. Package states are reset, a matching scheduler task is found by task name
     * and input, and its schedule is rerun two seconds from now with an 1800-second timeout, after
     * a fresh initial notification.
     */
    public static void retryEnvironmentCreation(Long anyProdAppId, EnvironmentUtil.EnvironmentType toBeCreatedEnvType) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        EnvironmentsMeta environmentsMeta = mmb.getEnvironments();
        Environment envToBeCreated = environmentsMeta.getEnvironmentwithEnvironmentLinkName(toBeCreatedEnvType.getDefaultEnvLinkName());
        AppEnvironmentsMeta appEnvironmentsMeta = mmb.getAppEnvironmentsMeta(anyProdAppId);
        Long envAppId = appEnvironmentsMeta.getAppIdForEnvironment(envToBeCreated);
        JSONObject infoFileJson = PublishStatusResponseUtil.getInstallationErrorInfoFileJson(envAppId);
        // The info file lists the packages of the failed run with each app's progress.
        List<ADLMPackageData> instancesList = ADLMPackageData.getInstancesList(infoFileJson.getJSONArray("packages"));
        Long errorEnvAppId = null;
        Long devAppIdOfErrorApp = null;
        // reverted apps go on hold, the failed app and cancelled apps are queued again
        for (ADLMPackageData adlmPackageData : instancesList) {
            // Only the first app entry of each package is read.
            ADLMAppVersionData appVersionData = (ADLMAppVersionData) adlmPackageData.getAppData().values().stream().findFirst().get();
            if (appVersionData.getProgress() == EnvironmentUtil.ProgressInfo.REVERTED) {
                appVersionData.setProgress(EnvironmentUtil.ProgressInfo.HOLD);
            } else if (appVersionData.getProgress() == EnvironmentUtil.ProgressInfo.ERROR) {
                appVersionData.setProgress(EnvironmentUtil.ProgressInfo.QUEUED);
                // If several apps are in ERROR, the last one visited decides which task is
                // retried.
                errorEnvAppId = appVersionData.getTargetAppId();
                boolean isManagedApp = DevZoneWebAppUtil.isManagedApp(appVersionData.getTargetAppId());
                // For a managed app the development app is looked up from the target app;
                // otherwise the app data already carries it.
                devAppIdOfErrorApp = isManagedApp ? EnvironmentUtil.getDevelopmentAppID(appVersionData.getTargetAppId()) : appVersionData.getDevAppId();
                adlmPackageData.setInstallationStatus(ADLMLogUtil.InstallationStatus.YETTOBEGIN);
            } else if (appVersionData.getProgress() == EnvironmentUtil.ProgressInfo.CANCELLED) {
                appVersionData.setProgress(EnvironmentUtil.ProgressInfo.QUEUED);
            }
        }
        // A retry needs at least one ERROR entry.
        if (errorEnvAppId == null) {
            throw new IllegalStateException("No app found with error status for retry.");
        }
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
        selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "TASK_NAME"));
        selectQuery.addJoin(Scheduler_Def_Task_Input.getScheduleIdJoin(1));
        selectQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"));
        selectQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"));
        selectQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"));
        String taskName;
        String className;
        Criteria criteria;
        if (toBeCreatedEnvType == EnvironmentUtil.EnvironmentType.DEVELOPMENT) {
            taskName = "EnvironmentCreationTask";
            className = "com.zoho.creator.task.EnvironmentCreationTask";
            Long prodAppIdOfErrorApp = EnvironmentUtil.getBaseAppID(errorEnvAppId);
            // Matches the PRODUCTIONID input written by getDevelopmentCreationScheduleData against
            // the production app of the failed environment app.
            criteria = ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"), "PRODUCTIONID", 0).and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"), prodAppIdOfErrorApp, 0));
        } else if (toBeCreatedEnvType == EnvironmentUtil.EnvironmentType.STAGE) {
            taskName = "StageCreationTask";
            className = "com.zoho.creator.task.StageCreationTask";
            ZCApplication devApp = mmb.getApplication(devAppIdOfErrorApp);
            // Matches the DEVAPPLINKNAME input of stage tasks against the failed app's development
            // link name.
            criteria = ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"), "DEVAPPLINKNAME", 0).and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"), devApp.getApplicationLinkName(), 0));
        } else {
            throw new IllegalArgumentException("Invalid environment type: " + toBeCreatedEnvType);
        }
        criteria = criteria.and(ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), taskName, 0));
        selectQuery.setCriteria(criteria);
        // Sorted on SCHEDULE_TIME with the sort flag false; the first row of that order supplies
        // the schedule id.
        selectQuery.addSortColumn(new SortColumn("Scheduler_Task_Input", "SCHEDULE_TIME", false));
        DataObject dataObject = DataAccess.get(selectQuery);
        Row row = dataObject.getFirstRow("Scheduler_Task_Input");
        long scheduleId = row.getLong("SCHEDULE_ID");
        // The notification is built from the reset states, so it shows the failed app queued
        // again.
        sendEnvCreationInitialNotification(instancesList, Set.of(toBeCreatedEnvType));
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        // Runs as an ADLM schedule task with an 1800-second timeout, two seconds after the current
        // time.
        zcSystemSchedule.setTxnTimeOut(1800);
        zcSystemSchedule.setADLMScheduleTask(true);
        zcSystemSchedule.createJob(scheduleId, taskName, className, System.currentTimeMillis() + 2000);
    }

    /**
     * Builds the EnvironmentCreationTask inputs for one production app. The job runs as the super
     * admin rather than the requesting user, and every value is passed as a string.
     */
    public static ScheduleData getDevelopmentCreationScheduleData(Long prodAppId, int scheduleTxnTimeout, boolean hasCyclicDependencies) throws Exception {
        String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
        Long loginUserZuid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
        Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
        ScheduleData scheduleData = new ScheduleData("EnvironmentCreationTask", "com.zoho.creator.task.EnvironmentCreationTask", scheduleTxnTimeout);
        scheduleData.addScheduleInput("SHAREDBY", "STRING", scopeId);
        scheduleData.addScheduleInput("PRODUCTIONID", "STRING", String.valueOf(prodAppId));
        scheduleData.addScheduleInput("LOGINUSERZUID", "STRING", String.valueOf(loginUserZuid));
        scheduleData.addScheduleInput("LOGINUSERID", "STRING", String.valueOf(loginuserid));
        scheduleData.addScheduleInput("HASCYCLICDEPENDENCIES", "BOOLEAN", String.valueOf(hasCyclicDependencies));
        return scheduleData;
    }

    /**
     * Builds an AppDSPostInstallationTask that imports page content from fromAppID into toAppID;
     * scheduleEnvironmentCreation uses it in the cyclic case, from the production app to the new
     * development or stage app.
     */
    public static ScheduleData getPageCreationCreationScheduleData(Long fromAppID, Long toAppID, int scheduleTxnTimeout) throws Exception {
        String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
        Long loginUserZuid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
        Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
        ScheduleData scheduleData = new ScheduleData("AppDSPostInstallationTask", "com.zoho.creator.task.AppDSPostInstallationTask", scheduleTxnTimeout);
        scheduleData.addScheduleInput("SHAREDBY", "STRING", scopeId);
        scheduleData.addScheduleInput("SOURCEAPPID", "STRING", String.valueOf(fromAppID));
        scheduleData.addScheduleInput("TARGETAPPID", "STRING", String.valueOf(toAppID));
        scheduleData.addScheduleInput("LOGINUSERZUID", "STRING", String.valueOf(loginUserZuid));
        scheduleData.addScheduleInput("LOGINUSERID", "STRING", String.valueOf(loginuserid));
        scheduleData.addScheduleInput("PAGECONTENT_IMPORT_NEEDED", "BOOLEAN", String.valueOf(Boolean.TRUE));
        return scheduleData;
    }

    /**
     * Sends the initial notification for the given environment types with one default package 1.0
     * per production app, in import order, each naming its development app as both target and
     * source.
     */
    public static void sendDevCreationInitialNotification(List<Long> prodAppIdsInImportOrder, Set<EnvironmentUtil.EnvironmentType> envToBeCreated) throws Exception {
        BidiMap<Long, Long> devAppIdVsBaseAppId = EnvironmentUtil.getDevAppId_Vs_BaseAppId(prodAppIdsInImportOrder);
        List<ADLMPackageData> adlmPackages = new ArrayList<>();
        for (Long prodAppId : prodAppIdsInImportOrder) {
            Long developmentAppID = devAppIdVsBaseAppId.getKey(prodAppId);
            ADLMAppVersionData adlmAppVersionData = ADLMAppVersionData.getInstance(developmentAppID, developmentAppID, "1.0");
            ZCApplication zcProdApp = MetaManagerBeanImpl.getInstance().getApplication(prodAppId);
            adlmAppVersionData.setProdAppLinkName(zcProdApp.getApplicationLinkName());
            adlmAppVersionData.setAppDisplayName(zcProdApp.getApplicationName());
            ADLMPackageData adlmPackagedata = ADLMPackageData.getInstance("Default Package 1.0", "Package published by default.", PackageConstants.DeploymentPackageType.MAJOR, List.of(adlmAppVersionData));
            adlmPackages.add(adlmPackagedata);
        }
        sendEnvCreationInitialNotification(adlmPackages, envToBeCreated);
    }

    /**
     * Turns each development package into a stage package that targets the stage app and keeps the
     * package id, then sends a STAGE_CREATION notification.
     */
    public static void sendStageCreationInitialNotification(List<Long> devAppIds, List<ADLMPackageData> devPackagesList) throws Exception {
        Environment stageEnv = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment();
        BidiMap<Long, Long> devAppIdsVsStageAppIds = EnvironmentUtil.getEnvironmentAppIds(devAppIds, stageEnv.getEnvironmnetID());
        List<ADLMPackageData> stagePackageDataList = new ArrayList<>();
        for (ADLMPackageData devPkg : devPackagesList) {
            Long devAppId = (Long) devPkg.getAppData().keySet().stream().findFirst().get();
            // The development app id is the first key of the package's app data; the stage app id
            // comes from the development-to-stage map of the deployable environment.
            Long stageAppId = devAppIdsVsStageAppIds.get(devAppId);
            ADLMAppVersionData devAppVersionData = (ADLMAppVersionData) devPkg.getAppData().get(devAppId);
            ADLMAppVersionData appVersionData = ADLMAppVersionData.getInstance(stageAppId, devAppId, devAppVersionData.getVersionNo());
            appVersionData.setProdAppLinkName(devAppVersionData.getProdAppLinkName());
            ADLMPackageData stagePkg = ADLMPackageData.getInstance(devPkg.getPkgName(), devPkg.getPkgDesc(), devPkg.getVersionType(), List.of(appVersionData));
            stagePkg.setPackageID(devPkg.getPackageID());
            stagePackageDataList.add(stagePkg);
        }
        sendEnvCreationInitialNotification(stagePackageDataList, Set.of(EnvironmentUtil.EnvironmentType.STAGE));
    }

    /**
     * Chooses the operation from the requested types: DEVELOPMENT wins when present, so
     * {DEVELOPMENT, STAGE} gives DEV_CREATION on the development environment, {STAGE} gives
     * STAGE_CREATION on the deployable environment, and anything else throws. The notification
     * goes out as the super admin, to the super admin's email.
     */
    private static void sendEnvCreationInitialNotification(List<ADLMPackageData> adlmPackageDataList, Set<EnvironmentUtil.EnvironmentType> envToBeCreated) throws Exception {
        EnvironmentsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironments();
        LoggingEngine.Operation operation;
        Environment environment;
        if (envToBeCreated.stream().anyMatch(environmentType -> environmentType == EnvironmentUtil.EnvironmentType.DEVELOPMENT)) {
            operation = LoggingEngine.Operation.DEV_CREATION;
            environment = meta.getDevelopmentEnvironment();
        } else if (envToBeCreated.stream().anyMatch(environmentType -> environmentType == EnvironmentUtil.EnvironmentType.STAGE)) {
            operation = LoggingEngine.Operation.STAGE_CREATION;
            environment = meta.getDeployableEnvironment();
        } else {
            throw new IllegalArgumentException(envToBeCreated + " is not eligible for creation");
        }
        Long loginUserZuid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
        Long loginUserId = AppCreatorUtil.getCurrentUserId(loginUserZuid);
        String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
        String sharedBy = String.valueOf(AppCreatorUtil.getZohoSpaceId());
        ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedBy, loginUserId, superAdminEmail, loginUserZuid.toString());
        ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getInstance();
        gridConfig.add(adlmPackageDataList);
        LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(TargetEnvironment.getInstance(Long.valueOf(sharedBy), environment)).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(operation).initialize();
        ADLMLogEngineConsole logConsole = loggerTool.getLogEngineConsole();
        logConsole.sendInitialNotification();
    }

    /**
     * For each production app with cyclic dependencies, builds a DS holding only its prerequisite
     * components, installs it into the development and stage apps, and stores it as minor package
     * 0.1 of the development app. The task code always includes APP_DS; DEVICE_WEB_DS is added
     * when forms, page components or presets are needed, and WORKFLOW_DS when functions are.
     */
    public static void installEmptyDS(Map<Long, CyclicAppPreReqCompHolder> appIdsVsCyclicAppPreCompHolder, String scopeId) throws Exception {
        Long loginUserZuid = AppCreatorUtil.getOwnerZuid();
        for (Long prodAppId : appIdsVsCyclicAppPreCompHolder.keySet()) {
            CyclicAppPreReqCompHolder holder = appIdsVsCyclicAppPreCompHolder.get(prodAppId);
            DelugeAppBean appBean = DSUtil.generateAppBeanForCyclicAppPreReq(Long.parseLong(scopeId), prodAppId, holder);
            // The export runs on a generated bean rather than a stored app, which is why the
            // bean-export flag is set.
            AppDSContext appDSContext = new AppDSContext(appBean, AppDSOperations.DSAction.EXPORT);
            appDSContext.setIsBeanExport(Boolean.TRUE);
            appDSContext.appMetaFileName = appBean.getAppLinkName();
            appDSContext.dSZipMetaEntity.setDsZipMetaFileName(appBean.getAppLinkName());
            appDSContext.sharedByDispName = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(scopeId));
            // Codes are combined with bitwise OR; e.g. a holder with only functions ends up with
            // APP_DS and WORKFLOW_DS.
            appDSContext.dsTaskActualCode |= AppDSOperations.DSNames.APP_DS.code;
            if (!holder.getPreReqFormsVsFields().isEmpty() || !holder.getPreReqPageComponents().isEmpty() || !holder.getPreReqPresets().isEmpty()) {
                appDSContext.dsTaskActualCode |= AppDSOperations.DSNames.DEVICE_WEB_DS.code;
            }
            if (!holder.getPreReqFunctions().isEmpty()) {
                appDSContext.dsTaskActualCode |= AppDSOperations.DSNames.WORKFLOW_DS.code;
            }
            appDSContext.ftlIntitalValues.put("dsExportContext", AppDSOperations.DSExportContext.APP_EXPORT);
            appDSContext.ftlIntitalValues.put("isCustomDSForCyclic", Boolean.TRUE);
            appDSContext.setAppBean(appBean);
            // The export fills appDSContext.dSZipMetaEntity, whose DS meta is then imported into
            // both environment apps.
            DSUtil.getZipDSActionBean(scopeId).executeZipDSAction(DSProcessor.getInstance(appDSContext));
            Long devAppId = EnvironmentUtil.getDevelopmentAppID(prodAppId);
            ZCApplication developmentApp = MetaManagerBeanImpl.getInstance().getApplication(devAppId);
            installEmptyDStoEnvApp(developmentApp, loginUserZuid, appDSContext.dSZipMetaEntity.getDsMetaString(), scopeId);
            Long stageAppId = EnvironmentUtil.getNextEnvironmentApp(devAppId);
            ZCApplication stageApp = MetaManagerBeanImpl.getInstance().getApplication(stageAppId);
            installEmptyDStoEnvApp(stageApp, loginUserZuid, appDSContext.dSZipMetaEntity.getDsMetaString(), scopeId);
            // The same DS meta entity is saved as the 0.1 package file of the development app.
            createMinorVersionPackage(devAppId, appDSContext.dSZipMetaEntity);
            LOGGER.log(Level.SEVERE, "Creation of Empty Dev and Stage App with Pre-req Comps completed for prod app id : {0}", new Object[]{prodAppId});
        }
    }

    /**
     * Writes the DS as a single deflated zip entry named Installation_DS into the development
     * app's version 0.1 master file. All three streams are closed in finally whatever happens; a
     * write failure propagates, and a clean write whose close reports a problem throws a generic
     * exception.
     */
    private static void createMinorVersionPackage(Long developmentAppId, DSZipMetaEntity dsZipMetaEntity) throws Exception {
        String filePath = ADLMFileStorageUtil.VersionFileNames.PKG_MASTER_FILE.getFileName(developmentAppId, "0.1");
        OutputStream masteroutputStream = CreatorFileAPI.getInstance().addFile(filePath);
        BufferedOutputStream bufferedmasteroutputStream = new BufferedOutputStream(masteroutputStream);
        ZipOutputStream masterZipoutputStream = new ZipOutputStream(bufferedmasteroutputStream);
        boolean issueinClosing;
        try {
            masterZipoutputStream.setMethod(ZipOutputStream.DEFLATED);
            ZipEntry dsZipEntry = new ZipEntry("Installation_DS");
            masterZipoutputStream.putNextEntry(dsZipEntry);
            byte[] zipByteArray = AppDSOperations.convertMetaObjToZipEntry(dsZipMetaEntity);
            masterZipoutputStream.write(zipByteArray);
            masterZipoutputStream.flush();
            masterZipoutputStream.closeEntry();
            LOGGER.log(Level.SEVERE, "Minor Version Zip Written {0}", new Object[]{System.currentTimeMillis()});
        } finally {
            issueinClosing = AppCreatorUtil.closeResource(new Closeable[]{masterZipoutputStream, bufferedmasteroutputStream, masteroutputStream});
        }
        if (issueinClosing) {
            throw new Exception("EXCEPTION IN CLOSING RESOURCE");
        }
    }

    /**
     * Imports the given DS meta into targetApp as a blank-app DS file import with page content
     * import turned off and cyclic dependencies flagged. The environment context is development or
     * stage according to the app, and null for any other app.
     */
    public static void installEmptyDStoEnvApp(ZCApplication targetApp, Long loginUserZuid, Hashtable<String, String> dsMetaString, String scopeId) throws Exception {
        DelugeAppBean targetAppBean = BeanCreationUtil.getAppBean(scopeId, targetApp);
        AppDSContext importDsContext = new AppDSContext(targetAppBean, AppDSOperations.DSAction.IMPORTDS);
        importDsContext.dsImportContext = AppDSOperations.DSImportContext.DS_FILE_IMPORT;
        importDsContext.dSZipMetaEntity.setDsMetaString(dsMetaString);
        importDsContext.dSZipMetaEntity.setCanvasResources(new HashMap<>());
        importDsContext.appBean.setCanvasResources(importDsContext.dSZipMetaEntity.getCanvasResources());
        importDsContext.dsZipConvNeeded = false;
        importDsContext.loginIAMZuid = loginUserZuid;
        importDsContext.setIsPageContentImportNeeded(Boolean.FALSE);
        EnvironmentUtil.EnvironmentType envType = null;
        if(EnvironmentUtil.isIdeApp(targetApp.getApplicationId())) {
            envType = EnvironmentUtil.EnvironmentType.DEVELOPMENT;
        } else if(EnvironmentUtil.isStageApp(targetApp.getApplicationId())) {
            envType = EnvironmentUtil.EnvironmentType.STAGE;
        }
        EnvironmentContext environmentContext = new EnvironmentContext(envType);
        importDsContext.setEnviromentContext(environmentContext);
        WorkflowBean wfBean = new WorkflowBean();
        wfBean.setLoginZUID(loginUserZuid);
        wfBean.setOwnerZUID(Long.parseLong(scopeId));
        wfBean.setRequestType(PopulateData.ActionContext.IMPORT_DS);
        wfBean.setBlankApp(true);
        wfBean.setIpAddress("");
        wfBean.setAppLinkName(targetApp.getApplicationLinkName());
        wfBean.setDsCompatiblityFlag(true);
        wfBean.setCurrentUserZUID(loginUserZuid);
        wfBean.setFromAppImportDs(true);
        wfBean.dsImportContext = AppDSOperations.DSImportContext.DS_FILE_IMPORT;
        wfBean.setAutoLinkNameRequired(true);
        wfBean.isZipDSImport = true;
        importDsContext.wfBean = wfBean;
        targetAppBean.setAppDSContext(importDsContext);
        ZDSContext zdsContext = new ZDSContext();
        zdsContext.addAppDSContext(targetAppBean.getAppLinkName(), importDsContext);
        // Always TRUE here, while copyApplication passes the caller's flag.
        zdsContext.setHasCyclicDependencies(Boolean.TRUE);
        MultiAppDSProcessor multiAppDSProcessor = MultiAppDSProcessor.getInstance(zdsContext, AppDSOperations.DSAction.IMPORTDS);
        multiAppDSProcessor.execute();
    }

    /**
     * Sends one email to the super admin per selected app, listing the version kept for it and for
     * each of its associated apps. It needs the current request for the locale and
     * removedAppDetails as filled by removeAppsFromEnvironment_DB; any exception is logged and the
     * method returns normally.
     */
    public static void sendAppsRemovedFromEnvEmail(EnvironmentAppsDictionaryImpl envAppDictionary, Map<String, Map<String, Set<String>>> envToBeRetained_Vs_appLinkName_Vs_associatedAppLinkNames, EnvRemovedAppDetails removedAppDetails) {
        try {
            ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
            CreatorUser superAdminUserObj = CreatorIAMUtil.getIAMUserObject(zcBean.getSuperAdminZuid());
            CreatorUser loginUserObj = CreatorIAMUtil.getIAMUserObject(Long.valueOf(AppCreatorUtil.getLoginUserZuid()));
            // The display name is HTML-encoded before it goes into the mail template.
            String superAdminDisplayName = IAMEncoder.encodeHTML(superAdminUserObj.getDisplayName());
            String superAdminEmail = superAdminUserObj.getPrimaryEmail();
            String initiatedByEmail = loginUserObj.getPrimaryEmail();
            // Formatted with the JVM default locale and time zone, using day, short month, year,
            // hour, minute and zone name.
            SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm z");
            String initiatedTime = df.format(new Date());
            Locale zclocale = SecurityUtil.getCurrentRequest().getLocale();
            EnvironmentsMeta environmentsMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
            for (Map.Entry<String, Map<String, Set<String>>> envToBeRetained_vs_appsEntry : envToBeRetained_Vs_appLinkName_Vs_associatedAppLinkNames.entrySet()) {
                Environment envToBeRetained = environmentsMeta.getEnvironmentwithEnvironmentLinkName(envToBeRetained_vs_appsEntry.getKey());
                Map<String, Set<String>> appLinkName_vs_associatedAppLinkNames = envToBeRetained_vs_appsEntry.getValue();
                for (Map.Entry<String, Set<String>> selectedApp_vs_associatedAppLinkNamesEntry : appLinkName_vs_associatedAppLinkNames.entrySet()) {
                    String selectedAppLinkName = selectedApp_vs_associatedAppLinkNamesEntry.getKey();
                    Long selectedAppId = envAppDictionary.getAppId(selectedAppLinkName);
                    String selectedAppDisplayName = envAppDictionary.getAppDisplayName(selectedAppId);
                    Map<String, String> appDisplayName_vs_version = new HashMap<>();
                    appDisplayName_vs_version.put(selectedAppDisplayName, removedAppDetails.getRetainedVersion(selectedAppId).getDisplayValue());
                    Set<String> associatedAppLinkNames = selectedApp_vs_associatedAppLinkNamesEntry.getValue();
                    for (String associatedAppLinkName : associatedAppLinkNames) {
                        Long associatedAppId = envAppDictionary.getAppId(associatedAppLinkName);
                        String associatedAppDisplayName = envAppDictionary.getAppDisplayName(associatedAppId);
                        appDisplayName_vs_version.put(associatedAppDisplayName, removedAppDetails.getRetainedVersion(associatedAppId).getDisplayValue());
                    }
                    Map<String, Object> templateData = new HashMap<>();
                    templateData.put("SUPER_ADMIN_NAME", superAdminDisplayName);
                    templateData.put("INITIATED_BY", initiatedByEmail);
                    templateData.put("INITIATED_TIME", initiatedTime);
                    templateData.put("RETAINED_ENV", envToBeRetained.getDisplayName());
                    templateData.put("REMOVED_APP_DISP_NAME", selectedAppDisplayName);
                    templateData.put("RETAINED_APP_VERSIONS", appDisplayName_vs_version);
                    templateData.put("ZC_LOCALE", zclocale);
                    templateData.put("statics", DefaultObjectWrapper.getDefaultInstance().getStaticModels());
                    templateData.put("IS_MANAGED_APP", DevZoneWebAppUtil.isManagedApp(selectedAppId));
                    String subject = AppCreatorUtil.getMessage(zclocale, "zc.c6.environments.mail.remove.sub", new String[]{selectedAppDisplayName});
                    String emailContent = LogMailNotifier.loadTemplate(LogMailNotifier.TemplateName.REMOVED_FROM_ENV, templateData);
                    LogMailNotifier.sendMail(subject, emailContent, List.of(superAdminEmail));
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in sendAppsRemovedFromEnvEmail", e);
            // mail failures are only logged
        }
    }


    /**
     * Generates the package from every tracked component of the development app: the tracked patch
     * keys serve as both the available and the selected patch list, so nothing is left out.
     */
    private static Long createDefaultPackage(PackageCreationContext packageCreationContext, ADLMLogger adlmLogger, String packageDescription) throws Exception {
        Long developmentAppId = packageCreationContext.getDevelopmentZCApp().getApplicationId();
        List<String> trackedPatchKeys = PackageComponentTracker.trackAppComponents(developmentAppId);
        String versionNo = packageCreationContext.getVersionNo();
        JSONArray appVersions = new JSONArray();
        appVersions.put(new JSONObject()
                .put("targetAppId", developmentAppId)
                .put("versionNo", versionNo)
                .put("applinkname", packageCreationContext.getDevelopmentZCApp().getApplicationLinkName())
                .put("patchlist", trackedPatchKeys)
                .put("selectedpatchlist", trackedPatchKeys));
        Long deploymentPackageId = ADLMToolsFactory.getGenerator(Generator.GenerateMode.APPGENERATOR)
                .setAppVersions(appVersions)
                .setDeveloperScope(packageCreationContext.getScopeId())
                .setLoginUserId(packageCreationContext.getLoginUserId())
                .setPackageName(packageCreationContext.getVersionTitle())
                .setPackageDescription(packageDescription)
                .setLogger(adlmLogger)
                .setPackageType(PackageConstants.DeploymentPackageType.MAJOR)
                .setIsDevCreation(true)
                .setCyclicDependencyPresentForEnvCreation(packageCreationContext.hasCyclicDependencies())
                .generate()
                .getDeploymentPackageId();
        return deploymentPackageId;
    }

    /**
     * Copies sourceApp into the stage app, moves agent conversations from the production app to
     * the development app, and creates the default package, logging progress under a key built
     * from the stage app and version. Failures are not rethrown: they are logged and passed to
     * adlmLogger.logFailure, wrapped as an engine exception unless already an ADLMToolException.
     */
    public static void copyAppToStageAndCreateDefaultPackage(ZCApplication sourceApp, ZCApplication targetStageApp, ADLMLogger adlmLogger, PackageCreationContext packageCreationContext) throws  Exception {
        Long stageAppId = targetStageApp.getApplicationId();
        // The development and production apps are the environment apps before and after the stage
        // app.
        Long developmentAppId = EnvironmentUtil.getPreviousEnvironmentApp(stageAppId);
        Long prodAppId = EnvironmentUtil.getNextEnvironmentApp(stageAppId);
        Long loginUserId = packageCreationContext.getLoginUserId();
        Long scopeId = packageCreationContext.getScopeId();
        String versionNo = packageCreationContext.getVersionNo();
        String pkgLogKey = ADLMPackageData.generateKey(Map.of(stageAppId, versionNo));
        try {
            EnvironmentsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironments();
            adlmLogger.log(ADLMLogUtil.InstallationStatus.STARTED, pkgLogKey, true);
            copyApplication(sourceApp, targetStageApp, String.valueOf(scopeId), packageCreationContext.getLoginUserZuid(), packageCreationContext.hasCyclicDependencies());
            // migrating agent conversations to the dev app
            Long agentId = new SystemAIAgentDao().fetchAgentIdByLinkName("app-builder-agent");
            // A missing agent skips the migration without error.
            if(agentId != null) {
                HandoffRequest handoffRequest = new HandoffRequest(agentId,agentId,prodAppId,developmentAppId, HandoffManager.HandoffMode.CONVERSATION_ALL);
                new HandoffManager().migrateConversations(handoffRequest);
            }
            ADLMTrackerUtil.addDefaultEntriesForPublish(developmentAppId, loginUserId, EnvironmentUtil.EnvironmentCreationCase.ADD_TO_ENVIRONMENT);
            Long deploymentPackageId = createDefaultPackage(packageCreationContext);
            // Unless the environments were created from a development app, the production app gets
            // installed app and package entries for the new package in the production environment.
            if (!packageCreationContext.isCreateFromDevApp()) {
                PackageUtil.addInstalledAppAndPackageEntries(meta.getProductionEnvironment().getEnvironmnetID(), deploymentPackageId, scopeId, loginUserId, versionNo, prodAppId, developmentAppId);
            }
            adlmLogger.mapPackage(pkgLogKey, deploymentPackageId);
            adlmLogger.log(ADLMLogUtil.InstallationStatus.SUCCESS, pkgLogKey, false);
            adlmLogger.setEngineStatus(LoggingEngine.ADLMLoggingEngineStatus.SUCCESS);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in copyAppToStageAndCreateDefaultPackage :: ", e);
            ADLMToolException adlmException;
            if (e instanceof ADLMToolException) {
                adlmException = (ADLMToolException) e;
            } else {
                // wrapping an unexpected exception into an engine exception for the logger
                ADLMEngineException engine = ADLMEngineException.getInstance(pkgLogKey, UnHandledADLMException.getInstance(e));
                adlmException = ADLMToolException.getInstance(engine);
            }
            // The catch ends the method normally, so a failure is visible only through the logger.
            adlmLogger.logFailure(adlmException);

        }
    }


    /**
     * Schedules the UpdateFinalNotification task one second from now with a 300-second timeout.
     * Fixed inputs are skipped when null; each app with a previous status becomes an input named
     * APPID_ plus its id, e.g. app 101 with status 3 gives APPID_101 = "3", and each development
     * app an input DEVID_ plus its id holding that id. Errors are logged, never thrown.
     */
    public static void updateFinalNotifySchedule(Map<String, Object> failureScheduleInput, String filePath) {
        try {
            HashMap<Long, Integer> appID_Vs_previousStatus = (HashMap<Long, Integer>) failureScheduleInput.get("appID_Vs_previousStatus");
            String sharedBy = (String) failureScheduleInput.get("sharedBy");
            Long loginuserzuid = (Long) failureScheduleInput.get("loginuserzuid");
            Set<Long> devAppIds = (Set<Long>) failureScheduleInput.get("devAppIDS");
            long execTime = System.currentTimeMillis() + 1000;
            SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
            String[] varName = {"SHAREDBY", "LOGINUSERZUID", "FILEPATH"};
            // varName, varType and varValue are read in parallel by index, so they must stay the
            // same length and order.
            String[] varType = {"STRING", "LONG", "STRING"};
            Object[] varValue = {sharedBy, loginuserzuid, filePath};
            for (int i = 0; i < varName.length; i++) {
                if (varValue[i] != null) {
                    zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
                }
            }
            if (appID_Vs_previousStatus != null) {
                for (Map.Entry<Long, Integer> appIDvsStatus : appID_Vs_previousStatus.entrySet()) {
                    String userVarName = "APPID_" + appIDvsStatus.getKey();
                    Integer value = appIDvsStatus.getValue();
                    zcSystemSchedule.addScheduleInput(userVarName, "STRING", value.toString());
                }
            }
            if(devAppIds != null){
                for (Long devID:devAppIds) {
                    String userVarName = "DEVID_" + devID;
                    zcSystemSchedule.addScheduleInput(userVarName, "STRING", devID.toString());
                }
            }
            zcSystemSchedule.setTxnTimeOut(300);
            zcSystemSchedule.setADLMScheduleTask(true);
            zcSystemSchedule.create("UpdateFinalNotification", "com.zoho.creator.task.UpdateFinaFailureNotification", execTime);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Error While Starting Failure Notify Schedule ",e);
        }
    }

    /**
     * Copies an app's definition into targetApp by exporting it to a DS and importing that into
     * the target, then carrying over widgets, the app studio project, section icons, cloud
     * functions and payment pages. Nothing happens when the source has no page component entities.
     * With cyclic dependencies the import updates the target through DS and then runs queued
     * post-install data-layer steps; otherwise it is a blank-app duplication.
     */
    public static void copyApplication(ZCApplication sourceApp, ZCApplication targetApp, String sharedBy, Long loginUserZuid, boolean hasCyclicDependencies) throws Exception {
        try {
            if (sourceApp.getAppComponentsDetails().getPageComponentEntities().hasNext()) {
                // Cyclic copies update the target through DS (UPDATE_THROUGH_DS); all others
                // import the DS file into a blank target.
                AppDSOperations.DSImportContext dsImportContext = hasCyclicDependencies ? AppDSOperations.DSImportContext.UPDATE_THROUGH_DS : AppDSOperations.DSImportContext.DS_FILE_IMPORT;
                PostProcessQueue postProcessQ = new PostProcessQueue();
                WidgetsUtil.copyAllWidgets(sourceApp.getApplicationId(),targetApp.getApplicationId());
                UIHubUtil.copyAppStudioProject(sourceApp.getApplicationId(),targetApp.getApplicationId());
                ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", sharedBy);
                DelugeAppBean sourceAppBean = BeanCreationUtil.getAppBean(sharedBy, sourceApp);
                AppDSContext exportDsContext = new AppDSContext(sourceAppBean, AppDSOperations.DSAction.EXPORT);
                exportDsContext.appMetaFileName = sourceApp.getApplicationLinkName();
                exportDsContext.dSZipMetaEntity.setDsZipMetaFileName(sourceApp.getApplicationLinkName());
                exportDsContext.sharedByDispName = zcBean.getSuperAdminEmail();
                // All DS parts are exported except DEVICE_WEB_DS when the source app's menu is
                // disabled; the subtraction removes that part's code from the combined value.
                exportDsContext.dsTaskActualCode = AppDSOperations.DSNames.getAllDSCode();
                if (!sourceApp.getAppLayoutDetails().isAppMenuEnabled()) {
                    exportDsContext.dsTaskActualCode -= AppDSOperations.DSNames.DEVICE_WEB_DS.code;
                }
                exportDsContext.ftlIntitalValues.put("dsExportContext", AppDSOperations.DSExportContext.COPY_APP_EXPORT);
                exportDsContext.ftlIntitalValues.put("isCanvasExportNeeded",Boolean.TRUE);
                exportDsContext.ftlIntitalValues.put("isWidgetExportNeeded", Boolean.TRUE);
                // Page content is skipped in the cyclic case; the cyclic path of
                // scheduleEnvironmentCreation queues separate AppDSPostInstallationTask jobs with
                // PAGECONTENT_IMPORT_NEEDED set.
                if(dsImportContext.equals(AppDSOperations.DSImportContext.UPDATE_THROUGH_DS)){
                    exportDsContext.setIsPageContentImportNeeded(Boolean.FALSE);   //For Cyclic Import
                }
                DSUtil.getZipDSActionBean(sharedBy).executeZipDSAction(DSProcessor.getInstance(exportDsContext));
                LOGGER.log(Level.SEVERE, "ZIPDS Generated DS ::: {0}", exportDsContext.dSZipMetaEntity.getDsMetaString().toString());
                DelugeAppBean targetAppBean = BeanCreationUtil.getAppBean(sharedBy, targetApp);
                AppDSContext importDsContext = new AppDSContext(targetAppBean, AppDSOperations.DSAction.IMPORTDS);
                importDsContext.dsImportContext = dsImportContext;
                // The import reads the DS meta and canvas resources filled in by the export above.
                importDsContext.dSZipMetaEntity.setDsMetaString(exportDsContext.dSZipMetaEntity.getDsMetaString());
                importDsContext.dSZipMetaEntity.setCanvasResources(exportDsContext.dSZipMetaEntity.getCanvasResources());
                importDsContext.appBean.setCanvasResources(importDsContext.dSZipMetaEntity.getCanvasResources());
                importDsContext.dsZipConvNeeded = false;
                importDsContext.loginIAMZuid = loginUserZuid;
                EnvironmentUtil.EnvironmentType envType = null;
                if(EnvironmentUtil.isIdeApp(targetApp.getApplicationId())) {
                    envType = EnvironmentUtil.EnvironmentType.DEVELOPMENT;
                } else if(EnvironmentUtil.isStageApp(targetApp.getApplicationId())) {
                    envType = EnvironmentUtil.EnvironmentType.STAGE;
                }
                EnvironmentContext environmentContext = new EnvironmentContext(envType);
                importDsContext.setEnviromentContext(environmentContext);
                WorkflowBean wfBean = new WorkflowBean();
                wfBean.setLoginZUID(loginUserZuid);
                wfBean.setOwnerZUID(Long.parseLong(sharedBy));
                if (dsImportContext.equals(AppDSOperations.DSImportContext.UPDATE_THROUGH_DS)) {
                    wfBean.setUpdate(true);
                    AccountMetaInfo accountDSMetainfo = new AccountMetaInfo();
                    LinkedHashMap<Long,Long> devAppIdVsTargetAppIds = new LinkedHashMap<>();
                    devAppIdVsTargetAppIds.put(sourceApp.getApplicationId(),targetApp.getApplicationId());
                    // The developer host maps the source app id to the target app id for the
                    // update import, and the publish meta bean carries the post-process queue that
                    // collects work to run after it.
                    DeveloperHost devHostInfo = DeveloperHost.getInstance(Long.valueOf(sharedBy)).setDevAppIDvsTargetAppId(devAppIdVsTargetAppIds);
                    importDsContext.publishMetaBean = PublishMetaBean.getInstance().setPostProcessQueueObj(postProcessQ).setAccountMetaInfo(accountDSMetainfo).setDeveloperHostInfo(devHostInfo);
                } else {
                    wfBean.setRequestType(PopulateData.ActionContext.APP_DUPLICATION);
                    wfBean.setBlankApp(true);
                }
                wfBean.setIpAddress("");
                wfBean.setAppLinkName(targetApp.getApplicationLinkName());
                wfBean.setDsCompatiblityFlag(true);
                wfBean.setCurrentUserZUID(loginUserZuid);
                wfBean.setFromAppImportDs(true);
                wfBean.dsImportContext = dsImportContext;
                wfBean.setAutoLinkNameRequired(true);
                wfBean.isZipDSImport = true;
                importDsContext.wfBean = wfBean;
                targetAppBean.setAppDSContext(importDsContext);
                if (dsImportContext.equals(AppDSOperations.DSImportContext.UPDATE_THROUGH_DS)) {
                    importDsContext.setIsPageContentImportNeeded(Boolean.FALSE); // For Cyclic Import
                }
                ZDSContext zdsContext = new ZDSContext();
                zdsContext.addAppDSContext(targetAppBean.getAppLinkName(), importDsContext);
                zdsContext.setHasCyclicDependencies(hasCyclicDependencies);
                MultiAppDSProcessor multiAppDSProcessor = MultiAppDSProcessor.getInstance(zdsContext, AppDSOperations.DSAction.IMPORTDS);
                multiAppDSProcessor.execute();
                if (dsImportContext.equals(AppDSOperations.DSImportContext.UPDATE_THROUGH_DS)) {
                    // The lambda cannot throw checked exceptions, so InstallationException passes
                    // straight through while any other exception is wrapped in RuntimeException.
                    postProcessQ.getPostProcessData().forEach( (comp,metaObj) ->{
                        try {
                            comp.getPostInsProcessor().executeDataLayer(metaObj);
                        } catch (InstallationException e1) {
                            LOGGER.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + "CYCLIC_APP_ADD_TO_ENV:::InstallationException in DataLayer for Comptype "+comp.name()+":::", e1);
                            throw e1;
                        } catch (Exception e1) {
                            LOGGER.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + "CYCLIC_APP_ADD_TO_ENV:::Error in Installation DataLayer for Comptype "+comp.name()+":::", e1);
                            throw new RuntimeException(e1);
                        }
                    });
                    LOGGER.log(Level.SEVERE, " =======  CYCLIC_APP_ADD_TO_ENV ====== Full App DS updated for App : {0}",sourceApp.getApplicationLinkName());
                }
                LOGGER.log(Level.SEVERE, "ZIP DS Import");
                CustomThemeUtil.migrateSectionIcons(targetApp.getApplicationId());
                if(sourceApp.getAppWorkflowDetails().hasCloudFunctions()){
                    WorkflowUtil.duplicateZCloudRepo(targetApp.getApplicationId(),sourceApp.getApplicationId());
                }
                WidgetsUtil.uploadAllWidget(sourceApp.getApplicationId(),targetApp.getApplicationId());
                //migrating payments (workflow type 7)
                ZCApplication devApp = MetaManagerBeanImpl.getInstance().getApplication(targetApp.getApplicationId());
                Iterator<App_Workflows> paymentWorkflows = devApp.getAppWorkflowDetails().getWorkflowsFromType(7);
                if(paymentWorkflows.hasNext()){
                    PaymentWorkflowUtil.createPaymentPagesForApp(paymentWorkflows);
                }
            }
        } catch (DSExceptions dsExc) {
            // Each failing DS part is logged by name before the original DSExceptions is rethrown.
            dsExc.getExceps().forEach((dsName, exe) -> {
                LOGGER.log(Level.SEVERE, "DS Exception::::DSNAME:::{0}", new Object[]{dsName});
                LOGGER.log(Level.SEVERE, "", exe);
            });
            throw dsExc;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "", e);
            throw e;
        }
    }

    /**
     * Creates development and stage apps for each production app, group by group in import order,
     * links them with App_Environment entries and aligns their statuses. If asked, it then
     * schedules creation of both environments for every group when the account can start them and
     * returns INITIATED, or notifies and returns the not-possible status; without the trigger it
     * returns null. App developers of the production apps are removed at the end in every case.
     */
    public static EnvironmentUtil.EnvCreationInitiationStatus addAppsToEnvironment(List<List<Long>> isolatedAppIdsInImportOrder, Long loginUserZuid, boolean triggerDevCreationIfPossible) throws Exception {
        MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
        ZCAccount zcaccount = MMB.getAccount();
        Long spaceId = zcaccount.getZohoSpaceId();
        Long loginUserId = AppCreatorUtil.getCurrentUserId(loginUserZuid);
        LinkedHashMap<Long, LinkedHashMap<Environment, HashMap<String, String>>> envAppsData = new LinkedHashMap<>();
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        Iterator<List<Long>> isolatedAppIdsSetInImportOrderItr = isolatedAppIdsInImportOrder.iterator();
        while (isolatedAppIdsSetInImportOrderItr.hasNext()) {
            List<Long> isolatedAppIdsSetInImportOrder = new ArrayList<>(isolatedAppIdsSetInImportOrderItr.next());
            Iterator<Long> prodAppIdItr = isolatedAppIdsSetInImportOrder.iterator();
            while (prodAppIdItr.hasNext()) {
                Long prodAppId = prodAppIdItr.next();
                List<Long> preProductionApps = new ArrayList<>();
                ZCApplication zcProdApp = MMB.getApplication(prodAppId);
                String productionAppLinkName = zcProdApp.getApplicationLinkName();
                ZCAppResource productionAppResource = zcProdApp.getResource();
                Roles productionAppRootRole = productionAppResource.getRoleEntityByLevel("1");
                LinkedHashMap<Environment, HashMap<String, String>> envApps = new LinkedHashMap<>();
                boolean SKIP_SHARE_SETTINGS = Boolean.TRUE;
                // Environments other than development, stage and production add nothing.
                Iterator<Environment> envList = MMB.getEnvironments().getEnvironments();
                while (envList.hasNext()) {
                    Environment envObj = envList.next();
                    if (envObj.isDevelopmentEnvironment()) {
                        // Each new app starts empty with the production link name plus "-" and the
                        // environment link name, the production app's blueprint v2 setting and a
                        // copy of its root role.
                        HashMap sandboxMap = DashboardApiUtil.createAppCore(generateEnvAppName.apply(productionAppLinkName, "-" + envObj.getLinkName()), spaceId.toString(), loginUserZuid, "scratch", null, null, null, "", false, false, false, true, SKIP_SHARE_SETTINGS);
                        Long developmentAppId = (Long) sandboxMap.get("appId");
                        addOrUpdateBlueprintV2Property(spaceId, prodAppId, developmentAppId);
                        addOrUpdateRootRoleForEnvApp(developmentAppId, productionAppRootRole.getName(), productionAppRootRole.getLinkName(), AppScriptUtil.byteToStringUTFSupport(productionAppRootRole.getDescription()), loginUserId);
                        envApps.put(envObj, new HashMap<String, String>() {{
                            put("appId", developmentAppId.toString());
                            put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()));
                        }});
                        preProductionApps.add(developmentAppId);
                    } else if (envObj.isStageEnvironment()) {
                        HashMap resultMap = DashboardApiUtil.createAppCore(generateEnvAppName.apply(productionAppLinkName, "-" + envObj.getLinkName()), spaceId.toString(), loginUserZuid, "scratch", null, null, null, "", false, false, false, true, SKIP_SHARE_SETTINGS);
                        Long stageAppId = (Long) resultMap.get("appId");
                        addOrUpdateBlueprintV2Property(spaceId, prodAppId, stageAppId);
                        addOrUpdateRootRoleForEnvApp(stageAppId, productionAppRootRole.getName(), productionAppRootRole.getLinkName(), AppScriptUtil.byteToStringUTFSupport(productionAppRootRole.getDescription()), loginUserId);
                        envApps.put(envObj, new HashMap<String, String>() {{
                            put("appId", stageAppId.toString());
                            put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()));
                        }});
                        preProductionApps.add(stageAppId);
                    } else if (envObj.isProductiontEnvironment()) {
                        // The production app keeps DEFAULT status while its new apps start in
                        // SETUP_REQUIRED, the status validateEnvCreation requires.
                        envApps.put(envObj, new HashMap<String, String>() {{
                            put("appId", prodAppId.toString());
                            put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue()));
                        }});
                    }
                }
                envAppsData.put(prodAppId, envApps);
                // Only the two new apps are renamed to the production display name and put in the
                // PREPRODUCTION bucket.
                UpdateQuery statusUpdQry = new UpdateQueryImpl("WebApplication");
                statusUpdQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), preProductionApps.toArray(), 8));
                statusUpdQry.setUpdateColumn("APPLICATION_NAME", zcProdApp.getApplicationDisplayName());
                statusUpdQry.setUpdateColumn("USAGE_BUCKET", DataModelConstants.UsageBucket.PREPRODUCTION.getIntValue());
                persistence.update(statusUpdQry);
            }
        }
        // Statuses are aligned for all groups in one pass once every app exists, and only then are
        // the App_Environment entries written.
        updateWebApplicationRows(envAppsData);
        EnvironmentUtil.createNewAppEnvEntries(envAppsData, loginUserId);
        List<Long> prodAppIdsToBeAddedToEnv = isolatedAppIdsInImportOrder.stream().flatMap(Collection::stream).collect(Collectors.toList());
        EnvironmentUtil.EnvCreationInitiationStatus envCreationInitiationStatus = null;
        if (triggerDevCreationIfPossible) {
            // The capacity check is given the number of groups, not the number of apps.
            envCreationInitiationStatus = PackageUtil.getEnvCreationInitiationStatus(isolatedAppIdsInImportOrder.size());
            if (envCreationInitiationStatus.isNotPossible()) { // If not possible then not starting the development creation here
                EnvironmentUtil.sendAppBuilderStatusChangeWMSNotification(prodAppIdsToBeAddedToEnv, "devAppLimitExceeded");
            } else {
                for (List<Long> appIdsInImportOrder : isolatedAppIdsInImportOrder) {
                    // One scheduling call per group with both DEVELOPMENT and STAGE, so the
                    // initial notification uses DEV_CREATION.
                    scheduleEnvironmentCreation(appIdsInImportOrder, Set.of(EnvironmentUtil.EnvironmentType.DEVELOPMENT, EnvironmentUtil.EnvironmentType.STAGE));
                }
                EnvironmentUtil.sendAppBuilderStatusChangeWMSNotification(prodAppIdsToBeAddedToEnv, "devAppInitiated");
                envCreationInitiationStatus = EnvironmentUtil.EnvCreationInitiationStatus.INITIATED;
            }
        }
        ShareSettingsUtil.deleteAppDevelopers(prodAppIdsToBeAddedToEnv);
        return envCreationInitiationStatus;
    }

    /**
     * Aligns environment app statuses with their production app. An enabled production app and its
     * stage app become LOCKED; the stage app of a production app in any other status is disabled;
     * a development app is disabled only when production is DISABLE. Stage and development apps of
     * managed production apps are marked managed; e.g. production DISABLE leaves production
     * unchanged and disables stage and development.
     */
    public static void updateWebApplicationRows(LinkedHashMap<Long, LinkedHashMap<Environment, HashMap<String, String>>> envAppsData) throws Exception {
        Set<Long> enabledNonDevAppIDs = new HashSet<>();
        Set<Long> toBeDisabledAppIDs = new HashSet<>();
        Set<Long> managedAppIds = new HashSet<>();
        for (Map.Entry<Long, LinkedHashMap<Environment, HashMap<String, String>>> envAppsDataEntry : envAppsData.entrySet()) {
            Long prodAppId = envAppsDataEntry.getKey();
            boolean isManagedApp = DevZoneWebAppUtil.isManagedApp(prodAppId);
            LinkedHashMap<Environment, HashMap<String, String>> envApps = envAppsDataEntry.getValue();
            for (Map.Entry<Environment, HashMap<String, String>> envAppsEntry : envApps.entrySet()) { // env app status follows the status of the prod app
                Environment envObj = envAppsEntry.getKey();
                HashMap<String, String> appData = envAppsEntry.getValue();
                Long appId = Long.valueOf(appData.get("appId"));
                // The production status is read for every entry, so all its environment apps are
                // judged against the same value.
                Integer status = MetaManagerBeanImpl.getInstance().getApplication(prodAppId).getWebApplicationEntity().getStatus();
                if (envObj.isProductiontEnvironment()) {
                    if (status.equals(DataModelConstants.WebApplicationStatus.ENABLE.getIntValue())) {
                        enabledNonDevAppIDs.add(appId);
                    }
                } else if (envObj.isStageEnvironment()) {
                    if (status.equals(DataModelConstants.WebApplicationStatus.ENABLE.getIntValue())) {
                        enabledNonDevAppIDs.add(appId);
                    } else {
                        toBeDisabledAppIDs.add(appId);
                    }
                    if (isManagedApp) {
                        managedAppIds.add(appId);
                    }
                } else if (envObj.isDevelopmentEnvironment()){
                    if(status.equals(DataModelConstants.WebApplicationStatus.DISABLE.getIntValue())) {
                        toBeDisabledAppIDs.add(appId);
                    }
                    if (isManagedApp) {
                        managedAppIds.add(appId);
                    }
                }
            }
        }
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        // An empty set skips its update query.
        if (!enabledNonDevAppIDs.isEmpty()) {
            UpdateQuery prodStatusUpdQry = new UpdateQueryImpl("WebApplication");
            prodStatusUpdQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), enabledNonDevAppIDs.toArray(), 8));
            prodStatusUpdQry.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.LOCKED.getIntValue());
            persistence.update(prodStatusUpdQry);
        }
        if(!toBeDisabledAppIDs.isEmpty()) {
            UpdateQuery disabledApps = new UpdateQueryImpl("WebApplication");
            disabledApps.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), toBeDisabledAppIDs.toArray(), 8));
            disabledApps.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.DISABLE.getIntValue());
            persistence.update(disabledApps);
        }
        com.zoho.creator.packages.util.PackageUtil.markAsManagedApp(managedAppIds);
    }


    /**
     * Deletes the packages that hold only the given dev app, and removes the dev app's versions
     * from packages shared with other apps.
     * @param devAppId development app id
     * @param packageIds packages of the development app
     * @return set of single app packages(subset of packageIds)
     */
    private static Set<Long> delete_Deployment_Package_entries(Long devAppId, Set<Long> packageIds) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_Package"));
        selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addJoin(new Join("Deployment_Package", "Deployment_App_Version", new String[]{"DEPLOYMENT_PACKAGE_ID"}, new String[]{"DEPLOYMENT_PACKAGE_ID"}, 1));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));
        DataObject dataObj = ZohoCreatorUtil.getPersistence().get(selectQuery);
        Iterator<Row> packageRows = dataObj.getRows("Deployment_Package");
        Set<Long> singleAppPackages = new HashSet<>();
        boolean appIsPartOfAMultiAppPackage = false;
        while (packageRows.hasNext()) { // a package without versions of other apps is a single app package
            Row eachRow = packageRows.next();
            // Looks within the fetched rows for a version row of this package that belongs to
            // another app; e.g. package 11 holding only devAppId's version counts as single-app,
            // while package 12 also holding another app's version counts as shared.
            Criteria criteria = ZCCriteria.get(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), eachRow.get("DEPLOYMENT_PACKAGE_ID"), 0).and(ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 1));
            if (dataObj.getRow("Deployment_App_Version", criteria) == null) {
                singleAppPackages.add((Long) eachRow.get("DEPLOYMENT_PACKAGE_ID"));
            } else {
                appIsPartOfAMultiAppPackage = true;
            }
        }
        // In the example, 11 is deleted and returned; because 12 is shared, all of devAppId's
        // version rows are deleted, in 12 and elsewhere, while 12 itself stays.
        dataObj.deleteRows("Deployment_Package", ZCCriteria.get(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), singleAppPackages.toArray(), 8));
        if (appIsPartOfAMultiAppPackage) {
            dataObj.deleteRows("Deployment_App_Version", ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0));
        }
        ZohoCreatorUtil.getPersistence().update(dataObj);
        return singleAppPackages;
    }


    /**
     * Deletes the Installed_Package rows of the given packages.
     * @param packageIds package ids to be deleted
     */
    public static void delete_Installed_Package_entries(Set<Long> packageIds) throws Exception {
        DeleteQuery delQuery = new DeleteQueryImpl(new Table("Installed_Package"));
        delQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Package", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));
        ZohoCreatorUtil.getPersistence().delete(delQuery);
    }


    /**
     * Deletes the Installation_App_Progress rows of the given apps.
     * @param appIDs env app ids
     * @return error file paths that are not shared with other installation progress entries
     */
    private static Set<String> delete_Installation_App_Progress_and_Error_Info_DB(Long... appIDs) {
        Set<String> filesPathList = new HashSet<>();
        try {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
            selectQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));// prod app id
            selectQuery.addSelectColumn(new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID"));// dev app id
            Join join = new Join("Installation_App_Progress", "Installation_Error_Info", new String[]{"BLOCKING_APPLICATION_ID"}, new String[]{"BLOCKING_APPLICATION_ID"}, 1);
            selectQuery.addJoin(join);
            selectQuery.addSelectColumn(new Column("Installation_Error_Info", "BLOCKING_APPLICATION_ID"));// dev app id
            selectQuery.addSelectColumn(new Column("Installation_Error_Info", "ZFS_ERROR_FILE_PATH"));// error file path
            selectQuery.setCriteria(ZCCriteria.get(new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID"), appIDs, 8));
            DataObject iap_iei_dataObject = DataAccess.get(selectQuery);
            if (iap_iei_dataObject.containsTable("Installation_App_Progress")) {
                Iterator<Row> iap_rows = iap_iei_dataObject.getRows("Installation_App_Progress");
                while (iap_rows.hasNext()) {
                    Row iap_row = iap_rows.next();
                    Long baseAppID = iap_row.getLong("APPLICATION_ID");
                    Long blockingAppID = iap_row.getLong("BLOCKING_APPLICATION_ID");
                    // getRow with the progress row finds its joined error info row; a progress row
                    // without one has no file to check.
                    Row iei_row = iap_iei_dataObject.getRow("Installation_Error_Info", iap_row);
                    if (iei_row == null) {
                        continue;
                    }
                    String filePath = iei_row.getString("ZFS_ERROR_FILE_PATH");
                    // A path already collected needs no second query.
                    if (filesPathList.contains(filePath)) {
                        continue;
                    }
                    // The same selectQuery is reused with a new criteria; the first result is
                    // already held in iap_iei_dataObject, so the rows being iterated are not
                    // affected.
                    selectQuery.setCriteria(ZCCriteria.get(new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID"), blockingAppID, 1).and(ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), baseAppID, 1)).and(ZCCriteria.get(new Column("Installation_Error_Info", "ZFS_ERROR_FILE_PATH"), filePath, 0)));
                    DataObject sameFileSharingDataObject = DataAccess.get(selectQuery);
                    // the file is deleted only if no other installation progress entry shares it
                    if (!sameFileSharingDataObject.containsTable("Installation_App_Progress")) {
                        filesPathList.add(filePath);
                    }
                }
            }
            DataAccess.delete(ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), appIDs, 8));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while checking INSTALLATION_ERROR_INFO ", e);
        }
        return filesPathList;
    }

    /**
     * Copies each icon property the source app had, skipping null values so nothing empty is
     * written.
     */
    private static void setAppIcon(Long appId, String iconName, String iconType, String iconTheme, String iconForegroundTheme) throws Exception {
        if (iconName != null) {
            ApplicationProperties.addOrUpdateAppProperty(null, appId, 16, iconName);
        }
        if (iconType != null) {
            ApplicationProperties.addOrUpdateAppProperty(null, appId, 15, iconType);
        }
        if (iconTheme != null) {
            ApplicationProperties.addOrUpdateAppProperty(null, appId, 17, iconTheme);
        }
        if (iconForegroundTheme != null) {
            ApplicationProperties.addOrUpdateAppProperty(null, appId, 19, iconForegroundTheme);
        }
    }

    /**
     * Makes the app's root role, the Roles row with no parent, carry the given name, link name and
     * description. When none exists it adds a level "1" row created and modified by loginUserId;
     * otherwise it updates the first such row and leaves its creator and timestamps untouched.
     */
    private static void addOrUpdateRootRoleForEnvApp(Long appId, String roleName, String linkName, String description, Long loginUserId) throws DataAccessException {
        Criteria parentIdCritria = ZCCriteria.get(Column.getColumn("Roles", "PARENT_ROLE_ID"), null, 0);
        Criteria appIdCriteria = ZCCriteria.get(Column.getColumn("Roles", "APPLICATION_ID"), appId, 0);
        Criteria roleCriteria = appIdCriteria.and(parentIdCritria);
        DataObject roleDataObject = AppCreatorUtil.getPersistence().get("Roles", roleCriteria);
        if (roleDataObject == null || roleDataObject.isEmpty()) {
            // Holds System.currentTimeMillis() and is used for both CREATED_DATETIME and
            // MODIFIED_DATETIME.
            Long currentTimeSec = System.currentTimeMillis();
            DataObject dataObject = new WritableDataObject();
            Row roleRow = new Row("Roles");
            roleRow.set("APPLICATION_ID", appId);
            roleRow.set("NAME", roleName);
            roleRow.set("LINK_NAME", linkName);
            roleRow.set("DESCRIPTION", description);
            roleRow.set("CREATED_BY", loginUserId);
            roleRow.set("MODIFIED_BY", loginUserId);
            roleRow.set("LEVEL", "1");
            roleRow.set("CREATED_DATETIME", currentTimeSec);
            roleRow.set("MODIFIED_DATETIME", currentTimeSec);
            dataObject.addRow(roleRow);
            AppCreatorUtil.getPersistence().add(dataObject);
        } else {
            Row roleRow = roleDataObject.getFirstRow("Roles");
            roleRow.set("NAME", roleName);
            roleRow.set("LINK_NAME", linkName);
            roleRow.set("DESCRIPTION", description);
            roleDataObject.updateRow(roleRow);
            AppCreatorUtil.getPersistence().update(roleDataObject);
        }

    }

    /**
     * Does nothing unless blueprint v2 is enabled globally; then the environment app gets the
     * production app's own setting as "true" or "false", so the two agree after creation.
     */
    private static void addOrUpdateBlueprintV2Property(Long sharedBy, Long productionAppId, Long devStageAppId) throws Exception {
        if(BlueprintUtil.isBlueprintV2Enabled()) {
            // app property 569 holds whether blueprint v2 is enabled
            if (BlueprintUtil.isBlueprintV2Enabled(productionAppId)) {
                ApplicationProperties.addOrUpdateAppProperty(sharedBy, devStageAppId, 569, Boolean.TRUE.toString());
            } else {
                ApplicationProperties.addOrUpdateAppProperty(sharedBy, devStageAppId, 569, Boolean.FALSE.toString());
            }
        }
    }

    /**
     * Sets the App_Environment status of the given environment apps to DEFAULT, after which
     * validateEnvCreation rejects them as already created.
     */
    public static void markAppStatusAsCreated(Collection<Long> envAppIds) throws DataAccessException {
        UpdateQuery updateQuery = new UpdateQueryImpl("App_Environment");
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Environment", "APPLICATION_ID"), envAppIds.toArray(), 8));
        updateQuery.setUpdateColumn("STATUS", EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue());
        DataAccess.update(updateQuery);
    }
    
    /**
     * Links every deployment app version of the given development apps to every other one, in both
     * directions: n versions give n×(n−1) reference rows, e.g. 3 versions give 6, written in one
     * add. A single version produces no rows.
     */
    public static void addDepAppVerReferenceRowsForCyclicAppEnvAddition(Set<Long> devAppIds) throws Exception{
        SelectQuery depAppVerSelQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        depAppVerSelQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
        depAppVerSelQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppIds.toArray(), 8);
        depAppVerSelQuery.setCriteria(criteria);
        DataObject depAppVerDObj = DataAccess.get(depAppVerSelQuery);
        List<Long> depAppVerIdsOfCyclicDepAppsMajorVersion = new ArrayList<Long>();
        Iterator<Row> depAppVerRowsForCyclicDepApps = depAppVerDObj.getRows("Deployment_App_Version");
        while(depAppVerRowsForCyclicDepApps.hasNext()){
            Row appVersionRow = depAppVerRowsForCyclicDepApps.next();
            depAppVerIdsOfCyclicDepAppsMajorVersion.add(appVersionRow.getLong("DEPLOYMENT_APP_VERSION_ID"));
        }
        DataObject deploymentAppVersionReferenceObj = DataAccess.constructDataObject();
        for(Long depAppVerId : depAppVerIdsOfCyclicDepAppsMajorVersion){
            for(Long dependentDepAppVerId : depAppVerIdsOfCyclicDepAppsMajorVersion){
                if(!depAppVerId.equals(dependentDepAppVerId)){
                    PackageUtil.addDeploymentAppVersionReferenceRow(deploymentAppVersionReferenceObj,depAppVerId,dependentDepAppVerId);
                }
            }
        }
        ZohoCreatorUtil.getPersistence().add(deploymentAppVersionReferenceObj);
    }
}

/*
 * Creates, validates, fills and removes the groups of apps that tie a production app to its stage
 * and development copies. App_Environment rows, keyed by the production (base) app id, hold
 * environment membership and setup status. WebApplication rows hold each app's name, usage bucket
 * and locked or enabled status, and package tables record published versions.
 * createEnvAppforExistingProductionApp registers development apps with status SETUP_REQUIRED;
 * validateDevAppCreation requires that status, and createDevelopmentAppOnEdit sets it to DEFAULT
 * after copying production into the development app and publishing package 1.0. Removal paths
 * delete environment rows first, then the apps, package records and stored publish files.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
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
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.drew.lang.annotations.Nullable;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSProcessor;
import com.zoho.creator.deluge.dszip.MultiAppDSProcessor;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.exception.DSExceptions;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PaymentWorkflowUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.DependentAppsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.framework.handlers.orgs.ValidateApplicationResource;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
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
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.packageOperations.AppFeatureSet;
import com.zoho.creator.packages.v2.packageOperations.Generator;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.sandboxoperations.TrackingInputObject;
import com.zoho.creator.packages.v2.sandboxoperations.TrackingMetaObject;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.MailTemplate;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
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
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateEnvAppUtil
{
    private static final Logger LOGGER = Logger.getLogger(CreateEnvAppUtil.class.getName());

    /**
     * Keys of the per-app error JSON that validateAppAddition builds. ERRORS is the custom-data
     * key under which the whole link-name-to-errors map is attached to the thrown exception.
     */
    private static final String MANAGED_APP = "managedApp";
    private static final String DEPENDENCIES = "dependencies";
    private static final String C4_PAYMENTS = "c4payments";
    private static final String CUSTOM_SORT = "customSort";
    private static final String MANUAL_FILTER = "manualFilter";
    private static final String ERRORS = "errorApps";

    /**
     * Builds an environment app's name from the production name and a suffix. Names of 35
     * characters or fewer are used whole. Longer ones are cut to their first 35 characters. For
     * example, a 40-character name with the suffix "-dev" gives its first 35 characters plus
     * "-dev", 39 characters in total. The suffix itself is never shortened.
     */
    public static BiFunction<String, String, String> generateEnvAppName = (prodAppName, envName) ->
            prodAppName.length() <= 35 ? prodAppName + envName : prodAppName.substring(0, 35) + envName;

    /**
     * Creates one new app per configured environment for a brand-new application, then links them
     * as a single environment group. The production app becomes the base app id. Production and
     * stage apps are locked and start in SETUP_REQUIRED. The development app starts in DEFAULT and
     * gets the default publish entries. The map returned is the development app's createAppCore
     * result, or an empty map if no environment falls into the development branch.
     */
    public static HashMap createEnvAppFromScratch(String appName, String sharedBy, Long loginUserZuid, String formOption, String timeZone, String layoutTypeParam, String formTemplateID, String initialFormName, boolean isPublic, boolean isFromGdrive, boolean notifyZohoOne) throws Exception
    {
        Iterator<Environment> envList = MetaManagerBeanImpl.getInstance().getEnvironments().getEnvironments();
        LinkedHashMap<Environment, HashMap<String, String>> envApps = new LinkedHashMap<>();
        List<Long> envAppsIds = new ArrayList<>();
        Long baseAppId = null;
        Long developmentAppId = null;
        List<Long> nonDevelopmentApps = new ArrayList<>();
        HashMap returnValue=new HashMap();
        while (envList.hasNext()) {
            Environment envObj = envList.next();
            // The production app is created under the plain appName and passes false as the last
            // createAppCore argument. Every other environment passes true and gets a suffixed
            // name.
            if (envObj.isProductiontEnvironment()) {
                HashMap resultMap = DashboardApiUtil.createAppCore(appName, sharedBy, loginUserZuid, formOption, timeZone, layoutTypeParam, formTemplateID, initialFormName, isPublic, isFromGdrive, notifyZohoOne, false);
                baseAppId = (Long) resultMap.get("appId");
                envApps.put(envObj, new HashMap<String, String>() {{
                    put("appId", resultMap.get("appId").toString());
                    put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()));
                }});
                nonDevelopmentApps.add(baseAppId);
                continue;
            }
            // Runs for each non-production environment. The app is created under a suffixed name
            // such as appName plus "-" plus the environment link name, which generateEnvAppName
            // trims when needed.
            HashMap resultMap = DashboardApiUtil.createAppCore(generateEnvAppName.apply(appName, "-" + envObj.getLinkName()), sharedBy, loginUserZuid, formOption, timeZone, layoutTypeParam, formTemplateID, initialFormName, isPublic, isFromGdrive, notifyZohoOne, true);
            if (envObj.isStageEnvironment()) {
                nonDevelopmentApps.add((Long) resultMap.get("appId"));
                envApps.put(envObj, new HashMap<String, String>() {{
                    put("appId", resultMap.get("appId").toString());
                    put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()));
                }});
            }
            else
            {
                // Any environment that is neither production nor stage is handled here as
                // development. If more than one reaches this branch, the last one's id and result
                // map are kept.
                developmentAppId = (Long) resultMap.get("appId");
                envApps.put(envObj, new HashMap<String, String>() {{
                    put("appId", resultMap.get("appId").toString());
                    put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue()));
                }});
                returnValue = resultMap;
            }
        }
        // Non-development ids come first and the development id last. All of them are loaded in
        // one query so that names, buckets and statuses can be written in a single update.
        envAppsIds.addAll(nonDevelopmentApps);
        envAppsIds.add(developmentAppId);
        SelectQuery selQuery = new SelectQueryImpl(new Table("WebApplication"));
        selQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        selQuery.addSelectColumn(new Column("WebApplication", "STATUS"));
        selQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
        selQuery.addSelectColumn(new Column("WebApplication", "USAGE_BUCKET"));
        selQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), envAppsIds.toArray(), 8));
        DataObject dobj = ZohoCreatorUtil.getPersistence().get(selQuery);
        // The shared display name and the pre-production bucket are set through the data object
        // before individual rows are changed. The production row's bucket is overwritten further
        // down.
        dobj.set("WebApplication", "APPLICATION_NAME", appName);
        dobj.set("WebApplication", "USAGE_BUCKET", DataModelConstants.UsageBucket.PREPRODUCTION.getIntValue());
        // Production and stage apps are locked; the development app keeps its status. Each row is
        // fetched from the already-loaded data object, so no further query runs.
        Iterator<Row> rows = dobj.getRows("WebApplication", ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), nonDevelopmentApps.toArray(), 8));
        while (rows.hasNext()) {
            Row eachRow = rows.next();
            eachRow.set("STATUS", DataModelConstants.WebApplicationStatus.LOCKED.getIntValue());
            dobj.updateRow(eachRow);
        }
        // This runs after the bulk PREPRODUCTION assignment, so the production app ends in the
        // PRODUCTION bucket. The stage and development apps stay PREPRODUCTION.
        Row prodAppRow = dobj.getRow("WebApplication", ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"),baseAppId, 0));
        prodAppRow.set("USAGE_BUCKET", DataModelConstants.UsageBucket.PRODUCTION.getIntValue());
        dobj.updateRow(prodAppRow);
        // One update writes the name, status and bucket changes made above. If it fails, the apps
        // already created by createAppCore remain.
        ZohoCreatorUtil.getPersistence().update(dobj);
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
        Long loginUserId = zohoCreatorBean.getUserIdFromZuid(loginUserZuid);
        // The environment-to-app map is written as App_Environment entries under baseAppId,
        // attributed to the login user's internal id resolved from the ZUID.
        EnvironmentUtil.createNewAppEnvEntry(envApps, baseAppId, loginUserId);
        // Only the development app gets default publish entries, tagged with the
        // CREATE_FROM_SCRATCH case.
        PackageUtil.addDefaultEntriesForPublish(developmentAppId, loginUserId, EnvironmentUtil.EnvironmentCreationCase.CREATE_FROM_SCRATCH);
        return returnValue;
    }

    /**
     * <b>1.</b> Checks whether the app has <b>upcoming pending flow</b> or <b>not</b> <br>
     * <b>2.</b> Checks whether the app <b>has references</b> by other apps or <b>not</b>
     * @param prodAppId Production app id to be removed from env
     * @param envToBeRetained <i>Not used</i>
     * @throws Exception If the app has upcoming pending flow or has dependencies for app deletion
     */
    @Nullable
    public static void validateAppRemoval(Long prodAppId, Environment envToBeRetained) throws Exception
    {
        // envToBeRetained plays no part. Removal is validated exactly as deletion of the given
        // production app.
        validateAppDeletion(prodAppId);
    }

    /**
     * <b>1.</b> Checks whether the app has <b>upcoming pending flow</b> or <b>not</b> <br>
     * <b>2.</b> Checks whether the app <b>has references</b> by other apps or <b>not</b>
     *
     * @param appId App id to be removed from env
     * @throws Exception If the app has upcoming pending flow or has dependencies for app deletion
     */
    @Nullable
    public static void validateAppDeletion(Long appId) throws Exception
    {
        // A non-null result means a flow or publish is pending. That JSON is attached under "data"
        // with custom code 558 so the caller can see what blocks the deletion.
        JSONObject flowAndPublishStatus = EnvironmentUtil.getEnvironmentFlowAndPublishStatus(appId);
        if(flowAndPublishStatus != null)
        {
            ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            ex.setCustomErrorCode("558");
            ex.setCustomErrorMessage("Some app is currently pending publish");
            ex.addCustomData("data", flowAndPublishStatus);
            throw ex;
        }
        // A non-null reference report is turned into the exception built by
        // ValidateApplicationResource. The pending-publish check runs first, so only one of the
        // two errors is raised.
        JSONObject appRefDep = DashboardApiUtil.getAppReferencesForDeletion(appId);
        if (appRefDep != null)
        {
            throw ValidateApplicationResource.getICRESTException(appRefDep);
        }
    }

    /**
     * 1. Max of 10 apps allowed <br>
     * 2. All the selected appLinkNames should be present<br>
     * 3. Apps should not be already added to environment
     * @param toBeAdded_appLinkNames Set of link names of apps to be added
     * @throws Exception
     */
    public static void validateAppAddition(Set<String> toBeAdded_appLinkNames) throws Exception
    {
        // Checks run in this order and stop at the first failure: count above 10, free plan,
        // unknown link names, apps already in an environment, then the collected per-app blockers.
        // Exactly 10 apps is accepted.
        if(toBeAdded_appLinkNames.size() > 10)
        {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Simultaneous apps limit breached");
            throw icrestException;
        }
        // The plan is checked only after the count, so an oversized request on a free plan reports
        // the count error.
        if(ZCPlanMeta.getInstance().isFreePlan(ZCPlanMeta.getInstance().getCurrentPlanNo()))
        {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Environment App Creation not allowed in Free Plan");
            throw icrestException;
        }
        SelectQuery webAppsQuery = new SelectQueryImpl(new Table("WebApplication"));
        webAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        webAppsQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        // The link-name query also applies filterAllExcludableAppsCriteria. An existing app that
        // this filter excludes is reported as "not found".
        webAppsQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), toBeAdded_appLinkNames.toArray(), 8).and(AppCreatorUtil.filterAllExcludableAppsCriteria()));
        Map<Long, String> appIds_vs_linkNames = new HashMap<>();
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(webAppsQuery))
        {
            while (dataSet.next())
            {
                appIds_vs_linkNames.put((Long)dataSet.getValue("APPLICATION_ID"), (String)dataSet.getValue("LINK_NAME"));
            }
        }
        // This is a live key-set view of appIds_vs_linkNames. It is used for id lists and for the
        // size comparison below.
        Set<Long> toBeAdded_appIds = appIds_vs_linkNames.keySet();
        // Compares requested names with the rows found. For example, {a, b, c} with rows only for
        // a and c gives 3 against 2. The set is then reduced to {b} and the message reads "Apps
        // not found : [b]". The caller's set is modified in place.
        if(toBeAdded_appLinkNames.size() != toBeAdded_appIds.size())
        {
            toBeAdded_appLinkNames.removeAll(appIds_vs_linkNames.values());
            ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            ex.setCustomErrorMessage("Apps not found : " + toBeAdded_appLinkNames);
            throw ex;
        }
        SelectQuery appsEnvQuery = new SelectQueryImpl(new Table("App_Environment"));
        appsEnvQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        appsEnvQuery.setCriteria(ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), toBeAdded_appIds.toArray(), 8));
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(appsEnvQuery))
        {
            // Only the first matching App_Environment row is read, so the message names one app
            // even when several are already in an environment.
            if(dataSet.next())
            {
                ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication((Long)dataSet.getValue("APPLICATION_ID"));
                ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                ex.setCustomErrorMessage("Environment already created for the app : " + application.getApplicationDisplayName());
                throw ex;
            }
        }
        Map<String, JSONObject> appLinkName_vs_errors = new HashMap<>();
        // Apps in the maintained set get only the managedApp flag. They are removed from the set
        // passed to the dependency, payment and report checks below.
        Set<Long> maintainedAppIds = com.zoho.creator.packages.util.PackageUtil.getMaintainedAppIds();
        maintainedAppIds.retainAll(toBeAdded_appIds);
        if(!maintainedAppIds.isEmpty())
        {
            JSONObject managedAppJson = new JSONObject();
            managedAppJson.put(MANAGED_APP, true);
            maintainedAppIds.forEach(maintainedAppId ->{
                appLinkName_vs_errors.put(appIds_vs_linkNames.get(maintainedAppId), managedAppJson);
            });
        }
        Set<Long> toBeAdded_appIds_excl_maintainedApps = new HashSet<>(toBeAdded_appIds);
        toBeAdded_appIds_excl_maintainedApps.removeAll(maintainedAppIds);
        if(!toBeAdded_appIds_excl_maintainedApps.isEmpty()) {
            // The four lookups cover the same non-maintained ids. Dependencies may come back null;
            // the other three maps are never null but may be empty.
            Map<Long, JSONArray> dependencies = getOtherAppDependencies(toBeAdded_appIds_excl_maintainedApps);
            Map<Long, JSONArray> c4Payments = getFormsHavingC4Payment(toBeAdded_appIds_excl_maintainedApps);
            Map<Long, JSONArray> customSort = new HashMap<>();
            Map<Long, JSONArray> manualFilter = new HashMap<>();
            getReportsHavingCustomSortingAndManualFilter(toBeAdded_appIds_excl_maintainedApps, customSort, manualFilter);
            // Merges one error category into the per-app JSON, keyed by link name. For example,
            // app 7 with dependency array D adds {"dependencies": D} under app 7's link name. A
            // later category for the same app adds its own key to the same object. A null map adds
            // nothing.
            BiConsumer<String, Map<Long,JSONArray>> consolidate = (errorKey, appId_vs_errorMap) -> {
                if(appId_vs_errorMap == null)
                {
                    return;
                }
                for (Map.Entry<Long, JSONArray> appId_vs_err : appId_vs_errorMap.entrySet())
                {
                    JSONObject appJson = appLinkName_vs_errors.computeIfAbsent(appIds_vs_linkNames.get(appId_vs_err.getKey()), __ -> new JSONObject());
                    appJson.put(errorKey, appId_vs_err.getValue());
                }
            };
            consolidate.accept(DEPENDENCIES, dependencies);
            consolidate.accept(C4_PAYMENTS, c4Payments);
            consolidate.accept(CUSTOM_SORT, customSort);
            consolidate.accept(MANUAL_FILTER, manualFilter);
        }
        // The thrown error carries code 564 and, under errorApps, a map such as {linkName:
        // {"managedApp": true}} or {linkName: {"c4payments": [...], "customSort": [...]}}. Any app
        // listed there blocks the whole request.
        if(!appLinkName_vs_errors.isEmpty())
        {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.addCustomData(ERRORS, appLinkName_vs_errors);
            icrestException.setCustomErrorCode("564");
            icrestException.setCustomErrorMessage("Some of the selected apps cannot be added to environment. Please check the error details");
            throw icrestException;
        }
    }

    /**
     * Allows the development copy to be built only when the plan's parallel-creation limit is not
     * exceeded, the app's environment status is still SETUP_REQUIRED and no creation run is in
     * progress. The checks run in that order.
     */
    public static void validateDevAppCreation(Long devAppId) throws Exception
    {
        // The plan limit is a long narrowed to int before being passed to PackageUtil.
        if(PackageUtil.isDevelopmentAppCreationLimitExceeded((int) ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_PARALLEL_DEV_CREATION)))
        {
            ICRESTException appsLimitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            appsLimitExceedExp.setCustomErrorCode("569");
            appsLimitExceedExp.setCustomErrorMessage("Maximum App Limit Reached");
            throw appsLimitExceedExp;
        }
        SelectQuery appsStatusQry = new SelectQueryImpl(new Table("App_Environment"));
        appsStatusQry.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        appsStatusQry.addSelectColumn(new Column("App_Environment", "STATUS"));
        appsStatusQry.setCriteria(ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), devAppId, 0));
        // Installation_App_Progress is joined on the application id so that both statuses come
        // back in one query. The code treats that row as optional, since the app may never have
        // had a creation run.
        appsStatusQry.addJoin(new Join("App_Environment", "Installation_App_Progress", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        appsStatusQry.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
        appsStatusQry.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));
        DataObject dataObject = DataAccess.get(appsStatusQry);
        // devAppId must have an App_Environment row, because its STATUS is read without a null
        // check.
        Row appEnvRow = dataObject.getRow("App_Environment");
        // Any status other than SETUP_REQUIRED, such as DEFAULT after a completed creation, is
        // reported as "already created".
        if((int)appEnvRow.get("STATUS") != EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue())
        {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorMessage("Development app has already been created");
            throw icrestException;
        }
        Row iapRow = dataObject.getRow("Installation_App_Progress");
        // A progress row blocks the request only while its status equals CREATION_IN_PROGRESS.
        // Other progress states let the creation start again.
        if(iapRow!= null && (int)iapRow.get("STATUS") == EnvironmentUtil.DevAppStatus.CREATION_IN_PROGRESS.getValue())
        {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorMessage("Development creation already in progress");
            throw icrestException;
        }
    }

    /**
     * Returns, for each requested app that has linked apps in either direction, a JSON array
     * describing those apps by icon data and name. It returns null when the dependent-apps map is
     * empty or when none of the requested apps has dependent or source apps.
     */
    @Nullable
    private static Map<Long, JSONArray> getOtherAppDependencies(Set<Long> toBeAdded_appIds) throws Exception
    {
        DependentAppsMeta dependentAppsMeta = MetaManagerBeanImpl.getInstance().getDependentAppsMeta();
        // An empty global map means no app has links, so the per-app lookups are skipped.
        if(!dependentAppsMeta.getDependentAppsMap().isEmpty())
        {
            Map<Long, Set<Long>> toBeAdded_appsVsDepApps = new HashMap<>();
            for (Long toBeAdded_appId : toBeAdded_appIds)
            {
                Set<Long> depApps = dependentAppsMeta.getDependentApps(toBeAdded_appId);
                Set<Long> srcAps = dependentAppsMeta.getSourceApps(toBeAdded_appId);
                // Both directions are merged into one set. An app that depends on X and is
                // depended on by Y lists both X and Y.
                if(depApps == null && srcAps == null)
                {
                    continue;
                }
                Set<Long> depAndSrcApps = new HashSet<>();
                if(depApps != null)
                {
                    depAndSrcApps.addAll(depApps);
                }
                if(srcAps != null)
                {
                    depAndSrcApps.addAll(srcAps);
                }
                toBeAdded_appsVsDepApps.put(toBeAdded_appId, depAndSrcApps);
            }
            if(!toBeAdded_appsVsDepApps.isEmpty())
            {
                //collect link names, display names and icons of all dependent apps
                Object[] allDepAppIds = toBeAdded_appsVsDepApps.values().stream().flatMap(Collection::stream).distinct().toArray();
                // The linked ids of all requested apps are deduplicated and loaded in one query,
                // which supplies the link names for the icon lookup and the display names used as
                // fallback.
                SelectQuery webAppsQuery = new SelectQueryImpl(new Table("WebApplication"));
                webAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
                webAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
                webAppsQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
                webAppsQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), allDepAppIds, 8));
                Map<Long, String> appIds_vs_linkNames = new HashMap<>();
                Map<Long, String> appIds_vs_displayNames = new HashMap<>();
                try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(webAppsQuery))
                {
                    while (dataSet.next())
                    {
                        appIds_vs_linkNames.put((Long)dataSet.getValue("APPLICATION_ID"), (String)dataSet.getValue("LINK_NAME"));
                        appIds_vs_displayNames.put((Long)dataSet.getValue("APPLICATION_ID"), (String)dataSet.getValue("APPLICATION_NAME"));
                    }
                }
                // Icons are looked up by the id-to-link-name map. The loop below expects an icon
                // entry for every linked app id.
                Map<Long, JSONObject> appsIcons = EnvironmentUtil.getAppIcons(appIds_vs_linkNames);
                Map<Long, JSONArray> dependencies = new HashMap<>();
                for (Map.Entry<Long, Set<Long>> entry : toBeAdded_appsVsDepApps.entrySet())
                {
                    JSONArray depArray = new JSONArray();
                    for (Long depAppId : entry.getValue())
                    {
                        JSONObject depAppIcon = appsIcons.get(depAppId);
                        // When an icon object carries no "appname", the display name from
                        // WebApplication is added so every listed dependency shows a name.
                        if(!depAppIcon.has("appname"))
                        {
                            depAppIcon.put("appname", appIds_vs_displayNames.get(depAppId));
                        }
                        depArray.put(depAppIcon);
                    }
                    dependencies.put(entry.getKey(), depArray);
                }
                return dependencies;
            }
        }
        return null;
    }

    /**
     * Reshapes the payment-form report into appId to an array of {formName, formUrl}. The input is
     * read as {appId: {"c4payment": {formId: {...}}}}, and fields other than the two copied are
     * dropped.
     */
    private static Map<Long, JSONArray> getFormsHavingC4Payment(Set<Long> toBeAdded_appIds) throws Exception
    {
        Map<Long, JSONArray> toRet = new HashMap<>();
        JSONObject appsJson = PaymentFeatureUtil.getC4PaymentFormDetailsByAppIds(toBeAdded_appIds);
        Iterator<String> appIds = appsJson.keys();
        while (appIds.hasNext())
        {
            String appId = appIds.next();
            // The array is created before its forms are read. An app key with no forms still
            // yields an entry with an empty array, and validateAppAddition then reports it under
            // c4payments.
            JSONArray finalFormsArray = toRet.computeIfAbsent(Long.parseLong(appId), __-> new JSONArray());
            JSONObject formsJson = appsJson.getJSONObject(appId).getJSONObject("c4payment");
            Iterator<String> formIds = formsJson.keys();
            while (formIds.hasNext())
            {
                String formId = formIds.next();
                JSONObject formJson = formsJson.getJSONObject(formId);
                JSONObject finalFormJson = new JSONObject();
                finalFormJson.put("formName", formJson.get("formName"));
                finalFormJson.put("formUrl", formJson.get("formUrl"));
                finalFormsArray.put(finalFormJson);
            }
        }
        return toRet;
    }

    /**
     * Fills the two caller-supplied maps, which must be non-null and mutable, with the reports of
     * the given apps that use custom sorting or a manual kanban filter. Each report is listed as
     * {reportName, reportUrl}.
     */
    private static void getReportsHavingCustomSortingAndManualFilter(Set<Long> appIds, Map<Long, JSONArray> customSort, Map<Long, JSONArray> manualFilter) throws Exception
    {
        List<HashMap> reportsRef = ReportBuilderUtil.getReportCustomSortingAndKanbanCustomSortingRef(new ArrayList<>(appIds));
        for (Map map : reportsRef)
        {
            String refType = (String)map.get("referenceType");
            // Plain and kanban custom sorting are both reported as customSort. Only
            // kanbanManualFilter goes to manualFilter, and any other reference type is ignored.
            if(refType.equals("kanbanCustomSorting") || refType.equals("customSorting"))
            {
                JSONArray appCustomSortJsonArr = customSort.computeIfAbsent((Long)map.get("appId"), __ -> new JSONArray());
                JSONObject customSortReport = new JSONObject();
                customSortReport.put("reportName", map.get("viewDisplayName"));
                customSortReport.put("reportUrl", map.get("viewUrl"));
                appCustomSortJsonArr.put(customSortReport);
            }
            else if(refType.equals("kanbanManualFilter"))
            {
                JSONArray appManualFilterJsonArr = manualFilter.computeIfAbsent((Long)map.get("appId"), __ -> new JSONArray());
                JSONObject manualFilterReport = new JSONObject();
                manualFilterReport.put("reportName", map.get("viewDisplayName"));
                manualFilterReport.put("reportUrl", map.get("viewUrl"));
                appManualFilterJsonArr.put(manualFilterReport);
            }
        }
    }

    /**
     * Removes all the apps from environment: deletes the non-production environment apps and re-enables the production apps
     * @throws Exception
     */
    public static void removeAllAppsFromEnvironment() throws Exception
    {
        Persistence pers = ZohoCreatorUtil.getPersistence();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        EnvironmentsMeta envMeta =mmb.getEnvironments();
        Long productionEnvironmentId = envMeta.getProductionEnvironment().getEnvironmnetID();
        SelectQuery selQuery =  new SelectQueryImpl(new Table("App_Environment"));
        selQuery.addSelectColumn(new Column("App_Environment","APPLICATION_ID"));
        selQuery.addSelectColumn(new Column("App_Environment","BASE_APPLICATION_ID"));
        selQuery.addSelectColumn(new Column("App_Environment","ENVIRONMENT_ID"));
        DataObject dobj=pers.get(selQuery);
        // Rows are filtered against the production environment id. The ids collected from them are
        // deleted as apps below, and their base ids are re-enabled.
        Iterator<Row> appEnvRows = dobj.getRows("App_Environment",ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), productionEnvironmentId, 1));
        List<Long> preprodAppIds = new ArrayList<>();
        Set<Long> baseAppIds = new HashSet<>();
        while (appEnvRows.hasNext()) {
            Row eachRow = appEnvRows.next();
            Long appId = (Long) eachRow.get("APPLICATION_ID");
            Long baseappId = (Long) eachRow.get("BASE_APPLICATION_ID");
            preprodAppIds.add(appId);
            baseAppIds.add(baseappId);
        }
        // Every App_Environment row of the affected base apps is deleted, including the production
        // rows, before any app is deleted.
        Criteria baseAppsCriteria = ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), baseAppIds.toArray(), 8);
        pers.delete(baseAppsCriteria);
        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        String loginUserZuid =String.valueOf(CreatorIAMUtil.getCurrentUser().getZUID());
        String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
        // Each app is deleted by link name through the dashboard API, using the current request,
        // user and space.
        for (Long preProdAppId:preprodAppIds)
        {
            DashboardApiUtil.deleteApp(loginUserZuid, scopeId,mmb.getApplication(preProdAppId).getApplicationLinkName(), true, request);
        }
        // Production apps were locked while in an environment; setting them to ENABLE makes them
        // usable again once the group is gone.
        UpdateQuery updQry = new UpdateQueryImpl("WebApplication");
        updQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), baseAppIds.toArray(), 8));
        updQry.setUpdateColumn("STATUS",DataModelConstants.WebApplicationStatus.ENABLE.getIntValue());
        pers.update(updQry);
    }

    /**
     * Removes the app from environment, keeping only the app of <b>envToBeRetained</b>, and deletes its package entries and publish files
     * @param appLinkName App (Production version) link name to be removed from environment
     * @param envToBeRetained Environment whose app version is <b>retained</b>
     * @throws Exception
     */
    public static void removeAppFromEnvironment(String appLinkName, Environment envToBeRetained) throws Exception
    {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication productionApp = mmb.getApplication(appLinkName);
        Long prodAppId = productionApp.getApplicationId();
        Persistence pers = ZohoCreatorUtil.getPersistence();
        AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodAppId);
        EnvironmentsMeta envMeta = mmb.getEnvironments();
        Iterator<Environment> envList = envMeta.getEnvironments();
        Long developmentAppId = null;
        Long appIdToBeRetained = null;
        List<Long> appIdsToBeDeleted = new ArrayList<>();
        // Each environment's app is sorted into three slots: the development id, kept for package
        // cleanup; the retained id; and every other id, which is deleted. If the retained
        // environment is development, its id fills both the development and retained slots.
        while (envList.hasNext()) {
            Environment environment = envList.next();
            Long appId = appEnvMeta.getAppIdForEnvironment(environment);
            if (environment.isDevelopmentEnvironment())
            {
                developmentAppId = appId;
            }
            if(envToBeRetained.getEnvironmnetID().equals(environment.getEnvironmnetID()))
            {
                appIdToBeRetained = appId;
            }
            else
            {
                appIdsToBeDeleted.add(appId);
            }
        }
        // Package ids and the latest version are read before any row or app is deleted, while the
        // development app and its environment rows still exist. The version is used later only in
        // the mail.
        Set<Long> packageIds = PackageUtil.getPackageIdsForApp(developmentAppId);
        String appVersionId = PackageUtil.getLatestVersion(developmentAppId);
        // The group's App_Environment rows are deleted before the apps themselves, so the retained
        // app is no longer tied to the group when it is moved out.
        pers.delete(ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), prodAppId, 0));
        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        String loginUserZuid = String.valueOf(CreatorIAMUtil.getCurrentUser().getZUID());
        String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
        for (Long appIdToBeDeleted : appIdsToBeDeleted) {
            DashboardApiUtil.deleteApp(loginUserZuid, scopeId, mmb.getApplication(appIdToBeDeleted).getApplicationLinkName(), true, request);
        }
        // Runs after the other apps are deleted. When production is not retained, the retained app
        // takes the production link name passed in as appLinkName.
        moveAppOutOfEnvironment(appIdToBeRetained, envToBeRetained, appLinkName);
        // Package cleanup runs only if the development app had packages. It deletes or detaches
        // Deployment_Package rows, removes the production app's Installed_Application rows,
        // deletes Installed_Package rows of single-app packages, and removes the stored package
        // folder.
        if(!packageIds.isEmpty())
        {
            Set<Long> nonMultiAppPackageIds = delete_Deployment_Package_entries(developmentAppId, packageIds);
            pers.delete(ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), prodAppId, 0));
            delete_Installed_Package_entries(nonMultiAppPackageIds);
            ADLMFileStorageUtil.deleteZFSFolder(ADLMFileStorageUtil.VersionFileNames.PKG_PATH_PREFIX.getFileName(developmentAppId));
        }
        // The retained app is added to the list only for this lookup, so its dependent publish
        // files are deleted along with those of the deleted apps.
        appIdsToBeDeleted.add(appIdToBeRetained);
        Set<String> publishInfoToBeDeleted = ADLMLogUtil.checkDependentFilePaths(appIdsToBeDeleted.toArray());
        if(!publishInfoToBeDeleted.isEmpty())
        {
            ADLMFileStorageUtil.deleteFromZFS(publishInfoToBeDeleted.toArray(new String[0]));
        }
        // The mail carries the production link name, the retained environment's display name and
        // the version read earlier. Mail failures are logged inside and do not stop the removal.
        sendAlertMail_RemoveEnv(scopeId, appLinkName, envToBeRetained.getDisplayName(), appVersionId);
    }

    /**
     * Turns the retained app back into a standalone app and unlocks it. A non-production app is
     * changed only if it is still PREPRODUCTION with APP_TYPE 6; it then becomes PRODUCTION with
     * APP_TYPE 1 and the given link name.
     */
    private static void moveAppOutOfEnvironment(Long appIdToBeRetained, Environment envToBeRetained, String newLinkName) throws DataAccessException
    {
        // A retained production app already has the right bucket, type and link name, so only its
        // status is updated.
        if(!envToBeRetained.isProductiontEnvironment())
        {
            UpdateQuery updQry = new UpdateQueryImpl("WebApplication");
            Criteria criteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIdToBeRetained, 0);
            criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "USAGE_BUCKET"), DataModelConstants.UsageBucket.PREPRODUCTION.getIntValue(), 0));
            updQry.setUpdateColumn("USAGE_BUCKET", DataModelConstants.UsageBucket.PRODUCTION.getIntValue());
            criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), Integer.valueOf(6), 0));
            updQry.setUpdateColumn("APP_TYPE", 1);
            updQry.setUpdateColumn("LINK_NAME", newLinkName);
            updQry.setCriteria(criteria);
            ZohoCreatorUtil.getPersistence().update(updQry);
        }
        // Only a LOCKED app is set to ENABLE. An app in any other status keeps it.
        UpdateQuery statusUpdQry = new UpdateQueryImpl("WebApplication");
        statusUpdQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIdToBeRetained, 0).and(ZCCriteria.get(new Column("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.LOCKED.getIntValue(),0)));
        statusUpdQry.setUpdateColumn("STATUS",DataModelConstants.WebApplicationStatus.ENABLE.getIntValue());
        ZohoCreatorUtil.getPersistence().update(statusUpdQry);
    }

    /**
     * Swaps the placeholder "#"+key for the localized text of that key with args. For example,
     * "#zc.mailtempl.Hi" becomes the greeting text built with the super admin email.
     * String.replace changes every occurrence.
     */
    private static String replaceMsg(String message, String key, String[] args, Locale zclocale) {
        return message.replace("#" + key, AppCreatorUtil.getMessage(zclocale, key, args));
    }

    /**
     * Mails the space's super admin that an app was removed from its environments. The locale
     * comes from the current request and the timestamp uses the admin's own time zone. Every
     * exception is caught and logged, so a failed mail never reaches the caller.
     */
    public static void sendAlertMail_RemoveEnv(String scopeId, String appLinkName, String envName, String version) throws Exception {
        try {
            ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(scopeId);
            String superAdminEmail = zcBean.getSuperAdminEmail();
            Locale zclocale =  SecurityUtil.getCurrentRequest().getLocale();
            CreatorUser userObj = CreatorIAMUtil.getIAMUserObject(superAdminEmail);
            String userName = userObj.getDisplayName();
            SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm z");
            df.setTimeZone(TimeZone.getTimeZone(userObj.getTimezone()));
            // Placeholders without a message key, the scope display name and the domain, are
            // filled directly. The rest go through replaceMsg in order.
            String message = MailTemplate.getMailTempContent("C6_ADLM_Remove_Environment");
            message = message.replace("#SCOPE_NAME_DISP", userName);
            message = message.replace("#ZC_DOMAIN_NAME", LiveUtil.getRebrandValForKey("creatorservername"));
            message = replaceMsg(message, "zc.mailtempl.Hi", new String[]{superAdminEmail}, zclocale);
            message = replaceMsg(message, "zc.c6.environments.mail.remove.msg", new String[]{appLinkName}, zclocale);
            // The "removed by" line joins the admin email and the current time in the dd MMM yyyy
            // HH:mm z pattern, formatted in the admin's time zone.
            message = replaceMsg(message, "zc.c6.environments.mail.remove.by", new String[]{superAdminEmail + " on " + df.format(new Date())}, zclocale);
            message = replaceMsg(message, "zc.c6.environments.mail.remove.related", new String[]{envName}, zclocale);
            message = replaceMsg(message, "zc.c6.environments.mail.remove.ver", new String[]{version}, zclocale);
            message = replaceMsg(message, "zc.c6.environments.mail.remove.rem", null, zclocale);
            message = replaceMsg(message, "zc.op.email.common.closing", null, zclocale);
            message = replaceMsg(message, "zc.c6.accountsetup.mail.creatorteam", null, zclocale);
            String subject = AppCreatorUtil.getMessage(zclocale, "zc.c6.environments.mail.remove.sub", new String[]{appLinkName});
            // The send result is logged rather than checked. A false result does not raise an
            // error.
            boolean isSuccess = SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, superAdminEmail, subject, message, null, null, "HTML", "Notification", null, "", "", false);
            LOGGER.log(Level.SEVERE, "Sending remove env mail notification: {0}", isSuccess + "");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while sending email notification for removing environment app: {0}", e.toString());
        }
    }

    /**
     * Deletes every environment's app of the given production app, production included, and then
     * its environment rows, package records and publish files. The return value is the result of
     * the last deleteApp call only, so an earlier failed deletion is not reflected in it.
     */
    public static boolean deleteEnvApps(String appLinkName) throws Exception
    {
        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        String  loginUserZuid =  String.valueOf(CreatorIAMUtil.getCurrentUser().getZUID());
        String  scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication  productionApp = mmb.getApplication(appLinkName);
        AppEnvironmentsMeta appEnvMeta= MetaManagerBeanImpl.getInstance().getAppEnvironmentsMeta(productionApp.getApplicationId());
        EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
        // The development id and its package ids are read before the loop deletes the apps.
        Long developmentAppId = appEnvMeta.getAppIdForEnvironment(envMeta.getDevelopmentEnvironment());
        Set<Long> packageIds = PackageUtil.getPackageIdsForApp(developmentAppId);
        Iterator<Environment> envList = envMeta.getEnvironments();
        ArrayList<Long> envAppList = new ArrayList<>();
        boolean status = false;
        while (envList.hasNext()) {
            Environment envObj = envList.next();
            Long appID = appEnvMeta.getAppIdForEnvironment(envObj);
            envAppList.add(appID);
            // status is overwritten on each pass. Package cleanup below depends only on the last
            // environment's deletion.
            status = DashboardApiUtil.deleteApp(loginUserZuid, scopeId, mmb.getApplication(appID).getApplicationLinkName(), true, request);
        }
        // App_Environment rows are deleted whatever the deletion results were.
        AppCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), productionApp.getApplicationId(), 0));
        // Package rows and the package folder are removed only when the last deletion succeeded
        // and the development app had packages. Installed_Application rows are not touched here.
        if(status && !packageIds.isEmpty())
        {
            Set<Long> nonMultiAppPackageIds = delete_Deployment_Package_entries(developmentAppId, packageIds);
            delete_Installed_Package_entries(nonMultiAppPackageIds);
            ADLMFileStorageUtil.deleteZFSFolder(ADLMFileStorageUtil.VersionFileNames.PKG_PATH_PREFIX.getFileName(developmentAppId));
            Set<String> publishInfoToBeDeleted = ADLMLogUtil.checkDependentFilePaths(developmentAppId);
            if(!publishInfoToBeDeleted.isEmpty())
            {
                ADLMFileStorageUtil.deleteFromZFS(publishInfoToBeDeleted.toArray(new String[publishInfoToBeDeleted.size()]));
            }
        }
        // Publish files are cleaned for every environment app, whatever status says. The
        // development app's paths may already have been cleaned inside the block above.
        Set<String> publishInfoToBeDeleted = ADLMLogUtil.checkDependentFilePaths(envAppList.toArray());
        if(!publishInfoToBeDeleted.isEmpty())
        {
            ADLMFileStorageUtil.deleteFromZFS(publishInfoToBeDeleted.toArray(new String[publishInfoToBeDeleted.size()]));
        }

        return status;
    }

    /**
     * Queues the background EnvironmentCreationTask for a production app to run about one second
     * from now, then sends the initial notification for the development app. sharedBy is read from
     * the current request's attributes.
     */
    public static void scheduleDevelopmentCreationTask(String productionAppLinkName, String environmentLinkName) throws Exception
    {
        Long prodID=MetaManagerBeanImpl.getInstance().getApplication(productionAppLinkName).getApplicationId();
        Long developmentAppId = EnvironmentUtil.getDevelopmentAppID(prodID);
        HttpServletRequest request= SecurityUtil.getCurrentRequest();
        String sharedBy = (String)request.getAttribute("sharedBy");
        Long loginUserZuid=Long.valueOf(AppCreatorUtil.getLoginUserZuid());
        Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
        long execTime = System.currentTimeMillis() + 1000;
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        String[] varName = {"SHAREDBY", "PRODUCTIONID", "ENVIRONMENTLINKNAME", "LOGINUSERZUID", "LOGINUSERID"};
        String[] varType = {"STRING", "STRING", "STRING","LONG","LONG"};
        Object[] varValue = { sharedBy,  prodID, environmentLinkName, loginUserZuid, loginuserid};
        // Inputs are passed as strings with a declared type. A null value, such as a missing
        // sharedBy attribute, is left out of the schedule instead of being sent as "null".
        for (int i = 0; i < varName.length; i++) {
            if (varValue[i] != null) {
                zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
            }
        }
        // The scheduled transaction gets a 1800-second timeout, six times the 300 seconds used for
        // the failure-notification task.
        zcSystemSchedule.setTxnTimeOut(1800);
        zcSystemSchedule.create("EnvironmentCreationTask", "com.zoho.creator.task.EnvironmentCreationTask", execTime);
        SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
        // The notification is sent through the SandboxBean lookup after the schedule is created.
        sandboxBean.sendIntialNotification(prodID, sharedBy, loginuserid, loginUserZuid, developmentAppId);
    }
    /**
     * Posts the start notice of a development creation run. The log grid is set up with the same
     * "Default Package 1.0" entry that createDevelopmentAppOnEdit later completes.
     */
    public static void sendDevCreationInitialNotification(Long prodID, String sharedBy, Long loginUserID, Long loginZUID, Long developmentAppId) throws Exception
    {
        LOGGER.log(Level.INFO, "Create Development Environment Initial Notify Starts");
        EnvironmentsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironments();
        Environment environment = meta.getDevelopmentEnvironment();
        ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
        Map<Long, String> appName_Vs_Version = new HashMap<>();
        // The grid maps the development app id to version "1.0", matching the version of the
        // package generated during creation.
        appName_Vs_Version.put(EnvironmentUtil.getDevelopmentAppID(prodID), "1.0");
        gridConfig.addGridInput("Default Package 1.0", "Package published by default.", PackageConstants.DeploymentPackageType.MAJOR, appName_Vs_Version);
        String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
        ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedBy, loginUserID, superAdminEmail, loginZUID.toString());
        LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
                .setTargetHost(TargetEnvironment.getInstance(Long.valueOf(sharedBy), environment))
                .setGridConfig(gridConfig)
                .setNotifierConfig(config)
                .setOperation(LoggingEngine.Operation.DEV_CREATION)
                .initialize();
        ADLMLogEngineConsole logConsole = loggerTool.getLogEngineConsole();
        logConsole.sendInitialNotification(false);
        LOGGER.log(Level.INFO, "Create Development Environment Initial Notify Ends");
    }

    /**
     * Fills the development app from the production app and records it as installed version 1.0 of
     * a generated package. The steps run in order: logging setup, DS copy, default publish
     * entries, component tracking, package generation, Installed_Package and Installed_Application
     * rows, then the App_Environment status set to DEFAULT. Any failure is logged to the grid and
     * rethrown.
     */
    public static void createDevelopmentAppOnEdit(Long prodAppid, String environmentLinkName, String sharedBy, Long loginuserzuid, Long loginuserid) throws Exception{
        long scopeIdLong= Long.parseLong(sharedBy);
        ADLMLogEngineConsole logConsole = null;
        ADLMLogger adlmLogger = null;
        Long developmentAppId = EnvironmentUtil.getDevelopmentAppID(prodAppid);
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Map<Long, String> targetappId_Vs_Version = new HashMap<>();
        targetappId_Vs_Version.put(developmentAppId, "1.0");
        // The log key is derived from {developmentAppId: "1.0"}. The same key marks success,
        // failure status and the wrapped engine exception.
        String pkgLogKey = ADLMLogPackagedata.generateKey(targetappId_Vs_Version);
        // The development app is fetched outside the try block, so a failure here propagates
        // without a failure notification.
        ZCApplication developmentApp = mmb.getApplication(developmentAppId);
        try {
            ZCApplication productionApp = mmb.getApplication(prodAppid);
            EnvironmentsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironments();
            Environment environment = meta.getDevelopmentEnvironment();
            ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
            Map<Long, String> appName_Vs_Version = new HashMap<>();
            appName_Vs_Version.put(developmentAppId, "1.0");
            gridConfig.addGridInput("Default Package 1.0", "Package published by default.", PackageConstants.DeploymentPackageType.MAJOR, appName_Vs_Version);
            String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
            ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedBy, loginuserid, superAdminEmail, loginuserzuid.toString());
            LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
                    .setTargetHost(TargetEnvironment.getInstance(Long.valueOf(scopeIdLong), environment))
                    .setGridConfig(gridConfig)
                    .setNotifierConfig(config)
                    .setOperation(LoggingEngine.Operation.DEV_CREATION)
                    .initialize();
            logConsole = loggerTool.getLogEngineConsole();
            adlmLogger = loggerTool.getLogger();
            // Copies the production app's definition into the development app. If production has
            // no pages, nothing is copied, but the steps below still run.
            copyProductionApptoDevelopment(productionApp, developmentApp, sharedBy, loginuserid, loginuserzuid);
            PackageUtil.addDefaultEntriesForPublish(developmentAppId, loginuserid, EnvironmentUtil.EnvironmentCreationCase.ADD_TO_ENVIRONMENT);
            // Every component of the development app that is unpublished or changed since
            // publishing becomes a patch key. The same list is used as both the full and the
            // selected patch list, so all tracked changes go into the package.
            List<String> trackedPatchKeys = trackAppComponents(developmentAppId);
            JSONArray appVersions = new JSONArray();
            appVersions.put(new JSONObject().put("targetAppId", developmentApp.getApplicationId()).put("versionNo", "1.0").put("applinkname", developmentApp.getApplicationLinkName()).put("patchlist", trackedPatchKeys).put("selectedpatchlist", trackedPatchKeys));
            // Generates a MAJOR package named "Default Package 1.0" for the development app in
            // development-creation mode. Its deployment package id is the one recorded as
            // installed below.
            Long deploymentPackageId = ADLMToolsFactory.getGenerator(Generator.GenerateMode.APPGENERATOR)
                    .setAppVersions(appVersions)
                    .setDeveloperScope(scopeIdLong)
                    .setLoginUserId(loginuserid)
                    .setPackageName("Default Package 1.0")
                    .setPackageDescription("Package published by default.")
                    .setLogger(adlmLogger)
                    .setPackageType(PackageConstants.DeploymentPackageType.MAJOR)
                    .setIsDevCreation(true)
                    .generate()
                    .getDeploymentPackageId();
            Persistence persistence = AppCreatorUtil.getPersistence();
            Long finalInstalledTime = System.currentTimeMillis();
            DataObject dataObject = DataAccess.constructDataObject();
            // The installed-package row is written against the production environment, because the
            // production app is the one recorded as running version 1.0.
            Row deployedPackageRow = new Row("Installed_Package");
            deployedPackageRow.set("ENVIRONMENT_ID", meta.getProductionEnvironment().getEnvironmnetID());
            deployedPackageRow.set("DEPLOYMENT_PACKAGE_ID", deploymentPackageId);
            deployedPackageRow.set("DEVELOPER_SCOPE", scopeIdLong);
            deployedPackageRow.set("CREATED_DATETIME", finalInstalledTime);
            deployedPackageRow.set("CREATED_BY", loginuserid);
            dataObject.addRow(deployedPackageRow);
            persistence.add(dataObject);
            DataObject ins_app_dataObject = DataAccess.constructDataObject();
            // INSTALLED_PACKAGE_ID is read from the same data object after the add, which is where
            // the id assigned on insert is taken from.
            Row installedPackageRow = dataObject.getRow("Installed_Package");
            Long installedPackageID = (Long) installedPackageRow.get("INSTALLED_PACKAGE_ID");
            Row resultRow = new Row("Installed_Application");
            // Installed_Application links the production app to the development app as its source
            // at version 1.0, with installation source 1 and the same timestamp as the package
            // row.
            resultRow.set("APPLICATION_ID", prodAppid);
            resultRow.set("DEVELOPER_APPLICATION_ID", developmentAppId);
            resultRow.set("VERSION_NO", "1.0");
            resultRow.set("INSTALLED_PACKAGE_ID", installedPackageID);
            resultRow.set("INSTALLATION_SOURCE", Integer.valueOf(1));
            resultRow.set("INSTALLED_DATETIME", finalInstalledTime);
            resultRow.set("INSTALLED_BY", loginuserid);
            ins_app_dataObject.addRow(resultRow);
            persistence.add(ins_app_dataObject);
            // Setting the development app's environment status to DEFAULT marks setup as complete.
            // validateDevAppCreation then refuses another creation for this app.
            UpdateQuery appEnvstsUpdQry = new UpdateQueryImpl("App_Environment");
            appEnvstsUpdQry.setCriteria(ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), developmentAppId,0));
            appEnvstsUpdQry.setUpdateColumn("STATUS",EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue());
            persistence.update(appEnvstsUpdQry);
            adlmLogger.logSuccessWithoutMessage(pkgLogKey);
            logConsole.setStatus(LoggingEngine.ADLMLoggingEngineStatus.SUCCESS);
            logConsole.sendFinalNotification();
        }
        catch (Exception e)
        {
            // Non-ADLM exceptions are wrapped with the package log key so the logger can record
            // them. ADLM tool exceptions are used as they are.
            ADLMToolException adlmException ;
            if(e instanceof ADLMToolException)
            {
                adlmException = (ADLMToolException)e;
            }
            else
            {
                ADLMEngineException engine = ADLMEngineException.getInstance(pkgLogKey, UnHandledADLMException.getInstance(e));
                adlmException = ADLMToolException.getInstance(engine);
            }
            LOGGER.log(Level.SEVERE,"Create Development Failed ::" + developmentAppId,e);
            // The grid and logger are updated only if the logging tool was initialized. A failure
            // before that point is only written to the server log.
            if(logConsole != null)
            {
                logConsole.setStatus(LoggingEngine.ADLMLoggingEngineStatus.FAILURE);
                logConsole.setFailureStatusInGrid(pkgLogKey);
                adlmLogger.logFailure(adlmException);
                logConsole.sendFinalNotification();
            }
            // The underlying exception is rethrown after the notifications, so callers see the
            // original failure and not the wrapper.
            throw adlmException.getActualException();
        }
    }

    /**
     * Queues the UpdateFinalNotification task to run about one second from now. It passes the
     * previous statuses and development ids as extra inputs. Any error, including a wrong type in
     * the input map, is logged and swallowed.
     */
    public static void updateFinalNotifySchedule(Map<String, Object> failureScheduleInput, String filePath){
        try
        {

            // The map is expected to hold appID_Vs_previousStatus as a HashMap<Long, Integer>,
            // sharedBy as a String, loginuserzuid as a Long and devAppIDS as a Set<Long>. A value
            // of another type fails the cast and ends in the catch block.
            HashMap<Long, Integer> appID_Vs_previousStatus = (HashMap) failureScheduleInput.get("appID_Vs_previousStatus");
            String sharedBy = (String) failureScheduleInput.get("sharedBy");
            Long loginUserzuid = (Long) failureScheduleInput.get("loginuserzuid");
            Set<Long> devAppIds = (Set<Long>) failureScheduleInput.get("devAppIDS");
            long execTime = System.currentTimeMillis() + 1000;
            SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
            String[] varName = {"SHAREDBY", "LOGINUSERZUID", "FILEPATH"};
            String[] varType = {"STRING","LONG", "STRING"};
            Object[] varValue = {sharedBy, loginUserzuid, filePath};
            for (int i = 0; i < varName.length; i++) {
                if (varValue[i] != null) {
                    zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
                }
            }
            // Each previous status becomes its own input named after the app. For example, {101:
            // 3} adds APPID_101 with value "3".
            if (appID_Vs_previousStatus != null) {
                for (Map.Entry<Long, Integer> appIDvsStatus : appID_Vs_previousStatus.entrySet()) {
                    String userVarName = "APPID_" + appIDvsStatus.getKey();
                    Integer value = appIDvsStatus.getValue();
                    zcSystemSchedule.addScheduleInput(userVarName, "STRING", value.toString());
                }
            }
            // Each development id becomes an input whose name and value both carry the id. For
            // example, 205 gives DEVID_205 with value "205".
            if (devAppIds != null) {
                for (Long devID : devAppIds) {
                    String userVarName = "DEVID_" + devID;
                    zcSystemSchedule.addScheduleInput(userVarName, "STRING", devID.toString());
                }
            }
            zcSystemSchedule.setTxnTimeOut(300);
            zcSystemSchedule.create("UpdateFinalNotification", "com.zoho.creator.task.UpdateFinaFailureNotification", execTime);
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Error While Starting Failure Notify Schedule ", e);
        }
    }

    /**
     * Copies the production app into the development app through a DS export and import. Only apps
     * with at least one page are copied; for other apps the method does nothing. Each failure is
     * logged and then rethrown, with per-DS errors listed one by one.
     */
    public static void copyProductionApptoDevelopment(ZCApplication productionApp, ZCApplication developmentApp, String sharedBy, Long loginuserid, Long loginuserzuid) throws Exception {
        try {
            if (productionApp.getApplicationPage().hasNext()) {
                // Widgets are copied before the DS import and uploaded again after it, both keyed
                // by the same source and target app ids.
                WidgetsUtil.copyAllWidgets(productionApp.getApplicationId(), developmentApp.getApplicationId());
                ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", sharedBy);
                DelugeAppBean sourceAppBean = (DelugeAppBean)BeanCreationUtil.getAppBean(sharedBy, productionApp);
                // The export covers every DS code in the copy-app export context. Its meta string
                // is handed straight to the import below, without writing a file.
                AppDSContext exportDsContext = new AppDSContext(sourceAppBean, AppDSOperations.DSAction.EXPORT);
                exportDsContext.appMetaFileName = productionApp.getApplicationLinkName();
                exportDsContext.dSZipMetaEntity.dsZipMetaFileName = productionApp.getApplicationLinkName();
                exportDsContext.sharedByDispName = zcBean.getSuperAdminEmail();
                exportDsContext.dsTaskActualCode = AppDSOperations.DSNames.getAllDSCode();
                exportDsContext.ftlIntitalValues.put("dsExportContext", AppDSOperations.DSExportContext.COPY_APP_EXPORT);
                DSUtil.getZipDSActionBean(sharedBy).executeZipDSAction(DSProcessor.getInstance(exportDsContext));
                LOGGER.log(Level.SEVERE, "ZIPDS Generated DS ::: {0}", new Object[]{exportDsContext.dSZipMetaEntity.getDsMetaString().toString()});
                DelugeAppBean targetAppBean = (DelugeAppBean)BeanCreationUtil.getAppBean(sharedBy, developmentApp);
                AppDSContext importDsContext = new AppDSContext(targetAppBean, AppDSOperations.DSAction.IMPORTDS);
                importDsContext.dsImportContext = AppDSOperations.DSImportContext.DS_FILE_IMPORT;
                // The import reuses the exported meta string and skips zip conversion. The
                // workflow bean marks the run as an app-duplication import into a blank app, with
                // link names generated automatically.
                importDsContext.dSZipMetaEntity.setDsMetaString(exportDsContext.dSZipMetaEntity.getDsMetaString());
                importDsContext.dsZipConvNeeded = false;
                importDsContext.loginIAMZuid = loginuserzuid;
                WorkflowBean wfBean = new WorkflowBean();
                wfBean.setLoginZUID(loginuserzuid);
                wfBean.setOwnerZUID(Long.parseLong(sharedBy));
                wfBean.setRequestType(PopulateData.ActionContext.APP_DUPLICATION);
                wfBean.setIpAddress("");
                wfBean.setAppLinkName(developmentApp.getApplicationLinkName());
                wfBean.setDsCompatiblityFlag(true);
                wfBean.setCurrentUserZUID(loginuserzuid);
                wfBean.setBlankApp(true);
                wfBean.setFromAppImportDs(true);
                wfBean.dsImportContext = AppDSOperations.DSImportContext.DS_FILE_IMPORT;
                wfBean.setAutoLinkNameRequired(true);
                wfBean.isZipDSImport = true;
                importDsContext.wfBean = wfBean;
                // A single-app MultiAppDSProcessor runs the import for the development app.
                MultiAppDSProcessor multiAppDSProcessor = MultiAppDSProcessor.getInstance(Arrays.asList(new AppDSContext[]{importDsContext}), AppDSOperations.DSAction.IMPORTDS);
                multiAppDSProcessor.execute();
                LOGGER.log(Level.SEVERE, "ZIP DS Import");
                CustomThemeUtil.migrateSectionIcons(developmentApp.getApplicationId());
                // The Zoho cloud function repository is duplicated only when the production app
                // has cloud functions.
                if (productionApp.getAppWorkflowDetails().hasCloudFunctions()) {
                    WorkflowUtil.duplicateZCloudRepo(developmentApp.getApplicationId(), productionApp.getApplicationId());
                }
                WidgetsUtil.uploadAllWidget(productionApp.getApplicationId(), developmentApp.getApplicationId());
                // The development app is fetched again after the import so that its workflow
                // details are read after the import ran.
                ZCApplication devApp = MetaManagerBeanImpl.getInstance().getApplication(developmentApp.getApplicationId());
                // Payment pages are created only when the development app has workflows of type 7.
                Iterator<App_Workflows> paymentWorkflows = devApp.getAppWorkflowDetails().getWorkflowsFromType(7);
                if (paymentWorkflows.hasNext()) {
                    PaymentWorkflowUtil.createPaymentPagesForApp(paymentWorkflows);
                }
            }

        } catch (DSExceptions dsExc) {
            // Each DS name and its exception are logged separately before the combined
            // DSExceptions is rethrown unchanged.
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
     * Lists every component of the development app that has no published entry, or that was
     * modified after its published time, as an ADDED patch key. Component types come from the app
     * feature set. Components published at or after their last modification are skipped.
     */
    private static List<String> trackAppComponents(Long developmentAppId) throws Exception
    {
        ZCApplication developmentApp = MetaManagerBeanImpl.getInstance().getApplication(developmentAppId);
        List<String> trackedPatchKeys = new ArrayList<>();
        Set<PackageConstants.CreatorComponentType> creatorComponentSet = AppFeatureSet.getInstance(PackageConstants.FeatureSetType.APPFEATURESET).getFeatureSet();
        SandboxOperations sandboxOperations = new SandboxOperations();
        for (PackageConstants.CreatorComponentType creatorComponentType : creatorComponentSet)
        {
            TrackingInputObject trackingIP = sandboxOperations.getOperation(creatorComponentType).getMetaData(developmentApp);
            // The app's published components are reloaded for each component type, then looked up
            // by component id and type value.
            ZCPublishedComponent published_components = MetaManagerBeanImpl.getInstance().getPublishedComponents(developmentApp.getApplicationId());
            Iterator<TrackingMetaObject> compList = trackingIP.getComponentMetaList().iterator();
            while (compList.hasNext())
            {
                PackageConstants.PatchStatus componentStatus = PackageConstants.PatchStatus.NONE;
                TrackingMetaObject metaData = compList.next();
                Long id = metaData.getComponentID();
                Long modifiedTime = metaData.getModifiedTime();
                Published_Component pub = published_components.getPublishedComponentEntity(id, creatorComponentType.getIntValue());
                if (pub == null)
                {
                    componentStatus = PackageConstants.PatchStatus.ADDED;
                }
                else
                {
                    Long pTime = pub.getPublishedTime();
                    // For example, a component modified at 1000 and published at 1200 is skipped.
                    // One modified at 1300 is listed as ADDED.
                    if (modifiedTime <= pTime) {
                        continue;
                    }
                    componentStatus = PackageConstants.PatchStatus.ADDED;
                }
                // Each key reads type value#component id#status value#isHidden for the type. For
                // example, component 1001 of type value T gives "T#1001#<ADDED value>#<hidden
                // flag>".
                trackedPatchKeys.add(creatorComponentType.getIntValue() + "#" + id + "#" + componentStatus.getIntValue() + "#" + PackageConstants.isHidden(creatorComponentType));
            }
        }
        return trackedPatchKeys;
    }

    /**
     * Adds existing production apps to environments by creating a development and a stage app for
     * each and writing App_Environment entries. If asked, it also schedules the development copy
     * when the plan limit allows. Returns INITIATED, LIMIT_EXCEED or QUEUE_FULL in that case, and
     * null when no trigger was requested.
     */
    public static EnvironmentUtil.DevCreationInitiationStatus createEnvAppforExistingProductionApp(Set<String> productionAppLinkNames, boolean triggerDevCreationIfPossible) throws Exception
    {
        MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
        ZCAccount zcaccount = MMB.getAccount();
        Long spaceId = zcaccount.getZohoSpaceId();
        Long loginUserZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
        Long loginuserId = AppCreatorUtil.getCurrentUserId(loginUserZuid);
        // The log label says sharedBy, but the space id is passed in that position as well.
        LOGGER.log(Level.SEVERE, "Inputs for createEnvAppforGalleryApp::: clientSpaceId :: loginUserZuid :: sharedBy ::: {0} :: {1} :: {2}", new Object[]{spaceId, loginUserZuid, spaceId});
        LinkedHashMap<Long, LinkedHashMap<Environment, HashMap<String, String>>> envAppsData = new LinkedHashMap<>();
        List<Long> nonDevAppIDs = new ArrayList<>();
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        for(String productionAppLinkName : productionAppLinkNames)
        {
            List<Long> preProductionApps = new ArrayList<>();
            ZCApplication zcprodApp = MMB.getApplication(productionAppLinkName);
            Long prodAppId = zcprodApp.getApplicationId();
            ZCAppResource productionAppResource = MMB.getResource(prodAppId);
            Roles productionAppRootRole = productionAppResource.getRoleEntityByLevel("1");
            LinkedHashMap<Environment, HashMap<String, String>> envApps = new LinkedHashMap<>();
            // Share settings are skipped for every environment app created here.
            boolean SKIP_SHARE_SETTINGS = Boolean.TRUE;
            Iterator<Environment> envList = MMB.getEnvironments().getEnvironments();
            while (envList.hasNext())
            {
                Environment envObj = envList.next();
                // The environment app name is derived from the production link name, not its
                // display name. Both the development and stage apps start in SETUP_REQUIRED.
                if(envObj.isDevelopmentEnvironment())
                {
                    HashMap sandboxMap = DashboardApiUtil.createAppCore(generateEnvAppName.apply(productionAppLinkName, "-" + envObj.getLinkName()), spaceId.toString(), loginUserZuid, "scratch", null, null, null, "", false, false, false, true, SKIP_SHARE_SETTINGS);
                    Long developmentAppId = (Long)sandboxMap.get("appId");
                    // The blueprint V2 property of each new app follows the production app, and
                    // only when blueprint V2 is enabled at all.
                    addOrUpdateBlueprintV2Property(spaceId, prodAppId, developmentAppId);
                    // Each new app gets a level "1" role copied from the production app's level
                    // "1" role, with its description converted from bytes to text.
                    populateRootRoleForEnvApp(developmentAppId, productionAppRootRole.getName(), productionAppRootRole.getLinkName(), AppScriptUtil.byteToStringUTFSupport(productionAppRootRole.getDescription()), loginuserId);
                    envApps.put(envObj, new HashMap<String, String>(){{
                        put("appId", developmentAppId.toString());
                        put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()));
                    }});
                    preProductionApps.add(developmentAppId);
                }
                else if(envObj.isStageEnvironment())
                {
                    HashMap resultMap = DashboardApiUtil.createAppCore(generateEnvAppName.apply(productionAppLinkName, "-" + envObj.getLinkName()), spaceId.toString(), loginUserZuid, "scratch", null, null, null, "", false, false, false, true, SKIP_SHARE_SETTINGS);
                    Long stageAppId = (Long) resultMap.get("appId");
                    addOrUpdateBlueprintV2Property(spaceId, prodAppId, stageAppId);
                    populateRootRoleForEnvApp(stageAppId, productionAppRootRole.getName(), productionAppRootRole.getLinkName(), AppScriptUtil.byteToStringUTFSupport(productionAppRootRole.getDescription()), loginuserId);
                    envApps.put(envObj, new HashMap<String, String>() {{
                        put("appId", stageAppId.toString());
                        put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()));
                    }});
                    preProductionApps.add(stageAppId);
                    // Stage and production ids are collected across all apps so they can be locked
                    // in one update after the loop. Development apps are not locked.
                    nonDevAppIDs.add(stageAppId);
                }
                else if(envObj.isProductiontEnvironment())
                {
                    // The production app keeps its own id and starts in DEFAULT, because it is
                    // already set up.
                    envApps.put(envObj, new HashMap<String, String>(){{
                        put("appId", prodAppId.toString());
                        put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue()));
                    }});
                    nonDevAppIDs.add(prodAppId);
                }
            }
            envAppsData.put(prodAppId, envApps);
            // App developers are removed from the production app's sharing once it joins an
            // environment.
            ShareSettingsUtil.deleteAppDevelopers(prodAppId);
            // Development and stage apps take the production app's display name and the
            // PREPRODUCTION bucket. Their link names keep the environment suffix.
            UpdateQuery statusUpdQry = new UpdateQueryImpl("WebApplication");
            statusUpdQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"),preProductionApps.toArray(),8));
            statusUpdQry.setUpdateColumn("APPLICATION_NAME",zcprodApp.getApplicationDisplayName());
            statusUpdQry.setUpdateColumn("USAGE_BUCKET", DataModelConstants.UsageBucket.PREPRODUCTION.getIntValue());
            persistence.update(statusUpdQry);
        }
        UpdateQuery prodstatusUpdQry = new UpdateQueryImpl("WebApplication");
        prodstatusUpdQry.setCriteria(ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"),nonDevAppIDs.toArray(),8));
        prodstatusUpdQry.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.LOCKED.getIntValue());
        persistence.update(prodstatusUpdQry);
        Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid);
        // All apps' environment maps are written in one call, keyed by production app id in the
        // order the link names were iterated.
        EnvironmentUtil.createNewAppEnvEntries(envAppsData, loginUserId);
        if(triggerDevCreationIfPossible)
        {
            long maxParallelDevCreationApps = ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_PARALLEL_DEV_CREATION);
            int appsInDevelopmentCreationProcess = PackageUtil.appsInDevelopmentCreationProcess();
            // Scheduling happens only if the whole request fits next to the runs already in
            // progress. For example, with limit 5 and 3 running, 2 apps are INITIATED; 3 apps give
            // QUEUE_FULL; 6 apps give LIMIT_EXCEED, since 6 alone exceeds 5. The apps stay
            // registered when nothing is scheduled.
            if(productionAppLinkNames.size() + appsInDevelopmentCreationProcess <= maxParallelDevCreationApps)
            {
                for (String appLinkName : productionAppLinkNames)
                {
                    scheduleDevelopmentCreationTask(appLinkName, EnvironmentUtil.EnvironmentType.DEVELOPMENT.getEnvLinkName());
                }
                return EnvironmentUtil.DevCreationInitiationStatus.INITIATED;
            }
            if(productionAppLinkNames.size() > maxParallelDevCreationApps)
            {
                return EnvironmentUtil.DevCreationInitiationStatus.LIMIT_EXCEED;
            }
            else
            {
                return EnvironmentUtil.DevCreationInitiationStatus.QUEUE_FULL;
            }
        }
        return null;
    }

    /**
     * Removes the development app's package records from the given packages. Packages in which no
     * other app's version row is found are deleted whole; otherwise only this app's
     * Deployment_App_Version rows are deleted. It returns the ids of the wholly deleted packages.
     */
    private static Set<Long> delete_Deployment_Package_entries(Long devAppId, Set<Long> packageIds) throws Exception
    {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_Package"));
        selectQuery.addSelectColumn(new Column("Deployment_Package","DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version","APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
        // Packages and their app versions are loaded with one join, so each package's versions can
        // be checked in memory without further queries.
        selectQuery.addJoin(new Join("Deployment_Package","Deployment_App_Version",new String[]{"DEPLOYMENT_PACKAGE_ID"},new String[]{"DEPLOYMENT_PACKAGE_ID"},1));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));
        DataObject dataObj = ZohoCreatorUtil.getPersistence().get(selectQuery);
        Iterator<Row> packageRows = dataObj.getRows("Deployment_Package");
        Set<Long> singleAppPackages = new HashSet<>();
        boolean appIsPartOfAMultiAppPackage = false;
        while(packageRows.hasNext())
        {
            Row eachRow = packageRows.next();
            // This criteria looks for another app's version row in the same package. If none is
            // found, the package goes into singleAppPackages; if one is found, the app is flagged
            // as part of a multi-app package.
            Criteria criteria = ZCCriteria.get(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), eachRow.get("DEPLOYMENT_PACKAGE_ID"), 0)
                    .and(ZCCriteria.get(Column.getColumn("Deployment_App_Version","APPLICATION_ID"),devAppId,1));
            if(dataObj.getRow("Deployment_App_Version",criteria) == null)
            {
                singleAppPackages.add((Long) eachRow.get("DEPLOYMENT_PACKAGE_ID"));
            }
            else
            {
                appIsPartOfAMultiAppPackage = true;
            }
        }
        dataObj.deleteRows("Deployment_Package",ZCCriteria.get(Column.getColumn("Deployment_Package","DEPLOYMENT_PACKAGE_ID"),singleAppPackages.toArray(), 8));
        if(appIsPartOfAMultiAppPackage)
        {
            // When the app shares any package with other apps, each of its version rows is
            // removed, so those packages stay for the other apps.
            dataObj.deleteRows("Deployment_App_Version",ZCCriteria.get(Column.getColumn("Deployment_App_Version","APPLICATION_ID"),devAppId,0));
        }
        // The row deletions made on the data object are written in one update.
        ZohoCreatorUtil.getPersistence().update(dataObj);
        return singleAppPackages;
    }

    /**
     * Deletes Installed_Package rows whose deployment package id is in the given set. Callers pass
     * the single-app package ids returned by delete_Deployment_Package_entries.
     */
    private static void delete_Installed_Package_entries(Set<Long> packageIds) throws Exception
    {
        DeleteQuery delQuery = new DeleteQueryImpl(new Table("Installed_Package"));
        delQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Package","DEPLOYMENT_PACKAGE_ID"),packageIds.toArray(), 8));
        ZohoCreatorUtil.getPersistence().delete(delQuery);
    }

    /**
     * Inserts a level "1" role for the given app with the supplied name, link name and
     * description. The creator and modifier are the login user.
     */
    private static void populateRootRoleForEnvApp(Long appId, String roleName, String linkName, String description, Long loginUserId) throws DataAccessException {
        // The value is milliseconds from currentTimeMillis, used for both the created and modified
        // timestamps.
        Long currentTimeSec = System.currentTimeMillis();
        //added row in role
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
    }

    /**
     * Copies the production app's blueprint V2 state to a development or stage app as property
     * 569, written as "true" or "false". Nothing is written when blueprint V2 is disabled for the
     * account.
     */
    private static void addOrUpdateBlueprintV2Property(Long sharedBy, Long productionAppId, Long devStageAppId) throws Exception{
        if(BlueprintUtil.isBlueprintV2Enabled())
        {
            if(BlueprintUtil.isBlueprintV2Enabled(productionAppId))
            {
                ApplicationProperties.addOrUpdateAppProperty(sharedBy, devStageAppId, 569, Boolean.TRUE.toString());
            }
            else
            {
                ApplicationProperties.addOrUpdateAppProperty(sharedBy, devStageAppId, 569, Boolean.FALSE.toString());
            }
        }
    }
}

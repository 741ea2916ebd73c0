/*
 * Builds, checks and dismantles sets of per-environment copies of an application: one app per
 * configured environment (development, stage, production), tied together by App_Environment rows
 * keyed on the production app as base. Creation paths make or reuse the apps, rename and re-bucket
 * them in WebApplication, lock the non-development ones, and only then write the App_Environment
 * rows and publish-tracker entries through EnvironmentUtil and ADLMTrackerUtil. Validation methods
 * throw ICRESTException with custom codes so callers can stop before any of this starts. Removal
 * paths read package and version data first, then delete the App_Environment rows and apps, then
 * clean package rows and stored files. Development creation runs as a scheduled task that copies
 * production into the development app and publishes a default package through the ADLM logging and
 * generator tools.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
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
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.customapps.marketplace.handlers.CustomAppDeletionValidator;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSProcessor;
import com.zoho.creator.deluge.dszip.MultiAppDSProcessor;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.dszip.bean.EnvironmentContext;
import com.zoho.creator.deluge.exception.DSExceptions;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.devzone.util.WebAppsUtil;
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
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.DependentAppsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.framework.handlers.orgs.ValidateApplicationResource;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.hybriddeployment.HDUtil;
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
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.packageOperations.Generator;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.MailTemplate;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless holder of static helpers; every method reaches accounts, environments and apps through
 * MetaManagerBeanImpl and the persistence layer, and several also read the current request and
 * user through SecurityUtil and CreatorIAMUtil, so they can only run where those resolve.
 */
public class CreateEnvAppUtil {

	private static final Logger LOGGER = Logger.getLogger(CreateEnvAppUtil.class.getName());

	/**
	 * Keys of the per-app error JSON that validateAppAddition builds: a managed app gets only
	 * MANAGED_APP set to true, while other apps may get arrays under DEPENDENCIES and C4_PAYMENTS.
	 */
	private static final String MANAGED_APP = "managedApp";
	private static final String DEPENDENCIES = "dependencies";
	private static final String C4_PAYMENTS = "c4payments";


	private static final String CUSTOM_SORT = "customSort";
	private static final String MANUAL_FILTER = "manualFilter";

    /**
     * Custom-data key under which validateAppAddition attaches the map of app link name to error
     * JSON when it throws code 564.
     */
    private static final String ERRORS = "errorApps";

	/**
	 * Keeps at most the first 35 characters of the base name and appends the suffix uncut; callers
	 * pass "-" plus the environment link name. "Orders" with "-dev" gives "Orders-dev", while a
	 * 50-character name with "-dev" gives 35 + 4 = 39 characters, so results can exceed 35.
	 */
	public static BiFunction<String, String, String> generateEnvAppName = (prodAppName, envName) -> {
		return prodAppName.length() <= 35 ? prodAppName + envName : prodAppName.substring(0, 35) + envName;
	};
    /**
     * Function to handle the Environment App creation from scratch.
     * Creating the apps for each environment one by one.
     */
    public static HashMap createEnvAppFromScratch(String appName, String sharedBy, Long loginUserZuid, String formOption, String timeZone, String layoutTypeParam, String formTemplateID, String initialFormName, boolean isPublic, boolean isFromGdrive, boolean notifyZohoOne) throws Exception {

        // Environments are walked in the order the environments meta iterator yields them, one new
        // app per environment: production gets appName as given, every other environment gets
        // generateEnvAppName of appName and "-" plus its link name.
        Iterator<Environment> envList = MetaManagerBeanImpl.getInstance().getEnvironments().getEnvironments();
        LinkedHashMap<Environment, HashMap<String, String>> envApps = new LinkedHashMap<Environment, HashMap<String, String>>();
        List<Long> envAppsIds = new ArrayList<Long>();
        Long baseAppId = null, developmentAppId = null;
        // Production and stage ids collected here are the ones set to LOCKED below; the
        // development app is kept out of this list so its status is not changed.
        List<Long> nonDevelopmentApps = new ArrayList<>();
        // Stays an empty map unless the development branch replaces it with that app's
        // createAppCore result, which is what the caller gets back.
        HashMap returnValue = new HashMap();
        while (envList.hasNext()) {

            Environment envObj = envList.next();
            // Production keeps the caller's name and starts as SETUP_REQUIRED, like stage; only
            // the development app starts as DEFAULT. The last createAppCore argument is false here
            // and true for every other environment.
            if (envObj.isProductiontEnvironment()) {
                final HashMap resultMap = DashboardApiUtil.createAppCore(appName, sharedBy, loginUserZuid, formOption, timeZone, layoutTypeParam, formTemplateID, initialFormName, isPublic, isFromGdrive, notifyZohoOne, false);
                baseAppId = (Long) resultMap.get("appId");
                envApps.put(envObj, new HashMap<String, String>() {
                    {
                        put("appId", resultMap.get("appId").toString());
                        put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()));
                    }
                });
                nonDevelopmentApps.add(baseAppId);
            }else{
                final HashMap resultMap = DashboardApiUtil.createAppCore(generateEnvAppName.apply(appName, "-" + envObj.getLinkName()), sharedBy, loginUserZuid, formOption, timeZone, layoutTypeParam, formTemplateID, initialFormName, isPublic, isFromGdrive, notifyZohoOne, true);
                // Stage apps join the lock list together with production.
                if(envObj.isStageEnvironment()){
                    nonDevelopmentApps.add((Long) resultMap.get("appId"));
                    envApps.put(envObj, new HashMap<String, String>() {
                        {
                            put("appId", resultMap.get("appId").toString());
                            put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()));
                        }
                    });
                }else{
                    // Any environment that is neither production nor stage lands here and is
                    // treated as development; if several did, developmentAppId and the returned
                    // map would hold the last one.
                    developmentAppId = (Long) resultMap.get("appId");
                    envApps.put(envObj, new HashMap<String, String>() {
                        {
                            put("appId", resultMap.get("appId").toString());
                            put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue()));
                        }
                    });
                    returnValue = resultMap;
                }
            }
        }

        envAppsIds.addAll(nonDevelopmentApps);
        // The development id goes last, after production and stage, so envAppsIds covers every app
        // created above for the select below.
        envAppsIds.add(developmentAppId);
        /*Locking the non development apps; the usage bucket of all apps except the production app is set to 'PRE_PRODUCTION'*/
        SelectQuery selQuery = new SelectQueryImpl(new Table("WebApplication"));
        selQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        selQuery.addSelectColumn(new Column("WebApplication", "STATUS"));
        selQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
        selQuery.addSelectColumn(new Column("WebApplication", "USAGE_BUCKET"));
        selQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), envAppsIds.toArray(), 8));
        DataObject dobj = ZohoCreatorUtil.getPersistence().get(selQuery);
        // The table-level set is applied to the loaded WebApplication rows, giving the suffixed
        // development and stage apps appName as display name and PREPRODUCTION as bucket;
        // production's bucket is overridden further down.
        dobj.set("WebApplication", "APPLICATION_NAME", appName);
        dobj.set("WebApplication", "USAGE_BUCKET", DataModelConstants.UsageBucket.PREPRODUCTION.getIntValue());
        // Only the production and stage rows are picked out of the loaded data for locking; the
        // development row keeps its status.
        Iterator rows = dobj.getRows("WebApplication", ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), nonDevelopmentApps.toArray(), 8));
        while (rows.hasNext()) {
            Row eachRow = (Row) rows.next();
            eachRow.set("STATUS", DataModelConstants.WebApplicationStatus.LOCKED.getIntValue());
            dobj.updateRow(eachRow);
        }
        // Production is moved to the PRODUCTION bucket after the table-wide PREPRODUCTION
        // assignment; doing it before would let that assignment overwrite it.
        Row prodAppRow = dobj.getRow("WebApplication", ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), baseAppId, 0));
        prodAppRow.set("USAGE_BUCKET", DataModelConstants.UsageBucket.PRODUCTION.getIntValue());
        dobj.updateRow(prodAppRow);
        // A single update call persists the display names, buckets and locks together.
        ZohoCreatorUtil.getPersistence().update(dobj);  
        
        // The bean for the sharedBy scope is used only to turn the login zuid into the user id
        // that the next two calls take.
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
        Long loginUserId = zohoCreatorBean.getUserIdFromZuid(loginUserZuid);
        // App_Environment rows are written only after every app exists and is locked, with the
        // production app as base; each map entry carries the app id and its starting status.
        EnvironmentUtil.createNewAppEnvEntry(envApps, baseAppId, loginUserId);
        // Publish tracking starts from the development app, tagged as the CREATE_FROM_SCRATCH
        // case.
        ADLMTrackerUtil.addDefaultEntriesForPublish(developmentAppId, loginUserId, EnvironmentUtil.EnvironmentCreationCase.CREATE_FROM_SCRATCH);
        return returnValue;
    }

    /**
     * Imports an app definition through importDSCore, then makes the imported app the development
     * app of a new environment set via moveAppIntoEnvironment, acting as the login user with the
     * default-package step allowed. Success is recognised only by an applicationdetailsjson entry
     * in the response; without it the whole response is logged and a RuntimeException is thrown,
     * so nothing is moved.
     */
    public static JSONObject createEnvAppFromImport(Map<String, Object> responseMap, Long loginUserZuid, Long scopeId, boolean isDSCompatibilityAccept, HttpServletRequest request) throws Exception {

        LOGGER.log(Level.SEVERE, "Inputs for createEnvAppFromImport::: loginUserZuid :: scopeId ::: {0} :: {1} ::", new Object[]{loginUserZuid, scopeId});

        JSONObject responseJSON = DashboardApiUtil.importDSCore(responseMap, loginUserZuid, scopeId, isDSCompatibilityAccept, request);

        if (responseJSON.has("applicationdetailsjson")) {
            // The app whose id is read from applicationdetailsjson.applicationid is the one that
            // becomes the development app.
            Long developmentAppId = responseJSON.getJSONObject("applicationdetailsjson").getLong("applicationid");
            moveAppIntoEnvironment(developmentAppId, false);
            // For platform developer accounts the development app id is written back into the
            // response under the same key.
            if (PlatformUtil.isPlatformDeveloperAccount(scopeId)) {
                responseJSON.getJSONObject("applicationdetailsjson").put("applicationid", developmentAppId);
            }   
            return responseJSON;
        } else {
            LOGGER.log(Level.SEVERE, "Exception in createEnvAppFromImport::: loginUserZuid :: scopeId :: {0} :: {1} :: responseJSON :: {2}", new Object[]{loginUserZuid, scopeId, responseJSON});
            throw new RuntimeException("createEnvAppFromImport :: Error in Impot DS Core");
        }
    }
    /**
     * When isC5ToC6DevZoneMigration is true the super admin's zuid is the acting user, otherwise
     * the current login user's; the default-package step is always requested from this entry
     * point.
     */
    public static void moveAppIntoEnvironment(Long appIdToBeSetAsDevApp, boolean isC5ToC6DevZoneMigration) throws Exception {
        ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
        Long actingUserZuid = isC5ToC6DevZoneMigration ? accountUsers.getSuperAdminZuid() : Long.valueOf(AppCreatorUtil.getLoginUserZuid());
        moveAppIntoEnvironment(appIdToBeSetAsDevApp, isC5ToC6DevZoneMigration, actingUserZuid, true);
    }

    /**
     * Moves the app into a new environment set acting as the given user, without the default
     * package or the stage creation; the caller schedules those (see scheduleStageCreationForDevzone).
     */
    public static void moveAsDevEnvironmentApp(Long appIdToBeSetAsDevApp, Long loginUserZuid) throws Exception {
        // Passing false for both the migration flag and createDefaultPackage skips the whole
        // package and stage-scheduling block at the end of the private overload.
        moveAppIntoEnvironment(appIdToBeSetAsDevApp, false, loginUserZuid, false);
    }

    /**
     * Turns an existing app into the development app of a new set and creates fresh stage and
     * production apps around it, copying its icon properties and level "1" role to both. The
     * existing app is renamed to the suffixed link name in the development branch; production is
     * created with the app's link name. Stage and production are then renamed to the app's display
     * name and locked, the App_Environment rows and tracker entries are written, and a default
     * package plus stage creation may follow.
     */
    private static void moveAppIntoEnvironment(Long appIdToBeSetAsDevApp, boolean isC5ToC6DevZoneMigration, Long actingUserZuid, boolean createDefaultPackage) throws Exception {

        MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

        Iterator<Environment> environmentIterator = metaManagerBean.getEnvironments().getEnvironments();

        List<Environment> envsList = new ArrayList<>();
        environmentIterator.forEachRemaining(envsList::add);
        // Sorting by sequence matters: the stage and production branches read importedDsRootRole,
        // which only the development branch sets, so the development environment has to sort
        // before both.
        envsList.sort(Comparator.comparingInt(Environment::getSequence));
        
        LinkedHashMap<Environment, HashMap<String, String>> envApps = new LinkedHashMap<Environment, HashMap<String, String>>();
        Long baseAppId = null, stageAppId = null;
        String developmentAppLinkName = null;
        Roles importedDsRootRole = null;
        String scopeId = AppCreatorUtil.getZohoSpaceId().toString();
        Long loginUserZuid = actingUserZuid;
        // The acting zuid is resolved once to the user id recorded on roles, App_Environment rows
        // and tracker entries.
        Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginUserZuid);
        List<Long> nonDevelopmentApps = new ArrayList<>();

        ZCApplication appToBeSetAsDevApp = metaManagerBean.getApplication(appIdToBeSetAsDevApp);
        // Four app properties of the existing app are read here and later written under the same
        // property ids to the new stage and production apps by setAppIcon; any that are null are
        // not written.
        String iconName = ApplicationProperties.getAppProperty(null, appIdToBeSetAsDevApp, 16);
        String iconType = ApplicationProperties.getAppProperty(null, appIdToBeSetAsDevApp, 15);
        String iconTheme = ApplicationProperties.getAppProperty(null, appIdToBeSetAsDevApp, 17);
        String iconForegroundTheme = ApplicationProperties.getAppProperty(null, appIdToBeSetAsDevApp, 19);

        for(Environment envObj : envsList){
            // The existing app keeps its id and becomes the development app with DEFAULT status;
            // its WebApplication row gets the suffixed link name, APP_TYPE 6, a fresh modification
            // time and the PREPRODUCTION bucket in one update.
            if(envObj.isDevelopmentEnvironment()){
                envApps.put(envObj, new HashMap<String, String>() {{
                    put("appId", appToBeSetAsDevApp.getApplicationId().toString());
                    put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue()));
                }});          
                developmentAppLinkName = generateEnvAppName.apply(appToBeSetAsDevApp.getApplicationLinkName(), "-" + envObj.getLinkName());
                UpdateQuery updQry = new UpdateQueryImpl("WebApplication");
                updQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appToBeSetAsDevApp.getApplicationId(), 0));
                updQry.setUpdateColumn("LINK_NAME", developmentAppLinkName);
                updQry.setUpdateColumn("APP_TYPE", 6);
                updQry.setUpdateColumn("MODIFICATION_DATE", new Timestamp(System.currentTimeMillis()));
                updQry.setUpdateColumn("USAGE_BUCKET", DataModelConstants.UsageBucket.PREPRODUCTION.getIntValue());
                ZohoCreatorUtil.getPersistence().update(updQry);
                ZCAppResource devAppResource = appToBeSetAsDevApp.getResource();
                // The level "1" role of the existing app is captured so the new apps' root roles
                // copy its name, link name and description.
                importedDsRootRole = devAppResource.getRoleEntityByLevel("1");        
            }else{
                HashMap resultMap = new HashMap();
                if(envObj.isStageEnvironment()){
                     // Stage is created from scratch under the suffixed link name in scope scopeId
                     // as the acting user, then given the same icon properties and root role as
                     // the development app.
                     resultMap = DashboardApiUtil.createAppCore(generateEnvAppName.apply(appToBeSetAsDevApp.getApplicationLinkName(), "-" + envObj.getLinkName()), scopeId, loginUserZuid, "scratch", null, null, null, "", false, false, false, true, true);
                     stageAppId = (Long) resultMap.get("appId");
                     setAppIcon(stageAppId, iconName, iconType, iconTheme, iconForegroundTheme);
                     addOrUpdateRootRoleForEnvApp(stageAppId, importedDsRootRole.getName(), importedDsRootRole.getLinkName(), AppScriptUtil.byteToStringUTFSupport(importedDsRootRole.getDescription()), loginUserId);
                }else if(envObj.isProductiontEnvironment()){
                     // Production is created with the existing app's link name; the only argument
                     // differing from the stage call is the second-to-last flag, false here and
                     // true for stage.
                     resultMap = DashboardApiUtil.createAppCore(appToBeSetAsDevApp.getApplicationLinkName(), scopeId, loginUserZuid, "scratch", null, null, null, "", false, false, false, false, true);
                     baseAppId = (Long) resultMap.get("appId");
                     setAppIcon(baseAppId, iconName, iconType, iconTheme, iconForegroundTheme);
                     addOrUpdateRootRoleForEnvApp(baseAppId, importedDsRootRole.getName(), importedDsRootRole.getLinkName(), AppScriptUtil.byteToStringUTFSupport(importedDsRootRole.getDescription()), loginUserId);

                }
                // A final copy is needed because resultMap is reassigned above and the anonymous
                // HashMap subclass below can only capture effectively final locals.
                final HashMap finalResultMap = resultMap;
                Long envAppId = (Long) resultMap.get("appId");
                envApps.put(envObj, new HashMap<String, String>() {
                        {
                            put("appId", finalResultMap.get("appId").toString());
                            put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()));
                        }
                    });
                // Stage and production ids go into nonDevelopmentApps, the only rows the select
                // below loads.
                nonDevelopmentApps.add(envAppId);

            }  
        }
        // Both loaded rows get the existing app's display name and LOCKED status, and the stage
        // row is put in PREPRODUCTION; production's bucket is left as createAppCore set it.
        SelectQuery selQuery = new SelectQueryImpl(new Table("WebApplication"));
        selQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        selQuery.addSelectColumn(new Column("WebApplication", "STATUS"));
        selQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
        selQuery.addSelectColumn(new Column("WebApplication", "USAGE_BUCKET"));
        selQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), nonDevelopmentApps.toArray(), 8));
        DataObject dobj = ZohoCreatorUtil.getPersistence().get(selQuery);
        dobj.set("WebApplication", "APPLICATION_NAME", appToBeSetAsDevApp.getApplicationDisplayName());
        dobj.set("WebApplication", "STATUS", DataModelConstants.WebApplicationStatus.LOCKED.getIntValue());
        Row stageAppRow = dobj.getRow("WebApplication", ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), stageAppId, 0));
        stageAppRow.set("USAGE_BUCKET", DataModelConstants.UsageBucket.PREPRODUCTION.getIntValue());
        dobj.updateRow(stageAppRow);
        ZohoCreatorUtil.getPersistence().update(dobj);  
        // The App_Environment rows are written with the new production app as base id and the
        // existing app as the development entry.
        EnvironmentUtil.createNewAppEnvEntry(envApps, baseAppId, loginUserId);
        // Tracker entries start from the development app under the IMPORT_APP case, whichever
        // public entry point was used.
        ADLMTrackerUtil.addDefaultEntriesForPublish(appToBeSetAsDevApp.getApplicationId(), loginUserId, EnvironmentUtil.EnvironmentCreationCase.IMPORT_APP);


                // The default package is built only when requested and the scope is a platform
                // developer account; the development app is looked up by its new suffixed link
                // name.
                if (createDefaultPackage && PlatformUtil.isPlatformDeveloperAccount(Long.valueOf(scopeId))) {
                    ZCApplication zcDevApp = MetaManagerBeanImpl.getInstance().getApplication(developmentAppLinkName);
                    String versionNo = "1.0";
                    // In the migration case a custom-solution app is rejected, and the version
                    // comes from the latest version of the app's existing package; a null version
                    // (isUnpublishedApp) marks its tracked components modified and returns with no
                    // package and no stage creation.
                    if(isC5ToC6DevZoneMigration){
                        if(ServiceCreatorUtils.isCustomSolution(zcDevApp)){
                            throw new Exception("Invalid Developer Zone App");
                        }
                        Long packageId = com.zoho.creator.developer.util.DeveloperUtil.getApplicationPackageId(zcDevApp.getApplicationId());
                        versionNo = com.zoho.creator.developer.util.DeveloperUtil.getLatestPackageVersionNo(packageId);
                        boolean isUnpublishedApp = Objects.isNull(versionNo);
                        if(isUnpublishedApp){
                            markAppPropertyTrackingComponentsAsModified(zcDevApp.getApplicationId());
                            return;
                        }
                    }
                    // A null package id skips stage scheduling; otherwise stage creation is
                    // scheduled as a MAJOR package of the same version, with an empty target-app
                    // map and only the super admin in the mail list.
                    Long deploymentPackageId = createDefaultPackage(Long.valueOf(scopeId), loginUserZuid, loginUserId, zcDevApp, isC5ToC6DevZoneMigration, versionNo);
                    if (Objects.nonNull(deploymentPackageId)) {
                        Set<String> mailList = new HashSet<String>();
                        mailList.add(ZCAccountUsers.getInstance().getSuperAdminEmail());
                        ADLMPublishUtil.scheduleStageCreation(developmentAppLinkName, null, scopeId.toString(), loginUserZuid, null, null, PackageConstants.DeploymentPackageType.MAJOR, new HashMap<Long, String>(), mailList, true, versionNo);
                    }
                }

    }

    /**
     * Schedules the stage creation from the development app as a MAJOR package of the given
     * version; only the super admin is mailed.
     */
    public static void scheduleStageCreationForDevzone(Long developmentAppId, String scopeId, Long loginUserZuid, String versionNo, String versionTitle, String versionDesc) throws Exception {
        // Unlike moveAppIntoEnvironment, the target map is filled here: the app that
        // EnvironmentUtil reports as next after the development app is mapped to versionNo.
        ZCApplication zcDevApp = MetaManagerBeanImpl.getInstance().getApplication(developmentAppId);
        Set<String> mailList = new HashSet<String>();
        mailList.add(ZCAccountUsers.getInstance().getSuperAdminEmail());
        Map<Long, String> targetappId_Vs_Version = new HashMap<>();
        targetappId_Vs_Version.put(EnvironmentUtil.getNextEnvironmentApp(developmentAppId), versionNo);
        ADLMPublishUtil.scheduleStageCreation(zcDevApp.getApplicationLinkName(), null, scopeId, loginUserZuid, versionTitle, versionDesc, PackageConstants.DeploymentPackageType.MAJOR, targetappId_Vs_Version, mailList, true, versionNo);
    }

    /**
     * Sets MODIFIED_DATETIME on every App_Property_Tracking row of the app to one millisecond past
     * the current time; no other column is touched.
     */
    public static void markAppPropertyTrackingComponentsAsModified(long appId) throws Exception {
        UpdateQueryImpl updateQuery = new UpdateQueryImpl("App_Property_Tracking");
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis() + 1);
        updateQuery.setCriteria(ZCCriteria.get(new Column("App_Property_Tracking", "APPLICATION_ID"), appId, 0));
        AppCreatorUtil.getPersistence().update(updateQuery);
    }

    /**
     * Runs default package generation under a DEV_CREATION logging tool aimed at the development
     * environment. The grid holds one MAJOR package named "Default Package " plus the version, so
     * "1.0" gives "Default Package 1.0", mapped to the development app, with notifications to the
     * super admin. The description switches when isC5ToC6DevZoneMigration is set. The console is
     * marked SUCCESS only after createDefaultPackageAndUpdateInDB returns; an exception from
     * generation reaches the caller before that.
     */
    private static Long createDefaultPackage(Long scopeId, Long loginUserZuid, Long loginUserId, ZCApplication zcDevApp, boolean isC5ToC6DevZoneMigration, String versionNo) throws Exception{
        Long developmentAppId = zcDevApp.getApplicationId();
        EnvironmentsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironments();
            String packageDescription = "Package published by default.";
            if(isC5ToC6DevZoneMigration){
                packageDescription = "Package Created via C5 to C6 Developer Zone Migration";
            }
            Environment environment = meta.getDevelopmentEnvironment();
            com.zoho.creator.packages.v2.Logging.ADLMPackagesGridInput gridConfig = com.zoho.creator.packages.v2.Logging.ADLMPackagesGridInput.getInstance();
            Map<Long, String> appName_Vs_Version = new HashMap<>();
            appName_Vs_Version.put(developmentAppId, versionNo);
            gridConfig.add(com.zoho.creator.packages.v2.Logging.ADLMPackageData.getInstance("Default Package "+ versionNo, packageDescription, PackageConstants.DeploymentPackageType.MAJOR, appName_Vs_Version));

            String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
            ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(scopeId.toString(), loginUserId, superAdminEmail, loginUserZuid.toString());
            LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(TargetEnvironment.getInstance(scopeId, environment)).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(LoggingEngine.Operation.DEV_CREATION).initialize();
            ADLMLogEngineConsole logConsole = loggerTool.getLogEngineConsole();
            ADLMLogger adlmLogger = loggerTool.getLogger();
            // Besides generating the package, this call sets the development app's App_Environment
            // status to DEFAULT.
            Long deploymentPackageId = createDefaultPackageAndUpdateInDB(zcDevApp, scopeId, loginUserZuid, adlmLogger, versionNo, packageDescription);
            logConsole.setStatus(LoggingEngine.ADLMLoggingEngineStatus.SUCCESS);
            return deploymentPackageId;
    }
    /**
     * Function to check whether the app can be removed from its environments while retaining the given environment
     *
     * @param prodAppId Id of the production app
     * @param envToBeRetained The environment to be retained while deleting the app from other environments
     * @throws Exception
     */
    public static void validateAppRemoval(Long prodAppId, Environment envToBeRetained) throws Exception {

        /* Hosting Validation */

        if (HDUtil.isAppHybridDeploymentEnabled(prodAppId)) {
            // Apps with hybrid deployment enabled are refused first, before the deletion checks
            // and the retention lookup.
            ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            ex.setCustomErrorMessage("This application is associated to Deployment, "
                    + "disassociate it in the hosting section before removing from Environments.");
            throw ex;
        }

        // Runs the shared deletion checks (pending publish, app references, developer-zone custom
        // apps), each of which throws on failure.
        validateAppDeletion(prodAppId);

        // Retention data is keyed by environment sequence as a string, so a retained environment
        // with sequence 2 is read from key "2"; org.json's getJSONObject throws if that key is
        // absent.
        JSONObject retentionData = EnvironmentUtil.getRetentionData(prodAppId);
        JSONObject envJson = retentionData.getJSONObject(String.valueOf(envToBeRetained.getSequence()));
        if (!envJson.getBoolean("retentionAllowed")) {
            LOGGER.log(Level.SEVERE, "{0} can not be retained for the app {1}", new Object[] { envToBeRetained.getLinkName(), prodAppId });
            ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            ex.setCustomErrorMessage("The selected environment can not be retained");
            throw ex;
        }
    }

    /**
     * Three checks in fixed order, each throwing ICRESTException: a pending publish in the app's
     * environment flow (code 558 with the status attached as data), references from other apps,
     * and, in developer-zone or extension accounts, the custom-app deletion rules of the
     * development app.
     */
    public static void validateAppDeletion(Long appId) throws Exception {
        /* Flow breach validation */
        JSONObject flowAndPublishStatus = EnvironmentUtil.getEnvironmentFlowAndPublishStatus(appId);

        // Any non-null status object counts as pending; null is the only passing value.
        if (flowAndPublishStatus != null) {
            ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            ex.setCustomErrorCode("558");
            ex.setCustomErrorMessage("Some app is currently pending publish");
            ex.addCustomData("data", flowAndPublishStatus);
            throw ex;
        }

        /* App Reference Deletion Validation */
        JSONObject appRefDep = DashboardApiUtil.getAppReferencesForDeletion(appId);

        if (appRefDep != null) {
            // The reference details returned are turned into the thrown exception as they are.
            throw ValidateApplicationResource.getICRESTException(appRefDep);
        }

        /* Developer Zone Install Validation */
        if (DevZoneWorkspaceUtil.isDevZoneOrExtensionAccount()) {
            // The development app id is resolved from appId, and the validator runs only when that
            // development app is a custom app.
            long developmentAppId = EnvironmentUtil.getDevelopmentAppID(appId);
            if (WebAppsUtil.isCustomApp(developmentAppId)) {
                CustomAppDeletionValidator validator = CustomAppDeletionValidator.getInstance(developmentAppId);
                validator.validate();
            }
        }
    }
    /**
     * Function to check whether the environment app  can be added without any breach or not.
     *
     * @param toBeAdded_appLinkNames Set of apps that has to be added to the particular environment
     * @throws Exception throw ICRestException when env app cannot added due to certain reason.
     */
    public static void validateAppAddition(Set<String> toBeAdded_appLinkNames) throws Exception{

         // Checks run in order and the first failure throws: more than 10 link names, a free plan,
         // unknown names, an app already in an environment, and finally managed-app, dependency
         // and payment errors gathered together. When names are unknown, the caller's set is
         // reduced in place to just those names before it goes into the message.
         if (toBeAdded_appLinkNames.size() > 10) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Simultaneous apps limit breached");
            throw icrestException;
        }
        if (ZCPlanMeta.getInstance().isFreePlan(ZCPlanMeta.getInstance().getCurrentPlanNo())) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Environment App Creation not allowed in Free Plan");
            throw icrestException;
        }
        SelectQuery webAppsQuery = new SelectQueryImpl(new Table("WebApplication"));
        webAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        webAppsQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        // Apps excluded by filterAllExcludableAppsCriteria return no row here, so they are
        // reported below as not found.
        webAppsQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), toBeAdded_appLinkNames.toArray(), 8).and(AppCreatorUtil.filterAllExcludableAppsCriteria()));
        Map<Long, String> appIds_vs_linkNames = new HashMap<Long,String>();
        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(webAppsQuery)){
            while(dataSet.next()){
                appIds_vs_linkNames.put((Long) dataSet.getValue("APPLICATION_ID"), (String) dataSet.getValue("LINK_NAME"));
            }
        }
        Set<Long> toBeAdded_appIds = appIds_vs_linkNames.keySet();
        // A size mismatch means some names matched no row; with {a, b, c} where only a and b
        // exist, removeAll leaves {c} and the message reads "Apps not found : [c]".
        if (toBeAdded_appLinkNames.size() != toBeAdded_appIds.size()) {
            toBeAdded_appLinkNames.removeAll(appIds_vs_linkNames.values());
            ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            ex.setCustomErrorMessage("Apps not found : " + toBeAdded_appLinkNames);
            throw ex;
        }
        // Any selected app that already has an App_Environment row fails the whole request; only
        // the first row returned is named in the message.
        SelectQuery appsEnvQuery = new SelectQueryImpl(new Table("App_Environment"));
        appsEnvQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        appsEnvQuery.setCriteria(ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), toBeAdded_appIds.toArray(), 8));
        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(appsEnvQuery)){
            if(dataSet.next()){
                ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication((Long) dataSet.getValue("APPLICATION_ID"));
                ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                ex.setCustomErrorMessage("Environment already created for the app : " + application.getApplicationDisplayName());
                throw ex;
            }
        }

        Map<String, JSONObject > appLinkName_vs_errors = new HashMap<>();

        // The managed-app set is narrowed to the apps being added; each such app gets the one
        // shared JSONObject with managedApp true and is left out of the dependency and payment
        // lookups.
        Set<Long> managedAppIds = com.zoho.creator.packages.util.PackageUtil.getManagedAppIds();
        managedAppIds.retainAll(toBeAdded_appIds);

        if (!managedAppIds.isEmpty()) {
            JSONObject managedAppJson = new JSONObject();
            managedAppJson.put(MANAGED_APP, true);
            managedAppIds.forEach(managedAppId -> appLinkName_vs_errors.put(appIds_vs_linkNames.get(managedAppId), managedAppJson));

        }

        Set<Long> toBeAdded_appIds_excl_managedApps = new HashSet<>(toBeAdded_appIds);
        toBeAdded_appIds_excl_managedApps.removeAll(managedAppIds);

        // Dependency and payment lookups run only when some non-managed app remains.
        if (!toBeAdded_appIds_excl_managedApps.isEmpty()) {
            Map<Long, JSONArray> dependencies = getOtherAppDependencies(toBeAdded_appIds_excl_managedApps);
            Map<Long, JSONArray> c4Payments = getFormsHavingC4Payment(toBeAdded_appIds_excl_managedApps);

            // Merges one error category into the per-app JSON, creating the object for an app on
            // first use; a null map, which getOtherAppDependencies returns when no relations are
            // found, adds nothing. An app with both kinds ends as {"dependencies": [...],
            // "c4payments": [...]}.
            BiConsumer<String, Map<Long, JSONArray>> consolidate = (errorKey, appId_vs_errorMap) -> {
                if (appId_vs_errorMap == null) {
                    return;
                }
                for (Map.Entry<Long, JSONArray> appId_vs_err : appId_vs_errorMap.entrySet()) {
                    JSONObject appJson = appLinkName_vs_errors.computeIfAbsent(appIds_vs_linkNames.get(appId_vs_err.getKey()), have -> new JSONObject());
                    appJson.put(errorKey, appId_vs_err.getValue());
                }
            };

            consolidate.accept(DEPENDENCIES, dependencies);
            consolidate.accept(C4_PAYMENTS, c4Payments);
        }

        // All collected errors are thrown together as code 564 with the map under errorApps, so
        // one response lists every failing app.
        if (!appLinkName_vs_errors.isEmpty()) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.addCustomData(ERRORS, appLinkName_vs_errors);
            icrestException.setCustomErrorCode("564");
            icrestException.setCustomErrorMessage("Some of the selected apps cannot be added to environment. Please check the error details");
            throw icrestException;
        }
    }

    /**
     * Three checks, each throwing UNSUPPORTED_OPERATION: the plan's parallel development-creation
     * limit (code 569), an App_Environment status other than SETUP_REQUIRED, and a joined
     * Installation_App_Progress row whose status is CREATION_IN_PROGRESS.
     */
    public static void validateDevAppCreation(Long devAppId) throws Exception {

        /* parallel development creation limit check */
        if(PackageUtil.isDevelopmentAppCreationLimitExceeded((int) ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_PARALLEL_DEV_CREATION))){
            ICRESTException appsLimitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            appsLimitExceedExp.setCustomErrorCode("569");
            appsLimitExceedExp.setCustomErrorMessage("Maximum App Limit Reached");
            throw appsLimitExceedExp;
        }
        SelectQuery appsStatusQry = new SelectQueryImpl(new Table("App_Environment"));
        appsStatusQry
                .addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        appsStatusQry.addSelectColumn(new Column("App_Environment", "STATUS"));
        appsStatusQry.setCriteria(ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), devAppId, 0));
        // The progress table is joined on APPLICATION_ID so one query returns the environment row
        // and, when present, the progress row; without a progress row the last check is skipped.
        appsStatusQry.addJoin(new Join("App_Environment", "Installation_App_Progress", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        appsStatusQry.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
        appsStatusQry.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));
        DataObject dataObject = DataAccess.get(appsStatusQry);
        // devAppId must have an App_Environment row; its STATUS value is unboxed to int for the
        // comparison.
        Row appEnvRow = dataObject.getRow("App_Environment");
        if ((int) appEnvRow.get("STATUS") != EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorMessage("Development app has already been created");
            throw icrestException;
        }
        Row iapRow = dataObject.getRow("Installation_App_Progress");
        if (iapRow != null) {
            if ((int)iapRow.get("STATUS") == EnvironmentUtil.DevAppStatus.CREATION_IN_PROGRESS.getValue()) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorMessage("Development creation already in progress");
                throw icrestException;
            }
        }
    }

    /**
     * Creates JSON Map is used to have detail info of the apps that has dependencies on other apps.
     */
    private static Map<Long, JSONArray> getOtherAppDependencies(Set<Long> toBeAdded_appIds) throws Exception {

        // Maps each app that has any related app to an array of icon JSON for those apps, each
        // with an appname taken from APPLICATION_NAME when the icon lacks one. Returns null when
        // the account has no consumer-to-source entries at all, or when none of the given apps has
        // any.
        DependentAppsMeta dependentAppsMeta = MetaManagerBeanImpl.getInstance().getDependentAppsMeta();
        if (!dependentAppsMeta.getConsumerApp_Vs_SourceAppsMap().isEmpty()) {

            Map<Long, Set<Long>> toBeAdded_appsVsDepApps = new HashMap<>();

            for (Long toBeAdded_appId : toBeAdded_appIds) {
                Set<Long> depApps = dependentAppsMeta.getSourceApps(toBeAdded_appId);
                Set<Long> srcAps = dependentAppsMeta.getConsumerApps(toBeAdded_appId);
                // The sets from getSourceApps and getConsumerApps are merged into one set per app;
                // an app with neither is left out of the result.
                if (depApps == null && srcAps == null) {
                    continue;
                }

                Set<Long> depAndSrcApps = new HashSet<>();
                if (depApps != null) {
                    depAndSrcApps.addAll(depApps);
                }

                if (srcAps != null) {
                    depAndSrcApps.addAll(srcAps);
                }

                toBeAdded_appsVsDepApps.put(toBeAdded_appId, depAndSrcApps);
            }

            if (!toBeAdded_appsVsDepApps.isEmpty()) {
                // only unique apps needs to be queried... appId#1 -> familyAppId#11 and appId#2 -> familyAppId#11
                Object[] allDepAppIds = toBeAdded_appsVsDepApps.values().stream().flatMap(Collection::stream)
                        .distinct().toArray();

                // time to get details of all family apps
                SelectQuery webAppsQuery = new SelectQueryImpl(new Table("WebApplication"));
                webAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
                webAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
                webAppsQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
                // One query fetches link names and display names for all distinct related ids.
                webAppsQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), allDepAppIds, 8));
                Map<Long, String> appIds_vs_linkNames = new HashMap<Long, String>();
                Map<Long, String> appIds_vs_displayNames = new HashMap<Long, String>();
                try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(webAppsQuery)) {
                    while (dataSet.next()) {
                        appIds_vs_linkNames.put((Long) dataSet.getValue("APPLICATION_ID"), (String) dataSet.getValue("LINK_NAME"));
                        appIds_vs_displayNames.put((Long) dataSet.getValue("APPLICATION_ID"), (String) dataSet.getValue("APPLICATION_NAME"));
                    }
                }

                // Each related id is expected to have an icon entry, since the loop below calls
                // has on the looked-up object directly.
                Map<Long, JSONObject> appsIcons = EnvironmentUtil.getAppIcons(appIds_vs_linkNames);
                Map<Long, JSONArray> dependencies = new HashMap<>();
                for (Map.Entry<Long, Set<Long>> entry : toBeAdded_appsVsDepApps.entrySet()) {
                    JSONArray depArray = new JSONArray();
                    for (Long depAppId : entry.getValue()) {
                        // Two apps sharing a related app, for example apps 1 and 2 both related to
                        // 11, put the same icon JSONObject into both arrays, so an appname added
                        // once is seen in both.
                        JSONObject depAppIcon = appsIcons.get(depAppId);
                        if (!depAppIcon.has("appname")) {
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
     * Creates JSON map is used to have actual info of apps that has C4 Payment inside it.
     */
    private static Map<Long, JSONArray> getFormsHavingC4Payment(Set<Long> toBeAdded_appIds) throws Exception {

        // Reshapes the payment lookup from {appId: {c4payment: {formId: {...}}}} into app id to an
        // array of {formName, formUrl}, dropping form ids and other fields. Every app key in the
        // lookup gets an array even when it has no forms, and consolidate in validateAppAddition
        // records whatever this map holds.
        Map<Long, JSONArray> toRet = new HashMap<>();

        JSONObject appsJson = PaymentFeatureUtil.getC4PaymentFormDetailsByAppIds(toBeAdded_appIds);
        Iterator<String> appIds = appsJson.keys();
        while (appIds.hasNext()) {
            String appId = appIds.next();
            JSONArray finalFormsArray = toRet.computeIfAbsent(Long.parseLong(appId), myId -> new JSONArray());
            JSONObject formsJson = appsJson.getJSONObject(appId).getJSONObject("c4payment");
            Iterator<String> formIds = formsJson.keys();
            while (formIds.hasNext()) {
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

    private static void getReportsHavingCustomSortingAndManualFilter(Set<Long> toBeAdded_appIds, Map<Long, JSONArray> customSort, Map<Long, JSONArray> manualFilter) throws Exception {

        List<HashMap> reportsRef = ReportBuilderUtil.getReportCustomSortingAndKanbanCustomSortingRef(new ArrayList<Long>(toBeAdded_appIds));

        for (Map map : reportsRef) {
            String refType = (String) map.get("reference_type");

            if (refType.equals("kanbanCustomSorting") || refType.equals("customSorting")) {

                JSONArray appCustomSortJsonArr = customSort.computeIfAbsent((Long) map.get("app_id"), have -> new JSONArray());
                JSONObject customSortReport = new JSONObject();
                customSortReport.put("reportName", map.get("report_display_name"));
                customSortReport.put("reportUrl", map.get("view_url"));
                appCustomSortJsonArr.put(customSortReport);

            } else if (refType.equals("kanbanManualFilter")) {

                JSONArray appManualFilterJsonArr = manualFilter.computeIfAbsent((Long) map.get("app_id"), have -> new JSONArray());
                JSONObject manualFilterReport = new JSONObject();
                manualFilterReport.put("reportName", map.get("report_display_name"));
                manualFilterReport.put("reportUrl", map.get("view_url"));
                appManualFilterJsonArr.put(manualFilterReport);
            }

        }
    }

    /**
     * Will remove all the Apps from Enviroemnt
     * @throws Exception 
     */
    public static void removeAllAppsFromEnvironment() throws Exception{
        // Dissolves every environment set in the account at once. All App_Environment rows are
        // loaded and filtered in memory with a criterion on the production environment id; the
        // matched rows give the apps to delete and the base ids of their sets. Mapping rows of
        // those sets are deleted first, then each collected app is deleted, and last the base apps
        // are set to ENABLE status.
        Persistence pers = ZohoCreatorUtil.getPersistence();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        EnvironmentsMeta envMeta = mmb.getEnvironments();
        
        Long productionEnvironmentId = envMeta.getProductionEnvironment().getEnvironmnetID();
        
        SelectQuery selQuery = new SelectQueryImpl(new Table("App_Environment"));
        selQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        selQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
        selQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
        DataObject dobj = pers.get(selQuery);
        Iterator<Row> appEnvRows = dobj.getRows("App_Environment",
        ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), productionEnvironmentId, 1));
        List<Long> preprodAppIds = new ArrayList<>();
        Set<Long> baseAppIds = new HashSet<>();
        while(appEnvRows.hasNext()){
            Row eachRow = appEnvRows.next();
            Long appId = (Long) eachRow.get("APPLICATION_ID");
            Long baseappId = (Long) eachRow.get("BASE_APPLICATION_ID");
            preprodAppIds.add(appId);
            baseAppIds.add(baseappId);
        }
        Criteria baseAppsCriteria = ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), baseAppIds.toArray(), 8);
        // App_Environment rows are removed by base id before any app is deleted.
        pers.delete(baseAppsCriteria);
        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        String loginUserZuid = String.valueOf(CreatorIAMUtil.getCurrentUser().getZuid());
        String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
        // Each app is deleted by link name with the current user's zuid, the scope and the current
        // request.
        for(Long preProdAppId : preprodAppIds){
           DashboardApiUtil.deleteApp(loginUserZuid, scopeId, mmb.getApplication(preProdAppId).getApplicationLinkName(), true, request); 
        }
        // Base apps are set to ENABLE whatever their current status.
        UpdateQuery updQry = new UpdateQueryImpl("WebApplication");
        updQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), baseAppIds.toArray(), 8));
        updQry.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.ENABLE.getIntValue());
        pers.update(updQry);
    }
    
    /**
     * Removes the App from specific environment. Will set one the environment as retained env and deletes all other apps related to base app
     * @param appLinkName - base app linkname
     * @param envToBeRetained - Environment obj which needs to be retained while delting other apps
     * @throws Exception 
     */
    public static void removeAppFromEnvironment(String appLinkName, Environment envToBeRetained) throws Exception{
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
        // The app of the environment matching envToBeRetained by id is kept and every other
        // environment's app, production included unless retained, is queued for deletion; the
        // development app id is noted either way.
        while (envList.hasNext()) {
            Environment environment = (Environment)envList.next();
            Long appId = appEnvMeta.getAppIdForEnvironment(environment);
            if(environment.isDevelopmentEnvironment()){
                developmentAppId = appId;
            }
            if (envToBeRetained.getEnvironmnetID().equals(environment.getEnvironmnetID())) {
                appIdToBeRetained = appId;
            }else{
                appIdsToBeDeleted.add(appId);
            }
        }
        // Package ids and the latest version are read from the development app before anything is
        // deleted, since that app may be among those deleted and the version is needed for the
        // mail.
        Set<Long> packageIds = PackageUtil.getPackageIdsForApp(developmentAppId);
        String appVersionId = PackageUtil.getLatestVersion(developmentAppId);
        // App_Environment rows for the whole set are deleted first, before any app.
        pers.delete(ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), prodAppId, 0));

        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        String loginUserZuid = String.valueOf(CreatorIAMUtil.getCurrentUser().getZuid());
        String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());

        for(Long appIdToBeDeleted : appIdsToBeDeleted){
           DashboardApiUtil.deleteApp(loginUserZuid, scopeId, mmb.getApplication(appIdToBeDeleted).getApplicationLinkName(), true, request);
        }
        // When a non-production app is retained, this runs after production has been deleted, so
        // that app can take appLinkName.
        moveAppOutOfEnvironment(appIdToBeRetained, envToBeRetained, appLinkName);	
        // Cleanup runs only when the development app had packages: single-app deployment packages
        // lose their Installed_Package rows, the production app's Installed_Application rows are
        // removed, and the development app's package folder is deleted from storage.
        if(!packageIds.isEmpty()){
            Set<Long> nonMultiAppPackageIds = delete_Deployment_Package_entries(developmentAppId, packageIds);
            pers.delete(ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), prodAppId, 0));
            delete_Installed_Package_entries(nonMultiAppPackageIds);
            ADLMFileStorageUtil.deleteZFSFolder(ADLMFileStorageUtil.VersionFileNames.PKG_PATH_PREFIX.getFileName(developmentAppId));    
        }
       
        appIdsToBeDeleted.add(appIdToBeRetained); /*** The retained app's publish info is cleared as well ****/
        // Stored publish files found for the deleted and retained apps are removed in one call; an
        // empty set skips the call.
        Set<String> publishInfoToBeDeleted = ADLMLogUtil.checkDependentFilePaths(appIdsToBeDeleted.toArray());
        if(!publishInfoToBeDeleted.isEmpty()){
                ADLMFileStorageUtil.deleteFromZFS(
                        publishInfoToBeDeleted.toArray(new String[0]));
        }  

        
        // The mail reports the version read before deletion and the retained environment's display
        // name.
        sendAlertMail_RemoveEnv(scopeId, appLinkName, envToBeRetained.getDisplayName(), appVersionId);

    }
    
    /**
     * A retained stage or development app is made standalone only while it is still PREPRODUCTION
     * with APP_TYPE 6: it becomes PRODUCTION, APP_TYPE 1 and takes the production link name; a row
     * failing either condition is left as is. A retained production app skips that step. In both
     * cases a LOCKED app is set to ENABLE and other statuses are untouched.
     */
    private static void moveAppOutOfEnvironment(Long appIdToBeRetained, Environment envToBeRetained, String newLinkName) throws DataAccessException {
        if (!envToBeRetained.isProductiontEnvironment()){
            UpdateQuery updQry = new UpdateQueryImpl("WebApplication");
            Criteria criteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIdToBeRetained, 0);  
            criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "USAGE_BUCKET"), DataModelConstants.UsageBucket.PREPRODUCTION.getIntValue(), 0));
            updQry.setUpdateColumn("USAGE_BUCKET", DataModelConstants.UsageBucket.PRODUCTION.getIntValue());
            criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 6, 0));
            updQry.setUpdateColumn("APP_TYPE", 1);
            updQry.setUpdateColumn("LINK_NAME", newLinkName);
            updQry.setCriteria(criteria);
            ZohoCreatorUtil.getPersistence().update(updQry);
        }
        UpdateQuery statusUpdQry = new UpdateQueryImpl("WebApplication");
        statusUpdQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIdToBeRetained, 0).and(ZCCriteria.get(new Column("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.LOCKED.getIntValue(), 0)));
        statusUpdQry.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.ENABLE.getIntValue());
        ZohoCreatorUtil.getPersistence().update(statusUpdQry);
    }
    /**
     * Replaces every literal "#" plus key placeholder in the template with the localized text for
     * key; key "zc.mailtempl.Hi" fills "#zc.mailtempl.Hi", and a null args array is passed through
     * to getMessage.
     */
    private static String replaceMsg(String message, String key, String args[], Locale zclocale){
        return message.replace("#"+key, AppCreatorUtil.getMessage(zclocale, key, args));
    }
    
    /**
     * Sends the removal notice to the super admin; every exception is logged and swallowed, so a
     * mail failure never aborts the removal that already ran.
     */
    public static void sendAlertMail_RemoveEnv(String scopeId, String appLinkName, String envName, String version) throws Exception{
        try {
            
            ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(scopeId);
            String superAdminEmail = zcBean.getSuperAdminEmail();
            Locale zclocale = SecurityUtil.getCurrentRequest().getLocale();
            
            String loginUserMailID = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
            CreatorUser userObj = CreatorIAMUtil.getIAMUserObject(superAdminEmail);
            String userName = userObj.getDisplayName();
            // The time is formatted as day, abbreviated month, year, 24-hour time and zone, in the
            // super admin's time zone rather than the server's.
            SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm z");
            df.setTimeZone(TimeZone.getTimeZone(userObj.getTimezone()));
            
            // Placeholders are filled in order: super admin display name, server name, then each
            // localized line; the removed-by line joins the acting user's email, " on " and the
            // formatted time.
            String message = MailTemplate.getMailTempContent("C6_ADLM_Remove_Environment");
            message=message.replace("#SCOPE_NAME_DISP", userName);
            message=message.replace("#ZC_DOMAIN_NAME", LiveUtil.getRebrandValForKey("creatorservername"));
            message = replaceMsg(message, "zc.mailtempl.Hi", new String[]{superAdminEmail}, zclocale);
            message = replaceMsg(message, "zc.c6.environments.mail.remove.msg", new String[]{appLinkName}, zclocale);
            message = replaceMsg(message, "zc.c6.environments.mail.remove.by", new String[]{loginUserMailID + " on " + df.format(new Date())}, zclocale);
            message = replaceMsg(message, "zc.c6.environments.mail.remove.related", new String[]{envName}, zclocale);
            message = replaceMsg(message, "zc.c6.environments.mail.remove.ver", new String[]{version}, zclocale);
            message = replaceMsg(message, "zc.c6.environments.mail.remove.rem", null, zclocale);
            message = replaceMsg(message, "zc.op.email.common.closing", null, zclocale);
            message = replaceMsg(message, "zc.c6.accountsetup.mail.creatorteam", null, zclocale);
            
            String subject = AppCreatorUtil.getMessage(zclocale, "zc.c6.environments.mail.remove.sub", new String[]{appLinkName});
            
            
            boolean isSuccess = SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, superAdminEmail, subject, message, null, null, "HTML", "Notification", null, "", "", false);
            // Only the boolean result of the send is logged.
            LOGGER.log(Level.SEVERE, "Sending remove env mail notification: {0}", new String[]{ "" + isSuccess });   
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while sending email notification for removing environment app: {0}", new String[]{ e.toString() });   
        }
        
    }
    
    /**
     * Deletes every environment app of the set, production included, for the production app named
     * by appLinkName. status holds only the result of the last deleteApp call, and package cleanup
     * runs only when it is true and the development app had packages. Publish files for all
     * environment apps are removed afterwards either way.
     */
    public static boolean deleteEnvApps(String appLinkName) throws Exception{
        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        String loginUserZuid = String.valueOf(CreatorIAMUtil.getCurrentUser().getZuid());
        String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication productionApp = mmb.getApplication(appLinkName);
        AppEnvironmentsMeta appEnvMeta = MetaManagerBeanImpl.getInstance().getAppEnvironmentsMeta(productionApp.getApplicationId());
        EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
        Long developmentAppId = appEnvMeta.getAppIdForEnvironment(envMeta.getDevelopmentEnvironment());
        // Package ids are read before the development app is deleted in the loop.
        Set<Long> packageIds = PackageUtil.getPackageIdsForApp(developmentAppId);
        Iterator<Environment> envList = envMeta.getEnvironments();
        ArrayList<Long> envAppList = new ArrayList<>();
        boolean status = false;
        while (envList.hasNext()) {
            Environment envObj = (Environment)envList.next();
            Long appID = appEnvMeta.getAppIdForEnvironment(envObj);
            envAppList.add(appID);
            status =  DashboardApiUtil.deleteApp(loginUserZuid, scopeId, mmb.getApplication(appID).getApplicationLinkName(), true, request);
        }
        // Mapping rows are removed after the apps here, the reverse of removeAppFromEnvironment.
        AppCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), productionApp.getApplicationId(), 0));
        if(status && !packageIds.isEmpty()){
            Set<Long> nonMultiAppPackageIds = delete_Deployment_Package_entries(developmentAppId, packageIds);
            delete_Installed_Package_entries(nonMultiAppPackageIds);
            ADLMFileStorageUtil.deleteZFSFolder(ADLMFileStorageUtil.VersionFileNames.PKG_PATH_PREFIX.getFileName(developmentAppId));
            // This pass removes publish files tied to the development app alone; the pass below
            // covers all environment apps.
            Set<String> publishInfoToBeDeleted = ADLMLogUtil.checkDependentFilePaths(developmentAppId);
            if(!publishInfoToBeDeleted.isEmpty()){
                    ADLMFileStorageUtil.deleteFromZFS(
                            publishInfoToBeDeleted.toArray(new String[publishInfoToBeDeleted.size()]));
            }
        }        
        Set<String> publishInfoToBeDeleted = ADLMLogUtil.checkDependentFilePaths(envAppList.toArray());
        
        if(!publishInfoToBeDeleted.isEmpty()){
                ADLMFileStorageUtil.deleteFromZFS(publishInfoToBeDeleted.toArray(new String[publishInfoToBeDeleted.size()]));
        }   
        return status;
    }


    /**
     * Schedules EnvironmentCreationTask one second from now for the production app's set, then
     * sends the initial notification through SandboxBean. sharedBy comes from the current
     * request's attributes, and inputs whose value is null are not added. The transaction timeout
     * is 1800 and the task is flagged as an ADLM task.
     */
    public static void scheduleDevelopmentCreationTask(String productionAppLinkName, String environmentLinkName) throws Exception {
            Long prodID = MetaManagerBeanImpl.getInstance().getApplication(productionAppLinkName).getApplicationId();
            Long developmentAppId = EnvironmentUtil.getDevelopmentAppID(prodID);
            HttpServletRequest request = SecurityUtil.getCurrentRequest();
            String sharedBy = (String) request.getAttribute("sharedBy");
            Long loginUserZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
            Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
            long execTime = System.currentTimeMillis() + 1000L;
            SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
            String[] varName = new String[]{"SHAREDBY", "PRODUCTIONID", "ENVIRONMENTLINKNAME", "LOGINUSERZUID", "LOGINUSERID"};
            String[] varType = new String[]{"STRING", "STRING", "STRING", "LONG", "LONG"};
            Object[] varValue = new Object[]{sharedBy, prodID, environmentLinkName, loginUserZuid, loginuserid};

            // Values are added as strings with a declared type; PRODUCTIONID is declared STRING
            // though it is a Long, while the zuid and user id are declared LONG.
            for (int i = 0; i < varName.length; ++i) {
                if (varValue[i] != null) {
                    zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
                }
            }

            zcSystemSchedule.setTxnTimeOut(1800);
            zcSystemSchedule.setADLMScheduleTask(true);
            zcSystemSchedule.create("EnvironmentCreationTask", "com.zoho.creator.task.EnvironmentCreationTask", execTime);
            SandboxBean sandboxBean= (SandboxBean) BeanUtil.lookup("SandboxBean");
            sandboxBean.sendIntialNotification(prodID, sharedBy, loginuserid, loginUserZuid, developmentAppId);
           
    }
    /**
     * Uses the same 1800 timeout that scheduleDevelopmentCreationTask sets.
     */
    public static ScheduleData getDevelopmentCreationScheduleData(Long prodAppId) throws Exception {
        return getDevelopmentCreationScheduleData(prodAppId, 1800);
    }
    /**
     * Builds the same task inputs as scheduleDevelopmentCreationTask but acting as the super
     * admin, with the scope id as SHAREDBY, the development environment's default link name, and
     * every input declared STRING; the ScheduleData is only built and returned, not scheduled.
     */
    public static ScheduleData getDevelopmentCreationScheduleData(Long prodAppId, int  scheduleTxnTimeout) throws Exception {
        String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
        Long loginUserZuid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
        Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
        ScheduleData scheduleData = new ScheduleData("EnvironmentCreationTask", "com.zoho.creator.task.EnvironmentCreationTask", scheduleTxnTimeout);
        scheduleData.addScheduleInput("SHAREDBY", "STRING", scopeId);
        scheduleData.addScheduleInput("PRODUCTIONID", "STRING", String.valueOf(prodAppId));
        scheduleData.addScheduleInput("ENVIRONMENTLINKNAME", "STRING", EnvironmentUtil.EnvironmentType.DEVELOPMENT.getDefaultEnvLinkName());
        scheduleData.addScheduleInput("LOGINUSERZUID", "STRING", String.valueOf(loginUserZuid));
        scheduleData.addScheduleInput("LOGINUSERID", "STRING", String.valueOf(loginuserid));
        return scheduleData;
    }
    /**
     * Sets up the same DEV_CREATION logging used by development creation, with a grid of one
     * "Default Package 1.0" for the development app, and sends only the initial notification.
     * sharedBy must parse as a Long for the target host.
     */
    public static void sendDevCreationInitialNotification(Long prodID, String sharedBy, Long loginUserID, Long loginZUID, Long developmentAppId) throws Exception {

        LOGGER.log(Level.INFO, "Create Development Environment Initial Notify Starts");
        EnvironmentsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironments();
        Environment environment = meta.getDevelopmentEnvironment();
        com.zoho.creator.packages.v2.Logging.ADLMPackagesGridInput gridConfig = com.zoho.creator.packages.v2.Logging.ADLMPackagesGridInput.getInstance();
        Map<Long, String> appName_Vs_Version = new HashMap<>();
        appName_Vs_Version.put(EnvironmentUtil.getDevelopmentAppID(prodID),"1.0");
        gridConfig.add(com.zoho.creator.packages.v2.Logging.ADLMPackageData.getInstance("Default Package "+ "1.0", "Package published by default.", PackageConstants.DeploymentPackageType.MAJOR, appName_Vs_Version));

        String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
        ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedBy, loginUserID, superAdminEmail, loginZUID.toString());
        LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(TargetEnvironment.getInstance(Long.valueOf(sharedBy), environment)).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(LoggingEngine.Operation.DEV_CREATION).initialize();
        ADLMLogEngineConsole logConsole = loggerTool.getLogEngineConsole();
        logConsole.sendInitialNotification();
        LOGGER.log(Level.INFO, "Create Development Environment Initial Notify Ends");

    }


    /**
     * Tracks the development app's components into patch keys and puts all of them in both
     * patchlist and selectedpatchlist of one app-version entry, then has the app generator build a
     * MAJOR package flagged as development creation. The App_Environment status becomes DEFAULT
     * only after generation returns, so a failed generation leaves the status as it was.
     */
    private static Long createDefaultPackageAndUpdateInDB(ZCApplication developmentApp, Long scopeId, Long loginUserZuid, ADLMLogger adlmLogger, String versionNo, String packageDescription) throws Exception{
        Long developmentAppId = developmentApp.getApplicationId();
        List<String> trackedPatchKeys = PackageComponentTracker.trackAppComponents(developmentAppId);
        JSONArray appVersions = new JSONArray();
        // With app 101, version "1.0" and keys [k1, k2], the entry holds targetAppId 101,
        // versionNo "1.0", the link name, and [k1, k2] under both patch-list keys.
        appVersions.put(new JSONObject().put("targetAppId",developmentApp.getApplicationId()).put("versionNo", versionNo).put("applinkname", developmentApp.getApplicationLinkName()).put("patchlist", trackedPatchKeys).put("selectedpatchlist", trackedPatchKeys));
        Long deploymentPackageId = ADLMToolsFactory.getGenerator(Generator.GenerateMode.APPGENERATOR)
                                    .setAppVersions(appVersions).setDeveloperScope(scopeId).setLoginUserId(loginUserZuid).setPackageName("Default Package "+ versionNo).setPackageDescription(packageDescription).setLogger(adlmLogger).setPackageType(PackageConstants.DeploymentPackageType.MAJOR).setIsDevCreation(true).generate().getDeploymentPackageId();
        Persistence persistence = AppCreatorUtil.getPersistence();
        UpdateQuery appEnvStatusUpdateQuery = new UpdateQueryImpl("App_Environment");
        appEnvStatusUpdateQuery
                .setCriteria(ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), developmentAppId, 0));
        appEnvStatusUpdateQuery.setUpdateColumn("STATUS",
                EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue());
        persistence.update(appEnvStatusUpdateQuery);
        return deploymentPackageId;

    }


    /**
     * Fills the development app of an existing set from production and records it as installed on
     * production at version 1.0. Steps: set up DEV_CREATION logging, copy production into the
     * development app, add tracker entries for ADD_TO_ENVIRONMENT, generate the default package,
     * then insert an Installed_Package row for the production environment and an
     * Installed_Application row linking production to the development app. Any failure is wrapped
     * as an ADLM exception, reported through the console when it exists, and the underlying
     * exception is rethrown.
     */
    public static void createDevelopmentAppOnEdit(Long prodAppid, String environmentLinkName, String sharedBy, Long loginuserzuid, Long loginuserid) throws Exception{
            long scopeIdLong = Long.parseLong(sharedBy);
            ADLMLogEngineConsole logConsole = null;
            ADLMLogger adlmLogger = null;
            Long developmentAppId = EnvironmentUtil.getDevelopmentAppID(prodAppid);
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            Map<Long, String> targetappId_Vs_Version  = new HashMap<>();
            targetappId_Vs_Version.put(developmentAppId, "1.0");
            // The log key comes from the one-entry map of development app id to "1.0", and the
            // same key is used for logSuccessWithoutMessage and setFailureStatusInGrid below.
            String pkgLogKey = ADLMLogPackagedata.generateKey(targetappId_Vs_Version);
            ZCApplication developmentApp = mmb.getApplication(developmentAppId);
            try {
                ZCApplication productionApp = mmb.getApplication(prodAppid);
                EnvironmentsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironments();
                Environment environment = meta.getDevelopmentEnvironment();
                com.zoho.creator.packages.v2.Logging.ADLMPackagesGridInput gridConfig = com.zoho.creator.packages.v2.Logging.ADLMPackagesGridInput.getInstance();
                Map<Long, String> appName_Vs_Version = new HashMap<>();
                appName_Vs_Version.put(developmentAppId,"1.0");
                gridConfig.add(com.zoho.creator.packages.v2.Logging.ADLMPackageData.getInstance("Default Package "+ "1.0", "Package published by default.", PackageConstants.DeploymentPackageType.MAJOR, appName_Vs_Version));

                String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
                ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedBy, loginuserid, superAdminEmail, loginuserzuid.toString());
                LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(TargetEnvironment.getInstance(Long.valueOf(scopeIdLong), environment)).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(LoggingEngine.Operation.DEV_CREATION).initialize();
                logConsole = loggerTool.getLogEngineConsole();
                adlmLogger = loggerTool.getLogger();
                // Copying has to finish before the package is generated, since generation tracks
                // the development app's components.
                copyApplication(productionApp, developmentApp, sharedBy, loginuserzuid);
                ADLMTrackerUtil.addDefaultEntriesForPublish(developmentAppId, loginuserid, EnvironmentUtil.EnvironmentCreationCase.ADD_TO_ENVIRONMENT);

                /* Initial Default Package Creation and install it on prod */
                Long deploymentPackageId = createDefaultPackageAndUpdateInDB(developmentApp, scopeIdLong, loginuserzuid, adlmLogger, "1.0", "Package published by default.");
                /* Update to installed_ table */
                Persistence persistence = AppCreatorUtil.getPersistence();
                // One timestamp is shared by the Installed_Package and Installed_Application rows.
                Long finalInstalledTime = System.currentTimeMillis();
                DataObject dataObject = DataAccess.constructDataObject();
                Row deployedPackageRow = new Row("Installed_Package");
                deployedPackageRow.set("ENVIRONMENT_ID", meta.getProductionEnvironment().getEnvironmnetID());
                deployedPackageRow.set("DEPLOYMENT_PACKAGE_ID", deploymentPackageId);
                deployedPackageRow.set("DEVELOPER_SCOPE", Long.valueOf(scopeIdLong));
                deployedPackageRow.set("CREATED_DATETIME", finalInstalledTime);
                deployedPackageRow.set("CREATED_BY", loginuserid);
                dataObject.addRow(deployedPackageRow);
                persistence.add(dataObject);

                DataObject ins_app_dataObject = DataAccess.constructDataObject();
                // The generated INSTALLED_PACKAGE_ID is read back from the same data object after
                // the add, so the Installed_Application insert must follow the Installed_Package
                // insert.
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
                adlmLogger.logSuccessWithoutMessage(pkgLogKey);
                logConsole.setStatus(LoggingEngine.ADLMLoggingEngineStatus.SUCCESS);
                logConsole.sendFinalNotification();
            } catch (Exception e) {
                ADLMToolException adlmException;
                // Non-ADLM exceptions are wrapped with the package log key so the logger reports
                // them in the same form as tool failures.
                if(e instanceof ADLMToolException) {
                    adlmException = (ADLMToolException)e;
                }
                else{
                    ADLMEngineException engine = ADLMEngineException.getInstance(pkgLogKey, UnHandledADLMException.getInstance(e));
                    adlmException = ADLMToolException.getInstance(engine);
                }
                LOGGER.log(
					Level.SEVERE,
					"Create Development Failed ::" + developmentAppId, 
					e
				);
                // logConsole is still null when the failure happened before the logging tool was
                // initialized, for example while looking up the production app, and then no
                // failure notification is sent.
                if(null != logConsole){
                    logConsole.setStatus(LoggingEngine.ADLMLoggingEngineStatus.FAILURE);
                    logConsole.setFailureStatusInGrid(pkgLogKey);
                    adlmLogger.logFailure(adlmException);
                    logConsole.sendFinalNotification();
                }
                // The exception rethrown is the underlying one, not the wrapper.
                throw adlmException.getActualException();
            }
    }



    /**
     * Schedules UpdateFinalNotification one second from now with a 300 timeout, reading sharedBy,
     * loginuserzuid, appID_Vs_previousStatus and devAppIDS from the map by those exact keys and
     * types. Each previous status becomes an input named APPID_ plus the app id, so {101: 3} adds
     * APPID_101 = "3"; each development id becomes DEVID_ plus the id, with the id as value. Every
     * exception, including a failed cast, is logged and not rethrown.
     */
    public static void updateFinalNotifySchedule(Map<String, Object> failureScheduleInput, String filePath){
        try{
            HashMap<Long, Integer> appID_Vs_previousStatus = (HashMap<Long, Integer>) failureScheduleInput.get("appID_Vs_previousStatus");
            String sharedBy = (String) failureScheduleInput.get("sharedBy");
            Long loginUserzuid = (Long) failureScheduleInput.get("loginuserzuid");
            Set<Long> devAppIds = (Set<Long>) failureScheduleInput.get("devAppIDS");
            long execTime = System.currentTimeMillis() + 1000L;
            SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
            String[] varName = new String[]{"SHAREDBY", "LOGINUSERZUID", "FILEPATH"};
            String[] varType = new String[]{"STRING", "LONG", "STRING"};
            Object[] varValue = new Object[]{sharedBy, loginUserzuid, filePath};

            for (int i = 0; i < varName.length; ++i) {
                if (varValue[i] != null) {
                    zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
                }
            }
            if(null != appID_Vs_previousStatus){
                for(Map.Entry<Long, Integer> appIDvsStatus : appID_Vs_previousStatus.entrySet()){
                    String userVarName = "APPID_"+ appIDvsStatus.getKey();
                    Integer value = appIDvsStatus.getValue();
                    zcSystemSchedule.addScheduleInput(userVarName, "STRING", value.toString());
                }
            }
            if(null != devAppIds){
                for(Long devID : devAppIds){
                    String userVarName = "DEVID_"+ devID;
                    zcSystemSchedule.addScheduleInput(userVarName, "STRING", devID.toString());
                }
            }
            zcSystemSchedule.setTxnTimeOut(300);
            zcSystemSchedule.setADLMScheduleTask(true);
            zcSystemSchedule.create("UpdateFinalNotification", "com.zoho.creator.task.UpdateFinaFailureNotification", execTime);
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "Error While Starting Failure Notify Schedule ", e);
        }

    }

    /**
     * Copies sourceApp's definition into targetApp by exporting it as a zip DS and importing that
     * result into the target in memory; nothing is copied when the source has no page components.
     * After import it migrates section icons, calls duplicateZCloudRepo when the source has cloud
     * functions, uploads widgets, and passes the target's type-7 workflows to
     * createPaymentPagesForApp. DSExceptions are logged per DS name and rethrown; any other
     * exception is logged and rethrown.
     */
    public static void copyApplication(ZCApplication sourceApp, ZCApplication targetApp, String sharedBy, Long loginUserZuid) throws Exception {
        try {
            if (sourceApp.getAppComponentsDetails().getPageComponentEntities().hasNext()) {
                // Widgets are copied first and uploaded again after the import.
                WidgetsUtil.copyAllWidgets(sourceApp.getApplicationId(), targetApp.getApplicationId());
                ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", sharedBy);
                DelugeAppBean sourceAppBean = BeanCreationUtil.getAppBean(sharedBy, sourceApp);
                AppDSContext exportDsContext = new AppDSContext(sourceAppBean, AppDSOperations.DSAction.EXPORT);
                exportDsContext.appMetaFileName = sourceApp.getApplicationLinkName();
                exportDsContext.dSZipMetaEntity.setDsZipMetaFileName(sourceApp.getApplicationLinkName());
                exportDsContext.sharedByDispName = zcBean.getSuperAdminEmail();
                // The export starts from the total of all DS codes; when the app menu is disabled
                // the device-web DS code is subtracted, so that DS is not exported.
                exportDsContext.dsTaskActualCode = AppDSOperations.DSNames.getAllDSCode();
                if (!sourceApp.getAppLayoutDetails().isAppMenuEnabled()) {
                    exportDsContext.dsTaskActualCode -= AppDSOperations.DSNames.DEVICE_WEB_DS.code;
                }

                // The export is tagged as a copy-app export and asked to include canvas and widget
                // data.
                exportDsContext.ftlIntitalValues.put("dsExportContext", AppDSOperations.DSExportContext.COPY_APP_EXPORT);
                exportDsContext.ftlIntitalValues.put("isCanvasExportNeeded", Boolean.TRUE);
                exportDsContext.ftlIntitalValues.put("isWidgetExportNeeded", Boolean.TRUE);
                DSUtil.getZipDSActionBean(sharedBy).executeZipDSAction(DSProcessor.getInstance(exportDsContext));
                LOGGER.log(Level.SEVERE, "ZIPDS Generated DS ::: {0}", exportDsContext.dSZipMetaEntity.getDsMetaString().toString());
                DelugeAppBean targetAppBean = BeanCreationUtil.getAppBean(sharedBy, targetApp);
                AppDSContext importDsContext = new AppDSContext(targetAppBean, AppDSOperations.DSAction.IMPORTDS);
                importDsContext.dsImportContext = AppDSOperations.DSImportContext.DS_FILE_IMPORT;
                // The import takes the exported DS text and canvas resources straight from the
                // export context, with zip conversion turned off.
                importDsContext.dSZipMetaEntity.setDsMetaString(exportDsContext.dSZipMetaEntity.getDsMetaString());
                importDsContext.dSZipMetaEntity.setCanvasResources(exportDsContext.dSZipMetaEntity.getCanvasResources());
                importDsContext.appBean.setCanvasResources(importDsContext.dSZipMetaEntity.getCanvasResources());
                importDsContext.dsZipConvNeeded = false;
                importDsContext.loginIAMZuid = loginUserZuid;
                // The environment context is DEVELOPMENT or STAGE by the target app's kind, and
                // null for any other target.
                EnvironmentUtil.EnvironmentType envType = null;
                if (EnvironmentUtil.isIdeApp(targetApp.getApplicationId())) {
                  envType = EnvironmentUtil.EnvironmentType.DEVELOPMENT;
                } else if (EnvironmentUtil.isStageApp(targetApp.getApplicationId())) {
                  envType = EnvironmentUtil.EnvironmentType.STAGE;
                }

                EnvironmentContext environmentContext = new EnvironmentContext(envType);
                importDsContext.setEnviromentContext(environmentContext);
                // The workflow bean marks the import as an app duplication into a blank app by the
                // login user, with automatic link names and the DS compatibility flag on.
                WorkflowBean wfBean = new WorkflowBean();
                wfBean.setLoginZUID(loginUserZuid);
                wfBean.setOwnerZUID(Long.parseLong(sharedBy));
                wfBean.setRequestType(PopulateData.ActionContext.APP_DUPLICATION);
                wfBean.setIpAddress("");
                wfBean.setAppLinkName(targetApp.getApplicationLinkName());
                wfBean.setDsCompatiblityFlag(true);
                wfBean.setCurrentUserZUID(loginUserZuid);
                wfBean.setBlankApp(true);
                wfBean.setFromAppImportDs(true);
                wfBean.dsImportContext = AppDSOperations.DSImportContext.DS_FILE_IMPORT;
                wfBean.setAutoLinkNameRequired(true);
                wfBean.isZipDSImport = true;
                importDsContext.wfBean = wfBean;
                targetAppBean.setAppDSContext(importDsContext);
                MultiAppDSProcessor multiAppDSProcessor = MultiAppDSProcessor.getInstance(Arrays.asList(importDsContext), AppDSOperations.DSAction.IMPORTDS);
                multiAppDSProcessor.execute();
                LOGGER.log(Level.SEVERE, "ZIP DS Import");
                CustomThemeUtil.migrateSectionIcons(targetApp.getApplicationId());
                if (sourceApp.getAppWorkflowDetails().hasCloudFunctions()) {
                   WorkflowUtil.duplicateZCloudRepo(targetApp.getApplicationId(), sourceApp.getApplicationId());
                }


                WidgetsUtil.uploadAllWidget(sourceApp.getApplicationId(), targetApp.getApplicationId());
                // The target app is fetched afresh instead of reusing targetApp, which was
                // obtained before the import ran.
                ZCApplication devApp = MetaManagerBeanImpl.getInstance().getApplication(targetApp.getApplicationId());
                Iterator<App_Workflows> paymentWorkflows = devApp.getAppWorkflowDetails().getWorkflowsFromType(7);
                if (paymentWorkflows.hasNext()) {
                  PaymentWorkflowUtil.createPaymentPagesForApp(paymentWorkflows);
                }
            }
        } catch (DSExceptions dsExc) {
            // Each failed DS is logged by name with its own exception before the combined
            // exception is rethrown.
            dsExc.getExceps().forEach((dsName, exe) -> {
                LOGGER.log(Level.SEVERE, "DS Exception::::DSNAME:::{0}", new Object[] { dsName });
                LOGGER.log(Level.SEVERE, "", exe);
            });
            throw dsExc;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "", e);
            throw e;
        }
    }

    /**
     * Builds environment sets around existing production apps: for each link name a development
     * and a stage app are created with suffixed names, get the production app's blueprint flag and
     * root role, and take the production display name and the PREPRODUCTION bucket, while
     * production keeps its id and DEFAULT status. App developers are removed from each production
     * app. Stage and production apps are locked together after the loop, then all App_Environment
     * rows are written in one call. Returns null unless triggerDevCreationIfPossible is set.
     */
    public static EnvironmentUtil.DevCreationInitiationStatus createEnvAppForExistingProductionApp(Set<String> productionAppLinkNames, Long loginUserZuid, boolean triggerDevCreationIfPossible) throws Exception {
            MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
            ZCAccount zcaccount = MMB.getAccount();
            Long spaceId = zcaccount.getZohoSpaceId();
            Long loginuserId = AppCreatorUtil.getCurrentUserId(loginUserZuid);
            LOGGER.log(Level.SEVERE, "Inputs for createEnvAppforGalleryApp::: clientSpaceId :: loginUserZuid :: sharedBy ::: {0} :: {1} :: {2}", new Object[]{spaceId, loginUserZuid, spaceId});
            LinkedHashMap<Long, LinkedHashMap<Environment, HashMap<String, String>>> envAppsData = new LinkedHashMap<Long, LinkedHashMap<Environment, HashMap<String, String>>>();
            final List<Long> nonDevAppIDs  = new ArrayList<>();
            Persistence persistence = ZohoCreatorUtil.getPersistence();
            for(String productionAppLinkName : productionAppLinkNames){
                List<Long> preProductionApps = new ArrayList<Long>();
                ZCApplication zcprodApp = MMB.getApplication(productionAppLinkName);
                Long prodAppId = zcprodApp.getApplicationId();
                ZCAppResource productionAppResource = zcprodApp.getResource();
                Roles productionAppRootRole = productionAppResource.getRoleEntityByLevel("1");
                LinkedHashMap<Environment, HashMap<String, String>> envApps = new LinkedHashMap<Environment, HashMap<String, String>>();
                // Passed as the last createAppCore argument for both new apps.
                boolean SKIP_SHARE_SETTINGS = Boolean.TRUE;
                Iterator<Environment> envList = MMB.getEnvironments().getEnvironments();
                while (envList.hasNext()) {
                    Environment envObj = envList.next();
                    // Unlike the scratch flow, the development app starts as SETUP_REQUIRED, the
                    // status validateDevAppCreation requires before development creation.
                    if(envObj.isDevelopmentEnvironment()){
                        final HashMap sandboxMap = DashboardApiUtil.createAppCore(generateEnvAppName.apply(productionAppLinkName, "-" + envObj.getLinkName()), spaceId.toString(), loginUserZuid, "scratch", null, null, null, "", false, false, false, true, SKIP_SHARE_SETTINGS);
                        Long developmentAppId = (Long)sandboxMap.get("appId");
                        addOrUpdateBlueprintV2Property(spaceId, prodAppId, developmentAppId);
                        addOrUpdateRootRoleForEnvApp(developmentAppId, productionAppRootRole.getName(), productionAppRootRole.getLinkName(), AppScriptUtil.byteToStringUTFSupport(productionAppRootRole.getDescription()), loginuserId );
                        envApps.put(envObj, new HashMap<String, String>() {
                            {
                                put("appId", developmentAppId.toString());
                                put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()));
                            }
                        });
                        preProductionApps.add(developmentAppId);
                    }else{
                        if(envObj.isStageEnvironment()){
                            final HashMap resultMap = DashboardApiUtil.createAppCore(generateEnvAppName.apply(productionAppLinkName, "-" + envObj.getLinkName()), spaceId.toString(), loginUserZuid, "scratch", null, null, null, "", false, false, false, true, SKIP_SHARE_SETTINGS);
                            Long stageAppId = (Long)resultMap.get("appId");
                            addOrUpdateBlueprintV2Property(spaceId, prodAppId, stageAppId);

                            addOrUpdateRootRoleForEnvApp(stageAppId, productionAppRootRole.getName(), productionAppRootRole.getLinkName(), AppScriptUtil.byteToStringUTFSupport(productionAppRootRole.getDescription()) ,loginuserId);
                            envApps.put(envObj, new HashMap<String, String>() {
                                {
                                    put("appId", stageAppId.toString());
                                    put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()));
                                }
                            });
                            preProductionApps.add(stageAppId);
                            nonDevAppIDs.add(stageAppId);
                        }else{
                            if(envObj.isProductiontEnvironment()){
                                envApps.put(envObj, new HashMap<String, String>() {
                                    {
                                        put("appId", prodAppId.toString());
                                        put("status", String.valueOf(EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue()));
                                    }
                                });
                                // nonDevAppIDs spans every app in the request, so one update after
                                // the loop locks all stage and production apps; development apps
                                // are not locked.
                                nonDevAppIDs.add(prodAppId);
                            }
                        }
                    }
                }
                envAppsData.put(prodAppId, envApps);
                // Developers are removed from the production app once its environment apps are
                // built.
                ShareSettingsUtil.deleteAppDevelopers(prodAppId);
                // The development and stage apps of this production app take its display name and
                // the PREPRODUCTION bucket.
                UpdateQuery statusUpdQry = new UpdateQueryImpl("WebApplication");
                statusUpdQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), preProductionApps.toArray(), 8));
                statusUpdQry.setUpdateColumn("APPLICATION_NAME", zcprodApp.getApplicationDisplayName());
                statusUpdQry.setUpdateColumn("USAGE_BUCKET", DataModelConstants.UsageBucket.PREPRODUCTION.getIntValue());
                persistence.update(statusUpdQry);
            }
            UpdateQuery prodstatusUpdQry = new UpdateQueryImpl("WebApplication");
            prodstatusUpdQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), nonDevAppIDs.toArray(), 8));
            prodstatusUpdQry.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.LOCKED.getIntValue());
            persistence.update(prodstatusUpdQry);
            
            
            Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid);
            // Written after every app in the request has been created and locked, keyed by
            // production id.
            EnvironmentUtil.createNewAppEnvEntries(envAppsData, loginUserId);
            if(triggerDevCreationIfPossible){
            long maxParallelDevCreationApps = ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_PARALLEL_DEV_CREATION);
            int appsInDevelopmentCreationProcess = PackageUtil.appsInDevelopmentCreationProcess();
            // Scheduling is all or nothing: with a limit of 3 and 2 apps in progress, 1 new app
            // gives 3 and is INITIATED; 2 new apps give 4, and since 2 alone is within 3 the
            // result is QUEUE_FULL; 4 new apps exceed the limit by themselves and give
            // LIMIT_EXCEED. Both refusals send the same devAppLimitExceeded notification for the
            // requested apps.
            if(productionAppLinkNames.size()+appsInDevelopmentCreationProcess <= maxParallelDevCreationApps){
                for(String appLinkName : productionAppLinkNames){
                    scheduleDevelopmentCreationTask(appLinkName, EnvironmentUtil.EnvironmentType.DEVELOPMENT.getEnvLinkName());
                }
                return EnvironmentUtil.DevCreationInitiationStatus.INITIATED;
            }else{
                if(productionAppLinkNames.size() > maxParallelDevCreationApps){
                    List<Long> appIDList = new ArrayList<>();
                    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                    for(String appLinkname : productionAppLinkNames){
                        Long appId = mmb.getApplication(appLinkname).getApplicationId();
                        appIDList.add(appId);
                    }
                    EnvironmentUtil.sendCustomWMSNotification(appIDList, "devAppLimitExceeded");
                    return EnvironmentUtil.DevCreationInitiationStatus.LIMIT_EXCEED;
                }else{
                    List<Long> appIDList = new ArrayList<>();
                    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                    for(String appLinkname : productionAppLinkNames){
                        Long appId = mmb.getApplication(appLinkname).getApplicationId();
                        appIDList.add(appId);
                    }
                    EnvironmentUtil.sendCustomWMSNotification(appIDList, "devAppLimitExceeded");
                    return EnvironmentUtil.DevCreationInitiationStatus.QUEUE_FULL;
                }
            }
        }
        return null;
    }
    /**
     * Splits the development app's packages into ones deleted whole and ones only trimmed. For
     * each package the joined version rows are checked against the second criterion on devAppId;
     * when none matches, the package id is collected and its Deployment_Package row deleted,
     * otherwise the app's own version rows are deleted. The collected ids are returned so the
     * caller can remove their Installed_Package rows.
     */
    private static Set<Long> delete_Deployment_Package_entries(Long devAppId, Set<Long> packageIds) throws Exception{

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_Package"));
        selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addJoin(new Join("Deployment_Package", "Deployment_App_Version", new String[]{"DEPLOYMENT_PACKAGE_ID"}, new String[]{"DEPLOYMENT_PACKAGE_ID"}, 1));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));

        DataObject dataObj = ZohoCreatorUtil.getPersistence().get(selectQuery);
        Iterator<Row> packageRows = dataObj.getRows("Deployment_Package");

        Set<Long> singleAppPackages =  new HashSet<>();
        boolean appIsPartOfAMultiAppPackage = false;

        while(packageRows.hasNext()){
            Row eachRow = packageRows.next();
            Criteria criteria = ZCCriteria.get(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), eachRow.get("DEPLOYMENT_PACKAGE_ID"), 0).and(
                                ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 1));
            if(dataObj.getRow("Deployment_App_Version", criteria) == null){
                singleAppPackages.add((Long)eachRow.get("DEPLOYMENT_PACKAGE_ID"));
            }else{
                appIsPartOfAMultiAppPackage = true;
            }
        }

        dataObj.deleteRows("Deployment_Package", ZCCriteria.get(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), singleAppPackages.toArray(), 8));
        if(appIsPartOfAMultiAppPackage){
            dataObj.deleteRows("Deployment_App_Version", ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0));
        }
        // The row deletions made on the data object are written by this single update.
        ZohoCreatorUtil.getPersistence().update(dataObj);
        return singleAppPackages;
    }
    /**
     * Deletes the Installed_Package rows selected by the given deployment package ids; callers
     * pass the single-app ids from delete_Deployment_Package_entries.
     */
    public static void delete_Installed_Package_entries(Set<Long> packageIds) throws Exception{
        DeleteQuery delQuery = new DeleteQueryImpl(new Table("Installed_Package"));
        delQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Package", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));
         ZohoCreatorUtil.getPersistence().delete(delQuery);
    }
    

    
	/**
	 * Only non-null values are written, so a property missing on the source app leaves the new
	 * app's own value in place.
	 */
	private static void setAppIcon(
			Long appId, String iconName,
			String iconType, String iconTheme,
			String iconForegroundTheme
		) throws Exception {
		
		if(iconName != null){
			ApplicationProperties.addOrUpdateAppProperty(null, appId, 16, iconName);
		}
		
		if(iconType != null){
			ApplicationProperties.addOrUpdateAppProperty(null, appId, 15, iconType);
		}
		
		if(iconTheme != null){
			ApplicationProperties.addOrUpdateAppProperty(null, appId, 17, iconTheme);
		}

		if(iconForegroundTheme != null){
			ApplicationProperties.addOrUpdateAppProperty(null, appId, 19, iconForegroundTheme);
		}
	}
	
	/**
	 * The root role is the app's role with a null PARENT_ROLE_ID. If one exists, the first such
	 * row gets the given name, link name and description; otherwise a new role at LEVEL "1" is
	 * inserted with the user as creator and modifier and the same System.currentTimeMillis value
	 * for both timestamps.
	 */
	private static void addOrUpdateRootRoleForEnvApp(Long appId, String roleName, String linkName, String description,Long loginUserId)throws DataAccessException{
		
		Criteria parentIdCritria=ZCCriteria.get(Column.getColumn("Roles", "PARENT_ROLE_ID"), null, 0);
		Criteria appIdCriteria=ZCCriteria.get(Column.getColumn("Roles", "APPLICATION_ID"), appId, 0);
		Criteria roleCriteria=appIdCriteria.and(parentIdCritria);
		DataObject roleDataObject=AppCreatorUtil.getPersistence().get("Roles",  roleCriteria);
		if(roleDataObject!=null && !roleDataObject.isEmpty()){
			Row roleRow = roleDataObject.getFirstRow("Roles");
			roleRow.set("NAME", roleName);
			roleRow.set("LINK_NAME", linkName);
			roleRow.set("DESCRIPTION", description);
			roleDataObject.updateRow(roleRow);
			AppCreatorUtil.getPersistence().update(roleDataObject);
		}else{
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
		}
	}

    /**
     * Does nothing when blueprint v2 is off for the account; otherwise property 569 of the
     * development or stage app is set to the production app's flag, written as "true" or "false".
     */
    private static void addOrUpdateBlueprintV2Property(Long sharedBy, Long productionAppId, Long devStageAppId) throws Exception {
        if (BlueprintUtil.isBlueprintV2Enabled()) {
            if (BlueprintUtil.isBlueprintV2Enabled(productionAppId)) {
                ApplicationProperties.addOrUpdateAppProperty(sharedBy, devStageAppId, 569, Boolean.TRUE.toString());
            } else {
                ApplicationProperties.addOrUpdateAppProperty(sharedBy, devStageAppId, 569, Boolean.FALSE.toString());
            }
        }
    }
}

/*
 * Implements the sandbox bean, whose methods mostly forward to static helpers (CreateEnvAppUtil,
 * PackageUtil, ADLMPublishUtil, ADLMFileStorageUtil, HybridUtil) or to an engine object the caller
 * passes in. A few methods do the work themselves. deploy runs generation and then installation.
 * disableEnvironments removes environment rows, deletes applications and re-enables locked ones.
 * The extract methods wrap package beans as LoadedSource objects, and the version-data methods
 * merge a stored file's content with columns of a version row. The only field is a static logger,
 * so no call depends on another having run first.
 */
package com.zoho.creator.packages.v2.bean;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.CPHAPI.AIReqWrapper;
import com.zoho.creator.CPHAPI.CPHAPIReqWrapper;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.environment.metaobject.DeploymentAppVersion;
import com.zoho.creator.environment.metaobject.DeploymentPackageMeta;
import com.zoho.creator.environment.metaobject.DeploymentPackageMetaImpl;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.action.PreValidatorAction;
import com.zoho.creator.packages.v2.command.CreateVersionContext;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.installation.InstallBatch;
import com.zoho.creator.packages.v2.installation.InstallerEngine;
import com.zoho.creator.packages.v2.installation.LoadedSource;
import com.zoho.creator.packages.v2.installation.PackageSource;
import com.zoho.creator.packages.v2.packageOperations.AppGenerator;
import com.zoho.creator.packages.v2.packageOperations.Deployer;
import com.zoho.creator.packages.v2.packageOperations.GenerationEngine;
import com.zoho.creator.packages.v2.patchMeta.PreValidateMeta;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.packages.v2.util.ADLMPublishUtil;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.creator.packages.v2.util.HybridUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.PublishStatusResponseUtil;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing Initializable lets the bean framework create this object and call initialize with a
 * DataObject; all real state lives in the helpers and the persistence layer, not in instance
 * fields.
 */
public class Sandbox implements Initializable, SandboxBean {

    /**
     * Shared by every instance; mockDeploy is the only method here that writes to it.
     */
    private static Logger logger = Logger.getLogger(Sandbox.class.getName());

    /**
     * Nothing needs setting up, because the class keeps no per-instance state.
     */
    public Sandbox() {

    }

    /**
     * Left empty: the DataObject handed over at startup is not read or kept, so nothing here
     * depends on its contents.
     */
    @Override
    public void initialize(DataObject dataObject) throws Exception {

    }

    /**
     * This overload takes a boxed Long and goes through MetaManagerBeanImpl. The overload taking a
     * primitive long goes to DeploymentPackageMetaImpl instead. Java picks the overload by the
     * argument's static type, so passing a Long variable or a long variable changes which lookup
     * runs.
     */
    @Override
    public DeploymentPackageMeta getDeploymentPackageMeta(Long deploymentPackageId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getDeploymentPackageMeta(deploymentPackageId);
    }

    /**
     * Generation only: the engine turns the context into a DeploymentPackageBean and nothing is
     * installed here. deploy below joins both steps.
     */
    @Override
    public DeploymentPackageBean generate(GenerationEngine generationEngine, CreateVersionContext ipContext) throws Exception {
        return generationEngine.execute(ipContext);
    }

    /**
     * Whatever the engine throws for the batch reaches the caller unchanged as an
     * ADLMEngineException.
     */
    @Override
    public void install(InstallerEngine installerEngine, InstallBatch installBatch) throws ADLMEngineException {
        installerEngine.execute(installBatch);
    }

    /**
     * The order of steps matters: the package must exist before its id can be logged and before a
     * PackageSource can be built from it for installation.
     */
    @Override
    public void deploy(Deployer deployer, CreateVersionContext ipContext) throws ADLMToolException {
        // The deployer's generator is cast to AppGenerator, so a deployer holding another
        // generator type fails here with a ClassCastException before anything is created.
        DeploymentPackageBean deploymentPackageBean = ((AppGenerator) deployer.getGenerator()).execute(ipContext);
        // Links the context's package log key to the id of the package just generated, so later
        // log entries can be traced to that package.
        deployer.logger().mapPackage(ipContext.getPackageMeta().getPackageLogKey(), deploymentPackageBean.getDeploymentPackageId());
        PackageSource packageSource = PackageSource.getInstance(deployer.getDeveloperScope(), deploymentPackageBean);
        // The installer is given the new source and then started in one chained call; install runs
        // with whatever source was set last.
        deployer.getInstaller().setPackageSource(packageSource).install();
    }

    @Override
    public HashMap createEnvAppFromScratch(String appName, String sharedBy, Long loginUserZuid, String formOption, String timeZone, String layoutTypeParam, String formTemplateID, String initialFormName, boolean isPublic, boolean isFromGdrive, boolean notifyZohoOne) throws Exception {
        return CreateEnvAppUtil.createEnvAppFromScratch(appName, sharedBy, loginUserZuid, formOption, timeZone, layoutTypeParam, formTemplateID, initialFormName, isPublic, isFromGdrive, notifyZohoOne);
    }

    @Override
    public JSONObject createEnvAppFromImport(Map<String, Object> responseMap, Long loginUserZuid, Long scopeId, boolean isDSCompatibilityAccept, HttpServletRequest request) throws Exception {
        return CreateEnvAppUtil.createEnvAppFromImport(responseMap, loginUserZuid, scopeId, isDSCompatibilityAccept, request);
    }

    @Override
    public boolean deleteEnvApps(String appLinkName) throws Exception {
        return CreateEnvAppUtil.deleteEnvApps(appLinkName);
    }

    /**
     * Takes a ZUID, but environment creation needs the internal user id, so the first step
     * converts one to the other.
     */
    @Override
    public void enableEnvironments(Long loginUserZUId) throws Exception {

        Long loginUserId = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZUId));
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        EnvironmentUtil.createEnvironmentForNewUser(persistence, loginUserId);
        UpdatePlanBean updatePlanImpl = UpdatePlanImpl.getInstance();
        // Turns beta feature 61 on (flag 1). disableEnvironments sets the same feature back to 0,
        // so the two methods mirror each other.
        updatePlanImpl.enableBetaFeature(61, 1);
    }

    /**
     * Steps run in order and each one commits separately. If a later step throws, the earlier
     * deletes and the flag change stay in place.
     */
    @Override
    public void disableEnvironments() throws Exception {

        Persistence pers = ZohoCreatorUtil.getPersistence();
        ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
        Long accId = zcaccount.getAccountId();

        DeleteQuery delQuery = new DeleteQueryImpl("Environment");
        // Removes only the Environment rows tied to the current account's id.
        delQuery.setCriteria(ZCCriteria.get(new Column("Environment", "ZC_ACCOUNT_ID"), accId, 0));
        pers.delete(delQuery);

        UpdatePlanBean updatePlanImpl = UpdatePlanImpl.getInstance();
        updatePlanImpl.enableBetaFeature(61, 0);

        // Delete every application of type 6 in the account.
        String sharedBy = zcaccount.getZohoSpaceId().toString();
        // Deletion runs as the account's super admin, with the account's Zoho space id as the
        // sharedBy owner, not as the caller.
        String loginZuid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid().toString();
        SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
        query.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
        // The criteria here filter on APP_TYPE alone, and only APPLICATION_NAME is selected, since
        // the delete call needs nothing else.
        query.setCriteria(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 6, 0));
        DataObject dObj = DataAccess.get(query);
        Iterator<Row> rows = dObj.getRows("WebApplication");
        while (rows.hasNext()) {
            Row row = rows.next();
            String appLinkName = (String) row.get("APPLICATION_NAME");
            // Each app is deleted one at a time inside the loop. An exception on one app stops the
            // loop, and the STATUS update below never runs.
            DashboardApiUtil.deleteApp(loginZuid, sharedBy, appLinkName, true, null);
        }

        // Re-enable locked applications of type 1.
        UpdateQuery statusUpdQry = new UpdateQueryImpl("WebApplication");
        // Both conditions must hold: APP_TYPE 1 and STATUS equal to LOCKED. Apps in other states
        // are left as they are.
        statusUpdQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 1, 0).and(ZCCriteria.get(new Column("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.LOCKED.getIntValue(), 0)));
        // Sets STATUS to ENABLE in one bulk update, with no per-row reads.
        statusUpdQry.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.ENABLE.getIntValue());
        ZohoCreatorUtil.getPersistence().update(statusUpdQry);
    }

    @Override
    public void scheduleDevelopmentCreationTask(String productionAppLinkName, String environmentLinkName) throws Exception {
        CreateEnvAppUtil.scheduleDevelopmentCreationTask(productionAppLinkName, environmentLinkName);
    }

    @Override
    public void createDevelopmentAppOnEdit(Long prodAppid, String environmentLinkName, String sharedBy, Long loginuserzuid, Long loginuserid) throws Exception {
        CreateEnvAppUtil.createDevelopmentAppOnEdit(prodAppid, environmentLinkName, sharedBy, loginuserzuid, loginuserid);
    }


    @Override
    public EnvironmentUtil.DevCreationInitiationStatus createEnvAppforExistingProductionApp(Set<String> productionAppLinkNames, Long loginUserZuid, boolean triggerDevCreationIfPossible) throws Exception {
        return CreateEnvAppUtil.createEnvAppForExistingProductionApp(productionAppLinkNames, loginUserZuid, triggerDevCreationIfPossible);
    }

    /**
     * Null or empty packageIds yields an empty list. Otherwise there is one LoadedSource per
     * package id, in input order; duplicate ids produce duplicate sources.
     */
    @Override
    public List<LoadedSource> extractPlainSourcePackages(long devScopeId, List<Long> packageIds) throws Exception {
        List<LoadedSource> sources = new ArrayList<LoadedSource>();
        if (packageIds != null && !packageIds.isEmpty()) {
            for (Long deploymentPackageId : packageIds) {
                DeploymentPackageMeta depPackageMeta = MetaManagerBeanImpl.getInstance().getDeploymentPackageMeta(deploymentPackageId);
                // The package's versions map is keyed by development application id, and each
                // entry becomes one AppVersionBean.
                Map<Long, DeploymentAppVersion> appVersionMap = depPackageMeta.getVersionsMap();
                DeploymentPackageBean deploymentPackageBean = DeploymentPackageBean.getInstance(deploymentPackageId);
                // A LinkedHashMap keeps the versions map's own iteration order, so the app
                // versions are installed in the order they were read.
                LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = new LinkedHashMap<Long, AppVersionBean>();
                for (Map.Entry<Long, DeploymentAppVersion> entry : appVersionMap.entrySet()) {
                    Long developmentApplicationId = entry.getKey();
                    DeploymentAppVersion appVersion = entry.getValue();
                    AppVersionBean appVersionBean = AppVersionBean.getInstance(deploymentPackageBean, appVersion);
                    appIdVsAppVersionBean.put(developmentApplicationId, appVersionBean);
                }
                // The finished map replaces the bean's app-to-version map in one call, before the
                // bean is wrapped.
                deploymentPackageBean.setAppIdVsApplicationVersionBean(appIdVsAppVersionBean);
                sources.add((LoadedSource) LoadedSource.getInstance(devScopeId, deploymentPackageBean));
            }
        }
        return sources;
    }

    /**
     * Builds sources from zip files named in onPremDetailsJSON instead of stored package metadata.
     * Null or empty packageIds returns an empty list without reading the JSON.
     */
    @Override
    public List<LoadedSource> extractPlainSourcePackagesForOnPremDeployment(long devScopeId, List<Long> packageIds, JSONObject onPremDetailsJSON) throws Exception {
        List<LoadedSource> sources = new ArrayList<LoadedSource>();
        if (packageIds != null && !packageIds.isEmpty()) {
            // The loop runs once per entry of zipFileReadingOrder and pairs entry i with
            // packageIds.get(i). packageIds therefore needs at least as many elements as this
            // array, or get throws IndexOutOfBoundsException.
            JSONArray zipFileReadingOrder = onPremDetailsJSON.getJSONArray("zipFileReadingOrder");
            LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = new LinkedHashMap<Long, AppVersionBean>();
            for (int i = 0; i < zipFileReadingOrder.length(); i++) {
                DeploymentPackageBean deploymentPackageBean = DeploymentPackageBean.getInstance(packageIds.get(i));
                // Each array entry is a JSON string, not an object. It is parsed here and must
                // contain "zipFilePath" and "versionNo", or getString throws.
                JSONObject versionZipVsNoObj = new JSONObject(zipFileReadingOrder.getString(i));
                AppVersionBean appVersionBean = AppVersionBean.getInstance(onPremDetailsJSON.getString("tempFilePathForOnPremInstall"), deploymentPackageBean, versionZipVsNoObj.getString("zipFilePath"), versionZipVsNoObj.getString("versionNo"));
                // The same temp path from onPremDetailsJSON is also passed to getInstance above.
                // Every version in the batch shares that one path.
                appVersionBean.setTempFilePathForZipInstall(onPremDetailsJSON.getString("tempFilePathForOnPremInstall"));
                // Every bean is keyed under the single developerAppId from onPremDetailsJSON, so
                // all zips are treated as versions of one development app.
                deploymentPackageBean.addAppIdVsApplicationVersionBean(onPremDetailsJSON.getLong("developerAppId"), appVersionBean);
                sources.add((LoadedSource) LoadedSource.getInstance(devScopeId, deploymentPackageBean));
            }
        }
        return sources;
    }

    /**
     * The primitive-long overload; see the boxed Long version above for how Java chooses between
     * them.
     */
    @Override
    public DeploymentPackageMeta getDeploymentPackageMeta(long pkgId) throws MissingMetaObjectException {
        return DeploymentPackageMetaImpl.getInstance(pkgId);
    }

    /**
     * Two steps: first the package id for this app and version string is resolved, then the
     * metadata for that id is loaded.
     */
    @Override
    public DeploymentPackageMeta getDeploymentPackageMeta(long devAppId, String versionNo) throws DataAccessException, MissingMetaObjectException {
        return DeploymentPackageMetaImpl.getInstance(PackageUtil.getPackageIdForAppVersion(devAppId, versionNo));
    }

    @Override
    public List<Long> getPackageIdsBetweenPackages(long devAppId, Long startPackageCreationTime, Long endingPackageCreationTime) throws DataAccessException {
        return PackageUtil.getPackageIdsBetweenPackages(devAppId, startPackageCreationTime, endingPackageCreationTime);
    }

    /**
     * Takes the ZUID and request from the current thread's security context. mockDeploy instead
     * takes them as arguments, so it can run outside a user request.
     */
    @Override
    public boolean publishToStage(String sharedBy, JSONObject packageDetails, Set<String> mailList) throws Exception {
        return ADLMPublishUtil.sandboxPublish(packageDetails, sharedBy, CreatorIAMUtil.getCurrentUser().getZuid(), SecurityUtil.getCurrentRequest(), mailList);
    }

    /**
     * Returns whatever boolean sandboxInstall gives back. Note that the argument order of the
     * helper call differs from this method's parameter order.
     */
    @Override
    public boolean publishToProduction(Long scopeId, Long loginUserZuid, List<Long> packageIds, Environment targetEnvironment, Set<String> mailList) throws Exception {
        return ADLMPublishUtil.sandboxInstall(packageIds, targetEnvironment, scopeId, loginUserZuid, SecurityUtil.getCurrentRequest(), mailList);
    }

    /**
     * The scheduledTime string and timezone are passed through unparsed, so their format is up to
     * sandboxInstall's scheduling counterpart.
     */
    @Override
    public void schedulePublishToProductionForLater(Long scopeId, Long loginUserZuid, List<Long> packageIds, Environment targetEnvironment, String selectPackagesListCode, Set<String> mailList, String scheduledTime, String timezone) throws Exception {
        ADLMPublishUtil.sandboxScheduleInstall(packageIds, targetEnvironment, scopeId, loginUserZuid, SecurityUtil.getCurrentRequest(), scheduledTime, timezone, selectPackagesListCode, mailList);
    }

    /**
     * Needs the same environment and package ids that were given when the schedule was created,
     * along with the job id.
     */
    @Override
    public void deletePublishToProductionScheduledForLater(long scheduleJobId, Environment targetEnvironment, List<Long> packageIds) throws Exception {
        ADLMPublishUtil.deleteInstallSchedule(scheduleJobId, targetEnvironment, packageIds);
    }

    @Override
    public void removeAppFromEnvironment(String appLinkName, Environment envToBeRetained) throws Exception {
        CreateEnvAppUtil.removeAppFromEnvironment(appLinkName, envToBeRetained);
    }

    @Override
    public void removeAllAppsFromEnvironment() throws Exception {
        CreateEnvAppUtil.removeAllAppsFromEnvironment();
    }

    @Override
    public void updateFinalNotifySchedule(Map<String, Object> failureScheduleInput, String filePath) {
        CreateEnvAppUtil.updateFinalNotifySchedule(failureScheduleInput, filePath);
    }

    @Override
    public void sendIntialNotification(Long prodID, String sharedBy, Long loginUserID, Long loginZUID, Long developmentAppId) throws Exception {
        CreateEnvAppUtil.sendDevCreationInitialNotification(prodID, sharedBy, loginUserID, loginZUID, developmentAppId);
    }

    /**
     * Never returns normally. If the publish throws, it is logged and rethrown. If it succeeds,
     * the success is logged and then signalled by throwing a RuntimeException with the message
     * "Mock Publish Success".
     */
    @Override
    public void mockDeploy(JSONObject packageDetails, String sharedBy, Long loginUserZuid, HttpServletRequest request, Set<String> mailList) throws Exception {
        try {
            ADLMPublishUtil.sandboxPublish(packageDetails, sharedBy, loginUserZuid, request, mailList);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "MOCK PUBLISH COMPLETED WITH ERROR", e);
            throw e;
        }
        logger.log(Level.SEVERE, "MOCK PUBLISH COMPLETED SUCCESSFULLY");
        // Callers must catch RuntimeException and check its message to tell a successful mock run
        // from a failed one.
        throw new RuntimeException("Mock Publish Success");
    }

    @Override
    public InputStream loadFile(String filePath) throws Exception {
        return PackageUtil.readFileFromZFS(filePath);
    }

    /**
     * Reads the latest version row of the named app in the target environment, loads
     * "Full_App_DS.zip" from that row's stored path, and adds the package id, app id and version
     * number to the returned map.
     */
    @Override
    public HashMap getDepAppVerData(String prodAppLinkName, Long targetEnvId) throws Exception {
        Row appVerRow = PackageUtil.getTargetEnvLatestVersionRow(prodAppLinkName, targetEnvId);
        // The map returned by the file helper is changed in place and becomes the response, so its
        // keys sit next to the added ones.
        HashMap<String, Object> resp = ADLMFileStorageUtil.fetchVersionFileContentFromZFS((String) appVerRow.get("ZFS_FILE_PATH"), "Full_App_DS.zip");
        resp.put("pckgId", (Long) appVerRow.get("DEPLOYMENT_PACKAGE_ID"));
        resp.put("devAppId", (Long) appVerRow.get("APPLICATION_ID"));
        resp.put("versionNo", (String) appVerRow.get("VERSION_NO"));
        // "devAppDisplayName" holds the display name of the app found by prodAppLinkName, not one
        // read from the version row.
        ZCApplication prodApp = MetaManagerBeanImpl.getInstance().getApplication(prodAppLinkName);
        resp.put("devAppDisplayName", prodApp.getApplicationDisplayName());
        return resp;
    }

    /**
     * Same result as getDepAppVerData, but the version row is chosen directly by its id, not as
     * the latest version for an environment.
     */
    @Override
    public HashMap getDepAppVerDataFromVersionId(String appLinkName, Long targetDepAppVerId) throws Exception {
        Row appVerRow = PackageUtil.getTargetDepAppVersionRow(targetDepAppVerId);
        HashMap<String, Object> resp = ADLMFileStorageUtil.fetchVersionFileContentFromZFS((String) appVerRow.get("ZFS_FILE_PATH"), "Full_App_DS.zip");
        // Values are put in without casts, so they keep the runtime types the Row returns;
        // getDepAppVerData casts them to Long and String.
        resp.put("pckgId", appVerRow.get("DEPLOYMENT_PACKAGE_ID"));
        resp.put("devAppId", appVerRow.get("APPLICATION_ID"));
        resp.put("versionNo", appVerRow.get("VERSION_NO"));
        ZCApplication prodApp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        resp.put("devAppDisplayName", prodApp.getApplicationDisplayName());
        return resp;
    }

    @Override
    public long getPackageIdForAppVersion(long appId, String version) throws DataAccessException {
        return PackageUtil.getPackageIdForAppVersion(appId, version);
    }

    @Override
    public long getDeploymentAppVersionIdByAppVersion(long appId, String versionNo) throws DataAccessException {
        return PackageUtil.getDeploymentAppVersionIdByAppVersion(appId, versionNo);
    }

    @Override
    public int getDeploymentPackageStatusForAppVersionId(long devAppId, long deploymentAppVersionId) throws DataAccessException {
        return PackageUtil.getDeploymentPackageStatusForAppVersionId(devAppId, deploymentAppVersionId);
    }

    @Override
    public void persistErrorInfo(CreatorFileAPI creatorFileAPI, JSONObject publishErrorInfo, String filePath) throws Exception {
        ADLMLogUtil.persistPublishInfo(creatorFileAPI, publishErrorInfo, filePath);
    }

    /**
     * Passes straight through; the schedule object updates its own status.
     */
    @Override
    public void updateAppScheduleStatus(SystemScheduler zcSystemSchedule) throws Exception {
        zcSystemSchedule.updateAppScheduleStatus();
    }

    @Override
    public Long startOnPremInstallation(String tempFileId) throws Exception {
        return HybridUtil.startOnPremInstallation(tempFileId);
    }

    /**
     * Starts the wrapper's own process; any exception from it reaches the caller.
     */
    @Override
    public void populationWrapper(CPHAPIReqWrapper populationWrapper) throws Exception {
        populationWrapper.initateProcess();
    }

    @Override
    public void aIWrapper(AIReqWrapper aiWrapper) throws Exception {
        aiWrapper.initateProcess();
    }

    @Override
    public Row getDepAppVerRow(Long deploymentAppVersionId) throws Exception {
        return PackageUtil.getTargetDepAppVersionRow(deploymentAppVersionId);
    }

    /**
     * The second argument of the pre-validation call is passed as null, so only the package ids
     * and the developer-to-client app id map drive the check.
     */
    @Override
    public Map<Long, PreValidateMeta> performNewDevZonePrevalidation(List<Long> packageIdsToValidate, HashMap<Long, Long> developerVsClientAppId) throws Exception {
        PreValidatorAction preValidatorAction = PreValidatorAction.getInstance();
        return preValidatorAction.installPreValidationAction(packageIdsToValidate, null, developerVsClientAppId);
    }

    /**
     * Two steps: collect the package ids created between the two times for the app, then add up
     * the components across those packages.
     */
    @Override
    public int getTotalNoOfComponentsBetweenGivenPackages(long devAppId, long startPackageCreationTime, long endPackageCreationTime) throws SQLException, QueryConstructionException, DataAccessException {
        List<Long> packageIdsBetweenGivenVersions = PackageUtil.getPackageIdsBetweenPackages(devAppId, startPackageCreationTime, endPackageCreationTime);
        return PackageUtil.getTotalComponentsCount(packageIdsBetweenGivenVersions);
    }

    @Override
    public int getTotalComponentsCountInGivenPackageIds(List<Long> packageIds) throws Exception {
        return PackageUtil.getTotalComponentsCount(packageIds);
    }

    /**
     * Like the version-data methods, but it reads the "Full_App_Components_Summary" entry and
     * returns the file content as is, with no row columns added.
     */
    @Override
    public HashMap getFullAppComponentsSummary(Long targetVersionId) throws Exception {
        Row appVerRow = PackageUtil.getTargetDepAppVersionRow(targetVersionId);
        HashMap<String, Object> resp = ADLMFileStorageUtil.fetchVersionFileContentFromZFS((String) appVerRow.get("ZFS_FILE_PATH"), "Full_App_Components_Summary");
        return resp;
    }

    /**
     * Passes false as the third flag, so every call through this bean uses the same fixed mode of
     * the helper.
     */
    @Override
    public JSONObject getPublishStatusResponse(String appLinkName, String environmentLinkName) throws Exception {
        return PublishStatusResponseUtil.getPublishStatusResponse(appLinkName, environmentLinkName, false);
    }

    /**
     * isAsc sets the order of the returned rows; the iterator comes from the helper as is.
     */
    @Override
    public Iterator<Row> getDeploymentAppVersionRowsByPackageCreationTimeFrame(long devAppId, long startPackageCreationTime, long endPackageCreationTime, boolean isAsc) throws DataAccessException {
        return PackageUtil.getDeploymentAppVersionRowsByPackageCreationTimeFrame(devAppId, startPackageCreationTime, endPackageCreationTime, isAsc);
    }

    /**
     * Keyed by deployment package id, with the app's version for each package as the value.
     */
    @Override
    public Map<Long, PackageUtil.Version> getDeploymentPackageIdVsAppVersion(long developerAppId) throws Exception{
        return PackageUtil.getDeploymentPackageIdVsAppVersion(developerAppId);
    }

}

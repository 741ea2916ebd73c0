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
import com.zoho.creator.environment.EnvironmentAppsDictionaryImpl;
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
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.PublishStatusResponseUtil;
import com.zoho.creator.packages.v2.util.ZipInstallationUtil;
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
 *<p> Implementation class for <code>SandboxBean</code> </p>
 */

public  class Sandbox implements Initializable , SandboxBean
{

    /**
     * <p> logger object for this class </p>
     */
    private static Logger logger = Logger.getLogger(Sandbox.class.getName());


   /**
     * @see Initializable#initialize(DataObject)
     */
    public void initialize(DataObject dataObject) throws Exception {
    }

    /**
     * @see SandboxBean#getDeploymentPackageMeta(Long)
     */
    @Override
    public DeploymentPackageMeta getDeploymentPackageMeta(Long deploymentPackageId) throws Exception {
        // This overload takes a boxed Long and reads through MetaManagerBeanImpl. A call with a
        // primitive long selects the long overload further down, which goes straight to
        // DeploymentPackageMetaImpl.
        return MetaManagerBeanImpl.getInstance().getDeploymentPackageMeta(deploymentPackageId);
    }

    /**
     * @see SandboxBean#generate(GenerationEngine, CreateVersionContext)
     */
    @Override
    public DeploymentPackageBean generate(GenerationEngine generationEngine, CreateVersionContext ipContext) throws Exception {
        return generationEngine.execute(ipContext);
    }

    /**
     * @see SandboxBean#install(InstallerEngine, InstallBatch)
     */
    @Override
    public void install(InstallerEngine installerEngine, InstallBatch installBatch) throws ADLMEngineException {
        installerEngine.execute(installBatch);
    }

    @Override
    public void deploy(Deployer deployer, CreateVersionContext ipContext) throws ADLMToolException {
        // The generator is cast to AppGenerator, so a deployer whose generator is of any other
        // type fails here with a ClassCastException before anything is logged or installed.
        DeploymentPackageBean deploymentPackageBean = ((AppGenerator) deployer.getGenerator()).execute(ipContext);

        // Mapping package Key and  package Id
        deployer.logger().mapPackage(ipContext.getPackageMeta().getPackageLogKey(),
                deploymentPackageBean.getDeploymentPackageId());

        // The installer is fed the package that was just generated, scoped to the deployer's
        // developer scope.
        PackageSource packageSource = PackageSource.getInstance(deployer.getDeveloperScope(),
                deploymentPackageBean);

        deployer.getInstaller().setPackageSource(packageSource).install();
    }

    /**
     * <p> Creates env app from scratch </p>
     *
     * @param appName app display name
     * @param sharedBy shared by name
     * @param loginUserZuid logged in user zuid
	 * @param formOption Form option ( import , existing)
	 * @param timeZone login user timezone
	 * @param layoutTypeParam Layout type id
	 * @param formTemplateID Form Template ID
	 * @param initialFormName Initial Form name
	 * @param isPublic Public or Private app
	 * @param isFromGdrive to import from Gdrive
     * @return dependent application details
     * @throws Exception
     */
    @Override
    public HashMap createEnvAppFromScratch(String appName, String sharedBy, Long loginUserZuid, String formOption,
            String timeZone, String layoutTypeParam, String formTemplateID, String initialFormName, boolean isPublic,
            boolean isFromGdrive, boolean notifyZohoOne) throws Exception
    {
        return CreateEnvAppUtil.createEnvAppFromScratch(appName, sharedBy, loginUserZuid, formOption, timeZone,
                layoutTypeParam, formTemplateID, initialFormName, isPublic, isFromGdrive, notifyZohoOne);
    }

    /**
     * <p> Creates env app from import </p>
     *
     * @param responseMap Map Containing Response
	 * @param loginUserZuid logged in user zuid
	 * @param scopeId scope id
	 * @param isDSCompatibilityAccept Is DS Compatibility Accepted
	 * @param request HTTP Servlet Request
     * @return dependent application details
     * @throws Exception
     */
    @Override
    public JSONObject createEnvAppFromImport (Map<String, Object> responseMap, Long loginUserZuid, Long scopeId, boolean isDSCompatibilityAccept, HttpServletRequest request) throws Exception
    {
        return CreateEnvAppUtil.createEnvAppFromImport(responseMap, loginUserZuid, scopeId, isDSCompatibilityAccept, request);
    }

    /**
     * <p> deletes env app </p>
     *
     * @param appLinkName application link name
     * @return boolean state of application deletion
     * @throws Exception
     */
    @Override
    public boolean deleteEnvApps(String appLinkName) throws Exception
    {
        return CreateEnvAppUtil.deleteEnvironmentApp(appLinkName);
    }

    /**
     * <p> enable environments </p>
     *
     * @param loginUserZUId logged in user zuid
     * @throws Exception
     */
    @Override
    public void enableEnvironments(Long loginUserZUId) throws Exception
    {
        // Environment creation takes the internal user id, so the zuid is resolved to that id
        // first.
        Long loginUserId = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZUId));
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        EnvironmentUtil.createEnvironmentForNewUser(persistence, loginUserId);
        UpdatePlanBean updatePlanImpl = UpdatePlanImpl.getInstance();
        // The beta feature is switched on only after the environment rows for the user exist. If
        // creation throws, the flag is not set.
        updatePlanImpl.enableBetaFeature(61, 1);
    }

    /**
     * <p> disable environments </p>
     *
     * @throws Exception
     */
    @Override
    public void disableEnvironments() throws Exception
    {
        Persistence pers = ZohoCreatorUtil.getPersistence();
        ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
        Long accId = zcaccount.getAccountId();

        // Removes every Environment row of the current account before anything else. If a later
        // step fails, the environments are already gone while apps and the beta flag may be left
        // as they were.
        DeleteQuery delQuery = new DeleteQueryImpl("Environment");
        delQuery.setCriteria(ZCCriteria.get(new Column("Environment", "ZC_ACCOUNT_ID"), accId, 0));
        pers.delete(delQuery);

        UpdatePlanBean updatePlanImpl = UpdatePlanImpl.getInstance();
        // This is the same beta feature id that enableEnvironments sets to 1. Here it is set to 0,
        // so the two methods must keep using the same id.
        updatePlanImpl.enableBetaFeature(61, 0);
        String sharedBy = zcaccount.getZohoSpaceId().toString();
        String loginZuid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid().toString();

        SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
        query.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
        // Selects applications by APP_TYPE 6 only. Each one is then deleted separately through
        // DashboardApiUtil, acting as the account's super admin and with the account's space id as
        // sharedBy.
        query.setCriteria(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 6, 0));
        DataObject dObj = DataAccess.get(query);
        Iterator<Row> rows = dObj.getRows("WebApplication");
        while(rows.hasNext())
        {
            Row row = rows.next();
            String appLinkName = (String) row.get("APPLICATION_NAME");

            // The apps are deleted one at a time. An exception from any deletion stops the loop
            // and skips the status update below, which leaves the remaining apps undeleted and the
            // locked apps still locked.
            DashboardApiUtil.deleteApp(loginZuid, sharedBy, appLinkName, true, null);
        }

        UpdateQuery statusUpdQry = new UpdateQueryImpl("WebApplication");

        // Only apps with APP_TYPE 1 whose STATUS is LOCKED are matched. Apps in any other status
        // keep it, and matching apps are set back to ENABLE once the delete loop has finished.
        statusUpdQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 1, 0)
                .and(ZCCriteria.get(new Column("WebApplication", "STATUS"), Integer.valueOf(DataModelConstants.WebApplicationStatus.LOCKED.getIntValue()), 0)));

        statusUpdQry.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.ENABLE.getIntValue());
        ZohoCreatorUtil.getPersistence().update(statusUpdQry);
    }

    /**
     * <p> add apps to the environment </p>
     *
     * @param isolatedProdAppIdsInImportOrder list of application ids in import order
     * @param loginUserZuid logged in user zuid
     * @param triggerDevCreationIfPossible trigger development creation
     * @return environment creation initiation status
     * @throws Exception
     */
    @Override
    public EnvironmentUtil.EnvCreationInitiationStatus addAppsToEnvironment(List<List<Long>> isolatedProdAppIdsInImportOrder, Long loginUserZuid, boolean triggerDevCreationIfPossible) throws Exception
    {
        return CreateEnvAppUtil.addAppsToEnvironment(isolatedProdAppIdsInImportOrder, loginUserZuid, triggerDevCreationIfPossible);
    }

    /**
     * <p> extract plain source packages </p>
     *
     * @param devScopeId developer scope id
     * @param packageIds package ids
     * @return list of loaded source
     * @throws Exception
     */
    @Override
    public List<LoadedSource> extractPlainSourcePackages(long devScopeId, List<Long> packageIds) throws Exception
    {
        List<LoadedSource> sources = new ArrayList<>();
        // A null or empty id list yields an empty list. Otherwise there is one LoadedSource per
        // id, in the order the ids were given.
        if (packageIds != null && !packageIds.isEmpty()) {

            for (Long deploymentPackageId : packageIds)
            {
                DeploymentPackageMeta depPackageMeta = MetaManagerBeanImpl.getInstance().
                        getDeploymentPackageMeta(deploymentPackageId);

                Map<Long, DeploymentAppVersion> appVersionMap = depPackageMeta.getVersionsMap();
                DeploymentPackageBean deploymentPackageBean = DeploymentPackageBean.getInstance(deploymentPackageId);
                // A LinkedHashMap keeps the app versions in the iteration order of the package
                // meta's versions map.
                LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = new LinkedHashMap<Long, AppVersionBean>();
                for (Map.Entry<Long, DeploymentAppVersion> entry : appVersionMap.entrySet())
                {
                    Long developmentApplicationId = entry.getKey();
                    DeploymentAppVersion appVersion = entry.getValue();
                    AppVersionBean appVersionBean = AppVersionBean.getInstance(deploymentPackageBean, appVersion);
                    appIdVsAppVersionBean.put(developmentApplicationId, appVersionBean);
                }
                // The complete app-id-to-version map is set on the bean before the bean is wrapped
                // in a LoadedSource.
                deploymentPackageBean.setAppIdVsApplicationVersionBean(appIdVsAppVersionBean);
                sources.add((LoadedSource) LoadedSource.getInstance(Long.valueOf(devScopeId), deploymentPackageBean));
            }
        }
        return sources;
    }


    /**
     * <p> extract plain source packages for on-premise deployment </p>
     *
     * @param devScopeId developer scope id
     * @param packageIds package ids
     * @param zipDetailsJSON zip details json object
     * @return list of Loaded source
     * @throws Exception
     */
    @Override
    public List<LoadedSource> extractPlainSourcePackagesForOnPremDeployment(long devScopeId, List<Long> packageIds, JSONObject zipDetailsJSON) throws Exception
    {
        List<LoadedSource> sources  = new ArrayList<>();
        // zipDetailsJSON is only read when packageIds has at least one id. For a null or empty id
        // list the method returns an empty list without touching it.
        if (packageIds != null && !packageIds.isEmpty())
        {
            JSONArray zipFileReadingOrder = zipDetailsJSON.getJSONArray("zipFileReadingOrder");

            // The loop runs once per entry of zipFileReadingOrder and takes the package id at the
            // same index. packageIds must therefore hold at least that many ids; with fewer,
            // packageIds.get(i) throws IndexOutOfBoundsException. Extra ids beyond the reading
            // order are ignored.
            for (int i=0; i<zipFileReadingOrder.length(); i++)
            {
                DeploymentPackageBean deploymentPackageBean = DeploymentPackageBean.getInstance(packageIds.get(i));

                // Each entry of zipFileReadingOrder is itself a JSON string, so it is parsed again
                // here to read its zipFilePath and versionNo.
                JSONObject versionZipVsNoObj=new JSONObject(zipFileReadingOrder.getString(i));
                AppVersionBean appVersionBean = AppVersionBean.getInstance(zipDetailsJSON.getString("tempFilePathForZipInstall"),
                        deploymentPackageBean, versionZipVsNoObj.getString("zipFilePath"), versionZipVsNoObj.getString("versionNo"));
                appVersionBean.setTempFilePathForZipInstall(zipDetailsJSON.getString("tempFilePathForZipInstall"));
                // Every version is registered under the single developerAppId from zipDetailsJSON.
                // For example, a reading order of three zips gives three package beans, each
                // holding one version for that same app id.
                deploymentPackageBean.addAppIdVsApplicationVersionBean(zipDetailsJSON.getLong("developerAppId"), appVersionBean);

                sources.add((LoadedSource) LoadedSource.getInstance(Long.valueOf(devScopeId), deploymentPackageBean));
            }
        }
        return sources;
    }

    /**
     * <p> get deployment package meta </p>
     *
     * @param pkgId package id
     * @return deployment package meta
     * @throws MissingMetaObjectException
     */
    @Override
    public DeploymentPackageMeta getDeploymentPackageMeta(long pkgId) throws MissingMetaObjectException
    {
        // Chosen by Java overload resolution for primitive long arguments. Passing a Long object
        // selects the other overload instead.
        return DeploymentPackageMetaImpl.getInstance(pkgId);
    }

    /**
     * <p> get deployment package meta </p>
     *
     * @param devAppId development application id
     * @param versionNo version number
     * @return deployment package meta
     * @throws DataAccessException
     * @throws MissingMetaObjectException
     */
    @Override
    public DeploymentPackageMeta getDeploymentPackageMeta(long devAppId, String versionNo) throws DataAccessException, MissingMetaObjectException
    {
        // The package id is resolved from the app id and version number first. The meta lookup
        // then runs on that id.
        return DeploymentPackageMetaImpl.getInstance(PackageUtil.getPackageIdForAppVersion(devAppId, versionNo));
    }

    /**
     * <p> get package ids between the packages </p>
     *
     * @param devAppId development application id
     * @param startPackageCreationTime start package creation time
     * @param endingPackageCreationTime end package creation time
     * @return package ids between the packages
     * @throws DataAccessException
     */
    @Override
    public List<Long> getPackageIdsBetweenPackages(long devAppId, Long startPackageCreationTime, Long endingPackageCreationTime) throws DataAccessException
    {
        return PackageUtil.getPackageIdsBetweenPackages(devAppId, startPackageCreationTime, endingPackageCreationTime);
    }

    /**
     * <p> publish to stage </p>
     *
     * @param sharedBy shared by name
     * @param packageDetails package details
     * @param mailList mail list
     * @return boolean status of publishing the version
     * @throws Exception
     */
    @Override
    public boolean publishToStage(String sharedBy, JSONObject packageDetails, Set<String> mailList) throws Exception
    {
        // The acting user and the request are taken from the current call context, not from
        // parameters. This method therefore depends on that context being set, unlike mockDeploy,
        // which receives both explicitly.
        return ADLMPublishUtil.sandboxPublish(packageDetails, sharedBy,
                CreatorIAMUtil.getCurrentUser().getZuid(), SecurityUtil.getCurrentRequest(), mailList);
    }


    /**
     * <p> publish to production </p>
     *
     * @param scopeId scope id
     * @param loginUserZuid logged in user zuid
     * @param packageIds package ids
     * @param targetEnvironment target environment
     * @param mailList mail list
     * @return boolean status of installing the package to production
     * @throws Exception
     */
    @Override
    public boolean publishToProduction(Long scopeId, Long loginUserZuid, List<Long> packageIds,
            Environment targetEnvironment, Set<String> mailList) throws Exception
    {
        // The request is taken from the current call context, while the user is given as
        // loginUserZuid.
        return ADLMPublishUtil.sandboxInstall(packageIds, targetEnvironment, scopeId,
                loginUserZuid, SecurityUtil.getCurrentRequest(), mailList);
    }

    /**
     * <p> schedule a publish to production for later </p>
     *
     * @param scopeId scope id
     * @param loginUserZuid logged in user zuid
     * @param packageIds list of packages
     * @param targetEnvironment target environment
     * @param selectPackagesListCode select packages list code
     * @param mailList mail list
     * @param scheduledTime scheduled time
     * @param timezone time zone
     * @throws Exception
     */
    @Override
    public void schedulePublishToProductionForLater(Long scopeId, Long loginUserZuid,
            List<Long> packageIds, Environment targetEnvironment, String selectPackagesListCode,
            Set<String> mailList, String scheduledTime, String timezone) throws Exception
    {
        // The schedule time is given as a string together with a separate timezone; both are
        // passed on unchanged.
        ADLMPublishUtil.sandboxScheduleInstall(packageIds, targetEnvironment, scopeId,
                loginUserZuid, SecurityUtil.getCurrentRequest(), scheduledTime, timezone,
                selectPackagesListCode, mailList);
    }


    /**
     * <p> delete scheduled version publish </p>
     *
     * @param scheduleJobId schedule job id
     * @param targetEnvironment target environment
     * @param packageIds list of package ids
     * @throws Exception
     */
    @Override
    public void deletePublishToProductionScheduledForLater(long scheduleJobId, Environment targetEnvironment,
            List<Long> packageIds) throws Exception
    {
        ADLMPublishUtil.deleteInstallSchedule(scheduleJobId, targetEnvironment, packageIds);
    }

    /**
     * <p> remove apps from environment </p>
     *
     * @param envToBeRetained_vs_appIdsToBeRemoved
     * @param envAppsDictionary environment apps dictionary
     * @return Environment Removed Details
     * @throws Exception
     */
    @Override
    public CreateEnvAppUtil.EnvRemovedAppDetails removeAppsFromEnvironment_DB(Map<String, Set<Long>> envToBeRetained_vs_appIdsToBeRemoved, EnvironmentAppsDictionaryImpl envAppsDictionary) throws Exception {
        return CreateEnvAppUtil.removeAppsFromEnvironment_DB(envToBeRetained_vs_appIdsToBeRemoved, envAppsDictionary);
    }

    /**
     * <p> update final notify schedule </p>
     *
     * @param failureScheduleInput failure schedule input
     * @param filePath file path
     */
    @Override
    public void updateFinalNotifySchedule(Map<String,Object> failureScheduleInput, String filePath) {
        CreateEnvAppUtil.updateFinalNotifySchedule(failureScheduleInput, filePath);
    }

    /**
     * <p> mock deploy </p>
     *
     * @param packageDetails package details
     * @param sharedBy shared by name
     * @param loginUserZuid logged in user zuid
     * @param request http servlet request
     * @param mailList mail list
     * @throws Exception
     */
    @Override
    public void mockDeploy(JSONObject packageDetails, String sharedBy, Long loginUserZuid, HttpServletRequest request, Set<String> mailList) throws Exception
    {
        try {
            ADLMPublishUtil.sandboxPublish(packageDetails, sharedBy, loginUserZuid, request, mailList);
        }catch (Exception e){
            logger.log(Level.SEVERE,"MOCK PUBLISH COMPLETED WITH ERROR",e);
            throw e;
        }
        logger.log(Level.SEVERE,"MOCK PUBLISH COMPLETED SUCCESSFULLY");
        // Callers never see a normal return from this method. A successful mock publish still ends
        // by throwing a RuntimeException with the message "Mock Publish Success", so callers must
        // tell success from failure by that message, not by whether an exception was thrown.
        throw new RuntimeException("Mock Publish Success");
    }

    /**
     * <p> load file </p>
     *
     * @param filePath file path
     * @return input stream of file
     * @throws Exception
     */
    @Override
    public InputStream loadFile(String filePath) throws Exception
    {
        return PackageUtil.readFileFromZFS(filePath);
    }

    /**
     * <p> get deployment application version data </p>
     *
     * @param prodAppLinkName production application link name
     * @param targetEnvId target environment id
     * @return deployment application version data
     * @throws Exception
     */
    @Override
    public HashMap getDepAppVerData(String prodAppLinkName, Long targetEnvId) throws Exception
    {
        // Uses the latest version row of the app in the target environment, not a specific
        // version.
        Row appVerRow = PackageUtil.getTargetEnvLatestVersionRow(prodAppLinkName, targetEnvId);
        // Reads the "Full_App_DS.zip" entry of that version's stored file. The keys added below
        // replace any entries with the same names in the returned map.
        HashMap<String, Object> resp = ADLMFileStorageUtil.fetchVersionFileContentFromZFS((String) appVerRow.get("ZFS_FILE_PATH"), "Full_App_DS.zip");
        resp.put("pckgId", (Long) appVerRow.get("DEPLOYMENT_PACKAGE_ID"));
        resp.put("devAppId", (Long) appVerRow.get("APPLICATION_ID"));
        resp.put("versionNo", (String) appVerRow.get("VERSION_NO"));
        ZCApplication prodApp = MetaManagerBeanImpl.getInstance().getApplication(prodAppLinkName);
        // The display name is read from the application found by the link name passed in, yet it
        // is stored under the devAppDisplayName key.
        resp.put("devAppDisplayName", prodApp.getApplicationDisplayName());
        return resp;
    }

    /**
     * <p> get deployment application version data for the given version id </p>
     *
     * @param appLinkName application link name
     * @param targetDepAppVerId deployment application version id
     * @return deployment application version data
     * @throws Exception
     */
    @Override
    public HashMap getDepAppVerDataFromVersionId(String appLinkName, Long targetDepAppVerId) throws Exception
    {
        // The version is chosen by its deployment app version id rather than by the latest version
        // in an environment.
        Row appVerRow = PackageUtil.getTargetDepAppVersionRow(targetDepAppVerId);
        HashMap<String, Object> resp = ADLMFileStorageUtil.fetchVersionFileContentFromZFS((String) appVerRow.get("ZFS_FILE_PATH"), "Full_App_DS.zip");
        // Unlike getDepAppVerData, the row values are stored without casts, so their runtime types
        // are whatever the row holds.
        resp.put("pckgId", appVerRow.get("DEPLOYMENT_PACKAGE_ID"));
        resp.put("devAppId", appVerRow.get("APPLICATION_ID"));
        resp.put("versionNo", appVerRow.get("VERSION_NO"));
        ZCApplication prodApp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        resp.put("devAppDisplayName", prodApp.getApplicationDisplayName());
        return resp;
    }

    /**
     * <p> get package id for the application version </p>
     *
     * @param appId application id
     * @param version version number
     * @return package id
     * @throws DataAccessException
     */
    @Override
    public long getPackageIdForAppVersion(long appId, String version) throws DataAccessException
    {
        return PackageUtil.getPackageIdForAppVersion(appId, version);
    }

    /**
     * <p> get deployment application version id by app version </p>
     *
     * @param appId application id
     * @param versionNo version number
     * @return deployment application version id
     * @throws DataAccessException
     */
    @Override
    public long getDeploymentAppVersionIdByAppVersion(long appId, String versionNo) throws DataAccessException
    {
        return PackageUtil.getDeploymentAppVersionIdByAppVersion(appId, versionNo);
    }

    /**
     * <p> get deployment package status </p>
     *
     * @param devAppId development application id
     * @param deploymentAppVersionId deployment application version id
     * @return deployment package status
     * @throws DataAccessException
     */
    @Override
    public int getDeploymentPackageStatusForAppVersionId(long devAppId, long deploymentAppVersionId) throws DataAccessException
    {
        return PackageUtil.getDeploymentPackageStatusForAppVersionId(devAppId, deploymentAppVersionId);
    }

    /**
     * <p> persist error info for sandbox publishing </p>
     *
     * @param creatorFileAPI creator file api
     * @param publishErrorInfo error object
     * @param filePath file path
     * @throws Exception
     */
    @Override
    public void persistErrorInfo(CreatorFileAPI creatorFileAPI, JSONObject publishErrorInfo, String filePath) throws Exception
    {
        ADLMLogUtil.persistPublishInfo(creatorFileAPI, publishErrorInfo, filePath);
    }


    /**
     * <p> update schedule status </p>
     *
     * @param zcSystemSchedule creator system schedule
     * @throws Exception
     */
    @Override
    public void updateAppScheduleStatus(SystemScheduler zcSystemSchedule) throws Exception
    {
        zcSystemSchedule.updateAppScheduleStatus();
    }

    /**
     * <p> start OnPrem Installation using ZIP file </p>
     *
     * @param  tempFileId temporary file id
     * @throws Exception
     */
    @Override
    public Long startOnPremInstallation(String tempFileId) throws Exception
    {
        // Installation from a temporary zip file always runs in HYBRID_DEPLOYMENT mode here.
        return ZipInstallationUtil.startZipInstallation(tempFileId, ZipInstallationUtil.ZipInstallationMode.HYBRID_DEPLOYMENT);
    }

    /**
     * <p> calling wrapper for population </p>
     *
     * @param  populationWrapper population wrapper
     * @throws Exception
     */
    @Override
    public void  populationWrapper(CPHAPIReqWrapper populationWrapper) throws Exception
    {
        populationWrapper.initateProcess();
    }

    /**
     * <p> calling wrapper for AI request </p>
     *
     * @param  aiWrapper AI request wrapper
     * @throws Exception
     */
    @Override
    public void  aIWrapper(AIReqWrapper aiWrapper) throws Exception
    {
        aiWrapper.initateProcess();
    }

    /**
     * <p>Fetching Application Version Row from PackageUtil</p>
     *
     * @param deploymentAppVersionId Deployment App Version ID
     * @throws Exception When exception occurs
     */
    @Override
    public Row getDepAppVerRow(Long deploymentAppVersionId) throws Exception
    {
        return PackageUtil.getTargetDepAppVersionRow(deploymentAppVersionId);
    }

    /**
     * <p>Pre-Validation for publishing apps to production</p>
     *
     * @param packageIdsToValidate Package IDs to pre-validate
     * @param developerVsClientAppId Developer App ID Vs Client App ID Map
     * @throws Exception When exception occurs
     */
    @Override
    public Map<Long, PreValidateMeta> performNewDevZonePrevalidation(List<Long> packageIdsToValidate, HashMap<Long, Long> developerVsClientAppId) throws Exception
    {
        PreValidatorAction preValidatorAction = PreValidatorAction.getInstance();
        // The second argument is always passed as null here. Only the package ids and the
        // developer-to-client app id map vary.
        return preValidatorAction.installPreValidationAction(packageIdsToValidate, null, developerVsClientAppId);
    }

    /**
     * <p> Get the total no of components in the packages created between the given creation times </p>
     *
     * @param devAppId development application id
     * @param startPackageCreationTime start package creation time
     * @param endPackageCreationTime endPackageCreationTime
     * @return total no of components between given packages
     * @throws SQLException
     * @throws QueryConstructionException
     * @throws DataAccessException
     */
    @Override
    public int  getTotalNoOfComponentsBetweenGivenPackages(long devAppId, long startPackageCreationTime, long endPackageCreationTime)
            throws SQLException, QueryConstructionException, DataAccessException
    {
        // This is a two-step count: the packages created within the time range for the app are
        // looked up first, and their components are then totalled.
        List<Long> packageIdsBetweenGivenVersions = PackageUtil.getPackageIdsBetweenPackages(devAppId, startPackageCreationTime, endPackageCreationTime);
        return PackageUtil.getTotalComponentsCount(packageIdsBetweenGivenVersions);
    }

    /**
     * <p> Get the total count of components  between the versions </p>
     *
     * @param packageIds package ids
     * @return total count of components  between the specified package ids
     * @throws Exception
     */
    @Override
    public int getTotalComponentsCountInGivenPackageIds(List<Long> packageIds) throws Exception {
        return PackageUtil.getTotalComponentsCount(packageIds);
    }

    /**
     * <p> Getting Full App Version Components Summary for given DevAppVersionId </p>
     *
     * @param targetVersionId targetVersionId
     * @return HashMap of Components Summary
     * @throws Exception When Exception Occurs
     */
    @Override
    public HashMap getFullAppComponentsSummary(Long targetVersionId) throws Exception
    {
        Row appVerRow = PackageUtil.getTargetDepAppVersionRow(targetVersionId);
        // Returns the "Full_App_Components_Summary" entry of the version's stored file instead of
        // the full data-source zip.
        return ADLMFileStorageUtil.fetchVersionFileContentFromZFS((String) appVerRow.get("ZFS_FILE_PATH"), "Full_App_Components_Summary");
    }

    /**
     * <p> get publish status report response </p>
     *
     * @param appLinkName application link name
     * @param environmentLinkName environment link name
     * @return publish status report response
     * @throws Exception
     */
    @Override
    public JSONObject getPublishStatusResponse(String appLinkName, String environmentLinkName) throws Exception
    {
        // The third argument is always false from this entry point.
        return PublishStatusResponseUtil.getPublishStatusResponse(appLinkName,environmentLinkName,false);
    }

    /**
     * <p>Get Deployment App Version Rows by PackageCreationTime Time Frame</p>
     *
     * @param devAppId Development App ID
     * @param startPackageCreationTime Given Package CreationTime
     * @param endPackageCreationTime Next -> Given Package CreationTime
     * @param isAsc Is in Ascending Order
     * @return Iterator Of Deployment App Version Rows
     * @throws DataAccessException When Exception Occurs
     */
    @Override
    public Iterator<Row> getDeploymentAppVersionRowsByPackageCreationTimeFrame(long devAppId, long startPackageCreationTime, long endPackageCreationTime, boolean isAsc) throws DataAccessException
    {
        // Rows come back in ascending order when isAsc is true and in descending order otherwise.
        return PackageUtil.getDeploymentAppVersionRowsByPackageCreationTimeFrame(devAppId, startPackageCreationTime, endPackageCreationTime, isAsc);
    }

    /**
     * <p> get deployment package id and application version details map </p>
     *
     * @param developerAppId development application id
     * @return deployment package version details
     * @throws Exception
     */
    @Override
    public Map<Long, PackageUtil.Version> getDeploymentPackageIdVsAppVersion(long developerAppId) throws Exception
    {
        return PackageUtil.getDeploymentPackageIdVsAppVersion(developerAppId);
    }

}

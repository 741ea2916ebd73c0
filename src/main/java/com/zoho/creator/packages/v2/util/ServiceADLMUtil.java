/*
 * Installs developer-published applications into a client account, then records and maintains the
 * installs. Direct imports fetch version data from the developer's SandboxBean, load it into a
 * WorkflowBean and run a ZIP data-source import. The scheduled path compares the client's
 * installed version with a target version, collects the package ids between them, sends an initial
 * notification and registers a system-scheduler task carrying those ids. Install records are
 * written either as application properties or as Installed_Package and Installed_Application rows,
 * and the post-process helpers turn a version number into a deployment app version id before
 * updating share, marketplace or solution data.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.customapp.util.PrivateShareDAOUtil;
import com.zoho.creator.customapps.marketplace.util.AppMappingUtil;
import com.zoho.creator.deluge.ds.api.restore.DSImportAPI;
import com.zoho.creator.deluge.ds.api.restore.DSImportAPI.DSFileType;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.EnvironmentUtil.EnvironmentType;
import com.zoho.creator.edit.util.EnvironmentUtil.InstallationSource;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.environment.metaobject.DeploymentAppVersion;
import com.zoho.creator.environment.metaobject.DeploymentPackageMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.ADLMPackageData;
import com.zoho.creator.packages.v2.Logging.ADLMPackagesGridInput;
import com.zoho.creator.packages.v2.Logging.LogDBNotifier;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.installation.Installer.InstallMode;
import com.zoho.creator.packages.v2.installation.PackageSource;
import com.zoho.creator.packages.v2.installation.TargetClientAccount;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.solution.util.SolutionClientsUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceADLMUtil {

    /**
     * Used only to log the failure in addInstalledAppDBEntries before it is rethrown.
     */
    private static final Logger LOGGER = Logger.getLogger(ServiceADLMUtil.class.getName());

    /**
     * The source is fixed to CUSTOM_SOLUTION, which is one of the three sources that
     * importDSForClient marks as managed for non-gallery developers.
     */
    public static void importCustomSolutionForClientFromDepAppVerId(Long clientScopeId, Long devScopeId, String prodAppLinkName, Long targetDepAppVersionId, Long loginUserZUID) throws Exception {
        importDSForClientFromVersionId(clientScopeId, devScopeId, prodAppLinkName, loginUserZUID, InstallationSource.CUSTOM_SOLUTION, targetDepAppVersionId);
    }

    /**
     * The caller picks the source. Only PRIVATE_SHARE_APP, MARKETPLACE and CUSTOM_SOLUTION lead to
     * managed-app marking after the import.
     */
    public static void importCustomApplicationForClientFromDepAppVerId(Long clientScopeId, Long devScopeId, String prodAppLinkName, Long targetDepAppVersionId, Long loginUserZUID, InstallationSource installationSource) throws Exception {
        importDSForClientFromVersionId(clientScopeId, devScopeId, prodAppLinkName, loginUserZUID, installationSource, targetDepAppVersionId);
    }

    /**
     * Looks up version data by target environment id rather than by version id, and always imports
     * as PRIVATE_SHARE_APP.
     */
    @Deprecated
    public static void importCustomApplicationForClient(Long clientScopeId, Long devScopeId, String prodAppLinkName, long targetEnvId, Long loginUserZUID) throws Exception {
        importDSForClientFromEnvId(clientScopeId, devScopeId, prodAppLinkName, loginUserZUID, InstallationSource.PRIVATE_SHARE_APP, targetEnvId);
    }

    private static void importDSForClientFromVersionId(Long clientScopeId, Long devScopeId, String prodAppLinkName, Long loginUserZUID, EnvironmentUtil.InstallationSource installationSource, Long targetDepAppVersionId) throws Exception {
        // The bean is looked up under the developer scope, so the version data comes from the
        // developer side, while the import is owned by clientScopeId.
        SandboxBean sdxBean = (SandboxBean) BeanUtil.lookup("SandboxBean", devScopeId.toString());
        HashMap resp = sdxBean.getDepAppVerDataFromVersionId(prodAppLinkName, targetDepAppVersionId);
        importDSForClient(clientScopeId, devScopeId, prodAppLinkName, loginUserZUID, installationSource, resp);
    }

    private static void importDSForClientFromEnvId(Long clientScopeId, Long devScopeId, String prodAppLinkName, Long loginUserZUID, EnvironmentUtil.InstallationSource installationSource, Long targetEnvId) throws Exception {
        SandboxBean sdxBean = (SandboxBean) BeanUtil.lookup("SandboxBean", devScopeId.toString());
        HashMap resp = sdxBean.getDepAppVerData(prodAppLinkName, targetEnvId);
        importDSForClient(clientScopeId, devScopeId, prodAppLinkName, loginUserZUID, installationSource, resp);
    }

    /**
     * resp must hold "Full_App_DS.zip" as bytes, plus "devAppDisplayName", "pckgId", "versionNo"
     * and "devAppId". The casts below throw ClassCastException when a value has another type.
     */
    private static void importDSForClient(Long clientScopeId, Long devScopeId, String prodAppLinkName, Long loginUserZUID, EnvironmentUtil.InstallationSource installationSource, HashMap resp) throws Exception {
        byte[] fullAppDs = (byte[]) resp.get("Full_App_DS.zip");
        WorkflowBean wfBean = new WorkflowBean();
        wfBean.setLoginZUID(loginUserZUID);
        wfBean.setOwnerZUID(clientScopeId);
        wfBean.setDsCompatiblityFlag(true);
        wfBean.setFromAppImportDs(true);
        wfBean.setAutoLinkNameRequired(true);
        wfBean.setAppLinkNameFromDeveloper(prodAppLinkName);
        wfBean.setAppNameFromDeveloper((String) resp.get("devAppDisplayName"));
        wfBean.setNewWorkflow();
        wfBean.setManagedApp(true);
        // The developer scope, package id, version number, developer app id and installation
        // source all travel on the bean into the import.
        wfBean.setDevScopeId(devScopeId);
        wfBean.setDeveloperPackageId((Long) resp.get("pckgId"));
        wfBean.setVersionNo((String) resp.get("versionNo"));
        wfBean.setDevAppId((Long) resp.get("devAppId"));
        wfBean.setInstallationSource(installationSource);
        // The import runs before the marking below, because that step looks the new application up
        // by prodAppLinkName.
        DSImportAPI<byte[]> api = DSImportAPI.getInstance(DSFileType.ZIP_FILE, wfBean);
        api.execute(fullAppDs);
        if(installationSource.equals(InstallationSource.PRIVATE_SHARE_APP) || installationSource.equals(InstallationSource.MARKETPLACE) || installationSource.equals(InstallationSource.CUSTOM_SOLUTION)){
    		// Gallery developer accounts skip managed-app marking even for the three marked
    		// sources.
    		if(!DeveloperUtil.isGalleryAppAccount(String.valueOf(devScopeId))){
    			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(prodAppLinkName);
    	        com.zoho.creator.packages.util.PackageUtil.markManagedApp(zcApp);
		    }
    	}
    }

    /**
     * A lighter import than importDSForClient. It sets no managed flag, developer ids, auto link
     * name or installation source, takes the display name from the caller, and does no managed-app
     * marking.
     */
    public static void importFullAppDS(Long targetScopeId, String productionAppLinkName, String appName, Long loginUserZuid, HashMap resp) throws Exception{
        byte[] fullAppDs = (byte[])resp.get("Full_App_DS.zip");
        WorkflowBean wfBean = new WorkflowBean();
        wfBean.setLoginZUID(loginUserZuid);
        wfBean.setOwnerZUID(targetScopeId);
        wfBean.setDsCompatiblityFlag(true);
        wfBean.setFromAppImportDs(true);
        wfBean.setAppLinkNameFromDeveloper(productionAppLinkName);
        wfBean.setAppNameFromDeveloper(appName);
        wfBean.setNewWorkflow();
        DSImportAPI<byte[]> api = DSImportAPI.getInstance(DSFileType.ZIP_FILE, wfBean);
        api.execute(fullAppDs);
    }

    /**
     * An ADLMToolException from the installer chain is reported to adlmLogger and not rethrown, so
     * callers see no failure. Other unchecked exceptions still propagate.
     */
    public static void initiateInstall(Long devScopeID, TargetClientAccount targetClientAccount, List<Long> pkgIdsList, Long loginUserZuid, ADLMLogger adlmLogger) {
        PackageSource packageSource = PackageSource.getInstance(devScopeID, pkgIdsList);
        try {
            ADLMToolsFactory.getInstaller(InstallMode.SERVICEINSTALLER)
                    .setTargetHost(targetClientAccount)
                    .setPackageSource(packageSource)
                    .setLoginUserZuId(loginUserZuid)
                    .setLogger(adlmLogger)
                    .install();
        } catch( ADLMToolException exception ) {
            // The failure ends up only in the ADLM log, so this method returns normally after it.
            adlmLogger.logFailure(exception);
        }
    }

    /**
     * The older three-argument form: the client's production environment is the target.
     */
    public static Long scheduleServiceInstallTask(long devAppId, String targetVersionNo, long executionTime) throws Exception {
        return scheduleServiceInstallTask(devAppId, targetVersionNo, executionTime, EnvironmentType.PRODUCTION);
    }

    /**
     * Runs in the client's context: the client space comes from the current AppCreatorUtil
     * context, and the developer scope is derived from devAppId. Returns the id produced by the
     * scheduler, or throws IllegalArgumentException when the client is not strictly below the
     * target version.
     */
    public static Long scheduleServiceInstallTask(long devAppId, String targetVersionNo, long executionTime, EnvironmentType targetEnv) throws Exception {

        String clientSpaceIdStr = String.valueOf(AppCreatorUtil.getZohoSpaceId());
        String devSpaceIdStr = String.valueOf(PackageUtil.getDeveloperScopeId(devAppId));

        SandboxBean devSandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanST", devSpaceIdStr);

        // Get target client's build using the target environment to find the installed
        // deployment package
        Environment targetEnvironment = targetEnv.equals(EnvironmentType.PRODUCTION)
                ? MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment()
                : MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment();
        // Any target other than PRODUCTION resolves to the deployable environment. The package
        // installed there defines the client's current version.
        DeploymentPackageMeta clientPackage = devSandboxBean
                .getDeploymentPackageMeta(PackageUtil.getInstalledDeploymentPackageId(devAppId, targetEnvironment));
        // Both version strings are wrapped in DeploymentAppVersion.Version so they are compared as
        // versions and not as text.
        DeploymentAppVersion.Version clientVersion = new DeploymentAppVersion.Version(clientPackage.getVersion(devAppId).getVersion());

        // Get target build of the target version number
        DeploymentPackageMeta targetPackage = devSandboxBean.getDeploymentPackageMeta(devAppId, targetVersionNo);
        DeploymentAppVersion.Version targetVersion = new DeploymentAppVersion.Version(targetPackage.getVersion(devAppId).getVersion());
        
        // Verify if client version is lesser than target version
        if (clientVersion.isHigherThan(targetVersion)) {
            // Only a client strictly below the target gets past these checks. A downgrade or a
            // repeat of the same version throws before any notification is sent or any task is
            // scheduled.
            throw new IllegalArgumentException(MessageFormat.format("Client ({0}) has a version ({1}) higher than the target version ({2})",
                    clientSpaceIdStr, clientVersion, targetVersion));
        } else if (clientVersion.equals(targetVersion)) {
            throw new IllegalArgumentException(MessageFormat.format("Client ({0}) already has the target version ({1})",
                    clientSpaceIdStr, targetVersion));
        }

        // Creating a list of ids to be installed
        List<Long> packageIdsToBeInstalled = devSandboxBean.getPackageIdsBetweenPackages(devAppId,
                clientPackage.getCreatedTime(), targetPackage.getCreatedTime());
        // The notification lists every package in the range and goes out before the task is
        // created.
        sendInitialNotification(devSpaceIdStr, packageIdsToBeInstalled, targetEnv);
        
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        // The scheduled task receives its context only through these named inputs. The developer
        // scope and the login user are captured now, at scheduling time.
        zcSystemSchedule.addScheduleInput("SHAREDBY", "STRING", devSpaceIdStr);
        zcSystemSchedule.addScheduleInput("LOGINUSERZUID", "LONG", AppCreatorUtil.getLoginUserZuid());
        zcSystemSchedule.addScheduleInput("TARGET_ENV", "STRING", String.valueOf(targetEnv.getValue()));
        // Each package id gets its own indexed input in list order. For example, ids [11, 12, 13]
        // become PKG_0=11, PKG_1=12 and PKG_2=13.
        for (int i = 0; i < packageIdsToBeInstalled.size(); i++) {
            String pkgVarName = "PKG_" + i;
            zcSystemSchedule.addScheduleInput(pkgVarName, "LONG", String.valueOf(packageIdsToBeInstalled.get(i)));
        }
        zcSystemSchedule.setTxnTimeOut(1800);
        // executionTime is passed straight to the scheduler, which runs ServiceInstallTask with
        // the inputs gathered above.
        return zcSystemSchedule.create("ServiceInstallTask", "com.zoho.creator.task.ServiceInstallTask", executionTime);
    }

    private static void sendInitialNotification(String devScopeIDString, List<Long> packageIdsToBeInstalled, EnvironmentType targetEnv) throws Exception {
        // The target is the current client space paired with the developer scope and the target
        // environment, matching what the scheduled install receives.
        TargetClientAccount targetClientAccount = TargetClientAccount.getInstance(AppCreatorUtil.getZohoSpaceId().longValue(), Long.parseLong(devScopeIDString), targetEnv);
        ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getInstance();
        // One grid entry is built per package id, so the notification shows each package that will
        // be installed.
        gridConfig.add(ADLMPackageData.getInstancesList(packageIdsToBeInstalled, targetClientAccount));
        String loginUserZuidStr = AppCreatorUtil.getLoginUserZuid();
        // The notifier needs the internal user id, so the login ZUID string is converted through
        // getCurrentUserId.
        Long loginUserId = AppCreatorUtil.getCurrentUserId(Long.valueOf(loginUserZuidStr));
        ADLMLogNotifierConfig adlmConfig = ADLMLogNotifierConfig.getInstance(devScopeIDString, loginUserId, new ArrayList() , loginUserZuidStr);
        LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
                                    .setTargetHost(targetClientAccount)
                                    .setGridConfig(gridConfig)
                                    .setNotifierConfig(adlmConfig)
                                    .setOperation(LoggingEngine.Operation.SERVICE_PUBLISH)
                                    .initialize();
		loggerTool.getLogEngineConsole().sendInitialNotification();
    }

    /**
     * Fills in the wider overload from the bean. The install time is taken now, and the installed
     * app id is resolved from the developer-supplied link name.
     */
    public static void addInstalledAppDBEntries(DelugeAppBean appBean) throws Exception {
        Long installedAppId = AppCreatorUtil.getAppId(appBean.getAppLinkNameFromDeveloper(), true);
        Long installedDateTime = System.currentTimeMillis();
        Long loginUserID = AppCreatorUtil.getCurrentUserId(appBean.getLoginZUID());
        addInstalledAppDBEntries(appBean.getDevScopeId(), installedAppId, appBean.getDeveloperPackageId(), appBean.getVersionNo(), appBean.getDevAppId(), appBean.getInstallationSource(), installedDateTime, loginUserID);
    }

    /**
     * Writes one of two record shapes depending on the developer account type. Every row goes
     * through a single persistence.add call. Any exception is logged at SEVERE and rethrown
     * unchanged.
     */
    public static void addInstalledAppDBEntries(Long devScopeId, Long installedAppId, Long devPkgID, String versionNo,
            Long developerAppId, InstallationSource installationSource, Long installedDateTime, Long loginUserId) throws Exception {
        try {
            DataObject dataObject = DataAccess.constructDataObject();
            // Uses the current transaction's persistence, so these rows commit or roll back with
            // the caller's work.
            Persistence persistence = LogDBNotifier.PersistenceContext.CURRENT_TRANSACTION.getPersistence();
            if (DeveloperUtil.isGalleryAppAccount(String.valueOf(devScopeId))) {
                // Application property ids for the source scope id, source app id and source version no
                Map<Integer, String> appPropVsValues = Map.of(4000,
                        String.valueOf(devScopeId),
                        4001,
                        String.valueOf(developerAppId),
                        4002,
                        String.valueOf(versionNo));
                // Produces exactly three property rows for the installed app, one per entry.
                for (Map.Entry<Integer, String> entry : appPropVsValues.entrySet()) {
                    Row appPropRow = ApplicationProperties.createAppPropertyRow(installedAppId, entry.getKey(),
                            entry.getValue());
                    dataObject.addRow(appPropRow);
                }
            } else {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                EnvironmentsMeta envMeta = mmb.getEnvironments();
                // The environment column always records the production environment, whatever
                // environment the install targeted.
                Long environmentID = envMeta.getProductionEnvironment().getEnvironmnetID();
                Row deployedPackageRow = new Row("Installed_Package");
                deployedPackageRow.set("ENVIRONMENT_ID", environmentID);
                deployedPackageRow.set("DEPLOYMENT_PACKAGE_ID", devPkgID);
                deployedPackageRow.set("DEVELOPER_SCOPE", devScopeId);
                deployedPackageRow.set("CREATED_DATETIME", installedDateTime);
                deployedPackageRow.set("CREATED_BY", loginUserId);
                dataObject.addRow(deployedPackageRow);
                Row insAppRow = new Row("Installed_Application");
                insAppRow.set("APPLICATION_ID", installedAppId);
                insAppRow.set("DEVELOPER_APPLICATION_ID", developerAppId);
                insAppRow.set("VERSION_NO", versionNo);
                // The package id is read from the unsaved package row, so both rows are added
                // together in one DataObject and linked there.
                insAppRow.set("INSTALLED_PACKAGE_ID", deployedPackageRow.get("INSTALLED_PACKAGE_ID"));
                // Stored as its integer code. isC6ManagedApp and isInstalledCustomApplication
                // compare PackageUtil.getInstallationSource against these same codes.
                insAppRow.set("INSTALLATION_SOURCE", installationSource.getIntVal());
                insAppRow.set("INSTALLED_DATETIME", installedDateTime);
                insAppRow.set("INSTALLED_BY", loginUserId);
                dataObject.addRow(insAppRow);
            }
            persistence.add(dataObject);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while adding Installed App Entries", e);
            throw e;
        }
    }

    /**
     * True for PRIVATE_SHARE_APP, MARKETPLACE or CUSTOM_SOLUTION. A null source fails every
     * Objects.equals check and yields false.
     */
    public static boolean isC6ManagedApp(long appId) throws DataAccessException {
        Integer installationSource = PackageUtil.getInstallationSource(appId);
        return Objects.equals(installationSource, InstallationSource.PRIVATE_SHARE_APP.getIntVal())
                || Objects.equals(installationSource, InstallationSource.MARKETPLACE.getIntVal())
                || Objects.equals(installationSource, InstallationSource.CUSTOM_SOLUTION.getIntVal());
    }

    /**
     * Narrower than isC6ManagedApp: CUSTOM_SOLUTION installs return false here.
     */
    public static boolean isInstalledCustomApplication(long appId) throws Exception {
        Integer installationSource = PackageUtil.getInstallationSource(appId);
        return Objects.equals(installationSource, InstallationSource.PRIVATE_SHARE_APP.getIntVal())
        || Objects.equals(installationSource, InstallationSource.MARKETPLACE.getIntVal());
    }

    /**
     * Acts only on private-share apps whose active version count exceeds the plan limit. It picks
     * a cutoff package by creation time and hands that time to PackageUtil, which marks the older
     * active packages as deprecated.
     */
    public static void handleDeploymentPackagesDeprecation(long devAppId) throws Exception {
        if(PrivateShareDAOUtil.isPrivateShareApp(devAppId)){

            int activeC6VersionCount = PackageUtil.getTotalActiveDeploymentAppVersionsCount(devAppId, false);
            int maxActiveVersion = (int)ZCPlanMeta.getInstance().getMaxLimit(Limit.PRIVATE_SHARE_ACTIVE_VERSIONS);
            // Check if app has more active versions than allowed
            if(activeC6VersionCount > maxActiveVersion){
                // The query selects every deployment package of the app through its app-version
                // join. It is not limited to active packages.
                SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_Package"));
                selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
                selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));
                selectQuery.addJoin(Deployment_App_Version.getDeploymentPackageIdJoin(2));
                selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0));
                // Orders the packages newest first, so the offset below counts back from the
                // latest package.
                selectQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), false));
                // Fetches a one-row window starting at maxActiveVersion in that order. For
                // example, with a limit of 3, the row is taken just past the newest three.
                selectQuery.setRange(new Range(maxActiveVersion, 1));
                Row deploymentPackageRow = DataAccess.get(selectQuery).getRow("Deployment_Package");
                // A null row means the app has too few packages to reach the offset, and nothing
                // is deprecated.
                if(deploymentPackageRow != null){
                    long createdTime = (long)deploymentPackageRow.getLong("CREATED_DATETIME");
                    PackageUtil.markActiveDeploymentPackagesAsDeprecated(devAppId, createdTime, false);
                }
            }
        }
    }

    /**
     * Converts the version number into a deployment app version id using the developer's
     * SandboxBean, then passes the success flag on to the private share bean under a _REQUIRES
     * transaction.
     */
    public static void handlePrivateShareAppDeploymentPostProcess(long developerSpaceId, long deploymentSpaceId, long devAppId, String deploymentVersionNo, boolean isDeploymentSuccess) throws Exception {
        SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanST", String.valueOf(developerSpaceId));
        long deploymentAppVersionId = sandboxBean.getDeploymentAppVersionIdByAppVersion(devAppId, deploymentVersionNo);
        DevZonePersistenceUtil.getPrivateShareBean(developerSpaceId, TransactionType._REQUIRES).handlePrivateShareAppDeploymentPostProcess(deploymentSpaceId, devAppId, deploymentAppVersionId, isDeploymentSuccess, false);
    }

    /**
     * Resolves the version id the same way, then points the marketplace mapping for installedAppId
     * at that version.
     */
    public static void handleMarketPlaceAppDeploymentSuccessPostProcess(Long developerSpaceId, long devAppId,long installedAppId, String deploymentVersionNo) throws Exception {
        SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanST", String.valueOf(developerSpaceId));
        long deploymentAppVersionId = sandboxBean.getDeploymentAppVersionIdByAppVersion(devAppId, deploymentVersionNo);
        AppMappingUtil.updateVersionMapping(String.valueOf(developerSpaceId), devAppId, deploymentAppVersionId, installedAppId);
    }

    /**
     * Resolves the version id the same way. The client space passed to the solution sync comes
     * from the current AppCreatorUtil context.
     */
    public static void postProcessCustomSolutionDeployment(Long developerSpaceId, long deploymentSpaceId, Long devAppId,String deploymentVersionNo) throws Exception {
        SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanST", String.valueOf(developerSpaceId));
        long deploymentAppVersionId = sandboxBean.getDeploymentAppVersionIdByAppVersion(devAppId, deploymentVersionNo);
        SolutionClientsUtil.syncSuccessfulSolutionUpgradeRT(developerSpaceId.toString(), AppCreatorUtil.getZohoSpaceId(), deploymentAppVersionId);
    }
}

/*
 * Installs a developer's deployed app version into a client scope and tracks such installs. Public
 * import entry points fetch version data from a SandboxBean, by version id or by environment id,
 * and pass it to one shared routine. That routine imports the full-app DS zip, writes
 * Installed_Package and Installed_Application rows, copies widgets, and sets a managed bit on the
 * app's FEATURE_PROPERTY for three installation sources. Other methods schedule a service install
 * over the packages between the client's version and a target version, validate a publish, and
 * decide whether an app counts as managed by reading Installed_Application.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.creator.deluge.ds.api.restore.DSImportAPI;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.EnvironmentUtil.InstallationSource;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.environment.metaobject.DeploymentAppVersion;
import com.zoho.creator.environment.metaobject.DeploymentPackageMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogGridConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.LogDBNotifier;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.installation.Installer;
import com.zoho.creator.packages.v2.installation.PackageSource;
import com.zoho.creator.packages.v2.installation.TargetClientAccount;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceADLMUtil{
    /**
     * Used by addInstalledAppDBEntries to log a failure before rethrowing it.
     */
    private static Logger logger = Logger.getLogger(ServiceADLMUtil.class.getName());


    /**
     * Fixes the installation source to CUSTOM_SOLUTION, so the imported app is later marked
     * managed.
     */
    public static void importCustomSolutionForClientFromDepAppVerId(Long clientScopeId, Long devScopeId, String prodAppLinkName, Long targetDepAppVersionId, Long loginUserZUID) throws Exception {
        importDSForClientFromVersionId(clientScopeId, devScopeId, prodAppLinkName, loginUserZUID, InstallationSource.CUSTOM_SOLUTION, targetDepAppVersionId);
    }

    /**
     * Same path as the custom-solution import, but the caller picks the installation source; it
     * decides whether markAsManagedApp runs.
     */
    public static void importCustomApplicationForClientFromDepAppVerId(Long clientScopeId, Long devScopeId, String prodAppLinkName, Long targetDepAppVersionId, Long loginUserZUID, InstallationSource installationSource) throws Exception {
        importDSForClientFromVersionId(clientScopeId, devScopeId, prodAppLinkName, loginUserZUID, installationSource, targetDepAppVersionId);
    }
    
    /**
     * Resolves version data by target environment id instead of version id, with the source fixed
     * to PRIVATE_SHARE_APP.
     */
    @Deprecated
    public static void importCustomApplicationForClient(Long clientScopeId, Long devScopeId, String prodAppLinkName, long targetEnvId, Long loginUserZUID) throws Exception {
        importDSForClientFromEnvId(clientScopeId, devScopeId, prodAppLinkName, loginUserZUID, InstallationSource.PRIVATE_SHARE_APP, targetEnvId);
    }
    
    /**
     * The SandboxBean is looked up in the developer scope, so version data comes from the
     * developer side; the returned map must carry the keys that importDSForClient reads.
     */
    private static void importDSForClientFromVersionId(Long clientScopeId, Long devScopeId, String prodAppLinkName, Long loginUserZUID, InstallationSource installationSource, Long targetDepAppVersionId) throws Exception {
        
        SandboxBean sdxBean = (SandboxBean) BeanUtil.lookup("SandboxBean", devScopeId.toString());
        HashMap resp = sdxBean.getDepAppVerDataFromVersionId(prodAppLinkName, targetDepAppVersionId);
        importDSForClient(clientScopeId, devScopeId, prodAppLinkName, loginUserZUID, installationSource, resp);
    }
    
    /**
     * Same as the version-id variant except the data lookup is keyed by environment id.
     */
    private static void importDSForClientFromEnvId(Long clientScopeId, Long devScopeId, String prodAppLinkName, Long loginUserZUID, InstallationSource installationSource, Long targetEnvId) throws Exception {
        
        SandboxBean sdxBean = (SandboxBean) BeanUtil.lookup("SandboxBean", devScopeId.toString());
        HashMap resp = sdxBean.getDepAppVerData(prodAppLinkName, targetEnvId);
        importDSForClient(clientScopeId, devScopeId, prodAppLinkName, loginUserZUID, installationSource, resp);
    }


    /**
     * Order matters here: the DS import must finish before addInstalledAppDBEntries, widget
     * copying and markAsManagedApp, because all three look up the new app by prodAppLinkName.
     */
    private static void importDSForClient(Long clientScopeId, Long devScopeId, String prodAppLinkName, Long loginUserZUID, InstallationSource installationSource, HashMap resp) throws Exception {
        // Keys read from resp are "Full_App_DS.zip", "devAppDisplayName", "devAppId", "pckgId" and
        // "versionNo".
        byte[] fullAppDs = (byte[]) resp.get("Full_App_DS.zip");
        
        WorkflowBean wfBean = new WorkflowBean();
        wfBean.setLoginZUID(loginUserZUID);
        // The owner is the client scope, so the app is created there while the login user is
        // recorded as the actor.
        wfBean.setOwnerZUID(clientScopeId);
        wfBean.setDsCompatiblityFlag(true);
        wfBean.setFromAppImportDs(true);
        wfBean.setAutoLinkNameRequired(true);
        
        // Link name and display name come from the developer side; later steps find the imported
        // app by prodAppLinkName.
        wfBean.setAppLinkNameFromDeveloper(prodAppLinkName);
        wfBean.setAppNameFromDeveloper((String)resp.get("devAppDisplayName"));
        
        DSImportAPI<byte[]> api = DSImportAPI.getInstance(DSImportAPI.DSFileType.ZIP_FILE, wfBean);
        api.execute(fullAppDs);
        
        Long devAppId = (Long) resp.get("devAppId");
        
        // The package id and version number come from the same resp map that supplied the zip, so
        // the DB rows describe the version that was imported.
        addInstalledAppDBEntries(devScopeId, prodAppLinkName, (Long) resp.get("pckgId"), (String) resp.get("versionNo"), devAppId, installationSource, loginUserZUID);
        
        // Copies widgets from the developer app to the newly imported app, whose id is resolved by
        // link name after the import.
        WidgetsUtil.copyAllWidgets(devAppId, MetaManagerBeanImpl.getInstance().getApplication(prodAppLinkName).getApplicationId(), devScopeId.toString());

        // Only these three sources lead to the managed bit; isC6ManagedApp and
        // getC6InsManagedAppIds test the same three.
        if (installationSource.equals(InstallationSource.PRIVATE_SHARE_APP) || installationSource.equals(InstallationSource.MARKETPLACE) || installationSource.equals(InstallationSource.CUSTOM_SOLUTION)) {
            markAsManagedApp(prodAppLinkName);
        }
    }


    /**
     * An ADLMToolException from the install is handed to adlmLogger.logFailure and not rethrown,
     * so callers see no failure. Other exceptions propagate.
     */
    public static void initiateInstall(Long devScopeID, TargetClientAccount targetClientAccount, List<Long> pkgIdsList, Long loginUserZuid, ADLMLogger adlmLogger) {
        PackageSource packageSource = PackageSource.getInstance(devScopeID, pkgIdsList);
        try {
            ADLMToolsFactory.getInstaller(Installer.InstallMode.SERVICEINSTALLER)
                                .setTargetHost(targetClientAccount)
                                .setPackageSource(packageSource)
                                .setLoginUserZuId(loginUserZuid)
                                .setLogger(adlmLogger)
                                .install();
        } catch (ADLMToolException exception) {
            adlmLogger.logFailure(exception);
        }
    }
    

    /**
     * The client is the current space, and the developer scope is derived from devAppId. The
     * method rejects a target that is lower than or equal to the installed version. Otherwise it
     * collects the packages between the two versions, sends the initial notification, and creates
     * a ServiceInstallTask with the collected ids as inputs. It returns the value from the
     * scheduler's create.
     */
    public static Long scheduleServiceInstallTask(long devAppId, String targetVersionNo, long executionTime) throws Exception {
       
        String clientSpaceIdStr = String.valueOf(AppCreatorUtil.getZohoSpaceId());
        String devSpaceIdStr = String.valueOf(PackageUtil.getDeveloperScopeId(devAppId));
        
        // Looked up under the name "SandboxBeanST", unlike the "SandboxBean" used by the import
        // methods.
        SandboxBean devSandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanST", devSpaceIdStr);
        
        // The client's current version comes from the deployment package currently installed for
        // devAppId.
        DeploymentPackageMeta clientPackage = devSandboxBean.getDeploymentPackageMeta(PackageUtil.getInstalledDeploymentPackageId(devAppId));
        DeploymentAppVersion.Version clientVersion = clientPackage.getVersion(devAppId).getVersion();
        
        DeploymentPackageMeta targetPackage = devSandboxBean.getDeploymentPackageMeta(devAppId, targetVersionNo);
        DeploymentAppVersion.Version targetVersion = targetPackage.getVersion(devAppId).getVersion();
        
        // For example, if the client already has a version above the target, this throws before
        // anything is scheduled or notified.
        if(clientVersion.isHigherThan(targetVersion)){
            throw new IllegalArgumentException(MessageFormat.format("Client ({0}) has a version ({1}) higher than the target version ({2})", clientSpaceIdStr,clientVersion,targetVersion));
        }
        if(clientVersion.equals(targetVersion)){
            throw new IllegalArgumentException(MessageFormat.format("Client ({0}) already has the target version ({1})", clientSpaceIdStr,targetVersion));
        }

        // The range between the packages is bounded by the creation times of the installed package
        // and the target package.
        List<Long> packageIdsToBeInstalled = devSandboxBean.getPackageIdsBetweenPackages(devAppId, clientPackage.getCreatedTime(), targetPackage.getCreatedTime());
        // Sent before the schedule is created, so an exception here means no task is created.
        sendInitialNotification(devSpaceIdStr, packageIdsToBeInstalled);
        
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.addScheduleInput("SHAREDBY", "STRING", devSpaceIdStr);
        // Inputs are name, type, value triples with string values, even for LONG inputs.
        zcSystemSchedule.addScheduleInput("LOGINUSERZUID", "LONG", AppCreatorUtil.getLoginUserZuid());

        zcSystemSchedule.addScheduleInput("TARGETVERSIONID", "LONG", targetPackage.getVersion(devAppId).getAppVersionId().toString());
        zcSystemSchedule.addScheduleInput("DEVELOPERAPPID", "LONG", String.valueOf(devAppId));
        
        // Package ids become numbered inputs in list order; three ids give PKG_0, PKG_1 and PKG_2.
        // No separate count input is added.
        for (int i = 0; i < packageIdsToBeInstalled.size(); i++) {
            String pkgVarName = "PKG_" + i;
            zcSystemSchedule.addScheduleInput(pkgVarName, "LONG", String.valueOf(packageIdsToBeInstalled.get(i)));
        }
        // Applied to the scheduler instance before create, so it affects the task created next.
        zcSystemSchedule.setTxnTimeOut(1800);
        return zcSystemSchedule.create("ServiceInstallTask", "com.zoho.creator.task.ServiceInstallTask", executionTime); // No I18N
    }

    /**
     * The notification targets the current space (the client) and uses the SERVICE_PUBLISH
     * operation. The grid is seeded with the package ids to be installed, and the notifier config
     * gets an empty list.
     */
    private static void sendInitialNotification(String devScopeIDString, List<Long> packageIdsToBeInstalled) throws Exception {
        TargetClientAccount targetClientAccount = TargetClientAccount.getInstance(AppCreatorUtil.getZohoSpaceId());
        ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
        gridConfig.addGridInput(packageIdsToBeInstalled);

        String loginUserZuidStr = AppCreatorUtil.getLoginUserZuid();
        // The notifier config needs the internal user id, so the login ZUID is converted through
        // AppCreatorUtil.
        Long loginUserId = AppCreatorUtil.getCurrentUserId(Long.valueOf(loginUserZuidStr));

        ADLMLogNotifierConfig adlmConfig = ADLMLogNotifierConfig.getInstance(devScopeIDString, loginUserId, new ArrayList<>(), loginUserZuidStr);
        LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
                                                    .setTargetHost(targetClientAccount)
                                                    .setGridConfig(gridConfig)
                                                    .setNotifierConfig(adlmConfig)
                                                    .setOperation(LoggingEngine.Operation.SERVICE_PUBLISH)
                                                    .initialize();
        loggerTool.getLogEngineConsole().sendInitialNotification(true);
    }


    /**
     * Any space type other than 8 gives false.
     */
    public static boolean isDeveloperPlatform(Long scopeId) throws Exception {
        return SpaceUtil.getSpaceType(scopeId) == 8;
    }

    /**
     * Checks run in order, and the first failing check throws. An app under marketplace review
     * raises UNSUPPORTED_OPERATION with custom code 1201, carrying the app's display name and the
     * pending version number.
     */
    public static void validateAppListing(Long devAppId) throws ICRESTException,Exception{
        if(MarketplaceAppsUtil.hasVersionUnderReview(devAppId)){
            ICRESTException newDevZoneValidationException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            newDevZoneValidationException.setCustomErrorCode("1201");
            newDevZoneValidationException.setCustomErrorMessage("The app you have selected is currently under marketplace review. Please try publishing once the existing review is completed.");
            newDevZoneValidationException.addCustomData("marketPlaceAppName", MetaManagerBeanImpl.getInstance().getApplication(devAppId).getApplicationDisplayName());
            // The under-review version id is mapped to its DeploymentAppVersion row to report its
            // VERSION_NO.
            Row pendingMPVersionRow = PackageUtil.getDeploymentAppVersionRowFromVersionId(MarketplaceAppsUtil.getUnderReviewVersionId(devAppId));
            String pendingMPAppVersionNo = pendingMPVersionRow.getString("VERSION_NO");
            newDevZoneValidationException.addCustomData("pendingMarketPlaceVersion", pendingMPAppVersionNo);
            throw newDevZoneValidationException;
        }
        if(doesAppHaveClientsInDeprecatedVersions(devAppId)){
            ICRESTException newDevZoneValidationException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            newDevZoneValidationException.setCustomErrorCode("1202");
            newDevZoneValidationException.setCustomErrorMessage("The Client you are trying to publish is Deprecated. Please upgrade the Client to the next non-Deprecated version to publish this version.");
            // The custom data carries the installation source of devAppId in the current space, as
            // a string.
            newDevZoneValidationException.addCustomData("serviceTypeForDeprecation", String.valueOf(EnvironmentUtil.getInstallationSource(AppCreatorUtil.getZohoSpaceId(), devAppId)));
            throw newDevZoneValidationException;
        }

    }
    public static boolean doesAppHaveClientsInDeprecatedVersions(Long appId) {
        // No deprecated-version check yet
        return false;
    }


    /**
     * Builds both rows in one DataObject and adds them in a single persistence call, using the
     * persistence from the current-transaction context. Any exception is logged as SEVERE and
     * rethrown unchanged.
     */
    public static void addInstalledAppDBEntries(Long devScopeId, String appLinkName, Long devPkgID, String versionNo, Long devAppId, InstallationSource installationSource, Long loginUserZUID) throws Exception{
        try {
            DataObject dataObject = DataAccess.constructDataObject();
            // One timestamp is shared, so CREATED_DATETIME on the package row equals
            // INSTALLED_DATETIME on the application row.
            Long finalInstalledTime = System.currentTimeMillis();
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            EnvironmentsMeta envMeta = mmb.getEnvironments();
            // Installs are always recorded against the production environment of the current
            // scope.
            Long environmentID = envMeta.getProductionEnvironment().getEnvironmnetID();
            Long loginUserId = AppCreatorUtil.getCurrentUserId(loginUserZUID);
            Persistence persistence = LogDBNotifier.PersistenceContext.CURRENT_TRANSACTION.getPersistence();


            Row deployedPackageRow = new Row("Installed_Package");
            deployedPackageRow.set("ENVIRONMENT_ID", environmentID);
            deployedPackageRow.set("DEPLOYMENT_PACKAGE_ID", devPkgID);
            deployedPackageRow.set("DEVELOPER_SCOPE", devScopeId);
            deployedPackageRow.set("CREATED_DATETIME", finalInstalledTime);
            deployedPackageRow.set("CREATED_BY", loginUserId);
            dataObject.addRow(deployedPackageRow);
            
            // The target app must already exist under appLinkName, which is why this runs after
            // the DS import.
            Long targetAppId = mmb.getApplication(appLinkName).getApplicationId();
            Row insAppRow = new Row("Installed_Application");
            insAppRow.set("APPLICATION_ID", targetAppId);
            insAppRow.set("DEVELOPER_APPLICATION_ID", devAppId);
            insAppRow.set("VERSION_NO", versionNo);
            // INSTALLED_PACKAGE_ID is read from the package row before persisting, so this row
            // refers to the package row added in the same DataObject.
            insAppRow.set("INSTALLED_PACKAGE_ID", deployedPackageRow.get("INSTALLED_PACKAGE_ID"));
            // Stored as the source's int value, which the managed-app checks compare against.
            insAppRow.set("INSTALLATION_SOURCE", Integer.valueOf(installationSource.getIntVal()));
            insAppRow.set("INSTALLED_DATETIME", finalInstalledTime);
            insAppRow.set("INSTALLED_BY", loginUserId);
            dataObject.addRow(insAppRow);

            persistence.add(dataObject);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error while adding Installed App Entries", e);
            throw e;
        }
    }

    /**
     * Writes through the current-transaction persistence with a direct update on WebApplication,
     * keyed by the app id resolved from the link name.
     */
    private static void markAsManagedApp(String appLinkName) throws Exception {
        ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
        updateQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), zcApp.getApplicationId(), QueryConstants.EQUAL));
        // Shift binds tighter than OR, so this adds bit value 8. For example, a FEATURE_PROPERTY
        // of 5 becomes 13, and 13 stays 13.
        updateQuery.setUpdateColumn("FEATURE_PROPERTY", zcApp.getFeatureProperty() | 1 << 3l);
        Persistence persistence = LogDBNotifier.PersistenceContext.CURRENT_TRANSACTION.getPersistence();
        persistence.update(updateQuery);
    }

    /**
     * Any exception while loading the app, including a failed lookup, yields false.
     */
    public static boolean isC6ManagedApp(long appId) {
        try {
            ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
            return isC6ManagedApp(zcApp);
        } catch (Exception e) {
            // treated as not managed
        }
        return false;
    }

    /**
     * Returns true only if the app is non-null, reports isManagedApp, has an Installed_Application
     * row, and that row's source is one of the three managed sources. Exceptions yield false.
     */
    public static boolean isC6ManagedApp(ZCApplication zcApp) {
        try {
            if (zcApp == null) {
                return false;
            }
            else if (!zcApp.isManagedApp()) {
                return false;
            }
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
            selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
            selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLATION_SOURCE"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), zcApp.getApplicationId(), QueryConstants.EQUAL));
            DataObject dObj = DataAccess.get(selectQuery);

            // Only the first row returned for the app id is examined.
            Row row = dObj.getRow("Installed_Application");
            if (row == null) {
                return false;
            }
            List<Integer> managedAppInstallationSource = Arrays.asList(InstallationSource.PRIVATE_SHARE_APP.getIntVal(), InstallationSource.MARKETPLACE.getIntVal(), InstallationSource.CUSTOM_SOLUTION.getIntVal());
            return managedAppInstallationSource.contains(row.getInt("INSTALLATION_SOURCE"));
        } catch (Exception e) {
            // treated as not managed
        }
        return false;
    }
    
    /**
     * Unlike isC6ManagedApp, this skips the isManagedApp flag and lets DataAccessException
     * propagate. It returns an empty set when no rows match, and the set removes duplicate ids.
     */
    public static Set<Long> getC6InsManagedAppIds() throws DataAccessException {
        int[] managedAppInstallationSource = { InstallationSource.PRIVATE_SHARE_APP.getIntVal(), InstallationSource.MARKETPLACE.getIntVal(), InstallationSource.CUSTOM_SOLUTION.getIntVal() };
        Set<Long> appIds = new HashSet<Long>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        // An IN criterion over the same three source values that markAsManagedApp and
        // isC6ManagedApp use.
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "INSTALLATION_SOURCE"), managedAppInstallationSource, QueryConstants.IN));
        DataObject dataObj = DataAccess.get(selectQuery);
        Iterator<Row> rows = dataObj.getRows("Installed_Application");
        rows.forEachRemaining(row -> appIds.add((Long)row.get("APPLICATION_ID")));
        return appIds;
    }
}

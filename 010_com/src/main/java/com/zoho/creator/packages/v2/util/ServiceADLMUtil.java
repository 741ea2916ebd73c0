/*
 * Installs developer-built application packages into a client space and records the result. The
 * three public import entry points fetch a version's data map from the developer scope's
 * SandboxBean, by version id or by environment id, and all funnel into importDSForClient. That
 * method configures a WorkflowBean, runs a ZIP import and marks the app as managed for some
 * sources. scheduleServiceInstallTask checks the client's installed version against a target,
 * sends a notification and schedules a background task with the package ids between them, while
 * initiateInstall runs the installer for an explicit package list. The remaining methods write
 * install records, classify apps by installation source, deprecate surplus private-share packages
 * and run post-deployment hooks.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.customapp.util.PrivateShareDAOUtil;
import com.zoho.creator.customapps.marketplace.util.AppMappingUtil;
import com.zoho.creator.deluge.ds.api.restore.DSImportAPI;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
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
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceADLMUtil {

	
	/**
	 * Used only by addInstalledAppDBEntries, which logs a failure here before rethrowing it.
	 */
	private static final Logger LOGGER = Logger.getLogger(ServiceADLMUtil.class.getName());
	

	
	/**
	 * The source is fixed to CUSTOM_SOLUTION, so after the import the app is always marked as
	 * managed.
	 */
	public static void importCustomSolutionForClientFromDepAppVerId(Long clientScopeId,Long devScopeId, String prodAppLinkName,Long targetDepAppVersionId,Long loginUserZUID) throws Exception{
		importDSForClientFromVersionId(clientScopeId, devScopeId, prodAppLinkName, loginUserZUID, EnvironmentUtil.InstallationSource.CUSTOM_SOLUTION, targetDepAppVersionId);
	}
	
	/**
	 * The caller chooses the source; any source other than PRIVATE_SHARE_APP, MARKETPLACE or
	 * CUSTOM_SOLUTION skips the managed-app marking after the import.
	 */
	public static void importCustomApplicationForClientFromDepAppVerId(Long clientScopeId,Long devScopeId, String prodAppLinkName,Long targetDepAppVersionId,Long loginUserZUID,EnvironmentUtil.InstallationSource installationSource) throws Exception{
		importDSForClientFromVersionId(clientScopeId, devScopeId, prodAppLinkName, loginUserZUID, installationSource, targetDepAppVersionId);
	}
	
	/**
	 * Chooses the version through a target environment id instead of a version id, and always
	 * imports as PRIVATE_SHARE_APP.
	 */
	@Deprecated
	public static void importCustomApplicationForClient(Long clientScopeId,Long devScopeId, String prodAppLinkName,long targetEnvId,Long loginUserZUID) throws Exception{
		importDSForClientFromEnvId(clientScopeId, devScopeId, prodAppLinkName, loginUserZUID,EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP, targetEnvId);
	}
	
	private static void importDSForClientFromVersionId(Long clientScopeId,Long devScopeId, String prodAppLinkName,Long loginUserZUID,EnvironmentUtil.InstallationSource installationSource,Long targetDepAppVersionId) throws Exception{
		// The SandboxBean lookup is keyed by the developer scope id as a string, so the version
		// data comes from the developer's space, not the client's.
		SandboxBean sdxBean = (SandboxBean) BeanUtil.lookup("SandboxBean",devScopeId.toString());
		HashMap resp = sdxBean.getDepAppVerDataFromVersionId(prodAppLinkName, targetDepAppVersionId);
		importDSForClient(clientScopeId, devScopeId, prodAppLinkName, loginUserZUID, installationSource, resp);
	}
	
	
	/**
	 * Same flow as the version-id variant, except the sandbox resolves the version from the
	 * environment id.
	 */
	private static void importDSForClientFromEnvId(Long clientScopeId,Long devScopeId, String prodAppLinkName,Long loginUserZUID,EnvironmentUtil.InstallationSource installationSource,Long targetEnvId) throws Exception{
		SandboxBean sdxBean = (SandboxBean) BeanUtil.lookup("SandboxBean",devScopeId.toString());
		HashMap resp = sdxBean.getDepAppVerData(prodAppLinkName, targetEnvId);
		importDSForClient(clientScopeId, devScopeId, prodAppLinkName, loginUserZUID, installationSource, resp);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void importDSForClient(Long clientScopeId,Long devScopeId, String prodAppLinkName,Long loginUserZUID,EnvironmentUtil.InstallationSource installationSource,HashMap resp) throws Exception{
		byte[] fullAppDs = (byte[]) resp.get("Full_App_DS.zip");
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setLoginZUID(loginUserZUID);
		// The owner is the client scope, so the app is created in the client's space, while the
		// login ZUID records who ran the import.
		wfBean.setOwnerZUID(clientScopeId);
		wfBean.setDsCompatiblityFlag(true);
		wfBean.setFromAppImportDs(true);
		wfBean.setAutoLinkNameRequired(true);
		wfBean.setAppLinkNameFromDeveloper(prodAppLinkName);
		wfBean.setAppNameFromDeveloper((String) resp.get("devAppDisplayName"));
		wfBean.setNewWorkflow(); 
		wfBean.setManagedApp(true);
		wfBean.setDevScopeId(devScopeId);	
		// These developer-side ids and the source travel with the bean, where
		// addInstalledAppDBEntries(DelugeAppBean) can later read them back through matching
		// getters.
		wfBean.setDeveloperPackageId((Long) resp.get("pckgId"));
		wfBean.setVersionNo((String) resp.get("versionNo"));
		wfBean.setDevAppId((Long) resp.get("devAppId"));
		wfBean.setInstallationSource(installationSource);
		// ZIP_FILE matches the raw zip bytes passed to execute on the next line.
		DSImportAPI<byte[]> api = DSImportAPI.getInstance(DSImportAPI.DSFileType.ZIP_FILE, wfBean);
		api.execute(fullAppDs);
		// The app is looked up by the developer's link name after execute, so this step must stay
		// after the import.
		if(installationSource.equals(EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP) || installationSource.equals(EnvironmentUtil.InstallationSource.MARKETPLACE) || installationSource.equals(EnvironmentUtil.InstallationSource.CUSTOM_SOLUTION)) {
			ZCApplication zcApp =  MetaManagerBeanImpl.getInstance().getApplication(prodAppLinkName);
			com.zoho.creator.packages.util.PackageUtil.markManagedApp(zcApp);
		}
	}
	
	
	
	public static void initiateInstall(Long devScopeID,TargetClientAccount targetClientAccount,List<Long> pkgIdsList,Long loginUserZuid,ADLMLogger adlmLogger) {
		// The package source combines the developer scope with the exact package ids to install.
		PackageSource packageSource = PackageSource.getInstance(devScopeID, pkgIdsList);
		try {
			ADLMToolsFactory.getInstaller(Installer.InstallMode.SERVICEINSTALLER)	
				.setTargetHost(targetClientAccount)
				.setPackageSource(packageSource)
				.setLoginUserZuId(loginUserZuid)
				.setLogger(adlmLogger)
				.install();
		} catch (ADLMToolException exception) {
			// Installer failures of type ADLMToolException are handed to the logger and not
			// rethrown, so the caller returns normally; other runtime exceptions still propagate.
			adlmLogger.logFailure(exception);
		}
		
	}
	
	/**
	 * Returns the scheduler's id for the created task, and throws IllegalArgumentException when no
	 * upgrade is needed. For example, with the client on 1.2, a target of 1.4 proceeds, 1.2 fails
	 * as already installed and 1.0 fails as lower, as judged by isHigherThan and equals.
	 */
	public static Long scheduleServiceInstallTask(long devAppId,String targetVersionNo,long executionTime) throws Exception {
	    // The client is the current Zoho space, and the developer scope is derived from devAppId.
	    String clientSpaceIdStr = String.valueOf(AppCreatorUtil.getZohoSpaceId());
	    String devSpaceIdStr = String.valueOf(PackageUtil.getDeveloperScopeId(devAppId));
	    SandboxBean devSandboxBean = (SandboxBean)BeanUtil.lookup("SandboxBeanST", devSpaceIdStr);
		// The client's package is the deployment package currently installed for devAppId in this
		// space.
		DeploymentPackageMeta clientPackage = devSandboxBean.getDeploymentPackageMeta(PackageUtil.getInstalledDeploymentPackageId(devAppId));
		DeploymentAppVersion.Version clientVersion = clientPackage.getVersion(devAppId).getVersion();
		DeploymentPackageMeta targetPackage = devSandboxBean.getDeploymentPackageMeta(devAppId, targetVersionNo);
		DeploymentAppVersion.Version targetVersion = targetPackage.getVersion(devAppId).getVersion();
		if(clientVersion.isHigherThan(targetVersion)) {
			throw new IllegalArgumentException(MessageFormat.format("Client ({0}) has a version ({1}) higher than the target version ({2})", clientSpaceIdStr, clientVersion, targetVersion));
		}
		if(clientVersion.equals(targetVersion)) {
			throw new IllegalArgumentException(MessageFormat.format("Client ({0}) already has the target version ({1})", clientSpaceIdStr, targetVersion));
		}
	    // Package ids are chosen by the creation times of the installed and target packages, not
	    // by version numbers.
	    List<Long> packageIdsToBeInstalled = devSandboxBean.getPackageIdsBetweenPackages(devAppId, clientPackage.getCreatedTime(), targetPackage.getCreatedTime());
	    // The notification goes out before the schedule is created, so a failure in create comes
	    // after it has already been sent.
	    sendInitialNotification(devSpaceIdStr,packageIdsToBeInstalled);
	    SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
	    zcSystemSchedule.addScheduleInput("SHAREDBY", "STRING", devSpaceIdStr);
	    zcSystemSchedule.addScheduleInput("LOGINUSERZUID", "LONG", AppCreatorUtil.getLoginUserZuid());
	    // Each id becomes a numbered input. For three ids the task receives PKG_0, PKG_1 and PKG_2
	    // alongside SHAREDBY and LOGINUSERZUID.
	    for(int i = 0;i<packageIdsToBeInstalled.size();i++) {
	        String pkgVarName = "PKG_"+i;
	        zcSystemSchedule.addScheduleInput(pkgVarName, "LONG", String.valueOf(packageIdsToBeInstalled.get(i)));
	    }
	    // 30*60 evaluates to 1800.
	    zcSystemSchedule.setTxnTimeOut(30*60);
	    return zcSystemSchedule.create("ServiceInstallTask", "com.zoho.creator.task.ServiceInstallTask", executionTime);
	}
	
    private static void sendInitialNotification (String devScopeIDString, List<Long> packageIdsToBeInstalled) throws Exception
    {
        // The notification targets the current space as the client, and its grid is seeded with
        // the package ids about to be installed.
        TargetClientAccount targetClientAccount = TargetClientAccount.getInstance(AppCreatorUtil.getZohoSpaceId());
        ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
        gridConfig.addGridInput(packageIdsToBeInstalled);
        String loginUserZuidStr = AppCreatorUtil.getLoginUserZuid();
        // The login ZUID string is parsed into a Long to find the internal user id; a non-numeric
        // value throws NumberFormatException.
        Long loginUserId = AppCreatorUtil.getCurrentUserId(Long.valueOf(loginUserZuidStr));
        // An empty list is passed for the notifier's list argument.
        ADLMLogNotifierConfig adlmConfig = ADLMLogNotifierConfig.getInstance(devScopeIDString, loginUserId, new ArrayList(), loginUserZuidStr);
        LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
        		.setTargetHost(targetClientAccount)
        		.setGridConfig(gridConfig)
        		.setNotifierConfig(adlmConfig)
        		.setOperation(LoggingEngine.Operation.SERVICE_PUBLISH)
        		.initialize();
        loggerTool.getLogEngineConsole().sendInitialNotification(true);
    }
	
	public static void addInstalledAppDBEntries(DelugeAppBean appBean) throws Exception
	{
		// The installed app id is resolved from the developer's link name, the install time is the
		// current clock, and the user id is derived from the login ZUID.
		Long installedAppId = AppCreatorUtil.getAppId(appBean.getAppLinkNameFromDeveloper(), true);
		Long installedDateTime = System.currentTimeMillis();
		Long loginUserID = AppCreatorUtil.getCurrentUserId(appBean.getLoginZUID());
		addInstalledAppDBEntries(appBean.getDevScopeId(), installedAppId, appBean.getDeveloperPackageId(), appBean.getVersionNo(), appBean.getDevAppId(), appBean.getInstallationSource(), installedDateTime, loginUserID);
	}
	
	public static void addInstalledAppDBEntries(Long devScopeId, Long installedAppId, Long devPkgID, String versionNo, Long devAppId, EnvironmentUtil.InstallationSource installationSource, Long installedDateTime, Long loginUserId) throws Exception
	{
		try
		{
			// Both rows go into one DataObject and are written with a single add on the current
			// transaction's persistence.
			DataObject dataObject = DataAccess.constructDataObject();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			EnvironmentsMeta envMeta = mmb.getEnvironments();
			// Install records are always tied to the production environment.
			Long environmentID = envMeta.getProductionEnvironment().getEnvironmnetID();
			Persistence persistence = LogDBNotifier.PersistenceContext.CURRENT_TRANSACTION.getPersistence();
			Row deployedPackageRow = new Row("Installed_Package");
			deployedPackageRow.set("ENVIRONMENT_ID", environmentID);
			deployedPackageRow.set("DEPLOYMENT_PACKAGE_ID", devPkgID);
			deployedPackageRow.set("DEVELOPER_SCOPE", devScopeId);
			deployedPackageRow.set("CREATED_DATETIME", installedDateTime);
			deployedPackageRow.set("CREATED_BY", loginUserId);
			dataObject.addRow(deployedPackageRow);
			
			Row insAppRow = new Row("Installed_Application");
			insAppRow.set("APPLICATION_ID",installedAppId);
			insAppRow.set("DEVELOPER_APPLICATION_ID",devAppId);
			insAppRow.set("VERSION_NO",versionNo);
			// Links the application row to the package row by copying the package row's
			// INSTALLED_PACKAGE_ID value as it stands before the add.
			insAppRow.set("INSTALLED_PACKAGE_ID", deployedPackageRow.get("INSTALLED_PACKAGE_ID"));
			// The source is stored as its integer value, which is what isC6ManagedApp and
			// isInstalledCustomApplication compare against.
			insAppRow.set("INSTALLATION_SOURCE",installationSource.getIntVal());
			insAppRow.set("INSTALLED_DATETIME",installedDateTime);
			insAppRow.set("INSTALLED_BY",loginUserId);
			dataObject.addRow(insAppRow);
			persistence.add(dataObject);
		}
		catch (Exception e)
		{
			// The error is logged and rethrown, so callers still see the failure.
			LOGGER.log(Level.SEVERE, "Error while adding Installed App Entries", e);
			throw e;
		}
	}
	
	/**
	 * True only for PRIVATE_SHARE_APP, MARKETPLACE or CUSTOM_SOLUTION; a null source compares
	 * unequal through Objects.equals and gives false.
	 */
	public static boolean isC6ManagedApp(long appId) throws Exception {
		Integer installationSource = PackageUtil.getInstallationSource(appId);
		return Objects.equals(installationSource, EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal()) || Objects.equals(installationSource,EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal()) || Objects.equals(installationSource,EnvironmentUtil.InstallationSource.CUSTOM_SOLUTION.getIntVal());
	}
	
	/**
	 * Like isC6ManagedApp, but CUSTOM_SOLUTION does not count here.
	 */
	public static boolean isInstalledCustomApplication(long appId) throws Exception {
		Integer installationSource = PackageUtil.getInstallationSource(appId);
		return Objects.equals(installationSource, EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal()) || Objects.equals(installationSource,EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal());
	}
	
	public static void handleDeploymentPackagesDeprecation(long devAppId) throws Exception {
		// Only private-share apps are checked. For any other app, and when the active count is at
		// or below the plan limit, nothing changes.
		if(PrivateShareDAOUtil.isPrivateShareApp(devAppId)) { 
			int activeVersionCount =  PackageUtil.getTotalActiveDeploymentAppVersionsCount(devAppId);
			int maxLimit = (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.PRIVATE_SHARE_ACTIVE_VERSIONS);
			// For example, with a limit of 3 and 5 active versions the query runs; with 3 active
			// it does not.
			if(activeVersionCount > maxLimit) {
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_Package"));
				selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
				selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));
				selectQuery.addJoin(Deployment_App_Version.getDeploymentPackageIdJoin(2));
				selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0));
				// Packages are sorted newest first, and the range fetches one row at position
				// maxLimit, whose creation time becomes the cutoff for deprecation.
				selectQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"),false));
				selectQuery.setRange(new Range(maxLimit,1));
				Row deploymentPackageRow = DataAccess.get(selectQuery).getRow("Deployment_Package");
				// No row at that position means no cutoff, so nothing is marked.
				if(deploymentPackageRow != null) {
					long createdTime = deploymentPackageRow.getLong("CREATED_DATETIME");
					PackageUtil.markActiveDeploymentPackagesAsDeprecated(devAppId, createdTime, false);
				}
			}
		}
	}
	
	public static void handlePrivateShareAppDeploymentPostProcess(long developerSpaceId,long deploymentSpaceId,long devAppId,String deploymentVersionNo,boolean isDeploymentSuccess) throws Exception {
		SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanST", String.valueOf(developerSpaceId));
		// The version number is resolved to a deployment app version id through the developer
		// space's SandboxBean before the private-share handler is called.
		long deploymentAppVersionId = sandboxBean.getDeploymentAppVersionIdByAppVersion(devAppId, deploymentVersionNo);
		// The private-share bean is obtained for the developer space with the _REQUIRES
		// transaction type and receives the success flag as given.
		DevZonePersistenceUtil.getPrivateShareBean(developerSpaceId, TransactionType._REQUIRES).handlePrivateShareAppDeploymentPostProcess(deploymentSpaceId, devAppId, deploymentAppVersionId, isDeploymentSuccess, false);
	}
	
	public static void handleMarketPlaceAppDeploymentSuccessPostProcess(Long developerSpaceId,long devAppId,long installedAppId,String deploymentVersionNo) throws Exception {
		SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanST", String.valueOf(developerSpaceId));
		// After a successful marketplace deployment, the developer's version is mapped to the
		// client's installed app id.
		long deploymentAppVersionId = sandboxBean.getDeploymentAppVersionIdByAppVersion(devAppId, deploymentVersionNo);
		AppMappingUtil.updateVersionMapping(String.valueOf(developerSpaceId), devAppId, deploymentAppVersionId, installedAppId);
	}

}

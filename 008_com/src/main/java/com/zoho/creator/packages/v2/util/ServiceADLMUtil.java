/*
 * Imports a developer's packaged application into a client scope from its full DS zip, records the
 * installation, and plans or runs service installs across package versions. Each of the three
 * public import entry points looks up a SandboxBean for the developer scope to fetch version data,
 * then passes it to importDSForClient. That method runs a DSImportAPI on the zip, writes
 * Installed_Package and Installed_Application rows in the current transaction, and for three
 * installation sources marks the app as managed. scheduleServiceInstallTask checks the installed
 * version against the target, sends an initial notification, then queues a ServiceInstallTask
 * whose inputs carry package ids as PKG_0, PKG_1 and so on. The remaining helpers classify
 * installed apps by installation source and handle package deprecation and post-deployment steps.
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

	private static final Logger LOGGER = Logger.getLogger(ServiceADLMUtil.class.getName());
	/**
	 * Import custom solution DS data from a deployment app version.
	 * @throws Exception
	 */
	public static void importCustomSolutionForClientFromDepAppVerId(Long clientScopeId, Long devScopeId,
																	String prodAppLinkName,
																	Long targetDepAppVersionId,
																	Long loginUserZUID) throws Exception {
		
		// The installation source is fixed to CUSTOM_SOLUTION, so after import the app is always
		// marked managed.
		importDSForClientFromVersionId(
				clientScopeId,
				devScopeId,
				prodAppLinkName,
				loginUserZUID,
				EnvironmentUtil.InstallationSource.CUSTOM_SOLUTION,
				targetDepAppVersionId);
		
	}

	/**
	 * Import custom application DS data from version
	 * @throws Exception
	 */
	public static void importCustomApplicationForClientFromDepAppVerId(Long clientScopeId, Long devScopeId,
																	   String prodAppLinkName,
																	   Long targetDepAppVersionId, 
																	   Long loginUserZUID,
																	   EnvironmentUtil.InstallationSource installationSource) throws Exception {
		
		// The caller picks the installation source. Only PRIVATE_SHARE_APP, MARKETPLACE and
		// CUSTOM_SOLUTION lead to the app being marked managed later.
		importDSForClientFromVersionId(
				clientScopeId,
				devScopeId,
				prodAppLinkName,
				loginUserZUID,
				installationSource,
				targetDepAppVersionId);
		
	}
	

	/**
	 * Import custom application DS data from the given environment
	 * @throws Exception
	 */
	@Deprecated
	public static void importCustomApplicationForClient(Long clientScopeId, 
																	   Long devScopeId,
																	   String prodAppLinkName,
																	   long targetEnvId, 
																	   Long loginUserZUID
																	   ) throws Exception {
		
		// Version data is resolved from an environment id rather than a version id, and the source
		// is fixed to PRIVATE_SHARE_APP.
		importDSForClientFromEnvId(clientScopeId, devScopeId, prodAppLinkName, loginUserZUID, EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP, targetEnvId);
		
	}
	
	private static void importDSForClientFromVersionId(Long clientScopeId, Long devScopeId, String prodAppLinkName,
			Long loginUserZUID, EnvironmentUtil.InstallationSource installationSource,
			Long targetDepAppVersionId) throws Exception {

		// The bean is looked up with the developer scope id as its key, so version data is read
		// from the developer's space. A null devScopeId fails here on toString.
		SandboxBean sdxBean = (SandboxBean) BeanUtil.lookup("SandboxBean", devScopeId.toString());
		// The returned map must hold every key read in importDSForClient: Full_App_DS.zip,
		// devAppDisplayName, devAppId, pckgId and versionNo.
		HashMap resp = sdxBean.getDepAppVerDataFromVersionId(prodAppLinkName, targetDepAppVersionId);

		importDSForClient(clientScopeId, devScopeId, prodAppLinkName, loginUserZUID, installationSource, resp);
	}

	private static void importDSForClientFromEnvId(Long clientScopeId, Long devScopeId, String prodAppLinkName,
			Long loginUserZUID, EnvironmentUtil.InstallationSource installationSource,
			Long targetEnvId) throws Exception {
		
		SandboxBean sdxBean        = (SandboxBean) BeanUtil.lookup("SandboxBean",devScopeId.toString());	
		HashMap resp   = sdxBean.getDepAppVerData(prodAppLinkName,targetEnvId);
		
		importDSForClient(clientScopeId, devScopeId, prodAppLinkName, loginUserZUID, installationSource, resp);
	}

	private static void importDSForClient(Long clientScopeId, Long devScopeId, String prodAppLinkName,
			Long loginUserZUID, EnvironmentUtil.InstallationSource installationSource,
			HashMap resp) throws Exception {
		// The value is cast to raw bytes, so a value of another type fails here with
		// ClassCastException before anything is imported.
		byte[] fullAppDs  = (byte[])resp.get("Full_App_DS.zip");

		// The login user performs the import while the client scope is the owner. The developer's
		// link name and display name are reused, and setNewWorkflow is called only after every
		// flag is set.
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setLoginZUID(loginUserZUID);
		wfBean.setOwnerZUID(clientScopeId);
		wfBean.setDsCompatiblityFlag(true);
		wfBean.setFromAppImportDs(true);
		wfBean.setAutoLinkNameRequired(true);
		wfBean.setAppLinkNameFromDeveloper(prodAppLinkName);
		wfBean.setAppNameFromDeveloper((String)resp.get("devAppDisplayName")); 
		wfBean.setNewWorkflow();

		DSImportAPI<byte[]> api = DSImportAPI.getInstance(DSImportAPI.DSFileType.ZIP_FILE, wfBean);
		// The import runs before the installed-app rows are written, because
		// addInstalledAppDBEntries looks up the imported app by prodAppLinkName to get its
		// application id.
		api.execute(fullAppDs);
		Long devAppId = (Long) resp.get("devAppId");
		addInstalledAppDBEntries(devScopeId, prodAppLinkName,(Long)resp.get("pckgId"),(String)resp.get("versionNo"),devAppId,installationSource,loginUserZUID);
		// Any other installation source leaves the app unmarked.
		if(installationSource.equals(EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP) || installationSource.equals(EnvironmentUtil.InstallationSource.MARKETPLACE) || installationSource.equals(EnvironmentUtil.InstallationSource.CUSTOM_SOLUTION)){
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(prodAppLinkName);
			com.zoho.creator.packages.util.PackageUtil.markManagedApp(zcApp);
		}
	}
	
	/**
	 * Builds a package source from the developer scope and package ids, then configures and runs
	 * the service installer in one chain. An ADLMToolException is reported through adlmLogger and
	 * not rethrown, so callers see only unchecked failures.
	 */
	public static void initiateInstall(Long devScopeID, TargetClientAccount targetClientAccount,
			List<Long> pkgIdsList, Long loginUserZuid, ADLMLogger adlmLogger) {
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
     * The client scope is the current space, and the developer scope is derived from devAppId. The
     * returned id is the one given by the scheduler for the created task.
     */
    public static Long scheduleServiceInstallTask(long devAppId, String targetVersionNo, long executionTime) throws Exception {
		
		String clientSpaceIdStr = String.valueOf(AppCreatorUtil.getZohoSpaceId());
		String devSpaceIdStr    = String.valueOf(PackageUtil.getDeveloperScopeId(devAppId));
		SandboxBean devSandboxBean = (SandboxBean)BeanUtil.lookup("SandboxBeanST", devSpaceIdStr); 

		//getPackageId
	    DeploymentPackageMeta clientPackage = devSandboxBean.getDeploymentPackageMeta(PackageUtil.getInstalledDeploymentPackageId(devAppId));
	    DeploymentAppVersion.Version clientVersion = clientPackage.getVersion(devAppId).getVersion();
	
	    DeploymentPackageMeta targetPackage = devSandboxBean.getDeploymentPackageMeta(devAppId, targetVersionNo);
	    DeploymentAppVersion.Version targetVersion = targetPackage.getVersion(devAppId).getVersion();
		
		// Downgrades and reinstalls of the same version are both rejected, so only a strictly
		// higher target goes on to scheduling.
		if(clientVersion.isHigherThan(targetVersion)) {
			throw new IllegalArgumentException(MessageFormat.format("Client ({0}) has a version ({1}) higher than the target version ({2})", clientSpaceIdStr, clientVersion, targetVersion));
		}
		
		if(clientVersion.equals(targetVersion)) {
			throw new IllegalArgumentException(MessageFormat.format("Client ({0}) already has the target version ({1})", clientSpaceIdStr, targetVersion));
	    }
	
		// The package ids to install are those the sandbox bean returns between the creation times
		// of the installed package and the target package.
		List<Long> packageIdsToBeInstalled = devSandboxBean.getPackageIdsBetweenPackages(devAppId, clientPackage.getCreatedTime(), targetPackage.getCreatedTime());
		
		// The notification goes out before the task is created, so a later failure in create still
		// leaves it sent.
		ServiceADLMUtil.sendInitialNotification(devSpaceIdStr, packageIdsToBeInstalled);

		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput("SHAREDBY", "STRING",devSpaceIdStr);
		zcSystemSchedule.addScheduleInput("LOGINUSERZUID", "LONG", AppCreatorUtil.getLoginUserZuid());

		// Each package id becomes an indexed input in list order. For example, [11, 12, 13] gives
		// PKG_0=11, PKG_1=12 and PKG_2=13.
		for (int i = 0; i < packageIdsToBeInstalled.size(); i++) {
			String pkgVarName = "PKG_"+i;
			zcSystemSchedule.addScheduleInput(pkgVarName, "LONG", String.valueOf(packageIdsToBeInstalled.get(i)));
		}

		zcSystemSchedule.setTxnTimeOut(1800);
		return zcSystemSchedule.create("ServiceInstallTask", "com.zoho.creator.task.ServiceInstallTask", executionTime);
	}
	
    /**
     * The logger tool targets the current space, shows the package list in its grid, and uses a
     * notifier config for the developer scope and login user with an empty list. initialize() is
     * called last, after every setter in the chain.
     */
    private static void sendInitialNotification(String devScopeIDString, List<Long> packageIdsToBeInstalled) throws Exception {
    	TargetClientAccount targetClientAccount = TargetClientAccount.getInstance(AppCreatorUtil.getZohoSpaceId());
		ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
		gridConfig.addGridInput(packageIdsToBeInstalled);
		String loginUserZuidStr = AppCreatorUtil.getLoginUserZuid();
		Long loginUserId = AppCreatorUtil.getCurrentUserId(Long.valueOf(loginUserZuidStr));
		ADLMLogNotifierConfig adlmConfig = ADLMLogNotifierConfig.getInstance(devScopeIDString, loginUserId, new ArrayList(), loginUserZuidStr);
		LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(targetClientAccount).setGridConfig(gridConfig).setNotifierConfig(adlmConfig)
																 .setOperation(LoggingEngine.Operation.SERVICE_PUBLISH).initialize();
		loggerTool.getLogEngineConsole().sendInitialNotification(true);
	}
    
	/**
	 * Both rows go into one DataObject that is added through the current transaction's
	 * persistence, so they commit or roll back with the surrounding work.
	 */
	public static void addInstalledAppDBEntries(Long devScopeId, String appLinkName, Long devPkgID, String versionNo, Long devAppId, EnvironmentUtil.InstallationSource installationSource, Long loginUserZUID) throws Exception {
		
		try {
			
			DataObject dataObject = DataAccess.constructDataObject();

			// The same timestamp is used for both CREATED_DATETIME and INSTALLED_DATETIME.
			Long finalInstalledTime  = System.currentTimeMillis();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			EnvironmentsMeta envMeta = mmb.getEnvironments();
			// The installed package is always recorded against the production environment.
			Long environmentID = envMeta.getProductionEnvironment().getEnvironmnetID();
			Long loginUserId = AppCreatorUtil.getCurrentUserId(loginUserZUID);

			Persistence persistence                 = 	LogDBNotifier.PersistenceContext.CURRENT_TRANSACTION.getPersistence();	
			Row deployedPackageRow                  =   new Row("Installed_Package");
			deployedPackageRow.set("ENVIRONMENT_ID", environmentID);
			deployedPackageRow.set("DEPLOYMENT_PACKAGE_ID", devPkgID);
			deployedPackageRow.set("DEVELOPER_SCOPE", devScopeId);
			deployedPackageRow.set("CREATED_DATETIME", finalInstalledTime);
			deployedPackageRow.set("CREATED_BY", loginUserId);
			dataObject.addRow(deployedPackageRow);

			// This requires the app to exist already under appLinkName, which the DS import
			// ensures when called from importDSForClient.
			Long targetAppId = mmb.getApplication(appLinkName).getApplicationId();

			Row insAppRow = new Row("Installed_Application");
			insAppRow.set("APPLICATION_ID", targetAppId);
			insAppRow.set("DEVELOPER_APPLICATION_ID", devAppId);
			insAppRow.set("VERSION_NO", versionNo);
			// The application row is linked to the package row through a value read from the
			// package row before either is persisted, so both rows must be added together in this
			// DataObject.
			insAppRow.set("INSTALLED_PACKAGE_ID", deployedPackageRow.get("INSTALLED_PACKAGE_ID"));
			insAppRow.set("INSTALLATION_SOURCE", installationSource.getIntVal());
			insAppRow.set("INSTALLED_DATETIME", finalInstalledTime);
			insAppRow.set("INSTALLED_BY", loginUserId);
			dataObject.addRow(insAppRow);
			persistence.add(dataObject);

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while adding Installed App Entries", e);
			throw e;
		}
	}
	
	/**
	 * Returns true for the three managed sources. An app with no recorded source (null) gives
	 * false, because Objects.equals never matches null to an int value.
	 */
	public static boolean isC6ManagedApp(long appId) throws Exception {
		Integer installationSource = PackageUtil.getInstallationSource(appId);
		return Objects.equals(installationSource, EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal())||
				Objects.equals(installationSource,EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal())||
				Objects.equals(installationSource,EnvironmentUtil.InstallationSource.CUSTOM_SOLUTION.getIntVal());
	}
	
	/**
	 * Same check as isC6ManagedApp, minus CUSTOM_SOLUTION.
	 */
	public static boolean isInstalledCustomApplication(long appId) throws Exception {
		Integer installationSource = PackageUtil.getInstallationSource(appId);
		return Objects.equals(installationSource, EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal())||
				Objects.equals(installationSource,EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal());
	}
	
	/**
	 * Applies only to private share apps, and only once the active version count exceeds the plan
	 * limit. It picks one package from a newest-first list, windowed at the limit, and its
	 * creation time becomes the cutoff that PackageUtil uses to deprecate active packages.
	 */
	public static void handleDeploymentPackagesDeprecation(long devAppId) throws Exception {
		if(PrivateShareDAOUtil.isPrivateShareApp(devAppId)) {
			int activeVersionCount = PackageUtil.getTotalActiveDeploymentAppVersionsCount(devAppId);
			int	maxLimit = (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.PRIVATE_SHARE_ACTIVE_VERSIONS);
			if(activeVersionCount > maxLimit) {
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_Package"));
				selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
				selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));
				selectQuery.addJoin(Deployment_App_Version.getDeploymentPackageIdJoin(2));
				selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version","APPLICATION_ID"), devAppId, 0));
				// Sorting by CREATED_DATETIME descending makes the range offset count from the
				// newest package.
				selectQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), false));
				selectQuery.setRange(new Range(maxLimit, 1));
				Row deploymentPackageRow = DataAccess.get(selectQuery).getRow("Deployment_Package");
				// When the range yields no row, nothing is deprecated.
				if(deploymentPackageRow != null) {
					long createdTime = deploymentPackageRow.getLong("CREATED_DATETIME");
					PackageUtil.markActiveDeploymentPackagesAsDeprecated(devAppId, createdTime, false);
				}
			}
		}
	}
	
	/**
	 * Resolves the deployment app version id from the version number in the developer's space,
	 * then hands post-processing to the private-share bean under a _REQUIRES transaction type.
	 */
	public static void handlePrivateShareAppDeploymentPostProcess(long developerSpaceId, long deploymentSpaceId, long devAppId, String deploymentVersionNo, boolean isDeploymentSuccess) throws Exception {
		SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanST", String.valueOf(developerSpaceId));
		long deploymentAppVersionId = sandboxBean.getDeploymentAppVersionIdByAppVersion(devAppId, deploymentVersionNo);
		DevZonePersistenceUtil.getPrivateShareBean(developerSpaceId, TransactionType._REQUIRES).handlePrivateShareAppDeploymentPostProcess(deploymentSpaceId, devAppId, deploymentAppVersionId, isDeploymentSuccess);
	}
	
	/**
	 * Uses the same version-id lookup, then updates the marketplace mapping from that version to
	 * the installed app.
	 */
	public static void handleMarketPlaceAppDeploymentSuccessPostProcess(Long developerSpaceId, long devAppId, long installedAppId, String deploymentVersionNo) throws Exception { 
		SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanST", String.valueOf(developerSpaceId));
		long deploymentAppVersionId = sandboxBean.getDeploymentAppVersionIdByAppVersion(devAppId, deploymentVersionNo);
		AppMappingUtil.updateVersionMapping(String.valueOf(developerSpaceId), devAppId, deploymentAppVersionId, installedAppId);
	}
}

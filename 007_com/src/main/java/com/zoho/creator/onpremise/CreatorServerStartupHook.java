/*
 * Runs the on-premise server's startup hooks. Before start, it syncs configuration changes on a
 * warm start or applies hosted-setup changes on a cold start, installs a pending update manager
 * script, checks external components and restores HA configuration. After start, it reconciles the
 * free-plan license and runs either cold-start initialization or warm-start migrations. It then
 * marks the server as up, creates default schedules, initializes SMTP and HA work, and tunes TLS
 * ciphers and the thread pool. Some steps call Util.restartServer or Util.stopServer, and others
 * throw RuntimeException to abort startup.
 */
package com.zoho.creator.onpremise;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.taskengine.util.PersistenceUtil;
import com.zoho.conf.Configuration;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.configuration.AppServerModelOpsHandler;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.InstallationSettings;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.configuration.exception.ExternalComponentInAccessibleException;
import com.zoho.creator.configuration.restore.HACreatorOPConfJsonRestoreHandler;
import com.zoho.creator.filesystem.FileSystem;
import com.zoho.creator.license.LicenseImpl;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.onpremise.banner.types.SecurityNotificationBanner;
import com.zoho.creator.onpremise.ha.CreatorHAUtil;
import com.zoho.creator.onpremise.ha.migration.HAMigrationJson;
import com.zoho.creator.onpremise.migrations.OPCreatorDependantMigrationsHandler;
import com.zoho.creator.onpremise.util.CreatorOPIAMUtil;
import com.zoho.creator.onpremise.util.HostedSetupUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.mail.SMTPManager;
import com.zoho.creator.util.CoreUtilsImpl;
import com.zoho.mickey.ha.HAUtil;
import com.zoho.mickey.startup.ServerStartupHooks;
import com.zoho.servicelauncher.util.LaunchBrowser;
import com.zoho.servicelauncher.util.RebrandHandler;
import com.zoho.servicelauncher.util.Util;
import com.zoho.toolkit.filesync.DefaultFileSynchronizer;
import com.zoho.toolkit.filesync.SyncAction;
import com.zoho.toolkit.filesync.configurations.SyncEntities;
import com.zoho.toolkit.filesync.configurations.SynchronizationBuilder;
import com.zoho.toolkit.filesync.internal.FileSynchronizer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The class has no instance state besides the logger, so both hooks share data only through static
 * singletons such as CreatorOPConfJson, InstallationSettings and ZCPlanMeta.
 */
public class CreatorServerStartupHook implements ServerStartupHooks
{
	private static final Logger LOGGER = Logger.getLogger(CreatorServerStartupHook.class.getName());

	@Override
	public void preStartServer() 
	{
		LOGGER.info(" Creator Server Startup Hook :: Pre Process :: start");
		
		// One handler is fetched up front and used both for the warm-start sync and for the
		// external component check further down.
		AppServerModelOpsHandler appServerModelOpsHandler = InstallationSettings.getAppServerModelOpsHandler();
		if (Util.isWarmStart()) 
		{
			try 
			{
				// A true result means the conf JSON changed during sync, so the service is
				// restarted to pick up the new configuration.
				if (appServerModelOpsHandler.checkForConfUpdatesAndSync(true)) 
				{
					LOGGER.log(Level.INFO, "WarmStart :: Conf JSON updated :: restarting service");
					Util.restartServer();
				}
				// Exceptions from the sync or from this call are only logged, so a configuration
				// sync failure does not stop a warm start.
				appServerModelOpsHandler.checkAndUpdatePPMInCommonStorage();
			} 
			catch (Exception e) 
			{
				LOGGER.log(Level.SEVERE, "Exception occurred while updating configuration changes from json", e);
			}
		} 
		else 
		{
			// Short-circuit evaluation means doHostedSetupChanges runs only on hosted setups; a
			// true result means the hostname was updated, which triggers a restart.
			if (HostedSetupUtil.isHostedSetup() && HostedSetupUtil.doHostedSetupChanges()) 
			{
				LOGGER.log(Level.INFO, "ColdStart :: HostedSetup Hostname Updated :: restarting service");
				Util.restartServer();
			}
		}
		// Runs on both warm and cold starts; if the script move fails it throws RuntimeException,
		// which aborts the rest of preStartServer.
		updateNewUpdateManagerScripts();
		try {
			// The default is "true", so the availability check runs unless the property is
			// explicitly set to false.
			if (Configuration.getBoolean("validateExternalComponents", String.valueOf(true))) {
				appServerModelOpsHandler.checkExternalComponentsAvailability();
			}
		}
		catch (ExternalComponentInAccessibleException inAccessibleException) {
			// The specific exception names the unreachable service; any other failure is printed
			// without a name, and both cases stop the server with exit code -1.
			ConsoleOut.print("Unable to Access External Dependency Service :: " + inAccessibleException.getExternalServiceName() + ":: issue :: " + inAccessibleException.getMessage());
			Util.stopServer(-1);
		}
		catch (Exception e) {
			ConsoleOut.print("Unable to Access External Dependency Service :: " + e.getMessage());
			Util.stopServer(-1);
		}
		// HA restore runs last and wraps any failure in a RuntimeException.
		restoreHADetails();
		LOGGER.info(" Creator Server Startup Hook :: Pre Process :: end");
	}

	@Override
	public void postStartServer()
	{
		LOGGER.info(" Creator Server Startup Hook :: Post Process :: start");
		try
		{
			// For a free plan, the current plan number is compared with the number stored in the
			// database. For example, current 3 against a stored "5" triggers populateLicData. A
			// non-numeric stored value makes parseInt throw, which is rethrown below and aborts
			// post-start.
			int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			if(ZCPlanMeta.getInstance().isFreePlan(planNo))
			{
				int dbPlanNo = Integer.parseInt(MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getZCTransactionDetailsEntity().getPlanname());
				if(planNo != dbPlanNo)
				{
					//populate plan details in database if it is free plan
					LicenseImpl.getInstance().populateLicData();
				}
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error while updating license plan details in post start", e);
			throw new RuntimeException(e);
		}
		
		try 
		{
			// A cold start creates the ISC key pair, initializes the file system, seeds the
			// sequence values and pushes configs, in that order; a warm start runs the dependent
			// migrations instead.
			if(PersistenceInitializer.isColdStart())
			{
				LOGGER.log(Level.SEVERE,"App Server is hosted in: {0}",HostedSetupUtil.CURRENT_SETUP_TYPE);
				CreatorOPIAMUtil.createISCKeyPair();
				FileSystem.getInstance().initialize();
				changeSequenceStartValues();
				pushMASConfigsToFileStorage();
			}
			else
			{
				LOGGER.log(Level.INFO, ":: runCreatorDependantMigrations STARTED ::");
				new OPCreatorDependantMigrationsHandler().runDependantMigrations();
				LOGGER.log(Level.INFO, ":: runCreatorDependantMigrations END ::");
			}
			//Server status updated to print the appropriate message in Tray Icon
			if(OPConstants.OSType.isWindows())
			{
				// On Windows the tray icon conf gets isServerUp=true so the tray can show the
				// right status; other systems encrypt the CLI script password instead.
				Properties trayIconProp = Util.readPropertiesFile(OPConstants.WIN_TRAY_ICON_CONF_PATH);
				trayIconProp.setProperty("isServerUp", "true");
				Util.writeIntoPropertyFile(OPConstants.WIN_TRAY_ICON_CONF_PATH, trayIconProp);
				LOGGER.info("Server status has been updated successfully  ---> Server is Up");
			}
			else 
			{
				encryptCLIScriptUserPassword();
			}
			// Default schedules are skipped when IAM is standalone or the setup is a demo setup.
			if( ! CreatorOPConfJson.getInstance().isStandAloneIAM() &&!PropertiesUtil.ZCProperties.isOpDemoSetup()) {
				createDefaultSchedules();
			}
			LaunchBrowser.updateServerStatus(true);
			LOGGER.info("###Browser launched###");
		} 
		catch (Exception e) 
		{
			// Any failure in the block above aborts post-start as a RuntimeException.
			LOGGER.log(Level.SEVERE, "Exception while populating some creator on-premise service configurations", e);
			throw new RuntimeException(e);
		}
		if( ! CreatorOPConfJson.getInstance().isStandAloneIAM())
		{
			try
			{
				// SMTP initialization failure is logged only and does not stop startup.
				SMTPManager.getInstance().get();
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE,"Error initializing SMTP Server: ",e);
			}
		}
		try {
			// Only IOException is caught here; runtime exceptions from the HA post-start work
			// propagate.
			if(CreatorHAUtil.isHAEnabled()){
				CreatorHAUtil.postServerStartUpOps();
			}
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE,"Exception while loading HA stuffs",e);
		}
		// Called on every post-start regardless of HA or plan state.
		InstallationSettings.getAppServerModelOpsHandler().switchMDItoONDemand();
		//Setting up only secure cipher suites for external https calls
		System.setProperty("https.cipherSuites", "TLS_AES_128_GCM_SHA256,TLS_AES_256_GCM_SHA384,TLS_CHACHA20_POLY1305_SHA256");
		//Raise the default thread pool size on scheduler servers, capped at twice the available processors
		if (CreatorOPConfJson.getInstance().isSchedulerServer()) {
			try {
				String defaultThreadPoolSizeKey = "creator.default.threadpool.size";
				int defaultThreadPoolSize = 5;
				// The core size becomes max(5, min(configured, 2 × processors)). For example,
				// configured 20 with 4 processors gives min(20, 8) = 8, then max(5, 8) = 8. With 2
				// processors, min(20, 4) = 4 is raised to 5. A configured value of 5 or less
				// leaves the pool untouched.
				if (Configuration.getInteger(defaultThreadPoolSizeKey) > defaultThreadPoolSize) {
					PersistenceUtil.getExecutor("default").setCorePoolSize(Math.max(defaultThreadPoolSize, Math.min(Configuration.getInteger(defaultThreadPoolSizeKey), (Runtime.getRuntime().availableProcessors() * 2))));
					LOGGER.log(Level.SEVERE, "Thread Pool Size configured to : {0} : for default Thread Pool", PersistenceUtil.getExecutor("default").getCorePoolSize());
				}
			} catch (Exception exception) {
				throw new RuntimeException(exception);
			}
		}
		LOGGER.info(" Creator Server Startup Hook :: Post Process :: end");
	}

	/**
	 * Reads the conf properties and rewrites the file only when the password is non-empty and not
	 * already encrypted, so repeated starts never encrypt an encrypted value again.
	 */
	private void encryptCLIScriptUserPassword() throws Exception
	{
		Properties configProp = Util.readPropertiesFile(OPConstants.CONF_PROPS);
		String passwordPropertyKey = "com.zoho.dre.statement.executeshellscript.password";
		String password = configProp.getProperty(passwordPropertyKey);
		if( ! (password == null || password.isEmpty()) && ! AppScriptUtil.isCLIScriptPasswordEncrypted(password) )
		{
			String encryptedPassword = AppScriptUtil.encryptCLIScriptPassword(password);
			configProp.setProperty(passwordPropertyKey, encryptedPassword);
			Util.writeIntoPropertyFile(OPConstants.CONF_PROPS, configProp);
		}
	}

	/**
	 * Builds two SeqGenState rows, each setting CURRENTBATCHEND for a named sequence, and writes
	 * both with one DataAccess.add call; it is called only on cold start.
	 */
	private void changeSequenceStartValues() throws DataAccessException {
		DataObject dataObj = new WritableDataObject();
		Row CusWF = new Row("SeqGenState");
		CusWF.set("SEQNAME", "Custom_Workflow.FUNCTION_ID");
		CusWF.set("CURRENTBATCHEND", "100000");
		dataObj.addRow(CusWF);

		Row PageComp = new Row("SeqGenState");
		PageComp.set("SEQNAME", "PageComponent.PAGE_COMPONENT_ID");
		PageComp.set("CURRENTBATCHEND", "999999999999");
		dataObj.addRow(PageComp);

		DataAccess.add(dataObj);
	}

	/**
	 * Copies the encrypted DB password from the DB params into the conf JSON and saves it before
	 * sync(true, true), so the synced configuration carries the password.
	 */
	private void pushMASConfigsToFileStorage() throws Exception {
		LOGGER.log(Level.INFO, ":: MAS Conf Sync :: Start");
		String encryptedDBPass = InstallationSettings.getPropFromDBParams("password");
		CreatorOPConfJson.getInstance().getDBConf().setPassword(encryptedDBPass);
		InstallationSettings.save();
		InstallationSettings.getAppServerModelOpsHandler().sync(true, true);
		LOGGER.log(Level.INFO, ":: MAS Conf Sync :: End");
	}

	/**
	 * The start time is today at 00:01; the seconds and milliseconds are left from the current
	 * time. Stratus cleanup schedules are added only when Stratus file storage is configured.
	 */
	private void createDefaultSchedules()
	{
		Calendar startDate = Calendar.getInstance();
		startDate.set(Calendar.HOUR_OF_DAY,0);
		startDate.set(Calendar.MINUTE, 1);
		LOGGER.info("Creating Bulk Read API deletion Schedule");
		CoreUtilsImpl.createSchedule("BulkReadFileDeletionTask", "com.zoho.creator.task.BulkReadFileDeletionTask", startDate, 1, false);
		LOGGER.info("Creating Expired Notification deletion Schedule");
		CoreUtilsImpl.createSchedule("OpExpiredNotificationDeletionTask", "com.zoho.creator.task.OpNotificationDeletionTask", startDate, 1, false);
		LOGGER.info("Creating Expired SQL Data deletion Schedule");
		CoreUtilsImpl.createSchedule("OPExpiredSQLDataDeletionTask", "com.zoho.creator.task.OPExpiredSQLDataDeletionTask", startDate, 1, false);
		LOGGER.info("Creating Temp Files deletion Schedule");
		CoreUtilsImpl.createSchedule("OPTempFileDeletionTask", "com.zoho.creator.task.OPTempFileDeletionTask", startDate, 1, false);
		LOGGER.info("Creating Security Notification Banner Content Fetch Task Schedule");
		SecurityNotificationBanner.scheduleBannerTask();
		CoreUtilsImpl.createSchedule("OPZCSchemaTask", "com.zoho.creator.task.OPZCSchemaTask", startDate, 2, true);
		
		if(InstallationSettings.isStratusFileStorageConfigured()) {
			LOGGER.info("Creating OP Stratus Schedules");
			CoreUtilsImpl.createSchedule("OPStratusExpiredObjectsTask","com.zoho.creator.task.OPStratusExpiredObjectsTask",startDate,1,true);
			CoreUtilsImpl.createSchedule("OPStratusObjectsPurgeTask","com.zoho.creator.task.OPStratusObjectsPurgeTask",startDate,2,true);
		}
	}
	/**
	 * Does nothing unless HA is enabled. A backup conf JSON is restored section by section, saved,
	 * used to reconfigure file storage and then deleted so later starts do not restore it again.
	 * On failure it falls back to the local conf and rethrows, and the outer catch turns that into
	 * a RuntimeException.
	 */
	private void restoreHADetails()  {
		try{
		if(CreatorHAUtil.isHAEnabled() ){
			RebrandHandler.handleServerHomeChanges();
			if(Util.isFileExisting(false,OPConstants.getCreatorOpConfPath(CreatorHAUtil.HA_BACKUP_OPCONF_JSON_BASE_PATH))){
				HACreatorOPConfJsonRestoreHandler restoreHandler = new HACreatorOPConfJsonRestoreHandler(CreatorHAUtil.HA_BACKUP_OPCONF_JSON_BASE_PATH);
				try {
					restoreHandler.restoreDB();
					restoreHandler.restoreURLS();
					restoreHandler.restoreCreatorFileStorage();
					restoreHandler.restoreCacheType();
					restoreHandler.restoreRedis();
					restoreHandler.restoreEncryptedDEK();
					restoreHandler.restoreProductVersion();
					restoreHandler.save();
					CreatorOPConfJson.getInstance().getFileStorageType().getFileStorageConf().configure();
					Util.deleteDir(new File(OPConstants.getCreatorOpConfPath(CreatorHAUtil.HA_BACKUP_OPCONF_JSON_BASE_PATH)));
				}
				catch (Exception e){
					LOGGER.log(Level.SEVERE,"Exception while restoring conf JSON",e);
					restoreHandler.restoreWithLocalConf();
					throw e;
				}
			}
			// The ha_migration marker file triggers the HA migration and a mirror push of the lib
			// directory from server home to the remote path. A migration failure rethrows before
			// the marker is deleted, so the marker stays for the next start.
			Path haMigration = Path.of(OPConstants.HAConstants.HA_MIGRATION_PATH+File.separator+"ha_migration");
			if(Files.exists(haMigration)){
				try {
					new HAMigrationJson().handleMigration();
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE,"Exception while handling HA conf migration",e);
					throw e;
				}
				try {
					SyncEntities entities = new SyncEntities();
					entities.mirrorDir("lib");
					SynchronizationBuilder synchronizationBuilder = SynchronizationBuilder.builder()
							.fileSyncConfig(CreatorHAUtil.getHAFileSyncConfig())
							.addEntities(entities)
							.destinationPath(HAUtil.getRemotePath())
							.sourcePath(OPConstants.SERVER_HOME)
							.syncAction(SyncAction.PUSH)
							.build();
					FileSynchronizer defaultFileSynchronizer = new DefaultFileSynchronizer();
					// A non-empty result map is treated as a failed push but is only logged, so
					// the marker is still deleted.
					if(!defaultFileSynchronizer.sync(synchronizationBuilder).getFileResultMap().isEmpty()){
						LOGGER.log(Level.SEVERE,"Exception while pushing the lib folder to secondary");
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE,"Exception while pushing the lib folder to secondary",e);
				}
				Files.delete(haMigration);
		     }
		}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while restoring HA conf JSON", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * If CreatorUpdateManagerScript (.bat on Windows, .sh elsewhere) exists in bin, it replaces
	 * UpdateManager through a move. The source is gone after a successful move, so later starts
	 * log the missing script and skip. An IOException aborts startup through a RuntimeException.
	 */
	private void updateNewUpdateManagerScripts() {
		String binDir = OPConstants.SERVER_HOME + File.separator + "bin";
		String scriptExtension = OPConstants.OSType.isWindows() ? ".bat" : ".sh";
		Path source = Paths.get(binDir, "CreatorUpdateManagerScript" + scriptExtension);
		Path target = Paths.get(binDir, "UpdateManager" + scriptExtension);

		LOGGER.log(Level.SEVERE, "New UpdateManager script upgrade process initiated. From {0} to {1}", new Object[]{source, target});

		if (!Files.exists(source)) {
			LOGGER.log(Level.SEVERE, "New UpdateManager script not found. Skipping update.");
			return;
		}

		try {
			Files.move(source, target, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE,"Failed to update UpdateManager script.", e);
			throw new RuntimeException("Updating to the new updateManager script failed. Kindly contact support",e);
		}
		LOGGER.log(Level.SEVERE,"UpdateManager script updated successfully.");
	}

}

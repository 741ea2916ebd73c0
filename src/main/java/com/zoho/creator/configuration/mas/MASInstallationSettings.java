/*
 * Keeps this server's conf JSON, key files and module setup in step with a common storage shared
 * by several app servers. sync pushes local state to the common storage or pulls it back, always
 * through the MASCommonStorageManager singleton, whose first getInstance call picks the storage
 * type and loads the shared JSON. reverseSyncAndConfigure pulls and then restores the local conf;
 * checkForConfUpdatesAndSync runs it only when the shared conf version is ahead of the local one.
 * The configure methods switch this install between standalone, non-standalone and IAM layouts by
 * editing module XML, service names and CreatorOPConfJson, with callers left to save.
 */
package com.zoho.creator.configuration.mas;

import com.zoho.creator.configuration.ConsoleConstants;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.InstallationSettings;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.configuration.handler.filestorage.folder.FolderFileStorageConfigurer;
import com.zoho.creator.configuration.info.DBConf;
import com.zoho.creator.configuration.info.InstanceInfo;
import com.zoho.creator.configuration.info.ServerInfo;
import com.zoho.creator.configuration.restore.CreatorOPConfJsonRestoreHandler;
import com.zoho.servicelauncher.util.ChangeHostPort;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MASInstallationSettings {

	private static final Logger LOGGER = Logger.getLogger(MASInstallationSettings.class.getName());
	
	/**
	 * Pushes when toSharedFiles is true and pulls otherwise; isRecoverySync suppresses the local
	 * version bump on a push so a recovery does not advertise a new conf version.
	 */
	protected static void sync(boolean toSharedFiles, boolean copyConfFiles, boolean isRecoverySync) throws Exception {

		LOGGER.log(Level.INFO, "Syncing MAS configurations... toSharedFiles:{0} copyConfFiles:{1}", new Object[] { toSharedFiles, copyConfFiles });

		if(InstallationSettings.isStandAloneIAM()) {
			LOGGER.log(Level.INFO, "Sync Skipped as this is IAM server");
			return;
		}
		
		// Only a pull needs the shared files first; a push may be the one that creates them.
		if (!toSharedFiles && !areCommonFilesAvailable()) {
			LOGGER.log(Level.SEVERE, ":: Single App Server Model or ZFS folder not reachable for syncing :: "
					+ "Creator MAS Conf Sync Failed :: toSharedFiles:false copyConfFiles:{0}",
					new Object[] { copyConfFiles });
			return;
		}

		MASCommonStorageManager commonStorage = MASCommonStorageManager.getInstance();
		
		int serverId = CreatorOPConfJson.getInstance().getServerId();
		
		ServerInfo serverInfo;

		if (toSharedFiles ) {
			// A push gives the storage a placeholder ServerInfo; only a pull passes the real local
			// one.
			serverInfo = new ServerInfo(0,"","");
			if(!isRecoverySync) {
				CreatorOPConfJson.getInstance().incrementConfVersion();
				InstallationSettings.save();
			}
		} else {
			serverInfo = CreatorOPConfJson.getInstance().getServerInfo();
			//Update InstanceInfo if any updates are missing in shared Conf JSON
			InstanceInfo instanceInfoInSharedConf = commonStorage.getInstallationInfo();
			InstanceInfo localInstanceInfo = CreatorOPConfJson.getInstance().getInstanceInfo();
			// Instance infos are compared by toString, so any difference in that text, or no entry
			// yet for this server id, rewrites the shared entry and bumps the shared conf version.
			if (instanceInfoInSharedConf == null
					|| !localInstanceInfo.toString().equals(instanceInfoInSharedConf.toString())) {
				commonStorage.updateInstanceInfo(serverId, localInstanceInfo);
				LOGGER.log(Level.SEVERE,
						"[Script Check - Sync]Updated info is present in server with id:{0} as {1} :: In shared Conf:{2}",
						new Object[] { serverId, localInstanceInfo, instanceInfoInSharedConf });
			}
		}
		// After a push the manager re-reads the shared JSON, so later calls see what was just
		// written.
		commonStorage.copyCommonConfJSONFile(toSharedFiles, serverInfo);

		if (copyConfFiles) {
			// The flag is the inverse of the copy direction, so a pull tests with true, the value
			// areCommonFilesAvailable uses for the common storage. MASTER_KEY gates MASTER_IV and
			// SECURITY_PRIVATE_KEY as well; those two are not checked on their own.
			if (commonStorage.isFileExists(!toSharedFiles, OPConstants.CommonFiles.MASTER_KEY)) {
				LOGGER.log(Level.INFO, "[MAS Sync] Copying EAR Keys and security-privatekey.xml");
				commonStorage.copyCommonFile(toSharedFiles, OPConstants.CommonFiles.MASTER_KEY);
				commonStorage.copyCommonFile(toSharedFiles, OPConstants.CommonFiles.MASTER_IV);
				commonStorage.copyCommonFile(toSharedFiles, OPConstants.CommonFiles.SECURITY_PRIVATE_KEY);
				// On a pull the keys are also copied to the appcreator conf folder; the manager
				// skips the copy when that path equals the file's default local path.
				if (!toSharedFiles) {
					LOGGER.log(Level.INFO, "[MAS Sync] Copying EAR Keys to secondary location");
					commonStorage.copyCommonFileToLocalSecondaryPath(OPConstants.CommonFiles.MASTER_KEY, OPConstants.SERVER_HOME
							+ File.separator + "conf" + File.separator + "appcreator" + File.separator + "MasterKey");
					commonStorage.copyCommonFileToLocalSecondaryPath(OPConstants.CommonFiles.MASTER_IV, OPConstants.SERVER_HOME
							+ File.separator + "conf" + File.separator + "appcreator" + File.separator + "MasterIv");
				}
			}

			if (commonStorage.isFileExists(!toSharedFiles, OPConstants.CommonFiles.CUSTOMER_CONFIG)) {
				LOGGER.log(Level.INFO, "[MAS Sync] Copying customer-config.xml");
				commonStorage.copyCommonFile(toSharedFiles, OPConstants.CommonFiles.CUSTOMER_CONFIG);
			}

			// KEYSTORE's presence alone decides whether CA_CERTS is copied too.
			if (commonStorage.isFileExists(!toSharedFiles, OPConstants.CommonFiles.KEYSTORE)) {
				LOGGER.log(Level.INFO, "[MAS Sync] Copying keystore and truststore");
				commonStorage.copyCommonFile(toSharedFiles, OPConstants.CommonFiles.KEYSTORE);
				commonStorage.copyCommonFile(toSharedFiles, OPConstants.CommonFiles.CA_CERTS);
			}
		}
	}

	/**
	 * Returns false without touching anything when the shared conf is missing or differs in OS
	 * type or product version; otherwise pulls and restores from RESTORE_JSON_DIR, passing
	 * isServerAddition through to the restore.
	 */
	protected static boolean reverseSyncAndConfigure(boolean copyConfFiles, boolean isServerAddition) throws Exception {
		if (isIncompatible()) {
			LOGGER.log(Level.SEVERE, ":: Unable to sync ::");
			return false;
		}
		LOGGER.log(Level.INFO, "Reverse Syncing from shared Json :: copyConfFiles:{0}", copyConfFiles);
		sync(false, copyConfFiles,false);
		LOGGER.log(Level.SEVERE,"Sync Finished and started restoring conf JSON");
		CreatorOPConfJsonRestoreHandler creatorOPConfJsonRestoreHandler=new CreatorOPConfJsonRestoreHandler(OPConstants.RESTORE_JSON_DIR);
		creatorOPConfJsonRestoreHandler.restoreConf(isServerAddition,false,true);
		LOGGER.log(Level.INFO, "Reverse Syncing complete");
		return true;
	}

	/**
	 * True when the MASTER_KEY probe fails, before the shared JSON is consulted at all.
	 */
	protected static boolean isIncompatible() throws Exception {
		
		if(!areCommonFilesAvailable())
		{
			LOGGER.log(Level.SEVERE, ":: Common files not available in Common Storage ::");
			return true;
		}
		
		return MASCommonStorageManager.getInstance().verifyInCompatibleWithCommonJSON();
	}
	
	/**
	 * With checkForConfFiles false nothing is checked and true is returned. On failure,
	 * stopWrapper stops the server first and throwException then throws; false comes back only
	 * when throwException is false.
	 */
	protected static boolean validateCommonFileStorage(boolean stopWrapper, boolean checkForConfFiles, boolean throwException) throws Exception {
		
		if(checkForConfFiles && !MASInstallationSettings.areCommonFilesAvailable()) {
			LOGGER.log(Level.SEVERE, "Unable to connect to CommonStorage  or Common conf Files Unavailable!");

			if(stopWrapper) {
				LOGGER.log(Level.SEVERE, "************ ::::: Shutting down Wrapper as File Storage path-{0} is not accessible "
						+ "or shared conf Files Unavailable ::::: ************", CreatorOPConfJson.getInstance().getFileStorageDirectory());
				Util.stopServer(0);
			}
			
			if (throwException) {
				throw new FileNotFoundException("Unable to reach : "+CreatorOPConfJson.getInstance().getCommonStorageType()+" Common Storage");
			}
			
			return false;
		}
		
		return true;
	}

	/**
	 * Both conf versions are turned into strings and ordered by Util.compareProductVersion; the
	 * sign is read by checkForUpdates.
	 */
	protected static int compareConfVersionWithCommonJson() throws Exception {
		String curVersion = String.valueOf(CreatorOPConfJson.getInstance().getConfVersion());
		String latestVersion = MASCommonStorageManager.getInstance().getConfLatestVersion();
		LOGGER.log(Level.INFO, "Comparing CreatorOPConf versions. Current Version:{0} :: Latest Version:{1}",
				new Object[] { curVersion, latestVersion });

		return Util.compareProductVersion(curVersion, latestVersion);
	}

	//serverType 1 removes the Creator modules, 2 removes the IAM modules
	protected static void updateModules(boolean addModules, int serverType) throws Exception {

		if (addModules) {
			LOGGER.log(Level.INFO, "Adding all missing modules if any for non standalone arch model");
			// Creator modules go in first, so an IAM module with the same order key replaces the
			// Creator one.
			HashMap<String, String> allModules = new HashMap<String, String>();
			allModules.putAll(ConsoleConstants.creatorModules);
			allModules.putAll(ConsoleConstants.iamModules);
			
			HashMap<String, String> attr = new HashMap<String, String>();
			String moduleOrderKey = "moduleorder";
			String moduleNameKey = "modulename";
			// attr is one map reused for each module, overwritten with that module's order and
			// name before each XML update.
			allModules.forEach((order, name) -> {
				attr.put(moduleOrderKey, order);
				attr.put(moduleNameKey, name);
				try {
					Util.updateXMLElement(OPConstants.MODULE_XML, "modules", "Module", moduleNameKey, name, attr);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Error While adding module order:{0}, name:{1}, attrs:{2}",
							new Object[] { order, name, attr });
					LOGGER.log(Level.SEVERE, "Exception : ", e);
					// The lambda cannot throw checked exceptions, so the failure is wrapped and
					// ends the forEach at that module.
					throw new RuntimeException(e);
				}
			});
		} else {

			// Any serverType other than 1 or 2 leaves the module XML unchanged, as the 0 passed by
			// configureAsNonStandaloneCreator does when adding.
			switch (serverType) {
			case 1:
				LOGGER.log(Level.INFO, "Removing Creator Modules from Module xml");
				Util.updateXMLElement(OPConstants.MODULE_XML, "modules", "Module", "modulename",
						new ArrayList<String>(ConsoleConstants.creatorModules.values()), null);
				break;

			case 2:
				Util.updateXMLElement(OPConstants.MODULE_XML, "modules", "Module", "modulename",
						new ArrayList<String>(ConsoleConstants.iamModules.values()), null);
				break;
			}
		}
	}

	/**
	 * Returns true only when a reverse sync was run and succeeded; a standalone IAM never syncs.
	 */
	protected static boolean checkForConfUpdatesAndSync(boolean stopWrapper) throws Exception
	{
		if(!InstallationSettings.isStandAloneIAM())
		{
			if(checkForUpdates(stopWrapper))
			{
				LOGGER.log(Level.SEVERE, "Seems some configurations are updated from other servers. Syncing data to this installation");
				return reverseSyncAndConfigure(true,false);
			}
		}
		else {
			LOGGER.log(Level.INFO, "Skipping CreatorOPConf.json updates from common conf as this is a Standalone IAM");
		}
		return false;
		
	}
	
	private static boolean checkForUpdates(boolean stopWrapper) throws Exception
	{
		// Common files are checked only on a warm start, and since throwException is true a
		// failure ends in an exception rather than a false return.
		if(!validateCommonFileStorage(stopWrapper, Util.isWarmStart(),true)) {
			return false;
		}
		LOGGER.log(Level.INFO, "Checking for CreatorOPConf json updates...");

		int r = compareConfVersionWithCommonJson();

        // A positive result is read as local changes not yet pushed, so nothing is pulled; for
        // example local 7 against shared 5 skips the sync, while local 5 against shared 7 gives a
        // negative result and triggers it.
        if (r > 0) {
			LOGGER.log(Level.SEVERE, "Seems some data from this server is yet to be synced!");
			return false;
        }
        LOGGER.log(Level.INFO, "Update check Result :: r={0}", r);
        return r < 0;
	}
		
	protected static void switchMultipleAppServer(boolean enableMAS) throws Exception
	{
		CreatorOPConfJson.getInstance().setMultipleAppServer(enableMAS);
		// The scheduler is enabled only when multiple app servers are switched off.
		InstallationSettings.configureScheduler(enableMAS ? false : true);
		if(enableMAS)
		{
			InstallationSettings.revertCreatorFileStorage();  
		}
		else
		{
			// Leaving MAS falls back to folder storage under SERVER_HOME with form and meta caches
			// off.
			OPConstants.CreatorFileStorageType creatorFileStorageType=OPConstants.CreatorFileStorageType.LOCAL;
			creatorFileStorageType.setCreatorFileStorage(new FolderFileStorageConfigurer(OPConstants.SERVER_HOME));
			InstallationSettings.configureCreatorFileStorage(creatorFileStorageType);
			InstallationSettings.configureFormCache(OPConstants.CacheType.NONE);
			InstallationSettings.configureMetaCache(OPConstants.CacheType.NONE);
			// A new local PostgreSQL conf on a free port is set only when this is not a warm
			// start, so a restart keeps its existing DB settings.
			if(!Util.isWarmStart()) {
				DBConf dbConf = new DBConf(CreatorOPConfJson.getInstance().getServerId(),"localhost", Integer.parseInt(ChangeHostPort.getFreeDBPort()), "creator", "creator", "creator",OPConstants.DBType.PGSQL);
				InstallationSettings.configureDB(dbConf, null);
			}
			// A standalone install also becomes a non-standalone Creator acting as its own IAM
			// server.
			if(CreatorOPConfJson.getInstance().isStandalone())
			{
				configureAsNonStandaloneCreator(true);
			}
		}
		InstallationSettings.save();
	}
		
	/**
	 * The initial server points its IAM server id at itself, enables the scheduler and gets every
	 * Creator and IAM module; any other server has the IAM modules removed. service.name is set to
	 * the AAA server name in both cases.
	 */
	public static void configureAsNonStandaloneCreator(boolean isInitialServer) throws Exception
	{
		CreatorOPConfJson.getInstance().setStandalone(false);
		if(isInitialServer)
		{
			CreatorOPConfJson.getInstance().setIAMServerId(
					CreatorOPConfJson.getInstance().getServerId());
			InstallationSettings.configureScheduler(true);
			updateModules(true,0);
		} else {
			updateModules(false, 2);
		}
        Util.updateKeyValuePair(OPConstants.SYS_PROP, "service.name", OPConstants.IAMServices.AAA_SERVER.getServiceName());
	}
	
	/**
	 * The initial server's IAM server id is cleared to 0; IAM modules are removed and the Creator
	 * service name is written to the system properties and all three IAM security XML files.
	 */
	protected static void configureStandaloneCreator(boolean initialServer) throws Exception
	{
		CreatorOPConfJson.getInstance().setStandalone(true);
		if(initialServer)
		{
			CreatorOPConfJson.getInstance().setIAMServerId(0);
		}
		updateModules(false,2);
		Util.updateKeyValuePair(OPConstants.SYS_PROP, "service.name", OPConstants.IAMServices.ZOHO_CREATOR.getServiceName());
		Util.updatePropInXMLFile(OPConstants.IAM_SECURITY_PROPERTIES_XML,"property","name","service.name","value",OPConstants.IAMServices.ZOHO_CREATOR.getServiceName());
		Util.updatePropInXMLFile(OPConstants.IAM_PORTAL_SECURITY_PROPERTIES_XML,"property","name","service.name","value",OPConstants.IAMServices.ZOHO_CREATOR.getServiceName());
		Util.updatePropInXMLFile(OPConstants.IAM_DEVELOPERCONSOLE_SECURITY_PROPERTIES_XML,"property","name","service.name","value",OPConstants.IAMServices.ZOHO_CREATOR.getServiceName());
		LOGGER.log(Level.INFO, "Configured AppCreator to run in standalone mode!");
	}

	/**
	 * The Creator URL is pointed at the IAM server URL and all Creator modules are removed from
	 * the module XML.
	 */
	protected static void configureStandaloneIAM() throws Exception
	{
		CreatorOPConfJson.getInstance().setStandalone(true);
		CreatorOPConfJson.getInstance().setIAMServerId(CreatorOPConfJson.getInstance().getServerId());
		InstallationSettings.configureCreatorUrl(CreatorOPConfJson.getInstance().getIAMServerURL());
		InstallationSettings.configureScheduler(true);
		updateModules(false, 1);
		Util.updateKeyValuePair(OPConstants.SYS_PROP, "service.name", OPConstants.IAMServices.AAA_SERVER.getServiceName());
		
		LOGGER.log(Level.INFO, "Removed all the AppCreator's module in {0}", OPConstants.MODULE_XML);
		LOGGER.log(Level.INFO, "Configured IAM to run in standalone mode!");
	}
	
	protected static void configureAdditionalServer() throws Exception
	{
		LOGGER.log(Level.INFO, "Configuring additional Server");
		if(MASInstallationSettings.isIncompatible())
		{
			LOGGER.log(Level.SEVERE, ":: Unable to configure additional server ::");
			return;
		}
		// The new id is the shared server count plus one, e.g. three registered servers give id 4.
		// It is saved before the reverse sync so sync records this server's instance info under
		// the new id.
		int newServerId = MASCommonStorageManager.getInstance().getNextServerId();
		CreatorOPConfJson.getInstance().setServerId(newServerId);
		InstallationSettings.save();
		MASInstallationSettings.reverseSyncAndConfigure(true,true);
	}

	/**
	 * MASTER_KEY is the only file probed, and any exception, including a failed first manager
	 * initialisation, counts as unavailable.
	 */
	protected static boolean areCommonFilesAvailable() {
		try {
			return MASCommonStorageManager.getInstance().isFileExists(true, OPConstants.CommonFiles.MASTER_KEY);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occurred while checking Master Key common file : {0}", new Object[] { e });
		}
		return false;
	}
}

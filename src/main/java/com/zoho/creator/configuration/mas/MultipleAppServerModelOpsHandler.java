/*
 * Implements the multiple-app-server form of AppServerModelOpsHandler, mostly by handing work to
 * MASInstallationSettings (configuration sync, module updates, architecture changes) and to the
 * MASCommonStorageManager singleton (shared files and the product version kept in common storage).
 * Several methods first check InstallationSettings.isStandAloneIAM() and skip or change their
 * common-storage work when it is true. The one piece of local logic is the version check.
 * checkAndUpdatePPMInCommonStorage compares this server's version, read from the update
 * configuration XML, with the common-storage version, and on a mismatch hands off to
 * checkAndUpdatePPM, which prompts on the console, runs the update script and then restarts or
 * stops the server.
 */
package com.zoho.creator.configuration.mas;

import com.adventnet.mfw.ConsoleOut;
import com.zoho.conf.Configuration;
import com.zoho.creator.configuration.AppServerModelOpsHandler;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.InstallationSettings;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.configuration.handler.redis.RedisConfigurer;
import com.zoho.creator.onpremise.sync.OPServerSynchronizer;
import com.zoho.creator.onpremise.util.CreatorOPMetaDataInfo;
import com.zoho.servicelauncher.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

/**
 * This handles the Servers specific operations across type of servers.
 */
public class MultipleAppServerModelOpsHandler implements AppServerModelOpsHandler {

	private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(MultipleAppServerModelOpsHandler.class
			.getName());
	
	@Override
	public boolean checkForConfUpdatesAndSync(boolean stopWrapper) throws Exception {
		return MASInstallationSettings.checkForConfUpdatesAndSync(stopWrapper);
	}

	@Override
	public void checkAndUpdatePPMInCommonStorage() throws Exception {
		// A standalone IAM server skips the version comparison entirely.
		if(!InstallationSettings.isStandAloneIAM()) {
			String version = Util.getAttrValueFromXML(OPConstants.UPDATE_CONF_XML, "property",
					"name", "ProductVersion", "value");
			// Any nonzero comparison counts as a mismatch, so a local 11.0.1 against 11.0.2 in
			// storage, or the reverse, enters checkAndUpdatePPM; Windows hosts never reach it.
			if(!OPConstants.OSType.isWindows() && Util.compareProductVersion(version, MASCommonStorageManager.getInstance().getProductVersion()) != 0) {
				checkAndUpdatePPM(version);
			}
		}
	}
	
	@Override
	public void sync(boolean toSharedFiles, boolean copyConfFiles) throws Exception {
		// Both flags pass through unchanged, and the third argument is always false from this
		// handler.
		MASInstallationSettings.sync(toSharedFiles, copyConfFiles, false);
	}
	
	@Override
	public void switchMDItoONDemand() {
		RedisConfigurer redisConfigurer = new RedisConfigurer();
		// Server registration and the dynamic module MDI reload happen only when Redis is
		// configured; otherwise the method does nothing.
		if(redisConfigurer.isConfigured()) {
			OPServerSynchronizer.INSTANCE.registerServer();
			try {
				CreatorOPMetaDataInfo.enableDynamicModuleMDIReload();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while enabling Dynamic Module Reload in CreatorOPMetaDataInfo", e);
				// Rethrowing as RuntimeException lets the failure leave a method that declares no
				// checked exceptions.
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	public boolean replicateDynamicConfFiles(boolean toCommonStorage, int type) {
		if(InstallationSettings.isStandAloneIAM()) {
			return false;
		}
		try {
			MASCommonStorageManager storageManager = MASCommonStorageManager.getInstance();
			// 1 - license, 2 - SSL files, 3 - trust store
			switch (type) {
			case 1:
				storageManager.copyCommonFile(toCommonStorage, OPConstants.CommonFiles.LICENSE);
				LOGGER.log(Level.SEVERE, "[replicateDynamicConfFiles] License file synced with common storage using Server Synchronizer");
				return true;
			case 2:
				storageManager.copyCommonFile(toCommonStorage, OPConstants.CommonFiles.KEYSTORE);
				storageManager.copyCommonFile(toCommonStorage, OPConstants.CommonFiles.CA_CERTS);
				LOGGER.log(Level.SEVERE, "[replicateDynamicConfFiles] SSL files synced with common storage using Server Synchronizer");
				return true;
			// Type 3 copies only the CA certificates, while type 2 copies the keystore and then
			// the CA certificates.
			case 3:
				storageManager.copyCommonFile(toCommonStorage, OPConstants.CommonFiles.CA_CERTS);
				LOGGER.log(Level.SEVERE, "[replicateDynamicConfFiles] TrustStorage synced with common storage using Server Synchronizer");
				return true;
			default:
				LOGGER.log(Level.SEVERE, "Unsupported type copy operation called in replicateDynamicConfFiles : {0}", type);
				return false;
			}
		} catch (Exception e) {
			// A failed copy is logged and falls through to return false, so callers get false for
			// both an unsupported type and a failed copy; with type 2 the keystore may already be
			// copied when the CA_CERTS copy fails.
			LOGGER.log(Level.SEVERE, "Exception on trying to replicate configurations to shared Storage", e);
		}
		return false;
	}

	@Override
	public Path getUploadFieldIssueListFilePath() {
		// Resolves to conf/uploadFieldTTLIssue.json inside the file storage directory held by
		// CreatorOPConfJson.
		return Path.of(CreatorOPConfJson.getInstance().getFileStorageDirectory(), "conf", "uploadFieldTTLIssue.json");
	}
	
	@Override
	public void updateModulesBasedOnServerType() throws Exception {
		// Both branches pass false; the second argument is 1 for a standalone IAM server and 2
		// otherwise, and the messages logged after each call state which modules are removed.
		if(InstallationSettings.isStandAloneIAM()) {
			MASInstallationSettings.updateModules(false, 1);
			LOGGER.log(Level.SEVERE, " :: Removing the AppCreator Modules :: ");
		} else {
			MASInstallationSettings.updateModules(false, 2);
			LOGGER.log(Level.SEVERE, " :: Removing the IAM Modules :: ");
		}
	}

	@Override
	public boolean isDBMetaAndDataUpdated(String oldVersion) {
		// The configuration flag defaults to false when absent; the version half applies only to
		// non-IAM servers and is true for a difference in either direction.
		return Configuration.getBoolean("isDBMetaAndDataUpdated", "false") ||
				(!InstallationSettings.isStandAloneIAM() && Util.compareProductVersion(oldVersion, MASCommonStorageManager.getInstance().getProductVersion()) != 0);
	}
	
	@Override
	public void handleRestoreConfJSON(CreatorOPConfJson restoreConfJSON) {
		LOGGER.log(Level.SEVERE, "[RESTORE CONF JSON] handling MAS Specific Restore case started");
		// Scheduler id, IAM server id, server list and conf version are copied from the restored
		// JSON unconditionally, but the server id only when it is nonzero, so a restore without
		// one keeps the local id.
		CreatorOPConfJson.getInstance().setSchedulerServerId(restoreConfJSON.getScheduleServerId());
		if(restoreConfJSON.getServerId() != 0) {
			CreatorOPConfJson.getInstance().setServerId(restoreConfJSON.getServerId());
		}
		CreatorOPConfJson.getInstance().setIAMServerId(restoreConfJSON.getIAMServerId());
		CreatorOPConfJson.getInstance().setAllServers(restoreConfJSON.getAllServers());
		CreatorOPConfJson.getInstance().setConfVersion(restoreConfJSON.getConfVersion());
		LOGGER.log(Level.SEVERE, "[RESTORE CONF JSON] handling MAS Specific Restore case completed");
	}
	
	@Override
	public void restoreArch(CreatorOPConfJson localConfJSON, CreatorOPConfJson restoreConfJSON) throws Exception {
		// The IAM check runs first, and only a newly introduced standalone mode takes the first
		// two branches; every other combination, including restoring a standalone IAM onto a
		// server that is already one, is configured as non-standalone creator.
		if (restoreConfJSON.isStandAloneIAM() && !localConfJSON.isStandAloneIAM()) {
			MASInstallationSettings.configureStandaloneIAM();
			LOGGER.log(Level.SEVERE, "[RESTORE CONF JSON] CONFIGURED AS A STANDALONE IAM");
		} else if (restoreConfJSON.isStandAloneCreator() && !localConfJSON.isStandAloneCreator()) {
			MASInstallationSettings.configureStandaloneCreator(true);
			LOGGER.log(Level.SEVERE, "[RESTORE CONF JSON] CONFIGURED AS A STANDALONE CREATOR");
		} else {
			MASInstallationSettings.configureAsNonStandaloneCreator(true);
			LOGGER.log(Level.SEVERE, "[RESTORE CONF JSON] CONFIGURED AS A NON STANDALONE CREATOR");
		}
	}
	
	@Override
	public void updateProductVersionInCommonStorage(String version) throws Exception {
		MASCommonStorageManager.getInstance().updateProductVersion(version);
	}
	
	@Override
	public boolean isLicenseFileExistsInCommonStorage() {
		return MASCommonStorageManager.getInstance().isFileExists(true, OPConstants.CommonFiles.LICENSE);
	}
	
	@Override
	public void copyLicenseFileToLocalStorage(String licenseFilePath) throws Exception {
		MASCommonStorageManager.getInstance().copyCommonFileToLocalSecondaryPath(OPConstants.CommonFiles.LICENSE, licenseFilePath);
	}

	@Override
	public void copyPPMFilesToCommonStorage(String localPatchPath, String... dependentFiles) throws Exception {
		MASCommonStorageManager.getInstance().copyPPMFilesToCommonStorage(localPatchPath, dependentFiles);
	}
	
	// Below methods are specific for MAS
	
	private void checkAndUpdatePPM(String version) throws Exception {
		// Each path ends by calling Util.restartServer or Util.stopServer, and any exception from
		// the prompt, copies or script lands in the catch, which stops the server with -1.
		try {
			// The \033[31m and \033[0m sequences are ANSI escapes that turn the console text red
			// and then reset it.
			ConsoleOut.print("\033[31m \n THE CURRENT SERVER VERSION " + version + " IS MISMATCHED WITH REST OF THE SERVERS "
					+ MASCommonStorageManager.getInstance().getProductVersion() + ", PLEASE UPDATE THIS SERVER TO VERSION "
					+ MASCommonStorageManager.getInstance().getProductVersion() + "\n\033[0m");
			String patchFolder = MASCommonStorageManager.getInstance().getPatchFolderPath();
			// With no patch folder in common storage there is nothing to apply, so the else branch
			// logs the folder path and stops the server.
			if (Util.isFileExisting(true, patchFolder)) {
				Integer option = null;
				BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
				// The prompt repeats until the answer is Y, YES, N or NO in any letter case, with
				// option 0 meaning apply and 1 meaning decline. If input ends, readLine returns
				// null, the equalsIgnoreCase call throws, and the outer catch stops the server.
				do {
					String message = "\033[31m \n THE UPDATE FOR " + MASCommonStorageManager.getInstance().getProductVersion()
							+ " IS AVAILABLE IN THE SHARED FOLDER . DO YOU LIKE TO UPDATE (Y/N) \033[0m";
					ConsoleOut.print(message);
					String value = reader.readLine();
					if (value.equalsIgnoreCase("N") || value.equalsIgnoreCase("NO")) {
						option = 1;
					} else if (value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("YES")) {
						option = 0;
					}
				} while (option == null);
				// Closing this reader also closes System.in for the rest of the process.
				reader.close();
				if (option == 0) {
					LOGGER.severe(" :: Going Apply patch in Shared Folder :: ");
					// The keystore and um_instance.config from the patch folder are copied into
					// the local conf directory before the script runs, replacing any files of the
					// same names there.
					FileUtils.copyFileToDirectory(new File(patchFolder + File.separator + "manageengine.keystore"),
							new File(OPConstants.CONF_PATH));
					FileUtils.copyFileToDirectory(new File(patchFolder + File.separator + "um_instance.config"),
							new File(OPConstants.CONF_PATH));
					// The command is relative, so UpdateManager.sh is resolved against the working
					// directory. The script's output is read to the end before waitFor and its error
					// stream is read on a separate thread, so the child process is not blocked by a
					// full pipe.
					Process process = Runtime.getRuntime().exec(
							"sh UpdateManager.sh -c -option i -ppmPath " + patchFolder + File.separator + "ProductPatch.ppm");
					new Thread(() -> {
						try (BufferedReader scriptErr = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
							String errLine;
							while ((errLine = scriptErr.readLine()) != null) {
								ConsoleOut.println(errLine);
							}
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE, "Exception while reading the error stream of UpdateManager.sh", e);
						}
					}).start();
					BufferedReader scriptOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
					String line;
					while ((line = scriptOut.readLine()) != null) {
						ConsoleOut.println(line);
					}
					scriptOut.close();
					// waitFor is reached only after the script's standard output hits end of
					// stream.
					int exitCode = process.waitFor();
					LOGGER.severe(" :: Finished Applying Patch with exitCode " + exitCode + " :: ");
					// Exit code 0 restarts the server, and any other code is passed on to
					// stopServer as given.
					if (exitCode == 0) {
						Util.restartServer();
					} else {
						Util.stopServer(exitCode);
					}
				} else {
					// Declining the update stops the server with -1 without touching any files.
					Util.stopServer(-1);
				}
			} else {
				LOGGER.log(Level.SEVERE, ":: The Server Version is Mismatched and no patch is found in Location ::{0} \n "
						+ ":: Please contact support for more help ::", patchFolder);
				Util.stopServer(-1);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, ":: ERROR OCCURRED WHILE TRY TO UPDATE THE SERVER :: ", e);
			Util.stopServer(-1);
		}
	}

}

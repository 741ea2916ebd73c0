/*
 * Supplies the app server model operations for a deployment with a single app server. The only
 * operation that does real work is the conf restore check: it looks for a restore JSON, applies
 * it, then deletes it. The shared or common storage operations either log that they were skipped,
 * return false, or return a fixed local path.
 */
package com.zoho.creator.configuration.sas;

import com.zoho.creator.configuration.AppServerModelOpsHandler;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.configuration.restore.CreatorOPConfJsonRestoreHandler;
import com.zoho.servicelauncher.util.Util;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SingleAppServerModelOpsHandler implements AppServerModelOpsHandler {

	private static final Logger LOGGER = Logger.getLogger(SingleAppServerModelOpsHandler.class.getName());

	@Override
	public boolean checkForConfUpdatesAndSync(boolean stopWrapper) throws Exception {
		// The file's presence is the only trigger. Deleting it after a successful restore means
		// the next call finds nothing and returns false, so each restore JSON is applied once.
		String path = OPConstants.getCreatorOpConfPath(OPConstants.RESTORE_JSON_DIR);
		if (Util.isFileExisting(false, path)) {
			LOGGER.log(Level.SEVERE, "[SAS Restore Conf] JSON is Available, Conf Restoring Started");
			CreatorOPConfJsonRestoreHandler creatorOPConfJsonRestoreHandler = new CreatorOPConfJsonRestoreHandler(OPConstants.RESTORE_JSON_DIR);
			// If restoreConf throws, the delete below is skipped and the exception propagates. The
			// file stays in place, so a later call tries the restore again.
			creatorOPConfJsonRestoreHandler.restoreConf(false, true, false);
			Files.delete(Path.of(path));
			LOGGER.log(Level.SEVERE, "[SAS Restore Conf] Conf Restoring Finished");
			return true;
		}
		return false;
	}

	@Override
	public boolean replicateDynamicConfFiles(boolean toSharedStorage, int type) {
		// Replication never happens in this model, so the result is always false.
		return false;
	}

	@Override
	public void checkAndUpdatePPMInCommonStorage() {
		LOGGER.log(Level.INFO, "checkAndUpdatePPMInRedisStorage skipped for Single AppServer Model");
	}

	@Override
	public void sync(boolean toSharedFiles, boolean copyConfFiles) {

		LOGGER.log(Level.INFO, "sync skipped for Single AppServer Model");

	}

	@Override
	public void switchMDItoONDemand() {

		LOGGER.log(Level.INFO, "switchMDItoONDemand skipped for Single AppServer Model");

	}

	@Override
	public void updateModulesBasedOnServerType() {

		LOGGER.log(Level.INFO, "updateModulesBasedOnServerType skipped for Single AppServer Model");

	}

	/**
	 * With a single app server the issue list stays in the server's own conf directory.
	 */
	@Override
	public Path getUploadFieldIssueListFilePath() {
		return Path.of(OPConstants.CONF_PATH, "uploadFieldTTLIssue.json");
	}

	@Override
	public boolean isDBMetaAndDataUpdated(String oldVerion) {
		// Always reports the DB meta and data as not updated, whatever oldVerion holds.
		return false;
	}

	@Override
	public void handleRestoreConfJSON(CreatorOPConfJson restoreConfJSON) {
	}

	@Override
	public void restoreArch(CreatorOPConfJson localConfJSON, CreatorOPConfJson restoreConfJSON) {
		LOGGER.log(Level.INFO, "Restore Arch not needed for Single App Server");		
	}

	@Override
	public void updateProductVersionInCommonStorage(String version) {
		LOGGER.log(Level.INFO, "CommonStorage Version Upgrade skipped");
	}

	@Override
	public boolean isLicenseFileExistsInCommonStorage() {
		LOGGER.log(Level.INFO, "CommonStorage License File check skipped");
		// Always false, so callers see no license file in common storage.
		return false;
	}

	@Override
	public void copyLicenseFileToLocalStorage(String licenseFilePath) {
		LOGGER.log(Level.INFO, "CommonStorage to LocalStorage file copy skipped");		
	}

	@Override
	public void copyPPMFilesToCommonStorage(String localPatchPath, String... dependentFiles) {
		LOGGER.log(Level.INFO, "CommonStorage to LocalStorage PPM files copy skipped");	
		
	}

}

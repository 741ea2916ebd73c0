/*
 * Declares the operations an app server model must supply: checking for and syncing configuration,
 * copying license and PPM files to and from common storage, replicating dynamic conf files,
 * tracking product version and DB state, and restoring or switching architecture from an old to a
 * new CreatorOPConfJson. Implementers supply every operation except the reachability check, which
 * has a default body.
 */
package com.zoho.creator.configuration;

import com.zoho.creator.configuration.exception.ExternalComponentInAccessibleException;

import java.nio.file.Path;

public interface AppServerModelOpsHandler {

	boolean checkForConfUpdatesAndSync(boolean isStartup) throws Exception;

	void checkAndUpdatePPMInCommonStorage() throws Exception;

	void sync(boolean isFirst, boolean syncAll) throws Exception;

	void switchMDItoONDemand();

	boolean isLicenseFileExistsInCommonStorage();

	void copyLicenseFileToLocalStorage(String licenseFilePath) throws Exception;

	boolean replicateDynamicConfFiles(boolean isStartup, int moduleType);

	Path getUploadFieldIssueListFilePath();

	/**
	 * Standalone IAM skips both checks. Otherwise the Redis settings are checked first and then
	 * the file storage settings, so a failing Redis check stops the method before file storage is
	 * checked.
	 */
	default void checkExternalComponentsAvailability() throws ExternalComponentInAccessibleException {
		if (!CreatorOPConfJson.getInstance().isStandAloneIAM()) {
			ExternalComponentsAccessVerifier.isAccessible(CreatorOPConfJson.getInstance().getRedisConf());
			ExternalComponentsAccessVerifier.isAccessible(CreatorOPConfJson.getInstance().getFileStorageType().getFileStorageConf());
		}
	}
	
	void updateModulesBasedOnServerType() throws Exception;

	boolean isDBMetaAndDataUpdated(String productVersion) throws Exception;

	void updateProductVersionInCommonStorage(String productVersion) throws Exception;

	void copyPPMFilesToCommonStorage(String confDir, String ... fileNames) throws Exception;

	void handleRestoreConfJSON(CreatorOPConfJson oldRestoreConf) throws Exception;

	void restoreArch(CreatorOPConfJson oldConf, CreatorOPConfJson newConf) throws Exception;
}

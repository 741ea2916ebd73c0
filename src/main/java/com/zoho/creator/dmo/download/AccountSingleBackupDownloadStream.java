/*
 * Builds an account backup zip in order: a root folder entry, the account info file, the optional
 * account data zip, then one nested zip entry per included app. Each app's bytes are written into
 * this same zip stream by BackupRestoreManager while that app's entry is open, so entries are
 * opened and closed around each call.
 */
package com.zoho.creator.dmo.download;

import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;

import java.util.zip.ZipEntry;

public class AccountSingleBackupDownloadStream extends AccountBackupDownloadStream {

	public AccountSingleBackupDownloadStream(BackupDownloadParams backupDownloadParams) throws Exception {
		super(backupDownloadParams);
	}

	@Override
	public void doDownload() throws Exception {
		//Root folder with single backup's zip file name
		zipOutputStream.putNextEntry(new ZipEntry(getRootFolder()));
		// A directory entry carries no content, so it is closed at once.
		zipOutputStream.closeEntry();
		
		writeAccountInfo();
		writeAccountData();
		writeApplications();
	}
	
	private void writeAccountInfo() throws Exception {
		String filePath = CPAUtil.concatenate(filePathPrefix, "/", "accountInfo.xml");
		String zipEntryName = CPAUtil.concatenate(getRootFolder(), "accountInfo.xml");
		writeZipEntry(zipOutputStream, filePath, zipEntryName);		
	}
	
	private void writeAccountData() throws Exception {
		String filePath = CPAUtil.concatenate(filePathPrefix, "/", "accountData", ".zip");
		String zipEntryName = CPAUtil.concatenate(getRootFolder(), "accountData", ".zip");
		// Account data is optional; a missing file is skipped rather than failing the download.
		if(storageLocation.doesFileExists(filePath)) {
			writeZipEntry(zipOutputStream, filePath, zipEntryName);
		}
	}
	
	private void writeApplications() throws Exception {
		// One params object is reused for all apps; only the path and name prefixes change per
		// app.
		BackupDownloadParams appBackupDownloadParams = new BackupDownloadParams();
		appBackupDownloadParams.setBackupMethod(backupMethod);
		appBackupDownloadParams.setContentTypes(contentTypes);
		appBackupDownloadParams.setStorageLocation(storageLocation);
		appBackupDownloadParams.setOutputStream(zipOutputStream);
		
		for(String appLinkName : accountInfo.getIncludedAppLinkNames()) {
			String appBackupFilePathPrefix = CPAUtil.concatenate(filePathPrefix, "/", "applications", "/", appLinkName);
			// Below V4 each app is stored as a zip file: with prefix "p" and app "crm" the source
			// is "p/applications/crm.zip". From V4 on, the ".zip" is left off.
			if(backupMethod.getValue() < BackupMethod.V4.getValue()) {
				appBackupFilePathPrefix = CPAUtil.concatenate(appBackupFilePathPrefix, ".zip");
			}

			String appZipNamePrefix = appLinkName;
			
			appBackupDownloadParams.setFilePathPrefix(appBackupFilePathPrefix);
			appBackupDownloadParams.setDownloadZipNamePrefix(appZipNamePrefix);
			zipOutputStream.putNextEntry(new ZipEntry(CPAUtil.concatenate(getRootFolder(), appLinkName, ".zip")));
			// This call writes into the open entry and must leave zipOutputStream open, since
			// later apps and closeEntry still use it.
			BackupRestoreManager.downloadAppViaAccountBackup(appBackupDownloadParams);
			zipOutputStream.closeEntry();

		}
	}
	
	private String getRootFolder() {
		// Always the prefix plus "/", e.g. "backup/".
		return CPAUtil.concatenate(downloadZipNamePrefix, "/");
	}
}

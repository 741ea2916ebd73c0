package com.zoho.creator.dmo.download;

/**
 * Writes into a stream owned elsewhere, which must stay open for later writes.
 */
public class AppViaAccountSingleBackupDownloadStream extends AppSingleBackupDownloadStream {

	public AppViaAccountSingleBackupDownloadStream(BackupDownloadParams backupDownloadParams) {
		super(backupDownloadParams);
	}
	
	//Since outputStream is given externally here, close() shouldn't be executed
	@Override
	public void close() {		
	}
}

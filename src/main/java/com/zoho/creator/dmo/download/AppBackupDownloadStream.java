/*
 * Picks and prepares app backup downloads. Split methods go to the split class, the rest to the
 * single-file class, and from V4 on the output is wrapped as a zip.
 */
package com.zoho.creator.dmo.download;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;

import java.util.zip.ZipOutputStream;

public abstract class AppBackupDownloadStream extends BackupDownloadStream {
			
	public static AppBackupDownloadStream getInstance(BackupDownloadParams backupDownloadParams) {
		// SB1 and above are treated as split backups.
		if(backupDownloadParams.getBackupMethod().getValue() >= BackupMethod.SB1.getValue()) {
			return new AppSplitBackupDownloadStream(backupDownloadParams);
		}
		else {
			return new AppSingleBackupDownloadStream(backupDownloadParams);
		}				
	}

	public AppBackupDownloadStream(BackupDownloadParams backupDownloadParams) {
		super(backupDownloadParams);
		if(backupMethod.getValue() >= BackupMethod.V4.getValue()) {
			// Below V4 the caller's stream is kept unwrapped and data is copied raw.
			outputStream = new ZipOutputStream(backupDownloadParams.getOutputStream());;
		}
	}
		
	@Override
	public void close() throws Exception {		
		outputStream.close();		
	}
}

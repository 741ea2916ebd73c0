/*
 * Base for account backup downloads. It loads the account info document and wraps the caller's
 * stream in a ZipOutputStream, which subclasses write into and close() closes.
 */
package com.zoho.creator.dmo.download;

import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.util.zip.ZipOutputStream;

public abstract class AccountBackupDownloadStream extends BackupDownloadStream {
	
	protected AccountInfo accountInfo;
	protected ZipOutputStream zipOutputStream;
	
	public static AccountBackupDownloadStream getInstance(BackupDownloadParams backupDownloadParams) throws Exception {
		// Every call returns the single-backup variant, whatever the backup method.
		return new AccountSingleBackupDownloadStream(backupDownloadParams);
	}
	
	public AccountBackupDownloadStream(BackupDownloadParams backupDownloadParams) throws Exception {
		super(backupDownloadParams);
		this.accountInfo = BackupRestoreUtil.getAccountInfoDoc(backupDownloadParams);
		zipOutputStream = new ZipOutputStream(backupDownloadParams.getOutputStream());
		// Replacing outputStream makes close() close the zip, which finishes it and closes the
		// caller's stream.
		outputStream = zipOutputStream;
	}
	
	@Override
	public String getZipName() {		
		return CPAUtil.concatenate(downloadZipNamePrefix, ".zip");
	}

	@Override
	public void close() throws Exception {
		outputStream.close();
	}

}

/*
 * Copies an account's stored module backup archives into an "accountModules/" folder of a zip
 * stream. getNoOfBytes reports the summed stored size of those archives, and doDownload writes
 * them as entries and then finishes the zip. The data archive is always copied, while the files
 * archive is included only when it exists in storage.
 */
package com.zoho.creator.dmo.download;

import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.io.InputStream;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AccountModuleDownloadStream implements DownloadStream{
	
	private static final Logger LOGGER = Logger.getLogger(AccountModuleDownloadStream.class.getName());

	private String acctPathPrefix;
	private BackupRestoreStratusAPI backupRestoreStratusAPI;
	private ZipOutputStream zipOutputStream;

	private AccountModuleDownloadStream(String acctPathPrefix,ZipOutputStream zipOutputStream) throws Exception {
		this.acctPathPrefix = acctPathPrefix;
		backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		// Entries go to a new zip stream layered over the given one, so this archive's bytes are
		// written into whatever the caller's stream is currently writing.
		this.zipOutputStream = new ZipOutputStream(zipOutputStream);
	}
	
	public static AccountModuleDownloadStream getInstance(String acctPathPrefix, ZipOutputStream zipOutputStream) throws Exception {
		return new AccountModuleDownloadStream(acctPathPrefix, zipOutputStream);
	}

	@Override
	public String getFileName() {
		return acctPathPrefix + "accountModules" + ".zip";
	}

	@Override
	public Long getNoOfBytes() throws Exception {
		// The files archive is counted only when the data archive exists, so with data 300 and
		// files 200 bytes the total is 500, and with no data archive it is 0.
		Long totalSize = 0l;
		if(backupRestoreStratusAPI.doesFileExist(acctPathPrefix + "accountModules_data" + ".zip")) {
			totalSize = totalSize + backupRestoreStratusAPI.getFileSize(acctPathPrefix + "accountModules_data" + ".zip");
			if(backupRestoreStratusAPI.doesFileExist(acctPathPrefix + "accountModules_files" + ".zip")) {
				totalSize = totalSize + backupRestoreStratusAPI.getFileSize(acctPathPrefix + "accountModules_files" + ".zip");
			}
		}
		return totalSize;
	}

	@Override
	public void doDownload() throws Exception {
		// A name ending in "/" makes an empty directory entry that heads the folder.
		zipOutputStream.putNextEntry(new ZipEntry("accountModules/"));
		zipOutputStream.closeEntry();
		ZipEntry zipEntry = new ZipEntry("accountModules/data.zip");
		zipOutputStream.putNextEntry(zipEntry);
		try (InputStream dataStream = backupRestoreStratusAPI.getFile(acctPathPrefix + "accountModules_data" + ".zip")) {
			BackupRestoreUtil.transferData(dataStream, zipOutputStream);
		}
		zipOutputStream.closeEntry();
		if(backupRestoreStratusAPI.doesFileExist(acctPathPrefix + "accountModules_files" + ".zip")) {
			zipEntry = new ZipEntry("accountModules/files.zip");
			zipOutputStream.putNextEntry(zipEntry);
			try (InputStream filesStream = backupRestoreStratusAPI.getFile(acctPathPrefix + "accountModules_files" + ".zip")) {
				BackupRestoreUtil.transferData(filesStream, zipOutputStream);
			}
			zipOutputStream.closeEntry();
		}
		// finish writes the zip's central directory but leaves the caller's stream open.
		zipOutputStream.finish();
	}

	@Override
	public void close() throws Exception {
		
	}

}

/*
 * Packages an account's module backup from storage as a nested zip archive. getNoOfBytes sums the
 * size of the stored data archive and, if it exists, the files archive. doDownload writes an
 * "accountModules/" folder entry, copies each stored archive into its own entry, then finishes the
 * nested archive. getFileName and every storage path are built from acctPathPrefix.
 */
package com.zoho.creator.dmo.download;

import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.io.InputStream;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AccountModuleDownloadStream implements DownloadStream
{
	private static final Logger LOGGER = Logger.getLogger(AccountModuleDownloadStream.class.getName());

	private String acctPathPrefix;

	private BackupRestoreStratusAPI backupRestoreStratusAPI;
	private ZipOutputStream zipOutputStream;

	private AccountModuleDownloadStream(String acctPathPrefix, ZipOutputStream zipOutputStream) throws Exception
	{
		this.acctPathPrefix = acctPathPrefix;
		backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		// The caller's stream is wrapped in a new ZipOutputStream, so these entries form an inner
		// archive whose bytes go into whatever the caller is currently writing. finish() later
		// completes this inner archive without closing the caller's stream.
		this.zipOutputStream = new ZipOutputStream(zipOutputStream);
	}

	public static AccountModuleDownloadStream getInstance(String acctPathPrefix, ZipOutputStream zipOutputStream) throws Exception
	{
		return new AccountModuleDownloadStream(acctPathPrefix, zipOutputStream);
	}

	@Override
	public String getFileName()
	{
		return acctPathPrefix + "accountModules" + ".zip";
	}

	@Override
	public Long getNoOfBytes() throws Exception
	{
		Long totalSize = 0L;
		
		// The files archive is counted only when the data archive exists; if neither exists the
		// result is 0.
		if (backupRestoreStratusAPI.doesFileExist((acctPathPrefix + "accountModules_data.zip")))
		{
			totalSize += backupRestoreStratusAPI.getFileSize(acctPathPrefix + "accountModules_data" + ".zip");
			if(backupRestoreStratusAPI.doesFileExist((acctPathPrefix + "accountModules_files.zip"))) {
				totalSize += backupRestoreStratusAPI.getFileSize(acctPathPrefix + "accountModules_files" + ".zip");
			}
		}
		return totalSize;
	}

	@Override
	public void doDownload() throws Exception
	{
		zipOutputStream.putNextEntry(new ZipEntry("accountModules/"));
		zipOutputStream.closeEntry();
		
		ZipEntry zipEntry = new ZipEntry("accountModules/" + "data" + ".zip");
		zipOutputStream.putNextEntry(zipEntry);
		// The data archive is always copied, while the files archive below is copied only when
		// storage reports that it exists.
		try (InputStream dataStream = backupRestoreStratusAPI.getFile(acctPathPrefix + "accountModules_data" + ".zip"))
		{
			BackupRestoreUtil.transferData(dataStream, zipOutputStream);
		}
		zipOutputStream.closeEntry();
		
		if(backupRestoreStratusAPI.doesFileExist((acctPathPrefix + "accountModules_files.zip"))) {
			zipEntry = new ZipEntry("accountModules/" + "files" + ".zip");
			zipOutputStream.putNextEntry(zipEntry);
			try (InputStream filesStream = backupRestoreStratusAPI.getFile(acctPathPrefix + "accountModules_files" + ".zip"))
			{
				BackupRestoreUtil.transferData(filesStream, zipOutputStream);
			}
			zipOutputStream.closeEntry();
		}
		
		// Writes the inner archive's central directory; the caller's stream stays open for further
		// entries.
		zipOutputStream.finish();
	}

	@Override
	public void close() throws Exception
	{
		
	}
}

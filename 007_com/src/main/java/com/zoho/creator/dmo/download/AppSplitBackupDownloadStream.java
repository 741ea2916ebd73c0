/*
 * Streams a split backup to the caller as one zip archive. It lists every file stored under the
 * download's path prefix in Stratus storage and writes each one as a zip entry named by its own
 * storage path, then finishes the archive. The constructor accepts only backup methods whose value
 * is at least SB1's. doDownload casts the inherited output stream and storage location, so the
 * parameters must supply a ZipOutputStream and a StratusStorageLocation.
 */
package com.zoho.creator.dmo.download;

import com.google.common.base.Preconditions;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipOutputStream;

/**
 * DownloadStream for downloading application split backups from Stratus.
 */
public class AppSplitBackupDownloadStream extends AppBackupDownloadStream {

	private static final Logger LOGGER =  Logger.getLogger( AppSplitBackupDownloadStream.class.getName());

	public AppSplitBackupDownloadStream(BackupDownloadParams backupDownloadParams) {
		super(backupDownloadParams);
		
		// Runs after super(...) because it reads the inherited backupMethod field; a lower method
		// value makes Guava throw IllegalArgumentException with this message.
		Preconditions.checkArgument(this.backupMethod.getValue() >= AppBackupRestoreEnums.BackupMethod.SB1.getValue(), "AppSplitBackupDownloadStream is unsupported for downloading single backup versions");
	}

	@Override
	public String getZipName() {
		return CPAUtil.concatenate(new String[]{this.downloadZipNamePrefix, ".zip"});
	}

	@Override
	public void doDownload() throws Exception {

		ZipOutputStream zipOutputStream = (ZipOutputStream) this.outputStream;
		StratusStorageLocation stratusStorageLocation = (StratusStorageLocation) this.storageLocation;

		List<String> filePaths = stratusStorageLocation.getBackupRestoreStratusAPI().getFiles(this.filePathPrefix);
		LOGGER.log(Level.SEVERE, "[AppSplitBackupDownload] filePathPrefix={0}, fileCount={1}", new Object[]{this.filePathPrefix, filePaths.size()});

		// An empty listing fails the download before any entry is written, and finish() is never
		// reached.
		if (filePaths.isEmpty()) {
			LOGGER.log(Level.SEVERE, "[AppSplitBackupDownload] No files found for prefix: {0}", this.filePathPrefix);
			throw new Exception("No backup files found for download at path: " + this.filePathPrefix);
		}

		for (String filePath : filePaths) {
			writeZipEntry(zipOutputStream, filePath);
		}

		// finish() writes the zip central directory but leaves the underlying stream open for the
		// caller to close.
		zipOutputStream.finish();
	}

	private void writeZipEntry(ZipOutputStream zipOutputStream, String filePath) throws Exception {
		super.writeZipEntry(zipOutputStream, filePath, filePath);
	}
}

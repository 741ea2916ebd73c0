/*
 * Common base for backup downloads. The constructor validates the request and copies its values
 * into protected fields. Subclasses use these fields in doDownload to write into outputStream, and
 * close() then releases the stream. writeZipEntry is the shared step that copies one stored file
 * into one zip entry.
 */
package com.zoho.creator.dmo.download;

import com.google.common.base.Preconditions;
import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class BackupDownloadStream implements AutoCloseable {

	/**
	 * Storage path of the backup file or folder; never null or empty after construction.
	 */
	protected String filePathPrefix;
	protected StorageLocation storageLocation;
	/**
	 * Starts as the caller's stream; subclasses may replace it with a zip wrapper.
	 */
	protected OutputStream outputStream;
	protected String downloadZipNamePrefix;
	protected BackupMethod backupMethod;
	protected Set<ContentType> contentTypes;
		
	public abstract String getZipName();

	public abstract void doDownload() throws Exception;
	
	@Override
	public abstract void close() throws Exception;
	
	public BackupDownloadStream(BackupDownloadParams backupDownloadParams) {
		// Validation runs first, so no field is ever set from a rejected request.
		validateParams(backupDownloadParams);
		this.filePathPrefix = backupDownloadParams.getFilePathPrefix();
		this.storageLocation = backupDownloadParams.getStorageLocation();
		this.outputStream = backupDownloadParams.getOutputStream();
		this.downloadZipNamePrefix = backupDownloadParams.getDownloadZipNamePrefix();
		this.backupMethod = backupDownloadParams.getBackupMethod();
		this.contentTypes = backupDownloadParams.getContentTypes();
	}
	
	/**
	 * Reads filePath from storage and writes it as entry zipEntryName. The input is closed even
	 * when the copy throws, though the entry is then left open.
	 */
	protected void writeZipEntry(ZipOutputStream zipOutputStream, String filePath, String zipEntryName) throws Exception {
		try(InputStream inputStream = storageLocation.getInputStream(filePath)) {
			ZipEntry zipEntry = new ZipEntry(zipEntryName);
			zipOutputStream.putNextEntry(zipEntry);
			BackupRestoreUtil.transferData(inputStream, zipOutputStream);
			zipOutputStream.closeEntry();		
		}
	}
	
	private void validateParams(BackupDownloadParams backupDownloadParams) {
		// checkNotNull throws NullPointerException and checkArgument throws
		// IllegalArgumentException, each with its message; the first failing check stops
		// validation.
		Preconditions.checkNotNull(backupDownloadParams, "BackupDownloadParams cannot be null");
		Preconditions.checkArgument(Objects.nonNull(backupDownloadParams.getFilePathPrefix()) && !backupDownloadParams.getFilePathPrefix().isEmpty(), "Filepath prefix cannot be null or empty");
		Preconditions.checkNotNull(backupDownloadParams.getStorageLocation(), "StorageLocation cannot be null");
		Preconditions.checkNotNull(backupDownloadParams.getOutputStream(), "OutputStream cannot be null");
		Preconditions.checkArgument(Objects.nonNull(backupDownloadParams.getDownloadZipNamePrefix()) && !backupDownloadParams.getDownloadZipNamePrefix().isEmpty(), "Download zip name prefix cannot be null or empty");
		Preconditions.checkNotNull(backupDownloadParams.getBackupMethod(), "BackupMethod cannot be null");
		Preconditions.checkArgument(Objects.nonNull(backupDownloadParams.getContentTypes()) && !backupDownloadParams.getContentTypes().isEmpty(), "ContentType cannot be null or empty");
	}
}

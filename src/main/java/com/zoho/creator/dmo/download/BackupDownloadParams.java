/*
 * Mutable holder for the settings of a backup download: where the backup files live (storage
 * location plus path prefix), the stream output is written to, the prefix for the zip name, the
 * backup method and the content types to include. Callers fill it through setters and read it back
 * through getters. Only the zip name prefix is checked. Content types can be given as a set or as
 * an integer that the enum converts.
 */
package com.zoho.creator.dmo.download;

import com.google.common.base.Preconditions;
import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.io.OutputStream;
import java.util.Set;

public class BackupDownloadParams {
		private String filePathPrefix;
		private StorageLocation storageLocation;
		private OutputStream outputStream;
		private String downloadZipNamePrefix;
		private AppBackupRestoreEnums.BackupMethod backupMethod;
		private Set<AppBackupRestoreEnums.ContentType> contentTypes;
		
		public String getFilePathPrefix() {
			return filePathPrefix;
		}
		public void setFilePathPrefix(String filePathPrefix) {
			this.filePathPrefix = filePathPrefix;
		}
		public StorageLocation getStorageLocation() {
			return storageLocation;
		}
		public void setStorageLocation(StorageLocation storageLocation) {
			this.storageLocation = storageLocation;
		}
		public OutputStream getOutputStream() {
			return outputStream;
		}
		public void setOutputStream(OutputStream outputStream) {
			this.outputStream = outputStream;
		}
		
		public String getDownloadZipNamePrefix() {
			return downloadZipNamePrefix;
		}
		
		//no '/'
		public void setDownloadZipNamePrefix(String downloadZipNamePrefix) {
			// Strips leading and trailing slashes only, so "//exports/" becomes "exports" and
			// passes, while "/a/b/" becomes "a/b" and fails the check below; a null argument
			// throws NullPointerException here, and the field already holds the stripped value
			// when the check throws.
			this.downloadZipNamePrefix = downloadZipNamePrefix.replaceAll("^/+", "").replaceAll("/+$", "");
			
			Preconditions.checkArgument(!this.downloadZipNamePrefix.contains("/"),"downloadZipNamePrefix cannot contain '/'");
		}
		
		public AppBackupRestoreEnums.BackupMethod getBackupMethod() {
			return backupMethod;
		}
		
		public void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) {
			this.backupMethod = backupMethod;
		}
		
		public Set<AppBackupRestoreEnums.ContentType> getContentTypes() {
			return contentTypes;
		}
		
		public void setContentTypes(Set<AppBackupRestoreEnums.ContentType> contentTypes) {
			this.contentTypes = contentTypes;
		}
		//Set contentTypes from their int form
		public void setContentTypes(Integer contentTypeInt) {
			// Replaces any set stored earlier with the one ContentType.getContentTypesSet builds
			// from the integer.
			contentTypes = AppBackupRestoreEnums.ContentType.getContentTypesSet(contentTypeInt);
		}
}

/*
 * Streams one app backup, stored as a single file or for V4 as one file per content type, to the
 * caller's output. Versions below V4 are copied byte for byte. V4 and V4_1 are repacked into the
 * zip stream that the parent constructor wraps around the output, under a folder named after
 * downloadZipNamePrefix.
 */
package com.zoho.creator.dmo.download;

import com.google.common.base.Preconditions;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class AppSingleBackupDownloadStream extends AppBackupDownloadStream {

	public AppSingleBackupDownloadStream(BackupDownloadParams backupDownloadParams) {
		super(backupDownloadParams);
		// Rejects split methods (those above V4_1), which AppSplitBackupDownloadStream handles
		// instead.
		Preconditions.checkArgument(backupMethod.getValue() <= BackupMethod.V4_1.getValue(), "AppSingleBackupDownloadStream is unsupported for downloading Split backup versions");
	}

	@Override
	public String getZipName() {		
		// With prefix "myApp", a V4 backup holding only META is named "myApp.zds" and any other V4
		// content set "myApp.zip". Below V4 the prefix is returned unchanged.
		if(backupMethod.getValue() >= BackupMethod.V4.getValue()) {
			if(contentTypes.size() == 1 && contentTypes.contains(ContentType.META)) {
				return CPAUtil.concatenate(downloadZipNamePrefix, ".zds");
			}
			else {
				return CPAUtil.concatenate(downloadZipNamePrefix, ".zip");
			}
		}
		else {
			return downloadZipNamePrefix;
		}
	}

	@Override
	public void doDownload() throws Exception {		
		switch(backupMethod) {
			case V0:
			case V1:
			case V3:
				// Below V4 outputStream is still the caller's raw stream, so the stored file
				// passes through unchanged.
				try(InputStream inputStream = storageLocation.getInputStream(filePathPrefix)) {
					BackupRestoreUtil.transferData(inputStream, outputStream);					
				}
				break;
				
			case V4_1:
			case V4:
				// The cast holds because the parent constructor wraps the output in a
				// ZipOutputStream for V4 and above.
				ZipOutputStream zipOutputStream = (ZipOutputStream) outputStream;
				// A single content type is unpacked and its entries renamed, while several types
				// are each stored as one nested zip entry.
				if(contentTypes.size() == 1) {
					ContentType contentType = contentTypes.iterator().next();
					String v4FilePath = BackupRestoreUtil.getV4FilePath(filePathPrefix, contentType);
					downloadV4SingleZip(v4FilePath, zipOutputStream);
				}
				else {
					// Within this case only V4_1 passes the test, so only V4_1 puts its sync zip
					// ahead of the content entries.
					if(backupMethod.getValue() > BackupMethod.V4.getValue()) {
						String syncFilePath = CPAUtil.concatenate(filePathPrefix, "_", "sync", ".zip");
						writeZipEntry((ZipOutputStream) outputStream, syncFilePath, CPAUtil.concatenate(downloadZipNamePrefix, "/", "sync", ".zip"));
					}
					
					for(ContentType contentType : contentTypes) {
						String v4FilePath = BackupRestoreUtil.getV4FilePath(filePathPrefix, contentType);
						writeZipEntry(zipOutputStream, v4FilePath, CPAUtil.concatenate(downloadZipNamePrefix, "/", contentType.getFileSuffix(), contentType.getFileExtension()));
					}
				}
				
				// finish writes the zip's closing records without closing the caller's stream;
				// close() does that later.
				zipOutputStream.finish();
				break;
				
			// Reached by any method value not listed above.
			default: throw new Exception("Backup versions above v4 are not supported in AppSingleBackupDownloadStream");
		}
	}
	
	private void downloadV4SingleZip(String v4FilePath, ZipOutputStream zipOutputStream) throws Exception {
		
		try(ZipInputStream zipInputStream = new ZipInputStream(storageLocation.getInputStream(v4FilePath))) {
			
			ZipEntry inZipEntry = zipInputStream.getNextEntry();
			ZipEntry outZipEntry = null;

			while(inZipEntry != null) {
				String currentZipEntryName = inZipEntry.getName();
				// Replaces the first path segment with the download prefix. With prefix "myApp",
				// "x/forms/a.xml" becomes "myApp/forms/a.xml". A name without "/" gives indexOf
				// -1, so "a.xml" becomes "myApp/a.xml".
				String newZipEntryName = CPAUtil.concatenate(downloadZipNamePrefix, "/", currentZipEntryName.substring(currentZipEntryName.indexOf("/") + 1));
				outZipEntry = new ZipEntry(newZipEntryName);
				zipOutputStream.putNextEntry(outZipEntry);
				BackupRestoreUtil.transferData(zipInputStream, zipOutputStream);
				zipOutputStream.closeEntry();
				
				inZipEntry = zipInputStream.getNextEntry();
			}			
		}
	}	
}

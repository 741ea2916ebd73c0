/*
 * Streams a split backup, a manifest plus chunk files in one storage folder, into a single zip.
 * The manifest is copied first, then read again to learn which chunk files exist. The meta chunk
 * is copied next, followed by every listed data and file chunk, each entry named by its storage
 * path.
 */
package com.zoho.creator.dmo.download;

import com.google.common.base.Preconditions;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.appmanifest.AppManifest;
import com.zoho.creator.dmo.appmanifest.ChunksInfo;
import com.zoho.creator.dmo.appmanifest.ChunksInfo.Chunk;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.io.InputStream;
import java.util.Objects;
import java.util.zip.ZipOutputStream;

public class AppSplitBackupDownloadStream extends AppBackupDownloadStream {

	public AppSplitBackupDownloadStream(BackupDownloadParams backupDownloadParams) {
		super(backupDownloadParams);
		// Only split methods (SB1 and above) are accepted; AppBackupDownloadStream.getInstance
		// sends lower ones to the single-file stream.
		Preconditions.checkArgument(backupMethod.getValue() >= BackupMethod.SB1.getValue(), "AppSplitBackupDownloadStream is unsupported for downloading single backup versions");
	}

	@Override
	public String getZipName() {		
		return CPAUtil.concatenate(downloadZipNamePrefix, ".zip");
	}

	@Override
	public void doDownload() throws Exception {
		// Relies on the parent constructor having wrapped the output in a ZipOutputStream.
		ZipOutputStream zipOutputStream = (ZipOutputStream) outputStream;
		//AppManifest File
		String appManifestFilePath = CPAUtil.concatenate(filePathPrefix, "/", "app_manifest.xml");
		writeZipEntry(zipOutputStream, appManifestFilePath);
		
		//Reading appManifest file
		ChunksInfo chunksInfo;
		// Opens a second stream on the manifest because the first was consumed writing its entry.
		// If parsing fails, the exception surfaces after the manifest entry is already in the zip.
		try(InputStream inputStream = storageLocation.getInputStream(appManifestFilePath)) {
			AppManifest appManifest = BackupRestoreUtil.unmarshalXML(inputStream, AppManifest.class);
			chunksInfo = appManifest.getChunksInfo();
		}
		
		// Only the first chunk of the meta chunk list is copied, from directly under the backup
		// folder; data and file chunks sit in the data and files subfolders.
		String metaFilePathPrefix = CPAUtil.concatenate(filePathPrefix, "/");
		//writing meta chunks info
		writeZipEntry(zipOutputStream, CPAUtil.concatenate(metaFilePathPrefix, chunksInfo.getMetaChunk().getChunks().get(0).getChunkName()));
		
		//Writing data chunks info
		if(Objects.nonNull(chunksInfo.getDataChunks())) {
			// Reached only when the manifest lists data chunks; with none, no data entries are
			// written.
			String dataFilePathPrefix = CPAUtil.concatenate(filePathPrefix, "/", "data", "/");
			for(Chunk dataChunk : chunksInfo.getDataChunks().getChunks()) {
				writeZipEntry(zipOutputStream, CPAUtil.concatenate(dataFilePathPrefix, dataChunk.getChunkName()));
			}
		}
		
		//Writing file chunks info
		if(Objects.nonNull(chunksInfo.getFileChunks())) {
			String filesFilePathPrefix = CPAUtil.concatenate(filePathPrefix, "/", "files", "/");
			for(Chunk filesChunk : chunksInfo.getFileChunks().getChunks()) {
				writeZipEntry(zipOutputStream, CPAUtil.concatenate(filesFilePathPrefix, filesChunk.getChunkName()));
			}
		}
		
		zipOutputStream.finish();
	}
	
	/**
	 * Uses the storage path as the entry name too, so a prefix "b/1" yields entries such as
	 * "b/1/app_manifest.xml".
	 */
	private void writeZipEntry(ZipOutputStream zipOutputStream, String fileName) throws Exception {
		super.writeZipEntry(zipOutputStream, fileName, fileName);
	}
}

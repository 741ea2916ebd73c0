/*
 * Streams a split backup into a zip by copying stored files as entries whose names equal their
 * storage paths. doDownload writes app_manifest.xml first, then reads it again to get the chunk
 * list. It then adds the first meta chunk unless meta download is restricted, every data chunk,
 * every file chunk and the first sync chunk, and finishes the zip. The constructor rejects backup
 * methods below SB1, and outputStream must be a ZipOutputStream because doDownload casts it.
 */
package com.zoho.creator.dmo.download;

import com.google.common.base.Preconditions;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.appmanifest.AppManifest;
import com.zoho.creator.dmo.appmanifest.ChunksInfo;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;

import java.io.InputStream;
import java.util.Objects;
import java.util.zip.ZipOutputStream;

public class AppSplitBackupDownloadStream extends AppBackupDownloadStream {
    
    public AppSplitBackupDownloadStream(BackupDownloadParams backupDownloadParams) {
        super(backupDownloadParams);

        // Method values below SB1 are single-file versions, which AppSingleBackupDownloadStream
        // handles; a failed check throws IllegalArgumentException.
        Preconditions.checkArgument(backupMethod.getValue() >= AppBackupRestoreEnums.BackupMethod.SB1.getValue(), "AppSplitBackupDownloadStream is unsupported for downloading single backup versions");
    }
    
    /**
     * Split backups are always downloaded as a zip.
     * 
     * @return filename
     */
    @Override
    public String getZipName() {
        return CPAUtil.concatenate(new String[]{downloadZipNamePrefix, ".zip"}); // No I18N
    }
    
    @Override
    public void doDownload() throws Exception {
        ZipOutputStream zipOutputStream = (ZipOutputStream) outputStream;
        String appManifestFilePath = CPAUtil.concatenate(new String[]{filePathPrefix, "/", "app_manifest.xml"});
        // The manifest is fetched from storage twice: it is copied into the zip here and parsed
        // below for chunk names.
        writeZipEntry(zipOutputStream, appManifestFilePath);

        ChunksInfo chunksInfo = null;
        try(InputStream inputStream = storageLocation.getInputStream(appManifestFilePath)) {
            AppManifest appManifest = BackupRestoreUtil.unmarshalXML(inputStream, AppManifest.class);
            chunksInfo = appManifest.getChunksInfo();
        }
        
        // When meta download is restricted, the meta chunk is left out of the zip, but the copied
        // manifest still lists it.
        if (!BackupUtil.isMetaDownloadRestricted(filePathPrefix)) {
            String metaFilePathPrefix = CPAUtil.concatenate(new String[]{filePathPrefix, "/"});
            // Only the first meta chunk is taken, so an empty meta chunk list would throw
            // IndexOutOfBoundsException.
            writeZipEntry(zipOutputStream, CPAUtil.concatenate(new String[]{metaFilePathPrefix, chunksInfo.getMetaChunk().getChunks().get(0).getChunkName()}));
        }
        
        // Data and file chunk groups are null-checked because either may be absent, while meta and
        // sync chunks are dereferenced without a check.
        if (Objects.nonNull(chunksInfo.getDataChunks())) {
            String dataFilePathPrefix = CPAUtil.concatenate(new String[]{filePathPrefix, "/", "data", "/"});
            for (ChunksInfo.Chunk dataChunk : chunksInfo.getDataChunks().getChunks()) {
                writeZipEntry(zipOutputStream, CPAUtil.concatenate(new String[]{dataFilePathPrefix, dataChunk.getChunkName()}));
            }
        }
        
        if (Objects.nonNull(chunksInfo.getFileChunks())) {
            String filesFilePathPrefix = CPAUtil.concatenate(new String[]{filePathPrefix, "/", "files", "/"});
            for (ChunksInfo.Chunk filesChunk : chunksInfo.getFileChunks().getChunks()) {
                writeZipEntry(zipOutputStream, CPAUtil.concatenate(new String[]{filesFilePathPrefix, filesChunk.getChunkName()}));
            }
        }
        
        String syncFilePathPrefix = CPAUtil.concatenate(new String[]{filePathPrefix, "/"});
        writeZipEntry(zipOutputStream, CPAUtil.concatenate(new String[]{syncFilePathPrefix, chunksInfo.getSyncChunk().getChunks().get(0).getChunkName()}));
        
        // finish writes the zip's trailing directory without closing the underlying outputStream.
        zipOutputStream.finish();
    }
    
    /**
     * The entry name equals the storage path, so prefix "p" gives an entry such as
     * "p/data/<chunk>", which keeps the stored folder layout inside the zip.
     */
    private void writeZipEntry(ZipOutputStream zipOutputStream, String fileName) throws Exception {
        super.writeZipEntry(zipOutputStream, fileName, fileName);
    }
}

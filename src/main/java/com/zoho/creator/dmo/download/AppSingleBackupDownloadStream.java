package com.zoho.creator.dmo.download;

import com.google.common.base.Preconditions;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;

import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Downloads backups stored as one file per content type (methods up to V4_1). Split backups are
 * rejected by the constructor.
 */
public class AppSingleBackupDownloadStream extends AppBackupDownloadStream {
    
    public AppSingleBackupDownloadStream(BackupDownloadParams backupDownloadParams) {
        super(backupDownloadParams);

        // Any method whose value is above V4_1 fails here with IllegalArgumentException, before a
        // download can start.
        Preconditions.checkArgument(backupMethod.getValue() <= AppBackupRestoreEnums.BackupMethod.V4_1.getValue(), "AppSingleBackupDownloadStream is unsupported for downloading Split backup versions");
    }
    
    /**
     * v4 and above - The download is a ZIP file, except when the only content type is meta, where a .zds file is returned.
     * Below v4 - The download name is the prefix itself.
     * 
     * @return filename
     */
    @Override
    public String getZipName() {
        // Only V4 and V4_1 get an extension. Older methods return the prefix unchanged.
        if(backupMethod.getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue()) { // No I18N
            // If content type contains only MetaData, then download it as zds
            if (contentTypes.size() == 1 && contentTypes.contains(AppBackupRestoreEnums.ContentType.META)) {
                return CPAUtil.concatenate(new String[]{downloadZipNamePrefix, ".zds"}); // No I18N
            }
            return CPAUtil.concatenate(new String[]{downloadZipNamePrefix, ".zip"}); // No I18N
        }
        return downloadZipNamePrefix;
    }
    
    @Override
    public void doDownload() throws Exception {
        switch(backupMethod) {
            case V0:
            case V1:
            case V3: 
                try(InputStream inputStream = storageLocation.getInputStream(filePathPrefix)) {
                    BackupRestoreUtil.transferData(inputStream, outputStream);
                }
                break;
            case V4:
            case V4_1: 
                // For V4 methods the output stream must be a ZipOutputStream, or this cast throws
                // ClassCastException.
                ZipOutputStream zipOutputStream = (ZipOutputStream) outputStream;
                
                // For a single content type, the entries of its zip are copied directly into the output zip
                if (contentTypes.size() == 1) {
                    
                    // Skip the metadata when its download is restricted
                    if (!BackupUtil.isMetaDownloadRestricted(filePathPrefix) || !contentTypes.contains(AppBackupRestoreEnums.ContentType.META)) {
                        // Reached only when the single type is not META or meta is allowed.
                        // Otherwise nothing is written, and the zip is still finished empty.
                        AppBackupRestoreEnums.ContentType contentType = contentTypes.iterator().next();
                        String v4FilePath = BackupRestoreUtil.getV4FilePath(filePathPrefix, contentType);
                        
                        downloadV4SingleZip(v4FilePath, zipOutputStream);
                    }
                } else {
                    // Only Download the sync.zip file in version greater than v4
                    if (backupMethod.getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
                        // The constructor caps the method at V4_1, so only V4_1 adds sync. For
                        // example, with a download prefix "app" the sync file is stored as the
                        // entry "app/sync.zip".
                        String syncFilePath = CPAUtil.concatenate(new String[]{filePathPrefix, "_", "sync", ".zip"}); // No I18N
                        String syncEntryName =  CPAUtil.concatenate(new String[]{downloadZipNamePrefix, "/", "sync", ".zip"}); // No I18N
                        writeZipEntry((ZipOutputStream) outputStream, syncFilePath, syncEntryName);
                    }
                    
                    for (AppBackupRestoreEnums.ContentType contentType : contentTypes) {
                        // Skip the metadata when its download is restricted
                        if (BackupUtil.isMetaDownloadRestricted(filePathPrefix) && contentType.equals(AppBackupRestoreEnums.ContentType.META)) {
                            // Only META is skipped. Every other content type is still written.
                            continue;
                        }
                        
                        String v4FilePath = BackupRestoreUtil.getV4FilePath(filePathPrefix, contentType);
                        
                        String entryName = CPAUtil.concatenate(new String[]{downloadZipNamePrefix, "/", contentType.getFileSuffix(), contentType.getFileExtension()}); // No I18N
                        writeZipEntry(zipOutputStream, v4FilePath, entryName);
                    }
                }
                // Writes the zip central directory without closing the underlying stream. It must
                // follow the last entry on both branches.
                zipOutputStream.finish();
                break;
            default: 
                // Reached by any method not listed above, including ones the constructor accepts.
                throw new Exception("Backup versions above v4 are not supported in AppSingleBackupDownloadStream"); // No I18N
        }
    }

    /**
     * Copies the entries of a v4 zip file into the main zip file, with each entry's top-level
     * folder replaced by the download name prefix.
     * @param v4FilePath
     *          v4 zip file path
     * @param zipOutputStream
     *          outputStream for main zip file
     * @throws Exception  if reading the zip file or writing the main zip file fails
     */
    private void downloadV4SingleZip(String v4FilePath, ZipOutputStream zipOutputStream) throws Exception {
        try (ZipInputStream zipInputStream = new ZipInputStream(storageLocation.getInputStream(v4FilePath))) {
            ZipEntry inZipEntry = zipInputStream.getNextEntry();
            ZipEntry outZipEntry = null;
            while (inZipEntry != null) {
                // Extracting the entryName, and appending the downloadZipNamePrefix
                String currentZipEntryName = inZipEntry.getName();
                // Only the first folder level is replaced: "x/b/c.csv" becomes "prefix/b/c.csv". A
                // name without '/' gives indexOf -1, so the whole name is kept.
                String newZipEntryName = CPAUtil.concatenate(new String[]{downloadZipNamePrefix, "/", currentZipEntryName.substring(currentZipEntryName.indexOf("/") + 1)}); // No I18N
                outZipEntry = new ZipEntry(newZipEntryName);
                zipOutputStream.putNextEntry(outZipEntry);

                // ZipInputStream reports end of stream at the end of the current entry, so only
                // this entry's bytes are copied.
                BackupRestoreUtil.transferData(zipInputStream, zipOutputStream);
                zipOutputStream.closeEntry();

                inZipEntry = zipInputStream.getNextEntry();
            }
        }
    }
}

/*
 * Writes backup content into a series of zip chunks through the parent multi-zip writer, stamping
 * each new chunk with its number and an appMeta.xml entry built from the chunk info. createZip
 * records the chunk number on the split job status and on the chunk info, lets the parent open the
 * zip, then writes the meta entry into it. closeZip closes the current zip only when one is open,
 * then saves the split job status if the job has an id. setSplitJob and
 * setContentTypeLimitAndChunkInfo must be called before the first zip is created, because
 * createZip, getCurrentZipName and checkLimit read the fields they set.
 */
package com.zoho.creator.dmo.stream.writer;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpa.clib.stream.writer.MultiZipWriter;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.backup.BackupLimitException;
import com.zoho.creator.dmo.backup.ChunkInfo;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;

import java.io.OutputStream;
import java.util.Objects;
import java.util.zip.ZipEntry;

public class BackupMultiZipWriter extends MultiZipWriter {
    private AppBackupRestoreEnums.ContentType contentType;
    private AppBackupRestoreEnums.BackupSizeLimit backupSizeLimit;
    private ChunkInfo chunkInfo;
    private SplitJob splitJob;
    private String rootFolder;

    public BackupMultiZipWriter(String baseFilePath, StorageLocation storageLocation, Integer chunkLimit, Integer currentBatchProcessed) throws Exception {
        // The chunk size cap is fixed to MAX_CHUNK_SIZE_LIMIT, while the caller's chunk limit and
        // processed batch count pass through unchanged.
        super(baseFilePath, storageLocation, chunkLimit, AppBackupRestoreConstants.MAX_CHUNK_SIZE_LIMIT, 1, currentBatchProcessed);
    }

    public void setSplitJob(SplitJob splitJob) throws Exception {
        this.splitJob = splitJob;
    }

    public void setContentTypeLimitAndChunkInfo(AppBackupRestoreEnums.ContentType contentType, AppBackupRestoreEnums.BackupSizeLimit backupSizeLimit, ChunkInfo chunkInfo, String rootFolder, Integer startChunkNumber) throws Exception {
        this.contentType = contentType;
        this.backupSizeLimit = backupSizeLimit;
        this.chunkInfo = chunkInfo;
        // Overwrites the inherited chunkNumber so that numbering resumes at startChunkNumber for
        // both zip names and the chunk info.
        this.chunkNumber = startChunkNumber;
        this.rootFolder = rootFolder;
    }



    @Override
    protected void createZip() throws Exception {
        // Both numbers are set before super.createZip, so the appMeta.xml written next and the
        // status saved on close carry this chunk's number; writeChunkInfo has to come after
        // super.createZip because it writes into the zip just opened.
        splitJob.getSplitJobStatus().setBatchNumber(chunkNumber);
        chunkInfo.setChunkNumber(chunkNumber);
        super.createZip();
        writeChunkInfo();
    }

    @Override
    protected void closeZip() throws Exception {
        // With no zip open, nothing is closed and no status update runs.
        if(Objects.nonNull(innerZipWriter)) {
            super.closeZip();
            if(Objects.nonNull(splitJob.getJobId())) {
                SplitJobUtil.updateSplitJobStatus(splitJob);
            }
        }
    }

    protected String getCurrentZipName() {
        // META gets a single name without a chunk number, while any other type with chunk number 3
        // becomes baseZipName + "_" + suffix + "_3" + extension.
        if (contentType.equals(AppBackupRestoreEnums.ContentType.META))
            return baseZipName + "_" + contentType.getFileSuffix() + contentType.getFileExtension();
        else
            return baseZipName + "_" + contentType.getFileSuffix() + "_" + chunkNumber + contentType.getFileExtension();

    }

    protected void checkLimit() throws Exception {
        // Only META is held to backupSizeLimit here, and the message gives the limit divided by
        // MEGABYTE_IN_BYTES; every type still goes through the parent's check.
        if(contentType.equals(AppBackupRestoreEnums.ContentType.META) && innerZipWriter.getCurrentSize() > backupSizeLimit.getMaxLimit()) {
            throw new BackupLimitException(backupSizeLimit.getLogMessage(),  contentType.toString() + " has exceeded its maximum limit - "
                    + backupSizeLimit.getMaxLimit()/AppBackupRestoreConstants.MEGABYTE_IN_BYTES + " MB");
        }
        super.checkLimit();
    }

    public OutputStream getOutputStream() {
        return super.getOutputStream();
    }



    private void writeChunkInfo() throws Exception {
        String appMetaInfo = BackupRestoreUtil.getXMLDataAsString(chunkInfo.constructAppMetaXML());
        // The meta entry always sits at rootFolder/appMeta.xml inside each chunk.
        ZipEntry zipEntry = new ZipEntry(CPAUtil.concatenate(new String[] {rootFolder, "/", "appMeta.xml" }));
        putNextEntry(zipEntry);
        write(appMetaInfo.getBytes());
        closeEntry();
    }

}

/*
 * Writes backup output as a series of numbered zip chunks, building on the shared MultiZipWriter
 * with backup-specific names, status updates and size checks. The caller must call setSplitJob and
 * setContentTypeAndMaxLimit before any zip is created, because createZip, closeZip,
 * getCurrentZipName and checkLimit all read those fields. Each time a chunk opens, its number is
 * copied into the split job status. When that chunk closes, the status is saved for jobs that have
 * an id. META content goes into one unnumbered zip with its own size cap; every other content type
 * gets one numbered zip per chunk.
 */
package com.zoho.creator.dmo.stream.writer;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpa.clib.stream.writer.MultiZipWriter;
import com.zoho.creator.dmo.backup.BackupLimitException;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.SplitJobUtil;

import java.io.OutputStream;
import java.util.Objects;

public class BackupMultiZipWriter extends MultiZipWriter {

    private AppBackupRestoreEnums.ContentType contentType;
    private AppBackupRestoreEnums.BackupSizeLimit backupSizeLimit;
    private SplitJob splitJob;

    public BackupMultiZipWriter(String baseFilePath, StorageLocation storageLocation, Integer chunkLimit, Integer currentBatchProcessed) throws Exception {
        // The per-chunk size limit always comes from
        // AppBackupRestoreConstants.MAX_CHUNK_SIZE_LIMIT rather than from the caller; only the
        // chunk count limit and the progress so far are passed through.
        super(baseFilePath, storageLocation, chunkLimit, AppBackupRestoreConstants.MAX_CHUNK_SIZE_LIMIT, 1, currentBatchProcessed);
    }

    public void setSplitJob(SplitJob splitJob) throws Exception {
        this.splitJob = splitJob;
    }

    /**
     * startChunkNumber overwrites the inherited chunkNumber, so a resumed backup can carry on its
     * numbering instead of starting over.
     */
    public void setContentTypeAndMaxLimit(AppBackupRestoreEnums.ContentType contentType, AppBackupRestoreEnums.BackupSizeLimit backupSizeLimit, Integer startChunkNumber) throws Exception {
        this.contentType = contentType;
        this.backupSizeLimit = backupSizeLimit;
        this.chunkNumber = startChunkNumber;
    }

    @Override
    protected void createZip() throws Exception {
        // This runs before the zip opens, so the saved status names the chunk currently being
        // written; a null splitJob here throws.
        this.splitJob.getSplitJobStatus().setBatchNumber(this.chunkNumber);
        super.createZip();
    }

    @Override
    protected void closeZip() throws Exception {
        // A close with no open inner writer does nothing, so the job status is not saved again for
        // a chunk that never opened.
        if (Objects.nonNull(this.innerZipWriter)) {
            super.closeZip();
            if (Objects.nonNull(this.splitJob.getJobId())) {
                SplitJobUtil.updateSplitJobStatus(this.splitJob);
            }
        }
    }

    /**
     * For example, a non-META type at chunk 3 gives baseZipName + "_" + suffix + "_3" + extension,
     * while META leaves out the chunk number, so there is only one META zip.
     */
    protected String getCurrentZipName() {
        String currentZipName;
        if (this.contentType.equals(AppBackupRestoreEnums.ContentType.META)) {
            currentZipName = this.baseZipName + "_" + this.contentType.getFileSuffix() + this.contentType.getFileExtension();
        } else {
            currentZipName = this.baseZipName + "_" + this.contentType.getFileSuffix() + "_" + this.chunkNumber + this.contentType.getFileExtension();
        }
        return currentZipName;
    }

    @Override
    protected void checkLimit() throws Exception {
        // Only META is checked against backupSizeLimit; other content types rely on the chunk
        // limits in super.checkLimit.
        if (this.contentType.equals(AppBackupRestoreEnums.ContentType.META)) {
            if (this.innerZipWriter.getCurrentSize() > this.backupSizeLimit.getMaxLimit()) {
                // The message gives the limit in megabytes, found by dividing getMaxLimit() by
                // MEGABYTE_IN_BYTES.
                throw new BackupLimitException(this.backupSizeLimit.getLogMessage(),
                        this.contentType.toString() + " has exceeded its maximum limit - " + (this.backupSizeLimit.getMaxLimit() / AppBackupRestoreConstants.MEGABYTE_IN_BYTES) + " MB");
            }
        }
        super.checkLimit();
    }

    @Override
    public OutputStream getOutputStream() {
        return super.getOutputStream();
    }

}

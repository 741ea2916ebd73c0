package com.zoho.creator.dmo.stream.writer;

import com.zoho.creator.cpa.clib.stream.exception.MultiZipBatchLimitException;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpa.clib.stream.writer.MultiZipWriter;
import com.zoho.creator.dmo.backup.BackupLimitException;
import com.zoho.creator.dmo.backup.AppDataInfo;
import com.zoho.creator.dmo.info.Info;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;

import java.io.OutputStream;
import java.util.Objects;
import java.util.zip.ZipEntry;

/**
 * MultiZipWriter for backups which writes the info entries into each zip and
 * checks the size and time limits while writing.
 */
public class BackupMultiZipWriter extends MultiZipWriter {

    private AppBackupRestoreEnums.ContentType contentType;
    private Info info;
    private AppDataInfo appDataInfo;
    private SplitJob splitJob;
    private String infoEntryName;
    private String appDataInfoEntryName;
    private AppBackupRestoreEnums.BackupContentSizeLimit backupContentSizeLimit;
    private Long zipWriteTimeout;

    /**
     * @param zipPrefix              Zip name Prefix
     * @param storageLocation        StorageLocation where files needs to be written
     * @param chunkLimit             No of files after which a new Zip file needs to be started
     * @param splitJob               SplitJob whose status is updated for every zip
     * @param zipWriteTimeout        Time limit to complete the task.
     * @throws Exception             if an error occurs.
     * @throws IllegalArgumentException if the maximum Chunk size is lesser than 8 KB
     */
    public BackupMultiZipWriter(String zipPrefix, StorageLocation storageLocation, Integer chunkLimit,
            SplitJob splitJob, Long zipWriteTimeout) throws Exception {
        // maxChunkSize comes from the constant passed here, and validateParams checks it right
        // after the super constructor returns.
        super(zipPrefix, storageLocation, chunkLimit, AppBackupRestoreConstants.MAX_CHUNK_SIZE_LIMIT, 1);
        this.splitJob = splitJob;
        this.zipWriteTimeout = zipWriteTimeout;
        validateParams();
    }

    /**
     * Throws IllegalArgumentException when maxChunkSize is below 8192 bytes, so construction fails
     * before any zip is written.
     */
    private void validateParams() {
        // 8 KB
        if (maxChunkSize < 8192L) {
            throw new IllegalArgumentException("Maximum Chunk size cannot be lesser than 8KB");
        }

    }

    /**
     *
     * @param info           Info of the zip that needs to get written
     * @param infoEntryName  Zip Entry name for the info
     * @param startIndex     ZIP index number to start with
     * @throws Exception     if an error occurs.
     */

    public void setContentTypeAndInfo(Info info, String infoEntryName, Integer startIndex) throws Exception {
        // The previous zip is finished and its status saved before the content type, info and
        // index are replaced, so the next zip starts at startIndex.
        closeZip();
        this.contentType = info.getBasicInfo().getContentType();
        this.info = info;
        this.currentIndex = startIndex;
        this.infoEntryName = infoEntryName;
    }

    /**
     * @param appDataInfo         AppDataInfo of the ZIP PartInfo(DATA) that needs to get written.
     * @param appDataInfoEntryName ZipEntry name for the AppDataInfo
     * @throws Exception          if an error occurs.
     */
    public void setAppDataInfo(AppDataInfo appDataInfo, String appDataInfoEntryName) throws Exception {
        // Not cleared by setContentTypeAndInfo. Once set, every later DATA zip gets this entry
        // until it is replaced.
        this.appDataInfo = appDataInfo;
        this.appDataInfoEntryName = appDataInfoEntryName;
    }

    public void setBackupSizeLimit(AppBackupRestoreEnums.BackupContentSizeLimit backupContentSizeLimit) {
        this.backupContentSizeLimit = backupContentSizeLimit;
    }

    public Integer getChunkLimit() {
        return chunkLimit;
    }

    /**
     * Returns outputstream of the current file
     */
    @Override
    public OutputStream getOutputStream() {
        return super.getOutputStream();
    }

    /**
     * Function which creates the new inner ZipOutputstream and store it as parameter
     * @throws Exception if an error occurs.
     */
    @Override
    protected void createZip() throws Exception {
        // Batch and chunk number are set before the zip is created, so the info XML written into
        // it carries the current index.
        splitJob.getSplitJobStatus().setBatchNumber(currentIndex);
        info.getBasicInfo().setChunkNumber(currentIndex);
        super.createZip();
        // SYNC_DATA zips get no info entry. contentType must be set through setContentTypeAndInfo
        // first, or this throws NullPointerException.
        if (!this.contentType.equals(AppBackupRestoreEnums.ContentType.SYNC_DATA)) {
            writeInfo();
        }
    }

    /**
     * Finishes the current ZIP, if any, and updates the status of the split job
     * @throws Exception if an error occurs.
     */
    @Override
    protected void closeZip() throws Exception {
        // Only a zip that was opened is finished, so calling this with nothing open does not
        // update the split job status.
        if (Objects.nonNull(innerZipWriter)) {
            super.closeZip();
            SplitJobUtil.updateSplitJobStatus(splitJob);
        }
    }

    /**
     * Method to close the current ZipEntry
     * @throws Exception if an error occurs.
     */
    public void closeEntry(boolean isJobTimeoutCheckNeeded) throws Exception {
        // With no open zip, only the entry details are reset. The limit check runs only when
        // asked, and only after the entry is closed.
        if (Objects.nonNull(innerZipWriter)) {
            innerZipWriter.closeEntry();
            isZipEntryOpen = false;
            if (isJobTimeoutCheckNeeded) {
                checkLimit();
            }
        }
        resetZipEntryDetails();
    }

    protected String getCurrentZipName() {
        // META and SYNC_DATA go into a single file without an index, e.g. prefix_<suffix><ext>.
        // Other types carry the index, e.g. index 3 gives prefix_<suffix>_3<ext>.
        if (contentType.equals(AppBackupRestoreEnums.ContentType.META) || contentType.equals(AppBackupRestoreEnums.ContentType.SYNC_DATA)) {
            return zipPrefix + "_" + contentType.getFileSuffix() + contentType.getFileExtension();
        }
        return zipPrefix + "_" + contentType.getFileSuffix() + "_" + currentIndex + contentType.getFileExtension();
    }

    @Override
    protected void checkLimit() throws Exception {

        // META and SYNC_DATA only check the size limit, so backupContentSizeLimit must be set for
        // them. Other types use the parent checks plus the deadline.
        if (contentType.equals(AppBackupRestoreEnums.ContentType.META) || contentType.equals(AppBackupRestoreEnums.ContentType.SYNC_DATA)) {
            // Meta and sync data chunks must fit within a single zip file
            if (innerZipWriter.getCurrentSize() > backupContentSizeLimit.getMaxLimit()) {
                throw new BackupLimitException(backupContentSizeLimit.getLogMessage(),
                        contentType.toString() + " has exceeded its maximum limit - "
                                + backupContentSizeLimit.getMaxLimit() / AppBackupRestoreConstants.MEGABYTE_IN_BYTES
                                + " MB");
            }

            // Data chunk handling is done in super
        } else {
            super.checkLimit();

            // zipWriteTimeout is an absolute epoch-millisecond deadline, not a duration. The
            // current zip is closed and its status saved before the batch-limit exception is
            // thrown.
            if (System.currentTimeMillis() > zipWriteTimeout) {
                this.closeZip();
                throw new MultiZipBatchLimitException("Maximum time limit reached");
            }
        }
    }

    private void writeInfo() throws Exception {

        String appMetaInfo = BackupRestoreUtil.getXMLDataAsString(info.constructXML());

        ZipEntry zipEntry = new ZipEntry(infoEntryName);
        innerZipWriter.putNextEntry(zipEntry);
        // getBytes uses the platform default charset.
        write(appMetaInfo.getBytes());

        // Closed on the inner writer directly, so no limit check runs for the info entry.
        innerZipWriter.closeEntry();

        // The data info entry follows the info entry only in DATA zips, and only once
        // setAppDataInfo has supplied one.
        if (this.contentType.equals(AppBackupRestoreEnums.ContentType.DATA) && Objects.nonNull(appDataInfo)) {
            writeDataInfo();
        }
    }

    private void writeDataInfo() throws Exception {
        String appDataInfoContent = BackupRestoreUtil.getXMLDataAsString(appDataInfo.constructXML());

        ZipEntry zipEntry = new ZipEntry(appDataInfoEntryName);
        innerZipWriter.putNextEntry(zipEntry);
        write(appDataInfoContent.getBytes());

        innerZipWriter.closeEntry();
    }
}

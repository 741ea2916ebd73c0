/*
 * Writes backup content into a sequence of zip chunks in storage, one content type at a time, on
 * top of MultiZipWriter. The caller selects a content type with setContentTypeProperties, and
 * supplies the size limit, chunk sequence number and application id through the setters before
 * writing. Each new zip starts with an info XML entry unless the content type is SYNC_DATA. When a
 * zip closes, its size is added to a running total for the content type. Unless the writer is in
 * app-duplication mode, the zip is also recorded as a backup chunk and the split job's execution
 * status is updated.
 */
package com.zoho.creator.dmo.stream.writer;

import com.zoho.commons.io.StorageLocation;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.backup.BRICJobExecutionStatus;
import com.zoho.creator.dmo.backup.BackupLimitException;
import com.zoho.creator.dmo.backup.AppDataInfo;
import com.zoho.creator.dmo.info.Info;
import com.zoho.creator.dmo.splitjob.SplitJobHandler;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.splitjob.utility.SplitJobInput;
import com.zoho.creator.dmo.task.input.AccountSplitBackupJobInput;
import com.zoho.creator.dmo.task.input.AppSplitBackupJobInput;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BRICConfig;
import com.zoho.creator.dmo.util.BackupChunk;
import com.zoho.creator.dmo.util.BackupChunkUtil;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.internal.commons.io.MultiZipWriter;

import java.io.OutputStream;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

public class BackupMultiZipWriter extends MultiZipWriter {

    private static final String UNIT_MB = "MB";
    private static final String UNIT_GB = "GB";

    private AppBackupRestoreEnums.ContentType contentType;
    private Info info;
    private AppDataInfo appDataInfo;

    private final SplitJobInfo splitJobInfo;
    private final BRICJobExecutionStatus executionStatus;
    private String infoFileName;
    private String appDataInfoFileName;
    private AppBackupRestoreEnums.BackupContentSizeLimit backupContentSizeLimit;
    /**
     * Compared directly against System.currentTimeMillis(), so this is an absolute deadline in
     * epoch milliseconds, not a duration.
     */
    private final Long zipWriteTimeout;
    private Long zipCreationTime;
    /**
     * createZip increments this for every new zip, so it must be set through setCurrentChunkSeqNo
     * before the first zip opens; the incremented value becomes the BackupChunk sequence number
     * when that zip closes.
     */
    private Integer currentChunkSeqNo;
    private Long applicationId;
    private boolean appDuplication;

    private static final Logger LOGGER = Logger.getLogger(BackupMultiZipWriter.class.getName());
    /**
     * Computed once at construction from the split job's backup params; it decides whether
     * non-meta content is checked against the cumulative per-content-type limit.
     */
    private final boolean backupSizeRestriction;

    /**
     * Bytes of already closed zips for the current content type. It is seeded by
     * setContentTypeProperties and grows in addContentTypeSize, so it must be non-null before any
     * zip is closed.
     */
    private Long contentTypeSize;

    private BackupMultiZipWriter(Builder builder) {
        // The maximum chunk size always comes from BRICConfig; the builder has no way to set it.
        super(builder.zipPrefix, builder.storageLocation, builder.chunkLimit, BRICConfig.MAX_CHUNK_SIZE_LIMIT, 0);
        this.splitJobInfo = builder.splitJobInfo;
        this.executionStatus = builder.executionStatus;
        this.zipWriteTimeout = builder.zipWriteTimeout;
        // The split job input must be an app or account split backup input, otherwise construction
        // fails with IllegalArgumentException.
        this.backupSizeRestriction = BackupRestoreUtil.shouldRestrictBackupSize(getBackupParamsFromSplitJob(splitJobInfo));
        validateParams();
    }

    private void validateParams() {
        // 8192 bytes is the 8KB floor named in the message.
        if (maxChunkSize < 8192L) {
            throw new IllegalArgumentException("Maximum Chunk size cannot be lesser than 8KB");
        }
    }

    public void setContentTypeProperties(Info info, String infoFileName, Integer subJobCount, long contentTypeSize) throws Exception {
        // The open zip is closed first so it is sized, recorded and logged under the outgoing
        // content type and index, before those fields are replaced.
        closeZip();
        this.contentType = info.getBasicInfo().getContentType();
        this.info = info;
        // Chunk numbering resumes from the given sub-job count; while no zip is open,
        // computeCurrentIndex reports currentIndex + 1 as the index in use.
        this.currentIndex = subJobCount;
        this.infoFileName = infoFileName;
        this.contentTypeSize = contentTypeSize;
    }

    public void setAppDataInfo(AppDataInfo appDataInfo, String appDataInfoFileName) {
        this.appDataInfo = appDataInfo;
        this.appDataInfoFileName = appDataInfoFileName;
    }

    public void setBackupSizeLimit(AppBackupRestoreEnums.BackupContentSizeLimit limit) {
        this.backupContentSizeLimit = limit;
    }

    public void setCurrentChunkSeqNo(Integer currentChunkSeqNo) {
        this.currentChunkSeqNo = currentChunkSeqNo;
    }

    public void setApplicationId(Long applicationId) {
        this.applicationId = applicationId;
    }

    public void setAppDuplication(boolean isAppDuplication) {
        this.appDuplication = isAppDuplication;
    }

    public Integer getChunkLimit() {
        return chunkLimit;
    }

    @Override
    public OutputStream getOutputStream() {
        return super.getOutputStream();
    }

    @Override
    protected void createZip() throws Exception {
        super.createZip();
        // Batch number and chunk number take the new zip's index, and the creation time is
        // captured for the close-time log.
        executionStatus.setBatchNumber(currentIndex);
        info.getBasicInfo().setChunkNumber(currentIndex);
        this.zipCreationTime = System.currentTimeMillis();
        currentChunkSeqNo++;
        LOGGER.log(Level.SEVERE, "[DEBUG-SPLIT-BACKUP] New zip created \u00e2\u0080\u0094 zipName={0}, chunkIndex={1}, chunkSeqNo={2}, contentType={3}, chunkLimitRemaining={4}",
                new Object[]{currentZipName, currentIndex, currentChunkSeqNo, contentType, chunkLimit});

        // SYNC_DATA zips get no info entry; every other type writes its info XML as the first
        // entry.
        if (!contentType.equals(AppBackupRestoreEnums.ContentType.SYNC_DATA)) {
            writeInfo();
        }
    }

    @Override
    protected void initializeZipEntryDetails() throws Exception {
        // Any path in the caller's entry name is dropped and the content-type folder is prefixed.
        // For suffix S, index 3 and "a/b.csv", the result is "S_3/b.csv".
        this.currentZipEntryName = computeZipEntryName(this.currentZipEntryName.substring(this.currentZipEntryName.lastIndexOf("/") + 1));
        super.initializeZipEntryDetails();
    }

    @Override
    protected void closeZip() throws Exception {
        if (Objects.nonNull(innerZipWriter)) {
            // Read before super.closeZip so the size of the zip being closed is what gets
            // accumulated and recorded.
            long currentZipSize = innerZipWriter.getCurrentSize();
            super.closeZip();
            addContentTypeSize(currentZipSize);
            LOGGER.log(Level.SEVERE, "[BackupMultiZipWriter] Zip Closing Time Info :: ZipName -- {0} :: ZipSize -- {1} MB :: Timetaken -- {2} millis", new Object[]{this.currentZipName, currentZipSize / (1024d * 1024d), (System.currentTimeMillis() - this.zipCreationTime)});
            // In duplication mode only the running size is updated; no chunk row, status update or
            // step log is written.
            if (!appDuplication) {
                // Backup operation: add Backup Chunk and update in Split Job
                addBackupChunk(currentZipSize);
                SplitJobHandler.updateExecutionStatus(splitJobInfo.getJobId(), executionStatus);
                BackupRestoreUtil.writeSplitJobStepLog(splitJobInfo, contentType, currentIndex, currentZipName, currentZipSize);
            }
        }
    }

    /**
     * Lets a caller close an entry without running checkLimit. Entry details are reset even when
     * no zip is open.
     */
    public void closeEntry(boolean isToCheckLimit) throws Exception {
        if (Objects.nonNull(innerZipWriter)) {
            innerZipWriter.closeEntry();
            this.isZipEntryOpen = false;
            if (isToCheckLimit) {
                this.checkLimit();
            }
        }
        resetZipEntryDetails();
    }

    /**
     * Meta and sync content go to one file, for example "P/S.ext". Other types get one numbered
     * file per chunk in a suffix folder, for example index 2 gives "P/S/S_2.ext".
     */
    protected String computeCurrentZipName() {
        String zipName;
        if (isMetaOrSyncContent()) {
            zipName = CPAUtil.concatenate(zipPrefix, "/", contentType.getFileSuffix(), contentType.getFileExtension());
        } else {
            zipName = CPAUtil.concatenate(zipPrefix, "/", contentType.getFileSuffix(), "/", contentType.getFileSuffix(), "_", currentIndex.toString(), contentType.getFileExtension());
        }
        return zipName;
    }

    public String computeZipEntryName(String entryName) {
        String zipEntryName;
        if (isMetaOrSyncContent()) {
            zipEntryName = CPAUtil.concatenate(contentType.getFileSuffix(), "/", entryName);
        } else {
            zipEntryName = CPAUtil.concatenate(contentType.getFileSuffix(), "_", computeCurrentIndex().toString(), "/", entryName);
        }
        return zipEntryName;
    }

    public Integer computeCurrentIndex() {
        if (Objects.isNull(innerZipWriter)) {
            return currentIndex + 1;
        } else {
            return currentIndex;
        }
    }

    /**
     * The relative path drops everything up to the first '/', so "P/S/S_2.ext" is stored as
     * "S/S_2.ext".
     */
    private void addBackupChunk(long currentZipSize) throws Exception {
        BackupChunk backupChunk = new BackupChunk(splitJobInfo.getJobId(), applicationId, currentChunkSeqNo);
        backupChunk.setChunkSize(currentZipSize);
        backupChunk.setRelativeChunkPath(currentZipName.substring(currentZipName.indexOf("/") + 1));
        backupChunk.setContentType(contentType);
        BackupChunkUtil.addBackupChunk(backupChunk);
    }

    @Override
    protected void checkLimit() throws Exception {
        // Meta and sync content are checked only on the current zip's size, against a limit
        // reported in MB; they skip the base limit and the timeout, so they never roll into
        // another zip here. Other types compare closed plus open bytes against the limit, in GB,
        // only when restriction is on, then apply the base check and the timeout.
        if (isMetaOrSyncContent()) {
            checkContentLimit(innerZipWriter.getCurrentSize(), AppBackupRestoreConstants.MEGABYTE_IN_BYTES, UNIT_MB);
        } else {
            if (backupSizeRestriction) {
                checkContentLimit(contentTypeSize + innerZipWriter.getCurrentSize(), AppBackupRestoreConstants.GIGABYTE_IN_BYTES, UNIT_GB);
            }
            super.checkLimit();
            checkZipWriteTimeout();
        }
    }

    private void checkContentLimit(long currentSize, long bytesConversionConstant, String unit) throws BackupLimitException {
        // backupContentSizeLimit must be set through setBackupSizeLimit whenever this runs.
        if (currentSize > backupContentSizeLimit.getMaxLimit()) {
            throw new BackupLimitException(
                    BackupLimitException.ErrorCode.fromBackupContentSizeLimit(backupContentSizeLimit),
                    backupContentSizeLimit.getLogMessage(),
                    generateLimitExceededMessage(backupContentSizeLimit.getMaxLimit(), bytesConversionConstant, unit)
            );
        }
    }

    private void checkZipWriteTimeout() throws Exception{
        // The current zip is closed, and so recorded as a chunk, before the exception ends the
        // batch.
        if(System.currentTimeMillis() > zipWriteTimeout){
            closeZip();
            throw new MultiZipBatchLimitException("Maximum time limit reached");
        }
    }

    private String generateLimitExceededMessage(long maxLimitInBytes, long bytesConversionConstant, String unit) {
        // Integer division truncates. A limit of 2.5 GB in bytes with the gigabyte constant reads
        // "2 GB".
        return CPAUtil.concatenate(contentType.toString(), " has exceeded its maximum limit - ", (maxLimitInBytes / bytesConversionConstant) + " " + unit);
    }

    private void writeInfo() throws Exception {
        String appMetaInfo = BackupRestoreUtil.getXMLDataAsString(this.info.constructXML());
        // The entry is opened and closed on the inner writer directly, so this class's entry-open
        // flag and closeEntry limit check are bypassed.
        innerZipWriter.putNextEntry(new ZipEntry(computeZipEntryName(infoFileName)));
        this.write(appMetaInfo.getBytes());
        innerZipWriter.closeEntry();

        // Only DATA content with an AppDataInfo supplied gets the second info entry.
        if (contentType.equals(AppBackupRestoreEnums.ContentType.DATA) && Objects.nonNull(appDataInfo)) {
            writeDataInfo();
        }
    }

    private void writeDataInfo() throws Exception {
        String appDataInfoContent = BackupRestoreUtil.getXMLDataAsString(appDataInfo.constructXML());
        innerZipWriter.putNextEntry(new ZipEntry(computeZipEntryName(this.appDataInfoFileName)));
        this.write(appDataInfoContent.getBytes());
        innerZipWriter.closeEntry();
    }

    private boolean isMetaOrSyncContent() {
        return contentType.equals(AppBackupRestoreEnums.ContentType.META) || contentType.equals(AppBackupRestoreEnums.ContentType.SYNC_DATA);
    }

    private void addContentTypeSize(Long zipSize) {
        contentTypeSize += zipSize;
        executionStatus.setCurrentContentTypeSize(contentTypeSize);
    }
    
    /**
     * Both accepted input types carry their own backup params set; the result feeds
     * BackupRestoreUtil.shouldRestrictBackupSize.
     */
    private Set<AccountBackupRestoreEnums.BackupParam> getBackupParamsFromSplitJob(SplitJobInfo splitJobInfo) {
        SplitJobInput jobInput = splitJobInfo.getJobInput();
        if (jobInput instanceof AppSplitBackupJobInput) {
            return ((AppSplitBackupJobInput) jobInput).getBackupParams();
        } else if (jobInput instanceof AccountSplitBackupJobInput) {
            return ((AccountSplitBackupJobInput) jobInput).getBackupParams();
        }
        // Throws an exception if the SplitJob type is neither AppSplitbackupJob nor AccountSplitBackupJob.
        throw new IllegalArgumentException("SplitJob type not handled for Backup Params in BackupMultiZipWriter");
    }

    /**
     * Holds constructor inputs without validation. splitJobInfo must be set before build, since
     * the constructor reads its job input.
     */
    public static class Builder {

        private String zipPrefix;
        private StorageLocation storageLocation;
        private Integer chunkLimit;
        private SplitJobInfo splitJobInfo;
        private BRICJobExecutionStatus executionStatus;
        private Long zipWriteTimeout;

        public Builder setZipPrefix(String zipPrefix) {
            this.zipPrefix = zipPrefix;
            return this;
        }

        public Builder setStorageLocation(StorageLocation storageLocation) {
            this.storageLocation = storageLocation;
            return this;
        }

        public Builder setChunkLimit(Integer chunkLimit) {
            this.chunkLimit = chunkLimit;
            return this;
        }

        public Builder setSplitJobInfo(SplitJobInfo splitJobInfo) {
            this.splitJobInfo = splitJobInfo;
            return this;
        }
        
        public Builder setZipWriteTimeout(Long zipWriteTimeout) {
            this.zipWriteTimeout = zipWriteTimeout;
            return this;
        }

        public Builder setExecutionStatus(BRICJobExecutionStatus executionStatus) {
            this.executionStatus = executionStatus;
            return this;
        }

        public BackupMultiZipWriter build() {
            return new BackupMultiZipWriter(this);
        }

    }

    public static Builder builder() {
        return new Builder();
    }

}

/*
 * Writes backup content into numbered zip chunks under a prefix, building on MultiZipWriter.
 * setContentTypeAndInfo closes any open zip and switches the content type, info and index. Later
 * zips are then named and filled for that content. Each new zip stamps its index on the split job
 * and the info; for every type but SYNC_DATA, the info XML is written as the first entry. Each
 * close logs the size and time, updates the split job status and, except for SYNC_DATA, stores a
 * BackupChunk record. META and SYNC_DATA go to one fixed-name zip capped by a size limit; other
 * types get indexed zips and stop at a time deadline.
 */
package com.zoho.creator.dmo.stream.writer;

import com.zoho.commons.io.StorageLocation;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.backup.BackupLimitException;
import com.zoho.creator.dmo.backup.AppDataInfo;
import com.zoho.creator.dmo.info.Info;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupChunk;
import com.zoho.creator.dmo.util.BackupChunkUtil;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.internal.commons.io.MultiZipWriter;

import java.io.OutputStream;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

public class BackupMultiZipWriter extends MultiZipWriter {


    private AppBackupRestoreEnums.ContentType contentType;
    private Info info;
    private AppDataInfo appDataInfo;
    private SplitJob splitJob;
    private String infoFileName;
    private String appDataInfoFileName;
    private AppBackupRestoreEnums.BackupContentSizeLimit backupContentSizeLimit;

    /**
     * An absolute deadline in epoch milliseconds, since checkLimit compares it directly with
     * System.currentTimeMillis(), not a duration.
     */
    private Long zipWriteTimeout;

    /**
     * Set in createZip and read in closeZip to log how long the zip stayed open.
     */
    private Long zipCreationTime;
    /**
     * Incremented once per created zip, so it must be set through setCurrentChunkSeqNo before the
     * first zip, or the increment unboxes null and throws NullPointerException.
     */
    private Integer  currentChunkSeqNo;
    private Long applicationId;

    private static final Logger LOGGER = Logger.getLogger(BackupMultiZipWriter.class.getName());


    public BackupMultiZipWriter(String zipPrefix, StorageLocation storageLocation, Integer chunkLimit, SplitJob splitJob, Long zipWriteTimeout) throws Exception {
        super(zipPrefix, storageLocation, chunkLimit, AppBackupRestoreConstants.MAX_CHUNK_SIZE_LIMIT, 0);
        this.splitJob = splitJob;
        this.zipWriteTimeout = zipWriteTimeout;
        // maxChunkSize is the inherited field filled by the super constructor, so this rejects any
        // configured chunk ceiling below 8192 bytes.
        validateParams();
    }


    private void validateParams() {
        if (maxChunkSize < 8192L) {
            throw new IllegalArgumentException("Maximum Chunk size cannot be lesser than 8KB");
        }
    }


    public void setContentTypeAndInfo(Info info, String infoFileName, Integer startIndex) throws Exception {
        // Closing first finalizes the open zip, with its log and chunk record, under the old
        // content type and info before those fields are replaced.
        closeZip();
        this.contentType = info.getBasicInfo().getContentType();
        this.info = info;
        this.currentIndex = startIndex;
        this.infoFileName = infoFileName;
    }


    public void setAppDataInfo(AppDataInfo appDataInfo, String appDataInfoFileName) {
        this.appDataInfo = appDataInfo;
        this.appDataInfoFileName = appDataInfoFileName;
    }

    public void setBackupSizeLimit(AppBackupRestoreEnums.BackupContentSizeLimit backupContentSizeLimit) {
        this.backupContentSizeLimit = backupContentSizeLimit;
    }

    public void setCurrentChunkSeqNo(Integer currentChunkSeqNo) {
        this.currentChunkSeqNo = currentChunkSeqNo;
    }

    public void setApplicationId(Long applicationId) {
        this.applicationId = applicationId;
    }

    
    public Integer getChunkLimit() {
        return this.chunkLimit;
    }


    public OutputStream getOutputStream() {
        return super.getOutputStream();
    }


    @Override
    protected void createZip() throws Exception {
        super.createZip();
        splitJob.getSplitJobStatus().setBatchNumber(currentIndex);
        // The info written into this zip carries the same chunk number as the batch number
        // recorded on the split job.
        info.getBasicInfo().setChunkNumber(currentIndex);
        zipCreationTime = System.currentTimeMillis();
        currentChunkSeqNo++;
        // SYNC_DATA zips hold only the caller's entries, with no info XML.
        if (!contentType.equals(AppBackupRestoreEnums.ContentType.SYNC_DATA)) {
            writeInfo();
        }
    }


    @Override
    protected void initializeZipEntryDetails() throws Exception {
        // Keeps only the text after the last "/" and re-roots it under the content folder; for a
        // non-META/SYNC type with suffix S at index 3, "dir/rec.csv" becomes "S_3/rec.csv".
        currentZipEntryName = computeZipEntryName(currentZipEntryName.substring(currentZipEntryName.lastIndexOf("/") + 1));
        super.initializeZipEntryDetails();
    }


    @Override
    protected void closeZip() throws Exception {
        if (Objects.nonNull(innerZipWriter)) {
            // The size is read before super.closeZip() runs, and this one value feeds both the log
            // line and the chunk record.
            long currentZipSize = innerZipWriter.getCurrentSize();
            super.closeZip();
            // Logged at SEVERE; the size is bytes divided by 1048576, so 5242880 bytes shows as
            // 5.0 MB.
            LOGGER.log(Level.SEVERE, "[BackupMultiZipWriter] Zip Closing Time Info :: ZipName -- {0} :: ZipSize -- {1} MB :: Timetaken -- {2} millis", new Object[] {currentZipName, ((double) currentZipSize) / (1024 * 1024), (System.currentTimeMillis() - zipCreationTime)});
            SplitJobUtil.updateSplitJobStatus(splitJob);
            if (!contentType.equals(AppBackupRestoreEnums.ContentType.SYNC_DATA)) {
                addBackupChunk(currentZipSize);
            }
        }
    }


    /**
     * With checkLimit false the entry is closed without the size or time check; entry details are
     * reset even when no zip is open.
     */
    public void closeEntry(boolean checkLimit) throws Exception {
        if (Objects.nonNull(innerZipWriter)) {
            innerZipWriter.closeEntry();
            isZipEntryOpen = false;
            if (checkLimit) {
                checkLimit();
            }
        }
        resetZipEntryDetails();
    }


    /**
     * META/SYNC content maps to one fixed name such as prefix/S.ext, while other types get one zip
     * per index, such as prefix/S/S_3.ext.
     */
    protected String computeCurrentZipName() {
        if (isMetaOrSyncContent()) {
            return CPAUtil.concatenate(new String[] { zipPrefix, "/", contentType.getFileSuffix(), contentType.getFileExtension() });
        }
        return CPAUtil.concatenate(new String[] { zipPrefix, "/", contentType.getFileSuffix(), "/", contentType.getFileSuffix(), "_", currentIndex.toString(), contentType.getFileExtension() });
    }

    public String computeZipEntryName(String fileName) {
        if (isMetaOrSyncContent()) {
            return CPAUtil.concatenate(new String[] { contentType.getFileSuffix(), "/", fileName });
        }
        return CPAUtil.concatenate(new String[] { contentType.getFileSuffix(), "_", computeCurrentIndex().toString(), "/", fileName });
    }

    /**
     * Returns currentIndex + 1 when no zip is open and currentIndex otherwise, so entry names
     * computed before the zip exists use currentIndex + 1.
     */
    public Integer computeCurrentIndex() {
        if (Objects.isNull(innerZipWriter)) {
            return currentIndex + 1;
        }
        return currentIndex;
    }


    private void addBackupChunk(long currentZipSize) throws Exception {
        BackupChunk backupChunk = new BackupChunk(splitJob.getJobId(), applicationId, currentChunkSeqNo);
        backupChunk.setChunkSize(currentZipSize);
        // Drops everything up to the first "/", so "p/S/S_3.ext" is recorded as "S/S_3.ext".
        backupChunk.setRelativeChunkPath(currentZipName.substring(currentZipName.indexOf("/") + 1));
        backupChunk.setContentType(contentType);
        BackupChunkUtil.addBackupChunk(backupChunk);
    }


    @Override
    protected void checkLimit() throws Exception {
        // META and SYNC_DATA skip the inherited check and the deadline; they fail only when the
        // open zip grows strictly past the configured byte limit, which must be set beforehand.
        if (isMetaOrSyncContent()) {
            if (innerZipWriter.getCurrentSize() > backupContentSizeLimit.getMaxLimit()) {
                throw new BackupLimitException(
                        backupContentSizeLimit.getLogMessage(),
                        contentType.toString() + " has exceeded its maximum limit - " + (backupContentSizeLimit.getMaxLimit() / AppBackupRestoreConstants.MEGABYTE_IN_BYTES) + " MB"
                    );
            }
        } else {
            super.checkLimit();
            if (System.currentTimeMillis() > zipWriteTimeout) {
                // The zip is closed before throwing, so the partial chunk is logged, its job
                // status updated and its chunk record stored.
                closeZip();
                throw new MultiZipBatchLimitException("Maximum time limit reached");
            }
        }
    }


    private void writeInfo() throws Exception {
        String appMetaInfo = BackupRestoreUtil.getXMLDataAsString(info.constructXML());
        innerZipWriter.putNextEntry(new ZipEntry(computeZipEntryName(infoFileName)));
        // Goes through this writer's write(byte[]) while entries are opened and closed directly on
        // innerZipWriter.
        write(appMetaInfo.getBytes());
        innerZipWriter.closeEntry();
        // The extra data-info entry is added only for DATA content and only when setAppDataInfo
        // supplied one.
        if (contentType.equals(AppBackupRestoreEnums.ContentType.DATA) && Objects.nonNull(appDataInfo)) {
            writeDataInfo();
        }
    }

    private void writeDataInfo() throws Exception {
        String appDataInfoContent = BackupRestoreUtil.getXMLDataAsString(appDataInfo.constructXML());
        innerZipWriter.putNextEntry(new ZipEntry(computeZipEntryName(appDataInfoFileName)));
        write(appDataInfoContent.getBytes());
        innerZipWriter.closeEntry();
    }

    private boolean isMetaOrSyncContent() {
        return contentType.equals(AppBackupRestoreEnums.ContentType.META) || contentType.equals(AppBackupRestoreEnums.ContentType.SYNC_DATA);
    }

}

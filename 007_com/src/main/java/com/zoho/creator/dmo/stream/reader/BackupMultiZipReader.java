/*
 * Reads a backup stored as numbered zip chunks, one content type at a time, on top of
 * MultiZipReader. setContentInfo picks the content type, start index and chunk count, closing any
 * open chunk first. The overridden openZip, computeCurrentZipName, closeZip and checkLimit let the
 * base reader move between chunks and stop a batch. Each opened chunk index goes into the
 * execution status. Closing a chunk saves that status against the split job, unless the content is
 * sync data or the reader is doing app duplication, and writes a step log. Chunk paths come from
 * the zip prefix and chunk metadata, laid out differently for incremental backups, account
 * restores and app duplication.
 */
package com.zoho.creator.dmo.stream.reader;

import com.zoho.commons.io.StorageLocation;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.appmanifest.ChunksInfo;
import com.zoho.creator.dmo.backup.BRICJobExecutionStatus;
import com.zoho.creator.dmo.splitjob.SplitJobHandler;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.internal.commons.io.MultiZipReader;

import java.io.FileNotFoundException;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BackupMultiZipReader extends MultiZipReader {

    private static final Logger LOGGER = Logger.getLogger(com.zoho.creator.dmo.stream.reader.BackupMultiZipReader.class.getName());

    private final SplitJobInfo splitJobInfo;
    private final BRICJobExecutionStatus executionStatus;
    /**
     * An absolute time in milliseconds compared with the current clock, not a duration.
     */
    private final Long taskTimeout;
    /**
     * Upper bound for currentIndex within the current content type; set by setContentInfo.
     */
    private Integer noOfChunksInContentType;
    private ChunksInfo chunksInfo;
    private boolean isAccountRestore = false;
    private boolean isIncrementalBackup = false;
    private ContentType contentType;
    private final String appLinkName;
    private final boolean appDuplication;

    private BackupMultiZipReader(Builder builder) {
        super(builder.zipPrefix, builder.storageLocation, builder.chunkLimit);
        this.splitJobInfo = builder.splitJobInfo;
        this.executionStatus = builder.executionStatus;
        this.taskTimeout = builder.taskTimeout;
        this.chunksInfo = builder.chunksInfo;
        this.appDuplication = builder.appDuplication;
        this.isAccountRestore = builder.isAccountRestore;
        this.isIncrementalBackup = builder.isIncrementalBackup;
        this.appLinkName = builder.appLinkName;
    }

    /**
     * Closes the open chunk first, so its status and step log are written under the previous
     * content type before the switch.
     */
    public void setContentInfo(ContentType contentType, Integer startIndex, Integer noOfChunksInContentType) throws Exception {
        closeZip();
        this.contentType = contentType;
        this.currentIndex = startIndex;
        this.noOfChunksInContentType = noOfChunksInContentType;
    }

    /**
     * Can grow while reading, because closeZip raises chunkLimit for sync and duplication chunks.
     */
    public Integer getChunkLimit() {
        return chunkLimit;
    }
    
    public void setChunksInfo(ChunksInfo chunksInfo) {
        this.chunksInfo = chunksInfo;
    }

    @Override
    protected boolean openZip() throws Exception {
        // Meta and sync content are only opened from the start index
        if((!contentType.equals(ContentType.META) && !contentType.equals(ContentType.SYNC_DATA)) || currentIndex <= 0) {
            // For example, with three DATA chunks, an index of 3 returns false without touching
            // storage.
            if(currentIndex >= noOfChunksInContentType) {
                return false;
            }
            if(super.openZip()) {
                LOGGER.log(Level.SEVERE, "Opened zip: {0}, contentType: {1}, chunkIndex: {2}", new Object[]{currentZipName, contentType, currentIndex});
                executionStatus.setBatchNumber(currentIndex);
                return true;
            }
            // A failed open on a chunk inside the range means the chunk is missing, so it is
            // reported as an error rather than as the end of content.
            throw new FileNotFoundException("Chunk " + currentIndex + " not found for content type " + contentType.toString());
        }
        // Reached for META or SYNC_DATA once the index is above zero, so those types are opened
        // only from the start index.
        return false;
    }
    
    @Override
    protected void closeZip() throws Exception {
        // With no chunk open, nothing is closed and no status or log is written.
        if (Objects.nonNull(innerZipReader)) {
            super.closeZip();
            // Sync data and app duplication skip saving the status; instead chunkLimit is raised
            // by one for each closed chunk.
            if (!contentType.equals(ContentType.SYNC_DATA) && !appDuplication) {
                SplitJobHandler.updateExecutionStatus(splitJobInfo.getJobId(), executionStatus);
            }
            else {
                chunkLimit++;
            }
            // The step log is written for every closed chunk, whatever its content type.
            BackupRestoreUtil.writeSplitJobStepLog(splitJobInfo, contentType, currentIndex, currentZipName, null);
        }
    }

    /**
     * Chunk lists are read at position currentIndex - 1, so index 1 names the first listed chunk;
     * content types not handled here return null.
     */
    protected String computeCurrentZipName() {
        switch (contentType) {
            case META -> {
                return appDuplication ? computeZipNameForAppDuplication() : resolveMetaChunkPath();
            }
            case DATA -> {
                return resolveDataChunkPath(chunksInfo.getDataChunks());
            }
            case FILE_DATA -> {
                return resolveDataChunkPath(chunksInfo.getFileChunks());
            }
            case SYNC_DATA -> {
                return appDuplication ? computeZipNameForAppDuplication() : resolveSyncChunkPath();
            }
        }
        return null;
    }

    private String resolveMetaChunkPath() {
        return resolveMetaSyncPath(chunksInfo.getMetaChunk().getPrefix(),
                chunksInfo.getMetaChunk().getChunks().get(currentIndex - 1).getChunkName());
    }

    private String resolveSyncChunkPath() {
        String syncChunkPrefix = getSyncChunkPrefix();
        // The sync file name is the content type's suffix plus extension and does not depend on
        // the chunk index.
        String syncFileName = CPAUtil.concatenate(contentType.getFileSuffix(), contentType.getFileExtension());
        return resolveMetaSyncPath(syncChunkPrefix, syncFileName);
    }

    private String getSyncChunkPrefix() {
        // Falls back to the meta prefix when the manifest has no separate sync chunk.
        return chunksInfo.getSyncChunk() != null ? chunksInfo.getSyncChunk().getPrefix() : chunksInfo.getMetaChunk().getPrefix();
    }

    /**
     * With prefix "p", chunk prefix "m" and name "c.zip": incremental gives "p/m/c.zip", account
     * restore "pm/c.zip", otherwise "pmc.zip".
     */
    private String resolveMetaSyncPath(String chunkPrefix, String chunkName) {
        if (isIncrementalBackup) {
            return CPAUtil.concatenate(zipPrefix, "/", chunkPrefix, "/", chunkName);
        }
        return CPAUtil.concatenate(zipPrefix, chunkPrefix, isAccountRestore ? "/" : "", chunkName);
    }


    /**
     * The separators are the reverse of meta paths: account restore gives "pd/c.zip", other reads
     * "p/d/c.zip".
     */
    private String resolveDataChunkPath(ChunksInfo.Chunks chunks) {
        return CPAUtil.concatenate(zipPrefix,
                (isAccountRestore ? "" : "/"),
                chunks.getPrefix(), 
                "/",
                chunks.getChunks().get(currentIndex - 1).getChunkName());
    }

    @Override
    protected void checkLimit() throws Exception {
        super.checkLimit();
        // The deadline is signalled with MultiZipBatchLimitException rather than a separate
        // exception type.
        if(System.currentTimeMillis() > taskTimeout) {
            throw new MultiZipBatchLimitException("Maximum time limit reached");
        }
    }

    private String computeZipNameForAppDuplication() {
        // App duplication has a single fixed archive per meta or sync content; data types are
        // rejected.
        if (isMetaOrSyncContent()) {
            return CPAUtil.concatenate(zipPrefix, "/", contentType.getFileSuffix(), contentType.getFileExtension());
        }
        throw new RuntimeException("Not a valid content type in App Duplication");
    }

    private boolean isMetaOrSyncContent() {
        return contentType.equals(ContentType.META) || contentType.equals(ContentType.SYNC_DATA);
    }
    
    /**
     * build does no validation; reading later dereferences splitJobInfo, executionStatus and
     * taskTimeout, so they must be supplied, and chunksInfo is needed unless duplicating.
     */
    public static class Builder {

        private String zipPrefix;
        private StorageLocation storageLocation;
        private Integer chunkLimit;
        private SplitJobInfo splitJobInfo;
        private Long taskTimeout;
        private boolean backupSizeRestriction;
        private BRICJobExecutionStatus executionStatus;
        private ChunksInfo chunksInfo;
        private boolean appDuplication;
        private boolean isAccountRestore;
        private boolean isIncrementalBackup;
        private String appLinkName;

        public Builder withZipPrefix(String zipPrefix) {
            this.zipPrefix = zipPrefix;
            return this;
        }

        public Builder withStorageLocation(StorageLocation storageLocation) {
            this.storageLocation = storageLocation;
            return this;
        }

        public Builder withChunkLimit(Integer chunkLimit) {
            this.chunkLimit = chunkLimit;
            return this;
        }

        public Builder withSplitJobInfo(SplitJobInfo splitJobInfo) {
            this.splitJobInfo = splitJobInfo;
            return this;
        }

        public Builder withTaskTimeout(Long taskTimeout) {
            this.taskTimeout = taskTimeout;
            return this;
        }
        
        public Builder withExecutionStatus(BRICJobExecutionStatus executionStatus) {
            this.executionStatus = executionStatus;
            return this;
        }
    
        public Builder withChunksInfo(ChunksInfo chunksInfo) {
            this.chunksInfo = chunksInfo;
            return this;
        }

        public Builder withAppDuplication(boolean appDuplication) {
            this.appDuplication = appDuplication;
            return this;
        }
        
        public Builder withIsAccountRestore(boolean isAccountRestore) {
            this.isAccountRestore = isAccountRestore;
            return this;
        }

        public Builder withIncrementalBackup(boolean isIncrementalBackup) {
            this.isIncrementalBackup = isIncrementalBackup;
            return this;
        }

        public Builder withAppLinkName(String appLinkName) {
            this.appLinkName = appLinkName;
            return this;
        }

        public BackupMultiZipReader build() {
            return new BackupMultiZipReader(this);
        }
    }

    public static Builder builder() {
        return new Builder();
    }
}

/*
 * Mutable holder for one chunk of a backup. The three-argument constructor fills the identifying
 * fields: split job, application and sequence number. Path, size and content type are left for the
 * setters. The no-argument constructor leaves every field null.
 */
package com.zoho.creator.dmo.util;

public class BackupChunk {

    public BackupChunk() {}

    /**
     * relativeChunkPath, chunkSize and contentType stay null here until set through their setters.
     */
    public BackupChunk(Long splitJobId, Long applicationId, Integer seqNo) {
        this.splitJobId = splitJobId;
        this.applicationId = applicationId;
        this.seqNo = seqNo;
    }

    private String relativeChunkPath;
    private Long chunkSize;
    private AppBackupRestoreEnums.ContentType contentType;

    public String getRelativeChunkPath() {
        return relativeChunkPath;
    }

    public void setRelativeChunkPath(String relativeChunkPath) {
        this.relativeChunkPath = relativeChunkPath;
    }

    public Long getChunkSize() {
        return chunkSize;
    }

    public void setChunkSize(Long chunkSize) {
        this.chunkSize = chunkSize;
    }

    public AppBackupRestoreEnums.ContentType getContentType() {
        return contentType;
    }

    public void setContentType(AppBackupRestoreEnums.ContentType contentType) {
        this.contentType = contentType;
    }

    /**
     * These fields have no initializers, so declaring them after the constructor does not reset
     * the values it assigns.
     */
    private Long splitJobId;
    private Long applicationId;
    private Integer seqNo;

    public Long getSplitJobId() {
        return splitJobId;
    }

    public void setSplitJobId(Long splitJobId) {
        this.splitJobId = splitJobId;
    }

    public Long getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(Long applicationId) {
        this.applicationId = applicationId;
    }

    public Integer getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }
}

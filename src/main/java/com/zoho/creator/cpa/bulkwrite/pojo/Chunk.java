/*
 * Represents one chunk of a bulk write job: its id, owning job id, chunk file name, status, record
 * counts and timestamps. A Chunk can only be created through its Builder, which stores values as
 * given. After that, the ids, file name and timestamps are fixed, while status and both record
 * counts can change through setters. The setters guard those fields: status may not become null,
 * and neither count may become negative, though a count may be set to null. equals, hashCode and
 * toString cover all eight fields.
 */
package com.zoho.creator.cpa.bulkwrite.pojo;

import com.zoho.creator.cpa.bulkwrite.BulkWriteJobEnums;

import java.util.Objects;

public class Chunk {
    private final Long chunkId;
    private final Long jobId;
    private final String chunkFileName;
    /**
     * Status and both counts are mutable, so changing them through the setters changes equals and
     * hashCode results for this instance.
     */
    private BulkWriteJobEnums.ChunkStatus status;
    private Integer totalRecordsCount;
    private Integer processedRecordCount;
    private final Long addedTime;
    private final Long modifiedTime;


    /**
     * Private, so Chunk.builder().build() is the only way to obtain a Chunk; the builder's values
     * are copied without validation.
     */
    private Chunk(Builder builder) {
        this.chunkId = builder.chunkId;
        this.jobId = builder.jobId;
        this.chunkFileName = builder.chunkFileName;
        this.status = builder.status;
        this.totalRecordsCount = builder.totalRecordsCount;
        this.processedRecordCount = builder.processedRecordCount;
        this.addedTime = builder.addedTime;
        this.modifiedTime = builder.modifiedTime;
    }

    public Long getChunkId() {
        return chunkId;
    }

    public Long getJobId() {
        return jobId;
    }

    public String getChunkFileName() {
        return chunkFileName;
    }

    public Long getAddedTime() {
        return addedTime;
    }

    public Long getModifiedTime() {
        return modifiedTime;
    }

    public BulkWriteJobEnums.ChunkStatus getStatus() {
        return status;
    }

    public void setStatus(BulkWriteJobEnums.ChunkStatus status) {
        // A null status throws NullPointerException with the given message before assignment, so
        // the previous status stays in place.
        this.status = Objects.requireNonNull(status, "status cannot be null");
    }

    public Integer getTotalRecordsCount() {
        return totalRecordsCount;
    }

    public void setTotalRecordsCount(Integer totalRecordsCount) {
        // Null clears the count and zero is accepted; for example, -1 throws
        // IllegalArgumentException and the stored total is left unchanged.
        if (totalRecordsCount != null && totalRecordsCount < 0) {
            throw new IllegalArgumentException("totalRecordsCount cannot be negative");
        }
        this.totalRecordsCount = totalRecordsCount;
    }

    public Integer getProcessedRecordCount() {
        return processedRecordCount;
    }

    public void setProcessedRecordCount(Integer processedRecordCount) {
        // Same rule as the total: null or any value from 0 upward is stored, and a negative value
        // throws before assignment. Nothing here ties the processed count to the total count.
        if (processedRecordCount != null && processedRecordCount < 0) {
            throw new IllegalArgumentException("processedRecordCount cannot be negative");
        }
        this.processedRecordCount = processedRecordCount;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Non-generic builder with a private constructor, reached only through Chunk.builder. Every
     * setter is optional and returns this builder, so fields left unset stay null in the built
     * Chunk.
     */
    public static class Builder {
        private Long chunkId;
        private Long jobId;
        private String chunkFileName;
        private BulkWriteJobEnums.ChunkStatus status;
        private Integer totalRecordsCount;
        private Integer processedRecordCount;
        private Long addedTime;
        private Long modifiedTime;

        private Builder() {
        }

        public Builder chunkId(Long chunkId) {
            this.chunkId = chunkId;
            return this;
        }

        public Builder jobId(Long jobId) {
            this.jobId = jobId;
            return this;
        }

        public Builder chunkFileName(String chunkFileName) {
            this.chunkFileName = chunkFileName;
            return this;
        }

        public Builder status(BulkWriteJobEnums.ChunkStatus status) {
            this.status = status;
            return this;
        }

        public Builder totalRecordsCount(Integer totalRecordsCount) {
            this.totalRecordsCount = totalRecordsCount;
            return this;
        }

        public Builder processedRecordCount(Integer processedRecordCount) {
            this.processedRecordCount = processedRecordCount;
            return this;
        }

        public Builder addedTime(Long addedTime) {
            this.addedTime = addedTime;
            return this;
        }

        public Builder modifiedTime(Long modifiedTime) {
            this.modifiedTime = modifiedTime;
            return this;
        }

        /**
         * Each call creates a new Chunk from the builder's current values.
         */
        public Chunk build() {
            return new Chunk(this);
        }
    }

    /**
     * Equal only when the classes match exactly and all eight fields match; status compares by
     * enum identity and the rest through Objects.equals, so matching nulls count as equal.
     */
    @Override
    public boolean equals(Object o) {

        if(this == o)
        {
            return true;
        }
        if(o == null || getClass() != o.getClass())
        {
            return false;
        }
        Chunk chunk = (Chunk) o;
        return Objects.equals(chunkId, chunk.chunkId) && Objects.equals(jobId, chunk.jobId) && Objects.equals(chunkFileName, chunk.chunkFileName)
                && status == chunk.status && Objects.equals(totalRecordsCount, chunk.totalRecordsCount) && Objects.equals(processedRecordCount, chunk.processedRecordCount)
                && Objects.equals(addedTime, chunk.addedTime) && Objects.equals(modifiedTime, chunk.modifiedTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(chunkId, jobId, chunkFileName, status, totalRecordsCount, processedRecordCount, addedTime, modifiedTime);
    }

    @Override
    public String toString() {
        return "Chunk{" +
                "chunkId=" + chunkId +
                ", jobId=" + jobId +
                ", chunkFileName='" + chunkFileName + '\'' +
                ", status=" + status +
                ", totalRecordsCount=" + totalRecordsCount +
                ", processedRecordCount=" + processedRecordCount +
                ", addedTime=" + addedTime +
                ", modifiedTime=" + modifiedTime +
                '}';
    }
}

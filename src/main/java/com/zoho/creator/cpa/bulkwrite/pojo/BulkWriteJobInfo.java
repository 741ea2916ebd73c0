/*
 * Holds one bulk write job's record: its job, form and operation, its API status, and the input
 * file name. It also keeps who added and modified it and when, termination details, progress
 * counts and a protobuf of additional info. Instances come from a self-typed Builder, whose
 * constructor takes the three identity values and whose other setters are optional and chainable.
 * build passes the builder to the protected constructor, which copies every field. All fields
 * except apiStatus are final, and equals, hashCode and toString cover all thirteen fields.
 */
package com.zoho.creator.cpa.bulkwrite.pojo;

import com.zoho.creator.cpa.bulkwrite.BulkWriteJobEnums;
import com.zoho.creator.cpa.protobuf.BulkWriteJobAdditionalInfoProto;

import java.util.Objects;

public class BulkWriteJobInfo {

    private final Long jobId;
    private final Long formId;
    private final BulkWriteJobEnums.Operation operation;
    /**
     * The only non-final field, so the status of an existing instance can be updated through
     * setApiStatus.
     */
    private BulkWriteJobEnums.APIStatus apiStatus;
    private final String inputFileName;
    private final Long addedBy;
    private final Long modifiedBy;
    private final Long addedTime;
    private final Long modifiedTime;
    private final String terminationErrorCode;
    private final String terminationReason;
    private final BulkWriteJobProgress progress;
    private final BulkWriteJobAdditionalInfoProto.BulkWriteJobAdditionalInfo additionalInfo;

    /**
     * Protected so a subclass can be constructed from a subclass of Builder; any field not set on
     * the builder stays null.
     */
    protected BulkWriteJobInfo(Builder<?> builder) {
        this.jobId = builder.jobId;
        this.formId = builder.formId;
        this.operation = builder.operation;
        this.apiStatus = builder.apiStatus;
        this.inputFileName = builder.inputFileName;
        this.addedBy = builder.addedBy;
        this.modifiedBy = builder.modifiedBy;
        this.addedTime = builder.addedTime;
        this.modifiedTime = builder.modifiedTime;
        this.terminationErrorCode = builder.terminationErrorCode;
        this.terminationReason = builder.terminationReason;
        this.progress = builder.progress;
        this.additionalInfo = builder.additionalInfo;
    }

    public Long getJobId() { return jobId; }

    public Long getFormId() { return formId; }

    public BulkWriteJobEnums.Operation getOperation() { return operation; }

    public BulkWriteJobEnums.APIStatus getApiStatus() { return apiStatus; }

    /**
     * Because equals and hashCode both include apiStatus, setting a new status changes how this
     * instance compares and hashes from then on.
     */
    public void setApiStatus(BulkWriteJobEnums.APIStatus apiStatus) { this.apiStatus = apiStatus; }

    public String getInputFileName() { return inputFileName; }

    public Long getAddedBy() { return addedBy; }

    public Long getModifiedBy() { return modifiedBy; }

    public Long getAddedTime() { return addedTime; }

    public Long getModifiedTime() { return modifiedTime; }

    public String getTerminationErrorCode() { return terminationErrorCode; }

    public String getTerminationReason() { return terminationReason; }

    public BulkWriteJobProgress getProgress() { return progress; }

    public BulkWriteJobAdditionalInfoProto.BulkWriteJobAdditionalInfo getAdditionalInfo() { return additionalInfo; }

    /**
     * Returns a wildcard-typed builder; chained setters keep returning that same builder, and
     * build yields a plain BulkWriteJobInfo.
     */
    public static Builder<?> builder(Long jobId, Long formId, BulkWriteJobEnums.Operation operation) {
        return new Builder<>(jobId, formId, operation);
    }

    /**
     * Self-typed builder: T is the concrete builder type, so a subclass declared as Builder<Sub>
     * inherits setters that return Sub and can chain its own setters after them.
     */
    public static class Builder<T extends Builder<T>> {
        /**
         * The three identity values are fixed when the builder is created; they are the only ones
         * set without calling a setter.
         */
        private final Long jobId;
        private final Long formId;
        private final BulkWriteJobEnums.Operation operation;

        private BulkWriteJobEnums.APIStatus apiStatus;
        private String inputFileName;
        private Long addedBy;
        private Long modifiedBy;
        private Long addedTime;
        private Long modifiedTime;
        private String terminationErrorCode;
        private String terminationReason;
        private BulkWriteJobProgress progress;
        private BulkWriteJobAdditionalInfoProto.BulkWriteJobAdditionalInfo additionalInfo;

        protected Builder(Long jobId, Long formId, BulkWriteJobEnums.Operation operation) {
            this.jobId = jobId;
            this.formId = formId;
            this.operation = operation;
        }

        /**
         * The unchecked cast holds as long as each subclass binds T to its own type.
         */
        @SuppressWarnings("unchecked")
        protected T self() {
            return (T) this;
        }

        public T apiStatus(BulkWriteJobEnums.APIStatus apiStatus) {
            this.apiStatus = apiStatus;
            return self();
        }

        public T inputFileName(String inputFileName) {
            this.inputFileName = inputFileName;
            return self();
        }

        public T addedBy(Long addedBy) {
            this.addedBy = addedBy;
            return self();
        }

        public T modifiedBy(Long modifiedBy) {
            this.modifiedBy = modifiedBy;
            return self();
        }

        public T addedTime(Long addedTime) {
            this.addedTime = addedTime;
            return self();
        }

        public T modifiedTime(Long modifiedTime) {
            this.modifiedTime = modifiedTime;
            return self();
        }

        public T terminationErrorCode(String terminationErrorCode) {
            this.terminationErrorCode = terminationErrorCode;
            return self();
        }

        public T terminationReason(String terminationReason) {
            this.terminationReason = terminationReason;
            return self();
        }

        public T progress(BulkWriteJobProgress progress) {
            this.progress = progress;
            return self();
        }

        public T additionalInfo(BulkWriteJobAdditionalInfoProto.BulkWriteJobAdditionalInfo additionalInfo) {
            this.additionalInfo = additionalInfo;
            return self();
        }

        /**
         * Each call creates a new instance from the builder's current values, so one builder can
         * produce several instances that share the same referenced progress and additionalInfo
         * objects.
         */
        public BulkWriteJobInfo build() {
            return new BulkWriteJobInfo(this);
        }
    }

    /**
     * Compares all thirteen fields: the two enums by identity and the rest through Objects.equals,
     * which treats two nulls as equal. Using getClass instead of instanceof makes this method
     * report a subclass instance as unequal to a base instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BulkWriteJobInfo that = (BulkWriteJobInfo) o;
        return Objects.equals(jobId, that.jobId) && Objects.equals(formId, that.formId) && operation == that.operation
                && apiStatus == that.apiStatus && Objects.equals(inputFileName, that.inputFileName) && Objects.equals(addedBy, that.addedBy)
                && Objects.equals(modifiedBy, that.modifiedBy) && Objects.equals(addedTime, that.addedTime)
                && Objects.equals(modifiedTime, that.modifiedTime) && Objects.equals(terminationErrorCode, that.terminationErrorCode)
                && Objects.equals(terminationReason, that.terminationReason) && Objects.equals(progress, that.progress)
                && Objects.equals(additionalInfo, that.additionalInfo);
    }

    /**
     * Hashes the same thirteen fields that equals compares, so equal instances produce equal
     * hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(jobId, formId, operation, apiStatus, inputFileName, addedBy, modifiedBy, addedTime, modifiedTime,
                terminationErrorCode, terminationReason, progress, additionalInfo);
    }

    /**
     * Wraps the three string fields in single quotes, so an empty value prints as '' rather than
     * vanishing from the output.
     */
    @Override
    public String toString() {
        return "BulkWriteJobInfo{" +
                "jobId=" + jobId +
                ", formId=" + formId +
                ", operation=" + operation +
                ", apiStatus=" + apiStatus +
                ", inputFileName='" + inputFileName + '\'' +
                ", addedBy=" + addedBy +
                ", modifiedBy=" + modifiedBy +
                ", addedTime=" + addedTime +
                ", modifiedTime=" + modifiedTime +
                ", terminationErrorCode='" + terminationErrorCode + '\'' +
                ", terminationReason='" + terminationReason + '\'' +
                ", progress=" + progress +
                ", additionalInfo=" + additionalInfo +
                '}';
    }
}

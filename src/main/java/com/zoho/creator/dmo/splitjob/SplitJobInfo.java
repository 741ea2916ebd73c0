/*
 * Immutable record of one stored split job, holding its identity, type, stage, input, timing and
 * execution status. Values are gathered on the nested Builder and copied into final fields by
 * build, which checks nothing, so any field left unset stays null. The input and status objects
 * are kept by reference, not copied.
 */
package com.zoho.creator.dmo.splitjob;

import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.splitjob.utility.SplitJobInput;

public class SplitJobInfo {
    private final Long jobId;
    private final SplitJobEnums.JobType jobType;
    private final SplitJobEnums.JobStage jobStage;
    private final SplitJobInput jobInput;
    private final String listenerClassName;
    private final String additionalInfo;
    private final Long addedTime;
    private final Long modifiedTime;
    private final Long addedUser;
    private final SplitJobExecutionStatus jobExecutionStatus;

    /**
     * Reads the builder's fields at this moment, so setters called on the same builder afterwards
     * leave an object already built unchanged. The builder's splitJobId becomes jobId.
     */
    private SplitJobInfo(Builder builder) {
        this.jobId = builder.splitJobId;
        this.jobType = builder.jobType;
        this.jobStage = builder.jobStage;
        this.jobInput = builder.jobInput;
        this.listenerClassName = builder.listenerClassName;
        this.additionalInfo = builder.additionalInfo;
        this.addedTime = builder.addedTime;
        this.modifiedTime = builder.modifiedTime;
        this.addedUser = builder.addedUser;
        this.jobExecutionStatus = builder.jobExecutionStatus;
    }

    /**
     * Each setter returns the builder for chaining and accepts null, and no field is required.
     * build may be called more than once, and each call gives a new SplitJobInfo from the current
     * values.
     */
    public static class Builder {
        private Long splitJobId;
        private SplitJobEnums.JobType jobType;
        private SplitJobEnums.JobStage jobStage;
        private SplitJobInput jobInput;
        private String listenerClassName;
        private String additionalInfo;
        private Long addedTime;
        private Long modifiedTime;
        private Long addedUser;

        private SplitJobExecutionStatus jobExecutionStatus;


        public Builder setSplitJobId(Long splitJobId) {
            this.splitJobId = splitJobId;
            return this;
        }

        public Builder setJobType(SplitJobEnums.JobType jobType) {
            this.jobType = jobType;
            return this;
        }

        public Builder setJobStage(SplitJobEnums.JobStage jobStage) {
            this.jobStage = jobStage;
            return this;
        }

        public Builder setJobInput(SplitJobInput jobInput) {
            this.jobInput = jobInput;
            return this;
        }

        public Builder setListenerClassName(String listenerClassName) {
            this.listenerClassName = listenerClassName;
            return this;
        }

        public Builder setAdditionalInfo(String additionalInfo) {
            this.additionalInfo = additionalInfo;
            return this;
        }

        public Builder setAddedTime(Long addedTime) {
            this.addedTime = addedTime;
            return this;
        }

        public Builder setModifiedTime(Long modifiedTime) {
            this.modifiedTime = modifiedTime;
            return this;
        }

        public Builder setAddedUser(Long addedUser) {
            this.addedUser = addedUser;
            return this;
        }

        public Builder setJobExecutionStatus(SplitJobExecutionStatus jobExecutionStatus) {
            this.jobExecutionStatus = jobExecutionStatus;
            return this;
        }

        /**
         * Performs no checks: for example new Builder().setSplitJobId(7L).build() gives an object
         * whose getJobType, getJobStage and getJobInput all return null.
         */
        public SplitJobInfo build() {
            return new SplitJobInfo(this);
        }

    }

    public Long getJobId() {
        return jobId;
    }

    public SplitJobEnums.JobType getJobType() {
        return jobType;
    }

    public SplitJobEnums.JobStage getJobStage() {
        return jobStage;
    }

    /**
     * Returns the same SplitJobInput object that was passed to setJobInput, so a change made to it
     * through either reference is seen through both.
     */
    public SplitJobInput getJobInput() {
        return jobInput;
    }

    public String getListenerClassName() {
        return listenerClassName;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public Long getAddedTime() {
        return addedTime;
    }

    public Long getModifiedTime() {
        return modifiedTime;
    }

    public Long getAddedUser() {
        return addedUser;
    }

    public SplitJobExecutionStatus getJobExecutionStatus() {
        return jobExecutionStatus;
    }
}

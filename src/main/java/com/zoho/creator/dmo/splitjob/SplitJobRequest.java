/*
 * Describes a split job to be submitted: its type, when and by whom it was added, how long to
 * delay it, its input, a listener class name and extra information. Only the job type is required,
 * and it is enforced when the Builder is created. Every other value may be left null, and build
 * copies the values into final fields without further checks.
 */
package com.zoho.creator.dmo.splitjob;

import com.zoho.creator.dmo.splitjob.exception.SplitJobRuntimeException;
import com.zoho.creator.dmo.splitjob.utility.SplitJobInput;

public class SplitJobRequest {
    private final SplitJobEnums.JobType jobType;
    private final Long addedTime;
    private final Long delayInMillis;
    private final Long addedUser;
    private final SplitJobInput jobInput;
    private final String listenerClassName;
    private final String additionalInfo;

    private SplitJobRequest(Builder builder) {
        this.jobType = builder.jobType;
        this.addedTime = builder.addedTime;
        this.addedUser = builder.addedUser;
        this.delayInMillis = builder.delayInMillis;
        this.jobInput = builder.jobInput;
        this.listenerClassName = builder.listenerClassName;
        this.additionalInfo = builder.additionalInfo;
    }

    public static class Builder {
        /**
         * Final and set only in the constructor, so a builder's job type cannot change; a new
         * builder is needed for another type.
         */
        private final SplitJobEnums.JobType jobType;
        private Long addedTime;
        private Long delayInMillis;
        private Long addedUser;
        private SplitJobInput jobInput;
        private String listenerClassName;
        private String additionalInfo;

        /**
         * Throws SplitJobRuntimeException on a null type before any other value can be set. The
         * constructor is marked deprecated, yet the static builder method below calls it and so
         * applies the same check.
         */
        @Deprecated
        public Builder(SplitJobEnums.JobType jobType) {
            if (jobType == null) {
                throw new SplitJobRuntimeException("JobType is mandatory and cannot be null");
            }
            this.jobType = jobType;
        }

        public Builder setAddedTime(Long addedTime) {
            this.addedTime = addedTime;
            return this;
        }

        /**
         * Stored as given with no range check, so a zero, negative or null delay reaches the
         * request unchanged.
         */
        public Builder setDelayInMillis(Long delayInMillis) {
            this.delayInMillis = delayInMillis;
            return this;
        }

        public Builder setAddedUser(Long addedUser) {
            this.addedUser = addedUser;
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

        public SplitJobRequest build() {
            return new SplitJobRequest(this);
        }
    }

    public SplitJobEnums.JobType getJobType() {
        return jobType;
    }

    public Long getAddedTime() {
        return addedTime;
    }

    public Long getDelayInMillis() {
        return delayInMillis;
    }

    public Long getAddedUser() {
        return addedUser;
    }

    public SplitJobInput getJobInput() {
        return jobInput;
    }

    public String getListenerClassName() {
        return listenerClassName;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    /**
     * Gives the same result as the constructor, including the exception for a null type:
     * builder(JobType.FORM_BULK_READ).build() gives a request whose other getters all return null.
     */
    public static Builder builder(SplitJobEnums.JobType jobType) {
        return new Builder(jobType);
    }

}

/*
 * Carries one split-job log record as immutable values, built through the nested Builder and
 * handed to SplitJobLogger.log. Callers chain setters on SplitJobLog.builder(), add extra entries
 * with addLogInfo, then call build(), which copies each builder field into the final fields. Two
 * values are settled at build time rather than taken as given: the scope id always comes from
 * AppCreatorUtil.getZohoSpaceId(), and a missing log time is replaced by the current clock. Any
 * other field left unset stays null, and toString renders every field for text logging.
 */
package com.zoho.creator.dmo.splitjob.log;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.dmo.splitjob.SplitJobEnums;
import com.zoho.logs.logclient.v2.json.ZLMap;

/**
 * Wrapper for log data
 */
public class SplitJobLog {
    /**
     * No builder method sets this; it is read from AppCreatorUtil when the log is constructed.
     */
    private final Long scopeId;
    private final RecordType recordType;
    private final SplitJobEnums.JobType jobType;
    private final Long splitJobId;
    private final Long taskId;
    private final String searchText;
    /**
     * Holds key-value extras such as the current step stored under SplitJobLoggerUtil.LOG_INFO. It
     * is never null, because every builder creates its map up front.
     */
    private final ZLMap logInfo;
    private final String status;
    private final Long addedUserId;
    private final String exceptionStrace;
    private final Long timeTaken;
    private final Long logTime;

    public enum RecordType {
        TASK, JOB, STEP
    }

    private SplitJobLog(Builder builder) {
        this.scopeId = AppCreatorUtil.getZohoSpaceId();
        this.recordType = builder.recordType;
        this.jobType = builder.jobType;
        this.splitJobId = builder.splitJobId;
        this.taskId = builder.taskId;
        this.searchText = builder.searchText;
        // The log keeps the builder's own map, not a copy, so entries added through the same
        // builder after build() also show up in a log already built.
        this.logInfo = builder.logInfo;
        this.status = builder.status;
        this.addedUserId = builder.addedUserId;
        this.exceptionStrace = builder.exceptionStrace;
        this.timeTaken = builder.timeTaken;
        // Never null after construction: a null builder value becomes System.currentTimeMillis()
        // at the moment build() runs.
        this.logTime = builder.logTime != null ? builder.logTime : System.currentTimeMillis();
    }

    public Long getScopeId() {
        return scopeId;
    }

    public RecordType getRecordType() {
        return recordType;
    }

    public SplitJobEnums.JobType getJobType() {
        return jobType;
    }

    public Long getSplitJobId() {
        return splitJobId;
    }

    public Long getTaskId() {
        return taskId;
    }

    public String getSearchText() {
        return searchText;
    }

    public ZLMap getLogInfo() {
        return logInfo;
    }

    public String getStatus() {
        return status;
    }

    public Long getAddedUserId() {
        return addedUserId;
    }

    public String getExceptionStrace() {
        return exceptionStrace;
    }

    public Long getTimeTaken() {
        return timeTaken;
    }

    public Long getLogTime() {
        return logTime;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The private constructor means instances come only from SplitJobLog.builder(). Each setter
     * returns the builder for chaining, and a second call to the same setter overwrites the
     * earlier value.
     */
    public static class Builder {
        private RecordType recordType;
        private SplitJobEnums.JobType jobType;
        private Long splitJobId;
        private Long taskId;
        private String searchText;
        /**
         * Final and created with the builder, so every addLogInfo call adds to this one map.
         */
        private final ZLMap logInfo = new ZLMap();
        private String status;
        private Long addedUserId;
        private String exceptionStrace;
        private Long timeTaken;
        private Long logTime;

        private Builder() {
        }

        public Builder recordType(RecordType recordType) {
            this.recordType = recordType;
            return this;
        }

        public Builder jobType(SplitJobEnums.JobType jobType) {
            this.jobType = jobType;
            return this;
        }

        public Builder splitJobId(Long splitJobId) {
            this.splitJobId = splitJobId;
            return this;
        }

        public Builder taskId(Long taskId) {
            this.taskId = taskId;
            return this;
        }

        public Builder searchText(String searchText) {
            this.searchText = searchText;
            return this;
        }

        /**
         * The String, Long and boolean overloads all put into the same map under the caller's key.
         */
        public Builder addLogInfo(String key, String value) {
            this.logInfo.put(key, value);
            return this;
        }

        public Builder addLogInfo(String key, Long value) {
            this.logInfo.put(key, value);
            return this;
        }

        public Builder addLogInfo(String key, boolean value) {
            this.logInfo.put(key, value);
            return this;
        }

        public Builder status(String status) {
            this.status = status;
            return this;
        }

        public Builder addedUserId(Long addedUserId) {
            this.addedUserId = addedUserId;
            return this;
        }

        public Builder exceptionStrace(String exceptionStrace) {
            this.exceptionStrace = exceptionStrace;
            return this;
        }

        public Builder timeTaken(Long timeTaken) {
            this.timeTaken = timeTaken;
            return this;
        }

        public Builder logTime(Long logTime) {
            this.logTime = logTime;
            return this;
        }

        public SplitJobLog build() {
            return new SplitJobLog(this);
        }
    }

    /**
     * SplitJobLoggerImpl prints records through this method. String fields are wrapped in single
     * quotes, and null values print as null.
     */
    @Override
    public String toString() {
        return "SplitJobLog{" +
                "scopeId=" + scopeId +
                ", recordType=" + recordType +
                ", jobType=" + jobType +
                ", splitJobId=" + splitJobId +
                ", taskId=" + taskId +
                ", searchText='" + searchText + '\'' +
                ", logInfo=" + logInfo +
                ", status='" + status + '\'' +
                ", addedUserId=" + addedUserId +
                ", exceptionStrace='" + exceptionStrace + '\'' +
                ", timeTaken=" + timeTaken +
                ", logTime=" + logTime +
                '}';
    }
}

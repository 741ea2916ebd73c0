/*
 * Mutable record of one batch job log entry: job, app, login user and batch process ids, the
 * process display name, trigger type, stage, succeeded and failed batch counts, failed blocks and
 * an error trace. It is filled through setters and handed to BatchJobLogger.logJob; no field is
 * validated and each stays null until set.
 */
package com.zoho.creator.async.batchjob.logger;

import com.zoho.creator.async.batchjob.util.BatchEnums;

public class BatchJobLog {
    private Long jobId;
    private BatchEnums.JobStage jobStage;
    private Long appId;
    private Long loginUserId;
    private Long batchProcessId;
    private String batchProcessDisplayName;
    private BatchEnums.TriggerType triggerType;
    /**
     * Boxed counts, so null means not set rather than zero.
     */
    private Long batchesSucceeded;
    private Long batchesFailed;
    private BatchEnums.FailedBlock[] failedBlocks;
    private String errorTrace;

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getJobId() {
        return jobId;
    }

    public void setJobId(Long jobId) {
        this.jobId = jobId;
    }

    public BatchEnums.JobStage getJobStage() {
        return jobStage;
    }

    public void setJobStage(BatchEnums.JobStage jobStage) {
        this.jobStage = jobStage;
    }

    public Long getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(Long loginUserId) {
        this.loginUserId = loginUserId;
    }

    public Long getBatchProcessId() {
        return batchProcessId;
    }

    public void setBatchProcessId(Long batchProcessId) {
        this.batchProcessId = batchProcessId;
    }

    public String getBatchProcessDisplayName() {
        return batchProcessDisplayName;
    }

    public void setBatchProcessDisplayName(String batchProcessDisplayName) {
        this.batchProcessDisplayName = batchProcessDisplayName;
    }

    public BatchEnums.TriggerType getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(BatchEnums.TriggerType triggerType) {
        this.triggerType = triggerType;
    }

    public Long getBatchesSucceeded() {
        return batchesSucceeded;
    }

    public void setBatchesSucceeded(Long batchesSucceeded) {
        this.batchesSucceeded = batchesSucceeded;
    }

    public Long getBatchesFailed() {
        return batchesFailed;
    }

    public void setBatchesFailed(Long batchesFailed) {
        this.batchesFailed = batchesFailed;
    }

    public String getErrorTrace() {
        return errorTrace;
    }

    public void setErrorTrace(String errorTrace) {
        this.errorTrace = errorTrace;
    }

    /**
     * The stored array reference is returned as is, so changes a caller makes to it show up in
     * this log.
     */
    public BatchEnums.FailedBlock[] getFailedBlocks() {
        return failedBlocks;
    }

    public void setFailedBlocks(BatchEnums.FailedBlock[] failedBlocks) {
        this.failedBlocks = failedBlocks;
    }
}

/*
 * Mutable holder for one batch job's log entry, covering who and what ran the job, its stage and
 * trigger, batch outcome counts, the failed blocks and the error details. Every field starts as
 * null and is set through plain setters. Nothing checks that the fields agree with each other, so
 * readers must expect any of them to be null.
 */
package com.zoho.creator.async.batchjob.logger;

import com.zoho.creator.async.batchjob.util.BatchEnums.FailedBlock;
import com.zoho.creator.async.batchjob.util.BatchEnums.JobStage;
import com.zoho.creator.async.batchjob.util.BatchEnums.TerminationCode;
import com.zoho.creator.async.batchjob.util.BatchEnums.TriggerType;

public class BatchJobLog {
    private Long jobId;
    private JobStage jobStage;
    private Long appId;
    private Long loginUserId;
    private Long batchProcessId;
    private String batchProcessDisplayName;
    private TriggerType triggerType;
    /**
     * The counts are boxed, so null means "never set", which is not the same as zero.
     */
    private Long batchesSucceeded;
    private Long batchesFailed;
    /**
     * Stored and returned by reference, so a caller that changes the array after calling the
     * setter or getter changes this log's data too.
     */
    private FailedBlock[] failedBlocks;
    private String errorTrace;
    private TerminationCode terminationCode;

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

    public JobStage getJobStage() {
        return jobStage;
    }

    public void setJobStage(JobStage jobStage) {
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

    public TriggerType getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(TriggerType triggerType) {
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

    public FailedBlock[] getFailedBlocks() {
        return failedBlocks;
    }

    /**
     * No copy is made; the caller's array becomes this log's array.
     */
    public void setFailedBlocks(FailedBlock[] failedBlocks) {
        this.failedBlocks = failedBlocks;
    }

    public TerminationCode getTerminationCode() {
        return terminationCode;
    }

    public void setTerminationCode(TerminationCode terminationCode) {
        this.terminationCode = terminationCode;
    }
}

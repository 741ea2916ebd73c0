/*
 * One batch's log entry: job, batch number and status are fixed at construction, while log time
 * and error trace are filled in afterwards, as the reader does from stored rows.
 */
package com.zoho.creator.cframework.zlquery.batchjob;

import com.zoho.creator.async.batchjob.util.BatchEnums;

public class BatchLog {
    private final Long jobId;
    private final Long batchNumber;
    private final BatchEnums.BatchStatus batchStatus;
    /**
     * Epoch milliseconds; the writer stamps its own current time and does not read this field.
     */
    private Long logTime;
    /**
     * Null when the batch has no error; the writer trims it to 2000 characters.
     */
    private String errorTrace;

    public BatchLog(Long jobId, Long batchNumber, BatchEnums.BatchStatus batchStatus) {
        this.jobId = jobId;
        this.batchNumber = batchNumber;
        this.batchStatus = batchStatus;
    }

    public Long getJobId() {
        return jobId;
    }

    public Long getBatchNumber() {
        return batchNumber;
    }

    public BatchEnums.BatchStatus getBatchStatus() {
        return batchStatus;
    }

    public String getErrorTrace() {
        return errorTrace;
    }

    public void setErrorTrace(String errorTrace) {
        this.errorTrace = errorTrace;
    }

    public Long getLogTime() {
        return logTime;
    }

    public void setLogTime(Long logTime) {
        this.logTime = logTime;
    }

    @Override
    public String toString() {
        return "BatchLog{" +
                "jobId=" + jobId +
                ", batchNumber=" + batchNumber +
                ", batchStatus=" + batchStatus +
                ", logTime=" + logTime +
                ", errorTrace='" + errorTrace + '\'' +
                '}';
    }
}

/*
 * Query parameters for reading batch logs: job, page and page size are fixed, an optional status
 * narrows results, and the job creation time must be set before validate.
 */
package com.zoho.creator.cframework.zlquery.batchjob;

import com.google.common.base.Preconditions;
import com.zoho.creator.async.batchjob.util.BatchEnums;

public class BatchLogFilter {
    private final Long jobId;
    /**
     * One-based page; with limit it becomes the row range, and both are unboxed there, so neither
     * may be null.
     */
    private final Integer pageId;
    /**
     * A limit of zero or less falls back to 10 rows.
     */
    private final Integer limit;
    private BatchEnums.BatchStatus batchStatus;
    private Long jobCreatedTime;

    public BatchLogFilter(Long jobId, Integer pageId, Integer limit) {
        this.jobId = jobId;
        this.pageId = pageId;
        this.limit = limit;
    }

    public Long getJobId() {
        return jobId;
    }

    public Integer getPageId() {
        return pageId;
    }

    public Integer getLimit() {
        return limit;
    }

    public BatchEnums.BatchStatus getBatchStatus() {
        return batchStatus;
    }

    public void setBatchStatus(BatchEnums.BatchStatus batchStatus) {
        this.batchStatus = batchStatus;
    }

    public Long getJobCreatedTime() {
        return jobCreatedTime;
    }

    public void setJobCreatedTime(Long jobCreatedTime) {
        this.jobCreatedTime = jobCreatedTime;
    }

    public void validate() {
        Preconditions.checkNotNull(jobId, "JobId cannot be null");
        Preconditions.checkNotNull(jobCreatedTime, "Job Created Time cannot be null");
    }
}

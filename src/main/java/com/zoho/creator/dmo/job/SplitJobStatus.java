package com.zoho.creator.dmo.job;

import com.zoho.creator.dmo.backup.BatchFetchDetails;

/**
 * Batch number and fetch details kept with a SplitJob. Both fields stay null until set.
 */
public class SplitJobStatus {

    private Integer batchNumber;
    private BatchFetchDetails batchFetchDetails;

    public Integer getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(Integer batchNumber) {
        this.batchNumber = batchNumber;
    }

    public BatchFetchDetails getBatchFetchDetails() {
        return batchFetchDetails;
    }

    public void setBatchFetchDetails(BatchFetchDetails batchFetchDetails) {
        this.batchFetchDetails = batchFetchDetails;
    }
}

/*
 * Progress of a split job, held as a batch number plus the fetch details and last-component
 * details of a batch. Each of the three fields is null until set.
 */
package com.zoho.creator.dmo.job;

import com.zoho.creator.dmo.backup.BatchFetchDetails;
import com.zoho.creator.dmo.backup.BatchLastComponentDetails;

public class SplitJobStatus {

    /**
     * A boxed Integer that starts null, not 0. Arithmetic such as getBatchNumber() + 1 therefore
     * throws NullPointerException until a number has been set.
     */
    private Integer batchNumber;
    private BatchFetchDetails batchFetchDetails;
    private BatchLastComponentDetails batchLastComponentDetails;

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

    /**
     * Where the last batch stopped, of the details kind that matches the job type; null when none.
     */
    public BatchLastComponentDetails getBatchLastComponentDetails() {
        return batchLastComponentDetails;
    }

    public void setBatchLastComponentDetails(BatchLastComponentDetails batchLastComponentDetails) {
        this.batchLastComponentDetails = batchLastComponentDetails;
    }
}

/*
 * Records the progress of a batched field-computation job, the batch number and the link id of the
 * last processed record, and round-trips it through JSON: getAsString writes it with toJson and
 * constructExecutionStatus reads it back.
 */
package com.zoho.creator.cpa.fieldcomputationjob;

import com.google.gson.annotations.SerializedName;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.util.JsonSerializable;

public class FieldComputationJobExecutionStatus implements SplitJobExecutionStatus, JsonSerializable {

    /**
     * Boxed types, so both values can be null until set; the serialized names equal the field
     * names, so renaming a Java field leaves its JSON key unchanged.
     */
    @SerializedName("batchNumber")
    private Integer batchNumber;

    @SerializedName("lastProcessedRecordLinkId")
    private Long lastProcessedRecordLinkId;

    public Integer getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(Integer batchNumber) {
        this.batchNumber = batchNumber;
    }

    public Long getLastProcessedRecordLinkId() {
        return lastProcessedRecordLinkId;
    }

    public void setLastProcessedRecordLinkId(Long lastProcessedRecordLinkId) {
        this.lastProcessedRecordLinkId = lastProcessedRecordLinkId;
    }

    public static SplitJobExecutionStatus constructExecutionStatus(String executionStatusString) {
        return (SplitJobExecutionStatus) JsonSerializable.fillFromJson(executionStatusString, FieldComputationJobExecutionStatus.class);
    }

    public String getAsString() {
        return toJson();
    }
}

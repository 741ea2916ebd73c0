/*
 * Holds one batch's number, size and last processed record link id as final boxed values set only
 * in the constructor. Equality and hashing both use all three fields, so equal instances match in
 * hash-based collections.
 */
package com.zoho.creator.cpa.calcjob.listener;

import java.util.Objects;

public class CalcJobBatchInfo {

  private final Integer batchNumber;
  private final Integer batchSize;
  private final Long lastProcessedRecordLinkId;

  public CalcJobBatchInfo(Integer batchNumber, Integer batchSize, Long lastProcessedRecordLinkId) {
    this.batchNumber = batchNumber;
    this.batchSize = batchSize;
    this.lastProcessedRecordLinkId = lastProcessedRecordLinkId;
  }

  public Integer getBatchNumber() {
    return batchNumber;
  }

  public Integer getBatchSize() {
    return batchSize;
  }

  public Long getLastProcessedRecordLinkId() {
    return lastProcessedRecordLinkId;
  }

  @Override
  public int hashCode() {
    return Objects.hash(batchNumber, batchSize, lastProcessedRecordLinkId);
  }

  @Override
  public boolean equals(Object obj) {
    if(this == obj) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // base instance, which keeps equals symmetric.
    if((obj == null) || (getClass() != obj.getClass())) {
      return false;
    }
    CalcJobBatchInfo that = (CalcJobBatchInfo) obj;
    // Objects.equals treats two null fields as equal, so instances built with the same nulls
    // compare equal.
    return Objects.equals(this.batchNumber, that.batchNumber) && Objects.equals(this.batchSize, that.batchSize) && Objects.equals(this.lastProcessedRecordLinkId, that.lastProcessedRecordLinkId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("CalcJobBatchInfo :\n");
    sb.append("\t Batch number = ").append(batchNumber).append("\n");
    sb.append("\t Batch Size = ").append(batchSize).append("\n");
    // A null field is printed as the text null.
    sb.append("\t Last Processed RecordLinkId = ").append(lastProcessedRecordLinkId).append("\n");
    return sb.toString();
  }
}

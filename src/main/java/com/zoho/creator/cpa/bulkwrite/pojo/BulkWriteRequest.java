/*
 * Describes a request to start a bulk write: the target form id, the operation and a protobuf of
 * additional options, all fixed at construction. equals, hashCode and toString cover the same
 * three fields, so two requests with equal values match as keys in hash-based collections.
 */
package com.zoho.creator.cpa.bulkwrite.pojo;

import com.zoho.creator.cpa.bulkwrite.BulkWriteJobEnums;
import com.zoho.creator.cpa.protobuf.BulkWriteJobAdditionalInfoProto;

import java.util.Objects;

public class BulkWriteRequest {

    private final Long formId;
    private final BulkWriteJobEnums.Operation operation;
    private final BulkWriteJobAdditionalInfoProto.BulkWriteJobAdditionalInfo additionalInfo;

    public BulkWriteRequest(Long formId, BulkWriteJobEnums.Operation operation, BulkWriteJobAdditionalInfoProto.BulkWriteJobAdditionalInfo additionalInfo) {
        this.formId = formId;
        this.operation = operation;
        this.additionalInfo = additionalInfo;
    }

    public Long getFormId() { return formId; }

    public BulkWriteJobEnums.Operation getOperation() { return operation; }

    public BulkWriteJobAdditionalInfoProto.BulkWriteJobAdditionalInfo getAdditionalInfo() { return additionalInfo; }

    /**
     * Two requests are equal when form id, operation and additional info all match. The operation
     * enum compares by identity and the others through Objects.equals, so nulls on both sides
     * count as equal. A subclass instance never equals a base one because of the getClass check.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        BulkWriteRequest that = (BulkWriteRequest) o;
        return Objects.equals(formId, that.formId) && operation == that.operation && Objects.equals(additionalInfo, that.additionalInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(formId, operation, additionalInfo);
    }

    @Override
    public String toString() {
        return "BulkWriteRequest{" +
                "formId=" + formId +
                ", operation=" + operation +
                ", additionalInfo=" + additionalInfo +
                '}';
    }
}

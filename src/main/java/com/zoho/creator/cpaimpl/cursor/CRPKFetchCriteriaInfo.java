package com.zoho.creator.cpaimpl.cursor;

import java.util.Objects;
import java.util.StringJoiner;

/**
 * Holds the parameters needed to build the next PK batch retrieve query,
 * since it involves sequential retrieval we need to know sort column values and the ZC_ROWID/PK info of the last record
 * which helps in building the next batch fetch query.
 */
public class CRPKFetchCriteriaInfo {
    /**
     * The batch this criteria belongs to. Note that toString prints it under the label
     * lastBatchProcessed.
     */
    private final int batchNumber;
    /**
     * The last record's PK and sort values mark where this batch ended, and the next batch fetch
     * query is built from them.
     */
    private final long lastRecordPK;
    private final LastRecordSortValues lastRecordSortValues;

    public CRPKFetchCriteriaInfo(int batchNumber, long lastRecordPK, LastRecordSortValues lastRecordSortValues) {
        this.batchNumber = batchNumber;
        this.lastRecordPK = lastRecordPK;
        this.lastRecordSortValues = lastRecordSortValues;
    }

    public int getBatchNumber() {
        return batchNumber;
    }

    public long getLastRecordPK() {
        return lastRecordPK;
    }

    public LastRecordSortValues getLastRecordSortValues() {
        return lastRecordSortValues;
    }

    /**
     * lastRecordSortValues may be null; Objects.hash and Objects.equals both accept a null field.
     */
    @Override
    public int hashCode() {
        return Objects.hash(batchNumber, lastRecordPK, lastRecordSortValues);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CRPKFetchCriteriaInfo that = (CRPKFetchCriteriaInfo) o;
        return batchNumber == that.batchNumber &&
            lastRecordPK == that.lastRecordPK &&
            Objects.equals(lastRecordSortValues, that.lastRecordSortValues);
    }

    @Override
    public String toString() {
        return new StringJoiner(", ", CRPKFetchCriteriaInfo.class.getSimpleName() + "[", "]")
            .add("lastBatchProcessed=" + batchNumber)
            .add("lastRecordPK=" + lastRecordPK)
            .add("lastRecordSortValues=" + lastRecordSortValues)
            .toString();
    }
}

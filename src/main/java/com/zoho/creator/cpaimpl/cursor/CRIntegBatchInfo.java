/*
 * Immutable value that pairs a batch number with a batch identifier, stored and read through
 * CRCacheApi's integration batch methods.
 */
package com.zoho.creator.cpaimpl.cursor;

import java.util.Objects;
import java.util.StringJoiner;

public class CRIntegBatchInfo
{

    private final int    batchNumber;
    private final String batchIdentifier;

    public CRIntegBatchInfo(int batchNumber, String batchIdentifier)
    {
        this.batchNumber = batchNumber;
        this.batchIdentifier = batchIdentifier;
    }

    public int getBatchNumber()
    {
        return batchNumber;
    }

    public String getBatchIdentifier()
    {
        return batchIdentifier;
    }

    @Override
    public boolean equals(Object o)
    {
        // The getClass comparison means a subclass instance is never equal to a CRIntegBatchInfo,
        // which keeps equals symmetric. Objects.equals lets a null identifier match another null.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CRIntegBatchInfo that = (CRIntegBatchInfo) o;
        return batchNumber == that.batchNumber && Objects.equals(batchIdentifier, that.batchIdentifier);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(batchNumber, batchIdentifier);
    }

    @Override
    public String toString()
    {
        // Produces text such as CRIntegBatchInfo[batchNumber=3, batchIdentifier=b7], and a null
        // identifier prints as null.
        return new StringJoiner(", ", CRIntegBatchInfo.class.getSimpleName() + "[", "]")
                .add("batchNumber=" + batchNumber)
                .add("batchIdentifier=" + batchIdentifier)
                .toString();
    }
}

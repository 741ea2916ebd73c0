/*
 * Holds the number of the last batch handled for a cursor query. Equality and hashing depend on
 * that one int alone, so statuses built for different queries with the same batch number compare
 * equal.
 */
package com.zoho.creator.cpaimpl.cursor;

import com.google.common.base.Objects;

import java.util.StringJoiner;

/**
 * Captures the current status of a cursor query, such as the last batch processed
 */
public class CRCurrentStatus {
    private final int lastBatchProcessed;

    public CRCurrentStatus(int lastBatchProcessed) {
        this.lastBatchProcessed = lastBatchProcessed;
    }

    public int getLastBatchProcessed() {
        return lastBatchProcessed;
    }

    @Override
    public int hashCode() {
        // Guava's varargs hashCode wraps the int in a one-element array, so the result is 31 plus
        // the value; for example, 5 hashes to 36.
        return Objects.hashCode(lastBatchProcessed);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CRCurrentStatus that = (CRCurrentStatus) o;
        return lastBatchProcessed == that.lastBatchProcessed;
    }

    @Override
    public String toString() {
        return new StringJoiner(", ", CRCurrentStatus.class.getSimpleName() + "[", "]")
            .add("lastBatchProcessed=" + lastBatchProcessed)
            .toString();
    }
}

/*
 * Pairs a batch of PK values with a flag for whether more PKs remain. It has the same shape as
 * CRBatchPKs, but equals checks getClass, so it never equals a CRBatchPKs with identical contents.
 */
package com.zoho.creator.cpaimpl.cursor;

import java.util.List;
import java.util.Objects;

/**
 * The batch size ZC_ROWID values and the presence of more PK values
 */
public class CursorBatchPKs {
    private final List<Long> pkValues;
    private final boolean hasMorePKs;

    /**
     * The list is kept by reference and not copied, so later changes made by the caller alter what
     * getPKValues returns and how equals and hashCode behave.
     */
    public CursorBatchPKs(List<Long> pkValues, boolean hasMorePKs) {
        this.pkValues = pkValues;
        this.hasMorePKs = hasMorePKs;
    }

    public List<Long> getPKValues() {
        return pkValues;
    }

    public boolean hasMorePKS() {
        return hasMorePKs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CursorBatchPKs that = (CursorBatchPKs) o;
        return hasMorePKs == that.hasMorePKs && Objects.equals(pkValues, that.pkValues);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pkValues, hasMorePKs);
    }

    @Override
    public String toString() {
        return "CursorBatchPKs{" + "pkValues=" + pkValues + ", hasMorePKs=" + hasMorePKs + '}';
    }
}

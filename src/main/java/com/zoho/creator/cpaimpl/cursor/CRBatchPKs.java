/*
 * Holds one batch of PK values together with a flag saying whether more PKs follow that batch.
 * Equality and hashing cover both fields, so two instances are equal only when their lists are
 * equal element by element in order and their flags match.
 */
package com.zoho.creator.cpaimpl.cursor;

import java.util.List;
import java.util.Objects;

/**
 * CRBatchPKs is the one who holds the batch PK values and the has more PKS info
 */
public class CRBatchPKs {
    private final List<Long> pkValues;
    private final boolean hasMorePKs;

    /**
     * The list is kept by reference and not copied, so later changes made by the caller show
     * through getPKValues and alter equals and hashCode.
     */
    public CRBatchPKs(List<Long> pkValues, boolean hasMorePKs) {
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
    public int hashCode() {
        return Objects.hash(pkValues, hasMorePKs);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CRBatchPKs that = (CRBatchPKs) o;
        return hasMorePKs == that.hasMorePKs && Objects.equals(pkValues, that.pkValues);
    }

    @Override
    public String toString() {
        return "CRBatchPKs{" + "pkValues=" + pkValues + ", hasMorePKs=" + hasMorePKs + '}';
    }
}

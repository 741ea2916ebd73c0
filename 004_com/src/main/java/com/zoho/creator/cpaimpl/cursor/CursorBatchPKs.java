/*
 * One batch of primary key values, paired with a flag telling whether more keys follow. Both are
 * held in final fields and combined in equality and hashing.
 */
package com.zoho.creator.cpaimpl.cursor;

import java.util.List;
import java.util.Objects;

public class CursorBatchPKs {

  private final List<Long> pkValues;

  private final boolean hasMorePKs;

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
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CursorBatchPKs that = (CursorBatchPKs) o;
    // Equal only when the flags match and the lists hold equal values in the same order.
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

/*
 * Pairs a parent record key with its index in the database and a persist status. A position built
 * from a key alone is NEW and has no index, while one built with an index is NO_CHANGES.
 */
package com.zoho.creator.cpaimpl.tmodel.impl.ds;

import java.util.Objects;
import java.util.StringJoiner;

class RecordPosition {

  private final Long pk;

  private final Long indexInDB;

  private final PersistStatus status;

  public RecordPosition(Long pk) {
    this.pk = pk;
    this.indexInDB = null;
    this.status = PersistStatus.NEW;
  }

  public RecordPosition(Long pk, Long indexInDB) {
    this.pk = pk;
    this.indexInDB = indexInDB;
    this.status = PersistStatus.NO_CHANGES;
  }

  public Long getPk() {
    return pk;
  }

  public Long getIndexInDB() {
    return indexInDB;
  }

  public PersistStatus getStatus() {
    return status;
  }

  enum PersistStatus {
    NO_CHANGES,
    NEW,
    UPDATED
  }

  @Override
  public String toString() {
    return new StringJoiner(", ", RecordPosition.class.getSimpleName() + "[", "]")
      .add("pk=" + pk)
      .add("indexInDB=" + indexInDB)
      .add("status=" + status)
      .toString();
  }

  /**
   * Equality and the hash use only pk. Two positions with the same key are therefore equal
   * whatever their index or status.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    RecordPosition that = (RecordPosition) o;
    return Objects.equals(pk, that.pk);
  }

  @Override
  public int hashCode() {
    return Objects.hash(pk);
  }

}

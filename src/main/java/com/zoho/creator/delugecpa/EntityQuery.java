/*
 * Holds the fetch set and selected field sets for an entity set, plus a mutable Range that
 * EntitySetImpl sets to the first batch before the records are read.
 */
package com.zoho.creator.delugecpa;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.query.Range;

import java.util.List;

public class EntityQuery {
  private final FetchSet fetchSet;
  private final List<FormFieldSet> selectFields;
  /**
   * Null until setRange is called.
   */
  private Range range;
  public EntityQuery(FetchSet fetchSet, List<FormFieldSet> selectFields) {
    this.fetchSet = fetchSet;
    this.selectFields = selectFields;
  }

  public FetchSet getFetchSet() {
    return fetchSet;
  }

  public List<FormFieldSet> getSelectFields() {
    return selectFields;
  }

  public Range getRange() {
    return range;
  }

  public void setRange(Range range) {
    this.range = range;
  }
}

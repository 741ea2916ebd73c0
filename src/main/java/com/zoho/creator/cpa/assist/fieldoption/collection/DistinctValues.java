/*
 * Wraps a list of DistinctValue entries together with an options digest handed to FieldOptions.
 * getOptions returns the very list given to the constructor, without copying it.
 */
package com.zoho.creator.cpa.assist.fieldoption.collection;

import com.zoho.creator.cpa.assist.fieldoption.DistinctValue;

import java.util.List;

public class DistinctValues extends FieldOptions {

  private final List<DistinctValue> distinctValueList;

  public DistinctValues(List<DistinctValue> distinctValueList, String optDigest) {
    super(optDigest);
    this.distinctValueList = distinctValueList;
  }

  @Override
  public List<DistinctValue> getOptions() {
    return distinctValueList;
  }
}

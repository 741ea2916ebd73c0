/*
 * Bundles the component field sets, the expression fields and the raw request bytes into one
 * value. The constructor swaps a null set for an empty set, so the two set getters never return
 * null. requestData is stored as given and may be null.
 */
package com.zoho.creator.cpa.assist;

import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.ExpressionField;

import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;

public class CursorInfo {

  /**
   * This default stays in place when the constructor gets null, and Collections.emptySet is
   * immutable, so adding to the set from getSelectFields then throws
   * UnsupportedOperationException.
   */
  private Set<ComponentFieldSet> componentFieldSetSets = Collections.emptySet();
  private Set<ExpressionField> expressionFields = Collections.emptySet();
  private byte[] requestData;

  public CursorInfo(Set<ComponentFieldSet> componentFieldSetSets, Set<ExpressionField> expressionFields, byte[] requestData) {
    if (componentFieldSetSets != null) {
      this.componentFieldSetSets = componentFieldSetSets;
    }
    if (expressionFields != null) {
      this.expressionFields = expressionFields;
    }
    this.requestData = requestData;
  }

  public Set<ComponentFieldSet> getSelectFields() {
    return componentFieldSetSets;
  }

  public Set<ExpressionField> getExpressionFields() {
    return expressionFields;
  }

  public byte[] getRequestData() {
    return requestData;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) { return true; }
    if (o == null || getClass() != o.getClass()) { return false; }
    CursorInfo that = (CursorInfo) o;
    return Objects.equals(componentFieldSetSets, that.componentFieldSetSets) &&
        Objects.equals(expressionFields, that.expressionFields) &&
        Arrays.equals(requestData, that.requestData);
  }

  @Override
  public int hashCode() {
    int result = Objects.hash(componentFieldSetSets, expressionFields);
    // Folds the array's content hash into the set hash with the usual 31 multiplier, which keeps
    // hashCode consistent with the content-based equals.
    result = 31 * result + Arrays.hashCode(requestData);
    return result;
  }

  @Override
  public String toString() {
    return "CursorInfo{" +
        "componentFieldSetSets=" + componentFieldSetSets +
        ", expressionFields=" + expressionFields +
        ", requestData=" + Arrays.toString(requestData) +
        '}';
  }
}

/*
 * Bundles the selected component field sets, the expression fields and a raw request byte array
 * into one value object. The constructor replaces null sets with empty sets, so the two set
 * getters never return null, while requestData may stay null. Equality and hashing compare the
 * array by its bytes, not by reference.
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
     * Stays the shared empty set when the constructor gets null, and that set rejects changes.
     */
    private Set<ComponentFieldSet> componentFieldSetSets = Collections.emptySet();
    private Set<ExpressionField> expressionFields = Collections.emptySet();
    private byte[] requestData;

    /**
     * Keeps the given sets and array by reference, so changing them later changes this object.
     */
    public CursorInfo(Set<ComponentFieldSet> componentFieldSetSets, Set<ExpressionField> expressionFields, byte[] requestData) {
        if(componentFieldSetSets != null){
            this.componentFieldSetSets = componentFieldSetSets;
        }
        if(expressionFields != null){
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
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CursorInfo that = (CursorInfo) o;
        // Arrays.equals compares requestData by content, so equal bytes held in separate arrays
        // still count as equal.
        return Objects.equals(componentFieldSetSets, that.componentFieldSetSets) && Objects.equals(expressionFields, that.expressionFields) && Arrays.equals(requestData, that.requestData);
    }

    @Override
    public int hashCode() {
        // Adds the array's content hash to the sets' hash with the usual 31 multiplier, which
        // matches equals.
        int result = Objects.hash(componentFieldSetSets, expressionFields);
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

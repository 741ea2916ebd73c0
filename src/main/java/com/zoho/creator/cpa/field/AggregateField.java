/*
 * Wraps a component field, an expression field or another aggregate together with an aggregate
 * operation, forming a nested chain such as the maximum of a sum. The public constructors start a
 * chain from a component or expression field. Each chaining method wraps the current instance in a
 * new one through the private constructor, leaving the original unchanged. Equality compares the
 * wrapped field recursively along with the operation.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.provider.CPAObjectProvider;

import java.util.Objects;

public class AggregateField implements Field {
    
    public static enum Operation {
        MIN, MAX, SUM, AVG, COUNT, DISTINCT, MEDIAN
    }
    
    private final Field field;
    private final Operation operation;
    
    public AggregateField(ComponentField componentField, Operation operation) {
        this.field = componentField;
        this.operation = operation;
    }
    
    public AggregateField(ExpressionField expressionField, Operation operation) {
        this.field = expressionField;
        this.operation = operation;
    }
    
    /**
     * Used only by the chaining methods below: new AggregateField(f, SUM).maximum() gives a MAX
     * whose field is the SUM aggregate over f.
     */
    private AggregateField(AggregateField aggField, Operation operation) {
        this.operation = operation;
        this.field = aggField;
    }
    
    /**
     * A FormField is a ComponentField, so this call resolves to the first public constructor.
     */
    @Deprecated
    public static AggregateField getInstance(FormField formField, Operation operation) {
        return new AggregateField(formField, operation);
    }
    
    public Field getField() {
        return field;
    }
    
    public Operation getOperation() {
        return operation;
    }
    
    /**
     * True only for MEDIAN; every other operation, including an outer operation wrapped around a
     * MEDIAN, returns false.
     */
    public boolean isSpecialAggregate() {
        return (operation == Operation.MEDIAN);
    }
    
    public AggregateField minimum() {
        return new AggregateField(this, AggregateField.Operation.MIN);
    }
    
    public AggregateField maximum() {
        return new AggregateField(this, AggregateField.Operation.MAX);
    }
    
    public AggregateField summation() {
        return new AggregateField(this, AggregateField.Operation.SUM);
    }
    
    public AggregateField average() {
        return new AggregateField(this, AggregateField.Operation.AVG);
    }
    
    public AggregateField count() {
        return new AggregateField(this, AggregateField.Operation.COUNT);
    }
    
    public AggregateField distinct() {
        return new AggregateField(this, AggregateField.Operation.DISTINCT);
    }
    
    public AggregateField median() {
        return new AggregateField(this, AggregateField.Operation.MEDIAN);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AggregateField that = (AggregateField) o;
        return Objects.equals(field, that.field) &&
                operation == that.operation;
    }

    @Override
    public int hashCode() {
        return Objects.hash(field, operation);
    }

    @Override
    public String toString() {
        return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringAggregateField(this);
    }
}

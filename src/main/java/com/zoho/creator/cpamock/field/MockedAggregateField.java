/*
 * Subclasses AggregateField with two constructors that pass either a component field or an
 * expression field, together with an Operation, straight to the superclass; it adds no behaviour.
 */
package com.zoho.creator.cpamock.field;

import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ExpressionField;

public class MockedAggregateField extends AggregateField {
    public MockedAggregateField(ComponentField componentField, Operation operation) {
        super(componentField, operation);
    }

    public MockedAggregateField(ExpressionField expressionField, Operation operation) {
        super(expressionField, operation);
    }
}

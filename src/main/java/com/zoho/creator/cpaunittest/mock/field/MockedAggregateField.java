/*
 * Subclass of AggregateField that adds nothing; each constructor passes either a component field
 * or an expression field, with the operation, to the matching super constructor.
 */
package com.zoho.creator.cpaunittest.mock.field;

import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ExpressionField;

public class MockedAggregateField extends AggregateField {
  
  public MockedAggregateField(ComponentField field, Operation operation) {
    super(field, operation);
  }
  
  public MockedAggregateField(ExpressionField field, Operation operation) {
    super(field, operation);
  }
}

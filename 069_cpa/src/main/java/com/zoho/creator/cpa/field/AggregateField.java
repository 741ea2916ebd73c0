/*
 * Describes an aggregate over a field, either applied directly to a component field or stacked on
 * another aggregate. The chaining methods wrap the current object as the left operand of a new
 * aggregate, so count().average() builds a two-level chain in which only the innermost link holds
 * the component field. Equality and hashing cover the field, the inner aggregate and the
 * operation. toString is delegated to the provider's string builder.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.provider.CPAObjectProvider;

public class AggregateField extends Field {

	public enum Operation {
		MIN,
		MAX,
		SUM,
		AVG,
		COUNT,
		DISTINCT,
		MEDIAN
	}

	private ComponentField componentField;
	private Operation operation;
	private AggregateField leftAggField;

	public AggregateField(ComponentField componentField, Operation operation) {
		this.componentField = componentField;
		this.operation = operation;
	}

	/**
	 * Used only by the chaining methods. componentField stays null here, so getComponentField and
	 * getFormField return null on every wrapping level.
	 */
	private AggregateField(AggregateField aggField, Operation operation) {
		this.operation = operation;
		this.leftAggField = aggField;
	}

	@Deprecated
	public static AggregateField getInstance(FormField formField, Operation operation) {
		return new AggregateField(formField, operation);
	}

	@Deprecated
	public FormField getFormField() {
		// Returns null when the field is some other kind of component field, and also when this
		// aggregate wraps an inner one.
		return componentField instanceof FormField ? (FormField) componentField : null;
	}
	
	public ComponentField getComponentField() {
		return componentField;
	}
	
	public Operation getOperation() {
		return operation;
	}
	
	public AggregateField getLeftAggregateField() {
		return leftAggField;
	}
	
	/**
	 * True only for MEDIAN, and only on this level. A MEDIAN nested under another operation does
	 * not count.
	 */
	public boolean isSpecialAggregate() {
		if(operation == null) {
			return false;
		}
		
		boolean result = false;
		switch(operation) {
			case MEDIAN:
				result = true;
				break;
			default:
				result = false;
		}
		
		return result;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((componentField == null) ? 0 : componentField.hashCode());
		result = prime * result + ((leftAggField == null) ? 0 : leftAggField.hashCode());
		result = prime * result + ((operation == null) ? 0 : operation.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AggregateField other = (AggregateField) obj;
		if (componentField == null) {
			if (other.componentField != null)
				return false;
		} else if (!componentField.equals(other.componentField))
			return false;
		if (leftAggField == null) {
			if (other.leftAggField != null)
				return false;
		} else if (!leftAggField.equals(other.leftAggField))
			return false;
		if (operation != other.operation)
			return false;
		return true;
	}
	
	public AggregateField minimum() {
		// Example: new AggregateField(f, COUNT).minimum() returns a MIN whose leftAggField points
		// at the COUNT. The original object is left unchanged.
		return new AggregateField(this, Operation.MIN);
	}
	
	public AggregateField maximum() {
		return new AggregateField(this, Operation.MAX);
	}
	
	public AggregateField summation() {
		return new AggregateField(this, Operation.SUM);
	}
	public AggregateField average() {
		return new AggregateField(this, Operation.AVG);
	}

	public AggregateField count() {
		return new AggregateField(this, Operation.COUNT);
	}
	
	public AggregateField distinct() {
		return new AggregateField(this, Operation.DISTINCT);
	}
	
	public AggregateField median() {
		return new AggregateField(this, Operation.MEDIAN);
	}

	@Override
	public String toString() {
		try {
			return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringAggregateField(this);
		} catch (Exception e) {
			// Wraps any failure, including a failed provider lookup, in an unchecked exception,
			// because toString cannot declare checked ones.
			throw new RuntimeException(e);
		}
	}
}

/*
 * A field that applies one aggregate operation to another field. The wrapped field is a component
 * field, an expression field or another AggregateField. The chaining methods wrap the current
 * instance in a new one, so aggregates nest outward. Equality and hashing cover both the wrapped
 * field and the operation. The text form is built by the builder returned from CPAObjectProvider.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

public class AggregateField extends Field
{
	private Field field;
	private Operation operation;
	
	public static enum Operation
	{
		MIN,
		MAX,
		SUM,
		AVG,
		COUNT,
		DISTINCT,
		MEDIAN;
	}
	
	public AggregateField(ComponentField componentField, Operation operation)
	{
		this.field = componentField;
		this.operation = operation;
	}
	
	public AggregateField(ExpressionField expressionField, Operation operation)
	{
		this.field = expressionField;
		this.operation = operation;
	}
	
	/**
	 * This is private, so nesting only happens through the chaining methods below. The result
	 * stores this instance as its field.
	 */
	private AggregateField(AggregateField aggField, Operation operation)
	{
		this.operation = operation;
		this.field = aggField;
	}
	
	@Deprecated
	public static AggregateField getInstance(FormField formField, Operation operation)
	{
		// FormField is a ComponentField, so this goes through the ComponentField constructor.
		return new AggregateField(formField, operation);
	}
	
	@Deprecated
	public FormField getFormField()
	{
		// This returns null when the wrapped field is not a FormField. For example, on
		// x.summation() the field is an AggregateField, so the result is null.
		return field instanceof FormField ? (FormField) field : null;
	}
	
	public Field getField()
	{
		return field;
	}
	
	public Operation getOperation()
	{
		return operation;
	}
	
	public boolean isSpecialAggregate()
	{
		// A null operation counts as not special.
		if(operation == null)
		{
			return false;
		}
		
		boolean result = false;
		
		switch(operation)
		{
			// MEDIAN is the only operation reported as special. Every other value falls to the
			// default branch.
			case MEDIAN:
				result = true;
				break;
		
			default:
				result = false;
				break;
		}
		
		return result;
	}
	
	@Override
	public int hashCode() 
	{
		final int prime = 31;
		int result = 1;
		// Hashing recurses into the wrapped field, so nested aggregates hash their whole chain.
		result = prime * result + ((field == null) ? 0 : field.hashCode());
		result = prime * result + ((operation == null) ? 0 : operation.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) 
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AggregateField other = (AggregateField) obj;
		if (field == null) 
		{
			if (other.field != null)
				return false;
		} 
		else if (!field.equals(other.field))
			return false;
		// Enum constants are singletons, so comparing references is enough here.
		if (operation != other.operation)
			return false;
		return true;
	}
	
	public AggregateField minimum()
	{
		// Chaining builds outward. For example, f.summation().minimum() yields MIN whose field is
		// the SUM aggregate of f.
		return new AggregateField(this, Operation.MIN);
	}
	
	public AggregateField maximum()
	{
		return new AggregateField(this, Operation.MAX);
	}
	
	public AggregateField summation()
	{
		return new AggregateField(this, Operation.SUM);
	}
	
	public AggregateField average()
	{
		return new AggregateField(this, Operation.AVG);
	}
	
	public AggregateField count()
	{
		return new AggregateField(this, Operation.COUNT);
	}
	
	public AggregateField distinct()
	{
		return new AggregateField(this, Operation.DISTINCT);
	}
	
	public AggregateField median()
	{
		return new AggregateField(this, Operation.MEDIAN);
	}
	@Override
	public String toString() 
	{
		try
		{
			// Any failure while building the text is rethrown unchecked as CPARuntimeException, so
			// callers of toString need no catch.
			return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringAggregateField(this);
		}
		catch (Exception e)
		{
			throw new CPARuntimeException(e);
		}
	}
}

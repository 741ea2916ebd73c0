package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.params.expressionfield.AdvancedFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

import java.util.Objects;

/**
 * The base for computed fields, plus the factories and function enums used to build them. The
 * factories return ExpOperation or ExpFunction instances for arithmetic between a component field
 * and an operand, or for a named function on a component field. Advanced functions are first
 * checked against the expected parameter type. At this level, equality and hashing look only at
 * the alias, and the text form comes from the provider's builder.
 */
public class ExpressionField extends Field
{
	protected String alias = null;
	
	public void setAlias(String alias)
	{
		this.alias = alias;
	}
	
	public String getAlias()
	{
		return alias;
	}
	
	// Factory methods
	
	public static ExpressionField getInstance(Operation operation, ComponentField lhsArg, Object rhsArg)
	{
		// The result is an ExpOperation built from the operation and both arguments. The
		// right-hand side is typed Object, so no check is made on it here.
		return new ExpOperation(operation, lhsArg, rhsArg);
	}
	
	public static ExpressionField getInstance(NumericFunction function, ComponentField compField)
	{
		return new ExpFunction(function, compField);
	}
	
	public static ExpressionField getInstance(DateFunction function, ComponentField compField)
	{
		return new ExpFunction(function, compField);
	}
	
	public static ExpressionField getInstance(TimeFunction function, ComponentField compField)
	{
		return new ExpFunction(function, compField);
	}
	
	/**
	 * Each advanced function is paired with one parameter class. A mismatch raises
	 * INVALID_VALUE_IS_GIVEN, naming the expected class and the actual one.
	 */
	public static ExpressionField getInstance(AdvancedFunction function, AdvancedFunctionParams params) throws DataValidationException
	{
		switch(function)
		{
			case CUSTOM_SORT : 
			{
				if(params instanceof CustomSortParams)
				{
					return new ExpFunction(function, params);
				}
				// Both branches reach here only when the params are not a CustomSortParams, so the
				// class name of the given params is reported.
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, "instance of CustomSortParams for CUSTOM_SORT", params.getClass().getName());
			}
			case GREAT_CIRCLE_DISTANCE :
			{
				if(params instanceof GreatCircleDistanceParams)
				{
					return new ExpFunction(function, params);
				}
				else
				{
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
							"instance of GreatCircleDistanceParams for GREAT_CIRCLE_DISTANCE", params.getClass().getName());
				}
			}
			
			// This covers any AdvancedFunction constant that has no case above.
			default : throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, "Advanced Function", function);
		}
	}
	
	public static enum Operation
	{
		ADD,
		SUBTRACT,
		MULTIPLY,
		DIVIDE,
		MODULO;
	}
	
	/**
	 * The enums below satisfy name() through Enum.name(), so any of them can be used wherever a
	 * Function is expected.
	 */
	public static interface Function
	{
		public String name();
	}
	
	public static enum TimeFunction implements Function
	{
		HOUR,
		MINUTE,
		SECOND;
	}
	
	public static enum DateFunction implements Function
	{
		DAY_OF_WEEK,
		DAY_OF_MONTH,
		DAY_OF_YEAR,
		YEAR_WEEK,
		YEAR,
		QUARTER,
		MONTH;
	}
	
	/**
	 * This repeats the DateFunction constants and adds DATE and HOUR, which serve date-time
	 * values.
	 */
	public static enum DateTimeFunction implements Function
	{
		DAY_OF_WEEK,
		DAY_OF_MONTH,
		DAY_OF_YEAR,
		YEAR_WEEK,
		YEAR,
		QUARTER,
		MONTH,
		DATE,
		HOUR;
	}
	
	public static enum NumericFunction implements Function
	{
		;
	}
	
	public static enum AdvancedFunction implements Function
	{
		CUSTOM_SORT,
		GREAT_CIRCLE_DISTANCE;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		// getClass is compared, so instances of different subclasses are never equal, even when
		// their aliases match.
		if (o == null || getClass() != o.getClass()) return false;

		ExpressionField that = (ExpressionField) o;
		// Only the alias is compared. At this level, two expressions with the same alias, or both
		// with none, are equal.
		return Objects.equals(alias, that.alias);
	}
	@Override
	public int hashCode()
	{
		return Objects.hash(alias);
	}
	@Override
	public String toString()
	{
		try
		{
			return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringExpressionField(this);
		}
		catch (Exception e)
		{
			throw new CPARuntimeException(e);
		}
	}
}

/*
 * Base type and factory for computed fields. The static getInstance overloads pick the concrete
 * form, ExpOperation for arithmetic and ExpFunction for functions. This class holds the optional
 * alias that equals and hashCode compare, and it delegates toString to the provider's string
 * builder. The nested Function interface lets the function enums be handled as one type.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.IllegalArgumentException;
import com.zoho.creator.cpa.params.expressionfield.AdvancedFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

import java.util.Objects;

public class ExpressionField extends Field {

	public enum Operation {
		ADD,
		SUBTRACT,
		MULTIPLY,
		DIVIDE,
		MODULO
	}

	public enum NumericFunction implements Function {}

	public enum DateFunction implements Function {
		DAY_OF_WEEK,
		DAY_OF_MONTH,
		DAY_OF_YEAR,
		YEAR_WEEK,
		YEAR,
		QUARTER,
		MONTH
	}

	public enum DateTimeFunction implements Function {
		DAY_OF_WEEK,
		DAY_OF_MONTH,
		DAY_OF_YEAR,
		YEAR_WEEK,
		YEAR,
		QUARTER,
		MONTH,
		DATE,
		HOUR
	}

	public enum TimeFunction implements Function {
		HOUR,
		MINUTE,
		SECOND
	}

	public enum AdvancedFunction implements Function {
		CUSTOM_SORT,
		GREAT_CIRCLE_DISTANCE
	}

	public static ExpressionField getInstance(Operation operation, ComponentField lhsArg, Object rhsArg) {
		return new ExpOperation(operation, lhsArg, rhsArg);
	}

	public static ExpressionField getInstance(NumericFunction function, ComponentField compField) {
		return new ExpFunction(function, compField);
	}

	public static ExpressionField getInstance(DateFunction function, ComponentField compField) {
		return new ExpFunction(function, compField);
	}

	public static ExpressionField getInstance(TimeFunction function, ComponentField compField) {
		return new ExpFunction(function, compField);
	}

	/**
	 * Checks that the parameter object matches the function before building. A null params fails
	 * the instanceof test and throws this package's exception. A null function fails in the switch
	 * with NullPointerException.
	 */
	public static ExpressionField getInstance(AdvancedFunction function, AdvancedFunctionParams params) throws IllegalArgumentException {
		switch (function) {
			case CUSTOM_SORT: {
				if (params instanceof CustomSortParams) return new ExpFunction(function, params);
				else throw new IllegalArgumentException("CUSTOM_SORT Function must be supplied with CustomSortParams object as argument");
			}
			case GREAT_CIRCLE_DISTANCE: {
				if(params instanceof GreatCircleDistanceParams) return new ExpFunction(function, params);
				else throw new IllegalArgumentException("GREAT_CIRCLE_DISTANCE Function must be supplied with GreatCircleDistanceParams object as argument");
			}
			// Reached only by a constant that has no case above.
			default: throw new IllegalArgumentException("Invalid AdvancedFunction as argument");
		}
	}

	/**
	 * Optional name for the computed value. It takes part in equality only for subclasses whose
	 * equals calls this one.
	 */
	protected String alias = null;

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getAlias() {
		return alias;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// The exact class match means an ExpFunction never equals an ExpOperation.
		if (o == null || getClass() != o.getClass()) return false;
		ExpressionField that = (ExpressionField) o;
		return Objects.equals(alias, that.alias);
	}

	@Override
	public int hashCode() {
		return Objects.hash(alias);
	}

	@Override
	public String toString() {
		try {
			return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringExpressionField(this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Enum constants satisfy name() automatically, so any of the function enums can be passed
	 * around as a Function.
	 */
	public interface Function {
		String name();
	}
}

/*
 * Defines the computed fields of a query: arithmetic on a component field, or a named function
 * applied to a parameter object. Callers get instances only through the static getInstance
 * overloads, which return an ExpOperation for an Operation and an ExpFunction for every function
 * enum. The char and advanced overloads first check that the params object is the subclass the
 * chosen function needs, and throw DataValidationException if it is not. Each instance carries one
 * mutable alias, and toString hands the whole object to a shared builder.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.params.expressionfield.AdvancedFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.CharFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.params.expressionfield.DateFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.FirstNCharsFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.params.expressionfield.NumericFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.TimeFunctionParams;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

public abstract class ExpressionField implements Field {

    // This class represents Expression fields in CPA



    public enum Operation {
        ADD,
        SUBTRACT,
        MULTIPLY,
        DIVIDE,
        MODULO
    }

    // Functions classification
    public interface Function {
        /**
         * Declared with the same signature as Enum.name(), so each enum below meets this interface
         * with no extra code.
         */
        String name();
    }

    public enum NumericFunction implements Function {
        // none for now
    }

    public enum DateFunction implements Function {
        DAY_OF_WEEK,
        DAY_OF_MONTH,
        DAY_OF_YEAR,
        YEAR_WEEK,
        YEAR,
        QUARTER,
        MONTH
    }
    /**
     * A separate enum from DateFunction, so DateTimeFunction.YEAR and DateFunction.YEAR are
     * different values and never equal; ExpFunction picks the params type by which enum the
     * constant belongs to.
     */
    public enum DateTimeFunction implements Function {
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

    public enum TimeFunction implements Function {
        HOUR,
        MINUTE,
        SECOND
    }

    public enum CharFunction implements Function {
        FIRST_N_CHARS;
    }

    public enum AdvancedFunction implements Function {
        CUSTOM_SORT,
        GREAT_CIRCLE_DISTANCE;
    }

    // Instance creation

    public static ExpressionField getInstance(Operation operation, ComponentField lhsArg, Object rhsArg) {
        return new ExpOperation(operation, lhsArg, rhsArg);
    }

    /**
     * No pairing check: the params object is stored as given.
     */
    public static ExpressionField getInstance(NumericFunction function, NumericFunctionParams numericFunctionParams) {
        return new ExpFunction(function, numericFunctionParams);
    }

    public static ExpressionField getInstance(DateFunction function, DateFunctionParams dateFunctionParams) {
        return new ExpFunction(function, dateFunctionParams);
    }

    public static ExpressionField getInstance(TimeFunction function, TimeFunctionParams timeFunctionParams) {
        return new ExpFunction(function, timeFunctionParams);
    }

	/**
	 * A null function makes the enum switch throw NullPointerException; a null params object fails
	 * instanceof and then fails again on getClass() when the error message is built.
	 */
	public static ExpressionField getInstance(CharFunction function, CharFunctionParams functionParams) throws DataValidationException {
        switch (function) {
            case FIRST_N_CHARS:
                if (functionParams instanceof FirstNCharsFunctionParams) {
                    return new ExpFunction(function, functionParams);
                } else {
                    throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, "instance of CharFunctionParams for FIRST_N_CHARS", functionParams.getClass().getName());
                }
            // Reached by any CharFunction constant that has no case of its own.
            default:
                throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,"Char Function", function);
        }
    }

	/**
	 * Each advanced function needs its own params subclass; for example, GREAT_CIRCLE_DISTANCE
	 * with a CustomSortParams object fails the instanceof test and throws.
	 */
	public static ExpressionField getInstance(AdvancedFunction function, AdvancedFunctionParams functionParams) throws DataValidationException {
        switch (function) {
			case CUSTOM_SORT:
				if (functionParams instanceof CustomSortParams) {
					return new ExpFunction(function, functionParams);
				} else {
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, "instance of CustomSortParams for CUSTOM_SORT", functionParams.getClass().getName());
				}
			case GREAT_CIRCLE_DISTANCE:
				if (functionParams instanceof GreatCircleDistanceParams) {
					return new ExpFunction(function, functionParams);
				} else {
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, "instance of GreatCircleDistanceParams for GREAT_CIRCLE_DISTANCE", functionParams.getClass().getName());
				}
            default:
                throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,"Advanced Function", function);
        }
    }

    /**
     * Null until setAlias is called; subclasses can read it directly.
     */
    protected String alias = null;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public String toString() {
        // The format comes from the builder that the provider singleton returns, not from this
        // class.
        return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringExpressionField(this);
    }
}

/*
 * Builds computed fields for queries: arithmetic between a component field and a right-hand
 * operand, or a named function applied to a parameter object. Callers go through the static
 * getInstance overloads, which create ExpOperation for operations and ExpFunction for every
 * function kind; the char and advanced overloads first check that the parameter object's class
 * matches the chosen function and throw DataValidationException otherwise. An optional alias is
 * kept on the base, and toString is handed to the provider's string builder.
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
    /**
     * Null until setAlias is called; none of the factories set it.
     */
    protected String alias = null;

    /**
     * rhsArg is typed Object, so the right side may be a plain value or another field; it is
     * passed on without checks here.
     */
    public static ExpressionField getInstance(Operation operation, ComponentField lhsArg, Object rhsArg) {
        return new ExpOperation(operation, lhsArg, rhsArg);
    }

    /**
     * The numeric, date and time overloads hand their parameters straight to ExpFunction with no
     * null or type check.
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
     * Convenience form that wraps the single component field in NumericFunctionParams and reuses
     * the overload above; the date and time forms below do the same with their own parameter
     * types.
     */
    public static ExpressionField getInstance(NumericFunction function, ComponentField compField) {
        return getInstance(function, new NumericFunctionParams(compField));
    }

    public static ExpressionField getInstance(DateFunction function, ComponentField compField) {
        return getInstance(function, new DateFunctionParams(compField));
    }

    public static ExpressionField getInstance(TimeFunction function, ComponentField compField) {
        return getInstance(function, new TimeFunctionParams(compField));
    }

    public static ExpressionField getInstance(CharFunction function, CharFunctionParams charFunctionParams) throws DataValidationException {
        // The params null check runs before the switch; a null function would instead fail at the
        // switch with a NullPointerException.
        if (charFunctionParams == null) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, "ExpressionField FunctionParams");
        }
        switch (function) {
            case FIRST_N_CHARS:
                // For example, FIRST_N_CHARS with a CharFunctionParams that is not a
                // FirstNCharsFunctionParams is rejected with INVALID_VALUE_IS_GIVEN and the
                // params' class name.
                if (charFunctionParams instanceof FirstNCharsFunctionParams) {
                    return new ExpFunction(function, charFunctionParams);
                } else {
                    throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, "instance of CharFunctionParams for FIRST_N_CHARS", charFunctionParams.getClass().getName());
                }
            // Reached only by a CharFunction constant with no case above, so adding a constant
            // needs a matching case here.
            default:
                throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, "Char Function", function);
        }
    }

    public static ExpressionField getInstance(AdvancedFunction function, AdvancedFunctionParams functionParams) throws DataValidationException {
        if (functionParams == null) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, "ExpressionField FunctionParams");
        }
        // Each function demands its own parameter subclass, CustomSortParams for CUSTOM_SORT and
        // GreatCircleDistanceParams for GREAT_CIRCLE_DISTANCE; a mismatch throws with the given
        // class name.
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
            // Reached only when an AdvancedFunction constant has no case above.
            default:
                throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, "Advanced Function", function);
        }
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public enum Operation {
        ADD,
        SUBTRACT,
        MULTIPLY,
        DIVIDE,
        MODULO,
    }

    /**
     * Declares name() so the function enums can be handled as one type; every enum already
     * supplies that method.
     */
    public interface Function {
        public String name();
    }

    public enum NumericFunction implements Function {
    }

    public enum DateFunction implements Function {
        DAY_OF_WEEK,
        DAY_OF_MONTH,
        DAY_OF_YEAR,
        YEAR_WEEK,
        YEAR,
        QUARTER,
        MONTH,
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
        SECOND,
    }

    public enum CharFunction implements Function {
        FIRST_N_CHARS,
    }

    public enum AdvancedFunction implements Function {
        CUSTOM_SORT,
        GREAT_CIRCLE_DISTANCE
    }

    @Override
    public String toString() {
        return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringExpressionField(this);
    }
}

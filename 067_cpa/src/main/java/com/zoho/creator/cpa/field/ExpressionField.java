/*
 * Builds expression fields: arithmetic operations on a component field, or date, time, numeric and
 * advanced functions. The static factories pick the concrete subtype, and the advanced-function
 * factory also checks the parameter type. Equality and hashing use only the alias and the runtime
 * class. Text output is produced by the provider's shared string builder.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.params.expressionfield.AdvancedFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

import java.util.Objects;

public class ExpressionField extends Field {

    /**
     * Null until setAlias is called; it is the only state that equals and hashCode read.
     */
    protected String alias = null;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return this.alias;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        // Comparing exact classes means an ExpOperation and an ExpFunction are never equal, even
        // when their aliases match.
        if (o == null || getClass() != o.getClass()) return false;

        ExpressionField that = (ExpressionField) o;

        // Objects.equals makes two fields whose aliases are both null equal.
        return Objects.equals(alias, that.alias);

    }

    @Override
    public int hashCode() {
        return Objects.hash(alias);
    }

    @Override
    public String toString() {
        try {
            // Formatting is delegated to the builder obtained from the provider singleton, so the
            // text depends on that builder.
            return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringExpressionField(this);
        } catch (Exception e) {
            // Any exception is wrapped so that toString can still be called without handling
            // checked exceptions.
            throw new CPARuntimeException(e);
        }
    }

    /**
     * Lets every function enum be passed through one type, with name() supplied by each enum
     * constant.
     */
    public interface Function {
        String name();
    }

    public enum Operation {
        ADD, SUBTRACT, MULTIPLY, DIVIDE, MODULO
    }

    public enum NumericFunction implements Function {
    }

    public enum DateFunction implements Function {
        DAY_OF_WEEK, DAY_OF_MONTH, DAY_OF_YEAR, YEAR_WEEK, YEAR, QUARTER, MONTH
    }

    public enum DateTimeFunction implements Function {
        DAY_OF_WEEK, DAY_OF_MONTH, DAY_OF_YEAR, YEAR_WEEK, YEAR, QUARTER, MONTH, DATE, HOUR
    }

    public enum TimeFunction implements Function {
        HOUR, MINUTE, SECOND
    }

    public enum AdvancedFunction implements Function {
        CUSTOM_SORT, GREAT_CIRCLE_DISTANCE
    }

    /**
     * The right-hand argument is typed Object, so no check on its kind happens here.
     */
    public static ExpressionField getInstance(Operation operation, ComponentField lhsArg, Object rhsArg) {
        return new ExpOperation(operation, lhsArg, rhsArg);
    }

    public static ExpressionField getInstance(NumericFunction function, ComponentField compField) {
        return new ExpFunction(function, compField);
    }

    public static ExpressionField getInstance(DateFunction function, ComponentField compField) {
        return new ExpFunction(function, compField);
    }

    public static ExpressionField getInstance(DateTimeFunction function, ComponentField compField) {
        return new ExpFunction(function, compField);
    }

    public static ExpressionField getInstance(TimeFunction function, ComponentField compField) {
        return new ExpFunction(function, compField);
    }

    /**
     * Each advanced function needs its own params subtype; for example, CUSTOM_SORT given
     * GreatCircleDistanceParams throws, and the message names the class actually given.
     */
    public static ExpressionField getInstance(AdvancedFunction function, AdvancedFunctionParams params) throws DataValidationException {
        switch (function) {
            case CUSTOM_SORT:
                if (params instanceof CustomSortParams) {
                    return new ExpFunction(function, params);
                } else {
                    throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, "instance of CustomSortParams for CUSTOM_SORT", params.getClass().getName());
                }
            case GREAT_CIRCLE_DISTANCE:
                if (params instanceof GreatCircleDistanceParams) {
                    return new ExpFunction(function, params);
                } else {
                    throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, "instance of GreatCircleDistanceParams for GREAT_CIRCLE_DISTANCE", params.getClass().getName());
                }
            default:
                // Reached only by an AdvancedFunction constant that the cases above do not handle.
                throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, "Advanced Function", function);
        }
    }
}

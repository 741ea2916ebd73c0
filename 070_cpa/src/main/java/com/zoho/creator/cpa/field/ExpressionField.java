/*
 * Defines the expression-field kinds usable in queries, the enums that name arithmetic operations
 * and function groups, and static factories that build an ExpOperation or ExpFunction from them.
 * The factories are the public way in, because both subclasses have package-private constructors.
 * The advanced-function factory checks that the params object matches the function before
 * building. An optional alias can be set on any instance, and the text form comes from the builder
 * that CPAObjectProvider supplies.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.params.expressionfield.AdvancedFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

public abstract class ExpressionField implements Field {
    public static enum Operation {
        ADD, SUBTRACT, MULTIPLY, DIVIDE, MODULO
    }
    
    /**
     * Each function enum satisfies name() through Enum.name(), which lets ExpFunction hold any
     * group behind this one type.
     */
    public static interface Function {
        String name();
    }
    public static enum NumericFunction implements Function {
    	;
    }
    public static enum DateFunction implements Function {
        DAY_OF_WEEK, DAY_OF_MONTH, DAY_OF_YEAR, YEAR_WEEK, YEAR, QUARTER, MONTH
    }
    public static enum DateTimeFunction implements Function {
        DAY_OF_WEEK, DAY_OF_MONTH, DAY_OF_YEAR, YEAR_WEEK, YEAR, QUARTER, MONTH, DATE, HOUR;
    }
    public static enum TimeFunction implements Function {
        HOUR, MINUTE, SECOND;
    }
    public static enum AdvancedFunction implements Function {
        CUSTOM_SORT, GREAT_CIRCLE_DISTANCE;
    }
    
    /**
     * ExpOperation and ExpFunction leave the alias out of equals and hashCode, so two expressions
     * that differ only in alias are equal.
     */
    protected String alias = null;
    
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
     * Each advanced function needs its own params type, for example CUSTOM_SORT with a
     * CustomSortParams. A mismatched type throws DataValidationException naming the expected class
     * and the given one.
     */
    public static ExpressionField getInstance(AdvancedFunction function, AdvancedFunctionParams params) throws DataValidationException {
        switch (function) {
            case CUSTOM_SORT:
                if (params instanceof CustomSortParams) {
                    return new ExpFunction(function, params);
                }
                throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, "instance of CustomSortParams for CUSTOM_SORT", params.getClass().getName());
            case GREAT_CIRCLE_DISTANCE:
                if (params instanceof GreatCircleDistanceParams) {
                    return new ExpFunction(function, params);
                }
                throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, "instance of GreatCircleDistanceParams for GREAT_CIRCLE_DISTANCE", params.getClass().getName());
            // Reached only by a constant that has no case above; both current constants are
            // covered.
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

    @Override
    public String toString() {
        return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringExpressionField(this);
    }
}

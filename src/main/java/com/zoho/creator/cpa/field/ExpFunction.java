/*
 * Holds one function constant and its parameter object, and reports which component fields the
 * function reads. Instances come from ExpressionField.getInstance, since the constructor is
 * package-private. getComponentFields picks the params type from the enum the function belongs to
 * and casts to it, so it relies on the factories having paired them correctly. Both fields are
 * final, and equality compares the function and params by value.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.params.expressionfield.DateFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.DateTimeFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.FirstNCharsFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.FunctionParams;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.params.expressionfield.NumericFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.TimeFunctionParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExpFunction extends ExpressionField {
    private final Function function;
    private final FunctionParams functionParams;

    /**
     * Performs no checks; callers in the package must pass params that match the function.
     */
    ExpFunction(Function function, FunctionParams functionParams) {
        this.function = function;
        this.functionParams = functionParams;
    }

    public Function getFunction() {
        return function;
    }

    public FunctionParams getFunctionParams() {
        return functionParams;
    }

    /**
     * A new list is built on each call. The cast in each branch throws ClassCastException if the
     * params do not match the function's enum.
     */
    public List<ComponentField> getComponentFields() {
        List<ComponentField> compFields = new ArrayList<>();
        if (function instanceof NumericFunction) {
            compFields.add(((NumericFunctionParams)functionParams).getComponentField());
        }else if (function instanceof DateFunction) {
            compFields.add(((DateFunctionParams)functionParams).getComponentField());
        }else if (function instanceof TimeFunction) {
            compFields.add(((TimeFunctionParams)functionParams).getComponentField());
        }else if (function instanceof DateTimeFunction) {
            compFields.add(((DateTimeFunctionParams)functionParams).getComponentField());
        }else if (function instanceof CharFunction) {
            // Only FIRST_N_CHARS adds a field; any other CharFunction constant yields an empty
            // list.
            if (function.equals(CharFunction.FIRST_N_CHARS)) {
                compFields.add(((FirstNCharsFunctionParams) functionParams).getComponentField());
            }
        }else if (function instanceof AdvancedFunction){
            if (function.equals(AdvancedFunction.CUSTOM_SORT)) {
                compFields.add(((CustomSortParams) functionParams).getComponentField());
            }else if (function.equals(AdvancedFunction.GREAT_CIRCLE_DISTANCE)){
                compFields.add(((GreatCircleDistanceParams) functionParams).getLatitudeField());
                compFields.add(((GreatCircleDistanceParams) functionParams).getLongitudeField());
            }
        }

        // Empty when the function falls into no branch, for example a null function.
        return compFields;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() rather than instanceof, so an instance of a subclass never equals an
        // ExpFunction.
        if (o == null || getClass() != o.getClass()) return false;
        ExpFunction that = (ExpFunction) o;
        // Params equality depends on how each FunctionParams subclass defines equals.
        return Objects.equals(function, that.function) && Objects.equals(functionParams, that.functionParams);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects produce equal hashes.
        return Objects.hash(function, functionParams);
    }
}

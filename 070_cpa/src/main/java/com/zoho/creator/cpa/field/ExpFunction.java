/*
 * Represents an expression that applies a named function to fields, holding the function constant
 * and an argument array whose layout depends on the function kind. Instances are built only
 * through the package-private constructors, which ExpressionField's getInstance factories call.
 * getComponentFields then reads the fields back out of that array by position.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.params.expressionfield.AdvancedFunctionParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

public class ExpFunction extends ExpressionField
{
    
    private final Function function;
    private final Object[] args;
    
    ExpFunction(NumericFunction function, ComponentField compField) {
        this.function = function;
        this.args = new Object[] {compField};
    }
    
    ExpFunction(DateFunction function, ComponentField compField) {
        this.function = function;
        this.args = new Object[] {compField};
    }
    
    ExpFunction(TimeFunction function, ComponentField compField) {
        this.function = function;
        this.args = new Object[] {compField};
    }

    /**
     * Besides the field, date-time functions carry the target time zone as the second argument.
     */
    ExpFunction(DateTimeFunction function, ComponentField compField, TimeZone toTimeZone) {
        this.function = function;
        this.args = new Object[] {compField, toTimeZone};
    }
    
    ExpFunction(AdvancedFunction function, AdvancedFunctionParams params) {
        this.function = function;
        // Advanced functions take their whole argument array from the params object, so that
        // array's element order decides what getComponentFields finds.
        this.args = params.getParams();
    }
    
    public Function getFunction() {
        return function;
    }
    
    public Object[] getArguments() {
        return args;
    }

    /**
     * Numeric, date, time and date-time functions yield the field at index 0. CUSTOM_SORT also
     * yields index 0, while GREAT_CIRCLE_DISTANCE yields the entries at indexes 3 and 4.
     */
    public List<ComponentField> getComponentFields() {
        List<ComponentField> compFields = new ArrayList<>();

        if (function instanceof NumericFunction) {
            compFields.add((ComponentField) args[0]);
        } else if (function instanceof DateFunction) {
            compFields.add((ComponentField) args[0]);
        } else if (function instanceof TimeFunction) {
            compFields.add((ComponentField) args[0]);
        } else if (function instanceof DateTimeFunction) {
            compFields.add((ComponentField) args[0]);
        } else if (function instanceof AdvancedFunction) {
            if (function.equals(AdvancedFunction.CUSTOM_SORT)) {
                compFields.add((ComponentField) args[0]);
            } else if (function.equals(AdvancedFunction.GREAT_CIRCLE_DISTANCE)) {
                compFields.add((ComponentField) args[3]);
                compFields.add((ComponentField) args[4]);
            }
        }
        return compFields;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExpFunction that = (ExpFunction) o;
        // Arguments are compared element by element with Arrays.equals, which matches the
        // Arrays.hashCode used in hashCode.
        return Objects.equals(function, that.function) &&
                Arrays.equals(args, that.args);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(function);
        result = 31 * result + Arrays.hashCode(args);
        return result;
    }
}

/*
 * Bundles the inputs for a custom sort expression: one component field plus any number of extra
 * arguments. The constructor refuses a ModuleField. getParams flattens both into one array with
 * the field first. Equality and hashing compare the argument array element by element, so two
 * instances built from equal contents match.
 */
package com.zoho.creator.cpa.params.expressionfield;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ModuleField;

import java.util.Arrays;
import java.util.Objects;

public class CustomSortParams implements AdvancedFunctionParams {
    private final ComponentField componentField;
    private final Object[] arguments;

    /**
     * A null componentField passes this check, because instanceof is false for null.
     */
    public CustomSortParams(ComponentField componentField, Object...arguments) throws DataValidationException {
        if (componentField instanceof ModuleField) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, "ModuleField for Custom Sort Params");
        }
        this.componentField = componentField;
        // Varargs passed as an explicit array keep that same array, so later changes by the caller
        // also change getParams, equals and hashCode.
        this.arguments = arguments;
    }

    public ComponentField getComponentField() {
        return componentField;
    }

    public Object[] getArguments() {
        return arguments;
    }

    /**
     * The field first, then the arguments in order, in a new array on each call.
     */
    @Override
    public Object[] getParams() {
        // For a field F with arguments ("a", 5) the result is [F, "a", 5], of length 3.
        Object[] params = new Object[arguments.length + 1];
        params[0] = componentField;
        System.arraycopy(arguments, 0, params, 1, arguments.length);
        return params;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        CustomSortParams that = (CustomSortParams) o;
        return Objects.equals(componentField, that.componentField) && Arrays.equals(arguments, that.arguments);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(componentField);
        // The field hash is combined with the array's content hash, matching the element-wise
        // comparison in equals.
        result = 31 * result + Arrays.hashCode(arguments);
        return result;
    }
}

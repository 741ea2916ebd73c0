/*
 * Holds a component field plus extra sort arguments for a custom sort, and hands them back as one
 * flat array through getParams with the field first. The constructor rejects a ModuleField with a
 * DataValidationException, so no instance ever holds one. Equality and hashing compare the field
 * and the contents of the argument array element by element.
 */
package com.zoho.creator.cpa.params.expressionfield;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ModuleField;

import java.util.Arrays;
import java.util.Objects;

/**
 * This class is used to represent the custom sort field params.
 * <p>
 * To define the complete definition of the <code>CustomSort</code> to be applied in the query.
 * </p>
 * 
 */
public class CustomSortParams implements AdvancedFunctionParams {

    private ComponentField compField;
    private Object[] args;

    public CustomSortParams(ComponentField compField,Object... args)throws DataValidationException {
        if(compField instanceof ModuleField)
        {
            throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT,"ModuleField for Custom Sort Params");
        }
        this.compField = compField;
        this.args = args;
    }

    @Override
    public Object[] getParams() {
        // Allocates one extra slot so the field sits at index 0 and the arguments shift up by one.
        // For args {"asc", 2} the result is {compField, "asc", 2}, built as a new array on each
        // call.
        Object[] params = new Object[args.length+ 1];
        params[0] = compField;
        System.arraycopy(args, 0, params, 1, args.length);
        return params;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CustomSortParams that = (CustomSortParams) o;
        return Objects.equals(compField, that.compField) && Arrays.equals(args, that.args);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(compField);
        result = 31 * result + Arrays.hashCode(args);
        return result;
    }
}

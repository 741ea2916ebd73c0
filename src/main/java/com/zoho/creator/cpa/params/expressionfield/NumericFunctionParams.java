/*
 * Carries the single component field that a numeric function works on. Equality and hash depend
 * only on that field, and a null field is allowed.
 */
package com.zoho.creator.cpa.params.expressionfield;

import com.zoho.creator.cpa.field.ComponentField;

import java.util.Objects;

/**
 * Function parameters for functions that operate on numbers.
 */
public class NumericFunctionParams implements FunctionParams {
    private final ComponentField componentField;

    public NumericFunctionParams(ComponentField componentField) {
        this.componentField = componentField;
    }

    public ComponentField getComponentField() {
        return componentField;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Because of the exact class comparison, an instance of a subclass never equals a plain
        // NumericFunctionParams.
        if (o == null || getClass() != o.getClass())
            return false;
        NumericFunctionParams that = (NumericFunctionParams) o;
        return Objects.equals(componentField, that.componentField);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(componentField);
    }
}

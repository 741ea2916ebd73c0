/*
 * Carries a component field and a character count for a function that takes the first N
 * characters. Equality and hash cover both values.
 */
package com.zoho.creator.cpa.params.expressionfield;

import com.zoho.creator.cpa.field.ComponentField;

import java.util.Objects;

public class FirstNCharsFunctionParams implements CharFunctionParams {
    private final ComponentField componentField;
    private final int numOfCharacters;

    /**
     * The count is stored as given, with no range check, so zero or negative values reach callers
     * unchanged.
     */
    public FirstNCharsFunctionParams(ComponentField componentField, int numOfCharacters) {
        this.componentField = componentField;
        this.numOfCharacters = numOfCharacters;
    }

    public ComponentField getComponentField() {
        return componentField;
    }

    public int getNumOfCharacters() {
        return numOfCharacters;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        FirstNCharsFunctionParams that = (FirstNCharsFunctionParams) o;
        // The int count is compared first, which avoids calling the field's equals when the counts
        // already differ.
        return numOfCharacters == that.numOfCharacters && Objects.equals(componentField, that.componentField);
    }

    @Override
    public int hashCode() {
        return Objects.hash(componentField, numOfCharacters);
    }
}

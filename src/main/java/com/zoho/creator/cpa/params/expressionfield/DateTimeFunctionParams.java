/*
 * Holds the component field and the time zone for a date-time function. Either value may be null.
 * Two instances are equal only when they are of the same class and both values match, and the hash
 * covers both.
 */
package com.zoho.creator.cpa.params.expressionfield;

import com.zoho.creator.cpa.field.ComponentField;

import java.util.Objects;
import java.util.TimeZone;

/**
 * Function parameters for functions that operate on date times.
 */
public class DateTimeFunctionParams implements FunctionParams {
    private final ComponentField componentField;
    private final TimeZone timeZone;

    public DateTimeFunctionParams(ComponentField componentField, TimeZone timeZone) {
        this.componentField = componentField;
        this.timeZone = timeZone;
    }

    public ComponentField getComponentField() {
        return componentField;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        DateTimeFunctionParams that = (DateTimeFunctionParams) o;
        return Objects.equals(componentField, that.componentField) && Objects.equals(timeZone, that.timeZone);
    }

    @Override
    public int hashCode() {
        // Objects.hash combines both values in declaration order and tolerates nulls, which keeps
        // it consistent with equals.
        return Objects.hash(componentField, timeZone);
    }
}

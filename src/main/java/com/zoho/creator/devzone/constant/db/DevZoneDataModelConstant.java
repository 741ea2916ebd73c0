/*
 * Gives the data-model enums one stored value each, exposed by getValue and used as their JSON
 * form through @JsonValue. Static helpers resolve a raw value by scanning a constants array with
 * equalsToValue. fromValue returns the first constant whose value equals the input, and otherwise
 * throws or returns null depending on the suppression flag. isValid reports whether any constant
 * matches.
 */
package com.zoho.creator.devzone.constant.db;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Objects;

public interface DevZoneDataModelConstant<T> {

    @JsonValue
    T getValue();

    default boolean equalsToValue(T value) {
        return Objects.equals(getValue(), value);
    }

    static <E extends Enum<E> & DevZoneDataModelConstant<T>, T> E fromValue(final E[] constants, T value) throws IllegalAccessException {
        return fromValue(constants, value, false);
    }

    static <E extends Enum<E> & DevZoneDataModelConstant<T>, T> E fromValue(final E[] constants, T value, boolean isExceptionSuppressed) throws IllegalAccessException {

        for (final E t : constants) {
            if (t.equalsToValue(value)) {
                return t;
            }
        }

        if (!isExceptionSuppressed) {
            throw new IllegalAccessException("Invalid " + constants[0].getClass().getSimpleName() + " value provided");
        }

        return null;
    }

    static <E extends Enum<E> & DevZoneDataModelConstant<T>, T> boolean isValid(final E[] constants, T value) {
        for (final E t : constants) {
            if (t.equalsToValue(value)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Defines the value types a task-queue filter field can have, each pairing the Java class its
 * values must match with the set of operators it permits. TQFilter.Predicate.validate calls the
 * two-argument isValid with a field's type, operator and value. The one-argument isValid checks a
 * value alone, using TQOperator.isMultiValueOperator to decide whether arrays are also accepted.
 * Each constant's operator set is immutable, because it is built with Set.of.
 */
package com.zoho.creator.taskqueue.filter;

import java.lang.reflect.Array;
import java.util.Set;

public enum TQDataType {
    /**
     * User values must be Long; because IN is allowed, the one-argument isValid also accepts
     * Long[] arrays.
     */
    USER(Long.class,
            Set.of(TQOperator.EQUALS,
                    TQOperator.NOT_EQUALS,
                    TQOperator.IN)
    ),
    /**
     * Number.class matches any boxed numeric type, so Integer, Long and Double values all pass the
     * instance check.
     */
    NUMBER(Number.class,
            Set.of(TQOperator.EQUALS,
                    TQOperator.NOT_EQUALS,
                    TQOperator.GREATER_THAN,
                    TQOperator.LESSER_THAN,
                    TQOperator.GREATER_THAN_OR_EQUAL,
                    TQOperator.LESSER_THAN_OR_EQUAL,
                    TQOperator.IN)
    ),
    /**
     * Only DATETIME allows BETWEEN and the LAST_N_* operators, and its single values must be Long.
     */
    DATETIME(Long.class,
            Set.of(TQOperator.EQUALS,
                    TQOperator.NOT_EQUALS,
                    TQOperator.GREATER_THAN,
                    TQOperator.LESSER_THAN,
                    TQOperator.GREATER_THAN_OR_EQUAL,
                    TQOperator.LESSER_THAN_OR_EQUAL,
                    TQOperator.BETWEEN,
                    TQOperator.LAST_N_MINS,
                    TQOperator.LAST_N_HOURS,
                    TQOperator.LAST_N_DAYS)
    ),
    /**
     * STRING has no multi-value operator, so the one-argument isValid rejects String arrays.
     */
    STRING(String.class,
            Set.of(TQOperator.EQUALS,
                    TQOperator.NOT_EQUALS)
    ),
    ;

    private final Class<?> valueClass;
    private final Set<TQOperator> allowedOperators;

    TQDataType(Class<?> valueClass, Set<TQOperator> allowedOperators) {
        this.valueClass = valueClass;
        this.allowedOperators = allowedOperators;
    }

    public Set<TQOperator> getAllowedOperators() {
        return allowedOperators;
    }

    public Class<?> getValueClass() {
        return valueClass;
    }

    /**
     * Returns false for null. If the type permits IN or BETWEEN, either a single instance or an
     * array whose component type is assignable to valueClass passes; for NUMBER, Integer[] passes
     * because Integer extends Number, while long[] fails because its component type is primitive
     * long.
     */
    public boolean isValid(Object value) {
        if (value == null) {
            return false;
        }

        // Types that allow a multi-value operator also accept arrays
        boolean isAnyMultiValueOperatorAllowed = allowedOperators.stream()
                                                        .anyMatch(TQOperator::isMultiValueOperator);

        if (isAnyMultiValueOperatorAllowed) {
            if (valueClass.isInstance(value)) {
                return true; // single value
            }
            // support array
            return value.getClass().isArray() &&
                    valueClass.isAssignableFrom(value.getClass().getComponentType());
        }

        return valueClass.isInstance(value);
    }

    /**
     * Checks a value against one operator. A null value returns false, an operator outside
     * allowedOperators returns false, and a null operator makes the Set.of lookup throw
     * NullPointerException. IN and BETWEEN throw IllegalArgumentException on a badly shaped array
     * instead of returning false.
     */
    public boolean isValid(Object value, TQOperator operator) {
// Check for null first
        if (value == null) {
            return false;
        }

        // Check if operator is allowed for this data type
        if (!allowedOperators.contains(operator)) {
            return false;
        }

        // Handle specific operator validations
        if (operator == TQOperator.IN) {
            // IN operator requires array
            if (!value.getClass().isArray() || Array.getLength(value) == 0) {
                throw new IllegalArgumentException("IN operator requires a non-empty array value.");
            }
            // An empty array was already rejected above, so only the element type is checked here;
            // Long[] passes for USER while String[] returns false.
            return valueClass.isAssignableFrom(value.getClass().getComponentType());
        }

        if (operator == TQOperator.BETWEEN) {
            if (!value.getClass().isArray() || Array.getLength(value) != 2) {
                throw new IllegalArgumentException("BETWEEN operator requires an array of exactly 2 elements.");
            }

            // BETWEEN elements are cast to Number without consulting valueClass, so a non-numeric
            // element throws ClassCastException.
            Number first = (Number) Array.get(value, 0);
            Number second = (Number) Array.get(value, 1);

            if (first == null || second == null) {
                throw new IllegalArgumentException("BETWEEN operator array elements cannot be null.");
            }

            // The comparison is done on doubles and is strict: {10L, 20L} passes, while {20L, 20L}
            // or {30L, 20L} throws.
            if (second.doubleValue() <= first.doubleValue()) {
                throw new IllegalArgumentException("BETWEEN operator: second value must be greater than first value.");
            }

            return true;
        }

        // For other operators, check if value class is instance of expected type
        return valueClass.isInstance(value);
    }
}

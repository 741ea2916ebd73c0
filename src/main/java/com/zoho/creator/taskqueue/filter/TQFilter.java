/*
 * A filter exposes its predicates through an iterator and validates them. Each Predicate ties a
 * field to an operator and a value, and its validate method defers to the field's TQDataType.
 */
package com.zoho.creator.taskqueue.filter;

import com.zoho.creator.taskqueue.exception.TQException;

import java.util.Iterator;

public interface TQFilter {
    class Predicate {
        private final TQField field;
        private final TQOperator operator;
        private final Object value;

        public Predicate(TQField field, TQOperator operator, Object value) {
            this.field = field;
            this.operator = operator;
            this.value = value;
        }

        public TQField getField() {
            return field;
        }

        public TQOperator getOperator() {
            return operator;
        }

        public Object getValue() {
            return value;
        }

        /**
         * A false result from isValid becomes an IllegalArgumentException naming the expected
         * class; malformed IN or BETWEEN arrays throw their own IllegalArgumentException from
         * isValid before that.
         */
        public void validate() throws TQException {
            TQDataType dataType = field.getDataType();
            if (!dataType.isValid(value, operator)) {
                throw new IllegalArgumentException("Value " + value + " is not of expected type " + dataType.getValueClass().getSimpleName());
            }
        }

        /**
         * Uses the name the caller passes in rather than field.getName(); an array value prints as
         * its type and hash code, not its elements.
         */
        public String toString(String fieldName) {
            return fieldName + " " + operator + " " + value;
        }
    }

    void validate() throws TQException;
    Iterator<Predicate> getAllPredicates();
}

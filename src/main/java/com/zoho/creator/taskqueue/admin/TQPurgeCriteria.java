/*
 * Base type for rules that decide whether a task-queue message is purged, along with the operator
 * tokens and fields a concrete criterion is built from.
 */
package com.zoho.creator.taskqueue.admin;

public abstract class TQPurgeCriteria {

    public enum Operator {
        GREATER_THAN(">"),
        LESS_THAN("<"),
        BETWEEN("BETWEEN");

        public final String value;

        Operator(String operator) {
            this.value = operator;
        }

        /**
         * Matches the exact token, case-sensitively, so an unknown token yields null rather than
         * an exception.
         */
        public static Operator fromString(String operator) {
            for (Operator op : Operator.values()) {
                if (op.value.equals(operator))
                    return op;
            }
            return null;
        }
    }

    public enum Field {
        PRODUCED_TIME
    }

    public abstract boolean evaluate(Object... value);
}

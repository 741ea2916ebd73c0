/*
 * Gathers the token tables of the log view query language: operator families, data types, logical
 * connectors and the separator characters that FieldPredicate uses to write queries. Each operator
 * enum carries its query token and offers a lookup that scans its constants and matches the token
 * ignoring case. The lookup throws IllegalArgumentException when nothing matches. The shared
 * Operator interface lets FieldPredicate and PredicateRuleValidator hold an operator of any family
 * and tell the families apart with instanceof.
 */
package com.zoho.creator.zlquery.internal.logview;

public interface QueryConstants {

    /**
     * getValue returns the exact token written into query text, such as ">=" or "NOTIN".
     */
    public static interface Operator {
        public String getValue();
    }

    public static enum DataType {
        LONG,
        STRING,
        DOUBLE,
        JSON,
        JSON_ARRAY,
        LONG_ARRAY,
        DOUBLE_ARRAY,
        BOOLEAN,
        IP,
        IP_ARRAY
    }


    /**
     * Single characters used when FieldPredicate renders predicates, for example the parentheses
     * around IN lists and the quotes around string values.
     */
    public static enum Separator {
        LEFT_PARENTHESIS("("),
        RIGHT_PARENTHESIS(")"),
        COMMA(","),
        SPACE(" "),
        PIPE("|"),
        DOUBLE_QUOTE("\"");

        private final String value;

        Separator(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Operators that compare a field with one value; FieldPredicate renders them as field, token
     * and value separated by spaces.
     */
    public static enum BasicFieldOperator implements Operator {
        GREATER_THAN(">"),
        GREATER_THAN_OR_EQUAL(">="),
        LESS_THAN("<"),
        LESS_THAN_OR_EQUAL("<="),
        EQUALS("="),
        NOT_EQUALS("!="),
        DOUBLE_EQUALS("=="),
        CONTAINS("CONTAINS"),
        NOT_CONTAINS("NOTCONTAINS"),
        CONTAINS_IGNORE_CASE("CONTAINSIGNORECASE"),
        STARTS_WITH("STARTSWITH"),
        LIKE("LIKE");

        private final String value;

        BasicFieldOperator(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }

        /**
         * The scan ignores case, so "contains" finds CONTAINS. The tokens contain no spaces, so
         * "NOT CONTAINS" matches nothing and throws, and a null argument also throws.
         */
        public static BasicFieldOperator getOperator(String value) {
            for (BasicFieldOperator operator : BasicFieldOperator.values()) {
                if (operator.getValue().equalsIgnoreCase(value)) {
                    return operator;
                }
            }
            throw new IllegalArgumentException("Invalid comparison operator: " + value);
        }
    }

    /**
     * Operators that test a field against a list of values, rendered as the token followed by a
     * parenthesised, comma-separated list.
     */
    public static enum MultiValueOperator implements Operator {
        IN("IN"),
        NOT_IN("NOTIN");

        private final String value;

        MultiValueOperator(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }

        public static MultiValueOperator getOperator(String value) {
            for (MultiValueOperator type : MultiValueOperator.values()) {
                if (type.getValue().equalsIgnoreCase(value)) {
                    return type;
                }
            }

            throw new IllegalArgumentException("Invalid inclusion operator: " + value);
        }
    }

    /**
     * INCLUDE and EXCLUDE are found by the same case-insensitive token match as the other operator
     * families.
     */
    public static enum SelectFieldOperator implements Operator {
        INCLUDE("INCLUDE"),
        EXCLUDE("EXCLUDE");

        private final String value;

        SelectFieldOperator(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }

        public static SelectFieldOperator getOperator(String value) {
            for (SelectFieldOperator type : SelectFieldOperator.values()) {
                if (type.getValue().equalsIgnoreCase(value)) {
                    return type;
                }
            }

            throw new IllegalArgumentException("Invalid select field operator: " + value);
        }
    }

    /**
     * Operators that take no value; FieldPredicate renders them as a call on the field name, e.g.
     * " isNotEmpty( host )".
     */
    public static enum FunctionOperator implements Operator {
        IS_EMPTY("isEmpty"),
        IS_NOT_EMPTY("isNotEmpty");

        private final String value;

        FunctionOperator(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }

        /**
         * The match ignores case, so "ISEMPTY" finds IS_EMPTY even though the stored token is
         * mixed case.
         */
        public static FunctionOperator getOperator(String value) {
            for (FunctionOperator function : FunctionOperator.values()) {
                if (function.getValue().equalsIgnoreCase(value)) {
                    return function;
                }
            }
            throw new IllegalArgumentException("Invalid function operator: " + value);
        }
    }

    /**
     * Joins predicates. Unlike the operator enums above, it does not implement Operator, so it
     * cannot serve as the operator of a FieldPredicate.
     */
    public static enum LogicalOperator {
        AND("AND"),
        OR("OR");

        private final String value;

        LogicalOperator(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * The match ignores case, so "and" and "And" both give AND; any other text throws
         * IllegalArgumentException.
         */
        public static LogicalOperator getLogicalOperator(String value) {
            for (LogicalOperator operator : values()) {
                if (operator.getValue().equalsIgnoreCase(value)) {
                    return operator;
                }
            }

            throw new IllegalArgumentException("Invalid logical operator: " + value);
        }
    }
}

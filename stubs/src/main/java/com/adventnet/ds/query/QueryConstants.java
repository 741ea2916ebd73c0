package com.adventnet.ds.query;

// Stand-in for the maker's query constants: comparator codes (as the project's own operator list numbers them) and join types.
public interface QueryConstants {
    int EQUAL = 0;
    int NOT_EQUAL = 1;
    int LIKE = 2;
    int NOT_LIKE = 3;
    int GREATER_EQUAL = 4;
    int GREATER_THAN = 5;
    int LESS_EQUAL = 6;
    int LESS_THAN = 7;
    int IN = 8;
    int NOT_IN = 9;
    int STARTS_WITH = 10;
    int ENDS_WITH = 11;
    int CONTAINS = 12;
    int NOT_CONTAINS = 13;
    int BETWEEN = 14;
    int NOT_BETWEEN = 15;

    int LEFT_JOIN = 1;
    int INNER_JOIN = 2;
    int RIGHT_JOIN = 3;
    int FULL_JOIN = 4;
    int CROSS_JOIN = 5;

    /** Null tests: a criteria on a null value with EQUAL is IS NULL, with NOT_EQUAL IS NOT NULL. */
    enum NullComparators {
        IS_NULL(EQUAL), IS_NOT_NULL(NOT_EQUAL);

        private final int comparator;

        NullComparators(int comparator) {
            this.comparator = comparator;
        }

        public int getComparator() {
            return comparator;
        }
    }

    /** Value placeholder: the statement keeps a "?" that the caller binds itself. */
    String PREPARED_STMT_CONST = "${PREPARED_STMT_CONST}";
}

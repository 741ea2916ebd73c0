package com.zoho.creator.cassandra.ddl;

/**
 * Maps each DDL statement kind to a fixed integer code.
 */
public enum QueryType {
    CREATE(1),
    ALTER(2),
    DROP(3);

    private final int code;

    QueryType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Finds the matching constant by a linear scan of values(). An unknown code, such as 4, throws
     * IllegalArgumentException.
     */
    public static QueryType get(int code){
        for (QueryType queryType : values()) {
            if (queryType.getCode() == (code)) {
                return queryType;
            }
        }
        throw new IllegalArgumentException("No such ddl query type : " + code);
    }
}

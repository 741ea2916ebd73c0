package com.zoho.commons.db.rdbms.options;

// Stand-in for the maker's row lock kinds of a SELECT.
public enum LockType {
    EXCLUSIVE(" FOR UPDATE"),
    EXCLUSIVE_NOWAIT(" FOR UPDATE NOWAIT");

    private final String sql;

    LockType(String sql) {
        this.sql = sql;
    }

    /** The clause appended to the SELECT. */
    public String getSQL() {
        return sql;
    }
}

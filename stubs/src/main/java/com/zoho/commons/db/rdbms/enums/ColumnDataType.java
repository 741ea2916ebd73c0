package com.zoho.commons.db.rdbms.enums;

// Stand-in for the maker's column data type contract (a type name with its JDBC type).
public interface ColumnDataType {
    String name();

    int getSQLType();

    /** The type of the given project type name (CHAR, BIGINT, ...). */
    static ColumnDataType valueOf(String typeName) {
        return BasicDataType.forName(typeName);
    }
}

package com.zoho.commons.db.rdbms.enums;

import com.adventnet.db.persistence.metadata.DataTypeManager;

import java.sql.Types;

// Stand-in for the maker's basic column data types, each with its JDBC type.
public enum BasicDataType implements ColumnDataType {
    CHAR(Types.VARCHAR),
    NCHAR(Types.VARCHAR),
    SCHAR(Types.VARCHAR),
    BIGINT(Types.BIGINT),
    INTEGER(Types.INTEGER),
    TINYINT(Types.SMALLINT),
    BOOLEAN(Types.BOOLEAN),
    DOUBLE(Types.DOUBLE),
    FLOAT(Types.REAL),
    DECIMAL(Types.DECIMAL),
    DATE(Types.DATE),
    TIME(Types.TIME),
    DATETIME(Types.TIMESTAMP),
    TIMESTAMP(Types.TIMESTAMP),
    BLOB(Types.BINARY),
    SBLOB(Types.BINARY);

    private final int sqlType;

    BasicDataType(int sqlType) {
        this.sqlType = sqlType;
    }

    @Override
    public int getSQLType() {
        return sqlType;
    }

    /** The constant of a type name, also accepting the aliases the type table knows (VARCHAR, INT, ...). */
    public static BasicDataType forName(String typeName) {
        if (typeName == null) {
            throw new IllegalArgumentException("No data type");
        }
        String t = typeName.trim().toUpperCase();
        for (BasicDataType b : values()) {
            if (b.name().equals(t)) {
                return b;
            }
        }
        int sql = DataTypeManager.getJavaSQLType(t);
        for (BasicDataType b : values()) {
            if (b.sqlType == sql) {
                return b;
            }
        }
        throw new IllegalArgumentException("Unknown data type " + typeName);
    }
}

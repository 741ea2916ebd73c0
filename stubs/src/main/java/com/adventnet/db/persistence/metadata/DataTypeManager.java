package com.adventnet.db.persistence.metadata;

// Stand-in for the maker's data type table: maps the project's type names to PostgreSQL and JDBC types.
public final class DataTypeManager {
    private DataTypeManager() {
    }

    public static String toPostgres(String type, int maxLength, int precision) {
        String t = type == null ? "CHAR" : type.toUpperCase();
        switch (t) {
            case "CHAR":
            case "NCHAR":
            case "VARCHAR":
                return maxLength > 0 ? "VARCHAR(" + maxLength + ")" : "TEXT";
            case "BIGINT":
                return "BIGINT";
            case "INTEGER":
            case "INT":
                return "INTEGER";
            case "TINYINT":
            case "SMALLINT":
                return "SMALLINT";
            case "BOOLEAN":
                return "BOOLEAN";
            case "DOUBLE":
                return "DOUBLE PRECISION";
            case "FLOAT":
                return "REAL";
            case "DECIMAL":
                return maxLength > 0 ? "DECIMAL(" + maxLength + "," + Math.max(precision, 0) + ")" : "DECIMAL";
            case "DATE":
                return "DATE";
            case "TIME":
                return "TIME";
            case "DATETIME":
            case "TIMESTAMP":
                return "TIMESTAMP";
            case "BLOB":
            case "SBLOB":
                return "BYTEA";
            case "SCHAR":
            case "TEXT":
            case "NTEXT":
                return "TEXT";
            default:
                return t;
        }
    }

    public static int getJavaSQLType(String type) {
        String t = type == null ? "" : type.toUpperCase();
        switch (t) {
            case "CHAR":
            case "NCHAR":
            case "VARCHAR":
            case "SCHAR":
            case "TEXT":
            case "NTEXT":
            case "CHARACTER VARYING":
                return java.sql.Types.VARCHAR;
            case "BIGINT":
                return java.sql.Types.BIGINT;
            case "INTEGER":
            case "INT":
                return java.sql.Types.INTEGER;
            case "TINYINT":
            case "SMALLINT":
                return java.sql.Types.SMALLINT;
            case "BOOLEAN":
                return java.sql.Types.BOOLEAN;
            case "DOUBLE":
            case "DOUBLE PRECISION":
                return java.sql.Types.DOUBLE;
            case "FLOAT":
            case "REAL":
                return java.sql.Types.REAL;
            case "DECIMAL":
            case "NUMERIC":
                return java.sql.Types.DECIMAL;
            case "DATE":
                return java.sql.Types.DATE;
            case "TIME":
                return java.sql.Types.TIME;
            case "DATETIME":
            case "TIMESTAMP":
                return java.sql.Types.TIMESTAMP;
            case "BLOB":
            case "SBLOB":
            case "BYTEA":
                return java.sql.Types.BINARY;
            default:
                return java.sql.Types.OTHER;
        }
    }
}

package com.adventnet.db.persistence.metadata;

import com.adventnet.db.adapter.DTAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

// Stand-in for the maker's data type table: maps the project's type names to PostgreSQL and JDBC types.
// User-defined types are listed in the class-path file data-types.properties, one line per type and database:
// TYPENAME.dbtype=adapter class (e.g. ANNOTATION.postgres=...AnnotationAdapter).
public final class DataTypeManager {
    private static final String UDT_FILE = "data-types.properties";
    private static volatile Map<String, DataTypeDefinition> definitions;

    private DataTypeManager() {
    }

    /** The definition of a user-defined data type listed in data-types.properties. */
    public static DataTypeDefinition getDataTypeDefinition(String dataType) {
        DataTypeDefinition d = dataType == null ? null : definitions().get(dataType.toUpperCase());
        if (d == null) {
            throw new IllegalArgumentException("Unknown user-defined data type " + dataType + " (not in " + UDT_FILE + ")");
        }
        return d;
    }

    private static Map<String, DataTypeDefinition> definitions() {
        Map<String, DataTypeDefinition> m = definitions;
        if (m == null) {
            synchronized (DataTypeManager.class) {
                if (definitions == null) {
                    definitions = load();
                }
                m = definitions;
            }
        }
        return m;
    }

    private static Map<String, DataTypeDefinition> load() {
        Map<String, DataTypeDefinition> m = new HashMap<>();
        ClassLoader cl = Thread.currentThread().getContextClassLoader() != null ? Thread.currentThread().getContextClassLoader() : DataTypeManager.class.getClassLoader();
        try {
            Enumeration<URL> files = cl.getResources(UDT_FILE);
            while (files.hasMoreElements()) {
                Properties p = new Properties();
                try (InputStream in = files.nextElement().openStream()) {
                    p.load(in);
                }
                for (String key : p.stringPropertyNames()) {
                    int dot = key.lastIndexOf('.');
                    if (dot <= 0) {
                        throw new IllegalStateException("Bad entry " + key + " in " + UDT_FILE + " (TYPENAME.dbtype=class)");
                    }
                    String type = key.substring(0, dot).toUpperCase();
                    Object adapter = Class.forName(p.getProperty(key).trim(), true, cl).getDeclaredConstructor().newInstance();
                    m.computeIfAbsent(type, DataTypeDefinition::new).addDTAdapter(key.substring(dot + 1), (DTAdapter) adapter);
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + UDT_FILE + ": " + e.getMessage(), e);
        }
        return m;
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

    /** The project's type name of a column PostgreSQL describes (information_schema's data_type): CHAR for the VARCHAR toPostgres wrote. */
    public static String fromPostgres(String pgType) {
        String t = pgType.toUpperCase();
        return "CHARACTER VARYING".equals(t) ? "CHAR" : t;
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

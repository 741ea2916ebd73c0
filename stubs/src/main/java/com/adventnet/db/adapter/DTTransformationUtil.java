package com.adventnet.db.adapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for the maker's transformer registry of custom data types: each data type's transformer is registered
// by name (register); transforming a value of a type without one is an error.
public final class DTTransformationUtil {
    private static final Map<String, DTTransformer> TRANSFORMERS = new ConcurrentHashMap<>();

    private DTTransformationUtil() {
    }

    public static void register(String dataType, DTTransformer transformer) {
        TRANSFORMERS.put(dataType.toUpperCase(), transformer);
    }

    private static DTTransformer of(String dataType) {
        DTTransformer t = dataType == null ? null : TRANSFORMERS.get(dataType.toUpperCase());
        if (t == null) {
            throw new IllegalStateException("No transformer registered for data type " + dataType);
        }
        return t;
    }

    public static Object transform(String tableName, String columnName, Object value, String dataType) throws Exception {
        return of(dataType).transform(tableName, columnName, value, dataType);
    }

    public static Object unTransform(String tableName, String columnName, Object value, String dataType) throws Exception {
        return of(dataType).unTransform(tableName, columnName, value, dataType);
    }
}

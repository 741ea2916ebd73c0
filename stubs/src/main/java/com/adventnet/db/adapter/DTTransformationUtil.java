package com.adventnet.db.adapter;

import com.adventnet.persistence.DataAccessException;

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

    public static Object transform(String tableName, String columnName, Object value, String dataType) throws DataAccessException {
        DTTransformer t = of(dataType);
        try {
            return t.transform(tableName, columnName, value, dataType);
        } catch (DataAccessException e) {
            throw e;
        } catch (Exception e) {
            throw new DataAccessException("Unable to transform the value of data type " + dataType, e);
        }
    }

    public static Object unTransform(String tableName, String columnName, Object value, String dataType) throws DataAccessException {
        DTTransformer t = of(dataType);
        try {
            return t.unTransform(tableName, columnName, value, dataType);
        } catch (DataAccessException e) {
            throw e;
        } catch (Exception e) {
            throw new DataAccessException("Unable to restore the value of data type " + dataType, e);
        }
    }
}

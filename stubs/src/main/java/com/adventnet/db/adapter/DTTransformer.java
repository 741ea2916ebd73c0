package com.adventnet.db.adapter;

// Stand-in for the maker's value transformer of a custom data type (stored form <-> application form).
public interface DTTransformer {
    Object transform(String tableName, String columnName, Object value, String dataType) throws Exception;

    Object unTransform(String tableName, String columnName, Object value, String dataType) throws Exception;
}

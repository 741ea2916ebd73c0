package com.adventnet.db.persistence.metadata;

import com.adventnet.db.adapter.DTAdapter;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the maker's definition of a user-defined data type: its name and its adapter for each database type.
public class DataTypeDefinition {
    private final String dataType;
    private final Map<String, DTAdapter> adapters = new HashMap<>();

    public DataTypeDefinition(String dataType) {
        this.dataType = dataType;
    }

    public String getDataType() {
        return dataType;
    }

    void addDTAdapter(String dbType, DTAdapter adapter) {
        adapters.put(dbType.toLowerCase(), adapter);
    }

    public DTAdapter getDTAdapter(String dbType) {
        DTAdapter a = dbType == null ? null : adapters.get(dbType.toLowerCase());
        if (a == null) {
            throw new IllegalArgumentException("Data type " + dataType + " has no adapter for database " + dbType);
        }
        return a;
    }
}

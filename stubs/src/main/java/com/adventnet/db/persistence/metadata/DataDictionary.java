package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the maker's module data dictionary: a named group of table definitions.
public class DataDictionary implements java.io.Serializable {
    private final String name;
    private final List<TableDefinition> tables = new ArrayList<>();

    public DataDictionary(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addTableDefinition(TableDefinition td) {
        td.setModuleName(name);
        tables.add(td);
    }

    public TableDefinition getTableDefinitionByName(String tableName) {
        for (TableDefinition td : tables) {
            if (td.getTableName().equalsIgnoreCase(tableName)) {
                return td;
            }
        }
        return null;
    }

    public List<TableDefinition> getTableDefinitions() {
        return tables;
    }
}

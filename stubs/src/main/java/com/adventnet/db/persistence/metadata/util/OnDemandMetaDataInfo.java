package com.adventnet.db.persistence.metadata.util;

import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for the maker's on-demand metadata store: its own data dictionaries and the table definitions added to it
// (apart from the process-wide registry of MetaDataUtil).
public class OnDemandMetaDataInfo extends LocalMetaDataInfo {
    private final Map<String, TableDefinition> tables = new ConcurrentHashMap<>();
    private final Map<String, DataDictionary> dictionaries = new ConcurrentHashMap<>();

    @Override
    protected TableDefinition lookupTable(String tableName) {
        return tableName == null ? null : tables.get(tableName.toLowerCase());
    }

    @Override
    protected Collection<TableDefinition> knownTables() {
        return new ArrayList<>(tables.values());
    }

    @Override
    protected void storeTable(TableDefinition td) {
        tables.put(td.getTableName().toLowerCase(), td);
    }

    @Override
    protected boolean dropTable(String tableName) {
        return tables.remove(tableName.toLowerCase()) != null;
    }

    @Override
    protected DataDictionary lookupDictionary(String moduleName) {
        return moduleName == null ? null : dictionaries.get(moduleName);
    }

    @Override
    protected void storeDictionary(DataDictionary dd) throws MetaDataException {
        if (dictionaries.putIfAbsent(dd.getName(), dd) != null) {
            throw new MetaDataException("Module " + dd.getName() + " is already registered");
        }
        for (TableDefinition td : dd.getTableDefinitions()) {
            storeTable(td);
        }
    }
}

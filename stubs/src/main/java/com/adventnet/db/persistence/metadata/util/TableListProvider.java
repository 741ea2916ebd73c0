package com.adventnet.db.persistence.metadata.util;

import com.adventnet.db.persistence.metadata.MetaDataException;

import java.util.Collection;

// Stand-in for the maker's hook naming the tables (by TableDetails id) to load together with a table; null: only it.
public interface TableListProvider {
    Collection<Long> getTablesToBeLoaded(String tableName) throws MetaDataException;
}

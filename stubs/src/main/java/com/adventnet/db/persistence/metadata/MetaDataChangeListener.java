package com.adventnet.db.persistence.metadata;

// Stand-in for the maker's listener of table definition changes.
public interface MetaDataChangeListener {
    void preMetaDataChange(MetaDataPreChangeEvent event);

    void metaDataChanged(MetaDataChangeEvent event);
}

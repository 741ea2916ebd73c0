package com.adventnet.db.persistence.metadata;

// Stand-in for the maker's notice sent before a table is created, altered or dropped.
public class MetaDataPreChangeEvent extends MetaDataChangeEvent {
    public MetaDataPreChangeEvent(int operationType, Object object) {
        super(operationType, object);
    }
}

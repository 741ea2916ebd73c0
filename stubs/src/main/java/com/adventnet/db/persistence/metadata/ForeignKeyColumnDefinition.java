package com.adventnet.db.persistence.metadata;

// Stand-in for the maker's foreign key column pair.
public class ForeignKeyColumnDefinition implements java.io.Serializable {
    private ColumnDefinition localColumnDefinition;
    private ColumnDefinition referencedColumnDefinition;

    public ColumnDefinition getLocalColumnDefinition() {
        return localColumnDefinition;
    }

    public void setLocalColumnDefinition(ColumnDefinition c) {
        localColumnDefinition = c;
    }

    public ColumnDefinition getReferencedColumnDefinition() {
        return referencedColumnDefinition;
    }

    public void setReferencedColumnDefinition(ColumnDefinition c) {
        referencedColumnDefinition = c;
    }
}

/*
 * Pairs one local column name with the ColumnDefinition it references. It has no setters, so both
 * values stay fixed after construction.
 */
package com.zoho.creator.cpa.ddl.impl;

import com.adventnet.db.persistence.metadata.ColumnDefinition;

public class IMForeignKeyColumn {
    private String localColumnName;
    private ColumnDefinition referencedColumnDefinition;

    public IMForeignKeyColumn(String localColumnName, ColumnDefinition referencedColumnDefinition) {
        this.localColumnName = localColumnName;
        this.referencedColumnDefinition = referencedColumnDefinition;
    }

    public String getLocalColumnName() {
        return localColumnName;
    }

    public ColumnDefinition getReferencedColumnDefinition() {
        return referencedColumnDefinition;
    }
}

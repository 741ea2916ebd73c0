/*
 * Represents a request to drop one storage table, holding its TableIdentifier and a query id. The
 * id is fetched from QueryIdGenerator when the object is created.
 */
package com.zoho.creator.cpa.ddl.impl;

import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.util.QueryIdGenerator;

public class DropStorageTable {

    private TableIdentifier tableIdentifier;
    private final Long queryId;

    public DropStorageTable(TableIdentifier tableIdentifier) {
        this.tableIdentifier = tableIdentifier;
        // Each new instance asks the generator again, so ids are per request, not per table.
        this.queryId = QueryIdGenerator.newQueryId();
    }

    public TableIdentifier getTableIdentifier() {
        return tableIdentifier;
    }

    public Long getQueryId() {return this.queryId;}

    public String toString() {
        return "DropStorageTable{tableIdentifier=" + this.tableIdentifier + "}";
    }

}

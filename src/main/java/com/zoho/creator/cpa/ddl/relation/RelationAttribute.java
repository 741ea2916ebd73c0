/*
 * Abstract base for relation attributes; it holds only the table the attribute belongs to, set
 * once in the constructor.
 */
package com.zoho.creator.cpa.ddl.relation;

import com.zoho.creator.cpa.ddl.table.TableIdentifier;

public abstract class RelationAttribute {

    private TableIdentifier tableIdentifier;

    public RelationAttribute(TableIdentifier tableIdentifier) {
        this.tableIdentifier = tableIdentifier;
    }

    public TableIdentifier getTableIdentifier() {
        return tableIdentifier;
    }
}

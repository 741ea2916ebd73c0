package com.zoho.creator.cpa.ddl.relation;

import com.zoho.creator.cpa.ddl.table.TableIdentifier;

/**
 * Relation attribute carrying a nullable flag for the table it orders.
 */
public class OrderAttribute extends RelationAttribute {

    private boolean nullable;

    public OrderAttribute(TableIdentifier orderFor, boolean nullable) {
        super(orderFor);
        this.nullable = nullable;
    }

    public boolean isNullable() {
        return nullable;
    }
}

/*
 * Relation attribute for ordering rows of the given table, with a flag for whether the order value
 * may be null.
 */
package com.zoho.creator.cpa.ddl.relation;

import com.zoho.creator.cpa.ddl.table.TableIdentifier;

public class OrderAttribute extends RelationAttribute {
	private boolean nullable;

	public OrderAttribute(TableIdentifier orderFor, boolean nullable) {
		super(orderFor);
		this.nullable = nullable;
	}

	public boolean isNullable() {
		return this.nullable;
	}

	@Override
	public String toString() {
		return "OrderAttribute{" +
			"nullable=" + nullable +
	    '}';
	}
}

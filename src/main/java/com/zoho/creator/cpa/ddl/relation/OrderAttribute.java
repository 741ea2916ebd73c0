/*
 * Marks a table's order column as nullable or not, built either from a plain flag or from an
 * operation type. getOperationType fills in a type for the flag-only form, so both constructors
 * yield a type and a nullability.
 */
package com.zoho.creator.cpa.ddl.relation;

import com.zoho.creator.cpa.ddl.table.TableIdentifier;

public class OrderAttribute extends RelationAttribute {
	private boolean nullable;
	private OperationType operationType;

	/**
	 * Leaves operationType null, which makes getOperationType derive the type from this flag.
	 */
	public OrderAttribute(TableIdentifier orderFor, boolean nullable) {
		super(orderFor);
		this.nullable = nullable;
	}

	/**
	 * Only NULLABLE leaves the order column nullable.
	 */
	public OrderAttribute(TableIdentifier orderFor, OperationType operationType) {
		super(orderFor);
		this.operationType = operationType;
		// Both NOT_NULL_UK and NOT_NULL_UK_WITH_INIT_POSITIONS give nullable false.
		this.nullable = operationType == OperationType.NULLABLE;
	}

	/**
	 * For an attribute built from the nullable flag, a non-nullable order is NOT_NULL_UK.
	 */
	public OperationType getOperationType() {
		if (this.operationType != null) {
			return this.operationType;
		}
		// For example, new OrderAttribute(t, false) reports NOT_NULL_UK, and new OrderAttribute(t,
		// true) reports NULLABLE.
		return this.nullable ? OperationType.NULLABLE : OperationType.NOT_NULL_UK;
	}

	public enum OperationType {
		NULLABLE,
		NOT_NULL_UK,
		NOT_NULL_UK_WITH_INIT_POSITIONS,
	}

	public boolean isNullable() {
		return this.nullable;
	}

	@Override
	public String toString() {
		// Prints only the nullable flag; the table and operation type are left out.
		return "OrderAttribute{" +
			"nullable=" + nullable +
	    '}';
	}
}

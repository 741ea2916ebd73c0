/*
 * Base for tables that hang off a parent table, holding the table's own identifier, the parent's
 * identifier and a query id drawn once at construction. The static factories return the approval,
 * approval history, payment history and array table subclasses. Each new instance gets its own
 * query id, even when it is built with the same identifiers as another.
 */
package com.zoho.creator.cpa.ddl.table;

import com.zoho.creator.cpa.ddl.impl.ApprovalHistoryTable;
import com.zoho.creator.cpa.ddl.impl.ApprovalTable;
import com.zoho.creator.cpa.ddl.impl.ArrayTable;
import com.zoho.creator.cpa.ddl.impl.PaymentHistoryTable;
import com.zoho.creator.cpa.ddl.util.QueryIdGenerator;

public abstract class SubTable
{
	private final TableIdentifier tableIdentifier;
	/**
	 * The table this one belongs to, kept alongside the table's own identifier.
	 */
	private final TableIdentifier parentTableIdentifier;
	private final Long queryId;
	
	public SubTable(TableIdentifier tableIdentifier, TableIdentifier parentTableIdentifier)
	{
		this.tableIdentifier = tableIdentifier;
		this.parentTableIdentifier = parentTableIdentifier;
		
		this.queryId = QueryIdGenerator.newQueryId();
	}
	
	public TableIdentifier getTableIdentifier()
	{
		return tableIdentifier;
	}
	
	public TableIdentifier getParentTableIdentifier()
	{
		return parentTableIdentifier;
	}
	
	public static SubTable getApprovalTable(TableIdentifier tableIdentifier, TableIdentifier parentTableIdentifier)
	{
		return new ApprovalTable(tableIdentifier, parentTableIdentifier);
	}
	
	public static SubTable getApprovalHistoryTable(TableIdentifier tableIdentifier, TableIdentifier parentTableIdentifier)
	{
		return new ApprovalHistoryTable(tableIdentifier, parentTableIdentifier);
	}
	
	public static SubTable getPaymentHistoryTable(TableIdentifier tableIdentifier, TableIdentifier parentTableIdentifier)
	{
		return new PaymentHistoryTable(tableIdentifier, parentTableIdentifier);
	}
	
	/**
	 * The array table also takes the data type of its values and the level at which they must be
	 * unique; the other subclasses take only the two identifiers.
	 */
	public static SubTable getArrayTable(TableIdentifier tableIdentifier, TableIdentifier parentTableIdentifier, ArrayTable.DataType dataType, ArrayTable.UniquenessLevel uniquenessLevel)
	{
		return new ArrayTable(tableIdentifier, parentTableIdentifier, dataType, uniquenessLevel);
	}
	
	public Long getQueryId()
	{
		return this.queryId;
	}
	
	@Override
	public String toString()
	{
		return "SubTable{" +
				"tableIdentifier=" + tableIdentifier +
				", parentTableIdentifier=" + parentTableIdentifier +
				'}';
	}
}

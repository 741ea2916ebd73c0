/*
 * Base for tables that belong to an account rather than a single form, holding the table's
 * identifier and a query id. The query id is taken from the query id generator once, when the
 * object is built. The two static factories return the name table and the address table
 * subclasses.
 */
package com.zoho.creator.cpa.ddl.table;

import com.zoho.creator.cpa.ddl.impl.AddressTable;
import com.zoho.creator.cpa.ddl.impl.NameTable;
import com.zoho.creator.cpa.ddl.util.QueryIdGenerator;

public abstract class AccountLevelTable
{
	private final TableIdentifier tableIdentifier;
	private final Long queryId;
	
	public AccountLevelTable(TableIdentifier tableIdentifier)
	{
		this.tableIdentifier = tableIdentifier;
		// Each new instance draws its own id, so two objects for the same identifier still have
		// different ids.
		this.queryId = QueryIdGenerator.newQueryId();
	}
	
	public TableIdentifier getTableIdentifier()
	{
		return tableIdentifier;
	}
	
	public static AccountLevelTable getNameTable(TableIdentifier tableIdentifier)
	{
		return new NameTable(tableIdentifier);
	}
	
	public static AccountLevelTable getAddressTable(TableIdentifier tableIdentifier)
	{
		return new AddressTable(tableIdentifier);
	}
	
	public Long getQueryId()
	{
		return queryId;
	}
	
	@Override
	public String toString()
	{
		return "AccountLevelTable{" +
				"tableIdentifier=" + tableIdentifier +
				'}';
	}
}

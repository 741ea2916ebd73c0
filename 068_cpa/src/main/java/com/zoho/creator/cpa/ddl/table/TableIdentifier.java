/*
 * Names a storage table together with its kind, built only through four static factories that each
 * fix one StorageTableType. Equality and hashing use just the table name, ignoring case, so a
 * standard and a custom identifier with the same name are equal.
 */
package com.zoho.creator.cpa.ddl.table;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class TableIdentifier
{
	private String storageTableName;
	private StorageTableType storageTableType;

	/**
	 * Private, so only the factories below can create instances.
	 */
	private TableIdentifier(String storageTableName, StorageTableType storageTableType)
	{
		this.storageTableName = storageTableName;
		this.storageTableType = storageTableType;
	}
	
	public String getStorageTableName()
	{
		return storageTableName;
	}

	public StorageTableType getStorageTableType()
	{
		return storageTableType;
	}

	public static TableIdentifier getStandardTableIdentifier(String name)
	{
		return new TableIdentifier(name, StorageTableType.STANDARD);
	}
	
	public static TableIdentifier getCustomTableIdentifier(String name)
	{
		return new TableIdentifier(name, StorageTableType.CUSTOM);
	}
		
	public static TableIdentifier getAccountLevelTableIdentifier(String name)
	{
		return new TableIdentifier(name, StorageTableType.ACCOUNT_LEVEL_TABLE);
	}
	
	public static TableIdentifier getSubTableIdentifier(String name)
	{
		return new TableIdentifier(name, StorageTableType.SUB_TABLE);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		TableIdentifier tableIdentifier = (TableIdentifier) obj;
		// The table type is not compared.
		return StringUtils.equalsIgnoreCase(tableIdentifier.getStorageTableName(), this.storageTableName);
	}
	
	@Override
	public int hashCode()
	{
		int hash = 0;
		if (storageTableName != null)
		{
			for (int i = 0; i < storageTableName.length(); i++)
			{
				// Folding each char upper then lower makes "Orders" and "ORDERS" hash alike,
				// matching equals.
				hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(storageTableName.charAt(i)));
			}
		}
		// Objects.hash on one value gives 31 plus that value, so a null name yields 31.
		return Objects.hash(hash);
	}
	
	@Override
	public String toString()
	{
		return "TableIdentifier{" +
				"storageTableName='" + storageTableName + '\'' +
				", storageTableType=" + storageTableType +
				'}';
	}
}

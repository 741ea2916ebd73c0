/*
 * Builds a table definition for an account-level table and chooses the column layout by the
 * table's runtime type. A name table gets prefix, first name, last name and suffix columns. An
 * address table gets two address lines, city, state, postal code, country, latitude and longitude.
 * Both layouts share the same scaffolding: the storage table name, the appcreatorgen module, a
 * BIGINT key column with a generated unique value, and a primary key over that column. Every data
 * column is a 255-length CHAR made by one helper.
 */
package com.zoho.creator.cpa.ddl.assist;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.zoho.creator.cpa.ddl.impl.AddressTable;
import com.zoho.creator.cpa.ddl.impl.NameTable;
import com.zoho.creator.cpa.ddl.table.AccountLevelTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.util.DDLUtil;
import com.zoho.creator.cpa.util.CPAUtil;

public class AccountLevelTableAssist {

	private AccountLevelTable accountLevelTable;
	
	public AccountLevelTableAssist(AccountLevelTable accountLevelTable) {
		this.accountLevelTable = accountLevelTable;
	}
	
	public TableDefinition getMickeyCreateTableDefinition() throws Exception {
		// The storage table name is the base for the key column, constraint and generator names
		// used below.
		String tableName = accountLevelTable.getTableIdentifier().getStorageTableName();
		
		if(accountLevelTable instanceof NameTable) {
			return getNameTableDefinition(tableName);
		} else if(accountLevelTable instanceof AddressTable) {
			return getAddressTableDefinition(tableName);
		}
		
		// Any other account-level table type yields null, so callers must check the result before
		// use.
		return null;
	}

	private TableDefinition getNameTableDefinition(String tableName) throws MetaDataException {
		TableDefinition tableDefinition = new TableDefinition();
		tableDefinition.setTableName(tableName);
		tableDefinition.setModuleName("appcreatorgen");
		
		// One name serves as both the key column name and the primary key constraint name, built
		// from the table name and the _PK suffix.
		String pkName = CPAUtil.concatenate(tableName, "_PK");
		
		ColumnDefinition pkColumnDefinition = new ColumnDefinition();
		pkColumnDefinition.setColumnName(pkName);
		pkColumnDefinition.setDataType("BIGINT");
		// Ties the key column to a unique value generator named from the table name with the _UG
		// suffix.
		UniqueValueGeneration uniqueValueGeneration = new UniqueValueGeneration();
		String uvgName = CPAUtil.concatenate(tableName, "_UG");
		uniqueValueGeneration.setGeneratorName(uvgName);
		pkColumnDefinition.setUniqueValueGeneration(uniqueValueGeneration);
		tableDefinition.addColumnDefinition(pkColumnDefinition);
		
		PrimaryKeyDefinition primaryKeyDefinition = new PrimaryKeyDefinition();
		primaryKeyDefinition.setName(pkName);
		primaryKeyDefinition.addColumnName(pkName);
		tableDefinition.setPrimaryKey(primaryKeyDefinition);
		
		tableDefinition.addColumnDefinition(getCharColumnDefinition("PREFIX"));
		tableDefinition.addColumnDefinition(getCharColumnDefinition("FIRST_NAME"));
		tableDefinition.addColumnDefinition(getCharColumnDefinition("LAST_NAME"));
		tableDefinition.addColumnDefinition(getCharColumnDefinition("SUFFIX"));
		
		return tableDefinition;
	}
	
	/**
	 * Uses the same key scaffolding as the name table, and only the data columns differ, so a
	 * change to the key layout must be made in both methods.
	 */
	private TableDefinition getAddressTableDefinition(String tableName) throws MetaDataException {
		TableDefinition tableDefinition = new TableDefinition();
		tableDefinition.setTableName(tableName);
		tableDefinition.setModuleName("appcreatorgen");
		
		String pkName = CPAUtil.concatenate(tableName, "_PK");
		
		ColumnDefinition pkColumnDefinition = new ColumnDefinition();
		pkColumnDefinition.setColumnName(pkName);
		pkColumnDefinition.setDataType("BIGINT");
		UniqueValueGeneration uniqueValueGeneration = new UniqueValueGeneration();
		String uvgName = CPAUtil.concatenate(tableName, "_UG");
		uniqueValueGeneration.setGeneratorName(uvgName);
		pkColumnDefinition.setUniqueValueGeneration(uniqueValueGeneration);
		tableDefinition.addColumnDefinition(pkColumnDefinition);
		
		PrimaryKeyDefinition primaryKeyDefinition = new PrimaryKeyDefinition();
		primaryKeyDefinition.setName(pkName);
		primaryKeyDefinition.addColumnName(pkName);
		tableDefinition.setPrimaryKey(primaryKeyDefinition);
		
		tableDefinition.addColumnDefinition(getCharColumnDefinition("ADDRESS_LINE_1"));
		tableDefinition.addColumnDefinition(getCharColumnDefinition("ADDRESS_LINE_2"));
		tableDefinition.addColumnDefinition(getCharColumnDefinition("DISTRICT_CITY"));
		tableDefinition.addColumnDefinition(getCharColumnDefinition("STATE_PROVINCE"));
		
		tableDefinition.addColumnDefinition(getCharColumnDefinition("POSTAL_CODE"));
		tableDefinition.addColumnDefinition(getCharColumnDefinition("COUNTRY"));
		// Latitude and longitude are kept as text in the same CHAR(255) form, and their names are
		// lowercase, unlike the other columns.
		tableDefinition.addColumnDefinition(getCharColumnDefinition("latitude"));
		tableDefinition.addColumnDefinition(getCharColumnDefinition("longitude"));
		
		return tableDefinition;
	}
	
	private ColumnDefinition getCharColumnDefinition(String columnName) throws MetaDataException {
		// Passes a length of 255 and the same remaining arguments to DDLUtil for every data column
		// of both layouts.
		return DDLUtil.getNewColumnDefinition(columnName, SColumn.Type.CHAR, 255, true, null);
	}
}

package com.zoho.creator.cpa.ddl.bean;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.table.SColumn;

import java.util.List;

/**
 * Database-backed checks used before a DDL change is applied. hasAnyNullValuesInColumn takes the
 * column name first and the table name second, the reverse of the other two methods. Swapping them
 * still compiles, since both are strings.
 */
public interface DDLDBValidatorBean {
			
	/**
	 * Checks if a unique key can be added on the given columns of the table.
	 * 
	 * @param tableName the table name (physical)
	 * @param resettedColumns the columns to check
	 * @return true if the unique key can be added.
	 * @throws DDLException if some error occurred during validation.
	 */
	public boolean canAddUniqueKey(String tableName, List<SColumn> resettedColumns) throws DDLException;

	/**
	 * Checks if the max length of the given columns can be modified.
	 * 
	 * @param tableName the table name (physical)
	 * @param resettedColumns the columns to check
	 * @return true if the max length of the given columns can be modified.
	 */
	public boolean canModifyMaxLength(String tableName, List<SColumn> resettedColumns) throws MetaDataException, StorageTableException;

	/**
	 * Checks if the given column contains at least one null value in the table.
	 * 
	 * @param resettedStCol the column name
	 * @param tableName the table name (physical)
	 * @return true if there are any value NULL present in the given column in the given table.
	 */
	public boolean hasAnyNullValuesInColumn(String resettedStCol, String tableName);
}

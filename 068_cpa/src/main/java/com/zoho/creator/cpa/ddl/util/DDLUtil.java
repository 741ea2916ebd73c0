/*
 * Static, stateless helpers for the DDL layer. They build sequence context keys for auto-number
 * fields, new table and column definitions under the generated-table module, and unique-value
 * generators named after a table. They also parse the form ID embedded in a storage table name and
 * take exclusive row locks on Form rows. No method depends on another's state; only the
 * column-definition overloads call each other.
 */
package com.zoho.creator.cpa.ddl.util;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.SelectStatement;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.LockType;
import com.zoho.commons.db.rdbms.options.QueryHint;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.util.CPAUtil;

import java.util.List;
import java.util.Objects;

public class DDLUtil {

	/**
	 * Plain string concatenation: ID 42 gives "ZC_SQGEN_42", and a null ID gives "ZC_SQGEN_null".
	 */
	public static String getAutoNumberContext(Long formComponentID) {
		return "ZC_SQGEN_"+formComponentID;
	}

	/**
	 * Sets the module name to DDLConstants.DB_USER_MODULE so every table built here belongs to
	 * that module.
	 */
	public static TableDefinition getNewTableDefinition(String name) {
		TableDefinition tableDefinition = new TableDefinition(false);
		tableDefinition.setModuleName(DDLConstants.DB_USER_MODULE);
		tableDefinition.setTableName(name);
		return tableDefinition;
	}

	/**
	 * Acquires an exclusive row lock on the Form table for each of the
	 * specified form IDs.
	 * 
	 * @param formIdList list of form IDs to lock
	 * @throws ZCLSQLException if a database error occurs
	 */
	public static void acquireLockOnFormRow(List<Long> formIdList) throws ZCLSQLException {
		// Runs one locking query per form ID, in list order, so rows are locked in the order the
		// caller supplies. An empty list runs no query, and a null list throws
		// NullPointerException.
		for(Long formId : formIdList){
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form"));
			selectQuery.addSelectColumn(Column.getColumn("Form", "FORM_ID"));
			selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form", "FORM_ID"), formId, 0));
			
			SelectQueryOptions selectQueryOptions = new SelectQueryOptions();
			// Reads from the master data source, since the row lock must be taken there.
			selectQueryOptions.setDataSource(DataSource._MASTER);
			selectQueryOptions.setLockType(LockType.EXCLUSIVE);
			selectQueryOptions.addQueryOptimizerHints(new QueryHint[] {QueryHint.getMaxExecutionTimeHint(100L)});
			// The result rows are never read; running the query is what takes the lock.
			// Try-with-resources closes the statement even if execution throws.
			try (SelectStatement selectStatement = CreatorDataAccess.getDBAccess().getSelectStatement(selectQuery, selectQueryOptions)){
				selectStatement.executeQuery();
			}
		}
	}

	public static ColumnDefinition getNewColumnDefinition(String name, SColumn.Type type, int maxLength, boolean notNull, Object defaultValue) throws MetaDataException {
		ColumnDefinition cd = new ColumnDefinition();
		cd.setColumnName(name);
		// The data type is the enum constant's name, so BIGINT is stored as "BIGINT".
		cd.setDataType(type.name());
		cd.setMaxLength(maxLength);
		cd.setNullable(notNull);
		cd.setDefaultValue(defaultValue);
		return cd;
	}

	public static ColumnDefinition getNewColumnDefinition(String name, SColumn.Type type, int maxLength, boolean notNull) throws MetaDataException {
		return getNewColumnDefinition(name, type, maxLength, notNull, null);
	}

	/**
	 * Picks the length from the type: BIGINT gives 19 and INTEGER gives 10, then it delegates to
	 * the five-argument overload. Any other type returns null instead of a definition, so callers
	 * must check the result.
	 */
	public static ColumnDefinition getNewColumnDefinition(String name, SColumn.Type type, boolean notNull, Object defaultValue) throws MetaDataException {
		int maxLength = 0;
		if (Objects.equals(type, SColumn.Type.BIGINT)) {
			maxLength = 19;
		} else if (Objects.equals(type, SColumn.Type.INTEGER)) {
			maxLength = 10;
		} else {
			return null;
		}
		return getNewColumnDefinition(name, type, maxLength, notNull, defaultValue);
	}

	/**
	 * The generator name is the table name followed by DDLConstants.UNDERSCORE_UG, joined by
	 * CPAUtil.concatenate.
	 */
	public static UniqueValueGeneration getUniqueValueGeneration(String tableName) {
		UniqueValueGeneration uvg = new UniqueValueGeneration();
		uvg.setGeneratorName(CPAUtil.concatenate(tableName, DDLConstants.UNDERSCORE_UG));
		return uvg;
	}
	
	/**
	 * Takes the second underscore-separated piece as the ID. "T_123" and "T_123_X" both give 123,
	 * and "_5" gives 5. "T" has no underscore and gives null. "T_" also gives null, because split
	 * drops trailing empty strings. "T_abc" throws StorageTableException with
	 * INVALID_TABLE_IDENTIFIER. A null name throws NullPointerException, which is not caught.
	 */
	public static Long parseFormIDFromTableName(String tableName) throws StorageTableException {
		try {
			String[] splits = tableName.split("_");
			if (splits.length == 1) {
				return null;
			} else {
				return Long.parseLong(splits[1]);
			}
		} catch (NumberFormatException e) {
			throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_TABLE_IDENTIFIER, tableName);
		}
	}
}

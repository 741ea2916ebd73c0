/*
 * Implements the validator bean by passing each call straight to the static method of the same
 * name in DatabaseValidator, with the arguments in the same order and the result or any exception
 * returned unchanged; the class holds no state of its own.
 */
package com.zoho.creator.cpa.ddl.bean;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.validator.dbmodel.DatabaseValidator;

import java.util.List;

public class DDLDBValidatorBeanImpl implements DDLDBValidatorBean {

	@Override
	public boolean canAddUniqueKey(String tableName, List<SColumn> resettedColumns) throws DDLException {
		return DatabaseValidator.canAddUniqueKey(tableName, resettedColumns);
	}

	@Override
	public boolean canModifyMaxLength(String tableName, List<SColumn> resettedColumns)
			throws MetaDataException, StorageTableException {
		return DatabaseValidator.canModifyMaxLength(tableName, resettedColumns);
	}

	@Override
	public boolean hasAnyNullValuesInColumn(String resettedStCol, String tableName) {
		// The column name comes before the table name here, matching the interface's parameter
		// order, and both are passed on as given.
		return DatabaseValidator.hasAnyNullValuesInColumn(resettedStCol, tableName);
	}
}

/*
 * Implements each check by calling the static DatabaseValidator method of the same name with the
 * arguments unchanged. The bean holds no state of its own.
 */
package com.zoho.creator.cpa.ddl.bean;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.validator.dbmodel.DatabaseValidator;

import java.util.List;

public class DDLDBValidatorBeanImpl implements DDLDBValidatorBean {

	@Override
	public boolean canAddUniqueKey(String tableMetaName, List<ColumnDefinition> columnDefList) throws DDLException {

		return DatabaseValidator.canAddUniqueKey(tableMetaName, columnDefList);
	}

	@Override
	public boolean canModifyMaxLength(String tableMetaName, List<SColumn> list) throws MetaDataException, DDLException {
		return DatabaseValidator.canModifyMaxLength(tableMetaName, list);
	}
	
	/**
	 * Here the second parameter is named tableName, but it fills the interface's tableMetaName
	 * slot. The column name comes first and the table name second, in the same order that
	 * DatabaseValidator receives them.
	 */
	@Override
	public boolean hasAnyNullValuesInColumn(String columnName, String tableName) throws DDLException {
		return DatabaseValidator.hasAnyNullValuesInColumn(columnName, tableName);
	}

}

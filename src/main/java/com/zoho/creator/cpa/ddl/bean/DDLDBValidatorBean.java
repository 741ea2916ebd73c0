/*
 * Declares database-backed checks made before DDL changes are applied: whether a unique key can be
 * added over given columns, whether column maximum lengths can be changed, and whether a column
 * holds null values.
 */
package com.zoho.creator.cpa.ddl.bean;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.table.SColumn;

import java.util.List;

public interface DDLDBValidatorBean {

	public boolean canAddUniqueKey(String tableMetaName, List<ColumnDefinition> columnDefList) throws DDLException ;

	public boolean canModifyMaxLength(String tableMetaName, List<SColumn> list) throws MetaDataException, DDLException ;

	public boolean hasAnyNullValuesInColumn(String columnName, String tableMetaName) throws DDLException;
}

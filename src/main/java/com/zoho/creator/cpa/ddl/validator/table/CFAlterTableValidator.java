/*
 * Checks the added columns of a CFAlterStorageTable against the physical table definition and form
 * metadata supplied by the caller. Each added column must pass SColumnValidator and must already
 * be listed among the physical table's columns, otherwise SCOLUMN_DOES_NOT_EXIST is thrown;
 * checking stops at the first failure.
 */
package com.zoho.creator.cpa.ddl.validator.table;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException.InternalErrorCode;
import com.zoho.creator.cpa.ddl.process.imobject.CFAlterStorageTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;

import java.util.List;

public class CFAlterTableValidator {
	private CFAlterStorageTable cfAlterStorageTable;
	private KCFormMeta kcFormMeta;

	/**
	 * Form metadata is taken from the caller rather than built from the table name, so it must
	 * describe the same table.
	 */
	public CFAlterTableValidator(CFAlterStorageTable cfAlterStorageTable, KCFormMeta kcFormMeta) {
		this.cfAlterStorageTable = cfAlterStorageTable;
        this.kcFormMeta = kcFormMeta;
	}

	public void validate() throws DDLException, MetaDataException {
		String tableName = cfAlterStorageTable.getTableIdentifier().getStorageTableName();
		TableDefinition physicalTableDefinition = MetaDataUtil
				.getTableDefinitionByName(tableName);
		List<String> inMemoryColumnNames = physicalTableDefinition.getColumnNames();
		for (SColumn addColumn : cfAlterStorageTable.getAddColumns()) {
			// Field metadata is looked up by column name; a missing field leaves the name to the
			// ColumnNameWithoutFormCompId rule.
			SColumnValidator.validate(addColumn, kcFormMeta.getFormFieldByColumnName(addColumn.getName()), tableName);
			if (!inMemoryColumnNames.contains(addColumn.getName())) {
				throw new StorageTableException(InternalErrorCode.SCOLUMN_DOES_NOT_EXIST,
						addColumn.getName(), tableName);
			}
		}
	}
}

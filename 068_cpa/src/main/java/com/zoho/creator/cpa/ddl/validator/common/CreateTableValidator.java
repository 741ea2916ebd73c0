/*
 * Validates a StorageTable that is about to be created. Its identifier must be a custom table, and
 * then each column, index and unique key is checked against the KCFormMeta loaded for the table's
 * storage name. validate fills the tableName and kcFormMeta fields that the index and unique-key
 * checks read, so those private methods work only after validate has set them.
 */
package com.zoho.creator.cpa.ddl.validator.common;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SIndexColumn;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;

public class CreateTableValidator {

	private final StorageTable storageTable;
	private KCFormMeta kcFormMeta;
	private String tableName;
	
	public CreateTableValidator(StorageTable storageTable) {
		this.storageTable = storageTable;
	}

	public void validate() throws Exception {
		TableIdentifierValidator.validateCustomTableIdentifier(storageTable.getTableIdentifier());
		this.tableName = storageTable.getTableIdentifier().getStorageTableName();
		this.kcFormMeta = new KCFormMeta(tableName);
		// Each column is paired with the form field found under its name, which may be null.
		// SColumnValidator decides what a missing field means.
		for (SColumn sColumn : storageTable.getColumns()) {
			SColumnValidator.validate(sColumn, kcFormMeta.getFormFieldByColumnName(sColumn.getName()), tableName);
		}
		
		validateIndexes();
		validateUniqueKeys();
	}

	private void validateIndexes() throws DDLException {
		// Every index needs a column count other than zero, and each of its columns must map to a
		// known form field.
		for (SIndex sIndex : storageTable.getIndexes()) {
			SIndexValidator.validateIndexColumnCount(tableName, sIndex.getName(), sIndex.getIndexColumnCount());
			for (SIndexColumn sIndexColumn : sIndex.getIndexColumns()) {
				SIndexValidator.validateIndexField(kcFormMeta, sIndexColumn);
			}
		}
	}

	private void validateUniqueKeys() throws DDLException {
		for (SUniqueKey sUniqueKey : storageTable.getUniqueKeys()) {
			SUniqueKeyValidator.validate(kcFormMeta, sUniqueKey);
		}
	}

	/**
	 * A static check that needs no validator instance. Besides the null check, it also requires
	 * the table identifier to be custom.
	 */
	public static void checkNotNull(StorageTable storageTable) throws DDLException {
		if (storageTable == null) {
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, "StorageTable");
		}
		TableIdentifierValidator.validateCustomTableIdentifier(storageTable.getTableIdentifier());
	}

}

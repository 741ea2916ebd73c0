/*
 * Validates a request to create a storage table. The table identifier must first pass the
 * custom-table check. Then every column, every index with each of its columns, and every unique
 * key is checked against form metadata loaded by storage table name. The table name and metadata
 * are set inside validate rather than in the constructor, so validateIndexes and
 * validateUniqueKeys depend on validate having assigned them first.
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
	/**
	 * This stays null until validate assigns it; the private helpers read it afterwards.
	 */
	private KCFormMeta kcFormMeta;
	private String tableName;
    
	public CreateTableValidator(StorageTable storageTable) {
		this.storageTable = storageTable;
	}

	public void validate() throws Exception {
		
		// The identifier is checked before its name is used to load metadata, so a bad identifier
		// never triggers a metadata load.
		TableIdentifierValidator.validateCustomTableIdentifier(storageTable.getTableIdentifier());
		
		this.tableName = storageTable.getTableIdentifier().getStorageTableName();
	    this.kcFormMeta = new KCFormMeta(this.tableName);
		for(SColumn column : storageTable.getColumns()){
			SColumnValidator.validate(column, this.kcFormMeta.getFormFieldByColumnName(column.getName()), tableName);
		}
		
		validateIndexes();
		//unique key
		validateUniqueKeys();
		
	}

	/***
	 * Validates the length of each index and each of its index columns.
	 * 
	 * @throws DDLException
	 */
	private void validateIndexes() throws DDLException {
		for(SIndex index : storageTable.getIndexes()){
			// The table name here comes from the identifier, while AlterTableValidator takes it
			// from the loaded metadata.
			SIndexValidator.validateIndexLength(this.tableName, index.getName(),index.getIndexColumnCount());

			for(SIndexColumn sIndexColumn : index.getIndexColumns()){
				SIndexValidator.validateIndexField(this.kcFormMeta,sIndexColumn);
			}
		}
		
	}

	private void validateUniqueKeys() throws DDLException {
		for(SUniqueKey sUniqueKey : storageTable.getUniqueKeys()){
			SUniqueKeyValidator.validate(this.kcFormMeta, sUniqueKey);
		}
	}

	/**
	 * This static guard runs the same identifier check that validate starts with, and it also
	 * rejects a null table with a runtime exception.
	 */
	public static void checkNotNull(StorageTable storageTable) throws DDLException {
		if(storageTable == null){
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, "StorageTable");
		}
		TableIdentifierValidator.validateCustomTableIdentifier(storageTable.getTableIdentifier());
	}

}

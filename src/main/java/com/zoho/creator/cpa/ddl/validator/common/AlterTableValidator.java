/*
 * Validates an alter-table request against the form metadata of the table it targets. Added and
 * modified columns are each checked against the form field that has the same column name. Each
 * added index is checked for length and then column by column, and each added unique key is
 * checked against the same metadata. The constructor loads that metadata from the storage table
 * name, so a failure while loading it surfaces at construction rather than in validate.
 * checkNotNull is a separate static guard on the public request type.
 */
package com.zoho.creator.cpa.ddl.validator.common;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.process.imobject.CNAlterStorageTable;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SIndexColumn;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;

public class AlterTableValidator {
	private final CNAlterStorageTable cnAlterStorageTable;
	private final KCFormMeta kcFormMeta;
	private final String tableName;
	
	public AlterTableValidator(CNAlterStorageTable cnAlterStorageTable) throws Exception {
		this.cnAlterStorageTable = cnAlterStorageTable;
		this.tableName = cnAlterStorageTable.getTableIdentifier().getStorageTableName();
		// Loaded once here and shared by every check in validate.
		this.kcFormMeta = new KCFormMeta(this.tableName);
	}
	
	public void validate() throws Exception {
		for (SColumn column : cnAlterStorageTable.getAddColumns()) {
				// The form field is found by the column's name, so a column is judged against
				// whatever field maps to that name in this table.
				SColumnValidator.validate(column, kcFormMeta.getFormFieldByColumnName(column.getName()), tableName);
		}
		for (SColumn column : cnAlterStorageTable.getModifyColumns()) {
				SColumnValidator.validate(column, kcFormMeta.getFormFieldByColumnName(column.getName()), tableName);
		}
		
		for (SIndex index : cnAlterStorageTable.getAddIndexes()) {
		    // The length check gets only the table name taken from the metadata, the index name
		    // and the column count; each index column is then checked on its own.
		    SIndexValidator.validateIndexLength(this.kcFormMeta.getTableName(), index.getName(), index.getIndexColumnCount());
		    for(SIndexColumn indexColumn :index.getIndexColumns()){
		        SIndexValidator.validateIndexField(this.kcFormMeta, indexColumn);
		    }
		}
		
		for(SUniqueKey uniqueKey : cnAlterStorageTable.getAddUniqueKeys()){
		    SUniqueKeyValidator.validate(this.kcFormMeta, uniqueKey);
		}
	}
	
	public static void checkNotNull(AlterStorageTable alterStorageTable) throws DDLException {
		if(alterStorageTable == null){
			throw new StorageTableException(StorageTableException.InternalErrorCode.NULL_IS_GIVEN, "AlterStorageTable");
		}
		TableIdentifierValidator.validateCustomTableIdentifier(alterStorageTable.getTableIdentifier());
	}

}

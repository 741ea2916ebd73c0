/*
 * Static checks for indexes. An index needs a non-null object and name, a column count other than
 * zero, and every indexed column must map to a form field of the table.
 */
package com.zoho.creator.cpa.ddl.validator.common;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SIndexColumn;
import com.zoho.creator.cpa.ddl.util.ColumnNameWithoutFormCompId;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormFieldMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;

public class SIndexValidator {

	public static void checkNotNull(SIndex sIndex) {
		if(sIndex == null) {
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, "SIndex");
		}
		checkNotNull(sIndex.getName());
	}

	public static void checkNotNull(String indexName) {
		if(indexName == null) {
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, "SIndex name");
		}
	}
	
	/**
	 * Only a count of exactly zero is rejected.
	 */
	public static void validateIndexColumnCount(String tableName, String indexName, int indexColumnCount)
			throws StorageTableException {
		if(indexColumnCount == 0) {
			throw new StorageTableException(StorageTableException.InternalErrorCode.MIN_ONE_COLUMN_REQUIRED_IN_INDEX, indexName, tableName);
		}
	}

	/**
	 * Unlike column validation, a column with no form field fails outright here. A field without a
	 * form component id passes only when ColumnNameWithoutFormCompId accepts its name, and a field
	 * with an id always passes.
	 */
	public static void validateIndexField(KCFormMeta kcFormMeta, SIndexColumn sIndexColumn) throws DDLException {
		String columnName = sIndexColumn.getColumnName();
		KCFormFieldMeta formFieldMeta = kcFormMeta.getFormFieldByColumnName(columnName); 
		if (formFieldMeta == null || 
			(formFieldMeta.getFormComponentId() == null && 
			 !ColumnNameWithoutFormCompId.isValid(columnName))) {
			throw new StorageTableException(StorageTableException.InternalErrorCode.CANNOT_ADD_KEY_CONSTRAINT, columnName);
		}
	}

}

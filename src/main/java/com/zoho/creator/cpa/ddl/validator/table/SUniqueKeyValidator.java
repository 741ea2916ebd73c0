/*
 * Checks unique key definitions for storage table DDL. The checkNotNull methods reject a missing
 * key or name with unchecked exceptions. The validate method enforces column count bounds and
 * requires each column to map to a form field or be a valid bare column name, throwing a checked
 * StorageTableException otherwise.
 */
package com.zoho.creator.cpa.ddl.validator.table;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.util.ColumnNameWithoutFormCompId;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormFieldMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.util.CPAConstants;

public class SUniqueKeyValidator {

	/**
	 * StorageTableRuntimeException must be unchecked, since this method declares no throws clause.
	 */
	public static void checkNotNull(SUniqueKey uniqueKey) {
		if(uniqueKey == null) {
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, "SUniqueKey");
		}
		if(uniqueKey.getName() == null) {
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, "SUniqueKey Name");
		}
	}

	public static void checkNotNull(String uniqueKeyName) {
		if(uniqueKeyName == null) {
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, "SUniqueKey name");
		}
	}

	/**
	 * Expects non-null uniqueKey and kcFormMeta, as neither is checked here; the count checks run
	 * first, so an empty key fails before any name lookup.
	 */
	public static void validate(SUniqueKey uniqueKey, KCFormMeta kcFormMeta) throws DDLException {
		int columnCount = uniqueKey.getColumnCount();

		if(columnCount == 0) {
			throw new StorageTableException(StorageTableException.InternalErrorCode.MIN_ONE_COLUMN_REQUIRED_IN_UNIQUE_KEY, uniqueKey.getName(), kcFormMeta.getTableName());
		}
		if(columnCount > CPAConstants.MAX_COLUMNS_IN_UK_CONSTRAINT) {
			throw new StorageTableException(StorageTableException.InternalErrorCode.MAX_COLUMNS_IN_UNIQUE_KEY_IS_EXCEEDED, uniqueKey.getName(), CPAConstants.MAX_COLUMNS_IN_UK_CONSTRAINT, columnCount);
		}
		for(String sColumnName : uniqueKey.getColumnNames()) {
			KCFormFieldMeta formField = kcFormMeta.getFormFieldByColumnName(sColumnName);

			// A column passes if either test holds, and the loop stops at the first name failing
			// both.
			if(formField == null && !ColumnNameWithoutFormCompId.isValid(sColumnName)) {
				throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_VALUE, "SColumn name", sColumnName);
			}
		}
	}
}

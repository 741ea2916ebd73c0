/*
 * Static checks for a single SColumn being created. The column needs a non-null name of at most 30
 * characters, a non-null type, and a default value whose Java class suits that type. When a form
 * field exists for the column it must also agree with it. Columns without a form field need a name
 * that ColumnNameWithoutFormCompId accepts; columns with one need a form component id, and
 * auto-number fields must be BIGINT.
 */
package com.zoho.creator.cpa.ddl.validator.common;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.util.ColumnNameWithoutFormCompId;
import com.zoho.creator.cpa.ddl.util.DDLConstants;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormFieldMeta;

import java.sql.Date;

public class SColumnValidator {

	public static void checkNotNull(SColumn sColumn) {
		if(sColumn == null) {
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, "SColumn");
		}
		checkNotNull(sColumn.getName());
	}

	public static void checkNotNull(String columnName) {
		if(columnName == null) {
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, "SColumn name");
		}
	}

	/**
	 * The steps run in order and stop at the first failure. The null type check must come before
	 * validateDefaultValue, whose switch would throw a NullPointerException on a null type. A
	 * 31-character name fails the length check, while a 30-character name passes.
	 */
	public static void validate(SColumn sColumn, KCFormFieldMeta kcFormFieldMeta, String tableName) throws DDLException {
		checkNotNull(sColumn);
		if(sColumn.getName().length() > 30) {
			throw new StorageTableException(StorageTableException.InternalErrorCode.COLUMN_NAME_EXCEEDS_MAX_LENGTH, sColumn.getName(),  30, tableName);
		}
		if(sColumn.getType() == null) {
			throw new StorageTableException(StorageTableException.InternalErrorCode.SCOLUMN_TYPE_IS_NULL, sColumn.getName(), tableName);
		}
		if(!validateDefaultValue(sColumn)) {
			throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_DEFAULT_VALUE_DATA_TYPE, sColumn.getName(), tableName);
		}
		// When no form field matches this name, the name must be one that is valid without a form
		// component id.
		if (kcFormFieldMeta == null) {
		    if (!ColumnNameWithoutFormCompId.isValid(sColumn.getName())) {
		    	throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_SCOLUMN_NAME, sColumn.getName(), tableName);
			}
		} else {
			if (kcFormFieldMeta.getFormComponentId() == null) {
			    throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_SCOLUMN_NAME, sColumn.getName(), tableName);
			}
			validateAutoNumberField(sColumn, kcFormFieldMeta, tableName);
		}
	}

	/**
	 * A null default always passes. Otherwise the default's class must match the type: an INTEGER
	 * column accepts 5 but rejects 5L, while BIGINT accepts both. DATE takes java.sql.Date or
	 * java.util.Date, and DATETIME takes only Long. ANNOTATION and the two searchable text types
	 * accept any default, and any type not listed returns false.
	 */
	private static boolean validateDefaultValue(SColumn sColumn) {
		if(sColumn.getDefaultValue() == null) {
			return true;
		}
		switch(sColumn.getType()) {
			case TINYINT :
			case INTEGER : return sColumn.getDefaultValue() instanceof Integer;
			case BOOLEAN : return sColumn.getDefaultValue() instanceof Boolean;
			case DOUBLE : return sColumn.getDefaultValue() instanceof Double;
			case BIGINT : return sColumn.getDefaultValue() instanceof Integer || sColumn.getDefaultValue() instanceof Long;
			case DATETIME : return sColumn.getDefaultValue() instanceof Long;
			case DATE : return sColumn.getDefaultValue() instanceof Date || sColumn.getDefaultValue() instanceof java.util.Date;
			case TIME :
			case CHAR : return sColumn.getDefaultValue() instanceof String;
			
			case ANNOTATION:
			case SEARCHABLE_CTEXT:
			case SEARCHABLE_CTEXT_OEK:
				return true;
		}
		return false;
	}
	
	/**
	 * Only fields whose component type equals the auto-number constant are checked; every other
	 * field passes.
	 */
	private static void validateAutoNumberField(SColumn sColumn, KCFormFieldMeta kcFormFieldMeta, String tableName) throws StorageTableException {
		if (kcFormFieldMeta.getComponentType() == DDLConstants.AUTO_NUMBER_FIELD_COMPONENT_TYPE) {
			if (sColumn.getType() != SColumn.Type.BIGINT) {
				throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_TYPE_FOR_AUTO_NUMBER_FIELD, 
						sColumn.getName(), sColumn.getType(), tableName);
			}
		}
	}

}

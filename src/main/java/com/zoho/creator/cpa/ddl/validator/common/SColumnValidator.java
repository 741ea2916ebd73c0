/*
 * Validates a storage column against its optional form field metadata. validate checks, in order,
 * the null fields, the name's form, a 30-character name limit, a non-null type, a default value
 * that matches the type, and the auto-number rules. The first failure throws. Null problems are
 * unchecked runtime exceptions; the other failures are checked StorageTableExceptions naming the
 * column and the form.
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

public class SColumnValidator 
{

	public static void checkNotNull(SColumn sColumn) 
	{
		if(sColumn == null)
		{
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN,"SColumn");
		}
		
		// Chains to the string check, so a null name fails here before any later code reads the
		// name.
		checkNotNull(sColumn.getName());
	}
	
	public static void checkNotNull(String colName) 
	{
		if(colName == null)
		{
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN,"SColumn name");
		}
	}

	public static void validate(SColumn sColumn,KCFormFieldMeta formFieldMeta,String formName) throws DDLException 
	{
		checkNotNull(sColumn);
		
		// Without form field metadata, the name itself must pass ColumnNameWithoutFormCompId. With
		// metadata, a form component id is required instead and the name is not pattern-checked.
		if(formFieldMeta == null)
		{
			if(! ColumnNameWithoutFormCompId.isValid(sColumn.getName()))
			{
				throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_SCOLUMN_NAME, sColumn.getName(),formName);	
			}
		}
		else if(formFieldMeta.getFormComponentId() == null)
		{
			throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_SCOLUMN_NAME, sColumn.getName(),formName);	
		}

		// A 30-character name passes; a 31-character name fails.
		if(sColumn.getName().length() > 30)
		{
			throw new StorageTableException(StorageTableException.InternalErrorCode.COLUMN_NAME_EXCEEDS_MAX_LENGTH,sColumn.getName(),30,formName);
		}
		
		if(sColumn.getType() == null)
		{
			throw new StorageTableException(StorageTableException.InternalErrorCode.SCOLUMN_TYPE_IS_NULL,sColumn.getName(),formName);
		}
		
		if(! validateDefaultValue(sColumn))
		{
			throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_DEFAULT_VALUE_DATA_TYPE,sColumn.getName(),formName);
		}
		validateAutoNumberField(sColumn, formFieldMeta, formName);
	}

	/**
	 * Returns true when there is no default. Otherwise the default's runtime class must fit the
	 * column type. For example, an INTEGER column accepts 5 but rejects 5L, while BIGINT accepts
	 * either.
	 */
	private static boolean validateDefaultValue(SColumn sColumn) 
	{		
		if(sColumn.getDefaultValue() == null)
		{
			return true;
		}
		
		switch(sColumn.getType())
		{
			case BOOLEAN : return sColumn.getDefaultValue() instanceof Boolean;
			case TINYINT : return sColumn.getDefaultValue() instanceof Integer;
			case INTEGER : return sColumn.getDefaultValue() instanceof Integer;
			case BIGINT	: return sColumn.getDefaultValue() instanceof Integer || sColumn.getDefaultValue() instanceof Long;
			case DOUBLE	: return sColumn.getDefaultValue() instanceof Double;
			case DATETIME : return sColumn.getDefaultValue() instanceof Long;
			// Accepts both the imported java.sql.Date and java.util.Date.
			case DATE : return sColumn.getDefaultValue() instanceof Date || sColumn.getDefaultValue() instanceof java.util.Date;
			// TIME falls through to CHAR, so a TIME default must be a String.
			case TIME : 
			case CHAR : return sColumn.getDefaultValue() instanceof String;
			// These three types accept any non-null default. Any type not listed reaches default
			// and fails.
			case ANNOTATION : 
			case SEARCHABLE_CTEXT :
			case SEARCHABLE_CTEXT_OEK : return true;
			default : return false;
		}
	}

	/**
	 * Applies only when the field's component type is the auto-number type. Then an auto-number
	 * setting must be present and the column must be BIGINT.
	 */
	private static void validateAutoNumberField(SColumn sColumn,KCFormFieldMeta kcField,String formName) throws StorageTableException
	{
		// columns without form field meta cannot be auto number fields
		if(kcField != null && kcField.getComponentType() == DDLConstants.AUTO_NUMBER_FIELD_COMPONENT_TYPE)
		{
			if(sColumn.getAutoNumber() == null)
			{
				throw new StorageTableException(StorageTableException.InternalErrorCode.INITIAL_VALUE_NOT_SET_FOR_AUTO_NUMBER_FIELD,sColumn.getName(),formName);
			}
			
			if(sColumn.getType() != SColumn.Type.BIGINT)
			{
				throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_TYPE_FOR_AUTO_NUMBER_FIELD,sColumn.getName(),sColumn.getType(),formName);
			}
		}
			
	}


}

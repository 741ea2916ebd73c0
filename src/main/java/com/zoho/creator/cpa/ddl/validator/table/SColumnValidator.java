package com.zoho.creator.cpa.ddl.validator.table;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException.InternalErrorCode;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.util.ColumnNameWithoutFormCompId;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormFieldMeta;

/**
 * Column definition validation to check for column name is valid.
 */
public class SColumnValidator 
{

    /**
     * Checks that the column and its name are not null.
     *
     * @param sColumn to be validated
     * @throws StorageTableRuntimeException if the column or its name is null
     */
    public static void checkNotNull(SColumn sColumn) 
    {
        if (sColumn == null) 
        {
            throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, "SColumn");
        }
        checkNotNull(sColumn.getName());
    }

    /**
     * Check whether column name is null or not. 
     *
     * @param columnName to be checked
     * @throws StorageTableRuntimeException if columnName is null
     */
    public static void checkNotNull(String columnName) 
    {
        if (columnName == null) 
        {
            throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN, "SColumn name");
        }
    }

    /**
     * Validates the column name against its form field, the name length and the column type.
     */
    public static void validate(SColumn sColumn,KCFormFieldMeta kcFormFieldMeta, String tableName) throws DDLException
    {
        // A null column or name throws the unchecked StorageTableRuntimeException rather than a
        // DDLException.
        checkNotNull(sColumn);
        // With no form field the name must pass ColumnNameWithoutFormCompId. A form field without
        // a component id is always rejected. A form field with an id is accepted.
        if(kcFormFieldMeta == null)
        {
            if(!ColumnNameWithoutFormCompId.isValid(sColumn.getName()))
            {
                throw new StorageTableException(InternalErrorCode.INVALID_VALUE,"SColumn name",sColumn.getName()+tableName);
            }
        }
        else if(kcFormFieldMeta.getFormComponentId() == null)
        {
            throw new StorageTableException(InternalErrorCode.INVALID_VALUE,"SColumn name",sColumn.getName()+tableName);
        }
        // Names of up to 30 characters pass, so a name of 31 characters fails.
        if(sColumn.getName().length()>30)
        {
            throw new StorageTableException(InternalErrorCode.COLUMN_NAME_EXCEEDS_MAX_LENGTH,sColumn.getName(),30 , tableName);
        }
        // The type is checked last, so a bad name is reported even when the type is also null.
        if (sColumn.getType() == null)
        {
            throw new StorageTableException(InternalErrorCode.NULL_IS_GIVEN, "SColumn Type"+tableName);
        }
    }

}

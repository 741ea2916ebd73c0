/*
 * Checks unique keys against form metadata. A key must name at least one column. Each of its
 * columns must either map to a form field or have a name accepted by ColumnNameWithoutFormCompId.
 * The null checks raise unchecked exceptions; validate raises checked StorageTableExceptions.
 */
package com.zoho.creator.cpa.ddl.validator.common;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.util.ColumnNameWithoutFormCompId;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormFieldMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;

public class SUniqueKeyValidator 
{

	public static void checkNotNull(SUniqueKey sUniqueKey) 
	{
		if(sUniqueKey == null)
		{
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN,"SUniqueKey");
		}
		
		if(sUniqueKey.getName() == null)
		{
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN,"SUniqueKey Name");
		}
	}
	
	public static void checkNotNull(String colName) 
	{
		if(colName == null)
		{
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN,"SUniqueKey name");
		}
	}

	public static void validate(KCFormMeta kcForm,SUniqueKey sUniqueKey) throws DDLException 
	{
		// validate does not null-check sUniqueKey itself, so it relies on a non-null key such as
		// checkNotNull guarantees.
		if(sUniqueKey.getColumnCount() == 0)
		{
			throw new StorageTableException(StorageTableException.InternalErrorCode.MIN_ONE_COLUMN_REQUIRED_IN_UNIQUE_KEY,sUniqueKey.getName(), kcForm.getTableName());
		}
		
		for(String sColumnName : sUniqueKey.getColumnNames())
		{
			KCFormFieldMeta formField = kcForm.getFormFieldByColumnName(sColumnName);
			
			// A column that matches a form field is accepted without checking its form component
			// id; only unmatched columns get the name-pattern test.
			if(formField == null)
			{
				if(!ColumnNameWithoutFormCompId.isValid(sColumnName))
				{
					throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_SCOLUMN_NAME,sColumnName, kcForm.getTableName());	
				}
			}
		}
	}

}

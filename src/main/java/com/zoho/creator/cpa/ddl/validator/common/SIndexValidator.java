/*
 * Checks storage indexes. The null checks on an index and its name raise unchecked exceptions. An
 * index must have at least one column. Each indexed column must map to a form field that has
 * either a form component id or a name accepted by ColumnNameWithoutFormCompId.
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

public class SIndexValidator 
{
	public static void checkNotNull(SIndex sIndex)
	{
		if(sIndex == null)
		{
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN,"SIndex");
		}
		
		checkNotNull(sIndex.getName());
	}
	
	public static void checkNotNull(String indexName)
	{
		if(indexName == null)
		{
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN,"SIndex name");
		}
	}
	
	
	public static void validateIndexLength(String formName, String indexName,int indexLength) throws StorageTableException
	{
		// Only zero is rejected, so a length of 1 passes.
		if(indexLength == 0)
		{
			throw new StorageTableException(StorageTableException.InternalErrorCode.MIN_ONE_COLUMN_REQUIRED_IN_INDEX,indexName,formName);
		}
	}
	
	public static void validateIndexField(KCFormMeta kcForm,SIndexColumn attr) throws DDLException
	{
		String columnName = attr.getColumnName();
		KCFormFieldMeta formField = kcForm.getFormFieldByColumnName(columnName);
		// A column absent from the form is rejected outright. SUniqueKeyValidator, by contrast,
		// accepts unmatched columns whose names pass ColumnNameWithoutFormCompId.
		if(formField == null || (formField.getFormComponentId() == null && !ColumnNameWithoutFormCompId.isValid(columnName)))
		{
			throw new StorageTableException(StorageTableException.InternalErrorCode.CANNOT_ADD_KEY_CONSTRAINT,columnName);
		}
	}

}

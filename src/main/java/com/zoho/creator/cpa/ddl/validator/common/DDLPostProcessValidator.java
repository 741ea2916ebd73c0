/*
 * Rejects a null DDLPostProcess with the checked StorageTableException and code NULL_IS_GIVEN, and
 * inspects nothing else.
 */
package com.zoho.creator.cpa.ddl.validator.common;

import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.manager.DDLPostProcess;

public class DDLPostProcessValidator 
{
	public static void checkNotNull(DDLPostProcess ddlPostProcess)throws StorageTableException
	{
		if(ddlPostProcess == null)
		{
			throw new StorageTableException(StorageTableException.InternalErrorCode.NULL_IS_GIVEN,"DDLPostProcess");
		}
		
	}
}

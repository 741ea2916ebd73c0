/*
 * Checks table identifiers before DDL work. validateNullCheck rejects a missing identifier, type
 * or name with an unchecked StorageTableRuntimeException. The two type checks run it first, then
 * throw the checked StorageTableException when the type differs from the one expected. Only the
 * custom check also requires a name prefix.
 */
package com.zoho.creator.cpa.ddl.validator.common;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableRuntimeException;
import com.zoho.creator.cpa.ddl.table.StorageTableType;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;

public class TableIdentifierValidator 
{
	public static void validateNullCheck(TableIdentifier tableIdentifier) 
	{
		if(tableIdentifier == null)
		{
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN,"TableIdentifier");
		}
		
		if(tableIdentifier.getStorageTableType() == null)
		{
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN,"StorageTableType");
		}
		
		if(tableIdentifier.getStorageTableName() == null)
		{
			throw new StorageTableRuntimeException(StorageTableRuntimeException.InternalErrorCode.NULL_IS_GIVEN,"StorageTableName");
		}
		
	}
	
	public static void validateCustomTableIdentifier(TableIdentifier tableIdentifier) throws DDLException
	{
		validateNullCheck(tableIdentifier);
		
		// Compared by identity with the enum constant; the message names the expected type, not
		// the one found.
		if(tableIdentifier.getStorageTableType() != StorageTableType.CUSTOM)
		{
			throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_TABLE_IDENTIFIER_TYPE,"StorageTableType.CUSTOM");
		}
		
		// The null check above guarantees a name here. A custom table named "t_orders" passes,
		// while "orders" fails with the whole identifier attached.
		if(!tableIdentifier.getStorageTableName().startsWith("t_"))
		{
			throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_TABLE_IDENTIFIER,tableIdentifier);
		}
	}
	
	public static void validateStandardTableIdentifier(TableIdentifier tableIdentifier) throws DDLException 
	{
		validateNullCheck(tableIdentifier);
		
		if(tableIdentifier.getStorageTableType() != StorageTableType.STANDARD)
		{
			throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_TABLE_IDENTIFIER_TYPE,"StorageTableType.STANDARD");
		}
	}

}

/*
 * Validates relation identifiers by subtype. A C2C identifier needs a rel-table name starting with
 * "rel_". A C2S identifier needs a valid custom table identifier and a column-or-rel-table name.
 * Any other subtype is rejected as an invalid instance. checkNotNull accepts both subtypes, while
 * checkC2CRelation accepts only C2C. Failures are StorageRelationExceptions, except those raised
 * by TableIdentifierValidator during the C2S table check.
 */
package com.zoho.creator.cpa.ddl.validator.common;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.C2SRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;

public class RelationIdentifierValidator 
{

	public static void checkNotNull(RelationIdentifier relationIdentifier) throws DDLException 
	{
		if(relationIdentifier == null)
		{
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN,"RelationIdentifier");
		}
		
		if(relationIdentifier instanceof C2CRelationIdentifier)
		{
			C2CRelationIdentifier c2cRelIdentifier = (C2CRelationIdentifier) relationIdentifier;
			
			// The null test must come first so that startsWith below cannot throw a
			// NullPointerException.
			if(c2cRelIdentifier.getRelTableName() == null)
			{
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN,"C2CRelationIdentifier rel_table name");
			}
			
			// "rel_orders" passes, while "orders" fails with the offending name reported.
			if(!c2cRelIdentifier.getRelTableName().startsWith("rel_"))
			{
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_VALUE,"rel_table name", c2cRelIdentifier.getRelTableName());
			}
		}
		else if(relationIdentifier instanceof C2SRelationIdentifier)
		{
			C2SRelationIdentifier c2sRelIdentifier = (C2SRelationIdentifier) relationIdentifier;
			
			// Requires the table identifier to be non-null, of type CUSTOM and prefixed "t_"
			// before the column-or-rel-table name is examined.
			TableIdentifierValidator.validateCustomTableIdentifier(c2sRelIdentifier.getCustomTableIdentifier());
			
			if(c2sRelIdentifier.getSColumnOrRelTableName() == null)
			{
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN,"C2CRelationIdentifier SColumnOrRelTableName");
			}
		}
		else
		{
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_INSTANCE,"RelationIdentifier",relationIdentifier);
		}
	}
	
	/**
	 * Applies the same C2C name rules as checkNotNull. A C2S identifier is refused here with
	 * CANNOT_ALTER_C2S_RELATION instead of being validated.
	 */
	public static void checkC2CRelation(RelationIdentifier relationIdentifier) throws DDLException 
	{
		if(relationIdentifier == null)
		{
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN,"RelationIdentifier");
		}
		
		if(relationIdentifier instanceof C2CRelationIdentifier)
		{
			C2CRelationIdentifier c2cRelIdentifier = (C2CRelationIdentifier) relationIdentifier;
			
			if(c2cRelIdentifier.getRelTableName() == null)
			{
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN,"C2CRelationIdentifier rel_table name");
			}
			
			if(!c2cRelIdentifier.getRelTableName().startsWith("rel_"))
			{
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_VALUE,"rel_table name", c2cRelIdentifier.getRelTableName());
			}
		}
		else if(relationIdentifier instanceof C2SRelationIdentifier)
		{
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.CANNOT_ALTER_C2S_RELATION,relationIdentifier);
		}
		else
		{
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_INSTANCE,"RelationIdentifier",relationIdentifier);
		}
	}
}

/*
 * Static shape checks for relation identifiers, each throwing StorageRelationException at the
 * first failure. checkNotNull accepts a well-formed C2C or C2S identifier and serves the create
 * validator. checkC2CRelation accepts only a well-formed C2C identifier and serves the alter
 * validator, refusing C2S as not alterable. Both reject a null identifier and any other subtype.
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
		if (relationIdentifier == null)
		{
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "RelationIdentifier");
		} 
		
		if(relationIdentifier instanceof C2CRelationIdentifier) 
		{
			C2CRelationIdentifier c2cRelationIdentifier = (C2CRelationIdentifier) relationIdentifier;
			
			if (c2cRelationIdentifier.getRelTableName() == null)
			{
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "C2CRelationIdentifier rel_table name");
			}
			else if(!c2cRelationIdentifier.getRelTableName().startsWith("rel_"))
			{
				// The prefix test is case sensitive: rel_12 passes, while REL_12 or relation_12
				// fail with INVALID_VALUE.
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_VALUE, "rel_table name", c2cRelationIdentifier.getRelTableName());
			}
		}		
		else if(relationIdentifier instanceof C2SRelationIdentifier)
		{
			C2SRelationIdentifier c2sRelationIdentifier = (C2SRelationIdentifier) relationIdentifier;
			// The custom table is checked before the name and type, so a bad table is reported
			// even when both of those are also null.
			TableIdentifierValidator.validateCustomTableIdentifier(c2sRelationIdentifier.getCustomTableIdentifier());
			if (c2sRelationIdentifier.getName() == null)
			{
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "C2CRelationIdentifier reltable name / column name");
			}
			if (c2sRelationIdentifier.getRelationType() == null)
			{
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "C2CRelationIdentifier relation type");
			}
		}
		else
		{
			// Reached by any RelationIdentifier subtype other than C2C and C2S.
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_INSTANCE, "RelationIdentifier", relationIdentifier);
		}
	}
	
	public static void checkC2CRelation(RelationIdentifier relationIdentifier) throws DDLException
	{
		if (relationIdentifier == null)
		{
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "RelationIdentifier");
		} 
		else if(relationIdentifier instanceof C2CRelationIdentifier) 
		{
			C2CRelationIdentifier c2cRelationIdentifier = (C2CRelationIdentifier) relationIdentifier;
			if (c2cRelationIdentifier.getRelTableName() == null)
			{
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "C2CRelationIdentifier rel_table name");
			}
			else if(!c2cRelationIdentifier.getRelTableName().startsWith("rel_"))
			{
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_VALUE, "rel_table name", c2cRelationIdentifier.getRelTableName());
			}
		}
		else if(relationIdentifier instanceof C2SRelationIdentifier)
		{
			// C2S identifiers are refused outright, before any of their fields are examined.
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.CANNOT_ALTER_C2S_RELATION, relationIdentifier);
		}
		else
		{
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_INSTANCE, "RelationIdentifier", relationIdentifier);
		}
	}
}

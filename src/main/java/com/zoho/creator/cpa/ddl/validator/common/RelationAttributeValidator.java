/*
 * Null-checks a relation attribute, and for an OrderAttribute also the table identifier it
 * carries, through the shared table identifier null check. Every failure here is unchecked.
 */
package com.zoho.creator.cpa.ddl.validator.common;

import com.zoho.creator.cpa.ddl.exception.StorageRelationRuntimeException;
import com.zoho.creator.cpa.ddl.relation.OrderAttribute;
import com.zoho.creator.cpa.ddl.relation.RelationAttribute;

public class RelationAttributeValidator 
{
	public static void checkNotNull(RelationAttribute relationAttribute)
	{
		if(relationAttribute == null)
		{
			throw new StorageRelationRuntimeException(StorageRelationRuntimeException.InternalErrorCode.NULL_IS_GIVEN,"RelationAttribute");
		}
		
		// Other attribute subtypes get only the null check above.
		if(relationAttribute instanceof OrderAttribute)
		{
			OrderAttribute orderAttr = (OrderAttribute) relationAttribute;
			TableIdentifierValidator.validateNullCheck(orderAttr.getTableIdentifier());
		}
	}
}

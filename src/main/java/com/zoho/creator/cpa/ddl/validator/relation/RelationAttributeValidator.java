/*
 * Runtime null check for a relation attribute: null throws a StorageRelationRuntimeException with
 * NULL_IS_GIVEN, and an OrderAttribute also has its table identifier null-checked.
 */
package com.zoho.creator.cpa.ddl.validator.relation;

import com.zoho.creator.cpa.ddl.exception.StorageRelationRuntimeException;
import com.zoho.creator.cpa.ddl.relation.OrderAttribute;
import com.zoho.creator.cpa.ddl.relation.RelationAttribute;
import com.zoho.creator.cpa.ddl.validator.table.TableIdentifierValidator;

public class RelationAttributeValidator {
	
	public static void checkNotNull(RelationAttribute relationAttribute){
        if(relationAttribute == null){
            throw new StorageRelationRuntimeException(StorageRelationRuntimeException.InternalErrorCode.NULL_IS_GIVEN, "RelationAttribute");
        }

        // Other attribute subtypes pass once they are non-null; for an OrderAttribute the check is
        // handed to TableIdentifierValidator.validateNullCheck.
        if(relationAttribute instanceof OrderAttribute){
            OrderAttribute orderAttribute = (OrderAttribute) relationAttribute;
            TableIdentifierValidator.validateNullCheck(orderAttribute.getTableIdentifier());
        }
    }

}

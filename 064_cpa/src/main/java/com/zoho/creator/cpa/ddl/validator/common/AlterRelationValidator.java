/*
 * Checks an alter request on a storage relation before it is applied. The add, modify and remove
 * attribute lists are validated in that order, and the first broken rule ends the run with a
 * StorageRelationException. Each list may hold at most two entries, and every entry must be an
 * OrderAttribute. Order attributes are refused when the relation identifier is C2S. Add and modify
 * differ only in which order operation types they accept. The static checkNotNull is a separate
 * entry point that also demands a C2C identifier.
 */
package com.zoho.creator.cpa.ddl.validator.common;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.C2SRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.OrderAttribute;
import com.zoho.creator.cpa.ddl.relation.RelationAttribute;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;

import java.util.List;

public class AlterRelationValidator 
{	
	private final AlterStorageRelation storageRelation;
	/**
	 * Cached from the relation at construction; the order-attribute checks consult this reference
	 * rather than asking the relation again.
	 */
	private final RelationIdentifier relationIdentifier;
	
	public AlterRelationValidator(AlterStorageRelation storageRelation)
	{
		// The constructor dereferences storageRelation without a null check, so a null argument
		// fails here; the explicit null and C2C checks live in the static checkNotNull.
		this.storageRelation = storageRelation;
		this.relationIdentifier = storageRelation.getRelationIdentifier();
	}

	public void validate() throws DDLException, MetaDataException
	{
		validateRelationAttributes();
	}
	

	private void validateRelationAttributes() throws DDLException 
	{
		// Add, modify and remove are checked in this order, so when the add list is oversized and
		// a modify entry is also bad, the add error is the one reported.
		validateAddAttributes();
		
		validateModifyAttributes();
		
		validateDeleteAttributes();
	}

	private void validateAddAttributes() throws DDLException
	{
		List<RelationAttribute> relationAttributes = storageRelation.getAddAttributes();
		
		/*
		 *  at maximum only two attributes will be allowed in ADD operation
		 */
		if (relationAttributes.size() > 2)
		{
			// The count is checked before any entry, so a list of three attributes is rejected
			// with count 3 even if every entry would pass on its own.
			throw new StorageRelationException(
					StorageRelationException.InternalErrorCode.INVALID_NUMBER_OF_ATTRIBUTES, 
					relationAttributes.size(), 
					"AddAttributes");
		}
		
		/*
		 * only orderAttributes are supported
		 */
		for (RelationAttribute attribute : relationAttributes)
		{
			// Entries are checked in list order; an empty list passes without any check.
			validateAddAttribute(attribute);
		}
	}

	private void validateAddAttribute(RelationAttribute relationAttribute) throws DDLException
	{
		// Only OrderAttribute instances, or subclasses of it, pass; anything else fails with
		// INVALID_INSTANCE carrying the offending attribute.
		if(relationAttribute instanceof OrderAttribute)
		{
			validateAddOrderAttribute((OrderAttribute) relationAttribute);
		}
		else
		{
			throw new StorageRelationException(
					StorageRelationException.InternalErrorCode.INVALID_INSTANCE,
					"RelationAttribute", 
					relationAttribute);
		}
	}

	private void validateAddOrderAttribute(OrderAttribute orderAttribute) throws DDLException 
	{
		// The shared relation-kind and table checks run first, so a C2S relation is reported
		// before the operation type is looked at.
		validateOrderAttribute(orderAttribute);

		/*
		 * operation type should be NULLABLE or NOT_NULL_UK_WITH_INIT_POSITIONS
		 */
		OrderAttribute.OperationType operationType = orderAttribute.getOperationType();
		// Example: NOT_NULL_UK is accepted on modify but refused here; a null type also fails,
		// since it equals neither constant.
		if (operationType != OrderAttribute.OperationType.NULLABLE && operationType != OrderAttribute.OperationType.NOT_NULL_UK_WITH_INIT_POSITIONS)
		{
			throw new StorageRelationException(
					StorageRelationException.InternalErrorCode.INVALID_ORDER_ATTRIBUTE_OPERATION_TYPE,
					orderAttribute.getOperationType(),
					storageRelation);
		}
	}
	
	private void validateModifyAttributes() throws DDLException 
	{
		List<RelationAttribute> relationAttributes = storageRelation.getModifyAttributes();

		/*
		 *  at maximum only two attributes will be allowed in MODIFY operation
		 */
		if (relationAttributes.size() > 2)
		{
			throw new StorageRelationException(
					StorageRelationException.InternalErrorCode.INVALID_NUMBER_OF_ATTRIBUTES,
					relationAttributes.size(),
					"ModifyAttributes");
		}
		
		for (RelationAttribute attribute : relationAttributes)
		{
			validateModifyAttribute(attribute);
		}
	}
	
	private void validateModifyAttribute(RelationAttribute relationAttribute) throws DDLException
	{
		if(relationAttribute instanceof OrderAttribute)
		{
			validateModifyOrderAttribute((OrderAttribute) relationAttribute);
		}
		else
		{
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_INSTANCE, "RelationAttribute", relationAttribute);
		}
	}

	private void validateModifyOrderAttribute(OrderAttribute orderAttribute) throws DDLException 
	{
		validateOrderAttribute(orderAttribute);

		/*
		 * operation type should be NOT_NULL_UK
		 */
		OrderAttribute.OperationType operationType = orderAttribute.getOperationType();
		// Only NOT_NULL_UK passes, so NULLABLE and NOT_NULL_UK_WITH_INIT_POSITIONS are refused
		// here even though both are valid on add; a null type is refused too.
		if (operationType != OrderAttribute.OperationType.NOT_NULL_UK)
		{
			throw new StorageRelationException(
					StorageRelationException.InternalErrorCode.INVALID_ORDER_ATTRIBUTE_OPERATION_TYPE,
					orderAttribute.getOperationType(),
					storageRelation);
		}
	}
	
	private void validateDeleteAttributes() throws DDLException
	{
		List<RelationAttribute> relationAttributes = storageRelation.getRemoveAttributes();
		/*
		 *  at maximum only two attributes will be allowed in DELETE operation
		 */
		if (relationAttributes.size() > 2)
		{
			throw new StorageRelationException(
					StorageRelationException.InternalErrorCode.INVALID_NUMBER_OF_ATTRIBUTES,
					relationAttributes.size(), 
					"RemoveAttributes");
		}
		
		for (RelationAttribute attribute : relationAttributes)
		{
			validateDeleteAttribute(attribute);
		}
	}
	
	private void validateDeleteAttribute(RelationAttribute relationAttribute) throws DDLException
	{
		if (relationAttribute instanceof OrderAttribute)
		{
			// Removal checks only the relation kind and the attribute's table; the operation type
			// is not examined.
			validateOrderAttribute((OrderAttribute) relationAttribute);
		}
		else
		{
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_INSTANCE, "RelationAttribute", relationAttribute);
		}
	}

	private void validateOrderAttribute(OrderAttribute orderAttribute) throws DDLException
	{
		/*
		 * only support for C2C relation
		 */
		if (relationIdentifier instanceof C2SRelationIdentifier)
		{
			throw new StorageRelationException(
					StorageRelationException.InternalErrorCode.UNSUPPORTED_RELATION_ATTRIBUTE,
					"OrderAttribute",
					"C2SRelationIdentifier",
					relationIdentifier);
		}
		
		// The attribute's own table must pass the custom-table check in TableIdentifierValidator.
		TableIdentifierValidator.validateCustomTableIdentifier(orderAttribute.getTableIdentifier());
	}
	
	
	/*
	 * ------------------------------- Validations ---------------------------------
	 */

	public static void checkNotNull(AlterStorageRelation storageRelation) throws DDLException
	{
		if(storageRelation == null)
		{
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "AlterStorageRelation");
		}
		// Besides the null check, the identifier must be a C2C relation whose rel_table name
		// starts with rel_; a C2S identifier is refused as not alterable.
		RelationIdentifierValidator.checkC2CRelation(storageRelation.getRelationIdentifier());
	}
}

/*
 * Checks a StorageRelation before it is created and throws at the first rule it breaks; other
 * failures come back wrapped in DDLException. The constructor rejects a null relation or relation
 * identifier and caches the identifier. validate() then checks the cardinality, the identifier,
 * the table identifiers and the attributes, in that order, and later checks rely on earlier ones.
 * C2C relations need two custom tables whose fields match the component ids encoded in the rel
 * table name. C2S relations need a custom table field that fits the relation's name, cardinality
 * and module, and at most one OrderAttribute and one JoinConstantAttribute are allowed.
 */
package com.zoho.creator.cpa.ddl.validator.common;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationRuntimeException;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.C2SRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.Cardinality;
import com.zoho.creator.cpa.ddl.relation.JoinConstantAttribute;
import com.zoho.creator.cpa.ddl.relation.OrderAttribute;
import com.zoho.creator.cpa.ddl.relation.RelationAttribute;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.util.StorageRelationUtil;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormFieldMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;

import java.util.Arrays;

public class CreateRelationValidator 
{
	/**
	 * Set once in the constructor after the null check, so the validation methods read the
	 * relation and its identifier without checking them for null again.
	 */
	private final StorageRelation storageRelation;
	private final RelationIdentifier relationIdentifier;
	
	/**
	 * Fails fast on a null relation or a null relation identifier, so no validator is built for
	 * such input.
	 */
	public CreateRelationValidator(StorageRelation storageRelation) throws DDLException
	{
		checkNotNull(storageRelation);
		this.storageRelation = storageRelation;
		this.relationIdentifier = storageRelation.getRelationIdentifier(); 
	}

	public void validate() throws DDLException 
	{
		checkNotNull(storageRelation);
		
		// Order matters: validateRelationIdentifier throws for an identifier that is neither C2C
		// nor C2S, and getTableIdentifiers requires two non-null entries. The cast in
		// validateJoinConstantAttribute and the index read in validateOrderAttribute depend on
		// both, because they run later.
		validateCardinality();
		
		validateRelationIdentifier();
		
		validateTableIdentifiers();
		
		validateRelationAttributes();
	}
	
	
	/*
	 * ---------------------------------- VALIDATIONS -------------------------------------
	 */

	private void validateRelationIdentifier() throws DDLException 
	{		
		// Stays null when the identifier is neither C2C nor C2S, so such identifiers also fail the
		// null check below.
		String errorValue = null;
		if (relationIdentifier instanceof C2CRelationIdentifier)
		{
			errorValue = ((C2CRelationIdentifier) relationIdentifier).getRelTableName();
		}
		else if (relationIdentifier instanceof C2SRelationIdentifier)
		{
			C2SRelationIdentifier identifier = (C2SRelationIdentifier) relationIdentifier;
			
			/*
			 * Only C2S relation between custom table and standard table is supported
			 */
			TableIdentifierValidator.validateCustomTableIdentifier(identifier.getCustomTableIdentifier());
			
			// A missing relation type is rejected here, before validateTableIdentifiers uses it to
			// choose between a component-id lookup and a column-name lookup.
			if (identifier.getRelationType() == null) 
			{
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "RelationType for C2SRelationIdentifier ");
			}
			errorValue = ((C2SRelationIdentifier) relationIdentifier).getName();
		}	
		
		// Catches a null rel table name, a null C2S name, or an identifier of neither kind.
		if (errorValue == null)
		{
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "rel_table name / ss column name");
		}
	}

	private void validateTableIdentifiers() throws DDLException 
	{
		try
		{
			// Throws unless exactly two non-null identifiers are given; in both branches index 0
			// is the base table and index 1 the table it relates to.
			TableIdentifier[] tableIdentifiers = getTableIdentifiers();
			
			if (relationIdentifier instanceof C2CRelationIdentifier)
			{
				C2CRelationIdentifier c2cRelationIdentifier = (C2CRelationIdentifier) relationIdentifier;

				/*
				 * Only C2C relation between custom table and custom table is supported
				 */
				TableIdentifierValidator.validateCustomTableIdentifier(tableIdentifiers[0]);
				TableIdentifierValidator.validateCustomTableIdentifier(tableIdentifiers[1]);
				
				String baseTableName = tableIdentifiers[0].getStorageTableName();
				String referenceTableName = tableIdentifiers[1].getStorageTableName();
				// The rel table name yields two component ids: compIds[0] must name a field of the
				// base table and compIds[1] a field of the reference table, otherwise the
				// identifiers and the rel table name disagree.
				Long[] compIds = StorageRelationUtil.getFormCompIdsFromRelTableName(c2cRelationIdentifier.getRelTableName());

				/*
				 * Table identifiers should be matching with the relation identifier
				 */
				KCFormMeta baseTableKCMeta = new KCFormMeta(baseTableName);
				KCFormMeta refTableKCMeta = new KCFormMeta(referenceTableName);

				if (baseTableKCMeta.getFormField(compIds[0]) == null || refTableKCMeta.getFormField(compIds[1]) == null)
				{
					throw new StorageRelationException(
							StorageRelationException.InternalErrorCode.TABLE_IDENTIFIERS_NOT_MATCHING_WITH_RELATION_IDENTIFIER, 
							Arrays.toString(tableIdentifiers), 
							c2cRelationIdentifier.getRelTableName());
				}
			}
			else if (relationIdentifier instanceof C2SRelationIdentifier)
			{
				C2SRelationIdentifier c2sRelationIdentifier = (C2SRelationIdentifier) relationIdentifier;

				/*
				 * Only C2S relation between custom table and standard table is supported
				 */
				TableIdentifierValidator.validateCustomTableIdentifier(tableIdentifiers[0]);
				TableIdentifierValidator.validateStandardTableIdentifier(tableIdentifiers[1]);

				String baseTableName = tableIdentifiers[0].getStorageTableName();
				String zcModuleName = tableIdentifiers[1].getStorageTableName();

				// Compares storage table names, not identifier objects, so the first table
				// identifier only has to name the same table as the relation's custom table.
				if (!c2sRelationIdentifier.getCustomTableIdentifier().getStorageTableName().equals(baseTableName))
				{
					throw new StorageRelationException(
							StorageRelationException.InternalErrorCode.TABLE_IDENTIFIERS_NOT_MATCHING_WITH_RELATION_IDENTIFIER, 
							tableIdentifiers[0], 
							c2sRelationIdentifier);
				}

				/*
				 * Table identifiers should be matching with the relation identifier
				 */
				KCFormMeta baseTableKCMeta = new KCFormMeta(baseTableName);

				KCFormFieldMeta baseFieldMeta = null;
				Long compId = null;
				// For MULTI_SELECT the name is a rel table name from which a component id is
				// parsed; a null id leaves baseFieldMeta null and ends in INVALID_VALUE below.
				// Other types treat the name as a column of the base table.
				if (c2sRelationIdentifier.getRelationType() == C2SRelationIdentifier.C2SRelationType.MULTI_SELECT)
				{
					compId = StorageRelationUtil.getFormCompIdFromRelTableName(c2sRelationIdentifier.getName());
					if (compId != null)
					{
						baseFieldMeta = baseTableKCMeta.getFormField(compId);
					}
				}
				else
				{
					baseFieldMeta = baseTableKCMeta.getFormFieldByColumnName(c2sRelationIdentifier.getName());
				}
				
				/*
				 * C2SRelationIdentifier rel_table name / column name should be valid
				 */
				if(baseFieldMeta == null)
				{
					throw new StorageRelationException(
							StorageRelationException.InternalErrorCode.INVALID_VALUE, 
							"rel_table name or column name ", 
							c2sRelationIdentifier.getName());
				}

				Cardinality cardinality = storageRelation.getCardinality();
				
				int userFieldDisplayType = baseFieldMeta.getUserFieldDisplayType();

				int linkFieldSelectType = baseFieldMeta.getLinkFieldSelectType();

				// link field select type 2: multi select link field
				if (baseFieldMeta.getLinkFieldSelectType() == 2)
				{
					throw new StorageRelationException(StorageRelationException.InternalErrorCode.UNSUPPORTED_FEATURE, "MS LINK Field");
				}

				// ONE_TO_MANY needs display type 100 or link select type 1, MANY_TO_MANY needs display type 101
				if (!(( Cardinality.ONE_TO_MANY == cardinality && ( userFieldDisplayType == 100 || linkFieldSelectType == 1 )) || (Cardinality.MANY_TO_MANY == cardinality && ( userFieldDisplayType == 101 ))))
				{
					// Reached, for example, with MANY_TO_MANY and display type 100, or with
					// ONE_TO_MANY, display type 101 and link select type 0. ONE_TO_MANY with link
					// select type 1 passes whatever the display type.
					throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_VALUE, " Cardinality for StorageRelation ", storageRelation.getCardinality());
				}

				/*
				 * second storage table Identifier should match with the field's zcModuleName 
				 */
				if (linkFieldSelectType == 1 || linkFieldSelectType == 2)
				{
					// The second identifier must name the module the link field points to; a field
					// whose module is A fails when the second identifier names B.
					if (!zcModuleName.equals(baseFieldMeta.getZcModuleName()))
					{
						throw new StorageRelationException(
								StorageRelationException.InternalErrorCode.INVALID_VALUE, 
								"ZCModule", 
								zcModuleName + " expected is " + baseFieldMeta.getZcModuleName());
					}
				}
			}
		}
		catch(DDLException | DDLRuntimeException de)
		{
			// Exceptions of the DDL types pass through unchanged, so their error codes reach the
			// caller.
			throw de;
		}
		catch(Exception e)
		{
			// Any other failure, such as one raised while loading KCFormMeta or parsing the rel
			// table name, is wrapped so callers receive it as a DDLException.
			throw new DDLException(e);
		}
	}
	
	private TableIdentifier[] getTableIdentifiers() throws StorageRelationException
	{ 
		TableIdentifier[] tableIdentifiers = storageRelation.getTableIdentifiers();
		if(tableIdentifiers == null)
		{
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "TableIdentifier array");
		}
		
		// Exactly two entries are needed, a base table and the table it relates to; three entries
		// fail here with the count 3.
		if(tableIdentifiers.length != 2)
		{
			throw new StorageRelationException(
					StorageRelationException.InternalErrorCode.INVALID_NUMBER_OF_TABLE_IDENTIFIERS, 
					tableIdentifiers.length, 
					relationIdentifier);
		}
		
		if(tableIdentifiers[0] == null || tableIdentifiers[1] == null)
		{
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "Both TableIdentifier");
		}
		
		return tableIdentifiers;
	}
	
	private void validateCardinality() throws DDLException 
	{
		Cardinality cardinality = storageRelation.getCardinality();
		if (cardinality == null)
		{
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "Cardinality");
		}

		/*
		 * For C2S relation, ONE_TO_ONE or MANY_TO_ONE cardinality won't be supported
		 */
		if (relationIdentifier instanceof C2SRelationIdentifier)
		{
			// The later check in validateTableIdentifiers accepts just ONE_TO_MANY and
			// MANY_TO_MANY, and these two cardinalities are turned away earlier here with their
			// own error code.
			if (cardinality == Cardinality.ONE_TO_ONE || cardinality == Cardinality.MANY_TO_ONE)
			{
				throw new StorageRelationException(
						StorageRelationException.InternalErrorCode.INVALID_CARDINALITY, 
						"C2SRelationIdentifier", 
						cardinality);
			}
		}
	}

	private void validateRelationAttributes() throws DDLException
	{
		RelationAttribute[] relationAttributes = storageRelation.getRelationAttributes();
		// A null or empty array means the relation has no attributes, and it passes.
		if (relationAttributes != null && relationAttributes.length > 0 )
		{
			/*
			 *  at maximum only two attributes will be allowed
			 */
			if (relationAttributes.length > 2)
			{
				throw new StorageRelationException(
						StorageRelationException.InternalErrorCode.RELATION_ATTRIBUTE_SIZE_EXCEEDED, 
						relationAttributes.length, 
						2, 
						relationIdentifier);
			}
			
			validateRelationAttributes(relationAttributes);
		}
	}
	
	private void validateRelationAttributes(RelationAttribute[] relationAttributes) throws DDLException
	{
		// Each attribute is validated before it is counted, so a per-attribute error is reported
		// ahead of a duplicate-kind error. For example, two OrderAttributes on a C2C relation both
		// pass validateOrderAttribute, the count reaches 2, and
		// MULTIPLE_RELATION_ATTRIBUTE_NOT_ALLOWED is thrown.
		int orderAttributes = 0;
		int joinConstantAttributes = 0;

		for (RelationAttribute relAttribute : relationAttributes)
		{
			if (relAttribute instanceof OrderAttribute)
			{
				validateOrderAttribute((OrderAttribute) relAttribute);
				orderAttributes++;
			}
			else if (relAttribute instanceof JoinConstantAttribute)
			{
				validateJoinConstantAttribute((JoinConstantAttribute) relAttribute);
				joinConstantAttributes++;
			}
			else
			{
				// Also reached for a null element, because instanceof is false for null.
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_INSTANCE, "RelationAttribute", relAttribute);
			}
		}

		if (orderAttributes > 1)
		{
			throw new StorageRelationException(
					StorageRelationException.InternalErrorCode.MULTIPLE_RELATION_ATTRIBUTE_NOT_ALLOWED, 
					"OrderAttribute", 
					relationIdentifier);
		}
		
		if (joinConstantAttributes > 1)
		{
			throw new StorageRelationException(
					StorageRelationException.InternalErrorCode.MULTIPLE_RELATION_ATTRIBUTE_NOT_ALLOWED, 
					"JoinConstantAttribute", 
					relationIdentifier);
		}
	}

	private void validateOrderAttribute(OrderAttribute orderAttribute) throws DDLException 
	{
		// Order attributes are accepted for C2C relations alone.
		if (relationIdentifier instanceof C2SRelationIdentifier) 
		{
			throw new StorageRelationException(
					StorageRelationException.InternalErrorCode.UNSUPPORTED_RELATION_ATTRIBUTE, 
					"OrderAttribute", 
					"C2SRelationIdentifier", 
					relationIdentifier);
		}

		TableIdentifierValidator.validateCustomTableIdentifier(orderAttribute.getTableIdentifier());

		//order attribute must belong to the base table
		TableIdentifier expectedBaseTableIdentifier = storageRelation.getTableIdentifiers()[0];
		// Index 0 is read without a null check because validateTableIdentifiers already required
		// two non-null entries. The comparison uses TableIdentifier.equals, so the attribute must
		// carry the base table's identifier.
		if (!expectedBaseTableIdentifier.equals(orderAttribute.getTableIdentifier()))
		{
			throw new StorageRelationException(
					StorageRelationException.InternalErrorCode.INVALID_ORDER_ATTRIBUTE_STORAGE_TABLE_NAME, 
					orderAttribute.getTableIdentifier().getStorageTableName(),
					expectedBaseTableIdentifier.getStorageTableName());
		}

		if (orderAttribute.getOperationType() == null) 
		{
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "OperationType for OrderAttribute");
		}

		// Any set operation type other than NOT_NULL_UK_WITH_INIT_POSITIONS is accepted.
		if (orderAttribute.getOperationType() == OrderAttribute.OperationType.NOT_NULL_UK_WITH_INIT_POSITIONS)
		{
			throw new StorageRelationException(
					StorageRelationException.InternalErrorCode.INVALID_ORDER_ATTRIBUTE_OPERATION_TYPE,
					orderAttribute.getOperationType(),
					storageRelation);
		}
	}
	
	private void validateJoinConstantAttribute(JoinConstantAttribute attribute) throws StorageRelationException 
	{
		if(relationIdentifier instanceof C2CRelationIdentifier)
		{
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.UNSUPPORTED_RELATION_ATTRIBUTE, "JoinConstantAttribute", "C2CRelationIdentifier", relationIdentifier);
		}
		
		// The cast holds because C2C was rejected just above and validateRelationIdentifier has
		// already thrown for any other kind of identifier.
		C2SRelationIdentifier identifier = (C2SRelationIdentifier) storageRelation.getRelationIdentifier();
		String relationName = identifier.getName();
		if (attribute.getTableIdentifier() == null)
		{
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "TableIdentifier for JoinConstantAttribute");
		}
		String tableName = attribute.getTableIdentifier().getStorageTableName();
		
		// Join constants need ONE_TO_MANY, so a MANY_TO_MANY C2S relation fails here.
		if(storageRelation.getCardinality() != Cardinality.ONE_TO_MANY)
		{
			throw new StorageRelationException(
					StorageRelationException.InternalErrorCode.INVALID_RELATION_FOR_JOIN_CONSTANT_ATTRIBUTE, 
					relationName, 
					storageRelation.getCardinality(), 
					tableName);
		}

		// A null list and an empty list are both treated as missing join constants.
		if(attribute.getJoinConstants() == null || attribute.getJoinConstants().isEmpty())
		{
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.JOIN_CONSTANT_IS_NULL, relationName, tableName);
		}
		
		C2SRelationIdentifier reference = (C2SRelationIdentifier) relationIdentifier;
		// The attribute must target the relation's own custom table, compared by identifier
		// equality rather than by storage table name.
		if(!reference.getCustomTableIdentifier().equals(attribute.getTableIdentifier()))
		{
			throw new StorageRelationException(
					StorageRelationException.InternalErrorCode.INVALID_JOIN_CONSTANT_ATTRIBUTE_STORAGE_TABLE_NAME,
					tableName,
					reference.getCustomTableIdentifier().getStorageTableName());
		}
	}

	
	/*
	 * ------------------------------- Validations ------------------------------------ 
	 */

	private static void checkNotNull(StorageRelation storageRelation) throws DDLException
	{
		if (storageRelation == null)
		{
			throw new StorageRelationRuntimeException(StorageRelationRuntimeException.InternalErrorCode.NULL_IS_GIVEN, "StorageRelation");
		}
		// The null check on the relation identifier is handed to RelationIdentifierValidator, so
		// both the constructor and validate() reject a relation that has none.
		RelationIdentifierValidator.checkNotNull(storageRelation.getRelationIdentifier());
	}
}

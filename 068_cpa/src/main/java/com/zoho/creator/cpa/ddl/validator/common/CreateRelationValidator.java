/*
 * Checks a StorageRelation before it is created and throws a StorageRelationException on the first
 * rule it breaks. The constructor and validate both require a non-null relation and relation
 * identifier. validate then runs the cardinality, relation-identifier naming, table-identifier and
 * relation-attribute checks in that fixed order. The identifier is read once into a field, and
 * every check branches on whether it is a C2CRelationIdentifier or a C2SRelationIdentifier. The
 * table checks load KCFormMeta for the named storage tables to confirm that the fields the
 * relation refers to exist there.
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

public class CreateRelationValidator {
	
	private final StorageRelation storageRelation;
	/**
	 * Captured at construction, so every check uses the identifier the relation had when the
	 * validator was built.
	 */
	private final RelationIdentifier relationIdentifier;
	
	public CreateRelationValidator(StorageRelation storageRelation) throws DDLException {
		checkNotNull(storageRelation);
		this.storageRelation = storageRelation;
		this.relationIdentifier = storageRelation.getRelationIdentifier();
	}
	
	/**
	 * The order matters. validateCardinality runs first, so the C2S table check never sees
	 * ONE_TO_ONE or MANY_TO_ONE. validateTableIdentifiers runs before validateRelationAttributes,
	 * so the order-attribute check can index the table-identifier array without checking its
	 * length or nulls again.
	 */
	public void validate() throws DDLException {
		checkNotNull(storageRelation);
		validateCardinality();
		validateRelationIdentifier();
		validateTableIdentifiers();
		validateRelationAttributes();
	}

	/**
	 * A relation table name must begin with "rel_": "rel_x" passes and "orders" fails. A C2C
	 * identifier always names one. A C2S identifier names one only for MANY_TO_MANY, because for
	 * ONE_TO_MANY the same getter holds a column name, which this method does not check. Any other
	 * identifier type leaves the name null and passes.
	 */
	private void validateRelationIdentifier() throws DDLException {
		String relTableName = null;
		if(relationIdentifier instanceof C2CRelationIdentifier) {
			relTableName = ((C2CRelationIdentifier)relationIdentifier).getRelTableName();
		} else if(relationIdentifier instanceof C2SRelationIdentifier) {
			if(Cardinality.MANY_TO_MANY == storageRelation.getCardinality()) {
				relTableName = ((C2SRelationIdentifier)relationIdentifier).getSColumnOrRelTableName();
			}
		}
		
		if(relTableName != null) {
			if(!relTableName.startsWith("rel_")) {
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_VALUE, "rel_table name", relTableName);
			}
		}
	}

	/**
	 * Confirms that the two table identifiers agree with the relation identifier. For C2C, both
	 * tables must be custom, and the two form component ids parsed from the relation table name
	 * must be fields of the base and referenced tables. For C2S, the first table must be custom
	 * and the second standard, the base table must be the identifier's custom table, and the named
	 * field must exist in it.
	 */
	private void validateTableIdentifiers() throws DDLException {
		try {
			TableIdentifier[] tableIdentifiers = getTableIdentifiers();
			if(relationIdentifier instanceof C2CRelationIdentifier) {
				C2CRelationIdentifier c2CRelationIdentifier = (C2CRelationIdentifier)relationIdentifier;
				
				TableIdentifierValidator.validateCustomTableIdentifier(tableIdentifiers[0]);
				TableIdentifierValidator.validateCustomTableIdentifier(tableIdentifiers[1]);
				
				String baseTableName = tableIdentifiers[0].getStorageTableName();
				String refTableName = tableIdentifiers[1].getStorageTableName();
				// The id at index 0 is looked up in the base table and the id at index 1 in the
				// referenced table, so their order must match the order of the table identifiers.
				Long[] formCompIds = StorageRelationUtil.getFormCompIdsFromRelTableName(c2CRelationIdentifier.getRelTableName());
				
				KCFormMeta baseTableKCMeta = new KCFormMeta(baseTableName);
				KCFormMeta refTableKCMeta = new KCFormMeta(refTableName);
				
				if((baseTableKCMeta.getFormField(formCompIds[0]) == null) ||
						(refTableKCMeta.getFormField(formCompIds[1]) == null)) {
					throw new StorageRelationException(StorageRelationException.InternalErrorCode.TABLE_IDENTIFIERS_NOT_MATCHING_WITH_RELATION_IDENTIFIER, 
							Arrays.toString(tableIdentifiers), c2CRelationIdentifier.getRelTableName());
				}
			} else if(relationIdentifier instanceof C2SRelationIdentifier) {
				C2SRelationIdentifier c2SRelationIdentifier = (C2SRelationIdentifier)relationIdentifier;

				TableIdentifierValidator.validateCustomTableIdentifier(tableIdentifiers[0]);
				TableIdentifierValidator.validateStandardTableIdentifier(tableIdentifiers[1]);
				
				String baseTableName = tableIdentifiers[0].getStorageTableName();
				tableIdentifiers[1].getStorageTableName();
				// Compared by storage table name only, not by equality of the whole identifier.
				if(!c2SRelationIdentifier.getCustomTableIdentifier().getStorageTableName().equals(baseTableName)) {
					throw new StorageRelationException(StorageRelationException.InternalErrorCode.TABLE_IDENTIFIERS_NOT_MATCHING_WITH_RELATION_IDENTIFIER, 
							tableIdentifiers[0], c2SRelationIdentifier);
				}
	
				KCFormMeta baseTableKCMeta = new KCFormMeta(baseTableName);
				KCFormFieldMeta baseFieldMeta = null;
				// For MANY_TO_MANY the identifier holds a relation table name, from which one form
				// component id is parsed. For ONE_TO_MANY it holds the base column name directly.
				// Any other cardinality leaves the field null, which fails just below.
				if(Cardinality.MANY_TO_MANY == storageRelation.getCardinality()) {
					Long formCompId = StorageRelationUtil.getFormCompIdFromRelTableName(c2SRelationIdentifier.getSColumnOrRelTableName());
					baseFieldMeta = baseTableKCMeta.getFormField(formCompId);
				} else if(Cardinality.ONE_TO_MANY == storageRelation.getCardinality()) {
					baseFieldMeta = baseTableKCMeta.getFormFieldByColumnName(c2SRelationIdentifier.getSColumnOrRelTableName());
				}
	
				if(baseFieldMeta == null) {
					throw new StorageRelationException(StorageRelationException.InternalErrorCode.TABLE_IDENTIFIERS_NOT_MATCHING_WITH_RELATION_IDENTIFIER, 
							tableIdentifiers[0], c2SRelationIdentifier.getSColumnOrRelTableName());
				}
	
				// A base field whose link select type is 2 is refused and reported as the
				// unsupported feature "MS LINK Field".
				if (baseFieldMeta.getLinkFieldSelectType() == 2) {
					throw new StorageRelationException(StorageRelationException.InternalErrorCode.UNSUPPORTED_FEATURE, "MS LINK Field");
				}
			}
		} catch(DDLException | DDLRuntimeException ddlException) {
			throw ddlException;
		} catch(Exception exception) {
			throw new DDLException(exception);
		}
	}

	/**
	 * Requires a non-null array of exactly two non-null identifiers, with the base table first and
	 * the referenced table second. A one-element array fails and reports its length of 1.
	 */
	private TableIdentifier[] getTableIdentifiers() throws StorageRelationException {
		TableIdentifier[] tableIdentifiers = storageRelation.getTableIdentifiers();
		if(tableIdentifiers == null) {
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "TableIdentifier array");
		}
		
		if(tableIdentifiers.length != 2) {
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_NUMBER_OF_TABLE_IDENTIFIERS, tableIdentifiers.length, relationIdentifier);
		}
		
		if(tableIdentifiers[0] == null || tableIdentifiers[1] == null) {
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "Both TableIdentifier");
		}
		return tableIdentifiers;
	}

	/**
	 * A null cardinality is rejected for every relation. C2S relations also refuse ONE_TO_ONE and
	 * MANY_TO_ONE, while C2C relations accept any non-null value.
	 */
	private void validateCardinality() throws DDLException {
		Cardinality cardinality = storageRelation.getCardinality();
		if(cardinality == null) {
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "Cardinality");
		}
		
		if(relationIdentifier instanceof C2SRelationIdentifier) {
			if(cardinality == Cardinality.ONE_TO_ONE || 
					cardinality == Cardinality.MANY_TO_ONE) {
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_CARDINALITY, "C2SRelationIdentifier", cardinality);
			}
		}
		
	}

	/**
	 * A null or empty array means the relation has no attributes, and it passes. More than one
	 * attribute fails, reporting the count against the limit of 1, so the loop only ever validates
	 * a single attribute.
	 */
	private void validateRelationAttributes() throws DDLException {
		RelationAttribute[] relationAttributes = storageRelation.getRelationAttributes();
		if(relationAttributes == null || relationAttributes.length <= 0) {
			return;
		}
		
		// Only a single relation attribute is supported
		if (relationAttributes.length != 1) {
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.RELATION_ATTRIBUTE_SIZE_EXCEEDED,
					relationAttributes.length, 1, relationIdentifier);
		}
			
		for(RelationAttribute relationAttribute : relationAttributes) {
			validateRelationAttribute(relationAttribute);
		}
		
	}

	/**
	 * Only OrderAttribute and JoinConstantAttribute are recognised. Any other subtype is rejected
	 * as an invalid instance, and so is null, because both instanceof tests are false for null.
	 */
	private void validateRelationAttribute(RelationAttribute relationAttribute) throws DDLException {
		if(relationAttribute instanceof OrderAttribute) {
			validateOrderAttribute((OrderAttribute)relationAttribute);
		} else if(relationAttribute instanceof JoinConstantAttribute){
			validateJoinConstantAttribute((JoinConstantAttribute)relationAttribute);
		} else {
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_INSTANCE, "RelationAttribute", relationAttribute);
		}
	}

	/**
	 * Order attributes are allowed only on C2C relations. The attribute must name a custom table
	 * equal to the base table, which is the first table identifier. Reading index 0 relies on
	 * validateTableIdentifiers having already checked the array.
	 */
	private void validateOrderAttribute(OrderAttribute orderAttribute) throws DDLException {
		if(relationIdentifier instanceof C2SRelationIdentifier) {
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.UNSUPPORTED_RELATION_ATTRIBUTE, "OrderAttribute",
					"C2SRelationIdentifier", relationIdentifier);
		}
		
		TableIdentifierValidator.validateCustomTableIdentifier(orderAttribute.getTableIdentifier());
		TableIdentifier baseTableIdentifier = storageRelation.getTableIdentifiers()[0];
		if(!baseTableIdentifier.equals(orderAttribute.getTableIdentifier())) {
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_ORDER_ATTRIBUTE_STORAGE_TABLE_NAME,
					orderAttribute.getTableIdentifier().getStorageTableName(),
					baseTableIdentifier.getStorageTableName());
		}
	}
	
	/**
	 * Join constant attributes are allowed only on C2S ONE_TO_MANY relations. They need a
	 * non-empty set of join constants and must name the identifier's custom table, compared with
	 * equals.
	 */
	private void validateJoinConstantAttribute(JoinConstantAttribute joinConstantAttribute) throws StorageRelationException {
		String baseTableName = joinConstantAttribute.getTableIdentifier().getStorageTableName();
		
		if(relationIdentifier instanceof C2CRelationIdentifier) {
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.UNSUPPORTED_RELATION_ATTRIBUTE,
					"JoinConstantAttribute", "C2CRelationIdentifier", relationIdentifier);
		}
		
		// Once C2C has been rejected, the identifier is treated as C2S. This name is used only in
		// the error messages below.
		String relationName = ((C2SRelationIdentifier)storageRelation.getRelationIdentifier()).getSColumnOrRelTableName();
		
		if(storageRelation.getCardinality() != Cardinality.ONE_TO_MANY) {
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_RELATION_FOR_JOIN_CONSTANT_ATTRIBUTE,
					relationName, 
					storageRelation.getCardinality(), baseTableName);
		}
		
		// A null collection and an empty one are rejected with the same error.
		if(joinConstantAttribute.getJoinConstants() == null || joinConstantAttribute.getJoinConstants().isEmpty()) {
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.JOIN_CONSTANT_IS_NULL,
					relationName, baseTableName);
		}
		
		C2SRelationIdentifier c2SRelationIdentifier = (C2SRelationIdentifier)relationIdentifier;
		if(!c2SRelationIdentifier.getCustomTableIdentifier().equals(joinConstantAttribute.getTableIdentifier())) {
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_JOIN_CONSTANT_ATTRIBUTE_STORAGE_TABLE_NAME,
					baseTableName, 
					c2SRelationIdentifier.getCustomTableIdentifier().getStorageTableName());
		}
	}

	/**
	 * Shared by the constructor and validate. It also hands the null check of the relation
	 * identifier to RelationIdentifierValidator.
	 */
	private static void checkNotNull(StorageRelation storageRelation) throws DDLException {
		if(storageRelation == null) {
			throw new StorageRelationRuntimeException(StorageRelationRuntimeException.InternalErrorCode.NULL_IS_GIVEN, "StorageRelation");
		}
		RelationIdentifierValidator.checkNotNull(storageRelation.getRelationIdentifier());
	}

}

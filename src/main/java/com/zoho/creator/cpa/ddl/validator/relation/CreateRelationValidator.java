/*
 * Validates a StorageRelation before the relation is created. validate works through its steps in
 * a fixed order. The relation identifier and cardinality are checked first, then the relation
 * table must not already exist. Next, exactly two table identifiers must match the relation
 * identifier's form fields, and last, any relation attribute must be a single order attribute on
 * the base table. Later steps rely on earlier ones; for example, the order-attribute check reads
 * tableIdentifiers[0], which the table-identifier step has already proved present and non-null.
 * Custom-to-custom and custom-to-standard identifiers take separate branches throughout.
 */
package com.zoho.creator.cpa.ddl.validator.relation;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationRuntimeException;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.C2SRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.Cardinality;
import com.zoho.creator.cpa.ddl.relation.OrderAttribute;
import com.zoho.creator.cpa.ddl.relation.RelationAttribute;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.util.DDLConstants;
import com.zoho.creator.cpa.ddl.util.StorageRelationUtil;
import com.zoho.creator.cpa.ddl.validator.table.TableIdentifierValidator;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormFieldMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;

import java.util.Arrays;

public class CreateRelationValidator {
	
	private StorageRelation storageRelation;
	/**
	 * Cached from storageRelation at construction; every branch between custom-to-custom and
	 * custom-to-standard reads this field.
	 */
	private RelationIdentifier relationIdentifier;
	
	public CreateRelationValidator(StorageRelation storageRelation) {
		this.storageRelation = storageRelation;
		this.relationIdentifier = storageRelation.getRelationIdentifier();
	}

	/**
	 * Cardinality is validated before the existence and field lookups because both branch on it.
	 * For custom-to-standard many-to-many it also ensures the name starts with "rel_" before
	 * getFormCompIdFromRelTableName strips that prefix.
	 */
	public void validate() throws DDLException {
		
		// Relation Identifier Null Check
		RelationIdentifierValidator.checkNotNull(this.relationIdentifier);
		
		// Cardinality Null Check
		validateCardinality(storageRelation.getCardinality());
		
		// Checking relation existence
		validateTableExistence(storageRelation.getCardinality());
		
		// Table identifiers validation
		validateTableIdentifiers(storageRelation.getTableIdentifiers());
		
		// Relation attributes validation
		validateRelationAttributes(storageRelation.getRelationAttributes());
	}
	
	/**
	 * The relation table must be new. For custom-to-standard, only many-to-many names a rel table;
	 * one-to-many uses a column name, so no table lookup is made. A MetaDataException from the
	 * lookup is wrapped in a DDLException.
	 */
	private void validateTableExistence(Cardinality cardinality) throws DDLException{
		try {
			if(relationIdentifier instanceof C2CRelationIdentifier){
				C2CRelationIdentifier c2CRelationIdentifier = (C2CRelationIdentifier) relationIdentifier;				
				String relTableName = c2CRelationIdentifier.getRelTableName();
				
				if (MetaDataUtil.getTableDefinitionByName(relTableName, false) != null) {
					throw new StorageRelationException(StorageRelationException.InternalErrorCode.RELATION_ALREADY_EXIST, relTableName);	
				}
			}
			else if(relationIdentifier instanceof C2SRelationIdentifier){
				C2SRelationIdentifier c2SRelationIdentifier = (C2SRelationIdentifier) relationIdentifier;
				String relTableName = c2SRelationIdentifier.getSColumnOrRelTableName();
	
				if (cardinality == Cardinality.MANY_TO_MANY){
					if (MetaDataUtil.getTableDefinitionByName(relTableName, false) != null) {
						throw new StorageRelationException(StorageRelationException.InternalErrorCode.RELATION_ALREADY_EXIST, relTableName);
					}
				}
			}
		} 
		catch (MetaDataException e) {
			throw new DDLException(e);
		}
	}
	
	/**
	 * Requires exactly two non-null identifiers, with index 0 as the base table, then checks them
	 * against the relation identifier by loading key-constraint form metadata for each storage
	 * table.
	 */
	private void validateTableIdentifiers(TableIdentifier[] tableIdentifiers) throws DDLException {
		try {
			if(tableIdentifiers == null){
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "TableIdentifier array");
			}
			
			if(tableIdentifiers.length != DDLConstants.NO_OF_TABLE_IDENTIFIERS_IN_RELATION ){
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_NUMBER_OF_TABLE_IDENTIFIERS, tableIdentifiers.length, relationIdentifier);
			}
			
			if(tableIdentifiers[0] == null || tableIdentifiers[1] == null){
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "Both TableIdentifier");
			}
		
			if(relationIdentifier instanceof C2CRelationIdentifier){
				C2CRelationIdentifier c2CRelationIdentifier = (C2CRelationIdentifier) relationIdentifier;
				
				//validate custom table identifier
				TableIdentifierValidator.validateCustomTableIdentifier(tableIdentifiers[0]);
				TableIdentifierValidator.validateCustomTableIdentifier(tableIdentifiers[1]);
				
				//verifying match between table identifiers and relation identifier
				String baseTableName = tableIdentifiers[0].getStorageTableName();
				String refTableName  = tableIdentifiers[1].getStorageTableName();
				// For "rel_101_202" this yields {101, 202}: the base table must have form field
				// 101 and the referenced table must have form field 202, otherwise the identifiers
				// do not match the relation.
				Long[] formCompIds = StorageRelationUtil.getFormCompIdsFromRelTableName(c2CRelationIdentifier.getRelTableName());

				KCFormMeta baseTableKCMeta = new KCFormMeta(baseTableName);
				KCFormMeta refTableKCMeta = new KCFormMeta(refTableName);

				if(baseTableKCMeta.getFormField(formCompIds[0]) == null || refTableKCMeta.getFormField(formCompIds[1]) == null){
					throw new StorageRelationException(StorageRelationException.InternalErrorCode.TABLE_IDENTIFIERS_NOT_MATCHING_WITH_RELATION_IDENTIFIER, Arrays.toString(tableIdentifiers), c2CRelationIdentifier.getRelTableName());
				}
			}
			else if(relationIdentifier instanceof C2SRelationIdentifier){
				C2SRelationIdentifier c2SRelationIdentifier = (C2SRelationIdentifier) relationIdentifier;

				//validate custom table identifier and standard table identifier
				TableIdentifierValidator.validateCustomTableIdentifier(tableIdentifiers[0]);
				// The first identifier must be a custom table and the second a standard one, which
				// matches the custom-to-standard shape.
				TableIdentifierValidator.validateStandardTableIdentifier(tableIdentifiers[1]);

				String baseTableName = tableIdentifiers[0].getStorageTableName();
				tableIdentifiers[1].getStorageTableName();

				// The custom table named inside the relation identifier must be the same storage
				// table as the base identifier, compared by storage table name.
				if(! c2SRelationIdentifier.getCustomTableIdentifier().getStorageTableName().equals(baseTableName)){
					throw new StorageRelationException(StorageRelationException.InternalErrorCode.TABLE_IDENTIFIERS_NOT_MATCHING_WITH_RELATION_IDENTIFIER, tableIdentifiers[0], c2SRelationIdentifier);
				}
				//verifying match between table identifiers and relation identifier
				KCFormMeta baseTableKCMeta = new KCFormMeta(baseTableName);
				KCFormFieldMeta baseFieldMeta = null;
				// Many-to-many reads the field id from the rel table name, so "rel_55" looks up
				// field 55; one-to-many treats the name as a column of the base table. Any other
				// cardinality leaves baseFieldMeta null and fails the check below.
				if(Cardinality.MANY_TO_MANY == storageRelation.getCardinality()){
					Long formCompId = StorageRelationUtil.getFormCompIdFromRelTableName(c2SRelationIdentifier.getSColumnOrRelTableName());
					baseFieldMeta = baseTableKCMeta.getFormField(formCompId);
				}
				else if(Cardinality.ONE_TO_MANY == storageRelation.getCardinality()){
					baseFieldMeta = baseTableKCMeta.getFormFieldByColumnName(c2SRelationIdentifier.getSColumnOrRelTableName());
				}

				if(baseFieldMeta == null ){
					throw new StorageRelationException(StorageRelationException.InternalErrorCode.TABLE_IDENTIFIERS_NOT_MATCHING_WITH_RELATION_IDENTIFIER, tableIdentifiers[0], c2SRelationIdentifier.getSColumnOrRelTableName());
				}

				// select type 2 is a multi-select link field
				if(baseFieldMeta.getLinkFieldSelectType() == 2){
					throw new StorageRelationException(StorageRelationException.InternalErrorCode.UNSUPPORTED_FEATURE,"MS LINK Field");
				}
			}
		}
		catch (DDLException de) {
			// DDLException and DDLRuntimeException are passed on unchanged and must stay ahead of
			// the Exception catch. Anything else, such as a failure while building KCFormMeta, is
			// wrapped in a DDLException.
			throw de;
		}
		catch (DDLRuntimeException ddle) {
			throw ddle;
		}
		catch (Exception e) {
			throw new DDLException(e);
		}
	}

	/**
	 * Besides the null check, custom-to-standard relations accept only one-to-many and
	 * many-to-many, and many-to-many needs a rel table name that starts with "rel_".
	 * Custom-to-custom accepts any non-null cardinality.
	 */
	private void validateCardinality(Cardinality cardinality) throws DDLException {

		if(cardinality == null){
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "Cardinality");
		}

		if(relationIdentifier instanceof C2SRelationIdentifier){
			if(cardinality == Cardinality.ONE_TO_ONE || cardinality == Cardinality.MANY_TO_ONE){
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_CARDINALITY, "C2SRelationIdentifier", cardinality);
			}
			else if (cardinality == Cardinality.MANY_TO_MANY){
				String relTableName = ((C2SRelationIdentifier)relationIdentifier).getSColumnOrRelTableName();
				if(! relTableName.startsWith("rel_")){
					throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_VALUE, "rel_table name", relTableName);
				}
			}
		}
	}

	/**
	 * A null array means there are no attributes, and it passes. A non-null array must hold
	 * exactly MAX_NO_OF_RELATION_ATTRIBUTE (1) entries, so an empty array and a two-element array
	 * both fail with RELATION_ATTRIBUTE_SIZE_EXCEEDED.
	 */
	private void validateRelationAttributes(RelationAttribute[] relationAttributes) throws DDLException {
		if(relationAttributes != null){
			if(relationAttributes.length != DDLConstants.MAX_NO_OF_RELATION_ATTRIBUTE){
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.RELATION_ATTRIBUTE_SIZE_EXCEEDED, relationAttributes.length, DDLConstants.MAX_NO_OF_RELATION_ATTRIBUTE , relationIdentifier);
			}

			for(RelationAttribute relationAttribute : relationAttributes){
				validateRelationAttribute(relationAttribute);
			}
		}
	}
	
	/**
	 * Only OrderAttribute is accepted; a null entry or any other subtype fails with
	 * INVALID_INSTANCE.
	 */
	private void validateRelationAttribute(RelationAttribute relationAttribute) throws DDLException {
		if(relationAttribute instanceof OrderAttribute){
			validateOrderAttribute((OrderAttribute) relationAttribute);
		}
		else {
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_INSTANCE, "RelationAttribute", relationAttribute);
		}
	}

	/**
	 * Order attributes are refused on custom-to-standard relations. Otherwise the attribute's
	 * table must be a valid custom table and must equal, by equals, the base table identifier at
	 * index 0.
	 */
	private void validateOrderAttribute(OrderAttribute orderAttribute) throws DDLException{
		if(relationIdentifier instanceof C2SRelationIdentifier){
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.UNSUPPORTED_RELATION_ATTRIBUTE, "OrderAttribute", "C2SRelationIdentifier", relationIdentifier);
		}
		//Table identifier is validated
		TableIdentifierValidator.validateCustomTableIdentifier(orderAttribute.getTableIdentifier());
		TableIdentifier baseTableIdentifier = this.storageRelation.getTableIdentifiers()[0];
		if(!baseTableIdentifier.equals(orderAttribute.getTableIdentifier())){
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_ORDER_ATTRIBUTE_STORAGE_TABLE_NAME, orderAttribute.getTableIdentifier().getStorageTableName());
		}
	}

	/**
	 * Unlike validate, this signals a null StorageRelation with the unchecked
	 * StorageRelationRuntimeException, then checks the relation identifier through
	 * RelationIdentifierValidator.checkNotNull; on null, the constructor would instead fail with a
	 * NullPointerException.
	 */
	public static void checkNotNull(StorageRelation storageRelation) throws DDLException {
		if(storageRelation == null){
			throw new StorageRelationRuntimeException(StorageRelationRuntimeException.InternalErrorCode.NULL_IS_GIVEN, "StorageRelation");
		}

		RelationIdentifierValidator.checkNotNull(storageRelation.getRelationIdentifier());
	}

}

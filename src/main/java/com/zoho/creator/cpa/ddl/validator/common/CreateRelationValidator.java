/*
 * Validates a StorageRelation before it is created by checking its cardinality, its relation
 * identifier, its two table identifiers and at most one relation attribute. The constructor
 * rejects a null relation and caches its identifier. validate() then runs four checks in a fixed
 * order, and each throws a StorageRelationException at the first rule broken. Most rules branch on
 * whether the identifier is a C2CRelationIdentifier or a C2SRelationIdentifier. Form metadata
 * loaded through KCFormMeta confirms that the component ids or the column named by the identifier
 * exist in the named tables.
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
	 * Cached from the relation at construction. Each check dispatches on its runtime type; an
	 * identifier of neither C2C nor C2S type skips the rel-table and table-name checks.
	 */
	private final RelationIdentifier relationIdentifier;
	
	/**
	 * checkNotNull runs before the fields are assigned, so a null relation fails before
	 * getRelationIdentifier is called on it.
	 */
	public CreateRelationValidator(StorageRelation storageRelation) throws DDLException {
		checkNotNull(storageRelation);
		this.storageRelation = storageRelation;
		this.relationIdentifier = storageRelation.getRelationIdentifier();
	}

    /**
     * Order matters: cardinality is checked first so later comparisons against MANY_TO_MANY or
     * ONE_TO_MANY see a non-null value, and table identifiers are checked before attributes so
     * validateOrderAttribute can index getTableIdentifiers()[0] without its own null or length
     * check.
     */
    public void validate() throws DDLException {
		checkNotNull(storageRelation);
		
		validateCardinality();
		validateRelationIdentifier();
		validateTableIdentifiers();
		validateRelationAttributes();
		
	}
	
    /**
     * rel_table name validation. for given relation identifier
     * 1. For C2C validate rel_table name is starts with rel_
     * 2. For C2S with many-to-many (cardinality) validate rel_table name starts with rel_
     * 
     * @throws DDLException
     */
    private void validateRelationIdentifier() throws DDLException {
      // Stays null for a C2S relation whose cardinality is not many-to-many, for example
      // one-to-many, where the identifier holds a column name rather than a rel table name, so the
      // prefix check below is skipped.
      String relTableName = null;
      if (this.relationIdentifier instanceof C2CRelationIdentifier) {
        C2CRelationIdentifier c2CRelationIdentifier = (C2CRelationIdentifier) this.relationIdentifier;
        relTableName = c2CRelationIdentifier.getRelTableName();
      } else if (this.relationIdentifier instanceof C2SRelationIdentifier && storageRelation.getCardinality() == Cardinality.MANY_TO_MANY) {
        C2SRelationIdentifier c2SRelationIdentifier = (C2SRelationIdentifier) this.relationIdentifier;
        relTableName = c2SRelationIdentifier.getSColumnOrRelTableName();
      }
      
      // A name like "rel_orders" passes, while "orders" throws INVALID_VALUE with the offending
      // name.
      if(relTableName != null ){
        if(relTableName.startsWith("rel_")){
          //valid
        } else {
          throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_VALUE, "rel_table name", relTableName);
        }
      }
      
    }

    private void validateTableIdentifiers() throws DDLException {
	  // DDL exceptions, checked or runtime, are rethrown unchanged; any other exception, such as
	  // one from the metadata lookups, is wrapped in a DDLException.
	  try{
		TableIdentifier[] tableIdentifiers = storageRelation.getTableIdentifiers();
		if(tableIdentifiers == null){
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "TableIdentifier array");
		}
		//1. number of table identifiers must be 2 (base and reference tables)
		if(tableIdentifiers.length != 2){
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_NUMBER_OF_TABLE_IDENTIFIERS, tableIdentifiers.length, relationIdentifier);
		}
		//2. base and reference tableIdentifiers should not be null
		if(tableIdentifiers[0] == null || tableIdentifiers[1] == null ){
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "Both TableIdentifier");
		}
		
		//3. C2C - validate table names or query and table names are must match
		if(this.relationIdentifier instanceof C2CRelationIdentifier){    // ###################### C2C ############
			C2CRelationIdentifier c2CRelationIdentifier = (C2CRelationIdentifier) this.relationIdentifier;
			
			TableIdentifierValidator.validateCustomTableIdentifier(tableIdentifiers[0]);
			TableIdentifierValidator.validateCustomTableIdentifier(tableIdentifiers[1]);
			
			String baseTableName = tableIdentifiers[0].getStorageTableName();
			String refTableName = tableIdentifiers[1].getStorageTableName();
			
			// The rel table name yields two form component ids: index 0 must be a field of the
			// base table and index 1 a field of the reference table, so the order of the
			// tableIdentifiers array is significant.
			Long[] formCompIds = StorageRelationUtil.getFormCompIdsFromRelTableName(c2CRelationIdentifier.getRelTableName());
			KCFormMeta baseTableKCMeta = new KCFormMeta(baseTableName);
			KCFormMeta refTableKCMeta = new KCFormMeta(refTableName);
			// A null field from either lookup means the table identifiers do not correspond to the
			// relation identifier.
			if(baseTableKCMeta.getFormField(formCompIds[0]) == null || refTableKCMeta.getFormField(formCompIds[1]) == null){
			  throw new StorageRelationException(StorageRelationException.InternalErrorCode.TABLE_IDENTIFIERS_NOT_MATCHING_WITH_RELATION_IDENTIFIER, Arrays.toString(tableIdentifiers), c2CRelationIdentifier.getRelTableName());
			}
	    } else if(this.relationIdentifier instanceof C2SRelationIdentifier){ // ################## C2S ##########
		
		    // 4. C2S - TableIdentifier-0 - must be CustomTableIdentifier and it is a base table name
		    // 5. C2S - TableIdentifier-1 - must be StandardTableIdentifier and it is a reference table name
	    	C2SRelationIdentifier c2SRelationIdentifier = (C2SRelationIdentifier) this.relationIdentifier;
	    	
	    	TableIdentifierValidator.validateCustomTableIdentifier(tableIdentifiers[0]);
	    	TableIdentifierValidator.validateStandardTableIdentifier(tableIdentifiers[1]);
	    	
	    	String baseTableName = tableIdentifiers[0].getStorageTableName();
	    	String refTableName = tableIdentifiers[1].getStorageTableName();
	    
	    	//assume C2SRelationIdentifier has CustomTableIdentifier
	    	if(!c2SRelationIdentifier.getCustomTableIdentifier().getStorageTableName().equals(baseTableName)){
	    	  throw new StorageRelationException(StorageRelationException.InternalErrorCode.TABLE_IDENTIFIERS_NOT_MATCHING_WITH_RELATION_IDENTIFIER, tableIdentifiers[0],c2SRelationIdentifier);
	       	}
	    
	    	KCFormMeta baseTableKCMeta = new KCFormMeta(baseTableName);
	    	KCFormFieldMeta baseFieldMeta = null;
	    	// For many-to-many the identifier's name is a rel table name from which one component
	    	// id is parsed; for one-to-many it is a column name looked up directly. Any other
	    	// cardinality leaves baseFieldMeta null, so the check below throws.
	    	if(Cardinality.MANY_TO_MANY == storageRelation.getCardinality()){
	    	  Long formCompId = StorageRelationUtil.getFormCompIdFromRelTableName(c2SRelationIdentifier.getSColumnOrRelTableName());
	    	  baseFieldMeta = baseTableKCMeta.getFormField(formCompId);
	    	} else if(Cardinality.ONE_TO_MANY == storageRelation.getCardinality()){
	    	  baseFieldMeta = baseTableKCMeta.getFormFieldByColumnName(c2SRelationIdentifier.getSColumnOrRelTableName());
	    	}
	    	if(baseFieldMeta == null){
	          throw new StorageRelationException(StorageRelationException.InternalErrorCode.TABLE_IDENTIFIERS_NOT_MATCHING_WITH_RELATION_IDENTIFIER, tableIdentifiers[0], c2SRelationIdentifier.getSColumnOrRelTableName());
	        }
	        //multi-select link fields (select type 2) are not supported
	        if(baseFieldMeta.getLinkFieldSelectType() == 2){
	          throw new StorageRelationException(StorageRelationException.InternalErrorCode.UNSUPPORTED_FEATURE, "MS LINK Field");
	        }
		
	    }
		
	  } catch(DDLException | DDLRuntimeException ddlException){
	    throw ddlException;
	  } catch(Exception exception){
		throw new DDLException(exception);
	  }
	}
	
	/**
	 * Runs first in validate(); a null cardinality is rejected here before any other check
	 * compares against it.
	 */
	private void validateCardinality() throws DDLException {
		Cardinality cardinality = storageRelation.getCardinality();
		if(cardinality == null){
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "Cardinality");
		}
		
		// C2S relations reject one-to-one and many-to-one; C2C relations accept any non-null
		// cardinality.
		if(this.relationIdentifier instanceof C2SRelationIdentifier ){
		    if(cardinality == Cardinality.ONE_TO_ONE || cardinality == Cardinality.MANY_TO_ONE){
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_CARDINALITY, "C2SRelationIdentifier", cardinality);
			}
		
		}
	}

	private void validateRelationAttributes() throws DDLException {
		RelationAttribute[] relationAttributes = storageRelation.getRelationAttributes();
		
		// A null or empty array is valid and exactly one attribute is allowed; for example, two
		// attributes throw RELATION_ATTRIBUTE_SIZE_EXCEEDED with 2, the limit 1 and the
		// identifier.
		if(relationAttributes == null || relationAttributes.length <= 0){
			//valid
		} else if (relationAttributes.length != 1){
			//invalid
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.RELATION_ATTRIBUTE_SIZE_EXCEEDED, relationAttributes.length, 1, this.relationIdentifier);
		} else {
			validateRelationAttribute(relationAttributes[0]);
		}
		
	}

	/**
	 * A null element fails both instanceof tests and therefore throws INVALID_INSTANCE like any
	 * unsupported subtype.
	 */
	private void validateRelationAttribute(RelationAttribute relationAttribute) throws DDLException {
		if(relationAttribute instanceof OrderAttribute){
			validateOrderAttribute((OrderAttribute)relationAttribute);
		} else if(relationAttribute instanceof JoinConstantAttribute){
			validateJoinConstantAttribute((JoinConstantAttribute)relationAttribute);
		} else {
	        throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_INSTANCE, "RelationAttribute", relationAttribute);
        }
		
	}

	/***
	 * OrderAttribute is supported with C2C Relation only
	 * @param orderAttribute
	 * @throws DDLException
	 */
	private void validateOrderAttribute(OrderAttribute orderAttribute) throws DDLException {
		if(this.relationIdentifier instanceof C2SRelationIdentifier){
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.UNSUPPORTED_RELATION_ATTRIBUTE, "OrderAttribute", "C2SRelationIdentifier", this.relationIdentifier);
		}
		
		// The attribute's table must be a custom table and must equal, by equals rather than by
		// name, table identifier 0, the base table already validated by validateTableIdentifiers.
		TableIdentifierValidator.validateCustomTableIdentifier(orderAttribute.getTableIdentifier());
		
		TableIdentifier baseTableIdentifier = storageRelation.getTableIdentifiers()[0];
		if(!baseTableIdentifier.equals(orderAttribute.getTableIdentifier())){
		  throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_ORDER_ATTRIBUTE_STORAGE_TABLE_NAME, orderAttribute.getTableIdentifier().getStorageTableName(), baseTableIdentifier.getStorageTableName());
		}
	}
	
	
	//JoinConstantAttribute is supported with one-to-many C2S relations only
	private void validateJoinConstantAttribute(JoinConstantAttribute joinConstantAttribute) throws StorageRelationException{
		if(this.relationIdentifier instanceof C2CRelationIdentifier){
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.UNSUPPORTED_RELATION_ATTRIBUTE, "JoinConstantAttribute", "C2CRelationIdentifier", this.relationIdentifier);
		}
		// The relation name is used only in the error messages below.
		String relationName = ((C2SRelationIdentifier)this.storageRelation.getRelationIdentifier()).getSColumnOrRelTableName();
		// The null check must precede reading the storage table name, which is used in the later
		// error messages.
		if(joinConstantAttribute.getTableIdentifier() == null){
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "TableIdentifier for JoinConstantAttribute");
		}
		String baseTableName =  joinConstantAttribute.getTableIdentifier().getStorageTableName();
		
		// Join constants require one-to-many, so a many-to-many C2S relation is rejected here even
		// though it passes validateCardinality.
		if(storageRelation.getCardinality() != Cardinality.ONE_TO_MANY){
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_RELATION_FOR_JOIN_CONSTANT_ATTRIBUTE, relationName, this.storageRelation.getCardinality(), baseTableName);
		}
		
		// A null or empty collection of join constants is rejected, naming the relation and the
		// base table in the error.
		if(joinConstantAttribute.getJoinConstants() == null || joinConstantAttribute.getJoinConstants().isEmpty()){
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.JOIN_CONSTANT_IS_NULL, relationName, baseTableName);
		}

		C2SRelationIdentifier c2SRelationIdentifier = (C2SRelationIdentifier)relationIdentifier;
		// The attribute's table must equal the identifier's custom table, compared with equals
		// rather than by storage table name as validateTableIdentifiers does.
		if(!c2SRelationIdentifier.getCustomTableIdentifier().equals(joinConstantAttribute.getTableIdentifier())){
			throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_JOIN_CONSTANT_ATTRIBUTE_STORAGE_TABLE_NAME, baseTableName, c2SRelationIdentifier.getCustomTableIdentifier().getStorageTableName());
		}
	}

	/**
	 * Shared by the constructor and validate(). A null relation raises the runtime exception
	 * variant, and only a non-null relation reaches the identifier check in
	 * RelationIdentifierValidator.
	 */
	private static void checkNotNull(StorageRelation storageRelation) throws DDLException {
		if(storageRelation == null){
			throw new StorageRelationRuntimeException(StorageRelationRuntimeException.InternalErrorCode.NULL_IS_GIVEN, "StorageRelation");
		}
		RelationIdentifierValidator.checkNotNull(storageRelation.getRelationIdentifier());
	}
	
}

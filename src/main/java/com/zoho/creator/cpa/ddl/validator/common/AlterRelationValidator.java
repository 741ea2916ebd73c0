/*
 * Checks an alter request on a storage relation before it is applied. validate first requires a
 * cardinality. It then allows at most one attribute in each of the add, modify and remove lists,
 * and each attribute must be an order attribute. Order attributes are refused on a C2S relation,
 * and otherwise their table identifier must pass the custom-table check. The static checkNotNull
 * is a separate guard on the request and its relation identifier. The constructor reads the
 * identifier from the request, so a null request throws NullPointerException there unless
 * checkNotNull has been called first.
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

public class AlterRelationValidator  {

    private final AlterStorageRelation storageRelation;
    private final RelationIdentifier relationIdentifier;
    
    public AlterRelationValidator(AlterStorageRelation alterStorageRelation){
        this.storageRelation = alterStorageRelation;
        // The identifier is read once here, and validateOrderAttribute tests this reference rather
        // than asking the request again.
        this.relationIdentifier = alterStorageRelation.getRelationIdentifier();
    }
    
    public void validate() throws DDLException, MetaDataException {
        // Cardinality is checked first, so a request that has both a null cardinality and too many
        // attributes reports the cardinality error.
        validateCardinality();
        validateRelationAttributes();
    }

    private void validateCardinality() throws DDLException {
        if(storageRelation.getCardinality() == null){
            throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "Cardinality");
        }
    }

    private void validateRelationAttributes() throws DDLException {
        // Add Rel Attr
        List<RelationAttribute> addAttributes = storageRelation.getAddAttributes();
        // The limit is one per list. An empty list passes and its loop does nothing, while two
        // entries fail with the count 2 and the list's name.
        if(addAttributes.size() > 1 ){
           throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_NUMBER_OF_ATTRIBUTES, addAttributes.size(), "AddAttributes");
        }
        
        for (RelationAttribute relationAttribute : addAttributes) {
            validateAttribute(relationAttribute);
        }
        
        // modify attr
        List<RelationAttribute> modifyAttributes = storageRelation.getModifyAttributes();
        if(modifyAttributes.size() > 1){
          throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_NUMBER_OF_ATTRIBUTES, modifyAttributes.size(), "ModifyAttributes");
        }
        for (RelationAttribute relationAttribute : modifyAttributes) {
            validateAttribute(relationAttribute);
        }
        
        // remove attr
        List<RelationAttribute> removeAttributes = storageRelation.getRemoveAttributes();
        if(removeAttributes.size() > 1){
            throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_NUMBER_OF_ATTRIBUTES, removeAttributes.size(), "RemoveAttributes");
          }
        for (RelationAttribute relationAttribute : removeAttributes) {
            validateAttribute(relationAttribute);
        }
    }

    private void validateAttribute(RelationAttribute relationAttribute) throws DDLException {
        // Order attributes are the only kind accepted here. Any other subclass, and null too
        // because instanceof is false for null, ends in INVALID_INSTANCE.
        if(relationAttribute instanceof OrderAttribute){
            validateOrderAttribute((OrderAttribute) relationAttribute);
        } else {
            throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_INSTANCE, "RelationAttribute", relationAttribute);
          }
    }
    
    private void validateOrderAttribute(OrderAttribute orderAttribute) throws DDLException {
        // A C2S relation is refused before the table is looked at, so its order attribute never
        // reaches the identifier check.
        if(relationIdentifier instanceof C2SRelationIdentifier){
            throw new StorageRelationException(StorageRelationException.InternalErrorCode.UNSUPPORTED_RELATION_ATTRIBUTE, "OrderAttribute", "C2SRelationIdentifier", relationIdentifier);
        }
        
        // Unlike CreateRelationValidator, the attribute's table is not compared with the
        // relation's base table; it only has to pass the custom-table check.
        TableIdentifierValidator.validateCustomTableIdentifier(orderAttribute.getTableIdentifier());
    }

    public static void checkNotNull(AlterStorageRelation alterStorageRelation) throws DDLException {
        if(alterStorageRelation == null){
            throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "AlterStorageRelation");
        }
        // After the null test, the identifier is passed to
        // RelationIdentifierValidator.checkC2CRelation.
        RelationIdentifierValidator.checkC2CRelation(alterStorageRelation.getRelationIdentifier());
    }
    
    
}

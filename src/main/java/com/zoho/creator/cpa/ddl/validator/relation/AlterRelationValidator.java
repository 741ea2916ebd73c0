/*
 * Checks an AlterStorageRelation before it is applied. validate runs three checks in order: the
 * rel table of a custom-to-custom relation must already exist, a cardinality must be given, and
 * each of the add, modify and remove attribute lists may hold at most one attribute. Each such
 * attribute must be an OrderAttribute, on a relation that is not custom-to-standard. The relation
 * identifier is cached at construction and read by the order-attribute check. The static
 * checkNotNull is a separate entry point that rejects a null request before a validator is built.
 */
package com.zoho.creator.cpa.ddl.validator.relation;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.C2SRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.Cardinality;
import com.zoho.creator.cpa.ddl.relation.OrderAttribute;
import com.zoho.creator.cpa.ddl.relation.RelationAttribute;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.validator.table.TableIdentifierValidator;

import java.util.List;

public class AlterRelationValidator {

    private AlterStorageRelation storageRelation;
    /**
     * Both fields are set once in the constructor; relationIdentifier is the one that
     * validateOrderAttribute tests for the custom-to-standard case.
     */
    private RelationIdentifier relationIdentifier;

    /**
     * Dereferences its argument, so a null request fails here with a NullPointerException rather
     * than with the coded error that checkNotNull gives.
     */
    public AlterRelationValidator(AlterStorageRelation alterStorageRelation) {
        storageRelation = alterStorageRelation;
        relationIdentifier = alterStorageRelation.getRelationIdentifier();
    }

    public void validate() throws DDLException, MetaDataException {
        // Checking relation existence
        validateTableExistence(storageRelation.getRelationIdentifier());

        // Cardinality null check
        validateCardinality(storageRelation.getRelationIdentifier(), storageRelation.getCardinality());

        // Relation attributes validation
        validateRelationAttributes(storageRelation.getRelationIdentifier(), storageRelation.getAddAttributes(), storageRelation.getModifyAttributes(), storageRelation.getRemoveAttributes());

    }

    /**
     * Only custom-to-custom identifiers are checked here; any other identifier type passes without
     * a metadata lookup.
     */
    private void validateTableExistence(RelationIdentifier relationIdentifier) throws MetaDataException, StorageRelationException{

        if(relationIdentifier instanceof C2CRelationIdentifier){
            C2CRelationIdentifier c2CRelationIdentifier = (C2CRelationIdentifier) relationIdentifier;
            String relTableName = c2CRelationIdentifier.getRelTableName();

            // A null table definition means there is no rel table by that name, so there is no
            // relation to alter.
            if (MetaDataUtil.getTableDefinitionByName(relTableName, false) == null) {
                throw new StorageRelationException(StorageRelationException.InternalErrorCode.RELATION_DOES_NOT_EXIST, relTableName);
            }
        }
    }

    /**
     * Only rejects a null cardinality; its value is not compared with the relation type here.
     */
    private void validateCardinality(RelationIdentifier relationIdentifier, Cardinality cardinality) throws DDLException {

        if(cardinality == null){
            throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "Cardinality");
        }
    }

    /**
     * Each list is read with size() straight away, so all three must be non-null. An empty list
     * passes, and two or more entries in any one list fail with INVALID_NUMBER_OF_ATTRIBUTES,
     * which names that list.
     */
    private void validateRelationAttributes(RelationIdentifier relationIdentifier, List<RelationAttribute> addAttributes, List<RelationAttribute> modifyAttributes, List<RelationAttribute> removeAttributes) throws DDLException{
        if(addAttributes.size() > 1){
            throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_NUMBER_OF_ATTRIBUTES, addAttributes.size(), "AddAttributes");
        }
        for(RelationAttribute relationAttribute : addAttributes){
            validateAttribute(relationAttribute);
        }

        if(modifyAttributes.size() > 1){
            throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_NUMBER_OF_ATTRIBUTES, modifyAttributes.size(), "ModifyAttributes");
        }
        for(RelationAttribute relationAttribute : modifyAttributes){
            validateAttribute(relationAttribute);
        }

        if(removeAttributes.size() > 1){
            throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_NUMBER_OF_ATTRIBUTES, removeAttributes.size(), "RemoveAttributes");
        }
        for(RelationAttribute relationAttribute : removeAttributes){
            validateAttribute(relationAttribute);
        }
    }

    /**
     * OrderAttribute is the only accepted kind. Any other subtype fails with INVALID_INSTANCE, and
     * so does null, since instanceof is false for it.
     */
    private void validateAttribute(RelationAttribute relationAttribute) throws DDLException {
        if(relationAttribute instanceof OrderAttribute){
            //Order Attribute need to be validated
            validateOrderAttribute((OrderAttribute) relationAttribute);
        }
        else{
            throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_INSTANCE, "RelationAttribute", relationAttribute);
        }
    }

    /**
     * Reads the cached relationIdentifier, not the attribute, to refuse order attributes on
     * custom-to-standard relations before it checks the attribute's own table identifier.
     */
    private void validateOrderAttribute(OrderAttribute orderAttribute) throws DDLException{
        if(relationIdentifier instanceof C2SRelationIdentifier){
            throw new StorageRelationException(StorageRelationException.InternalErrorCode.UNSUPPORTED_RELATION_ATTRIBUTE, "OrderAttribute", "C2SRelationIdentifier", relationIdentifier);
        }
        //Table identifier is validated
        TableIdentifierValidator.validateCustomTableIdentifier(orderAttribute.getTableIdentifier());
    }

    /**
     * Static pre-check that throws the checked StorageRelationException for a null request, then
     * passes its relation identifier to RelationIdentifierValidator.checkC2CRelation.
     */
    public static void checkNotNull(AlterStorageRelation alterStorageRelation) throws DDLException {
        if(alterStorageRelation == null){
            throw new StorageRelationException(StorageRelationException.InternalErrorCode.NULL_IS_GIVEN, "AlterStorageRelation");
        }

        RelationIdentifierValidator.checkC2CRelation(alterStorageRelation.getRelationIdentifier());
    }
}

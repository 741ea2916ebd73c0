/*
 * Builds an IMAlterRelTable that describes how a relation table's keys and position column must
 * change for an altered storage relation. The constructor takes the table name from the relation's
 * identifier. constructAlterRelTable then loads the table's current metadata, sets the primary key
 * and unique-column names from the cardinality, and compares the existing single-column unique
 * keys with those names. Last, it queues the position column additions, changes and removals. The
 * attribute helpers read relTableDefinition, so they only work once constructAlterRelTable has
 * loaded it.
 */
package com.zoho.creator.cpa.ddl.process;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.process.imobject.IMAlterRelTable;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.Cardinality;
import com.zoho.creator.cpa.ddl.relation.OrderAttribute;
import com.zoho.creator.cpa.ddl.relation.RelationAttribute;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;

import java.util.List;
import java.util.stream.Collectors;

public class AlterRelationProcessor
{
    private AlterStorageRelation storageRelation;
    private String relTableName;
    private IMAlterRelTable imRelTable;
    /**
     * Stays null until constructAlterRelTable loads it from metadata.
     */
    private TableDefinition relTableDefinition;
    public AlterRelationProcessor(AlterStorageRelation alterStorageRelation){
    
        this.storageRelation = alterStorageRelation;
        RelationIdentifier relationIdentifier = alterStorageRelation.getRelationIdentifier();
        // Any identifier other than C2CRelationIdentifier makes this cast throw
        // ClassCastException.
        C2CRelationIdentifier c2CRelationIdentifier  = (C2CRelationIdentifier)relationIdentifier ;
        this.relTableName = c2CRelationIdentifier.getRelTableName();
        this.imRelTable = new IMAlterRelTable(relTableName);
    }
    
    public IMAlterRelTable constructAlterRelTable() throws MetaDataException, DDLException {
    
        relTableDefinition = MetaDataUtil.getTableDefinitionByName(this.relTableName);
        imRelTable.setRelTableDefinition(relTableDefinition);
        // Only single-column unique keys are compared below; composite unique keys are not
        // touched.
        List<UniqueKeyDefinition> relTableMickeyUniqueKeys =relTableDefinition.getUniqueKeys().stream().filter(uk -> uk.getColumns().size() == 1).collect(Collectors.toList());
        // Assumes the table's first two columns are the base and reference key columns, in that
        // order.
        String baseColumnName =relTableDefinition.getColumnNames().get(0);
        String refColumnName =relTableDefinition.getColumnNames().get(1);
        setPKAndConstraints(storageRelation.getCardinality(),baseColumnName,refColumnName);
        
        // A unique key whose column is already wanted is removed from the wanted names, since it
        // exists; any other key is dropped. For example, with ONE_TO_ONE and reference column R,
        // an existing key on R stays, while a key on the base column is dropped.
        for(UniqueKeyDefinition uniqueKeyDefinition:relTableMickeyUniqueKeys) {
            if(imRelTable.getUkColumnNames().contains(uniqueKeyDefinition.getColumns().get(0))){
                imRelTable.getUkColumnNames().remove(uniqueKeyDefinition.getColumns().get(0));
            }else{
                // The POSITION column's unique key is kept even when the cardinality does not ask
                // for it.
                if(!uniqueKeyDefinition.getColumns().get(0).equals("POSITION")){
                    imRelTable.dropUniqueKey(uniqueKeyDefinition.getName());
                }
            }
        }
        // The existence checks in these helpers use the definition as loaded, not changes queued
        // by earlier steps, so an add and a remove in the same call are judged against the stored
        // table.
        addAttributes(storageRelation.getAddAttributes(), baseColumnName);
        modifyAttributes(storageRelation.getModifyAttributes(), baseColumnName);
        removeAttributes(storageRelation.getRemoveAttributes(), baseColumnName);
        return imRelTable;
    }
    
    private void setPKAndConstraints(Cardinality cardinality,String baseTablePkColumnName,String refTablePKColumnName){
    
        // ONE_TO_ONE keys on the base column and also needs the reference column to be unique;
        // ONE_TO_MANY keys on the base only, MANY_TO_ONE on the reference only, and MANY_TO_MANY
        // on both. Any other value sets no key.
        switch (cardinality){
        
            case ONE_TO_ONE:
            {
                imRelTable.setPrimaryKey(baseTablePkColumnName,null);
                imRelTable.addUkColumnName(refTablePKColumnName);
                break;
            }
            case ONE_TO_MANY:
            {
                imRelTable.setPrimaryKey(baseTablePkColumnName,null);
                break;
            }
            case MANY_TO_ONE:
            {
                imRelTable.setPrimaryKey(null,refTablePKColumnName);
                break;
            }
            case MANY_TO_MANY:
            {
                imRelTable.setPrimaryKey(baseTablePkColumnName,refTablePKColumnName);
                break;
            }
            default:
                break;
        }
    }
    
    private void addAttributes(List<RelationAttribute> relationAttributes,String baseColumnName) throws DDLException {
    
        // Only the first attribute is looked at, and only an OrderAttribute has any effect; an
        // empty list changes nothing.
        if(relationAttributes.size() >0 ){
            RelationAttribute relationAttribute = relationAttributes.get(0);
            if(relationAttribute instanceof OrderAttribute){
                // Adding fails if the table already has a POSITION column.
                if(relTableDefinition.getColumnDefinitionByName("POSITION") != null){
                    throw new StorageRelationException(StorageRelationException.InternalErrorCode.ATTRIBUTE_ALREADY_EXIST,new String[]{"OrderAttribute",relTableName});
                }
                OrderAttribute orderAttribute=(OrderAttribute)relationAttribute;
                imRelTable.setPositionColumn(baseColumnName,orderAttribute.isNullable());
            }
        }
    }
    private void modifyAttributes(List<RelationAttribute> relationAttributes,String baseColumnName) throws DDLException {
        
        if(relationAttributes.size() >0 ){
            RelationAttribute relationAttribute = relationAttributes.get(0);
            if(relationAttribute instanceof OrderAttribute){
                // Modifying needs an existing POSITION column, or it throws.
                if(relTableDefinition.getColumnDefinitionByName("POSITION") == null){
                    throw new StorageRelationException(StorageRelationException.InternalErrorCode.ATTRIBUTE_DOES_NOT_EXIST,new String[]{"OrderAttribute",relTableName});
                }
                OrderAttribute orderAttribute=(OrderAttribute)relationAttribute;
                imRelTable.modifyPositionColumn(baseColumnName,orderAttribute.isNullable());
            }
        }
    }
    private void removeAttributes(List<RelationAttribute> relationAttributes,String baseColumnName) throws DDLException {
    
        if(relationAttributes.size() >0 ){
            RelationAttribute relationAttribute = relationAttributes.get(0);
            if(relationAttribute instanceof OrderAttribute){
            
                // Removal likewise throws when no POSITION column exists.
                if(relTableDefinition.getColumnDefinitionByName("POSITION") == null){
                    throw new StorageRelationException(StorageRelationException.InternalErrorCode.ATTRIBUTE_DOES_NOT_EXIST,new String[]{"OrderAttribute",relTableName});
                }
                OrderAttribute orderAttribute=(OrderAttribute)relationAttribute;
                imRelTable.dropPositionColumn(baseColumnName, orderAttribute.isNullable());
            }
        }
    }
}

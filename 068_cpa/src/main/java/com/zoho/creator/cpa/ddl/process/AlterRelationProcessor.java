/*
 * Plans an alteration of the relation table named by the relation's C2CRelationIdentifier. It
 * reads that table's current definition and sets the primary key and single-column unique keys the
 * relation's cardinality calls for. It drops single-column unique keys that are not wanted and
 * records any change to the POSITION order column, all inside the IMAlterRelTable it returns. The
 * constructor only resolves the table name. constructAlterRelTable loads relTableDefinition before
 * calling the attribute helpers, which read it.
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

@Deprecated
public class AlterRelationProcessor {
    private AlterStorageRelation storageRelation;
    private String relTableName;
    private IMAlterRelTable imRelTable;
    private TableDefinition relTableDefinition;

    /**
     * The identifier is cast to C2CRelationIdentifier, so any other RelationIdentifier type fails
     * here with a ClassCastException. No metadata is read yet.
     */
    public AlterRelationProcessor(AlterStorageRelation alterStorageRelation){
        this.storageRelation = alterStorageRelation;

        RelationIdentifier relationIdentifier = alterStorageRelation.getRelationIdentifier();
        C2CRelationIdentifier c2CRelationIdentifier = (C2CRelationIdentifier) relationIdentifier;
        relTableName = c2CRelationIdentifier.getRelTableName();
        imRelTable = new IMAlterRelTable(relTableName);
    }

    public IMAlterRelTable constructAlterRelTable() throws MetaDataException, DDLException {
        relTableDefinition = MetaDataUtil.getTableDefinitionByName(relTableName);
        imRelTable.setRelTableDefinition(relTableDefinition);

        // Only single-column unique keys are collected, so composite unique keys are never dropped
        // by the loop below.
        List<UniqueKeyDefinition> relTableMickeyUniqueKeys = relTableDefinition.getUniqueKeys().stream()
                .filter(uk -> uk.getColumns().size() == 1)
                .collect(Collectors.toList());

        // The first two columns are taken as the base and referenced key columns, so the
        // definition must list at least two columns in that order.
        String baseColumnName = relTableDefinition.getColumnNames().get(0);
        String refColumnName = relTableDefinition.getColumnNames().get(1);

        // This runs before the loop so that, for ONE_TO_ONE, the referenced column is already
        // among the UK column names the loop checks.
        setPKAndConstraints(storageRelation.getCardinality(),baseColumnName,refColumnName);

        for(UniqueKeyDefinition uniqueKeyDefinition : relTableMickeyUniqueKeys){
            // A single-column key whose column is in the UK column list is removed from that list
            // rather than dropped. Any other such key is dropped unless it is on POSITION, which
            // the attribute helpers handle. Example: with an existing unique key on the referenced
            // column, ONE_TO_ONE keeps it, while ONE_TO_MANY drops it because setPKAndConstraints
            // did not list that column.
            if(imRelTable.getUkColumnNames().contains(uniqueKeyDefinition.getColumns().get(0))){
                imRelTable.getUkColumnNames().remove(uniqueKeyDefinition.getColumns().get(0));
            } else {
                if(!uniqueKeyDefinition.getColumns().get(0).equals("POSITION")){
                    imRelTable.dropUniqueKey(uniqueKeyDefinition.getName());
                }
            }
        }
        // Add, modify and remove run in this order, and each reads only the first attribute of its
        // list.
        addAttributes(storageRelation.getAddAttributes(),baseColumnName);
        modifyAttributes(storageRelation.getModifyAttributes(),baseColumnName);
        removeAttributes(storageRelation.getRemoveAttributes(),baseColumnName);

        return imRelTable;
    }

    private void setPKAndConstraints(Cardinality cardinality,String baseTablePkColumnName,String refTablePKColumnName){
        // Example: MANY_TO_MANY keys on both columns, MANY_TO_ONE keys on the referenced column
        // alone, and ONE_TO_ONE keys on the base column and adds a unique constraint on the
        // referenced one.
        switch (cardinality){
            case ONE_TO_ONE:
                imRelTable.setPrimaryKey(baseTablePkColumnName,null);
                imRelTable.addUkColumnName(refTablePKColumnName);
                break;
            case ONE_TO_MANY:
                imRelTable.setPrimaryKey(baseTablePkColumnName,null);
                break;
            case MANY_TO_ONE:
                imRelTable.setPrimaryKey(null,refTablePKColumnName);
                break;
            case MANY_TO_MANY:
                imRelTable.setPrimaryKey(baseTablePkColumnName,refTablePKColumnName);
                break;
        }
    }

    private void addAttributes(List<RelationAttribute> relationAttributes,String baseColumnName) throws DDLException {
        // An empty list, or a first element that is not an OrderAttribute, changes nothing. Adding
        // is refused with ATTRIBUTE_ALREADY_EXIST when a POSITION column already exists.
        if(relationAttributes.size()>0){
            RelationAttribute relationAttribute = relationAttributes.get(0);
            if(relationAttribute instanceof OrderAttribute){
                if(relTableDefinition.getColumnDefinitionByName("POSITION") == null) {
                    OrderAttribute orderAttribute = (OrderAttribute) relationAttribute;
                    imRelTable.setPositionColumn(baseColumnName, orderAttribute.isNullable());
                } else {
                    throw new StorageRelationException(StorageRelationException.InternalErrorCode.ATTRIBUTE_ALREADY_EXIST,"OrderAttribute",relTableName);
                }
            }
        }
    }

    private void modifyAttributes(List<RelationAttribute> relationAttributes,String baseColumnName) throws DDLException {
        // Unlike adding, this needs POSITION to exist, otherwise it throws
        // ATTRIBUTE_DOES_NOT_EXIST.
        if(relationAttributes.size()>0){
            RelationAttribute relationAttribute = relationAttributes.get(0);
            if(relationAttribute instanceof OrderAttribute){
                if(relTableDefinition.getColumnDefinitionByName("POSITION") != null) {
                    OrderAttribute orderAttribute = (OrderAttribute) relationAttribute;
                    imRelTable.modifyPositionColumn(baseColumnName, orderAttribute.isNullable());
                } else {
                    throw new StorageRelationException(StorageRelationException.InternalErrorCode.ATTRIBUTE_DOES_NOT_EXIST,"OrderAttribute",relTableName);
                }
            }
        }
    }

    private void removeAttributes(List<RelationAttribute> relationAttributes,String baseColumnName) throws DDLException {
        // This also requires an existing POSITION column, and the attribute's nullability is
        // passed on to dropPositionColumn.
        if(relationAttributes.size()>0){
            RelationAttribute relationAttribute = relationAttributes.get(0);
            if(relationAttribute instanceof OrderAttribute){
                if(relTableDefinition.getColumnDefinitionByName("POSITION") != null) {
                    OrderAttribute orderAttribute = (OrderAttribute) relationAttribute;
                    imRelTable.dropPositionColumn(baseColumnName, orderAttribute.isNullable());
                } else {
                    throw new StorageRelationException(StorageRelationException.InternalErrorCode.ATTRIBUTE_DOES_NOT_EXIST,"OrderAttribute",relTableName);
                }
            }
        }
    }
}

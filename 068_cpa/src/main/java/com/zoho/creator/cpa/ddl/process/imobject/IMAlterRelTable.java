/*
 * Holds a pending set of changes to one relation table: unique-key columns to add, unique keys to
 * drop, a position column paired with an add, modify or remove action, a primary key built from up
 * to two columns, and the table definition. Callers fill it through the mutators and then read it
 * back through the getters, which hand out the live lists and map.
 */
package com.zoho.creator.cpa.ddl.process.imobject;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.zoho.creator.cpa.ddl.impl.IMPrimaryKey;
import com.zoho.creator.cpa.ddl.util.DDLConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class IMAlterRelTable {

    private String relTableName;
    private IMPrimaryKey imPrimaryKey;
    private List<String> ukColumnNames;
    private List<String> dropUkNames;
    private IMPositionColumn positionColumn;
    private TableDefinition relTableDefinition;
    /**
     * Insertion-ordered; each attribute keeps one action, so a later call overwrites the value but
     * keeps the key's first position.
     */
    private Map<DDLConstants.RelAttribute, DDLConstants.AttributeAction> attributeActionMap;

    public IMAlterRelTable(String relTableName) {
        this.relTableName = relTableName;
        ukColumnNames = new ArrayList<>(1);
        dropUkNames= new ArrayList<>(1);
        attributeActionMap = new LinkedHashMap<>();
    }

    public void addUkColumnName(String columnName) {
        ukColumnNames.add(columnName);
    }

    /**
     * Replaces any earlier position column and records ADD for the order attribute.
     */
    public void setPositionColumn(String baseColumnName, boolean isNullable) {
        positionColumn = new IMPositionColumn(baseColumnName, isNullable);
        attributeActionMap.put(DDLConstants.RelAttribute.ORDER_ATTRIBUTE, DDLConstants.AttributeAction.ADD);
    }

    public void modifyPositionColumn(String baseColumnName, boolean isNullable) {
        positionColumn = new IMPositionColumn(baseColumnName, isNullable);
        attributeActionMap.put(DDLConstants.RelAttribute.ORDER_ATTRIBUTE, DDLConstants.AttributeAction.MODIFY);
    }

    /**
     * Calling setPositionColumn and then this leaves only REMOVE in the map, because both write
     * the same key.
     */
    public void dropPositionColumn(String baseColumnName, boolean isNullable) {
        positionColumn = new IMPositionColumn(baseColumnName, isNullable);
        attributeActionMap.put(DDLConstants.RelAttribute.ORDER_ATTRIBUTE, DDLConstants.AttributeAction.REMOVE);
    }

    public String getRelTableName() {
        return relTableName;
    }

    /**
     * Returns the internal list itself, so changes made by the caller show up here.
     */
    public List<String> getUkColumnNames() {
        return ukColumnNames;
    }

    public IMPositionColumn getPositionColumn() {
        return positionColumn;
    }
    
    /**
     * Duplicate names are not filtered out; adding the same column twice lists it twice.
     */
    public void dropUniqueKey(String columnName){
        dropUkNames.add(columnName);
    }
    
    public List<String> getDropUkNames(){
        return dropUkNames;
    }

    /**
     * Discards any earlier key, then adds the base column before the ref column and skips nulls;
     * passing two nulls leaves a key with no columns.
     */
    public void setPrimaryKey(String basePkColumn, String refPkColumn) {
        imPrimaryKey = new IMPrimaryKey();
        if (basePkColumn != null) {
            imPrimaryKey.addColumnName(basePkColumn);
        }
        if (refPkColumn != null){
            imPrimaryKey.addColumnName(refPkColumn);
        }
    }

    public IMPrimaryKey getPrimaryKey() {
        return imPrimaryKey;
    }

    public TableDefinition getRelTableDefinition() {
        return relTableDefinition;
    }

    public void setRelTableDefinition(TableDefinition relTableDefinition) {
        this.relTableDefinition = relTableDefinition;
    }

    public Map<DDLConstants.RelAttribute, DDLConstants.AttributeAction> getAttributeActionMap() {
        return attributeActionMap;
    }
}

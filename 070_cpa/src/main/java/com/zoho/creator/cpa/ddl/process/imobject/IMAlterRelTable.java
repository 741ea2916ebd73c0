/*
 * Collects the pending changes for one relation table so a later step can apply them: unique-key
 * columns to add, unique-key names to drop, a position column with its action, a primary key and
 * the table definition. Callers fill it through the add, set, modify and drop methods, then read
 * it back through the getters. The getters return the same lists and map the object holds, not
 * copies.
 */
package com.zoho.creator.cpa.ddl.process.imobject;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.zoho.creator.cpa.ddl.impl.IMPrimaryKey;
import com.zoho.creator.cpa.ddl.util.DDLConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IMAlterRelTable {

  private String relTableName;
  private IMPrimaryKey imPrimaryKey;
  private List<String> ukColumnNames;
  private List<String> dropUkNames;
  private IMPositionColumn positionColumn;
  private TableDefinition relTableDefinition;
  /**
   * The LinkedHashMap keeps entries in insertion order. Putting an existing key again replaces its
   * action but keeps its original place.
   */
  private Map<DDLConstants.RelAttribute, DDLConstants.AttributeAction> attributeActionMap;

  public IMAlterRelTable(String relTableName){
    this.relTableName = relTableName;
    // The capacity of 1 is only a starting size, and the lists grow as entries are added.
    ukColumnNames = new ArrayList<String>(1);
    dropUkNames = new ArrayList<String>(1);
    attributeActionMap = new LinkedHashMap<DDLConstants.RelAttribute, DDLConstants.AttributeAction>();
  }

  public void addUkColumnName(String columnName){
    ukColumnNames.add(columnName);
  }

  /**
   * This method and the modify and drop variants below all overwrite the same field and the
   * ORDER_ATTRIBUTE entry, so only the last call counts.
   */
  public void setPositionColumn(String baseColumnName, boolean isNullable){
    positionColumn = new IMPositionColumn(baseColumnName, isNullable);
    attributeActionMap.put(DDLConstants.RelAttribute.ORDER_ATTRIBUTE, DDLConstants.AttributeAction.ADD);
  }

  public void modifyPositionColumn(String baseColumnName, boolean isNullable) {
    positionColumn = new IMPositionColumn(baseColumnName, isNullable);
    attributeActionMap.put(DDLConstants.RelAttribute.ORDER_ATTRIBUTE, DDLConstants.AttributeAction.MODIFY);
  }

  /**
   * A position column object is built even for removal, so the getter never returns null after
   * this call.
   */
  public void dropPositionColumn(String baseColumnName, boolean isNullable) {
    positionColumn = new IMPositionColumn(baseColumnName, isNullable);
    attributeActionMap.put(DDLConstants.RelAttribute.ORDER_ATTRIBUTE, DDLConstants.AttributeAction.REMOVE);
  }

  public String getRelTableName(){
    return relTableName;
  }
  
  public List<String> getUkColumnNames(){
    return ukColumnNames;
  }

  public IMPositionColumn getPositionColumn(){
    return positionColumn;
  }

  /**
   * Duplicate entries are not filtered, so the same name added twice appears twice.
   */
  public void dropUniqueKey(String columnName) {
    dropUkNames.add(columnName);
  }

  public List<String> getDropUkNames() {
    return dropUkNames;
  }
  
  /**
   * Each call replaces any earlier key. Null arguments are skipped, and when both are null the key
   * has no columns.
   */
  public void setPrimaryKey(String basePkColumn, String refPkColumn) {
    imPrimaryKey = new IMPrimaryKey();
    if(basePkColumn != null) {
      imPrimaryKey.addColumnName(basePkColumn);
    }
    if(refPkColumn != null){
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

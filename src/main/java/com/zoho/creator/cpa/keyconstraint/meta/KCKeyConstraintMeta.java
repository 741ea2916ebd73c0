/*
 * Loads a form's key and not-null constraint metadata with two queries on the form id and serves
 * lookups over it. The first query returns one row per key field, sorted by key id and then field
 * sequence. Rows are grouped by key name into key metadata, which is also indexed by table key
 * name. Unique and master keys are wrapped as unique constraints, the first master key is
 * recorded, and each key is filed under the component id of its first field. The second query maps
 * each not-null constraint name to its component id, and after construction only setNotNullMetaMap
 * adds entries.
 */
package com.zoho.creator.cpa.keyconstraint.meta;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Form_Key_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Not_Null_Constraint;
import com.zoho.creator.metaobject.keyconstraint.KeyType;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class KCKeyConstraintMeta
{
  
  /**
   * Keyed by key name; the first row of each key creates the entry, and later rows add their
   * fields to it.
   */
  private final Map<String, KCKeyMeta> keyMetaMap = new HashMap<>();
  private final Map<String, KCUniqueConstraintMeta> uniqueConstraintMetaMap = new HashMap<>();
  /**
   * Holds the same KCKeyMeta objects as keyMetaMap, keyed by the TABLE_KEY_NAME read from the
   * first row of each key.
   */
  private final Map<String, KCKeyMeta> tableKeyMetaMap =  new HashMap<>();
  private final Map<String, KCNotNullConstraintMeta> notNullMetaMap =  new HashMap<>();
  /**
   * Maps a component id to the names of the keys whose first field is that component;
   * getDrivingTableKeyNames turns these names into table key names.
   */
  private final Map<Long, Set<String>> formCompVsDrivingKeysMap = new HashMap<>();
  private KCMasterKeyConstraintMeta masterKey;
  
  public KCKeyConstraintMeta(Long formId) throws SQLException, ZCLSQLException
  {
    SelectQuery query = new SelectQueryImpl(new Table("Form_Key"));
    
    query.addJoin(Form_Key_Field.getKeyIdJoin(2));
    
    query.addSelectColumn(new Column("Form_Key", "KEY_ID"));
    query.addSelectColumn(new Column("Form_Key", "NAME"));
    query.addSelectColumn(new Column("Form_Key", "TABLE_KEY_NAME"));
    query.addSelectColumn(new Column("Form_Key", "TYPE"));
    
    query.addSelectColumn(new Column("Form_Key_Field", "SEQUENCE_NO"));
    query.addSelectColumn(new Column("Form_Key_Field", "FORM_COMPONENT_ID"));
    
    query.setCriteria(ZCCriteria.get(new Column("Form_Key", "FORM_ID"), formId, 0));
    
    // With this order the rows of each key arrive by sequence number, so the first row seen for a
    // key carries its lowest-sequence field.
    query.addSortColumn(new SortColumn("Form_Key_Field", "KEY_ID", true));
    query.addSortColumn(new SortColumn("Form_Key_Field", "SEQUENCE_NO", true));
    
    try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query))
    {
      while(zcDataSet.next())
      {
        Long keyId = (Long) zcDataSet.getValue("KEY_ID");
        String keyName = (String) zcDataSet.getValue("NAME");
        KeyType keyType = KeyType.fromValue((Integer) zcDataSet.getValue("TYPE"));

        Long fieldId = (Long) zcDataSet.getValue("FORM_COMPONENT_ID");
        // A new name creates the key from this row, including its table key name and type; a name
        // already seen only adds this row's field.
        if(!keyMetaMap.containsKey(keyName))
        {
          String tableKeyName = (String) zcDataSet.getValue("TABLE_KEY_NAME");
          KCKeyMeta keyMeta = new KCKeyMeta(keyId, keyName, tableKeyName, keyType, fieldId);
          keyMetaMap.put(keyName, keyMeta);
          tableKeyMetaMap.put(tableKeyName, keyMeta);
        }
        else
        {
          keyMetaMap.get(keyName).addField(fieldId);
        }
        
        /*
          Create a unique constraint for both unique keys and the master key.
        */
        if((KeyType.UNIQUE_KEY.equals(keyType) || KeyType.MASTER_KEY.equals(keyType)) && !uniqueConstraintMetaMap.containsKey(keyName))
        {
          uniqueConstraintMetaMap.put(keyName, new KCUniqueConstraintMeta(keyMetaMap.get(keyName)));
        }
	
        // Only the first master key seen is kept, which is the one with the smallest key id given
        // the sort. isMasterKey compares names against this one alone.
        if(KeyType.MASTER_KEY.equals(keyType) && (masterKey == null))
        {
          masterKey = new KCMasterKeyConstraintMeta(keyMetaMap.get(keyName));
        }
        
        // This is recomputed on every row of a key, but the set makes repeats harmless. Example:
        // if index 0 of a key's field list holds component 10, the key is filed under 10 and not
        // under its later field 20.
        Long drivingFormCompId = (Long) keyMetaMap.get(keyName).getFieldIds().get(0);
        if(!formCompVsDrivingKeysMap.containsKey(drivingFormCompId))
        {
          formCompVsDrivingKeysMap.put(drivingFormCompId, new HashSet());
        }
        
        Set<String> keyNames = formCompVsDrivingKeysMap.get(drivingFormCompId);
        keyNames.add(keyName);
      }
    }

    //Query for NOT NULL meta
    query = new SelectQueryImpl(new Table("Form_Constraint"));
    // Reuses the query variable for a second, independent query over the same form's not-null
    // constraints.
    query.addJoin(Form_Not_Null_Constraint.getConstraintIdJoin(2));
		
    query.addSelectColumn(new Column("Form_Constraint", "NAME"));
    query.addSelectColumn(new Column("Form_Not_Null_Constraint", "FORM_COMPONENT_ID"));

    Criteria formIdCri = ZCCriteria.get(new Column("Form_Constraint", "FORM_ID"), formId, 0);
    query.setCriteria(formIdCri);
		
    try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query))
    {
      while(zcDataSet.next())
      {
        // A repeated constraint name keeps the component id from the last row read.
        notNullMetaMap.put((String) zcDataSet.getValue("NAME"), new KCNotNullConstraintMeta((String) zcDataSet.getValue("NAME"), (Long) zcDataSet.getValue("FORM_COMPONENT_ID")));
      }
    }
  }
  
  
  public boolean hasKey(String keyNameStr)
  {
    return keyMetaMap.containsKey(keyNameStr);
  }
  
  public int getKeyLength()
  {
    return keyMetaMap.size();
  }
  
  public Iterator<KCKeyMeta> getKeys(){
    return keyMetaMap.values().iterator();
  }
  public KCKeyMeta getKey(String keyName){
    return keyMetaMap.get(keyName);
  }
  
  public boolean hasUniqueConstraint(String uniqueConstraintName)
  {
    return uniqueConstraintMetaMap.containsKey(uniqueConstraintName);
  }
  
  public Iterator<KCUniqueConstraintMeta> getUniqueConstraints(){
    return uniqueConstraintMetaMap.values().iterator();
  }
  
  public KCUniqueConstraintMeta getUniqueConstraint(String constraintName){
    return uniqueConstraintMetaMap.get(constraintName);
  }
 
  public boolean isMasterKey(String masterKeyConstraintName){
    if(masterKey != null){
      return masterKey.getKeyMeta().getName().equals(masterKeyConstraintName);
    }
    return false;
  }
  
  public boolean hasMasterKey(){
    return (masterKey != null);
  }
  
  public KCMasterKeyConstraintMeta getMasterKey(){
    return masterKey;
  }
  
  /**
   * Linear scan over all not-null constraints; if several name the same component, findAny may
   * return any of them, and null is returned when none matches.
   */
  private KCNotNullConstraintMeta getNotNullConstraintMeta(Long formCompId) {
    return notNullMetaMap.values().stream()
        .filter(v -> v.getFieldId().equals(formCompId))
        .findAny()
        .orElse(null);
  }
  
  public KCNotNullConstraintMeta getNotNullConstraint(String notNullConstraintName){
    return notNullMetaMap.getOrDefault(notNullConstraintName,null);
  }
  
  public KCNotNullConstraintMeta getNotNullConstraint(Long formCompId) {
    return getNotNullConstraintMeta(formCompId);
  }
  
  /**
   * Same scan as getNotNullConstraintMeta, but it only reports whether a match exists.
   */
  public boolean hasNotNullConstraint(Long formCompId){
    return notNullMetaMap.values().stream().anyMatch(v -> v.getFieldId().equals(formCompId));
  }
  
  public boolean hasNotNullConstraint(String notNullConstraintName){
    return notNullMetaMap.containsKey(notNullConstraintName);
  }
  
  public Iterator<KCNotNullConstraintMeta> getNotNullConstraints(){
    return notNullMetaMap.values().iterator();
  }
  
  /**
   * Example: if component 10 drives keys A and B, whose table key names are TA and TB, this
   * returns an unmodifiable {TA, TB}. A component that drives no key gives an empty set. getKey
   * always finds the name, because every name in the driving map was first put into keyMetaMap.
   */
  public Set<String> getDrivingTableKeyNames(Long formCompId) {
    Set<String> drivingKeyNames = formCompVsDrivingKeysMap.getOrDefault(formCompId, Collections.emptySet());
    Set<String> drivingFieldTableKeyNames = drivingKeyNames.stream()
        .map(keyName -> getKey(keyName).getTableKeyName())
        .collect(Collectors.toSet());
    return Collections.unmodifiableSet(drivingFieldTableKeyNames);
  }

  /**
   * putIfAbsent leaves an existing constraint with the same name untouched, so this cannot change
   * the component of a loaded constraint.
   */
  public void setNotNullMetaMap(String notNullKeyName, Long formCompId){
    notNullMetaMap.putIfAbsent(notNullKeyName,new KCNotNullConstraintMeta(notNullKeyName,formCompId));

  }

  public boolean hasTableKey(String tableKeyName) {
    return tableKeyMetaMap.containsKey(tableKeyName);
  }

  /**
   * Returns null for an unknown table key name; hasTableKey answers the same question without
   * returning the object.
   */
  public KCKeyMeta getKeyByTableKeyName(String tableKeyName) {
    return tableKeyMetaMap.get(tableKeyName);
  }
}

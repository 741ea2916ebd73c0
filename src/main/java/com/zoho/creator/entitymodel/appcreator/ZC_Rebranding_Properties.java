/*
 * Maps one row of the ZC_Rebranding_Properties table, a text value stored under an account id and
 * a key, to an in-memory entity that lives inside an EntityDataSet. Values arrive from persistence
 * Rows or EntityRows through update, are matched in memory through evaluate and the static
 * BeanPredicate factories, and are turned into database Criteria and Joins for queries. The pair
 * ZC_ACCOUNT_ID plus REBRANDING_KEY is the primary key, and equals, hashCode, getPrimaryKey and
 * the nested key class all look only at those two columns. updateRelations must run after the
 * parent data set is attached and zcAccountId is set, because it resolves and links the owning
 * ZC_Account bean. Serialization writes only the three column values, so the parent set and the
 * linked account bean must be restored by the caller.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity for one rebranding property; identity is the (zcAccountId, rebrandingKey) pair, while
 * rebrandingValue and the linked account bean play no part in equality.
 */
public class ZC_Rebranding_Properties implements Entity, Externalizable {

  static final long serialVersionUID = -1853540670;
  
  /**
   * Cached hash, where -1 means not yet computed; every constructor starts it at -1, including the
   * public no-arg one that Externalizable uses on read.
   */
  private int hashCode = -1;


  /**
   * Owning data set, used by updateRelations to look up the account entity and record the link; it
   * is never serialized.
   */
  private EntityDataSet parentDataSet;

  public ZC_Rebranding_Properties(){
    hashCode = -1;
  }

  /**
   * Binds the entity to its data set, so that updateRelations can run later.
   */
  public ZC_Rebranding_Properties(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copies only the three column values from e; the linked zcAccountIdBean is not carried over, so
   * the copy needs updateRelations before its account link can be used.
   */
  public ZC_Rebranding_Properties(EntityDataSet parentDataSet, ZC_Rebranding_Properties e){
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    
    this.zcAccountId = e.getZcAccountId(); 
    this.rebrandingKey = e.getRebrandingKey(); 
    this.rebrandingValue = e.getRebrandingValue(); 
  }
  
  /**
   * Gives a detached copy bound to another data set, built through the copying constructor, which
   * leaves the account link empty.
   */
  public Entity getCopy(EntityDataSet parentDataSet){
    return new ZC_Rebranding_Properties(parentDataSet, this);
  }
  
  public String getTableNameInDataBase(){
    return "ZC_Rebranding_Properties";
  }
  
  public EntityDataSet getParentDataSet(){
    return parentDataSet;
  }
  
  public void setParentDataSet(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
  }
  
  /**
   * Both key fields must be non-null here, because the key constructor unboxes zcAccountId and
   * calls hashCode on rebrandingKey, which throws NullPointerException on null.
   */
  public EntityKey getPrimaryKey(){
    Object[] pkValues = {zcAccountId, rebrandingKey};
    ZCRebrandingPropertiesEntityKey entityKey = new ZCRebrandingPropertiesEntityKey(pkValues);
    return entityKey;
  }
  
  /**
   * The returned Row carries only the two primary key columns and never REBRANDING_VALUE, so it
   * identifies a row but does not describe its content.
   */
  public com.adventnet.persistence.Row getRowWithPK(){
    com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("ZC_Rebranding_Properties");
    row.set("ZC_ACCOUNT_ID", zcAccountId);
    row.set("REBRANDING_KEY", rebrandingKey);
    return row;
  }
  
  /**
   * Builds ZC_ACCOUNT_ID AND REBRANDING_KEY with comparison code 0 on each column, matching the
   * current in-memory key values.
   */
  public Criteria getPrimaryKeyCriteria(){
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column ZC_ACCOUNT_IDColumn = new Column("ZC_Rebranding_Properties", "ZC_ACCOUNT_ID");
    pkCriteria = new Criteria(ZC_ACCOUNT_IDColumn, zcAccountId, 0);
    Column REBRANDING_KEYColumn = new Column("ZC_Rebranding_Properties", "REBRANDING_KEY");
    // Criteria.and returns the combined criteria, which is why the result is assigned back.
    pkCriteria = pkCriteria.and(new Criteria(REBRANDING_KEYColumn, rebrandingKey, 0));
    return pkCriteria;
  }
  
  /**
   * Shared by isPrimaryKey and getPKColumnDetails; the getter hands out this same array, so
   * changing its elements changes what isPrimaryKey accepts.
   */
  private static String[] pkColumns = {"ZC_ACCOUNT_ID","REBRANDING_KEY"};
  public static String[] getPKColumnDetails(){
    return pkColumns;
  }
  
  /**
   * True only if every name given is a key column, for example isPrimaryKey("REBRANDING_KEY") is
   * true and isPrimaryKey("ZC_ACCOUNT_ID", "REBRANDING_VALUE") is false; with no arguments the
   * loop never runs and the result is true.
   */
  public static boolean isPrimaryKey(String...columnList){
  for(int i = 0;i < columnList.length;i++){
    if(! (ArrayUtils.contains(pkColumns, columnList[i]))){
      return false;
    }
  }
  return true;
}

  /**
   * Immutable value key for looking up an entity by its two primary key columns in a data set; its
   * hash is fixed when it is built.
   */
  public static class ZCRebrandingPropertiesEntityKey implements EntityKey{
    private final int hashcode;
    private final long zcAccountId;
    private final String rebrandingKey;


    /**
     * Takes values in pkColumns order, a Long then a String; a wrong count throws, a wrong type
     * throws ClassCastException, and a null account id fails on unboxing.
     */
    protected ZCRebrandingPropertiesEntityKey(Object... pkColArray){
      if(pkColArray.length != 2){
        throw new RuntimeException ("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      zcAccountId = (Long) pkColArray[0];
      rebrandingKey = (String) pkColArray[1];
      // Hash starts at -1 and adds both parts, so account 5 with key "a" gives -1 + 5 + 97 = 101,
      // the same sum the entity's own hashCode yields for those values.
      int hashValue = -1;
      hashValue += Long.hashCode(zcAccountId);
      hashValue += (rebrandingKey.hashCode());
      hashcode = hashValue;

    }
    public ZCRebrandingPropertiesEntityKey(long zcAccountId, String rebrandingKey){
      this.zcAccountId = zcAccountId;
      this.rebrandingKey = rebrandingKey;
      int hashValue = -1;
      hashValue += Long.hashCode(zcAccountId);
      hashValue += (rebrandingKey.hashCode());
      hashcode = hashValue;
    }
    /**
     * Two keys are equal when the account ids match as primitives and the key strings match, with
     * Objects.equals treating two null strings as equal.
     */
    public boolean equals(Object object){
      if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof ZCRebrandingPropertiesEntityKey)) {
				return false;
			}
			ZCRebrandingPropertiesEntityKey passedEntityKey = (ZCRebrandingPropertiesEntityKey)object;
      if(zcAccountId != passedEntityKey.zcAccountId){
        return false;
      }
      if (!(Objects.equals(rebrandingKey, passedEntityKey.rebrandingKey)))
      {
        return false;
      }
      return true;
    }
    public int hashCode(){
      return hashcode;
    }

    /**
     * Renders as the two parts in brackets, for example [5,a].
     */
    public String toString(){
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(zcAccountId);
      sb.append(comma);
      sb.append(rebrandingKey);
      sb.append(rightBrace);
      return sb.toString();
    }



  }


  /**
   * Column fields, set by the setters and the update methods; zcAccountId and rebrandingKey
   * together make the primary key.
   */
  private Long zcAccountId;
  private String rebrandingKey;
  private String rebrandingValue;
  /**
   * Resolved owning account, filled in only by updateRelations or setZcAccountIdBean and never
   * serialized or copied.
   */
  private ZC_Account zcAccountIdBean;


    
  /**
   * Reads a column by its database name; an unknown name gives null, just as a column whose value
   * is null does.
   */
  public Object get(String columnName){

    if("ZC_ACCOUNT_ID".equals(columnName)){
      return getZcAccountId();
    }
    if("REBRANDING_KEY".equals(columnName)){
      return getRebrandingKey();
    }
    if("REBRANDING_VALUE".equals(columnName)){
      return getRebrandingValue();
    }
    return null;
  }
      
  public void setZcAccountId(Long zcAccountId){
    this.zcAccountId = zcAccountId;
  }
  public Long getZcAccountId(){
    return zcAccountId;
  }
  public void setRebrandingKey(String rebrandingKey){
    this.rebrandingKey = rebrandingKey;
  }
  public String getRebrandingKey(){
    return rebrandingKey;
  }
  public void setRebrandingValue(String rebrandingValue){
    this.rebrandingValue = rebrandingValue;
  }
  public String getRebrandingValue(){
    return rebrandingValue;
  }
  public void setZcAccountIdBean(ZC_Account zcAccountIdBean){
    this.zcAccountIdBean = zcAccountIdBean;
  }
  public ZC_Account getZcAccountIdBean(){
    return zcAccountIdBean;
  }

  
  /**
   * Combines the two equality predicates with allPredicate, so an entity matches only when both
   * key columns are equal to the given values.
   */
  public static Predicate getPKPredicate(Long zcAccountId, String rebrandingKey){
    return PredicateUtils.allPredicate(new Predicate[]{
      zcAccountIdEqual(zcAccountId),rebrandingKeyEqual(rebrandingKey)});
  }
  
  /**
   * A null row is ignored and leaves the entity as it was; a row of another table throws before
   * any field changes, and all three columns are then set from the row, nulls included.
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException{
    if(row == null){
      return;
    }
    // Compares against getOriginalTableName, so a row from this table read under an alias is still
    // accepted.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
    setRebrandingKey((String)row.get("REBRANDING_KEY"));
    setRebrandingValue((String)row.get("REBRANDING_VALUE"));
  }

  /**
   * Columns are read by position, 0 for ZC_ACCOUNT_ID, 1 for REBRANDING_KEY and 2 for
   * REBRANDING_VALUE, so this order must follow the table's column order.
   */
  public void update(EntityRow row) throws SQLException{
    if(row == null){
      return;
    }
    if(!row.getTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Table names do not match");
    }
    // When the row holds every column, all three are copied; otherwise only the positions marked
    // present overwrite fields, so a row with only position 2 updates just rebrandingValue.
    if(row.allColumnValuesPresent()){
      setZcAccountId((Long)row.get(0));
      setRebrandingKey((String)row.get(1));
      setRebrandingValue((String)row.get(2));
    }
    else{
      if(row.isColumnValuePresent(0)){
        setZcAccountId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1)){
        setRebrandingKey((String)row.get(1));
      }
      if(row.isColumnValuePresent(2)){
        setRebrandingValue((String)row.get(2));
      }
    }
  }
  /**
   * Needs parentDataSet to be set whenever zcAccountId is non-null; if no account is found, the
   * previous bean and the relation index stay unchanged.
   */
  public void updateRelations(){
    ZC_Account zcRebrandingPropertiesFkEntity = null;
    if(zcAccountId != null){
      
      // If ZC_ACCOUNT_ID is the account table's key, a direct key lookup is used; otherwise the
      // set is searched with an equality predicate on that column.
      if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")){
        ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
        zcRebrandingPropertiesFkEntity = (ZC_Account)parentDataSet.getEntity("ZC_Account", key);
      }
      else{
        BeanPredicate zcRebrandingPropertiesFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
        zcRebrandingPropertiesFkEntity = (ZC_Account)parentDataSet.getEntity(zcRebrandingPropertiesFkPredicate);
      }
    }
    if(zcRebrandingPropertiesFkEntity != null){
      setZcAccountIdBean(zcRebrandingPropertiesFkEntity);
      // Records in the data set's relation index that this property refers to the account through
      // ZC_ACCOUNT_ID.
      parentDataSet.updateRelationIndex(zcRebrandingPropertiesFkEntity, this, "ZC_ACCOUNT_ID");
    }
  }
  /**
   * Operator codes match the ones the static factories pass: 0 equal, 1 not equal, 4 to 7 the
   * range comparisons, 8 and 9 in and not in, and 10 to 13 the text tests on the string columns.
   */
  public boolean evaluate(String columnName, Object value, int operator){
    if("ZC_ACCOUNT_ID".equals(columnName)){
      // For the numeric column only codes 0, 1 and 4 to 9 are handled; any other code, such as 10,
      // falls through to the final false.
      switch(operator){
        
        case  0:
          return BeanPredicateUtil.equal(getZcAccountId(), value);
        
        case  1:
          return BeanPredicateUtil.notEqual(getZcAccountId(), value);
        
        case  4:
          // Range and text operators cast value to the column's type, so a value of the wrong type
          // throws ClassCastException instead of returning false.
          return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long)value);
        
        case  5:
          return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long)value);
        
        case  6:
          return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long)value);
        
        case  7:
          return BeanPredicateUtil.lessThan(getZcAccountId(), (Long)value);
        
        case  8:
          return BeanPredicateUtil.in(getZcAccountId(), (Collection) value);
        
        case  9:
          return BeanPredicateUtil.notIn(getZcAccountId(), (Collection) value);
        
      }
    }
    else if("REBRANDING_KEY".equals(columnName)){
      switch(operator){
        
        case  0:
          return BeanPredicateUtil.equal(getRebrandingKey(), value);
        
        case  1:
          return BeanPredicateUtil.notEqual(getRebrandingKey(), value);
        
        case  4:
          return BeanPredicateUtil.greaterThanOrEqual(getRebrandingKey(), (String)value);
        
        case  5:
          return BeanPredicateUtil.greaterThan(getRebrandingKey(), (String)value);
        
        case  6:
          return BeanPredicateUtil.lessThanOrEqual(getRebrandingKey(), (String)value);
        
        case  7:
          return BeanPredicateUtil.lessThan(getRebrandingKey(), (String)value);
        
        case  8:
          return BeanPredicateUtil.in(getRebrandingKey(), (Collection) value);
        
        case  9:
          return BeanPredicateUtil.notIn(getRebrandingKey(), (Collection) value);
        
        case  10:
          return BeanPredicateUtil.startsWith(getRebrandingKey(), (String)value);
        
        case  11:
          return BeanPredicateUtil.endsWith(getRebrandingKey(), (String)value);
        
        case  12:
          return BeanPredicateUtil.contains(getRebrandingKey(), (String)value);
        
        case  13:
          return BeanPredicateUtil.notContains(getRebrandingKey(), (String)value);
        
      }
    }
    else if("REBRANDING_VALUE".equals(columnName)){
      switch(operator){
        
        case  0:
          return BeanPredicateUtil.equal(getRebrandingValue(), value);
        
        case  1:
          return BeanPredicateUtil.notEqual(getRebrandingValue(), value);
        
        case  4:
          return BeanPredicateUtil.greaterThanOrEqual(getRebrandingValue(), (String)value);
        
        case  5:
          return BeanPredicateUtil.greaterThan(getRebrandingValue(), (String)value);
        
        case  6:
          return BeanPredicateUtil.lessThanOrEqual(getRebrandingValue(), (String)value);
        
        case  7:
          return BeanPredicateUtil.lessThan(getRebrandingValue(), (String)value);
        
        case  8:
          return BeanPredicateUtil.in(getRebrandingValue(), (Collection) value);
        
        case  9:
          return BeanPredicateUtil.notIn(getRebrandingValue(), (Collection) value);
        
        case  10:
          return BeanPredicateUtil.startsWith(getRebrandingValue(), (String)value);
        
        case  11:
          return BeanPredicateUtil.endsWith(getRebrandingValue(), (String)value);
        
        case  12:
          return BeanPredicateUtil.contains(getRebrandingValue(), (String)value);
        
        case  13:
          return BeanPredicateUtil.notContains(getRebrandingValue(), (String)value);
        
      }
    }
    // Reached for an unknown column name or an operator code the column does not handle.
    return false;
  }

  /**
   * Compares only the key columns, each treated as equal when both sides are null, so rows that
   * differ only in rebrandingValue count as equal.
   */
  public boolean equals(Object object){
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof ZC_Rebranding_Properties)) {
      return false;
    }
    ZC_Rebranding_Properties passedZC_Rebranding_Properties = (ZC_Rebranding_Properties)object;
    
    {
      // Null check on both sides comes first: if both are non-null they are compared by value; if
      // exactly one is null the objects differ.
      boolean isPassedZcAccountIdNull = (passedZC_Rebranding_Properties.getZcAccountId() == null);
      boolean isThisZcAccountIdNull = this.zcAccountId == null;
      if(!isPassedZcAccountIdNull && !isThisZcAccountIdNull){
        if(!(passedZC_Rebranding_Properties.getZcAccountId().equals(this.zcAccountId))){
          return false;
        }
      }
      else if(isPassedZcAccountIdNull != isThisZcAccountIdNull){
        return false;
      }
    }
    
    {
      boolean isPassedRebrandingKeyNull = (passedZC_Rebranding_Properties.getRebrandingKey() == null);
      boolean isThisRebrandingKeyNull = this.rebrandingKey == null;
      if(!isPassedRebrandingKeyNull && !isThisRebrandingKeyNull){
        if(!(passedZC_Rebranding_Properties.getRebrandingKey().equals(this.rebrandingKey))){
          return false;
        }
      }
      else if(isPassedRebrandingKeyNull != isThisRebrandingKeyNull){
        return false;
      }
    }
    
    return true;
  }

  /**
   * Computed once from the key columns, starting at -1 and adding each non-null part; account 5
   * with key "a" gives 101, while a null part adds nothing.
   */
  public int hashCode(){
    if(hashCode == -1){
      
      if(zcAccountId != null){
        hashCode += zcAccountId.hashCode();
      }
      
      if(rebrandingKey != null){
        hashCode += rebrandingKey.hashCode();
      }
    }
    return hashCode;
  }
  
  /**
   * Produces, for example,
   * ZC_Rebranding_Properties={ZC_ACCOUNT_ID=5,REBRANDING_KEY=a,REBRANDING_VALUE=null}.
   */
  public String toString(){
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("ZC_ACCOUNT_ID");
    sb.append(equal);
    sb.append(getZcAccountId());
    sb.append(comma);
    sb.append("REBRANDING_KEY");
    sb.append(equal);
    sb.append(getRebrandingKey());
    sb.append(comma);
    sb.append("REBRANDING_VALUE");
    sb.append(equal);
    sb.append(getRebrandingValue());
    sb.append("}");
    return sb.toString();
  }



  // Each field is preceded by a marker byte: 112 for null, 115 when a value follows.
  public void writeExternal(ObjectOutput out)throws IOException{    
    // Fields are written in the fixed order account id, key, value; readExternal must read them
    // back in that same order.
    if(zcAccountId == null){
      out.writeByte(112);
    }
    else{
      out.writeByte(115);
      out.writeLong(zcAccountId);
    }
    if(rebrandingKey == null){
      out.writeByte(112);
    }
    else{
      out.writeByte(115);
      // writeUTF throws UTFDataFormatException if the modified UTF-8 form of the string is longer
      // than 65535 bytes.
      out.writeUTF(rebrandingKey);
    }
    if(rebrandingValue == null){
      out.writeByte(112);
    }
    else{
      out.writeByte(115);
      out.writeUTF(rebrandingValue);
    }

  }
  
  public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
    // Any marker other than 112 is taken to mean a value follows; for a null field nothing is read
    // and the field keeps its existing value, which is null on a freshly built instance.
    if(in.readByte() != 112){
      zcAccountId = in.readLong();
    }
    if(in.readByte() != 112){
      rebrandingKey = in.readUTF();
    }
    if(in.readByte() != 112){
      rebrandingValue = in.readUTF();
    }

  }
  
  
  /**
   * Factories for in-memory predicates on ZC_ACCOUNT_ID; each passes the operator code that
   * evaluate handles, and the In and NotIn forms take a list.
   */
  public static BeanPredicate zcAccountIdEqual(Long zcAccountId) {
    return new BeanPredicate("ZC_Rebranding_Properties", "ZC_ACCOUNT_ID", zcAccountId, 0);
  }
  public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId) {
    return new BeanPredicate("ZC_Rebranding_Properties", "ZC_ACCOUNT_ID", zcAccountId, 4);
  }
  public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId) {
    return new BeanPredicate("ZC_Rebranding_Properties", "ZC_ACCOUNT_ID", zcAccountId, 5);
  }
  public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId) {
    return new BeanPredicate("ZC_Rebranding_Properties", "ZC_ACCOUNT_ID", zcAccountId, 8);
  }
  public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId) {
    return new BeanPredicate("ZC_Rebranding_Properties", "ZC_ACCOUNT_ID", zcAccountId, 6);
  }
  public static BeanPredicate zcAccountIdLessThan(Long zcAccountId) {
    return new BeanPredicate("ZC_Rebranding_Properties", "ZC_ACCOUNT_ID", zcAccountId, 7);
  }
  public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId) {
    return new BeanPredicate("ZC_Rebranding_Properties", "ZC_ACCOUNT_ID", zcAccountId, 1);
  }
  public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId) {
    return new BeanPredicate("ZC_Rebranding_Properties", "ZC_ACCOUNT_ID", zcAccountId, 9);
  }
  
  /**
   * Text-match factories for REBRANDING_KEY, using codes 10 to 13, which evaluate handles only for
   * the string columns.
   */
  public static BeanPredicate rebrandingKeyContains(String rebrandingKey) {
    return new BeanPredicate("ZC_Rebranding_Properties", "REBRANDING_KEY", rebrandingKey, 12);
  }
  public static BeanPredicate rebrandingKeyEndsWith(String rebrandingKey) {
    return new BeanPredicate("ZC_Rebranding_Properties", "REBRANDING_KEY", rebrandingKey, 11);
  }
  public static BeanPredicate rebrandingKeyNotContains(String rebrandingKey) {
    return new BeanPredicate("ZC_Rebranding_Properties", "REBRANDING_KEY", rebrandingKey, 13);
  }
  public static BeanPredicate rebrandingKeyStartsWith(String rebrandingKey) {
    return new BeanPredicate("ZC_Rebranding_Properties", "REBRANDING_KEY", rebrandingKey, 10);
  }
  public static BeanPredicate rebrandingKeyEqual(String rebrandingKey) {
    return new BeanPredicate("ZC_Rebranding_Properties", "REBRANDING_KEY", rebrandingKey, 0);
  }
  public static BeanPredicate rebrandingKeyIn(List<String> rebrandingKey) {
    return new BeanPredicate("ZC_Rebranding_Properties", "REBRANDING_KEY", rebrandingKey, 8);
  }
  public static BeanPredicate rebrandingKeyNotEqual(String rebrandingKey) {
    return new BeanPredicate("ZC_Rebranding_Properties", "REBRANDING_KEY", rebrandingKey, 1);
  }
  public static BeanPredicate rebrandingKeyNotIn(List<String> rebrandingKey) {
    return new BeanPredicate("ZC_Rebranding_Properties", "REBRANDING_KEY", rebrandingKey, 9);
  }
  
  /**
   * Same set of factories for REBRANDING_VALUE; it is not a key column, so these predicates cannot
   * reach an entity by key lookup.
   */
  public static BeanPredicate rebrandingValueContains(String rebrandingValue) {
    return new BeanPredicate("ZC_Rebranding_Properties", "REBRANDING_VALUE", rebrandingValue, 12);
  }
  public static BeanPredicate rebrandingValueEndsWith(String rebrandingValue) {
    return new BeanPredicate("ZC_Rebranding_Properties", "REBRANDING_VALUE", rebrandingValue, 11);
  }
  public static BeanPredicate rebrandingValueNotContains(String rebrandingValue) {
    return new BeanPredicate("ZC_Rebranding_Properties", "REBRANDING_VALUE", rebrandingValue, 13);
  }
  public static BeanPredicate rebrandingValueStartsWith(String rebrandingValue) {
    return new BeanPredicate("ZC_Rebranding_Properties", "REBRANDING_VALUE", rebrandingValue, 10);
  }
  public static BeanPredicate rebrandingValueEqual(String rebrandingValue) {
    return new BeanPredicate("ZC_Rebranding_Properties", "REBRANDING_VALUE", rebrandingValue, 0);
  }
  public static BeanPredicate rebrandingValueIn(List<String> rebrandingValue) {
    return new BeanPredicate("ZC_Rebranding_Properties", "REBRANDING_VALUE", rebrandingValue, 8);
  }
  public static BeanPredicate rebrandingValueNotEqual(String rebrandingValue) {
    return new BeanPredicate("ZC_Rebranding_Properties", "REBRANDING_VALUE", rebrandingValue, 1);
  }
  public static BeanPredicate rebrandingValueNotIn(List<String> rebrandingValue) {
    return new BeanPredicate("ZC_Rebranding_Properties", "REBRANDING_VALUE", rebrandingValue, 9);
  }

  /**
   * Joins with ZC_Account as the base table and this table as the referenced one, matching
   * ZC_ACCOUNT_ID on both sides; the reversed form swaps the two tables.
   */
  public static Join getZcAccountIdJoin(int joinType){
    String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
    String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
    return new Join("ZC_Account", "ZC_Rebranding_Properties", baseColumns, refColumns, joinType);
  }
  public static Join getReversedZcAccountIdJoin(int joinType){
    String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
    String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
    return new Join("ZC_Rebranding_Properties", "ZC_Account", baseColumns, refColumns, joinType);
  }
  /**
   * An alias is applied only when it is non-null and non-empty; otherwise the plain table name is
   * used.
   */
  public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
    String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("ZC_Account", baseTableAlias):new Table("ZC_Account");
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("ZC_Rebranding_Properties", refTableAlias):new Table("ZC_Rebranding_Properties");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  /**
   * Here the base side is this table and the referenced side is ZC_Account, so baseTableAlias
   * names this table and refTableAlias names the account table.
   */
  public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
    String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("ZC_Account", refTableAlias):new Table("ZC_Account");
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("ZC_Rebranding_Properties", baseTableAlias):new Table("ZC_Rebranding_Properties");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}

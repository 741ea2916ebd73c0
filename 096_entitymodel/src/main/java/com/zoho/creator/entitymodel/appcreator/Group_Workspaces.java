/*
 * Represents one row of the Group_Workspaces table as a bean keyed by three Long columns:
 * ZC_ACCOUNT_ID, ZOHO_GROUP_ID and SPACE_ID_CREATOR_USER_ID. Values come in through the setters or
 * the two update methods, which read a persistence Row or an EntityRow. They go out through get,
 * getRowWithPK, getPrimaryKey and writeExternal. Once the columns are filled, updateRelations uses
 * the parent data set to find the matching ZC_Account and Spaceids beans and record them in its
 * relation index. Static helpers build key criteria, in-memory predicates and query joins to those
 * two tables, while equals and hashCode depend only on the three key values, with the hash cached
 * until a key setter runs.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Equality, hashing, the entity key and serialization all use only the three Long key columns; the
 * two related beans and the parent data set take part in none of them.
 */
public class Group_Workspaces implements Entity, Externalizable {

  /**
   * Fixed stream class id, so streams written by writeExternal are accepted back only by a class
   * declaring this same id.
   */
  static final long serialVersionUID = 248427506L;

  /**
   * The value -1 marks the cached hash as not yet computed; each key setter puts it back to -1 so
   * the next hashCode call sums the current key.
   */
  private int hashCode = -1;
  /**
   * Data set this row belongs to; updateRelations looks up related beans in it, so it must be
   * non-null whenever a foreign key column holds a value.
   */
  private EntityDataSet parentDataSet;

  /**
   * Public no-argument constructor that Externalizable requires: deserialization creates the
   * instance here and then fills the columns in readExternal, leaving parentDataSet null until
   * setParentDataSet is called.
   */
  public Group_Workspaces() {
  }

  /**
   * Binds the bean to a data set but leaves every column null until a setter or an update call
   * fills it.
   */
  public Group_Workspaces(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * Copy constructor
   * @param Group_Workspaces
   */
   public Group_Workspaces(EntityDataSet parentDataSet, Group_Workspaces Group_Workspaces) {
    this.parentDataSet = parentDataSet;
    // Only the three key values are copied, not the related beans, so the copy's bean fields stay
    // null until updateRelations runs against its new data set.
    this.zcAccountId = Group_Workspaces.getZcAccountId();
    this.zohoGroupId = Group_Workspaces.getZohoGroupId();
    this.spaceIdCreatorUserId = Group_Workspaces.getSpaceIdCreatorUserId();
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new Group_Workspaces(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase() {
    return "Group_Workspaces";
  }

  @Override
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }



  @Override
  public EntityKey getPrimaryKey() {
    // Key values go in the fixed order account, group, user, the same order as pkColumns; an unset
    // column puts null into that slot of the array.
    Object[] pkValues = { this.zcAccountId, this.zohoGroupId, this.spaceIdCreatorUserId };
    EntityKey pk = new com.zoho.creator.entitymodel.EntityKey(pkValues);
    return pk;
  }

  @Override
  public Row getRowWithPK() {
    // The row carries only the three key columns, under the same table name that
    // getTableNameInDataBase returns and that update(Row) checks against.
    Row row = new Row("Group_Workspaces");
    row.set("ZC_ACCOUNT_ID", this.zcAccountId);
    row.set("ZOHO_GROUP_ID", this.zohoGroupId);
    row.set("SPACE_ID_CREATOR_USER_ID", this.spaceIdCreatorUserId);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria() {
    // ANDs one EQUAL criterion per key column in the order account, group, user; for ids 1, 2 and
    // 3 the result matches only rows with ZC_ACCOUNT_ID=1, ZOHO_GROUP_ID=2 and
    // SPACE_ID_CREATOR_USER_ID=3.
    Criteria criteria = null;
    Predicate[] predicates = new Predicate[3];
    Column column = null;
     column = new Column("Group_Workspaces", "ZC_ACCOUNT_ID");
    criteria = new Criteria(column, this.zcAccountId, QueryConstants.EQUAL);
     column = new Column("Group_Workspaces", "ZOHO_GROUP_ID");
    criteria = criteria.and(new Criteria(column, this.zohoGroupId, QueryConstants.EQUAL));
     column = new Column("Group_Workspaces", "SPACE_ID_CREATOR_USER_ID");
    criteria = criteria.and(new Criteria(column, this.spaceIdCreatorUserId, QueryConstants.EQUAL));
    return criteria;
  }

/**
 * Names of the three key columns, kept in the same order that getPrimaryKey, getRowWithPK and the
 * positional update(EntityRow) use.
 */
private static String[] pkColumns = {"ZC_ACCOUNT_ID","ZOHO_GROUP_ID","SPACE_ID_CREATOR_USER_ID"};
 
  /**
   * Returns the shared static array itself rather than a copy, so writing into it changes what
   * isPrimaryKey accepts for every caller.
   */
  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  /**
   * Gives true only when every given name is one of the key columns, matched exactly and
   * case-sensitively. With no arguments the loop never runs and the answer is true; for
   * ("ZC_ACCOUNT_ID", "NAME") the first name passes and the second returns false.
   */
  public static boolean isPrimaryKey(String... columnNames) {
    for(int i=0;i<columnNames.length;i++) {
      if(!ArrayUtils.contains(pkColumns, columnNames[i])) {
      return false;
      }
    }
    return true;
  }

  @Override
  public Object get(String columnName) {
    // A column name that matches no branch falls through and gives null, which a caller cannot
    // tell apart from a column whose value is unset.
    Object value = null;
    if ("ZC_ACCOUNT_ID".equals(columnName)) {
      value = getZcAccountId();
    }
    else if ("ZOHO_GROUP_ID".equals(columnName)) {
      value = getZohoGroupId();
    }
    else if ("SPACE_ID_CREATOR_USER_ID".equals(columnName)) {
      value = getSpaceIdCreatorUserId();
    }
    return value;
  }

  /**
   * This setter method sets given Long to ZC_ACCOUNT_ID column
   * @param Long which is to be set to ZC_ACCOUNT_ID column
   */ 
  public void setZcAccountId(Long zcAccountId) {
    this.zcAccountId = zcAccountId;
    // Clears the cached hash because the key just changed; without this, hashCode would keep
    // returning the sum computed from the old value.
    this.hashCode = -1;
  }

  /**
   * This getter method gives ZcAccountId which holds ZC_ACCOUNT_ID column value
   * @return ZcAccountId which is Long
   */ 
  public Long getZcAccountId() {
    return this.zcAccountId;
  }

  /**
   * This setter method sets given Long to ZOHO_GROUP_ID column
   * @param Long which is to be set to ZOHO_GROUP_ID column
   */ 
  public void setZohoGroupId(Long zohoGroupId) {
    this.zohoGroupId = zohoGroupId;
    this.hashCode = -1;
  }

  /**
   * This getter method gives ZohoGroupId which holds ZOHO_GROUP_ID column value
   * @return ZohoGroupId which is Long
   */ 
  public Long getZohoGroupId() {
    return this.zohoGroupId;
  }

  /**
   * This setter method sets given Long to SPACE_ID_CREATOR_USER_ID column
   * @param Long which is to be set to SPACE_ID_CREATOR_USER_ID column
   */ 
  public void setSpaceIdCreatorUserId(Long spaceIdCreatorUserId) {
    this.spaceIdCreatorUserId = spaceIdCreatorUserId;
    this.hashCode = -1;
  }

  /**
   * This getter method gives SpaceIdCreatorUserId which holds SPACE_ID_CREATOR_USER_ID column value
   * @return SpaceIdCreatorUserId which is Long
   */ 
  public Long getSpaceIdCreatorUserId() {
    return this.spaceIdCreatorUserId;
  }

  /**
   * The bean setters leave the hash cache alone because the related beans are no part of equals or
   * hashCode; updateRelations is what normally calls them.
   */
  public void setZcAccountIdBean(ZC_Account  zcAccountIdBean) {
    this.zcAccountIdBean = zcAccountIdBean;
  }

  public ZC_Account getZcAccountIdBean() {
    return zcAccountIdBean;
  }

  public void setSpaceIdCreatorUserIdBean(Spaceids  spaceIdCreatorUserIdBean) {
    this.spaceIdCreatorUserIdBean = spaceIdCreatorUserIdBean;
  }

  public Spaceids getSpaceIdCreatorUserIdBean() {
    return spaceIdCreatorUserIdBean;
  }

/**
 * Key column values; any of them may be null, and null is written, compared and hashed as its own
 * state rather than as zero.
 */
private Long zcAccountId;
private Long zohoGroupId;
private Long spaceIdCreatorUserId;
  /**
   * Related rows that updateRelations finds; writeExternal does not write them and the copy
   * constructor does not copy them.
   */
  private ZC_Account zcAccountIdBean;
  private Spaceids spaceIdCreatorUserIdBean;

  /**
   * Returns a predicate matching the Group_Workspaces bean having the given
   * primary key values.
   */  
  public static Predicate getPKPredicate(Long zcAccountId, Long zohoGroupId, Long spaceIdCreatorUserId) {
    // allPredicate matches only when all three column predicates match, so a bean must agree on
    // every key column to pass.
    Predicate predicate = PredicateUtils.allPredicate(new Predicate[]{ zcAccountIdEqual(zcAccountId), zohoGroupIdEqual(zohoGroupId), spaceIdCreatorUserIdEqual(spaceIdCreatorUserId) });
    return predicate;
  }

  /**
   * This method is used to set the Group_Workspaces values from the given persistence row
   */
  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException{
    // A null row is ignored, and the current column values stay as they were.
    if(row == null) {
      return;
    }
    // The row's original table name is checked first, so a row from another table is refused
    // before any column has been changed.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }


    // Each value is cast to Long, so a column holding another type throws ClassCastException
    // partway through, while a null value simply sets the field to null; the setters also clear
    // the cached hash.
    setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
    setZohoGroupId((Long)row.get("ZOHO_GROUP_ID"));
    setSpaceIdCreatorUserId((Long)row.get("SPACE_ID_CREATOR_USER_ID"));
  }

  @Override
  public void update(EntityRow row) throws SQLException {
    // A null EntityRow is ignored in the same way as a null Row.
    if(row == null){ return; }
     if(row.getTableName().equals(getTableNameInDataBase()) == false) {
      throw new IllegalArgumentException("Table names do not match");
    }
    // Positions 0, 1 and 2 stand for ZC_ACCOUNT_ID, ZOHO_GROUP_ID and SPACE_ID_CREATOR_USER_ID,
    // the order of pkColumns; a full row overwrites all three.
    if(row.allColumnValuesPresent()){
         setZcAccountId((Long)row.get(0));
         setZohoGroupId((Long)row.get(1));
         setSpaceIdCreatorUserId((Long)row.get(2));
    }
    else{
      // With a partial row only the positions reported present are written, so for a row carrying
      // just position 1, the account and user ids keep their earlier values.
      if(row.isColumnValuePresent(0))
      {
         setZcAccountId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1))
      {
         setZohoGroupId((Long)row.get(1));
      }
      if(row.isColumnValuePresent(2))
      {
         setSpaceIdCreatorUserId((Long)row.get(2));
      }
    }
  }
  
  @Override
  public void updateRelations(){
        // Resolves the account bean by entity key when ZC_ACCOUNT_ID is the key of ZC_Account, and
        // otherwise by searching the data set with an equality predicate. A null column skips the
        // lookup, leaving any earlier bean in place.
        ZC_Account groupWorkspacesFkEntity = null;
    if(zcAccountId != null ){
         if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")){
           EntityKey groupWorkspacesFkKey = new com.zoho.creator.entitymodel.EntityKey(zcAccountId);
          groupWorkspacesFkEntity = (ZC_Account)parentDataSet.getEntity("ZC_Account",groupWorkspacesFkKey);
         }
         else {
           BeanPredicate groupWorkspacesFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
           groupWorkspacesFkEntity = (ZC_Account)parentDataSet.getEntity(groupWorkspacesFkPredicate);
         }
    }
    // Only an entity actually found is stored and registered in the data set's relation index
    // under this row's column name; a failed lookup changes nothing.
    if(groupWorkspacesFkEntity!=null) {
      setZcAccountIdBean(groupWorkspacesFkEntity);
      parentDataSet.updateRelationIndex(groupWorkspacesFkEntity, this, "ZC_ACCOUNT_ID");
    }
        // Resolves the Spaceids bean the same way, matching this row's SPACE_ID_CREATOR_USER_ID
        // against the CREATOR_USER_ID column of Spaceids. ZOHO_GROUP_ID has no related bean and is
        // never resolved.
        Spaceids groupWorkspacesFk2Entity = null;
    if(spaceIdCreatorUserId != null ){
         if(Spaceids.isPrimaryKey("CREATOR_USER_ID")){
           EntityKey groupWorkspacesFk2Key = new com.zoho.creator.entitymodel.EntityKey(spaceIdCreatorUserId);
          groupWorkspacesFk2Entity = (Spaceids)parentDataSet.getEntity("Spaceids",groupWorkspacesFk2Key);
         }
         else {
           BeanPredicate groupWorkspacesFk2Predicate = Spaceids.creatorUserIdEqual(spaceIdCreatorUserId);
           groupWorkspacesFk2Entity = (Spaceids)parentDataSet.getEntity(groupWorkspacesFk2Predicate);
         }
    }
    if(groupWorkspacesFk2Entity!=null) {
      setSpaceIdCreatorUserIdBean(groupWorkspacesFk2Entity);
      parentDataSet.updateRelationIndex(groupWorkspacesFk2Entity, this, "SPACE_ID_CREATOR_USER_ID");
    }
  }
  
  /**
   * This method is used to evaluate this bean with respect to the given column name and column value. 
   */
  @Override
  public boolean evaluate(String columnName, Object value, int operator) {
  // Dispatches first on the column name and then on the operator, and an unknown column or unknown
  // operator gives false. EQUAL and NOT_EQUAL pass the value unchanged, the ordering operators
  // cast it to Long and IN and NOT_IN cast it to Collection, so a value of the wrong type throws
  // ClassCastException.
  boolean evalResult = false;
      if("ZC_ACCOUNT_ID".equals(columnName)){
          switch(operator){
            case QueryConstants.EQUAL:
            // For example, with zcAccountId 5, the operator GREATER_THAN and the value 3, the call
            // made is BeanPredicateUtil.greaterThan(5, 3).
            evalResult = BeanPredicateUtil.equal(this.getZcAccountId(),value); 
            return evalResult;
            case QueryConstants.NOT_EQUAL:
            evalResult = BeanPredicateUtil.notEqual(this.getZcAccountId(),value); 
            return evalResult;
            case QueryConstants.GREATER_EQUAL:
            evalResult = BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long)value);
            return evalResult;
            case QueryConstants.GREATER_THAN:
            evalResult = BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long)value);
            return evalResult;
            case QueryConstants.LESS_EQUAL:
            evalResult = BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long)value);
            return evalResult;
            case QueryConstants.LESS_THAN:
            evalResult = BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long)value);
            return evalResult;
            case QueryConstants.IN:
            evalResult = BeanPredicateUtil.in(this.getZcAccountId(),(Collection)value);
            return evalResult;
            case QueryConstants.NOT_IN:
            evalResult = BeanPredicateUtil.notIn(this.getZcAccountId(),(Collection)value);
            return evalResult;
            default:
            return evalResult;
          }
      }
            else if("ZOHO_GROUP_ID".equals(columnName)){
          switch(operator){
            case QueryConstants.EQUAL:
            evalResult = BeanPredicateUtil.equal(this.getZohoGroupId(),value); 
            return evalResult;
            case QueryConstants.NOT_EQUAL:
            evalResult = BeanPredicateUtil.notEqual(this.getZohoGroupId(),value); 
            return evalResult;
            case QueryConstants.GREATER_EQUAL:
            evalResult = BeanPredicateUtil.greaterThanOrEqual(this.getZohoGroupId(),(Long)value);
            return evalResult;
            case QueryConstants.GREATER_THAN:
            evalResult = BeanPredicateUtil.greaterThan(this.getZohoGroupId(),(Long)value);
            return evalResult;
            case QueryConstants.LESS_EQUAL:
            evalResult = BeanPredicateUtil.lessThanOrEqual(this.getZohoGroupId(),(Long)value);
            return evalResult;
            case QueryConstants.LESS_THAN:
            evalResult = BeanPredicateUtil.lessThan(this.getZohoGroupId(),(Long)value);
            return evalResult;
            case QueryConstants.IN:
            evalResult = BeanPredicateUtil.in(this.getZohoGroupId(),(Collection)value);
            return evalResult;
            case QueryConstants.NOT_IN:
            evalResult = BeanPredicateUtil.notIn(this.getZohoGroupId(),(Collection)value);
            return evalResult;
            default:
            return evalResult;
          }
      }
            else if("SPACE_ID_CREATOR_USER_ID".equals(columnName)){
          switch(operator){
            case QueryConstants.EQUAL:
            evalResult = BeanPredicateUtil.equal(this.getSpaceIdCreatorUserId(),value); 
            return evalResult;
            case QueryConstants.NOT_EQUAL:
            evalResult = BeanPredicateUtil.notEqual(this.getSpaceIdCreatorUserId(),value); 
            return evalResult;
            case QueryConstants.GREATER_EQUAL:
            evalResult = BeanPredicateUtil.greaterThanOrEqual(this.getSpaceIdCreatorUserId(),(Long)value);
            return evalResult;
            case QueryConstants.GREATER_THAN:
            evalResult = BeanPredicateUtil.greaterThan(this.getSpaceIdCreatorUserId(),(Long)value);
            return evalResult;
            case QueryConstants.LESS_EQUAL:
            evalResult = BeanPredicateUtil.lessThanOrEqual(this.getSpaceIdCreatorUserId(),(Long)value);
            return evalResult;
            case QueryConstants.LESS_THAN:
            evalResult = BeanPredicateUtil.lessThan(this.getSpaceIdCreatorUserId(),(Long)value);
            return evalResult;
            case QueryConstants.IN:
            evalResult = BeanPredicateUtil.in(this.getSpaceIdCreatorUserId(),(Collection)value);
            return evalResult;
            case QueryConstants.NOT_IN:
            evalResult = BeanPredicateUtil.notIn(this.getSpaceIdCreatorUserId(),(Collection)value);
            return evalResult;
            default:
            return evalResult;
          }
      }
    // Reached only when the column name matches none of the three branches, since every case of
    // each switch returns directly.
    return evalResult;
  }

  @Override
  public boolean equals(Object object){
    // A null argument is never equal; the identity check that follows spares the field comparisons
    // when an object is compared with itself.
    if(object == null){
      return false;
    }

    if(object == this){
      return true;
    }
    if(object instanceof Group_Workspaces == false){
      return false;
    }
    Group_Workspaces Group_Workspaces_obj = (Group_Workspaces)object;
    // Each key column is compared in turn: two nulls count as equal, a null against a value is
    // unequal, and two values compare with Long.equals. So (1, null, 3) equals (1, null, 3) but
    // not (1, 2, 3).
    boolean isZcAccountIdNull = false;
    boolean isZcAccountIdPassedObjNull = false;
    isZcAccountIdNull = this.zcAccountId == null;
    isZcAccountIdPassedObjNull = Group_Workspaces_obj.getZcAccountId() == null;
    if((isZcAccountIdPassedObjNull || isZcAccountIdNull)){
      if(isZcAccountIdPassedObjNull != isZcAccountIdNull){
        return false;
      }
    }
    else if(!Group_Workspaces_obj.getZcAccountId().equals(this.zcAccountId)){
      return false;
    }
    boolean isZohoGroupIdNull = false;
    boolean isZohoGroupIdPassedObjNull = false;
    isZohoGroupIdNull = this.zohoGroupId == null;
    isZohoGroupIdPassedObjNull = Group_Workspaces_obj.getZohoGroupId() == null;
    if((isZohoGroupIdPassedObjNull || isZohoGroupIdNull)){
      if(isZohoGroupIdPassedObjNull != isZohoGroupIdNull){
        return false;
      }
    }
    else if(!Group_Workspaces_obj.getZohoGroupId().equals(this.zohoGroupId)){
      return false;
    }
    boolean isSpaceIdCreatorUserIdNull = false;
    boolean isSpaceIdCreatorUserIdPassedObjNull = false;
    isSpaceIdCreatorUserIdNull = this.spaceIdCreatorUserId == null;
    isSpaceIdCreatorUserIdPassedObjNull = Group_Workspaces_obj.getSpaceIdCreatorUserId() == null;
    if((isSpaceIdCreatorUserIdPassedObjNull || isSpaceIdCreatorUserIdNull)){
      if(isSpaceIdCreatorUserIdPassedObjNull != isSpaceIdCreatorUserIdNull){
        return false;
      }
    }
    else if(!Group_Workspaces_obj.getSpaceIdCreatorUserId().equals(this.spaceIdCreatorUserId)){
      return false;
    }
     // All three key columns matched, and the parent data set and related beans are not compared,
     // so rows with the same key from different data sets are equal.
     return true;
  }

  @Override
  public int hashCode(){
    // Computed on the first call as -1 plus the hash of each non-null key column. For ids 1, 2 and
    // 3 that gives -1+1+2+3 = 5, and later calls return the stored sum until a key column is set.
    if(hashCode == -1){
    // Equal rows hold equal key values and so produce the same sum, which keeps hashCode
    // consistent with equals.
    if(this.zcAccountId != null) {
      hashCode +=zcAccountId.hashCode();
    }
    if(this.zohoGroupId != null) {
      hashCode +=zohoGroupId.hashCode();
    }
    if(this.spaceIdCreatorUserId != null) {
      hashCode +=spaceIdCreatorUserId.hashCode();
    }
    }
    return hashCode;
  }

  @Override
  public String toString(){
  // Prints the table name and the three key columns in key order, for example
  // Group_Workspaces={ZC_ACCOUNT_ID=1,ZOHO_GROUP_ID=2,SPACE_ID_CREATOR_USER_ID=null}.
  final String equal="=";
  final String comma=",";
  StringBuilder sb=new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("ZC_ACCOUNT_ID");
    sb.append(equal);
    sb.append(getZcAccountId());
    sb.append(comma);
    sb.append("ZOHO_GROUP_ID");
    sb.append(equal);
    sb.append(getZohoGroupId());
    sb.append(comma);
    sb.append("SPACE_ID_CREATOR_USER_ID");
    sb.append(equal);
    sb.append(getSpaceIdCreatorUserId());
    sb.append("}");
    return sb.toString();
  }

  // Each column is preceded by a marker byte: 'p' for null, 's' when a value follows
  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    // Columns are written in the fixed order account, group, user, and readExternal must read them
    // back in exactly that order; neither the parent data set nor the beans are written.
    if (zcAccountId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(zcAccountId);
    }
    if (zohoGroupId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(zohoGroupId);
    }
    if (spaceIdCreatorUserId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(spaceIdCreatorUserId);
    }
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
    // Reads the three columns back in write order, and any marker other than 'p' is taken to mean
    // a long value follows. A 'p' leaves the field untouched, which is null on an instance made by
    // the no-argument constructor.
    byte zcAccountId_byte = in.readByte();
    if(zcAccountId_byte != 'p') {
      this.zcAccountId = in.readLong();
    }
    byte zohoGroupId_byte = in.readByte();
    if(zohoGroupId_byte != 'p') {
      this.zohoGroupId = in.readLong();
    }
    byte spaceIdCreatorUserId_byte = in.readByte();
    if(spaceIdCreatorUserId_byte != 'p') {
      this.spaceIdCreatorUserId = in.readLong();
    }
  }

  /**
   * Each factory returns a BeanPredicate naming this table, one key column, the given value and
   * one QueryConstants operator; the In and NotIn forms carry a List as the value.
   */
  public static BeanPredicate zcAccountIdEqual(Long zcAccountId) {
    return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,QueryConstants.EQUAL);
  }

  public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId) {
    return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,QueryConstants.GREATER_EQUAL);
  }

    public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId) {
    return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,QueryConstants.GREATER_THAN);
  }

  public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId) {
    return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,QueryConstants.IN);
  }

  public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId) {
    return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,QueryConstants.LESS_EQUAL);
  }

    public static BeanPredicate zcAccountIdLessThan(Long zcAccountId) {
    return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,QueryConstants.LESS_THAN);
  }

  public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId) {
    return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,QueryConstants.NOT_EQUAL);
  }

  public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId) {
    return new BeanPredicate("Group_Workspaces","ZC_ACCOUNT_ID",zcAccountId,QueryConstants.NOT_IN);
  }

  /**
   * Same set of factories, one per operator, for the ZOHO_GROUP_ID column.
   */
  public static BeanPredicate zohoGroupIdEqual(Long zohoGroupId) {
    return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,QueryConstants.EQUAL);
  }

  public static BeanPredicate zohoGroupIdGreaterThanOrEqual(Long zohoGroupId) {
    return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,QueryConstants.GREATER_EQUAL);
  }

    public static BeanPredicate zohoGroupIdGreaterThan(Long zohoGroupId) {
    return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,QueryConstants.GREATER_THAN);
  }

  public static BeanPredicate zohoGroupIdIn(List<Long> zohoGroupId) {
    return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,QueryConstants.IN);
  }

  public static BeanPredicate zohoGroupIdLessThanOrEqual(Long zohoGroupId) {
    return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,QueryConstants.LESS_EQUAL);
  }

    public static BeanPredicate zohoGroupIdLessThan(Long zohoGroupId) {
    return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,QueryConstants.LESS_THAN);
  }

  public static BeanPredicate zohoGroupIdNotEqual(Long zohoGroupId) {
    return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,QueryConstants.NOT_EQUAL);
  }

  public static BeanPredicate zohoGroupIdNotIn(List<Long> zohoGroupId) {
    return new BeanPredicate("Group_Workspaces","ZOHO_GROUP_ID",zohoGroupId,QueryConstants.NOT_IN);
  }

  /**
   * Same set of factories for SPACE_ID_CREATOR_USER_ID, which getPKPredicate combines with the
   * other two equality forms.
   */
  public static BeanPredicate spaceIdCreatorUserIdEqual(Long spaceIdCreatorUserId) {
    return new BeanPredicate("Group_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,QueryConstants.EQUAL);
  }

  public static BeanPredicate spaceIdCreatorUserIdGreaterThanOrEqual(Long spaceIdCreatorUserId) {
    return new BeanPredicate("Group_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,QueryConstants.GREATER_EQUAL);
  }

    public static BeanPredicate spaceIdCreatorUserIdGreaterThan(Long spaceIdCreatorUserId) {
    return new BeanPredicate("Group_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,QueryConstants.GREATER_THAN);
  }

  public static BeanPredicate spaceIdCreatorUserIdIn(List<Long> spaceIdCreatorUserId) {
    return new BeanPredicate("Group_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,QueryConstants.IN);
  }

  public static BeanPredicate spaceIdCreatorUserIdLessThanOrEqual(Long spaceIdCreatorUserId) {
    return new BeanPredicate("Group_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,QueryConstants.LESS_EQUAL);
  }

    public static BeanPredicate spaceIdCreatorUserIdLessThan(Long spaceIdCreatorUserId) {
    return new BeanPredicate("Group_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,QueryConstants.LESS_THAN);
  }

  public static BeanPredicate spaceIdCreatorUserIdNotEqual(Long spaceIdCreatorUserId) {
    return new BeanPredicate("Group_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,QueryConstants.NOT_EQUAL);
  }

  public static BeanPredicate spaceIdCreatorUserIdNotIn(List<Long> spaceIdCreatorUserId) {
    return new BeanPredicate("Group_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,QueryConstants.NOT_IN);
  }

  /**
   * Joins ZC_Account as the base table to Group_Workspaces as the referred table on ZC_ACCOUNT_ID,
   * the same column name on both sides; jointype is passed through unchanged.
   */
  public static Join getZcAccountIdJoin(int jointype){
    String[] BaseColumns = new String[]{"ZC_ACCOUNT_ID"};
    String[] RefColumns = new String[]{"ZC_ACCOUNT_ID"};
    Join join =  new Join("ZC_Account","Group_Workspaces",BaseColumns,RefColumns,jointype);
    return join;
  }
  /**
   * Swaps the roles so that Group_Workspaces is the base table and ZC_Account the referred one,
   * still joined on ZC_ACCOUNT_ID.
   */
  public static Join getReversedZcAccountIdJoin(int jointype){
    String[] RefColumns = new String[]{"ZC_ACCOUNT_ID"};
    String[] BaseColumns = new String[]{"ZC_ACCOUNT_ID"};
    Join join =  new Join("Group_Workspaces","ZC_Account",BaseColumns,RefColumns,jointype);
    return join;
  }
  /**
   * A null or empty alias leaves that table unaliased; leftTableAlias goes with ZC_Account, the
   * base table, and rightTableAlias goes with Group_Workspaces.
   */
  public static Join getZcAccountIdJoin(int jointype, String leftTableAlias, String rightTableAlias){
    String[] BaseColumns = new String[]{"ZC_ACCOUNT_ID"};
    String[] RefColumns = new String[]{"ZC_ACCOUNT_ID"};
    Table baseTable = null;
    Table referredTable = null;
    if(leftTableAlias == null || leftTableAlias.isEmpty()) {
      baseTable = new Table("ZC_Account");
    }
    else {
      baseTable = new Table("ZC_Account",leftTableAlias);
    }
    if(rightTableAlias == null || rightTableAlias.isEmpty()) {
      referredTable = new Table("Group_Workspaces");
    }
    else {
      referredTable = new Table("Group_Workspaces",rightTableAlias);
    }
    Join join = new Join(baseTable,referredTable,BaseColumns,RefColumns,jointype);
    return join;
  }
  /**
   * In the reversed form the left alias still goes with the base table, now Group_Workspaces, and
   * the right alias goes with ZC_Account.
   */
  public static Join getReversedZcAccountIdJoin(int jointype, String leftTableAlias, String rightTableAlias){
    String[] RefColumns = new String[]{"ZC_ACCOUNT_ID"};
    String[] BaseColumns = new String[]{"ZC_ACCOUNT_ID"};
    Table referredTable = null;
    Table baseTable = null;
    if(rightTableAlias == null || rightTableAlias.isEmpty()) {
      referredTable = new Table("ZC_Account");
    }
    else {
      referredTable = new Table("ZC_Account",rightTableAlias);
    }
    if(leftTableAlias == null || leftTableAlias.isEmpty()) {
      baseTable = new Table("Group_Workspaces");
    }
    else {
      baseTable = new Table("Group_Workspaces",leftTableAlias);
    }
    Join join = new Join(baseTable,referredTable,BaseColumns,RefColumns,jointype);
    return join;
  }
  /**
   * Here the column names differ: CREATOR_USER_ID in Spaceids, the base table, pairs with
   * SPACE_ID_CREATOR_USER_ID in Group_Workspaces, the same pairing that updateRelations uses for
   * its lookup.
   */
  public static Join getSpaceIdCreatorUserIdJoin(int jointype){
    String[] BaseColumns = new String[]{"CREATOR_USER_ID"};
    String[] RefColumns = new String[]{"SPACE_ID_CREATOR_USER_ID"};
    Join join =  new Join("Spaceids","Group_Workspaces",BaseColumns,RefColumns,jointype);
    return join;
  }
  /**
   * Swaps the tables so that Group_Workspaces is the base, joining its SPACE_ID_CREATOR_USER_ID to
   * CREATOR_USER_ID in Spaceids.
   */
  public static Join getReversedSpaceIdCreatorUserIdJoin(int jointype){
    String[] RefColumns = new String[]{"CREATOR_USER_ID"};
    String[] BaseColumns = new String[]{"SPACE_ID_CREATOR_USER_ID"};
    Join join =  new Join("Group_Workspaces","Spaceids",BaseColumns,RefColumns,jointype);
    return join;
  }
  /**
   * The alias rules match the account join: a null or empty alias means none, with the left alias
   * on Spaceids and the right alias on Group_Workspaces.
   */
  public static Join getSpaceIdCreatorUserIdJoin(int jointype, String leftTableAlias, String rightTableAlias){
    String[] BaseColumns = new String[]{"CREATOR_USER_ID"};
    String[] RefColumns = new String[]{"SPACE_ID_CREATOR_USER_ID"};
    Table baseTable = null;
    Table referredTable = null;
    if(leftTableAlias == null || leftTableAlias.isEmpty()) {
      baseTable = new Table("Spaceids");
    }
    else {
      baseTable = new Table("Spaceids",leftTableAlias);
    }
    if(rightTableAlias == null || rightTableAlias.isEmpty()) {
      referredTable = new Table("Group_Workspaces");
    }
    else {
      referredTable = new Table("Group_Workspaces",rightTableAlias);
    }
    Join join = new Join(baseTable,referredTable,BaseColumns,RefColumns,jointype);
    return join;
  }
  /**
   * In the reversed form the left alias goes with Group_Workspaces as the base table and the right
   * alias with Spaceids; a null or empty alias again means none.
   */
  public static Join getReversedSpaceIdCreatorUserIdJoin(int jointype, String leftTableAlias, String rightTableAlias){
    String[] RefColumns = new String[]{"CREATOR_USER_ID"};
    String[] BaseColumns = new String[]{"SPACE_ID_CREATOR_USER_ID"};
    Table referredTable = null;
    Table baseTable = null;
    if(rightTableAlias == null || rightTableAlias.isEmpty()) {
      referredTable = new Table("Spaceids");
    }
    else {
      referredTable = new Table("Spaceids",rightTableAlias);
    }
    if(leftTableAlias == null || leftTableAlias.isEmpty()) {
      baseTable = new Table("Group_Workspaces");
    }
    else {
      baseTable = new Table("Group_Workspaces",leftTableAlias);
    }
    Join join = new Join(baseTable,referredTable,BaseColumns,RefColumns,jointype);
    return join;
  }
}

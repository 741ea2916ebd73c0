/*
 * Maps one row of the User_Throttle table, made of three Long columns with THROTTLE_ID as the
 * primary key, to an object that lives inside an EntityDataSet. Column values arrive through
 * either update method; updateRelations then uses the parent data set to link the Throttle and
 * ZC_Account entities that the foreign-key values point to. The static factories build
 * BeanPredicate objects with numeric operation codes, and evaluate answers those same codes
 * against this object's values. Equality, hashing and the entity key depend on throttleId alone.
 * The three columns are serialized by hand, each behind a one-byte marker for null or present.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class User_Throttle implements Entity,Externalizable{
    
  /**
   * Checked by Java serialization to decide whether a serialized stream matches this class.
   */
  static final long serialVersionUID=-227669462l;
  /**
   * The value -1 means the hash has not been computed yet; hashCode() fills it in lazily.
   */
  private int hashCode=-1;
  /**
   * Supplies the entity lookups and relation index used by updateRelations, so it must be set
   * before that method runs with a non-null foreign key; it is neither copied by value nor
   * serialized.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Externalizable needs a public no-arg constructor, because readExternal fills in an instance
   * that was created this way.
   */
  public User_Throttle(){
    hashCode=-1;
  }
  
  public User_Throttle(EntityDataSet parentDataSet){
    this.parentDataSet=parentDataSet;
    hashCode=-1;
  }
  
  /**
   * Copies only the three column values; the relation beans are not copied and the hash cache
   * starts over, so the copy has to be linked again through updateRelations against its new data
   * set.
   */
  public User_Throttle(EntityDataSet parentDataSet,User_Throttle source){
    this.parentDataSet=parentDataSet;
    hashCode=-1;
    this.throttleId=source.getThrottleId(); 
    this.zcAccountId=source.getZcAccountId(); 
    this.zuid=source.getZuid(); 
  }
  
//Entity implementation specific code 
  public static class UserThrottleEntityKey implements Entity.EntityKey{
    /**
     * The key's constructor takes a primitive long, so building a key from a null throttleId fails
     * during unboxing.
     */
    private final long throttleId;
    private final int hashCode;
    
    public UserThrottleEntityKey(long throttleId) {
      this.throttleId = throttleId;
      // The hash is computed once, because the id is final; for example, id 7 gives
      // Long.hashCode(7) = 7.
      this.hashCode = Long.hashCode(throttleId);
    }
    
    
    /**
     * Uses getClass rather than instanceof, so only keys of exactly this class can be equal, and
     * only when they hold the same id.
     */
    public boolean equals(Object object){
      if(this == object){
        return true;
      }
      if(object == null || getClass() != object.getClass()){
        return false;
      }
      UserThrottleEntityKey passedEntityKey = (UserThrottleEntityKey)object;
     if(this.throttleId != passedEntityKey.throttleId){
        return false;
    }
     return true;
    }
    
    public int hashCode(){
      return hashCode;
    }
    
    /**
     * Prints the id in brackets, for example "[42]".
     */
    public String toString(){
      return "["+throttleId+"]";
    }
  }
    
  /**
   * Produces a detached copy that belongs to the given data set instead of this object's data set.
   */
  public Entity getCopy(EntityDataSet parentDataSet){
    return new User_Throttle(parentDataSet,this);
  }
    
  public String getTableNameInDataBase(){
    return "User_Throttle";
  }
  
  public EntityDataSet getParentDataSet(){
    return parentDataSet;
  }
  
  public void setParentDataSet(EntityDataSet parentDataSet){
    this.parentDataSet=parentDataSet;
  }
  
  public EntityKey getPrimaryKey(){
    return new UserThrottleEntityKey(throttleId);
  }
  
  /**
   * The returned row carries only the primary-key column, which is enough to identify the database
   * record.
   */
  public Row getRowWithPK(){
  	Row row = new Row("User_Throttle");
   row.set("THROTTLE_ID",this.throttleId);
   return row;
  }
 
  /**
   * Matches on THROTTLE_ID using comparator code 0, the same code that the equal factories in this
   * class pass.
   */
  public Criteria getPrimaryKeyCriteria(){
  	Criteria pkCriteria=null;
   Column THROTTLE_IDColumn=new Column("User_Throttle","THROTTLE_ID");   
   pkCriteria=new com.adventnet.ds.query.Criteria(
              THROTTLE_IDColumn,throttleId,0);
  	return pkCriteria;
  }
    
  //Entity implementation specific code
  private static String[] pkColumns = {"THROTTLE_ID" };
  /**
   * Each column is a Long, and null stands for an absent or SQL-null value.
   */
  private Long throttleId;
  private Long zcAccountId;
  private Long zuid;
  
  //Relation instances as per schema
  private Throttle throttleIdBean;
  /**
   * These relation beans are filled only by updateRelations and stay null until a matching entity
   * is found.
   */
  private ZC_Account zcAccountIdBean;
  
  public static String[] getPKColumnDetails(){
    return pkColumns;
  }
  
  /**
   * Returns true only when every given name is a primary-key column, and true when no names are
   * given; for example ("THROTTLE_ID") gives true and ("THROTTLE_ID","ZUID") gives false.
   */
  public static boolean isPrimaryKey(String... keys){
    for(int i=0;i<keys.length;i++){
      if(!ArrayUtils.contains(pkColumns,keys[i])){
        return false;
      }
    }
    return true;
  }
  
  /**
   * Matching is exact and case-sensitive; an unknown column and a null value both return null.
   */
  public Object get(String columnName){
    if("THROTTLE_ID".equals(columnName)){
      return this.getThrottleId();
    }
    if("ZC_ACCOUNT_ID".equals(columnName)){
      return this.getZcAccountId();
    }
    if("ZUID".equals(columnName)){
      return this.getZuid();
    }
    return null;
  }
  
  public void setThrottleId(Long throttleId){
    this.throttleId=throttleId;
  }
  
  public Long getThrottleId(){
    return this.throttleId;
  }
  
  public void setZcAccountId(Long zcAccountId){
    this.zcAccountId=zcAccountId;
  }
  
  public Long getZcAccountId(){
    return this.zcAccountId;
  }
  
  public void setZuid(Long zuid){
    this.zuid=zuid;
  }
  
  public Long getZuid(){
    return this.zuid;
  }
  
  public void setThrottleIdBean(Throttle throttleIdBean){
    this.throttleIdBean=throttleIdBean;
  }
  
  public Throttle getThrottleIdBean(){
    return this.throttleIdBean;
  }
  
  public void setZcAccountIdBean(ZC_Account zcAccountIdBean){
    this.zcAccountIdBean=zcAccountIdBean;
  }
  
  public ZC_Account getZcAccountIdBean(){
    return this.zcAccountIdBean;
  }
  
  /**
   * Wraps the single id predicate in an all-of predicate, so the result matches only entities
   * whose THROTTLE_ID equals the given value.
   */
  public static Predicate getPKPredicate(Long throttleId){
    Predicate pkPredicate=null;
    pkPredicate=PredicateUtils.allPredicate(new Predicate[]{
        throttleIdEqual(throttleId)});
    return pkPredicate;
  }
  
  /**
   * A null row is ignored, while a row from another table raises IllegalArgumentException; each of
   * the three columns is overwritten, with null when the row has no value for it.
   */
  public void update(Row row) 
    throws DataAccessException,IllegalArgumentException{
    if(row == null){
      return;
    }
    // The check uses the row's original table name, so a row that arrives under an alias is still
    // accepted.
    if(!(row.getOriginalTableName().equals(getTableNameInDataBase()))){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setThrottleId((Long)row.get("THROTTLE_ID")); 
    setZcAccountId((Long)row.get("ZC_ACCOUNT_ID")); 
    setZuid((Long)row.get("ZUID")); 
  }
   
  /**
   * Reads the columns by position: 0 is THROTTLE_ID, 1 is ZC_ACCOUNT_ID and 2 is ZUID.
   */
  public void update(EntityRow row) throws SQLException{
    if(row == null){
      return;
    }
    if(!(row.getTableName().equals(getTableNameInDataBase()))){
      throw new IllegalArgumentException("Table names do not match");
    }
    if(row.allColumnValuesPresent()){
      setThrottleId((Long)row.get(0));
      setZcAccountId((Long)row.get(1));
      setZuid((Long)row.get(2));
    }
    else{
      // For a partial row, only the columns that are present are overwritten and the rest keep
      // their current values, which differs from update(Row), where missing columns become null.
      if(row.isColumnValuePresent(0)){
        setThrottleId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1)){
        setZcAccountId((Long)row.get(1));
      }
      if(row.isColumnValuePresent(2)){
        setZuid((Long)row.get(2));
      }
    }

  }

  /**
   * Resolves both foreign keys into entity references through parentDataSet; a null foreign-key
   * value skips the lookup for that key.
   */
  public void updateRelations(){
  Throttle userThrottleFk1Entity=null;
    if(this.throttleId!=null){
      // When THROTTLE_ID is Throttle's whole primary key, the lookup goes by key; otherwise it
      // falls back to matching with a predicate.
      if(Throttle.isPrimaryKey("THROTTLE_ID")){
        Throttle.ThrottleEntityKey key = new Throttle.ThrottleEntityKey(this.throttleId);
        userThrottleFk1Entity=(Throttle)parentDataSet.getEntity("Throttle",key);
      }
      else{
        BeanPredicate userThrottleFk1Predicate = Throttle.throttleIdEqual(this.throttleId);
        userThrottleFk1Entity=(Throttle)parentDataSet.getEntity(userThrottleFk1Predicate);
      }
    }
    // When no entity is found, the existing bean is left as it is rather than cleared; a match is
    // also recorded in the data set's relation index under the column name.
    if(userThrottleFk1Entity!=null){
      this.setThrottleIdBean(userThrottleFk1Entity);
      parentDataSet.updateRelationIndex(userThrottleFk1Entity,this,"THROTTLE_ID");
    }
    ZC_Account userThrottleFk2Entity=null;
    if(this.zcAccountId!=null){
      // Follows the same key-or-predicate choice as above, this time for the ZC_Account reference.
      if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")){
        ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
        userThrottleFk2Entity=(ZC_Account)parentDataSet.getEntity("ZC_Account",key);
      }
      else{
        BeanPredicate userThrottleFk2Predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
        userThrottleFk2Entity=(ZC_Account)parentDataSet.getEntity(userThrottleFk2Predicate);
      }
    }
    if(userThrottleFk2Entity!=null){
      this.setZcAccountIdBean(userThrottleFk2Entity);
      parentDataSet.updateRelationIndex(userThrottleFk2Entity,this,"ZC_ACCOUNT_ID");
    }
    
  }
  
  /**
   * Supports operation codes 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
   * 7 less, 8 in and 9 not in; any other code or column falls through and returns false.
   */
  public boolean evaluate(String columnName,Object value,int operation){
    if("THROTTLE_ID".equals(columnName)){
      switch(operation){
        case 0:
          return BeanPredicateUtil.equal(this.getThrottleId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getThrottleId(),value);
        case 4:
          // Ordering comparisons cast the value to Long, and the in and not-in cases cast it to
          // Collection, so callers must pass those types.
          return BeanPredicateUtil.greaterThanOrEqual(this.getThrottleId(),(Long)value);
        case 5:
          // For example, with throttleId 10, evaluate("THROTTLE_ID", 5L, 5) reaches this case and
          // calls greaterThan(10L, 5L).
          return BeanPredicateUtil.greaterThan(this.getThrottleId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getThrottleId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getThrottleId(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(this.getThrottleId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(this.getThrottleId(),(Collection)value);
      }
    }
    else if("ZC_ACCOUNT_ID".equals(columnName)){
      switch(operation){
        case 0:
          return BeanPredicateUtil.equal(this.getZcAccountId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getZcAccountId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(this.getZcAccountId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(this.getZcAccountId(),(Collection)value);
      }
    }
    else if("ZUID".equals(columnName)){
      switch(operation){
        case 0:
          return BeanPredicateUtil.equal(this.getZuid(),value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getZuid(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getZuid(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getZuid(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getZuid(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getZuid(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(this.getZuid(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(this.getZuid(),(Collection)value);
      }
    }
    return false;
  }

  /**
   * Compares throttleId only and ignores the other columns; two objects that both have a null id
   * count as equal, while one null id and one non-null id do not.
   */
  public boolean equals(Object object){
    if(object==null){
      return false;
    }
    if(this==object){
      return true;
    }
    // Uses instanceof, so a subclass instance can be equal here, unlike the getClass test in the
    // entity key.
    if(!(object instanceof User_Throttle)){
      return false;
    }
    User_Throttle passedUser_Throttle=(User_Throttle)object;    
    boolean isPassedThrottleIdNull = passedUser_Throttle.getThrottleId()==null;
    boolean isThisThrottleIdNull = this.throttleId == null;
    if(!(isPassedThrottleIdNull || isThisThrottleIdNull)){
      if(!passedUser_Throttle.getThrottleId().equals(this.throttleId)){
        return false;
      }
    }
    else if(isPassedThrottleIdNull!=isThisThrottleIdNull){
      return false;
    }
    return true;
  }

  /**
   * Computes -1 + throttleId.hashCode(), so id 5 gives 4; a null id leaves the result at -1 and it
   * is worked out again on each call.
   */
  public int hashCode(){
    // Once computed, the cached value is not reset by setThrottleId, so the id should be set
    // before the object is stored in hashed collections.
    if(hashCode==-1){
      if(throttleId != null){
        hashCode = hashCode + throttleId.hashCode();
      }
    }
    return hashCode; 
  }

  /**
   * Produces, for example, "User_Throttle={THROTTLE_ID=1,ZC_ACCOUNT_ID=2,ZUID=null}".
   */
  public String toString(){
    String equal="=";
    String comma=",";
    
    StringBuilder sb = new StringBuilder();
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("THROTTLE_ID");
    sb.append(equal);
    sb.append(this.getThrottleId());
    sb.append(comma);
    sb.append("ZC_ACCOUNT_ID");
    sb.append(equal);
    sb.append(this.getZcAccountId());
    sb.append(comma);
    sb.append("ZUID");
    sb.append(equal);
    sb.append(this.getZuid());
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Writes the three columns in a fixed order: a null value becomes the single byte 'p', and a
   * present value becomes 's' followed by 8 bytes; readExternal must read them in the same order.
   */
  public void writeExternal(ObjectOutput out) throws IOException { 
    if(throttleId == null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(this.throttleId);
    }  
    if(zcAccountId == null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(this.zcAccountId);
    }  
    if(zuid == null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(this.zuid);
    }  
  }

  /**
   * Any marker byte other than 'p' is read as "value follows"; a null field is simply not
   * assigned, so it keeps whatever value the instance already held.
   */
  public void readExternal(ObjectInput in) 
    throws IOException,ClassNotFoundException{
    byte readNull = in.readByte();    
    if(readNull != 'p'){
      throttleId = in.readLong();
    }
    readNull = in.readByte();    
    if(readNull != 'p'){
      zcAccountId = in.readLong();
    }
    readNull = in.readByte();    
    if(readNull != 'p'){
      zuid = in.readLong();
    }
  }
  
  
  /**
   * Each factory fixes the table and column and passes the operation code that evaluate switches
   * on, for example 4 for greater-or-equal.
   */
  public static BeanPredicate throttleIdEqual(Long throttleId){
      return new BeanPredicate("User_Throttle","THROTTLE_ID",throttleId,0);
  }
  public static BeanPredicate throttleIdGreaterThanOrEqual(Long throttleId){
      return new BeanPredicate("User_Throttle","THROTTLE_ID",throttleId,4);
  }
  public static BeanPredicate throttleIdGreaterThan(Long throttleId){
      return new BeanPredicate("User_Throttle","THROTTLE_ID",throttleId,5);
  }
  /**
   * The in and not-in factories take a List, which evaluate then reads as a Collection.
   */
  public static BeanPredicate throttleIdIn(List<Long> throttleId){
      return new BeanPredicate("User_Throttle","THROTTLE_ID",throttleId,8);
  }
  public static BeanPredicate throttleIdLessThanOrEqual(Long throttleId){
      return new BeanPredicate("User_Throttle","THROTTLE_ID",throttleId,6);
  }
  public static BeanPredicate throttleIdLessThan(Long throttleId){
      return new BeanPredicate("User_Throttle","THROTTLE_ID",throttleId,7);
  }
  public static BeanPredicate throttleIdNotEqual(Long throttleId){
      return new BeanPredicate("User_Throttle","THROTTLE_ID",throttleId,1);
  }
  public static BeanPredicate throttleIdNotIn(List<Long> throttleId){
      return new BeanPredicate("User_Throttle","THROTTLE_ID",throttleId,9);
  }
  /**
   * These predicates test the ZC_ACCOUNT_ID column and use the same operation codes as the
   * THROTTLE_ID factories above.
   */
  public static BeanPredicate zcAccountIdEqual(Long zcAccountId){
      return new BeanPredicate("User_Throttle","ZC_ACCOUNT_ID",zcAccountId,0);
  }
  public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId){
      return new BeanPredicate("User_Throttle","ZC_ACCOUNT_ID",zcAccountId,4);
  }
  public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId){
      return new BeanPredicate("User_Throttle","ZC_ACCOUNT_ID",zcAccountId,5);
  }
  public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId){
      return new BeanPredicate("User_Throttle","ZC_ACCOUNT_ID",zcAccountId,8);
  }
  public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId){
      return new BeanPredicate("User_Throttle","ZC_ACCOUNT_ID",zcAccountId,6);
  }
  public static BeanPredicate zcAccountIdLessThan(Long zcAccountId){
      return new BeanPredicate("User_Throttle","ZC_ACCOUNT_ID",zcAccountId,7);
  }
  public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId){
      return new BeanPredicate("User_Throttle","ZC_ACCOUNT_ID",zcAccountId,1);
  }
  public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId){
      return new BeanPredicate("User_Throttle","ZC_ACCOUNT_ID",zcAccountId,9);
  }
  /**
   * These predicates test the ZUID column and use the same operation codes; no join method is
   * defined for this column.
   */
  public static BeanPredicate zuidEqual(Long zuid){
      return new BeanPredicate("User_Throttle","ZUID",zuid,0);
  }
  public static BeanPredicate zuidGreaterThanOrEqual(Long zuid){
      return new BeanPredicate("User_Throttle","ZUID",zuid,4);
  }
  public static BeanPredicate zuidGreaterThan(Long zuid){
      return new BeanPredicate("User_Throttle","ZUID",zuid,5);
  }
  public static BeanPredicate zuidIn(List<Long> zuid){
      return new BeanPredicate("User_Throttle","ZUID",zuid,8);
  }
  public static BeanPredicate zuidLessThanOrEqual(Long zuid){
      return new BeanPredicate("User_Throttle","ZUID",zuid,6);
  }
  public static BeanPredicate zuidLessThan(Long zuid){
      return new BeanPredicate("User_Throttle","ZUID",zuid,7);
  }
  public static BeanPredicate zuidNotEqual(Long zuid){
      return new BeanPredicate("User_Throttle","ZUID",zuid,1);
  }
  public static BeanPredicate zuidNotIn(List<Long> zuid){
      return new BeanPredicate("User_Throttle","ZUID",zuid,9);
  }
    
  /**
   * Makes Throttle the base table and User_Throttle the reference table, joined on THROTTLE_ID in
   * both tables.
   */
  public static Join getThrottleIdJoin(int joinType){
    String[] baseColumns={"THROTTLE_ID"};
    String[] refColumns={"THROTTLE_ID"};
    Join throttleIdJoin = new Join("Throttle","User_Throttle",baseColumns,refColumns,joinType);
    return throttleIdJoin;
  }
  
  /**
   * Swaps the roles, making User_Throttle the base table and Throttle the reference table.
   */
  public static Join getReversedThrottleIdJoin(int joinType){
    String[] refColumns={"THROTTLE_ID"};
    String[] baseColumns={"THROTTLE_ID"};
    Join throttleIdJoin = new Join("User_Throttle","Throttle",baseColumns,refColumns,joinType);
    return throttleIdJoin;
  }
    
  /**
   * A null or empty alias gives a table with no alias; otherwise the alias is attached to that
   * table.
   */
  public static Join getThrottleIdJoin(int joinType,String baseTableAlias,String referenceTableAlias){
    String[] baseColumns={"THROTTLE_ID"};
    String[] refColumns={"THROTTLE_ID"};
    Table baseTable=(baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Throttle") : new Table("Throttle",baseTableAlias);
    Table referenceTable=(referenceTableAlias == null || referenceTableAlias.isEmpty()) ? new Table("User_Throttle") : new Table("User_Throttle",referenceTableAlias);
    Join throttleIdJoin = new Join(baseTable,referenceTable,baseColumns,refColumns,joinType);
    return throttleIdJoin;
  }
  
  /**
   * Combines the swapped roles with the same null-or-empty alias rule.
   */
  public static Join getReversedThrottleIdJoin(int joinType,String baseTableAlias,String referenceTableAlias){
    String[] refColumns={"THROTTLE_ID"};
    String[] baseColumns={"THROTTLE_ID"};
    Table referenceTable=(referenceTableAlias == null || referenceTableAlias.isEmpty()) ? new Table("Throttle") : new Table("Throttle",referenceTableAlias);
    Table baseTable=(baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("User_Throttle") : new Table("User_Throttle",baseTableAlias);
    Join throttleIdJoin = new Join(baseTable,referenceTable,baseColumns,refColumns,joinType);
    return throttleIdJoin;
  }
  /**
   * Makes ZC_Account the base table and User_Throttle the reference table, joined on
   * ZC_ACCOUNT_ID.
   */
  public static Join getZcAccountIdJoin(int joinType){
    String[] baseColumns={"ZC_ACCOUNT_ID"};
    String[] refColumns={"ZC_ACCOUNT_ID"};
    Join zcAccountIdJoin = new Join("ZC_Account","User_Throttle",baseColumns,refColumns,joinType);
    return zcAccountIdJoin;
  }
  
  /**
   * Swaps the roles, making User_Throttle the base table and ZC_Account the reference table.
   */
  public static Join getReversedZcAccountIdJoin(int joinType){
    String[] refColumns={"ZC_ACCOUNT_ID"};
    String[] baseColumns={"ZC_ACCOUNT_ID"};
    Join zcAccountIdJoin = new Join("User_Throttle","ZC_Account",baseColumns,refColumns,joinType);
    return zcAccountIdJoin;
  }
    
  /**
   * Applies the same alias rule as the THROTTLE_ID variant, with ZC_Account as the base table.
   */
  public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String referenceTableAlias){
    String[] baseColumns={"ZC_ACCOUNT_ID"};
    String[] refColumns={"ZC_ACCOUNT_ID"};
    Table baseTable=(baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account",baseTableAlias);
    Table referenceTable=(referenceTableAlias == null || referenceTableAlias.isEmpty()) ? new Table("User_Throttle") : new Table("User_Throttle",referenceTableAlias);
    Join zcAccountIdJoin = new Join(baseTable,referenceTable,baseColumns,refColumns,joinType);
    return zcAccountIdJoin;
  }
  
  /**
   * Uses swapped roles, with User_Throttle aliased as the base table and ZC_Account aliased as the
   * reference table.
   */
  public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String referenceTableAlias){
    String[] refColumns={"ZC_ACCOUNT_ID"};
    String[] baseColumns={"ZC_ACCOUNT_ID"};
    Table referenceTable=(referenceTableAlias == null || referenceTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account",referenceTableAlias);
    Table baseTable=(baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("User_Throttle") : new Table("User_Throttle",baseTableAlias);
    Join zcAccountIdJoin = new Join(baseTable,referenceTable,baseColumns,refColumns,joinType);
    return zcAccountIdJoin;
  }
}

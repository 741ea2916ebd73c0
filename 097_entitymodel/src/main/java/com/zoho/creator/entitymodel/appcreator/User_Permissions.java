/*
 * Maps one row of the User_Permissions table, keyed by USER_ID, to an in-memory entity held in an
 * EntityDataSet. Column values come in through update(Row) or update(EntityRow), are read back by
 * name through get and by position through EntityRow indexes 0 to 5, and are matched in memory by
 * evaluate using the same operator codes that the static BeanPredicate factories carry.
 * updateRelations then resolves USER_ID, CREATED_BY and MODIFIED_BY to MyUsers entities in the
 * parent data set and records each link there. It therefore needs the column values loaded first,
 * and needs parentDataSet set whenever any of those columns holds a value. Static Join builders
 * describe the same three links for queries, and writeExternal and readExternal stream the six
 * column values in a fixed order.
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
 * Identity, equality and hashing rest on userId alone; the three MyUsers beans are derived links
 * that only updateRelations or the bean setters fill.
 */
public class User_Permissions implements Entity , Externalizable{
  /**
   * Externalizable streams still carry and check this value, so changing it makes streams written
   * before the change unreadable after it, and the reverse.
   */
  static final long serialVersionUID = -1945365116L;
  /**
   * -1 marks the hash as not yet computed; hashCode stores its result here and returns it on later
   * calls.
   */
  private int hashCode = -1;
  /**
   * Data set that updateRelations searches for the referenced MyUsers entities and whose relation
   * index it updates.
   */
  private EntityDataSet parentDataSet;

  /**
   * Externalizable deserialization creates the object through this public no-argument constructor
   * and then calls readExternal, so it must stay public and argument-free.
   */
  public User_Permissions(){
    hashCode = -1;
  }

  public User_Permissions(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies the six column values but not the three MyUsers beans, so a copy has no links until
   * updateRelations runs against its new data set. Long and String values are shared, and both
   * types are immutable. The cached hash is reset rather than copied.
   */
  public User_Permissions(EntityDataSet parentDataSet,User_Permissions source){
    User_Permissions user_Permissions = source;
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    userId = user_Permissions.getUserId();
    permissions = user_Permissions.getPermissions();
    createdBy = user_Permissions.getCreatedBy();
    modifiedBy = user_Permissions.getModifiedBy();
    createdDatetime = user_Permissions.getCreatedDatetime();
    modifiedDatetime = user_Permissions.getModifiedDatetime();
    
  }

  /**
   * The copy belongs to the data set passed in, not to this entity's own set.
   */
  public Entity getCopy(EntityDataSet parentDataSet){
    return new User_Permissions(parentDataSet , (User_Permissions)this);
  }
  
  /**
   * The same name is checked by both update methods and printed first by toString.
   */
  public java.lang.String getTableNameInDataBase(){
    return "User_Permissions";
  }

  public EntityDataSet getParentDataSet(){
    return parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
  }

  /**
   * The key wraps only userId, so a null userId gives a key holding null.
   */
  public EntityKey getPrimaryKey(){
    Object pkValue=userId;
    return new com.zoho.creator.entitymodel.EntityKey(pkValue);
  }

  /**
   * Only USER_ID is set on the returned row; the other five columns are left out, so the row
   * identifies the record rather than carrying its data.
   */
  public Row getRowWithPK(){
    Row row = new Row("User_Permissions");
    row.set("USER_ID", userId);
    return row;
  }

  public Criteria getPrimaryKeyCriteria(){
    Criteria pkCriteria = null;
    Column USER_IDColumn=new Column("User_Permissions","USER_ID");
    // Uses comparison code 0, the same code userIdEqual passes to BeanPredicate, against the
    // current userId.
    pkCriteria=new Criteria(USER_IDColumn,userId, 0);
    return pkCriteria;
  }

  /**
   * Single-column key; isPrimaryKey and getPKColumnDetails both read this array.
   */
  private static String[] pkColumns = {"USER_ID" };

  private Long userId ;
  private String permissions ;
  private Long createdBy ;
  private Long modifiedBy ;
  private Long createdDatetime ;
  private Long modifiedDatetime ;

  /**
   * Resolved MyUsers for userId; writeExternal does not write it, so it is null after readExternal
   * until updateRelations runs.
   */
  private MyUsers userIdBean ;
  private MyUsers createdByBean ;
  private MyUsers modifiedByBean ;


  /**
   * Returns the class's own array, not a copy, so callers must treat it as read-only because
   * isPrimaryKey reads the same array.
   */
  public static String[] getPKColumnDetails(){
    return pkColumns;
  }

  /**
   * True only if every name given is a key column. isPrimaryKey("USER_ID") is true,
   * isPrimaryKey("USER_ID", "PERMISSIONS") is false at the second name, and a call with no names
   * returns true because the loop never runs.
   */
  public static boolean isPrimaryKey(java.lang.String... arguments){
    for(int i=0;i<arguments.length;i++){
      if(!ArrayUtils.contains(pkColumns,arguments[i])){
        return false;
      }
    }
    return true;
  }

  public Object get(java.lang.String columnName)  {
    // Names are matched case-sensitively; an unknown or null name returns null, the same result as
    // a known column holding null.
    if("USER_ID".equals(columnName)){
      return getUserId();
    }
    else if("PERMISSIONS".equals(columnName)){
      return getPermissions();
    }
    else if("CREATED_BY".equals(columnName)){
      return getCreatedBy();
    }
    else if("MODIFIED_BY".equals(columnName)){
      return getModifiedBy();
    }
    else if("CREATED_DATETIME".equals(columnName)){
      return getCreatedDatetime();
    }
    else if("MODIFIED_DATETIME".equals(columnName)){
      return getModifiedDatetime();
    }
    return null;
  }

  public void setUserId(Long userId){
    this.userId=userId;
  }

  public Long getUserId(){
    return userId;
  }

  public void setPermissions(String permissions){
    this.permissions=permissions;
  }

  public String getPermissions(){
    return permissions;
  }

  public void setCreatedBy(Long createdBy){
    this.createdBy=createdBy;
  }

  public Long getCreatedBy(){
    return createdBy;
  }

  public void setModifiedBy(Long modifiedBy){
    this.modifiedBy=modifiedBy;
  }

  public Long getModifiedBy(){
    return modifiedBy;
  }

  public void setCreatedDatetime(Long createdDatetime){
    this.createdDatetime=createdDatetime;
  }

  public Long getCreatedDatetime(){
    return createdDatetime;
  }

  public void setModifiedDatetime(Long modifiedDatetime){
    this.modifiedDatetime=modifiedDatetime;
  }

  public Long getModifiedDatetime(){
    return modifiedDatetime;
  }

  public void setUserIdBean(MyUsers userIdBean){
    this.userIdBean = userIdBean;
  }

  public MyUsers getUserIdBean(){
    return userIdBean;
  }

  public void setCreatedByBean(MyUsers createdByBean){
    this.createdByBean = createdByBean;
  }

  public MyUsers getCreatedByBean(){
    return createdByBean;
  }

  public void setModifiedByBean(MyUsers modifiedByBean){
    this.modifiedByBean = modifiedByBean;
  }

  public MyUsers getModifiedByBean(){
    return modifiedByBean;
  }

  /**
   * The key has one column, so the all-predicate wraps a single equality test and is true only
   * when that test is.
   */
  public static Predicate getPKPredicate(Long userId){
    return PredicateUtils.allPredicate(new Predicate[] {userIdEqual(userId)});
  }

  public void update(Row row) throws DataAccessException,IllegalArgumentException{
    // A null row leaves the entity unchanged instead of throwing.
    if(row == null){
      return ;
    }
    // Rows of another table are rejected before any field changes, so a mismatch leaves the entity
    // as it was.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Every column is overwritten, including with null when the row holds null; each cast throws
    // ClassCastException if the row holds a value of another type.
    setUserId((Long) row.get("USER_ID"));
    setPermissions((String) row.get("PERMISSIONS"));
    setCreatedBy((Long) row.get("CREATED_BY"));
    setModifiedBy((Long) row.get("MODIFIED_BY"));
    setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
    setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
  }

  public void update(EntityRow row) throws SQLException{
    if(row == null){
      return ;
    }
    // Unlike update(Row), this compares getTableName, and the check runs before any setter.
    if(!row.getTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Table names do not match");
    }
    else if(row.allColumnValuesPresent()){
      setUserId((Long)row.get(0));
      setPermissions((String)row.get(1));
      setCreatedBy((Long)row.get(2));
      setModifiedBy((Long)row.get(3));
      setCreatedDatetime((Long)row.get(4));
      setModifiedDatetime((Long)row.get(5));
    }
    else{
      // Partial rows overwrite only the columns they carry; for a row with values only at 0 and 3,
      // userId and modifiedBy change and the other four fields keep their old values.
      if(row.isColumnValuePresent(0) == true)
      {
        setUserId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1) == true)
      {
        setPermissions((String)row.get(1));
      }
      if(row.isColumnValuePresent(2) == true)
      {
        setCreatedBy((Long)row.get(2));
      }
      if(row.isColumnValuePresent(3) == true)
      {
        setModifiedBy((Long)row.get(3));
      }
      if(row.isColumnValuePresent(4) == true)
      {
        setCreatedDatetime((Long)row.get(4));
      }
      if(row.isColumnValuePresent(5) == true)
      {
        setModifiedDatetime((Long)row.get(5));
      }
    }
  }

  public void updateRelations(){
    // Each of the three foreign keys is resolved the same way: skip when the column is null, look
    // up the MyUsers entity, and link it only if found. When nothing is found, the bean keeps its
    // previous value rather than being cleared.
    MyUsers userPermissionsFkEntity = null;
      if (userId != null){
        // Uses the direct key lookup when USER_ID is MyUsers' primary key, and a predicate match
        // otherwise; both paths dereference parentDataSet, so a null set throws
        // NullPointerException here.
        if(MyUsers.isPrimaryKey("USER_ID")){
          EntityKey key = new com.zoho.creator.entitymodel.EntityKey(userId);
          userPermissionsFkEntity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
        }
        else{
          BeanPredicate userPermissionsFkPredicate = MyUsers.userIdEqual(userId);
          userPermissionsFkEntity = (MyUsers)parentDataSet.getEntity(userPermissionsFkPredicate);
        }
      }
      if(userPermissionsFkEntity != null){
        setUserIdBean(userPermissionsFkEntity);
        // Records the link in the data set's relation index under the column name, so the set can
        // reach this entity from the MyUsers side.
        parentDataSet.updateRelationIndex(userPermissionsFkEntity ,this,"USER_ID");
      }
      MyUsers userPermissionsFk1Entity = null;
      // CREATED_BY holds a MyUsers USER_ID, so it follows the same key or predicate path as
      // userId.
      if (createdBy != null){
        if(MyUsers.isPrimaryKey("USER_ID")){
          EntityKey key = new com.zoho.creator.entitymodel.EntityKey(createdBy);
          userPermissionsFk1Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
        }
        else{
          BeanPredicate userPermissionsFk1Predicate = MyUsers.userIdEqual(createdBy);
          userPermissionsFk1Entity = (MyUsers)parentDataSet.getEntity(userPermissionsFk1Predicate);
        }
      }
      if(userPermissionsFk1Entity != null){
        setCreatedByBean(userPermissionsFk1Entity);
        // Registered under CREATED_BY, so the three links to MyUsers stay apart in the relation
        // index even when they point at the same user.
        parentDataSet.updateRelationIndex(userPermissionsFk1Entity ,this,"CREATED_BY");
      }
      MyUsers userPermissionsFk2Entity = null;
      // MODIFIED_BY follows the same lookup as the two links above and is registered under its own
      // column name.
      if (modifiedBy != null){
        if(MyUsers.isPrimaryKey("USER_ID")){
          EntityKey key = new com.zoho.creator.entitymodel.EntityKey(modifiedBy);
          userPermissionsFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
        }
        else{
          BeanPredicate userPermissionsFk2Predicate = MyUsers.userIdEqual(modifiedBy);
          userPermissionsFk2Entity = (MyUsers)parentDataSet.getEntity(userPermissionsFk2Predicate);
        }
      }
      if(userPermissionsFk2Entity != null){
        setModifiedByBean(userPermissionsFk2Entity);
        parentDataSet.updateRelationIndex(userPermissionsFk2Entity ,this,"MODIFIED_BY");
      }
  }

  // operator codes: 0 equal, 1 not equal, 4-7 comparisons, 8/9 in / not in, 10-13 string matching
  public boolean evaluate(java.lang.String columnName,Object value,int operator)      
  {

    // Codes 2 and 3 are not handled for any column and fall to the default of false. The Long
    // columns also return false for 10 to 13, which only PERMISSIONS supports, and an unknown
    // column returns false.
    if("USER_ID".equals(columnName)){
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getUserId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getUserId(),value);
        case 4:
          // For ordering codes the value is cast to Long, so a value of another type throws
          // ClassCastException; equal and notEqual take it uncast. For in and notIn the value must
          // be a Collection.
          return BeanPredicateUtil.greaterThanOrEqual(getUserId(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getUserId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getUserId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getUserId(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(getUserId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getUserId(),(Collection)value);
        default:
          return false;
      }
    }
    else if("PERMISSIONS".equals(columnName)){
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getPermissions(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getPermissions(),value);
        case 4:
          // PERMISSIONS values are compared as String for the ordering codes, so the value passed
          // must be a String.
          return BeanPredicateUtil.greaterThanOrEqual(getPermissions(),(String)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getPermissions(),(String)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getPermissions(),(String)value);
        case 7:
          return BeanPredicateUtil.lessThan(getPermissions(),(String)value);
        case 8:
          return BeanPredicateUtil.in(getPermissions(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getPermissions(),(Collection)value);
        case 10:
          // Codes 10 to 13 match on the string text and are handled only for this column.
          return BeanPredicateUtil.startsWith(getPermissions(),(String)value);
        case 11:
          return BeanPredicateUtil.endsWith(getPermissions(),(String)value);
        case 12:
          return BeanPredicateUtil.contains(getPermissions(),(String)value);
        case 13:
          return BeanPredicateUtil.notContains(getPermissions(),(String)value);
        default:
          return false;
      }
    }
    else if("CREATED_BY".equals(columnName)){
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getCreatedBy(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getCreatedBy(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getCreatedBy(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getCreatedBy(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(getCreatedBy(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getCreatedBy(),(Collection)value);
        default:
          return false;
      }
    }
    else if("MODIFIED_BY".equals(columnName)){
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getModifiedBy(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getModifiedBy(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getModifiedBy(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getModifiedBy(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(getModifiedBy(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getModifiedBy(),(Collection)value);
        default:
          return false;
      }
    }
    else if("CREATED_DATETIME".equals(columnName)){
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getCreatedDatetime(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getCreatedDatetime(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getCreatedDatetime(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getCreatedDatetime(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(getCreatedDatetime(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getCreatedDatetime(),(Collection)value);
        default:
          return false;
      }
    }
    else if("MODIFIED_DATETIME".equals(columnName)){
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getModifiedDatetime(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getModifiedDatetime(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getModifiedDatetime(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getModifiedDatetime(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(getModifiedDatetime(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getModifiedDatetime(),(Collection)value);
        default:
          return false;
      }
    }
    return false;
  }

  /**
   * Two entities are equal when their userId values are equal or both null; the other five columns
   * and the beans play no part.
   */
  public boolean equals(Object object)  {
    if(object == null)
    {
      return false;
    }
    if(this == object)
    {
      return true;
    }
    if(!(object instanceof User_Permissions))
    {
      return false;
    }
    User_Permissions passedUser_Permissions=(User_Permissions)object;
    boolean isPassedUserIdNull=(passedUser_Permissions.getUserId() == null);
    boolean isThisUserIdNull = (userId == null);
    if( !isPassedUserIdNull && !isThisUserIdNull)
    {
      if(!passedUser_Permissions.getUserId().equals(userId))
      {
        return false;
      }
    }
    else if(isPassedUserIdNull != isThisUserIdNull)
    {
      return false;
    }
    return true;
  }

  public int hashCode(){
    // The sum starts from -1, so userId 5 (whose hash is 5) gives 4, and a null userId leaves -1.
    // Once stored, the value is returned without rereading userId. Equal entities get equal hashes
    // because both methods depend only on userId.
    if(hashCode == -1){
      if(userId != null)
      {
        hashCode += userId.hashCode();
      }
    }
    return hashCode;
  }

  /**
   * Null fields print as null, giving for example
   * User_Permissions={USER_ID=7,PERMISSIONS=null,...} with the six columns in the same order as
   * the EntityRow indexes.
   */
  public java.lang.String toString(){
    java.lang.String equal="=";
    java.lang.String comma=",";
    StringBuilder sb=new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("USER_ID");
    sb.append(equal);
    sb.append(getUserId());
    sb.append(comma);
    sb.append("PERMISSIONS");
    sb.append(equal);
    sb.append(getPermissions());
    sb.append(comma);
    sb.append("CREATED_BY");
    sb.append(equal);
    sb.append(getCreatedBy());
    sb.append(comma);
    sb.append("MODIFIED_BY");
    sb.append(equal);
    sb.append(getModifiedBy());
    sb.append(comma);
    sb.append("CREATED_DATETIME");
    sb.append(equal);
    sb.append(getCreatedDatetime());
    sb.append(comma);
    sb.append("MODIFIED_DATETIME");
    sb.append(equal);
    sb.append(getModifiedDatetime());
    sb.append("}");
    return sb.toString();
  }

  // each field is preceded by a marker byte: 'p' for null, 's' when a value follows
  public void writeExternal(ObjectOutput out)throws IOException{
    // Fields go out in the same order readExternal reads them; only the six column values are
    // written, not parentDataSet or the beans.
    if(userId== null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(userId);
    }
    if(permissions== null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      // writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes, so a
      // longer permissions value cannot be streamed.
      out.writeUTF(permissions);
    }
    if(createdBy== null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(createdBy);
    }
    if(modifiedBy== null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(modifiedBy);
    }
    if(createdDatetime== null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(createdDatetime);
    }
    if(modifiedDatetime== null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(modifiedDatetime);
    }
  }

  public void readExternal(ObjectInput in)throws IOException , ClassNotFoundException{
   // Any marker other than p is taken to mean a value follows. On p the field is left as it was,
   // which is null on an object from the no-argument constructor.
   if(in.readByte() != 'p'){
      setUserId(in.readLong());
    }
    if(in.readByte() != 'p'){
      setPermissions(in.readUTF());
    }
    if(in.readByte() != 'p'){
      setCreatedBy(in.readLong());
    }
    if(in.readByte() != 'p'){
      setModifiedBy(in.readLong());
    }
    if(in.readByte() != 'p'){
      setCreatedDatetime(in.readLong());
    }
    if(in.readByte() != 'p'){
      setModifiedDatetime(in.readLong());
    }
  }

  /**
   * Each factory passes the operator code that evaluate switches on; the table and column names
   * select the field that evaluate tests.
   */
  public static BeanPredicate userIdEqual(Long userId){
    return new BeanPredicate("User_Permissions","USER_ID",userId,0);
  }

  public static BeanPredicate userIdGreaterThanOrEqual(Long userId){
    return new BeanPredicate("User_Permissions","USER_ID",userId,4);
  }

  public static BeanPredicate userIdGreaterThan(Long userId){
    return new BeanPredicate("User_Permissions","USER_ID",userId,5);
  }

  /**
   * The List is passed as the value, and evaluate casts it to Collection for codes 8 and 9.
   */
  public static BeanPredicate userIdIn(List<Long> userId){
    return new BeanPredicate("User_Permissions","USER_ID",userId,8);
  }

  public static BeanPredicate userIdLessThanOrEqual(Long userId){
    return new BeanPredicate("User_Permissions","USER_ID",userId,6);
  }

  public static BeanPredicate userIdLessThan(Long userId){
    return new BeanPredicate("User_Permissions","USER_ID",userId,7);
  }

  public static BeanPredicate userIdNotEqual(Long userId){
    return new BeanPredicate("User_Permissions","USER_ID",userId,1);
  }

  public static BeanPredicate userIdNotIn(List<Long> userId){
    return new BeanPredicate("User_Permissions","USER_ID",userId,9);
  }

  /**
   * Only PERMISSIONS has factories for the string-matching codes 10 to 13.
   */
  public static BeanPredicate permissionsContains(String permissions){
    return new BeanPredicate("User_Permissions","PERMISSIONS",permissions,12);
  }

  public static BeanPredicate permissionsEndsWith(String permissions){
    return new BeanPredicate("User_Permissions","PERMISSIONS",permissions,11);
  }

  public static BeanPredicate permissionsNotContains(String permissions){
    return new BeanPredicate("User_Permissions","PERMISSIONS",permissions,13);
  }

  public static BeanPredicate permissionsStartsWith(String permissions){
    return new BeanPredicate("User_Permissions","PERMISSIONS",permissions,10);
  }

  public static BeanPredicate permissionsEqual(String permissions){
    return new BeanPredicate("User_Permissions","PERMISSIONS",permissions,0);
  }

  public static BeanPredicate permissionsIn(List<String> permissions){
    return new BeanPredicate("User_Permissions","PERMISSIONS",permissions,8);
  }

  public static BeanPredicate permissionsNotEqual(String permissions){
    return new BeanPredicate("User_Permissions","PERMISSIONS",permissions,1);
  }

  public static BeanPredicate permissionsNotIn(List<String> permissions){
    return new BeanPredicate("User_Permissions","PERMISSIONS",permissions,9);
  }

  public static BeanPredicate createdByEqual(Long createdBy){
    return new BeanPredicate("User_Permissions","CREATED_BY",createdBy,0);
  }

  public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy){
    return new BeanPredicate("User_Permissions","CREATED_BY",createdBy,4);
  }

  public static BeanPredicate createdByGreaterThan(Long createdBy){
    return new BeanPredicate("User_Permissions","CREATED_BY",createdBy,5);
  }

  public static BeanPredicate createdByIn(List<Long> createdBy){
    return new BeanPredicate("User_Permissions","CREATED_BY",createdBy,8);
  }

  public static BeanPredicate createdByLessThanOrEqual(Long createdBy){
    return new BeanPredicate("User_Permissions","CREATED_BY",createdBy,6);
  }

  public static BeanPredicate createdByLessThan(Long createdBy){
    return new BeanPredicate("User_Permissions","CREATED_BY",createdBy,7);
  }

  public static BeanPredicate createdByNotEqual(Long createdBy){
    return new BeanPredicate("User_Permissions","CREATED_BY",createdBy,1);
  }

  public static BeanPredicate createdByNotIn(List<Long> createdBy){
    return new BeanPredicate("User_Permissions","CREATED_BY",createdBy,9);
  }

  public static BeanPredicate modifiedByEqual(Long modifiedBy){
    return new BeanPredicate("User_Permissions","MODIFIED_BY",modifiedBy,0);
  }

  public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy){
    return new BeanPredicate("User_Permissions","MODIFIED_BY",modifiedBy,4);
  }

  public static BeanPredicate modifiedByGreaterThan(Long modifiedBy){
    return new BeanPredicate("User_Permissions","MODIFIED_BY",modifiedBy,5);
  }

  public static BeanPredicate modifiedByIn(List<Long> modifiedBy){
    return new BeanPredicate("User_Permissions","MODIFIED_BY",modifiedBy,8);
  }

  public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy){
    return new BeanPredicate("User_Permissions","MODIFIED_BY",modifiedBy,6);
  }

  public static BeanPredicate modifiedByLessThan(Long modifiedBy){
    return new BeanPredicate("User_Permissions","MODIFIED_BY",modifiedBy,7);
  }

  public static BeanPredicate modifiedByNotEqual(Long modifiedBy){
    return new BeanPredicate("User_Permissions","MODIFIED_BY",modifiedBy,1);
  }

  public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy){
    return new BeanPredicate("User_Permissions","MODIFIED_BY",modifiedBy,9);
  }

  /**
   * CREATED_DATETIME is a Long, so its factories offer only codes 0, 1 and 4 to 9; a
   * string-matching code on this column would fall to false in evaluate.
   */
  public static BeanPredicate createdDatetimeEqual(Long createdDatetime){
    return new BeanPredicate("User_Permissions","CREATED_DATETIME",createdDatetime,0);
  }

  public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime){
    return new BeanPredicate("User_Permissions","CREATED_DATETIME",createdDatetime,4);
  }

  public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime){
    return new BeanPredicate("User_Permissions","CREATED_DATETIME",createdDatetime,5);
  }

  public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime){
    return new BeanPredicate("User_Permissions","CREATED_DATETIME",createdDatetime,8);
  }

  public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime){
    return new BeanPredicate("User_Permissions","CREATED_DATETIME",createdDatetime,6);
  }

  public static BeanPredicate createdDatetimeLessThan(Long createdDatetime){
    return new BeanPredicate("User_Permissions","CREATED_DATETIME",createdDatetime,7);
  }

  public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime){
    return new BeanPredicate("User_Permissions","CREATED_DATETIME",createdDatetime,1);
  }

  public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime){
    return new BeanPredicate("User_Permissions","CREATED_DATETIME",createdDatetime,9);
  }

  public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime){
    return new BeanPredicate("User_Permissions","MODIFIED_DATETIME",modifiedDatetime,0);
  }

  public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime){
    return new BeanPredicate("User_Permissions","MODIFIED_DATETIME",modifiedDatetime,4);
  }

  public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime){
    return new BeanPredicate("User_Permissions","MODIFIED_DATETIME",modifiedDatetime,5);
  }

  public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime){
    return new BeanPredicate("User_Permissions","MODIFIED_DATETIME",modifiedDatetime,8);
  }

  public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime){
    return new BeanPredicate("User_Permissions","MODIFIED_DATETIME",modifiedDatetime,6);
  }

  public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime){
    return new BeanPredicate("User_Permissions","MODIFIED_DATETIME",modifiedDatetime,7);
  }

  public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime){
    return new BeanPredicate("User_Permissions","MODIFIED_DATETIME",modifiedDatetime,1);
  }

  public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime){
    return new BeanPredicate("User_Permissions","MODIFIED_DATETIME",modifiedDatetime,9);
  }

  /**
   * MyUsers is the base table, joined on its USER_ID to USER_ID of User_Permissions.
   */
  public static Join getUserIdJoin(int joinType) {
    String[] baseColumns = {"USER_ID"};String[] refColumns = {"USER_ID"};
    return new Join("MyUsers","User_Permissions",baseColumns,refColumns,joinType);
  }
  /**
   * Swaps the base and referred tables relative to getUserIdJoin, making User_Permissions the
   * base; both column arrays hold USER_ID, so only the table order changes.
   */
  public static Join getReversedUserIdJoin(int joinType) {
    String[] refColumns = {"USER_ID"};String[] baseColumns = {"USER_ID"};
    return new Join("User_Permissions","MyUsers",baseColumns,refColumns,joinType);
  }
  /**
   * An alias that is null or empty gives the plain table; otherwise the table is named by that
   * alias in the join.
   */
  public static Join getUserIdJoin(int joinType, String baseEntityAlias, String referredEntityAlias) {
    String[] baseColumns = {"USER_ID"};String[] refColumns = {"USER_ID"};
    Table baseTable = baseEntityAlias != null && !baseEntityAlias.isEmpty() ? new Table("MyUsers", baseEntityAlias) : new Table("MyUsers");
    Table refTable = referredEntityAlias != null && !referredEntityAlias.isEmpty() ? new Table("User_Permissions", referredEntityAlias) : new Table("User_Permissions");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  /**
   * Here the base alias applies to User_Permissions and the referred alias to MyUsers, the reverse
   * of the non-reversed form.
   */
  public static Join getReversedUserIdJoin(int joinType, String baseEntityAlias, String referredEntityAlias) {
    String[] refColumns = {"USER_ID"};String[] baseColumns = {"USER_ID"};
    Table refTable = referredEntityAlias != null && !referredEntityAlias.isEmpty() ? new Table("MyUsers", referredEntityAlias) : new Table("MyUsers");
    Table baseTable = baseEntityAlias != null && !baseEntityAlias.isEmpty() ? new Table("User_Permissions", baseEntityAlias) : new Table("User_Permissions");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * Same shape as the USER_ID join, but MyUsers.USER_ID is matched to CREATED_BY of
   * User_Permissions.
   */
  public static Join getCreatedByJoin(int joinType) {
    String[] baseColumns = {"USER_ID"};String[] refColumns = {"CREATED_BY"};
    return new Join("MyUsers","User_Permissions",baseColumns,refColumns,joinType);
  }
  /**
   * The CREATED_BY column moves to the base side because User_Permissions is now the base table.
   */
  public static Join getReversedCreatedByJoin(int joinType) {
    String[] refColumns = {"USER_ID"};String[] baseColumns = {"CREATED_BY"};
    return new Join("User_Permissions","MyUsers",baseColumns,refColumns,joinType);
  }
  /**
   * Aliases follow the same null-or-empty rule as the USER_ID form.
   */
  public static Join getCreatedByJoin(int joinType, String baseEntityAlias, String referredEntityAlias) {
    String[] baseColumns = {"USER_ID"};String[] refColumns = {"CREATED_BY"};
    Table baseTable = baseEntityAlias != null && !baseEntityAlias.isEmpty() ? new Table("MyUsers", baseEntityAlias) : new Table("MyUsers");
    Table refTable = referredEntityAlias != null && !referredEntityAlias.isEmpty() ? new Table("User_Permissions", referredEntityAlias) : new Table("User_Permissions");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  public static Join getReversedCreatedByJoin(int joinType, String baseEntityAlias, String referredEntityAlias) {
    String[] refColumns = {"USER_ID"};String[] baseColumns = {"CREATED_BY"};
    Table refTable = referredEntityAlias != null && !referredEntityAlias.isEmpty() ? new Table("MyUsers", referredEntityAlias) : new Table("MyUsers");
    Table baseTable = baseEntityAlias != null && !baseEntityAlias.isEmpty() ? new Table("User_Permissions", baseEntityAlias) : new Table("User_Permissions");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * MyUsers.USER_ID is matched to MODIFIED_BY here.
   */
  public static Join getModifiedByJoin(int joinType) {
    String[] baseColumns = {"USER_ID"};String[] refColumns = {"MODIFIED_BY"};
    return new Join("MyUsers","User_Permissions",baseColumns,refColumns,joinType);
  }
  /**
   * User_Permissions becomes the base, matched from MODIFIED_BY to MyUsers.USER_ID.
   */
  public static Join getReversedModifiedByJoin(int joinType) {
    String[] refColumns = {"USER_ID"};String[] baseColumns = {"MODIFIED_BY"};
    return new Join("User_Permissions","MyUsers",baseColumns,refColumns,joinType);
  }
  public static Join getModifiedByJoin(int joinType, String baseEntityAlias, String referredEntityAlias) {
    String[] baseColumns = {"USER_ID"};String[] refColumns = {"MODIFIED_BY"};
    Table baseTable = baseEntityAlias != null && !baseEntityAlias.isEmpty() ? new Table("MyUsers", baseEntityAlias) : new Table("MyUsers");
    Table refTable = referredEntityAlias != null && !referredEntityAlias.isEmpty() ? new Table("User_Permissions", referredEntityAlias) : new Table("User_Permissions");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  /**
   * As with the other reversed forms, the base alias names User_Permissions.
   */
  public static Join getReversedModifiedByJoin(int joinType, String baseEntityAlias, String referredEntityAlias) {
    String[] refColumns = {"USER_ID"};String[] baseColumns = {"MODIFIED_BY"};
    Table refTable = referredEntityAlias != null && !referredEntityAlias.isEmpty() ? new Table("MyUsers", referredEntityAlias) : new Table("MyUsers");
    Table baseTable = baseEntityAlias != null && !baseEntityAlias.isEmpty() ? new Table("User_Permissions", baseEntityAlias) : new Table("User_Permissions");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
}

/*
 * Maps one row of the User_Profiles table: a link row whose two Long columns, MYAPPUSER_ID and
 * PROFILE_ID, together form the primary key and refer to MyAppUsers and Profiles. Values come in
 * through update from a persistence Row or an EntityRow. They go out as a Row, a Criteria, a
 * composite key object or an externalized byte stream. updateRelations needs the parent
 * EntityDataSet to be set first, because it resolves each id to the referenced entity in that data
 * set and records the link there. Static factories build BeanPredicate and Join objects for
 * queries, using operator codes that evaluate interprets in memory.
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

/**
 * Entity for one link row. The two id fields are the whole row state, while the two bean fields
 * and the parent data set are attached context that equals, hashCode and serialization ignore.
 */
public class User_Profiles implements Entity, Externalizable {
  static final long serialVersionUID=1581591274L;
  
  
  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new User_Profiles(parentDataSet,this);
  }
  
  @Override
  public String getTableNameInDataBase(){
    // The name update checks incoming rows against and toString prints; the same literal is
    // hard-coded in every Row, Column, BeanPredicate and Join built below.
    return "User_Profiles";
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
    Object [] pkValues=new Object []{myappuserId,profileId};
    return new UserProfilesEntityKey(pkValues);
  }
  
  /**
   * Immutable composite key holding both ids as primitives. Its hash is fixed at construction as
   * -1 plus each Long.hashCode, so ids 5 and 7 give -1+5+7 = 11, the same value
   * User_Profiles.hashCode yields for those ids.
   */
  public static class UserProfilesEntityKey implements Entity.EntityKey{
    /**
     * Expects exactly two values in key-column order, myappuserId then profileId, each a Long. A
     * wrong count throws before any cast, and a null element fails on unboxing.
     */
    protected UserProfilesEntityKey(Object ... pkColArray){
      if(pkColArray.length!=2){
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      myappuserId = (Long)pkColArray[0];
      profileId = (Long)pkColArray[1];
      int hashValue=-1;
      hashValue+=Long.hashCode(myappuserId);
      hashValue+=Long.hashCode(profileId);
      hashcode = hashValue;
    }
    public UserProfilesEntityKey(long myappuserId,long profileId){
      this.myappuserId=myappuserId;
      this.profileId=profileId;
      int hashValue=-1;
      hashValue+=Long.hashCode(myappuserId);
      hashValue+=Long.hashCode(profileId);
      hashcode = hashValue;
    }
    private final long myappuserId;
    private final long profileId;
    private final int hashcode;
    @Override
    public boolean equals(Object object) {
      if(object==null){
        return false;
      }
      if(this == object){
        return true;
      }
      if(!(object instanceof UserProfilesEntityKey)){
        return false;
      }
      com.zoho.creator.entitymodel.appcreator.User_Profiles.UserProfilesEntityKey passedEntityKey = (com.zoho.creator.entitymodel.appcreator.User_Profiles.UserProfilesEntityKey)object;
      if(this.myappuserId!=passedEntityKey.myappuserId){
        return false;
      }
      if(this.profileId!=passedEntityKey.profileId){
        return false;
      }
      return true;
    }
    
    @Override
    public int hashCode() {
      return this.hashcode;
    }
    
    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(this.myappuserId);
      sb.append(comma);
      sb.append(this.profileId);
      sb.append(rightBrace);
      return sb.toString();
    }
  }
  
  @Override
  public Row getRowWithPK(){
    Row row = new Row("User_Profiles");
    row.set("MYAPPUSER_ID", this.myappuserId);
    row.set("PROFILE_ID", this.profileId);
    return row;
  }
  
  @Override
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Predicate [] pkPredicates = new Predicate[2];
    Column MYAPPUSER_IDColumn = new Column("User_Profiles","MYAPPUSER_ID");
    pkCriteria = new Criteria(MYAPPUSER_IDColumn,myappuserId,0);
    Column PROFILE_IDColumn = new Column("User_Profiles","PROFILE_ID");
    pkCriteria = pkCriteria.and(new Criteria(PROFILE_IDColumn,profileId,0));
    return pkCriteria;
  }
  /**
   * Cached hash where -1 means not yet computed; each id setter resets it so the next hashCode
   * call recomputes.
   */
  private int hashCode=-1;
  /**
   * Data set this entity belongs to. updateRelations looks up referenced entities in it, so it
   * must be set before that call whenever an id is non-null.
   */
  private EntityDataSet parentDataSet;
  public User_Profiles() {
    hashCode=-1;
  }
  
  public User_Profiles(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
    hashCode=-1;
  }
  /**
   * Copies only the ids from the given entity; the hash cache starts fresh at -1 and the beans
   * stay null.
   */
  public User_Profiles(EntityDataSet parentDataSet, User_Profiles entity) {
    this.parentDataSet = parentDataSet;
    hashCode=-1;
    this.myappuserId=entity.getMyappuserId();
    this.profileId=entity.getProfileId();
  }
  
  /**
   * Key column names in the order used by getPrimaryKey, by the key constructor and by EntityRow
   * indices 0 and 1. getPKColumnDetails hands out this same array, so callers must not modify it.
   */
  private static String[] pkColumns = {"MYAPPUSER_ID","PROFILE_ID"};
  public static String [] getPKColumnDetails(){
    return pkColumns;
  }
  /**
   * Returns true only when every given name is a key column. Names match exactly, duplicates are
   * accepted, and an empty call returns true because the loop never runs.
   */
  public static boolean isPrimaryKey(String ... keys){
    for(int i = 0;i<keys.length;i++){
      if(!ArrayUtils.contains(pkColumns, keys[i])){
        return false;
      }
    }
    return true;
  }
  
  private Long myappuserId;
  
  private Long profileId;
  
  /**
   * Referenced MyAppUsers entity filled by updateRelations; it stays null until then and is not
   * reset when myappuserId changes.
   */
  private MyAppUsers myappuserIdBean;
  
  /**
   * Referenced Profiles entity, filled and kept the same way as myappuserIdBean.
   */
  private Profiles profileIdBean;
  
  
  /**
   * Maps a column name to its getter. An unknown name returns null, which cannot be told apart
   * from a column whose id is null.
   */
  public Object get(String columnName) {
    if("MYAPPUSER_ID".equals(columnName)){
      return getMyappuserId();
    }
    if("PROFILE_ID".equals(columnName)){
      return getProfileId();
    }
    return null;
  }
  
  /**
   * Changing an id clears the cached hash, so an entity already stored in a hash-based set or map
   * under its old hash may no longer be found there.
   */
  public void setMyappuserId(Long myappuserId){
    this.myappuserId=myappuserId;
    this.hashCode=-1;
    
  }
  
  public Long getMyappuserId(){
    return myappuserId;
  }
  
  public void setProfileId(Long profileId){
    this.profileId=profileId;
    this.hashCode=-1;
    
  }
  
  public Long getProfileId(){
    return profileId;
  }
  
  public void setMyappuserIdBean(MyAppUsers myappuserIdBean){
    this.myappuserIdBean=myappuserIdBean;
    
  }
  
  public MyAppUsers getMyappuserIdBean(){
    return myappuserIdBean;
  }
  public void setProfileIdBean(Profiles profileIdBean){
    this.profileIdBean=profileIdBean;
    
  }
  
  public Profiles getProfileIdBean(){
    return profileIdBean;
  }
  
  /**
   * Combines the two equality predicates with allPredicate, so the result matches only entities
   * whose ids both equal the given values.
   */
  public static Predicate getPKPredicate(Long myappuserId,Long profileId){
    return PredicateUtils.allPredicate( new Predicate[]{myappuserIdEqual(myappuserId),profileIdEqual(profileId)});
  }
  
  
  /**
   * A null row is ignored, and a row from another table is rejected before any field changes. Both
   * columns are then cast to Long and set through the setters, which clears the cached hash.
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException{
    if(row==null){
      return;
    }
    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setMyappuserId((Long)row.get("MYAPPUSER_ID"));
    setProfileId((Long)row.get("PROFILE_ID"));
  }
  
  /**
   * Reads by position, with index 0 for MYAPPUSER_ID and 1 for PROFILE_ID. When only some values
   * are present, just those are set and the others keep their current values, so a partial row
   * patches an existing entity.
   */
  public void update(EntityRow row) throws SQLException{
    if(row != null){
      if(!row.getTableName().equals(this.getTableNameInDataBase())){
        throw new IllegalArgumentException("Table names do not match");
      }
      if(row.allColumnValuesPresent()){
        setMyappuserId((Long)row.get(0));
        setProfileId((Long)row.get(1));
      }
      else{
        if(row.isColumnValuePresent(0)){
          setMyappuserId((Long)row.get(0));
        }
        if(row.isColumnValuePresent(1)){
          setProfileId((Long)row.get(1));
        }
      }
    }
  }
  
  /**
   * Resolves each non-null id to its referenced entity in the parent data set and registers this
   * entity in the data set's relation index under that column. A lookup that finds nothing leaves
   * any earlier bean in place instead of clearing it.
   */
  public void updateRelations(){
    MyAppUsers userProfilesFkEntity =null;
    if(this.myappuserId!=null){
      Entity.EntityKey userProfilesFkEntityKey = null;
      // When the column is the referenced table's primary key, a direct key lookup is used;
      // otherwise the data set is searched with an equality predicate built by MyAppUsers.
      if(MyAppUsers.isPrimaryKey("MYAPPUSER_ID")){
        userProfilesFkEntityKey = new MyAppUsers.MyAppUsersEntityKey(myappuserId);
        userProfilesFkEntity= (MyAppUsers)parentDataSet.getEntity("MyAppUsers",userProfilesFkEntityKey);
      }
      else{
        com.zoho.creator.entitymodel.BeanPredicate userProfilesFkPredicate = MyAppUsers.myappuserIdEqual(myappuserId);
        userProfilesFkEntity= (MyAppUsers)parentDataSet.getEntity(userProfilesFkPredicate);
      }
    }
    if(userProfilesFkEntity!=null){
      setMyappuserIdBean(userProfilesFkEntity);
      // Registration happens only after a match, so an unresolved id adds no index entry.
      parentDataSet.updateRelationIndex(userProfilesFkEntity,this,"MYAPPUSER_ID");
    }
    Profiles userProfilesFk1Entity =null;
    if(this.profileId!=null){
      Entity.EntityKey userProfilesFk1EntityKey = null;
      // Same choice between key lookup and predicate search, made against Profiles for PROFILE_ID.
      if(Profiles.isPrimaryKey("PROFILE_ID")){
        userProfilesFk1EntityKey = new Profiles.ProfilesEntityKey(profileId);
        userProfilesFk1Entity= (Profiles)parentDataSet.getEntity("Profiles",userProfilesFk1EntityKey);
      }
      else{
        com.zoho.creator.entitymodel.BeanPredicate userProfilesFk1Predicate = Profiles.profileIdEqual(profileId);
        userProfilesFk1Entity= (Profiles)parentDataSet.getEntity(userProfilesFk1Predicate);
      }
    }
    if(userProfilesFk1Entity!=null){
      setProfileIdBean(userProfilesFk1Entity);
      parentDataSet.updateRelationIndex(userProfilesFk1Entity,this,"PROFILE_ID");
    }
  }
  
  // operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
  public boolean evaluate(String columnName,Object value,int operator) {
    // An unknown column name, or an operator code not handled in the switch, falls through to
    // false. Range operators cast value to Long and set operators cast it to Collection, so a
    // value of another type throws ClassCastException instead of returning false.
    if("MYAPPUSER_ID".equals(columnName)){
      switch(operator){
        
        case 0:
        {
          return BeanPredicateUtil.equal(getMyappuserId(), value);
        }
        case 1:
        {
          return BeanPredicateUtil.notEqual(getMyappuserId(), value);
        }
        
        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getMyappuserId(), (Long)value);
        }
        case 5:
        {
          return BeanPredicateUtil.greaterThan(getMyappuserId(), (Long)value);
        }
        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getMyappuserId(), (Long)value);
        }
        case 7:
        {
          return BeanPredicateUtil.lessThan(getMyappuserId(), (Long)value);
        }
        case 8:
        {
          return BeanPredicateUtil.in(getMyappuserId(), (Collection)value);
        }
        case 9:
        {
          return BeanPredicateUtil.notIn(getMyappuserId(), (Collection)value);
        }
      }
    }
    if("PROFILE_ID".equals(columnName)){
      switch(operator){
        
        case 0:
        {
          return BeanPredicateUtil.equal(getProfileId(), value);
        }
        case 1:
        {
          return BeanPredicateUtil.notEqual(getProfileId(), value);
        }
        
        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getProfileId(), (Long)value);
        }
        case 5:
        {
          return BeanPredicateUtil.greaterThan(getProfileId(), (Long)value);
        }
        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getProfileId(), (Long)value);
        }
        case 7:
        {
          return BeanPredicateUtil.lessThan(getProfileId(), (Long)value);
        }
        case 8:
        {
          return BeanPredicateUtil.in(getProfileId(), (Collection)value);
        }
        case 9:
        {
          return BeanPredicateUtil.notIn(getProfileId(), (Collection)value);
        }
      }
    }
    return false;
  }
  
  
  @Override
  public boolean equals(Object object) {
    if(object==null){
      return false;
    }
    if(this == object){
      return true;
    }
    if(!(object instanceof User_Profiles)){
      return false;
    }
    User_Profiles passedUser_Profiles = (User_Profiles)object;
    boolean isPassedMyappuserIdNull = passedUser_Profiles.getMyappuserId()==null;
    boolean isThisMyappuserIdNull = this.myappuserId==null;
    if(!isPassedMyappuserIdNull && !isThisMyappuserIdNull){
      if(!passedUser_Profiles.getMyappuserId().equals(this.myappuserId)){
        return false;
      }
    }
    else if(isPassedMyappuserIdNull != isThisMyappuserIdNull){
      return false;
    }
    boolean isPassedProfileIdNull = passedUser_Profiles.getProfileId()==null;
    boolean isThisProfileIdNull = this.profileId==null;
    if(!isPassedProfileIdNull && !isThisProfileIdNull){
      if(!passedUser_Profiles.getProfileId().equals(this.profileId)){
        return false;
      }
    }
    else if(isPassedProfileIdNull != isThisProfileIdNull){
      return false;
    }
    return true;
  }
  
  
  @Override
  public int hashCode() {
    if(this.hashCode==-1){
      if(myappuserId!=null){
        this.hashCode+=myappuserId.hashCode();
      }
      if(profileId!=null){
        this.hashCode+=profileId.hashCode();
      }
    }
    return this.hashCode;
  }
  
  
  @Override
  public String toString() {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("MYAPPUSER_ID");
    sb.append(equal);
    sb.append(this.getMyappuserId());
    sb.append(comma);
    sb.append("PROFILE_ID");
    sb.append(equal);
    sb.append(this.getProfileId());
    sb.append("}");
    return sb.toString();
  }
  
  
  // each value is preceded by a marker byte: 112 for null, 115 for a present value
  @Override
  public void writeExternal(ObjectOutput out) throws IOException{
    if(myappuserId==null){
      out.writeByte(112);
    }
    else{
      out.writeByte(115);
      out.writeLong(myappuserId);
    }
    if(profileId==null){
      out.writeByte(112);
    }
    else{
      out.writeByte(115);
      out.writeLong(profileId);
    }
  }
  
  
  @Override
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
    if(in.readByte() != 112){
      myappuserId=in.readLong();
    }
    if(in.readByte() != 112){
      profileId=in.readLong();
    }
  }
  
  /**
   * Each factory binds a value to this table, one column and one of the operator codes that
   * evaluate interprets. The In and NotIn forms take a List, which matches evaluate's Collection
   * cast.
   */
  public static BeanPredicate myappuserIdEqual(Long myappuserId){
    return new BeanPredicate("User_Profiles","MYAPPUSER_ID", myappuserId,0);
  }
  public static BeanPredicate myappuserIdGreaterThanOrEqual(Long myappuserId){
    return new BeanPredicate("User_Profiles","MYAPPUSER_ID", myappuserId,4);
  }
  public static BeanPredicate myappuserIdGreaterThan(Long myappuserId){
    return new BeanPredicate("User_Profiles","MYAPPUSER_ID", myappuserId,5);
  }
  public static BeanPredicate myappuserIdIn(List<Long> myappuserId){
    return new BeanPredicate("User_Profiles","MYAPPUSER_ID", myappuserId,8);
  }
  public static BeanPredicate myappuserIdLessThanOrEqual(Long myappuserId){
    return new BeanPredicate("User_Profiles","MYAPPUSER_ID", myappuserId,6);
  }
  public static BeanPredicate myappuserIdLessThan(Long myappuserId){
    return new BeanPredicate("User_Profiles","MYAPPUSER_ID", myappuserId,7);
  }
  public static BeanPredicate myappuserIdNotEqual(Long myappuserId){
    return new BeanPredicate("User_Profiles","MYAPPUSER_ID", myappuserId,1);
  }
  public static BeanPredicate myappuserIdNotIn(List<Long> myappuserId){
    return new BeanPredicate("User_Profiles","MYAPPUSER_ID", myappuserId,9);
  }
  public static BeanPredicate profileIdEqual(Long profileId){
    return new BeanPredicate("User_Profiles","PROFILE_ID", profileId,0);
  }
  public static BeanPredicate profileIdGreaterThanOrEqual(Long profileId){
    return new BeanPredicate("User_Profiles","PROFILE_ID", profileId,4);
  }
  public static BeanPredicate profileIdGreaterThan(Long profileId){
    return new BeanPredicate("User_Profiles","PROFILE_ID", profileId,5);
  }
  public static BeanPredicate profileIdIn(List<Long> profileId){
    return new BeanPredicate("User_Profiles","PROFILE_ID", profileId,8);
  }
  public static BeanPredicate profileIdLessThanOrEqual(Long profileId){
    return new BeanPredicate("User_Profiles","PROFILE_ID", profileId,6);
  }
  public static BeanPredicate profileIdLessThan(Long profileId){
    return new BeanPredicate("User_Profiles","PROFILE_ID", profileId,7);
  }
  public static BeanPredicate profileIdNotEqual(Long profileId){
    return new BeanPredicate("User_Profiles","PROFILE_ID", profileId,1);
  }
  public static BeanPredicate profileIdNotIn(List<Long> profileId){
    return new BeanPredicate("User_Profiles","PROFILE_ID", profileId,9);
  }
  
  /**
   * Joins MyAppUsers as base to User_Profiles as referenced table on MYAPPUSER_ID, passing
   * joinType through to Join unchanged.
   */
  public static Join getMyappuserIdJoin(int joinType) {
    String[] baseCol = {"MYAPPUSER_ID"};
    String[] referencedCol = {"MYAPPUSER_ID"};
    return new Join("MyAppUsers","User_Profiles",baseCol,referencedCol,joinType);
  }
  
  /**
   * Swaps the sides so that User_Profiles is the base table and MyAppUsers the referenced one. The
   * column arrays are swapped too, though both hold the same name.
   */
  public static Join getReversedMyappuserIdJoin(int joinType) {
    String[] baseCol = {"MYAPPUSER_ID"};
    String[] referencedCol = {"MYAPPUSER_ID"};
    return new Join("User_Profiles","MyAppUsers",referencedCol,baseCol,joinType);
  }
  
  /**
   * A null or empty alias falls back to the bare table name.
   */
  public static Join getMyappuserIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
    String[] baseCol = {"MYAPPUSER_ID"};
    String[] referencedCol = {"MYAPPUSER_ID"};
    Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty())?new Table("MyAppUsers"):new Table("MyAppUsers",baseTableAlias);
    Table referencedTable = (refTableAlias==null || refTableAlias.isEmpty())?new Table("User_Profiles"):new Table("User_Profiles",refTableAlias);
    return new Join(baseTable,referencedTable,baseCol,referencedCol,joinType);
  }
  
  /**
   * Aliases follow the reversed roles: baseTableAlias names User_Profiles, which becomes the base,
   * and refTableAlias names MyAppUsers.
   */
  public static Join getReversedMyappuserIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
    String[] baseCol = {"MYAPPUSER_ID"};
    String[] referencedCol = {"MYAPPUSER_ID"};
    Table baseTable = (refTableAlias==null || refTableAlias.isEmpty())?new Table("MyAppUsers"):new Table("MyAppUsers",refTableAlias);
    Table referencedTable = (baseTableAlias==null || baseTableAlias.isEmpty())?new Table("User_Profiles"):new Table("User_Profiles",baseTableAlias);
    return new Join(referencedTable,baseTable,referencedCol,baseCol,joinType);
  }
  
  /**
   * Same forward and reversed join pair as for MYAPPUSER_ID, here on PROFILE_ID between Profiles
   * and User_Profiles.
   */
  public static Join getProfileIdJoin(int joinType) {
    String[] baseCol = {"PROFILE_ID"};
    String[] referencedCol = {"PROFILE_ID"};
    return new Join("Profiles","User_Profiles",baseCol,referencedCol,joinType);
  }
  
  public static Join getReversedProfileIdJoin(int joinType) {
    String[] baseCol = {"PROFILE_ID"};
    String[] referencedCol = {"PROFILE_ID"};
    return new Join("User_Profiles","Profiles",referencedCol,baseCol,joinType);
  }
  
  public static Join getProfileIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
    String[] baseCol = {"PROFILE_ID"};
    String[] referencedCol = {"PROFILE_ID"};
    Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Profiles"):new Table("Profiles",baseTableAlias);
    Table referencedTable = (refTableAlias==null || refTableAlias.isEmpty())?new Table("User_Profiles"):new Table("User_Profiles",refTableAlias);
    return new Join(baseTable,referencedTable,baseCol,referencedCol,joinType);
  }
  
  /**
   * As in the reversed MyAppUsers join, baseTableAlias applies to User_Profiles and refTableAlias
   * to Profiles.
   */
  public static Join getReversedProfileIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
    String[] baseCol = {"PROFILE_ID"};
    String[] referencedCol = {"PROFILE_ID"};
    Table baseTable = (refTableAlias==null || refTableAlias.isEmpty())?new Table("Profiles"):new Table("Profiles",refTableAlias);
    Table referencedTable = (baseTableAlias==null || baseTableAlias.isEmpty())?new Table("User_Profiles"):new Table("User_Profiles",baseTableAlias);
    return new Join(referencedTable,baseTable,referencedCol,baseCol,joinType);
  }
}

/*
 * Holds one row of the Global_Shared_Execution_Pool table, identified by the pair of execution
 * pool id and creator space id, and converts it to and from database Rows, EntityRows, query
 * criteria, in-memory predicates and a compact serialized form. Values arrive through the setters,
 * update(Row) or update(EntityRow). updateRelations then looks up both ids in the parent
 * EntityDataSet, stores the matching Execution_Pool and Spaceids objects and records the links
 * there, so the parent data set must be set first. The static BeanPredicate factories emit the
 * operator codes that evaluate switches on, and the static Join builders link this table to
 * Execution_Pool by EXECUTION_POOL_ID and to Spaceids by CREATOR_USER_ID. Equality and hashing use
 * only the two ids, and the nested key class hashes them the same way.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class Global_Shared_Execution_Pool implements Entity, Externalizable {

  static final long serialVersionUID = 591344149L;


  /**
   * A value of -1 means "not computed yet"; hashCode() adds the id hashes onto this starting value
   * instead of starting from zero.
   */
  private int hashCode=-1;

  /**
   * updateRelations reads related entities from this data set and registers links in it;
   * writeExternal does not write it, so a deserialized instance has no parent until
   * setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;

  public Global_Shared_Execution_Pool()
  {
    hashCode=-1;
  }

  public Global_Shared_Execution_Pool(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode=-1;
  }

  /**
   * Copies only the two ids into an entity bound to the given data set; the resolved
   * Execution_Pool and Spaceids references are not copied, so the copy needs its own
   * updateRelations call.
   */
  public Global_Shared_Execution_Pool(EntityDataSet parentDataSet, Global_Shared_Execution_Pool source) {
    this.parentDataSet = parentDataSet;
    hashCode=-1;
    this.executionPoolId=source.getExecutionPoolId();
    this.creatorSpaceId=source.getCreatorSpaceId();
  }

  /**
   * Immutable key over the two primary-key values, stored as primitives, with its hash computed
   * once in the constructor.
   */
  public static class GlobalSharedExecutionPoolEntityKey implements Entity.EntityKey {

    private final int hashcode;

    private final long executionPoolId;
    private final long creatorSpaceId;
    /**
     * Expects exactly two values in pkColumns order, execution pool id first; each must be a
     * non-null Long, because the cast result is unboxed into a long field and a null throws
     * NullPointerException.
     */
    protected GlobalSharedExecutionPoolEntityKey(Object... pkColArray)
    {
      if(pkColArray.length != 2) {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      this.executionPoolId = (Long)pkColArray[0];
      this.creatorSpaceId = (Long)pkColArray[1];
      // Same sum as the entity's hashCode: for ids 5 and 7 the key hash is -1 + 5 + 7 = 11.
      int hashValue = -1;
      hashValue += Long.hashCode(this.executionPoolId);
      hashValue += Long.hashCode(this.creatorSpaceId);
      this.hashcode = hashValue;
    }

    public GlobalSharedExecutionPoolEntityKey(long executionPoolId,long creatorSpaceId)
    {
      this.executionPoolId = executionPoolId;
      this.creatorSpaceId = creatorSpaceId;
      int hashValue = -1;
      hashValue += Long.hashCode(this.executionPoolId);
      hashValue += Long.hashCode(this.creatorSpaceId);
      this.hashcode = hashValue;
    }

    /**
     * Compares the primitive ids with !=, so two keys are equal exactly when both ids match.
     */
    @Override
    public boolean equals(Object object) {
      if(object == null){
        return false;
      }
      if(this==object) {
        return true;
      }
      if (!(object instanceof GlobalSharedExecutionPoolEntityKey)) {
        return false;
      }
      GlobalSharedExecutionPoolEntityKey passedEntityKey = (GlobalSharedExecutionPoolEntityKey) object;
      if (executionPoolId != passedEntityKey.executionPoolId) {
        return false;
      }
      if (creatorSpaceId != passedEntityKey.creatorSpaceId) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      return hashcode;
    }


    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();

      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);

      // Produces text such as "[5,7]" for execution pool 5 and creator space 7.
      sb.append(executionPoolId);sb.append(comma);sb.append(creatorSpaceId);
      sb.append(rightBrace);
      return sb.toString();
    }
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    // Delegates to the copy constructor, so the copy holds the ids but no resolved related
    // entities.
    return new Global_Shared_Execution_Pool(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase() {
    return "Global_Shared_Execution_Pool";
  }

  @Override
  public EntityDataSet getParentDataSet() {
    return this.parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  @Override
  public Entity.EntityKey getPrimaryKey() {
    Object[] pkValues = {executionPoolId,creatorSpaceId};
    return new GlobalSharedExecutionPoolEntityKey(pkValues);
  }

  @Override
  public Row getRowWithPK() {
    Row row = new Row("Global_Shared_Execution_Pool");
    row.set("EXECUTION_POOL_ID",executionPoolId);
    row.set("CREATOR_SPACE_ID",creatorSpaceId);
    return row;
  }

  /**
   * Builds the AND of two column-equals criteria; operator code 0 is the same code
   * executionPoolIdEqual and evaluate treat as "equal".
   */
  @Override
  public Criteria getPrimaryKeyCriteria() {

    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column EXECUTION_POOL_IDColumn = new Column("Global_Shared_Execution_Pool", "EXECUTION_POOL_ID");
    pkCriteria = new Criteria(EXECUTION_POOL_IDColumn, executionPoolId, 0);
    Column CREATOR_SPACE_IDColumn = new Column("Global_Shared_Execution_Pool", "CREATOR_SPACE_ID");
    pkCriteria = pkCriteria.and(new Criteria(CREATOR_SPACE_IDColumn, creatorSpaceId, 0));
    return pkCriteria;

  }

  /**
   * Column order here matches the positional indexes 0 and 1 read in update(EntityRow) and the
   * argument order of the key constructor.
   */
  private static String[] pkColumns = {"EXECUTION_POOL_ID","CREATOR_SPACE_ID"};
  private Long executionPoolId;
  private Long creatorSpaceId;


  /**
   * Filled only by updateRelations, or by the setters directly; they stay null until a matching
   * related entity is found.
   */
  private Execution_Pool executionPoolIdBean;
  private Spaceids creatorSpaceIdBean;

  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * Returns true only if every given name appears in pkColumns; for example ("EXECUTION_POOL_ID")
   * gives true, ("EXECUTION_POOL_ID", "X") gives false, and no arguments gives true.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for(int i=0;i<keys.length;i++)
    {
      if(!ArrayUtils.contains(pkColumns,keys[i]))
      {
        return false;
      }
    }
    return true;
  }


  /**
   * Any other column name returns null, which cannot be told apart from a known column whose value
   * is null.
   */
  @Override
  public Object get(String columnName)
  {
    if("EXECUTION_POOL_ID".equals(columnName))
    {
      return getExecutionPoolId();
    }
    else if("CREATOR_SPACE_ID".equals(columnName))
    {
      return getCreatorSpaceId();
    }
    return null;
  }
    

    
  public void setExecutionPoolId(Long executionPoolId){
    this.executionPoolId=executionPoolId;
  }

  public Long getExecutionPoolId(){
    return executionPoolId;
  }
    

    
  public void setCreatorSpaceId(Long creatorSpaceId){
    this.creatorSpaceId=creatorSpaceId;
  }

  public Long getCreatorSpaceId(){
    return creatorSpaceId;
  }
    

    
  public void setExecutionPoolIdBean(Execution_Pool executionPoolIdBean)
  {
    this.executionPoolIdBean = executionPoolIdBean;
  }

  public Execution_Pool getExecutionPoolIdBean()
  {
    return this.executionPoolIdBean;
  }
    

    
  public void setCreatorSpaceIdBean(Spaceids creatorSpaceIdBean)
  {
    this.creatorSpaceIdBean = creatorSpaceIdBean;
  }

  public Spaceids getCreatorSpaceIdBean()
  {
    return this.creatorSpaceIdBean;
  }
    
  
  /**
   * Combines the two equality predicates with allPredicate, so an entity matches only when both
   * ids are equal to the given values.
   */
  public static Predicate getPKPredicate(Long executionPoolId,Long creatorSpaceId) {
    Predicate predicate = PredicateUtils.allPredicate(new Predicate[]{executionPoolIdEqual(executionPoolId),
        creatorSpaceIdEqual(creatorSpaceId)});
    return predicate;
  }
    
    

  /**
   * A null row is ignored; a row from a different table is rejected before any field changes, and
   * both ids are then overwritten from the named columns, with null if a column holds null.
   */
  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    if(row == null) {
      return;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setExecutionPoolId((Long)row.get("EXECUTION_POOL_ID"));
    setCreatorSpaceId((Long)row.get("CREATOR_SPACE_ID"));
  }

  @Override
  public void update(EntityRow row) throws SQLException {
    if(row != null) {
      if(!row.getTableName().equals(getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");

      } else {
        if(row.allColumnValuesPresent()) {
          setExecutionPoolId((Long)row.get(0));
          setCreatorSpaceId((Long)row.get(1));
        } else {
          if(row.isColumnValuePresent(0)) {
              setExecutionPoolId((Long)row.get(0));
            }
          if(row.isColumnValuePresent(1)) {
              setCreatorSpaceId((Long)row.get(1));
            }
        }
      }
    }
  }

  @Override
  public void updateRelations() {
    Execution_Pool globalSharedExecutionPoolFkEntity = null;
    if(executionPoolId != null){
      // A key lookup is used when EXECUTION_POOL_ID is Execution_Pool's primary key; otherwise the
      // entity is found by scanning with an equality predicate.
      if(Execution_Pool.isPrimaryKey("EXECUTION_POOL_ID")) {
        Execution_Pool.ExecutionPoolEntityKey key = new Execution_Pool.ExecutionPoolEntityKey(executionPoolId);
        globalSharedExecutionPoolFkEntity = (Execution_Pool) parentDataSet.getEntity("Execution_Pool",key);
      }
      else {
        BeanPredicate globalSharedExecutionPoolFkPredicate = Execution_Pool.executionPoolIdEqual(executionPoolId);
        globalSharedExecutionPoolFkEntity = (Execution_Pool) parentDataSet.getEntity(globalSharedExecutionPoolFkPredicate);
      }
    }
    // When nothing matches, the previously stored bean is left unchanged rather than cleared.
    if(globalSharedExecutionPoolFkEntity!=null) {
      this.setExecutionPoolIdBean(globalSharedExecutionPoolFkEntity);
      parentDataSet.updateRelationIndex(globalSharedExecutionPoolFkEntity, this, "EXECUTION_POOL_ID");
    }
    Spaceids globalSharedExecutionPoolFk2Entity = null;
    if(creatorSpaceId != null){
      // The creator space id is matched against Spaceids' CREATOR_USER_ID column, the same pairing
      // the creator space joins below use.
      if(Spaceids.isPrimaryKey("CREATOR_USER_ID")) {
        Spaceids.SpaceidsEntityKey key = new Spaceids.SpaceidsEntityKey(creatorSpaceId);
        globalSharedExecutionPoolFk2Entity = (Spaceids) parentDataSet.getEntity("Spaceids",key);
      }
      else {
        BeanPredicate globalSharedExecutionPoolFk2Predicate = Spaceids.creatorUserIdEqual(creatorSpaceId);
        globalSharedExecutionPoolFk2Entity = (Spaceids) parentDataSet.getEntity(globalSharedExecutionPoolFk2Predicate);
      }
    }
    if(globalSharedExecutionPoolFk2Entity!=null) {
      this.setCreatorSpaceIdBean(globalSharedExecutionPoolFk2Entity);
      parentDataSet.updateRelationIndex(globalSharedExecutionPoolFk2Entity, this, "CREATOR_SPACE_ID");
    }
  }
    
    

  /**
   * Operator codes follow the predicate factories: 0 equal, 1 not equal, 4 greater or equal, 5
   * greater, 6 less or equal, 7 less, 8 in, 9 not in.
   */
  @Override
  public boolean evaluate(String columnName, Object value, int operator) {
    if("EXECUTION_POOL_ID".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getExecutionPoolId(),value);


        case 1:
          return BeanPredicateUtil.notEqual(getExecutionPoolId(),value);

        case 4:
          // Range operators cast the value to Long, so a non-Long value throws ClassCastException;
          // codes 8 and 9 expect a Collection in the same way.
          return BeanPredicateUtil.greaterThanOrEqual(getExecutionPoolId(),(Long)value);

        case 5:
          return BeanPredicateUtil.greaterThan(getExecutionPoolId(),(Long)value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getExecutionPoolId(),(Long)value);

        case 7:
          return BeanPredicateUtil.lessThan(getExecutionPoolId(),(Long)value);

        case 8:
          return BeanPredicateUtil.in(getExecutionPoolId(),(Collection)value);

        case 9:
          return BeanPredicateUtil.notIn(getExecutionPoolId(),(Collection)value);

      }
    } else if("CREATOR_SPACE_ID".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getCreatorSpaceId(),value);


        case 1:
          return BeanPredicateUtil.notEqual(getCreatorSpaceId(),value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getCreatorSpaceId(),(Long)value);

        case 5:
          return BeanPredicateUtil.greaterThan(getCreatorSpaceId(),(Long)value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getCreatorSpaceId(),(Long)value);

        case 7:
          return BeanPredicateUtil.lessThan(getCreatorSpaceId(),(Long)value);

        case 8:
          return BeanPredicateUtil.in(getCreatorSpaceId(),(Collection)value);

        case 9:
          return BeanPredicateUtil.notIn(getCreatorSpaceId(),(Collection)value);

      }
    }
    // Reached for unknown column names and for any operator code without a case, such as 2 or 3,
    // so those never match.
    return false;
  }
    
    
    
  /**
   * Compares only the two ids, treating two nulls as equal and a null against a non-null as
   * different; the parent data set and resolved beans are ignored.
   */
  @Override
  public boolean equals(Object object)
  {
    if(object == null){
      return false;
    }
    if(this==object){
        return true;
    }
    if (!(object instanceof Global_Shared_Execution_Pool))
    {
      return false;
    }
    Global_Shared_Execution_Pool passedGlobal_Shared_Execution_Pool = (Global_Shared_Execution_Pool) object;
    boolean isPassedExecutionPoolIdNull = passedGlobal_Shared_Execution_Pool.getExecutionPoolId() == null;
    boolean isThisExecutionPoolIdNull = this.executionPoolId == null;
    if(isPassedExecutionPoolIdNull == false && isThisExecutionPoolIdNull == false){
      if(!passedGlobal_Shared_Execution_Pool.getExecutionPoolId().equals(this.executionPoolId)){
        return false;
      }
    }
    else if(isPassedExecutionPoolIdNull != isThisExecutionPoolIdNull){
    return false;
    }
    boolean isPassedCreatorSpaceIdNull = passedGlobal_Shared_Execution_Pool.getCreatorSpaceId() == null;
    boolean isThisCreatorSpaceIdNull = this.creatorSpaceId == null;
    if(isPassedCreatorSpaceIdNull == false && isThisCreatorSpaceIdNull == false){
      if(!passedGlobal_Shared_Execution_Pool.getCreatorSpaceId().equals(this.creatorSpaceId)){
        return false;
      }
    }
    else if(isPassedCreatorSpaceIdNull != isThisCreatorSpaceIdNull){
    return false;
    }
    return true;
  }
    

  /**
   * Computed on the first call and kept afterwards, so setting ids later does not change the
   * returned value unless the stored hash is still -1.
   */
  @Override
  public int hashCode()
  {
    // For ids 5 and 7 the result is -1 + 5 + 7 = 11, equal to the key's hash; when both ids are
    // null the sum stays -1 and is recomputed on each call.
    if(hashCode == -1){
      if(this.executionPoolId!=null){
        hashCode+=this.executionPoolId.hashCode();
      }
      if(this.creatorSpaceId!=null){
        hashCode+=this.creatorSpaceId.hashCode();
      }
    }
    return hashCode;
  }

  /**
   * Gives text such as "Global_Shared_Execution_Pool={EXECUTION_POOL_ID=5,CREATOR_SPACE_ID=7}",
   * printing "null" for unset ids.
   */
  @Override
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();

    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("EXECUTION_POOL_ID");
    sb.append(equal);
    sb.append(getExecutionPoolId());
    sb.append(comma);
    sb.append("CREATOR_SPACE_ID");
    sb.append(equal);
    sb.append(getCreatorSpaceId());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Each id is written as a marker byte, 'p' for null or 's' followed by the long value, execution
   * pool id first; readExternal must read in this same order.
   */
  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
      if(this.executionPoolId == null) {
        out.writeByte('p');
      } else {
           out.writeByte('s');
           out.writeLong(executionPoolId);
      }
      if(this.creatorSpaceId == null) {
        out.writeByte('p');
      } else {
           out.writeByte('s');
           out.writeLong(creatorSpaceId);
      }
    }

  /**
   * Reads the markers written by writeExternal; after 'p' the field keeps its default null, and
   * after any other byte a long is read.
   */
  @Override
  public void readExternal(ObjectInput in) throws IOException,
    ClassNotFoundException
  {
    if(in.readByte()=='p') {
      //null
    }
    else {
      this.executionPoolId = in.readLong();
    }
    if(in.readByte()=='p') {
      //null
    }
    else {
      this.creatorSpaceId = in.readLong();
    }
  }

  /**
   * Each factory builds a BeanPredicate on this table and column with the operator code that
   * evaluate checks for the same comparison.
   */
  public static BeanPredicate executionPoolIdEqual(Long executionPoolId)
  {
    return new BeanPredicate("Global_Shared_Execution_Pool","EXECUTION_POOL_ID",executionPoolId,0);
  }
  public static BeanPredicate executionPoolIdGreaterThanOrEqual(Long executionPoolId)
  {
    return new BeanPredicate("Global_Shared_Execution_Pool","EXECUTION_POOL_ID",executionPoolId,4);
  }
  public static BeanPredicate executionPoolIdGreaterThan(Long executionPoolId)
  {
    return new BeanPredicate("Global_Shared_Execution_Pool","EXECUTION_POOL_ID",executionPoolId,5);
  }
  /**
   * The In and NotIn factories take a list, which evaluate treats as a Collection for codes 8 and
   * 9.
   */
  public static BeanPredicate executionPoolIdIn(List<Long> executionPoolId)
  {
    return new BeanPredicate("Global_Shared_Execution_Pool","EXECUTION_POOL_ID",executionPoolId,8);
  }

  public static BeanPredicate executionPoolIdLessThanOrEqual(Long executionPoolId)
  {
    return new BeanPredicate("Global_Shared_Execution_Pool","EXECUTION_POOL_ID",executionPoolId,6);
  }
  public static BeanPredicate executionPoolIdLessThan(Long executionPoolId)
  {
    return new BeanPredicate("Global_Shared_Execution_Pool","EXECUTION_POOL_ID",executionPoolId,7);
  }

  public static BeanPredicate executionPoolIdNotEqual(Long executionPoolId)
  {
    return new BeanPredicate("Global_Shared_Execution_Pool","EXECUTION_POOL_ID",executionPoolId,1);
  }
  public static BeanPredicate executionPoolIdNotIn(List<Long> executionPoolId)
  {
    return new BeanPredicate("Global_Shared_Execution_Pool","EXECUTION_POOL_ID",executionPoolId,9);
  }
  public static BeanPredicate creatorSpaceIdEqual(Long creatorSpaceId)
  {
    return new BeanPredicate("Global_Shared_Execution_Pool","CREATOR_SPACE_ID",creatorSpaceId,0);
  }
  public static BeanPredicate creatorSpaceIdGreaterThanOrEqual(Long creatorSpaceId)
  {
    return new BeanPredicate("Global_Shared_Execution_Pool","CREATOR_SPACE_ID",creatorSpaceId,4);
  }
  public static BeanPredicate creatorSpaceIdGreaterThan(Long creatorSpaceId)
  {
    return new BeanPredicate("Global_Shared_Execution_Pool","CREATOR_SPACE_ID",creatorSpaceId,5);
  }
  public static BeanPredicate creatorSpaceIdIn(List<Long> creatorSpaceId)
  {
    return new BeanPredicate("Global_Shared_Execution_Pool","CREATOR_SPACE_ID",creatorSpaceId,8);
  }

  public static BeanPredicate creatorSpaceIdLessThanOrEqual(Long creatorSpaceId)
  {
    return new BeanPredicate("Global_Shared_Execution_Pool","CREATOR_SPACE_ID",creatorSpaceId,6);
  }
  public static BeanPredicate creatorSpaceIdLessThan(Long creatorSpaceId)
  {
    return new BeanPredicate("Global_Shared_Execution_Pool","CREATOR_SPACE_ID",creatorSpaceId,7);
  }

  public static BeanPredicate creatorSpaceIdNotEqual(Long creatorSpaceId)
  {
    return new BeanPredicate("Global_Shared_Execution_Pool","CREATOR_SPACE_ID",creatorSpaceId,1);
  }
  public static BeanPredicate creatorSpaceIdNotIn(List<Long> creatorSpaceId)
  {
    return new BeanPredicate("Global_Shared_Execution_Pool","CREATOR_SPACE_ID",creatorSpaceId,9);
  }


  /**
   * Joins Execution_Pool as the base table to this table as the referencing table, matching
   * EXECUTION_POOL_ID on both sides.
   */
  public static Join getExecutionPoolIdJoin(int joinType){
    String[] baseColumns = {"EXECUTION_POOL_ID"};
    String[] refColumns = {"EXECUTION_POOL_ID"};
    return  new Join("Execution_Pool","Global_Shared_Execution_Pool",baseColumns,refColumns,joinType);
  }

  /**
   * Same column pairing with the table roles swapped, so this table becomes the base side of the
   * join.
   */
  public static Join getReversedExecutionPoolIdJoin(int joinType){
    String[] refColumns = {"EXECUTION_POOL_ID"};
    String[] baseColumns = {"EXECUTION_POOL_ID"};
    return  new Join("Global_Shared_Execution_Pool","Execution_Pool",baseColumns,refColumns,joinType);
  }
  /**
   * A null or empty alias makes the table unaliased, so callers can alias just one side.
   */
  public static Join getExecutionPoolIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns = {"EXECUTION_POOL_ID"};
    String[] refColumns = {"EXECUTION_POOL_ID"};
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? (new Table("Execution_Pool", baseTableAlias)) : (new Table("Execution_Pool"));
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? (new Table("Global_Shared_Execution_Pool", refTableAlias)) : (new Table("Global_Shared_Execution_Pool"));
    return  new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  public static Join getReversedExecutionPoolIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns = {"EXECUTION_POOL_ID"};
    String[] baseColumns = {"EXECUTION_POOL_ID"};
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? (new Table("Execution_Pool", refTableAlias)) : (new Table("Execution_Pool"));
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? (new Table("Global_Shared_Execution_Pool", baseTableAlias)) : (new Table("Global_Shared_Execution_Pool"));
    return  new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  /**
   * Pairs Spaceids.CREATOR_USER_ID on the base side with this table's CREATOR_SPACE_ID on the
   * referencing side.
   */
  public static Join getCreatorSpaceIdJoin(int joinType){
    String[] baseColumns = {"CREATOR_USER_ID"};
    String[] refColumns = {"CREATOR_SPACE_ID"};
    return  new Join("Spaceids","Global_Shared_Execution_Pool",baseColumns,refColumns,joinType);
  }

  public static Join getReversedCreatorSpaceIdJoin(int joinType){
    String[] refColumns = {"CREATOR_USER_ID"};
    String[] baseColumns = {"CREATOR_SPACE_ID"};
    return  new Join("Global_Shared_Execution_Pool","Spaceids",baseColumns,refColumns,joinType);
  }
  public static Join getCreatorSpaceIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns = {"CREATOR_USER_ID"};
    String[] refColumns = {"CREATOR_SPACE_ID"};
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? (new Table("Spaceids", baseTableAlias)) : (new Table("Spaceids"));
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? (new Table("Global_Shared_Execution_Pool", refTableAlias)) : (new Table("Global_Shared_Execution_Pool"));
    return  new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  public static Join getReversedCreatorSpaceIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns = {"CREATOR_USER_ID"};
    String[] baseColumns = {"CREATOR_SPACE_ID"};
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? (new Table("Spaceids", refTableAlias)) : (new Table("Spaceids"));
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? (new Table("Global_Shared_Execution_Pool", baseTableAlias)) : (new Table("Global_Shared_Execution_Pool"));
    return  new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
}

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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class ZC_Evaluation_Config implements Entity, Externalizable {
  /**
   * Changing this value makes previously serialized instances unreadable through standard
   * serialization.
   */
  static final long serialVersionUID = -744452221L;
  private int hashCode;
  /**
   * Retrieves an object representing the primary key of this entity.  If the entity has a composite
   * primary key, then the object returned will be an instance of the EntityKey
   * class that encapsulates all the columns that form the composite key.
   */
  @Override
  public Entity.EntityKey getPrimaryKey() {
    // usageId is unboxed here, so this throws NullPointerException while the id is null.
    return new ZCEvaluationConfigEntityKey(usageId);
  }
  /**
   * Retrieves a Row for this Entity that has the values for the columns forming the primary key
   * of this table set and nulls or default values for other columns.
   */
  @Override
  public Row getRowWithPK()
  {
    Row row = new Row("ZC_Evaluation_Config");
    row.set("USAGE_ID", (Object)usageId);
    return row;
  }
  /**
   * A Criteria object representing the primary key of this entity.
   */
  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column USAGE_IDColumn = new Column("ZC_Evaluation_Config", "USAGE_ID");
    // Operator 0 is equality, the same code that evaluate and usageIdEqual use.
    pkCriteria = new Criteria(USAGE_IDColumn, (Object)usageId, 0);
    return pkCriteria;
  }
  public static class ZCEvaluationConfigEntityKey implements EntityKey
  {
    private final int hashCode;
    private final long usageId;
    public ZCEvaluationConfigEntityKey(long usageId){
      this.usageId = usageId;
      // The key is immutable, so its hash is computed once here.
      hashCode = Long.hashCode(usageId);
    }
    public boolean equals(Object object) {
      if(this == object) {
        return true;
      }
      // Only an exact class match can be equal, so a subclass key never equals this one.
      if((object == null) || (this.getClass() != object.getClass())) {
        return false;
      }
      ZCEvaluationConfigEntityKey passedEntityKey = (ZCEvaluationConfigEntityKey)object;
      if(this.usageId != passedEntityKey.usageId) {
        return false;
      }
      return true;
    }

    public int hashCode() {
      return hashCode;
    }

    public String toString(){
      return "["+usageId
      +"]";
    }
  }
  private static String[] pkColumns = {"USAGE_ID"};
  /*
   * Used to get the Strings representing the names of all the columns
   * constituting the primary key (if the primary key is a composite key) or the single
   * column primary key.
   */
  public static String[] getPKColumnDetails(){
    // This returns the shared static array, so callers must not modify it, or isPrimaryKey will
    // change for every caller.
    return pkColumns;
  }
  public static boolean isPrimaryKey(String... keys)
  {
    // The names must all match pkColumns exactly, including case. An empty argument list returns
    // true.
    for(int i=0; i<keys.length; i++)
    {
      if(!(ArrayUtils.contains(pkColumns, keys[i])))
      {
        return false;
      }
    }
    return true;
  }


  private EntityDataSet parentDataSet;


  private Long usageId;
  private Timestamp startDate;
  private Integer noOfDays;

  private ZC_Feature_UsageMode usageIdBean;




  /**
   * Externalizable needs a public no-argument constructor for deserialization. -1 marks the hash
   * code as not yet computed.
   */
  public ZC_Evaluation_Config(){
    hashCode = -1;
  }
  public ZC_Evaluation_Config(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
    hashCode = -1;

  }
  /**
   * This constructor creates a new ZCEvaluationConfig by duplicating the passed ZCEvaluationConfig.
   */
  public ZC_Evaluation_Config(EntityDataSet parentDataSet, ZC_Evaluation_Config e){
    this.parentDataSet = parentDataSet;
    // The copy takes the three column values only; usageIdBean is not carried over and must be
    // rebuilt with updateRelations. The same Timestamp object is shared with the source.
    hashCode = -1;
    this.usageId = e.getUsageId();
    this.startDate = e.getStartDate();
    this.noOfDays = e.getNoOfDays();
  }
  @Override
  public Entity getCopy(EntityDataSet parentDataSet){
    return new ZC_Evaluation_Config(parentDataSet,this);
  }
  public String getTableNameInDataBase()
  {
    return "ZC_Evaluation_Config";
  }
  /*
   * Used to get the the EntityDataset that contains the entities that form a relationship with this entity.
   */
  public EntityDataSet getParentDataSet(){
    return this.parentDataSet;
  }
  /*
   * Used to set the the EntityDataset that contains the entities that form a relationship with this entity.
   */
  public void setParentDataSet(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
  }
  /*
   * Used to get the value of a column variable
   */
  public Object get(String columnName){
    // An unknown column name returns null, the same as a known column whose value is null.
    if("USAGE_ID".equals(columnName)) {
      return getUsageId();
    }
    if("START_DATE".equals(columnName)) {
      return getStartDate();
    }
    if("NO_OF_DAYS".equals(columnName)) {
      return getNoOfDays();
    }
    else {
      return null;
    }
  }
  /*
   * Used to set the value of the usageId variable of the entity class
   */
  public void setUsageId(Long usageId){
    this.usageId=usageId;
  }
  /*
   * Used to get the value of the usageId variable of the entity class
   */
  public Long getUsageId(){
    return usageId;
  }
  /*
   * Used to set the value of the startDate variable of the entity class
   */
  public void setStartDate(Timestamp startDate){
    this.startDate=startDate;
  }
  /*
   * Used to get the value of the startDate variable of the entity class
   */
  public Timestamp getStartDate(){
    return startDate;
  }
  /*
   * Used to set the value of the noOfDays variable of the entity class
   */
  public void setNoOfDays(Integer noOfDays){
    this.noOfDays=noOfDays;
  }
  /*
   * Used to get the value of the noOfDays variable of the entity class
   */
  public Integer getNoOfDays(){
    return noOfDays;
  }
  /*
   * Used to set the value of the usageIdBean variable of the entity class
   */
  public void setUsageIdBean(ZC_Feature_UsageMode usageIdBean){
    this.usageIdBean=usageIdBean;
  }
  /*
   * Used to get the value of the usageIdBean variable of the entity class
   */
  public ZC_Feature_UsageMode getUsageIdBean(){
    return usageIdBean;
  }

  /*
   * Returns a Predicate that evaluates to true for a ZCEvaluationConfig only if the primary key value passed matches the
   * primary key of the ZCEvaluationConfig.
   */
  public static Predicate getPKPredicate(Long usageId){
    // The single condition is wrapped in an all-of predicate so that the result has the same shape
    // as a multi-column key check.
    return PredicateUtils.allPredicate(new Predicate[]{usageIdEqual(usageId)});
  }

  public void update(Row row)
    throws DataAccessException,IllegalArgumentException
  {
    // A null row is ignored. Otherwise all three columns are overwritten, including with nulls,
    // and a value of an unexpected type throws ClassCastException.
    if (row == null) {
      return;
    }
    if (!(row.getOriginalTableName().equals(getTableNameInDataBase()))) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setUsageId((Long)row.get("USAGE_ID"));
    setStartDate((Timestamp)row.get("START_DATE"));
    setNoOfDays((Integer)row.get("NO_OF_DAYS"));
  }

  /*
   * Used to update the this entity class instance based on the details present in the passed entity row.
   */
  public void update(EntityRow row) throws SQLException {
    if(row != null)
    {
      if(!(row.getTableName().equals(getTableNameInDataBase()))) {
        throw new IllegalArgumentException("Table names do not match");
      }
      if(row.allColumnValuesPresent()) {
        // Positions 0, 1 and 2 stand for USAGE_ID, START_DATE and NO_OF_DAYS in that order. A
        // partial row changes only the columns it carries and leaves the others untouched.
        setUsageId((Long)row.get(0));
        setStartDate((Timestamp)row.get(1));
        setNoOfDays((Integer)row.get(2));
      } else {
        if(row.isColumnValuePresent(0)) {
          setUsageId((Long)row.get(0));
        }
        if(row.isColumnValuePresent(1)) {
          setStartDate((Timestamp)row.get(1));
        }
        if(row.isColumnValuePresent(2)) {
          setNoOfDays((Integer)row.get(2));
        }
      }
    }
  }

  /*
   * Used to update the relations for this Entity present in both direction.This method must be invoked
   * subsequent to the successful updation of the entity's parentDataSet instance variable

   */
  public void updateRelations(){
    ZC_Feature_UsageMode zcEvaluationConfigFkEntity = null;
    // The lookup needs parentDataSet to be set whenever usageId is non-null. If no matching
    // ZC_Feature_UsageMode is found, usageIdBean keeps its previous value and no relation index is
    // updated.
    if(usageId!=null)
    {
      // A direct key lookup is used when USAGE_ID is the whole primary key of
      // ZC_Feature_UsageMode. Otherwise the first entity matching a usageId predicate is taken.
      if(ZC_Feature_UsageMode.isPrimaryKey(new String[]{"USAGE_ID"}))
      {
        ZC_Feature_UsageMode.ZCFeatureUsageModeEntityKey key = new ZC_Feature_UsageMode.ZCFeatureUsageModeEntityKey(usageId);
        zcEvaluationConfigFkEntity =  (ZC_Feature_UsageMode)parentDataSet.getEntity("ZC_Feature_UsageMode",key);
      }
      else
      {
        BeanPredicate zcEvaluationConfigFkPredicate = ZC_Feature_UsageMode.usageIdEqual(usageId);
        zcEvaluationConfigFkEntity =  (ZC_Feature_UsageMode)parentDataSet.getEntity(zcEvaluationConfigFkPredicate);
      }
    }
    if(zcEvaluationConfigFkEntity!=null){
      setUsageIdBean(zcEvaluationConfigFkEntity);
      parentDataSet.updateRelationIndex(zcEvaluationConfigFkEntity,this, "USAGE_ID");
    }
  }
  /*
   * Operators: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in
   */
  public boolean evaluate(String columnName, Object value, int operator){
    if("USAGE_ID".equals(columnName)) {
      switch(operator) {
        case 0:return BeanPredicateUtil.equal(getUsageId(), value);
        case 1:return BeanPredicateUtil.notEqual(getUsageId(), value);
        case 4:return BeanPredicateUtil.greaterThanOrEqual(getUsageId(), (Long)value);
        case 5:return BeanPredicateUtil.greaterThan(getUsageId(), (Long)value);
        case 6:return BeanPredicateUtil.lessThanOrEqual(getUsageId(), (Long)value);
        case 7:return BeanPredicateUtil.lessThan(getUsageId(), (Long)value);
        case 8:
          return BeanPredicateUtil.in(getUsageId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getUsageId(),(Collection)value);
      }
    }
    if("START_DATE".equals(columnName)) {
      switch(operator) {
        case 0:return BeanPredicateUtil.equal(getStartDate(), value);
        case 1:return BeanPredicateUtil.notEqual(getStartDate(), value);
        case 4:return BeanPredicateUtil.greaterThanOrEqual(getStartDate(), (Timestamp)value);
        case 5:return BeanPredicateUtil.greaterThan(getStartDate(), (Timestamp)value);
        case 6:return BeanPredicateUtil.lessThanOrEqual(getStartDate(), (Timestamp)value);
        case 7:return BeanPredicateUtil.lessThan(getStartDate(), (Timestamp)value);
        case 8:
          return BeanPredicateUtil.in(getStartDate(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getStartDate(),(Collection)value);
      }
    }
    if("NO_OF_DAYS".equals(columnName)) {
      switch(operator) {
        case 0:return BeanPredicateUtil.equal(getNoOfDays(), value);
        case 1:return BeanPredicateUtil.notEqual(getNoOfDays(), value);
        case 4:return BeanPredicateUtil.greaterThanOrEqual(getNoOfDays(), (Integer)value);
        case 5:return BeanPredicateUtil.greaterThan(getNoOfDays(), (Integer)value);
        case 6:return BeanPredicateUtil.lessThanOrEqual(getNoOfDays(), (Integer)value);
        case 7:return BeanPredicateUtil.lessThan(getNoOfDays(), (Integer)value);
        case 8:
          return BeanPredicateUtil.in(getNoOfDays(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getNoOfDays(),(Collection)value);
      }
    }
    return false;
  }
  /**
   * Two ZCEvaluationConfig instances are equal when their usageId values are equal or both null.
   */
  public boolean equals(Object object){
    // Only usageId decides equality; startDate, noOfDays and the related bean are ignored. Two
    // instances with null ids are equal, and so are instances that differ only in the other
    // columns.
    if (object == null) {
      return false;
    }
    if(this == object){
      return true;
    }
    if(!(object instanceof ZC_Evaluation_Config)) {
      return false;
    }
    ZC_Evaluation_Config passedZC_Evaluation_Config = ((ZC_Evaluation_Config)object);
    boolean isPassedUsageIdNull = passedZC_Evaluation_Config.getUsageId()==null;
    boolean isThisUsageIdNull = this.usageId==null;
    if(isPassedUsageIdNull || isThisUsageIdNull){
    if(isPassedUsageIdNull!=isThisUsageIdNull){
      return false;
    }
    }
    else
    if(!passedZC_Evaluation_Config.getUsageId().equals(this.usageId)) {
      return false;
    }
    return true;
  }
  /**
   * The cache starts at the -1 sentinel and is filled on the first call with a non-null usageId,
   * as -1 plus the key's hash: usageId 5 gives 4. A null usageId keeps -1, which matches equals
   * treating two null ids as equal. Later calls to setUsageId do not refresh the cached value.
   */
  public int hashCode(){
    if(hashCode == -1 && usageId != null) {
      hashCode += this.usageId.hashCode();
    }
    return hashCode;
  }
  public String toString(){
    // This produces, for example, ZC_Evaluation_Config={USAGE_ID=5,START_DATE=null,NO_OF_DAYS=30}.
    StringBuilder sb = new StringBuilder();
       sb.append(getTableNameInDataBase());
    sb.append("=");
    sb.append("{");
    sb.append("USAGE_ID");
    sb.append("=");
    sb.append(getUsageId());
    sb.append(",");
    sb.append("START_DATE");
    sb.append("=");
    sb.append(getStartDate());
    sb.append(",");
    sb.append("NO_OF_DAYS");
    sb.append("=");
    sb.append(getNoOfDays());
    sb.append("}");
    return sb.toString();
  }
  /*
   * Used to serialize the ZCEvaluationConfig instance to an ObjectOutput stream
   */
  public void writeExternal(ObjectOutput out) throws IOException{
    // Each field is written as a marker byte, 'p' for null or 's' followed by the value, in the
    // fixed order usageId, startDate, noOfDays. readExternal must read in exactly this order and
    // format.
    if(usageId == null) {
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(usageId);
    }
    if(startDate == null) {
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeObject(startDate);
    }
    if(noOfDays == null) {
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeInt(noOfDays);
    }
  }
  /*
   * Used to deserialize the binded ObjectInput stream to a ZCEvaluationConfig instance
   */
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
    // Any marker other than 'p' is taken to mean a value follows. A field marked null is left as
    // it was, which after the no-arg constructor is null. parentDataSet and usageIdBean are not
    // part of the stream.
    if(in.readByte() != 'p') {
      usageId = in.readLong();
    }
    if(in.readByte() != 'p') {
      startDate = (Timestamp)in.readObject();
    }
    if(in.readByte() != 'p') {
      noOfDays = in.readInt();
    }
  }
  public static BeanPredicate usageIdEqual(Long usageId){
    return new BeanPredicate("ZC_Evaluation_Config", "USAGE_ID",(Object)usageId,0);
  }
  public static BeanPredicate usageIdGreaterThanOrEqual(Long usageId){
    return new BeanPredicate("ZC_Evaluation_Config", "USAGE_ID",(Object)usageId,4);
  }
  public static BeanPredicate usageIdGreaterThan(Long usageId){
    return new BeanPredicate("ZC_Evaluation_Config", "USAGE_ID",(Object)usageId,5);
  }
  public static BeanPredicate usageIdIn(List<Long> usageId){
    return new BeanPredicate("ZC_Evaluation_Config", "USAGE_ID",(Object)usageId,8);
  }
  public static BeanPredicate usageIdLessThanOrEqual(Long usageId){
    return new BeanPredicate("ZC_Evaluation_Config", "USAGE_ID",(Object)usageId,6);
  }
  public static BeanPredicate usageIdLessThan(Long usageId){
    return new BeanPredicate("ZC_Evaluation_Config", "USAGE_ID",(Object)usageId,7);
  }
  public static BeanPredicate usageIdNotEqual(Long usageId){
    return new BeanPredicate("ZC_Evaluation_Config", "USAGE_ID",(Object)usageId,1);
  }
  public static BeanPredicate usageIdNotIn(List<Long> usageId){
    return new BeanPredicate("ZC_Evaluation_Config", "USAGE_ID",(Object)usageId,9);
  }
  public static BeanPredicate startDateEqual(Timestamp startDate){
    return new BeanPredicate("ZC_Evaluation_Config", "START_DATE",(Object)startDate,0);
  }
  public static BeanPredicate startDateGreaterThanOrEqual(Timestamp startDate){
    return new BeanPredicate("ZC_Evaluation_Config", "START_DATE",(Object)startDate,4);
  }
  public static BeanPredicate startDateGreaterThan(Timestamp startDate){
    return new BeanPredicate("ZC_Evaluation_Config", "START_DATE",(Object)startDate,5);
  }
  public static BeanPredicate startDateIn(List<Timestamp> startDate){
    return new BeanPredicate("ZC_Evaluation_Config", "START_DATE",(Object)startDate,8);
  }
  public static BeanPredicate startDateLessThanOrEqual(Timestamp startDate){
    return new BeanPredicate("ZC_Evaluation_Config", "START_DATE",(Object)startDate,6);
  }
  public static BeanPredicate startDateLessThan(Timestamp startDate){
    return new BeanPredicate("ZC_Evaluation_Config", "START_DATE",(Object)startDate,7);
  }
  public static BeanPredicate startDateNotEqual(Timestamp startDate){
    return new BeanPredicate("ZC_Evaluation_Config", "START_DATE",(Object)startDate,1);
  }
  public static BeanPredicate startDateNotIn(List<Timestamp> startDate){
    return new BeanPredicate("ZC_Evaluation_Config", "START_DATE",(Object)startDate,9);
  }
  public static BeanPredicate noOfDaysEqual(Integer noOfDays){
    return new BeanPredicate("ZC_Evaluation_Config", "NO_OF_DAYS",(Object)noOfDays,0);
  }
  public static BeanPredicate noOfDaysGreaterThanOrEqual(Integer noOfDays){
    return new BeanPredicate("ZC_Evaluation_Config", "NO_OF_DAYS",(Object)noOfDays,4);
  }
  public static BeanPredicate noOfDaysGreaterThan(Integer noOfDays){
    return new BeanPredicate("ZC_Evaluation_Config", "NO_OF_DAYS",(Object)noOfDays,5);
  }
  public static BeanPredicate noOfDaysIn(List<Integer> noOfDays){
    return new BeanPredicate("ZC_Evaluation_Config", "NO_OF_DAYS",(Object)noOfDays,8);
  }
  public static BeanPredicate noOfDaysLessThanOrEqual(Integer noOfDays){
    return new BeanPredicate("ZC_Evaluation_Config", "NO_OF_DAYS",(Object)noOfDays,6);
  }
  public static BeanPredicate noOfDaysLessThan(Integer noOfDays){
    return new BeanPredicate("ZC_Evaluation_Config", "NO_OF_DAYS",(Object)noOfDays,7);
  }
  public static BeanPredicate noOfDaysNotEqual(Integer noOfDays){
    return new BeanPredicate("ZC_Evaluation_Config", "NO_OF_DAYS",(Object)noOfDays,1);
  }
  public static BeanPredicate noOfDaysNotIn(List<Integer> noOfDays){
    return new BeanPredicate("ZC_Evaluation_Config", "NO_OF_DAYS",(Object)noOfDays,9);
  }
  /**
   * Used to join ZCEvaluationConfig with ZCFeatureUsageMode on the key usageId
   */
  public static Join getUsageIdJoin(int joinType){
    // ZC_Feature_UsageMode is the base table and ZC_Evaluation_Config the referencing table, with
    // USAGE_ID on both sides.
    String[] baseColumns = new String[]{"USAGE_ID"};
    String[] refColumns = new String[]{"USAGE_ID"};
    return new Join("ZC_Feature_UsageMode","ZC_Evaluation_Config",baseColumns,refColumns,joinType);
  }
  /**
   * Used to join ZCFeatureUsageMode with ZCEvaluationConfig on the key usageId
   */
  public static Join getReversedUsageIdJoin(int joinType){
    String[] refColumns = new String[]{"USAGE_ID"};
        String[] baseColumns = new String[]{"USAGE_ID"};
    return new Join("ZC_Evaluation_Config","ZC_Feature_UsageMode",baseColumns,refColumns,joinType);
  }
  /**
   * Used to join ZCEvaluationConfig with ZCFeatureUsageMode on the key usageId
   */
  public static Join getUsageIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns = new String[]{"USAGE_ID"};
    String[] refColumns = new String[]{"USAGE_ID"};
    // A null or empty alias falls back to the plain table name.
    Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("ZC_Feature_UsageMode",baseTableAlias):new Table("ZC_Feature_UsageMode");
    Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("ZC_Evaluation_Config",refTableAlias):new Table("ZC_Evaluation_Config");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  /**
   * Used to join ZCFeatureUsageMode with ZCEvaluationConfig on the key usageId
   */
  public static Join getReversedUsageIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns = new String[]{"USAGE_ID"};
        String[] baseColumns = new String[]{"USAGE_ID"};
    // In the reversed join the roles swap, so ZC_Evaluation_Config is the base and
    // ZC_Feature_UsageMode the referenced table.
    Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("ZC_Feature_UsageMode",refTableAlias):new Table("ZC_Feature_UsageMode");
    Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("ZC_Evaluation_Config",baseTableAlias):new Table("ZC_Evaluation_Config");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }


}

/*
 * Maps one row of the Store_PlanDowngrade_Task table, keyed by the pair INSTANCE_ID and
 * ZCTRANS_ID, to an entity that lives inside an EntityDataSet. Values come in through update from
 * a Row or EntityRow, and updateRelations then looks up the referenced Scheduler_Task_Input and
 * ZCTransactionDetails entities in the same data set and records the links. The two ids are the
 * only persisted state: they drive equality, the cached hash, toString, the nested key class and
 * externalization. Static helpers build in-memory predicates, query criteria and joins on the same
 * columns.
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
 * Beans found by updateRelations and the owning data set are held alongside the two ids, but only
 * the ids count for equality and serialization.
 */
public class Store_PlanDowngrade_Task implements Entity,Externalizable{
  static final long serialVersionUID = 602109578L;
  /**
   * Cached hash. The value -1 means it must be recomputed, so every id setter and constructor
   * resets it.
   */
  private  int hashCode= -1;
  private EntityDataSet parentDataSet;
  public Store_PlanDowngrade_Task(){
    hashCode = -1;
  }
  public Store_PlanDowngrade_Task(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  /**
   * Copy constructor: takes only the two ids from the source and attaches the copy to the given
   * data set; the linked beans are not copied, so the copy has none until updateRelations runs.
   */
  public Store_PlanDowngrade_Task(EntityDataSet parentDataSet,Store_PlanDowngrade_Task e){
    Store_PlanDowngrade_Task store_plandowngrade_task = e;
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    instanceId = (Long)store_plandowngrade_task.getInstanceId(); 
    zctransId = (Long)store_plandowngrade_task.getZctransId(); 
  }
  public Entity getCopy(EntityDataSet parentDataSet){
    return new Store_PlanDowngrade_Task(parentDataSet,this);

  }
  public String getTableNameInDataBase(){
    return "Store_PlanDowngrade_Task";

  }
  public EntityDataSet getParentDataSet(){
    return parentDataSet;

  }
  public void setParentDataSet(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;

  }
  /**
   * Both ids must be non-null here, because the key constructor unboxes each Long into a long
   * field and unboxing null throws NullPointerException.
   */
  public Entity.EntityKey getPrimaryKey(){
    Object primarykeyValues[] = {instanceId,zctransId};
    return new StorePlanDowngradeTaskEntityKey(primarykeyValues);

  }
  public Row getRowWithPK(){
    Row row = new Row("Store_PlanDowngrade_Task");
    row.set("INSTANCE_ID", instanceId);
    row.set("ZCTRANS_ID", zctransId);
    return row;

  }
  /**
   * Builds INSTANCE_ID and ZCTRANS_ID matches with operator code 0, the code evaluate treats as
   * equality, and ANDs them so the criteria selects this exact row.
   */
  public Criteria getPrimaryKeyCriteria(){
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column INSTANCE_IDColumn = new Column("Store_PlanDowngrade_Task", "INSTANCE_ID");
    pkCriteria = new Criteria(INSTANCE_IDColumn,instanceId,0);
    Column ZCTRANS_IDColumn = new Column("Store_PlanDowngrade_Task", "ZCTRANS_ID");
    pkCriteria = pkCriteria.and(new Criteria(ZCTRANS_IDColumn,zctransId,0));
    return pkCriteria;

  }
  /**
   * Column order here matches the positional indices used by update(EntityRow): index 0 is
   * INSTANCE_ID and index 1 is ZCTRANS_ID.
   */
  private static String[] pkColumns = {"INSTANCE_ID","ZCTRANS_ID"};
  public static String[] getPKColumnDetails(){
    return pkColumns;

  }
  /**
   * True only when every given name is one of the two key columns; for example ("INSTANCE_ID")
   * gives true and ("INSTANCE_ID","OTHER") gives false. With no arguments the loop never runs, so
   * the result is true.
   */
  public static boolean isPrimaryKey(String ... keys){
    for(int i=0;i<keys.length;i++){
      boolean isContained = ArrayUtils.contains(pkColumns, keys[i]);
      if(!isContained){
        return false;
      }
    }
    return true;

  }
  private Long instanceId; 
  private Long zctransId; 
  private Scheduler_Task_Input instanceIdBean; 
  private ZCTransactionDetails zctransIdBean; 
  /**
   * An unknown column name also yields null, so callers cannot tell it apart from an id that is
   * null.
   */
  public Object get(String columnName){
    if("INSTANCE_ID".equals(columnName)){
      return getInstanceId();
    }
    if("ZCTRANS_ID".equals(columnName)){
      return getZctransId();
    }
    return null;

  }
  /**
   * Resetting the cache makes the next hashCode call recompute from the new value.
   */
  public void setInstanceId(Long instanceId){
    this.instanceId = instanceId;
    hashCode = -1;

  }
  public Long getInstanceId(){
    return instanceId;

  }
  public void setZctransId(Long zctransId){
    this.zctransId = zctransId;
    hashCode = -1;

  }
  public Long getZctransId(){
    return zctransId;

  }
  public void setInstanceIdBean(Scheduler_Task_Input instanceIdBean){
    this.instanceIdBean = instanceIdBean;

  }
  public Scheduler_Task_Input getInstanceIdBean(){
    return instanceIdBean;

  }
  public void setZctransIdBean(ZCTransactionDetails zctransIdBean){
    this.zctransIdBean = zctransIdBean;

  }
  public ZCTransactionDetails getZctransIdBean(){
    return zctransIdBean;

  }
  /**
   * Uses commons-collections allPredicate, which is true only when both equality predicates hold.
   */
  public static Predicate getPKPredicate(Long instanceId,Long zctransId){
    return PredicateUtils.allPredicate(new Predicate[]{instanceIdEqual(instanceId) , zctransIdEqual(zctransId) });

  }
  /**
   * A null row is ignored. A row from another table is rejected before any field changes. Both ids
   * are overwritten, including with null, and a value that is not a Long fails the cast with
   * ClassCastException.
   */
  public void update(Row row)throws DataAccessException,IllegalArgumentException{
    if(row == null){
      return;

    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");

    }
    setInstanceId((Long)row.get("INSTANCE_ID"));
    setZctransId((Long)row.get("ZCTRANS_ID"));
  }
  /**
   * Positional variant: when the row holds every column, both ids are set; otherwise only the
   * columns it reports as present change, and the rest keep their current values.
   */
  public void update(EntityRow row) throws SQLException{
    if(row == null){
      return;

    }
    if(!row.getTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Table names do not match");

    }
    if(row.allColumnValuesPresent()){
      setInstanceId((Long)row.get(0));
      setZctransId((Long)row.get(1));
    }
    else{
      if(row.isColumnValuePresent(0)){
        setInstanceId((Long)row.get(0));

      }
      if(row.isColumnValuePresent(1)){
        setZctransId((Long)row.get(1));

      }
    }
  }
  /**
   * Needs parentDataSet to be set whenever either id is non-null. For each foreign key it prefers
   * a direct lookup by entity key when the referenced column is that entity's primary key, and
   * otherwise falls back to a predicate search. When nothing is found, the previously set bean is
   * left untouched.
   */
  public void updateRelations(){
    Scheduler_Task_Input storePlandowngradeTaskFk1Entity = null;
    if(instanceId != null){
      if(Scheduler_Task_Input.isPrimaryKey("SCHEDULE_ID")){
        // SCHEDULE_ID is the primary key of Scheduler_Task_Input, so INSTANCE_ID alone forms the
        // lookup key.
        Scheduler_Task_Input.SchedulerTaskInputEntityKey key = new Scheduler_Task_Input.SchedulerTaskInputEntityKey(instanceId);
        storePlandowngradeTaskFk1Entity = (Scheduler_Task_Input) parentDataSet.getEntity("Scheduler_Task_Input",key);

      }
      else{
        BeanPredicate storePlandowngradeTaskFk1Predicate = Scheduler_Task_Input.scheduleIdEqual(instanceId);
        storePlandowngradeTaskFk1Entity = (Scheduler_Task_Input) parentDataSet.getEntity(storePlandowngradeTaskFk1Predicate);

      }
    }
    if(storePlandowngradeTaskFk1Entity != null){
      setInstanceIdBean(storePlandowngradeTaskFk1Entity);
      // Records the link in the data set's relation index under the referencing column name.
      parentDataSet.updateRelationIndex(storePlandowngradeTaskFk1Entity,this,"INSTANCE_ID");

    }
    ZCTransactionDetails storePlandowngradeTaskFk2Entity = null;
    if(zctransId != null){
      if(ZCTransactionDetails.isPrimaryKey("ZCTRANS_ID")){
        ZCTransactionDetails.ZCTransactionDetailsEntityKey key = new ZCTransactionDetails.ZCTransactionDetailsEntityKey(zctransId);
        storePlandowngradeTaskFk2Entity = (ZCTransactionDetails) parentDataSet.getEntity("ZCTransactionDetails",key);

      }
      else{
        BeanPredicate storePlandowngradeTaskFk2Predicate = ZCTransactionDetails.zctransIdEqual(zctransId);
        storePlandowngradeTaskFk2Entity = (ZCTransactionDetails) parentDataSet.getEntity(storePlandowngradeTaskFk2Predicate);

      }
    }
    if(storePlandowngradeTaskFk2Entity != null){
      setZctransIdBean(storePlandowngradeTaskFk2Entity);
      parentDataSet.updateRelationIndex(storePlandowngradeTaskFk2Entity,this,"ZCTRANS_ID");

    }
  }
  /**
   * Operator codes match the static factory methods: 0 equal, 1 not equal, 4 and 5
   * greater-or-equal and greater, 6 and 7 less-or-equal and less, 8 and 9 in and not in. Any other
   * code, or an unknown column, falls out of the switches and returns false.
   */
  public boolean evaluate(String columnName,Object value,int relOperator){
    if("INSTANCE_ID".equals(columnName)){
      switch(relOperator){
        case 0:
          return BeanPredicateUtil.equal(getInstanceId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getInstanceId(),value);
        case 4:
          // Range operators cast the value to Long and set operators cast it to Collection, so a
          // value of another type throws ClassCastException.
          return BeanPredicateUtil.greaterThanOrEqual(getInstanceId(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getInstanceId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getInstanceId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getInstanceId(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(getInstanceId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getInstanceId(),(Collection)value);
      }
    }
    if("ZCTRANS_ID".equals(columnName)){
      switch(relOperator){
        case 0:
          return BeanPredicateUtil.equal(getZctransId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getZctransId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getZctransId(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getZctransId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getZctransId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getZctransId(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(getZctransId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getZctransId(),(Collection)value);
      }
    }
    return false;

  }
  /**
   * Compares only the two ids. A null id equals only a null id, and the linked beans and owning
   * data set are ignored.
   */
  public boolean equals(Object object){
    if(object == null){
      return false;

    }
    if(this == object){
      return true;

    }
    if(!(object instanceof Store_PlanDowngrade_Task)){
      return false;

    }
    Store_PlanDowngrade_Task passedStore_PlanDowngrade_Task =(Store_PlanDowngrade_Task) object;
    boolean isPassedInstanceIdNull = (passedStore_PlanDowngrade_Task.getInstanceId() == null);
    boolean isThisInstanceIdNull = (instanceId == null);
    if((!isPassedInstanceIdNull) && (!isThisInstanceIdNull))
    {
      if(!passedStore_PlanDowngrade_Task.getInstanceId().equals(instanceId)){
        return false;

      }
    }
    else if(isPassedInstanceIdNull != isThisInstanceIdNull){
      return false;

    }
    boolean isPassedZctransIdNull = (passedStore_PlanDowngrade_Task.getZctransId() == null);
    boolean isThisZctransIdNull = (zctransId == null);
    if((!isPassedZctransIdNull) && (!isThisZctransIdNull))
    {
      if(!passedStore_PlanDowngrade_Task.getZctransId().equals(zctransId)){
        return false;

      }
    }
    else if(isPassedZctransIdNull != isThisZctransIdNull){
      return false;

    }
    return true;

  }
  /**
   * Sums onto the starting -1. For instanceId 5 and zctransId 7 this gives -1 + 5 + 7 = 11, which
   * stays cached until a setter resets it.
   */
  public int hashCode(){
    if(hashCode == -1){
      if(instanceId!=null){
        hashCode +=instanceId.hashCode();

      }
      if(zctransId!=null){
        hashCode +=zctransId.hashCode();

      }
    } 
    return hashCode;

  }
  /**
   * Produces text such as Store_PlanDowngrade_Task={INSTANCE_ID=5,ZCTRANS_ID=7}; a null id prints
   * as null.
   */
  public String toString(){
    String tableEqual = "=";
    String closeBrc  = "}";
    String openBrcAttach = "{";
    String commaSep =  ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(tableEqual);
    sb.append(openBrcAttach);
    sb.append("INSTANCE_ID");
    sb.append(tableEqual);
    sb.append(getInstanceId());
    sb.append(commaSep);
    sb.append("ZCTRANS_ID");
    sb.append(tableEqual);
    sb.append(getZctransId());
    sb.append(closeBrc);
    return sb.toString();

  }
  /**
   * Immutable key built from primitive longs, so it can never hold a null id. Its hash is fixed in
   * the constructor using the same -1-plus-sums formula as the entity.
   */
  public static class StorePlanDowngradeTaskEntityKey implements Entity.EntityKey{
    private final long instanceId;
    private final long zctransId;
    /**
     * Expects exactly two values in primary key column order, as getPrimaryKey supplies them; any
     * other count throws RuntimeException. A null element fails on unboxing.
     */
    protected StorePlanDowngradeTaskEntityKey(Object... pkColArray) {
       if (pkColArray.length != 2) {
         throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
       }
       else {
         instanceId = (Long)pkColArray[0];
         zctransId = (Long)pkColArray[1];
       }
       int hashValue = -1;
       hashValue += Long.hashCode(this.instanceId) ;
       hashValue += Long.hashCode(this.zctransId) ;
       hashcode = hashValue;
    }
    public StorePlanDowngradeTaskEntityKey(long instanceId,long zctransId){
      this.instanceId = instanceId;
      this.zctransId = zctransId;
      int hashValue = -1;
      hashValue += Long.hashCode(this.instanceId) ;
      hashValue += Long.hashCode(this.zctransId) ;
      hashcode = hashValue;
    }
    /**
     * Two keys are equal only when both primitive ids match.
     */
    public boolean equals(Object object){
      if(object == null)
        return false;

      if(this == object)
        return true;

      if(!(object instanceof StorePlanDowngradeTaskEntityKey))
        return false;

      StorePlanDowngradeTaskEntityKey passedEntityKey =(StorePlanDowngradeTaskEntityKey) object;
      if(this.instanceId != passedEntityKey.instanceId)
        return false;

      if(this.zctransId != passedEntityKey.zctransId)
        return false;

      return true;
    }
    private final int hashcode;
    public int hashCode(){
      return hashcode;
    }
    /**
     * Renders the key as [instanceId,zctransId], for example [5,7].
     */
    public String toString(){
      String leftBr = "[";
      String rightBr = "]";
      String comma  = ",";
      StringBuilder sb = new StringBuilder();
      sb.append(leftBr);
      sb.append(instanceId);
      sb.append(comma);
      sb.append(zctransId);
      sb.append(rightBr);
      return sb.toString();
    }
  }
  // Each value is preceded by a marker byte: 112 for null, 115 for a present value
  public void writeExternal(ObjectOutput out) throws IOException{
    if(this.instanceId == null){
      out.writeByte(112);

    }else{
      out.writeByte(115);
      out.writeLong(this.instanceId) ;

    }
    if(this.zctransId == null){
      out.writeByte(112);

    }else{
      out.writeByte(115);
      out.writeLong(this.zctransId) ;

    }
  }
  /**
   * Must read in the same order writeExternal writes. Any marker other than 112 is taken to mean a
   * long follows, and a null marker leaves the field at its default null. The cached hash stays at
   * the -1 set by the no-arg constructor, so it is computed on first use.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
    if(in.readByte() != 112)
      this.instanceId = in.readLong();

    if(in.readByte() != 112)
      this.zctransId = in.readLong();

  }
  /**
   * Each factory below tags the column with the operator code that evaluate uses, so the same
   * predicate works for in-memory filtering.
   */
  public static BeanPredicate instanceIdEqual(Long instanceId){
    return new BeanPredicate("Store_PlanDowngrade_Task", "INSTANCE_ID",instanceId,0);

  }
  public static BeanPredicate instanceIdGreaterThanOrEqual(Long instanceId){
    return new BeanPredicate("Store_PlanDowngrade_Task", "INSTANCE_ID",instanceId,4);

  }
  public static BeanPredicate instanceIdGreaterThan(Long instanceId){
    return new BeanPredicate("Store_PlanDowngrade_Task", "INSTANCE_ID",instanceId,5);

  }
  /**
   * In and not-in take a list, matching the Collection cast in evaluate.
   */
  public static BeanPredicate instanceIdIn(List<Long> instanceId){
    return new BeanPredicate("Store_PlanDowngrade_Task", "INSTANCE_ID",instanceId,8);

  }
  public static BeanPredicate instanceIdLessThanOrEqual(Long instanceId){
    return new BeanPredicate("Store_PlanDowngrade_Task", "INSTANCE_ID",instanceId,6);

  }
  public static BeanPredicate instanceIdLessThan(Long instanceId){
    return new BeanPredicate("Store_PlanDowngrade_Task", "INSTANCE_ID",instanceId,7);

  }
  public static BeanPredicate instanceIdNotEqual(Long instanceId){
    return new BeanPredicate("Store_PlanDowngrade_Task", "INSTANCE_ID",instanceId,1);

  }
  public static BeanPredicate instanceIdNotIn(List<Long> instanceId){
    return new BeanPredicate("Store_PlanDowngrade_Task", "INSTANCE_ID",instanceId,9);

  }
  public static BeanPredicate zctransIdEqual(Long zctransId){
    return new BeanPredicate("Store_PlanDowngrade_Task", "ZCTRANS_ID",zctransId,0);

  }
  public static BeanPredicate zctransIdGreaterThanOrEqual(Long zctransId){
    return new BeanPredicate("Store_PlanDowngrade_Task", "ZCTRANS_ID",zctransId,4);

  }
  public static BeanPredicate zctransIdGreaterThan(Long zctransId){
    return new BeanPredicate("Store_PlanDowngrade_Task", "ZCTRANS_ID",zctransId,5);

  }
  public static BeanPredicate zctransIdIn(List<Long> zctransId){
    return new BeanPredicate("Store_PlanDowngrade_Task", "ZCTRANS_ID",zctransId,8);

  }
  public static BeanPredicate zctransIdLessThanOrEqual(Long zctransId){
    return new BeanPredicate("Store_PlanDowngrade_Task", "ZCTRANS_ID",zctransId,6);

  }
  public static BeanPredicate zctransIdLessThan(Long zctransId){
    return new BeanPredicate("Store_PlanDowngrade_Task", "ZCTRANS_ID",zctransId,7);

  }
  public static BeanPredicate zctransIdNotEqual(Long zctransId){
    return new BeanPredicate("Store_PlanDowngrade_Task", "ZCTRANS_ID",zctransId,1);

  }
  public static BeanPredicate zctransIdNotIn(List<Long> zctransId){
    return new BeanPredicate("Store_PlanDowngrade_Task", "ZCTRANS_ID",zctransId,9);

  }
  /**
   * Joins Scheduler_Task_Input as the base table, matching its SCHEDULE_ID to this table's
   * INSTANCE_ID; the reversed form below swaps which table is the base.
   */
  public static Join getInstanceIdJoin(int jointype){
    String[] baseColumns = new String[]{"SCHEDULE_ID"};
    String[] refColumns = new String[]{"INSTANCE_ID"};
    return new Join("Scheduler_Task_Input","Store_PlanDowngrade_Task",baseColumns,refColumns,jointype);

  }
  public static Join getReversedInstanceIdJoin(int jointype){
    String[] refColumns = new String[]{"SCHEDULE_ID"};
    String[] baseColumns = new String[]{"INSTANCE_ID"};
    return new Join("Store_PlanDowngrade_Task","Scheduler_Task_Input",baseColumns,refColumns,jointype);

  }
  /**
   * A null or empty alias falls back to the bare table name, so callers can alias just one side.
   */
  public static Join getInstanceIdJoin(int jointype,String baseAlias,String refAlias){
    String[] baseColumns = new String[]{"SCHEDULE_ID"};
    String[] refColumns = new String[]{"INSTANCE_ID"};
    Table baseTable = null;
    if(baseAlias == null || baseAlias.isEmpty()){
      baseTable = new Table("Scheduler_Task_Input");

    }
    else{
      baseTable = new Table("Scheduler_Task_Input",baseAlias);

    }
    Table refTable = null;
    if(refAlias == null || refAlias.isEmpty()){
      refTable = new Table("Store_PlanDowngrade_Task");

    }
    else{
      refTable = new Table("Store_PlanDowngrade_Task",refAlias);

    }
    return new Join(baseTable,refTable,baseColumns,refColumns,jointype);

  }
  /**
   * Here this table is the base and Scheduler_Task_Input the referenced side; each alias applies
   * to the table on its own side.
   */
  public static Join getReversedInstanceIdJoin(int jointype,String baseAlias,String refAlias){
    String[] refColumns = new String[]{"SCHEDULE_ID"};
    String[] baseColumns = new String[]{"INSTANCE_ID"};
    Table refTable = null;
    if(refAlias == null || refAlias.isEmpty()){
      refTable = new Table("Scheduler_Task_Input");

    }
    else{
      refTable = new Table("Scheduler_Task_Input",refAlias);

    }
    Table baseTable = null;
    if(baseAlias == null || baseAlias.isEmpty()){
      baseTable = new Table("Store_PlanDowngrade_Task");

    }
    else{
      baseTable = new Table("Store_PlanDowngrade_Task",baseAlias);

    }
    return new Join(baseTable,refTable,baseColumns,refColumns,jointype);

  }
  /**
   * Both tables use the same column name, so only the base and referenced table order differs
   * between this join and the reversed one.
   */
  public static Join getZctransIdJoin(int jointype){
    String[] baseColumns = new String[]{"ZCTRANS_ID"};
    String[] refColumns = new String[]{"ZCTRANS_ID"};
    return new Join("ZCTransactionDetails","Store_PlanDowngrade_Task",baseColumns,refColumns,jointype);

  }
  public static Join getReversedZctransIdJoin(int jointype){
    String[] refColumns = new String[]{"ZCTRANS_ID"};
    String[] baseColumns = new String[]{"ZCTRANS_ID"};
    return new Join("Store_PlanDowngrade_Task","ZCTransactionDetails",baseColumns,refColumns,jointype);

  }
  public static Join getZctransIdJoin(int jointype,String baseAlias,String refAlias){
    String[] baseColumns = new String[]{"ZCTRANS_ID"};
    String[] refColumns = new String[]{"ZCTRANS_ID"};
    Table baseTable = null;
    if(baseAlias == null || baseAlias.isEmpty()){
      baseTable = new Table("ZCTransactionDetails");

    }
    else{
      baseTable = new Table("ZCTransactionDetails",baseAlias);

    }
    Table refTable = null;
    if(refAlias == null || refAlias.isEmpty()){
      refTable = new Table("Store_PlanDowngrade_Task");

    }
    else{
      refTable = new Table("Store_PlanDowngrade_Task",refAlias);

    }
    return new Join(baseTable,refTable,baseColumns,refColumns,jointype);

  }
  /**
   * Same alias rules as the other joins, with this table as the base and ZCTransactionDetails as
   * the referenced table.
   */
  public static Join getReversedZctransIdJoin(int jointype,String baseAlias,String refAlias){
    String[] refColumns = new String[]{"ZCTRANS_ID"};
    String[] baseColumns = new String[]{"ZCTRANS_ID"};
    Table refTable = null;
    if(refAlias == null || refAlias.isEmpty()){
      refTable = new Table("ZCTransactionDetails");

    }
    else{
      refTable = new Table("ZCTransactionDetails",refAlias);

    }
    Table baseTable = null;
    if(baseAlias == null || baseAlias.isEmpty()){
      baseTable = new Table("Store_PlanDowngrade_Task");

    }
    else{
      baseTable = new Table("Store_PlanDowngrade_Task",baseAlias);

    }
    return new Join(baseTable,refTable,baseColumns,refColumns,jointype);

  }
}

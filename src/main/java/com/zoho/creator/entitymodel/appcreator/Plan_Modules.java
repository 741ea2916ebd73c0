/*
 * Represents one row of the Plan_Modules link table, keyed by the pair SERVICE_PLAN_ID and
 * MODULE_ID, and holds in-memory references to the matching Service_Plan and Page_Component
 * entities. Values arrive through update, from a persistence Row or a positional EntityRow. After
 * that, updateRelations resolves the two ids against the owning EntityDataSet and registers this
 * row in its relation index, so the data set must be set before that call. The same two ids feed
 * the key object, the database criteria, the in-memory predicates and the compact Externalizable
 * form. Static helpers build filters and joins toward the two referenced tables without needing an
 * instance.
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
 * Equality, hashing and serialization cover only the two id fields; the related beans and the
 * parent data set are never compared or written.
 */
public class Plan_Modules implements Entity , Externalizable{

  static final long serialVersionUID=-630576667;

  /**
   * Cached hash, with -1 meaning not yet computed; every constructor sets it to -1, including the
   * one Externalizable deserialization calls.
   */
  private int hashCode = -1;
  private EntityDataSet parentDataSet;

  /**
   * Public no-argument constructor required by Externalizable; readExternal fills the ids
   * afterwards, and parentDataSet stays null until setParentDataSet is called.
   */
  public Plan_Modules(){
    hashCode = -1;
  }

  public Plan_Modules(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies only the two ids; the related beans stay null until updateRelations runs against the
   * new data set.
   */
  public Plan_Modules(EntityDataSet parentDataSet,com.zoho.creator.entitymodel.appcreator.Plan_Modules planModules){

    this.parentDataSet=parentDataSet;
    hashCode = -1;
    this.servicePlanId=planModules.getServicePlanId();
    this.moduleId=planModules.getModuleId();
  }

  /**
   * Immutable key built from the two ids and used to look rows up by primary key; its hash uses
   * the same formula as the entity's hashCode, so ids 5 and 7 give -1 + 5 + 7 = 11 in both.
   */
  public static class PlanModulesEntityKey implements Entity.EntityKey {
    private final int hashcode;
    
    private final long servicePlanId;
    private final long moduleId;
    /**
     * Takes the ids in pkColumns order; anything other than exactly two values throws, and each
     * value must be a non-null Long because it is cast and unboxed into a primitive field.
     */
    protected PlanModulesEntityKey(Object... pkColArray){
      if(pkColArray.length!=2){
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      this.servicePlanId=(Long)pkColArray[0];
      this.moduleId=(Long)pkColArray[1];
      // Starting at -1 and adding each Long.hashCode mirrors Plan_Modules.hashCode; int addition
      // wraps silently on overflow.
      int hashValue=-1;
      hashValue+=Long.hashCode(servicePlanId);
      hashValue+=Long.hashCode(moduleId);
      hashcode=hashValue;
    }
    
    public PlanModulesEntityKey(long servicePlanId,long moduleId){
      this.servicePlanId=servicePlanId;
      this.moduleId=moduleId;
      int hashValue=-1;
      hashValue+=Long.hashCode(servicePlanId);
      hashValue+=Long.hashCode(moduleId);
      hashcode=hashValue;
    }
    
    @Override
    public boolean equals(Object object){
      if(object==null){
        return false;
      }
      if(this==object){
        return true;
      }
      if(!(object instanceof PlanModulesEntityKey)){
        return false;
      }
      PlanModulesEntityKey passedEntityKey=(PlanModulesEntityKey)object;
      if(this.servicePlanId!=passedEntityKey.servicePlanId){
        return false;
      }
      if(this.moduleId!=passedEntityKey.moduleId){
        return false;
      }
      return true;
    }
    
    @Override
    public int hashCode(){
      return hashcode;
    }

    /**
     * Prints the ids as "[5,7]" for ids 5 and 7.
     */
    @Override
    public String toString(){
      StringBuilder sb=new StringBuilder();
      String leftBrace="[";
      String rightBrace="]";
      String comma=",";
      sb.append(leftBrace);
      sb.append(servicePlanId);
      sb.append(comma);
      sb.append(moduleId);
      sb.append(rightBrace);
      return sb.toString();
    }

  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet){
    // Delegates to the copying constructor, so the result shares the ids but starts with empty
    // relation beans and the given data set.
    return new com.zoho.creator.entitymodel.appcreator.Plan_Modules(parentDataSet,this);
  }

  @Override
  public String getTableNameInDataBase(){
    return "Plan_Modules";
  }

  @Override
  public EntityDataSet getParentDataSet(){
    return parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet){
    this.parentDataSet=parentDataSet;
  }

  @Override
  public EntityKey getPrimaryKey(){
    // Boxes the fields into the varargs constructor; if either id is still null, the unboxing
    // there throws NullPointerException, so both ids must be set first.
    Object[] pkValues={servicePlanId,moduleId};
    return new PlanModulesEntityKey(pkValues);
  }

  /**
   * Row carrying only the key columns, for addressing this record in the persistence layer.
   */
  public Row getRowWithPK(){
    Row row=new Row("Plan_Modules");
    row.set("SERVICE_PLAN_ID",this.servicePlanId);
    row.set("MODULE_ID",this.moduleId);
    return row;
  }

  /**
   * ANDs one condition per key column, using operator code 0, the same code that evaluate and
   * servicePlanIdEqual treat as equality.
   */
  public Criteria getPrimaryKeyCriteria(){
    Criteria pkCriteria = null;
    final Predicate[] pkPredicates = new Predicate[2];
    Column SERVICE_PLAN_IDColumn = new Column("Plan_Modules","SERVICE_PLAN_ID");
    pkCriteria = new Criteria(SERVICE_PLAN_IDColumn,this.servicePlanId,0);
    Column MODULE_IDColumn = new Column("Plan_Modules","MODULE_ID");
    pkCriteria = pkCriteria.and(new Criteria(MODULE_IDColumn,this.moduleId,0));
    return pkCriteria;
  }


  /**
   * Column order here defines the positions 0 and 1 that update(EntityRow) and the key constructor
   * rely on.
   */
  private static String[] pkColumns={"SERVICE_PLAN_ID","MODULE_ID"};

  /**
   * Returns the shared static array itself, not a copy, so writing into it changes what
   * isPrimaryKey accepts.
   */
  public static String[] getPKColumnDetails(){
    return pkColumns;
  }

  /**
   * True when every given name is a key column, so a single column such as "MODULE_ID" also
   * passes, duplicates pass, and a call with no names returns true.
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
   * Unknown column names return null, which cannot be told apart from an unset id.
   */
  public Object get(String columnName){
    if("SERVICE_PLAN_ID".equals(columnName)){
      return this.getServicePlanId();
    }
    else if("MODULE_ID".equals(columnName)){
      return this.getModuleId();
    }
    return null;
  }

  /**
   * Boxed so that null can mean not yet set; equals, hashCode and writeExternal each treat null as
   * its own state.
   */
  private Long servicePlanId;

  private Long moduleId;

/* Relation Variables */

  private Service_Plan servicePlanIdBean;

  /**
   * Related entity for moduleId; the link runs from PAGE_COMPONENT_ID on Page_Component to
   * MODULE_ID here, as getModuleIdJoin shows.
   */
  private Page_Component moduleIdBean;

  public void setServicePlanId(Long servicePlanId){
    this.servicePlanId=servicePlanId;
  }

  public Long getServicePlanId(){
    return this.servicePlanId;
  }

  public void setModuleId(Long moduleId){
    this.moduleId=moduleId;
  }

  public Long getModuleId(){
    return this.moduleId;
  }

  /**
   * Combines the two equality predicates with Commons Collections allPredicate, so a bean matches
   * only when both ids match.
   */
  public static Predicate getPKPredicate(Long servicePlanId,Long moduleId){
    return PredicateUtils.allPredicate(new Predicate[] {servicePlanIdEqual(servicePlanId),moduleIdEqual(moduleId)});
  }

  public void setServicePlanIdBean(Service_Plan servicePlanIdBean){
    this.servicePlanIdBean=servicePlanIdBean;
  }

  public Service_Plan getServicePlanIdBean(){
    return this.servicePlanIdBean;
  }

  public void setModuleIdBean(Page_Component moduleIdBean){
    this.moduleIdBean=moduleIdBean;
  }

  public Page_Component getModuleIdBean(){
    return this.moduleIdBean;
  }

  /**
   * A null row is ignored, and a row from another table is rejected before any field changes;
   * otherwise both ids are overwritten from the row's values.
   */
  public void update(Row row)throws DataAccessException,IllegalArgumentException{
    if(row==null){
      return;
    }
    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    this.setServicePlanId((Long)row.get("SERVICE_PLAN_ID"));
    this.setModuleId((Long)row.get("MODULE_ID"));
  }

  /**
   * Reads by position, 0 for SERVICE_PLAN_ID and 1 for MODULE_ID; when the row is partial, only
   * the present positions are copied and the other id keeps its value.
   */
  public void update(EntityRow row)throws SQLException{
    if(row!=null){
      if(!row.getTableName().equals(this.getTableNameInDataBase())){
        throw new IllegalArgumentException("Table names do not match");
      }
      if(row.allColumnValuesPresent()){
        this.setServicePlanId((Long)row.get(0));
        this.setModuleId((Long)row.get(1));
      }
      else{
        if(row.isColumnValuePresent(0)){
          this.setServicePlanId((Long)row.get(0));
        }
        if(row.isColumnValuePresent(1)){
          this.setModuleId((Long)row.get(1));
        }
      }
    }
  }

  /**
   * Requires parentDataSet whenever either id is set. Each referenced entity is looked up by key
   * when the referenced column is that table's primary key, and by predicate search otherwise.
   * When no match is found, the existing bean is left as it was rather than cleared.
   */
  public void updateRelations(){
    Service_Plan planModulesFkEntity=null;
    if(servicePlanId!=null){
      if(Service_Plan.isPrimaryKey("SERVICE_PLAN_ID")){
        Service_Plan.ServicePlanEntityKey key=new Service_Plan.ServicePlanEntityKey(this.servicePlanId);
        planModulesFkEntity=(Service_Plan)parentDataSet.getEntity("Service_Plan",key);
      }
      else{
        BeanPredicate planModulesFkPredicate=Service_Plan.servicePlanIdEqual(this.servicePlanId);
        planModulesFkEntity=(Service_Plan)parentDataSet.getEntity(planModulesFkPredicate);
      }
    }
    if(planModulesFkEntity!=null){
      this.setServicePlanIdBean(planModulesFkEntity);
      // Records this row under the found Service_Plan so the data set can reach it through the
      // SERVICE_PLAN_ID relation.
      parentDataSet.updateRelationIndex(planModulesFkEntity,this,"SERVICE_PLAN_ID");
    }
    Page_Component planModulesFk1Entity=null;
    if(moduleId!=null){
      // The module id is matched against Page_Component's PAGE_COMPONENT_ID column, not a column
      // named MODULE_ID.
      if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID")){
        Page_Component.PageComponentEntityKey key=new Page_Component.PageComponentEntityKey(this.moduleId);
        planModulesFk1Entity=(Page_Component)parentDataSet.getEntity("Page_Component",key);
      }
      else{
        BeanPredicate planModulesFk1Predicate=Page_Component.pageComponentIdEqual(this.moduleId);
        planModulesFk1Entity=(Page_Component)parentDataSet.getEntity(planModulesFk1Predicate);
      }
    }
    if(planModulesFk1Entity!=null){
      this.setModuleIdBean(planModulesFk1Entity);
      parentDataSet.updateRelationIndex(planModulesFk1Entity,this,"MODULE_ID");
    }
  }

  /**
   * Operator codes match the factory methods below: 0 is equal, 1 is not equal, 4 to 7 are ordered
   * comparisons, and 8 and 9 are membership. Codes 2 and 3, any other code and any unknown column
   * all fall through to false. Ordered codes need a Long value and codes 8 and 9 need a
   * Collection, or the cast throws ClassCastException.
   */
  public boolean evaluate(String columnName,Object value,int operator){
    if("SERVICE_PLAN_ID".equals(columnName)){
      switch(operator){
        case 0:
          return BeanPredicateUtil.equal(this.getServicePlanId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getServicePlanId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getServicePlanId(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getServicePlanId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getServicePlanId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getServicePlanId(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(this.getServicePlanId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(this.getServicePlanId(),(Collection)value);
      }
    }
    else if("MODULE_ID".equals(columnName)){
      switch(operator){
        case 0:
          return BeanPredicateUtil.equal(this.getModuleId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getModuleId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getModuleId(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getModuleId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getModuleId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getModuleId(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(this.getModuleId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(this.getModuleId(),(Collection)value);
      }
    }
    return false;
  }

  /**
   * Compares only the ids, treating two null ids as equal and a null against a non-null as
   * different; beans and data set are ignored.
   */
  public boolean equals(Object object){
    if(object==null){
      return false;
    }
    if(this==object){
      return true;
    }
    if(!(object instanceof com.zoho.creator.entitymodel.appcreator.Plan_Modules)){
      return false;
    }
    Plan_Modules passedPlan_Modules=(Plan_Modules)object;
    boolean isPassedServicePlanIdNull=passedPlan_Modules.getServicePlanId()==null;
    boolean isThisServicePlanIdNull=this.servicePlanId==null;
    if(!isPassedServicePlanIdNull && !isThisServicePlanIdNull){
      if(!(passedPlan_Modules.getServicePlanId().equals(this.servicePlanId))){
        return false;
      }
    }
    else if(isPassedServicePlanIdNull!=isThisServicePlanIdNull){
      return false;
    }
    boolean isPassedModuleIdNull=passedPlan_Modules.getModuleId()==null;
    boolean isThisModuleIdNull=this.moduleId==null;
    if(!isPassedModuleIdNull && !isThisModuleIdNull){
      if(!(passedPlan_Modules.getModuleId().equals(this.moduleId))){
        return false;
      }
    }
    else if(isPassedModuleIdNull!=isThisModuleIdNull){
      return false;
    }
    return true;
  }

  /**
   * Computed once from the ids present at the first call and then reused; ids 5 and 7 give -1 + 5
   * + 7 = 11, while an entity with both ids null keeps -1 and recomputes on each call.
   */
  public int hashCode(){
    if(hashCode==-1){
      if(servicePlanId!=null){
        hashCode+=servicePlanId.hashCode();
      }
      if(moduleId!=null){
        hashCode+=moduleId.hashCode();
      }
    }
    return hashCode;
  }

  /**
   * For ids 5 and 7 this yields "Plan_Modules={SERVICE_PLAN_ID=5,MODULE_ID=7}".
   */
  public String toString(){
    String equal="=";
    String comma=",";
    StringBuilder sb=new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("SERVICE_PLAN_ID");
    sb.append(equal);
    sb.append(this.getServicePlanId());
    sb.append(comma);
    sb.append("MODULE_ID");
    sb.append(equal);
    sb.append(this.getModuleId());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Writes each id as a marker byte, 'p' for null or 's' followed by the 8-byte long,
   * SERVICE_PLAN_ID first; readExternal must read in the same order. Both ids set gives 18 bytes
   * and both null gives 2 bytes.
   */
  public void writeExternal(ObjectOutput out)throws IOException{
    if(this.servicePlanId==null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(this.servicePlanId);
    }
    if(this.moduleId==null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(this.moduleId);
    }
  }

  /**
   * Any marker other than 'p' is taken to mean a long follows; a 'p' leaves the field null, as the
   * constructor set it.
   */
  public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
    if(in.readByte()!='p'){
      this.servicePlanId=in.readLong();
    }
    if(in.readByte()!='p'){
      this.moduleId=in.readLong();
    }
  }

  /**
   * Predicate for in-memory filtering; the trailing number is the operator code that evaluate
   * switches on.
   */
  public static BeanPredicate servicePlanIdEqual(Long servicePlanId){
    return new BeanPredicate("Plan_Modules","SERVICE_PLAN_ID",servicePlanId,0);
  }
  
  public static BeanPredicate servicePlanIdGreaterThanOrEqual(Long servicePlanId){
    return new BeanPredicate("Plan_Modules","SERVICE_PLAN_ID",servicePlanId,4);
  }
  
  public static BeanPredicate servicePlanIdGreaterThan(Long servicePlanId){
    return new BeanPredicate("Plan_Modules","SERVICE_PLAN_ID",servicePlanId,5);
  }
  
  /**
   * List form for codes 8 and 9, which evaluate casts to Collection.
   */
  public static BeanPredicate servicePlanIdIn(List<Long> servicePlanId){
    return new BeanPredicate("Plan_Modules","SERVICE_PLAN_ID",servicePlanId,8);
  }
  
  public static BeanPredicate servicePlanIdLessThanOrEqual(Long servicePlanId){
    return new BeanPredicate("Plan_Modules","SERVICE_PLAN_ID",servicePlanId,6);
  }
  
  public static BeanPredicate servicePlanIdLessThan(Long servicePlanId){
    return new BeanPredicate("Plan_Modules","SERVICE_PLAN_ID",servicePlanId,7);
  }
  
  public static BeanPredicate servicePlanIdNotEqual(Long servicePlanId){
    return new BeanPredicate("Plan_Modules","SERVICE_PLAN_ID",servicePlanId,1);
  }
  
  public static BeanPredicate servicePlanIdNotIn(List<Long> servicePlanId){
    return new BeanPredicate("Plan_Modules","SERVICE_PLAN_ID",servicePlanId,9);
  }
  
  public static BeanPredicate moduleIdEqual(Long moduleId){
    return new BeanPredicate("Plan_Modules","MODULE_ID",moduleId,0);
  }
  
  public static BeanPredicate moduleIdGreaterThanOrEqual(Long moduleId){
    return new BeanPredicate("Plan_Modules","MODULE_ID",moduleId,4);
  }
  
  public static BeanPredicate moduleIdGreaterThan(Long moduleId){
    return new BeanPredicate("Plan_Modules","MODULE_ID",moduleId,5);
  }
  
  public static BeanPredicate moduleIdIn(List<Long> moduleId){
    return new BeanPredicate("Plan_Modules","MODULE_ID",moduleId,8);
  }
  
  public static BeanPredicate moduleIdLessThanOrEqual(Long moduleId){
    return new BeanPredicate("Plan_Modules","MODULE_ID",moduleId,6);
  }
  
  public static BeanPredicate moduleIdLessThan(Long moduleId){
    return new BeanPredicate("Plan_Modules","MODULE_ID",moduleId,7);
  }
  
  public static BeanPredicate moduleIdNotEqual(Long moduleId){
    return new BeanPredicate("Plan_Modules","MODULE_ID",moduleId,1);
  }
  
  public static BeanPredicate moduleIdNotIn(List<Long> moduleId){
    return new BeanPredicate("Plan_Modules","MODULE_ID",moduleId,9);
  }
  
  /**
   * Service_Plan is the base table and Plan_Modules the referencing one, joined on
   * SERVICE_PLAN_ID; joinType passes straight through to Join.
   */
  public static Join getServicePlanIdJoin(int joinType){
    String[] baseColumns={"SERVICE_PLAN_ID"}
    ;
    String[] refColumns={"SERVICE_PLAN_ID"}
    ;
    Join join=new Join("Service_Plan","Plan_Modules",baseColumns,refColumns,joinType);
    return join;
  }
  
  /**
   * Same column pairing with the tables swapped, so the join starts from Plan_Modules.
   */
  public static Join getReversedServicePlanIdJoin(int joinType){
    String[] refColumns={"SERVICE_PLAN_ID"}
    ;
    String[] baseColumns={"SERVICE_PLAN_ID"}
    ;
    Join join=new Join("Plan_Modules","Service_Plan",baseColumns,refColumns,joinType);
    return join;
  }
  
  /**
   * A null or empty alias means the table is used under its own name.
   */
  public static Join getServicePlanIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns={"SERVICE_PLAN_ID"}
    ;
    String[] refColumns={"SERVICE_PLAN_ID"}
    ;
    Table baseTable;
    Table refTable;
    if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
      baseTable=new Table("Service_Plan",baseTableAlias);
    }
    else{
      baseTable=new Table("Service_Plan");
    }
    if(refTableAlias!=null && !refTableAlias.isEmpty()){
      refTable=new Table("Plan_Modules",refTableAlias);
    }
    else{
      refTable=new Table("Plan_Modules");
    }
    Join join=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }
  
  /**
   * Aliases follow the swapped roles: baseTableAlias names Plan_Modules and refTableAlias names
   * Service_Plan.
   */
  public static Join getReversedServicePlanIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns={"SERVICE_PLAN_ID"}
    ;
    String[] baseColumns={"SERVICE_PLAN_ID"}
    ;
    Table refTable;
    Table baseTable;
    if(refTableAlias!=null && !refTableAlias.isEmpty()){
      refTable=new Table("Service_Plan",refTableAlias);
    }
    else{
      refTable=new Table("Service_Plan");
    }
    if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
      baseTable=new Table("Plan_Modules",baseTableAlias);
    }
    else{
      baseTable=new Table("Plan_Modules");
    }
    Join join=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }
  
  /**
   * Joins Page_Component.PAGE_COMPONENT_ID to Plan_Modules.MODULE_ID, which is why the two column
   * arrays differ here.
   */
  public static Join getModuleIdJoin(int joinType){
    String[] baseColumns={"PAGE_COMPONENT_ID"}
    ;
    String[] refColumns={"MODULE_ID"}
    ;
    Join join=new Join("Page_Component","Plan_Modules",baseColumns,refColumns,joinType);
    return join;
  }
  
  public static Join getReversedModuleIdJoin(int joinType){
    String[] refColumns={"PAGE_COMPONENT_ID"}
    ;
    String[] baseColumns={"MODULE_ID"}
    ;
    Join join=new Join("Plan_Modules","Page_Component",baseColumns,refColumns,joinType);
    return join;
  }
  
  /**
   * Same alias rule as the service plan join, with Page_Component as the base table.
   */
  public static Join getModuleIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns={"PAGE_COMPONENT_ID"}
    ;
    String[] refColumns={"MODULE_ID"}
    ;
    Table baseTable;
    Table refTable;
    if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
      baseTable=new Table("Page_Component",baseTableAlias);
    }
    else{
      baseTable=new Table("Page_Component");
    }
    if(refTableAlias!=null && !refTableAlias.isEmpty()){
      refTable=new Table("Plan_Modules",refTableAlias);
    }
    else{
      refTable=new Table("Plan_Modules");
    }
    Join join=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }
  
  /**
   * As in the reversed service plan join, baseTableAlias applies to Plan_Modules and refTableAlias
   * to Page_Component.
   */
  public static Join getReversedModuleIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns={"PAGE_COMPONENT_ID"}
    ;
    String[] baseColumns={"MODULE_ID"}
    ;
    Table refTable;
    Table baseTable;
    if(refTableAlias!=null && !refTableAlias.isEmpty()){
      refTable=new Table("Page_Component",refTableAlias);
    }
    else{
      refTable=new Table("Page_Component");
    }
    if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
      baseTable=new Table("Plan_Modules",baseTableAlias);
    }
    else{
      baseTable=new Table("Plan_Modules");
    }
    Join join=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }
  

}

/*
 * Holds one App_Variable_References row as a mutable bean with two nullable Long columns,
 * WORKFLOW_ID and VARIABLE_ID, which together form its primary key. Values come in through the
 * setters, update(Row) or update(EntityRow). They go out as a Row, a Criteria, a nested key
 * object, or a compact stream written by writeExternal. Once the bean belongs to an EntityDataSet,
 * updateRelations resolves both ids to the Workflow_Files and App_Variable beans of that same
 * dataset and records the links there. Static helpers build BeanPredicate filters and Join objects
 * for the two foreign keys, and their numeric operation codes match the cases handled by evaluate.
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
 * This class represents an entity bean that corresponds to the App_Variable_References table.
 */
public class App_Variable_References implements Entity, Externalizable{

  static final long serialVersionUID = 1727062777L;

  /**
   * Cached hash where -1 means not yet computed; hashCode() adds the column hashes onto this
   * starting value, so the -1 is part of the result as well as a flag.
   */
  private int hashCode = -1;
  // reference to the dataset which holds this entity
  //The reference is not made serializable
  private EntityDataSet parentDataSet;


  /**
   * Externalizable deserialization goes through this constructor, after which readExternal fills
   * the columns; the bean has no parent dataset until setParentDataSet is called.
   */
  public App_Variable_References(){
    hashCode = -1;
  }

  public App_Variable_References(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Only the two id columns are copied; workflowIdBean and variableIdBean stay null on the copy
   * until updateRelations runs against the new dataset.
   */
  public App_Variable_References(EntityDataSet parentDataSet, App_Variable_References source){
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.workflowId = source.getWorkflowId();
    this.variableId = source.getVariableId();
  }

  /**
   * Represents the entity key for the App_Variable_References table
   */
  public static class AppVariableReferencesEntityKey implements Entity.EntityKey{
    /**
     * Computed once in each constructor as -1 plus the Long hashes of both parts, the same formula
     * the enclosing bean's hashCode uses, so a key and a bean with the same non-null ids hash
     * alike; for ids 5 and 7 it is -1 + 5 + 7 = 11.
     */
    private final int hashcode;

    private final long workflowId;

    private final long variableId;


    /**
     * Values are expected in pkColumns order, workflowId first; any count other than two is
     * rejected, then each element is cast to Long and unboxed, so a null or non-Long element
     * throws.
     */
    protected AppVariableReferencesEntityKey(Object... pkColArray){
      if(pkColArray.length!=2){
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      this.workflowId = (Long)pkColArray[0];
      this.variableId = (Long)pkColArray[1];
      int hashValue = -1;
      hashValue += Long.hashCode(this.workflowId);
      hashValue += Long.hashCode(this.variableId);
      this.hashcode = hashValue;
    }

    public AppVariableReferencesEntityKey(long workflowId,long variableId){
      this.workflowId = workflowId;
      this.variableId = variableId;
      int hashValue = -1;
      hashValue += Long.hashCode(this.workflowId);
      hashValue += Long.hashCode(this.variableId);
      this.hashcode = hashValue;
    }

    /**
     * Compares only the two long values, which are also the only inputs to the cached hash, so
     * equal keys always hash alike.
     */
    @Override
    public boolean equals(Object object){
      if(object == null){
        return false;
      }
      if(this == object){
        return true;
      }
      if(!(object instanceof AppVariableReferencesEntityKey)){
        return false;
      }
      AppVariableReferencesEntityKey passedEntityKey = (AppVariableReferencesEntityKey)object;
      if(this.workflowId!=passedEntityKey.workflowId){
        return false;
      }
      if(this.variableId!=passedEntityKey.variableId){
        return false;
      }
      return true;
    }

    @Override
    public int hashCode(){
      return this.hashcode;
    }

    @Override
    public String toString(){
      // Renders the pair as "[workflowId,variableId]", for example "[5,7]".
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(this.workflowId);
      sb.append(comma);
      sb.append(this.variableId);
      sb.append(rightBrace);
      return sb.toString();
    }
  }


  /**
   * Used to create a copy of this bean
   * @param parentDataSet dataset to which the entity that corresponds to this bean should be added
   */
  @Override
  public Entity getCopy(EntityDataSet parentDataSet){
    // Goes through the copying constructor, so only the ids are copied and the copy is tied to the
    // given dataset rather than to this bean's.
    return new App_Variable_References(parentDataSet,this);
  }


  /**
   * Returns the tablename in the persistence that has to persist the information of this bean
   */
  @Override
  public String getTableNameInDataBase(){
    return "App_Variable_References";
  }


  /**
   * Returns the dataset that this bean belongs to.
   */
  @Override
  public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet(){
    return parentDataSet;
  }


  /**
   * Sets the parentdataset for this bean
   */
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet){
    // Must be set before updateRelations on a bean built with the no-arg constructor or restored
    // by readExternal.
    this.parentDataSet = parentDataSet;
  }


  /**
   * Returns the primary key
   */
  @Override
  public Entity.EntityKey getPrimaryKey(){
    // Both ids must be set: the key constructor unboxes them, so a null id throws a
    // NullPointerException here instead of producing a key.
    Object[] pkValues ={this.workflowId,this.variableId};
    return new AppVariableReferencesEntityKey(pkValues);
  }
  @Override
  public Row getRowWithPK(){
    // Only the two key columns are set on the row; it is named by the database table name.
    Row row = new Row("App_Variable_References");
    row.set("WORKFLOW_ID",this.workflowId);
    row.set("VARIABLE_ID",this.variableId);
    return row;
  }


  /**
   * Returns the where clause with respect to the primary key
   */
  @Override
  public Criteria getPrimaryKeyCriteria(){
    Criteria pkCriteria = null;
    Predicate [] pkPredicates = new Predicate[2];
    Column WORKFLOW_IDColumn = new Column("App_Variable_References","WORKFLOW_ID");
    // Operation 0 is the same code workflowIdEqual uses and evaluate treats as equality, so the
    // result reads WORKFLOW_ID = workflowId AND VARIABLE_ID = variableId.
    pkCriteria = new Criteria(WORKFLOW_IDColumn,this.workflowId,0);
    Column VARIABLE_IDColumn = new Column("App_Variable_References","VARIABLE_ID");
    pkCriteria = pkCriteria.and(new Criteria(VARIABLE_IDColumn,this.variableId,0));
    return pkCriteria;
  }
  /**
   * This order is also what the positional EntityRow update and the key's varargs constructor
   * assume: index 0 is WORKFLOW_ID, index 1 is VARIABLE_ID.
   */
  private static String[] pkColumns = {"WORKFLOW_ID","VARIABLE_ID"};

  /**
   * Boxed so a column can be unset; null ids are skipped by updateRelations, written as a 'p'
   * marker by writeExternal, and compared null-safely by equals.
   */
  private  Long workflowId;

  private  Long variableId;

  /**
   * Filled by updateRelations from the parent dataset; equals, hashCode and serialization ignore
   * it.
   */
  private Workflow_Files workflowIdBean;

  private App_Variable variableIdBean;


  /**
   * Returns the columns that would form the primary key of the corresponding table 
   */
  public static String[] getPKColumnDetails(){
    return pkColumns;
  }


  /**
   * Returns true if the passed columns form part or all of the primaryKey of the corresponding table
   */
  public static boolean isPrimaryKey(String... columns){
    // Every passed name must be a key column, matched exactly; with no arguments the loop never
    // runs and the result is true. ("VARIABLE_ID") gives true, ("VARIABLE_ID","NAME") gives false.
    for(int i=0;i<columns.length;i++){
      if(!ArrayUtils.contains(pkColumns,columns[i])){
        return false;
      }
    }
    return true;
  }

  /**
   * returns the value of the passed column
   */
  @Override
  public Object get(String columnName){
    // Names are matched exactly and case-sensitively; any other name, including null, returns
    // null, which is indistinguishable from a key column whose value is unset.
    if("WORKFLOW_ID".equals(columnName)){
      return getWorkflowId();
    }
    if("VARIABLE_ID".equals(columnName)){
      return getVariableId();
    }
    return null;
  }

  /** 
   * Sets the value for the member variable workflowId
   * @param workflowId value to be set
   */
  public void setWorkflowId(Long workflowId){
    this.workflowId = workflowId;
  }


  /** 
   * gets the value for the member variable workflowId
   * @return value of the member variable workflowId
   */
  public Long getWorkflowId(){
    return this.workflowId;
  }

  /** 
   * Sets the value for the member variable variableId
   * @param variableId value to be set
   */
  public void setVariableId(Long variableId){
    this.variableId = variableId;
  }


  /** 
   * gets the value for the member variable variableId
   * @return value of the member variable variableId
   */
  public Long getVariableId(){
    return this.variableId;
  }

  /** 
   * Sets the Workflow_Files bean for the member variable workflowIdBean
   * @param workflowIdBean value to be set
   */
  public void setWorkflowIdBean(Workflow_Files workflowIdBean){
    this.workflowIdBean = workflowIdBean;
  }


  /** 
   * gets the value for the member variable workflowIdBean
   * @return value of the member variable workflowIdBean
   */
  public Workflow_Files getWorkflowIdBean(){
    return this.workflowIdBean;
  }


  /** 
   * Sets the App_Variable bean for the member variable variableIdBean
   * @param variableIdBean value to be set
   */
  public void setVariableIdBean(App_Variable variableIdBean){
    this.variableIdBean = variableIdBean;
  }


  /** 
   * gets the value for the member variable variableIdBean
   * @return value of the member variable variableIdBean
   */
  public App_Variable getVariableIdBean(){
    return this.variableIdBean;
  }

  /**
   * create a Predicate using the PK fields
   * @param workflowId WorkflowId value that is part of the primary key
   * @param variableId VariableId value that is part of the primary key
   */
  public static Predicate getPKPredicate(Long workflowId,Long variableId){
    // allPredicate joins the two equality predicates, so an object matches only when both columns
    // equal the given values.
    return PredicateUtils.allPredicate(new Predicate[]{workflowIdEqual(workflowId), variableIdEqual(variableId)});
  }

  /**
   * Update the values of this bean from the values present in the passed row
   */
  @Override
  public void update(Row row)throws DataAccessException,IllegalArgumentException{
    // A null row is ignored and leaves the bean unchanged; a row from another table is rejected
    // before any column is touched.
    if(row == null){
      return;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Each value is cast to Long, so a column holding another type throws ClassCastException, and
    // a null value sets the field to null.
    setWorkflowId((Long)row.get("WORKFLOW_ID"));
    setVariableId((Long)row.get("VARIABLE_ID"));
  }

  /**
   * Update the values of this bean from the values present in the passed entityrow
   */
  @Override
  public void update(EntityRow row)throws SQLException{
    if(row == null){
      return;
    }
    if(!row.getTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Table names do not match");
    }
    // Positions 0 and 1 follow pkColumns order. When the row has every value, both are copied;
    // otherwise only present positions are copied, so a row carrying only position 1 changes
    // variableId and keeps the current workflowId.
    if(row.allColumnValuesPresent()){
      setWorkflowId((Long)row.get(0));
      setVariableId((Long)row.get(1));
    }
    else{
      if(row.isColumnValuePresent(0)){
        setWorkflowId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1)){
        setVariableId((Long)row.get(1));
      }
    }
  }


  /**
   * Links this bean to the referenced Workflow_Files and App_Variable beans of the parent dataset
   */
  @Override
  public void updateRelations(){
    // Each foreign key is resolved the same way: by entity key when the column is the primary key
    // of the referenced table, otherwise by an equality predicate searched in the dataset.
    // parentDataSet must be set whenever an id is non-null.
    Workflow_Files appVariableReferencesFk1Entity = null;
    if(this.workflowId!=null){
      if(Workflow_Files.isPrimaryKey("WORKFLOW_ID")){
        Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(this.workflowId);
        appVariableReferencesFk1Entity = (Workflow_Files)parentDataSet.getEntity("Workflow_Files",key);
      }
      else{
        BeanPredicate appVariableReferencesFk1Predicate = Workflow_Files.workflowIdEqual(this.workflowId);
        appVariableReferencesFk1Entity = (Workflow_Files)parentDataSet.getEntity(appVariableReferencesFk1Predicate);
      }
    }
    // On a miss the previous workflowIdBean is kept, not cleared; on a match the bean is linked
    // and the dataset also indexes this bean under WORKFLOW_ID against the referenced one.
    if(appVariableReferencesFk1Entity!=null){
      this.setWorkflowIdBean(appVariableReferencesFk1Entity);
      parentDataSet.updateRelationIndex(appVariableReferencesFk1Entity,this,"WORKFLOW_ID");
    }
    App_Variable appVariableReferencesFk2Entity = null;
    if(this.variableId!=null){
      if(App_Variable.isPrimaryKey("VARIABLE_ID")){
        App_Variable.AppVariableEntityKey key = new App_Variable.AppVariableEntityKey(this.variableId);
        appVariableReferencesFk2Entity = (App_Variable)parentDataSet.getEntity("App_Variable",key);
      }
      else{
        BeanPredicate appVariableReferencesFk2Predicate = App_Variable.variableIdEqual(this.variableId);
        appVariableReferencesFk2Entity = (App_Variable)parentDataSet.getEntity(appVariableReferencesFk2Predicate);
      }
    }
    // Same handling as the workflow link: a miss leaves variableIdBean as it was.
    if(appVariableReferencesFk2Entity!=null){
      this.setVariableIdBean(appVariableReferencesFk2Entity);
      parentDataSet.updateRelationIndex(appVariableReferencesFk2Entity,this,"VARIABLE_ID");
    }
  }

  /**
   * Returns true if the value passed with a column satisfies the condition as asked in the given operation
   */
  @Override
  public boolean evaluate(String columnName,Object value,int operation){
    // Only codes 0, 1 and 4 to 9 are handled; codes 2, 3 and any other value, like an unknown
    // column name, fall through to false. The range codes cast the value to Long and codes 8 and 9
    // cast it to Collection, so a value of the wrong type throws ClassCastException.
    if("WORKFLOW_ID".equals(columnName)){
      switch(operation){
        case 0:
          return BeanPredicateUtil.equal(getWorkflowId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getWorkflowId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getWorkflowId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getWorkflowId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getWorkflowId(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(getWorkflowId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getWorkflowId(),(Collection)value);
      }
    }
    else if("VARIABLE_ID".equals(columnName)){
      // Same code table as for WORKFLOW_ID, applied to variableId.
      switch(operation){
        case 0:
          return BeanPredicateUtil.equal(getVariableId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getVariableId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getVariableId(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getVariableId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getVariableId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getVariableId(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(getVariableId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getVariableId(),(Collection)value);
      }
    }
    return false;
  }

  @Override
  public boolean equals(Object object){
    if(object == null){
      return false;
    }
    if(this == object){
      return true;
    }
    if(!(object instanceof App_Variable_References)){
      return false;
    }
    // Compares only the two ids, null-safely: two nulls match, a null against a value does not.
    // The parent dataset and the linked beans are ignored, so beans in different datasets with the
    // same ids are equal.
    App_Variable_References passedApp_Variable_References = (App_Variable_References)object;
    boolean isPassedWorkflowIdNull = passedApp_Variable_References.getWorkflowId()==null;
    boolean isThisWorkflowIdNull = this.workflowId==null;
    if(!isPassedWorkflowIdNull && !isThisWorkflowIdNull){
      if(!passedApp_Variable_References.getWorkflowId().equals(this.workflowId)){
        return false;
      }
    }
    else if(isPassedWorkflowIdNull != isThisWorkflowIdNull){
      return false;
    }
    boolean isPassedVariableIdNull = passedApp_Variable_References.getVariableId()==null;
    boolean isThisVariableIdNull = this.variableId==null;
    if(!isPassedVariableIdNull && !isThisVariableIdNull){
      if(!passedApp_Variable_References.getVariableId().equals(this.variableId)){
        return false;
      }
    }
    else if(isPassedVariableIdNull != isThisVariableIdNull){
      return false;
    }
    return true;
  }

  @Override
  public int hashCode(){
    // Computed on the first call, then cached: ids 5 and 7 give -1 + 5 + 7 = 11. The setters do
    // not reset the cache. If the sum is -1 (for example, both ids null), the check passes again
    // on the next call, and adding the same hashes to -1 again gives the same -1.
    if(this.hashCode==-1){
      if(this.workflowId!=null){
        this.hashCode += this.workflowId.hashCode();
      }
      if(this.variableId!=null){
        this.hashCode += this.variableId.hashCode();
      }
    }
    return this.hashCode;
  }
  @Override
  public String toString(){
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    // Output looks like "App_Variable_References={WORKFLOW_ID=5,VARIABLE_ID=7}"; an unset id
    // prints as null.
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("WORKFLOW_ID");
    sb.append(equal);
    sb.append(getWorkflowId());
    sb.append(comma);
    sb.append("VARIABLE_ID");
    sb.append(equal);
    sb.append(getVariableId());
    sb.append("}");
    return sb.toString();
  }
  @Override
  public void writeExternal(ObjectOutput out)throws IOException{
    // Each id is written as a one-byte marker, 'p' for null or 's' followed by the eight-byte
    // long, so ids 5 and null take 9 + 1 = 10 bytes. The parent dataset, linked beans and cached
    // hash are not written.
    if(workflowId == null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(workflowId);
    }
    if(variableId == null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(variableId);
    }
  }
  @Override
  public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException{
    // Reads in the order writeExternal wrote. Any marker other than 'p' is taken as a present
    // value; a 'p' leaves the field untouched, which is null on a bean from the no-arg
    // constructor.
    if(in.readByte()!='p'){
      this.workflowId = in.readLong();
    }
    if(in.readByte()!='p'){
      this.variableId = in.readLong();
    }
  }

  /**
   * The numeric codes in these builders are the ones evaluate switches on: 0 here, 4, 5, 8, 6, 7,
   * 1 and 9 in the builders that follow.
   */
  public static BeanPredicate workflowIdEqual(Long workflowId){
    return new BeanPredicate("App_Variable_References","WORKFLOW_ID",workflowId,0);
  }
  public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId){
    return new BeanPredicate("App_Variable_References","WORKFLOW_ID",workflowId,4);
  }

  public static BeanPredicate workflowIdGreaterThan(Long workflowId){
    return new BeanPredicate("App_Variable_References","WORKFLOW_ID",workflowId,5);
  }

  /**
   * The list becomes the predicate value; evaluate casts it to Collection for code 8, and to
   * Collection for code 9 in the NotIn variant.
   */
  public static BeanPredicate workflowIdIn(List<Long> workflowId){
    return new BeanPredicate("App_Variable_References","WORKFLOW_ID",workflowId,8);
  }

  public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId){
    return new BeanPredicate("App_Variable_References","WORKFLOW_ID",workflowId,6);
  }

  public static BeanPredicate workflowIdLessThan(Long workflowId){
    return new BeanPredicate("App_Variable_References","WORKFLOW_ID",workflowId,7);
  }

  public static BeanPredicate workflowIdNotEqual(Long workflowId){
    return new BeanPredicate("App_Variable_References","WORKFLOW_ID",workflowId,1);
  }

  public static BeanPredicate workflowIdNotIn(List<Long> workflowId){
    return new BeanPredicate("App_Variable_References","WORKFLOW_ID",workflowId,9);
  }

  /**
   * Same set of codes as the workflowId builders, applied to VARIABLE_ID.
   */
  public static BeanPredicate variableIdEqual(Long variableId){
    return new BeanPredicate("App_Variable_References","VARIABLE_ID",variableId,0);
  }
  public static BeanPredicate variableIdGreaterThanOrEqual(Long variableId){
    return new BeanPredicate("App_Variable_References","VARIABLE_ID",variableId,4);
  }

  public static BeanPredicate variableIdGreaterThan(Long variableId){
    return new BeanPredicate("App_Variable_References","VARIABLE_ID",variableId,5);
  }

  public static BeanPredicate variableIdIn(List<Long> variableId){
    return new BeanPredicate("App_Variable_References","VARIABLE_ID",variableId,8);
  }

  public static BeanPredicate variableIdLessThanOrEqual(Long variableId){
    return new BeanPredicate("App_Variable_References","VARIABLE_ID",variableId,6);
  }

  public static BeanPredicate variableIdLessThan(Long variableId){
    return new BeanPredicate("App_Variable_References","VARIABLE_ID",variableId,7);
  }

  public static BeanPredicate variableIdNotEqual(Long variableId){
    return new BeanPredicate("App_Variable_References","VARIABLE_ID",variableId,1);
  }

  public static BeanPredicate variableIdNotIn(List<Long> variableId){
    return new BeanPredicate("App_Variable_References","VARIABLE_ID",variableId,9);
  }

  /**
   * Workflow_Files is the base table and App_Variable_References the referencing one, joined on
   * WORKFLOW_ID on both sides; joinType is passed through unchanged.
   */
  public static Join getWorkflowIdJoin(int joinType){
    String[] baseColumns = {"WORKFLOW_ID"};
    String[] refColumns = {"WORKFLOW_ID"};
    return new Join("Workflow_Files","App_Variable_References",baseColumns,refColumns,joinType);
  }

  /**
   * Swaps the roles, making App_Variable_References the base table and Workflow_Files the
   * referenced one.
   */
  public static Join getReversedWorkflowIdJoin(int joinType){
    String[] refColumns = {"WORKFLOW_ID"};
    String[] baseColumns = {"WORKFLOW_ID"};
    return new Join("App_Variable_References","Workflow_Files",baseColumns,refColumns,joinType);
  }

  public static Join getWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns = {"WORKFLOW_ID"};
    String[] refColumns = {"WORKFLOW_ID"};
    // An alias is applied only when it is non-null and non-empty, so passing null or "" means no
    // alias for that side.
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Workflow_Files",baseTableAlias):new Table("Workflow_Files");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("App_Variable_References",refTableAlias):new Table("App_Variable_References");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  public static Join getReversedWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns = {"WORKFLOW_ID"};
    String[] baseColumns = {"WORKFLOW_ID"};
    // In the reversed form refTableAlias names Workflow_Files and baseTableAlias names
    // App_Variable_References, matching the swapped roles.
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Workflow_Files",refTableAlias):new Table("Workflow_Files");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("App_Variable_References",baseTableAlias):new Table("App_Variable_References");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * Same pattern for the App_Variable link: App_Variable is the base table, joined to
   * App_Variable_References on VARIABLE_ID.
   */
  public static Join getVariableIdJoin(int joinType){
    String[] baseColumns = {"VARIABLE_ID"};
    String[] refColumns = {"VARIABLE_ID"};
    return new Join("App_Variable","App_Variable_References",baseColumns,refColumns,joinType);
  }

  public static Join getReversedVariableIdJoin(int joinType){
    String[] refColumns = {"VARIABLE_ID"};
    String[] baseColumns = {"VARIABLE_ID"};
    return new Join("App_Variable_References","App_Variable",baseColumns,refColumns,joinType);
  }

  public static Join getVariableIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns = {"VARIABLE_ID"};
    String[] refColumns = {"VARIABLE_ID"};
    // Aliases follow the same rule as the workflow join: null or empty means the plain table name.
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("App_Variable",baseTableAlias):new Table("App_Variable");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("App_Variable_References",refTableAlias):new Table("App_Variable_References");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  public static Join getReversedVariableIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns = {"VARIABLE_ID"};
    String[] baseColumns = {"VARIABLE_ID"};
    // Here refTableAlias applies to App_Variable and baseTableAlias to App_Variable_References.
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("App_Variable",refTableAlias):new Table("App_Variable");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("App_Variable_References",baseTableAlias):new Table("App_Variable_References");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
}

/*
 * Holds one row of the Map_WorkFlow_Expr table as an in-memory entity with three Long ids, keyed
 * by MAP_EXPRESSION_ID alone. Values arrive from a persistence Row or an EntityRow through update.
 * After that, updateRelations resolves each id against the owning EntityDataSet and links the
 * matching Map_Expressions, Workflow_Templates and Parameter_List entities. Equality, hashing and
 * the nested key type depend only on the map expression id. Static factories build BeanPredicate
 * filters whose operator codes match the ones evaluate understands, and the join builders relate
 * this table to the three referenced tables for queries.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;

import java.io.Externalizable;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Externalizable, so Java serialization creates an instance through the public no-arg
 * constructor and then calls readExternal to fill the three ids.
 */
public class Map_WorkFlow_Expr implements Entity,Externalizable {

  /**
   * Checked by Java serialization when a stream is read back; changing it makes streams written
   * with the old value fail to deserialize into this class.
   */
  static final long serialVersionUID = -1920960698L;

  /**
   * Cached result of hashCode(), where -1 means not yet computed; every constructor sets it to -1,
   * and readExternal does not touch it, so a freshly read instance computes it on first use.
   */
  private int hashCode = -1;

  /**
   * Owning data set that updateRelations uses for entity lookups and relation indexes; it stays
   * null after the no-arg constructor until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;
  public Map_WorkFlow_Expr(){
    hashCode = -1;
  }

  /**
   * Ids start null; fill them through update or the setters before calling updateRelations.
   */
  public Map_WorkFlow_Expr(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies only the three id columns from entity; the linked beans are not carried over, so the
   * copy has no resolved references until updateRelations runs against the new data set.
   */
  public Map_WorkFlow_Expr(EntityDataSet parentDataSet, Map_WorkFlow_Expr entity){
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    mapExpressionId = entity.getMapExpressionId();
    workflowTemplateId = entity.getWorkflowTemplateId();
    parameterId = entity.getParameterId();

  }
  /**
   * Lookup key made from the map expression id alone: two keys are equal exactly when their ids
   * are equal, and the hash is computed once in the constructor because both fields are final.
   */
  public static class MapWorkFlowExprEntityKey implements Entity.EntityKey{
    private final int hashCode;
    private final long mapExpressionId;
    /**
     * Takes a primitive long, so a caller passing a null Long gets a NullPointerException from
     * unboxing before the key exists.
     */
    public MapWorkFlowExprEntityKey(long mapExpressionId){
      this.mapExpressionId = mapExpressionId;
      hashCode = Long.hashCode(mapExpressionId);
    }

    public boolean equals(Object object){
      if(this == object){
        return true;
      }
      // Comparing getClass rather than using instanceof keeps an instance of any subclass from
      // ever equaling this key.
      if(object == null || getClass() != object.getClass()){
        return false;
      }
      MapWorkFlowExprEntityKey passedEntityKey = (MapWorkFlowExprEntityKey)object;
      if(this.mapExpressionId != passedEntityKey.mapExpressionId){
        return false;
      }
      return true;
    }
    public int hashCode(){
      return hashCode;
    }

    /**
     * Example: a key for id 42 prints as [42].
     */
    public String toString(){
      return "["+mapExpressionId+"]";
    }


  }

  /**
   * Goes through the copy constructor, so the copy belongs to the given data set and shares no
   * linked beans with this entity.
   */
  public com.zoho.creator.entitymodel.Entity getCopy(EntityDataSet parentDataSet){
    return new Map_WorkFlow_Expr(parentDataSet,this);
  }
  public String getTableNameInDataBase(){
    return "Map_WorkFlow_Expr";
  }

  public EntityDataSet getParentDataSet(){
    return parentDataSet;
  }
  public void setParentDataSet(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
  }

  /**
   * mapExpressionId is a Long passed to a long parameter, so calling this while the id is null
   * throws NullPointerException from unboxing.
   */
  public EntityKey getPrimaryKey(){
    return new MapWorkFlowExprEntityKey(mapExpressionId);
  }
  /**
   * The returned row carries only the primary key column; WORKFLOW_TEMPLATE_ID and PARAMETER_ID
   * are left unset.
   */
  public com.adventnet.persistence.Row getRowWithPK(){
    com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Map_WorkFlow_Expr");
    row.set("MAP_EXPRESSION_ID", mapExpressionId);
    return row;
  }
  public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria(){
    com.adventnet.ds.query.Criteria pkCriteria = null;
    com.adventnet.ds.query.Column MAP_EXPRESSION_IDColumn = new com.adventnet.ds.query.Column("Map_WorkFlow_Expr","MAP_EXPRESSION_ID");
    pkCriteria = new com.adventnet.ds.query.Criteria(MAP_EXPRESSION_IDColumn,mapExpressionId,0);
    return pkCriteria;
  }

  /**
   * Names of the primary key columns; MAP_EXPRESSION_ID is the only entry.
   */
  private static String[] pkColumns = {"MAP_EXPRESSION_ID"};



  /**
   * Column values, each null until set by a setter, update or readExternal.
   */
  private Long mapExpressionId;
  private Long workflowTemplateId;
  private Long parameterId;
  /**
   * Linked entities filled only by updateRelations or the bean setters; equals, hashCode, toString
   * and the externalized form all ignore them.
   */
  private Map_Expressions mapExpressionIdBean;
  private Workflow_Templates workflowTemplateIdBean;
  private Parameter_List parameterIdBean;

  /**
   * Returns the same static array that isPrimaryKey reads, not a copy, so a write into it changes
   * that check for every caller.
   */
  public static String[] getPKColumnDetails(){

    return pkColumns;
  }

  /**
   * True only when every given name is in pkColumns; with no arguments the loop never runs and the
   * result is true. Example: ("MAP_EXPRESSION_ID") gives true, while ("MAP_EXPRESSION_ID",
   * "PARAMETER_ID") passes the first name, fails on the second and returns false.
   */
  public static boolean isPrimaryKey(String... keys){

    for(int i = 0; i<keys.length; i++){
      if(ArrayUtils.contains(pkColumns,keys[i])){
        continue;
      }
      else{
        return false;
      }
    }
    return true;
  }


  /**
   * Maps a database column name to its getter. An unknown name or a null name returns null, and so
   * does a known column whose value is unset, so callers cannot tell these cases apart.
   */
  public java.lang.Object get(String columnName){
    if("MAP_EXPRESSION_ID".equals(columnName)){
      return (java.lang.Object)getMapExpressionId();
    }
    else if("WORKFLOW_TEMPLATE_ID".equals(columnName)){
      return (java.lang.Object)getWorkflowTemplateId();
    }
    else if("PARAMETER_ID".equals(columnName)){
      return (java.lang.Object)getParameterId();
    }
    return null;
  }



  /**
   * Setting a new id after hashCode has cached its value leaves the old hash in place, while
   * equals uses the new id.
   */
  public void setMapExpressionId(Long mapExpressionId){
    this.mapExpressionId = mapExpressionId;
  }

  public Long getMapExpressionId(){
    return mapExpressionId;
  }
  public void setWorkflowTemplateId(Long workflowTemplateId){
    this.workflowTemplateId = workflowTemplateId;
  }

  public Long getWorkflowTemplateId(){
    return workflowTemplateId;
  }
  public void setParameterId(Long parameterId){
    this.parameterId = parameterId;
  }

  public Long getParameterId(){
    return parameterId;
  }

  /**
   * Only stores the reference; the data set's relation index is maintained by updateRelations, not
   * by these setters.
   */
  public void setMapExpressionIdBean(Map_Expressions mapExpressionIdBean){
    this.mapExpressionIdBean = mapExpressionIdBean;
  }
  public Map_Expressions getMapExpressionIdBean(){
    return mapExpressionIdBean;
  }
  public void setWorkflowTemplateIdBean(Workflow_Templates workflowTemplateIdBean){
    this.workflowTemplateIdBean = workflowTemplateIdBean;
  }
  public Workflow_Templates getWorkflowTemplateIdBean(){
    return workflowTemplateIdBean;
  }
  public void setParameterIdBean(Parameter_List parameterIdBean){
    this.parameterIdBean = parameterIdBean;
  }
  public Parameter_List getParameterIdBean(){
    return parameterIdBean;
  }

  /**
   * Wraps the single equality predicate in an all-of predicate from Commons Collections, so the
   * result matches exactly the entities that mapExpressionIdEqual matches.
   */
  public static Predicate getPKPredicate(Long mapExpressionId) {
    return PredicateUtils.allPredicate(new Predicate[]{mapExpressionIdEqual(mapExpressionId)});
  }

  /**
   * A null row is ignored and a row from another table throws. All three columns are assigned from
   * the row, so a column the row holds as null overwrites the current value with null, and a
   * non-Long value throws ClassCastException.
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException {
    if(row == null){
      return;
    }
    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setMapExpressionId((Long)row.get("MAP_EXPRESSION_ID"));
    setWorkflowTemplateId((Long)row.get("WORKFLOW_TEMPLATE_ID"));
    setParameterId((Long)row.get("PARAMETER_ID"));
  }

  /**
   * Reads values by position, where 0, 1 and 2 stand for MAP_EXPRESSION_ID, WORKFLOW_TEMPLATE_ID
   * and PARAMETER_ID in that order. A null row is ignored and a row from another table throws.
   */
  public void update(com.zoho.creator.entitymodel.EntityRow row) throws SQLException{
    if(row == null){
      return;
    }
    if(!row.getTableName().equals(this.getTableNameInDataBase())){
      throw new IllegalArgumentException("Table names do not match");
    }
    // When every value is present, all three are copied without per-column checks. Otherwise only
    // the positions that are present are assigned and the others keep their current values, which
    // makes partial updates possible.
    if(row.allColumnValuesPresent()){
      setMapExpressionId((Long)row.get(0));
      setWorkflowTemplateId((Long)row.get(1));
      setParameterId((Long)row.get(2));

    }
    else{
      if(row.isColumnValuePresent(0)){
        setMapExpressionId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1)){
        setWorkflowTemplateId((Long)row.get(1));
      }
      if(row.isColumnValuePresent(2)){
        setParameterId((Long)row.get(2));
      }
    }

  }

  /**
   * Resolves each non-null id to an entity held in parentDataSet, so the data set must be set
   * before this runs. A hit stores the bean and registers this entity in the data set's relation
   * index under the column name. A null id or a failed lookup leaves the existing bean unchanged
   * rather than clearing it.
   */
  public void updateRelations(){
    Map_Expressions mapWorkflowExprFk1Entity = null;
    if(mapExpressionId != null){
      // Uses a direct key lookup when the referenced table's primary key is exactly this column,
      // and falls back to a predicate lookup on the column otherwise. The same choice is repeated
      // for the other two references below.
      if(com.zoho.creator.entitymodel.workengine.Map_Expressions.isPrimaryKey("MAP_EXPRESSION_ID")){
        com.zoho.creator.entitymodel.workengine.Map_Expressions.MapExpressionsEntityKey key = new com.zoho.creator.entitymodel.workengine.Map_Expressions.MapExpressionsEntityKey(mapExpressionId);
        mapWorkflowExprFk1Entity = (com.zoho.creator.entitymodel.workengine.Map_Expressions)parentDataSet.getEntity("Map_Expressions",key);
      }
      else{
        com.zoho.creator.entitymodel.BeanPredicate mapWorkflowExprFk1Predicate = com.zoho.creator.entitymodel.workengine.Map_Expressions.mapExpressionIdEqual(mapExpressionId);
        mapWorkflowExprFk1Entity = (com.zoho.creator.entitymodel.workengine.Map_Expressions)parentDataSet.getEntity(mapWorkflowExprFk1Predicate);
      }
    }
    if(mapWorkflowExprFk1Entity != null){
      this.setMapExpressionIdBean(mapWorkflowExprFk1Entity);
       parentDataSet.updateRelationIndex(mapWorkflowExprFk1Entity,this,"MAP_EXPRESSION_ID");
    }
    Workflow_Templates mapWorkflowExprFk2Entity = null;
    if(workflowTemplateId != null){
      if(com.zoho.creator.entitymodel.workengine.Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID")){
        com.zoho.creator.entitymodel.workengine.Workflow_Templates.WorkflowTemplatesEntityKey key = new com.zoho.creator.entitymodel.workengine.Workflow_Templates.WorkflowTemplatesEntityKey(workflowTemplateId);
        mapWorkflowExprFk2Entity = (com.zoho.creator.entitymodel.workengine.Workflow_Templates)parentDataSet.getEntity("Workflow_Templates",key);
      }
      else{
        com.zoho.creator.entitymodel.BeanPredicate mapWorkflowExprFk2Predicate = com.zoho.creator.entitymodel.workengine.Workflow_Templates.workflowTemplateIdEqual(workflowTemplateId);
        mapWorkflowExprFk2Entity = (com.zoho.creator.entitymodel.workengine.Workflow_Templates)parentDataSet.getEntity(mapWorkflowExprFk2Predicate);
      }
    }
    if(mapWorkflowExprFk2Entity != null){
      this.setWorkflowTemplateIdBean(mapWorkflowExprFk2Entity);
       parentDataSet.updateRelationIndex(mapWorkflowExprFk2Entity,this,"WORKFLOW_TEMPLATE_ID");
    }
    Parameter_List mapWorkflowExprFk3Entity = null;
    if(parameterId != null){
      if(com.zoho.creator.entitymodel.workengine.Parameter_List.isPrimaryKey("PARAMETER_ID")){
        com.zoho.creator.entitymodel.workengine.Parameter_List.ParameterListEntityKey key = new com.zoho.creator.entitymodel.workengine.Parameter_List.ParameterListEntityKey(parameterId);
        mapWorkflowExprFk3Entity = (com.zoho.creator.entitymodel.workengine.Parameter_List)parentDataSet.getEntity("Parameter_List",key);
      }
      else{
        com.zoho.creator.entitymodel.BeanPredicate mapWorkflowExprFk3Predicate = com.zoho.creator.entitymodel.workengine.Parameter_List.parameterIdEqual(parameterId);
        mapWorkflowExprFk3Entity = (com.zoho.creator.entitymodel.workengine.Parameter_List)parentDataSet.getEntity(mapWorkflowExprFk3Predicate);
      }
    }
    if(mapWorkflowExprFk3Entity != null){
      this.setParameterIdBean(mapWorkflowExprFk3Entity);
       parentDataSet.updateRelationIndex(mapWorkflowExprFk3Entity,this,"PARAMETER_ID");
    }

  }

  /**
   * Tests one column of this entity against value. The operator codes match the factory methods
   * below: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in. An
   * unknown column, or a code with no case such as 2 or 3, falls out of the switch and returns
   * false.
   */
  public boolean evaluate(String columnName,Object value,int operator){

    if("MAP_EXPRESSION_ID".equals(columnName)){
      switch(operator){
        case 0:
          return BeanPredicateUtil.equal(getMapExpressionId(),(Object)value);
        case 1:
          return BeanPredicateUtil.notEqual(getMapExpressionId(),(Object)value);
        case 4:
          // Range operators cast value to Long and in or not-in cast it to Collection, so a value
          // of the wrong type throws ClassCastException instead of returning false. Example:
          // ("PARAMETER_ID", 7L, 5) with parameterId 9 calls BeanPredicateUtil.greaterThan(9, 7).
          return BeanPredicateUtil.greaterThanOrEqual(getMapExpressionId(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getMapExpressionId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getMapExpressionId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getMapExpressionId(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(getMapExpressionId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getMapExpressionId(),(Collection)value);
      }
    }
    else if("WORKFLOW_TEMPLATE_ID".equals(columnName)){
      switch(operator){
        case 0:
          return BeanPredicateUtil.equal(getWorkflowTemplateId(),(Object)value);
        case 1:
          return BeanPredicateUtil.notEqual(getWorkflowTemplateId(),(Object)value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getWorkflowTemplateId(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getWorkflowTemplateId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getWorkflowTemplateId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getWorkflowTemplateId(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(getWorkflowTemplateId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getWorkflowTemplateId(),(Collection)value);
      }
    }
    else if("PARAMETER_ID".equals(columnName)){
      switch(operator){
        case 0:
          return BeanPredicateUtil.equal(getParameterId(),(Object)value);
        case 1:
          return BeanPredicateUtil.notEqual(getParameterId(),(Object)value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getParameterId(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getParameterId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getParameterId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getParameterId(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(getParameterId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getParameterId(),(Collection)value);
      }
    }
    return false;
  }

  /**
   * Compares only mapExpressionId and ignores the other two columns. Two null ids also count as
   * equal. Example: ids 5 and 5 give true, 5 and null give false, null and null give true.
   */
  public boolean equals(Object object){
    if(object == null){
      return false;
    }
    if(this == object){
      return true;
    }
    if(!(object instanceof Map_WorkFlow_Expr)){
      return false;
    }
    Map_WorkFlow_Expr passedMap_WorkFlow_Expr = (Map_WorkFlow_Expr)object;
        boolean isPassedMapExpressionIdNull = passedMap_WorkFlow_Expr.getMapExpressionId() == null;
        boolean isThisMapExpressionIdNull = this.mapExpressionId ==null;
        if(!isPassedMapExpressionIdNull && !isThisMapExpressionIdNull){
            if(!passedMap_WorkFlow_Expr.getMapExpressionId().equals(this.mapExpressionId)){
                return false;
            }
        }
        else if(isPassedMapExpressionIdNull != isThisMapExpressionIdNull){
            return false;
        }

    return true;
  }

  /**
   * Starts from -1 and adds the id's hash, so the result is id.hashCode() - 1. Example: id 42
   * hashes to 42, giving 41. A null id returns -1, which keeps all null-id instances consistent
   * with equals. An id of 0 also yields -1, so its sum is recomputed on each call but always gives
   * the same value.
   */
  public int hashCode(){

    if((this.hashCode ==-1)&&( this.mapExpressionId !=null)){
      this.hashCode+=this.mapExpressionId.hashCode();
    }
    return this.hashCode;
  }

  /**
   * Example output:
   * Map_WorkFlow_Expr={MAP_EXPRESSION_ID=5,WORKFLOW_TEMPLATE_ID=null,PARAMETER_ID=7}, where
   * StringBuilder prints an unset id as null.
   */
  public String toString(){
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("MAP_EXPRESSION_ID");
    sb.append(equal);
    sb.append(getMapExpressionId());
    sb.append(comma);
    sb.append("WORKFLOW_TEMPLATE_ID");
    sb.append(equal);
    sb.append(getWorkflowTemplateId());
    sb.append(comma);
    sb.append("PARAMETER_ID");
    sb.append(equal);
    sb.append(getParameterId());
    sb.append("}");

    return sb.toString();
  }
  // Each value is preceded by a marker byte: 'p' for null, 's' for a present value.
  public void writeExternal(ObjectOutput out)throws java.io.IOException{
    // Fields are written in the fixed order map expression, workflow template, parameter, and
    // readExternal relies on that order. A present value takes 9 bytes and a null takes 1, so one
    // record is 3 to 27 bytes long.
    if(mapExpressionId == null){
     out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong((long)mapExpressionId); 
    }
    if(workflowTemplateId == null){
     out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong((long)workflowTemplateId); 
    }
    if(parameterId == null){
     out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong((long)parameterId); 
    }

  }
  /**
   * Reads the markers in the same order writeExternal wrote them. Only 'p' means null, and any
   * other marker byte is taken to be followed by a long. On 'p' the field is left as it is rather
   * than set to null, which yields null on an instance made by the no-arg constructor.
   */
  public void readExternal(ObjectInput in)throws java.io.IOException,ClassNotFoundException{
    if(in.readByte() == 'p'){
    }
    else{
      // The long from readLong is boxed into the Long field by this assignment.
      mapExpressionId = in.readLong(); 
    }
    if(in.readByte() == 'p'){
    }
    else{
      workflowTemplateId = in.readLong(); 
    }
    if(in.readByte() == 'p'){
    }
    else{
      parameterId = in.readLong(); 
    }

  }

  /**
   * Each factory below passes the operator code that evaluate uses for the same comparison, here 0
   * for equal; the table and column names tie the predicate to this entity's MAP_EXPRESSION_ID.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate mapExpressionIdEqual(Long mapExpressionId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","MAP_EXPRESSION_ID",mapExpressionId,0);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate mapExpressionIdGreaterThanOrEqual(Long mapExpressionId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","MAP_EXPRESSION_ID",mapExpressionId,4);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate mapExpressionIdGreaterThan(Long mapExpressionId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","MAP_EXPRESSION_ID",mapExpressionId,5);
  }
  /**
   * Takes a List, which satisfies the Collection cast that evaluate applies for code 8.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate mapExpressionIdIn(List<Long> mapExpressionId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","MAP_EXPRESSION_ID",mapExpressionId,8);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate mapExpressionIdLessThanOrEqual(Long mapExpressionId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","MAP_EXPRESSION_ID",mapExpressionId,6);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate mapExpressionIdLessThan(Long mapExpressionId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","MAP_EXPRESSION_ID",mapExpressionId,7);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate mapExpressionIdNotEqual(Long mapExpressionId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","MAP_EXPRESSION_ID",mapExpressionId,1);
  }
  /**
   * Code 9, handled in evaluate by BeanPredicateUtil.notIn against the given list.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate mapExpressionIdNotIn(List<Long> mapExpressionId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","MAP_EXPRESSION_ID",mapExpressionId,9);
  }
  /**
   * Same eight factories and operator codes as the MAP_EXPRESSION_ID group, filtering on
   * WORKFLOW_TEMPLATE_ID; updateRelations uses the matching factory on Workflow_Templates for its
   * predicate lookup.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdEqual(Long workflowTemplateId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,0);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdGreaterThanOrEqual(Long workflowTemplateId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,4);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdGreaterThan(Long workflowTemplateId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,5);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdIn(List<Long> workflowTemplateId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,8);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdLessThanOrEqual(Long workflowTemplateId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,6);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdLessThan(Long workflowTemplateId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,7);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdNotEqual(Long workflowTemplateId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,1);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdNotIn(List<Long> workflowTemplateId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,9);
  }
  /**
   * Same eight factories and operator codes again, filtering on PARAMETER_ID.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate parameterIdEqual(Long parameterId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","PARAMETER_ID",parameterId,0);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","PARAMETER_ID",parameterId,4);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate parameterIdGreaterThan(Long parameterId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","PARAMETER_ID",parameterId,5);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate parameterIdIn(List<Long> parameterId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","PARAMETER_ID",parameterId,8);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate parameterIdLessThanOrEqual(Long parameterId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","PARAMETER_ID",parameterId,6);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate parameterIdLessThan(Long parameterId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","PARAMETER_ID",parameterId,7);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate parameterIdNotEqual(Long parameterId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","PARAMETER_ID",parameterId,1);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate parameterIdNotIn(List<Long> parameterId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Map_WorkFlow_Expr","PARAMETER_ID",parameterId,9);
  }
  /**
   * Puts Map_Expressions first and this table second, matched on MAP_EXPRESSION_ID, which has the
   * same name on both sides; joinType is passed through unchanged.
   */
  public static com.adventnet.ds.query.Join getMapExpressionIdJoin(int joinType) {
    String [] baseColumns = {"MAP_EXPRESSION_ID"};
    String [] refColumns = {"MAP_EXPRESSION_ID"};
    return new com.adventnet.ds.query.Join("Map_Expressions","Map_WorkFlow_Expr",baseColumns,refColumns,joinType);
  }

  /**
   * Swaps the table order of getMapExpressionIdJoin so this table comes first; the column arrays
   * are the same because the column names match.
   */
  public static com.adventnet.ds.query.Join getReversedMapExpressionIdJoin(int joinType) {
    String [] refColumns = {"MAP_EXPRESSION_ID"};
    String [] baseColumns = {"MAP_EXPRESSION_ID"};
    return new com.adventnet.ds.query.Join("Map_WorkFlow_Expr","Map_Expressions",baseColumns,refColumns,joinType);
  }
  /**
   * A null or empty alias produces a table without an alias. Here baseTableAlias applies to
   * Map_Expressions and refTableAlias applies to this table.
   */
  public static com.adventnet.ds.query.Join getMapExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
    String [] baseColumns = {"MAP_EXPRESSION_ID"};
    String [] refColumns = {"MAP_EXPRESSION_ID"};
    com.adventnet.ds.query.Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())? new com.adventnet.ds.query.Table("Map_Expressions",baseTableAlias) : new com.adventnet.ds.query.Table("Map_Expressions");
    com.adventnet.ds.query.Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())? new com.adventnet.ds.query.Table("Map_WorkFlow_Expr",refTableAlias) : new com.adventnet.ds.query.Table("Map_WorkFlow_Expr");
    return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * The roles are swapped compared with the non-reversed overload: baseTableAlias names this table
   * and refTableAlias names Map_Expressions, even though the parameter order is the same.
   */
  public static com.adventnet.ds.query.Join getReversedMapExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {

    String [] refColumns = {"MAP_EXPRESSION_ID"};
    String [] baseColumns = {"MAP_EXPRESSION_ID"};
    com.adventnet.ds.query.Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())? new com.adventnet.ds.query.Table("Map_Expressions",refTableAlias) : new com.adventnet.ds.query.Table("Map_Expressions");
    com.adventnet.ds.query.Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())? new com.adventnet.ds.query.Table("Map_WorkFlow_Expr",baseTableAlias) : new com.adventnet.ds.query.Table("Map_WorkFlow_Expr");
    return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  /**
   * Join from Workflow_Templates to this table on WORKFLOW_TEMPLATE_ID, built the same way as
   * getMapExpressionIdJoin.
   */
  public static com.adventnet.ds.query.Join getWorkflowTemplateIdJoin(int joinType) {
    String [] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
    String [] refColumns = {"WORKFLOW_TEMPLATE_ID"};
    return new com.adventnet.ds.query.Join("Workflow_Templates","Map_WorkFlow_Expr",baseColumns,refColumns,joinType);
  }

  /**
   * Same join with this table first.
   */
  public static com.adventnet.ds.query.Join getReversedWorkflowTemplateIdJoin(int joinType) {
    String [] refColumns = {"WORKFLOW_TEMPLATE_ID"};
    String [] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
    return new com.adventnet.ds.query.Join("Map_WorkFlow_Expr","Workflow_Templates",baseColumns,refColumns,joinType);
  }
  /**
   * baseTableAlias applies to Workflow_Templates and refTableAlias to this table; a null or empty
   * alias leaves that table without an alias.
   */
  public static com.adventnet.ds.query.Join getWorkflowTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
    String [] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
    String [] refColumns = {"WORKFLOW_TEMPLATE_ID"};
    com.adventnet.ds.query.Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())? new com.adventnet.ds.query.Table("Workflow_Templates",baseTableAlias) : new com.adventnet.ds.query.Table("Workflow_Templates");
    com.adventnet.ds.query.Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())? new com.adventnet.ds.query.Table("Map_WorkFlow_Expr",refTableAlias) : new com.adventnet.ds.query.Table("Map_WorkFlow_Expr");
    return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * Reversed form, so baseTableAlias names this table and refTableAlias names Workflow_Templates.
   */
  public static com.adventnet.ds.query.Join getReversedWorkflowTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias) {

    String [] refColumns = {"WORKFLOW_TEMPLATE_ID"};
    String [] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
    com.adventnet.ds.query.Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())? new com.adventnet.ds.query.Table("Workflow_Templates",refTableAlias) : new com.adventnet.ds.query.Table("Workflow_Templates");
    com.adventnet.ds.query.Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())? new com.adventnet.ds.query.Table("Map_WorkFlow_Expr",baseTableAlias) : new com.adventnet.ds.query.Table("Map_WorkFlow_Expr");
    return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  /**
   * Join from Parameter_List to this table on PARAMETER_ID, with the same layout as the other two
   * references.
   */
  public static com.adventnet.ds.query.Join getParameterIdJoin(int joinType) {
    String [] baseColumns = {"PARAMETER_ID"};
    String [] refColumns = {"PARAMETER_ID"};
    return new com.adventnet.ds.query.Join("Parameter_List","Map_WorkFlow_Expr",baseColumns,refColumns,joinType);
  }

  /**
   * Same join with this table first.
   */
  public static com.adventnet.ds.query.Join getReversedParameterIdJoin(int joinType) {
    String [] refColumns = {"PARAMETER_ID"};
    String [] baseColumns = {"PARAMETER_ID"};
    return new com.adventnet.ds.query.Join("Map_WorkFlow_Expr","Parameter_List",baseColumns,refColumns,joinType);
  }
  /**
   * baseTableAlias applies to Parameter_List and refTableAlias to this table; a null or empty
   * alias leaves that table without an alias.
   */
  public static com.adventnet.ds.query.Join getParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
    String [] baseColumns = {"PARAMETER_ID"};
    String [] refColumns = {"PARAMETER_ID"};
    com.adventnet.ds.query.Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())? new com.adventnet.ds.query.Table("Parameter_List",baseTableAlias) : new com.adventnet.ds.query.Table("Parameter_List");
    com.adventnet.ds.query.Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())? new com.adventnet.ds.query.Table("Map_WorkFlow_Expr",refTableAlias) : new com.adventnet.ds.query.Table("Map_WorkFlow_Expr");
    return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * Reversed form, so baseTableAlias names this table and refTableAlias names Parameter_List.
   */
  public static com.adventnet.ds.query.Join getReversedParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias) {

    String [] refColumns = {"PARAMETER_ID"};
    String [] baseColumns = {"PARAMETER_ID"};
    com.adventnet.ds.query.Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())? new com.adventnet.ds.query.Table("Parameter_List",refTableAlias) : new com.adventnet.ds.query.Table("Parameter_List");
    com.adventnet.ds.query.Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())? new com.adventnet.ds.query.Table("Map_WorkFlow_Expr",baseTableAlias) : new com.adventnet.ds.query.Table("Map_WorkFlow_Expr");
    return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

}

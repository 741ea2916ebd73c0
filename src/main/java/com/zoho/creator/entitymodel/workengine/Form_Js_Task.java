/*
 * Holds one row of the Form_Js_Task table, with a Long TASK_TEMPLATE_ID key and an Integer TYPE,
 * inside an EntityDataSet. Values come in through the update overloads, from a persistence Row or
 * an EntityRow, and go out through get, evaluate, toString and the Externalizable methods.
 * updateRelations then links the entity to the matching Task_Templates entity in the same data
 * set. Static helpers build BeanPredicates, Criteria and Joins over the two columns. Identity in
 * equals, hashCode and FormJsTaskEntityKey depends only on TASK_TEMPLATE_ID, and hashCode caches
 * its first computed value.
 */
package com.zoho.creator.entitymodel.workengine;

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

public class Form_Js_Task implements Entity, Externalizable {
  
  static final long serialVersionUID = 1621033772L;
  /**
   * -1 marks "not computed yet"; hashCode() fills it in lazily from taskTemplateId.
   */
  private int hashCode = -1;
  
  public Form_Js_Task () {
    hashCode = -1;
  }
  
  public Form_Js_Task (EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  
  /**
   * Copies only the two column values; taskTemplateIdBean stays null, so the copy needs
   * updateRelations against its new data set to be linked again.
   */
  public Form_Js_Task (EntityDataSet parentDataSet, Form_Js_Task entity) {
    Form_Js_Task form_Js_Task = entity;
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.taskTemplateId = form_Js_Task.getTaskTemplateId();
    this.type = form_Js_Task.getType();
  }
  
  public static class FormJsTaskEntityKey implements EntityKey {
  
    /**
     * The hash is precomputed from the raw id with no offset. For id 7 the key hashes to 7, while
     * hashCode() on the entity gives 6.
     */
    public FormJsTaskEntityKey (long taskTemplateId) {
      this.taskTemplateId = taskTemplateId;
      this.hashCode = Long.hashCode(taskTemplateId);
    }
    public boolean equals(Object object) {
      if(this==object){
        return true;
      }
      // Exact class match, so a subclass key never equals this key even with the same id.
      if(object == null || getClass() != object.getClass()){
        return false;
      }
      FormJsTaskEntityKey passedEntityKey=(FormJsTaskEntityKey)object;
      if(this.taskTemplateId != passedEntityKey.taskTemplateId){ return false; }
      return true;
    }
    public int hashCode() {
      return hashCode;
    }
    public String toString() {
      return "["+taskTemplateId+"]";
    }
    private final long taskTemplateId;
    private final int hashCode;
  }
  public Entity getCopy(EntityDataSet parentDataSet){
    return new Form_Js_Task(parentDataSet, this);
  }
  public String getTableNameInDataBase(){
    return "Form_Js_Task";
  }
  public EntityDataSet getParentDataSet(){
    return parentDataSet;
  }
  public void setParentDataSet(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
  }
  /**
   * Unboxes taskTemplateId, so the id must be set first; a null id throws NullPointerException
   * here.
   */
  public EntityKey getPrimaryKey() {
    return new FormJsTaskEntityKey(taskTemplateId);
  }
  public Row getRowWithPK() {
    Row row = new Row("Form_Js_Task");
    row.set("TASK_TEMPLATE_ID",taskTemplateId);
    return row;
  }
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Column TASK_TEMPLATE_IDColumn = new Column("Form_Js_Task","TASK_TEMPLATE_ID");
    // Operator 0 is the equality code, the same code that evaluate and taskTemplateIdEqual use.
    pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn,taskTemplateId,0);
    return pkCriteria;
  }

  /**
   * getPKColumnDetails returns this array itself, so every caller shares the same instance.
   */
  private static String[] pkColumns = { "TASK_TEMPLATE_ID" };
  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  /**
   * True only when every name given is a key column. With no arguments the loop never runs and the
   * result is true. ("TASK_TEMPLATE_ID", "TYPE") gives false because TYPE is not in pkColumns.
   */
  public static boolean isPrimaryKey(String... columnDetails) {
    for(int i=0;i<columnDetails.length;i++){
      if(!ArrayUtils.contains(pkColumns,columnDetails[i])){
        return false;
      }
    }
    return true;
  }

  private EntityDataSet parentDataSet;

  private Long taskTemplateId;
  private Integer type;
  /**
   * Set only by updateRelations or the setter; neither the copy constructor nor serialization
   * carries it.
   */
  private Task_Templates taskTemplateIdBean;

  /**
   * An unknown column name also returns null, so it cannot be told apart from a column whose value
   * is null.
   */
  public Object get(String columnName) {
    if("TASK_TEMPLATE_ID".equals(columnName)){
      return getTaskTemplateId();
     }
    if("TYPE".equals(columnName)){
      return getType();
    }
    return null;
  }
  public void setTaskTemplateId(Long taskTemplateId) {
    this.taskTemplateId = taskTemplateId;
  }

  public Long getTaskTemplateId() {
    return taskTemplateId;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public Integer getType() {
    return type;
  }

  public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean) {
    this.taskTemplateIdBean = taskTemplateIdBean;
  }

  public Task_Templates getTaskTemplateIdBean() {
    return taskTemplateIdBean;
  }

  public static Predicate getPKPredicate(Long taskTemplateId) {
    // allPredicate over a single equality predicate, so it matches exactly when the id is equal.
    return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId)});
  }

  public void update(Row row)
    throws DataAccessException, IllegalArgumentException
  {
    if(row == null){ return; }
    // Compared with the row's original table name, so a row from another table is rejected before
    // any field changes.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Both fields are always assigned, so a null value in the row clears the field. A value of
    // another type fails the cast with ClassCastException.
    setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
    setType((Integer)row.get("TYPE"));
  }

  public void update(EntityRow row)
    throws SQLException
  {
    if(row == null){ return; }
    if(!row.getTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Table names do not match");
    }
    // Positions 0 and 1 are TASK_TEMPLATE_ID and TYPE. A partial row overwrites only the columns
    // it carries: a row with only position 1 present changes type and keeps the current id.
    if(row.allColumnValuesPresent()) {
      setTaskTemplateId((Long)row.get(0));
      setType((Integer)row.get(1));
    }
    else{
      if(row.isColumnValuePresent(0)) {
        setTaskTemplateId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1)) {
        setType((Integer)row.get(1));
      }
    }
  }

  public void updateRelations(){
    Task_Templates formJsTaskFkEntity = null;
    // Lookup needs parentDataSet to be set whenever the id is non-null; with a null id nothing is
    // looked up.
    if(taskTemplateId != null ){
      // If TASK_TEMPLATE_ID is the Task_Templates key, a direct key lookup is used. Otherwise the
      // data set is searched with an equality predicate.
      if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID")){
        Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(taskTemplateId);
        formJsTaskFkEntity = (Task_Templates)parentDataSet.getEntity("Task_Templates",key);
      }else{
        BeanPredicate formJsTaskFkPredicate = Task_Templates.taskTemplateIdEqual(taskTemplateId);
        formJsTaskFkEntity = (Task_Templates)parentDataSet.getEntity(formJsTaskFkPredicate);
      }
    }
    // When no matching entity is found, the existing bean is left as it was, not cleared. When one
    // is found, the data set also records the link in its relation index under TASK_TEMPLATE_ID.
    if(formJsTaskFkEntity != null){
      setTaskTemplateIdBean(formJsTaskFkEntity);
      parentDataSet.updateRelationIndex(formJsTaskFkEntity,this,"TASK_TEMPLATE_ID");
    }
  }

  /**
   * Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. Codes 2 and 3, any
   * other code, and unknown columns all fall through to false. Range operators cast value to the
   * column type, and in/not-in cast it to a Collection.
   */
  public boolean evaluate(String columnName, Object value, int operator) {
    if("TASK_TEMPLATE_ID".equals(columnName)){
      switch(operator){
        case 0:
          return BeanPredicateUtil.equal(this.getTaskTemplateId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getTaskTemplateId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getTaskTemplateId(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getTaskTemplateId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getTaskTemplateId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getTaskTemplateId(),(Long)value);
        case 8:
          // For example, with id 7, value [3, 7] under operator 8 gives true.
          return BeanPredicateUtil.in(this.getTaskTemplateId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(this.getTaskTemplateId(),(Collection)value);
      }
    }
    else if("TYPE".equals(columnName)){
      switch(operator){
        case 0:
          return BeanPredicateUtil.equal(this.getType(),value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getType(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getType(),(Integer)value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getType(),(Integer)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getType(),(Integer)value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getType(),(Integer)value);
        case 8:
          return BeanPredicateUtil.in(this.getType(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(this.getType(),(Collection)value);
      }
    }
    return false;
  }

  public boolean equals(Object object) {
    if(object == null) {
      return false;
    }
    if(this==object){ return true; }
    // instanceof accepts subclasses. Only the id is compared, so two entities with equal ids but
    // different types are equal.
    if(!(object instanceof Form_Js_Task)){
      return false;
    }
    Form_Js_Task passedForm_Js_Task = (Form_Js_Task)object;
    boolean isPassedTaskTemplateIdNull = passedForm_Js_Task.getTaskTemplateId() == null;
    boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
    if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull) {
      if(!passedForm_Js_Task.getTaskTemplateId().equals(this.taskTemplateId)) {
        return false;
      }
    }else if (isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull) {
      return false;
    }
    return true;
  }

  public int hashCode() {
    // The id's hash is added to the -1 start. For id 5, Long.hashCode is 5 and the result is 4.
    // Once cached, the value does not follow later id changes. A null id returns -1 and stays
    // uncached, and so does any id whose hash is 0, such as 0.
    if((this.hashCode == -1) && (this.taskTemplateId != null )) {
      this.hashCode += taskTemplateId.hashCode();
    }
    return this.hashCode;
  }

  public String toString() {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    // An id of 7 with a null type gives Form_Js_Task={TASK_TEMPLATE_ID=7,TYPE=null}.
    sb.append(getTableNameInDataBase()).append(equal);
    sb.append("{");
    sb.append("TASK_TEMPLATE_ID").append(equal).append(getTaskTemplateId()).append(comma);
    sb.append("TYPE").append(equal).append(getType());
    sb.append("}");
    return sb.toString();
  }

  public void writeExternal(ObjectOutput out) throws IOException
  {
    // Each field is written as a marker byte, 'p' for null or 's' followed by the value. An id of
    // 7 with a null type gives 's', eight bytes for 7, then 'p', ten bytes in all. parentDataSet,
    // the bean and the cached hash are not written.
    if(taskTemplateId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(taskTemplateId);
    }
    if(type == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeInt(type);
    }
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    // Fields must be read in the same order they were written. Any marker other than 'p' counts as
    // present. A field marked null is not assigned, so it keeps its current value, which is null
    // on an instance made by the no-arg constructor.
    if(in.readByte() != 'p') {
      taskTemplateId = in.readLong(); 
    }
    if(in.readByte() != 'p') {
      type = in.readInt(); 
    }
  }
  /**
   * These factories use the same operator codes that evaluate handles, with the column name fixed.
   * The In and NotIn variants take a List as the value.
   */
  public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId){
    return new BeanPredicate("Form_Js_Task", "TASK_TEMPLATE_ID", taskTemplateId, 0);
  }
  public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId){
    return new BeanPredicate("Form_Js_Task", "TASK_TEMPLATE_ID", taskTemplateId, 4);
  }
  public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId){
    return new BeanPredicate("Form_Js_Task", "TASK_TEMPLATE_ID", taskTemplateId, 5);
  }
  public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId){
    return new BeanPredicate("Form_Js_Task", "TASK_TEMPLATE_ID", taskTemplateId, 8);
  }
  public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId){
    return new BeanPredicate("Form_Js_Task", "TASK_TEMPLATE_ID", taskTemplateId, 6);
  }
  public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId){
    return new BeanPredicate("Form_Js_Task", "TASK_TEMPLATE_ID", taskTemplateId, 7);
  }
  public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId){
    return new BeanPredicate("Form_Js_Task", "TASK_TEMPLATE_ID", taskTemplateId, 1);
  }
  public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId){
    return new BeanPredicate("Form_Js_Task", "TASK_TEMPLATE_ID", taskTemplateId, 9);
  }
  public static BeanPredicate typeEqual(Integer type){
    return new BeanPredicate("Form_Js_Task", "TYPE", type, 0);
  }
  public static BeanPredicate typeGreaterThanOrEqual(Integer type){
    return new BeanPredicate("Form_Js_Task", "TYPE", type, 4);
  }
  public static BeanPredicate typeGreaterThan(Integer type){
    return new BeanPredicate("Form_Js_Task", "TYPE", type, 5);
  }
  public static BeanPredicate typeIn(List<Integer> type){
    return new BeanPredicate("Form_Js_Task", "TYPE", type, 8);
  }
  public static BeanPredicate typeLessThanOrEqual(Integer type){
    return new BeanPredicate("Form_Js_Task", "TYPE", type, 6);
  }
  public static BeanPredicate typeLessThan(Integer type){
    return new BeanPredicate("Form_Js_Task", "TYPE", type, 7);
  }
  public static BeanPredicate typeNotEqual(Integer type){
    return new BeanPredicate("Form_Js_Task", "TYPE", type, 1);
  }
  public static BeanPredicate typeNotIn(List<Integer> type){
    return new BeanPredicate("Form_Js_Task", "TYPE", type, 9);
  }
  /**
   * Task_Templates is the base table and Form_Js_Task the referenced one, matched on
   * TASK_TEMPLATE_ID on both sides.
   */
  public static Join getTaskTemplateIdJoin(int joinType) {
    String[] baseColumns = {"TASK_TEMPLATE_ID", };
    String[] refColumns = {"TASK_TEMPLATE_ID", };
    return new Join("Task_Templates","Form_Js_Task",baseColumns, refColumns, joinType);
  }
  /**
   * Same column pairing as getTaskTemplateIdJoin, with Form_Js_Task as base and Task_Templates as
   * referenced.
   */
  public static Join getReversedTaskTemplateIdJoin(int joinType) {
    String[] refColumns = {"TASK_TEMPLATE_ID", };
    String[] baseColumns = {"TASK_TEMPLATE_ID", };
    return new Join("Form_Js_Task","Task_Templates",baseColumns, refColumns, joinType);
  }
  public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = {"TASK_TEMPLATE_ID", };
    String[] refColumns = {"TASK_TEMPLATE_ID", };
    // An alias is applied only when it is non-null and non-empty; otherwise the plain table name
    // is used.
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Task_Templates",baseTableAlias) : new Table("Task_Templates");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Form_Js_Task",refTableAlias) : new Table("Form_Js_Task");
    return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
  }
  public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = {"TASK_TEMPLATE_ID", };
    String[] baseColumns = {"TASK_TEMPLATE_ID", };
    // Here the ref alias belongs to Task_Templates and the base alias to Form_Js_Task, the reverse
    // of the non-reversed overload.
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Task_Templates",refTableAlias) : new Table("Task_Templates");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Form_Js_Task",baseTableAlias) : new Table("Form_Js_Task");
    return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
  }
}

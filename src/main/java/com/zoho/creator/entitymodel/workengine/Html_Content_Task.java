/*
 * Represents one row of the Html_Content_Task table as an entity that holds four nullable column
 * values, with TASK_TEMPLATE_ID as its only key column. Values come in from a Row or EntityRow
 * through update, and go out through get, toString and the Externalizable byte format. Once the
 * entity sits in a parent data set, updateRelations uses TASK_TEMPLATE_ID and EXPRESSION_ID to
 * find the matching Task_Templates and Expressions entities there, keeps them as bean references
 * and registers the links. The static predicate factories and evaluate share one set of operation
 * codes, so predicates built here can be checked against instances in memory, and the Join
 * builders link this table to the two tables it references.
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

public class Html_Content_Task implements Entity, Externalizable {
  /**
   * Java serialization checks this value when reading a stream, so changing it makes previously
   * written instances unreadable.
   */
  static final long serialVersionUID = -174651277L;
  /**
   * Cached result of hashCode(); -1 means it has not been computed yet, and every constructor
   * resets it to that value.
   */
  private int hashCode = -1;
  /**
   * Owning data set that updateRelations searches for referenced entities and updates relation
   * indexes in; writeExternal does not write it.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Default constructor
   */
  public Html_Content_Task () {
    // Public no-arg constructor, which Externalizable needs to rebuild instances; parentDataSet
    // stays null until setParentDataSet is called, and updateRelations needs it whenever an id is
    // set.
    this.hashCode = -1;
  }
  
  /**
   * Constructor
   * @param parentDataSet
   */
  public Html_Content_Task (EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  
  /**
   * Constructor
   * @param parentDataSet
   * @param other
   */
  public Html_Content_Task (EntityDataSet parentDataSet, Html_Content_Task other) {
  	// Copies only the four column values: bean references stay null and the hash is recomputed on
  	// demand, so call updateRelations against the new parent data set to relink the copy.
  	Html_Content_Task source = other;
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.taskTemplateId = source.getTaskTemplateId();
    this.expressionId = source.getExpressionId();
    this.editorType = source.getEditorType();
    this.taskType = source.getTaskType();
  }
  
  /**
   * This class is used to store attribute fields of an Entity and can be used as EntityKey
   * as well in some cases.
   *
   */
  public static class HtmlContentTaskEntityKey implements EntityKey {
    /**
     * Computed once in the constructor, which is possible because the only field it depends on is
     * final.
     */
    private final int hashCode;
    
    private final long taskTemplateId;
    
    /**
     * The parameter is a primitive long, so passing a null Long fails with NullPointerException
     * during unboxing.
     */
    public HtmlContentTaskEntityKey(long taskTemplateId) {
    	this.taskTemplateId = taskTemplateId;
    	hashCode = Long.hashCode(taskTemplateId);
    }
    
    /**
     * Returns <code>true</code> if this object equals the given object where both objects are of <code>HtmlContentTaskEntityKey</code> class.
     * @param object
     * @return <code>true</code> if equal else <code>false</code>
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      // Compares exact classes, so an instance of a subclass never equals an instance of this key.
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      HtmlContentTaskEntityKey passedEntityKey = (HtmlContentTaskEntityKey)object;
      
      if (taskTemplateId != passedEntityKey.taskTemplateId) {
      	return false;
      }
      return true;
    }
    
    /**
     * Returns the hashCode for this <code>EntityKey</code>
     * @return the hashCode
     */
    @Override
    public int hashCode() {
      return hashCode;
    }
    
    @Override
    public String toString() {
      // Prints the key value in brackets, for example "[42]" for taskTemplateId 42.
      return "["+taskTemplateId+"]";
    }
  }
  
  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    // Uses the copy constructor, so the copy has the same column values but no bean references.
    return new Html_Content_Task(parentDataSet, this);
  }
  
  @Override
  public String getTableNameInDataBase() {
    return "Html_Content_Task";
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
  public EntityKey getPrimaryKey() {
    // taskTemplateId is unboxed to long here, so it must be set before the primary key is
    // requested.
    HtmlContentTaskEntityKey entityKey = new HtmlContentTaskEntityKey(taskTemplateId);
    return entityKey;
  }
  
  @Override
  public Row getRowWithPK() {
    // Builds a row that holds only the key column, which is enough to identify this record.
    Row row = new Row("Html_Content_Task");
    row.set("TASK_TEMPLATE_ID", taskTemplateId);
    
    return row;
  }
  
  @Override
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Column TASK_TEMPLATE_IDColumn = new Column("Html_Content_Task", "TASK_TEMPLATE_ID");
    // Operation code 0 is the code that evaluate and taskTemplateIdEqual treat as equality, so
    // this criterion matches the single row with this TASK_TEMPLATE_ID.
    pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, taskTemplateId, 0);
    return pkCriteria;
  }
  
  /**
   * The only key column; getPKColumnDetails returns this array itself, so a caller that writes
   * into it changes what isPrimaryKey accepts.
   */
  private static String[] pkColumns = new String[] { "TASK_TEMPLATE_ID"};
  /**
   * Column values are boxed so that null can mean "no value"; writeExternal and readExternal keep
   * null distinct from zero.
   */
  private Long taskTemplateId;
  private Long expressionId;
  private Integer editorType;
  private Integer taskType;
  /**
   * References to related entities, set by updateRelations or the setters; the copy constructor
   * and serialization do not carry them.
   */
  private Task_Templates taskTemplateIdBean;
  private Expressions expressionIdBean;
  
  public static String[] getPKColumnDetails() {
    return pkColumns;
  }
  
  /**
   * Returns true only when every name given is listed in pkColumns: ("TASK_TEMPLATE_ID") gives
   * true, ("TASK_TEMPLATE_ID", "EXPRESSION_ID") gives false, and no names at all gives true
   * because the loop never runs.
   */
  public static boolean isPrimaryKey(String... keys) {
    for (int i = 0; i < keys.length; i++) {
      if (!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }
  
  @Override
  public Object get(String columnName) {
    // An unknown column name returns null, which looks the same as a known column whose value is
    // null.
    if ("TASK_TEMPLATE_ID".equals(columnName)) {
      return getTaskTemplateId();
    }
    if ("EXPRESSION_ID".equals(columnName)) {
      return getExpressionId();
    }
    if ("EDITOR_TYPE".equals(columnName)) {
      return getEditorType();
    }
    if ("TASK_TYPE".equals(columnName)) {
      return getTaskType();
    }
    return null;
  }
  
  public void setTaskTemplateId(Long taskTemplateId) {
    this.taskTemplateId = taskTemplateId;
  }
  
  public Long getTaskTemplateId() {
    return this.taskTemplateId;
  }
  
  public void setExpressionId(Long expressionId) {
    this.expressionId = expressionId;
  }
  
  public Long getExpressionId() {
    return this.expressionId;
  }
  
  public void setEditorType(Integer editorType) {
    this.editorType = editorType;
  }
  
  public Integer getEditorType() {
    return this.editorType;
  }
  
  public void setTaskType(Integer taskType) {
    this.taskType = taskType;
  }
  
  public Integer getTaskType() {
    return this.taskType;
  }
  
  /**
   * This method available to set the bean reference of the entity
   * @param taskTemplateIdBean
   */
  public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean) {
    this.taskTemplateIdBean = taskTemplateIdBean;
  }
  
  /**
   * This method available to get the bean reference of the entity
   * @return Task_Templates
   */
  public Task_Templates getTaskTemplateIdBean() {
    return taskTemplateIdBean;
  }
  
  /**
   * This method available to set the bean reference of the entity
   * @param expressionIdBean
   */
  public void setExpressionIdBean(Expressions expressionIdBean) {
    this.expressionIdBean = expressionIdBean;
  }
  
  /**
   * This method available to get the bean reference of the entity
   * @return Expressions
   */
  public Expressions getExpressionIdBean() {
    return expressionIdBean;
  }
  
  public static Predicate getPKPredicate(Long taskTemplateId) {
    // Wraps the single equality predicate in an all-of predicate, so the result matches exactly
    // the instances that taskTemplateIdEqual matches.
    return PredicateUtils.allPredicate(new Predicate[] {
        				    taskTemplateIdEqual(taskTemplateId)
        				    });
  }
  
  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    // A null row leaves the entity unchanged rather than failing.
    if (row == null) {
      return;
    }
    
    // The row must come from this entity's table; a row from any other table throws before any
    // field is changed.
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    
    // All four columns are overwritten, and null values overwrite too; a value of the wrong Java
    // type throws ClassCastException part way through, leaving the earlier fields already set.
    setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
    setExpressionId((Long)row.get("EXPRESSION_ID"));
    setEditorType((Integer)row.get("EDITOR_TYPE"));
    setTaskType((Integer)row.get("TASK_TYPE"));
  }
  
  @Override
  public void update(EntityRow row) throws SQLException {
    if (row == null) {
      return;
    }
    if (!row.getTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }
    // Positions 0 to 3 map to TASK_TEMPLATE_ID, EXPRESSION_ID, EDITOR_TYPE and TASK_TYPE; with
    // every value present all four are set, otherwise only the present positions are set and the
    // rest keep their current values, which allows partial updates.
    if(row.allColumnValuesPresent()) {
      setTaskTemplateId((Long)row.get(0));
      setExpressionId((Long)row.get(1));
      setEditorType((Integer)row.get(2));
      setTaskType((Integer)row.get(3));
    }
    else {
      if (row.isColumnValuePresent(0)) {
        setTaskTemplateId((Long)row.get(0));
      }
      if (row.isColumnValuePresent(1)) {
        setExpressionId((Long)row.get(1));
      }
      if (row.isColumnValuePresent(2)) {
        setEditorType((Integer)row.get(2));
      }
      if (row.isColumnValuePresent(3)) {
        setTaskType((Integer)row.get(3));
      }
    }
  }
  
  @Override
  public void updateRelations() {
    // Resolves the Task_Templates entity that this row's TASK_TEMPLATE_ID points to; a null id
    // skips the lookup.
    Task_Templates htmlContentTaskFkEntity = null;
    if (taskTemplateId != null) {
      // If TASK_TEMPLATE_ID is the key of Task_Templates, a direct key lookup is used; otherwise
      // the data set is searched with an equality predicate.
      if (Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID")) {
        Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(taskTemplateId);
        htmlContentTaskFkEntity = (Task_Templates)parentDataSet.getEntity("Task_Templates", key);
      }
      else {
        BeanPredicate htmlContentTaskFkPredicate = Task_Templates.taskTemplateIdEqual(this.taskTemplateId);
        htmlContentTaskFkEntity = (Task_Templates)parentDataSet.getEntity(htmlContentTaskFkPredicate);
      }
    }
    
    // The bean and relation index are updated only when a match is found; if none is found, any
    // bean set earlier stays as it was.
    if (htmlContentTaskFkEntity != null) {
      setTaskTemplateIdBean(htmlContentTaskFkEntity);
      parentDataSet.updateRelationIndex(htmlContentTaskFkEntity, this, "TASK_TEMPLATE_ID");
    }
    
    Expressions htmlContentTaskFk2Entity = null;
    // Same two-way lookup for the referenced Expressions entity, keyed on EXPRESSION_ID.
    if (expressionId != null) {
      if (Expressions.isPrimaryKey("EXPRESSION_ID")) {
        Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(expressionId);
        htmlContentTaskFk2Entity = (Expressions)parentDataSet.getEntity("Expressions", key);
      }
      else {
        BeanPredicate htmlContentTaskFk2Predicate = Expressions.expressionIdEqual(this.expressionId);
        htmlContentTaskFk2Entity = (Expressions)parentDataSet.getEntity(htmlContentTaskFk2Predicate);
      }
    }
    
    if (htmlContentTaskFk2Entity != null) {
      setExpressionIdBean(htmlContentTaskFk2Entity);
      parentDataSet.updateRelationIndex(htmlContentTaskFk2Entity, this, "EXPRESSION_ID");
    }
  }
  
  @Override
  public boolean evaluate(String columnName, Object value, int operation) {
    // Chooses the column first, then the operation: 0 equal, 1 not equal, 4 at least, 5 greater, 6
    // at most, 7 less, 8 in, 9 not in; ordering operations cast the value to Long, and 8 and 9
    // cast it to Collection, so a value of another type throws ClassCastException.
    if ("TASK_TEMPLATE_ID".equals(columnName)) {
      switch(operation) {
        case 0:
          return BeanPredicateUtil.equal(getTaskTemplateId(), value);
    
        case 1:
          return BeanPredicateUtil.notEqual(getTaskTemplateId(), value);
    
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(), (Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getTaskTemplateId(), (Long)value);
    
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getTaskTemplateId(), (Long)value);
    
        case 8:
          return BeanPredicateUtil.in(getTaskTemplateId(), (Collection)value);
    
        case 9:
          return BeanPredicateUtil.notIn(getTaskTemplateId(), (Collection)value);
    
      }
    }
    else if ("EXPRESSION_ID".equals(columnName)) {
      // Same operation table as TASK_TEMPLATE_ID, applied to the expression id with Long values.
      switch(operation) {
        case 0:
          return BeanPredicateUtil.equal(getExpressionId(), value);
    
        case 1:
          return BeanPredicateUtil.notEqual(getExpressionId(), value);
    
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getExpressionId(), (Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getExpressionId(), (Long)value);
    
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getExpressionId(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getExpressionId(), (Long)value);
    
        case 8:
          return BeanPredicateUtil.in(getExpressionId(), (Collection)value);
    
        case 9:
          return BeanPredicateUtil.notIn(getExpressionId(), (Collection)value);
    
      }
    }
    else if ("EDITOR_TYPE".equals(columnName)) {
      // Ordering comparisons here cast the value to Integer, matching the column's Integer type.
      switch(operation) {
        case 0:
          return BeanPredicateUtil.equal(getEditorType(), value);
    
        case 1:
          return BeanPredicateUtil.notEqual(getEditorType(), value);
    
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getEditorType(), (Integer)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getEditorType(), (Integer)value);
    
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getEditorType(), (Integer)value);
        case 7:
          return BeanPredicateUtil.lessThan(getEditorType(), (Integer)value);
    
        case 8:
          return BeanPredicateUtil.in(getEditorType(), (Collection)value);
    
        case 9:
          return BeanPredicateUtil.notIn(getEditorType(), (Collection)value);
    
      }
    }
    else if ("TASK_TYPE".equals(columnName)) {
      // Same Integer-based table for TASK_TYPE.
      switch(operation) {
        case 0:
          return BeanPredicateUtil.equal(getTaskType(), value);
    
        case 1:
          return BeanPredicateUtil.notEqual(getTaskType(), value);
    
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getTaskType(), (Integer)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getTaskType(), (Integer)value);
    
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getTaskType(), (Integer)value);
        case 7:
          return BeanPredicateUtil.lessThan(getTaskType(), (Integer)value);
    
        case 8:
          return BeanPredicateUtil.in(getTaskType(), (Collection)value);
    
        case 9:
          return BeanPredicateUtil.notIn(getTaskType(), (Collection)value);
    
      }
    }
    // Reached for an unknown column or an operation code with no case, such as 2 or 3, so such
    // predicates never match.
    return false;
  }
  
  /**
   * Returns <code>true</code> if this object equals the given object.
   * @param object
   * @return <code>true</code> if equal else <code>false</code>
   */
  @Override
  public boolean equals(Object object) {
    // Equality depends only on taskTemplateId, which matches hashCode; the other columns and beans
    // are ignored.
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof Html_Content_Task)) {
      return false;
    }
    Html_Content_Task passedHtml_Content_Task = (Html_Content_Task)object;
    
    // Two instances that both have a null taskTemplateId are equal; if exactly one is null, they
    // are not.
    boolean isPassedTaskTemplateIdNull = (passedHtml_Content_Task.getTaskTemplateId() == null);
    boolean isThisTaskTemplateIdNull = (this.taskTemplateId == null);
    if (!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull) {
      if (!passedHtml_Content_Task.getTaskTemplateId().equals(this.taskTemplateId)) {
        return false;
      }
    }
    else {
      if (isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Returns the hashCode for this object
   * @return the hashCode
   */
  @Override
  public int hashCode() {
    // The hash is -1 plus the id's hash: taskTemplateId 5 gives -1 + 5 = 4, which is cached; a
    // null id, or an id such as 0 whose hash is 0, leaves -1, so the value is recomputed on each
    // call but stays the same.
    if (hashCode == -1) {
      // Creating the hashCode based on the first columns in the table.
      // Sometimes hashCode may be recalculated, so that preventing that.
      if( taskTemplateId != null ) {
        hashCode+= taskTemplateId.hashCode();
      }
    }
    return hashCode;
  }
  
  @Override
  public String toString() {
    // Produces output such as
    // Html_Content_Task={TASK_TEMPLATE_ID=7,EXPRESSION_ID=null,EDITOR_TYPE=2,TASK_TYPE=1}, with
    // null printed for unset values.
    final String equal = "=";
    final String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("TASK_TEMPLATE_ID");
    sb.append(equal);
    sb.append(getTaskTemplateId());
    sb.append(comma);
    sb.append("EXPRESSION_ID");
    sb.append(equal);
    sb.append(getExpressionId());
    sb.append(comma);
    sb.append("EDITOR_TYPE");
    sb.append(equal);
    sb.append(getEditorType());
    sb.append(comma);
    sb.append("TASK_TYPE");
    sb.append(equal);
    sb.append(getTaskType());
    sb.append("}");
    return sb.toString();
  }
  
  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    
    // Each column is written in a fixed order as a marker byte, 'p' when the value is null or 's'
    // followed by the value; readExternal must read the columns in the same order.
    if(taskTemplateId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(taskTemplateId);
    }
    
    if(expressionId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(expressionId);
    }
    
    if(editorType == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeInt(editorType);
    }
    
    if(taskType == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeInt(taskType);
    }
  }
  
  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    
    // Any marker other than 'p' is read as present; for a 'p' marker the field keeps its current
    // value, which is null on a freshly constructed instance.
    if (in.readByte() != 'p') {
      this.taskTemplateId = in.readLong();
    }
    
    if (in.readByte() != 'p') {
      this.expressionId = in.readLong();
    }
    
    if (in.readByte() != 'p') {
      this.editorType = in.readInt();
    }
    
    if (in.readByte() != 'p') {
      this.taskType = in.readInt();
    }
  }
  
  /**
   * Each factory tags the predicate with the same operation code that evaluate uses for that
   * comparison, for example 4 for greater-than-or-equal.
   */
  public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId) {
    return new BeanPredicate("Html_Content_Task", "TASK_TEMPLATE_ID", taskTemplateId, 0);
  }
  public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId) {
    return new BeanPredicate("Html_Content_Task", "TASK_TEMPLATE_ID", taskTemplateId, 4);
  }
  public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId) {
    return new BeanPredicate("Html_Content_Task", "TASK_TEMPLATE_ID", taskTemplateId, 5);
  }
  /**
   * In and NotIn take a List, which matches evaluate casting codes 8 and 9 to Collection.
   */
  public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId) {
    return new BeanPredicate("Html_Content_Task", "TASK_TEMPLATE_ID", taskTemplateId, 8);
  }
  public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId) {
    return new BeanPredicate("Html_Content_Task", "TASK_TEMPLATE_ID", taskTemplateId, 6);
  }
  public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId) {
    return new BeanPredicate("Html_Content_Task", "TASK_TEMPLATE_ID", taskTemplateId, 7);
  }
  
  public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId) {
    return new BeanPredicate("Html_Content_Task", "TASK_TEMPLATE_ID", taskTemplateId, 1);
  }
  
  public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId) {
    return new BeanPredicate("Html_Content_Task", "TASK_TEMPLATE_ID", taskTemplateId, 9);
  }
  
  /**
   * Same factory set for EXPRESSION_ID, using the same codes.
   */
  public static BeanPredicate expressionIdEqual(Long expressionId) {
    return new BeanPredicate("Html_Content_Task", "EXPRESSION_ID", expressionId, 0);
  }
  public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId) {
    return new BeanPredicate("Html_Content_Task", "EXPRESSION_ID", expressionId, 4);
  }
  public static BeanPredicate expressionIdGreaterThan(Long expressionId) {
    return new BeanPredicate("Html_Content_Task", "EXPRESSION_ID", expressionId, 5);
  }
  public static BeanPredicate expressionIdIn(List<Long> expressionId) {
    return new BeanPredicate("Html_Content_Task", "EXPRESSION_ID", expressionId, 8);
  }
  public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId) {
    return new BeanPredicate("Html_Content_Task", "EXPRESSION_ID", expressionId, 6);
  }
  public static BeanPredicate expressionIdLessThan(Long expressionId) {
    return new BeanPredicate("Html_Content_Task", "EXPRESSION_ID", expressionId, 7);
  }
  
  public static BeanPredicate expressionIdNotEqual(Long expressionId) {
    return new BeanPredicate("Html_Content_Task", "EXPRESSION_ID", expressionId, 1);
  }
  
  public static BeanPredicate expressionIdNotIn(List<Long> expressionId) {
    return new BeanPredicate("Html_Content_Task", "EXPRESSION_ID", expressionId, 9);
  }
  
  /**
   * Same factory set for EDITOR_TYPE, taking Integer values.
   */
  public static BeanPredicate editorTypeEqual(Integer editorType) {
    return new BeanPredicate("Html_Content_Task", "EDITOR_TYPE", editorType, 0);
  }
  public static BeanPredicate editorTypeGreaterThanOrEqual(Integer editorType) {
    return new BeanPredicate("Html_Content_Task", "EDITOR_TYPE", editorType, 4);
  }
  public static BeanPredicate editorTypeGreaterThan(Integer editorType) {
    return new BeanPredicate("Html_Content_Task", "EDITOR_TYPE", editorType, 5);
  }
  public static BeanPredicate editorTypeIn(List<Integer> editorType) {
    return new BeanPredicate("Html_Content_Task", "EDITOR_TYPE", editorType, 8);
  }
  public static BeanPredicate editorTypeLessThanOrEqual(Integer editorType) {
    return new BeanPredicate("Html_Content_Task", "EDITOR_TYPE", editorType, 6);
  }
  public static BeanPredicate editorTypeLessThan(Integer editorType) {
    return new BeanPredicate("Html_Content_Task", "EDITOR_TYPE", editorType, 7);
  }
  
  public static BeanPredicate editorTypeNotEqual(Integer editorType) {
    return new BeanPredicate("Html_Content_Task", "EDITOR_TYPE", editorType, 1);
  }
  
  public static BeanPredicate editorTypeNotIn(List<Integer> editorType) {
    return new BeanPredicate("Html_Content_Task", "EDITOR_TYPE", editorType, 9);
  }
  
  /**
   * Same factory set for TASK_TYPE, taking Integer values.
   */
  public static BeanPredicate taskTypeEqual(Integer taskType) {
    return new BeanPredicate("Html_Content_Task", "TASK_TYPE", taskType, 0);
  }
  public static BeanPredicate taskTypeGreaterThanOrEqual(Integer taskType) {
    return new BeanPredicate("Html_Content_Task", "TASK_TYPE", taskType, 4);
  }
  public static BeanPredicate taskTypeGreaterThan(Integer taskType) {
    return new BeanPredicate("Html_Content_Task", "TASK_TYPE", taskType, 5);
  }
  public static BeanPredicate taskTypeIn(List<Integer> taskType) {
    return new BeanPredicate("Html_Content_Task", "TASK_TYPE", taskType, 8);
  }
  public static BeanPredicate taskTypeLessThanOrEqual(Integer taskType) {
    return new BeanPredicate("Html_Content_Task", "TASK_TYPE", taskType, 6);
  }
  public static BeanPredicate taskTypeLessThan(Integer taskType) {
    return new BeanPredicate("Html_Content_Task", "TASK_TYPE", taskType, 7);
  }
  
  public static BeanPredicate taskTypeNotEqual(Integer taskType) {
    return new BeanPredicate("Html_Content_Task", "TASK_TYPE", taskType, 1);
  }
  
  public static BeanPredicate taskTypeNotIn(List<Integer> taskType) {
    return new BeanPredicate("Html_Content_Task", "TASK_TYPE", taskType, 9);
  } 
  
    /**
     * Task_Templates is the base table and this table the referenced one, joined on
     * TASK_TEMPLATE_ID in both; joinType is passed through unchanged.
     */
    public static Join getTaskTemplateIdJoin (int joinType) {
       String[] baseColumns = new String[] {"TASK_TEMPLATE_ID"};
       String[] refColumns = new String[] {"TASK_TEMPLATE_ID"};
       
       return new Join("Task_Templates", "Html_Content_Task", baseColumns, refColumns, joinType);
    }
    
    /**
     * Swaps the tables of getTaskTemplateIdJoin, so this table becomes the base.
     */
    public static Join getReversedTaskTemplateIdJoin (int joinType) {
       String[] refColumns = new String[] {"TASK_TEMPLATE_ID"};
       String[] baseColumns = new String[] {"TASK_TEMPLATE_ID"};
       
       return new Join("Html_Content_Task", "Task_Templates", baseColumns, refColumns, joinType);
    }
    
    /**
     * A null or empty alias gives an unaliased Table; baseTableAlias applies to Task_Templates and
     * refTableAlias to this table.
     */
    public static Join getTaskTemplateIdJoin (int joinType, String baseTableAlias, String refTableAlias) {
       String[] baseColumns = new String[] {"TASK_TEMPLATE_ID"};
       String[] refColumns = new String[] {"TASK_TEMPLATE_ID"};
       
       Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Task_Templates") : new Table("Task_Templates", baseTableAlias);
       Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Html_Content_Task") : new Table("Html_Content_Task", refTableAlias);
       
       return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * Here baseTableAlias applies to this table and refTableAlias to Task_Templates, the reverse
     * of the non-reversed variant.
     */
    public static Join getReversedTaskTemplateIdJoin (int joinType, String baseTableAlias, String refTableAlias) {
       String[] refColumns = new String[] {"TASK_TEMPLATE_ID"};
       String[] baseColumns = new String[] {"TASK_TEMPLATE_ID"};
       
       Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Task_Templates") : new Table("Task_Templates", refTableAlias);
       Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Html_Content_Task") : new Table("Html_Content_Task", baseTableAlias);
       
       return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * Expressions is the base table and this table the referenced one, joined on EXPRESSION_ID.
     */
    public static Join getExpressionIdJoin (int joinType) {
       String[] baseColumns = new String[] {"EXPRESSION_ID"};
       String[] refColumns = new String[] {"EXPRESSION_ID"};
       
       return new Join("Expressions", "Html_Content_Task", baseColumns, refColumns, joinType);
    }
    
    /**
     * Swaps the tables of getExpressionIdJoin, so this table becomes the base.
     */
    public static Join getReversedExpressionIdJoin (int joinType) {
       String[] refColumns = new String[] {"EXPRESSION_ID"};
       String[] baseColumns = new String[] {"EXPRESSION_ID"};
       
       return new Join("Html_Content_Task", "Expressions", baseColumns, refColumns, joinType);
    }
    
    /**
     * Null or empty aliases fall back to unaliased tables; baseTableAlias applies to Expressions.
     */
    public static Join getExpressionIdJoin (int joinType, String baseTableAlias, String refTableAlias) {
       String[] baseColumns = new String[] {"EXPRESSION_ID"};
       String[] refColumns = new String[] {"EXPRESSION_ID"};
       
       Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Expressions") : new Table("Expressions", baseTableAlias);
       Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Html_Content_Task") : new Table("Html_Content_Task", refTableAlias);
       
       return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * baseTableAlias applies to this table and refTableAlias to Expressions.
     */
    public static Join getReversedExpressionIdJoin (int joinType, String baseTableAlias, String refTableAlias) {
       String[] refColumns = new String[] {"EXPRESSION_ID"};
       String[] baseColumns = new String[] {"EXPRESSION_ID"};
       
       Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Expressions") : new Table("Expressions", refTableAlias);
       Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Html_Content_Task") : new Table("Html_Content_Task", baseTableAlias);
       
       return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
}

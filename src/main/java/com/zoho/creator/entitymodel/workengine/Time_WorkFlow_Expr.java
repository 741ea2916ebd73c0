/*
 * Maps one row of the Time_WorkFlow_Expr table, keyed by TIME_EXPRESSION_ID and carrying two
 * further foreign-key ids, onto an in-memory entity held by an EntityDataSet. Values arrive
 * through update from a named Row or a positional EntityRow, are read back through get, the
 * getters and toString, and are written and read in a fixed three-field binary layout by
 * writeExternal and readExternal. updateRelations then resolves each non-null id against the
 * parent data set and links the matching Time_Expressions, Workflow_Templates and Parameter_List
 * entities, so a parent data set must be set first. The static helpers build key criteria, column
 * predicates whose integer operator codes match those evaluate interprets, and joins to the three
 * referenced tables.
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

/**
 * Identity rests on timeExpressionId alone: equals, hashCode, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria all ignore the other two ids and the linked beans.
 */
public class Time_WorkFlow_Expr implements Entity, Externalizable {

  /**
   * Cached hash; -1 means not yet computed, see hashCode.
   */
  private int hashCode = -1;
  /**
   * Data set that owns this entity; updateRelations looks up referenced entities in it, and
   * writeExternal does not carry it.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * No-arg constructor required by Externalizable; the parent data set stays null until
   * setParentDataSet is called.
   */
  public Time_WorkFlow_Expr()
  {
    this.hashCode = -1;
  }
  
  public Time_WorkFlow_Expr(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  
  /**
   * Copies only the three ids; the linked beans are not carried over, so the copy needs its own
   * updateRelations call against the new data set.
   */
  public Time_WorkFlow_Expr(EntityDataSet parentDataSet, Time_WorkFlow_Expr source)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.timeExpressionId = source.getTimeExpressionId(); 
    this.workflowTemplateId = source.getWorkflowTemplateId(); 
    this.parameterId = source.getParameterId(); 
  }

  /**
   * Hash key for the data set's primary-key lookups, built from the raw long id.
   */
  public static class TimeWorkFlowExprEntityKey implements EntityKey {
    
    private final long timeExpressionId;
    private final int hashCode;
    
    public TimeWorkFlowExprEntityKey(long timeExpressionId) {
      this.timeExpressionId = timeExpressionId;
      // Computed once because the id is final; e.g. id 42 gives Long.hashCode(42) = 42.
      this.hashCode = Long.hashCode(timeExpressionId);
    }
    
    @Override
    public boolean equals(Object object) {
      
      boolean isEqual = false;
      
      if (this == object) {
        isEqual = true;
      } else if (object != null && (this.getClass() == object.getClass())) {
        
        // The exact class match checked just above keeps subclasses from comparing equal, so this
        // cast cannot fail.
        TimeWorkFlowExprEntityKey passedEntityKey = (TimeWorkFlowExprEntityKey) object;        
        
        if (this.timeExpressionId != passedEntityKey.timeExpressionId) {
          isEqual = false;
        } else {
          isEqual = true;
        }        
      } else {
        isEqual = false;
      }
      
      return isEqual;
    }
    
    @Override
    public int hashCode() {
      return hashCode; 
    }
    @Override
    public String toString() {
      // Prints the id in brackets, e.g. [42].
      return "[" + this.timeExpressionId + "]";
    }
  }
  
  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
  
    // Returns a detached copy bound to the given data set rather than to this entity's own.
    return new Time_WorkFlow_Expr(parentDataSet, this);
  }
  
  @Override
  public String getTableNameInDataBase() {
    return "Time_WorkFlow_Expr";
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
  
    // Unboxes timeExpressionId, so the id must be set before calling; a new key is built each
    // time, but keys with the same id are equal and hash alike.
    return new TimeWorkFlowExprEntityKey(this.timeExpressionId);
	}

  @Override
  public Row getRowWithPK() {
    
    // Holds only the key column, which is enough to identify this row in the table.
    Row row = new Row("Time_WorkFlow_Expr");
   
    row.set("TIME_EXPRESSION_ID", this.timeExpressionId); 
    
    return row;
  }
  
  @Override
  public Criteria getPrimaryKeyCriteria() {

    Criteria pkCriteria = null;

    Column TIME_EXPRESSION_IDColumn = new Column("Time_WorkFlow_Expr", "TIME_EXPRESSION_ID"); 
    // Equality condition on the key column, using the same comparison code 0 that evaluate treats
    // as equal.
    pkCriteria = new Criteria(TIME_EXPRESSION_IDColumn, this.timeExpressionId, 0);

    return pkCriteria;
  }
  
  /**
   * Key column list shared by getPKColumnDetails and isPrimaryKey; getPKColumnDetails hands out
   * this array itself, so callers must not modify it.
   */
  private static String pkColumns[] = {"TIME_EXPRESSION_ID"};
  
  public static String[] getPKColumnDetails() {
    return pkColumns;
  }
  
  /**
   * True only when every given name is a key column: isPrimaryKey("TIME_EXPRESSION_ID") is true,
   * adding "PARAMETER_ID" makes it false, and an empty argument list returns true.
   */
  public static boolean isPrimaryKey(String... keys){
    for(int i = 0; i < keys.length; i++) {
      if(ArrayUtils.contains(pkColumns, keys[i]) != true) {
        return false;
      }
    }
     return true;
  }

  /**
   * Key column; null until set through a setter, update or readExternal.
   */
  private Long timeExpressionId;
  private Long workflowTemplateId;
  private Long parameterId;
  /**
   * Referenced entities, filled only by updateRelations and neither serialized nor copied by
   * getCopy.
   */
  private Time_Expressions timeExpressionIdBean;
  private Workflow_Templates workflowTemplateIdBean;
  private Parameter_List parameterIdBean;
  
  @Override
  public Object get(String columnName) {
    
    // Maps a column name to its getter; an unknown name returns null, the same result as a known
    // column whose value is null.
    if ("TIME_EXPRESSION_ID".equals(columnName)) {
      return this.getTimeExpressionId();
    } else if ("WORKFLOW_TEMPLATE_ID".equals(columnName)) {
      return this.getWorkflowTemplateId();
    } else if ("PARAMETER_ID".equals(columnName)) {
      return this.getParameterId();
    } 
    return null;
  }

  
  public void setTimeExpressionId(Long timeExpressionId) {
  
    this.timeExpressionId = timeExpressionId;
  }
  public Long getTimeExpressionId() {
  
    return this.timeExpressionId;
  }
  
  public void setWorkflowTemplateId(Long workflowTemplateId) {
  
    this.workflowTemplateId = workflowTemplateId;
  }
  public Long getWorkflowTemplateId() {
  
    return this.workflowTemplateId;
  }
  
  public void setParameterId(Long parameterId) {
  
    this.parameterId = parameterId;
  }
  public Long getParameterId() {
  
    return this.parameterId;
  }
  
  public void setTimeExpressionIdBean(Time_Expressions timeExpressionIdBean) {
  
    this.timeExpressionIdBean = timeExpressionIdBean;
  }
  public Time_Expressions getTimeExpressionIdBean() {
  
    return this.timeExpressionIdBean;
  }
  
  public void setWorkflowTemplateIdBean(Workflow_Templates workflowTemplateIdBean) {
  
    this.workflowTemplateIdBean = workflowTemplateIdBean;
  }
  public Workflow_Templates getWorkflowTemplateIdBean() {
  
    return this.workflowTemplateIdBean;
  }
  
  public void setParameterIdBean(Parameter_List parameterIdBean) {
  
    this.parameterIdBean = parameterIdBean;
  }
  public Parameter_List getParameterIdBean() {
  
    return this.parameterIdBean;
  }
  
  public static Predicate getPKPredicate(Long timeExpressionId) {

    // Wraps the single key predicate in an all-of predicate, which holds exactly when the key
    // matches.
    return PredicateUtils.allPredicate(new Predicate[] {
          Time_WorkFlow_Expr.timeExpressionIdEqual(timeExpressionId)
        })
      ;
  }
  
  
  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException {

    // A null row is ignored and leaves every field unchanged.
    if (row == null) {
      return;
    }

    // Rejects a row from any other table before any field is touched.
    if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }

    // A null column value clears the field and a non-Long value throws ClassCastException; the
    // linked beans are not refreshed here.
    this.setTimeExpressionId((Long) row.get("TIME_EXPRESSION_ID"));
    this.setWorkflowTemplateId((Long) row.get("WORKFLOW_TEMPLATE_ID"));
    this.setParameterId((Long) row.get("PARAMETER_ID"));
  }
  
  @Override
  public void update(EntityRow row) throws SQLException {
    
    // As with update(Row), a null row is skipped and a row from another table throws
    // IllegalArgumentException.
    if (row != null) {
      
      if (!row.getTableName().equals(this.getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }
      
      // Positions 0, 1 and 2 hold TIME_EXPRESSION_ID, WORKFLOW_TEMPLATE_ID and PARAMETER_ID in
      // that order; when all are present they are copied together.
      if (row.allColumnValuesPresent()) {
        this.setTimeExpressionId((Long)row.get(0));
        this.setWorkflowTemplateId((Long)row.get(1));
        this.setParameterId((Long)row.get(2));
      } else {
        // Partial row: only the positions the row carries overwrite fields, so a row holding just
        // position 2 changes parameterId and keeps the other two ids.
        if (row.isColumnValuePresent(0)) {
          this.setTimeExpressionId((Long)row.get(0));
        }
        if (row.isColumnValuePresent(1)) {
          this.setWorkflowTemplateId((Long)row.get(1));
        }
        if (row.isColumnValuePresent(2)) {
          this.setParameterId((Long)row.get(2));
        }
      }
    }
  }
  
  /**
   * Resolves each of the three foreign ids the same way in its own block; parentDataSet must be
   * set whenever any id is non-null, since each lookup dereferences it.
   */
  @Override
  public void updateRelations() {
    
    {
      Time_Expressions timeWorkflowExprFk1Entity = null;
      // A null id skips the lookup, and the bean keeps whatever it held before.
      if (this.timeExpressionId != null) {
        // When the referenced column is the other table's key, a direct key lookup is used;
        // otherwise the data set is searched with an equality predicate.
        if (Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID")) {
          EntityKey key = new Time_Expressions.TimeExpressionsEntityKey(this.timeExpressionId);
          timeWorkflowExprFk1Entity = (Time_Expressions)this.parentDataSet.getEntity("Time_Expressions", key);
        } else {
          BeanPredicate timeWorkflowExprFk1Predicate = Time_Expressions.timeExpressionIdEqual(this.timeExpressionId);
          timeWorkflowExprFk1Entity = (Time_Expressions) this.parentDataSet.getEntity(timeWorkflowExprFk1Predicate);
        }
      }
      
      // Only a found entity is linked and recorded in the relation index under this column; a
      // missing one leaves the bean as it was rather than clearing it.
      if (timeWorkflowExprFk1Entity != null) {
        this.setTimeExpressionIdBean(timeWorkflowExprFk1Entity);
        this.parentDataSet.updateRelationIndex(timeWorkflowExprFk1Entity, this, "TIME_EXPRESSION_ID");
      }
    }
    
    {
      Workflow_Templates timeWorkflowExprFk2Entity = null;
      // Same lookup as above, for the workflow template id.
      if (this.workflowTemplateId != null) {
        if (Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID")) {
          EntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey(this.workflowTemplateId);
          timeWorkflowExprFk2Entity = (Workflow_Templates)this.parentDataSet.getEntity("Workflow_Templates", key);
        } else {
          BeanPredicate timeWorkflowExprFk2Predicate = Workflow_Templates.workflowTemplateIdEqual(this.workflowTemplateId);
          timeWorkflowExprFk2Entity = (Workflow_Templates) this.parentDataSet.getEntity(timeWorkflowExprFk2Predicate);
        }
      }
      
      if (timeWorkflowExprFk2Entity != null) {
        this.setWorkflowTemplateIdBean(timeWorkflowExprFk2Entity);
        this.parentDataSet.updateRelationIndex(timeWorkflowExprFk2Entity, this, "WORKFLOW_TEMPLATE_ID");
      }
    }
    
    {
      Parameter_List timeWorkflowExprFk3Entity = null;
      // Same lookup as above, for the parameter id.
      if (this.parameterId != null) {
        if (Parameter_List.isPrimaryKey("PARAMETER_ID")) {
          EntityKey key = new Parameter_List.ParameterListEntityKey(this.parameterId);
          timeWorkflowExprFk3Entity = (Parameter_List)this.parentDataSet.getEntity("Parameter_List", key);
        } else {
          BeanPredicate timeWorkflowExprFk3Predicate = Parameter_List.parameterIdEqual(this.parameterId);
          timeWorkflowExprFk3Entity = (Parameter_List) this.parentDataSet.getEntity(timeWorkflowExprFk3Predicate);
        }
      }
      
      if (timeWorkflowExprFk3Entity != null) {
        this.setParameterIdBean(timeWorkflowExprFk3Entity);
        this.parentDataSet.updateRelationIndex(timeWorkflowExprFk3Entity, this, "PARAMETER_ID");
      }
    }
  }
  
  /**
   * Tests one column against value with an integer operator: 0 equal, 1 not equal, 4 at least, 5
   * greater, 6 at most, 7 less, 8 in and 9 not in a collection.
   */
  @Override
  public boolean evaluate(String columnName, Object value, int operator) {
    
    if ("TIME_EXPRESSION_ID".equals(columnName)) {
      
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(this.getTimeExpressionId(), (Object)value);
          
        case 1:
          return BeanPredicateUtil.notEqual(this.getTimeExpressionId(), (Object)value);
          
		// Ordering codes cast value to Long and the membership codes cast it to Collection, so a
		// value of another type throws ClassCastException.
		case 4:
		  return BeanPredicateUtil.greaterThanOrEqual(this.getTimeExpressionId(), (Long)value);
          
		case 5:
		  return BeanPredicateUtil.greaterThan(this.getTimeExpressionId(), (Long)value);
                 
		case 6:
		  return BeanPredicateUtil.lessThanOrEqual(this.getTimeExpressionId(), (Long)value);
                  
		case 7:
		  return BeanPredicateUtil.lessThan(this.getTimeExpressionId(), (Long)value);
								
		case 8:
		  return BeanPredicateUtil.in(this.getTimeExpressionId(), (Collection)value);
                  
		case 9:
		  return BeanPredicateUtil.notIn(this.getTimeExpressionId(), (Collection)value);
          
        	  
      }
      
    } else if ("WORKFLOW_TEMPLATE_ID".equals(columnName)) {
      
      // Same operator table as TIME_EXPRESSION_ID above.
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(this.getWorkflowTemplateId(), (Object)value);
          
        case 1:
          return BeanPredicateUtil.notEqual(this.getWorkflowTemplateId(), (Object)value);
          
		case 4:
		  return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowTemplateId(), (Long)value);
          
		case 5:
		  return BeanPredicateUtil.greaterThan(this.getWorkflowTemplateId(), (Long)value);
                 
		case 6:
		  return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowTemplateId(), (Long)value);
                  
		case 7:
		  return BeanPredicateUtil.lessThan(this.getWorkflowTemplateId(), (Long)value);
								
		case 8:
		  return BeanPredicateUtil.in(this.getWorkflowTemplateId(), (Collection)value);
                  
		case 9:
		  return BeanPredicateUtil.notIn(this.getWorkflowTemplateId(), (Collection)value);
          
        	  
      }
      
    } else if ("PARAMETER_ID".equals(columnName)) {
      
      // Same operator table as TIME_EXPRESSION_ID above.
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(this.getParameterId(), (Object)value);
          
        case 1:
          return BeanPredicateUtil.notEqual(this.getParameterId(), (Object)value);
          
		case 4:
		  return BeanPredicateUtil.greaterThanOrEqual(this.getParameterId(), (Long)value);
          
		case 5:
		  return BeanPredicateUtil.greaterThan(this.getParameterId(), (Long)value);
                 
		case 6:
		  return BeanPredicateUtil.lessThanOrEqual(this.getParameterId(), (Long)value);
                  
		case 7:
		  return BeanPredicateUtil.lessThan(this.getParameterId(), (Long)value);
								
		case 8:
		  return BeanPredicateUtil.in(this.getParameterId(), (Collection)value);
                  
		case 9:
		  return BeanPredicateUtil.notIn(this.getParameterId(), (Collection)value);
          
        	  
      }
      
    } 
    // Unknown column names and codes outside the switches, such as 2 or 3, evaluate to false.
    return false;
  }
  
  /**
   * Equal when both key ids match or both are null; the other ids are ignored, in line with
   * hashCode, so two entities with no key yet compare equal.
   */
  @Override
  public boolean equals(Object object) {
    
    if (object == null) {
      return false;
    }

    if (this == object) {
      return true;
    }

    if (!(object instanceof Time_WorkFlow_Expr)) {
      return false;
    }

    Time_WorkFlow_Expr passedTime_WorkFlow_Expr = (Time_WorkFlow_Expr) object;

    boolean isPassedTimeExpressionIdNull = passedTime_WorkFlow_Expr.getTimeExpressionId() == null;
    boolean isThisTimeExpressionIdNull = this.timeExpressionId == null;
    if (!isPassedTimeExpressionIdNull && ! isThisTimeExpressionIdNull) {
      if (!passedTime_WorkFlow_Expr.getTimeExpressionId().equals(this.timeExpressionId)) {
        return false;
      }
    } else if (isPassedTimeExpressionIdNull != isThisTimeExpressionIdNull) {
      return false;
    }
        
    return true;
  }
  
  @Override
  public int hashCode() {
    // Computed only while the cache still reads -1, by adding the id's hash to it: id 5 gives -1 +
    // 5 = 4. With a null id it stays -1, so all entities without a key share that hash.
    if (hashCode == -1) {
      if (this.timeExpressionId != null) {
        hashCode += this.timeExpressionId.hashCode();
      }
    }
    return hashCode;
  }
  
  /**
   * Renders as Time_WorkFlow_Expr={TIME_EXPRESSION_ID=5,WORKFLOW_TEMPLATE_ID=null,PARAMETER_ID=7},
   * printing null for unset ids.
   */
  @Override
  public String toString() {
    
    String equal = "=";
    String comma = ",";
    
    StringBuilder sb = new StringBuilder();
    
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("TIME_EXPRESSION_ID");
    sb.append(equal);
    sb.append(this.getTimeExpressionId());
    sb.append(comma);
    sb.append("WORKFLOW_TEMPLATE_ID");
    sb.append(equal);
    sb.append(this.getWorkflowTemplateId());
    sb.append(comma);
    sb.append("PARAMETER_ID");
    sb.append(equal);
    sb.append(this.getParameterId());
    sb.append("}");
    
    return sb.toString();
  }
  
  /**
   * Fixes the stream class version; changing it makes previously written streams unreadable by
   * this class.
   */
  static final long serialVersionUID = -1006225329L;
  /**
   * Writes each id as a marker byte, 112 for null or 115 followed by an eight-byte long, in key,
   * template, parameter order; e.g. ids 5, null, 7 take 9 + 1 + 9 = 19 bytes.
   */
  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    
    if(timeExpressionId == null){
      out.writeByte(112);
    }
    else{
      out.writeByte(115);
      out.writeLong(timeExpressionId);
    }
    if(workflowTemplateId == null){
      out.writeByte(112);
    }
    else{
      out.writeByte(115);
      out.writeLong(workflowTemplateId);
    }
    if(parameterId == null){
      out.writeByte(112);
    }
    else{
      out.writeByte(115);
      out.writeLong(parameterId);
    }
  }
  
  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    
    // Reads in the same order as writeExternal; any marker other than 112 is taken to precede a
    // long, and a 112 marker leaves the field as it was, which is null on a newly constructed
    // object.
    if(in.readByte() != 112){
      timeExpressionId = in.readLong();
    }
    if(in.readByte() != 112){
      workflowTemplateId = in.readLong();
    }
    if(in.readByte() != 112){
      parameterId = in.readLong();
    }
  }
  
  
  
  /**
   * Predicate factories: each pairs this table and a column with the operator code that evaluate
   * handles, e.g. timeExpressionIdGreaterThan(10L) uses code 5 and matches ids above 10.
   */
  public static BeanPredicate timeExpressionIdEqual(Long timeExpressionId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "TIME_EXPRESSION_ID", timeExpressionId, 0);
  }	
  public static BeanPredicate timeExpressionIdGreaterThanOrEqual(Long timeExpressionId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "TIME_EXPRESSION_ID", timeExpressionId, 4);
  }
  public static BeanPredicate timeExpressionIdGreaterThan(Long timeExpressionId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "TIME_EXPRESSION_ID", timeExpressionId, 5);
  }

  /**
   * The In and NotIn forms take a list and use codes 8 and 9, which evaluate reads as a
   * Collection.
   */
  public static BeanPredicate timeExpressionIdIn(List<Long> timeExpressionId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "TIME_EXPRESSION_ID", timeExpressionId, 8);
  }

  public static BeanPredicate timeExpressionIdLessThanOrEqual(Long timeExpressionId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "TIME_EXPRESSION_ID", timeExpressionId, 6);
  }
  public static BeanPredicate timeExpressionIdLessThan(Long timeExpressionId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "TIME_EXPRESSION_ID", timeExpressionId, 7);
  }
  
  public static BeanPredicate timeExpressionIdNotEqual(Long timeExpressionId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "TIME_EXPRESSION_ID", timeExpressionId, 1);
  }

  public static BeanPredicate timeExpressionIdNotIn(List<Long> timeExpressionId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "TIME_EXPRESSION_ID", timeExpressionId, 9);
  }


  
  /**
   * Same operator codes as the TIME_EXPRESSION_ID factories, applied to WORKFLOW_TEMPLATE_ID.
   */
  public static BeanPredicate workflowTemplateIdEqual(Long workflowTemplateId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 0);
  }	
  public static BeanPredicate workflowTemplateIdGreaterThanOrEqual(Long workflowTemplateId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 4);
  }
  public static BeanPredicate workflowTemplateIdGreaterThan(Long workflowTemplateId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 5);
  }

  public static BeanPredicate workflowTemplateIdIn(List<Long> workflowTemplateId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 8);
  }

  public static BeanPredicate workflowTemplateIdLessThanOrEqual(Long workflowTemplateId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 6);
  }
  public static BeanPredicate workflowTemplateIdLessThan(Long workflowTemplateId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 7);
  }
  
  public static BeanPredicate workflowTemplateIdNotEqual(Long workflowTemplateId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 1);
  }

  public static BeanPredicate workflowTemplateIdNotIn(List<Long> workflowTemplateId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 9);
  }


  
  /**
   * Same operator codes as the TIME_EXPRESSION_ID factories, applied to PARAMETER_ID.
   */
  public static BeanPredicate parameterIdEqual(Long parameterId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "PARAMETER_ID", parameterId, 0);
  }	
  public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "PARAMETER_ID", parameterId, 4);
  }
  public static BeanPredicate parameterIdGreaterThan(Long parameterId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "PARAMETER_ID", parameterId, 5);
  }

  public static BeanPredicate parameterIdIn(List<Long> parameterId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "PARAMETER_ID", parameterId, 8);
  }

  public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "PARAMETER_ID", parameterId, 6);
  }
  public static BeanPredicate parameterIdLessThan(Long parameterId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "PARAMETER_ID", parameterId, 7);
  }
  
  public static BeanPredicate parameterIdNotEqual(Long parameterId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "PARAMETER_ID", parameterId, 1);
  }

  public static BeanPredicate parameterIdNotIn(List<Long> parameterId) {
    
    return new BeanPredicate("Time_WorkFlow_Expr", "PARAMETER_ID", parameterId, 9);
  }


  /**
   * Builds a join with Time_Expressions given first and this table second, matching
   * TIME_EXPRESSION_ID on both sides; joinType is passed through unchanged.
   */
  public static Join getTimeExpressionIdJoin(int joinType) {

    String[] baseColumns = { "TIME_EXPRESSION_ID" };
    String[] refColumns = { "TIME_EXPRESSION_ID" };
    
    return new Join("Time_Expressions", "Time_WorkFlow_Expr", baseColumns, refColumns, joinType);
  }

  /**
   * Same column pair with the table order swapped: this table first and Time_Expressions second.
   */
  public static Join getReversedTimeExpressionIdJoin(int joinType) {

    String[] refColumns = { "TIME_EXPRESSION_ID" };
    String[] baseColumns = { "TIME_EXPRESSION_ID" };
    
    return new Join("Time_WorkFlow_Expr", "Time_Expressions", baseColumns, refColumns, joinType);
  }
  
  /**
  * Use this method with alias names when Time_Expressions or Time_WorkFlow_Expr already exists in the query.
  * A null or empty alias uses the plain table name.
  */ 
  public static Join getTimeExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

    String[] baseColumns = { "TIME_EXPRESSION_ID" };
    String[] refColumns = { "TIME_EXPRESSION_ID" };
    
    // Each alias follows its table: here baseTableAlias names Time_Expressions and refTableAlias
    // names Time_WorkFlow_Expr.
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Time_Expressions") : new Table("Time_Expressions", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Time_WorkFlow_Expr") : new Table("Time_WorkFlow_Expr", refTableAlias);
    
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
  * Use this method with alias names when Time_Expressions or Time_WorkFlow_Expr already exists in the query.
  * A null or empty alias uses the plain table name.
  */ 
  public static Join getReversedTimeExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

    String[] refColumns = { "TIME_EXPRESSION_ID" };
    String[] baseColumns = { "TIME_EXPRESSION_ID" };
    
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Time_Expressions") : new Table("Time_Expressions", refTableAlias);
    // In the reversed form the roles flip: baseTableAlias names Time_WorkFlow_Expr and
    // refTableAlias names Time_Expressions.
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Time_WorkFlow_Expr") : new Table("Time_WorkFlow_Expr", baseTableAlias);
    
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }  
  /**
   * Builds a join with Workflow_Templates given first and this table second on
   * WORKFLOW_TEMPLATE_ID.
   */
  public static Join getWorkflowTemplateIdJoin(int joinType) {

    String[] baseColumns = { "WORKFLOW_TEMPLATE_ID" };
    String[] refColumns = { "WORKFLOW_TEMPLATE_ID" };
    
    return new Join("Workflow_Templates", "Time_WorkFlow_Expr", baseColumns, refColumns, joinType);
  }

  /**
   * Reversed order: this table first and Workflow_Templates second.
   */
  public static Join getReversedWorkflowTemplateIdJoin(int joinType) {

    String[] refColumns = { "WORKFLOW_TEMPLATE_ID" };
    String[] baseColumns = { "WORKFLOW_TEMPLATE_ID" };
    
    return new Join("Time_WorkFlow_Expr", "Workflow_Templates", baseColumns, refColumns, joinType);
  }
  
  /**
  * Use this method with alias names when Workflow_Templates or Time_WorkFlow_Expr already exists in the query.
  * A null or empty alias uses the plain table name.
  */ 
  public static Join getWorkflowTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

    String[] baseColumns = { "WORKFLOW_TEMPLATE_ID" };
    String[] refColumns = { "WORKFLOW_TEMPLATE_ID" };
    
    // Here baseTableAlias names Workflow_Templates and refTableAlias names Time_WorkFlow_Expr.
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Workflow_Templates") : new Table("Workflow_Templates", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Time_WorkFlow_Expr") : new Table("Time_WorkFlow_Expr", refTableAlias);
    
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
  * Use this method with alias names when Workflow_Templates or Time_WorkFlow_Expr already exists in the query.
  * A null or empty alias uses the plain table name.
  */ 
  public static Join getReversedWorkflowTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

    String[] refColumns = { "WORKFLOW_TEMPLATE_ID" };
    String[] baseColumns = { "WORKFLOW_TEMPLATE_ID" };
    
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Workflow_Templates") : new Table("Workflow_Templates", refTableAlias);
    // In the reversed form baseTableAlias names Time_WorkFlow_Expr and refTableAlias names
    // Workflow_Templates.
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Time_WorkFlow_Expr") : new Table("Time_WorkFlow_Expr", baseTableAlias);
    
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }  
  /**
   * Builds a join with Parameter_List given first and this table second on PARAMETER_ID.
   */
  public static Join getParameterIdJoin(int joinType) {

    String[] baseColumns = { "PARAMETER_ID" };
    String[] refColumns = { "PARAMETER_ID" };
    
    return new Join("Parameter_List", "Time_WorkFlow_Expr", baseColumns, refColumns, joinType);
  }

  /**
   * Reversed order: this table first and Parameter_List second.
   */
  public static Join getReversedParameterIdJoin(int joinType) {

    String[] refColumns = { "PARAMETER_ID" };
    String[] baseColumns = { "PARAMETER_ID" };
    
    return new Join("Time_WorkFlow_Expr", "Parameter_List", baseColumns, refColumns, joinType);
  }
  
  /**
  * Use this method with alias names when Parameter_List or Time_WorkFlow_Expr already exists in the query.
  * A null or empty alias uses the plain table name.
  */ 
  public static Join getParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

    String[] baseColumns = { "PARAMETER_ID" };
    String[] refColumns = { "PARAMETER_ID" };
    
    // Here baseTableAlias names Parameter_List and refTableAlias names Time_WorkFlow_Expr.
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Parameter_List") : new Table("Parameter_List", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Time_WorkFlow_Expr") : new Table("Time_WorkFlow_Expr", refTableAlias);
    
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
  * Use this method with alias names when Parameter_List or Time_WorkFlow_Expr already exists in the query.
  * A null or empty alias uses the plain table name.
  */ 
  public static Join getReversedParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

    String[] refColumns = { "PARAMETER_ID" };
    String[] baseColumns = { "PARAMETER_ID" };
    
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Parameter_List") : new Table("Parameter_List", refTableAlias);
    // In the reversed form baseTableAlias names Time_WorkFlow_Expr and refTableAlias names
    // Parameter_List.
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Time_WorkFlow_Expr") : new Table("Time_WorkFlow_Expr", baseTableAlias);
    
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }  
	
}

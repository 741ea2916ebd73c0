/*
 * Holds one row of the ZC_Form_Event table: seven column values keyed by EVENT_ID, plus links to
 * five related entities found through its parent data set. Column values arrive through update
 * from a Row or an EntityRow, and are read back through get or the getters. evaluate matches them
 * in memory, using the same numeric operator codes that the static predicate factories put into
 * BeanPredicate. updateRelations must run after the foreign-key columns are filled and a parent
 * data set is set, because it uses both to find and index the related entities. Static join
 * builders describe the same five foreign keys for queries, and writeExternal and readExternal
 * carry only the seven column values.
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
import com.zoho.creator.entitymodel.workengine.Boolean_Expressions;
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;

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
 * Identity for equals and hashCode rests on eventId alone; the other columns and the
 * related-entity fields take no part in it.
 */
public class ZC_Form_Event implements Entity, Externalizable
{
  /**
   * Java serialization checks this value against the reading class; the field data itself is
   * written by writeExternal and read back by readExternal.
   */
  static final long serialVersionUID = 102802241L;
  
  /**
   * Cached result of hashCode(); -1 means not yet computed. It is not serialized, so a
   * deserialized object starts again at -1 from its constructor.
   */
  private int hashCode;
  /**
   * Data set that updateRelations uses to look up related entities and to record relation indexes;
   * it is null after the no-arg constructor until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Externalizable creates the object through this public no-arg constructor before calling
   * readExternal; parentDataSet stays null here.
   */
  public ZC_Form_Event()
  {
    this.hashCode = -1;
  }
  
  /**
   * A data set passed here is what updateRelations later searches; the column fields all start as
   * null.
   */
  public ZC_Form_Event(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  
  /**
   * Copies only the seven column values; the related-entity beans are not copied, so the copy
   * needs updateRelations against its new data set to link them again. hashCode restarts at -1 and
   * is recomputed from the copied eventId.
   */
  public ZC_Form_Event(EntityDataSet parentDataSet, ZC_Form_Event e)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.eventId = e.getEventId();
    this.formId = e.getFormId();
    this.criteriaExpressionId = e.getCriteriaExpressionId();
    this.deventId = e.getDeventId();
    this.workflowId = e.getWorkflowId();
    this.multirecordInput = e.getMultirecordInput();
    this.hasLiveVariable = e.getHasLiveVariable();
  }
  
  /**
   * Key form of the primary key, wrapping a primitive eventId so an entity can be found by key in
   * a data set. Its hash is the Long hash of the id, e.g. eventId 10 gives 10, which differs from
   * ZC_Form_Event.hashCode for the same id (9).
   */
  public static class ZCFormEventEntityKey
    implements Entity.EntityKey
  {
    private final int hashCode;
    private final long eventId;
    
    public ZCFormEventEntityKey(long eventId)
    { this.eventId = eventId;
      // The hash is computed once here because the id is final and cannot change afterwards.
      this.hashCode = Long.valueOf(eventId).hashCode();
    }
    

    public boolean equals(Object object)
    {
      if (this == object) { return true;
      }
      // Requires an exact class match, so a subclass key with the same id is not equal to this
      // one.
      if ((object == null) || (getClass() != object.getClass())) {
        return false;
      }
      ZCFormEventEntityKey passedEntityKey = (ZCFormEventEntityKey)object;
      if (this.eventId != passedEntityKey.eventId) return false;
      return true;
    }
    
    public int hashCode()
    {
      return this.hashCode;
    }
    
    public String toString()
    {
      // Prints as [10] for eventId 10.
      return "[" + this.eventId + "]";
    }
  }
  
  /**
   * Delegates to the copy constructor, so the result carries no bean links and belongs to the
   * given data set.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new ZC_Form_Event(parentDataSet, this);
  }
  
  /**
   * Name compared against incoming rows in both update methods and used as the prefix of toString.
   */
  public String getTableNameInDataBase()
  {
    return "ZC_Form_Event";
  }
  
  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }
  
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  

  /**
   * Requires eventId to be set: unboxing a null eventId throws NullPointerException.
   */
  public Entity.EntityKey getPrimaryKey()
  {
    return new ZCFormEventEntityKey(this.eventId.longValue());
  }
  

  /**
   * Builds a Row that carries only the primary-key column, enough to locate this row in the table;
   * the other columns are left unset.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("ZC_Form_Event");
    // EVENT_ID is set even when eventId is null.
    row.set("EVENT_ID", this.eventId);
    return row;
  }
  

  /**
   * Criteria on ZC_Form_Event.EVENT_ID with this object's current eventId as the value, built
   * fresh on each call.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column EVENT_IDColumn = new Column("ZC_Form_Event", "EVENT_ID");
    pkCriteria = new Criteria(EVENT_IDColumn, this.eventId, 0);
    return pkCriteria;
  }
  

  /**
   * Names of the primary-key columns. getPKColumnDetails returns this same array, so writing into
   * the returned array changes what isPrimaryKey accepts.
   */
  private static String[] pkColumns = { "EVENT_ID" };
  

  /**
   * These seven column values map one-to-one to the columns read by get and update, in the
   * positional order 0 to 6 that update(EntityRow) uses.
   */
  private Long eventId;
  private Long formId;
  private Long criteriaExpressionId;
  private Long deventId;
  private Long workflowId;
  private Boolean multirecordInput;
  private Boolean hasLiveVariable;
  /**
   * Related entities filled in by updateRelations from the matching id fields above; they are not
   * serialized, not copied and not compared in equals.
   */
  private ZC_Event eventIdBean;
  private Form formIdBean;
  private Boolean_Expressions criteriaExpressionIdBean;
  private ZC_Data_Event deventIdBean;
  private Workflow_Templates workflowIdBean;
  
  /**
   * Returns the shared pkColumns array itself rather than a copy.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  

  /**
   * Returns true only if every given name is a primary-key column. With no arguments the loop
   * never runs and the result is true; isPrimaryKey("EVENT_ID") is true, while
   * isPrimaryKey("EVENT_ID", "FORM_ID") is false because FORM_ID is not in pkColumns.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for (int i = 0; i < keys.length; i++) {
      if (!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }
  

  /**
   * Reads a column by its database name. An unknown name returns null, the same as a known column
   * whose value is null, so the result alone cannot tell the two apart.
   */
  public Object get(String columnName)
  {
    if ("EVENT_ID".equals(columnName))
      return getEventId();
    if ("FORM_ID".equals(columnName))
      return getFormId();
    if ("CRITERIA_EXPRESSION_ID".equals(columnName))
      return getCriteriaExpressionId();
    if ("DEVENT_ID".equals(columnName))
      return getDeventId();
    if ("WORKFLOW_ID".equals(columnName))
      return getWorkflowId();
    if ("MULTIRECORD_INPUT".equals(columnName))
      return getMultirecordInput();
    if ("HAS_LIVE_VARIABLE".equals(columnName)) {
      return getHasLiveVariable();
    }
    return null;
  }
  
  /**
   * Changes the identity used by equals and getPrimaryKey; the cached hashCode is not reset here.
   */
  public void setEventId(Long eventId)
  {
    this.eventId = eventId;
  }
  
  public Long getEventId()
  {
    return this.eventId;
  }
  
  public void setFormId(Long formId)
  {
    this.formId = formId;
  }
  
  public Long getFormId()
  {
    return this.formId;
  }
  
  public void setCriteriaExpressionId(Long criteriaExpressionId)
  {
    this.criteriaExpressionId = criteriaExpressionId;
  }
  
  public Long getCriteriaExpressionId()
  {
    return this.criteriaExpressionId;
  }
  
  public void setDeventId(Long deventId)
  {
    this.deventId = deventId;
  }
  
  public Long getDeventId()
  {
    return this.deventId;
  }
  
  public void setWorkflowId(Long workflowId)
  {
    this.workflowId = workflowId;
  }
  
  public Long getWorkflowId()
  {
    return this.workflowId;
  }
  
  public void setMultirecordInput(Boolean multirecordInput)
  {
    this.multirecordInput = multirecordInput;
  }
  
  public Boolean getMultirecordInput()
  {
    return this.multirecordInput;
  }
  
  public void setHasLiveVariable(Boolean hasLiveVariable)
  {
    this.hasLiveVariable = hasLiveVariable;
  }
  
  public Boolean getHasLiveVariable()
  {
    return this.hasLiveVariable;
  }
  
  /**
   * The bean setters only assign the field; unlike updateRelations, they do not record the link in
   * the data set's relation index.
   */
  public void setEventIdBean(ZC_Event eventIdBean)
  {
    this.eventIdBean = eventIdBean;
  }
  
  public ZC_Event getEventIdBean()
  {
    return this.eventIdBean;
  }
  
  public void setFormIdBean(Form formIdBean)
  {
    this.formIdBean = formIdBean;
  }
  
  public Form getFormIdBean()
  {
    return this.formIdBean;
  }
  
  public void setCriteriaExpressionIdBean(Boolean_Expressions criteriaExpressionIdBean)
  {
    this.criteriaExpressionIdBean = criteriaExpressionIdBean;
  }
  
  public Boolean_Expressions getCriteriaExpressionIdBean()
  {
    return this.criteriaExpressionIdBean;
  }
  
  public void setDeventIdBean(ZC_Data_Event deventIdBean)
  {
    this.deventIdBean = deventIdBean;
  }
  
  public ZC_Data_Event getDeventIdBean()
  {
    return this.deventIdBean;
  }
  
  public void setWorkflowIdBean(Workflow_Templates workflowIdBean)
  {
    this.workflowIdBean = workflowIdBean;
  }
  
  public Workflow_Templates getWorkflowIdBean()
  {
    return this.workflowIdBean;
  }
  

  /**
   * Wraps the single EVENT_ID equality predicate in an all-predicate, so it matches exactly when
   * eventIdEqual(eventId) does.
   */
  public static Predicate getPKPredicate(Long eventId)
  {
    return PredicateUtils.allPredicate(new Predicate[] { eventIdEqual(eventId) });
  }
  


  /**
   * Copies all seven columns from a persistence Row by column name, nulls included, so any column
   * the row has no value for becomes null here. A null row is ignored, and a row from another
   * table is rejected before any field changes.
   */
  public void update(Row row)
    throws DataAccessException, IllegalArgumentException
  {
    if (row == null) {
      return;
    }
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    

    // Each cast assumes the Row holds a Long for the id columns and a Boolean for the flags. Any
    // other type throws ClassCastException, and fields set before the failing one keep their new
    // values.
    setEventId((Long)row.get("EVENT_ID"));
    setFormId((Long)row.get("FORM_ID"));
    setCriteriaExpressionId((Long)row.get("CRITERIA_EXPRESSION_ID"));
    setDeventId((Long)row.get("DEVENT_ID"));
    setWorkflowId((Long)row.get("WORKFLOW_ID"));
    setMultirecordInput((Boolean)row.get("MULTIRECORD_INPUT"));
    setHasLiveVariable((Boolean)row.get("HAS_LIVE_VARIABLE"));
  }
  


  /**
   * Fills fields by column position, 0 to 6 in declaration order: EVENT_ID, FORM_ID,
   * CRITERIA_EXPRESSION_ID, DEVENT_ID, WORKFLOW_ID, MULTIRECORD_INPUT, HAS_LIVE_VARIABLE. A null
   * row is ignored and a row of another table throws before any field changes.
   */
  public void update(EntityRow row)
    throws SQLException
  {
    if (row == null) { return;
    }
    if (!row.getTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }
    
    // When every column is present, all seven are copied without per-column checks.
    if (row.allColumnValuesPresent())
    {
      setEventId((Long)row.get(0));
      setFormId((Long)row.get(1));
      setCriteriaExpressionId((Long)row.get(2));
      setDeventId((Long)row.get(3));
      setWorkflowId((Long)row.get(4));
      setMultirecordInput((Boolean)row.get(5));
      setHasLiveVariable((Boolean)row.get(6));

    }
    else
    {
      // Partial row: only the columns the row reports as present are overwritten, and the rest
      // keep their current values. For example, a row holding just positions 0 and 5 changes
      // eventId and multirecordInput only.
      if (row.isColumnValuePresent(0)) {
        setEventId((Long)row.get(0));
      }
      if (row.isColumnValuePresent(1)) {
        setFormId((Long)row.get(1));
      }
      if (row.isColumnValuePresent(2)) {
        setCriteriaExpressionId((Long)row.get(2));
      }
      if (row.isColumnValuePresent(3)) {
        setDeventId((Long)row.get(3));
      }
      if (row.isColumnValuePresent(4)) {
        setWorkflowId((Long)row.get(4));
      }
      if (row.isColumnValuePresent(5)) {
        setMultirecordInput((Boolean)row.get(5));
      }
      if (row.isColumnValuePresent(6)) {
        setHasLiveVariable((Boolean)row.get(6));
      }
    }
  }
  

  /**
   * Resolves each non-null foreign-key id to its entity in parentDataSet, stores it in the
   * matching bean field and records the link with updateRelationIndex under this table's column
   * name. Call it after the id fields are set and parentDataSet is non-null; a non-null id with no
   * parent data set throws NullPointerException. A null id or a failed lookup leaves the bean
   * field as it was, so a link from an earlier call is not cleared.
   */
  public void updateRelations()
  {
    ZC_Event eventEntity = null;
    if (this.eventId != null) {
      // When EVENT_ID is the target's primary key, a direct key lookup is used; otherwise the data
      // set is searched with an equality predicate on the target's column.
      if (ZC_Event.isPrimaryKey(new String[] { "EVENT_ID" })) {
        ZC_Event.ZCEventEntityKey key = new ZC_Event.ZCEventEntityKey(this.eventId.longValue());
        eventEntity = (ZC_Event)this.parentDataSet.getEntity("ZC_Event", key);
      }
      else {
        BeanPredicate eventPredicate = ZC_Event.eventIdEqual(this.eventId);
        eventEntity = (ZC_Event)this.parentDataSet.getEntity(eventPredicate);
      }
    }
    if (eventEntity != null) {
      setEventIdBean(eventEntity);
      this.parentDataSet.updateRelationIndex(eventEntity, this, "EVENT_ID");
    }
    // FORM_ID has the same name on Form, so this lookup mirrors the EVENT_ID case.
    Form formEntity = null;
    if (this.formId != null) {
      if (Form.isPrimaryKey(new String[] { "FORM_ID" })) {
        Form.FormEntityKey key = new Form.FormEntityKey(this.formId.longValue());
        formEntity = (Form)this.parentDataSet.getEntity("Form", key);
      }
      else {
        BeanPredicate formPredicate = Form.formIdEqual(this.formId);
        formEntity = (Form)this.parentDataSet.getEntity(formPredicate);
      }
    }
    if (formEntity != null) {
      setFormIdBean(formEntity);
      this.parentDataSet.updateRelationIndex(formEntity, this, "FORM_ID");
    }
    Boolean_Expressions criteriaEntity = null;
    if (this.criteriaExpressionId != null) {
      // The target column is BOOLEAN_EXPRESSION_ID on Boolean_Expressions, not this table's
      // CRITERIA_EXPRESSION_ID. The key and the predicate therefore use the target's name, while
      // the relation index below uses the local one.
      if (Boolean_Expressions.isPrimaryKey(new String[] { "BOOLEAN_EXPRESSION_ID" })) {
        Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(this.criteriaExpressionId.longValue());
        criteriaEntity = (Boolean_Expressions)this.parentDataSet.getEntity("Boolean_Expressions", key);
      }
      else {
        BeanPredicate criteriaPredicate = Boolean_Expressions.booleanExpressionIdEqual(this.criteriaExpressionId);
        criteriaEntity = (Boolean_Expressions)this.parentDataSet.getEntity(criteriaPredicate);
      }
    }
    if (criteriaEntity != null) {
      setCriteriaExpressionIdBean(criteriaEntity);
      this.parentDataSet.updateRelationIndex(criteriaEntity, this, "CRITERIA_EXPRESSION_ID");
    }
    // DEVENT_ID has the same name on ZC_Data_Event, so the lookup follows the same pattern as
    // EVENT_ID.
    ZC_Data_Event deventEntity = null;
    if (this.deventId != null) {
      if (ZC_Data_Event.isPrimaryKey(new String[] { "DEVENT_ID" })) {
        ZC_Data_Event.ZCDataEventEntityKey key = new ZC_Data_Event.ZCDataEventEntityKey(this.deventId.longValue());
        deventEntity = (ZC_Data_Event)this.parentDataSet.getEntity("ZC_Data_Event", key);
      }
      else {
        BeanPredicate deventPredicate = ZC_Data_Event.deventIdEqual(this.deventId);
        deventEntity = (ZC_Data_Event)this.parentDataSet.getEntity(deventPredicate);
      }
    }
    if (deventEntity != null) {
      setDeventIdBean(deventEntity);
      this.parentDataSet.updateRelationIndex(deventEntity, this, "DEVENT_ID");
    }
    Workflow_Templates workflowEntity = null;
    if (this.workflowId != null) {
      // Same pattern, but this table's WORKFLOW_ID refers to WORKFLOW_TEMPLATE_ID on
      // Workflow_Templates.
      if (Workflow_Templates.isPrimaryKey(new String[] { "WORKFLOW_TEMPLATE_ID" })) {
        Workflow_Templates.WorkflowTemplatesEntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey(this.workflowId.longValue());
        workflowEntity = (Workflow_Templates)this.parentDataSet.getEntity("Workflow_Templates", key);
      }
      else {
        BeanPredicate workflowPredicate = Workflow_Templates.workflowTemplateIdEqual(this.workflowId);
        workflowEntity = (Workflow_Templates)this.parentDataSet.getEntity(workflowPredicate);
      }
    }
    if (workflowEntity != null) {
      setWorkflowIdBean(workflowEntity);
      this.parentDataSet.updateRelationIndex(workflowEntity, this, "WORKFLOW_ID");
    }
  }
  
  /**
   * Tests one column against a value in memory, using the operator codes that the static predicate
   * factories put into BeanPredicate: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less
   * or equal, 7 less, 8 in, 9 not in. An unknown column, or an operator with no case for that
   * column, leaves the switch and returns false.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if ("EVENT_ID".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getEventId(), value);
      
      case 1: 
        return BeanPredicateUtil.notEqual(getEventId(), value);
      
      case 4: 
        // The ordering operators cast value to Long, so a value of another type throws
        // ClassCastException rather than returning false; equal and not equal accept any Object.
        return BeanPredicateUtil.greaterThanOrEqual(getEventId(), (Long)value);
      
      case 5: 
        return BeanPredicateUtil.greaterThan(getEventId(), (Long)value);
      
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getEventId(), (Long)value);
      
      case 7: 
        return BeanPredicateUtil.lessThan(getEventId(), (Long)value);
      

      case 8: 
        // In and not-in expect a Collection of candidate values, such as the List built by
        // eventIdIn and eventIdNotIn.
        return BeanPredicateUtil.in(getEventId(), (Collection)value);
      
      case 9: 
        return BeanPredicateUtil.notIn(getEventId(), (Collection)value);
      

      }
      
    } else {
      if ("FORM_ID".equals(columnName)) {
        switch (operator)
        {
        case 0: 
          return BeanPredicateUtil.equal(getFormId(), value);
        
        case 1: 
          return BeanPredicateUtil.notEqual(getFormId(), value);
        
        case 4: 
          return BeanPredicateUtil.greaterThanOrEqual(getFormId(), (Long)value);
        
        case 5: 
          return BeanPredicateUtil.greaterThan(getFormId(), (Long)value);
        
        case 6: 
          return BeanPredicateUtil.lessThanOrEqual(getFormId(), (Long)value);
        
        case 7: 
          return BeanPredicateUtil.lessThan(getFormId(), (Long)value);
        

        case 8: 
          return BeanPredicateUtil.in(getFormId(), (Collection)value);
        
        case 9: 
          return BeanPredicateUtil.notIn(getFormId(), (Collection)value);
        

        }
        
      } else {
        if ("CRITERIA_EXPRESSION_ID".equals(columnName)) {
          switch (operator)
          {
          case 0: 
            return BeanPredicateUtil.equal(getCriteriaExpressionId(), value);
          
          case 1: 
            return BeanPredicateUtil.notEqual(getCriteriaExpressionId(), value);
          
          case 4: 
            return BeanPredicateUtil.greaterThanOrEqual(getCriteriaExpressionId(), (Long)value);
          
          case 5: 
            return BeanPredicateUtil.greaterThan(getCriteriaExpressionId(), (Long)value);
          
          case 6: 
            return BeanPredicateUtil.lessThanOrEqual(getCriteriaExpressionId(), (Long)value);
          
          case 7: 
            return BeanPredicateUtil.lessThan(getCriteriaExpressionId(), (Long)value);
          

          case 8: 
            return BeanPredicateUtil.in(getCriteriaExpressionId(), (Collection)value);
          
          case 9: 
            return BeanPredicateUtil.notIn(getCriteriaExpressionId(), (Collection)value);
          

          }
          
        } else {
          if ("DEVENT_ID".equals(columnName)) {
            switch (operator)
            {
            case 0: 
              return BeanPredicateUtil.equal(getDeventId(), value);
            
            case 1: 
              return BeanPredicateUtil.notEqual(getDeventId(), value);
            
            case 4: 
              return BeanPredicateUtil.greaterThanOrEqual(getDeventId(), (Long)value);
            
            case 5: 
              return BeanPredicateUtil.greaterThan(getDeventId(), (Long)value);
            
            case 6: 
              return BeanPredicateUtil.lessThanOrEqual(getDeventId(), (Long)value);
            
            case 7: 
              return BeanPredicateUtil.lessThan(getDeventId(), (Long)value);
            

            case 8: 
              return BeanPredicateUtil.in(getDeventId(), (Collection)value);
            
            case 9: 
              return BeanPredicateUtil.notIn(getDeventId(), (Collection)value);
            

            }
            
          } else {
            if ("WORKFLOW_ID".equals(columnName)) {
              switch (operator)
              {
              case 0: 
                return BeanPredicateUtil.equal(getWorkflowId(), value);
              
              case 1: 
                return BeanPredicateUtil.notEqual(getWorkflowId(), value);
              
              case 4: 
                return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(), (Long)value);
              
              case 5: 
                return BeanPredicateUtil.greaterThan(getWorkflowId(), (Long)value);
              
              case 6: 
                return BeanPredicateUtil.lessThanOrEqual(getWorkflowId(), (Long)value);
              
              case 7: 
                return BeanPredicateUtil.lessThan(getWorkflowId(), (Long)value);
              

              case 8: 
                return BeanPredicateUtil.in(getWorkflowId(), (Collection)value);
              
              case 9: 
                return BeanPredicateUtil.notIn(getWorkflowId(), (Collection)value);
              

              }
              
            } else {
              // The Boolean columns support only codes 0, 1, 8 and 9, so an ordering operator such
              // as 4 on MULTIRECORD_INPUT returns false instead of throwing.
              if ("MULTIRECORD_INPUT".equals(columnName)) {
                switch (operator)
                {
                case 0: 
                  return BeanPredicateUtil.equal(getMultirecordInput(), value);
                
                case 1: 
                  return BeanPredicateUtil.notEqual(getMultirecordInput(), value);
                

                case 8: 
                  return BeanPredicateUtil.in(getMultirecordInput(), (Collection)value);
                
                case 9: 
                  return BeanPredicateUtil.notIn(getMultirecordInput(), (Collection)value);
                }
                
              }
              else if ("HAS_LIVE_VARIABLE".equals(columnName)) {
                switch (operator)
                {
                case 0: 
                  return BeanPredicateUtil.equal(getHasLiveVariable(), value);
                
                case 1: 
                  return BeanPredicateUtil.notEqual(getHasLiveVariable(), value);
                

                case 8: 
                  return BeanPredicateUtil.in(getHasLiveVariable(), (Collection)value);
                
                case 9: 
                  return BeanPredicateUtil.notIn(getHasLiveVariable(), (Collection)value);
                }
                
              }
            }
          }
        } }
    }
    return false;
  }
  
  /**
   * Equality uses eventId only. Two objects with equal eventId are equal even when every other
   * column differs, and two objects whose eventId is null are also equal; a null eventId never
   * equals a non-null one.
   */
  public boolean equals(Object object)
  {
    if (object == null) return false;
    if (this == object) return true;
    if (!(object instanceof ZC_Form_Event)) { return false;
    }
    ZC_Form_Event passedZC_Form_Event = (ZC_Form_Event)object;
    boolean isPassedEventIdNull = passedZC_Form_Event.getEventId() == null;boolean isThisEventIdNull = this.eventId == null;
    if ((!isPassedEventIdNull) && (!isThisEventIdNull)) {
      if (!passedZC_Form_Event.getEventId().equals(this.eventId)) return false;
    } else if (isPassedEventIdNull != isThisEventIdNull) { return false;
    }
    return true;
  }
  
  /**
   * Computed lazily and cached in the hashCode field. Starting from -1, the eventId hash is added
   * once, so eventId 10 gives 9. While eventId is null the result is -1, which fits equals
   * treating all null-id objects as equal. Once cached, a later setEventId does not change the
   * value.
   */
  public int hashCode()
  {
    // If eventId.hashCode() is 0, the sum stays -1 and the test passes again on the next call,
    // giving the same result.
    if ((this.hashCode == -1) && (this.eventId != null))
    {
      this.hashCode += this.eventId.hashCode();
    }
    return this.hashCode;
  }
  
  /**
   * Renders the table name and every column, printing nulls as null, for example
   * ZC_Form_Event={EVENT_ID=10,FORM_ID=null,...,HAS_LIVE_VARIABLE=true}; related beans are not
   * included.
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase()).append(equal).append("{");
    sb.append("EVENT_ID").append(equal).append(getEventId()).append(comma);
    sb.append("FORM_ID").append(equal).append(getFormId()).append(comma);
    sb.append("CRITERIA_EXPRESSION_ID").append(equal).append(getCriteriaExpressionId()).append(comma);
    sb.append("DEVENT_ID").append(equal).append(getDeventId()).append(comma);
    sb.append("WORKFLOW_ID").append(equal).append(getWorkflowId()).append(comma);
    sb.append("MULTIRECORD_INPUT").append(equal).append(getMultirecordInput()).append(comma);
    sb.append("HAS_LIVE_VARIABLE").append(equal).append(getHasLiveVariable());
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Writes the seven columns in declaration order. Each is a marker byte, followed by the value
   * only when it is non-null: byte 112 alone for null, or byte 115 and then the value. A Long
   * takes 1+8 bytes and a Boolean 1+1, so a fully filled object writes 5*9+2*2 = 49 bytes and an
   * all-null one writes 7. parentDataSet, the bean links and the cached hash are not written, and
   * the order must stay in step with readExternal.
   */
  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    if (this.eventId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(this.eventId.longValue());
    }
    
    if (this.formId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(this.formId.longValue());
    }
    
    if (this.criteriaExpressionId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(this.criteriaExpressionId.longValue());
    }
    
    if (this.deventId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(this.deventId.longValue());
    }
    
    if (this.workflowId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(this.workflowId.longValue());
    }
    
    if (this.multirecordInput == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeBoolean(this.multirecordInput.booleanValue());
    }
    
    if (this.hasLiveVariable == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeBoolean(this.hasLiveVariable.booleanValue());
    }
  }
  
  /**
   * Reads the fields back in the same order as writeExternal. Any marker byte other than 112 is
   * taken to mean a value follows. A null marker leaves the field untouched, which is null for an
   * object made by the no-arg constructor; an object that already holds values keeps them for
   * columns that were null in the stream.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    if (in.readByte() != 112) {
      this.eventId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.formId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.criteriaExpressionId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.deventId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.workflowId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.multirecordInput = Boolean.valueOf(in.readBoolean());
    }
    if (in.readByte() != 112) {
      this.hasLiveVariable = Boolean.valueOf(in.readBoolean());
    }
  }
  
  /**
   * Each factory below builds a BeanPredicate for this table with the operator code that evaluate
   * dispatches on. Each takes a single value, except the In and NotIn variants, which take a List.
   */
  public static BeanPredicate eventIdEqual(Long eventId) {
    return new BeanPredicate("ZC_Form_Event", "EVENT_ID", eventId, 0);
  }
  
  public static BeanPredicate eventIdGreaterThanOrEqual(Long eventId)
  {
    return new BeanPredicate("ZC_Form_Event", "EVENT_ID", eventId, 4);
  }
  
  public static BeanPredicate eventIdGreaterThan(Long eventId)
  {
    return new BeanPredicate("ZC_Form_Event", "EVENT_ID", eventId, 5);
  }
  
  public static BeanPredicate eventIdIn(List<Long> eventId)
  {
    return new BeanPredicate("ZC_Form_Event", "EVENT_ID", eventId, 8);
  }
  
  public static BeanPredicate eventIdLessThanOrEqual(Long eventId)
  {
    return new BeanPredicate("ZC_Form_Event", "EVENT_ID", eventId, 6);
  }
  
  public static BeanPredicate eventIdLessThan(Long eventId)
  {
    return new BeanPredicate("ZC_Form_Event", "EVENT_ID", eventId, 7);
  }
  
  public static BeanPredicate eventIdNotEqual(Long eventId)
  {
    return new BeanPredicate("ZC_Form_Event", "EVENT_ID", eventId, 1);
  }
  
  public static BeanPredicate eventIdNotIn(List<Long> eventId)
  {
    return new BeanPredicate("ZC_Form_Event", "EVENT_ID", eventId, 9);
  }
  
  public static BeanPredicate formIdEqual(Long formId)
  {
    return new BeanPredicate("ZC_Form_Event", "FORM_ID", formId, 0);
  }
  
  public static BeanPredicate formIdGreaterThanOrEqual(Long formId)
  {
    return new BeanPredicate("ZC_Form_Event", "FORM_ID", formId, 4);
  }
  
  public static BeanPredicate formIdGreaterThan(Long formId)
  {
    return new BeanPredicate("ZC_Form_Event", "FORM_ID", formId, 5);
  }
  
  public static BeanPredicate formIdIn(List<Long> formId)
  {
    return new BeanPredicate("ZC_Form_Event", "FORM_ID", formId, 8);
  }
  
  public static BeanPredicate formIdLessThanOrEqual(Long formId)
  {
    return new BeanPredicate("ZC_Form_Event", "FORM_ID", formId, 6);
  }
  
  public static BeanPredicate formIdLessThan(Long formId)
  {
    return new BeanPredicate("ZC_Form_Event", "FORM_ID", formId, 7);
  }
  
  public static BeanPredicate formIdNotEqual(Long formId)
  {
    return new BeanPredicate("ZC_Form_Event", "FORM_ID", formId, 1);
  }
  
  public static BeanPredicate formIdNotIn(List<Long> formId)
  {
    return new BeanPredicate("ZC_Form_Event", "FORM_ID", formId, 9);
  }
  
  public static BeanPredicate criteriaExpressionIdEqual(Long criteriaExpressionId)
  {
    return new BeanPredicate("ZC_Form_Event", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 0);
  }
  
  public static BeanPredicate criteriaExpressionIdGreaterThanOrEqual(Long criteriaExpressionId)
  {
    return new BeanPredicate("ZC_Form_Event", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 4);
  }
  
  public static BeanPredicate criteriaExpressionIdGreaterThan(Long criteriaExpressionId)
  {
    return new BeanPredicate("ZC_Form_Event", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 5);
  }
  
  public static BeanPredicate criteriaExpressionIdIn(List<Long> criteriaExpressionId)
  {
    return new BeanPredicate("ZC_Form_Event", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 8);
  }
  
  public static BeanPredicate criteriaExpressionIdLessThanOrEqual(Long criteriaExpressionId)
  {
    return new BeanPredicate("ZC_Form_Event", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 6);
  }
  
  public static BeanPredicate criteriaExpressionIdLessThan(Long criteriaExpressionId)
  {
    return new BeanPredicate("ZC_Form_Event", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 7);
  }
  
  public static BeanPredicate criteriaExpressionIdNotEqual(Long criteriaExpressionId)
  {
    return new BeanPredicate("ZC_Form_Event", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 1);
  }
  
  public static BeanPredicate criteriaExpressionIdNotIn(List<Long> criteriaExpressionId)
  {
    return new BeanPredicate("ZC_Form_Event", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 9);
  }
  
  public static BeanPredicate deventIdEqual(Long deventId)
  {
    return new BeanPredicate("ZC_Form_Event", "DEVENT_ID", deventId, 0);
  }
  
  public static BeanPredicate deventIdGreaterThanOrEqual(Long deventId)
  {
    return new BeanPredicate("ZC_Form_Event", "DEVENT_ID", deventId, 4);
  }
  
  public static BeanPredicate deventIdGreaterThan(Long deventId)
  {
    return new BeanPredicate("ZC_Form_Event", "DEVENT_ID", deventId, 5);
  }
  
  public static BeanPredicate deventIdIn(List<Long> deventId)
  {
    return new BeanPredicate("ZC_Form_Event", "DEVENT_ID", deventId, 8);
  }
  
  public static BeanPredicate deventIdLessThanOrEqual(Long deventId)
  {
    return new BeanPredicate("ZC_Form_Event", "DEVENT_ID", deventId, 6);
  }
  
  public static BeanPredicate deventIdLessThan(Long deventId)
  {
    return new BeanPredicate("ZC_Form_Event", "DEVENT_ID", deventId, 7);
  }
  
  public static BeanPredicate deventIdNotEqual(Long deventId)
  {
    return new BeanPredicate("ZC_Form_Event", "DEVENT_ID", deventId, 1);
  }
  
  public static BeanPredicate deventIdNotIn(List<Long> deventId)
  {
    return new BeanPredicate("ZC_Form_Event", "DEVENT_ID", deventId, 9);
  }
  
  public static BeanPredicate workflowIdEqual(Long workflowId)
  {
    return new BeanPredicate("ZC_Form_Event", "WORKFLOW_ID", workflowId, 0);
  }
  
  public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId)
  {
    return new BeanPredicate("ZC_Form_Event", "WORKFLOW_ID", workflowId, 4);
  }
  
  public static BeanPredicate workflowIdGreaterThan(Long workflowId)
  {
    return new BeanPredicate("ZC_Form_Event", "WORKFLOW_ID", workflowId, 5);
  }
  
  public static BeanPredicate workflowIdIn(List<Long> workflowId)
  {
    return new BeanPredicate("ZC_Form_Event", "WORKFLOW_ID", workflowId, 8);
  }
  
  public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId)
  {
    return new BeanPredicate("ZC_Form_Event", "WORKFLOW_ID", workflowId, 6);
  }
  
  public static BeanPredicate workflowIdLessThan(Long workflowId)
  {
    return new BeanPredicate("ZC_Form_Event", "WORKFLOW_ID", workflowId, 7);
  }
  
  public static BeanPredicate workflowIdNotEqual(Long workflowId)
  {
    return new BeanPredicate("ZC_Form_Event", "WORKFLOW_ID", workflowId, 1);
  }
  
  public static BeanPredicate workflowIdNotIn(List<Long> workflowId)
  {
    return new BeanPredicate("ZC_Form_Event", "WORKFLOW_ID", workflowId, 9);
  }
  
  /**
   * Boolean columns get only equal, not-equal, in and not-in factories, matching the cases
   * evaluate supports for them.
   */
  public static BeanPredicate multirecordInputEqual(Boolean multirecordInput)
  {
    return new BeanPredicate("ZC_Form_Event", "MULTIRECORD_INPUT", multirecordInput, 0);
  }
  
  public static BeanPredicate multirecordInputIn(List<Boolean> multirecordInput)
  {
    return new BeanPredicate("ZC_Form_Event", "MULTIRECORD_INPUT", multirecordInput, 8);
  }
  
  public static BeanPredicate multirecordInputNotEqual(Boolean multirecordInput)
  {
    return new BeanPredicate("ZC_Form_Event", "MULTIRECORD_INPUT", multirecordInput, 1);
  }
  
  public static BeanPredicate multirecordInputNotIn(List<Boolean> multirecordInput)
  {
    return new BeanPredicate("ZC_Form_Event", "MULTIRECORD_INPUT", multirecordInput, 9);
  }
  
  public static BeanPredicate hasLiveVariableEqual(Boolean hasLiveVariable)
  {
    return new BeanPredicate("ZC_Form_Event", "HAS_LIVE_VARIABLE", hasLiveVariable, 0);
  }
  
  public static BeanPredicate hasLiveVariableIn(List<Boolean> hasLiveVariable)
  {
    return new BeanPredicate("ZC_Form_Event", "HAS_LIVE_VARIABLE", hasLiveVariable, 8);
  }
  
  public static BeanPredicate hasLiveVariableNotEqual(Boolean hasLiveVariable)
  {
    return new BeanPredicate("ZC_Form_Event", "HAS_LIVE_VARIABLE", hasLiveVariable, 1);
  }
  
  public static BeanPredicate hasLiveVariableNotIn(List<Boolean> hasLiveVariable)
  {
    return new BeanPredicate("ZC_Form_Event", "HAS_LIVE_VARIABLE", hasLiveVariable, 9);
  }
  
  /**
   * Joins ZC_Event as the base table to ZC_Form_Event as the referencing table on EVENT_ID;
   * joinType is passed to Join unchanged.
   */
  public static Join getEventIdJoin(int joinType)
  {
    String[] baseColumns = { "EVENT_ID" };
    String[] refColumns = { "EVENT_ID" };
    return new Join("ZC_Event", "ZC_Form_Event", baseColumns, refColumns, joinType);
  }
  
  /**
   * Reversed form, with ZC_Form_Event as base and ZC_Event as the referenced table. The column
   * arrays stay the same because both sides name the column EVENT_ID.
   */
  public static Join getReversedEventIdJoin(int joinType)
  {
    String[] refColumns = { "EVENT_ID" };
    String[] baseColumns = { "EVENT_ID" };
    return new Join("ZC_Form_Event", "ZC_Event", baseColumns, refColumns, joinType);
  }
  
  /**
   * Alias variant: a null or empty alias builds a Table with no alias, and any other string is
   * applied to that side. For example, baseTableAlias "e" with refTableAlias null aliases only
   * ZC_Event.
   */
  public static Join getEventIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "EVENT_ID" };
    String[] refColumns = { "EVENT_ID" };
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("ZC_Event") : new Table("ZC_Event", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("ZC_Form_Event") : new Table("ZC_Form_Event", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Here baseTableAlias names ZC_Form_Event and refTableAlias names ZC_Event, the opposite of
   * getEventIdJoin, so the same alias arguments land on opposite tables in the two methods.
   */
  public static Join getReversedEventIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "EVENT_ID" };
    String[] baseColumns = { "EVENT_ID" };
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("ZC_Event") : new Table("ZC_Event", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("ZC_Form_Event") : new Table("ZC_Form_Event", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Same pattern for FORM_ID, with Form as the base table and this table as the referencing one.
   */
  public static Join getFormIdJoin(int joinType)
  {
    String[] baseColumns = { "FORM_ID" };
    String[] refColumns = { "FORM_ID" };
    return new Join("Form", "ZC_Form_Event", baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedFormIdJoin(int joinType)
  {
    String[] refColumns = { "FORM_ID" };
    String[] baseColumns = { "FORM_ID" };
    return new Join("ZC_Form_Event", "Form", baseColumns, refColumns, joinType);
  }
  
  public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "FORM_ID" };
    String[] refColumns = { "FORM_ID" };
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Form") : new Table("Form", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("ZC_Form_Event") : new Table("ZC_Form_Event", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Reversed alias variant: baseTableAlias applies to ZC_Form_Event and refTableAlias to Form.
   */
  public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "FORM_ID" };
    String[] baseColumns = { "FORM_ID" };
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Form") : new Table("Form", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("ZC_Form_Event") : new Table("ZC_Form_Event", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * The column names differ across this join: Boolean_Expressions.BOOLEAN_EXPRESSION_ID is matched
   * with ZC_Form_Event.CRITERIA_EXPRESSION_ID, so the base and ref column arrays cannot be
   * swapped.
   */
  public static Join getCriteriaExpressionIdJoin(int joinType)
  {
    String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
    String[] refColumns = { "CRITERIA_EXPRESSION_ID" };
    return new Join("Boolean_Expressions", "ZC_Form_Event", baseColumns, refColumns, joinType);
  }
  
  /**
   * Reversed: the base columns now hold this table's CRITERIA_EXPRESSION_ID and the ref columns
   * the target's BOOLEAN_EXPRESSION_ID, so swapping the tables also swaps the arrays.
   */
  public static Join getReversedCriteriaExpressionIdJoin(int joinType)
  {
    String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
    String[] baseColumns = { "CRITERIA_EXPRESSION_ID" };
    return new Join("ZC_Form_Event", "Boolean_Expressions", baseColumns, refColumns, joinType);
  }
  
  public static Join getCriteriaExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
    String[] refColumns = { "CRITERIA_EXPRESSION_ID" };
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Boolean_Expressions") : new Table("Boolean_Expressions", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("ZC_Form_Event") : new Table("ZC_Form_Event", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedCriteriaExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
    String[] baseColumns = { "CRITERIA_EXPRESSION_ID" };
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Boolean_Expressions") : new Table("Boolean_Expressions", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("ZC_Form_Event") : new Table("ZC_Form_Event", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * DEVENT_ID has the same name on ZC_Data_Event and on this table, so the base and ref column
   * arrays are identical.
   */
  public static Join getDeventIdJoin(int joinType)
  {
    String[] baseColumns = { "DEVENT_ID" };
    String[] refColumns = { "DEVENT_ID" };
    return new Join("ZC_Data_Event", "ZC_Form_Event", baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedDeventIdJoin(int joinType)
  {
    String[] refColumns = { "DEVENT_ID" };
    String[] baseColumns = { "DEVENT_ID" };
    return new Join("ZC_Form_Event", "ZC_Data_Event", baseColumns, refColumns, joinType);
  }
  
  public static Join getDeventIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "DEVENT_ID" };
    String[] refColumns = { "DEVENT_ID" };
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("ZC_Data_Event") : new Table("ZC_Data_Event", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("ZC_Form_Event") : new Table("ZC_Form_Event", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedDeventIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "DEVENT_ID" };
    String[] baseColumns = { "DEVENT_ID" };
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("ZC_Data_Event") : new Table("ZC_Data_Event", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("ZC_Form_Event") : new Table("ZC_Form_Event", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * This table's WORKFLOW_ID matches WORKFLOW_TEMPLATE_ID on Workflow_Templates, which goes in
   * baseColumns because Workflow_Templates is the base here.
   */
  public static Join getWorkflowIdJoin(int joinType)
  {
    String[] baseColumns = { "WORKFLOW_TEMPLATE_ID" };
    String[] refColumns = { "WORKFLOW_ID" };
    return new Join("Workflow_Templates", "ZC_Form_Event", baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedWorkflowIdJoin(int joinType)
  {
    String[] refColumns = { "WORKFLOW_TEMPLATE_ID" };
    String[] baseColumns = { "WORKFLOW_ID" };
    return new Join("ZC_Form_Event", "Workflow_Templates", baseColumns, refColumns, joinType);
  }
  
  public static Join getWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "WORKFLOW_TEMPLATE_ID" };
    String[] refColumns = { "WORKFLOW_ID" };
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Workflow_Templates") : new Table("Workflow_Templates", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("ZC_Form_Event") : new Table("ZC_Form_Event", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Reversed alias variant: WORKFLOW_ID moves to baseColumns with ZC_Form_Event as base, and
   * baseTableAlias applies to ZC_Form_Event while refTableAlias applies to Workflow_Templates.
   */
  public static Join getReversedWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "WORKFLOW_TEMPLATE_ID" };
    String[] baseColumns = { "WORKFLOW_ID" };
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Workflow_Templates") : new Table("Workflow_Templates", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("ZC_Form_Event") : new Table("ZC_Form_Event", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}

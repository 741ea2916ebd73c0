/*
 * Maps one row of the Task_Queue_Filter_Criteria table, keyed by TASK_QUEUE_ID and carrying a
 * CRITERIA string, onto an in-memory entity held by an EntityDataSet. Values come in through
 * update, either from a persistence Row or from a positional EntityRow. updateRelations then finds
 * the matching Task_Queue in the same data set and links it both on the bean and in the data set's
 * relation index. Static factory methods build BeanPredicate objects from a column name, a value
 * and an operator code, and evaluate applies those same codes to this instance's fields. Static
 * Join builders connect the table to Task_Queue on TASK_QUEUE_ID, and writeExternal and
 * readExternal give a compact field-by-field serial form.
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

public class Task_Queue_Filter_Criteria implements Entity , Externalizable   { 

  
   static final long serialVersionUID = -108349358L;
   
   /**
    * Holds -1 until hashCode() computes a value from taskQueueId, so -1 means "not yet computed".
    */
   private int hashCode = -1;
   public Task_Queue_Filter_Criteria()
   {
    
    this.hashCode = -1;
   }
   public Task_Queue_Filter_Criteria(EntityDataSet parentDataSet)
   {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
   }
   
   /**
    * Copies only the column values; taskQueueIdBean is not carried over, so the copy must run
    * updateRelations against its new data set to be linked again.
    */
   public Task_Queue_Filter_Criteria(EntityDataSet parentDataSet, Task_Queue_Filter_Criteria entity)
   {
      Task_Queue_Filter_Criteria task_Queue_Filter_Criteria = (Task_Queue_Filter_Criteria) entity;
      this.parentDataSet =  parentDataSet;
      this.hashCode = -1;
       this.taskQueueId = ((Task_Queue_Filter_Criteria)entity).getTaskQueueId() ;
      this.criteria = ((Task_Queue_Filter_Criteria)entity).getCriteria() ;
 
  }
  
  /**
   * Value-only key for the entity: two keys are equal exactly when their ids are equal, so a data
   * set can look an entity up without holding the entity itself.
   */
  public static class TaskQueueFilterCriteriaEntityKey implements Entity.EntityKey {

    private final long taskQueueId ;
    
    private final int hashCode;


    /**
     * The hash is computed once here because the id is final. Example: id 5 gives Long.hashCode(5)
     * = 5.
     */
    public TaskQueueFilterCriteriaEntityKey(long taskQueueId ) {      
      this.taskQueueId = taskQueueId;
      hashCode = java.lang.Long.hashCode(this.taskQueueId);    
    } 

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      TaskQueueFilterCriteriaEntityKey passedEntityKey = (TaskQueueFilterCriteriaEntityKey) object;
      if(this.taskQueueId != passedEntityKey.taskQueueId){
            return false;
      }
      
      return true;
    }

    @Override
    public int hashCode() {
      return hashCode;
    }

    /**
     * Renders the id in brackets, for example id 5 becomes "[5]".
     */
    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append('[');
      builder.append(this.taskQueueId);
      builder.append(']');
      return builder.toString();
    }
  }
  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new Task_Queue_Filter_Criteria(parentDataSet, this);
  }
   public String getTableNameInDataBase(){
      return "Task_Queue_Filter_Criteria";
   }

  private EntityDataSet parentDataSet;

  @Override
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }
   /**
    * The key constructor takes a primitive long, so a null taskQueueId is unboxed and throws
    * NullPointerException here; the id must be set first. Each call returns a new key.
    */
   @Override
   public Entity.EntityKey getPrimaryKey()
   {
    return new TaskQueueFilterCriteriaEntityKey(this.taskQueueId );
   }
   /**
    * Sets only the key column, which is enough to identify the row in the database without its
    * CRITERIA value.
    */
   @Override
   public Row getRowWithPK()
   {
      Row row = new Row("Task_Queue_Filter_Criteria");
      row.set("TASK_QUEUE_ID", this.taskQueueId);
      return row;
   }

  /**
   * Builds a criteria on TASK_QUEUE_ID with this instance's id and operator code 0, the same code
   * taskQueueIdEqual uses.
   */
  @Override
  public Criteria getPrimaryKeyCriteria() {

    Criteria pkCriteria = null;

    Column TASK_QUEUE_IDColumn = new Column("Task_Queue_Filter_Criteria", "TASK_QUEUE_ID");
    pkCriteria = new Criteria(TASK_QUEUE_IDColumn, this.taskQueueId, 0);

    return pkCriteria;
  }

 /**
  * Shared by isPrimaryKey and getPKColumnDetails; the latter returns this array itself, not a
  * copy, so callers must not change its contents.
  */
 private static String[] pkColumns = {"TASK_QUEUE_ID"};
 private Long taskQueueId;
  private String criteria;
/**
 * Parent Task_Queue bean, filled only by updateRelations or the setter; it is not part of equals,
 * toString or the serial form.
 */
private Task_Queue taskQueueIdBean;

  
     public static String[] getPKColumnDetails() {
          return pkColumns;
     }

     /**
      * Returns true only when every given column is a key column, for example ("TASK_QUEUE_ID")
      * gives true and ("TASK_QUEUE_ID", "CRITERIA") gives false. With no arguments the loop never
      * runs and the result is true.
      */
     public static boolean  isPrimaryKey(String ...columns) {
        for(int i =0 ; i < columns.length;i++) {
            if(!ArrayUtils.contains(pkColumns,columns[i])){
            return false;
            }
        }
        return true;
     }
     /**
      * An unknown column name returns null, the same as a known column whose value is null, so
      * callers cannot tell the two apart from the result.
      */
     @Override
     public Object get(String columnName)
     {
        
          if("TASK_QUEUE_ID".equals(columnName)) {
            return getTaskQueueId();
          }
          if("CRITERIA".equals(columnName)) {
            return getCriteria();
          }
          return null;
     
     }
  public void setTaskQueueId(Long taskQueueId )
  {
   
    this.taskQueueId=  taskQueueId;
  }
  
  
  
  public Long getTaskQueueId()
  {
    return taskQueueId;
  }
  public void setCriteria(String criteria )
  {
   
    this.criteria=  criteria;
  }
  
  
  
  public String getCriteria()
  {
    return criteria;
  }
  
  
   public void setTaskQueueIdBean(com.zoho.creator.entitymodel.appcreator.Task_Queue taskQueueIdBean )
  {
   
    this.taskQueueIdBean=  taskQueueIdBean;
  }
  
  
  
  public com.zoho.creator.entitymodel.appcreator.Task_Queue getTaskQueueIdBean()
  {
    return taskQueueIdBean;
  }
  
  
  
  /**
   * allPredicate over a single equality predicate matches exactly what that predicate matches; the
   * wrapper keeps the same shape as keys with several columns.
   */
  public static Predicate getPKPredicate(Long taskQueueId  )
  {
    return PredicateUtils.allPredicate(new Predicate[]{taskQueueIdEqual(taskQueueId )});
  }
     /**
      * A null row is ignored. A row from another table is rejected before any field changes, so a
      * mismatch never leaves the entity half updated. Both columns are always overwritten,
      * including with null.
      */
     @Override
     public void update(Row row) throws DataAccessException,IllegalArgumentException
      {

        if (row == null) {
          return;
        }
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
          throw new java.lang.IllegalArgumentException("Tablenames do not match");
        }
        this.setTaskQueueId((Long) row.get("TASK_QUEUE_ID"));
        this.setCriteria((String) row.get("CRITERIA"));
     
   
      }

      /**
       * Reads values by position, with 0 as TASK_QUEUE_ID and 1 as CRITERIA. When the row holds
       * only some columns, just those fields are set and the others keep their current values.
       */
      @Override
      public void update(EntityRow row) throws SQLException 
      {
        
        if(row != null){
          if (!row.getTableName().equals(this.getTableNameInDataBase())) 
          {
            throw new java.lang.IllegalArgumentException("Table names do not match");
          }
          if (row.allColumnValuesPresent()) 
          {
            this.setTaskQueueId((Long) row.get(0));
            this.setCriteria((String) row.get(1));
      
          }
          else 
          {
            if(row.isColumnValuePresent(0))
              {
                  this.setTaskQueueId((Long) row.get(0));
              }
          
            if(row.isColumnValuePresent(1))
              {
                  this.setCriteria((String) row.get(1));
              }
          }
        }
    
     
   
      }
    /**
     * Requires parentDataSet to be set whenever taskQueueId is non-null, since it is dereferenced
     * for the lookup. A null id or a parent not found in the data set leaves the bean link and the
     * relation index untouched.
     */
    @Override
    public void updateRelations() {
      Task_Queue  taskQueueFilterCriteriaFk1Entity = null;
      if (this.taskQueueId != null) {
            BeanPredicate taskQueueFilterCriteriaFk1Predicate = null;
        // When TASK_QUEUE_ID is a key column of Task_Queue, the parent is fetched directly by key;
        // otherwise it is found by evaluating an equality predicate against the data set.
        if(Task_Queue.isPrimaryKey("TASK_QUEUE_ID")){
			EntityKey key = new com.zoho.creator.entitymodel.appcreator.Task_Queue.TaskQueueEntityKey(this.taskQueueId);
          taskQueueFilterCriteriaFk1Entity = (Task_Queue) parentDataSet.getEntity("Task_Queue", key);
        }
        else{
        taskQueueFilterCriteriaFk1Predicate = com.zoho.creator.entitymodel.appcreator.Task_Queue.taskQueueIdEqual(this.taskQueueId);
        taskQueueFilterCriteriaFk1Entity = (Task_Queue) parentDataSet.getEntity(taskQueueFilterCriteriaFk1Predicate);
     	}
      }
      if (taskQueueFilterCriteriaFk1Entity != null) {
         this.setTaskQueueIdBean(taskQueueFilterCriteriaFk1Entity);
         // Records the link in the data set under the foreign-key column name as well as on this
         // bean.
         this.parentDataSet.updateRelationIndex(taskQueueFilterCriteriaFk1Entity, this, "TASK_QUEUE_ID");
      }   

    }
    
     /**
      * The operator codes match the ones the static factory methods below pass to BeanPredicate.
      * An unknown column, or a code without a case here (2 and 3 for example), falls through to
      * false. Range codes cast the value, so it must be a Long for TASK_QUEUE_ID and a String for
      * CRITERIA; codes 8 and 9 expect a Collection.
      */
     @Override
      public boolean evaluate(String columnName, Object value, int operator) 
      {
        if("TASK_QUEUE_ID".equals(columnName)) {
          switch(operator)
          {
            case 0: return BeanPredicateUtil.equal(this.getTaskQueueId(), value);
            case 1: return BeanPredicateUtil.notEqual(this.getTaskQueueId(), value);
            case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getTaskQueueId(), (Long) value);
            case 5: return BeanPredicateUtil.greaterThan(this.getTaskQueueId(), (Long) value);
            case 6: return BeanPredicateUtil.lessThanOrEqual(this.getTaskQueueId(), (Long) value);
            case 7: return BeanPredicateUtil.lessThan(this.getTaskQueueId(), (Long) value);
            case 8: return BeanPredicateUtil.in(this.getTaskQueueId(), (Collection) value);
            case 9: return BeanPredicateUtil.notIn(this.getTaskQueueId(), (Collection) value);
          }

        } 
        else if("CRITERIA".equals(columnName)) {
          // Only CRITERIA supports codes 10 to 13, so a text match asked of TASK_QUEUE_ID returns
          // false.
          switch(operator)
          {
            case 0: return BeanPredicateUtil.equal(this.getCriteria(), value);
            case 1: return BeanPredicateUtil.notEqual(this.getCriteria(), value);
            case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getCriteria(), (String) value);
            case 5: return BeanPredicateUtil.greaterThan(this.getCriteria(), (String) value);
            case 6: return BeanPredicateUtil.lessThanOrEqual(this.getCriteria(), (String) value);
            case 7: return BeanPredicateUtil.lessThan(this.getCriteria(), (String) value);
            case 8: return BeanPredicateUtil.in(this.getCriteria(), (Collection) value);
            case 9: return BeanPredicateUtil.notIn(this.getCriteria(), (Collection) value);
            case 10: return BeanPredicateUtil.startsWith(this.getCriteria(), (String) value);
            case 11: return BeanPredicateUtil.endsWith(this.getCriteria(), (String) value);
            case 12: return BeanPredicateUtil.contains(this.getCriteria(), (String) value);
            case 13: return BeanPredicateUtil.notContains(this.getCriteria(), (String) value);
          }

        }

        return false;

      }

    /**
     * Equality uses only taskQueueId: CRITERIA is ignored, and two instances whose ids are both
     * null are equal.
     */
    @Override
    public boolean equals(Object object)
  {
    if(object == null){
      return false;
    }
    if (this == object) {
      return true;
    }
    if(!(object instanceof Task_Queue_Filter_Criteria)){
        return false;
    }

     Task_Queue_Filter_Criteria passedTask_Queue_Filter_Criteria=(Task_Queue_Filter_Criteria)object; 
    
          boolean isPassedTaskQueueIdNull=passedTask_Queue_Filter_Criteria.getTaskQueueId()== null;
          boolean isThisTaskQueueIdNull=this.taskQueueId== null;
          if((!isPassedTaskQueueIdNull && !isThisTaskQueueIdNull)){
            if(!passedTask_Queue_Filter_Criteria.getTaskQueueId().equals(this.taskQueueId)){
              return false;
            }
          }
          else if(!(isPassedTaskQueueIdNull==isThisTaskQueueIdNull)){
            return false;
          }    
    
    
    
    return true;
  }
  /**
   * The first call with a non-null id caches -1 plus the id's hash, for example id 5 gives -1 + 5
   * = 4, and later calls return 4 even if the id has changed since. Set the id before the entity
   * goes into hashed collections. A null id returns -1 and is recomputed on the next call.
   */
  @Override
  public int hashCode()
  {
    
    if( (this.hashCode == -1) && (this.taskQueueId != null) ){
       this.hashCode += (this.taskQueueId.hashCode());
    }
    
    return this.hashCode;
  }
  
  /**
   * Example output: "Task_Queue_Filter_Criteria={TASK_QUEUE_ID=5,CRITERIA=null}"; a null field
   * prints as "null".
   */
  @Override
  public String toString()
  {
    
    String EQUALS = "=";
    String COMMA = ",";
    StringBuilder sbf = new StringBuilder();
    sbf.append(getTableNameInDataBase());
    sbf.append(EQUALS);
    sbf.append("{");
    sbf.append("TASK_QUEUE_ID");
    sbf.append(EQUALS);
    sbf.append(this.getTaskQueueId());
    
    sbf.append(COMMA);
    sbf.append("CRITERIA");
    sbf.append(EQUALS);
    sbf.append(this.getCriteria());
    
    
    sbf.append("}");
    return sbf.toString();
  }

  // Each field is preceded by a marker byte: 'p' for null, 's' for a present value
  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if(this.taskQueueId == null)
    {
      out.writeByte((byte)'p');
    }
    else 
    {
      out.writeByte((byte)'s');
      out.writeLong(this.taskQueueId);
    }
    if(this.criteria == null)
    {
      out.writeByte((byte)'p');
    }
    else 
    {
      out.writeByte((byte)'s');
      // writeUTF throws UTFDataFormatException if the encoded string is longer than 65535 bytes,
      // so CRITERIA must fit that limit to be written.
      out.writeUTF(this.criteria);
    }
  }

  /**
   * Must read the fields in the same order writeExternal writes them. Any marker other than 'p' is
   * taken to mean a value follows, and on a 'p' marker the field keeps whatever it held before,
   * which is null on a freshly constructed instance.
   */
  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    if((byte)in.readByte() != 'p')
    {
      this.taskQueueId = (Long)in.readLong();
    }
    if((byte)in.readByte() != 'p')
    {
      this.criteria = (String)in.readUTF();
    }
      
  }
  /**
   * Each factory builds a predicate for evaluate to apply later; the last argument is the operator
   * code that evaluate switches on.
   */
  public static BeanPredicate taskQueueIdEqual(Long taskQueueId )
  { 

    return new BeanPredicate("Task_Queue_Filter_Criteria", "TASK_QUEUE_ID" , taskQueueId, 0);    //no i18n
  }
  public static BeanPredicate taskQueueIdGreaterThanOrEqual(Long taskQueueId )
  { 

    return new BeanPredicate("Task_Queue_Filter_Criteria", "TASK_QUEUE_ID" , taskQueueId, 4);    //no i18n
  }
  public static BeanPredicate taskQueueIdGreaterThan(Long taskQueueId )
  { 

    return new BeanPredicate("Task_Queue_Filter_Criteria", "TASK_QUEUE_ID" , taskQueueId, 5);    //no i18n
  }
  /**
   * The list is passed through as the value, which evaluate then treats as a Collection for code
   * 8.
   */
  public static BeanPredicate taskQueueIdIn(List<Long> taskQueueId )
  { 

    return new BeanPredicate("Task_Queue_Filter_Criteria", "TASK_QUEUE_ID" , taskQueueId, 8);    //no i18n
  }
  public static BeanPredicate taskQueueIdLessThanOrEqual(Long taskQueueId )
  { 

    return new BeanPredicate("Task_Queue_Filter_Criteria", "TASK_QUEUE_ID" , taskQueueId, 6);    //no i18n
  }
  public static BeanPredicate taskQueueIdLessThan(Long taskQueueId )
  { 

    return new BeanPredicate("Task_Queue_Filter_Criteria", "TASK_QUEUE_ID" , taskQueueId, 7);    //no i18n
  }
  public static BeanPredicate taskQueueIdNotEqual(Long taskQueueId )
  { 

    return new BeanPredicate("Task_Queue_Filter_Criteria", "TASK_QUEUE_ID" , taskQueueId, 1);    //no i18n
  }
  public static BeanPredicate taskQueueIdNotIn(List<Long> taskQueueId )
  { 

    return new BeanPredicate("Task_Queue_Filter_Criteria", "TASK_QUEUE_ID" , taskQueueId, 9);    //no i18n
  }
  /**
   * Codes 10 to 13 are text matches, which evaluate supports for CRITERIA only.
   */
  public static BeanPredicate criteriaContains(String criteria )
  { 

    return new BeanPredicate("Task_Queue_Filter_Criteria", "CRITERIA" , criteria, 12);    //no i18n
  }
  public static BeanPredicate criteriaEndsWith(String criteria )
  { 

    return new BeanPredicate("Task_Queue_Filter_Criteria", "CRITERIA" , criteria, 11);    //no i18n
  }
  public static BeanPredicate criteriaNotContains(String criteria )
  { 

    return new BeanPredicate("Task_Queue_Filter_Criteria", "CRITERIA" , criteria, 13);    //no i18n
  }
  public static BeanPredicate criteriaStartsWith(String criteria )
  { 

    return new BeanPredicate("Task_Queue_Filter_Criteria", "CRITERIA" , criteria, 10);    //no i18n
  }
  public static BeanPredicate criteriaEqual(String criteria )
  { 

    return new BeanPredicate("Task_Queue_Filter_Criteria", "CRITERIA" , criteria, 0);    //no i18n
  }
  public static BeanPredicate criteriaIn(List<String> criteria )
  { 

    return new BeanPredicate("Task_Queue_Filter_Criteria", "CRITERIA" , criteria, 8);    //no i18n
  }
  public static BeanPredicate criteriaNotEqual(String criteria )
  { 

    return new BeanPredicate("Task_Queue_Filter_Criteria", "CRITERIA" , criteria, 1);    //no i18n
  }
  public static BeanPredicate criteriaNotIn(List<String> criteria )
  { 

    return new BeanPredicate("Task_Queue_Filter_Criteria", "CRITERIA" , criteria, 9);    //no i18n
  }
  /**
   * Task_Queue is the base table and this table the referenced one, both joined on TASK_QUEUE_ID;
   * joinType is passed through unchanged.
   */
  public static Join getTaskQueueIdJoin(int joinType)
  {
    String[] baseColumns = {"TASK_QUEUE_ID"};
    String[] refColumns = {"TASK_QUEUE_ID"};
    return new Join("Task_Queue","Task_Queue_Filter_Criteria", baseColumns, refColumns, joinType);
  }
   /**
    * Same column pair as getTaskQueueIdJoin, but with this table as the base and Task_Queue as the
    * referenced one.
    */
   public static Join getReversedTaskQueueIdJoin(int joinType)
   {
     String[] refColumns = {"TASK_QUEUE_ID"};
     String[] baseColumns = {"TASK_QUEUE_ID"};
     return new Join("Task_Queue_Filter_Criteria","Task_Queue", baseColumns, refColumns, joinType);
   }
	 /**
	  * A null or empty alias gives an unaliased table, so callers may alias either side alone.
	  */
	 public static Join getTaskQueueIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"TASK_QUEUE_ID"};
    String[] refColumns = {"TASK_QUEUE_ID"};
     Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Task_Queue") : new Table("Task_Queue",baseTableAlias);
     Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Task_Queue_Filter_Criteria") : new Table("Task_Queue_Filter_Criteria", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
	 /**
	  * Aliases follow the reversed roles: baseTableAlias names this table and refTableAlias names
	  * Task_Queue.
	  */
	 public static Join getReversedTaskQueueIdJoin(int joinType, String baseTableAlias, String refTableAlias)
   {
     String[] refColumns = {"TASK_QUEUE_ID"};
     String[] baseColumns = {"TASK_QUEUE_ID"};
	  Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Task_Queue") : new Table("Task_Queue", refTableAlias) ;
	  Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Task_Queue_Filter_Criteria") : new Table("Task_Queue_Filter_Criteria", baseTableAlias);
    
     return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
   }
}

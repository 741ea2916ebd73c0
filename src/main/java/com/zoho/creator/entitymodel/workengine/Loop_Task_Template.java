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
 * The Bean class for the table Loop_Task_Template <br>
 */
public class Loop_Task_Template
  implements Entity, Externalizable
{
  /**
   * Externalizable streams check this value, so changing it makes data written before the change
   * unreadable.
   */
  static final long serialVersionUID = 489491333L;
  
  private int hashCode = -1;
  private EntityDataSet parentDataSet;
  
  /**
   * Empty Constructor.
   */
  public Loop_Task_Template()
  {
    // -1 marks the hash as not yet computed.
    hashCode = -1;
  }
  
  /**
   * Constructs an instance with the provided dataset.
   *
   * @param parentDataSet
   * The dataset, which contains this Entity.
   */
  public Loop_Task_Template(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Constructor with other Loop_Task_Template as parameter
   * 
   * @param originalObject
   * The original object which has to be cloned in this object
   * 
   * @param parentDataSet
   * The dataSet to which the entity that is being constructed will be added
   */
  public Loop_Task_Template(EntityDataSet parentDataSet,Loop_Task_Template originalObject)
  {
    // Only the four column values are copied. The related beans are left unset, and the cached
    // hash is reset so it is recomputed from the copied id.
    this.parentDataSet = parentDataSet;
    hashCode =  -1;
    this.taskTemplateId = originalObject.getTaskTemplateId();
    this.statementId = originalObject.getStatementId();
    this.repeatCount = originalObject.getRepeatCount();
    this.sequential = originalObject.getSequential();
  }
  
  @Override
  public Entity getCopy(EntityDataSet dataSet)
  {
    // The copy belongs to the given dataset, not to this entity's dataset.
    return new Loop_Task_Template(dataSet, this);
  }
  
  @Override
  public String getTableNameInDataBase()
  {
    return "Loop_Task_Template";
  }
  
  @Override
  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  
  /**
   * The Entity Key class for the Entity Loop_Task_Template
   */
  public static class LoopTaskTemplateEntityKey implements EntityKey
  {

    private final long taskTemplateId;
    private final int hashCode;

    /**
     * Constructor with all the Primary Key Fields as parameters.
     */
    public LoopTaskTemplateEntityKey(long taskTemplateId)
    {
      this.taskTemplateId = taskTemplateId;
      // The key is immutable, so its hash is computed once at construction; Long.hashCode(5) gives
      // 5.
      this.hashCode = Long.hashCode(taskTemplateId);
    }

    @Override
    public boolean equals(Object obj)
    {
      if (this == obj)
      {
        return true;
      }
      // Only an instance of exactly this key class can be equal, so keys of other entities with
      // the same id value never match.
      if (obj == null || getClass() != obj.getClass())
      {
        return false;
      }
      LoopTaskTemplateEntityKey passedEntityKey = (LoopTaskTemplateEntityKey)obj;
      if (this.taskTemplateId != passedEntityKey.taskTemplateId)
      {
        return false;
      }
      return true;
    }
    
    @Override
    public int hashCode()
    {
      return this.hashCode;
    }
    
    @Override
    public String toString()
    {
      return "[" + taskTemplateId + "]";
    }
  }
  
  @Override
  public EntityKey getPrimaryKey()
  {
    // The Long id is unboxed here, so calling this while taskTemplateId is null throws
    // NullPointerException.
    EntityKey pkEntityKey = new LoopTaskTemplateEntityKey(taskTemplateId);
    return pkEntityKey;
  }
  
  @Override
  public Row getRowWithPK()
  {
    Row pkRow = new Row("Loop_Task_Template");
    // As with getPrimaryKey, this expects taskTemplateId to be set.
    pkRow.set("TASK_TEMPLATE_ID",this.taskTemplateId);
    return pkRow;
  }
  
  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column pkColumn = null;
    Column TASK_TEMPLATE_IDColumn = new Column("Loop_Task_Template", "TASK_TEMPLATE_ID");
    pkColumn = TASK_TEMPLATE_IDColumn;
    // Operator code 0 is the same code that taskTemplateIdEqual passes to BeanPredicate for an
    // equality match.
    pkCriteria = new Criteria(pkColumn, taskTemplateId, 0);
    return pkCriteria;
  }
  private static String[] pkColumns = {"TASK_TEMPLATE_ID"};
  private Long taskTemplateId;
  private Long statementId;
  private Integer repeatCount;
  private Boolean sequential;
  private Task_Templates taskTemplateIdBean;
  private Statements statementIdBean;

  /**
   * Getting the Primary Key fields
   * 
   * @return String[]
   */
  public static String[] getPKColumnDetails()
  {
    // This returns the shared static array itself, so a caller writing into it changes the key
    // columns seen by every later call.
    return pkColumns;
  }

  /**
   * Checks whether the given column(s) denotes the Primary Key fields.
   * All the given column(s) are verified.
   * 
   * @return boolean.
   */
  public static boolean isPrimaryKey(String...keys)
  {
    // Every name passed must be a key column for the result to be true; a call with no names
    // returns true.
    for (int i = 0, n = keys.length; i < n; i++)
    {
      if (!(ArrayUtils.contains(pkColumns, keys[i])))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Get value of the field given.
   * 
   * @return value of the field given
   */
  @Override
  public Object get(String fieldName)
  {
    // An unknown field name also returns null, the same result as a known field whose value is
    // null.
    if ("TASK_TEMPLATE_ID".equals(fieldName))
    {
      return getTaskTemplateId();
    }
    if ("STATEMENT_ID".equals(fieldName))
    {
      return getStatementId();
    }
    if ("REPEAT_COUNT".equals(fieldName))
    {
      return getRepeatCount();
    }
    if ("SEQUENTIAL".equals(fieldName))
    {
      return getSequential();
    }
    return null;
  }

  /**
   * Set the value in the field with the given value
   * 
   */
  public void setTaskTemplateId(Long taskTemplateId)
  {
    this.taskTemplateId = taskTemplateId;
  }
  /**
   * Get the value of the field
   * 
   * @return Long
   */
  public Long getTaskTemplateId()
  {
    return taskTemplateId;
  }

  /**
   * Set the value in the field with the given value
   * 
   */
  public void setStatementId(Long statementId)
  {
    this.statementId = statementId;
  }
  /**
   * Get the value of the field
   * 
   * @return Long
   */
  public Long getStatementId()
  {
    return statementId;
  }

  /**
   * Set the value in the field with the given value
   * 
   */
  public void setRepeatCount(Integer repeatCount)
  {
    this.repeatCount = repeatCount;
  }
  /**
   * Get the value of the field
   * 
   * @return Integer
   */
  public Integer getRepeatCount()
  {
    return repeatCount;
  }

  /**
   * Set the value in the field with the given value
   * 
   */
  public void setSequential(Boolean sequential)
  {
    this.sequential = sequential;
  }
  /**
   * Get the value of the field
   * 
   * @return Boolean
   */
  public Boolean getSequential()
  {
    return sequential;
  }

  /**
   * Set the value in the field with the given value
   * 
   */
  public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean)
  {
    this.taskTemplateIdBean = taskTemplateIdBean;
  }
  /**
   * Get the value of the field
   * 
   * @return Task_Templates
   */
  public Task_Templates getTaskTemplateIdBean()
  {
    return taskTemplateIdBean;
  }

  /**
   * Set the value in the field with the given value
   * 
   */
  public void setStatementIdBean(Statements statementIdBean)
  {
    this.statementIdBean = statementIdBean;
  }
  /**
   * Get the value of the field
   * 
   * @return Statements
   */
  public Statements getStatementIdBean()
  {
    return statementIdBean;
  }

  /**
   * Get the Primary key Predicate
   * The columns specified in the Primary Key is added to predicate.
   * 
   * @return Predicate
   */
  public static Predicate getPKPredicate(Long taskTemplateId)
  {
    // The single key predicate is wrapped in an all-of predicate; a composite key would add one
    // entry per key column to this array.
    return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId)});
  }

  /**
   * Update this instance with the given persistence data. column and Persistence field name are mapped.
   * 
   * @param row
   * Persistence get populated with this as data.
   * @throws IllegalArgumentException
   * Exception occurs if table name is different.
   */
  @Override
  public void update(Row row)
    throws DataAccessException, IllegalArgumentException
  {
    if (row == null)
    {
      return;
    }
    // A row from any other table is rejected before any field is touched, so a failed update
    // leaves the entity unchanged. A null row is ignored with no error.
    if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // The casts require the row to hold Long, Integer and Boolean objects for these columns; any
    // other type throws ClassCastException partway through, after some fields have already been
    // set.
    this.setTaskTemplateId((Long)(row.get("TASK_TEMPLATE_ID")));
    this.setStatementId((Long)(row.get("STATEMENT_ID")));
    this.setRepeatCount((Integer)(row.get("REPEAT_COUNT")));
    this.setSequential((Boolean)(row.get("SEQUENTIAL")));
  }

  /**
   * Update this instance with the given entity data. column and Persistence field name are mapped.
   * 
   * @param entityRow
   * EntityRow get populated with this as data.
   * @throws IllegalArgumentException
   * Exception occurs if table name is different.
   */
  @Override
  public void update(EntityRow entityRow)
  	throws SQLException
  {
    if (entityRow != null)
    {
      if (!entityRow.getTableName().equals(getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      // Positions 0 to 3 map to TASK_TEMPLATE_ID, STATEMENT_ID, REPEAT_COUNT and SEQUENTIAL, in
      // that order. When only some columns are present, only those fields are overwritten and the
      // rest keep their current values.
      if (entityRow.allColumnValuesPresent())
      {
        this.setTaskTemplateId((Long)(entityRow.get(0)));
        this.setStatementId((Long)(entityRow.get(1)));
        this.setRepeatCount((Integer)(entityRow.get(2)));
        this.setSequential((Boolean)(entityRow.get(3)));
      }
      else
      {
        if (entityRow.isColumnValuePresent(0))
        {
          this.setTaskTemplateId((Long)(entityRow.get(0)));
        }
        if (entityRow.isColumnValuePresent(1))
        {
          this.setStatementId((Long)(entityRow.get(1)));
        }
        if (entityRow.isColumnValuePresent(2))
        {
          this.setRepeatCount((Integer)(entityRow.get(2)));
        }
        if (entityRow.isColumnValuePresent(3))
        {
          this.setSequential((Boolean)(entityRow.get(3)));
        }
      }
    }
  }

  /**
   * Update Foreign References with the given persistence data. Foreign field and Persistence field name are mapped.
   */
  @Override
  public void updateRelations()
  {
    // Each foreign id is resolved against the parent dataset, so parentDataSet must be set
    // whenever either id is non-null. A lookup by entity key is used when the referenced column is
    // the other table's primary key, and a predicate search otherwise.
    Task_Templates loop_Task_Template_fkEntity=null;

    if (taskTemplateId != null)
    {
      if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID"))
      {
        Task_Templates.TaskTemplatesEntityKey pkEntityKey = new Task_Templates.TaskTemplatesEntityKey(taskTemplateId);
        loop_Task_Template_fkEntity = (Task_Templates)this.parentDataSet.getEntity("Task_Templates", pkEntityKey);
      }
      else
      {
        BeanPredicate predicate = Task_Templates.taskTemplateIdEqual(taskTemplateId);
        loop_Task_Template_fkEntity = (Task_Templates)this.parentDataSet.getEntity(predicate);
      }
    }
    // The bean and the relation index are updated only when a match is found. A null id or a
    // missing target leaves any previously set bean in place rather than clearing it.
    if(loop_Task_Template_fkEntity != null)
    {
      setTaskTemplateIdBean(loop_Task_Template_fkEntity);
      this.parentDataSet.updateRelationIndex(loop_Task_Template_fkEntity, this, "TASK_TEMPLATE_ID");
    }
    Statements loop_Task_Template_fk1Entity=null;

    if (statementId != null)
    {
      if(Statements.isPrimaryKey("STATEMENT_ID"))
      {
        Statements.StatementsEntityKey pkEntityKey = new Statements.StatementsEntityKey(statementId);
        loop_Task_Template_fk1Entity = (Statements)this.parentDataSet.getEntity("Statements", pkEntityKey);
      }
      else
      {
        BeanPredicate predicate = Statements.statementIdEqual(statementId);
        loop_Task_Template_fk1Entity = (Statements)this.parentDataSet.getEntity(predicate);
      }
    }
    if(loop_Task_Template_fk1Entity != null)
    {
      setStatementIdBean(loop_Task_Template_fk1Entity);
      this.parentDataSet.updateRelationIndex(loop_Task_Template_fk1Entity, this, "STATEMENT_ID");
    }
  }

  /**
   * Evaluates current object state specifying the column and value
   * 
   * @param fieldName
   * fieldname to evaluate required field
   * 
   * @param valObject
   * fieldvalue that must compared for the given field
   * 
   * @param predicateOperator
   * comparison operator to evaluate current problem.
   * 
   * @return
   * true after successful evaluation current entity otherwise false
   */
  @Override
  public boolean evaluate(String fieldName, Object valObject, int predicateOperator)
  {
    // Operator codes as dispatched here: 0 equal, 1 not equal, 4 at least, 5 greater than, 6 at
    // most, 7 less than, 8 in, 9 not in. Any other code, or an unknown field name, yields false.
    // The ordering and collection operators cast valObject, so a value of the wrong type throws
    // ClassCastException instead of returning false.
    if ("TASK_TEMPLATE_ID".equals(fieldName))
    {
      switch (predicateOperator)
      {
        case 0 :
          return BeanPredicateUtil.equal(getTaskTemplateId(), valObject);
        case 1 :
          return BeanPredicateUtil.notEqual(getTaskTemplateId(), valObject);
        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(), (Long)valObject);
        case 5 :
          return BeanPredicateUtil.greaterThan(getTaskTemplateId(), (Long)valObject);
        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(), (Long)valObject);
        case 7 :
          return BeanPredicateUtil.lessThan(getTaskTemplateId(), (Long)valObject);
        case 8 :
          return BeanPredicateUtil.in(getTaskTemplateId(), (Collection)valObject);
        case 9 :
          return BeanPredicateUtil.notIn(getTaskTemplateId(), (Collection)valObject);
      }
    }
    else if ("STATEMENT_ID".equals(fieldName))
    {
      switch (predicateOperator)
      {
        case 0 :
          return BeanPredicateUtil.equal(getStatementId(), valObject);
        case 1 :
          return BeanPredicateUtil.notEqual(getStatementId(), valObject);
        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(getStatementId(), (Long)valObject);
        case 5 :
          return BeanPredicateUtil.greaterThan(getStatementId(), (Long)valObject);
        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(getStatementId(), (Long)valObject);
        case 7 :
          return BeanPredicateUtil.lessThan(getStatementId(), (Long)valObject);
        case 8 :
          return BeanPredicateUtil.in(getStatementId(), (Collection)valObject);
        case 9 :
          return BeanPredicateUtil.notIn(getStatementId(), (Collection)valObject);
      }
    }
    else if ("REPEAT_COUNT".equals(fieldName))
    {
      switch (predicateOperator)
      {
        case 0 :
          return BeanPredicateUtil.equal(getRepeatCount(), valObject);
        case 1 :
          return BeanPredicateUtil.notEqual(getRepeatCount(), valObject);
        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(getRepeatCount(), (Integer)valObject);
        case 5 :
          return BeanPredicateUtil.greaterThan(getRepeatCount(), (Integer)valObject);
        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(getRepeatCount(), (Integer)valObject);
        case 7 :
          return BeanPredicateUtil.lessThan(getRepeatCount(), (Integer)valObject);
        case 8 :
          return BeanPredicateUtil.in(getRepeatCount(), (Collection)valObject);
        case 9 :
          return BeanPredicateUtil.notIn(getRepeatCount(), (Collection)valObject);
      }
    }
    else if ("SEQUENTIAL".equals(fieldName))
    {
      // SEQUENTIAL accepts only equality and membership codes; ordering codes on it fall through
      // to false.
      switch (predicateOperator)
      {
        case 0 :
          return BeanPredicateUtil.equal(getSequential(), valObject);
        case 1 :
          return BeanPredicateUtil.notEqual(getSequential(), valObject);
        case 8 :
          return BeanPredicateUtil.in(getSequential(), (Collection)valObject);
        case 9 :
          return BeanPredicateUtil.notIn(getSequential(), (Collection)valObject);
      }
    }
    return false;
  }

  /**
   * Compares given object with current object
   * 
   * @param obj
   * object to compared with current object
   * 
   * @return
   * true returns specifying objects have the same primary key otherwise false.
   */
  @Override
  public boolean equals(Object obj)
  {
    // Equality rests on taskTemplateId alone; the other columns and the related beans are ignored.
    // Two entities whose ids are both null count as equal, and a null id never equals a non-null
    // one.
    if (obj == null)
    {
      return false;
    }
    if (this == obj)
    {
      return true;
    }
    if (!(obj instanceof Loop_Task_Template))
    {
      return false;
    }
    Loop_Task_Template passedLoop_Task_Template = (Loop_Task_Template)obj;
    boolean isPassedTaskTemplateIdNull = passedLoop_Task_Template.getTaskTemplateId() == null;
    boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
    if (!(isPassedTaskTemplateIdNull || isThisTaskTemplateIdNull))
    {
      if (!passedLoop_Task_Template.getTaskTemplateId().equals(this.taskTemplateId))
      {
        return false;
      }
    }
    else if (isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull)
    {
      return false;
    }
    return true;
  }

  /**
   * Returns hashcode value of current object
   * 
   * @return
   * integer returns hashcode value of the object
   */
  @Override
  public int hashCode()
  {
    // The hash is computed on the first call that finds a non-null taskTemplateId and is then
    // reused, so the id must be set before the entity goes into a hashed collection; later changes
    // to the id are not reflected. The -1 start value is both the "not yet computed" marker and
    // the base of the sum; for an id of 5 the result is -1 + 5 = 4. With a null id nothing is
    // cached and -1 is returned on every call.
    if (hashCode == -1)
    {
      if (this.taskTemplateId != null)
      {
        hashCode += taskTemplateId.hashCode();
      }
    }
    return hashCode;
  }

  /**
   * Returns string that contains current object data.
   * 
   * @return
   * string returns Bean as string value
   */
  @Override
  public String toString()
  {
    // Output takes the form
    // Loop_Task_Template={TASK_TEMPLATE_ID=5,STATEMENT_ID=null,REPEAT_COUNT=3,SEQUENTIAL=true},
    // with null fields printed as null.
    String fieldMark = "=";
    String fieldSeperator = ",";
    StringBuilder builder = new StringBuilder();
    builder.append(getTableNameInDataBase());
    builder.append(fieldMark);
    builder.append("{");
    builder.append("TASK_TEMPLATE_ID");
    builder.append(fieldMark);
    builder.append(getTaskTemplateId());
    builder.append(fieldSeperator);
    builder.append("STATEMENT_ID");
    builder.append(fieldMark);
    builder.append(getStatementId());
    builder.append(fieldSeperator);
    builder.append("REPEAT_COUNT");
    builder.append(fieldMark);
    builder.append(getRepeatCount());
    builder.append(fieldSeperator);
    builder.append("SEQUENTIAL");
    builder.append(fieldMark);
    builder.append(getSequential());
    builder.append("}");
    return builder.toString();
  }

  /**
  * Writes the fields of the current object, each preceded by a null marker byte
  *
  * @param out
  * ObjectOuput to write object
  *
  * @exception IOException
  * Exception occurs when writing to the output fails
  */
  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
    // Each field is written as a one-byte marker followed by its value: 'p' for null with no value
    // after it, 's' for a value that follows. The field order here must match readExternal
    // exactly, or every later field is read from the wrong bytes.
    if (this.taskTemplateId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(taskTemplateId);
    }
    if (this.statementId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(statementId);
    }
    if (this.repeatCount == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeInt(repeatCount);
    }
    if (this.sequential == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeBoolean(sequential);
    }
  }

  /**
  * Reads the fields written by writeExternal and populates the current object
  *
  * @param in
  * objectinput to read as object
  *
  * @exception ClassNotFoundException
  * Exception occurs when class does not found implementing read of externalizable
  *
  * @exception IOException
  * Exception occurs when reading from the input fails
  */
  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    // Any marker other than 'p' is taken to mean a value follows. A field marked 'p' is left
    // unchanged, so reading into a reused instance keeps its earlier value. The parent dataset and
    // the related beans are not part of the stream and stay unset after reading.
    if (in.readByte() != 'p')
    {
      this.taskTemplateId = in.readLong();
    }

    if (in.readByte() != 'p')
    {
      this.statementId = in.readLong();
    }

    if (in.readByte() != 'p')
    {
      this.repeatCount = in.readInt();
    }

    if (in.readByte() != 'p')
    {
      this.sequential = in.readBoolean();
    }
  }

  /**
   * Get the criteria TASK_TEMPLATE_IDEqual
   * 
   * @param taskTemplateId
   * @return BeanPredicate
   */
  public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
  {
    return new BeanPredicate("Loop_Task_Template", "TASK_TEMPLATE_ID", taskTemplateId, 0);
  }

  /**
   * Get the criteria TASK_TEMPLATE_IDGreaterThanOrEqual
   * 
   * @param taskTemplateId
   * @return BeanPredicate
   */
  public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
  {
    return new BeanPredicate("Loop_Task_Template", "TASK_TEMPLATE_ID", taskTemplateId, 4);
  }

  /**
   * Get the criteria TASK_TEMPLATE_IDGreaterThan
   * 
   * @param taskTemplateId
   * @return BeanPredicate
   */
  public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
  {
    return new BeanPredicate("Loop_Task_Template", "TASK_TEMPLATE_ID", taskTemplateId, 5);
  }

  /**
   * Get the criteria TASK_TEMPLATE_IDIn
   * 
   * @param taskTemplateId
   * @return BeanPredicate
   */
  public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
  {
    // The list is passed on as given; evaluate treats code 8 as membership in a collection.
    return new BeanPredicate("Loop_Task_Template", "TASK_TEMPLATE_ID", taskTemplateId, 8);
  }

  /**
   * Get the criteria TASK_TEMPLATE_IDLessThanOrEqual
   * 
   * @param taskTemplateId
   * @return BeanPredicate
   */
  public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
  {
    return new BeanPredicate("Loop_Task_Template", "TASK_TEMPLATE_ID", taskTemplateId, 6);
  }

  /**
   * Get the criteria TASK_TEMPLATE_IDLessThan
   * 
   * @param taskTemplateId
   * @return BeanPredicate
   */
  public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
  {
    return new BeanPredicate("Loop_Task_Template", "TASK_TEMPLATE_ID", taskTemplateId, 7);
  }

  /**
   * Get the criteria TASK_TEMPLATE_IDNotEqual
   * 
   * @param taskTemplateId
   * @return BeanPredicate
   */
  public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
  {
    return new BeanPredicate("Loop_Task_Template", "TASK_TEMPLATE_ID", taskTemplateId, 1);
  }

  /**
   * Get the criteria TASK_TEMPLATE_IDNotIn
   * 
   * @param taskTemplateId
   * @return BeanPredicate
   */
  public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
  {
    return new BeanPredicate("Loop_Task_Template", "TASK_TEMPLATE_ID", taskTemplateId, 9);
  }

  /**
   * Get the criteria STATEMENT_IDEqual
   * 
   * @param statementId
   * @return BeanPredicate
   */
  public static BeanPredicate statementIdEqual(Long statementId)
  {
    return new BeanPredicate("Loop_Task_Template", "STATEMENT_ID", statementId, 0);
  }

  /**
   * Get the criteria STATEMENT_IDGreaterThanOrEqual
   * 
   * @param statementId
   * @return BeanPredicate
   */
  public static BeanPredicate statementIdGreaterThanOrEqual(Long statementId)
  {
    return new BeanPredicate("Loop_Task_Template", "STATEMENT_ID", statementId, 4);
  }

  /**
   * Get the criteria STATEMENT_IDGreaterThan
   * 
   * @param statementId
   * @return BeanPredicate
   */
  public static BeanPredicate statementIdGreaterThan(Long statementId)
  {
    return new BeanPredicate("Loop_Task_Template", "STATEMENT_ID", statementId, 5);
  }

  /**
   * Get the criteria STATEMENT_IDIn
   * 
   * @param statementId
   * @return BeanPredicate
   */
  public static BeanPredicate statementIdIn(List<Long> statementId)
  {
    return new BeanPredicate("Loop_Task_Template", "STATEMENT_ID", statementId, 8);
  }

  /**
   * Get the criteria STATEMENT_IDLessThanOrEqual
   * 
   * @param statementId
   * @return BeanPredicate
   */
  public static BeanPredicate statementIdLessThanOrEqual(Long statementId)
  {
    return new BeanPredicate("Loop_Task_Template", "STATEMENT_ID", statementId, 6);
  }

  /**
   * Get the criteria STATEMENT_IDLessThan
   * 
   * @param statementId
   * @return BeanPredicate
   */
  public static BeanPredicate statementIdLessThan(Long statementId)
  {
    return new BeanPredicate("Loop_Task_Template", "STATEMENT_ID", statementId, 7);
  }

  /**
   * Get the criteria STATEMENT_IDNotEqual
   * 
   * @param statementId
   * @return BeanPredicate
   */
  public static BeanPredicate statementIdNotEqual(Long statementId)
  {
    return new BeanPredicate("Loop_Task_Template", "STATEMENT_ID", statementId, 1);
  }

  /**
   * Get the criteria STATEMENT_IDNotIn
   * 
   * @param statementId
   * @return BeanPredicate
   */
  public static BeanPredicate statementIdNotIn(List<Long> statementId)
  {
    return new BeanPredicate("Loop_Task_Template", "STATEMENT_ID", statementId, 9);
  }

  /**
   * Get the criteria REPEAT_COUNTEqual
   * 
   * @param repeatCount
   * @return BeanPredicate
   */
  public static BeanPredicate repeatCountEqual(Integer repeatCount)
  {
    return new BeanPredicate("Loop_Task_Template", "REPEAT_COUNT", repeatCount, 0);
  }

  /**
   * Get the criteria REPEAT_COUNTGreaterThanOrEqual
   * 
   * @param repeatCount
   * @return BeanPredicate
   */
  public static BeanPredicate repeatCountGreaterThanOrEqual(Integer repeatCount)
  {
    return new BeanPredicate("Loop_Task_Template", "REPEAT_COUNT", repeatCount, 4);
  }

  /**
   * Get the criteria REPEAT_COUNTGreaterThan
   * 
   * @param repeatCount
   * @return BeanPredicate
   */
  public static BeanPredicate repeatCountGreaterThan(Integer repeatCount)
  {
    return new BeanPredicate("Loop_Task_Template", "REPEAT_COUNT", repeatCount, 5);
  }

  /**
   * Get the criteria REPEAT_COUNTIn
   * 
   * @param repeatCount
   * @return BeanPredicate
   */
  public static BeanPredicate repeatCountIn(List<Integer> repeatCount)
  {
    return new BeanPredicate("Loop_Task_Template", "REPEAT_COUNT", repeatCount, 8);
  }

  /**
   * Get the criteria REPEAT_COUNTLessThanOrEqual
   * 
   * @param repeatCount
   * @return BeanPredicate
   */
  public static BeanPredicate repeatCountLessThanOrEqual(Integer repeatCount)
  {
    return new BeanPredicate("Loop_Task_Template", "REPEAT_COUNT", repeatCount, 6);
  }

  /**
   * Get the criteria REPEAT_COUNTLessThan
   * 
   * @param repeatCount
   * @return BeanPredicate
   */
  public static BeanPredicate repeatCountLessThan(Integer repeatCount)
  {
    return new BeanPredicate("Loop_Task_Template", "REPEAT_COUNT", repeatCount, 7);
  }

  /**
   * Get the criteria REPEAT_COUNTNotEqual
   * 
   * @param repeatCount
   * @return BeanPredicate
   */
  public static BeanPredicate repeatCountNotEqual(Integer repeatCount)
  {
    return new BeanPredicate("Loop_Task_Template", "REPEAT_COUNT", repeatCount, 1);
  }

  /**
   * Get the criteria REPEAT_COUNTNotIn
   * 
   * @param repeatCount
   * @return BeanPredicate
   */
  public static BeanPredicate repeatCountNotIn(List<Integer> repeatCount)
  {
    return new BeanPredicate("Loop_Task_Template", "REPEAT_COUNT", repeatCount, 9);
  }

  /**
   * Get the criteria SEQUENTIALEqual
   * 
   * @param sequential
   * @return BeanPredicate
   */
  public static BeanPredicate sequentialEqual(Boolean sequential)
  {
    // SEQUENTIAL has no ordering predicates, which matches the codes evaluate accepts for it.
    return new BeanPredicate("Loop_Task_Template", "SEQUENTIAL", sequential, 0);
  }

  /**
   * Get the criteria SEQUENTIALIn
   * 
   * @param sequential
   * @return BeanPredicate
   */
  public static BeanPredicate sequentialIn(List<Boolean> sequential)
  {
    return new BeanPredicate("Loop_Task_Template", "SEQUENTIAL", sequential, 8);
  }

  /**
   * Get the criteria SEQUENTIALNotEqual
   * 
   * @param sequential
   * @return BeanPredicate
   */
  public static BeanPredicate sequentialNotEqual(Boolean sequential)
  {
    return new BeanPredicate("Loop_Task_Template", "SEQUENTIAL", sequential, 1);
  }

  /**
   * Get the criteria SEQUENTIALNotIn
   * 
   * @param sequential
   * @return BeanPredicate
   */
  public static BeanPredicate sequentialNotIn(List<Boolean> sequential)
  {
    return new BeanPredicate("Loop_Task_Template", "SEQUENTIAL", sequential, 9);
  }

  /**
   * Returns the join object to join the Foreign entity Task_Templates.
   *
   * @param type
   * the type of the join that should be created eg., LEFTJOIN
   *
   * @return Join object for the join clause.
   */
  public static Join getTaskTemplateIdJoin(int type)
  {
    // Task_Templates is the source table and this table the referred one; both sides join on
    // TASK_TEMPLATE_ID.
    String[] sourceFields = {"TASK_TEMPLATE_ID"};
    String[] referredFields = {"TASK_TEMPLATE_ID"};
    return new Join("Task_Templates","Loop_Task_Template",sourceFields,referredFields,type);
  }

  /**
   * Returns the join object to join the Foreign entity Task_Templates.
   *
   * @param type
   * the type of the join that should be created eg., LEFTJOIN
   *
   * @return Join object for the join clause.
   */
  public static Join getReversedTaskTemplateIdJoin(int type)
  {
    String[] sourceFields = {"TASK_TEMPLATE_ID"};
    String[] referredFields = {"TASK_TEMPLATE_ID"};
    // The reversed form swaps both the tables and the field arrays, making this table the source.
    return new Join("Loop_Task_Template","Task_Templates",referredFields,sourceFields,type);
  }

  /**
   * Returns the join object to join the Foreign entity Task_Templates.
   *
   * @param type
   * the type of the join that should be created eg., LEFTJOIN.
   *
   * @param sourceAlias
   * alias name for the base table
   *
   * @param referredAlias
   * alias name for the referred table
   *
   * @return Join object for the join clause.
   */
  public static Join getTaskTemplateIdJoin(int type, String sourceAlias, String referredAlias)
  {
    String[] sourceFields = {"TASK_TEMPLATE_ID"};
    String[] referredFields = {"TASK_TEMPLATE_ID"};
    // A null or empty alias produces the unaliased table.
    Table sourceTable = (sourceAlias==null || sourceAlias.isEmpty())? new Table("Task_Templates") :new Table("Task_Templates", sourceAlias);
    Table referredTable = (referredAlias==null || referredAlias.isEmpty())? new Table("Loop_Task_Template") :new Table("Loop_Task_Template", referredAlias);
    return new Join(sourceTable, referredTable, sourceFields, referredFields, type);
  }

  /**
   * Returns the join object to join the Foreign entity Task_Templates.
   *
   * @param type
   * the type of the join that should be created eg., LEFTJOIN.
   *
   * @param sourceAlias
   * alias name for the base table
   *
   * @param referredAlias
   * alias name for the referred table
   *
   * @return Join object for the join clause.
   */
  public static Join getReversedTaskTemplateIdJoin(int type, String sourceAlias, String referredAlias)
  {
    String[] sourceFields = {"TASK_TEMPLATE_ID"};
    String[] referredFields = {"TASK_TEMPLATE_ID"};
    Table sourceTable = (sourceAlias==null || sourceAlias.isEmpty())? new Table("Loop_Task_Template") :new Table("Loop_Task_Template", sourceAlias);
    Table referredTable = (referredAlias==null || referredAlias.isEmpty())? new Table("Task_Templates") :new Table("Task_Templates", referredAlias);
    return new Join(sourceTable, referredTable, referredFields, sourceFields, type);
  }

  /**
   * Returns the join object to join the Foreign entity Statements.
   *
   * @param type
   * the type of the join that should be created eg., LEFTJOIN
   *
   * @return Join object for the join clause.
   */
  public static Join getStatementIdJoin(int type)
  {
    String[] sourceFields = {"STATEMENT_ID"};
    String[] referredFields = {"STATEMENT_ID"};
    // Statements is the source table and this table the referred one; both sides join on
    // STATEMENT_ID.
    return new Join("Statements","Loop_Task_Template",sourceFields,referredFields,type);
  }

  /**
   * Returns the join object to join the Foreign entity Statements.
   *
   * @param type
   * the type of the join that should be created eg., LEFTJOIN
   *
   * @return Join object for the join clause.
   */
  public static Join getReversedStatementIdJoin(int type)
  {
    String[] sourceFields = {"STATEMENT_ID"};
    String[] referredFields = {"STATEMENT_ID"};
    // The reversed form swaps both the tables and the field arrays, making this table the source.
    return new Join("Loop_Task_Template","Statements",referredFields,sourceFields,type);
  }

  /**
   * Returns the join object to join the Foreign entity Statements.
   *
   * @param type
   * the type of the join that should be created eg., LEFTJOIN.
   *
   * @param sourceAlias
   * alias name for the base table
   *
   * @param referredAlias
   * alias name for the referred table
   *
   * @return Join object for the join clause.
   */
  public static Join getStatementIdJoin(int type, String sourceAlias, String referredAlias)
  {
    String[] sourceFields = {"STATEMENT_ID"};
    String[] referredFields = {"STATEMENT_ID"};
    // A null or empty alias produces the unaliased table.
    Table sourceTable = (sourceAlias==null || sourceAlias.isEmpty())? new Table("Statements") :new Table("Statements", sourceAlias);
    Table referredTable = (referredAlias==null || referredAlias.isEmpty())? new Table("Loop_Task_Template") :new Table("Loop_Task_Template", referredAlias);
    return new Join(sourceTable, referredTable, sourceFields, referredFields, type);
  }

  /**
   * Returns the join object to join the Foreign entity Statements.
   *
   * @param type
   * the type of the join that should be created eg., LEFTJOIN.
   *
   * @param sourceAlias
   * alias name for the base table
   *
   * @param referredAlias
   * alias name for the referred table
   *
   * @return Join object for the join clause.
   */
  public static Join getReversedStatementIdJoin(int type, String sourceAlias, String referredAlias)
  {
    String[] sourceFields = {"STATEMENT_ID"};
    String[] referredFields = {"STATEMENT_ID"};
    Table sourceTable = (sourceAlias==null || sourceAlias.isEmpty())? new Table("Loop_Task_Template") :new Table("Loop_Task_Template", sourceAlias);
    Table referredTable = (referredAlias==null || referredAlias.isEmpty())? new Table("Statements") :new Table("Statements", referredAlias);
    return new Join(sourceTable, referredTable, referredFields, sourceFields, type);
  }

}

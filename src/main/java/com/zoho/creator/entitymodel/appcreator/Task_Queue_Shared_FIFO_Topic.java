/*
 * Maps one row of the Task_Queue_Shared_FIFO_Topic table to an in-memory entity held in an
 * EntityDataSet; the row is keyed by TASK_QUEUE_ID and carries a TOPIC_NAME. Values arrive through
 * the two update methods, from either a persistence Row or a positional EntityRow. updateRelations
 * then resolves the id to a Task_Queue entity in the same parent data set and records the link
 * there. Identity, hashing, primary-key criteria and keys all derive from the id alone. Static
 * factories build BeanPredicate filters using the operator codes that evaluate interprets, plus
 * joins to Task_Queue, and writeExternal/readExternal stream both column values with a presence
 * marker before each.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Task_Queue_Shared_FIFO_Topic implements Entity, Externalizable
{
  /**
   * Checked against the stream on deserialization, so changing it makes previously written objects
   * unreadable.
   */
  static final long serialVersionUID = 635578594L;

  /**
   * Sentinel -1 means the hash has not been computed yet; hashCode() adds the id's hash to it on
   * first use.
   */
  private int hashCode = -1;
  /**
   * Data set that updateRelations uses to look up the referenced Task_Queue and to record the
   * relation; writeExternal does not write it.
   */
  private EntityDataSet parentDataSet;

  /**
   * Externalizable deserialization uses this public no-arg constructor before readExternal fills
   * the fields; parentDataSet stays null until setParentDataSet is called.
   */
  public Task_Queue_Shared_FIFO_Topic()
  {
    hashCode = -1;
  }

  public Task_Queue_Shared_FIFO_Topic(EntityDataSet ds)
  {
    this.parentDataSet = ds;
    hashCode = -1;
  }

  /**
   * Copies only the two column values and not the resolved taskQueueIdBean, so the copy must run
   * updateRelations against ds to be linked again.
   */
  public Task_Queue_Shared_FIFO_Topic(EntityDataSet ds, Task_Queue_Shared_FIFO_Topic e)
  {
    this.parentDataSet = ds;
    hashCode = -1;
    this.taskQueueId = e.getTaskQueueId();
    this.topicName = e.getTopicName();
  }

  public Entity getCopy(EntityDataSet ds)
  {
    return new Task_Queue_Shared_FIFO_Topic(ds,this);
  }

  public String getTableNameInDataBase()
  {
    String tableName = "Task_Queue_Shared_FIFO_Topic";
    return tableName;
  }

  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }

  /**
   * Value key holding only the id, so two entities with the same TASK_QUEUE_ID map to the same key
   * in a data set lookup.
   */
  public static class TaskQueueSharedFIFOTopicEntityKey implements Entity.EntityKey
  {
    private final long taskQueueId;
    private final int hashCode;

    public TaskQueueSharedFIFOTopicEntityKey(long taskQueueId )
    {
      this.taskQueueId = taskQueueId;

      // The hash is fixed at construction because the id is final.
      this.hashCode = Long.hashCode(taskQueueId);

    }

    public boolean equals(Object obj)
    {
      if(this == obj)
        return true;
      if(obj == null || getClass() != obj.getClass())
        return false;

      TaskQueueSharedFIFOTopicEntityKey passedEntityKey = (TaskQueueSharedFIFOTopicEntityKey)obj;
      if( this.taskQueueId != passedEntityKey.taskQueueId)
        return false;

      return true;
    }

    public int hashCode()
    {
      return hashCode;
    }

    public String toString()
    {
      // Renders, for example, [42] for id 42.
      return "[" + taskQueueId + "]";
    }
  }

  /**
   * The key constructor takes a primitive long, so a null taskQueueId throws NullPointerException
   * on unboxing here.
   */
  public Entity.EntityKey getPrimaryKey()
  {
    TaskQueueSharedFIFOTopicEntityKey key = new TaskQueueSharedFIFOTopicEntityKey(this.taskQueueId);
    return key;
  }

  /**
   * Only the primary-key column is set, so the row identifies the record without carrying
   * TOPIC_NAME.
   */
  public Row getRowWithPK()
  {
    Row row = new Row( "Task_Queue_Shared_FIFO_Topic" );
    row.set( "TASK_QUEUE_ID", this.taskQueueId );
    return row;
  }

  public Criteria getPrimaryKeyCriteria()
  {
    Criteria cr = null;
    Column TASK_QUEUE_IDColumn = new Column( "Task_Queue_Shared_FIFO_Topic" , "TASK_QUEUE_ID" );
    // Operator 0 is the code that evaluate and taskQueueIdEqual use for equality, so this matches
    // TASK_QUEUE_ID equal to the id.
    cr  = new Criteria( TASK_QUEUE_IDColumn, this.taskQueueId, 0 );
    return cr;
  }

  /**
   * getPKColumnDetails returns this array itself, so a caller writing into it changes what
   * isPrimaryKey accepts.
   */
  private static String[] pkColumns = {"TASK_QUEUE_ID"};
  private Long taskQueueId;
  private String topicName;

  /**
   * Task_Queue entity resolved by updateRelations; it stays null until a match is found in the
   * parent data set.
   */
  private Task_Queue taskQueueIdBean;

  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * True only when every given name is in pkColumns. ("TASK_QUEUE_ID") gives true and
   * ("TASK_QUEUE_ID", "TOPIC_NAME") gives false. Calling it with no arguments gives true, because
   * the loop never runs.
   */
  public static boolean isPrimaryKey(String... cols)
  {
    for (int i = 0; i < cols.length; i++)
    {
      if(!ArrayUtils.contains(pkColumns, cols[i]))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * An unknown column name returns null, the same result as a known column whose value is null.
   */
  public Object get(String columnName)
  {
    if( "TASK_QUEUE_ID".equals(columnName)){
      return getTaskQueueId();
    }
    if( "TOPIC_NAME".equals(columnName)){
      return getTopicName();
    }
    return null;
  }

  public void setTaskQueueId(Long taskQueueId)
  {
    this.taskQueueId = taskQueueId;
  }

  public Long getTaskQueueId()
  {
    return taskQueueId;
  }

  public void setTopicName(String topicName)
  {
    this.topicName = topicName;
  }

  public String getTopicName()
  {
    return topicName;
  }

  public void setTaskQueueIdBean(Task_Queue taskQueueIdBean)
  {
    this.taskQueueIdBean = taskQueueIdBean;
  }

  public Task_Queue getTaskQueueIdBean()
  {
    return taskQueueIdBean;
  }

  public static Predicate getPKPredicate(Long taskQueueId)
  {
    // Wraps the single id predicate in an all-of predicate, so it matches exactly when
    // TASK_QUEUE_ID equals the given id.
    return (Predicate)PredicateUtils.allPredicate(new Predicate[] {taskQueueIdEqual( taskQueueId) });
  }

  public void update(Row row)throws DataAccessException, IllegalArgumentException
  {
    if( row == null )
    {
      return;
    }
    // A null row is ignored, while a row from another table is rejected here before any field is
    // changed.
    if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // These casts throw ClassCastException if the row holds other types for these columns.
    this.setTaskQueueId( (Long) row.get( "TASK_QUEUE_ID" ) );
    this.setTopicName( (String) row.get( "TOPIC_NAME" ) );
  }

  public void update(EntityRow row)throws java.sql.SQLException
  {
    if (row != null)
    {
      if (!row.getTableName().equals(this.getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      // Index 0 is TASK_QUEUE_ID and index 1 is TOPIC_NAME, the same column order as get and
      // toString.
      if(row.allColumnValuesPresent())
      {
        this.setTaskQueueId( (Long)row.get(0) );
        this.setTopicName( (String)row.get(1) );
      }
      else
      {
        // On a partial row only the present columns are written, so absent ones keep their current
        // values rather than being set to null.
        if(row.isColumnValuePresent(0))
        {
          this.setTaskQueueId( (Long)row.get(0) );
        }
        if(row.isColumnValuePresent(1))
        {
          this.setTopicName( (String)row.get(1) );
        }
      }
    }
  }

  //Links this entity to the referenced Task_Queue entity of the parent data set
  public void updateRelations()
  {
    // Stays null when the id is null or no matching Task_Queue is found; in that case the current
    // bean and the relation index are left unchanged. parentDataSet must be set before this call
    // whenever the id is non-null.
    Task_Queue taskQueueSharedFifoTopicFk1Entity = null;

    //----Setting Relation to Foreign Key taskQueueId
    if( this.taskQueueId != null)
    {
      // If TASK_QUEUE_ID is Task_Queue's primary key, a direct key lookup is used; otherwise the
      // data set is searched with an equality predicate on that column.
      if(Task_Queue.isPrimaryKey( "TASK_QUEUE_ID" ))
      {
        Task_Queue.TaskQueueEntityKey key = new Task_Queue.TaskQueueEntityKey( this.taskQueueId );
        taskQueueSharedFifoTopicFk1Entity = (Task_Queue)parentDataSet.getEntity("Task_Queue", key);
      }
      else
      {
        BeanPredicate taskQueueSharedFifoTopicFk1Predicate = Task_Queue.taskQueueIdEqual( this.taskQueueId );
        taskQueueSharedFifoTopicFk1Entity = (Task_Queue)parentDataSet.getEntity( taskQueueSharedFifoTopicFk1Predicate );
      }
    }
    if(taskQueueSharedFifoTopicFk1Entity != null)
    {
      this.setTaskQueueIdBean( taskQueueSharedFifoTopicFk1Entity );
      // Registers the link under the column name so the data set can find this entity from the
      // Task_Queue side.
      this.parentDataSet.updateRelationIndex(taskQueueSharedFifoTopicFk1Entity, this, "TASK_QUEUE_ID");
    }
  }

  //Evaluates a search condition on the given column
  public boolean evaluate(String uniqueColumnName, Object value, int operator)
  {
    // Codes 0 and 1 are equal and not equal, 4 to 7 are ordered comparisons, and 8 and 9 test
    // membership in a Collection. The id column has no string operators, so codes 10 to 13 fall
    // through to false.
    if( "TASK_QUEUE_ID".equals(uniqueColumnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getTaskQueueId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getTaskQueueId(), value);
        case 4:
          // The ordered comparisons cast value to Long, so a value of another type throws
          // ClassCastException.
          return BeanPredicateUtil.greaterThanOrEqual(this.getTaskQueueId(), (java.lang.Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getTaskQueueId(), (java.lang.Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getTaskQueueId(), (java.lang.Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getTaskQueueId(), (java.lang.Long)value);
        case 8:
          return BeanPredicateUtil.in(this.getTaskQueueId(), (Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(this.getTaskQueueId(), (Collection)value);
      }
    }
    if( "TOPIC_NAME".equals(uniqueColumnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getTopicName(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getTopicName(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getTopicName(), (java.lang.String)value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getTopicName(), (java.lang.String)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getTopicName(), (java.lang.String)value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getTopicName(), (java.lang.String)value);
        case 8:
          return BeanPredicateUtil.in(this.getTopicName(), (Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(this.getTopicName(), (Collection)value);
        // Codes 10 to 13 apply only to strings: prefix, suffix, substring and negated substring
        // tests.
        case 10:
          return BeanPredicateUtil.startsWith(this.getTopicName(), (java.lang.String)value);
        case 11:
          return BeanPredicateUtil.endsWith(this.getTopicName(), (java.lang.String)value);
        case 12:
          return BeanPredicateUtil.contains(this.getTopicName(), (java.lang.String)value);
        case 13:
          return BeanPredicateUtil.notContains(this.getTopicName(), (java.lang.String)value);
      }
    }
    // Reached for an unknown column, or for an operator handled by neither switch, such as 2 or 3.
    return false;
  }

  public boolean equals(Object obj)
  {
    if(obj == null)
    {
      return false;
    }
    if(this == obj)
    {
      return true;
    }
    if(!(obj instanceof Task_Queue_Shared_FIFO_Topic))
    {
      return false;
    }
    Task_Queue_Shared_FIFO_Topic passedTask_Queue_Shared_FIFO_Topic = (Task_Queue_Shared_FIFO_Topic) obj ;

    // Only the id is compared. Two entities with equal ids, or with both ids null, are equal
    // whatever their topic names.
    boolean isPassedTaskQueueIdNull = passedTask_Queue_Shared_FIFO_Topic.getTaskQueueId() == null;
    boolean isThisTaskQueueIdNull = this.taskQueueId == null;
    if((!isPassedTaskQueueIdNull && !isThisTaskQueueIdNull))
    {
      if(!passedTask_Queue_Shared_FIFO_Topic.getTaskQueueId().equals(this.taskQueueId))
      {
        return false;
      }
    }
    else if(isPassedTaskQueueIdNull != isThisTaskQueueIdNull)
    {
      {
        return false;
      }
    }

    return true;
  }

  public int hashCode()
  {
    // Computed once the id is non-null and then kept, so the result is the id's hash minus one.
    // For example, id 10 hashes to 10 and the cached value is 9. With a null id the value stays -1
    // and is computed again on the next call.
    if(this.hashCode == -1
    && this.taskQueueId != null )
    {
      this.hashCode += this.taskQueueId.hashCode();
    }
    return this.hashCode;
  }

  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    // Produces, for example, Task_Queue_Shared_FIFO_Topic={TASK_QUEUE_ID=7,TOPIC_NAME=alerts},
    // printing null for unset values.
    sb.append( this.getTableNameInDataBase() );
    sb.append( equal );
    sb.append( "{" );
    sb.append( "TASK_QUEUE_ID" );
    sb.append( equal );
    sb.append( this.getTaskQueueId() );
    sb.append( comma );
    sb.append( "TOPIC_NAME" );
    sb.append( equal );
    sb.append( this.getTopicName() );
    sb.append( "}" );
    return sb.toString();
  }

  public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
  {
    // Each field is preceded by a marker byte: 'p' for null with nothing after it, or 's' followed
    // by the value. readExternal must read the fields in this same order.
    if( this.taskQueueId == null )
    {
      out.writeByte( 'p' );
    }
    else
    {
      out.writeByte( 's' );
      out.writeLong( this.taskQueueId );
    }
    if( this.topicName == null )
    {
      out.writeByte( 'p' );
    }
    else
    {
      out.writeByte( 's' );
      // writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string exceeds
      // 65535 bytes.
      out.writeUTF( this.topicName );
    }
  }

  public void readExternal( java.io.ObjectInput in ) throws java.io.IOException, java.lang.ClassNotFoundException
  {
    byte isPresentInByte = 0;
    isPresentInByte = in.readByte();
    // Any marker other than 'p' counts as present. A field marked null is not assigned and keeps
    // whatever value it already had.
    if( isPresentInByte != 'p')
    {
      this.taskQueueId = (in.readLong());
    }
    isPresentInByte = in.readByte();
    if( isPresentInByte != 'p')
    {
      this.topicName = (in.readUTF());
    }
  }

  /**
   * Each factory below tags the table, the column and the value with the same operator code that
   * evaluate switches on; here it is 0, equality.
   */
  public static BeanPredicate taskQueueIdEqual(Long taskQueueId)
  {
    return new BeanPredicate( "Task_Queue_Shared_FIFO_Topic", "TASK_QUEUE_ID", taskQueueId, 0 );
  }
  public static BeanPredicate taskQueueIdGreaterThanOrEqual(Long taskQueueId)
  {
    return new BeanPredicate( "Task_Queue_Shared_FIFO_Topic", "TASK_QUEUE_ID", taskQueueId, 4 );
  }
  public static BeanPredicate taskQueueIdGreaterThan(Long taskQueueId)
  {
    return new BeanPredicate( "Task_Queue_Shared_FIFO_Topic", "TASK_QUEUE_ID", taskQueueId, 5 );
  }
  /**
   * The list is passed as the value, which fits the Collection cast that evaluate applies for
   * operator 8.
   */
  public static BeanPredicate taskQueueIdIn(List<Long> taskQueueId)
  {
    return new BeanPredicate( "Task_Queue_Shared_FIFO_Topic", "TASK_QUEUE_ID", taskQueueId, 8 );
  }
  public static BeanPredicate taskQueueIdLessThanOrEqual(Long taskQueueId)
  {
    return new BeanPredicate( "Task_Queue_Shared_FIFO_Topic", "TASK_QUEUE_ID", taskQueueId, 6 );
  }
  public static BeanPredicate taskQueueIdLessThan(Long taskQueueId)
  {
    return new BeanPredicate( "Task_Queue_Shared_FIFO_Topic", "TASK_QUEUE_ID", taskQueueId, 7 );
  }
  public static BeanPredicate taskQueueIdNotEqual(Long taskQueueId)
  {
    return new BeanPredicate( "Task_Queue_Shared_FIFO_Topic", "TASK_QUEUE_ID", taskQueueId, 1 );
  }
  public static BeanPredicate taskQueueIdNotIn(List<Long> taskQueueId)
  {
    return new BeanPredicate( "Task_Queue_Shared_FIFO_Topic", "TASK_QUEUE_ID", taskQueueId, 9 );
  }
  public static BeanPredicate topicNameContains(String topicName)
  {
    return new BeanPredicate( "Task_Queue_Shared_FIFO_Topic", "TOPIC_NAME", topicName, 12 );
  }
  public static BeanPredicate topicNameEndsWith(String topicName)
  {
    return new BeanPredicate( "Task_Queue_Shared_FIFO_Topic", "TOPIC_NAME", topicName, 11 );
  }
  public static BeanPredicate topicNameNotContains(String topicName)
  {
    return new BeanPredicate( "Task_Queue_Shared_FIFO_Topic", "TOPIC_NAME", topicName, 13 );
  }
  public static BeanPredicate topicNameStartsWith(String topicName)
  {
    return new BeanPredicate( "Task_Queue_Shared_FIFO_Topic", "TOPIC_NAME", topicName, 10 );
  }
  public static BeanPredicate topicNameEqual(String topicName)
  {
    return new BeanPredicate( "Task_Queue_Shared_FIFO_Topic", "TOPIC_NAME", topicName, 0 );
  }
  public static BeanPredicate topicNameIn(List<String> topicName)
  {
    return new BeanPredicate( "Task_Queue_Shared_FIFO_Topic", "TOPIC_NAME", topicName, 8 );
  }
  public static BeanPredicate topicNameNotEqual(String topicName)
  {
    return new BeanPredicate( "Task_Queue_Shared_FIFO_Topic", "TOPIC_NAME", topicName, 1 );
  }
  public static BeanPredicate topicNameNotIn(List<String> topicName)
  {
    return new BeanPredicate( "Task_Queue_Shared_FIFO_Topic", "TOPIC_NAME", topicName, 9 );
  }

  /**
   * Task_Queue is the base table and this table the joined one, matched on TASK_QUEUE_ID on both
   * sides; joinType is passed through unchanged.
   */
  public static com.adventnet.ds.query.Join getTaskQueueIdJoin(int joinType)
  {
    String[] baseColumn = new String[]{"TASK_QUEUE_ID"};
    String[] refColumn = new String[]{"TASK_QUEUE_ID"};
    com.adventnet.ds.query.Join taskQueueIdJoin = new com.adventnet.ds.query.Join("Task_Queue", "Task_Queue_Shared_FIFO_Topic", baseColumn, refColumn, joinType);
    return taskQueueIdJoin;
  }

  /**
   * Swaps the tables, so this table is the base and Task_Queue the joined one.
   */
  public static com.adventnet.ds.query.Join getReversedTaskQueueIdJoin(int joinType)
  {
    String[] refColumn = new String[]{"TASK_QUEUE_ID"};
    String[] baseColumn = new String[]{"TASK_QUEUE_ID"};
    com.adventnet.ds.query.Join reverseTaskQueueIdJoin = new com.adventnet.ds.query.Join("Task_Queue_Shared_FIFO_Topic", "Task_Queue", baseColumn, refColumn, joinType);
    return reverseTaskQueueIdJoin;
  }

  public static com.adventnet.ds.query.Join getTaskQueueIdJoin(int joinType, String baseTableAlias, String queryTableAlias)
  {
    String[] baseColumn = new String[]{"TASK_QUEUE_ID"};
    String[] refColumn = new String[]{"TASK_QUEUE_ID"};
    // A null or empty alias gives an unaliased table.
    Table baseTable =  baseTableAlias!= null && !baseTableAlias.isEmpty() ? new Table("Task_Queue", baseTableAlias) :  new Table("Task_Queue") ;
    Table queryTable =  queryTableAlias!= null && !queryTableAlias.isEmpty() ? new Table("Task_Queue_Shared_FIFO_Topic", queryTableAlias) : new Table("Task_Queue_Shared_FIFO_Topic") ;
    com.adventnet.ds.query.Join taskQueueIdJoin = new com.adventnet.ds.query.Join(baseTable, queryTable, baseColumn, refColumn, joinType);
    return taskQueueIdJoin;
  }

  public static com.adventnet.ds.query.Join getReversedTaskQueueIdJoin(int joinType, String baseTableAlias, String queryTableAlias)
  {
    String[] refColumn = new String[]{"TASK_QUEUE_ID"};
    String[] baseColumn = new String[]{"TASK_QUEUE_ID"};
    // In the reversed join, queryTableAlias names Task_Queue and baseTableAlias names this table,
    // because this table is the base here.
    Table refTable =  queryTableAlias!= null && !queryTableAlias.isEmpty() ? new Table("Task_Queue", queryTableAlias) : new Table("Task_Queue") ;
    Table baseTable =  baseTableAlias!= null && !baseTableAlias.isEmpty() ? new Table("Task_Queue_Shared_FIFO_Topic", baseTableAlias) :  new Table("Task_Queue_Shared_FIFO_Topic") ;
    com.adventnet.ds.query.Join reverseTaskQueueIdJoin = new com.adventnet.ds.query.Join(baseTable, refTable, baseColumn, refColumn, joinType);
    return reverseTaskQueueIdJoin;
  }
}

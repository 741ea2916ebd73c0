/*
 * Maps one row of the Task_Queue table to a mutable Java object and back. The update methods copy
 * values in from a persistence Row or a positional EntityRow, get and the getters read them out,
 * and getRowWithPK and getPrimaryKeyCriteria turn the id into lookup forms. Once an instance sits
 * in an EntityDataSet, updateRelations resolves its three foreign-key columns to ZC_Account and
 * MyUsers objects in that same set and records the links in the set's relation index. evaluate
 * tests a column against a value by an integer operator code, and the static factories pass the
 * same codes to BeanPredicate. writeExternal and readExternal stream the seventeen column values
 * in one fixed order with a marker byte before each, and the static Join builders describe the
 * same foreign keys for queries.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Each instance holds one Task_Queue row as nullable wrapper fields, plus three slots for related
 * objects that updateRelations fills. Identity for equals, hashCode and the entity key rests on
 * taskQueueId alone; the other sixteen columns play no part in it.
 */
public class Task_Queue
  implements Entity, Externalizable
{
  /**
   * Java serialization checks this value against the one recorded in a stream, so changing it
   * makes streams written with the old value fail to read back, even though the field data itself
   * goes through writeExternal and readExternal.
   */
  static final long serialVersionUID = -1082093493L;
  /**
   * Cache for hashCode(), where -1 marks it as not yet computed. Every constructor sets it to -1,
   * and writeExternal does not write it, so a deserialized instance works it out again.
   */
  private int hashCode;
  /**
   * Owning data set: updateRelations looks up related ZC_Account and MyUsers objects in it and
   * records the links in its relation index. It stays null after the no-arg constructor and after
   * deserialization, because writeExternal leaves it out, so set it with setParentDataSet before
   * calling updateRelations while any foreign-key column is non-null.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Public no-argument constructor, which Externalizable needs to build the object before
   * readExternal fills its fields; the parent data set is left null.
   */
  public Task_Queue()
  {
    this.hashCode = -1;
  }
  
  /**
   * Attaches the still empty entity to a data set at once, so updateRelations can run as soon as
   * an update call has filled the foreign-key columns.
   */
  public Task_Queue(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  
  /**
   * Copies the seventeen column values from orig into a new entity owned by parentDataSet. The
   * related beans are not copied, so they stay null until updateRelations runs on the copy and
   * resolves them in the new set, and the cached hash starts again at -1. The values are Long,
   * Integer, Boolean and String objects, which are immutable, so a later setter on one entity does
   * not change the other.
   */
  public Task_Queue(EntityDataSet parentDataSet, Task_Queue orig)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.taskQueueId = orig.getTaskQueueId();
    this.zcAccountId = orig.getZcAccountId();
    this.displayName = orig.getDisplayName();
    this.linkName = orig.getLinkName();
    this.description = orig.getDescription();
    this.type = orig.getType();
    this.isDedicatedTopic = orig.getIsDedicatedTopic();
    this.status = orig.getStatus();
    this.createdDatetime = orig.getCreatedDatetime();
    this.modifiedDatetime = orig.getModifiedDatetime();
    this.createdBy = orig.getCreatedBy();
    this.modifiedBy = orig.getModifiedBy();
    this.statusSetBy = orig.getStatusSetBy();
    this.suspensionReasonCode = orig.getSuspensionReasonCode();
    this.executionPoolName = orig.getExecutionPoolName();
    this.isDedicatedExecutionPool = orig.getIsDedicatedExecutionPool();
    this.maximumRetryCount = orig.getMaximumRetryCount();
  }
  
  /**
   * Value key for one Task_Queue entity inside an EntityDataSet, built by getPrimaryKey and
   * compared by the id alone. Both fields are final, so the hash can be worked out once in the
   * constructor instead of on each lookup.
   */
  public static class TaskQueueEntityKey
    implements Entity.EntityKey
  {
    private final int hashCode;
    
    /**
     * Takes a primitive long, so a caller holding a null Long fails while unboxing before the key
     * exists. Long.hashCode folds the 64 bits into an int; for id 42 it gives 42.
     */
    public TaskQueueEntityKey(long taskQueueId)
    {
      this.taskQueueId = taskQueueId;
      this.hashCode = Long.hashCode(taskQueueId);
    }
    
    private final long taskQueueId;
    
    /**
     * Uses getClass() rather than instanceof, so a key of a subclass never equals a key of this
     * class, even with the same id.
     */
    public boolean equals(Object object)
    {
      if (this == object) {
        return true;
      }
      if ((object == null) || (getClass() != object.getClass())) {
        return false;
      }
      TaskQueueEntityKey passedEntityKey = (TaskQueueEntityKey)object;
      if (this.taskQueueId != passedEntityKey.taskQueueId) {
        return false;
      }
      return true;
    }
    
    /**
     * Returns the value fixed in the constructor. It differs from Task_Queue.hashCode for the same
     * id: for id 42 the key hashes to 42 while the entity hashes to 41.
     */
    public int hashCode()
    {
      return this.hashCode;
    }
    
    /**
     * Id in square brackets, so id 42 prints as "[42]".
     */
    public String toString()
    {
      String delim = "[";
      String endDelim = "]";
      StringBuilder builder = new StringBuilder();
      builder.append(delim).append(this.taskQueueId).append(endDelim);
      return builder.toString();
    }
  }
  
  /**
   * Implements Entity copying through the copy constructor, so the copy belongs to parentDataSet
   * and has no related beans until updateRelations runs on it.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Task_Queue(parentDataSet, this);
  }
  
  /**
   * Both update overloads compare incoming rows against this name before touching any field, and
   * toString starts with it; the Join builders and predicate factories repeat the same literal.
   */
  public String getTableNameInDataBase()
  {
    return "Task_Queue";
  }
  
  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }
  
  /**
   * Rebinds the entity to another set. Related beans already set keep pointing at objects from the
   * previous set until updateRelations finds replacements in the new one.
   */
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  
  /**
   * Wraps the id in a TaskQueueEntityKey. The field is a Long while the key constructor takes a
   * long, so with no id set this throws NullPointerException from auto-unboxing.
   */
  public Entity.EntityKey getPrimaryKey()
  {
    return new TaskQueueEntityKey(this.taskQueueId);
  }
  
  /**
   * Builds a Task_Queue Row holding just TASK_QUEUE_ID, which names this row to the persistence
   * layer without carrying the other columns.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("Task_Queue");
    row.set("TASK_QUEUE_ID", this.taskQueueId);
    return row;
  }
  
  /**
   * Builds a single-column Criteria on Task_Queue.TASK_QUEUE_ID with operator code 0, the same
   * code that taskQueueIdEqual passes to BeanPredicate and that evaluate handles with
   * BeanPredicateUtil.equal.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    
    Column TASK_QUEUE_IDColumn = new Column("Task_Queue", "TASK_QUEUE_ID");
    pkCriteria = new Criteria(TASK_QUEUE_IDColumn, this.taskQueueId, 0);
    
    return pkCriteria;
  }
  
  /**
   * The table's key column list, holding one column. isPrimaryKey checks names against it and
   * getPKColumnDetails hands out this same array.
   */
  private static String[] pkColumns = { "TASK_QUEUE_ID" };
  /**
   * The seventeen column fields from here keep one order that other methods rely on:
   * update(EntityRow) reads them by index 0 to 16, and writeExternal and readExternal stream them
   * in this same order. A null field means the column holds no value.
   */
  private Long taskQueueId;
  private Long zcAccountId;
  private String displayName;
  private String linkName;
  private String description;
  private Integer type;
  private Boolean isDedicatedTopic;
  private Integer status;
  private Long createdDatetime;
  private Long modifiedDatetime;
  private Long createdBy;
  private Long modifiedBy;
  private Integer statusSetBy;
  private Integer suspensionReasonCode;
  private String executionPoolName;
  private Boolean isDedicatedExecutionPool;
  private Integer maximumRetryCount;
  /**
   * Related objects resolved from zcAccountId, createdBy and modifiedBy by updateRelations. They
   * are neither written by writeExternal nor copied by the copy constructor, so both paths leave
   * them null.
   */
  private ZC_Account zcAccountIdBean;
  /**
   * createdByBean and modifiedByBean both hold MyUsers objects, one resolved from CREATED_BY and
   * one from MODIFIED_BY; they may be the same object when both columns hold the same user id.
   */
  private MyUsers createdByBean;
  private MyUsers modifiedByBean;
  
  /**
   * Returns the shared static array itself, not a copy, so a change made through the result is
   * also seen by isPrimaryKey.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * True when every given name is in pkColumns, compared case-sensitively by ArrayUtils.contains.
   * isPrimaryKey("TASK_QUEUE_ID") is true, isPrimaryKey("TASK_QUEUE_ID", "STATUS") returns false
   * at the second name, and a call with no names is true because the loop body never runs.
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
   * Reads a column by its database name through the matching getter, so subclasses overriding a
   * getter change this too. Unknown names and columns holding no value both give null, so the
   * result alone does not tell them apart, and names match exactly, so "status" gives null.
   */
  public Object get(String columnName)
  {
    if ("TASK_QUEUE_ID".equals(columnName)) {
      return getTaskQueueId();
    }
    if ("ZC_ACCOUNT_ID".equals(columnName)) {
      return getZcAccountId();
    }
    if ("DISPLAY_NAME".equals(columnName)) {
      return getDisplayName();
    }
    if ("LINK_NAME".equals(columnName)) {
      return getLinkName();
    }
    if ("DESCRIPTION".equals(columnName)) {
      return getDescription();
    }
    if ("TYPE".equals(columnName)) {
      return getType();
    }
    if ("IS_DEDICATED_TOPIC".equals(columnName)) {
      return getIsDedicatedTopic();
    }
    if ("STATUS".equals(columnName)) {
      return getStatus();
    }
    if ("CREATED_DATETIME".equals(columnName)) {
      return getCreatedDatetime();
    }
    if ("MODIFIED_DATETIME".equals(columnName)) {
      return getModifiedDatetime();
    }
    if ("CREATED_BY".equals(columnName)) {
      return getCreatedBy();
    }
    if ("MODIFIED_BY".equals(columnName)) {
      return getModifiedBy();
    }
    if ("STATUS_SET_BY".equals(columnName)) {
      return getStatusSetBy();
    }
    if ("SUSPENSION_REASON_CODE".equals(columnName)) {
      return getSuspensionReasonCode();
    }
    if ("EXECUTION_POOL_NAME".equals(columnName)) {
      return getExecutionPoolName();
    }
    if ("IS_DEDICATED_EXECUTION_POOL".equals(columnName)) {
      return getIsDedicatedExecutionPool();
    }
    if ("MAXIMUM_RETRY_COUNT".equals(columnName)) {
      return getMaximumRetryCount();
    }
    return null;
  }
  
  /**
   * The setters store the value as given, without checks. Changing a foreign-key column leaves the
   * matching related bean and the data set's relation index as they were until updateRelations
   * runs, and changing taskQueueId does not reset a hash already cached by hashCode.
   */
  public void setTaskQueueId(Long taskQueueId)
  {
    this.taskQueueId = taskQueueId;
  }
  
  public Long getTaskQueueId()
  {
    return this.taskQueueId;
  }
  
  public void setZcAccountId(Long zcAccountId)
  {
    this.zcAccountId = zcAccountId;
  }
  
  public Long getZcAccountId()
  {
    return this.zcAccountId;
  }
  
  public void setDisplayName(String displayName)
  {
    this.displayName = displayName;
  }
  
  public String getDisplayName()
  {
    return this.displayName;
  }
  
  public void setLinkName(String linkName)
  {
    this.linkName = linkName;
  }
  
  public String getLinkName()
  {
    return this.linkName;
  }
  
  public void setDescription(String description)
  {
    this.description = description;
  }
  
  public String getDescription()
  {
    return this.description;
  }
  
  public void setType(Integer type)
  {
    this.type = type;
  }
  
  public Integer getType()
  {
    return this.type;
  }
  
  public void setIsDedicatedTopic(Boolean isDedicatedTopic)
  {
    this.isDedicatedTopic = isDedicatedTopic;
  }
  
  public Boolean getIsDedicatedTopic()
  {
    return this.isDedicatedTopic;
  }
  
  public void setStatus(Integer status)
  {
    this.status = status;
  }
  
  public Integer getStatus()
  {
    return this.status;
  }
  
  public void setCreatedDatetime(Long createdDatetime)
  {
    this.createdDatetime = createdDatetime;
  }
  
  public Long getCreatedDatetime()
  {
    return this.createdDatetime;
  }
  
  public void setModifiedDatetime(Long modifiedDatetime)
  {
    this.modifiedDatetime = modifiedDatetime;
  }
  
  public Long getModifiedDatetime()
  {
    return this.modifiedDatetime;
  }
  
  public void setCreatedBy(Long createdBy)
  {
    this.createdBy = createdBy;
  }
  
  public Long getCreatedBy()
  {
    return this.createdBy;
  }
  
  public void setModifiedBy(Long modifiedBy)
  {
    this.modifiedBy = modifiedBy;
  }
  
  public Long getModifiedBy()
  {
    return this.modifiedBy;
  }
  
  public void setStatusSetBy(Integer statusSetBy)
  {
    this.statusSetBy = statusSetBy;
  }
  
  public Integer getStatusSetBy()
  {
    return this.statusSetBy;
  }
  
  public void setSuspensionReasonCode(Integer suspensionReasonCode)
  {
    this.suspensionReasonCode = suspensionReasonCode;
  }
  
  public Integer getSuspensionReasonCode()
  {
    return this.suspensionReasonCode;
  }
  
  public void setExecutionPoolName(String executionPoolName)
  {
    this.executionPoolName = executionPoolName;
  }
  
  public String getExecutionPoolName()
  {
    return this.executionPoolName;
  }
  
  public void setIsDedicatedExecutionPool(Boolean isDedicatedExecutionPool)
  {
    this.isDedicatedExecutionPool = isDedicatedExecutionPool;
  }
  
  public Boolean getIsDedicatedExecutionPool()
  {
    return this.isDedicatedExecutionPool;
  }
  
  public void setMaximumRetryCount(Integer maximumRetryCount)
  {
    this.maximumRetryCount = maximumRetryCount;
  }
  
  public Integer getMaximumRetryCount()
  {
    return this.maximumRetryCount;
  }
  
  /**
   * Sets the related account object directly, without registering it in the data set's relation
   * index, which updateRelations does in the same step when it sets this field.
   */
  public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
  {
    this.zcAccountIdBean = zcAccountIdBean;
  }
  
  public ZC_Account getZcAccountIdBean()
  {
    return this.zcAccountIdBean;
  }
  
  public void setCreatedByBean(MyUsers createdByBean)
  {
    this.createdByBean = createdByBean;
  }
  
  public MyUsers getCreatedByBean()
  {
    return this.createdByBean;
  }
  
  public void setModifiedByBean(MyUsers modifiedByBean)
  {
    this.modifiedByBean = modifiedByBean;
  }
  
  public MyUsers getModifiedByBean()
  {
    return this.modifiedByBean;
  }
  
  /**
   * Wraps taskQueueIdEqual in an all-of predicate from Commons Collections. With one member the
   * combined predicate matches exactly when that member does, so the result filters by id alone.
   */
  public static Predicate getPKPredicate(Long taskQueueId)
  {
    return PredicateUtils.allPredicate(new Predicate[] { 
      taskQueueIdEqual(taskQueueId) });
  }
  
  /**
   * Copies the row's values by column name into the fields through the setters. A null row is
   * ignored and leaves the entity untouched.
   */
  public void update(Row row)
    throws DataAccessException, IllegalArgumentException
  {
    if (row == null) {
      return;
    }
    // Rows of other tables are rejected with IllegalArgumentException before any field changes, so
    // a mismatched row leaves the entity as it was; the name check is case-sensitive.
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Each value is cast to the field's wrapper type. A value of another Java type throws
    // ClassCastException part way through, after the earlier fields have already been overwritten.
    setTaskQueueId((Long)row.get("TASK_QUEUE_ID"));
    setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
    setDisplayName((String)row.get("DISPLAY_NAME"));
    setLinkName((String)row.get("LINK_NAME"));
    setDescription((String)row.get("DESCRIPTION"));
    setType((Integer)row.get("TYPE"));
    setIsDedicatedTopic((Boolean)row.get("IS_DEDICATED_TOPIC"));
    setStatus((Integer)row.get("STATUS"));
    setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
    setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
    setCreatedBy((Long)row.get("CREATED_BY"));
    setModifiedBy((Long)row.get("MODIFIED_BY"));
    setStatusSetBy((Integer)row.get("STATUS_SET_BY"));
    setSuspensionReasonCode((Integer)row.get("SUSPENSION_REASON_CODE"));
    setExecutionPoolName((String)row.get("EXECUTION_POOL_NAME"));
    setIsDedicatedExecutionPool((Boolean)row.get("IS_DEDICATED_EXECUTION_POOL"));
    setMaximumRetryCount((Integer)row.get("MAXIMUM_RETRY_COUNT"));
  }
  
  /**
   * Copies values by position from an EntityRow, where index 0 is TASK_QUEUE_ID and index 16 is
   * MAXIMUM_RETRY_COUNT, in field order. A null row is ignored, and a row of another table throws
   * IllegalArgumentException before any change.
   */
  public void update(EntityRow row)
    throws SQLException
  {
    if (row == null) {
      return;
    }
    if (!row.getTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }
    // When the row carries every column, all seventeen fields are overwritten, so a null value
    // from the row becomes a null field, and the per-column presence checks are skipped.
    if (row.allColumnValuesPresent())
    {
      setTaskQueueId((Long)row.get(0));
      setZcAccountId((Long)row.get(1));
      setDisplayName((String)row.get(2));
      setLinkName((String)row.get(3));
      setDescription((String)row.get(4));
      setType((Integer)row.get(5));
      setIsDedicatedTopic((Boolean)row.get(6));
      setStatus((Integer)row.get(7));
      setCreatedDatetime((Long)row.get(8));
      setModifiedDatetime((Long)row.get(9));
      setCreatedBy((Long)row.get(10));
      setModifiedBy((Long)row.get(11));
      setStatusSetBy((Integer)row.get(12));
      setSuspensionReasonCode((Integer)row.get(13));
      setExecutionPoolName((String)row.get(14));
      setIsDedicatedExecutionPool((Boolean)row.get(15));
      setMaximumRetryCount((Integer)row.get(16));
    }
    else
    {
      // Partial row: a column the row does not carry keeps its current value. A row holding only
      // indexes 0 and 7 changes taskQueueId and status and leaves the other fifteen fields alone.
      if (row.isColumnValuePresent(0)) {
        setTaskQueueId((Long)row.get(0));
      }
      if (row.isColumnValuePresent(1)) {
        setZcAccountId((Long)row.get(1));
      }
      if (row.isColumnValuePresent(2)) {
        setDisplayName((String)row.get(2));
      }
      if (row.isColumnValuePresent(3)) {
        setLinkName((String)row.get(3));
      }
      if (row.isColumnValuePresent(4)) {
        setDescription((String)row.get(4));
      }
      if (row.isColumnValuePresent(5)) {
        setType((Integer)row.get(5));
      }
      if (row.isColumnValuePresent(6)) {
        setIsDedicatedTopic((Boolean)row.get(6));
      }
      if (row.isColumnValuePresent(7)) {
        setStatus((Integer)row.get(7));
      }
      if (row.isColumnValuePresent(8)) {
        setCreatedDatetime((Long)row.get(8));
      }
      if (row.isColumnValuePresent(9)) {
        setModifiedDatetime((Long)row.get(9));
      }
      if (row.isColumnValuePresent(10)) {
        setCreatedBy((Long)row.get(10));
      }
      if (row.isColumnValuePresent(11)) {
        setModifiedBy((Long)row.get(11));
      }
      if (row.isColumnValuePresent(12)) {
        setStatusSetBy((Integer)row.get(12));
      }
      if (row.isColumnValuePresent(13)) {
        setSuspensionReasonCode((Integer)row.get(13));
      }
      if (row.isColumnValuePresent(14)) {
        setExecutionPoolName((String)row.get(14));
      }
      if (row.isColumnValuePresent(15)) {
        setIsDedicatedExecutionPool((Boolean)row.get(15));
      }
      if (row.isColumnValuePresent(16)) {
        setMaximumRetryCount((Integer)row.get(16));
      }
    }
  }
  
  /**
   * Resolves the three foreign-key columns to objects in parentDataSet and stores them in the bean
   * fields. Call it after the columns are filled, for example after update, and with parentDataSet
   * set whenever a key column is non-null, since every lookup goes through that field.
   */
  public void updateRelations()
  {
    ZC_Account taskQueueFk1Entity = null;
    // A null zcAccountId skips the lookup and leaves zcAccountIdBean as it was; the bean is not
    // cleared.
    if (this.zcAccountId != null) {
      // When ZC_Account reports ZC_ACCOUNT_ID as its key column, the entity is fetched directly by
      // key; otherwise the set is searched with an equality predicate on that column.
      if (ZC_Account.isPrimaryKey(new String[] { "ZC_ACCOUNT_ID" }))
      {
        ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(this.zcAccountId.longValue());
        taskQueueFk1Entity = (ZC_Account)this.parentDataSet.getEntity("ZC_Account", key);
      }
      else
      {
        BeanPredicate taskQueueFk1Predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
        taskQueueFk1Entity = (ZC_Account)this.parentDataSet.getEntity(taskQueueFk1Predicate);
      }
    }
    // Nothing found means the bean keeps its previous value. When found, the link is stored here
    // and registered in the data set's relation index under the column name ZC_ACCOUNT_ID.
    if (taskQueueFk1Entity != null)
    {
      setZcAccountIdBean(taskQueueFk1Entity);
      
      this.parentDataSet.updateRelationIndex(taskQueueFk1Entity, this, "ZC_ACCOUNT_ID");
    }
    // CREATED_BY refers to MyUsers.USER_ID and is resolved the same way as the account: by key
    // when USER_ID is the key column of MyUsers, by predicate otherwise.
    MyUsers taskQueueFk2Entity = null;
    if (this.createdBy != null) {
      if (MyUsers.isPrimaryKey(new String[] { "USER_ID" }))
      {
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy.longValue());
        taskQueueFk2Entity = (MyUsers)this.parentDataSet.getEntity("MyUsers", key);
      }
      else
      {
        BeanPredicate taskQueueFk2Predicate = MyUsers.userIdEqual(this.createdBy);
        taskQueueFk2Entity = (MyUsers)this.parentDataSet.getEntity(taskQueueFk2Predicate);
      }
    }
    if (taskQueueFk2Entity != null)
    {
      setCreatedByBean(taskQueueFk2Entity);
      
      // Indexed under CREATED_BY, which keeps this link apart from the MODIFIED_BY link below even
      // when both columns hold the same user.
      this.parentDataSet.updateRelationIndex(taskQueueFk2Entity, this, "CREATED_BY");
    }
    // MODIFIED_BY resolves against the same MyUsers entities as CREATED_BY, into its own bean
    // field and its own relation-index entry.
    MyUsers taskQueueFk3Entity = null;
    if (this.modifiedBy != null) {
      if (MyUsers.isPrimaryKey(new String[] { "USER_ID" }))
      {
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.modifiedBy.longValue());
        taskQueueFk3Entity = (MyUsers)this.parentDataSet.getEntity("MyUsers", key);
      }
      else
      {
        BeanPredicate taskQueueFk3Predicate = MyUsers.userIdEqual(this.modifiedBy);
        taskQueueFk3Entity = (MyUsers)this.parentDataSet.getEntity(taskQueueFk3Predicate);
      }
    }
    if (taskQueueFk3Entity != null)
    {
      setModifiedByBean(taskQueueFk3Entity);
      
      this.parentDataSet.updateRelationIndex(taskQueueFk3Entity, this, "MODIFIED_BY");
    }
  }
  
  /**
   * Tests one column against value by an operator code, going by the BeanPredicateUtil method each
   * code calls: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8
   * in, 9 not in, and for string columns 10 starts with, 11 ends with, 12 contains, 13 not
   * contains. A code a column does not list, such as 2 or 3, drops out of its switch and the
   * method returns false, as it does for an unknown column.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    // Codes 0 and 1 pass value uncast; codes 4 to 7 cast it to Long, so an Integer argument throws
    // ClassCastException, and codes 8 and 9 need a Collection. evaluate("TASK_QUEUE_ID", 10L, 5)
    // on an entity whose id is 12 calls BeanPredicateUtil.greaterThan(12, 10).
    if ("TASK_QUEUE_ID".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getTaskQueueId(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getTaskQueueId(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getTaskQueueId(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getTaskQueueId(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getTaskQueueId(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getTaskQueueId(), (Long)value);
      case 8: 
        return BeanPredicateUtil.in(getTaskQueueId(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getTaskQueueId(), (Collection)value);
      }
    }
    if ("ZC_ACCOUNT_ID".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getZcAccountId(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getZcAccountId(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getZcAccountId(), (Long)value);
      case 8: 
        return BeanPredicateUtil.in(getZcAccountId(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getZcAccountId(), (Collection)value);
      }
    }
    // String columns add codes 10 to 13, each passing value cast to String, on top of the ordering
    // and membership codes the numeric columns use.
    if ("DISPLAY_NAME".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getDisplayName(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getDisplayName(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getDisplayName(), (String)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getDisplayName(), (String)value);
      case 8: 
        return BeanPredicateUtil.in(getDisplayName(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getDisplayName(), (Collection)value);
      case 10: 
        return BeanPredicateUtil.startsWith(getDisplayName(), (String)value);
      case 11: 
        return BeanPredicateUtil.endsWith(getDisplayName(), (String)value);
      case 12: 
        return BeanPredicateUtil.contains(getDisplayName(), (String)value);
      case 13: 
        return BeanPredicateUtil.notContains(getDisplayName(), (String)value);
      }
    }
    if ("LINK_NAME".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getLinkName(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getLinkName(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getLinkName(), (String)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getLinkName(), (String)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getLinkName(), (String)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getLinkName(), (String)value);
      case 8: 
        return BeanPredicateUtil.in(getLinkName(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getLinkName(), (Collection)value);
      case 10: 
        return BeanPredicateUtil.startsWith(getLinkName(), (String)value);
      case 11: 
        return BeanPredicateUtil.endsWith(getLinkName(), (String)value);
      case 12: 
        return BeanPredicateUtil.contains(getLinkName(), (String)value);
      case 13: 
        return BeanPredicateUtil.notContains(getLinkName(), (String)value);
      }
    }
    if ("DESCRIPTION".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getDescription(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getDescription(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getDescription(), (String)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getDescription(), (String)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getDescription(), (String)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getDescription(), (String)value);
      case 8: 
        return BeanPredicateUtil.in(getDescription(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getDescription(), (Collection)value);
      case 10: 
        return BeanPredicateUtil.startsWith(getDescription(), (String)value);
      case 11: 
        return BeanPredicateUtil.endsWith(getDescription(), (String)value);
      case 12: 
        return BeanPredicateUtil.contains(getDescription(), (String)value);
      case 13: 
        return BeanPredicateUtil.notContains(getDescription(), (String)value);
      }
    }
    // Integer columns cast value to Integer for codes 4 to 7, so a Long argument throws
    // ClassCastException here, the reverse of the Long columns above.
    if ("TYPE".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getType(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getType(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getType(), (Integer)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getType(), (Integer)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getType(), (Integer)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getType(), (Integer)value);
      case 8: 
        return BeanPredicateUtil.in(getType(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getType(), (Collection)value);
      }
    }
    // Boolean columns accept codes 0, 1, 8 and 9 only; an ordering code falls out of the switch
    // and returns false rather than throwing.
    if ("IS_DEDICATED_TOPIC".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getIsDedicatedTopic(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getIsDedicatedTopic(), value);
      case 8: 
        return BeanPredicateUtil.in(getIsDedicatedTopic(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getIsDedicatedTopic(), (Collection)value);
      }
    }
    if ("STATUS".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getStatus(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getStatus(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (Integer)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getStatus(), (Integer)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getStatus(), (Integer)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getStatus(), (Integer)value);
      case 8: 
        return BeanPredicateUtil.in(getStatus(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getStatus(), (Collection)value);
      }
    }
    if ("CREATED_DATETIME".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getCreatedDatetime(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long)value);
      case 8: 
        return BeanPredicateUtil.in(getCreatedDatetime(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection)value);
      }
    }
    if ("MODIFIED_DATETIME".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getModifiedDatetime(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long)value);
      case 8: 
        return BeanPredicateUtil.in(getModifiedDatetime(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection)value);
      }
    }
    if ("CREATED_BY".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getCreatedBy(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getCreatedBy(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getCreatedBy(), (Long)value);
      case 8: 
        return BeanPredicateUtil.in(getCreatedBy(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getCreatedBy(), (Collection)value);
      }
    }
    if ("MODIFIED_BY".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getModifiedBy(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getModifiedBy(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getModifiedBy(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getModifiedBy(), (Long)value);
      case 8: 
        return BeanPredicateUtil.in(getModifiedBy(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getModifiedBy(), (Collection)value);
      }
    }
    if ("STATUS_SET_BY".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getStatusSetBy(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getStatusSetBy(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getStatusSetBy(), (Integer)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getStatusSetBy(), (Integer)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getStatusSetBy(), (Integer)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getStatusSetBy(), (Integer)value);
      case 8: 
        return BeanPredicateUtil.in(getStatusSetBy(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getStatusSetBy(), (Collection)value);
      }
    }
    if ("SUSPENSION_REASON_CODE".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getSuspensionReasonCode(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getSuspensionReasonCode(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getSuspensionReasonCode(), (Integer)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getSuspensionReasonCode(), (Integer)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getSuspensionReasonCode(), (Integer)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getSuspensionReasonCode(), (Integer)value);
      case 8: 
        return BeanPredicateUtil.in(getSuspensionReasonCode(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getSuspensionReasonCode(), (Collection)value);
      }
    }
    if ("EXECUTION_POOL_NAME".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getExecutionPoolName(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getExecutionPoolName(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getExecutionPoolName(), (String)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getExecutionPoolName(), (String)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getExecutionPoolName(), (String)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getExecutionPoolName(), (String)value);
      case 8: 
        return BeanPredicateUtil.in(getExecutionPoolName(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getExecutionPoolName(), (Collection)value);
      case 10: 
        return BeanPredicateUtil.startsWith(getExecutionPoolName(), (String)value);
      case 11: 
        return BeanPredicateUtil.endsWith(getExecutionPoolName(), (String)value);
      case 12: 
        return BeanPredicateUtil.contains(getExecutionPoolName(), (String)value);
      case 13: 
        return BeanPredicateUtil.notContains(getExecutionPoolName(), (String)value);
      }
    }
    if ("IS_DEDICATED_EXECUTION_POOL".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getIsDedicatedExecutionPool(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getIsDedicatedExecutionPool(), value);
      case 8: 
        return BeanPredicateUtil.in(getIsDedicatedExecutionPool(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getIsDedicatedExecutionPool(), (Collection)value);
      }
    }
    if ("MAXIMUM_RETRY_COUNT".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getMaximumRetryCount(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getMaximumRetryCount(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getMaximumRetryCount(), (Integer)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getMaximumRetryCount(), (Integer)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getMaximumRetryCount(), (Integer)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getMaximumRetryCount(), (Integer)value);
      case 8: 
        return BeanPredicateUtil.in(getMaximumRetryCount(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getMaximumRetryCount(), (Collection)value);
      }
    }
    // Reached for an unknown column name, including null, and for an operator code the matched
    // column does not handle.
    return false;
  }
  
  /**
   * Two entities are equal when both have no id or both have the same id; no other column is
   * compared. instanceof lets a subclass instance compare equal, unlike TaskQueueEntityKey, which
   * demands the exact class.
   */
  public boolean equals(Object object)
  {
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof Task_Queue)) {
      return false;
    }
    Task_Queue passedTask_Queue = (Task_Queue)object;
    boolean isPassedTaskQueueIdNull = passedTask_Queue.getTaskQueueId() == null;
    boolean isThisTaskQueueIdNull = this.taskQueueId == null;
    // If either id is null, the two are equal exactly when both are null.
    if ((isPassedTaskQueueIdNull) || (isThisTaskQueueIdNull))
    {
      if (isPassedTaskQueueIdNull != isThisTaskQueueIdNull) {
        return false;
      }
    }
    else if (!passedTask_Queue.getTaskQueueId().equals(this.taskQueueId)) {
      return false;
    }
    return true;
  }
  
  /**
   * Worked out on the first call as -1 plus the id's hash and then returned from the field: id 42
   * gives 41, id 1 gives 0. With a null id it returns -1 and caches nothing. An id whose hash is
   * 0, such as 0L, brings the sum back to -1, so it is recomputed on each call with the same
   * result.
   */
  public int hashCode()
  {
    if ((this.hashCode == -1) && 
      (this.taskQueueId != null)) {
      // The += depends on the field still holding -1 here, which the condition guarantees, so the
      // stored value is the id's hash minus one.
      this.hashCode += this.taskQueueId.hashCode();
    }
    return this.hashCode;
  }
  
  /**
   * Lists every column as NAME=value in field order inside braces, such as
   * Task_Queue={TASK_QUEUE_ID=42,ZC_ACCOUNT_ID=null,...}; null values print as null and the
   * related beans are left out.
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("TASK_QUEUE_ID").append(equal).append(getTaskQueueId());
    sb.append(comma);
    sb.append("ZC_ACCOUNT_ID").append(equal).append(getZcAccountId());
    sb.append(comma);
    sb.append("DISPLAY_NAME").append(equal).append(getDisplayName());
    sb.append(comma);
    sb.append("LINK_NAME").append(equal).append(getLinkName());
    sb.append(comma);
    sb.append("DESCRIPTION").append(equal).append(getDescription());
    sb.append(comma);
    sb.append("TYPE").append(equal).append(getType());
    sb.append(comma);
    sb.append("IS_DEDICATED_TOPIC").append(equal).append(getIsDedicatedTopic());
    sb.append(comma);
    sb.append("STATUS").append(equal).append(getStatus());
    sb.append(comma);
    sb.append("CREATED_DATETIME").append(equal).append(getCreatedDatetime());
    sb.append(comma);
    sb.append("MODIFIED_DATETIME").append(equal).append(getModifiedDatetime());
    sb.append(comma);
    sb.append("CREATED_BY").append(equal).append(getCreatedBy());
    sb.append(comma);
    sb.append("MODIFIED_BY").append(equal).append(getModifiedBy());
    sb.append(comma);
    sb.append("STATUS_SET_BY").append(equal).append(getStatusSetBy());
    sb.append(comma);
    sb.append("SUSPENSION_REASON_CODE").append(equal).append(getSuspensionReasonCode());
    sb.append(comma);
    sb.append("EXECUTION_POOL_NAME").append(equal).append(getExecutionPoolName());
    sb.append(comma);
    sb.append("IS_DEDICATED_EXECUTION_POOL").append(equal).append(getIsDedicatedExecutionPool());
    sb.append(comma);
    sb.append("MAXIMUM_RETRY_COUNT").append(equal).append(getMaximumRetryCount());
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Writes the seventeen columns in field order, each preceded by a marker byte: 112 when the
   * field is null, with nothing after it, or 115 followed by the value in the field's primitive
   * form. parentDataSet, the related beans and the cached hash are not written. readExternal must
   * consume the same sequence, so adding, removing or reordering a column means changing both
   * methods together.
   */
  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    if (this.taskQueueId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(this.taskQueueId.longValue());
    }
    if (this.zcAccountId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(this.zcAccountId.longValue());
    }
    if (this.displayName == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      // writeUTF throws UTFDataFormatException when the string's encoded form exceeds 65535 bytes,
      // so a longer display name cannot be written this way; the same holds for the other String
      // columns.
      out.writeUTF(this.displayName);
    }
    if (this.linkName == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeUTF(this.linkName);
    }
    if (this.description == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeUTF(this.description);
    }
    if (this.type == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeInt(this.type.intValue());
    }
    if (this.isDedicatedTopic == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeBoolean(this.isDedicatedTopic.booleanValue());
    }
    if (this.status == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeInt(this.status.intValue());
    }
    if (this.createdDatetime == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(this.createdDatetime.longValue());
    }
    if (this.modifiedDatetime == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(this.modifiedDatetime.longValue());
    }
    if (this.createdBy == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(this.createdBy.longValue());
    }
    if (this.modifiedBy == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(this.modifiedBy.longValue());
    }
    if (this.statusSetBy == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeInt(this.statusSetBy.intValue());
    }
    if (this.suspensionReasonCode == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeInt(this.suspensionReasonCode.intValue());
    }
    if (this.executionPoolName == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeUTF(this.executionPoolName);
    }
    if (this.isDedicatedExecutionPool == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeBoolean(this.isDedicatedExecutionPool.booleanValue());
    }
    if (this.maximumRetryCount == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeInt(this.maximumRetryCount.intValue());
    }
  }
  
  /**
   * Reads back the sequence writeExternal produced, in the same order. A marker of 112 leaves the
   * field as it is, which is null on an instance built by the no-arg constructor; otherwise the
   * value that follows is read into the field.
   */
  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    // Only 112 is compared, so any other byte, not just 115, is taken as a present marker and the
    // value after it is read.
    if (in.readByte() != 112) {
      this.taskQueueId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.zcAccountId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.displayName = in.readUTF();
    }
    if (in.readByte() != 112) {
      this.linkName = in.readUTF();
    }
    if (in.readByte() != 112) {
      this.description = in.readUTF();
    }
    if (in.readByte() != 112) {
      this.type = Integer.valueOf(in.readInt());
    }
    if (in.readByte() != 112) {
      this.isDedicatedTopic = Boolean.valueOf(in.readBoolean());
    }
    if (in.readByte() != 112) {
      this.status = Integer.valueOf(in.readInt());
    }
    if (in.readByte() != 112) {
      this.createdDatetime = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.modifiedDatetime = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.createdBy = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.modifiedBy = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.statusSetBy = Integer.valueOf(in.readInt());
    }
    if (in.readByte() != 112) {
      this.suspensionReasonCode = Integer.valueOf(in.readInt());
    }
    if (in.readByte() != 112) {
      this.executionPoolName = in.readUTF();
    }
    if (in.readByte() != 112) {
      this.isDedicatedExecutionPool = Boolean.valueOf(in.readBoolean());
    }
    if (in.readByte() != 112) {
      this.maximumRetryCount = Integer.valueOf(in.readInt());
    }
  }
  
  /**
   * Predicate factories: each builds a BeanPredicate from the table name, the column name, the
   * value and the operator code that evaluate uses for the same test, here 0 for equality on
   * TASK_QUEUE_ID. The column name must match the literal get and evaluate test against.
   */
  public static BeanPredicate taskQueueIdEqual(Long taskQueueId)
  {
    return new BeanPredicate("Task_Queue", "TASK_QUEUE_ID", taskQueueId, 0);
  }
  
  /**
   * Ordering factories use codes 4 to 7 across every non-Boolean column: greater or equal 4,
   * greater 5, less or equal 6, less 7.
   */
  public static BeanPredicate taskQueueIdGreaterThanOrEqual(Long taskQueueId)
  {
    return new BeanPredicate("Task_Queue", "TASK_QUEUE_ID", taskQueueId, 4);
  }
  
  public static BeanPredicate taskQueueIdGreaterThan(Long taskQueueId)
  {
    return new BeanPredicate("Task_Queue", "TASK_QUEUE_ID", taskQueueId, 5);
  }
  
  /**
   * The In and NotIn factories take a List and use codes 8 and 9; evaluate casts such a value to
   * Collection, which a List satisfies.
   */
  public static BeanPredicate taskQueueIdIn(List<Long> taskQueueId)
  {
    return new BeanPredicate("Task_Queue", "TASK_QUEUE_ID", taskQueueId, 8);
  }
  
  public static BeanPredicate taskQueueIdLessThanOrEqual(Long taskQueueId)
  {
    return new BeanPredicate("Task_Queue", "TASK_QUEUE_ID", taskQueueId, 6);
  }
  
  public static BeanPredicate taskQueueIdLessThan(Long taskQueueId)
  {
    return new BeanPredicate("Task_Queue", "TASK_QUEUE_ID", taskQueueId, 7);
  }
  
  /**
   * Code 1 pairs with evaluate's notEqual branch, which takes the value uncast.
   */
  public static BeanPredicate taskQueueIdNotEqual(Long taskQueueId)
  {
    return new BeanPredicate("Task_Queue", "TASK_QUEUE_ID", taskQueueId, 1);
  }
  
  public static BeanPredicate taskQueueIdNotIn(List<Long> taskQueueId)
  {
    return new BeanPredicate("Task_Queue", "TASK_QUEUE_ID", taskQueueId, 9);
  }
  
  /**
   * Same eight factories as for TASK_QUEUE_ID, aimed at ZC_ACCOUNT_ID, the column updateRelations
   * resolves to a ZC_Account.
   */
  public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
  {
    return new BeanPredicate("Task_Queue", "ZC_ACCOUNT_ID", zcAccountId, 0);
  }
  
  public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
  {
    return new BeanPredicate("Task_Queue", "ZC_ACCOUNT_ID", zcAccountId, 4);
  }
  
  public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
  {
    return new BeanPredicate("Task_Queue", "ZC_ACCOUNT_ID", zcAccountId, 5);
  }
  
  public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
  {
    return new BeanPredicate("Task_Queue", "ZC_ACCOUNT_ID", zcAccountId, 8);
  }
  
  public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
  {
    return new BeanPredicate("Task_Queue", "ZC_ACCOUNT_ID", zcAccountId, 6);
  }
  
  public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
  {
    return new BeanPredicate("Task_Queue", "ZC_ACCOUNT_ID", zcAccountId, 7);
  }
  
  public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
  {
    return new BeanPredicate("Task_Queue", "ZC_ACCOUNT_ID", zcAccountId, 1);
  }
  
  public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
  {
    return new BeanPredicate("Task_Queue", "ZC_ACCOUNT_ID", zcAccountId, 9);
  }
  
  /**
   * String columns get four more factories, codes 12 contains, 11 ends with, 13 not contains and
   * 10 starts with, which evaluate handles only for the four string columns.
   */
  public static BeanPredicate displayNameContains(String displayName)
  {
    return new BeanPredicate("Task_Queue", "DISPLAY_NAME", displayName, 12);
  }
  
  public static BeanPredicate displayNameEndsWith(String displayName)
  {
    return new BeanPredicate("Task_Queue", "DISPLAY_NAME", displayName, 11);
  }
  
  public static BeanPredicate displayNameNotContains(String displayName)
  {
    return new BeanPredicate("Task_Queue", "DISPLAY_NAME", displayName, 13);
  }
  
  public static BeanPredicate displayNameStartsWith(String displayName)
  {
    return new BeanPredicate("Task_Queue", "DISPLAY_NAME", displayName, 10);
  }
  
  public static BeanPredicate displayNameEqual(String displayName)
  {
    return new BeanPredicate("Task_Queue", "DISPLAY_NAME", displayName, 0);
  }
  
  public static BeanPredicate displayNameIn(List<String> displayName)
  {
    return new BeanPredicate("Task_Queue", "DISPLAY_NAME", displayName, 8);
  }
  
  public static BeanPredicate displayNameNotEqual(String displayName)
  {
    return new BeanPredicate("Task_Queue", "DISPLAY_NAME", displayName, 1);
  }
  
  public static BeanPredicate displayNameNotIn(List<String> displayName)
  {
    return new BeanPredicate("Task_Queue", "DISPLAY_NAME", displayName, 9);
  }
  
  /**
   * LINK_NAME factories follow the same code scheme as DISPLAY_NAME.
   */
  public static BeanPredicate linkNameContains(String linkName)
  {
    return new BeanPredicate("Task_Queue", "LINK_NAME", linkName, 12);
  }
  
  public static BeanPredicate linkNameEndsWith(String linkName)
  {
    return new BeanPredicate("Task_Queue", "LINK_NAME", linkName, 11);
  }
  
  public static BeanPredicate linkNameNotContains(String linkName)
  {
    return new BeanPredicate("Task_Queue", "LINK_NAME", linkName, 13);
  }
  
  public static BeanPredicate linkNameStartsWith(String linkName)
  {
    return new BeanPredicate("Task_Queue", "LINK_NAME", linkName, 10);
  }
  
  public static BeanPredicate linkNameEqual(String linkName)
  {
    return new BeanPredicate("Task_Queue", "LINK_NAME", linkName, 0);
  }
  
  public static BeanPredicate linkNameIn(List<String> linkName)
  {
    return new BeanPredicate("Task_Queue", "LINK_NAME", linkName, 8);
  }
  
  public static BeanPredicate linkNameNotEqual(String linkName)
  {
    return new BeanPredicate("Task_Queue", "LINK_NAME", linkName, 1);
  }
  
  public static BeanPredicate linkNameNotIn(List<String> linkName)
  {
    return new BeanPredicate("Task_Queue", "LINK_NAME", linkName, 9);
  }
  
  /**
   * DESCRIPTION is the third string column with the full set of twelve factories.
   */
  public static BeanPredicate descriptionContains(String description)
  {
    return new BeanPredicate("Task_Queue", "DESCRIPTION", description, 12);
  }
  
  public static BeanPredicate descriptionEndsWith(String description)
  {
    return new BeanPredicate("Task_Queue", "DESCRIPTION", description, 11);
  }
  
  public static BeanPredicate descriptionNotContains(String description)
  {
    return new BeanPredicate("Task_Queue", "DESCRIPTION", description, 13);
  }
  
  public static BeanPredicate descriptionStartsWith(String description)
  {
    return new BeanPredicate("Task_Queue", "DESCRIPTION", description, 10);
  }
  
  public static BeanPredicate descriptionEqual(String description)
  {
    return new BeanPredicate("Task_Queue", "DESCRIPTION", description, 0);
  }
  
  public static BeanPredicate descriptionIn(List<String> description)
  {
    return new BeanPredicate("Task_Queue", "DESCRIPTION", description, 8);
  }
  
  public static BeanPredicate descriptionNotEqual(String description)
  {
    return new BeanPredicate("Task_Queue", "DESCRIPTION", description, 1);
  }
  
  public static BeanPredicate descriptionNotIn(List<String> description)
  {
    return new BeanPredicate("Task_Queue", "DESCRIPTION", description, 9);
  }
  
  /**
   * Integer columns use the Long columns' codes but take Integer and List<Integer> arguments,
   * matching the Integer casts in evaluate's branches for these columns.
   */
  public static BeanPredicate typeEqual(Integer type)
  {
    return new BeanPredicate("Task_Queue", "TYPE", type, 0);
  }
  
  public static BeanPredicate typeGreaterThanOrEqual(Integer type)
  {
    return new BeanPredicate("Task_Queue", "TYPE", type, 4);
  }
  
  public static BeanPredicate typeGreaterThan(Integer type)
  {
    return new BeanPredicate("Task_Queue", "TYPE", type, 5);
  }
  
  public static BeanPredicate typeIn(List<Integer> type)
  {
    return new BeanPredicate("Task_Queue", "TYPE", type, 8);
  }
  
  public static BeanPredicate typeLessThanOrEqual(Integer type)
  {
    return new BeanPredicate("Task_Queue", "TYPE", type, 6);
  }
  
  public static BeanPredicate typeLessThan(Integer type)
  {
    return new BeanPredicate("Task_Queue", "TYPE", type, 7);
  }
  
  public static BeanPredicate typeNotEqual(Integer type)
  {
    return new BeanPredicate("Task_Queue", "TYPE", type, 1);
  }
  
  public static BeanPredicate typeNotIn(List<Integer> type)
  {
    return new BeanPredicate("Task_Queue", "TYPE", type, 9);
  }
  
  /**
   * Boolean columns offer equality and membership only, codes 0, 8, 1 and 9, matching the four
   * cases evaluate supports for them.
   */
  public static BeanPredicate isDedicatedTopicEqual(Boolean isDedicatedTopic)
  {
    return new BeanPredicate("Task_Queue", "IS_DEDICATED_TOPIC", isDedicatedTopic, 0);
  }
  
  public static BeanPredicate isDedicatedTopicIn(List<Boolean> isDedicatedTopic)
  {
    return new BeanPredicate("Task_Queue", "IS_DEDICATED_TOPIC", isDedicatedTopic, 8);
  }
  
  public static BeanPredicate isDedicatedTopicNotEqual(Boolean isDedicatedTopic)
  {
    return new BeanPredicate("Task_Queue", "IS_DEDICATED_TOPIC", isDedicatedTopic, 1);
  }
  
  public static BeanPredicate isDedicatedTopicNotIn(List<Boolean> isDedicatedTopic)
  {
    return new BeanPredicate("Task_Queue", "IS_DEDICATED_TOPIC", isDedicatedTopic, 9);
  }
  
  /**
   * STATUS factories, an Integer column with the eight codes 0, 1 and 4 to 9.
   */
  public static BeanPredicate statusEqual(Integer status)
  {
    return new BeanPredicate("Task_Queue", "STATUS", status, 0);
  }
  
  public static BeanPredicate statusGreaterThanOrEqual(Integer status)
  {
    return new BeanPredicate("Task_Queue", "STATUS", status, 4);
  }
  
  public static BeanPredicate statusGreaterThan(Integer status)
  {
    return new BeanPredicate("Task_Queue", "STATUS", status, 5);
  }
  
  public static BeanPredicate statusIn(List<Integer> status)
  {
    return new BeanPredicate("Task_Queue", "STATUS", status, 8);
  }
  
  public static BeanPredicate statusLessThanOrEqual(Integer status)
  {
    return new BeanPredicate("Task_Queue", "STATUS", status, 6);
  }
  
  public static BeanPredicate statusLessThan(Integer status)
  {
    return new BeanPredicate("Task_Queue", "STATUS", status, 7);
  }
  
  public static BeanPredicate statusNotEqual(Integer status)
  {
    return new BeanPredicate("Task_Queue", "STATUS", status, 1);
  }
  
  public static BeanPredicate statusNotIn(List<Integer> status)
  {
    return new BeanPredicate("Task_Queue", "STATUS", status, 9);
  }
  
  /**
   * The two datetime columns hold Long values and get the same eight factories as the other Long
   * columns.
   */
  public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
  {
    return new BeanPredicate("Task_Queue", "CREATED_DATETIME", createdDatetime, 0);
  }
  
  public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
  {
    return new BeanPredicate("Task_Queue", "CREATED_DATETIME", createdDatetime, 4);
  }
  
  public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
  {
    return new BeanPredicate("Task_Queue", "CREATED_DATETIME", createdDatetime, 5);
  }
  
  public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
  {
    return new BeanPredicate("Task_Queue", "CREATED_DATETIME", createdDatetime, 8);
  }
  
  public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
  {
    return new BeanPredicate("Task_Queue", "CREATED_DATETIME", createdDatetime, 6);
  }
  
  public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
  {
    return new BeanPredicate("Task_Queue", "CREATED_DATETIME", createdDatetime, 7);
  }
  
  public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
  {
    return new BeanPredicate("Task_Queue", "CREATED_DATETIME", createdDatetime, 1);
  }
  
  public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
  {
    return new BeanPredicate("Task_Queue", "CREATED_DATETIME", createdDatetime, 9);
  }
  
  public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
  {
    return new BeanPredicate("Task_Queue", "MODIFIED_DATETIME", modifiedDatetime, 0);
  }
  
  public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
  {
    return new BeanPredicate("Task_Queue", "MODIFIED_DATETIME", modifiedDatetime, 4);
  }
  
  public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
  {
    return new BeanPredicate("Task_Queue", "MODIFIED_DATETIME", modifiedDatetime, 5);
  }
  
  public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
  {
    return new BeanPredicate("Task_Queue", "MODIFIED_DATETIME", modifiedDatetime, 8);
  }
  
  public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
  {
    return new BeanPredicate("Task_Queue", "MODIFIED_DATETIME", modifiedDatetime, 6);
  }
  
  public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
  {
    return new BeanPredicate("Task_Queue", "MODIFIED_DATETIME", modifiedDatetime, 7);
  }
  
  public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
  {
    return new BeanPredicate("Task_Queue", "MODIFIED_DATETIME", modifiedDatetime, 1);
  }
  
  public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
  {
    return new BeanPredicate("Task_Queue", "MODIFIED_DATETIME", modifiedDatetime, 9);
  }
  
  /**
   * CREATED_BY holds a MyUsers USER_ID value; these predicates test the raw id column, not the
   * resolved createdByBean.
   */
  public static BeanPredicate createdByEqual(Long createdBy)
  {
    return new BeanPredicate("Task_Queue", "CREATED_BY", createdBy, 0);
  }
  
  public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
  {
    return new BeanPredicate("Task_Queue", "CREATED_BY", createdBy, 4);
  }
  
  public static BeanPredicate createdByGreaterThan(Long createdBy)
  {
    return new BeanPredicate("Task_Queue", "CREATED_BY", createdBy, 5);
  }
  
  public static BeanPredicate createdByIn(List<Long> createdBy)
  {
    return new BeanPredicate("Task_Queue", "CREATED_BY", createdBy, 8);
  }
  
  public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
  {
    return new BeanPredicate("Task_Queue", "CREATED_BY", createdBy, 6);
  }
  
  public static BeanPredicate createdByLessThan(Long createdBy)
  {
    return new BeanPredicate("Task_Queue", "CREATED_BY", createdBy, 7);
  }
  
  public static BeanPredicate createdByNotEqual(Long createdBy)
  {
    return new BeanPredicate("Task_Queue", "CREATED_BY", createdBy, 1);
  }
  
  public static BeanPredicate createdByNotIn(List<Long> createdBy)
  {
    return new BeanPredicate("Task_Queue", "CREATED_BY", createdBy, 9);
  }
  
  /**
   * MODIFIED_BY factories, the same as CREATED_BY's but on the other user column.
   */
  public static BeanPredicate modifiedByEqual(Long modifiedBy)
  {
    return new BeanPredicate("Task_Queue", "MODIFIED_BY", modifiedBy, 0);
  }
  
  public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
  {
    return new BeanPredicate("Task_Queue", "MODIFIED_BY", modifiedBy, 4);
  }
  
  public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
  {
    return new BeanPredicate("Task_Queue", "MODIFIED_BY", modifiedBy, 5);
  }
  
  public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
  {
    return new BeanPredicate("Task_Queue", "MODIFIED_BY", modifiedBy, 8);
  }
  
  public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
  {
    return new BeanPredicate("Task_Queue", "MODIFIED_BY", modifiedBy, 6);
  }
  
  public static BeanPredicate modifiedByLessThan(Long modifiedBy)
  {
    return new BeanPredicate("Task_Queue", "MODIFIED_BY", modifiedBy, 7);
  }
  
  public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
  {
    return new BeanPredicate("Task_Queue", "MODIFIED_BY", modifiedBy, 1);
  }
  
  public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
  {
    return new BeanPredicate("Task_Queue", "MODIFIED_BY", modifiedBy, 9);
  }
  
  /**
   * STATUS_SET_BY is an Integer column with no relation resolved by updateRelations, unlike the
   * Long columns CREATED_BY and MODIFIED_BY.
   */
  public static BeanPredicate statusSetByEqual(Integer statusSetBy)
  {
    return new BeanPredicate("Task_Queue", "STATUS_SET_BY", statusSetBy, 0);
  }
  
  public static BeanPredicate statusSetByGreaterThanOrEqual(Integer statusSetBy)
  {
    return new BeanPredicate("Task_Queue", "STATUS_SET_BY", statusSetBy, 4);
  }
  
  public static BeanPredicate statusSetByGreaterThan(Integer statusSetBy)
  {
    return new BeanPredicate("Task_Queue", "STATUS_SET_BY", statusSetBy, 5);
  }
  
  public static BeanPredicate statusSetByIn(List<Integer> statusSetBy)
  {
    return new BeanPredicate("Task_Queue", "STATUS_SET_BY", statusSetBy, 8);
  }
  
  public static BeanPredicate statusSetByLessThanOrEqual(Integer statusSetBy)
  {
    return new BeanPredicate("Task_Queue", "STATUS_SET_BY", statusSetBy, 6);
  }
  
  public static BeanPredicate statusSetByLessThan(Integer statusSetBy)
  {
    return new BeanPredicate("Task_Queue", "STATUS_SET_BY", statusSetBy, 7);
  }
  
  public static BeanPredicate statusSetByNotEqual(Integer statusSetBy)
  {
    return new BeanPredicate("Task_Queue", "STATUS_SET_BY", statusSetBy, 1);
  }
  
  public static BeanPredicate statusSetByNotIn(List<Integer> statusSetBy)
  {
    return new BeanPredicate("Task_Queue", "STATUS_SET_BY", statusSetBy, 9);
  }
  
  /**
   * SUSPENSION_REASON_CODE factories, another Integer column with the eight codes.
   */
  public static BeanPredicate suspensionReasonCodeEqual(Integer suspensionReasonCode)
  {
    return new BeanPredicate("Task_Queue", "SUSPENSION_REASON_CODE", suspensionReasonCode, 0);
  }
  
  public static BeanPredicate suspensionReasonCodeGreaterThanOrEqual(Integer suspensionReasonCode)
  {
    return new BeanPredicate("Task_Queue", "SUSPENSION_REASON_CODE", suspensionReasonCode, 4);
  }
  
  public static BeanPredicate suspensionReasonCodeGreaterThan(Integer suspensionReasonCode)
  {
    return new BeanPredicate("Task_Queue", "SUSPENSION_REASON_CODE", suspensionReasonCode, 5);
  }
  
  public static BeanPredicate suspensionReasonCodeIn(List<Integer> suspensionReasonCode)
  {
    return new BeanPredicate("Task_Queue", "SUSPENSION_REASON_CODE", suspensionReasonCode, 8);
  }
  
  public static BeanPredicate suspensionReasonCodeLessThanOrEqual(Integer suspensionReasonCode)
  {
    return new BeanPredicate("Task_Queue", "SUSPENSION_REASON_CODE", suspensionReasonCode, 6);
  }
  
  public static BeanPredicate suspensionReasonCodeLessThan(Integer suspensionReasonCode)
  {
    return new BeanPredicate("Task_Queue", "SUSPENSION_REASON_CODE", suspensionReasonCode, 7);
  }
  
  public static BeanPredicate suspensionReasonCodeNotEqual(Integer suspensionReasonCode)
  {
    return new BeanPredicate("Task_Queue", "SUSPENSION_REASON_CODE", suspensionReasonCode, 1);
  }
  
  public static BeanPredicate suspensionReasonCodeNotIn(List<Integer> suspensionReasonCode)
  {
    return new BeanPredicate("Task_Queue", "SUSPENSION_REASON_CODE", suspensionReasonCode, 9);
  }
  
  /**
   * EXECUTION_POOL_NAME is the fourth string column with codes 10 to 13 besides the common ones.
   */
  public static BeanPredicate executionPoolNameContains(String executionPoolName)
  {
    return new BeanPredicate("Task_Queue", "EXECUTION_POOL_NAME", executionPoolName, 12);
  }
  
  public static BeanPredicate executionPoolNameEndsWith(String executionPoolName)
  {
    return new BeanPredicate("Task_Queue", "EXECUTION_POOL_NAME", executionPoolName, 11);
  }
  
  public static BeanPredicate executionPoolNameNotContains(String executionPoolName)
  {
    return new BeanPredicate("Task_Queue", "EXECUTION_POOL_NAME", executionPoolName, 13);
  }
  
  public static BeanPredicate executionPoolNameStartsWith(String executionPoolName)
  {
    return new BeanPredicate("Task_Queue", "EXECUTION_POOL_NAME", executionPoolName, 10);
  }
  
  public static BeanPredicate executionPoolNameEqual(String executionPoolName)
  {
    return new BeanPredicate("Task_Queue", "EXECUTION_POOL_NAME", executionPoolName, 0);
  }
  
  public static BeanPredicate executionPoolNameIn(List<String> executionPoolName)
  {
    return new BeanPredicate("Task_Queue", "EXECUTION_POOL_NAME", executionPoolName, 8);
  }
  
  public static BeanPredicate executionPoolNameNotEqual(String executionPoolName)
  {
    return new BeanPredicate("Task_Queue", "EXECUTION_POOL_NAME", executionPoolName, 1);
  }
  
  public static BeanPredicate executionPoolNameNotIn(List<String> executionPoolName)
  {
    return new BeanPredicate("Task_Queue", "EXECUTION_POOL_NAME", executionPoolName, 9);
  }
  
  /**
   * Second Boolean column, again limited to codes 0, 8, 1 and 9.
   */
  public static BeanPredicate isDedicatedExecutionPoolEqual(Boolean isDedicatedExecutionPool)
  {
    return new BeanPredicate("Task_Queue", "IS_DEDICATED_EXECUTION_POOL", isDedicatedExecutionPool, 0);
  }
  
  public static BeanPredicate isDedicatedExecutionPoolIn(List<Boolean> isDedicatedExecutionPool)
  {
    return new BeanPredicate("Task_Queue", "IS_DEDICATED_EXECUTION_POOL", isDedicatedExecutionPool, 8);
  }
  
  public static BeanPredicate isDedicatedExecutionPoolNotEqual(Boolean isDedicatedExecutionPool)
  {
    return new BeanPredicate("Task_Queue", "IS_DEDICATED_EXECUTION_POOL", isDedicatedExecutionPool, 1);
  }
  
  public static BeanPredicate isDedicatedExecutionPoolNotIn(List<Boolean> isDedicatedExecutionPool)
  {
    return new BeanPredicate("Task_Queue", "IS_DEDICATED_EXECUTION_POOL", isDedicatedExecutionPool, 9);
  }
  
  /**
   * MAXIMUM_RETRY_COUNT factories, the last Integer column, with the eight codes.
   */
  public static BeanPredicate maximumRetryCountEqual(Integer maximumRetryCount)
  {
    return new BeanPredicate("Task_Queue", "MAXIMUM_RETRY_COUNT", maximumRetryCount, 0);
  }
  
  public static BeanPredicate maximumRetryCountGreaterThanOrEqual(Integer maximumRetryCount)
  {
    return new BeanPredicate("Task_Queue", "MAXIMUM_RETRY_COUNT", maximumRetryCount, 4);
  }
  
  public static BeanPredicate maximumRetryCountGreaterThan(Integer maximumRetryCount)
  {
    return new BeanPredicate("Task_Queue", "MAXIMUM_RETRY_COUNT", maximumRetryCount, 5);
  }
  
  public static BeanPredicate maximumRetryCountIn(List<Integer> maximumRetryCount)
  {
    return new BeanPredicate("Task_Queue", "MAXIMUM_RETRY_COUNT", maximumRetryCount, 8);
  }
  
  public static BeanPredicate maximumRetryCountLessThanOrEqual(Integer maximumRetryCount)
  {
    return new BeanPredicate("Task_Queue", "MAXIMUM_RETRY_COUNT", maximumRetryCount, 6);
  }
  
  public static BeanPredicate maximumRetryCountLessThan(Integer maximumRetryCount)
  {
    return new BeanPredicate("Task_Queue", "MAXIMUM_RETRY_COUNT", maximumRetryCount, 7);
  }
  
  public static BeanPredicate maximumRetryCountNotEqual(Integer maximumRetryCount)
  {
    return new BeanPredicate("Task_Queue", "MAXIMUM_RETRY_COUNT", maximumRetryCount, 1);
  }
  
  public static BeanPredicate maximumRetryCountNotIn(List<Integer> maximumRetryCount)
  {
    return new BeanPredicate("Task_Queue", "MAXIMUM_RETRY_COUNT", maximumRetryCount, 9);
  }
  
  /**
   * Join from ZC_Account as the base table to Task_Queue on ZC_ACCOUNT_ID in both tables; joinType
   * is passed through to Join unchanged.
   */
  public static Join getZcAccountIdJoin(int joinType)
  {
    String[] baseColumns = { "ZC_ACCOUNT_ID" };
    String[] refColumns = { "ZC_ACCOUNT_ID" };
    
    Join zcAccountIdJoin = new Join("ZC_Account", "Task_Queue", baseColumns, refColumns, joinType);
    return zcAccountIdJoin;
  }
  
  /**
   * Same link with Task_Queue as the base table and ZC_Account as the referenced one; the column
   * lists are equal, so only the table order changes.
   */
  public static Join getReversedZcAccountIdJoin(int joinType)
  {
    String[] refColumns = { "ZC_ACCOUNT_ID" };
    String[] baseColumns = { "ZC_ACCOUNT_ID" };
    
    Join zcAccountIdJoin = new Join("Task_Queue", "ZC_Account", baseColumns, refColumns, joinType);
    return zcAccountIdJoin;
  }
  
  /**
   * Aliased form: a null or empty alias gives a plain Table, anything else a Table under that
   * alias, so getZcAccountIdJoin(t, null, "tq") aliases just the Task_Queue side.
   */
  public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "ZC_ACCOUNT_ID" };
    String[] refColumns = { "ZC_ACCOUNT_ID" };
    
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Task_Queue") : new Table("Task_Queue", refTableAlias);
    
    Join zcAccountIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return zcAccountIdJoin;
  }
  
  /**
   * Here baseTableAlias applies to Task_Queue and refTableAlias to ZC_Account, the reverse of the
   * unreversed aliased method, so alias arguments follow the base and ref roles rather than the
   * table names.
   */
  public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "ZC_ACCOUNT_ID" };
    String[] baseColumns = { "ZC_ACCOUNT_ID" };
    
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Task_Queue") : new Table("Task_Queue", baseTableAlias);
    
    Join zcAccountIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return zcAccountIdJoin;
  }
  
  /**
   * Join from MyUsers.USER_ID to Task_Queue.CREATED_BY. The column names differ on the two sides,
   * so baseColumns must hold the MyUsers column and refColumns the Task_Queue one.
   */
  public static Join getCreatedByJoin(int joinType)
  {
    String[] baseColumns = { "USER_ID" };
    String[] refColumns = { "CREATED_BY" };
    
    Join createdByJoin = new Join("MyUsers", "Task_Queue", baseColumns, refColumns, joinType);
    return createdByJoin;
  }
  
  /**
   * Reversed: Task_Queue.CREATED_BY becomes the base column and MyUsers.USER_ID the referenced
   * one.
   */
  public static Join getReversedCreatedByJoin(int joinType)
  {
    String[] refColumns = { "USER_ID" };
    String[] baseColumns = { "CREATED_BY" };
    
    Join createdByJoin = new Join("Task_Queue", "MyUsers", baseColumns, refColumns, joinType);
    return createdByJoin;
  }
  
  /**
   * Aliased form of the CREATED_BY join, with the same null-or-empty rule for each alias as the
   * account joins.
   */
  public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "USER_ID" };
    String[] refColumns = { "CREATED_BY" };
    
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Task_Queue") : new Table("Task_Queue", refTableAlias);
    
    Join createdByJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return createdByJoin;
  }
  
  /**
   * baseTableAlias names the Task_Queue side and refTableAlias the MyUsers side in this reversed
   * form.
   */
  public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "USER_ID" };
    String[] baseColumns = { "CREATED_BY" };
    
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Task_Queue") : new Table("Task_Queue", baseTableAlias);
    
    Join createdByJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return createdByJoin;
  }
  
  /**
   * Join from MyUsers.USER_ID to Task_Queue.MODIFIED_BY, the same shape as the CREATED_BY join on
   * the other user column.
   */
  public static Join getModifiedByJoin(int joinType)
  {
    String[] baseColumns = { "USER_ID" };
    String[] refColumns = { "MODIFIED_BY" };
    
    Join modifiedByJoin = new Join("MyUsers", "Task_Queue", baseColumns, refColumns, joinType);
    return modifiedByJoin;
  }
  
  /**
   * Reversed: Task_Queue.MODIFIED_BY is the base column and MyUsers.USER_ID the referenced one.
   */
  public static Join getReversedModifiedByJoin(int joinType)
  {
    String[] refColumns = { "USER_ID" };
    String[] baseColumns = { "MODIFIED_BY" };
    
    Join modifiedByJoin = new Join("Task_Queue", "MyUsers", baseColumns, refColumns, joinType);
    return modifiedByJoin;
  }
  
  /**
   * Aliased form; giving the MyUsers side an alias here and a different one in the CREATED_BY join
   * keeps the two MyUsers tables distinct in one query.
   */
  public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "USER_ID" };
    String[] refColumns = { "MODIFIED_BY" };
    
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Task_Queue") : new Table("Task_Queue", refTableAlias);
    
    Join modifiedByJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return modifiedByJoin;
  }
  
  /**
   * As in the other reversed aliased joins, baseTableAlias applies to Task_Queue and refTableAlias
   * to MyUsers.
   */
  public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "USER_ID" };
    String[] baseColumns = { "MODIFIED_BY" };
    
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Task_Queue") : new Table("Task_Queue", baseTableAlias);
    
    Join modifiedByJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return modifiedByJoin;
  }
}

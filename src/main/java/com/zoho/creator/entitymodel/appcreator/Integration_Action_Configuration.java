/*
 * Maps one row of the Integration_Action_Configuration table to a Java entity with four Long
 * columns, and links that row to its two parent rows. Values come in from a persistence Row or
 * from a positional EntityRow through update. updateRelations then resolves the parent beans
 * through the shared parentDataSet and records each link in that dataset's relation index.
 * Identity rests only on ACTION_CONFIGURATION_ID, which drives equals, hashCode, the nested key
 * and the primary-key Row and Criteria. Static factories build filter predicates and query joins
 * toward the two parent tables. Externalizable writes only the four column values.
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
 * Entity lets the dataset hold this row. Externalizable needs the public no-argument constructor
 * below, because deserialization creates the instance before readExternal fills it.
 */
public class Integration_Action_Configuration implements Entity,Externalizable
{
  /**
   * Indicates the class is serializable
   */
  static final long serialVersionUID=1948140492L;

  /**
   * Cached hashCode of this entity
   */
  private int hashCode=-1;

  /**
   * Dataset that owns this entity. updateRelations reads parents from it, so it must be set before
   * that call whenever a foreign id is non-null.
   */
  private EntityDataSet parentDataSet;

    /**
     * Leaves parentDataSet null, which readExternal relies on. Call setParentDataSet before
     * updateRelations.
     */
    public Integration_Action_Configuration()
    {
      hashCode=-1;
    }

    public Integration_Action_Configuration(EntityDataSet parentDataSet)
    {
      this.parentDataSet=parentDataSet;
      hashCode=-1;
    }

    /**
     * Copies only the four column values. The two parent beans stay null and hashCode restarts at
     * -1, so the copy has to be relinked to its new dataset through updateRelations.
     */
    public Integration_Action_Configuration(EntityDataSet parentDataSet,Integration_Action_Configuration original)
    {
        this.parentDataSet=parentDataSet;
        hashCode=-1;
        this.actionConfigurationId=original.getActionConfigurationId();
        this.connectedActionId=original.getConnectedActionId();
        this.connectionId=original.getConnectionId();
        this.actionConfigRefId=original.getActionConfigRefId();
    }

    /**
     * Value key the dataset uses to look up this entity by primary key. Its hash is computed once
     * from the immutable id, so the key is safe to store in hash-based collections.
     */
    public static class IntegrationActionConfigurationEntityKey implements Entity.EntityKey
    {
      private final int hashCode;
      private final long actionConfigurationId;

      public IntegrationActionConfigurationEntityKey(long actionConfigurationId)
      {
        this.actionConfigurationId=actionConfigurationId;
        this.hashCode=Long.hashCode(actionConfigurationId);
      }

      public boolean equals(Object object)
      {
        if(this==object)
        {
          return true;
        }
        // Requires the exact class rather than instanceof, so a subclass key never equals this
        // key, even with the same id.
        if(object==null||getClass()!=object.getClass())
        {
          return false;
        }
        IntegrationActionConfigurationEntityKey passedEntityKey=(IntegrationActionConfigurationEntityKey)object;
        if(this.actionConfigurationId!=passedEntityKey.actionConfigurationId)
        {
          return false;
        }
        return true;
      }

      public int hashCode()
      {
        return hashCode;
      }

      public String toString()
      {
        // Renders as the id in brackets, for example "[42]".
        return "["+actionConfigurationId+"]";
      }
    }

    /**
     * Get the copy of this Entity(Integration_Action_Configuration) object to a Parent Dataset
     *
     * @param parentDataSet parent dataset
     * @returns Integration_Action_Configuration object
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
      // The new instance belongs to the given dataset. This entity and its own dataset are not
      // changed.
      return new Integration_Action_Configuration(parentDataSet,this);
    }

  /**
   * Gets the Name of table
   *
   * @returns Table name
   */
    public String getTableNameInDataBase()
    {
      return "Integration_Action_Configuration";
    }
    public EntityDataSet getParentDataSet()
    {
      return parentDataSet;
    }
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
      this.parentDataSet=parentDataSet;
    }
    /**
     * Get the primary key object for the entity
     *
     * @returns IntegrationActionConfigurationEntityKey
     */
    public EntityKey getPrimaryKey()
    {
      // Unboxes actionConfigurationId into the key's long, so calling this while the id is still
      // null throws NullPointerException.
      return new IntegrationActionConfigurationEntityKey(actionConfigurationId);
    }

  /**
   * Gets the Row object with the primary key value
   *
   * @returns Row
   */
    public Row getRowWithPK()
    {
        // The Row carries only the key column, enough to identify the stored row without its other
        // values.
        Row row= new Row("Integration_Action_Configuration");
        row.set("ACTION_CONFIGURATION_ID",actionConfigurationId);
        return row;
    }
  /**
   * Get the primary key criteria for this entity
   *
   * @returns Criteria
   */
    public Criteria getPrimaryKeyCriteria()
    {
      Criteria pkCriteria=null;
      Column ACTION_CONFIGURATION_IDColumn= new Column("Integration_Action_Configuration","ACTION_CONFIGURATION_ID");
      // Comparison code 0 is the code that evaluate and the predicate factories treat as equality,
      // so the criteria matches the single row with this id.
      pkCriteria= new Criteria(ACTION_CONFIGURATION_IDColumn, actionConfigurationId,  0);
      return pkCriteria;
    }
  /**
   * Shared static array. getPKColumnDetails returns this same array, so writing into the result
   * changes what isPrimaryKey accepts.
   */
  private static String[] pkColumns = { "ACTION_CONFIGURATION_ID" };
  /**
   * Primary key. equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria read only
   * this field.
   */
  private Long actionConfigurationId;
  /**
   * Foreign id that updateRelations resolves into connectedActionIdBean.
   */
  private Long connectedActionId;
  /**
   * Foreign id that updateRelations resolves into connectionIdBean.
   */
  private Long connectionId;
  private Long actionConfigRefId;
  /**
   * Resolved parent objects. They are filled only by updateRelations or by the setters, and they
   * are never serialized or copied.
   */
  private Integration_Service_Connected_Action connectedActionIdBean;
  private Connection_Details connectionIdBean;

  /**
   * Get the column names of the primary keys
   *
   * @returns pkColumns
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * To check whether the column are the primary key or not
   *
   * @param keys
   * @return validity
   */
  public static boolean isPrimaryKey(String... keys)
  {
    // Every given name must be a key column. With no arguments the loop never runs and the result
    // is true. "ACTION_CONFIGURATION_ID" gives true, and adding "CONNECTION_ID" gives false.
    for(int i=0;i<keys.length;i++)
    {
      if(!ArrayUtils.contains(pkColumns,keys[i]))
      {
        return false;
      }
    }
    return true;
  }
  /**
   * Get the attribute value of the given column
   *
   * @param columnName
   * @return value
   */
  public Object get(String columnName)
  {
    // Dispatch by exact, case-sensitive column name.
    if(("ACTION_CONFIGURATION_ID").equals(columnName))
    {
      return getActionConfigurationId();
    }
    if(("CONNECTED_ACTION_ID").equals(columnName))
    {
      return getConnectedActionId();
    }
    if(("CONNECTION_ID").equals(columnName))
    {
      return getConnectionId();
    }
    if(("ACTION_CONFIG_REF_ID").equals(columnName))
    {
      return getActionConfigRefId();
    }
    // An unknown column name returns null, the same result as a known column whose value is null.
    return null;
  }

  public void setActionConfigurationId(Long actionConfigurationId)
  {
    this.actionConfigurationId=actionConfigurationId;
  }
  public Long getActionConfigurationId()
  {
    return this.actionConfigurationId;
  }
  public void setConnectedActionId(Long connectedActionId)
  {
    this.connectedActionId=connectedActionId;
  }
  public Long getConnectedActionId()
  {
    return this.connectedActionId;
  }
  public void setConnectionId(Long connectionId)
  {
    this.connectionId=connectionId;
  }
  public Long getConnectionId()
  {
    return this.connectionId;
  }
  public void setActionConfigRefId(Long actionConfigRefId)
  {
    this.actionConfigRefId=actionConfigRefId;
  }
  public Long getActionConfigRefId()
  {
    return this.actionConfigRefId;
  }
  public void setConnectedActionIdBean(Integration_Service_Connected_Action connectedActionIdBean)
  {
    this.connectedActionIdBean=connectedActionIdBean;
  }

  public Integration_Service_Connected_Action getConnectedActionIdBean()
  {
    return this.connectedActionIdBean;
  }
  public void setConnectionIdBean(Connection_Details connectionIdBean)
  {
    this.connectionIdBean=connectionIdBean;
  }

  public Connection_Details getConnectionIdBean()
  {
    return this.connectionIdBean;
  }

  /**
   * Get the predicate using the primary key fields
   *
   * @param actionConfigurationId
   * @return predicate
   */
  public static Predicate getPKPredicate(Long actionConfigurationId)
  {
    // Wraps the single key condition in an all-match predicate, giving the same shape as a
    // multi-column key.
    return PredicateUtils.allPredicate(new Predicate[]{
      Integration_Action_Configuration.actionConfigurationIdEqual(actionConfigurationId)});
  }

  /**
   * Update the values in the entity from the given Row data
   *
   * @param row
   * @throws DataAccessException
   * @throws IllegalArgumentException
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
    // A null row is ignored and leaves every field unchanged.
    if(row==null)
    {
      return;
    }
    // Compares against the row's original table name, so a row that reached this code under an
    // alias still matches.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Overwrites all four fields. Each value must be a Long, or the cast throws
    // ClassCastException.
    setActionConfigurationId((Long)row.get("ACTION_CONFIGURATION_ID"));
    setConnectedActionId((Long)row.get("CONNECTED_ACTION_ID"));
    setConnectionId((Long)row.get("CONNECTION_ID"));
    setActionConfigRefId((Long)row.get("ACTION_CONFIG_REF_ID"));
  }

  /**
   * Update the values in the entity from the given EntityRow object
   *
   * @param row EntityRow
   * @throws SQLException
   */
  public void update(EntityRow row) throws SQLException
  {
    if(row==null)
    {
      return ;
    }
    if(!row.getTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    // Indexes 0 to 3 follow the column order ACTION_CONFIGURATION_ID, CONNECTED_ACTION_ID,
    // CONNECTION_ID, ACTION_CONFIG_REF_ID. That order must match how the EntityRow for this table
    // is laid out.
    if(row.allColumnValuesPresent())
    {
      setActionConfigurationId((Long)row.get(0));
      setConnectedActionId((Long)row.get(1));
      setConnectionId((Long)row.get(2));
      setActionConfigRefId((Long)row.get(3));
    }
    else
    {
      // Partial update: only columns the row reports as present are copied, and the others keep
      // their current values. A row that holds just index 2 changes only connectionId.
      if(row.isColumnValuePresent(0))
      {
        setActionConfigurationId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1))
      {
        setConnectedActionId((Long)row.get(1));
      }
      if(row.isColumnValuePresent(2))
      {
        setConnectionId((Long)row.get(2));
      }
      if(row.isColumnValuePresent(3))
      {
        setActionConfigRefId((Long)row.get(3));
      }
    }
  }


  /**
   * Update/Invalidate the parent relations
   */
  public void updateRelations()
  {
    Integration_Service_Connected_Action integrationActionConfigurationFk1Entity=null;

    if(connectedActionId != null)
    {
      // When the referenced column is the parent's whole primary key, a direct key lookup is used.
      // Otherwise the parent is searched with an equality predicate on that column.
      if(Integration_Service_Connected_Action.isPrimaryKey("CONNECTED_ACTION_ID"))
      {
        Integration_Service_Connected_Action.IntegrationServiceConnectedActionEntityKey key= new Integration_Service_Connected_Action.IntegrationServiceConnectedActionEntityKey(connectedActionId);
        integrationActionConfigurationFk1Entity= (Integration_Service_Connected_Action)parentDataSet.getEntity("Integration_Service_Connected_Action",key);
      }
      else
      {
        BeanPredicate integrationActionConfigurationFk1Predicate= Integration_Service_Connected_Action.connectedActionIdEqual(connectedActionId);
        integrationActionConfigurationFk1Entity= (Integration_Service_Connected_Action)parentDataSet.getEntity(integrationActionConfigurationFk1Predicate);
      }
    }
    if(integrationActionConfigurationFk1Entity!=null)
    {
      setConnectedActionIdBean(integrationActionConfigurationFk1Entity);
      // Records the link under the column name, so the dataset can reach this child from the
      // parent through its relation index.
      parentDataSet.updateRelationIndex(integrationActionConfigurationFk1Entity,this,"CONNECTED_ACTION_ID");
    }
    Connection_Details integrationActionConfigurationFk2Entity=null;

    if(connectionId != null)
    {
      // Same key-or-predicate choice as above, here for the Connection_Details parent.
      if(Connection_Details.isPrimaryKey("CONNECTION_ID"))
      {
        Connection_Details.ConnectionDetailsEntityKey key= new Connection_Details.ConnectionDetailsEntityKey(connectionId);
        integrationActionConfigurationFk2Entity= (Connection_Details)parentDataSet.getEntity("Connection_Details",key);
      }
      else
      {
        BeanPredicate integrationActionConfigurationFk2Predicate= Connection_Details.connectionIdEqual(connectionId);
        integrationActionConfigurationFk2Entity= (Connection_Details)parentDataSet.getEntity(integrationActionConfigurationFk2Predicate);
      }
    }
    if(integrationActionConfigurationFk2Entity!=null)
    {
      setConnectionIdBean(integrationActionConfigurationFk2Entity);
      parentDataSet.updateRelationIndex(integrationActionConfigurationFk2Entity,this,"CONNECTION_ID");
    }
  }

  /**
   * Evaluates the passed condition against the value of the given column
   *
   * @param columnName
   * @param value given value
   * @param operator
   * @returns validity
   */
  public boolean evaluate(String columnName,Object value,int operator)
  {
    // Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to Collection. A value of another
    // type throws ClassCastException. Codes 0 and 1 take any Object.
    if(("ACTION_CONFIGURATION_ID").equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getActionConfigurationId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getActionConfigurationId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getActionConfigurationId(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getActionConfigurationId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getActionConfigurationId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getActionConfigurationId(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(getActionConfigurationId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getActionConfigurationId(),(Collection)value);

      }
    }
    else if(("CONNECTED_ACTION_ID").equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getConnectedActionId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getConnectedActionId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getConnectedActionId(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getConnectedActionId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getConnectedActionId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getConnectedActionId(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(getConnectedActionId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getConnectedActionId(),(Collection)value);

      }
    }
    else if(("CONNECTION_ID").equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getConnectionId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getConnectionId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getConnectionId(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getConnectionId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getConnectionId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getConnectionId(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(getConnectionId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getConnectionId(),(Collection)value);

      }
    }
    else if(("ACTION_CONFIG_REF_ID").equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getActionConfigRefId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getActionConfigRefId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getActionConfigRefId(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getActionConfigRefId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getActionConfigRefId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getActionConfigRefId(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(getActionConfigRefId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getActionConfigRefId(),(Collection)value);

      }
    }
    // Also the result for an unknown column name, so an unrecognised filter never matches.
    return false;
  }

  /**
   * Evaluates this object with another object for equality
   *
   * @param object other object
   * @returns equality status
   */
  public boolean equals(Object object)
  {
    if(object == null)
    {
      return false;
    }
    if(this == object)
    {
      return true;
    }
    if(!(object instanceof Integration_Action_Configuration))
    {
      return false;
    }
    Integration_Action_Configuration passedIntegration_Action_Configuration=(Integration_Action_Configuration) object;
    boolean isPassedActionConfigurationIdNull=(passedIntegration_Action_Configuration.getActionConfigurationId() == null);
    boolean isThisActionConfigurationIdNull=(actionConfigurationId == null);
    // Both ids are present, so their values are compared.
    if(!isPassedActionConfigurationIdNull&&!isThisActionConfigurationIdNull) // Checks for non-nulls.
    {
      if(!(passedIntegration_Action_Configuration.getActionConfigurationId().equals(actionConfigurationId)))
      {
        return false;
      }
    }
    else if(isPassedActionConfigurationIdNull!=isThisActionConfigurationIdNull) //Checks for nulls
    {
      return false;
    }
    return true;
  }

  /**
   * Gets the hashcode of the object
   *
   * @returns hashcode
   */
  public int hashCode()
  {
    // Once the hash has left -1 it is cached, so a later setActionConfigurationId does not change
    // it. An id whose hash is 0 keeps -1 and is recomputed on each call with the same result.
    if(hashCode==-1)
    {
      if(this.actionConfigurationId != null)
      {
        hashCode+=this.actionConfigurationId.hashCode();
      }
    }
    return hashCode;
  }

  /**
   * To Build String representation of object
   *
   * @returns String representation of object
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb=new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("ACTION_CONFIGURATION_ID");
    sb.append(equal);
    sb.append(getActionConfigurationId());
    sb.append(comma);
    sb.append("CONNECTED_ACTION_ID");
    sb.append(equal);
    sb.append(getConnectedActionId());
    sb.append(comma);
    sb.append("CONNECTION_ID");
    sb.append(equal);
    sb.append(getConnectionId());
    sb.append(comma);
    sb.append("ACTION_CONFIG_REF_ID");
    sb.append(equal);
    sb.append(getActionConfigRefId());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Writes each of the four columns in a fixed order as one marker byte, followed by an eight-byte
   * long when the value is non-null. parentDataSet, the beans and the cached hash are not written.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if(actionConfigurationId==null)
    {
      // A null value writes only this marker and no long, so readExternal must check the marker
      // before reading a value.
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(actionConfigurationId);
    }
    if(connectedActionId==null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(connectedActionId);
    }
    if(connectionId==null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(connectionId);
    }
    if(actionConfigRefId==null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(actionConfigRefId);
    }
  }

  /**
   * Reads in the same order as writeExternal. Any marker other than 112 is taken to mean a long
   * follows. A field whose marker is 112 keeps its default null.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    if(in.readByte()!=112)
    {
      actionConfigurationId=in.readLong();
    }
    if(in.readByte()!=112)
    {
      connectedActionId=in.readLong();
    }
    if(in.readByte()!=112)
    {
      connectionId=in.readLong();
    }
    if(in.readByte()!=112)
    {
      actionConfigRefId=in.readLong();
    }
  }

  /**
   * Each factory builds a predicate on one column of this table with a fixed operator code, using
   * the same codes that evaluate handles. 0 is equality.
   */
  public static BeanPredicate actionConfigurationIdEqual(Long actionConfigurationId)
  {
    return new BeanPredicate("Integration_Action_Configuration","ACTION_CONFIGURATION_ID",actionConfigurationId,0);
  }
  /**
   * Code 4, at least the given value.
   */
  public static BeanPredicate actionConfigurationIdGreaterThanOrEqual(Long actionConfigurationId)
  {
    return new BeanPredicate("Integration_Action_Configuration","ACTION_CONFIGURATION_ID",actionConfigurationId,4);
  }
  /**
   * Code 5, strictly greater.
   */
  public static BeanPredicate actionConfigurationIdGreaterThan(Long actionConfigurationId)
  {
    return new BeanPredicate("Integration_Action_Configuration","ACTION_CONFIGURATION_ID",actionConfigurationId,5);
  }
  /**
   * Code 8 takes a list and matches when the column value is one of its elements.
   */
  public static BeanPredicate actionConfigurationIdIn(List<Long> actionConfigurationId)
  {
    return new BeanPredicate("Integration_Action_Configuration","ACTION_CONFIGURATION_ID",actionConfigurationId,8);
  }
  /**
   * Code 6, at most the given value.
   */
  public static BeanPredicate actionConfigurationIdLessThanOrEqual(Long actionConfigurationId)
  {
    return new BeanPredicate("Integration_Action_Configuration","ACTION_CONFIGURATION_ID",actionConfigurationId,6);
  }
  /**
   * Code 7, strictly less.
   */
  public static BeanPredicate actionConfigurationIdLessThan(Long actionConfigurationId)
  {
    return new BeanPredicate("Integration_Action_Configuration","ACTION_CONFIGURATION_ID",actionConfigurationId,7);
  }
  /**
   * Code 1, not equal.
   */
  public static BeanPredicate actionConfigurationIdNotEqual(Long actionConfigurationId)
  {
    return new BeanPredicate("Integration_Action_Configuration","ACTION_CONFIGURATION_ID",actionConfigurationId,1);
  }
  /**
   * Code 9 takes a list and matches when the column value is none of its elements.
   */
  public static BeanPredicate actionConfigurationIdNotIn(List<Long> actionConfigurationId)
  {
    return new BeanPredicate("Integration_Action_Configuration","ACTION_CONFIGURATION_ID",actionConfigurationId,9);
  }
  /**
   * The CONNECTED_ACTION_ID factories follow the same code pattern. updateRelations in this class
   * relies on the parent class providing a factory with the same shape.
   */
  public static BeanPredicate connectedActionIdEqual(Long connectedActionId)
  {
    return new BeanPredicate("Integration_Action_Configuration","CONNECTED_ACTION_ID",connectedActionId,0);
  }
  public static BeanPredicate connectedActionIdGreaterThanOrEqual(Long connectedActionId)
  {
    return new BeanPredicate("Integration_Action_Configuration","CONNECTED_ACTION_ID",connectedActionId,4);
  }
  public static BeanPredicate connectedActionIdGreaterThan(Long connectedActionId)
  {
    return new BeanPredicate("Integration_Action_Configuration","CONNECTED_ACTION_ID",connectedActionId,5);
  }
  public static BeanPredicate connectedActionIdIn(List<Long> connectedActionId)
  {
    return new BeanPredicate("Integration_Action_Configuration","CONNECTED_ACTION_ID",connectedActionId,8);
  }
  public static BeanPredicate connectedActionIdLessThanOrEqual(Long connectedActionId)
  {
    return new BeanPredicate("Integration_Action_Configuration","CONNECTED_ACTION_ID",connectedActionId,6);
  }
  public static BeanPredicate connectedActionIdLessThan(Long connectedActionId)
  {
    return new BeanPredicate("Integration_Action_Configuration","CONNECTED_ACTION_ID",connectedActionId,7);
  }
  public static BeanPredicate connectedActionIdNotEqual(Long connectedActionId)
  {
    return new BeanPredicate("Integration_Action_Configuration","CONNECTED_ACTION_ID",connectedActionId,1);
  }
  public static BeanPredicate connectedActionIdNotIn(List<Long> connectedActionId)
  {
    return new BeanPredicate("Integration_Action_Configuration","CONNECTED_ACTION_ID",connectedActionId,9);
  }
  /**
   * The CONNECTION_ID factories follow the same code pattern, with 0 for equal through 9 for not
   * in.
   */
  public static BeanPredicate connectionIdEqual(Long connectionId)
  {
    return new BeanPredicate("Integration_Action_Configuration","CONNECTION_ID",connectionId,0);
  }
  public static BeanPredicate connectionIdGreaterThanOrEqual(Long connectionId)
  {
    return new BeanPredicate("Integration_Action_Configuration","CONNECTION_ID",connectionId,4);
  }
  public static BeanPredicate connectionIdGreaterThan(Long connectionId)
  {
    return new BeanPredicate("Integration_Action_Configuration","CONNECTION_ID",connectionId,5);
  }
  public static BeanPredicate connectionIdIn(List<Long> connectionId)
  {
    return new BeanPredicate("Integration_Action_Configuration","CONNECTION_ID",connectionId,8);
  }
  public static BeanPredicate connectionIdLessThanOrEqual(Long connectionId)
  {
    return new BeanPredicate("Integration_Action_Configuration","CONNECTION_ID",connectionId,6);
  }
  public static BeanPredicate connectionIdLessThan(Long connectionId)
  {
    return new BeanPredicate("Integration_Action_Configuration","CONNECTION_ID",connectionId,7);
  }
  public static BeanPredicate connectionIdNotEqual(Long connectionId)
  {
    return new BeanPredicate("Integration_Action_Configuration","CONNECTION_ID",connectionId,1);
  }
  public static BeanPredicate connectionIdNotIn(List<Long> connectionId)
  {
    return new BeanPredicate("Integration_Action_Configuration","CONNECTION_ID",connectionId,9);
  }
  /**
   * The ACTION_CONFIG_REF_ID factories follow the same code pattern. updateRelations does not
   * resolve this column to any parent.
   */
  public static BeanPredicate actionConfigRefIdEqual(Long actionConfigRefId)
  {
    return new BeanPredicate("Integration_Action_Configuration","ACTION_CONFIG_REF_ID",actionConfigRefId,0);
  }
  public static BeanPredicate actionConfigRefIdGreaterThanOrEqual(Long actionConfigRefId)
  {
    return new BeanPredicate("Integration_Action_Configuration","ACTION_CONFIG_REF_ID",actionConfigRefId,4);
  }
  public static BeanPredicate actionConfigRefIdGreaterThan(Long actionConfigRefId)
  {
    return new BeanPredicate("Integration_Action_Configuration","ACTION_CONFIG_REF_ID",actionConfigRefId,5);
  }
  public static BeanPredicate actionConfigRefIdIn(List<Long> actionConfigRefId)
  {
    return new BeanPredicate("Integration_Action_Configuration","ACTION_CONFIG_REF_ID",actionConfigRefId,8);
  }
  public static BeanPredicate actionConfigRefIdLessThanOrEqual(Long actionConfigRefId)
  {
    return new BeanPredicate("Integration_Action_Configuration","ACTION_CONFIG_REF_ID",actionConfigRefId,6);
  }
  public static BeanPredicate actionConfigRefIdLessThan(Long actionConfigRefId)
  {
    return new BeanPredicate("Integration_Action_Configuration","ACTION_CONFIG_REF_ID",actionConfigRefId,7);
  }
  public static BeanPredicate actionConfigRefIdNotEqual(Long actionConfigRefId)
  {
    return new BeanPredicate("Integration_Action_Configuration","ACTION_CONFIG_REF_ID",actionConfigRefId,1);
  }
  public static BeanPredicate actionConfigRefIdNotIn(List<Long> actionConfigRefId)
  {
    return new BeanPredicate("Integration_Action_Configuration","ACTION_CONFIG_REF_ID",actionConfigRefId,9);
  }

  /**
   * Joins the parent table Integration_Service_Connected_Action to this table on
   * CONNECTED_ACTION_ID. The parent is the base table and this table is the referenced table.
   * joinType is passed through unchanged.
   */
  public static Join getConnectedActionIdJoin(int joinType) 
  {
    String[] baseColumns= new String[] { "CONNECTED_ACTION_ID" };
    String[] refColumns= new String[] { "CONNECTED_ACTION_ID" };
    return new Join("Integration_Service_Connected_Action","Integration_Action_Configuration", baseColumns, refColumns, joinType);
  }

  /**
   * Same column pair with the roles swapped, so this table becomes the base of the join.
   */
  public static Join getReversedConnectedActionIdJoin(int joinType)
  {
    String[] refColumns= new String[] { "CONNECTED_ACTION_ID" };
    String[] baseColumns= new String[] { "CONNECTED_ACTION_ID" };
    return new Join("Integration_Action_Configuration","Integration_Service_Connected_Action", baseColumns, refColumns, joinType);
  }

  /**
   * In this forward form, baseTableAlias names the parent table and refTableAlias names this
   * table. A null or empty alias uses the plain table name.
   */
  public static Join getConnectedActionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns= new String[] { "CONNECTED_ACTION_ID" };
    String[] refColumns= new String[] { "CONNECTED_ACTION_ID" };
    Table baseTable;
    Table refTable;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable= new Table("Integration_Service_Connected_Action",baseTableAlias);
    }
    else
    {
      baseTable= new Table("Integration_Service_Connected_Action");
    }
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable= new Table("Integration_Action_Configuration",refTableAlias);
    }
    else
    {
      refTable= new Table("Integration_Action_Configuration");
    }
    return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
  }

  /**
   * In the reversed form the aliases follow the roles rather than the tables. baseTableAlias names
   * this table and refTableAlias names Integration_Service_Connected_Action.
   */
  public static Join getReversedConnectedActionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns= new String[] { "CONNECTED_ACTION_ID" };
    String[] baseColumns= new String[] { "CONNECTED_ACTION_ID" };
    Table baseTable;
    Table refTable;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable= new Table("Integration_Service_Connected_Action",refTableAlias);
    }
    else
    {
      refTable= new Table("Integration_Service_Connected_Action");
    }
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable= new Table("Integration_Action_Configuration",baseTableAlias);
    }
    else
    {
      baseTable= new Table("Integration_Action_Configuration");
    }
    return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Joins the parent table Connection_Details to this table on CONNECTION_ID, with
   * Connection_Details as the base table.
   */
  public static Join getConnectionIdJoin(int joinType) 
  {
    String[] baseColumns= new String[] { "CONNECTION_ID" };
    String[] refColumns= new String[] { "CONNECTION_ID" };
    return new Join("Connection_Details","Integration_Action_Configuration", baseColumns, refColumns, joinType);
  }

  /**
   * Reversed form, with this table as the base and Connection_Details as the referenced table.
   */
  public static Join getReversedConnectionIdJoin(int joinType)
  {
    String[] refColumns= new String[] { "CONNECTION_ID" };
    String[] baseColumns= new String[] { "CONNECTION_ID" };
    return new Join("Integration_Action_Configuration","Connection_Details", baseColumns, refColumns, joinType);
  }

  /**
   * baseTableAlias names Connection_Details and refTableAlias names this table. A null or empty
   * alias uses the plain table name.
   */
  public static Join getConnectionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns= new String[] { "CONNECTION_ID" };
    String[] refColumns= new String[] { "CONNECTION_ID" };
    Table baseTable;
    Table refTable;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable= new Table("Connection_Details",baseTableAlias);
    }
    else
    {
      baseTable= new Table("Connection_Details");
    }
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable= new Table("Integration_Action_Configuration",refTableAlias);
    }
    else
    {
      refTable= new Table("Integration_Action_Configuration");
    }
    return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
  }

  /**
   * In this reversed form, baseTableAlias names this table and refTableAlias names
   * Connection_Details.
   */
  public static Join getReversedConnectionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns= new String[] { "CONNECTION_ID" };
    String[] baseColumns= new String[] { "CONNECTION_ID" };
    Table baseTable;
    Table refTable;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable= new Table("Connection_Details",refTableAlias);
    }
    else
    {
      refTable= new Table("Connection_Details");
    }
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable= new Table("Integration_Action_Configuration",baseTableAlias);
    }
    else
    {
      baseTable= new Table("Integration_Action_Configuration");
    }
    return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
  }

}

/*
 * Holds one row of the User_Connected_Service table as a bean with two nullable Long columns,
 * CONNECTED_SERVICE_ID as the sole primary key and USER_CONNECTOR_ID. Values arrive through the
 * two update methods from a persistence Row or an EntityRow, or through the Externalizable stream
 * methods. Once the ids are set and a parent EntityDataSet is attached, updateRelations resolves
 * both ids to the referenced Connected_Service and User_Connector entities in that data set.
 * Static factories build BeanPredicates, and evaluate answers the same column and operator checks
 * against this instance. Further factories build the Criteria and Joins that link this table to
 * its two parent tables.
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

public class User_Connected_Service implements Entity, Externalizable
{
  /**
   * Externalizable writes only what writeExternal emits, so this value matters only where Java
   * serialization checks the class identity.
   */
  static final long serialVersionUID = -576241569l;
  /**
   * Cached result of hashCode(); -1 means not yet computed.
   */
  private int hashCode = -1;
  /**
   * Data set this entity belongs to; updateRelations looks up related entities here, so it must be
   * set before that call.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Externalizable needs a public no-arg constructor; readExternal then fills the fields, leaving
   * parentDataSet null.
   */
  public User_Connected_Service()
  {
    hashCode = -1;
  }
  
  public User_Connected_Service(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copies only the two id columns; the resolved beans are not copied and the cached hash starts
   * over at -1.
   */
  public User_Connected_Service(EntityDataSet parentDataSet, User_Connected_Service entity)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    User_Connected_Service userConnectedServiceEntity = entity;
    connectedServiceId = userConnectedServiceEntity.getConnectedServiceId();
    userConnectorId = userConnectedServiceEntity.getUserConnectorId();
  }
  
  /**
   * Lookup key for this entity in a data set, built from CONNECTED_SERVICE_ID only; the hash is
   * computed once because the id is final.
   */
  public static class UserConnectedServiceEntityKey implements Entity.EntityKey
  {
    private final int hashCode;
    private final long connectedServiceId;
    
    public UserConnectedServiceEntityKey(long connectedServiceId)
    {
      this.connectedServiceId = connectedServiceId;
      hashCode = Long.hashCode(connectedServiceId);
    }
    
    /**
     * Two keys are equal only when both are this exact class and hold the same id value.
     */
    public boolean equals(Object object)
    {
      if (this == object)
      {
        return true;
      }
      if ((object == null) || (getClass() != object.getClass()))
      {
        return false;
      }
      else
      {
        UserConnectedServiceEntityKey passedEntityKey = (UserConnectedServiceEntityKey)object;
        long passedRecordId = passedEntityKey.connectedServiceId;
        if(connectedServiceId == passedRecordId)
        {
          return true;
        }
        else
        {
          return false;
        }
      }
    }
    
    public int hashCode()
    {
      return hashCode;
    }
    
    /**
     * Renders the id in brackets, for example id 42 gives "[42]".
     */
    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      sb.append("[");
      sb.append(connectedServiceId);
      sb.append("]");
      return sb.toString();
    }
  }
  
  /**
   * Creates a detached copy bound to the given data set via the copy constructor.
   */
  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new User_Connected_Service(parentDataSet, this);
  }

  public String getTableNameInDataBase()
  {
    return "User_Connected_Service";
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
   * Unboxes connectedServiceId, so calling this while the id is null throws NullPointerException.
   */
  public EntityKey getPrimaryKey()
  {
    return new UserConnectedServiceEntityKey(connectedServiceId);
  }
  
  public Row getRowWithPK()
  {
    Row row = new Row("User_Connected_Service");
    row.set("CONNECTED_SERVICE_ID", connectedServiceId);
    return row;
  }

  /**
   * Builds CONNECTED_SERVICE_ID equal to this row's id (operator 0), which selects exactly this
   * row in a query.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;

    Column CONNECTED_SERVICE_IDColumn = new Column("User_Connected_Service", "CONNECTED_SERVICE_ID");
    pkCriteria = new Criteria(CONNECTED_SERVICE_IDColumn, connectedServiceId, 0);

    return pkCriteria;
  }

  /**
   * Names of the primary key columns, shared by all instances and read by isPrimaryKey.
   */
  private static String[] pkColumns = new String[1];

  static
  {
    pkColumns[0] = "CONNECTED_SERVICE_ID";
  }

  private Long connectedServiceId;
  private Long userConnectorId;

  /**
   * Referenced entities resolved by updateRelations; they stay null until a match is found in the
   * parent data set.
   */
  private Connected_Service connectedServiceIdBean;
  private User_Connector userConnectorIdBean;
  
  /**
   * Returns the shared static array itself, so a caller writing into it changes what isPrimaryKey
   * checks.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * True only if every given name is a key column, e.g. ("CONNECTED_SERVICE_ID") gives true but
   * ("CONNECTED_SERVICE_ID", "USER_CONNECTOR_ID") gives false; with no names it returns true.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for (int i=0; i < keys.length; i++)
    {
      if (!ArrayUtils.contains(pkColumns, keys[i]))
      {
        return false;
      }

    }

    return true;
  }

  /**
   * Unknown column names return null, which cannot be told apart from a column whose value is
   * null.
   */
  public Object get(String columnName)
  {
    if ("CONNECTED_SERVICE_ID".equals(columnName))
    {
      return getConnectedServiceId();
    }
    else if ("USER_CONNECTOR_ID".equals(columnName))
    {
      return getUserConnectorId();
    }

    return null;
  }

  public void setConnectedServiceId(Long connectedServiceId)
  {
    this.connectedServiceId = connectedServiceId;
  }

  public Long getConnectedServiceId()
  {
    return connectedServiceId;
  }



  public void setUserConnectorId(Long userConnectorId)
  {
    this.userConnectorId = userConnectorId;
  }

  public Long getUserConnectorId()
  {
    return userConnectorId;
  }



  public void setConnectedServiceIdBean(Connected_Service connectedServiceIdBean)
  {
    this.connectedServiceIdBean = connectedServiceIdBean;
  }
  
  public Connected_Service getConnectedServiceIdBean()
  {
    return connectedServiceIdBean;
  }

  public void setUserConnectorIdBean(User_Connector userConnectorIdBean)
  {
    this.userConnectorIdBean = userConnectorIdBean;
  }
  
  public User_Connector getUserConnectorIdBean()
  {
    return userConnectorIdBean;
  }
  
  /**
   * Wraps the single key predicate in an all-of predicate, so it matches exactly when
   * connectedServiceIdEqual does.
   */
  public static Predicate getPKPredicate(Long connectedServiceId)
  {
    Predicate[] predicateArray = new Predicate[1];
    predicateArray[0] = connectedServiceIdEqual(connectedServiceId);
    return PredicateUtils.allPredicate(predicateArray);
  }
  
  /**
   * A null row is ignored; otherwise both columns are overwritten with whatever the row holds,
   * cast to Long.
   */
  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    if (row == null)
    {
      return;
    }

    // Guards against filling this bean from a row of another table; a mismatch throws before any
    // field changes.
    String tableName = row.getOriginalTableName();
    if (!tableName.equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    
    setConnectedServiceId((Long)row.get("CONNECTED_SERVICE_ID"));
    setUserConnectorId((Long)row.get("USER_CONNECTOR_ID"));

  }
  
  /**
   * Reads columns by position, 0 for CONNECTED_SERVICE_ID and 1 for USER_CONNECTOR_ID, so that
   * order must match the table layout.
   */
  @Override
  public void update(EntityRow row) throws SQLException
  {
    if (row == null)
    {
      return;
    }
    
    String tableName = row.getTableName();
    if (!tableName.equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    
    // Only the columns the row actually carries are applied, so a partial row leaves the other
    // field unchanged.
    if (row.allColumnValuesPresent())
    {
      setConnectedServiceId((Long)row.get(0));
      setUserConnectorId((Long)row.get(1));
    }
    else if (row.isColumnValuePresent(0) || row.isColumnValuePresent(1))
    {
      if (row.isColumnValuePresent(0))
      {
        setConnectedServiceId((Long)row.get(0));
      }
      if (row.isColumnValuePresent(1))
      {
        setUserConnectorId((Long)row.get(1));
      }
    }
  }
  
  /**
   * Resolves each non-null id to the entity it points at in parentDataSet and records the link in
   * the data set's relation index.
   */
  @Override
  public void updateRelations()
  {
    // A null id or a failed lookup leaves the existing bean untouched; it is not cleared.
    Connected_Service userConnectedServiceFkEntity = null;
    if (connectedServiceId != null)
    {
      // When CONNECTED_SERVICE_ID is Connected_Service's key, a direct key lookup is used;
      // otherwise the data set is searched with an equality predicate.
      if (Connected_Service.isPrimaryKey("CONNECTED_SERVICE_ID"))
      {
        Connected_Service.ConnectedServiceEntityKey key = new Connected_Service.ConnectedServiceEntityKey(connectedServiceId);
        userConnectedServiceFkEntity = (Connected_Service)parentDataSet.getEntity("Connected_Service", key);
      }
      else
      {
        BeanPredicate userConnectedServiceFkPredicate = Connected_Service.connectedServiceIdEqual(connectedServiceId);
        userConnectedServiceFkEntity = (Connected_Service)parentDataSet.getEntity(userConnectedServiceFkPredicate);
      }
    }
    
    if (userConnectedServiceFkEntity != null)
    {
      setConnectedServiceIdBean(userConnectedServiceFkEntity);
      // The column name passed here tells the data set which foreign key links the two entities.
      parentDataSet.updateRelationIndex(userConnectedServiceFkEntity, this, "CONNECTED_SERVICE_ID");
    }

    User_Connector userConnectedServiceFk1Entity = null;
    if (userConnectorId != null)
    {
      // User_Connector's matching column is CONNECTOR_ID, which this row stores as
      // USER_CONNECTOR_ID.
      if (User_Connector.isPrimaryKey("CONNECTOR_ID"))
      {
        User_Connector.UserConnectorEntityKey key = new User_Connector.UserConnectorEntityKey(userConnectorId);
        userConnectedServiceFk1Entity = (User_Connector)parentDataSet.getEntity("User_Connector", key);
      }
      else
      {
        BeanPredicate userConnectedServiceFk1Predicate = User_Connector.connectorIdEqual(userConnectorId);
        userConnectedServiceFk1Entity = (User_Connector)parentDataSet.getEntity(userConnectedServiceFk1Predicate);
      }
    }
    
    if (userConnectedServiceFk1Entity != null)
    {
      setUserConnectorIdBean(userConnectedServiceFk1Entity);
      parentDataSet.updateRelationIndex(userConnectedServiceFk1Entity, this, "USER_CONNECTOR_ID");
    }

  }
  
  // Operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
  @Override
  public boolean evaluate(String columnName, Object value, int operator)
  {
    // Any unknown column, or an operator outside the listed codes (for example 2 or 3), falls
    // through to false.
    if ("CONNECTED_SERVICE_ID".equals(columnName))
    {
      switch (operator)
      {
        case 0:

          return BeanPredicateUtil.equal(getConnectedServiceId(), value);
          
        case 1:

          return BeanPredicateUtil.notEqual(getConnectedServiceId(), value);
          
        // The range operators cast the value to Long and operators 8 and 9 cast it to Collection,
        // so a value of another type throws ClassCastException.
        case 4:

          return BeanPredicateUtil.greaterThanOrEqual(getConnectedServiceId(), (Long)value);
          
        case 5:

          return BeanPredicateUtil.greaterThan(getConnectedServiceId(), (Long)value);
          
        case 6:

          return BeanPredicateUtil.lessThanOrEqual(getConnectedServiceId(), (Long)value);
          
        case 7:

          return BeanPredicateUtil.lessThan(getConnectedServiceId(), (Long)value);
          
        case 8:

          return BeanPredicateUtil.in(getConnectedServiceId(), (Collection)value);
          
        case 9:

          return BeanPredicateUtil.notIn(getConnectedServiceId(), (Collection)value);
          
      }
      
    }
    else if ("USER_CONNECTOR_ID".equals(columnName))
    {
      switch (operator)
      {
        case 0:

          return BeanPredicateUtil.equal(getUserConnectorId(), value);
          
        case 1:

          return BeanPredicateUtil.notEqual(getUserConnectorId(), value);
          
        case 4:

          return BeanPredicateUtil.greaterThanOrEqual(getUserConnectorId(), (Long)value);
          
        case 5:

          return BeanPredicateUtil.greaterThan(getUserConnectorId(), (Long)value);
          
        case 6:

          return BeanPredicateUtil.lessThanOrEqual(getUserConnectorId(), (Long)value);
          
        case 7:

          return BeanPredicateUtil.lessThan(getUserConnectorId(), (Long)value);
          
        case 8:

          return BeanPredicateUtil.in(getUserConnectorId(), (Collection)value);
          
        case 9:

          return BeanPredicateUtil.notIn(getUserConnectorId(), (Collection)value);
          
      }
      
    }

    return false;
  }
  
  /**
   * Identity rests on CONNECTED_SERVICE_ID alone, matching the primary key; two entities that
   * differ only in USER_CONNECTOR_ID are equal, and two with null ids are equal.
   */
  @Override
  public boolean equals(Object object)
  {
    if (object == null)
    {
      return false;
    }
    if (this == object)
    {
      return true;
    }
    if (!(object instanceof User_Connected_Service))
    {
      return false;
    }
  
    User_Connected_Service passedUser_Connected_Service = (User_Connected_Service)object;
  
    boolean isPassedConnectedServiceIdNull = (passedUser_Connected_Service.getConnectedServiceId()) == null;
    boolean isThisConnectedServiceIdNull = (connectedServiceId) == null;
    if (isPassedConnectedServiceIdNull || isThisConnectedServiceIdNull)
    {
      if (isPassedConnectedServiceIdNull != isThisConnectedServiceIdNull)
      {
        return false;
      }
    }
    else
    {
      if (!(passedUser_Connected_Service.getConnectedServiceId().equals(connectedServiceId)))
      {
        return false;
      }
    }
  
  
    return true;
  }
  
  /**
   * Computed lazily from the key id and cached, e.g. id 5 gives -1 + 5 = 4; a null id leaves it at
   * -1, so it is recomputed on every call.
   */
  @Override
  public int hashCode()
  {
    if (hashCode == -1) 
    {
      if (this.connectedServiceId != null)
      {
        hashCode += this.connectedServiceId.hashCode();
      }
    }
    return hashCode;
  }
  
  /**
   * Produces for example "User_Connected_Service={CONNECTED_SERVICE_ID=5,USER_CONNECTOR_ID=null}".
   */
  @Override
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");

    sb.append("CONNECTED_SERVICE_ID");
    sb.append(equal);
    sb.append(getConnectedServiceId());
    sb.append(comma);

    sb.append("USER_CONNECTOR_ID");
    sb.append(equal);
    sb.append(getUserConnectorId());

    sb.append("}"); 

    return sb.toString();
  }

  // Each value is preceded by a marker byte: 112 for null, 115 when a value follows
  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
    
    if (connectedServiceId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(connectedServiceId);
    }

    if (userConnectorId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(userConnectorId);
    }

  }

  /**
   * Any marker other than 112 is taken to mean a long follows; on 112 the field is left as it was,
   * which is null on a freshly constructed instance.
   */
  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    
    byte connectedServiceIdType = in.readByte();
    if (connectedServiceIdType != 112)
    {
      connectedServiceId = in.readLong();
    }

    byte userConnectorIdType = in.readByte();
    if (userConnectorIdType != 112)
    {
      userConnectorId = in.readLong();
    }

  }

  /**
   * Each factory pairs a column with one of the operator codes used by evaluate; the In and NotIn
   * forms take a List of ids.
   */
  public static BeanPredicate connectedServiceIdEqual(Long connectedServiceId)
  {
    return new BeanPredicate("User_Connected_Service", "CONNECTED_SERVICE_ID", connectedServiceId, 0);
  }

  public static BeanPredicate connectedServiceIdGreaterThanOrEqual(Long connectedServiceId)
  {
    return new BeanPredicate("User_Connected_Service", "CONNECTED_SERVICE_ID", connectedServiceId, 4);
  }

  public static BeanPredicate connectedServiceIdGreaterThan(Long connectedServiceId)
  {
    return new BeanPredicate("User_Connected_Service", "CONNECTED_SERVICE_ID", connectedServiceId, 5);
  }

  public static BeanPredicate connectedServiceIdIn(List<Long> connectedServiceId)
  {
    return new BeanPredicate("User_Connected_Service", "CONNECTED_SERVICE_ID", connectedServiceId, 8);
  }

  public static BeanPredicate connectedServiceIdLessThanOrEqual(Long connectedServiceId)
  {
    return new BeanPredicate("User_Connected_Service", "CONNECTED_SERVICE_ID", connectedServiceId, 6);
  }

  public static BeanPredicate connectedServiceIdLessThan(Long connectedServiceId)
  {
    return new BeanPredicate("User_Connected_Service", "CONNECTED_SERVICE_ID", connectedServiceId, 7);
  }

  public static BeanPredicate connectedServiceIdNotEqual(Long connectedServiceId)
  {
    return new BeanPredicate("User_Connected_Service", "CONNECTED_SERVICE_ID", connectedServiceId, 1);
  }

  public static BeanPredicate connectedServiceIdNotIn(List<Long> connectedServiceId)
  {
    return new BeanPredicate("User_Connected_Service", "CONNECTED_SERVICE_ID", connectedServiceId, 9);
  }
  
  public static BeanPredicate userConnectorIdEqual(Long userConnectorId)
  {
    return new BeanPredicate("User_Connected_Service", "USER_CONNECTOR_ID", userConnectorId, 0);
  }

  public static BeanPredicate userConnectorIdGreaterThanOrEqual(Long userConnectorId)
  {
    return new BeanPredicate("User_Connected_Service", "USER_CONNECTOR_ID", userConnectorId, 4);
  }

  public static BeanPredicate userConnectorIdGreaterThan(Long userConnectorId)
  {
    return new BeanPredicate("User_Connected_Service", "USER_CONNECTOR_ID", userConnectorId, 5);
  }

  public static BeanPredicate userConnectorIdIn(List<Long> userConnectorId)
  {
    return new BeanPredicate("User_Connected_Service", "USER_CONNECTOR_ID", userConnectorId, 8);
  }

  public static BeanPredicate userConnectorIdLessThanOrEqual(Long userConnectorId)
  {
    return new BeanPredicate("User_Connected_Service", "USER_CONNECTOR_ID", userConnectorId, 6);
  }

  public static BeanPredicate userConnectorIdLessThan(Long userConnectorId)
  {
    return new BeanPredicate("User_Connected_Service", "USER_CONNECTOR_ID", userConnectorId, 7);
  }

  public static BeanPredicate userConnectorIdNotEqual(Long userConnectorId)
  {
    return new BeanPredicate("User_Connected_Service", "USER_CONNECTOR_ID", userConnectorId, 1);
  }

  public static BeanPredicate userConnectorIdNotIn(List<Long> userConnectorId)
  {
    return new BeanPredicate("User_Connected_Service", "USER_CONNECTOR_ID", userConnectorId, 9);
  }
  

  /**
   * Joins the parent Connected_Service (base) to this table (referencing) on CONNECTED_SERVICE_ID
   * in both tables.
   */
  public static Join getConnectedServiceIdJoin(int joinType)
  {
    String[] baseColumns = {"CONNECTED_SERVICE_ID"};
    String[] refColumns = {"CONNECTED_SERVICE_ID"};
    return new Join("Connected_Service", "User_Connected_Service", baseColumns, refColumns, joinType);
  }

  /**
   * Same column pairing as getConnectedServiceIdJoin, but with this table as the base and
   * Connected_Service as the referenced table.
   */
  public static Join getReversedConnectedServiceIdJoin(int joinType)
  {
    String[] refColumns = {"CONNECTED_SERVICE_ID"};
    String[] baseColumns = {"CONNECTED_SERVICE_ID"};
    return new Join("User_Connected_Service", "Connected_Service", baseColumns, refColumns, joinType);
  }
  
  /**
   * A null or empty alias yields the plain table name; here baseTableAlias names Connected_Service
   * and refTableAlias names this table.
   */
  public static Join getConnectedServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"CONNECTED_SERVICE_ID"};
    String[] refColumns = {"CONNECTED_SERVICE_ID"};
    
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Connected_Service", baseTableAlias): new Table("Connected_Service");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("User_Connected_Service", refTableAlias): new Table("User_Connected_Service");


    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * In this reversed form baseTableAlias applies to User_Connected_Service and refTableAlias to
   * Connected_Service.
   */
  public static Join getReversedConnectedServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"CONNECTED_SERVICE_ID"};
    String[] baseColumns = {"CONNECTED_SERVICE_ID"};
    
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Connected_Service", refTableAlias): new Table("Connected_Service");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("User_Connected_Service", baseTableAlias): new Table("User_Connected_Service");


    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Joins User_Connector.CONNECTOR_ID (base) to this table's USER_CONNECTOR_ID (referencing); the
   * column names differ, so the two arrays must stay in this order.
   */
  public static Join getUserConnectorIdJoin(int joinType)
  {
    String[] baseColumns = {"CONNECTOR_ID"};
    String[] refColumns = {"USER_CONNECTOR_ID"};
    return new Join("User_Connector", "User_Connected_Service", baseColumns, refColumns, joinType);
  }

  /**
   * Reverses the join above, so USER_CONNECTOR_ID becomes the base column and CONNECTOR_ID the
   * referenced one.
   */
  public static Join getReversedUserConnectorIdJoin(int joinType)
  {
    String[] refColumns = {"CONNECTOR_ID"};
    String[] baseColumns = {"USER_CONNECTOR_ID"};
    return new Join("User_Connected_Service", "User_Connector", baseColumns, refColumns, joinType);
  }
  
  /**
   * Alias rules match the other overloads: a null or empty alias yields the unaliased table.
   */
  public static Join getUserConnectorIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"CONNECTOR_ID"};
    String[] refColumns = {"USER_CONNECTOR_ID"};
    
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("User_Connector", baseTableAlias): new Table("User_Connector");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("User_Connected_Service", refTableAlias): new Table("User_Connected_Service");


    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Here baseTableAlias names User_Connected_Service and refTableAlias names User_Connector.
   */
  public static Join getReversedUserConnectorIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"CONNECTOR_ID"};
    String[] baseColumns = {"USER_CONNECTOR_ID"};
    
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("User_Connector", refTableAlias): new Table("User_Connector");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("User_Connected_Service", baseTableAlias): new Table("User_Connected_Service");


    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  
}

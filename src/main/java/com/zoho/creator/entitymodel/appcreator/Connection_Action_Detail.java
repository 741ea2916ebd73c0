/*
 * Maps one row of the Connection_Action_Detail table, whose composite key is the two Long columns
 * CONNECTION_ID and ACTION_ID, to a bean that lives inside an EntityDataSet. Values come in
 * through the two update methods, and updateRelations then resolves each id into the matching
 * Connection_Details or Integration_Service_Connected_Action bean held by the same data set.
 * evaluate and the static BeanPredicate factories share one set of operator codes, so a predicate
 * built here can be tested against any bean. Static Join builders link the table to its two parent
 * tables, and writeExternal and readExternal store only the two ids.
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

public class Connection_Action_Detail  implements Entity ,Externalizable
{
  /**
   * Fixed so that instances written by writeExternal can still be read back when the class is
   * recompiled.
   */
  static final long serialVersionUID = -2094001555;

  /**
   * Lazy cache for hashCode(), where -1 means not yet computed. Nothing here resets it once
   * computed, so the value reflects the ids present at the first call.
   */
  private int hashCode = -1;
  /**
   * Owning data set. updateRelations dereferences it whenever either id is non-null, so it must be
   * set before that call.
   */
  private EntityDataSet parentDataSet;

  /**
   * Public no-argument constructor that Externalizable needs so readExternal can fill a fresh
   * instance. Both ids start null.
   */
  public Connection_Action_Detail()
  {
    hashCode = -1;
  }

  public Connection_Action_Detail(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies only the two ids. The resolved parent beans and the hash cache are not carried over, so
   * call updateRelations on the copy to relink it within the new data set.
   */
  public Connection_Action_Detail(EntityDataSet parentDataSet,Connection_Action_Detail connectionActionDetail)
  {
    Connection_Action_Detail source = (Connection_Action_Detail)connectionActionDetail;
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.connectionId = source.getConnectionId();
    this.actionId = source.getActionId();
  }

  /**
   * Immutable value key over the two primitive ids. The hash is -1 plus both Long.hashCode values,
   * so ids 5 and 7 give -1 + 5 + 7 = 11, the same value the bean's own hashCode yields for those
   * ids.
   */
  public static class ConnectionActionDetailEntityKey implements EntityKey
  {
    private final int hashcode;
    private final long connectionId;
    private final long actionId;

    /**
     * Expects exactly two elements in key-column order: connection id, then action id. Each
     * element is unboxed from Object, so a null element throws NullPointerException and an Integer
     * element throws ClassCastException.
     */
    protected ConnectionActionDetailEntityKey(Object... pkColArray)
    {
      if(pkColArray.length != 2)
      {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      this.connectionId = (long) pkColArray[0];
      this.actionId = (long) pkColArray[1];
      int hashValue = -1;
      hashValue += Long.hashCode(connectionId);
      hashValue += Long.hashCode(actionId);
      hashcode = hashValue;
    }

    public ConnectionActionDetailEntityKey(long connectionId, long actionId)
    {
      this.connectionId = connectionId;
      this.actionId = actionId;
      int hashValue = -1;
      hashValue += Long.hashCode(connectionId);
      hashValue += Long.hashCode(actionId);
      hashcode = hashValue;
    }

    /**
     * Two keys are equal only when both primitive ids match, so the pair order matters: (5,7) is
     * not equal to (7,5) even though both hash to 11.
     */
    @Override
    public boolean equals(Object object)
    {
      if(object==null)
      {
        return false;
      }
      if (this==object) 
      {
        return true;
      }
      if (!(object instanceof ConnectionActionDetailEntityKey)) 
      {
        return false;
      }
      ConnectionActionDetailEntityKey passedEntityKey =(ConnectionActionDetailEntityKey) object;
      if(this.connectionId!=passedEntityKey.connectionId)
      {
        return false;
      }
      if(this.actionId!=passedEntityKey.actionId)
      {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode()
    {
      return hashcode;
    }

    /**
     * Renders the ids as "[5,7]".
     */
    @Override
    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(connectionId);
      sb.append(comma);
      sb.append(actionId);
      sb.append(rightBrace);
      return sb.toString();
    }
  }

  /**
   * Delegates to the copy constructor, so the copy holds the same ids but no parent beans.
   */
  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Connection_Action_Detail(parentDataSet,this);
  }

  @Override
  public String getTableNameInDataBase()
  {
    return "Connection_Action_Detail";
  }

  @Override
  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }

  /**
   * Passes the boxed ids through the varargs key constructor, which unboxes them. If either id is
   * null, this throws NullPointerException.
   */
  @Override
  public EntityKey getPrimaryKey()
  {
    Object[] pkValues = { connectionId, actionId };
    return new ConnectionActionDetailEntityKey(pkValues);
  }

  /**
   * Builds a Row that holds only the two key columns, which is enough to identify the record.
   */
  @Override
  public Row getRowWithPK()
  {
    Row row = new Row("Connection_Action_Detail");
    row.set("CONNECTION_ID", this.connectionId);
    row.set("ACTION_ID", this.actionId);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    // Equality criteria on both key columns joined by AND. Operator code 0 here is the same code
    // that the equality BeanPredicate factories use.
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column CONNECTION_IDColumn = new Column("Connection_Action_Detail","CONNECTION_ID");
    pkCriteria = new Criteria(CONNECTION_IDColumn,this.connectionId,0);
    Column ACTION_IDColumn = new Column("Connection_Action_Detail","ACTION_ID");
    pkCriteria = pkCriteria.and((new Criteria(ACTION_IDColumn,this.actionId,0)));
    return pkCriteria;
  }

  /**
   * Key column names, listed in the same order as the positional indexes 0 and 1 that
   * update(EntityRow) reads.
   */
  private static String[] pkColumns = {"CONNECTION_ID","ACTION_ID"};
  private Long connectionId;
  private Long actionId;
  private Connection_Details connectionIdBean;
  private Integration_Service_Connected_Action actionIdBean;

  /**
   * Returns the shared static array itself, so callers must not modify it or isPrimaryKey will
   * change its answers.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * Returns true when every given name is a key column, so it checks for a subset, not for the
   * full key. "CONNECTION_ID" alone returns true, and an empty argument list returns true.
   */
  public static boolean isPrimaryKey(String ... keys)
  {
    for (int i = 0; i < keys.length; i++) 
    {
      if(!ArrayUtils.contains(pkColumns,keys[i])) 
      {
        return false;
      }   
    }
    return true;
  }

  /**
   * Name lookup is case-sensitive, and any name other than the two key columns returns null.
   */
  @Override
  public Object get(String columnName)
  {
    if("CONNECTION_ID".equals(columnName))
    {
      return this.getConnectionId();
    }
    else if("ACTION_ID".equals(columnName))
    {
      return this.getActionId();
    }
    return null;
  }

  public void setConnectionId(Long connectionId)
  {
    this.connectionId=connectionId;
  }

  public Long getConnectionId()
  {
    return this.connectionId;
  }

  public void setActionId(Long actionId)
  {
    this.actionId=actionId;
  }

  public Long getActionId()
  {
    return this.actionId;
  }

  public void setConnectionIdBean(Connection_Details connectionIdBean)
  {
    this.connectionIdBean=connectionIdBean;
  }

  public Connection_Details getConnectionIdBean()
  {
    return this.connectionIdBean;
  }

  public void setActionIdBean(Integration_Service_Connected_Action actionIdBean)
  {
    this.actionIdBean=actionIdBean;
  }

  public Integration_Service_Connected_Action getActionIdBean()
  {
    return this.actionIdBean;
  }

  /**
   * Matches a bean only when both ids equal the given values, which is the bean-side counterpart
   * of getPrimaryKeyCriteria.
   */
  public static Predicate getPKPredicate(Long connectionId,Long actionId)
  {
    return PredicateUtils.allPredicate(new Predicate[]{
        Connection_Action_Detail.connectionIdEqual(connectionId),
        Connection_Action_Detail.actionIdEqual(actionId)
    });
  }

  @Override
  public void update(Row row) throws DataAccessException,IllegalArgumentException   
  {
    // A null row leaves the bean unchanged.
    if(row==null)
    {
      return;
    }
    // Compares against the row's original table name, so a row for any other table is rejected
    // before any field changes.
    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Both fields are overwritten, including with null when a column is absent, and a non-Long
    // value throws ClassCastException.
    setConnectionId((Long)row.get("CONNECTION_ID"));
    setActionId((Long)row.get("ACTION_ID"));
  }

  @Override
  public void update(EntityRow row) throws SQLException
  {
    if(row==null)
    {
      return;
    }
    if(!row.getTableName().equals(this.getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }

    // Positions 0 and 1 follow the pkColumns order. When all values are present, both ids are
    // replaced.
    if(row.allColumnValuesPresent())
    {
      this.setConnectionId((Long)row.get(0));
      this.setActionId((Long)row.get(1));

    }
    else
    {
      // For a partial row, only the columns that are marked present are written, and the other id
      // keeps its current value.
      if(row.isColumnValuePresent(0))
      {
        this.setConnectionId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1))
      {
        this.setActionId((Long)row.get(1));
      }
    }
  }

  @Override
  public void updateRelations()
  {
    // For each non-null id, this finds the referenced parent bean in parentDataSet, stores it, and
    // records the link in the data set's relation index under this table's column name. If no
    // parent is found, the previously stored bean stays in place.
    Connection_Details connectionActionDetailFk1Entity =null;
    if(this.connectionId!=null) 
    {
      // When CONNECTION_ID forms a key of Connection_Details, the lookup goes directly by entity
      // key. Otherwise it falls back to matching by predicate.
      if(Connection_Details.isPrimaryKey("CONNECTION_ID"))
      {
        Connection_Details.ConnectionDetailsEntityKey key = new Connection_Details.ConnectionDetailsEntityKey(this.connectionId);
        connectionActionDetailFk1Entity = (Connection_Details)this.parentDataSet.getEntity("Connection_Details", key);
      }
      else
      {
        BeanPredicate connectionActionDetailFk1Predicate = Connection_Details.connectionIdEqual(this.connectionId);
        connectionActionDetailFk1Entity = (Connection_Details)this.parentDataSet.getEntity(connectionActionDetailFk1Predicate);
      }
    }
    if(connectionActionDetailFk1Entity!=null) 
    {
      this.setConnectionIdBean(connectionActionDetailFk1Entity);
      this.parentDataSet.updateRelationIndex(connectionActionDetailFk1Entity, this, "CONNECTION_ID");
    }

    // ACTION_ID refers to CONNECTED_ACTION_ID in Integration_Service_Connected_Action, so that
    // column name drives both the key check and the predicate.
    Integration_Service_Connected_Action connectionActionDetailFk2Entity =null;
    if(this.actionId!=null) 
    {
      if(Integration_Service_Connected_Action.isPrimaryKey("CONNECTED_ACTION_ID"))
      {
        Integration_Service_Connected_Action.IntegrationServiceConnectedActionEntityKey key = new Integration_Service_Connected_Action.IntegrationServiceConnectedActionEntityKey(this.actionId);
        connectionActionDetailFk2Entity = (Integration_Service_Connected_Action)this.parentDataSet.getEntity("Integration_Service_Connected_Action", key);
      }
      else
      {
        BeanPredicate connectionActionDetailFk2Predicate = Integration_Service_Connected_Action.connectedActionIdEqual(this.actionId);
        connectionActionDetailFk2Entity = (Integration_Service_Connected_Action)this.parentDataSet.getEntity(connectionActionDetailFk2Predicate);
      }
    }
    if(connectionActionDetailFk2Entity!=null) 
    {
      this.setActionIdBean(connectionActionDetailFk2Entity);
      // The index is recorded under this table's column name "ACTION_ID", not under the parent's
      // column name.
      this.parentDataSet.updateRelationIndex(connectionActionDetailFk2Entity, this, "ACTION_ID");
    }
  }

  @Override
  public boolean evaluate(String columnName, Object value, int operator)
  {
    // Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
    // less, 8 in, 9 not in. Any other code, or an unknown column, falls through and returns false.
    // Range operators cast value to Long, and in or not-in cast it to Collection, so a mismatched
    // type throws ClassCastException.
    if("CONNECTION_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
            return BeanPredicateUtil.equal(this.getConnectionId(),value);
          
        case 1:
            return BeanPredicateUtil.notEqual(this.getConnectionId(),value);
          
        case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getConnectionId(),(Long)value);
          
        case 5:
            return BeanPredicateUtil.greaterThan(this.getConnectionId(),(Long)value);  
          
        case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getConnectionId(),(Long)value);
          
        case 7:
            return BeanPredicateUtil.lessThan(this.getConnectionId(),(Long)value);
          
        case 8:
            return BeanPredicateUtil.in(this.getConnectionId(),(Collection)value);
          
        case 9:
            return BeanPredicateUtil.notIn(this.getConnectionId(),(Collection)value);  
      }
    }
    else if("ACTION_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
            return BeanPredicateUtil.equal(this.getActionId(),value);
          
        case 1:
            return BeanPredicateUtil.notEqual(this.getActionId(),value);
          
        case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getActionId(),(Long)value);
          
        case 5:
            return BeanPredicateUtil.greaterThan(this.getActionId(),(Long)value);  
          
        case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getActionId(),(Long)value);
          
        case 7:
            return BeanPredicateUtil.lessThan(this.getActionId(),(Long)value);
          
        case 8:
            return BeanPredicateUtil.in(this.getActionId(),(Collection)value);
          
        case 9:
            return BeanPredicateUtil.notIn(this.getActionId(),(Collection)value);  
      }
    }
    return false;
  }

  @Override
  public boolean equals(Object object)
  {
    // Compares only the two ids. A pair of nulls counts as equal, and null against a value does
    // not. parentDataSet, the resolved beans and the hash cache are ignored.
    if(object==null)
    {
      return false;
    }
    if (this==object) 
    {
      return true;
    }
    if (!(object instanceof Connection_Action_Detail)) 
    {
      return false;
    }
    Connection_Action_Detail passedConnection_Action_Detail =(Connection_Action_Detail) object;
    boolean isPassedConnectionIdNull = passedConnection_Action_Detail.getConnectionId()==null;
    boolean isThisConnectionIdNull = this.connectionId==null;
    // Both ids are non-null here, so a value comparison is made. When either one is null, the next
    // branch rejects the case where only one side is null.
    if(!(isPassedConnectionIdNull || isThisConnectionIdNull))
    {
      if(!passedConnection_Action_Detail.getConnectionId().equals(this.connectionId))
      {
        return false;
      }
    }
    else if(!(isPassedConnectionIdNull==isThisConnectionIdNull))
    {
      return false;
    }
    boolean isPassedActionIdNull = passedConnection_Action_Detail.getActionId()==null;
    boolean isThisActionIdNull = this.actionId==null;
    if(!(isPassedActionIdNull || isThisActionIdNull))
    {
      if(!passedConnection_Action_Detail.getActionId().equals(this.actionId))
      {
        return false;
      }
    }
    else if(!(isPassedActionIdNull==isThisActionIdNull))
    {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode()
  {
    // Starts from the -1 sentinel and adds the hash of each non-null id, so ids 5 and 7 cache 11.
    // With both ids null it stays -1, and any sum that lands on -1 is simply recomputed to the
    // same value on each call.
    if(this.hashCode==-1)
    {
      if(this.connectionId!=null)
      {
        this.hashCode=this.hashCode+this.connectionId.hashCode();
      }
      if(this.actionId!=null)
      {
        this.hashCode=this.hashCode+this.actionId.hashCode();
      }
    }
    return this.hashCode;
  }

  /**
   * Produces, for example, "Connection_Action_Detail={CONNECTION_ID=5,ACTION_ID=7}". A null id
   * prints as "null".
   */
  @Override
  public java.lang.String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("CONNECTION_ID");
    sb.append(equal);
    sb.append(getConnectionId());
    sb.append(comma);
    sb.append("ACTION_ID");
    sb.append(equal);
    sb.append(getActionId());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Each id is written as a one-byte marker: 'p' for null, or 's' followed by the eight-byte long.
   * Connection id 5 with a null action id gives 's', 5, 'p', which is ten bytes. The parent data
   * set, the beans and the hash cache are not written.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if(connectionId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(connectionId);
    }
    if(actionId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(actionId);
    }
  }

  /**
   * Reads the fields in the same order that writeExternal writes them. Any marker other than 'p'
   * is taken to mean a long follows, and a 'p' leaves the field as it was, which is null on a
   * fresh instance.
   */
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException 
  {
    if(in.readByte()!='p')
    {
      connectionId = in.readLong();
    }
    if(in.readByte()!='p')
    {
      actionId = in.readLong();
    }
  }

  /**
   * Each factory builds a predicate from the table, the column, the value and the operator code
   * that evaluate understands. The In and NotIn variants take a List of ids.
   */
  public static BeanPredicate connectionIdEqual(Long connectionId)
  {
    return new BeanPredicate("Connection_Action_Detail","CONNECTION_ID",connectionId,0);
  }

  public static BeanPredicate connectionIdGreaterThanOrEqual(Long connectionId)
  {
    return new BeanPredicate("Connection_Action_Detail","CONNECTION_ID",connectionId,4);
  }

  public static BeanPredicate connectionIdGreaterThan(Long connectionId)
  {
    return new BeanPredicate("Connection_Action_Detail","CONNECTION_ID",connectionId,5);
  }

  public static BeanPredicate connectionIdIn(List<Long> connectionId)
  {
    return new BeanPredicate("Connection_Action_Detail","CONNECTION_ID",connectionId,8);
  }

  public static BeanPredicate connectionIdLessThanOrEqual(Long connectionId)
  {
    return new BeanPredicate("Connection_Action_Detail","CONNECTION_ID",connectionId,6);
  }

  public static BeanPredicate connectionIdLessThan(Long connectionId)
  {
    return new BeanPredicate("Connection_Action_Detail","CONNECTION_ID",connectionId,7);
  }

  public static BeanPredicate connectionIdNotEqual(Long connectionId)
  {
    return new BeanPredicate("Connection_Action_Detail","CONNECTION_ID",connectionId,1);
  }

  public static BeanPredicate connectionIdNotIn(List<Long> connectionId)
  {
    return new BeanPredicate("Connection_Action_Detail","CONNECTION_ID",connectionId,9);
  }

  public static BeanPredicate actionIdEqual(Long actionId)
  {
    return new BeanPredicate("Connection_Action_Detail","ACTION_ID",actionId,0);
  }

  public static BeanPredicate actionIdGreaterThanOrEqual(Long actionId)
  {
    return new BeanPredicate("Connection_Action_Detail","ACTION_ID",actionId,4);
  }

  public static BeanPredicate actionIdGreaterThan(Long actionId)
  {
    return new BeanPredicate("Connection_Action_Detail","ACTION_ID",actionId,5);
  }

  public static BeanPredicate actionIdIn(List<Long> actionId)
  {
    return new BeanPredicate("Connection_Action_Detail","ACTION_ID",actionId,8);
  }

  public static BeanPredicate actionIdLessThanOrEqual(Long actionId)
  {
    return new BeanPredicate("Connection_Action_Detail","ACTION_ID",actionId,6);
  }

  public static BeanPredicate actionIdLessThan(Long actionId)
  {
    return new BeanPredicate("Connection_Action_Detail","ACTION_ID",actionId,7);
  }

  public static BeanPredicate actionIdNotEqual(Long actionId)
  {
    return new BeanPredicate("Connection_Action_Detail","ACTION_ID",actionId,1);
  }

  public static BeanPredicate actionIdNotIn(List<Long> actionId)
  {
    return new BeanPredicate("Connection_Action_Detail","ACTION_ID",actionId,9);
  }

  /**
   * The base table is Connection_Details and the referencing table is this one, joined on
   * CONNECTION_ID on both sides. joinType is passed straight to Join.
   */
  public static Join getConnectionIdJoin(int joinType)
  {
    String[] baseColumns = {	"CONNECTION_ID",  };
    String[] refColumns = {	"CONNECTION_ID",  };
    return new Join("Connection_Details","Connection_Action_Detail",baseColumns,refColumns,joinType);
  }

  /**
   * Same column pair as getConnectionIdJoin, but this table is the base and Connection_Details is
   * the referenced table.
   */
  public static Join getReversedConnectionIdJoin(int joinType)
  {
    String[] refColumns = {	"CONNECTION_ID",  };
    String[] baseColumns = {	"CONNECTION_ID",  };
    return new Join("Connection_Action_Detail","Connection_Details",baseColumns,refColumns,joinType);
  }

  /**
   * A null or empty alias yields the unaliased table, so an alias can be given for either side
   * independently.
   */
  public static Join getConnectionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = {	"CONNECTION_ID",  };
    String[] refColumns = {	"CONNECTION_ID",  };
    Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("Connection_Details") : new Table("Connection_Details", baseTableAlias);
    Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new Table("Connection_Action_Detail") : new Table("Connection_Action_Detail", refTableAlias);
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * In this reversed form, baseTableAlias applies to Connection_Action_Detail and refTableAlias
   * applies to Connection_Details.
   */
  public static Join getReversedConnectionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns = {	"CONNECTION_ID",  };
    String[] baseColumns = {	"CONNECTION_ID",  };
    Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new Table("Connection_Details") : new Table("Connection_Details", refTableAlias);
    Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("Connection_Action_Detail") : new Table("Connection_Action_Detail", baseTableAlias);
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * Joins CONNECTED_ACTION_ID of Integration_Service_Connected_Action, the base table, to
   * ACTION_ID of this table. The column names differ, so their order inside each array must match.
   */
  public static Join getActionIdJoin(int joinType)
  {
    String[] baseColumns = {	"CONNECTED_ACTION_ID",  };
    String[] refColumns = {	"ACTION_ID",  };
    return new Join("Integration_Service_Connected_Action","Connection_Action_Detail",baseColumns,refColumns,joinType);
  }

  /**
   * Reverses the join so that ACTION_ID here is the base column and CONNECTED_ACTION_ID is the
   * referenced column.
   */
  public static Join getReversedActionIdJoin(int joinType)
  {
    String[] refColumns = {	"CONNECTED_ACTION_ID",  };
    String[] baseColumns = {	"ACTION_ID",  };
    return new Join("Connection_Action_Detail","Integration_Service_Connected_Action",baseColumns,refColumns,joinType);
  }

  /**
   * Uses the same aliasing rule as the connection join, where a null or empty alias falls back to
   * the plain table name.
   */
  public static Join getActionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = {	"CONNECTED_ACTION_ID",  };
    String[] refColumns = {	"ACTION_ID",  };
    Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("Integration_Service_Connected_Action") : new Table("Integration_Service_Connected_Action", baseTableAlias);
    Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new Table("Connection_Action_Detail") : new Table("Connection_Action_Detail", refTableAlias);
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * baseTableAlias applies to this table and refTableAlias applies to
   * Integration_Service_Connected_Action.
   */
  public static Join getReversedActionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns = {	"CONNECTED_ACTION_ID",  };
    String[] baseColumns = {	"ACTION_ID",  };
    Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new Table("Integration_Service_Connected_Action") : new Table("Integration_Service_Connected_Action", refTableAlias);
    Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("Connection_Action_Detail") : new Table("Connection_Action_Detail", baseTableAlias);
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

}

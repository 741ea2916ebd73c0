/*
 * Holds one row of the Connection_Environment table as a bean keyed by CONNECTION_ENVIRONMENT_ID,
 * with four more columns: a connection id, an environment id, a configuration string and a user
 * id. Values enter through update(Row) or update(EntityRow). After that, updateRelations looks up
 * the matching Connection_Details, Environment and MyUsers beans in the owning EntityDataSet and
 * records the links there. evaluate answers single-column tests by integer operator code, and the
 * static factories build BeanPredicate objects carrying those same codes, while the Join builders
 * describe the same three foreign-key links for queries. Equality and hashing rest on the primary
 * key alone, and the Externalizable methods move the five column values in one fixed order,
 * leaving the data set and the linked beans behind.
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
 * Implements Entity so an EntityDataSet can store it, fetch it by getPrimaryKey and link it to
 * other beans. Implements Externalizable so that only the five column values are serialized,
 * through the public no-argument constructor followed by readExternal.
 */
public class Connection_Environment implements Entity , Externalizable
{
  /**
   * Fixed stream version for Java serialization; changing it makes streams written under the old
   * value unreadable by this class.
   */
  static final long serialVersionUID = -709500250;
  /**
   * Cached hash where -1 means not yet computed; hashCode() adds the id's hash to this starting
   * value, so the sentinel is part of the result.
   */
  private int hashCode = -1;
  /**
   * Owning data set, which updateRelations uses to find the referenced beans and to record
   * relation indexes; it stays null after the no-argument constructor until setParentDataSet is
   * called.
   */
  private EntityDataSet parentDataSet;
  /**
   * Needed by Externalizable deserialization, which requires a public no-argument constructor; the
   * parent data set stays null here.
   */
  public Connection_Environment()
  {
    hashCode = -1;
  }
  /**
   * Creates an empty bean tied to a data set, to be filled by one of the update methods and then
   * linked by updateRelations.
   */
  public Connection_Environment(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  /**
   * Copies the five column values into a bean owned by another data set. The Long and String
   * values are immutable, so sharing the references is enough. The three linked beans are not
   * copied and stay null until updateRelations runs against the new data set, and the hash cache
   * restarts at -1.
   */
  public Connection_Environment(EntityDataSet parentDataSet , Connection_Environment connectionEnvironment )
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;

    this.connectionEnvironmentId = connectionEnvironment.getConnectionEnvironmentId();
    this.connectionId = connectionEnvironment.getConnectionId();
    this.environmentId = connectionEnvironment.getEnvironmentId();
    this.configurationParams = connectionEnvironment.getConfigurationParams();
    this.primaryConnectedUser = connectionEnvironment.getPrimaryConnectedUser();

  }
/**
 * Immutable lookup key holding the single primary-key column. Its hash is computed once in the
 * constructor, so it never changes. Its equals uses getClass, so only keys of exactly this class
 * compare equal.
 */
public static class ConnectionEnvironmentEntityKey implements Entity.EntityKey
{
  private final int hashCode;
  private final long connectionEnvironmentId;
  /**
   * Taking a primitive long means a null id can never be stored. A caller passing a Long unboxes
   * it, which throws NullPointerException for null.
   */
  public ConnectionEnvironmentEntityKey(long connectionEnvironmentId)
  {
    this.connectionEnvironmentId = connectionEnvironmentId;
    // Long.hashCode folds the 64 bits: id 5 gives 5, while 1L << 32 gives 1 because the high and
    // low halves are XORed.
    hashCode = Long.hashCode(connectionEnvironmentId);
  }
  public boolean equals(Object object)
  {
    if(this == object)
    {
      return true;
    }
    else if((object == null) || (getClass() != object.getClass()))
    {
      return false;
    }
    else
    {
      ConnectionEnvironmentEntityKey passedEntityKey = (ConnectionEnvironmentEntityKey) object;
      if(this.connectionEnvironmentId != passedEntityKey.connectionEnvironmentId)
      {
        return false;
      }

    }
    return true;
  }
  public int hashCode()
  {
    return hashCode;  
  }
  /**
   * Prints the id in brackets, for example [42].
   */
  public String toString() 
  { 
    return new StringBuilder().append("[").append(connectionEnvironmentId).append("]").toString(); 
  } 
}
  /**
   * Builds the copy through the copying constructor, so it belongs to the given data set and
   * carries no linked beans from this one.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Connection_Environment(parentDataSet , this);
  }
  /**
   * The update methods check incoming rows against this name, and toString prints it first.
   */
  public String getTableNameInDataBase()
  {
    return "Connection_Environment";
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
     * Wraps the id in a fresh key on each call. connectionEnvironmentId must be set, because
     * unboxing a null Long into the key's long constructor throws NullPointerException.
     */
    public Entity.EntityKey getPrimaryKey()
    {
      return new ConnectionEnvironmentEntityKey(connectionEnvironmentId);
    }
  /**
   * Builds a row that carries only the primary-key column, enough to identify this record without
   * its other values.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("Connection_Environment");
    row.set("CONNECTION_ENVIRONMENT_ID" , this.connectionEnvironmentId);
    return row;
  }
  /**
   * Matches the table's id column against this bean's id with operator code 0, the same code
   * connectionEnvironmentIdEqual passes.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column CONNECTION_ENVIRONMENT_IDColumn = new Column("Connection_Environment" , "CONNECTION_ENVIRONMENT_ID");
    pkCriteria = new Criteria(CONNECTION_ENVIRONMENT_IDColumn , this.connectionEnvironmentId , 0);
    return pkCriteria;
  }
  /**
   * The single primary-key column. getPKColumnDetails hands out this same array rather than a
   * copy, so writing into it changes what isPrimaryKey accepts.
   */
  private static String[] pkColumns = {"CONNECTION_ENVIRONMENT_ID" };
  /**
   * Column values, all nullable, filled by the update methods, the copying constructor or
   * readExternal.
   */
  private Long connectionEnvironmentId;
  private Long connectionId;
  private Long environmentId;
  private String configurationParams;
  private Long primaryConnectedUser;
  /**
   * Linked beans filled by updateRelations from the parent data set; they are neither serialized
   * nor copied.
   */
  private Connection_Details connectionIdBean;
  private Environment environmentIdBean;
  private MyUsers primaryConnectedUserBean;
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  /**
   * Returns true only if every name passed is in pkColumns. For example,
   * ("CONNECTION_ENVIRONMENT_ID") gives true and ("CONNECTION_ID") gives false. With no arguments
   * the loop never runs, so the result is true.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for(int i = 0;i < keys.length;i++)
    {
      if(!ArrayUtils.contains(pkColumns, keys[i]))
      {
        return false;
      }
    }
    return true;
  }
  /**
   * Maps a column name to its getter by exact, case-sensitive match. An unknown name returns null,
   * the same as a known column whose value is null, so the result alone cannot tell the two apart.
   */
  public Object get(String columnName)
  {
    if("CONNECTION_ENVIRONMENT_ID".equals(columnName))
    {
      return getConnectionEnvironmentId();
    }
    if("CONNECTION_ID".equals(columnName))
    {
      return getConnectionId();
    }
    if("ENVIRONMENT_ID".equals(columnName))
    {
      return getEnvironmentId();
    }
    if("CONFIGURATION_PARAMS".equals(columnName))
    {
      return getConfigurationParams();
    }
    if("PRIMARY_CONNECTED_USER".equals(columnName))
    {
      return getPrimaryConnectedUser();
    }

    return null;
  }
  public void setConnectionEnvironmentId(Long connectionEnvironmentId)
  {
    this.connectionEnvironmentId = connectionEnvironmentId;
  }
  public Long getConnectionEnvironmentId()
  {
    return this.connectionEnvironmentId;
  }
  public void setConnectionId(Long connectionId)
  {
    this.connectionId = connectionId;
  }
  public Long getConnectionId()
  {
    return this.connectionId;
  }
  public void setEnvironmentId(Long environmentId)
  {
    this.environmentId = environmentId;
  }
  public Long getEnvironmentId()
  {
    return this.environmentId;
  }
  public void setConfigurationParams(String configurationParams)
  {
    this.configurationParams = configurationParams;
  }
  public String getConfigurationParams()
  {
    return this.configurationParams;
  }
  public void setPrimaryConnectedUser(Long primaryConnectedUser)
  {
    this.primaryConnectedUser = primaryConnectedUser;
  }
  public Long getPrimaryConnectedUser()
  {
    return this.primaryConnectedUser;
  }
  /**
   * Normally set by updateRelations. Setting it directly changes neither connectionId nor the data
   * set's relation index.
   */
  public void setConnectionIdBean( Connection_Details connectionIdBean)
  {
    this.connectionIdBean = connectionIdBean;
  }
  public Connection_Details getConnectionIdBean()
  {
    return connectionIdBean;
  }
  public void setEnvironmentIdBean( Environment environmentIdBean)
  {
    this.environmentIdBean = environmentIdBean;
  }
  public Environment getEnvironmentIdBean()
  {
    return environmentIdBean;
  }
  public void setPrimaryConnectedUserBean( MyUsers primaryConnectedUserBean)
  {
    this.primaryConnectedUserBean = primaryConnectedUserBean;
  }
  public MyUsers getPrimaryConnectedUserBean()
  {
    return primaryConnectedUserBean;
  }
  /**
   * Wraps the single id predicate in a Commons Collections all-of predicate; with one member it is
   * true exactly when that member is true.
   */
  public static Predicate getPKPredicate(Long connectionEnvironmentId)
  {
    Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[]{connectionEnvironmentIdEqual(connectionEnvironmentId)});
    return pkPredicate;
  }
  /**
   * Copies all five columns from a persistence Row by column name. A null row is ignored, and a
   * row from another table throws IllegalArgumentException before any field changes. Every field
   * is overwritten with what row.get returns. Each value is cast, so a value of another type
   * throws ClassCastException partway through, after earlier fields are already set.
   */
  public void update(Row row) throws DataAccessException , IllegalArgumentException
  {
    if(row == null)
    {
      return;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    this.setConnectionEnvironmentId((Long) row.get("CONNECTION_ENVIRONMENT_ID"));
    this.setConnectionId((Long) row.get("CONNECTION_ID"));
    this.setEnvironmentId((Long) row.get("ENVIRONMENT_ID"));
    this.setConfigurationParams((String) row.get("CONFIGURATION_PARAMS"));
    this.setPrimaryConnectedUser((Long) row.get("PRIMARY_CONNECTED_USER"));
  }
  /**
   * Copies columns by position in the order id, connection, environment, configuration, user, the
   * same order get and toString list them and the stream format uses. When the row holds every
   * column, all five are set. Otherwise only the positions reported present are set, and the rest
   * keep their values. Example: a row with only position 3 present changes configurationParams and
   * nothing else.
   */
  public void update(EntityRow row) throws SQLException
  {
   if(row == null )
   {
    return;
   }
   // The name check runs before any field is set, so a mismatched row leaves the bean unchanged.
   if( !row.getTableName().equals( getTableNameInDataBase() ) )
   {
    throw new IllegalArgumentException("Table names do not match");
   }
   if( row.allColumnValuesPresent() )
   {
    setConnectionEnvironmentId( (Long )row.get(0));
    setConnectionId( (Long )row.get(1));
    setEnvironmentId( (Long )row.get(2));
    setConfigurationParams( (String )row.get(3));
    setPrimaryConnectedUser( (Long )row.get(4));
   }
   else
   {
   if(row.isColumnValuePresent(0))
   {
    setConnectionEnvironmentId( (Long )row.get(0));
   }
   if(row.isColumnValuePresent(1))
   {
    setConnectionId( (Long )row.get(1));
   }
   if(row.isColumnValuePresent(2))
   {
    setEnvironmentId( (Long )row.get(2));
   }
   if(row.isColumnValuePresent(3))
   {
    setConfigurationParams( (String )row.get(3));
   }
   if(row.isColumnValuePresent(4))
   {
    setPrimaryConnectedUser( (Long )row.get(4));
   }
  }
  }
  /**
   * Resolves each non-null foreign key to its bean in the parent data set, in the order
   * connection, environment, user. If the referenced column is the target's primary key, the bean
   * is fetched by table name and key; otherwise an Equal predicate is used. A found bean is stored
   * here and passed to updateRelationIndex with this bean's column name. A null id or a null
   * lookup leaves the stored bean as it was. With parentDataSet null and any id non-null, the call
   * throws NullPointerException.
   */
  public void updateRelations() 
  {
        Connection_Details connectionEnvironmentFk1Entity = null;
        if( connectionId != null)
        {
          // The referenced column is CONNECTION_ID on Connection_Details, the same pair the
          // connection Join builders use.
          if(Connection_Details.isPrimaryKey("CONNECTION_ID"))
          {
            Connection_Details.ConnectionDetailsEntityKey key = new Connection_Details.ConnectionDetailsEntityKey(connectionId);
            connectionEnvironmentFk1Entity = (Connection_Details) parentDataSet.getEntity("Connection_Details" , key);
          }
          else
          {
            BeanPredicate connectionEnvironmentFk1Predicate = Connection_Details.connectionIdEqual(connectionId);
            connectionEnvironmentFk1Entity = (Connection_Details) parentDataSet.getEntity(connectionEnvironmentFk1Predicate);
          }
        }
        if(connectionEnvironmentFk1Entity != null)
        {
          setConnectionIdBean(connectionEnvironmentFk1Entity);
          parentDataSet.updateRelationIndex(connectionEnvironmentFk1Entity, this , "CONNECTION_ID");
        }
        Environment connectionEnvironmentFk2Entity = null;
        if( environmentId != null)
        {
          if(Environment.isPrimaryKey("ENVIRONMENT_ID"))
          {
            Environment.EnvironmentEntityKey key = new Environment.EnvironmentEntityKey(environmentId);
            connectionEnvironmentFk2Entity = (Environment) parentDataSet.getEntity("Environment" , key);
          }
          else
          {
            BeanPredicate connectionEnvironmentFk2Predicate = Environment.environmentIdEqual(environmentId);
            connectionEnvironmentFk2Entity = (Environment) parentDataSet.getEntity(connectionEnvironmentFk2Predicate);
          }
        }
        if(connectionEnvironmentFk2Entity != null)
        {
          setEnvironmentIdBean(connectionEnvironmentFk2Entity);
          parentDataSet.updateRelationIndex(connectionEnvironmentFk2Entity, this , "ENVIRONMENT_ID");
        }
        MyUsers connectionEnvironmentFk3Entity = null;
        if( primaryConnectedUser != null)
        {
          // Here the user id is matched against USER_ID on MyUsers rather than a same-named
          // column, mirroring getPrimaryConnectedUserJoin.
          if(MyUsers.isPrimaryKey("USER_ID"))
          {
            MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(primaryConnectedUser);
            connectionEnvironmentFk3Entity = (MyUsers) parentDataSet.getEntity("MyUsers" , key);
          }
          else
          {
            BeanPredicate connectionEnvironmentFk3Predicate = MyUsers.userIdEqual(primaryConnectedUser);
            connectionEnvironmentFk3Entity = (MyUsers) parentDataSet.getEntity(connectionEnvironmentFk3Predicate);
          }
        }
        if(connectionEnvironmentFk3Entity != null)
        {
          setPrimaryConnectedUserBean(connectionEnvironmentFk3Entity);
          parentDataSet.updateRelationIndex(connectionEnvironmentFk3Entity, this , "PRIMARY_CONNECTED_USER");
        }
  }
  // Operator codes: 0 equal, 1 not equal, 4-7 ordered comparisons, 8/9 in / not in, 10-13 string matches
  public boolean evaluate(String columnName , Object value , int operator)
  {
    // Dispatches on the column name first, then on the operator code. The four Long columns accept
    // codes 0, 1 and 4 to 9, and CONFIGURATION_PARAMS also accepts 10 to 13. Any other name or
    // code, such as 2, 3 or 10 on a Long column, leaves the switch and reaches the final false.
    if("CONNECTION_ENVIRONMENT_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0 :
        {
          return BeanPredicateUtil.equal( this.getConnectionEnvironmentId() , value);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual( this.getConnectionEnvironmentId() , value);
        }
        case 4 :
        {
          // The ordered comparisons cast the value to Long, so a value of another type throws
          // ClassCastException rather than returning false. Equal and not-equal pass the raw
          // Object without a cast.
          return BeanPredicateUtil.greaterThanOrEqual( this.getConnectionEnvironmentId() , (Long) value);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan( this.getConnectionEnvironmentId() , (Long) value);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual( this.getConnectionEnvironmentId() , (Long) value);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan( this.getConnectionEnvironmentId() , (Long) value);
        }
        case 8 :
        {
          // In and not-in cast the value to Collection, matching the List the In and NotIn
          // factories store.
          return BeanPredicateUtil.in( this.getConnectionEnvironmentId() ,  (Collection) value);
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn( this.getConnectionEnvironmentId() ,  (Collection) value);
        }
   
      }
    }
    else if("CONNECTION_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0 :
        {
          // Example: with connectionId 9, evaluate("CONNECTION_ID", 9L, 0) arrives here as
          // equal(9, 9).
          return BeanPredicateUtil.equal( this.getConnectionId() , value);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual( this.getConnectionId() , value);
        }
        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual( this.getConnectionId() , (Long) value);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan( this.getConnectionId() , (Long) value);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual( this.getConnectionId() , (Long) value);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan( this.getConnectionId() , (Long) value);
        }
        case 8 :
        {
          return BeanPredicateUtil.in( this.getConnectionId() ,  (Collection) value);
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn( this.getConnectionId() ,  (Collection) value);
        }
   
      }
    }
    else if("ENVIRONMENT_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0 :
        {
          return BeanPredicateUtil.equal( this.getEnvironmentId() , value);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual( this.getEnvironmentId() , value);
        }
        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual( this.getEnvironmentId() , (Long) value);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan( this.getEnvironmentId() , (Long) value);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual( this.getEnvironmentId() , (Long) value);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan( this.getEnvironmentId() , (Long) value);
        }
        case 8 :
        {
          return BeanPredicateUtil.in( this.getEnvironmentId() ,  (Collection) value);
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn( this.getEnvironmentId() ,  (Collection) value);
        }
   
      }
    }
    else if("CONFIGURATION_PARAMS".equals(columnName))
    {
      switch(operator)
      {
        case 0 :
        {
          return BeanPredicateUtil.equal( this.getConfigurationParams() , value);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual( this.getConfigurationParams() , value);
        }
        case 4 :
        {
          // String ordering goes through the same helper names with String arguments, so a Long
          // value here throws ClassCastException.
          return BeanPredicateUtil.greaterThanOrEqual( this.getConfigurationParams() , (String) value);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan( this.getConfigurationParams() , (String) value);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual( this.getConfigurationParams() , (String) value);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan( this.getConfigurationParams() , (String) value);
        }
        case 8 :
        {
          return BeanPredicateUtil.in( this.getConfigurationParams() ,  (Collection) value);
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn( this.getConfigurationParams() ,  (Collection) value);
        }
        case 10 :
        {
          // Only this text column has the match codes 10 to 13, and each of them casts the value
          // to String.
          return BeanPredicateUtil.startsWith( this.getConfigurationParams() , (String) value);
        }
        case 11 :
        {
          return BeanPredicateUtil.endsWith( this.getConfigurationParams() , (String) value);
        }
        case 12 :
        {
          return BeanPredicateUtil.contains( this.getConfigurationParams() , (String) value);
        }
        case 13 :
        {
          return BeanPredicateUtil.notContains( this.getConfigurationParams() , (String) value);
        }
   
      }
    }
    else if("PRIMARY_CONNECTED_USER".equals(columnName))
    {
      switch(operator)
      {
        case 0 :
        {
          return BeanPredicateUtil.equal( this.getPrimaryConnectedUser() , value);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual( this.getPrimaryConnectedUser() , value);
        }
        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual( this.getPrimaryConnectedUser() , (Long) value);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan( this.getPrimaryConnectedUser() , (Long) value);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual( this.getPrimaryConnectedUser() , (Long) value);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan( this.getPrimaryConnectedUser() , (Long) value);
        }
        case 8 :
        {
          return BeanPredicateUtil.in( this.getPrimaryConnectedUser() ,  (Collection) value);
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn( this.getPrimaryConnectedUser() ,  (Collection) value);
        }
   
      }
    }
    // Reached for an unknown column or for an operator the chosen column does not handle, so false
    // can mean unsupported as well as a failed test.
    return false;
  }
  /**
   * Equality looks only at connectionEnvironmentId. Two beans with the same id are equal whatever
   * their other columns or data sets, and two beans with null ids are also equal. The instanceof
   * test lets a subclass instance compare equal, unlike the key class, which requires the exact
   * class.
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
    if(!(object instanceof Connection_Environment))
    {
      return false;
    }
    Connection_Environment passedConnection_Environment = (Connection_Environment) object;
        boolean isPassedConnectionEnvironmentIdNull = passedConnection_Environment.getConnectionEnvironmentId() == null;
        boolean isThisConnectionEnvironmentIdNull = this.connectionEnvironmentId == null;
          // If both ids are present, they are compared with Long.equals. If one is null and the
          // other is not, the beans are unequal. If both are null, control falls through to true.
          if(!isPassedConnectionEnvironmentIdNull && !isThisConnectionEnvironmentIdNull)
          {
            if(!(passedConnection_Environment.getConnectionEnvironmentId().equals(this.connectionEnvironmentId)))
            {
              return false;
            }
          }
          else if(isPassedConnectionEnvironmentIdNull != isThisConnectionEnvironmentIdNull)
          {
            return false;
          }
    return true;
  }
  /**
   * Computes the hash lazily, starting from -1. Example: id 5 gives -1 + 5 = 4, which is then
   * cached. A null id leaves -1 and returns it. An id whose hash is 0 also yields -1, so the check
   * repeats on each call with the same result. No setter, update method or readExternal resets the
   * cache, so the hash reflects the id seen at the first call.
   */
  public int hashCode()
  {
    if(hashCode == -1)
    {
      if(this.connectionEnvironmentId != null)
      {
        this.hashCode += this.connectionEnvironmentId.hashCode();
      }
    }
    return hashCode;
  }
  /**
   * Produces text such as
   * Connection_Environment={CONNECTION_ENVIRONMENT_ID=5,CONNECTION_ID=9,ENVIRONMENT_ID=null,...}.
   * Null values print as null, and the configuration string is inserted without quoting or
   * escaping.
   */
  public String toString()
  {
    final String EQ = "=";
    final String COMMA = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(EQ);
    sb.append("{");
    sb.append("CONNECTION_ENVIRONMENT_ID").append(EQ).append(this.getConnectionEnvironmentId());
    sb.append(COMMA);
    sb.append("CONNECTION_ID").append(EQ).append(this.getConnectionId());
    sb.append(COMMA);
    sb.append("ENVIRONMENT_ID").append(EQ).append(this.getEnvironmentId());
    sb.append(COMMA);
    sb.append("CONFIGURATION_PARAMS").append(EQ).append(this.getConfigurationParams());
    sb.append(COMMA);
    sb.append("PRIMARY_CONNECTED_USER").append(EQ).append(this.getPrimaryConnectedUser());
    sb.append("}");
    return sb.toString();
  }
  // Each field is preceded by a marker byte: 112 for null, 115 when a value follows
  public void writeExternal(ObjectOutput out) throws IOException
  {
    // Fields are written in the fixed order id, connection, environment, configuration, user, and
    // readExternal reads them back in that order, so reordering or adding a field means changing
    // both methods together. The parent data set, the linked beans and the hash cache are not
    // written.
    if(this.connectionEnvironmentId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.connectionEnvironmentId);
    }
    if(this.connectionId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.connectionId);
    }
    if(this.environmentId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.environmentId);
    }
    if(this.configurationParams == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      // writeUTF uses modified UTF-8 behind a two-byte length, so a configuration string that
      // encodes to more than 65535 bytes throws UTFDataFormatException.
      out.writeUTF(this.configurationParams);
    }
    if(this.primaryConnectedUser == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.primaryConnectedUser);
    }
  }
  /**
   * Reads the markers written by writeExternal in the same order, and treats any marker other than
   * 112 as value present. A field with a null marker is not assigned, so it keeps its current
   * value, which is null on an instance made by the no-argument constructor. Afterwards
   * parentDataSet is still null and the linked beans empty, so setParentDataSet and
   * updateRelations are needed before the links are usable.
   */
  public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException
  {
    if(in.readByte() != 112)
    {
      this.connectionEnvironmentId = in.readLong();
    }
    if(in.readByte() != 112)
    {
      this.connectionId = in.readLong();
    }
    if(in.readByte() != 112)
    {
      this.environmentId = in.readLong();
    }
    if(in.readByte() != 112)
    {
      this.configurationParams = in.readUTF();
    }
    if(in.readByte() != 112)
    {
      this.primaryConnectedUser = in.readLong();
    }
  }
  /**
   * Each factory records the table name, the column, the value and one of the operator codes
   * evaluate handles, here 0 for equal.
   */
  public static BeanPredicate connectionEnvironmentIdEqual(Long connectionEnvironmentId)
  {
    return new BeanPredicate("Connection_Environment" , "CONNECTION_ENVIRONMENT_ID" , connectionEnvironmentId , 0 );
  }
  public static BeanPredicate connectionEnvironmentIdGreaterThanOrEqual(Long connectionEnvironmentId)
  {
    return new BeanPredicate("Connection_Environment" , "CONNECTION_ENVIRONMENT_ID" , connectionEnvironmentId , 4 );
  }
  public static BeanPredicate connectionEnvironmentIdGreaterThan(Long connectionEnvironmentId)
  {
    return new BeanPredicate("Connection_Environment" , "CONNECTION_ENVIRONMENT_ID" , connectionEnvironmentId , 5 );
  }
  /**
   * In and NotIn take a List, which evaluate later reads through a Collection cast.
   */
  public static BeanPredicate connectionEnvironmentIdIn(List<Long> connectionEnvironmentId)
  {
    return new BeanPredicate("Connection_Environment" , "CONNECTION_ENVIRONMENT_ID" , connectionEnvironmentId , 8 );
  }
  public static BeanPredicate connectionEnvironmentIdLessThanOrEqual(Long connectionEnvironmentId)
  {
    return new BeanPredicate("Connection_Environment" , "CONNECTION_ENVIRONMENT_ID" , connectionEnvironmentId , 6 );
  }
  public static BeanPredicate connectionEnvironmentIdLessThan(Long connectionEnvironmentId)
  {
    return new BeanPredicate("Connection_Environment" , "CONNECTION_ENVIRONMENT_ID" , connectionEnvironmentId , 7 );
  }
  public static BeanPredicate connectionEnvironmentIdNotEqual(Long connectionEnvironmentId)
  {
    return new BeanPredicate("Connection_Environment" , "CONNECTION_ENVIRONMENT_ID" , connectionEnvironmentId , 1 );
  }
  public static BeanPredicate connectionEnvironmentIdNotIn(List<Long> connectionEnvironmentId)
  {
    return new BeanPredicate("Connection_Environment" , "CONNECTION_ENVIRONMENT_ID" , connectionEnvironmentId , 9 );
  }
  public static BeanPredicate connectionIdEqual(Long connectionId)
  {
    return new BeanPredicate("Connection_Environment" , "CONNECTION_ID" , connectionId , 0 );
  }
  public static BeanPredicate connectionIdGreaterThanOrEqual(Long connectionId)
  {
    return new BeanPredicate("Connection_Environment" , "CONNECTION_ID" , connectionId , 4 );
  }
  public static BeanPredicate connectionIdGreaterThan(Long connectionId)
  {
    return new BeanPredicate("Connection_Environment" , "CONNECTION_ID" , connectionId , 5 );
  }
  public static BeanPredicate connectionIdIn(List<Long> connectionId)
  {
    return new BeanPredicate("Connection_Environment" , "CONNECTION_ID" , connectionId , 8 );
  }
  public static BeanPredicate connectionIdLessThanOrEqual(Long connectionId)
  {
    return new BeanPredicate("Connection_Environment" , "CONNECTION_ID" , connectionId , 6 );
  }
  public static BeanPredicate connectionIdLessThan(Long connectionId)
  {
    return new BeanPredicate("Connection_Environment" , "CONNECTION_ID" , connectionId , 7 );
  }
  public static BeanPredicate connectionIdNotEqual(Long connectionId)
  {
    return new BeanPredicate("Connection_Environment" , "CONNECTION_ID" , connectionId , 1 );
  }
  public static BeanPredicate connectionIdNotIn(List<Long> connectionId)
  {
    return new BeanPredicate("Connection_Environment" , "CONNECTION_ID" , connectionId , 9 );
  }
  public static BeanPredicate environmentIdEqual(Long environmentId)
  {
    return new BeanPredicate("Connection_Environment" , "ENVIRONMENT_ID" , environmentId , 0 );
  }
  public static BeanPredicate environmentIdGreaterThanOrEqual(Long environmentId)
  {
    return new BeanPredicate("Connection_Environment" , "ENVIRONMENT_ID" , environmentId , 4 );
  }
  public static BeanPredicate environmentIdGreaterThan(Long environmentId)
  {
    return new BeanPredicate("Connection_Environment" , "ENVIRONMENT_ID" , environmentId , 5 );
  }
  public static BeanPredicate environmentIdIn(List<Long> environmentId)
  {
    return new BeanPredicate("Connection_Environment" , "ENVIRONMENT_ID" , environmentId , 8 );
  }
  public static BeanPredicate environmentIdLessThanOrEqual(Long environmentId)
  {
    return new BeanPredicate("Connection_Environment" , "ENVIRONMENT_ID" , environmentId , 6 );
  }
  public static BeanPredicate environmentIdLessThan(Long environmentId)
  {
    return new BeanPredicate("Connection_Environment" , "ENVIRONMENT_ID" , environmentId , 7 );
  }
  public static BeanPredicate environmentIdNotEqual(Long environmentId)
  {
    return new BeanPredicate("Connection_Environment" , "ENVIRONMENT_ID" , environmentId , 1 );
  }
  public static BeanPredicate environmentIdNotIn(List<Long> environmentId)
  {
    return new BeanPredicate("Connection_Environment" , "ENVIRONMENT_ID" , environmentId , 9 );
  }
  /**
   * Only CONFIGURATION_PARAMS has the text-match factories, codes 10 to 13, matching the extra
   * cases evaluate allows for that column.
   */
  public static BeanPredicate configurationParamsContains(String configurationParams)
  {
    return new BeanPredicate("Connection_Environment" , "CONFIGURATION_PARAMS" , configurationParams , 12 );
  }
  public static BeanPredicate configurationParamsEndsWith(String configurationParams)
  {
    return new BeanPredicate("Connection_Environment" , "CONFIGURATION_PARAMS" , configurationParams , 11 );
  }
  public static BeanPredicate configurationParamsNotContains(String configurationParams)
  {
    return new BeanPredicate("Connection_Environment" , "CONFIGURATION_PARAMS" , configurationParams , 13 );
  }
  public static BeanPredicate configurationParamsStartsWith(String configurationParams)
  {
    return new BeanPredicate("Connection_Environment" , "CONFIGURATION_PARAMS" , configurationParams , 10 );
  }
  public static BeanPredicate configurationParamsEqual(String configurationParams)
  {
    return new BeanPredicate("Connection_Environment" , "CONFIGURATION_PARAMS" , configurationParams , 0 );
  }
  public static BeanPredicate configurationParamsIn(List<String> configurationParams)
  {
    return new BeanPredicate("Connection_Environment" , "CONFIGURATION_PARAMS" , configurationParams , 8 );
  }
  public static BeanPredicate configurationParamsNotEqual(String configurationParams)
  {
    return new BeanPredicate("Connection_Environment" , "CONFIGURATION_PARAMS" , configurationParams , 1 );
  }
  public static BeanPredicate configurationParamsNotIn(List<String> configurationParams)
  {
    return new BeanPredicate("Connection_Environment" , "CONFIGURATION_PARAMS" , configurationParams , 9 );
  }
  public static BeanPredicate primaryConnectedUserEqual(Long primaryConnectedUser)
  {
    return new BeanPredicate("Connection_Environment" , "PRIMARY_CONNECTED_USER" , primaryConnectedUser , 0 );
  }
  public static BeanPredicate primaryConnectedUserGreaterThanOrEqual(Long primaryConnectedUser)
  {
    return new BeanPredicate("Connection_Environment" , "PRIMARY_CONNECTED_USER" , primaryConnectedUser , 4 );
  }
  public static BeanPredicate primaryConnectedUserGreaterThan(Long primaryConnectedUser)
  {
    return new BeanPredicate("Connection_Environment" , "PRIMARY_CONNECTED_USER" , primaryConnectedUser , 5 );
  }
  public static BeanPredicate primaryConnectedUserIn(List<Long> primaryConnectedUser)
  {
    return new BeanPredicate("Connection_Environment" , "PRIMARY_CONNECTED_USER" , primaryConnectedUser , 8 );
  }
  public static BeanPredicate primaryConnectedUserLessThanOrEqual(Long primaryConnectedUser)
  {
    return new BeanPredicate("Connection_Environment" , "PRIMARY_CONNECTED_USER" , primaryConnectedUser , 6 );
  }
  public static BeanPredicate primaryConnectedUserLessThan(Long primaryConnectedUser)
  {
    return new BeanPredicate("Connection_Environment" , "PRIMARY_CONNECTED_USER" , primaryConnectedUser , 7 );
  }
  public static BeanPredicate primaryConnectedUserNotEqual(Long primaryConnectedUser)
  {
    return new BeanPredicate("Connection_Environment" , "PRIMARY_CONNECTED_USER" , primaryConnectedUser , 1 );
  }
  public static BeanPredicate primaryConnectedUserNotIn(List<Long> primaryConnectedUser)
  {
    return new BeanPredicate("Connection_Environment" , "PRIMARY_CONNECTED_USER" , primaryConnectedUser , 9 );
  }
  /**
   * Describes the link with Connection_Details as the base table and this table as the referenced
   * table, both sides on CONNECTION_ID; joinType is passed through unchanged.
   */
  public static Join getConnectionIdJoin(int joinType)
  {
    String[] baseColumns = {"CONNECTION_ID"};
    String[] refColumns = {"CONNECTION_ID"};
    return new Join("Connection_Details" , "Connection_Environment" , baseColumns , refColumns , joinType);
  }
  /**
   * The same link with the tables swapped, so this table becomes the base.
   */
  public static Join getReversedConnectionIdJoin(int joinType)
  {
    String[] refColumns = {"CONNECTION_ID"};
    String[] baseColumns = {"CONNECTION_ID"};
    return new Join("Connection_Environment" , "Connection_Details" , baseColumns , refColumns , joinType);
  }
  /**
   * Alias variant: a null or empty alias falls back to the bare table name, so (type, null, "ce")
   * aliases only this table.
   */
  public static Join getConnectionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = {"CONNECTION_ID"};
    String[] refColumns = {"CONNECTION_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Connection_Details") : new Table("Connection_Details" , baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Connection_Environment") : new Table("Connection_Environment" , refTableAlias);
    return new Join(baseTable , refTable , baseColumns , refColumns , joinType);
  }
  /**
   * In the reversed alias variant, baseTableAlias applies to Connection_Environment and
   * refTableAlias to Connection_Details, the opposite of the forward variant.
   */
  public static Join getReversedConnectionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns = {"CONNECTION_ID"};
    String[] baseColumns = {"CONNECTION_ID"};
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Connection_Details") : new Table("Connection_Details" , refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Connection_Environment") : new Table("Connection_Environment" , baseTableAlias);
    return new Join(baseTable , refTable , baseColumns , refColumns , joinType);
  }
  /**
   * The environment link, built the same way on ENVIRONMENT_ID.
   */
  public static Join getEnvironmentIdJoin(int joinType)
  {
    String[] baseColumns = {"ENVIRONMENT_ID"};
    String[] refColumns = {"ENVIRONMENT_ID"};
    return new Join("Environment" , "Connection_Environment" , baseColumns , refColumns , joinType);
  }
  public static Join getReversedEnvironmentIdJoin(int joinType)
  {
    String[] refColumns = {"ENVIRONMENT_ID"};
    String[] baseColumns = {"ENVIRONMENT_ID"};
    return new Join("Connection_Environment" , "Environment" , baseColumns , refColumns , joinType);
  }
  public static Join getEnvironmentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = {"ENVIRONMENT_ID"};
    String[] refColumns = {"ENVIRONMENT_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Environment") : new Table("Environment" , baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Connection_Environment") : new Table("Connection_Environment" , refTableAlias);
    return new Join(baseTable , refTable , baseColumns , refColumns , joinType);
  }
  /**
   * As with the connection link, reversing moves baseTableAlias onto this table.
   */
  public static Join getReversedEnvironmentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns = {"ENVIRONMENT_ID"};
    String[] baseColumns = {"ENVIRONMENT_ID"};
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Environment") : new Table("Environment" , refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Connection_Environment") : new Table("Connection_Environment" , baseTableAlias);
    return new Join(baseTable , refTable , baseColumns , refColumns , joinType);
  }
  /**
   * The user link pairs differently named columns, USER_ID on MyUsers with PRIMARY_CONNECTED_USER
   * here, so the base and ref column arrays differ.
   */
  public static Join getPrimaryConnectedUserJoin(int joinType)
  {
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"PRIMARY_CONNECTED_USER"};
    return new Join("MyUsers" , "Connection_Environment" , baseColumns , refColumns , joinType);
  }
  /**
   * Reversing swaps the column arrays as well as the tables, so PRIMARY_CONNECTED_USER becomes the
   * base column.
   */
  public static Join getReversedPrimaryConnectedUserJoin(int joinType)
  {
    String[] refColumns = {"USER_ID"};
    String[] baseColumns = {"PRIMARY_CONNECTED_USER"};
    return new Join("Connection_Environment" , "MyUsers" , baseColumns , refColumns , joinType);
  }
  public static Join getPrimaryConnectedUserJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"PRIMARY_CONNECTED_USER"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers" , baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Connection_Environment") : new Table("Connection_Environment" , refTableAlias);
    return new Join(baseTable , refTable , baseColumns , refColumns , joinType);
  }
  /**
   * Same swap with aliases: baseTableAlias names this table and refTableAlias names MyUsers, each
   * falling back to the bare name when null or empty.
   */
  public static Join getReversedPrimaryConnectedUserJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns = {"USER_ID"};
    String[] baseColumns = {"PRIMARY_CONNECTED_USER"};
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers" , refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Connection_Environment") : new Table("Connection_Environment" , baseTableAlias);
    return new Join(baseTable , refTable , baseColumns , refColumns , joinType);
  }
}

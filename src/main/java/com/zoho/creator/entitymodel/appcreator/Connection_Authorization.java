/*
 * Maps one row of the Connection_Authorization table to an in-memory entity with ten nullable
 * columns, and supplies the query pieces needed to find and join such rows. Values arrive through
 * update(Row) or update(EntityRow). After that, updateRelations resolves the four foreign-key
 * columns against the owning EntityDataSet and stores the matched Connector_Configuration and
 * MyUsers beans. evaluate filters loaded entities in memory using the same integer operator codes
 * that the static BeanPredicate factories put into their predicates, while the Join builders link
 * this table to Connector_Configuration and MyUsers for database queries. Identity, equality and
 * the hash code rest on AUTHORIZATION_ID alone, and writeExternal and readExternal move the column
 * values, but not the data set or the beans, through a stream.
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
 * Entity whose identity is AUTHORIZATION_ID; the other nine columns are carried as data and take
 * no part in equals or hashCode.
 */
public class Connection_Authorization implements Entity, Externalizable 
{
  /**
   * Stream class id that Java serialization checks when an instance written by writeExternal is
   * read back; changing it makes streams written earlier unreadable.
   */
  static final long serialVersionUID = 634697804L;
  
  /**
   * Cached hash, with -1 meaning not yet computed; every constructor sets it to -1, and hashCode()
   * adds the id's hash to it on first use.
   */
  private int hashCode = -1;
  
  /**
   * Data set that owns this entity. updateRelations looks related entities up in it, so it must be
   * set before that call whenever a foreign-key column is non-null.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Public no-argument constructor, which Externalizable needs so it can build an instance before
   * readExternal fills the fields; parentDataSet stays null.
   */
  public Connection_Authorization() 
  {
    hashCode = -1 ;
  }
  
  /**
   * Creates an empty entity tied to a data set; every column stays null until a setter or one of
   * the update methods fills it.
   */
  public Connection_Authorization(EntityDataSet parentDataSet) 
  {
    this.parentDataSet = parentDataSet ;
    this.hashCode = -1 ;
  }
  /**
   * Copies the ten column values from source into a new entity owned by the given data set. The
   * four related beans are not copied, so they stay null until updateRelations runs against the
   * new data set, and the cached hash starts again at -1. The values are immutable Long, String,
   * Boolean and Integer objects. Setters only replace references, so a later setter call on either
   * entity never changes the other.
   */
  public Connection_Authorization(EntityDataSet parentDataSet, Connection_Authorization source)  //Copy constructor
  {
    Connection_Authorization connection_Authorization = source;
    this.parentDataSet = parentDataSet ;
    
    this.hashCode = -1 ;
    
    this.authorizationId = connection_Authorization.getAuthorizationId(); 
    this.userId = connection_Authorization.getUserId(); 
    this.connectorConfigId = connection_Authorization.getConnectorConfigId(); 
    this.authName = connection_Authorization.getAuthName(); 
    this.createdDatetime = connection_Authorization.getCreatedDatetime(); 
    this.modifiedDatetime = connection_Authorization.getModifiedDatetime(); 
    this.createdBy = connection_Authorization.getCreatedBy(); 
    this.modifiedBy = connection_Authorization.getModifiedBy(); 
    this.isConnected = connection_Authorization.getIsConnected(); 
    this.status = connection_Authorization.getStatus(); 
  }
  
  /**
   * Lookup key built from AUTHORIZATION_ID alone, returned by getPrimaryKey and passed to data-set
   * lookups. Equality and hash both come from that one long, so two keys with the same id are
   * interchangeable.
   */
  public static class ConnectionAuthorizationEntityKey implements EntityKey 
  {
    private final int hashCode ;
    private final long authorizationId;
    
    public ConnectionAuthorizationEntityKey(long authorizationId)
    {
      this.authorizationId = authorizationId;
      // Hash computed once because the id is final. Long.hashCode folds the high 32 bits into the
      // low ones, so 5 hashes to 5 while 4294967297 (2^32 + 1) hashes to 0.
      this.hashCode = Long.hashCode(authorizationId);
    }
    
    @Override
    public boolean equals(Object object)
    {
      if(this == object)
      {
        return true;
      }
      // An exact class match is required, so a key of another entity type never equals this one,
      // even when it holds the same number.
      if (object == null || getClass() != object.getClass()) 
      {
        return false;
      }
      
      ConnectionAuthorizationEntityKey passedEntityKey = (ConnectionAuthorizationEntityKey)object;
      if (!(this.authorizationId == passedEntityKey.authorizationId))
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
      // Prints just the bracketed id, for example [5] for id 5.
      return "["+authorizationId+"]";
    }
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet) 
  {
    // Delegates to the copy constructor, so the copy has the columns but no related beans until
    // updateRelations runs on it.
    return new Connection_Authorization( parentDataSet, this);
  }
  
  @Override
  public String getTableNameInDataBase() 
  {
    // Table name used by getRowWithPK, the primary-key criteria and toString, and compared with
    // the incoming row's table in both update methods.
    return "Connection_Authorization";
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
  
  @Override
  public EntityKey getPrimaryKey()
  {
    // The Long id is unboxed to long here, so authorizationId must be set first; a null id throws
    // NullPointerException.
    return new ConnectionAuthorizationEntityKey(authorizationId);
  }
  
  @Override
  public Row getRowWithPK()
  {
    // Builds a row carrying only the primary-key column, which is enough to identify the record
    // without its other columns.
    Row row = new Row("Connection_Authorization");
    row.set("AUTHORIZATION_ID", this.authorizationId);
    return row;
  }
  
  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria=null;
    Column AUTHORIZATION_IDColumn = new Column("Connection_Authorization", "AUTHORIZATION_ID");
    // Matches rows whose AUTHORIZATION_ID equals this entity's id, passing comparison code 0, the
    // same code that evaluate and authorizationIdEqual use for equality.
    pkCriteria=new Criteria(AUTHORIZATION_IDColumn, this.authorizationId, 0);
    return pkCriteria ;
  }
  
/**
 * Names of the primary-key columns, one column here, read by getPKColumnDetails and isPrimaryKey.
 */
private static String[] pkColumns ={"AUTHORIZATION_ID"};
/**
 * Each column field holds a boxed value, and null means the column has no value. writeExternal
 * records null with a marker byte instead of a number.
 */
private  Long authorizationId;
private  Long userId;
private  Long connectorConfigId;
private  String authName;
private  Long createdDatetime;
private  Long modifiedDatetime;
private  Long createdBy;
private  Long modifiedBy;
private  Boolean isConnected;
private  Integer status;

/**
 * Related entities that updateRelations resolves from connectorConfigId, createdBy, modifiedBy and
 * userId. They stay null until that runs, and they are neither serialized nor copied.
 */
private Connector_Configuration  connectorConfigIdBean;
private MyUsers  createdByBean;
private MyUsers  modifiedByBean;
private MyUsers  userIdBean;

public static String[] getPKColumnDetails()
{
    return pkColumns;
}
/**
 * True only when every given name is in pkColumns. isPrimaryKey("AUTHORIZATION_ID") is true.
 * isPrimaryKey("AUTHORIZATION_ID", "USER_ID") fails at the second name and returns false. A call
 * with no names returns true because the loop never runs.
 */
public static boolean isPrimaryKey(String... columnName)
{
    for(int i=0; i<columnName.length; i++)
    {
        if(!ArrayUtils.contains(pkColumns,columnName[i]))
        {
            return false;
        }
    }
    return true;
}
  @Override
  public Object get(String columnName)
  {
    // Reads a column value by its database column name, using the same names as update(Row) and
    // toString. An unknown name returns null, which cannot be told apart from a column whose value
    // is null.
    if("AUTHORIZATION_ID".equals(columnName))
    {
      return getAuthorizationId(); 
    }
    if("USER_ID".equals(columnName))
    {
      return getUserId(); 
    }
    if("CONNECTOR_CONFIG_ID".equals(columnName))
    {
      return getConnectorConfigId(); 
    }
    if("AUTH_NAME".equals(columnName))
    {
      return getAuthName(); 
    }
    if("CREATED_DATETIME".equals(columnName))
    {
      return getCreatedDatetime(); 
    }
    if("MODIFIED_DATETIME".equals(columnName))
    {
      return getModifiedDatetime(); 
    }
    if("CREATED_BY".equals(columnName))
    {
      return getCreatedBy(); 
    }
    if("MODIFIED_BY".equals(columnName))
    {
      return getModifiedBy(); 
    }
    if("IS_CONNECTED".equals(columnName))
    {
      return getIsConnected(); 
    }
    if("STATUS".equals(columnName))
    {
      return getStatus(); 
    }
    return null;
  }
  /**
   * Setters only store the value. Changing a foreign-key id such as userId or connectorConfigId
   * leaves the matching bean as it was until updateRelations is called again.
   */
  public  void setAuthorizationId( Long authorizationId){
    this.authorizationId = authorizationId;
  }
  public  Long getAuthorizationId( ){
    return this.authorizationId;
  }
  public  void setUserId( Long userId){
    this.userId = userId;
  }
  public  Long getUserId( ){
    return this.userId;
  }
  public  void setConnectorConfigId( Long connectorConfigId){
    this.connectorConfigId = connectorConfigId;
  }
  public  Long getConnectorConfigId( ){
    return this.connectorConfigId;
  }
  public  void setAuthName( String authName){
    this.authName = authName;
  }
  public  String getAuthName( ){
    return this.authName;
  }
  public  void setCreatedDatetime( Long createdDatetime){
    this.createdDatetime = createdDatetime;
  }
  public  Long getCreatedDatetime( ){
    return this.createdDatetime;
  }
  public  void setModifiedDatetime( Long modifiedDatetime){
    this.modifiedDatetime = modifiedDatetime;
  }
  public  Long getModifiedDatetime( ){
    return this.modifiedDatetime;
  }
  public  void setCreatedBy( Long createdBy){
    this.createdBy = createdBy;
  }
  public  Long getCreatedBy( ){
    return this.createdBy;
  }
  public  void setModifiedBy( Long modifiedBy){
    this.modifiedBy = modifiedBy;
  }
  public  Long getModifiedBy( ){
    return this.modifiedBy;
  }
  public  void setIsConnected( Boolean isConnected){
    this.isConnected = isConnected;
  }
  public  Boolean getIsConnected( ){
    return this.isConnected;
  }
  public  void setStatus( Integer status){
    this.status = status;
  }
  public  Integer getStatus( ){
    return this.status;
  }
  /**
   * updateRelations uses these bean setters to attach the resolved entities; setting a bean by
   * hand does not change the matching id column.
   */
  public  void setConnectorConfigIdBean(Connector_Configuration connector_Configuration){
    this.connectorConfigIdBean = connector_Configuration;
  }
  public  Connector_Configuration getConnectorConfigIdBean( ){
    return this.connectorConfigIdBean;
  }
  public  void setCreatedByBean(MyUsers myUsers){
    this.createdByBean = myUsers;
  }
  public  MyUsers getCreatedByBean( ){
    return this.createdByBean;
  }
  public  void setModifiedByBean(MyUsers myUsers){
    this.modifiedByBean = myUsers;
  }
  public  MyUsers getModifiedByBean( ){
    return this.modifiedByBean;
  }
  public  void setUserIdBean(MyUsers myUsers){
    this.userIdBean = myUsers;
  }
  public  MyUsers getUserIdBean( ){
    return this.userIdBean;
  }
    /**
     * Builds an in-memory predicate for the entity with the given id. The single equality
     * predicate is wrapped in an all-of combination, which holds exactly when that one predicate
     * holds.
     */
    public static Predicate getPKPredicate(Long authorizationId)
    {
        return  PredicateUtils.allPredicate( 
                                                                                                                                        new Predicate[]{authorizationIdEqual(authorizationId)});
    }   
  /**
   * Copies all ten columns from a persistence Row. A null row is ignored. A row from another table
   * throws IllegalArgumentException before any field changes. Each value is cast to its field's
   * type, so a column holding another type throws ClassCastException, and the fields set before
   * that cast keep their new values.
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
    if(row == null)
    {
      return;               
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");             
    }
    setAuthorizationId((Long)row.get("AUTHORIZATION_ID"));
    setUserId((Long)row.get("USER_ID"));
    setConnectorConfigId((Long)row.get("CONNECTOR_CONFIG_ID"));
    setAuthName((String)row.get("AUTH_NAME"));
    setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
    setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
    setCreatedBy((Long)row.get("CREATED_BY"));
    setModifiedBy((Long)row.get("MODIFIED_BY"));
    setIsConnected((Boolean)row.get("IS_CONNECTED"));
    setStatus((Integer)row.get("STATUS"));
  }
  
  /**
   * Fills fields from an EntityRow by position rather than by name. Positions 0 to 9 follow the
   * order AUTHORIZATION_ID, USER_ID, CONNECTOR_CONFIG_ID, AUTH_NAME, CREATED_DATETIME,
   * MODIFIED_DATETIME, CREATED_BY, MODIFIED_BY, IS_CONNECTED, STATUS, so any change to that column
   * order must be made in both branches here.
   */
  @Override
  public void update(EntityRow row) throws SQLException 
  {
    if(row == null) 
    {
      return; 
    }
    // Checked before any field is set, so a row from another table leaves the entity unchanged and
    // throws IllegalArgumentException.
    if(!row.getTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match"); 
    }
    
    // When the row carries every column, all ten fields are set without checking each position.
    if(row.allColumnValuesPresent())
    {
      this.setAuthorizationId((Long)row.get(0));
      this.setUserId((Long)row.get(1));
      this.setConnectorConfigId((Long)row.get(2));
      this.setAuthName((String)row.get(3));
      this.setCreatedDatetime((Long)row.get(4));
      this.setModifiedDatetime((Long)row.get(5));
      this.setCreatedBy((Long)row.get(6));
      this.setModifiedBy((Long)row.get(7));
      this.setIsConnected((Boolean)row.get(8));
      this.setStatus((Integer)row.get(9));
    }
    else
    {
      // For a partial row, only the columns it carries are overwritten. For example, a row
      // carrying just positions 0 and 9 changes the id and the status and leaves the other eight
      // fields as they were.
      if(row.isColumnValuePresent(0))
      {
        this.setAuthorizationId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1))
      {
        this.setUserId((Long)row.get(1));
      }
      if(row.isColumnValuePresent(2))
      {
        this.setConnectorConfigId((Long)row.get(2));
      }
      if(row.isColumnValuePresent(3))
      {
        this.setAuthName((String)row.get(3));
      }
      if(row.isColumnValuePresent(4))
      {
        this.setCreatedDatetime((Long)row.get(4));
      }
      if(row.isColumnValuePresent(5))
      {
        this.setModifiedDatetime((Long)row.get(5));
      }
      if(row.isColumnValuePresent(6))
      {
        this.setCreatedBy((Long)row.get(6));
      }
      if(row.isColumnValuePresent(7))
      {
        this.setModifiedBy((Long)row.get(7));
      }
      if(row.isColumnValuePresent(8))
      {
        this.setIsConnected((Boolean)row.get(8));
      }
      if(row.isColumnValuePresent(9))
      {
        this.setStatus((Integer)row.get(9));
      }
    }
  }  
  
  /**
   * Resolves the four foreign-key columns into entities from parentDataSet and attaches them. For
   * each column, a null id skips the lookup. Otherwise the target is found by key when the
   * referenced column is the target's primary key, or by predicate when it is not. A found target
   * is stored in the matching bean field and passed to the data set's relation index with the
   * column name. A bean set earlier is left as it was when the id is null or nothing is found.
   */
  @Override
  public void updateRelations()
  {
    Connector_Configuration connection_AuthorizationFk1Entity = null;
    
    // Connector_Configuration is matched on its CONNECTOR_CONFIG_ID column using this entity's
    // connectorConfigId.
    if(this.connectorConfigId != null)
    {
      // A direct key lookup by table name is used when CONNECTOR_CONFIG_ID is the target's primary
      // key.
      if(Connector_Configuration.isPrimaryKey("CONNECTOR_CONFIG_ID"))
      {
        Connector_Configuration.ConnectorConfigurationEntityKey key = new Connector_Configuration.ConnectorConfigurationEntityKey(this.connectorConfigId);
        connection_AuthorizationFk1Entity = (Connector_Configuration) parentDataSet.getEntity("Connector_Configuration",key);
        
      }
      else 
      {
        // Otherwise the lookup falls back to a predicate search. The predicate comes from
        // Connector_Configuration's own factory, so it names that table rather than this one.
        BeanPredicate connection_AuthorizationFk1Predicate = Connector_Configuration.connectorConfigIdEqual(this.connectorConfigId);
        connection_AuthorizationFk1Entity = (Connector_Configuration) parentDataSet.getEntity(connection_AuthorizationFk1Predicate);
      }
    }
    if(connection_AuthorizationFk1Entity != null)
    {
      setConnectorConfigIdBean(connection_AuthorizationFk1Entity);
      parentDataSet.updateRelationIndex(connection_AuthorizationFk1Entity,this,"CONNECTOR_CONFIG_ID");
    }
    MyUsers connection_AuthorizationFk2Entity = null;
    
    // CREATED_BY, MODIFIED_BY and USER_ID all point to MyUsers.USER_ID. The three blocks from here
    // on differ only in the id they read, the bean they set and the column name they pass to the
    // relation index.
    if(this.createdBy != null)
    {
      if(MyUsers.isPrimaryKey("USER_ID"))
      {
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy);
        connection_AuthorizationFk2Entity = (MyUsers) parentDataSet.getEntity("MyUsers",key);
        
      }
      else 
      {
        BeanPredicate connection_AuthorizationFk2Predicate = MyUsers.userIdEqual(this.createdBy);
        connection_AuthorizationFk2Entity = (MyUsers) parentDataSet.getEntity(connection_AuthorizationFk2Predicate);
      }
    }
    if(connection_AuthorizationFk2Entity != null)
    {
      setCreatedByBean(connection_AuthorizationFk2Entity);
      parentDataSet.updateRelationIndex(connection_AuthorizationFk2Entity,this,"CREATED_BY");
    }
    MyUsers connection_AuthorizationFk3Entity = null;
    
    if(this.modifiedBy != null)
    {
      if(MyUsers.isPrimaryKey("USER_ID"))
      {
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.modifiedBy);
        connection_AuthorizationFk3Entity = (MyUsers) parentDataSet.getEntity("MyUsers",key);
        
      }
      else 
      {
        BeanPredicate connection_AuthorizationFk3Predicate = MyUsers.userIdEqual(this.modifiedBy);
        connection_AuthorizationFk3Entity = (MyUsers) parentDataSet.getEntity(connection_AuthorizationFk3Predicate);
      }
    }
    if(connection_AuthorizationFk3Entity != null)
    {
      setModifiedByBean(connection_AuthorizationFk3Entity);
      parentDataSet.updateRelationIndex(connection_AuthorizationFk3Entity,this,"MODIFIED_BY");
    }
    MyUsers connection_AuthorizationFk4Entity = null;
    
    // The USER_ID block repeats the pattern of the two before it. The four lookups are
    // independent, so a user that is not found does not stop the others.
    if(this.userId != null)
    {
      if(MyUsers.isPrimaryKey("USER_ID"))
      {
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.userId);
        connection_AuthorizationFk4Entity = (MyUsers) parentDataSet.getEntity("MyUsers",key);
        
      }
      else 
      {
        BeanPredicate connection_AuthorizationFk4Predicate = MyUsers.userIdEqual(this.userId);
        connection_AuthorizationFk4Entity = (MyUsers) parentDataSet.getEntity(connection_AuthorizationFk4Predicate);
      }
    }
    if(connection_AuthorizationFk4Entity != null)
    {
      setUserIdBean(connection_AuthorizationFk4Entity);
      parentDataSet.updateRelationIndex(connection_AuthorizationFk4Entity,this,"USER_ID");
    }
  } 
  /**
   * Tests one column against a value in memory using the codes in each switch: 0 equal, 1 not
   * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. AUTH_NAME
   * also accepts 10 starts with, 11 ends with, 12 contains and 13 does not contain. An unknown
   * column, or an operator missing from that column's switch, falls through to false, and no
   * column handles codes 2 or 3.
   */
  @Override
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if("AUTHORIZATION_ID".equals(columnName))
    {
      // Ordered comparisons cast value to Long, so passing an Integer for this column with codes 4
      // to 7 throws ClassCastException. Codes 8 and 9 need a Collection.
      switch(operator)
      {
        case 0:
                                       return BeanPredicateUtil.equal(getAuthorizationId(),value);
        case 1:
                                       return BeanPredicateUtil.notEqual(getAuthorizationId(),value);
        case 4:
                                       return BeanPredicateUtil.greaterThanOrEqual(getAuthorizationId(),(Long)value);
        case 5:
                                       return BeanPredicateUtil.greaterThan(getAuthorizationId(),(Long)value);
        case 6:
                                       return BeanPredicateUtil.lessThanOrEqual(getAuthorizationId(),(Long)value);
        case 7:
                                       return BeanPredicateUtil.lessThan(getAuthorizationId(),(Long)value);
        case 8:
                                       return BeanPredicateUtil.in(getAuthorizationId(),(Collection)value);
        case 9:
                                       return BeanPredicateUtil.notIn(getAuthorizationId(),(Collection)value);
      }
    }
    else if("USER_ID".equals(columnName))
    {
      // Same dispatch as AUTHORIZATION_ID; each of the Long columns below follows it with its own
      // getter.
      switch(operator)
      {
        case 0:
                                       return BeanPredicateUtil.equal(getUserId(),value);
        case 1:
                                       return BeanPredicateUtil.notEqual(getUserId(),value);
        case 4:
                                       return BeanPredicateUtil.greaterThanOrEqual(getUserId(),(Long)value);
        case 5:
                                       return BeanPredicateUtil.greaterThan(getUserId(),(Long)value);
        case 6:
                                       return BeanPredicateUtil.lessThanOrEqual(getUserId(),(Long)value);
        case 7:
                                       return BeanPredicateUtil.lessThan(getUserId(),(Long)value);
        case 8:
                                       return BeanPredicateUtil.in(getUserId(),(Collection)value);
        case 9:
                                       return BeanPredicateUtil.notIn(getUserId(),(Collection)value);
      }
    }
    else if("CONNECTOR_CONFIG_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
                                       return BeanPredicateUtil.equal(getConnectorConfigId(),value);
        case 1:
                                       return BeanPredicateUtil.notEqual(getConnectorConfigId(),value);
        case 4:
                                       return BeanPredicateUtil.greaterThanOrEqual(getConnectorConfigId(),(Long)value);
        case 5:
                                       return BeanPredicateUtil.greaterThan(getConnectorConfigId(),(Long)value);
        case 6:
                                       return BeanPredicateUtil.lessThanOrEqual(getConnectorConfigId(),(Long)value);
        case 7:
                                       return BeanPredicateUtil.lessThan(getConnectorConfigId(),(Long)value);
        case 8:
                                       return BeanPredicateUtil.in(getConnectorConfigId(),(Collection)value);
        case 9:
                                       return BeanPredicateUtil.notIn(getConnectorConfigId(),(Collection)value);
      }
    }
    else if("AUTH_NAME".equals(columnName))
    {
      // AUTH_NAME is the only text column, so only this switch offers codes 10 to 13, and every
      // cast here is to String.
      switch(operator)
      {
        case 0:
                                       return BeanPredicateUtil.equal(getAuthName(),value);
        case 1:
                                       return BeanPredicateUtil.notEqual(getAuthName(),value);
        case 4:
                                       return BeanPredicateUtil.greaterThanOrEqual(getAuthName(),(String)value);
        case 5:
                                       return BeanPredicateUtil.greaterThan(getAuthName(),(String)value);
        case 6:
                                       return BeanPredicateUtil.lessThanOrEqual(getAuthName(),(String)value);
        case 7:
                                       return BeanPredicateUtil.lessThan(getAuthName(),(String)value);
        case 8:
                                       return BeanPredicateUtil.in(getAuthName(),(Collection)value);
        case 9:
                                       return BeanPredicateUtil.notIn(getAuthName(),(Collection)value);
        case 10:
                                       return BeanPredicateUtil.startsWith(getAuthName(),(String)value);
        case 11:
                                       return BeanPredicateUtil.endsWith(getAuthName(),(String)value);
        case 12:
                                       return BeanPredicateUtil.contains(getAuthName(),(String)value);
        case 13:
                                       return BeanPredicateUtil.notContains(getAuthName(),(String)value);
      }
    }
    else if("CREATED_DATETIME".equals(columnName))
    {
      // The time columns are plain Long values, so ranges compare numerically like the id columns.
      switch(operator)
      {
        case 0:
                                       return BeanPredicateUtil.equal(getCreatedDatetime(),value);
        case 1:
                                       return BeanPredicateUtil.notEqual(getCreatedDatetime(),value);
        case 4:
                                       return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(Long)value);
        case 5:
                                       return BeanPredicateUtil.greaterThan(getCreatedDatetime(),(Long)value);
        case 6:
                                       return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(Long)value);
        case 7:
                                       return BeanPredicateUtil.lessThan(getCreatedDatetime(),(Long)value);
        case 8:
                                       return BeanPredicateUtil.in(getCreatedDatetime(),(Collection)value);
        case 9:
                                       return BeanPredicateUtil.notIn(getCreatedDatetime(),(Collection)value);
      }
    }
    else if("MODIFIED_DATETIME".equals(columnName))
    {
      switch(operator)
      {
        case 0:
                                       return BeanPredicateUtil.equal(getModifiedDatetime(),value);
        case 1:
                                       return BeanPredicateUtil.notEqual(getModifiedDatetime(),value);
        case 4:
                                       return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(),(Long)value);
        case 5:
                                       return BeanPredicateUtil.greaterThan(getModifiedDatetime(),(Long)value);
        case 6:
                                       return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(),(Long)value);
        case 7:
                                       return BeanPredicateUtil.lessThan(getModifiedDatetime(),(Long)value);
        case 8:
                                       return BeanPredicateUtil.in(getModifiedDatetime(),(Collection)value);
        case 9:
                                       return BeanPredicateUtil.notIn(getModifiedDatetime(),(Collection)value);
      }
    }
    else if("CREATED_BY".equals(columnName))
    {
      switch(operator)
      {
        case 0:
                                       return BeanPredicateUtil.equal(getCreatedBy(),value);
        case 1:
                                       return BeanPredicateUtil.notEqual(getCreatedBy(),value);
        case 4:
                                       return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),(Long)value);
        case 5:
                                       return BeanPredicateUtil.greaterThan(getCreatedBy(),(Long)value);
        case 6:
                                       return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),(Long)value);
        case 7:
                                       return BeanPredicateUtil.lessThan(getCreatedBy(),(Long)value);
        case 8:
                                       return BeanPredicateUtil.in(getCreatedBy(),(Collection)value);
        case 9:
                                       return BeanPredicateUtil.notIn(getCreatedBy(),(Collection)value);
      }
    }
    else if("MODIFIED_BY".equals(columnName))
    {
      switch(operator)
      {
        case 0:
                                       return BeanPredicateUtil.equal(getModifiedBy(),value);
        case 1:
                                       return BeanPredicateUtil.notEqual(getModifiedBy(),value);
        case 4:
                                       return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(),(Long)value);
        case 5:
                                       return BeanPredicateUtil.greaterThan(getModifiedBy(),(Long)value);
        case 6:
                                       return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(),(Long)value);
        case 7:
                                       return BeanPredicateUtil.lessThan(getModifiedBy(),(Long)value);
        case 8:
                                       return BeanPredicateUtil.in(getModifiedBy(),(Collection)value);
        case 9:
                                       return BeanPredicateUtil.notIn(getModifiedBy(),(Collection)value);
      }
    }
    else if("IS_CONNECTED".equals(columnName))
    {
      // Boolean column: only equality and membership are offered, so an ordering code such as 5
      // returns false without comparing.
      switch(operator)
      {
        case 0:
                                       return BeanPredicateUtil.equal(getIsConnected(),value);
        case 1:
                                       return BeanPredicateUtil.notEqual(getIsConnected(),value);
        case 8:
                                       return BeanPredicateUtil.in(getIsConnected(),(Collection)value);
        case 9:
                                       return BeanPredicateUtil.notIn(getIsConnected(),(Collection)value);
      }
    }
    else if("STATUS".equals(columnName))
    {
      // STATUS is the only Integer column, so its ordered comparisons cast to Integer rather than
      // Long; evaluate("STATUS", 3L, 5) therefore throws ClassCastException.
      switch(operator)
      {
        case 0:
                                       return BeanPredicateUtil.equal(getStatus(),value);
        case 1:
                                       return BeanPredicateUtil.notEqual(getStatus(),value);
        case 4:
                                       return BeanPredicateUtil.greaterThanOrEqual(getStatus(),(Integer)value);
        case 5:
                                       return BeanPredicateUtil.greaterThan(getStatus(),(Integer)value);
        case 6:
                                       return BeanPredicateUtil.lessThanOrEqual(getStatus(),(Integer)value);
        case 7:
                                       return BeanPredicateUtil.lessThan(getStatus(),(Integer)value);
        case 8:
                                       return BeanPredicateUtil.in(getStatus(),(Collection)value);
        case 9:
                                       return BeanPredicateUtil.notIn(getStatus(),(Collection)value);
      }
    }
    // Reached for an unknown column name or for an operator missing from that column's switch.
    return false;
  }
  /**
   * Two objects are equal when the other one is a Connection_Authorization with the same
   * AUTHORIZATION_ID; all other columns and the data set are ignored. Two entities whose ids are
   * both null count as equal, while a null id never equals a set one. The check uses instanceof,
   * so a subclass instance can also be equal.
   */
  @Override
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
    if (!(object instanceof Connection_Authorization)) 
    {
      return false;
    }
    
    Connection_Authorization passedConnection_Authorization = (Connection_Authorization)object;
    
    // Null ids are tracked separately, so Long.equals is only called when both ids are set.
    boolean isPassedAuthorizationIdNull = passedConnection_Authorization.getAuthorizationId() == null;
    boolean isThisAuthorizationIdNull = this.authorizationId == null;
    
    if(!(isPassedAuthorizationIdNull || isThisAuthorizationIdNull)) 
    {
      if(!(passedConnection_Authorization.getAuthorizationId().equals(this.authorizationId)))
      {
        return false;
      }
    }
    else if(isPassedAuthorizationIdNull != isThisAuthorizationIdNull)
    {
      // Exactly one of the two ids is null at this point.
      return false;
    }
    
    return true;
  }
  
  /**
   * Computed once from the id and then cached: the sentinel -1 plus the id's hash, so id 5 gives
   * -1 + 5 = 4. With a null id nothing is added and -1 is returned. If the sum is itself -1 (an id
   * hash of 0), the check repeats on each call and adds 0 again, giving the same result. This
   * agrees with equals because both depend only on AUTHORIZATION_ID.
   */
  @Override
  public int hashCode()
  {
    if(hashCode == -1)
    {
      if(this.authorizationId != null) 
      {
        this.hashCode += authorizationId.hashCode();
      }
    }
    return this.hashCode; 
  }
  
  /**
   * Lists the table name, then every column in field order. Null values print as null, for example
   * Connection_Authorization={AUTHORIZATION_ID=5,USER_ID=null,...,STATUS=1}, with no delimiter
   * after the last column.
   */
  @Override
  public String toString()
  {
    final String DELIM = ",";
    final String EQUAL = "=";
    
    StringBuilder sb = new StringBuilder(); 
    
    // The table name comes first, so entities of different tables can be told apart in the output.
    sb.append(this.getTableNameInDataBase());
    sb.append(EQUAL);
    sb.append("{");
    
    sb.append("AUTHORIZATION_ID");
    sb.append(EQUAL);
    sb.append(getAuthorizationId());
    sb.append(DELIM);
    
    sb.append("USER_ID");
    sb.append(EQUAL);
    sb.append(getUserId());
    sb.append(DELIM);
    
    sb.append("CONNECTOR_CONFIG_ID");
    sb.append(EQUAL);
    sb.append(getConnectorConfigId());
    sb.append(DELIM);
    
    sb.append("AUTH_NAME");
    sb.append(EQUAL);
    sb.append(getAuthName());
    sb.append(DELIM);
    
    sb.append("CREATED_DATETIME");
    sb.append(EQUAL);
    sb.append(getCreatedDatetime());
    sb.append(DELIM);
    
    sb.append("MODIFIED_DATETIME");
    sb.append(EQUAL);
    sb.append(getModifiedDatetime());
    sb.append(DELIM);
    
    sb.append("CREATED_BY");
    sb.append(EQUAL);
    sb.append(getCreatedBy());
    sb.append(DELIM);
    
    sb.append("MODIFIED_BY");
    sb.append(EQUAL);
    sb.append(getModifiedBy());
    sb.append(DELIM);
    
    sb.append("IS_CONNECTED");
    sb.append(EQUAL);
    sb.append(getIsConnected());
    sb.append(DELIM);
    
    sb.append("STATUS");
    sb.append(EQUAL);
    sb.append(getStatus());

    sb.append("}");
    return sb.toString();
  }
  /**
   * Writes each column in field order as a marker byte: 'p' when the value is null, or 's'
   * followed by the value when it is set. readExternal must read in exactly this order and with
   * the same types. The data set, the related beans and the cached hash are not written.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    // A null field writes only its marker, so an entity with every column null takes ten bytes.
    if(authorizationId == null)
    {
      out.writeByte('p');
    }
    else 
    {
      out.writeByte('s');
      // writeLong unboxes the Long; the null check above keeps a null field out of this branch.
      out.writeLong(authorizationId);
    }
    if(userId == null)
    {
      out.writeByte('p');
    }
    else 
    {
      out.writeByte('s');
      out.writeLong(userId);
    }
    if(connectorConfigId == null)
    {
      out.writeByte('p');
    }
    else 
    {
      out.writeByte('s');
      out.writeLong(connectorConfigId);
    }
    if(authName == null)
    {
      out.writeByte('p');
    }
    else 
    {
      out.writeByte('s');
      // writeUTF uses modified UTF-8 limited to 65535 encoded bytes, so a longer authName throws
      // UTFDataFormatException.
      out.writeUTF(authName);
    }
    if(createdDatetime == null)
    {
      out.writeByte('p');
    }
    else 
    {
      out.writeByte('s');
      out.writeLong(createdDatetime);
    }
    if(modifiedDatetime == null)
    {
      out.writeByte('p');
    }
    else 
    {
      out.writeByte('s');
      out.writeLong(modifiedDatetime);
    }
    if(createdBy == null)
    {
      out.writeByte('p');
    }
    else 
    {
      out.writeByte('s');
      out.writeLong(createdBy);
    }
    if(modifiedBy == null)
    {
      out.writeByte('p');
    }
    else 
    {
      out.writeByte('s');
      out.writeLong(modifiedBy);
    }
    if(isConnected == null)
    {
      out.writeByte('p');
    }
    else 
    {
      out.writeByte('s');
      out.writeBoolean(isConnected);
    }
    if(status == null)
    {
      out.writeByte('p');
    }
    else 
    {
      out.writeByte('s');
      out.writeInt(status);
    }
  }
  /**
   * Reads the layout written by writeExternal in the same order. Any marker other than 'p' is
   * taken as a present value, so the stream must come from writeExternal or every following read
   * falls out of step. Fields read as absent keep their current value, which is null for an
   * instance made by the no-argument constructor. parentDataSet and the beans must be restored
   * separately.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    if(in.readByte() != 'p')
    {
      // The primitive read here is boxed back into the Long field.
      authorizationId = in.readLong();
    }
    if(in.readByte() != 'p')
    {
      userId = in.readLong();
    }
    if(in.readByte() != 'p')
    {
      connectorConfigId = in.readLong();
    }
    if(in.readByte() != 'p')
    {
      // readUTF must match the writeUTF used for this field, in the same position.
      authName = in.readUTF();
    }
    if(in.readByte() != 'p')
    {
      createdDatetime = in.readLong();
    }
    if(in.readByte() != 'p')
    {
      modifiedDatetime = in.readLong();
    }
    if(in.readByte() != 'p')
    {
      createdBy = in.readLong();
    }
    if(in.readByte() != 'p')
    {
      modifiedBy = in.readLong();
    }
    if(in.readByte() != 'p')
    {
      isConnected = in.readBoolean();
    }
    if(in.readByte() != 'p')
    {
      status = in.readInt();
    }
  }
  /**
   * Predicate factories: each one names this table and a column, and carries the value plus the
   * operator code that evaluate switches on. authorizationIdGreaterThan(10L) uses code 5, which
   * evaluate maps to greaterThan. The List-taking In and NotIn variants use codes 8 and 9.
   */
  public static BeanPredicate authorizationIdEqual( Long authorizationId)
  {
    return new BeanPredicate("Connection_Authorization","AUTHORIZATION_ID",authorizationId,0);
  }
  public static BeanPredicate authorizationIdGreaterThanOrEqual( Long authorizationId)
  {
    return new BeanPredicate("Connection_Authorization","AUTHORIZATION_ID",authorizationId,4);
  }
  public static BeanPredicate authorizationIdGreaterThan( Long authorizationId)
  {
    return new BeanPredicate("Connection_Authorization","AUTHORIZATION_ID",authorizationId,5);
  }
  public static BeanPredicate authorizationIdIn(List<Long> authorizationId)
  {
    return new BeanPredicate("Connection_Authorization","AUTHORIZATION_ID",authorizationId,8);
  }
  public static BeanPredicate authorizationIdLessThanOrEqual( Long authorizationId)
  {
    return new BeanPredicate("Connection_Authorization","AUTHORIZATION_ID",authorizationId,6);
  }
  public static BeanPredicate authorizationIdLessThan( Long authorizationId)
  {
    return new BeanPredicate("Connection_Authorization","AUTHORIZATION_ID",authorizationId,7);
  }
  public static BeanPredicate authorizationIdNotEqual( Long authorizationId)
  {
    return new BeanPredicate("Connection_Authorization","AUTHORIZATION_ID",authorizationId, 1);
  }
  public static BeanPredicate authorizationIdNotIn(List<Long> authorizationId)
  {
    return new BeanPredicate("Connection_Authorization","AUTHORIZATION_ID",authorizationId,9);
  }
  /**
   * The USER_ID factories mirror the AUTHORIZATION_ID ones and use the same codes.
   */
  public static BeanPredicate userIdEqual( Long userId)
  {
    return new BeanPredicate("Connection_Authorization","USER_ID",userId,0);
  }
  public static BeanPredicate userIdGreaterThanOrEqual( Long userId)
  {
    return new BeanPredicate("Connection_Authorization","USER_ID",userId,4);
  }
  public static BeanPredicate userIdGreaterThan( Long userId)
  {
    return new BeanPredicate("Connection_Authorization","USER_ID",userId,5);
  }
  public static BeanPredicate userIdIn(List<Long> userId)
  {
    return new BeanPredicate("Connection_Authorization","USER_ID",userId,8);
  }
  public static BeanPredicate userIdLessThanOrEqual( Long userId)
  {
    return new BeanPredicate("Connection_Authorization","USER_ID",userId,6);
  }
  public static BeanPredicate userIdLessThan( Long userId)
  {
    return new BeanPredicate("Connection_Authorization","USER_ID",userId,7);
  }
  public static BeanPredicate userIdNotEqual( Long userId)
  {
    return new BeanPredicate("Connection_Authorization","USER_ID",userId, 1);
  }
  public static BeanPredicate userIdNotIn(List<Long> userId)
  {
    return new BeanPredicate("Connection_Authorization","USER_ID",userId,9);
  }
  /**
   * connectorConfigIdEqual here targets this table, unlike
   * Connector_Configuration.connectorConfigIdEqual, which updateRelations uses and which belongs
   * to that class.
   */
  public static BeanPredicate connectorConfigIdEqual( Long connectorConfigId)
  {
    return new BeanPredicate("Connection_Authorization","CONNECTOR_CONFIG_ID",connectorConfigId,0);
  }
  public static BeanPredicate connectorConfigIdGreaterThanOrEqual( Long connectorConfigId)
  {
    return new BeanPredicate("Connection_Authorization","CONNECTOR_CONFIG_ID",connectorConfigId,4);
  }
  public static BeanPredicate connectorConfigIdGreaterThan( Long connectorConfigId)
  {
    return new BeanPredicate("Connection_Authorization","CONNECTOR_CONFIG_ID",connectorConfigId,5);
  }
  public static BeanPredicate connectorConfigIdIn(List<Long> connectorConfigId)
  {
    return new BeanPredicate("Connection_Authorization","CONNECTOR_CONFIG_ID",connectorConfigId,8);
  }
  public static BeanPredicate connectorConfigIdLessThanOrEqual( Long connectorConfigId)
  {
    return new BeanPredicate("Connection_Authorization","CONNECTOR_CONFIG_ID",connectorConfigId,6);
  }
  public static BeanPredicate connectorConfigIdLessThan( Long connectorConfigId)
  {
    return new BeanPredicate("Connection_Authorization","CONNECTOR_CONFIG_ID",connectorConfigId,7);
  }
  public static BeanPredicate connectorConfigIdNotEqual( Long connectorConfigId)
  {
    return new BeanPredicate("Connection_Authorization","CONNECTOR_CONFIG_ID",connectorConfigId, 1);
  }
  public static BeanPredicate connectorConfigIdNotIn(List<Long> connectorConfigId)
  {
    return new BeanPredicate("Connection_Authorization","CONNECTOR_CONFIG_ID",connectorConfigId,9);
  }
  /**
   * AUTH_NAME has the string-matching factories: code 12 contains, 11 ends with, 13 not contains
   * and 10 starts with, matching evaluate's AUTH_NAME switch. There are no ordered factories for
   * this column, though evaluate accepts codes 4 to 7 for it.
   */
  public static BeanPredicate authNameContains(String authName)
  {
    return new BeanPredicate("Connection_Authorization","AUTH_NAME",authName,12);
  }
  public static BeanPredicate authNameEndsWith(String authName)
  {
    return new BeanPredicate("Connection_Authorization","AUTH_NAME",authName,11);
  }
  public static BeanPredicate authNameNotContains(String authName)
  {
    return new BeanPredicate("Connection_Authorization","AUTH_NAME",authName,13);
  }
  public static BeanPredicate authNameStartsWith(String authName)
  {
    return new BeanPredicate("Connection_Authorization","AUTH_NAME",authName,10);
  }
  public static BeanPredicate authNameEqual(String authName)
  {
    return new BeanPredicate("Connection_Authorization","AUTH_NAME",authName,0);
  }
  public static BeanPredicate authNameIn(List<String> authName)
  {
    return new BeanPredicate("Connection_Authorization","AUTH_NAME",authName,8);
  }
  public static BeanPredicate authNameNotEqual(String authName)
  {
    return new BeanPredicate("Connection_Authorization","AUTH_NAME",authName,1);
  }
  public static BeanPredicate authNameNotIn(List<String> authName)
  {
    return new BeanPredicate("Connection_Authorization","AUTH_NAME",authName,9);
  }
  /**
   * The time columns hold Long values, so range factories such as
   * createdDatetimeGreaterThanOrEqual take a Long and use code 4.
   */
  public static BeanPredicate createdDatetimeEqual( Long createdDatetime)
  {
    return new BeanPredicate("Connection_Authorization","CREATED_DATETIME",createdDatetime,0);
  }
  public static BeanPredicate createdDatetimeGreaterThanOrEqual( Long createdDatetime)
  {
    return new BeanPredicate("Connection_Authorization","CREATED_DATETIME",createdDatetime,4);
  }
  public static BeanPredicate createdDatetimeGreaterThan( Long createdDatetime)
  {
    return new BeanPredicate("Connection_Authorization","CREATED_DATETIME",createdDatetime,5);
  }
  public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
  {
    return new BeanPredicate("Connection_Authorization","CREATED_DATETIME",createdDatetime,8);
  }
  public static BeanPredicate createdDatetimeLessThanOrEqual( Long createdDatetime)
  {
    return new BeanPredicate("Connection_Authorization","CREATED_DATETIME",createdDatetime,6);
  }
  public static BeanPredicate createdDatetimeLessThan( Long createdDatetime)
  {
    return new BeanPredicate("Connection_Authorization","CREATED_DATETIME",createdDatetime,7);
  }
  public static BeanPredicate createdDatetimeNotEqual( Long createdDatetime)
  {
    return new BeanPredicate("Connection_Authorization","CREATED_DATETIME",createdDatetime, 1);
  }
  public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
  {
    return new BeanPredicate("Connection_Authorization","CREATED_DATETIME",createdDatetime,9);
  }
  public static BeanPredicate modifiedDatetimeEqual( Long modifiedDatetime)
  {
    return new BeanPredicate("Connection_Authorization","MODIFIED_DATETIME",modifiedDatetime,0);
  }
  public static BeanPredicate modifiedDatetimeGreaterThanOrEqual( Long modifiedDatetime)
  {
    return new BeanPredicate("Connection_Authorization","MODIFIED_DATETIME",modifiedDatetime,4);
  }
  public static BeanPredicate modifiedDatetimeGreaterThan( Long modifiedDatetime)
  {
    return new BeanPredicate("Connection_Authorization","MODIFIED_DATETIME",modifiedDatetime,5);
  }
  public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
  {
    return new BeanPredicate("Connection_Authorization","MODIFIED_DATETIME",modifiedDatetime,8);
  }
  public static BeanPredicate modifiedDatetimeLessThanOrEqual( Long modifiedDatetime)
  {
    return new BeanPredicate("Connection_Authorization","MODIFIED_DATETIME",modifiedDatetime,6);
  }
  public static BeanPredicate modifiedDatetimeLessThan( Long modifiedDatetime)
  {
    return new BeanPredicate("Connection_Authorization","MODIFIED_DATETIME",modifiedDatetime,7);
  }
  public static BeanPredicate modifiedDatetimeNotEqual( Long modifiedDatetime)
  {
    return new BeanPredicate("Connection_Authorization","MODIFIED_DATETIME",modifiedDatetime, 1);
  }
  public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
  {
    return new BeanPredicate("Connection_Authorization","MODIFIED_DATETIME",modifiedDatetime,9);
  }
  /**
   * The CREATED_BY and MODIFIED_BY factories filter on the stored user id, not on the resolved
   * MyUsers bean.
   */
  public static BeanPredicate createdByEqual( Long createdBy)
  {
    return new BeanPredicate("Connection_Authorization","CREATED_BY",createdBy,0);
  }
  public static BeanPredicate createdByGreaterThanOrEqual( Long createdBy)
  {
    return new BeanPredicate("Connection_Authorization","CREATED_BY",createdBy,4);
  }
  public static BeanPredicate createdByGreaterThan( Long createdBy)
  {
    return new BeanPredicate("Connection_Authorization","CREATED_BY",createdBy,5);
  }
  public static BeanPredicate createdByIn(List<Long> createdBy)
  {
    return new BeanPredicate("Connection_Authorization","CREATED_BY",createdBy,8);
  }
  public static BeanPredicate createdByLessThanOrEqual( Long createdBy)
  {
    return new BeanPredicate("Connection_Authorization","CREATED_BY",createdBy,6);
  }
  public static BeanPredicate createdByLessThan( Long createdBy)
  {
    return new BeanPredicate("Connection_Authorization","CREATED_BY",createdBy,7);
  }
  public static BeanPredicate createdByNotEqual( Long createdBy)
  {
    return new BeanPredicate("Connection_Authorization","CREATED_BY",createdBy, 1);
  }
  public static BeanPredicate createdByNotIn(List<Long> createdBy)
  {
    return new BeanPredicate("Connection_Authorization","CREATED_BY",createdBy,9);
  }
  public static BeanPredicate modifiedByEqual( Long modifiedBy)
  {
    return new BeanPredicate("Connection_Authorization","MODIFIED_BY",modifiedBy,0);
  }
  public static BeanPredicate modifiedByGreaterThanOrEqual( Long modifiedBy)
  {
    return new BeanPredicate("Connection_Authorization","MODIFIED_BY",modifiedBy,4);
  }
  public static BeanPredicate modifiedByGreaterThan( Long modifiedBy)
  {
    return new BeanPredicate("Connection_Authorization","MODIFIED_BY",modifiedBy,5);
  }
  public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
  {
    return new BeanPredicate("Connection_Authorization","MODIFIED_BY",modifiedBy,8);
  }
  public static BeanPredicate modifiedByLessThanOrEqual( Long modifiedBy)
  {
    return new BeanPredicate("Connection_Authorization","MODIFIED_BY",modifiedBy,6);
  }
  public static BeanPredicate modifiedByLessThan( Long modifiedBy)
  {
    return new BeanPredicate("Connection_Authorization","MODIFIED_BY",modifiedBy,7);
  }
  public static BeanPredicate modifiedByNotEqual( Long modifiedBy)
  {
    return new BeanPredicate("Connection_Authorization","MODIFIED_BY",modifiedBy, 1);
  }
  public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
  {
    return new BeanPredicate("Connection_Authorization","MODIFIED_BY",modifiedBy,9);
  }
  /**
   * IS_CONNECTED offers only equality and membership factories, the four codes that evaluate
   * handles for this column.
   */
  public static BeanPredicate isConnectedEqual( Boolean isConnected)
  {
    return new BeanPredicate("Connection_Authorization","IS_CONNECTED",isConnected,0);
  }
  public static BeanPredicate isConnectedIn(List<Boolean> isConnected)
  {
    return new BeanPredicate("Connection_Authorization","IS_CONNECTED",isConnected,8);
  }
  public static BeanPredicate isConnectedNotEqual( Boolean isConnected)
  {
    return new BeanPredicate("Connection_Authorization","IS_CONNECTED",isConnected, 1);
  }
  public static BeanPredicate isConnectedNotIn(List<Boolean> isConnected)
  {
    return new BeanPredicate("Connection_Authorization","IS_CONNECTED",isConnected,9);
  }
  /**
   * The STATUS factories take Integer values, matching the Integer casts in evaluate's STATUS
   * switch.
   */
  public static BeanPredicate statusEqual( Integer status)
  {
    return new BeanPredicate("Connection_Authorization","STATUS",status,0);
  }
  public static BeanPredicate statusGreaterThanOrEqual( Integer status)
  {
    return new BeanPredicate("Connection_Authorization","STATUS",status,4);
  }
  public static BeanPredicate statusGreaterThan( Integer status)
  {
    return new BeanPredicate("Connection_Authorization","STATUS",status,5);
  }
  public static BeanPredicate statusIn(List<Integer> status)
  {
    return new BeanPredicate("Connection_Authorization","STATUS",status,8);
  }
  public static BeanPredicate statusLessThanOrEqual( Integer status)
  {
    return new BeanPredicate("Connection_Authorization","STATUS",status,6);
  }
  public static BeanPredicate statusLessThan( Integer status)
  {
    return new BeanPredicate("Connection_Authorization","STATUS",status,7);
  }
  public static BeanPredicate statusNotEqual( Integer status)
  {
    return new BeanPredicate("Connection_Authorization","STATUS",status, 1);
  }
  public static BeanPredicate statusNotIn(List<Integer> status)
  {
    return new BeanPredicate("Connection_Authorization","STATUS",status,9);
  }
    /**
     * Join from Connector_Configuration as the base table to this table as the reference table.
     * Each baseColumns entry pairs by position with the refColumns entry at the same index, here
     * CONNECTOR_CONFIG_ID on both sides. joinType is passed through unchanged.
     */
    public static Join getConnectorConfigIdJoin(int joinType)
    {
        String[] baseColumns = {"CONNECTOR_CONFIG_ID"};
        String[] refColumns = {"CONNECTOR_CONFIG_ID"};
        return  new Join("Connector_Configuration","Connection_Authorization",baseColumns,refColumns,joinType);
    }
    /**
     * Same columns with the table roles swapped, so this table is the base and
     * Connector_Configuration is the reference.
     */
    public static Join getReversedConnectorConfigIdJoin(int joinType)
    {
        String[] refColumns = {"CONNECTOR_CONFIG_ID"};
        String[] baseColumns = {"CONNECTOR_CONFIG_ID"};
        return  new Join("Connection_Authorization","Connector_Configuration",baseColumns,refColumns,joinType);
    }
    /**
     * Alias overload: a null or empty alias leaves that table unaliased, and a non-empty one names
     * it in the join.
     */
    public static Join getConnectorConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"CONNECTOR_CONFIG_ID"};
        String[] refColumns = {"CONNECTOR_CONFIG_ID"};
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Connector_Configuration", baseTableAlias) : new Table("Connector_Configuration");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Connection_Authorization", refTableAlias) : new Table("Connection_Authorization");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
     * In the reversed alias overload, baseTableAlias applies to this table and refTableAlias to
     * Connector_Configuration, the opposite of the forward overload.
     */
    public static Join getReversedConnectorConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"CONNECTOR_CONFIG_ID"};
        String[] baseColumns = {"CONNECTOR_CONFIG_ID"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Connector_Configuration", refTableAlias) : new Table("Connector_Configuration");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Connection_Authorization", baseTableAlias) : new Table("Connection_Authorization");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
     * MyUsers.USER_ID is the base column and this table's CREATED_BY is the reference column. The
     * MODIFIED_BY and USER_ID joins below follow the same pattern, each with its own reference
     * column.
     */
    public static Join getCreatedByJoin(int joinType)
    {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"CREATED_BY"};
        return  new Join("MyUsers","Connection_Authorization",baseColumns,refColumns,joinType);
    }
    /**
     * Reversed form: CREATED_BY on this table becomes the base column, paired with
     * MyUsers.USER_ID.
     */
    public static Join getReversedCreatedByJoin(int joinType)
    {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"CREATED_BY"};
        return  new Join("Connection_Authorization","MyUsers",baseColumns,refColumns,joinType);
    }
    /**
     * Aliases are handled as in getConnectorConfigIdJoin, with MyUsers as the base table.
     */
    public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"CREATED_BY"};
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Connection_Authorization", refTableAlias) : new Table("Connection_Authorization");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
     * Here baseTableAlias names this table and refTableAlias names MyUsers.
     */
    public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"CREATED_BY"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Connection_Authorization", baseTableAlias) : new Table("Connection_Authorization");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
     * Same as the created-by join but pairs MyUsers.USER_ID with MODIFIED_BY.
     */
    public static Join getModifiedByJoin(int joinType)
    {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"MODIFIED_BY"};
        return  new Join("MyUsers","Connection_Authorization",baseColumns,refColumns,joinType);
    }
    public static Join getReversedModifiedByJoin(int joinType)
    {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"MODIFIED_BY"};
        return  new Join("Connection_Authorization","MyUsers",baseColumns,refColumns,joinType);
    }
    public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"MODIFIED_BY"};
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Connection_Authorization", refTableAlias) : new Table("Connection_Authorization");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
     * Reversed alias form for MODIFIED_BY: this table is the base under baseTableAlias, and
     * MyUsers is the reference under refTableAlias.
     */
    public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"MODIFIED_BY"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Connection_Authorization", baseTableAlias) : new Table("Connection_Authorization");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
     * Both sides use a column named USER_ID: this table's USER_ID paired with MyUsers.USER_ID.
     */
    public static Join getUserIdJoin(int joinType)
    {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"USER_ID"};
        return  new Join("MyUsers","Connection_Authorization",baseColumns,refColumns,joinType);
    }
    public static Join getReversedUserIdJoin(int joinType)
    {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"USER_ID"};
        return  new Join("Connection_Authorization","MyUsers",baseColumns,refColumns,joinType);
    }
    public static Join getUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"USER_ID"};
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Connection_Authorization", refTableAlias) : new Table("Connection_Authorization");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
     * Reversed alias form: this table is the base under baseTableAlias, and MyUsers is the
     * reference under refTableAlias.
     */
    public static Join getReversedUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"USER_ID"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Connection_Authorization", baseTableAlias) : new Table("Connection_Authorization");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }  
}

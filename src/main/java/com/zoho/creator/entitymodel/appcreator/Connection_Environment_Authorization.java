/*
 * Maps one row of the Connection_Environment_Authorization table to an in-memory entity that
 * belongs to an EntityDataSet. The row is keyed by a connection environment id and a user id, and
 * it also carries an authorization id. Values come in through the update methods, from a
 * persistence Row or an EntityRow, or through readExternal. They go out through get, getRowWithPK,
 * toString and writeExternal. updateRelations then uses the parent data set to resolve the three
 * ids into their related entities, so the ids and the parent data set must be set first. The
 * static predicate factories and evaluate share one set of integer operator codes, and the static
 * Join builders link this table to each referenced table.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;

import java.io.Externalizable;
import java.util.Collection;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Connection_Environment_Authorization implements Entity, Externalizable{

 static final long serialVersionUID = -614454656L;
 
/**
 * Cache for hashCode(); -1 means "not yet computed", and every constructor resets it to that
 * value.
 */
private int     hashCode = -1;
 
  /**
   * Data set this entity lives in; updateRelations looks up related entities through it and fails
   * with a NullPointerException if it is still null while any id is set.
   */
  private EntityDataSet parentDataSet;  
  /**
   * No-argument constructor, which Externalizable needs before readExternal fills the fields; the
   * parent data set stays null until setParentDataSet is called.
   */
  public Connection_Environment_Authorization() {
    hashCode = -1;
  }
  public Connection_Environment_Authorization(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies only the three column values from e, not its resolved relation beans or cached hash,
   * and attaches the copy to the given data set; getCopy relies on this.
   */
  public Connection_Environment_Authorization(EntityDataSet parentDataSet,
    Connection_Environment_Authorization e) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.connectionEnvironmentId = e.getConnectionEnvironmentId();
    this.userId = e.getUserId();
    this.authorizationId = e.getAuthorizationId();

  }
  /**
   * Value object for the composite primary key (connection environment id, user id); equality and
   * hash depend only on these two longs, so it can serve as a map key when entities are looked up
   * by key.
   */
  public static class ConnectionEnvironmentAuthorizationEntityKey  implements EntityKey  {


    private final long connectionEnvironmentId;
    private final long userId;

    /**
     * Hash precomputed once in the constructor, since both key parts are final and cannot change.
     */
    private final int hashcode;
    /**
     * Expects exactly two values in primary key column order, each a Long; a null element fails
     * when it is unboxed to long, a non-Long element fails the cast, and any other count throws a
     * RuntimeException.
     */
    protected ConnectionEnvironmentAuthorizationEntityKey(Object... pkColArray){
      if (pkColArray.length == 2)
      {
        this.connectionEnvironmentId = (Long) pkColArray[0];
        this.userId = (Long) pkColArray[1];
      }
      else{
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      // Hash is -1 plus the hash of each part; for ids 5 and 7 it is -1 + 5 + 7 = 11, matching
      // what the entity's own hashCode gives for the same ids.
      int hashValue = -1;
      hashValue = hashValue + Long.hashCode(connectionEnvironmentId) ;
      hashValue = hashValue + Long.hashCode(userId) ;
      hashcode = hashValue;
    }
    public ConnectionEnvironmentAuthorizationEntityKey(long connectionEnvironmentId, long userId){
      this.connectionEnvironmentId = connectionEnvironmentId;
      this.userId = userId;
      int hashValue = -1;
      hashValue = hashValue + Long.hashCode(connectionEnvironmentId) ;
      hashValue = hashValue + Long.hashCode(userId) ;
      hashcode = hashValue;
    }


    /**
     * Two keys are equal only when both long parts match exactly; keys of any other class are
     * never equal, even with the same values.
     */
    @Override
    public boolean equals(Object object){
      if (object == null) {
        return false;
      }
      if (this == object){
        return true;
      }
      if (!(object instanceof ConnectionEnvironmentAuthorizationEntityKey)) {
        return false;
      }
      ConnectionEnvironmentAuthorizationEntityKey passedEntityKey = (ConnectionEnvironmentAuthorizationEntityKey)object;

      if (this.connectionEnvironmentId != passedEntityKey.connectionEnvironmentId)
      {
        return false;
      }
      if (this.userId != passedEntityKey.userId)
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
     * Renders the key as "[environmentId,userId]", for example "[5,7]".
     */
    public String toString(){
      StringBuilder sb = new StringBuilder();
      final String leftBrace = "[";
      final String rightBrace = "]";
      final String comma = ",";
      sb.append(leftBrace);
      sb.append(this.connectionEnvironmentId);
      sb.append(comma);
      sb.append(this.userId);
      sb.append(rightBrace);
      return sb.toString();
    }
  }
  /**
   * Returns a new entity in the given data set with the same column values; relation beans are
   * left unset and need updateRelations again.
   */
  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new Connection_Environment_Authorization(parentDataSet, this);
  }
  @Override
  public String getTableNameInDataBase() {
    return "Connection_Environment_Authorization";
  }
  @Override
  public EntityDataSet getParentDataSet() {
    return this.parentDataSet;
  }
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }
  /**
   * Boxes the two key fields into an array for the varargs key constructor; both must be non-null,
   * or unboxing inside the key throws a NullPointerException.
   */
  @Override
  public EntityKey getPrimaryKey() {
    Object[] pkValues = new Object[2];
    pkValues[0] = this.connectionEnvironmentId;
    pkValues[1] = this.userId;

    return new ConnectionEnvironmentAuthorizationEntityKey(pkValues);
  }
  /**
   * Builds a Row holding only the two primary key columns, enough to identify this record without
   * carrying the authorization id.
   */
  @Override
  public Row getRowWithPK() {
    Row row = new Row("Connection_Environment_Authorization");
    row.set("CONNECTION_ENVIRONMENT_ID", this.connectionEnvironmentId);
    row.set("USER_ID", this.userId);
    return row;
  }

  /**
   * Builds the criteria "CONNECTION_ENVIRONMENT_ID = id AND USER_ID = id"; comparator 0 is the
   * same code the equality predicates use.
   */
  @Override
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column CONNECTION_ENVIRONMENT_IDColumn = new Column("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID");
    pkCriteria = new Criteria(CONNECTION_ENVIRONMENT_IDColumn, this.connectionEnvironmentId, 0);
    Column USER_IDColumn = new Column("Connection_Environment_Authorization", "USER_ID");
    pkCriteria = pkCriteria.and(new Criteria(USER_IDColumn, this.userId, 0));
    return pkCriteria;
  }



  /**
   * Names of the composite primary key columns, in the order getPrimaryKey and the key constructor
   * expect.
   */
  static private String[] pkColumns={"CONNECTION_ENVIRONMENT_ID",
    "USER_ID"};

  /**
   * Together with userId, forms the composite primary key; equals and hashCode use only these two
   * fields.
   */
  private Long connectionEnvironmentId;
  private Long userId;

  /**
   * Non-key column pointing at a Connection_Authorization row; it is left out of equals and
   * hashCode.
   */
  private Long authorizationId;

  /**
   * Resolved related entities, filled by updateRelations or the setters; they are not serialized
   * or copied by getCopy.
   */
  private Connection_Environment connectionEnvironmentIdBean;
  private MyUsers userIdBean;
  private Connection_Authorization authorizationIdBean;

  /**
   * Returns the shared static array itself, not a copy, so changes made by a caller are also seen
   * by isPrimaryKey.
   */
  public static String[] getPKColumnDetails(){
    return pkColumns;
  }
  /**
   * True only if every given name is a primary key column: ("USER_ID") gives true, ("USER_ID",
   * "AUTHORIZATION_ID") gives false, and an empty argument list gives true because the loop never
   * runs.
   */
  public static boolean isPrimaryKey(String...keys){
    for (int i = 0; i< keys.length; i++)
    {
      if (!ArrayUtils.contains(pkColumns, keys[i]))
      {
        return false;
      }
    }
    return true;
  }
  /**
   * Returns the value of a column by its database name; an unknown name and a null column value
   * both give null, so the caller cannot tell them apart.
   */
  @Override
  public Object get(String columnName){
    if ("CONNECTION_ENVIRONMENT_ID".equals(columnName)){
      return getConnectionEnvironmentId();
    };
    if ("USER_ID".equals(columnName)){
      return getUserId();
    };
    if ("AUTHORIZATION_ID".equals(columnName)){
      return getAuthorizationId();
    };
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

  public void setUserId(Long userId)
  {
    this.userId = userId;
  }
  public Long getUserId()
  {
    return this.userId;
  }

  public void setAuthorizationId(Long authorizationId)
  {
    this.authorizationId = authorizationId;
  }
  public Long getAuthorizationId()
  {
    return this.authorizationId;
  }

  public void setConnectionEnvironmentIdBean(Connection_Environment connectionEnvironmentIdBean)
  {
    this.connectionEnvironmentIdBean = connectionEnvironmentIdBean;
  }
  public Connection_Environment getConnectionEnvironmentIdBean()
  {
    return this.connectionEnvironmentIdBean;
  }

  public void setUserIdBean(MyUsers userIdBean)
  {
    this.userIdBean = userIdBean;
  }
  public MyUsers getUserIdBean()
  {
    return this.userIdBean;
  }

  public void setAuthorizationIdBean(Connection_Authorization authorizationIdBean)
  {
    this.authorizationIdBean = authorizationIdBean;
  }
  public Connection_Authorization getAuthorizationIdBean()
  {
    return this.authorizationIdBean;
  }


  /**
   * Predicate matching only when both the connection environment id and the user id equal the
   * given values, built from the two equality predicates so it checks the same fields as the
   * primary key.
   */
  public static Predicate getPKPredicate(final Long connectionEnvironmentId, final Long userId){    
    return PredicateUtils.allPredicate(new Predicate[] {
      connectionEnvironmentIdEqual(connectionEnvironmentId),
      userIdEqual(userId)
    });
  }

  /**
   * Overwrites all three columns from a persistence Row, including with nulls; a null row is
   * ignored, a row from another table throws, and a non-Long value fails the cast.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException{
    if (row == null)
    {
      return;
    }
    if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setConnectionEnvironmentId((Long) row.get("CONNECTION_ENVIRONMENT_ID"));
    setUserId((Long) row.get("USER_ID"));
    setAuthorizationId((Long) row.get("AUTHORIZATION_ID"));
  }

  /**
   * Columns are read by position: 0 is the connection environment id, 1 the user id and 2 the
   * authorization id.
   */
  public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
  {
    if (row == null)
    {
      return;
    }
    if (!row.getTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    // When the row holds every column all three are copied; otherwise only the columns present are
    // set and the others keep their current values, so a partial row can update part of an
    // existing entity.
    if (row.allColumnValuesPresent())
    {
      setConnectionEnvironmentId( (Long) row.get(0));
      setUserId( (Long) row.get(1));
      setAuthorizationId( (Long) row.get(2));
    }
    else
    {
      if (row.isColumnValuePresent(0))
      {
        setConnectionEnvironmentId( (Long) row.get(0));
      }
      if (row.isColumnValuePresent(1))
      {
        setUserId( (Long) row.get(1));
      }
      if (row.isColumnValuePresent(2))
      {
        setAuthorizationId( (Long) row.get(2));
      }
    }
  }

  /**
   * Resolves each of the three ids into its related entity from the parent data set, stores it in
   * the matching bean field and registers the link with the data set's relation index. A null id,
   * or an id with no matching entity, leaves that bean unchanged.
   */
  public void updateRelations()
  {
    Connection_Environment connectionEnvironmentAuthorizationFk1Entity = null; 
    if (this.connectionEnvironmentId != null)
    {
      // If the referenced column is the other table's primary key, a direct key lookup is used;
      // otherwise the data set is searched with an equality predicate on that column.
      if (Connection_Environment.isPrimaryKey("CONNECTION_ENVIRONMENT_ID"))
      {
        Connection_Environment.ConnectionEnvironmentEntityKey key = new Connection_Environment.ConnectionEnvironmentEntityKey(this.connectionEnvironmentId);        
        connectionEnvironmentAuthorizationFk1Entity = (Connection_Environment) this.parentDataSet.getEntity("Connection_Environment", key);
      }
      else
      {        
        com.zoho.creator.entitymodel.BeanPredicate connectionEnvironmentAuthorizationFk1Predicate  = Connection_Environment.connectionEnvironmentIdEqual(this.connectionEnvironmentId);
        connectionEnvironmentAuthorizationFk1Entity = (Connection_Environment) this.parentDataSet.getEntity(connectionEnvironmentAuthorizationFk1Predicate);
      }
    }
    if (connectionEnvironmentAuthorizationFk1Entity != null)
    {
      this.setConnectionEnvironmentIdBean ( (Connection_Environment) connectionEnvironmentAuthorizationFk1Entity);
      // Records the relation under the foreign key column name so the data set can find this
      // entity from the referenced one.
      this.parentDataSet.updateRelationIndex(connectionEnvironmentAuthorizationFk1Entity, this, "CONNECTION_ENVIRONMENT_ID");      
    }    
    MyUsers connectionEnvironmentAuthorizationFk2Entity = null; 
    if (this.userId != null)
    {
      if (MyUsers.isPrimaryKey("USER_ID"))
      {
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.userId);        
        connectionEnvironmentAuthorizationFk2Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers", key);
      }
      else
      {        
        com.zoho.creator.entitymodel.BeanPredicate connectionEnvironmentAuthorizationFk2Predicate  = MyUsers.userIdEqual(this.userId);
        connectionEnvironmentAuthorizationFk2Entity = (MyUsers) this.parentDataSet.getEntity(connectionEnvironmentAuthorizationFk2Predicate);
      }
    }
    if (connectionEnvironmentAuthorizationFk2Entity != null)
    {
      this.setUserIdBean ( (MyUsers) connectionEnvironmentAuthorizationFk2Entity);
      this.parentDataSet.updateRelationIndex(connectionEnvironmentAuthorizationFk2Entity, this, "USER_ID");      
    }    
    Connection_Authorization connectionEnvironmentAuthorizationFk3Entity = null; 
    if (this.authorizationId != null)
    {
      if (Connection_Authorization.isPrimaryKey("AUTHORIZATION_ID"))
      {
        Connection_Authorization.ConnectionAuthorizationEntityKey key = new Connection_Authorization.ConnectionAuthorizationEntityKey(this.authorizationId);        
        connectionEnvironmentAuthorizationFk3Entity = (Connection_Authorization) this.parentDataSet.getEntity("Connection_Authorization", key);
      }
      else
      {        
        com.zoho.creator.entitymodel.BeanPredicate connectionEnvironmentAuthorizationFk3Predicate  = Connection_Authorization.authorizationIdEqual(this.authorizationId);
        connectionEnvironmentAuthorizationFk3Entity = (Connection_Authorization) this.parentDataSet.getEntity(connectionEnvironmentAuthorizationFk3Predicate);
      }
    }
    if (connectionEnvironmentAuthorizationFk3Entity != null)
    {
      this.setAuthorizationIdBean ( (Connection_Authorization) connectionEnvironmentAuthorizationFk3Entity);
      this.parentDataSet.updateRelationIndex(connectionEnvironmentAuthorizationFk3Entity, this, "AUTHORIZATION_ID");      
    }
  }

  /**
   * Tests one column against a value with an operator code: 0 equal, 1 not equal, 4 greater or
   * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. These are the same codes the static
   * predicate factories store. An unknown column, or any other code such as 2 or 3, ends in false.
   */
  public boolean evaluate(String columnName, Object value, int operator){
    if ("CONNECTION_ENVIRONMENT_ID".equals(columnName)){
      switch(operator){
        case 0 : 
        {
          return BeanPredicateUtil.equal(getConnectionEnvironmentId(), value);
        }
        case 1 : 
        {
          return BeanPredicateUtil.notEqual(getConnectionEnvironmentId(), value);
        }
        case 4 : 
        {
          // Comparison operators need value to be a Long; any other type throws a
          // ClassCastException.
          return BeanPredicateUtil.greaterThanOrEqual(getConnectionEnvironmentId(), (Long) value);
        }
        case 5 : 
        {
          return BeanPredicateUtil.greaterThan(getConnectionEnvironmentId(), (Long) value);
        }
        case 6 : 
        {
          return BeanPredicateUtil.lessThanOrEqual(getConnectionEnvironmentId(), (Long) value);
        }
        case 7 : 
        {
          return BeanPredicateUtil.lessThan(getConnectionEnvironmentId(), (Long) value);
        }
        case 8 : 
        {
          // In and not-in need value to be a Collection; the static In and NotIn factories pass a
          // List.
          return BeanPredicateUtil.in(getConnectionEnvironmentId(),(Collection) value);
        }
        case 9 : 
        {
          return BeanPredicateUtil.notIn(getConnectionEnvironmentId(),(Collection) value);
        }
        // An unsupported operator leaves the switch and falls through to the later column checks,
        // which cannot match, so the method returns false.
        default : 
        {
          break;
        }
      }
    }
    if ("USER_ID".equals(columnName)){
      switch(operator){
        case 0 : 
        {
          return BeanPredicateUtil.equal(getUserId(), value);
        }
        case 1 : 
        {
          return BeanPredicateUtil.notEqual(getUserId(), value);
        }
        case 4 : 
        {
          return BeanPredicateUtil.greaterThanOrEqual(getUserId(), (Long) value);
        }
        case 5 : 
        {
          return BeanPredicateUtil.greaterThan(getUserId(), (Long) value);
        }
        case 6 : 
        {
          return BeanPredicateUtil.lessThanOrEqual(getUserId(), (Long) value);
        }
        case 7 : 
        {
          return BeanPredicateUtil.lessThan(getUserId(), (Long) value);
        }
        case 8 : 
        {
          return BeanPredicateUtil.in(getUserId(),(Collection) value);
        }
        case 9 : 
        {
          return BeanPredicateUtil.notIn(getUserId(),(Collection) value);
        }
        default : 
        {
          break;
        }
      }
    }
    if ("AUTHORIZATION_ID".equals(columnName)){
      switch(operator){
        case 0 : 
        {
          return BeanPredicateUtil.equal(getAuthorizationId(), value);
        }
        case 1 : 
        {
          return BeanPredicateUtil.notEqual(getAuthorizationId(), value);
        }
        case 4 : 
        {
          return BeanPredicateUtil.greaterThanOrEqual(getAuthorizationId(), (Long) value);
        }
        case 5 : 
        {
          return BeanPredicateUtil.greaterThan(getAuthorizationId(), (Long) value);
        }
        case 6 : 
        {
          return BeanPredicateUtil.lessThanOrEqual(getAuthorizationId(), (Long) value);
        }
        case 7 : 
        {
          return BeanPredicateUtil.lessThan(getAuthorizationId(), (Long) value);
        }
        case 8 : 
        {
          return BeanPredicateUtil.in(getAuthorizationId(),(Collection) value);
        }
        case 9 : 
        {
          return BeanPredicateUtil.notIn(getAuthorizationId(),(Collection) value);
        }
        default : 
        {
          break;
        }
      }
    }

    return false;
  }
  /**
   * Compares only the two primary key ids, treating two nulls as equal; the authorization id and
   * the relation beans are ignored, so records with the same key but a different authorization are
   * equal.
   */
  public boolean equals(Object object)
  {
    if (object == null) {
      return false;
    }

    if (this == object) {
      return true;
    }
    if (!(object instanceof Connection_Environment_Authorization)) {
      return false;
    }
    Connection_Environment_Authorization passedConnection_Environment_Authorization = ((Connection_Environment_Authorization)object);
    // When either side is null, both must be null to continue; for example a null id against 5
    // returns false.
    if ((passedConnection_Environment_Authorization.getConnectionEnvironmentId() == null) || (this.connectionEnvironmentId == null))
    {
      if (!(passedConnection_Environment_Authorization.getConnectionEnvironmentId() == null) || !(this.connectionEnvironmentId == null)) {
        return false;
      }
    }
    else if (!passedConnection_Environment_Authorization.getConnectionEnvironmentId().equals(this.connectionEnvironmentId)) {
      return false;
    }
    if ((passedConnection_Environment_Authorization.getUserId() == null) || (this.userId == null))
    {
      if (!(passedConnection_Environment_Authorization.getUserId() == null) || !(this.userId == null)) {
        return false;
      }
    }
    else if (!passedConnection_Environment_Authorization.getUserId().equals(this.userId)) {
      return false;
    }
    return true;
  }

  /**
   * Computes the hash once and caches it: starting from -1, the hash of each non-null key id is
   * added, so ids 5 and 7 give -1 + 5 + 7 = 11. Key changes made after the first call do not
   * change the cached value. If both ids are null the result stays -1, and it is recomputed on
   * each call.
   */
  public int hashCode() {
    if (this.hashCode == -1)
    {
      if (this.connectionEnvironmentId != null)
      {
        this.hashCode = (this.hashCode + this.connectionEnvironmentId.hashCode());
      }
      if (this.userId != null)
      {
        this.hashCode = (this.hashCode + this.userId.hashCode());
      }
    }
    return this.hashCode;
  }

  /**
   * Produces text like
   * "Connection_Environment_Authorization={CONNECTION_ENVIRONMENT_ID=5,USER_ID=7,AUTHORIZATION_ID=null}",
   * with null printed for unset columns.
   */
  @Override
  public String toString(){
    final String equal = "=";
    final String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("CONNECTION_ENVIRONMENT_ID");
    sb.append(equal);
    sb.append(this.getConnectionEnvironmentId());
    sb.append(comma);
    sb.append("USER_ID");
    sb.append(equal);
    sb.append(this.getUserId());
    sb.append(comma);
    sb.append("AUTHORIZATION_ID");
    sb.append(equal);
    sb.append(this.getAuthorizationId());

    sb.append("}");
    return sb.toString();
  }
  /**
   * Writes the three columns in a fixed order, each as a marker byte followed by a long only when
   * the value is set. Marker 112 means null. The parent data set, relation beans and cached hash
   * are not written.
   */
  @Override
  public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
  {
    if (this.connectionEnvironmentId == null)
    {
      out.writeByte((byte) 112);
    }
    else
    {
      out.writeByte((byte) 115);
      out.writeLong(this.connectionEnvironmentId);
    }
    if (this.userId == null)
    {
      out.writeByte((byte) 112);
    }
    else
    {
      out.writeByte((byte) 115);
      out.writeLong(this.userId);
    }
    if (this.authorizationId == null)
    {
      out.writeByte((byte) 112);
    }
    else
    {
      out.writeByte((byte) 115);
      out.writeLong(this.authorizationId);
    }
  }
  /**
   * Reads the fields in the same order writeExternal wrote them; a marker of 112 leaves the field
   * as it is, and any other marker reads a long. Changing the order on either side breaks existing
   * serialized data.
   */
  public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException
  {
    byte connectionEnvironmentIdExists = in.readByte();
    if (connectionEnvironmentIdExists != 112)
    {
      this.connectionEnvironmentId = in.readLong();
    }
    byte userIdExists = in.readByte();
    if (userIdExists != 112)
    {
      this.userId = in.readLong();
    }
    byte authorizationIdExists = in.readByte();
    if (authorizationIdExists != 112)
    {
      this.authorizationId = in.readLong();
    }
  }
  /**
   * Each factory below returns a BeanPredicate on this table for one column and one operator code,
   * matching the codes that evaluate accepts.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate connectionEnvironmentIdEqual(Long connectionEnvironmentId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID", connectionEnvironmentId, 0);
  }

  public static com.zoho.creator.entitymodel.BeanPredicate connectionEnvironmentIdGreaterThanOrEqual(Long connectionEnvironmentId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID", connectionEnvironmentId, 4);
  }

  public static com.zoho.creator.entitymodel.BeanPredicate connectionEnvironmentIdGreaterThan(Long connectionEnvironmentId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID", connectionEnvironmentId, 5);
  }

  /**
   * The In and NotIn variants take a List of ids, which evaluate receives as a Collection under
   * codes 8 and 9.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate connectionEnvironmentIdIn(java.util.List<Long> connectionEnvironmentId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID", connectionEnvironmentId, 8);
  }

  public static com.zoho.creator.entitymodel.BeanPredicate connectionEnvironmentIdLessThanOrEqual(Long connectionEnvironmentId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID", connectionEnvironmentId, 6);
  }

  public static com.zoho.creator.entitymodel.BeanPredicate connectionEnvironmentIdLessThan(Long connectionEnvironmentId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID", connectionEnvironmentId, 7);
  }

  public static com.zoho.creator.entitymodel.BeanPredicate connectionEnvironmentIdNotEqual(Long connectionEnvironmentId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID", connectionEnvironmentId, 1);
  }

  public static com.zoho.creator.entitymodel.BeanPredicate connectionEnvironmentIdNotIn(java.util.List<Long> connectionEnvironmentId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID", connectionEnvironmentId, 9);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate userIdEqual(Long userId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "USER_ID", userId, 0);
  }

  public static com.zoho.creator.entitymodel.BeanPredicate userIdGreaterThanOrEqual(Long userId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "USER_ID", userId, 4);
  }

  public static com.zoho.creator.entitymodel.BeanPredicate userIdGreaterThan(Long userId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "USER_ID", userId, 5);
  }

  public static com.zoho.creator.entitymodel.BeanPredicate userIdIn(java.util.List<Long> userId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "USER_ID", userId, 8);
  }

  public static com.zoho.creator.entitymodel.BeanPredicate userIdLessThanOrEqual(Long userId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "USER_ID", userId, 6);
  }

  public static com.zoho.creator.entitymodel.BeanPredicate userIdLessThan(Long userId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "USER_ID", userId, 7);
  }

  public static com.zoho.creator.entitymodel.BeanPredicate userIdNotEqual(Long userId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "USER_ID", userId, 1);
  }

  public static com.zoho.creator.entitymodel.BeanPredicate userIdNotIn(java.util.List<Long> userId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "USER_ID", userId, 9);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate authorizationIdEqual(Long authorizationId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "AUTHORIZATION_ID", authorizationId, 0);
  }

  public static com.zoho.creator.entitymodel.BeanPredicate authorizationIdGreaterThanOrEqual(Long authorizationId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "AUTHORIZATION_ID", authorizationId, 4);
  }

  public static com.zoho.creator.entitymodel.BeanPredicate authorizationIdGreaterThan(Long authorizationId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "AUTHORIZATION_ID", authorizationId, 5);
  }

  public static com.zoho.creator.entitymodel.BeanPredicate authorizationIdIn(java.util.List<Long> authorizationId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "AUTHORIZATION_ID", authorizationId, 8);
  }

  public static com.zoho.creator.entitymodel.BeanPredicate authorizationIdLessThanOrEqual(Long authorizationId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "AUTHORIZATION_ID", authorizationId, 6);
  }

  public static com.zoho.creator.entitymodel.BeanPredicate authorizationIdLessThan(Long authorizationId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "AUTHORIZATION_ID", authorizationId, 7);
  }

  public static com.zoho.creator.entitymodel.BeanPredicate authorizationIdNotEqual(Long authorizationId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "AUTHORIZATION_ID", authorizationId, 1);
  }

  public static com.zoho.creator.entitymodel.BeanPredicate authorizationIdNotIn(java.util.List<Long> authorizationId){
    return new com.zoho.creator.entitymodel.BeanPredicate("Connection_Environment_Authorization", "AUTHORIZATION_ID", authorizationId, 9);
  }

//For table Connection_Environment_Authorization
  public static Join getConnectionEnvironmentIdJoin(int joinType)
  {
    // Joins Connection_Environment as the base table to this table as the referencing table, on
    // the CONNECTION_ENVIRONMENT_ID column that both share.
    String[] baseColumns = {
      "CONNECTION_ENVIRONMENT_ID"
    };
    String[] refColumns = {
      "CONNECTION_ENVIRONMENT_ID"
    };
    return new Join("Connection_Environment", "Connection_Environment_Authorization", baseColumns, refColumns, joinType);
  }

  public static Join getReversedConnectionEnvironmentIdJoin(int joinType)
  {
    // Reversed direction: this table is the base and Connection_Environment is the referenced
    // table, on the same column.
    String[] refColumns = {
      "CONNECTION_ENVIRONMENT_ID"
    };
    String[] baseColumns = {
      "CONNECTION_ENVIRONMENT_ID"
    };
    return new Join("Connection_Environment_Authorization", "Connection_Environment", baseColumns, refColumns, joinType);
  }

  public static Join getConnectionEnvironmentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {
      "CONNECTION_ENVIRONMENT_ID"
    };
    String[] refColumns = {
      "CONNECTION_ENVIRONMENT_ID"
    };
    // A null or empty alias means the table is used under its own name; otherwise it is given the
    // alias.
    Table baseTable = (baseTableAlias == null ||baseTableAlias.isEmpty())? new Table("Connection_Environment") : new Table("Connection_Environment", baseTableAlias);
    Table refTable = (refTableAlias == null ||refTableAlias.isEmpty())? new Table("Connection_Environment_Authorization") : new Table("Connection_Environment_Authorization", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedConnectionEnvironmentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {
      "CONNECTION_ENVIRONMENT_ID"
    };
    String[] baseColumns = {
      "CONNECTION_ENVIRONMENT_ID"
    };
    // In the reversed form baseTableAlias applies to this table and refTableAlias to
    // Connection_Environment, the opposite of the non-reversed overload.
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Connection_Environment") : new Table("Connection_Environment", refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Connection_Environment_Authorization") : new Table("Connection_Environment_Authorization", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Joins MyUsers as the base table to this table on USER_ID; the reversed form below swaps the
   * two roles.
   */
  public static Join getUserIdJoin(int joinType)
  {
    String[] baseColumns = {
      "USER_ID"
    };
    String[] refColumns = {
      "USER_ID"
    };
    return new Join("MyUsers", "Connection_Environment_Authorization", baseColumns, refColumns, joinType);
  }

  public static Join getReversedUserIdJoin(int joinType)
  {
    String[] refColumns = {
      "USER_ID"
    };
    String[] baseColumns = {
      "USER_ID"
    };
    return new Join("Connection_Environment_Authorization", "MyUsers", baseColumns, refColumns, joinType);
  }

  /**
   * Same join with optional aliases; a null or empty alias falls back to the plain table name.
   */
  public static Join getUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {
      "USER_ID"
    };
    String[] refColumns = {
      "USER_ID"
    };
    Table baseTable = (baseTableAlias == null ||baseTableAlias.isEmpty())? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
    Table refTable = (refTableAlias == null ||refTableAlias.isEmpty())? new Table("Connection_Environment_Authorization") : new Table("Connection_Environment_Authorization", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {
      "USER_ID"
    };
    String[] baseColumns = {
      "USER_ID"
    };
    // Here refTableAlias names the MyUsers table and baseTableAlias names this table.
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Connection_Environment_Authorization") : new Table("Connection_Environment_Authorization", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Joins Connection_Authorization as the base table to this table on AUTHORIZATION_ID; the
   * reversed form below makes this table the base.
   */
  public static Join getAuthorizationIdJoin(int joinType)
  {
    String[] baseColumns = {
      "AUTHORIZATION_ID"
    };
    String[] refColumns = {
      "AUTHORIZATION_ID"
    };
    return new Join("Connection_Authorization", "Connection_Environment_Authorization", baseColumns, refColumns, joinType);
  }

  public static Join getReversedAuthorizationIdJoin(int joinType)
  {
    String[] refColumns = {
      "AUTHORIZATION_ID"
    };
    String[] baseColumns = {
      "AUTHORIZATION_ID"
    };
    return new Join("Connection_Environment_Authorization", "Connection_Authorization", baseColumns, refColumns, joinType);
  }

  /**
   * Aliased form of the authorization join, with the same null-or-empty fallback to plain table
   * names.
   */
  public static Join getAuthorizationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {
      "AUTHORIZATION_ID"
    };
    String[] refColumns = {
      "AUTHORIZATION_ID"
    };
    Table baseTable = (baseTableAlias == null ||baseTableAlias.isEmpty())? new Table("Connection_Authorization") : new Table("Connection_Authorization", baseTableAlias);
    Table refTable = (refTableAlias == null ||refTableAlias.isEmpty())? new Table("Connection_Environment_Authorization") : new Table("Connection_Environment_Authorization", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedAuthorizationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {
      "AUTHORIZATION_ID"
    };
    String[] baseColumns = {
      "AUTHORIZATION_ID"
    };
    // In the reversed aliased form refTableAlias applies to Connection_Authorization and
    // baseTableAlias to this table.
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Connection_Authorization") : new Table("Connection_Authorization", refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Connection_Environment_Authorization") : new Table("Connection_Environment_Authorization", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }


}

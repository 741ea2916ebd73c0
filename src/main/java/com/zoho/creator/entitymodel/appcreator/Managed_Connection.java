/*
 * Maps one row of the Managed_Connection table to an entity bean that holds a connection id, a
 * resource id and a link name, plus links to the Connection_Details and Managed_Resource beans
 * those two ids point to. Rows come in through the two update methods; updateRelations then looks
 * both ids up in the parent data set and records each link found there. Identity rests on the
 * connection id alone: equals, hashCode, the nested key class and the primary-key row and criteria
 * all read only it. Static factories build in-memory predicates and query joins per column,
 * evaluate applies the same operator codes to the bean's own values, and writeExternal and
 * readExternal must keep one field order.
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
 * Table Name : Managed_Connection
 *
 */
public class Managed_Connection implements Entity,Externalizable{

  /**
   * Fixed so that serialized forms stay compatible while the field layout and the externalized
   * format stay the same.
   */
  static final long serialVersionUID = -1197675982L;

  /**
   * Cached hash; -1 means not yet computed. Every constructor resets it, so a copy recomputes its
   * own hash.
   */
  private int hashCode = -1;
  private EntityDataSet parentDataSet;
  /**
   * No-argument constructor, which Externalizable needs so that readExternal can fill a fresh
   * instance.
   */
  public Managed_Connection(){
    hashCode = -1;
  }

  public Managed_Connection(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies the three column values only; the related beans stay null until updateRelations runs
   * against the new data set.
   */
  public Managed_Connection(EntityDataSet parentDataSet,Managed_Connection bean){
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.connectionId = bean.getConnectionId();
    this.resourceId = bean.getResourceId();
    this.originalLinkName = bean.getOriginalLinkName();
  }

  /**
   * EntityKey of this Entity.
   *
   */
  public static class ManagedConnectionEntityKey implements EntityKey
  {
    /**
     * Computed once in the constructor because the key is immutable; for connection id 42 it holds
     * Long.hashCode(42) = 42.
     */
    private final int hashCode;
    private final long connectionId;

    /**
     * Wraps the single primary-key column so the data set can find this entity by key, as
     * updateRelations does for the referenced tables.
     */
    public ManagedConnectionEntityKey(long connectionId) 
    {
      this.connectionId = connectionId;
      this.hashCode = Long.hashCode(connectionId);
    }

    @Override
    public boolean equals(Object object) 
    {
      if(this == object) 
      {
        return true;
      }
      // Requires the exact same class, so a subclass key never equals this one even with the same
      // id.
      if(object == null || getClass() != object.getClass()) 
      {
        return false;
      }
      ManagedConnectionEntityKey passedEntityKey = (ManagedConnectionEntityKey) object;
      if(this.connectionId != passedEntityKey.connectionId) {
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
      // Prints the id in brackets, e.g. "[42]" for connection id 42.
      return "["+this.connectionId+"]";
    }
  }

  /**
   * Hands back a new bean tied to the given data set; only column values carry over, not the
   * cached hash or the related beans.
   */
  @Override
  public Entity getCopy(EntityDataSet parentDataSet){
    return new Managed_Connection(parentDataSet,this);
  }

  @Override
  public String getTableNameInDataBase(){
    return "Managed_Connection";
  }

  @Override
  public EntityDataSet getParentDataSet(){
    return parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet){
    this.parentDataSet=parentDataSet;
  }

  /**
   * Built fresh on each call from the current connection id.
   */
  @Override
  public EntityKey getPrimaryKey(){
    return new ManagedConnectionEntityKey(connectionId);
  }

  /**
   * The row carries only the key column, enough to find this record in the database.
   */
  @Override
  public Row getRowWithPK(){
    Row row = new Row("Managed_Connection");
    row.set("CONNECTION_ID", this.connectionId);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria(){
    Criteria pkCriteria = null;
    Column CONNECTION_IDColumn = new Column("Managed_Connection","CONNECTION_ID");
    // Operator code 0 is the same code connectionIdEqual uses for equality, so this selects the
    // row whose CONNECTION_ID matches.
    pkCriteria = new Criteria(CONNECTION_IDColumn, this.connectionId, 0);
    return pkCriteria;
  }

  /**
   * The single key column; isPrimaryKey and getPKColumnDetails both read this array.
   */
  private static String[] pkColumns = {"CONNECTION_ID"};
  private Long connectionId ;
  private Long resourceId ;
  private String originalLinkName ;
  /**
   * Resolved by updateRelations from connectionId; null until a matching Connection_Details entity
   * is found.
   */
  private Connection_Details connectionIdBean;
  /**
   * Resolved by updateRelations from resourceId; null until a matching Managed_Resource entity is
   * found.
   */
  private Managed_Resource resourceIdBean;

  public static String[] getPKColumnDetails(){
    return Managed_Connection.pkColumns ;
  }

  /**
   * True only if every name given is a key column: ("CONNECTION_ID") gives true, ("CONNECTION_ID",
   * "RESOURCE_ID") gives false. With no arguments the loop never runs and the result is true.
   */
  public static boolean isPrimaryKey(String... arguments){
    for(int i = 0; i < arguments.length; i++){
      if(!ArrayUtils.contains(Managed_Connection.pkColumns, arguments[i]))
      {
        return false;
      }
    }
    return true;
  }

  @Override
  public Object get(String columnName)
  {
    if("CONNECTION_ID".equals(columnName)){
      return this.getConnectionId();
    }
    if("RESOURCE_ID".equals(columnName)){
      return this.getResourceId();
    }
    if("ORIGINAL_LINK_NAME".equals(columnName)){
      return this.getOriginalLinkName();
    }
    return null;
  }

  public void setConnectionId(Long connectionId)
  {
    this.connectionId = connectionId;
  }
  public Long getConnectionId()
  {
    return this.connectionId;
  }
  public void setResourceId(Long resourceId)
  {
    this.resourceId = resourceId;
  }
  public Long getResourceId()
  {
    return this.resourceId;
  }
  public void setOriginalLinkName(String originalLinkName)
  {
    this.originalLinkName = originalLinkName;
  }
  public String getOriginalLinkName()
  {
    return this.originalLinkName;
  }

  public void setConnectionIdBean(Connection_Details connectionIdBean){
    this.connectionIdBean = connectionIdBean;
  }

  public Connection_Details getConnectionIdBean()
  {
    return this.connectionIdBean;
  }
  public void setResourceIdBean(Managed_Resource resourceIdBean){
    this.resourceIdBean = resourceIdBean;
  }

  public Managed_Resource getResourceIdBean()
  {
    return this.resourceIdBean;
  }

  /**
   * Wraps the one equality predicate in an all-of predicate, so it matches only a bean whose
   * connection id equals the given one.
   */
  public static Predicate getPKPredicate(Long connectionId){
    return PredicateUtils.allPredicate(new Predicate[]{
        connectionIdEqual(connectionId)});
  } 

  @Override
  public void update(Row row)throws DataAccessException,IllegalArgumentException{
    if (row == null)
    {
      return;
    }
    // Compares against the original table name, so a row read through an alias still matches.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    this.setConnectionId((Long)row.get("CONNECTION_ID"));
    this.setResourceId((Long)row.get("RESOURCE_ID"));
    this.setOriginalLinkName((String)row.get("ORIGINAL_LINK_NAME"));
  }

  @Override
  public void update(EntityRow row)throws SQLException{
    if(row != null) {
      if(!row.getTableName().equals(getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      // Positions 0, 1 and 2 must match CONNECTION_ID, RESOURCE_ID and ORIGINAL_LINK_NAME in that
      // order.
      if(row.allColumnValuesPresent())
      {
        this.setConnectionId((Long)row.get(0));
        this.setResourceId((Long)row.get(1));
        this.setOriginalLinkName((String)row.get(2));
      }
      else
      {
        if(row.isColumnValuePresent(0))
        {
          this.setConnectionId((Long)row.get(0));
        }
        if(row.isColumnValuePresent(1))
        {
          this.setResourceId((Long)row.get(1));
        }
        if(row.isColumnValuePresent(2))
        {
          this.setOriginalLinkName((String)row.get(2));
        }
      }
    }
  }

  @Override
  public void updateRelations(){
    Connection_Details managedConnectionFk1Entity = null;
    if(connectionId != null)
    {
      // A direct key lookup is used when CONNECTION_ID is Connection_Details's key; otherwise the
      // code falls back to scanning with an equality predicate.
      if(Connection_Details.isPrimaryKey("CONNECTION_ID"))
      {
        Connection_Details.ConnectionDetailsEntityKey key =  new Connection_Details.ConnectionDetailsEntityKey(this.connectionId);
        managedConnectionFk1Entity = (Connection_Details)this.parentDataSet.getEntity("Connection_Details",key);

      }
      else
      {
        BeanPredicate managedConnectionFk1Predicate = Connection_Details.connectionIdEqual(this.connectionId);
        managedConnectionFk1Entity = (Connection_Details)this.parentDataSet.getEntity(managedConnectionFk1Predicate);
      }
    }
    if(managedConnectionFk1Entity != null)
    {
      this.setConnectionIdBean(managedConnectionFk1Entity);
      // Records the link under the foreign-key column name so the data set can go from the
      // Connection_Details entity back to this one.
      parentDataSet.updateRelationIndex(managedConnectionFk1Entity, this,"CONNECTION_ID");
    }
    Managed_Resource managedConnectionFk2Entity = null;
    if(resourceId != null)
    {
      // Same choice as above: a key lookup if RESOURCE_ID is Managed_Resource's key, otherwise a
      // predicate search.
      if(Managed_Resource.isPrimaryKey("RESOURCE_ID"))
      {
        Managed_Resource.ManagedResourceEntityKey key =  new Managed_Resource.ManagedResourceEntityKey(this.resourceId);
        managedConnectionFk2Entity = (Managed_Resource)this.parentDataSet.getEntity("Managed_Resource",key);

      }
      else
      {
        BeanPredicate managedConnectionFk2Predicate = Managed_Resource.resourceIdEqual(this.resourceId);
        managedConnectionFk2Entity = (Managed_Resource)this.parentDataSet.getEntity(managedConnectionFk2Predicate);
      }
    }
    if(managedConnectionFk2Entity != null)
    {
      this.setResourceIdBean(managedConnectionFk2Entity);
      parentDataSet.updateRelationIndex(managedConnectionFk2Entity, this,"RESOURCE_ID");
    }
  }

  @Override
  public boolean evaluate(String columnName, Object value, int operator){
    if("CONNECTION_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getConnectionId(), value);

        case 1:
          return BeanPredicateUtil.notEqual(this.getConnectionId(), value);

        case 4:
          // The value is cast to Long here but not for equality, so ordering operators need a Long
          // while equality takes any object.
          return BeanPredicateUtil.greaterThanOrEqual(this.getConnectionId(), (Long) value);

        case 5:
          return BeanPredicateUtil.greaterThan(this.getConnectionId(), (Long) value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getConnectionId(), (Long) value);

        case 7:
          return BeanPredicateUtil.lessThan(this.getConnectionId(), (Long) value);

        case 8:
          return BeanPredicateUtil.in(this.getConnectionId(), (Collection) value);

        case 9:
          return BeanPredicateUtil.notIn(this.getConnectionId(), (Collection) value);

      }
    }
    else if("RESOURCE_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getResourceId(), value);

        case 1:
          return BeanPredicateUtil.notEqual(this.getResourceId(), value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getResourceId(), (Long) value);

        case 5:
          return BeanPredicateUtil.greaterThan(this.getResourceId(), (Long) value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getResourceId(), (Long) value);

        case 7:
          return BeanPredicateUtil.lessThan(this.getResourceId(), (Long) value);

        case 8:
          return BeanPredicateUtil.in(this.getResourceId(), (Collection) value);

        case 9:
          return BeanPredicateUtil.notIn(this.getResourceId(), (Collection) value);

      }
    }
    else if("ORIGINAL_LINK_NAME".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getOriginalLinkName(), value);

        case 1:
          return BeanPredicateUtil.notEqual(this.getOriginalLinkName(), value);

        case 4:
          // String ordering is passed to BeanPredicateUtil; with resource id 3 and code 5, for
          // example, the Long branch above would compare 3 greater than the value instead.
          return BeanPredicateUtil.greaterThanOrEqual(this.getOriginalLinkName(), (String) value);

        case 5:
          return BeanPredicateUtil.greaterThan(this.getOriginalLinkName(), (String) value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getOriginalLinkName(), (String) value);

        case 7:
          return BeanPredicateUtil.lessThan(this.getOriginalLinkName(), (String) value);

        case 8:
          return BeanPredicateUtil.in(this.getOriginalLinkName(), (Collection) value);

        case 9:
          return BeanPredicateUtil.notIn(this.getOriginalLinkName(), (Collection) value);

        case 10:
          return BeanPredicateUtil.startsWith(this.getOriginalLinkName(), (String) value);

        case 11:
          return BeanPredicateUtil.endsWith(this.getOriginalLinkName(), (String) value);

        case 12:
          return BeanPredicateUtil.contains(this.getOriginalLinkName(), (String) value);

        case 13:
          return BeanPredicateUtil.notContains(this.getOriginalLinkName(), (String) value);

      }
    }
    return false;
  }

  @Override
  public boolean equals(Object object){
    if(object == null)
    {
      return false;
    }
    if (this == object)
    {
      return true;
    }
    // Uses instanceof, so unlike the key class a subclass instance can be equal to this bean.
    if(!(object instanceof Managed_Connection))
    {
      return false;
    }
    Managed_Connection passedManaged_Connection = (Managed_Connection) object;
    boolean isPassedConnectionIdNull = (passedManaged_Connection.getConnectionId()  == null) ? true : false;
    boolean isThisConnectionIdNull = (this.connectionId  == null) ? true : false;
    // Both ids present: compare the values. Exactly one null: not equal. Both null: equal.
    if((!isPassedConnectionIdNull) && (!isThisConnectionIdNull))
    {
      if(!passedManaged_Connection.getConnectionId().equals(this.connectionId))
      {
        return false;
      }
    }
    else if(isPassedConnectionIdNull != isThisConnectionIdNull)
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode(){

    if( hashCode == -1 )
    {
      if(connectionId != null)
      {
        hashCode += connectionId.hashCode();
      }
    }
    return hashCode;
  }

  @Override
  public String toString(){
    String equal="=";
    String comma=",";
    StringBuilder str=new StringBuilder();
    str.append(this.getTableNameInDataBase()).append("=").append("{");
    str.append("CONNECTION_ID").append(equal).append(this.getConnectionId());
    str.append(comma);
    str.append("RESOURCE_ID").append(equal).append(this.getResourceId());
    str.append(comma);
    str.append("ORIGINAL_LINK_NAME").append(equal).append(this.getOriginalLinkName());
    str.append("}");
    return str.toString();
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException{
    if(connectionId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(connectionId);
    }
    if(resourceId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(resourceId);
    }
    if(originalLinkName == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeUTF(originalLinkName);
    }
  }

  @Override
  public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
    if(in.readByte() != 'p')
    {
      this.connectionId = in.readLong();
    }
    if(in.readByte() != 'p')
    {
      this.resourceId = in.readLong();
    }
    if(in.readByte() != 'p')
    {
      this.originalLinkName = in.readUTF();
    }
  }

  /**
   * Each factory below builds an in-memory predicate on one column using the same operator codes
   * that evaluate switches on.
   */
  public static BeanPredicate connectionIdEqual(Long connectionId)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","CONNECTION_ID",connectionId, 0);
    return predicate;
  }

  public static BeanPredicate connectionIdGreaterThanOrEqual(Long connectionId)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","CONNECTION_ID",connectionId, 4);
    return predicate;
  }

  public static BeanPredicate connectionIdGreaterThan(Long connectionId)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","CONNECTION_ID",connectionId, 5);
    return predicate;
  }


  /**
   * The list is passed as the value, matching evaluate's cast to Collection for codes 8 and 9.
   */
  public static BeanPredicate connectionIdIn(List<Long> connectionId)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","CONNECTION_ID",connectionId, 8);
    return predicate;
  }

  public static BeanPredicate connectionIdLessThanOrEqual(Long connectionId)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","CONNECTION_ID",connectionId, 6);
    return predicate;
  }

  public static BeanPredicate connectionIdLessThan(Long connectionId)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","CONNECTION_ID",connectionId, 7);
    return predicate;
  }

  public static BeanPredicate connectionIdNotEqual(Long connectionId)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","CONNECTION_ID",connectionId, 1);
    return predicate;
  }

  public static BeanPredicate connectionIdNotIn(List<Long> connectionId)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","CONNECTION_ID",connectionId, 9);
    return predicate;
  }

  public static BeanPredicate resourceIdEqual(Long resourceId)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","RESOURCE_ID",resourceId, 0);
    return predicate;
  }

  public static BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","RESOURCE_ID",resourceId, 4);
    return predicate;
  }

  public static BeanPredicate resourceIdGreaterThan(Long resourceId)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","RESOURCE_ID",resourceId, 5);
    return predicate;
  }


  public static BeanPredicate resourceIdIn(List<Long> resourceId)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","RESOURCE_ID",resourceId, 8);
    return predicate;
  }

  public static BeanPredicate resourceIdLessThanOrEqual(Long resourceId)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","RESOURCE_ID",resourceId, 6);
    return predicate;
  }

  public static BeanPredicate resourceIdLessThan(Long resourceId)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","RESOURCE_ID",resourceId, 7);
    return predicate;
  }

  public static BeanPredicate resourceIdNotEqual(Long resourceId)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","RESOURCE_ID",resourceId, 1);
    return predicate;
  }

  public static BeanPredicate resourceIdNotIn(List<Long> resourceId)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","RESOURCE_ID",resourceId, 9);
    return predicate;
  }

  /**
   * Codes 10 to 13 exist only for this text column; evaluate returns false for them on the Long
   * columns.
   */
  public static BeanPredicate originalLinkNameContains(String originalLinkName)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","ORIGINAL_LINK_NAME",originalLinkName, 12);
    return predicate;
  }

  public static BeanPredicate originalLinkNameEndsWith(String originalLinkName)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","ORIGINAL_LINK_NAME",originalLinkName, 11);
    return predicate;
  }

  public static BeanPredicate originalLinkNameNotContains(String originalLinkName)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","ORIGINAL_LINK_NAME",originalLinkName, 13);
    return predicate;
  }

  public static BeanPredicate originalLinkNameStartsWith(String originalLinkName)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","ORIGINAL_LINK_NAME",originalLinkName, 10);
    return predicate;
  }

  public static BeanPredicate originalLinkNameEqual(String originalLinkName)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","ORIGINAL_LINK_NAME",originalLinkName, 0);
    return predicate;
  }

  public static BeanPredicate originalLinkNameIn(List<String> originalLinkName)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","ORIGINAL_LINK_NAME",originalLinkName, 8);
    return predicate;
  }

  public static BeanPredicate originalLinkNameNotEqual(String originalLinkName)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","ORIGINAL_LINK_NAME",originalLinkName, 1);
    return predicate;
  }

  public static BeanPredicate originalLinkNameNotIn(List<String> originalLinkName)
  {
    BeanPredicate predicate =  new BeanPredicate("Managed_Connection","ORIGINAL_LINK_NAME",originalLinkName, 9);
    return predicate;
  }

  /**
   * The referenced table Connection_Details is the base and this table is the referenced side,
   * joined on CONNECTION_ID in both.
   */
  public static Join getConnectionIdJoin(int joinType)
  {
    String[] baseColumns = {"CONNECTION_ID"};
    String[] refColumns  = {"CONNECTION_ID"};
    Join join =  new Join("Connection_Details","Managed_Connection",baseColumns,refColumns,joinType);
    return join;
  }

  /**
   * Swaps the two tables so Managed_Connection is the base; the column arrays are the same since
   * both sides share the name.
   */
  public static Join getReversedConnectionIdJoin(int joinType)
  {
    String[] refColumns = {"CONNECTION_ID"};
    String[] baseColumns  = {"CONNECTION_ID"};
    Join join =  new Join("Managed_Connection","Connection_Details",baseColumns,refColumns,joinType);
    return join;
  }

  /**
   * An alias is applied only when it is non-null and non-empty; otherwise the plain table name is
   * used.
   */
  public static Join getConnectionIdJoin(int joinType, String baseTblAlias, String refTblAlias)
  {
    String[] baseColumns = {"CONNECTION_ID"};
    String[] refColumns  = {"CONNECTION_ID"};
    Table baseTable = null;
    Table refTable = null;
    if(baseTblAlias != null && !baseTblAlias.isEmpty()){
      baseTable = new Table("Connection_Details", baseTblAlias);
    }
    else{
      baseTable = new Table("Connection_Details");
    }

    if(refTblAlias != null && !refTblAlias.isEmpty()){
      refTable = new Table("Managed_Connection", refTblAlias);
    }
    else{
      refTable = new Table("Managed_Connection");
    }
    Join join =  new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }

  /**
   * Reversed form with aliases: here baseTblAlias names Managed_Connection and refTblAlias names
   * Connection_Details.
   */
  public static Join getReversedConnectionIdJoin(int joinType, String baseTblAlias, String refTblAlias)
  {
    String[] refColumns = {"CONNECTION_ID"};
    String[] baseColumns  = {"CONNECTION_ID"};
    Table baseTable = null;
    Table refTable = null;
    if(baseTblAlias != null && !baseTblAlias.isEmpty()){
      baseTable = new Table("Managed_Connection", baseTblAlias);
    }
    else{
      baseTable = new Table("Managed_Connection");
    }

    if(refTblAlias != null && !refTblAlias.isEmpty()){
      refTable = new Table("Connection_Details", refTblAlias);
    }
    else{
      refTable = new Table("Connection_Details");
    }
    Join join =  new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }

  /**
   * Same pattern as the connection join, with Managed_Resource as the base and RESOURCE_ID on both
   * sides.
   */
  public static Join getResourceIdJoin(int joinType)
  {
    String[] baseColumns = {"RESOURCE_ID"};
    String[] refColumns  = {"RESOURCE_ID"};
    Join join =  new Join("Managed_Resource","Managed_Connection",baseColumns,refColumns,joinType);
    return join;
  }

  public static Join getReversedResourceIdJoin(int joinType)
  {
    String[] refColumns = {"RESOURCE_ID"};
    String[] baseColumns  = {"RESOURCE_ID"};
    Join join =  new Join("Managed_Connection","Managed_Resource",baseColumns,refColumns,joinType);
    return join;
  }

  public static Join getResourceIdJoin(int joinType, String baseTblAlias, String refTblAlias)
  {
    String[] baseColumns = {"RESOURCE_ID"};
    String[] refColumns  = {"RESOURCE_ID"};
    Table baseTable = null;
    Table refTable = null;
    if(baseTblAlias != null && !baseTblAlias.isEmpty()){
      baseTable = new Table("Managed_Resource", baseTblAlias);
    }
    else{
      baseTable = new Table("Managed_Resource");
    }

    if(refTblAlias != null && !refTblAlias.isEmpty()){
      refTable = new Table("Managed_Connection", refTblAlias);
    }
    else{
      refTable = new Table("Managed_Connection");
    }
    Join join =  new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }

  /**
   * Here baseTblAlias applies to Managed_Connection and refTblAlias to Managed_Resource, the
   * reverse of getResourceIdJoin.
   */
  public static Join getReversedResourceIdJoin(int joinType, String baseTblAlias, String refTblAlias)
  {
    String[] refColumns = {"RESOURCE_ID"};
    String[] baseColumns  = {"RESOURCE_ID"};
    Table baseTable = null;
    Table refTable = null;
    if(baseTblAlias != null && !baseTblAlias.isEmpty()){
      baseTable = new Table("Managed_Connection", baseTblAlias);
    }
    else{
      baseTable = new Table("Managed_Connection");
    }

    if(refTblAlias != null && !refTblAlias.isEmpty()){
      refTable = new Table("Managed_Resource", refTblAlias);
    }
    else{
      refTable = new Table("Managed_Resource");
    }
    Join join =  new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }

}

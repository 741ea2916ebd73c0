/*
 * Represents one row of the Bridge_Connections table, whose two-column primary key DATA_BRIDGE_ID
 * and CONNECTION_ID ties a Data_Bridge row to a Connection_Details row, as an entity held in an
 * EntityDataSet. Values come in through update from a persistence Row or an EntityRow.
 * updateRelations then resolves both ids against the parent data set to attach the referenced
 * beans and record relation indexes. The nested key class, the criteria, and the static predicate
 * and join builders expose the same two columns to lookups, in-memory filters and SQL queries.
 * updateRelations needs the parent data set set and the ids loaded first, and serialization
 * carries only the two ids.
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

public class Bridge_Connections implements Entity, Externalizable {
  
  /**
   * Java serialization checks this value against the one recorded in the stream, so changing it
   * makes objects written earlier unreadable.
   */
  static final long serialVersionUID = 1637938195L;
  
  private EntityDataSet parentDataSet;
  /**
   * -1 means "not computed yet"; hashCode() adds the id hashes to it and caches the sum. Setters
   * do not reset it, so ids should be final before the entity is placed in hashed collections.
   */
  private int hashCode = -1;
  
  /**
   * Externalizable deserialization builds the object through this public no-arg constructor before
   * readExternal fills the ids; parentDataSet stays null until setParentDataSet.
   */
  public Bridge_Connections() {
    this.hashCode = -1;
  }
  
  public Bridge_Connections(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  
  /**
   * Only the two ids are copied; the related beans are not, so updateRelations must run against
   * the new parent before they are available.
   */
  public Bridge_Connections(EntityDataSet parentDataSet, Bridge_Connections e) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.dataBridgeId = e.getDataBridgeId();
    this.connectionId = e.getConnectionId();
  }
  
  
  /**
   * Value key for the two-column primary key, used to find entities in a data set by content
   * rather than identity. It stores primitive longs, so a key can only exist for fully populated
   * ids.
   */
  public static class BridgeConnectionsEntityKey implements EntityKey {
    private final int hashcode;
    
    private final long dataBridgeId;
    
    private final long connectionId;
    
    /**
     * Elements must follow pkColumns order (DATA_BRIDGE_ID, then CONNECTION_ID). A null element
     * fails on unboxing and a non-Long element fails the cast.
     */
    protected BridgeConnectionsEntityKey(Object... pkColArray) {
      if(pkColArray.length != 2) {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      this.dataBridgeId = (Long) pkColArray[0];
      this.connectionId = (Long) pkColArray[1];
      // Hash is -1 plus both Long hashes; for ids 3 and 5 that is -1+3+5=7. The sum is
      // order-blind, so (5,3) hashes the same but equals still tells them apart. It also matches
      // the entity's own hashCode for the same non-null ids.
      int hashValue = -1;
      hashValue += Long.hashCode(dataBridgeId);
      hashValue += Long.hashCode(connectionId);
      hashcode = hashValue;
    }
    
    public BridgeConnectionsEntityKey(long dataBridgeId, long connectionId) {
      this.dataBridgeId = dataBridgeId;
      this.connectionId = connectionId;
      int hashValue = -1;
      hashValue += Long.hashCode(dataBridgeId);
      hashValue += Long.hashCode(connectionId);
      hashcode = hashValue;
    }
    
    /**
    *  Override this method of calling super of Object class gives identity of Objects 
    *		to ensure when two BridgeConnectionsEntityKey instances which are distinct 
    *		objects but represent same PK values result in identifying both the instances
    *		as identical whenever equality is performed on the classes having references of the PK
    **/
    @Override
    public boolean equals(Object object) {
      if(object == null) {
        return false;
      }
      if(this == object) {
        return true;
      }
      if(!(object instanceof BridgeConnectionsEntityKey)) {
        return false;
      }
      
      BridgeConnectionsEntityKey passedEntityKey = (BridgeConnectionsEntityKey) object;
      if(this.dataBridgeId != passedEntityKey.dataBridgeId) {
        return false;
      }
      if(this.connectionId != passedEntityKey.connectionId) {
        return false;
      }
      return true;
    }
    
    @Override
    public int hashCode() {
      return this.hashcode;
    }
    
    /**
     * Renders the key as "[3,5]" for dataBridgeId 3 and connectionId 5.
     */
    public String toString() {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(dataBridgeId);
      sb.append(comma);
      sb.append(connectionId);
      sb.append(rightBrace);
      return sb.toString();
    }
  }
  
  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    // Delegates to the copy constructor, so the copy carries the ids under the given parent but no
    // related beans.
    return new Bridge_Connections(parentDataSet, this);
  }
  @Override
  public String getTableNameInDataBase() {
    return "Bridge_Connections" ;
  }
  
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }
  
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }
  
  @Override
  public EntityKey getPrimaryKey() {
    // Boxes the fields into an array for the varargs key constructor; a null id makes that
    // constructor throw on unboxing.
    Object[] pkValues = {dataBridgeId, connectionId};
    return new BridgeConnectionsEntityKey(pkValues);
  }
  
  @Override
  public Row getRowWithPK() {
    // Builds a row carrying only the primary-key columns, enough to address this record without
    // its other state.
    Row row = new Row("Bridge_Connections");
    row.set("DATA_BRIDGE_ID", dataBridgeId);
    row.set("CONNECTION_ID", connectionId);
    return row;
  }
  
  @Override
  public Criteria getPrimaryKeyCriteria() {
    // Both conditions use operator code 0, the code evaluate treats as equality, and are joined
    // with and, so the criteria matches only the row with both ids.
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column DATA_BRIDGE_IDColumn = new Column("Bridge_Connections", "DATA_BRIDGE_ID");
    pkCriteria = new Criteria(DATA_BRIDGE_IDColumn, dataBridgeId, 0);
    Column CONNECTION_IDColumn = new Column("Bridge_Connections", "CONNECTION_ID");
    pkCriteria = pkCriteria.and(new Criteria(CONNECTION_IDColumn, connectionId, 0));
    return pkCriteria;
  }
  /**
   * Order matters: it matches the positional order used by the key constructor and by
   * update(EntityRow).
   */
  private static String[] pkColumns = {"DATA_BRIDGE_ID", "CONNECTION_ID"};
  
  private Long dataBridgeId;
  private Long connectionId;
  
  /**
   * Set only by updateRelations (or the setters) and never serialized, copied or compared in
   * equals.
   */
  private Data_Bridge dataBridgeIdBean;
  private Connection_Details connectionIdBean;
  
  public static String[] getPKColumnDetails() {
    return pkColumns;
  }
  
  /**
   * Returns true only when every given name is a key column. ("DATA_BRIDGE_ID") alone is true,
   * ("DATA_BRIDGE_ID","X") is false, and an empty argument list is true.
   */
  public static boolean isPrimaryKey(String... keys) {
    for(int i=0;i<keys.length;i++){
      if(!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }
  /**
   * Returns null both for an unknown column name and for an id that is not set, so callers cannot
   * tell the two apart.
   */
  public Object get(String columnName) {
    if("DATA_BRIDGE_ID".equals(columnName)) {
      return getDataBridgeId();
    }
    else if("CONNECTION_ID".equals(columnName)) {
      return getConnectionId();
    }
    return null;
  }
  
  public void setDataBridgeId(Long dataBridgeId) {
    this.dataBridgeId = dataBridgeId;
  }
  public Long getDataBridgeId() {
    return this.dataBridgeId;
  }
  public void setConnectionId(Long connectionId) {
    this.connectionId = connectionId;
  }
  public Long getConnectionId() {
    return this.connectionId;
  }
  public void setDataBridgeIdBean(Data_Bridge dataBridgeIdBean) {
    this.dataBridgeIdBean = dataBridgeIdBean;
  }
  public Data_Bridge getDataBridgeIdBean() {
    return this.dataBridgeIdBean;
  }
  public void setConnectionIdBean(Connection_Details connectionIdBean) {
    this.connectionIdBean = connectionIdBean;
  }
  public Connection_Details getConnectionIdBean() {
    return this.connectionIdBean;
  }
  
  /**
   * Both equality predicates must hold, so the result matches only the entity with exactly this id
   * pair.
   */
  public static Predicate getPKPredicate(Long dataBridgeId, Long connectionId) {
    return PredicateUtils.allPredicate(
    new Predicate[]{dataBridgeIdEqual(dataBridgeId), connectionIdEqual(connectionId)});
  }
  
  /**
   * A null row is silently ignored. The row's original table name must be Bridge_Connections, and
   * both ids are overwritten from the named columns, cast to Long.
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException {
    if(row == null) {
      return;
    }
    if(! row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setDataBridgeId((Long) row.get("DATA_BRIDGE_ID"));
    setConnectionId((Long) row.get("CONNECTION_ID"));
  }
  
  /**
   * Reads columns by position, 0 for DATA_BRIDGE_ID and 1 for CONNECTION_ID. When the row is
   * partial, only the present positions overwrite fields and the others keep their previous
   * values.
   */
  public void update(EntityRow row) throws SQLException {
    if(row != null) {
      if(! row.getTableName().equals(getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }
      if(row.allColumnValuesPresent()) {
        setDataBridgeId((Long) row.get(0));
        setConnectionId((Long) row.get(1));
      }else {
        if(row.isColumnValuePresent(0)) {
          setDataBridgeId((Long) row.get(0));
        }
        if(row.isColumnValuePresent(1)) {
          setConnectionId((Long) row.get(1));
        }
      }
    }
  }
  
  /**
   * parentDataSet must be set whenever an id is non-null. For each foreign key it uses a direct
   * key lookup if the referenced column is that table's primary key, otherwise a predicate search.
   * A match becomes the bean and is registered in the relation index under the column name. With
   * no match, any bean set earlier is left in place.
   */
  public void updateRelations() {
    Data_Bridge bridgeConnectionsFk1Entity = null;
    if(dataBridgeId != null) {
      if(Data_Bridge.isPrimaryKey("DATA_BRIDGE_ID")) {
        Data_Bridge.DataBridgeEntityKey key = new Data_Bridge.DataBridgeEntityKey(dataBridgeId);
        bridgeConnectionsFk1Entity = (Data_Bridge) parentDataSet.getEntity("Data_Bridge", key);
      }
      else {
        BeanPredicate bridgeConnectionsFk1Predicate = Data_Bridge.dataBridgeIdEqual(dataBridgeId);
        bridgeConnectionsFk1Entity = (Data_Bridge) parentDataSet.getEntity(bridgeConnectionsFk1Predicate);
      }
    }
    if(bridgeConnectionsFk1Entity != null) {
      setDataBridgeIdBean(bridgeConnectionsFk1Entity);
      parentDataSet.updateRelationIndex(bridgeConnectionsFk1Entity, this, "DATA_BRIDGE_ID");
    }
    Connection_Details bridgeConnectionsFk2Entity = null;
    if(connectionId != null) {
      if(Connection_Details.isPrimaryKey("CONNECTION_ID")) {
        Connection_Details.ConnectionDetailsEntityKey key = new Connection_Details.ConnectionDetailsEntityKey(connectionId);
        bridgeConnectionsFk2Entity = (Connection_Details) parentDataSet.getEntity("Connection_Details", key);
      }
      else {
        BeanPredicate bridgeConnectionsFk2Predicate = Connection_Details.connectionIdEqual(connectionId);
        bridgeConnectionsFk2Entity = (Connection_Details) parentDataSet.getEntity(bridgeConnectionsFk2Predicate);
      }
    }
    if(bridgeConnectionsFk2Entity != null) {
      setConnectionIdBean(bridgeConnectionsFk2Entity);
      parentDataSet.updateRelationIndex(bridgeConnectionsFk2Entity, this, "CONNECTION_ID");
    }
  }
  
  
  /**
   * Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. Any other code or
   * column name returns false. For 4 to 7 the value must be a Long and for 8 and 9 a Collection,
   * or the cast throws.
   */
  public boolean evaluate(String columnName, Object value, int operator) {
    if("DATA_BRIDGE_ID".equals(columnName)) {
      switch(operator) {
        
        case 0 :
        return BeanPredicateUtil.equal(getDataBridgeId(), value);
        
        case 1 :
        return BeanPredicateUtil.notEqual(getDataBridgeId(), value);
        
        case 4 :
        return BeanPredicateUtil.greaterThanOrEqual(getDataBridgeId(), (Long) value);
        
        case 5 :
        return BeanPredicateUtil.greaterThan(getDataBridgeId(), (Long) value);
        
        case 6 :
        return BeanPredicateUtil.lessThanOrEqual(getDataBridgeId(), (Long) value);
        
        case 7 :
        return BeanPredicateUtil.lessThan(getDataBridgeId(), (Long) value);
        
        case 8 :
        return BeanPredicateUtil.in(getDataBridgeId(), (Collection) value);
        
        case 9 :
        return BeanPredicateUtil.notIn(getDataBridgeId(), (Collection) value);
        
      }
    }
    else if("CONNECTION_ID".equals(columnName)) {
      switch(operator) {
        
        case 0 :
        return BeanPredicateUtil.equal(getConnectionId(), value);
        
        case 1 :
        return BeanPredicateUtil.notEqual(getConnectionId(), value);
        
        case 4 :
        return BeanPredicateUtil.greaterThanOrEqual(getConnectionId(), (Long) value);
        
        case 5 :
        return BeanPredicateUtil.greaterThan(getConnectionId(), (Long) value);
        
        case 6 :
        return BeanPredicateUtil.lessThanOrEqual(getConnectionId(), (Long) value);
        
        case 7 :
        return BeanPredicateUtil.lessThan(getConnectionId(), (Long) value);
        
        case 8 :
        return BeanPredicateUtil.in(getConnectionId(), (Collection) value);
        
        case 9 :
        return BeanPredicateUtil.notIn(getConnectionId(), (Collection) value);
        
      }
    }
    return false;
  }
  
  
  /**
  *  Override this method of calling super of Object class gives identity of Objects 
  *		to ensure when two BridgeConnections entity instances which are
  *		distinct objects but represent same Row, result in identifying both the entities as identical
  *		whenever equality is performed on the entities
  **/
  
  @Override
  public boolean equals(Object object) {
    // Equality uses only the two ids; parent data set and related beans are ignored, which keeps
    // it in step with hashCode.
    if(object == null) {
      return false;
    }
    if(this == object) {
      return true;
    }
    if(!(object instanceof Bridge_Connections)) {
      return false;
    }
    
    Bridge_Connections passedBridge_Connections = (Bridge_Connections) object;
    
    boolean isPassedDataBridgeIdNull = passedBridge_Connections.getDataBridgeId() == null;
    boolean isThisDataBridgeIdNull = this.dataBridgeId == null;
    
    // Both ids present: compare by value. Exactly one null: unequal. Both null: treated as
    // matching, and the check moves on to the next column.
    if (!(isPassedDataBridgeIdNull || isThisDataBridgeIdNull)) {
      if(!passedBridge_Connections.getDataBridgeId().equals(this.dataBridgeId)) {
        return false;
      }
    }
    else if (isPassedDataBridgeIdNull != isThisDataBridgeIdNull) {
      return false;
    }
    
    
    boolean isPassedConnectionIdNull = passedBridge_Connections.getConnectionId() == null;
    boolean isThisConnectionIdNull = this.connectionId == null;
    
    if (!(isPassedConnectionIdNull || isThisConnectionIdNull)) {
      if(!passedBridge_Connections.getConnectionId().equals(this.connectionId)) {
        return false;
      }
    }
    else if (isPassedConnectionIdNull != isThisConnectionIdNull) {
      return false;
    }
    
    return true;
  }
  @Override
  public int hashCode(){
    // With ids 3 and 5 the cached value becomes -1+3+5=7. With both ids null nothing is added, so
    // it stays -1 and is simply rechecked on each call.
    if(this.hashCode == -1){
      if(this.dataBridgeId !=null){
        this.hashCode += this.dataBridgeId.hashCode();
      }
      if(this.connectionId !=null){
        this.hashCode += this.connectionId.hashCode();
      }
    }
    return this.hashCode ; 
  }
  /**
   * For ids 3 and 5 this gives "Bridge_Connections={DATA_BRIDGE_ID=3,CONNECTION_ID=5}". An unset
   * id prints as "null".
   */
  public String toString() { 
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("DATA_BRIDGE_ID");
    sb.append(equal);
    sb.append(getDataBridgeId());
    sb.append(comma);
    sb.append("CONNECTION_ID");
    sb.append(equal);
    sb.append(getConnectionId());
    sb.append("}");
    return sb.toString();
  }
  /**
   * Each id is written as a one-byte marker, 'p' for null or 's' followed by the 8-byte long, so
   * one id takes 1 or 9 bytes. readExternal must consume them in the same order.
   */
  public void writeExternal(ObjectOutput out) throws IOException {
    
    if(this.dataBridgeId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong((long)this.dataBridgeId);
    }
    
    if(this.connectionId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong((long)this.connectionId);
    }
    
  }
  
  /**
   * Any marker other than 'p' is read as "a long follows". A 'p' leaves the field null as set by
   * the no-arg constructor. Parent data set and beans are not restored.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    
    
    if(in.readByte() != 'p') {
      this.dataBridgeId = in.readLong();
    }
    
    if(in.readByte() != 'p') {
      this.connectionId = in.readLong();
    }
    
  }
  
  /**
   * The factories below build predicates on this table with the same operator codes that evaluate
   * switches on, so their results can be checked in memory through evaluate.
   */
  public static BeanPredicate dataBridgeIdEqual(Long dataBridgeId) {
    return new BeanPredicate("Bridge_Connections", "DATA_BRIDGE_ID", dataBridgeId,0);
  }
  
  public static BeanPredicate dataBridgeIdGreaterThanOrEqual(Long dataBridgeId) {
    return new BeanPredicate("Bridge_Connections", "DATA_BRIDGE_ID", dataBridgeId,4);
  }
  
  public static BeanPredicate dataBridgeIdGreaterThan(Long dataBridgeId) {
    return new BeanPredicate("Bridge_Connections", "DATA_BRIDGE_ID", dataBridgeId,5);
  }
  
  /**
   * The list is passed as the value, matching the Collection cast in evaluate for code 8.
   */
  public static BeanPredicate dataBridgeIdIn(List<Long> dataBridgeId) {
    return new BeanPredicate("Bridge_Connections", "DATA_BRIDGE_ID", dataBridgeId,8);
  }
  
  public static BeanPredicate dataBridgeIdLessThanOrEqual(Long dataBridgeId) {
    return new BeanPredicate("Bridge_Connections", "DATA_BRIDGE_ID", dataBridgeId,6);
  }
  
  public static BeanPredicate dataBridgeIdLessThan(Long dataBridgeId) {
    return new BeanPredicate("Bridge_Connections", "DATA_BRIDGE_ID", dataBridgeId,7);
  }
  
  public static BeanPredicate dataBridgeIdNotEqual(Long dataBridgeId) {
    return new BeanPredicate("Bridge_Connections", "DATA_BRIDGE_ID", dataBridgeId,1);
  }
  
  public static BeanPredicate dataBridgeIdNotIn(List<Long> dataBridgeId) {
    return new BeanPredicate("Bridge_Connections", "DATA_BRIDGE_ID", dataBridgeId,9);
  }
  
  public static BeanPredicate connectionIdEqual(Long connectionId) {
    return new BeanPredicate("Bridge_Connections", "CONNECTION_ID", connectionId,0);
  }
  
  public static BeanPredicate connectionIdGreaterThanOrEqual(Long connectionId) {
    return new BeanPredicate("Bridge_Connections", "CONNECTION_ID", connectionId,4);
  }
  
  public static BeanPredicate connectionIdGreaterThan(Long connectionId) {
    return new BeanPredicate("Bridge_Connections", "CONNECTION_ID", connectionId,5);
  }
  
  public static BeanPredicate connectionIdIn(List<Long> connectionId) {
    return new BeanPredicate("Bridge_Connections", "CONNECTION_ID", connectionId,8);
  }
  
  public static BeanPredicate connectionIdLessThanOrEqual(Long connectionId) {
    return new BeanPredicate("Bridge_Connections", "CONNECTION_ID", connectionId,6);
  }
  
  public static BeanPredicate connectionIdLessThan(Long connectionId) {
    return new BeanPredicate("Bridge_Connections", "CONNECTION_ID", connectionId,7);
  }
  
  public static BeanPredicate connectionIdNotEqual(Long connectionId) {
    return new BeanPredicate("Bridge_Connections", "CONNECTION_ID", connectionId,1);
  }
  
  public static BeanPredicate connectionIdNotIn(List<Long> connectionId) {
    return new BeanPredicate("Bridge_Connections", "CONNECTION_ID", connectionId,9);
  }
  
  
  /**
   * Data_Bridge is the base table and Bridge_Connections the referenced table, matched on
   * DATA_BRIDGE_ID. joinType is passed through unchanged.
   */
  public static Join getDataBridgeIdJoin(int joinType)
  {
    String[] baseColumns = {"DATA_BRIDGE_ID"};
    String[] refColumns = {"DATA_BRIDGE_ID"};
    Join dataBridgeIdJoin = new Join("Data_Bridge","Bridge_Connections",baseColumns, refColumns, joinType);
    return dataBridgeIdJoin;
  }
  
  /**
   * Same column match with the roles swapped: Bridge_Connections becomes the base table.
   */
  public static Join getReversedDataBridgeIdJoin(int joinType)
  {
    String[] refColumns = {"DATA_BRIDGE_ID"};
    String[] baseColumns = {"DATA_BRIDGE_ID"};
    Join dataBridgeIdJoin = new Join("Bridge_Connections","Data_Bridge",baseColumns, refColumns, joinType);
    return dataBridgeIdJoin;
  }
  
  /**
   * A null or empty alias falls back to the bare table name, so callers may alias one side only.
   */
  public static Join getDataBridgeIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"DATA_BRIDGE_ID"};
    String[] refColumns = {"DATA_BRIDGE_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Data_Bridge") : new Table ("Data_Bridge", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Bridge_Connections") : new Table ("Bridge_Connections", refTableAlias);
    Join dataBridgeIdJoin = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
    return dataBridgeIdJoin;
  }
  
  /**
   * In this reversed form baseTableAlias applies to Bridge_Connections and refTableAlias to
   * Data_Bridge, the opposite of the non-reversed overload.
   */
  public static Join getReversedDataBridgeIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"DATA_BRIDGE_ID"};
    String[] baseColumns = {"DATA_BRIDGE_ID"};
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Data_Bridge") : new Table ("Data_Bridge", refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Bridge_Connections") : new Table ("Bridge_Connections", baseTableAlias);
    Join dataBridgeIdJoin = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
    return dataBridgeIdJoin;
  }
  
  
  /**
   * Connection_Details is the base table and Bridge_Connections the referenced table, matched on
   * CONNECTION_ID.
   */
  public static Join getConnectionIdJoin(int joinType)
  {
    String[] baseColumns = {"CONNECTION_ID"};
    String[] refColumns = {"CONNECTION_ID"};
    Join connectionIdJoin = new Join("Connection_Details","Bridge_Connections",baseColumns, refColumns, joinType);
    return connectionIdJoin;
  }
  
  /**
   * Swaps the roles so Bridge_Connections is the base table of the CONNECTION_ID join.
   */
  public static Join getReversedConnectionIdJoin(int joinType)
  {
    String[] refColumns = {"CONNECTION_ID"};
    String[] baseColumns = {"CONNECTION_ID"};
    Join connectionIdJoin = new Join("Bridge_Connections","Connection_Details",baseColumns, refColumns, joinType);
    return connectionIdJoin;
  }
  
  /**
   * A null or empty alias falls back to the bare table name for that side.
   */
  public static Join getConnectionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"CONNECTION_ID"};
    String[] refColumns = {"CONNECTION_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Connection_Details") : new Table ("Connection_Details", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Bridge_Connections") : new Table ("Bridge_Connections", refTableAlias);
    Join connectionIdJoin = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
    return connectionIdJoin;
  }
  
  /**
   * Here baseTableAlias names Bridge_Connections and refTableAlias names Connection_Details,
   * reversed from getConnectionIdJoin.
   */
  public static Join getReversedConnectionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"CONNECTION_ID"};
    String[] baseColumns = {"CONNECTION_ID"};
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Connection_Details") : new Table ("Connection_Details", refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Bridge_Connections") : new Table ("Bridge_Connections", baseTableAlias);
    Join connectionIdJoin = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
    return connectionIdJoin;
  }
  
  
}

/*
 * Holds one row of the Service_Live table as a mutable entity: nine column fields, filled from a
 * Row or a positional EntityRow by update, read back by name through get and tested against filter
 * values by evaluate. Identity rests on SERVICE_LIVE_ID alone, which drives equals, the cached
 * hashCode, the ServiceLiveEntityKey from getPrimaryKey and the criteria from
 * getPrimaryKeyCriteria. Once fields are loaded and the entity belongs to an EntityDataSet,
 * updateRelations resolves SERVICE_ID, CREATED_BY and MODIFIED_BY to Platform_Service and MyUsers
 * entities in that set and records each link in its relation index. Static factories build
 * BeanPredicate filters and Join clauses over the same columns, using the operator codes that
 * evaluate understands. The Externalizable methods stream the nine columns in a fixed order, with
 * a marker byte before each.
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
 * Instances are mutable and not synchronized; each setter writes straight to its field, and
 * nothing re-links relation beans or refreshes the cached hash when a field changes afterwards.
 */
public class Service_Live implements Entity, Externalizable {

  /**
   * Java serialization checks this number when a stream is read back, but the field layout is set
   * by writeExternal and readExternal, so changing their order or types while keeping this number
   * lets old streams be read into the wrong fields.
   */
  static final long serialVersionUID = 1131246058l;

  /**
   * Cache for hashCode(); -1 means not yet computed. Every constructor resets it, so a copy never
   * inherits the source's cached value.
   */
  private int hashCode = -1;

  /**
   * Data set this row belongs to; updateRelations looks up referenced rows in it and registers
   * links there, so it must be non-null before that call whenever any foreign key field is
   * non-null.
   */
  private EntityDataSet parentDataSet;

  /**
   * Public no-argument constructor, which Java's Externalizable mechanism needs to create the
   * instance before calling readExternal; all fields stay null and there is no parent set.
   */
  public Service_Live() {
    hashCode = -1;
  }

  /**
   * Creates an empty entity bound to a data set, ready for update and then updateRelations.
   */
  public Service_Live(EntityDataSet parentDataSet) {
    this.parentDataSet=parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies the nine column values from anEntity but not its relation beans, so a copy placed in
   * another data set needs updateRelations before getServiceIdBean, getCreatedByBean or
   * getModifiedByBean return anything. A null anEntity throws NullPointerException.
   */
  public Service_Live(EntityDataSet parentDataSet, Service_Live anEntity) {
    this.parentDataSet=parentDataSet;
    hashCode = -1;
    this.serviceLiveId = anEntity.getServiceLiveId();
    this.serviceId = anEntity.getServiceId();
    this.liveAppName = anEntity.getLiveAppName();
    this.accessType = anEntity.getAccessType();
    this.status = anEntity.getStatus();
    this.createdBy = anEntity.getCreatedBy();
    this.modifiedBy = anEntity.getModifiedBy();
    this.createdDatetime = anEntity.getCreatedDatetime();
    this.modifiedDatetime = anEntity.getModifiedDatetime();
  }

  /**
   * Moves an entity into another data set; the new instance shares the field values, which are
   * immutable Long, Integer, Boolean and String objects, but starts with no relation beans and a
   * fresh hash cache.
   */
  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new Service_Live(parentDataSet, this);
  }

  /**
   * Used by both update methods to reject rows from another table, and by toString as the prefix.
   */
  @Override
  public String getTableNameInDataBase() {
    return "Service_Live";
  }

  @Override
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * The key holds a primitive long, so serviceLiveId is unboxed here and a null id throws
   * NullPointerException; the id must be loaded or set first.
   */
  @Override
  public EntityKey getPrimaryKey() {
    return new ServiceLiveEntityKey(serviceLiveId);
  }

  /**
   * Produces a Row carrying only the key column, for operations that address this row without its
   * other values.
   */
  @Override
  public Row getRowWithPK() {
    Row row=new Row("Service_Live");
    row.set("SERVICE_LIVE_ID",serviceLiveId);
    return row;
  }

  /**
   * Compares SERVICE_LIVE_ID with comparator code 0, the same code that evaluate and
   * serviceLiveIdEqual use for equality, against the current id; a null id is passed through as
   * the value.
   */
  @Override
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria=null;
    Column SERVICE_LIVE_IDColumn = new Column("Service_Live", "SERVICE_LIVE_ID");
    pkCriteria = new Criteria(SERVICE_LIVE_IDColumn, serviceLiveId, 0);
    return pkCriteria;
  }

  /**
   * Immutable lookup key for a Service_Live entity, returned by getPrimaryKey. The hash is
   * computed once in the constructor, which holds because the id is final.
   */
  public static class ServiceLiveEntityKey implements EntityKey {

    private final long serviceLiveId;
    private final int hashCode;

    public ServiceLiveEntityKey(long serviceLiveId) {
      this.serviceLiveId=serviceLiveId;
      // Long.hashCode folds the high and low 32 bits together with XOR; for id 5 the result is 5,
      // and for 4294967296 (1L << 32) it is 1.
      this.hashCode = Long.hashCode(serviceLiveId);
    }

    @Override
    public boolean equals(Object object) {
      if(this == object){
        return true;
      }
      // Uses an exact class match rather than instanceof, so only another ServiceLiveEntityKey can
      // be equal, never a key of another entity type that holds the same number.
      if(object == null || getClass()!= object.getClass()) {
        return false;
      }
      ServiceLiveEntityKey passedEntityKey=(ServiceLiveEntityKey)object;
      if(this.serviceLiveId != passedEntityKey.serviceLiveId) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode(){
      return hashCode;
    }

    @Override
    public String toString(){
      // Renders the id in brackets, for example [5].
      return "["+serviceLiveId+"]";
    }
  }

  /**
   * Primary-key column names; isPrimaryKey tests membership here and getPKColumnDetails hands the
   * array out.
   */
  private static String[] pkColumns={"SERVICE_LIVE_ID"};

  /**
   * Primary key; equals, hashCode and the entity key depend only on this value. The nine column
   * fields follow in the order used by the EntityRow indices 0 to 8, by toString and by the
   * serialized stream.
   */
  private Long serviceLiveId;

  private Long serviceId;

  private String liveAppName;

  private Integer accessType;

  private Boolean status;

  private Long createdBy;

  private Long modifiedBy;

  private Long createdDatetime;

  private Long modifiedDatetime;

  /**
   * Relation beans are set only by updateRelations from the parent data set; they are not copied,
   * compared, printed or serialized, and stay null until a referenced entity is found.
   */
  private Platform_Service serviceIdBean;

  private MyUsers createdByBean;

  private MyUsers modifiedByBean;

  /**
   * Returns the shared static array itself, so a caller that writes into it also changes what
   * isPrimaryKey accepts.
   */
  public static String[] getPKColumnDetails() { return pkColumns; }

  /**
   * Returns true only when every given name is a key column, and true for an empty argument list.
   * For example isPrimaryKey("SERVICE_LIVE_ID") is true, while isPrimaryKey("SERVICE_LIVE_ID",
   * "SERVICE_ID") returns false at the second name. An explicit null array throws
   * NullPointerException on keys.length.
   */
  public static boolean isPrimaryKey(String...keys){
    for(int i=0;i<keys.length;i++){
      if(!ArrayUtils.contains(pkColumns,keys[i])){
        return false;
      }
    }
    return true;
  }

  /**
   * Maps a database column name to its getter, matching names exactly and case-sensitively. An
   * unknown or null name returns null, which callers cannot tell apart from a column whose value
   * is null.
   */
  @Override
  public Object get(String columnName) {
    if("SERVICE_LIVE_ID".equals(columnName)) {
      return getServiceLiveId();
    }
    else if("SERVICE_ID".equals(columnName)) {
      return getServiceId();
    }
    else if("LIVE_APP_NAME".equals(columnName)) {
      return getLiveAppName();
    }
    else if("ACCESS_TYPE".equals(columnName)) {
      return getAccessType();
    }
    else if("STATUS".equals(columnName)) {
      return getStatus();
    }
    else if("CREATED_BY".equals(columnName)) {
      return getCreatedBy();
    }
    else if("MODIFIED_BY".equals(columnName)) {
      return getModifiedBy();
    }
    else if("CREATED_DATETIME".equals(columnName)) {
      return getCreatedDatetime();
    }
    else if("MODIFIED_DATETIME".equals(columnName)) {
      return getModifiedDatetime();
    }
    return null;
  }

  /**
   * Setters change only the field; they neither reset the cached hash nor re-run updateRelations,
   * so changing the id after hashCode() has run leaves the old hash in place.
   */
  public void setServiceLiveId(Long serviceLiveId) {
    this.serviceLiveId=serviceLiveId;
  }

  public Long getServiceLiveId() {
    return this.serviceLiveId;
  }

  /**
   * Changing serviceId does not clear serviceIdBean; updateRelations must run again, and it
   * replaces the bean only when the new id is found in the parent data set.
   */
  public void setServiceId(Long serviceId) {
    this.serviceId=serviceId;
  }

  public Long getServiceId() {
    return this.serviceId;
  }

  public void setLiveAppName(String liveAppName) {
    this.liveAppName=liveAppName;
  }

  public String getLiveAppName() {
    return this.liveAppName;
  }

  public void setAccessType(Integer accessType) {
    this.accessType=accessType;
  }

  public Integer getAccessType() {
    return this.accessType;
  }

  public void setStatus(Boolean status) {
    this.status=status;
  }

  public Boolean getStatus() {
    return this.status;
  }

  /**
   * The same holds for createdBy and modifiedBy and their MyUsers beans.
   */
  public void setCreatedBy(Long createdBy) {
    this.createdBy=createdBy;
  }

  public Long getCreatedBy() {
    return this.createdBy;
  }

  public void setModifiedBy(Long modifiedBy) {
    this.modifiedBy=modifiedBy;
  }

  public Long getModifiedBy() {
    return this.modifiedBy;
  }

  public void setCreatedDatetime(Long createdDatetime) {
    this.createdDatetime=createdDatetime;
  }

  public Long getCreatedDatetime() {
    return this.createdDatetime;
  }

  public void setModifiedDatetime(Long modifiedDatetime) {
    this.modifiedDatetime=modifiedDatetime;
  }

  public Long getModifiedDatetime() {
    return this.modifiedDatetime;
  }

  public void setServiceIdBean(Platform_Service serviceIdBean) {
    this.serviceIdBean=serviceIdBean;
  }

  public Platform_Service getServiceIdBean() {
    return this.serviceIdBean;
  }

  public void setCreatedByBean(MyUsers createdByBean) {
    this.createdByBean=createdByBean;
  }

  public MyUsers getCreatedByBean() {
    return this.createdByBean;
  }

  public void setModifiedByBean(MyUsers modifiedByBean) {
    this.modifiedByBean=modifiedByBean;
  }

  public MyUsers getModifiedByBean() {
    return this.modifiedByBean;
  }

  /**
   * Joins the predicates for all key columns with a logical AND; with only one key column here,
   * the result holds exactly when serviceLiveIdEqual(serviceLiveId) holds.
   */
  public static Predicate getPKPredicate(Long serviceLiveId){
    return PredicateUtils.allPredicate(new Predicate[]{serviceLiveIdEqual(serviceLiveId)});
  }

  /**
   * Loads all nine columns from a persistence Row by column name, overwriting each field with
   * whatever the row holds for that column. A null row is ignored and a row from another table
   * throws IllegalArgumentException. A stored value of an unexpected type throws
   * ClassCastException at its cast, and any fields assigned before it stay changed.
   */
  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    if(row==null){
      return;
    }
    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setServiceLiveId((Long)row.get("SERVICE_LIVE_ID"));
    setServiceId((Long)row.get("SERVICE_ID"));
    setLiveAppName((String)row.get("LIVE_APP_NAME"));
    setAccessType((Integer)row.get("ACCESS_TYPE"));
    setStatus((Boolean)row.get("STATUS"));
    setCreatedBy((Long)row.get("CREATED_BY"));
    setModifiedBy((Long)row.get("MODIFIED_BY"));
    setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
    setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
  }

  /**
   * Loads fields from a positional EntityRow whose indices map as 0 SERVICE_LIVE_ID, 1 SERVICE_ID,
   * 2 LIVE_APP_NAME, 3 ACCESS_TYPE, 4 STATUS, 5 CREATED_BY, 6 MODIFIED_BY, 7 CREATED_DATETIME, 8
   * MODIFIED_DATETIME. A null row is ignored and a different table name throws
   * IllegalArgumentException.
   */
  @Override
  public void update(EntityRow row) throws SQLException {
    if(row==null){
      return;
    }
    if(!row.getTableName().equals(this.getTableNameInDataBase())){
      throw new IllegalArgumentException("Table names do not match");
    }
    // When the row carries every column, all nine fields are overwritten in one pass without
    // per-index checks.
    if(row.allColumnValuesPresent()){
      setServiceLiveId((Long)row.get(0));
      setServiceId((Long)row.get(1));
      setLiveAppName((String)row.get(2));
      setAccessType((Integer)row.get(3));
      setStatus((Boolean)row.get(4));
      setCreatedBy((Long)row.get(5));
      setModifiedBy((Long)row.get(6));
      setCreatedDatetime((Long)row.get(7));
      setModifiedDatetime((Long)row.get(8));
    }
    else{
      // Partial row: only indices the row reports as present are copied, and the other fields keep
      // their current values. For example, a row with only index 2 present changes liveAppName and
      // nothing else, so a partial update merges into an entity already loaded.
      if(row.isColumnValuePresent(0)) {
        setServiceLiveId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1)) {
        setServiceId((Long)row.get(1));
      }
      if(row.isColumnValuePresent(2)) {
        setLiveAppName((String)row.get(2));
      }
      if(row.isColumnValuePresent(3)) {
        setAccessType((Integer)row.get(3));
      }
      if(row.isColumnValuePresent(4)) {
        setStatus((Boolean)row.get(4));
      }
      if(row.isColumnValuePresent(5)) {
        setCreatedBy((Long)row.get(5));
      }
      if(row.isColumnValuePresent(6)) {
        setModifiedBy((Long)row.get(6));
      }
      if(row.isColumnValuePresent(7)) {
        setCreatedDatetime((Long)row.get(7));
      }
      if(row.isColumnValuePresent(8)) {
        setModifiedDatetime((Long)row.get(8));
      }
    }
  }

  /**
   * Resolves the three foreign keys against the parent data set and, for each one found, sets the
   * bean field on this entity and registers the link in the data set's relation index under the
   * referencing column name. It reads serviceId, createdBy and modifiedBy as they are now, so it
   * belongs after update. A key whose target is not in the set leaves its bean field unchanged
   * rather than cleared.
   */
  @Override
  public void updateRelations(){
    Platform_Service serviceLiveFkEntity=null;
    if(serviceId!=null){
      // When SERVICE_ID is the primary key of Platform_Service, the entity is fetched directly by
      // key; otherwise the data set is searched with an equality predicate on that column. The
      // same choice is made for USER_ID of MyUsers below.
      if(Platform_Service.isPrimaryKey("SERVICE_ID")){
        Platform_Service.PlatformServiceEntityKey key = new Platform_Service.PlatformServiceEntityKey(serviceId);
        serviceLiveFkEntity = (Platform_Service)parentDataSet.getEntity("Platform_Service", key);
      }
      else{
        BeanPredicate serviceLiveFkPredicate=Platform_Service.serviceIdEqual(serviceId);
        serviceLiveFkEntity=(Platform_Service)parentDataSet.getEntity(serviceLiveFkPredicate);
      }
    }
    if(serviceLiveFkEntity!=null){
      setServiceIdBean(serviceLiveFkEntity);
      // Registers the link in the data set under the column name SERVICE_ID, pairing the
      // referenced entity with this one.
      parentDataSet.updateRelationIndex(serviceLiveFkEntity,this,"SERVICE_ID");
    }
    // CREATED_BY and MODIFIED_BY both point at MyUsers.USER_ID; they are resolved separately and
    // may yield the same MyUsers entity, which is then indexed twice under different column names.
    MyUsers serviceLiveFk1Entity=null;
    if(createdBy!=null){
      if(MyUsers.isPrimaryKey("USER_ID")){
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(createdBy);
        serviceLiveFk1Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
      }
      else{
        BeanPredicate serviceLiveFk1Predicate=MyUsers.userIdEqual(createdBy);
        serviceLiveFk1Entity=(MyUsers)parentDataSet.getEntity(serviceLiveFk1Predicate);
      }
    }
    if(serviceLiveFk1Entity!=null){
      setCreatedByBean(serviceLiveFk1Entity);
      parentDataSet.updateRelationIndex(serviceLiveFk1Entity,this,"CREATED_BY");
    }
    MyUsers serviceLiveFk2Entity=null;
    if(modifiedBy!=null){
      if(MyUsers.isPrimaryKey("USER_ID")){
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(modifiedBy);
        serviceLiveFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
      }
      else{
        BeanPredicate serviceLiveFk2Predicate=MyUsers.userIdEqual(modifiedBy);
        serviceLiveFk2Entity=(MyUsers)parentDataSet.getEntity(serviceLiveFk2Predicate);
      }
    }
    if(serviceLiveFk2Entity!=null){
      setModifiedByBean(serviceLiveFk2Entity);
      parentDataSet.updateRelationIndex(serviceLiveFk2Entity,this,"MODIFIED_BY");
    }
  }

  // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
  // 10 starts with, 11 ends with, 12 contains, 13 not contains
  @Override
  public boolean evaluate(String columnName, Object value, int qrycondn) {
    // Tests one column of this entity against a value, choosing the column by name and the
    // comparison by operator code. Equality and inequality pass the value uncast; ordered codes
    // cast it to the column's type and codes 8 and 9 cast it to a Collection, so a value of the
    // wrong type throws ClassCastException. For example evaluate("ACCESS_TYPE", 3, 5) calls
    // greaterThan(getAccessType(), 3).
    if("SERVICE_LIVE_ID".equals(columnName)){
      switch(qrycondn){
        case 0: 
          return BeanPredicateUtil.equal(getServiceLiveId(),value);
        case 1: 
          return BeanPredicateUtil.notEqual(getServiceLiveId(),value);
        case 4: 
          return BeanPredicateUtil.greaterThanOrEqual(getServiceLiveId(),(Long)value);
        case 5: 
          return BeanPredicateUtil.greaterThan(getServiceLiveId(),(Long)value);
        case 6: 
          return BeanPredicateUtil.lessThanOrEqual(getServiceLiveId(),(Long)value);
        case 7: 
          return BeanPredicateUtil.lessThan(getServiceLiveId(),(Long)value);
        case 8: 
          // The cast to Collection<Long> is unchecked at run time, so only the Collection type
          // itself is verified here.
          return BeanPredicateUtil.in(getServiceLiveId(),(Collection<Long>)value);
        case 9: 
          return BeanPredicateUtil.notIn(getServiceLiveId(),(Collection<Long>)value);
      }
    }
    else if("SERVICE_ID".equals(columnName)){
      switch(qrycondn){
        case 0: 
          return BeanPredicateUtil.equal(getServiceId(),value);
        case 1: 
          return BeanPredicateUtil.notEqual(getServiceId(),value);
        case 4: 
          return BeanPredicateUtil.greaterThanOrEqual(getServiceId(),(Long)value);
        case 5: 
          return BeanPredicateUtil.greaterThan(getServiceId(),(Long)value);
        case 6: 
          return BeanPredicateUtil.lessThanOrEqual(getServiceId(),(Long)value);
        case 7: 
          return BeanPredicateUtil.lessThan(getServiceId(),(Long)value);
        case 8: 
          return BeanPredicateUtil.in(getServiceId(),(Collection<Long>)value);
        case 9: 
          return BeanPredicateUtil.notIn(getServiceId(),(Collection<Long>)value);
      }
    }
    else if("LIVE_APP_NAME".equals(columnName)){
      switch(qrycondn){
        case 0: 
          return BeanPredicateUtil.equal(getLiveAppName(),value);
        case 1: 
          return BeanPredicateUtil.notEqual(getLiveAppName(),value);
        case 4: 
          return BeanPredicateUtil.greaterThanOrEqual(getLiveAppName(),(String)value);
        case 5: 
          return BeanPredicateUtil.greaterThan(getLiveAppName(),(String)value);
        case 6: 
          return BeanPredicateUtil.lessThanOrEqual(getLiveAppName(),(String)value);
        case 7: 
          return BeanPredicateUtil.lessThan(getLiveAppName(),(String)value);
        case 8: 
          return BeanPredicateUtil.in(getLiveAppName(),(Collection<String>)value);
        case 9: 
          return BeanPredicateUtil.notIn(getLiveAppName(),(Collection<String>)value);
        // LIVE_APP_NAME, the only text column, is the only column that accepts the substring codes
        // 10 to 13; those codes on any other column end at false.
        case 10: 
          return BeanPredicateUtil.startsWith(getLiveAppName(),(String)value);
        case 11: 
          return BeanPredicateUtil.endsWith(getLiveAppName(),(String)value);
        case 12: 
          return BeanPredicateUtil.contains(getLiveAppName(),(String)value);
        case 13: 
          return BeanPredicateUtil.notContains(getLiveAppName(),(String)value);
      }
    }
    else if("ACCESS_TYPE".equals(columnName)){
      switch(qrycondn){
        case 0: 
          return BeanPredicateUtil.equal(getAccessType(),value);
        case 1: 
          return BeanPredicateUtil.notEqual(getAccessType(),value);
        case 4: 
          return BeanPredicateUtil.greaterThanOrEqual(getAccessType(),(Integer)value);
        case 5: 
          return BeanPredicateUtil.greaterThan(getAccessType(),(Integer)value);
        case 6: 
          return BeanPredicateUtil.lessThanOrEqual(getAccessType(),(Integer)value);
        case 7: 
          return BeanPredicateUtil.lessThan(getAccessType(),(Integer)value);
        case 8: 
          return BeanPredicateUtil.in(getAccessType(),(Collection<Integer>)value);
        case 9: 
          return BeanPredicateUtil.notIn(getAccessType(),(Collection<Integer>)value);
      }
    }
    else if("STATUS".equals(columnName)){
      // STATUS handles only equality and membership; codes 4 to 7 on it return false.
      switch(qrycondn){
        case 0: 
          return BeanPredicateUtil.equal(getStatus(),value);
        case 1: 
          return BeanPredicateUtil.notEqual(getStatus(),value);
        case 8: 
          return BeanPredicateUtil.in(getStatus(),(Collection<Boolean>)value);
        case 9: 
          return BeanPredicateUtil.notIn(getStatus(),(Collection<Boolean>)value);
      }
    }
    else if("CREATED_BY".equals(columnName)){
      switch(qrycondn){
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
          return BeanPredicateUtil.in(getCreatedBy(),(Collection<Long>)value);
        case 9: 
          return BeanPredicateUtil.notIn(getCreatedBy(),(Collection<Long>)value);
      }
    }
    else if("MODIFIED_BY".equals(columnName)){
      switch(qrycondn){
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
          return BeanPredicateUtil.in(getModifiedBy(),(Collection<Long>)value);
        case 9: 
          return BeanPredicateUtil.notIn(getModifiedBy(),(Collection<Long>)value);
      }
    }
    else if("CREATED_DATETIME".equals(columnName)){
      switch(qrycondn){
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
          return BeanPredicateUtil.in(getCreatedDatetime(),(Collection<Long>)value);
        case 9: 
          return BeanPredicateUtil.notIn(getCreatedDatetime(),(Collection<Long>)value);
      }
    }
    else if("MODIFIED_DATETIME".equals(columnName)){
      switch(qrycondn){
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
          return BeanPredicateUtil.in(getModifiedDatetime(),(Collection<Long>)value);
        case 9: 
          return BeanPredicateUtil.notIn(getModifiedDatetime(),(Collection<Long>)value);
      }
    }
    // Reached for an unknown or null column name, for codes 2 and 3, and for any code the chosen
    // column's switch has no case for.
    return false;
  }

  /**
   * Two entities are equal when their SERVICE_LIVE_IDs are equal or both null; no other field is
   * compared. The instanceof check also lets a subclass instance compare equal.
   */
  @Override
  public boolean equals(Object object){
    if(object==null){
      return false;
    }
    if(this==object){
      return true;
    }
    if(!(object instanceof Service_Live)) {
      return false;
    }
    Service_Live passedService_Live=(Service_Live)object;
    boolean isPassedServiceLiveIdNull = passedService_Live.getServiceLiveId() == null;
    boolean isThisServiceLiveIdNull = this.serviceLiveId == null;
    if((!isPassedServiceLiveIdNull && !isThisServiceLiveIdNull)){
      if(!passedService_Live.getServiceLiveId().equals(this.serviceLiveId)){
        return false;
      }
    } else if(isPassedServiceLiveIdNull != isThisServiceLiveIdNull){
      return false;
    }
    return true;
  }

  /**
   * Computes once and caches the sentinel -1 plus the id's hash; for id 5, Long.hashCode gives 5
   * and the cached result is 4. A null id returns -1 without caching, and an id whose hash is 0
   * also leaves -1, recomputed to the same value on each call. The cached value stays after a
   * later setServiceLiveId.
   */
  @Override
  public int hashCode() {
    if( hashCode == -1 && this.serviceLiveId!=null){
      hashCode+= this.serviceLiveId.hashCode();
    }
    return hashCode;
  }

  /**
   * Prints the table name and all nine columns in declaration order, for example
   * Service_Live={SERVICE_LIVE_ID=5,SERVICE_ID=null,...}; null values appear as the text null and
   * relation beans are left out.
   */
  @Override
  public String toString() {
    String equal="=";
    String comma=",";
    StringBuilder sb=new StringBuilder();
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("SERVICE_LIVE_ID");
    sb.append(equal);
    sb.append(getServiceLiveId());
    sb.append(comma);
    sb.append("SERVICE_ID");
    sb.append(equal);
    sb.append(getServiceId());
    sb.append(comma);
    sb.append("LIVE_APP_NAME");
    sb.append(equal);
    sb.append(getLiveAppName());
    sb.append(comma);
    sb.append("ACCESS_TYPE");
    sb.append(equal);
    sb.append(getAccessType());
    sb.append(comma);
    sb.append("STATUS");
    sb.append(equal);
    sb.append(getStatus());
    sb.append(comma);
    sb.append("CREATED_BY");
    sb.append(equal);
    sb.append(getCreatedBy());
    sb.append(comma);
    sb.append("MODIFIED_BY");
    sb.append(equal);
    sb.append(getModifiedBy());
    sb.append(comma);
    sb.append("CREATED_DATETIME");
    sb.append(equal);
    sb.append(getCreatedDatetime());
    sb.append(comma);
    sb.append("MODIFIED_DATETIME");
    sb.append(equal);
    sb.append(getModifiedDatetime());
    sb.append("}");
    return sb.toString();
  }

  // Each field is preceded by a marker byte: 112 for null, 115 for a present value.
  @Override
  public void writeExternal(ObjectOutput out) throws IOException{
    // Writes the nine columns in declaration order, each as a marker byte followed, when present,
    // by its value through the matching DataOutput method. The parent data set, relation beans and
    // hash cache are not written. readExternal reads the same order and types, so adding, removing
    // or reordering a field here without the same change there shifts every later field.
    if(this.serviceLiveId==null){
      out.writeByte(112);
    }
    else{
      out.writeByte(115);
      out.writeLong(this.serviceLiveId);
    }
    if(this.serviceId==null){
      out.writeByte(112);
    }
    else{
      out.writeByte(115);
      out.writeLong(this.serviceId);
    }
    if(this.liveAppName==null){
      out.writeByte(112);
    }
    else{
      out.writeByte(115);
      // writeUTF uses modified UTF-8 with a two-byte length, so a name whose encoded form exceeds
      // 65535 bytes throws UTFDataFormatException and leaves the stream written partway.
      out.writeUTF(this.liveAppName);
    }
    if(this.accessType==null){
      out.writeByte(112);
    }
    else{
      out.writeByte(115);
      out.writeInt(this.accessType);
    }
    if(this.status==null){
      out.writeByte(112);
    }
    else{
      out.writeByte(115);
      out.writeBoolean(this.status);
    }
    if(this.createdBy==null){
      out.writeByte(112);
    }
    else{
      out.writeByte(115);
      out.writeLong(this.createdBy);
    }
    if(this.modifiedBy==null){
      out.writeByte(112);
    }
    else{
      out.writeByte(115);
      out.writeLong(this.modifiedBy);
    }
    if(this.createdDatetime==null){
      out.writeByte(112);
    }
    else{
      out.writeByte(115);
      out.writeLong(this.createdDatetime);
    }
    if(this.modifiedDatetime==null){
      out.writeByte(112);
    }
    else{
      out.writeByte(115);
      out.writeLong(this.modifiedDatetime);
    }
  }

  /**
   * Reads the fields in the order writeExternal wrote them. Any marker other than 112 counts as
   * present, and a field whose marker is 112 is left as it was, which is null on an instance made
   * by the no-argument constructor. A truncated stream throws EOFException, and the fields read
   * before it stay set.
   */
  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    if(in.readByte()!=112){
      this.serviceLiveId=in.readLong();
    }
    if(in.readByte()!=112){
      this.serviceId=in.readLong();
    }
    if(in.readByte()!=112){
      this.liveAppName=in.readUTF();
    }
    if(in.readByte()!=112){
      this.accessType=in.readInt();
    }
    if(in.readByte()!=112){
      this.status=in.readBoolean();
    }
    if(in.readByte()!=112){
      this.createdBy=in.readLong();
    }
    if(in.readByte()!=112){
      this.modifiedBy=in.readLong();
    }
    if(in.readByte()!=112){
      this.createdDatetime=in.readLong();
    }
    if(in.readByte()!=112){
      this.modifiedDatetime=in.readLong();
    }
  }

  /**
   * One static factory follows per column and operator, each wrapping the table name, column name,
   * value and the operator code listed above evaluate. The equality and ordered forms take one
   * value of the column's type. Nothing checks the value here, so a null is passed on as given.
   */
  public static BeanPredicate serviceLiveIdEqual(Long serviceLiveId){
    return new BeanPredicate("Service_Live","SERVICE_LIVE_ID",serviceLiveId,0);
  }

  public static BeanPredicate serviceLiveIdGreaterThanOrEqual(Long serviceLiveId){
    return new BeanPredicate("Service_Live","SERVICE_LIVE_ID",serviceLiveId,4);
  }

  public static BeanPredicate serviceLiveIdGreaterThan(Long serviceLiveId){
    return new BeanPredicate("Service_Live","SERVICE_LIVE_ID",serviceLiveId,5);
  }

  /**
   * Membership forms take a List, which fits the Collection cast that evaluate applies for codes 8
   * and 9.
   */
  public static BeanPredicate serviceLiveIdIn(List<Long> serviceLiveId){
    return new BeanPredicate("Service_Live","SERVICE_LIVE_ID",serviceLiveId,8);
  }

  public static BeanPredicate serviceLiveIdLessThanOrEqual(Long serviceLiveId){
    return new BeanPredicate("Service_Live","SERVICE_LIVE_ID",serviceLiveId,6);
  }

  public static BeanPredicate serviceLiveIdLessThan(Long serviceLiveId){
    return new BeanPredicate("Service_Live","SERVICE_LIVE_ID",serviceLiveId,7);
  }

  public static BeanPredicate serviceLiveIdNotEqual(Long serviceLiveId){
    return new BeanPredicate("Service_Live","SERVICE_LIVE_ID",serviceLiveId,1);
  }

  public static BeanPredicate serviceLiveIdNotIn(List<Long> serviceLiveId){
    return new BeanPredicate("Service_Live","SERVICE_LIVE_ID",serviceLiveId,9);
  }

  public static BeanPredicate serviceIdEqual(Long serviceId){
    return new BeanPredicate("Service_Live","SERVICE_ID",serviceId,0);
  }

  public static BeanPredicate serviceIdGreaterThanOrEqual(Long serviceId){
    return new BeanPredicate("Service_Live","SERVICE_ID",serviceId,4);
  }

  public static BeanPredicate serviceIdGreaterThan(Long serviceId){
    return new BeanPredicate("Service_Live","SERVICE_ID",serviceId,5);
  }

  public static BeanPredicate serviceIdIn(List<Long> serviceId){
    return new BeanPredicate("Service_Live","SERVICE_ID",serviceId,8);
  }

  public static BeanPredicate serviceIdLessThanOrEqual(Long serviceId){
    return new BeanPredicate("Service_Live","SERVICE_ID",serviceId,6);
  }

  public static BeanPredicate serviceIdLessThan(Long serviceId){
    return new BeanPredicate("Service_Live","SERVICE_ID",serviceId,7);
  }

  public static BeanPredicate serviceIdNotEqual(Long serviceId){
    return new BeanPredicate("Service_Live","SERVICE_ID",serviceId,1);
  }

  public static BeanPredicate serviceIdNotIn(List<Long> serviceId){
    return new BeanPredicate("Service_Live","SERVICE_ID",serviceId,9);
  }

  /**
   * Text-matching forms exist only for LIVE_APP_NAME and use codes 10 to 13; this column has no
   * ordered factory forms, although evaluate accepts codes 4 to 7 on it.
   */
  public static BeanPredicate liveAppNameContains(String liveAppName){
    return new BeanPredicate("Service_Live","LIVE_APP_NAME",liveAppName,12);
  }

  public static BeanPredicate liveAppNameEndsWith(String liveAppName){
    return new BeanPredicate("Service_Live","LIVE_APP_NAME",liveAppName,11);
  }

  public static BeanPredicate liveAppNameNotContains(String liveAppName){
    return new BeanPredicate("Service_Live","LIVE_APP_NAME",liveAppName,13);
  }

  public static BeanPredicate liveAppNameStartsWith(String liveAppName){
    return new BeanPredicate("Service_Live","LIVE_APP_NAME",liveAppName,10);
  }

  public static BeanPredicate liveAppNameEqual(String liveAppName){
    return new BeanPredicate("Service_Live","LIVE_APP_NAME",liveAppName,0);
  }

  public static BeanPredicate liveAppNameIn(List<String> liveAppName){
    return new BeanPredicate("Service_Live","LIVE_APP_NAME",liveAppName,8);
  }

  public static BeanPredicate liveAppNameNotEqual(String liveAppName){
    return new BeanPredicate("Service_Live","LIVE_APP_NAME",liveAppName,1);
  }

  public static BeanPredicate liveAppNameNotIn(List<String> liveAppName){
    return new BeanPredicate("Service_Live","LIVE_APP_NAME",liveAppName,9);
  }

  public static BeanPredicate accessTypeEqual(Integer accessType){
    return new BeanPredicate("Service_Live","ACCESS_TYPE",accessType,0);
  }

  public static BeanPredicate accessTypeGreaterThanOrEqual(Integer accessType){
    return new BeanPredicate("Service_Live","ACCESS_TYPE",accessType,4);
  }

  public static BeanPredicate accessTypeGreaterThan(Integer accessType){
    return new BeanPredicate("Service_Live","ACCESS_TYPE",accessType,5);
  }

  public static BeanPredicate accessTypeIn(List<Integer> accessType){
    return new BeanPredicate("Service_Live","ACCESS_TYPE",accessType,8);
  }

  public static BeanPredicate accessTypeLessThanOrEqual(Integer accessType){
    return new BeanPredicate("Service_Live","ACCESS_TYPE",accessType,6);
  }

  public static BeanPredicate accessTypeLessThan(Integer accessType){
    return new BeanPredicate("Service_Live","ACCESS_TYPE",accessType,7);
  }

  public static BeanPredicate accessTypeNotEqual(Integer accessType){
    return new BeanPredicate("Service_Live","ACCESS_TYPE",accessType,1);
  }

  public static BeanPredicate accessTypeNotIn(List<Integer> accessType){
    return new BeanPredicate("Service_Live","ACCESS_TYPE",accessType,9);
  }

  /**
   * STATUS gets only equality and membership forms, the codes evaluate handles for it.
   */
  public static BeanPredicate statusEqual(Boolean status){
    return new BeanPredicate("Service_Live","STATUS",status,0);
  }

  public static BeanPredicate statusIn(List<Boolean> status){
    return new BeanPredicate("Service_Live","STATUS",status,8);
  }

  public static BeanPredicate statusNotEqual(Boolean status){
    return new BeanPredicate("Service_Live","STATUS",status,1);
  }

  public static BeanPredicate statusNotIn(List<Boolean> status){
    return new BeanPredicate("Service_Live","STATUS",status,9);
  }

  public static BeanPredicate createdByEqual(Long createdBy){
    return new BeanPredicate("Service_Live","CREATED_BY",createdBy,0);
  }

  public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy){
    return new BeanPredicate("Service_Live","CREATED_BY",createdBy,4);
  }

  public static BeanPredicate createdByGreaterThan(Long createdBy){
    return new BeanPredicate("Service_Live","CREATED_BY",createdBy,5);
  }

  public static BeanPredicate createdByIn(List<Long> createdBy){
    return new BeanPredicate("Service_Live","CREATED_BY",createdBy,8);
  }

  public static BeanPredicate createdByLessThanOrEqual(Long createdBy){
    return new BeanPredicate("Service_Live","CREATED_BY",createdBy,6);
  }

  public static BeanPredicate createdByLessThan(Long createdBy){
    return new BeanPredicate("Service_Live","CREATED_BY",createdBy,7);
  }

  public static BeanPredicate createdByNotEqual(Long createdBy){
    return new BeanPredicate("Service_Live","CREATED_BY",createdBy,1);
  }

  public static BeanPredicate createdByNotIn(List<Long> createdBy){
    return new BeanPredicate("Service_Live","CREATED_BY",createdBy,9);
  }

  public static BeanPredicate modifiedByEqual(Long modifiedBy){
    return new BeanPredicate("Service_Live","MODIFIED_BY",modifiedBy,0);
  }

  public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy){
    return new BeanPredicate("Service_Live","MODIFIED_BY",modifiedBy,4);
  }

  public static BeanPredicate modifiedByGreaterThan(Long modifiedBy){
    return new BeanPredicate("Service_Live","MODIFIED_BY",modifiedBy,5);
  }

  public static BeanPredicate modifiedByIn(List<Long> modifiedBy){
    return new BeanPredicate("Service_Live","MODIFIED_BY",modifiedBy,8);
  }

  public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy){
    return new BeanPredicate("Service_Live","MODIFIED_BY",modifiedBy,6);
  }

  public static BeanPredicate modifiedByLessThan(Long modifiedBy){
    return new BeanPredicate("Service_Live","MODIFIED_BY",modifiedBy,7);
  }

  public static BeanPredicate modifiedByNotEqual(Long modifiedBy){
    return new BeanPredicate("Service_Live","MODIFIED_BY",modifiedBy,1);
  }

  public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy){
    return new BeanPredicate("Service_Live","MODIFIED_BY",modifiedBy,9);
  }

  /**
   * The Long parameter type matches the cast that evaluate applies for codes 4 to 7 on this
   * column.
   */
  public static BeanPredicate createdDatetimeEqual(Long createdDatetime){
    return new BeanPredicate("Service_Live","CREATED_DATETIME",createdDatetime,0);
  }

  public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime){
    return new BeanPredicate("Service_Live","CREATED_DATETIME",createdDatetime,4);
  }

  public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime){
    return new BeanPredicate("Service_Live","CREATED_DATETIME",createdDatetime,5);
  }

  public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime){
    return new BeanPredicate("Service_Live","CREATED_DATETIME",createdDatetime,8);
  }

  public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime){
    return new BeanPredicate("Service_Live","CREATED_DATETIME",createdDatetime,6);
  }

  public static BeanPredicate createdDatetimeLessThan(Long createdDatetime){
    return new BeanPredicate("Service_Live","CREATED_DATETIME",createdDatetime,7);
  }

  public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime){
    return new BeanPredicate("Service_Live","CREATED_DATETIME",createdDatetime,1);
  }

  public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime){
    return new BeanPredicate("Service_Live","CREATED_DATETIME",createdDatetime,9);
  }

  public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime){
    return new BeanPredicate("Service_Live","MODIFIED_DATETIME",modifiedDatetime,0);
  }

  public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime){
    return new BeanPredicate("Service_Live","MODIFIED_DATETIME",modifiedDatetime,4);
  }

  public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime){
    return new BeanPredicate("Service_Live","MODIFIED_DATETIME",modifiedDatetime,5);
  }

  public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime){
    return new BeanPredicate("Service_Live","MODIFIED_DATETIME",modifiedDatetime,8);
  }

  public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime){
    return new BeanPredicate("Service_Live","MODIFIED_DATETIME",modifiedDatetime,6);
  }

  public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime){
    return new BeanPredicate("Service_Live","MODIFIED_DATETIME",modifiedDatetime,7);
  }

  public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime){
    return new BeanPredicate("Service_Live","MODIFIED_DATETIME",modifiedDatetime,1);
  }

  public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime){
    return new BeanPredicate("Service_Live","MODIFIED_DATETIME",modifiedDatetime,9);
  }

  /**
   * Builds a join from Platform_Service as base to Service_Live as the referencing table on
   * SERVICE_ID = SERVICE_ID, passing joinType to Join unchanged.
   */
  public static Join getServiceIdJoin(int joinType){
    String[] refColumns={"SERVICE_ID"};
    String[] baseColumns={"SERVICE_ID"};
    Join join = new Join("Platform_Service","Service_Live",baseColumns,refColumns,joinType);
    return join;
  }

  /**
   * Swaps the roles: Service_Live becomes the base table and Platform_Service the joined one, and
   * the column arrays are passed in the matching swapped order.
   */
  public static Join getReversedServiceIdJoin(int joinType){
    String[] refColumns={"SERVICE_ID"};
    String[] baseColumns={"SERVICE_ID"};
    Join join = new Join("Service_Live","Platform_Service",refColumns,baseColumns,joinType);
    return join;
  }

  /**
   * Same join as the one-argument form, with optional aliases; a null or empty alias gives the
   * plain table. baseTableAlias names Platform_Service and refTableAlias names Service_Live.
   */
  public static Join getServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns={"SERVICE_ID"};
    String[] baseColumns={"SERVICE_ID"};
    Table baseTable=null;
    if(baseTableAlias!=null && !baseTableAlias.isEmpty()) {
      baseTable = new Table("Platform_Service",baseTableAlias);
    }
    else {
      baseTable = new Table("Platform_Service");
    }
    Table refTable=null;
    if(refTableAlias!=null && !refTableAlias.isEmpty()) {
      refTable = new Table("Service_Live",refTableAlias);
    }
    else {
      refTable = new Table("Service_Live");
    }
    Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }

  /**
   * In the reversed form the aliases follow the role, not the table: baseTableAlias now names
   * Service_Live and refTableAlias names Platform_Service, so a caller switching from
   * getServiceIdJoin must swap its alias arguments to keep the same names on the same tables.
   */
  public static Join getReversedServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns={"SERVICE_ID"};
    String[] baseColumns={"SERVICE_ID"};
    Table refTable=null;
    if(refTableAlias!=null && !refTableAlias.isEmpty()) {
      refTable = new Table("Platform_Service",refTableAlias);
    }
    else {
      refTable = new Table("Platform_Service");
    }
    Table baseTable=null;
    if(baseTableAlias!=null && !baseTableAlias.isEmpty()) {
      baseTable = new Table("Service_Live",baseTableAlias);
    }
    else {
      baseTable = new Table("Service_Live");
    }
    Join join = new Join(baseTable,refTable,refColumns,baseColumns,joinType);
    return join;
  }

  /**
   * Joins MyUsers as base to Service_Live on USER_ID = CREATED_BY; the column names differ, so
   * baseColumns and refColumns must stay aligned with their tables in each Join call.
   */
  public static Join getCreatedByJoin(int joinType){
    String[] refColumns={"CREATED_BY"};
    String[] baseColumns={"USER_ID"};
    Join join = new Join("MyUsers","Service_Live",baseColumns,refColumns,joinType);
    return join;
  }

  /**
   * The reversed form puts Service_Live first, so CREATED_BY is passed before USER_ID.
   */
  public static Join getReversedCreatedByJoin(int joinType){
    String[] refColumns={"CREATED_BY"};
    String[] baseColumns={"USER_ID"};
    Join join = new Join("Service_Live","MyUsers",refColumns,baseColumns,joinType);
    return join;
  }

  /**
   * A null or empty alias falls back to the plain table; baseTableAlias applies to MyUsers here.
   */
  public static Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns={"CREATED_BY"};
    String[] baseColumns={"USER_ID"};
    Table baseTable=null;
    if(baseTableAlias!=null && !baseTableAlias.isEmpty()) {
      baseTable = new Table("MyUsers",baseTableAlias);
    }
    else {
      baseTable = new Table("MyUsers");
    }
    Table refTable=null;
    if(refTableAlias!=null && !refTableAlias.isEmpty()) {
      refTable = new Table("Service_Live",refTableAlias);
    }
    else {
      refTable = new Table("Service_Live");
    }
    Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }

  /**
   * baseTableAlias applies to Service_Live and refTableAlias to MyUsers, the reverse of
   * getCreatedByJoin.
   */
  public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns={"CREATED_BY"};
    String[] baseColumns={"USER_ID"};
    Table refTable=null;
    if(refTableAlias!=null && !refTableAlias.isEmpty()) {
      refTable = new Table("MyUsers",refTableAlias);
    }
    else {
      refTable = new Table("MyUsers");
    }
    Table baseTable=null;
    if(baseTableAlias!=null && !baseTableAlias.isEmpty()) {
      baseTable = new Table("Service_Live",baseTableAlias);
    }
    else {
      baseTable = new Table("Service_Live");
    }
    Join join = new Join(baseTable,refTable,refColumns,baseColumns,joinType);
    return join;
  }

  /**
   * Same shape as the CREATED_BY join but on MODIFIED_BY; a query needing both creator and
   * modifier joins MyUsers twice, and SQL needs an alias on at least one of them to tell the two
   * apart.
   */
  public static Join getModifiedByJoin(int joinType){
    String[] refColumns={"MODIFIED_BY"};
    String[] baseColumns={"USER_ID"};
    Join join = new Join("MyUsers","Service_Live",baseColumns,refColumns,joinType);
    return join;
  }

  public static Join getReversedModifiedByJoin(int joinType){
    String[] refColumns={"MODIFIED_BY"};
    String[] baseColumns={"USER_ID"};
    Join join = new Join("Service_Live","MyUsers",refColumns,baseColumns,joinType);
    return join;
  }

  public static Join getModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns={"MODIFIED_BY"};
    String[] baseColumns={"USER_ID"};
    Table baseTable=null;
    if(baseTableAlias!=null && !baseTableAlias.isEmpty()) {
      baseTable = new Table("MyUsers",baseTableAlias);
    }
    else {
      baseTable = new Table("MyUsers");
    }
    Table refTable=null;
    if(refTableAlias!=null && !refTableAlias.isEmpty()) {
      refTable = new Table("Service_Live",refTableAlias);
    }
    else {
      refTable = new Table("Service_Live");
    }
    Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }

  /**
   * Service_Live takes baseTableAlias and MyUsers takes refTableAlias, mirroring
   * getModifiedByJoin.
   */
  public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns={"MODIFIED_BY"};
    String[] baseColumns={"USER_ID"};
    Table refTable=null;
    if(refTableAlias!=null && !refTableAlias.isEmpty()) {
      refTable = new Table("MyUsers",refTableAlias);
    }
    else {
      refTable = new Table("MyUsers");
    }
    Table baseTable=null;
    if(baseTableAlias!=null && !baseTableAlias.isEmpty()) {
      baseTable = new Table("Service_Live",baseTableAlias);
    }
    else {
      baseTable = new Table("Service_Live");
    }
    Join join = new Join(baseTable,refTable,refColumns,baseColumns,joinType);
    return join;
  }
}

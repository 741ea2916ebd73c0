/*
 * Holds one row of the Service_Limit table as a mutable object with nine column values and three
 * resolved references. Values arrive through update(Row) or update(EntityRow). updateRelations
 * then looks up, inside the shared parent data set, the Platform_Service and MyUsers objects named
 * by the foreign key ids, and records each link there. In-memory filtering uses one set of integer
 * operator codes in both evaluate and the static BeanPredicate factories, so the two must change
 * together. Static Join builders describe the same three foreign keys for queries, and the
 * Externalizable methods stream only the nine column values.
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
 * Identity rests on serviceLimitId alone. equals, hashCode, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria all read only that field; the other eight columns and the three reference
 * fields never affect it.
 */
public class Service_Limit implements Entity, Externalizable {

  /**
   * Java serialization still checks this value for Externalizable classes. Changing it makes
   * streams written with the current value fail to load with InvalidClassException.
   */
  static final long serialVersionUID = 708881021L;

  /**
   * Cached result of hashCode, where -1 means not yet computed. The constructors reset it but the
   * setters do not, so a value cached before setServiceLimitId changes the id stays in place.
   */
  private int hashCode = -1;
  /**
   * Data set that owns this entity. updateRelations reads from it and registers links through it,
   * so it must be set before that call whenever any foreign key id is non-null. writeExternal does
   * not stream it, so an entity built by readExternal has none until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;

  /**
   * Externalizable needs this public no-argument constructor for readExternal. It leaves every
   * column value null and the parent data set unset.
   */
  public Service_Limit() {
    hashCode = -1;
  }

  public Service_Limit(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies the nine column values from source but not the three reference fields. The copy's
   * serviceIdBean, createdByBean and modifiedByBean therefore stay null until updateRelations runs
   * against the new parent data set. The copy shares the same Long, Integer and String objects,
   * which are immutable, so later changes to source do not reach it.
   */
  public Service_Limit(EntityDataSet parentDataSet, Service_Limit source) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.serviceLimitId = source.getServiceLimitId();
    this.serviceId = source.getServiceId();
    this.basedOn = source.getBasedOn();
    this.name = source.getName();
    this.description = source.getDescription();
    this.createdBy = source.getCreatedBy();
    this.modifiedBy = source.getModifiedBy();
    this.createdDatetime = source.getCreatedDatetime();
    this.modifiedDatetime = source.getModifiedDatetime();
  }

  /**
   * Value key that getPrimaryKey returns. Two keys are equal only when they are of the exact same
   * class and hold the same id. The hash is computed once in the constructor, and since the id
   * field is final it can never go stale.
   */
  public static class ServiceLimitEntityKey implements Entity.EntityKey {
    private final int hashCode;
    private final long serviceLimitId;

    public ServiceLimitEntityKey(long serviceLimitId) {
      this.serviceLimitId = serviceLimitId;
      // Example: id 5 gives Long.hashCode(5) = 5. Id 4294967296 gives 1, because Long.hashCode
      // XORs the upper and lower 32 bits before truncating to int.
      this.hashCode = Long.hashCode(serviceLimitId);
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) return true;
      // Comparing with getClass rather than instanceof means a subclass key never equals a plain
      // ServiceLimitEntityKey holding the same id.
      if ((object == null) || (getClass() != object.getClass())) return false;
      ServiceLimitEntityKey passedEntityKey = (ServiceLimitEntityKey) object;
      if (this.serviceLimitId != passedEntityKey.serviceLimitId) return false;
      return true;
    }

    @Override
    public int hashCode() {
      return hashCode;
    }

    @Override
    public String toString() {
      // Prints the id in brackets, for example [5].
      return "["
          + serviceLimitId
          + "]";
    }
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    // Returns a copy bound to the given data set; the copy constructor decides which fields carry
    // over.
    return new Service_Limit(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase() {
    // Both update methods compare this name with the incoming row's table name, and toString
    // prints it first.
    return "Service_Limit";
  }

  @Override
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  @Override
  public Entity.EntityKey getPrimaryKey() {
    // Unboxes serviceLimitId into the key's primitive long, so calling this while the id is null
    // throws NullPointerException.
    return new ServiceLimitEntityKey(serviceLimitId);
  }

  @Override
  public Row getRowWithPK() {
    // Builds a Service_Limit row that carries only SERVICE_LIMIT_ID; no other column is set here.
    Row row = new Row("Service_Limit");
    row.set(SERVICELIMITID_COLUMN,serviceLimitId);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Column SERVICELIMITID_COLUMNColumn = new Column("Service_Limit", SERVICELIMITID_COLUMN);
    // Operator code 0 is the same code evaluate treats as equality. The value passed is the boxed
    // id, which is null if no id has been set.
    pkCriteria = new Criteria(SERVICELIMITID_COLUMNColumn, serviceLimitId, 0);
    return pkCriteria;
  }

  /**
   * Column names as stored in the table. Positions 0 to 8 read by update(EntityRow) follow the
   * order in which these nine constants are declared. toString, writeExternal and readExternal use
   * the same order.
   */
  private static final String SERVICELIMITID_COLUMN = "SERVICE_LIMIT_ID";
  private static final String SERVICEID_COLUMN = "SERVICE_ID";
  private static final String BASEDON_COLUMN = "BASED_ON";
  private static final String NAME_COLUMN = "NAME";
  private static final String DESCRIPTION_COLUMN = "DESCRIPTION";
  private static final String CREATEDBY_COLUMN = "CREATED_BY";
  private static final String MODIFIEDBY_COLUMN = "MODIFIED_BY";
  private static final String CREATEDDATETIME_COLUMN = "CREATED_DATETIME";
  private static final String MODIFIEDDATETIME_COLUMN = "MODIFIED_DATETIME";

  /**
   * Single-entry primary key list that isPrimaryKey searches. getPKColumnDetails hands out this
   * same array, so a caller that writes into it changes what isPrimaryKey accepts.
   */
  private static String[] pkColumns = new String[] {
    SERVICELIMITID_COLUMN
  };

  /**
   * Column values, all boxed types so that null stays distinct from zero. writeExternal records
   * null separately through its marker byte.
   */
  private Long serviceLimitId;
  private Long serviceId;
  private Integer basedOn;
  private String name;
  private String description;
  private Long createdBy;
  private Long modifiedBy;
  private Long createdDatetime;
  private Long modifiedDatetime;
  /**
   * Resolved referenced objects, filled only by updateRelations or their setters and never by
   * update, the copy constructor or readExternal. Nothing refreshes them when serviceId, createdBy
   * or modifiedBy change later.
   */
  private Platform_Service serviceIdBean;
  private MyUsers createdByBean;
  private MyUsers modifiedByBean;

  /**
   * Returns the pkColumns array itself, not a copy.
   */
  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  /**
   * Returns true only when every given name is in pkColumns, compared with String.equals, so case
   * matters. Example: ("SERVICE_LIMIT_ID") gives true. ("SERVICE_LIMIT_ID", "NAME") stops at NAME
   * and gives false. An empty argument list gives true, because the loop never runs.
   */
  public static boolean isPrimaryKey(String ... keys) {
    for(int i=0;i < keys.length;i++) {
            if(!ArrayUtils.contains(pkColumns, keys[i])) {
      return false;
      }
    }
    return true;
  }

  @Override
  public Object get(String columnName) {
    if(SERVICELIMITID_COLUMN.equals(columnName)) {
      return getServiceLimitId();
    }
    if(SERVICEID_COLUMN.equals(columnName)) {
      return getServiceId();
    }
    if(BASEDON_COLUMN.equals(columnName)) {
      return getBasedOn();
    }
    if(NAME_COLUMN.equals(columnName)) {
      return getName();
    }
    if(DESCRIPTION_COLUMN.equals(columnName)) {
      return getDescription();
    }
    if(CREATEDBY_COLUMN.equals(columnName)) {
      return getCreatedBy();
    }
    if(MODIFIEDBY_COLUMN.equals(columnName)) {
      return getModifiedBy();
    }
    if(CREATEDDATETIME_COLUMN.equals(columnName)) {
      return getCreatedDatetime();
    }
    if(MODIFIEDDATETIME_COLUMN.equals(columnName)) {
      return getModifiedDatetime();
    }
    return null;
  }

  /**
   * Setters store the value as given, with no validation. They do not reset the cached hash or
   * touch the reference objects.
   */
  public void setServiceLimitId(Long serviceLimitId) {
    this.serviceLimitId = serviceLimitId;
  }

  public Long getServiceLimitId() {
    return serviceLimitId;
  }

  public void setServiceId(Long serviceId) {
    this.serviceId = serviceId;
  }

  public Long getServiceId() {
    return serviceId;
  }

  public void setBasedOn(Integer basedOn) {
    this.basedOn = basedOn;
  }

  public Integer getBasedOn() {
    return basedOn;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }

  public void setCreatedBy(Long createdBy) {
    this.createdBy = createdBy;
  }

  public Long getCreatedBy() {
    return createdBy;
  }

  public void setModifiedBy(Long modifiedBy) {
    this.modifiedBy = modifiedBy;
  }

  public Long getModifiedBy() {
    return modifiedBy;
  }

  public void setCreatedDatetime(Long createdDatetime) {
    this.createdDatetime = createdDatetime;
  }

  public Long getCreatedDatetime() {
    return createdDatetime;
  }

  public void setModifiedDatetime(Long modifiedDatetime) {
    this.modifiedDatetime = modifiedDatetime;
  }

  public Long getModifiedDatetime() {
    return modifiedDatetime;
  }

  /**
   * Setting a reference object here does not change serviceId, so the id and the object can
   * disagree until updateRelations resolves the id again.
   */
  public void setServiceIdBean(Platform_Service serviceIdBean) {
    this.serviceIdBean = serviceIdBean;
  }

  public Platform_Service getServiceIdBean() {
    return serviceIdBean;
  }

  public void setCreatedByBean(MyUsers createdByBean) {
    this.createdByBean = createdByBean;
  }

  public MyUsers getCreatedByBean() {
    return createdByBean;
  }

  public void setModifiedByBean(MyUsers modifiedByBean) {
    this.modifiedByBean = modifiedByBean;
  }

  public MyUsers getModifiedByBean() {
    return modifiedByBean;
  }

  /**
   * Wraps the single equality predicate in Commons Collections allPredicate, so the result holds
   * exactly when the id equals the given one.
   */
  public static Predicate getPKPredicate(Long serviceLimitId) {
    return PredicateUtils.allPredicate(new Predicate[]{serviceLimitIdEqual(serviceLimitId)});
  }

  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    // A null row is ignored and leaves every field as it was.
    if (row == null) {
        return;
    }
    // Checks the row's original table name, so a row from another table is rejected before any
    // field changes.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
   // All nine fields are overwritten from the row, in declaration order. A cast throws
   // ClassCastException if the row holds another Java type, for example an Integer under
   // SERVICE_ID, and the fields assigned before it stay changed. The three reference fields are
   // untouched; call updateRelations afterwards to refresh them.
   setServiceLimitId((Long)row.get(SERVICELIMITID_COLUMN));
   setServiceId((Long)row.get(SERVICEID_COLUMN));
   setBasedOn((Integer)row.get(BASEDON_COLUMN));
   setName((String)row.get(NAME_COLUMN));
   setDescription((String)row.get(DESCRIPTION_COLUMN));
   setCreatedBy((Long)row.get(CREATEDBY_COLUMN));
   setModifiedBy((Long)row.get(MODIFIEDBY_COLUMN));
   setCreatedDatetime((Long)row.get(CREATEDDATETIME_COLUMN));
   setModifiedDatetime((Long)row.get(MODIFIEDDATETIME_COLUMN));
  }

  @Override
  public void update(EntityRow row) throws SQLException {
    // Null rows are skipped, as in update(Row).
    if(row != null) {
      // Unlike update(Row), this reads the name through getTableName. A mismatch throws before any
      // field changes.
      if(!row.getTableName().equals(this.getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }
      // With every column present, all nine fields are assigned by position. Otherwise only the
      // positions reported present are assigned, and the rest keep their current values, so a
      // partial row patches an existing entity. Example: a row holding only positions 0 and 3
      // changes serviceLimitId and name and nothing else.
      if(row.allColumnValuesPresent()) {
      setServiceLimitId((Long)row.get(0));
      setServiceId((Long)row.get(1));
      setBasedOn((Integer)row.get(2));
      setName((String)row.get(3));
      setDescription((String)row.get(4));
      setCreatedBy((Long)row.get(5));
      setModifiedBy((Long)row.get(6));
      setCreatedDatetime((Long)row.get(7));
      setModifiedDatetime((Long)row.get(8));
      } else {
        if(row.isColumnValuePresent(0)) {
         setServiceLimitId((Long)row.get(0));
        }
        if(row.isColumnValuePresent(1)) {
         setServiceId((Long)row.get(1));
        }
        if(row.isColumnValuePresent(2)) {
         setBasedOn((Integer)row.get(2));
        }
        if(row.isColumnValuePresent(3)) {
         setName((String)row.get(3));
        }
        if(row.isColumnValuePresent(4)) {
         setDescription((String)row.get(4));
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
  }

  @Override
  public void updateRelations() {

    // Resolves the three foreign keys in turn, each the same way. A null id is skipped; otherwise
    // the target is looked up in parentDataSet. Only on a hit is the reference stored and the link
    // registered under this entity's column name. A miss leaves the previous reference field as it
    // was rather than clearing it.
    Platform_Service serviceLimitFkEntity = null;
    if(serviceId != null) {
      // When SERVICE_ID is the whole primary key of Platform_Service, the lookup goes through its
      // entity key; otherwise it falls back to a predicate search on that column. The answer comes
      // from Platform_Service's own key definition, not from anything in this class.
      if(Platform_Service.isPrimaryKey("SERVICE_ID")) {
        Platform_Service.PlatformServiceEntityKey key = new Platform_Service.PlatformServiceEntityKey(serviceId);
         serviceLimitFkEntity = (Platform_Service) parentDataSet.getEntity("Platform_Service", key);
      } else {
        BeanPredicate serviceLimitFkPredicate = Platform_Service.serviceIdEqual(serviceId);
        serviceLimitFkEntity = (Platform_Service) parentDataSet.getEntity(serviceLimitFkPredicate);
      }
    }
    if(serviceLimitFkEntity != null) {
      setServiceIdBean(serviceLimitFkEntity);
      // Hands the found Platform_Service object, this entity and the SERVICE_ID column name to the
      // data set's relation index. This runs only when a target was found.
      parentDataSet.updateRelationIndex(serviceLimitFkEntity, this, SERVICEID_COLUMN);
    }
    MyUsers serviceLimitFk1Entity = null;
    if(createdBy != null) {
      // createdBy and modifiedBy both point at MyUsers through USER_ID. The two blocks differ only
      // in which id they read, which setter they call and which column name they register.
      if(MyUsers.isPrimaryKey("USER_ID")) {
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(createdBy);
         serviceLimitFk1Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
      } else {
        BeanPredicate serviceLimitFk1Predicate = MyUsers.userIdEqual(createdBy);
        serviceLimitFk1Entity = (MyUsers) parentDataSet.getEntity(serviceLimitFk1Predicate);
      }
    }
    if(serviceLimitFk1Entity != null) {
      setCreatedByBean(serviceLimitFk1Entity);
      // The column name passed here is CREATED_BY, and MODIFIED_BY further down, so the two
      // registrations differ even when both ids name the same user.
      parentDataSet.updateRelationIndex(serviceLimitFk1Entity, this, CREATEDBY_COLUMN);
    }
    MyUsers serviceLimitFk2Entity = null;
    if(modifiedBy != null) {
      if(MyUsers.isPrimaryKey("USER_ID")) {
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(modifiedBy);
         serviceLimitFk2Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
      } else {
        BeanPredicate serviceLimitFk2Predicate = MyUsers.userIdEqual(modifiedBy);
        serviceLimitFk2Entity = (MyUsers) parentDataSet.getEntity(serviceLimitFk2Predicate);
      }
    }
    if(serviceLimitFk2Entity != null) {
      setModifiedByBean(serviceLimitFk2Entity);
      parentDataSet.updateRelationIndex(serviceLimitFk2Entity, this, MODIFIEDBY_COLUMN);
    }
  }

  @Override
  public boolean evaluate(String columnName, Object value, int operator) {
          if(SERVICELIMITID_COLUMN.equals(columnName)) {
                  switch(operator) {
                          case 0:
                                 // The equality codes pass value without a cast. The ordering
                                 // codes cast first and throw ClassCastException on a mismatch,
                                 // for example an Integer compared with this Long column.
                                 return BeanPredicateUtil.equal(getServiceLimitId(), value);
                          case 1:
                                 return BeanPredicateUtil.notEqual(getServiceLimitId(), value);
                          case 4:
                                 return BeanPredicateUtil.greaterThanOrEqual(getServiceLimitId(), (Long)value);
                          case 5:
                                 return BeanPredicateUtil.greaterThan(getServiceLimitId(), (Long)value);
                          case 6:
                                 return BeanPredicateUtil.lessThanOrEqual(getServiceLimitId(), (Long)value);
                          case 7:
                                 return BeanPredicateUtil.lessThan(getServiceLimitId(), (Long)value);
                          case 8:
                                 // Codes 8 and 9 cast value to Collection. The static In and NotIn
                                 // factories supply a List, which passes that cast.
                                 return BeanPredicateUtil.in(getServiceLimitId(), (Collection)value);
                          case 9:
                                 return BeanPredicateUtil.notIn(getServiceLimitId(), (Collection)value);
                          default:
                                 break;
                  }
          }
          else if(SERVICEID_COLUMN.equals(columnName)) {
                  switch(operator) {
                          case 0:
                                 return BeanPredicateUtil.equal(getServiceId(), value);
                          case 1:
                                 return BeanPredicateUtil.notEqual(getServiceId(), value);
                          case 4:
                                 return BeanPredicateUtil.greaterThanOrEqual(getServiceId(), (Long)value);
                          case 5:
                                 return BeanPredicateUtil.greaterThan(getServiceId(), (Long)value);
                          case 6:
                                 return BeanPredicateUtil.lessThanOrEqual(getServiceId(), (Long)value);
                          case 7:
                                 return BeanPredicateUtil.lessThan(getServiceId(), (Long)value);
                          case 8:
                                 return BeanPredicateUtil.in(getServiceId(), (Collection)value);
                          case 9:
                                 return BeanPredicateUtil.notIn(getServiceId(), (Collection)value);
                          default:
                                 break;
                  }
          }
          else if(BASEDON_COLUMN.equals(columnName)) {
                  switch(operator) {
                          case 0:
                                 return BeanPredicateUtil.equal(getBasedOn(), value);
                          case 1:
                                 return BeanPredicateUtil.notEqual(getBasedOn(), value);
                          case 4:
                                 // BASED_ON is the only Integer column, so its ordering codes cast
                                 // to Integer, and a Long value throws ClassCastException here.
                                 return BeanPredicateUtil.greaterThanOrEqual(getBasedOn(), (Integer)value);
                          case 5:
                                 return BeanPredicateUtil.greaterThan(getBasedOn(), (Integer)value);
                          case 6:
                                 return BeanPredicateUtil.lessThanOrEqual(getBasedOn(), (Integer)value);
                          case 7:
                                 return BeanPredicateUtil.lessThan(getBasedOn(), (Integer)value);
                          case 8:
                                 return BeanPredicateUtil.in(getBasedOn(), (Collection)value);
                          case 9:
                                 return BeanPredicateUtil.notIn(getBasedOn(), (Collection)value);
                          default:
                                 break;
                  }
          }
          else if(NAME_COLUMN.equals(columnName)) {
                  switch(operator) {
                          case 0:
                                 return BeanPredicateUtil.equal(getName(), value);
                          case 1:
                                 return BeanPredicateUtil.notEqual(getName(), value);
                          case 4:
                                 return BeanPredicateUtil.greaterThanOrEqual(getName(), (String)value);
                          case 5:
                                 return BeanPredicateUtil.greaterThan(getName(), (String)value);
                          case 6:
                                 return BeanPredicateUtil.lessThanOrEqual(getName(), (String)value);
                          case 7:
                                 return BeanPredicateUtil.lessThan(getName(), (String)value);
                          case 8:
                                 return BeanPredicateUtil.in(getName(), (Collection)value);
                          case 9:
                                 return BeanPredicateUtil.notIn(getName(), (Collection)value);
                          case 10:
                                 // Only NAME and DESCRIPTION accept codes 10 to 13.
                                 return BeanPredicateUtil.startsWith(getName(), (String)value);
                          case 11:
                                 return BeanPredicateUtil.endsWith(getName(), (String)value);
                          case 12:
                                 return BeanPredicateUtil.contains(getName(), (String)value);
                          case 13:
                                 return BeanPredicateUtil.notContains(getName(), (String)value);
                          default:
                                 break;
                  }
          }
          else if(DESCRIPTION_COLUMN.equals(columnName)) {
                  switch(operator) {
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
                          default:
                                 break;
                  }
          }
          else if(CREATEDBY_COLUMN.equals(columnName)) {
                  switch(operator) {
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
                          default:
                                 break;
                  }
          }
          else if(MODIFIEDBY_COLUMN.equals(columnName)) {
                  switch(operator) {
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
                          default:
                                 break;
                  }
          }
          else if(CREATEDDATETIME_COLUMN.equals(columnName)) {
                  switch(operator) {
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
                          default:
                                 break;
                  }
          }
          else if(MODIFIEDDATETIME_COLUMN.equals(columnName)) {
                  switch(operator) {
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
                          default:
                                 break;
                  }
          }
    // Reached for every unsupported column or operator, as well as through each break. Callers
    // cannot tell this from a real non-match.
    return false;
  }

  @Override
  public boolean equals(Object object) {
    // Two entities are equal when both ids are null, or both are non-null and equal. All other
    // fields, including name and the reference objects, are ignored. Example: two fresh entities
    // with no id compare equal, while an entity with id 5 never equals one with no id.
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    else if (!(object instanceof Service_Limit)) {
      return false;
    }
    Service_Limit passedService_Limit = (Service_Limit) object;

    boolean isPassedServiceLimitIdNull = (passedService_Limit.getServiceLimitId() == null);
    boolean isThisServiceLimitIdNull = (this.serviceLimitId == null);
    if (!isPassedServiceLimitIdNull && !isThisServiceLimitIdNull) {
      if (!passedService_Limit.getServiceLimitId().equals(serviceLimitId)) {
        return false;
      }
    } else if (isPassedServiceLimitIdNull != isThisServiceLimitIdNull){
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Computed lazily by adding the id's hash to the starting -1. Example: id 5 gives -1 + 5 = 4,
    // which is then cached. A null id leaves -1, the value every null-id entity shares, which
    // matches equals. An id whose hash is 0 also yields -1, so it is recomputed on each call but
    // always gives -1.
    if(hashCode == -1) {
     if(serviceLimitId != null) {
      // Integer addition wraps, so an id whose hash is Integer.MIN_VALUE yields Integer.MAX_VALUE,
      // with no exception.
      hashCode += serviceLimitId.hashCode();
     }
    }
    return hashCode;
  }

  @Override
  public String toString() {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase()).append(equal); 
    sb.append("{");
    sb.append(SERVICELIMITID_COLUMN).append(equal).append(getServiceLimitId());
    sb.append(comma).append(SERVICEID_COLUMN).append(equal).append(getServiceId());
    sb.append(comma).append(BASEDON_COLUMN).append(equal).append(getBasedOn());
    sb.append(comma).append(NAME_COLUMN).append(equal).append(getName());
    sb.append(comma).append(DESCRIPTION_COLUMN).append(equal).append(getDescription());
    sb.append(comma).append(CREATEDBY_COLUMN).append(equal).append(getCreatedBy());
    sb.append(comma).append(MODIFIEDBY_COLUMN).append(equal).append(getModifiedBy());
    sb.append(comma).append(CREATEDDATETIME_COLUMN).append(equal).append(getCreatedDatetime());
    sb.append(comma).append(MODIFIEDDATETIME_COLUMN).append(equal).append(getModifiedDatetime());
    sb.append("}");
    return sb.toString();
  }

  // Each field is preceded by a marker byte: 'p' for null, 's' for a present value.
  @Override
  public void writeExternal(ObjectOutput out) throws java.io.IOException {
    // Writes the nine column values in declaration order. readExternal must read them in exactly
    // this order and with the same widths: eight bytes for the Long fields and four for basedOn.
    // parentDataSet, the cached hash and the three reference objects are not written.
    if(serviceLimitId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(serviceLimitId);
    }
    if(serviceId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(serviceId);
    }
    if(basedOn == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeInt(basedOn);
    }
    if(name == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      // writeUTF stores a two-byte length and throws UTFDataFormatException when the encoded name
      // exceeds 65535 bytes. description below has the same limit.
      out.writeUTF(name);
    }
    if(description == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeUTF(description);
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
  }

  @Override
  public void readExternal(ObjectInput in) throws java.io.IOException, java.lang.ClassNotFoundException {
    // Any marker other than 'p' counts as present. A field whose marker is 'p' keeps its current
    // value rather than being set to null; on an instance from the no-argument constructor that
    // value is null anyway. A stream that ends early throws EOFException, with the earlier fields
    // already assigned.
    if(in.readByte() != 'p')
    {
      serviceLimitId = in.readLong();
    }
    if(in.readByte() != 'p')
    {
      serviceId = in.readLong();
    }
    if(in.readByte() != 'p')
    {
      // basedOn is read as a four-byte int to match writeInt. Reading any other width would shift
      // every later field in the stream.
      basedOn = in.readInt();
    }
    if(in.readByte() != 'p')
    {
      name = in.readUTF();
    }
    if(in.readByte() != 'p')
    {
      description = in.readUTF();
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
      createdDatetime = in.readLong();
    }
    if(in.readByte() != 'p')
    {
      modifiedDatetime = in.readLong();
    }
  }

  /**
   * Factories for SERVICE_LIMIT_ID predicates. Each passes the table name, the column constant,
   * the value and the operator code that evaluate uses for the same test, here 0 for equality.
   */
  public static BeanPredicate serviceLimitIdEqual(Long serviceLimitId) {
    return new BeanPredicate("Service_Limit", SERVICELIMITID_COLUMN, serviceLimitId, 0);
  }

  public static BeanPredicate serviceLimitIdGreaterThanOrEqual(Long serviceLimitId) {
    return new BeanPredicate("Service_Limit", SERVICELIMITID_COLUMN, serviceLimitId, 4);
  }

  public static BeanPredicate serviceLimitIdGreaterThan(Long serviceLimitId) {
    return new BeanPredicate("Service_Limit", SERVICELIMITID_COLUMN, serviceLimitId, 5);
  }

  /**
   * In and NotIn take a List, which evaluate later casts to Collection for codes 8 and 9.
   */
  public static BeanPredicate serviceLimitIdIn(List<Long>serviceLimitId) {
    return new BeanPredicate("Service_Limit", SERVICELIMITID_COLUMN, serviceLimitId, 8);
  }

  public static BeanPredicate serviceLimitIdLessThanOrEqual(Long serviceLimitId) {
    return new BeanPredicate("Service_Limit", SERVICELIMITID_COLUMN, serviceLimitId, 6);
  }

  public static BeanPredicate serviceLimitIdLessThan(Long serviceLimitId) {
    return new BeanPredicate("Service_Limit", SERVICELIMITID_COLUMN, serviceLimitId, 7);
  }

  public static BeanPredicate serviceLimitIdNotEqual(Long serviceLimitId) {
    return new BeanPredicate("Service_Limit", SERVICELIMITID_COLUMN, serviceLimitId, 1);
  }

  public static BeanPredicate serviceLimitIdNotIn(List<Long>serviceLimitId) {
    return new BeanPredicate("Service_Limit", SERVICELIMITID_COLUMN, serviceLimitId, 9);
  }

  /**
   * SERVICE_ID factories follow the same code table: 0, 4, 5, 8, 6, 7, 1 and 9, in declaration
   * order.
   */
  public static BeanPredicate serviceIdEqual(Long serviceId) {
    return new BeanPredicate("Service_Limit", SERVICEID_COLUMN, serviceId, 0);
  }

  public static BeanPredicate serviceIdGreaterThanOrEqual(Long serviceId) {
    return new BeanPredicate("Service_Limit", SERVICEID_COLUMN, serviceId, 4);
  }

  public static BeanPredicate serviceIdGreaterThan(Long serviceId) {
    return new BeanPredicate("Service_Limit", SERVICEID_COLUMN, serviceId, 5);
  }

  public static BeanPredicate serviceIdIn(List<Long>serviceId) {
    return new BeanPredicate("Service_Limit", SERVICEID_COLUMN, serviceId, 8);
  }

  public static BeanPredicate serviceIdLessThanOrEqual(Long serviceId) {
    return new BeanPredicate("Service_Limit", SERVICEID_COLUMN, serviceId, 6);
  }

  public static BeanPredicate serviceIdLessThan(Long serviceId) {
    return new BeanPredicate("Service_Limit", SERVICEID_COLUMN, serviceId, 7);
  }

  public static BeanPredicate serviceIdNotEqual(Long serviceId) {
    return new BeanPredicate("Service_Limit", SERVICEID_COLUMN, serviceId, 1);
  }

  public static BeanPredicate serviceIdNotIn(List<Long>serviceId) {
    return new BeanPredicate("Service_Limit", SERVICEID_COLUMN, serviceId, 9);
  }

  /**
   * BASED_ON factories take Integer and List<Integer>, matching the Integer casts that evaluate
   * applies to this column's ordering codes.
   */
  public static BeanPredicate basedOnEqual(Integer basedOn) {
    return new BeanPredicate("Service_Limit", BASEDON_COLUMN, basedOn, 0);
  }

  public static BeanPredicate basedOnGreaterThanOrEqual(Integer basedOn) {
    return new BeanPredicate("Service_Limit", BASEDON_COLUMN, basedOn, 4);
  }

  public static BeanPredicate basedOnGreaterThan(Integer basedOn) {
    return new BeanPredicate("Service_Limit", BASEDON_COLUMN, basedOn, 5);
  }

  public static BeanPredicate basedOnIn(List<Integer>basedOn) {
    return new BeanPredicate("Service_Limit", BASEDON_COLUMN, basedOn, 8);
  }

  public static BeanPredicate basedOnLessThanOrEqual(Integer basedOn) {
    return new BeanPredicate("Service_Limit", BASEDON_COLUMN, basedOn, 6);
  }

  public static BeanPredicate basedOnLessThan(Integer basedOn) {
    return new BeanPredicate("Service_Limit", BASEDON_COLUMN, basedOn, 7);
  }

  public static BeanPredicate basedOnNotEqual(Integer basedOn) {
    return new BeanPredicate("Service_Limit", BASEDON_COLUMN, basedOn, 1);
  }

  public static BeanPredicate basedOnNotIn(List<Integer>basedOn) {
    return new BeanPredicate("Service_Limit", BASEDON_COLUMN, basedOn, 9);
  }

  /**
   * NAME is one of the two columns with text factories: contains 12, ends with 11, does not
   * contain 13 and starts with 10. evaluate accepts none of these codes on numeric columns.
   */
  public static BeanPredicate nameContains(String name) {
    return new BeanPredicate("Service_Limit", NAME_COLUMN, name, 12);
  }

  public static BeanPredicate nameEndsWith(String name) {
    return new BeanPredicate("Service_Limit", NAME_COLUMN, name, 11);
  }

  public static BeanPredicate nameNotContains(String name) {
    return new BeanPredicate("Service_Limit", NAME_COLUMN, name, 13);
  }

  public static BeanPredicate nameStartsWith(String name) {
    return new BeanPredicate("Service_Limit", NAME_COLUMN, name, 10);
  }

  public static BeanPredicate nameEqual(String name) {
    return new BeanPredicate("Service_Limit", NAME_COLUMN, name, 0);
  }

  public static BeanPredicate nameIn(List<String>name) {
    return new BeanPredicate("Service_Limit", NAME_COLUMN, name, 8);
  }

  public static BeanPredicate nameNotEqual(String name) {
    return new BeanPredicate("Service_Limit", NAME_COLUMN, name, 1);
  }

  public static BeanPredicate nameNotIn(List<String>name) {
    return new BeanPredicate("Service_Limit", NAME_COLUMN, name, 9);
  }

  /**
   * DESCRIPTION factories mirror the NAME set, code for code.
   */
  public static BeanPredicate descriptionContains(String description) {
    return new BeanPredicate("Service_Limit", DESCRIPTION_COLUMN, description, 12);
  }

  public static BeanPredicate descriptionEndsWith(String description) {
    return new BeanPredicate("Service_Limit", DESCRIPTION_COLUMN, description, 11);
  }

  public static BeanPredicate descriptionNotContains(String description) {
    return new BeanPredicate("Service_Limit", DESCRIPTION_COLUMN, description, 13);
  }

  public static BeanPredicate descriptionStartsWith(String description) {
    return new BeanPredicate("Service_Limit", DESCRIPTION_COLUMN, description, 10);
  }

  public static BeanPredicate descriptionEqual(String description) {
    return new BeanPredicate("Service_Limit", DESCRIPTION_COLUMN, description, 0);
  }

  public static BeanPredicate descriptionIn(List<String>description) {
    return new BeanPredicate("Service_Limit", DESCRIPTION_COLUMN, description, 8);
  }

  public static BeanPredicate descriptionNotEqual(String description) {
    return new BeanPredicate("Service_Limit", DESCRIPTION_COLUMN, description, 1);
  }

  public static BeanPredicate descriptionNotIn(List<String>description) {
    return new BeanPredicate("Service_Limit", DESCRIPTION_COLUMN, description, 9);
  }

  /**
   * CREATED_BY factories build predicates on the raw user id and do not involve createdByBean or
   * MyUsers.
   */
  public static BeanPredicate createdByEqual(Long createdBy) {
    return new BeanPredicate("Service_Limit", CREATEDBY_COLUMN, createdBy, 0);
  }

  public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) {
    return new BeanPredicate("Service_Limit", CREATEDBY_COLUMN, createdBy, 4);
  }

  public static BeanPredicate createdByGreaterThan(Long createdBy) {
    return new BeanPredicate("Service_Limit", CREATEDBY_COLUMN, createdBy, 5);
  }

  public static BeanPredicate createdByIn(List<Long>createdBy) {
    return new BeanPredicate("Service_Limit", CREATEDBY_COLUMN, createdBy, 8);
  }

  public static BeanPredicate createdByLessThanOrEqual(Long createdBy) {
    return new BeanPredicate("Service_Limit", CREATEDBY_COLUMN, createdBy, 6);
  }

  public static BeanPredicate createdByLessThan(Long createdBy) {
    return new BeanPredicate("Service_Limit", CREATEDBY_COLUMN, createdBy, 7);
  }

  public static BeanPredicate createdByNotEqual(Long createdBy) {
    return new BeanPredicate("Service_Limit", CREATEDBY_COLUMN, createdBy, 1);
  }

  public static BeanPredicate createdByNotIn(List<Long>createdBy) {
    return new BeanPredicate("Service_Limit", CREATEDBY_COLUMN, createdBy, 9);
  }

  /**
   * MODIFIED_BY factories use the same codes as the CREATED_BY set.
   */
  public static BeanPredicate modifiedByEqual(Long modifiedBy) {
    return new BeanPredicate("Service_Limit", MODIFIEDBY_COLUMN, modifiedBy, 0);
  }

  public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy) {
    return new BeanPredicate("Service_Limit", MODIFIEDBY_COLUMN, modifiedBy, 4);
  }

  public static BeanPredicate modifiedByGreaterThan(Long modifiedBy) {
    return new BeanPredicate("Service_Limit", MODIFIEDBY_COLUMN, modifiedBy, 5);
  }

  public static BeanPredicate modifiedByIn(List<Long>modifiedBy) {
    return new BeanPredicate("Service_Limit", MODIFIEDBY_COLUMN, modifiedBy, 8);
  }

  public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy) {
    return new BeanPredicate("Service_Limit", MODIFIEDBY_COLUMN, modifiedBy, 6);
  }

  public static BeanPredicate modifiedByLessThan(Long modifiedBy) {
    return new BeanPredicate("Service_Limit", MODIFIEDBY_COLUMN, modifiedBy, 7);
  }

  public static BeanPredicate modifiedByNotEqual(Long modifiedBy) {
    return new BeanPredicate("Service_Limit", MODIFIEDBY_COLUMN, modifiedBy, 1);
  }

  public static BeanPredicate modifiedByNotIn(List<Long>modifiedBy) {
    return new BeanPredicate("Service_Limit", MODIFIEDBY_COLUMN, modifiedBy, 9);
  }

  /**
   * CREATED_DATETIME holds a Long, so its factories offer only the comparison and membership
   * codes, not the text codes.
   */
  public static BeanPredicate createdDatetimeEqual(Long createdDatetime) {
    return new BeanPredicate("Service_Limit", CREATEDDATETIME_COLUMN, createdDatetime, 0);
  }

  public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) {
    return new BeanPredicate("Service_Limit", CREATEDDATETIME_COLUMN, createdDatetime, 4);
  }

  public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) {
    return new BeanPredicate("Service_Limit", CREATEDDATETIME_COLUMN, createdDatetime, 5);
  }

  public static BeanPredicate createdDatetimeIn(List<Long>createdDatetime) {
    return new BeanPredicate("Service_Limit", CREATEDDATETIME_COLUMN, createdDatetime, 8);
  }

  public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) {
    return new BeanPredicate("Service_Limit", CREATEDDATETIME_COLUMN, createdDatetime, 6);
  }

  public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) {
    return new BeanPredicate("Service_Limit", CREATEDDATETIME_COLUMN, createdDatetime, 7);
  }

  public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) {
    return new BeanPredicate("Service_Limit", CREATEDDATETIME_COLUMN, createdDatetime, 1);
  }

  public static BeanPredicate createdDatetimeNotIn(List<Long>createdDatetime) {
    return new BeanPredicate("Service_Limit", CREATEDDATETIME_COLUMN, createdDatetime, 9);
  }

  /**
   * MODIFIED_DATETIME factories have the same shape as the CREATED_DATETIME set.
   */
  public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) {
    return new BeanPredicate("Service_Limit", MODIFIEDDATETIME_COLUMN, modifiedDatetime, 0);
  }

  public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) {
    return new BeanPredicate("Service_Limit", MODIFIEDDATETIME_COLUMN, modifiedDatetime, 4);
  }

  public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) {
    return new BeanPredicate("Service_Limit", MODIFIEDDATETIME_COLUMN, modifiedDatetime, 5);
  }

  public static BeanPredicate modifiedDatetimeIn(List<Long>modifiedDatetime) {
    return new BeanPredicate("Service_Limit", MODIFIEDDATETIME_COLUMN, modifiedDatetime, 8);
  }

  public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) {
    return new BeanPredicate("Service_Limit", MODIFIEDDATETIME_COLUMN, modifiedDatetime, 6);
  }

  public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) {
    return new BeanPredicate("Service_Limit", MODIFIEDDATETIME_COLUMN, modifiedDatetime, 7);
  }

  public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) {
    return new BeanPredicate("Service_Limit", MODIFIEDDATETIME_COLUMN, modifiedDatetime, 1);
  }

  public static BeanPredicate modifiedDatetimeNotIn(List<Long>modifiedDatetime) {
    return new BeanPredicate("Service_Limit", MODIFIEDDATETIME_COLUMN, modifiedDatetime, 9);
  }

  /**
   * Joins Platform_Service.SERVICE_ID as the base to Service_Limit.SERVICE_ID as the referencing
   * table, passing joinType straight through. Both sides have a column named SERVICE_ID, one given
   * as a literal and one through the constant.
   */
  public static Join getServiceIdJoin(int joinType) {
    String[] baseColumns =  {"SERVICE_ID"};
    String[] refColumns =  {SERVICEID_COLUMN};
    return new Join("Platform_Service" ,"Service_Limit",baseColumns,refColumns,joinType);
  }

  /**
   * Same link with the roles swapped: Service_Limit is the base table and Platform_Service the
   * referenced one, so the column arrays swap as well.
   */
  public static Join getReversedServiceIdJoin(int joinType) {
    String[] refColumns =  {"SERVICE_ID"};
    String[] baseColumns =  {SERVICEID_COLUMN};
    return new Join("Service_Limit", "Platform_Service",baseColumns,refColumns,joinType);
  }

  /**
   * A null or empty alias falls back to the plain table name. Example: (type, null, "sl") aliases
   * only Service_Limit, as sl.
   */
  public static Join getServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns =  {"SERVICE_ID"};
    String[] refColumns =  {SERVICEID_COLUMN};
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Platform_Service",baseTableAlias) : new Table("Platform_Service");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Service_Limit",refTableAlias) : new Table("Service_Limit");
    return new Join(baseTable, refTable ,baseColumns,refColumns,joinType);
  }

  /**
   * Here baseTableAlias applies to Service_Limit and refTableAlias to Platform_Service, the
   * opposite of getServiceIdJoin. Reversing the join direction therefore also swaps which alias
   * names which table.
   */
  public static Join getReversedServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns =  {"SERVICE_ID"};
    String[] baseColumns =  {SERVICEID_COLUMN};
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Platform_Service",refTableAlias) : new Table("Platform_Service");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Service_Limit",baseTableAlias) : new Table("Service_Limit");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * Joins Service_Limit.CREATED_BY to MyUsers.USER_ID with MyUsers as the base. This is the same
   * column pair that updateRelations resolves in memory.
   */
  public static Join getCreatedByJoin(int joinType) {
    String[] baseColumns =  {"USER_ID"};
    String[] refColumns =  {CREATEDBY_COLUMN};
    return new Join("MyUsers" ,"Service_Limit",baseColumns,refColumns,joinType);
  }

  /**
   * Reversed form, with Service_Limit as the base and CREATED_BY as its column.
   */
  public static Join getReversedCreatedByJoin(int joinType) {
    String[] refColumns =  {"USER_ID"};
    String[] baseColumns =  {CREATEDBY_COLUMN};
    return new Join("Service_Limit", "MyUsers",baseColumns,refColumns,joinType);
  }

  /**
   * Aliases follow the same null-or-empty fallback as the SERVICE_ID overloads.
   */
  public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns =  {"USER_ID"};
    String[] refColumns =  {CREATEDBY_COLUMN};
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Service_Limit",refTableAlias) : new Table("Service_Limit");
    return new Join(baseTable, refTable ,baseColumns,refColumns,joinType);
  }

  /**
   * baseTableAlias names Service_Limit and refTableAlias names MyUsers here.
   */
  public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns =  {"USER_ID"};
    String[] baseColumns =  {CREATEDBY_COLUMN};
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Service_Limit",baseTableAlias) : new Table("Service_Limit");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * Same form as getCreatedByJoin but on MODIFIED_BY. The aliased overloads let MyUsers appear
   * twice in one query under different names.
   */
  public static Join getModifiedByJoin(int joinType) {
    String[] baseColumns =  {"USER_ID"};
    String[] refColumns =  {MODIFIEDBY_COLUMN};
    return new Join("MyUsers" ,"Service_Limit",baseColumns,refColumns,joinType);
  }

  /**
   * Reversed form, with Service_Limit as the base and MODIFIED_BY as its column.
   */
  public static Join getReversedModifiedByJoin(int joinType) {
    String[] refColumns =  {"USER_ID"};
    String[] baseColumns =  {MODIFIEDBY_COLUMN};
    return new Join("Service_Limit", "MyUsers",baseColumns,refColumns,joinType);
  }

  /**
   * Aliases follow the same null-or-empty fallback as the other aliased overloads.
   */
  public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns =  {"USER_ID"};
    String[] refColumns =  {MODIFIEDBY_COLUMN};
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Service_Limit",refTableAlias) : new Table("Service_Limit");
    return new Join(baseTable, refTable ,baseColumns,refColumns,joinType);
  }

  /**
   * baseTableAlias names Service_Limit and refTableAlias names MyUsers, as in
   * getReversedCreatedByJoin.
   */
  public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns =  {"USER_ID"};
    String[] baseColumns =  {MODIFIEDBY_COLUMN};
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Service_Limit",baseTableAlias) : new Table("Service_Limit");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
}

/*
 * Maps one row of the Service_Group_Scope table, whose only column, the Long GROUP_SCOPE_ID, is
 * also its primary key. The id is filled through the setter or either update method, and each of
 * those clears the cached hash. The same id is then exposed as an EntityKey, a key-only Row, a
 * Criteria, or a column lookup by name. The static factories build BeanPredicates from integer
 * operator codes, and evaluate applies those same codes to the in-memory value. The id is
 * serialized with a one-byte marker, so a null id survives a round trip.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class Service_Group_Scope implements Entity, Externalizable {

  static final long serialVersionUID = -1166257738L;

  private int hashCode = -1;

  private EntityDataSet parentDataSet;

  public Service_Group_Scope() {
    super();
    hashCode = -1;
  }

  public Service_Group_Scope(EntityDataSet parentDataSet) {
    super();
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies only the id from source and attaches the copy to the given data set, so source must be
   * non-null. The cached hash starts again at -1 instead of being copied.
   */
  public Service_Group_Scope(EntityDataSet parentDataSet, Service_Group_Scope source) {
    Service_Group_Scope service_Group_Scope = source;
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;

    this.groupScopeId = service_Group_Scope.getGroupScopeId();
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new Service_Group_Scope(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase() {
    return "Service_Group_Scope";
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
   * The Long id is unboxed into the key's primitive long, so this needs a non-null id.
   */
  @Override
  public EntityKey getPrimaryKey() {
    return new ServiceGroupScopeEntityKey(groupScopeId);
  }

  @Override
  public Row getRowWithPK() {
    Row row = new Row("Service_Group_Scope");
    row.set("GROUP_SCOPE_ID", groupScopeId);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Column GROUP_SCOPE_IDColumn = new Column("Service_Group_Scope","GROUP_SCOPE_ID");
    pkCriteria = new Criteria(GROUP_SCOPE_IDColumn, groupScopeId,0); 
    return pkCriteria;
  }

  private static String[] pkColumns = {"GROUP_SCOPE_ID"};
  private Long groupScopeId;

  /**
   * Returns the shared static array itself, so changing its contents changes what isPrimaryKey
   * accepts.
   */
  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  /**
   * Returns true only if every given name is a key column. ("GROUP_SCOPE_ID") gives true,
   * ("GROUP_SCOPE_ID", "X") gives false, and a call with no names gives true because the loop
   * never runs.
   */
  public static boolean isPrimaryKey(String... keys) {
    for (int i = 0; i < keys.length; i++) {
      if (!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }

  /**
   * A value key built from the id. Its hash is computed once in the constructor, which is possible
   * because the id is final.
   */
  public static class ServiceGroupScopeEntityKey implements EntityKey {

    private final int hashCode;
    
    private final long groupScopeId;

    public ServiceGroupScopeEntityKey(long groupScopeId) {
      this.groupScopeId = groupScopeId;

      hashCode = Long.hashCode(groupScopeId);
    }

    public boolean equals(Object object) {
      if(this == object) {
      	return true;
      }
      // Comparing exact classes means an instance of a subclass never equals an instance of this
      // class.
      if (object == null || getClass() != object.getClass()) {
      	return false;
      }
      ServiceGroupScopeEntityKey passedEntityKey = (ServiceGroupScopeEntityKey)object;
      if(this.groupScopeId != passedEntityKey.groupScopeId) {
      	return false;
      }
      return true;
    }

    public int hashCode() {
      return hashCode;
    }

    public String toString() {
      return "["+groupScopeId+"]";
    }

  }


  /**
   * GROUP_SCOPE_ID is the only recognised name, and any other name, including null, returns null.
   */
  public Object get(String columnName) {
    if("GROUP_SCOPE_ID".equals(columnName)){
      return getGroupScopeId();
    }
    return null;
  }

  public void setGroupScopeId(Long groupScopeId) {
    this.groupScopeId = groupScopeId;
    this.hashCode = -1;
  }

  public Long getGroupScopeId() {
    return groupScopeId;
  }

  /**
   * Wraps the single equality predicate in an all-of predicate, which matches exactly when the id
   * equals groupScopeId.
   */
  public static Predicate getPKPredicate(Long groupScopeId) {
    return PredicateUtils.allPredicate(new Predicate[] {Service_Group_Scope.groupScopeIdEqual(groupScopeId)});    
  }

  /**
   * A null row is ignored. Otherwise the row's original table name must be Service_Group_Scope,
   * and the column value must be a Long or the cast throws ClassCastException.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    if (row == null) {
      return;
    }
    if(! row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setGroupScopeId((Long) row.get("GROUP_SCOPE_ID"));
  }

  public void update(EntityRow row) throws SQLException {
    if (row == null) {
      return;
    }
    if(! row.getTableName().equals(this.getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }
    // When only some columns are present, the id is assigned only if column 0 is present, so a
    // missing column keeps the current id and cached hash.
    if (row.allColumnValuesPresent()) {     
      setGroupScopeId((Long) row.get(0)); //GROUP_SCOPE_ID
      
    }
    else{
      if (row.isColumnValuePresent(0)) {
        setGroupScopeId((Long) row.get(0)); //GROUP_SCOPE_ID
      }
    }
  }

  /**
   * This entity has no relational fields, so there is nothing to update.
   */
  public void updateRelations() {
  }

  /**
   * Any column name other than GROUP_SCOPE_ID, and any code not listed (such as 2 or 3), returns
   * false. Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to Collection, so a value of
   * the wrong type throws ClassCastException.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    boolean returnValue = false;
    if("GROUP_SCOPE_ID".equals(columnName))
    {
      switch (operator)
      {
        case  0:            returnValue = BeanPredicateUtil.equal(getGroupScopeId(),value);
        break;
        case  1:            returnValue = BeanPredicateUtil.notEqual(getGroupScopeId(),value);
        break;
        case  4:            returnValue = BeanPredicateUtil.greaterThanOrEqual(getGroupScopeId(),(Long)value);
        break;
        case  5:            returnValue = BeanPredicateUtil.greaterThan(getGroupScopeId(),(Long)value);
        break;
        case  6:            returnValue = BeanPredicateUtil.lessThanOrEqual(getGroupScopeId(),(Long)value);
        break;
        case  7:            returnValue = BeanPredicateUtil.lessThan(getGroupScopeId(),(Long)value);
        break;
        case  8:            returnValue = BeanPredicateUtil.in(getGroupScopeId(),(Collection)value);
        break;
        case  9:            returnValue = BeanPredicateUtil.notIn(getGroupScopeId(),(Collection)value);
      }
    }
    return returnValue;
  }

  /**
   * Two entities are equal when both ids are null or both are equal Longs. The parent data set is
   * not compared.
   */
  @Override
  public boolean equals(Object object) {
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof Service_Group_Scope)) {
      return false;
    }
    Service_Group_Scope passedService_Group_Scope = (Service_Group_Scope) object;
    
    boolean isPassedGroupScopeIdNull = (passedService_Group_Scope.getGroupScopeId() == null);
    boolean isThisGroupScopeIdNull = (groupScopeId == null);
    
    if (isPassedGroupScopeIdNull || isThisGroupScopeIdNull) {
      if(isPassedGroupScopeIdNull != isThisGroupScopeIdNull) {
        return false;
      }
    } else if (!passedService_Group_Scope.getGroupScopeId().equals(groupScopeId)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The hash is cached in the field and -1 means "not yet computed". With a null id it stays -1
    // and is recomputed on every call. With id 5 it becomes -1 + 5 = 4 and is kept until
    // setGroupScopeId resets the cache.
    if (hashCode == -1) {
      if (groupScopeId != null) {
        hashCode += groupScopeId.hashCode();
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
    sb.append("GROUP_SCOPE_ID").append(equal).append(getGroupScopeId());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Writes 'p' alone for a null id, or 's' followed by the 8-byte id. An entity with id 7
   * therefore takes 9 bytes.
   */
  public void writeExternal(ObjectOutput out) throws IOException {
    if (this.groupScopeId == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeLong(this.groupScopeId);
    }
  }

  /**
   * Any marker other than 'p' is treated as followed by a long. The parent data set is not
   * restored, and the hash cache keeps the -1 set by the no-argument constructor.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    if (in.readByte() != 'p') {
      this.groupScopeId = in.readLong();
    }
  }
  
  /**
   * Each factory passes the same operator code that evaluate switches on. For example, 0 here
   * routes to BeanPredicateUtil.equal, and 8 in groupScopeIdIn routes to BeanPredicateUtil.in.
   */
  public static BeanPredicate groupScopeIdEqual(Long groupScopeId) {
    return new BeanPredicate("Service_Group_Scope","GROUP_SCOPE_ID",groupScopeId, 0);
  }

  public static BeanPredicate groupScopeIdGreaterThanOrEqual(Long groupScopeId) {
    return new BeanPredicate("Service_Group_Scope","GROUP_SCOPE_ID",groupScopeId, 4);
  }

  public static BeanPredicate groupScopeIdGreaterThan(Long groupScopeId) {
    return new BeanPredicate("Service_Group_Scope","GROUP_SCOPE_ID",groupScopeId, 5);
  }

  /**
   * The list is passed as the predicate value, and evaluate later casts it to Collection.
   */
  public static BeanPredicate groupScopeIdIn(List<Long> groupScopeId) {
    return new BeanPredicate("Service_Group_Scope","GROUP_SCOPE_ID",groupScopeId, 8);
  }

  public static BeanPredicate groupScopeIdLessThanOrEqual(Long groupScopeId) {
    return new BeanPredicate("Service_Group_Scope","GROUP_SCOPE_ID",groupScopeId, 6);
  }

  public static BeanPredicate groupScopeIdLessThan(Long groupScopeId) {
    return new BeanPredicate("Service_Group_Scope","GROUP_SCOPE_ID",groupScopeId, 7);
  }

  public static BeanPredicate groupScopeIdNotEqual(Long groupScopeId) {
    return new BeanPredicate("Service_Group_Scope","GROUP_SCOPE_ID",groupScopeId, 1);
  }

  /**
   * The list is passed through as the predicate value, and code 9 makes evaluate test that the id
   * is not in it.
   */
  public static BeanPredicate groupScopeIdNotIn(List<Long> groupScopeId) {
    return new BeanPredicate("Service_Group_Scope","GROUP_SCOPE_ID",groupScopeId, 9);
  }
  
}

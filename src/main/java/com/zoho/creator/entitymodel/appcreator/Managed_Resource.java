/*
 * Holds one row of the Managed_Resource table in memory as five nullable column values, and links
 * it to ZC_Account and MyUsers entities. Values arrive through update from a persistence Row or an
 * EntityRow, after which updateRelations looks up the referenced entities in the parent data set
 * and records them as beans. The static factories build BeanPredicate objects that pair a column
 * name with a numeric operator code, and evaluate maps those same codes back onto comparisons
 * against this entity's values. The Join helpers describe the two foreign-key links for queries,
 * and writeExternal and readExternal stream the five values in one fixed order.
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
 * Identity and equality rest only on resourceId, while the other four columns and the two resolved
 * beans are plain state that update, setters and updateRelations fill in.
 */
public  class Managed_Resource implements Entity, Externalizable
{
  static final long serialVersionUID = -24185758;
  /**
   * Caches the hash value; -1 means it has not been computed yet, and every constructor resets it
   * to that value.
   */
  private int hashCode = -1;
  /**
   * Data set that owns this entity; updateRelations reads it to find referenced entities, so it
   * must be set before that call whenever a foreign-key value is non-null.
   */
  private EntityDataSet parentDataSet;
  
  public Managed_Resource()
  {
    this.hashCode = -1;
  }
  
  public Managed_Resource(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  
  /**
   * Copies only the five column values from the passed entity and attaches the copy to the given
   * data set. The resolved zcAccountIdBean and createdByBean are not copied, so the copy needs its
   * own updateRelations call to link them again.
   */
  public Managed_Resource(EntityDataSet parentDataSet, Managed_Resource passedManaged_Resource)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.resourceId = passedManaged_Resource.getResourceId();
    this.zcAccountId = passedManaged_Resource.getZcAccountId();
    this.type = passedManaged_Resource.getType();
    this.createdDatetime = passedManaged_Resource.getCreatedDatetime();
    this.createdBy = passedManaged_Resource.getCreatedBy();
  }
  
  /**
   * Map-style key over the single primary-key column, used by getPrimaryKey so data sets can look
   * entities up by id without holding the entity itself.
   */
  public static class ManagedResourceEntityKey
    implements Entity.EntityKey
  {
    /**
     * Computed once in the constructor from the final resourceId, so it stays consistent with
     * equals for the key's lifetime.
     */
    private final int hashCode;
    private final long resourceId;
    
    public ManagedResourceEntityKey(long resourceId)
    {
      this.resourceId = resourceId;
      this.hashCode = Long.hashCode(resourceId);
    }
    
    /**
     * Two keys are equal only when they are of exactly the same class and hold the same id; a
     * subclass instance never matches because of the getClass comparison.
     */
    public boolean equals(Object object)
    {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ManagedResourceEntityKey passedEntityKey = (ManagedResourceEntityKey)object;
      if (this.resourceId != passedEntityKey.resourceId) {
        return false;
      }
      return true;
    }
    
    public int hashCode()
    {
      return this.hashCode;
    }
    
    /**
     * Renders the id in brackets, for example id 42 gives "[42]".
     */
    public String toString()
    {
      return "[" + this.resourceId + "]";
    }
  }
  
  /**
   * Builds the copy through the copy constructor, so the result carries the same column values
   * under the given data set but no resolved beans.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Managed_Resource(parentDataSet, this);
  }
  
  public String getTableNameInDataBase()
  {
    return "Managed_Resource";
  }
  
  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }
  
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  
  /**
   * Unboxes resourceId, so calling this while the id is null throws NullPointerException.
   */
  public Entity.EntityKey getPrimaryKey()
  {
    return new ManagedResourceEntityKey(this.resourceId.longValue());
  }
  
  /**
   * Builds a Row that carries only the primary-key column, which is enough to identify this record
   * to the persistence layer.
   */
  public Row getRowWithPK()
  {
    Row row = new Row(getTableNameInDataBase());
    row.set("RESOURCE_ID", this.resourceId);
    return row;
  }
  
  /**
   * Matches RESOURCE_ID against this entity's id using comparison code 0, the same code that
   * resourceIdEqual passes to BeanPredicate.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column RESOURCE_IDColumn = new Column("Managed_Resource", "RESOURCE_ID");
    pkCriteria = new Criteria(RESOURCE_IDColumn, this.resourceId, 0);
    return pkCriteria;
  }
  
  /**
   * Names of the primary-key columns; getPKColumnDetails hands out this same array and
   * isPrimaryKey reads it, so changing its contents changes what isPrimaryKey accepts.
   */
  private static String[] pkColumns = { "RESOURCE_ID" };
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * Column values of the row, each null until set by a setter, update, readExternal or the copy
   * constructor.
   */
  private Long resourceId;
  private Long zcAccountId;
  private Integer type;
  private Long createdDatetime;
  private Long createdBy;
  /**
   * Referenced entities resolved by updateRelations from zcAccountId and createdBy; they are not
   * serialized, compared or copied.
   */
  private ZC_Account zcAccountIdBean;
  private MyUsers createdByBean;
  
  /**
   * Looks a value up by its database column name. An unknown name returns null, which callers
   * cannot tell apart from a known column whose value is null.
   */
  public Object get(String columnName)
  {
    if ("RESOURCE_ID".equals(columnName)) {
      return getResourceId();
    }
    if ("ZC_ACCOUNT_ID".equals(columnName)) {
      return getZcAccountId();
    }
    if ("TYPE".equals(columnName)) {
      return getType();
    }
    if ("CREATED_DATETIME".equals(columnName)) {
      return getCreatedDatetime();
    }
    if ("CREATED_BY".equals(columnName)) {
      return getCreatedBy();
    }
    return null;
  }
  
  public void setResourceId(Long resourceId)
  {
    this.resourceId = resourceId;
  }
  
  public Long getResourceId()
  {
    return this.resourceId;
  }
  
  public void setZcAccountId(Long zcAccountId)
  {
    this.zcAccountId = zcAccountId;
  }
  
  public Long getZcAccountId()
  {
    return this.zcAccountId;
  }
  
  public void setType(Integer type)
  {
    this.type = type;
  }
  
  public Integer getType()
  {
    return this.type;
  }
  
  public void setCreatedDatetime(Long createdDatetime)
  {
    this.createdDatetime = createdDatetime;
  }
  
  public Long getCreatedDatetime()
  {
    return this.createdDatetime;
  }
  
  public void setCreatedBy(Long createdBy)
  {
    this.createdBy = createdBy;
  }
  
  public Long getCreatedBy()
  {
    return this.createdBy;
  }
  
  public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
  {
    this.zcAccountIdBean = zcAccountIdBean;
  }
  
  public ZC_Account getZcAccountIdBean()
  {
    return this.zcAccountIdBean;
  }
  
  public void setCreatedByBean(MyUsers createdByBean)
  {
    this.createdByBean = createdByBean;
  }
  
  public MyUsers getCreatedByBean()
  {
    return this.createdByBean;
  }
  
  /**
   * Returns true only when every given name appears in pkColumns. For example ("RESOURCE_ID")
   * gives true and ("RESOURCE_ID", "TYPE") gives false, while an empty argument list gives true
   * because the loop never runs.
   */
  public static boolean isPrimaryKey(String... columns)
  {
    for (int i = 0; i < columns.length; i++) {
      if (!ArrayUtils.contains(pkColumns, columns[i])) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Wraps the single id predicate in an all-of predicate, so it matches exactly the entities whose
   * RESOURCE_ID equals the given id.
   */
  public static Predicate getPKPredicate(Long resourceId)
  {
    return PredicateUtils.allPredicate(new Predicate[] { resourceIdEqual(resourceId) });
  }
  
  /**
   * Overwrites all five columns from the Row by column name; a null row is ignored and leaves the
   * entity unchanged.
   */
  public void update(Row row)
    throws DataAccessException, IllegalArgumentException
  {
    if (row == null) {
      return;
    }
    // Rejects rows of another table before any field is touched, so a mismatch leaves the entity
    // unchanged.
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Each cast requires the stored value to be of the matching boxed type, Long or Integer; any
    // other type raises ClassCastException partway through, leaving the earlier columns already
    // set.
    setResourceId((Long)row.get("RESOURCE_ID"));
    setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
    setType((Integer)row.get("TYPE"));
    setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
    setCreatedBy((Long)row.get("CREATED_BY"));
  }
  
  /**
   * Reads columns by position rather than by name, in the order RESOURCE_ID, ZC_ACCOUNT_ID, TYPE,
   * CREATED_DATETIME, CREATED_BY, which is the same order that get and toString use.
   */
  public void update(EntityRow row)
    throws SQLException
  {
    if (row == null) {
      return;
    }
    if (!row.getTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }
    // When the row carries every column, all five are assigned, including nulls; otherwise only
    // the positions marked present are written and the rest keep their current values. For
    // example, a row carrying only position 2 changes type and nothing else.
    if (row.allColumnValuesPresent())
    {
      setResourceId((Long)row.get(0));
      setZcAccountId((Long)row.get(1));
      setType((Integer)row.get(2));
      setCreatedDatetime((Long)row.get(3));
      setCreatedBy((Long)row.get(4));
    }
    else
    {
      if (row.isColumnValuePresent(0)) {
        setResourceId((Long)row.get(0));
      }
      if (row.isColumnValuePresent(1)) {
        setZcAccountId((Long)row.get(1));
      }
      if (row.isColumnValuePresent(2)) {
        setType((Integer)row.get(2));
      }
      if (row.isColumnValuePresent(3)) {
        setCreatedDatetime((Long)row.get(3));
      }
      if (row.isColumnValuePresent(4)) {
        setCreatedBy((Long)row.get(4));
      }
    }
  }
  
  /**
   * Resolves the two foreign keys to entities in the parent data set and records each one both as
   * a bean on this entity and in the data set's relation index. A null foreign-key value or a
   * failed lookup leaves the corresponding bean as it was.
   */
  public void updateRelations()
  {
    ZC_Account managedResourceFk1Entity = null;
    if (this.zcAccountId != null) {
      // When the referenced column is the target's primary key, the entity is fetched directly by
      // key; otherwise the lookup falls back to matching a predicate against the data set.
      if (ZC_Account.isPrimaryKey(new String[] { "ZC_ACCOUNT_ID" }))
      {
        ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(this.zcAccountId.longValue());
        managedResourceFk1Entity = (ZC_Account)this.parentDataSet.getEntity("ZC_Account", key);
      }
      else
      {
        BeanPredicate managedResourceFk1Predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
        managedResourceFk1Entity = (ZC_Account)this.parentDataSet.getEntity(managedResourceFk1Predicate);
      }
    }
    // Only a found entity is linked, so a dangling ZC_ACCOUNT_ID does not clear an earlier bean or
    // touch the relation index.
    if (managedResourceFk1Entity != null)
    {
      setZcAccountIdBean(managedResourceFk1Entity);
      this.parentDataSet.updateRelationIndex(managedResourceFk1Entity, this, "ZC_ACCOUNT_ID");
    }
    // Same resolution as above for CREATED_BY, which points to the USER_ID column of MyUsers.
    MyUsers managedResourceFk2Entity = null;
    if (this.createdBy != null) {
      if (MyUsers.isPrimaryKey(new String[] { "USER_ID" }))
      {
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy.longValue());
        managedResourceFk2Entity = (MyUsers)this.parentDataSet.getEntity("MyUsers", key);
      }
      else
      {
        BeanPredicate managedResourceFk2Predicate = MyUsers.userIdEqual(this.createdBy);
        managedResourceFk2Entity = (MyUsers)this.parentDataSet.getEntity(managedResourceFk2Predicate);
      }
    }
    if (managedResourceFk2Entity != null)
    {
      setCreatedByBean(managedResourceFk2Entity);
      this.parentDataSet.updateRelationIndex(managedResourceFk2Entity, this, "CREATED_BY");
    }
  }
  
  /**
   * Interprets the operator codes used by the predicate factories below: 0 equal, 1 not equal, 4
   * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. The range comparisons
   * cast argValue to the column's boxed type, and in and not-in cast it to a Collection, so an
   * argument of the wrong type throws ClassCastException.
   */
  public boolean evaluate(String columnName, Object argValue, int predicateType)
  {
    if ("RESOURCE_ID".equals(columnName)) {
      switch (predicateType)
      {
      case 0: 
        return BeanPredicateUtil.equal(getResourceId(), argValue);
      case 1: 
        return BeanPredicateUtil.notEqual(getResourceId(), argValue);
      case 8: 
        return BeanPredicateUtil.in(getResourceId(), (Collection)argValue);
      case 7: 
        return BeanPredicateUtil.lessThan(getResourceId(), (Long)argValue);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getResourceId(), (Long)argValue);
      case 5: 
        return BeanPredicateUtil.greaterThan(getResourceId(), (Long)argValue);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getResourceId(), (Long)argValue);
      case 9: 
        return BeanPredicateUtil.notIn(getResourceId(), (Collection)argValue);
      }
    } else if ("ZC_ACCOUNT_ID".equals(columnName)) {
      switch (predicateType)
      {
      case 0: 
        return BeanPredicateUtil.equal(getZcAccountId(), argValue);
      case 1: 
        return BeanPredicateUtil.notEqual(getZcAccountId(), argValue);
      case 8: 
        return BeanPredicateUtil.in(getZcAccountId(), (Collection)argValue);
      case 7: 
        return BeanPredicateUtil.lessThan(getZcAccountId(), (Long)argValue);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long)argValue);
      case 5: 
        return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long)argValue);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long)argValue);
      case 9: 
        return BeanPredicateUtil.notIn(getZcAccountId(), (Collection)argValue);
      }
    } else if ("TYPE".equals(columnName)) {
      switch (predicateType)
      {
      case 0: 
        return BeanPredicateUtil.equal(getType(), argValue);
      case 1: 
        return BeanPredicateUtil.notEqual(getType(), argValue);
      case 8: 
        return BeanPredicateUtil.in(getType(), (Collection)argValue);
      case 7: 
        return BeanPredicateUtil.lessThan(getType(), (Integer)argValue);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getType(), (Integer)argValue);
      case 5: 
        return BeanPredicateUtil.greaterThan(getType(), (Integer)argValue);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getType(), (Integer)argValue);
      case 9: 
        return BeanPredicateUtil.notIn(getType(), (Collection)argValue);
      }
    } else if ("CREATED_DATETIME".equals(columnName)) {
      switch (predicateType)
      {
      case 0: 
        return BeanPredicateUtil.equal(getCreatedDatetime(), argValue);
      case 1: 
        return BeanPredicateUtil.notEqual(getCreatedDatetime(), argValue);
      case 8: 
        return BeanPredicateUtil.in(getCreatedDatetime(), (Collection)argValue);
      case 7: 
        return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long)argValue);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long)argValue);
      case 5: 
        return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long)argValue);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long)argValue);
      case 9: 
        return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection)argValue);
      }
    } else if ("CREATED_BY".equals(columnName)) {
      switch (predicateType)
      {
      case 0: 
        return BeanPredicateUtil.equal(getCreatedBy(), argValue);
      case 1: 
        return BeanPredicateUtil.notEqual(getCreatedBy(), argValue);
      case 8: 
        return BeanPredicateUtil.in(getCreatedBy(), (Collection)argValue);
      case 7: 
        return BeanPredicateUtil.lessThan(getCreatedBy(), (Long)argValue);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long)argValue);
      case 5: 
        return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long)argValue);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long)argValue);
      case 9: 
        return BeanPredicateUtil.notIn(getCreatedBy(), (Collection)argValue);
      }
    }
    // Reached for an unknown column name or an operator code with no case, such as 2 or 3, so
    // those never match.
    return false;
  }
  
  /**
   * Compares only resourceId, so two entities with equal ids are equal even when their other
   * columns differ, and two entities whose ids are both null are also equal.
   */
  public boolean equals(Object object)
  {
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof Managed_Resource)) {
      return false;
    }
    Managed_Resource passedManaged_Resource = (Managed_Resource)object;
    
    boolean isPassedResourceIdNull = passedManaged_Resource.getResourceId() == null;
    boolean isThisResourceIdNull = this.resourceId == null;
    // Both ids present means a value comparison; otherwise the entities are equal only when both
    // ids are null.
    if ((!isPassedResourceIdNull) && (!isThisResourceIdNull))
    {
      if (!passedManaged_Resource.getResourceId().equals(this.resourceId)) {
        return false;
      }
    }
    else if (isPassedResourceIdNull != isThisResourceIdNull) {
      return false;
    }
    return true;
  }
  
  /**
   * Computes the hash once, starting from -1 and adding the id's hash. For example, id 10 gives -1
   * + 10 = 9, and later calls return 9 without reading resourceId again. A null id leaves the
   * value at -1, so the check runs again on the next call.
   */
  public int hashCode()
  {
    if (this.hashCode == -1) {
      if (this.resourceId != null) {
        this.hashCode += this.resourceId.hashCode();
      }
    }
    return this.hashCode;
  }
  
  /**
   * Produces the table name followed by every column in braces, for example
   * "Managed_Resource={RESOURCE_ID=5,ZC_ACCOUNT_ID=7,TYPE=1,CREATED_DATETIME=null,CREATED_BY=3}".
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("RESOURCE_ID").append(equal).append(getResourceId());
    sb.append(comma);
    sb.append("ZC_ACCOUNT_ID").append(equal).append(getZcAccountId());
    sb.append(comma);
    sb.append("TYPE").append(equal).append(getType());
    sb.append(comma);
    sb.append("CREATED_DATETIME").append(equal).append(getCreatedDatetime());
    sb.append(comma);
    sb.append("CREATED_BY").append(equal).append(getCreatedBy());
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Writes each column as a marker byte, then its value only when the field is non-null: 112 alone
   * for null, 115 followed by the value otherwise. The field order must stay identical to
   * readExternal, or every later field would be read from the wrong bytes.
   */
  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    if (this.resourceId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.resourceId.longValue());
    }
    if (this.zcAccountId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.zcAccountId.longValue());
    }
    if (this.type == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      // TYPE is the only column written as a 4-byte int; the others use 8-byte longs, and
      // readExternal must use the same widths.
      out.writeInt(this.type.intValue());
    }
    if (this.createdDatetime == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.createdDatetime.longValue());
    }
    if (this.createdBy == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.createdBy.longValue());
    }
  }
  
  /**
   * Reads the markers and values in the same order writeExternal wrote them. Any marker other than
   * 112 is taken to mean a value follows, and a null marker leaves the field untouched, which is
   * null on a freshly constructed instance. The cached hash and the parent data set are not
   * restored.
   */
  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    if (in.readByte() != 112) {
      this.resourceId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.zcAccountId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.type = Integer.valueOf(in.readInt());
    }
    if (in.readByte() != 112) {
      this.createdDatetime = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.createdBy = Long.valueOf(in.readLong());
    }
  }
  
  /**
   * Each factory below tags a column name with one operator code that evaluate understands; this
   * one uses code 0, equality on RESOURCE_ID.
   */
  public static BeanPredicate resourceIdEqual(Long resourceId)
  {
    return new BeanPredicate("Managed_Resource", "RESOURCE_ID", resourceId, 0);
  }
  
  public static BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId)
  {
    return new BeanPredicate("Managed_Resource", "RESOURCE_ID", resourceId, 4);
  }
  
  public static BeanPredicate resourceIdGreaterThan(Long resourceId)
  {
    return new BeanPredicate("Managed_Resource", "RESOURCE_ID", resourceId, 5);
  }
  
  /**
   * The in and not-in factories pass a List, matching evaluate's cast to Collection for codes 8
   * and 9.
   */
  public static BeanPredicate resourceIdIn(List<Long> resourceId)
  {
    return new BeanPredicate("Managed_Resource", "RESOURCE_ID", resourceId, 8);
  }
  
  public static BeanPredicate resourceIdLessThanOrEqual(Long resourceId)
  {
    return new BeanPredicate("Managed_Resource", "RESOURCE_ID", resourceId, 6);
  }
  
  public static BeanPredicate resourceIdLessThan(Long resourceId)
  {
    return new BeanPredicate("Managed_Resource", "RESOURCE_ID", resourceId, 7);
  }
  
  public static BeanPredicate resourceIdNotEqual(Long resourceId)
  {
    return new BeanPredicate("Managed_Resource", "RESOURCE_ID", resourceId, 1);
  }
  
  public static BeanPredicate resourceIdNotIn(List<Long> resourceId)
  {
    return new BeanPredicate("Managed_Resource", "RESOURCE_ID", resourceId, 9);
  }
  
  public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
  {
    return new BeanPredicate("Managed_Resource", "ZC_ACCOUNT_ID", zcAccountId, 0);
  }
  
  public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
  {
    return new BeanPredicate("Managed_Resource", "ZC_ACCOUNT_ID", zcAccountId, 4);
  }
  
  public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
  {
    return new BeanPredicate("Managed_Resource", "ZC_ACCOUNT_ID", zcAccountId, 5);
  }
  
  public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
  {
    return new BeanPredicate("Managed_Resource", "ZC_ACCOUNT_ID", zcAccountId, 8);
  }
  
  public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
  {
    return new BeanPredicate("Managed_Resource", "ZC_ACCOUNT_ID", zcAccountId, 6);
  }
  
  public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
  {
    return new BeanPredicate("Managed_Resource", "ZC_ACCOUNT_ID", zcAccountId, 7);
  }
  
  public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
  {
    return new BeanPredicate("Managed_Resource", "ZC_ACCOUNT_ID", zcAccountId, 1);
  }
  
  public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
  {
    return new BeanPredicate("Managed_Resource", "ZC_ACCOUNT_ID", zcAccountId, 9);
  }
  
  public static BeanPredicate typeEqual(Integer type)
  {
    return new BeanPredicate("Managed_Resource", "TYPE", type, 0);
  }
  
  public static BeanPredicate typeGreaterThanOrEqual(Integer type)
  {
    return new BeanPredicate("Managed_Resource", "TYPE", type, 4);
  }
  
  public static BeanPredicate typeGreaterThan(Integer type)
  {
    return new BeanPredicate("Managed_Resource", "TYPE", type, 5);
  }
  
  public static BeanPredicate typeIn(List<Integer> type)
  {
    return new BeanPredicate("Managed_Resource", "TYPE", type, 8);
  }
  
  public static BeanPredicate typeLessThanOrEqual(Integer type)
  {
    return new BeanPredicate("Managed_Resource", "TYPE", type, 6);
  }
  
  public static BeanPredicate typeLessThan(Integer type)
  {
    return new BeanPredicate("Managed_Resource", "TYPE", type, 7);
  }
  
  public static BeanPredicate typeNotEqual(Integer type)
  {
    return new BeanPredicate("Managed_Resource", "TYPE", type, 1);
  }
  
  public static BeanPredicate typeNotIn(List<Integer> type)
  {
    return new BeanPredicate("Managed_Resource", "TYPE", type, 9);
  }
  
  public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
  {
    return new BeanPredicate("Managed_Resource", "CREATED_DATETIME", createdDatetime, 0);
  }
  
  public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
  {
    return new BeanPredicate("Managed_Resource", "CREATED_DATETIME", createdDatetime, 4);
  }
  
  public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
  {
    return new BeanPredicate("Managed_Resource", "CREATED_DATETIME", createdDatetime, 5);
  }
  
  public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
  {
    return new BeanPredicate("Managed_Resource", "CREATED_DATETIME", createdDatetime, 8);
  }
  
  public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
  {
    return new BeanPredicate("Managed_Resource", "CREATED_DATETIME", createdDatetime, 6);
  }
  
  public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
  {
    return new BeanPredicate("Managed_Resource", "CREATED_DATETIME", createdDatetime, 7);
  }
  
  public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
  {
    return new BeanPredicate("Managed_Resource", "CREATED_DATETIME", createdDatetime, 1);
  }
  
  public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
  {
    return new BeanPredicate("Managed_Resource", "CREATED_DATETIME", createdDatetime, 9);
  }
  
  public static BeanPredicate createdByEqual(Long createdBy)
  {
    return new BeanPredicate("Managed_Resource", "CREATED_BY", createdBy, 0);
  }
  
  public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
  {
    return new BeanPredicate("Managed_Resource", "CREATED_BY", createdBy, 4);
  }
  
  public static BeanPredicate createdByGreaterThan(Long createdBy)
  {
    return new BeanPredicate("Managed_Resource", "CREATED_BY", createdBy, 5);
  }
  
  public static BeanPredicate createdByIn(List<Long> createdBy)
  {
    return new BeanPredicate("Managed_Resource", "CREATED_BY", createdBy, 8);
  }
  
  public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
  {
    return new BeanPredicate("Managed_Resource", "CREATED_BY", createdBy, 6);
  }
  
  public static BeanPredicate createdByLessThan(Long createdBy)
  {
    return new BeanPredicate("Managed_Resource", "CREATED_BY", createdBy, 7);
  }
  
  public static BeanPredicate createdByNotEqual(Long createdBy)
  {
    return new BeanPredicate("Managed_Resource", "CREATED_BY", createdBy, 1);
  }
  
  public static BeanPredicate createdByNotIn(List<Long> createdBy)
  {
    return new BeanPredicate("Managed_Resource", "CREATED_BY", createdBy, 9);
  }
  
  /**
   * Joins ZC_Account as the base table to Managed_Resource on the ZC_ACCOUNT_ID column on both
   * sides.
   */
  public static Join getZcAccountIdJoin(int joinType)
  {
    String[] baseColumns = { "ZC_ACCOUNT_ID" };
    String[] refColumns = { "ZC_ACCOUNT_ID" };
    return new Join("ZC_Account", "Managed_Resource", baseColumns, refColumns, joinType);
  }
  
  /**
   * Same column pairing with the tables swapped, so Managed_Resource is the base and ZC_Account
   * the referenced table.
   */
  public static Join getReversedZcAccountIdJoin(int joinType)
  {
    String[] refColumns = { "ZC_ACCOUNT_ID" };
    String[] baseColumns = { "ZC_ACCOUNT_ID" };
    return new Join("Managed_Resource", "ZC_Account", baseColumns, refColumns, joinType);
  }
  
  /**
   * A null or empty alias falls back to the unaliased table, so callers may pass null for either
   * side.
   */
  public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "ZC_ACCOUNT_ID" };
    String[] refColumns = { "ZC_ACCOUNT_ID" };
    Table baseTable;
    if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
      baseTable = new Table("ZC_Account", baseTableAlias);
    } else {
      baseTable = new Table("ZC_Account");
    }
    Table refTable;
    if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
      refTable = new Table("Managed_Resource", refTableAlias);
    } else {
      refTable = new Table("Managed_Resource");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * In the reversed form baseTableAlias applies to Managed_Resource and refTableAlias applies to
   * ZC_Account.
   */
  public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "ZC_ACCOUNT_ID" };
    String[] baseColumns = { "ZC_ACCOUNT_ID" };
    Table refTable;
    if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
      refTable = new Table("ZC_Account", refTableAlias);
    } else {
      refTable = new Table("ZC_Account");
    }
    Table baseTable;
    if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
      baseTable = new Table("Managed_Resource", baseTableAlias);
    } else {
      baseTable = new Table("Managed_Resource");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Joins MyUsers as the base table to Managed_Resource, pairing MyUsers.USER_ID with
   * Managed_Resource.CREATED_BY; the column arrays are matched by position.
   */
  public static Join getCreatedByJoin(int joinType)
  {
    String[] baseColumns = { "USER_ID" };
    String[] refColumns = { "CREATED_BY" };
    return new Join("MyUsers", "Managed_Resource", baseColumns, refColumns, joinType);
  }
  
  /**
   * Reversed form with Managed_Resource as the base table: CREATED_BY on the base side matches
   * USER_ID on the MyUsers side.
   */
  public static Join getReversedCreatedByJoin(int joinType)
  {
    String[] refColumns = { "USER_ID" };
    String[] baseColumns = { "CREATED_BY" };
    return new Join("Managed_Resource", "MyUsers", baseColumns, refColumns, joinType);
  }
  
  /**
   * The aliases follow the same null-or-empty fallback as the account join, with the base alias
   * applied to MyUsers.
   */
  public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "USER_ID" };
    String[] refColumns = { "CREATED_BY" };
    Table baseTable;
    if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
      baseTable = new Table("MyUsers", baseTableAlias);
    } else {
      baseTable = new Table("MyUsers");
    }
    Table refTable;
    if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
      refTable = new Table("Managed_Resource", refTableAlias);
    } else {
      refTable = new Table("Managed_Resource");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Here baseTableAlias applies to Managed_Resource and refTableAlias applies to MyUsers,
   * mirroring the roles of the non-reversed form.
   */
  public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "USER_ID" };
    String[] baseColumns = { "CREATED_BY" };
    Table refTable;
    if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
      refTable = new Table("MyUsers", refTableAlias);
    } else {
      refTable = new Table("MyUsers");
    }
    Table baseTable;
    if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
      baseTable = new Table("Managed_Resource", baseTableAlias);
    } else {
      baseTable = new Table("Managed_Resource");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}

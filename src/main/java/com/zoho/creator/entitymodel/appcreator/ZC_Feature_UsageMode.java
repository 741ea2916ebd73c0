/*
 * Holds one row of the ZC_Feature_UsageMode table as a mutable object: ten nullable column values
 * keyed by USAGE_ID, plus two linked beans for the ZC_ACCOUNT_ID and MODIFIED_BY foreign keys.
 * Values arrive through either update overload, after which updateRelations looks up the
 * referenced ZC_Account and MyUsers entities in the parent EntityDataSet, stores them and
 * registers the link in that dataset's relation index. For in-memory filtering, the static
 * factories build BeanPredicate objects that carry a table, a column, a value and an operator
 * code, and evaluate answers those same codes column by column. Identity (getPrimaryKey, equals,
 * hashCode) rests on usageId alone. writeExternal and readExternal carry only the ten column
 * values, never the dataset or the beans, and the static Join builders describe the two
 * foreign-key joins for queries.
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Implements Entity so an EntityDataSet can hold, copy, index and link instances, and
 * Externalizable so the column values go through Java serialization in the hand-written layout of
 * writeExternal and readExternal rather than by default field serialization.
 */
public class ZC_Feature_UsageMode implements Entity, Externalizable
{
  /**
   * Java serialization compares this value when reading a stream, so changing it makes streams
   * written under the old value unreadable by this class.
   */
  static final long serialVersionUID = 371315321L;
  /**
   * -1 marks the hash as not yet computed; hashCode() fills it lazily from usageId and returns it
   * unchanged on later calls.
   */
  private int hashCode = -1;
  /**
   * The dataset that updateRelations searches for referenced entities and whose relation index it
   * updates; it stays null after the no-arg constructor or after deserialization until
   * setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Externalizable needs a public no-arg constructor: deserialization creates the object through
   * it and then calls readExternal, so every column starts as null and only columns whose marker
   * says a value follows get filled.
   */
  public ZC_Feature_UsageMode()
  {
    hashCode = -1;
  }
  
  /**
   * Creates an empty row tied to a dataset, so a later updateRelations has somewhere to look up
   * the referenced account and user.
   */
  public ZC_Feature_UsageMode(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copies the ten column values from source but not its linked beans or its cached hash, so the
   * copy starts unlinked until updateRelations runs against the new dataset. The Timestamp and
   * other object references are assigned directly, so both objects point at the same Timestamp
   * instances; a null source throws NullPointerException on the first getter call.
   */
  public ZC_Feature_UsageMode(EntityDataSet parentDataSet, ZC_Feature_UsageMode source)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    usageId = source.getUsageId();
    zcAccountId = source.getZcAccountId();
    featureId = source.getFeatureId();
    usageMode = source.getUsageMode();
    version = source.getVersion();
    startDate = source.getStartDate();
    endDate = source.getEndDate();
    customMessage = source.getCustomMessage();
    modifiedBy = source.getModifiedBy();
    modifiedDatetime = source.getModifiedDatetime();
  }
  
  /**
   * Value key for dataset lookups, built from a primitive long, so two keys are equal exactly when
   * their usageId values are equal.
   */
  public static class ZCFeatureUsageModeEntityKey
    implements Entity.EntityKey
  {
    /**
     * The key is immutable, so the hash is worked out once in the constructor and reused by every
     * hashCode() call.
     */
    private final int hashCode;
    private final long usageId;
    
    /**
     * Long.hashCode XORs the high and low 32-bit halves: usageId 7 gives 7, while 4294967297 (high
     * half 1, low half 1) gives 0.
     */
    public ZCFeatureUsageModeEntityKey(long usageId)
    {
      this.usageId = usageId;
      hashCode = Long.hashCode(usageId);
    }
    
    public boolean equals(Object object)
    {
      if (this == object) {
        return true;
      }
      // Compares exact runtime classes, so a subclass key never equals a key of this class even
      // with the same usageId.
      if ((object == null) || (getClass() != object.getClass())) {
        return false;
      }
      ZCFeatureUsageModeEntityKey passedEntityKey = (ZCFeatureUsageModeEntityKey)object;
      if (usageId != passedEntityKey.usageId) {
        return false;
      }
      return true;
    }
    
    public int hashCode()
    {
      return hashCode;
    }
    
    /**
     * Prints the key value in brackets, for example usageId 42 becomes "[42]".
     */
    public String toString()
    {
      return "[" + usageId + "]";
    }
  }
  
  /**
   * Returns a fresh entity bound to the given dataset through the copy constructor; because the
   * beans are not carried over, callers relink the copy with updateRelations if they need them.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new ZC_Feature_UsageMode(parentDataSet, this);
  }
  
  /**
   * This name is what both update overloads compare incoming rows against and what getRowWithPK
   * and getPrimaryKeyCriteria use to name the table.
   */
  public String getTableNameInDataBase()
  {
    return "ZC_Feature_UsageMode";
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
   * The key constructor takes a primitive long, so a null usageId makes the unboxing here throw
   * NullPointerException; set the id before asking for a key.
   */
  public Entity.EntityKey getPrimaryKey()
  {
    return new ZCFeatureUsageModeEntityKey(usageId);
  }
  
  /**
   * The row carries only the USAGE_ID column, which is enough to address this record by its key
   * without carrying the other nine values.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("ZC_Feature_UsageMode");
    row.set("USAGE_ID", usageId);
    return row;
  }
  
  /**
   * Builds a query condition on ZC_Feature_UsageMode.USAGE_ID with operator code 0, the same code
   * the equality predicates of this class use, against the current usageId.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    
    Column USAGE_IDColumn = new Column("ZC_Feature_UsageMode", "USAGE_ID");
    pkCriteria = new Criteria(USAGE_IDColumn, usageId, 0);
    
    return pkCriteria;
  }
  
  /**
   * The only primary-key column. getPKColumnDetails returns this same array, so any change made to
   * its contents through that reference also changes what isPrimaryKey accepts.
   */
  private static String[] pkColumns = { "USAGE_ID" };
  /**
   * Column values in the order USAGE_ID, ZC_ACCOUNT_ID, FEATURE_ID, USAGE_MODE, VERSION,
   * START_DATE, END_DATE, CUSTOM_MESSAGE, MODIFIED_BY, MODIFIED_DATETIME; update(EntityRow) reads
   * them by index 0 to 9 in this order, and the serialized form writes them in this order too.
   */
  private Long usageId;
  private Long zcAccountId;
  private Integer featureId;
  private Integer usageMode;
  private Integer version;
  private Timestamp startDate;
  private Timestamp endDate;
  private String customMessage;
  private Long modifiedBy;
  private Long modifiedDatetime;
  /**
   * Linked entities set only by updateRelations or their setters; they are not compared, hashed,
   * printed or serialized.
   */
  private ZC_Account zcAccountIdBean;
  private MyUsers modifiedByBean;
  
  /**
   * Returns the shared static array itself, the one isPrimaryKey reads.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * True only when every given name appears in pkColumns: isPrimaryKey("USAGE_ID") is true,
   * isPrimaryKey("USAGE_ID", "VERSION") is false, and a call with no names is true because the
   * loop never runs. updateRelations on the related classes uses the same kind of check to choose
   * between a key lookup and a predicate search.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for (int i = 0; i < keys.length; i++) {
      if (!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Maps a database column name to its getter with case-sensitive matching; an unknown name
   * returns null, the same result as a known column whose value is null.
   */
  public Object get(String columnName)
  {
    if ("USAGE_ID".equals(columnName)) {
      return getUsageId();
    }
    if ("ZC_ACCOUNT_ID".equals(columnName)) {
      return getZcAccountId();
    }
    if ("FEATURE_ID".equals(columnName)) {
      return getFeatureId();
    }
    if ("USAGE_MODE".equals(columnName)) {
      return getUsageMode();
    }
    if ("VERSION".equals(columnName)) {
      return getVersion();
    }
    if ("START_DATE".equals(columnName)) {
      return getStartDate();
    }
    if ("END_DATE".equals(columnName)) {
      return getEndDate();
    }
    if ("CUSTOM_MESSAGE".equals(columnName)) {
      return getCustomMessage();
    }
    if ("MODIFIED_BY".equals(columnName)) {
      return getModifiedBy();
    }
    if ("MODIFIED_DATETIME".equals(columnName)) {
      return getModifiedDatetime();
    }
    return null;
  }
  
  public void setUsageId(Long usageId)
  {
    this.usageId = usageId;
  }
  
  public Long getUsageId()
  {
    return usageId;
  }
  
  public void setZcAccountId(Long zcAccountId)
  {
    this.zcAccountId = zcAccountId;
  }
  
  public Long getZcAccountId()
  {
    return zcAccountId;
  }
  
  public void setFeatureId(Integer featureId)
  {
    this.featureId = featureId;
  }
  
  public Integer getFeatureId()
  {
    return featureId;
  }
  
  public void setUsageMode(Integer usageMode)
  {
    this.usageMode = usageMode;
  }
  
  public Integer getUsageMode()
  {
    return usageMode;
  }
  
  public void setVersion(Integer version)
  {
    this.version = version;
  }
  
  public Integer getVersion()
  {
    return version;
  }
  
  public void setStartDate(Timestamp startDate)
  {
    this.startDate = startDate;
  }
  
  public Timestamp getStartDate()
  {
    return startDate;
  }
  
  public void setEndDate(Timestamp endDate)
  {
    this.endDate = endDate;
  }
  
  public Timestamp getEndDate()
  {
    return endDate;
  }
  
  public void setCustomMessage(String customMessage)
  {
    this.customMessage = customMessage;
  }
  
  public String getCustomMessage()
  {
    return customMessage;
  }
  
  public void setModifiedBy(Long modifiedBy)
  {
    this.modifiedBy = modifiedBy;
  }
  
  public Long getModifiedBy()
  {
    return modifiedBy;
  }
  
  public void setModifiedDatetime(Long modifiedDatetime)
  {
    this.modifiedDatetime = modifiedDatetime;
  }
  
  public Long getModifiedDatetime()
  {
    return modifiedDatetime;
  }
  
  /**
   * Sets only the linked object; zcAccountId is left as it is, and the two are brought into step
   * only by updateRelations.
   */
  public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
  {
    this.zcAccountIdBean = zcAccountIdBean;
  }
  
  public ZC_Account getZcAccountIdBean()
  {
    return zcAccountIdBean;
  }
  
  public void setModifiedByBean(MyUsers modifiedByBean)
  {
    this.modifiedByBean = modifiedByBean;
  }
  
  public MyUsers getModifiedByBean()
  {
    return modifiedByBean;
  }
  
  /**
   * Wraps the single USAGE_ID equality predicate in an all-of predicate, giving a filter that
   * matches entities whose usageId equals the given value.
   */
  public static Predicate getPKPredicate(Long usageId)
  {
    return PredicateUtils.allPredicate(new Predicate[] { usageIdEqual(usageId) });
  }
  
  /**
   * Overwrites all ten columns from a persistence Row, including setting a field to null when the
   * row holds null for it. A null row is ignored without error.
   */
  public void update(Row row)
    throws DataAccessException, IllegalArgumentException
  {
    if (row == null) {
      return;
    }
    // Compares against the row's original table name, so a row from another table is rejected
    // before any field is touched and the entity is left unchanged.
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Each cast expects the Java type of the field, for example Long for USAGE_ID and Timestamp
    // for START_DATE; a value of another type throws ClassCastException partway through, leaving
    // the earlier columns already set.
    setUsageId((Long)row.get("USAGE_ID"));
    setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
    setFeatureId((Integer)row.get("FEATURE_ID"));
    setUsageMode((Integer)row.get("USAGE_MODE"));
    setVersion((Integer)row.get("VERSION"));
    setStartDate((Timestamp)row.get("START_DATE"));
    setEndDate((Timestamp)row.get("END_DATE"));
    setCustomMessage((String)row.get("CUSTOM_MESSAGE"));
    setModifiedBy((Long)row.get("MODIFIED_BY"));
    setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
  }
  
  /**
   * Loads from an EntityRow by column position 0 to 9, in the field order listed above. A null row
   * is ignored, and a row for another table throws IllegalArgumentException before any field
   * changes.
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
    // When the row carries every column, all ten are assigned without checking each one, including
    // nulls.
    if (row.allColumnValuesPresent())
    {
      setUsageId((Long)row.get(0));
      setZcAccountId((Long)row.get(1));
      setFeatureId((Integer)row.get(2));
      setUsageMode((Integer)row.get(3));
      setVersion((Integer)row.get(4));
      setStartDate((Timestamp)row.get(5));
      setEndDate((Timestamp)row.get(6));
      setCustomMessage((String)row.get(7));
      setModifiedBy((Long)row.get(8));
      setModifiedDatetime((Long)row.get(9));
    }
    else
    {
      // With a partial row, only columns the row marks as present are assigned, so the other
      // fields keep their current values; a row holding just index 3 changes usageMode and nothing
      // else.
      if (row.isColumnValuePresent(0)) {
        setUsageId((Long)row.get(0));
      }
      if (row.isColumnValuePresent(1)) {
        setZcAccountId((Long)row.get(1));
      }
      if (row.isColumnValuePresent(2)) {
        setFeatureId((Integer)row.get(2));
      }
      if (row.isColumnValuePresent(3)) {
        setUsageMode((Integer)row.get(3));
      }
      if (row.isColumnValuePresent(4)) {
        setVersion((Integer)row.get(4));
      }
      if (row.isColumnValuePresent(5)) {
        setStartDate((Timestamp)row.get(5));
      }
      if (row.isColumnValuePresent(6)) {
        setEndDate((Timestamp)row.get(6));
      }
      if (row.isColumnValuePresent(7)) {
        setCustomMessage((String)row.get(7));
      }
      if (row.isColumnValuePresent(8)) {
        setModifiedBy((Long)row.get(8));
      }
      if (row.isColumnValuePresent(9)) {
        setModifiedDatetime((Long)row.get(9));
      }
    }
  }
  
  /**
   * Resolves both foreign keys against parentDataSet and links the results. It needs parentDataSet
   * to be set whenever zcAccountId or modifiedBy is non-null, because the lookups dereference it.
   * When a lookup finds nothing, the bean set earlier is kept as it was and the relation index is
   * not touched.
   */
  public void updateRelations()
  {
    ZC_Account zcFeatureUsagemodeFkEntity = null;
    if (zcAccountId != null) {
      // If ZC_ACCOUNT_ID is the primary key of ZC_Account, the account is fetched directly by key;
      // otherwise the dataset is searched with an equality predicate on that column.
      if (ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
      {
        ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
        zcFeatureUsagemodeFkEntity = (ZC_Account)parentDataSet.getEntity("ZC_Account", key);
      }
      else
      {
        BeanPredicate zcFeatureUsagemodeFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
        zcFeatureUsagemodeFkEntity = (ZC_Account)parentDataSet.getEntity(zcFeatureUsagemodeFkPredicate);
      }
    }
    // Links only when a matching account was found, both on this object and in the dataset's
    // relation index under the column name ZC_ACCOUNT_ID.
    if (zcFeatureUsagemodeFkEntity != null)
    {
      setZcAccountIdBean(zcFeatureUsagemodeFkEntity);
      parentDataSet.updateRelationIndex(zcFeatureUsagemodeFkEntity, this, "ZC_ACCOUNT_ID");
    }
    MyUsers zcFeatureUsagemodeFk1Entity = null;
    if (modifiedBy != null) {
      // Same choice for the user: modifiedBy is matched against the USER_ID column of MyUsers, by
      // key lookup when USER_ID is its primary key and by predicate search otherwise.
      if (MyUsers.isPrimaryKey("USER_ID"))
      {
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(modifiedBy);
        zcFeatureUsagemodeFk1Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
      }
      else
      {
        BeanPredicate zcFeatureUsagemodeFk1Predicate = MyUsers.userIdEqual(modifiedBy);
        zcFeatureUsagemodeFk1Entity = (MyUsers)parentDataSet.getEntity(zcFeatureUsagemodeFk1Predicate);
      }
    }
    // As with the account, only a found user is linked, and it is recorded in the relation index
    // under MODIFIED_BY.
    if (zcFeatureUsagemodeFk1Entity != null)
    {
      setModifiedByBean(zcFeatureUsagemodeFk1Entity);
      parentDataSet.updateRelationIndex(zcFeatureUsagemodeFk1Entity, this, "MODIFIED_BY");
    }
  }
  
  /**
   * Answers a single predicate test in memory: columnName picks the field and operator picks the
   * comparison, using the same codes the static factories below put into BeanPredicate. An unknown
   * column, or an operator code without a case for that column, falls through and returns false.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    // The codes handled for every column are 0 equal, 1 not equal, 4 greater or equal, 5 greater,
    // 6 less or equal, 7 less, 8 in and 9 not in; codes 2 and 3 have no case for any column.
    if ("USAGE_ID".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        // Equality and inequality take value as a plain Object, so passing a value of another type
        // gives a result rather than an exception.
        return BeanPredicateUtil.equal(getUsageId(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getUsageId(), value);
      case 4: 
        // The ordering comparisons cast value to the column's type, so comparing USAGE_ID with an
        // Integer throws ClassCastException.
        return BeanPredicateUtil.greaterThanOrEqual(getUsageId(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getUsageId(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getUsageId(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getUsageId(), (Long)value);
      case 8: 
        // For in and not in, value has to be a Collection of candidate values, such as the list
        // passed to usageIdIn.
        return BeanPredicateUtil.in(getUsageId(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getUsageId(), (Collection)value);
      }
    } else if ("ZC_ACCOUNT_ID".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getZcAccountId(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getZcAccountId(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getZcAccountId(), (Long)value);
      case 8: 
        return BeanPredicateUtil.in(getZcAccountId(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getZcAccountId(), (Collection)value);
      }
    } else if ("FEATURE_ID".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getFeatureId(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getFeatureId(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getFeatureId(), (Integer)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getFeatureId(), (Integer)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getFeatureId(), (Integer)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getFeatureId(), (Integer)value);
      case 8: 
        return BeanPredicateUtil.in(getFeatureId(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getFeatureId(), (Collection)value);
      }
    } else if ("USAGE_MODE".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getUsageMode(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getUsageMode(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getUsageMode(), (Integer)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getUsageMode(), (Integer)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getUsageMode(), (Integer)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getUsageMode(), (Integer)value);
      case 8: 
        return BeanPredicateUtil.in(getUsageMode(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getUsageMode(), (Collection)value);
      }
    } else if ("VERSION".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getVersion(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getVersion(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getVersion(), (Integer)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getVersion(), (Integer)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getVersion(), (Integer)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getVersion(), (Integer)value);
      case 8: 
        return BeanPredicateUtil.in(getVersion(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getVersion(), (Collection)value);
      }
    } else if ("START_DATE".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getStartDate(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getStartDate(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getStartDate(), (Timestamp)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getStartDate(), (Timestamp)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getStartDate(), (Timestamp)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getStartDate(), (Timestamp)value);
      case 8: 
        return BeanPredicateUtil.in(getStartDate(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getStartDate(), (Collection)value);
      }
    } else if ("END_DATE".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getEndDate(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getEndDate(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getEndDate(), (Timestamp)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getEndDate(), (Timestamp)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getEndDate(), (Timestamp)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getEndDate(), (Timestamp)value);
      case 8: 
        return BeanPredicateUtil.in(getEndDate(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getEndDate(), (Collection)value);
      }
    } else if ("CUSTOM_MESSAGE".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getCustomMessage(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getCustomMessage(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getCustomMessage(), (String)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getCustomMessage(), (String)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getCustomMessage(), (String)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getCustomMessage(), (String)value);
      case 8: 
        return BeanPredicateUtil.in(getCustomMessage(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getCustomMessage(), (Collection)value);
      // Codes 10 to 13 (starts with, ends with, contains, does not contain) exist only for
      // CUSTOM_MESSAGE, the one text column; on any other column they return false.
      case 10: 
        return BeanPredicateUtil.startsWith(getCustomMessage(), (String)value);
      case 11: 
        return BeanPredicateUtil.endsWith(getCustomMessage(), (String)value);
      case 12: 
        return BeanPredicateUtil.contains(getCustomMessage(), (String)value);
      case 13: 
        return BeanPredicateUtil.notContains(getCustomMessage(), (String)value);
      }
    } else if ("MODIFIED_BY".equals(columnName)) {
      switch (operator)
      {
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
      }
    } else if ("MODIFIED_DATETIME".equals(columnName)) {
      switch (operator)
      {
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
      }
    }
    // Reached for an unknown column name or for an operator code that the matched column does not
    // handle.
    return false;
  }
  
  /**
   * Equality depends only on usageId and accepts subclasses through instanceof. Two entities that
   * both have a null usageId count as equal whatever their other columns hold.
   */
  public boolean equals(Object object)
  {
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof ZC_Feature_UsageMode)) {
      return false;
    }
    ZC_Feature_UsageMode passedZC_Feature_UsageMode = (ZC_Feature_UsageMode)object;
    boolean isPassedUsageIdNull = passedZC_Feature_UsageMode.getUsageId() == null;
    boolean isThisUsageIdNull = usageId == null;
    // If either id is null, the pair is equal only when both are null; otherwise the two Long
    // values are compared with equals.
    if ((isPassedUsageIdNull == true) || (isThisUsageIdNull == true))
    {
      if (isPassedUsageIdNull != isThisUsageIdNull) {
        return false;
      }
    }
    else if (!passedZC_Feature_UsageMode.getUsageId().equals(usageId)) {
      return false;
    }
    return true;
  }
  
  /**
   * Starts from the -1 sentinel and adds the Long hash once: usageId 5 gives -1 + 5 = 4. With a
   * null usageId it returns -1 without caching, so a later call tries again. Once computed, the
   * cached value is returned as is by later calls.
   */
  public int hashCode()
  {
    if ((hashCode == -1) && (usageId != null)) {
      hashCode += usageId.hashCode();
    }
    return hashCode;
  }
  
  /**
   * Produces the table name followed by all ten columns in declaration order, for example
   * ZC_Feature_UsageMode={USAGE_ID=5,ZC_ACCOUNT_ID=null,...,MODIFIED_DATETIME=null}, with null
   * values printed as null.
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("USAGE_ID");
    sb.append(equal);
    sb.append(getUsageId());
    sb.append(comma);
    sb.append("ZC_ACCOUNT_ID");
    sb.append(equal);
    sb.append(getZcAccountId());
    sb.append(comma);
    sb.append("FEATURE_ID");
    sb.append(equal);
    sb.append(getFeatureId());
    sb.append(comma);
    sb.append("USAGE_MODE");
    sb.append(equal);
    sb.append(getUsageMode());
    sb.append(comma);
    sb.append("VERSION");
    sb.append(equal);
    sb.append(getVersion());
    sb.append(comma);
    sb.append("START_DATE");
    sb.append(equal);
    sb.append(getStartDate());
    sb.append(comma);
    sb.append("END_DATE");
    sb.append(equal);
    sb.append(getEndDate());
    sb.append(comma);
    sb.append("CUSTOM_MESSAGE");
    sb.append(equal);
    sb.append(getCustomMessage());
    sb.append(comma);
    sb.append("MODIFIED_BY");
    sb.append(equal);
    sb.append(getModifiedBy());
    sb.append(comma);
    sb.append("MODIFIED_DATETIME");
    sb.append(equal);
    sb.append(getModifiedDatetime());
    sb.append("}");
    return sb.toString();
  }
  
  // Each field is preceded by a marker byte: 112 for null, 115 when a value follows.
  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    // Fields go out in the fixed declaration order that readExternal reads back; adding, removing
    // or reordering a field has to change both methods together, or every later field is read at
    // the wrong offset.
    if (usageId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(usageId);
    }
    if (zcAccountId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(zcAccountId);
    }
    if (featureId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeInt(featureId);
    }
    if (usageMode == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeInt(usageMode);
    }
    if (version == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeInt(version);
    }
    if (startDate == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      // Timestamps go through writeObject, the full Java serialization of the object, whereas the
      // numeric fields use fixed-width primitive writes.
      out.writeObject(startDate);
    }
    if (endDate == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeObject(endDate);
    }
    if (customMessage == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      // writeUTF uses the modified UTF-8 form with a two-byte length prefix, so a message whose
      // encoded form is longer than 65535 bytes makes this call throw UTFDataFormatException.
      out.writeUTF(customMessage);
    }
    if (modifiedBy == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(modifiedBy);
    }
    if (modifiedDatetime == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(modifiedDatetime);
    }
  }
  
  /**
   * Reads the ten fields in the same order writeExternal wrote them. A field whose marker is the
   * null byte is left untouched, so it keeps the null the no-arg constructor gave it.
   * parentDataSet and the beans are not restored.
   */
  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    // Any marker other than the null byte is taken to mean a value follows, for example the value
    // marker followed by eight bytes gives usageId through readLong.
    if (in.readByte() != 112) {
      usageId = in.readLong();
    }
    if (in.readByte() != 112) {
      zcAccountId = in.readLong();
    }
    if (in.readByte() != 112) {
      featureId = in.readInt();
    }
    if (in.readByte() != 112) {
      usageMode = in.readInt();
    }
    if (in.readByte() != 112) {
      version = in.readInt();
    }
    if (in.readByte() != 112) {
      // readObject reconstructs the serialized object, and the cast fails with ClassCastException
      // if the stream holds something other than a Timestamp at this position.
      startDate = ((Timestamp)in.readObject());
    }
    if (in.readByte() != 112) {
      endDate = ((Timestamp)in.readObject());
    }
    if (in.readByte() != 112) {
      customMessage = in.readUTF();
    }
    if (in.readByte() != 112) {
      modifiedBy = in.readLong();
    }
    if (in.readByte() != 112) {
      modifiedDatetime = in.readLong();
    }
  }
  
  /**
   * Each factory pairs this table and a column with the caller's value and the operator code that
   * evaluate switches on: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
   * less, 8 in, 9 not in.
   */
  public static BeanPredicate usageIdEqual(Long usageId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_ID", usageId, 0);
  }
  
  public static BeanPredicate usageIdGreaterThanOrEqual(Long usageId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_ID", usageId, 4);
  }
  
  public static BeanPredicate usageIdGreaterThan(Long usageId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_ID", usageId, 5);
  }
  
  /**
   * The in and not-in factories take a List, which evaluate later treats as the Collection of
   * allowed or excluded values.
   */
  public static BeanPredicate usageIdIn(List<Long> usageId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_ID", usageId, 8);
  }
  
  public static BeanPredicate usageIdLessThanOrEqual(Long usageId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_ID", usageId, 6);
  }
  
  public static BeanPredicate usageIdLessThan(Long usageId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_ID", usageId, 7);
  }
  
  public static BeanPredicate usageIdNotEqual(Long usageId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_ID", usageId, 1);
  }
  
  public static BeanPredicate usageIdNotIn(List<Long> usageId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_ID", usageId, 9);
  }
  
  public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID", zcAccountId, 0);
  }
  
  public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID", zcAccountId, 4);
  }
  
  public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID", zcAccountId, 5);
  }
  
  public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID", zcAccountId, 8);
  }
  
  public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID", zcAccountId, 6);
  }
  
  public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID", zcAccountId, 7);
  }
  
  public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID", zcAccountId, 1);
  }
  
  public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID", zcAccountId, 9);
  }
  
  public static BeanPredicate featureIdEqual(Integer featureId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "FEATURE_ID", featureId, 0);
  }
  
  public static BeanPredicate featureIdGreaterThanOrEqual(Integer featureId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "FEATURE_ID", featureId, 4);
  }
  
  public static BeanPredicate featureIdGreaterThan(Integer featureId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "FEATURE_ID", featureId, 5);
  }
  
  public static BeanPredicate featureIdIn(List<Integer> featureId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "FEATURE_ID", featureId, 8);
  }
  
  public static BeanPredicate featureIdLessThanOrEqual(Integer featureId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "FEATURE_ID", featureId, 6);
  }
  
  public static BeanPredicate featureIdLessThan(Integer featureId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "FEATURE_ID", featureId, 7);
  }
  
  public static BeanPredicate featureIdNotEqual(Integer featureId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "FEATURE_ID", featureId, 1);
  }
  
  public static BeanPredicate featureIdNotIn(List<Integer> featureId)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "FEATURE_ID", featureId, 9);
  }
  
  public static BeanPredicate usageModeEqual(Integer usageMode)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_MODE", usageMode, 0);
  }
  
  public static BeanPredicate usageModeGreaterThanOrEqual(Integer usageMode)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_MODE", usageMode, 4);
  }
  
  public static BeanPredicate usageModeGreaterThan(Integer usageMode)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_MODE", usageMode, 5);
  }
  
  public static BeanPredicate usageModeIn(List<Integer> usageMode)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_MODE", usageMode, 8);
  }
  
  public static BeanPredicate usageModeLessThanOrEqual(Integer usageMode)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_MODE", usageMode, 6);
  }
  
  public static BeanPredicate usageModeLessThan(Integer usageMode)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_MODE", usageMode, 7);
  }
  
  public static BeanPredicate usageModeNotEqual(Integer usageMode)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_MODE", usageMode, 1);
  }
  
  public static BeanPredicate usageModeNotIn(List<Integer> usageMode)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_MODE", usageMode, 9);
  }
  
  public static BeanPredicate versionEqual(Integer version)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "VERSION", version, 0);
  }
  
  public static BeanPredicate versionGreaterThanOrEqual(Integer version)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "VERSION", version, 4);
  }
  
  public static BeanPredicate versionGreaterThan(Integer version)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "VERSION", version, 5);
  }
  
  public static BeanPredicate versionIn(List<Integer> version)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "VERSION", version, 8);
  }
  
  public static BeanPredicate versionLessThanOrEqual(Integer version)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "VERSION", version, 6);
  }
  
  public static BeanPredicate versionLessThan(Integer version)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "VERSION", version, 7);
  }
  
  public static BeanPredicate versionNotEqual(Integer version)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "VERSION", version, 1);
  }
  
  public static BeanPredicate versionNotIn(List<Integer> version)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "VERSION", version, 9);
  }
  
  public static BeanPredicate startDateEqual(Timestamp startDate)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "START_DATE", startDate, 0);
  }
  
  public static BeanPredicate startDateGreaterThanOrEqual(Timestamp startDate)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "START_DATE", startDate, 4);
  }
  
  public static BeanPredicate startDateGreaterThan(Timestamp startDate)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "START_DATE", startDate, 5);
  }
  
  public static BeanPredicate startDateIn(List<Timestamp> startDate)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "START_DATE", startDate, 8);
  }
  
  public static BeanPredicate startDateLessThanOrEqual(Timestamp startDate)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "START_DATE", startDate, 6);
  }
  
  public static BeanPredicate startDateLessThan(Timestamp startDate)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "START_DATE", startDate, 7);
  }
  
  public static BeanPredicate startDateNotEqual(Timestamp startDate)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "START_DATE", startDate, 1);
  }
  
  public static BeanPredicate startDateNotIn(List<Timestamp> startDate)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "START_DATE", startDate, 9);
  }
  
  public static BeanPredicate endDateEqual(Timestamp endDate)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "END_DATE", endDate, 0);
  }
  
  public static BeanPredicate endDateGreaterThanOrEqual(Timestamp endDate)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "END_DATE", endDate, 4);
  }
  
  public static BeanPredicate endDateGreaterThan(Timestamp endDate)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "END_DATE", endDate, 5);
  }
  
  public static BeanPredicate endDateIn(List<Timestamp> endDate)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "END_DATE", endDate, 8);
  }
  
  public static BeanPredicate endDateLessThanOrEqual(Timestamp endDate)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "END_DATE", endDate, 6);
  }
  
  public static BeanPredicate endDateLessThan(Timestamp endDate)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "END_DATE", endDate, 7);
  }
  
  public static BeanPredicate endDateNotEqual(Timestamp endDate)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "END_DATE", endDate, 1);
  }
  
  public static BeanPredicate endDateNotIn(List<Timestamp> endDate)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "END_DATE", endDate, 9);
  }
  
  /**
   * The text-matching factories exist only for CUSTOM_MESSAGE and use codes 12 contains, 11 ends
   * with, 13 does not contain and 10 starts with, matching the extra cases evaluate has for that
   * column.
   */
  public static BeanPredicate customMessageContains(String customMessage)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "CUSTOM_MESSAGE", customMessage, 12);
  }
  
  public static BeanPredicate customMessageEndsWith(String customMessage)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "CUSTOM_MESSAGE", customMessage, 11);
  }
  
  public static BeanPredicate customMessageNotContains(String customMessage)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "CUSTOM_MESSAGE", customMessage, 13);
  }
  
  public static BeanPredicate customMessageStartsWith(String customMessage)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "CUSTOM_MESSAGE", customMessage, 10);
  }
  
  public static BeanPredicate customMessageEqual(String customMessage)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "CUSTOM_MESSAGE", customMessage, 0);
  }
  
  public static BeanPredicate customMessageIn(List<String> customMessage)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "CUSTOM_MESSAGE", customMessage, 8);
  }
  
  public static BeanPredicate customMessageNotEqual(String customMessage)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "CUSTOM_MESSAGE", customMessage, 1);
  }
  
  public static BeanPredicate customMessageNotIn(List<String> customMessage)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "CUSTOM_MESSAGE", customMessage, 9);
  }
  
  public static BeanPredicate modifiedByEqual(Long modifiedBy)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "MODIFIED_BY", modifiedBy, 0);
  }
  
  public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "MODIFIED_BY", modifiedBy, 4);
  }
  
  public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "MODIFIED_BY", modifiedBy, 5);
  }
  
  public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "MODIFIED_BY", modifiedBy, 8);
  }
  
  public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "MODIFIED_BY", modifiedBy, 6);
  }
  
  public static BeanPredicate modifiedByLessThan(Long modifiedBy)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "MODIFIED_BY", modifiedBy, 7);
  }
  
  public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "MODIFIED_BY", modifiedBy, 1);
  }
  
  public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "MODIFIED_BY", modifiedBy, 9);
  }
  
  public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "MODIFIED_DATETIME", modifiedDatetime, 0);
  }
  
  public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "MODIFIED_DATETIME", modifiedDatetime, 4);
  }
  
  public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "MODIFIED_DATETIME", modifiedDatetime, 5);
  }
  
  public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "MODIFIED_DATETIME", modifiedDatetime, 8);
  }
  
  public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "MODIFIED_DATETIME", modifiedDatetime, 6);
  }
  
  public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "MODIFIED_DATETIME", modifiedDatetime, 7);
  }
  
  public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "MODIFIED_DATETIME", modifiedDatetime, 1);
  }
  
  public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
  {
    return new BeanPredicate("ZC_Feature_UsageMode", "MODIFIED_DATETIME", modifiedDatetime, 9);
  }
  
  /**
   * Joins ZC_Account as the base table to ZC_Feature_UsageMode on ZC_ACCOUNT_ID on both sides;
   * joinType is passed through unchanged to the Join.
   */
  public static Join getZcAccountIdJoin(int joinType)
  {
    String[] baseColumns = { "ZC_ACCOUNT_ID" };
    String[] refColumns = { "ZC_ACCOUNT_ID" };
    return new Join("ZC_Account", "ZC_Feature_UsageMode", baseColumns, refColumns, joinType);
  }
  
  /**
   * Same column pair with the table roles swapped, so ZC_Feature_UsageMode is the base and
   * ZC_Account the referenced table; because both column names are equal, only the table order
   * differs.
   */
  public static Join getReversedZcAccountIdJoin(int joinType)
  {
    String[] refColumns = { "ZC_ACCOUNT_ID" };
    String[] baseColumns = { "ZC_ACCOUNT_ID" };
    return new Join("ZC_Feature_UsageMode", "ZC_Account", baseColumns, refColumns, joinType);
  }
  
  /**
   * A null or empty alias falls back to the plain table name, so passing null for both gives the
   * same join as the two-argument form. Aliases let one query join the same table more than once.
   */
  public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "ZC_ACCOUNT_ID" };
    String[] refColumns = { "ZC_ACCOUNT_ID" };
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("ZC_Feature_UsageMode") : new Table("ZC_Feature_UsageMode", refTableAlias);
    

    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * In the reversed form, baseTableAlias applies to ZC_Feature_UsageMode and refTableAlias to
   * ZC_Account, following the swapped roles.
   */
  public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "ZC_ACCOUNT_ID" };
    String[] baseColumns = { "ZC_ACCOUNT_ID" };
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("ZC_Feature_UsageMode") : new Table("ZC_Feature_UsageMode", baseTableAlias);
    

    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Links MyUsers.USER_ID as the base column to ZC_Feature_UsageMode.MODIFIED_BY, the same pairing
   * updateRelations uses to find the modifying user in memory.
   */
  public static Join getModifiedByJoin(int joinType)
  {
    String[] baseColumns = { "USER_ID" };
    String[] refColumns = { "MODIFIED_BY" };
    return new Join("MyUsers", "ZC_Feature_UsageMode", baseColumns, refColumns, joinType);
  }
  
  /**
   * Reversed form: ZC_Feature_UsageMode.MODIFIED_BY is the base column and MyUsers.USER_ID the
   * referenced one, so the column arrays trade places along with the tables.
   */
  public static Join getReversedModifiedByJoin(int joinType)
  {
    String[] refColumns = { "USER_ID" };
    String[] baseColumns = { "MODIFIED_BY" };
    return new Join("ZC_Feature_UsageMode", "MyUsers", baseColumns, refColumns, joinType);
  }
  
  /**
   * Aliased version of the MyUsers-based join; an empty or null alias yields the unaliased table,
   * exactly as in the ZC_ACCOUNT_ID join builders.
   */
  public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "USER_ID" };
    String[] refColumns = { "MODIFIED_BY" };
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("ZC_Feature_UsageMode") : new Table("ZC_Feature_UsageMode", refTableAlias);
    

    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Here baseTableAlias names ZC_Feature_UsageMode and refTableAlias names MyUsers, matching the
   * reversed roles of the two tables.
   */
  public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "USER_ID" };
    String[] baseColumns = { "MODIFIED_BY" };
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("ZC_Feature_UsageMode") : new Table("ZC_Feature_UsageMode", baseTableAlias);
    

    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}

/*
 * Maps one row of the App_Delta_Backup table onto a mutable bean that holds six nullable column
 * values and is identified by DELTA_BACKUP_ID. Values come in through update(Row) or
 * update(EntityRow). They go out through get, toString and the Externalizable stream methods,
 * which all use the same fixed column order. The owning EntityDataSet is shared state: getCopy
 * binds a copy to another data set, and updateRelations uses the parent set to find the
 * Backup_Details entity whose BACKUP_ID equals FULL_BACKUP_ID. Static helpers build BeanPredicate
 * filters and Join descriptors between the two tables, and evaluate applies the same operator
 * codes to this bean in memory.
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

/**
 * Equality and hashing rest only on deltaBackupId, so two beans with the same id but different
 * other columns count as the same entity.
 */
public class App_Delta_Backup implements Entity,Externalizable
{
  /**
   * Java serialization still checks this UID for class compatibility, while the field layout on
   * the stream comes entirely from writeExternal and readExternal.
   */
  static final long	  serialVersionUID = -649491109l;

  /**
   * Cached hash, where -1 means not yet computed; hashCode() adds the id's hash to this -1 once,
   * so id 5 gives a cached value of 4.
   */
  private int hashCode = -1;
  /**
   * Data set this entity belongs to; it stays null after the no-arg constructor or deserialization
   * and must be set before updateRelations resolves a FULL_BACKUP_ID.
   */
  private EntityDataSet parentDataSet = null;

  /**
   * Externalizable needs a public no-arg constructor to create the instance before readExternal
   * fills in its fields.
   */
  public App_Delta_Backup()
  {
    hashCode = -1;
  }
  
  public App_Delta_Backup(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copies the six column values through their getters and binds the copy to the given data set;
   * fullBackupIdBean is not copied, so the relation must be resolved again against the new set.
   */
  public App_Delta_Backup(EntityDataSet parentDataSet,App_Delta_Backup copy)
  {
    App_Delta_Backup source = (App_Delta_Backup)copy;
    this.parentDataSet = parentDataSet;
    // A fresh copy recomputes its hash from the copied id on first use.
    hashCode = -1;
    this.deltaBackupId = source.getDeltaBackupId();
    this.fullBackupId = source.getFullBackupId();
    this.version = source.getVersion();
    this.backupInitiatedTime = source.getBackupInitiatedTime();
    this.backupSize = source.getBackupSize();
    this.createdDatetime = source.getCreatedDatetime();
  }
  
  /**
   * Value key for lookups in a data set, wrapping the primitive id; its hash is fixed at
   * construction because the id field is final.
   */
  public static class AppDeltaBackupEntityKey implements EntityKey
  {
    private final int hashCode;
    private final long deltaBackupId;

    public AppDeltaBackupEntityKey(long deltaBackupId)
    {
      this.deltaBackupId=deltaBackupId;

      // Long.hashCode folds the high 32 bits into the low 32, so an id of 5 hashes to 5.
      hashCode = Long.hashCode(deltaBackupId);
    }

    @Override
    public boolean equals(Object object)
    {
      if (this == object) 
      {
        return true;
      }
      // The exact class comparison means an instance of a subclass never equals a key of this
      // class.
      if (object == null || getClass() != object.getClass()) 
      {
        return false;
      }
      AppDeltaBackupEntityKey passedEntityKey = (AppDeltaBackupEntityKey) object;
      if(this.deltaBackupId!=passedEntityKey.deltaBackupId)
      {
        return false;
      }

      return true;
    }

    @Override
    public int hashCode()
    {
      return hashCode;
    }

    @Override
    public String toString()
    {
      // Renders the key as the bracketed id, for example "[42]".
      return "[" + deltaBackupId + "]";
    }
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new App_Delta_Backup(parentDataSet,this);
  }

  @Override
  public String getTableNameInDataBase() {
    return "App_Delta_Backup";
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
  public EntityKey getPrimaryKey()
  {
    // Unboxes deltaBackupId into the key's primitive long, so calling this while the id is null
    // throws NullPointerException.
    return new AppDeltaBackupEntityKey(this.deltaBackupId);
  }

  @Override
  public Row getRowWithPK()
  {
    // The Row carries only DELTA_BACKUP_ID, leaving every other column of the table unset.
    Row row = new Row("App_Delta_Backup");
    row.set("DELTA_BACKUP_ID",deltaBackupId);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column DELTA_BACKUP_IDColumn =  new Column("App_Delta_Backup","DELTA_BACKUP_ID");
    // Operator 0 is the same code that deltaBackupIdEqual and evaluate use for equality.
    pkCriteria=new Criteria(DELTA_BACKUP_IDColumn ,this.deltaBackupId,0);
    return pkCriteria;
  }

  /**
   * Single-column primary key. getPKColumnDetails hands out this shared static array itself rather
   * than a copy, so callers must not modify it.
   */
  private static String[] pkColumns = new String[]{"DELTA_BACKUP_ID"};
  /**
   * Boxed types let null mean "no value"; writeExternal encodes that null state separately from
   * the value.
   */
  private java.lang.Long deltaBackupId = null;
  private java.lang.Long fullBackupId = null;
  private java.lang.Integer version = null;
  private java.lang.Long backupInitiatedTime = null;
  private java.lang.Long backupSize = null;
  private java.lang.Long createdDatetime = null;

  /**
   * Resolved Backup_Details parent, filled only by updateRelations; it is neither serialized nor
   * carried over by the copy constructor.
   */
  private Backup_Details fullBackupIdBean = null;


  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  /**
   * Returns true only if every given name appears in pkColumns;
   * isPrimaryKey("DELTA_BACKUP_ID","VERSION") stops at VERSION and returns false, and a call with
   * no arguments returns true because the loop never runs.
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
   * Column names must match exactly, case included. An unknown name returns null, the same result
   * as a known column whose value is null.
   */
  public Object get(final String columnName)
  {
    if ("DELTA_BACKUP_ID".equals(columnName))
    {
      return getDeltaBackupId();
    }
    else if ("FULL_BACKUP_ID".equals(columnName))
    {
      return getFullBackupId();
    }
    else if ("VERSION".equals(columnName))
    {
      return getVersion();
    }
    else if ("BACKUP_INITIATED_TIME".equals(columnName))
    {
      return getBackupInitiatedTime();
    }
    else if ("BACKUP_SIZE".equals(columnName))
    {
      return getBackupSize();
    }
    else if ("CREATED_DATETIME".equals(columnName))
    {
      return getCreatedDatetime();
    }
    return null;
  }

  public void setDeltaBackupId(java.lang.Long deltaBackupId)
  {
    this.deltaBackupId = deltaBackupId;
  }
  public java.lang.Long getDeltaBackupId()
  {
    return deltaBackupId;
  }

  public void setFullBackupId(java.lang.Long fullBackupId)
  {
    this.fullBackupId = fullBackupId;
  }
  public java.lang.Long getFullBackupId()
  {
    return fullBackupId;
  }

  public void setVersion(java.lang.Integer version)
  {
    this.version = version;
  }
  public java.lang.Integer getVersion()
  {
    return version;
  }

  public void setBackupInitiatedTime(java.lang.Long backupInitiatedTime)
  {
    this.backupInitiatedTime = backupInitiatedTime;
  }
  public java.lang.Long getBackupInitiatedTime()
  {
    return backupInitiatedTime;
  }

  public void setBackupSize(java.lang.Long backupSize)
  {
    this.backupSize = backupSize;
  }
  public java.lang.Long getBackupSize()
  {
    return backupSize;
  }

  public void setCreatedDatetime(java.lang.Long createdDatetime)
  {
    this.createdDatetime = createdDatetime;
  }
  public java.lang.Long getCreatedDatetime()
  {
    return createdDatetime;
  }

  public void setFullBackupIdBean(Backup_Details fullBackupIdBean)
  {
    this.fullBackupIdBean =  fullBackupIdBean;
  }
  public Backup_Details getFullBackupIdBean()
  {
    return fullBackupIdBean;
  }

  /**
   * allPredicate over a single equality predicate matches exactly the beans whose DELTA_BACKUP_ID
   * equals the given id.
   */
  public static Predicate getPKPredicate(java.lang.Long deltaBackupId)
  {
    return PredicateUtils.allPredicate(App_Delta_Backup.deltaBackupIdEqual(deltaBackupId));
  }

  /**
   * A null row is ignored. A row from another table is rejected before any field changes, so the
   * bean is never half-overwritten by foreign data.
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
    if(row==null) 
    {
      return ;
    }
    
    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }

    // Direct casts require the stored values to be Long or Integer exactly; any other type throws
    // ClassCastException after the earlier setters have already run.
    setDeltaBackupId((java.lang.Long)row.get("DELTA_BACKUP_ID"));
    setFullBackupId((java.lang.Long)row.get("FULL_BACKUP_ID"));
    setVersion((java.lang.Integer)row.get("VERSION"));
    setBackupInitiatedTime((java.lang.Long)row.get("BACKUP_INITIATED_TIME"));
    setBackupSize((java.lang.Long)row.get("BACKUP_SIZE"));
    setCreatedDatetime((java.lang.Long)row.get("CREATED_DATETIME"));

  }

  /**
   * Reads columns by position in the order DELTA_BACKUP_ID, FULL_BACKUP_ID, VERSION,
   * BACKUP_INITIATED_TIME, BACKUP_SIZE, CREATED_DATETIME, which is also the order used by
   * writeExternal and toString.
   */
  public void update(EntityRow row) throws SQLException
  {
    if(row==null)
    {
      return;
    }

    if(!row.getTableName().equals(this.getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    // When every column is present, all six fields are overwritten in one pass without checking
    // each position.
    if(row.allColumnValuesPresent())
    {
      setDeltaBackupId((java.lang.Long)row.get(0));
      setFullBackupId((java.lang.Long)row.get(1));
      setVersion((java.lang.Integer)row.get(2));
      setBackupInitiatedTime((java.lang.Long)row.get(3));
      setBackupSize((java.lang.Long)row.get(4));
      setCreatedDatetime((java.lang.Long)row.get(5));

    }
    else
    {
      // For a partial row, only positions marked present are copied, so fields for absent columns
      // keep their current values. For example, a row carrying only index 4 changes backupSize
      // alone.
      if(row.isColumnValuePresent(0))
      {
        setDeltaBackupId((java.lang.Long)row.get(0));
      }
      if(row.isColumnValuePresent(1))
      {
        setFullBackupId((java.lang.Long)row.get(1));
      }
      if(row.isColumnValuePresent(2))
      {
        setVersion((java.lang.Integer)row.get(2));
      }
      if(row.isColumnValuePresent(3))
      {
        setBackupInitiatedTime((java.lang.Long)row.get(3));
      }
      if(row.isColumnValuePresent(4))
      {
        setBackupSize((java.lang.Long)row.get(4));
      }
      if(row.isColumnValuePresent(5))
      {
        setCreatedDatetime((java.lang.Long)row.get(5));
      }
    }
  }

  /**
   * Links this bean to its Backup_Details parent. It does nothing when fullBackupId is null or no
   * match is found, and it needs parentDataSet to be non-null whenever fullBackupId is set.
   */
  public void updateRelations()
  {
    Backup_Details appDeltaBackupFkEntity=null;
		if (this.fullBackupId != null) {
			// If BACKUP_ID is the parent's whole primary key, a direct key lookup is used.
			// Otherwise the data set is searched with an equality predicate on BACKUP_ID.
			if (Backup_Details.isPrimaryKey("BACKUP_ID")) {
				Backup_Details.BackupDetailsEntityKey key = new Backup_Details.BackupDetailsEntityKey(
						this.fullBackupId);
				appDeltaBackupFkEntity = (Backup_Details) parentDataSet.getEntity("Backup_Details",
						key);
			} else {
				BeanPredicate appDeltaBackupFkPredicate = Backup_Details.backupIdEqual(this.fullBackupId);
				appDeltaBackupFkEntity = (Backup_Details) parentDataSet.getEntity(appDeltaBackupFkPredicate);
			}
		}
    // Both the bean reference and the data set's relation index are updated together under
    // FULL_BACKUP_ID. A failed lookup leaves any earlier bean untouched.
    if(appDeltaBackupFkEntity!=null)
    {
      this.setFullBackupIdBean(appDeltaBackupFkEntity);
      parentDataSet.updateRelationIndex(appDeltaBackupFkEntity, this, "FULL_BACKUP_ID");
    }
  }

  /**
   * Operator codes match the BeanPredicate factories: 0 equal, 1 not equal, 4 greater or equal, 5
   * greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 2 and 3, any other code, and unknown
   * column names all fall through to false.
   */
  @Override
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if ("DELTA_BACKUP_ID".equals(columnName))
    {
      // Equality cases pass value uncast. Ordering cases cast it to the column's boxed type and
      // throw ClassCastException on a mismatch, and the in and not-in cases require a Collection.
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getDeltaBackupId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getDeltaBackupId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getDeltaBackupId(),(java.lang.Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getDeltaBackupId(),(java.lang.Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getDeltaBackupId(),(java.lang.Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getDeltaBackupId(),(java.lang.Long)value);
        case 8:
          return  BeanPredicateUtil.in(getDeltaBackupId(), (Collection<?>) value);
        case 9:
          return  BeanPredicateUtil.notIn(getDeltaBackupId(), (Collection<?>) value);
      }
    }
    else if ("FULL_BACKUP_ID".equals(columnName))
    {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getFullBackupId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getFullBackupId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getFullBackupId(),(java.lang.Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getFullBackupId(),(java.lang.Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getFullBackupId(),(java.lang.Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getFullBackupId(),(java.lang.Long)value);
        case 8:
          return  BeanPredicateUtil.in(getFullBackupId(), (Collection<?>) value);
        case 9:
          return  BeanPredicateUtil.notIn(getFullBackupId(), (Collection<?>) value);
      }
    }
    else if ("VERSION".equals(columnName))
    {
      // VERSION is the only Integer column. For example, evaluate("VERSION", 3, 5) calls
      // greaterThan(getVersion(), (Integer) 3), whereas passing a Long 3 there would fail the
      // cast.
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getVersion(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getVersion(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getVersion(),(java.lang.Integer)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getVersion(),(java.lang.Integer)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getVersion(),(java.lang.Integer)value);
        case 7:
          return BeanPredicateUtil.lessThan(getVersion(),(java.lang.Integer)value);
        case 8:
          return  BeanPredicateUtil.in(getVersion(), (Collection<?>) value);
        case 9:
          return  BeanPredicateUtil.notIn(getVersion(), (Collection<?>) value);
      }
    }
    else if ("BACKUP_INITIATED_TIME".equals(columnName))
    {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getBackupInitiatedTime(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getBackupInitiatedTime(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getBackupInitiatedTime(),(java.lang.Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getBackupInitiatedTime(),(java.lang.Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getBackupInitiatedTime(),(java.lang.Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getBackupInitiatedTime(),(java.lang.Long)value);
        case 8:
          return  BeanPredicateUtil.in(getBackupInitiatedTime(), (Collection<?>) value);
        case 9:
          return  BeanPredicateUtil.notIn(getBackupInitiatedTime(), (Collection<?>) value);
      }
    }
    else if ("BACKUP_SIZE".equals(columnName))
    {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getBackupSize(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getBackupSize(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getBackupSize(),(java.lang.Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getBackupSize(),(java.lang.Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getBackupSize(),(java.lang.Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getBackupSize(),(java.lang.Long)value);
        case 8:
          return  BeanPredicateUtil.in(getBackupSize(), (Collection<?>) value);
        case 9:
          return  BeanPredicateUtil.notIn(getBackupSize(), (Collection<?>) value);
      }
    }
    else if ("CREATED_DATETIME".equals(columnName))
    {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getCreatedDatetime(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(java.lang.Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getCreatedDatetime(),(java.lang.Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(java.lang.Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getCreatedDatetime(),(java.lang.Long)value);
        case 8:
          return  BeanPredicateUtil.in(getCreatedDatetime(), (Collection<?>) value);
        case 9:
          return  BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection<?>) value);
      }
    }
    return false;
  }

  /**
   * Only deltaBackupId is compared. Two beans whose ids are both null are equal, and instanceof
   * lets subclass instances match, unlike the key class.
   */
  @Override
  public boolean equals(Object object)
  {
    if (object == null)
    {
      return false;
    }
    if (this == object)
    {
      return true;
    }
    if (!(object instanceof App_Delta_Backup))
    {
      return false;
    }
    App_Delta_Backup passedApp_Delta_Backup = (App_Delta_Backup) object;
    boolean isPassedDeltaBackupIdNull = passedApp_Delta_Backup.getDeltaBackupId() == null;
    boolean isThisDeltaBackupIdNull = this.deltaBackupId == null;
    // When both ids are non-null, Long.equals decides. When exactly one is null, the beans differ.
    if(isPassedDeltaBackupIdNull==false && isThisDeltaBackupIdNull==false)
    {
      if(!passedApp_Delta_Backup.getDeltaBackupId().equals(this.deltaBackupId))
      {
        return false;
      }
    }
    else if(isPassedDeltaBackupIdNull!=isThisDeltaBackupIdNull)
    {
      return false;
    }
    return true;
  }

  /**
   * Lazily computes the hash. While the id is null the result stays -1, which keeps it consistent
   * with equals treating two null ids as equal.
   */
  @Override
  public int hashCode()
  {
    // The result is cached once computed, so a later change to deltaBackupId does not change the
    // hash. An id whose hash is 0, such as 0L, leaves the value at -1 and is recomputed to -1 on
    // each call.
    if(this.hashCode==-1 && this.deltaBackupId!=null)
    {
      hashCode+=deltaBackupId.hashCode();
    }
    return hashCode;
  }

  /**
   * Produces text like App_Delta_Backup={DELTA_BACKUP_ID=7,FULL_BACKUP_ID=3,VERSION=null,...},
   * with null fields printed as "null".
   */
  public String toString()
  {
    String equal="=";
    String comma=",";
    StringBuilder sb=new StringBuilder();
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("DELTA_BACKUP_ID");
    sb.append(equal);
    sb.append(getDeltaBackupId());
    sb.append(comma);
    sb.append("FULL_BACKUP_ID");
    sb.append(equal);
    sb.append(getFullBackupId());
    sb.append(comma);
    sb.append("VERSION");
    sb.append(equal);
    sb.append(getVersion());
    sb.append(comma);
    sb.append("BACKUP_INITIATED_TIME");
    sb.append(equal);
    sb.append(getBackupInitiatedTime());
    sb.append(comma);
    sb.append("BACKUP_SIZE");
    sb.append(equal);
    sb.append(getBackupSize());
    sb.append(comma);
    sb.append("CREATED_DATETIME");
    sb.append(equal);
    sb.append(getCreatedDatetime());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Writes each of the six fields in a fixed order as a one-byte marker, 'p' for null, or 's'
   * followed by the value. An id of 7 with every other field null takes 1+8+5 = 14 bytes.
   * parentDataSet and fullBackupIdBean are not written.
   */
  @Override
  public void writeExternal(ObjectOutput out)throws IOException
  {
    if(deltaBackupId==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(deltaBackupId);
    }
    if(fullBackupId==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(fullBackupId);
    }
    if(version==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      // VERSION is written as a 4-byte int, and readExternal must read it with readInt at the same
      // position.
      out.writeInt(version);
    }
    if(backupInitiatedTime==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(backupInitiatedTime);
    }
    if(backupSize==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(backupSize);
    }
    if(createdDatetime==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(createdDatetime);
    }

  }

  /**
   * Reads the fields back in exactly the order writeExternal wrote them. Any marker other than 'p'
   * is taken as a present value, so a misaligned stream reads bytes into the wrong fields instead
   * of failing at once.
   */
  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    // A 'p' marker leaves the field unchanged, which on a fresh no-arg instance means null.
    if(in.readByte()!='p')
    {
      deltaBackupId=in.readLong();
    }
    if(in.readByte()!='p')
    {
      fullBackupId=in.readLong();
    }
    if(in.readByte()!='p')
    {
      version=in.readInt();
    }
    if(in.readByte()!='p')
    {
      backupInitiatedTime=in.readLong();
    }
    if(in.readByte()!='p')
    {
      backupSize=in.readLong();
    }
    // The parent data set is not restored, so setParentDataSet must run before updateRelations on
    // a deserialized bean.
    if(in.readByte()!='p')
    {
      createdDatetime=in.readLong();
    }

  }

  /**
   * Each factory stores the table, the column and an operator code that evaluate interprets. The
   * In and NotIn variants take a List, which evaluate later receives as a Collection.
   */
  public static BeanPredicate deltaBackupIdEqual(Long deltaBackupId)
  {
    return new BeanPredicate("App_Delta_Backup","DELTA_BACKUP_ID",deltaBackupId,0);
  }
  public static BeanPredicate deltaBackupIdGreaterThanOrEqual(Long deltaBackupId)
  {
    return new BeanPredicate("App_Delta_Backup","DELTA_BACKUP_ID",deltaBackupId,4);
  }
  public static BeanPredicate deltaBackupIdGreaterThan(Long deltaBackupId)
  {
    return new BeanPredicate("App_Delta_Backup","DELTA_BACKUP_ID",deltaBackupId,5);
  }
  public static BeanPredicate deltaBackupIdIn(List<Long> deltaBackupId)
  {
    return new BeanPredicate("App_Delta_Backup","DELTA_BACKUP_ID",deltaBackupId,8);
  }
  public static BeanPredicate deltaBackupIdLessThanOrEqual(Long deltaBackupId)
  {
    return new BeanPredicate("App_Delta_Backup","DELTA_BACKUP_ID",deltaBackupId,6);
  }
  public static BeanPredicate deltaBackupIdLessThan(Long deltaBackupId)
  {
    return new BeanPredicate("App_Delta_Backup","DELTA_BACKUP_ID",deltaBackupId,7);
  }
  public static BeanPredicate deltaBackupIdNotEqual(Long deltaBackupId)
  {
    return new BeanPredicate("App_Delta_Backup","DELTA_BACKUP_ID",deltaBackupId,1);
  }
  public static BeanPredicate deltaBackupIdNotIn(List<Long> deltaBackupId)
  {
    return new BeanPredicate("App_Delta_Backup","DELTA_BACKUP_ID",deltaBackupId,9);
  }


  /**
   * FULL_BACKUP_ID predicates use the same operator codes and filter deltas by the value that
   * updateRelations resolves against Backup_Details.
   */
  public static BeanPredicate fullBackupIdEqual(Long fullBackupId)
  {
    return new BeanPredicate("App_Delta_Backup","FULL_BACKUP_ID",fullBackupId,0);
  }
  public static BeanPredicate fullBackupIdGreaterThanOrEqual(Long fullBackupId)
  {
    return new BeanPredicate("App_Delta_Backup","FULL_BACKUP_ID",fullBackupId,4);
  }
  public static BeanPredicate fullBackupIdGreaterThan(Long fullBackupId)
  {
    return new BeanPredicate("App_Delta_Backup","FULL_BACKUP_ID",fullBackupId,5);
  }
  public static BeanPredicate fullBackupIdIn(List<Long> fullBackupId)
  {
    return new BeanPredicate("App_Delta_Backup","FULL_BACKUP_ID",fullBackupId,8);
  }
  public static BeanPredicate fullBackupIdLessThanOrEqual(Long fullBackupId)
  {
    return new BeanPredicate("App_Delta_Backup","FULL_BACKUP_ID",fullBackupId,6);
  }
  public static BeanPredicate fullBackupIdLessThan(Long fullBackupId)
  {
    return new BeanPredicate("App_Delta_Backup","FULL_BACKUP_ID",fullBackupId,7);
  }
  public static BeanPredicate fullBackupIdNotEqual(Long fullBackupId)
  {
    return new BeanPredicate("App_Delta_Backup","FULL_BACKUP_ID",fullBackupId,1);
  }
  public static BeanPredicate fullBackupIdNotIn(List<Long> fullBackupId)
  {
    return new BeanPredicate("App_Delta_Backup","FULL_BACKUP_ID",fullBackupId,9);
  }


  /**
   * VERSION predicates take Integer, matching the Integer cast that evaluate applies to this
   * column's ordering operators.
   */
  public static BeanPredicate versionEqual(Integer version)
  {
    return new BeanPredicate("App_Delta_Backup","VERSION",version,0);
  }
  public static BeanPredicate versionGreaterThanOrEqual(Integer version)
  {
    return new BeanPredicate("App_Delta_Backup","VERSION",version,4);
  }
  public static BeanPredicate versionGreaterThan(Integer version)
  {
    return new BeanPredicate("App_Delta_Backup","VERSION",version,5);
  }
  public static BeanPredicate versionIn(List<Integer> version)
  {
    return new BeanPredicate("App_Delta_Backup","VERSION",version,8);
  }
  public static BeanPredicate versionLessThanOrEqual(Integer version)
  {
    return new BeanPredicate("App_Delta_Backup","VERSION",version,6);
  }
  public static BeanPredicate versionLessThan(Integer version)
  {
    return new BeanPredicate("App_Delta_Backup","VERSION",version,7);
  }
  public static BeanPredicate versionNotEqual(Integer version)
  {
    return new BeanPredicate("App_Delta_Backup","VERSION",version,1);
  }
  public static BeanPredicate versionNotIn(List<Integer> version)
  {
    return new BeanPredicate("App_Delta_Backup","VERSION",version,9);
  }


  /**
   * Same operator codes, applied to BACKUP_INITIATED_TIME as a Long.
   */
  public static BeanPredicate backupInitiatedTimeEqual(Long backupInitiatedTime)
  {
    return new BeanPredicate("App_Delta_Backup","BACKUP_INITIATED_TIME",backupInitiatedTime,0);
  }
  public static BeanPredicate backupInitiatedTimeGreaterThanOrEqual(Long backupInitiatedTime)
  {
    return new BeanPredicate("App_Delta_Backup","BACKUP_INITIATED_TIME",backupInitiatedTime,4);
  }
  public static BeanPredicate backupInitiatedTimeGreaterThan(Long backupInitiatedTime)
  {
    return new BeanPredicate("App_Delta_Backup","BACKUP_INITIATED_TIME",backupInitiatedTime,5);
  }
  public static BeanPredicate backupInitiatedTimeIn(List<Long> backupInitiatedTime)
  {
    return new BeanPredicate("App_Delta_Backup","BACKUP_INITIATED_TIME",backupInitiatedTime,8);
  }
  public static BeanPredicate backupInitiatedTimeLessThanOrEqual(Long backupInitiatedTime)
  {
    return new BeanPredicate("App_Delta_Backup","BACKUP_INITIATED_TIME",backupInitiatedTime,6);
  }
  public static BeanPredicate backupInitiatedTimeLessThan(Long backupInitiatedTime)
  {
    return new BeanPredicate("App_Delta_Backup","BACKUP_INITIATED_TIME",backupInitiatedTime,7);
  }
  public static BeanPredicate backupInitiatedTimeNotEqual(Long backupInitiatedTime)
  {
    return new BeanPredicate("App_Delta_Backup","BACKUP_INITIATED_TIME",backupInitiatedTime,1);
  }
  public static BeanPredicate backupInitiatedTimeNotIn(List<Long> backupInitiatedTime)
  {
    return new BeanPredicate("App_Delta_Backup","BACKUP_INITIATED_TIME",backupInitiatedTime,9);
  }


  /**
   * Same operator codes, applied to BACKUP_SIZE as a Long.
   */
  public static BeanPredicate backupSizeEqual(Long backupSize)
  {
    return new BeanPredicate("App_Delta_Backup","BACKUP_SIZE",backupSize,0);
  }
  public static BeanPredicate backupSizeGreaterThanOrEqual(Long backupSize)
  {
    return new BeanPredicate("App_Delta_Backup","BACKUP_SIZE",backupSize,4);
  }
  public static BeanPredicate backupSizeGreaterThan(Long backupSize)
  {
    return new BeanPredicate("App_Delta_Backup","BACKUP_SIZE",backupSize,5);
  }
  public static BeanPredicate backupSizeIn(List<Long> backupSize)
  {
    return new BeanPredicate("App_Delta_Backup","BACKUP_SIZE",backupSize,8);
  }
  public static BeanPredicate backupSizeLessThanOrEqual(Long backupSize)
  {
    return new BeanPredicate("App_Delta_Backup","BACKUP_SIZE",backupSize,6);
  }
  public static BeanPredicate backupSizeLessThan(Long backupSize)
  {
    return new BeanPredicate("App_Delta_Backup","BACKUP_SIZE",backupSize,7);
  }
  public static BeanPredicate backupSizeNotEqual(Long backupSize)
  {
    return new BeanPredicate("App_Delta_Backup","BACKUP_SIZE",backupSize,1);
  }
  public static BeanPredicate backupSizeNotIn(List<Long> backupSize)
  {
    return new BeanPredicate("App_Delta_Backup","BACKUP_SIZE",backupSize,9);
  }


  /**
   * Same operator codes, applied to CREATED_DATETIME as a Long.
   */
  public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
  {
    return new BeanPredicate("App_Delta_Backup","CREATED_DATETIME",createdDatetime,0);
  }
  public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
  {
    return new BeanPredicate("App_Delta_Backup","CREATED_DATETIME",createdDatetime,4);
  }
  public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
  {
    return new BeanPredicate("App_Delta_Backup","CREATED_DATETIME",createdDatetime,5);
  }
  public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
  {
    return new BeanPredicate("App_Delta_Backup","CREATED_DATETIME",createdDatetime,8);
  }
  public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
  {
    return new BeanPredicate("App_Delta_Backup","CREATED_DATETIME",createdDatetime,6);
  }
  public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
  {
    return new BeanPredicate("App_Delta_Backup","CREATED_DATETIME",createdDatetime,7);
  }
  public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
  {
    return new BeanPredicate("App_Delta_Backup","CREATED_DATETIME",createdDatetime,1);
  }
  public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
  {
    return new BeanPredicate("App_Delta_Backup","CREATED_DATETIME",createdDatetime,9);
  }


  /**
   * Backup_Details is the base table and App_Delta_Backup the referenced one. Columns pair by
   * array position, so BACKUP_ID joins FULL_BACKUP_ID, and joinType is passed through unchanged.
   */
  public static Join getFullBackupIdJoin(int joinType)
  {
    String[] baseColumns = new String[]{"BACKUP_ID"};
    String[] refColumns=new String[]{"FULL_BACKUP_ID"};
    return new Join("Backup_Details","App_Delta_Backup",baseColumns,refColumns,joinType);
  }

  /**
   * Swaps the roles: App_Delta_Backup is the base table and FULL_BACKUP_ID its join column against
   * BACKUP_ID.
   */
  public static Join getReversedFullBackupIdJoin(int joinType)
  {
    String[] refColumns = new String[]{"BACKUP_ID"};
    String[] baseColumns=new String[]{"FULL_BACKUP_ID"};
    return new Join("App_Delta_Backup","Backup_Details",baseColumns,refColumns,joinType);
  }

  /**
   * A null or empty alias builds the Table without an alias. Here baseTableAlias names
   * Backup_Details and refTableAlias names App_Delta_Backup.
   */
  public static Join getFullBackupIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns=new String[]{"BACKUP_ID"};
    String[] refColumns=new String[]{"FULL_BACKUP_ID"};
    Table baseTable =null;
    Table refTable =null;
    if(baseTableAlias!=null && !baseTableAlias.isEmpty())
    {
      baseTable=new Table("Backup_Details",baseTableAlias);
    }
    else
    {
      baseTable=new Table("Backup_Details");
    }
    if(refTableAlias!=null && !refTableAlias.isEmpty())
    {
      refTable=new Table("App_Delta_Backup",refTableAlias);
    }
    else
    {
      refTable=new Table("App_Delta_Backup");
    }
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * In this reversed form baseTableAlias applies to App_Delta_Backup and refTableAlias to
   * Backup_Details, the opposite of the non-reversed overload. Null or empty aliases again mean no
   * alias.
   */
  public static Join getReversedFullBackupIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns=new String[]{"BACKUP_ID"};
    String[] baseColumns=new String[]{"FULL_BACKUP_ID"};
    Table baseTable =null;
    Table refTable =null;
    if(refTableAlias!=null && !refTableAlias.isEmpty())
    {
      refTable=new Table("Backup_Details",refTableAlias);
    }
    else
    {
      refTable=new Table("Backup_Details");
    }
    if(baseTableAlias!=null && !baseTableAlias.isEmpty())
    {
      baseTable=new Table("App_Delta_Backup",baseTableAlias);
    }
    else
    {
      baseTable=new Table("App_Delta_Backup");
    }
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }


}

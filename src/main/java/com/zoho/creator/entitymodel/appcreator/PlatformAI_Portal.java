/*
 * Maps one row of the PlatformAI_Portal table, keyed by ZC_ACCOUNT_ID, to an in-memory entity that
 * holds the key and a PLATFORM_AI_PORTAL_ID value. Rows come in through the two update overloads.
 * updateRelations then finds the matching ZC_Account in the parent data set and records the link,
 * so it needs parentDataSet set and zcAccountId loaded first. Static factories build
 * BeanPredicates and Joins on the same column names that get and evaluate read. writeExternal and
 * readExternal carry both values, each preceded by a marker byte, while equality and hashing look
 * only at the key.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class PlatformAI_Portal implements Entity, Externalizable
{
  static final long serialVersionUID = -59555748L;
  /**
   * Cache for hashCode(); -1 means not yet computed.
   */
  private int hashCode = -1;
  /**
   * Data set this entity belongs to; updateRelations resolves the account through it.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Public no-arg constructor as Externalizable requires; parentDataSet stays null until
   * setParentDataSet is called, which must happen before updateRelations.
   */
  public PlatformAI_Portal()
  {
    hashCode = -1;
  }
  
  public PlatformAI_Portal(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copies both column values but not zcAccountIdBean, so the copy must run updateRelations again
   * to get its account link.
   */
  public PlatformAI_Portal(EntityDataSet parentDataSet, PlatformAI_Portal e)
  {
    PlatformAI_Portal platformAI_Portal = e;
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    zcAccountId = platformAI_Portal.getZcAccountId();
    platformAiPortalId = platformAI_Portal.getPlatformAiPortalId();
  }
  
  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new PlatformAI_Portal(parentDataSet, this);
  }
  
  @Override
  public String getTableNameInDataBase(){
    return "PlatformAI_Portal";
    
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
    // The key wraps zcAccountId alone, which is null if it was never loaded.
    Object pkValue = zcAccountId;
    return new com.zoho.creator.entitymodel.EntityKey(pkValue);
  }
  
  @Override
  public Row getRowWithPK()
  {
    // The row carries only the key column, enough to address this record.
    Row row = new Row("PlatformAI_Portal");
    row.set("ZC_ACCOUNT_ID", zcAccountId);
    return row;
  }
  
  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column ZC_ACCOUNT_IDColumn = new Column("PlatformAI_Portal", "ZC_ACCOUNT_ID");
    // Operator 0 is equality, the same code evaluate and zcAccountIdEqual use for "equal".
    pkCriteria = new Criteria(ZC_ACCOUNT_IDColumn,zcAccountId,0);
    return pkCriteria;
  }
  
  /**
   * Single key column; getPKColumnDetails returns this array itself, so writing into the result
   * changes what isPrimaryKey sees.
   */
  private static String[] pkColumns = {"ZC_ACCOUNT_ID"};
  private Long zcAccountId;
  private Long platformAiPortalId;
  private ZC_Account zcAccountIdBean;
  
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * True only if every given name is a key column, compared case-sensitively. ("ZC_ACCOUNT_ID")
   * gives true, ("ZC_ACCOUNT_ID", "PLATFORM_AI_PORTAL_ID") gives false, and an empty argument list
   * gives true.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for (int i = 0; i < keys.length; i++)
    {
      if(!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Returns null both for an unknown column name and for a column whose value is unset.
   */
  public Object get(String columnName)
  {
    if("ZC_ACCOUNT_ID".equals(columnName))
    {
      return getZcAccountId();
    }
    if("PLATFORM_AI_PORTAL_ID".equals(columnName))
    {
      return getPlatformAiPortalId();
    }
    return null;
  }
  
  public void setZcAccountId(Long zcAccountId)
  {
    this.zcAccountId = zcAccountId;
  }
  
  public Long getZcAccountId()
  {
    return zcAccountId;
  }
  
  public void setPlatformAiPortalId(Long platformAiPortalId)
  {
    this.platformAiPortalId = platformAiPortalId;
  }
  
  public Long getPlatformAiPortalId()
  {
    return platformAiPortalId;
  }
  
  /**
   * Normally filled by updateRelations with the account whose key equals zcAccountId.
   */
  public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
  {
    this.zcAccountIdBean = zcAccountIdBean;
  }
  
  public ZC_Account getZcAccountIdBean()
  {
    return zcAccountIdBean;
  }
  
  public static Predicate getPKPredicate(Long zcAccountId)
  {
    // A conjunction of one predicate, true exactly when the entity's ZC_ACCOUNT_ID equals the
    // given value.
    return PredicateUtils.allPredicate(new Predicate[]{zcAccountIdEqual(zcAccountId)});
  }
  
  @Override
  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
    // A null row is ignored and leaves the fields unchanged.
    if(row == null) {
      return;
    }
    // A row from any other table is rejected before any field is touched.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Both fields are overwritten, with null where the row has no value; a value that is not a
    // Long throws ClassCastException.
    setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
    setPlatformAiPortalId((Long)row.get("PLATFORM_AI_PORTAL_ID"));
  }
  
  @Override
  public void update(EntityRow row) throws SQLException
  {
    if(row != null)
    {
      if(!row.getTableName().equals(getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }
      // Columns are read by position: 0 is ZC_ACCOUNT_ID, 1 is PLATFORM_AI_PORTAL_ID. For a
      // partial row only the present columns are overwritten, so earlier values survive.
      boolean isAllColumnPresent = row.allColumnValuesPresent();
      if(isAllColumnPresent)
      {
        setZcAccountId((Long)row.get(0));
        setPlatformAiPortalId((Long)row.get(1));
      }
      else
      {
        if(row.isColumnValuePresent(0)) {
          setZcAccountId((Long)row.get(0));
        }
        if(row.isColumnValuePresent(1)) {
          setPlatformAiPortalId((Long)row.get(1));
        }
      }
    }
  }
  
  @Override
  public void updateRelations()
  {
    ZC_Account platformaiPortalFkEntity = null;
    // With a null key no lookup happens and the bean keeps whatever it held before.
    if(zcAccountId != null)
    {
      // When ZC_ACCOUNT_ID is ZC_Account's key, the account is fetched directly by key; otherwise
      // the data set is searched with an equality predicate.
      if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
      {
        EntityKey key = new com.zoho.creator.entitymodel.EntityKey(zcAccountId);
        platformaiPortalFkEntity = (ZC_Account)parentDataSet.getEntity("ZC_Account", key);
      }
      else
      {
        BeanPredicate platformaiPortalFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
        platformaiPortalFkEntity = (ZC_Account)parentDataSet.getEntity(platformaiPortalFkPredicate);
      }
    }
    // If no account is found, the bean and the relation index are left as they were.
    if(platformaiPortalFkEntity != null)
    {
      setZcAccountIdBean(platformaiPortalFkEntity);
      // Registers this entity under the found account for the ZC_ACCOUNT_ID column.
      parentDataSet.updateRelationIndex(platformaiPortalFkEntity, this, "ZC_ACCOUNT_ID");
    }
  }
  
  @Override
  public boolean evaluate(String columnName, Object value, int operator)
  {
    // Operator codes follow the static factories below. 8 and 9 expect a Collection, and 4–7
    // expect a Long, so other value types throw ClassCastException. An unknown column or operator
    // yields false.
    if("ZC_ACCOUNT_ID".equals(columnName)) {
      switch(operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getZcAccountId(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getZcAccountId(), value);
      case 8: 
        return BeanPredicateUtil.in(getZcAccountId(), (Collection<?>)value);
      case 9: 
        return BeanPredicateUtil.notIn(getZcAccountId(), (Collection<?>)value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getZcAccountId(), (Long)value);
      }
    } else if("PLATFORM_AI_PORTAL_ID".equals(columnName)) {
      switch(operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getPlatformAiPortalId(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getPlatformAiPortalId(), value);
      case 8: 
        return BeanPredicateUtil.in(getPlatformAiPortalId(), (Collection<?>)value);
      case 9: 
        return BeanPredicateUtil.notIn(getPlatformAiPortalId(), (Collection<?>)value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getPlatformAiPortalId(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getPlatformAiPortalId(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getPlatformAiPortalId(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getPlatformAiPortalId(), (Long)value);
      }
    }
    return false;
  }
  
  @Override
  public boolean equals(Object object)
  {
    if(object == null) {
      return false;
    }
    if(this == object) {
      return true;
    }
    if(!(object instanceof PlatformAI_Portal)) {
      return false;
    }
    // Only the key is compared. Two entities with zcAccountId 7 are equal whatever their portal
    // ids, and two with null keys are equal too.
    PlatformAI_Portal passedPlatformAI_Portal = (PlatformAI_Portal)object;
    boolean isPassedZcAccountIdNull = passedPlatformAI_Portal.getZcAccountId() == null;
    boolean isThisZcAccountIdNull = zcAccountId == null;
    if ((!isPassedZcAccountIdNull) && (!isThisZcAccountIdNull))
    {
      if(!passedPlatformAI_Portal.getZcAccountId().equals(zcAccountId)) {
        return false;
      }
    }
    else if(isPassedZcAccountIdNull != isThisZcAccountIdNull) {
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode()
  {
    // The result is computed once and cached. For zcAccountId 5, Long's hash is 5, so the cached
    // value is -1 + 5 = 4. With a null key, or zcAccountId 0, the value stays -1 and is recomputed
    // on each call to the same result.
    if(hashCode == -1)
    {
      if (zcAccountId != null) {
        hashCode += zcAccountId.hashCode();
      }
    }
    return hashCode;
  }
  
  @Override
  public String toString()
  {
    // Produces for example PlatformAI_Portal={ZC_ACCOUNT_ID=7,PLATFORM_AI_PORTAL_ID=null}.
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("ZC_ACCOUNT_ID");
    sb.append(equal);
    sb.append(getZcAccountId());
    sb.append(comma);
    sb.append("PLATFORM_AI_PORTAL_ID");
    sb.append(equal);
    sb.append(getPlatformAiPortalId());
    sb.append("}");
    return sb.toString();
  }
  
  @Override
  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    // Each field is written as a marker byte, 112 for null or 115 followed by the 8-byte long. So
    // a present value takes 9 bytes and a null takes 1. The field order here must match
    // readExternal.
    if (zcAccountId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(zcAccountId.longValue());
    }
    if (platformAiPortalId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(platformAiPortalId.longValue());
    }
  }
  
  @Override
  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    // Any marker other than 112 is taken to mean a long follows. A field read as null is not
    // assigned, so it keeps its prior value, which is null on an instance built by the no-arg
    // constructor.
    if (in.readByte() != 112) {
      zcAccountId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      platformAiPortalId = Long.valueOf(in.readLong());
    }
  }
  
  /**
   * The factories pair a column with an operator code: 0 equal, 1 not equal, 4 greater or equal, 5
   * greater, 6 less or equal, 7 less, 8 in, 9 not in.
   */
  public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
  {
    return new BeanPredicate("PlatformAI_Portal", "ZC_ACCOUNT_ID", zcAccountId, 0);
  }
  
  public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
  {
    return new BeanPredicate("PlatformAI_Portal", "ZC_ACCOUNT_ID", zcAccountId, 4);
  }
  
  public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
  {
    return new BeanPredicate("PlatformAI_Portal", "ZC_ACCOUNT_ID", zcAccountId, 5);
  }
  
  public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
  {
    // Takes a list of candidate keys; evaluate treats it as a Collection for operator 8.
    return new BeanPredicate("PlatformAI_Portal", "ZC_ACCOUNT_ID", zcAccountId, 8);
  }
  
  public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
  {
    return new BeanPredicate("PlatformAI_Portal", "ZC_ACCOUNT_ID", zcAccountId, 6);
  }
  
  public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
  {
    return new BeanPredicate("PlatformAI_Portal", "ZC_ACCOUNT_ID", zcAccountId, 7);
  }
  
  public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
  {
    return new BeanPredicate("PlatformAI_Portal", "ZC_ACCOUNT_ID", zcAccountId, 1);
  }
  
  public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
  {
    return new BeanPredicate("PlatformAI_Portal", "ZC_ACCOUNT_ID", zcAccountId, 9);
  }
  
  /**
   * Same operator codes as the ZC_ACCOUNT_ID factories, applied to PLATFORM_AI_PORTAL_ID.
   */
  public static BeanPredicate platformAiPortalIdEqual(Long platformAiPortalId)
  {
    return new BeanPredicate("PlatformAI_Portal", "PLATFORM_AI_PORTAL_ID", platformAiPortalId, 0);
  }
  
  public static BeanPredicate platformAiPortalIdGreaterThanOrEqual(Long platformAiPortalId)
  {
    return new BeanPredicate("PlatformAI_Portal", "PLATFORM_AI_PORTAL_ID", platformAiPortalId, 4);
  }
  
  public static BeanPredicate platformAiPortalIdGreaterThan(Long platformAiPortalId)
  {
    return new BeanPredicate("PlatformAI_Portal", "PLATFORM_AI_PORTAL_ID", platformAiPortalId, 5);
  }
  
  public static BeanPredicate platformAiPortalIdIn(List<Long> platformAiPortalId)
  {
    return new BeanPredicate("PlatformAI_Portal", "PLATFORM_AI_PORTAL_ID", platformAiPortalId, 8);
  }
  
  public static BeanPredicate platformAiPortalIdLessThanOrEqual(Long platformAiPortalId)
  {
    return new BeanPredicate("PlatformAI_Portal", "PLATFORM_AI_PORTAL_ID", platformAiPortalId, 6);
  }
  
  public static BeanPredicate platformAiPortalIdLessThan(Long platformAiPortalId)
  {
    return new BeanPredicate("PlatformAI_Portal", "PLATFORM_AI_PORTAL_ID", platformAiPortalId, 7);
  }
  
  public static BeanPredicate platformAiPortalIdNotEqual(Long platformAiPortalId)
  {
    return new BeanPredicate("PlatformAI_Portal", "PLATFORM_AI_PORTAL_ID", platformAiPortalId, 1);
  }
  
  public static BeanPredicate platformAiPortalIdNotIn(List<Long> platformAiPortalId)
  {
    return new BeanPredicate("PlatformAI_Portal", "PLATFORM_AI_PORTAL_ID", platformAiPortalId, 9);
  }
  
  /**
   * Joins ZC_Account as the base table to PlatformAI_Portal on ZC_ACCOUNT_ID in both tables, with
   * the caller's join type.
   */
  public static Join getZcAccountIdJoin(int joinType)
  {
    String[] baseColumns = {"ZC_ACCOUNT_ID"};
    String[] refColumns = {"ZC_ACCOUNT_ID"};
    return new Join("ZC_Account", "PlatformAI_Portal", baseColumns, refColumns, joinType);
  }
  
  /**
   * Same column pairing with the tables swapped, so PlatformAI_Portal is the base.
   */
  public static Join getReversedZcAccountIdJoin(int joinType)
  {
    String[] refColumns = {"ZC_ACCOUNT_ID"};
    String[] baseColumns = {"ZC_ACCOUNT_ID"};
    return new Join("PlatformAI_Portal", "ZC_Account", baseColumns, refColumns, joinType);
  }
  
  public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"ZC_ACCOUNT_ID"};
    String[] refColumns = {"ZC_ACCOUNT_ID"};
    // A null or empty alias falls back to the plain table name.
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("PlatformAI_Portal") : new Table("PlatformAI_Portal", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"ZC_ACCOUNT_ID"};
    String[] baseColumns = {"ZC_ACCOUNT_ID"};
    // Here the reference side is ZC_Account and the base is PlatformAI_Portal; aliases follow the
    // same null-or-empty rule.
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("PlatformAI_Portal") : new Table("PlatformAI_Portal", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}

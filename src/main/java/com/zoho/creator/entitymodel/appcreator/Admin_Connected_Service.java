/*
 * Maps one row of the Admin_Connected_Service table, a CONNECTED_SERVICE_ID primary key plus a
 * VERSION_ID that refers to a Service_Version row, as an entity held in an EntityDataSet. Values
 * arrive through update. Afterwards, updateRelations resolves VERSION_ID to the matching
 * Service_Version entity in the parent data set and records the link in that set's relation index.
 * Equality, hashing, the entity key and the key criteria all depend only on CONNECTED_SERVICE_ID.
 * Static factories build BeanPredicates, which evaluate later tests against a bean, and Join
 * builders connect this table to Service_Version on VERSION_ID.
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

public class Admin_Connected_Service implements Entity, Externalizable
{
  static final long serialVersionUID = -386203589L;
  /**
   * Cached hash, where -1 means not yet computed. Every constructor resets it to -1.
   */
  private int hashCode = -1;
  
  /**
   * Data set used by updateRelations to look up the linked Service_Version and to record the
   * relation. It must be set before that call whenever versionId is non-null.
   */
  private EntityDataSet parentDataSet;
  
  public Admin_Connected_Service()
  {
    hashCode = -1; }
  
  public Admin_Connected_Service(EntityDataSet parentDataSet) { this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Value key for lookups in a data set, built from the single primary-key column. Two keys are
   * equal exactly when their ids match. The hash is worked out once in the constructor, since the
   * id is final.
   */
  public static class AdminConnectedServiceEntityKey implements Entity.EntityKey {
    private final int hashCode;
    private final long connectedServiceId;
    
    public AdminConnectedServiceEntityKey(long connectedServiceId) {
      this.connectedServiceId = connectedServiceId;
      hashCode = Long.hashCode(connectedServiceId);
    }
    
    public boolean equals(Object object) { if (this == object) {
        return true;
      }
      if ((object == null) || (getClass() != object.getClass())) {
        return false;
      }
      
      AdminConnectedServiceEntityKey passedEntityKey = (AdminConnectedServiceEntityKey)object;
      if (connectedServiceId != passedEntityKey.connectedServiceId) {
        return false;
      }
      return true;
    }
    
    public int hashCode()
    {
      return hashCode;
    }
    
    public String toString()
    {
      // Prints the id in brackets, for example 42 gives "[42]".
      return "[" + connectedServiceId + "]";
    }
  }
  

  /**
   * Copies only the two id columns. versionIdBean is not carried over, so the copy has no linked
   * Service_Version until updateRelations runs against the new data set. The cached hash also
   * starts fresh.
   */
  public Admin_Connected_Service(EntityDataSet parentDataSet, Admin_Connected_Service source)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    connectedServiceId = source.getConnectedServiceId();
    versionId = source.getVersionId();
  }
  

  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Admin_Connected_Service(parentDataSet, this);
  }
  

  public String getTableNameInDataBase()
  {
    return "Admin_Connected_Service";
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
   * The id is unboxed into the key's long field, so connectedServiceId must be non-null here or a
   * NullPointerException follows.
   */
  public Entity.EntityKey getPrimaryKey()
  {
    return new AdminConnectedServiceEntityKey(connectedServiceId);
  }
  

  public Row getRowWithPK()
  {
    Row row = new Row("Admin_Connected_Service");
    row.set("CONNECTED_SERVICE_ID", connectedServiceId);
    return row;
  }
  

  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    
    Column CONNECTED_SERVICE_IDColumn = new Column("Admin_Connected_Service", "CONNECTED_SERVICE_ID");
    pkCriteria = new Criteria(CONNECTED_SERVICE_IDColumn, connectedServiceId, 0);
    return pkCriteria;
  }
  
  /**
   * Single-column primary key. isPrimaryKey and getPKColumnDetails both read this array.
   */
  private static String[] pkColumns = { "CONNECTED_SERVICE_ID" };
  private Long connectedServiceId;
  
  public static String[] getPKColumnDetails() { return pkColumns; }
  

  private Long versionId;
  
  /**
   * Linked Service_Version entity. Only updateRelations or setVersionIdBean fills it, and nothing
   * keeps it in step when versionId changes later.
   */
  private Service_Version versionIdBean;
  /**
   * Returns true only if every given name is in pkColumns. For example, ("CONNECTED_SERVICE_ID")
   * gives true and ("CONNECTED_SERVICE_ID", "VERSION_ID") gives false. An empty argument list
   * gives true, because the loop never runs.
   */
  public static boolean isPrimaryKey(String... column)
  {
    for (int i = 0; i < column.length; i++) {
      if (!ArrayUtils.contains(pkColumns, column[i])) {
        return false;
      }
    }
    return true;
  }
  

  /**
   * Generic column read used alongside evaluate. An unknown column name yields null rather than an
   * error.
   */
  public Object get(String columnName)
  {
    if ("CONNECTED_SERVICE_ID".equals(columnName))
      return getConnectedServiceId();
    if ("VERSION_ID".equals(columnName))
      return getVersionId();
    return null;
  }
  

  public void setConnectedServiceId(Long connectedServiceId)
  {
    this.connectedServiceId = connectedServiceId;
  }
  

  public Long getConnectedServiceId()
  {
    return connectedServiceId;
  }
  

  public void setVersionId(Long versionId)
  {
    this.versionId = versionId;
  }
  

  public Long getVersionId()
  {
    return versionId;
  }
  
  public void setVersionIdBean(Service_Version versionIdBean)
  {
    this.versionIdBean = versionIdBean;
  }
  

  public Service_Version getVersionIdBean()
  {
    return versionIdBean;
  }
  

  public static Predicate getPKPredicate(Long connectedServiceId)
  {
    // Wraps the single id predicate in allPredicate, so the result matches when that one predicate
    // matches.
    return PredicateUtils.allPredicate(new Predicate[] { connectedServiceIdEqual(connectedServiceId) });
  }
  

  public void update(Row row)
    throws DataAccessException, IllegalArgumentException
  {
    // A null row is silently ignored and leaves both fields untouched.
    if (row == null) {
      return;
    }
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Both columns are overwritten, so a column missing from the row sets its field to whatever
    // row.get returns. Values must be Long or the cast throws.
    setConnectedServiceId((Long)row.get("CONNECTED_SERVICE_ID"));
    setVersionId((Long)row.get("VERSION_ID"));
  }
  

  public void update(EntityRow row)
    throws SQLException
  {
    // Columns are read by position: 0 is CONNECTED_SERVICE_ID and 1 is VERSION_ID, the same order
    // toString and writeExternal use.
    if (row != null) {
      if (!row.getTableName().equals(getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }
      if (row.allColumnValuesPresent()) {
        setConnectedServiceId((Long)row.get(0));
        setVersionId((Long)row.get(1));

      }
      else
      {

        // Partial row: only the columns that are present are copied, and absent columns keep their
        // current values.
        if (row.isColumnValuePresent(0)) {
          setConnectedServiceId((Long)row.get(0));
        }
        if (row.isColumnValuePresent(1)) {
          setVersionId((Long)row.get(1));
        }
      }
    }
  }
  

  public void updateRelations()
  {
    Service_Version adminConnectedServiceFk1Entity = null;
    // A null versionId skips the lookup entirely, so no bean is set and no relation is indexed.
    if (versionId != null) {
      // If VERSION_ID is Service_Version's key, the lookup goes by entity key. Otherwise it falls
      // back to a predicate match on the data set.
      if (Service_Version.isPrimaryKey(new String[] { "VERSION_ID" })) {
        Service_Version.ServiceVersionEntityKey key = new Service_Version.ServiceVersionEntityKey(versionId);
        adminConnectedServiceFk1Entity = (Service_Version)parentDataSet.getEntity("Service_Version", key);

      }
      else
      {
        BeanPredicate adminConnectedServiceFk1Predicate = Service_Version.versionIdEqual(versionId);
        adminConnectedServiceFk1Entity = (Service_Version)parentDataSet.getEntity(adminConnectedServiceFk1Predicate);
      }
    }
    // Nothing happens when no matching Service_Version exists in the data set, and any bean set
    // earlier is left in place.
    if (adminConnectedServiceFk1Entity != null) {
      setVersionIdBean(adminConnectedServiceFk1Entity);
      parentDataSet.updateRelationIndex(adminConnectedServiceFk1Entity, this, "VERSION_ID");
    }
  }
  


  /**
   * Operator codes follow the switch: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less
   * or equal, 7 less, 8 in, 9 not in. Any other code, or an unknown column, falls through to
   * false. For codes 4 to 7 the value must be a Long, and for 8 and 9 a Collection, or the cast
   * throws.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if ("CONNECTED_SERVICE_ID".equals(columnName)) {
      switch (operator) {
      case 0: 
        return BeanPredicateUtil.equal(getConnectedServiceId(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getConnectedServiceId(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getConnectedServiceId(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getConnectedServiceId(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getConnectedServiceId(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getConnectedServiceId(), (Long)value);
      case 8: 
        return BeanPredicateUtil.in(getConnectedServiceId(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getConnectedServiceId(), (Collection)value);
      }
    }
    else if ("VERSION_ID".equals(columnName)) {
      switch (operator) {
      case 0: 
        return BeanPredicateUtil.equal(getVersionId(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getVersionId(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getVersionId(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getVersionId(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getVersionId(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getVersionId(), (Long)value);
      case 8: 
        return BeanPredicateUtil.in(getVersionId(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getVersionId(), (Collection)value);
      }
    }
    return false;
  }
  

  public boolean equals(Object object)
  {
    if (object == null)
      return false;
    if (this == object)
      return true;
    if (!(object instanceof Admin_Connected_Service))
      return false;
    Admin_Connected_Service passedAdmin_Connected_Service = (Admin_Connected_Service)object;
    

    // Compares only CONNECTED_SERVICE_ID and ignores versionId. Two beans that both have a null id
    // count as equal, while null against a non-null id does not.
    boolean isPassedConnectedServiceIdNull = passedAdmin_Connected_Service.getConnectedServiceId() == null;
    boolean isThisConnectedServiceIdNull = connectedServiceId == null;
    if ((!isPassedConnectedServiceIdNull) && (!isThisConnectedServiceIdNull)) {
      if (!passedAdmin_Connected_Service.getConnectedServiceId().equals(connectedServiceId)) {
        return false;
      }
    } else if (isPassedConnectedServiceIdNull != isThisConnectedServiceIdNull) {
      return false;
    }
    return true;
  }
  
  public int hashCode()
  {
    // Computes -1 plus the id's hash on the first call that sees a non-null id. For example, id 5
    // gives -1 + 5 = 4, and that value is kept for later calls. With a null id the result stays
    // -1.
    if ((hashCode == -1) && 
      (connectedServiceId != null)) {
      hashCode += connectedServiceId.hashCode();
    }
    
    return hashCode;
  }
  

  /**
   * Renders the table name and both columns, for example
   * Admin_Connected_Service={CONNECTED_SERVICE_ID=7,VERSION_ID=null}.
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("CONNECTED_SERVICE_ID");
    sb.append(equal);
    sb.append(getConnectedServiceId());
    sb.append(comma);
    sb.append("VERSION_ID");
    sb.append(equal);
    sb.append(getVersionId());
    sb.append("}");
    return sb.toString();
  }
  

  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    // Each field is written as a marker byte, followed by the 8-byte long only when the value is
    // non-null. readExternal must read the fields in this same order.
    if (connectedServiceId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(connectedServiceId.longValue());
    }
    if (versionId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(versionId.longValue());
    }
  }
  

  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    // Any byte other than the null marker is taken to mean a long follows. When the marker is
    // null, the field keeps its current value, which is null on a newly built instance.
    if (in.readByte() != 112) {
      connectedServiceId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      versionId = Long.valueOf(in.readLong());
    }
  }
  

  /**
   * Each factory pairs this table and a column with the operator code that evaluate handles for
   * that comparison. The In and NotIn forms pass a List as the value.
   */
  public static BeanPredicate connectedServiceIdEqual(Long connectedServiceId)
  {
    return new BeanPredicate("Admin_Connected_Service", "CONNECTED_SERVICE_ID", connectedServiceId, 0);
  }
  

  public static BeanPredicate connectedServiceIdGreaterThanOrEqual(Long connectedServiceId)
  {
    return new BeanPredicate("Admin_Connected_Service", "CONNECTED_SERVICE_ID", connectedServiceId, 4);
  }
  

  public static BeanPredicate connectedServiceIdGreaterThan(Long connectedServiceId)
  {
    return new BeanPredicate("Admin_Connected_Service", "CONNECTED_SERVICE_ID", connectedServiceId, 5);
  }
  

  public static BeanPredicate connectedServiceIdIn(List<Long> connectedServiceId)
  {
    return new BeanPredicate("Admin_Connected_Service", "CONNECTED_SERVICE_ID", connectedServiceId, 8);
  }
  

  public static BeanPredicate connectedServiceIdLessThanOrEqual(Long connectedServiceId)
  {
    return new BeanPredicate("Admin_Connected_Service", "CONNECTED_SERVICE_ID", connectedServiceId, 6);
  }
  

  public static BeanPredicate connectedServiceIdLessThan(Long connectedServiceId)
  {
    return new BeanPredicate("Admin_Connected_Service", "CONNECTED_SERVICE_ID", connectedServiceId, 7);
  }
  

  public static BeanPredicate connectedServiceIdNotEqual(Long connectedServiceId)
  {
    return new BeanPredicate("Admin_Connected_Service", "CONNECTED_SERVICE_ID", connectedServiceId, 1);
  }
  

  public static BeanPredicate connectedServiceIdNotIn(List<Long> connectedServiceId)
  {
    return new BeanPredicate("Admin_Connected_Service", "CONNECTED_SERVICE_ID", connectedServiceId, 9);
  }
  



  /**
   * Same operator codes as the CONNECTED_SERVICE_ID factories, applied to VERSION_ID.
   */
  public static BeanPredicate versionIdEqual(Long versionId)
  {
    return new BeanPredicate("Admin_Connected_Service", "VERSION_ID", versionId, 0);
  }
  

  public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId)
  {
    return new BeanPredicate("Admin_Connected_Service", "VERSION_ID", versionId, 4);
  }
  

  public static BeanPredicate versionIdGreaterThan(Long versionId)
  {
    return new BeanPredicate("Admin_Connected_Service", "VERSION_ID", versionId, 5);
  }
  

  public static BeanPredicate versionIdIn(List<Long> versionId)
  {
    return new BeanPredicate("Admin_Connected_Service", "VERSION_ID", versionId, 8);
  }
  

  public static BeanPredicate versionIdLessThanOrEqual(Long versionId)
  {
    return new BeanPredicate("Admin_Connected_Service", "VERSION_ID", versionId, 6);
  }
  

  public static BeanPredicate versionIdLessThan(Long versionId)
  {
    return new BeanPredicate("Admin_Connected_Service", "VERSION_ID", versionId, 7);
  }
  

  public static BeanPredicate versionIdNotEqual(Long versionId)
  {
    return new BeanPredicate("Admin_Connected_Service", "VERSION_ID", versionId, 1);
  }
  

  public static BeanPredicate versionIdNotIn(List<Long> versionId)
  {
    return new BeanPredicate("Admin_Connected_Service", "VERSION_ID", versionId, 9);
  }
  

  /**
   * Service_Version is the base table and this table is the referenced one, joined on VERSION_ID
   * on both sides. The reversed form below swaps the two tables.
   */
  public static Join getVersionIdJoin(int joinType)
  {
    String[] baseColumns = {"VERSION_ID"};
    String[] refColumns = { "VERSION_ID" };
    return new Join("Service_Version", "Admin_Connected_Service", baseColumns, refColumns, joinType);
  }
  

  public static Join getReversedVersionIdJoin(int joinType)
  {
    String[] refColumns = { "VERSION_ID" };
    String[] baseColumns = { "VERSION_ID" };
    return new Join("Admin_Connected_Service", "Service_Version", baseColumns, refColumns, joinType);
  }
  


  public static Join getVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"VERSION_ID"};
    String[] refColumns = { "VERSION_ID" };
    // A null or empty alias falls back to the plain table name, so callers can alias just one
    // side.
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Service_Version") : new Table("Service_Version", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Admin_Connected_Service") : new Table("Admin_Connected_Service", refTableAlias);
    
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  


  public static Join getReversedVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "VERSION_ID" };
    String[] baseColumns = { "VERSION_ID" };
    // Here this table is the base and Service_Version the referenced table, and each alias applies
    // to its own table in the same way.
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Service_Version") : new Table("Service_Version", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Admin_Connected_Service") : new Table("Admin_Connected_Service", baseTableAlias);
    
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}

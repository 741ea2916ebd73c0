/*
 * Maps a row of the Service_Proxy_Mapping table, keyed by the pair of proxy and proxied service
 * version ids, to an in-memory entity held by an EntityDataSet. Column values arrive through
 * update from a Row or an EntityRow. updateRelations then resolves each id to a Service_Version
 * entity in the same data set and records the link in that set's relation index. The id pair alone
 * drives equality, hashing, the nested key type, the database criteria and the externalized form,
 * which writes a marker byte before each id. Static helpers build BeanPredicate filters, whose
 * numeric operator codes evaluate interprets, and Join objects that link either id column to
 * Service_Version.VERSION_ID.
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

public class Service_Proxy_Mapping implements Entity, Externalizable {

static final long serialVersionUID = 1103974559L ;

/**
 * Cached result of hashCode(); -1 means it has not been computed yet for the current ids.
 */
private int hashCode = -1;

/**
 * Data set this entity belongs to; updateRelations looks up Service_Version entities here, so it
 * must be set before that call when either id is non-null.
 */
private EntityDataSet parentDataSet;

/**
 * Public no-arg constructor, which Externalizable needs so readExternal can fill a fresh instance;
 * parentDataSet stays null until setParentDataSet is called.
 */
public Service_Proxy_Mapping() {
hashCode = -1;
}

public Service_Proxy_Mapping(EntityDataSet parentDataSet) {
this.parentDataSet = parentDataSet;
hashCode = -1;
}

 /**
  * Copies only the two ids; the resolved Service_Version beans are not carried over, so the copy
  * needs its own updateRelations call in the new data set.
  */
 public Service_Proxy_Mapping(EntityDataSet parentDataSet, Service_Proxy_Mapping source) {
    Service_Proxy_Mapping passedService_Proxy_Mapping = (Service_Proxy_Mapping) source;
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.proxyServiceVersionId = passedService_Proxy_Mapping.getProxyServiceVersionId();
    this.proxiedServiceVersionId = passedService_Proxy_Mapping.getProxiedServiceVersionId();
  }

  /**
   * Value key made of the two ids, used to find this entity in an EntityDataSet; it holds
   * primitive longs, so it never contains null ids.
   */
  public static class ServiceProxyMappingEntityKey implements Entity.EntityKey
  {
    private final int hashcode;
    private final long proxyServiceVersionId;

    private final long proxiedServiceVersionId;

    /**
     * Used by getPrimaryKey; expects exactly two elements, in pkColumns order, each a Long,
     * otherwise the length check or the cast fails.
     */
    protected ServiceProxyMappingEntityKey(Object... pkColArray)
    {
      if (pkColArray.length != 2) {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }

      this.proxyServiceVersionId = (Long) pkColArray[0];
      this.proxiedServiceVersionId = (Long) pkColArray[1];
      // Hash is -1 plus the hash of each id; for ids 10 and 20 that is -1 + 10 + 20 = 29, the same
      // value the entity's own hashCode gives for those ids.
      int hashValue = -1;
      hashValue += Long.hashCode(proxyServiceVersionId);
      hashValue += Long.hashCode(proxiedServiceVersionId);

      hashcode = hashValue;
    }

    public ServiceProxyMappingEntityKey(long proxyServiceVersionId, long proxiedServiceVersionId)
    {
      this.proxyServiceVersionId = proxyServiceVersionId;
      this.proxiedServiceVersionId = proxiedServiceVersionId;
      int hashValue = -1;
      hashValue += Long.hashCode(proxyServiceVersionId);
      hashValue += Long.hashCode(proxiedServiceVersionId);

      hashcode = hashValue;
    }

    /**
     * Equal only when both ids match, which keeps it consistent with the hash above.
     */
    public boolean equals(Object object)
    {
      if (object == null) {
        return false;
      }

      if (this == object) {
        return true;
      }

      if (!(object instanceof ServiceProxyMappingEntityKey)) {
        return false;
      }
      ServiceProxyMappingEntityKey passedEntityKey = (ServiceProxyMappingEntityKey)object;
      if (this.proxyServiceVersionId != passedEntityKey.proxyServiceVersionId) {
        return false;
      }

      if (this.proxiedServiceVersionId != passedEntityKey.proxiedServiceVersionId) {
        return false;
      }

      return true;
    }

    public int hashCode() { return hashcode; }

    /**
     * Renders the ids as "[proxy,proxied]", for example "[10,20]".
     */
    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(proxyServiceVersionId);
      sb.append(comma);
      sb.append(proxiedServiceVersionId);
      sb.append(rightBrace);
      return sb.toString();
    }
  }

  /**
   * Returns a copy bound to the given data set; see the copy constructor for what is copied.
   */
  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Service_Proxy_Mapping(parentDataSet, this);
  }

  public String getTableNameInDataBase()
  {
    return "Service_Proxy_Mapping";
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
   * Both ids must be set, since the key unboxes them into primitive longs.
   */
  @Override
  public Entity.EntityKey getPrimaryKey()
  {
    Object[] pkValues = new Object[] { this.proxyServiceVersionId, this.proxiedServiceVersionId };
    return new ServiceProxyMappingEntityKey(pkValues);
  }

  /**
   * Builds a persistence Row holding only the two primary-key columns, enough to identify this
   * record in the database.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("Service_Proxy_Mapping");
    row.set("PROXY_SERVICE_VERSION_ID", proxyServiceVersionId);
    row.set("PROXIED_SERVICE_VERSION_ID", proxiedServiceVersionId);
    return row;
  }

  /**
   * Combines an equality criterion on each key column with AND, so it matches exactly the one row
   * with this id pair.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column PROXY_SERVICE_VERSION_IDColumn = new Column("Service_Proxy_Mapping", "PROXY_SERVICE_VERSION_ID");
    pkCriteria = new Criteria(PROXY_SERVICE_VERSION_IDColumn, this.proxyServiceVersionId, 0);
    Column PROXIED_SERVICE_VERSION_IDColumn = new Column("Service_Proxy_Mapping", "PROXIED_SERVICE_VERSION_ID");
    pkCriteria = pkCriteria.and(new Criteria(PROXIED_SERVICE_VERSION_IDColumn, this.proxiedServiceVersionId, 0));
    return pkCriteria;
  }

  /**
   * Column order here matches the EntityRow positions 0 and 1 read by update(EntityRow) and the
   * argument order of the key constructors.
   */
  private static String[] pkColumns = {"PROXY_SERVICE_VERSION_ID","PROXIED_SERVICE_VERSION_ID"};

  private java.lang.Long proxyServiceVersionId;
  private java.lang.Long proxiedServiceVersionId;
  /**
   * Resolved Service_Version entities for the two ids; these stay null until updateRelations finds
   * a match in the parent data set.
   */
  private Service_Version proxyServiceVersionIdBean;
  private Service_Version proxiedServiceVersionIdBean;

  /**
   * Returns the static array itself, so callers must not modify it, since isPrimaryKey reads the
   * same array.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * True when every given name is one of the two key columns; a subset such as just
   * "PROXY_SERVICE_VERSION_ID" passes, and an empty argument list returns true.
   */
  public static boolean isPrimaryKey(String... keys) 
  {
    for (int i = 0; i < keys.length; ++i) {
      if (!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }

  /**
   * Looks a column up by its database name; any other name returns null.
   */
  public Object get(String columnName)
  {
    if ("PROXY_SERVICE_VERSION_ID".equals(columnName))
      return getProxyServiceVersionId();
    if ("PROXIED_SERVICE_VERSION_ID".equals(columnName)) {
      return getProxiedServiceVersionId();
    }
    return null;
  }

  public void setProxyServiceVersionId(java.lang.Long proxyServiceVersionId) {
    this.proxyServiceVersionId = proxyServiceVersionId;
  }
  public java.lang.Long getProxyServiceVersionId() {
    return proxyServiceVersionId;
  }

  public void setProxiedServiceVersionId(java.lang.Long proxiedServiceVersionId) {
    this.proxiedServiceVersionId = proxiedServiceVersionId;
  }
  public java.lang.Long getProxiedServiceVersionId() {
    return proxiedServiceVersionId;
  }

  public void setProxyServiceVersionIdBean(Service_Version proxyServiceVersionIdBean)
  {
    this.proxyServiceVersionIdBean = proxyServiceVersionIdBean;
  }

  public Service_Version getProxyServiceVersionIdBean()
  {
    return proxyServiceVersionIdBean;
  }

  public void setProxiedServiceVersionIdBean(Service_Version proxiedServiceVersionIdBean)
  {
    this.proxiedServiceVersionIdBean = proxiedServiceVersionIdBean;
  }

  public Service_Version getProxiedServiceVersionIdBean()
  {
    return proxiedServiceVersionIdBean;
  }

  /**
   * Predicate that holds only when both ids equal the given values, built from the two equality
   * factories below.
   */
  public static Predicate getPKPredicate(java.lang.Long proxyServiceVersionId, java.lang.Long proxiedServiceVersionId)
  {
    return PredicateUtils.allPredicate(new Predicate[] { Service_Proxy_Mapping.proxyServiceVersionIdEqual(proxyServiceVersionId), 
                                                         Service_Proxy_Mapping.proxiedServiceVersionIdEqual(proxiedServiceVersionId) });
  }

  /**
   * A null row is ignored; a row from another table is rejected. Values must be Long or null, or
   * the casts fail.
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
    if (row == null) {
      return;
    }
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }

    setProxyServiceVersionId((java.lang.Long)row.get("PROXY_SERVICE_VERSION_ID"));

    setProxiedServiceVersionId((java.lang.Long)row.get("PROXIED_SERVICE_VERSION_ID"));
  }

  /**
   * Positions 0 and 1 follow pkColumns order. When the row is only partly filled, only the present
   * columns are written and the others keep their current values.
   */
  public void update(EntityRow row) throws SQLException
  {
    if (row == null) {
      return;
    }

    if (!row.getTableName().equals(getTableNameInDataBase()))
      throw new IllegalArgumentException("Table names do not match");
    if (row.allColumnValuesPresent()) {
      setProxyServiceVersionId((java.lang.Long)row.get(0));
      setProxiedServiceVersionId((java.lang.Long)row.get(1));
    }
    else {
      if (row.isColumnValuePresent(0)) {
        setProxyServiceVersionId((java.lang.Long)row.get(0));
      }
      if (row.isColumnValuePresent(1))
        setProxiedServiceVersionId((java.lang.Long)row.get(1));
    }
  }

  /**
   * Call after the ids are set, for example after update. Each id is resolved by key lookup when
   * VERSION_ID is Service_Version's primary key, and otherwise by scanning with an equality
   * predicate.
   */
  public void updateRelations()
  {
    Service_Version serviceProxyMappingFkEntity = null;

    // A null id skips the lookup, so the matching bean and relation index are left as they were.
    if (this.proxyServiceVersionId != null) {
      if (Service_Version.isPrimaryKey(new String[] { "VERSION_ID" })) {
        Service_Version.ServiceVersionEntityKey key = new Service_Version.ServiceVersionEntityKey(this.proxyServiceVersionId);
        serviceProxyMappingFkEntity = (Service_Version)this.parentDataSet.getEntity("Service_Version", key);
      }
      else {
        BeanPredicate serviceProxyMappingFkPredicate = Service_Version.versionIdEqual(this.proxyServiceVersionId);
        serviceProxyMappingFkEntity = (Service_Version)this.parentDataSet.getEntity(serviceProxyMappingFkPredicate);
      }
    }

    // A failed lookup leaves the previous bean in place; on success the relation is indexed under
    // the foreign-key column name.
    if (serviceProxyMappingFkEntity != null) {
      setProxyServiceVersionIdBean(serviceProxyMappingFkEntity);
      this.parentDataSet.updateRelationIndex(serviceProxyMappingFkEntity, this, "PROXY_SERVICE_VERSION_ID");
    }

    // Same steps for the proxied id, indexed under PROXIED_SERVICE_VERSION_ID.
    Service_Version serviceProxyMappingFk1Entity = null;

    if (this.proxiedServiceVersionId != null) {
      if (Service_Version.isPrimaryKey(new String[] { "VERSION_ID" })) {
        Service_Version.ServiceVersionEntityKey key = new Service_Version.ServiceVersionEntityKey(this.proxiedServiceVersionId);
        serviceProxyMappingFk1Entity = (Service_Version)this.parentDataSet.getEntity("Service_Version", key);
      }
      else {
        BeanPredicate serviceProxyMappingFk1Predicate = Service_Version.versionIdEqual(this.proxiedServiceVersionId);
        serviceProxyMappingFk1Entity = (Service_Version)this.parentDataSet.getEntity(serviceProxyMappingFk1Predicate);
      }
    }

    if (serviceProxyMappingFk1Entity != null) {
      setProxiedServiceVersionIdBean(serviceProxyMappingFk1Entity);
      this.parentDataSet.updateRelationIndex(serviceProxyMappingFk1Entity, this, "PROXIED_SERVICE_VERSION_ID");
    }
  }

  /**
   * Tests one column against a value using the same operator codes as the predicate factories: 0
   * equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
   * For codes 4 to 7 the value must be a Long, and for 8 and 9 a Collection.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if ("PROXY_SERVICE_VERSION_ID".equals(columnName))
      switch (operator) {
      case 0:
        return BeanPredicateUtil.equal(getProxyServiceVersionId(), value);
      case 1:
        return BeanPredicateUtil.notEqual(getProxyServiceVersionId(), value);
      case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getProxyServiceVersionId(), (java.lang.Long)value);
      case 5:
        return BeanPredicateUtil.greaterThan(getProxyServiceVersionId(), (java.lang.Long)value);
      case 6:
        return BeanPredicateUtil.lessThanOrEqual(getProxyServiceVersionId(), (java.lang.Long)value);
      case 7:
        return BeanPredicateUtil.lessThan(getProxyServiceVersionId(), (java.lang.Long)value);
      case 8:
        return BeanPredicateUtil.in(getProxyServiceVersionId(), (Collection)value);
      case 9:
        return BeanPredicateUtil.notIn(getProxyServiceVersionId(), (Collection)value);
      // Codes 2 and 3, and any code not listed, fall out of the switch to the final return false.
      case 2:
      case 3:
      }
    else if ("PROXIED_SERVICE_VERSION_ID".equals(columnName)) {
      switch (operator) {
      case 0:
        return BeanPredicateUtil.equal(getProxiedServiceVersionId(), value);
      case 1:
        return BeanPredicateUtil.notEqual(getProxiedServiceVersionId(), value);
      case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getProxiedServiceVersionId(), (java.lang.Long)value);
      case 5:
        return BeanPredicateUtil.greaterThan(getProxiedServiceVersionId(), (java.lang.Long)value);
      case 6:
        return BeanPredicateUtil.lessThanOrEqual(getProxiedServiceVersionId(), (java.lang.Long)value);
      case 7:
        return BeanPredicateUtil.lessThan(getProxiedServiceVersionId(), (java.lang.Long)value);
      case 8:
        return BeanPredicateUtil.in(getProxiedServiceVersionId(), (Collection)value);
      case 9:
        return BeanPredicateUtil.notIn(getProxiedServiceVersionId(), (Collection)value);
      case 2:
      case 3: }
    }
    // Also reached for an unknown column name.
    return false;
  }

  /**
   * Compares only the two ids, treating two nulls as equal; the parent data set and the resolved
   * beans are ignored.
   */
  public boolean equals(Object object)
  {
    if (object == null) {
      return false;
    }

    if (this == object) {
      return true;
    }
    if (!(object instanceof Service_Proxy_Mapping)) {
      return false;
    }
    Service_Proxy_Mapping passedService_Proxy_Mapping = (Service_Proxy_Mapping)object;

    boolean isPassedProxyServiceVersionIdNull = passedService_Proxy_Mapping.getProxyServiceVersionId() == null;
    boolean isThisProxyServiceVersionIdNull = this.proxyServiceVersionId == null;

    if ((!isPassedProxyServiceVersionIdNull) && (!isThisProxyServiceVersionIdNull)) {
      if (!passedService_Proxy_Mapping.getProxyServiceVersionId().equals(this.proxyServiceVersionId))
        return false;
    }
    else if (isPassedProxyServiceVersionIdNull != isThisProxyServiceVersionIdNull) {
      return false;
    }

    boolean isPassedProxiedServiceVersionIdNull = passedService_Proxy_Mapping.getProxiedServiceVersionId() == null;
    boolean isThisProxiedServiceVersionIdNull = this.proxiedServiceVersionId == null;

    if ((!isPassedProxiedServiceVersionIdNull) && (!isThisProxiedServiceVersionIdNull)) {
      if (!passedService_Proxy_Mapping.getProxiedServiceVersionId().equals(this.proxiedServiceVersionId))
        return false;
    }
    else if (isPassedProxiedServiceVersionIdNull != isThisProxiedServiceVersionIdNull) {
      return false;
    }

    return true;
  }

  /**
   * Computed once and cached; for ids 10 and 20 it returns -1 + 10 + 20 = 29, and with both ids
   * null it stays -1.
   */
  public int hashCode()
  {
    // The cache is not cleared by the setters, so changing an id after the first call leaves the
    // old value in place.
    if (this.hashCode == -1) {
      if (this.proxyServiceVersionId != null) {
        this.hashCode += this.proxyServiceVersionId.hashCode();
      }
      if (this.proxiedServiceVersionId != null) {
        this.hashCode += this.proxiedServiceVersionId.hashCode();
      }
    }
    return this.hashCode;
  }

  /**
   * Produces for example
   * "Service_Proxy_Mapping={PROXY_SERVICE_VERSION_ID=10,PROXIED_SERVICE_VERSION_ID=20}"; a null id
   * prints as "null".
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");

    sb.append("PROXY_SERVICE_VERSION_ID");
    sb.append(equal);
    sb.append(getProxyServiceVersionId());
    sb.append(comma);

    sb.append("PROXIED_SERVICE_VERSION_ID");
    sb.append(equal);
    sb.append(getProxiedServiceVersionId());

    sb.append("}");
    return sb.toString();
  }

  /**
   * For each id in turn, writes the null marker alone or another marker followed by the long;
   * readExternal must read in the same order with the same markers.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if (this.proxyServiceVersionId == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeLong(this.proxyServiceVersionId.longValue());
    }
    if (this.proxiedServiceVersionId == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeLong(this.proxiedServiceVersionId.longValue());
    }
  }

  /**
   * When the null marker is read, the field is left untouched, which is null for an instance built
   * by the no-arg constructor.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    // 112 marks a null value, anything else is followed by the long value
    if (in.readByte() != 112) {
      this.proxyServiceVersionId = Long.valueOf(in.readLong());
    }

    if (in.readByte() != 112) {
      this.proxiedServiceVersionId = Long.valueOf(in.readLong());
    }
  }

  /**
   * Equality filter on the proxy id. The factories below differ only in operator code, matching
   * evaluate; the In and NotIn forms take a list instead of a single value.
   */
  public static BeanPredicate proxyServiceVersionIdEqual(java.lang.Long proxyServiceVersionId) {
    return new BeanPredicate("Service_Proxy_Mapping", "PROXY_SERVICE_VERSION_ID", proxyServiceVersionId, 0);
  }

  public static BeanPredicate proxyServiceVersionIdGreaterThanOrEqual(java.lang.Long proxyServiceVersionId) {
    return new BeanPredicate("Service_Proxy_Mapping", "PROXY_SERVICE_VERSION_ID", proxyServiceVersionId, 4);
  }

  public static BeanPredicate proxyServiceVersionIdGreaterThan(java.lang.Long proxyServiceVersionId) {
    return new BeanPredicate("Service_Proxy_Mapping", "PROXY_SERVICE_VERSION_ID", proxyServiceVersionId, 5);
  }

  public static BeanPredicate proxyServiceVersionIdIn(List<java.lang.Long> proxyServiceVersionId) {
    return new BeanPredicate("Service_Proxy_Mapping", "PROXY_SERVICE_VERSION_ID", proxyServiceVersionId, 8);
  }

  public static BeanPredicate proxyServiceVersionIdLessThanOrEqual(java.lang.Long proxyServiceVersionId) {
    return new BeanPredicate("Service_Proxy_Mapping", "PROXY_SERVICE_VERSION_ID", proxyServiceVersionId, 6);
  }

  public static BeanPredicate proxyServiceVersionIdLessThan(java.lang.Long proxyServiceVersionId) {
    return new BeanPredicate("Service_Proxy_Mapping", "PROXY_SERVICE_VERSION_ID", proxyServiceVersionId, 7);
  }

  public static BeanPredicate proxyServiceVersionIdNotEqual(java.lang.Long proxyServiceVersionId) {
    return new BeanPredicate("Service_Proxy_Mapping", "PROXY_SERVICE_VERSION_ID", proxyServiceVersionId, 1);
  }

  public static BeanPredicate proxyServiceVersionIdNotIn(List<java.lang.Long> proxyServiceVersionId) {
    return new BeanPredicate("Service_Proxy_Mapping", "PROXY_SERVICE_VERSION_ID", proxyServiceVersionId, 9);
  }

  /**
   * Same set of filters for the proxied id column.
   */
  public static BeanPredicate proxiedServiceVersionIdEqual(java.lang.Long proxiedServiceVersionId) {
    return new BeanPredicate("Service_Proxy_Mapping", "PROXIED_SERVICE_VERSION_ID", proxiedServiceVersionId, 0);
  }

  public static BeanPredicate proxiedServiceVersionIdGreaterThanOrEqual(java.lang.Long proxiedServiceVersionId) {
    return new BeanPredicate("Service_Proxy_Mapping", "PROXIED_SERVICE_VERSION_ID", proxiedServiceVersionId, 4);
  }

  public static BeanPredicate proxiedServiceVersionIdGreaterThan(java.lang.Long proxiedServiceVersionId) {
    return new BeanPredicate("Service_Proxy_Mapping", "PROXIED_SERVICE_VERSION_ID", proxiedServiceVersionId, 5);
  }

  public static BeanPredicate proxiedServiceVersionIdIn(List<java.lang.Long> proxiedServiceVersionId) {
    return new BeanPredicate("Service_Proxy_Mapping", "PROXIED_SERVICE_VERSION_ID", proxiedServiceVersionId, 8);
  }

  public static BeanPredicate proxiedServiceVersionIdLessThanOrEqual(java.lang.Long proxiedServiceVersionId) {
    return new BeanPredicate("Service_Proxy_Mapping", "PROXIED_SERVICE_VERSION_ID", proxiedServiceVersionId, 6);
  }

  public static BeanPredicate proxiedServiceVersionIdLessThan(java.lang.Long proxiedServiceVersionId) {
    return new BeanPredicate("Service_Proxy_Mapping", "PROXIED_SERVICE_VERSION_ID", proxiedServiceVersionId, 7);
  }

  public static BeanPredicate proxiedServiceVersionIdNotEqual(java.lang.Long proxiedServiceVersionId) {
    return new BeanPredicate("Service_Proxy_Mapping", "PROXIED_SERVICE_VERSION_ID", proxiedServiceVersionId, 1);
  }

  public static BeanPredicate proxiedServiceVersionIdNotIn(List<java.lang.Long> proxiedServiceVersionId) {
    return new BeanPredicate("Service_Proxy_Mapping", "PROXIED_SERVICE_VERSION_ID", proxiedServiceVersionId, 9);
  }

  /**
   * Joins Service_Version as the base table to this table, pairing VERSION_ID with
   * PROXY_SERVICE_VERSION_ID.
   */
  public static Join getProxyServiceVersionIdJoin(int joinType)
  {
    String[] baseColumns = { "VERSION_ID" };
    String[] refColumns = { "PROXY_SERVICE_VERSION_ID" };
    return new Join("Service_Version", "Service_Proxy_Mapping", baseColumns, refColumns, joinType);
  }

  /**
   * Reverse of the join above: this table is the base and Service_Version the referenced table,
   * with the column arrays swapped to match.
   */
  public static Join getReversedProxyServiceVersionIdJoin(int joinType) {
    String[] refColumns = { "VERSION_ID" };
    String[] baseColumns = { "PROXY_SERVICE_VERSION_ID" };
    return new Join("Service_Proxy_Mapping", "Service_Version", baseColumns, refColumns, joinType);
  }

  /**
   * A null or empty alias means that table is used under its own name.
   */
  public static Join getProxyServiceVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "VERSION_ID" };
    String[] refColumns = { "PROXY_SERVICE_VERSION_ID" };

    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Service_Version") : new Table("Service_Version", baseTableAlias);

    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Service_Proxy_Mapping") : new Table("Service_Proxy_Mapping", refTableAlias);

    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Here baseTableAlias applies to Service_Proxy_Mapping and refTableAlias to Service_Version, the
   * reverse of the forward version.
   */
  public static Join getReversedProxyServiceVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "VERSION_ID" };
    String[] baseColumns = { "PROXY_SERVICE_VERSION_ID" };

    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Service_Version") : new Table("Service_Version", refTableAlias);

    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Service_Proxy_Mapping") : new Table("Service_Proxy_Mapping", baseTableAlias);

    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Same as the proxy join but on PROXIED_SERVICE_VERSION_ID.
   */
  public static Join getProxiedServiceVersionIdJoin(int joinType)
  {
    String[] baseColumns = { "VERSION_ID" };
    String[] refColumns = { "PROXIED_SERVICE_VERSION_ID" };
    return new Join("Service_Version", "Service_Proxy_Mapping", baseColumns, refColumns, joinType);
  }

  /**
   * Reverse of the join above: this table is the base and Service_Version the referenced table.
   */
  public static Join getReversedProxiedServiceVersionIdJoin(int joinType) {
    String[] refColumns = { "VERSION_ID" };
    String[] baseColumns = { "PROXIED_SERVICE_VERSION_ID" };
    return new Join("Service_Proxy_Mapping", "Service_Version", baseColumns, refColumns, joinType);
  }

  /**
   * Alias rules match the proxy version: a null or empty alias means no alias.
   */
  public static Join getProxiedServiceVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "VERSION_ID" };
    String[] refColumns = { "PROXIED_SERVICE_VERSION_ID" };

    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Service_Version") : new Table("Service_Version", baseTableAlias);

    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Service_Proxy_Mapping") : new Table("Service_Proxy_Mapping", refTableAlias);

    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * baseTableAlias applies to Service_Proxy_Mapping and refTableAlias to Service_Version.
   */
  public static Join getReversedProxiedServiceVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "VERSION_ID" };
    String[] baseColumns = { "PROXIED_SERVICE_VERSION_ID" };

    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Service_Version") : new Table("Service_Version", refTableAlias);

    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Service_Proxy_Mapping") : new Table("Service_Proxy_Mapping", baseTableAlias);

    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}

/*
 * Holds one row of the Package_Components table as a Java object with seven column fields, loaded
 * from a persistence Row by column name or from an EntityRow by position through the two update
 * methods. After the fields are loaded and a parent EntityDataSet is set, updateRelations finds
 * the Packages, Unique_Components, Package_Components and MyUsers entities that the four reference
 * columns point to in that data set, and records each link in the data set's relation index. The
 * static factories build BeanPredicate objects whose integer operator codes are the same codes
 * evaluate switches on, so a predicate can be tested against a bean in memory. The static Join
 * builders connect the table to each referenced table in either direction for queries. Identity,
 * equality and hashing rest on PACKAGE_COMPONENT_ID alone, and writeExternal and readExternal move
 * only the seven column values, in one fixed order.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Package_Components implements Entity,Externalizable
{
  /**
   * Java serialization still compares this value for an Externalizable class, so changing it makes
   * streams written with the old value unreadable.
   */
  static final long serialVersionUID = -2068501661L;
  
  /**
   * Cached hash of the entity, where -1 means not yet computed. hashCode adds the id's hash to
   * this -1 start value, so an id of 5 gives a cached 4, and a null id leaves it at -1.
   */
  private int hashCode = -1;
  
  /**
   * Data set this entity belongs to. updateRelations looks up referenced entities in it and writes
   * to its relation index, so it must be set before that call whenever a reference column is
   * non-null. writeExternal does not write it, so a deserialized entity has none until
   * setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Externalizable needs this public no-argument constructor so deserialization can create the
   * instance before readExternal fills its fields; every column starts as null.
   */
  public Package_Components()
  {
 
    hashCode = -1;
    
  }
  
  /**
   * Creates an empty entity already tied to a data set; the column values stay null until an
   * update method or the setters fill them.
   */
  public Package_Components(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copies only the seven column values from e into a new entity owned by the given data set. The
   * four related beans are not carried over, so call updateRelations on the copy to link them
   * again. The cached hash starts over at -1, and e must not be null.
   */
  public Package_Components(EntityDataSet parentDataSet,Package_Components e)
  {
    Package_Components package_Components = e;
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    packageComponentId = package_Components.getPackageComponentId();
    packageId = package_Components.getPackageId();
    uniqueComponentId = package_Components.getUniqueComponentId();
    status = package_Components.getStatus();
    includedBy = package_Components.getIncludedBy();
    addedBy = package_Components.getAddedBy();
    addedDate = package_Components.getAddedDate();
  }
  
  /**
   * Value key of an entity, built from the primary key column alone, which the data set uses to
   * find an entity by key, as in updateRelations.
   */
  public static class PackageComponentsEntityKey implements EntityKey
  {
    private final int hashCode;
    
    /**
     * Held as a primitive, so a key can only be made from a non-null id.
     */
    private final long packageComponentId;
    
    public PackageComponentsEntityKey(long packageComponentId)
    {
      this.packageComponentId = packageComponentId;
      // The hash is taken once here; the id is final, so the cached value cannot go stale.
      hashCode = Long.hashCode(packageComponentId);
    }
    
    @Override() 
    public boolean equals(Object object)
    {
      if (this == object) 
      {
        return true;
      }
      // Comparing exact classes instead of using instanceof keeps keys of any subclass unequal to
      // keys of this class.
      if ((object == null) || (getClass() != object.getClass())) 
      {
        return false;
      }
      PackageComponentsEntityKey passedEntityKey = (PackageComponentsEntityKey)object;
      if (packageComponentId != passedEntityKey.packageComponentId) 
      {
        return false;
      }
      return true;
    }
    
    @Override() 
    public int hashCode()
    {
      return hashCode;
    }
    
    @Override() 
    public String toString()
    {
      // Prints the id in brackets, for example [42].
      return "[" + packageComponentId + "]";
    }
  }
  
  /**
   * Builds the copy through the copy constructor, so the same rule holds: column values are
   * copied, related beans are not.
   */
  @Override() 
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Package_Components(parentDataSet, this);
  }
  
  @Override() 
  public String getTableNameInDataBase()
  {
    // Both update methods compare the incoming row's table name against this value before copying
    // anything.
    return "Package_Components";
  }
  
  @Override() 
  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  
  @Override() 
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  
  /**
   * Wraps the current id in a new key on each call. The key constructor takes a primitive long, so
   * a null packageComponentId is unboxed and throws NullPointerException.
   */
  @Override() 
  public EntityKey getPrimaryKey()
  {
    return new PackageComponentsEntityKey(packageComponentId);
  }
  
  /**
   * The returned Row carries only the primary key column; every other column is left unset.
   */
  @Override() 
  public Row getRowWithPK()
  {
    Row row = new Row("Package_Components");
    row.set("PACKAGE_COMPONENT_ID", packageComponentId);
    return row;
  }
  
  @Override() 
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column PACKAGE_COMPONENT_IDColumn = new Column("Package_Components", 
      "PACKAGE_COMPONENT_ID");
    pkCriteria = new Criteria(PACKAGE_COMPONENT_IDColumn, packageComponentId, 
      0);
    return pkCriteria;
  }
  
  
  /**
   * Only column of the primary key. getPKColumnDetails hands out this array itself, so a caller
   * that writes into it changes what isPrimaryKey accepts.
   */
  private static String[] pkColumns = 
  { "PACKAGE_COMPONENT_ID" };
  
  /**
   * The seven column fields below follow one order, which update(EntityRow) uses as indexes 0 to 6
   * and which toString, writeExternal and readExternal also follow; a null value means the column
   * is empty.
   */
  private Long packageComponentId;
  
  /**
   * Refers to PACKAGE_ID of Packages; updateRelations resolves it into packageIdBean.
   */
  private Long packageId;
  
  /**
   * Refers to UNIQUE_COMPONENT_ID of Unique_Components; updateRelations resolves it into
   * uniqueComponentIdBean.
   */
  private Long uniqueComponentId;
  
  /**
   * Text column. Besides equality, list and range checks, evaluate offers starts-with, ends-with,
   * contains and not-contains tests on this column only.
   */
  private String status;
  
  /**
   * Refers to PACKAGE_COMPONENT_ID of another row in this same table; updateRelations resolves it
   * into includedByBean.
   */
  private Long includedBy;
  
  /**
   * Refers to USER_ID of MyUsers; updateRelations resolves it into addedByBean.
   */
  private Long addedBy;
  
  /**
   * Serialized as a whole object through writeObject, unlike the other columns, which are written
   * as longs or UTF strings.
   */
  private Timestamp addedDate;
  
  /**
   * Related entities that updateRelations finds. The update methods, the copy constructor and
   * serialization leave these four fields alone, so they hold whatever the last successful lookup
   * stored.
   */
  private Packages packageIdBean;
  
  private Unique_Components uniqueComponentIdBean;
  
  private Package_Components includedByBean;
  
  private MyUsers addedByBean;
  
  /**
   * Returns the shared static array, not a copy.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * True only if every given name is a primary key column; an empty argument list returns true
   * because the loop never runs. For example, isPrimaryKey("PACKAGE_COMPONENT_ID") is true, while
   * isPrimaryKey("PACKAGE_COMPONENT_ID", "STATUS") is false. Names are matched exactly, case
   * included.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for (int i = 0; i < keys.length; i++) 
    {
      if (!ArrayUtils.contains(pkColumns, keys[i])) 
      {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Reads a column by its database name with exact, case-sensitive matching. An unknown or null
   * name returns null, which a caller cannot tell apart from an empty column.
   */
  @Override() 
  public Object get(String columnName)
  {
    if ("PACKAGE_COMPONENT_ID".equals(columnName)) 
    {
      return getPackageComponentId();
    }
    if ("PACKAGE_ID".equals(columnName)) 
    {
      return getPackageId();
    }
    if ("UNIQUE_COMPONENT_ID".equals(columnName)) 
    {
      return getUniqueComponentId();
    }
    if ("STATUS".equals(columnName)) 
    {
      return getStatus();
    }
    if ("INCLUDED_BY".equals(columnName)) 
    {
      return getIncludedBy();
    }
    if ("ADDED_BY".equals(columnName)) 
    {
      return getAddedBy();
    }
    if ("ADDED_DATE".equals(columnName)) 
    {
      return getAddedDate();
    }
    return null;
  }
  
  /**
   * The cached hash is not refreshed here, so an id set after the first hashCode call leaves the
   * old hash in place; set the id before the entity enters any hash-based collection.
   */
  public void setPackageComponentId(Long packageComponentId)
  {
    this.packageComponentId = packageComponentId;
 
  }
  
  public Long getPackageComponentId()
  {
    return this.packageComponentId;
  }
  
  public void setPackageId(Long packageId)
  {
    this.packageId = packageId;
 
  }
  
  public Long getPackageId()
  {
    return this.packageId;
  }
  
  public void setUniqueComponentId(Long uniqueComponentId)
  {
    this.uniqueComponentId = uniqueComponentId;
 
  }
  
  public Long getUniqueComponentId()
  {
    return this.uniqueComponentId;
  }
  
  public void setStatus(String status)
  {
    this.status = status;
 
  }
  
  public String getStatus()
  {
    return this.status;
  }
  
  public void setIncludedBy(Long includedBy)
  {
    this.includedBy = includedBy;
 
  }
  
  public Long getIncludedBy()
  {
    return this.includedBy;
  }
  
  public void setAddedBy(Long addedBy)
  {
    this.addedBy = addedBy;
 
  }
  
  public Long getAddedBy()
  {
    return this.addedBy;
  }
  
  public void setAddedDate(Timestamp addedDate)
  {
    this.addedDate = addedDate;
 
  }
  
  public Timestamp getAddedDate()
  {
    return this.addedDate;
  }
  
  /**
   * Sets the link only. Unlike updateRelations, it does not record the pair in the parent data
   * set's relation index.
   */
  public void setPackageIdBean(Packages packageIdBean)
  {
    this.packageIdBean = packageIdBean;
  }
  
  public Packages getPackageIdBean()
  {
    return packageIdBean;
  }
  
  public void setUniqueComponentIdBean(Unique_Components uniqueComponentIdBean)
  {
    this.uniqueComponentIdBean = uniqueComponentIdBean;
  }
  
  public Unique_Components getUniqueComponentIdBean()
  {
    return uniqueComponentIdBean;
  }
  
  public void setIncludedByBean(Package_Components includedByBean)
  {
    this.includedByBean = includedByBean;
  }
  
  public Package_Components getIncludedByBean()
  {
    return includedByBean;
  }
  
  public void setAddedByBean(MyUsers addedByBean)
  {
    this.addedByBean = addedByBean;
  }
  
  public MyUsers getAddedByBean()
  {
    return addedByBean;
  }
  
  /**
   * Wraps a single equality predicate on the primary key in an all-of predicate, which with one
   * member is true exactly when that equality holds.
   */
  public static Predicate getPKPredicate(Long packageComponentId)
  {
    return PredicateUtils.allPredicate(new Predicate[]{packageComponentIdEqual(
      packageComponentId)});
  }
  
  /**
   * Overwrites all seven columns from the row, setting a column to null when the row holds null. A
   * null row is ignored.
   */
  @Override() 
  public void update(Row row)throws DataAccessException, IllegalArgumentException
  {
    if (row == null) 
    {
      return;
    }
    // The table check comes before any setter, so a row from another table throws without changing
    // any field.
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) 
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Each cast assumes the row stores the column as that Java type; a different type throws
    // ClassCastException partway through, leaving the columns before it already changed.
    setPackageComponentId((Long)row.get("PACKAGE_COMPONENT_ID"));
    setPackageId((Long)row.get("PACKAGE_ID"));
    setUniqueComponentId((Long)row.get("UNIQUE_COMPONENT_ID"));
    setStatus((String)row.get("STATUS"));
    setIncludedBy((Long)row.get("INCLUDED_BY"));
    setAddedBy((Long)row.get("ADDED_BY"));
    setAddedDate((Timestamp)row.get("ADDED_DATE"));
  }
  
  
  /**
   * Copies values by position, with index 0 for PACKAGE_COMPONENT_ID through index 6 for
   * ADDED_DATE, so these indexes must stay in step with the table's column order.
   */
  @Override() 
  public void update(EntityRow row)throws SQLException
  {
    if (row == null) 
    {
      return;
    }
    if (!row.getTableName().equals(getTableNameInDataBase())) 
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    // When the row carries every column, all seven are copied in one pass. Otherwise only the
    // columns marked present are copied and the rest keep their current values, so a row holding
    // only index 3 updates STATUS alone.
    if (row.allColumnValuesPresent()) 
    {
      setPackageComponentId((Long)row.get(0));
      setPackageId((Long)row.get(1));
      setUniqueComponentId((Long)row.get(2));
      setStatus((String)row.get(3));
      setIncludedBy((Long)row.get(4));
      setAddedBy((Long)row.get(5));
      setAddedDate((Timestamp)row.get(6));
    }
    else 
    {
      if (row.isColumnValuePresent(0)) 
      {
        setPackageComponentId((Long)row.get(0));
      }
      if (row.isColumnValuePresent(1)) 
      {
        setPackageId((Long)row.get(1));
      }
      if (row.isColumnValuePresent(2)) 
      {
        setUniqueComponentId((Long)row.get(2));
      }
      if (row.isColumnValuePresent(3)) 
      {
        setStatus((String)row.get(3));
      }
      if (row.isColumnValuePresent(4)) 
      {
        setIncludedBy((Long)row.get(4));
      }
      if (row.isColumnValuePresent(5)) 
      {
        setAddedBy((Long)row.get(5));
      }
      if (row.isColumnValuePresent(6)) 
      {
        setAddedDate((Timestamp)row.get(6));
      }
    }
  }
  
  /**
   * Repeats one pattern for each of the four reference columns. A null column is skipped.
   * Otherwise the referenced entity is searched for in parentDataSet, and when one is found it is
   * stored in the bean field and the pair is registered in the relation index under this column's
   * name. When nothing is found, the bean field keeps whatever it held before. Call this after the
   * column values are loaded, since it reads them.
   */
  @Override() 
  public void updateRelations()
  {
    Packages packageComponentsFkEntity = null;
    if (packageId != null) 
    {
      // Looks up by key when PACKAGE_ID is the primary key of Packages, and otherwise falls back
      // to a predicate search over the data set.
      if (Packages.isPrimaryKey("PACKAGE_ID")) 
      {
        Packages.PackagesEntityKey key = new Packages.PackagesEntityKey(
          packageId);
        packageComponentsFkEntity = (Packages)parentDataSet.getEntity(
          "Packages", key);
      }
      else 
      {
        BeanPredicate packageComponentsFkPredicate = Packages.packageIdEqual(packageId);
        packageComponentsFkEntity = (Packages)parentDataSet.getEntity(
          packageComponentsFkPredicate);
      }
    }
    if (packageComponentsFkEntity != null) 
    {
      setPackageIdBean(packageComponentsFkEntity);
      // Registers the link with the referenced entity first and this entity second, under the
      // column name PACKAGE_ID.
      parentDataSet.updateRelationIndex(packageComponentsFkEntity, this, 
        "PACKAGE_ID");
    }
    Unique_Components packageComponentsFk1Entity = null;
    if (uniqueComponentId != null) 
    {
      if (Unique_Components.isPrimaryKey("UNIQUE_COMPONENT_ID")) 
      {
        Unique_Components.UniqueComponentsEntityKey key = new Unique_Components.UniqueComponentsEntityKey(
          uniqueComponentId);
        packageComponentsFk1Entity = (Unique_Components)parentDataSet.getEntity(
          "Unique_Components", key);
      }
      else 
      {
        BeanPredicate packageComponentsFk1Predicate = Unique_Components.uniqueComponentIdEqual(uniqueComponentId);
        packageComponentsFk1Entity = (Unique_Components)parentDataSet.getEntity(
          packageComponentsFk1Predicate);
      }
    }
    if (packageComponentsFk1Entity != null) 
    {
      setUniqueComponentIdBean(packageComponentsFk1Entity);
      parentDataSet.updateRelationIndex(packageComponentsFk1Entity, this, 
        "UNIQUE_COMPONENT_ID");
    }
    Package_Components packageComponentsFk2Entity = null;
    if (includedBy != null) 
    {
      // This self-reference always takes the key path, because pkColumns holds
      // PACKAGE_COMPONENT_ID, so the predicate branch below is never reached.
      if (Package_Components.isPrimaryKey("PACKAGE_COMPONENT_ID")) 
      {
        Package_Components.PackageComponentsEntityKey key = new Package_Components.PackageComponentsEntityKey(
          includedBy);
        packageComponentsFk2Entity = (Package_Components)parentDataSet.getEntity(
          "Package_Components", key);
      }
      else 
      {
        BeanPredicate packageComponentsFk2Predicate = Package_Components.packageComponentIdEqual(includedBy);
        packageComponentsFk2Entity = (Package_Components)parentDataSet.getEntity(
          packageComponentsFk2Predicate);
      }
    }
    if (packageComponentsFk2Entity != null) 
    {
      setIncludedByBean(packageComponentsFk2Entity);
      parentDataSet.updateRelationIndex(packageComponentsFk2Entity, this, 
        "INCLUDED_BY");
    }
    MyUsers packageComponentsFk3Entity = null;
    if (addedBy != null) 
    {
      // The referenced column is USER_ID of MyUsers, while this table stores it as ADDED_BY, so
      // the key is built from addedBy.
      if (MyUsers.isPrimaryKey("USER_ID")) 
      {
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(addedBy);
        packageComponentsFk3Entity = (MyUsers)parentDataSet.getEntity(
          "MyUsers", key);
      }
      else 
      {
        BeanPredicate packageComponentsFk3Predicate = MyUsers.userIdEqual(addedBy);
        packageComponentsFk3Entity = (MyUsers)parentDataSet.getEntity(
          packageComponentsFk3Predicate);
      }
    }
    if (packageComponentsFk3Entity != null) 
    {
      setAddedByBean(packageComponentsFk3Entity);
      parentDataSet.updateRelationIndex(packageComponentsFk3Entity, this, 
        "ADDED_BY");
    }
  }
  
  /**
   * Tests one column of this entity against value using an operator code: 0 equal, 1 not equal, 4
   * at least, 5 greater than, 6 at most, 7 less than, 8 in, 9 not in. STATUS also accepts 10
   * starts with, 11 ends with, 12 contains and 13 does not contain. Every case returns, so no case
   * falls through to the next.
   */
  @Override() 
  @SuppressWarnings(value =
  { "null", "fallthrough" } )
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if ("PACKAGE_COMPONENT_ID".equals(columnName)) 
    {
      switch (operator) 
      {
      case 0:
        return BeanPredicateUtil.equal(getPackageComponentId(), value);
      case 1:
        return BeanPredicateUtil.notEqual(getPackageComponentId(), value);
      case 4:
        // Range operators cast value to the column's type, so a value of another type throws
        // ClassCastException; the equality operators pass value on uncast.
        return BeanPredicateUtil.greaterThanOrEqual(getPackageComponentId(), ((Long)value));
      case 5:
        return BeanPredicateUtil.greaterThan(getPackageComponentId(), ((Long)value));
      case 6:
        return BeanPredicateUtil.lessThanOrEqual(getPackageComponentId(), ((Long)value));
      case 7:
        return BeanPredicateUtil.lessThan(getPackageComponentId(), ((Long)value));
      case 8:
        // In and not-in expect value to be a Collection, which the In and NotIn factories supply
        // as a List.
        return BeanPredicateUtil.in(getPackageComponentId(), ((Collection)value));
      case 9:
        return BeanPredicateUtil.notIn(getPackageComponentId(), ((Collection)value));
      }
    }
    else if ("PACKAGE_ID".equals(columnName)) 
    {
      switch (operator) 
      {
      case 0:
        return BeanPredicateUtil.equal(getPackageId(), value);
      case 1:
        return BeanPredicateUtil.notEqual(getPackageId(), value);
      case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getPackageId(), ((Long)value));
      case 5:
        return BeanPredicateUtil.greaterThan(getPackageId(), ((Long)value));
      case 6:
        return BeanPredicateUtil.lessThanOrEqual(getPackageId(), ((Long)value));
      case 7:
        return BeanPredicateUtil.lessThan(getPackageId(), ((Long)value));
      case 8:
        return BeanPredicateUtil.in(getPackageId(), ((Collection)value));
      case 9:
        return BeanPredicateUtil.notIn(getPackageId(), ((Collection)value));
      }
    }
    else if ("UNIQUE_COMPONENT_ID".equals(columnName)) 
    {
      switch (operator) 
      {
      case 0:
        return BeanPredicateUtil.equal(getUniqueComponentId(), value);
      case 1:
        return BeanPredicateUtil.notEqual(getUniqueComponentId(), value);
      case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getUniqueComponentId(), ((Long)value));
      case 5:
        return BeanPredicateUtil.greaterThan(getUniqueComponentId(), ((Long)value));
      case 6:
        return BeanPredicateUtil.lessThanOrEqual(getUniqueComponentId(), ((Long)value));
      case 7:
        return BeanPredicateUtil.lessThan(getUniqueComponentId(), ((Long)value));
      case 8:
        return BeanPredicateUtil.in(getUniqueComponentId(), ((Collection)value));
      case 9:
        return BeanPredicateUtil.notIn(getUniqueComponentId(), ((Collection)value));
      }
    }
    else if ("STATUS".equals(columnName)) 
    {
      switch (operator) 
      {
      case 0:
        return BeanPredicateUtil.equal(getStatus(), value);
      case 1:
        return BeanPredicateUtil.notEqual(getStatus(), value);
      case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getStatus(), ((String)value));
      case 5:
        return BeanPredicateUtil.greaterThan(getStatus(), ((String)value));
      case 6:
        return BeanPredicateUtil.lessThanOrEqual(getStatus(), ((String)value));
      case 7:
        return BeanPredicateUtil.lessThan(getStatus(), ((String)value));
      case 8:
        return BeanPredicateUtil.in(getStatus(), ((Collection)value));
      case 9:
        return BeanPredicateUtil.notIn(getStatus(), ((Collection)value));
      case 10:
        // The text tests cast value to String, in the same way as the range tests on this column.
        return BeanPredicateUtil.startsWith(getStatus(), ((String)value));
      case 11:
        return BeanPredicateUtil.endsWith(getStatus(), ((String)value));
      case 12:
        return BeanPredicateUtil.contains(getStatus(), ((String)value));
      case 13:
        return BeanPredicateUtil.notContains(getStatus(), ((String)value));
      }
    }
    else if ("INCLUDED_BY".equals(columnName)) 
    {
      switch (operator) 
      {
      case 0:
        return BeanPredicateUtil.equal(getIncludedBy(), value);
      case 1:
        return BeanPredicateUtil.notEqual(getIncludedBy(), value);
      case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getIncludedBy(), ((Long)value));
      case 5:
        return BeanPredicateUtil.greaterThan(getIncludedBy(), ((Long)value));
      case 6:
        return BeanPredicateUtil.lessThanOrEqual(getIncludedBy(), ((Long)value));
      case 7:
        return BeanPredicateUtil.lessThan(getIncludedBy(), ((Long)value));
      case 8:
        return BeanPredicateUtil.in(getIncludedBy(), ((Collection)value));
      case 9:
        return BeanPredicateUtil.notIn(getIncludedBy(), ((Collection)value));
      }
    }
    else if ("ADDED_BY".equals(columnName)) 
    {
      switch (operator) 
      {
      case 0:
        return BeanPredicateUtil.equal(getAddedBy(), value);
      case 1:
        return BeanPredicateUtil.notEqual(getAddedBy(), value);
      case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getAddedBy(), ((Long)value));
      case 5:
        return BeanPredicateUtil.greaterThan(getAddedBy(), ((Long)value));
      case 6:
        return BeanPredicateUtil.lessThanOrEqual(getAddedBy(), ((Long)value));
      case 7:
        return BeanPredicateUtil.lessThan(getAddedBy(), ((Long)value));
      case 8:
        return BeanPredicateUtil.in(getAddedBy(), ((Collection)value));
      case 9:
        return BeanPredicateUtil.notIn(getAddedBy(), ((Collection)value));
      }
    }
    else if ("ADDED_DATE".equals(columnName)) 
    {
      switch (operator) 
      {
      case 0:
        return BeanPredicateUtil.equal(getAddedDate(), value);
      case 1:
        return BeanPredicateUtil.notEqual(getAddedDate(), value);
      case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getAddedDate(), ((Timestamp)value));
      case 5:
        return BeanPredicateUtil.greaterThan(getAddedDate(), ((Timestamp)value));
      case 6:
        return BeanPredicateUtil.lessThanOrEqual(getAddedDate(), ((Timestamp)value));
      case 7:
        return BeanPredicateUtil.lessThan(getAddedDate(), ((Timestamp)value));
      case 8:
        return BeanPredicateUtil.in(getAddedDate(), ((Collection)value));
      case 9:
        return BeanPredicateUtil.notIn(getAddedDate(), ((Collection)value));
      }
    }
    // Reached for an unknown column, or for a code with no case for that column, such as 2, 3, or
    // 10 on a number column.
    return false;
  }
  
  /**
   * Two entities are equal when their ids are equal or both ids are null; all other columns are
   * ignored, so two entities with null ids compare equal. The instanceof test lets an instance of
   * a subclass compare equal as well.
   */
  @Override() 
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
    if (!(object instanceof Package_Components)) 
    {
      return false;
    }
    Package_Components passedPackage_Components = (Package_Components)object;
    boolean isPassedPackageComponentIdNull = passedPackage_Components.getPackageComponentId() == null;
    boolean isThisPackageComponentIdNull = packageComponentId == null;
    if ((!isPassedPackageComponentIdNull) && (!isThisPackageComponentIdNull)) 
    {
      if (!passedPackage_Components.getPackageComponentId().equals(
        packageComponentId)) 
      {
        return false;
      }
    }
    else if (isPassedPackageComponentIdNull != isThisPackageComponentIdNull) 
    {
      // Exactly one id is null, so the entities differ.
      return false;
    }
    return true;
  }
  
  /**
   * On the first call, adds the id's hash to the -1 start and keeps the sum: id 5 gives 4, while
   * id 0 or a null id gives -1. A sum of -1 is recomputed on each call with the same result, so
   * entities that equals accepts still hash alike.
   */
  @Override() 
  public int hashCode()
  {
    if (this.hashCode == -1) 
    {
      if (this.packageComponentId != null) 
      {
        this.hashCode += this.packageComponentId.hashCode();
      }
    }
    return this.hashCode;
  }
  
  /**
   * Produces, for example,
   * Package_Components={PACKAGE_COMPONENT_ID=5,PACKAGE_ID=2,UNIQUE_COMPONENT_ID=9,STATUS=null,...},
   * printing null for empty columns and leaving out the related beans.
   */
  @Override() 
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("PACKAGE_COMPONENT_ID");
    sb.append(equal);
    sb.append(getPackageComponentId());
    sb.append(comma);
    sb.append("PACKAGE_ID");
    sb.append(equal);
    sb.append(getPackageId());
    sb.append(comma);
    sb.append("UNIQUE_COMPONENT_ID");
    sb.append(equal);
    sb.append(getUniqueComponentId());
    sb.append(comma);
    sb.append("STATUS");
    sb.append(equal);
    sb.append(getStatus());
    sb.append(comma);
    sb.append("INCLUDED_BY");
    sb.append(equal);
    sb.append(getIncludedBy());
    sb.append(comma);
    sb.append("ADDED_BY");
    sb.append(equal);
    sb.append(getAddedBy());
    sb.append(comma);
    sb.append("ADDED_DATE");
    sb.append(equal);
    sb.append(getAddedDate());
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Writes the seven columns in the same order readExternal reads them. Each column starts with a
   * marker byte: 112 for null, with nothing else written, or 115 followed by the value. The parent
   * data set, the related beans and the cached hash are not written.
   */
  @Override() 
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if (packageComponentId == null) 
    {
      out.writeByte(112);
    }
    else 
    {
      out.writeByte(115);
      out.writeLong(packageComponentId);
    }
    if (packageId == null) 
    {
      out.writeByte(112);
    }
    else 
    {
      out.writeByte(115);
      out.writeLong(packageId);
    }
    if (uniqueComponentId == null) 
    {
      out.writeByte(112);
    }
    else 
    {
      out.writeByte(115);
      out.writeLong(uniqueComponentId);
    }
    if (status == null) 
    {
      out.writeByte(112);
    }
    else 
    {
      out.writeByte(115);
      // writeUTF limits the encoded string to 65535 bytes and throws UTFDataFormatException for a
      // longer STATUS.
      out.writeUTF(status);
    }
    if (includedBy == null) 
    {
      out.writeByte(112);
    }
    else 
    {
      out.writeByte(115);
      out.writeLong(includedBy);
    }
    if (addedBy == null) 
    {
      out.writeByte(112);
    }
    else 
    {
      out.writeByte(115);
      out.writeLong(addedBy);
    }
    if (addedDate == null) 
    {
      out.writeByte(112);
    }
    else 
    {
      out.writeByte(115);
      // Written with writeObject, so readExternal must read it back with readObject and cast it.
      out.writeObject(addedDate);
    }
  }
  
  /**
   * Reads the columns back in writeExternal's order. Any marker byte other than 112 is taken to
   * mean a value follows. A null marker leaves the field untouched, which is null on an instance
   * made by the no-argument constructor. A stream written in any other column order misreads every
   * field after the first difference.
   */
  @Override() 
  public void readExternal(ObjectInput in) throws IOException, 
                                                  ClassNotFoundException
  {
    if (in.readByte() != 112) 
    {
      packageComponentId = in.readLong();
    }
    if (in.readByte() != 112) 
    {
      packageId = in.readLong();
    }
    if (in.readByte() != 112) 
    {
      uniqueComponentId = in.readLong();
    }
    if (in.readByte() != 112) 
    {
      status = in.readUTF();
    }
    if (in.readByte() != 112) 
    {
      includedBy = in.readLong();
    }
    if (in.readByte() != 112) 
    {
      addedBy = in.readLong();
    }
    if (in.readByte() != 112) 
    {
      // The cast throws ClassCastException if the stream holds another type at this position.
      addedDate = (Timestamp)in.readObject();
    }
  }
  
  
  
  /**
   * Each factory below records the table, the column, the value and the operator code that
   * evaluate switches on, here 0 for equality.
   */
  public static BeanPredicate packageComponentIdEqual(Long packageComponentId)
  {
    return new BeanPredicate("Package_Components", "PACKAGE_COMPONENT_ID", 
      packageComponentId, 0);
  }
  
  public static BeanPredicate packageComponentIdGreaterThanOrEqual(
    Long packageComponentId)
  {
    return new BeanPredicate("Package_Components", "PACKAGE_COMPONENT_ID", 
      packageComponentId, 4);
  }
  
  public static BeanPredicate packageComponentIdGreaterThan(
    Long packageComponentId)
  {
    return new BeanPredicate("Package_Components", "PACKAGE_COMPONENT_ID", 
      packageComponentId, 5);
  }
  
  /**
   * In and NotIn take a List of values and use codes 8 and 9.
   */
  public static BeanPredicate packageComponentIdIn(List<Long> packageComponentId)
  {
    return new BeanPredicate("Package_Components", "PACKAGE_COMPONENT_ID", 
      packageComponentId, 8);
  }
  
  public static BeanPredicate packageComponentIdLessThanOrEqual(
    Long packageComponentId)
  {
    return new BeanPredicate("Package_Components", "PACKAGE_COMPONENT_ID", 
      packageComponentId, 6);
  }
  
  public static BeanPredicate packageComponentIdLessThan(Long packageComponentId)
  {
    return new BeanPredicate("Package_Components", "PACKAGE_COMPONENT_ID", 
      packageComponentId, 7);
  }
  
  public static BeanPredicate packageComponentIdNotEqual(Long packageComponentId)
  {
    return new BeanPredicate("Package_Components", "PACKAGE_COMPONENT_ID", 
      packageComponentId, 1);
  }
  
  public static BeanPredicate packageComponentIdNotIn(List<Long> packageComponentId)
  {
    return new BeanPredicate("Package_Components", "PACKAGE_COMPONENT_ID", 
      packageComponentId, 9);
  }
  
  
  /**
   * Same set of operators for PACKAGE_ID, with the same codes.
   */
  public static BeanPredicate packageIdEqual(Long packageId)
  {
    return new BeanPredicate("Package_Components", "PACKAGE_ID", packageId, 0);
  }
  
  public static BeanPredicate packageIdGreaterThanOrEqual(Long packageId)
  {
    return new BeanPredicate("Package_Components", "PACKAGE_ID", packageId, 4);
  }
  
  public static BeanPredicate packageIdGreaterThan(Long packageId)
  {
    return new BeanPredicate("Package_Components", "PACKAGE_ID", packageId, 5);
  }
  
  public static BeanPredicate packageIdIn(List<Long> packageId)
  {
    return new BeanPredicate("Package_Components", "PACKAGE_ID", packageId, 8);
  }
  
  public static BeanPredicate packageIdLessThanOrEqual(Long packageId)
  {
    return new BeanPredicate("Package_Components", "PACKAGE_ID", packageId, 6);
  }
  
  public static BeanPredicate packageIdLessThan(Long packageId)
  {
    return new BeanPredicate("Package_Components", "PACKAGE_ID", packageId, 7);
  }
  
  public static BeanPredicate packageIdNotEqual(Long packageId)
  {
    return new BeanPredicate("Package_Components", "PACKAGE_ID", packageId, 1);
  }
  
  public static BeanPredicate packageIdNotIn(List<Long> packageId)
  {
    return new BeanPredicate("Package_Components", "PACKAGE_ID", packageId, 9);
  }
  
  
  public static BeanPredicate uniqueComponentIdEqual(Long uniqueComponentId)
  {
    return new BeanPredicate("Package_Components", "UNIQUE_COMPONENT_ID", 
      uniqueComponentId, 0);
  }
  
  public static BeanPredicate uniqueComponentIdGreaterThanOrEqual(
    Long uniqueComponentId)
  {
    return new BeanPredicate("Package_Components", "UNIQUE_COMPONENT_ID", 
      uniqueComponentId, 4);
  }
  
  public static BeanPredicate uniqueComponentIdGreaterThan(
    Long uniqueComponentId)
  {
    return new BeanPredicate("Package_Components", "UNIQUE_COMPONENT_ID", 
      uniqueComponentId, 5);
  }
  
  public static BeanPredicate uniqueComponentIdIn(List<Long> uniqueComponentId)
  {
    return new BeanPredicate("Package_Components", "UNIQUE_COMPONENT_ID", 
      uniqueComponentId, 8);
  }
  
  public static BeanPredicate uniqueComponentIdLessThanOrEqual(
    Long uniqueComponentId)
  {
    return new BeanPredicate("Package_Components", "UNIQUE_COMPONENT_ID", 
      uniqueComponentId, 6);
  }
  
  public static BeanPredicate uniqueComponentIdLessThan(Long uniqueComponentId)
  {
    return new BeanPredicate("Package_Components", "UNIQUE_COMPONENT_ID", 
      uniqueComponentId, 7);
  }
  
  public static BeanPredicate uniqueComponentIdNotEqual(Long uniqueComponentId)
  {
    return new BeanPredicate("Package_Components", "UNIQUE_COMPONENT_ID", 
      uniqueComponentId, 1);
  }
  
  public static BeanPredicate uniqueComponentIdNotIn(List<Long> uniqueComponentId)
  {
    return new BeanPredicate("Package_Components", "UNIQUE_COMPONENT_ID", 
      uniqueComponentId, 9);
  }
  
  
  /**
   * STATUS factories add the text codes 10 to 13 alongside equality and list checks but offer no
   * range factories, although evaluate still handles codes 4 to 7 for this column.
   */
  public static BeanPredicate statusContains(String status)
  {
    return new BeanPredicate("Package_Components", "STATUS", status, 12);
  }
  
  public static BeanPredicate statusEndsWith(String status)
  {
    return new BeanPredicate("Package_Components", "STATUS", status, 11);
  }
  
  public static BeanPredicate statusNotContains(String status)
  {
    return new BeanPredicate("Package_Components", "STATUS", status, 13);
  }
  
  public static BeanPredicate statusStartsWith(String status)
  {
    return new BeanPredicate("Package_Components", "STATUS", status, 10);
  }
  
  public static BeanPredicate statusEqual(String status)
  {
    return new BeanPredicate("Package_Components", "STATUS", status, 0);
  }
  
  public static BeanPredicate statusIn(List<String> status)
  {
    return new BeanPredicate("Package_Components", "STATUS", status, 8);
  }
  
  public static BeanPredicate statusNotEqual(String status)
  {
    return new BeanPredicate("Package_Components", "STATUS", status, 1);
  }
  
  public static BeanPredicate statusNotIn(List<String> status)
  {
    return new BeanPredicate("Package_Components", "STATUS", status, 9);
  }
  
  
  public static BeanPredicate includedByEqual(Long includedBy)
  {
    return new BeanPredicate("Package_Components", "INCLUDED_BY", includedBy, 
      0);
  }
  
  public static BeanPredicate includedByGreaterThanOrEqual(Long includedBy)
  {
    return new BeanPredicate("Package_Components", "INCLUDED_BY", includedBy, 
      4);
  }
  
  public static BeanPredicate includedByGreaterThan(Long includedBy)
  {
    return new BeanPredicate("Package_Components", "INCLUDED_BY", includedBy, 
      5);
  }
  
  public static BeanPredicate includedByIn(List<Long> includedBy)
  {
    return new BeanPredicate("Package_Components", "INCLUDED_BY", includedBy, 
      8);
  }
  
  public static BeanPredicate includedByLessThanOrEqual(Long includedBy)
  {
    return new BeanPredicate("Package_Components", "INCLUDED_BY", includedBy, 
      6);
  }
  
  public static BeanPredicate includedByLessThan(Long includedBy)
  {
    return new BeanPredicate("Package_Components", "INCLUDED_BY", includedBy, 
      7);
  }
  
  public static BeanPredicate includedByNotEqual(Long includedBy)
  {
    return new BeanPredicate("Package_Components", "INCLUDED_BY", includedBy, 
      1);
  }
  
  public static BeanPredicate includedByNotIn(List<Long> includedBy)
  {
    return new BeanPredicate("Package_Components", "INCLUDED_BY", includedBy, 
      9);
  }
  
  
  public static BeanPredicate addedByEqual(Long addedBy)
  {
    return new BeanPredicate("Package_Components", "ADDED_BY", addedBy, 0);
  }
  
  public static BeanPredicate addedByGreaterThanOrEqual(Long addedBy)
  {
    return new BeanPredicate("Package_Components", "ADDED_BY", addedBy, 4);
  }
  
  public static BeanPredicate addedByGreaterThan(Long addedBy)
  {
    return new BeanPredicate("Package_Components", "ADDED_BY", addedBy, 5);
  }
  
  public static BeanPredicate addedByIn(List<Long> addedBy)
  {
    return new BeanPredicate("Package_Components", "ADDED_BY", addedBy, 8);
  }
  
  public static BeanPredicate addedByLessThanOrEqual(Long addedBy)
  {
    return new BeanPredicate("Package_Components", "ADDED_BY", addedBy, 6);
  }
  
  public static BeanPredicate addedByLessThan(Long addedBy)
  {
    return new BeanPredicate("Package_Components", "ADDED_BY", addedBy, 7);
  }
  
  public static BeanPredicate addedByNotEqual(Long addedBy)
  {
    return new BeanPredicate("Package_Components", "ADDED_BY", addedBy, 1);
  }
  
  public static BeanPredicate addedByNotIn(List<Long> addedBy)
  {
    return new BeanPredicate("Package_Components", "ADDED_BY", addedBy, 9);
  }
  
  
  /**
   * Range predicates on this column must carry a Timestamp, since evaluate casts the value to
   * Timestamp before comparing.
   */
  public static BeanPredicate addedDateEqual(Timestamp addedDate)
  {
    return new BeanPredicate("Package_Components", "ADDED_DATE", addedDate, 0);
  }
  
  public static BeanPredicate addedDateGreaterThanOrEqual(Timestamp addedDate)
  {
    return new BeanPredicate("Package_Components", "ADDED_DATE", addedDate, 4);
  }
  
  public static BeanPredicate addedDateGreaterThan(Timestamp addedDate)
  {
    return new BeanPredicate("Package_Components", "ADDED_DATE", addedDate, 5);
  }
  
  public static BeanPredicate addedDateIn(List<Timestamp> addedDate)
  {
    return new BeanPredicate("Package_Components", "ADDED_DATE", addedDate, 8);
  }
  
  public static BeanPredicate addedDateLessThanOrEqual(Timestamp addedDate)
  {
    return new BeanPredicate("Package_Components", "ADDED_DATE", addedDate, 6);
  }
  
  public static BeanPredicate addedDateLessThan(Timestamp addedDate)
  {
    return new BeanPredicate("Package_Components", "ADDED_DATE", addedDate, 7);
  }
  
  public static BeanPredicate addedDateNotEqual(Timestamp addedDate)
  {
    return new BeanPredicate("Package_Components", "ADDED_DATE", addedDate, 1);
  }
  
  public static BeanPredicate addedDateNotIn(List<Timestamp> addedDate)
  {
    return new BeanPredicate("Package_Components", "ADDED_DATE", addedDate, 9);
  }
  
  
  
  
  /**
   * Joins Packages as the base table to Package_Components as the referenced table, matching
   * PACKAGE_ID on both sides; joinType is passed to the Join unchanged.
   */
  public static Join getPackageIdJoin(int joinType)
  {
    String[] baseColumns =  {"PACKAGE_ID"};
    String[] refColumns =  {"PACKAGE_ID"};
    return new Join("Packages", "Package_Components", baseColumns, 
      refColumns, joinType);
  }
  
  /**
   * Same column pair with the roles swapped, so Package_Components becomes the base table.
   */
  public static Join getReversedPackageIdJoin(int joinType)
  {
    String[] refColumns =  {"PACKAGE_ID"};
    String[] baseColumns =  {"PACKAGE_ID"};
    return new Join("Package_Components", "Packages", baseColumns, 
      refColumns, joinType);
  }
  
  public static Join getPackageIdJoin(int joinType, String baseTableAlias, 
    String refTableAlias)
  {
    String[] baseColumns =  {"PACKAGE_ID"};
    String[] refColumns =  {"PACKAGE_ID"};
    // A null or empty alias gives the table without an alias; here baseTableAlias names Packages
    // and refTableAlias names Package_Components.
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Packages", 
      baseTableAlias) : new Table("Packages");
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Package_Components", 
      refTableAlias) : new Table("Package_Components");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedPackageIdJoin(int joinType, String baseTableAlias, 
    String refTableAlias)
  {
    String[] refColumns =  {"PACKAGE_ID"};
    String[] baseColumns =  {"PACKAGE_ID"};
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Packages", 
      refTableAlias) : new Table("Packages");
    // In the reversed form baseTableAlias names Package_Components and refTableAlias names
    // Packages, the opposite of the forward method.
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Package_Components", 
      baseTableAlias) : new Table("Package_Components");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  
  /**
   * Links Unique_Components as the base table to Package_Components on UNIQUE_COMPONENT_ID.
   */
  public static Join getUniqueComponentIdJoin(int joinType)
  {
    String[] baseColumns =  {"UNIQUE_COMPONENT_ID"};
    String[] refColumns =  {"UNIQUE_COMPONENT_ID"};
    return new Join("Unique_Components", "Package_Components", 
      baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedUniqueComponentIdJoin(int joinType)
  {
    String[] refColumns =  {"UNIQUE_COMPONENT_ID"};
    String[] baseColumns =  {"UNIQUE_COMPONENT_ID"};
    return new Join("Package_Components", "Unique_Components", 
      baseColumns, refColumns, joinType);
  }
  
  public static Join getUniqueComponentIdJoin(int joinType,
    String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns =  {"UNIQUE_COMPONENT_ID"};
    String[] refColumns =  {"UNIQUE_COMPONENT_ID"};
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Unique_Components", 
      baseTableAlias) : new Table("Unique_Components");
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Package_Components", 
      refTableAlias) : new Table("Package_Components");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedUniqueComponentIdJoin(int joinType,
    String baseTableAlias, String refTableAlias)
  {
    String[] refColumns =  {"UNIQUE_COMPONENT_ID"};
    String[] baseColumns =  {"UNIQUE_COMPONENT_ID"};
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Unique_Components", 
      refTableAlias) : new Table("Unique_Components");
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Package_Components", 
      baseTableAlias) : new Table("Package_Components");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  
  /**
   * Self-join on this table: the base side's PACKAGE_COMPONENT_ID is matched to the referenced
   * side's INCLUDED_BY, linking a row to the rows whose INCLUDED_BY points at it.
   */
  public static Join getIncludedByJoin(int joinType)
  {
    String[] baseColumns =  {"PACKAGE_COMPONENT_ID"};
    String[] refColumns =  {"INCLUDED_BY"};
    return new Join("Package_Components", "Package_Components", 
      baseColumns, refColumns, joinType);
  }
  
  /**
   * Reversed self-join: the base side's INCLUDED_BY is matched to the referenced side's
   * PACKAGE_COMPONENT_ID, linking a row to the row it points at.
   */
  public static Join getReversedIncludedByJoin(int joinType)
  {
    String[] refColumns =  {"PACKAGE_COMPONENT_ID"};
    String[] baseColumns =  {"INCLUDED_BY"};
    return new Join("Package_Components", "Package_Components", 
      baseColumns, refColumns, joinType);
  }
  
  /**
   * Both sides are the same table, so giving them distinct aliases is what lets a query tell the
   * two sides apart.
   */
  public static Join getIncludedByJoin(int joinType,
    String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns =  {"PACKAGE_COMPONENT_ID"};
    String[] refColumns =  {"INCLUDED_BY"};
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Package_Components", 
      baseTableAlias) : new Table("Package_Components");
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Package_Components", 
      refTableAlias) : new Table("Package_Components");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedIncludedByJoin(int joinType,
    String baseTableAlias, String refTableAlias)
  {
    String[] refColumns =  {"PACKAGE_COMPONENT_ID"};
    String[] baseColumns =  {"INCLUDED_BY"};
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Package_Components", 
      refTableAlias) : new Table("Package_Components");
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Package_Components", 
      baseTableAlias) : new Table("Package_Components");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  
  /**
   * Links MyUsers.USER_ID as the base side to Package_Components.ADDED_BY; the column names differ
   * between the two tables.
   */
  public static Join getAddedByJoin(int joinType)
  {
    String[] baseColumns =  {"USER_ID"};
    String[] refColumns =  {"ADDED_BY"};
    return new Join("MyUsers", "Package_Components", baseColumns, 
      refColumns, joinType);
  }
  
  public static Join getReversedAddedByJoin(int joinType)
  {
    String[] refColumns =  {"USER_ID"};
    String[] baseColumns =  {"ADDED_BY"};
    return new Join("Package_Components", "MyUsers", baseColumns, 
      refColumns, joinType);
  }
  
  public static Join getAddedByJoin(int joinType, String baseTableAlias, 
    String refTableAlias)
  {
    String[] baseColumns =  {"USER_ID"};
    String[] refColumns =  {"ADDED_BY"};
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers", 
      baseTableAlias) : new Table("MyUsers");
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Package_Components", 
      refTableAlias) : new Table("Package_Components");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedAddedByJoin(int joinType, String baseTableAlias, 
    String refTableAlias)
  {
    String[] refColumns =  {"USER_ID"};
    String[] baseColumns =  {"ADDED_BY"};
    // Here refTableAlias names MyUsers and baseTableAlias names Package_Components.
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers", 
      refTableAlias) : new Table("MyUsers");
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Package_Components", 
      baseTableAlias) : new Table("Package_Components");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  
}

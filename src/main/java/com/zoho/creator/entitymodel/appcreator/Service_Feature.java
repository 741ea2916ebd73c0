/*
 * Holds one row of the Service_Feature table as a mutable bean with nine column fields, plus links
 * to the Platform_Service row and the two MyUsers rows that its foreign keys point to. Column
 * values come in through the typed setters, the named-column and positional update methods, or
 * readExternal. They go out through the getters, get(columnName), toString and writeExternal.
 * Identity rests on SERVICE_FEATURE_ID alone: equals, hashCode, the nested key class, getRowWithPK
 * and getPrimaryKeyCriteria read no other column. Before updateRelations runs, a parent
 * EntityDataSet must be set whenever any foreign key holds a value, because that method resolves
 * the keys into bean fields and registers them in the data set's relation index. Static factories
 * build BeanPredicate filters and Join objects from the same table and column name strings used in
 * the rest of the class.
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

public class Service_Feature implements Entity
  , Externalizable
{
  /**
   * Externalizable classes still write this value into the stream's class descriptor, so changing
   * it makes streams written earlier fail to deserialize with InvalidClassException.
   */
  final static long serialVersionUID = 1474507064L;
  
  /**
   * -1 marks the cached hash as not yet computed. hashCode() fills it on its first call, and no
   * other method writes it apart from the constructors.
   */
  private int hashCode = -1;
  /**
   * Data set this entity belongs to. updateRelations looks up related entities through it, so it
   * must be non-null before that call whenever a foreign key is set. writeExternal does not write
   * it, and readExternal does not restore it.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Externalizable deserialization needs this public no-argument constructor to create the
   * instance before readExternal fills the fields. parentDataSet stays null until setParentDataSet
   * is called.
   */
  public Service_Feature()
  {
    hashCode = -1;
  }
  
  /**
   * Creates an empty entity already attached to a data set. All column fields and relation beans
   * start null.
   */
  public Service_Feature(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  
  /**
   * Copies the nine column values from entity into a new instance attached to parentDataSet. The
   * resolved relation beans are not copied, so call updateRelations on the copy if it needs them.
   * entity must be non-null, or the first getter call throws NullPointerException.
   */
  public Service_Feature(EntityDataSet parentDataSet, Service_Feature entity)
  {
	Service_Feature service_Feature=entity;
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.serviceFeatureId = service_Feature.getServiceFeatureId();
    this.serviceId = service_Feature.getServiceId();
    this.featureCode = service_Feature.getFeatureCode();
    this.name = service_Feature.getName();
    this.description = service_Feature.getDescription();
    this.createdBy = service_Feature.getCreatedBy();
    this.modifiedBy = service_Feature.getModifiedBy();
    this.createdDatetime = service_Feature.getCreatedDatetime();
    this.modifiedDatetime = service_Feature.getModifiedDatetime();
  }
  
  /**
   * Value-based key over the primitive SERVICE_FEATURE_ID. Two keys are equal exactly when their
   * ids are equal, and the hash is fixed at construction because the id field is final.
   */
  public static class ServiceFeatureEntityKey implements EntityKey
  {
    private final int hashCode;
    private final long serviceFeatureId;
    
    public ServiceFeatureEntityKey(long serviceFeatureId)
    {
      this.serviceFeatureId = serviceFeatureId;
      // Long.hashCode XORs the high and low 32 bits of the id. For a small non-negative id such as
      // 42 the hash is simply 42.
      hashCode = Long.hashCode(serviceFeatureId);
    }
    
    @Override
    public boolean equals(Object object)
    {
      if (this == object)
      {
        return true;
      }
      // getClass is compared rather than using instanceof, so a subclass key never equals a
      // ServiceFeatureEntityKey, even when it holds the same id.
      if ((object == null) || (getClass() != object.getClass()))
      {
        return false;
      }
      ServiceFeatureEntityKey passedEntityKey = (ServiceFeatureEntityKey) object;
      if (serviceFeatureId != (passedEntityKey.serviceFeatureId))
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
    
    /**
     * Renders the id in square brackets, so id 42 gives "[42]".
     */
    public String toString()
    {
      return "[" + serviceFeatureId + "]";
    }
  }
  
  /**
   * Delegates to the copy constructor. The copy gets the same column values and the given data
   * set, but no relation beans and a fresh hash cache.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Service_Feature(parentDataSet, this);
  }
  
  /**
   * Both update methods use this name to reject rows from other tables, and toString uses it as
   * the prefix of its output.
   */
  public String getTableNameInDataBase()
  {
    return "Service_Feature";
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
   * Builds a new key on each call. serviceFeatureId is a Long passed to a long parameter, so
   * auto-unboxing throws NullPointerException while the id is still null. Set the id before asking
   * for the key.
   */
  public EntityKey getPrimaryKey()
  {
    return new ServiceFeatureEntityKey(serviceFeatureId);
  }
  
  /**
   * Returns a Row that carries only the primary key column, which identifies this record without
   * any of its other column values.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("Service_Feature");
    row.set("SERVICE_FEATURE_ID", serviceFeatureId);
    return row;
  }
  
  /**
   * Matches the stored row whose SERVICE_FEATURE_ID equals this entity's id. The comparator 0 is
   * the code that the operator table at evaluate lists for equal.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column SERVICE_FEATURE_IDColumn = new Column("Service_Feature", "SERVICE_FEATURE_ID");
    pkCriteria = new Criteria(SERVICE_FEATURE_IDColumn , serviceFeatureId , 0);
    return pkCriteria;
  }
  
  /**
   * Primary key column names; this table has only SERVICE_FEATURE_ID. getPKColumnDetails hands out
   * this same array and isPrimaryKey reads it, so callers must not modify the returned array.
   */
  private static String[] pkColumns =  {"SERVICE_FEATURE_ID"};
  /**
   * These fields mirror the table's nine columns in one fixed order, shared by get, toString, the
   * positional indexes 0 to 8 of update(EntityRow) and the serialized layout. Every field is
   * boxed, so null can stand for a missing value.
   */
  private Long serviceFeatureId;
  private Long serviceId;
  private Long featureCode;
  private String name;
  private String description;
  private Long createdBy;
  private Long modifiedBy;
  private Long createdDatetime;
  private Long modifiedDatetime;
  /**
   * Resolved targets of the SERVICE_ID, CREATED_BY and MODIFIED_BY foreign keys. Only
   * updateRelations and their own setters assign them, and equals, toString and serialization all
   * leave them out.
   */
  private Platform_Service serviceIdBean;
  private MyUsers createdByBean;
  private MyUsers modifiedByBean;
  
  /**
   * Returns the shared pkColumns array itself, not a copy.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * Returns true only if every given name is a primary key column. With the single key column
   * here, ("SERVICE_FEATURE_ID") passes and ("SERVICE_FEATURE_ID", "NAME") fails. With no
   * arguments the loop never runs and the result is true, and names are matched case-sensitively.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for (int i = 0; i < keys.length; i++)
    {
      if (!(ArrayUtils.contains(pkColumns, keys[i])))
      {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Reads a column by its exact, case-sensitive name. An unknown name or a null name returns null,
   * which callers cannot tell apart from a column whose value is null.
   */
  public Object get(String columnName)
  {
		if ("SERVICE_FEATURE_ID".equals(columnName))
    {
      return getServiceFeatureId();
    }
		if ("SERVICE_ID".equals(columnName))
    {
      return getServiceId();
    }
		if ("FEATURE_CODE".equals(columnName))
    {
      return getFeatureCode();
    }
		if ("NAME".equals(columnName))
    {
      return getName();
    }
		if ("DESCRIPTION".equals(columnName))
    {
      return getDescription();
    }
		if ("CREATED_BY".equals(columnName))
    {
      return getCreatedBy();
    }
		if ("MODIFIED_BY".equals(columnName))
    {
      return getModifiedBy();
    }
		if ("CREATED_DATETIME".equals(columnName))
    {
      return getCreatedDatetime();
    }
		if ("MODIFIED_DATETIME".equals(columnName))
    {
      return getModifiedDatetime();
    }
    return null;
  }
  
  public void setServiceFeatureId(Long serviceFeatureId)
  {
    this.serviceFeatureId = serviceFeatureId;
  }
  
  public Long getServiceFeatureId()
  {
    return this.serviceFeatureId;
  }
  
  /**
   * Setters only assign the column value and leave the relation beans alone. After serviceId,
   * createdBy or modifiedBy changes, the matching bean keeps pointing at the old target until
   * updateRelations runs again.
   */
  public void setServiceId(Long serviceId)
  {
    this.serviceId = serviceId;
  }
  
  public Long getServiceId()
  {
    return this.serviceId;
  }
  
  public void setFeatureCode(Long featureCode)
  {
    this.featureCode = featureCode;
  }
  
  public Long getFeatureCode()
  {
    return this.featureCode;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public void setDescription(String description)
  {
    this.description = description;
  }
  
  public String getDescription()
  {
    return this.description;
  }
  
  public void setCreatedBy(Long createdBy)
  {
    this.createdBy = createdBy;
  }
  
  public Long getCreatedBy()
  {
    return this.createdBy;
  }
  
  public void setModifiedBy(Long modifiedBy)
  {
    this.modifiedBy = modifiedBy;
  }
  
  public Long getModifiedBy()
  {
    return this.modifiedBy;
  }
  
  public void setCreatedDatetime(Long createdDatetime)
  {
    this.createdDatetime = createdDatetime;
  }
  
  public Long getCreatedDatetime()
  {
    return this.createdDatetime;
  }
  
  public void setModifiedDatetime(Long modifiedDatetime)
  {
    this.modifiedDatetime = modifiedDatetime;
  }
  
  public Long getModifiedDatetime()
  {
    return this.modifiedDatetime;
  }
  
  
  /**
   * Setting a bean here does not change serviceId and does not touch the data set's relation
   * index; only updateRelations does both.
   */
  public void setServiceIdBean(Platform_Service serviceIdBean)
  {
    this.serviceIdBean = serviceIdBean;
  }
  
  public Platform_Service getServiceIdBean()
  {
    return this.serviceIdBean;
  }
  
  
  public void setCreatedByBean(MyUsers createdByBean)
  {
    this.createdByBean = createdByBean;
  }
  
  public MyUsers getCreatedByBean()
  {
    return this.createdByBean;
  }
  
  
  public void setModifiedByBean(MyUsers modifiedByBean)
  {
    this.modifiedByBean = modifiedByBean;
  }
  
  public MyUsers getModifiedByBean()
  {
    return this.modifiedByBean;
  }
  
  /**
   * Wraps the single id predicate in an all-of predicate, so the result is true exactly when that
   * one predicate is true.
   */
  public static Predicate getPKPredicate(Long serviceFeatureId)
  {
    return  PredicateUtils.allPredicate(new Predicate[] {serviceFeatureIdEqual(serviceFeatureId)});
  }
  
  
  /**
   * Copies all nine columns from a named-column Row and overwrites each field, even when the row
   * holds null for it. A null row is ignored, and a row from another table is rejected before any
   * field changes. Each cast expects a Long or String as declared here; any other type throws
   * ClassCastException partway through, leaving the earlier fields already set.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    if (row == null)
    {
      return;
    }
    if (!(row.getOriginalTableName().equals(getTableNameInDataBase())))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setServiceFeatureId((Long)row.get("SERVICE_FEATURE_ID"));
    setServiceId((Long)row.get("SERVICE_ID"));
    setFeatureCode((Long)row.get("FEATURE_CODE"));
    setName((String)row.get("NAME"));
    setDescription((String)row.get("DESCRIPTION"));
    setCreatedBy((Long)row.get("CREATED_BY"));
    setModifiedBy((Long)row.get("MODIFIED_BY"));
    setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
    setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
  }
  
  /**
   * Copies from a positional EntityRow, where indexes 0 to 8 follow the field order
   * SERVICE_FEATURE_ID through MODIFIED_DATETIME. A null row does nothing, and a row for another
   * table throws before any field changes.
   */
  public void update(EntityRow row) throws SQLException
  {
    if (row != null)
    {
      if (!(row.getTableName().equals(getTableNameInDataBase())))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      // When every column was fetched, all nine fields are overwritten. Otherwise only the indexes
      // reported as present are copied, and the other fields keep their current values. For
      // example, a row holding only indexes 0 and 3 updates just the id and NAME.
      if (row.allColumnValuesPresent())
      {
        setServiceFeatureId((Long)row.get(0));
        setServiceId((Long)row.get(1));
        setFeatureCode((Long)row.get(2));
        setName((String)row.get(3));
        setDescription((String)row.get(4));
        setCreatedBy((Long)row.get(5));
        setModifiedBy((Long)row.get(6));
        setCreatedDatetime((Long)row.get(7));
        setModifiedDatetime((Long)row.get(8));
      }
      else
      {
        if (row.isColumnValuePresent(0))
        {
          setServiceFeatureId((Long)row.get(0));
        }
        if (row.isColumnValuePresent(1))
        {
          setServiceId((Long)row.get(1));
        }
        if (row.isColumnValuePresent(2))
        {
          setFeatureCode((Long)row.get(2));
        }
        if (row.isColumnValuePresent(3))
        {
          setName((String)row.get(3));
        }
        if (row.isColumnValuePresent(4))
        {
          setDescription((String)row.get(4));
        }
        if (row.isColumnValuePresent(5))
        {
          setCreatedBy((Long)row.get(5));
        }
        if (row.isColumnValuePresent(6))
        {
          setModifiedBy((Long)row.get(6));
        }
        if (row.isColumnValuePresent(7))
        {
          setCreatedDatetime((Long)row.get(7));
        }
        if (row.isColumnValuePresent(8))
        {
          setModifiedDatetime((Long)row.get(8));
        }
      }
    }
  }
  
  /**
   * Resolves each of the three foreign keys into its bean and records the link in the parent data
   * set's relation index, filed under the foreign key column name. A null key, or a target not
   * found in the data set, leaves that bean field as it was instead of clearing it.
   */
  public void updateRelations()
  {
    Platform_Service serviceFeatureFkEntity = null;
    // A null SERVICE_ID skips the lookup, so serviceFeatureFkEntity stays null and no link is
    // made.
    if (serviceId != null)
    {
      // Uses a direct key lookup when SERVICE_ID is the target table's primary key. Otherwise it
      // falls back to a predicate match on that column, which the data set resolves through
      // getEntity(predicate).
      if (Platform_Service.isPrimaryKey("SERVICE_ID"))
      {
        Platform_Service.PlatformServiceEntityKey key = new Platform_Service.PlatformServiceEntityKey(serviceId);
        serviceFeatureFkEntity = (Platform_Service)parentDataSet.getEntity("Platform_Service", key);
      }
      else
      {
        BeanPredicate serviceFeatureFkPredicate = Platform_Service.serviceIdEqual(serviceId);
        serviceFeatureFkEntity = (Platform_Service)parentDataSet.getEntity(serviceFeatureFkPredicate);
      }
    }
    // Only a target that was found gets linked. updateRelationIndex receives the target, this
    // entity and the column name of the link.
    if (serviceFeatureFkEntity != null)
    {
      setServiceIdBean(serviceFeatureFkEntity);
      parentDataSet.updateRelationIndex(serviceFeatureFkEntity, this, "SERVICE_ID");
    }
    // CREATED_BY points at MyUsers.USER_ID and is resolved the same way as SERVICE_ID above.
    MyUsers serviceFeatureFk1Entity = null;
    if (createdBy != null)
    {
      if (MyUsers.isPrimaryKey("USER_ID"))
      {
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(createdBy);
        serviceFeatureFk1Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
      }
      else
      {
        BeanPredicate serviceFeatureFk1Predicate = MyUsers.userIdEqual(createdBy);
        serviceFeatureFk1Entity = (MyUsers)parentDataSet.getEntity(serviceFeatureFk1Predicate);
      }
    }
    if (serviceFeatureFk1Entity != null)
    {
      setCreatedByBean(serviceFeatureFk1Entity);
      parentDataSet.updateRelationIndex(serviceFeatureFk1Entity, this, "CREATED_BY");
    }
    // MODIFIED_BY also points at MyUsers.USER_ID. It is indexed under its own column name, so the
    // two user links stay separate even when both hold the same user id.
    MyUsers serviceFeatureFk2Entity = null;
    if (modifiedBy != null)
    {
      if (MyUsers.isPrimaryKey("USER_ID"))
      {
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(modifiedBy);
        serviceFeatureFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
      }
      else
      {
        BeanPredicate serviceFeatureFk2Predicate = MyUsers.userIdEqual(modifiedBy);
        serviceFeatureFk2Entity = (MyUsers)parentDataSet.getEntity(serviceFeatureFk2Predicate);
      }
    }
    if (serviceFeatureFk2Entity != null)
    {
      setModifiedByBean(serviceFeatureFk2Entity);
      parentDataSet.updateRelationIndex(serviceFeatureFk2Entity, this, "MODIFIED_BY");
    }
  }
  
  // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
  // 10 starts with, 11 ends with, 12 contains, 13 not contains
  public boolean evaluate(String columnName, Object value, int operator)
  {
		// Tests one column of this entity against value using the given operator code. Long
		// columns handle codes 0, 1 and 4 to 9, and only NAME and DESCRIPTION also handle 10 to
		// 13. Any unhandled code for the column, including 2 and 3, falls out of the switch and
		// returns false, as does an unknown column name. For example, evaluate("FEATURE_CODE",
		// "x", 12) returns false because that column has no case 12.
		if ("SERVICE_FEATURE_ID".equals(columnName))
    {
      switch (operator)
      {
        case 0:
        return BeanPredicateUtil.equal(getServiceFeatureId(), value);
        
        case 1:
        return BeanPredicateUtil.notEqual(getServiceFeatureId(), value);
        
        case 4:
        // The ordering codes cast value to the column's type and the in codes cast it to
        // Collection. A value of the wrong type therefore throws ClassCastException instead of
        // returning false.
        return BeanPredicateUtil.greaterThanOrEqual(getServiceFeatureId(), (Long)value);
        
        case 5:
        return BeanPredicateUtil.greaterThan(getServiceFeatureId(), (Long)value);
        
        case 6:
        return BeanPredicateUtil.lessThanOrEqual(getServiceFeatureId(), (Long)value);
        
        case 7:
        return BeanPredicateUtil.lessThan(getServiceFeatureId(), (Long)value);
        
        case 8:
        return BeanPredicateUtil.in(getServiceFeatureId(), (Collection)value);
        
        case 9:
        return BeanPredicateUtil.notIn(getServiceFeatureId(), (Collection)value);
        
      }
    }
		else if ("SERVICE_ID".equals(columnName))
    {
      switch (operator)
      {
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
        
      }
    }
		else if ("FEATURE_CODE".equals(columnName))
    {
      switch (operator)
      {
        case 0:
        return BeanPredicateUtil.equal(getFeatureCode(), value);
        
        case 1:
        return BeanPredicateUtil.notEqual(getFeatureCode(), value);
        
        case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getFeatureCode(), (Long)value);
        
        case 5:
        return BeanPredicateUtil.greaterThan(getFeatureCode(), (Long)value);
        
        case 6:
        return BeanPredicateUtil.lessThanOrEqual(getFeatureCode(), (Long)value);
        
        case 7:
        return BeanPredicateUtil.lessThan(getFeatureCode(), (Long)value);
        
        case 8:
        return BeanPredicateUtil.in(getFeatureCode(), (Collection)value);
        
        case 9:
        return BeanPredicateUtil.notIn(getFeatureCode(), (Collection)value);
        
      }
    }
		else if ("NAME".equals(columnName))
    {
      switch (operator)
      {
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
        
        // The text-matching codes 10 to 13 exist only for the two String columns. The same codes
        // on a Long column reach the end of the method and return false.
        case 10:
        return BeanPredicateUtil.startsWith(getName(), (String)value);
        
        case 11:
        return BeanPredicateUtil.endsWith(getName(), (String)value);
        
        case 12:
        return BeanPredicateUtil.contains(getName(), (String)value);
        
        case 13:
        return BeanPredicateUtil.notContains(getName(), (String)value);
        
      }
    }
		else if ("DESCRIPTION".equals(columnName))
    {
      switch (operator)
      {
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
        
      }
    }
		else if ("CREATED_BY".equals(columnName))
    {
      switch (operator)
      {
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
        
      }
    }
		else if ("MODIFIED_BY".equals(columnName))
    {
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
    }
		else if ("CREATED_DATETIME".equals(columnName))
    {
      switch (operator)
      {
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
        
      }
    }
		else if ("MODIFIED_DATETIME".equals(columnName))
    {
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
    // Reached for an unknown column name, and for any operator code that has no case under a known
    // column.
    return false;
  }
  
  /**
   * Two instances are equal when their SERVICE_FEATURE_ID values are equal or both null. The other
   * columns, the data set and the beans are ignored, so two fresh entities without ids compare
   * equal. instanceof lets a subclass instance compare equal here, unlike the getClass check in
   * the key class.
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
    if (!(object instanceof Service_Feature))
    {
      return false;
    }
    Service_Feature passedService_Feature = (Service_Feature)object;
    boolean isPassedServiceFeatureIdNull = passedService_Feature.getServiceFeatureId() == null;
    boolean isThisServiceFeatureIdNull = serviceFeatureId == null;
    // With both ids set, they are compared by value. If exactly one is null the result is false,
    // and when both are null control falls through to true.
    if ((!isPassedServiceFeatureIdNull) && (!isThisServiceFeatureIdNull))
    {
      if (!(passedService_Feature.getServiceFeatureId().equals(serviceFeatureId)))
      {
        return false;
      }
    }
    else if (isPassedServiceFeatureIdNull != isThisServiceFeatureIdNull)
    {
      return false;
    }
    return true;
  }
  
  @Override
	public int hashCode()
  {
    // Computes the hash lazily from the id: with id 5, the cache goes from -1 to -1 + 5 = 4, and
    // later calls return 4. A null id leaves the cache at -1, and so does an id such as 0 whose
    // Long hash is 0, so those cases recompute the same -1 on each call. The int addition wraps,
    // so a Long hash of Integer.MIN_VALUE yields Integer.MAX_VALUE. Once the cache is set, later
    // calls to setServiceFeatureId do not refresh it.
    if (hashCode == -1)
    {
      if (serviceFeatureId != null)
      {
        hashCode += serviceFeatureId.hashCode();
      }
    }
    return hashCode;
  }
  
  /**
   * Lists every column as NAME=value in field order, separated by commas without spaces and
   * wrapped as Service_Feature={...}. Null values print as null, for example
   * Service_Feature={SERVICE_FEATURE_ID=5,SERVICE_ID=null,...}, and the relation beans are not
   * included.
   */
  @Override
	public String toString()
  {
    final String equal = "=";
    final String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
		sb.append("SERVICE_FEATURE_ID");
    sb.append(equal);
    sb.append(getServiceFeatureId());
    sb.append(comma);
   
    sb.append("SERVICE_ID");
    sb.append(equal);
    sb.append(getServiceId());
    sb.append(comma);
   
    sb.append("FEATURE_CODE");
    sb.append(equal);
    sb.append(getFeatureCode());
    sb.append(comma);
   
    sb.append("NAME");
    sb.append(equal);
    sb.append(getName());
    sb.append(comma);
   
    sb.append("DESCRIPTION");
    sb.append(equal);
    sb.append(getDescription());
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
  
  // Each field is preceded by a marker byte: 'p' for null, 's' for a present value
  public void writeExternal(ObjectOutput out) throws IOException
  {
    // Writes the fields in the fixed column order that readExternal reads back, with Long fields
    // as 8-byte longs and String fields via writeUTF. An entity with id 5 and every other field
    // null takes 1 + 8 + 8 = 17 bytes. writeUTF throws UTFDataFormatException if a name or
    // description encodes to more than 65535 bytes. The data set, the beans and the cached hash
    // are not written.
    if (serviceFeatureId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(serviceFeatureId);
    }
    if (serviceId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(serviceId);
    }
    if (featureCode == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(featureCode);
    }
    if (name == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeUTF(name);
    }
    if (description == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeUTF(description);
    }
    if (createdBy == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(createdBy);
    }
    if (modifiedBy == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(modifiedBy);
    }
    if (createdDatetime == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(createdDatetime);
    }
    if (modifiedDatetime == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(modifiedDatetime);
    }
  }
  
  /**
   * Reads the fields in the same order writeExternal wrote them, so the two methods must always
   * change together. Any marker other than 'p' is taken as a present value. On 'p' the field is
   * left as it was, which is null on an instance made by the no-argument constructor.
   * setParentDataSet is needed afterwards before updateRelations can resolve anything.
   */
  public void readExternal(ObjectInput in) throws java.io.IOException , ClassNotFoundException
  {
    if (in.readByte() != 'p')
    {
      serviceFeatureId = in.readLong();
    }
    if (in.readByte() != 'p')
    {
      serviceId = in.readLong();
    }
    if (in.readByte() != 'p')
    {
      featureCode = in.readLong();
    }
    if (in.readByte() != 'p')
    {
      name = in.readUTF();
    }
    if (in.readByte() != 'p')
    {
      description = in.readUTF();
    }
    if (in.readByte() != 'p')
    {
      createdBy = in.readLong();
    }
    if (in.readByte() != 'p')
    {
      modifiedBy = in.readLong();
    }
    if (in.readByte() != 'p')
    {
      createdDatetime = in.readLong();
    }
    if (in.readByte() != 'p')
    {
      modifiedDatetime = in.readLong();
    }
  }
  
  /**
   * Each factory builds a BeanPredicate on this table and one column, using the operator code from
   * the table at evaluate. For example, serviceFeatureIdEqual(5L) carries code 0 and
   * serviceFeatureIdGreaterThan(5L) carries code 5.
   */
  public static BeanPredicate serviceFeatureIdEqual(Long serviceFeatureId)
  {
    return new BeanPredicate("Service_Feature", "SERVICE_FEATURE_ID", serviceFeatureId , 0);
  }
  public static BeanPredicate serviceFeatureIdGreaterThanOrEqual(Long serviceFeatureId)
  {
    return new BeanPredicate("Service_Feature", "SERVICE_FEATURE_ID", serviceFeatureId , 4);
  }
  public static BeanPredicate serviceFeatureIdGreaterThan(Long serviceFeatureId)
  {
    return new BeanPredicate("Service_Feature", "SERVICE_FEATURE_ID", serviceFeatureId , 5);
  }
  /**
   * The In and NotIn variants take a List, which fits the Collection cast that evaluate applies
   * for codes 8 and 9.
   */
  public static BeanPredicate serviceFeatureIdIn(List<Long> serviceFeatureId)
  {
    return new BeanPredicate("Service_Feature", "SERVICE_FEATURE_ID", serviceFeatureId , 8);
  }
  public static BeanPredicate serviceFeatureIdLessThanOrEqual(Long serviceFeatureId)
  {
    return new BeanPredicate("Service_Feature", "SERVICE_FEATURE_ID", serviceFeatureId , 6);
  }
  public static BeanPredicate serviceFeatureIdLessThan(Long serviceFeatureId)
  {
    return new BeanPredicate("Service_Feature", "SERVICE_FEATURE_ID", serviceFeatureId , 7);
  }
  public static BeanPredicate serviceFeatureIdNotEqual(Long serviceFeatureId)
  {
    return new BeanPredicate("Service_Feature", "SERVICE_FEATURE_ID",serviceFeatureId , 1);
  }
  public static BeanPredicate serviceFeatureIdNotIn(List<Long> serviceFeatureId)
  {
    return new BeanPredicate("Service_Feature", "SERVICE_FEATURE_ID",serviceFeatureId , 9);
  }
  public static BeanPredicate serviceIdEqual(Long serviceId)
  {
    return new BeanPredicate("Service_Feature", "SERVICE_ID", serviceId , 0);
  }
  public static BeanPredicate serviceIdGreaterThanOrEqual(Long serviceId)
  {
    return new BeanPredicate("Service_Feature", "SERVICE_ID", serviceId , 4);
  }
  public static BeanPredicate serviceIdGreaterThan(Long serviceId)
  {
    return new BeanPredicate("Service_Feature", "SERVICE_ID", serviceId , 5);
  }
  public static BeanPredicate serviceIdIn(List<Long> serviceId)
  {
    return new BeanPredicate("Service_Feature", "SERVICE_ID", serviceId , 8);
  }
  public static BeanPredicate serviceIdLessThanOrEqual(Long serviceId)
  {
    return new BeanPredicate("Service_Feature", "SERVICE_ID", serviceId , 6);
  }
  public static BeanPredicate serviceIdLessThan(Long serviceId)
  {
    return new BeanPredicate("Service_Feature", "SERVICE_ID", serviceId , 7);
  }
  public static BeanPredicate serviceIdNotEqual(Long serviceId)
  {
    return new BeanPredicate("Service_Feature", "SERVICE_ID",serviceId , 1);
  }
  public static BeanPredicate serviceIdNotIn(List<Long> serviceId)
  {
    return new BeanPredicate("Service_Feature", "SERVICE_ID",serviceId , 9);
  }
  public static BeanPredicate featureCodeEqual(Long featureCode)
  {
    return new BeanPredicate("Service_Feature", "FEATURE_CODE", featureCode , 0);
  }
  public static BeanPredicate featureCodeGreaterThanOrEqual(Long featureCode)
  {
    return new BeanPredicate("Service_Feature", "FEATURE_CODE", featureCode , 4);
  }
  public static BeanPredicate featureCodeGreaterThan(Long featureCode)
  {
    return new BeanPredicate("Service_Feature", "FEATURE_CODE", featureCode , 5);
  }
  public static BeanPredicate featureCodeIn(List<Long> featureCode)
  {
    return new BeanPredicate("Service_Feature", "FEATURE_CODE", featureCode , 8);
  }
  public static BeanPredicate featureCodeLessThanOrEqual(Long featureCode)
  {
    return new BeanPredicate("Service_Feature", "FEATURE_CODE", featureCode , 6);
  }
  public static BeanPredicate featureCodeLessThan(Long featureCode)
  {
    return new BeanPredicate("Service_Feature", "FEATURE_CODE", featureCode , 7);
  }
  public static BeanPredicate featureCodeNotEqual(Long featureCode)
  {
    return new BeanPredicate("Service_Feature", "FEATURE_CODE",featureCode , 1);
  }
  public static BeanPredicate featureCodeNotIn(List<Long> featureCode)
  {
    return new BeanPredicate("Service_Feature", "FEATURE_CODE",featureCode , 9);
  }
  /**
   * Only the String columns get text factories: contains uses code 12, endsWith 11, notContains 13
   * and startsWith 10.
   */
  public static BeanPredicate nameContains(String name)
  {
    return new BeanPredicate("Service_Feature", "NAME", name , 12);
  }
  public static BeanPredicate nameEndsWith(String name)
  {
    return new BeanPredicate("Service_Feature", "NAME", name , 11);
  }
  public static BeanPredicate nameNotContains(String name)
  {
    return new BeanPredicate("Service_Feature", "NAME", name , 13);
  }
  public static BeanPredicate nameStartsWith(String name)
  {
    return new BeanPredicate("Service_Feature", "NAME", name , 10);
  }
  public static BeanPredicate nameEqual(String name)
  {
    return new BeanPredicate("Service_Feature", "NAME", name , 0);
  }
  public static BeanPredicate nameIn(List<String> name)
  {
    return new BeanPredicate("Service_Feature", "NAME", name , 8);
  }
  public static BeanPredicate nameNotEqual(String name)
  {
    return new BeanPredicate("Service_Feature", "NAME",name , 1);
  }
  public static BeanPredicate nameNotIn(List<String> name)
  {
    return new BeanPredicate("Service_Feature", "NAME",name , 9);
  }
  public static BeanPredicate descriptionContains(String description)
  {
    return new BeanPredicate("Service_Feature", "DESCRIPTION", description , 12);
  }
  public static BeanPredicate descriptionEndsWith(String description)
  {
    return new BeanPredicate("Service_Feature", "DESCRIPTION", description , 11);
  }
  public static BeanPredicate descriptionNotContains(String description)
  {
    return new BeanPredicate("Service_Feature", "DESCRIPTION", description , 13);
  }
  public static BeanPredicate descriptionStartsWith(String description)
  {
    return new BeanPredicate("Service_Feature", "DESCRIPTION", description , 10);
  }
  public static BeanPredicate descriptionEqual(String description)
  {
    return new BeanPredicate("Service_Feature", "DESCRIPTION", description , 0);
  }
  public static BeanPredicate descriptionIn(List<String> description)
  {
    return new BeanPredicate("Service_Feature", "DESCRIPTION", description , 8);
  }
  public static BeanPredicate descriptionNotEqual(String description)
  {
    return new BeanPredicate("Service_Feature", "DESCRIPTION",description , 1);
  }
  public static BeanPredicate descriptionNotIn(List<String> description)
  {
    return new BeanPredicate("Service_Feature", "DESCRIPTION",description , 9);
  }
  /**
   * CREATED_BY and MODIFIED_BY filters compare the stored user id numbers, not the resolved
   * MyUsers beans.
   */
  public static BeanPredicate createdByEqual(Long createdBy)
  {
    return new BeanPredicate("Service_Feature", "CREATED_BY", createdBy , 0);
  }
  public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
  {
    return new BeanPredicate("Service_Feature", "CREATED_BY", createdBy , 4);
  }
  public static BeanPredicate createdByGreaterThan(Long createdBy)
  {
    return new BeanPredicate("Service_Feature", "CREATED_BY", createdBy , 5);
  }
  public static BeanPredicate createdByIn(List<Long> createdBy)
  {
    return new BeanPredicate("Service_Feature", "CREATED_BY", createdBy , 8);
  }
  public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
  {
    return new BeanPredicate("Service_Feature", "CREATED_BY", createdBy , 6);
  }
  public static BeanPredicate createdByLessThan(Long createdBy)
  {
    return new BeanPredicate("Service_Feature", "CREATED_BY", createdBy , 7);
  }
  public static BeanPredicate createdByNotEqual(Long createdBy)
  {
    return new BeanPredicate("Service_Feature", "CREATED_BY",createdBy , 1);
  }
  public static BeanPredicate createdByNotIn(List<Long> createdBy)
  {
    return new BeanPredicate("Service_Feature", "CREATED_BY",createdBy , 9);
  }
  public static BeanPredicate modifiedByEqual(Long modifiedBy)
  {
    return new BeanPredicate("Service_Feature", "MODIFIED_BY", modifiedBy , 0);
  }
  public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
  {
    return new BeanPredicate("Service_Feature", "MODIFIED_BY", modifiedBy , 4);
  }
  public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
  {
    return new BeanPredicate("Service_Feature", "MODIFIED_BY", modifiedBy , 5);
  }
  public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
  {
    return new BeanPredicate("Service_Feature", "MODIFIED_BY", modifiedBy , 8);
  }
  public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
  {
    return new BeanPredicate("Service_Feature", "MODIFIED_BY", modifiedBy , 6);
  }
  public static BeanPredicate modifiedByLessThan(Long modifiedBy)
  {
    return new BeanPredicate("Service_Feature", "MODIFIED_BY", modifiedBy , 7);
  }
  public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
  {
    return new BeanPredicate("Service_Feature", "MODIFIED_BY",modifiedBy , 1);
  }
  public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
  {
    return new BeanPredicate("Service_Feature", "MODIFIED_BY",modifiedBy , 9);
  }
  public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
  {
    return new BeanPredicate("Service_Feature", "CREATED_DATETIME", createdDatetime , 0);
  }
  public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
  {
    return new BeanPredicate("Service_Feature", "CREATED_DATETIME", createdDatetime , 4);
  }
  public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
  {
    return new BeanPredicate("Service_Feature", "CREATED_DATETIME", createdDatetime , 5);
  }
  public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
  {
    return new BeanPredicate("Service_Feature", "CREATED_DATETIME", createdDatetime , 8);
  }
  public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
  {
    return new BeanPredicate("Service_Feature", "CREATED_DATETIME", createdDatetime , 6);
  }
  public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
  {
    return new BeanPredicate("Service_Feature", "CREATED_DATETIME", createdDatetime , 7);
  }
  public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
  {
    return new BeanPredicate("Service_Feature", "CREATED_DATETIME",createdDatetime , 1);
  }
  public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
  {
    return new BeanPredicate("Service_Feature", "CREATED_DATETIME",createdDatetime , 9);
  }
  public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
  {
    return new BeanPredicate("Service_Feature", "MODIFIED_DATETIME", modifiedDatetime , 0);
  }
  public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
  {
    return new BeanPredicate("Service_Feature", "MODIFIED_DATETIME", modifiedDatetime , 4);
  }
  public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
  {
    return new BeanPredicate("Service_Feature", "MODIFIED_DATETIME", modifiedDatetime , 5);
  }
  public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
  {
    return new BeanPredicate("Service_Feature", "MODIFIED_DATETIME", modifiedDatetime , 8);
  }
  public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
  {
    return new BeanPredicate("Service_Feature", "MODIFIED_DATETIME", modifiedDatetime , 6);
  }
  public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
  {
    return new BeanPredicate("Service_Feature", "MODIFIED_DATETIME", modifiedDatetime , 7);
  }
  public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
  {
    return new BeanPredicate("Service_Feature", "MODIFIED_DATETIME",modifiedDatetime , 1);
  }
  public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
  {
    return new BeanPredicate("Service_Feature", "MODIFIED_DATETIME",modifiedDatetime , 9);
  }
  
  /**
   * Joins Platform_Service as the base table to Service_Feature as the referencing table, on
   * SERVICE_ID on both sides. joinType is passed through to the Join unchanged.
   */
  public static Join getServiceIdJoin(int joinType)
  {
    String[] baseColumns = {"SERVICE_ID"};
    String[] refColumns = {"SERVICE_ID"};
    return new Join("Platform_Service", "Service_Feature", baseColumns, refColumns, joinType);
  }
  
  /**
   * Same SERVICE_ID link with the roles swapped, so Service_Feature is the base table and
   * Platform_Service is the referenced one.
   */
  public static Join getReversedServiceIdJoin(int joinType)
  {
	String[] refColumns = {"SERVICE_ID"};
	String[] baseColumns = {"SERVICE_ID"};
    return new Join("Service_Feature", "Platform_Service" , baseColumns , refColumns ,joinType);
  }
  
  /**
   * A null or empty alias gives a plain unaliased Table, and any other alias is attached to it.
   * baseTableAlias belongs to Platform_Service and refTableAlias to Service_Feature.
   */
  public static Join getServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"SERVICE_ID"};
    String[] refColumns = {"SERVICE_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Platform_Service", baseTableAlias) : new Table("Platform_Service");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service_Feature", refTableAlias) : new Table("Service_Feature");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * The roles swap in this reversed form, so baseTableAlias names Service_Feature and
   * refTableAlias names Platform_Service.
   */
  public static Join getReversedServiceIdJoin(int joinType , String baseTableAlias, String refTableAlias)
  {
	String[] refColumns = {"SERVICE_ID"};
	String[] baseColumns = {"SERVICE_ID"};
	Table refTable = (refTableAlias != null) && !refTableAlias.isEmpty() ? new Table("Platform_Service" ,refTableAlias) : new Table("Platform_Service");
	Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Service_Feature" ,baseTableAlias) :new Table("Service_Feature");
    return new Join(baseTable ,refTable , baseColumns ,refColumns , joinType);
  }
  
  
  /**
   * Links MyUsers.USER_ID on the base side to Service_Feature.CREATED_BY. Unlike the SERVICE_ID
   * join, the two column names differ, so swapping baseColumns and refColumns would pair the wrong
   * columns.
   */
  public static Join getCreatedByJoin(int joinType)
  {
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"CREATED_BY"};
    return new Join("MyUsers", "Service_Feature", baseColumns, refColumns, joinType);
  }
  
  /**
   * Reversed CREATED_BY link, where Service_Feature.CREATED_BY is the base column and
   * MyUsers.USER_ID is the referenced one.
   */
  public static Join getReversedCreatedByJoin(int joinType)
  {
	String[] refColumns = {"USER_ID"};
	String[] baseColumns = {"CREATED_BY"};
    return new Join("Service_Feature", "MyUsers" , baseColumns , refColumns ,joinType);
  }
  
  /**
   * Aliases follow the same null-or-empty rule as the SERVICE_ID joins, with baseTableAlias
   * applied to MyUsers and refTableAlias to Service_Feature.
   */
  public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"CREATED_BY"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service_Feature", refTableAlias) : new Table("Service_Feature");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * baseTableAlias applies to Service_Feature and refTableAlias to MyUsers, matching the reversed
   * roles.
   */
  public static Join getReversedCreatedByJoin(int joinType , String baseTableAlias, String refTableAlias)
  {
	String[] refColumns = {"USER_ID"};
	String[] baseColumns = {"CREATED_BY"};
	Table refTable = (refTableAlias != null) && !refTableAlias.isEmpty() ? new Table("MyUsers" ,refTableAlias) : new Table("MyUsers");
	Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Service_Feature" ,baseTableAlias) :new Table("Service_Feature");
    return new Join(baseTable ,refTable , baseColumns ,refColumns , joinType);
  }
  
  
  /**
   * Same shape as the CREATED_BY join, but pairs MyUsers.USER_ID with Service_Feature.MODIFIED_BY.
   */
  public static Join getModifiedByJoin(int joinType)
  {
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"MODIFIED_BY"};
    return new Join("MyUsers", "Service_Feature", baseColumns, refColumns, joinType);
  }
  
  /**
   * Reversed MODIFIED_BY link, with Service_Feature.MODIFIED_BY as the base column.
   */
  public static Join getReversedModifiedByJoin(int joinType)
  {
	String[] refColumns = {"USER_ID"};
	String[] baseColumns = {"MODIFIED_BY"};
    return new Join("Service_Feature", "MyUsers" , baseColumns , refColumns ,joinType);
  }
  
  /**
   * baseTableAlias goes on MyUsers and refTableAlias on Service_Feature, and a null or empty alias
   * leaves that table unaliased.
   */
  public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"MODIFIED_BY"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service_Feature", refTableAlias) : new Table("Service_Feature");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Reversed alias form, so baseTableAlias names Service_Feature and refTableAlias names MyUsers.
   */
  public static Join getReversedModifiedByJoin(int joinType , String baseTableAlias, String refTableAlias)
  {
	String[] refColumns = {"USER_ID"};
	String[] baseColumns = {"MODIFIED_BY"};
	Table refTable = (refTableAlias != null) && !refTableAlias.isEmpty() ? new Table("MyUsers" ,refTableAlias) : new Table("MyUsers");
	Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Service_Feature" ,baseTableAlias) :new Table("Service_Feature");
    return new Join(baseTable ,refTable , baseColumns ,refColumns , joinType);
  }
}

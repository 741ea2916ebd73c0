/*
 * Represents one row of the Api_Dynamic_Param_Api_Field table, keyed by API_PARAM_ID, as an entity
 * holding three Long ids plus, once resolved, the three entities those ids refer to. Column values
 * arrive through the two update overloads, and updateRelations then uses the shared parentDataSet
 * to attach the referenced entities and record each link in that set's relation index. evaluate
 * and the static BeanPredicate factories share one set of operator codes for in-memory filtering,
 * while the Join builders describe the same three foreign-key links for queries. Equality, hashing
 * and the entity key depend only on apiParamId, and only the three ids are written by the
 * Externalizable methods.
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
 * Two instances are equal, and hash alike, whenever their apiParamId values match, so instances
 * that differ only in the dependent ids or resolved beans count as the same entity in hashed
 * collections.
 */
public class Api_Dynamic_Param_Api_Field implements Entity,Externalizable
{
  static final long serialVersionUID = -985029206L;
  
  /**
   * A value of -1 means "not yet computed"; hashCode() fills it lazily, and every constructor
   * resets it so a new instance never starts with a cached value.
   */
  private int hashCode = -1;
  /**
   * Supplies the lookups and relation index that updateRelations needs; it stays null after the
   * no-arg constructor until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Externalizable deserialization creates the object through this public no-arg constructor
   * before readExternal fills in the ids, so it must remain public and take no arguments.
   */
  public Api_Dynamic_Param_Api_Field()
  {
    hashCode = -1;
  }
  
  public Api_Dynamic_Param_Api_Field(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copies only the three id values from source; the resolved beans are not copied and stay null
   * until updateRelations runs against the new parent set.
   */
  public Api_Dynamic_Param_Api_Field(EntityDataSet parentDataSet, Api_Dynamic_Param_Api_Field source)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.setApiParamId(source.getApiParamId());
    this.setDependentApiId(source.getDependentApiId());
    this.setDependentFieldId(source.getDependentFieldId());
  }
  
  /**
   * Immutable lookup key wrapping the primary-key value, used by getPrimaryKey and for keyed
   * lookups in a data set.
   */
  public static class ApiDynamicParamApiFieldEntityKey implements Entity.EntityKey
  {
    /**
     * Computed once in the constructor because apiParamId is final, for example Long.hashCode(7L)
     * gives 7.
     */
    private final int hashCode;
    private final long apiParamId;
    
    public ApiDynamicParamApiFieldEntityKey(long apiParamId)
    {
      this.apiParamId = apiParamId;
      hashCode = Long.hashCode(apiParamId);
    }
    
    /**
     * Requires the exact same class rather than instanceof, so a subclass key never equals this
     * key even with the same apiParamId.
     */
    public boolean equals(Object object)
    {
      if (this == object)
      {
        return true;
      }
      else if (object != null && getClass() == object.getClass())
      {
        ApiDynamicParamApiFieldEntityKey passedEntityKey = (ApiDynamicParamApiFieldEntityKey)object;
        if (this.apiParamId != passedEntityKey.apiParamId)
        {
          return false;
        }
        return true;
      }
      return false;
    }
    
    public int hashCode()
    {
      return hashCode;
    }
    
    /**
     * Renders the key value in brackets, for example "[7]" for apiParamId 7.
     */
    public String toString()
    {
      return "["+apiParamId+"]";
    }
  }
  
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    // Builds the copy through the copy constructor, so the result carries only the ids and is
    // bound to the given data set rather than to this one.
    return new Api_Dynamic_Param_Api_Field(parentDataSet, this);
  }
  
  public String getTableNameInDataBase()
  {
    return "Api_Dynamic_Param_Api_Field";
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
   * The Long field is auto-unboxed into the key's long parameter, so apiParamId must be non-null
   * here or a NullPointerException is thrown.
   */
  public Entity.EntityKey getPrimaryKey()
  {
    return new ApiDynamicParamApiFieldEntityKey(this.apiParamId);
  }

  /**
   * Returns a row holding only the primary-key column, enough to identify this entity but not to
   * carry its other values.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("Api_Dynamic_Param_Api_Field");
    row.set("API_PARAM_ID",this.apiParamId);

    return row;
  }
  
  /**
   * Uses operator code 0, the same code apiParamIdEqual and evaluate treat as equality, to match
   * the row whose API_PARAM_ID equals this entity's key.
   */
  public Criteria getPrimaryKeyCriteria() {
	  
	  Criteria pkCriteria = null;
	  Column API_PARAM_IDColumn = new Column("Api_Dynamic_Param_Api_Field","API_PARAM_ID");
	  pkCriteria =  new Criteria(API_PARAM_IDColumn , this.apiParamId ,0 );
	  return pkCriteria;
  }
  
  /**
   * Listed with the fields that follow it; API_PARAM_ID is the only primary-key column, and
   * isPrimaryKey checks names against this array.
   */
  private static String[] pkColumns = {"API_PARAM_ID"};
  private Long apiParamId;
  private Long dependentApiId;
  private Long dependentFieldId;
  /**
   * Filled only by updateRelations or the setters; each stays null when the matching id is null or
   * the parent set does not return the referenced entity.
   */
  private Service_Version_Api_Dynamic_Param apiParamIdBean;
  private Service_Version_Api dependentApiIdBean;
  private Service_Version_Resource_Field dependentFieldIdBean;
  
  /**
   * Returns the same static array on every call, so any change a caller makes to it also changes
   * what isPrimaryKey accepts.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * True only when every given name is a primary-key column; for example ("API_PARAM_ID") gives
   * true, ("API_PARAM_ID", "DEPENDENT_API_ID") gives false, and an empty argument list gives true
   * because the loop never runs.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for(int i=0;i<keys.length;i++)
    {
      if(!ArrayUtils.contains(pkColumns, keys[i]))
      {
        return false;
      }
    }
    return true;
  }
  
  /**
   * An unknown column name returns null, which looks the same as a known column whose value is
   * null.
   */
  public Object get(String columnName)
  {
    if("API_PARAM_ID".equals(columnName))
    {
      return this.getApiParamId();
    }
    if("DEPENDENT_API_ID".equals(columnName))
    {
      return this.getDependentApiId();
    }
    if("DEPENDENT_FIELD_ID".equals(columnName))
    {
      return this.getDependentFieldId();
    }
    return null;
  }
  
  public void setApiParamId(Long apiParamId)
  {
    this.apiParamId = apiParamId;
  }
  
  public Long getApiParamId()
  {
    return this.apiParamId;
  }
  
  public void setDependentApiId(Long dependentApiId)
  {
    this.dependentApiId = dependentApiId;
  }
  
  public Long getDependentApiId()
  {
    return this.dependentApiId;
  }
  
  public void setDependentFieldId(Long dependentFieldId)
  {
    this.dependentFieldId = dependentFieldId;
  }
  
  public Long getDependentFieldId()
  {
    return this.dependentFieldId;
  }
  
  public void setApiParamIdBean(Service_Version_Api_Dynamic_Param apiParamIdBean)
  {
    this.apiParamIdBean = apiParamIdBean;
  }
  
  public Service_Version_Api_Dynamic_Param getApiParamIdBean()
  {
    return this.apiParamIdBean;
  }
  
  public void setDependentApiIdBean(Service_Version_Api dependentApiIdBean)
  {
    this.dependentApiIdBean = dependentApiIdBean;
  }
  
  public Service_Version_Api getDependentApiIdBean()
  {
    return this.dependentApiIdBean;
  }
  
  public void setDependentFieldIdBean(Service_Version_Resource_Field dependentFieldIdBean)
  {
    this.dependentFieldIdBean = dependentFieldIdBean;
  }
  
  public Service_Version_Resource_Field getDependentFieldIdBean()
  {
    return this.dependentFieldIdBean;
  }
  
  /**
   * Wraps one equality predicate in an all-of combination, so it matches exactly the entities
   * apiParamIdEqual matches.
   */
  public static Predicate getPKPredicate(Long apiParamId)
  {
    return PredicateUtils.allPredicate(new Predicate[]{apiParamIdEqual(apiParamId)});
  }
  
  /**
   * Overwrites all three ids from the row, including with null when the row holds null, unlike
   * update(EntityRow), which can skip absent columns.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    if(row == null)
    {
      return;
    }
    // Compares the row's original table name so that a row from another table is rejected before
    // any field is changed.
    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Each value is cast to Long, so a row holding another type for these columns throws
    // ClassCastException, possibly after earlier fields were already set.
    this.setApiParamId((Long)row.get("API_PARAM_ID"));
    this.setDependentApiId((Long)row.get("DEPENDENT_API_ID"));
    this.setDependentFieldId((Long)row.get("DEPENDENT_FIELD_ID"));
  }
  
  /**
   * Reads columns by position, where 0, 1 and 2 are API_PARAM_ID, DEPENDENT_API_ID and
   * DEPENDENT_FIELD_ID, the same order get, toString and the serialized form use.
   */
  public void update(EntityRow row) throws SQLException
  {
    if(row != null)
    {
      if(!row.getTableName().equals(this.getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      // With every column present, all three fields are replaced at once; otherwise only the
      // present columns are written, and the rest keep their current values.
      if (row.allColumnValuesPresent())
      {
        this.setApiParamId((Long)row.get(0));
        this.setDependentApiId((Long)row.get(1));
        this.setDependentFieldId((Long)row.get(2));
      }
      else
      {
        // For a partial row holding only column 2, for example, apiParamId and dependentApiId keep
        // their previous values and only dependentFieldId changes.
        if ( row.isColumnValuePresent(0) )
        {
           this.setApiParamId( (Long) row.get(0) ) ;
        }
        if ( row.isColumnValuePresent(1) )
        {
           this.setDependentApiId( (Long) row.get(1) ) ;
        }
        if ( row.isColumnValuePresent(2) )
        {
           this.setDependentFieldId( (Long) row.get(2) ) ;
        }
      }
   }
  }
  
  /**
   * Resolves each non-null id to its referenced entity through parentDataSet and records the link
   * in the set's relation index under this table's column name; parentDataSet must be set whenever
   * any id is non-null.
   */
  public void updateRelations()
  {
    Service_Version_Api_Dynamic_Param apiDynamicParamApiFieldFkEntity = null;
    if(this.apiParamId != null)
    {
      // When the referenced type treats the column as its whole primary key, a direct keyed lookup
      // is used; otherwise the set is searched with an equality predicate on the referenced
      // column.
      if( Service_Version_Api_Dynamic_Param.isPrimaryKey("API_PARAM_ID"))
      {
        Service_Version_Api_Dynamic_Param.ServiceVersionApiDynamicParamEntityKey key = new Service_Version_Api_Dynamic_Param.ServiceVersionApiDynamicParamEntityKey(this.apiParamId);
        apiDynamicParamApiFieldFkEntity = (Service_Version_Api_Dynamic_Param)parentDataSet.getEntity("Service_Version_Api_Dynamic_Param",key);
      }
      else
      {
        BeanPredicate apiDynamicParamApiFieldFkPredicate = Service_Version_Api_Dynamic_Param.apiParamIdEqual(this.apiParamId);
        apiDynamicParamApiFieldFkEntity = (Service_Version_Api_Dynamic_Param)parentDataSet.getEntity(apiDynamicParamApiFieldFkPredicate);
      }
    }
    // A failed or skipped lookup leaves the previous bean in place rather than clearing it, and no
    // relation-index entry is made for that link.
    if(apiDynamicParamApiFieldFkEntity != null)
    {
      this.setApiParamIdBean(apiDynamicParamApiFieldFkEntity);
      parentDataSet.updateRelationIndex(apiDynamicParamApiFieldFkEntity, this,"API_PARAM_ID");
    }
    // Same resolution as above for DEPENDENT_API_ID, which refers to API_ID of Service_Version_Api
    // rather than a column of the same name.
    Service_Version_Api apiDynamicParamApiFieldFk1Entity = null;
    if(this.dependentApiId != null)
    {
      if(Service_Version_Api.isPrimaryKey("API_ID"))
      {
        Service_Version_Api.ServiceVersionApiEntityKey key = new Service_Version_Api.ServiceVersionApiEntityKey(this.dependentApiId);
        apiDynamicParamApiFieldFk1Entity = (Service_Version_Api)parentDataSet.getEntity("Service_Version_Api",key);
      }
      else
      {
        BeanPredicate apiDynamicParamApiFieldFk1Predicate = Service_Version_Api.apiIdEqual(this.dependentApiId);
        apiDynamicParamApiFieldFk1Entity = (Service_Version_Api)parentDataSet.getEntity(apiDynamicParamApiFieldFk1Predicate);
      }
    }
    if(apiDynamicParamApiFieldFk1Entity != null)
    {
      this.setDependentApiIdBean(apiDynamicParamApiFieldFk1Entity);
      parentDataSet.updateRelationIndex(apiDynamicParamApiFieldFk1Entity, this,"DEPENDENT_API_ID");
    }
    // Same resolution for DEPENDENT_FIELD_ID, which refers to FIELD_ID of
    // Service_Version_Resource_Field.
    Service_Version_Resource_Field apiDynamicParamApiFieldFk2Entity = null;
    if(this.dependentFieldId != null)
    {
      if(Service_Version_Resource_Field.isPrimaryKey("FIELD_ID"))
      {
        Service_Version_Resource_Field.ServiceVersionResourceFieldEntityKey key = new Service_Version_Resource_Field.ServiceVersionResourceFieldEntityKey(this.dependentFieldId);
        apiDynamicParamApiFieldFk2Entity = (Service_Version_Resource_Field)parentDataSet.getEntity("Service_Version_Resource_Field",key);
      }
      else
      {
        BeanPredicate apiDynamicParamApiFieldFk2Predicate = Service_Version_Resource_Field.fieldIdEqual(this.dependentFieldId);
        apiDynamicParamApiFieldFk2Entity = (Service_Version_Resource_Field)parentDataSet.getEntity(apiDynamicParamApiFieldFk2Predicate);
      }
    }
    if(apiDynamicParamApiFieldFk2Entity != null)
    {
      this.setDependentFieldIdBean(apiDynamicParamApiFieldFk2Entity);
      parentDataSet.updateRelationIndex(apiDynamicParamApiFieldFk2Entity, this,"DEPENDENT_FIELD_ID");
    }
  }
  
  /**
   * Operator codes match the static factories: 0 equal, 1 not equal, 4 greater or equal, 5
   * greater, 6 less or equal, 7 less, 8 in, 9 not in; codes 2 and 3 are not handled.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {

    if("API_PARAM_ID".equals(columnName))
    {
      // For codes 4 through 7 value is cast to Long and for 8 and 9 to a Collection, so a value of
      // another type throws ClassCastException instead of returning false.
      switch(operator)
      {
        case 0:
            return BeanPredicateUtil.equal(this.getApiParamId(),value);
        case 1:
            return BeanPredicateUtil.notEqual(this.getApiParamId(),value);
        case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getApiParamId(), (Long)value);
        case 5:
            return BeanPredicateUtil.greaterThan(this.getApiParamId(), (Long)value);
        case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getApiParamId(), (Long)value);
        case 7:
            return BeanPredicateUtil.lessThan(this.getApiParamId(), (Long)value);
        case 8:
            return BeanPredicateUtil.in(this.getApiParamId(), (Collection<Long>)value);
        case 9:
            return BeanPredicateUtil.notIn(this.getApiParamId(), (Collection<Long>)value);
      }
      // An operator code not listed above yields false for this column instead of throwing.
      return false;
    }
    else if("DEPENDENT_API_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
            return BeanPredicateUtil.equal(this.getDependentApiId(),value);
        case 1:
            return BeanPredicateUtil.notEqual(this.getDependentApiId(),value);
        case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getDependentApiId(), (Long)value);
        case 5:
            return BeanPredicateUtil.greaterThan(this.getDependentApiId(), (Long)value);
        case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getDependentApiId(), (Long)value);
        case 7:
            return BeanPredicateUtil.lessThan(this.getDependentApiId(), (Long)value);
        case 8:
            return BeanPredicateUtil.in(this.getDependentApiId(), (Collection<Long>)value);
        case 9:
            return BeanPredicateUtil.notIn(this.getDependentApiId(), (Collection<Long>)value);
      }
      return false;
    }
    else if("DEPENDENT_FIELD_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
            return BeanPredicateUtil.equal(this.getDependentFieldId(),value);
        case 1:
            return BeanPredicateUtil.notEqual(this.getDependentFieldId(),value);
        case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getDependentFieldId(), (Long)value);
        case 5:
            return BeanPredicateUtil.greaterThan(this.getDependentFieldId(), (Long)value);
        case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getDependentFieldId(), (Long)value);
        case 7:
            return BeanPredicateUtil.lessThan(this.getDependentFieldId(), (Long)value);
        case 8:
            return BeanPredicateUtil.in(this.getDependentFieldId(), (Collection<Long>)value);
        case 9:
            return BeanPredicateUtil.notIn(this.getDependentFieldId(), (Collection<Long>)value);
      }
      return false;
    }
    // A column name other than the three known ones yields false for every operator.
    return false;
  }
  
  /**
   * Uses instanceof, so a subclass instance with the same apiParamId also counts as equal.
   */
  public boolean equals(Object object)
  {
    if(object == null)
    {
      return false;
    }
    if( this == object )
    {
      return true;
    }
    if(!(object instanceof Api_Dynamic_Param_Api_Field))
    {
      return false;
    }
    Api_Dynamic_Param_Api_Field passedApi_Dynamic_Param_Api_Field = (Api_Dynamic_Param_Api_Field) object;
    boolean isPassedApiParamIdNull = passedApi_Dynamic_Param_Api_Field.getApiParamId() == null;
    boolean isThisApiParamIdNull = this.apiParamId == null;
    // Two null keys count as equal, and a null key never equals a non-null one; for example ids
    // null and null give true, while null and 5 give false.
    if(isPassedApiParamIdNull || isThisApiParamIdNull)
    {
      if(isPassedApiParamIdNull != isThisApiParamIdNull)
      {
        return false;
      }
    }
    else if(!passedApi_Dynamic_Param_Api_Field.getApiParamId().equals(this.apiParamId))
    {
      return false;
    }
    return true;
  }
  
  /**
   * Caches -1 plus the key's hash, so apiParamId 5 gives 4; with a null key the value stays -1,
   * matching equals, which treats all null keys alike.
   */
  public int hashCode()
  {
    // Once the cache holds anything other than -1, it is returned without reading apiParamId
    // again, so a later setApiParamId does not change the hash of an existing instance.
    if(hashCode == -1)
    {
      if(this.apiParamId != null)
      {
        hashCode += this.apiParamId.hashCode();
      }
    }
    return hashCode;
  }
  
  /**
   * Gives, for example,
   * "Api_Dynamic_Param_Api_Field={API_PARAM_ID=7,DEPENDENT_API_ID=null,DEPENDENT_FIELD_ID=3}",
   * because StringBuilder prints a null Long as "null".
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("API_PARAM_ID");
    sb.append(equal);
    sb.append(this.getApiParamId());
    sb.append(comma);
    sb.append("DEPENDENT_API_ID");
    sb.append(equal);
    sb.append(this.getDependentApiId());
    sb.append(comma);
    sb.append("DEPENDENT_FIELD_ID");
    sb.append(equal);
    sb.append(this.getDependentFieldId());
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Writes only the three ids in column order; parentDataSet, the resolved beans and the cached
   * hash are not written, so a deserialized object needs a parent set and updateRelations again.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    
    // Each id is a marker byte, 'p' for null or 's' followed by its 8-byte long; apiParamId 7 with
    // the other two null gives 's', 7, 'p', 'p', 11 bytes in total.
    if(this.apiParamId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(this.apiParamId);
    }
    if(this.dependentApiId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(this.dependentApiId);
    }
    if(this.dependentFieldId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(this.dependentFieldId);
    }
  }
  
  /**
   * Must read the fields in the same order writeExternal wrote them, or every value after the
   * first mismatch is misread.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    
    // Any marker other than 'p' is taken to mean a long follows; after a 'p' the field keeps its
    // current value, which is null on an object built by the no-arg constructor.
    if(in.readByte() != 'p')
    {
      this.apiParamId = (Long)in.readLong();
    }
    if(in.readByte() != 'p')
    {
      this.dependentApiId = (Long)in.readLong();
    }
    if(in.readByte() != 'p')
    {
      this.dependentFieldId = (Long)in.readLong();
    }
  }
  
  /**
   * Each factory builds a BeanPredicate for this table and column with the operator code evaluate
   * uses, so apiParamIdEqual(7L) selects entities whose evaluate("API_PARAM_ID", 7L, 0) holds.
   */
  public static BeanPredicate apiParamIdEqual(Long apiParamId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","API_PARAM_ID",apiParamId, 0);
  }
  
  public static BeanPredicate apiParamIdGreaterThanOrEqual(Long apiParamId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","API_PARAM_ID",apiParamId, 4);
  }
  
  public static BeanPredicate apiParamIdGreaterThan(Long apiParamId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","API_PARAM_ID",apiParamId, 5);
  }
  
  /**
   * The In and NotIn variants take a List, which evaluate then reads through the Collection cast
   * for codes 8 and 9.
   */
  public static BeanPredicate apiParamIdIn(List<Long> apiParamId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","API_PARAM_ID",apiParamId, 8);
  }
  
  public static BeanPredicate apiParamIdLessThanOrEqual(Long apiParamId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","API_PARAM_ID",apiParamId, 6);
  }
  
  public static BeanPredicate apiParamIdLessThan(Long apiParamId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","API_PARAM_ID",apiParamId, 7);
  }
  
  public static BeanPredicate apiParamIdNotEqual(Long apiParamId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","API_PARAM_ID",apiParamId, 1);
  }
  
  public static BeanPredicate apiParamIdNotIn(List<Long> apiParamId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","API_PARAM_ID",apiParamId, 9);
  }
  
  public static BeanPredicate dependentApiIdEqual(Long dependentApiId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","DEPENDENT_API_ID",dependentApiId, 0);
  }
  
  public static BeanPredicate dependentApiIdGreaterThanOrEqual(Long dependentApiId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","DEPENDENT_API_ID",dependentApiId, 4);
  }
  
  public static BeanPredicate dependentApiIdGreaterThan(Long dependentApiId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","DEPENDENT_API_ID",dependentApiId, 5);
  }
  
  public static BeanPredicate dependentApiIdIn(List<Long> dependentApiId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","DEPENDENT_API_ID",dependentApiId, 8);
  }
  
  public static BeanPredicate dependentApiIdLessThanOrEqual(Long dependentApiId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","DEPENDENT_API_ID",dependentApiId, 6);
  }
  
  public static BeanPredicate dependentApiIdLessThan(Long dependentApiId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","DEPENDENT_API_ID",dependentApiId, 7);
  }
  
  public static BeanPredicate dependentApiIdNotEqual(Long dependentApiId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","DEPENDENT_API_ID",dependentApiId, 1);
  }
  
  public static BeanPredicate dependentApiIdNotIn(List<Long> dependentApiId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","DEPENDENT_API_ID",dependentApiId, 9);
  }
  
  public static BeanPredicate dependentFieldIdEqual(Long dependentFieldId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","DEPENDENT_FIELD_ID",dependentFieldId, 0);
  }
  
  public static BeanPredicate dependentFieldIdGreaterThanOrEqual(Long dependentFieldId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","DEPENDENT_FIELD_ID",dependentFieldId, 4);
  }
  
  public static BeanPredicate dependentFieldIdGreaterThan(Long dependentFieldId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","DEPENDENT_FIELD_ID",dependentFieldId, 5);
  }
  
  public static BeanPredicate dependentFieldIdIn(List<Long> dependentFieldId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","DEPENDENT_FIELD_ID",dependentFieldId, 8);
  }
  
  public static BeanPredicate dependentFieldIdLessThanOrEqual(Long dependentFieldId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","DEPENDENT_FIELD_ID",dependentFieldId, 6);
  }
  
  public static BeanPredicate dependentFieldIdLessThan(Long dependentFieldId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","DEPENDENT_FIELD_ID",dependentFieldId, 7);
  }
  
  public static BeanPredicate dependentFieldIdNotEqual(Long dependentFieldId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","DEPENDENT_FIELD_ID",dependentFieldId, 1);
  }
  
  public static BeanPredicate dependentFieldIdNotIn(List<Long> dependentFieldId)
  {
    return new BeanPredicate("Api_Dynamic_Param_Api_Field","DEPENDENT_FIELD_ID",dependentFieldId, 9);
  }
  
  /**
   * Joins with the referenced Service_Version_Api_Dynamic_Param as base table and this table as
   * reference table, both matched on API_PARAM_ID; joinType is passed through unchanged.
   */
  public static Join getApiParamIdJoin(int joinType)
  {
    String[] baseColumns = {"API_PARAM_ID"};
    String[] refColumns = {"API_PARAM_ID"};
    return new Join("Service_Version_Api_Dynamic_Param","Api_Dynamic_Param_Api_Field",baseColumns,refColumns,joinType);
  }
  
  /**
   * Same link with the roles swapped, so this table is the base and
   * Service_Version_Api_Dynamic_Param the reference.
   */
  public static Join getReversedApiParamIdJoin(int joinType)
  {
    String[] refColumns = {"API_PARAM_ID"};
    String[] baseColumns = {"API_PARAM_ID"};
    return new Join("Api_Dynamic_Param_Api_Field","Service_Version_Api_Dynamic_Param",baseColumns,refColumns,joinType);
  }
  
  /**
   * A null or empty alias means the table is used under its own name; otherwise the alias is
   * attached to that side of the join.
   */
  public static Join getApiParamIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = {"API_PARAM_ID"};
    String[] refColumns = {"API_PARAM_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Service_Version_Api_Dynamic_Param"):new Table("Service_Version_Api_Dynamic_Param",baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Api_Dynamic_Param_Api_Field"):new Table("Api_Dynamic_Param_Api_Field",refTableAlias);
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  
  /**
   * In the reversed variants the aliases follow the join role, not the table, so baseTableAlias
   * names Api_Dynamic_Param_Api_Field and refTableAlias names Service_Version_Api_Dynamic_Param.
   */
  public static Join getReversedApiParamIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns = {"API_PARAM_ID"};
    String[] baseColumns = {"API_PARAM_ID"};
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Service_Version_Api_Dynamic_Param"):new Table("Service_Version_Api_Dynamic_Param",refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Api_Dynamic_Param_Api_Field"):new Table("Api_Dynamic_Param_Api_Field",baseTableAlias);
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  
  /**
   * Matches Service_Version_Api.API_ID against DEPENDENT_API_ID of this table, the same link
   * updateRelations resolves for dependentApiId.
   */
  public static Join getDependentApiIdJoin(int joinType)
  {
    String[] baseColumns = {"API_ID"};
    String[] refColumns = {"DEPENDENT_API_ID"};
    return new Join("Service_Version_Api","Api_Dynamic_Param_Api_Field",baseColumns,refColumns,joinType);
  }
  
  public static Join getReversedDependentApiIdJoin(int joinType)
  {
    String[] refColumns = {"API_ID"};
    String[] baseColumns = {"DEPENDENT_API_ID"};
    return new Join("Api_Dynamic_Param_Api_Field","Service_Version_Api",baseColumns,refColumns,joinType);
  }
  
  public static Join getDependentApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = {"API_ID"};
    String[] refColumns = {"DEPENDENT_API_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Service_Version_Api"):new Table("Service_Version_Api",baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Api_Dynamic_Param_Api_Field"):new Table("Api_Dynamic_Param_Api_Field",refTableAlias);
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  
  public static Join getReversedDependentApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns = {"API_ID"};
    String[] baseColumns = {"DEPENDENT_API_ID"};
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Service_Version_Api"):new Table("Service_Version_Api",refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Api_Dynamic_Param_Api_Field"):new Table("Api_Dynamic_Param_Api_Field",baseTableAlias);
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  
  /**
   * Matches Service_Version_Resource_Field.FIELD_ID against DEPENDENT_FIELD_ID, the link
   * updateRelations resolves for dependentFieldId.
   */
  public static Join getDependentFieldIdJoin(int joinType)
  {
    String[] baseColumns = {"FIELD_ID"};
    String[] refColumns = {"DEPENDENT_FIELD_ID"};
    return new Join("Service_Version_Resource_Field","Api_Dynamic_Param_Api_Field",baseColumns,refColumns,joinType);
  }
  
  public static Join getReversedDependentFieldIdJoin(int joinType)
  {
    String[] refColumns = {"FIELD_ID"};
    String[] baseColumns = {"DEPENDENT_FIELD_ID"};
    return new Join("Api_Dynamic_Param_Api_Field","Service_Version_Resource_Field",baseColumns,refColumns,joinType);
  }
  
  public static Join getDependentFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = {"FIELD_ID"};
    String[] refColumns = {"DEPENDENT_FIELD_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Service_Version_Resource_Field"):new Table("Service_Version_Resource_Field",baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Api_Dynamic_Param_Api_Field"):new Table("Api_Dynamic_Param_Api_Field",refTableAlias);
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  
  /**
   * As with the other reversed builders, baseTableAlias applies to this table and refTableAlias to
   * Service_Version_Resource_Field, with empty or null meaning no alias.
   */
  public static Join getReversedDependentFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns = {"FIELD_ID"};
    String[] baseColumns = {"DEPENDENT_FIELD_ID"};
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Service_Version_Resource_Field"):new Table("Service_Version_Resource_Field",refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Api_Dynamic_Param_Api_Field"):new Table("Api_Dynamic_Param_Api_Field",baseTableAlias);
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
}

/*
 * Maps one row of the Global_Dynamic_Param_Api_Field table to a bean that holds three Long column
 * values, with globalParamId as its single-column primary key. Rows come in through update(Row) or
 * update(EntityRow). updateRelations then uses the owning EntityDataSet to find the referenced
 * Global_Dynamic_Param, Service_Version_Api and Service_Version_Resource_Field entities and
 * records each one in that set's relation index. Identity in equals, hashCode, getPrimaryKey and
 * the key criteria depends only on globalParamId. Static factories build BeanPredicate filters
 * whose integer operation codes match the cases in evaluate, Join builders link this table to the
 * three referenced tables, and writeExternal and readExternal carry only the three ids.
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

/**
 * Implements Entity so a data set can hold, copy, index and filter it, and Externalizable so that
 * object streams carry only the three id columns through writeExternal and readExternal.
 */
public class Global_Dynamic_Param_Api_Field implements Entity, Externalizable
{
  /**
   * Java serialization checks this value even for Externalizable classes, so changing it makes
   * streams written with the old value unreadable.
   */
  static final long serialVersionUID = 479487195l;

  /**
   * Cached hash, where -1 means not yet computed; hashCode() fills it on first use when
   * globalParamId is non-null.
   */
  private int hashCode = -1;
  /**
   * Owning data set that updateRelations queries and updates; it stays null after the no-argument
   * constructor or readExternal until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;
  
  public Global_Dynamic_Param_Api_Field()
  {
    hashCode = -1;
  }
  
  public Global_Dynamic_Param_Api_Field(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copies only the three id values, so the resolved bean references start as null in the copy,
   * and the hash cache starts fresh at -1.
   */
  public Global_Dynamic_Param_Api_Field(EntityDataSet parentDataSet, Global_Dynamic_Param_Api_Field bean)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    globalParamId = bean.getGlobalParamId(); 
    apiId = bean.getApiId(); 
    responseFieldId = bean.getResponseFieldId(); 
  }
  
  /**
   * Gives a copy bound to the given data set; call updateRelations on it to link it to entities in
   * that set.
   */
  public Entity getCopy(EntityDataSet dataSet)
  {
    return new Global_Dynamic_Param_Api_Field(dataSet, this);
  }

  public String getTableNameInDataBase()
  {
    return "Global_Dynamic_Param_Api_Field";
  }

  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  
  public void setParentDataSet(EntityDataSet dataSet)
  {
    this.parentDataSet = dataSet;
  }

  /**
   * Wraps globalParamId alone, null included, because it is the only primary-key column listed in
   * pkColumns.
   */
  public EntityKey getPrimaryKey()
  {
    Object pkValue = globalParamId;
    return new com.zoho.creator.entitymodel.EntityKey(pkValue);
  }
  
  /**
   * Builds a row that holds just the key column, which is enough to identify this record without
   * the other two values.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("Global_Dynamic_Param_Api_Field");
    row.set("GLOBAL_PARAM_ID", globalParamId);
    return row;
  }

  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column GLOBAL_PARAM_IDColumn = new Column("Global_Dynamic_Param_Api_Field", "GLOBAL_PARAM_ID");
    // Uses the same operation code 0 that evaluate and globalParamIdEqual treat as equality, so
    // this criteria matches the row whose key equals globalParamId.
    pkCriteria = new Criteria(GLOBAL_PARAM_IDColumn, globalParamId, 0);
    return pkCriteria;
  }

  /**
   * Single-entry list of key column names that isPrimaryKey checks against; getPKColumnDetails
   * hands out this same array.
   */
  private static String []pkColumns = new String[]{"GLOBAL_PARAM_ID"};
  
  /**
   * Returns the shared static array itself rather than a copy, so callers must not change its
   * entries, or isPrimaryKey breaks for every instance.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * Returns true only when every given name is in pkColumns. For example, ("GLOBAL_PARAM_ID")
   * gives true, while ("GLOBAL_PARAM_ID", "API_ID") fails on API_ID and gives false. With no
   * arguments the loop never runs, so the result is true.
   */
  public static boolean isPrimaryKey(String... columns)
  {
    for(int i = 0; i < columns.length; i++)
    {
      if(!ArrayUtils.contains(pkColumns, columns[i]))
      {
        return false;
      }
    } 
    return true;
  }
 
  /**
   * Looks a value up by its database column name. An unknown name gives null, which callers cannot
   * tell apart from a column whose value is null.
   */
  public Object get(String columnName)
  {
    if("GLOBAL_PARAM_ID".equals(columnName))
    {
      return getGlobalParamId();
    }
    else if("API_ID".equals(columnName))
    {
      return getApiId();
    }
    else if("RESPONSE_FIELD_ID".equals(columnName))
    {
      return getResponseFieldId();
    }
    return null;
  }
 
  /**
   * Raw foreign-key and key values as stored in the table; any of them may be null until update or
   * a setter assigns them.
   */
  private Long globalParamId;
  private Long apiId;
  private Long responseFieldId;
 
  /**
   * Resolved referenced entities; only updateRelations or the bean setters assign them, and
   * update, the copy constructor and readExternal leave them untouched.
   */
  private Global_Dynamic_Param globalParamIdBean;
  public void setGlobalParamId(Long globalParamId)
  {
    this.globalParamId = globalParamId;
  }
 
  public Long getGlobalParamId()
  {
    return globalParamId;
  }
 
  private Service_Version_Api apiIdBean;
  public void setApiId(Long apiId)
  {
    this.apiId = apiId;
  }
 
  public Long getApiId()
  {
    return apiId;
  }
 
  private Service_Version_Resource_Field responseFieldIdBean;
  public void setResponseFieldId(Long responseFieldId)
  {
    this.responseFieldId = responseFieldId;
  }
 
  public Long getResponseFieldId()
  {
    return responseFieldId;
  }
 
  public void setGlobalParamIdBean(Global_Dynamic_Param globalParamIdBean)
  {
    this.globalParamIdBean = globalParamIdBean;
  }
 
  public Global_Dynamic_Param getGlobalParamIdBean()
  {
    return globalParamIdBean;
  }
 
  public void setApiIdBean(Service_Version_Api apiIdBean)
  {
    this.apiIdBean = apiIdBean;
  }
 
  public Service_Version_Api getApiIdBean()
  {
    return apiIdBean;
  }
 
  public void setResponseFieldIdBean(Service_Version_Resource_Field responseFieldIdBean)
  {
    this.responseFieldIdBean = responseFieldIdBean;
  }
 
  public Service_Version_Resource_Field getResponseFieldIdBean()
  {
    return responseFieldIdBean;
  }
 
  /**
   * Wraps the single key predicate in an all-of predicate, so an object matches only when its
   * GLOBAL_PARAM_ID equals the given value.
   */
  public static Predicate getPKPredicate(Long globalParamId)
  {
    return PredicateUtils.allPredicate(new Predicate[] {globalParamIdEqual(globalParamId)});
  }
  
  /**
   * Copies all three columns from a persistence Row, so a column absent from the row overwrites
   * the field with whatever row.get returns for it. A null row is ignored.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    if(row == null)
    {
      return;
    }
    // Compares the row's original table name, so a row from a different table is rejected before
    // any field changes.
    if(!(row.getOriginalTableName().equals(getTableNameInDataBase())))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Each value is cast to Long, so a column value of any other type throws ClassCastException at
    // that point, after any earlier fields were already set.
    setGlobalParamId((Long)row.get("GLOBAL_PARAM_ID"));
    setApiId((Long)row.get("API_ID"));
    setResponseFieldId((Long)row.get("RESPONSE_FIELD_ID"));
  }
  
  /**
   * Reads values by position: index 0 is GLOBAL_PARAM_ID, 1 is API_ID and 2 is RESPONSE_FIELD_ID,
   * so the EntityRow column order must match. A null row is ignored.
   */
  public void update(EntityRow row) throws SQLException
  {
    if(row == null)
    {
      return;
    }
    if(!(row.getTableName().equals(getTableNameInDataBase())))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    // A complete row overwrites all three fields at once. A partial row updates only the positions
    // it carries, so a row holding only index 1 changes apiId and keeps the current globalParamId
    // and responseFieldId.
    if(row.allColumnValuesPresent())
    {
      setGlobalParamId((Long)row.get(0));
      setApiId((Long)row.get(1));
      setResponseFieldId((Long)row.get(2));
    }
    else
    {
      if(row.isColumnValuePresent(0))
      {
        setGlobalParamId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1))
      {
        setApiId((Long)row.get(1));
      }
      if(row.isColumnValuePresent(2))
      {
        setResponseFieldId((Long)row.get(2));
      }
    }
  }
  
  /**
   * Resolves each non-null foreign key against parentDataSet, which must therefore be set whenever
   * any id is non-null. A reference that is not found leaves the existing bean untouched and adds
   * no index entry.
   */
  public void updateRelations()
  {
    Global_Dynamic_Param globalDynamicParamApiFieldFkEntity = null;
    if(globalParamId != null)
    {
      // When the referenced column is the target's whole primary key, a direct keyed lookup is
      // used; otherwise the data set is searched with an equality predicate on that column.
      if(Global_Dynamic_Param.isPrimaryKey("GLOBAL_PARAM_ID"))
      {
        EntityKey globalDynamicParamApiFieldFkKey = new com.zoho.creator.entitymodel.EntityKey(globalParamId);
        globalDynamicParamApiFieldFkEntity = (Global_Dynamic_Param)this.parentDataSet.getEntity("Global_Dynamic_Param", globalDynamicParamApiFieldFkKey);
      }
      else
      {
        BeanPredicate globalDynamicParamApiFieldFkPredicate = Global_Dynamic_Param.globalParamIdEqual(globalParamId);
        globalDynamicParamApiFieldFkEntity = (Global_Dynamic_Param)this.parentDataSet.getEntity(globalDynamicParamApiFieldFkPredicate);
      }
    }
    // Setting the bean and registering the relation under the column name go together, so the data
    // set can find this record from the referenced entity.
    if(globalDynamicParamApiFieldFkEntity != null)
    {
      setGlobalParamIdBean(globalDynamicParamApiFieldFkEntity);
      this.parentDataSet.updateRelationIndex(globalDynamicParamApiFieldFkEntity, this, "GLOBAL_PARAM_ID");
    }
    Service_Version_Api globalDynamicParamApiFieldFk1Entity = null;
    if(apiId != null)
    {
      if(Service_Version_Api.isPrimaryKey("API_ID"))
      {
        EntityKey globalDynamicParamApiFieldFk1Key = new com.zoho.creator.entitymodel.EntityKey(apiId);
        globalDynamicParamApiFieldFk1Entity = (Service_Version_Api)this.parentDataSet.getEntity("Service_Version_Api", globalDynamicParamApiFieldFk1Key);
      }
      else
      {
        BeanPredicate globalDynamicParamApiFieldFk1Predicate = Service_Version_Api.apiIdEqual(apiId);
        globalDynamicParamApiFieldFk1Entity = (Service_Version_Api)this.parentDataSet.getEntity(globalDynamicParamApiFieldFk1Predicate);
      }
    }
    if(globalDynamicParamApiFieldFk1Entity != null)
    {
      setApiIdBean(globalDynamicParamApiFieldFk1Entity);
      this.parentDataSet.updateRelationIndex(globalDynamicParamApiFieldFk1Entity, this, "API_ID");
    }
    Service_Version_Resource_Field globalDynamicParamApiFieldFk2Entity = null;
    if(responseFieldId != null)
    {
      // This reference points at the target's FIELD_ID column, not at a column named
      // RESPONSE_FIELD_ID, so both the key check and the fallback predicate use fieldIdEqual.
      if(Service_Version_Resource_Field.isPrimaryKey("FIELD_ID"))
      {
        EntityKey globalDynamicParamApiFieldFk2Key = new com.zoho.creator.entitymodel.EntityKey(responseFieldId);
        globalDynamicParamApiFieldFk2Entity = (Service_Version_Resource_Field)this.parentDataSet.getEntity("Service_Version_Resource_Field", globalDynamicParamApiFieldFk2Key);
      }
      else
      {
        BeanPredicate globalDynamicParamApiFieldFk2Predicate = Service_Version_Resource_Field.fieldIdEqual(responseFieldId);
        globalDynamicParamApiFieldFk2Entity = (Service_Version_Resource_Field)this.parentDataSet.getEntity(globalDynamicParamApiFieldFk2Predicate);
      }
    }
    if(globalDynamicParamApiFieldFk2Entity != null)
    {
      setResponseFieldIdBean(globalDynamicParamApiFieldFk2Entity);
      this.parentDataSet.updateRelationIndex(globalDynamicParamApiFieldFk2Entity, this, "RESPONSE_FIELD_ID");
    }
  }
  
  /**
   * Applies one operation code to one column. Codes 0 and 1 compare with any Object; codes 4 to 7
   * cast the expected value to Long, and 8 and 9 cast it to Collection, so a value of the wrong
   * type throws ClassCastException.
   */
  public boolean evaluate(String columnName, Object expectedValue, int operation)
  {
    if("GLOBAL_PARAM_ID".equals(columnName))
    {
      switch(operation)
      { 
        case 0 :
         return BeanPredicateUtil.equal(getGlobalParamId(), expectedValue);
        case 1 :
         return BeanPredicateUtil.notEqual(getGlobalParamId(), expectedValue);
        case 4 :
         return BeanPredicateUtil.greaterThanOrEqual(getGlobalParamId(), (Long)expectedValue);
        case 5 :
         return BeanPredicateUtil.greaterThan(getGlobalParamId(), (Long)expectedValue);
        case 6 :
         return BeanPredicateUtil.lessThanOrEqual(getGlobalParamId(), (Long)expectedValue);
        case 7 :
         return BeanPredicateUtil.lessThan(getGlobalParamId(), (Long)expectedValue);
        case 8 :
         return BeanPredicateUtil.in(getGlobalParamId(), (Collection)expectedValue);
        case 9 :
         return BeanPredicateUtil.notIn(getGlobalParamId(), (Collection)expectedValue);
        // Codes that have no case here, such as 2 or 3, give false instead of throwing.
        default:
         return false;
      }
    }
    else if("API_ID".equals(columnName))
    {
      switch(operation)
      { 
        case 0 :
         return BeanPredicateUtil.equal(getApiId(), expectedValue);
        case 1 :
         return BeanPredicateUtil.notEqual(getApiId(), expectedValue);
        case 4 :
         return BeanPredicateUtil.greaterThanOrEqual(getApiId(), (Long)expectedValue);
        case 5 :
         return BeanPredicateUtil.greaterThan(getApiId(), (Long)expectedValue);
        case 6 :
         return BeanPredicateUtil.lessThanOrEqual(getApiId(), (Long)expectedValue);
        case 7 :
         return BeanPredicateUtil.lessThan(getApiId(), (Long)expectedValue);
        case 8 :
         return BeanPredicateUtil.in(getApiId(), (Collection)expectedValue);
        case 9 :
         return BeanPredicateUtil.notIn(getApiId(), (Collection)expectedValue);
        default:
         return false;
      }
    }
    else if("RESPONSE_FIELD_ID".equals(columnName))
    {
      switch(operation)
      { 
        case 0 :
         return BeanPredicateUtil.equal(getResponseFieldId(), expectedValue);
        case 1 :
         return BeanPredicateUtil.notEqual(getResponseFieldId(), expectedValue);
        case 4 :
         return BeanPredicateUtil.greaterThanOrEqual(getResponseFieldId(), (Long)expectedValue);
        case 5 :
         return BeanPredicateUtil.greaterThan(getResponseFieldId(), (Long)expectedValue);
        case 6 :
         return BeanPredicateUtil.lessThanOrEqual(getResponseFieldId(), (Long)expectedValue);
        case 7 :
         return BeanPredicateUtil.lessThan(getResponseFieldId(), (Long)expectedValue);
        case 8 :
         return BeanPredicateUtil.in(getResponseFieldId(), (Collection)expectedValue);
        case 9 :
         return BeanPredicateUtil.notIn(getResponseFieldId(), (Collection)expectedValue);
        default:
         return false;
      }
    }
    // An unknown column name also gives false, so a misspelled name silently matches nothing.
    return false;
  }
  
  /**
   * Equality rests only on globalParamId, matching hashCode. Two instances whose keys are both
   * null count as equal, whatever their other columns hold.
   */
  public boolean equals(Object object)
  {
    if(object == null)
    {
      return false;
    }
    if(this == object)
    {
      return true;
    }
    if(!(object instanceof Global_Dynamic_Param_Api_Field))
    {
      return false;
    }
    Global_Dynamic_Param_Api_Field passedGlobal_Dynamic_Param_Api_Field = (Global_Dynamic_Param_Api_Field)object;
    boolean isPassedGlobalParamIdNull = passedGlobal_Dynamic_Param_Api_Field.getGlobalParamId() == null;
    boolean isThisGlobalParamIdNull = globalParamId == null;
    // Both keys are present here, so their Long values decide; a null key equals only another null
    // key.
    if(!isPassedGlobalParamIdNull && !isThisGlobalParamIdNull)
    {
      if(!passedGlobal_Dynamic_Param_Api_Field.getGlobalParamId().equals(globalParamId))
      {
        return false;
      }
    }
    else if(isPassedGlobalParamIdNull != isThisGlobalParamIdNull)
    {
      return false;
    }
    return true;
  }
 
  /**
   * Starts from the -1 marker and adds the key's hash, so globalParamId 5L gives -1 + 5 = 4, and
   * that result is cached. With a null key the sum stays -1 and is recomputed on each call. Once
   * cached, the value is returned without rereading globalParamId.
   */
  public int hashCode()
 {
    if(hashCode == -1)
    {
      if(globalParamId != null)
      {
        hashCode += globalParamId.hashCode();
      }
    }
    return hashCode;
  }
  
  /**
   * Builds text such as
   * Global_Dynamic_Param_Api_Field={GLOBAL_PARAM_ID=7,API_ID=null,RESPONSE_FIELD_ID=3}, with null
   * printed for unset values.
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase()).append(equal);
    sb.append("{").append("GLOBAL_PARAM_ID").append(equal).append(getGlobalParamId()).append(comma);
    sb.append("API_ID").append(equal).append(getApiId()).append(comma);
    sb.append("RESPONSE_FIELD_ID").append(equal).append(getResponseFieldId());
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Writes each id in a fixed order as a marker byte, 'p' for null or 's' followed by the 8-byte
   * long. For ids 7, null and 3 that is 's' 7, 'p', 's' 3, which is 19 bytes. The data set and the
   * bean references are not written.
   */
  public void writeExternal(ObjectOutput output) throws IOException
  {
    if(globalParamId == null)
    {
      output.writeByte('p');
    }
    else
    {
      output.writeByte('s');
      output.writeLong(this.globalParamId);
    }
    if(apiId == null)
    {
      output.writeByte('p');
    }
    else
    {
      output.writeByte('s');
      output.writeLong(this.apiId);
    }
    if(responseFieldId == null)
    {
      output.writeByte('p');
    }
    else
    {
      output.writeByte('s');
      output.writeLong(this.responseFieldId);
    }
  }
  
  /**
   * Must read in the same order as writeExternal. Any marker other than 'p' is taken to mean that
   * a long follows.
   */
  public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
  {
    // For a 'p' marker the field keeps its current value, which is null on an instance made by the
    // no-argument constructor.
    if(input.readByte() != 'p')
    {
      this.globalParamId = input.readLong();
    }
    if(input.readByte() != 'p')
    {
      this.apiId = input.readLong();
    }
    if(input.readByte() != 'p')
    {
      this.responseFieldId = input.readLong();
    }
  }
  /**
   * Each factory passes the operation code that evaluate handles for the same comparison, such as
   * 0 for equal, 4 and 5 for greater-or-equal and greater, 6 and 7 for less-or-equal and less, and
   * 1 for not-equal.
   */
  public static BeanPredicate globalParamIdEqual(Long globalParamId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "GLOBAL_PARAM_ID", globalParamId, 0);
  }
  
  public static BeanPredicate globalParamIdGreaterThanOrEqual(Long globalParamId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "GLOBAL_PARAM_ID", globalParamId, 4);
  }
  
  public static BeanPredicate globalParamIdGreaterThan(Long globalParamId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "GLOBAL_PARAM_ID", globalParamId, 5);
  }
  
  /**
   * The In and NotIn factories take a List and use codes 8 and 9, which evaluate treats as a
   * Collection membership test.
   */
  public static BeanPredicate globalParamIdIn(List<Long> globalParamId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "GLOBAL_PARAM_ID", globalParamId, 8);
  }
  
  public static BeanPredicate globalParamIdLessThanOrEqual(Long globalParamId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "GLOBAL_PARAM_ID", globalParamId, 6);
  }
  
  public static BeanPredicate globalParamIdLessThan(Long globalParamId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "GLOBAL_PARAM_ID", globalParamId, 7);
  }
  
  public static BeanPredicate globalParamIdNotEqual(Long globalParamId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "GLOBAL_PARAM_ID", globalParamId, 1);
  }
  
  public static BeanPredicate globalParamIdNotIn(List<Long> globalParamId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "GLOBAL_PARAM_ID", globalParamId, 9);
  }
  public static BeanPredicate apiIdEqual(Long apiId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "API_ID", apiId, 0);
  }
  
  public static BeanPredicate apiIdGreaterThanOrEqual(Long apiId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "API_ID", apiId, 4);
  }
  
  public static BeanPredicate apiIdGreaterThan(Long apiId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "API_ID", apiId, 5);
  }
  
  public static BeanPredicate apiIdIn(List<Long> apiId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "API_ID", apiId, 8);
  }
  
  public static BeanPredicate apiIdLessThanOrEqual(Long apiId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "API_ID", apiId, 6);
  }
  
  public static BeanPredicate apiIdLessThan(Long apiId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "API_ID", apiId, 7);
  }
  
  public static BeanPredicate apiIdNotEqual(Long apiId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "API_ID", apiId, 1);
  }
  
  public static BeanPredicate apiIdNotIn(List<Long> apiId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "API_ID", apiId, 9);
  }
  public static BeanPredicate responseFieldIdEqual(Long responseFieldId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "RESPONSE_FIELD_ID", responseFieldId, 0);
  }
  
  public static BeanPredicate responseFieldIdGreaterThanOrEqual(Long responseFieldId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "RESPONSE_FIELD_ID", responseFieldId, 4);
  }
  
  public static BeanPredicate responseFieldIdGreaterThan(Long responseFieldId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "RESPONSE_FIELD_ID", responseFieldId, 5);
  }
  
  public static BeanPredicate responseFieldIdIn(List<Long> responseFieldId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "RESPONSE_FIELD_ID", responseFieldId, 8);
  }
  
  public static BeanPredicate responseFieldIdLessThanOrEqual(Long responseFieldId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "RESPONSE_FIELD_ID", responseFieldId, 6);
  }
  
  public static BeanPredicate responseFieldIdLessThan(Long responseFieldId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "RESPONSE_FIELD_ID", responseFieldId, 7);
  }
  
  public static BeanPredicate responseFieldIdNotEqual(Long responseFieldId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "RESPONSE_FIELD_ID", responseFieldId, 1);
  }
  
  public static BeanPredicate responseFieldIdNotIn(List<Long> responseFieldId)
  {
    return new BeanPredicate("Global_Dynamic_Param_Api_Field", "RESPONSE_FIELD_ID", responseFieldId, 9);
  }
  /**
   * The referenced table is the base and this table is the referencing side, joined on
   * GLOBAL_PARAM_ID in both tables; joinType is passed on unchanged.
   */
  public static Join getGlobalParamIdJoin(int joinType)
  {
    String[] baseColumns = new String[]{"GLOBAL_PARAM_ID"};
    String[] refColumns = new String[]{"GLOBAL_PARAM_ID"};
    return new Join("Global_Dynamic_Param", "Global_Dynamic_Param_Api_Field", baseColumns, refColumns, joinType);
  }
  
  /**
   * Swaps the two tables, so this table becomes the base and the referenced table the referencing
   * side, while the column pairing stays the same.
   */
  public static Join getReversedGlobalParamIdJoin(int joinType)
  {
    String[] baseColumns = new String[]{"GLOBAL_PARAM_ID"};
    String[] refColumns = new String[]{"GLOBAL_PARAM_ID"};
    return new Join("Global_Dynamic_Param_Api_Field", "Global_Dynamic_Param", baseColumns, refColumns, joinType);
  }
  
  public static Join getGlobalParamIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = new String[]{"GLOBAL_PARAM_ID"};
    String[] refColumns = new String[]{"GLOBAL_PARAM_ID"};
    // A null or empty alias falls back to the plain table name, so callers can alias only one
    // side.
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Global_Dynamic_Param") : new Table("Global_Dynamic_Param", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Global_Dynamic_Param_Api_Field") : new Table("Global_Dynamic_Param_Api_Field", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedGlobalParamIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = new String[]{"GLOBAL_PARAM_ID"};
    String[] refColumns = new String[]{"GLOBAL_PARAM_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Global_Dynamic_Param_Api_Field") : new Table("Global_Dynamic_Param_Api_Field", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Global_Dynamic_Param") : new Table("Global_Dynamic_Param", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  public static Join getApiIdJoin(int joinType)
  {
    String[] baseColumns = new String[]{"API_ID"};
    String[] refColumns = new String[]{"API_ID"};
    return new Join("Service_Version_Api", "Global_Dynamic_Param_Api_Field", baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedApiIdJoin(int joinType)
  {
    String[] baseColumns = new String[]{"API_ID"};
    String[] refColumns = new String[]{"API_ID"};
    return new Join("Global_Dynamic_Param_Api_Field", "Service_Version_Api", baseColumns, refColumns, joinType);
  }
  
  public static Join getApiIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = new String[]{"API_ID"};
    String[] refColumns = new String[]{"API_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Service_Version_Api") : new Table("Service_Version_Api", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Global_Dynamic_Param_Api_Field") : new Table("Global_Dynamic_Param_Api_Field", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedApiIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = new String[]{"API_ID"};
    String[] refColumns = new String[]{"API_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Global_Dynamic_Param_Api_Field") : new Table("Global_Dynamic_Param_Api_Field", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Service_Version_Api") : new Table("Service_Version_Api", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  /**
   * The column names differ here: the base column FIELD_ID of Service_Version_Resource_Field pairs
   * with RESPONSE_FIELD_ID of this table, and the reversed forms swap both the tables and the
   * column arrays.
   */
  public static Join getResponseFieldIdJoin(int joinType)
  {
    String[] baseColumns = new String[]{"FIELD_ID"};
    String[] refColumns = new String[]{"RESPONSE_FIELD_ID"};
    return new Join("Service_Version_Resource_Field", "Global_Dynamic_Param_Api_Field", baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedResponseFieldIdJoin(int joinType)
  {
    String[] baseColumns = new String[]{"RESPONSE_FIELD_ID"};
    String[] refColumns = new String[]{"FIELD_ID"};
    return new Join("Global_Dynamic_Param_Api_Field", "Service_Version_Resource_Field", baseColumns, refColumns, joinType);
  }
  
  public static Join getResponseFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = new String[]{"FIELD_ID"};
    String[] refColumns = new String[]{"RESPONSE_FIELD_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Service_Version_Resource_Field") : new Table("Service_Version_Resource_Field", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Global_Dynamic_Param_Api_Field") : new Table("Global_Dynamic_Param_Api_Field", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedResponseFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = new String[]{"RESPONSE_FIELD_ID"};
    String[] refColumns = new String[]{"FIELD_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Global_Dynamic_Param_Api_Field") : new Table("Global_Dynamic_Param_Api_Field", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Service_Version_Resource_Field") : new Table("Service_Version_Resource_Field", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}

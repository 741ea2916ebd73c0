/*
 * Holds one row of the Service_Version_Base_Api_Param table as a bean with nine nullable column
 * values, filled from a persistence Row by column name or from an EntityRow by column position
 * through the two update methods. The get and evaluate methods read the same columns by name, and
 * evaluate applies the numeric operator codes that the static BeanPredicate factories at the end
 * attach to each column. Call updateRelations after apiId is loaded: it looks up the matching
 * Service_Version_Api in the shared parentDataSet, stores it as apiIdBean and records the link in
 * that data set's relation index. writeExternal and readExternal stream the nine values in one
 * fixed order, each preceded by a marker byte. Equality and the primary key depend only on
 * apiParamId.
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

public class Service_Version_Base_Api_Param implements Entity,Externalizable
{
  /**
   * The serialization runtime still checks this value against the stream's class descriptor for
   * Externalizable classes, so changing it makes previously written streams unreadable.
   */
  static final long serialVersionUID = -916018721L;
  /**
   * Caches the result of hashCode; -1 means not yet computed. Every constructor resets it, and a
   * copy never inherits the source's cached value.
   */
  private int hashCode = -1;
  /**
   * The data set this bean belongs to. updateRelations searches it and writes to its relation
   * index, and writeExternal does not stream it, so a bean rebuilt by readExternal has no data set
   * until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet ;
  /**
   * Externalizable needs a public no-argument constructor: deserialization creates the bean here
   * and then fills it through readExternal. All fields, parentDataSet included, start out null.
   */
  public Service_Version_Base_Api_Param() {
    this.hashCode = -1;
  }
  
  /**
   * Attaches the bean to a data set and leaves every column value null, to be filled by update or
   * the setters.
   */
  public Service_Version_Base_Api_Param(EntityDataSet parentDataSet) {
  this.parentDataSet=parentDataSet;
  this.hashCode = -1;
  }
  
  /**
   * Copies the nine column values through the getters of the given bean but not apiIdBean, so the
   * copy has no related Service_Version_Api until updateRelations runs against the new data set.
   */
  public Service_Version_Base_Api_Param(EntityDataSet parentDataSet , Service_Version_Base_Api_Param serviceVersionBaseApiParamBean) {
    this.parentDataSet=parentDataSet;
    this.hashCode = -1;
    Service_Version_Base_Api_Param serviceVersionBaseApiParam = (Service_Version_Base_Api_Param)serviceVersionBaseApiParamBean;
  this.apiParamId=serviceVersionBaseApiParam.getApiParamId();
this.apiId=serviceVersionBaseApiParam.getApiId();
this.type=serviceVersionBaseApiParam.getType();
this.paramLocation=serviceVersionBaseApiParam.getParamLocation();
this.apiLinkName=serviceVersionBaseApiParam.getApiLinkName();
this.createdDatetime=serviceVersionBaseApiParam.getCreatedDatetime();
this.modifiedDatetime=serviceVersionBaseApiParam.getModifiedDatetime();
this.createdBy=serviceVersionBaseApiParam.getCreatedBy();
this.modifiedBy=serviceVersionBaseApiParam.getModifiedBy();
  }
/**
 * Primary-key value object that lets a data set find an entity by apiParamId alone. Two keys are
 * equal exactly when their apiParamId values are equal.
 */
public static class ServiceVersionBaseApiParamEntityKey implements Entity.EntityKey
{
  private final int hashCode;
  /**
   * Stored as a primitive, so getPrimaryKey unboxes the bean's Long field while building the key.
   */
  private final long apiParamId;
  public ServiceVersionBaseApiParamEntityKey (long apiParamId)
{
this.apiParamId=apiParamId;
    // Computed once because the key is immutable. For example, apiParamId 5 gives Long.hashCode(5)
    // = 5.
    hashCode=Long.hashCode(apiParamId);
}
@Override
public boolean equals(Object object)
{
  if(this==object)
  {
    return true;
  }
  // Requires the exact same class, so a subclass instance never equals a key of this class.
  if(object==null||getClass()!=object.getClass())
  {
    return false;
  }
  ServiceVersionBaseApiParamEntityKey passedEntityKey = (ServiceVersionBaseApiParamEntityKey) object;
  if(this.apiParamId!=passedEntityKey.apiParamId)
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
  // Prints the bare key value in brackets, e.g. apiParamId 42 gives "[42]".
  return "["+apiParamId+"]";
 }
}
/**
 * Returns a new bean bound to the given data set, built through the copy constructor, so apiIdBean
 * is not carried over.
 */
public Entity getCopy(EntityDataSet parentDataSet)
{
return new Service_Version_Base_Api_Param(parentDataSet, this);
}
/**
 * This name is checked against incoming rows in both update methods and also begins the toString
 * output.
 */
public String getTableNameInDataBase()
{
return "Service_Version_Base_Api_Param";
}
	
@Override
public EntityDataSet getParentDataSet()
{
	return this.parentDataSet;
}

	
@Override
public void setParentDataSet(EntityDataSet parentDataSet)
{
	this.parentDataSet = parentDataSet;
}

/**
 * Wraps apiParamId in a key object. The constructor takes a primitive long, so apiParamId must be
 * set before this is called; a null value fails while unboxing.
 */
public EntityKey getPrimaryKey()
{
return new ServiceVersionBaseApiParamEntityKey(this.apiParamId);
}

/**
 * Builds a persistence row for this table that carries only the API_PARAM_ID column, taken from
 * this bean.
 */
public Row getRowWithPK()
{
	Row row=new Row("Service_Version_Base_Api_Param");
	row.set("API_PARAM_ID",this.apiParamId);
	return row;
}
	
public Criteria getPrimaryKeyCriteria()
{
Criteria pkCriteria = null;
Column API_PARAM_IDColumn=new Column("Service_Version_Base_Api_Param","API_PARAM_ID");
// Compares API_PARAM_ID with this bean's value using comparison code 0, the same code that
// evaluate pairs with equality.
pkCriteria =new Criteria(API_PARAM_IDColumn, this.apiParamId, 0);
	return pkCriteria;
}	
/**
 * The single key column. getPKColumnDetails returns this same array object, so changing its
 * contents also changes what isPrimaryKey accepts.
 */
private static String[] pkColumns={"API_PARAM_ID"};
private Long apiParamId;
private Long apiId;
private Integer type;
private Integer paramLocation;
private String apiLinkName;
private Long createdDatetime;
private Long modifiedDatetime;
private Long createdBy;
private Long modifiedBy;
/**
 * The related Service_Version_Api, set only by setApiIdBean or updateRelations. equals, hashCode,
 * toString, the copy constructor and the serialization methods all leave it out.
 */
private Service_Version_Api apiIdBean;
	
public static String[] getPKColumnDetails()
{
	return pkColumns;
}
	
/**
 * Returns true only if every name given is a key column. isPrimaryKey("API_PARAM_ID") is true,
 * isPrimaryKey("API_PARAM_ID","API_ID") is false, and a call with no arguments is true because the
 * loop never runs.
 */
public static boolean isPrimaryKey(String... columnNames)
{
	for(int i=0;i<columnNames.length;i++)
	{
		if(!ArrayUtils.contains(pkColumns, columnNames[i]))
		{
			return false;
		}
	}
	return true;
}
/**
 * Looks up a column value by its database column name using exact, case-sensitive matches. An
 * unknown name returns null, which a caller cannot tell apart from a known column whose value is
 * null.
 */
public Object get(String columnName)
{
if("API_PARAM_ID".equals(columnName))
{
	return(getApiParamId());
}
if("API_ID".equals(columnName))
{
	return(getApiId());
}
if("TYPE".equals(columnName))
{
	return(getType());
}
if("PARAM_LOCATION".equals(columnName))
{
	return(getParamLocation());
}
if("API_LINK_NAME".equals(columnName))
{
	return(getApiLinkName());
}
if("CREATED_DATETIME".equals(columnName))
{
	return(getCreatedDatetime());
}
if("MODIFIED_DATETIME".equals(columnName))
{
	return(getModifiedDatetime());
}
if("CREATED_BY".equals(columnName))
{
	return(getCreatedBy());
}
if("MODIFIED_BY".equals(columnName))
{
	return(getModifiedBy());
}
return(null);
}
public void setApiParamId(Long apiParamId){
this.apiParamId = apiParamId;
}
public Long getApiParamId(){
return apiParamId;
}
public void setApiId(Long apiId){
this.apiId = apiId;
}
public Long getApiId(){
return apiId;
}
public void setType(Integer type){
this.type = type;
}
public Integer getType(){
return type;
}
public void setParamLocation(Integer paramLocation){
this.paramLocation = paramLocation;
}
public Integer getParamLocation(){
return paramLocation;
}
public void setApiLinkName(String apiLinkName){
this.apiLinkName = apiLinkName;
}
public String getApiLinkName(){
return apiLinkName;
}
public void setCreatedDatetime(Long createdDatetime){
this.createdDatetime = createdDatetime;
}
public Long getCreatedDatetime(){
return createdDatetime;
}
public void setModifiedDatetime(Long modifiedDatetime){
this.modifiedDatetime = modifiedDatetime;
}
public Long getModifiedDatetime(){
return modifiedDatetime;
}
public void setCreatedBy(Long createdBy){
this.createdBy = createdBy;
}
public Long getCreatedBy(){
return createdBy;
}
public void setModifiedBy(Long modifiedBy){
this.modifiedBy = modifiedBy;
}
public Long getModifiedBy(){
return modifiedBy;
}
public void setApiIdBean(Service_Version_Api apiIdBean){
this.apiIdBean=apiIdBean;
}
public Service_Version_Api getApiIdBean(){
return(this.apiIdBean);
}
/**
 * Wraps the single equality predicate on API_PARAM_ID in an all-of predicate. With one member, the
 * result accepts exactly what that equality predicate accepts.
 */
public static Predicate getPKPredicate(Long apiParamId)
{
	return PredicateUtils.allPredicate(new Predicate[]{apiParamIdEqual(apiParamId)});
}
/**
 * Loads the nine values from a persistence Row by column name. A null row changes nothing, and
 * every column is overwritten, including with null when the row holds null.
 */
public void update(Row row)throws DataAccessException,IllegalArgumentException
{
if(row == null)
	{
	return;
	}
// Rejects a row from another table before any field is touched, so a mismatch leaves the bean
// unchanged.
if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
			{
			throw new IllegalArgumentException("Tablenames do not match");
			}
// Each cast expects the stored Java type (Long, Integer or String), so a row holding another type
// fails with ClassCastException partway through, and the earlier fields have already been assigned
// by then.
setApiParamId((Long)row.get("API_PARAM_ID"));
setApiId((Long)row.get("API_ID"));
setType((Integer)row.get("TYPE"));
setParamLocation((Integer)row.get("PARAM_LOCATION"));
setApiLinkName((String)row.get("API_LINK_NAME"));
setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
setCreatedBy((Long)row.get("CREATED_BY"));
setModifiedBy((Long)row.get("MODIFIED_BY"));
}
/**
 * Loads values from an EntityRow by position. Indices 0 to 8 follow the column order used by get
 * and toString: API_PARAM_ID, API_ID, TYPE, PARAM_LOCATION, API_LINK_NAME, CREATED_DATETIME,
 * MODIFIED_DATETIME, CREATED_BY, MODIFIED_BY. A null row is ignored.
 */
public void update(EntityRow row) throws SQLException
	{
	if(row != null)
		{
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
				{
				throw new IllegalArgumentException("Table names do not match");
				}
		// When the row carries every column, all nine values are assigned directly without
		// checking each one.
		if(row.allColumnValuesPresent())
			{
				setApiParamId((Long)row.get(0));
				setApiId((Long)row.get(1));
				setType((Integer)row.get(2));
				setParamLocation((Integer)row.get(3));
				setApiLinkName((String)row.get(4));
				setCreatedDatetime((Long)row.get(5));
				setModifiedDatetime((Long)row.get(6));
				setCreatedBy((Long)row.get(7));
				setModifiedBy((Long)row.get(8));
		}
		else
			{
			// When only some columns are present, only those fields are assigned and the others
			// keep their current values. For example, a row carrying just indices 0 and 4 updates
			// apiParamId and apiLinkName and leaves the other seven as they were.
			if(row.isColumnValuePresent(0))
			{
			setApiParamId((Long)row.get(0));
					}
			if(row.isColumnValuePresent(1))
			{
			setApiId((Long)row.get(1));
					}
			if(row.isColumnValuePresent(2))
			{
			setType((Integer)row.get(2));
					}
			if(row.isColumnValuePresent(3))
			{
			setParamLocation((Integer)row.get(3));
					}
			if(row.isColumnValuePresent(4))
			{
			setApiLinkName((String)row.get(4));
					}
			if(row.isColumnValuePresent(5))
			{
			setCreatedDatetime((Long)row.get(5));
					}
			if(row.isColumnValuePresent(6))
			{
			setModifiedDatetime((Long)row.get(6));
					}
			if(row.isColumnValuePresent(7))
			{
			setCreatedBy((Long)row.get(7));
					}
			if(row.isColumnValuePresent(8))
			{
			setModifiedBy((Long)row.get(8));
					}
			}
	}
}		

/**
 * Links this bean to its Service_Version_Api through API_ID. It relies on apiId having been loaded
 * and on parentDataSet being set whenever apiId is non-null. When no match is found, apiIdBean and
 * the relation index are left untouched.
 */
public void updateRelations()
{
Service_Version_Api serviceVersionBaseApiParamFkEntity=null;
						// A null apiId skips the lookup, so the entity stays null and nothing
						// below runs.
						if(this.apiId!=null)
						{
								// Uses a direct key lookup when API_ID is the key column of
								// Service_Version_Api. Otherwise it falls back to a predicate
								// search over the data set.
								if(Service_Version_Api.isPrimaryKey("API_ID"))
						{
				Service_Version_Api.ServiceVersionApiEntityKey serviceVersionApiFkKey= new Service_Version_Api.ServiceVersionApiEntityKey(this.apiId);
				 // Looks the entity up by table name and key in the shared data set. The result is
				 // null if that data set does not hold it.
				 serviceVersionBaseApiParamFkEntity=(Service_Version_Api)this.parentDataSet.getEntity("Service_Version_Api",serviceVersionApiFkKey);
						}else{
							// The predicate matches API_ID on Service_Version_Api equal to this
							// bean's apiId, and getEntity then searches the data set with it.
							BeanPredicate serviceVersionBaseApiParamFkPredicate = Service_Version_Api.apiIdEqual(this.apiId);
								serviceVersionBaseApiParamFkEntity=(Service_Version_Api)this.parentDataSet.getEntity(serviceVersionBaseApiParamFkPredicate);
						}
										}
			if(serviceVersionBaseApiParamFkEntity!=null)
			{
							setApiIdBean(serviceVersionBaseApiParamFkEntity);
						// Records in the data set that this bean refers to the found entity
						// through API_ID, alongside the direct reference stored by setApiIdBean.
						this.parentDataSet.updateRelationIndex(serviceVersionBaseApiParamFkEntity, this, "API_ID");
						}
						
					}
/**
 * Tests one column against a value with an operator code. Codes 0 and 1 are equal and not-equal, 4
 * to 7 are greater-or-equal, greater, less-or-equal and less, and 8 and 9 are in and not-in a
 * Collection. Only API_LINK_NAME also accepts 10 to 13 (starts with, ends with, contains, not
 * contains). Any other code, or an unknown column, ends with false.
 */
public boolean evaluate(String columnName,Object value,int operator)
{
if("API_PARAM_ID".equals(columnName))
{
switch(operator)
 {
 case 0:
 {
 return(BeanPredicateUtil.equal(this.getApiParamId(),value));
 }
 case 1:
 {
 return(BeanPredicateUtil.notEqual(this.getApiParamId(),value));
 }
 case 4:
 {
 // The ordering codes cast value to the column's Java type, so a value of another type throws
 // ClassCastException instead of returning false. Codes 0 and 1 pass value through uncast.
 return(BeanPredicateUtil.greaterThanOrEqual(this.getApiParamId(),(Long)value));
 }
 case 5:
 {
 return(BeanPredicateUtil.greaterThan(this.getApiParamId(),(Long)value));
 }
 case 6:
 {
 return(BeanPredicateUtil.lessThanOrEqual(this.getApiParamId(),(Long)value));
 }
 case 7:
 {
 return(BeanPredicateUtil.lessThan(this.getApiParamId(),(Long)value));
 }
 case 8:
 {
 // Codes 8 and 9 expect value to be a Collection of candidates, matching the List arguments the In
 // and NotIn factories accept.
 return(BeanPredicateUtil.in(this.getApiParamId(),(Collection)value));
 }
 case 9:
 {
 return(BeanPredicateUtil.notIn(this.getApiParamId(),(Collection)value));
 }
 }
}
if("API_ID".equals(columnName))
{
switch(operator)
 {
 case 0:
 {
 return(BeanPredicateUtil.equal(this.getApiId(),value));
 }
 case 1:
 {
 return(BeanPredicateUtil.notEqual(this.getApiId(),value));
 }
 case 4:
 {
 return(BeanPredicateUtil.greaterThanOrEqual(this.getApiId(),(Long)value));
 }
 case 5:
 {
 return(BeanPredicateUtil.greaterThan(this.getApiId(),(Long)value));
 }
 case 6:
 {
 return(BeanPredicateUtil.lessThanOrEqual(this.getApiId(),(Long)value));
 }
 case 7:
 {
 return(BeanPredicateUtil.lessThan(this.getApiId(),(Long)value));
 }
 case 8:
 {
 return(BeanPredicateUtil.in(this.getApiId(),(Collection)value));
 }
 case 9:
 {
 return(BeanPredicateUtil.notIn(this.getApiId(),(Collection)value));
 }
 }
}
if("TYPE".equals(columnName))
{
switch(operator)
 {
 case 0:
 {
 return(BeanPredicateUtil.equal(this.getType(),value));
 }
 case 1:
 {
 return(BeanPredicateUtil.notEqual(this.getType(),value));
 }
 case 4:
 {
 return(BeanPredicateUtil.greaterThanOrEqual(this.getType(),(Integer)value));
 }
 case 5:
 {
 return(BeanPredicateUtil.greaterThan(this.getType(),(Integer)value));
 }
 case 6:
 {
 return(BeanPredicateUtil.lessThanOrEqual(this.getType(),(Integer)value));
 }
 case 7:
 {
 return(BeanPredicateUtil.lessThan(this.getType(),(Integer)value));
 }
 case 8:
 {
 return(BeanPredicateUtil.in(this.getType(),(Collection)value));
 }
 case 9:
 {
 return(BeanPredicateUtil.notIn(this.getType(),(Collection)value));
 }
 }
}
if("PARAM_LOCATION".equals(columnName))
{
switch(operator)
 {
 case 0:
 {
 return(BeanPredicateUtil.equal(this.getParamLocation(),value));
 }
 case 1:
 {
 return(BeanPredicateUtil.notEqual(this.getParamLocation(),value));
 }
 case 4:
 {
 return(BeanPredicateUtil.greaterThanOrEqual(this.getParamLocation(),(Integer)value));
 }
 case 5:
 {
 return(BeanPredicateUtil.greaterThan(this.getParamLocation(),(Integer)value));
 }
 case 6:
 {
 return(BeanPredicateUtil.lessThanOrEqual(this.getParamLocation(),(Integer)value));
 }
 case 7:
 {
 return(BeanPredicateUtil.lessThan(this.getParamLocation(),(Integer)value));
 }
 case 8:
 {
 return(BeanPredicateUtil.in(this.getParamLocation(),(Collection)value));
 }
 case 9:
 {
 return(BeanPredicateUtil.notIn(this.getParamLocation(),(Collection)value));
 }
 }
}
if("API_LINK_NAME".equals(columnName))
{
switch(operator)
 {
 case 0:
 {
 return(BeanPredicateUtil.equal(this.getApiLinkName(),value));
 }
 case 1:
 {
 return(BeanPredicateUtil.notEqual(this.getApiLinkName(),value));
 }
 case 4:
 {
 return(BeanPredicateUtil.greaterThanOrEqual(this.getApiLinkName(),(String)value));
 }
 case 5:
 {
 return(BeanPredicateUtil.greaterThan(this.getApiLinkName(),(String)value));
 }
 case 6:
 {
 return(BeanPredicateUtil.lessThanOrEqual(this.getApiLinkName(),(String)value));
 }
 case 7:
 {
 return(BeanPredicateUtil.lessThan(this.getApiLinkName(),(String)value));
 }
 case 8:
 {
 return(BeanPredicateUtil.in(this.getApiLinkName(),(Collection)value));
 }
 case 9:
 {
 return(BeanPredicateUtil.notIn(this.getApiLinkName(),(Collection)value));
 }
 // The string-matching codes exist only for this text column. On the numeric columns these codes
 // fall out of the switch and reach the final false.
 case 10:
 {
 return(BeanPredicateUtil.startsWith(this.getApiLinkName(),(String)value));
 }
 case 11:
 {
 return(BeanPredicateUtil.endsWith(this.getApiLinkName(),(String)value));
 }
 case 12:
 {
 return(BeanPredicateUtil.contains(this.getApiLinkName(),(String)value));
 }
 case 13:
 {
 return(BeanPredicateUtil.notContains(this.getApiLinkName(),(String)value));
 }
 }
}
if("CREATED_DATETIME".equals(columnName))
{
switch(operator)
 {
 case 0:
 {
 return(BeanPredicateUtil.equal(this.getCreatedDatetime(),value));
 }
 case 1:
 {
 return(BeanPredicateUtil.notEqual(this.getCreatedDatetime(),value));
 }
 case 4:
 {
 return(BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(Long)value));
 }
 case 5:
 {
 return(BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),(Long)value));
 }
 case 6:
 {
 return(BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(Long)value));
 }
 case 7:
 {
 return(BeanPredicateUtil.lessThan(this.getCreatedDatetime(),(Long)value));
 }
 case 8:
 {
 return(BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection)value));
 }
 case 9:
 {
 return(BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection)value));
 }
 }
}
if("MODIFIED_DATETIME".equals(columnName))
{
switch(operator)
 {
 case 0:
 {
 return(BeanPredicateUtil.equal(this.getModifiedDatetime(),value));
 }
 case 1:
 {
 return(BeanPredicateUtil.notEqual(this.getModifiedDatetime(),value));
 }
 case 4:
 {
 return(BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long)value));
 }
 case 5:
 {
 return(BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long)value));
 }
 case 6:
 {
 return(BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long)value));
 }
 case 7:
 {
 return(BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long)value));
 }
 case 8:
 {
 return(BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection)value));
 }
 case 9:
 {
 return(BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection)value));
 }
 }
}
if("CREATED_BY".equals(columnName))
{
switch(operator)
 {
 case 0:
 {
 return(BeanPredicateUtil.equal(this.getCreatedBy(),value));
 }
 case 1:
 {
 return(BeanPredicateUtil.notEqual(this.getCreatedBy(),value));
 }
 case 4:
 {
 return(BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(Long)value));
 }
 case 5:
 {
 return(BeanPredicateUtil.greaterThan(this.getCreatedBy(),(Long)value));
 }
 case 6:
 {
 return(BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(Long)value));
 }
 case 7:
 {
 return(BeanPredicateUtil.lessThan(this.getCreatedBy(),(Long)value));
 }
 case 8:
 {
 return(BeanPredicateUtil.in(this.getCreatedBy(),(Collection)value));
 }
 case 9:
 {
 return(BeanPredicateUtil.notIn(this.getCreatedBy(),(Collection)value));
 }
 }
}
if("MODIFIED_BY".equals(columnName))
{
switch(operator)
 {
 case 0:
 {
 return(BeanPredicateUtil.equal(this.getModifiedBy(),value));
 }
 case 1:
 {
 return(BeanPredicateUtil.notEqual(this.getModifiedBy(),value));
 }
 case 4:
 {
 return(BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(),(Long)value));
 }
 case 5:
 {
 return(BeanPredicateUtil.greaterThan(this.getModifiedBy(),(Long)value));
 }
 case 6:
 {
 return(BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(),(Long)value));
 }
 case 7:
 {
 return(BeanPredicateUtil.lessThan(this.getModifiedBy(),(Long)value));
 }
 case 8:
 {
 return(BeanPredicateUtil.in(this.getModifiedBy(),(Collection)value));
 }
 case 9:
 {
 return(BeanPredicateUtil.notIn(this.getModifiedBy(),(Collection)value));
 }
 }
}
// Reached for an unknown column name, or for a known column with an operator code its switch does
// not handle, such as 2 or 3.
return false;
}
/**
 * Equality depends only on apiParamId, and the other columns are ignored. Two beans whose
 * apiParamId is null are equal to each other, while a bean with a null id never equals one with an
 * id.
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
	// Uses instanceof, so an instance of a subclass can compare equal to this class.
	if(!(object instanceof Service_Version_Base_Api_Param))
	{
	return false;
	}
	Service_Version_Base_Api_Param passedService_Version_Base_Api_Param=(Service_Version_Base_Api_Param)object;
boolean isPassedApiParamIdNull=passedService_Version_Base_Api_Param.getApiParamId()==null;
boolean isThisApiParamIdNull=this.apiParamId==null;
// Both ids are present, so the beans are equal only when the two Long values are equal.
if(!isPassedApiParamIdNull&&!isThisApiParamIdNull){
if(!(passedService_Version_Base_Api_Param.getApiParamId().equals(this.apiParamId)))
	{
	return false;
	}
}
else if(isPassedApiParamIdNull!=isThisApiParamIdNull)
{
return false;
}
	// Reached when the ids match or when both are null.
	return true;
}
/**
 * Computes the hash lazily from apiParamId and caches it in the hashCode field. For example,
 * apiParamId 5 gives -1 + Long.hashCode(5) = 4. While apiParamId is null the result stays -1,
 * which fits equals treating null-id beans as equal.
 */
public int hashCode()
	{
if(this.hashCode==-1&&this.apiParamId!=null)
{
// Adds to the -1 sentinel rather than replacing it, so the stored value is the id's hash minus
// one.
this.hashCode+=this.apiParamId.hashCode();
}
	return this.hashCode;
		}
/**
 * Prints the table name followed by every column in database order. For example:
 * Service_Version_Base_Api_Param={API_PARAM_ID=7,API_ID=3,TYPE=null,...,MODIFIED_BY=null}.
 * apiIdBean is not included.
 */
public String toString()
{
String equal="=";
String comma=",";
	StringBuilder sb=new StringBuilder();
	sb.append(this.getTableNameInDataBase());
	sb.append(equal);
	sb.append("{");
	sb.append("API_PARAM_ID");
sb.append(equal);
sb.append(this.getApiParamId());
sb.append(comma);
sb.append("API_ID");
sb.append(equal);
sb.append(this.getApiId());
sb.append(comma);
sb.append("TYPE");
sb.append(equal);
sb.append(this.getType());
sb.append(comma);
sb.append("PARAM_LOCATION");
sb.append(equal);
sb.append(this.getParamLocation());
sb.append(comma);
sb.append("API_LINK_NAME");
sb.append(equal);
sb.append(this.getApiLinkName());
sb.append(comma);
sb.append("CREATED_DATETIME");
sb.append(equal);
sb.append(this.getCreatedDatetime());
sb.append(comma);
sb.append("MODIFIED_DATETIME");
sb.append(equal);
sb.append(this.getModifiedDatetime());
sb.append(comma);
sb.append("CREATED_BY");
sb.append(equal);
sb.append(this.getCreatedBy());
sb.append(comma);
sb.append("MODIFIED_BY");
sb.append(equal);
sb.append(this.getModifiedBy());
	sb.append("}");
	return sb.toString();
}
/**
 * Writes the nine columns in the same order as the EntityRow indices. Each column starts with a
 * marker byte: 112 when the value is null and nothing follows it, or 115 followed by the value as
 * a long, an int or a modified-UTF-8 string. readExternal must read in exactly this order.
 */
public void writeExternal(ObjectOutput out) throws IOException
{
if(this.apiParamId ==null)
{
out.writeByte(112);
}else
{
out.writeByte(115);
out.writeLong(this.apiParamId);
}
if(this.apiId ==null)
{
out.writeByte(112);
}else
{
out.writeByte(115);
out.writeLong(this.apiId);
}
if(this.type ==null)
{
out.writeByte(112);
}else
{
out.writeByte(115);
out.writeInt(this.type);
}
if(this.paramLocation ==null)
{
out.writeByte(112);
}else
{
out.writeByte(115);
out.writeInt(this.paramLocation);
}
if(this.apiLinkName ==null)
{
out.writeByte(112);
}else
{
out.writeByte(115);
// DataOutput.writeUTF throws UTFDataFormatException if the encoded string exceeds 65535 bytes, so
// a very long apiLinkName stops the write at this column.
out.writeUTF(this.apiLinkName);
}
if(this.createdDatetime ==null)
{
out.writeByte(112);
}else
{
out.writeByte(115);
out.writeLong(this.createdDatetime);
}
if(this.modifiedDatetime ==null)
{
out.writeByte(112);
}else
{
out.writeByte(115);
out.writeLong(this.modifiedDatetime);
}
if(this.createdBy ==null)
{
out.writeByte(112);
}else
{
out.writeByte(115);
out.writeLong(this.createdBy);
}
if(this.modifiedBy ==null)
{
out.writeByte(112);
}else
{
out.writeByte(115);
out.writeLong(this.modifiedBy);
}
}
/**
 * Reads the stream written by writeExternal in the same column order. Any marker byte other than
 * 112 is taken to mean a value follows, and a 112 marker leaves that field as it was, which is
 * null on a freshly constructed bean.
 */
public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException
{
// The marker and its value must be consumed together and in order. Reading a different width for
// any column would shift every later field.
if(in.readByte()!= 112)
{
this.apiParamId =in.readLong();
}
if(in.readByte()!= 112)
{
this.apiId =in.readLong();
}
if(in.readByte()!= 112)
{
this.type =in.readInt();
}
if(in.readByte()!= 112)
{
this.paramLocation =in.readInt();
}
if(in.readByte()!= 112)
{
this.apiLinkName =in.readUTF();
}
if(in.readByte()!= 112)
{
this.createdDatetime =in.readLong();
}
if(in.readByte()!= 112)
{
this.modifiedDatetime =in.readLong();
}
if(in.readByte()!= 112)
{
this.createdBy =in.readLong();
}
if(in.readByte()!= 112)
{
this.modifiedBy =in.readLong();
}
}
/**
 * Each static factory builds a BeanPredicate for one column of this table, using the operator
 * codes that evaluate understands: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
 * equal, 7 less, 8 in, 9 not in.
 */
public static BeanPredicate apiParamIdEqual(Long apiParamId)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_PARAM_ID",apiParamId,0);
}
public static BeanPredicate apiParamIdGreaterThanOrEqual(Long apiParamId)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_PARAM_ID",apiParamId,4);
}
public static BeanPredicate apiParamIdGreaterThan(Long apiParamId)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_PARAM_ID",apiParamId,5);
}
/**
 * The In and NotIn factories take a List, which evaluate later reads as a Collection of candidate
 * values.
 */
public static BeanPredicate apiParamIdIn(List<Long> apiParamId)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_PARAM_ID",apiParamId,8);
}
public static BeanPredicate apiParamIdLessThanOrEqual(Long apiParamId)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_PARAM_ID",apiParamId,6);
}
public static BeanPredicate apiParamIdLessThan(Long apiParamId)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_PARAM_ID",apiParamId,7);
}
public static BeanPredicate apiParamIdNotEqual(Long apiParamId)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_PARAM_ID",apiParamId,1);
}
public static BeanPredicate apiParamIdNotIn(List<Long> apiParamId)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_PARAM_ID",apiParamId,9);
}
public static BeanPredicate apiIdEqual(Long apiId)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_ID",apiId,0);
}
public static BeanPredicate apiIdGreaterThanOrEqual(Long apiId)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_ID",apiId,4);
}
public static BeanPredicate apiIdGreaterThan(Long apiId)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_ID",apiId,5);
}
public static BeanPredicate apiIdIn(List<Long> apiId)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_ID",apiId,8);
}
public static BeanPredicate apiIdLessThanOrEqual(Long apiId)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_ID",apiId,6);
}
public static BeanPredicate apiIdLessThan(Long apiId)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_ID",apiId,7);
}
public static BeanPredicate apiIdNotEqual(Long apiId)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_ID",apiId,1);
}
public static BeanPredicate apiIdNotIn(List<Long> apiId)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_ID",apiId,9);
}
public static BeanPredicate typeEqual(Integer type)
{
return new BeanPredicate("Service_Version_Base_Api_Param","TYPE",type,0);
}
public static BeanPredicate typeGreaterThanOrEqual(Integer type)
{
return new BeanPredicate("Service_Version_Base_Api_Param","TYPE",type,4);
}
public static BeanPredicate typeGreaterThan(Integer type)
{
return new BeanPredicate("Service_Version_Base_Api_Param","TYPE",type,5);
}
public static BeanPredicate typeIn(List<Integer> type)
{
return new BeanPredicate("Service_Version_Base_Api_Param","TYPE",type,8);
}
public static BeanPredicate typeLessThanOrEqual(Integer type)
{
return new BeanPredicate("Service_Version_Base_Api_Param","TYPE",type,6);
}
public static BeanPredicate typeLessThan(Integer type)
{
return new BeanPredicate("Service_Version_Base_Api_Param","TYPE",type,7);
}
public static BeanPredicate typeNotEqual(Integer type)
{
return new BeanPredicate("Service_Version_Base_Api_Param","TYPE",type,1);
}
public static BeanPredicate typeNotIn(List<Integer> type)
{
return new BeanPredicate("Service_Version_Base_Api_Param","TYPE",type,9);
}
public static BeanPredicate paramLocationEqual(Integer paramLocation)
{
return new BeanPredicate("Service_Version_Base_Api_Param","PARAM_LOCATION",paramLocation,0);
}
public static BeanPredicate paramLocationGreaterThanOrEqual(Integer paramLocation)
{
return new BeanPredicate("Service_Version_Base_Api_Param","PARAM_LOCATION",paramLocation,4);
}
public static BeanPredicate paramLocationGreaterThan(Integer paramLocation)
{
return new BeanPredicate("Service_Version_Base_Api_Param","PARAM_LOCATION",paramLocation,5);
}
public static BeanPredicate paramLocationIn(List<Integer> paramLocation)
{
return new BeanPredicate("Service_Version_Base_Api_Param","PARAM_LOCATION",paramLocation,8);
}
public static BeanPredicate paramLocationLessThanOrEqual(Integer paramLocation)
{
return new BeanPredicate("Service_Version_Base_Api_Param","PARAM_LOCATION",paramLocation,6);
}
public static BeanPredicate paramLocationLessThan(Integer paramLocation)
{
return new BeanPredicate("Service_Version_Base_Api_Param","PARAM_LOCATION",paramLocation,7);
}
public static BeanPredicate paramLocationNotEqual(Integer paramLocation)
{
return new BeanPredicate("Service_Version_Base_Api_Param","PARAM_LOCATION",paramLocation,1);
}
public static BeanPredicate paramLocationNotIn(List<Integer> paramLocation)
{
return new BeanPredicate("Service_Version_Base_Api_Param","PARAM_LOCATION",paramLocation,9);
}
/**
 * Only API_LINK_NAME has text-matching factories, using codes 10 starts-with, 11 ends-with, 12
 * contains and 13 not-contains. These are the only codes evaluate supports beyond 9, and only for
 * this column.
 */
public static BeanPredicate apiLinkNameContains(String apiLinkName)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_LINK_NAME",apiLinkName,12);
}
public static BeanPredicate apiLinkNameEndsWith(String apiLinkName)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_LINK_NAME",apiLinkName,11);
}
public static BeanPredicate apiLinkNameNotContains(String apiLinkName)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_LINK_NAME",apiLinkName,13);
}
public static BeanPredicate apiLinkNameStartsWith(String apiLinkName)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_LINK_NAME",apiLinkName,10);
}
public static BeanPredicate apiLinkNameEqual(String apiLinkName)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_LINK_NAME",apiLinkName,0);
}
public static BeanPredicate apiLinkNameIn(List<String> apiLinkName)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_LINK_NAME",apiLinkName,8);
}
public static BeanPredicate apiLinkNameNotEqual(String apiLinkName)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_LINK_NAME",apiLinkName,1);
}
public static BeanPredicate apiLinkNameNotIn(List<String> apiLinkName)
{
return new BeanPredicate("Service_Version_Base_Api_Param","API_LINK_NAME",apiLinkName,9);
}
public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
{
return new BeanPredicate("Service_Version_Base_Api_Param","CREATED_DATETIME",createdDatetime,0);
}
public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
{
return new BeanPredicate("Service_Version_Base_Api_Param","CREATED_DATETIME",createdDatetime,4);
}
public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
{
return new BeanPredicate("Service_Version_Base_Api_Param","CREATED_DATETIME",createdDatetime,5);
}
public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
{
return new BeanPredicate("Service_Version_Base_Api_Param","CREATED_DATETIME",createdDatetime,8);
}
public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
{
return new BeanPredicate("Service_Version_Base_Api_Param","CREATED_DATETIME",createdDatetime,6);
}
public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
{
return new BeanPredicate("Service_Version_Base_Api_Param","CREATED_DATETIME",createdDatetime,7);
}
public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
{
return new BeanPredicate("Service_Version_Base_Api_Param","CREATED_DATETIME",createdDatetime,1);
}
public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
{
return new BeanPredicate("Service_Version_Base_Api_Param","CREATED_DATETIME",createdDatetime,9);
}
public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
{
return new BeanPredicate("Service_Version_Base_Api_Param","MODIFIED_DATETIME",modifiedDatetime,0);
}
public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
{
return new BeanPredicate("Service_Version_Base_Api_Param","MODIFIED_DATETIME",modifiedDatetime,4);
}
public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
{
return new BeanPredicate("Service_Version_Base_Api_Param","MODIFIED_DATETIME",modifiedDatetime,5);
}
public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
{
return new BeanPredicate("Service_Version_Base_Api_Param","MODIFIED_DATETIME",modifiedDatetime,8);
}
public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
{
return new BeanPredicate("Service_Version_Base_Api_Param","MODIFIED_DATETIME",modifiedDatetime,6);
}
public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
{
return new BeanPredicate("Service_Version_Base_Api_Param","MODIFIED_DATETIME",modifiedDatetime,7);
}
public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
{
return new BeanPredicate("Service_Version_Base_Api_Param","MODIFIED_DATETIME",modifiedDatetime,1);
}
public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
{
return new BeanPredicate("Service_Version_Base_Api_Param","MODIFIED_DATETIME",modifiedDatetime,9);
}
public static BeanPredicate createdByEqual(Long createdBy)
{
return new BeanPredicate("Service_Version_Base_Api_Param","CREATED_BY",createdBy,0);
}
public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
{
return new BeanPredicate("Service_Version_Base_Api_Param","CREATED_BY",createdBy,4);
}
public static BeanPredicate createdByGreaterThan(Long createdBy)
{
return new BeanPredicate("Service_Version_Base_Api_Param","CREATED_BY",createdBy,5);
}
public static BeanPredicate createdByIn(List<Long> createdBy)
{
return new BeanPredicate("Service_Version_Base_Api_Param","CREATED_BY",createdBy,8);
}
public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
{
return new BeanPredicate("Service_Version_Base_Api_Param","CREATED_BY",createdBy,6);
}
public static BeanPredicate createdByLessThan(Long createdBy)
{
return new BeanPredicate("Service_Version_Base_Api_Param","CREATED_BY",createdBy,7);
}
public static BeanPredicate createdByNotEqual(Long createdBy)
{
return new BeanPredicate("Service_Version_Base_Api_Param","CREATED_BY",createdBy,1);
}
public static BeanPredicate createdByNotIn(List<Long> createdBy)
{
return new BeanPredicate("Service_Version_Base_Api_Param","CREATED_BY",createdBy,9);
}
public static BeanPredicate modifiedByEqual(Long modifiedBy)
{
return new BeanPredicate("Service_Version_Base_Api_Param","MODIFIED_BY",modifiedBy,0);
}
public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
{
return new BeanPredicate("Service_Version_Base_Api_Param","MODIFIED_BY",modifiedBy,4);
}
public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
{
return new BeanPredicate("Service_Version_Base_Api_Param","MODIFIED_BY",modifiedBy,5);
}
public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
{
return new BeanPredicate("Service_Version_Base_Api_Param","MODIFIED_BY",modifiedBy,8);
}
public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
{
return new BeanPredicate("Service_Version_Base_Api_Param","MODIFIED_BY",modifiedBy,6);
}
public static BeanPredicate modifiedByLessThan(Long modifiedBy)
{
return new BeanPredicate("Service_Version_Base_Api_Param","MODIFIED_BY",modifiedBy,7);
}
public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
{
return new BeanPredicate("Service_Version_Base_Api_Param","MODIFIED_BY",modifiedBy,1);
}
public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
{
return new BeanPredicate("Service_Version_Base_Api_Param","MODIFIED_BY",modifiedBy,9);
}
/**
 * Joins Service_Version_Api as the base table to this table as the reference table on API_ID =
 * API_ID, with the caller's join type.
 */
public static Join getApiIdJoin(int joinType)
{
    String[] baseColumns = {"API_ID"};
    String[]referenceColumns = {"API_ID"};
    Join apiIdServiceVersionApiJoin= new Join("Service_Version_Api","Service_Version_Base_Api_Param",baseColumns,referenceColumns,joinType);
    return apiIdServiceVersionApiJoin;
}
/**
 * Same single-column join on API_ID with the roles swapped, so this table is the base and
 * Service_Version_Api is the reference.
 */
public static Join getReversedApiIdJoin(int joinType)
{
    String[] referenceColumns = {"API_ID"};
    String[] baseColumns = {"API_ID"};
    Join apiIdServiceVersionApiJoin= new Join("Service_Version_Base_Api_Param","Service_Version_Api",baseColumns,referenceColumns,joinType);
    return apiIdServiceVersionApiJoin;
}
/**
 * Aliased form of getApiIdJoin. baseTableAlias applies to Service_Version_Api and
 * referenceTableAlias applies to this table.
 */
public static Join getApiIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
{
    String[] baseColumns = {"API_ID"};
    String[]referenceColumns = {"API_ID"};
    Table baseTable = null,referenceTable = null;
// A null or empty alias leaves that table unaliased. For example, passing null and "p" aliases
// only this table, as p.
if(baseTableAlias != null && !baseTableAlias.isEmpty())
{
 baseTable = new Table("Service_Version_Api",baseTableAlias);	
}
else
{
 baseTable = new Table("Service_Version_Api");
}
if(referenceTableAlias != null && !referenceTableAlias.isEmpty())
{
 referenceTable = new Table("Service_Version_Base_Api_Param",referenceTableAlias);	
}
else
{
 referenceTable = new Table("Service_Version_Base_Api_Param");
}
    Join apiIdServiceVersionApiJoin= new Join(baseTable,referenceTable,baseColumns,referenceColumns,joinType);
    return apiIdServiceVersionApiJoin;
}
/**
 * Aliased form of getReversedApiIdJoin. Here baseTableAlias applies to this table and
 * referenceTableAlias to Service_Version_Api, the reverse of getApiIdJoin's pairing.
 */
public static Join getReversedApiIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
{
    String[] referenceColumns = {"API_ID"};
    String[] baseColumns = {"API_ID"};
    Table referenceTable = null,baseTable = null;
// As in the forward form, a null or empty alias builds the table under its plain name.
if(referenceTableAlias != null && !referenceTableAlias.isEmpty())
{
 referenceTable = new Table("Service_Version_Api",referenceTableAlias);	
}
else
{
 referenceTable = new Table("Service_Version_Api");
}
if(baseTableAlias != null && !baseTableAlias.isEmpty())
{
 baseTable = new Table("Service_Version_Base_Api_Param",baseTableAlias);	
}
else
{
 baseTable = new Table("Service_Version_Base_Api_Param");
}
    Join apiIdServiceVersionApiJoin= new Join(baseTable,referenceTable,baseColumns,referenceColumns,joinType);
    return apiIdServiceVersionApiJoin;
}
}

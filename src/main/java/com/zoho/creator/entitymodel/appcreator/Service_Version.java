/*
 * Maps one row of the Service_Version table to a Java entity and gives the entity-model layer what
 * it needs to load, match, link and ship that row. Values come in through update, either from a
 * persistence Row read by column name or from an EntityRow read by position 0 to 22. They go out
 * through get, toString and the Externalizable stream. Identity rests on versionId alone: equals,
 * hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all read it. updateRelations
 * needs parentDataSet to be set, and in it looks up the Integration_Service and ZC_Account
 * entities named by serviceId and zcAccountId, keeping them as beans. The static factories build
 * BeanPredicate filters and Join objects for the same columns, using the operator codes that
 * evaluate applies in memory.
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
 * Implements Entity so the data-set layer can hold, copy and query it, and Externalizable so
 * instances travel through the field-by-field format of writeExternal and readExternal instead of
 * default serialization.
 */
public class Service_Version implements Entity ,Externalizable{
/**
 * Still checked when the class descriptor is read from an object stream, even though the field
 * data itself goes through writeExternal and readExternal.
 */
static final long serialVersionUID = 	-1489644774L;
/**
 * Cached result of hashCode; -1 marks it as not yet computed, and each constructor sets it back to
 * -1.
 */
private int hashCode = -1;
/**
 * Data set this entity belongs to; updateRelations looks up related entities in it and records
 * relations in its index. It is not written by writeExternal.
 */
private EntityDataSet parentDataSet;
/**
 * Public no-argument constructor required by Externalizable: readExternal fills an instance built
 * here, so parentDataSet stays null until setParentDataSet is called.
 */
public Service_Version()
{
hashCode=-1;
}

/**
 * Binds a fresh entity to a data set; the column fields stay null until update or the setters fill
 * them.
 */
public Service_Version(EntityDataSet parentDataSet)
{
this.parentDataSet=parentDataSet;
hashCode=-1;
}

/**
 * Copy constructor behind getCopy: copies each column value through the source's getters and binds
 * the copy to the given data set. The related beans serviceIdBean and zcAccountIdBean are not
 * copied, so the copy has none until updateRelations runs against its own data set.
 */
public Service_Version(EntityDataSet parentDataSet,Service_Version Service_Version)
{
this.parentDataSet=parentDataSet;
hashCode=-1;
// The copy shares the source's Long, Integer, Boolean and String objects, which cannot change
// because these types are immutable.
this.versionId=Service_Version.getVersionId();
this.serviceId=Service_Version.getServiceId();
this.versionName=Service_Version.getVersionName();
this.description=Service_Version.getDescription();
this.isDefault=Service_Version.getIsDefault();
this.linkName=Service_Version.getLinkName();
this.apiLinkName=Service_Version.getApiLinkName();
this.deploymentType=Service_Version.getDeploymentType();
this.isInternal=Service_Version.getIsInternal();
this.isHidden=Service_Version.getIsHidden();
this.type=Service_Version.getType();
this.status=Service_Version.getStatus();
this.isScoped=Service_Version.getIsScoped();
this.hasActions=Service_Version.getHasActions();
this.isDatasource=Service_Version.getIsDatasource();
this.isProxied=Service_Version.getIsProxied();
this.zcAccountId=Service_Version.getZcAccountId();
this.isProductionConnector=Service_Version.getIsProductionConnector();
this.createdDatetime=Service_Version.getCreatedDatetime();
this.modifiedDatetime=Service_Version.getModifiedDatetime();
this.createdBy=Service_Version.getCreatedBy();
this.modifiedBy=Service_Version.getModifiedBy();
this.delugeName = Service_Version.getDelugeName();
}


/**
 * Value key for looking the entity up by primary key. It holds the id as a primitive long, so two
 * keys made from the same versionId are equal and hash alike, whichever entity made them.
 */
public static class ServiceVersionEntityKey implements EntityKey {
	private final long versionId;
	private final int hashCode;
	public ServiceVersionEntityKey(long versionId)
	{
 this.versionId = versionId;
		// The key never changes, so its hash is computed once. Long.hashCode folds the 64 bits as
		// (int)(v ^ (v >>> 32)); versionId 42 gives 42.
		hashCode = Long.hashCode(versionId);
	}

	public boolean equals(Object object){
		if(this == object) {
			return true;
		}
		// Comparing getClass means a subclass key never equals this one, which keeps equals
		// symmetric.
		if(object == null || getClass() != object.getClass()) {
			return false;
		}
		ServiceVersionEntityKey passedEntityKey = (ServiceVersionEntityKey)object;
		// Only the id decides equality, matching the hash computed in the constructor.
		if(this.versionId != passedEntityKey.versionId) return false;
		return true;
}

public int hashCode(){
		return hashCode;
	}
	/**
	 * Renders the id in brackets, for example [42].
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append(this.versionId);
		sb.append("]");
		return sb.toString();
	}
}
/**
 * Part of the Entity contract: returns a copy bound to another data set, built by the copy
 * constructor.
 */
public Entity getCopy(EntityDataSet parentDataSet) 
{
return new Service_Version(parentDataSet,this);
}
/**
 * Table name that both update methods compare against incoming rows, and that toString uses as its
 * prefix.
 */
public String getTableNameInDataBase(){
return "Service_Version";
}

public EntityDataSet getParentDataSet()
{
return parentDataSet;
}

/**
 * Must be called after the no-argument constructor or readExternal before updateRelations can run,
 * since that method reads parentDataSet.
 */
public void setParentDataSet(EntityDataSet parentDataSet)
{
this.parentDataSet=parentDataSet;
}
/**
 * Requires versionId to be set, because the Long is unboxed into the key's long field. A key from
 * here equals any other ServiceVersionEntityKey with the same id.
 */
public EntityKey getPrimaryKey() {
return new ServiceVersionEntityKey(this.versionId);
}

/**
 * Builds a Row that holds only VERSION_ID, enough to address this record in the Service_Version
 * table without carrying the other columns.
 */
public Row getRowWithPK(){
	Row row = new Row("Service_Version");
	row.set("VERSION_ID", this.versionId);
return row;
}

/**
 * Criteria on the column Service_Version.VERSION_ID against this entity's id, for addressing
 * exactly this record in a query.
 */
public Criteria getPrimaryKeyCriteria(){
Criteria pkCriteria = null;
Column VERSION_IDColumn = new Column("Service_Version","VERSION_ID");
pkCriteria = new Criteria(VERSION_IDColumn,this. versionId, 0);
return pkCriteria;
}private static String[] pkColumns ={"VERSION_ID"};


/**
 * Returns the shared static pkColumns array itself, not a copy, so callers must not change it;
 * isPrimaryKey reads the same array.
 */
public static String[] getPKColumnDetails()
{
return pkColumns;
}
/**
 * True only when every given name is a primary key column. isPrimaryKey("VERSION_ID") is true,
 * isPrimaryKey("VERSION_ID","SERVICE_ID") is false, and a call with no names is true because the
 * loop never runs. updateRelations makes the same check on the related classes to choose a key
 * lookup over a predicate search.
 */
public static boolean isPrimaryKey(String ...columnName )
{
	for(int i=0;i<columnName.length;i++)
	{
		// ArrayUtils.contains compares with equals, so the match is case-sensitive: "version_id"
		// is not accepted.
		if (!ArrayUtils.contains(pkColumns,columnName[i])) {
		return false;
	}
}
return true;
}
/**
 * Primary key column VERSION_ID, position 0 in an EntityRow; equals, hashCode and every
 * primary-key helper above read it.
 */
private Long versionId;

/**
 * Foreign key SERVICE_ID, position 1, which updateRelations resolves into serviceIdBean and which
 * getServiceIdJoin uses as the join column.
 */
private Long serviceId;

/**
 * VERSION_NAME, position 2; a String column, so evaluate also accepts the text operators 10 to 13
 * on it.
 */
private String versionName;

private String description;

/**
 * IS_DEFAULT, position 4, is stored as an Integer rather than a Boolean, so evaluate and the
 * factories accept range operators on it as on the other Integer columns.
 */
private Integer isDefault;

private String linkName;

private String apiLinkName;

/**
 * DEPLOYMENT_TYPE, position 7, an Integer column that supports equality, range and membership
 * operators.
 */
private Integer deploymentType;

/**
 * IS_INTERNAL, position 8. Boolean columns such as this one support only operator codes 0, 1, 8
 * and 9 in evaluate and have no range or text factories.
 */
private Boolean isInternal;

private Boolean isHidden;

/**
 * TYPE, position 10, and STATUS at position 11 are Integer columns with the full set of equality,
 * range and membership operators.
 */
private Integer type;

private Integer status;

private Boolean isScoped;

private Boolean hasActions;

private Boolean isDatasource;

private Boolean isProxied;

/**
 * Foreign key ZC_ACCOUNT_ID, position 16, which updateRelations resolves into zcAccountIdBean and
 * which getZcAccountIdJoin uses as the join column.
 */
private Long zcAccountId;

private Boolean isProductionConnector;

/**
 * CREATED_DATETIME, position 18, held as a Long, so range predicates compare it as a number.
 */
private Long createdDatetime;

private Long modifiedDatetime;

/**
 * CREATED_BY, position 20, and MODIFIED_BY at position 21 are Long columns with the same operators
 * as the ids.
 */
private Long createdBy;

private Long modifiedBy;
/**
 * Column DELUGE_NAME, position 22 in an EntityRow; get and both update methods read or write it.
 */
private String delugeName;

/**
 * Related service entity that updateRelations stores from serviceId. It is not copied by the copy
 * constructor and not written by writeExternal.
 */
private Integration_Service serviceIdBean;
/**
 * Related account entity that updateRelations stores from zcAccountId, with the same copy and
 * serialization limits as serviceIdBean.
 */
private ZC_Account zcAccountIdBean;
/**
 * Returns the named column's value from its field, or null for a name not listed here. A null
 * result can also mean the column is just unset. Names must match exactly as stored, for example
 * get("STATUS").
 */
public Object get(String columnName)
{
if ("DELUGE_NAME".equals(columnName)) {
	return getDelugeName();
}
if( "VERSION_ID".equals(columnName) )
{
return getVersionId();
}
if( "SERVICE_ID".equals(columnName) )
{
return getServiceId();
}
if( "VERSION_NAME".equals(columnName) )
{
return getVersionName();
}
if( "DESCRIPTION".equals(columnName) )
{
return getDescription();
}
if( "IS_DEFAULT".equals(columnName) )
{
return getIsDefault();
}
if( "LINK_NAME".equals(columnName) )
{
return getLinkName();
}
if( "API_LINK_NAME".equals(columnName) )
{
return getApiLinkName();
}
if( "DEPLOYMENT_TYPE".equals(columnName) )
{
return getDeploymentType();
}
if( "IS_INTERNAL".equals(columnName) )
{
return getIsInternal();
}
if( "IS_HIDDEN".equals(columnName) )
{
return getIsHidden();
}
if( "TYPE".equals(columnName) )
{
return getType();
}
if( "STATUS".equals(columnName) )
{
return getStatus();
}
if( "IS_SCOPED".equals(columnName) )
{
return getIsScoped();
}
if( "HAS_ACTIONS".equals(columnName) )
{
return getHasActions();
}
if( "IS_DATASOURCE".equals(columnName) )
{
return getIsDatasource();
}
if( "IS_PROXIED".equals(columnName) )
{
return getIsProxied();
}
if( "ZC_ACCOUNT_ID".equals(columnName) )
{
return getZcAccountId();
}
if( "IS_PRODUCTION_CONNECTOR".equals(columnName) )
{
return getIsProductionConnector();
}
if( "CREATED_DATETIME".equals(columnName) )
{
return getCreatedDatetime();
}
if( "MODIFIED_DATETIME".equals(columnName) )
{
return getModifiedDatetime();
}
if( "CREATED_BY".equals(columnName) )
{
return getCreatedBy();
}
if( "MODIFIED_BY".equals(columnName) )
{
return getModifiedBy();
}
// An unknown column name returns null rather than throwing, so a misspelt name looks the same as
// an empty column.
return null;
}
/**
 * Set the id before the entity is hashed or put in a hash-based collection: once hashCode has
 * stored a value other than -1, it keeps that value.
 */
public void setVersionId(Long versionId)
{
 this.versionId=versionId;
}

public Long getVersionId()
{
return this.versionId;
}
/**
 * Changing the id leaves serviceIdBean as it was; run updateRelations again to resolve the new
 * service.
 */
public void setServiceId(Long serviceId)
{
 this.serviceId=serviceId;
}

public Long getServiceId()
{
return this.serviceId;
}
public void setVersionName(String versionName)
{
 this.versionName=versionName;
}

public String getVersionName()
{
return this.versionName;
}
public void setDescription(String description)
{
 this.description=description;
}

public String getDescription()
{
return this.description;
}
public void setIsDefault(Integer isDefault)
{
 this.isDefault=isDefault;
}

public Integer getIsDefault()
{
return this.isDefault;
}
public void setLinkName(String linkName)
{
 this.linkName=linkName;
}

public String getLinkName()
{
return this.linkName;
}
public void setApiLinkName(String apiLinkName)
{
 this.apiLinkName=apiLinkName;
}

public String getApiLinkName()
{
return this.apiLinkName;
}
public void setDeploymentType(Integer deploymentType)
{
 this.deploymentType=deploymentType;
}

public Integer getDeploymentType()
{
return this.deploymentType;
}
public void setIsInternal(Boolean isInternal)
{
 this.isInternal=isInternal;
}

public Boolean getIsInternal()
{
return this.isInternal;
}
public void setIsHidden(Boolean isHidden)
{
 this.isHidden=isHidden;
}

public Boolean getIsHidden()
{
return this.isHidden;
}
public void setType(Integer type)
{
 this.type=type;
}

public Integer getType()
{
return this.type;
}
public void setStatus(Integer status)
{
 this.status=status;
}

public Integer getStatus()
{
return this.status;
}
public void setIsScoped(Boolean isScoped)
{
 this.isScoped=isScoped;
}

public Boolean getIsScoped()
{
return this.isScoped;
}
public void setHasActions(Boolean hasActions)
{
 this.hasActions=hasActions;
}

public Boolean getHasActions()
{
return this.hasActions;
}
public void setIsDatasource(Boolean isDatasource)
{
 this.isDatasource=isDatasource;
}

public Boolean getIsDatasource()
{
return this.isDatasource;
}
public void setIsProxied(Boolean isProxied)
{
 this.isProxied=isProxied;
}

public Boolean getIsProxied()
{
return this.isProxied;
}
/**
 * Changing the id leaves zcAccountIdBean as it was; run updateRelations again to resolve the new
 * account.
 */
public void setZcAccountId(Long zcAccountId)
{
 this.zcAccountId=zcAccountId;
}

public Long getZcAccountId()
{
return this.zcAccountId;
}
public void setIsProductionConnector(Boolean isProductionConnector)
{
 this.isProductionConnector=isProductionConnector;
}

public Boolean getIsProductionConnector()
{
return this.isProductionConnector;
}
public void setCreatedDatetime(Long createdDatetime)
{
 this.createdDatetime=createdDatetime;
}

public Long getCreatedDatetime()
{
return this.createdDatetime;
}
public void setModifiedDatetime(Long modifiedDatetime)
{
 this.modifiedDatetime=modifiedDatetime;
}

public Long getModifiedDatetime()
{
return this.modifiedDatetime;
}
public void setCreatedBy(Long createdBy)
{
 this.createdBy=createdBy;
}

public Long getCreatedBy()
{
return this.createdBy;
}
public void setModifiedBy(Long modifiedBy)
{
 this.modifiedBy=modifiedBy;
}

public Long getModifiedBy()
{
return this.modifiedBy;
}
public void setDelugeName(String delugeName) {
	this.delugeName = delugeName;
}
public String getDelugeName() {
	return delugeName;
}
/**
 * Normally set by updateRelations. Setting it here changes neither serviceId nor the data set's
 * relation index.
 */
public void setServiceIdBean(Integration_Service serviceIdBean)
{
 this.serviceIdBean=serviceIdBean;
}

public Integration_Service getServiceIdBean()
{
return this.serviceIdBean;
}
/**
 * Normally set by updateRelations. Setting it here changes neither zcAccountId nor the data set's
 * relation index.
 */
public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
{
 this.zcAccountIdBean=zcAccountIdBean;
}

public ZC_Account getZcAccountIdBean()
{
return this.zcAccountIdBean;
}
/**
 * Wraps the single versionIdEqual predicate in allPredicate. With one element it matches exactly
 * what that element matches; getPKPredicate(5L) accepts only entities whose versionId is 5.
 */
public static Predicate getPKPredicate(Long versionId)
{
return PredicateUtils.allPredicate(new Predicate[]{Service_Version.versionIdEqual(versionId)});
}
/**
 * Overwrites every column field from a persistence Row, reading each value by column name. A null
 * row is ignored. A row from another table raises IllegalArgumentException before any field
 * changes. Each value is cast to its field's type, so a wrong type in, say, STATUS throws
 * ClassCastException after the fields before it have already been set.
 */
public void update(Row row )throws DataAccessException,IllegalArgumentException {
if(row == null) {
return;
}
// Compared with equals, so the row's table name must match Service_Version exactly, case included.
if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
throw new IllegalArgumentException("Tablenames do not match");
}
// Fields are assigned in declaration order through the setters. The related beans, parentDataSet
// and the cached hash are not touched.
this.setVersionId((Long)row.get("VERSION_ID"));
this.setServiceId((Long)row.get("SERVICE_ID"));
this.setVersionName((String)row.get("VERSION_NAME"));
this.setDescription((String)row.get("DESCRIPTION"));
this.setIsDefault((Integer)row.get("IS_DEFAULT"));
this.setLinkName((String)row.get("LINK_NAME"));
this.setApiLinkName((String)row.get("API_LINK_NAME"));
this.setDeploymentType((Integer)row.get("DEPLOYMENT_TYPE"));
this.setIsInternal((Boolean)row.get("IS_INTERNAL"));
this.setIsHidden((Boolean)row.get("IS_HIDDEN"));
this.setType((Integer)row.get("TYPE"));
this.setStatus((Integer)row.get("STATUS"));
this.setIsScoped((Boolean)row.get("IS_SCOPED"));
this.setHasActions((Boolean)row.get("HAS_ACTIONS"));
this.setIsDatasource((Boolean)row.get("IS_DATASOURCE"));
this.setIsProxied((Boolean)row.get("IS_PROXIED"));
this.setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
this.setIsProductionConnector((Boolean)row.get("IS_PRODUCTION_CONNECTOR"));
this.setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
this.setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
this.setCreatedBy((Long)row.get("CREATED_BY"));
this.setModifiedBy((Long)row.get("MODIFIED_BY"));
setDelugeName((String)row.get("DELUGE_NAME"));
}

/**
 * Fills fields from an EntityRow by position, 0 for VERSION_ID up to 22 for DELUGE_NAME, in the
 * order the fields are declared. A null row is ignored and a different table name raises
 * IllegalArgumentException. Adding a column means keeping these positions in step with the row's
 * column order.
 */
public void update(EntityRow row) throws SQLException
{
if (row != null) {
if(!row.getTableName().equals(this.getTableNameInDataBase())) {
throw new IllegalArgumentException("Table names do not match");
}
// Fast path when the row carries every column: all fields are overwritten, nulls included.
if(row.allColumnValuesPresent()){
setVersionId((Long)row.get(0));
setServiceId((Long)row.get(1));
setVersionName((String)row.get(2));
setDescription((String)row.get(3));
setIsDefault((Integer)row.get(4));
setLinkName((String)row.get(5));
setApiLinkName((String)row.get(6));
setDeploymentType((Integer)row.get(7));
setIsInternal((Boolean)row.get(8));
setIsHidden((Boolean)row.get(9));
setType((Integer)row.get(10));
setStatus((Integer)row.get(11));
setIsScoped((Boolean)row.get(12));
setHasActions((Boolean)row.get(13));
setIsDatasource((Boolean)row.get(14));
setIsProxied((Boolean)row.get(15));
setZcAccountId((Long)row.get(16));
setIsProductionConnector((Boolean)row.get(17));
setCreatedDatetime((Long)row.get(18));
setModifiedDatetime((Long)row.get(19));
setCreatedBy((Long)row.get(20));
setModifiedBy((Long)row.get(21));
setDelugeName((String)row.get(22));
}else {
// Partial row: only the positions present are copied, and every other field keeps its current
// value. A row loaded with just positions 0 and 11 sets versionId and status and leaves
// versionName and the rest unchanged.
if(row.isColumnValuePresent(0)){
setVersionId((Long)row.get(0));
}
if(row.isColumnValuePresent(1)){
setServiceId((Long)row.get(1));
}
if(row.isColumnValuePresent(2)){
setVersionName((String)row.get(2));
}
if(row.isColumnValuePresent(3)){
setDescription((String)row.get(3));
}
if(row.isColumnValuePresent(4)){
setIsDefault((Integer)row.get(4));
}
if(row.isColumnValuePresent(5)){
setLinkName((String)row.get(5));
}
if(row.isColumnValuePresent(6)){
setApiLinkName((String)row.get(6));
}
if(row.isColumnValuePresent(7)){
setDeploymentType((Integer)row.get(7));
}
if(row.isColumnValuePresent(8)){
setIsInternal((Boolean)row.get(8));
}
if(row.isColumnValuePresent(9)){
setIsHidden((Boolean)row.get(9));
}
if(row.isColumnValuePresent(10)){
setType((Integer)row.get(10));
}
if(row.isColumnValuePresent(11)){
setStatus((Integer)row.get(11));
}
if(row.isColumnValuePresent(12)){
setIsScoped((Boolean)row.get(12));
}
if(row.isColumnValuePresent(13)){
setHasActions((Boolean)row.get(13));
}
if(row.isColumnValuePresent(14)){
setIsDatasource((Boolean)row.get(14));
}
if(row.isColumnValuePresent(15)){
setIsProxied((Boolean)row.get(15));
}
if(row.isColumnValuePresent(16)){
setZcAccountId((Long)row.get(16));
}
if(row.isColumnValuePresent(17)){
setIsProductionConnector((Boolean)row.get(17));
}
if(row.isColumnValuePresent(18)){
setCreatedDatetime((Long)row.get(18));
}
if(row.isColumnValuePresent(19)){
setModifiedDatetime((Long)row.get(19));
}
if(row.isColumnValuePresent(20)){
setCreatedBy((Long)row.get(20));
}
if(row.isColumnValuePresent(21)){
setModifiedBy((Long)row.get(21));
}
if(row.isColumnValuePresent(22)){
	setDelugeName((String)row.get(22));
}
}
}
}

/**
 * Links this entity to its parents in parentDataSet, which must be non-null whenever serviceId or
 * zcAccountId is set. Each foreign key goes through the same steps: find the related entity, store
 * it as the bean, then record the pair in the data set's relation index under the column name. A
 * null id, or a parent not in the data set, leaves the existing bean as it was rather than
 * clearing it.
 */
public void updateRelations()
{
Integration_Service serviceVersioningFkEntity = null;
if (this.serviceId != null) {
// Uses a direct key lookup when SERVICE_ID alone is Integration_Service's primary key, and
// otherwise falls back to matching a predicate against the data set.
if (Integration_Service.isPrimaryKey("SERVICE_ID")) {
EntityKey key = new Integration_Service.IntegrationServiceEntityKey (this.serviceId);
serviceVersioningFkEntity = (Integration_Service) parentDataSet.getEntity("Integration_Service",key);
} else {
// The predicate comes from Integration_Service's own factory, so it filters that table's
// SERVICE_ID column against this entity's serviceId.
BeanPredicate serviceVersioningFkPredicate = Integration_Service.serviceIdEqual(this.serviceId);
serviceVersioningFkEntity = (Integration_Service) parentDataSet.getEntity(serviceVersioningFkPredicate);
}
}
// Only a found parent is stored and indexed; a miss leaves both the bean and the index untouched.
if(serviceVersioningFkEntity != null) {
this.setServiceIdBean(serviceVersioningFkEntity);
// Records this entity under the found service in the data set's relation index, keyed by the
// column name SERVICE_ID.
parentDataSet.updateRelationIndex(serviceVersioningFkEntity, this, "SERVICE_ID");
}
// Same lookup, store and index steps for ZC_ACCOUNT_ID against ZC_Account.
ZC_Account serviceVersioningFk1Entity = null;
if (this.zcAccountId != null) {
// Key lookup when ZC_ACCOUNT_ID is ZC_Account's whole primary key, and a predicate search
// otherwise.
if (ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
EntityKey key = new ZC_Account.ZCAccountEntityKey (this.zcAccountId);
serviceVersioningFk1Entity = (ZC_Account) parentDataSet.getEntity("ZC_Account",key);
} else {
BeanPredicate serviceVersioningFk1Predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
serviceVersioningFk1Entity = (ZC_Account) parentDataSet.getEntity(serviceVersioningFk1Predicate);
}
}
if(serviceVersioningFk1Entity != null) {
this.setZcAccountIdBean(serviceVersioningFk1Entity);
// Records this entity under the found account in the relation index, keyed by ZC_ACCOUNT_ID.
parentDataSet.updateRelationIndex(serviceVersioningFk1Entity, this, "ZC_ACCOUNT_ID");
}
}
// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
// 10 starts with, 11 ends with, 12 contains, 13 not contains.
public boolean evaluate(String columnName,Object value,int predicateType)
{
// Dispatches on the column first, then on the operator code. For range and text codes the value is
// cast to the column's Java type, and for codes 8 and 9 to Collection, so a value of the wrong
// type throws ClassCastException. A pair with no case, such as IS_HIDDEN with 5 or STATUS with 10,
// leaves its switch and returns false, as does a column not handled here.
if( "VERSION_ID".equals(columnName) )
{
switch(predicateType)
{
// Equal and not-equal take the value as Object without a cast. evaluate("VERSION_ID", 7L, 0) is
// true when versionId is 7.
case 0:return BeanPredicateUtil.equal(this.getVersionId(),(Object)value);
case 1:return BeanPredicateUtil.notEqual(this.getVersionId(),(Object)value);
// Range codes cast the value to Long: evaluate("VERSION_ID", 100L, 5) is true for a versionId of
// 101 and false for one of 100.
case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getVersionId(),(Long)value);
case 5:return BeanPredicateUtil.greaterThan(this.getVersionId(),(Long)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(this.getVersionId(),(Long)value);
case 7:return BeanPredicateUtil.lessThan(this.getVersionId(),(Long)value);
// In and not-in expect a Collection of candidate values, which matches the List argument of
// versionIdIn and versionIdNotIn.
case 8:return BeanPredicateUtil.in(this.getVersionId(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getVersionId(),(Collection)value);
}
}
else if( "SERVICE_ID".equals(columnName) )
{
switch(predicateType)
{
// SERVICE_ID follows the same Long rules as VERSION_ID.
case 0:return BeanPredicateUtil.equal(this.getServiceId(),(Object)value);
case 1:return BeanPredicateUtil.notEqual(this.getServiceId(),(Object)value);
case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getServiceId(),(Long)value);
case 5:return BeanPredicateUtil.greaterThan(this.getServiceId(),(Long)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(this.getServiceId(),(Long)value);
case 7:return BeanPredicateUtil.lessThan(this.getServiceId(),(Long)value);
case 8:return BeanPredicateUtil.in(this.getServiceId(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getServiceId(),(Collection)value);
}
}
else if( "VERSION_NAME".equals(columnName) )
{
switch(predicateType)
{
case 0:return BeanPredicateUtil.equal(this.getVersionName(),(Object)value);
case 1:return BeanPredicateUtil.notEqual(this.getVersionName(),(Object)value);
// String columns also accept range codes 4 to 7, passing the value as a String.
case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getVersionName(),(String)value);
case 5:return BeanPredicateUtil.greaterThan(this.getVersionName(),(String)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(this.getVersionName(),(String)value);
case 7:return BeanPredicateUtil.lessThan(this.getVersionName(),(String)value);
case 8:return BeanPredicateUtil.in(this.getVersionName(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getVersionName(),(Collection)value);
// Only String columns have the text codes 10 to 13; evaluate("VERSION_NAME", "v", 10) is true for
// a versionName of "v2".
case 10:return BeanPredicateUtil.startsWith(this.getVersionName(),(String)value);
case 11:return BeanPredicateUtil.endsWith(this.getVersionName(),(String)value);
case 12:return BeanPredicateUtil.contains(this.getVersionName(),(String)value);
case 13:return BeanPredicateUtil.notContains(this.getVersionName(),(String)value);
}
}
else if( "DESCRIPTION".equals(columnName) )
{
switch(predicateType)
{
// DESCRIPTION, LINK_NAME and API_LINK_NAME below handle the same twelve codes as VERSION_NAME.
case 0:return BeanPredicateUtil.equal(this.getDescription(),(Object)value);
case 1:return BeanPredicateUtil.notEqual(this.getDescription(),(Object)value);
case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getDescription(),(String)value);
case 5:return BeanPredicateUtil.greaterThan(this.getDescription(),(String)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(this.getDescription(),(String)value);
case 7:return BeanPredicateUtil.lessThan(this.getDescription(),(String)value);
case 8:return BeanPredicateUtil.in(this.getDescription(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getDescription(),(Collection)value);
case 10:return BeanPredicateUtil.startsWith(this.getDescription(),(String)value);
case 11:return BeanPredicateUtil.endsWith(this.getDescription(),(String)value);
case 12:return BeanPredicateUtil.contains(this.getDescription(),(String)value);
case 13:return BeanPredicateUtil.notContains(this.getDescription(),(String)value);
}
}
else if( "IS_DEFAULT".equals(columnName) )
{
switch(predicateType)
{
// IS_DEFAULT is an Integer, so range codes apply: with isDefault 1, code 4 with value 0 is true.
case 0:return BeanPredicateUtil.equal(this.getIsDefault(),(Object)value);
case 1:return BeanPredicateUtil.notEqual(this.getIsDefault(),(Object)value);
case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getIsDefault(),(Integer)value);
case 5:return BeanPredicateUtil.greaterThan(this.getIsDefault(),(Integer)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(this.getIsDefault(),(Integer)value);
case 7:return BeanPredicateUtil.lessThan(this.getIsDefault(),(Integer)value);
case 8:return BeanPredicateUtil.in(this.getIsDefault(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getIsDefault(),(Collection)value);
}
}
else if( "LINK_NAME".equals(columnName) )
{
switch(predicateType)
{
case 0:return BeanPredicateUtil.equal(this.getLinkName(),(Object)value);
case 1:return BeanPredicateUtil.notEqual(this.getLinkName(),(Object)value);
case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(),(String)value);
case 5:return BeanPredicateUtil.greaterThan(this.getLinkName(),(String)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(),(String)value);
case 7:return BeanPredicateUtil.lessThan(this.getLinkName(),(String)value);
case 8:return BeanPredicateUtil.in(this.getLinkName(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getLinkName(),(Collection)value);
case 10:return BeanPredicateUtil.startsWith(this.getLinkName(),(String)value);
case 11:return BeanPredicateUtil.endsWith(this.getLinkName(),(String)value);
case 12:return BeanPredicateUtil.contains(this.getLinkName(),(String)value);
case 13:return BeanPredicateUtil.notContains(this.getLinkName(),(String)value);
}
}
else if( "API_LINK_NAME".equals(columnName) )
{
switch(predicateType)
{
case 0:return BeanPredicateUtil.equal(this.getApiLinkName(),(Object)value);
case 1:return BeanPredicateUtil.notEqual(this.getApiLinkName(),(Object)value);
case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getApiLinkName(),(String)value);
case 5:return BeanPredicateUtil.greaterThan(this.getApiLinkName(),(String)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(this.getApiLinkName(),(String)value);
case 7:return BeanPredicateUtil.lessThan(this.getApiLinkName(),(String)value);
case 8:return BeanPredicateUtil.in(this.getApiLinkName(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getApiLinkName(),(Collection)value);
case 10:return BeanPredicateUtil.startsWith(this.getApiLinkName(),(String)value);
case 11:return BeanPredicateUtil.endsWith(this.getApiLinkName(),(String)value);
case 12:return BeanPredicateUtil.contains(this.getApiLinkName(),(String)value);
case 13:return BeanPredicateUtil.notContains(this.getApiLinkName(),(String)value);
}
}
else if( "DEPLOYMENT_TYPE".equals(columnName) )
{
switch(predicateType)
{
// DEPLOYMENT_TYPE, TYPE and STATUS follow the same Integer rules as IS_DEFAULT.
case 0:return BeanPredicateUtil.equal(this.getDeploymentType(),(Object)value);
case 1:return BeanPredicateUtil.notEqual(this.getDeploymentType(),(Object)value);
case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getDeploymentType(),(Integer)value);
case 5:return BeanPredicateUtil.greaterThan(this.getDeploymentType(),(Integer)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(this.getDeploymentType(),(Integer)value);
case 7:return BeanPredicateUtil.lessThan(this.getDeploymentType(),(Integer)value);
case 8:return BeanPredicateUtil.in(this.getDeploymentType(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getDeploymentType(),(Collection)value);
}
}
else if( "IS_INTERNAL".equals(columnName) )
{
switch(predicateType)
{
// Boolean columns stop at equality and membership; any other code for IS_INTERNAL returns false
// from the final line.
case 0:return BeanPredicateUtil.equal(this.getIsInternal(),(Object)value);
case 1:return BeanPredicateUtil.notEqual(this.getIsInternal(),(Object)value);
case 8:return BeanPredicateUtil.in(this.getIsInternal(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getIsInternal(),(Collection)value);
}
}
else if( "IS_HIDDEN".equals(columnName) )
{
switch(predicateType)
{
// IS_HIDDEN, IS_SCOPED, HAS_ACTIONS, IS_DATASOURCE, IS_PROXIED and IS_PRODUCTION_CONNECTOR all
// handle the same four codes.
case 0:return BeanPredicateUtil.equal(this.getIsHidden(),(Object)value);
case 1:return BeanPredicateUtil.notEqual(this.getIsHidden(),(Object)value);
case 8:return BeanPredicateUtil.in(this.getIsHidden(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getIsHidden(),(Collection)value);
}
}
else if( "TYPE".equals(columnName) )
{
switch(predicateType)
{
case 0:return BeanPredicateUtil.equal(this.getType(),(Object)value);
case 1:return BeanPredicateUtil.notEqual(this.getType(),(Object)value);
case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getType(),(Integer)value);
case 5:return BeanPredicateUtil.greaterThan(this.getType(),(Integer)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(this.getType(),(Integer)value);
case 7:return BeanPredicateUtil.lessThan(this.getType(),(Integer)value);
case 8:return BeanPredicateUtil.in(this.getType(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getType(),(Collection)value);
}
}
else if( "STATUS".equals(columnName) )
{
switch(predicateType)
{
case 0:return BeanPredicateUtil.equal(this.getStatus(),(Object)value);
case 1:return BeanPredicateUtil.notEqual(this.getStatus(),(Object)value);
case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),(Integer)value);
case 5:return BeanPredicateUtil.greaterThan(this.getStatus(),(Integer)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(this.getStatus(),(Integer)value);
case 7:return BeanPredicateUtil.lessThan(this.getStatus(),(Integer)value);
case 8:return BeanPredicateUtil.in(this.getStatus(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getStatus(),(Collection)value);
}
}
else if( "IS_SCOPED".equals(columnName) )
{
switch(predicateType)
{
case 0:return BeanPredicateUtil.equal(this.getIsScoped(),(Object)value);
case 1:return BeanPredicateUtil.notEqual(this.getIsScoped(),(Object)value);
case 8:return BeanPredicateUtil.in(this.getIsScoped(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getIsScoped(),(Collection)value);
}
}
else if( "HAS_ACTIONS".equals(columnName) )
{
switch(predicateType)
{
case 0:return BeanPredicateUtil.equal(this.getHasActions(),(Object)value);
case 1:return BeanPredicateUtil.notEqual(this.getHasActions(),(Object)value);
case 8:return BeanPredicateUtil.in(this.getHasActions(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getHasActions(),(Collection)value);
}
}
else if( "IS_DATASOURCE".equals(columnName) )
{
switch(predicateType)
{
case 0:return BeanPredicateUtil.equal(this.getIsDatasource(),(Object)value);
case 1:return BeanPredicateUtil.notEqual(this.getIsDatasource(),(Object)value);
case 8:return BeanPredicateUtil.in(this.getIsDatasource(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getIsDatasource(),(Collection)value);
}
}
else if( "IS_PROXIED".equals(columnName) )
{
switch(predicateType)
{
case 0:return BeanPredicateUtil.equal(this.getIsProxied(),(Object)value);
case 1:return BeanPredicateUtil.notEqual(this.getIsProxied(),(Object)value);
case 8:return BeanPredicateUtil.in(this.getIsProxied(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getIsProxied(),(Collection)value);
}
}
else if( "ZC_ACCOUNT_ID".equals(columnName) )
{
switch(predicateType)
{
// ZC_ACCOUNT_ID is a Long column with the same eight codes as the ids above.
case 0:return BeanPredicateUtil.equal(this.getZcAccountId(),(Object)value);
case 1:return BeanPredicateUtil.notEqual(this.getZcAccountId(),(Object)value);
case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long)value);
case 5:return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long)value);
case 7:return BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long)value);
case 8:return BeanPredicateUtil.in(this.getZcAccountId(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getZcAccountId(),(Collection)value);
}
}
else if( "IS_PRODUCTION_CONNECTOR".equals(columnName) )
{
switch(predicateType)
{
case 0:return BeanPredicateUtil.equal(this.getIsProductionConnector(),(Object)value);
case 1:return BeanPredicateUtil.notEqual(this.getIsProductionConnector(),(Object)value);
case 8:return BeanPredicateUtil.in(this.getIsProductionConnector(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getIsProductionConnector(),(Collection)value);
}
}
else if( "CREATED_DATETIME".equals(columnName) )
{
switch(predicateType)
{
// Timestamps compare as Longs: code 7 with value 1000L is true when createdDatetime is below 1000.
case 0:return BeanPredicateUtil.equal(this.getCreatedDatetime(),(Object)value);
case 1:return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),(Object)value);
case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(Long)value);
case 5:return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),(Long)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(Long)value);
case 7:return BeanPredicateUtil.lessThan(this.getCreatedDatetime(),(Long)value);
case 8:return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection)value);
}
}
else if( "MODIFIED_DATETIME".equals(columnName) )
{
switch(predicateType)
{
case 0:return BeanPredicateUtil.equal(this.getModifiedDatetime(),(Object)value);
case 1:return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),(Object)value);
case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long)value);
case 5:return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long)value);
case 7:return BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long)value);
case 8:return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection)value);
}
}
else if( "CREATED_BY".equals(columnName) )
{
switch(predicateType)
{
// CREATED_BY and MODIFIED_BY take Long values like the ids.
case 0:return BeanPredicateUtil.equal(this.getCreatedBy(),(Object)value);
case 1:return BeanPredicateUtil.notEqual(this.getCreatedBy(),(Object)value);
case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(Long)value);
case 5:return BeanPredicateUtil.greaterThan(this.getCreatedBy(),(Long)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(Long)value);
case 7:return BeanPredicateUtil.lessThan(this.getCreatedBy(),(Long)value);
case 8:return BeanPredicateUtil.in(this.getCreatedBy(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getCreatedBy(),(Collection)value);
}
}
else if( "MODIFIED_BY".equals(columnName) )
{
switch(predicateType)
{
case 0:return BeanPredicateUtil.equal(this.getModifiedBy(),(Object)value);
case 1:return BeanPredicateUtil.notEqual(this.getModifiedBy(),(Object)value);
case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(),(Long)value);
case 5:return BeanPredicateUtil.greaterThan(this.getModifiedBy(),(Long)value);
case 6:return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(),(Long)value);
case 7:return BeanPredicateUtil.lessThan(this.getModifiedBy(),(Long)value);
case 8:return BeanPredicateUtil.in(this.getModifiedBy(),(Collection)value);
case 9:return BeanPredicateUtil.notIn(this.getModifiedBy(),(Collection)value);
}
}
// Reached when the column is unknown or its switch has no case for the code.
return false;
}
/**
 * Equality by versionId alone, consistent with hashCode and the primary key. Two instances with
 * the same id are equal whatever their other fields hold, two with null ids are equal to each
 * other, and a null id never equals a set one. instanceof lets subclass instances compare equal
 * too.
 */
public boolean equals(Object object){
if(object == null) {
return false;
}
if(this == object) {
return true;
}
if(!(object instanceof Service_Version)) {
return false;
}
Service_Version passedService_Version = (Service_Version)object;
boolean isPassedVersionIdNull = passedService_Version.getVersionId() == null;
boolean isThisVersionIdNull = this.versionId == null;
if( (!isPassedVersionIdNull && !isThisVersionIdNull) ) {
if(!passedService_Version.getVersionId().equals(this.versionId)) return false;
}
else if(isPassedVersionIdNull != isThisVersionIdNull) {
return false;
}
return true;
}
/**
 * Computes the hash lazily from versionId and stores the sum in the hashCode field, which starts
 * at -1; versionId 10 gives -1 + 10 = 9. With a null id the field stays -1 and -1 is returned.
 * Once the field holds another value, later changes to versionId do not alter it.
 */
public int hashCode(){
if(this.hashCode == -1) {
if(this.versionId!=null) {
hashCode += this.versionId.hashCode();
}
}
return hashCode;
}
/**
 * Builds Service_Version={VERSION_ID=...,SERVICE_ID=...,...} with the columns in declaration order
 * from VERSION_ID through MODIFIED_BY, unset fields printed as null; for example
 * Service_Version={VERSION_ID=5,SERVICE_ID=null,...,MODIFIED_BY=3}.
 */
public String toString()
{
String equal="=";
String comma=",";
StringBuilder sb=new StringBuilder();
// The prefix comes from getTableNameInDataBase, so it always reads Service_Version.
sb.append(this.getTableNameInDataBase());
sb.append(equal);
sb.append("{");
sb.append("VERSION_ID");
sb.append(equal);
sb.append(this.getVersionId());
sb.append(comma);
sb.append("SERVICE_ID");
sb.append(equal);
sb.append(this.getServiceId());
sb.append(comma);
sb.append("VERSION_NAME");
sb.append(equal);
sb.append(this.getVersionName());
sb.append(comma);
sb.append("DESCRIPTION");
sb.append(equal);
sb.append(this.getDescription());
sb.append(comma);
sb.append("IS_DEFAULT");
sb.append(equal);
sb.append(this.getIsDefault());
sb.append(comma);
sb.append("LINK_NAME");
sb.append(equal);
sb.append(this.getLinkName());
sb.append(comma);
sb.append("API_LINK_NAME");
sb.append(equal);
sb.append(this.getApiLinkName());
sb.append(comma);
sb.append("DEPLOYMENT_TYPE");
sb.append(equal);
sb.append(this.getDeploymentType());
sb.append(comma);
sb.append("IS_INTERNAL");
sb.append(equal);
sb.append(this.getIsInternal());
sb.append(comma);
sb.append("IS_HIDDEN");
sb.append(equal);
sb.append(this.getIsHidden());
sb.append(comma);
sb.append("TYPE");
sb.append(equal);
sb.append(this.getType());
sb.append(comma);
sb.append("STATUS");
sb.append(equal);
sb.append(this.getStatus());
sb.append(comma);
sb.append("IS_SCOPED");
sb.append(equal);
sb.append(this.getIsScoped());
sb.append(comma);
sb.append("HAS_ACTIONS");
sb.append(equal);
sb.append(this.getHasActions());
sb.append(comma);
sb.append("IS_DATASOURCE");
sb.append(equal);
sb.append(this.getIsDatasource());
sb.append(comma);
sb.append("IS_PROXIED");
sb.append(equal);
sb.append(this.getIsProxied());
sb.append(comma);
sb.append("ZC_ACCOUNT_ID");
sb.append(equal);
sb.append(this.getZcAccountId());
sb.append(comma);
sb.append("IS_PRODUCTION_CONNECTOR");
sb.append(equal);
sb.append(this.getIsProductionConnector());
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

// Each field is preceded by a marker byte: 112 for null, 115 when a value follows.
public void writeExternal(ObjectOutput out) throws IOException
{
// Fields go out in declaration order, each written as a marker and then its value. Longs take
// writeLong's eight bytes, Integers writeInt's four, Booleans one byte, and Strings writeUTF's
// length-prefixed form. readExternal must read in exactly this order, because nothing in the
// stream names the fields. A set versionId of 42 writes 115 followed by the eight bytes of 42.
if(this.versionId==null)
{
out.writeByte(112);
}
else
{
out.writeByte(115);
out.writeLong(this.versionId);
}
// The unboxing in each else branch is reached only after the null check, so a null field costs one
// byte.
if(this.serviceId==null)
{
out.writeByte(112);
}
else
{
out.writeByte(115);
out.writeLong(this.serviceId);
}
if(this.versionName==null)
{
out.writeByte(112);
}
else
{
out.writeByte(115);
// writeUTF fails with UTFDataFormatException for a string longer than 65535 encoded bytes, so very
// long text fields cannot be written this way.
out.writeUTF(this.versionName);
}
if(this.description==null)
{
out.writeByte(112);
}
else
{
out.writeByte(115);
out.writeUTF(this.description);
}
if(this.isDefault==null)
{
out.writeByte(112);
}
else
{
out.writeByte(115);
// Integer fields are unboxed to the four bytes of writeInt.
out.writeInt(this.isDefault);
}
if(this.linkName==null)
{
out.writeByte(112);
}
else
{
out.writeByte(115);
out.writeUTF(this.linkName);
}
if(this.apiLinkName==null)
{
out.writeByte(112);
}
else
{
out.writeByte(115);
out.writeUTF(this.apiLinkName);
}
if(this.deploymentType==null)
{
out.writeByte(112);
}
else
{
out.writeByte(115);
out.writeInt(this.deploymentType);
}
if(this.isInternal==null)
{
out.writeByte(112);
}
else
{
out.writeByte(115);
// Boolean fields are unboxed to writeBoolean's single byte after the marker.
out.writeBoolean(this.isInternal);
}
if(this.isHidden==null)
{
out.writeByte(112);
}
else
{
out.writeByte(115);
out.writeBoolean(this.isHidden);
}
if(this.type==null)
{
out.writeByte(112);
}
else
{
out.writeByte(115);
out.writeInt(this.type);
}
if(this.status==null)
{
out.writeByte(112);
}
else
{
out.writeByte(115);
out.writeInt(this.status);
}
if(this.isScoped==null)
{
out.writeByte(112);
}
else
{
out.writeByte(115);
out.writeBoolean(this.isScoped);
}
if(this.hasActions==null)
{
out.writeByte(112);
}
else
{
out.writeByte(115);
out.writeBoolean(this.hasActions);
}
if(this.isDatasource==null)
{
out.writeByte(112);
}
else
{
out.writeByte(115);
out.writeBoolean(this.isDatasource);
}
if(this.isProxied==null)
{
out.writeByte(112);
}
else
{
out.writeByte(115);
out.writeBoolean(this.isProxied);
}
if(this.zcAccountId==null)
{
out.writeByte(112);
}
else
{
out.writeByte(115);
// ZC_ACCOUNT_ID and the timestamp and user columns that follow are written as eight-byte Longs, in
// the same order readExternal expects them.
out.writeLong(this.zcAccountId);
}
if(this.isProductionConnector==null)
{
out.writeByte(112);
}
else
{
out.writeByte(115);
out.writeBoolean(this.isProductionConnector);
}
if(this.createdDatetime==null)
{
out.writeByte(112);
}
else
{
out.writeByte(115);
out.writeLong(this.createdDatetime);
}
if(this.modifiedDatetime==null)
{
out.writeByte(112);
}
else
{
out.writeByte(115);
out.writeLong(this.modifiedDatetime);
}
if(this.createdBy==null)
{
out.writeByte(112);
}
else
{
out.writeByte(115);
out.writeLong(this.createdBy);
}
if(this.modifiedBy==null)
{
out.writeByte(112);
}
else
{
out.writeByte(115);
out.writeLong(this.modifiedBy);
}
}
/**
 * Reads the fields back in the order writeExternal wrote them. Any marker other than 112 is taken
 * to mean a value follows, so the stream must come from this class's writeExternal. A field whose
 * marker is 112 keeps its current value, which is null on an instance from the no-argument
 * constructor. parentDataSet and the related beans are not restored and have to be set afterwards.
 */
public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
{
if(in.readByte()!=112)
{
// readLong's primitive result is autoboxed into the Long field.
this.versionId=in.readLong();
}
if(in.readByte()!=112)
{
this.serviceId=in.readLong();
}
if(in.readByte()!=112)
{
// readUTF reverses writeUTF's length-prefixed encoding.
this.versionName=in.readUTF();
}
if(in.readByte()!=112)
{
this.description=in.readUTF();
}
if(in.readByte()!=112)
{
// readInt's result is autoboxed into the Integer field.
this.isDefault=in.readInt();
}
if(in.readByte()!=112)
{
this.linkName=in.readUTF();
}
if(in.readByte()!=112)
{
this.apiLinkName=in.readUTF();
}
if(in.readByte()!=112)
{
this.deploymentType=in.readInt();
}
if(in.readByte()!=112)
{
// readBoolean consumes the single byte written by writeBoolean.
this.isInternal=in.readBoolean();
}
if(in.readByte()!=112)
{
this.isHidden=in.readBoolean();
}
if(in.readByte()!=112)
{
this.type=in.readInt();
}
if(in.readByte()!=112)
{
this.status=in.readInt();
}
if(in.readByte()!=112)
{
this.isScoped=in.readBoolean();
}
if(in.readByte()!=112)
{
this.hasActions=in.readBoolean();
}
if(in.readByte()!=112)
{
this.isDatasource=in.readBoolean();
}
if(in.readByte()!=112)
{
this.isProxied=in.readBoolean();
}
if(in.readByte()!=112)
{
// The remaining Long columns are read in the same order writeExternal wrote them.
this.zcAccountId=in.readLong();
}
if(in.readByte()!=112)
{
this.isProductionConnector=in.readBoolean();
}
if(in.readByte()!=112)
{
this.createdDatetime=in.readLong();
}
if(in.readByte()!=112)
{
this.modifiedDatetime=in.readLong();
}
if(in.readByte()!=112)
{
this.createdBy=in.readLong();
}
if(in.readByte()!=112)
{
this.modifiedBy=in.readLong();
}
}
/**
 * Each factory below builds a BeanPredicate from this table, one column, the value and the
 * operator code that evaluate applies. versionIdEqual(5L) carries code 0 and matches only id 5.
 */
public static BeanPredicate versionIdEqual(Long versionId)
{
return new BeanPredicate("Service_Version","VERSION_ID",versionId,0);
}
/**
 * versionIdGreaterThanOrEqual(100L) carries code 4 and matches ids of 100 and above.
 */
public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId)
{
return new BeanPredicate("Service_Version","VERSION_ID",versionId,4);
}
public static BeanPredicate versionIdGreaterThan(Long versionId)
{
return new BeanPredicate("Service_Version","VERSION_ID",versionId,5);
}
/**
 * In and not-in pass the whole List as the value; evaluate reads it back as a Collection.
 */
public static BeanPredicate versionIdIn(List<Long> versionId)
{
return new BeanPredicate("Service_Version","VERSION_ID",versionId,8);
}
public static BeanPredicate versionIdLessThanOrEqual(Long versionId)
{
return new BeanPredicate("Service_Version","VERSION_ID",versionId,6);
}
public static BeanPredicate versionIdLessThan(Long versionId)
{
return new BeanPredicate("Service_Version","VERSION_ID",versionId,7);
}
/**
 * Code 1 matches every id except the one given.
 */
public static BeanPredicate versionIdNotEqual(Long versionId)
{
return new BeanPredicate("Service_Version","VERSION_ID",versionId,1);
}
public static BeanPredicate versionIdNotIn(List<Long> versionId)
{
return new BeanPredicate("Service_Version","VERSION_ID",versionId,9);
}

/**
 * SERVICE_ID factories offer the same eight operators as the other Long columns.
 */
public static BeanPredicate serviceIdEqual(Long serviceId)
{
return new BeanPredicate("Service_Version","SERVICE_ID",serviceId,0);
}
public static BeanPredicate serviceIdGreaterThanOrEqual(Long serviceId)
{
return new BeanPredicate("Service_Version","SERVICE_ID",serviceId,4);
}
public static BeanPredicate serviceIdGreaterThan(Long serviceId)
{
return new BeanPredicate("Service_Version","SERVICE_ID",serviceId,5);
}
/**
 * serviceIdIn(list) matches versions whose serviceId is one of the listed ids.
 */
public static BeanPredicate serviceIdIn(List<Long> serviceId)
{
return new BeanPredicate("Service_Version","SERVICE_ID",serviceId,8);
}
public static BeanPredicate serviceIdLessThanOrEqual(Long serviceId)
{
return new BeanPredicate("Service_Version","SERVICE_ID",serviceId,6);
}
public static BeanPredicate serviceIdLessThan(Long serviceId)
{
return new BeanPredicate("Service_Version","SERVICE_ID",serviceId,7);
}
public static BeanPredicate serviceIdNotEqual(Long serviceId)
{
return new BeanPredicate("Service_Version","SERVICE_ID",serviceId,1);
}
public static BeanPredicate serviceIdNotIn(List<Long> serviceId)
{
return new BeanPredicate("Service_Version","SERVICE_ID",serviceId,9);
}

/**
 * Text columns get contains, ends with, not contains and starts with in place of the range
 * factories, though evaluate also accepts codes 4 to 7 on them.
 */
public static BeanPredicate versionNameContains(String versionName)
{
return new BeanPredicate("Service_Version","VERSION_NAME",versionName,12);
}
public static BeanPredicate versionNameEndsWith(String versionName)
{
return new BeanPredicate("Service_Version","VERSION_NAME",versionName,11);
}
public static BeanPredicate versionNameNotContains(String versionName)
{
return new BeanPredicate("Service_Version","VERSION_NAME",versionName,13);
}
/**
 * versionNameStartsWith("v1") carries code 10 and matches names such as "v1.2".
 */
public static BeanPredicate versionNameStartsWith(String versionName)
{
return new BeanPredicate("Service_Version","VERSION_NAME",versionName,10);
}
public static BeanPredicate versionNameEqual(String versionName)
{
return new BeanPredicate("Service_Version","VERSION_NAME",versionName,0);
}
public static BeanPredicate versionNameIn(List<String> versionName)
{
return new BeanPredicate("Service_Version","VERSION_NAME",versionName,8);
}
public static BeanPredicate versionNameNotEqual(String versionName)
{
return new BeanPredicate("Service_Version","VERSION_NAME",versionName,1);
}
public static BeanPredicate versionNameNotIn(List<String> versionName)
{
return new BeanPredicate("Service_Version","VERSION_NAME",versionName,9);
}

/**
 * DESCRIPTION factories mirror those for VERSION_NAME, code for code.
 */
public static BeanPredicate descriptionContains(String description)
{
return new BeanPredicate("Service_Version","DESCRIPTION",description,12);
}
public static BeanPredicate descriptionEndsWith(String description)
{
return new BeanPredicate("Service_Version","DESCRIPTION",description,11);
}
public static BeanPredicate descriptionNotContains(String description)
{
return new BeanPredicate("Service_Version","DESCRIPTION",description,13);
}
public static BeanPredicate descriptionStartsWith(String description)
{
return new BeanPredicate("Service_Version","DESCRIPTION",description,10);
}
public static BeanPredicate descriptionEqual(String description)
{
return new BeanPredicate("Service_Version","DESCRIPTION",description,0);
}
public static BeanPredicate descriptionIn(List<String> description)
{
return new BeanPredicate("Service_Version","DESCRIPTION",description,8);
}
public static BeanPredicate descriptionNotEqual(String description)
{
return new BeanPredicate("Service_Version","DESCRIPTION",description,1);
}
public static BeanPredicate descriptionNotIn(List<String> description)
{
return new BeanPredicate("Service_Version","DESCRIPTION",description,9);
}

/**
 * IS_DEFAULT, being an Integer, gets range factories rather than the four Boolean ones.
 */
public static BeanPredicate isDefaultEqual(Integer isDefault)
{
return new BeanPredicate("Service_Version","IS_DEFAULT",isDefault,0);
}
public static BeanPredicate isDefaultGreaterThanOrEqual(Integer isDefault)
{
return new BeanPredicate("Service_Version","IS_DEFAULT",isDefault,4);
}
public static BeanPredicate isDefaultGreaterThan(Integer isDefault)
{
return new BeanPredicate("Service_Version","IS_DEFAULT",isDefault,5);
}
public static BeanPredicate isDefaultIn(List<Integer> isDefault)
{
return new BeanPredicate("Service_Version","IS_DEFAULT",isDefault,8);
}
public static BeanPredicate isDefaultLessThanOrEqual(Integer isDefault)
{
return new BeanPredicate("Service_Version","IS_DEFAULT",isDefault,6);
}
public static BeanPredicate isDefaultLessThan(Integer isDefault)
{
return new BeanPredicate("Service_Version","IS_DEFAULT",isDefault,7);
}
public static BeanPredicate isDefaultNotEqual(Integer isDefault)
{
return new BeanPredicate("Service_Version","IS_DEFAULT",isDefault,1);
}
public static BeanPredicate isDefaultNotIn(List<Integer> isDefault)
{
return new BeanPredicate("Service_Version","IS_DEFAULT",isDefault,9);
}

/**
 * LINK_NAME factories mirror those for VERSION_NAME.
 */
public static BeanPredicate linkNameContains(String linkName)
{
return new BeanPredicate("Service_Version","LINK_NAME",linkName,12);
}
public static BeanPredicate linkNameEndsWith(String linkName)
{
return new BeanPredicate("Service_Version","LINK_NAME",linkName,11);
}
public static BeanPredicate linkNameNotContains(String linkName)
{
return new BeanPredicate("Service_Version","LINK_NAME",linkName,13);
}
public static BeanPredicate linkNameStartsWith(String linkName)
{
return new BeanPredicate("Service_Version","LINK_NAME",linkName,10);
}
public static BeanPredicate linkNameEqual(String linkName)
{
return new BeanPredicate("Service_Version","LINK_NAME",linkName,0);
}
public static BeanPredicate linkNameIn(List<String> linkName)
{
return new BeanPredicate("Service_Version","LINK_NAME",linkName,8);
}
public static BeanPredicate linkNameNotEqual(String linkName)
{
return new BeanPredicate("Service_Version","LINK_NAME",linkName,1);
}
public static BeanPredicate linkNameNotIn(List<String> linkName)
{
return new BeanPredicate("Service_Version","LINK_NAME",linkName,9);
}

/**
 * API_LINK_NAME factories mirror those for VERSION_NAME.
 */
public static BeanPredicate apiLinkNameContains(String apiLinkName)
{
return new BeanPredicate("Service_Version","API_LINK_NAME",apiLinkName,12);
}
public static BeanPredicate apiLinkNameEndsWith(String apiLinkName)
{
return new BeanPredicate("Service_Version","API_LINK_NAME",apiLinkName,11);
}
public static BeanPredicate apiLinkNameNotContains(String apiLinkName)
{
return new BeanPredicate("Service_Version","API_LINK_NAME",apiLinkName,13);
}
public static BeanPredicate apiLinkNameStartsWith(String apiLinkName)
{
return new BeanPredicate("Service_Version","API_LINK_NAME",apiLinkName,10);
}
public static BeanPredicate apiLinkNameEqual(String apiLinkName)
{
return new BeanPredicate("Service_Version","API_LINK_NAME",apiLinkName,0);
}
public static BeanPredicate apiLinkNameIn(List<String> apiLinkName)
{
return new BeanPredicate("Service_Version","API_LINK_NAME",apiLinkName,8);
}
public static BeanPredicate apiLinkNameNotEqual(String apiLinkName)
{
return new BeanPredicate("Service_Version","API_LINK_NAME",apiLinkName,1);
}
public static BeanPredicate apiLinkNameNotIn(List<String> apiLinkName)
{
return new BeanPredicate("Service_Version","API_LINK_NAME",apiLinkName,9);
}

/**
 * DEPLOYMENT_TYPE factories carry the usual Integer codes 0, 1 and 4 to 9.
 */
public static BeanPredicate deploymentTypeEqual(Integer deploymentType)
{
return new BeanPredicate("Service_Version","DEPLOYMENT_TYPE",deploymentType,0);
}
public static BeanPredicate deploymentTypeGreaterThanOrEqual(Integer deploymentType)
{
return new BeanPredicate("Service_Version","DEPLOYMENT_TYPE",deploymentType,4);
}
public static BeanPredicate deploymentTypeGreaterThan(Integer deploymentType)
{
return new BeanPredicate("Service_Version","DEPLOYMENT_TYPE",deploymentType,5);
}
public static BeanPredicate deploymentTypeIn(List<Integer> deploymentType)
{
return new BeanPredicate("Service_Version","DEPLOYMENT_TYPE",deploymentType,8);
}
public static BeanPredicate deploymentTypeLessThanOrEqual(Integer deploymentType)
{
return new BeanPredicate("Service_Version","DEPLOYMENT_TYPE",deploymentType,6);
}
public static BeanPredicate deploymentTypeLessThan(Integer deploymentType)
{
return new BeanPredicate("Service_Version","DEPLOYMENT_TYPE",deploymentType,7);
}
public static BeanPredicate deploymentTypeNotEqual(Integer deploymentType)
{
return new BeanPredicate("Service_Version","DEPLOYMENT_TYPE",deploymentType,1);
}
public static BeanPredicate deploymentTypeNotIn(List<Integer> deploymentType)
{
return new BeanPredicate("Service_Version","DEPLOYMENT_TYPE",deploymentType,9);
}

/**
 * Boolean columns get only equal, in, not equal and not in, the four codes evaluate supports for
 * them.
 */
public static BeanPredicate isInternalEqual(Boolean isInternal)
{
return new BeanPredicate("Service_Version","IS_INTERNAL",isInternal,0);
}
public static BeanPredicate isInternalIn(List<Boolean> isInternal)
{
return new BeanPredicate("Service_Version","IS_INTERNAL",isInternal,8);
}
public static BeanPredicate isInternalNotEqual(Boolean isInternal)
{
return new BeanPredicate("Service_Version","IS_INTERNAL",isInternal,1);
}
public static BeanPredicate isInternalNotIn(List<Boolean> isInternal)
{
return new BeanPredicate("Service_Version","IS_INTERNAL",isInternal,9);
}

/**
 * IS_HIDDEN factories follow the same four-code pattern.
 */
public static BeanPredicate isHiddenEqual(Boolean isHidden)
{
return new BeanPredicate("Service_Version","IS_HIDDEN",isHidden,0);
}
public static BeanPredicate isHiddenIn(List<Boolean> isHidden)
{
return new BeanPredicate("Service_Version","IS_HIDDEN",isHidden,8);
}
public static BeanPredicate isHiddenNotEqual(Boolean isHidden)
{
return new BeanPredicate("Service_Version","IS_HIDDEN",isHidden,1);
}
public static BeanPredicate isHiddenNotIn(List<Boolean> isHidden)
{
return new BeanPredicate("Service_Version","IS_HIDDEN",isHidden,9);
}

/**
 * TYPE factories carry the usual Integer codes.
 */
public static BeanPredicate typeEqual(Integer type)
{
return new BeanPredicate("Service_Version","TYPE",type,0);
}
public static BeanPredicate typeGreaterThanOrEqual(Integer type)
{
return new BeanPredicate("Service_Version","TYPE",type,4);
}
public static BeanPredicate typeGreaterThan(Integer type)
{
return new BeanPredicate("Service_Version","TYPE",type,5);
}
public static BeanPredicate typeIn(List<Integer> type)
{
return new BeanPredicate("Service_Version","TYPE",type,8);
}
public static BeanPredicate typeLessThanOrEqual(Integer type)
{
return new BeanPredicate("Service_Version","TYPE",type,6);
}
public static BeanPredicate typeLessThan(Integer type)
{
return new BeanPredicate("Service_Version","TYPE",type,7);
}
public static BeanPredicate typeNotEqual(Integer type)
{
return new BeanPredicate("Service_Version","TYPE",type,1);
}
public static BeanPredicate typeNotIn(List<Integer> type)
{
return new BeanPredicate("Service_Version","TYPE",type,9);
}

/**
 * statusIn(list) matches any status in the list; statusLessThan(3) matches statuses below 3.
 */
public static BeanPredicate statusEqual(Integer status)
{
return new BeanPredicate("Service_Version","STATUS",status,0);
}
public static BeanPredicate statusGreaterThanOrEqual(Integer status)
{
return new BeanPredicate("Service_Version","STATUS",status,4);
}
public static BeanPredicate statusGreaterThan(Integer status)
{
return new BeanPredicate("Service_Version","STATUS",status,5);
}
public static BeanPredicate statusIn(List<Integer> status)
{
return new BeanPredicate("Service_Version","STATUS",status,8);
}
public static BeanPredicate statusLessThanOrEqual(Integer status)
{
return new BeanPredicate("Service_Version","STATUS",status,6);
}
public static BeanPredicate statusLessThan(Integer status)
{
return new BeanPredicate("Service_Version","STATUS",status,7);
}
public static BeanPredicate statusNotEqual(Integer status)
{
return new BeanPredicate("Service_Version","STATUS",status,1);
}
public static BeanPredicate statusNotIn(List<Integer> status)
{
return new BeanPredicate("Service_Version","STATUS",status,9);
}

/**
 * IS_SCOPED factories follow the Boolean four-code pattern.
 */
public static BeanPredicate isScopedEqual(Boolean isScoped)
{
return new BeanPredicate("Service_Version","IS_SCOPED",isScoped,0);
}
public static BeanPredicate isScopedIn(List<Boolean> isScoped)
{
return new BeanPredicate("Service_Version","IS_SCOPED",isScoped,8);
}
public static BeanPredicate isScopedNotEqual(Boolean isScoped)
{
return new BeanPredicate("Service_Version","IS_SCOPED",isScoped,1);
}
public static BeanPredicate isScopedNotIn(List<Boolean> isScoped)
{
return new BeanPredicate("Service_Version","IS_SCOPED",isScoped,9);
}

/**
 * HAS_ACTIONS factories follow the Boolean four-code pattern.
 */
public static BeanPredicate hasActionsEqual(Boolean hasActions)
{
return new BeanPredicate("Service_Version","HAS_ACTIONS",hasActions,0);
}
public static BeanPredicate hasActionsIn(List<Boolean> hasActions)
{
return new BeanPredicate("Service_Version","HAS_ACTIONS",hasActions,8);
}
public static BeanPredicate hasActionsNotEqual(Boolean hasActions)
{
return new BeanPredicate("Service_Version","HAS_ACTIONS",hasActions,1);
}
public static BeanPredicate hasActionsNotIn(List<Boolean> hasActions)
{
return new BeanPredicate("Service_Version","HAS_ACTIONS",hasActions,9);
}

/**
 * IS_DATASOURCE factories follow the Boolean four-code pattern.
 */
public static BeanPredicate isDatasourceEqual(Boolean isDatasource)
{
return new BeanPredicate("Service_Version","IS_DATASOURCE",isDatasource,0);
}
public static BeanPredicate isDatasourceIn(List<Boolean> isDatasource)
{
return new BeanPredicate("Service_Version","IS_DATASOURCE",isDatasource,8);
}
public static BeanPredicate isDatasourceNotEqual(Boolean isDatasource)
{
return new BeanPredicate("Service_Version","IS_DATASOURCE",isDatasource,1);
}
public static BeanPredicate isDatasourceNotIn(List<Boolean> isDatasource)
{
return new BeanPredicate("Service_Version","IS_DATASOURCE",isDatasource,9);
}

/**
 * IS_PROXIED factories follow the Boolean four-code pattern.
 */
public static BeanPredicate isProxiedEqual(Boolean isProxied)
{
return new BeanPredicate("Service_Version","IS_PROXIED",isProxied,0);
}
public static BeanPredicate isProxiedIn(List<Boolean> isProxied)
{
return new BeanPredicate("Service_Version","IS_PROXIED",isProxied,8);
}
public static BeanPredicate isProxiedNotEqual(Boolean isProxied)
{
return new BeanPredicate("Service_Version","IS_PROXIED",isProxied,1);
}
public static BeanPredicate isProxiedNotIn(List<Boolean> isProxied)
{
return new BeanPredicate("Service_Version","IS_PROXIED",isProxied,9);
}

/**
 * ZC_ACCOUNT_ID factories filter on the column that updateRelations resolves to a ZC_Account.
 */
public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
{
return new BeanPredicate("Service_Version","ZC_ACCOUNT_ID",zcAccountId,0);
}
public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
{
return new BeanPredicate("Service_Version","ZC_ACCOUNT_ID",zcAccountId,4);
}
public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
{
return new BeanPredicate("Service_Version","ZC_ACCOUNT_ID",zcAccountId,5);
}
public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
{
return new BeanPredicate("Service_Version","ZC_ACCOUNT_ID",zcAccountId,8);
}
public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
{
return new BeanPredicate("Service_Version","ZC_ACCOUNT_ID",zcAccountId,6);
}
public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
{
return new BeanPredicate("Service_Version","ZC_ACCOUNT_ID",zcAccountId,7);
}
public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
{
return new BeanPredicate("Service_Version","ZC_ACCOUNT_ID",zcAccountId,1);
}
public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
{
return new BeanPredicate("Service_Version","ZC_ACCOUNT_ID",zcAccountId,9);
}

/**
 * IS_PRODUCTION_CONNECTOR factories follow the Boolean four-code pattern.
 */
public static BeanPredicate isProductionConnectorEqual(Boolean isProductionConnector)
{
return new BeanPredicate("Service_Version","IS_PRODUCTION_CONNECTOR",isProductionConnector,0);
}
public static BeanPredicate isProductionConnectorIn(List<Boolean> isProductionConnector)
{
return new BeanPredicate("Service_Version","IS_PRODUCTION_CONNECTOR",isProductionConnector,8);
}
public static BeanPredicate isProductionConnectorNotEqual(Boolean isProductionConnector)
{
return new BeanPredicate("Service_Version","IS_PRODUCTION_CONNECTOR",isProductionConnector,1);
}
public static BeanPredicate isProductionConnectorNotIn(List<Boolean> isProductionConnector)
{
return new BeanPredicate("Service_Version","IS_PRODUCTION_CONNECTOR",isProductionConnector,9);
}

/**
 * Timestamp factories compare Longs; createdDatetimeGreaterThanOrEqual(t) keeps records created at
 * t or later.
 */
public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
{
return new BeanPredicate("Service_Version","CREATED_DATETIME",createdDatetime,0);
}
public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
{
return new BeanPredicate("Service_Version","CREATED_DATETIME",createdDatetime,4);
}
public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
{
return new BeanPredicate("Service_Version","CREATED_DATETIME",createdDatetime,5);
}
public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
{
return new BeanPredicate("Service_Version","CREATED_DATETIME",createdDatetime,8);
}
public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
{
return new BeanPredicate("Service_Version","CREATED_DATETIME",createdDatetime,6);
}
public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
{
return new BeanPredicate("Service_Version","CREATED_DATETIME",createdDatetime,7);
}
public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
{
return new BeanPredicate("Service_Version","CREATED_DATETIME",createdDatetime,1);
}
public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
{
return new BeanPredicate("Service_Version","CREATED_DATETIME",createdDatetime,9);
}

/**
 * MODIFIED_DATETIME factories mirror those for CREATED_DATETIME.
 */
public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
{
return new BeanPredicate("Service_Version","MODIFIED_DATETIME",modifiedDatetime,0);
}
public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
{
return new BeanPredicate("Service_Version","MODIFIED_DATETIME",modifiedDatetime,4);
}
public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
{
return new BeanPredicate("Service_Version","MODIFIED_DATETIME",modifiedDatetime,5);
}
public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
{
return new BeanPredicate("Service_Version","MODIFIED_DATETIME",modifiedDatetime,8);
}
public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
{
return new BeanPredicate("Service_Version","MODIFIED_DATETIME",modifiedDatetime,6);
}
public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
{
return new BeanPredicate("Service_Version","MODIFIED_DATETIME",modifiedDatetime,7);
}
public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
{
return new BeanPredicate("Service_Version","MODIFIED_DATETIME",modifiedDatetime,1);
}
public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
{
return new BeanPredicate("Service_Version","MODIFIED_DATETIME",modifiedDatetime,9);
}

/**
 * CREATED_BY factories carry the usual Long codes.
 */
public static BeanPredicate createdByEqual(Long createdBy)
{
return new BeanPredicate("Service_Version","CREATED_BY",createdBy,0);
}
public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
{
return new BeanPredicate("Service_Version","CREATED_BY",createdBy,4);
}
public static BeanPredicate createdByGreaterThan(Long createdBy)
{
return new BeanPredicate("Service_Version","CREATED_BY",createdBy,5);
}
public static BeanPredicate createdByIn(List<Long> createdBy)
{
return new BeanPredicate("Service_Version","CREATED_BY",createdBy,8);
}
public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
{
return new BeanPredicate("Service_Version","CREATED_BY",createdBy,6);
}
public static BeanPredicate createdByLessThan(Long createdBy)
{
return new BeanPredicate("Service_Version","CREATED_BY",createdBy,7);
}
public static BeanPredicate createdByNotEqual(Long createdBy)
{
return new BeanPredicate("Service_Version","CREATED_BY",createdBy,1);
}
public static BeanPredicate createdByNotIn(List<Long> createdBy)
{
return new BeanPredicate("Service_Version","CREATED_BY",createdBy,9);
}

/**
 * MODIFIED_BY factories carry the usual Long codes.
 */
public static BeanPredicate modifiedByEqual(Long modifiedBy)
{
return new BeanPredicate("Service_Version","MODIFIED_BY",modifiedBy,0);
}
public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
{
return new BeanPredicate("Service_Version","MODIFIED_BY",modifiedBy,4);
}
public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
{
return new BeanPredicate("Service_Version","MODIFIED_BY",modifiedBy,5);
}
public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
{
return new BeanPredicate("Service_Version","MODIFIED_BY",modifiedBy,8);
}
public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
{
return new BeanPredicate("Service_Version","MODIFIED_BY",modifiedBy,6);
}
public static BeanPredicate modifiedByLessThan(Long modifiedBy)
{
return new BeanPredicate("Service_Version","MODIFIED_BY",modifiedBy,7);
}
public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
{
return new BeanPredicate("Service_Version","MODIFIED_BY",modifiedBy,1);
}
public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
{
return new BeanPredicate("Service_Version","MODIFIED_BY",modifiedBy,9);
}

/**
 * Join with Integration_Service as the base table and Service_Version as the referenced one, on
 * SERVICE_ID equal in both; joinType is passed to Join unchanged.
 */
public static Join getServiceIdJoin(int joinType)
{
String baseColumns[]=new String[]{"SERVICE_ID"};
String refColumns[]=new String[]{"SERVICE_ID"};
	return new Join("Integration_Service","Service_Version",baseColumns, refColumns, joinType);
}
/**
 * Same condition with the tables swapped, so Service_Version is the base table.
 */
public static Join getReversedServiceIdJoin(int joinType)
{
String refColumns[]=new String[]{"SERVICE_ID"};
String baseColumns[]=new String[]{"SERVICE_ID"};
	return new Join("Service_Version","Integration_Service",baseColumns, refColumns, joinType);
}
/**
 * Aliased form: a null or empty alias leaves that table without an alias, so getServiceIdJoin(t,
 * null, "sv") aliases only Service_Version.
 */
public static Join getServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
String columns[]=new String[]{"SERVICE_ID"};
String refColumns[]=new String[]{"SERVICE_ID"};
Table baseTableName=baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Integration_Service",baseTableAlias): new Table("Integration_Service");
Table refTableName=refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service_Version",refTableAlias): new Table("Service_Version");
return new Join(baseTableName,refTableName,columns, refColumns, joinType);
}
/**
 * In the reversed aliased form, refTableAlias goes to Integration_Service and baseTableAlias to
 * Service_Version, which becomes the join's first table. getReversedServiceIdJoin(t, "sv", "svc")
 * joins Service_Version as sv to Integration_Service as svc.
 */
public static Join getReversedServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
String refColumns[]=new String[]{"SERVICE_ID"};
String baseColumns[]=new String[]{"SERVICE_ID"};
Table baseTableName=refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Integration_Service",refTableAlias): new Table("Integration_Service");
Table refTableName = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Service_Version",baseTableAlias) : new Table("Service_Version");
return new Join(refTableName,baseTableName,refColumns, baseColumns, joinType);
}
/**
 * Join with ZC_Account as the base table and Service_Version as the referenced one, on
 * ZC_ACCOUNT_ID equal in both.
 */
public static Join getZcAccountIdJoin(int joinType)
{
String baseColumns[]=new String[]{"ZC_ACCOUNT_ID"};
String refColumns[]=new String[]{"ZC_ACCOUNT_ID"};
	return new Join("ZC_Account","Service_Version",baseColumns, refColumns, joinType);
}
/**
 * Same condition with Service_Version as the base table.
 */
public static Join getReversedZcAccountIdJoin(int joinType)
{
String refColumns[]=new String[]{"ZC_ACCOUNT_ID"};
String baseColumns[]=new String[]{"ZC_ACCOUNT_ID"};
	return new Join("Service_Version","ZC_Account",baseColumns, refColumns, joinType);
}
/**
 * Aliased form; an empty or null alias leaves that table without one.
 */
public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
String columns[]=new String[]{"ZC_ACCOUNT_ID"};
String refColumns[]=new String[]{"ZC_ACCOUNT_ID"};
Table baseTableName=baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ZC_Account",baseTableAlias): new Table("ZC_Account");
Table refTableName=refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service_Version",refTableAlias): new Table("Service_Version");
return new Join(baseTableName,refTableName,columns, refColumns, joinType);
}
/**
 * As with the reversed service join, baseTableAlias names Service_Version, which comes first, and
 * refTableAlias names ZC_Account.
 */
public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
String refColumns[]=new String[]{"ZC_ACCOUNT_ID"};
String baseColumns[]=new String[]{"ZC_ACCOUNT_ID"};
Table baseTableName=refTableAlias != null && !refTableAlias.isEmpty() ? new Table("ZC_Account",refTableAlias): new Table("ZC_Account");
Table refTableName = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Service_Version",baseTableAlias) : new Table("Service_Version");
return new Join(refTableName,baseTableName,refColumns, baseColumns, joinType);
}
}

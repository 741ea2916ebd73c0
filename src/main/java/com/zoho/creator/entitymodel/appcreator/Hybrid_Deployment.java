/*
 * Holds one row of the Hybrid_Deployment table as a bean with nine nullable column fields, plus
 * links to one ZC_Account and two MyUsers entities. Values arrive through update(Row),
 * update(EntityRow) or the copy constructor. updateRelations then resolves the three foreign keys
 * against the shared parentDataSet and records each link in that data set's relation index. The
 * deployment id is the sole identity used by getPrimaryKey, getRowWithPK, getPrimaryKeyCriteria,
 * equals and hashCode. Static factories build BeanPredicates tagged with integer operator codes,
 * and evaluate answers the same codes in memory; writeExternal/readExternal and the static Join
 * builders cover streaming and SQL joins.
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
 * Implements Entity so an EntityDataSet can hold, copy and query it, and Externalizable so only
 * the nine column values are streamed. The related beans and the parent data set are not part of
 * the stream.
 */
public class Hybrid_Deployment implements Entity,Externalizable
{
	/**
	 * Java serialization checks this when a stream names the class. Changing it makes earlier
	 * streams unreadable, even though writeExternal alone defines the field layout.
	 */
	static final long serialVersionUID = 1575362548L;
	/**
	 * Cached result of hashCode(), where -1 means not yet computed. readExternal never writes it,
	 * so a deserialized object starts from the constructor's -1 and computes it on first use.
	 */
	private int hashCode=-1;
	/**
	 * Data set that updateRelations searches for related entities. It must be set before
	 * updateRelations runs whenever any foreign key is non-null, or those lookups throw
	 * NullPointerException. The stream does not carry it, so it must be set again after
	 * readExternal.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor that Externalizable needs to rebuild the object before
	 * readExternal fills it. It leaves parentDataSet null until setParentDataSet is called.
	 */
	public Hybrid_Deployment()
	{
		this.hashCode = -1;
	}
	
	public Hybrid_Deployment(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies the nine column values through the getters and binds the copy to the given data set.
	 * The three related beans are not copied, so the copy has no resolved links until
	 * updateRelations runs against its own data set. The cached hash is reset to -1 rather than
	 * copied.
	 */
	public Hybrid_Deployment(EntityDataSet parentDataSet,Hybrid_Deployment entity)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.deploymentId = entity.getDeploymentId();
		this.zcAccountId = entity.getZcAccountId();
		this.deploymentName = entity.getDeploymentName();
		this.operatingSystem = entity.getOperatingSystem();
		this.hostName = entity.getHostName();
		this.createdBy = entity.getCreatedBy();
		this.modifiedBy = entity.getModifiedBy();
		this.createdDatetime = entity.getCreatedDatetime();
		this.modifiedDatetime = entity.getModifiedDatetime();
	}
	
	/**
	 * Entity hook that EntityDataSet uses to copy entities. The result is a fresh
	 * Hybrid_Deployment owned by parentDataSet, with related beans left unresolved.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Hybrid_Deployment(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase(){
		return "Hybrid_Deployment";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	@Override
	public EntityKey getPrimaryKey(){
		Object pkValue = this.deploymentId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	@Override
	public Row getRowWithPK(){
		Row row=new Row("Hybrid_Deployment");
		row.set("DEPLOYMENT_ID",this.deploymentId);
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria(){
		// Matches DEPLOYMENT_ID against this object's id, using comparison code 0, the same code
		// deploymentIdEqual passes to BeanPredicate. The initial null is always replaced before
		// return.
		Criteria pkCriteria=null;
		Column DEPLOYMENT_IDColumn=new Column("Hybrid_Deployment","DEPLOYMENT_ID");
		pkCriteria = new Criteria(DEPLOYMENT_IDColumn,this.deploymentId,0);
		return pkCriteria;
	}
	
	/**
	 * The only primary-key column. isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns={"DEPLOYMENT_ID"};
	/**
	 * Column values in table order. EntityRow positions 0 to 8, get(), toString(), writeExternal
	 * and readExternal all use this same order. Each is a nullable wrapper, and null means the
	 * column has no value.
	 */
	private Long deploymentId;
	private Long zcAccountId;
	private String deploymentName;
	/**
	 * Compared as an Integer by evaluate and streamed with writeInt. Every other numeric column is
	 * a Long streamed with writeLong.
	 */
	private Integer operatingSystem;
	private String hostName;
	private Long createdBy;
	private Long modifiedBy;
	private Long createdDatetime;
	private Long modifiedDatetime;
	/**
	 * Related entities that only updateRelations or the setters fill. They are left out of the
	 * copy constructor, equals, hashCode, toString and the stream, and changing a foreign-key
	 * field does not clear them.
	 */
	private ZC_Account zcAccountIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;
	/**
	 * Returns the static pkColumns array itself, which holds the single entry DEPLOYMENT_ID.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is in pkColumns. For example, ("DEPLOYMENT_ID") gives
	 * true, while ("DEPLOYMENT_ID","HOST_NAME") stops at the second name and gives false. With no
	 * arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String ... keys){
		for(int i=0;i<keys.length;i++){
			if (!ArrayUtils.contains(pkColumns,keys[i])){
				return false;
			}
		}
		return true;
	}
	/**
	 * Generic column read by exact, case-sensitive column name. An unknown name returns null, the
	 * same as a known column whose value is null, so callers cannot tell the two apart.
	 */
	public Object get(String columnName)
	{
		if ("DEPLOYMENT_ID".equals(columnName))
		{
			return this.getDeploymentId();
		}
		else if ("ZC_ACCOUNT_ID".equals(columnName))
		{
			return this.getZcAccountId();
		}
		else if ("DEPLOYMENT_NAME".equals(columnName))
		{
			return this.getDeploymentName();
		}
		else if ("OPERATING_SYSTEM".equals(columnName))
		{
			return this.getOperatingSystem();
		}
		else if ("HOST_NAME".equals(columnName))
		{
			return this.getHostName();
		}
		else if ("CREATED_BY".equals(columnName))
		{
			return this.getCreatedBy();
		}
		else if ("MODIFIED_BY".equals(columnName))
		{
			return this.getModifiedBy();
		}
		else if ("CREATED_DATETIME".equals(columnName))
		{
			return this.getCreatedDatetime();
		}
		else if ("MODIFIED_DATETIME".equals(columnName))
		{
			return this.getModifiedDatetime();
		}
		return null;
	}
	public void setDeploymentId(Long deploymentId)
	{
		this.deploymentId=deploymentId;
	}
	public Long getDeploymentId()
	{
		return this.deploymentId;
	}
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId=zcAccountId;
	}
	public Long getZcAccountId()
	{
		return this.zcAccountId;
	}
	public void setDeploymentName(String deploymentName)
	{
		this.deploymentName=deploymentName;
	}
	public String getDeploymentName()
	{
		return this.deploymentName;
	}
	public void setOperatingSystem(Integer operatingSystem)
	{
		this.operatingSystem=operatingSystem;
	}
	public Integer getOperatingSystem()
	{
		return this.operatingSystem;
	}
	public void setHostName(String hostName)
	{
		this.hostName=hostName;
	}
	public String getHostName()
	{
		return this.hostName;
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
	
	/**
	 * Setters and getters for the resolved related beans. They do not touch zcAccountId, createdBy
	 * or modifiedBy, and they do not update the data set's relation index.
	 */
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean){
		this.zcAccountIdBean=zcAccountIdBean;
	}
	public ZC_Account getZcAccountIdBean(){
		return this.zcAccountIdBean;
	}
	public void setCreatedByBean(MyUsers createdByBean){
		this.createdByBean=createdByBean;
	}
	public MyUsers getCreatedByBean(){
		return this.createdByBean;
	}
	public void setModifiedByBean(MyUsers modifiedByBean){
		this.modifiedByBean=modifiedByBean;
	}
	public MyUsers getModifiedByBean(){
		return this.modifiedByBean;
	}
	
	
	/**
	 * Builds a predicate that matches on the full primary key. With a single key column,
	 * allPredicate wraps just the one deploymentIdEqual predicate.
	 */
	public static Predicate getPKPredicate(Long deploymentId) {
		return PredicateUtils.allPredicate(new Predicate[] {deploymentIdEqual(deploymentId)});
	}
	/**
	 * Loads every column from a persistence Row by column name. A null row is ignored and leaves
	 * the object unchanged. Each value is cast to the field's wrapper type, so a Row holding, say,
	 * an Integer in DEPLOYMENT_ID throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if ((row == null)){
			return;
		}
		// The name check runs before any field is set, so a mismatched row leaves the object
		// untouched.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All nine fields are overwritten unconditionally, unlike the partial path of
		// update(EntityRow).
		setDeploymentId((java.lang.Long)row.get("DEPLOYMENT_ID"));
		setZcAccountId((java.lang.Long)row.get("ZC_ACCOUNT_ID"));
		setDeploymentName((java.lang.String)row.get("DEPLOYMENT_NAME"));
		setOperatingSystem((java.lang.Integer)row.get("OPERATING_SYSTEM"));
		setHostName((java.lang.String)row.get("HOST_NAME"));
		setCreatedBy((java.lang.Long)row.get("CREATED_BY"));
		setModifiedBy((java.lang.Long)row.get("MODIFIED_BY"));
		setCreatedDatetime((java.lang.Long)row.get("CREATED_DATETIME"));
		setModifiedDatetime((java.lang.Long)row.get("MODIFIED_DATETIME"));
	}
	
	/**
	 * Loads columns from an EntityRow by position, 0 to 8, in field declaration order. A null row
	 * is ignored. A row for another table throws IllegalArgumentException before any field
	 * changes.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals( getTableNameInDataBase()) ) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, all nine fields are set directly without per-column
			// checks.
			if(row.allColumnValuesPresent()){
				setDeploymentId((java.lang.Long)row.get(0));
				setZcAccountId((java.lang.Long)row.get(1));
				setDeploymentName((java.lang.String)row.get(2));
				setOperatingSystem((java.lang.Integer)row.get(3));
				setHostName((java.lang.String)row.get(4));
				setCreatedBy((java.lang.Long)row.get(5));
				setModifiedBy((java.lang.Long)row.get(6));
				setCreatedDatetime((java.lang.Long)row.get(7));
				setModifiedDatetime((java.lang.Long)row.get(8));
			}
			else
			{
				// Partial rows only overwrite the columns they carry. For example, a row with
				// values only at positions 0 and 3 updates deploymentId and operatingSystem and
				// keeps the other seven fields as they were.
				if(row.isColumnValuePresent(0)){
					setDeploymentId((java.lang.Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					setZcAccountId((java.lang.Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					setDeploymentName((java.lang.String)row.get(2));
				}
				if(row.isColumnValuePresent(3)){
					setOperatingSystem((java.lang.Integer)row.get(3));
				}
				if(row.isColumnValuePresent(4)){
					setHostName((java.lang.String)row.get(4));
				}
				if(row.isColumnValuePresent(5)){
					setCreatedBy((java.lang.Long)row.get(5));
				}
				if(row.isColumnValuePresent(6)){
					setModifiedBy((java.lang.Long)row.get(6));
				}
				if(row.isColumnValuePresent(7)){
					setCreatedDatetime((java.lang.Long)row.get(7));
				}
				if(row.isColumnValuePresent(8)){
					setModifiedDatetime((java.lang.Long)row.get(8));
				}
			}
		}
	}
	/**
	 * Resolves the three foreign keys in turn: zcAccountId to ZC_Account, then createdBy and
	 * modifiedBy to MyUsers. Each found entity is stored in its bean field and registered in
	 * parentDataSet's relation index under the referencing column name. A null key or a failed
	 * lookup leaves the existing bean field as it was.
	 */
	public void updateRelations(){
		ZC_Account hybridDeploymentFk1Entity=null;
		if(this.zcAccountId!=null)
		{
			// When the referenced column is ZC_Account's primary key, the entity is fetched
			// directly by EntityKey. Otherwise the data set is searched with a BeanPredicate on
			// that column.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")){
				EntityKey key=new com.zoho.creator.entitymodel.EntityKey(this.zcAccountId);
				hybridDeploymentFk1Entity = (ZC_Account)parentDataSet.getEntity("ZC_Account",key);
			}
			else{
				BeanPredicate hybridDeploymentFk1Predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
				hybridDeploymentFk1Entity = (ZC_Account)parentDataSet.getEntity(hybridDeploymentFk1Predicate);
			}
		}
		// The relation index is updated only when an entity was found, so a missing account leaves
		// no entry for this row under ZC_ACCOUNT_ID.
		if(hybridDeploymentFk1Entity!=null){
			this.setZcAccountIdBean(hybridDeploymentFk1Entity);
			parentDataSet.updateRelationIndex(hybridDeploymentFk1Entity,this,"ZC_ACCOUNT_ID");
		}
		// createdBy refers to MyUsers.USER_ID, found by key when that is MyUsers' primary key and
		// by predicate otherwise. The link is indexed under CREATED_BY.
		MyUsers hybridDeploymentFk2Entity=null;
		if(this.createdBy!=null)
		{
			if(MyUsers.isPrimaryKey("USER_ID")){
				EntityKey key=new com.zoho.creator.entitymodel.EntityKey(this.createdBy);
				hybridDeploymentFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers",key);
			}
			else{
				BeanPredicate hybridDeploymentFk2Predicate = MyUsers.userIdEqual(this.createdBy);
				hybridDeploymentFk2Entity = (MyUsers)parentDataSet.getEntity(hybridDeploymentFk2Predicate);
			}
		}
		if(hybridDeploymentFk2Entity!=null){
			this.setCreatedByBean(hybridDeploymentFk2Entity);
			parentDataSet.updateRelationIndex(hybridDeploymentFk2Entity,this,"CREATED_BY");
		}
		// Same lookup as createdBy, but stored in modifiedByBean and indexed under MODIFIED_BY.
		// The two user links stay separate even when both ids name the same user.
		MyUsers hybridDeploymentFk3Entity=null;
		if(this.modifiedBy!=null)
		{
			if(MyUsers.isPrimaryKey("USER_ID")){
				EntityKey key=new com.zoho.creator.entitymodel.EntityKey(this.modifiedBy);
				hybridDeploymentFk3Entity = (MyUsers)parentDataSet.getEntity("MyUsers",key);
			}
			else{
				BeanPredicate hybridDeploymentFk3Predicate = MyUsers.userIdEqual(this.modifiedBy);
				hybridDeploymentFk3Entity = (MyUsers)parentDataSet.getEntity(hybridDeploymentFk3Predicate);
			}
		}
		if(hybridDeploymentFk3Entity!=null){
			this.setModifiedByBean(hybridDeploymentFk3Entity);
			parentDataSet.updateRelationIndex(hybridDeploymentFk3Entity,this,"MODIFIED_BY");
		}
	}
	/**
	 * Answers a BeanPredicate in memory by comparing the named column's current value with value.
	 * It uses the operator codes the static factories below assign. A column name not listed, or
	 * an operator not handled for that column, falls through to false.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if("DEPLOYMENT_ID".equals(columnName)){
			// Codes handled for every column: 0 equal, 1 not equal, 4 greater or equal, 5 greater,
			// 6 less or equal, 7 less, 8 in, 9 not in. Codes 2 and 3 are not handled anywhere and
			// return false.
			switch(operator) {
			case 0 : {
				// Equal and not-equal pass value uncast, so any object type can be compared. The
				// ordering cases cast value to the column's type and throw ClassCastException on a
				// mismatch.
				return BeanPredicateUtil.equal(this.getDeploymentId(),value);
			}
			case 1 : {
				return BeanPredicateUtil.notEqual(this.getDeploymentId(),value);
			}
			case 4 : {
				return BeanPredicateUtil.greaterThanOrEqual(this.getDeploymentId(),(java.lang.Long)value);
			}
			case 5 : {
				return BeanPredicateUtil.greaterThan(this.getDeploymentId(),(java.lang.Long)value);
			}
			case 6 : {
				return BeanPredicateUtil.lessThanOrEqual(this.getDeploymentId(),(java.lang.Long)value);
			}
			case 7 : {
				return BeanPredicateUtil.lessThan(this.getDeploymentId(),(java.lang.Long)value);
			}
			case 8 : {
				// In and not-in cast value to Collection. The factories pass a List here.
				return BeanPredicateUtil.in(this.getDeploymentId(),(Collection)value);
			}
			case 9 : {
				return BeanPredicateUtil.notIn(this.getDeploymentId(),(Collection)value);
			}
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName)){
			switch(operator) {
			case 0 : {
				return BeanPredicateUtil.equal(this.getZcAccountId(),value);
			}
			case 1 : {
				return BeanPredicateUtil.notEqual(this.getZcAccountId(),value);
			}
			case 4 : {
				return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(java.lang.Long)value);
			}
			case 5 : {
				return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(java.lang.Long)value);
			}
			case 6 : {
				return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(java.lang.Long)value);
			}
			case 7 : {
				return BeanPredicateUtil.lessThan(this.getZcAccountId(),(java.lang.Long)value);
			}
			case 8 : {
				return BeanPredicateUtil.in(this.getZcAccountId(),(Collection)value);
			}
			case 9 : {
				return BeanPredicateUtil.notIn(this.getZcAccountId(),(Collection)value);
			}
			}
		}
		else if("DEPLOYMENT_NAME".equals(columnName)){
			switch(operator) {
			case 0 : {
				return BeanPredicateUtil.equal(this.getDeploymentName(),value);
			}
			case 1 : {
				return BeanPredicateUtil.notEqual(this.getDeploymentName(),value);
			}
			case 4 : {
				return BeanPredicateUtil.greaterThanOrEqual(this.getDeploymentName(),(java.lang.String)value);
			}
			case 5 : {
				return BeanPredicateUtil.greaterThan(this.getDeploymentName(),(java.lang.String)value);
			}
			case 6 : {
				return BeanPredicateUtil.lessThanOrEqual(this.getDeploymentName(),(java.lang.String)value);
			}
			case 7 : {
				return BeanPredicateUtil.lessThan(this.getDeploymentName(),(java.lang.String)value);
			}
			case 8 : {
				return BeanPredicateUtil.in(this.getDeploymentName(),(Collection)value);
			}
			case 9 : {
				return BeanPredicateUtil.notIn(this.getDeploymentName(),(Collection)value);
			}
			// Only the two String columns, DEPLOYMENT_NAME and HOST_NAME, handle codes 10
			// starts-with, 11 ends-with, 12 contains and 13 not-contains. For the other seven
			// columns these codes return false.
			case 10 : {
				return BeanPredicateUtil.startsWith(this.getDeploymentName(),(String)value);
			}
			case 11 : {
				return BeanPredicateUtil.endsWith(this.getDeploymentName(),(String)value);
			}
			case 12 : {
				return BeanPredicateUtil.contains(this.getDeploymentName(),(String)value);
			}
			case 13 : {
				return BeanPredicateUtil.notContains(this.getDeploymentName(),(String)value);
			}
			}
		}
		else if("OPERATING_SYSTEM".equals(columnName)){
			switch(operator) {
			case 0 : {
				return BeanPredicateUtil.equal(this.getOperatingSystem(),value);
			}
			case 1 : {
				return BeanPredicateUtil.notEqual(this.getOperatingSystem(),value);
			}
			case 4 : {
				// Comparisons on OPERATING_SYSTEM cast value to Integer, so passing a Long here
				// throws ClassCastException.
				return BeanPredicateUtil.greaterThanOrEqual(this.getOperatingSystem(),(java.lang.Integer)value);
			}
			case 5 : {
				return BeanPredicateUtil.greaterThan(this.getOperatingSystem(),(java.lang.Integer)value);
			}
			case 6 : {
				return BeanPredicateUtil.lessThanOrEqual(this.getOperatingSystem(),(java.lang.Integer)value);
			}
			case 7 : {
				return BeanPredicateUtil.lessThan(this.getOperatingSystem(),(java.lang.Integer)value);
			}
			case 8 : {
				return BeanPredicateUtil.in(this.getOperatingSystem(),(Collection)value);
			}
			case 9 : {
				return BeanPredicateUtil.notIn(this.getOperatingSystem(),(Collection)value);
			}
			}
		}
		else if("HOST_NAME".equals(columnName)){
			switch(operator) {
			case 0 : {
				return BeanPredicateUtil.equal(this.getHostName(),value);
			}
			case 1 : {
				return BeanPredicateUtil.notEqual(this.getHostName(),value);
			}
			case 4 : {
				return BeanPredicateUtil.greaterThanOrEqual(this.getHostName(),(java.lang.String)value);
			}
			case 5 : {
				return BeanPredicateUtil.greaterThan(this.getHostName(),(java.lang.String)value);
			}
			case 6 : {
				return BeanPredicateUtil.lessThanOrEqual(this.getHostName(),(java.lang.String)value);
			}
			case 7 : {
				return BeanPredicateUtil.lessThan(this.getHostName(),(java.lang.String)value);
			}
			case 8 : {
				return BeanPredicateUtil.in(this.getHostName(),(Collection)value);
			}
			case 9 : {
				return BeanPredicateUtil.notIn(this.getHostName(),(Collection)value);
			}
			case 10 : {
				return BeanPredicateUtil.startsWith(this.getHostName(),(String)value);
			}
			case 11 : {
				return BeanPredicateUtil.endsWith(this.getHostName(),(String)value);
			}
			case 12 : {
				return BeanPredicateUtil.contains(this.getHostName(),(String)value);
			}
			case 13 : {
				return BeanPredicateUtil.notContains(this.getHostName(),(String)value);
			}
			}
		}
		else if("CREATED_BY".equals(columnName)){
			switch(operator) {
			case 0 : {
				return BeanPredicateUtil.equal(this.getCreatedBy(),value);
			}
			case 1 : {
				return BeanPredicateUtil.notEqual(this.getCreatedBy(),value);
			}
			case 4 : {
				return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(java.lang.Long)value);
			}
			case 5 : {
				return BeanPredicateUtil.greaterThan(this.getCreatedBy(),(java.lang.Long)value);
			}
			case 6 : {
				return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(java.lang.Long)value);
			}
			case 7 : {
				return BeanPredicateUtil.lessThan(this.getCreatedBy(),(java.lang.Long)value);
			}
			case 8 : {
				return BeanPredicateUtil.in(this.getCreatedBy(),(Collection)value);
			}
			case 9 : {
				return BeanPredicateUtil.notIn(this.getCreatedBy(),(Collection)value);
			}
			}
		}
		else if("MODIFIED_BY".equals(columnName)){
			switch(operator) {
			case 0 : {
				return BeanPredicateUtil.equal(this.getModifiedBy(),value);
			}
			case 1 : {
				return BeanPredicateUtil.notEqual(this.getModifiedBy(),value);
			}
			case 4 : {
				return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(),(java.lang.Long)value);
			}
			case 5 : {
				return BeanPredicateUtil.greaterThan(this.getModifiedBy(),(java.lang.Long)value);
			}
			case 6 : {
				return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(),(java.lang.Long)value);
			}
			case 7 : {
				return BeanPredicateUtil.lessThan(this.getModifiedBy(),(java.lang.Long)value);
			}
			case 8 : {
				return BeanPredicateUtil.in(this.getModifiedBy(),(Collection)value);
			}
			case 9 : {
				return BeanPredicateUtil.notIn(this.getModifiedBy(),(Collection)value);
			}
			}
		}
		else if("CREATED_DATETIME".equals(columnName)){
			switch(operator) {
			case 0 : {
				return BeanPredicateUtil.equal(this.getCreatedDatetime(),value);
			}
			case 1 : {
				return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),value);
			}
			case 4 : {
				return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(java.lang.Long)value);
			}
			case 5 : {
				return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),(java.lang.Long)value);
			}
			case 6 : {
				return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(java.lang.Long)value);
			}
			case 7 : {
				return BeanPredicateUtil.lessThan(this.getCreatedDatetime(),(java.lang.Long)value);
			}
			case 8 : {
				return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection)value);
			}
			case 9 : {
				return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection)value);
			}
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName)){
			switch(operator) {
			case 0 : {
				return BeanPredicateUtil.equal(this.getModifiedDatetime(),value);
			}
			case 1 : {
				return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),value);
			}
			case 4 : {
				return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(java.lang.Long)value);
			}
			case 5 : {
				return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(java.lang.Long)value);
			}
			case 6 : {
				return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(java.lang.Long)value);
			}
			case 7 : {
				return BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(java.lang.Long)value);
			}
			case 8 : {
				return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection)value);
			}
			case 9 : {
				return BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection)value);
			}
			}
		}
		// Reached for an unknown column or an unhandled operator, for example
		// evaluate("HOST_NAME", x, 2).
		return false;
	}
	@Override
	public boolean equals(Object object){
		if (object == null)
		{
			return false;
		}
		if (this == object) 
		{
			return true;
		}
		if (!(object instanceof Hybrid_Deployment))
		{
			return false;
		}
		Hybrid_Deployment passedHybrid_Deployment = (Hybrid_Deployment)object;
		boolean isPassedDeploymentIdNull = passedHybrid_Deployment.getDeploymentId() == null;
		boolean isThisDeploymentIdNull = this.deploymentId == null;
		// When both ids are present they must be equal as Longs.
		if(!isPassedDeploymentIdNull && !isThisDeploymentIdNull)
		{
			if(!passedHybrid_Deployment.getDeploymentId().equals(this.deploymentId))
			{
				return false; 
			}
		}
		else if(isPassedDeploymentIdNull != isThisDeploymentIdNull)
		{
			return false; 
		}
		return true;
	}
	@Override
	public int hashCode(){
		if((this.hashCode == -1) && (this.deploymentId != null))
		{
			this.hashCode = this.hashCode + this.deploymentId.hashCode();
		}
		return this.hashCode;
	}

	@Override
	public String toString(){
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal).append("{");
		sb.append("DEPLOYMENT_ID").append(equal).append(getDeploymentId());
		sb.append(comma).append("ZC_ACCOUNT_ID").append(equal).append(getZcAccountId());
		sb.append(comma).append("DEPLOYMENT_NAME").append(equal).append(getDeploymentName());
		sb.append(comma).append("OPERATING_SYSTEM").append(equal).append(getOperatingSystem());
		sb.append(comma).append("HOST_NAME").append(equal).append(getHostName());
		sb.append(comma).append("CREATED_BY").append(equal).append(getCreatedBy());
		sb.append(comma).append("MODIFIED_BY").append(equal).append(getModifiedBy());
		sb.append(comma).append("CREATED_DATETIME").append(equal).append(getCreatedDatetime());
		sb.append(comma).append("MODIFIED_DATETIME").append(equal).append(getModifiedDatetime());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes the nine columns in declaration order. Each column starts with a marker byte: 'p' for
	 * a null value with nothing after it, or 's' followed by the value. readExternal must read the
	 * same sequence, so adding, removing or reordering a column requires matching changes in both
	 * methods.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(deploymentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(deploymentId);
		}
		if(zcAccountId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
		if(deploymentName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF rejects strings whose modified UTF-8 form exceeds 65535 bytes and throws
			// UTFDataFormatException. The same limit applies to hostName.
			out.writeUTF(deploymentName);
		}
		if(operatingSystem == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(operatingSystem);
		}
		if(hostName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(hostName);
		}
		if(createdBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(createdBy);
		}
		if(modifiedBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(modifiedBy);
		}
		if(createdDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(createdDatetime);
		}
		if(modifiedDatetime == null)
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
	 * Reads the sequence writeExternal produced, in the same order. A field whose marker is 'p' is
	 * left at its current value, which is null on an object built by the no-argument constructor.
	 * Afterward, parentDataSet and the related beans are still unset, so setParentDataSet and
	 * updateRelations are needed before links can be used.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Any byte other than 'p' is treated as a present value, not only 's'.
		if (in.readByte() != 'p')
		{
			this.deploymentId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.zcAccountId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.deploymentName = in.readUTF();
		}
		if (in.readByte() != 'p')
		{
			this.operatingSystem = in.readInt();
		}
		if (in.readByte() != 'p')
		{
			this.hostName = in.readUTF();
		}
		if (in.readByte() != 'p')
		{
			this.createdBy = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.modifiedBy = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.createdDatetime = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.modifiedDatetime = in.readLong();
		}
	}
	/**
	 * Static factories that build one BeanPredicate per column and operator. The final argument is
	 * the operator code that evaluate switches on: 0 equal, 1 not equal, 4 greater or equal, 5
	 * greater, 6 less or equal, 7 less, 8 in, 9 not in.
	 */
	public static BeanPredicate deploymentIdEqual(Long deploymentId){
		return new BeanPredicate("Hybrid_Deployment","DEPLOYMENT_ID",deploymentId,0);
	}
	public static BeanPredicate deploymentIdGreaterThanOrEqual(Long deploymentId){
		return new BeanPredicate("Hybrid_Deployment","DEPLOYMENT_ID",deploymentId,4);
	}
	public static BeanPredicate deploymentIdGreaterThan(Long deploymentId){
		return new BeanPredicate("Hybrid_Deployment","DEPLOYMENT_ID",deploymentId,5);
	}
	/**
	 * The in and not-in variants take a List, which evaluate reads as a Collection.
	 */
	public static BeanPredicate deploymentIdIn(List<Long> deploymentId){
		return new BeanPredicate("Hybrid_Deployment","DEPLOYMENT_ID",deploymentId,8);
	}
	public static BeanPredicate deploymentIdLessThanOrEqual(Long deploymentId){
		return new BeanPredicate("Hybrid_Deployment","DEPLOYMENT_ID",deploymentId,6);
	}
	public static BeanPredicate deploymentIdLessThan(Long deploymentId){
		return new BeanPredicate("Hybrid_Deployment","DEPLOYMENT_ID",deploymentId,7);
	}
	public static BeanPredicate deploymentIdNotEqual(Long deploymentId){
		return new BeanPredicate("Hybrid_Deployment","DEPLOYMENT_ID",deploymentId,1);
	}
	public static BeanPredicate deploymentIdNotIn(List<Long> deploymentId){
		return new BeanPredicate("Hybrid_Deployment","DEPLOYMENT_ID",deploymentId,9);
	}
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId){
		return new BeanPredicate("Hybrid_Deployment","ZC_ACCOUNT_ID",zcAccountId,0);
	}
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId){
		return new BeanPredicate("Hybrid_Deployment","ZC_ACCOUNT_ID",zcAccountId,4);
	}
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId){
		return new BeanPredicate("Hybrid_Deployment","ZC_ACCOUNT_ID",zcAccountId,5);
	}
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId){
		return new BeanPredicate("Hybrid_Deployment","ZC_ACCOUNT_ID",zcAccountId,8);
	}
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId){
		return new BeanPredicate("Hybrid_Deployment","ZC_ACCOUNT_ID",zcAccountId,6);
	}
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId){
		return new BeanPredicate("Hybrid_Deployment","ZC_ACCOUNT_ID",zcAccountId,7);
	}
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId){
		return new BeanPredicate("Hybrid_Deployment","ZC_ACCOUNT_ID",zcAccountId,1);
	}
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId){
		return new BeanPredicate("Hybrid_Deployment","ZC_ACCOUNT_ID",zcAccountId,9);
	}
	/**
	 * Only the two String columns get text factories: 12 contains, 11 ends-with, 13 not-contains,
	 * 10 starts-with. This matches the extra cases evaluate handles for these columns.
	 */
	public static BeanPredicate deploymentNameContains(String deploymentName){
		return new BeanPredicate("Hybrid_Deployment","DEPLOYMENT_NAME",deploymentName,12);
	}
	public static BeanPredicate deploymentNameEndsWith(String deploymentName){
		return new BeanPredicate("Hybrid_Deployment","DEPLOYMENT_NAME",deploymentName,11);
	}
	public static BeanPredicate deploymentNameNotContains(String deploymentName){
		return new BeanPredicate("Hybrid_Deployment","DEPLOYMENT_NAME",deploymentName,13);
	}
	public static BeanPredicate deploymentNameStartsWith(String deploymentName){
		return new BeanPredicate("Hybrid_Deployment","DEPLOYMENT_NAME",deploymentName,10);
	}
	public static BeanPredicate deploymentNameEqual(String deploymentName){
		return new BeanPredicate("Hybrid_Deployment","DEPLOYMENT_NAME",deploymentName,0);
	}
	public static BeanPredicate deploymentNameIn(List<String> deploymentName){
		return new BeanPredicate("Hybrid_Deployment","DEPLOYMENT_NAME",deploymentName,8);
	}
	public static BeanPredicate deploymentNameNotEqual(String deploymentName){
		return new BeanPredicate("Hybrid_Deployment","DEPLOYMENT_NAME",deploymentName,1);
	}
	public static BeanPredicate deploymentNameNotIn(List<String> deploymentName){
		return new BeanPredicate("Hybrid_Deployment","DEPLOYMENT_NAME",deploymentName,9);
	}
	/**
	 * OPERATING_SYSTEM factories take Integer values to match the field type. evaluate casts to
	 * Integer for the ordering operators.
	 */
	public static BeanPredicate operatingSystemEqual(Integer operatingSystem){
		return new BeanPredicate("Hybrid_Deployment","OPERATING_SYSTEM",operatingSystem,0);
	}
	public static BeanPredicate operatingSystemGreaterThanOrEqual(Integer operatingSystem){
		return new BeanPredicate("Hybrid_Deployment","OPERATING_SYSTEM",operatingSystem,4);
	}
	public static BeanPredicate operatingSystemGreaterThan(Integer operatingSystem){
		return new BeanPredicate("Hybrid_Deployment","OPERATING_SYSTEM",operatingSystem,5);
	}
	public static BeanPredicate operatingSystemIn(List<Integer> operatingSystem){
		return new BeanPredicate("Hybrid_Deployment","OPERATING_SYSTEM",operatingSystem,8);
	}
	public static BeanPredicate operatingSystemLessThanOrEqual(Integer operatingSystem){
		return new BeanPredicate("Hybrid_Deployment","OPERATING_SYSTEM",operatingSystem,6);
	}
	public static BeanPredicate operatingSystemLessThan(Integer operatingSystem){
		return new BeanPredicate("Hybrid_Deployment","OPERATING_SYSTEM",operatingSystem,7);
	}
	public static BeanPredicate operatingSystemNotEqual(Integer operatingSystem){
		return new BeanPredicate("Hybrid_Deployment","OPERATING_SYSTEM",operatingSystem,1);
	}
	public static BeanPredicate operatingSystemNotIn(List<Integer> operatingSystem){
		return new BeanPredicate("Hybrid_Deployment","OPERATING_SYSTEM",operatingSystem,9);
	}
	public static BeanPredicate hostNameContains(String hostName){
		return new BeanPredicate("Hybrid_Deployment","HOST_NAME",hostName,12);
	}
	public static BeanPredicate hostNameEndsWith(String hostName){
		return new BeanPredicate("Hybrid_Deployment","HOST_NAME",hostName,11);
	}
	public static BeanPredicate hostNameNotContains(String hostName){
		return new BeanPredicate("Hybrid_Deployment","HOST_NAME",hostName,13);
	}
	public static BeanPredicate hostNameStartsWith(String hostName){
		return new BeanPredicate("Hybrid_Deployment","HOST_NAME",hostName,10);
	}
	public static BeanPredicate hostNameEqual(String hostName){
		return new BeanPredicate("Hybrid_Deployment","HOST_NAME",hostName,0);
	}
	public static BeanPredicate hostNameIn(List<String> hostName){
		return new BeanPredicate("Hybrid_Deployment","HOST_NAME",hostName,8);
	}
	public static BeanPredicate hostNameNotEqual(String hostName){
		return new BeanPredicate("Hybrid_Deployment","HOST_NAME",hostName,1);
	}
	public static BeanPredicate hostNameNotIn(List<String> hostName){
		return new BeanPredicate("Hybrid_Deployment","HOST_NAME",hostName,9);
	}
	public static BeanPredicate createdByEqual(Long createdBy){
		return new BeanPredicate("Hybrid_Deployment","CREATED_BY",createdBy,0);
	}
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy){
		return new BeanPredicate("Hybrid_Deployment","CREATED_BY",createdBy,4);
	}
	public static BeanPredicate createdByGreaterThan(Long createdBy){
		return new BeanPredicate("Hybrid_Deployment","CREATED_BY",createdBy,5);
	}
	public static BeanPredicate createdByIn(List<Long> createdBy){
		return new BeanPredicate("Hybrid_Deployment","CREATED_BY",createdBy,8);
	}
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy){
		return new BeanPredicate("Hybrid_Deployment","CREATED_BY",createdBy,6);
	}
	public static BeanPredicate createdByLessThan(Long createdBy){
		return new BeanPredicate("Hybrid_Deployment","CREATED_BY",createdBy,7);
	}
	public static BeanPredicate createdByNotEqual(Long createdBy){
		return new BeanPredicate("Hybrid_Deployment","CREATED_BY",createdBy,1);
	}
	public static BeanPredicate createdByNotIn(List<Long> createdBy){
		return new BeanPredicate("Hybrid_Deployment","CREATED_BY",createdBy,9);
	}
	public static BeanPredicate modifiedByEqual(Long modifiedBy){
		return new BeanPredicate("Hybrid_Deployment","MODIFIED_BY",modifiedBy,0);
	}
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy){
		return new BeanPredicate("Hybrid_Deployment","MODIFIED_BY",modifiedBy,4);
	}
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy){
		return new BeanPredicate("Hybrid_Deployment","MODIFIED_BY",modifiedBy,5);
	}
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy){
		return new BeanPredicate("Hybrid_Deployment","MODIFIED_BY",modifiedBy,8);
	}
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy){
		return new BeanPredicate("Hybrid_Deployment","MODIFIED_BY",modifiedBy,6);
	}
	public static BeanPredicate modifiedByLessThan(Long modifiedBy){
		return new BeanPredicate("Hybrid_Deployment","MODIFIED_BY",modifiedBy,7);
	}
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy){
		return new BeanPredicate("Hybrid_Deployment","MODIFIED_BY",modifiedBy,1);
	}
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy){
		return new BeanPredicate("Hybrid_Deployment","MODIFIED_BY",modifiedBy,9);
	}
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime){
		return new BeanPredicate("Hybrid_Deployment","CREATED_DATETIME",createdDatetime,0);
	}
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime){
		return new BeanPredicate("Hybrid_Deployment","CREATED_DATETIME",createdDatetime,4);
	}
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime){
		return new BeanPredicate("Hybrid_Deployment","CREATED_DATETIME",createdDatetime,5);
	}
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime){
		return new BeanPredicate("Hybrid_Deployment","CREATED_DATETIME",createdDatetime,8);
	}
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime){
		return new BeanPredicate("Hybrid_Deployment","CREATED_DATETIME",createdDatetime,6);
	}
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime){
		return new BeanPredicate("Hybrid_Deployment","CREATED_DATETIME",createdDatetime,7);
	}
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime){
		return new BeanPredicate("Hybrid_Deployment","CREATED_DATETIME",createdDatetime,1);
	}
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime){
		return new BeanPredicate("Hybrid_Deployment","CREATED_DATETIME",createdDatetime,9);
	}
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime){
		return new BeanPredicate("Hybrid_Deployment","MODIFIED_DATETIME",modifiedDatetime,0);
	}
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("Hybrid_Deployment","MODIFIED_DATETIME",modifiedDatetime,4);
	}
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime){
		return new BeanPredicate("Hybrid_Deployment","MODIFIED_DATETIME",modifiedDatetime,5);
	}
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime){
		return new BeanPredicate("Hybrid_Deployment","MODIFIED_DATETIME",modifiedDatetime,8);
	}
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("Hybrid_Deployment","MODIFIED_DATETIME",modifiedDatetime,6);
	}
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime){
		return new BeanPredicate("Hybrid_Deployment","MODIFIED_DATETIME",modifiedDatetime,7);
	}
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime){
		return new BeanPredicate("Hybrid_Deployment","MODIFIED_DATETIME",modifiedDatetime,1);
	}
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime){
		return new BeanPredicate("Hybrid_Deployment","MODIFIED_DATETIME",modifiedDatetime,9);
	}
	/**
	 * Join with ZC_Account as the base table and Hybrid_Deployment as the referencing table,
	 * matched on ZC_ACCOUNT_ID in both. joinType is passed through unchanged.
	 */
	public static Join getZcAccountIdJoin(int joinType){
		String []baseColumns={"ZC_ACCOUNT_ID"};
		String[] refColumns={"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account","Hybrid_Deployment",baseColumns,refColumns,joinType);
	}
	/**
	 * Same column pair as getZcAccountIdJoin, but with the tables swapped so Hybrid_Deployment is
	 * the base.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType){
		String[] refColumns={"ZC_ACCOUNT_ID"};
		String []baseColumns={"ZC_ACCOUNT_ID"};
		return new Join("Hybrid_Deployment","ZC_Account",baseColumns,refColumns,joinType);
	}
	/**
	 * Alias variant: a null or empty alias builds the table without an alias. For example, ("a",
	 * null) aliases ZC_Account as a and leaves Hybrid_Deployment unaliased.
	 */
	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String []baseColumns={"ZC_ACCOUNT_ID"};
		String[] refColumns={"ZC_ACCOUNT_ID"};
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("ZC_Account",baseTableAlias):new Table("ZC_Account");
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Hybrid_Deployment",refTableAlias):new Table("Hybrid_Deployment");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Reversed alias variant: baseTableAlias applies to Hybrid_Deployment and refTableAlias to
	 * ZC_Account. This is the opposite of the forward method's alias mapping.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"ZC_ACCOUNT_ID"};
		String []baseColumns={"ZC_ACCOUNT_ID"};
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("ZC_Account",refTableAlias):new Table("ZC_Account");
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Hybrid_Deployment",baseTableAlias):new Table("Hybrid_Deployment");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Joins MyUsers.USER_ID as base to Hybrid_Deployment.CREATED_BY. The column names differ,
	 * unlike the account join.
	 */
	public static Join getCreatedByJoin(int joinType){
		String []baseColumns={"USER_ID"};
		String[] refColumns={"CREATED_BY"};
		return new Join("MyUsers","Hybrid_Deployment",baseColumns,refColumns,joinType);
	}
	/**
	 * Reversed form: Hybrid_Deployment.CREATED_BY as base, matched to MyUsers.USER_ID.
	 */
	public static Join getReversedCreatedByJoin(int joinType){
		String[] refColumns={"USER_ID"};
		String []baseColumns={"CREATED_BY"};
		return new Join("Hybrid_Deployment","MyUsers",baseColumns,refColumns,joinType);
	}
	public static Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String []baseColumns={"USER_ID"};
		String[] refColumns={"CREATED_BY"};
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("MyUsers",baseTableAlias):new Table("MyUsers");
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Hybrid_Deployment",refTableAlias):new Table("Hybrid_Deployment");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * baseTableAlias applies to Hybrid_Deployment and refTableAlias to MyUsers. A null or empty
	 * alias leaves that table unaliased.
	 */
	public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"USER_ID"};
		String []baseColumns={"CREATED_BY"};
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("MyUsers",refTableAlias):new Table("MyUsers");
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Hybrid_Deployment",baseTableAlias):new Table("Hybrid_Deployment");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Joins MyUsers.USER_ID as base to Hybrid_Deployment.MODIFIED_BY. It has the same shape as the
	 * created-by join but uses the other user column.
	 */
	public static Join getModifiedByJoin(int joinType){
		String []baseColumns={"USER_ID"};
		String[] refColumns={"MODIFIED_BY"};
		return new Join("MyUsers","Hybrid_Deployment",baseColumns,refColumns,joinType);
	}
	/**
	 * Reversed form: Hybrid_Deployment.MODIFIED_BY as base, matched to MyUsers.USER_ID.
	 */
	public static Join getReversedModifiedByJoin(int joinType){
		String[] refColumns={"USER_ID"};
		String []baseColumns={"MODIFIED_BY"};
		return new Join("Hybrid_Deployment","MyUsers",baseColumns,refColumns,joinType);
	}
	public static Join getModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String []baseColumns={"USER_ID"};
		String[] refColumns={"MODIFIED_BY"};
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("MyUsers",baseTableAlias):new Table("MyUsers");
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Hybrid_Deployment",refTableAlias):new Table("Hybrid_Deployment");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * baseTableAlias applies to Hybrid_Deployment and refTableAlias to MyUsers. A null or empty
	 * alias leaves that table unaliased.
	 */
	public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"USER_ID"};
		String []baseColumns={"MODIFIED_BY"};
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("MyUsers",refTableAlias):new Table("MyUsers");
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Hybrid_Deployment",baseTableAlias):new Table("Hybrid_Deployment");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Typed key that hands its values straight to EntityKey. getPrimaryKey builds a plain
	 * EntityKey instead, so the two may not be interchangeable wherever EntityKey's own equality
	 * takes the class into account.
	 */
	public static class HybridDeploymentEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public HybridDeploymentEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}

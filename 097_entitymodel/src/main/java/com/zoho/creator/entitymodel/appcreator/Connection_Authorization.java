/*
 * Holds one row of the Connection_Authorization table as a mutable bean with nine column values,
 * tied to the dataset that owns it and to the related beans its foreign keys point at. Values come
 * in through the setters, through update from a Row matched by column name, or from an EntityRow
 * matched by position. They go out through get, toString and a hand-written stream format that
 * readExternal reads back in the same field order. Once the values are set, updateRelations
 * resolves the four foreign-key columns against the parent dataset and caches the matching
 * Connector_Configuration and MyUsers beans. Identity rests on AUTHORIZATION_ID alone: equals,
 * hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all read only that field, while
 * the static factories build BeanPredicate and Join objects whose operator codes evaluate also
 * understands.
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
 * Implements Entity so an EntityDataSet can hold, copy, key and filter it, and Externalizable so
 * that only the nine column values are written to a stream, through writeExternal and
 * readExternal. The dataset link, the cached hash and the relation beans are not written.
 */
public class Connection_Authorization implements Entity,Externalizable{
	/**
	 * Java serialization still checks this value for Externalizable classes, so changing it makes
	 * streams written under the old value unreadable.
	 */
	static final long serialVersionUID=634697804L;
	/**
	 * The dataset this bean belongs to, and the place where updateRelations looks up related
	 * entities. It is not written by writeExternal, so a bean read from a stream has none until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Public no-argument constructor, which Externalizable needs in order to build an empty bean
	 * before readExternal fills it. Every column field starts as null.
	 */
	public Connection_Authorization(){
		hashCode=-1;
	}
	/**
	 * Attaches the new, empty bean to a dataset, so that updateRelations can later resolve foreign
	 * keys through it.
	 */
	public Connection_Authorization(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	/**
	 * Copies the nine column values from sourceBean but not its relation beans or its cached hash.
	 * The copy therefore starts with null relation beans under the new dataset until
	 * updateRelations is run on it, and it works out its own hash on first use.
	 */
	public Connection_Authorization(EntityDataSet parentDataSet,Connection_Authorization sourceBean){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		authorizationId=sourceBean.getAuthorizationId();
		userId=sourceBean.getUserId();
		connectorConfigId=sourceBean.getConnectorConfigId();
		authName=sourceBean.getAuthName();
		createdDatetime=sourceBean.getCreatedDatetime();
		modifiedDatetime=sourceBean.getModifiedDatetime();
		createdBy=sourceBean.getCreatedBy();
		modifiedBy=sourceBean.getModifiedBy();
		isConnected=sourceBean.getIsConnected();
	}
	/**
	 * Used by the dataset machinery to move this bean into another dataset. Because the copy
	 * constructor does the work, the related beans are left unresolved in the copy.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Connection_Authorization(parentDataSet,this);
	}
	public String getTableNameInDataBase(){
		return "Connection_Authorization";
	}
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}
	/**
	 * Wraps the single key column in an EntityKey, the same form updateRelations builds from a
	 * foreign-key value when it looks up a referenced entity by key. A null authorizationId is
	 * passed through as it stands.
	 */
	public EntityKey getPrimaryKey(){
		return new com.zoho.creator.entitymodel.EntityKey(authorizationId);
	}
	/**
	 * Builds a Row that carries only the key column, so it can stand for this record where just
	 * the primary key is needed. The other eight columns are not set on it.
	 */
	public Row getRowWithPK(){
		Row row=new Row("Connection_Authorization");
		row.set("AUTHORIZATION_ID",authorizationId);
		return row;
	}
	/**
	 * Matches the AUTHORIZATION_ID column against this bean's current key, using operator code 0
	 * as the equality predicates in this class do. The criteria is built afresh on every call, so
	 * it reflects the key at the time of the call.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column AUTHORIZATION_IDColumn=new Column("Connection_Authorization","AUTHORIZATION_ID");
		pkCriteria=new Criteria(AUTHORIZATION_IDColumn,authorizationId,0);
		return pkCriteria;
	}
	/**
	 * The key column list that both getPKColumnDetails and isPrimaryKey read. Since
	 * getPKColumnDetails returns this array itself, anything written into the returned array
	 * changes later isPrimaryKey answers.
	 */
	private static String[] pkColumns={"AUTHORIZATION_ID"};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only if every name given is one of the key columns. Names are compared exactly,
	 * so case matters. For example, ("AUTHORIZATION_ID") gives true, while
	 * ("AUTHORIZATION_ID","USER_ID") stops at USER_ID and gives false. A call with no names never
	 * enters the loop and gives true. updateRelations calls the matching method on the referenced
	 * classes to choose between a key lookup and a predicate scan.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		for(int i=0;i<columns.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columns[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Reads a column by its database name through the matching getter, comparing names exactly and
	 * case-sensitively. An unknown name gives null, and so does a known column whose value is
	 * null, so the result alone cannot tell the two apart.
	 */
	public Object get(String columnName)
	{
		if("AUTHORIZATION_ID".equals(columnName))
			return getAuthorizationId();
		else if("USER_ID".equals(columnName))
			return getUserId();
		else if("CONNECTOR_CONFIG_ID".equals(columnName))
			return getConnectorConfigId();
		else if("AUTH_NAME".equals(columnName))
			return getAuthName();
		else if("CREATED_DATETIME".equals(columnName))
			return getCreatedDatetime();
		else if("MODIFIED_DATETIME".equals(columnName))
			return getModifiedDatetime();
		else if("CREATED_BY".equals(columnName))
			return getCreatedBy();
		else if("MODIFIED_BY".equals(columnName))
			return getModifiedBy();
		else if("IS_CONNECTED".equals(columnName))
			return getIsConnected();
		return null;
	}
	/**
	 * Setting the key after hashCode has run does not change the cached hash, because only
	 * hashCode itself writes that field.
	 */
	public void setAuthorizationId(Long authorizationId){
		this.authorizationId=authorizationId;
	}
	public Long getAuthorizationId(){
			return authorizationId;
	}
	public void setUserId(Long userId){
		this.userId=userId;
	}
	public Long getUserId(){
			return userId;
	}
	public void setConnectorConfigId(Long connectorConfigId){
		this.connectorConfigId=connectorConfigId;
	}
	public Long getConnectorConfigId(){
			return connectorConfigId;
	}
	public void setAuthName(String authName){
		this.authName=authName;
	}
	public String getAuthName(){
			return authName;
	}
	public void setCreatedDatetime(Long createdDatetime){
		this.createdDatetime=createdDatetime;
	}
	public Long getCreatedDatetime(){
			return createdDatetime;
	}
	public void setModifiedDatetime(Long modifiedDatetime){
		this.modifiedDatetime=modifiedDatetime;
	}
	public Long getModifiedDatetime(){
			return modifiedDatetime;
	}
	public void setCreatedBy(Long createdBy){
		this.createdBy=createdBy;
	}
	public Long getCreatedBy(){
			return createdBy;
	}
	public void setModifiedBy(Long modifiedBy){
		this.modifiedBy=modifiedBy;
	}
	public Long getModifiedBy(){
			return modifiedBy;
	}
	public void setIsConnected(Boolean isConnected){
		this.isConnected=isConnected;
	}
	public Boolean getIsConnected(){
			return isConnected;
	}
	/**
	 * Column values, each nullable. A null means the column was absent or SQL NULL, and
	 * writeExternal writes a null as the one-byte 'p' marker.
	 */
	private Long authorizationId;
	private Long userId;
	private Long connectorConfigId;
	private String authName;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;
	private Boolean isConnected;
	/**
	 * Cached Connector_Configuration bean for connectorConfigId. updateRelations fills it, and
	 * nothing here clears it when connectorConfigId changes.
	 */
	private Connector_Configuration connectorConfigIdBean;
	public void setConnectorConfigIdBean(Connector_Configuration connectorConfigId){
			this.connectorConfigIdBean=connectorConfigId;
	}
	public Connector_Configuration getConnectorConfigIdBean(){
		return connectorConfigIdBean;
	}
	/**
	 * Cached MyUsers bean found by matching CREATED_BY to USER_ID in updateRelations.
	 */
	private MyUsers createdByBean;
	public void setCreatedByBean(MyUsers createdBy){
			this.createdByBean=createdBy;
	}
	public MyUsers getCreatedByBean(){
		return createdByBean;
	}
	/**
	 * Cached MyUsers bean found by matching MODIFIED_BY to USER_ID in updateRelations.
	 */
	private MyUsers modifiedByBean;
	public void setModifiedByBean(MyUsers modifiedBy){
			this.modifiedByBean=modifiedBy;
	}
	public MyUsers getModifiedByBean(){
		return modifiedByBean;
	}
	/**
	 * Cached MyUsers bean found by matching this table's USER_ID column in updateRelations.
	 */
	private MyUsers userIdBean;
	public void setUserIdBean(MyUsers userId){
			this.userIdBean=userId;
	}
	public MyUsers getUserIdBean(){
		return userIdBean;
	}
	/**
	 * ANDs the array of predicates through commons-collections allPredicate. With the one element
	 * here, the result matches exactly when AUTHORIZATION_ID equals the given value.
	 */
	public static Predicate getPKPredicate(Long authorizationId){
		return PredicateUtils.allPredicate(
			new Predicate[]{
			 authorizationIdEqual(authorizationId)
			}
		);
	}
	/**
	 * Copies all nine columns from a Row by column name, overwriting every field. A column the row
	 * holds as null sets the field to null. A null row is ignored. A row whose original table name
	 * differs throws before any field is touched. A value of another type than the field fails its
	 * cast with ClassCastException, which leaves the fields set so far already changed.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException{
		if(row==null){
			return;
		}
		// Uses getOriginalTableName, so a row fetched under a table alias still matches.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setAuthorizationId((Long)row.get("AUTHORIZATION_ID"));
		setUserId((Long)row.get("USER_ID"));
		setConnectorConfigId((Long)row.get("CONNECTOR_CONFIG_ID"));
		setAuthName((String)row.get("AUTH_NAME"));
		setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
		setCreatedBy((Long)row.get("CREATED_BY"));
		setModifiedBy((Long)row.get("MODIFIED_BY"));
		setIsConnected((Boolean)row.get("IS_CONNECTED"));
	}
	/**
	 * Copies values from an EntityRow by position. The index order 0 to 8 is AUTHORIZATION_ID,
	 * USER_ID, CONNECTOR_CONFIG_ID, AUTH_NAME, CREATED_DATETIME, MODIFIED_DATETIME, CREATED_BY,
	 * MODIFIED_BY, IS_CONNECTED, the same order get, toString and the stream format use. A null
	 * row is ignored.
	 */
	public void update(EntityRow row)throws SQLException{
		if(row!=null){
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
					}
			// When every column is present, all nine fields are overwritten. Otherwise only the
			// positions the row reports as present are written and the rest keep their old values,
			// so a row carrying just index 3 changes only authName.
			if(row.allColumnValuesPresent()){
				setAuthorizationId((Long)row.get(0));
				setUserId((Long)row.get(1));
				setConnectorConfigId((Long)row.get(2));
				setAuthName((String)row.get(3));
				setCreatedDatetime((Long)row.get(4));
				setModifiedDatetime((Long)row.get(5));
				setCreatedBy((Long)row.get(6));
				setModifiedBy((Long)row.get(7));
				setIsConnected((Boolean)row.get(8));
			}
			else{
				if(row.isColumnValuePresent(0)){
					setAuthorizationId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					setUserId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					setConnectorConfigId((Long)row.get(2));
				}
				if(row.isColumnValuePresent(3)){
					setAuthName((String)row.get(3));
				}
				if(row.isColumnValuePresent(4)){
					setCreatedDatetime((Long)row.get(4));
				}
				if(row.isColumnValuePresent(5)){
					setModifiedDatetime((Long)row.get(5));
				}
				if(row.isColumnValuePresent(6)){
					setCreatedBy((Long)row.get(6));
				}
				if(row.isColumnValuePresent(7)){
					setModifiedBy((Long)row.get(7));
				}
				if(row.isColumnValuePresent(8)){
					setIsConnected((Boolean)row.get(8));
				}
			}
		}
	}
	/**
	 * Resolves each non-null foreign key against parentDataSet and, when a match is found, stores
	 * it in the matching bean field and records the link with updateRelationIndex under the column
	 * name. It should run after the column values are set, since it reads them. It needs a parent
	 * dataset whenever any foreign key is non-null. A key that is null, or that finds nothing,
	 * leaves the earlier bean in place and records no index entry.
	 */
	public void updateRelations(){
		Connector_Configuration connectionAuthorizationFk1Entity=null;
		if(connectorConfigId!=null){
			// When the referenced column is that class's primary key, a direct EntityKey lookup is
			// used. Otherwise the dataset is searched with an equality predicate on that column.
			if(Connector_Configuration.isPrimaryKey("CONNECTOR_CONFIG_ID")){
				EntityKey key=new com.zoho.creator.entitymodel.EntityKey(connectorConfigId);
				connectionAuthorizationFk1Entity=(Connector_Configuration)parentDataSet.getEntity("Connector_Configuration",key);
			}else{
				BeanPredicate connectionAuthorizationFk1Predicate=Connector_Configuration.connectorConfigIdEqual(connectorConfigId);
				connectionAuthorizationFk1Entity=(Connector_Configuration)parentDataSet.getEntity(connectionAuthorizationFk1Predicate);
			}
		}
		// updateRelationIndex gets the parent entity, this bean and the foreign-key column name,
		// so the same parent can be recorded against more than one column of this table.
		if(connectionAuthorizationFk1Entity!=null){
			setConnectorConfigIdBean(connectionAuthorizationFk1Entity);
			parentDataSet.updateRelationIndex(connectionAuthorizationFk1Entity,(Entity)this,"CONNECTOR_CONFIG_ID");
		}
		MyUsers connectionAuthorizationFk2Entity=null;
		// CREATED_BY, MODIFIED_BY and USER_ID all point at MyUsers.USER_ID. Each is resolved on
		// its own, so one MyUsers entity can end up in several bean fields and in several index
		// entries.
		if(createdBy!=null){
			if(MyUsers.isPrimaryKey("USER_ID")){
				EntityKey key=new com.zoho.creator.entitymodel.EntityKey(createdBy);
				connectionAuthorizationFk2Entity=(MyUsers)parentDataSet.getEntity("MyUsers",key);
			}else{
				BeanPredicate connectionAuthorizationFk2Predicate=MyUsers.userIdEqual(createdBy);
				connectionAuthorizationFk2Entity=(MyUsers)parentDataSet.getEntity(connectionAuthorizationFk2Predicate);
			}
		}
		if(connectionAuthorizationFk2Entity!=null){
			setCreatedByBean(connectionAuthorizationFk2Entity);
			parentDataSet.updateRelationIndex(connectionAuthorizationFk2Entity,(Entity)this,"CREATED_BY");
		}
		MyUsers connectionAuthorizationFk3Entity=null;
		if(modifiedBy!=null){
			if(MyUsers.isPrimaryKey("USER_ID")){
				EntityKey key=new com.zoho.creator.entitymodel.EntityKey(modifiedBy);
				connectionAuthorizationFk3Entity=(MyUsers)parentDataSet.getEntity("MyUsers",key);
			}else{
				BeanPredicate connectionAuthorizationFk3Predicate=MyUsers.userIdEqual(modifiedBy);
				connectionAuthorizationFk3Entity=(MyUsers)parentDataSet.getEntity(connectionAuthorizationFk3Predicate);
			}
		}
		if(connectionAuthorizationFk3Entity!=null){
			setModifiedByBean(connectionAuthorizationFk3Entity);
			parentDataSet.updateRelationIndex(connectionAuthorizationFk3Entity,(Entity)this,"MODIFIED_BY");
		}
		MyUsers connectionAuthorizationFk4Entity=null;
		// The USER_ID column of this table is resolved last, after CREATED_BY and MODIFIED_BY,
		// with the same key-or-predicate choice.
		if(userId!=null){
			if(MyUsers.isPrimaryKey("USER_ID")){
				EntityKey key=new com.zoho.creator.entitymodel.EntityKey(userId);
				connectionAuthorizationFk4Entity=(MyUsers)parentDataSet.getEntity("MyUsers",key);
			}else{
				BeanPredicate connectionAuthorizationFk4Predicate=MyUsers.userIdEqual(userId);
				connectionAuthorizationFk4Entity=(MyUsers)parentDataSet.getEntity(connectionAuthorizationFk4Predicate);
			}
		}
		if(connectionAuthorizationFk4Entity!=null){
			setUserIdBean(connectionAuthorizationFk4Entity);
			parentDataSet.updateRelationIndex(connectionAuthorizationFk4Entity,(Entity)this,"USER_ID");
		}
	}
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName,Object value,int operator){
		// Tests one column of this bean against value using the operator codes listed above. Codes
		// 0 and 1 pass value without a cast. The ordering codes cast value to Long, or to String
		// for AUTH_NAME, and the membership codes cast it to a Collection, so a value of the wrong
		// type throws ClassCastException. For example, ("USER_ID", 42L, 5) is true only when
		// userId is greater than 42, as BeanPredicateUtil decides.
		if("AUTHORIZATION_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getAuthorizationId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getAuthorizationId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getAuthorizationId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getAuthorizationId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAuthorizationId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getAuthorizationId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getAuthorizationId(),(Collection<Object>)value);
				case 9:
					return BeanPredicateUtil.notIn(getAuthorizationId(),(Collection<Object>)value);
			}
		}
		else if("USER_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getUserId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getUserId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getUserId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getUserId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getUserId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getUserId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getUserId(),(Collection<Object>)value);
				case 9:
					return BeanPredicateUtil.notIn(getUserId(),(Collection<Object>)value);
			}
		}
		else if("CONNECTOR_CONFIG_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getConnectorConfigId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getConnectorConfigId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getConnectorConfigId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getConnectorConfigId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getConnectorConfigId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getConnectorConfigId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getConnectorConfigId(),(Collection<Object>)value);
				case 9:
					return BeanPredicateUtil.notIn(getConnectorConfigId(),(Collection<Object>)value);
			}
		}
		else if("AUTH_NAME".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getAuthName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getAuthName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getAuthName(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getAuthName(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAuthName(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getAuthName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getAuthName(),(Collection<Object>)value);
				case 9:
					return BeanPredicateUtil.notIn(getAuthName(),(Collection<Object>)value);
				case 10:
					return BeanPredicateUtil.startsWith(getAuthName(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getAuthName(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getAuthName(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getAuthName(),(String)value);
			}
		}
		else if("CREATED_DATETIME".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getCreatedDatetime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getCreatedDatetime(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedDatetime(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getCreatedDatetime(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getCreatedDatetime(),(Collection<Object>)value);
				case 9:
					return BeanPredicateUtil.notIn(getCreatedDatetime(),(Collection<Object>)value);
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getModifiedDatetime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getModifiedDatetime(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedDatetime(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getModifiedDatetime(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getModifiedDatetime(),(Collection<Object>)value);
				case 9:
					return BeanPredicateUtil.notIn(getModifiedDatetime(),(Collection<Object>)value);
			}
		}
		else if("CREATED_BY".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getCreatedBy(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getCreatedBy(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedBy(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getCreatedBy(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getCreatedBy(),(Collection<Object>)value);
				case 9:
					return BeanPredicateUtil.notIn(getCreatedBy(),(Collection<Object>)value);
			}
		}
		else if("MODIFIED_BY".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getModifiedBy(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getModifiedBy(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedBy(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getModifiedBy(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getModifiedBy(),(Collection<Object>)value);
				case 9:
					return BeanPredicateUtil.notIn(getModifiedBy(),(Collection<Object>)value);
			}
		}
		else if("IS_CONNECTED".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getIsConnected(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsConnected(),value);
				case 8:
					return BeanPredicateUtil.in(getIsConnected(),(Collection<Object>)value);
				case 9:
					return BeanPredicateUtil.notIn(getIsConnected(),(Collection<Object>)value);
			}
		}
		// Reached for an unknown column name or for an operator code the column's switch does not
		// list, such as 2 or 3. Both give false, not an exception.
		return false;
	}
	/**
	 * Two beans are equal when their AUTHORIZATION_ID values are equal or both null. The other
	 * eight columns are not compared, so two beans with null keys are equal whatever else they
	 * hold. Because of instanceof, an instance of a subclass can also be equal.
	 */
	public boolean equals(Object object){
		if(object==null){
			return false;
		}
		if(this==object){
			return true;
		}
		if(!(object instanceof Connection_Authorization)){
			return false;
		}
		boolean isPassedAuthorizationIdNull=true;
		boolean isThisAuthorizationIdNull=true;
		Connection_Authorization passedConnection_Authorization=(Connection_Authorization)object;
		isPassedAuthorizationIdNull=passedConnection_Authorization.getAuthorizationId()==null;
		isThisAuthorizationIdNull=authorizationId==null;
		// When either key is null, the beans are equal only if both are null. When neither is
		// null, Long.equals decides.
		if(isPassedAuthorizationIdNull || isThisAuthorizationIdNull){
			if(isPassedAuthorizationIdNull!=isThisAuthorizationIdNull){
				return false;
			}
		}
		else{
			if(!passedConnection_Authorization.getAuthorizationId().equals(authorizationId)){
				return false;
			}
		}
		return true;
	}
	/**
	 * Cache for hashCode, with -1 meaning not yet computed. It is kept per instance and is not
	 * written to the stream.
	 */
	private int hashCode=-1;
	/**
	 * Works out the hash once from the key: starting at -1 and adding authorizationId.hashCode().
	 * For a key of 5 the result is -1 + 5 = 4, and later calls return 4 even if the key changes. A
	 * null key leaves -1, matching equals, which treats all null keys as equal. A key whose hash
	 * is 0 also leaves -1, so it is added again on each call, and adding 0 keeps the result
	 * stable.
	 */
	public int hashCode(){
		if(this.hashCode==-1){
			if(authorizationId!=null){
				this.hashCode +=authorizationId.hashCode();
			}
		}
		return this.hashCode;
	}
	/**
	 * Writes the table name followed by every column in index order. For example, with only
	 * authorizationId = 7 set, it gives
	 * Connection_Authorization={AUTHORIZATION_ID=7,USER_ID=null,...,IS_CONNECTED=null}. Null
	 * values print as the text null.
	 */
	public String toString(){
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("AUTHORIZATION_ID");
		sb.append(equal);
		sb.append(getAuthorizationId());
		sb.append(comma);
		sb.append("USER_ID");
		sb.append(equal);
		sb.append(getUserId());
		sb.append(comma);
		sb.append("CONNECTOR_CONFIG_ID");
		sb.append(equal);
		sb.append(getConnectorConfigId());
		sb.append(comma);
		sb.append("AUTH_NAME");
		sb.append(equal);
		sb.append(getAuthName());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(getModifiedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append(getModifiedBy());
		sb.append(comma);
		sb.append("IS_CONNECTED");
		sb.append(equal);
		sb.append(getIsConnected());
		sb.append("}");
		return sb.toString();
	}
	// each field is prefixed by 'p' when null or 's' when a value follows
	public void writeExternal(ObjectOutput out) throws IOException {
		// Fields are written in index order, and readExternal must read them in exactly this
		// order, since no column names go into the stream. A bean with only authorizationId = 7
		// takes 17 bytes: 's' plus 8 bytes for the long, then eight one-byte 'p' markers.
		if(authorizationId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(authorizationId);
		}
		if(userId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(userId);
		}
		if(connectorConfigId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(connectorConfigId);
		}
		if(authName==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// writeUTF writes modified UTF-8 with a two-byte length, so an authName longer than
			// 65535 encoded bytes throws UTFDataFormatException.
			out.writeUTF(authName);
		}
		if(createdDatetime==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(createdDatetime);
		}
		if(modifiedDatetime==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(modifiedDatetime);
		}
		if(createdBy==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(createdBy);
		}
		if(modifiedBy==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(modifiedBy);
		}
		if(isConnected==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeBoolean(isConnected);
		}
	}
	/**
	 * Reads the nine markers and values in the order writeExternal wrote them. Any marker other
	 * than 'p' is taken to mean a value follows. When the marker is 'p' the field is left as it
	 * is, which on a bean made with the no-argument constructor means null.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		if(in.readByte()!='p'){
			authorizationId=in.readLong();
		}
		if(in.readByte()!='p'){
			userId=in.readLong();
		}
		if(in.readByte()!='p'){
			connectorConfigId=in.readLong();
		}
		if(in.readByte()!='p'){
			authName=in.readUTF();
		}
		if(in.readByte()!='p'){
			createdDatetime=in.readLong();
		}
		if(in.readByte()!='p'){
			modifiedDatetime=in.readLong();
		}
		if(in.readByte()!='p'){
			createdBy=in.readLong();
		}
		if(in.readByte()!='p'){
			modifiedBy=in.readLong();
		}
		if(in.readByte()!='p'){
			isConnected=in.readBoolean();
		}
	}
	/**
	 * The static factories below return BeanPredicate objects for one column, tagged with this
	 * table's name and the same operator codes evaluate reads. The In and NotIn forms take a List,
	 * and the scalar forms take one value that may be null.
	 */
	public static BeanPredicate authorizationIdEqual(Long authorizationId){
		return new BeanPredicate("Connection_Authorization","AUTHORIZATION_ID",authorizationId,0);
	}
	public static BeanPredicate authorizationIdGreaterThanOrEqual(Long authorizationId){
		return new BeanPredicate("Connection_Authorization","AUTHORIZATION_ID",authorizationId,4);

	}
	public static BeanPredicate authorizationIdGreaterThan(Long authorizationId){
		return new BeanPredicate("Connection_Authorization","AUTHORIZATION_ID",authorizationId,5);

	}
	public static BeanPredicate authorizationIdIn(List<Long> authorizationId){
		return new BeanPredicate("Connection_Authorization","AUTHORIZATION_ID",authorizationId,8);
	}
	public static BeanPredicate authorizationIdLessThanOrEqual(Long authorizationId){
		return new BeanPredicate("Connection_Authorization","AUTHORIZATION_ID",authorizationId,6);

	}
	public static BeanPredicate authorizationIdLessThan(Long authorizationId){
		return new BeanPredicate("Connection_Authorization","AUTHORIZATION_ID",authorizationId,7);

	}
	public static BeanPredicate authorizationIdNotEqual(Long authorizationId){
		return new BeanPredicate("Connection_Authorization","AUTHORIZATION_ID",authorizationId,1);

	}
	public static BeanPredicate authorizationIdNotIn(List<Long> authorizationId){
		return new BeanPredicate("Connection_Authorization","AUTHORIZATION_ID",authorizationId,9);
	}
	public static BeanPredicate userIdEqual(Long userId){
		return new BeanPredicate("Connection_Authorization","USER_ID",userId,0);
	}
	public static BeanPredicate userIdGreaterThanOrEqual(Long userId){
		return new BeanPredicate("Connection_Authorization","USER_ID",userId,4);

	}
	public static BeanPredicate userIdGreaterThan(Long userId){
		return new BeanPredicate("Connection_Authorization","USER_ID",userId,5);

	}
	public static BeanPredicate userIdIn(List<Long> userId){
		return new BeanPredicate("Connection_Authorization","USER_ID",userId,8);
	}
	public static BeanPredicate userIdLessThanOrEqual(Long userId){
		return new BeanPredicate("Connection_Authorization","USER_ID",userId,6);

	}
	public static BeanPredicate userIdLessThan(Long userId){
		return new BeanPredicate("Connection_Authorization","USER_ID",userId,7);

	}
	public static BeanPredicate userIdNotEqual(Long userId){
		return new BeanPredicate("Connection_Authorization","USER_ID",userId,1);

	}
	public static BeanPredicate userIdNotIn(List<Long> userId){
		return new BeanPredicate("Connection_Authorization","USER_ID",userId,9);
	}
	public static BeanPredicate connectorConfigIdEqual(Long connectorConfigId){
		return new BeanPredicate("Connection_Authorization","CONNECTOR_CONFIG_ID",connectorConfigId,0);
	}
	public static BeanPredicate connectorConfigIdGreaterThanOrEqual(Long connectorConfigId){
		return new BeanPredicate("Connection_Authorization","CONNECTOR_CONFIG_ID",connectorConfigId,4);

	}
	public static BeanPredicate connectorConfigIdGreaterThan(Long connectorConfigId){
		return new BeanPredicate("Connection_Authorization","CONNECTOR_CONFIG_ID",connectorConfigId,5);

	}
	public static BeanPredicate connectorConfigIdIn(List<Long> connectorConfigId){
		return new BeanPredicate("Connection_Authorization","CONNECTOR_CONFIG_ID",connectorConfigId,8);
	}
	public static BeanPredicate connectorConfigIdLessThanOrEqual(Long connectorConfigId){
		return new BeanPredicate("Connection_Authorization","CONNECTOR_CONFIG_ID",connectorConfigId,6);

	}
	public static BeanPredicate connectorConfigIdLessThan(Long connectorConfigId){
		return new BeanPredicate("Connection_Authorization","CONNECTOR_CONFIG_ID",connectorConfigId,7);

	}
	public static BeanPredicate connectorConfigIdNotEqual(Long connectorConfigId){
		return new BeanPredicate("Connection_Authorization","CONNECTOR_CONFIG_ID",connectorConfigId,1);

	}
	public static BeanPredicate connectorConfigIdNotIn(List<Long> connectorConfigId){
		return new BeanPredicate("Connection_Authorization","CONNECTOR_CONFIG_ID",connectorConfigId,9);
	}
	/**
	 * AUTH_NAME has the text operators 10 to 13 together with equality and membership, but no
	 * ordering factories, even though evaluate accepts ordering codes for this column.
	 */
	public static BeanPredicate authNameContains(String authName){
		return new BeanPredicate("Connection_Authorization","AUTH_NAME",authName,12);

	}
	public static BeanPredicate authNameEndsWith(String authName){
		return new BeanPredicate("Connection_Authorization","AUTH_NAME",authName,11);
	}
	public static BeanPredicate authNameNotContains(String authName){
		return new BeanPredicate("Connection_Authorization","AUTH_NAME",authName,13);

	}
	public static BeanPredicate authNameStartsWith(String authName){
		return new BeanPredicate("Connection_Authorization","AUTH_NAME",authName,10);
	}
	public static BeanPredicate authNameEqual(String authName){
		return new BeanPredicate("Connection_Authorization","AUTH_NAME",authName,0);
	}
	public static BeanPredicate authNameIn(List<String> authName){
		return new BeanPredicate("Connection_Authorization","AUTH_NAME",authName,8);
	}
	public static BeanPredicate authNameNotEqual(String authName){
		return new BeanPredicate("Connection_Authorization","AUTH_NAME",authName,1);

	}
	public static BeanPredicate authNameNotIn(List<String> authName){
		return new BeanPredicate("Connection_Authorization","AUTH_NAME",authName,9);
	}
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime){
		return new BeanPredicate("Connection_Authorization","CREATED_DATETIME",createdDatetime,0);
	}
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime){
		return new BeanPredicate("Connection_Authorization","CREATED_DATETIME",createdDatetime,4);

	}
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime){
		return new BeanPredicate("Connection_Authorization","CREATED_DATETIME",createdDatetime,5);

	}
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime){
		return new BeanPredicate("Connection_Authorization","CREATED_DATETIME",createdDatetime,8);
	}
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime){
		return new BeanPredicate("Connection_Authorization","CREATED_DATETIME",createdDatetime,6);

	}
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime){
		return new BeanPredicate("Connection_Authorization","CREATED_DATETIME",createdDatetime,7);

	}
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime){
		return new BeanPredicate("Connection_Authorization","CREATED_DATETIME",createdDatetime,1);

	}
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime){
		return new BeanPredicate("Connection_Authorization","CREATED_DATETIME",createdDatetime,9);
	}
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime){
		return new BeanPredicate("Connection_Authorization","MODIFIED_DATETIME",modifiedDatetime,0);
	}
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("Connection_Authorization","MODIFIED_DATETIME",modifiedDatetime,4);

	}
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime){
		return new BeanPredicate("Connection_Authorization","MODIFIED_DATETIME",modifiedDatetime,5);

	}
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime){
		return new BeanPredicate("Connection_Authorization","MODIFIED_DATETIME",modifiedDatetime,8);
	}
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("Connection_Authorization","MODIFIED_DATETIME",modifiedDatetime,6);

	}
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime){
		return new BeanPredicate("Connection_Authorization","MODIFIED_DATETIME",modifiedDatetime,7);

	}
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime){
		return new BeanPredicate("Connection_Authorization","MODIFIED_DATETIME",modifiedDatetime,1);

	}
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime){
		return new BeanPredicate("Connection_Authorization","MODIFIED_DATETIME",modifiedDatetime,9);
	}
	public static BeanPredicate createdByEqual(Long createdBy){
		return new BeanPredicate("Connection_Authorization","CREATED_BY",createdBy,0);
	}
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy){
		return new BeanPredicate("Connection_Authorization","CREATED_BY",createdBy,4);

	}
	public static BeanPredicate createdByGreaterThan(Long createdBy){
		return new BeanPredicate("Connection_Authorization","CREATED_BY",createdBy,5);

	}
	public static BeanPredicate createdByIn(List<Long> createdBy){
		return new BeanPredicate("Connection_Authorization","CREATED_BY",createdBy,8);
	}
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy){
		return new BeanPredicate("Connection_Authorization","CREATED_BY",createdBy,6);

	}
	public static BeanPredicate createdByLessThan(Long createdBy){
		return new BeanPredicate("Connection_Authorization","CREATED_BY",createdBy,7);

	}
	public static BeanPredicate createdByNotEqual(Long createdBy){
		return new BeanPredicate("Connection_Authorization","CREATED_BY",createdBy,1);

	}
	public static BeanPredicate createdByNotIn(List<Long> createdBy){
		return new BeanPredicate("Connection_Authorization","CREATED_BY",createdBy,9);
	}
	public static BeanPredicate modifiedByEqual(Long modifiedBy){
		return new BeanPredicate("Connection_Authorization","MODIFIED_BY",modifiedBy,0);
	}
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy){
		return new BeanPredicate("Connection_Authorization","MODIFIED_BY",modifiedBy,4);

	}
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy){
		return new BeanPredicate("Connection_Authorization","MODIFIED_BY",modifiedBy,5);

	}
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy){
		return new BeanPredicate("Connection_Authorization","MODIFIED_BY",modifiedBy,8);
	}
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy){
		return new BeanPredicate("Connection_Authorization","MODIFIED_BY",modifiedBy,6);

	}
	public static BeanPredicate modifiedByLessThan(Long modifiedBy){
		return new BeanPredicate("Connection_Authorization","MODIFIED_BY",modifiedBy,7);

	}
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy){
		return new BeanPredicate("Connection_Authorization","MODIFIED_BY",modifiedBy,1);

	}
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy){
		return new BeanPredicate("Connection_Authorization","MODIFIED_BY",modifiedBy,9);
	}
	/**
	 * IS_CONNECTED offers only equality and membership factories, the same four codes its branch
	 * in evaluate handles.
	 */
	public static BeanPredicate isConnectedEqual(Boolean isConnected){
		return new BeanPredicate("Connection_Authorization","IS_CONNECTED",isConnected,0);
	}
	public static BeanPredicate isConnectedIn(List<Boolean> isConnected){
		return new BeanPredicate("Connection_Authorization","IS_CONNECTED",isConnected,8);
	}
	public static BeanPredicate isConnectedNotEqual(Boolean isConnected){
		return new BeanPredicate("Connection_Authorization","IS_CONNECTED",isConnected,1);

	}
	public static BeanPredicate isConnectedNotIn(List<Boolean> isConnected){
		return new BeanPredicate("Connection_Authorization","IS_CONNECTED",isConnected,9);
	}
	/**
	 * Joins from Connector_Configuration as the base table to this table as the referenced table.
	 * The base and ref column arrays pair up by position, so CONNECTOR_CONFIG_ID on one side
	 * matches CONNECTOR_CONFIG_ID on the other. joinType is passed to Join unchanged.
	 */
	public static Join getConnectorConfigIdJoin(int joinType){
		String[] baseColumns={"CONNECTOR_CONFIG_ID"};
		String[] refColumns={"CONNECTOR_CONFIG_ID"};
		return new Join("Connector_Configuration","Connection_Authorization",baseColumns,refColumns,joinType);
	}
	/**
	 * Same column pairing with the roles swapped: this table is now the base and
	 * Connector_Configuration is the referenced table.
	 */
	public static Join getReversedConnectorConfigIdJoin(int joinType){
		String[] refColumns={"CONNECTOR_CONFIG_ID"};
		String[] baseColumns={"CONNECTOR_CONFIG_ID"};
		return new Join("Connection_Authorization","Connector_Configuration",baseColumns,refColumns,joinType);
	}
	/**
	 * Aliased form of getConnectorConfigIdJoin. baseTableAlias applies to Connector_Configuration
	 * and refTableAlias applies to this table. A null or empty alias gives a table without an
	 * alias.
	 */
	public static Join getConnectorConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"CONNECTOR_CONFIG_ID"};
		String[] refColumns={"CONNECTOR_CONFIG_ID"};
		Table baseTable=null;
		Table refTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
			baseTable=new Table("Connector_Configuration",baseTableAlias);
		}
		else{
			baseTable=new Table("Connector_Configuration");
		}
		if(refTableAlias!=null && !refTableAlias.isEmpty()){
			refTable=new Table("Connection_Authorization",refTableAlias);
		}
		else{
			refTable=new Table("Connection_Authorization");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * In the reversed aliased forms the aliases follow the join role, not the table:
	 * baseTableAlias names this table and refTableAlias names Connector_Configuration, the other
	 * way round from getConnectorConfigIdJoin.
	 */
	public static Join getReversedConnectorConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"CONNECTOR_CONFIG_ID"};
		String[] baseColumns={"CONNECTOR_CONFIG_ID"};
		Table refTable=null;
		Table baseTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty()){
			refTable=new Table("Connector_Configuration",refTableAlias);
		}
		else{
			refTable=new Table("Connector_Configuration");
		}
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
			baseTable=new Table("Connection_Authorization",baseTableAlias);
		}
		else{
			baseTable=new Table("Connection_Authorization");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * MyUsers is the base table, and its USER_ID is paired with this table's CREATED_BY, which
	 * makes this join a match between the creating user and the record.
	 */
	public static Join getCreatedByJoin(int joinType){
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"CREATED_BY"};
		return new Join("MyUsers","Connection_Authorization",baseColumns,refColumns,joinType);
	}
	/**
	 * Reversed form: this table's CREATED_BY becomes the base column, paired with MyUsers.USER_ID
	 * as the referenced one.
	 */
	public static Join getReversedCreatedByJoin(int joinType){
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"CREATED_BY"};
		return new Join("Connection_Authorization","MyUsers",baseColumns,refColumns,joinType);
	}
	public static Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"CREATED_BY"};
		Table baseTable=null;
		Table refTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
			baseTable=new Table("MyUsers",baseTableAlias);
		}
		else{
			baseTable=new Table("MyUsers");
		}
		if(refTableAlias!=null && !refTableAlias.isEmpty()){
			refTable=new Table("Connection_Authorization",refTableAlias);
		}
		else{
			refTable=new Table("Connection_Authorization");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * baseTableAlias names this table and refTableAlias names MyUsers, as in the other reversed
	 * aliased joins. A null or empty alias is dropped.
	 */
	public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"CREATED_BY"};
		Table refTable=null;
		Table baseTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty()){
			refTable=new Table("MyUsers",refTableAlias);
		}
		else{
			refTable=new Table("MyUsers");
		}
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
			baseTable=new Table("Connection_Authorization",baseTableAlias);
		}
		else{
			baseTable=new Table("Connection_Authorization");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Same shape as the CREATED_BY join, but it pairs MyUsers.USER_ID with this table's
	 * MODIFIED_BY.
	 */
	public static Join getModifiedByJoin(int joinType){
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"MODIFIED_BY"};
		return new Join("MyUsers","Connection_Authorization",baseColumns,refColumns,joinType);
	}
	public static Join getReversedModifiedByJoin(int joinType){
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"MODIFIED_BY"};
		return new Join("Connection_Authorization","MyUsers",baseColumns,refColumns,joinType);
	}
	public static Join getModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"MODIFIED_BY"};
		Table baseTable=null;
		Table refTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
			baseTable=new Table("MyUsers",baseTableAlias);
		}
		else{
			baseTable=new Table("MyUsers");
		}
		if(refTableAlias!=null && !refTableAlias.isEmpty()){
			refTable=new Table("Connection_Authorization",refTableAlias);
		}
		else{
			refTable=new Table("Connection_Authorization");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"MODIFIED_BY"};
		Table refTable=null;
		Table baseTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty()){
			refTable=new Table("MyUsers",refTableAlias);
		}
		else{
			refTable=new Table("MyUsers");
		}
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
			baseTable=new Table("Connection_Authorization",baseTableAlias);
		}
		else{
			baseTable=new Table("Connection_Authorization");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Pairs MyUsers.USER_ID with this table's own USER_ID column. The column names are the same on
	 * both sides, so only the table order shows which side is the base.
	 */
	public static Join getUserIdJoin(int joinType){
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"USER_ID"};
		return new Join("MyUsers","Connection_Authorization",baseColumns,refColumns,joinType);
	}
	public static Join getReversedUserIdJoin(int joinType){
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"USER_ID"};
		return new Join("Connection_Authorization","MyUsers",baseColumns,refColumns,joinType);
	}
	public static Join getUserIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"USER_ID"};
		Table baseTable=null;
		Table refTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
			baseTable=new Table("MyUsers",baseTableAlias);
		}
		else{
			baseTable=new Table("MyUsers");
		}
		if(refTableAlias!=null && !refTableAlias.isEmpty()){
			refTable=new Table("Connection_Authorization",refTableAlias);
		}
		else{
			refTable=new Table("Connection_Authorization");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Reversed aliased form for USER_ID: baseTableAlias names this table and refTableAlias names
	 * MyUsers. A null or empty alias gives a table without an alias.
	 */
	public static Join getReversedUserIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"USER_ID"};
		Table refTable=null;
		Table baseTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty()){
			refTable=new Table("MyUsers",refTableAlias);
		}
		else{
			refTable=new Table("MyUsers");
		}
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
			baseTable=new Table("Connection_Authorization",baseTableAlias);
		}
		else{
			baseTable=new Table("Connection_Authorization");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}

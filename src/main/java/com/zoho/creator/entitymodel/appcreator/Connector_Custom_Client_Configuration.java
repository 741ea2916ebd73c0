/*
 * Holds one row of the Connector_Custom_Client_Configuration table as eight nullable fields,
 * identified by CONNECTOR_BASE_CONFIG_ID alone. Data comes in through the two update methods or
 * readExternal. It goes out through get, toString, writeExternal and getCopy. updateRelations then
 * turns the four foreign-key columns into referenced entities held by the parent EntityDataSet.
 * evaluate and the static BeanPredicate factories share one set of numeric operator codes for
 * in-memory filtering, while the Join factories describe the same foreign keys for queries. The
 * parent dataset must be set before updateRelations runs, and the cached hash assumes the key is
 * set before first use.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.lang3.ArrayUtils;

/** 
 This class represents Connector_Custom_Client_Configuration entity in DB.
*/

public class Connector_Custom_Client_Configuration implements com.zoho.creator.entitymodel.Entity,java.io.Externalizable
{

	/**
	 * The stream still carries this value in the class descriptor, and a mismatch on read fails
	 * with InvalidClassException. The field bytes themselves are laid out by writeExternal and
	 * readExternal, so changing their order breaks existing streams whatever this number is.
	 */
	static final long serialVersionUID = 1145077610L;

	/**
	 * Copies the eight column values into a new instance bound to parentDataSet. The four resolved
	 * beans and the cached hash are not copied, so the copy needs its own updateRelations call
	 * before its beans are usable.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Connector_Custom_Client_Configuration(parentDataSet,this);
	}

	/**
	 * Serves as the expected table name in both update methods and as the prefix of toString, so
	 * the two must agree with the database name exactly, including case.
	 */
	public  String getTableNameInDataBase() {
		return  "Connector_Custom_Client_Configuration";
	}

	/**
	 * Lookup scope for updateRelations. It is not written by writeExternal, so a deserialized
	 * instance has no dataset until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	@Override
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet dataSet){
		this.parentDataSet=dataSet;
	}


	/**
	 * A value-type key built from the primary key alone, used for keyed lookups in the dataset.
	 * The hash is computed once in the constructor, which is safe because the id field is final.
	 */
	public static class ConnectorCustomClientConfigurationEntityKey implements EntityKey{
		final private long connectorBaseConfigId;


		private final int hashCode;

		public ConnectorCustomClientConfigurationEntityKey(long connectorBaseConfigId){
		 // Long.hashCode folds the high and low 32 bits together with XOR. For example, id 5 gives
		 // 5, and id 4294967296 (2 to the 32nd) gives 1.
		 hashCode=Long.hashCode(connectorBaseConfigId);this.connectorBaseConfigId=connectorBaseConfigId;		
		}

		/**
		 * Two keys are equal exactly when their ids are equal, which keeps equals consistent with
		 * the precomputed hash.
		 */
		@Override
		public boolean equals( Object object  ){
			if(this==object){
				return true;
			}
		
			// Uses an exact class match rather than instanceof, so a subclass key never equals a
			// key of this class even when the ids match.
			if( (object==null) || (this.getClass() != object.getClass() ) ){
				return false;
			}
			ConnectorCustomClientConfigurationEntityKey passedEntityKey=(ConnectorCustomClientConfigurationEntityKey)object;
			if(this.connectorBaseConfigId!=passedEntityKey.connectorBaseConfigId){
				return false;
			}			
				return true;
		}

		@Override
		public int hashCode(){
		return hashCode;
		}

		@Override
		public String toString(){
		// Prints the id in brackets, for example [5].
		return "[" + this.connectorBaseConfigId + "]";
		}


	}

	/**
	 * Unboxes connectorBaseConfigId into the key's primitive long, so the id must be set first: a
	 * null id throws NullPointerException here. Two entities with the same id give equal keys,
	 * because the key compares only that value.
	 */
	@Override
	public EntityKey getPrimaryKey(){
		return new ConnectorCustomClientConfigurationEntityKey(connectorBaseConfigId);
	}

	

	/**
	 * Returns a row with only the key column set, which is enough to identify this record without
	 * carrying its other values.
	 */
	@Override
	public com.adventnet.persistence.Row getRowWithPK(){
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Connector_Custom_Client_Configuration");
		row.set("CONNECTOR_BASE_CONFIG_ID",connectorBaseConfigId);
		return row;
	}

	/**
	 * Builds an equality criterion on the key column. The code 0 is the same number the
	 * BeanPredicate factories below use for equal.
	 */
	@Override
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria pkCriteria = null;
		Column CONNECTOR_BASE_CONFIG_IDColumn=new com.adventnet.ds.query.Column("Connector_Custom_Client_Configuration","CONNECTOR_BASE_CONFIG_ID");
		
		pkCriteria = new com.adventnet.ds.query.Criteria(CONNECTOR_BASE_CONFIG_IDColumn, connectorBaseConfigId, 0);
		return pkCriteria;
	}


	/**
	 * Cache for hashCode(), where -1 means not yet computed. Because hashCode adds onto this
	 * starting value, the stored result is the id's hash minus one.
	 */
	private int hashCode=-1;

	/**
	 * The sole primary-key column. isPrimaryKey checks names against this array, and
	 * getPKColumnDetails hands the array out.
	 */
	private  static  String[] pkColumns= {"CONNECTOR_BASE_CONFIG_ID"};

	/**
	 * The primary key, and the only value that equals and hashCode examine.
	 */
	private  Long connectorBaseConfigId;
	/**
	 * Foreign key into Connected_Service, resolved into connectedServiceIdBean by updateRelations.
	 */
	private  Long connectedServiceId;
	private  String name;
	private  String params;
	/**
	 * Both datetime columns are held as Long values, and no conversion happens anywhere in this
	 * class.
	 */
	private  Long createdDatetime;
	private  Long modifiedDatetime;
	/**
	 * createdBy and modifiedBy both reference MyUsers.USER_ID, as updateRelations and the Join
	 * factories show.
	 */
	private  Long createdBy;
	private  Long modifiedBy;

	/**
	 * These referenced entities are filled in only by updateRelations or the bean setters. They
	 * are never serialized, copied or compared. They are also not cleared when the matching id
	 * changes or when a lookup finds nothing.
	 */
	private Connector_Base_Configuration connectorBaseConfigIdBean;
	private Connected_Service connectedServiceIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;


	 /**
	  * Returns the shared static array itself, so a caller that writes into it changes what
	  * isPrimaryKey accepts for every instance.
	  */
	 public static String[] getPKColumnDetails()
	 {
	 	return pkColumns;
	 }
	 /**
	  * Returns true when every given name is a key column; with one key column, that means each
	  * argument must be CONNECTOR_BASE_CONFIG_ID. For example, passing just that name gives true,
	  * adding NAME makes it false, and a call with no arguments gives true because the loop never
	  * runs. Matching is exact and case-sensitive.
	  */
	 public static boolean isPrimaryKey(String ...keys){
	 for(int i=0;i<keys.length;i++)
	  {
	  if(!ArrayUtils.contains(pkColumns,keys[i]))
	  {
	 	return false;
	 	}
	   }
	   return true;
	 }

	/**
	 * Looks up a column value by its exact upper-case database name. An unknown name returns null,
	 * the same as a column whose value is null, so callers cannot tell the two cases apart from
	 * the result.
	 */
	@Override
	public Object get(String keyName){
		if( "CONNECTOR_BASE_CONFIG_ID".equals(keyName)){
		    return  getConnectorBaseConfigId();
		}
		else if( "CONNECTED_SERVICE_ID".equals(keyName)){
		    return  getConnectedServiceId();
		}
		else if( "NAME".equals(keyName)){
		    return  getName();
		}
		else if( "PARAMS".equals(keyName)){
		    return  getParams();
		}
		else if( "CREATED_DATETIME".equals(keyName)){
		    return  getCreatedDatetime();
		}
		else if( "MODIFIED_DATETIME".equals(keyName)){
		    return  getModifiedDatetime();
		}
		else if( "CREATED_BY".equals(keyName)){
		    return  getCreatedBy();
		}
		else if( "MODIFIED_BY".equals(keyName)){
		    return  getModifiedBy();
		}
		return  null;
	}

	/**
	 * This public no-arg constructor is required by Externalizable, which creates the instance
	 * this way before calling readExternal. The resulting instance has no parent dataset.
	 */
	public Connector_Custom_Client_Configuration()
	{
	}
	/**
	 * Binds the empty entity to a dataset so that updateRelations can later resolve foreign keys
	 * within it.
	 */
	public Connector_Custom_Client_Configuration(EntityDataSet entityDataSet){
		parentDataSet=entityDataSet;
	}

	/**
	 * Field-by-field copy used by getCopy. Values are read through the source's getters, and the
	 * source's beans and parent dataset are left behind.
	 */
	public Connector_Custom_Client_Configuration(EntityDataSet entityDataSet,Connector_Custom_Client_Configuration createdEntity){
		this.parentDataSet=entityDataSet;


		this.connectorBaseConfigId = createdEntity.getConnectorBaseConfigId();
		this.connectedServiceId = createdEntity.getConnectedServiceId();
		this.name = createdEntity.getName();
		this.params = createdEntity.getParams();
		this.createdDatetime = createdEntity.getCreatedDatetime();
		this.modifiedDatetime = createdEntity.getModifiedDatetime();
		this.createdBy = createdEntity.getCreatedBy();
		this.modifiedBy = createdEntity.getModifiedBy();
	}

	
	/**
	 * Changing the id after hashCode has run leaves the cached hash at the old value. An instance
	 * already held in a hash-based collection should therefore keep its key unchanged.
	 */
	public void setConnectorBaseConfigId(Long connectorBaseConfigId){ 
		this.connectorBaseConfigId=connectorBaseConfigId;

	}
	public Long getConnectorBaseConfigId(){ 
		return connectorBaseConfigId;

	}
	/**
	 * Setting this id does not touch connectedServiceIdBean; call updateRelations to bring the
	 * bean back in line.
	 */
	public void setConnectedServiceId(Long connectedServiceId){ 
		this.connectedServiceId=connectedServiceId;

	}
	public Long getConnectedServiceId(){ 
		return connectedServiceId;

	}
	public void setName(String name){ 
		this.name=name;

	}
	public String getName(){ 
		return name;

	}
	public void setParams(String params){ 
		this.params=params;

	}
	public String getParams(){ 
		return params;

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
	/**
	 * Likewise, createdByBean keeps pointing at the previous user until updateRelations runs
	 * again.
	 */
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

	/**
	 * Setting a bean by hand does not record the link in the dataset's relation index, which only
	 * updateRelations does.
	 */
	public void setConnectorBaseConfigIdBean(Connector_Base_Configuration connectorBaseConfigIdBean){
		this.connectorBaseConfigIdBean=connectorBaseConfigIdBean;
	}

	public Connector_Base_Configuration getConnectorBaseConfigIdBean(){
		return connectorBaseConfigIdBean;
	}

	public void setConnectedServiceIdBean(Connected_Service connectedServiceIdBean){
		this.connectedServiceIdBean=connectedServiceIdBean;
	}

	public Connected_Service getConnectedServiceIdBean(){
		return connectedServiceIdBean;
	}

	public void setCreatedByBean(MyUsers createdByBean){
		this.createdByBean=createdByBean;
	}

	public MyUsers getCreatedByBean(){
		return createdByBean;
	}

	public void setModifiedByBean(MyUsers modifiedByBean){
		this.modifiedByBean=modifiedByBean;
	}

	public MyUsers getModifiedByBean(){
		return modifiedByBean;
	}

	/**
	 * Wraps the single key predicate in an all-of predicate. With one member, the result for any
	 * object is just that predicate's result, so it matches exactly the entities whose key equals
	 * the given id.
	 */
	public static Predicate getPKPredicate(Long connectorBaseConfigId){
		return org.apache.commons.collections4.PredicateUtils.allPredicate(new Predicate[]{ connectorBaseConfigIdEqual( connectorBaseConfigId ) });
	}
	// Bean And Column Transition Methods Starts
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row is ignored, leaving every field as it was. Otherwise the row's original table
		// name must equal getTableNameInDataBase, compared case-sensitively, before any field is
		// touched.
		if(row==null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each of the eight columns is assigned from the row by name. The casts require Long for
		// the numeric columns and String for NAME and PARAMS. A mismatch throws ClassCastException
		// after the earlier fields have already been set.
		this.setConnectorBaseConfigId((Long)row.get( "CONNECTOR_BASE_CONFIG_ID" ) );
		this.setConnectedServiceId((Long)row.get( "CONNECTED_SERVICE_ID" ) );
		this.setName((String)row.get( "NAME" ) );
		this.setParams((String)row.get( "PARAMS" ) );
		this.setCreatedDatetime((Long)row.get( "CREATED_DATETIME" ) );
		this.setModifiedDatetime((Long)row.get( "MODIFIED_DATETIME" ) );
		this.setCreatedBy((Long)row.get( "CREATED_BY" ) );
		this.setModifiedBy((Long)row.get( "MODIFIED_BY" ) );
	}

	/**
	 * Column positions 0 to 7 follow the same order as the fields, get and toString: key, service
	 * id, name, params, created and modified datetimes, created by, modified by. Reordering the
	 * columns requires changing all these indexes together.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row==null){
			return;
		}

		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// When the row carries every column, all eight are assigned without per-column checks.
		// Otherwise only columns marked present are assigned and the rest keep their current
		// values. This lets a partial row update some fields of an entity that is already loaded.
		if(row.allColumnValuesPresent()){
			this.setConnectorBaseConfigId((Long)row.get( 0 ) );
			this.setConnectedServiceId((Long)row.get( 1 ) );
			this.setName((String)row.get( 2 ) );
			this.setParams((String)row.get( 3 ) );
			this.setCreatedDatetime((Long)row.get( 4 ) );
			this.setModifiedDatetime((Long)row.get( 5 ) );
			this.setCreatedBy((Long)row.get( 6 ) );
			this.setModifiedBy((Long)row.get( 7 ) );
		}
		else{
			if(row.isColumnValuePresent(0)){
				this.setConnectorBaseConfigId((Long)row.get( 0 ) );
			}
			if(row.isColumnValuePresent(1)){
				this.setConnectedServiceId((Long)row.get( 1 ) );
			}
			if(row.isColumnValuePresent(2)){
				this.setName((String)row.get( 2 ) );
			}
			if(row.isColumnValuePresent(3)){
				this.setParams((String)row.get( 3 ) );
			}
			if(row.isColumnValuePresent(4)){
				this.setCreatedDatetime((Long)row.get( 4 ) );
			}
			if(row.isColumnValuePresent(5)){
				this.setModifiedDatetime((Long)row.get( 5 ) );
			}
			if(row.isColumnValuePresent(6)){
				this.setCreatedBy((Long)row.get( 6 ) );
			}
			if(row.isColumnValuePresent(7)){
				this.setModifiedBy((Long)row.get( 7 ) );
			}
		}
	}

	/**
	 * Resolves each of the four foreign-key ids to an entity in parentDataSet, in this order: base
	 * configuration, connected service, creator, modifier. A null id skips the lookup, and a
	 * lookup that finds nothing leaves the existing bean in place. parentDataSet must be set
	 * whenever any of the ids is non-null.
	 */
	public void updateRelations(){
		Connector_Base_Configuration connectorCustomClientConfigurationFkEntity=null;
		if(connectorBaseConfigId!=null){

		// When the referenced column is that table's primary key, the lookup uses the table name
		// and an EntityKey. Otherwise a predicate on the column searches the dataset for the
		// entity.
		if( Connector_Base_Configuration.isPrimaryKey("CONNECTOR_BASE_CONFIG_ID")){
			Connector_Base_Configuration.ConnectorBaseConfigurationEntityKey key=new Connector_Base_Configuration.ConnectorBaseConfigurationEntityKey(connectorBaseConfigId);
			connectorCustomClientConfigurationFkEntity=(Connector_Base_Configuration)parentDataSet.getEntity("Connector_Base_Configuration",key);
		}
		else{
			BeanPredicate connectorCustomClientConfigurationFkPredicate=Connector_Base_Configuration.connectorBaseConfigIdEqual(connectorBaseConfigId);
			connectorCustomClientConfigurationFkEntity=(Connector_Base_Configuration)parentDataSet.getEntity(connectorCustomClientConfigurationFkPredicate);
		}
		}
		if(connectorCustomClientConfigurationFkEntity!=null){
			// The bean and the dataset's relation index are updated together. The column name
			// tells the index which foreign key links the two entities.
			this.setConnectorBaseConfigIdBean(connectorCustomClientConfigurationFkEntity);
			parentDataSet.updateRelationIndex(connectorCustomClientConfigurationFkEntity,this,"CONNECTOR_BASE_CONFIG_ID");
		}
		Connected_Service connectorCustomClientConfigurationFk2Entity=null;
		if(connectedServiceId!=null){

		if( Connected_Service.isPrimaryKey("CONNECTED_SERVICE_ID")){
			Connected_Service.ConnectedServiceEntityKey key=new Connected_Service.ConnectedServiceEntityKey(connectedServiceId);
			connectorCustomClientConfigurationFk2Entity=(Connected_Service)parentDataSet.getEntity("Connected_Service",key);
		}
		else{
			BeanPredicate connectorCustomClientConfigurationFk2Predicate=Connected_Service.connectedServiceIdEqual(connectedServiceId);
			connectorCustomClientConfigurationFk2Entity=(Connected_Service)parentDataSet.getEntity(connectorCustomClientConfigurationFk2Predicate);
		}
		}
		if(connectorCustomClientConfigurationFk2Entity!=null){
			this.setConnectedServiceIdBean(connectorCustomClientConfigurationFk2Entity);
			parentDataSet.updateRelationIndex(connectorCustomClientConfigurationFk2Entity,this,"CONNECTED_SERVICE_ID");
		}
		MyUsers connectorCustomClientConfigurationFk3Entity=null;
		// createdBy and modifiedBy both point at MyUsers.USER_ID, so this block and the next
		// differ only in the id they read, the bean they set and the column name passed to the
		// index.
		if(createdBy!=null){

		if( MyUsers.isPrimaryKey("USER_ID")){
			MyUsers.MyUsersEntityKey key=new MyUsers.MyUsersEntityKey(createdBy);
			connectorCustomClientConfigurationFk3Entity=(MyUsers)parentDataSet.getEntity("MyUsers",key);
		}
		else{
			BeanPredicate connectorCustomClientConfigurationFk3Predicate=MyUsers.userIdEqual(createdBy);
			connectorCustomClientConfigurationFk3Entity=(MyUsers)parentDataSet.getEntity(connectorCustomClientConfigurationFk3Predicate);
		}
		}
		if(connectorCustomClientConfigurationFk3Entity!=null){
			this.setCreatedByBean(connectorCustomClientConfigurationFk3Entity);
			parentDataSet.updateRelationIndex(connectorCustomClientConfigurationFk3Entity,this,"CREATED_BY");
		}
		MyUsers connectorCustomClientConfigurationFk4Entity=null;
		if(modifiedBy!=null){

		if( MyUsers.isPrimaryKey("USER_ID")){
			MyUsers.MyUsersEntityKey key=new MyUsers.MyUsersEntityKey(modifiedBy);
			connectorCustomClientConfigurationFk4Entity=(MyUsers)parentDataSet.getEntity("MyUsers",key);
		}
		else{
			BeanPredicate connectorCustomClientConfigurationFk4Predicate=MyUsers.userIdEqual(modifiedBy);
			connectorCustomClientConfigurationFk4Entity=(MyUsers)parentDataSet.getEntity(connectorCustomClientConfigurationFk4Predicate);
		}
		}
		if(connectorCustomClientConfigurationFk4Entity!=null){
			this.setModifiedByBean(connectorCustomClientConfigurationFk4Entity);
			parentDataSet.updateRelationIndex(connectorCustomClientConfigurationFk4Entity,this,"MODIFIED_BY");
		}
	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName,Object value,int operator){
		// Compares one column of this entity with value using the operator codes listed above. The
		// cast on value follows the column type: Long for the id and datetime columns, String for
		// NAME and PARAMS, and Collection for codes 8 and 9. A value of another type throws
		// ClassCastException.
		if( "CONNECTOR_BASE_CONFIG_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getConnectorBaseConfigId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getConnectorBaseConfigId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getConnectorBaseConfigId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getConnectorBaseConfigId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getConnectorBaseConfigId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getConnectorBaseConfigId(),(Long)value);
				case 8:
					// Codes 8 and 9 accept any Collection here, while the In and NotIn factories
					// below only build predicates from a List.
					return BeanPredicateUtil.in(getConnectorBaseConfigId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getConnectorBaseConfigId(),(Collection)value);
			}
		}
		else if( "CONNECTED_SERVICE_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getConnectedServiceId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getConnectedServiceId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getConnectedServiceId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getConnectedServiceId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getConnectedServiceId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getConnectedServiceId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getConnectedServiceId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getConnectedServiceId(),(Collection)value);
			}
		}
		else if( "NAME".equals(columnName)){
			switch(operator){
				case 0:
					// Equality and inequality pass value uncast, so these two codes accept any
					// type on every column.
					return BeanPredicateUtil.equal(getName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getName(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getName(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getName(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getName(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getName(),(Collection)value);
				case 10:
					// The text-match codes 10 to 13 appear only under NAME and PARAMS. On a Long
					// column the switch has no matching case and falls through to the final false.
					return BeanPredicateUtil.startsWith(getName(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getName(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getName(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getName(),(String)value);
			}
		}
		else if( "PARAMS".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getParams(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getParams(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getParams(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getParams(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getParams(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getParams(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getParams(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getParams(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getParams(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getParams(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getParams(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getParams(),(String)value);
			}
		}
		else if( "CREATED_DATETIME".equals(columnName)){
			// Datetime comparisons are numeric on the stored Long values. For example, code 5 with
			// value 100 is true when CREATED_DATETIME holds 101 or more.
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
					return BeanPredicateUtil.in(getCreatedDatetime(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getCreatedDatetime(),(Collection)value);
			}
		}
		else if( "MODIFIED_DATETIME".equals(columnName)){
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
					return BeanPredicateUtil.in(getModifiedDatetime(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getModifiedDatetime(),(Collection)value);
			}
		}
		else if( "CREATED_BY".equals(columnName)){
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
					return BeanPredicateUtil.in(getCreatedBy(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getCreatedBy(),(Collection)value);
			}
		}
		else if( "MODIFIED_BY".equals(columnName)){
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
					return BeanPredicateUtil.in(getModifiedBy(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getModifiedBy(),(Collection)value);
			}
		}
		// Reached for an unknown column name, or for an operator code the column's switch does not
		// list, such as 2, 3, or 10 on a Long column.
		return  false;
	}


	/**
	 * Equality rests on the primary key alone. Two instances with the same id are equal whatever
	 * their other columns, and two instances whose ids are both null are also equal. Because
	 * instanceof is used, subclasses also compare by id.
	 */
	public boolean equals(Object object){
	if(object==null){
	return false;
	}
	if(this==object){
	return true;
	}
		if (!(object instanceof Connector_Custom_Client_Configuration)){
		return false;
		}
		Connector_Custom_Client_Configuration passedConnector_Custom_Client_Configuration=(Connector_Custom_Client_Configuration) object;
			// When both ids are present, they are compared with Long.equals, so 5L and 5L match.
			// When exactly one id is null, the instances differ.
			boolean isPassedConnectorBaseConfigIdNull= (passedConnector_Custom_Client_Configuration.getConnectorBaseConfigId()==null);
			boolean isThisConnectorBaseConfigIdNull=(this.connectorBaseConfigId==null);
			if((!isPassedConnectorBaseConfigIdNull)&&(!isThisConnectorBaseConfigIdNull)){
				if(!passedConnector_Custom_Client_Configuration.getConnectorBaseConfigId().equals(this.connectorBaseConfigId)){
					return false;
				}
			}
			else{
				if(isPassedConnectorBaseConfigIdNull!=isThisConnectorBaseConfigIdNull)
				{
					return false;
				}
			}
		return true;
	}
	/**
	 * Computed once from the id and cached in the hashCode field, which starts at -1. For example,
	 * id 5 gives -1 + 5 = 4. With a null id the field stays -1, so -1 is returned on every call.
	 * An id whose hash is 0, such as 0L, also leaves -1, which is recomputed each time with the
	 * same result.
	 */
	public int hashCode(){
		if(this.hashCode==-1){
			if(connectorBaseConfigId!=null){
				this.hashCode+=connectorBaseConfigId.hashCode();
			}
		}
		return this.hashCode;
	}
	/**
	 * Produces the table name and then all eight columns in field order, for example
	 * Connector_Custom_Client_Configuration={CONNECTOR_BASE_CONFIG_ID=5,CONNECTED_SERVICE_ID=null,NAME=...}.
	 * Null values print as null, and PARAMS is included in full.
	 */
	public String toString(){
		String equal="=";
		String comma=",";
		StringBuilder sb= new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CONNECTOR_BASE_CONFIG_ID");
		sb.append(equal);
		sb.append(getConnectorBaseConfigId());
		sb.append(comma);
		sb.append("CONNECTED_SERVICE_ID");
		sb.append(equal);
		sb.append(getConnectedServiceId());
		sb.append(comma);
		sb.append("NAME");
		sb.append(equal);
		sb.append(getName());
		sb.append(comma);
		sb.append("PARAMS");
		sb.append(equal);
		sb.append(getParams());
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
		sb.append("}");

		return sb.toString();
	}
	// each field is preceded by a marker byte: 'p' for null, 's' for a present value
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
		// The field order here must match readExternal exactly. A Long value takes 8 bytes after
		// its marker byte. For example, an entity with only the key set writes 1 + 8 bytes for the
		// key plus seven single p bytes, 16 bytes in all.
		if(this.connectorBaseConfigId==null){	
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.connectorBaseConfigId);
		}
		if(this.connectedServiceId==null){	
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.connectedServiceId);
		}
		if(this.name==null){	
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// writeUTF writes a two-byte length followed by modified UTF-8. A name whose encoded
			// form exceeds 65535 bytes therefore makes it throw UTFDataFormatException.
			out.writeUTF(this.name);
		}
		if(this.params==null){	
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// PARAMS is subject to the same 65535-byte limit on its encoded form as NAME.
			out.writeUTF(this.params);
		}
		if(this.createdDatetime==null){	
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.createdDatetime);
		}
		if(this.modifiedDatetime==null){	
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.modifiedDatetime);
		}
		if(this.createdBy==null){	
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.createdBy);
		}
		if(this.modifiedBy==null){	
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.modifiedBy);
		}
	}

	/**
	 * Reads the markers in the same order writeExternal wrote them, and treats any byte other than
	 * p as a present value. For a p marker the field is left as it was, which is null on the fresh
	 * instance created through the no-arg constructor. Beans, the parent dataset and the cached
	 * hash are not restored.
	 */
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException ,ClassNotFoundException{
		if (in.readByte() != 'p'){
			this.connectorBaseConfigId=in.readLong();
		}

		if (in.readByte() != 'p'){
			this.connectedServiceId=in.readLong();
		}

		if (in.readByte() != 'p'){
			this.name=in.readUTF();
		}

		if (in.readByte() != 'p'){
			this.params=in.readUTF();
		}

		if (in.readByte() != 'p'){
			this.createdDatetime=in.readLong();
		}

		if (in.readByte() != 'p'){
			this.modifiedDatetime=in.readLong();
		}

		if (in.readByte() != 'p'){
			this.createdBy=in.readLong();
		}

		if (in.readByte() != 'p'){
			this.modifiedBy=in.readLong();
		}
	}
	/**
	 * Each factory below packages the table name, column name, value and an operator code into a
	 * BeanPredicate. The codes are the same numbers evaluate switches on, so a new operator needs
	 * a matching case there.
	 */
	public static BeanPredicate connectorBaseConfigIdEqual(Long connectorBaseConfigId){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CONNECTOR_BASE_CONFIG_ID",connectorBaseConfigId,0);
	}
	public static BeanPredicate connectorBaseConfigIdGreaterThanOrEqual(Long connectorBaseConfigId){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CONNECTOR_BASE_CONFIG_ID",connectorBaseConfigId,4);
	}
	public static BeanPredicate connectorBaseConfigIdGreaterThan(Long connectorBaseConfigId){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CONNECTOR_BASE_CONFIG_ID",connectorBaseConfigId,5);
	}
	/**
	 * In and NotIn take a List and use codes 8 and 9, which evaluate treats as a membership test
	 * against a Collection.
	 */
	public static BeanPredicate connectorBaseConfigIdIn(List<Long> connectorBaseConfigId){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CONNECTOR_BASE_CONFIG_ID",connectorBaseConfigId,8);
	}
	public static BeanPredicate connectorBaseConfigIdLessThanOrEqual(Long connectorBaseConfigId){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CONNECTOR_BASE_CONFIG_ID",connectorBaseConfigId,6);
	}
	public static BeanPredicate connectorBaseConfigIdLessThan(Long connectorBaseConfigId){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CONNECTOR_BASE_CONFIG_ID",connectorBaseConfigId,7);
	}
	public static BeanPredicate connectorBaseConfigIdNotEqual(Long connectorBaseConfigId){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CONNECTOR_BASE_CONFIG_ID",connectorBaseConfigId,1);
	}
	public static BeanPredicate connectorBaseConfigIdNotIn(List<Long> connectorBaseConfigId){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CONNECTOR_BASE_CONFIG_ID",connectorBaseConfigId,9);
	}

	/**
	 * Same eight comparison codes for CONNECTED_SERVICE_ID. These predicates test the raw id, not
	 * the resolved Connected_Service bean.
	 */
	public static BeanPredicate connectedServiceIdEqual(Long connectedServiceId){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CONNECTED_SERVICE_ID",connectedServiceId,0);
	}
	public static BeanPredicate connectedServiceIdGreaterThanOrEqual(Long connectedServiceId){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CONNECTED_SERVICE_ID",connectedServiceId,4);
	}
	public static BeanPredicate connectedServiceIdGreaterThan(Long connectedServiceId){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CONNECTED_SERVICE_ID",connectedServiceId,5);
	}
	public static BeanPredicate connectedServiceIdIn(List<Long> connectedServiceId){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CONNECTED_SERVICE_ID",connectedServiceId,8);
	}
	public static BeanPredicate connectedServiceIdLessThanOrEqual(Long connectedServiceId){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CONNECTED_SERVICE_ID",connectedServiceId,6);
	}
	public static BeanPredicate connectedServiceIdLessThan(Long connectedServiceId){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CONNECTED_SERVICE_ID",connectedServiceId,7);
	}
	public static BeanPredicate connectedServiceIdNotEqual(Long connectedServiceId){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CONNECTED_SERVICE_ID",connectedServiceId,1);
	}
	public static BeanPredicate connectedServiceIdNotIn(List<Long> connectedServiceId){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CONNECTED_SERVICE_ID",connectedServiceId,9);
	}

	/**
	 * NAME and PARAMS get the four text-match codes 10 to 13 in addition to the comparison codes,
	 * matching the extra cases evaluate has for string columns.
	 */
	public static BeanPredicate nameContains(String name){
		return new BeanPredicate("Connector_Custom_Client_Configuration","NAME",name,12);
	}
	public static BeanPredicate nameEndsWith(String name){
		return new BeanPredicate("Connector_Custom_Client_Configuration","NAME",name,11);
	}
	public static BeanPredicate nameNotContains(String name){
		return new BeanPredicate("Connector_Custom_Client_Configuration","NAME",name,13);
	}
	public static BeanPredicate nameStartsWith(String name){
		return new BeanPredicate("Connector_Custom_Client_Configuration","NAME",name,10);
	}
	public static BeanPredicate nameEqual(String name){
		return new BeanPredicate("Connector_Custom_Client_Configuration","NAME",name,0);
	}
	public static BeanPredicate nameIn(List<String> name){
		return new BeanPredicate("Connector_Custom_Client_Configuration","NAME",name,8);
	}
	public static BeanPredicate nameNotEqual(String name){
		return new BeanPredicate("Connector_Custom_Client_Configuration","NAME",name,1);
	}
	public static BeanPredicate nameNotIn(List<String> name){
		return new BeanPredicate("Connector_Custom_Client_Configuration","NAME",name,9);
	}

	public static BeanPredicate paramsContains(String params){
		return new BeanPredicate("Connector_Custom_Client_Configuration","PARAMS",params,12);
	}
	public static BeanPredicate paramsEndsWith(String params){
		return new BeanPredicate("Connector_Custom_Client_Configuration","PARAMS",params,11);
	}
	public static BeanPredicate paramsNotContains(String params){
		return new BeanPredicate("Connector_Custom_Client_Configuration","PARAMS",params,13);
	}
	public static BeanPredicate paramsStartsWith(String params){
		return new BeanPredicate("Connector_Custom_Client_Configuration","PARAMS",params,10);
	}
	public static BeanPredicate paramsEqual(String params){
		return new BeanPredicate("Connector_Custom_Client_Configuration","PARAMS",params,0);
	}
	public static BeanPredicate paramsIn(List<String> params){
		return new BeanPredicate("Connector_Custom_Client_Configuration","PARAMS",params,8);
	}
	public static BeanPredicate paramsNotEqual(String params){
		return new BeanPredicate("Connector_Custom_Client_Configuration","PARAMS",params,1);
	}
	public static BeanPredicate paramsNotIn(List<String> params){
		return new BeanPredicate("Connector_Custom_Client_Configuration","PARAMS",params,9);
	}

	/**
	 * Datetime predicates compare stored Long values directly, so bounds must be given in the same
	 * numeric form the column holds.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CREATED_DATETIME",createdDatetime,0);
	}
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CREATED_DATETIME",createdDatetime,4);
	}
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CREATED_DATETIME",createdDatetime,5);
	}
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CREATED_DATETIME",createdDatetime,8);
	}
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CREATED_DATETIME",createdDatetime,6);
	}
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CREATED_DATETIME",createdDatetime,7);
	}
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CREATED_DATETIME",createdDatetime,1);
	}
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CREATED_DATETIME",createdDatetime,9);
	}

	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime){
		return new BeanPredicate("Connector_Custom_Client_Configuration","MODIFIED_DATETIME",modifiedDatetime,0);
	}
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("Connector_Custom_Client_Configuration","MODIFIED_DATETIME",modifiedDatetime,4);
	}
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime){
		return new BeanPredicate("Connector_Custom_Client_Configuration","MODIFIED_DATETIME",modifiedDatetime,5);
	}
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime){
		return new BeanPredicate("Connector_Custom_Client_Configuration","MODIFIED_DATETIME",modifiedDatetime,8);
	}
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("Connector_Custom_Client_Configuration","MODIFIED_DATETIME",modifiedDatetime,6);
	}
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime){
		return new BeanPredicate("Connector_Custom_Client_Configuration","MODIFIED_DATETIME",modifiedDatetime,7);
	}
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime){
		return new BeanPredicate("Connector_Custom_Client_Configuration","MODIFIED_DATETIME",modifiedDatetime,1);
	}
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime){
		return new BeanPredicate("Connector_Custom_Client_Configuration","MODIFIED_DATETIME",modifiedDatetime,9);
	}

	/**
	 * Creator and modifier predicates match on the raw user id, not on the resolved MyUsers bean.
	 */
	public static BeanPredicate createdByEqual(Long createdBy){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CREATED_BY",createdBy,0);
	}
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CREATED_BY",createdBy,4);
	}
	public static BeanPredicate createdByGreaterThan(Long createdBy){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CREATED_BY",createdBy,5);
	}
	public static BeanPredicate createdByIn(List<Long> createdBy){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CREATED_BY",createdBy,8);
	}
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CREATED_BY",createdBy,6);
	}
	public static BeanPredicate createdByLessThan(Long createdBy){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CREATED_BY",createdBy,7);
	}
	public static BeanPredicate createdByNotEqual(Long createdBy){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CREATED_BY",createdBy,1);
	}
	public static BeanPredicate createdByNotIn(List<Long> createdBy){
		return new BeanPredicate("Connector_Custom_Client_Configuration","CREATED_BY",createdBy,9);
	}

	public static BeanPredicate modifiedByEqual(Long modifiedBy){
		return new BeanPredicate("Connector_Custom_Client_Configuration","MODIFIED_BY",modifiedBy,0);
	}
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy){
		return new BeanPredicate("Connector_Custom_Client_Configuration","MODIFIED_BY",modifiedBy,4);
	}
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy){
		return new BeanPredicate("Connector_Custom_Client_Configuration","MODIFIED_BY",modifiedBy,5);
	}
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy){
		return new BeanPredicate("Connector_Custom_Client_Configuration","MODIFIED_BY",modifiedBy,8);
	}
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy){
		return new BeanPredicate("Connector_Custom_Client_Configuration","MODIFIED_BY",modifiedBy,6);
	}
	public static BeanPredicate modifiedByLessThan(Long modifiedBy){
		return new BeanPredicate("Connector_Custom_Client_Configuration","MODIFIED_BY",modifiedBy,7);
	}
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy){
		return new BeanPredicate("Connector_Custom_Client_Configuration","MODIFIED_BY",modifiedBy,1);
	}
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy){
		return new BeanPredicate("Connector_Custom_Client_Configuration","MODIFIED_BY",modifiedBy,9);
	}

	/**
	 * Joins Connector_Base_Configuration as the base table to this table as the referenced side,
	 * matching CONNECTOR_BASE_CONFIG_ID on both. joinType is passed through unchanged.
	 */
	public static com.adventnet.ds.query.Join getConnectorBaseConfigIdJoin(int joinType){
		String[] baseColumns={"CONNECTOR_BASE_CONFIG_ID"};
		String[] refColumns={"CONNECTOR_BASE_CONFIG_ID"};

		com.adventnet.ds.query.Join join= new com.adventnet.ds.query.Join("Connector_Base_Configuration","Connector_Custom_Client_Configuration",baseColumns,refColumns,joinType);

		return join;
	}
	/**
	 * The reversed form puts this table on the base side and Connector_Base_Configuration on the
	 * other, with the same column pair.
	 */
	public static com.adventnet.ds.query.Join getReversedConnectorBaseConfigIdJoin(int joinType){
		String[] refColumns={"CONNECTOR_BASE_CONFIG_ID"};
		String[] baseColumns={"CONNECTOR_BASE_CONFIG_ID"};

		com.adventnet.ds.query.Join join= new com.adventnet.ds.query.Join("Connector_Custom_Client_Configuration","Connector_Base_Configuration",baseColumns,refColumns,joinType);

		return join;
	}
	/**
	 * In the aliased variant, a null or empty alias builds that Table without an alias, so either
	 * table can be aliased independently of the other.
	 */
	public static com.adventnet.ds.query.Join getConnectorBaseConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"CONNECTOR_BASE_CONFIG_ID"};
		String[] refColumns={"CONNECTOR_BASE_CONFIG_ID"};

		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable=new Table("Connector_Base_Configuration",baseTableAlias);
		}
		else{ 
			baseTable=new Table("Connector_Base_Configuration");
		}
		Table refTable;

		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable=new Table("Connector_Custom_Client_Configuration",refTableAlias);
		}
		else{ 
			refTable=new Table("Connector_Custom_Client_Configuration");
		}

		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Aliases follow the role, not the table. In this reversed join, baseTableAlias names this
	 * table and refTableAlias names Connector_Base_Configuration.
	 */
	public static com.adventnet.ds.query.Join getReversedConnectorBaseConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"CONNECTOR_BASE_CONFIG_ID"};
		String[] baseColumns={"CONNECTOR_BASE_CONFIG_ID"};


		Table refTable;

		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable=new Table("Connector_Base_Configuration",refTableAlias);
		}
		else{ 
			refTable=new Table("Connector_Base_Configuration");
		}
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable=new Table("Connector_Custom_Client_Configuration",baseTableAlias);
		}
		else{ 
			baseTable=new Table("Connector_Custom_Client_Configuration");
		}

		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Same pattern for CONNECTED_SERVICE_ID, with Connected_Service on the base side and this
	 * table as the referenced side.
	 */
	public static com.adventnet.ds.query.Join getConnectedServiceIdJoin(int joinType){
		String[] baseColumns={"CONNECTED_SERVICE_ID"};
		String[] refColumns={"CONNECTED_SERVICE_ID"};

		com.adventnet.ds.query.Join join= new com.adventnet.ds.query.Join("Connected_Service","Connector_Custom_Client_Configuration",baseColumns,refColumns,joinType);

		return join;
	}
	public static com.adventnet.ds.query.Join getReversedConnectedServiceIdJoin(int joinType){
		String[] refColumns={"CONNECTED_SERVICE_ID"};
		String[] baseColumns={"CONNECTED_SERVICE_ID"};

		com.adventnet.ds.query.Join join= new com.adventnet.ds.query.Join("Connector_Custom_Client_Configuration","Connected_Service",baseColumns,refColumns,joinType);

		return join;
	}
	public static com.adventnet.ds.query.Join getConnectedServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"CONNECTED_SERVICE_ID"};
		String[] refColumns={"CONNECTED_SERVICE_ID"};

		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable=new Table("Connected_Service",baseTableAlias);
		}
		else{ 
			baseTable=new Table("Connected_Service");
		}
		Table refTable;

		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable=new Table("Connector_Custom_Client_Configuration",refTableAlias);
		}
		else{ 
			refTable=new Table("Connector_Custom_Client_Configuration");
		}

		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * In this reversed form, refTableAlias applies to Connected_Service and baseTableAlias to this
	 * table.
	 */
	public static com.adventnet.ds.query.Join getReversedConnectedServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"CONNECTED_SERVICE_ID"};
		String[] baseColumns={"CONNECTED_SERVICE_ID"};


		Table refTable;

		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable=new Table("Connected_Service",refTableAlias);
		}
		else{ 
			refTable=new Table("Connected_Service");
		}
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable=new Table("Connector_Custom_Client_Configuration",baseTableAlias);
		}
		else{ 
			baseTable=new Table("Connector_Custom_Client_Configuration");
		}

		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * The columns differ by side here: USER_ID belongs to MyUsers on the base side and CREATED_BY
	 * to this table. The two arrays must therefore stay in this order.
	 */
	public static com.adventnet.ds.query.Join getCreatedByJoin(int joinType){
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"CREATED_BY"};

		com.adventnet.ds.query.Join join= new com.adventnet.ds.query.Join("MyUsers","Connector_Custom_Client_Configuration",baseColumns,refColumns,joinType);

		return join;
	}
	/**
	 * The reversed form swaps both the tables and the columns: this table with CREATED_BY becomes
	 * the base, and MyUsers with USER_ID the reference.
	 */
	public static com.adventnet.ds.query.Join getReversedCreatedByJoin(int joinType){
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"CREATED_BY"};

		com.adventnet.ds.query.Join join= new com.adventnet.ds.query.Join("Connector_Custom_Client_Configuration","MyUsers",baseColumns,refColumns,joinType);

		return join;
	}
	public static com.adventnet.ds.query.Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"CREATED_BY"};

		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable=new Table("MyUsers",baseTableAlias);
		}
		else{ 
			baseTable=new Table("MyUsers");
		}
		Table refTable;

		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable=new Table("Connector_Custom_Client_Configuration",refTableAlias);
		}
		else{ 
			refTable=new Table("Connector_Custom_Client_Configuration");
		}

		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Here baseTableAlias names this table and refTableAlias names MyUsers.
	 */
	public static com.adventnet.ds.query.Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"CREATED_BY"};


		Table refTable;

		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable=new Table("MyUsers",refTableAlias);
		}
		else{ 
			refTable=new Table("MyUsers");
		}
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable=new Table("Connector_Custom_Client_Configuration",baseTableAlias);
		}
		else{ 
			baseTable=new Table("Connector_Custom_Client_Configuration");
		}

		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Identical to the creator join except that the column on this table is MODIFIED_BY. A query
	 * joining MyUsers for both columns needs the aliased forms to tell the two MyUsers tables
	 * apart.
	 */
	public static com.adventnet.ds.query.Join getModifiedByJoin(int joinType){
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"MODIFIED_BY"};

		com.adventnet.ds.query.Join join= new com.adventnet.ds.query.Join("MyUsers","Connector_Custom_Client_Configuration",baseColumns,refColumns,joinType);

		return join;
	}
	public static com.adventnet.ds.query.Join getReversedModifiedByJoin(int joinType){
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"MODIFIED_BY"};

		com.adventnet.ds.query.Join join= new com.adventnet.ds.query.Join("Connector_Custom_Client_Configuration","MyUsers",baseColumns,refColumns,joinType);

		return join;
	}
	public static com.adventnet.ds.query.Join getModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"MODIFIED_BY"};

		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable=new Table("MyUsers",baseTableAlias);
		}
		else{ 
			baseTable=new Table("MyUsers");
		}
		Table refTable;

		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable=new Table("Connector_Custom_Client_Configuration",refTableAlias);
		}
		else{ 
			refTable=new Table("Connector_Custom_Client_Configuration");
		}

		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Aliases follow the role: baseTableAlias is for this table with MODIFIED_BY, and
	 * refTableAlias is for MyUsers with USER_ID.
	 */
	public static com.adventnet.ds.query.Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"MODIFIED_BY"};


		Table refTable;

		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable=new Table("MyUsers",refTableAlias);
		}
		else{ 
			refTable=new Table("MyUsers");
		}
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable=new Table("Connector_Custom_Client_Configuration",baseTableAlias);
		}
		else{ 
			baseTable=new Table("Connector_Custom_Client_Configuration");
		}

		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
}

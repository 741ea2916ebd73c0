/*
 * Maps one row of the User_Registry table onto a Java object with five nullable column fields,
 * keyed by REGISTRY_ID and linked to ZC_Account through ZC_ACCOUNT_ID. Values come in through the
 * two update methods, by column name from a Row or by position from an EntityRow. They go out
 * through the getters, get, toString and writeExternal, all in one column order. updateRelations
 * uses the owning EntityDataSet to find the referenced ZC_Account, stores it as a bean and records
 * the link there. Static factories build BeanPredicate filters with the operator codes evaluate
 * switches on, and join builders pair this table with ZC_Account.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Identity, in equals, hashCode and getPrimaryKey, rests on registryId alone; the other columns
 * and the linked bean play no part in it.
 */
public class User_Registry implements Entity, java.io.Externalizable {

	static final long serialVersionUID=1893642045l;

	/**
	 * Cached hash with -1 as the not-yet-computed marker; every constructor sets it back to -1 so
	 * a new or copied object computes its own.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set, used by updateRelations to look up the referenced ZC_Account and to record
	 * the link; it stays null after the no-argument constructor until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor needed by Externalizable, which creates the object this way
	 * before calling readExternal.
	 */
	public User_Registry() {
		this.hashCode = -1;
	}

	/**
	 * 
	 * @param parentDataSet
	 */
	public User_Registry(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * 
	 * @param parentDataSet
	 * @param entity
	 */
	public User_Registry(EntityDataSet parentDataSet, User_Registry entity) {
		// Only the five column values are taken from the source; the linked zcAccountIdBean is not
		// carried over and the cached hash starts over.
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.registryId = entity.getRegistryId();
		this.zcAccountId = entity.getZcAccountId();
		this.name = entity.getName();
		this.type = entity.getType();
		this.status = entity.getStatus();

	}

	/**
	 * Hash key built from a primitive long registry id, so two keys are equal exactly when their
	 * ids match; the hash is computed once in the constructor because the id is final.
	 */
	public static class UserRegistryEntityKey implements EntityKey {
		
		private final int hashCode;
		private final long registryId;
		public UserRegistryEntityKey(long registryId) {
			this.registryId = registryId;
			hashCode = Long.hashCode(registryId);
		}
		
		@Override
		public boolean equals(Object object) {
			
			if(this==object) {
				return true;
			}
			// Exact class comparison, so an instance of a subclass never equals a key of this
			// class.
			if(object==null || getClass()!=object.getClass()) {
				return false;
			}
			UserRegistryEntityKey passedEntityKey = (UserRegistryEntityKey)object;
			if(this.registryId != passedEntityKey.registryId) {
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode() {
			
			return hashCode;
		}
		
		@Override
		public String toString() {
			// For example an id of 42 prints as [42].
			return "[" + registryId + "]"; //No I18N
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy belongs to the given data set while this object keeps its own.
		return new User_Registry(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "User_Registry";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey(){
		// registryId is unboxed into the key's primitive long, so calling this before the id is
		// set throws a NullPointerException.
		return new UserRegistryEntityKey(registryId);
	}

	@Override
	public Row getRowWithPK() {
		// The row carries only the key column, enough to name this record in the table without its
		// other values.
		Row row = new Row("User_Registry");
		row.set("REGISTRY_ID", this.registryId );
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		com.adventnet.ds.query.Column REGISTRY_IDColumn = new com.adventnet.ds.query.Column("User_Registry", "REGISTRY_ID");
		// operator 0: equal
		pkCriteria = new Criteria( REGISTRY_IDColumn, this.registryId, 0 );
		return pkCriteria;
	}

	/**
	 * Single key column; getPKColumnDetails returns this array and isPrimaryKey tests names
	 * against it.
	 */
	private static String pkColumns[] = new String[] {"REGISTRY_ID"};
	private Long registryId;
	private Long zcAccountId; //pointer column
	private String name;
	private Integer type;
	private Integer status;
	/**
	 * Referenced ZC_Account object, filled in by updateRelations from zcAccountId; the copy
	 * constructor does not copy it and writeExternal does not write it.
	 */
	private com.zoho.creator.entitymodel.appcreator.ZC_Account zcAccountIdBean;
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column: isPrimaryKey("REGISTRY_ID") is true,
	 * isPrimaryKey("REGISTRY_ID", "NAME") stops at NAME and returns false, and a call with no
	 * names skips the loop and returns true.
	 */
	public static boolean isPrimaryKey(String ...columnNames) {
		String arrayFromParams[] = columnNames;
		for( int i=0;i<arrayFromParams.length;i++) {
			if(!ArrayUtils.contains(pkColumns, arrayFromParams[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the value of the given column, or null for an unknown column.
	 * @param columnName
	 */
	@Override
	public Object get(String columnName) {
		// Names are compared exactly with equals, so "registry_id" in lower case matches no branch
		// and yields null.
		if("REGISTRY_ID".equals(columnName)) {
			return this.getRegistryId();
		}
		if("ZC_ACCOUNT_ID".equals(columnName)) {
			return this.getZcAccountId();
		}
		if("NAME".equals(columnName)) {
			return this.getName();
		}
		if("TYPE".equals(columnName)) {
			return this.getType();
		}
		if("STATUS".equals(columnName)) {
			return this.getStatus();
		}
		return null;
	}


	/**
	 * This method is used to get the value for the field registryId 
	 * which is a primary key column also.
	 * 
	 * @return java.lang.Long
	 */
	public Long getRegistryId(){
		return this.registryId;
	}
	/**
	 * This method is used to set the value for the field registryId 
	 * which is a primary key column also. 
	 * 
	 * @param registryId
	 */
	public void setRegistryId(Long registryId) {
		this.registryId = registryId;
	}
	/**
	 * This method is used to get the value for the field zcAccountId 
	 * which refers to the column ZC_ACCOUNT_ID of ZC_Account Table. 
	 * 
	 * @return java.lang.Long
	 */
	public Long getZcAccountId(){
		return this.zcAccountId;
	}
	/**
	 * This method is used to set the value for the field zcAccountId 
	 * which refers to the column ZC_ACCOUNT_ID of ZC_Account Table. 
	 * 
	 * @param zcAccountId
	 */
	public void setZcAccountId(Long zcAccountId) {
		this.zcAccountId = zcAccountId;
	}
	/**
	 * This method is used to get the value for the field name .
	 * 
	 * @return String
	 */
	public String getName(){
		return this.name;
	}
	/**
	 * This method is used to set the value for the field name. 
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * This method is used to get the value for the field type .
	 * 
	 * @return Integer
	 */
	public Integer getType(){
		return this.type;
	}
	/**
	 * This method is used to set the value for the field type. 
	 * 
	 * @param type
	 */
	public void setType(Integer type) {
		this.type = type;
	}
	/**
	 * This method is used to get the value for the field status .
	 * 
	 * @return Integer
	 */
	public Integer getStatus(){
		return this.status;
	}
	/**
	 * This method is used to set the value for the field status. 
	 * 
	 * @param status
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}
	/**
	 * This refers to zcAccountIdBean of ZC_Account type.
	 */
	public void setZcAccountIdBean( com.zoho.creator.entitymodel.appcreator.ZC_Account zcAccountIdBean) {
		this.zcAccountIdBean = zcAccountIdBean;
	}
	/**
	 * This method returns zcAccountIdBean of ZC_Account type.
	 */
	public  com.zoho.creator.entitymodel.appcreator.ZC_Account getZcAccountIdBean() {
		return this.zcAccountIdBean;
	}

	/**
	 * This is the BeanPredicate for primary key.
	 * This method is used to add filter conditions based on primary key.
	 * @param registryId
	 */
	 public static Predicate getPKPredicate(Long registryId ){
	 	// allPredicate over a one-element array, so the result accepts just what registryIdEqual
	 	// accepts.
	 	return PredicateUtils.allPredicate(new Predicate[] {registryIdEqual(registryId)});
	 }

	@Override
	public void update(Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException{
		// A null row leaves the object unchanged; a row from any other table is rejected before a
		// single field is written.
		if(row == null) return;
		if(!row.getOriginalTableName().equals( getTableNameInDataBase() )) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All five fields are overwritten from the row by column name, and each value is cast to
		// the field's type, so a value of another type throws ClassCastException.
		this.setRegistryId((java.lang.Long)row.get("REGISTRY_ID"));
		this.setZcAccountId((java.lang.Long)row.get("ZC_ACCOUNT_ID"));
		this.setName((java.lang.String)row.get("NAME"));
		this.setType((java.lang.Integer)row.get("TYPE"));
		this.setStatus((java.lang.Integer)row.get("STATUS"));

	}

	@Override
	public void update(EntityRow row) throws java.sql.SQLException {
		// Columns are read by position here: 0 REGISTRY_ID, 1 ZC_ACCOUNT_ID, 2 NAME, 3 TYPE, 4
		// STATUS, the same order get and writeExternal use.
		if(row != null) {
			if(!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// When the row reports every column present, all five fields are replaced, null values
			// included.
			if(row.allColumnValuesPresent())  {
				this.setRegistryId((java.lang.Long)row.get(0));
				this.setZcAccountId((java.lang.Long)row.get(1));
				this.setName((java.lang.String)row.get(2));
				this.setType((java.lang.Integer)row.get(3));
				this.setStatus((java.lang.Integer)row.get(4));

			}
			else {
				// Partial row: only columns the row reports as present are copied, so a row
				// holding just positions 0 and 4 changes registryId and status and leaves the
				// other three fields as they were.
				if(row.isColumnValuePresent(0)) {
					this.setRegistryId((java.lang.Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					this.setZcAccountId((java.lang.Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					this.setName((java.lang.String)row.get(2));
				}
				if(row.isColumnValuePresent(3)) {
					this.setType((java.lang.Integer)row.get(3));
				}
				if(row.isColumnValuePresent(4)) {
					this.setStatus((java.lang.Integer)row.get(4));
				}

			}

		}
	}

	/**
	 * This method is used internally for linking by relations. It should not be used.
	 */
	@Override
	public void updateRelations() {
		// Resolves zcAccountId to a ZC_Account held in parentDataSet; a null zcAccountId skips the
		// lookup entirely.
		com.zoho.creator.entitymodel.appcreator.ZC_Account userRegistryFkEntity = null;
		if( zcAccountId != null ) {
			// When ZC_ACCOUNT_ID is the key column of ZC_Account the entity is fetched by key,
			// otherwise by a predicate on that column.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
				// parentDataSet must be set by now, or this call throws a NullPointerException.
				userRegistryFkEntity = (ZC_Account) parentDataSet.getEntity("ZC_Account", key);
			}
			else {
				BeanPredicate userRegistryFkPredicate  =  ZC_Account.zcAccountIdEqual(zcAccountId);
				userRegistryFkEntity = (ZC_Account) parentDataSet.getEntity(userRegistryFkPredicate);
			}
		}

		// If no entity is found, the bean and the relation index are left untouched, so a bean set
		// earlier stays in place.
		if(userRegistryFkEntity != null ) {
			this.setZcAccountIdBean(userRegistryFkEntity);
			parentDataSet.updateRelationIndex(userRegistryFkEntity,this,"ZC_ACCOUNT_ID");
		}
	}

	/**
	 * This method returns true if the criteria is satisfied
	 * otherwise returns false
	 * Criteria codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater than,
	 * 6 less or equal, 7 less than, 8 in, 9 not in, 10 starts with,
	 * 11 ends with, 12 contains, 13 not contains.
	 * @param columnName 
	 * @param object  
	 * @param criteria  
	 * 
	 */
	@Override
	public boolean evaluate(String columnName, Object object, int criteria) {

		// Each column has its own switch; operators 10 to 13 exist only for NAME, so for example
		// criteria 12 on TYPE finds no case and falls through to return false.
		if("REGISTRY_ID".equals(columnName)) {   //REGISTRY_ID
			switch(criteria) {
				case 0 :
					return BeanPredicateUtil.equal(this.getRegistryId(),object);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getRegistryId(),object);
				case 8 :
					// For codes 8 and 9 the object must be a Collection, and for 4 to 7 it must be
					// the column's boxed type, or the cast throws ClassCastException.
					return BeanPredicateUtil.in(this.getRegistryId(),(java.util.Collection<Long>) object);
				case 9 :
					return BeanPredicateUtil.notIn(this.getRegistryId(),(java.util.Collection<Long>) object);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getRegistryId(),(Long) object);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getRegistryId(),(Long) object);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getRegistryId(),(Long) object);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getRegistryId(),(Long) object);

			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName)) {   //ZC_ACCOUNT_ID
			switch(criteria) {
				case 0 :
					return BeanPredicateUtil.equal(this.getZcAccountId(),object);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getZcAccountId(),object);
				case 8 :
					return BeanPredicateUtil.in(this.getZcAccountId(),(java.util.Collection<Long>) object);
				case 9 :
					return BeanPredicateUtil.notIn(this.getZcAccountId(),(java.util.Collection<Long>) object);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long) object);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long) object);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long) object);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long) object);

			}
		}
		else if("NAME".equals(columnName)) {   //NAME
			switch(criteria) {
				case 0 :
					return BeanPredicateUtil.equal(this.getName(),object);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getName(),object);
				case 8 :
					return BeanPredicateUtil.in(this.getName(),(java.util.Collection<String>) object);
				case 9 :
					return BeanPredicateUtil.notIn(this.getName(),(java.util.Collection<String>) object);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getName(),(String) object);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getName(),(String) object);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getName(),(String) object);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getName(),(String) object);
				case 10 :
					return BeanPredicateUtil.startsWith(this.getName(),(String) object);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getName(),(String) object);
				case 12 :
					return BeanPredicateUtil.contains(this.getName(),(String) object);
				case 13 :
					return BeanPredicateUtil.notContains(this.getName(),(String) object);

			}
		}
		else if("TYPE".equals(columnName)) {   //TYPE
			switch(criteria) {
				case 0 :
					return BeanPredicateUtil.equal(this.getType(),object);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getType(),object);
				case 8 :
					return BeanPredicateUtil.in(this.getType(),(java.util.Collection<Integer>) object);
				case 9 :
					return BeanPredicateUtil.notIn(this.getType(),(java.util.Collection<Integer>) object);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getType(),(Integer) object);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getType(),(Integer) object);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getType(),(Integer) object);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getType(),(Integer) object);

			}
		}
		else if("STATUS".equals(columnName)) {   //STATUS
			switch(criteria) {
				case 0 :
					return BeanPredicateUtil.equal(this.getStatus(),object);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getStatus(),object);
				case 8 :
					return BeanPredicateUtil.in(this.getStatus(),(java.util.Collection<Integer>) object);
				case 9 :
					return BeanPredicateUtil.notIn(this.getStatus(),(java.util.Collection<Integer>) object);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),(Integer) object);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getStatus(),(Integer) object);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getStatus(),(Integer) object);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getStatus(),(Integer) object);

			}
		}

		// Reached for an unknown column name or for an operator code that has no case for that
		// column.
		return false;
	}

	@Override
	public boolean equals(Object object) {
		// Only registryId is compared: two records with the same id but different names are equal,
		// and two records whose ids are both null are equal too.
		if(object == null) {
			return false;
		}
		if (this==object) {
			return true;
		}
		if( ! (object instanceof User_Registry) ){
			return false;
		}
		User_Registry passedUser_Registry = (User_Registry) object;
		boolean isPassedRegistryIdNull = passedUser_Registry.getRegistryId() == null;
		boolean isThisRegistryIdNull = this.registryId == null;
		// Both ids present: compare their values. Exactly one null: unequal. Both null falls
		// through to true.
		if( !isPassedRegistryIdNull && !isThisRegistryIdNull ){
			if( ! passedUser_Registry.getRegistryId().equals(this.registryId) ){
				return false;
			}
		}
		else if(  isPassedRegistryIdNull != isThisRegistryIdNull ) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Adds the id's hash to the -1 marker: registryId 10 gives -1 + 10 = 9, which is then
		// kept. With a null id the marker stays -1 and is returned as is; an id of 0 also sums
		// back to -1, so it is recomputed on each call with the same result.
		if(this.hashCode == -1){
			if( this.registryId != null ){
				this.hashCode += this.registryId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * toString
	 */
	@Override
	public String toString() {
		// Produces for example
		// User_Registry={REGISTRY_ID=5,ZC_ACCOUNT_ID=null,NAME=abc,TYPE=1,STATUS=0}; null fields
		// print as null through StringBuilder.append.
		String equal="=", comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append( getTableNameInDataBase() );
		sb.append(equal);
		sb.append("{");
		sb.append("REGISTRY_ID");
		sb.append(equal);
		sb.append(getRegistryId());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(getZcAccountId());
		sb.append(comma);
		sb.append("NAME");
		sb.append(equal);
		sb.append(getName());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(getType());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(getStatus());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is preceded by a marker byte: 112 for null, 115 for a present value.
	 */
	@Override
	public void writeExternal(java.io.ObjectOutput objectOutput) throws java.io.IOException {
		// Fields are written in the fixed order REGISTRY_ID, ZC_ACCOUNT_ID, NAME, TYPE, STATUS and
		// readExternal reads them back in that order, so the two methods must change together.
		// parentDataSet, zcAccountIdBean and the cached hash are not written.
		if(this.registryId == null){
			objectOutput.writeByte(112);
		}
		else{
			objectOutput.writeByte(115);
			objectOutput.writeLong(this.registryId);
		}
		if(this.zcAccountId == null){
			objectOutput.writeByte(112);
		}
		else{
			objectOutput.writeByte(115);
			objectOutput.writeLong(this.zcAccountId);
		}
		if(this.name == null){
			objectOutput.writeByte(112);
		}
		else{
			objectOutput.writeByte(115);
			// writeUTF stores modified UTF-8 behind a two-byte length, so a name longer than 65535
			// encoded bytes throws UTFDataFormatException.
			objectOutput.writeUTF(this.name);
		}
		if(this.type == null){
			objectOutput.writeByte(112);
		}
		else{
			objectOutput.writeByte(115);
			objectOutput.writeInt(this.type);
		}
		if(this.status == null){
			objectOutput.writeByte(112);
		}
		else{
			objectOutput.writeByte(115);
			objectOutput.writeInt(this.status);
		}

	}

	@Override
	public void readExternal(java.io.ObjectInput objectInput) throws java.io.IOException, ClassNotFoundException {
		// Any marker other than 112 is read as a present value; after a 112 marker the field keeps
		// its current value, which is null on an object from the no-argument constructor.
		if(objectInput.readByte() != 112) {
			this.registryId = objectInput.readLong();
		}
		if(objectInput.readByte() != 112) {
			this.zcAccountId = objectInput.readLong();
		}
		if(objectInput.readByte() != 112) {
			this.name = objectInput.readUTF();
		}
		if(objectInput.readByte() != 112) {
			this.type = objectInput.readInt();
		}
		if(objectInput.readByte() != 112) {
			this.status = objectInput.readInt();
		}

	}
	/* 	Column specific BeanPredicate utils
	 */

	public static BeanPredicate registryIdEqual (Long registryId) {
		// Each factory passes table, column, value and an operator code from the list on evaluate;
		// registryIdEqual carries code 0, which evaluate handles with BeanPredicateUtil.equal.
		return new BeanPredicate("User_Registry","REGISTRY_ID",registryId,0);
	}

	public static BeanPredicate registryIdGreaterThanOrEqual (Long registryId) {
		return new BeanPredicate("User_Registry","REGISTRY_ID",registryId,4);
	}

	public static BeanPredicate registryIdGreaterThan (Long registryId) {
		return new BeanPredicate("User_Registry","REGISTRY_ID",registryId,5);
	}

	/**
	 * List-taking factories use codes 8 and 9, matching the Collection casts in evaluate.
	 */
	public static BeanPredicate registryIdIn (List<Long> registryId) {
		return new BeanPredicate("User_Registry","REGISTRY_ID",registryId,8);
	}

	public static BeanPredicate registryIdLessThanOrEqual (Long registryId) {
		return new BeanPredicate("User_Registry","REGISTRY_ID",registryId,6);
	}

	public static BeanPredicate registryIdLessThan (Long registryId) {
		return new BeanPredicate("User_Registry","REGISTRY_ID",registryId,7);
	}

	public static BeanPredicate registryIdNotEqual (Long registryId) {
		return new BeanPredicate("User_Registry","REGISTRY_ID",registryId,1);
	}

	public static BeanPredicate registryIdNotIn (List<Long> registryId) {
		return new BeanPredicate("User_Registry","REGISTRY_ID",registryId,9);
	}

	public static BeanPredicate zcAccountIdEqual (Long zcAccountId) {
		return new BeanPredicate("User_Registry","ZC_ACCOUNT_ID",zcAccountId,0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual (Long zcAccountId) {
		return new BeanPredicate("User_Registry","ZC_ACCOUNT_ID",zcAccountId,4);
	}

	public static BeanPredicate zcAccountIdGreaterThan (Long zcAccountId) {
		return new BeanPredicate("User_Registry","ZC_ACCOUNT_ID",zcAccountId,5);
	}

	public static BeanPredicate zcAccountIdIn (List<Long> zcAccountId) {
		return new BeanPredicate("User_Registry","ZC_ACCOUNT_ID",zcAccountId,8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual (Long zcAccountId) {
		return new BeanPredicate("User_Registry","ZC_ACCOUNT_ID",zcAccountId,6);
	}

	public static BeanPredicate zcAccountIdLessThan (Long zcAccountId) {
		return new BeanPredicate("User_Registry","ZC_ACCOUNT_ID",zcAccountId,7);
	}

	public static BeanPredicate zcAccountIdNotEqual (Long zcAccountId) {
		return new BeanPredicate("User_Registry","ZC_ACCOUNT_ID",zcAccountId,1);
	}

	public static BeanPredicate zcAccountIdNotIn (List<Long> zcAccountId) {
		return new BeanPredicate("User_Registry","ZC_ACCOUNT_ID",zcAccountId,9);
	}

	/**
	 * Contains, starts-with and ends-with factories exist for NAME alone, the only column whose
	 * evaluate branch handles codes 10 to 13.
	 */
	public static BeanPredicate nameContains (String name) {
		return new BeanPredicate("User_Registry","NAME",name,12);
	}

	public static BeanPredicate nameEndsWith (String name) {
		return new BeanPredicate("User_Registry","NAME",name,11);
	}

	public static BeanPredicate nameNotContains (String name) {
		return new BeanPredicate("User_Registry","NAME",name,13);
	}

	public static BeanPredicate nameStartsWith (String name) {
		return new BeanPredicate("User_Registry","NAME",name,10);
	}

	public static BeanPredicate nameEqual (String name) {
		return new BeanPredicate("User_Registry","NAME",name,0);
	}

	public static BeanPredicate nameIn (List<String> name) {
		return new BeanPredicate("User_Registry","NAME",name,8);
	}

	public static BeanPredicate nameNotEqual (String name) {
		return new BeanPredicate("User_Registry","NAME",name,1);
	}

	public static BeanPredicate nameNotIn (List<String> name) {
		return new BeanPredicate("User_Registry","NAME",name,9);
	}

	public static BeanPredicate typeEqual (Integer type) {
		return new BeanPredicate("User_Registry","TYPE",type,0);
	}

	public static BeanPredicate typeGreaterThanOrEqual (Integer type) {
		return new BeanPredicate("User_Registry","TYPE",type,4);
	}

	public static BeanPredicate typeGreaterThan (Integer type) {
		return new BeanPredicate("User_Registry","TYPE",type,5);
	}

	public static BeanPredicate typeIn (List<Integer> type) {
		return new BeanPredicate("User_Registry","TYPE",type,8);
	}

	public static BeanPredicate typeLessThanOrEqual (Integer type) {
		return new BeanPredicate("User_Registry","TYPE",type,6);
	}

	public static BeanPredicate typeLessThan (Integer type) {
		return new BeanPredicate("User_Registry","TYPE",type,7);
	}

	public static BeanPredicate typeNotEqual (Integer type) {
		return new BeanPredicate("User_Registry","TYPE",type,1);
	}

	public static BeanPredicate typeNotIn (List<Integer> type) {
		return new BeanPredicate("User_Registry","TYPE",type,9);
	}

	public static BeanPredicate statusEqual (Integer status) {
		return new BeanPredicate("User_Registry","STATUS",status,0);
	}

	public static BeanPredicate statusGreaterThanOrEqual (Integer status) {
		return new BeanPredicate("User_Registry","STATUS",status,4);
	}

	public static BeanPredicate statusGreaterThan (Integer status) {
		return new BeanPredicate("User_Registry","STATUS",status,5);
	}

	public static BeanPredicate statusIn (List<Integer> status) {
		return new BeanPredicate("User_Registry","STATUS",status,8);
	}

	public static BeanPredicate statusLessThanOrEqual (Integer status) {
		return new BeanPredicate("User_Registry","STATUS",status,6);
	}

	public static BeanPredicate statusLessThan (Integer status) {
		return new BeanPredicate("User_Registry","STATUS",status,7);
	}

	public static BeanPredicate statusNotEqual (Integer status) {
		return new BeanPredicate("User_Registry","STATUS",status,1);
	}

	public static BeanPredicate statusNotIn (List<Integer> status) {
		return new BeanPredicate("User_Registry","STATUS",status,9);
	}



	/**
	 * ZC_Account is the base table and User_Registry the referenced one, joined on ZC_ACCOUNT_ID
	 * on both sides; joinType is passed through as given.
	 */
	public static com.adventnet.ds.query.Join getZcAccountIdJoin(int joinType){
		String[] baseColumns = new String[] {"ZC_ACCOUNT_ID"};
		String[] refColumns = new String[] {"ZC_ACCOUNT_ID"};
		return new com.adventnet.ds.query.Join("ZC_Account","User_Registry",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Same column pair with the roles swapped, so User_Registry becomes the base table.
	 */
	public static com.adventnet.ds.query.Join getReversedZcAccountIdJoin(int joinType){
		String[] refColumns  = new String[] {"ZC_ACCOUNT_ID"};
		String[] baseColumns = new String[] {"ZC_ACCOUNT_ID"};
		return new com.adventnet.ds.query.Join("User_Registry","ZC_Account",baseColumns,refColumns,joinType);
	}
	public static com.adventnet.ds.query.Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[]  baseColumns = new String[] {"ZC_ACCOUNT_ID"};
		String[]  refColumns  = new String[] {"ZC_ACCOUNT_ID"};
		// A null or empty alias builds the table without one; otherwise the alias is attached to
		// the table name.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table ("ZC_Account") : new Table("ZC_Account",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table ("User_Registry") : new Table("User_Registry",refTableAlias);
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static com.adventnet.ds.query.Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[]  refColumns = new String[] {"ZC_ACCOUNT_ID"};
		String[]  baseColumns  = new String[] {"ZC_ACCOUNT_ID"};
		// Here the reference table is ZC_Account and the base is User_Registry, each taking the
		// alias parameter of its own role.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table ("ZC_Account") : new Table("ZC_Account", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table ("User_Registry") : new Table("User_Registry", baseTableAlias);
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}

/*
 * Maps one row of the Current_Usage table, keyed by ACCOUNT_ID and KEY, onto a mutable in-memory
 * entity that belongs to an EntityDataSet. Values arrive through update, either from a persistence
 * Row or from a positional EntityRow. They are read back by column name through get and tested
 * against operator codes by evaluate, and the static factories build BeanPredicate objects that
 * use the same codes. Identity rests only on the two key columns, which CurrentUsageEntityKey,
 * equals, hashCode, getRowWithPK and getPrimaryKeyCriteria all use. updateRelations must run after
 * the values and the parent data set are set, and writeExternal and readExternal stream the seven
 * column values in one fixed order.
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

public class Current_Usage implements Entity,Externalizable
{
	/**
	 * Compared with the value recorded in a stream when it is deserialized; a mismatch makes the
	 * read fail with InvalidClassException.
	 */
	static final long serialVersionUID = 731951143;
	/**
	 * Cached entity hash. The value -1 marks it as not yet computed, and hashCode fills it in from
	 * accountId and key on its first call.
	 */
	private int hashCode=-1;
	/**
	 * Data set this entity belongs to. updateRelations looks up the related Account_Info entity in
	 * it and registers the link there.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable deserialization creates the object through this public no-argument
	 * constructor and then fills it with readExternal, so the constructor must stay public and
	 * take no arguments.
	 */
	public Current_Usage(){
		hashCode=-1;
	}
	public Current_Usage(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	/**
	 * Copies the seven column values from currentUsage into an entity bound to another data set.
	 * The account bean is not copied, so updateRelations must be called again on the copy. The
	 * Timestamp object is shared rather than cloned, and the hash cache starts over at -1.
	 */
	public Current_Usage(EntityDataSet parentDataSet,Current_Usage currentUsage){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.accountId = currentUsage.getAccountId();
		this.key = currentUsage.getKey();
		this.usage = currentUsage.getUsage();
		this.usagePercentage = currentUsage.getUsagePercentage();
		this.notificationStatus = currentUsage.getNotificationStatus();
		this.recalculatinStatus = currentUsage.getRecalculatinStatus();
		this.lastRecalulationTime = currentUsage.getLastRecalulationTime();
	}
	/** This method creates and returns a copy of current entity
	 * @param parentDataSet represents the EntityDataSet that the copied entity belongs to
	 * @return returns a copied instance of the current entity
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Current_Usage(parentDataSet,this);
	}
	/**
	 * update uses this name to reject rows from other tables, and toString uses it as its prefix.
	 */
	public String getTableNameInDataBase(){
		return "Current_Usage";
	}
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	/** This class contains the elements that form the primary key of the entity
	 *
	 */
	public static class CurrentUsageEntityKey implements Entity.EntityKey{
		private final long accountId;
		private final int key;
		/**
		 * Each constructor computes this once as -1 plus the hash of each key part. For example,
		 * accountId 5 and key 2 give -1 + 5 + 2 = 6, which equals the entity's own hashCode for
		 * the same values.
		 */
		private final int hashcode;
		/**Creates a new instance of CurrentUsageEntityKey with given parameters.
		 * @param pkColArray represents an object array with the elements that will be used to create that of the CurrentUsageEntityKey
		 */
		protected CurrentUsageEntityKey(Object... pkColArray) {
			// The array must hold exactly two values, accountId first and key second. Any other
			// length throws before any cast is tried.
			if(pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			// Casting an Object to long accepts only a Long, so an Integer or null here throws.
			// The second element must likewise be an Integer.
			this.accountId = (long)pkColArray[0];
			this.key = (int)pkColArray[1];
			int hashValue=-1;
			hashValue+=Long.hashCode(accountId);
			hashValue+=Integer.hashCode(key);
			this.hashcode=hashValue;
		}
		/**Creates a new instance of CurrentUsageEntityKey with given parameters.
		 * @param accountId , value of accountId, part of primary key
		 * @param key , value of key, part of primary key
		 */
		public CurrentUsageEntityKey(long accountId, int key) {
			this.accountId = accountId;
			this.key = key;
			// Uses the same formula as the varargs constructor, so keys built either way from
			// equal values are equal and hash alike.
			int hashValue=-1;
			hashValue+=Long.hashCode(accountId);
			hashValue+=Integer.hashCode(key);
			this.hashcode=hashValue;
		}
		/**Compares the primary key values of this key with those of the passed object
		 * @param object represents the object which has to be checked for equality.
		 * @return boolean value based on whether the object passed is equal to this or not.
		 */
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
			if (!(object instanceof CurrentUsageEntityKey))
			{
				return false;
			}
			// Only the two primitive key parts decide equality, and these are the fields the
			// cached hash is built from, so equal keys always share a hash code.
			CurrentUsageEntityKey passedEntityKey = (CurrentUsageEntityKey)object;
			if(this.accountId != passedEntityKey.accountId){
				return false;
			}
			if(this.key != passedEntityKey.key){
				return false;
			}
			return true;
		}
		@Override
		public int hashCode() {
			return hashcode;
		}
		
		public String toString(){
			StringBuilder sb = new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma=",";
			// Renders as [accountId,key], for example [5,2].
			sb.append(leftBrace).append(this.accountId).append(comma).append(this.key).append(rightBrace);
			return sb.toString();
		}
	}
	
	/**This method returns a EntityKey object (primary key) of  entity
	 * @return a EntityKey object of the entity
	 */
	public EntityKey getPrimaryKey()
	{
		// Both accountId and key must be set. The key constructor unboxes them, so a null in
		// either throws NullPointerException.
		Object pkValues[] = new Object[2];
		pkValues[0] = accountId;
		pkValues[1] = key;
		CurrentUsageEntityKey key = new CurrentUsageEntityKey(pkValues);
		return key;
	}
	/** This method returns a Row object that has the primary key values of this Entity
	 * @return a Row object for a given Entity
	 */
	public Row getRowWithPK(){
		// Sets only the two key columns, so the row identifies the record without carrying its
		// other values.
		Row row = new Row("Current_Usage");
		row.set("ACCOUNT_ID",accountId);
		row.set("KEY",key);
		return row;
	}
	/** This method returns criteria to programatically retrieve the entity from the database
	 * @return this method returns criteria object correspond to a specific Entity
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column ACCOUNT_IDColumn = new Column("Current_Usage","ACCOUNT_ID");
		// The two key-column criteria are joined with and, so a row matches only if both its
		// ACCOUNT_ID and its KEY equal this entity's values.
		pkCriteria = new Criteria(ACCOUNT_IDColumn,accountId,0);
		Column KEYColumn = new Column("Current_Usage","KEY");
		pkCriteria = pkCriteria.and(new Criteria(KEYColumn,key,0));
		return pkCriteria;
	}
	/** Array of Strings which contains the names of primary key columns
	 * of 'Current_Usage' table
	 */
	private static String pkColumns[] = {
			"ACCOUNT_ID",
			"KEY"
	};
	/** Returns the primary key columns details for the table Current_Usage
	 * @return an array of Strings which contains the names of primary key columns of Current_Usage table
	 */
	public static String[] getPKColumnDetails()
	{
		// Returns the static array itself rather than a copy, so every caller shares the instance
		// that isPrimaryKey reads.
		return pkColumns;
	}
	/**
	 * This method helps to check if the columns passed are primary key and return either true if 
	 * passed columns are primary key and return false otherwise.
	 * @param keys represents the list of columns name to be checked.
	 * @return boolean value represents whether the passed columns are primary key or not 
	 */
	public static boolean isPrimaryKey(String... keys){
		// Returns true only when every given name is one of the two key columns, compared exactly
		// and case-sensitively. An empty call therefore returns true, a lone "ACCOUNT_ID" is
		// enough, and "USAGE" returns false.
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}
	/**This method return value of the column name represented by string.
	 * @param columnName String represents the column name from which we want the value corresponding to
	 * @return object that represents the value of the column
	 */
	public Object get(String columnName){
		// Names must match exactly, case included. An unknown name returns null, which a caller
		// cannot tell apart from a known column whose value is null.
		if (("ACCOUNT_ID").equals(columnName)) {
			return getAccountId();
		}
		if (("KEY").equals(columnName)) {
			return getKey();
		}
		if (("USAGE").equals(columnName)) {
			return getUsage();
		}
		if (("USAGE_PERCENTAGE").equals(columnName)) {
			return getUsagePercentage();
		}
		if (("NOTIFICATION_STATUS").equals(columnName)) {
			return getNotificationStatus();
		}
		if (("RECALCULATIN_STATUS").equals(columnName)) {
			return getRecalculatinStatus();
		}
		if (("LAST_RECALULATION_TIME").equals(columnName)) {
			return getLastRecalulationTime();
		}
		return null;
	}
	
	public void setAccountId(Long accountId){
		this.accountId = accountId;
	}
	public Long getAccountId(){
		return accountId;
	}
	public void setKey(Integer key){
		this.key = key;
	}
	public Integer getKey(){
		return key;
	}
	public void setUsage(Long usage){
		this.usage = usage;
	}
	public Long getUsage(){
		return usage;
	}
	public void setUsagePercentage(Double usagePercentage){
		this.usagePercentage = usagePercentage;
	}
	public Double getUsagePercentage(){
		return usagePercentage;
	}
	public void setNotificationStatus(Integer notificationStatus){
		this.notificationStatus = notificationStatus;
	}
	public Integer getNotificationStatus(){
		return notificationStatus;
	}
	public void setRecalculatinStatus(Integer recalculatinStatus){
		this.recalculatinStatus = recalculatinStatus;
	}
	public Integer getRecalculatinStatus(){
		return recalculatinStatus;
	}
	public void setLastRecalulationTime(Timestamp lastRecalulationTime){
		this.lastRecalulationTime = lastRecalulationTime;
	}
	public Timestamp getLastRecalulationTime(){
		return lastRecalulationTime;
	}
	/**
	 * Column values are held as wrapper types so that null can stand for an unset column. The 'p'
	 * marker in serialization and the null checks in equals and hashCode depend on this.
	 */
	private Long accountId;
	private Integer key;
	private Long usage;
	private Double usagePercentage;
	private Integer notificationStatus;
	private Integer recalculatinStatus;
	private Timestamp lastRecalulationTime;
	public void setAccountIdBean(Account_Info accountId){
		this.accountIdBean = accountId;
	}
	public Account_Info getAccountIdBean(){
		return this.accountIdBean;
	}
	/**
	 * The Account_Info entity that updateRelations resolves from accountId. It takes no part in
	 * equality, hashing, copying or serialization.
	 */
	private Account_Info accountIdBean;
	/** method for returning the predicate to retrieve an Entity object based on its primary key
	 * @return this method returns predicate(BeanPredicate) object correspond to a specific  entity
	 */
	public static Predicate getPKPredicate(Long accountId,Integer key){
		// Combines the two key predicates with allPredicate, so an object matches only when both
		// the ACCOUNT_ID and the KEY predicate accept it.
		return PredicateUtils.allPredicate(new Predicate[] { accountIdEqual(accountId),keyEqual(key)});
	}
	/**This method takes Row object and updates the entity with the help of row object
	 * @param row the row with which the entity has to be updated
	 * @throws DataAccessException thrown when a DataAccess operation fails
	 * @throws IllegalArgumentException It is thrown if the tableNames do not match
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row leaves the entity unchanged instead of failing.
		if(row == null){
			return;
		}
		// Checks the row's original table name, so a row from another table is rejected before any
		// value is copied.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Overwrites every column with whatever the row returns, null included. Each cast throws
		// ClassCastException if the row holds a different Java type, such as an Integer for
		// ACCOUNT_ID. Setters that ran before a failing cast keep their new values.
		setAccountId((Long)row.get("ACCOUNT_ID"));
		setKey((Integer)row.get("KEY"));
		setUsage((Long)row.get("USAGE"));
		setUsagePercentage((Double)row.get("USAGE_PERCENTAGE"));
		setNotificationStatus((Integer)row.get("NOTIFICATION_STATUS"));
		setRecalculatinStatus((Integer)row.get("RECALCULATIN_STATUS"));
		setLastRecalulationTime((Timestamp)row.get("LAST_RECALULATION_TIME"));
	}
	/** This method updates the entity  with the given entityRow object
	 * @param entityRow The row object from which the values must be populated
	 * @throws SQLException when an SQL error occurs
	 */
	public void update(EntityRow entityRow) throws SQLException{
		if(entityRow == null){
			 return;
		}
		// A mismatched table name throws the unchecked IllegalArgumentException, so callers can
		// get it even though only SQLException is declared.
		if(!entityRow.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 6 follow the column order ACCOUNT_ID, KEY, USAGE, USAGE_PERCENTAGE,
		// NOTIFICATION_STATUS, RECALCULATIN_STATUS, LAST_RECALULATION_TIME. When every value is
		// present, they are copied without per-column checks.
		if(entityRow.allColumnValuesPresent()){
			setAccountId((Long)entityRow.get(0));
			setKey((Integer)entityRow.get(1));
			setUsage((Long)entityRow.get(2));
			setUsagePercentage((Double)entityRow.get(3));
			setNotificationStatus((Integer)entityRow.get(4));
			setRecalculatinStatus((Integer)entityRow.get(5));
			setLastRecalulationTime((Timestamp)entityRow.get(6));
		}
		else{
			// Otherwise only the positions the row reports as present are copied, and the other
			// fields keep their current values. For example, a row holding only positions 2 and 3
			// changes usage and usagePercentage and nothing else.
			if(entityRow.isColumnValuePresent(0))
			setAccountId((Long)entityRow.get(0));
			if(entityRow.isColumnValuePresent(1))
			setKey((Integer)entityRow.get(1));
			if(entityRow.isColumnValuePresent(2))
			setUsage((Long)entityRow.get(2));
			if(entityRow.isColumnValuePresent(3))
			setUsagePercentage((Double)entityRow.get(3));
			if(entityRow.isColumnValuePresent(4))
			setNotificationStatus((Integer)entityRow.get(4));
			if(entityRow.isColumnValuePresent(5))
			setRecalculatinStatus((Integer)entityRow.get(5));
			if(entityRow.isColumnValuePresent(6))
			setLastRecalulationTime((Timestamp)entityRow.get(6));
		}
	}
	/**
	 * Resolves accountIdBean from the parent data set. Call it only after accountId and
	 * parentDataSet are set, because a non-null accountId with no data set throws
	 * NullPointerException.
	 */
	public void updateRelations(){
		Account_Info currentUsageFk1Entity = null;
		if(accountId != null ){
			// If Account_Info reports ACCOUNT_ID as its primary key, the entity is fetched
			// directly by key. Otherwise it is fetched with an equality predicate on ACCOUNT_ID.
			if(Account_Info.isPrimaryKey("ACCOUNT_ID")){
				Account_Info.AccountInfoEntityKey	key = new Account_Info.AccountInfoEntityKey(accountId);
				currentUsageFk1Entity = (Account_Info)parentDataSet.getEntity("Account_Info", key);
			}
			else{
				BeanPredicate currentUsageFk1Predicate = Account_Info.accountIdEqual(accountId);
				currentUsageFk1Entity = (Account_Info)parentDataSet.getEntity(currentUsageFk1Predicate);
			}
		}
		// If accountId is null or no entity is found, the existing bean and the data set's
		// relation index are left as they were, not cleared.
		if(currentUsageFk1Entity != null){
			setAccountIdBean(currentUsageFk1Entity);
			parentDataSet.updateRelationIndex(currentUsageFk1Entity,this,"ACCOUNT_ID");
		}
	}
	/** Evaluates the value of the given column against the expected value with the given operator
	 * (0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in)
	 * @param columnName the column whose value is compared
	 * @param expeectedValue the value to compare with
	 * @param operationType the comparison operator
	 * @return the result of the comparison, false for unknown columns or operators
	 */
	public boolean evaluate(String columnName,Object expeectedValue,int operationType){
		// Each column branch maps operator codes to BeanPredicateUtil calls. Codes 2 and 3, any
		// other code without a case, and any unknown column name all fall through to the final
		// false.
		if(("ACCOUNT_ID".equals(columnName))){
			switch(operationType){
				case 0 :
				return BeanPredicateUtil.equal(getAccountId(), expeectedValue);
				case 1 :
				return BeanPredicateUtil.notEqual(getAccountId(), expeectedValue);
				case 4 :
				// Range operators cast the expected value to the column's type, so a mismatched
				// type, such as an Integer here, throws ClassCastException instead of returning
				// false. Equal and not-equal pass the value through uncast.
				return BeanPredicateUtil.greaterThanOrEqual(getAccountId(), (Long)expeectedValue);
				case 5 :
				return BeanPredicateUtil.greaterThan(getAccountId(), (Long)expeectedValue);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getAccountId(), (Long)expeectedValue);
				case 7 :
				return BeanPredicateUtil.lessThan(getAccountId(), (Long)expeectedValue);
				case 8 :
				// The in and not-in codes need a Collection of candidate values. For example,
				// evaluate("ACCOUNT_ID", List.of(5L, 7L), 8) asks whether accountId is 5 or 7.
				return BeanPredicateUtil.in(getAccountId(), (Collection)(expeectedValue));
				case 9 :
				return BeanPredicateUtil.notIn(getAccountId(),(Collection) (expeectedValue));
			}
		}
		else if(("KEY".equals(columnName))){
			switch(operationType){
				case 0 :
				return BeanPredicateUtil.equal(getKey(), expeectedValue);
				case 1 :
				return BeanPredicateUtil.notEqual(getKey(), expeectedValue);
				case 4 :
				// KEY compares as Integer, so range checks here need an Integer expected value,
				// not a Long.
				return BeanPredicateUtil.greaterThanOrEqual(getKey(), (Integer)expeectedValue);
				case 5 :
				return BeanPredicateUtil.greaterThan(getKey(), (Integer)expeectedValue);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getKey(), (Integer)expeectedValue);
				case 7 :
				return BeanPredicateUtil.lessThan(getKey(), (Integer)expeectedValue);
				case 8 :
				return BeanPredicateUtil.in(getKey(), (Collection)(expeectedValue));
				case 9 :
				return BeanPredicateUtil.notIn(getKey(),(Collection) (expeectedValue));
			}
		}else if(("USAGE".equals(columnName))){
			switch(operationType){
				case 0 :
				return BeanPredicateUtil.equal(getUsage(), expeectedValue);
				case 1 :
				return BeanPredicateUtil.notEqual(getUsage(), expeectedValue);
				case 4 :
				// USAGE is a Long like ACCOUNT_ID, so its range checks need a Long expected value.
				return BeanPredicateUtil.greaterThanOrEqual(getUsage(), (Long)expeectedValue);
				case 5 :
				return BeanPredicateUtil.greaterThan(getUsage(), (Long)expeectedValue);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getUsage(), (Long)expeectedValue);
				case 7 :
				return BeanPredicateUtil.lessThan(getUsage(), (Long)expeectedValue);
				case 8 :
				return BeanPredicateUtil.in(getUsage(), (Collection)(expeectedValue));
				case 9 :
				return BeanPredicateUtil.notIn(getUsage(),(Collection) (expeectedValue));
			}
		}else if(("USAGE_PERCENTAGE".equals(columnName))){
			switch(operationType){
				case 0 :
				return BeanPredicateUtil.equal(getUsagePercentage(), expeectedValue);
				case 1 :
				return BeanPredicateUtil.notEqual(getUsagePercentage(), expeectedValue);
				case 4 :
				// Values here are compared as Double, so a Long or Integer expected value for a
				// range operator throws ClassCastException.
				return BeanPredicateUtil.greaterThanOrEqual(getUsagePercentage(), (Double)expeectedValue);
				case 5 :
				return BeanPredicateUtil.greaterThan(getUsagePercentage(), (Double)expeectedValue);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getUsagePercentage(), (Double)expeectedValue);
				case 7 :
				return BeanPredicateUtil.lessThan(getUsagePercentage(), (Double)expeectedValue);
				case 8 :
				return BeanPredicateUtil.in(getUsagePercentage(), (Collection)(expeectedValue));
				case 9 :
				return BeanPredicateUtil.notIn(getUsagePercentage(),(Collection) (expeectedValue));
			}
		}else if(("NOTIFICATION_STATUS".equals(columnName))){
			switch(operationType){
				case 0 :
				return BeanPredicateUtil.equal(getNotificationStatus(), expeectedValue);
				case 1 :
				return BeanPredicateUtil.notEqual(getNotificationStatus(), expeectedValue);
				case 4 :
				// NOTIFICATION_STATUS and RECALCULATIN_STATUS are both Integer columns and follow
				// the same casts as KEY.
				return BeanPredicateUtil.greaterThanOrEqual(getNotificationStatus(), (Integer)expeectedValue);
				case 5 :
				return BeanPredicateUtil.greaterThan(getNotificationStatus(), (Integer)expeectedValue);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getNotificationStatus(), (Integer)expeectedValue);
				case 7 :
				return BeanPredicateUtil.lessThan(getNotificationStatus(), (Integer)expeectedValue);
				case 8 :
				return BeanPredicateUtil.in(getNotificationStatus(), (Collection)(expeectedValue));
				case 9 :
				return BeanPredicateUtil.notIn(getNotificationStatus(),(Collection) (expeectedValue));
			}
		}else if(("RECALCULATIN_STATUS".equals(columnName))){
			switch(operationType){
				case 0 :
				return BeanPredicateUtil.equal(getRecalculatinStatus(), expeectedValue);
				case 1 :
				return BeanPredicateUtil.notEqual(getRecalculatinStatus(), expeectedValue);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getRecalculatinStatus(), (Integer)expeectedValue);
				case 5 :
				return BeanPredicateUtil.greaterThan(getRecalculatinStatus(), (Integer)expeectedValue);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getRecalculatinStatus(), (Integer)expeectedValue);
				case 7 :
				return BeanPredicateUtil.lessThan(getRecalculatinStatus(), (Integer)expeectedValue);
				case 8 :
				return BeanPredicateUtil.in(getRecalculatinStatus(), (Collection)(expeectedValue));
				case 9 :
				return BeanPredicateUtil.notIn(getRecalculatinStatus(),(Collection) (expeectedValue));
			}
		}else if(("LAST_RECALULATION_TIME".equals(columnName))){
			switch(operationType){
				case 0 :
				return BeanPredicateUtil.equal(getLastRecalulationTime(), expeectedValue);
				case 1 :
				return BeanPredicateUtil.notEqual(getLastRecalulationTime(), expeectedValue);
				case 4 :
				// Timestamp ranges need a Timestamp expected value. A java.util.Date that is not a
				// Timestamp fails the cast.
				return BeanPredicateUtil.greaterThanOrEqual(getLastRecalulationTime(), (Timestamp)expeectedValue);
				case 5 :
				return BeanPredicateUtil.greaterThan(getLastRecalulationTime(), (Timestamp)expeectedValue);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getLastRecalulationTime(), (Timestamp)expeectedValue);
				case 7 :
				return BeanPredicateUtil.lessThan(getLastRecalulationTime(), (Timestamp)expeectedValue);
				case 8 :
				return BeanPredicateUtil.in(getLastRecalulationTime(), (Collection)(expeectedValue));
				case 9 :
				return BeanPredicateUtil.notIn(getLastRecalulationTime(),(Collection) (expeectedValue));
			}
		}
		// Reached for unknown columns and for operator codes without a case.
		return false;
	}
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
		if (!(object instanceof Current_Usage))
		{
			return false;
		}
		// Only accountId and key are compared, and each treats null as a value: two nulls match,
		// but one null does not. For example, entities with accountId 5 and key 2 are equal even
		// when their usage figures differ.
		Current_Usage passedCurrent_Usage = (Current_Usage)object;
		boolean isPassedAccountIdNull = (passedCurrent_Usage.getAccountId() == null);
		boolean isThisAccountIdNull = (this.accountId == null);
		if(!isPassedAccountIdNull && !isThisAccountIdNull){
			if(!passedCurrent_Usage.getAccountId().equals(this.accountId)){
				return false;
			}
		}
		else {
			if(isPassedAccountIdNull != isThisAccountIdNull){
				return false;
			}
		}
		boolean isPassedKeyNull = (passedCurrent_Usage.getKey() == null);
		boolean isThisKeyNull = (this.key == null);
		if(!isPassedKeyNull && !isThisKeyNull){
			if(!passedCurrent_Usage.getKey().equals(this.key)){
				return false;
			}
		}
		else {
			if(isPassedKeyNull != isThisKeyNull){
				return false;
			}
		}
		return true;
	}
	public int hashCode() {
			// Computed lazily from the same two fields that equals uses, added to the starting -1.
			// For example, accountId 5 and key 2 give -1 + 5 + 2 = 6. A null field adds nothing,
			// and the result is cached for later calls.
			if (hashCode==-1)
			{
				if(this.accountId != null){
				hashCode+=this.accountId.hashCode();
				}
				if(this.key != null){
				hashCode+=this.key.hashCode();
				}
			}
			return hashCode;
		}
	/**
	 * Lists the table name and then every column in the fixed order, for example
	 * Current_Usage={ACCOUNT_ID=5,KEY=2,USAGE=null,...}.
	 */
	public String toString(){
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal).append("{");
		sb.append("ACCOUNT_ID").append(equal).append(getAccountId());
		sb.append(comma);
		sb.append("KEY").append(equal).append(getKey());
		sb.append(comma);
		sb.append("USAGE").append(equal).append(getUsage());
		sb.append(comma);
		sb.append("USAGE_PERCENTAGE").append(equal).append(getUsagePercentage());
		sb.append(comma);
		sb.append("NOTIFICATION_STATUS").append(equal).append(getNotificationStatus());
		sb.append(comma);
		sb.append("RECALCULATIN_STATUS").append(equal).append(getRecalculatinStatus());
		sb.append(comma);
		sb.append("LAST_RECALULATION_TIME").append(equal).append(getLastRecalulationTime());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' for a present value
	@Override
	public void writeExternal(ObjectOutput out)throws IOException
	{
		// Fields are written in the same fixed order in which readExternal reads them. Changing
		// the order or a field's type in one method without the other shifts every later field.
		if(accountId == null) { out.writeByte('p'); } else { out.writeByte('s'); out.writeLong(this.accountId.longValue()); }
		if(key == null) { out.writeByte('p'); } else { out.writeByte('s'); out.writeInt(this.key.intValue()); }
		if(usage == null) { out.writeByte('p'); } else { out.writeByte('s'); out.writeLong(this.usage.longValue()); }
		if(usagePercentage == null) { out.writeByte('p'); } else { out.writeByte('s'); out.writeDouble(this.usagePercentage.doubleValue()); }
		if(notificationStatus == null) { out.writeByte('p'); } else { out.writeByte('s'); out.writeInt(this.notificationStatus.intValue()); }
		if(recalculatinStatus == null) { out.writeByte('p'); } else { out.writeByte('s'); out.writeInt(this.recalculatinStatus.intValue()); }
		// Unlike the other fields, the Timestamp is written as a serialized object, and
		// readExternal reads it back with readObject and a cast.
		if(lastRecalulationTime == null) { out.writeByte('p'); } else { out.writeByte('s'); out.writeObject(this.lastRecalulationTime); }
	}
   /**
    * parentDataSet, accountIdBean and the cached hash are not in the stream. A read entity
    * therefore needs setParentDataSet and updateRelations before its relation can be used.
    */
   @Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker byte other than 'p' is taken to mean that a value follows. A 'p' leaves the
		// field as the constructor set it, which is null for a freshly created instance.
		if(in.readByte() == 'p'){ } else { accountId = in.readLong(); }
		if(in.readByte() == 'p'){ } else { key = in.readInt(); }
		if(in.readByte() == 'p'){ } else { usage = in.readLong(); }
		if(in.readByte() == 'p'){ } else { usagePercentage = in.readDouble(); }
		if(in.readByte() == 'p'){ } else { notificationStatus = in.readInt(); }
		if(in.readByte() == 'p'){ } else { recalculatinStatus = in.readInt(); }
		if(in.readByte() == 'p'){ } else { lastRecalulationTime = (Timestamp)in.readObject(); }
	}
	/**
	 * Each factory pairs this table and one column with a value and an operator code, using the
	 * numbering that evaluate dispatches on: 0 equal, 1 not equal, 4 to 7 the range checks, 8 and
	 * 9 in and not in.
	 */
	public static BeanPredicate accountIdEqual(Long accountId){
		return new BeanPredicate("Current_Usage","ACCOUNT_ID",accountId,0);
	}
	public static BeanPredicate accountIdGreaterThanOrEqual(Long accountId){
		return new BeanPredicate("Current_Usage","ACCOUNT_ID",accountId,4);
	}
	public static BeanPredicate accountIdGreaterThan(Long accountId){
		return new BeanPredicate("Current_Usage","ACCOUNT_ID",accountId,5);
	}
	/**
	 * The in and not-in factories take a List of values rather than a single value.
	 */
	public static BeanPredicate accountIdIn(List<java.lang.Long> accountId){
		return new BeanPredicate("Current_Usage","ACCOUNT_ID",accountId,8);
	}
	public static BeanPredicate accountIdLessThanOrEqual(Long accountId){
		return new BeanPredicate("Current_Usage","ACCOUNT_ID",accountId,6);
	}
	public static BeanPredicate accountIdLessThan(Long accountId){
		return new BeanPredicate("Current_Usage","ACCOUNT_ID",accountId,7);
	}
	public static BeanPredicate accountIdNotEqual(Long accountId){
		return new BeanPredicate("Current_Usage","ACCOUNT_ID",accountId,1);
	}
	public static BeanPredicate accountIdNotIn(List<java.lang.Long> accountId){
		return new BeanPredicate("Current_Usage","ACCOUNT_ID",accountId,9);
	}
	/**
	 * KEY predicates carry Integer values, matching the Integer casts that evaluate uses for this
	 * column.
	 */
	public static BeanPredicate keyEqual(Integer key){
		return new BeanPredicate("Current_Usage","KEY",key,0);
	}
	public static BeanPredicate keyGreaterThanOrEqual(Integer key){
		return new BeanPredicate("Current_Usage","KEY",key,4);
	}
	public static BeanPredicate keyGreaterThan(Integer key){
		return new BeanPredicate("Current_Usage","KEY",key,5);
	}
	public static BeanPredicate keyIn(List<java.lang.Integer> key){
		return new BeanPredicate("Current_Usage","KEY",key,8);
	}
	public static BeanPredicate keyLessThanOrEqual(Integer key){
		return new BeanPredicate("Current_Usage","KEY",key,6);
	}
	public static BeanPredicate keyLessThan(Integer key){
		return new BeanPredicate("Current_Usage","KEY",key,7);
	}
	public static BeanPredicate keyNotEqual(Integer key){
		return new BeanPredicate("Current_Usage","KEY",key,1);
	}
	public static BeanPredicate keyNotIn(List<java.lang.Integer> key){
		return new BeanPredicate("Current_Usage","KEY",key,9);
	}
	/**
	 * USAGE predicates carry Long values, like those for ACCOUNT_ID.
	 */
	public static BeanPredicate usageEqual(Long usage){
		return new BeanPredicate("Current_Usage","USAGE",usage,0);
	}
	public static BeanPredicate usageGreaterThanOrEqual(Long usage){
		return new BeanPredicate("Current_Usage","USAGE",usage,4);
	}
	public static BeanPredicate usageGreaterThan(Long usage){
		return new BeanPredicate("Current_Usage","USAGE",usage,5);
	}
	public static BeanPredicate usageIn(List<java.lang.Long> usage){
		return new BeanPredicate("Current_Usage","USAGE",usage,8);
	}
	public static BeanPredicate usageLessThanOrEqual(Long usage){
		return new BeanPredicate("Current_Usage","USAGE",usage,6);
	}
	public static BeanPredicate usageLessThan(Long usage){
		return new BeanPredicate("Current_Usage","USAGE",usage,7);
	}
	public static BeanPredicate usageNotEqual(Long usage){
		return new BeanPredicate("Current_Usage","USAGE",usage,1);
	}
	public static BeanPredicate usageNotIn(List<java.lang.Long> usage){
		return new BeanPredicate("Current_Usage","USAGE",usage,9);
	}
	/**
	 * USAGE_PERCENTAGE predicates carry Double values, matching evaluate's casts for this column.
	 */
	public static BeanPredicate usagePercentageEqual(Double usagePercentage){
		return new BeanPredicate("Current_Usage","USAGE_PERCENTAGE",usagePercentage,0);
	}
	public static BeanPredicate usagePercentageGreaterThanOrEqual(Double usagePercentage){
		return new BeanPredicate("Current_Usage","USAGE_PERCENTAGE",usagePercentage,4);
	}
	public static BeanPredicate usagePercentageGreaterThan(Double usagePercentage){
		return new BeanPredicate("Current_Usage","USAGE_PERCENTAGE",usagePercentage,5);
	}
	public static BeanPredicate usagePercentageIn(List<java.lang.Double> usagePercentage){
		return new BeanPredicate("Current_Usage","USAGE_PERCENTAGE",usagePercentage,8);
	}
	public static BeanPredicate usagePercentageLessThanOrEqual(Double usagePercentage){
		return new BeanPredicate("Current_Usage","USAGE_PERCENTAGE",usagePercentage,6);
	}
	public static BeanPredicate usagePercentageLessThan(Double usagePercentage){
		return new BeanPredicate("Current_Usage","USAGE_PERCENTAGE",usagePercentage,7);
	}
	public static BeanPredicate usagePercentageNotEqual(Double usagePercentage){
		return new BeanPredicate("Current_Usage","USAGE_PERCENTAGE",usagePercentage,1);
	}
	public static BeanPredicate usagePercentageNotIn(List<java.lang.Double> usagePercentage){
		return new BeanPredicate("Current_Usage","USAGE_PERCENTAGE",usagePercentage,9);
	}
	/**
	 * NOTIFICATION_STATUS predicates carry Integer values. Their in and not-in variants take a
	 * List of Integer.
	 */
	public static BeanPredicate notificationStatusEqual(Integer notificationStatus){
		return new BeanPredicate("Current_Usage","NOTIFICATION_STATUS",notificationStatus,0);
	}
	public static BeanPredicate notificationStatusGreaterThanOrEqual(Integer notificationStatus){
		return new BeanPredicate("Current_Usage","NOTIFICATION_STATUS",notificationStatus,4);
	}
	public static BeanPredicate notificationStatusGreaterThan(Integer notificationStatus){
		return new BeanPredicate("Current_Usage","NOTIFICATION_STATUS",notificationStatus,5);
	}
	public static BeanPredicate notificationStatusIn(List<java.lang.Integer> notificationStatus){
		return new BeanPredicate("Current_Usage","NOTIFICATION_STATUS",notificationStatus,8);
	}
	public static BeanPredicate notificationStatusLessThanOrEqual(Integer notificationStatus){
		return new BeanPredicate("Current_Usage","NOTIFICATION_STATUS",notificationStatus,6);
	}
	public static BeanPredicate notificationStatusLessThan(Integer notificationStatus){
		return new BeanPredicate("Current_Usage","NOTIFICATION_STATUS",notificationStatus,7);
	}
	public static BeanPredicate notificationStatusNotEqual(Integer notificationStatus){
		return new BeanPredicate("Current_Usage","NOTIFICATION_STATUS",notificationStatus,1);
	}
	public static BeanPredicate notificationStatusNotIn(List<java.lang.Integer> notificationStatus){
		return new BeanPredicate("Current_Usage","NOTIFICATION_STATUS",notificationStatus,9);
	}
	/**
	 * RECALCULATIN_STATUS predicates follow the same Integer typing as NOTIFICATION_STATUS.
	 */
	public static BeanPredicate recalculatinStatusEqual(Integer recalculatinStatus){
		return new BeanPredicate("Current_Usage","RECALCULATIN_STATUS",recalculatinStatus,0);
	}
	public static BeanPredicate recalculatinStatusGreaterThanOrEqual(Integer recalculatinStatus){
		return new BeanPredicate("Current_Usage","RECALCULATIN_STATUS",recalculatinStatus,4);
	}
	public static BeanPredicate recalculatinStatusGreaterThan(Integer recalculatinStatus){
		return new BeanPredicate("Current_Usage","RECALCULATIN_STATUS",recalculatinStatus,5);
	}
	public static BeanPredicate recalculatinStatusIn(List<java.lang.Integer> recalculatinStatus){
		return new BeanPredicate("Current_Usage","RECALCULATIN_STATUS",recalculatinStatus,8);
	}
	public static BeanPredicate recalculatinStatusLessThanOrEqual(Integer recalculatinStatus){
		return new BeanPredicate("Current_Usage","RECALCULATIN_STATUS",recalculatinStatus,6);
	}
	public static BeanPredicate recalculatinStatusLessThan(Integer recalculatinStatus){
		return new BeanPredicate("Current_Usage","RECALCULATIN_STATUS",recalculatinStatus,7);
	}
	public static BeanPredicate recalculatinStatusNotEqual(Integer recalculatinStatus){
		return new BeanPredicate("Current_Usage","RECALCULATIN_STATUS",recalculatinStatus,1);
	}
	public static BeanPredicate recalculatinStatusNotIn(List<java.lang.Integer> recalculatinStatus){
		return new BeanPredicate("Current_Usage","RECALCULATIN_STATUS",recalculatinStatus,9);
	}
	/**
	 * LAST_RECALULATION_TIME predicates carry Timestamp values. Their in and not-in variants take
	 * a List of java.sql.Timestamp.
	 */
	public static BeanPredicate lastRecalulationTimeEqual(Timestamp lastRecalulationTime){
		return new BeanPredicate("Current_Usage","LAST_RECALULATION_TIME",lastRecalulationTime,0);
	}
	public static BeanPredicate lastRecalulationTimeGreaterThanOrEqual(Timestamp lastRecalulationTime){
		return new BeanPredicate("Current_Usage","LAST_RECALULATION_TIME",lastRecalulationTime,4);
	}
	public static BeanPredicate lastRecalulationTimeGreaterThan(Timestamp lastRecalulationTime){
		return new BeanPredicate("Current_Usage","LAST_RECALULATION_TIME",lastRecalulationTime,5);
	}
	public static BeanPredicate lastRecalulationTimeIn(List<java.sql.Timestamp> lastRecalulationTime){
		return new BeanPredicate("Current_Usage","LAST_RECALULATION_TIME",lastRecalulationTime,8);
	}
	public static BeanPredicate lastRecalulationTimeLessThanOrEqual(Timestamp lastRecalulationTime){
		return new BeanPredicate("Current_Usage","LAST_RECALULATION_TIME",lastRecalulationTime,6);
	}
	public static BeanPredicate lastRecalulationTimeLessThan(Timestamp lastRecalulationTime){
		return new BeanPredicate("Current_Usage","LAST_RECALULATION_TIME",lastRecalulationTime,7);
	}
	public static BeanPredicate lastRecalulationTimeNotEqual(Timestamp lastRecalulationTime){
		return new BeanPredicate("Current_Usage","LAST_RECALULATION_TIME",lastRecalulationTime,1);
	}
	public static BeanPredicate lastRecalulationTimeNotIn(List<java.sql.Timestamp> lastRecalulationTime){
		return new BeanPredicate("Current_Usage","LAST_RECALULATION_TIME",lastRecalulationTime,9);
	}
	/**
	 * Joins Account_Info as the base table to Current_Usage as the referenced table, on ACCOUNT_ID
	 * in both. joinType is passed through unchanged.
	 */
	public static Join getAccountIdJoin(int joinType){
		String baseColumns[] = {"ACCOUNT_ID"};
		String refColumns[] = {"ACCOUNT_ID"};
		return new Join("Account_Info", "Current_Usage",baseColumns, refColumns, joinType);
	}
	/**
	 * Uses the same column pairing with the roles swapped, so Current_Usage is the base table.
	 * Both arrays hold ACCOUNT_ID, so the order in which they are declared makes no difference.
	 */
	public static Join getReversedAccountIdJoin(int joinType){
		String refColumns[] = {"ACCOUNT_ID"};
		String baseColumns[] = {"ACCOUNT_ID"};
		return new Join("Current_Usage", "Account_Info",baseColumns, refColumns, joinType);
	}
	public static Join getAccountIdJoin(int joinType,String baseTableAlias,String referenceTableAlias){
		String baseColumns[] = {"ACCOUNT_ID"};
		String refColumns[] = {"ACCOUNT_ID"};
		
		// A null or empty alias falls back to the unaliased table, so each alias can be given or
		// left out on its own.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Account_Info",baseTableAlias):new Table("Account_Info");
		Table referenceTable = (referenceTableAlias != null && !referenceTableAlias.isEmpty())?new Table("Current_Usage",referenceTableAlias):new Table("Current_Usage");
		return new Join(baseTable, referenceTable,baseColumns, refColumns, joinType);
	}
	public static Join getReversedAccountIdJoin(int joinType,String baseTableAlias,String referenceTableAlias){
		String refColumns[] = {"ACCOUNT_ID"};
		String baseColumns[] = {"ACCOUNT_ID"};
		
		// Here the base alias applies to Current_Usage and the reference alias to Account_Info,
		// the reverse of the aliased getAccountIdJoin.
		Table referenceTable = (referenceTableAlias != null && !referenceTableAlias.isEmpty())?new Table("Account_Info",referenceTableAlias):new Table("Account_Info");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Current_Usage",baseTableAlias):new Table("Current_Usage");
		return new Join(baseTable, referenceTable,baseColumns, refColumns, joinType);
	}
}

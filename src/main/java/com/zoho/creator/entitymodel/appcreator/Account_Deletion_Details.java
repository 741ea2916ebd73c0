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

/**
 * Class that forms abstracted view of the table Account_Deletion_Details.
 */
public  class Account_Deletion_Details implements Entity,Externalizable{

	/**
	 * Changing this number makes streams written with the old value fail to deserialize with
	 * InvalidClassException.
	 */
	static final long serialVersionUID = 1191654967;

	/**
	 * Default constructor.
	 */
	public Account_Deletion_Details(){
		// -1 marks the hash as not yet computed; hashCode relies on this starting value.
		// Externalizable needs this public no-argument constructor to rebuild instances.
		// parentDataSet stays null here until setParentDataSet is called.
		hashCode = -1;
	}

	/**
	 * Constructor that accepts an instance of {@link EntityDataSet} as parameters.
	 * @param parentDataSet the {@link EntityDataSet} instance to which this table instance belongs to.
	 */
	public Account_Deletion_Details(EntityDataSet parentDataSet){
		this.parentDataSet= parentDataSet;
		hashCode = -1;
	}

	/**
	 * Constructor that accepts an instance of {@link EntityDataSet} and an instance of the Table as parameters. 
	 * This constructor is, generally, used when the table's view is required to be within the context of another {@link EntityDataSet} object,
	 * without any external changes happening in the original dataset.
	 * @param parentDataSet the {@link EntityDataSet} instance which should contain this table.
	 * @param e the instance of the table.
	 */
	public Account_Deletion_Details(EntityDataSet parentDataSet,Account_Deletion_Details e){
		this.parentDataSet= parentDataSet;
		hashCode = -1;
		this.spaceId = e.getSpaceId();
		this.zuid = e.getZuid();
		this.userDetails = e.getUserDetails();
		this.creationDate = e.getCreationDate();
		this.accountType = e.getAccountType();
		this.inactiveFrom = e.getInactiveFrom();
		this.cleanupId = e.getCleanupId();

	}

	/**
	 * Class that forms the primary key of the entity Account_Deletion_Details.
	 */
	public static class AccountDeletionDetailsEntityKey implements EntityKey{

		// Hash code computed from the primary key value.
		private final int hashCode;
		private final long spaceId;

		/**
		 * Constructor that accepts the primary key of the entity {@link EntityKey} as the parameter.
		 */
		public AccountDeletionDetailsEntityKey(long spaceId) { 
			this.spaceId=spaceId;
			// Long.hashCode folds the 64-bit value to an int, so different spaceIds can share a
			// hash. equals still compares the full long.
			hashCode = Long.hashCode(spaceId);
		}

		/**
		 * Method that is used to check if this key is equal to the passed entity's key.
		 * @param object this denotes the instance of the passed object.
		 * @return <code>true</code> if this key is equal to the passed entity's key, otherwise <code>false</code>.
		 */
		@Override
		public boolean equals(Object object){
			if(this == object){
				return true;
			}
			// getClass is used instead of instanceof, so an instance of a subclass never equals a
			// key of this class.
			if(object == null || getClass() != object.getClass()){
				return false;
			}
			AccountDeletionDetailsEntityKey passedEntityKey = (AccountDeletionDetailsEntityKey)object;
			if(spaceId != passedEntityKey.spaceId){ return false; }
			return true; 
		}

		/**
		 * Method that generates hashCode for this entity key.
		 * @return the generated hashcode.
		 */
		@Override
		public int hashCode(){
			return this.hashCode;
		}

		/**
		 * Method that returns a string representation of this entity key.
		 * @return the string representing this entity key instance.
		 */
		public String toString(){
			StringBuilder sb = new StringBuilder();
			// appending the primary key.
			sb.append("[");
			sb.append(spaceId);
			sb.append("]");
			return sb.toString();
		}

	}

	/**
	 * @see Entity#getCopy(EntityDataSet)
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		// The copy is built by the copy constructor, so it has no cleanupIdBean until
		// updateRelations runs against the new dataset.
		Entity table =  new Account_Deletion_Details(parentDataSet,this);	

		return table;
	}

	/**
	 * Method to get the name of the underlying table implemented by this Class in the database.
	 * @return this method returns a String denoting the name of the underlying table implemented by this Class in the database.
	 */
	public String getTableNameInDataBase(){
		return "Account_Deletion_Details";
	}

	/**
	 * Method to get the instance of the {@link EntityDataSet} to which this table instance belongs to.
	 * @return this method returns the instance of the {@link EntityDataSet} object.
	 */
	@Override
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	/**
	 * Method to set the parent {@link EntityDataSet} for the current table instance.
	 * @param parentDataSet this is the instance of the parent {@link EntityDataSet} object. 
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		// Replacing the dataset does not clear cleanupIdBean. The bean still points into the old
		// dataset until updateRelations runs again.
		this.parentDataSet = parentDataSet;
	}

	/**
	 * @see Entity#getPrimaryKey()
	 */
	@Override
	public EntityKey getPrimaryKey(){
		// spaceId is a Long, but the key constructor takes a primitive long. Calling this while
		// spaceId is null therefore throws NullPointerException on unboxing.
		return new AccountDeletionDetailsEntityKey(spaceId);	
	}

	/**
	 * Method that fetches the row's corresponding instance of type {@link Row} of the table having this primary key.
	 * @return the row's corresponding instance of type {@link Row}.
	 */
	@Override
	public Row getRowWithPK(){
		// The returned row carries only SPACE_ID. It identifies the record and is not a full image
		// of it.
		Row row = new Row(getTableNameInDataBase());

		row.set("SPACE_ID",spaceId);

		return row;
	}

	/**
	 * @see Entity#getPrimaryKeyCriteria()
	 */
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column SPACE_IDColumn = new Column(getTableNameInDataBase(),"SPACE_ID");
		// The criteria match SPACE_ID by equality with the current value. The value is read at
		// call time, so later changes to spaceId do not affect criteria already built.
		pkCriteria = new Criteria(SPACE_IDColumn,spaceId,0);

		return pkCriteria;
	}

	// Variable for storing the primary key column.
	private static String[] pkColumns = {"SPACE_ID"};
	// Member variable for storing the actual value of the column - SPACE_ID.
	private Long spaceId;

	// Member variable for storing the actual value of the column - ZUID.
	private Long zuid;

	// Member variable for storing the actual value of the column - USER_DETAILS.
	private String userDetails;

	// Member variable for storing the actual value of the column - CREATION_DATE.
	private Timestamp creationDate;

	// Member variable for storing the actual value of the column - ACCOUNT_TYPE.
	private Integer accountType;

	// Member variable for storing the actual value of the column - INACTIVE_FROM.
	private Long inactiveFrom;

	// Member variable for storing the actual value of the column - CLEANUP_ID.
	private Long cleanupId;

	// Member variable for storing the actual parent bean instance of the column - CLEANUP_ID.
	private Account_Cleanup_Cycle cleanupIdBean;

	// Member to store the hash code value for this entity.
	private int hashCode = -1;

	// Member to store the instance of the parent dataset to which this entity belongs.
	private EntityDataSet parentDataSet;

	/**
	 * Method that returns the primary key column of the table Account_Deletion_Details.
	 * @return the string array which contains the primary key column.
	 */
	public static String[] getPKColumnDetails(){
		// This returns the static array itself, so a caller that writes into it changes the
		// primary-key columns seen by isPrimaryKey for the whole class.
		return pkColumns;
	}

	/**
	 * True when every given name is a primary-key column. Names are matched case-sensitively and
	 * duplicates are allowed. With no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String ... columns){
		for(int i=0 ; i<columns.length ; i++){
			if(!ArrayUtils.contains(pkColumns, columns[i])){ return false;}
		}

		return true;
	}

	/**
	 * Returns null both for an unknown column name and for a column whose value is null, so the
	 * two cannot be told apart here. Names are case-sensitive.
	 */
	@Override
	public Object get(String columnName) {
		if("SPACE_ID".equals(columnName)){
			return getSpaceId();
		}
		else if("ZUID".equals(columnName)){
			return getZuid();
		}
		else if("USER_DETAILS".equals(columnName)){
			return getUserDetails();
		}
		else if("CREATION_DATE".equals(columnName)){
			return getCreationDate();
		}
		else if("ACCOUNT_TYPE".equals(columnName)){
			return getAccountType();
		}
		else if("INACTIVE_FROM".equals(columnName)){
			return getInactiveFrom();
		}
		else if("CLEANUP_ID".equals(columnName)){
			return getCleanupId();
		}
		return null;
	}

	/**
	 * Method that sets the value of the column SPACE_ID.
	 * @param spaceId denotes the value to be set for the column.
	 */
	public void setSpaceId(Long spaceId){
		// The cached hash is not reset here. Once hashCode has been called, changing spaceId
		// leaves the hash computed from the earlier value.
		this.spaceId = spaceId;
	}

	/**
	 * Method that returns the value of the column SPACE_ID.
	 * @return Long representing the value of the column.
	 */
	public Long getSpaceId(){
		return spaceId;
	}

	/**
	 * Method that sets the value of the column ZUID.
	 * @param zuid denotes the value to be set for the column.
	 */
	public void setZuid(Long zuid){
		this.zuid = zuid;
	}

	/**
	 * Method that returns the value of the column ZUID.
	 * @return Long representing the value of the column.
	 */
	public Long getZuid(){
		return zuid;
	}

	/**
	 * Method that sets the value of the column USER_DETAILS.
	 * @param userDetails denotes the value to be set for the column.
	 */
	public void setUserDetails(String userDetails){
		this.userDetails = userDetails;
	}

	/**
	 * Method that returns the value of the column USER_DETAILS.
	 * @return String representing the value of the column.
	 */
	public String getUserDetails(){
		return userDetails;
	}

	/**
	 * Method that sets the value of the column CREATION_DATE.
	 * @param creationDate denotes the value to be set for the column.
	 */
	public void setCreationDate(Timestamp creationDate){
		this.creationDate = creationDate;
	}

	/**
	 * Method that returns the value of the column CREATION_DATE.
	 * @return Timestamp representing the value of the column.
	 */
	public Timestamp getCreationDate(){
		return creationDate;
	}

	/**
	 * Method that sets the value of the column ACCOUNT_TYPE.
	 * @param accountType denotes the value to be set for the column.
	 */
	public void setAccountType(Integer accountType){
		this.accountType = accountType;
	}

	/**
	 * Method that returns the value of the column ACCOUNT_TYPE.
	 * @return Integer representing the value of the column.
	 */
	public Integer getAccountType(){
		return accountType;
	}

	/**
	 * Method that sets the value of the column INACTIVE_FROM.
	 * @param inactiveFrom denotes the value to be set for the column.
	 */
	public void setInactiveFrom(Long inactiveFrom){
		this.inactiveFrom = inactiveFrom;
	}

	/**
	 * Method that returns the value of the column INACTIVE_FROM.
	 * @return Long representing the value of the column.
	 */
	public Long getInactiveFrom(){
		return inactiveFrom;
	}

	/**
	 * Method that sets the value of the column CLEANUP_ID.
	 * @param cleanupId denotes the value to be set for the column.
	 */
	public void setCleanupId(Long cleanupId){
		this.cleanupId = cleanupId;
	}

	/**
	 * Method that returns the value of the column CLEANUP_ID.
	 * @return Long representing the value of the column.
	 */
	public Long getCleanupId(){
		return cleanupId;
	}


	/**
	 * Method that sets the actual parent bean instance of the column CLEANUP_ID.
	 * @param cleanupIdBean the actual parent instance to be set for this data field.
	 */
	public void setCleanupIdBean(Account_Cleanup_Cycle cleanupIdBean){
		// Only the reference is stored here. cleanupId is not changed to match the bean, and the
		// dataset's relation index is only updated by updateRelations.
		this.cleanupIdBean = cleanupIdBean;
	}

	/**
	 * Method that returns actual parent bean instance of the column CLEANUP_ID.
	 * @return the actual parent bean of the data field.
	 */
	public Account_Cleanup_Cycle getCleanupIdBean(){
		return cleanupIdBean; 
	}


	/**
	 * Method that generates the Primary Key {@link Predicate} instance for the table.
	 * @param spaceId the value of the primary key column SPACE_ID
	 * @return the generated {@link Predicate} instance.
	 */

	public static Predicate getPKPredicate(Long spaceId){
		// allPredicate over a one-element array. With a single primary-key column this is the same
		// as spaceIdEqual alone.
		return PredicateUtils.allPredicate(new Predicate[]{
					spaceIdEqual(spaceId)
			        });
	}

	/**
	 * Method that updates the member variables of this instance with the values provided by the passed Row.
	 * @param row the instance of the {@link Row} object from which the values should be extracted.
	 * @throws DataAccessException thrown in case of access to the underlying database fails.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		// A null row is ignored. A row from another table throws before any field is assigned.
		if(row == null){ return;}
		// The comparison is against the row's original table name and is case-sensitive.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){ throw new IllegalArgumentException("Tablenames do not match"); }
		setSpaceId((Long)row.get("SPACE_ID"));
		setZuid((Long)row.get("ZUID"));
		setUserDetails((String)row.get("USER_DETAILS"));
		setCreationDate((Timestamp)row.get("CREATION_DATE"));
		setAccountType((Integer)row.get("ACCOUNT_TYPE"));
		setInactiveFrom((Long)row.get("INACTIVE_FROM"));
		setCleanupId((Long)row.get("CLEANUP_ID"));
	}

	/**
	 * Method that updates the member variables of this instance with the values provided by the passed row.
	 * @param row the instance of the {@link EntityRow} object from which the values should be extracted.
	 * @throws SQLException thrown in case reading the values from the row fails.
	 */
	public void update(EntityRow row) throws SQLException{
		// A null row is ignored. A row from another table throws IllegalArgumentException before
		// any field is changed.
		if(row == null){ return;}
		if(!row.getTableName().equals(getTableNameInDataBase())){ throw new IllegalArgumentException("Table names do not match"); }
		// A complete row overwrites every field, including with nulls. A partial row only assigns
		// the columns it carries and leaves the others as they were.
		if(row.allColumnValuesPresent()){
			setSpaceId((Long)row.get(0));
			setZuid((Long)row.get(1));
			setUserDetails((String)row.get(2));
			setCreationDate((Timestamp)row.get(3));
			setAccountType((Integer)row.get(4));
			setInactiveFrom((Long)row.get(5));
			setCleanupId((Long)row.get(6));
		}
		else {
			if(row.isColumnValuePresent(0)){
				setSpaceId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setZuid((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setUserDetails((String)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				setCreationDate((Timestamp)row.get(3));
			}
			if(row.isColumnValuePresent(4)){
				setAccountType((Integer)row.get(4));
			}
			if(row.isColumnValuePresent(5)){
				setInactiveFrom((Long)row.get(5));
			}
			if(row.isColumnValuePresent(6)){
				setCleanupId((Long)row.get(6));
			}
		}
	}


	/**
	 * Method that will get the instances of all the parent entities of the current instance and will update the parent bean instances of this object.
	 * This method is used by the framework to update the parent relations.
	 */
	@Override
	public void updateRelations(){
		// cleanupId is only resolved when it is non-null, and parentDataSet must be set by then,
		// because the lookup goes through it. If Account_Cleanup_Cycle reports CLEANUP_ID as its
		// primary key, the parent is fetched by key. Otherwise it is searched for with an equality
		// predicate.
		Account_Cleanup_Cycle accountDeletionDetailsFkEntity = null;
		if(cleanupId != null){
			if(Account_Cleanup_Cycle.isPrimaryKey("CLEANUP_ID")){
				Account_Cleanup_Cycle.AccountCleanupCycleEntityKey key = new Account_Cleanup_Cycle.AccountCleanupCycleEntityKey(cleanupId);
				accountDeletionDetailsFkEntity = (Account_Cleanup_Cycle)parentDataSet.getEntity("Account_Cleanup_Cycle",key);
			}
			else{
				BeanPredicate accountDeletionDetailsFkPredicate = Account_Cleanup_Cycle.cleanupIdEqual(cleanupId);
				accountDeletionDetailsFkEntity = (Account_Cleanup_Cycle)parentDataSet.getEntity(accountDeletionDetailsFkPredicate);
			}
		}
		// The bean and the relation index are only touched when a parent is found. When cleanupId
		// is null or no parent matches, cleanupIdBean keeps whatever it held before.
		if(accountDeletionDetailsFkEntity != null){
			setCleanupIdBean(accountDeletionDetailsFkEntity);
			parentDataSet.updateRelationIndex(accountDeletionDetailsFkEntity, this, "CLEANUP_ID");
		}
	}

	/**
	 * Method that evaluates if the current instance meets the criteria imposed by the passed parameters.
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater than, 6 less or equal, 7 less than,
	 * 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 does not contain.
	 * @param columnName the name of the column whose value is to be compared against the given value.
	 * @param value the value to be compared with the value of the column in the current instance.
	 * @param operator the operator that needs to be applied on the given parameters.
	 * @return <code>true</code> if the current instance meets the criteria imposed by the given parameters.
	 */
	@Override
	public boolean evaluate(String columnName , Object value , int operator){
		// Column names are matched case-sensitively. An unknown column, or an operator the
		// column's switch does not list, returns false rather than failing. Examples are 10 to 13
		// on any non-string column, and codes 2 and 3 on every column.
		if("SPACE_ID".equals(columnName)){
			switch(operator){

				case 0:
				return BeanPredicateUtil.equal(getSpaceId(),value);

				case 1:
				return BeanPredicateUtil.notEqual(getSpaceId(),value);

				case 4:
				// Codes 4 to 7 cast value to the column's type, and 8 and 9 cast it to Collection.
				// A value of any other type throws ClassCastException. Codes 0 and 1 accept any
				// Object.
				return BeanPredicateUtil.greaterThanOrEqual(getSpaceId(),(Long)value);

				case 5:
				return BeanPredicateUtil.greaterThan(getSpaceId(),(Long)value);

				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getSpaceId(),(Long)value);

				case 7:
				return BeanPredicateUtil.lessThan(getSpaceId(),(Long)value);

				case 8:
				return BeanPredicateUtil.in(getSpaceId(),(Collection)value);

				case 9:
				return BeanPredicateUtil.notIn(getSpaceId(),(Collection)value);

			}
		}
		else if("ZUID".equals(columnName)){
			switch(operator){

				case 0:
				return BeanPredicateUtil.equal(getZuid(),value);

				case 1:
				return BeanPredicateUtil.notEqual(getZuid(),value);

				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getZuid(),(Long)value);

				case 5:
				return BeanPredicateUtil.greaterThan(getZuid(),(Long)value);

				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getZuid(),(Long)value);

				case 7:
				return BeanPredicateUtil.lessThan(getZuid(),(Long)value);

				case 8:
				return BeanPredicateUtil.in(getZuid(),(Collection)value);

				case 9:
				return BeanPredicateUtil.notIn(getZuid(),(Collection)value);

			}
		}
		else if("USER_DETAILS".equals(columnName)){
			switch(operator){

				case 0:
				return BeanPredicateUtil.equal(getUserDetails(),value);

				case 1:
				return BeanPredicateUtil.notEqual(getUserDetails(),value);

				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getUserDetails(),(String)value);

				case 5:
				return BeanPredicateUtil.greaterThan(getUserDetails(),(String)value);

				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getUserDetails(),(String)value);

				case 7:
				return BeanPredicateUtil.lessThan(getUserDetails(),(String)value);

				case 8:
				return BeanPredicateUtil.in(getUserDetails(),(Collection)value);

				case 9:
				return BeanPredicateUtil.notIn(getUserDetails(),(Collection)value);

				// Only USER_DETAILS, the single String column, supports the string operators 10 to
				// 13.
				case 10:
				return BeanPredicateUtil.startsWith(getUserDetails(),(String)value);

				case 11:
				return BeanPredicateUtil.endsWith(getUserDetails(),(String)value);

				case 12:
				return BeanPredicateUtil.contains(getUserDetails(),(String)value);

				case 13:
				return BeanPredicateUtil.notContains(getUserDetails(),(String)value);

			}
		}
		else if("CREATION_DATE".equals(columnName)){
			switch(operator){

				case 0:
				return BeanPredicateUtil.equal(getCreationDate(),value);

				case 1:
				return BeanPredicateUtil.notEqual(getCreationDate(),value);

				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCreationDate(),(Timestamp)value);

				case 5:
				return BeanPredicateUtil.greaterThan(getCreationDate(),(Timestamp)value);

				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCreationDate(),(Timestamp)value);

				case 7:
				return BeanPredicateUtil.lessThan(getCreationDate(),(Timestamp)value);

				case 8:
				return BeanPredicateUtil.in(getCreationDate(),(Collection)value);

				case 9:
				return BeanPredicateUtil.notIn(getCreationDate(),(Collection)value);

			}
		}
		else if("ACCOUNT_TYPE".equals(columnName)){
			switch(operator){

				case 0:
				return BeanPredicateUtil.equal(getAccountType(),value);

				case 1:
				return BeanPredicateUtil.notEqual(getAccountType(),value);

				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getAccountType(),(Integer)value);

				case 5:
				return BeanPredicateUtil.greaterThan(getAccountType(),(Integer)value);

				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getAccountType(),(Integer)value);

				case 7:
				return BeanPredicateUtil.lessThan(getAccountType(),(Integer)value);

				case 8:
				return BeanPredicateUtil.in(getAccountType(),(Collection)value);

				case 9:
				return BeanPredicateUtil.notIn(getAccountType(),(Collection)value);

			}
		}
		else if("INACTIVE_FROM".equals(columnName)){
			switch(operator){

				case 0:
				return BeanPredicateUtil.equal(getInactiveFrom(),value);

				case 1:
				return BeanPredicateUtil.notEqual(getInactiveFrom(),value);

				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getInactiveFrom(),(Long)value);

				case 5:
				return BeanPredicateUtil.greaterThan(getInactiveFrom(),(Long)value);

				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getInactiveFrom(),(Long)value);

				case 7:
				return BeanPredicateUtil.lessThan(getInactiveFrom(),(Long)value);

				case 8:
				return BeanPredicateUtil.in(getInactiveFrom(),(Collection)value);

				case 9:
				return BeanPredicateUtil.notIn(getInactiveFrom(),(Collection)value);

			}
		}
		else if("CLEANUP_ID".equals(columnName)){
			switch(operator){

				case 0:
				return BeanPredicateUtil.equal(getCleanupId(),value);

				case 1:
				return BeanPredicateUtil.notEqual(getCleanupId(),value);

				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCleanupId(),(Long)value);

				case 5:
				return BeanPredicateUtil.greaterThan(getCleanupId(),(Long)value);

				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCleanupId(),(Long)value);

				case 7:
				return BeanPredicateUtil.lessThan(getCleanupId(),(Long)value);

				case 8:
				return BeanPredicateUtil.in(getCleanupId(),(Collection)value);

				case 9:
				return BeanPredicateUtil.notIn(getCleanupId(),(Collection)value);

			}
		}
		return false;
	}

	/**
	 * Method that indicates whether this row's primary key equals the primary key of the passed instance.
	 * @param object this denotes the passed instance.
	 * @return a boolean indicating whether the primary key of the current instance equals that of the passed instance.
	 */
	@Override
	public boolean equals(Object object){
		// Equality depends only on SPACE_ID, which matches hashCode. Two instances whose spaceId
		// is null in both are equal, even when every other column differs. instanceof is used
		// here, while the key class uses getClass, so a subclass instance can equal this one.
		if(object == null){ return false;}
		if(this == object){ return true;}
		if(! (object instanceof Account_Deletion_Details)){ return false;}

		Account_Deletion_Details passedAccount_Deletion_Details = (Account_Deletion_Details)object;


		// The null flags cover three cases: both non-null compare by value, exactly one null gives
		// false, and both null fall through to true.
		boolean isPassedSpaceIdNull = passedAccount_Deletion_Details.getSpaceId() == null;
		boolean isThisSpaceIdNull = this.spaceId == null;
		if(!isPassedSpaceIdNull && !isThisSpaceIdNull){
			if(!passedAccount_Deletion_Details.getSpaceId().equals(this.spaceId)) {
				return false;
			}
		}
		else if(isPassedSpaceIdNull != isThisSpaceIdNull){
			return false;
		}


		return true;
	}
	
	/**
	 * Method that generates hash code value for this instance from its primary key.
	 * @return the hash code generated.
	 */
	@Override
	public int hashCode(){
		// The hash is computed from spaceId on the first call and kept in the field after that, so
		// -1 means "not yet computed". The field starts at -1 and the key's hash is added to it.
		// For spaceId 5, Long.hashCode gives 5 and the result is 4; the entity key for the same
		// row hashes to 5. A null spaceId leaves the value at -1, which is then returned on every
		// call.
		if(hashCode == -1){
			if(this.spaceId != null){
				hashCode+=this.spaceId.hashCode();
			}

		}
		return hashCode;
	}

	/**
	 * Method that returns a string representation of this row instance.
	 * @return the string representing this row instance.
	 */
	@Override
	public String toString(){
		// Output looks like Account_Deletion_Details={SPACE_ID=5,ZUID=null,...,CLEANUP_ID=7}. Null
		// columns print as "null" and USER_DETAILS is printed unquoted.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());

		sb.append(equal);

		sb.append("{");

		sb.append("SPACE_ID");
		sb.append(equal);
		sb.append(getSpaceId());

		sb.append(comma);

		sb.append("ZUID");
		sb.append(equal);
		sb.append(getZuid());

		sb.append(comma);

		sb.append("USER_DETAILS");
		sb.append(equal);
		sb.append(getUserDetails());

		sb.append(comma);

		sb.append("CREATION_DATE");
		sb.append(equal);
		sb.append(getCreationDate());

		sb.append(comma);

		sb.append("ACCOUNT_TYPE");
		sb.append(equal);
		sb.append(getAccountType());

		sb.append(comma);

		sb.append("INACTIVE_FROM");
		sb.append(equal);
		sb.append(getInactiveFrom());

		sb.append(comma);

		sb.append("CLEANUP_ID");
		sb.append(equal);
		sb.append(getCleanupId());

		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for a null value, 115 for a present one.
	@Override
	public void writeExternal(ObjectOutput out)throws IOException{
		// The write order (SPACE_ID, ZUID, USER_DETAILS, CREATION_DATE, ACCOUNT_TYPE,
		// INACTIVE_FROM, CLEANUP_ID) is the stream format. A column added or moved here must be
		// changed at the same place in readExternal, or every later field is read from the wrong
		// bytes. parentDataSet, cleanupIdBean and the cached hash are not written, so a
		// deserialized instance has none of them until they are set again.
		if(this.spaceId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(spaceId);
		}
		if(this.zuid == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(zuid);
		}
		if(this.userDetails == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string is
			// longer than 65535 bytes, so very long USER_DETAILS values cannot be externalized.
			out.writeUTF(userDetails);
		}
		if(this.creationDate == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			// The Timestamp goes through writeObject rather than a primitive write, which is why
			// readExternal has to cast and can throw ClassNotFoundException.
			out.writeObject(creationDate);
		}
		if(this.accountType == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeInt(accountType);
		}
		if(this.inactiveFrom == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(inactiveFrom);
		}
		if(this.cleanupId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(cleanupId);
		}
	}

	/**
	 * Fields must be read in exactly the order, and with exactly the types, that writeExternal
	 * wrote them. Any marker byte other than 112 counts as present. A field whose marker is 112 is
	 * not assigned, so it keeps whatever value the instance already held, which is null on a fresh
	 * instance.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		if(in.readByte() != 112){
			spaceId = in.readLong();
		}
		if(in.readByte() != 112){
			zuid = in.readLong();
		}
		if(in.readByte() != 112){
			userDetails = in.readUTF();
		}
		if(in.readByte() != 112){
			creationDate = (Timestamp)in.readObject();
		}
		if(in.readByte() != 112){
			accountType = in.readInt();
		}
		if(in.readByte() != 112){
			inactiveFrom = in.readLong();
		}
		if(in.readByte() != 112){
			cleanupId = in.readLong();
		}
	}


	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column SPACE_ID is EQUAL TO the given value.
	 * @param spaceId The value which the column SPACE_ID should equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate spaceIdEqual(Long spaceId){
		// The final argument is the operator code used by evaluate: 0 equal, 1 not equal, 4
		// greater or equal, 5 greater than, 6 less or equal, 7 less than, 8 in, 9 not in, 10
		// starts with, 11 ends with, 12 contains, 13 does not contain. Every factory method below
		// passes one of these codes for its column.
		return new BeanPredicate("Account_Deletion_Details","SPACE_ID",spaceId,0);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column SPACE_ID is GREATER THAN OR EQUAL TO the given value.
	 * @param spaceId The value which the column SPACE_ID should be greater than or equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate spaceIdGreaterThanOrEqual(Long spaceId){
		return new BeanPredicate("Account_Deletion_Details","SPACE_ID",spaceId,4);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column SPACE_ID is GREATER THAN the given value.
	 * @param spaceId The value which the column SPACE_ID should be greater than- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate spaceIdGreaterThan(Long spaceId){
		return new BeanPredicate("Account_Deletion_Details","SPACE_ID",spaceId,5);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column SPACE_ID is IN the given value.
	 * @param spaceId The Collection of values to which the column SPACE_ID's value should be compared against in the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate spaceIdIn(List<Long> spaceId){
		// The list is passed as the predicate value. evaluate casts it to Collection for codes 8
		// and 9.
		return new BeanPredicate("Account_Deletion_Details","SPACE_ID",spaceId,8);
	}


	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column SPACE_ID is LESS THAN OR EQUAL TO the given value.
	 * @param spaceId The value which the column SPACE_ID should be less than or equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate spaceIdLessThanOrEqual(Long spaceId){
		return new BeanPredicate("Account_Deletion_Details","SPACE_ID",spaceId,6);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column SPACE_ID is LESS THAN the given value.
	 * @param spaceId The value which the column SPACE_ID should be less than- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate spaceIdLessThan(Long spaceId){
		return new BeanPredicate("Account_Deletion_Details","SPACE_ID",spaceId,7);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column SPACE_ID is NOT EQUAL TO the given value.
	 * @param spaceId The value which the column SPACE_ID should not equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate spaceIdNotEqual(Long spaceId){
		return new BeanPredicate("Account_Deletion_Details","SPACE_ID",spaceId,1);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column SPACE_ID is NOT IN the given value.
	 * @param spaceId The Collection of values to which the column SPACE_ID's value should not be compared against in the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate spaceIdNotIn(List<Long> spaceId){
		return new BeanPredicate("Account_Deletion_Details","SPACE_ID",spaceId,9);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column ZUID is EQUAL TO the given value.
	 * @param zuid The value which the column ZUID should equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate zuidEqual(Long zuid){
		return new BeanPredicate("Account_Deletion_Details","ZUID",zuid,0);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column ZUID is GREATER THAN OR EQUAL TO the given value.
	 * @param zuid The value which the column ZUID should be greater than or equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate zuidGreaterThanOrEqual(Long zuid){
		return new BeanPredicate("Account_Deletion_Details","ZUID",zuid,4);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column ZUID is GREATER THAN the given value.
	 * @param zuid The value which the column ZUID should be greater than- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate zuidGreaterThan(Long zuid){
		return new BeanPredicate("Account_Deletion_Details","ZUID",zuid,5);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column ZUID is IN the given value.
	 * @param zuid The Collection of values to which the column ZUID's value should be compared against in the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate zuidIn(List<Long> zuid){
		return new BeanPredicate("Account_Deletion_Details","ZUID",zuid,8);
	}


	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column ZUID is LESS THAN OR EQUAL TO the given value.
	 * @param zuid The value which the column ZUID should be less than or equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate zuidLessThanOrEqual(Long zuid){
		return new BeanPredicate("Account_Deletion_Details","ZUID",zuid,6);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column ZUID is LESS THAN the given value.
	 * @param zuid The value which the column ZUID should be less than- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate zuidLessThan(Long zuid){
		return new BeanPredicate("Account_Deletion_Details","ZUID",zuid,7);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column ZUID is NOT EQUAL TO the given value.
	 * @param zuid The value which the column ZUID should not equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate zuidNotEqual(Long zuid){
		return new BeanPredicate("Account_Deletion_Details","ZUID",zuid,1);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column ZUID is NOT IN the given value.
	 * @param zuid The Collection of values to which the column ZUID's value should not be compared against in the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate zuidNotIn(List<Long> zuid){
		return new BeanPredicate("Account_Deletion_Details","ZUID",zuid,9);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column USER_DETAILS CONTAINS the given value.
	 * @param userDetails The value which the column USER_DETAILS should contain- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate userDetailsContains(String userDetails){
		// Only USER_DETAILS has the string predicates 10 to 13, because it is the only String
		// column.
		return new BeanPredicate("Account_Deletion_Details","USER_DETAILS",userDetails,12);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column USER_DETAILS ENDS WITH the given value.
	 * @param userDetails The value which the column USER_DETAILS should end with- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate userDetailsEndsWith(String userDetails){
		return new BeanPredicate("Account_Deletion_Details","USER_DETAILS",userDetails,11);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column USER_DETAILS DOES NOT CONTAIN the given value.
	 * @param userDetails The value which the column USER_DETAILS should not contain- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate userDetailsNotContains(String userDetails){
		return new BeanPredicate("Account_Deletion_Details","USER_DETAILS",userDetails,13);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column USER_DETAILS STARTS WITH the given value.
	 * @param userDetails The value which the column USER_DETAILS should start with- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate userDetailsStartsWith(String userDetails){
		return new BeanPredicate("Account_Deletion_Details","USER_DETAILS",userDetails,10);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column USER_DETAILS is EQUAL TO the given value.
	 * @param userDetails The value which the column USER_DETAILS should equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate userDetailsEqual(String userDetails){
		return new BeanPredicate("Account_Deletion_Details","USER_DETAILS",userDetails,0);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column USER_DETAILS is IN the given value.
	 * @param userDetails The Collection of values to which the column USER_DETAILS's value should be compared against in the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate userDetailsIn(List<String> userDetails){
		return new BeanPredicate("Account_Deletion_Details","USER_DETAILS",userDetails,8);
	}


	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column USER_DETAILS is NOT EQUAL TO the given value.
	 * @param userDetails The value which the column USER_DETAILS should not equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate userDetailsNotEqual(String userDetails){
		return new BeanPredicate("Account_Deletion_Details","USER_DETAILS",userDetails,1);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column USER_DETAILS is NOT IN the given value.
	 * @param userDetails The Collection of values to which the column USER_DETAILS's value should not be compared against in the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate userDetailsNotIn(List<String> userDetails){
		return new BeanPredicate("Account_Deletion_Details","USER_DETAILS",userDetails,9);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column CREATION_DATE is EQUAL TO the given value.
	 * @param creationDate The value which the column CREATION_DATE should equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate creationDateEqual(Timestamp creationDate){
		return new BeanPredicate("Account_Deletion_Details","CREATION_DATE",creationDate,0);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column CREATION_DATE is GREATER THAN OR EQUAL TO the given value.
	 * @param creationDate The value which the column CREATION_DATE should be greater than or equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate creationDateGreaterThanOrEqual(Timestamp creationDate){
		return new BeanPredicate("Account_Deletion_Details","CREATION_DATE",creationDate,4);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column CREATION_DATE is GREATER THAN the given value.
	 * @param creationDate The value which the column CREATION_DATE should be greater than- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate creationDateGreaterThan(Timestamp creationDate){
		return new BeanPredicate("Account_Deletion_Details","CREATION_DATE",creationDate,5);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column CREATION_DATE is IN the given value.
	 * @param creationDate The Collection of values to which the column CREATION_DATE's value should be compared against in the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate creationDateIn(List<Timestamp> creationDate){
		return new BeanPredicate("Account_Deletion_Details","CREATION_DATE",creationDate,8);
	}


	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column CREATION_DATE is LESS THAN OR EQUAL TO the given value.
	 * @param creationDate The value which the column CREATION_DATE should be less than or equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate creationDateLessThanOrEqual(Timestamp creationDate){
		return new BeanPredicate("Account_Deletion_Details","CREATION_DATE",creationDate,6);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column CREATION_DATE is LESS THAN the given value.
	 * @param creationDate The value which the column CREATION_DATE should be less than- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate creationDateLessThan(Timestamp creationDate){
		return new BeanPredicate("Account_Deletion_Details","CREATION_DATE",creationDate,7);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column CREATION_DATE is NOT EQUAL TO the given value.
	 * @param creationDate The value which the column CREATION_DATE should not equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate creationDateNotEqual(Timestamp creationDate){
		return new BeanPredicate("Account_Deletion_Details","CREATION_DATE",creationDate,1);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column CREATION_DATE is NOT IN the given value.
	 * @param creationDate The Collection of values to which the column CREATION_DATE's value should not be compared against in the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate creationDateNotIn(List<Timestamp> creationDate){
		return new BeanPredicate("Account_Deletion_Details","CREATION_DATE",creationDate,9);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column ACCOUNT_TYPE is EQUAL TO the given value.
	 * @param accountType The value which the column ACCOUNT_TYPE should equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate accountTypeEqual(Integer accountType){
		return new BeanPredicate("Account_Deletion_Details","ACCOUNT_TYPE",accountType,0);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column ACCOUNT_TYPE is GREATER THAN OR EQUAL TO the given value.
	 * @param accountType The value which the column ACCOUNT_TYPE should be greater than or equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate accountTypeGreaterThanOrEqual(Integer accountType){
		return new BeanPredicate("Account_Deletion_Details","ACCOUNT_TYPE",accountType,4);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column ACCOUNT_TYPE is GREATER THAN the given value.
	 * @param accountType The value which the column ACCOUNT_TYPE should be greater than- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate accountTypeGreaterThan(Integer accountType){
		return new BeanPredicate("Account_Deletion_Details","ACCOUNT_TYPE",accountType,5);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column ACCOUNT_TYPE is IN the given value.
	 * @param accountType The Collection of values to which the column ACCOUNT_TYPE's value should be compared against in the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate accountTypeIn(List<Integer> accountType){
		return new BeanPredicate("Account_Deletion_Details","ACCOUNT_TYPE",accountType,8);
	}


	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column ACCOUNT_TYPE is LESS THAN OR EQUAL TO the given value.
	 * @param accountType The value which the column ACCOUNT_TYPE should be less than or equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate accountTypeLessThanOrEqual(Integer accountType){
		return new BeanPredicate("Account_Deletion_Details","ACCOUNT_TYPE",accountType,6);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column ACCOUNT_TYPE is LESS THAN the given value.
	 * @param accountType The value which the column ACCOUNT_TYPE should be less than- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate accountTypeLessThan(Integer accountType){
		return new BeanPredicate("Account_Deletion_Details","ACCOUNT_TYPE",accountType,7);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column ACCOUNT_TYPE is NOT EQUAL TO the given value.
	 * @param accountType The value which the column ACCOUNT_TYPE should not equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate accountTypeNotEqual(Integer accountType){
		return new BeanPredicate("Account_Deletion_Details","ACCOUNT_TYPE",accountType,1);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column ACCOUNT_TYPE is NOT IN the given value.
	 * @param accountType The Collection of values to which the column ACCOUNT_TYPE's value should not be compared against in the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate accountTypeNotIn(List<Integer> accountType){
		return new BeanPredicate("Account_Deletion_Details","ACCOUNT_TYPE",accountType,9);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column INACTIVE_FROM is EQUAL TO the given value.
	 * @param inactiveFrom The value which the column INACTIVE_FROM should equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate inactiveFromEqual(Long inactiveFrom){
		return new BeanPredicate("Account_Deletion_Details","INACTIVE_FROM",inactiveFrom,0);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column INACTIVE_FROM is GREATER THAN OR EQUAL TO the given value.
	 * @param inactiveFrom The value which the column INACTIVE_FROM should be greater than or equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate inactiveFromGreaterThanOrEqual(Long inactiveFrom){
		return new BeanPredicate("Account_Deletion_Details","INACTIVE_FROM",inactiveFrom,4);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column INACTIVE_FROM is GREATER THAN the given value.
	 * @param inactiveFrom The value which the column INACTIVE_FROM should be greater than- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate inactiveFromGreaterThan(Long inactiveFrom){
		return new BeanPredicate("Account_Deletion_Details","INACTIVE_FROM",inactiveFrom,5);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column INACTIVE_FROM is IN the given value.
	 * @param inactiveFrom The Collection of values to which the column INACTIVE_FROM's value should be compared against in the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate inactiveFromIn(List<Long> inactiveFrom){
		return new BeanPredicate("Account_Deletion_Details","INACTIVE_FROM",inactiveFrom,8);
	}


	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column INACTIVE_FROM is LESS THAN OR EQUAL TO the given value.
	 * @param inactiveFrom The value which the column INACTIVE_FROM should be less than or equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate inactiveFromLessThanOrEqual(Long inactiveFrom){
		return new BeanPredicate("Account_Deletion_Details","INACTIVE_FROM",inactiveFrom,6);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column INACTIVE_FROM is LESS THAN the given value.
	 * @param inactiveFrom The value which the column INACTIVE_FROM should be less than- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate inactiveFromLessThan(Long inactiveFrom){
		return new BeanPredicate("Account_Deletion_Details","INACTIVE_FROM",inactiveFrom,7);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column INACTIVE_FROM is NOT EQUAL TO the given value.
	 * @param inactiveFrom The value which the column INACTIVE_FROM should not equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate inactiveFromNotEqual(Long inactiveFrom){
		return new BeanPredicate("Account_Deletion_Details","INACTIVE_FROM",inactiveFrom,1);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column INACTIVE_FROM is NOT IN the given value.
	 * @param inactiveFrom The Collection of values to which the column INACTIVE_FROM's value should not be compared against in the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate inactiveFromNotIn(List<Long> inactiveFrom){
		return new BeanPredicate("Account_Deletion_Details","INACTIVE_FROM",inactiveFrom,9);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column CLEANUP_ID is EQUAL TO the given value.
	 * @param cleanupId The value which the column CLEANUP_ID should equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate cleanupIdEqual(Long cleanupId){
		return new BeanPredicate("Account_Deletion_Details","CLEANUP_ID",cleanupId,0);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column CLEANUP_ID is GREATER THAN OR EQUAL TO the given value.
	 * @param cleanupId The value which the column CLEANUP_ID should be greater than or equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate cleanupIdGreaterThanOrEqual(Long cleanupId){
		return new BeanPredicate("Account_Deletion_Details","CLEANUP_ID",cleanupId,4);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column CLEANUP_ID is GREATER THAN the given value.
	 * @param cleanupId The value which the column CLEANUP_ID should be greater than- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate cleanupIdGreaterThan(Long cleanupId){
		return new BeanPredicate("Account_Deletion_Details","CLEANUP_ID",cleanupId,5);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column CLEANUP_ID is IN the given value.
	 * @param cleanupId The Collection of values to which the column CLEANUP_ID's value should be compared against in the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate cleanupIdIn(List<Long> cleanupId){
		return new BeanPredicate("Account_Deletion_Details","CLEANUP_ID",cleanupId,8);
	}


	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column CLEANUP_ID is LESS THAN OR EQUAL TO the given value.
	 * @param cleanupId The value which the column CLEANUP_ID should be less than or equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate cleanupIdLessThanOrEqual(Long cleanupId){
		return new BeanPredicate("Account_Deletion_Details","CLEANUP_ID",cleanupId,6);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column CLEANUP_ID is LESS THAN the given value.
	 * @param cleanupId The value which the column CLEANUP_ID should be less than- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate cleanupIdLessThan(Long cleanupId){
		return new BeanPredicate("Account_Deletion_Details","CLEANUP_ID",cleanupId,7);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column CLEANUP_ID is NOT EQUAL TO the given value.
	 * @param cleanupId The value which the column CLEANUP_ID should not equal to- while generating the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate cleanupIdNotEqual(Long cleanupId){
		return new BeanPredicate("Account_Deletion_Details","CLEANUP_ID",cleanupId,1);
	}

	/**
	 * Method that constructs the instance of type {@link BeanPredicate} indicating that the value of the column CLEANUP_ID is NOT IN the given value.
	 * @param cleanupId The Collection of values to which the column CLEANUP_ID's value should not be compared against in the criteria.
	 * @return the {@link BeanPredicate} instance.
	 */
	 public static BeanPredicate cleanupIdNotIn(List<Long> cleanupId){
		return new BeanPredicate("Account_Deletion_Details","CLEANUP_ID",cleanupId,9);
	}

	/**
	 * Method to get the instance of the {@link Join} object which could be used to join the current table with its corresponding parent table.
	 * @param joinType the type of the join which is to be performed.
	 * @return the instance of the {@link Join} object.
	 */
	public static Join getCleanupIdJoin(int joinType){
		// Account_Cleanup_Cycle is the base table and this table is the referencing one. The two
		// tables are joined on CLEANUP_ID.
		String []  baseColumns = new String[]{"CLEANUP_ID"};
		String []  refColumns = new String[]{"CLEANUP_ID"};
		return new Join("Account_Cleanup_Cycle","Account_Deletion_Details",baseColumns,refColumns,joinType);
	}

	/**
	 * Method to get  the instance of the {@link Join} object which could be used to join the current table with its corresponding child table.
	 * @param joinType the type of the join which is to be performed.
	 * @return the instance of the {@link Join} object.
	 */
	public static Join getReversedCleanupIdJoin(int joinType){
		// The same column pair as getCleanupIdJoin with the roles swapped: this table is the base
		// and Account_Cleanup_Cycle the referenced table.
		String []  refColumns = new String[]{"CLEANUP_ID"};
		String []  baseColumns = new String[]{"CLEANUP_ID"};
		return new Join("Account_Deletion_Details","Account_Cleanup_Cycle",baseColumns,refColumns,joinType);
	}

	/**
	 * Method to get the instance of the {@link Join} object which could be used to join the current table with its corresponding parent table.
	 * @param joinType the type of the join which is to be performed.
	 * @param baseTableAlias the alias which should be given to the base table for this join operation.
	 * @param refTableAlias the alias which should be given to the refernece table for this join operation.
	 * @return the instance of the {@link Join} object.
	 */
	public static Join getCleanupIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String []  baseColumns = new String[]{"CLEANUP_ID"};
		String []  refColumns = new String[]{"CLEANUP_ID"};
		// A null or empty alias falls back to the bare table name, so passing "" is the same as
		// passing no alias.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Account_Cleanup_Cycle",baseTableAlias):new Table("Account_Cleanup_Cycle");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Account_Deletion_Details",refTableAlias):new Table("Account_Deletion_Details");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Method to get the instance of the {@link Join} object which could be used to join the current table with its corresponding child table.
	 * @param joinType the type of the join which is to be performed.
	 * @param baseTableAlias the alias which should be given to the base table for this join operation.
	 * @param refTableAlias the alias which should be given to the refernece table for this join operation.
	 * @return the instance of the {@link Join} object.
	 */
	public static Join getReversedCleanupIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String []  refColumns = new String[]{"CLEANUP_ID"};
		String []  baseColumns = new String[]{"CLEANUP_ID"};
		// Here the alias parameters map the other way: refTableAlias applies to
		// Account_Cleanup_Cycle and baseTableAlias to this table.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Account_Cleanup_Cycle",refTableAlias):new Table("Account_Cleanup_Cycle");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Account_Deletion_Details",baseTableAlias):new Table("Account_Deletion_Details");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}



}

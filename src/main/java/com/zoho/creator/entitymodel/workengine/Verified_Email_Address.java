package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Bean for one row of the Verified_Email_Address table. Identity rests on
 * VERIFIED_EMAIL_ADDRESS_ID alone: equals, hashCode, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria read only that field. The other five columns are plain data. The column
 * order ID, EMAIL_ADDRESS, STATUS, CONFIRMATION_KEY, ATTEMPT_COUNT, EXPIRY_TIME is the order used
 * by the indexes in update(EntityRow) and by the serialized form.
 */
public class Verified_Email_Address implements Entity,Externalizable {

	
	/**
	 * The stream contents come only from writeExternal and readExternal; this value only has to
	 * match between the writing and reading class.
	 */
	static final long serialVersionUID = -128665914;
	/**
	 * -1 marks a hash that has not been computed yet; see hashCode().
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable requires a public no-argument constructor. readExternal fills the columns
	 * afterwards, and parentDataSet stays null until setParentDataSet is called.
	 */
	public Verified_Email_Address() 
	{
		this.hashCode = -1;
	}
	
	public Verified_Email_Address(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies the six column values but not the cached hash, which is reset so the copy computes
	 * its own. e must not be null. String values are shared references, and since String is
	 * immutable neither bean can alter the other's text.
	 */
	public Verified_Email_Address(EntityDataSet parentDataSet,Verified_Email_Address e){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		verifiedEmailAddressId = e.getVerifiedEmailAddressId();
		emailAddress = e.getEmailAddress();
		status = e.getStatus();
		confirmationKey = e.getConfirmationKey();
		attemptCount = e.getAttemptCount();
		expiryTime = e.getExpiryTime();
	}
	
	/**
	 * Key for looking up beans by primary key. The hash is computed once in the constructor, which
	 * works because the id is final.
	 */
	public static class VerifiedEmailAddressEntityKey implements EntityKey {
	
		private final long verifiedEmailAddressId;
	 	private final int hashCode;
	 	/**
	 	 * Takes a primitive long, so passing a null Long unboxes and throws NullPointerException
	 	 * at the call site.
	 	 */
	 	public VerifiedEmailAddressEntityKey(long verifiedEmailAddressId) {
		 	this.verifiedEmailAddressId = verifiedEmailAddressId;
		 	// Long.hashCode folds the high 32 bits into the low ones. Id 5 gives 5, and id 1L<<32
		 	// gives 1.
		 	this.hashCode = Long.hashCode(verifiedEmailAddressId);
	 	}
	
		/**
		 * This method overrides Object's equals method and checks whether
		 * this entity key is equal to passed entity key.
		 * @param object object to compare this entity key . 
		 * If passed object is null or not instance of VerifiedEmailAddressEntityKey then this method returns <b>false</b> 
		 */
		@Override
		public boolean equals(Object object) {
			if(this == object){
				return true;
			}
			// getClass rather than instanceof, so a subclass key never equals a key of this class
			// and equals stays symmetric.
			if((object == null) || (getClass() != object.getClass())){
				return false;
			}
	
			VerifiedEmailAddressEntityKey passedEntityKey = (VerifiedEmailAddressEntityKey) object;
			if(this.verifiedEmailAddressId != passedEntityKey.verifiedEmailAddressId){
				return false;
			}
	
			return true;
	
		}
	
		@Override
		public int hashCode() {
			return this.hashCode;
		}
	
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			// Id 5 prints as "[5]".
			sb.append(verifiedEmailAddressId);
			sb.append("]");
			return sb.toString();
		}
	
	
	}
	
	/**
	* This method returns a Verified_Email_Address which is a copy of current Verified_Email_Address
	* @param parentDataSet DataSet to which the copy Verified_Email_Address will reside
	* @return copy of current Verified_Email_Address
	**/
	@Override
	public Entity getCopy(EntityDataSet parentDataSet ) {
		// The copy keeps the same id, so it equals the original and shares its hash code, but it
		// is bound to the given data set.
		Verified_Email_Address newInstance = new Verified_Email_Address(parentDataSet, this);
		return newInstance;
	}
	
	
	/**
	* This method returns table name as match with Data Base
	* @return table name as match with Data Base
	**/
	@Override
	public String getTableNameInDataBase(){
		return "Verified_Email_Address";
	}
	
	/**
	* This method returns Parent DataSet of this Entity
	* @return parent DataSet,if this instance is not added to any DataSet returns null
	**/
	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	
	/**
	* This method sets the parent DataSet of this Entity
	* @param parentDataSet parent DataSet
	**/
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	
	@Override
	public EntityKey getPrimaryKey() {
		// Unboxes the Long id, so calling this before the id is set throws NullPointerException.
		return new VerifiedEmailAddressEntityKey(verifiedEmailAddressId);
	}
	
	/**
	* This method returns the data of this Verified_Email_Address as Row with all primary key columns filled.
	* The elements of this Row can be updated.
	* @see Row#Row(String)
	* @return data of this Verified_Email_Address as Row with all primary key columns filled
	**/
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Verified_Email_Address");
		// Only the key column is filled; the other columns are left for the caller.
		row.set("VERIFIED_EMAIL_ADDRESS_ID", this.verifiedEmailAddressId);
		return row;
	}
	
	/**
	* This method returns a criteria for the primary key fields alone
	* @return Criteria for the primary key fields alone
	**/
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column VERIFIED_EMAIL_ADDRESS_IDColumn = new Column("Verified_Email_Address", "VERIFIED_EMAIL_ADDRESS_ID");
		pkCriteria = new Criteria(VERIFIED_EMAIL_ADDRESS_IDColumn, this.verifiedEmailAddressId, 0);
		return pkCriteria;
	}
	
	/**
	 * Single-column key. getPKColumnDetails hands out this array itself, so a caller that writes
	 * into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {
		"VERIFIED_EMAIL_ADDRESS_ID"};
	
	private Long verifiedEmailAddressId;
	private String emailAddress;
	private Integer status;
	private String confirmationKey;
	private Integer attemptCount;
	private Long expiryTime;
	
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * True only if every name given is a key column, matched exactly, including case. With no
	 * names it returns true, since the loop never runs. A null name returns false because the
	 * array holds no null, and a null array throws NullPointerException.
	 */
	public static boolean isPrimaryKey(String...args) {
		for( int i=0;i<args.length;i++ ){
			if (ArrayUtils.contains(pkColumns, args[i])) {
				continue;
			}
			else
				return false;
		}
		return true;
	}
	
	
	@Override
	public Object get(String columnName) {
		// Names must match the database column names exactly, including case.
		if ("VERIFIED_EMAIL_ADDRESS_ID".equals(columnName)) {
			return getVerifiedEmailAddressId();
		}
		else if ("EMAIL_ADDRESS".equals(columnName)) {
			return getEmailAddress();
		}
		else if ("STATUS".equals(columnName)) {
			return getStatus();
		}
		else if ("CONFIRMATION_KEY".equals(columnName)) {
			return getConfirmationKey();
		}
		else if ("ATTEMPT_COUNT".equals(columnName)) {
			return getAttemptCount();
		}
		else if ("EXPIRY_TIME".equals(columnName)) {
			return getExpiryTime();
		}
		// Reached for any unknown column name, so null here cannot be told apart from a known
		// column that holds null.
		return null;
	}
	
	/**
	 * This does not reset the cached hash code, so hashCode keeps returning the value derived from
	 * an earlier id once one has been computed.
	 */
	public void setVerifiedEmailAddressId(Long verifiedEmailAddressId) {
		this.verifiedEmailAddressId = verifiedEmailAddressId;
	}
	public Long getVerifiedEmailAddressId() {
		return this.verifiedEmailAddressId;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	public String getEmailAddress() {
		return this.emailAddress;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Integer getStatus() {
		return this.status;
	}
	public void setConfirmationKey(String confirmationKey) {
		this.confirmationKey = confirmationKey;
	}
	public String getConfirmationKey() {
		return this.confirmationKey;
	}
	public void setAttemptCount(Integer attemptCount) {
		this.attemptCount = attemptCount;
	}
	public Integer getAttemptCount() {
		return this.attemptCount;
	}
	public void setExpiryTime(Long expiryTime) {
		this.expiryTime = expiryTime;
	}
	public Long getExpiryTime() {
		return this.expiryTime;
	}
	
	/**
	 * The key has a single column, so the combined predicate holds only one equality test on the
	 * id.
	 */
	public static Predicate getPKPredicate(Long verifiedEmailAddressId){
	return PredicateUtils.allPredicate(new Predicate[]{
	verifiedEmailAddressIdEqual(verifiedEmailAddressId)});
	}
	/**
	* This method copies the values of columns of an AdventNet Row corresponding to
	* this bean from a Row.
	* @param row to be copied to this bean
	* @see Row#getOriginalTableName()
	* @throws IllegalArgumentException When AdventNet Row is not an instance of Row belonging to {@link #getTableNameInDataBase()}
	**/
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		// A null row is ignored and leaves the bean unchanged.
		if(row==null) {
			return;
		}
		// Rows of another table are refused before any field is touched, so a mismatch leaves the
		// bean unchanged.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is copied whatever its value, so a column that reads as null clears the
		// field. Each value is cast, so a column of another type throws ClassCastException after
		// the fields before it have already changed.
		setVerifiedEmailAddressId((Long)row.get("VERIFIED_EMAIL_ADDRESS_ID"));
		setEmailAddress((String)row.get("EMAIL_ADDRESS"));
		setStatus((Integer)row.get("STATUS"));
		setConfirmationKey((String)row.get("CONFIRMATION_KEY"));
		setAttemptCount((Integer)row.get("ATTEMPT_COUNT"));
		setExpiryTime((Long)row.get("EXPIRY_TIME"));
	}
	
	/**
	* This method copies the values of columns from an EntityRow of this table to this bean.
	* Primary key value will be copied if present.Relationship data will not be copied.
	* @param row EntityRow with data with type Verified_Email_Address
	* @throws SQLException when a column value cannot be read
	**/
	@Override
	public void update(EntityRow row) throws SQLException {
		// A null row is ignored and leaves the bean unchanged.
		if(row == null) {
			return;
		}
		// This check uses getTableName, whereas update(Row) uses getOriginalTableName.
		if(row.getTableName().equals(getTableNameInDataBase())){
			
			// The indexes 0 to 5 assume the row lists the columns in the order ID, EMAIL_ADDRESS,
			// STATUS, CONFIRMATION_KEY, ATTEMPT_COUNT, EXPIRY_TIME. Any other order puts values
			// into the wrong fields or fails the casts.
			if(row.allColumnValuesPresent()){	

				setVerifiedEmailAddressId((Long)row.get(0));
				setEmailAddress((String)row.get(1));
				setStatus((Integer)row.get(2));
				setConfirmationKey((String)row.get(3));
				setAttemptCount((Integer)row.get(4));
				setExpiryTime((Long)row.get(5));
			}
			else{
				// Partial row: only the columns present are copied, and absent ones keep their
				// current values. This differs from update(Row), which overwrites all six.
				if(row.isColumnValuePresent(0)){
				setVerifiedEmailAddressId((Long)row.get(0));}
				if(row.isColumnValuePresent(1)){
				setEmailAddress((String)row.get(1));}
				if(row.isColumnValuePresent(2)){
				setStatus((Integer)row.get(2));}
				if(row.isColumnValuePresent(3)){
				setConfirmationKey((String)row.get(3));}
				if(row.isColumnValuePresent(4)){
				setAttemptCount((Integer)row.get(4));}
				if(row.isColumnValuePresent(5)){
				setExpiryTime((Long)row.get(5));}
			}
			
		}
		else{
			// IllegalArgumentException is unchecked, so it is thrown here even though the method
			// declares only SQLException.
			throw new IllegalArgumentException("Table names do not match");
		}
	
	}
	
	/**
	* This bean has no relationships to update.
	**/
	@Override
	public void updateRelations() {
	}
	
	/**
	* This method evaluates value of given column using given predicate
	* @param columnName column name for which predicate to be checked
	* @param value object to be passed as second argument to predicate for evaluation
	* @param predicateType operator code: 0 equal, 1 not equal, 4 greater than or equal, 5 greater than,
	* 6 less than or equal, 7 less than, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains
	* @see #verifiedEmailAddressIdEqual(Long) 
	* @see #verifiedEmailAddressIdGreaterThanOrEqual(Long) 
	* @see #verifiedEmailAddressIdGreaterThan(Long)  
	* @see #verifiedEmailAddressIdLessThanOrEqual(Long)
	* @see #verifiedEmailAddressIdLessThan(Long)  
	* @see #verifiedEmailAddressIdNotEqual(Long) 
	* @see #verifiedEmailAddressIdIn(List<Long>) 
	* @see #verifiedEmailAddressIdNotIn(List<Long>) 
	* @see #emailAddressContains(String) 
	* @see #emailAddressEndsWith(String)  
	* @see #emailAddressNotContains(String)  
	* @see #emailAddressStartsWith(String) 
	* @see #emailAddressEqual(String) 
	* @see #emailAddressIn(List<String>) 
	* @see #emailAddressNotEqual(String) 
	* @see #emailAddressNotIn(List<String>) 
	* @see #statusEqual(Integer) 
	* @see #statusGreaterThanOrEqual(Integer) 
	* @see #statusGreaterThan(Integer)  
	* @see #statusIn(List<Integer>) 
	* @see #statusLessThanOrEqual(Integer) 
	* @see #statusLessThan(Integer)  
	* @see #statusNotEqual(Integer) 
	* @see #statusNotIn(List<Integer>) 
	* @see #confirmationKeyContains(String) 
	* @see #confirmationKeyEndsWith(String)  
	* @see #confirmationKeyNotContains(String)  
	* @see #confirmationKeyStartsWith(String) 
	* @see #confirmationKeyEqual(String) 
	* @see #confirmationKeyIn(List<String>) 
	* @see #confirmationKeyNotEqual(String) 
	* @see #confirmationKeyNotIn(List<String>) 
	* @see #attemptCountEqual(Integer) 
	* @see #attemptCountGreaterThanOrEqual(Integer) 
	* @see #attemptCountGreaterThan(Integer)  
	* @see #attemptCountIn(List<Integer>) 
	* @see #attemptCountLessThanOrEqual(Integer) 
	* @see #attemptCountLessThan(Integer)  
	* @see #attemptCountNotEqual(Integer) 
	* @see #attemptCountNotIn(List<Integer>) 
	* @see #expiryTimeEqual(Long) 
	* @see #expiryTimeGreaterThanOrEqual(Long) 
	* @see #expiryTimeGreaterThan(Long)  
	* @see #expiryTimeIn(List<Long>) 
	* @see #expiryTimeLessThanOrEqual(Long) 
	* @see #expiryTimeLessThan(Long)  
	* @see #expiryTimeNotEqual(Long) 
	* @see #expiryTimeNotIn(List<Long>) 
	* @return value of column matches the predicate using given value
	**/
	@Override
	public boolean evaluate(String columnName,Object value,int predicateType){
		// Returns false for an unknown column name and for any code the column's switch lacks. The
		// numeric columns have no cases 10 to 13, so contains and starts-with tests on them are
		// always false, and no column has cases 2 or 3. The ordering codes 4 to 7 cast value to
		// the column's type: Long for the id and EXPIRY_TIME, Integer for STATUS and
		// ATTEMPT_COUNT, and String for the text columns. A value of another type throws
		// ClassCastException. Codes 8 and 9 need a Collection, while 0 and 1 take any Object
		// uncast.
		if("VERIFIED_EMAIL_ADDRESS_ID".equals(columnName)){
			switch(predicateType){
			case 0:
			return BeanPredicateUtil.equal(getVerifiedEmailAddressId() , value);
			case 1:
			return BeanPredicateUtil.notEqual(getVerifiedEmailAddressId() , value);
			case 7:
			return BeanPredicateUtil.lessThan(getVerifiedEmailAddressId() , (Long)value);
			case 5:
			return BeanPredicateUtil.greaterThan(getVerifiedEmailAddressId() , (Long)value);
			case 6:
			return BeanPredicateUtil.lessThanOrEqual(getVerifiedEmailAddressId() , (Long)value);
			case 4:
			return BeanPredicateUtil.greaterThanOrEqual(getVerifiedEmailAddressId() , (Long)value);
			case 8:
			return BeanPredicateUtil.in(getVerifiedEmailAddressId() , (java.util.Collection) value);
			case 9:
			return BeanPredicateUtil.notIn(getVerifiedEmailAddressId() , (java.util.Collection) value);
			}

		}

		else if("EMAIL_ADDRESS".equals(columnName)){
			switch(predicateType){
			case 0:
			return BeanPredicateUtil.equal(getEmailAddress() , value);
			case 1:
			return BeanPredicateUtil.notEqual(getEmailAddress() , value);
			case 12:
			return BeanPredicateUtil.contains(getEmailAddress() , (String) value);
			case 13:
			return BeanPredicateUtil.notContains(getEmailAddress() , (String) value);
			case 10:
			return BeanPredicateUtil.startsWith(getEmailAddress() , (String) value);
			case 11:
			return BeanPredicateUtil.endsWith(getEmailAddress() , (String) value);
			case 7:
			return BeanPredicateUtil.lessThan(getEmailAddress() , (String)value);
			case 5:
			return BeanPredicateUtil.greaterThan(getEmailAddress() , (String)value);
			case 6:
			return BeanPredicateUtil.lessThanOrEqual(getEmailAddress() , (String)value);
			case 4:
			return BeanPredicateUtil.greaterThanOrEqual(getEmailAddress() , (String)value);
			case 8:
			return BeanPredicateUtil.in(getEmailAddress() , (java.util.Collection) value);
			case 9:
			return BeanPredicateUtil.notIn(getEmailAddress() , (java.util.Collection) value);
			}

		}

		else if("STATUS".equals(columnName)){
			switch(predicateType){
			case 0:
			return BeanPredicateUtil.equal(getStatus() , value);
			case 1:
			return BeanPredicateUtil.notEqual(getStatus() , value);
			case 7:
			return BeanPredicateUtil.lessThan(getStatus() , (Integer)value);
			case 5:
			return BeanPredicateUtil.greaterThan(getStatus() , (Integer)value);
			case 6:
			return BeanPredicateUtil.lessThanOrEqual(getStatus() , (Integer)value);
			case 4:
			return BeanPredicateUtil.greaterThanOrEqual(getStatus() , (Integer)value);
			case 8:
			return BeanPredicateUtil.in(getStatus() , (java.util.Collection) value);
			case 9:
			return BeanPredicateUtil.notIn(getStatus() , (java.util.Collection) value);
			}

		}

		else if("CONFIRMATION_KEY".equals(columnName)){
			switch(predicateType){
			case 0:
			return BeanPredicateUtil.equal(getConfirmationKey() , value);
			case 1:
			return BeanPredicateUtil.notEqual(getConfirmationKey() , value);
			case 12:
			return BeanPredicateUtil.contains(getConfirmationKey() , (String) value);
			case 13:
			return BeanPredicateUtil.notContains(getConfirmationKey() , (String) value);
			case 10:
			return BeanPredicateUtil.startsWith(getConfirmationKey() , (String) value);
			case 11:
			return BeanPredicateUtil.endsWith(getConfirmationKey() , (String) value);
			case 7:
			return BeanPredicateUtil.lessThan(getConfirmationKey() , (String)value);
			case 5:
			return BeanPredicateUtil.greaterThan(getConfirmationKey() , (String)value);
			case 6:
			return BeanPredicateUtil.lessThanOrEqual(getConfirmationKey() , (String)value);
			case 4:
			return BeanPredicateUtil.greaterThanOrEqual(getConfirmationKey() , (String)value);
			case 8:
			return BeanPredicateUtil.in(getConfirmationKey() , (java.util.Collection) value);
			case 9:
			return BeanPredicateUtil.notIn(getConfirmationKey() , (java.util.Collection) value);
			}

		}

		else if("ATTEMPT_COUNT".equals(columnName)){
			switch(predicateType){
			case 0:
			return BeanPredicateUtil.equal(getAttemptCount() , value);
			case 1:
			return BeanPredicateUtil.notEqual(getAttemptCount() , value);
			case 7:
			return BeanPredicateUtil.lessThan(getAttemptCount() , (Integer)value);
			case 5:
			return BeanPredicateUtil.greaterThan(getAttemptCount() , (Integer)value);
			case 6:
			return BeanPredicateUtil.lessThanOrEqual(getAttemptCount() , (Integer)value);
			case 4:
			return BeanPredicateUtil.greaterThanOrEqual(getAttemptCount() , (Integer)value);
			case 8:
			return BeanPredicateUtil.in(getAttemptCount() , (java.util.Collection) value);
			case 9:
			return BeanPredicateUtil.notIn(getAttemptCount() , (java.util.Collection) value);
			}

		}

		else if("EXPIRY_TIME".equals(columnName)){
			switch(predicateType){
			case 0:
			return BeanPredicateUtil.equal(getExpiryTime() , value);
			case 1:
			return BeanPredicateUtil.notEqual(getExpiryTime() , value);
			case 7:
			return BeanPredicateUtil.lessThan(getExpiryTime() , (Long)value);
			case 5:
			return BeanPredicateUtil.greaterThan(getExpiryTime() , (Long)value);
			case 6:
			return BeanPredicateUtil.lessThanOrEqual(getExpiryTime() , (Long)value);
			case 4:
			return BeanPredicateUtil.greaterThanOrEqual(getExpiryTime() , (Long)value);
			case 8:
			return BeanPredicateUtil.in(getExpiryTime() , (java.util.Collection) value);
			case 9:
			return BeanPredicateUtil.notIn(getExpiryTime() , (java.util.Collection) value);
			}

		}

		// The switches have no default, so an unsupported code falls out of its branch and ends
		// here.
		return false;
	}
	
	/**
	* This method checks whether this bean equals the bean passed as argument
	* @param object bean to be compared with this Verified_Email_Address
	* @return true if both beans have the same primary key value, false otherwise
	*  
	**/

	@Override
	public boolean equals(Object object) {
		// Only the id is compared, so two beans with the same id but different email, status or
		// key are equal. Two beans whose ids are both null are also equal, and both hash to -1,
		// which keeps equals and hashCode in step for that case.
		if( object == null ) {
			return false;
		}
		if(this==object){
			return true;
		}
		// instanceof accepts subclasses, unlike the getClass test in
		// VerifiedEmailAddressEntityKey.
		if( !(object instanceof Verified_Email_Address)){
			return false;
		}
		
		Verified_Email_Address passedVerified_Email_Address = (Verified_Email_Address)object;
		boolean isPassedVerifiedEmailAddressIdNull = passedVerified_Email_Address.getVerifiedEmailAddressId()==null;
		boolean isThisVerifiedEmailAddressIdNull = this.verifiedEmailAddressId==null;
	   		if((!isPassedVerifiedEmailAddressIdNull && !isThisVerifiedEmailAddressIdNull)){
	   	
	   			if(! passedVerified_Email_Address.getVerifiedEmailAddressId().equals(this.verifiedEmailAddressId) ){
	   				return false;
	   			}
	   		} 
		else if(isPassedVerifiedEmailAddressIdNull!=isThisVerifiedEmailAddressIdNull){
			return false;
		}
		return true;
	}	
	
	/**
	* This method returns the hash code value for this Verified_Email_Address
	* @return int as hashCode for this Verified_Email_Address
	**/
	@Override
	public int hashCode() {
		// The cached value is id.hashCode() - 1, because the field starts at -1. For example, id 5
		// gives 4. The field is written only while it still reads -1 and the id is set, so the
		// first non-null id seen fixes the result, and a later setVerifiedEmailAddressId does not
		// change it. An id whose hash is 0, such as id 0, leaves the field at -1, so it is
		// recomputed to the same -1 on every call. With a null id the result is -1 and nothing is
		// cached.
		if(this.hashCode == -1 && verifiedEmailAddressId!=null){
			this.hashCode += verifiedEmailAddressId.hashCode();
		}
		return this.hashCode;
	}
	
	
	/**
	* This method returns the string representation of this Verified_Email_Address
	* @return string representation of this Verified_Email_Address
	**/
	
	@Override
	public String toString() {
		// Output looks like
		// Verified_Email_Address={VERIFIED_EMAIL_ADDRESS_ID=5,EMAIL_ADDRESS=...,STATUS=1,...}, and
		// null fields print as "null".
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("VERIFIED_EMAIL_ADDRESS_ID");
		sb.append(equal);
		sb.append(this.getVerifiedEmailAddressId());
		sb.append(comma);
		sb.append("EMAIL_ADDRESS");
		sb.append(equal);
		sb.append(this.getEmailAddress());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(this.getStatus());
		sb.append(comma);
		sb.append("CONFIRMATION_KEY");
		sb.append(equal);
		sb.append(this.getConfirmationKey());
		sb.append(comma);
		sb.append("ATTEMPT_COUNT");
		sb.append(equal);
		sb.append(this.getAttemptCount());
		sb.append(comma);
		sb.append("EXPIRY_TIME");
		sb.append(equal);
		sb.append(this.getExpiryTime());
		sb.append("}");
		return sb.toString();
	}
	
		
	/**
	* This method writes this entity's persistence data to the given stream
	* @param out ObjectOutput stream to write this entity's persistence data
	**/
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Each field is written as one marker byte, 'p' when null, or 's' followed by the value.
		// readExternal reads the fields in this same order, so adding, removing or reordering a
		// field must change both methods together. parentDataSet and the cached hash are not
		// written.
		if(verifiedEmailAddressId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.verifiedEmailAddressId);
		}
		if(emailAddress==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string
			// exceeds 65535 bytes; the same limit applies to confirmationKey.
			out.writeUTF(this.emailAddress);
		}
		if(status==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.status);
		}
		if(confirmationKey==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(this.confirmationKey);
		}
		if(attemptCount==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.attemptCount);
		}
		if(expiryTime==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.expiryTime);
		}
	}
	
	
	
	/**
	* This method initializes this entity's persistence data with the given stream
	* @param in ObjectInput stream to read this entity's persistence data
	**/
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any marker other than 'p' is taken to mean a value follows, so 's' itself is never
		// checked. A field marked 'p' is left untouched, which is null on an instance made by the
		// no-argument constructor.
		if(in.readByte()!='p'){
			this.verifiedEmailAddressId = in.readLong();
		}
		if(in.readByte()!='p'){
			this.emailAddress = in.readUTF();
		}
		if(in.readByte()!='p'){
			this.status = in.readInt();
		}
		if(in.readByte()!='p'){
			this.confirmationKey = in.readUTF();
		}
		if(in.readByte()!='p'){
			this.attemptCount = in.readInt();
		}
		if(in.readByte()!='p'){
			this.expiryTime = in.readLong();
		}
	}

	
	/**
	* This method returns a predicate to filter records whose verifiedEmailAddressId equals the given value
	* @param verifiedEmailAddressId verifiedEmailAddressId value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate verifiedEmailAddressIdEqual(Long verifiedEmailAddressId){
		// The factories pass the same operator codes that evaluate switches on. A factory's code
		// needs a matching case for its column, or evaluate returns false for it.
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","VERIFIED_EMAIL_ADDRESS_ID",verifiedEmailAddressId,0);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose verifiedEmailAddressId is greater than or equal to the given value
	* @param verifiedEmailAddressId verifiedEmailAddressId value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate verifiedEmailAddressIdGreaterThanOrEqual(Long verifiedEmailAddressId){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","VERIFIED_EMAIL_ADDRESS_ID",verifiedEmailAddressId,4);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose verifiedEmailAddressId is greater than the given value
	* @param verifiedEmailAddressId verifiedEmailAddressId value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate verifiedEmailAddressIdGreaterThan(Long verifiedEmailAddressId){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","VERIFIED_EMAIL_ADDRESS_ID",verifiedEmailAddressId,5);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose verifiedEmailAddressId is in the given list
	* @param verifiedEmailAddressId verifiedEmailAddressId values to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate verifiedEmailAddressIdIn(java.util.List<Long> verifiedEmailAddressId){
		// The list is passed as the value for code 8, and evaluate casts it to Collection for
		// codes 8 and 9.
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","VERIFIED_EMAIL_ADDRESS_ID",verifiedEmailAddressId,8);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose verifiedEmailAddressId is less than or equal to the given value
	* @param verifiedEmailAddressId verifiedEmailAddressId value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate verifiedEmailAddressIdLessThanOrEqual(Long verifiedEmailAddressId){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","VERIFIED_EMAIL_ADDRESS_ID",verifiedEmailAddressId,6);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose verifiedEmailAddressId is less than the given value
	* @param verifiedEmailAddressId verifiedEmailAddressId value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate verifiedEmailAddressIdLessThan(Long verifiedEmailAddressId){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","VERIFIED_EMAIL_ADDRESS_ID",verifiedEmailAddressId,7);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose verifiedEmailAddressId is not equal to the given value
	* @param verifiedEmailAddressId verifiedEmailAddressId value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate verifiedEmailAddressIdNotEqual(Long verifiedEmailAddressId){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","VERIFIED_EMAIL_ADDRESS_ID",verifiedEmailAddressId,1);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose verifiedEmailAddressId is not in the given list
	* @param verifiedEmailAddressId verifiedEmailAddressId values to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate verifiedEmailAddressIdNotIn(java.util.List<Long> verifiedEmailAddressId){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","VERIFIED_EMAIL_ADDRESS_ID",verifiedEmailAddressId,9);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose emailAddress contains the given value
	* @param emailAddress emailAddress value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate emailAddressContains(String emailAddress){
		// Code 12. evaluate handles codes 10 to 13 only for EMAIL_ADDRESS and CONFIRMATION_KEY.
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","EMAIL_ADDRESS",emailAddress,12);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose emailAddress ends with the given value
	* @param emailAddress emailAddress value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate emailAddressEndsWith(String emailAddress){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","EMAIL_ADDRESS",emailAddress,11);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose emailAddress does not contain the given value
	* @param emailAddress emailAddress value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate emailAddressNotContains(String emailAddress){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","EMAIL_ADDRESS",emailAddress,13);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose emailAddress starts with the given value
	* @param emailAddress emailAddress value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate emailAddressStartsWith(String emailAddress){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","EMAIL_ADDRESS",emailAddress,10);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose emailAddress equals the given value
	* @param emailAddress emailAddress value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate emailAddressEqual(String emailAddress){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","EMAIL_ADDRESS",emailAddress,0);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose emailAddress is in the given list
	* @param emailAddress emailAddress values to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate emailAddressIn(java.util.List<String> emailAddress){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","EMAIL_ADDRESS",emailAddress,8);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose emailAddress is not equal to the given value
	* @param emailAddress emailAddress value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate emailAddressNotEqual(String emailAddress){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","EMAIL_ADDRESS",emailAddress,1);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose emailAddress is not in the given list
	* @param emailAddress emailAddress values to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate emailAddressNotIn(java.util.List<String> emailAddress){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","EMAIL_ADDRESS",emailAddress,9);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose status equals the given value
	* @param status status value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate statusEqual(Integer status){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","STATUS",status,0);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose status is greater than or equal to the given value
	* @param status status value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate statusGreaterThanOrEqual(Integer status){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","STATUS",status,4);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose status is greater than the given value
	* @param status status value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate statusGreaterThan(Integer status){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","STATUS",status,5);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose status is in the given list
	* @param status status values to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate statusIn(java.util.List<Integer> status){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","STATUS",status,8);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose status is less than or equal to the given value
	* @param status status value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate statusLessThanOrEqual(Integer status){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","STATUS",status,6);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose status is less than the given value
	* @param status status value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate statusLessThan(Integer status){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","STATUS",status,7);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose status is not equal to the given value
	* @param status status value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate statusNotEqual(Integer status){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","STATUS",status,1);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose status is not in the given list
	* @param status status values to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate statusNotIn(java.util.List<Integer> status){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","STATUS",status,9);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose confirmationKey contains the given value
	* @param confirmationKey confirmationKey value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate confirmationKeyContains(String confirmationKey){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","CONFIRMATION_KEY",confirmationKey,12);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose confirmationKey ends with the given value
	* @param confirmationKey confirmationKey value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate confirmationKeyEndsWith(String confirmationKey){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","CONFIRMATION_KEY",confirmationKey,11);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose confirmationKey does not contain the given value
	* @param confirmationKey confirmationKey value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate confirmationKeyNotContains(String confirmationKey){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","CONFIRMATION_KEY",confirmationKey,13);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose confirmationKey starts with the given value
	* @param confirmationKey confirmationKey value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate confirmationKeyStartsWith(String confirmationKey){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","CONFIRMATION_KEY",confirmationKey,10);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose confirmationKey equals the given value
	* @param confirmationKey confirmationKey value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate confirmationKeyEqual(String confirmationKey){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","CONFIRMATION_KEY",confirmationKey,0);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose confirmationKey is in the given list
	* @param confirmationKey confirmationKey values to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate confirmationKeyIn(java.util.List<String> confirmationKey){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","CONFIRMATION_KEY",confirmationKey,8);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose confirmationKey is not equal to the given value
	* @param confirmationKey confirmationKey value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate confirmationKeyNotEqual(String confirmationKey){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","CONFIRMATION_KEY",confirmationKey,1);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose confirmationKey is not in the given list
	* @param confirmationKey confirmationKey values to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate confirmationKeyNotIn(java.util.List<String> confirmationKey){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","CONFIRMATION_KEY",confirmationKey,9);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose attemptCount equals the given value
	* @param attemptCount attemptCount value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate attemptCountEqual(Integer attemptCount){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","ATTEMPT_COUNT",attemptCount,0);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose attemptCount is greater than or equal to the given value
	* @param attemptCount attemptCount value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate attemptCountGreaterThanOrEqual(Integer attemptCount){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","ATTEMPT_COUNT",attemptCount,4);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose attemptCount is greater than the given value
	* @param attemptCount attemptCount value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate attemptCountGreaterThan(Integer attemptCount){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","ATTEMPT_COUNT",attemptCount,5);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose attemptCount is in the given list
	* @param attemptCount attemptCount values to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate attemptCountIn(java.util.List<Integer> attemptCount){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","ATTEMPT_COUNT",attemptCount,8);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose attemptCount is less than or equal to the given value
	* @param attemptCount attemptCount value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate attemptCountLessThanOrEqual(Integer attemptCount){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","ATTEMPT_COUNT",attemptCount,6);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose attemptCount is less than the given value
	* @param attemptCount attemptCount value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate attemptCountLessThan(Integer attemptCount){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","ATTEMPT_COUNT",attemptCount,7);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose attemptCount is not equal to the given value
	* @param attemptCount attemptCount value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate attemptCountNotEqual(Integer attemptCount){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","ATTEMPT_COUNT",attemptCount,1);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose attemptCount is not in the given list
	* @param attemptCount attemptCount values to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate attemptCountNotIn(java.util.List<Integer> attemptCount){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","ATTEMPT_COUNT",attemptCount,9);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose expiryTime equals the given value
	* @param expiryTime expiryTime value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate expiryTimeEqual(Long expiryTime){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","EXPIRY_TIME",expiryTime,0);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose expiryTime is greater than or equal to the given value
	* @param expiryTime expiryTime value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate expiryTimeGreaterThanOrEqual(Long expiryTime){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","EXPIRY_TIME",expiryTime,4);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose expiryTime is greater than the given value
	* @param expiryTime expiryTime value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate expiryTimeGreaterThan(Long expiryTime){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","EXPIRY_TIME",expiryTime,5);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose expiryTime is in the given list
	* @param expiryTime expiryTime values to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate expiryTimeIn(java.util.List<Long> expiryTime){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","EXPIRY_TIME",expiryTime,8);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose expiryTime is less than or equal to the given value
	* @param expiryTime expiryTime value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate expiryTimeLessThanOrEqual(Long expiryTime){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","EXPIRY_TIME",expiryTime,6);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose expiryTime is less than the given value
	* @param expiryTime expiryTime value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate expiryTimeLessThan(Long expiryTime){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","EXPIRY_TIME",expiryTime,7);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose expiryTime is not equal to the given value
	* @param expiryTime expiryTime value to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate expiryTimeNotEqual(Long expiryTime){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","EXPIRY_TIME",expiryTime,1);
		return predicate;
	}
	
	
	/**
	* This method returns a predicate to filter records whose expiryTime is not in the given list
	* @param expiryTime expiryTime values to be used with predicate
	* @return BeanPredicate predicate to be used with this Verified_Email_Address 
	**/
	public static BeanPredicate expiryTimeNotIn(java.util.List<Long> expiryTime){
		BeanPredicate predicate = new BeanPredicate("Verified_Email_Address","EXPIRY_TIME",expiryTime,9);
		return predicate;
	}
	
	

}

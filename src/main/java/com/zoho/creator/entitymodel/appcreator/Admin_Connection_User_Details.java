/*
 * Maps one row of the Admin_Connection_User_Details table, keyed by CONNECTION_USER_ID, to an
 * entity object held inside an EntityDataSet. Values come in through the two update methods, by
 * column name from a persistence Row or by position from an EntityRow. They go out through the
 * getters, get by column name, toString and the Externalizable stream. The static factories build
 * BeanPredicate filters that carry a column name and an operator code, using the same codes that
 * evaluate dispatches on. updateRelations links the entity to its Admin_Connection_Details parent
 * through the shared parent data set, and the static Join builders connect the two tables on
 * CONNECTION_ID for queries.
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

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity that keeps nine column values and one cached relation, and implements Externalizable so
 * it is written field by field in a fixed order rather than by default serialization.
 */
public class Admin_Connection_User_Details implements Entity, Externalizable{
	/**
	 * Java serialization compares this value when a stream is read back, so changing it makes
	 * previously written streams unreadable by this class.
	 */
	static final long serialVersionUID = 1470891371L;
	/**
	 * Cache for hashCode(), where -1 means not yet computed; every constructor sets it back to -1
	 * so a copy or a fresh object computes its own value.
	 */
	private int hashCode		= -1;
	/**
	 * Owning data set, needed by updateRelations to look up the parent entity; it is not written
	 * by writeExternal, so a deserialized object has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	* CONSTRUCTORS
	*/
	public Admin_Connection_User_Details(){
		// The public no-argument constructor is what Externalizable needs to build an instance
		// before readExternal fills it; it leaves every column and the parent data set null.
		this.hashCode	= -1;
	}
	
	/**
	 * Copies the column values into a new entity owned by the given data set, leaving the cached
	 * relation bean unset in the copy.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Admin_Connection_User_Details(parentDataSet,this);
	}
		
	public Admin_Connection_User_Details(EntityDataSet dataSet){
		// Starts with all columns null; callers are expected to fill the values through update or
		// the setters before using the key.
		this.parentDataSet      = dataSet;
		this.hashCode           = -1;
	}
	
	public Admin_Connection_User_Details(EntityDataSet dataSet,Admin_Connection_User_Details entityObject ){
		// Copy constructor used by getCopy; the hash cache is reset because the copy may later get
		// a different key.
		this.parentDataSet      = dataSet;
		this.hashCode           = -1;

		// Only the nine column fields are copied, and the references are shared since the values
		// are boxed numbers, Strings and a Timestamp. connectionIdBean is not copied, so the copy
		// must run updateRelations against its own data set to link its parent.
		this.connectionUserId   = entityObject.getConnectionUserId();
		this.connectionId       = entityObject.getConnectionId();
		this.connectionDetails  = entityObject.getConnectionDetails();
		this.mandatoryParams    = entityObject.getMandatoryParams();
		this.zuid               = entityObject.getZuid();
		this.authKey            = entityObject.getAuthKey();
		this.authType           = entityObject.getAuthType();
		this.issuedAt           = entityObject.getIssuedAt();
		this.expiryTime         = entityObject.getExpiryTime();
	}
	
	/**
	 * Immutable lookup key holding only CONNECTION_USER_ID, used by the data set to find an entity
	 * by its primary key.
	 */
	public static class AdminConnectionUserDetailsEntityKey implements Entity.EntityKey{
		/**
		 * Stored as a primitive, so building a key from a null Long throws NullPointerException
		 * during unboxing.
		 */
		private final long connectionUserId;

		private final int hashCode;
		
		public AdminConnectionUserDetailsEntityKey(long connectionUserId){
			this.connectionUserId   = connectionUserId;

			// The hash is computed once here because both fields are final; for example key 42
			// gives Long.hashCode(42) = 42.
			this.hashCode           = Long.hashCode(connectionUserId);
		}
		
		@Override
		public boolean equals(Object object){
			if(this == object){
				return true;
			}
			// The exact class is compared rather than using instanceof, so a key of any other
			// Entity.EntityKey type never equals this one, even when the numbers match.
			if(object == null || (getClass() != object.getClass())){
				return false;
			}
			AdminConnectionUserDetailsEntityKey passedEntityKey = (AdminConnectionUserDetailsEntityKey)object;
			// Keys are equal exactly when their connectionUserId values match, which agrees with
			// the precomputed hash.
			if(this.connectionUserId != passedEntityKey.connectionUserId)return false;
			
			return true;
		}
		public int hashCode(){
			return this.hashCode;
		}
		
		public String toString(){
			// Renders the key in brackets, for example key 42 prints as [42].
			return "["+connectionUserId+"]";
		}
	}
	
	/**
	* DataSet specific methods 
	*/
	@Override
	public String getTableNameInDataBase(){
		// The physical table name; both update methods and the Join builders rely on this exact
		// spelling when they check or name the table.
		return "Admin_Connection_User_Details";
	}
	
	@Override
	public EntityDataSet getParentDataSet(){
		// Returns the data set set by a constructor or by setParentDataSet; it is null for objects
		// made with the no-argument constructor or read back from a stream.
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet dataSet){
		// Must be called before updateRelations on an entity that has no data set yet, such as one
		// read back with readExternal.
		this.parentDataSet = dataSet;
	}
	
	//Returns the primary key of the entity.
	@Override
	public EntityKey getPrimaryKey(){
		// connectionUserId is unboxed into the key's primitive field, so calling this while the id
		// is null throws NullPointerException.
		return new AdminConnectionUserDetailsEntityKey(connectionUserId);
	}
	
	@Override
	public Row getRowWithPK(){
		// Builds a row that carries only the key column, enough for the persistence layer to
		// address this record.
		Row row = new Row ("Admin_Connection_User_Details");
		row.set("CONNECTION_USER_ID", this.connectionUserId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria  pkCriteria = null;
		Column CONNECTION_USER_IDColumn = new Column("Admin_Connection_User_Details", "CONNECTION_USER_ID");
		// Criteria on the single key column with comparator code 0 and this entity's current id as
		// the value.
		pkCriteria = new Criteria(CONNECTION_USER_IDColumn, this.connectionUserId, 0);
		return pkCriteria;
	}
	
	/**
	 * The single key column name, checked case-sensitively by isPrimaryKey.
	 */
	private static String[] pkColumns = new String[] {
		 "CONNECTION_USER_ID"
	};
	
	/**
	 * Column fields are boxed types so that null can stand for a missing value, which get, equals,
	 * toString and the serialization markers all handle.
	 */
	private   Long connectionUserId;   
	
	private   Long connectionId;   
	
	private   String connectionDetails;   
	
	private   String mandatoryParams;   
	
	private   Long zuid;   
	
	private   String authKey;   
	
	private   Integer authType;   
	
	private   java.sql.Timestamp issuedAt;   
	
	private   Long expiryTime;   
	
	/**
	 * Parent entity resolved by updateRelations; it is not part of equals, hashCode, toString, the
	 * copy constructor or the serialized form.
	 */
	private Admin_Connection_Details connectionIdBean; 
	
	
	public static String[] getPKColumnDetails(){
		// Returns the shared static array itself, so a caller that writes into it changes what
		// isPrimaryKey accepts for every instance.
		return pkColumns;
	}
	public static boolean isPrimaryKey(String... keys){
		for (int i = 0; i < keys.length; i++) {
			// ArrayUtils.contains compares with equals, so the match is exact and case-sensitive;
			// isPrimaryKey("CONNECTION_USER_ID") is true, while isPrimaryKey("CONNECTION_USER_ID",
			// "ZUID") stops at ZUID and is false.
			if(!ArrayUtils.contains(pkColumns, keys[i]))return false;
		}
		// Also reached when no names are passed, since the loop body never runs, so an empty call
		// returns true.
		return true;
	}
	
	public Object get(String columnName){
		
		// Column names match exactly and case-sensitively; a null or unknown name falls through
		// every branch.
		if("CONNECTION_USER_ID".equals(columnName)){
			return getConnectionUserId();
		}
		
		else if("CONNECTION_ID".equals(columnName)){
			return getConnectionId();
		}
		
		else if("CONNECTION_DETAILS".equals(columnName)){
			return getConnectionDetails();
		}
		
		else if("MANDATORY_PARAMS".equals(columnName)){
			return getMandatoryParams();
		}
		
		else if("ZUID".equals(columnName)){
			return getZuid();
		}
		
		else if("AUTH_KEY".equals(columnName)){
			return getAuthKey();
		}
		
		else if("AUTH_TYPE".equals(columnName)){
			return getAuthType();
		}
		
		else if("ISSUED_AT".equals(columnName)){
			return getIssuedAt();
		}
		
		else if("EXPIRY_TIME".equals(columnName)){
			return getExpiryTime();
		}
		
		// Unknown names return null, which cannot be told apart from a known column whose value is
		// null.
		return null;
	}
		/**
		* A setter method to initialize the Long value.
		* @param columnValue represents the value for Long.
		*/
		public void setConnectionUserId(Long columnValue){
			// The cached hashCode is not reset here, so once hashCode() has run on this object a
			// later change of id does not change its hash.
			this.connectionUserId = columnValue;
		}
		
		/**
		* A getter method to get the value of Long.
		* To access this field value for add, get, update and delete operations, you can make use of this methods.
		* @return Long
		*/
		public Long getConnectionUserId(){
			return this.connectionUserId;
		}
		/**
		* A setter method to initialize the Long value.
		* @param columnValue represents the value for Long.
		*/
		public void setConnectionId(Long columnValue){
			this.connectionId = columnValue;
		}
		
		/**
		* A getter method to get the value of Long.
		* To access this field value for add, get, update and delete operations, you can make use of this methods.
		* @return Long
		*/
		public Long getConnectionId(){
			return this.connectionId;
		}
		/**
		* A setter method to initialize the String value.
		* @param columnValue represents the value for String.
		*/
		public void setConnectionDetails(String columnValue){
			this.connectionDetails = columnValue;
		}
		
		/**
		* A getter method to get the value of String.
		* To access this field value for add, get, update and delete operations, you can make use of this methods.
		* @return String
		*/
		public String getConnectionDetails(){
			return this.connectionDetails;
		}
		/**
		* A setter method to initialize the String value.
		* @param columnValue represents the value for String.
		*/
		public void setMandatoryParams(String columnValue){
			this.mandatoryParams = columnValue;
		}
		
		/**
		* A getter method to get the value of String.
		* To access this field value for add, get, update and delete operations, you can make use of this methods.
		* @return String
		*/
		public String getMandatoryParams(){
			return this.mandatoryParams;
		}
		/**
		* A setter method to initialize the Long value.
		* @param columnValue represents the value for Long.
		*/
		public void setZuid(Long columnValue){
			this.zuid = columnValue;
		}
		
		/**
		* A getter method to get the value of Long.
		* To access this field value for add, get, update and delete operations, you can make use of this methods.
		* @return Long
		*/
		public Long getZuid(){
			return this.zuid;
		}
		/**
		* A setter method to initialize the String value.
		* @param columnValue represents the value for String.
		*/
		public void setAuthKey(String columnValue){
			this.authKey = columnValue;
		}
		
		/**
		* A getter method to get the value of String.
		* To access this field value for add, get, update and delete operations, you can make use of this methods.
		* @return String
		*/
		public String getAuthKey(){
			return this.authKey;
		}
		/**
		* A setter method to initialize the Integer value.
		* @param columnValue represents the value for Integer.
		*/
		public void setAuthType(Integer columnValue){
			this.authType = columnValue;
		}
		
		/**
		* A getter method to get the value of Integer.
		* To access this field value for add, get, update and delete operations, you can make use of this methods.
		* @return Integer
		*/
		public Integer getAuthType(){
			return this.authType;
		}
		/**
		* A setter method to initialize the Timestamp value.
		* @param columnValue represents the value for Timestamp.
		*/
		public void setIssuedAt(java.sql.Timestamp columnValue){
			this.issuedAt = columnValue;
		}
		
		/**
		* A getter method to get the value of Timestamp.
		* To access this field value for add, get, update and delete operations, you can make use of this methods.
		* @return Timestamp
		*/
		public java.sql.Timestamp getIssuedAt(){
			return this.issuedAt;
		}
		/**
		* A setter method to initialize the Long value.
		* @param columnValue represents the value for Long.
		*/
		public void setExpiryTime(Long columnValue){
			this.expiryTime = columnValue;
		}
		
		/**
		* A getter method to get the value of Long.
		* To access this field value for add, get, update and delete operations, you can make use of this methods.
		* @return Long
		*/
		public Long getExpiryTime(){
			return this.expiryTime;
		}
		/**
		* Setter method to initialize the beanObject that is present in the Relation column 'connectionIdBean'
		* @param connectionIdBean the related Admin_Connection_Details referenced by CONNECTION_ID.
		*/
		public void setConnectionIdBean(Admin_Connection_Details connectionIdBean){
			this.connectionIdBean = connectionIdBean;
		}
		
		/**
		* returns Admin_Connection_Details which is meant for CONNECTION_ID
		*/
		public Admin_Connection_Details getConnectionIdBean(){
			return this.connectionIdBean;
		}
		
		/**
		* Returns a Predicate matching the given primary key.
		*/
		public static Predicate getPKPredicate( Long connectionUserId ){
			// allPredicate with a single member accepts exactly what connectionUserIdEqual
			// accepts; the wrapper keeps the same shape a composite key would use.
			return PredicateUtils.allPredicate( new Predicate[]{
				connectionUserIdEqual( connectionUserId )
				});
		}
		
		/**
		 * This Method will update the Bean object with the fresh values from Database with row object
		 * @param row
		 * @throws DataAccessException
		 * @throws IllegalArgumentException
		 */
		public void update(com.adventnet.persistence.Row row) throws DataAccessException, IllegalArgumentException{
			// A null row is ignored and leaves every field unchanged.
			if(row==null)return;
			// getOriginalTableName is compared instead of any alias, so a row from another table
			// is rejected before any field is touched.
			if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Tablenames do not match");
			}
                
			// Each column is read by name and cast to the field's type; a value of another type
			// throws ClassCastException and leaves the fields set so far already changed.
			this.setConnectionUserId((Long)row.get("CONNECTION_USER_ID"));
			this.setConnectionId((Long)row.get("CONNECTION_ID"));
			this.setConnectionDetails((String)row.get("CONNECTION_DETAILS"));
			this.setMandatoryParams((String)row.get("MANDATORY_PARAMS"));
			this.setZuid((Long)row.get("ZUID"));
			this.setAuthKey((String)row.get("AUTH_KEY"));
			this.setAuthType((Integer)row.get("AUTH_TYPE"));
			this.setIssuedAt((java.sql.Timestamp)row.get("ISSUED_AT"));
			this.setExpiryTime((Long)row.get("EXPIRY_TIME"));
		}
                
		/**
         * This method will update the bean object with just fetch Object of the Entity
         * @param row
		 * @throws SQLException 
         */
	    public void update(com.zoho.creator.entitymodel.EntityRow row) throws SQLException{
			// Positional variant fed by fetched rows; a null row again leaves the entity
			// unchanged.
			if(row==null)return;
			// Rejects rows from other tables before any field is written, with the same
			// IllegalArgumentException type as the Row variant.
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0 to 8 follow the column order CONNECTION_USER_ID, CONNECTION_ID,
			// CONNECTION_DETAILS, MANDATORY_PARAMS, ZUID, AUTH_KEY, AUTH_TYPE, ISSUED_AT,
			// EXPIRY_TIME, the same order used by toString and the stream format.
			if(row.allColumnValuesPresent())
			{
				// With every column present all nine fields are overwritten, including with null
				// where the row holds null.
				this.setConnectionUserId((Long)row.get(0));
				this.setConnectionId((Long)row.get(1));
				this.setConnectionDetails((String)row.get(2));
				this.setMandatoryParams((String)row.get(3));
				this.setZuid((Long)row.get(4));
				this.setAuthKey((String)row.get(5));
				this.setAuthType((Integer)row.get(6));
				this.setIssuedAt((java.sql.Timestamp)row.get(7));
				this.setExpiryTime((Long)row.get(8));
	    	}
			else {
				// For a partial fetch only the columns actually present are written, so a row
				// fetched with just positions 0 and 4 updates connectionUserId and zuid and keeps
				// the other seven values as they were.
				if(row.isColumnValuePresent(0)) {
					this.setConnectionUserId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					this.setConnectionId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					this.setConnectionDetails((String)row.get(2));
				}
				if(row.isColumnValuePresent(3)) {
					this.setMandatoryParams((String)row.get(3));
				}
				if(row.isColumnValuePresent(4)) {
					this.setZuid((Long)row.get(4));
				}
				if(row.isColumnValuePresent(5)) {
					this.setAuthKey((String)row.get(5));
				}
				if(row.isColumnValuePresent(6)) {
					this.setAuthType((Integer)row.get(6));
				}
				if(row.isColumnValuePresent(7)) {
					this.setIssuedAt((java.sql.Timestamp)row.get(7));
				}
				if(row.isColumnValuePresent(8)) {
					this.setExpiryTime((Long)row.get(8));
				}
			}
		}

		   /**
		    * Resolves the Admin_Connection_Details entity referenced by CONNECTION_ID inside the
		    * parent data set and records the link in both this object and the data set's relation
		    * index.
		    */
		   public void updateRelations(){
		   	Admin_Connection_Details adminConnectionUserDetailsFk1Entity  = null;
		   	// A null connectionId means there is nothing to link, and the existing
		   	// connectionIdBean is left as it was rather than cleared.
		   	if(this.connectionId!=null){
				// The lookup path depends on the parent class: when CONNECTION_ID is its primary
				// key a direct key lookup is used, otherwise a predicate search.
				if(Admin_Connection_Details.isPrimaryKey("CONNECTION_ID")){
						Admin_Connection_Details.AdminConnectionDetailsEntityKey adminConnectionUserDetailsFk1EntityKey = new Admin_Connection_Details.AdminConnectionDetailsEntityKey(this.connectionId);
						// parentDataSet is dereferenced here and below, so it must have been set
						// before this method runs whenever connectionId is non-null.
						adminConnectionUserDetailsFk1Entity = (Admin_Connection_Details) parentDataSet.getEntity("Admin_Connection_Details",adminConnectionUserDetailsFk1EntityKey);
				}
				else{
						// Builds the equality predicate through the parent class's own
						// connectionIdEqual factory and asks the data set for a matching entity.
						BeanPredicate adminConnectionUserDetailsFk1Predicate = Admin_Connection_Details.connectionIdEqual(this.connectionId);
						adminConnectionUserDetailsFk1Entity = (Admin_Connection_Details) parentDataSet.getEntity(adminConnectionUserDetailsFk1Predicate);
				}
			}
			// When no parent is found, neither the bean nor the relation index is touched.
			if(adminConnectionUserDetailsFk1Entity!=null){
				this.setConnectionIdBean(adminConnectionUserDetailsFk1Entity);
				// Registers the link under the column name CONNECTION_ID so the data set can find
				// this child from the parent entity.
				parentDataSet.updateRelationIndex(adminConnectionUserDetailsFk1Entity, this, "CONNECTION_ID");
			}
		   }
		   
		
		// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
		// 10 starts with, 11 ends with, 12 contains, 13 not contains
		public boolean evaluate(String columnName, Object value, int operator){
			// Dispatches first on the exact column name, then on the operator code; for example
			// evaluate("AUTH_TYPE", 3, 7) ends in BeanPredicateUtil.lessThan(getAuthType(), 3).
			if("CONNECTION_USER_ID".equals(columnName)){
				switch(operator){
					case 0 :
						// Equality and inequality pass value as a plain Object, while the ordering
						// operators below cast it to the column type, so a wrongly typed value
						// throws ClassCastException only for codes 4 to 7.
						return BeanPredicateUtil.equal(getConnectionUserId(), value);
					case 1 :
						return BeanPredicateUtil.notEqual(getConnectionUserId(), value);
					case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(getConnectionUserId(), (Long)value);
					case 5 :
						return BeanPredicateUtil.greaterThan(getConnectionUserId(), (Long)value);
					case 6 :
						return BeanPredicateUtil.lessThanOrEqual(getConnectionUserId(), (Long)value);
					case 7 :
						return BeanPredicateUtil.lessThan(getConnectionUserId(), (Long)value);
					case 8 :
						// Codes 8 and 9 expect value to be a Collection of candidates; any other
						// type throws ClassCastException.
						return BeanPredicateUtil.in(getConnectionUserId(), (Collection)value);
					case 9 :
						return BeanPredicateUtil.notIn(getConnectionUserId(), (Collection)value);
					}
			}
			else if("CONNECTION_ID".equals(columnName)){
				switch(operator){
					case 0 :
						return BeanPredicateUtil.equal(getConnectionId(), value);
					case 1 :
						return BeanPredicateUtil.notEqual(getConnectionId(), value);
					case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(getConnectionId(), (Long)value);
					case 5 :
						return BeanPredicateUtil.greaterThan(getConnectionId(), (Long)value);
					case 6 :
						return BeanPredicateUtil.lessThanOrEqual(getConnectionId(), (Long)value);
					case 7 :
						return BeanPredicateUtil.lessThan(getConnectionId(), (Long)value);
					case 8 :
						return BeanPredicateUtil.in(getConnectionId(), (Collection)value);
					case 9 :
						return BeanPredicateUtil.notIn(getConnectionId(), (Collection)value);
					}
			}
			else if("CONNECTION_DETAILS".equals(columnName)){
				switch(operator){
					case 0 :
						return BeanPredicateUtil.equal(getConnectionDetails(), value);
					case 1 :
						return BeanPredicateUtil.notEqual(getConnectionDetails(), value);
					case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(getConnectionDetails(), (String)value);
					case 5 :
						return BeanPredicateUtil.greaterThan(getConnectionDetails(), (String)value);
					case 6 :
						return BeanPredicateUtil.lessThanOrEqual(getConnectionDetails(), (String)value);
					case 7 :
						return BeanPredicateUtil.lessThan(getConnectionDetails(), (String)value);
					case 8 :
						return BeanPredicateUtil.in(getConnectionDetails(), (Collection)value);
					case 9 :
						return BeanPredicateUtil.notIn(getConnectionDetails(), (Collection)value);
							// Codes 10 to 13 appear only for the three String columns
							// CONNECTION_DETAILS, MANDATORY_PARAMS and AUTH_KEY and cast value to
							// String.
							case 10 :
								return BeanPredicateUtil.startsWith(getConnectionDetails(), (String)value);
							case 11 :
								return BeanPredicateUtil.endsWith(getConnectionDetails(), (String)value);
							case 12 :
								return BeanPredicateUtil.contains(getConnectionDetails(), (String)value);
							case 13 :
								return BeanPredicateUtil.notContains(getConnectionDetails(), (String)value);
					}
			}
			else if("MANDATORY_PARAMS".equals(columnName)){
				switch(operator){
					case 0 :
						return BeanPredicateUtil.equal(getMandatoryParams(), value);
					case 1 :
						return BeanPredicateUtil.notEqual(getMandatoryParams(), value);
					case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(getMandatoryParams(), (String)value);
					case 5 :
						return BeanPredicateUtil.greaterThan(getMandatoryParams(), (String)value);
					case 6 :
						return BeanPredicateUtil.lessThanOrEqual(getMandatoryParams(), (String)value);
					case 7 :
						return BeanPredicateUtil.lessThan(getMandatoryParams(), (String)value);
					case 8 :
						return BeanPredicateUtil.in(getMandatoryParams(), (Collection)value);
					case 9 :
						return BeanPredicateUtil.notIn(getMandatoryParams(), (Collection)value);
							case 10 :
								return BeanPredicateUtil.startsWith(getMandatoryParams(), (String)value);
							case 11 :
								return BeanPredicateUtil.endsWith(getMandatoryParams(), (String)value);
							case 12 :
								return BeanPredicateUtil.contains(getMandatoryParams(), (String)value);
							case 13 :
								return BeanPredicateUtil.notContains(getMandatoryParams(), (String)value);
					}
			}
			else if("ZUID".equals(columnName)){
				// Numeric and timestamp columns have no cases 10 to 13, so for example
				// evaluate("ZUID", "abc", 10) leaves the switch and returns false.
				switch(operator){
					case 0 :
						return BeanPredicateUtil.equal(getZuid(), value);
					case 1 :
						return BeanPredicateUtil.notEqual(getZuid(), value);
					case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(getZuid(), (Long)value);
					case 5 :
						return BeanPredicateUtil.greaterThan(getZuid(), (Long)value);
					case 6 :
						return BeanPredicateUtil.lessThanOrEqual(getZuid(), (Long)value);
					case 7 :
						return BeanPredicateUtil.lessThan(getZuid(), (Long)value);
					case 8 :
						return BeanPredicateUtil.in(getZuid(), (Collection)value);
					case 9 :
						return BeanPredicateUtil.notIn(getZuid(), (Collection)value);
					}
			}
			else if("AUTH_KEY".equals(columnName)){
				switch(operator){
					case 0 :
						return BeanPredicateUtil.equal(getAuthKey(), value);
					case 1 :
						return BeanPredicateUtil.notEqual(getAuthKey(), value);
					case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(getAuthKey(), (String)value);
					case 5 :
						return BeanPredicateUtil.greaterThan(getAuthKey(), (String)value);
					case 6 :
						return BeanPredicateUtil.lessThanOrEqual(getAuthKey(), (String)value);
					case 7 :
						return BeanPredicateUtil.lessThan(getAuthKey(), (String)value);
					case 8 :
						return BeanPredicateUtil.in(getAuthKey(), (Collection)value);
					case 9 :
						return BeanPredicateUtil.notIn(getAuthKey(), (Collection)value);
							case 10 :
								return BeanPredicateUtil.startsWith(getAuthKey(), (String)value);
							case 11 :
								return BeanPredicateUtil.endsWith(getAuthKey(), (String)value);
							case 12 :
								return BeanPredicateUtil.contains(getAuthKey(), (String)value);
							case 13 :
								return BeanPredicateUtil.notContains(getAuthKey(), (String)value);
					}
			}
			else if("AUTH_TYPE".equals(columnName)){
				switch(operator){
					case 0 :
						return BeanPredicateUtil.equal(getAuthType(), value);
					case 1 :
						return BeanPredicateUtil.notEqual(getAuthType(), value);
					case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(getAuthType(), (Integer)value);
					case 5 :
						return BeanPredicateUtil.greaterThan(getAuthType(), (Integer)value);
					case 6 :
						return BeanPredicateUtil.lessThanOrEqual(getAuthType(), (Integer)value);
					case 7 :
						return BeanPredicateUtil.lessThan(getAuthType(), (Integer)value);
					case 8 :
						return BeanPredicateUtil.in(getAuthType(), (Collection)value);
					case 9 :
						return BeanPredicateUtil.notIn(getAuthType(), (Collection)value);
					}
			}
			else if("ISSUED_AT".equals(columnName)){
				switch(operator){
					case 0 :
						return BeanPredicateUtil.equal(getIssuedAt(), value);
					case 1 :
						return BeanPredicateUtil.notEqual(getIssuedAt(), value);
					case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(getIssuedAt(), (java.sql.Timestamp)value);
					case 5 :
						return BeanPredicateUtil.greaterThan(getIssuedAt(), (java.sql.Timestamp)value);
					case 6 :
						return BeanPredicateUtil.lessThanOrEqual(getIssuedAt(), (java.sql.Timestamp)value);
					case 7 :
						return BeanPredicateUtil.lessThan(getIssuedAt(), (java.sql.Timestamp)value);
					case 8 :
						return BeanPredicateUtil.in(getIssuedAt(), (Collection)value);
					case 9 :
						return BeanPredicateUtil.notIn(getIssuedAt(), (Collection)value);
					}
			}
			else if("EXPIRY_TIME".equals(columnName)){
				switch(operator){
					case 0 :
						return BeanPredicateUtil.equal(getExpiryTime(), value);
					case 1 :
						return BeanPredicateUtil.notEqual(getExpiryTime(), value);
					case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(getExpiryTime(), (Long)value);
					case 5 :
						return BeanPredicateUtil.greaterThan(getExpiryTime(), (Long)value);
					case 6 :
						return BeanPredicateUtil.lessThanOrEqual(getExpiryTime(), (Long)value);
					case 7 :
						return BeanPredicateUtil.lessThan(getExpiryTime(), (Long)value);
					case 8 :
						return BeanPredicateUtil.in(getExpiryTime(), (Collection)value);
					case 9 :
						return BeanPredicateUtil.notIn(getExpiryTime(), (Collection)value);
					}
			}
			// Reached for unknown column names and for any operator a column's switch does not
			// list, including codes 2 and 3, so those cases evaluate to false rather than
			// throwing.
			return false;
		}
	    
	    /**
	     * Identity is the primary key alone: two entities with the same connectionUserId are equal
	     * whatever their other eight columns hold.
	     */
	    public boolean equals(Object object){
	    	if(object==null) return false;
	    	if(this==object) return true;
	    	// instanceof also accepts subclasses, unlike the exact class check in the key class's
	    	// equals.
	    	if(!(object instanceof Admin_Connection_User_Details)) return false;

	    	boolean isPassedConnectionUserIdNull = false;
	    	boolean isThisConnectionUserIdNull = false;

	    	
	    	Admin_Connection_User_Details passedAdmin_Connection_User_Details = (Admin_Connection_User_Details)object;
	    	
	    	// The passed object's id is read through its getter and this object's id through the
	    	// field.
	    	isPassedConnectionUserIdNull = passedAdmin_Connection_User_Details.getConnectionUserId()==null;
	    	isThisConnectionUserIdNull = this.connectionUserId==null;
	    	// Two entities whose ids are both null count as equal; exactly one null id makes them
	    	// unequal.
	    	if(isPassedConnectionUserIdNull || isThisConnectionUserIdNull){
	    		if(isPassedConnectionUserIdNull != isThisConnectionUserIdNull){
	    			return false;
	    		}
	    	}
	    	else if(!passedAdmin_Connection_User_Details.getConnectionUserId().equals(this.connectionUserId)) return false;
	    	
	    	// Reached when both ids are null or both are non-null and equal.
	    	return true;
	    }
	    
	    /**
	     * Hashes only the primary key, which matches equals: equal ids give equal hashes, and two
	     * null ids both return -1.
	     */
	    public int hashCode(){
	    	// The value is computed lazily and cached; a result of -1 is indistinguishable from
	    	// not computed, so it is simply recomputed to the same value.
	    	if(hashCode == -1){
		    	// The id's hash is added to the -1 starting value, so id 42 caches 41 and later
		    	// calls return 41 without touching the id.
		    	if(this.connectionUserId != null) this.hashCode += this.connectionUserId.hashCode();
		    }
	    	return hashCode;
	    }
	    
	    /**
	     * Produces table name, then = and all nine columns in braces, for example
	     * Admin_Connection_User_Details={CONNECTION_USER_ID=42,CONNECTION_ID=7,...,EXPIRY_TIME=null}.
	     */
	    public String toString(){
	    	// These locals hold only the separator characters that are appended below; the output
	    	// depends on their values, not on their names.
	    	String tableName 	= "=";
	    	String equal		= "=";
	    	String colon		= "{";
	    	String flower		= "}";
	    	String comma 		= ",";

	    	StringBuilder sb = new StringBuilder();
	    	sb.append(this.getTableNameInDataBase());
	    	sb.append(tableName);
			
	    	sb.append(colon);
			sb.append("CONNECTION_USER_ID");
	    	sb.append(equal);
	    	sb.append(getConnectionUserId());
	    		    	sb.append(comma);
		sb.append("CONNECTION_ID");
	    	sb.append(equal);
	    	sb.append(getConnectionId());
	    		    	sb.append(comma);
		sb.append("CONNECTION_DETAILS");
	    	sb.append(equal);
	    	sb.append(getConnectionDetails());
	    		    	sb.append(comma);
		sb.append("MANDATORY_PARAMS");
	    	sb.append(equal);
	    	sb.append(getMandatoryParams());
	    		    	sb.append(comma);
		sb.append("ZUID");
	    	sb.append(equal);
	    	sb.append(getZuid());
	    		    	sb.append(comma);
		sb.append("AUTH_KEY");
	    	sb.append(equal);
	    	sb.append(getAuthKey());
	    		    	sb.append(comma);
		sb.append("AUTH_TYPE");
	    	sb.append(equal);
	    	sb.append(getAuthType());
	    		    	sb.append(comma);
		sb.append("ISSUED_AT");
	    	sb.append(equal);
	    	sb.append(getIssuedAt());
	    		    	sb.append(comma);
		sb.append("EXPIRY_TIME");
	    	sb.append(equal);
	    	sb.append(getExpiryTime());
	    		    			// Closes the brace after the last column; null values print as the
	    		    			// text null through StringBuilder.append.
	    		    			sb.append(flower);
	    	return sb.toString();
	    }
	    
		/**
		 * Writes each column as a one-byte marker, 'p' for null and 's' for present, followed by
		 * the value; the order here must match readExternal exactly or every later field is
		 * misread.
		 */
		@Override
		public void writeExternal(ObjectOutput out)throws IOException{
								
				// Boxed numbers are unboxed only after the null check, so a null column costs one
				// byte and never reaches writeLong.
				if(connectionUserId == null){
					out.writeByte('p');
				}
				else{
					out.writeByte('s');
					out.writeLong(connectionUserId);
				}
								if(connectionId == null){
					out.writeByte('p');
				}
				else{
					out.writeByte('s');
					out.writeLong(connectionId);
				}
								if(connectionDetails == null){
					out.writeByte('p');
				}
				else{
					out.writeByte('s');
					// writeUTF throws UTFDataFormatException when the modified UTF-8 form of a
					// string exceeds 65535 bytes, and then the stream holds a marker without its
					// value.
					out.writeUTF(connectionDetails);
				}
								if(mandatoryParams == null){
					out.writeByte('p');
				}
				else{
					out.writeByte('s');
					out.writeUTF(mandatoryParams);
				}
								if(zuid == null){
					out.writeByte('p');
				}
				else{
					out.writeByte('s');
					out.writeLong(zuid);
				}
								if(authKey == null){
					out.writeByte('p');
				}
				else{
					out.writeByte('s');
					out.writeUTF(authKey);
				}
								if(authType == null){
					out.writeByte('p');
				}
				else{
					out.writeByte('s');
					out.writeInt(authType);
				}
								if(issuedAt == null){
					out.writeByte('p');
				}
				else{
					out.writeByte('s');
					// The Timestamp goes through writeObject, so it is serialized as an object,
					// unlike the other columns, which use primitive writes.
					out.writeObject(issuedAt);
				}
								if(expiryTime == null){
					out.writeByte('p');
				}
				else{
					out.writeByte('s');
					out.writeLong(expiryTime);
				}
						}
		
		/**
		 * Reads the columns in the same order writeExternal wrote them; parentDataSet and
		 * connectionIdBean are not in the stream and stay null afterwards.
		 */
		@Override
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
								
													// Any marker other than 'p' is taken as present and
													// the value is read; on 'p' the field is left
													// untouched, which is null on an instance built by
													// the no-argument constructor.
													if(in.readByte()!='p'){
																	this.connectionUserId = in.readLong();
								}
														if(in.readByte()!='p'){
																	this.connectionId = in.readLong();
								}
														if(in.readByte()!='p'){
																	this.connectionDetails = in.readUTF();
								}
														if(in.readByte()!='p'){
																	this.mandatoryParams = in.readUTF();
								}
														if(in.readByte()!='p'){
																	this.zuid = in.readLong();
								}
														if(in.readByte()!='p'){
																	this.authKey = in.readUTF();
								}
														if(in.readByte()!='p'){
																	this.authType = in.readInt();
								}
														if(in.readByte()!='p'){
																	// Cast back from readObject, so a stream holding a
																	// different object type here throws
																	// ClassCastException.
																	this.issuedAt = (java.sql.Timestamp)in.readObject();
								}
														if(in.readByte()!='p'){
																	this.expiryTime = in.readLong();
								}
							}
	

	

    /**
     * Each factory returns a BeanPredicate holding the table name, the column name, the compared
     * value and an operator code from the list above evaluate; for example 0 is equality.
     */
    public static BeanPredicate connectionUserIdEqual( Long connectionUserId ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_USER_ID", connectionUserId
    			, 0 );
    }
	
    public static BeanPredicate connectionUserIdGreaterThanOrEqual( Long connectionUserId ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_USER_ID", connectionUserId
    			, 4 );
    }
	
    public static BeanPredicate connectionUserIdGreaterThan( Long connectionUserId ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_USER_ID", connectionUserId
    			, 5 );
    }
	
    /**
     * The In and NotIn variants take a List that becomes the Collection evaluate casts for codes 8
     * and 9.
     */
    public static BeanPredicate connectionUserIdIn( java.util.List<Long> connectionUserId ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_USER_ID", connectionUserId
    			, 8 );
    }
	
    public static BeanPredicate connectionUserIdLessThanOrEqual( Long connectionUserId ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_USER_ID", connectionUserId
    			, 6 );
    }
	
    public static BeanPredicate connectionUserIdLessThan( Long connectionUserId ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_USER_ID", connectionUserId
    			, 7 );
    }
	
    public static BeanPredicate connectionUserIdNotEqual( Long connectionUserId ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_USER_ID", connectionUserId
    			, 1 );
    }
	
    public static BeanPredicate connectionUserIdNotIn( java.util.List<Long> connectionUserId ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_USER_ID", connectionUserId
    			, 9 );
    }
	

    /**
     * Same set of eight operators as for CONNECTION_USER_ID; this is the column that
     * updateRelations and the Join builders use to reach Admin_Connection_Details.
     */
    public static BeanPredicate connectionIdEqual( Long connectionId ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_ID", connectionId
    			, 0 );
    }
	
    public static BeanPredicate connectionIdGreaterThanOrEqual( Long connectionId ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_ID", connectionId
    			, 4 );
    }
	
    public static BeanPredicate connectionIdGreaterThan( Long connectionId ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_ID", connectionId
    			, 5 );
    }
	
    public static BeanPredicate connectionIdIn( java.util.List<Long> connectionId ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_ID", connectionId
    			, 8 );
    }
	
    public static BeanPredicate connectionIdLessThanOrEqual( Long connectionId ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_ID", connectionId
    			, 6 );
    }
	
    public static BeanPredicate connectionIdLessThan( Long connectionId ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_ID", connectionId
    			, 7 );
    }
	
    public static BeanPredicate connectionIdNotEqual( Long connectionId ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_ID", connectionId
    			, 1 );
    }
	
    public static BeanPredicate connectionIdNotIn( java.util.List<Long> connectionId ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_ID", connectionId
    			, 9 );
    }
	
	
    /**
     * String columns add contains, ends with, not contains and starts with, codes 12, 11, 13 and
     * 10.
     */
    public static BeanPredicate connectionDetailsContains( String connectionDetails ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_DETAILS", connectionDetails
    			, 12 );
    }
	
    public static BeanPredicate connectionDetailsEndsWith( String connectionDetails ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_DETAILS", connectionDetails
    			, 11 );
    }
	
    public static BeanPredicate connectionDetailsNotContains( String connectionDetails ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_DETAILS", connectionDetails
    			, 13 );
    }
	
    public static BeanPredicate connectionDetailsStartsWith( String connectionDetails ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_DETAILS", connectionDetails
    			, 10 );
    }
	
    public static BeanPredicate connectionDetailsEqual( String connectionDetails ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_DETAILS", connectionDetails
    			, 0 );
    }
	
    public static BeanPredicate connectionDetailsIn( java.util.List<String> connectionDetails ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_DETAILS", connectionDetails
    			, 8 );
    }
	
    public static BeanPredicate connectionDetailsNotEqual( String connectionDetails ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_DETAILS", connectionDetails
    			, 1 );
    }
	
    public static BeanPredicate connectionDetailsNotIn( java.util.List<String> connectionDetails ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "CONNECTION_DETAILS", connectionDetails
    			, 9 );
    }
	
	
    /**
     * Like CONNECTION_DETAILS, this column has equality, list and text factories but no range
     * factories, although evaluate still handles codes 4 to 7 for it.
     */
    public static BeanPredicate mandatoryParamsContains( String mandatoryParams ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "MANDATORY_PARAMS", mandatoryParams
    			, 12 );
    }
	
    public static BeanPredicate mandatoryParamsEndsWith( String mandatoryParams ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "MANDATORY_PARAMS", mandatoryParams
    			, 11 );
    }
	
    public static BeanPredicate mandatoryParamsNotContains( String mandatoryParams ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "MANDATORY_PARAMS", mandatoryParams
    			, 13 );
    }
	
    public static BeanPredicate mandatoryParamsStartsWith( String mandatoryParams ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "MANDATORY_PARAMS", mandatoryParams
    			, 10 );
    }
	
    public static BeanPredicate mandatoryParamsEqual( String mandatoryParams ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "MANDATORY_PARAMS", mandatoryParams
    			, 0 );
    }
	
    public static BeanPredicate mandatoryParamsIn( java.util.List<String> mandatoryParams ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "MANDATORY_PARAMS", mandatoryParams
    			, 8 );
    }
	
    public static BeanPredicate mandatoryParamsNotEqual( String mandatoryParams ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "MANDATORY_PARAMS", mandatoryParams
    			, 1 );
    }
	
    public static BeanPredicate mandatoryParamsNotIn( java.util.List<String> mandatoryParams ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "MANDATORY_PARAMS", mandatoryParams
    			, 9 );
    }
	

    /**
     * Numeric columns get the eight comparison and list factories and no text factories, matching
     * evaluate's lack of codes 10 to 13 for them.
     */
    public static BeanPredicate zuidEqual( Long zuid ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "ZUID", zuid
    			, 0 );
    }
	
    public static BeanPredicate zuidGreaterThanOrEqual( Long zuid ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "ZUID", zuid
    			, 4 );
    }
	
    public static BeanPredicate zuidGreaterThan( Long zuid ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "ZUID", zuid
    			, 5 );
    }
	
    public static BeanPredicate zuidIn( java.util.List<Long> zuid ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "ZUID", zuid
    			, 8 );
    }
	
    public static BeanPredicate zuidLessThanOrEqual( Long zuid ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "ZUID", zuid
    			, 6 );
    }
	
    public static BeanPredicate zuidLessThan( Long zuid ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "ZUID", zuid
    			, 7 );
    }
	
    public static BeanPredicate zuidNotEqual( Long zuid ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "ZUID", zuid
    			, 1 );
    }
	
    public static BeanPredicate zuidNotIn( java.util.List<Long> zuid ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "ZUID", zuid
    			, 9 );
    }
	

    /**
     * AUTH_KEY is the one String column that has both text factories and range factories.
     */
    public static BeanPredicate authKeyContains( String authKey ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "AUTH_KEY", authKey
    			, 12 );
    }
	
    public static BeanPredicate authKeyEndsWith( String authKey ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "AUTH_KEY", authKey
    			, 11 );
    }
	
    public static BeanPredicate authKeyNotContains( String authKey ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "AUTH_KEY", authKey
    			, 13 );
    }
	
    public static BeanPredicate authKeyStartsWith( String authKey ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "AUTH_KEY", authKey
    			, 10 );
    }
	
    public static BeanPredicate authKeyEqual( String authKey ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "AUTH_KEY", authKey
    			, 0 );
    }
	
    /**
     * Range codes 4 to 7 on this column go to evaluate's String casts, so the comparison runs on
     * Strings.
     */
    public static BeanPredicate authKeyGreaterThanOrEqual( String authKey ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "AUTH_KEY", authKey
    			, 4 );
    }
	
    public static BeanPredicate authKeyGreaterThan( String authKey ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "AUTH_KEY", authKey
    			, 5 );
    }
	
    public static BeanPredicate authKeyIn( java.util.List<String> authKey ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "AUTH_KEY", authKey
    			, 8 );
    }
	
    public static BeanPredicate authKeyLessThanOrEqual( String authKey ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "AUTH_KEY", authKey
    			, 6 );
    }
	
    public static BeanPredicate authKeyLessThan( String authKey ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "AUTH_KEY", authKey
    			, 7 );
    }
	
    public static BeanPredicate authKeyNotEqual( String authKey ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "AUTH_KEY", authKey
    			, 1 );
    }
	
    public static BeanPredicate authKeyNotIn( java.util.List<String> authKey ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "AUTH_KEY", authKey
    			, 9 );
    }
	

    /**
     * The value is an Integer, matching the Integer casts evaluate applies to AUTH_TYPE.
     */
    public static BeanPredicate authTypeEqual( Integer authType ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "AUTH_TYPE", authType
    			, 0 );
    }
	
    public static BeanPredicate authTypeGreaterThanOrEqual( Integer authType ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "AUTH_TYPE", authType
    			, 4 );
    }
	
    public static BeanPredicate authTypeGreaterThan( Integer authType ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "AUTH_TYPE", authType
    			, 5 );
    }
	
    public static BeanPredicate authTypeIn( java.util.List<Integer> authType ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "AUTH_TYPE", authType
    			, 8 );
    }
	
    public static BeanPredicate authTypeLessThanOrEqual( Integer authType ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "AUTH_TYPE", authType
    			, 6 );
    }
	
    public static BeanPredicate authTypeLessThan( Integer authType ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "AUTH_TYPE", authType
    			, 7 );
    }
	
    public static BeanPredicate authTypeNotEqual( Integer authType ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "AUTH_TYPE", authType
    			, 1 );
    }
	
    public static BeanPredicate authTypeNotIn( java.util.List<Integer> authType ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "AUTH_TYPE", authType
    			, 9 );
    }
	

    /**
     * Predicates on ISSUED_AT take Timestamps, and evaluate casts the value to java.sql.Timestamp
     * for the range codes.
     */
    public static BeanPredicate issuedAtEqual( java.sql.Timestamp issuedAt ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "ISSUED_AT", issuedAt
    			, 0 );
    }
	
    public static BeanPredicate issuedAtGreaterThanOrEqual( java.sql.Timestamp issuedAt ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "ISSUED_AT", issuedAt
    			, 4 );
    }
	
    public static BeanPredicate issuedAtGreaterThan( java.sql.Timestamp issuedAt ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "ISSUED_AT", issuedAt
    			, 5 );
    }
	
    public static BeanPredicate issuedAtIn( java.util.List<java.sql.Timestamp> issuedAt ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "ISSUED_AT", issuedAt
    			, 8 );
    }
	
    public static BeanPredicate issuedAtLessThanOrEqual( java.sql.Timestamp issuedAt ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "ISSUED_AT", issuedAt
    			, 6 );
    }
	
    public static BeanPredicate issuedAtLessThan( java.sql.Timestamp issuedAt ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "ISSUED_AT", issuedAt
    			, 7 );
    }
	
    public static BeanPredicate issuedAtNotEqual( java.sql.Timestamp issuedAt ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "ISSUED_AT", issuedAt
    			, 1 );
    }
	
    public static BeanPredicate issuedAtNotIn( java.util.List<java.sql.Timestamp> issuedAt ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "ISSUED_AT", issuedAt
    			, 9 );
    }
	

    /**
     * Stored as a Long, so expiry comparisons are numeric; evaluate casts the value to Long for
     * codes 4 to 7.
     */
    public static BeanPredicate expiryTimeEqual( Long expiryTime ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "EXPIRY_TIME", expiryTime
    			, 0 );
    }
	
    public static BeanPredicate expiryTimeGreaterThanOrEqual( Long expiryTime ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "EXPIRY_TIME", expiryTime
    			, 4 );
    }
	
    public static BeanPredicate expiryTimeGreaterThan( Long expiryTime ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "EXPIRY_TIME", expiryTime
    			, 5 );
    }
	
    public static BeanPredicate expiryTimeIn( java.util.List<Long> expiryTime ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "EXPIRY_TIME", expiryTime
    			, 8 );
    }
	
    public static BeanPredicate expiryTimeLessThanOrEqual( Long expiryTime ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "EXPIRY_TIME", expiryTime
    			, 6 );
    }
	
    public static BeanPredicate expiryTimeLessThan( Long expiryTime ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "EXPIRY_TIME", expiryTime
    			, 7 );
    }
	
    public static BeanPredicate expiryTimeNotEqual( Long expiryTime ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "EXPIRY_TIME", expiryTime
    			, 1 );
    }
	
    public static BeanPredicate expiryTimeNotIn( java.util.List<Long> expiryTime ){
    	return new BeanPredicate( "Admin_Connection_User_Details", "EXPIRY_TIME", expiryTime
    			, 9 );
    }
	

/** Returns the Join from Admin_Connection_Details to Admin_Connection_User_Details on CONNECTION_ID.
* @param joinType Type of Join
* @return Join 
*/
public static Join getConnectionIdJoin(int joinType){
	// Admin_Connection_Details is the base table and this table the referenced one, matched column
	// for column on CONNECTION_ID; joinType is passed through unchanged.
	String[] baseColumns 	= new String[]{
		"CONNECTION_ID"
	};
	String[] refColumns 	= new String[]{
		"CONNECTION_ID"
	};
	// The column arrays are matched by position, so a multi-column join would need both arrays in
	// the same order.
	return  new Join("Admin_Connection_Details","Admin_Connection_User_Details",baseColumns, refColumns, joinType);

}
	
/** Returns the Join from Admin_Connection_User_Details to Admin_Connection_Details on CONNECTION_ID.
* @param joinType Type of Join
* @return Join 
*/
public static Join getReversedConnectionIdJoin(int joinType){
	String[] refColumns 	= new String[]{
		"CONNECTION_ID"
	};
	String[] baseColumns 	= new String[]{
		"CONNECTION_ID"
	};
	// Same columns with the tables swapped, so this table is the base and Admin_Connection_Details
	// the referenced side.
	return  new Join("Admin_Connection_User_Details","Admin_Connection_Details",baseColumns, refColumns, joinType);

}
	
	 
/** Returns the Join from Admin_Connection_Details to Admin_Connection_User_Details on CONNECTION_ID.
* @param joinType Type of Join
* @param baseTableAlias can be null, empty or an alias name for Admin_Connection_Details
* @param refTableAlias can be null, empty or an alias name for Admin_Connection_User_Details
* @return Join 
*/
public static Join getConnectionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String[] baseColumns 	= new String[]{
		"CONNECTION_ID"
	};
	String[] 	refColumns 	= new String[]{
		"CONNECTION_ID"
	};
	// A null or empty alias yields a plain Table, and only a non-empty alias is applied, which
	// lets callers join the same table twice under different names.
	Table baseTable 		= baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Admin_Connection_Details",baseTableAlias):new Table("Admin_Connection_Details");
	Table refTable 			= refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Admin_Connection_User_Details",refTableAlias):new Table("Admin_Connection_User_Details");
	return  new Join(baseTable,refTable,baseColumns, refColumns, joinType);

}
	
/** Returns the Join from Admin_Connection_User_Details to Admin_Connection_Details on CONNECTION_ID.
* @param joinType Type of Join
* @param baseTableAlias can be null, empty or an alias name for Admin_Connection_User_Details
* @param refTableAlias can be null, empty or an alias name for Admin_Connection_Details
* @return Join 
*/
public static Join getReversedConnectionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String[] refColumns 	= new String[]{
		"CONNECTION_ID"
	};
	String[] 	baseColumns 	= new String[]{
		"CONNECTION_ID"
	};
	// Alias handling matches the forward overload, with the roles of the two tables swapped.
	Table baseTable 		= baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Admin_Connection_User_Details",baseTableAlias):new Table("Admin_Connection_User_Details");
	Table refTable 			= refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Admin_Connection_Details",refTableAlias):new Table("Admin_Connection_Details");
	return  new Join(baseTable,refTable,baseColumns, refColumns, joinType);

}
	
}

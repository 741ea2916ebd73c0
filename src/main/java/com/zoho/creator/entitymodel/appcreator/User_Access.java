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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity for the User_Access table, holding the last access date of a user.
 */

@SuppressWarnings("unused")
public class User_Access implements Entity, Externalizable{

	/** The Constant serialVersionUID. */static final long serialVersionUID=-1849822108L;
	
	private int hashCode = -1;
	
	private EntityDataSet parentDataSet;
	
	/**
	 * Instantiates a new User_Access.
	 */
	public User_Access(){
		// Externalizable deserialization creates the object through this public no-arg constructor
		// and then calls readExternal.
		super();
		hashCode = -1;
	}
	
	/**
	 * Instantiates a new User_Access
	 * @param parentDataSet the parent data set
	 */
	public User_Access(EntityDataSet parentDataSet){
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Instantiates a new User_Access
	 * @param parentDataSet the parent data set
	 * @param user_AccessVal the User_Access instance
	 */
	public User_Access(EntityDataSet parentDataSet,User_Access user_AccessVal){
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		// The primary-key and date values are taken over, but userIdBean is not. The Timestamp
		// object is shared with the source, not copied.
		this.userId = user_AccessVal.getUserId();
		this.lastAccessDate = user_AccessVal.getLastAccessDate();
	}
	
	/**
	 * Returns a Entity corresponding to this Entity instance
	 * @param parentDataSet the parent data set
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new User_Access(parentDataSet,this);
	}
	
	/**
	 * Get the table name in database for this entity.
	 */
	public String getTableNameInDataBase(){
		return "User_Access";
	}
	
	/**
	 * Returns the parent dataset of this entity
	 */
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	/**
	 * Sets the dataset to this entity
	 * @param parentDataSet the parent data set
	 */
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Returns the primary key of this Entity
	 */
	public EntityKey getPrimaryKey(){
		Object pkValue;
		pkValue = this.userId;
		
		// The key may wrap a null value when userId has not been set.
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	
	/**
	 *  Returns a Row corresponding to this Entity in DataBase
	 */
	public Row getRowWithPK(){
		Row row = new Row("User_Access");
		row.set("USER_ID",this.userId);
		return row;
	}
	
	/**
	 * Returns a criteria on PK column for this entity 
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column USER_IDColumn = new Column("User_Access", "USER_ID");
		// Operation 0 is the equality code, the same one userIdEqual uses.
		pkCriteria = new Criteria(USER_IDColumn, this.userId, 0);
		return pkCriteria;	
	}
	
	private static String[] pkColumns = {"USER_ID"};
	
	/**
	The entity's attribute User_Access.USER_ID 
	 */
	private Long userId;
	
	/**The entity's attribute User_Access.LAST_ACCESS_DATE 
	 */
	private Timestamp lastAccessDate;
	
	private MyUsers userIdBean ;
	
	/**Returns the Primary Key column details of this entity 
	 */
	public static String[] getPKColumnDetails(){
		// This returns the shared static array itself, so writing into it changes what
		// isPrimaryKey accepts.
		return pkColumns;
	}
	
	/**Returns true if every specified key is a primary key column of this entity.
	 * The order of the keys is ignored.
	 * @param keys the list of keys
	 */
	public static boolean isPrimaryKey(String ... keys){
		// An empty key list returns true. Repeated keys are accepted as long as each one is a PK
		// column.
		for(int i = 0; i < keys.length; i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}
	
	/**Returns a value of the specified column 
	 * @param columnName the column name
	 */
	public Object get(String columnName){
		if("USER_ID".equals(columnName)){
			return getUserId();
		}
		if("LAST_ACCESS_DATE".equals(columnName)){
			return getLastAccessDate();
		}
		// An unknown column name returns null, the same result as a known column that holds null.
		return null;
	}
	
	/**
	 * Sets the specified value for the field User_Access.USER_ID
	 * @param userId the userId
	 */
	public void setUserId(Long userId){
		this.userId = userId;
	}
	
	/**
	 * Returns the value of attribute User_Access.USER_ID 
	 */
	public Long getUserId(){
		return userId;
	}
	
	/**
	 * Sets the specified value for the field User_Access.LAST_ACCESS_DATE
	 * @param lastAccessDate the lastAccessDate
	 */
	public void setLastAccessDate(Timestamp lastAccessDate){
		this.lastAccessDate = lastAccessDate;
	}
	
	/**
	 * Returns the value of attribute User_Access.LAST_ACCESS_DATE 
	 */
	public Timestamp getLastAccessDate(){
		return lastAccessDate;
	}
	
	/**
	 * Sets the MyUsers entity corresponding to relation USER_ID
	 */
	public void setUserIdBean(MyUsers userIdBean){
		this.userIdBean = userIdBean;
	}
	
	/**
	 * Returns the MyUsers entity corresponding to relation USER_ID
	 */
	public MyUsers getUserIdBean(){
		return userIdBean;
	}
	
	/**
	Returns a predicate which passes true if the primary key value of the passed in entity matches the given userId
	@param userId the userId
	 */
	public static Predicate getPKPredicate(Long userId){
		// The single equality test is wrapped in allPredicate, so the result is exactly
		// userIdEqual(userId).
		return PredicateUtils.allPredicate(new Predicate[]{
				userIdEqual(userId)
		});
	}
	
	/**Field values of the passed row will be set into the entity. 
	 @param row the row
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		// A null row is ignored. Otherwise both fields are overwritten, with null where the row
		// holds no value.
		if(row == null){
			return;
		}
		// Rows from another table are rejected before any field is changed.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		 setUserId((Long)row.get("USER_ID"));
		 setLastAccessDate((Timestamp)row.get("LAST_ACCESS_DATE"));
	}
	
	/**Values of the passed entity row will be set into the corresponding fields of this instance 
	 @param entityRow the entity row
	 */
	public void update(EntityRow entityRow) throws SQLException{
		if(entityRow != null){
			if(!entityRow.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// Index 0 is USER_ID and index 1 is LAST_ACCESS_DATE. A partial row updates only the
			// columns it carries and leaves the others untouched.
			if(entityRow.allColumnValuesPresent()){
				setUserId((Long)entityRow.get(0));
				setLastAccessDate((Timestamp)entityRow.get(1));
			}
			else{
				if(entityRow.isColumnValuePresent(0)){
					setUserId((Long)entityRow.get(0));
				}
				if(entityRow.isColumnValuePresent(1)){
					setLastAccessDate((Timestamp)entityRow.get(1));
				}
			}
		}
	}
	
	/** Populates the parent entities of this entity instance
	 */
	public void updateRelations(){
		MyUsers userAccessFkEntity = null;
		if(userId != null){
			// If USER_ID is the MyUsers primary key, the parent is found by key lookup, otherwise
			// by predicate match. parentDataSet must be set whenever userId is non-null.
			if(MyUsers.isPrimaryKey("USER_ID")){
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(userId);
				userAccessFkEntity = (MyUsers)parentDataSet.getEntity("MyUsers",key);
			}
			else{
				BeanPredicate userAccessFkPredicate = MyUsers.userIdEqual(userId);
				userAccessFkEntity = (MyUsers)parentDataSet.getEntity(userAccessFkPredicate);
			}
		}
		// If no parent is found, any bean set earlier is left in place.
		if(userAccessFkEntity != null){
			setUserIdBean(userAccessFkEntity);
			parentDataSet.updateRelationIndex(userAccessFkEntity,this,"USER_ID");
		}
		
	}
	
	/**Evaluates if the entity satisfies the specified condition
	 @param columnName the columnName
	 @param value the value
	 @param operation the operation
	 */
	public boolean evaluate(String columnName,Object value,int operation){

		if("USER_ID".equals(columnName)){
			// Codes follow the predicate factories below: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7
			// <, 8 in, 9 not in. Range operations cast value to Long and in/not in cast it to
			// Collection, so a value of the wrong type throws ClassCastException.
			switch(operation){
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
					return BeanPredicateUtil.in(getUserId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getUserId(),(Collection)value);
				default:
				break;
			}
		}

		if("LAST_ACCESS_DATE".equals(columnName)){
			switch(operation){
				case 0:
					return BeanPredicateUtil.equal(getLastAccessDate(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getLastAccessDate(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLastAccessDate(),(Timestamp)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getLastAccessDate(),(Timestamp)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLastAccessDate(),(Timestamp)value);
				case 7:
					return BeanPredicateUtil.lessThan(getLastAccessDate(),(Timestamp)value);
				case 8:
					return BeanPredicateUtil.in(getLastAccessDate(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getLastAccessDate(),(Collection)value);
				default:
				break;
			}
		}
		// An unknown column or any other operation code, such as 2 or 3, yields false rather than
		// an error.
		return false;
	}
	
	/**Checks if this entity instance is equal to the passed object
	 @param object the object
	 */
	public boolean equals(Object object){
		boolean isEqual = true;
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof User_Access)){
			return false;
		}
		User_Access passedUser_Access = (User_Access)object;
		boolean isEqualCondition0 = true;
		// Only USER_ID takes part in equality, and lastAccessDate is ignored. Two instances whose
		// userId is both null count as equal. This matches hashCode, which also uses only userId.
		boolean isValue2Null1 = passedUser_Access.getUserId() == null;
		boolean isValue1Null1 = this.userId == null;
		if(!isValue2Null1 && !isValue1Null1){
			if(!(passedUser_Access.getUserId().equals(this.userId))){
				isEqualCondition0 = false;
			}
		}
		else if (isValue2Null1 != isValue1Null1){
			isEqualCondition0 = false;
		}
		isEqual = isEqual && isEqualCondition0;
		return isEqual;
	}
	
	/** Returns the hash code value for this entity.
	 */
	public int hashCode(){
		// The hash is computed once and cached. For userId 5L it is -1 + 5 = 4. If userId is null,
		// the value stays -1 and is retried on every call. Because the cache is never cleared, do
		// not change userId while this entity sits in a hash-based collection.
		if(hashCode == -1){
				if(userId != null){
					hashCode += userId.hashCode();
				}
		}
		return hashCode;
	}
	
	/**Returns the string representation of this entity instance.
	 */
	public String toString(){
			// The output has the form User_Access={USER_ID=…,LAST_ACCESS_DATE=…}, with null
			// printed as "null".
			final String equal="=";
			final String comma=",";
			StringBuilder sb = new StringBuilder();
			sb.append(getTableNameInDataBase());
			sb.append(equal);
			sb.append("{");
			sb.append("USER_ID");
			sb.append(equal);
			sb.append(getUserId());
			sb.append(comma);
			sb.append("LAST_ACCESS_DATE");
			sb.append(equal);
			sb.append(getLastAccessDate());
			sb.append("}");
			return sb.toString();
	}
	
	/**
	 * Writes this entity to the passed ObjectOutput
	 * @param oo the object output
	 */
	public void writeExternal(ObjectOutput oo)throws IOException{
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value.
		// readExternal must read the fields in this same order, USER_ID then LAST_ACCESS_DATE.
		if(this.userId == null){
			oo.writeByte('p'); 
		}
		else{
			oo.writeByte('s'); 
			oo.writeLong(this.userId);
		}
		if(this.lastAccessDate == null){
			oo.writeByte('p'); 
		}
		else{
			oo.writeByte('s'); 
			oo.writeObject(this.lastAccessDate);
		}
	}
	
	/**
	 * Populates this entity with the passed ObjectInput
	 * @param oi the object input
	 */
	public void readExternal(ObjectInput oi)throws IOException, ClassNotFoundException{
		// Any marker other than 'p' is read as a present value. When a field is absent it is not
		// assigned, so it keeps whatever value the instance already held.
		if(oi.readByte() != 'p'){
			this.userId = oi.readLong();
		}
		if(oi.readByte() != 'p'){
			this.lastAccessDate = (Timestamp)oi.readObject();
		}
	}
	
	/**Returns a BeanPredicate object with column named USER_ID of tableName User_Access and comparison passed using the operation condition, compared to the corresponding value
	 */
	public static BeanPredicate userIdEqual(Long userId){
		return new BeanPredicate("User_Access", "USER_ID",userId,0);
	}
	public static BeanPredicate userIdGreaterThanOrEqual(Long userId){
		return new BeanPredicate("User_Access", "USER_ID",userId,4);
	}
	
	public static BeanPredicate userIdGreaterThan(Long userId){
		return new BeanPredicate("User_Access", "USER_ID",userId,5);
	}
	
	public static BeanPredicate userIdIn(List<Long> userId){
		return new BeanPredicate("User_Access", "USER_ID",userId,8);
	}
	
	public static BeanPredicate userIdLessThanOrEqual(Long userId){
		return new BeanPredicate("User_Access", "USER_ID",userId,6);
	}
	
	public static BeanPredicate userIdLessThan(Long userId){
		return new BeanPredicate("User_Access", "USER_ID",userId,7);
	}
	
	public static BeanPredicate userIdNotEqual(Long userId){
		return new BeanPredicate("User_Access", "USER_ID",userId,1);
	}
	
	public static BeanPredicate userIdNotIn(List<Long> userId){
		return new BeanPredicate("User_Access", "USER_ID",userId,9);
	}
	
	/**Returns a BeanPredicate object with column named LAST_ACCESS_DATE of tableName User_Access and comparison passed using the operation condition, compared to the corresponding value
	 */
	public static BeanPredicate lastAccessDateEqual(Timestamp lastAccessDate){
		return new BeanPredicate("User_Access", "LAST_ACCESS_DATE",lastAccessDate,0);
	}
	public static BeanPredicate lastAccessDateGreaterThanOrEqual(Timestamp lastAccessDate){
		return new BeanPredicate("User_Access", "LAST_ACCESS_DATE",lastAccessDate,4);
	}
	
	public static BeanPredicate lastAccessDateGreaterThan(Timestamp lastAccessDate){
		return new BeanPredicate("User_Access", "LAST_ACCESS_DATE",lastAccessDate,5);
	}
	
	public static BeanPredicate lastAccessDateIn(List<Timestamp> lastAccessDate){
		return new BeanPredicate("User_Access", "LAST_ACCESS_DATE",lastAccessDate,8);
	}
	
	public static BeanPredicate lastAccessDateLessThanOrEqual(Timestamp lastAccessDate){
		return new BeanPredicate("User_Access", "LAST_ACCESS_DATE",lastAccessDate,6);
	}
	
	public static BeanPredicate lastAccessDateLessThan(Timestamp lastAccessDate){
		return new BeanPredicate("User_Access", "LAST_ACCESS_DATE",lastAccessDate,7);
	}
	
	public static BeanPredicate lastAccessDateNotEqual(Timestamp lastAccessDate){
		return new BeanPredicate("User_Access", "LAST_ACCESS_DATE",lastAccessDate,1);
	}
	
	public static BeanPredicate lastAccessDateNotIn(List<Timestamp> lastAccessDate){
		return new BeanPredicate("User_Access", "LAST_ACCESS_DATE",lastAccessDate,9);
	}
	
	/**Returns a Join object from MyUsers (base) to User_Access (reference) on USER_ID column 
	 * @param joinType the join type
	 */
	public static Join getUserIdJoin(int joinType){
		String[] columns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		// MyUsers is the base and User_Access the reference, joined on USER_ID on both sides.
		return new Join("MyUsers", "User_Access",columns, refColumns, joinType);
	}
	
	/**Returns a Join object from User_Access (base) to MyUsers (reference) on USER_ID column 
	 * @param joinType the join type
	 */
	public static Join getReversedUserIdJoin(int joinType){
		String[] refColumns = {"USER_ID"};
		String[] columns = {"USER_ID"};
		// Base and reference are swapped relative to getUserIdJoin, which changes which side an
		// outer joinType keeps.
		return new Join("User_Access", "MyUsers",columns, refColumns, joinType);
	}
	
	/**Returns a Join object from MyUsers (base) to User_Access (reference) on USER_ID column with their aliases
	 * @param joinType the join type
	 * @param baseTableAlias MyUsers table's alias name
	 * @param refTableAlias User_Access table's alias name
	 */
	public static Join getUserIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] columns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		Table baseTable;
		Table refTable;
		// A null or empty alias falls back to the plain table name.
		if((baseTableAlias != null)&&(!baseTableAlias.isEmpty())){
			baseTable = new Table("MyUsers", baseTableAlias);
		}
		else{
			baseTable = new Table("MyUsers");
		}
		if((refTableAlias != null)&&(!refTableAlias.isEmpty())){
			refTable = new Table("User_Access", refTableAlias);
		}
		else{
			refTable = new Table("User_Access");
		}
		return new Join(baseTable, refTable,columns, refColumns, joinType);
	}
	
	/**Returns a Join object from User_Access (base) to MyUsers (reference) on USER_ID column with their aliases
	 * @param joinType the join type
	 * @param baseTableAlias User_Access table's alias name
	 * @param refTableAlias MyUsers table's alias name
	 */
	public static Join getReversedUserIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"USER_ID"};
		String[] columns = {"USER_ID"};
		Table baseTable;
		Table refTable;
		// The MyUsers side is the reference table here, so refTableAlias applies to MyUsers and
		// baseTableAlias to User_Access.
		if((refTableAlias != null)&&(!refTableAlias.isEmpty())){
			refTable = new Table("MyUsers", refTableAlias);
		}
		else{
			refTable = new Table("MyUsers");
		}
		if((baseTableAlias != null)&&(!baseTableAlias.isEmpty())){
			baseTable = new Table("User_Access", baseTableAlias);
		}
		else{
			baseTable = new Table("User_Access");
		}
		return new Join(baseTable, refTable,columns, refColumns, joinType);
	}
	
}

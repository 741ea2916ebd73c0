/*
 * Holds one row of the User_Favourite_Components table: a Long key, two Long foreign keys to
 * MyUsers and WebApplication, and an Integer sequence number, plus links to the matching related
 * beans. Values arrive through the setters, the copy constructor, or the two update methods that
 * read a persistence Row or an EntityRow. updateRelations then resolves the two foreign keys
 * against the parent EntityDataSet. The static factories build BeanPredicate objects with the same
 * operator codes that evaluate applies to a bean's own values, and the Join builders link this
 * table to MyUsers and WebApplication by shared column names. equals and hashCode rest on the key
 * column only, and writeExternal and readExternal must keep the same field order.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class User_Favourite_Components implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable{
	static final long serialVersionUID = -318947444L;
	/**
	 * Cached hash. The value -1 tells hashCode that no hash has been stored yet.
	 */
	private int  hashCode = -1;	
	/**
	 * Data set this bean belongs to. updateRelations looks related beans up in it and registers
	 * links there, so it must be set before that call whenever a foreign key is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	public User_Favourite_Components(){
		this.hashCode =-1;
	}	
	public User_Favourite_Components(EntityDataSet parentDataSet){
	this.parentDataSet  = parentDataSet;
	this.hashCode = -1;
	}	
	/**
	 * Copies only the four column values from e. The related beans userIdBean and
	 * applicationIdBean stay null and the hash is reset, so the copy has to be relinked with
	 * updateRelations against its new data set.
	 */
	public User_Favourite_Components(EntityDataSet parentDataSet,User_Favourite_Components e){
	this.parentDataSet = parentDataSet;
	this.hashCode = -1;
	this.favouriteComponentId = e.getFavouriteComponentId(); 
	this.userId = e.getUserId(); 
	this.applicationId = e.getApplicationId(); 
	this.sequenceNumber = e.getSequenceNumber(); 
	}
	/**
	 * Builds the result with the copy constructor, so it carries the same column values but no
	 * related beans, and it is bound to the given data set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
	return new User_Favourite_Components(parentDataSet,this);
	}
	public String getTableNameInDataBase(){
		return "User_Favourite_Components";
	}
/**
     *This method returns the EntityDataSet that contains all the beans, which belong to this bean.
     *
*/
public EntityDataSet getParentDataSet(){
		return parentDataSet;
}
/**
     *This method sets the parent data set of the bean.
*/
public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
}
/**
     *This method returns an EntityKey instance.
     *This instance contains the values of all the columns of the Primary key present in this bean.
     *
*/
public EntityKey getPrimaryKey(){
		// The key wraps the single key value, which is null until the id has been set.
		Object pkValue  = this.favouriteComponentId;
		
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
/**
     *This method returns an instance com.adventnet.persistence.Row
     *This instance will contain the primary key info of the bean.
     *
*/
public Row getRowWithPK(){
		Row _row = new Row("User_Favourite_Components");
			_row.set("FAVOURITE_COMPONENT_ID", favouriteComponentId);
	
		return _row;
}
/**
     *This method returns the instance of com.adventnet.ds.query.Criteria. 
     *This instance will contain the primary key info of the bean.
*/
public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
	
			Column FAVOURITE_COMPONENT_IDColumn = new Column("User_Favourite_Components","FAVOURITE_COMPONENT_ID");
			// Operator code 0 is the code that evaluate and favouriteComponentIdEqual use for
			// equality, so this criteria selects the row whose key equals this bean's id.
			pkCriteria = new Criteria( FAVOURITE_COMPONENT_IDColumn, favouriteComponentId, 0);
		
		return pkCriteria;
	}	
	/**
	 * Returns the same array instance on every call.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * Single key column. isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {"FAVOURITE_COMPONENT_ID"};
	private java.lang.Long favouriteComponentId; 
	private java.lang.Long userId; 
	private java.lang.Long applicationId; 
	private java.lang.Integer sequenceNumber; 
	/**
	 * Related beans filled by updateRelations or the setters. They take no part in equals,
	 * hashCode, toString, get or serialization.
	 */
	private MyUsers userIdBean;
	private WebApplication applicationIdBean;
	
	/**
	 * Maps a database column name to its getter, matching names case-sensitively. An unknown name
	 * such as "user_id" yields null, which cannot be told apart from a column whose value is null.
	 */
	public Object get(String columnName){
		if("FAVOURITE_COMPONENT_ID".equals(columnName))
			return getFavouriteComponentId();
		else if("USER_ID".equals(columnName))
			return getUserId();
		else if("APPLICATION_ID".equals(columnName))
			return getApplicationId();
		else if("SEQUENCE_NUMBER".equals(columnName))
			return getSequenceNumber();
		else
			return null;
	}
	public void setFavouriteComponentId(java.lang.Long favouriteComponentId) {
		this.favouriteComponentId = favouriteComponentId;
	}
	
	public java.lang.Long getFavouriteComponentId() {
		return this.favouriteComponentId;
	}
	
	public void setUserId(java.lang.Long userId) {
		this.userId = userId;
	}
	
	public java.lang.Long getUserId() {
		return this.userId;
	}
	
	public void setApplicationId(java.lang.Long applicationId) {
		this.applicationId = applicationId;
	}
	
	public java.lang.Long getApplicationId() {
		return this.applicationId;
	}
	
	public void setSequenceNumber(java.lang.Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	
	public java.lang.Integer getSequenceNumber() {
		return this.sequenceNumber;
	}
       
     public void setUserIdBean(MyUsers userIdBean){
     	this.userIdBean = userIdBean;
     	}
     	public  MyUsers getUserIdBean(){
     	return this.userIdBean;
	}
        
     public void setApplicationIdBean(WebApplication applicationIdBean){
     	this.applicationIdBean = applicationIdBean;
     	}
     	public  WebApplication getApplicationIdBean(){
     	return this.applicationIdBean;
	}
 	/**
 	 * allPredicate over a one-element array accepts exactly when favouriteComponentIdEqual
 	 * accepts, so the result matches a bean whose id equals the argument.
 	 */
 	public static Predicate getPKPredicate(java.lang.Long favouriteComponentId ){
		return  PredicateUtils.allPredicate(new Predicate[]{
											favouriteComponentIdEqual(favouriteComponentId)
				  });
		}
/**
 * A null row is ignored. The row's original table name must equal this table's name, or
 * IllegalArgumentException is thrown before any field changes. Each of the four columns is then
 * read and assigned, and a null value clears the field.
 */
public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, java.lang.IllegalArgumentException{
		if(row == null)
			return;
		if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase())))
			throw new java.lang.IllegalArgumentException("Tablenames do not match");
		// The casts require Long and Integer values. A value of another type throws
		// ClassCastException partway through, and fields assigned before that point keep their new
		// values.
		this.setFavouriteComponentId((java.lang.Long)row.get("FAVOURITE_COMPONENT_ID"));
		this.setUserId((java.lang.Long)row.get("USER_ID"));
		this.setApplicationId((java.lang.Long)row.get("APPLICATION_ID"));
		this.setSequenceNumber((java.lang.Integer)row.get("SEQUENCE_NUMBER"));
		}
	/**
	 * Reads columns by position in the order key, USER_ID, APPLICATION_ID, SEQUENCE_NUMBER.
	 * toString and the serialization methods use the same order.
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException{
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new java.lang.IllegalArgumentException("Table names do not match");
		}
		// When the row carries every column, all four are assigned without checks per column.
		// Otherwise only the positions reported present are assigned and the rest keep their
		// current values; a row holding only position 3 changes just the sequence number.
		if(row.allColumnValuesPresent()){
			this.setFavouriteComponentId((java.lang.Long)row.get(0));
			this.setUserId((java.lang.Long)row.get(1));
			this.setApplicationId((java.lang.Long)row.get(2));
			this.setSequenceNumber((java.lang.Integer)row.get(3));
		}
		else{
			if(row.isColumnValuePresent(0))
				this.setFavouriteComponentId((java.lang.Long)row.get(0));
			if(row.isColumnValuePresent(1))
				this.setUserId((java.lang.Long)row.get(1));
			if(row.isColumnValuePresent(2))
				this.setApplicationId((java.lang.Long)row.get(2));
			if(row.isColumnValuePresent(3))
				this.setSequenceNumber((java.lang.Integer)row.get(3));
		}
		}
/**
 * Resolves the two foreign keys into beans from the parent data set. A lookup runs only when its
 * id is non-null, and the stored bean is replaced only when a match is found, so a missing match
 * leaves any earlier bean in place.
 */
public void updateRelations(){
		MyUsers userFavouriteComponentsFkEntity = null;
		if(this.userId!=null){
			// When USER_ID is the key of MyUsers, the bean is fetched directly by EntityKey.
			// Otherwise the data set is searched with an equality predicate on that column.
			if(MyUsers.isPrimaryKey("USER_ID")){
			EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.userId);
			userFavouriteComponentsFkEntity = (MyUsers) this.parentDataSet.getEntity("MyUsers", key);
			}else{
			BeanPredicate userFavouriteComponentsFkPredicate = MyUsers.userIdEqual(this.userId);
			userFavouriteComponentsFkEntity = (MyUsers) this.parentDataSet.getEntity(userFavouriteComponentsFkPredicate);
			}
		}if(userFavouriteComponentsFkEntity != null){
				this.setUserIdBean(userFavouriteComponentsFkEntity);
				// After the bean field is set, the link is recorded in the data set's relation
				// index under the column name.
				this.parentDataSet.updateRelationIndex(userFavouriteComponentsFkEntity,this,"USER_ID");
		}
		WebApplication userFavouriteComponentsFk1Entity = null;
		if(this.applicationId!=null){
			// Same two-way lookup, for WebApplication on APPLICATION_ID.
			if(WebApplication.isPrimaryKey("APPLICATION_ID")){
			EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.applicationId);
			userFavouriteComponentsFk1Entity = (WebApplication) this.parentDataSet.getEntity("WebApplication", key);
			}else{
			BeanPredicate userFavouriteComponentsFk1Predicate = WebApplication.applicationIdEqual(this.applicationId);
			userFavouriteComponentsFk1Entity = (WebApplication) this.parentDataSet.getEntity(userFavouriteComponentsFk1Predicate);
			}
		}if(userFavouriteComponentsFk1Entity != null){
				this.setApplicationIdBean(userFavouriteComponentsFk1Entity);
				this.parentDataSet.updateRelationIndex(userFavouriteComponentsFk1Entity,this,"APPLICATION_ID");
		}
	}
/**
 * Returns true only if every given name is in pkColumns. ("FAVOURITE_COMPONENT_ID") gives true and
 * ("FAVOURITE_COMPONENT_ID", "USER_ID") gives false; a call with no names gives true because the
 * loop never runs.
 */
public static boolean isPrimaryKey(String... keys){
	for (int i=0;i<keys.length ; i++ ){
		if(!ArrayUtils.contains(pkColumns, keys[i])){
	    return false;
	    }
	}
	return true;
}
/**
 * Tests one column of this bean against value using an operator code: 0 equal, 1 not equal, 4
 * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code, or an
 * unknown column name, falls through to false. Codes 4 to 7 cast value to the column's type and
 * codes 8 and 9 cast it to a Collection, so a mismatched type throws ClassCastException; for
 * example, SEQUENCE_NUMBER with code 5 and a Long value fails.
 */
public boolean evaluate(String columnName, Object value, int operator){
		if("FAVOURITE_COMPONENT_ID".equals(columnName)){
			switch(operator){
				case 0:
					// Codes 0 and 1 pass value uncast, so any object type may be given for
					// equality tests.
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getFavouriteComponentId(),value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getFavouriteComponentId(),value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getFavouriteComponentId(),(java.lang.Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getFavouriteComponentId(),(java.lang.Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getFavouriteComponentId(),(java.lang.Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getFavouriteComponentId(),(java.lang.Long)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getFavouriteComponentId(),((java.util.Collection<java.lang.Long>)value));
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getFavouriteComponentId(),((java.util.Collection<java.lang.Long>)value));
			}
		}else if("USER_ID".equals(columnName)){
			switch(operator){
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getUserId(),value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getUserId(),value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getUserId(),(java.lang.Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getUserId(),(java.lang.Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getUserId(),(java.lang.Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getUserId(),(java.lang.Long)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getUserId(),((java.util.Collection<java.lang.Long>)value));
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getUserId(),((java.util.Collection<java.lang.Long>)value));
			}
		}else if("APPLICATION_ID".equals(columnName)){
			switch(operator){
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getApplicationId(),value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getApplicationId(),value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(java.lang.Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getApplicationId(),(java.lang.Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(java.lang.Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getApplicationId(),(java.lang.Long)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getApplicationId(),((java.util.Collection<java.lang.Long>)value));
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getApplicationId(),((java.util.Collection<java.lang.Long>)value));
			}
		}else if("SEQUENCE_NUMBER".equals(columnName)){
			switch(operator){
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getSequenceNumber(),value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getSequenceNumber(),value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(),(java.lang.Integer)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getSequenceNumber(),(java.lang.Integer)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(),(java.lang.Integer)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getSequenceNumber(),(java.lang.Integer)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getSequenceNumber(),((java.util.Collection<java.lang.Integer>)value));
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getSequenceNumber(),((java.util.Collection<java.lang.Integer>)value));
			}
		}
		return false;
}
	/**
	 * Equality depends only on the key. Two beans with ids 7 and 7 are equal whatever their other
	 * columns, and ids 7 and 8 are not. Two beans whose ids are both null are equal, while a null
	 * id against a non-null id is not.
	 */
	public boolean equals(Object object){
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof User_Favourite_Components)) {
			return false;
		}
		User_Favourite_Components passedUser_Favourite_Components = (User_Favourite_Components) object;
		boolean isPassedFavouriteComponentIdNull = (passedUser_Favourite_Components.getFavouriteComponentId()==null);
		boolean isThisFavouriteComponentIdNull = (this.favouriteComponentId==null);

     	if ((!isPassedFavouriteComponentIdNull)&&(!isThisFavouriteComponentIdNull)) {
			if(!(passedUser_Favourite_Components.getFavouriteComponentId().equals(this.favouriteComponentId))){
				return false;
			}
		}
		else{
			if(isPassedFavouriteComponentIdNull!=isThisFavouriteComponentIdNull){
				return false;
			}
		}		return true;
	}
	/**
	 * Computed on the first call after the id is set, as -1 plus the id's hash; for id 5 that is
	 * -1 + 5 = 4. While the id is null the method returns -1 without storing anything, which
	 * agrees with equals treating all beans with a null id as equal. Once stored, the value no
	 * longer follows later changes to the id.
	 */
	public int hashCode() {
        if(this.hashCode==-1 && this.favouriteComponentId!= null){
	        this.hashCode+=this.favouriteComponentId.hashCode();
        }
		return this.hashCode;
	}
	/**
	 * Builds text such as
	 * User_Favourite_Components={FAVOURITE_COMPONENT_ID=7,USER_ID=3,APPLICATION_ID=null,SEQUENCE_NUMBER=2},
	 * printing null values as null.
	 */
	public String toString() {
		String  equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("FAVOURITE_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFavouriteComponentId());
		sb.append(comma);
		sb.append("USER_ID");
		sb.append(equal);
		sb.append(getUserId());
		sb.append(comma);
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(getSequenceNumber());
		sb.append("}");
		return sb.toString();
	}
/**
 * Writes each column in a fixed order as a marker byte: 'p' for null, or 's' followed by the value
 * (8 bytes for each Long, 4 for the Integer). For id 7 with the other columns null, the output is
 * 's', 7L, 'p', 'p', 'p', which is 12 bytes. The parent data set and related beans are not
 * written.
 */
public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException{
		if(this.favouriteComponentId == null)
			out.writeByte('p');
		else{
			out.writeByte('s');
			out.writeLong(this.favouriteComponentId);
		}
		if(this.userId == null)
			out.writeByte('p');
		else{
			out.writeByte('s');
			out.writeLong(this.userId);
		}
		if(this.applicationId == null)
			out.writeByte('p');
		else{
			out.writeByte('s');
			out.writeLong(this.applicationId);
		}
		if(this.sequenceNumber == null)
			out.writeByte('p');
		else{
			out.writeByte('s');
			out.writeInt(this.sequenceNumber);
		}
	}
	/**
	 * Must read in the same order as writeExternal. On 'p' the field is left untouched, so it
	 * stays null on a freshly constructed instance, and any other byte means a value follows.
	 * parentDataSet is not restored, so setParentDataSet must be called before updateRelations.
	 */
	public void readExternal(java.io.ObjectInput in)throws java.io.IOException,java.lang.ClassNotFoundException{
		if(in.readByte() == 'p');
		else{
	this.favouriteComponentId = in.readLong();
		}
		if(in.readByte() == 'p');
		else{
	this.userId = in.readLong();
		}
		if(in.readByte() == 'p');
		else{
	this.applicationId = in.readLong();
		}
		if(in.readByte() == 'p');
		else{
	this.sequenceNumber = in.readInt();
		}
	}
/**
 * Each factory below creates a BeanPredicate on this table and one column, with the operator codes
 * that evaluate interprets: 0 equal, 1 not equal, 4 to 7 the orderings, 8 in, 9 not in. The In and
 * NotIn forms take a List of values.
 */
public static BeanPredicate favouriteComponentIdEqual(java.lang.Long favouriteComponentId){
		return  new BeanPredicate("User_Favourite_Components","FAVOURITE_COMPONENT_ID",favouriteComponentId,0);
}
public static BeanPredicate favouriteComponentIdGreaterThanOrEqual(java.lang.Long favouriteComponentId){
		return  new BeanPredicate("User_Favourite_Components","FAVOURITE_COMPONENT_ID",favouriteComponentId,4);
}
public static BeanPredicate favouriteComponentIdGreaterThan(java.lang.Long favouriteComponentId){
		return  new BeanPredicate("User_Favourite_Components","FAVOURITE_COMPONENT_ID",favouriteComponentId,5);
}
public static BeanPredicate favouriteComponentIdIn(java.util.List<java.lang.Long>favouriteComponentId){
	return  new BeanPredicate("User_Favourite_Components","FAVOURITE_COMPONENT_ID",favouriteComponentId,8);
}
public static BeanPredicate favouriteComponentIdLessThanOrEqual(java.lang.Long favouriteComponentId){
		return  new BeanPredicate("User_Favourite_Components","FAVOURITE_COMPONENT_ID",favouriteComponentId,6);
}
public static BeanPredicate favouriteComponentIdLessThan(java.lang.Long favouriteComponentId){
		return  new BeanPredicate("User_Favourite_Components","FAVOURITE_COMPONENT_ID",favouriteComponentId,7);
}
public static BeanPredicate favouriteComponentIdNotEqual(java.lang.Long favouriteComponentId){
		return  new BeanPredicate("User_Favourite_Components","FAVOURITE_COMPONENT_ID",favouriteComponentId,1);
}
public static BeanPredicate favouriteComponentIdNotIn(java.util.List<java.lang.Long>favouriteComponentId){
	return  new BeanPredicate("User_Favourite_Components","FAVOURITE_COMPONENT_ID",favouriteComponentId,9);
}
/**
 * USER_ID predicates with the same operator codes.
 */
public static BeanPredicate userIdEqual(java.lang.Long userId){
		return  new BeanPredicate("User_Favourite_Components","USER_ID",userId,0);
}
public static BeanPredicate userIdGreaterThanOrEqual(java.lang.Long userId){
		return  new BeanPredicate("User_Favourite_Components","USER_ID",userId,4);
}
public static BeanPredicate userIdGreaterThan(java.lang.Long userId){
		return  new BeanPredicate("User_Favourite_Components","USER_ID",userId,5);
}
public static BeanPredicate userIdIn(java.util.List<java.lang.Long>userId){
	return  new BeanPredicate("User_Favourite_Components","USER_ID",userId,8);
}
public static BeanPredicate userIdLessThanOrEqual(java.lang.Long userId){
		return  new BeanPredicate("User_Favourite_Components","USER_ID",userId,6);
}
public static BeanPredicate userIdLessThan(java.lang.Long userId){
		return  new BeanPredicate("User_Favourite_Components","USER_ID",userId,7);
}
public static BeanPredicate userIdNotEqual(java.lang.Long userId){
		return  new BeanPredicate("User_Favourite_Components","USER_ID",userId,1);
}
public static BeanPredicate userIdNotIn(java.util.List<java.lang.Long>userId){
	return  new BeanPredicate("User_Favourite_Components","USER_ID",userId,9);
}
/**
 * APPLICATION_ID predicates with the same operator codes.
 */
public static BeanPredicate applicationIdEqual(java.lang.Long applicationId){
		return  new BeanPredicate("User_Favourite_Components","APPLICATION_ID",applicationId,0);
}
public static BeanPredicate applicationIdGreaterThanOrEqual(java.lang.Long applicationId){
		return  new BeanPredicate("User_Favourite_Components","APPLICATION_ID",applicationId,4);
}
public static BeanPredicate applicationIdGreaterThan(java.lang.Long applicationId){
		return  new BeanPredicate("User_Favourite_Components","APPLICATION_ID",applicationId,5);
}
public static BeanPredicate applicationIdIn(java.util.List<java.lang.Long>applicationId){
	return  new BeanPredicate("User_Favourite_Components","APPLICATION_ID",applicationId,8);
}
public static BeanPredicate applicationIdLessThanOrEqual(java.lang.Long applicationId){
		return  new BeanPredicate("User_Favourite_Components","APPLICATION_ID",applicationId,6);
}
public static BeanPredicate applicationIdLessThan(java.lang.Long applicationId){
		return  new BeanPredicate("User_Favourite_Components","APPLICATION_ID",applicationId,7);
}
public static BeanPredicate applicationIdNotEqual(java.lang.Long applicationId){
		return  new BeanPredicate("User_Favourite_Components","APPLICATION_ID",applicationId,1);
}
public static BeanPredicate applicationIdNotIn(java.util.List<java.lang.Long>applicationId){
	return  new BeanPredicate("User_Favourite_Components","APPLICATION_ID",applicationId,9);
}
/**
 * SEQUENCE_NUMBER predicates take Integer values, matching the casts evaluate applies to that
 * column.
 */
public static BeanPredicate sequenceNumberEqual(java.lang.Integer sequenceNumber){
		return  new BeanPredicate("User_Favourite_Components","SEQUENCE_NUMBER",sequenceNumber,0);
}
public static BeanPredicate sequenceNumberGreaterThanOrEqual(java.lang.Integer sequenceNumber){
		return  new BeanPredicate("User_Favourite_Components","SEQUENCE_NUMBER",sequenceNumber,4);
}
public static BeanPredicate sequenceNumberGreaterThan(java.lang.Integer sequenceNumber){
		return  new BeanPredicate("User_Favourite_Components","SEQUENCE_NUMBER",sequenceNumber,5);
}
public static BeanPredicate sequenceNumberIn(java.util.List<java.lang.Integer>sequenceNumber){
	return  new BeanPredicate("User_Favourite_Components","SEQUENCE_NUMBER",sequenceNumber,8);
}
public static BeanPredicate sequenceNumberLessThanOrEqual(java.lang.Integer sequenceNumber){
		return  new BeanPredicate("User_Favourite_Components","SEQUENCE_NUMBER",sequenceNumber,6);
}
public static BeanPredicate sequenceNumberLessThan(java.lang.Integer sequenceNumber){
		return  new BeanPredicate("User_Favourite_Components","SEQUENCE_NUMBER",sequenceNumber,7);
}
public static BeanPredicate sequenceNumberNotEqual(java.lang.Integer sequenceNumber){
		return  new BeanPredicate("User_Favourite_Components","SEQUENCE_NUMBER",sequenceNumber,1);
}
public static BeanPredicate sequenceNumberNotIn(java.util.List<java.lang.Integer>sequenceNumber){
	return  new BeanPredicate("User_Favourite_Components","SEQUENCE_NUMBER",sequenceNumber,9);
}
/**
 * MyUsers is the base table and this table the referencing one, joined on USER_ID on both sides.
 * joinType is passed straight to Join.
 */
public static com.adventnet.ds.query.Join  getUserIdJoin(int joinType){
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		return new Join( "MyUsers","User_Favourite_Components",baseColumns,refColumns,joinType);
		}
	/**
	 * Swaps the roles, so this table is the base and MyUsers the referenced one.
	 */
	public static com.adventnet.ds.query.Join  getReversedUserIdJoin(int joinType){
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		return new Join( "User_Favourite_Components","MyUsers",baseColumns,refColumns,joinType);
		}
/**
 * A null or empty alias means the table is used under its own name. baseTableAlias applies to
 * MyUsers and refTableAlias to this table.
 */
public static com.adventnet.ds.query.Join  getUserIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		Table baseTable,refTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
			baseTable = new Table("MyUsers", baseTableAlias);
		else
			baseTable = new Table("MyUsers");
		if(refTableAlias != null && !refTableAlias.isEmpty())
			refTable = new Table("User_Favourite_Components", refTableAlias);
		else
			refTable = new Table("User_Favourite_Components");
		return new Join( baseTable, refTable,baseColumns,refColumns,joinType);
		}
	/**
	 * Aliases follow the role, not the table: baseTableAlias names this table and refTableAlias
	 * names MyUsers, the reverse of getUserIdJoin.
	 */
	public static com.adventnet.ds.query.Join  getReversedUserIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		Table baseTable,refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
			refTable = new Table("MyUsers", refTableAlias);
		else
			refTable = new Table("MyUsers");
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
			baseTable = new Table("User_Favourite_Components", baseTableAlias);
		else
			baseTable = new Table("User_Favourite_Components");
		return new Join( baseTable, refTable,baseColumns,refColumns,joinType);
		}
/**
 * WebApplication is the base table and this table the referencing one, joined on APPLICATION_ID on
 * both sides.
 */
public static com.adventnet.ds.query.Join  getApplicationIdJoin(int joinType){
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		return new Join( "WebApplication","User_Favourite_Components",baseColumns,refColumns,joinType);
		}
	/**
	 * Swaps the roles, so this table is the base and WebApplication the referenced one.
	 */
	public static com.adventnet.ds.query.Join  getReversedApplicationIdJoin(int joinType){
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		return new Join( "User_Favourite_Components","WebApplication",baseColumns,refColumns,joinType);
		}
/**
 * baseTableAlias applies to WebApplication and refTableAlias to this table. A null or empty alias
 * leaves that table unaliased.
 */
public static com.adventnet.ds.query.Join  getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Table baseTable,refTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
			baseTable = new Table("WebApplication", baseTableAlias);
		else
			baseTable = new Table("WebApplication");
		if(refTableAlias != null && !refTableAlias.isEmpty())
			refTable = new Table("User_Favourite_Components", refTableAlias);
		else
			refTable = new Table("User_Favourite_Components");
		return new Join( baseTable, refTable,baseColumns,refColumns,joinType);
		}
	/**
	 * As in the reversed USER_ID join, baseTableAlias names this table and refTableAlias names
	 * WebApplication.
	 */
	public static com.adventnet.ds.query.Join  getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table baseTable,refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
			refTable = new Table("WebApplication", refTableAlias);
		else
			refTable = new Table("WebApplication");
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
			baseTable = new Table("User_Favourite_Components", baseTableAlias);
		else
			baseTable = new Table("User_Favourite_Components");
		return new Join( baseTable, refTable,baseColumns,refColumns,joinType);
		}
}

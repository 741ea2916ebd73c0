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
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Entity bean for the App_Locking table, keyed by APPLICATION_ID and TYPE, with foreign keys to
 * WebApplication, MyUsers and ZC_Account. Equality and hashing use only the two key columns. The
 * related beans are filled in by updateRelations, not by the setters.
 */
public class App_Locking implements Entity,Externalizable
{
	/**
	 * Streams carry this number in their class descriptor. Keep it fixed only while the
	 * writeExternal layout stays the same.
	 */
	static final long serialVersionUID=497701509L;
	/**
	 * A value of -1 marks the hash as not yet computed.
	 */
	private int hashCode=-1;
	private EntityDataSet parentDataSet;

	/**
	 * The constructor of App_Locking class.
	 */
	public App_Locking()
	{
	
	}
	/**
	 * Without a data set, updateRelations cannot resolve related beans.
	 */
	public App_Locking(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	
	}
	/**
	 * Only the six column values are copied. The related beans stay null, and the cached hash
	 * starts again at -1.
	 */
	public App_Locking(EntityDataSet parentDataSet, App_Locking entityBeanObj){
		this.parentDataSet=parentDataSet;
		this.applicationId = entityBeanObj.getApplicationId();
		this.type = entityBeanObj.getType();
		this.lockedBy = entityBeanObj.getLockedBy();
		this.reasonCode = entityBeanObj.getReasonCode();
		this.zcAccountId = entityBeanObj.getZcAccountId();
		this.releaseTime = entityBeanObj.getReleaseTime();
	}
	/**
	 * This immutable key holds the two primary key columns. Its hash is fixed at construction.
	 */
	public static class AppLockingEntityKey implements EntityKey
	{
		private final int hashcode;
		private final long applicationId;
		private final int type;
		
	
		/**
		 * The constructor of AppLockingEntityKey. 
		 * The number of parameters passed to this constructor should be equal to the number of primary key columns in App_Locking table.
		 * @param pkColArray The applicationId and type values, in that order
		 */
		protected AppLockingEntityKey(Object... pkColArray)
		{
			// The values arrive as plain Objects, so the count is checked here. The casts below
			// then require a Long first and an Integer second. A null in either place throws
			// NullPointerException on unboxing, and a different wrapper type throws
			// ClassCastException.
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			applicationId = (long)pkColArray[0];
			type = (int)pkColArray[1];
			// Starting from -1 and adding both hashes matches App_Locking.hashCode. A key and the
			// entity it was built from therefore hash alike when both key fields are set. Example:
			// applicationId 5 and type 2 give -1 + 5 + 2 = 6.
			int hashValue = -1;
			hashValue += Long.hashCode(applicationId);
			hashValue += Integer.hashCode(type);
			hashcode = hashValue;
		}
		
		public AppLockingEntityKey(long applicationId, int type)
		{
			this.applicationId = applicationId;
			this.type = type;
			// This is the same sum as the varargs constructor, so keys built either way are equal
			// and hash alike.
			int hashValue = -1;
			hashValue += Long.hashCode(applicationId);
			hashValue += Integer.hashCode(type);
			hashcode = hashValue;
		}
	
		/**
		 * Method used for comparing two AppLockingEntityKeys. It compares the primary key of this key with the primary key of the AppLockingEntityKey passed in the parameter.
		 * @param o An object of type AppLockingEntityKey which has to be compared
		 * @return  boolean value specifying whether the primary key of this AppLockingEntityKey is same as the primary key of the AppLockingEntityKey passed in the parameter 
		 */
		public boolean equals(Object o)
		{
			if(o==null) 
			{
				return false;
			}
			if(this==o) 
			{
				return true;
			}
			if(!(o instanceof AppLockingEntityKey)) 
			{
				return false;
			}
			AppLockingEntityKey passedEntityKey = (AppLockingEntityKey) o;
			
			// Both fields are primitives, so unlike App_Locking.equals there is no null case here.
			if(this.applicationId != passedEntityKey.applicationId)
			{
				return false;
			}
			if(this.type != passedEntityKey.type)
			{
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return hashcode;
		}
		
		/**
		 *  This method converts the primary key of this App_Locking Object to String
		 * @return String value representing this AppLockingEntityKey  
		 */
		@Override
		public String toString()
		{
			// The output has the form [applicationId,type], for example [5,2].
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(applicationId);
			sb.append(comma);
			sb.append(type);
			sb.append(rightBrace);
			return sb.toString();
		}
		
	}
	
	/**
	 * This method returns copy of this App_Locking without its relations and the bean will be associated with the EntityDataSetobject passed in the parameter. 
	 * @param parentDataSet The EntityDataSet with which the copied bean has to associated with
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		// The copy belongs to the given data set, not to this bean's. Its related beans stay null
		// until updateRelations runs on it.
		return new App_Locking(parentDataSet, this);
	}
	/**
	 * This method returns the table name of in the database to which this App_Locking bean is mapped by default.
	 */
	public String  getTableNameInDataBase(){
		return "App_Locking";
	}
	/**
	 * Used to return the EntityDataSet object to which this App_Locking Object is associated to.
	 * @return Entity DataSet which is associated with  this App_Locking bean
	 */
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	/**
	 * Sets EntityDataSet object passed in parameter as the  EntityDataSet to which this App_Locking Object is associated to.
	 * @param parentDataSet EntityDataSet object
	 */	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}
	
	/**
	 *	Returns AppLockingEntityKey Object which holds the primary key column values of this App_Locking Object.
	 * @return AppLockingEntityKey which holds the primary key of this App_Locking Object
	 * 
	 */
	public EntityKey getPrimaryKey(){
		// Both key fields must be set. A null applicationId or type makes the key constructor
		// throw on unboxing.
		Object pkValues[] = {applicationId,type};
		return new AppLockingEntityKey(pkValues);
	}
	
	public Row getRowWithPK()
	{
		Row row = new Row("App_Locking");
		row.set("APPLICATION_ID",applicationId);
		row.set("TYPE",type);
		return row;
	}
	
	/**
	 * This method returns Criteria to select this App_Locking from the database.
	 * @return The criteria object which can be used to select the row.
	 */
	public Criteria getPrimaryKeyCriteria(){
		// Both key columns must match. The criteria is rebuilt from the current field values on
		// every call, so later setter calls are reflected.
		Criteria pkCriteria = null; 
		Predicate[] pkPredicates = new Predicate[2];
		Column APPLICATION_IDColumn = new Column("App_Locking","APPLICATION_ID");
		pkCriteria= new Criteria(APPLICATION_IDColumn,this.applicationId,0);
		Column TYPEColumn = new Column("App_Locking","TYPE");
		pkCriteria = pkCriteria.and(new Criteria(TYPEColumn,this.type,0));
		return pkCriteria;
	}
	
	/**
	 * This order matches the order of values AppLockingEntityKey expects and getPrimaryKey
	 * supplies.
	 */
	private static String[] pkColumns = {"APPLICATION_ID","TYPE",};
	private Long applicationId;
	private Integer type;
	private Long lockedBy;
	private Integer reasonCode;
	private Long zcAccountId;
	private Long releaseTime;
	private WebApplication applicationIdBean;
	private MyUsers lockedByBean;
	private ZC_Account zcAccountIdBean;
	
	/**
	 * This method returns the primary key columns of App_Locking.
	 * @return String[] which will be holding the primary key columns of App_Locking.
	 */
	public static String[] getPKColumnDetails()
	{
		// The shared static array itself is returned. Writing into it changes what isPrimaryKey
		// accepts for every caller.
		return pkColumns;
	}
	
	/**
	 * This method checks whether all the columns given in the arguments are primarykey column.
	 * @param keys The columns which have to be checked with primarykey
	 * @return boolean flag indicating whether the columns passed are primary key columns or not.
	 */
	public static boolean isPrimaryKey(String ... keys)
	{
		// Every name must be one of the key columns, compared case-sensitively. With no arguments
		// the loop never runs and the result is true. Duplicates are accepted.
		for(int i=0; i< keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * This is used to retrieve the values of this App_Locking Object as an Object by specifying the column name of the column whose value needs to be retreived 
	 * @param columnName The column name of the column whose value needs to be retrieved
	 * @return The Value of the column specified
	 */
	public Object get(String columnName)
	{
		// Column names are matched exactly and case-sensitively. evaluate and update(Row) use the
		// same spellings.
		if("APPLICATION_ID".equals(columnName)){
			return getApplicationId();
		}
		
		if("TYPE".equals(columnName)){
			return getType();
		}
		
		if("LOCKED_BY".equals(columnName)){
			return getLockedBy();
		}
		
		if("REASON_CODE".equals(columnName)){
			return getReasonCode();
		}
		
		if("ZC_ACCOUNT_ID".equals(columnName)){
			return getZcAccountId();
		}
		
		if("RELEASE_TIME".equals(columnName)){
			return getReleaseTime();
		}
		
		// An unknown column also gives null, so a null result does not tell an unset field from a
		// misspelt name.
		return null;
	}
	

	
	/**
	 * This is used to set the Long value  to the applicationId column but this won't assign the value in the database.
	 * @param applicationId Long value that is to be set.
	 */
	public void setApplicationId(Long applicationId){
		this.applicationId = applicationId;
	}
	/**
	 * This is used to get the Long value assigned to the applicationId column of this App_Locking Object.
	 * The retrieved value from the database may not be updated if the value is changed/assigned in the database for this attribute after retrieval.
	 * @return Long value of applicationId which was retrieved from the database
	 */
	public Long getApplicationId(){
		return applicationId;
	}

	
	/**
	 * This is used to set the Integer value  to the type column but this won't assign the value in the database.
	 * @param type Integer value that is to be set.
	 */
	public void setType(Integer type){
		this.type = type;
	}
	/**
	 * This is used to get the Integer value assigned to the type column of this App_Locking Object.
	 * The retrieved value from the database may not be updated if the value is changed/assigned in the database for this attribute after retrieval.
	 * @return Integer value of type which was retrieved from the database
	 */
	public Integer getType(){
		return type;
	}

	
	/**
	 * This is used to set the Long value  to the lockedBy column but this won't assign the value in the database.
	 * @param lockedBy Long value that is to be set.
	 */
	public void setLockedBy(Long lockedBy){
		this.lockedBy = lockedBy;
	}
	/**
	 * This is used to get the Long value assigned to the lockedBy column of this App_Locking Object.
	 * The retrieved value from the database may not be updated if the value is changed/assigned in the database for this attribute after retrieval.
	 * @return Long value of lockedBy which was retrieved from the database
	 */
	public Long getLockedBy(){
		return lockedBy;
	}

	
	/**
	 * This is used to set the Integer value  to the reasonCode column but this won't assign the value in the database.
	 * @param reasonCode Integer value that is to be set.
	 */
	public void setReasonCode(Integer reasonCode){
		this.reasonCode = reasonCode;
	}
	/**
	 * This is used to get the Integer value assigned to the reasonCode column of this App_Locking Object.
	 * The retrieved value from the database may not be updated if the value is changed/assigned in the database for this attribute after retrieval.
	 * @return Integer value of reasonCode which was retrieved from the database
	 */
	public Integer getReasonCode(){
		return reasonCode;
	}

	
	/**
	 * This is used to set the Long value  to the zcAccountId column but this won't assign the value in the database.
	 * @param zcAccountId Long value that is to be set.
	 */
	public void setZcAccountId(Long zcAccountId){
		this.zcAccountId = zcAccountId;
	}
	/**
	 * This is used to get the Long value assigned to the zcAccountId column of this App_Locking Object.
	 * The retrieved value from the database may not be updated if the value is changed/assigned in the database for this attribute after retrieval.
	 * @return Long value of zcAccountId which was retrieved from the database
	 */
	public Long getZcAccountId(){
		return zcAccountId;
	}

	
	/**
	 * This is used to set the Long value  to the releaseTime column but this won't assign the value in the database.
	 * @param releaseTime Long value that is to be set.
	 */
	public void setReleaseTime(Long releaseTime){
		this.releaseTime = releaseTime;
	}
	/**
	 * This is used to get the Long value assigned to the releaseTime column of this App_Locking Object.
	 * The retrieved value from the database may not be updated if the value is changed/assigned in the database for this attribute after retrieval.
	 * @return Long value of releaseTime which was retrieved from the database
	 */
	public Long getReleaseTime(){
		return releaseTime;
	}

	/**
	 * Both predicates must hold. Null arguments are handed to the predicates unchanged.
	 */
	public static Predicate getPKPredicate(Long applicationId,Integer type){
			return PredicateUtils.allPredicate(
				applicationIdEqual(applicationId),
				typeEqual(type));
	}

	/**
	 * This is used to assign the values of the Row object passed in the parameter to App_Locking Object. 
	 * This method also checks whether table name of the row object matches with the table name of the bean; if it does not, it throws IllegalArgumentException. 
	 *  @param row The row whose values are to be assigned.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException				
	{
		// A null row is ignored rather than rejected, leaving every field unchanged.
		if(row==null)
		{
			return;
		}
		// The check runs before any field is assigned, so a mismatched row leaves the object
		// untouched. The row's original table name is what must match.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All six columns are assigned, so a null in the row clears the corresponding field. A
		// value of another wrapper type throws ClassCastException.
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setType((Integer)row.get("TYPE"));
		setLockedBy((Long)row.get("LOCKED_BY"));
		setReasonCode((Integer)row.get("REASON_CODE"));
		setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		setReleaseTime((Long)row.get("RELEASE_TIME"));
	}
	/**
	 * This is used to assign the values of the EntityRow object passed in the parameter to App_Locking Object. 
	 * This method also checks whether table name of the EntityRow object matches with the table name of the bean; if it does not, it throws IllegalArgumentException. 
	 * Only the column values present in the EntityRow are assigned.
	 * @param row The EntityRow whose values are to be assigned.
	 */
	public void update(EntityRow row) throws SQLException
	{
		// A null EntityRow is ignored, as in update(Row).
		if(row==null) return;
		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Indexes 0 to 5 follow the column order APPLICATION_ID, TYPE, LOCKED_BY, REASON_CODE,
		// ZC_ACCOUNT_ID, RELEASE_TIME. When every column is present, all six are assigned,
		// including nulls. Otherwise only the present columns are assigned, and the rest keep
		// their current values.
		if(row.allColumnValuesPresent()){
			setApplicationId((Long)row.get(0));
			setType((Integer)row.get(1));
			setLockedBy((Long)row.get(2));
			setReasonCode((Integer)row.get(3));
			setZcAccountId((Long)row.get(4));
			setReleaseTime((Long)row.get(5));
		}else{
			if(row.isColumnValuePresent(0)){
				setApplicationId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setType((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setLockedBy((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				setReasonCode((Integer)row.get(3));
			}
			if(row.isColumnValuePresent(4)){
				setZcAccountId((Long)row.get(4));
			}
			if(row.isColumnValuePresent(5)){
				setReleaseTime((Long)row.get(5));
			}
		}
	}
	
		
	/**
	 * This method calls the parentDataSet's getEntity method to retrieve the beans that are related to this App_Locking bean.
	 * 
	 */
	public void updateRelations(){
		
		
		// Each foreign key is resolved the same way. When the referenced column is the target's
		// primary key, lookup is by entity key. Otherwise a predicate search runs over
		// parentDataSet. parentDataSet must be set whenever any of applicationId, lockedBy or
		// zcAccountId is non-null. A null column skips its lookup entirely.
		WebApplication appLockingFkEntity = null;
		if(this.applicationId!=null){
			if(WebApplication.isPrimaryKey("APPLICATION_ID")){
				WebApplication.WebApplicationEntityKey key= new WebApplication.WebApplicationEntityKey(this.applicationId);
				appLockingFkEntity = (WebApplication)parentDataSet.getEntity("WebApplication",key);
			}else{
				BeanPredicate appLockingFkPredicate = WebApplication.applicationIdEqual(this.applicationId);
				appLockingFkEntity = (WebApplication)parentDataSet.getEntity(appLockingFkPredicate);
			}
		}
		
		// The bean and the relation index change only on a match. A bean set earlier is kept when
		// no match turns up now.
		if(appLockingFkEntity != null){
			this.setApplicationIdBean(appLockingFkEntity);
			parentDataSet.updateRelationIndex(appLockingFkEntity,this,"APPLICATION_ID");
		}
		
		
		MyUsers appLockingFk1Entity = null;
		if(this.lockedBy!=null){
			if(MyUsers.isPrimaryKey("USER_ID")){
				MyUsers.MyUsersEntityKey key= new MyUsers.MyUsersEntityKey(this.lockedBy);
				appLockingFk1Entity = (MyUsers)parentDataSet.getEntity("MyUsers",key);
			}else{
				BeanPredicate appLockingFk1Predicate = MyUsers.userIdEqual(this.lockedBy);
				appLockingFk1Entity = (MyUsers)parentDataSet.getEntity(appLockingFk1Predicate);
			}
		}
		
		if(appLockingFk1Entity != null){
			this.setLockedByBean(appLockingFk1Entity);
			parentDataSet.updateRelationIndex(appLockingFk1Entity,this,"LOCKED_BY");
		}
		
		
		ZC_Account appLockingFk2Entity = null;
		if(this.zcAccountId!=null){
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")){
				ZC_Account.ZCAccountEntityKey key= new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
				appLockingFk2Entity = (ZC_Account)parentDataSet.getEntity("ZC_Account",key);
			}else{
				BeanPredicate appLockingFk2Predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
				appLockingFk2Entity = (ZC_Account)parentDataSet.getEntity(appLockingFk2Predicate);
			}
		}
		
		if(appLockingFk2Entity != null){
			this.setZcAccountIdBean(appLockingFk2Entity);
			parentDataSet.updateRelationIndex(appLockingFk2Entity,this,"ZC_ACCOUNT_ID");
		}
		
	}
	
	/**
	 * setApplicationIdBean method takes WebApplication as the type of its parameter and sets it to the applicationIdBean instance variable of App_Locking Object. 
	 * The parameter can be a WebApplication Object or null.
	 * @param applicationIdBean The WebApplication object which is set to applicationIdBean instance variable
	 */
	public void setApplicationIdBean(WebApplication applicationIdBean){
		this.applicationIdBean = applicationIdBean;
	}
	/**
	 * This returns the WebApplication Object which is related to this App_Locking.
	 * @return The WebApplication object which is related to this App_Locking
	 */			
	public WebApplication getApplicationIdBean(){
		return applicationIdBean;
		}
	/**
	 * setLockedByBean method takes MyUsers as the type of its parameter and sets it to the lockedByBean instance variable of App_Locking Object. 
	 * The parameter can be a MyUsers Object or null.
	 * @param lockedByBean The MyUsers object which is set to lockedByBean instance variable
	 */
	public void setLockedByBean(MyUsers lockedByBean){
		this.lockedByBean = lockedByBean;
	}
	/**
	 * This returns the MyUsers Object which is related to this App_Locking.
	 * @return The MyUsers object which is related to this App_Locking
	 */			
	public MyUsers getLockedByBean(){
		return lockedByBean;
		}
	/**
	 * setZcAccountIdBean method takes ZC_Account as the type of its parameter and sets it to the zcAccountIdBean instance variable of App_Locking Object. 
	 * The parameter can be a ZC_Account Object or null.
	 * @param zcAccountIdBean The ZC_Account object which is set to zcAccountIdBean instance variable
	 */
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean){
		this.zcAccountIdBean = zcAccountIdBean;
	}
	/**
	 * This returns the ZC_Account Object which is related to this App_Locking.
	 * @return The ZC_Account object which is related to this App_Locking
	 */			
	public ZC_Account getZcAccountIdBean(){
		return zcAccountIdBean;
		}
	
	// predicate_type: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in
	public boolean evaluate(String column_name,Object value,int predicate_type)
	{
		// For codes 4 to 7 the value is cast to the column's wrapper type, and for 8 and 9 to a
		// Collection. A value of the wrong type therefore throws ClassCastException instead of
		// returning false.
		if("APPLICATION_ID".equals(column_name)){
			switch(predicate_type)
			{
				case 0 : return BeanPredicateUtil.equal(getApplicationId(),value);
						
				case 1 : return BeanPredicateUtil.notEqual(getApplicationId(),value);
						
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(Long)value);
						
				case 5 : return BeanPredicateUtil.greaterThan(getApplicationId(),(Long)value);
						
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(Long)value);
						
				case 7 : return BeanPredicateUtil.lessThan(getApplicationId(),(Long)value);
						
				case 8 : return BeanPredicateUtil.in(getApplicationId(),(Collection)value);
						
				case 9 : return BeanPredicateUtil.notIn(getApplicationId(),(Collection)value);
						
			}
		}
		
		if("TYPE".equals(column_name)){
			switch(predicate_type)
			{
				case 0 : return BeanPredicateUtil.equal(getType(),value);
						
				case 1 : return BeanPredicateUtil.notEqual(getType(),value);
						
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer)value);
						
				case 5 : return BeanPredicateUtil.greaterThan(getType(),(Integer)value);
						
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer)value);
						
				case 7 : return BeanPredicateUtil.lessThan(getType(),(Integer)value);
						
				case 8 : return BeanPredicateUtil.in(getType(),(Collection)value);
						
				case 9 : return BeanPredicateUtil.notIn(getType(),(Collection)value);
						
			}
		}
		
		if("LOCKED_BY".equals(column_name)){
			switch(predicate_type)
			{
				case 0 : return BeanPredicateUtil.equal(getLockedBy(),value);
						
				case 1 : return BeanPredicateUtil.notEqual(getLockedBy(),value);
						
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getLockedBy(),(Long)value);
						
				case 5 : return BeanPredicateUtil.greaterThan(getLockedBy(),(Long)value);
						
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getLockedBy(),(Long)value);
						
				case 7 : return BeanPredicateUtil.lessThan(getLockedBy(),(Long)value);
						
				case 8 : return BeanPredicateUtil.in(getLockedBy(),(Collection)value);
						
				case 9 : return BeanPredicateUtil.notIn(getLockedBy(),(Collection)value);
						
			}
		}
		
		if("REASON_CODE".equals(column_name)){
			switch(predicate_type)
			{
				case 0 : return BeanPredicateUtil.equal(getReasonCode(),value);
						
				case 1 : return BeanPredicateUtil.notEqual(getReasonCode(),value);
						
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getReasonCode(),(Integer)value);
						
				case 5 : return BeanPredicateUtil.greaterThan(getReasonCode(),(Integer)value);
						
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getReasonCode(),(Integer)value);
						
				case 7 : return BeanPredicateUtil.lessThan(getReasonCode(),(Integer)value);
						
				case 8 : return BeanPredicateUtil.in(getReasonCode(),(Collection)value);
						
				case 9 : return BeanPredicateUtil.notIn(getReasonCode(),(Collection)value);
						
			}
		}
		
		if("ZC_ACCOUNT_ID".equals(column_name)){
			switch(predicate_type)
			{
				case 0 : return BeanPredicateUtil.equal(getZcAccountId(),value);
						
				case 1 : return BeanPredicateUtil.notEqual(getZcAccountId(),value);
						
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)value);
						
				case 5 : return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)value);
						
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)value);
						
				case 7 : return BeanPredicateUtil.lessThan(getZcAccountId(),(Long)value);
						
				case 8 : return BeanPredicateUtil.in(getZcAccountId(),(Collection)value);
						
				case 9 : return BeanPredicateUtil.notIn(getZcAccountId(),(Collection)value);
						
			}
		}
		
		if("RELEASE_TIME".equals(column_name)){
			switch(predicate_type)
			{
				case 0 : return BeanPredicateUtil.equal(getReleaseTime(),value);
						
				case 1 : return BeanPredicateUtil.notEqual(getReleaseTime(),value);
						
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getReleaseTime(),(Long)value);
						
				case 5 : return BeanPredicateUtil.greaterThan(getReleaseTime(),(Long)value);
						
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getReleaseTime(),(Long)value);
						
				case 7 : return BeanPredicateUtil.lessThan(getReleaseTime(),(Long)value);
						
				case 8 : return BeanPredicateUtil.in(getReleaseTime(),(Collection)value);
						
				case 9 : return BeanPredicateUtil.notIn(getReleaseTime(),(Collection)value);
						
			}
		}
		
			// This is reached for an unknown column name, and for any code not handled above,
			// including 2 and 3.
			return false;
		
	}
	
	public boolean equals(Object o)
	{
		if(o==null) 
		{
			return false;
		}
		if(this==o) 
		{
			return true;
		}
		if(!(o instanceof App_Locking)) 
		{
			return false;
		}
		App_Locking passedApp_Locking = (App_Locking) o;
		
		// Only the primary key fields are compared, and two nulls count as a match. lockedBy,
		// reasonCode, zcAccountId, releaseTime and parentDataSet play no part. This keeps equals
		// in step with hashCode, which also uses only applicationId and type.
		boolean isPassedApplicationIdNull = passedApp_Locking.getApplicationId()==null;
		boolean isThisApplicationIdNull = this.applicationId==null;
		
		if(!(isPassedApplicationIdNull||isThisApplicationIdNull))
		{
			// Wrapper equals compares by value, not by identity, so two separately boxed equal ids
			// match.
			if(!passedApp_Locking.getApplicationId().equals(this.applicationId))  
			{
				return false;
			}
		}
		else if(isPassedApplicationIdNull != isThisApplicationIdNull)
			{
				return false;
			}		

		boolean isPassedTypeNull = passedApp_Locking.getType()==null;
		boolean isThisTypeNull = this.type==null;
		
		if(!(isPassedTypeNull||isThisTypeNull))
		{
			if(!passedApp_Locking.getType().equals(this.type))  
			{
				return false;
			}
		}
		else if(isPassedTypeNull != isThisTypeNull)
			{
				return false;
			}		
		return true;
	}
	
	public int hashCode()
	{	
		// The hash is cached in the hashCode field, and -1 means it has not been computed yet. The
		// sum also starts from that same -1. For applicationId 5 and type 2 the result is -1 + 5 +
		// 2 = 6, which is the same number AppLockingEntityKey gives for that pair. Once cached,
		// the value is never recomputed. Setting applicationId or type afterwards leaves the old
		// hash in place, so keep the key fields fixed while the object sits in a hash-based
		// collection. When both key fields are null the sum stays -1, so it is worked out again on
		// every call.
		if(hashCode == -1) 
		{
			if(this.applicationId != null)
			{
				hashCode += this.applicationId.hashCode();
			}
			if(this.type != null)
			{
				hashCode += this.type.hashCode();
			}
		}
		return hashCode;
	}
	
	public String toString(){
		// The output has the form App_Locking={APPLICATION_ID=5,TYPE=2,LOCKED_BY=null,...}, with
		// unset fields printed as null.
		String equal ="=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(this.getApplicationId());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(this.getType());
		sb.append(comma);
		sb.append("LOCKED_BY");
		sb.append(equal);
		sb.append(this.getLockedBy());
		sb.append(comma);
		sb.append("REASON_CODE");
		sb.append(equal);
		sb.append(this.getReasonCode());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(this.getZcAccountId());
		sb.append(comma);
		sb.append("RELEASE_TIME");
		sb.append(equal);
		sb.append(this.getReleaseTime());
		sb.append("}");
		return sb.toString();
	}
	
	// Each field is preceded by a marker byte: 112 for null, 115 when a value follows
	public void writeExternal(ObjectOutput out)throws IOException{
		// The field order is applicationId, type, lockedBy, reasonCode, zcAccountId, releaseTime,
		// and readExternal depends on it. Any reordering or added field here must be mirrored
		// there, and it changes the stream format. With every field set, the record is 6 marker
		// bytes plus four 8-byte longs and two 4-byte ints, 46 bytes in all. With every field null
		// it is 6 bytes.
		if(this.applicationId == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
		out.writeLong(this.applicationId);
		}
		if(this.type == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
		out.writeInt(this.type);
		}
		if(this.lockedBy == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
		out.writeLong(this.lockedBy);
		}
		if(this.reasonCode == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
		out.writeInt(this.reasonCode);
		}
		if(this.zcAccountId == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
		out.writeLong(this.zcAccountId);
		}
		if(this.releaseTime == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
		out.writeLong(this.releaseTime);
		}
	}
	
	/**
	 * Fields are read in exactly the order writeExternal wrote them. Any marker other than 112 is
	 * taken to mean a value follows. On a 112 marker the field is left as it was, which is null
	 * only when the object came from the no-argument constructor. parentDataSet and the three
	 * related beans are not in the stream, so they stay unset after reading.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
		if(in.readByte() != 112){
			this.applicationId = in.readLong();
		}
		if(in.readByte() != 112){
			this.type = in.readInt();
		}
		if(in.readByte() != 112){
			this.lockedBy = in.readLong();
		}
		if(in.readByte() != 112){
			this.reasonCode = in.readInt();
		}
		if(in.readByte() != 112){
			this.zcAccountId = in.readLong();
		}
		if(in.readByte() != 112){
			this.releaseTime = in.readLong();
		}
	}

	//Methods to get BeanPredicate on Entity columns
	
				
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		// The operator code given here must be one that evaluate switches on, since an unhandled
		// code makes evaluate return false.
		return new BeanPredicate("App_Locking","APPLICATION_ID",applicationId,0);
	}

	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("App_Locking","APPLICATION_ID",applicationId,4);
	}

	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("App_Locking","APPLICATION_ID",applicationId,5);
	}

	/**
	 * The In and NotIn variants take a list, which evaluate reads as a Collection.
	 */
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("App_Locking","APPLICATION_ID",applicationId,8);
	}

	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("App_Locking","APPLICATION_ID",applicationId,6);
	}
	
	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("App_Locking","APPLICATION_ID",applicationId,7);
	}

	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("App_Locking","APPLICATION_ID",applicationId,1);
	}

	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("App_Locking","APPLICATION_ID",applicationId,9);
	}
				
				
				
	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate("App_Locking","TYPE",type,0);
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate("App_Locking","TYPE",type,4);
	}

	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate("App_Locking","TYPE",type,5);
	}

	public static BeanPredicate typeIn(List<Integer> type)
	{
		return new BeanPredicate("App_Locking","TYPE",type,8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate("App_Locking","TYPE",type,6);
	}
	
	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate("App_Locking","TYPE",type,7);
	}

	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate("App_Locking","TYPE",type,1);
	}

	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return new BeanPredicate("App_Locking","TYPE",type,9);
	}
				
				
				
	public static BeanPredicate lockedByEqual(Long lockedBy)
	{
		return new BeanPredicate("App_Locking","LOCKED_BY",lockedBy,0);
	}

	public static BeanPredicate lockedByGreaterThanOrEqual(Long lockedBy)
	{
		return new BeanPredicate("App_Locking","LOCKED_BY",lockedBy,4);
	}

	public static BeanPredicate lockedByGreaterThan(Long lockedBy)
	{
		return new BeanPredicate("App_Locking","LOCKED_BY",lockedBy,5);
	}

	public static BeanPredicate lockedByIn(List<Long> lockedBy)
	{
		return new BeanPredicate("App_Locking","LOCKED_BY",lockedBy,8);
	}

	public static BeanPredicate lockedByLessThanOrEqual(Long lockedBy)
	{
		return new BeanPredicate("App_Locking","LOCKED_BY",lockedBy,6);
	}
	
	public static BeanPredicate lockedByLessThan(Long lockedBy)
	{
		return new BeanPredicate("App_Locking","LOCKED_BY",lockedBy,7);
	}

	public static BeanPredicate lockedByNotEqual(Long lockedBy)
	{
		return new BeanPredicate("App_Locking","LOCKED_BY",lockedBy,1);
	}

	public static BeanPredicate lockedByNotIn(List<Long> lockedBy)
	{
		return new BeanPredicate("App_Locking","LOCKED_BY",lockedBy,9);
	}
				
				
				
	public static BeanPredicate reasonCodeEqual(Integer reasonCode)
	{
		return new BeanPredicate("App_Locking","REASON_CODE",reasonCode,0);
	}

	public static BeanPredicate reasonCodeGreaterThanOrEqual(Integer reasonCode)
	{
		return new BeanPredicate("App_Locking","REASON_CODE",reasonCode,4);
	}

	public static BeanPredicate reasonCodeGreaterThan(Integer reasonCode)
	{
		return new BeanPredicate("App_Locking","REASON_CODE",reasonCode,5);
	}

	public static BeanPredicate reasonCodeIn(List<Integer> reasonCode)
	{
		return new BeanPredicate("App_Locking","REASON_CODE",reasonCode,8);
	}

	public static BeanPredicate reasonCodeLessThanOrEqual(Integer reasonCode)
	{
		return new BeanPredicate("App_Locking","REASON_CODE",reasonCode,6);
	}
	
	public static BeanPredicate reasonCodeLessThan(Integer reasonCode)
	{
		return new BeanPredicate("App_Locking","REASON_CODE",reasonCode,7);
	}

	public static BeanPredicate reasonCodeNotEqual(Integer reasonCode)
	{
		return new BeanPredicate("App_Locking","REASON_CODE",reasonCode,1);
	}

	public static BeanPredicate reasonCodeNotIn(List<Integer> reasonCode)
	{
		return new BeanPredicate("App_Locking","REASON_CODE",reasonCode,9);
	}
				
				
				
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("App_Locking","ZC_ACCOUNT_ID",zcAccountId,0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("App_Locking","ZC_ACCOUNT_ID",zcAccountId,4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("App_Locking","ZC_ACCOUNT_ID",zcAccountId,5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("App_Locking","ZC_ACCOUNT_ID",zcAccountId,8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("App_Locking","ZC_ACCOUNT_ID",zcAccountId,6);
	}
	
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("App_Locking","ZC_ACCOUNT_ID",zcAccountId,7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("App_Locking","ZC_ACCOUNT_ID",zcAccountId,1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("App_Locking","ZC_ACCOUNT_ID",zcAccountId,9);
	}
				
				
				
	public static BeanPredicate releaseTimeEqual(Long releaseTime)
	{
		return new BeanPredicate("App_Locking","RELEASE_TIME",releaseTime,0);
	}

	public static BeanPredicate releaseTimeGreaterThanOrEqual(Long releaseTime)
	{
		return new BeanPredicate("App_Locking","RELEASE_TIME",releaseTime,4);
	}

	public static BeanPredicate releaseTimeGreaterThan(Long releaseTime)
	{
		return new BeanPredicate("App_Locking","RELEASE_TIME",releaseTime,5);
	}

	public static BeanPredicate releaseTimeIn(List<Long> releaseTime)
	{
		return new BeanPredicate("App_Locking","RELEASE_TIME",releaseTime,8);
	}

	public static BeanPredicate releaseTimeLessThanOrEqual(Long releaseTime)
	{
		return new BeanPredicate("App_Locking","RELEASE_TIME",releaseTime,6);
	}
	
	public static BeanPredicate releaseTimeLessThan(Long releaseTime)
	{
		return new BeanPredicate("App_Locking","RELEASE_TIME",releaseTime,7);
	}

	public static BeanPredicate releaseTimeNotEqual(Long releaseTime)
	{
		return new BeanPredicate("App_Locking","RELEASE_TIME",releaseTime,1);
	}

	public static BeanPredicate releaseTimeNotIn(List<Long> releaseTime)
	{
		return new BeanPredicate("App_Locking","RELEASE_TIME",releaseTime,9);
	}
	
	/**
	 * This method returns the predefined joining field applicationId of type Join which is used to join WebApplication with App_Locking.
	 * @param joinType Represents the type of join that is to performed between the two tables
	 * @return Join which is used to join WebApplication with this App_Locking
	 */
	public static Join getApplicationIdJoin(int joinType){
		// WebApplication is the base table and App_Locking the referencing one. The Reversed
		// variants swap the two roles. Base and ref column arrays pair up by position.
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		return  new Join("WebApplication","App_Locking",baseColumns,refColumns,joinType);
	}
	
	/**
	 * This method returns the predefined joining field applicationId of type Join which is used to join App_Locking with WebApplication.
	 * @param joinType Represents the type of join that is to performed between the two tables
	 * @return Join which refers the applicationId in App_Locking and used to join this App_Locking with WebApplication
	 */
	public static Join getReversedApplicationIdJoin(int joinType){
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		return  new Join("App_Locking","WebApplication",baseColumns,refColumns,joinType);
	}
		
		
	/**
	 *  This method is used to get the Join object which can be used to join WebApplication with App_Locking using applicationId field. 
	 * @param joinType Represents the type of join that is to performed between the two tables
	 * @param baseTableAlias The alias name of the table WebApplication, or null or empty for none
	 * @param refTableAlias The alias name of the table App_Locking, or null or empty for none
	 * @return Join which is used to join WebApplication with App_Locking
	 */
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		// A null or empty alias means the table is used under its own name.
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Table baseTable=null;
		Table refTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("WebApplication");
		}else{
			baseTable = new Table("WebApplication",baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("App_Locking");
		}else{
			refTable = new Table("App_Locking",refTableAlias);
		}
		return  new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 *  This method is used to get the Join object which can be used to join App_Locking with WebApplication using applicationId field. 
	 * @param joinType Represents the type of join that is to performed between the two tables
	 * @param baseTableAlias The alias name of the table App_Locking, or null or empty for none
	 * @param refTableAlias The alias name of the table WebApplication, or null or empty for none
	 * @return Join which is used to join App_Locking with WebApplication
	 */
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table refTable=null;
		Table baseTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("WebApplication");
		}else{
			refTable = new Table("WebApplication",refTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("App_Locking");
		}else{
			baseTable = new Table("App_Locking",baseTableAlias);
		}
		return  new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
					
					
	/**
	 * This method returns the predefined joining field lockedBy of type Join which is used to join MyUsers with App_Locking.
	 * @param joinType Represents the type of join that is to performed between the two tables
	 * @return Join which is used to join MyUsers with this App_Locking
	 */
	public static Join getLockedByJoin(int joinType){
		// The referenced column USER_ID is named differently from LOCKED_BY. Because the arrays
		// pair by position, swapping them would join the wrong columns.
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"LOCKED_BY"};
		return  new Join("MyUsers","App_Locking",baseColumns,refColumns,joinType);
	}
	
	/**
	 * This method returns the predefined joining field lockedBy of type Join which is used to join App_Locking with MyUsers.
	 * @param joinType Represents the type of join that is to performed between the two tables
	 * @return Join which refers the lockedBy in App_Locking and used to join this App_Locking with MyUsers
	 */
	public static Join getReversedLockedByJoin(int joinType){
		// Here App_Locking is the base, so LOCKED_BY moves to baseColumns and USER_ID to
		// refColumns.
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"LOCKED_BY"};
		return  new Join("App_Locking","MyUsers",baseColumns,refColumns,joinType);
	}
		
		
	/**
	 *  This method is used to get the Join object which can be used to join MyUsers with App_Locking using lockedBy field. 
	 * @param joinType Represents the type of join that is to performed between the two tables
	 * @param baseTableAlias The alias name of the table MyUsers, or null or empty for none
	 * @param refTableAlias The alias name of the table App_Locking, or null or empty for none
	 * @return Join which is used to join MyUsers with App_Locking
	 */
	public static Join getLockedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"LOCKED_BY"};
		Table baseTable=null;
		Table refTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("MyUsers");
		}else{
			baseTable = new Table("MyUsers",baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("App_Locking");
		}else{
			refTable = new Table("App_Locking",refTableAlias);
		}
		return  new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 *  This method is used to get the Join object which can be used to join App_Locking with MyUsers using lockedBy field. 
	 * @param joinType Represents the type of join that is to performed between the two tables
	 * @param baseTableAlias The alias name of the table App_Locking, or null or empty for none
	 * @param refTableAlias The alias name of the table MyUsers, or null or empty for none
	 * @return Join which is used to join App_Locking with MyUsers
	 */
	public static Join getReversedLockedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		// This follows the same swap as the two-argument reversed join. A null or empty alias
		// leaves each table unaliased.
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"LOCKED_BY"};
		Table refTable=null;
		Table baseTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("MyUsers");
		}else{
			refTable = new Table("MyUsers",refTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("App_Locking");
		}else{
			baseTable = new Table("App_Locking",baseTableAlias);
		}
		return  new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
					
					
	/**
	 * This method returns the predefined joining field zcAccountId of type Join which is used to join ZC_Account with App_Locking.
	 * @param joinType Represents the type of join that is to performed between the two tables
	 * @return Join which is used to join ZC_Account with this App_Locking
	 */
	public static Join getZcAccountIdJoin(int joinType){
		// The column has the same name on both sides, so only the table order tells this join from
		// the reversed one.
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		return  new Join("ZC_Account","App_Locking",baseColumns,refColumns,joinType);
	}
	
	/**
	 * This method returns the predefined joining field zcAccountId of type Join which is used to join App_Locking with ZC_Account.
	 * @param joinType Represents the type of join that is to performed between the two tables
	 * @return Join which refers the zcAccountId in App_Locking and used to join this App_Locking with ZC_Account
	 */
	public static Join getReversedZcAccountIdJoin(int joinType){
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		return  new Join("App_Locking","ZC_Account",baseColumns,refColumns,joinType);
	}
		
		
	/**
	 *  This method is used to get the Join object which can be used to join ZC_Account with App_Locking using zcAccountId field. 
	 * @param joinType Represents the type of join that is to performed between the two tables
	 * @param baseTableAlias The alias name of the table ZC_Account, or null or empty for none
	 * @param refTableAlias The alias name of the table App_Locking, or null or empty for none
	 * @return Join which is used to join ZC_Account with App_Locking
	 */
	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		Table baseTable=null;
		Table refTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("ZC_Account");
		}else{
			baseTable = new Table("ZC_Account",baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("App_Locking");
		}else{
			refTable = new Table("App_Locking",refTableAlias);
		}
		return  new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 *  This method is used to get the Join object which can be used to join App_Locking with ZC_Account using zcAccountId field. 
	 * @param joinType Represents the type of join that is to performed between the two tables
	 * @param baseTableAlias The alias name of the table App_Locking, or null or empty for none
	 * @param refTableAlias The alias name of the table ZC_Account, or null or empty for none
	 * @return Join which is used to join App_Locking with ZC_Account
	 */
	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		Table refTable=null;
		Table baseTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("ZC_Account");
		}else{
			refTable = new Table("ZC_Account",refTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("App_Locking");
		}else{
			baseTable = new Table("App_Locking",baseTableAlias);
		}
		return  new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
			
}

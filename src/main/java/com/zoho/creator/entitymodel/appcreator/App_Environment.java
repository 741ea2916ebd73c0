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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * App_Environment is an Entity object. This class holds the getters and setters for the App_Environment's
 * properties
 */
public class App_Environment implements Entity, Externalizable
{
	/**
	 * serialVersionUID is still checked for Externalizable classes, so changing it makes streams
	 * written earlier unreadable.
	 */
	static final long serialVersionUID = -861028671L;
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	/**
	 * DataSet should be used for building relations
	 */
	public App_Environment()
	{ //No I18N
		// -1 marks the hash as not yet computed. Externalizable also uses this public no-argument
		// constructor to create the instance before calling readExternal.
		hashCode = -1;
	}
	/**
	 * DataSet should be used for building relations
	 * @param parentDataSet the existing instance of DataSet to be used for building relations
	 */
	public App_Environment(EntityDataSet parentDataSet)
	{ //No I18N
		// updateRelations resolves foreign keys against this data set.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * DataSet should be used for building relations
	 * @param parentDataSet the existing instance of DataSet to be used for building relations
	 * @param appEnvironment the object that is used to initialize this object
	 */
	public App_Environment (EntityDataSet parentDataSet,App_Environment appEnvironment)
	{ //No I18N
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.applicationId = appEnvironment.getApplicationId();
		this.environmentId = appEnvironment.getEnvironmentId();
		this.baseApplicationId = appEnvironment.getBaseApplicationId();
		this.createdDatetime = appEnvironment.getCreatedDatetime();
		this.createdBy = appEnvironment.getCreatedBy();
		this.status = appEnvironment.getStatus();
	}
	public static class AppEnvironmentEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long applicationId;
		public AppEnvironmentEntityKey(long applicationId)
		{
			this.applicationId = applicationId;
			// The fields are final, so the hash is fixed at construction; it equals Long.hashCode
			// of the id, for example 5 for id 5.
			hashCode = Long.hashCode(applicationId);
		}
		public boolean equals(Object obj)
		{
			if(this==obj)
			{
				return true;
			}
			// The key compares by exact class, so keys of other entity types never match it, even
			// when their numeric id is the same.
			if(obj==null||getClass()!=obj.getClass())
			{
				return false;
			}
			AppEnvironmentEntityKey passedEntityKey=(AppEnvironmentEntityKey)obj;
			if(applicationId!=passedEntityKey.applicationId)
			{
				return false;
			}
			return true;
		}


		public int hashCode()
		{
			return hashCode;
		}
		public String toString() {
			return "[" + applicationId + "]";
		}
	
	}

	public Entity getCopy( EntityDataSet pDataSet )
	{
		// The copy belongs to pDataSet, not to this object's own data set.
		return new App_Environment( pDataSet, this );
	}
	@Override
	public String getTableNameInDataBase()
	{ //No I18N
		return "App_Environment";
	}
	public EntityDataSet getParentDataSet()
	{ //No I18N
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet pDataSet)
	{ //No I18N
		this.parentDataSet = pDataSet;
	}
	@Override
	public EntityKey getPrimaryKey() {
		// applicationId is unboxed into a primitive long here, so it must be set before a key is
		// asked for.
		return new AppEnvironmentEntityKey(applicationId);
	}
	@Override
	public Row getRowWithPK() {
		Row row = new Row("App_Environment");
		row.set("APPLICATION_ID",this.applicationId);
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
		Column APPLICATION_IDColumn=new Column("App_Environment","APPLICATION_ID");
		// The comparator 0 is the same code that the equal predicates in this class pass.
		pkCriteria=new Criteria(APPLICATION_IDColumn,this.applicationId,0);
		return pkCriteria;
	}
/**
 * -- column list of the primary key
 */
	private static String pkColumns[]=new String[]{"APPLICATION_ID"}; //No I18N
	private Long applicationId;
	private Long environmentId;
	private Long baseApplicationId;
	private Long createdDatetime;
	private Long createdBy;
	private Integer status;
	/**
	 * The bean fields are filled only by updateRelations or by their setters. equals, hashCode,
	 * toString and the external form use only the column values and ignore the beans.
	 */
	private WebApplication applicationIdBean; //No I18N
	private WebApplication baseApplicationIdBean; //No I18N
	private Environment environmentIdBean; //No I18N
	private MyUsers createdByBean; //No I18N
/**
 * -- getter method for the primary key
 *@return String[] the primary key
 */
	public static String[] getPKColumnDetails()
	{ //No I18N
		// The shared array itself is returned, not a copy, and isPrimaryKey reads the same array,
		// so callers must not write to it.
		return pkColumns;
	}
/**
 * -- Returns the details of whether the columns specified are the primary key or not
 *@return boolean
 */
	public static boolean isPrimaryKey(String... columnNames) {
		// Every name passed must be a key column. With no names at all the loop never runs and the
		// result is true. Matching is case-sensitive.
		for(int i=0; i<columnNames.length; i++){
			if(!ArrayUtils.contains(pkColumns,columnNames[i])) {
				return false;
			}
		}
		return true;
	}
/**
 * -- Returns the value for the property specified
 *@return Object
 */
	public Object get( String columnName )
	{ //No I18N
		// Names must match exactly, including case. An unknown column returns null, the same as a
		// known column whose value is null.
		if(("APPLICATION_ID").equals(columnName))
		{ //No I18N
			return this.getApplicationId();
		}
		else if(("ENVIRONMENT_ID").equals(columnName))
		{ //No I18N
			return this.getEnvironmentId();
		}
		else if(("BASE_APPLICATION_ID").equals(columnName))
		{ //No I18N
			return this.getBaseApplicationId();
		}
		else if(("CREATED_DATETIME").equals(columnName))
		{ //No I18N
			return this.getCreatedDatetime();
		}
		else if(("CREATED_BY").equals(columnName))
		{ //No I18N
			return this.getCreatedBy();
		}
		else if(("STATUS").equals(columnName))
		{ //No I18N
			return this.getStatus();
		}
		return null;
	}
/**
 * -- Sets the value of the applicationId
 *@param applicationId 
 */
	public void setApplicationId(Long applicationId){
		this.applicationId = applicationId;
	}
/**
 * -- Returns the value of the applicationId
 *@return Long
 */
	public Long getApplicationId(){
		return this.applicationId;
	}
/**
 * -- Sets the value of the environmentId
 *@param environmentId 
 */
	public void setEnvironmentId(Long environmentId){
		this.environmentId = environmentId;
	}
/**
 * -- Returns the value of the environmentId
 *@return Long
 */
	public Long getEnvironmentId(){
		return this.environmentId;
	}
/**
 * -- Sets the value of the baseApplicationId
 *@param baseApplicationId 
 */
	public void setBaseApplicationId(Long baseApplicationId){
		this.baseApplicationId = baseApplicationId;
	}
/**
 * -- Returns the value of the baseApplicationId
 *@return Long
 */
	public Long getBaseApplicationId(){
		return this.baseApplicationId;
	}
/**
 * -- Sets the value of the createdDatetime
 *@param createdDatetime 
 */
	public void setCreatedDatetime(Long createdDatetime){
		this.createdDatetime = createdDatetime;
	}
/**
 * -- Returns the value of the createdDatetime
 *@return Long
 */
	public Long getCreatedDatetime(){
		return this.createdDatetime;
	}
/**
 * -- Sets the value of the createdBy
 *@param createdBy 
 */
	public void setCreatedBy(Long createdBy){
		this.createdBy = createdBy;
	}
/**
 * -- Returns the value of the createdBy
 *@return Long
 */
	public Long getCreatedBy(){
		return this.createdBy;
	}
/**
 * -- Sets the value of the status
 *@param status 
 */
	public void setStatus(Integer status){
		this.status = status;
	}
/**
 * -- Returns the value of the status
 *@return Integer
 */
	public Integer getStatus(){
		return this.status;
	}
/**
 * -- setter method for the relationship
 *@param applicationIdBean
 */
	
	public void setApplicationIdBean(WebApplication applicationIdBean){ //No I18N
		this.applicationIdBean = applicationIdBean;
	}
/**
 * -- getter method for the relationship
 *@return WebApplication
 */
	
	public WebApplication getApplicationIdBean(){ //No I18N
		return this.applicationIdBean;
	}
/**
 * -- setter method for the relationship
 *@param baseApplicationIdBean
 */
	
	public void setBaseApplicationIdBean(WebApplication baseApplicationIdBean){ //No I18N
		this.baseApplicationIdBean = baseApplicationIdBean;
	}
/**
 * -- getter method for the relationship
 *@return WebApplication
 */
	
	public WebApplication getBaseApplicationIdBean(){ //No I18N
		return this.baseApplicationIdBean;
	}
/**
 * -- setter method for the relationship
 *@param environmentIdBean
 */
	
	public void setEnvironmentIdBean(Environment environmentIdBean){ //No I18N
		this.environmentIdBean = environmentIdBean;
	}
/**
 * -- getter method for the relationship
 *@return Environment
 */
	
	public Environment getEnvironmentIdBean(){ //No I18N
		return this.environmentIdBean;
	}
/**
 * -- setter method for the relationship
 *@param createdByBean
 */
	
	public void setCreatedByBean(MyUsers createdByBean){ //No I18N
		this.createdByBean = createdByBean;
	}
/**
 * -- getter method for the relationship
 *@return MyUsers
 */
	
	public MyUsers getCreatedByBean(){ //No I18N
		return this.createdByBean;
	}
/**
 * -- Returns a predicate for the primary key to retrieve a EntityRecord
 *@param applicationId 
 *@return Predicate
 */
	public static Predicate getPKPredicate(Long applicationId)
	{ //No I18N
		// With a single key column, the all-of predicate holds exactly when applicationIdEqual
		// does.
		return PredicateUtils.allPredicate(new Predicate[]{applicationIdEqual(applicationId),});
	}
/**
 * @param row
 * @throws DataAccessException
 * @throws IllegalArgumentException
 * This method will update all the properties of the object with the values from the passed in row object
 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{ 
		// A null row leaves the object unchanged.
		if(row==null)
		{
			return;
		}
		// A row from another table is rejected before any field changes, so a mismatch leaves the
		// object as it was.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");//No I18N
		}
		// Every column is overwritten from the row. The casts require Long values for the id and
		// time columns and an Integer for STATUS; any other type raises a ClassCastException part
		// way through, after the earlier columns have already been set.
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setEnvironmentId((Long)row.get("ENVIRONMENT_ID"));
		setBaseApplicationId((Long)row.get("BASE_APPLICATION_ID"));
		setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		setCreatedBy((Long)row.get("CREATED_BY"));
		setStatus((Integer)row.get("STATUS"));
	} 
	@Override
	public void update(EntityRow row) throws SQLException
	{
		// A null row is ignored.
		if(row!=null)
		{
			// A table name mismatch throws the unchecked IllegalArgumentException, even though the
			// method declares only SQLException.
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}else if (row.allColumnValuesPresent()){
				// Positions 0 to 5 follow the column order APPLICATION_ID, ENVIRONMENT_ID,
				// BASE_APPLICATION_ID, CREATED_DATETIME, CREATED_BY, STATUS. That is the same
				// order used by get, toString and the external form.
				setApplicationId((Long)row.get(0));
				setEnvironmentId((Long)row.get(1));
				setBaseApplicationId((Long)row.get(2));
				setCreatedDatetime((Long)row.get(3));
				setCreatedBy((Long)row.get(4));
				setStatus((Integer)row.get(5));
			}else{
				// In a partial row only the columns that are present are set; the others keep
				// their current values rather than being cleared.
				if(row.isColumnValuePresent(0))  {
					setApplicationId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))  {
					setEnvironmentId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))  {
					setBaseApplicationId((Long)row.get(2));
				}
				if(row.isColumnValuePresent(3))  {
					setCreatedDatetime((Long)row.get(3));
				}
				if(row.isColumnValuePresent(4))  {
					setCreatedBy((Long)row.get(4));
				}
				if(row.isColumnValuePresent(5))  {
					setStatus((Integer)row.get(5));
				}
			}
		}
	}
	/**
	* -- updateRelations
	* This method updates all the related entity bean fields of this bean
	*
	*/
	public void updateRelations()
	{
		// For each foreign key, the lookup is done by entity key when the referenced column is the
		// whole primary key of the target entity, and by a predicate search in the data set
		// otherwise. parentDataSet must be set whenever any of these ids is non-null.
		WebApplication appEnvironmentFkEntity=null;
		if(this.applicationId!=null)
		{
			if(WebApplication.isPrimaryKey("APPLICATION_ID")){
				WebApplication.WebApplicationEntityKey eKey=new WebApplication.WebApplicationEntityKey(this.applicationId);
				appEnvironmentFkEntity=(WebApplication)parentDataSet.getEntity("WebApplication",eKey);
			}else{
				BeanPredicate appEnvironmentFkPredicate=WebApplication.applicationIdEqual(this.applicationId);
				appEnvironmentFkEntity=(WebApplication)parentDataSet.getEntity(appEnvironmentFkPredicate);
			}
		}
		// A bean is attached and indexed only when its target is found in the data set. When it is
		// not found, any bean set earlier is left in place.
		if(appEnvironmentFkEntity!=null)
		{
			this.setApplicationIdBean(appEnvironmentFkEntity);
			parentDataSet.updateRelationIndex(appEnvironmentFkEntity,this,"APPLICATION_ID");
		}
		// BASE_APPLICATION_ID points at the same WebApplication table through its APPLICATION_ID.
		// The relation index records it under this table's own column name, which keeps it apart
		// from the APPLICATION_ID relation.
		WebApplication appEnvironmentFk1Entity=null;
		if(this.baseApplicationId!=null)
		{
			if(WebApplication.isPrimaryKey("APPLICATION_ID")){
				WebApplication.WebApplicationEntityKey eKey=new WebApplication.WebApplicationEntityKey(this.baseApplicationId);
				appEnvironmentFk1Entity=(WebApplication)parentDataSet.getEntity("WebApplication",eKey);
			}else{
				BeanPredicate appEnvironmentFk1Predicate=WebApplication.applicationIdEqual(this.baseApplicationId);
				appEnvironmentFk1Entity=(WebApplication)parentDataSet.getEntity(appEnvironmentFk1Predicate);
			}
		}
		if(appEnvironmentFk1Entity!=null)
		{
			this.setBaseApplicationIdBean(appEnvironmentFk1Entity);
			parentDataSet.updateRelationIndex(appEnvironmentFk1Entity,this,"BASE_APPLICATION_ID");
		}
		Environment appEnvironmentFk2Entity=null;
		if(this.environmentId!=null)
		{
			if(Environment.isPrimaryKey("ENVIRONMENT_ID")){
				Environment.EnvironmentEntityKey eKey=new Environment.EnvironmentEntityKey(this.environmentId);
				appEnvironmentFk2Entity=(Environment)parentDataSet.getEntity("Environment",eKey);
			}else{
				BeanPredicate appEnvironmentFk2Predicate=Environment.environmentIdEqual(this.environmentId);
				appEnvironmentFk2Entity=(Environment)parentDataSet.getEntity(appEnvironmentFk2Predicate);
			}
		}
		if(appEnvironmentFk2Entity!=null)
		{
			this.setEnvironmentIdBean(appEnvironmentFk2Entity);
			parentDataSet.updateRelationIndex(appEnvironmentFk2Entity,this,"ENVIRONMENT_ID");
		}
		MyUsers appEnvironmentFk3Entity=null;
		if(this.createdBy!=null)
		{
			// CREATED_BY refers to MyUsers.USER_ID, so both the key and the predicate are built on
			// that column.
			if(MyUsers.isPrimaryKey("USER_ID")){
				MyUsers.MyUsersEntityKey eKey=new MyUsers.MyUsersEntityKey(this.createdBy);
				appEnvironmentFk3Entity=(MyUsers)parentDataSet.getEntity("MyUsers",eKey);
			}else{
				BeanPredicate appEnvironmentFk3Predicate=MyUsers.userIdEqual(this.createdBy);
				appEnvironmentFk3Entity=(MyUsers)parentDataSet.getEntity(appEnvironmentFk3Predicate);
			}
		}
		if(appEnvironmentFk3Entity!=null)
		{
			this.setCreatedByBean(appEnvironmentFk3Entity);
			parentDataSet.updateRelationIndex(appEnvironmentFk3Entity,this,"CREATED_BY");
		}
	}
	/**
	 * Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in and 9 not in, the same codes the predicate factories below build. Any other code,
	 * or an unknown column name, returns false rather than raising an error.
	 */
	public boolean evaluate(String columnName, Object filterObject, int filterOperator)
	{
		if(("APPLICATION_ID").equals(columnName))
		{ //No I18N
			switch(filterOperator)
			{
				case 0 :
					// The equality codes take filterObject as a plain Object, with no cast.
					return BeanPredicateUtil.equal(getApplicationId(),filterObject);
				case 1 :
					return BeanPredicateUtil.notEqual(getApplicationId(),filterObject);
				case 4 :
					// The range operators cast filterObject to the column's type, Long here and
					// Integer for STATUS, so a filter value of another numeric type raises a
					// ClassCastException. Codes 8 and 9 need a Collection.
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(Long)filterObject);
				case 5 :
					return BeanPredicateUtil.greaterThan(getApplicationId(),(Long)filterObject);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(Long)filterObject);
				case 7 :
					return BeanPredicateUtil.lessThan(getApplicationId(),(Long)filterObject);
				case 8 :
					return BeanPredicateUtil.in(getApplicationId(),(Collection)filterObject);
				case 9 :
					return BeanPredicateUtil.notIn(getApplicationId(),(Collection)filterObject);
			}
		}
		else if(("ENVIRONMENT_ID").equals(columnName))
		{ //No I18N
			switch(filterOperator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getEnvironmentId(),filterObject);
				case 1 :
					return BeanPredicateUtil.notEqual(getEnvironmentId(),filterObject);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getEnvironmentId(),(Long)filterObject);
				case 5 :
					return BeanPredicateUtil.greaterThan(getEnvironmentId(),(Long)filterObject);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getEnvironmentId(),(Long)filterObject);
				case 7 :
					return BeanPredicateUtil.lessThan(getEnvironmentId(),(Long)filterObject);
				case 8 :
					return BeanPredicateUtil.in(getEnvironmentId(),(Collection)filterObject);
				case 9 :
					return BeanPredicateUtil.notIn(getEnvironmentId(),(Collection)filterObject);
			}
		}
		else if(("BASE_APPLICATION_ID").equals(columnName))
		{ //No I18N
			switch(filterOperator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getBaseApplicationId(),filterObject);
				case 1 :
					return BeanPredicateUtil.notEqual(getBaseApplicationId(),filterObject);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getBaseApplicationId(),(Long)filterObject);
				case 5 :
					return BeanPredicateUtil.greaterThan(getBaseApplicationId(),(Long)filterObject);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getBaseApplicationId(),(Long)filterObject);
				case 7 :
					return BeanPredicateUtil.lessThan(getBaseApplicationId(),(Long)filterObject);
				case 8 :
					return BeanPredicateUtil.in(getBaseApplicationId(),(Collection)filterObject);
				case 9 :
					return BeanPredicateUtil.notIn(getBaseApplicationId(),(Collection)filterObject);
			}
		}
		else if(("CREATED_DATETIME").equals(columnName))
		{ //No I18N
			switch(filterOperator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getCreatedDatetime(),filterObject);
				case 1 :
					return BeanPredicateUtil.notEqual(getCreatedDatetime(),filterObject);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(Long)filterObject);
				case 5 :
					return BeanPredicateUtil.greaterThan(getCreatedDatetime(),(Long)filterObject);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(Long)filterObject);
				case 7 :
					return BeanPredicateUtil.lessThan(getCreatedDatetime(),(Long)filterObject);
				case 8 :
					return BeanPredicateUtil.in(getCreatedDatetime(),(Collection)filterObject);
				case 9 :
					return BeanPredicateUtil.notIn(getCreatedDatetime(),(Collection)filterObject);
			}
		}
		else if(("CREATED_BY").equals(columnName))
		{ //No I18N
			switch(filterOperator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getCreatedBy(),filterObject);
				case 1 :
					return BeanPredicateUtil.notEqual(getCreatedBy(),filterObject);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),(Long)filterObject);
				case 5 :
					return BeanPredicateUtil.greaterThan(getCreatedBy(),(Long)filterObject);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),(Long)filterObject);
				case 7 :
					return BeanPredicateUtil.lessThan(getCreatedBy(),(Long)filterObject);
				case 8 :
					return BeanPredicateUtil.in(getCreatedBy(),(Collection)filterObject);
				case 9 :
					return BeanPredicateUtil.notIn(getCreatedBy(),(Collection)filterObject);
			}
		}
		else if(("STATUS").equals(columnName))
		{ //No I18N
			switch(filterOperator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getStatus(),filterObject);
				case 1 :
					return BeanPredicateUtil.notEqual(getStatus(),filterObject);
				case 4 :
					// STATUS is the one Integer column, so its range filters must be Integer
					// values, not Long.
					return BeanPredicateUtil.greaterThanOrEqual(getStatus(),(Integer)filterObject);
				case 5 :
					return BeanPredicateUtil.greaterThan(getStatus(),(Integer)filterObject);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getStatus(),(Integer)filterObject);
				case 7 :
					return BeanPredicateUtil.lessThan(getStatus(),(Integer)filterObject);
				case 8 :
					return BeanPredicateUtil.in(getStatus(),(Collection)filterObject);
				case 9 :
					return BeanPredicateUtil.notIn(getStatus(),(Collection)filterObject);
			}
		}
		
		return false;
	}
/**
 * -- equals method
 *@param obj 
 *@return boolean
 */
	public boolean equals(Object obj)
	{ //No I18N
		if(obj==null)
		{
			return false;
		}
				
		if(this==obj)
		{
			return true;
		}
		// This is an instanceof test rather than an exact class check, so a subclass instance is
		// compared by applicationId as well.
		if(!(obj instanceof App_Environment))
		{
			return false;
		}
		App_Environment passedApp_Environment=(App_Environment)obj;
		// Identity rests on applicationId alone, matching hashCode. Two instances with the same
		// applicationId are equal whatever their other columns hold, and two instances whose
		// applicationId is null are also equal.
		boolean isPassedApplicationIdNull=passedApp_Environment.getApplicationId() == null;
		boolean isThisApplicationIdNull=applicationId == null;
		if((!isPassedApplicationIdNull)&&(!isThisApplicationIdNull))
		{
			if(!passedApp_Environment.getApplicationId().equals(applicationId))
			{
				return false;
			}
		}
		else 
		{
			if(isPassedApplicationIdNull!=isThisApplicationIdNull)
			{
				return false;
			}
		}
		return true;
		
	}
/**
 * --hashcode method
 *@return int
 */
	public int hashCode()
	{ //No I18N
		// hashCode holds -1 until it is first computed; the result is -1 plus the hash of
		// applicationId, and it is cached. For applicationId 5 it is 4. With a null applicationId,
		// or one whose hash is 0, it stays -1 and is worked out again on every call, giving the
		// same result.
		if(hashCode==-1)
		{
			if(applicationId!=null)
			{
				hashCode+=applicationId.hashCode();
			}
		}
		return hashCode;
	}
/**
 * -- toString method
 *@return String
 */
	public String toString()
	{ //No I18N
		// The output looks like
		// App_Environment={APPLICATION_ID=5,ENVIRONMENT_ID=null,...,STATUS=1}, with null values
		// printed as "null".
		String equal="=";  //No I18N
		String comma=","; //No I18N
		StringBuilder sb=new StringBuilder(); 
		sb.append(getTableNameInDataBase()); 
		sb.append(equal); 
		sb.append("{"); 
		sb.append("APPLICATION_ID");
		sb.append(equal); 
		sb.append(getApplicationId()); 
		sb.append(comma); 
		sb.append("ENVIRONMENT_ID");
		sb.append(equal); 
		sb.append(getEnvironmentId()); 
		sb.append(comma); 
		sb.append("BASE_APPLICATION_ID");
		sb.append(equal); 
		sb.append(getBaseApplicationId()); 
		sb.append(comma); 
		sb.append("CREATED_DATETIME");
		sb.append(equal); 
		sb.append(getCreatedDatetime()); 
		sb.append(comma); 
		sb.append("CREATED_BY");
		sb.append(equal); 
		sb.append(getCreatedBy()); 
		sb.append(comma); 
		sb.append("STATUS");
		sb.append(equal); 
		sb.append(getStatus()); 
		sb.append("}"); 
		return sb.toString();
	}
/**
 * -- writeExternal method
 *@param out 
 */
	public void writeExternal(ObjectOutput out) throws IOException
	{ //No I18N
		// Each column is written as a one-byte marker, followed by its value only when the column
		// is non-null: 'p' marks null and 's' marks a value. If only applicationId is set, to 7,
		// the output is 's', eight bytes holding 7, then five 'p' bytes, 14 bytes in all. The
		// column order here must stay identical to readExternal.
		if(applicationId==null)
		{
			out.writeByte('p'); 	
		}
		else
		{
			out.writeByte('s'); 
			out.writeLong(applicationId);
		}
		if(environmentId==null)
		{
			out.writeByte('p'); 	
		}
		else
		{
			out.writeByte('s'); 
			out.writeLong(environmentId);
		}
		if(baseApplicationId==null)
		{
			out.writeByte('p'); 	
		}
		else
		{
			out.writeByte('s'); 
			out.writeLong(baseApplicationId);
		}
		if(createdDatetime==null)
		{
			out.writeByte('p'); 	
		}
		else
		{
			out.writeByte('s'); 
			out.writeLong(createdDatetime);
		}
		if(createdBy==null)
		{
			out.writeByte('p'); 	
		}
		else
		{
			out.writeByte('s'); 
			out.writeLong(createdBy);
		}
		if(status==null)
		{
			out.writeByte('p'); 	
		}
		else
		{
			out.writeByte('s'); 
			// STATUS is written with writeInt, so readExternal must read it back with readInt.
			out.writeInt(status);
		}
	}
/**
 * -- readExternal method
 *@param in 
 */
	public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException
	{ //No I18N
		// Any marker other than 'p' is taken to mean a value follows, so the reads must take the
		// columns in exactly the order writeExternal wrote them. A null column leaves its field
		// untouched, so on a fresh instance it stays null.
		if(in.readByte()!='p')
		{
			this.applicationId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.environmentId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.baseApplicationId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.createdDatetime=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.createdBy=in.readLong();
		}
		if(in.readByte()!='p')
		{
			// STATUS travels as a four-byte int, unlike the eight-byte longs before it.
			this.status=in.readInt();
		}
	}
/**
 * -- getter method for determining the column equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{ //No I18N
		// The last argument is the operator code that evaluate switches on. The In and NotIn
		// factories pass a List, which evaluate reads as a Collection.
		return new BeanPredicate("App_Environment","APPLICATION_ID",applicationId,0);
	}
/**
 * -- getter method for determining the column greater than and equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{ //No I18N
		return new BeanPredicate("App_Environment","APPLICATION_ID",applicationId,4);
	}
/**
 * -- getter method for determining the column greater than predicate
 *@return BeanPredicate
 */
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{ //No I18N
		return new BeanPredicate("App_Environment","APPLICATION_ID",applicationId,5);
	}
/**
 * -- getter method for determining the column in predicate
 *@return BeanPredicate
 */
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{ //No I18N
		return new BeanPredicate("App_Environment","APPLICATION_ID",applicationId, 8);
	}
/**
 * -- getter method for determining the column less than and equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{ //No I18N
		return new BeanPredicate("App_Environment","APPLICATION_ID",applicationId,6);
	}
/**
 * -- getter method for determining the column less than predicate
 *@return BeanPredicate
 */
	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{ //No I18N
		return new BeanPredicate("App_Environment","APPLICATION_ID",applicationId,7);
	}
/**
 * -- getter method for determining the column not equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{ //No I18N
		return new BeanPredicate("App_Environment","APPLICATION_ID",applicationId,1);
	}
/**
 * -- getter method for determining the column not in predicate
 *@return BeanPredicate
 */
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{ //No I18N
		return new BeanPredicate("App_Environment","APPLICATION_ID",applicationId, 9);
	}
/**
 * -- getter method for determining the column equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate environmentIdEqual(Long environmentId)
	{ //No I18N
		return new BeanPredicate("App_Environment","ENVIRONMENT_ID",environmentId,0);
	}
/**
 * -- getter method for determining the column greater than and equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate environmentIdGreaterThanOrEqual(Long environmentId)
	{ //No I18N
		return new BeanPredicate("App_Environment","ENVIRONMENT_ID",environmentId,4);
	}
/**
 * -- getter method for determining the column greater than predicate
 *@return BeanPredicate
 */
	public static BeanPredicate environmentIdGreaterThan(Long environmentId)
	{ //No I18N
		return new BeanPredicate("App_Environment","ENVIRONMENT_ID",environmentId,5);
	}
/**
 * -- getter method for determining the column in predicate
 *@return BeanPredicate
 */
	public static BeanPredicate environmentIdIn(List<Long> environmentId)
	{ //No I18N
		return new BeanPredicate("App_Environment","ENVIRONMENT_ID",environmentId, 8);
	}
/**
 * -- getter method for determining the column less than and equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate environmentIdLessThanOrEqual(Long environmentId)
	{ //No I18N
		return new BeanPredicate("App_Environment","ENVIRONMENT_ID",environmentId,6);
	}
/**
 * -- getter method for determining the column less than predicate
 *@return BeanPredicate
 */
	public static BeanPredicate environmentIdLessThan(Long environmentId)
	{ //No I18N
		return new BeanPredicate("App_Environment","ENVIRONMENT_ID",environmentId,7);
	}
/**
 * -- getter method for determining the column not equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate environmentIdNotEqual(Long environmentId)
	{ //No I18N
		return new BeanPredicate("App_Environment","ENVIRONMENT_ID",environmentId,1);
	}
/**
 * -- getter method for determining the column not in predicate
 *@return BeanPredicate
 */
	public static BeanPredicate environmentIdNotIn(List<Long> environmentId)
	{ //No I18N
		return new BeanPredicate("App_Environment","ENVIRONMENT_ID",environmentId, 9);
	}
/**
 * -- getter method for determining the column equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate baseApplicationIdEqual(Long baseApplicationId)
	{ //No I18N
		return new BeanPredicate("App_Environment","BASE_APPLICATION_ID",baseApplicationId,0);
	}
/**
 * -- getter method for determining the column greater than and equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate baseApplicationIdGreaterThanOrEqual(Long baseApplicationId)
	{ //No I18N
		return new BeanPredicate("App_Environment","BASE_APPLICATION_ID",baseApplicationId,4);
	}
/**
 * -- getter method for determining the column greater than predicate
 *@return BeanPredicate
 */
	public static BeanPredicate baseApplicationIdGreaterThan(Long baseApplicationId)
	{ //No I18N
		return new BeanPredicate("App_Environment","BASE_APPLICATION_ID",baseApplicationId,5);
	}
/**
 * -- getter method for determining the column in predicate
 *@return BeanPredicate
 */
	public static BeanPredicate baseApplicationIdIn(List<Long> baseApplicationId)
	{ //No I18N
		return new BeanPredicate("App_Environment","BASE_APPLICATION_ID",baseApplicationId, 8);
	}
/**
 * -- getter method for determining the column less than and equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate baseApplicationIdLessThanOrEqual(Long baseApplicationId)
	{ //No I18N
		return new BeanPredicate("App_Environment","BASE_APPLICATION_ID",baseApplicationId,6);
	}
/**
 * -- getter method for determining the column less than predicate
 *@return BeanPredicate
 */
	public static BeanPredicate baseApplicationIdLessThan(Long baseApplicationId)
	{ //No I18N
		return new BeanPredicate("App_Environment","BASE_APPLICATION_ID",baseApplicationId,7);
	}
/**
 * -- getter method for determining the column not equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate baseApplicationIdNotEqual(Long baseApplicationId)
	{ //No I18N
		return new BeanPredicate("App_Environment","BASE_APPLICATION_ID",baseApplicationId,1);
	}
/**
 * -- getter method for determining the column not in predicate
 *@return BeanPredicate
 */
	public static BeanPredicate baseApplicationIdNotIn(List<Long> baseApplicationId)
	{ //No I18N
		return new BeanPredicate("App_Environment","BASE_APPLICATION_ID",baseApplicationId, 9);
	}
/**
 * -- getter method for determining the column equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{ //No I18N
		return new BeanPredicate("App_Environment","CREATED_DATETIME",createdDatetime,0);
	}
/**
 * -- getter method for determining the column greater than and equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{ //No I18N
		return new BeanPredicate("App_Environment","CREATED_DATETIME",createdDatetime,4);
	}
/**
 * -- getter method for determining the column greater than predicate
 *@return BeanPredicate
 */
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{ //No I18N
		return new BeanPredicate("App_Environment","CREATED_DATETIME",createdDatetime,5);
	}
/**
 * -- getter method for determining the column in predicate
 *@return BeanPredicate
 */
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{ //No I18N
		return new BeanPredicate("App_Environment","CREATED_DATETIME",createdDatetime, 8);
	}
/**
 * -- getter method for determining the column less than and equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{ //No I18N
		return new BeanPredicate("App_Environment","CREATED_DATETIME",createdDatetime,6);
	}
/**
 * -- getter method for determining the column less than predicate
 *@return BeanPredicate
 */
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{ //No I18N
		return new BeanPredicate("App_Environment","CREATED_DATETIME",createdDatetime,7);
	}
/**
 * -- getter method for determining the column not equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{ //No I18N
		return new BeanPredicate("App_Environment","CREATED_DATETIME",createdDatetime,1);
	}
/**
 * -- getter method for determining the column not in predicate
 *@return BeanPredicate
 */
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{ //No I18N
		return new BeanPredicate("App_Environment","CREATED_DATETIME",createdDatetime, 9);
	}
/**
 * -- getter method for determining the column equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate createdByEqual(Long createdBy)
	{ //No I18N
		return new BeanPredicate("App_Environment","CREATED_BY",createdBy,0);
	}
/**
 * -- getter method for determining the column greater than and equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{ //No I18N
		return new BeanPredicate("App_Environment","CREATED_BY",createdBy,4);
	}
/**
 * -- getter method for determining the column greater than predicate
 *@return BeanPredicate
 */
	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{ //No I18N
		return new BeanPredicate("App_Environment","CREATED_BY",createdBy,5);
	}
/**
 * -- getter method for determining the column in predicate
 *@return BeanPredicate
 */
	public static BeanPredicate createdByIn(List<Long> createdBy)
	{ //No I18N
		return new BeanPredicate("App_Environment","CREATED_BY",createdBy, 8);
	}
/**
 * -- getter method for determining the column less than and equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{ //No I18N
		return new BeanPredicate("App_Environment","CREATED_BY",createdBy,6);
	}
/**
 * -- getter method for determining the column less than predicate
 *@return BeanPredicate
 */
	public static BeanPredicate createdByLessThan(Long createdBy)
	{ //No I18N
		return new BeanPredicate("App_Environment","CREATED_BY",createdBy,7);
	}
/**
 * -- getter method for determining the column not equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate createdByNotEqual(Long createdBy)
	{ //No I18N
		return new BeanPredicate("App_Environment","CREATED_BY",createdBy,1);
	}
/**
 * -- getter method for determining the column not in predicate
 *@return BeanPredicate
 */
	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{ //No I18N
		return new BeanPredicate("App_Environment","CREATED_BY",createdBy, 9);
	}
/**
 * -- getter method for determining the column equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate statusEqual(Integer status)
	{ //No I18N
		return new BeanPredicate("App_Environment","STATUS",status,0);
	}
/**
 * -- getter method for determining the column greater than and equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
	{ //No I18N
		return new BeanPredicate("App_Environment","STATUS",status,4);
	}
/**
 * -- getter method for determining the column greater than predicate
 *@return BeanPredicate
 */
	public static BeanPredicate statusGreaterThan(Integer status)
	{ //No I18N
		return new BeanPredicate("App_Environment","STATUS",status,5);
	}
/**
 * -- getter method for determining the column in predicate
 *@return BeanPredicate
 */
	public static BeanPredicate statusIn(List<Integer> status)
	{ //No I18N
		return new BeanPredicate("App_Environment","STATUS",status, 8);
	}
/**
 * -- getter method for determining the column less than and equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate statusLessThanOrEqual(Integer status)
	{ //No I18N
		return new BeanPredicate("App_Environment","STATUS",status,6);
	}
/**
 * -- getter method for determining the column less than predicate
 *@return BeanPredicate
 */
	public static BeanPredicate statusLessThan(Integer status)
	{ //No I18N
		return new BeanPredicate("App_Environment","STATUS",status,7);
	}
/**
 * -- getter method for determining the column not equal predicate
 *@return BeanPredicate
 */
	public static BeanPredicate statusNotEqual(Integer status)
	{ //No I18N
		return new BeanPredicate("App_Environment","STATUS",status,1);
	}
/**
 * -- getter method for determining the column not in predicate
 *@return BeanPredicate
 */
	public static BeanPredicate statusNotIn(List<Integer> status)
	{ //No I18N
		return new BeanPredicate("App_Environment","STATUS",status, 9);
	}
	
/**
 * -- getter method for determining the column join
 *@return Join
 */
	public static Join getApplicationIdJoin(int type)
	{ 
		// WebApplication, the referenced table, is the base side and App_Environment is the
		// reference side. The two column arrays pair up by position.
		String baseColumns[]=new String[]{"APPLICATION_ID"};
		String refColumns[]=new String[]{"APPLICATION_ID"};
		return new Join("WebApplication","App_Environment",baseColumns,refColumns,type);
	}
	/**
	 * The reversed form swaps the two tables and keeps the same column pairing, so App_Environment
	 * becomes the base side.
	 */
	public static Join getReversedApplicationIdJoin(int type)
	{ 
		String refColumns[]=new String[]{"APPLICATION_ID"};
		String baseColumns[]=new String[]{"APPLICATION_ID"};
		return new Join("App_Environment","WebApplication",baseColumns,refColumns,type);
	}
	public static Join getApplicationIdJoin(int type,String baseTable,String refTable)
	{ 
		String baseColumns[]=new String[]{"APPLICATION_ID"};
		String refColumns[]=new String[]{"APPLICATION_ID"};
		// A null or empty alias falls back to the plain table name; otherwise the table is joined
		// under the given alias.
		Table baseTableObj = (baseTable!=null && !baseTable.isEmpty())?new Table("WebApplication",baseTable):new Table("WebApplication"); //NO I18N
		Table referenceTableObj = (refTable!=null && !refTable.isEmpty())?new Table("App_Environment",refTable):new Table("App_Environment"); //NO I18N
		return new Join(baseTableObj,referenceTableObj,baseColumns,refColumns,type);
	}
	public static Join getReversedApplicationIdJoin(int type,String baseTable,String refTable)
	{ 
		String refColumns[]=new String[]{"APPLICATION_ID"};
		String baseColumns[]=new String[]{"APPLICATION_ID"};
		Table baseTableObj = (baseTable!=null && !baseTable.isEmpty())?new Table("App_Environment",baseTable):new Table("App_Environment"); //NO I18N
		Table referenceTableObj = (refTable!=null && !refTable.isEmpty())?new Table("WebApplication",refTable):new Table("WebApplication"); //NO I18N
		return new Join(baseTableObj,referenceTableObj,baseColumns,refColumns,type);
	}
/**
 * -- getter method for determining the column join
 *@return Join
 */
	public static Join getBaseApplicationIdJoin(int type)
	{ 
		// BASE_APPLICATION_ID on this table is paired with APPLICATION_ID on WebApplication, not
		// with a column of the same name.
		String baseColumns[]=new String[]{"APPLICATION_ID"};
		String refColumns[]=new String[]{"BASE_APPLICATION_ID"};
		return new Join("WebApplication","App_Environment",baseColumns,refColumns,type);
	}
	public static Join getReversedBaseApplicationIdJoin(int type)
	{ 
		String refColumns[]=new String[]{"APPLICATION_ID"};
		String baseColumns[]=new String[]{"BASE_APPLICATION_ID"};
		return new Join("App_Environment","WebApplication",baseColumns,refColumns,type);
	}
	public static Join getBaseApplicationIdJoin(int type,String baseTable,String refTable)
	{ 
		String baseColumns[]=new String[]{"APPLICATION_ID"};
		String refColumns[]=new String[]{"BASE_APPLICATION_ID"};
		Table baseTableObj = (baseTable!=null && !baseTable.isEmpty())?new Table("WebApplication",baseTable):new Table("WebApplication"); //NO I18N
		Table referenceTableObj = (refTable!=null && !refTable.isEmpty())?new Table("App_Environment",refTable):new Table("App_Environment"); //NO I18N
		return new Join(baseTableObj,referenceTableObj,baseColumns,refColumns,type);
	}
	public static Join getReversedBaseApplicationIdJoin(int type,String baseTable,String refTable)
	{ 
		String refColumns[]=new String[]{"APPLICATION_ID"};
		String baseColumns[]=new String[]{"BASE_APPLICATION_ID"};
		Table baseTableObj = (baseTable!=null && !baseTable.isEmpty())?new Table("App_Environment",baseTable):new Table("App_Environment"); //NO I18N
		Table referenceTableObj = (refTable!=null && !refTable.isEmpty())?new Table("WebApplication",refTable):new Table("WebApplication"); //NO I18N
		return new Join(baseTableObj,referenceTableObj,baseColumns,refColumns,type);
	}
/**
 * -- getter method for determining the column join
 *@return Join
 */
	public static Join getEnvironmentIdJoin(int type)
	{ 
		String baseColumns[]=new String[]{"ENVIRONMENT_ID"};
		String refColumns[]=new String[]{"ENVIRONMENT_ID"};
		// Both sides use ENVIRONMENT_ID, with Environment as the base side.
		return new Join("Environment","App_Environment",baseColumns,refColumns,type);
	}
	public static Join getReversedEnvironmentIdJoin(int type)
	{ 
		String refColumns[]=new String[]{"ENVIRONMENT_ID"};
		String baseColumns[]=new String[]{"ENVIRONMENT_ID"};
		return new Join("App_Environment","Environment",baseColumns,refColumns,type);
	}
	public static Join getEnvironmentIdJoin(int type,String baseTable,String refTable)
	{ 
		String baseColumns[]=new String[]{"ENVIRONMENT_ID"};
		String refColumns[]=new String[]{"ENVIRONMENT_ID"};
		Table baseTableObj = (baseTable!=null && !baseTable.isEmpty())?new Table("Environment",baseTable):new Table("Environment"); //NO I18N
		Table referenceTableObj = (refTable!=null && !refTable.isEmpty())?new Table("App_Environment",refTable):new Table("App_Environment"); //NO I18N
		return new Join(baseTableObj,referenceTableObj,baseColumns,refColumns,type);
	}
	public static Join getReversedEnvironmentIdJoin(int type,String baseTable,String refTable)
	{ 
		String refColumns[]=new String[]{"ENVIRONMENT_ID"};
		String baseColumns[]=new String[]{"ENVIRONMENT_ID"};
		Table baseTableObj = (baseTable!=null && !baseTable.isEmpty())?new Table("App_Environment",baseTable):new Table("App_Environment"); //NO I18N
		Table referenceTableObj = (refTable!=null && !refTable.isEmpty())?new Table("Environment",refTable):new Table("Environment"); //NO I18N
		return new Join(baseTableObj,referenceTableObj,baseColumns,refColumns,type);
	}
/**
 * -- getter method for determining the column join
 *@return Join
 */
	public static Join getCreatedByJoin(int type)
	{ 
		// CREATED_BY on this table is paired with USER_ID on MyUsers.
		String baseColumns[]=new String[]{"USER_ID"};
		String refColumns[]=new String[]{"CREATED_BY"};
		return new Join("MyUsers","App_Environment",baseColumns,refColumns,type);
	}
	public static Join getReversedCreatedByJoin(int type)
	{ 
		String refColumns[]=new String[]{"USER_ID"};
		String baseColumns[]=new String[]{"CREATED_BY"};
		return new Join("App_Environment","MyUsers",baseColumns,refColumns,type);
	}
	public static Join getCreatedByJoin(int type,String baseTable,String refTable)
	{ 
		String baseColumns[]=new String[]{"USER_ID"};
		String refColumns[]=new String[]{"CREATED_BY"};
		Table baseTableObj = (baseTable!=null && !baseTable.isEmpty())?new Table("MyUsers",baseTable):new Table("MyUsers"); //NO I18N
		Table referenceTableObj = (refTable!=null && !refTable.isEmpty())?new Table("App_Environment",refTable):new Table("App_Environment"); //NO I18N
		return new Join(baseTableObj,referenceTableObj,baseColumns,refColumns,type);
	}
	public static Join getReversedCreatedByJoin(int type,String baseTable,String refTable)
	{ 
		String refColumns[]=new String[]{"USER_ID"};
		String baseColumns[]=new String[]{"CREATED_BY"};
		Table baseTableObj = (baseTable!=null && !baseTable.isEmpty())?new Table("App_Environment",baseTable):new Table("App_Environment"); //NO I18N
		Table referenceTableObj = (refTable!=null && !refTable.isEmpty())?new Table("MyUsers",refTable):new Table("MyUsers"); //NO I18N
		return new Join(baseTableObj,referenceTableObj,baseColumns,refColumns,type);
	}
}

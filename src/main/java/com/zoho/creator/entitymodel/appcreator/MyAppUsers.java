/*
 * Maps one row of the MyAppUsers table to a bean with ten nullable columns keyed by MYAPPUSER_ID,
 * and links it to the rows those columns reference. Values come in through update(Row) by column
 * name or update(EntityRow) by position. They go out through get, toString and the Externalizable
 * stream, and evaluate matches them in memory using the same integer operator codes that the
 * static BeanPredicate factories embed. updateRelations has to run after the columns are filled
 * and a parent EntityDataSet is set, because it looks up the referenced MyUsers, WebApplication,
 * Profiles and Roles entities in that set by the foreign key values. The static Join builders
 * describe the same five foreign keys for queries, and equals and hashCode depend only on the
 * primary key.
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
import com.zoho.creator.entitymodel.EntityKey;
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
 * An implementation of Entity<br>
 * This class represents the entity that holds the details of MyAppUsers table.
 */
public class MyAppUsers implements Entity, Externalizable
{	
	/**
	 * Java serialization compares this value with the one recorded in the stream and rejects a
	 * mismatch with InvalidClassException, even though the field data itself is laid out by
	 * writeExternal and readExternal below.
	 */
	static final long serialVersionUID = -744022841L;
	/**
	 * Cached hash, where -1 means not yet computed. Every constructor sets it to -1, and
	 * readExternal never touches it. A deserialized instance, which is built through the public
	 * no-arg constructor, therefore also starts at -1.
	 */
	private int hashCode = -1;
	
	/**
	 * Builds a new bean through the copying constructor and attaches it to the given data set.
	 * Only the ten column values travel. The six related-entity fields start out null in the copy
	 * and stay null until updateRelations runs on it or the bean setters are called.
	 */
	@Override
	public Entity getCopy(EntityDataSet dataSet) {
		return new MyAppUsers(dataSet, this);
	}
	
	/**
	 * This literal must equal the name that both update methods compare against, and it matches
	 * the table name written into every Join and BeanPredicate in this class. A row from any other
	 * table makes update throw IllegalArgumentException.
	 */
	@Override
	public String getTableNameInDataBase() {
		return "MyAppUsers";
	}
	
	/**
	 * updateRelations resolves every foreign key through the set returned here, so it is the set
	 * that owns the resolved related entities.
	 */
	@Override
	public EntityDataSet getParentDataSet() {
		return myDataSet;
	}
	
	/**
	 * Only rebinds the reference. Related beans already resolved through a previous set are left
	 * in their fields until updateRelations runs again against the new set.
	 */
	@Override
	public void setParentDataSet(EntityDataSet dataSet) {
		myDataSet = dataSet;
	}
	
	/**
	 * Wraps the current id even when it is null, so a bean whose id was never set still yields a
	 * key, one holding null.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		Object pk = this.myappuserId;
		return new com.zoho.creator.entitymodel.EntityKey(pk);
	}

	/**
	 * Produces a row for this table with only MYAPPUSER_ID set. The other nine columns are left
	 * out, so the row identifies the record without carrying its data.
	 */
	@Override
	public Row getRowWithPK(){
		Row row = new Row(getTableNameInDataBase());
		row.set("MYAPPUSER_ID",myappuserId);
		return row;
	}

	/**
	 * Builds an equality condition on MyAppUsers.MYAPPUSER_ID with operator code 0, the same code
	 * that evaluate and myappuserIdEqual treat as equal. The id is read when this method is
	 * called, so a criteria built before setMyappuserId keeps the older value.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria returnCriteria = null;
		Column MYAPPUSER_IDColumn = new Column("MyAppUsers","MYAPPUSER_ID");
		returnCriteria = new Criteria(MYAPPUSER_IDColumn,this.myappuserId,0);
		return returnCriteria;
	}

	/**
	 * Single-column primary key. getPKColumnDetails hands out this same array rather than a copy,
	 * so writing into the returned array changes what isPrimaryKey accepts for every caller.
	 */
	private static String[] pkColumns = {"MYAPPUSER_ID",};
	/**
	 * Column fields in table order. update(EntityRow) reads them by position in exactly this
	 * order, from myappuserId at 0 to modifiedDatetime at 9, and writeExternal, readExternal and
	 * toString follow the same order.
	 */
	private Long myappuserId;
	private Long userId;
	private Long applicationId;
	private String status;
	private Long profileId;
	private Long roleId;
	private Long createdBy;
	private Long modifiedBy;
	private Long createdDatetime;
	private Long modifiedDatetime;
	/**
	 * Resolved referenced entities, filled only by updateRelations or the setters. They are not
	 * copied by the copying constructor and not written by writeExternal. createdByBean and
	 * modifiedByBean point at MyUsers just as userIdBean does, but through different columns of
	 * this row.
	 */
	private MyUsers userIdBean;
	private WebApplication applicationIdBean;
	private Profiles profileIdBean;
	private Roles roleIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;

	/*
	 * This method will give the primary key columns in the table 
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/*
	 * This method will check whether the given column details are primary key or not
	 */
	public static boolean isPrimaryKey(String... columnDetails)
	{
		// Every given name must appear in pkColumns; the comparison is exact and case-sensitive,
		// and a null name is never found. With no arguments the loop never runs and the answer is
		// true. isPrimaryKey("MYAPPUSER_ID") returns true, while isPrimaryKey("MYAPPUSER_ID",
		// "USER_ID") stops at the second name and returns false.
		for(int i=0;i<columnDetails.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columnDetails[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName) {
		// Looks up a column by its exact upper-case database name. An unknown name returns null,
		// the same result as a known column whose value is null, so the result alone cannot tell
		// the two apart. For example, get("STATUS") returns getStatus(), while get("status") falls
		// through every test and returns null.
		if("MYAPPUSER_ID".equals(columnName))
		{
			return getMyappuserId();
		}
		if("USER_ID".equals(columnName))
		{
			return getUserId();
		}
		if("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		if("STATUS".equals(columnName))
		{
			return getStatus();
		}
		if("PROFILE_ID".equals(columnName))
		{
			return getProfileId();
		}
		if("ROLE_ID".equals(columnName))
		{
			return getRoleId();
		}
		if("CREATED_BY".equals(columnName))
		{
			return getCreatedBy();
		}
		if("MODIFIED_BY".equals(columnName))
		{
			return getModifiedBy();
		}
		if("CREATED_DATETIME".equals(columnName))
		{
			return getCreatedDatetime();
		}
		if("MODIFIED_DATETIME".equals(columnName))
		{
			return getModifiedDatetime();
		}
		return null;
	}
	
	/**
	 * The setters only assign. They do not reset the cached hashCode and do not re-resolve the
	 * related beans. After changing myappuserId or a foreign key column, hashCode can still
	 * reflect the old id, and the *Bean fields still hold the old targets until updateRelations
	 * runs.
	 */
	public void setMyappuserId(Long myappuserId) {
		this.myappuserId = myappuserId;
	}
	
	public Long getMyappuserId() {
		return this.myappuserId;
	}
	
  	public void setUserId(Long userId) {
		this.userId = userId;
	}
	
	public Long getUserId() {
		return this.userId;
	}
	
  	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}
	
	public Long getApplicationId() {
		return this.applicationId;
	}
	
  	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getStatus() {
		return this.status;
	}
	
  	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}
	
	public Long getProfileId() {
		return this.profileId;
	}
	
  	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}
	
	public Long getRoleId() {
		return this.roleId;
	}
	
  	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}
	
	public Long getCreatedBy() {
		return this.createdBy;
	}
	
  	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	
	public Long getModifiedBy() {
		return this.modifiedBy;
	}
	
  	public void setCreatedDatetime(Long createdDatetime) {
		this.createdDatetime = createdDatetime;
	}
	
	public Long getCreatedDatetime() {
		return this.createdDatetime;
	}
	
  	public void setModifiedDatetime(Long modifiedDatetime) {
		this.modifiedDatetime = modifiedDatetime;
	}
	
	public Long getModifiedDatetime() {
		return this.modifiedDatetime;
	}
	
  	/**
  	 * Stores the related entity as given. It does not compare its id with userId and does not
  	 * register it with the data set's relation index; updateRelations does the registration by
  	 * calling updateRelationIndex.
  	 */
  	public void setUserIdBean(MyUsers userIdBean) {
		this.userIdBean = userIdBean;
	}
	
	public MyUsers getUserIdBean() {
		return this.userIdBean;
	}
	
  	public void setApplicationIdBean(WebApplication applicationIdBean) {
		this.applicationIdBean = applicationIdBean;
	}
	
	public WebApplication getApplicationIdBean() {
		return this.applicationIdBean;
	}
	
  	public void setProfileIdBean(Profiles profileIdBean) {
		this.profileIdBean = profileIdBean;
	}
	
	public Profiles getProfileIdBean() {
		return this.profileIdBean;
	}
	
  	public void setRoleIdBean(Roles roleIdBean) {
		this.roleIdBean = roleIdBean;
	}
	
	public Roles getRoleIdBean() {
		return this.roleIdBean;
	}
	
  	public void setCreatedByBean(MyUsers createdByBean) {
		this.createdByBean = createdByBean;
	}
	
	public MyUsers getCreatedByBean() {
		return this.createdByBean;
	}
	
  	public void setModifiedByBean(MyUsers modifiedByBean) {
		this.modifiedByBean = modifiedByBean;
	}
	
	public MyUsers getModifiedByBean() {
		return this.modifiedByBean;
	}
	
	/**
	 * Owning data set. It is null after the no-arg constructor and after readExternal, and it must
	 * be set before updateRelations meets any non-null foreign key, because every lookup there
	 * goes through it.
	 */
	private EntityDataSet myDataSet;
    
    /**
     * Public no-argument constructor, which Externalizable needs to create the instance that
     * readExternal then fills.
     */
    public MyAppUsers()
    {
        hashCode = -1;
    }
    
    /**
     * Creates an empty bean bound to a data set. Column values arrive later through update or the
     * setters.
     */
    public MyAppUsers(EntityDataSet myDataSet)
    {
        this.myDataSet = myDataSet;
        hashCode = -1;
    }
    
    /**
     * Copies the ten column values by reference into a bean bound to the given set. Long and
     * String are immutable, so sharing them cannot let one bean change the other. The
     * related-entity fields and the source's cached hash are not copied, and hashCode restarts at
     * -1.
     */
    public MyAppUsers(EntityDataSet myDataSet, MyAppUsers myAppUsers)
    {
        this.myDataSet = myDataSet;
        hashCode = -1;
		// assign fields here i.e copy the myAppUsers bean to this bean
		this.myappuserId = myAppUsers.getMyappuserId();
		this.userId = myAppUsers.getUserId();
		this.applicationId = myAppUsers.getApplicationId();
		this.status = myAppUsers.getStatus();
		this.profileId = myAppUsers.getProfileId();
		this.roleId = myAppUsers.getRoleId();
		this.createdBy = myAppUsers.getCreatedBy();
		this.modifiedBy = myAppUsers.getModifiedBy();
		this.createdDatetime = myAppUsers.getCreatedDatetime();
		this.modifiedDatetime = myAppUsers.getModifiedDatetime();		
    }
    
	/**
	 * Wraps myappuserIdEqual in a Commons Collections all-of predicate, so the result holds only
	 * when that single equality holds. It returns a plain Predicate, not a BeanPredicate.
	 */
	public static Predicate getPKPredicate(Long myappuserId)
	{
	
		return PredicateUtils.allPredicate(new Predicate[]{myappuserIdEqual(myappuserId)});
	}

	@Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored without error, and the bean keeps all its values.
		if(row == null)
		{
			return;
		}
		// Compares the row's original table name, so a mismatched row throws before any field
		// changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Sets every field from the row whether or not the value is null, in column order. A value
		// of the wrong Java type fails its cast with ClassCastException, leaving the columns
		// before it already overwritten and the ones after it unchanged.
		this.setMyappuserId((Long)row.get("MYAPPUSER_ID"));
		this.setUserId((Long)row.get("USER_ID"));
		this.setApplicationId((Long)row.get("APPLICATION_ID"));
		this.setStatus((String)row.get("STATUS"));
		this.setProfileId((Long)row.get("PROFILE_ID"));
		this.setRoleId((Long)row.get("ROLE_ID"));
		this.setCreatedBy((Long)row.get("CREATED_BY"));
		this.setModifiedBy((Long)row.get("MODIFIED_BY"));
		this.setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		this.setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));

	}

    @Override
    public void update(EntityRow row) throws SQLException
	{
		// A null row is ignored and the bean keeps its values.
		if(row != null)
		{
			// Checks the table name before touching any field, so a row from another table changes
			// nothing.
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
        
			// When every column is present, all ten fields are set by position. Otherwise only the
			// present positions overwrite, and the rest of the bean is left as it was. For
			// example, a row with only positions 0 and 3 present sets myappuserId and status and
			// keeps the other eight values.
			if(row.allColumnValuesPresent())
			{
				// Positions follow the field order: 0 MYAPPUSER_ID, 1 USER_ID, 2 APPLICATION_ID, 3
				// STATUS, 4 PROFILE_ID, 5 ROLE_ID, 6 CREATED_BY, 7 MODIFIED_BY, 8 CREATED_DATETIME
				// and 9 MODIFIED_DATETIME. Only position 3 is cast to String.
				this.setMyappuserId((Long)row.get(0));
				this.setUserId((Long)row.get(1));
				this.setApplicationId((Long)row.get(2));
				this.setStatus((String)row.get(3));
				this.setProfileId((Long)row.get(4));
				this.setRoleId((Long)row.get(5));
				this.setCreatedBy((Long)row.get(6));
				this.setModifiedBy((Long)row.get(7));
				this.setCreatedDatetime((Long)row.get(8));
				this.setModifiedDatetime((Long)row.get(9));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setMyappuserId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setUserId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setApplicationId((Long)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setStatus((String)row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					this.setProfileId((Long)row.get(4));
				}
				if(row.isColumnValuePresent(5))
				{
					this.setRoleId((Long)row.get(5));
				}
				if(row.isColumnValuePresent(6))
				{
					this.setCreatedBy((Long)row.get(6));
				}
				if(row.isColumnValuePresent(7))
				{
					this.setModifiedBy((Long)row.get(7));
				}
				if(row.isColumnValuePresent(8))
				{
					this.setCreatedDatetime((Long)row.get(8));
				}
				if(row.isColumnValuePresent(9))
				{
					this.setModifiedDatetime((Long)row.get(9));
				}
			}
		}
	}
	
    
     /* Implement its parent's abstract method
    */
	 
	@Override
    public void updateRelations() 
	{
		// Resolves each of the five foreign keys the same way. A null key is skipped. Otherwise
		// the target is fetched by EntityKey when the referenced column is that entity's primary
		// key, and by an equality BeanPredicate when it is not. A found entity goes into the
		// matching bean field and is registered with updateRelationIndex; when nothing is found,
		// the bean field keeps its earlier value rather than being cleared.
		MyUsers myappusersFkEntity = null;
		if(userId != null)
		{
			// Chooses the lookup path by asking MyUsers whether USER_ID is its key column. The key
			// path calls getEntity with the table name and key, and the other path searches the
			// set with a predicate.
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				EntityKey myappusersFkKey = new com.zoho.creator.entitymodel.EntityKey(userId);
				myappusersFkEntity = (MyUsers) myDataSet.getEntity("MyUsers", myappusersFkKey);	
			}
			else 
			{
				BeanPredicate myappusersFkPredicate = MyUsers.userIdEqual(userId);			
				myappusersFkEntity = (MyUsers) myDataSet.getEntity(myappusersFkPredicate);			
			}	
		}
		if(myappusersFkEntity != null) 
		{
			setUserIdBean(myappusersFkEntity);
			// The column name passed here is this bean's own column. It is what tells the three
			// MyUsers links apart, since USER_ID, CREATED_BY and MODIFIED_BY can all resolve to
			// the same MyUsers entity.
			myDataSet.updateRelationIndex(myappusersFkEntity,this,"USER_ID");
		}
		WebApplication myappusersFk1Entity = null;
		// Same pattern for APPLICATION_ID, looked up in WebApplication by key or by
		// WebApplication.applicationIdEqual.
		if(applicationId != null)
		{
			if(WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				EntityKey myappusersFk1Key = new com.zoho.creator.entitymodel.EntityKey(applicationId);
				myappusersFk1Entity = (WebApplication) myDataSet.getEntity("WebApplication", myappusersFk1Key);	
			}
			else 
			{
				BeanPredicate myappusersFk1Predicate = WebApplication.applicationIdEqual(applicationId);			
				myappusersFk1Entity = (WebApplication) myDataSet.getEntity(myappusersFk1Predicate);			
			}	
		}
		if(myappusersFk1Entity != null) 
		{
			setApplicationIdBean(myappusersFk1Entity);
			myDataSet.updateRelationIndex(myappusersFk1Entity,this,"APPLICATION_ID");
		}
		Profiles myappusersFk2Entity = null;
		// Same pattern for PROFILE_ID, looked up in Profiles.
		if(profileId != null)
		{
			if(Profiles.isPrimaryKey("PROFILE_ID"))
			{
				EntityKey myappusersFk2Key = new com.zoho.creator.entitymodel.EntityKey(profileId);
				myappusersFk2Entity = (Profiles) myDataSet.getEntity("Profiles", myappusersFk2Key);	
			}
			else 
			{
				BeanPredicate myappusersFk2Predicate = Profiles.profileIdEqual(profileId);			
				myappusersFk2Entity = (Profiles) myDataSet.getEntity(myappusersFk2Predicate);			
			}	
		}
		if(myappusersFk2Entity != null) 
		{
			setProfileIdBean(myappusersFk2Entity);
			myDataSet.updateRelationIndex(myappusersFk2Entity,this,"PROFILE_ID");
		}
		Roles myappusersFk3Entity = null;
		// Same pattern for ROLE_ID, looked up in Roles.
		if(roleId != null)
		{
			if(Roles.isPrimaryKey("ROLE_ID"))
			{
				EntityKey myappusersFk3Key = new com.zoho.creator.entitymodel.EntityKey(roleId);
				myappusersFk3Entity = (Roles) myDataSet.getEntity("Roles", myappusersFk3Key);	
			}
			else 
			{
				BeanPredicate myappusersFk3Predicate = Roles.roleIdEqual(roleId);			
				myappusersFk3Entity = (Roles) myDataSet.getEntity(myappusersFk3Predicate);			
			}	
		}
		if(myappusersFk3Entity != null) 
		{
			setRoleIdBean(myappusersFk3Entity);
			myDataSet.updateRelationIndex(myappusersFk3Entity,this,"ROLE_ID");
		}
		MyUsers myappusersFk4Entity = null;
		// CREATED_BY refers to MyUsers through its USER_ID column. The key test therefore asks
		// about USER_ID, and the predicate path builds MyUsers.userIdEqual from the createdBy
		// value.
		if(createdBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				EntityKey myappusersFk4Key = new com.zoho.creator.entitymodel.EntityKey(createdBy);
				myappusersFk4Entity = (MyUsers) myDataSet.getEntity("MyUsers", myappusersFk4Key);	
			}
			else 
			{
				BeanPredicate myappusersFk4Predicate = MyUsers.userIdEqual(createdBy);			
				myappusersFk4Entity = (MyUsers) myDataSet.getEntity(myappusersFk4Predicate);			
			}	
		}
		if(myappusersFk4Entity != null) 
		{
			setCreatedByBean(myappusersFk4Entity);
			myDataSet.updateRelationIndex(myappusersFk4Entity,this,"CREATED_BY");
		}
		MyUsers myappusersFk5Entity = null;
		// MODIFIED_BY is resolved like CREATED_BY. For example, with userId, createdBy and
		// modifiedBy all 10, the same MyUsers entity lands in three bean fields and is registered
		// three times, under three column names.
		if(modifiedBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				EntityKey myappusersFk5Key = new com.zoho.creator.entitymodel.EntityKey(modifiedBy);
				myappusersFk5Entity = (MyUsers) myDataSet.getEntity("MyUsers", myappusersFk5Key);	
			}
			else 
			{
				BeanPredicate myappusersFk5Predicate = MyUsers.userIdEqual(modifiedBy);			
				myappusersFk5Entity = (MyUsers) myDataSet.getEntity(myappusersFk5Predicate);			
			}	
		}
		if(myappusersFk5Entity != null) 
		{
			setModifiedByBean(myappusersFk5Entity);
			myDataSet.updateRelationIndex(myappusersFk5Entity,this,"MODIFIED_BY");
		}
	}
	
	
	/**
     * Evaluates the value specified in the column<br> based on the operator and value
	 */
	public boolean evaluate(String columnName, Object value, int operatorType)
	{
		// Tests one condition against this bean's current value, dispatching first on the column
		// name and then on the operator code. The codes are 0 equal, 1 not equal, 4 at least, 5
		// greater, 6 at most, 7 less, 8 in and 9 not in, with 10 starts with, 11 ends with, 12
		// contains and 13 not contains for STATUS only. An unknown column, or a code with no case
		// for that column such as 2, 3 or 10 on a Long column, ends in false.
		if("MYAPPUSER_ID".equals(columnName))
		{
			switch(operatorType)
			{
				case 0 :
					// Equality passes the value as an uncast Object, while the range codes cast it
					// to Long and in or not in cast it to Collection. A value of the wrong type
					// therefore throws ClassCastException instead of returning false. For example,
					// evaluate("MYAPPUSER_ID", 5L, 5) hands the current id and 5 to greaterThan.
					return BeanPredicateUtil.equal(getMyappuserId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getMyappuserId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getMyappuserId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getMyappuserId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getMyappuserId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getMyappuserId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getMyappuserId(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getMyappuserId(),(Collection)value);
				// The empty default leaves the switch and moves on to the next column test. Since
				// no other name matches, control reaches the final return false.
				default :
			}
		}
		if("USER_ID".equals(columnName))
		{
			switch(operatorType)
			{
				case 0 :
					return BeanPredicateUtil.equal(getUserId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getUserId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getUserId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getUserId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getUserId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getUserId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getUserId(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getUserId(),(Collection)value);
				default :
			}
		}
		if("APPLICATION_ID".equals(columnName))
		{
			switch(operatorType)
			{
				case 0 :
					return BeanPredicateUtil.equal(getApplicationId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getApplicationId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getApplicationId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getApplicationId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getApplicationId(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getApplicationId(),(Collection)value);
				default :
			}
		}
		// STATUS is the only String column and the only one with the text operators 10 to 13. Its
		// range comparisons cast the value to String and leave the ordering to BeanPredicateUtil.
		if("STATUS".equals(columnName))
		{
			switch(operatorType)
			{
				case 0 :
					return BeanPredicateUtil.equal(getStatus(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getStatus(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getStatus(),(String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getStatus(),(String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getStatus(),(String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getStatus(),(String)value);
				case 8 :
					return BeanPredicateUtil.in(getStatus(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getStatus(),(Collection)value);
				case 10 :
					return BeanPredicateUtil.startsWith(getStatus(),(String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(getStatus(),(String)value);
				case 12 :
					return BeanPredicateUtil.contains(getStatus(),(String)value);
				case 13 :
					return BeanPredicateUtil.notContains(getStatus(),(String)value);
				default :
			}
		}
		if("PROFILE_ID".equals(columnName))
		{
			switch(operatorType)
			{
				case 0 :
					return BeanPredicateUtil.equal(getProfileId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getProfileId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getProfileId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getProfileId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getProfileId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getProfileId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getProfileId(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getProfileId(),(Collection)value);
				default :
			}
		}
		if("ROLE_ID".equals(columnName))
		{
			switch(operatorType)
			{
				case 0 :
					return BeanPredicateUtil.equal(getRoleId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getRoleId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getRoleId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getRoleId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getRoleId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getRoleId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getRoleId(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getRoleId(),(Collection)value);
				default :
			}
		}
		if("CREATED_BY".equals(columnName))
		{
			switch(operatorType)
			{
				case 0 :
					return BeanPredicateUtil.equal(getCreatedBy(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getCreatedBy(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getCreatedBy(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getCreatedBy(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getCreatedBy(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getCreatedBy(),(Collection)value);
				default :
			}
		}
		if("MODIFIED_BY".equals(columnName))
		{
			switch(operatorType)
			{
				case 0 :
					return BeanPredicateUtil.equal(getModifiedBy(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getModifiedBy(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getModifiedBy(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getModifiedBy(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getModifiedBy(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getModifiedBy(),(Collection)value);
				default :
			}
		}
		// The datetime columns are plain Long values here, so the range codes pass the stored
		// numbers straight to BeanPredicateUtil with a Long argument.
		if("CREATED_DATETIME".equals(columnName))
		{
			switch(operatorType)
			{
				case 0 :
					return BeanPredicateUtil.equal(getCreatedDatetime(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getCreatedDatetime(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getCreatedDatetime(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getCreatedDatetime(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getCreatedDatetime(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getCreatedDatetime(),(Collection)value);
				default :
			}
		}
		if("MODIFIED_DATETIME".equals(columnName))
		{
			switch(operatorType)
			{
				case 0 :
					return BeanPredicateUtil.equal(getModifiedDatetime(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getModifiedDatetime(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getModifiedDatetime(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getModifiedDatetime(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getModifiedDatetime(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getModifiedDatetime(),(Collection)value);
				default :
			}
		}
		// Reached for an unknown column name, or for an operator code that the matched column does
		// not handle.
		return false;
	}
	
	/**
	 * Checks if the passed entity is similar to this instance
	 */
	public boolean equals(Object passedObject)
	{
		// Null and objects of other types are never equal to this bean, and the same reference
		// always is.
		if(passedObject == null)
		{
			return false;
		}
		if(this == passedObject)
		{
			return true;
		}
		if(!(passedObject instanceof MyAppUsers))
		{
			return false;
		}
		// Only MYAPPUSER_ID is compared, so two beans with the same id but different STATUS are
		// equal. Ids 7 and 7 give true, and 7 against null gives false through the XOR test. Null
		// against null also gives true, which makes all beans without an id equal to each other.
		MyAppUsers myAppUsers = (MyAppUsers) passedObject;
        boolean isPassedMyappuserIdNull = false;
        boolean isThisMyappuserIdNull = false;
		isPassedMyappuserIdNull = (myAppUsers.getMyappuserId() == null);
		isThisMyappuserIdNull = (myappuserId == null);
		if(!isPassedMyappuserIdNull && !isThisMyappuserIdNull) {
			if(!(((Long)myAppUsers.getMyappuserId()).equals(myappuserId)))
			{
			return false;
			}
		}
		else if(isPassedMyappuserIdNull ^ isThisMyappuserIdNull)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the hash value of table for this instance
	 */
	public int hashCode()
	{
        // Computed lazily, starting from -1. With id 5, Long.hashCode gives 5 and the cached value
        // becomes 4, which later calls return even after setMyappuserId. A null id leaves -1, and
        // so does id 0, whose hash is 0, so that case is recomputed on each call with the same
        // result.
        if(hashCode == -1)
		{
            if(myappuserId != null) {
			hashCode += myappuserId.hashCode();
			}
		}
		return hashCode;
	}
	
	/*
	 * Returns the string representation of the entity
	 */
	public String toString()
	{
		// Renders the table name and all ten columns in field order, writing null values as the
		// text null. For example, id 7 with the rest unset gives
		// MyAppUsers={MYAPPUSER_ID=7,USER_ID=null, and so on through MODIFIED_DATETIME=null}.
		// Related beans and the data set are not included.
		String columnSeperator = ",";
		String tupleSymbol = "=";
        StringBuilder builder = new StringBuilder();
		builder.append(getTableNameInDataBase()).append(tupleSymbol);
		builder.append("{");
		builder.append("MYAPPUSER_ID").append(tupleSymbol).append(getMyappuserId());
		builder.append(columnSeperator);
		builder.append("USER_ID").append(tupleSymbol).append(getUserId());
		builder.append(columnSeperator);
		builder.append("APPLICATION_ID").append(tupleSymbol).append(getApplicationId());
		builder.append(columnSeperator);
		builder.append("STATUS").append(tupleSymbol).append(getStatus());
		builder.append(columnSeperator);
		builder.append("PROFILE_ID").append(tupleSymbol).append(getProfileId());
		builder.append(columnSeperator);
		builder.append("ROLE_ID").append(tupleSymbol).append(getRoleId());
		builder.append(columnSeperator);
		builder.append("CREATED_BY").append(tupleSymbol).append(getCreatedBy());
		builder.append(columnSeperator);
		builder.append("MODIFIED_BY").append(tupleSymbol).append(getModifiedBy());
		builder.append(columnSeperator);
		builder.append("CREATED_DATETIME").append(tupleSymbol).append(getCreatedDatetime());
		builder.append(columnSeperator);
		builder.append("MODIFIED_DATETIME").append(tupleSymbol).append(getModifiedDatetime());
		builder.append("}");
		return builder.toString();
	}

	@Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException
	{		
		// Writes each column in field order as one marker byte, 'p' when the value is null, or 's'
		// followed by the value. Example: id 7 with every other column null takes 1 + 8 + 9 = 18
		// bytes. The data set, the related beans and the cached hash are not written.
		if(myappuserId == null) {
		objectOutput.writeByte('p');
		}
		else
		{
		objectOutput.writeByte('s');
		objectOutput.writeLong(myappuserId);
		}
		if(userId == null) {
		objectOutput.writeByte('p');
		}
		else
		{
		objectOutput.writeByte('s');
		objectOutput.writeLong(userId);
		}
		if(applicationId == null) {
		objectOutput.writeByte('p');
		}
		else
		{
		objectOutput.writeByte('s');
		objectOutput.writeLong(applicationId);
		}
		if(status == null) {
		objectOutput.writeByte('p');
		}
		else
		{
		objectOutput.writeByte('s');
		// writeUTF prefixes a two-byte length and throws UTFDataFormatException when the modified
		// UTF-8 encoding of status exceeds 65535 bytes.
		objectOutput.writeUTF(status);
		}
		if(profileId == null) {
		objectOutput.writeByte('p');
		}
		else
		{
		objectOutput.writeByte('s');
		objectOutput.writeLong(profileId);
		}
		if(roleId == null) {
		objectOutput.writeByte('p');
		}
		else
		{
		objectOutput.writeByte('s');
		objectOutput.writeLong(roleId);
		}
		if(createdBy == null) {
		objectOutput.writeByte('p');
		}
		else
		{
		objectOutput.writeByte('s');
		objectOutput.writeLong(createdBy);
		}
		if(modifiedBy == null) {
		objectOutput.writeByte('p');
		}
		else
		{
		objectOutput.writeByte('s');
		objectOutput.writeLong(modifiedBy);
		}
		if(createdDatetime == null) {
		objectOutput.writeByte('p');
		}
		else
		{
		objectOutput.writeByte('s');
		objectOutput.writeLong(createdDatetime);
		}
		if(modifiedDatetime == null) {
		objectOutput.writeByte('p');
		}
		else
		{
		objectOutput.writeByte('s');
		objectOutput.writeLong(modifiedDatetime);
		}
	}

	@Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException
	{
		// Reads in exactly the order writeExternal writes. Any marker other than 'p' is taken to
		// mean a value follows, so the order of these blocks and their read calls must match the
		// writer. A 'p' marker leaves the field as it was, which is null on the instance made by
		// the no-arg constructor.
		if(objectInput.readByte() != 'p') {
		this.myappuserId = objectInput.readLong();
		}
		if(objectInput.readByte() != 'p') {
		this.userId = objectInput.readLong();
		}
		if(objectInput.readByte() != 'p') {
		this.applicationId = objectInput.readLong();
		}
		if(objectInput.readByte() != 'p') {
		// STATUS is read back with readUTF, matching the writeUTF at the same position in the
		// stream.
		this.status = objectInput.readUTF();
		}
		if(objectInput.readByte() != 'p') {
		this.profileId = objectInput.readLong();
		}
		if(objectInput.readByte() != 'p') {
		this.roleId = objectInput.readLong();
		}
		if(objectInput.readByte() != 'p') {
		this.createdBy = objectInput.readLong();
		}
		if(objectInput.readByte() != 'p') {
		this.modifiedBy = objectInput.readLong();
		}
		if(objectInput.readByte() != 'p') {
		this.createdDatetime = objectInput.readLong();
		}
		if(objectInput.readByte() != 'p') {
		this.modifiedDatetime = objectInput.readLong();
		}
	}
	
	/**
	 * Each factory returns a BeanPredicate on one MyAppUsers column, carrying the same operator
	 * code that evaluate switches on. Here the code is 0, which evaluate treats as equality on
	 * MYAPPUSER_ID.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate myappuserIdEqual(Long myappuserId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MYAPPUSER_ID",myappuserId,0);
	}
	
	/**
	 * Code 4, which evaluate treats as greater than or equal.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate myappuserIdGreaterThanOrEqual(Long myappuserId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MYAPPUSER_ID",myappuserId,4);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate myappuserIdGreaterThan(Long myappuserId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MYAPPUSER_ID",myappuserId,5);
	}
	
	/**
	 * Code 8 with a list of ids. evaluate casts such values to Collection, so the list is tested
	 * with BeanPredicateUtil.in there.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate myappuserIdIn(List<Long> myappuserId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MYAPPUSER_ID",myappuserId,8);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate myappuserIdLessThanOrEqual(Long myappuserId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MYAPPUSER_ID",myappuserId,6);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate myappuserIdLessThan(Long myappuserId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MYAPPUSER_ID",myappuserId,7);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate myappuserIdNotEqual(Long myappuserId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MYAPPUSER_ID",myappuserId,1);
	}
	
	/**
	 * Code 9, the not-in case, again taking a list.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate myappuserIdNotIn(List<Long> myappuserId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MYAPPUSER_ID",myappuserId,9);
	}
	
	/**
	 * The USER_ID factories carry the same eight codes. updateRelations does not use these; it
	 * builds predicates through MyUsers.userIdEqual for the lookup instead.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate userIdEqual(Long userId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","USER_ID",userId,0);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate userIdGreaterThanOrEqual(Long userId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","USER_ID",userId,4);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate userIdGreaterThan(Long userId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","USER_ID",userId,5);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate userIdIn(List<Long> userId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","USER_ID",userId,8);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate userIdLessThanOrEqual(Long userId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","USER_ID",userId,6);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate userIdLessThan(Long userId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","USER_ID",userId,7);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate userIdNotEqual(Long userId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","USER_ID",userId,1);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate userIdNotIn(List<Long> userId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","USER_ID",userId,9);
	}
	
	/**
	 * APPLICATION_ID factories, with the same code for each operator as the ones above.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdEqual(Long applicationId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","APPLICATION_ID",applicationId,0);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","APPLICATION_ID",applicationId,4);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","APPLICATION_ID",applicationId,5);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdIn(List<Long> applicationId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","APPLICATION_ID",applicationId,8);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","APPLICATION_ID",applicationId,6);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdLessThan(Long applicationId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","APPLICATION_ID",applicationId,7);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdNotEqual(Long applicationId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","APPLICATION_ID",applicationId,1);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","APPLICATION_ID",applicationId,9);
	}
	
	/**
	 * STATUS alone also gets text predicates: contains is code 12, ends with 11, not contains 13
	 * and starts with 10, all taking a single String.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate statusContains(String status)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","STATUS",status,12);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate statusEndsWith(String status)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","STATUS",status,11);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate statusNotContains(String status)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","STATUS",status,13);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate statusStartsWith(String status)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","STATUS",status,10);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate statusEqual(String status)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","STATUS",status,0);
	}
	
	/**
	 * Code 8 with a list of strings, tested as a Collection by evaluate.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate statusIn(List<String> status)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","STATUS",status,8);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate statusNotEqual(String status)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","STATUS",status,1);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate statusNotIn(List<String> status)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","STATUS",status,9);
	}
	
	/**
	 * PROFILE_ID factories, with the same codes as the other Long columns.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate profileIdEqual(Long profileId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","PROFILE_ID",profileId,0);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate profileIdGreaterThanOrEqual(Long profileId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","PROFILE_ID",profileId,4);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate profileIdGreaterThan(Long profileId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","PROFILE_ID",profileId,5);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate profileIdIn(List<Long> profileId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","PROFILE_ID",profileId,8);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate profileIdLessThanOrEqual(Long profileId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","PROFILE_ID",profileId,6);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate profileIdLessThan(Long profileId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","PROFILE_ID",profileId,7);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate profileIdNotEqual(Long profileId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","PROFILE_ID",profileId,1);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate profileIdNotIn(List<Long> profileId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","PROFILE_ID",profileId,9);
	}
	
	/**
	 * ROLE_ID factories, with the same codes.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate roleIdEqual(Long roleId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","ROLE_ID",roleId,0);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate roleIdGreaterThanOrEqual(Long roleId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","ROLE_ID",roleId,4);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate roleIdGreaterThan(Long roleId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","ROLE_ID",roleId,5);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate roleIdIn(List<Long> roleId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","ROLE_ID",roleId,8);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate roleIdLessThanOrEqual(Long roleId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","ROLE_ID",roleId,6);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate roleIdLessThan(Long roleId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","ROLE_ID",roleId,7);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate roleIdNotEqual(Long roleId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","ROLE_ID",roleId,1);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate roleIdNotIn(List<Long> roleId)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","ROLE_ID",roleId,9);
	}
	
	/**
	 * CREATED_BY factories match on the stored MyUsers id number itself, not on the related bean.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate createdByEqual(Long createdBy)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","CREATED_BY",createdBy,0);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","CREATED_BY",createdBy,4);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdByGreaterThan(Long createdBy)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","CREATED_BY",createdBy,5);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdByIn(List<Long> createdBy)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","CREATED_BY",createdBy,8);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","CREATED_BY",createdBy,6);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdByLessThan(Long createdBy)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","CREATED_BY",createdBy,7);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdByNotEqual(Long createdBy)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","CREATED_BY",createdBy,1);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdByNotIn(List<Long> createdBy)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","CREATED_BY",createdBy,9);
	}
	
	/**
	 * MODIFIED_BY factories, with the same codes as CREATED_BY.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByEqual(Long modifiedBy)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MODIFIED_BY",modifiedBy,0);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MODIFIED_BY",modifiedBy,4);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByGreaterThan(Long modifiedBy)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MODIFIED_BY",modifiedBy,5);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByIn(List<Long> modifiedBy)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MODIFIED_BY",modifiedBy,8);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MODIFIED_BY",modifiedBy,6);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByLessThan(Long modifiedBy)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MODIFIED_BY",modifiedBy,7);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByNotEqual(Long modifiedBy)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MODIFIED_BY",modifiedBy,1);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MODIFIED_BY",modifiedBy,9);
	}
	
	/**
	 * CREATED_DATETIME factories take Long values, so range codes compare the raw stored numbers.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","CREATED_DATETIME",createdDatetime,0);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","CREATED_DATETIME",createdDatetime,4);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","CREATED_DATETIME",createdDatetime,5);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","CREATED_DATETIME",createdDatetime,8);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","CREATED_DATETIME",createdDatetime,6);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","CREATED_DATETIME",createdDatetime,7);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","CREATED_DATETIME",createdDatetime,1);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","CREATED_DATETIME",createdDatetime,9);
	}
	
	/**
	 * MODIFIED_DATETIME factories, with the same codes as CREATED_DATETIME.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MODIFIED_DATETIME",modifiedDatetime,0);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MODIFIED_DATETIME",modifiedDatetime,4);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MODIFIED_DATETIME",modifiedDatetime,5);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MODIFIED_DATETIME",modifiedDatetime,8);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MODIFIED_DATETIME",modifiedDatetime,6);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MODIFIED_DATETIME",modifiedDatetime,7);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MODIFIED_DATETIME",modifiedDatetime,1);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
	
		return new com.zoho.creator.entitymodel.BeanPredicate("MyAppUsers","MODIFIED_DATETIME",modifiedDatetime,9);
	}
	
	/**
	 * Forward join with MyUsers as the base table and MyAppUsers as the referenced one, matching
	 * MyUsers.USER_ID to MyAppUsers.USER_ID. joinType is passed through unchanged.
	 */
	public static Join getUserIdJoin(int joinType) {
	
		String[] baseColumns = new String[1];
		baseColumns[0] = "USER_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "USER_ID";
		return new Join("MyUsers", "MyAppUsers", baseColumns, refColumns, joinType);
	}
	
	/**
	 * The reversed join swaps the tables so that MyAppUsers is the base. With the same column name
	 * on both sides, the column arrays look the same as in the forward join.
	 */
	public static Join getReversedUserIdJoin(int joinType) {
	
		String[] refColumns = new String[1];
		refColumns[0] = "USER_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "USER_ID";
		return new Join("MyAppUsers", "MyUsers", baseColumns, refColumns, joinType);
	}
	
	/**
	 * In the alias form, a null or empty alias gives an unaliased Table, so that case produces the
	 * same tables as the two-argument overload.
	 */
	public static Join getUserIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
	
		String[] baseColumns = new String[1];
		baseColumns[0] = "USER_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "USER_ID";
		Table base = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers",baseTableAlias)  : new Table("MyUsers");
		Table ref = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyAppUsers",refTableAlias)  : new Table("MyAppUsers");
		return new Join(base, ref, baseColumns, refColumns, joinType);
	}
	
	/**
	 * In the reversed alias form, baseTableAlias names MyAppUsers and refTableAlias names MyUsers,
	 * the opposite of the forward form.
	 */
	public static Join getReversedUserIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
	
		String[] refColumns = new String[1];
		refColumns[0] = "USER_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "USER_ID";
		Table ref =refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers",refTableAlias)  : new Table("MyUsers");
		Table base =baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyAppUsers",baseTableAlias)  : new Table("MyAppUsers");
		return new Join(base, ref, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Forward join from WebApplication.APPLICATION_ID to MyAppUsers.APPLICATION_ID.
	 */
	public static Join getApplicationIdJoin(int joinType) {
	
		String[] baseColumns = new String[1];
		baseColumns[0] = "APPLICATION_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "APPLICATION_ID";
		return new Join("WebApplication", "MyAppUsers", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedApplicationIdJoin(int joinType) {
	
		String[] refColumns = new String[1];
		refColumns[0] = "APPLICATION_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "APPLICATION_ID";
		return new Join("MyAppUsers", "WebApplication", baseColumns, refColumns, joinType);
	}
	
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
	
		String[] baseColumns = new String[1];
		baseColumns[0] = "APPLICATION_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "APPLICATION_ID";
		Table base = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("WebApplication",baseTableAlias)  : new Table("WebApplication");
		Table ref = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyAppUsers",refTableAlias)  : new Table("MyAppUsers");
		return new Join(base, ref, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
	
		String[] refColumns = new String[1];
		refColumns[0] = "APPLICATION_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "APPLICATION_ID";
		Table ref =refTableAlias != null && !refTableAlias.isEmpty() ? new Table("WebApplication",refTableAlias)  : new Table("WebApplication");
		Table base =baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyAppUsers",baseTableAlias)  : new Table("MyAppUsers");
		return new Join(base, ref, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Forward join from Profiles.PROFILE_ID to MyAppUsers.PROFILE_ID.
	 */
	public static Join getProfileIdJoin(int joinType) {
	
		String[] baseColumns = new String[1];
		baseColumns[0] = "PROFILE_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "PROFILE_ID";
		return new Join("Profiles", "MyAppUsers", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedProfileIdJoin(int joinType) {
	
		String[] refColumns = new String[1];
		refColumns[0] = "PROFILE_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "PROFILE_ID";
		return new Join("MyAppUsers", "Profiles", baseColumns, refColumns, joinType);
	}
	
	public static Join getProfileIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
	
		String[] baseColumns = new String[1];
		baseColumns[0] = "PROFILE_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "PROFILE_ID";
		Table base = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Profiles",baseTableAlias)  : new Table("Profiles");
		Table ref = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyAppUsers",refTableAlias)  : new Table("MyAppUsers");
		return new Join(base, ref, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedProfileIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
	
		String[] refColumns = new String[1];
		refColumns[0] = "PROFILE_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "PROFILE_ID";
		Table ref =refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Profiles",refTableAlias)  : new Table("Profiles");
		Table base =baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyAppUsers",baseTableAlias)  : new Table("MyAppUsers");
		return new Join(base, ref, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Forward join from Roles.ROLE_ID to MyAppUsers.ROLE_ID.
	 */
	public static Join getRoleIdJoin(int joinType) {
	
		String[] baseColumns = new String[1];
		baseColumns[0] = "ROLE_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "ROLE_ID";
		return new Join("Roles", "MyAppUsers", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedRoleIdJoin(int joinType) {
	
		String[] refColumns = new String[1];
		refColumns[0] = "ROLE_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "ROLE_ID";
		return new Join("MyAppUsers", "Roles", baseColumns, refColumns, joinType);
	}
	
	public static Join getRoleIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
	
		String[] baseColumns = new String[1];
		baseColumns[0] = "ROLE_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "ROLE_ID";
		Table base = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Roles",baseTableAlias)  : new Table("Roles");
		Table ref = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyAppUsers",refTableAlias)  : new Table("MyAppUsers");
		return new Join(base, ref, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedRoleIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
	
		String[] refColumns = new String[1];
		refColumns[0] = "ROLE_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "ROLE_ID";
		Table ref =refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Roles",refTableAlias)  : new Table("Roles");
		Table base =baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyAppUsers",baseTableAlias)  : new Table("MyAppUsers");
		return new Join(base, ref, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Pairs MyUsers.USER_ID on the base side with MyAppUsers.CREATED_BY. Unlike the USER_ID join,
	 * the column names differ on each side, so the base and ref arrays are not interchangeable.
	 */
	public static Join getCreatedByJoin(int joinType) {
	
		String[] baseColumns = new String[1];
		baseColumns[0] = "USER_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "CREATED_BY";
		return new Join("MyUsers", "MyAppUsers", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed, CREATED_BY becomes the base column on MyAppUsers and USER_ID the referenced column
	 * on MyUsers.
	 */
	public static Join getReversedCreatedByJoin(int joinType) {
	
		String[] refColumns = new String[1];
		refColumns[0] = "USER_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "CREATED_BY";
		return new Join("MyAppUsers", "MyUsers", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Alias form of the CREATED_BY join. The base alias applies to MyUsers and the ref alias to
	 * MyAppUsers, which allows MyUsers to appear more than once in one query.
	 */
	public static Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias) {
	
		String[] baseColumns = new String[1];
		baseColumns[0] = "USER_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "CREATED_BY";
		Table base = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers",baseTableAlias)  : new Table("MyUsers");
		Table ref = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyAppUsers",refTableAlias)  : new Table("MyAppUsers");
		return new Join(base, ref, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias) {
	
		String[] refColumns = new String[1];
		refColumns[0] = "USER_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "CREATED_BY";
		Table ref =refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers",refTableAlias)  : new Table("MyUsers");
		Table base =baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyAppUsers",baseTableAlias)  : new Table("MyAppUsers");
		return new Join(base, ref, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Pairs MyUsers.USER_ID with MyAppUsers.MODIFIED_BY, in the same shape as the CREATED_BY join.
	 */
	public static Join getModifiedByJoin(int joinType) {
	
		String[] baseColumns = new String[1];
		baseColumns[0] = "USER_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "MODIFIED_BY";
		return new Join("MyUsers", "MyAppUsers", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedModifiedByJoin(int joinType) {
	
		String[] refColumns = new String[1];
		refColumns[0] = "USER_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "MODIFIED_BY";
		return new Join("MyAppUsers", "MyUsers", baseColumns, refColumns, joinType);
	}
	
	public static Join getModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias) {
	
		String[] baseColumns = new String[1];
		baseColumns[0] = "USER_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "MODIFIED_BY";
		Table base = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers",baseTableAlias)  : new Table("MyUsers");
		Table ref = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyAppUsers",refTableAlias)  : new Table("MyAppUsers");
		return new Join(base, ref, baseColumns, refColumns, joinType);
	}
	
	/**
	 * In the reversed alias form, baseTableAlias goes to MyAppUsers with MODIFIED_BY, and
	 * refTableAlias goes to MyUsers with USER_ID.
	 */
	public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias) {
	
		String[] refColumns = new String[1];
		refColumns[0] = "USER_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "MODIFIED_BY";
		Table ref =refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers",refTableAlias)  : new Table("MyUsers");
		Table base =baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyAppUsers",baseTableAlias)  : new Table("MyAppUsers");
		return new Join(base, ref, baseColumns, refColumns, joinType);
	}
	

	/**
	 * Key type for this table that forwards any number of key values to EntityKey unchanged,
	 * adding no fields or checks of its own.
	 */
	public static class MyAppUsersEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public MyAppUsersEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}

/*
 * Represents one row of the Bulk_Read_Job table as a mutable bean that holds nine column values
 * and up to four resolved related entities: a view, a user, an account and a stored object. Rows
 * enter through update(Row) or update(EntityRow). After that, updateRelations finds the referenced
 * entities in the owning EntityDataSet and records each link in its relation index, so
 * parentDataSet must be set and the key columns loaded first. Identity rests only on JOB_ID:
 * equals, hashCode, the nested key type, the primary-key row and the criteria all derive from it.
 * evaluate and the static predicate factories share one set of integer operator codes, the Join
 * builders connect this table to its four referenced tables, and writeExternal and readExternal
 * stream the column values in a fixed order with a marker byte per field.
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
import com.zoho.creator.entitymodel.stratus.ZOSObjects;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Both an Entity and Externalizable, so the same column values serve in-memory querying through
 * evaluate and binary streaming. The relation beans and parentDataSet are never streamed and must
 * be rebuilt with setParentDataSet and updateRelations after reading.
 */
public  class Bulk_Read_Job implements Entity, Externalizable
{
	/**
	 * Fixed serial version, so streamed instances stay readable as long as the class keeps this
	 * value; the byte layout itself is defined by writeExternal and readExternal.
	 */
	static final long serialVersionUID = 641338125L;
	
	/**
	 * Externalizable requires this public no-argument constructor: it creates an empty instance
	 * and then calls readExternal. parentDataSet stays null until setParentDataSet is called.
	 */
	public Bulk_Read_Job() 
	{
		// -1 marks the hash as not yet computed; hashCode() fills it in lazily from jobId.
		this.hashCode = -1;
	}
	
	/**
	 * Used when an entity is created inside a data set; the column fields start null and the hash
	 * starts uncomputed.
	 */
	public Bulk_Read_Job(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the nine column values from the source, which must be non-null. The four
	 * relation beans stay null, so a copy needs updateRelations run against its new data set
	 * before they can be read.
	 */
	public Bulk_Read_Job(EntityDataSet parentDataSet, Bulk_Read_Job bulkReadJob)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		
		this.jobId = bulkReadJob.getJobId();
		this.viewId = bulkReadJob.getViewId();
		this.createdBy = bulkReadJob.getCreatedBy();
		this.createdTime = bulkReadJob.getCreatedTime();
		this.zcAccountId = bulkReadJob.getZcAccountId();
		this.fileName = bulkReadJob.getFileName();
		this.zosObjectId = bulkReadJob.getZosObjectId();
		this.fileExpiryTime = bulkReadJob.getFileExpiryTime();
		this.status = bulkReadJob.getStatus();
	}
	
	/**
	 * Value-type key for looking up a job by JOB_ID in an EntityDataSet; two keys are equal
	 * exactly when their job ids match, and the hash is computed once at construction.
	 */
	public static class BulkReadJobEntityKey implements EntityKey
	{
		/**
		 * Takes a primitive long, so a caller passing a Long that is null fails during unboxing
		 * before this runs.
		 */
		public BulkReadJobEntityKey(long jobId)
		{
			this.jobId = jobId;
			// Stores Long.hashCode of the id, so key 5 hashes to 5; Bulk_Read_Job.hashCode gives 4
			// for the same id, so the two hashes are not interchangeable.
			this.hashCode = Long.hashCode(jobId);
		}
		
		private final long jobId;
		private final int hashCode;
		
		
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// Compares exact classes rather than using instanceof, so a subclass key with the same
			// id is never equal to this one.
			if(object == null || this.getClass() != object.getClass())
			{
				return false;
			}
			BulkReadJobEntityKey passedEntityKey = (BulkReadJobEntityKey) object;
			if(this.jobId != passedEntityKey.jobId)
			{
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return this.hashCode;
		}
		
		/**
		 * Renders the id in brackets; for example, job 42 prints as [42].
		 */
		@Override
		public String toString()
		{
			return "[" + this.jobId + "]";
		}
	}

	/**
	 * Delegates to the copy constructor, so the result carries the column values but no relation
	 * beans, and its hash is not yet computed.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Bulk_Read_Job(parentDataSet, this);
	}
	
	/**
	 * The update methods compare incoming rows against this same name, and the predicate factories
	 * put it into each BeanPredicate.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "Bulk_Read_Job";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * jobId is unboxed into the key constructor's long parameter, so calling this while jobId is
	 * null throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new BulkReadJobEntityKey(jobId);
	}
	
	/**
	 * Builds a row that sets only the JOB_ID column, which is enough to identify this record
	 * without its other values.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Bulk_Read_Job");
		row.set("JOB_ID",jobId);
		return row;
	}
	
	/**
	 * Builds new criteria on every call from the current jobId, so a later id change is reflected.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column JOB_IDColumn = new Column("Bulk_Read_Job","JOB_ID");
		// Operator code 0 is the same code that jobIdEqual and evaluate treat as equality.
		pkCriteria = new Criteria(JOB_IDColumn, jobId, 0);
		return pkCriteria;
	}
	
	/**
	 * Names the primary-key columns. isPrimaryKey checks against this array, and
	 * getPKColumnDetails hands out the array itself, so a caller that changes its elements changes
	 * what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"JOB_ID"};
	/**
	 * The data set this entity belongs to; updateRelations reads from it and writes relation links
	 * into it, and it is not streamed.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Cached hash, -1 until hashCode() computes it from jobId.
	 */
	private int hashCode;
	/**
	 * Every column uses a boxed wrapper so that an absent value is held as null; update, evaluate
	 * and writeExternal all treat null as a distinct state.
	 */
	private Long jobId;
	private Long viewId;
	private Long createdBy;
	private Long createdTime;
	private Long zcAccountId;
	private String fileName;
	private Long zosObjectId;
	private Long fileExpiryTime;
	private Integer status;
	/**
	 * Related entities, set only by updateRelations or the setters; they are not copied, compared,
	 * printed or streamed.
	 */
	private AppCreator_Views viewIdBean;
	private MyUsers createdByBean;
	private ZC_Account zcAccountIdBean;
	private ZOSObjects zosObjectIdBean;
	
	/**
	 * Returns the shared static array, not a copy.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is a primary-key column. isPrimaryKey("JOB_ID") is
	 * true and isPrimaryKey("JOB_ID", "VIEW_ID") is false; a call with no names returns true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i = 0;i < keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Looks up a column value by its database column name; the name must match exactly, including
	 * case.
	 */
	public Object get(String columnName)
	{
		if("JOB_ID".equals(columnName))
		{
			return getJobId();
		}
		else if("VIEW_ID".equals(columnName))
		{
			return getViewId();
		}
		else if("CREATED_BY".equals(columnName))
		{
			return getCreatedBy();
		}
		else if("CREATED_TIME".equals(columnName))
		{
			return getCreatedTime();
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			return getZcAccountId();
		}
		else if("FILE_NAME".equals(columnName))
		{
			return getFileName();
		}
		else if("ZOS_OBJECT_ID".equals(columnName))
		{
			return getZosObjectId();
		}
		else if("FILE_EXPIRY_TIME".equals(columnName))
		{
			return getFileExpiryTime();
		}
		else if("STATUS".equals(columnName))
		{
			return getStatus();
		}
		// An unknown column name returns null, the same as a known column whose value is null, so
		// callers cannot tell the two apart from the result.
		return null;
	}

	/**
	 * Changing jobId after hashCode() has run leaves the cached hash unchanged, so an instance
	 * held in a hash-based collection should not have its id changed.
	 */
	public void setJobId(Long jobId)
	{
		this.jobId = jobId;
	}
	
	public Long getJobId()
	{
		return jobId;
	}
	
	public void setViewId(Long viewId)
	{
		this.viewId = viewId;
	}
	
	public Long getViewId()
	{
		return viewId;
	}
	
	public void setCreatedBy(Long createdBy)
	{
		this.createdBy = createdBy;
	}
	
	public Long getCreatedBy()
	{
		return createdBy;
	}
	
	public void setCreatedTime(Long createdTime)
	{
		this.createdTime = createdTime;
	}
	
	public Long getCreatedTime()
	{
		return createdTime;
	}
	
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId = zcAccountId;
	}
	
	public Long getZcAccountId()
	{
		return zcAccountId;
	}
	
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}
	
	public String getFileName()
	{
		return fileName;
	}
	
	public void setZosObjectId(Long zosObjectId)
	{
		this.zosObjectId = zosObjectId;
	}
	
	public Long getZosObjectId()
	{
		return zosObjectId;
	}
	
	public void setFileExpiryTime(Long fileExpiryTime)
	{
		this.fileExpiryTime = fileExpiryTime;
	}
	
	public Long getFileExpiryTime()
	{
		return fileExpiryTime;
	}
	
	public void setStatus(Integer status)
	{
		this.status = status;
	}
	
	public Integer getStatus()
	{
		return status;
	}
	
	/**
	 * Setting a bean here does not change viewId or register anything in the data set's relation
	 * index; updateRelations does both of those link steps.
	 */
	public void setViewIdBean(AppCreator_Views viewIdBean)
	{
		this.viewIdBean = viewIdBean;
	}
	public AppCreator_Views getViewIdBean()
	{
		return viewIdBean;
	}
	
	public void setCreatedByBean(MyUsers createdByBean)
	{
		this.createdByBean = createdByBean;
	}
	public MyUsers getCreatedByBean()
	{
		return createdByBean;
	}
	
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}
	public ZC_Account getZcAccountIdBean()
	{
		return zcAccountIdBean;
	}
	
	public void setZosObjectIdBean(ZOSObjects zosObjectIdBean)
	{
		this.zosObjectIdBean = zosObjectIdBean;
	}
	public ZOSObjects getZosObjectIdBean()
	{
		return zosObjectIdBean;
	}
	
	/**
	 * Wraps the single JOB_ID equality predicate in an all-of predicate, so the result matches an
	 * object only when that predicate does.
	 */
	public static Predicate getPKPredicate(Long jobId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{jobIdEqual(jobId)});
	}
	
	/**
	 * Loads all nine columns from a persistence Row by column name; a null row is ignored and
	 * leaves this entity untouched.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// The row's original table name must be exactly Bulk_Read_Job, otherwise
		// IllegalArgumentException is thrown before any field changes; a null table name throws
		// NullPointerException here.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to the field's type, so a row holding, say, an Integer in JOB_ID
		// throws ClassCastException. Fields set before the failing one keep their new values.
		this.setJobId((Long) row.get("JOB_ID"));
		this.setViewId((Long) row.get("VIEW_ID"));
		this.setCreatedBy((Long) row.get("CREATED_BY"));
		this.setCreatedTime((Long) row.get("CREATED_TIME"));
		this.setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
		this.setFileName((String) row.get("FILE_NAME"));
		this.setZosObjectId((Long) row.get("ZOS_OBJECT_ID"));
		this.setFileExpiryTime((Long) row.get("FILE_EXPIRY_TIME"));
		this.setStatus((Integer) row.get("STATUS"));
	}
	
	/**
	 * Loads columns by position, and the EntityRow's index order 0 to 8 must match JOB_ID,
	 * VIEW_ID, CREATED_BY, CREATED_TIME, ZC_ACCOUNT_ID, FILE_NAME, ZOS_OBJECT_ID,
	 * FILE_EXPIRY_TIME, STATUS. A null row is ignored.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		// The table-name check runs before any field is touched, so a mismatched row changes
		// nothing.
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all nine are copied in one pass; otherwise each column is
		// checked separately below.
		if(row.allColumnValuesPresent())
		{
			this.setJobId((Long) row.get(0));
			this.setViewId((Long) row.get(1));
			this.setCreatedBy((Long) row.get(2));
			this.setCreatedTime((Long) row.get(3));
			this.setZcAccountId((Long) row.get(4));
			this.setFileName((String) row.get(5));
			this.setZosObjectId((Long) row.get(6));
			this.setFileExpiryTime((Long) row.get(7));
			this.setStatus((Integer) row.get(8));
		}
		else
		{
			// A partial row overwrites only the columns it carries; for example, a row with just
			// STATUS at index 8 updates status and leaves the other eight fields as they were.
			if(row.isColumnValuePresent(0))
			{
				this.setJobId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setViewId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setCreatedBy((Long) row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setCreatedTime((Long) row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setZcAccountId((Long) row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				this.setFileName((String) row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				this.setZosObjectId((Long) row.get(6));
			}
			if(row.isColumnValuePresent(7))
			{
				this.setFileExpiryTime((Long) row.get(7));
			}
			if(row.isColumnValuePresent(8))
			{
				this.setStatus((Integer) row.get(8));
			}
		}
	}
	
	/**
	 * For each of the four foreign-key columns, finds the referenced entity in parentDataSet; if
	 * found, stores it as the matching bean and records the link with updateRelationIndex under
	 * the column name. Call this after the key columns are loaded and parentDataSet is set,
	 * because a non-null key with a null parentDataSet throws NullPointerException.
	 */
	public void updateRelations()
	{
		AppCreator_Views bulkReadJobFkEntity = null;
		// A null VIEW_ID skips the lookup and leaves any previously set viewIdBean in place.
		if(viewId != null)
		{
			// If VIEW_ID is the view table's primary key, a direct key lookup is used; otherwise
			// it falls back to a predicate search over the data set.
			if(AppCreator_Views.isPrimaryKey("VIEW_ID"))
			{
				AppCreator_Views.AppCreatorViewsEntityKey key = new AppCreator_Views.AppCreatorViewsEntityKey(viewId);
				bulkReadJobFkEntity = (AppCreator_Views) parentDataSet.getEntity(AppCreator_Views.class.getSimpleName(), key);
			}
			else
			{
				BeanPredicate bulkReadJobFkPredicate  = AppCreator_Views.viewIdEqual(viewId);
				bulkReadJobFkEntity = (AppCreator_Views) parentDataSet.getEntity(bulkReadJobFkPredicate);
			}
		}
		// When no matching view is loaded in the data set, the bean is not cleared and no relation
		// is recorded.
		if(bulkReadJobFkEntity != null)
		{
			this.setViewIdBean(bulkReadJobFkEntity);
			parentDataSet.updateRelationIndex(bulkReadJobFkEntity, this, "VIEW_ID");
		}
		// The user lookup pairs this entity's CREATED_BY with the user table's USER_ID, unlike the
		// other three links, whose column names match on both sides.
		MyUsers bulkReadJobFk1Entity = null;
		if(createdBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(createdBy);
				bulkReadJobFk1Entity = (MyUsers) parentDataSet.getEntity(MyUsers.class.getSimpleName(), key);
			}
			else
			{
				BeanPredicate bulkReadJobFk1Predicate  = MyUsers.userIdEqual(createdBy);
				bulkReadJobFk1Entity = (MyUsers) parentDataSet.getEntity(bulkReadJobFk1Predicate);
			}
		}
		if(bulkReadJobFk1Entity != null)
		{
			this.setCreatedByBean(bulkReadJobFk1Entity);
			parentDataSet.updateRelationIndex(bulkReadJobFk1Entity, this, "CREATED_BY");
		}
		// The account link is resolved the same way, by key or by predicate on ZC_ACCOUNT_ID.
		ZC_Account bulkReadJobFk2Entity = null;
		if(zcAccountId != null)
		{
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
				bulkReadJobFk2Entity = (ZC_Account) parentDataSet.getEntity(ZC_Account.class.getSimpleName(), key);
			}
			else
			{
				BeanPredicate bulkReadJobFk2Predicate  = ZC_Account.zcAccountIdEqual(zcAccountId);
				bulkReadJobFk2Entity = (ZC_Account) parentDataSet.getEntity(bulkReadJobFk2Predicate);
			}
		}
		if(bulkReadJobFk2Entity != null)
		{
			this.setZcAccountIdBean(bulkReadJobFk2Entity);
			parentDataSet.updateRelationIndex(bulkReadJobFk2Entity, this, "ZC_ACCOUNT_ID");
		}
		// The stored-object link is resolved the same way, on ZOS_OBJECT_ID.
		ZOSObjects bulkReadJobFk3Entity = null;
		if(zosObjectId != null)
		{
			if(ZOSObjects.isPrimaryKey("ZOS_OBJECT_ID"))
			{
				ZOSObjects.ZOSObjectsEntityKey key = new ZOSObjects.ZOSObjectsEntityKey(zosObjectId);
				bulkReadJobFk3Entity = (ZOSObjects) parentDataSet.getEntity(ZOSObjects.class.getSimpleName(), key);
			}
			else
			{
				BeanPredicate bulkReadJobFk3Predicate  = ZOSObjects.zosObjectIdEqual(zosObjectId);
				bulkReadJobFk3Entity = (ZOSObjects) parentDataSet.getEntity(bulkReadJobFk3Predicate);
			}
		}
		if(bulkReadJobFk3Entity != null)
		{
			this.setZosObjectIdBean(bulkReadJobFk3Entity);
			parentDataSet.updateRelationIndex(bulkReadJobFk3Entity, this, "ZOS_OBJECT_ID");
		}
	}

	/**
	 * Tests one column against a value using the operator codes the static factories emit: 0
	 * equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in a
	 * collection, 9 not in. FILE_NAME also accepts 10 starts with, 11 ends with, 12 contains and
	 * 13 not contains.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("JOB_ID".equals(columnName))
		{
			// Equality and inequality accept a value of any type, but the ordering operators cast
			// value to Long, so a mismatched value type throws ClassCastException.
			switch(operator)
			{
				case 0:  return BeanPredicateUtil.equal(getJobId(),value);
				case 1:  return BeanPredicateUtil.notEqual(getJobId(),value);
				case 4:  return BeanPredicateUtil.greaterThanOrEqual(getJobId(),(Long) value);
				case 5:  return BeanPredicateUtil.greaterThan(getJobId(),(Long) value);
				case 6:  return BeanPredicateUtil.lessThanOrEqual(getJobId(),(Long) value);
				case 7:  return BeanPredicateUtil.lessThan(getJobId(),(Long) value);
				// In and not-in cast value to Collection, so passing a single Long instead of a
				// collection throws ClassCastException.
				case 8:  return BeanPredicateUtil.in(getJobId(),(Collection)value);
				case 9:  return BeanPredicateUtil.notIn(getJobId(),(Collection)value);
				default: break;
			}
		}
		else if("VIEW_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:  return BeanPredicateUtil.equal(getViewId(),value);
				case 1:  return BeanPredicateUtil.notEqual(getViewId(),value);
				case 4:  return BeanPredicateUtil.greaterThanOrEqual(getViewId(),(Long) value);
				case 5:  return BeanPredicateUtil.greaterThan(getViewId(),(Long) value);
				case 6:  return BeanPredicateUtil.lessThanOrEqual(getViewId(),(Long) value);
				case 7:  return BeanPredicateUtil.lessThan(getViewId(),(Long) value);
				case 8:  return BeanPredicateUtil.in(getViewId(),(Collection)value);
				case 9:  return BeanPredicateUtil.notIn(getViewId(),(Collection)value);
				default: break;
			}
		}
		else if("CREATED_BY".equals(columnName))
		{
			switch(operator)
			{
				case 0:  return BeanPredicateUtil.equal(getCreatedBy(),value);
				case 1:  return BeanPredicateUtil.notEqual(getCreatedBy(),value);
				case 4:  return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),(Long) value);
				case 5:  return BeanPredicateUtil.greaterThan(getCreatedBy(),(Long) value);
				case 6:  return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),(Long) value);
				case 7:  return BeanPredicateUtil.lessThan(getCreatedBy(),(Long) value);
				case 8:  return BeanPredicateUtil.in(getCreatedBy(),(Collection)value);
				case 9:  return BeanPredicateUtil.notIn(getCreatedBy(),(Collection)value);
				default: break;
			}
		}
		else if("CREATED_TIME".equals(columnName))
		{
			switch(operator)
			{
				case 0:  return BeanPredicateUtil.equal(getCreatedTime(),value);
				case 1:  return BeanPredicateUtil.notEqual(getCreatedTime(),value);
				case 4:  return BeanPredicateUtil.greaterThanOrEqual(getCreatedTime(),(Long) value);
				case 5:  return BeanPredicateUtil.greaterThan(getCreatedTime(),(Long) value);
				case 6:  return BeanPredicateUtil.lessThanOrEqual(getCreatedTime(),(Long) value);
				case 7:  return BeanPredicateUtil.lessThan(getCreatedTime(),(Long) value);
				case 8:  return BeanPredicateUtil.in(getCreatedTime(),(Collection)value);
				case 9:  return BeanPredicateUtil.notIn(getCreatedTime(),(Collection)value);
				default: break;
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:  return BeanPredicateUtil.equal(getZcAccountId(),value);
				case 1:  return BeanPredicateUtil.notEqual(getZcAccountId(),value);
				case 4:  return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long) value);
				case 5:  return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long) value);
				case 6:  return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long) value);
				case 7:  return BeanPredicateUtil.lessThan(getZcAccountId(),(Long) value);
				case 8:  return BeanPredicateUtil.in(getZcAccountId(),(Collection)value);
				case 9:  return BeanPredicateUtil.notIn(getZcAccountId(),(Collection)value);
				default: break;
			}
		}
		else if("FILE_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:  return BeanPredicateUtil.equal(getFileName(),value);
				case 1:  return BeanPredicateUtil.notEqual(getFileName(),value);
				case 4:  return BeanPredicateUtil.greaterThanOrEqual(getFileName(),(String) value);
				case 5:  return BeanPredicateUtil.greaterThan(getFileName(),(String) value);
				case 6:  return BeanPredicateUtil.lessThanOrEqual(getFileName(),(String) value);
				case 7:  return BeanPredicateUtil.lessThan(getFileName(),(String) value);
				case 8:  return BeanPredicateUtil.in(getFileName(),(Collection)value);
				case 9:  return BeanPredicateUtil.notIn(getFileName(),(Collection)value);
				// The text operators 10 to 13 exist only for FILE_NAME; on other columns those
				// codes fall to default and give false.
				case 10:  return BeanPredicateUtil.startsWith(getFileName(),(String) value);
				case 11:  return BeanPredicateUtil.endsWith(getFileName(),(String) value);
				case 12:  return BeanPredicateUtil.contains(getFileName(),(String) value);
				case 13:  return BeanPredicateUtil.notContains(getFileName(),(String) value);
				default: break;
			}
		}
		else if("ZOS_OBJECT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:  return BeanPredicateUtil.equal(getZosObjectId(),value);
				case 1:  return BeanPredicateUtil.notEqual(getZosObjectId(),value);
				case 4:  return BeanPredicateUtil.greaterThanOrEqual(getZosObjectId(),(Long) value);
				case 5:  return BeanPredicateUtil.greaterThan(getZosObjectId(),(Long) value);
				case 6:  return BeanPredicateUtil.lessThanOrEqual(getZosObjectId(),(Long) value);
				case 7:  return BeanPredicateUtil.lessThan(getZosObjectId(),(Long) value);
				case 8:  return BeanPredicateUtil.in(getZosObjectId(),(Collection)value);
				case 9:  return BeanPredicateUtil.notIn(getZosObjectId(),(Collection)value);
				default: break;
			}
		}
		else if("FILE_EXPIRY_TIME".equals(columnName))
		{
			switch(operator)
			{
				case 0:  return BeanPredicateUtil.equal(getFileExpiryTime(),value);
				case 1:  return BeanPredicateUtil.notEqual(getFileExpiryTime(),value);
				case 4:  return BeanPredicateUtil.greaterThanOrEqual(getFileExpiryTime(),(Long) value);
				case 5:  return BeanPredicateUtil.greaterThan(getFileExpiryTime(),(Long) value);
				case 6:  return BeanPredicateUtil.lessThanOrEqual(getFileExpiryTime(),(Long) value);
				case 7:  return BeanPredicateUtil.lessThan(getFileExpiryTime(),(Long) value);
				case 8:  return BeanPredicateUtil.in(getFileExpiryTime(),(Collection)value);
				case 9:  return BeanPredicateUtil.notIn(getFileExpiryTime(),(Collection)value);
				default: break;
			}
		}
		else if("STATUS".equals(columnName))
		{
			switch(operator)
			{
				case 0:  return BeanPredicateUtil.equal(getStatus(),value);
				case 1:  return BeanPredicateUtil.notEqual(getStatus(),value);
				// STATUS holds an Integer, so its ordering comparisons need an Integer value;
				// passing a Long here throws ClassCastException.
				case 4:  return BeanPredicateUtil.greaterThanOrEqual(getStatus(),(Integer) value);
				case 5:  return BeanPredicateUtil.greaterThan(getStatus(),(Integer) value);
				case 6:  return BeanPredicateUtil.lessThanOrEqual(getStatus(),(Integer) value);
				case 7:  return BeanPredicateUtil.lessThan(getStatus(),(Integer) value);
				case 8:  return BeanPredicateUtil.in(getStatus(),(Collection)value);
				case 9:  return BeanPredicateUtil.notIn(getStatus(),(Collection)value);
				default: break;
			}
		}
		// Unknown column names and unhandled operator codes, such as 2 or 3, end here as false
		// rather than as an error.
		return false;
	}
	
	/**
	 * Compares JOB_ID only: two jobs with the same id but different other columns are equal, and
	 * two jobs whose ids are both null are equal too. instanceof lets subclass instances compare
	 * equal.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Bulk_Read_Job))
		{
			return false;
		}
		Bulk_Read_Job passedBulk_Read_Job = (Bulk_Read_Job) object;
		boolean isPassedJobIdNull = passedBulk_Read_Job.getJobId()==null;
		boolean isThisJobIdNull = this.jobId==null;
		// If either id is null, the pair is equal only when both are null; this avoids calling
		// equals on a null id.
		if(isPassedJobIdNull || isThisJobIdNull )
		{
			if(isPassedJobIdNull != isThisJobIdNull)
			{
				return false;
			}
		}
		else
		{
			if(!passedBulk_Read_Job.getJobId().equals(jobId))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Computed once as -1 plus the id's hash, so job id 5 gives 4. With a null id the result stays
	 * -1, which matches equals treating all null ids as equal.
	 */
	@Override
	public int hashCode()
	{
		// When jobId is 0 the sum is again -1, so the value is recomputed on every call but always
		// stays -1, which remains consistent.
		if(hashCode == -1 && jobId != null)
		{
			hashCode += jobId.hashCode();
		}
		return hashCode;
	}
	
	/**
	 * Prints the table name and all nine columns in a fixed order, for example
	 * Bulk_Read_Job={JOB_ID=7,VIEW_ID=null,...,STATUS=2}; relation beans are left out.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("JOB_ID").append(equal).append(getJobId());
		sb.append(comma);
		sb.append("VIEW_ID").append(equal).append(getViewId());
		sb.append(comma);
		sb.append("CREATED_BY").append(equal).append(getCreatedBy());
		sb.append(comma);
		sb.append("CREATED_TIME").append(equal).append(getCreatedTime());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID").append(equal).append(getZcAccountId());
		sb.append(comma);
		sb.append("FILE_NAME").append(equal).append(getFileName());
		sb.append(comma);
		sb.append("ZOS_OBJECT_ID").append(equal).append(getZosObjectId());
		sb.append(comma);
		sb.append("FILE_EXPIRY_TIME").append(equal).append(getFileExpiryTime());
		sb.append(comma);
		sb.append("STATUS").append(equal).append(getStatus());
		sb.append("}");
		return sb.toString();
	}
	
	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields go out in the same order readExternal reads them, so adding, removing or
		// reordering a field must be done in both methods or earlier streams are misread.
		if(this.jobId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.jobId);
		}
		if(this.viewId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.viewId);
		}
		if(this.createdBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.createdBy);
		}
		if(this.createdTime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.createdTime);
		}
		if(this.zcAccountId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.zcAccountId);
		}
		// A null file name writes only the 'p' marker, so an empty name and a null name stay
		// distinct in the stream.
		if(this.fileName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF uses modified UTF-8 with a two-byte length prefix and throws
			// UTFDataFormatException when the encoded name exceeds 65535 bytes.
			out.writeUTF(this.fileName);
		}
		if(this.zosObjectId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.zosObjectId);
		}
		if(this.fileExpiryTime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.fileExpiryTime);
		}
		// STATUS is written with writeInt (four bytes), while every other numeric field uses
		// writeLong (eight bytes), and readExternal must mirror that.
		if(this.status == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.status);
		}
	}
	
	/**
	 * Reads fields in the order writeExternal wrote them. parentDataSet, the relation beans and
	 * the cached hash are not in the stream, so the instance needs setParentDataSet and
	 * updateRelations afterwards.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' counts as value-present, not only 's'. On 'p' the field is
		// left as it was, which is null on an instance built by the no-argument constructor.
		if(in.readByte() != 'p')
		{
			this.jobId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.viewId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.createdBy = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.createdTime = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.zcAccountId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.fileName = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.zosObjectId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.fileExpiryTime = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.status = in.readInt();
		}
	}
	
	/**
	 * The static factories build BeanPredicates on this table with the operator codes evaluate
	 * understands; jobIdEqual uses 0 and is the predicate getPKPredicate wraps.
	 */
	public static BeanPredicate jobIdEqual(Long jobId)
	{
		return new BeanPredicate("Bulk_Read_Job","JOB_ID",jobId,0);
	}
	
	public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId)
	{
		return new BeanPredicate("Bulk_Read_Job","JOB_ID",jobId,4);
	}
	
	public static BeanPredicate jobIdGreaterThan(Long jobId)
	{
		return new BeanPredicate("Bulk_Read_Job","JOB_ID",jobId,5);
	}
	
	/**
	 * The in and not-in factories take a List, which evaluate receives as a Collection for codes 8
	 * and 9.
	 */
	public static BeanPredicate jobIdIn(List<Long> jobId)
	{
		return new BeanPredicate("Bulk_Read_Job","JOB_ID",jobId,8);
	}
	
	public static BeanPredicate jobIdLessThanOrEqual(Long jobId)
	{
		return new BeanPredicate("Bulk_Read_Job","JOB_ID",jobId,6);
	}
	
	public static BeanPredicate jobIdLessThan(Long jobId)
	{
		return new BeanPredicate("Bulk_Read_Job","JOB_ID",jobId,7);
	}
	
	public static BeanPredicate jobIdNotEqual(Long jobId)
	{
		return new BeanPredicate("Bulk_Read_Job","JOB_ID",jobId,1);
	}
	
	public static BeanPredicate jobIdNotIn(List<Long> jobId)
	{
		return new BeanPredicate("Bulk_Read_Job","JOB_ID",jobId,9);
	}
	
	public static BeanPredicate viewIdEqual(Long viewId)
	{
		return new BeanPredicate("Bulk_Read_Job","VIEW_ID",viewId,0);
	}
	
	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId)
	{
		return new BeanPredicate("Bulk_Read_Job","VIEW_ID",viewId,4);
	}
	
	public static BeanPredicate viewIdGreaterThan(Long viewId)
	{
		return new BeanPredicate("Bulk_Read_Job","VIEW_ID",viewId,5);
	}
	
	public static BeanPredicate viewIdIn(List<Long> viewId)
	{
		return new BeanPredicate("Bulk_Read_Job","VIEW_ID",viewId,8);
	}
	
	public static BeanPredicate viewIdLessThanOrEqual(Long viewId)
	{
		return new BeanPredicate("Bulk_Read_Job","VIEW_ID",viewId,6);
	}
	
	public static BeanPredicate viewIdLessThan(Long viewId)
	{
		return new BeanPredicate("Bulk_Read_Job","VIEW_ID",viewId,7);
	}
	
	public static BeanPredicate viewIdNotEqual(Long viewId)
	{
		return new BeanPredicate("Bulk_Read_Job","VIEW_ID",viewId,1);
	}
	
	public static BeanPredicate viewIdNotIn(List<Long> viewId)
	{
		return new BeanPredicate("Bulk_Read_Job","VIEW_ID",viewId,9);
	}
	
	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("Bulk_Read_Job","CREATED_BY",createdBy,0);
	}
	
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Bulk_Read_Job","CREATED_BY",createdBy,4);
	}
	
	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("Bulk_Read_Job","CREATED_BY",createdBy,5);
	}
	
	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("Bulk_Read_Job","CREATED_BY",createdBy,8);
	}
	
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Bulk_Read_Job","CREATED_BY",createdBy,6);
	}
	
	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("Bulk_Read_Job","CREATED_BY",createdBy,7);
	}
	
	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("Bulk_Read_Job","CREATED_BY",createdBy,1);
	}
	
	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("Bulk_Read_Job","CREATED_BY",createdBy,9);
	}
	
	public static BeanPredicate createdTimeEqual(Long createdTime)
	{
		return new BeanPredicate("Bulk_Read_Job","CREATED_TIME",createdTime,0);
	}
	
	public static BeanPredicate createdTimeGreaterThanOrEqual(Long createdTime)
	{
		return new BeanPredicate("Bulk_Read_Job","CREATED_TIME",createdTime,4);
	}
	
	public static BeanPredicate createdTimeGreaterThan(Long createdTime)
	{
		return new BeanPredicate("Bulk_Read_Job","CREATED_TIME",createdTime,5);
	}
	
	public static BeanPredicate createdTimeIn(List<Long> createdTime)
	{
		return new BeanPredicate("Bulk_Read_Job","CREATED_TIME",createdTime,8);
	}
	
	public static BeanPredicate createdTimeLessThanOrEqual(Long createdTime)
	{
		return new BeanPredicate("Bulk_Read_Job","CREATED_TIME",createdTime,6);
	}
	
	public static BeanPredicate createdTimeLessThan(Long createdTime)
	{
		return new BeanPredicate("Bulk_Read_Job","CREATED_TIME",createdTime,7);
	}
	
	public static BeanPredicate createdTimeNotEqual(Long createdTime)
	{
		return new BeanPredicate("Bulk_Read_Job","CREATED_TIME",createdTime,1);
	}
	
	public static BeanPredicate createdTimeNotIn(List<Long> createdTime)
	{
		return new BeanPredicate("Bulk_Read_Job","CREATED_TIME",createdTime,9);
	}
	
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("Bulk_Read_Job","ZC_ACCOUNT_ID",zcAccountId,0);
	}
	
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Bulk_Read_Job","ZC_ACCOUNT_ID",zcAccountId,4);
	}
	
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("Bulk_Read_Job","ZC_ACCOUNT_ID",zcAccountId,5);
	}
	
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Bulk_Read_Job","ZC_ACCOUNT_ID",zcAccountId,8);
	}
	
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Bulk_Read_Job","ZC_ACCOUNT_ID",zcAccountId,6);
	}
	
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("Bulk_Read_Job","ZC_ACCOUNT_ID",zcAccountId,7);
	}
	
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("Bulk_Read_Job","ZC_ACCOUNT_ID",zcAccountId,1);
	}
	
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Bulk_Read_Job","ZC_ACCOUNT_ID",zcAccountId,9);
	}
	
	/**
	 * Only FILE_NAME gets the text factories, matching codes 10 to 13, which evaluate supports for
	 * this column alone.
	 */
	public static BeanPredicate fileNameContains(String fileName)
	{
		return new BeanPredicate("Bulk_Read_Job","FILE_NAME",fileName,12);
	}
	
	public static BeanPredicate fileNameEndsWith(String fileName)
	{
		return new BeanPredicate("Bulk_Read_Job","FILE_NAME",fileName,11);
	}
	
	public static BeanPredicate fileNameNotContains(String fileName)
	{
		return new BeanPredicate("Bulk_Read_Job","FILE_NAME",fileName,13);
	}
	
	public static BeanPredicate fileNameStartsWith(String fileName)
	{
		return new BeanPredicate("Bulk_Read_Job","FILE_NAME",fileName,10);
	}
	
	public static BeanPredicate fileNameEqual(String fileName)
	{
		return new BeanPredicate("Bulk_Read_Job","FILE_NAME",fileName,0);
	}
	
	public static BeanPredicate fileNameIn(List<String> fileName)
	{
		return new BeanPredicate("Bulk_Read_Job","FILE_NAME",fileName,8);
	}
	
	public static BeanPredicate fileNameNotEqual(String fileName)
	{
		return new BeanPredicate("Bulk_Read_Job","FILE_NAME",fileName,1);
	}
	
	public static BeanPredicate fileNameNotIn(List<String> fileName)
	{
		return new BeanPredicate("Bulk_Read_Job","FILE_NAME",fileName,9);
	}
	
	public static BeanPredicate zosObjectIdEqual(Long zosObjectId)
	{
		return new BeanPredicate("Bulk_Read_Job","ZOS_OBJECT_ID",zosObjectId,0);
	}
	
	public static BeanPredicate zosObjectIdGreaterThanOrEqual(Long zosObjectId)
	{
		return new BeanPredicate("Bulk_Read_Job","ZOS_OBJECT_ID",zosObjectId,4);
	}
	
	public static BeanPredicate zosObjectIdGreaterThan(Long zosObjectId)
	{
		return new BeanPredicate("Bulk_Read_Job","ZOS_OBJECT_ID",zosObjectId,5);
	}
	
	public static BeanPredicate zosObjectIdIn(List<Long> zosObjectId)
	{
		return new BeanPredicate("Bulk_Read_Job","ZOS_OBJECT_ID",zosObjectId,8);
	}
	
	public static BeanPredicate zosObjectIdLessThanOrEqual(Long zosObjectId)
	{
		return new BeanPredicate("Bulk_Read_Job","ZOS_OBJECT_ID",zosObjectId,6);
	}
	
	public static BeanPredicate zosObjectIdLessThan(Long zosObjectId)
	{
		return new BeanPredicate("Bulk_Read_Job","ZOS_OBJECT_ID",zosObjectId,7);
	}
	
	public static BeanPredicate zosObjectIdNotEqual(Long zosObjectId)
	{
		return new BeanPredicate("Bulk_Read_Job","ZOS_OBJECT_ID",zosObjectId,1);
	}
	
	public static BeanPredicate zosObjectIdNotIn(List<Long> zosObjectId)
	{
		return new BeanPredicate("Bulk_Read_Job","ZOS_OBJECT_ID",zosObjectId,9);
	}
	
	public static BeanPredicate fileExpiryTimeEqual(Long fileExpiryTime)
	{
		return new BeanPredicate("Bulk_Read_Job","FILE_EXPIRY_TIME",fileExpiryTime,0);
	}
	
	public static BeanPredicate fileExpiryTimeGreaterThanOrEqual(Long fileExpiryTime)
	{
		return new BeanPredicate("Bulk_Read_Job","FILE_EXPIRY_TIME",fileExpiryTime,4);
	}
	
	public static BeanPredicate fileExpiryTimeGreaterThan(Long fileExpiryTime)
	{
		return new BeanPredicate("Bulk_Read_Job","FILE_EXPIRY_TIME",fileExpiryTime,5);
	}
	
	public static BeanPredicate fileExpiryTimeIn(List<Long> fileExpiryTime)
	{
		return new BeanPredicate("Bulk_Read_Job","FILE_EXPIRY_TIME",fileExpiryTime,8);
	}
	
	public static BeanPredicate fileExpiryTimeLessThanOrEqual(Long fileExpiryTime)
	{
		return new BeanPredicate("Bulk_Read_Job","FILE_EXPIRY_TIME",fileExpiryTime,6);
	}
	
	public static BeanPredicate fileExpiryTimeLessThan(Long fileExpiryTime)
	{
		return new BeanPredicate("Bulk_Read_Job","FILE_EXPIRY_TIME",fileExpiryTime,7);
	}
	
	public static BeanPredicate fileExpiryTimeNotEqual(Long fileExpiryTime)
	{
		return new BeanPredicate("Bulk_Read_Job","FILE_EXPIRY_TIME",fileExpiryTime,1);
	}
	
	public static BeanPredicate fileExpiryTimeNotIn(List<Long> fileExpiryTime)
	{
		return new BeanPredicate("Bulk_Read_Job","FILE_EXPIRY_TIME",fileExpiryTime,9);
	}
	
	/**
	 * STATUS predicates take Integer values, matching the Integer casts evaluate applies to this
	 * column.
	 */
	public static BeanPredicate statusEqual(Integer status)
	{
		return new BeanPredicate("Bulk_Read_Job","STATUS",status,0);
	}
	
	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
	{
		return new BeanPredicate("Bulk_Read_Job","STATUS",status,4);
	}
	
	public static BeanPredicate statusGreaterThan(Integer status)
	{
		return new BeanPredicate("Bulk_Read_Job","STATUS",status,5);
	}
	
	public static BeanPredicate statusIn(List<Integer> status)
	{
		return new BeanPredicate("Bulk_Read_Job","STATUS",status,8);
	}
	
	public static BeanPredicate statusLessThanOrEqual(Integer status)
	{
		return new BeanPredicate("Bulk_Read_Job","STATUS",status,6);
	}
	
	public static BeanPredicate statusLessThan(Integer status)
	{
		return new BeanPredicate("Bulk_Read_Job","STATUS",status,7);
	}
	
	public static BeanPredicate statusNotEqual(Integer status)
	{
		return new BeanPredicate("Bulk_Read_Job","STATUS",status,1);
	}
	
	public static BeanPredicate statusNotIn(List<Integer> status)
	{
		return new BeanPredicate("Bulk_Read_Job","STATUS",status,9);
	}
	
	/**
	 * Joins the view table, as base, to this table on VIEW_ID.
	 */
	public static Join getViewIdJoin(int joinType)
	{
		String [] baseColumns = {"VIEW_ID"};
		String [] refColumns = {"VIEW_ID"};
		return new Join(AppCreator_Views.class.getSimpleName(),Bulk_Read_Job.class.getSimpleName(),baseColumns,refColumns,joinType);
	}
	
	/**
	 * Same columns as getViewIdJoin with the tables swapped, so this table is the base.
	 */
	public static Join getReversedViewIdJoin(int joinType)
	{
		String [] refColumns = {"VIEW_ID"};
		String [] baseColumns = {"VIEW_ID"};
		return new Join(Bulk_Read_Job.class.getSimpleName(),AppCreator_Views.class.getSimpleName(),baseColumns,refColumns,joinType);
	}
	
	/**
	 * An alias is applied only when it is non-null and non-empty; otherwise the table is used
	 * under its own name. Here baseTableAlias names the view table and refTableAlias names this
	 * table.
	 */
	public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] baseColumns = {"VIEW_ID"};
		String [] refColumns = {"VIEW_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table(AppCreator_Views.class.getSimpleName(),baseTableAlias) : new Table(AppCreator_Views.class.getSimpleName());
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table(Bulk_Read_Job.class.getSimpleName(),refTableAlias) : new Table(Bulk_Read_Job.class.getSimpleName());
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * In the reversed form the aliases swap owners: baseTableAlias names this table and
	 * refTableAlias names the view table.
	 */
	public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] refColumns = {"VIEW_ID"};
		String [] baseColumns = {"VIEW_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table(AppCreator_Views.class.getSimpleName(),refTableAlias) : new Table(AppCreator_Views.class.getSimpleName());
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table(Bulk_Read_Job.class.getSimpleName(),baseTableAlias) : new Table(Bulk_Read_Job.class.getSimpleName());
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Joins the user table's USER_ID to this table's CREATED_BY. The column arrays differ, so when
	 * editing, base and ref columns must stay paired with their tables.
	 */
	public static Join getCreatedByJoin(int joinType)
	{
		String [] baseColumns = {"USER_ID"};
		String [] refColumns = {"CREATED_BY"};
		return new Join(MyUsers.class.getSimpleName(),Bulk_Read_Job.class.getSimpleName(),baseColumns,refColumns,joinType);
	}
	
	/**
	 * Reversed, CREATED_BY becomes the base column and USER_ID the ref column, following the table
	 * swap.
	 */
	public static Join getReversedCreatedByJoin(int joinType)
	{
		String [] refColumns = {"USER_ID"};
		String [] baseColumns = {"CREATED_BY"};
		return new Join(Bulk_Read_Job.class.getSimpleName(),MyUsers.class.getSimpleName(),baseColumns,refColumns,joinType);
	}
	
	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] baseColumns = {"USER_ID"};
		String [] refColumns = {"CREATED_BY"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table(MyUsers.class.getSimpleName(),baseTableAlias) : new Table(MyUsers.class.getSimpleName());
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table(Bulk_Read_Job.class.getSimpleName(),refTableAlias) : new Table(Bulk_Read_Job.class.getSimpleName());
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] refColumns = {"USER_ID"};
		String [] baseColumns = {"CREATED_BY"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table(MyUsers.class.getSimpleName(),refTableAlias) : new Table(MyUsers.class.getSimpleName());
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table(Bulk_Read_Job.class.getSimpleName(),baseTableAlias) : new Table(Bulk_Read_Job.class.getSimpleName());
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * ZC_ACCOUNT_ID joins to the account table, built the same way as the view joins.
	 */
	public static Join getZcAccountIdJoin(int joinType)
	{
		String [] baseColumns = {"ZC_ACCOUNT_ID"};
		String [] refColumns = {"ZC_ACCOUNT_ID"};
		return new Join(ZC_Account.class.getSimpleName(),Bulk_Read_Job.class.getSimpleName(),baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String [] refColumns = {"ZC_ACCOUNT_ID"};
		String [] baseColumns = {"ZC_ACCOUNT_ID"};
		return new Join(Bulk_Read_Job.class.getSimpleName(),ZC_Account.class.getSimpleName(),baseColumns,refColumns,joinType);
	}
	
	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] baseColumns = {"ZC_ACCOUNT_ID"};
		String [] refColumns = {"ZC_ACCOUNT_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table(ZC_Account.class.getSimpleName(),baseTableAlias) : new Table(ZC_Account.class.getSimpleName());
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table(Bulk_Read_Job.class.getSimpleName(),refTableAlias) : new Table(Bulk_Read_Job.class.getSimpleName());
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] refColumns = {"ZC_ACCOUNT_ID"};
		String [] baseColumns = {"ZC_ACCOUNT_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table(ZC_Account.class.getSimpleName(),refTableAlias) : new Table(ZC_Account.class.getSimpleName());
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table(Bulk_Read_Job.class.getSimpleName(),baseTableAlias) : new Table(Bulk_Read_Job.class.getSimpleName());
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * ZOS_OBJECT_ID joins to the stored-object table, built the same way; the aliased forms follow
	 * the same null-or-empty alias rule.
	 */
	public static Join getZosObjectIdJoin(int joinType)
	{
		String [] baseColumns = {"ZOS_OBJECT_ID"};
		String [] refColumns = {"ZOS_OBJECT_ID"};
		return new Join(ZOSObjects.class.getSimpleName(),Bulk_Read_Job.class.getSimpleName(),baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedZosObjectIdJoin(int joinType)
	{
		String [] refColumns = {"ZOS_OBJECT_ID"};
		String [] baseColumns = {"ZOS_OBJECT_ID"};
		return new Join(Bulk_Read_Job.class.getSimpleName(),ZOSObjects.class.getSimpleName(),baseColumns,refColumns,joinType);
	}
	
	public static Join getZosObjectIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] baseColumns = {"ZOS_OBJECT_ID"};
		String [] refColumns = {"ZOS_OBJECT_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table(ZOSObjects.class.getSimpleName(),baseTableAlias) : new Table(ZOSObjects.class.getSimpleName());
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table(Bulk_Read_Job.class.getSimpleName(),refTableAlias) : new Table(Bulk_Read_Job.class.getSimpleName());
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedZosObjectIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] refColumns = {"ZOS_OBJECT_ID"};
		String [] baseColumns = {"ZOS_OBJECT_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table(ZOSObjects.class.getSimpleName(),refTableAlias) : new Table(ZOSObjects.class.getSimpleName());
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table(Bulk_Read_Job.class.getSimpleName(),baseTableAlias) : new Table(Bulk_Read_Job.class.getSimpleName());
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}

/*
 * Maps one row of the Batch_Job table to a bean of thirteen nullable columns, and moves data
 * between that bean and the persistence layer's Row and EntityRow forms through the two update
 * methods, get, getRowWithPK and getPrimaryKeyCriteria. Identity rests on BATCH_JOB_ID alone:
 * equals, hashCode and the primary-key helpers read only that column. Once the columns are filled,
 * updateRelations uses the parent data set to find the referenced ZC_Account and MyUsers entities
 * and records each link in that set's relation index, so a data set must be attached before that
 * call. The static factories build BeanPredicate and Join objects over the same column names and
 * operator codes that evaluate interprets. writeExternal and readExternal stream the columns in
 * one fixed order, with a one-byte null marker before each.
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
 * Implements Entity so an EntityDataSet can hold it, and Externalizable so that only what
 * writeExternal emits, the thirteen column values, is serialized; the parent data set, the cached
 * hash and the resolved related beans are not.
 */
public class Batch_Job implements Entity,Externalizable {
	
	/**
	 * Checked against the class descriptor when a stream is read, so both sides must carry the
	 * same value; changing it makes streams written earlier unreadable.
	 */
	static final long serialVersionUID=1993282564;
	
	/**
	 * Cache for hashCode, where -1 means not yet computed. Every constructor sets it back to -1,
	 * including the no-argument one that Externalizable reading calls, so a deserialized or copied
	 * object computes its hash from its own id.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set. updateRelations reads related entities from it and writes its relation
	 * index, so it must be non-null before that call whenever any foreign-key column is set.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor required by Externalizable: deserialization creates the
	 * object through it and then fills the columns with readExternal, leaving parentDataSet null
	 * until setParentDataSet is called.
	 */
	public Batch_Job ()
	{
		hashCode = -1;
	}
	
	/**
	 * Binds the new, empty job to a data set; all columns start null.
	 */
	public Batch_Job (EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the thirteen column values from batchJob but not its resolved ZC_Account and MyUsers
	 * beans, so the copy has no related beans until updateRelations runs against the new parent.
	 * The values are Long, Integer and Boolean wrappers, which are immutable, so sharing them with
	 * the source is harmless.
	 */
	public Batch_Job (EntityDataSet parentDataSet, Batch_Job batchJob)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.batchJobId = batchJob.getBatchJobId();
		this.zcAccountId = batchJob.getZcAccountId();
		this.usageBucket = batchJob.getUsageBucket();
		this.type = batchJob.getType();
		this.stage = batchJob.getStage();
		this.createdDatetime = batchJob.getCreatedDatetime();
		this.recordInputStreamType = batchJob.getRecordInputStreamType();
		this.isGrouped = batchJob.getIsGrouped();
		this.modifiedDatetime = batchJob.getModifiedDatetime();
		this.startedDatetime = batchJob.getStartedDatetime();
		this.endedDatetime = batchJob.getEndedDatetime();
		this.createdBy = batchJob.getCreatedBy();
		this.modifiedBy = batchJob.getModifiedBy();
	};
	
	/**
	 * Places a copy of this job into another data set; see the copy constructor for what is and is
	 * not carried over.
	 */
	public Entity getCopy (EntityDataSet parentDataSet)
	{
		return new Batch_Job(parentDataSet, this);
	}
	
	/**
	 * The table name that update(Row) and update(EntityRow) check incoming rows against; the
	 * static predicate and join factories use the same name as a literal.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "Batch_Job";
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
	 * Builds the key from batchJobId alone; with no id set the key wraps null.
	 */
	public EntityKey getPrimaryKey() 
	{
		Object pkValue = batchJobId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	
	/**
	 * Produces a row carrying only BATCH_JOB_ID, enough to identify this job without sending its
	 * other columns.
	 */
	@Override
	public Row getRowWithPK() 
	{
		Row row = new Row(this.getTableNameInDataBase());
		row.set("BATCH_JOB_ID", this.batchJobId);
		return row;
	}
	
	/**
	 * Builds a single-column match on BATCH_JOB_ID with operator code 0, the code that evaluate
	 * also treats as equality.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;
		Column BATCH_JOB_IDColumn = new Column(this.getTableNameInDataBase(),"BATCH_JOB_ID");
		pkCriteria = new Criteria(BATCH_JOB_IDColumn,this.batchJobId,0);
		return pkCriteria;
	}
	
	/**
	 * The single primary-key column name; isPrimaryKey and getPKColumnDetails both read this
	 * array.
	 */
	private static String[] pkColumns = {
		"BATCH_JOB_ID"
	};
	
	/**
	 * Column values, all nullable. Their declaration order is the order used everywhere
	 * positional: EntityRow indexes 0 to 12 in update(EntityRow), the stream order in
	 * writeExternal and readExternal, and the field order in toString.
	 */
	private Long batchJobId;
	private Long zcAccountId;
	private Integer usageBucket;
	private Integer type;
	private Integer stage;
	private Long createdDatetime;
	private Integer recordInputStreamType;
	private Boolean isGrouped;
	private Long modifiedDatetime;
	private Long startedDatetime;
	private Long endedDatetime;
	private Long createdBy;
	private Long modifiedBy;
	
	/**
	 * Related entities resolved by updateRelations: the ZC_Account whose ZC_ACCOUNT_ID equals
	 * zcAccountId, and the MyUsers entities whose USER_ID equals createdBy and modifiedBy.
	 */
	private ZC_Account zcAccountIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;
	
	/**
	 * Returns the shared static array itself, not a copy, so a caller writing into it changes the
	 * result of isPrimaryKey for every caller.
	 */
	public static String[] getPKColumnDetails() 
	{
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a primary-key column. Example:
	 * isPrimaryKey("BATCH_JOB_ID") is true, while isPrimaryKey("BATCH_JOB_ID", "TYPE") is false
	 * because TYPE fails the check. With no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String ...columns)
	{
		for (int i=0; i < columns.length; i++)
		{
			// ArrayUtils.contains compares with equals, so names must match exactly, case
			// included.
			if (!ArrayUtils.contains(pkColumns, columns[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Maps a database column name to its getter by exact, case-sensitive comparison. An unknown
	 * name returns null, which a caller cannot tell apart from a known column whose value is null.
	 */
	@Override
	public Object get(String columnName)
	{		
		if("BATCH_JOB_ID".equals(columnName)) 
		{
			return this.getBatchJobId();
		}
		else if("ZC_ACCOUNT_ID".equals(columnName)) 
		{
			return this.getZcAccountId();
		}
		else if("USAGE_BUCKET".equals(columnName)) 
		{
			return this.getUsageBucket();
		}
		else if("TYPE".equals(columnName)) 
		{
			return this.getType();
		}
		else if("STAGE".equals(columnName)) 
		{
			return this.getStage();
		}
		else if("CREATED_DATETIME".equals(columnName)) 
		{
			return this.getCreatedDatetime();
		}
		else if("RECORD_INPUT_STREAM_TYPE".equals(columnName)) 
		{
			return this.getRecordInputStreamType();
		}
		else if("IS_GROUPED".equals(columnName)) 
		{
			return this.getIsGrouped();
		}
		else if("MODIFIED_DATETIME".equals(columnName)) 
		{
			return this.getModifiedDatetime();
		}
		else if("STARTED_DATETIME".equals(columnName)) 
		{
			return this.getStartedDatetime();
		}
		else if("ENDED_DATETIME".equals(columnName)) 
		{
			return this.getEndedDatetime();
		}
		else if("CREATED_BY".equals(columnName)) 
		{
			return this.getCreatedBy();
		}
		else if("MODIFIED_BY".equals(columnName))
		{
			return this.getModifiedBy();
		}
		return null;
	}
	
	/**
	 * None of the plain setters touches the cached hash, the related beans or the parent's
	 * relation index; a changed zcAccountId, createdBy or modifiedBy reaches the beans only when
	 * updateRelations runs again.
	 */
	public void setBatchJobId(Long batchJobId)
	{
		this.batchJobId = batchJobId;
	}
	
	public Long getBatchJobId()
	{
		return this.batchJobId;
	}
	
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId = zcAccountId;
	}
	
	public Long getZcAccountId()
	{
		return this.zcAccountId;
	}
	
	public void setUsageBucket(Integer usageBucket)
	{
		this.usageBucket = usageBucket;
	}
	
	public Integer getUsageBucket()
	{
		return this.usageBucket;
	}
	
	public void setType(Integer type)
	{
		this.type = type;
	}
	
	public Integer getType()
	{
		return this.type;
	}
	
	public void setStage(Integer stage)
	{
		this.stage = stage;
	}
	
	public Integer getStage()
	{
		return this.stage;
	}
	
	public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime = createdDatetime;
	}
	
	public Long getCreatedDatetime()
	{
		return this.createdDatetime;
	}
	
	public void setRecordInputStreamType(Integer recordInputStreamType)
	{
		this.recordInputStreamType = recordInputStreamType;
	}
	
	public Integer getRecordInputStreamType()
	{
		return this.recordInputStreamType;
	}
	
	public void setIsGrouped(Boolean isGrouped)
	{
		this.isGrouped = isGrouped;
	}
	
	public Boolean getIsGrouped()
	{
		return this.isGrouped;
	}
	
	public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime = modifiedDatetime;
	}
	
	public Long getModifiedDatetime()
	{
		return this.modifiedDatetime;
	}
	
	public void setStartedDatetime(Long startedDatetime)
	{
		this.startedDatetime = startedDatetime;
	}
	
	public Long getStartedDatetime()
	{
		return this.startedDatetime;
	}
	
	public void setEndedDatetime(Long endedDatetime)
	{
		this.endedDatetime = endedDatetime;
	}
	
	public Long getEndedDatetime()
	{
		return this.endedDatetime;
	}
	
	public void setCreatedBy(Long createdBy)
	{
		this.createdBy = createdBy;
	}
	
	public Long getCreatedBy()
	{
		return this.createdBy;
	}
	
	public void setModifiedBy(Long modifiedBy)
	{
		this.modifiedBy = modifiedBy;
	}
	
	public Long getModifiedBy()
	{
		return this.modifiedBy;
	}
	
	/**
	 * The bean setters store the given entity without checking that its key matches the
	 * corresponding id column; updateRelations calls them after a lookup that guarantees the
	 * match.
	 */
	public void setZcAccountIdBean(ZC_Account zcAccountId)
	{
		this.zcAccountIdBean = zcAccountId;
	}
	
	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}
	
	public void setCreatedByBean(MyUsers createdBy)
	{
		this.createdByBean = createdBy;
	}
	
	public MyUsers getCreatedByBean()
	{
		return this.createdByBean;
	}
	
	public void setModifiedByBean(MyUsers modifiedBy)
	{
		this.modifiedByBean = modifiedBy;
	}
	
	public MyUsers getModifiedByBean()
	{
		return this.modifiedByBean;
	}
	
	/**
	 * Wraps the single id predicate in allPredicate, which with one member behaves exactly like
	 * that predicate.
	 */
	public static Predicate getPKPredicate(Long batchJobId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{batchJobIdEqual(batchJobId)});
	}
	
	/**
	 * Overwrites every column from a persistence Row that belongs to this table.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{		
		// A null row is ignored and leaves the job unchanged.
		if (row == null) 
		{
			return;
		}
		// Compares the row's original table name; a row from any other table is rejected before
		// any field is touched, so a failed call leaves the job unchanged.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is copied, so the row replaces all thirteen values at once. Each cast
		// throws ClassCastException if the row holds another type for that column, and fields set
		// before the failing cast keep their new values.
		setBatchJobId((Long)row.get("BATCH_JOB_ID"));
		setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		setUsageBucket((Integer)row.get("USAGE_BUCKET"));
		setType((Integer)row.get("TYPE"));
		setStage((Integer)row.get("STAGE"));
		setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		setRecordInputStreamType((Integer)row.get("RECORD_INPUT_STREAM_TYPE"));
		setIsGrouped((Boolean)row.get("IS_GROUPED"));
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
		setStartedDatetime((Long)row.get("STARTED_DATETIME"));
		setEndedDatetime((Long)row.get("ENDED_DATETIME"));
		setCreatedBy((Long)row.get("CREATED_BY"));
		setModifiedBy((Long)row.get("MODIFIED_BY"));
	}
	
	/**
	 * Loads values from an EntityRow by position, using indexes 0 to 12 in declaration order, and
	 * can apply a partial row.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		// A null row is ignored.
		if (row != null)
		{
            // Unlike update(Row), this check compares getTableName rather than an original table
            // name.
            if (!row.getTableName().equals(this.getTableNameInDataBase())) 
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            // When every column is present, all thirteen values are copied without checking each
            // index.
            if (row.allColumnValuesPresent())
            {
            	setBatchJobId((Long)row.get(0));
            	setZcAccountId((Long)row.get(1));
            	setUsageBucket((Integer)row.get(2));
            	setType((Integer)row.get(3));
            	setStage((Integer)row.get(4));
            	setCreatedDatetime((Long)row.get(5));
            	setRecordInputStreamType((Integer)row.get(6));
            	setIsGrouped((Boolean)row.get(7));
            	setModifiedDatetime((Long)row.get(8));
            	setStartedDatetime((Long)row.get(9));
            	setEndedDatetime((Long)row.get(10));
            	setCreatedBy((Long)row.get(11));
            	setModifiedBy((Long)row.get(12));
            }
            else
            {
            	 // Only the columns the row reports as present are copied and the rest keep their
            	 // current values. Example: a row holding only indexes 0 and 4 sets batchJobId and
            	 // stage and leaves the other eleven fields as they were.
            	 if (row.isColumnValuePresent(0))
            	 {
            		 setBatchJobId((Long)row.get(0));
            	 }
            	 if (row.isColumnValuePresent(1))
                 {
            		 setZcAccountId((Long)row.get(1));
            	 }
            	 if (row.isColumnValuePresent(2))
                 {
            		 setUsageBucket((Integer)row.get(2));
            	 }
            	 if (row.isColumnValuePresent(3))
                 {
            		 setType((Integer)row.get(3));
            	 }
            	 if (row.isColumnValuePresent(4))
                 {
            		 setStage((Integer)row.get(4));
            	 }
            	 if (row.isColumnValuePresent(5))
                 {
            		 setCreatedDatetime((Long)row.get(5));
            	 }
            	 if (row.isColumnValuePresent(6))
                 {
            		 setRecordInputStreamType((Integer)row.get(6));
            	 }
            	 if (row.isColumnValuePresent(7))
                 {
            		 setIsGrouped((Boolean)row.get(7));
            	 }
            	 if (row.isColumnValuePresent(8))
                 {
            		 setModifiedDatetime((Long)row.get(8));
            	 }
            	 if (row.isColumnValuePresent(9))
                 {
            		 setStartedDatetime((Long)row.get(9));
            	 }
            	 if (row.isColumnValuePresent(10))
                 {
            		 setEndedDatetime((Long)row.get(10));
            	 }
            	 if (row.isColumnValuePresent(11))
                 {
            		 setCreatedBy((Long)row.get(11));
            	 }
            	 if (row.isColumnValuePresent(12))
                 {
            		 setModifiedBy((Long)row.get(12));
            	 }
            }
		}
	}
	
	/**
	 * Resolves the three foreign keys against the parent data set and links each match both ways:
	 * the bean is stored on this job, and the job is registered in the parent's relation index
	 * under the referencing column name.
	 */
	public void updateRelations ()
	{
		ZC_Account batchJobFk1Entity = null;
		// A null foreign key skips the lookup, so batchJobFk1Entity stays null and any bean set
		// earlier is kept.
		if(this.zcAccountId != null)
		{
			// When ZC_ACCOUNT_ID is the primary key of ZC_Account, a direct key lookup by table
			// name is used; otherwise the data set is searched with an equality predicate on that
			// column.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(zcAccountId);
				batchJobFk1Entity = (ZC_Account) this.parentDataSet.getEntity("ZC_Account",key);
			}
			else
			{
				BeanPredicate batchJobFk1Predicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				batchJobFk1Entity = (ZC_Account) this.parentDataSet.getEntity(batchJobFk1Predicate);
			}
		}
		// When no match is found nothing is set or indexed, so a bean resolved in an earlier call
		// stays in place.
		if(batchJobFk1Entity != null)
		{
			this.setZcAccountIdBean((ZC_Account)batchJobFk1Entity);
			// Registers this job against the account entity under the ZC_ACCOUNT_ID column in the
			// parent's relation index.
			this.parentDataSet.updateRelationIndex(batchJobFk1Entity,this,"ZC_ACCOUNT_ID");
		}
		
		// Same steps for the creator: CREATED_BY refers to MyUsers.USER_ID, with the same
		// key-or-predicate choice.
		MyUsers batchJobFk2Entity = null;
		if(this.createdBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(createdBy);
				batchJobFk2Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers",key);
			}
			else
			{
				BeanPredicate batchJobFk2Predicate = MyUsers.userIdEqual(createdBy);
				batchJobFk2Entity = (MyUsers) this.parentDataSet.getEntity(batchJobFk2Predicate);
			}
		}
		if(batchJobFk2Entity != null)
		{
			this.setCreatedByBean((MyUsers)batchJobFk2Entity);
			this.parentDataSet.updateRelationIndex(batchJobFk2Entity,this,"CREATED_BY");
		}
		
		// Same steps for the last modifier. MODIFIED_BY refers to the same USER_ID column, and the
		// link is indexed under MODIFIED_BY, keeping it apart from the CREATED_BY link even when
		// both ids name the same user.
		MyUsers batchJobFk3Entity = null;
		if(this.modifiedBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(modifiedBy);
				batchJobFk3Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers",key);
			}
			else
			{
				BeanPredicate batchJobFk3Predicate = MyUsers.userIdEqual(modifiedBy);
				batchJobFk3Entity = (MyUsers) this.parentDataSet.getEntity(batchJobFk3Predicate);
			}
		}
		if(batchJobFk3Entity != null)
		{
			this.setModifiedByBean((MyUsers)batchJobFk3Entity);
			this.parentDataSet.updateRelationIndex(batchJobFk3Entity,this,"MODIFIED_BY");
		}
	}
	
	/**
	 * Tests one column of this job against value with an operator code: 0 equal, 1 not equal, 4
	 * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. The predicate
	 * factories below produce these same codes.
	 */
	public boolean evaluate (String columnName, Object value, int operator)
	{	
		if("BATCH_JOB_ID".equals(columnName))
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getBatchJobId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getBatchJobId(), value);	
				case 4:
					// The range operators cast value to the column's type, so passing an Integer
					// for this Long column throws ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getBatchJobId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getBatchJobId(), (Long) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(this.getBatchJobId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getBatchJobId(), (Long) value);
				case 8:
					// Codes 8 and 9 require value to be a Collection, such as the List taken by
					// the In and NotIn factories.
					return BeanPredicateUtil.in(this.getBatchJobId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getBatchJobId(), (Collection) value);
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getZcAccountId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getZcAccountId(), value);	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getZcAccountId(), (Long) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getZcAccountId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getZcAccountId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getZcAccountId(), (Collection) value);
			}
		}
		else if("USAGE_BUCKET".equals(columnName))
		{
			// Integer columns such as this one cast value to Integer for the range operators, so a
			// Long value fails the cast.
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getUsageBucket(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getUsageBucket(), value);	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getUsageBucket(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getUsageBucket(), (Integer) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(this.getUsageBucket(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getUsageBucket(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(this.getUsageBucket(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getUsageBucket(), (Collection) value);
			}
		}
		else if("TYPE".equals(columnName))
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getType(), value);	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getType(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getType(), (Integer) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(this.getType(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getType(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(this.getType(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getType(), (Collection) value);
			}
		}
		else if("STAGE".equals(columnName))
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getStage(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getStage(), value);	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getStage(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getStage(), (Integer) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(this.getStage(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getStage(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(this.getStage(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getStage(), (Collection) value);
			}
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getCreatedDatetime(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatedDatetime(), value);	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(), (Long) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCreatedDatetime(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getCreatedDatetime(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCreatedDatetime(), (Collection) value);
			}
		}
		else if("RECORD_INPUT_STREAM_TYPE".equals(columnName))
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getRecordInputStreamType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getRecordInputStreamType(), value);	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getRecordInputStreamType(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getRecordInputStreamType(), (Integer) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(this.getRecordInputStreamType(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getRecordInputStreamType(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(this.getRecordInputStreamType(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getRecordInputStreamType(), (Collection) value);
			}
		}
		else if("IS_GROUPED".equals(columnName))
		{
			// IS_GROUPED has no ordering cases, so codes 4 to 7 on it fall through to the final
			// false.
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getIsGrouped(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIsGrouped(), value);	
				case 8:
					return BeanPredicateUtil.in(this.getIsGrouped(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getIsGrouped(), (Collection) value);
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName))
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getModifiedDatetime(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getModifiedDatetime(), value);	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(), (Long) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getModifiedDatetime(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getModifiedDatetime(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getModifiedDatetime(), (Collection) value);
			}
		}
		else if("STARTED_DATETIME".equals(columnName))
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getStartedDatetime(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getStartedDatetime(), value);	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getStartedDatetime(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getStartedDatetime(), (Long) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(this.getStartedDatetime(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getStartedDatetime(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getStartedDatetime(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getStartedDatetime(), (Collection) value);
			}
		}
		else if("ENDED_DATETIME".equals(columnName))
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getEndedDatetime(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getEndedDatetime(), value);	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getEndedDatetime(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getEndedDatetime(), (Long) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(this.getEndedDatetime(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getEndedDatetime(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getEndedDatetime(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getEndedDatetime(), (Collection) value);
			}
		}
		else if("CREATED_BY".equals(columnName))
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getCreatedBy(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatedBy(), value);	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatedBy(), (Long) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCreatedBy(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getCreatedBy(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCreatedBy(), (Collection) value);
			}
		}
		else if("MODIFIED_BY".equals(columnName))
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getModifiedBy(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getModifiedBy(), value);	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getModifiedBy(), (Long) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getModifiedBy(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getModifiedBy(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getModifiedBy(), (Collection) value);
			}
		}
		// Reached for an unknown column name or an operator code with no case, for example code 2
		// or 3 on any column.
		return false;
	}
	
	/**
	 * Equality depends on BATCH_JOB_ID alone; every other column, the parent data set and the
	 * related beans are ignored.
	 */
	@Override
	public boolean equals (Object object)
	{
		Boolean isPassedBatchJobIdNull,isThisBatchJobIdNull;
		if (object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof Batch_Job))
		{
			return false;
		}
		else
		{
			Batch_Job passedBatch_Job = (Batch_Job)object;
			isPassedBatchJobIdNull = (passedBatch_Job.getBatchJobId() == null);
			isThisBatchJobIdNull = (this.batchJobId == null);
			// A null id equals only another null id, so two jobs without ids compare equal
			// whatever their other columns hold.
			if (isPassedBatchJobIdNull != isThisBatchJobIdNull)
			{
				return false;
			}
			// The ids are compared only when both are present, which keeps the equals call clear
			// of null.
			if (!(isPassedBatchJobIdNull || isThisBatchJobIdNull))
			{
				if (!passedBatch_Job.getBatchJobId().equals(this.batchJobId))
				{
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Hash derived only from batchJobId, consistent with equals: equal jobs share an id and so
	 * share a hash, and jobs without ids all hash to -1.
	 */
	@Override
    public int hashCode ()
    {
        if (hashCode == -1)
        { 
        	// With a null id the field stays -1 and -1 is returned, so the check repeats on every
        	// call until an id is present.
        	if (this.batchJobId != null)
        	{
        		// Adds to the -1 start value. Example: id 10 has Long hash 10, giving -1 + 10 = 9,
        		// which is stored and returned on later calls. An id whose hash is 1 yields 0.
        		hashCode += this.batchJobId.hashCode();
        	}
        }
        return hashCode;
    }
	
	/**
	 * Renders the table name and all columns in declaration order, such as
	 * Batch_Job={BATCH_JOB_ID=7,ZC_ACCOUNT_ID=null,...}; StringBuilder writes an absent value as
	 * the text null.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("BATCH_JOB_ID");
		sb.append(equal);
		sb.append(this.getBatchJobId());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(this.getZcAccountId());
		sb.append(comma);
		sb.append("USAGE_BUCKET");
		sb.append(equal);
		sb.append(this.getUsageBucket());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(this.getType());
		sb.append(comma);
		sb.append("STAGE");
		sb.append(equal);
		sb.append(this.getStage());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(this.getCreatedDatetime());
		sb.append(comma);
		sb.append("RECORD_INPUT_STREAM_TYPE");
		sb.append(equal);
		sb.append(this.getRecordInputStreamType());
		sb.append(comma);
		sb.append("IS_GROUPED");
		sb.append(equal);
		sb.append(this.getIsGrouped());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(this.getModifiedDatetime());
		sb.append(comma);
		sb.append("STARTED_DATETIME");
		sb.append(equal);
		sb.append(this.getStartedDatetime());
		sb.append(comma);
		sb.append("ENDED_DATETIME");
		sb.append(equal);
		sb.append(this.getEndedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(this.getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append(this.getModifiedBy());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Each column is written as one marker byte, 'p' when the value is null or 's' followed by the
	 * value, in declaration order. With every column set this is 13 marker bytes, 8 longs of 8
	 * bytes, 4 ints of 4 bytes and 1 boolean byte: 13 + 64 + 16 + 1 = 94 bytes. With every column
	 * null it is just 13 bytes.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		// The marker is written even for a null value, so the reader can tell which values follow
		// and stay aligned with the stream.
		if(batchJobId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(batchJobId);
		}
		if(zcAccountId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
		if(usageBucket == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(usageBucket);
		}
		if(type == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(type);
		}
		if(stage == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(stage);
		}
		if(createdDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(createdDatetime);
		}
		if(recordInputStreamType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(recordInputStreamType);
		}
		if(isGrouped == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(isGrouped);
		}
		if(modifiedDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(modifiedDatetime);
		}
		if(startedDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(startedDatetime);
		}
		if(endedDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(endedDatetime);
		}
		if(createdBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(createdBy);
		}
		if(modifiedBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(modifiedBy);
		}
	}
	
	/**
	 * Reads columns in exactly the order writeExternal writes them; reordering either method
	 * without the other shifts every later value. Any marker other than 'p' is taken to mean that
	 * a value follows, and a skipped column keeps the null set at construction.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Each marker byte must be consumed before its value, even for a null column, or the next
		// read would start mid-value.
		if(in.readByte() != 'p')
		{
			this.batchJobId = (in.readLong());
		}
		if(in.readByte() != 'p')
		{
			this.zcAccountId = (in.readLong());
		}
		if(in.readByte() != 'p')
		{
			this.usageBucket = (in.readInt());
		}
		if(in.readByte() != 'p')
		{
			this.type = (in.readInt());
		}
		if(in.readByte() != 'p')
		{
			this.stage = (in.readInt());
		}
		if(in.readByte() != 'p')
		{
			this.createdDatetime = (in.readLong());
		}
		if(in.readByte() != 'p')
		{
			this.recordInputStreamType = (in.readInt());
		}
		if(in.readByte() != 'p')
		{
			this.isGrouped = (in.readBoolean());
		}
		if(in.readByte() != 'p')
		{
			this.modifiedDatetime = (in.readLong());
		}
		if(in.readByte() != 'p')
		{
			this.startedDatetime = (in.readLong());
		}
		if(in.readByte() != 'p')
		{
			this.endedDatetime = (in.readLong());
		}
		if(in.readByte() != 'p')
		{
			this.createdBy = (in.readLong());
		}
		if(in.readByte() != 'p')
		{
			this.modifiedBy = (in.readLong());
		}
	}
	
	/**
	 * Each factory builds a BeanPredicate for one column with a fixed operator code, using the
	 * codes evaluate dispatches on: 0 equal, 4 greater or equal, 5 greater, 8 in, 6 less or equal,
	 * 7 less, 1 not equal, 9 not in. The value is passed on as given, and the In and NotIn forms
	 * take a List for codes 8 and 9.
	 */
	public static BeanPredicate batchJobIdEqual(Long batchJobId)
	{
		return new BeanPredicate("Batch_Job", "BATCH_JOB_ID", batchJobId, 0);
	}
	
	public static BeanPredicate batchJobIdGreaterThanOrEqual(Long batchJobId)
	{
		return new BeanPredicate("Batch_Job", "BATCH_JOB_ID", batchJobId, 4);
	}
	
	public static BeanPredicate batchJobIdGreaterThan(Long batchJobId)
	{
		return new BeanPredicate("Batch_Job", "BATCH_JOB_ID", batchJobId, 5);
	}
	
	public static BeanPredicate batchJobIdIn(List<Long> batchJobId)
	{
		return new BeanPredicate("Batch_Job", "BATCH_JOB_ID", batchJobId, 8);
	}
	
	public static BeanPredicate batchJobIdLessThanOrEqual(Long batchJobId)
	{
		return new BeanPredicate("Batch_Job", "BATCH_JOB_ID", batchJobId, 6);
	}
	
	public static BeanPredicate batchJobIdLessThan(Long batchJobId)
	{
		return new BeanPredicate("Batch_Job", "BATCH_JOB_ID", batchJobId, 7);
	}
	
	public static BeanPredicate batchJobIdNotEqual(Long batchJobId)
	{
		return new BeanPredicate("Batch_Job", "BATCH_JOB_ID", batchJobId, 1);
	}
	
	public static BeanPredicate batchJobIdNotIn(List<Long> batchJobId)
	{
		return new BeanPredicate("Batch_Job", "BATCH_JOB_ID", batchJobId, 9);
	}
	
	/**
	 * Predicates on the account foreign key of this table; updateRelations searches with
	 * ZC_Account's own zcAccountIdEqual instead, which targets the account table.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("Batch_Job", "ZC_ACCOUNT_ID", zcAccountId, 0);
	}
	
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Batch_Job", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}
	
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("Batch_Job", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}
	
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Batch_Job", "ZC_ACCOUNT_ID", zcAccountId, 8);
	}
	
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Batch_Job", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}
	
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("Batch_Job", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}
	
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("Batch_Job", "ZC_ACCOUNT_ID", zcAccountId, 1);
	}
	
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Batch_Job", "ZC_ACCOUNT_ID", zcAccountId, 9);
	}
	
	/**
	 * The Integer columns USAGE_BUCKET, TYPE, STAGE and RECORD_INPUT_STREAM_TYPE follow the same
	 * pattern with Integer values, matching the Integer casts in evaluate.
	 */
	public static BeanPredicate usageBucketEqual(Integer usageBucket)
	{
		return new BeanPredicate("Batch_Job", "USAGE_BUCKET", usageBucket, 0);
	}
	
	public static BeanPredicate usageBucketGreaterThanOrEqual(Integer usageBucket)
	{
		return new BeanPredicate("Batch_Job", "USAGE_BUCKET", usageBucket, 4);
	}
	
	public static BeanPredicate usageBucketGreaterThan(Integer usageBucket)
	{
		return new BeanPredicate("Batch_Job", "USAGE_BUCKET", usageBucket, 5);
	}
	
	public static BeanPredicate usageBucketIn(List<Integer> usageBucket)
	{
		return new BeanPredicate("Batch_Job", "USAGE_BUCKET", usageBucket, 8);
	}
	
	public static BeanPredicate usageBucketLessThanOrEqual(Integer usageBucket)
	{
		return new BeanPredicate("Batch_Job", "USAGE_BUCKET", usageBucket, 6);
	}
	
	public static BeanPredicate usageBucketLessThan(Integer usageBucket)
	{
		return new BeanPredicate("Batch_Job", "USAGE_BUCKET", usageBucket, 7);
	}
	
	public static BeanPredicate usageBucketNotEqual(Integer usageBucket)
	{
		return new BeanPredicate("Batch_Job", "USAGE_BUCKET", usageBucket, 1);
	}
	
	public static BeanPredicate usageBucketNotIn(List<Integer> usageBucket)
	{
		return new BeanPredicate("Batch_Job", "USAGE_BUCKET", usageBucket, 9);
	}
	
	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate("Batch_Job", "TYPE", type, 0);
	}
	
	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate("Batch_Job", "TYPE", type, 4);
	}
	
	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate("Batch_Job", "TYPE", type, 5);
	}
	
	public static BeanPredicate typeIn(List<Integer> type)
	{
		return new BeanPredicate("Batch_Job", "TYPE", type, 8);
	}
	
	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate("Batch_Job", "TYPE", type, 6);
	}
	
	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate("Batch_Job", "TYPE", type, 7);
	}
	
	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate("Batch_Job", "TYPE", type, 1);
	}
	
	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return new BeanPredicate("Batch_Job", "TYPE", type, 9);
	}
	
	public static BeanPredicate stageEqual(Integer stage)
	{
		return new BeanPredicate("Batch_Job", "STAGE", stage, 0);
	}
	
	public static BeanPredicate stageGreaterThanOrEqual(Integer stage)
	{
		return new BeanPredicate("Batch_Job", "STAGE", stage, 4);
	}
	
	public static BeanPredicate stageGreaterThan(Integer stage)
	{
		return new BeanPredicate("Batch_Job", "STAGE", stage, 5);
	}
	
	public static BeanPredicate stageIn(List<Integer> stage)
	{
		return new BeanPredicate("Batch_Job", "STAGE", stage, 8);
	}
	
	public static BeanPredicate stageLessThanOrEqual(Integer stage)
	{
		return new BeanPredicate("Batch_Job", "STAGE", stage, 6);
	}
	
	public static BeanPredicate stageLessThan(Integer stage)
	{
		return new BeanPredicate("Batch_Job", "STAGE", stage, 7);
	}
	
	public static BeanPredicate stageNotEqual(Integer stage)
	{
		return new BeanPredicate("Batch_Job", "STAGE", stage, 1);
	}
	
	public static BeanPredicate stageNotIn(List<Integer> stage)
	{
		return new BeanPredicate("Batch_Job", "STAGE", stage, 9);
	}
	
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("Batch_Job", "CREATED_DATETIME", createdDatetime, 0);
	}
	
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Batch_Job", "CREATED_DATETIME", createdDatetime, 4);
	}
	
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("Batch_Job", "CREATED_DATETIME", createdDatetime, 5);
	}
	
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Batch_Job", "CREATED_DATETIME", createdDatetime, 8);
	}
	
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Batch_Job", "CREATED_DATETIME", createdDatetime, 6);
	}
	
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("Batch_Job", "CREATED_DATETIME", createdDatetime, 7);
	}
	
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("Batch_Job", "CREATED_DATETIME", createdDatetime, 1);
	}
	
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Batch_Job", "CREATED_DATETIME", createdDatetime, 9);
	}
	
	public static BeanPredicate recordInputStreamTypeEqual(Integer recordInputStreamType)
	{
		return new BeanPredicate("Batch_Job", "RECORD_INPUT_STREAM_TYPE", recordInputStreamType, 0);
	}
	
	public static BeanPredicate recordInputStreamTypeGreaterThanOrEqual(Integer recordInputStreamType)
	{
		return new BeanPredicate("Batch_Job", "RECORD_INPUT_STREAM_TYPE", recordInputStreamType, 4);
	}
	
	public static BeanPredicate recordInputStreamTypeGreaterThan(Integer recordInputStreamType)
	{
		return new BeanPredicate("Batch_Job", "RECORD_INPUT_STREAM_TYPE", recordInputStreamType, 5);
	}
	
	public static BeanPredicate recordInputStreamTypeIn(List<Integer> recordInputStreamType)
	{
		return new BeanPredicate("Batch_Job", "RECORD_INPUT_STREAM_TYPE", recordInputStreamType, 8);
	}
	
	public static BeanPredicate recordInputStreamTypeLessThanOrEqual(Integer recordInputStreamType)
	{
		return new BeanPredicate("Batch_Job", "RECORD_INPUT_STREAM_TYPE", recordInputStreamType, 6);
	}
	
	public static BeanPredicate recordInputStreamTypeLessThan(Integer recordInputStreamType)
	{
		return new BeanPredicate("Batch_Job", "RECORD_INPUT_STREAM_TYPE", recordInputStreamType, 7);
	}
	
	public static BeanPredicate recordInputStreamTypeNotEqual(Integer recordInputStreamType)
	{
		return new BeanPredicate("Batch_Job", "RECORD_INPUT_STREAM_TYPE", recordInputStreamType, 1);
	}
	
	public static BeanPredicate recordInputStreamTypeNotIn(List<Integer> recordInputStreamType)
	{
		return new BeanPredicate("Batch_Job", "RECORD_INPUT_STREAM_TYPE", recordInputStreamType, 9);
	}
	
	/**
	 * IS_GROUPED has only four factories, matching the four operator codes evaluate accepts for
	 * this column.
	 */
	public static BeanPredicate isGroupedEqual(Boolean isGrouped)
	{
		return new BeanPredicate("Batch_Job", "IS_GROUPED", isGrouped, 0);
	}
	
	public static BeanPredicate isGroupedIn(List<Boolean> isGrouped)
	{
		return new BeanPredicate("Batch_Job", "IS_GROUPED", isGrouped, 8);
	}
	
	public static BeanPredicate isGroupedNotEqual(Boolean isGrouped)
	{
		return new BeanPredicate("Batch_Job", "IS_GROUPED", isGrouped, 1);
	}
	
	public static BeanPredicate isGroupedNotIn(List<Boolean> isGrouped)
	{
		return new BeanPredicate("Batch_Job", "IS_GROUPED", isGrouped, 9);
	}
	
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Batch_Job", "MODIFIED_DATETIME", modifiedDatetime, 0);
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Batch_Job", "MODIFIED_DATETIME", modifiedDatetime, 4);
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Batch_Job", "MODIFIED_DATETIME", modifiedDatetime, 5);
	}
	
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Batch_Job", "MODIFIED_DATETIME", modifiedDatetime, 8);
	}
	
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Batch_Job", "MODIFIED_DATETIME", modifiedDatetime, 6);
	}
	
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Batch_Job", "MODIFIED_DATETIME", modifiedDatetime, 7);
	}
	
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Batch_Job", "MODIFIED_DATETIME", modifiedDatetime, 1);
	}
	
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Batch_Job", "MODIFIED_DATETIME", modifiedDatetime, 9);
	}
	
	public static BeanPredicate startedDatetimeEqual(Long startedDatetime)
	{
		return new BeanPredicate("Batch_Job", "STARTED_DATETIME", startedDatetime, 0);
	}
	
	public static BeanPredicate startedDatetimeGreaterThanOrEqual(Long startedDatetime)
	{
		return new BeanPredicate("Batch_Job", "STARTED_DATETIME", startedDatetime, 4);
	}
	
	public static BeanPredicate startedDatetimeGreaterThan(Long startedDatetime)
	{
		return new BeanPredicate("Batch_Job", "STARTED_DATETIME", startedDatetime, 5);
	}
	
	public static BeanPredicate startedDatetimeIn(List<Long> startedDatetime)
	{
		return new BeanPredicate("Batch_Job", "STARTED_DATETIME", startedDatetime, 8);
	}
	
	public static BeanPredicate startedDatetimeLessThanOrEqual(Long startedDatetime)
	{
		return new BeanPredicate("Batch_Job", "STARTED_DATETIME", startedDatetime, 6);
	}
	
	public static BeanPredicate startedDatetimeLessThan(Long startedDatetime)
	{
		return new BeanPredicate("Batch_Job", "STARTED_DATETIME", startedDatetime, 7);
	}
	
	public static BeanPredicate startedDatetimeNotEqual(Long startedDatetime)
	{
		return new BeanPredicate("Batch_Job", "STARTED_DATETIME", startedDatetime, 1);
	}
	
	public static BeanPredicate startedDatetimeNotIn(List<Long> startedDatetime)
	{
		return new BeanPredicate("Batch_Job", "STARTED_DATETIME", startedDatetime, 9);
	}
	
	public static BeanPredicate endedDatetimeEqual(Long endedDatetime)
	{
		return new BeanPredicate("Batch_Job", "ENDED_DATETIME", endedDatetime, 0);
	}
	
	public static BeanPredicate endedDatetimeGreaterThanOrEqual(Long endedDatetime)
	{
		return new BeanPredicate("Batch_Job", "ENDED_DATETIME", endedDatetime, 4);
	}
	
	public static BeanPredicate endedDatetimeGreaterThan(Long endedDatetime)
	{
		return new BeanPredicate("Batch_Job", "ENDED_DATETIME", endedDatetime, 5);
	}
	
	public static BeanPredicate endedDatetimeIn(List<Long> endedDatetime)
	{
		return new BeanPredicate("Batch_Job", "ENDED_DATETIME", endedDatetime, 8);
	}
	
	public static BeanPredicate endedDatetimeLessThanOrEqual(Long endedDatetime)
	{
		return new BeanPredicate("Batch_Job", "ENDED_DATETIME", endedDatetime, 6);
	}
	
	public static BeanPredicate endedDatetimeLessThan(Long endedDatetime)
	{
		return new BeanPredicate("Batch_Job", "ENDED_DATETIME", endedDatetime, 7);
	}
	
	public static BeanPredicate endedDatetimeNotEqual(Long endedDatetime)
	{
		return new BeanPredicate("Batch_Job", "ENDED_DATETIME", endedDatetime, 1);
	}
	
	public static BeanPredicate endedDatetimeNotIn(List<Long> endedDatetime)
	{
		return new BeanPredicate("Batch_Job", "ENDED_DATETIME", endedDatetime, 9);
	}
	
	/**
	 * Predicates on the creator column; the MyUsers lookup in updateRelations uses
	 * MyUsers.userIdEqual on the referenced column instead.
	 */
	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("Batch_Job", "CREATED_BY", createdBy, 0);
	}
	
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Batch_Job", "CREATED_BY", createdBy, 4);
	}
	
	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("Batch_Job", "CREATED_BY", createdBy, 5);
	}
	
	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("Batch_Job", "CREATED_BY", createdBy, 8);
	}
	
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Batch_Job", "CREATED_BY", createdBy, 6);
	}
	
	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("Batch_Job", "CREATED_BY", createdBy, 7);
	}
	
	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("Batch_Job", "CREATED_BY", createdBy, 1);
	}
	
	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("Batch_Job", "CREATED_BY", createdBy, 9);
	}
	
	public static BeanPredicate modifiedByEqual(Long modifiedBy)
	{
		return new BeanPredicate("Batch_Job", "MODIFIED_BY", modifiedBy, 0);
	}
	
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Batch_Job", "MODIFIED_BY", modifiedBy, 4);
	}
	
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
	{
		return new BeanPredicate("Batch_Job", "MODIFIED_BY", modifiedBy, 5);
	}
	
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Batch_Job", "MODIFIED_BY", modifiedBy, 8);
	}
	
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Batch_Job", "MODIFIED_BY", modifiedBy, 6);
	}
	
	public static BeanPredicate modifiedByLessThan(Long modifiedBy)
	{
		return new BeanPredicate("Batch_Job", "MODIFIED_BY", modifiedBy, 7);
	}
	
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
	{
		return new BeanPredicate("Batch_Job", "MODIFIED_BY", modifiedBy, 1);
	}
	
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Batch_Job", "MODIFIED_BY", modifiedBy, 9);
	}
	
	/**
	 * Join with ZC_Account as the base table and Batch_Job as the referencing table, pairing
	 * ZC_ACCOUNT_ID on both sides; joinType is passed to Join unchanged.
	 */
	public static Join getZcAccountIdJoin(int joinType)
	{
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account","Batch_Job",baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed form: Batch_Job becomes the base and ZC_Account the referenced table, with the same
	 * column pair.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		return new Join("Batch_Job","ZC_Account",baseColumns, refColumns, joinType);
	}
	
	/**
	 * A null or empty alias falls back to the unaliased table, so either side can be aliased on
	 * its own; here baseTableAlias names ZC_Account.
	 */
	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ?new Table("ZC_Account") : new Table("ZC_Account",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ?new Table("Batch_Job") : new Table("Batch_Job",refTableAlias);
		return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	}
	
	/**
	 * In the reversed form the roles swap, so baseTableAlias applies to Batch_Job and
	 * refTableAlias to ZC_Account.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ?new Table("ZC_Account") : new Table("ZC_Account",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ?new Table("Batch_Job") : new Table("Batch_Job",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	}
	
	/**
	 * The column names differ across this join: MyUsers.USER_ID is paired with
	 * Batch_Job.CREATED_BY by array position, so both arrays must keep matching order.
	 */
	public static Join getCreatedByJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		return new Join("MyUsers","Batch_Job",baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed creator join: CREATED_BY on Batch_Job is now the base column and USER_ID on MyUsers
	 * the referenced one.
	 */
	public static Join getReversedCreatedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		return new Join("Batch_Job","MyUsers",baseColumns, refColumns, joinType);
	}
	
	/**
	 * Aliased creator join; baseTableAlias names MyUsers and refTableAlias names Batch_Job.
	 */
	public static Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ?new Table("MyUsers") : new Table("MyUsers",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ?new Table("Batch_Job") : new Table("Batch_Job",refTableAlias);
		return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	}
	
	/**
	 * Aliased reversed creator join; baseTableAlias now names Batch_Job and refTableAlias names
	 * MyUsers.
	 */
	public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ?new Table("MyUsers") : new Table("MyUsers",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ?new Table("Batch_Job") : new Table("Batch_Job",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same shape as the creator join but pairs USER_ID with MODIFIED_BY, so one query can join
	 * MyUsers twice for the two roles if distinct aliases are given.
	 */
	public static Join getModifiedByJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		return new Join("MyUsers","Batch_Job",baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed modifier join with Batch_Job as the base and MODIFIED_BY as its column.
	 */
	public static Join getReversedModifiedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		return new Join("Batch_Job","MyUsers",baseColumns, refColumns, joinType);
	}
	
	/**
	 * Aliased modifier join; distinct aliases let it sit beside the creator join in one query
	 * without the two MyUsers tables clashing.
	 */
	public static Join getModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ?new Table("MyUsers") : new Table("MyUsers",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ?new Table("Batch_Job") : new Table("Batch_Job",refTableAlias);
		return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	}
	
	/**
	 * Aliased reversed modifier join; baseTableAlias names Batch_Job and refTableAlias names
	 * MyUsers.
	 */
	public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ?new Table("MyUsers") : new Table("MyUsers",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ?new Table("Batch_Job") : new Table("Batch_Job",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	}
	

	/**
	 * Key type that passes its values straight to EntityKey; getPrimaryKey builds a plain
	 * EntityKey rather than this subclass.
	 */
	public static class BatchJobEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public BatchJobEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}

/*
 * Maps one row of the Bulk_Write_Job_Progress table to a mutable in-memory entity that belongs to
 * an EntityDataSet. The row is keyed by JOB_ID and holds four Long counters. Values come in
 * through the two update methods and are read back by column name through get and evaluate. Once
 * the fields are loaded and a data set is bound, updateRelations resolves JOB_ID to the matching
 * Bulk_Write_Job in that set. Static factories build BeanPredicates over each column with integer
 * operator codes that evaluate interprets, and Join builders link this table to Bulk_Write_Job on
 * JOB_ID. Identity in equals, hashCode and the nested key class rests on JOB_ID alone, and
 * writeExternal and readExternal carry the five column values in a fixed order.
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

public class Bulk_Write_Job_Progress implements Entity,Externalizable
{
	static final long serialVersionUID=-1017596056L;

	/**
	 * Cached hash, where -1 means not yet computed; every constructor resets it, so a copy
	 * recomputes from its own jobId.
	 */
	private int hashCode=-1;
	/**
	 * Data set this entity belongs to; updateRelations looks up the parent job through it, and
	 * getCopy binds the copy to a given one.
	 */
	private EntityDataSet parentDataSet=null;
	/**
	 * Public no-argument constructor that Externalizable deserialization needs before readExternal
	 * fills the fields; parentDataSet stays null here.
	 */
	public Bulk_Write_Job_Progress()
	{
		hashCode=-1;
	}

	/**
	 * Value key holding only the job id, so equal ids give equal keys and equal hashes and the key
	 * can index entities in hash-based collections.
	 */
	public static class BulkWriteJobProgressEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long jobId;
		public BulkWriteJobProgressEntityKey(long jobId)
		{
			this.jobId=jobId;
			// Hash is fixed at construction by Long.hashCode, which folds the high 32 bits into
			// the low ones; jobId 5 gives 5.
			hashCode=Long.hashCode(jobId);
		}
		@Override
		public boolean equals(Object object) 
		{
			if(this==object)
			{
				return true;
			}
			// Exact class match rather than instanceof, so an instance of a subclass never equals
			// this key.
			if(object==null || getClass()!=object.getClass())
			{
				return false;
			}
			Bulk_Write_Job_Progress.BulkWriteJobProgressEntityKey passedEntityKey=(Bulk_Write_Job_Progress.BulkWriteJobProgressEntityKey) object;
			if(this.jobId!=passedEntityKey.jobId)
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() 
		{
			return hashCode;
		}

	    public String toString() 
		{
			// Prints the id in brackets, so jobId 5 gives "[5]".
			return "["+jobId+"]";
		}
	}
	/**
	 * Binds to a data set up front; all column fields stay null until an update call or the
	 * setters fill them.
	 */
	public Bulk_Write_Job_Progress(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies the five column values but not jobIdBean, so the copy has no parent link until
	 * updateRelations runs against its new data set.
	 */
	public Bulk_Write_Job_Progress(EntityDataSet parentDataSet,Bulk_Write_Job_Progress bulk_Write_Job_Progress)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	    this.jobId=bulk_Write_Job_Progress.getJobId();
	    this.totalRecordsCount=bulk_Write_Job_Progress.getTotalRecordsCount();
	    this.chunkedRecordsCount=bulk_Write_Job_Progress.getChunkedRecordsCount();
	    this.failedBatchesCount=bulk_Write_Job_Progress.getFailedBatchesCount();
	    this.failedRecordsCount=bulk_Write_Job_Progress.getFailedRecordsCount();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Long values are immutable, so the copy and this entity can be changed independently
		// after this call.
		return new Bulk_Write_Job_Progress(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		// Same name that both update methods compare incoming rows against and that the Row,
		// Column and Join builders here use.
		return "Bulk_Write_Job_Progress";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		// Rebinding does not re-run updateRelations, so jobIdBean keeps pointing at the job
		// resolved from the earlier data set until it is called again.
		this.parentDataSet=parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() 
	{
		// jobId is unboxed into the key's long, so this needs a non-null jobId or it throws
		// NullPointerException.
		return new BulkWriteJobProgressEntityKey(this.jobId);
	}

	@Override
	public Row getRowWithPK()
	{
		// Row carrying only the primary key column, which is enough to identify the record without
		// its counters.
		Row row=new Row("Bulk_Write_Job_Progress");
		row.set("JOB_ID",this.jobId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria=null;
		Column JOB_IDColumn=new Column("Bulk_Write_Job_Progress","JOB_ID");
		// Operator code 0 is the one this class's own predicates use for equality, so the criteria
		// targets the row whose JOB_ID equals this entity's id; jobId is passed as the boxed Long.
		pkCriteria=new Criteria(JOB_IDColumn,this.jobId,0);
		return pkCriteria;
	}

	/**
	 * Single primary key column; getPKColumnDetails hands out this same array instance, which
	 * isPrimaryKey also reads.
	 */
	private static String[] pkColumns={"JOB_ID"};
	/**
	 * Column values are boxed Longs, so an unset value stays null and the serialization and
	 * equality code can tell it apart from zero.
	 */
	private Long jobId;
	private Long totalRecordsCount;
	private Long chunkedRecordsCount;
	private Long failedBatchesCount;
	private Long failedRecordsCount;

	public static String[] getPKColumnDetails() 
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column: ("JOB_ID") gives true,
	 * ("JOB_ID","TOTAL_RECORDS_COUNT") gives false, and no arguments at all give true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			// ArrayUtils.contains compares with equals, so matching is case-sensitive and "job_id"
			// is not treated as a key.
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
			  return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName)
	{
		if("JOB_ID".equals(columnName))
		{
			return this.getJobId();
		}
		else if("TOTAL_RECORDS_COUNT".equals(columnName))
		{
			return this.getTotalRecordsCount();
		}
		else if("CHUNKED_RECORDS_COUNT".equals(columnName))
		{
			return this.getChunkedRecordsCount();
		}
		else if("FAILED_BATCHES_COUNT".equals(columnName))
		{
			return this.getFailedBatchesCount();
		}
		else if("FAILED_RECORDS_COUNT".equals(columnName))
		{
			return this.getFailedRecordsCount();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Resolved parent Bulk_Write_Job for jobId, filled by updateRelations or setJobIdBean;
	 * setJobId neither clears nor refreshes it.
	 */
	private Bulk_Write_Job jobIdBean;

	public void setJobId(Long jobId)
	{
		this.jobId=jobId;
	}

	public Long getJobId()
	{
		return this.jobId;
	}

	public void setTotalRecordsCount(Long totalRecordsCount)
	{
		this.totalRecordsCount=totalRecordsCount;
	}

	public Long getTotalRecordsCount()
	{
		return this.totalRecordsCount;
	}

	public void setChunkedRecordsCount(Long chunkedRecordsCount)
	{
		this.chunkedRecordsCount=chunkedRecordsCount;
	}

	public Long getChunkedRecordsCount()
	{
		return this.chunkedRecordsCount;
	}

	public void setFailedBatchesCount(Long failedBatchesCount)
	{
		this.failedBatchesCount=failedBatchesCount;
	}

	public Long getFailedBatchesCount()
	{
		return this.failedBatchesCount;
	}

	public void setFailedRecordsCount(Long failedRecordsCount)
	{
		this.failedRecordsCount=failedRecordsCount;
	}

	public Long getFailedRecordsCount()
	{
		return this.failedRecordsCount;
	}

	/**
	 * Setting the bean by hand changes neither jobId nor the data set's relation index.
	 */
	public void setJobIdBean(Bulk_Write_Job jobIdBean)
	{
		this.jobIdBean=jobIdBean;
	}

	public Bulk_Write_Job getJobIdBean()
	{
		return this.jobIdBean;
	}


	public static Predicate getPKPredicate(Long jobId)
	{
		// Wraps the equality predicate on the only key column in an all-of predicate, so it
		// matches the same entities as jobIdEqual(jobId).
		return PredicateUtils.allPredicate(Bulk_Write_Job_Progress.jobIdEqual(jobId));
	}

	@Override
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves every field as it was.
		if(row==null)
		{
			return;
		}
		// The check runs before any setter, so a row from another table throws without changing
		// this entity.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Every field is overwritten from the row in this order, and each value must be a Long; a
		// ClassCastException part way leaves the fields set before it already changed.
		this.setJobId((Long)row.get("JOB_ID"));
		this.setTotalRecordsCount((Long)row.get("TOTAL_RECORDS_COUNT"));
		this.setChunkedRecordsCount((Long)row.get("CHUNKED_RECORDS_COUNT"));
		this.setFailedBatchesCount((Long)row.get("FAILED_BATCHES_COUNT"));
		this.setFailedRecordsCount((Long)row.get("FAILED_RECORDS_COUNT"));
	}

	@Override
	public void update(EntityRow row)throws SQLException
	{
		if(row==null)
		{
		 return;
		}
		// Same null and table checks as the Row variant, but against the EntityRow's getTableName.
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 4 map to JOB_ID, TOTAL_RECORDS_COUNT, CHUNKED_RECORDS_COUNT,
		// FAILED_BATCHES_COUNT and FAILED_RECORDS_COUNT in that order; a full row overwrites all
		// five.
		if(row.allColumnValuesPresent())
		{
			this.setJobId((Long)row.get(0));
			this.setTotalRecordsCount((Long)row.get(1));
			this.setChunkedRecordsCount((Long)row.get(2));
			this.setFailedBatchesCount((Long)row.get(3));
			this.setFailedRecordsCount((Long)row.get(4));
		}
		else
		{
			// For a partial row only positions that carry a value are written, so a row with just
			// positions 0 and 3 changes jobId and failedBatchesCount and keeps the other three.
			if(row.isColumnValuePresent(0))
			{
				this.setJobId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setTotalRecordsCount((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setChunkedRecordsCount((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setFailedBatchesCount((Long)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setFailedRecordsCount((Long)row.get(4));
			}
		}
	}


	/**
	 * Links this entity to its Bulk_Write_Job in the same data set; it reads jobId, so it must run
	 * after the fields are loaded, and with a non-null jobId it needs parentDataSet set.
	 */
	@Override
	public void updateRelations()
	{

		Bulk_Write_Job bulkWriteJobProgressFkEntity=null;
		if(this.jobId!=null)
		{
			// When JOB_ID is the job table's whole key a direct key lookup is used; otherwise the
			// data set is searched with an equality predicate on that column.
			if(Bulk_Write_Job.isPrimaryKey("JOB_ID"))
			{
				Bulk_Write_Job.BulkWriteJobEntityKey key=new Bulk_Write_Job.BulkWriteJobEntityKey(this.jobId);
				bulkWriteJobProgressFkEntity=(Bulk_Write_Job)this.parentDataSet.getEntity("Bulk_Write_Job",key);
			}
			else
			{
				BeanPredicate bulkWriteJobProgressFkPredicate=Bulk_Write_Job.jobIdEqual(this.jobId);
				bulkWriteJobProgressFkEntity=(Bulk_Write_Job)this.parentDataSet.getEntity(bulkWriteJobProgressFkPredicate);
			}
		}

		// If jobId is null or no job is found, jobIdBean keeps its previous value and no relation
		// index entry is added.
		if(bulkWriteJobProgressFkEntity!=null)
		{
			this.setJobIdBean(bulkWriteJobProgressFkEntity);
			// Registers the job and this entity as a pair with the data set under the JOB_ID
			// column name, after the bean link is set.
			this.parentDataSet.updateRelationIndex(bulkWriteJobProgressFkEntity,this,"JOB_ID");
		}
	}


	/**
	 * Handles operator codes 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
	 * 7 less, 8 in and 9 not in; an unknown column or any other code, such as 2 or 3, falls
	 * through to false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value,int operator) 
	{
		if("JOB_ID".equals(columnName))
		{
			switch(operator)
			{

			   case 0 :
			   return BeanPredicateUtil.equal(this.getJobId(),value);

			   case 1 :
			   return BeanPredicateUtil.notEqual(this.getJobId(),value);

			   case 4 :
			   // Range operators cast value to Long, so an Integer or other type throws
			   // ClassCastException instead of returning false.
			   return BeanPredicateUtil.greaterThanOrEqual(this.getJobId(),(Long)value);

			   case 5 :
			   return BeanPredicateUtil.greaterThan(this.getJobId(),(Long)value);

			   case 6 :
			   return BeanPredicateUtil.lessThanOrEqual(this.getJobId(),(Long)value);

			   case 7 :
			   return BeanPredicateUtil.lessThan(this.getJobId(),(Long)value);

			   case 8 :
			   // in and notIn cast value to a Collection with an unchecked element type; the
			   // factories below pass a List of Longs.
			   return BeanPredicateUtil.in(this.getJobId(),(Collection<Long>)value);

			   case 9 :
			   return BeanPredicateUtil.notIn(this.getJobId(),(Collection<Long>)value);

			   default :
			   break;

			}
		}
		else if("TOTAL_RECORDS_COUNT".equals(columnName))
		{
			switch(operator)
			{

			   case 0 :
			   return BeanPredicateUtil.equal(this.getTotalRecordsCount(),value);

			   case 1 :
			   return BeanPredicateUtil.notEqual(this.getTotalRecordsCount(),value);

			   case 4 :
			   return BeanPredicateUtil.greaterThanOrEqual(this.getTotalRecordsCount(),(Long)value);

			   case 5 :
			   return BeanPredicateUtil.greaterThan(this.getTotalRecordsCount(),(Long)value);

			   case 6 :
			   return BeanPredicateUtil.lessThanOrEqual(this.getTotalRecordsCount(),(Long)value);

			   case 7 :
			   return BeanPredicateUtil.lessThan(this.getTotalRecordsCount(),(Long)value);

			   case 8 :
			   return BeanPredicateUtil.in(this.getTotalRecordsCount(),(Collection<Long>)value);

			   case 9 :
			   return BeanPredicateUtil.notIn(this.getTotalRecordsCount(),(Collection<Long>)value);

			   default :
			   break;

			}
		}
		else if("CHUNKED_RECORDS_COUNT".equals(columnName))
		{
			switch(operator)
			{

			   case 0 :
			   return BeanPredicateUtil.equal(this.getChunkedRecordsCount(),value);

			   case 1 :
			   return BeanPredicateUtil.notEqual(this.getChunkedRecordsCount(),value);

			   case 4 :
			   return BeanPredicateUtil.greaterThanOrEqual(this.getChunkedRecordsCount(),(Long)value);

			   case 5 :
			   return BeanPredicateUtil.greaterThan(this.getChunkedRecordsCount(),(Long)value);

			   case 6 :
			   return BeanPredicateUtil.lessThanOrEqual(this.getChunkedRecordsCount(),(Long)value);

			   case 7 :
			   return BeanPredicateUtil.lessThan(this.getChunkedRecordsCount(),(Long)value);

			   case 8 :
			   return BeanPredicateUtil.in(this.getChunkedRecordsCount(),(Collection<Long>)value);

			   case 9 :
			   return BeanPredicateUtil.notIn(this.getChunkedRecordsCount(),(Collection<Long>)value);

			   default :
			   break;

			}
		}
		else if("FAILED_BATCHES_COUNT".equals(columnName))
		{
			switch(operator)
			{

			   case 0 :
			   return BeanPredicateUtil.equal(this.getFailedBatchesCount(),value);

			   case 1 :
			   return BeanPredicateUtil.notEqual(this.getFailedBatchesCount(),value);

			   case 4 :
			   return BeanPredicateUtil.greaterThanOrEqual(this.getFailedBatchesCount(),(Long)value);

			   case 5 :
			   return BeanPredicateUtil.greaterThan(this.getFailedBatchesCount(),(Long)value);

			   case 6 :
			   return BeanPredicateUtil.lessThanOrEqual(this.getFailedBatchesCount(),(Long)value);

			   case 7 :
			   return BeanPredicateUtil.lessThan(this.getFailedBatchesCount(),(Long)value);

			   case 8 :
			   return BeanPredicateUtil.in(this.getFailedBatchesCount(),(Collection<Long>)value);

			   case 9 :
			   return BeanPredicateUtil.notIn(this.getFailedBatchesCount(),(Collection<Long>)value);

			   default :
			   break;

			}
		}
		else if("FAILED_RECORDS_COUNT".equals(columnName))
		{
			switch(operator)
			{

			   case 0 :
			   return BeanPredicateUtil.equal(this.getFailedRecordsCount(),value);

			   case 1 :
			   return BeanPredicateUtil.notEqual(this.getFailedRecordsCount(),value);

			   case 4 :
			   return BeanPredicateUtil.greaterThanOrEqual(this.getFailedRecordsCount(),(Long)value);

			   case 5 :
			   return BeanPredicateUtil.greaterThan(this.getFailedRecordsCount(),(Long)value);

			   case 6 :
			   return BeanPredicateUtil.lessThanOrEqual(this.getFailedRecordsCount(),(Long)value);

			   case 7 :
			   return BeanPredicateUtil.lessThan(this.getFailedRecordsCount(),(Long)value);

			   case 8 :
			   return BeanPredicateUtil.in(this.getFailedRecordsCount(),(Collection<Long>)value);

			   case 9 :
			   return BeanPredicateUtil.notIn(this.getFailedRecordsCount(),(Collection<Long>)value);

			   default :
			   break;

			}
		}
		return false;
	}
	/**
	 * Equality uses jobId only, so two entities with the same id but different counters are equal,
	 * and two with null ids are equal too.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object==null)
		{
		    return false;
		}
		if(this==object)
		{
			return true;
		}
		// instanceof admits subclasses, unlike the key class's exact class check.
		if(!(object instanceof Bulk_Write_Job_Progress))
		{
			return false;
		}
		Bulk_Write_Job_Progress passedBulk_Write_Job_Progress=(Bulk_Write_Job_Progress)object;
		boolean isPassedJobIdNull=passedBulk_Write_Job_Progress.getJobId()==null;
		boolean isThisJobIdNull=this.jobId==null;
		// Both ids non-null means the values decide; exactly one null means unequal; both null
		// falls through to true.
		if(!isPassedJobIdNull && !isThisJobIdNull)
		{
			if(!passedBulk_Write_Job_Progress.getJobId().equals(this.jobId))
			{
			 return false;
			}
		}
		else if(isPassedJobIdNull!=isThisJobIdNull)
		{
		   return false;
		}
		return true;
	}

	/**
	 * Computed lazily as -1 plus the id's hash and cached, so jobId 5 gives 4 and jobId 1 gives 0.
	 * A null jobId leaves -1, and the check repeats on every call; a result of exactly -1 is
	 * likewise recomputed. The cached value reflects jobId at the first call that yields something
	 * other than -1.
	 */
	@Override
	public int hashCode() 
	{
		if(this.hashCode==-1)
		{
			if(this.jobId!=null)
			{
			 this.hashCode+=this.jobId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Renders the table name and then each column as NAME=value in column order, for example
	 * Bulk_Write_Job_Progress={JOB_ID=5,TOTAL_RECORDS_COUNT=100,...}, with null values printed as
	 * null.
	 */
	@Override
	public String toString()
	{
		String equal="=";
        String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("JOB_ID");
		sb.append(equal);
		sb.append(this.getJobId());
		sb.append(comma);
		sb.append("TOTAL_RECORDS_COUNT");
		sb.append(equal);
		sb.append(this.getTotalRecordsCount());
		sb.append(comma);
		sb.append("CHUNKED_RECORDS_COUNT");
		sb.append(equal);
		sb.append(this.getChunkedRecordsCount());
		sb.append(comma);
		sb.append("FAILED_BATCHES_COUNT");
		sb.append(equal);
		sb.append(this.getFailedBatchesCount());
		sb.append(comma);
		sb.append("FAILED_RECORDS_COUNT");
		sb.append(equal);
		sb.append(this.getFailedRecordsCount());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the five columns in fixed order, each as a marker byte: 'p' for null, or 's' followed
	 * by the 8-byte long. jobId 7 with all counters null takes 9 + 4 = 13 bytes. parentDataSet,
	 * jobIdBean and the hash cache are not written.
	 */
	public void writeExternal(ObjectOutput out)throws IOException
	{
		if(this.jobId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(jobId);
		}
		if(this.totalRecordsCount==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(totalRecordsCount);
		}
		if(this.chunkedRecordsCount==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(chunkedRecordsCount);
		}
		if(this.failedBatchesCount==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(failedBatchesCount);
		}
		if(this.failedRecordsCount==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(failedRecordsCount);
		}
	}

	/**
	 * Must read fields in the same order writeExternal wrote them. Any marker other than 'p' is
	 * taken as present and followed by a long; on 'p' the field is left as it was, which is null
	 * on a freshly constructed instance.
	 */
	@Override
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
		if(in.readByte()!='p')
		{
			this.jobId=(Long)in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.totalRecordsCount=(Long)in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.chunkedRecordsCount=(Long)in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.failedBatchesCount=(Long)in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.failedRecordsCount=(Long)in.readLong();
		}
	}


	/**
	 * Each factory in this run fixes the table name, the column name and the operator code that
	 * evaluate switches on, leaving only the value to the caller.
	 */
	public static BeanPredicate jobIdEqual(Long jobId)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","JOB_ID",jobId,0);
	}

	public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","JOB_ID",jobId,4);
	}

	public static BeanPredicate jobIdGreaterThan(Long jobId)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","JOB_ID",jobId,5);
	}

	public static BeanPredicate jobIdIn(List<Long> jobId)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","JOB_ID",jobId,8);
	}

	public static BeanPredicate jobIdLessThanOrEqual(Long jobId)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","JOB_ID",jobId,6);
	}

	public static BeanPredicate jobIdLessThan(Long jobId)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","JOB_ID",jobId,7);
	}

	public static BeanPredicate jobIdNotEqual(Long jobId)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","JOB_ID",jobId,1);
	}

	public static BeanPredicate jobIdNotIn(List<Long> jobId)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","JOB_ID",jobId,9);
	}

	/**
	 * Counter columns get the same eight comparisons as JOB_ID, built with the same codes.
	 */
	public static BeanPredicate totalRecordsCountEqual(Long totalRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","TOTAL_RECORDS_COUNT",totalRecordsCount,0);
	}

	public static BeanPredicate totalRecordsCountGreaterThanOrEqual(Long totalRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","TOTAL_RECORDS_COUNT",totalRecordsCount,4);
	}

	public static BeanPredicate totalRecordsCountGreaterThan(Long totalRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","TOTAL_RECORDS_COUNT",totalRecordsCount,5);
	}

	public static BeanPredicate totalRecordsCountIn(List<Long> totalRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","TOTAL_RECORDS_COUNT",totalRecordsCount,8);
	}

	public static BeanPredicate totalRecordsCountLessThanOrEqual(Long totalRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","TOTAL_RECORDS_COUNT",totalRecordsCount,6);
	}

	public static BeanPredicate totalRecordsCountLessThan(Long totalRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","TOTAL_RECORDS_COUNT",totalRecordsCount,7);
	}

	public static BeanPredicate totalRecordsCountNotEqual(Long totalRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","TOTAL_RECORDS_COUNT",totalRecordsCount,1);
	}

	public static BeanPredicate totalRecordsCountNotIn(List<Long> totalRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","TOTAL_RECORDS_COUNT",totalRecordsCount,9);
	}

	public static BeanPredicate chunkedRecordsCountEqual(Long chunkedRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","CHUNKED_RECORDS_COUNT",chunkedRecordsCount,0);
	}

	public static BeanPredicate chunkedRecordsCountGreaterThanOrEqual(Long chunkedRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","CHUNKED_RECORDS_COUNT",chunkedRecordsCount,4);
	}

	public static BeanPredicate chunkedRecordsCountGreaterThan(Long chunkedRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","CHUNKED_RECORDS_COUNT",chunkedRecordsCount,5);
	}

	public static BeanPredicate chunkedRecordsCountIn(List<Long> chunkedRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","CHUNKED_RECORDS_COUNT",chunkedRecordsCount,8);
	}

	public static BeanPredicate chunkedRecordsCountLessThanOrEqual(Long chunkedRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","CHUNKED_RECORDS_COUNT",chunkedRecordsCount,6);
	}

	public static BeanPredicate chunkedRecordsCountLessThan(Long chunkedRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","CHUNKED_RECORDS_COUNT",chunkedRecordsCount,7);
	}

	public static BeanPredicate chunkedRecordsCountNotEqual(Long chunkedRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","CHUNKED_RECORDS_COUNT",chunkedRecordsCount,1);
	}

	public static BeanPredicate chunkedRecordsCountNotIn(List<Long> chunkedRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","CHUNKED_RECORDS_COUNT",chunkedRecordsCount,9);
	}

	public static BeanPredicate failedBatchesCountEqual(Long failedBatchesCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","FAILED_BATCHES_COUNT",failedBatchesCount,0);
	}

	public static BeanPredicate failedBatchesCountGreaterThanOrEqual(Long failedBatchesCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","FAILED_BATCHES_COUNT",failedBatchesCount,4);
	}

	public static BeanPredicate failedBatchesCountGreaterThan(Long failedBatchesCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","FAILED_BATCHES_COUNT",failedBatchesCount,5);
	}

	public static BeanPredicate failedBatchesCountIn(List<Long> failedBatchesCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","FAILED_BATCHES_COUNT",failedBatchesCount,8);
	}

	public static BeanPredicate failedBatchesCountLessThanOrEqual(Long failedBatchesCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","FAILED_BATCHES_COUNT",failedBatchesCount,6);
	}

	public static BeanPredicate failedBatchesCountLessThan(Long failedBatchesCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","FAILED_BATCHES_COUNT",failedBatchesCount,7);
	}

	public static BeanPredicate failedBatchesCountNotEqual(Long failedBatchesCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","FAILED_BATCHES_COUNT",failedBatchesCount,1);
	}

	public static BeanPredicate failedBatchesCountNotIn(List<Long> failedBatchesCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","FAILED_BATCHES_COUNT",failedBatchesCount,9);
	}

	public static BeanPredicate failedRecordsCountEqual(Long failedRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","FAILED_RECORDS_COUNT",failedRecordsCount,0);
	}

	public static BeanPredicate failedRecordsCountGreaterThanOrEqual(Long failedRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","FAILED_RECORDS_COUNT",failedRecordsCount,4);
	}

	public static BeanPredicate failedRecordsCountGreaterThan(Long failedRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","FAILED_RECORDS_COUNT",failedRecordsCount,5);
	}

	public static BeanPredicate failedRecordsCountIn(List<Long> failedRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","FAILED_RECORDS_COUNT",failedRecordsCount,8);
	}

	public static BeanPredicate failedRecordsCountLessThanOrEqual(Long failedRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","FAILED_RECORDS_COUNT",failedRecordsCount,6);
	}

	public static BeanPredicate failedRecordsCountLessThan(Long failedRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","FAILED_RECORDS_COUNT",failedRecordsCount,7);
	}

	public static BeanPredicate failedRecordsCountNotEqual(Long failedRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","FAILED_RECORDS_COUNT",failedRecordsCount,1);
	}

	public static BeanPredicate failedRecordsCountNotIn(List<Long> failedRecordsCount)
	{
		return new BeanPredicate("Bulk_Write_Job_Progress","FAILED_RECORDS_COUNT",failedRecordsCount,9);
	}
	/**
	 * Join with Bulk_Write_Job as the base table and this table as the referenced one, matching
	 * JOB_ID to JOB_ID; joinType is passed through unchanged.
	 */
	public static Join getJobIdJoin(int joinType)
	{
		String[] baseColumns={"JOB_ID"};
		String[] refColumns={"JOB_ID"};
		return new Join("Bulk_Write_Job","Bulk_Write_Job_Progress",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column pair with the two tables swapped, so this table becomes the base side.
	 */
	public static Join getReversedJobIdJoin(int joinType){
		String[] refColumns={"JOB_ID"};
		String[] baseColumns={"JOB_ID"};
		return new Join("Bulk_Write_Job_Progress","Bulk_Write_Job",baseColumns,refColumns,joinType);
	}

	public static Join getJobIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"JOB_ID"};
		String[] refColumns={"JOB_ID"};
		Table baseTable=null;
		Table refTable=null;
		// A null or empty alias gives an unaliased Table, so either side can be aliased
		// independently of the other.
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
		baseTable=new Table("Bulk_Write_Job",baseTableAlias);
		}
		else
		{
		   baseTable=new Table("Bulk_Write_Job");
		}
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
		   refTable=new Table("Bulk_Write_Job_Progress",refTableAlias);
		}
		else
		{
		  refTable=new Table("Bulk_Write_Job_Progress");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Here baseTableAlias names this table and refTableAlias names Bulk_Write_Job, which reverses
	 * the alias roles of the unreversed method.
	 */
	public static Join getReversedJobIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"JOB_ID"};
		String[] baseColumns={"JOB_ID"};
		Table refTable=null;
		Table baseTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable=new Table("Bulk_Write_Job",refTableAlias);
		}
		else
		{
			refTable=new Table("Bulk_Write_Job");
		}
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable=new Table("Bulk_Write_Job_Progress",baseTableAlias);
		}
		else
		{
			baseTable=new Table("Bulk_Write_Job_Progress");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}

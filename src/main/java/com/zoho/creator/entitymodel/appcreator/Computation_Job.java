/*
 * Holds one Computation_Job row in memory as an entity of an EntityDataSet, keeping the four
 * columns JOB_ID, JOB_TYPE, JOB_LISTENER and ADDITIONAL_INFO in typed fields. Values come in
 * through the two update overloads. They are read back by column name through get and evaluate,
 * and they are streamed out and back in by writeExternal and readExternal in one fixed field
 * order. Identity rests on JOB_ID alone: equals, hashCode, the nested key class and the
 * primary-key criteria all use only that column. After loading, updateRelations finds the
 * Split_Job with the same JOB_ID in the parent data set and links it, and the static helpers build
 * predicates and joins over the same columns.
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

import java.io.ByteArrayInputStream;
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

public class Computation_Job implements Entity, Externalizable
{
	/**
	 * When a stream is read back, the stream's class id is checked against this value, so it has
	 * to stay the same for streams already written to load.
	 */
	static final long serialVersionUID = 1800722193;
	
	/**
	 * Cached hash; -1 means not yet computed, and hashCode recomputes on every call while the
	 * field still holds -1.
	 */
	private int hashCode = -1;
	
	/**
	 * Owning data set; updateRelations looks entities up in it, so it must be set before that
	 * call, and getCopy gives the copy its own owner.
	 */
	private EntityDataSet parentDataSet;
	public Computation_Job(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Externalizable needs this public no-argument constructor; readExternal then fills the
	 * fields, and parentDataSet stays null until setParentDataSet is called.
	 */
	public Computation_Job()
	{
		hashCode = -1;
	}
	
	/**
	 * Copies the four column values from sourceBean but not jobIdBean, so the copy has no
	 * Split_Job link until updateRelations runs against its own data set. The ADDITIONAL_INFO
	 * stream object is shared, not duplicated, so reading it through one bean moves the position
	 * the other bean sees.
	 */
	public Computation_Job(EntityDataSet parentDataSet,Computation_Job sourceBean)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.jobId = sourceBean.getJobId();
		this.jobType = sourceBean.getJobType();
		this.jobListener = sourceBean.getJobListener();
		this.additionalInfo = sourceBean.getAdditionalInfo();
	}
	
	/**
	 * Key for lookup by primary key. Two keys are equal exactly when they hold the same jobId, and
	 * the hash is fixed at construction because the id is final. For example, new
	 * ComputationJobEntityKey(7) equals any other key built from 7 and prints as [7].
	 */
	public static class ComputationJobEntityKey implements EntityKey
	{
		private final long jobId;
		private final int hashCode;
		public ComputationJobEntityKey(long jobId)
		{
			this.jobId = jobId;
			hashCode = Long.hashCode(jobId);
		}

		@Override
		public boolean equals(Object obj)
		{
			if (Computation_Job.ComputationJobEntityKey.this == obj)
			{
				return true;
			}
			// The getClass comparison rejects subclasses, so a subclass key with the same id is
			// not equal.
			if ((obj == null) || (getClass() != obj.getClass()))
			{
				return false;
			}
			Computation_Job.ComputationJobEntityKey passedEntityKey = (Computation_Job.ComputationJobEntityKey) obj;
			
			if(! (this.jobId == passedEntityKey.jobId))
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
		
		@Override
		public String toString()
		{
			return "[" + jobId + "]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Computation_Job(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Computation_Job";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;	
	}

	/**
	 * Unboxes jobId into the key's long, so jobId must be set first; a null id throws
	 * NullPointerException here.
	 */
	@Override
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
	{
		return new Computation_Job.ComputationJobEntityKey(jobId);
	}

	/**
	 * Row with only JOB_ID set; the other three columns are left out.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Computation_Job");
		row.set("JOB_ID", jobId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column JOB_IDColumn = new Column("Computation_Job", "JOB_ID");
		pkCriteria = new Criteria(JOB_IDColumn, jobId, 0);
		return pkCriteria;
	}

	/**
	 * Primary-key column names. getPKColumnDetails hands out this same array, so writing into it
	 * changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = new String[]{"JOB_ID"};

	private Long jobId;
	private Integer jobType;
	private String jobListener;
	private ByteArrayInputStream additionalInfo;
	/**
	 * Split_Job linked by updateRelations through the shared JOB_ID. It is not a column, so get,
	 * both update overloads, equals and serialization ignore it.
	 */
	private Split_Job jobIdBean;
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * True when every given name is a primary-key column; with no arguments the loop never runs
	 * and the result is true. For example, isPrimaryKey("JOB_ID") is true and
	 * isPrimaryKey("JOB_ID", "JOB_TYPE") is false.
	 */
	public static boolean isPrimaryKey(String ... keys)
	{
		for(int i = 0; i < keys.length; i++)
		{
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
			return getJobId();
		}
		else if("JOB_TYPE".equals(columnName))
		{
			return getJobType();
		}
		else if("JOB_LISTENER".equals(columnName))
		{
			return getJobListener();
		}
		else if("ADDITIONAL_INFO".equals(columnName))
		{
			return getAdditionalInfo();
		}
		return null;
	}
	public void setJobId(Long jobId)
	{
		this.jobId = jobId;
	}
	public Long getJobId()
	{
		return this.jobId;
	}
	public void setJobType(Integer jobType)
	{
		this.jobType = jobType;
	}
	public Integer getJobType()
	{
		return this.jobType;
	}
	public void setJobListener(String jobListener)
	{
		this.jobListener = jobListener;
	}
	public String getJobListener()
	{
		return this.jobListener;
	}
	public void setAdditionalInfo(ByteArrayInputStream additionalInfo)
	{
		this.additionalInfo = additionalInfo;
	}
	public ByteArrayInputStream getAdditionalInfo()
	{
		return this.additionalInfo;
	}
	public void setJobIdBean(Split_Job jobIdBean)
	{
		this.jobIdBean = jobIdBean;
	}
	public Split_Job getJobIdBean()
	{
		return jobIdBean;
	}
	
	/**
	 * Wraps the single JOB_ID equality in an all-of predicate, so it matches the same beans as
	 * jobIdEqual(jobId) alone.
	 */
	public static Predicate getPKPredicate(Long jobId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{jobIdEqual(jobId)});
	}
	
	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException 
	{
		if(row == null)
		{
			return;
		}
		
		if(! row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setJobId((Long)row.get("JOB_ID"));
		this.setJobType((Integer)row.get("JOB_TYPE"));
		this.setJobListener((String)row.get("JOB_LISTENER"));
		this.setAdditionalInfo((ByteArrayInputStream)row.get("ADDITIONAL_INFO"));
	}

	@Override
	public void update(EntityRow row) throws SQLException 
	{
		if(row == null)
		{
			return;
		}
		
		
		if(! row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		
		// Indices 0 to 3 follow the column order JOB_ID, JOB_TYPE, JOB_LISTENER, ADDITIONAL_INFO.
		if(row.allColumnValuesPresent())
		{
			
			this.setJobId(((Long)row.get(0)));
			this.setJobType(((Integer)row.get(1)));
			this.setJobListener(((String)row.get(2)));
			this.setAdditionalInfo(((ByteArrayInputStream)row.get(3)));
		}
		else
		{
			// Partial row: only columns marked present are copied, and the rest keep their current
			// values. For example, a row with only index 1 present changes jobType alone.
			if(row.isColumnValuePresent(0))
			{
				this.setJobId(((Long)row.get(0)));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setJobType(((Integer)row.get(1)));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setJobListener(((String)row.get(2)));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setAdditionalInfo(((ByteArrayInputStream)row.get(3)));
			}
		}
	}
	
	
	@Override
	public void updateRelations()
	{
		
		
		
		Split_Job computationJobFkEntity = null;
		if(this.jobId != null)
		{
			
			// When JOB_ID is among Split_Job's key columns, the entity is fetched by key;
			// otherwise the data set is searched with an equality predicate.
			if(Split_Job.isPrimaryKey("JOB_ID"))
			{
				Split_Job.SplitJobEntityKey key =new Split_Job.SplitJobEntityKey(jobId);
				computationJobFkEntity = (Split_Job) parentDataSet.getEntity("Split_Job", key);
			}
			else
			{
				BeanPredicate computationJobFkPredicate = Split_Job.jobIdEqual(jobId);
				computationJobFkEntity = (Split_Job) parentDataSet.getEntity(computationJobFkPredicate);
			}
		}
		if(computationJobFkEntity != null)
		{
			
			this.setJobIdBean(computationJobFkEntity);
			
			// Besides setting the field, the data set's relation index is updated for column
			// JOB_ID with the Split_Job and this job.
			parentDataSet.updateRelationIndex(computationJobFkEntity, this, "JOB_ID");
		}
	}
	
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("JOB_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getJobId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getJobId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getJobId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getJobId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getJobId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getJobId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getJobId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getJobId(),(Collection)value);
			}
		}
		else if("JOB_TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getJobType(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getJobType(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getJobType(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getJobType(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getJobType(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getJobType(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(getJobType(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getJobType(),(Collection)value);
			}
		}
		else if("JOB_LISTENER".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getJobListener(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getJobListener(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getJobListener(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getJobListener(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getJobListener(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getJobListener(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getJobListener(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getJobListener(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getJobListener(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getJobListener(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getJobListener(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getJobListener(),(String)value);
			}
		}
		else if("ADDITIONAL_INFO".equals(columnName))
		{
			// ADDITIONAL_INFO supports only equality and membership; ordering and text codes
			// return false.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getAdditionalInfo(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getAdditionalInfo(),value);
				case 8:
					return BeanPredicateUtil.in(getAdditionalInfo(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getAdditionalInfo(),(Collection)value);
			}
		}
		return false;
	}


    @Override
    public boolean equals(Object obj)
    {
        if(obj == null)
        {
            return false;
        }
    	if(Computation_Job.this == obj)
    	{
    		return true;
    	}
        if(!(obj instanceof Computation_Job))
        {
            return false;
        }
        Computation_Job passedComputation_Job = (Computation_Job)obj;
		boolean isPassedJobIdNull = passedComputation_Job.getJobId()==null;
		boolean isThisJobIdNull = jobId==null;
		// Null handling: two null ids match, while exactly one null id does not.
		if((isPassedJobIdNull || isThisJobIdNull))
		{
			if(isPassedJobIdNull != isThisJobIdNull)
			{
				return false;
			}
		}
		else if(!passedComputation_Job.getJobId().equals(jobId))
		{
			return false;
		}
		
        return true;
    }

    @Override
    public int hashCode()
    {	
    	if(hashCode == -1)
    	{
    		if(jobId != null) 
    		{
    			hashCode += jobId.hashCode();
    		}
    		
    	}
		return hashCode;
    }
    
    @Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		
		
		sb.append("JOB_ID");
		sb.append(equal);
		sb.append(getJobId());
		sb.append(comma);
		sb.append("JOB_TYPE");
		sb.append(equal);
		sb.append(getJobType());
		sb.append(comma);
		sb.append("JOB_LISTENER");
		sb.append(equal);
		sb.append(getJobListener());
		sb.append(comma);
		sb.append("ADDITIONAL_INFO");
		sb.append(equal);
		sb.append(getAdditionalInfo());
		sb.append("}");
		return sb.toString();
	}
    
	   // Each field is preceded by a flag byte: 112 for null, 115 for a present value
	   @Override
	   public void writeExternal(ObjectOutput out)
			   throws IOException
	   {
		    	// Fields go out in the order jobId, jobType, jobListener, additionalInfo, and
		    	// readExternal must read them in that same order.
		    	if(jobId == null)
		    	{
		    		out.writeByte(112);
		    	}
		    	else
		    	{
		    		out.writeByte(115);
		    		out.writeLong(jobId);
		    	}
		    	if(jobType == null)
		    	{
		    		out.writeByte(112);
		    	}
		    	else
		    	{
		    		out.writeByte(115);
		    		out.writeInt(jobType);
		    	}
		    	if(jobListener == null)
		    	{
		    		out.writeByte(112);
		    	}
		    	else
		    	{
		    		out.writeByte(115);
		    		// writeUTF uses modified UTF-8 and throws UTFDataFormatException when the
		    		// encoding is longer than 65535 bytes.
		    		out.writeUTF(jobListener);
		    	}
		    	if(additionalInfo == null)
		    	{
		    		out.writeByte(112);
		    	}
		    	else
		    	{
		    		out.writeByte(115);
		    		ByteArrayInputStream additionalInfoBais = additionalInfo;
		    		// available() counts only the bytes from the current position onward, so bytes
		    		// already read from the stream are not written.
		    		int additionalInfoSize = additionalInfoBais.available();
		    		byte[] additionalInfoBytes = new byte[additionalInfoSize];
		    		// mark and then reset put the position back where it was, so the stream can
		    		// still be read after serialization. ByteArrayInputStream ignores the mark's
		    		// read limit, so 0 does not cut it short.
		    		additionalInfoBais.mark(0);
		    		additionalInfoBais.read(additionalInfoBytes, 0, additionalInfoSize);
		    		additionalInfoBais.reset();
		    		// The bytes go out as one array object, which readExternal reads back with
		    		// readObject.
		    		out.writeObject(additionalInfoBytes);
		    	}
	   }

	   @Override
	   public void readExternal(ObjectInput in)
			   throws IOException, ClassNotFoundException
	   {
		    	int byteFlag = -1;
		    	// Any flag other than 112 counts as a present value. Fields flagged absent are not
		    	// assigned, so they keep their current values, which are null on a fresh instance.
		    	byteFlag = in.readByte();
		    	if(byteFlag != 112)
		    	{
		    		jobId = in.readLong();
		    	}
		    	byteFlag = in.readByte();
		    	if(byteFlag != 112)
		    	{
		    		jobType = in.readInt();
		    	}
		    	byteFlag = in.readByte();
		    	if(byteFlag != 112)
		    	{
		    		jobListener = in.readUTF();
		    	}
		    	byteFlag = in.readByte();
		    	if(byteFlag != 112)
		    	{
		    		byte[] additionalInfoBytes = (byte[]) in.readObject();
		    		// Wraps the read bytes in a new stream positioned at its start.
		    		additionalInfo = new ByteArrayInputStream(additionalInfoBytes);
		    	}
	   }

	   /**
	    * Each factory pairs this table and a column with the same operator codes that evaluate
	    * handles, here 0 for equality.
	    */
	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobIdEqual(Long jobId)
	   {
		   return new BeanPredicate("Computation_Job","JOB_ID",jobId,0);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId)
	   {
		   return new BeanPredicate("Computation_Job","JOB_ID",jobId,4);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobIdGreaterThan(Long jobId)
	   {
		   return new BeanPredicate("Computation_Job","JOB_ID",jobId,5);
	   }

	   /**
	    * The in and not-in factories take a List, which evaluate reads as a Collection.
	    */
	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobIdIn(List<Long> jobId)
	   {
		   return new BeanPredicate("Computation_Job","JOB_ID",jobId,8);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobIdLessThanOrEqual(Long jobId)
	   {
		   return new BeanPredicate("Computation_Job","JOB_ID",jobId,6);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobIdLessThan(Long jobId)
	   {
		   return new BeanPredicate("Computation_Job","JOB_ID",jobId,7);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobIdNotEqual(Long jobId)
	   {
		   return new BeanPredicate("Computation_Job","JOB_ID",jobId,1);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobIdNotIn(List<Long> jobId)
	   {
		   return new BeanPredicate("Computation_Job","JOB_ID",jobId,9);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobTypeEqual(Integer jobType)
	   {
		   return new BeanPredicate("Computation_Job","JOB_TYPE",jobType,0);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobTypeGreaterThanOrEqual(Integer jobType)
	   {
		   return new BeanPredicate("Computation_Job","JOB_TYPE",jobType,4);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobTypeGreaterThan(Integer jobType)
	   {
		   return new BeanPredicate("Computation_Job","JOB_TYPE",jobType,5);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobTypeIn(List<Integer> jobType)
	   {
		   return new BeanPredicate("Computation_Job","JOB_TYPE",jobType,8);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobTypeLessThanOrEqual(Integer jobType)
	   {
		   return new BeanPredicate("Computation_Job","JOB_TYPE",jobType,6);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobTypeLessThan(Integer jobType)
	   {
		   return new BeanPredicate("Computation_Job","JOB_TYPE",jobType,7);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobTypeNotEqual(Integer jobType)
	   {
		   return new BeanPredicate("Computation_Job","JOB_TYPE",jobType,1);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobTypeNotIn(List<Integer> jobType)
	   {
		   return new BeanPredicate("Computation_Job","JOB_TYPE",jobType,9);
	   }

	   /**
	    * JOB_LISTENER text matching uses codes 10 to 13, which evaluate supports only for this
	    * column.
	    */
	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobListenerContains(String jobListener)
	   {
		   return new BeanPredicate("Computation_Job","JOB_LISTENER",jobListener,12);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobListenerEndsWith(String jobListener)
	   {
		   return new BeanPredicate("Computation_Job","JOB_LISTENER",jobListener,11);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobListenerNotContains(String jobListener)
	   {
		   return new BeanPredicate("Computation_Job","JOB_LISTENER",jobListener,13);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobListenerStartsWith(String jobListener)
	   {
		   return new BeanPredicate("Computation_Job","JOB_LISTENER",jobListener,10);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobListenerEqual(String jobListener)
	   {
		   return new BeanPredicate("Computation_Job","JOB_LISTENER",jobListener,0);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobListenerIn(List<String> jobListener)
	   {
		   return new BeanPredicate("Computation_Job","JOB_LISTENER",jobListener,8);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobListenerNotEqual(String jobListener)
	   {
		   return new BeanPredicate("Computation_Job","JOB_LISTENER",jobListener,1);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate jobListenerNotIn(List<String> jobListener)
	   {
		   return new BeanPredicate("Computation_Job","JOB_LISTENER",jobListener,9);
	   }

	   /**
	    * ADDITIONAL_INFO factories offer only codes 0, 1, 8 and 9, matching the cases evaluate
	    * handles for this column.
	    */
	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate additionalInfoEqual(ByteArrayInputStream additionalInfo)
	   {
		   return new BeanPredicate("Computation_Job","ADDITIONAL_INFO",additionalInfo,0);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate additionalInfoIn(List<ByteArrayInputStream> additionalInfo)
	   {
		   return new BeanPredicate("Computation_Job","ADDITIONAL_INFO",additionalInfo,8);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate additionalInfoNotEqual(ByteArrayInputStream additionalInfo)
	   {
		   return new BeanPredicate("Computation_Job","ADDITIONAL_INFO",additionalInfo,1);
	   }

	   @java.lang.SuppressWarnings("all")
	   public static BeanPredicate additionalInfoNotIn(List<ByteArrayInputStream> additionalInfo)
	   {
		   return new BeanPredicate("Computation_Job","ADDITIONAL_INFO",additionalInfo,9);
	   }

	   /**
	    * Join with Split_Job as the base table and Computation_Job as the referenced table, on
	    * JOB_ID = JOB_ID; joinType is passed through unchanged.
	    */
	   @java.lang.SuppressWarnings("all")
	   public static Join getJobIdJoin(int joinType)
	   {
		String[] baseColumns = new String[]{"JOB_ID"};
		String[] refColumns = new String[]{"JOB_ID"};
	   	return new Join("Split_Job","Computation_Job",baseColumns,refColumns,joinType);
	   }

	   /**
	    * Same join with the roles swapped: Computation_Job is the base table and Split_Job the
	    * referenced one.
	    */
	   @java.lang.SuppressWarnings("all")
	   public static Join getReversedJobIdJoin(int joinType)
	   {
		String[] refColumns = new String[]{"JOB_ID"};
		String[] baseColumns = new String[]{"JOB_ID"};
	   	return new Join("Computation_Job","Split_Job",baseColumns,refColumns,joinType);
	   }

	   /**
	    * A null or empty alias leaves that table without an alias, so passing null and "" behave
	    * alike.
	    */
	   @java.lang.SuppressWarnings("all")
	   public static Join getJobIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	   {
		String[] baseColumns = new String[]{"JOB_ID"};
		String[] refColumns = new String[]{"JOB_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && ! baseTableAlias.isEmpty())
		{
			baseTable = new Table("Split_Job", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Split_Job");
		}
		Table refTable = null;
		if(refTableAlias != null && ! refTableAlias.isEmpty())
		{
			refTable = new Table("Computation_Job", refTableAlias);
		}
		else
		{
			refTable = new Table("Computation_Job");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	   }

	   /**
	    * Aliases follow roles, not table names: here baseTableAlias names Computation_Job and
	    * refTableAlias names Split_Job.
	    */
	   @java.lang.SuppressWarnings("all")
	   public static Join getReversedJobIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	   {
		String[] refColumns = new String[]{"JOB_ID"};
		String[] baseColumns = new String[]{"JOB_ID"};
		Table refTable = null;
		if(refTableAlias != null && ! refTableAlias.isEmpty())
		{
			refTable = new Table("Split_Job", refTableAlias);
		}
		else
		{
			refTable = new Table("Split_Job");
		}
		Table baseTable = null;
		if(baseTableAlias != null && ! baseTableAlias.isEmpty())
		{
			baseTable = new Table("Computation_Job", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Computation_Job");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	   }

}

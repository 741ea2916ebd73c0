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

/**
 * The class <code>Field_Computation_Job</code> entity bean corresponds to the <code>Field_Computation_Job</code> table.
 */
public class Field_Computation_Job implements Entity, Externalizable
{
	/**
	 * Even for Externalizable the stream records this value, and a reading class with a different
	 * value rejects the data. Change it together with any change to the writeExternal layout.
	 */
	static final long serialVersionUID = 1409101996L;
	
	/**
	 * Initializes a new instance of Field_Computation_Job entity bean.
	 */
	public Field_Computation_Job() 
	{
		// -1 marks the hash as not yet computed; see hashCode().
		hashCode = -1;
	}

	/**
	 * Initializes a new instance of Field_Computation_Job entity bean.
	 * @param parentDataSet EntityDataSet containing this entity
	 */
	public Field_Computation_Job(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Initializes entity bean with the values of a passed entity bean and sets the passed entity dataset as the parent dataset.
	 * @param parentDataSet Entity dataset containing this entity.
	 * @param source Source Field_Computation_Job bean, whose values are to be used for initializing this bean.
	 */
	public Field_Computation_Job(EntityDataSet parentDataSet, Field_Computation_Job source)
	{
		this.parentDataSet =parentDataSet;
		hashCode = -1;
		// jobIdBean is not copied; call updateRelations on the copy to link it to its Split_Job
		// again.
		jobId = source.getJobId();
		jobType = source.getJobType();
		jobListener = source.getJobListener();
		// The copy shares the same ByteArrayInputStream object, so reading it through one bean
		// moves the position seen by the other.
		additionalInfo = source.getAdditionalInfo();
	}

	/**
	 * The class FieldComputationJobEntityKey represents the primary key of a Field_Computation_Job entity bean. 
	 */
	public static class FieldComputationJobEntityKey implements EntityKey
	{
		private final long jobId;
		private final int hashCode;

		/**
		 * Initializes an instance of FieldComputationJobEntityKey with the specified values. 
		 * @param jobId JobId
		 */
		public FieldComputationJobEntityKey(long jobId)
		{
			this.jobId = jobId;			
			hashCode = Long.hashCode(jobId); // hashCode will always remain constant.
		}
		
		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// getClass() is used rather than instanceof, so a key of a subclass never equals this
			// key.
			if ((object == null) || (getClass() != object.getClass()))
			{
				return false;
			}

			final FieldComputationJobEntityKey passedEntityKey = (FieldComputationJobEntityKey) object;
			if (jobId != passedEntityKey.jobId)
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


	/**
	 * Returns a copy of this entity.
	 * @param parentDataSet Entity dataset containing this entity.
	 * @return Copy of this Field_Computation_Job entity bean.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Field_Computation_Job(parentDataSet, this);
	}

	/**
	 * Returns the Original Tablename for the Field_Computation_Job entity bean in the dataset.
	 * @return the Tablename in the database
	 */
	public String getTableNameInDataBase()
	{
		return "Field_Computation_Job";
	}

	/**
	 * Returns the parent dataset of this entity bean.
	 * @return Entity dataset that contains this entity.
	 */
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	/**
	 * Sets the parent dataset of this entity bean.
	 * @param parentDataSet Entity dataset that contains this entity.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}	

	/**
	 * Returns the primary key of this entity bean.
	 * @return primary key of this entity bean.
	 */
	public EntityKey getPrimaryKey()
	{
		// jobId is unboxed into the key's long parameter, so calling this while jobId is null
		// throws NullPointerException.
		return new FieldComputationJobEntityKey(jobId);
	}

	/**
	 * Returns a <code>Row</code> object corresponding to this Field_Computation_Job entity bean.
	 * @returns corresponding row object
	 */
	public Row getRowWithPK()
	{
		Row rw= new Row("Field_Computation_Job");
		rw.set("JOB_ID",jobId);
		return rw;
	}

	/**
	 * Returns a <code>Criteria</code> object having Critieria on the primary key columns of this Field_Computation_Job entity bean.
	 * @returns corresponding primary key criteria 
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		{
			Column JOB_IDColumn=new Column("Field_Computation_Job","JOB_ID");
			pkCriteria=new Criteria(JOB_IDColumn,jobId,0);
		}
		return pkCriteria;
	}

	private static String[] pkColumns = {"JOB_ID"};
	private int hashCode; // Cached hash code, computed lazily from the primary key column; -1 until computed.

	private EntityDataSet parentDataSet; // EntityDataSet of Field Computation Job Schema.

	/**
	 * Returns an array containing the column names of this entity's primary key.
	 * @return primary key columns
	 */
	public static String[] getPKColumnDetails()
	{
		// This returns the shared static array itself. Changing its elements changes what
		// isPrimaryKey accepts for every caller.
		return pkColumns;
	}
	
	/**
	 * Checks whether the columns in <code>columnNames</code> array correspond to this entity's primary key columns.
	 * @param columnNames String array of column names
	 * @return true, if the columns in <code>columnNames</code> array correspond to this entity's primary key columns.<br> 
	 * 		   false, otherwise.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		// This is a subset test: every name given must be a primary key column. No names at all
		// yields true, and repeats are accepted. For example, ("JOB_ID", "JOB_ID") is true while
		// ("JOB_ID", "JOB_TYPE") is false.
		for (int i = 0; i < columnNames.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Column JOB_ID corresponding to entity attribute JobId.
	 */
	private Long jobId;

	/**
	 * Column JOB_TYPE corresponding to entity attribute JobType.
	 */
	private Integer jobType;

	/**
	 * Column JOB_LISTENER corresponding to entity attribute JobListener.
	 */
	private String jobListener;

	/**
	 * Column ADDITIONAL_INFO corresponding to entity attribute AdditionalInfo.
	 */
	private ByteArrayInputStream additionalInfo;
	private Split_Job jobIdBean;

	
	
	/**
	 * Returns the value of the given column as Java object. <code>null</code>, if the value is <code>NULL</code> or the column name is unknown.
	 * @param columnName Name of column whose value has to be returned.
	 * @return Java object for value of column <code>columnName</code>.
	 */
	public Object get(String columnName)
	{
		// An unknown column name returns null, the same as a column holding NULL.
		if ("JOB_ID".equals(columnName))
		{
			return getJobId();
		}
		if ("JOB_TYPE".equals(columnName))
		{
			return getJobType();
		}
		if ("JOB_LISTENER".equals(columnName))
		{
			return getJobListener();
		}
		if ("ADDITIONAL_INFO".equals(columnName))
		{
			return getAdditionalInfo();
		}

		return null;
	}

	/**
	 * Sets column JOB_ID with the value <code>jobId</code>.
	 * @param jobId Value of JOB_ID column.
	 */
	public void setJobId(Long jobId)
	{
		this.jobId = jobId;
	}

	/**
	 * Returns the value of JobId attribute.<code>null</code>, only if the value is <code>NULL</code>.
	 * @return JobId 
	 */
	public Long getJobId()
	{
		return jobId;
	}

	/**
	 * Sets column JOB_TYPE with the value <code>jobType</code>.
	 * @param jobType Value of JOB_TYPE column.
	 */
	public void setJobType(Integer jobType)
	{
		this.jobType = jobType;
	}

	/**
	 * Returns the value of JobType attribute.<code>null</code>, only if the value is <code>NULL</code>.
	 * @return JobType 
	 */
	public Integer getJobType()
	{
		return jobType;
	}

	/**
	 * Sets column JOB_LISTENER with the value <code>jobListener</code>.
	 * @param jobListener Value of JOB_LISTENER column.
	 */
	public void setJobListener(String jobListener)
	{
		this.jobListener = jobListener;
	}

	/**
	 * Returns the value of JobListener attribute.<code>null</code>, only if the value is <code>NULL</code>.
	 * @return JobListener 
	 */
	public String getJobListener()
	{
		return jobListener;
	}

	/**
	 * Sets column ADDITIONAL_INFO with the value <code>additionalInfo</code>.
	 * @param additionalInfo Value of ADDITIONAL_INFO column.
	 */
	public void setAdditionalInfo(ByteArrayInputStream additionalInfo)
	{
		this.additionalInfo = additionalInfo;
	}

	/**
	 * Returns the value of AdditionalInfo attribute.<code>null</code>, only if the value is <code>NULL</code>.
	 * @return AdditionalInfo 
	 */
	public ByteArrayInputStream getAdditionalInfo()
	{
		return additionalInfo;
	}

	/**
	 * Sets bean for this entity's foreign key attribute JobId.
	 * @param jobIdBean Bean for this entity's foreign key attribute JobId.
	 */
	public void setJobIdBean(Split_Job jobIdBean)
	{
		this.jobIdBean = jobIdBean;
	}

	/**
	 * Returns bean for this entity's foreign key attribute JobId.
	 * @return JobIdBean 
	 */
	public Split_Job getJobIdBean()
	{
		return jobIdBean;
	}

	/**
	 * Returns Predicate on columns of this entity's primary key.
	 * @param jobId JobId
	 * @return Predicate on primary key columns
	 */
	public static Predicate getPKPredicate(Long jobId)
	{
		// The key has a single column, so this predicate matches exactly the same beans as
		// jobIdEqual(jobId).
		return PredicateUtils.allPredicate(new Predicate[]{jobIdEqual(jobId)});
	}

	/**
	 * Updates the entity bean with the values from a passed data row of the same corresponding table.
	 * @param row a Row object.
	 * @exception IllegalArgumentException if the tablenames do not match.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row leaves the bean untouched rather than clearing it.
		if (row == null)
		{
			return;
		}

		// The table is checked before any column is set, so a mismatch leaves the bean unchanged.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// All four columns are overwritten from the row. Each cast throws ClassCastException if
		// the row holds a different type.
		setJobId((Long) row.get("JOB_ID"));
		setJobType((Integer) row.get("JOB_TYPE"));
		setJobListener((String) row.get("JOB_LISTENER"));
		setAdditionalInfo((ByteArrayInputStream) row.get("ADDITIONAL_INFO"));		
	}
	
	/**
	 * Updates the properties of the entity bean with the values from a passed Entity row of the same corresponding table.
	 * @param row a Entity row.	
	 * @exception IllegalArgumentException if the tablenames do not match.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if (row != null)
		{
			if (!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			
			// Positions 0 to 3 must follow the column order JOB_ID, JOB_TYPE, JOB_LISTENER,
			// ADDITIONAL_INFO. Each cast throws ClassCastException if the row holds another type.
			if (row.allColumnValuesPresent())
			{
				setJobId((Long) row.get(0));
				setJobType((Integer) row.get(1));
				setJobListener((String) row.get(2));
				setAdditionalInfo((ByteArrayInputStream) row.get(3));
			} 
			else
			{
				// For a partial row, only the columns present in it are set and the others keep
				// their current values, so this merges into the bean rather than replacing it.
				if (row.isColumnValuePresent(0))
				{
					setJobId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1))
				{
					setJobType((Integer) row.get(1));
				}
				if (row.isColumnValuePresent(2))
				{
					setJobListener((String) row.get(2));
				}
				if (row.isColumnValuePresent(3))
				{
					setAdditionalInfo((ByteArrayInputStream) row.get(3));
				}
			}
		}
	}

	/**
	 * Updates foreign key relationships for entity bean.
	 */
	public void updateRelations()
	{
		Split_Job fieldComputationJobFkEntity;
		fieldComputationJobFkEntity = null;

		// Foreign key relation for column jobId of entity bean Field_Computation_Job
		if(jobId != null)
		{
			// If Split_Job reports JOB_ID as a key column, the entity is fetched by key; otherwise
			// it is searched by a predicate on JOB_ID.
			if(Split_Job.isPrimaryKey("JOB_ID"))
			{
				Split_Job.SplitJobEntityKey key=new Split_Job.SplitJobEntityKey(jobId);
				fieldComputationJobFkEntity = (Split_Job) parentDataSet.getEntity("Split_Job", key);
			}
			else
			{
				BeanPredicate fieldComputationJobFkPredicate = Split_Job.jobIdEqual(jobId);
				fieldComputationJobFkEntity = (Split_Job) parentDataSet.getEntity(fieldComputationJobFkPredicate);
			}			
		}
		// When no Split_Job is found, jobIdBean keeps its previous value rather than being
		// cleared, and no relation index is updated.
		if(fieldComputationJobFkEntity != null)
		{
			setJobIdBean(fieldComputationJobFkEntity);
			parentDataSet.updateRelationIndex(fieldComputationJobFkEntity, this, "JOB_ID");
		}
	}

    
	/**
	 * Returns the result of BeanPredicate evaluation on this entity bean.
	 * Operator codes: 0 equal, 1 not equal, 4 greater than or equal, 5 greater than, 6 less than or equal,
	 * 7 less than, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains.
	 * @param columnName Name of the column on which predicate is being evaluated
	 * @param value Value of the constraint predicate
	 * @param comparator Type of relational operator
	 */
	public boolean evaluate(String columnName, Object value, int comparator)
	{
	

		// An unknown column or an unsupported comparator falls through to false. Range comparators
		// cast value to the column type and in or not-in cast it to Collection, so a value of the
		// wrong type throws ClassCastException instead of returning false.
		if ("JOB_ID".equals(columnName))
		{
			
			switch(comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getJobId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getJobId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getJobId(),(Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getJobId(),(Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getJobId(),(Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getJobId(),(Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getJobId(),(Collection) value);
				}				
				case 9:
				{
					return BeanPredicateUtil.notIn(getJobId(),(Collection) value);
				}				
			}
			
		}
		if ("JOB_TYPE".equals(columnName))
		{
			
			switch(comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getJobType(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getJobType(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getJobType(),(Integer) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getJobType(),(Integer) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getJobType(),(Integer) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getJobType(),(Integer) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getJobType(),(Collection) value);
				}				
				case 9:
				{
					return BeanPredicateUtil.notIn(getJobType(),(Collection) value);
				}				
			}
			
		}
		if ("JOB_LISTENER".equals(columnName))
		{
			
			switch(comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getJobListener(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getJobListener(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getJobListener(),(String) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getJobListener(),(String) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getJobListener(),(String) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getJobListener(),(String) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getJobListener(),(Collection) value);
				}				
				case 9:
				{
					return BeanPredicateUtil.notIn(getJobListener(),(Collection) value);
				}				
				case 10:
				{
					return BeanPredicateUtil.startsWith(getJobListener(),(String) value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getJobListener(),(String) value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getJobListener(),(String) value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getJobListener(),(String) value);
				}				
			}
			
		}
		// ADDITIONAL_INFO supports only comparators 0, 1, 8 and 9; range and string comparators
		// return false.
		if ("ADDITIONAL_INFO".equals(columnName))
		{
			
			switch(comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getAdditionalInfo(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getAdditionalInfo(),value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getAdditionalInfo(),(Collection) value);
				}				
				case 9:
				{
					return BeanPredicateUtil.notIn(getAdditionalInfo(),(Collection) value);
				}				
			}
		}
		return false;
	}
	
	
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof Field_Computation_Job))
		{
			return false;
		}
		// Only JOB_ID is compared, so beans that differ in any other column are still equal.
		Field_Computation_Job passedField_Computation_Job = (Field_Computation_Job) object;
		
		boolean isPassedJobIdNull = passedField_Computation_Job.getJobId() == null;
		boolean isThisJobIdNull = this.jobId == null;

		if(!(isPassedJobIdNull || isThisJobIdNull))
		{
			if(!passedField_Computation_Job.getJobId().equals(this.jobId))
			{
				return false;
			}
		}
		else
		{
			// If exactly one side is null the beans are not equal; if both are null the method
			// falls through to true.
			if(isPassedJobIdNull ^ isThisJobIdNull)
			{
				return false;
			}
		}		
		return true;
	}

	@Override
	public int hashCode()
	{
		// The result is jobId.hashCode() minus 1, because the hash is added to the -1 starting
		// value; for example, jobId 42 gives 41. If the sum is -1 again, as for jobId 0, nothing
		// is cached and every call recomputes -1. A null jobId returns -1 without caching. Once
		// cached, the value does not follow later setJobId calls, so set the key before the bean
		// goes into a hash-based collection.
		if(hashCode == -1 && this.jobId != null)
		{
			hashCode += this.jobId.hashCode();
		}
		return hashCode;
	}


	@Override
	public String toString()
	{
		String equal ="=",comma=",";
		StringBuilder sb=new StringBuilder();

		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");sb.append("JOB_ID").append(equal).append(getJobId()).append(comma);
		sb.append("JOB_TYPE").append(equal).append(getJobType()).append(comma);
		sb.append("JOB_LISTENER").append(equal).append(getJobListener()).append(comma);
		// This appends the stream object's own toString, not its bytes.
		sb.append("ADDITIONAL_INFO").append(equal).append(getAdditionalInfo());
		sb.append("}");

		return sb.toString();
	}



	public void writeExternal(ObjectOutput out) throws IOException
	{
		// The stream layout is, for each field in the order jobId, jobType, jobListener,
		// additionalInfo, one marker byte ('p' for null, 's' for a value) followed by the value.
		// readExternal must read in exactly this order, so fields can only be changed in both
		// methods together.
		if(jobId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(jobId);
		}
		if(jobType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(jobType);
		}
		if(jobListener == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of jobListener
			// is longer than 65535 bytes.
			out.writeUTF(jobListener);
		}
		if(additionalInfo == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			ByteArrayInputStream additionalInfoBais = additionalInfo;
			// Only the bytes from the stream's current position onward are serialized. For
			// example, a 10-byte stream already read up to position 4 writes just 6 bytes.
			byte[] additionalInfoBytes = new byte[additionalInfoBais.available()];
			// Copy the remaining bytes without moving the stream's position.
			additionalInfoBais.mark(0);
			additionalInfoBais.read(additionalInfoBytes, 0, additionalInfoBytes.length);
			// This returns the stream to the position saved by mark(0) above. A
			// ByteArrayInputStream ignores the read limit, and any mark the caller set earlier is
			// replaced.
			additionalInfoBais.reset();
			// The bytes are written as one byte[] object so that readExternal can take them back
			// with readObject.
			out.writeObject(additionalInfoBytes);
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{

		byte blankCheckByte;

		// Any marker other than 'p' is treated as a present value. Absent fields are not assigned,
		// so they keep what the bean already held, which is null for a new instance.
		// parentDataSet, jobIdBean and the cached hash are not part of the stream.
		blankCheckByte = in.readByte();
		if(blankCheckByte != 'p')
		{
			jobId = in.readLong();
		}
		blankCheckByte = in.readByte();
		if(blankCheckByte != 'p')
		{
			jobType = in.readInt();
		}
		blankCheckByte = in.readByte();
		if(blankCheckByte != 'p')
		{
			jobListener = in.readUTF();
		}
		blankCheckByte = in.readByte();
		if(blankCheckByte != 'p')
		{
			byte[] additionalInfoBytes = (byte[]) in.readObject();
			// The rebuilt stream starts at position 0 and holds only the bytes that were written.
			additionalInfo = new ByteArrayInputStream(additionalInfoBytes);
		}
	}

	
	
	/**
	 * Returns BeanPredicate to check if the value of JobId equals to a specific JobId.
	 * @param jobId Value for JOB_ID column
	 * @return BeanPredicate on JobId attribute
	 */
	public static BeanPredicate jobIdEqual(Long jobId)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_ID",jobId,0);		
	}

	/**
	 * Returns BeanPredicate to check if the value of JobId is greater than or equal to a specific JobId.
	 * @param jobId Value for JOB_ID column
	 * @return BeanPredicate on JobId attribute
	 */
	public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_ID",jobId,4);		
	}
	
	/**
	 * Returns BeanPredicate to check if the value of JobId is greater than a specific JobId.
	 * @param jobId Value for JOB_ID column
	 * @return BeanPredicate on JobId attribute
	 */
	public static BeanPredicate jobIdGreaterThan(Long jobId)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_ID",jobId,5);		
	}
	/**
	 * Returns BeanPredicate to check if the value belongs to the specified collection of jobId.
	 * @param jobId Collection of jobId.
	 * @return BeanPredicate to check if the value of jobId belongs to the specified collection.
	 */
	public static BeanPredicate jobIdIn(List<Long> jobId)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_ID",jobId,8);
	}
	
	/**
	 * Returns BeanPredicate to check if the value of JobId is less than or equal to a specific JobId.
	 * @param jobId Value for JOB_ID column
	 * @return BeanPredicate on JobId attribute
	 */
	public static BeanPredicate jobIdLessThanOrEqual(Long jobId)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_ID",jobId,6);		
	}
	
	/**
	 * Returns BeanPredicate to check if the value of JobId is less than a specific JobId.
	 * @param jobId Value for JOB_ID column
	 * @return BeanPredicate on JobId attribute
	 */
	public static BeanPredicate jobIdLessThan(Long jobId)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_ID",jobId,7);		
	}
	
	/**
	 * Returns BeanPredicate to check if the value of JobId is not equal a specific JobId.
	 * @param jobId Value for JOB_ID column
	 * @return BeanPredicate on JobId attribute
	 */
	public static BeanPredicate jobIdNotEqual(Long jobId)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_ID",jobId,1);		
	}
	
	/**
	 * Returns BeanPredicate to check if the value does not belong to the specified collection of jobId.
	 * @param jobId Collection of jobId.
	 * @return BeanPredicate to check if the value of jobId does not belong to the specified collection.
	 */
	public static BeanPredicate jobIdNotIn(List<Long> jobId)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_ID",jobId,9);
	}


	
	/**
	 * Returns BeanPredicate to check if the value of JobType equals to a specific JobType.
	 * @param jobType Value for JOB_TYPE column
	 * @return BeanPredicate on JobType attribute
	 */
	public static BeanPredicate jobTypeEqual(Integer jobType)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_TYPE",jobType,0);		
	}

	/**
	 * Returns BeanPredicate to check if the value of JobType is greater than or equal to a specific JobType.
	 * @param jobType Value for JOB_TYPE column
	 * @return BeanPredicate on JobType attribute
	 */
	public static BeanPredicate jobTypeGreaterThanOrEqual(Integer jobType)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_TYPE",jobType,4);		
	}
	
	/**
	 * Returns BeanPredicate to check if the value of JobType is greater than a specific JobType.
	 * @param jobType Value for JOB_TYPE column
	 * @return BeanPredicate on JobType attribute
	 */
	public static BeanPredicate jobTypeGreaterThan(Integer jobType)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_TYPE",jobType,5);		
	}
	/**
	 * Returns BeanPredicate to check if the value belongs to the specified collection of jobType.
	 * @param jobType Collection of jobType.
	 * @return BeanPredicate to check if the value of jobType belongs to the specified collection.
	 */
	public static BeanPredicate jobTypeIn(List<Integer> jobType)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_TYPE",jobType,8);
	}
	
	/**
	 * Returns BeanPredicate to check if the value of JobType is less than or equal to a specific JobType.
	 * @param jobType Value for JOB_TYPE column
	 * @return BeanPredicate on JobType attribute
	 */
	public static BeanPredicate jobTypeLessThanOrEqual(Integer jobType)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_TYPE",jobType,6);		
	}
	
	/**
	 * Returns BeanPredicate to check if the value of JobType is less than a specific JobType.
	 * @param jobType Value for JOB_TYPE column
	 * @return BeanPredicate on JobType attribute
	 */
	public static BeanPredicate jobTypeLessThan(Integer jobType)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_TYPE",jobType,7);		
	}
	
	/**
	 * Returns BeanPredicate to check if the value of JobType is not equal a specific JobType.
	 * @param jobType Value for JOB_TYPE column
	 * @return BeanPredicate on JobType attribute
	 */
	public static BeanPredicate jobTypeNotEqual(Integer jobType)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_TYPE",jobType,1);		
	}
	
	/**
	 * Returns BeanPredicate to check if the value does not belong to the specified collection of jobType.
	 * @param jobType Collection of jobType.
	 * @return BeanPredicate to check if the value of jobType does not belong to the specified collection.
	 */
	public static BeanPredicate jobTypeNotIn(List<Integer> jobType)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_TYPE",jobType,9);
	}


	
	
	/**
	 * Returns BeanPredicate to check if the value of JobListener contains a specific JobListener.
	 * @param jobListener String value that is to be contained by the value in the corresponding column
	 * @return BeanPredicate on JobListener attribute
	 */
	public static BeanPredicate jobListenerContains(String jobListener)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_LISTENER",jobListener,12);		
	}
	/**
	 * Returns BeanPredicate to check if the value of JobListener ends with a specific JobListener.
	 * @param jobListener String value that the value in the corresponding column ends with
	 * @return BeanPredicate on JobListener attribute
	 */
	public static BeanPredicate jobListenerEndsWith(String jobListener)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_LISTENER",jobListener,11);		
	}
	
	/**
	 * Returns BeanPredicate to check if the value of JobListener does not contain a specific JobListener.
	 * @param jobListener String value that is not to be contained by the value in the corresponding column
	 * @return BeanPredicate on JobListener attribute
	 */
	public static BeanPredicate jobListenerNotContains(String jobListener)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_LISTENER",jobListener,13);		
	}
	
	/**
	 * Returns BeanPredicate to check if the value of JobListener starts with a specific JobListener.
	 * @param jobListener String value that the value in the corresponding column starts with
	 * @return BeanPredicate on JobListener attribute
	 */
	public static BeanPredicate jobListenerStartsWith(String jobListener)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_LISTENER",jobListener,10);		
	}
	
	/**
	 * Returns BeanPredicate to check if the value of JobListener equals to a specific JobListener.
	 * @param jobListener Value for JOB_LISTENER column
	 * @return BeanPredicate on JobListener attribute
	 */
	public static BeanPredicate jobListenerEqual(String jobListener)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_LISTENER",jobListener,0);		
	}
	/**
	 * Returns BeanPredicate to check if the value belongs to the specified collection of jobListener.
	 * @param jobListener Collection of jobListener.
	 * @return BeanPredicate to check if the value of jobListener belongs to the specified collection.
	 */
	public static BeanPredicate jobListenerIn(List<String> jobListener)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_LISTENER",jobListener,8);
	}
	
	/**
	 * Returns BeanPredicate to check if the value of JobListener is not equal a specific JobListener.
	 * @param jobListener Value for JOB_LISTENER column
	 * @return BeanPredicate on JobListener attribute
	 */
	public static BeanPredicate jobListenerNotEqual(String jobListener)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_LISTENER",jobListener,1);		
	}
	
	/**
	 * Returns BeanPredicate to check if the value does not belong to the specified collection of jobListener.
	 * @param jobListener Collection of jobListener.
	 * @return BeanPredicate to check if the value of jobListener does not belong to the specified collection.
	 */
	public static BeanPredicate jobListenerNotIn(List<String> jobListener)
	{
		return new BeanPredicate("Field_Computation_Job","JOB_LISTENER",jobListener,9);
	}


	
	
	/**
	 * Returns BeanPredicate to check if the value of AdditionalInfo equals to a specific AdditionalInfo.
	 * @param additionalInfo Value for ADDITIONAL_INFO column
	 * @return BeanPredicate on AdditionalInfo attribute
	 */
	public static BeanPredicate additionalInfoEqual(ByteArrayInputStream additionalInfo)
	{
		return new BeanPredicate("Field_Computation_Job","ADDITIONAL_INFO",additionalInfo,0);		
	}
	
	/**
	 * Returns BeanPredicate to check if the value belongs to the specified List of additionalInfo.
	 * @param additionalInfo List of additionalInfo.
	 * @return BeanPredicate to check if the value of additionalInfo belongs to the specified List.
	 */
	public static BeanPredicate additionalInfoIn(List<ByteArrayInputStream> additionalInfo)
	{
		return new BeanPredicate("Field_Computation_Job","ADDITIONAL_INFO",additionalInfo,8);
	}
	
	/**
	 * Returns BeanPredicate to check if the value of AdditionalInfo is not equal a specific AdditionalInfo.
	 * @param additionalInfo Value for ADDITIONAL_INFO column
	 * @return BeanPredicate on AdditionalInfo attribute
	 */
	public static BeanPredicate additionalInfoNotEqual(ByteArrayInputStream additionalInfo)
	{
		return new BeanPredicate("Field_Computation_Job","ADDITIONAL_INFO",additionalInfo,1);		
	}
	
	/**
	 * Returns BeanPredicate to check if the value does not belong to the specified List of additionalInfo.
	 * @param additionalInfo List of additionalInfo.
	 * @return BeanPredicate to check if the value of additionalInfo does not belong to the specified List.
	 */
	public static BeanPredicate additionalInfoNotIn(List<ByteArrayInputStream> additionalInfo)
	{
		return new BeanPredicate("Field_Computation_Job","ADDITIONAL_INFO",additionalInfo,9);
	}


	

	/**
	 * Returns Join object for Foreign Key Constraint on column jobId
	 * @param joinType Type of Join (Inner Join, Left Join or Right Join)
	 * @return Join object
	 */
	public static Join getJobIdJoin(int joinType)
	{
		String[] baseColumns = {"JOB_ID"};
		String[] refColumns = {"JOB_ID"};
		// Split_Job is the base table and Field_Computation_Job the referencing table, joined on
		// JOB_ID on both sides; the reversed form swaps the two tables.
		return new Join("Split_Job", "Field_Computation_Job", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Returns Join object for reverse Foreign Key Constraint on column jobId
	 * @param joinType Type of Join (Inner Join, Left Join or Right Join)
	 * @return Join object
	 */
	public static Join getReversedJobIdJoin(int joinType)
	{
		String[] baseColumns = {"JOB_ID"};
		String[] refColumns = {"JOB_ID"};
		return new Join("Field_Computation_Job", "Split_Job", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Returns Join object for foreign key constraint on column jobId
	 * @param joinType Type of Join (Inner Join, Left Join or Right Join)
	 * @param baseTableAlias Alias for the base table name
	 * @param refTableAlias Alias for the reference table name
	 * @return Join object
	 */
	public static Join getJobIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"JOB_ID"};
		String[] refColumns = {"JOB_ID"};
		// A null or empty alias falls back to the plain table name.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Split_Job", baseTableAlias) : new Table("Split_Job") ;
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Field_Computation_Job", refTableAlias) : new Table("Field_Computation_Job");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Returns Join object for reverse Foreign Key Constraint on column jobId
	 * @param joinType Type of Join (Inner Join, Left Join or Right Join)
	 * @param baseTableAlias Alias for the base table name
	 * @param refTableAlias Alias for the reference table name
	 * @return Join object
	 */
	public static Join getReversedJobIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"JOB_ID"};
		String[] refColumns = {"JOB_ID"};
		// Here baseTableAlias applies to Field_Computation_Job and refTableAlias to Split_Job, the
		// reverse of the aliased getJobIdJoin.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Split_Job", refTableAlias) : new Table("Split_Job") ;
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Field_Computation_Job", baseTableAlias) : new Table("Field_Computation_Job");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	
}

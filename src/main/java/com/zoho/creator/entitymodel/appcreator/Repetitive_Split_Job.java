/*
 * Holds one row of the Repetitive_Split_Job table as an in-memory entity with two Long columns,
 * JOB_ID (the only primary-key column) and FIRST_TASK_ID. Values arrive through update(Row) or
 * update(EntityRow). updateRelations then resolves them inside parentDataSet to Split_Job and
 * Scheduler_Task_Input beans and registers each link in that data set's relation index, so the
 * parent data set must be set before it runs. Equality, hashing and the primary key depend on
 * JOB_ID alone, while serialization, toString and evaluate cover both columns. Static factories
 * build BeanPredicate filters using the operator codes that evaluate understands, and Join
 * builders link this table to its two referenced tables.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Repetitive_Split_Job implements Entity,Externalizable
{
	static final long serialVersionUID = -587433746l;
	/**
	 * Cache for hashCode(): -1 means "not computed yet", and hashCode() adds to this value rather
	 * than replacing it, so for jobId 10 the cached result is 10 + (-1) = 9.
	 */
	private int hashCode = -1;
	/**
	 * Data set searched by updateRelations. It stays null after the no-arg constructor until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet; 

	/**
	 * Externalizable deserialization needs this public no-arg constructor; readExternal then fills
	 * the columns.
	 */
	public Repetitive_Split_Job()
	{
		hashCode=-1;
	}

	public Repetitive_Split_Job(EntityDataSet parentEntityDataSet)
	{
		parentDataSet=parentEntityDataSet;
		hashCode=-1;
	}

	/**
	 * Copies only the two column values into an entity owned by another data set. The relation
	 * beans stay null, so the copy must be linked again with updateRelations against its new
	 * parent.
	 */
	public Repetitive_Split_Job(EntityDataSet parentEntityDataSet,Repetitive_Split_Job passedRepetitive_Split_Job)
	{
		parentDataSet=parentEntityDataSet;
		hashCode=-1;
		
		this.jobId = passedRepetitive_Split_Job.getJobId();
		
		this.firstTaskId = passedRepetitive_Split_Job.getFirstTaskId();
		
	}

	/**
	 * Key used to look this entity up by JOB_ID. Two keys are equal exactly when their jobId
	 * values match.
	 */
	public static class RepetitiveSplitJobEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long jobId;
		
		/**
		 * Takes a primitive long, so any caller passing a null Long fails with a
		 * NullPointerException while unboxing.
		 */
		public RepetitiveSplitJobEntityKey(long jobId)
		{
			
			this.jobId = jobId;
			
			hashCode = Long.hashCode(jobId);
		}
		
		public boolean equals(Object obj)
		{
			if (this == obj) 
			{
	           return true;
			}
			else if (obj == null || (this.getClass() != obj.getClass())) 
			{
	            return false;
			}
			RepetitiveSplitJobEntityKey passedEntityKey =(RepetitiveSplitJobEntityKey)obj; 
			
			if(this.jobId != passedEntityKey.jobId)
			{
				return false;
			}
			
			return true;
		}

		public int hashCode()
		{
			return hashCode;
		}
		
		public String toString()
		{
			// Renders as, for example, "[42]".
			return "["+jobId+"]";
		}
	}

	public Entity getCopy(EntityDataSet dataSet)
	{
		return new Repetitive_Split_Job(dataSet,this);
	}

	public String getTableNameInDataBase()
	{
			return "Repetitive_Split_Job";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentEntityDataSet)
	{
		parentDataSet=parentEntityDataSet;
	}


	/**
	 * Needs a non-null jobId, because unboxing for the key constructor throws otherwise.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		return new RepetitiveSplitJobEntityKey(jobId);
	}

	public Row getRowWithPK()
	{
		Row row = new Row("Repetitive_Split_Job");
		
		row.set("JOB_ID",jobId);
		
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column col = null;
		
			col = new Column("Repetitive_Split_Job","JOB_ID");
		
		// Operator 0 is the equality code, as in the operator list above evaluate, so this matches
		// the row whose JOB_ID equals this entity's jobId.
		pkCriteria = new Criteria(col,jobId,0);
		
		return pkCriteria;
	}

	private static String[] pkColumns = 
	{
		
			"JOB_ID"
			
	}; 
	
	private Long jobId;
	
	
	private Long firstTaskId;
	
	
	private Split_Job jobIdBean;
	
	private Scheduler_Task_Input firstTaskIdBean;
	

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a primary-key column: ("JOB_ID") gives true,
	 * ("JOB_ID","FIRST_TASK_ID") gives false. An empty argument list gives true.
	 */
	public static boolean isPrimaryKey(String... propertyArr)
	{
		for(int i=0;i<propertyArr.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,propertyArr[i]))
			{
				return false;
			}
		}	
		return true;
	}

	@Override
	public Object get(String property)
	{	
		
		if("JOB_ID".equals(property))
		
		{
			return getJobId();
		}

		if("FIRST_TASK_ID".equals(property))
		
		{
			return getFirstTaskId();
		}

		
		// An unknown column name also yields null, so callers cannot tell it apart from a null
		// column value.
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
	
	public void setFirstTaskId(Long firstTaskId)
	{
		
		this.firstTaskId = firstTaskId;
		
	}

	public Long getFirstTaskId()
	{
		
		return this.firstTaskId;
		
	}
	
	public void setJobIdBean(Split_Job jobIdBean)
	{
		this.jobIdBean = jobIdBean;
	}

	public Split_Job getJobIdBean()
	{
		return jobIdBean;
	}
	
	public void setFirstTaskIdBean(Scheduler_Task_Input firstTaskIdBean)
	{
		this.firstTaskIdBean = firstTaskIdBean;
	}

	public Scheduler_Task_Input getFirstTaskIdBean()
	{
		return firstTaskIdBean;
	}
	

	public static Predicate getPKPredicate(Long jobId)
	{
		// Wraps the single JOB_ID equality test in an all-of predicate, the same composite form a
		// multi-column key would produce.
		return PredicateUtils.allPredicate(new Predicate[]{jobIdEqual(jobId)});
	}

	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// Compares the row's original table name, so a row for any other table is rejected. A null
		// row is ignored without any change.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both values are cast to Long, so a column holding another numeric type raises
		// ClassCastException.
		this.setJobId((Long)row.get("JOB_ID"));
		this.setFirstTaskId((Long)row.get("FIRST_TASK_ID"));
	}

	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Reads by position (0 is JOB_ID, 1 is FIRST_TASK_ID). On a partial row, only the columns
		// present overwrite fields, and the others keep their earlier values.
		if(row.allColumnValuesPresent())
		{
			this.setJobId((Long)row.get(0));
			this.setFirstTaskId((Long)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setJobId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setFirstTaskId((Long)row.get(1));
			}
		}
	}

	public void updateRelations()
	{
		Split_Job repetitiveSplitJobFkEntity = null;
		if(jobId != null) {
			// When JOB_ID is Split_Job's primary key, the lookup goes by key; otherwise it matches
			// on a JOB_ID predicate.
			if(Split_Job.isPrimaryKey("JOB_ID")) {
				Split_Job.SplitJobEntityKey key = new Split_Job.SplitJobEntityKey(jobId);
				repetitiveSplitJobFkEntity = ((Split_Job) parentDataSet.getEntity("Split_Job", key));
			} else {
				BeanPredicate repetitiveSplitJobFkPredicate = Split_Job.jobIdEqual(jobId);
				repetitiveSplitJobFkEntity = ((Split_Job) parentDataSet.getEntity(repetitiveSplitJobFkPredicate));
			}
		}
		// A link is made only when a match is found. If nothing matches, any bean set earlier is
		// kept.
		if(repetitiveSplitJobFkEntity != null)
		{
			this.setJobIdBean(repetitiveSplitJobFkEntity);
			parentDataSet.updateRelationIndex(repetitiveSplitJobFkEntity, this, "JOB_ID");
		}
		
		
		Scheduler_Task_Input repetitiveSplitJobFk1Entity = null;
		if(firstTaskId != null) {
			// FIRST_TASK_ID refers to Scheduler_Task_Input's SCHEDULE_ID column, hence the key
			// check on that name.
			if(Scheduler_Task_Input.isPrimaryKey("SCHEDULE_ID")) {
				Scheduler_Task_Input.SchedulerTaskInputEntityKey key1 = new Scheduler_Task_Input.SchedulerTaskInputEntityKey(firstTaskId);
				repetitiveSplitJobFk1Entity = ((Scheduler_Task_Input) parentDataSet.getEntity("Scheduler_Task_Input", key1));
			} else {
				BeanPredicate repetitiveSplitJobFk1Predicate = Scheduler_Task_Input.scheduleIdEqual(firstTaskId);
				repetitiveSplitJobFk1Entity = ((Scheduler_Task_Input) parentDataSet.getEntity(repetitiveSplitJobFk1Predicate));
			}
		}
		if(repetitiveSplitJobFk1Entity != null)
		{
			this.setFirstTaskIdBean(repetitiveSplitJobFk1Entity);
			parentDataSet.updateRelationIndex(repetitiveSplitJobFk1Entity, this, "FIRST_TASK_ID");
		}
			
	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName,Object object,int operator)
	{
		
		// Ordering operators cast the value to Long and codes 8/9 cast it to Collection, so a
		// value of the wrong type throws ClassCastException. An operator with no case here (such
		// as 2 or 3) falls through and ends at false.
		if("JOB_ID".equals(columnName))
		{
			switch(operator)
			{
				
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getJobId(), object);
				}
				
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getJobId(), object);
				}
				
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getJobId(), (Long) object);
				}
				
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getJobId(), (Long) object);
				}
				
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getJobId(), (Long) object);
				}
				
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getJobId(), (Long) object);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getJobId(), (Collection) object);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getJobId(), (Collection) object);
				}
			}	
		}
		
		if("FIRST_TASK_ID".equals(columnName))
		{
			switch(operator)
			{
				
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getFirstTaskId(), object);
				}
				
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getFirstTaskId(), object);
				}
				
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getFirstTaskId(), (Long) object);
				}
				
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getFirstTaskId(), (Long) object);
				}
				
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getFirstTaskId(), (Long) object);
				}
				
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getFirstTaskId(), (Long) object);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getFirstTaskId(), (Collection) object);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getFirstTaskId(), (Collection) object);
				}
			}	
		}
		
		// Reached for unknown column names and for operators without a case.
		return false;
	}	


	/**
	 * Only JOB_ID takes part: two instances with equal or both-null JOB_ID are equal whatever
	 * their FIRST_TASK_ID. The instanceof check lets subclass instances compare equal too.
	 */
	public boolean equals(Object obj)
	{
		if(obj == null)
		{
			return false;
		}
		else if (this == obj) 
		{
           return true;
		}
		else if (!(obj instanceof Repetitive_Split_Job)) 
		{
            return false;
		}
		Repetitive_Split_Job passedRepetitive_Split_Job = (Repetitive_Split_Job)obj;
		
			boolean isPassedJobIdNull = (passedRepetitive_Split_Job.getJobId() == null);
			boolean isThisJobIdNull = (this.jobId == null);

        	if(isPassedJobIdNull || isThisJobIdNull)
			{
				if(isPassedJobIdNull != isThisJobIdNull)
				{
					return false;
				}
			}
			else
			{
				if(!passedRepetitive_Split_Job.getJobId().equals(this.jobId))
				{
					return false;
				}
			}
		
		return true;
	}

	@Override
	public int hashCode()
	{
		// Computed on first call from jobId. With a null jobId, or one whose hash is 0, the value
		// stays -1 and is recomputed each time with the same result.
		if(hashCode == -1)
		{
			
			if(jobId != null)
			{
				hashCode += jobId.hashCode();
			}
			
		}
		return hashCode;
	}

	public String toString()
	{
		// Output looks like "Repetitive_Split_Job={JOB_ID=5,FIRST_TASK_ID=null}".
		String equal = "=";
		String comma = ",";
		
		StringBuilder sb = new StringBuilder();
		
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("JOB_ID");sb.append(equal);sb.append(this.getJobId());sb.append(comma);
				
		sb.append("FIRST_TASK_ID");sb.append(equal);sb.append(this.getFirstTaskId());
				
		sb.append("}");
		
		return sb.toString();
	}

	// each value is preceded by a marker byte: 'p' for null, 's' for a present value
	public void writeExternal(ObjectOutput out) throws IOException
	{
		
		// For jobId 7 and a null firstTaskId the stream gets 's', the 8-byte long 7, then 'p': 10
		// bytes in all.
		if(jobId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(jobId);
		}
		
		if(firstTaskId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(firstTaskId);
		}
		
	}

	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Must read in the same order writeExternal writes. Any marker other than 'p' counts as
		// present. A 'p' leaves the field untouched, which is null on a freshly constructed
		// instance.
		if(in.readByte() != 'p')
		{
			jobId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			firstTaskId = in.readLong();
		}
		
	}

	/**
	 * Each factory tags this table and column with an operator code from the list above evaluate.
	 * The In/NotIn variants pass a List, which evaluate treats as a Collection.
	 */
	public static BeanPredicate jobIdEqual(Long jobId)
	{
		return new BeanPredicate("Repetitive_Split_Job", "JOB_ID", jobId, 0);
	}

	public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId)
	{
		return new BeanPredicate("Repetitive_Split_Job", "JOB_ID", jobId, 4);
	}
	
	public static BeanPredicate jobIdGreaterThan(Long jobId)
	{
		return new BeanPredicate("Repetitive_Split_Job", "JOB_ID", jobId, 5);
	}

	public static BeanPredicate jobIdIn(List<Long> jobId)
	{
		return new BeanPredicate("Repetitive_Split_Job", "JOB_ID", jobId, 8);
	}

	public static BeanPredicate jobIdLessThanOrEqual(Long jobId)
	{
		return new BeanPredicate("Repetitive_Split_Job", "JOB_ID", jobId, 6);
	}

	public static BeanPredicate jobIdLessThan(Long jobId)
	{
		return new BeanPredicate("Repetitive_Split_Job", "JOB_ID", jobId, 7);
	}

	public static BeanPredicate jobIdNotEqual(Long jobId)
	{
		return new BeanPredicate("Repetitive_Split_Job", "JOB_ID", jobId, 1);
	}

	public static BeanPredicate jobIdNotIn(List<Long> jobId)
	{
		return new BeanPredicate("Repetitive_Split_Job", "JOB_ID", jobId, 9);
	}

	public static BeanPredicate firstTaskIdEqual(Long firstTaskId)
	{
		return new BeanPredicate("Repetitive_Split_Job", "FIRST_TASK_ID", firstTaskId, 0);
	}

	public static BeanPredicate firstTaskIdGreaterThanOrEqual(Long firstTaskId)
	{
		return new BeanPredicate("Repetitive_Split_Job", "FIRST_TASK_ID", firstTaskId, 4);
	}
	
	public static BeanPredicate firstTaskIdGreaterThan(Long firstTaskId)
	{
		return new BeanPredicate("Repetitive_Split_Job", "FIRST_TASK_ID", firstTaskId, 5);
	}

	public static BeanPredicate firstTaskIdIn(List<Long> firstTaskId)
	{
		return new BeanPredicate("Repetitive_Split_Job", "FIRST_TASK_ID", firstTaskId, 8);
	}

	public static BeanPredicate firstTaskIdLessThanOrEqual(Long firstTaskId)
	{
		return new BeanPredicate("Repetitive_Split_Job", "FIRST_TASK_ID", firstTaskId, 6);
	}

	public static BeanPredicate firstTaskIdLessThan(Long firstTaskId)
	{
		return new BeanPredicate("Repetitive_Split_Job", "FIRST_TASK_ID", firstTaskId, 7);
	}

	public static BeanPredicate firstTaskIdNotEqual(Long firstTaskId)
	{
		return new BeanPredicate("Repetitive_Split_Job", "FIRST_TASK_ID", firstTaskId, 1);
	}

	public static BeanPredicate firstTaskIdNotIn(List<Long> firstTaskId)
	{
		return new BeanPredicate("Repetitive_Split_Job", "FIRST_TASK_ID", firstTaskId, 9);
	}

	/**
	 * Split_Job is the base table and this table refers to it, joined on JOB_ID = JOB_ID. joinType
	 * is passed straight to Join.
	 */
	public static Join getJobIdJoin(int joinType)
	{
		String baseEntityColumns[] = {"JOB_ID"};
		String refEntityColumns[] = {"JOB_ID"};
		return new Join("Split_Job","Repetitive_Split_Job",baseEntityColumns, refEntityColumns,joinType);
	}
	
	/**
	 * Same condition with the two tables in the other order. The column arrays are swapped to
	 * match, which does not matter here because both names are JOB_ID.
	 */
	public static Join getReversedJobIdJoin(int joinType)
	{
		String baseEntityColumns[] = {"JOB_ID"};
		String refEntityColumns[] = {"JOB_ID"};
		return new Join("Repetitive_Split_Job","Split_Job",refEntityColumns, baseEntityColumns,joinType);
	}

	public static Join getJobIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseEntityColumns[] = {"JOB_ID"};
		String refEntityColumns[] = {"JOB_ID"};

		// An alias is applied only when it is non-null and non-empty; otherwise the plain table
		// name is used.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Split_Job", baseTableAlias) : new Table("Split_Job");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Repetitive_Split_Job", refTableAlias) : new Table("Repetitive_Split_Job");

		return new Join(baseTable,refTable, baseEntityColumns, refEntityColumns, joinType);
	}
	
	public static Join getReversedJobIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseEntityColumns[] = {"JOB_ID"};
		String refEntityColumns[] = {"JOB_ID"};

		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Repetitive_Split_Job", baseTableAlias) : new Table("Repetitive_Split_Job");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Split_Job", refTableAlias) : new Table("Split_Job");

		return new Join(baseTable,refTable, refEntityColumns, baseEntityColumns, joinType);
	}

	/**
	 * Joins Scheduler_Task_Input.SCHEDULE_ID to this table's FIRST_TASK_ID. The column arrays must
	 * stay in base/reference order for the join to pair them correctly.
	 */
	public static Join getFirstTaskIdJoin(int joinType)
	{
		String baseEntityColumns[] = {"SCHEDULE_ID"};
		String refEntityColumns[] = {"FIRST_TASK_ID"};
		return new Join("Scheduler_Task_Input","Repetitive_Split_Job",baseEntityColumns, refEntityColumns,joinType);
	}
	
	public static Join getReversedFirstTaskIdJoin(int joinType)
	{
		String baseEntityColumns[] = {"SCHEDULE_ID"};
		String refEntityColumns[] = {"FIRST_TASK_ID"};
		return new Join("Repetitive_Split_Job","Scheduler_Task_Input",refEntityColumns, baseEntityColumns,joinType);
	}

	public static Join getFirstTaskIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseEntityColumns[] = {"SCHEDULE_ID"};
		String refEntityColumns[] = {"FIRST_TASK_ID"};

		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Scheduler_Task_Input", baseTableAlias) : new Table("Scheduler_Task_Input");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Repetitive_Split_Job", refTableAlias) : new Table("Repetitive_Split_Job");

		return new Join(baseTable,refTable, baseEntityColumns, refEntityColumns, joinType);
	}
	
	/**
	 * Puts this table first, so FIRST_TASK_ID is passed as the base column and SCHEDULE_ID as the
	 * referenced one, keeping the pairing correct after the swap.
	 */
	public static Join getReversedFirstTaskIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseEntityColumns[] = {"SCHEDULE_ID"};
		String refEntityColumns[] = {"FIRST_TASK_ID"};

		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Repetitive_Split_Job", baseTableAlias) : new Table("Repetitive_Split_Job");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Scheduler_Task_Input", refTableAlias) : new Table("Scheduler_Task_Input");

		return new Join(baseTable,refTable, refEntityColumns, baseEntityColumns, joinType);
	}
}

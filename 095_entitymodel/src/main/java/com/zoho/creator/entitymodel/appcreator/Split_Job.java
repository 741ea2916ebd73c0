/*
 * Maps one Split_Job table row to a mutable object and back. Both update methods fill its eight
 * column fields, one from a persistence Row by column name and one from an EntityRow by position.
 * get, toString and writeExternal read the fields out in the same column order. The object belongs
 * to an EntityDataSet, which updateRelations uses to turn NEXT_TASK_ID and ADDED_USER into
 * Scheduler_Task_Input and MyUsers objects and to record those links. Identity rests on JOB_ID
 * alone, and static factories build column predicates and the two foreign-key joins used in
 * queries.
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

public class Split_Job implements Entity, Externalizable 	{

	/**
	 * Fixed version identifier checked by Java serialization when a stream is read back; changing
	 * it makes streams written under the old value unreadable.
	 */
	static final long serialVersionUID = -918525980;
	
	/**
	 * Cached hash of jobId, with -1 meaning not yet computed; every constructor sets it back to
	 * -1, so a copy never inherits a cached value.
	 */
	private int hashCode     = -1;
	/**
	 * Owning data set used by updateRelations for its lookups; the no-argument constructor leaves
	 * it null and readExternal does not restore it, so it stays null until setParentDataSet is
	 * called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable deserialization calls before
	 * readExternal fills the fields.
	 */
	public Split_Job()	{
		
		hashCode     = -1;
	}
	
	public Split_Job(EntityDataSet parentDataSet)	{
		
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the eight column values from oldRowObject, not its resolved beans or its cached
	 * hash, so the copy's beans stay null until updateRelations runs on it.
	 */
	public Split_Job(EntityDataSet parentDataSet, Split_Job oldRowObject)	{
	
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		jobId = oldRowObject.getJobId();
		type = oldRowObject.getType();
		stage = oldRowObject.getStage();
		nextTaskId = oldRowObject.getNextTaskId();
		addedDatetime = oldRowObject.getAddedDatetime();
		modifiedDatetime = oldRowObject.getModifiedDatetime();
		addedUser = oldRowObject.getAddedUser();
		jobInput = oldRowObject.getJobInput();
	}
	
	/**
	 * Hashable key made only of the primitive job id, so two keys match whenever their ids match,
	 * no matter which Split_Job produced them.
	 */
	public static class SplitJobEntityKey implements EntityKey	{
		
		private final int hashCode;
		private final long jobId;

		/**
		 * The hash is computed once here because jobId is final; a key for 42 has hash 42.
		 */
		public SplitJobEntityKey(long jobId)	{
			
			this.jobId = jobId;
			this.hashCode = Long.hashCode(jobId);
		}
		
		@Override
		public boolean equals(Object object)	{
		
			if(this == object)	{
				
				return true;
			}
			else if((object == null) || (getClass() != object.getClass()))	{
				
				return false;
			}
			
			SplitJobEntityKey passedEntityKey = (SplitJobEntityKey)object;
			
			if(jobId != passedEntityKey.jobId)	{
				
				return false;
			}
			return true;
		}
		@Override
		public int hashCode()	{
		
			return this.hashCode;
		}
		
		@Override
		public String toString()	{
		
			// Prints the id in brackets; a key for 42 prints as [42].
			return "["+jobId+"]";
		}
	}
	
	/**
	 * The returned entity is attached to the data set passed in, not to the one that owns this
	 * object.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)	{
	
		return new Split_Job(parentDataSet, this);
	}

	/**
	 * Also the name that both update methods check incoming rows against, and the prefix of
	 * toString.
	 */
	public String getTableNameInDataBase()	{
	
		return "Split_Job";
	}

	@Override
	public EntityDataSet getParentDataSet()	{
	
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)	{
	
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * this.jobId is unboxed into the key's primitive long, so calling this while jobId is null
	 * throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey()	{
	
		return new SplitJobEntityKey(this.jobId);
	}

	@Override
	public Row getRowWithPK()	{
	
		// The row carries only JOB_ID; no other column is set on it.
		Row row = new Row("Split_Job");
		row.set("JOB_ID",this.jobId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()	{
	
		Criteria pkCriteria = null;
		Column JOB_IDColumn = new Column("Split_Job", "JOB_ID");
		// Comparison code 0 is the same code jobIdEqual passes for equality, so this builds an
		// equality criterion on JOB_ID against the current jobId.
		pkCriteria = new Criteria(JOB_IDColumn, this.jobId, 0);
		return pkCriteria;
	}

	/**
	 * Single-entry list of primary key column names, shared by isPrimaryKey and
	 * getPKColumnDetails.
	 */
	private static String pkColumns[] = {"JOB_ID"};

	private Long jobId;
	private Integer type;
	private Integer stage;
	private Long nextTaskId;
	private Long addedDatetime;
	private Long modifiedDatetime;
	private Long addedUser;
	private String jobInput;

	/**
	 * Related objects filled in by updateRelations from nextTaskId and addedUser; setNextTaskId
	 * and setAddedUser do not change them.
	 */
	private Scheduler_Task_Input nextTaskIdBean;
	private MyUsers addedUserBean;

	public static String[] getPKColumnDetails()	{
	
		// Returns the shared static array itself, so writing into it changes what isPrimaryKey
		// accepts.
		return pkColumns;
	}
	/**
	 * True only if each given name is in pkColumns: isPrimaryKey("JOB_ID") is true and
	 * isPrimaryKey("JOB_ID", "TYPE") is false. A call with no names is true because the loop never
	 * runs.
	 */
	public static boolean isPrimaryKey(String... columnNames)	{
	
		for (int i = 0; i < columnNames.length; i++) {
			if ( ! ArrayUtils.contains(pkColumns, columnNames[i])) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Maps a column name to its field by exact, case-sensitive match. An unknown or null name
	 * returns null, which a caller cannot tell apart from a column whose value is null.
	 */
	public Object get(String columnName)	{
	
		if("JOB_ID".equals(columnName))	{
		
			return getJobId();
		}
		else if("TYPE".equals(columnName))	{
		
			return getType();
		}
		else if("STAGE".equals(columnName))	{
		
			return getStage();
		}
		else if("NEXT_TASK_ID".equals(columnName))	{
		
			return getNextTaskId();
		}
		else if("ADDED_DATETIME".equals(columnName))	{
		
			return getAddedDatetime();
		}
		else if("MODIFIED_DATETIME".equals(columnName))	{
		
			return getModifiedDatetime();
		}
		else if("ADDED_USER".equals(columnName))	{
		
			return getAddedUser();
		}
		else if("JOB_INPUT".equals(columnName))	{
		
			return getJobInput();
		}
		
		return null;
	}
	
	public void setJobId(Long jobId)	{
	
		this.jobId = jobId;
	}
	public Long getJobId()	{
	
		return this.jobId;
	}
	public void setType(Integer type)	{
	
		this.type = type;
	}
	public Integer getType()	{
	
		return this.type;
	}
	public void setStage(Integer stage)	{
	
		this.stage = stage;
	}
	public Integer getStage()	{
	
		return this.stage;
	}
	public void setNextTaskId(Long nextTaskId)	{
	
		this.nextTaskId = nextTaskId;
	}
	public Long getNextTaskId()	{
	
		return this.nextTaskId;
	}
	public void setAddedDatetime(Long addedDatetime)	{
	
		this.addedDatetime = addedDatetime;
	}
	public Long getAddedDatetime()	{
	
		return this.addedDatetime;
	}
	public void setModifiedDatetime(Long modifiedDatetime)	{
	
		this.modifiedDatetime = modifiedDatetime;
	}
	public Long getModifiedDatetime()	{
	
		return this.modifiedDatetime;
	}
	public void setAddedUser(Long addedUser)	{
	
		this.addedUser = addedUser;
	}
	public Long getAddedUser()	{
	
		return this.addedUser;
	}
	public void setJobInput(String jobInput)	{
	
		this.jobInput = jobInput;
	}
	public String getJobInput()	{
	
		return this.jobInput;
	}

	public void setNextTaskIdBean(Scheduler_Task_Input nextTaskIdBean)	{
	
		this.nextTaskIdBean = nextTaskIdBean;
	}
	public Scheduler_Task_Input getNextTaskIdBean()	{
	
		return this.nextTaskIdBean;
	}
	public void setAddedUserBean(MyUsers addedUserBean)	{
	
		this.addedUserBean = addedUserBean;
	}
	public MyUsers getAddedUserBean()	{
	
		return this.addedUserBean;
	}

	/**
	 * allPredicate over one predicate is true exactly when jobIdEqual(jobId) is true.
	 */
	public static Predicate getPKPredicate(Long jobId)	{
	
		return PredicateUtils.allPredicate(new Predicate[]{jobIdEqual(jobId)});
	}
	
	public void update(Row row) throws DataAccessException, IllegalArgumentException	{
	
		// A null row is ignored and leaves every field unchanged.
		if(row == null)	{
		
			return;
		}
		// Rows from another table are rejected before any field is written, so a table mismatch
		// never leaves the object partly updated.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))	{
		
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten, with null when the row holds none. If a stored value has
		// the wrong type, the cast throws ClassCastException after the columns before it have
		// already been set.
		this.setJobId((Long)row.get("JOB_ID"));
		this.setType((Integer)row.get("TYPE"));
		this.setStage((Integer)row.get("STAGE"));
		this.setNextTaskId((Long)row.get("NEXT_TASK_ID"));
		this.setAddedDatetime((Long)row.get("ADDED_DATETIME"));
		this.setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
		this.setAddedUser((Long)row.get("ADDED_USER"));
		this.setJobInput((String)row.get("JOB_INPUT"));
	}
	
	/**
	 * Reads by position, so the EntityRow's values must follow the order JOB_ID, TYPE, STAGE,
	 * NEXT_TASK_ID, ADDED_DATETIME, MODIFIED_DATETIME, ADDED_USER, JOB_INPUT. A null row is
	 * ignored.
	 */
	public void update(EntityRow row) throws SQLException	{
	
		if(row != null)	{
		
			if( ! row.getTableName().equals(getTableNameInDataBase()))	{
			
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, all eight are copied at once. Otherwise only present
			// indexes are copied, so a row holding just index 2 changes stage and keeps all other
			// fields.
			if(row.allColumnValuesPresent())	{
			
				this.setJobId((Long)row.get(0));
				this.setType((Integer)row.get(1));
				this.setStage((Integer)row.get(2));
				this.setNextTaskId((Long)row.get(3));
				this.setAddedDatetime((Long)row.get(4));
				this.setModifiedDatetime((Long)row.get(5));
				this.setAddedUser((Long)row.get(6));
				this.setJobInput((String)row.get(7));
			}
			else	{
			
				if(row.isColumnValuePresent(0))	{
				
					this.setJobId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))	{
				
					this.setType((Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2))	{
				
					this.setStage((Integer)row.get(2));
				}
				if(row.isColumnValuePresent(3))	{
				
					this.setNextTaskId((Long)row.get(3));
				}
				if(row.isColumnValuePresent(4))	{
				
					this.setAddedDatetime((Long)row.get(4));
				}
				if(row.isColumnValuePresent(5))	{
				
					this.setModifiedDatetime((Long)row.get(5));
				}
				if(row.isColumnValuePresent(6))	{
				
					this.setAddedUser((Long)row.get(6));
				}
				if(row.isColumnValuePresent(7))	{
				
					this.setJobInput((String)row.get(7));
				}
			}
		}
	}

	/**
	 * Resolves the two foreign keys against parentDataSet and records each link with
	 * updateRelationIndex under the referencing column name. A null id, or a lookup that finds
	 * nothing, leaves the existing bean as it was. A non-null id with a null parentDataSet throws
	 * NullPointerException.
	 */
	public void updateRelations() {
		
		Scheduler_Task_Input splitJobFkEntity = null;
		
		if(this.nextTaskId != null)	{
			
			// When SCHEDULE_ID is a primary key column of Scheduler_Task_Input, the lookup goes by
			// entity key; otherwise it matches a scheduleId predicate against the data set.
			if(Scheduler_Task_Input.isPrimaryKey("SCHEDULE_ID"))	{
				
				Scheduler_Task_Input.SchedulerTaskInputEntityKey key = new Scheduler_Task_Input.SchedulerTaskInputEntityKey(this.nextTaskId);
				splitJobFkEntity = (Scheduler_Task_Input)parentDataSet.getEntity("Scheduler_Task_Input", key);
			}
			else	{
				
				BeanPredicate splitJobFkPredicate = Scheduler_Task_Input.scheduleIdEqual(this.nextTaskId);
				splitJobFkEntity = (Scheduler_Task_Input)parentDataSet.getEntity(splitJobFkPredicate);
			}
		}
		if(splitJobFkEntity != null)	{
			
			this.setNextTaskIdBean(splitJobFkEntity);
			parentDataSet.updateRelationIndex(splitJobFkEntity, this, "NEXT_TASK_ID");
		}
		
		// Same resolution for ADDED_USER, looked up against MyUsers by USER_ID.
		MyUsers splitJobFk1Entity = null;
		
		if(this.addedUser != null)	{
			
			if(MyUsers.isPrimaryKey("USER_ID"))	{
				
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.addedUser);
				splitJobFk1Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
			}
			else	{
				
				BeanPredicate splitJobFk1Predicate = MyUsers.userIdEqual(this.addedUser);
				splitJobFk1Entity = (MyUsers)parentDataSet.getEntity(splitJobFk1Predicate);
			}
		}
		if(splitJobFk1Entity != null)	{
			
			this.setAddedUserBean(splitJobFk1Entity);
			parentDataSet.updateRelationIndex(splitJobFk1Entity, this, "ADDED_USER");
		}
		
	}

	/**
	 * Compares one column's current value with value, using the codes this class's predicate
	 * factories pass: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in and 9
	 * not in a Collection. An unknown column, or a code with no case such as 2 or 3, falls through
	 * to return false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)	{
	
		if("JOB_ID".equals(columnName))	{
		
			switch(operator)	{
				case 0 :
						return BeanPredicateUtil.equal(this.getJobId(), value);
				case 1 :
						return BeanPredicateUtil.notEqual(this.getJobId(), value);
				case 4 :
						// The range cases cast value to the column's type, so a value of another
						// type throws ClassCastException instead of returning false; equal and
						// not-equal accept any Object.
						return BeanPredicateUtil.greaterThanOrEqual(this.getJobId(), (Long)value);
				case 5 :
						return BeanPredicateUtil.greaterThan(this.getJobId(), (Long)value);
				case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getJobId(), (Long)value);
				case 7 :
						return BeanPredicateUtil.lessThan(this.getJobId(), (Long)value);
				case 8 :
						return BeanPredicateUtil.in(this.getJobId(), (Collection)value);
				case 9 :
						return BeanPredicateUtil.notIn(this.getJobId(), (Collection)value);
			}
		}
		else if("TYPE".equals(columnName))	{
		
			switch(operator)	{
				case 0 :
						return BeanPredicateUtil.equal(this.getType(), value);
				case 1 :
						return BeanPredicateUtil.notEqual(this.getType(), value);
				case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getType(), (Integer)value);
				case 5 :
						return BeanPredicateUtil.greaterThan(this.getType(), (Integer)value);
				case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getType(), (Integer)value);
				case 7 :
						return BeanPredicateUtil.lessThan(this.getType(), (Integer)value);
				case 8 :
						return BeanPredicateUtil.in(this.getType(), (Collection)value);
				case 9 :
						return BeanPredicateUtil.notIn(this.getType(), (Collection)value);
			}
		}
		else if("STAGE".equals(columnName))	{
		
			switch(operator)	{
				case 0 :
						return BeanPredicateUtil.equal(this.getStage(), value);
				case 1 :
						return BeanPredicateUtil.notEqual(this.getStage(), value);
				case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getStage(), (Integer)value);
				case 5 :
						return BeanPredicateUtil.greaterThan(this.getStage(), (Integer)value);
				case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getStage(), (Integer)value);
				case 7 :
						return BeanPredicateUtil.lessThan(this.getStage(), (Integer)value);
				case 8 :
						return BeanPredicateUtil.in(this.getStage(), (Collection)value);
				case 9 :
						return BeanPredicateUtil.notIn(this.getStage(), (Collection)value);
			}
		}
		else if("NEXT_TASK_ID".equals(columnName))	{
		
			switch(operator)	{
				case 0 :
						return BeanPredicateUtil.equal(this.getNextTaskId(), value);
				case 1 :
						return BeanPredicateUtil.notEqual(this.getNextTaskId(), value);
				case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getNextTaskId(), (Long)value);
				case 5 :
						return BeanPredicateUtil.greaterThan(this.getNextTaskId(), (Long)value);
				case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getNextTaskId(), (Long)value);
				case 7 :
						return BeanPredicateUtil.lessThan(this.getNextTaskId(), (Long)value);
				case 8 :
						return BeanPredicateUtil.in(this.getNextTaskId(), (Collection)value);
				case 9 :
						return BeanPredicateUtil.notIn(this.getNextTaskId(), (Collection)value);
			}
		}
		else if("ADDED_DATETIME".equals(columnName))	{
		
			switch(operator)	{
				case 0 :
						return BeanPredicateUtil.equal(this.getAddedDatetime(), value);
				case 1 :
						return BeanPredicateUtil.notEqual(this.getAddedDatetime(), value);
				case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getAddedDatetime(), (Long)value);
				case 5 :
						return BeanPredicateUtil.greaterThan(this.getAddedDatetime(), (Long)value);
				case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getAddedDatetime(), (Long)value);
				case 7 :
						return BeanPredicateUtil.lessThan(this.getAddedDatetime(), (Long)value);
				case 8 :
						return BeanPredicateUtil.in(this.getAddedDatetime(), (Collection)value);
				case 9 :
						return BeanPredicateUtil.notIn(this.getAddedDatetime(), (Collection)value);
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName))	{
		
			switch(operator)	{
				case 0 :
						return BeanPredicateUtil.equal(this.getModifiedDatetime(), value);
				case 1 :
						return BeanPredicateUtil.notEqual(this.getModifiedDatetime(), value);
				case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(), (Long)value);
				case 5 :
						return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(), (Long)value);
				case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(), (Long)value);
				case 7 :
						return BeanPredicateUtil.lessThan(this.getModifiedDatetime(), (Long)value);
				case 8 :
						return BeanPredicateUtil.in(this.getModifiedDatetime(), (Collection)value);
				case 9 :
						return BeanPredicateUtil.notIn(this.getModifiedDatetime(), (Collection)value);
			}
		}
		else if("ADDED_USER".equals(columnName))	{
		
			switch(operator)	{
				case 0 :
						return BeanPredicateUtil.equal(this.getAddedUser(), value);
				case 1 :
						return BeanPredicateUtil.notEqual(this.getAddedUser(), value);
				case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getAddedUser(), (Long)value);
				case 5 :
						return BeanPredicateUtil.greaterThan(this.getAddedUser(), (Long)value);
				case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getAddedUser(), (Long)value);
				case 7 :
						return BeanPredicateUtil.lessThan(this.getAddedUser(), (Long)value);
				case 8 :
						return BeanPredicateUtil.in(this.getAddedUser(), (Collection)value);
				case 9 :
						return BeanPredicateUtil.notIn(this.getAddedUser(), (Collection)value);
			}
		}
		else if("JOB_INPUT".equals(columnName))	{
		
			switch(operator)	{
				case 0 :
						return BeanPredicateUtil.equal(this.getJobInput(), value);
				case 1 :
						return BeanPredicateUtil.notEqual(this.getJobInput(), value);
				case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getJobInput(), (String)value);
				case 5 :
						return BeanPredicateUtil.greaterThan(this.getJobInput(), (String)value);
				case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getJobInput(), (String)value);
				case 7 :
						return BeanPredicateUtil.lessThan(this.getJobInput(), (String)value);
				case 8 :
						return BeanPredicateUtil.in(this.getJobInput(), (Collection)value);
				case 9 :
						return BeanPredicateUtil.notIn(this.getJobInput(), (Collection)value);
				// Only the text column handles 10 starts with, 11 ends with, 12 contains and 13
				// does not contain; on any other column these codes return false.
				case 10 :
						return BeanPredicateUtil.startsWith(this.getJobInput(), (String)value);
				case 11 :
						return BeanPredicateUtil.endsWith(this.getJobInput(), (String)value);
				case 12 :
						return BeanPredicateUtil.contains(this.getJobInput(), (String)value);
				case 13 :
						return BeanPredicateUtil.notContains(this.getJobInput(), (String)value);
			}
		}
		return false;
	}

	/**
	 * Equality uses jobId alone, so two jobs with the same id but different other columns are
	 * equal, and two jobs with null ids are equal too. The instanceof test lets subclass instances
	 * match, unlike the exact class check in the key class.
	 */
	public boolean equals(Object object)	{
	
		if(object == null)	{
		
			return false;
		}
		if(this == object)	{
		
			return true;
		}
		if( ! (object instanceof Split_Job))	{
		
			return false;
		}
		Split_Job passedSplit_Job = (Split_Job)object;
		boolean isPassedJobIdNull = passedSplit_Job.getJobId() == null;
		boolean isThisJobIdNull = this.jobId == null;

		// If both ids are set they are compared by value; otherwise the objects are equal only
		// when both ids are null.
		if(!isPassedJobIdNull && !isThisJobIdNull)	{
		
			if( ! passedSplit_Job.getJobId().equals(this.jobId))	{
			
				return false;
			}
		}
		else	{
		
			if(isPassedJobIdNull != isThisJobIdNull)	{
			
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Computed lazily as the -1 start value plus jobId.hashCode(): jobId 5 gives 4, and a null
	 * jobId gives -1, which agrees with equals treating null ids as equal. Once a value other than
	 * -1 is stored, it is returned unchanged, even if setJobId later changes jobId.
	 */
	public int hashCode()	{
	
		if(this.hashCode == -1)	{
		
			if(this.jobId != null)	{
			
				this.hashCode += this.jobId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Output looks like Split_Job={JOB_ID=5,TYPE=null,...}, with null fields printed as null, in
	 * the same column order as get.
	 */
	public String toString()	{
	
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
		sb.append("TYPE");
		sb.append(equal);
		sb.append(getType());
		sb.append(comma);
		sb.append("STAGE");
		sb.append(equal);
		sb.append(getStage());
		sb.append(comma);
		sb.append("NEXT_TASK_ID");
		sb.append(equal);
		sb.append(getNextTaskId());
		sb.append(comma);
		sb.append("ADDED_DATETIME");
		sb.append(equal);
		sb.append(getAddedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(getModifiedDatetime());
		sb.append(comma);
		sb.append("ADDED_USER");
		sb.append(equal);
		sb.append(getAddedUser());
		sb.append(comma);
		sb.append("JOB_INPUT");
		sb.append(equal);
		sb.append(getJobInput());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes each field in a fixed order as a marker byte: 'p' alone for null, or 's' followed by
	 * the value. For example, jobId 7 writes 's' then eight bytes holding 7, and a null type
	 * writes only 'p'. readExternal relies on this exact order and these types; parentDataSet and
	 * the beans are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException	{
	
		if(jobId == null)	{
		
			out.writeByte('p');
		}
		else	{
		
			out.writeByte('s');
			out.writeLong(jobId);
		}
		if(type == null)	{
		
			out.writeByte('p');
		}
		else	{
		
			out.writeByte('s');
			out.writeInt(type);
		}
		if(stage == null)	{
		
			out.writeByte('p');
		}
		else	{
		
			out.writeByte('s');
			out.writeInt(stage);
		}
		if(nextTaskId == null)	{
		
			out.writeByte('p');
		}
		else	{
		
			out.writeByte('s');
			out.writeLong(nextTaskId);
		}
		if(addedDatetime == null)	{
		
			out.writeByte('p');
		}
		else	{
		
			out.writeByte('s');
			out.writeLong(addedDatetime);
		}
		if(modifiedDatetime == null)	{
		
			out.writeByte('p');
		}
		else	{
		
			out.writeByte('s');
			out.writeLong(modifiedDatetime);
		}
		if(addedUser == null)	{
		
			out.writeByte('p');
		}
		else	{
		
			out.writeByte('s');
			out.writeLong(addedUser);
		}
		if(jobInput == null)	{
		
			out.writeByte('p');
		}
		else	{
		
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes,
			// so job input longer than that cannot be written.
			out.writeUTF(jobInput);
		}
	}
	
	/**
	 * Mirrors writeExternal: any marker other than 'p' is treated as a present value and its bytes
	 * are read. A 'p' leaves the field as it was, which is null on an object built by the
	 * no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException	{
	
		if(in.readByte() != 'p')	{
		
			jobId = in.readLong();
		}
		if(in.readByte() != 'p')	{
		
			type = in.readInt();
		}
		if(in.readByte() != 'p')	{
		
			stage = in.readInt();
		}
		if(in.readByte() != 'p')	{
		
			nextTaskId = in.readLong();
		}
		if(in.readByte() != 'p')	{
		
			addedDatetime = in.readLong();
		}
		if(in.readByte() != 'p')	{
		
			modifiedDatetime = in.readLong();
		}
		if(in.readByte() != 'p')	{
		
			addedUser = in.readLong();
		}
		if(in.readByte() != 'p')	{
		
			jobInput = in.readUTF();
		}
	}
	
	/**
	 * Each factory below builds a BeanPredicate from the table name, column, value and an operator
	 * code; the codes are the ones evaluate switches on for that column.
	 */
	public static BeanPredicate jobIdEqual(Long jobId)	{
	
		return new BeanPredicate("Split_Job", "JOB_ID", jobId, 0);
	}
	public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId)	{
	
		return new BeanPredicate("Split_Job", "JOB_ID", jobId, 4);
	}
	public static BeanPredicate jobIdGreaterThan(Long jobId)	{
	
		return new BeanPredicate("Split_Job", "JOB_ID", jobId, 5);
	}
	/**
	 * The In and NotIn forms take a List, matching the Collection cast that evaluate applies for
	 * codes 8 and 9.
	 */
	public static BeanPredicate jobIdIn(List<Long> jobId)	{
	
		return new BeanPredicate("Split_Job", "JOB_ID", jobId, 8);
	}
	public static BeanPredicate jobIdLessThanOrEqual(Long jobId)	{
	
		return new BeanPredicate("Split_Job", "JOB_ID", jobId, 6);
	}
	public static BeanPredicate jobIdLessThan(Long jobId)	{
	
		return new BeanPredicate("Split_Job", "JOB_ID", jobId, 7);
	}
	public static BeanPredicate jobIdNotEqual(Long jobId)	{
	
		return new BeanPredicate("Split_Job", "JOB_ID", jobId, 1);
	}
	public static BeanPredicate jobIdNotIn(List<Long> jobId)	{
	
		return new BeanPredicate("Split_Job", "JOB_ID", jobId, 9);
	}
	
	public static BeanPredicate typeEqual(Integer type)	{
	
		return new BeanPredicate("Split_Job", "TYPE", type, 0);
	}
	public static BeanPredicate typeGreaterThanOrEqual(Integer type)	{
	
		return new BeanPredicate("Split_Job", "TYPE", type, 4);
	}
	public static BeanPredicate typeGreaterThan(Integer type)	{
	
		return new BeanPredicate("Split_Job", "TYPE", type, 5);
	}
	public static BeanPredicate typeIn(List<Integer> type)	{
	
		return new BeanPredicate("Split_Job", "TYPE", type, 8);
	}
	public static BeanPredicate typeLessThanOrEqual(Integer type)	{
	
		return new BeanPredicate("Split_Job", "TYPE", type, 6);
	}
	public static BeanPredicate typeLessThan(Integer type)	{
	
		return new BeanPredicate("Split_Job", "TYPE", type, 7);
	}
	public static BeanPredicate typeNotEqual(Integer type)	{
	
		return new BeanPredicate("Split_Job", "TYPE", type, 1);
	}
	public static BeanPredicate typeNotIn(List<Integer> type)	{
	
		return new BeanPredicate("Split_Job", "TYPE", type, 9);
	}
	
	public static BeanPredicate stageEqual(Integer stage)	{
	
		return new BeanPredicate("Split_Job", "STAGE", stage, 0);
	}
	public static BeanPredicate stageGreaterThanOrEqual(Integer stage)	{
	
		return new BeanPredicate("Split_Job", "STAGE", stage, 4);
	}
	public static BeanPredicate stageGreaterThan(Integer stage)	{
	
		return new BeanPredicate("Split_Job", "STAGE", stage, 5);
	}
	public static BeanPredicate stageIn(List<Integer> stage)	{
	
		return new BeanPredicate("Split_Job", "STAGE", stage, 8);
	}
	public static BeanPredicate stageLessThanOrEqual(Integer stage)	{
	
		return new BeanPredicate("Split_Job", "STAGE", stage, 6);
	}
	public static BeanPredicate stageLessThan(Integer stage)	{
	
		return new BeanPredicate("Split_Job", "STAGE", stage, 7);
	}
	public static BeanPredicate stageNotEqual(Integer stage)	{
	
		return new BeanPredicate("Split_Job", "STAGE", stage, 1);
	}
	public static BeanPredicate stageNotIn(List<Integer> stage)	{
	
		return new BeanPredicate("Split_Job", "STAGE", stage, 9);
	}
	
	public static BeanPredicate nextTaskIdEqual(Long nextTaskId)	{
	
		return new BeanPredicate("Split_Job", "NEXT_TASK_ID", nextTaskId, 0);
	}
	public static BeanPredicate nextTaskIdGreaterThanOrEqual(Long nextTaskId)	{
	
		return new BeanPredicate("Split_Job", "NEXT_TASK_ID", nextTaskId, 4);
	}
	public static BeanPredicate nextTaskIdGreaterThan(Long nextTaskId)	{
	
		return new BeanPredicate("Split_Job", "NEXT_TASK_ID", nextTaskId, 5);
	}
	public static BeanPredicate nextTaskIdIn(List<Long> nextTaskId)	{
	
		return new BeanPredicate("Split_Job", "NEXT_TASK_ID", nextTaskId, 8);
	}
	public static BeanPredicate nextTaskIdLessThanOrEqual(Long nextTaskId)	{
	
		return new BeanPredicate("Split_Job", "NEXT_TASK_ID", nextTaskId, 6);
	}
	public static BeanPredicate nextTaskIdLessThan(Long nextTaskId)	{
	
		return new BeanPredicate("Split_Job", "NEXT_TASK_ID", nextTaskId, 7);
	}
	public static BeanPredicate nextTaskIdNotEqual(Long nextTaskId)	{
	
		return new BeanPredicate("Split_Job", "NEXT_TASK_ID", nextTaskId, 1);
	}
	public static BeanPredicate nextTaskIdNotIn(List<Long> nextTaskId)	{
	
		return new BeanPredicate("Split_Job", "NEXT_TASK_ID", nextTaskId, 9);
	}
	
	public static BeanPredicate addedDatetimeEqual(Long addedDatetime)	{
	
		return new BeanPredicate("Split_Job", "ADDED_DATETIME", addedDatetime, 0);
	}
	public static BeanPredicate addedDatetimeGreaterThanOrEqual(Long addedDatetime)	{
	
		return new BeanPredicate("Split_Job", "ADDED_DATETIME", addedDatetime, 4);
	}
	public static BeanPredicate addedDatetimeGreaterThan(Long addedDatetime)	{
	
		return new BeanPredicate("Split_Job", "ADDED_DATETIME", addedDatetime, 5);
	}
	public static BeanPredicate addedDatetimeIn(List<Long> addedDatetime)	{
	
		return new BeanPredicate("Split_Job", "ADDED_DATETIME", addedDatetime, 8);
	}
	public static BeanPredicate addedDatetimeLessThanOrEqual(Long addedDatetime)	{
	
		return new BeanPredicate("Split_Job", "ADDED_DATETIME", addedDatetime, 6);
	}
	public static BeanPredicate addedDatetimeLessThan(Long addedDatetime)	{
	
		return new BeanPredicate("Split_Job", "ADDED_DATETIME", addedDatetime, 7);
	}
	public static BeanPredicate addedDatetimeNotEqual(Long addedDatetime)	{
	
		return new BeanPredicate("Split_Job", "ADDED_DATETIME", addedDatetime, 1);
	}
	public static BeanPredicate addedDatetimeNotIn(List<Long> addedDatetime)	{
	
		return new BeanPredicate("Split_Job", "ADDED_DATETIME", addedDatetime, 9);
	}
	
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)	{
	
		return new BeanPredicate("Split_Job", "MODIFIED_DATETIME", modifiedDatetime, 0);
	}
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)	{
	
		return new BeanPredicate("Split_Job", "MODIFIED_DATETIME", modifiedDatetime, 4);
	}
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)	{
	
		return new BeanPredicate("Split_Job", "MODIFIED_DATETIME", modifiedDatetime, 5);
	}
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)	{
	
		return new BeanPredicate("Split_Job", "MODIFIED_DATETIME", modifiedDatetime, 8);
	}
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)	{
	
		return new BeanPredicate("Split_Job", "MODIFIED_DATETIME", modifiedDatetime, 6);
	}
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)	{
	
		return new BeanPredicate("Split_Job", "MODIFIED_DATETIME", modifiedDatetime, 7);
	}
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)	{
	
		return new BeanPredicate("Split_Job", "MODIFIED_DATETIME", modifiedDatetime, 1);
	}
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)	{
	
		return new BeanPredicate("Split_Job", "MODIFIED_DATETIME", modifiedDatetime, 9);
	}
	
	public static BeanPredicate addedUserEqual(Long addedUser)	{
	
		return new BeanPredicate("Split_Job", "ADDED_USER", addedUser, 0);
	}
	public static BeanPredicate addedUserGreaterThanOrEqual(Long addedUser)	{
	
		return new BeanPredicate("Split_Job", "ADDED_USER", addedUser, 4);
	}
	public static BeanPredicate addedUserGreaterThan(Long addedUser)	{
	
		return new BeanPredicate("Split_Job", "ADDED_USER", addedUser, 5);
	}
	public static BeanPredicate addedUserIn(List<Long> addedUser)	{
	
		return new BeanPredicate("Split_Job", "ADDED_USER", addedUser, 8);
	}
	public static BeanPredicate addedUserLessThanOrEqual(Long addedUser)	{
	
		return new BeanPredicate("Split_Job", "ADDED_USER", addedUser, 6);
	}
	public static BeanPredicate addedUserLessThan(Long addedUser)	{
	
		return new BeanPredicate("Split_Job", "ADDED_USER", addedUser, 7);
	}
	public static BeanPredicate addedUserNotEqual(Long addedUser)	{
	
		return new BeanPredicate("Split_Job", "ADDED_USER", addedUser, 1);
	}
	public static BeanPredicate addedUserNotIn(List<Long> addedUser)	{
	
		return new BeanPredicate("Split_Job", "ADDED_USER", addedUser, 9);
	}
	
	/**
	 * Codes 10 to 13 are given only to JOB_INPUT, the one text column, and evaluate handles them
	 * only there.
	 */
	public static BeanPredicate jobInputContains(String jobInput)	{
	
		return new BeanPredicate("Split_Job", "JOB_INPUT", jobInput, 12);
	}
	public static BeanPredicate jobInputEndsWith(String jobInput)	{
	
		return new BeanPredicate("Split_Job", "JOB_INPUT", jobInput, 11);
	}
	public static BeanPredicate jobInputNotContains(String jobInput)	{
	
		return new BeanPredicate("Split_Job", "JOB_INPUT", jobInput, 13);
	}
	public static BeanPredicate jobInputStartsWith(String jobInput)	{
	
		return new BeanPredicate("Split_Job", "JOB_INPUT", jobInput, 10);
	}
	public static BeanPredicate jobInputEqual(String jobInput)	{
	
		return new BeanPredicate("Split_Job", "JOB_INPUT", jobInput, 0);
	}
	public static BeanPredicate jobInputIn(List<String> jobInput)	{
	
		return new BeanPredicate("Split_Job", "JOB_INPUT", jobInput, 8);
	}
	public static BeanPredicate jobInputNotEqual(String jobInput)	{
	
		return new BeanPredicate("Split_Job", "JOB_INPUT", jobInput, 1);
	}
	public static BeanPredicate jobInputNotIn(List<String> jobInput)	{
	
		return new BeanPredicate("Split_Job", "JOB_INPUT", jobInput, 9);
	}
	
	
	/**
	 * Joins Scheduler_Task_Input as the base table to Split_Job, pairing SCHEDULE_ID with
	 * NEXT_TASK_ID by array position.
	 */
	public static Join getNextTaskIdJoin(int joinType)	{
	
		String baseColumns[] = {"SCHEDULE_ID"};
		String refColumns[] = {"NEXT_TASK_ID"};
		return new Join("Scheduler_Task_Input", "Split_Job", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same column pairing with the tables swapped, so Split_Job is the base table here.
	 */
	public static Join getReversedNextTaskIdJoin(int joinType)	{
	
		String refColumns[] = {"SCHEDULE_ID"};
		String baseColumns[] = {"NEXT_TASK_ID"};
		return new Join("Split_Job", "Scheduler_Task_Input", baseColumns, refColumns, joinType);
	}
	
	/**
	 * A null or empty alias means the table is used under its own name; baseTableAlias names
	 * Scheduler_Task_Input and refTableAlias names Split_Job.
	 */
	public static Join getNextTaskIdJoin(int joinType,String baseTableAlias,String refTableAlias)	{
	
		String baseColumns[] = {"SCHEDULE_ID"};
		String refColumns[] = {"NEXT_TASK_ID"};
		Table baseTable = (baseTableAlias == null ||baseTableAlias.isEmpty()) ? new Table("Scheduler_Task_Input") : new Table("Scheduler_Task_Input", baseTableAlias);
		Table refTable = (refTableAlias == null ||refTableAlias.isEmpty()) ? new Table("Split_Job") : new Table("Split_Job", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * In the reversed form the aliases follow the roles: baseTableAlias names Split_Job and
	 * refTableAlias names Scheduler_Task_Input.
	 */
	public static Join getReversedNextTaskIdJoin(int joinType,String baseTableAlias,String refTableAlias)	{
	
		String refColumns[] = {"SCHEDULE_ID"};
		String baseColumns[] = {"NEXT_TASK_ID"};
		Table refTable = (refTableAlias == null ||refTableAlias.isEmpty()) ? new Table("Scheduler_Task_Input") : new Table("Scheduler_Task_Input", refTableAlias);
		Table baseTable = (baseTableAlias == null ||baseTableAlias.isEmpty()) ? new Table("Split_Job") : new Table("Split_Job", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Joins MyUsers.USER_ID to Split_Job.ADDED_USER, with MyUsers as the base table.
	 */
	public static Join getAddedUserJoin(int joinType)	{
	
		String baseColumns[] = {"USER_ID"};
		String refColumns[] = {"ADDED_USER"};
		return new Join("MyUsers", "Split_Job", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedAddedUserJoin(int joinType)	{
	
		String refColumns[] = {"USER_ID"};
		String baseColumns[] = {"ADDED_USER"};
		return new Join("Split_Job", "MyUsers", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Alias handling works as in the three-argument getNextTaskIdJoin, with baseTableAlias naming
	 * MyUsers and refTableAlias naming Split_Job.
	 */
	public static Join getAddedUserJoin(int joinType,String baseTableAlias,String refTableAlias)	{
	
		String baseColumns[] = {"USER_ID"};
		String refColumns[] = {"ADDED_USER"};
		Table baseTable = (baseTableAlias == null ||baseTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
		Table refTable = (refTableAlias == null ||refTableAlias.isEmpty()) ? new Table("Split_Job") : new Table("Split_Job", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Here baseTableAlias names Split_Job and refTableAlias names MyUsers.
	 */
	public static Join getReversedAddedUserJoin(int joinType,String baseTableAlias,String refTableAlias)	{
	
		String refColumns[] = {"USER_ID"};
		String baseColumns[] = {"ADDED_USER"};
		Table refTable = (refTableAlias == null ||refTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
		Table baseTable = (baseTableAlias == null ||baseTableAlias.isEmpty()) ? new Table("Split_Job") : new Table("Split_Job", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
}

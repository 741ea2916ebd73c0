/*
 * Maps one row of the Split_Job table, keyed by JOB_ID, to an in-memory entity that holds its ten
 * column values as nullable wrapper fields. Values come in from a persistence Row by column name
 * or from an EntityRow by position. After loading, updateRelations resolves NEXT_TASK_ID and
 * ADDED_USER into linked Scheduler_Task_Input and MyUsers beans through the owning EntityDataSet,
 * so that data set must be set first. Static factories build BeanPredicate filters and Join
 * descriptions over the same columns, and evaluate applies the predicates' numeric operator codes
 * to an instance in memory. Identity, hashing and the key helpers all rest on JOB_ID alone, and
 * writeExternal/readExternal stream the column values in one fixed order with a marker byte per
 * field.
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
import org.apache.commons.lang3.ArrayUtils;

/**
 * Entity bean for Split_Job. Because it implements Externalizable, Java serialization builds
 * instances through the public no-argument constructor and then calls readExternal, so that
 * constructor must stay public and argument-free.
 */
@SuppressWarnings("unchecked")
public class Split_Job implements Entity, Externalizable
{
	/**
	 * Java serialization compares this value when reading a stream, even for Externalizable
	 * classes; if it changes, streams written with the old value fail to deserialize.
	 */
	@SuppressWarnings("unused")
	static final long serialVersionUID = -918525980L;
	
    /**
     * Cached hash of jobId, where -1 means not computed yet; hashCode() explains how it is filled
     * and why it can stay -1.
     */
    private int hashCode = -1; 
	
	/**
	 * Owning data set. updateRelations dereferences it for every lookup. It stays null for beans
	 * made with the no-argument constructor until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Default Constructor
	 * Create new instance of "Split_Job" Entity, with no details in it.
	 */
	public Split_Job()
	{
		hashCode = -1;
	}
	
	/**
	 * This constructor is used internally from within this component. Should not be called as public constructor.
	 */
	public Split_Job(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * This constructor is used internally from within this component. Should not be called as public constructor.
	 */
	public Split_Job(EntityDataSet parentDataSet, Split_Job e)
	{
		this.parentDataSet = parentDataSet;
		// The copy starts with an empty hash cache and rebuilds it from the same jobId on first
		// use, so it hashes like the source.
		hashCode = -1;
		
		// Only the ten column values are copied, and the references are shared. nextTaskIdBean and
		// addedUserBean stay null in the copy, so updateRelations must run again against the new
		// data set to relink them.
		this.jobId = e.getJobId();
		this.type = e.getType();
		this.stage = e.getStage();
		this.nextTaskId = e.getNextTaskId();
		this.addedDatetime = e.getAddedDatetime();
		this.modifiedDatetime = e.getModifiedDatetime();
		this.addedUser = e.getAddedUser();
		this.jobInput = e.getJobInput();
		this.listenerClassName = e.getListenerClassName();
		this.additionalInfo = e.getAdditionalInfo();
	}
    /**
     *Entity key class representing Split_Job Entity
     */
    @SuppressWarnings("serial")
    public static class SplitJobEntityKey implements EntityKey
    {      
        /**
         * Immutable key returned by getPrimaryKey. Its hash is computed once in the constructor
         * because jobId can never change afterwards.
         */
        private final long jobId;
        private final int hashCode;
    
        public SplitJobEntityKey(long jobId)
        {
            this.jobId = jobId;
            // Long.hashCode XORs the high and low 32 bits, so jobId 7 hashes to 7. Keys with equal
            // jobId therefore always share a hash, which keeps equals and hashCode consistent.
            this.hashCode = Long.hashCode(jobId);
        }
    
        public boolean equals(Object object)
        {
            if(this == object)
            {
                return true;
            }
            
            // Uses an exact class check rather than instanceof, so a key of any other class never
            // equals this one, even when it holds the same number.
            if(object == null || getClass() != object.getClass())
            {
                return false;
            }
            
            SplitJobEntityKey passedEntityKey = (SplitJobEntityKey)object;
            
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
            // Renders the key in brackets, for example jobId 42 prints as [42].
            return "[" + jobId + "]";
        }
    }


	/**
	 * Builds a copy tied to the given data set through the copy constructor. The result has no
	 * resolved relation beans until updateRelations is run on it.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		Entity entity = new Split_Job(parentDataSet,this);
		return entity;
	}
	
	public String getTableNameInDataBase()
	{
		return "Split_Job";
	}


	/**
	 * Returns the EntityDataSet to which this entity belongs to
	 */
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Returns the primary key of this bean
	 */
    public EntityKey getPrimaryKey()
    {
    	// jobId is unboxed into the key's long parameter, so calling this while jobId is null
    	// throws NullPointerException.
    	EntityKey entityKey = new SplitJobEntityKey(jobId);
        return entityKey;
    }

	/**
	 * Returns the Row from this entity which matches with PK
	 */
	public Row getRowWithPK()
	{
		// Builds a Split_Job Row that holds only the JOB_ID value, and no other column is set on
		// it.
		Row row = new Row("Split_Job");
		row.set("JOB_ID",this.jobId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		Column JOB_IDColumn = new Column("Split_Job", "JOB_ID");
		// The key has a single column, so one Criteria on JOB_ID covers the whole primary key. The
		// boxed jobId is passed as an Object, so it is not unboxed here.
		pkCriteria = new Criteria(JOB_IDColumn,this.jobId,0);			
	
		return pkCriteria;
	}
														
	/**
	 * Primary-key column names. getPKColumnDetails hands out this same array instance, and
	 * isPrimaryKey reads it, so writing into the returned array changes what isPrimaryKey reports.
	 */
	private static String [] pkColumns = {"JOB_ID"};								
	/**
	 * Column values, each null until a setter, update or readExternal assigns it. Wrapper types
	 * let null mean that no value has been set.
	 */
	private Long jobId; 
	private Integer type; 
	private Integer stage; 
	private Long nextTaskId; 
	private Long addedDatetime; 
	private Long modifiedDatetime; 
	private Long addedUser; 
	private String jobInput; 
	private String listenerClassName; 
	private String additionalInfo; 
	/**
	 * Resolved targets of NEXT_TASK_ID and ADDED_USER. Only updateRelations and the bean setters
	 * fill them; update, readExternal and the copy constructor leave them alone.
	 */
	private Scheduler_Task_Input nextTaskIdBean; 
	private MyUsers addedUserBean; 
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is in pkColumns, compared case-sensitively.
	 * isPrimaryKey("JOB_ID") is true. ("JOB_ID","TYPE") is false once TYPE is reached. A call with
	 * no names returns true, because the loop body never runs.
	 */
	public static boolean isPrimaryKey(String ... columnNames)
	{
		for(int i=0;i<columnNames.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
	
		return true;
	}
	
	/**
	 * If columnName is a valid name of column in about Entity,this method returns the value of the property requested, else returns null
	 * @param columnName - String - Name of the Column in this Entity
	 * @return Object - value of the Column 
	 */		
	public Object get(String columnName)
	{		
		// Matches names case-sensitively, in column order. An unknown name and a known column
		// whose value is unset both return null, so a null result alone does not show which case
		// applied.
		if("JOB_ID".equals(columnName))
		{
			return getJobId();
		}
		else if("TYPE".equals(columnName))
		{
			return getType();
		}
		else if("STAGE".equals(columnName))
		{
			return getStage();
		}
		else if("NEXT_TASK_ID".equals(columnName))
		{
			return getNextTaskId();
		}
		else if("ADDED_DATETIME".equals(columnName))
		{
			return getAddedDatetime();
		}
		else if("MODIFIED_DATETIME".equals(columnName))
		{
			return getModifiedDatetime();
		}
		else if("ADDED_USER".equals(columnName))
		{
			return getAddedUser();
		}
		else if("JOB_INPUT".equals(columnName))
		{
			return getJobInput();
		}
		else if("LISTENER_CLASS_NAME".equals(columnName))
		{
			return getListenerClassName();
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
	public void setNextTaskId(Long nextTaskId)
	{
		this.nextTaskId = nextTaskId;
	}
	
	
	public Long getNextTaskId()
	{
		return this.nextTaskId;
	}								
	public void setAddedDatetime(Long addedDatetime)
	{
		this.addedDatetime = addedDatetime;
	}
	
	
	public Long getAddedDatetime()
	{
		return this.addedDatetime;
	}								
	public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime = modifiedDatetime;
	}
	
	
	public Long getModifiedDatetime()
	{
		return this.modifiedDatetime;
	}								
	public void setAddedUser(Long addedUser)
	{
		this.addedUser = addedUser;
	}
	
	
	public Long getAddedUser()
	{
		return this.addedUser;
	}								
	public void setJobInput(String jobInput)
	{
		this.jobInput = jobInput;
	}
	
	
	public String getJobInput()
	{
		return this.jobInput;
	}								
	public void setListenerClassName(String listenerClassName)
	{
		this.listenerClassName = listenerClassName;
	}
	
	
	public String getListenerClassName()
	{
		return this.listenerClassName;
	}								
	public void setAdditionalInfo(String additionalInfo)
	{
		this.additionalInfo = additionalInfo;
	}
	
	
	public String getAdditionalInfo()
	{
		return this.additionalInfo;
	}

	/**
	 * updateRelations sets this when a Scheduler_Task_Input whose SCHEDULE_ID equals nextTaskId is
	 * found. Changing nextTaskId alone does not update it.
	 */
	public void setNextTaskIdBean(Scheduler_Task_Input nextTaskIdBean)
	{
		 this.nextTaskIdBean = nextTaskIdBean;
	}
	
	public Scheduler_Task_Input getNextTaskIdBean()
	{
		 return this.nextTaskIdBean;
	}
	public void setAddedUserBean(MyUsers addedUserBean)
	{
		 this.addedUserBean = addedUserBean;
	}
	
	public MyUsers getAddedUserBean()
	{
		 return this.addedUserBean;
	}

	
	/**
	** Returns an AND Predicate that matches entities with the given primary key values
	*/
	public static org.apache.commons.collections.Predicate getPKPredicate(Long jobId)
	{
		// Builds an all-of predicate with one member, so it matches exactly the entities that
		// jobIdEqual(jobId) matches.
		return (org.apache.commons.collections.Predicate)PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{
			jobIdEqual(jobId)});
	}

	public  void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves every field unchanged.
		if(row == null)
		{
			return;
		}
		// Compares against the row's original table name, so a Row from any other table is
		// rejected before any field is touched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// All ten setters run, and each value is cast to its column's wrapper type. A value of
		// another type throws ClassCastException partway through, with the earlier fields already
		// overwritten.
		setJobId((Long)row.get("JOB_ID"));
		setType((Integer)row.get("TYPE"));
		setStage((Integer)row.get("STAGE"));
		setNextTaskId((Long)row.get("NEXT_TASK_ID"));
		setAddedDatetime((Long)row.get("ADDED_DATETIME"));
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
		setAddedUser((Long)row.get("ADDED_USER"));
		setJobInput((String)row.get("JOB_INPUT"));
		setListenerClassName((String)row.get("LISTENER_CLASS_NAME"));
		setAdditionalInfo((String)row.get("ADDITIONAL_INFO"));
	}

	/**
	 * This is an internal method and expected to be used only from within the framework 
	 * and not as a utility method from consumers.
	 */
	public  void update(EntityRow row) throws SQLException
	{
		// Uses the same null and table-name rules as update(Row). Relation beans are not touched,
		// so call updateRelations afterwards when NEXT_TASK_ID or ADDED_USER may have changed.
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 9 follow the column order JOB_ID, TYPE, STAGE, NEXT_TASK_ID,
		// ADDED_DATETIME, MODIFIED_DATETIME, ADDED_USER, JOB_INPUT, LISTENER_CLASS_NAME,
		// ADDITIONAL_INFO. When every value is present, all fields are overwritten. Otherwise only
		// the present positions are copied and the others keep their current values; a row
		// carrying only position 2, for example, changes just stage.
		if(row.allColumnValuesPresent())
		{
			setJobId((Long)row.get(0));
			setType((Integer)row.get(1));
			setStage((Integer)row.get(2));
			setNextTaskId((Long)row.get(3));
			setAddedDatetime((Long)row.get(4));
			setModifiedDatetime((Long)row.get(5));
			setAddedUser((Long)row.get(6));
			setJobInput((String)row.get(7));
			setListenerClassName((String)row.get(8));
			setAdditionalInfo((String)row.get(9));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setJobId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setType((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setStage((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setNextTaskId((Long)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				setAddedDatetime((Long)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				setModifiedDatetime((Long)row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				setAddedUser((Long)row.get(6));
			}
			if(row.isColumnValuePresent(7))
			{
				setJobInput((String)row.get(7));
			}
			if(row.isColumnValuePresent(8))
			{
				setListenerClassName((String)row.get(8));
			}
			if(row.isColumnValuePresent(9))
			{
				setAdditionalInfo((String)row.get(9));
			}
		}
	}
	
    public void updateRelations()
    {
		Scheduler_Task_Input splitJobFkEntity = null;
		// The lookup is skipped when nextTaskId is null. parentDataSet is dereferenced only when a
		// lookup runs, so it must be set whenever nextTaskId or addedUser is non-null, or a
		// NullPointerException follows.
		if(nextTaskId!=null)
		{
			// If SCHEDULE_ID alone is the target's primary key, the entity is fetched by key.
			// Otherwise the data set is searched with an equality predicate on SCHEDULE_ID. Either
			// path can return null.
			if(Scheduler_Task_Input.isPrimaryKey("SCHEDULE_ID"))
			{
				Scheduler_Task_Input.SchedulerTaskInputEntityKey key = new Scheduler_Task_Input.SchedulerTaskInputEntityKey(nextTaskId);
				splitJobFkEntity = (Scheduler_Task_Input)parentDataSet.getEntity("Scheduler_Task_Input", key);
			}
			else
			{							
				BeanPredicate splitJobFkPredicate = Scheduler_Task_Input.scheduleIdEqual(nextTaskId);
				splitJobFkEntity = (Scheduler_Task_Input)parentDataSet.getEntity(splitJobFkPredicate);
			}
		}					
		// When no target is found, the current nextTaskIdBean is kept rather than cleared, and no
		// relation index entry is recorded.
		if(splitJobFkEntity != null)
		{
			setNextTaskIdBean(splitJobFkEntity);
			// Registers the target and this bean with the data set under the column name
			// NEXT_TASK_ID.
			parentDataSet.updateRelationIndex(splitJobFkEntity, this,"NEXT_TASK_ID");
		}
		MyUsers splitJobFk1Entity = null;
		if(addedUser!=null)
		{
			// Makes the same key-or-predicate choice for ADDED_USER against MyUsers.USER_ID.
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(addedUser);
				splitJobFk1Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
			}
			else
			{							
				BeanPredicate splitJobFk1Predicate = MyUsers.userIdEqual(addedUser);
				splitJobFk1Entity = (MyUsers)parentDataSet.getEntity(splitJobFk1Predicate);
			}
		}					
		// Like the first link, a missing MyUsers leaves addedUserBean as it was.
		if(splitJobFk1Entity != null)
		{
			setAddedUserBean(splitJobFk1Entity);
			parentDataSet.updateRelationIndex(splitJobFk1Entity, this,"ADDED_USER");
		}
    }
	

	/**
	 * Tests one column of this bean in memory, using the operator codes that the static factories
	 * store. The codes are 0 equal, 1 not equal, 4 greater-or-equal, 5 greater, 6 less-or-equal, 7
	 * less, 8 in and 9 not in. The three String columns also accept 10 starts-with, 11 ends-with,
	 * 12 contains and 13 not-contains.
	 */
	public boolean evaluate(String fieldName,Object value,int operator)
	{
		// An unknown field name falls to the final return false. So does a code with no case for
		// that field, such as 10 on JOB_ID or 2 on any field.
		if("JOB_ID".equals(fieldName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getJobId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getJobId(),value);
				case 4 :
					// Ordering and collection operators cast value to the column type: Long here,
					// Integer for TYPE and STAGE, String for text columns, and Collection for
					// codes 8 and 9. A mismatched value throws ClassCastException. Equal and
					// notEqual pass value without a cast.
					return BeanPredicateUtil.greaterThanOrEqual(this.getJobId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getJobId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getJobId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getJobId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getJobId(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getJobId(),(Collection)value);
			}
		}
		else if("TYPE".equals(fieldName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getType(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getType(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getType(),(Integer)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getType(),(Integer)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getType(),(Integer)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getType(),(Integer)value);
				case 8 :
					return BeanPredicateUtil.in(this.getType(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getType(),(Collection)value);
			}
		}
		else if("STAGE".equals(fieldName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getStage(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getStage(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getStage(),(Integer)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getStage(),(Integer)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getStage(),(Integer)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getStage(),(Integer)value);
				case 8 :
					return BeanPredicateUtil.in(this.getStage(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getStage(),(Collection)value);
			}
		}
		else if("NEXT_TASK_ID".equals(fieldName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getNextTaskId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getNextTaskId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getNextTaskId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getNextTaskId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getNextTaskId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getNextTaskId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getNextTaskId(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getNextTaskId(),(Collection)value);
			}
		}
		else if("ADDED_DATETIME".equals(fieldName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getAddedDatetime(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getAddedDatetime(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getAddedDatetime(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getAddedDatetime(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getAddedDatetime(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getAddedDatetime(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getAddedDatetime(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getAddedDatetime(),(Collection)value);
			}
		}
		else if("MODIFIED_DATETIME".equals(fieldName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getModifiedDatetime(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection)value);
			}
		}
		else if("ADDED_USER".equals(fieldName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getAddedUser(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getAddedUser(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getAddedUser(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getAddedUser(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getAddedUser(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getAddedUser(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getAddedUser(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getAddedUser(),(Collection)value);
			}
		}
		else if("JOB_INPUT".equals(fieldName))
		{
			// Only the text columns have cases 10 to 13. A substring code sent to a numeric column
			// returns false.
			switch(operator)
			{
				case 12 :
					return BeanPredicateUtil.contains(this.getJobInput(),(String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getJobInput(),(String)value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getJobInput(),(String)value);
				case 10 :
					return BeanPredicateUtil.startsWith(this.getJobInput(),(String)value);
				case 0 :
					return BeanPredicateUtil.equal(this.getJobInput(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getJobInput(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getJobInput(),(String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getJobInput(),(String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getJobInput(),(String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getJobInput(),(String)value);
				case 8 :
					return BeanPredicateUtil.in(this.getJobInput(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getJobInput(),(Collection)value);
			}
		}
		else if("LISTENER_CLASS_NAME".equals(fieldName))
		{
			switch(operator)
			{
				case 12 :
					return BeanPredicateUtil.contains(this.getListenerClassName(),(String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getListenerClassName(),(String)value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getListenerClassName(),(String)value);
				case 10 :
					return BeanPredicateUtil.startsWith(this.getListenerClassName(),(String)value);
				case 0 :
					return BeanPredicateUtil.equal(this.getListenerClassName(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getListenerClassName(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getListenerClassName(),(String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getListenerClassName(),(String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getListenerClassName(),(String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getListenerClassName(),(String)value);
				case 8 :
					return BeanPredicateUtil.in(this.getListenerClassName(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getListenerClassName(),(Collection)value);
			}
		}
		else if("ADDITIONAL_INFO".equals(fieldName))
		{
			switch(operator)
			{
				case 12 :
					return BeanPredicateUtil.contains(this.getAdditionalInfo(),(String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getAdditionalInfo(),(String)value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getAdditionalInfo(),(String)value);
				case 10 :
					return BeanPredicateUtil.startsWith(this.getAdditionalInfo(),(String)value);
				case 0 :
					return BeanPredicateUtil.equal(this.getAdditionalInfo(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getAdditionalInfo(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getAdditionalInfo(),(String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getAdditionalInfo(),(String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getAdditionalInfo(),(String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getAdditionalInfo(),(String)value);
				case 8 :
					return BeanPredicateUtil.in(this.getAdditionalInfo(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getAdditionalInfo(),(Collection)value);
			}
		}
		// Reached for unknown fields and unsupported operators alike, so false here does not tell
		// them apart from a comparison that failed.
		return false;
	}
	
	/**
	* checking whether the object is equal to this.
	* @param object - Object to be compared with this EntityBean.
	* @return boolean - true if compared object is a Split_Job with the same jobId, else false.
	*/
	public boolean equals(Object object)
	{	
		// Equality depends only on jobId and ignores every other column. Two beans with jobId 5
		// are equal even when their STAGE differs, and two beans whose jobId are both null are
		// equal too. The instanceof check also accepts subclasses.
		if (object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if ((object instanceof Split_Job) == false)
		{
			return false;
		}
		Split_Job passedSplit_Job = (Split_Job)object;
		boolean isPassedJobIdNull = passedSplit_Job.getJobId() == null; 
		boolean isThisJobIdNull = this.jobId == null;
		if((!isPassedJobIdNull) && (!isThisJobIdNull))
		{
			if(passedSplit_Job.getJobId().equals(this.jobId))
			{
				return true;
			}
			return false;
		}
		else if(isPassedJobIdNull != isThisJobIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * The first call with a non-null jobId stores -1 plus jobId.hashCode(), so jobId 5 gives 4,
	 * and later calls return the stored value. A null jobId yields -1. For jobId 0 the sum is -1
	 * again, so the addition repeats on each call but the result stays -1.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1 && this.jobId != null)
		{
			this.hashCode += jobId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * overrided toString() method.
	 * @return String - returns the string representation of this class.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		// Produces text like Split_Job={JOB_ID=5,TYPE=1,...,ADDITIONAL_INFO=null} in column order.
		// StringBuilder writes unset values as null.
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
		sb.append(comma);
		sb.append("LISTENER_CLASS_NAME");		
		sb.append(equal);
		sb.append(getListenerClassName());
		sb.append(comma);
		sb.append("ADDITIONAL_INFO");		
		sb.append(equal);
		sb.append(getAdditionalInfo());
		sb.append("}");	
		return sb.toString();
	}
	/**
	 * Writes the ten columns in the fixed order JOB_ID to ADDITIONAL_INFO. Each column is one
	 * marker byte: 112 when null, or 115 followed by the value. readExternal reads them back in
	 * the same order, so adding or reordering a column means changing both methods together.
	 * parentDataSet, the relation beans and the hash cache are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.jobId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.jobId);
		}
		if(this.type == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(this.type);
		}
		if(this.stage == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(this.stage);
		}
		if(this.nextTaskId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.nextTaskId);
		}
		if(this.addedDatetime == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.addedDatetime);
		}
		if(this.modifiedDatetime == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.modifiedDatetime);
		}
		if(this.addedUser == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.addedUser);
		}
		if(this.jobInput == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF stores modified UTF-8 behind a two-byte length, so a string whose encoding
			// exceeds 65535 bytes throws UTFDataFormatException. The same limit applies to the
			// other two text columns.
			out.writeUTF(this.jobInput);
		}
		if(this.listenerClassName == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(this.listenerClassName);
		}
		if(this.additionalInfo == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(this.additionalInfo);
		}
	}
	/**
	 * Any marker other than 112 counts as present, and the value is read. A 112 marker leaves the
	 * field untouched, which means null on an instance just built by the no-argument constructor,
	 * as deserialization does.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException	
	{
		if(in.readByte() == 112)
		{
		}
		else
		{
			// The primitive read from the stream is autoboxed into the Long field. The Integer and
			// remaining Long fields below are filled the same way.
			this.jobId = in.readLong();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			this.type = in.readInt();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			this.stage = in.readInt();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			this.nextTaskId = in.readLong();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			this.addedDatetime = in.readLong();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			this.modifiedDatetime = in.readLong();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			this.addedUser = in.readLong();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			this.jobInput = in.readUTF();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			this.listenerClassName = in.readUTF();
		}
		if(in.readByte() == 112)
		{
		}
		else
		{
			this.additionalInfo = in.readUTF();
		}
	}
	/**
	 * Each factory stores the table name, the column, the operand and an operator code that
	 * matches a case in evaluate. This one uses 0, equality on the key column.
	 */
	public static BeanPredicate jobIdEqual(Long  jobId)
	{
		return new BeanPredicate("Split_Job","JOB_ID",jobId,0);
	}
	public static BeanPredicate jobIdGreaterThanOrEqual(Long  jobId)
	{
		return new BeanPredicate("Split_Job","JOB_ID",jobId,4);
	}

	public static BeanPredicate jobIdGreaterThan(Long  jobId)
	{
		return new BeanPredicate("Split_Job","JOB_ID",jobId,5);
	}


	/**
	 * The in and not-in factories take a List, which evaluate checks through its Collection cases
	 * 8 and 9.
	 */
	public static BeanPredicate jobIdIn(List<Long> jobId)
	{
		return new BeanPredicate("Split_Job","JOB_ID",jobId,8);
	}


	public static BeanPredicate jobIdLessThanOrEqual(Long  jobId)
	{
		return new BeanPredicate("Split_Job","JOB_ID",jobId,6);
	}

	public static BeanPredicate jobIdLessThan(Long  jobId)
	{
		return new BeanPredicate("Split_Job","JOB_ID",jobId,7);
	}


	public static BeanPredicate jobIdNotEqual(Long  jobId)
	{
		return new BeanPredicate("Split_Job","JOB_ID",jobId,1);
	}

	public static BeanPredicate jobIdNotIn(List<Long> jobId)
	{
		return new BeanPredicate("Split_Job","JOB_ID",jobId,9);
	}


	public static BeanPredicate typeEqual(Integer  type)
	{
		return new BeanPredicate("Split_Job","TYPE",type,0);
	}
	public static BeanPredicate typeGreaterThanOrEqual(Integer  type)
	{
		return new BeanPredicate("Split_Job","TYPE",type,4);
	}

	public static BeanPredicate typeGreaterThan(Integer  type)
	{
		return new BeanPredicate("Split_Job","TYPE",type,5);
	}


	public static BeanPredicate typeIn(List<Integer> type)
	{
		return new BeanPredicate("Split_Job","TYPE",type,8);
	}


	public static BeanPredicate typeLessThanOrEqual(Integer  type)
	{
		return new BeanPredicate("Split_Job","TYPE",type,6);
	}

	public static BeanPredicate typeLessThan(Integer  type)
	{
		return new BeanPredicate("Split_Job","TYPE",type,7);
	}


	public static BeanPredicate typeNotEqual(Integer  type)
	{
		return new BeanPredicate("Split_Job","TYPE",type,1);
	}

	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return new BeanPredicate("Split_Job","TYPE",type,9);
	}


	public static BeanPredicate stageEqual(Integer  stage)
	{
		return new BeanPredicate("Split_Job","STAGE",stage,0);
	}
	public static BeanPredicate stageGreaterThanOrEqual(Integer  stage)
	{
		return new BeanPredicate("Split_Job","STAGE",stage,4);
	}

	public static BeanPredicate stageGreaterThan(Integer  stage)
	{
		return new BeanPredicate("Split_Job","STAGE",stage,5);
	}


	public static BeanPredicate stageIn(List<Integer> stage)
	{
		return new BeanPredicate("Split_Job","STAGE",stage,8);
	}


	public static BeanPredicate stageLessThanOrEqual(Integer  stage)
	{
		return new BeanPredicate("Split_Job","STAGE",stage,6);
	}

	public static BeanPredicate stageLessThan(Integer  stage)
	{
		return new BeanPredicate("Split_Job","STAGE",stage,7);
	}


	public static BeanPredicate stageNotEqual(Integer  stage)
	{
		return new BeanPredicate("Split_Job","STAGE",stage,1);
	}

	public static BeanPredicate stageNotIn(List<Integer> stage)
	{
		return new BeanPredicate("Split_Job","STAGE",stage,9);
	}


	/**
	 * Filters on the stored foreign-key value itself. As evaluate shows, matching reads
	 * getNextTaskId and not the resolved nextTaskIdBean.
	 */
	public static BeanPredicate nextTaskIdEqual(Long  nextTaskId)
	{
		return new BeanPredicate("Split_Job","NEXT_TASK_ID",nextTaskId,0);
	}
	public static BeanPredicate nextTaskIdGreaterThanOrEqual(Long  nextTaskId)
	{
		return new BeanPredicate("Split_Job","NEXT_TASK_ID",nextTaskId,4);
	}

	public static BeanPredicate nextTaskIdGreaterThan(Long  nextTaskId)
	{
		return new BeanPredicate("Split_Job","NEXT_TASK_ID",nextTaskId,5);
	}


	public static BeanPredicate nextTaskIdIn(List<Long> nextTaskId)
	{
		return new BeanPredicate("Split_Job","NEXT_TASK_ID",nextTaskId,8);
	}


	public static BeanPredicate nextTaskIdLessThanOrEqual(Long  nextTaskId)
	{
		return new BeanPredicate("Split_Job","NEXT_TASK_ID",nextTaskId,6);
	}

	public static BeanPredicate nextTaskIdLessThan(Long  nextTaskId)
	{
		return new BeanPredicate("Split_Job","NEXT_TASK_ID",nextTaskId,7);
	}


	public static BeanPredicate nextTaskIdNotEqual(Long  nextTaskId)
	{
		return new BeanPredicate("Split_Job","NEXT_TASK_ID",nextTaskId,1);
	}

	public static BeanPredicate nextTaskIdNotIn(List<Long> nextTaskId)
	{
		return new BeanPredicate("Split_Job","NEXT_TASK_ID",nextTaskId,9);
	}


	public static BeanPredicate addedDatetimeEqual(Long  addedDatetime)
	{
		return new BeanPredicate("Split_Job","ADDED_DATETIME",addedDatetime,0);
	}
	public static BeanPredicate addedDatetimeGreaterThanOrEqual(Long  addedDatetime)
	{
		return new BeanPredicate("Split_Job","ADDED_DATETIME",addedDatetime,4);
	}

	public static BeanPredicate addedDatetimeGreaterThan(Long  addedDatetime)
	{
		return new BeanPredicate("Split_Job","ADDED_DATETIME",addedDatetime,5);
	}


	public static BeanPredicate addedDatetimeIn(List<Long> addedDatetime)
	{
		return new BeanPredicate("Split_Job","ADDED_DATETIME",addedDatetime,8);
	}


	public static BeanPredicate addedDatetimeLessThanOrEqual(Long  addedDatetime)
	{
		return new BeanPredicate("Split_Job","ADDED_DATETIME",addedDatetime,6);
	}

	public static BeanPredicate addedDatetimeLessThan(Long  addedDatetime)
	{
		return new BeanPredicate("Split_Job","ADDED_DATETIME",addedDatetime,7);
	}


	public static BeanPredicate addedDatetimeNotEqual(Long  addedDatetime)
	{
		return new BeanPredicate("Split_Job","ADDED_DATETIME",addedDatetime,1);
	}

	public static BeanPredicate addedDatetimeNotIn(List<Long> addedDatetime)
	{
		return new BeanPredicate("Split_Job","ADDED_DATETIME",addedDatetime,9);
	}


	public static BeanPredicate modifiedDatetimeEqual(Long  modifiedDatetime)
	{
		return new BeanPredicate("Split_Job","MODIFIED_DATETIME",modifiedDatetime,0);
	}
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long  modifiedDatetime)
	{
		return new BeanPredicate("Split_Job","MODIFIED_DATETIME",modifiedDatetime,4);
	}

	public static BeanPredicate modifiedDatetimeGreaterThan(Long  modifiedDatetime)
	{
		return new BeanPredicate("Split_Job","MODIFIED_DATETIME",modifiedDatetime,5);
	}


	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Split_Job","MODIFIED_DATETIME",modifiedDatetime,8);
	}


	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long  modifiedDatetime)
	{
		return new BeanPredicate("Split_Job","MODIFIED_DATETIME",modifiedDatetime,6);
	}

	public static BeanPredicate modifiedDatetimeLessThan(Long  modifiedDatetime)
	{
		return new BeanPredicate("Split_Job","MODIFIED_DATETIME",modifiedDatetime,7);
	}


	public static BeanPredicate modifiedDatetimeNotEqual(Long  modifiedDatetime)
	{
		return new BeanPredicate("Split_Job","MODIFIED_DATETIME",modifiedDatetime,1);
	}

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Split_Job","MODIFIED_DATETIME",modifiedDatetime,9);
	}


	/**
	 * Like NEXT_TASK_ID, this compares the raw ADDED_USER id, whether or not addedUserBean has
	 * been resolved.
	 */
	public static BeanPredicate addedUserEqual(Long  addedUser)
	{
		return new BeanPredicate("Split_Job","ADDED_USER",addedUser,0);
	}
	public static BeanPredicate addedUserGreaterThanOrEqual(Long  addedUser)
	{
		return new BeanPredicate("Split_Job","ADDED_USER",addedUser,4);
	}

	public static BeanPredicate addedUserGreaterThan(Long  addedUser)
	{
		return new BeanPredicate("Split_Job","ADDED_USER",addedUser,5);
	}


	public static BeanPredicate addedUserIn(List<Long> addedUser)
	{
		return new BeanPredicate("Split_Job","ADDED_USER",addedUser,8);
	}


	public static BeanPredicate addedUserLessThanOrEqual(Long  addedUser)
	{
		return new BeanPredicate("Split_Job","ADDED_USER",addedUser,6);
	}

	public static BeanPredicate addedUserLessThan(Long  addedUser)
	{
		return new BeanPredicate("Split_Job","ADDED_USER",addedUser,7);
	}


	public static BeanPredicate addedUserNotEqual(Long  addedUser)
	{
		return new BeanPredicate("Split_Job","ADDED_USER",addedUser,1);
	}

	public static BeanPredicate addedUserNotIn(List<Long> addedUser)
	{
		return new BeanPredicate("Split_Job","ADDED_USER",addedUser,9);
	}


	/**
	 * Only text columns have the substring factories, which use codes 10 to 13 as in evaluate.
	 */
	public static BeanPredicate jobInputContains(String  jobInput)
	{
		return new BeanPredicate("Split_Job","JOB_INPUT",jobInput,12);
	}


	public static BeanPredicate jobInputEndsWith(String  jobInput)
	{
		return new BeanPredicate("Split_Job","JOB_INPUT",jobInput,11);
	}


	public static BeanPredicate jobInputNotContains(String  jobInput)
	{
		return new BeanPredicate("Split_Job","JOB_INPUT",jobInput,13);
	}


	public static BeanPredicate jobInputStartsWith(String  jobInput)
	{
		return new BeanPredicate("Split_Job","JOB_INPUT",jobInput,10);
	}


	public static BeanPredicate jobInputEqual(String  jobInput)
	{
		return new BeanPredicate("Split_Job","JOB_INPUT",jobInput,0);
	}

	public static BeanPredicate jobInputIn(List<String> jobInput)
	{
		return new BeanPredicate("Split_Job","JOB_INPUT",jobInput,8);
	}


	public static BeanPredicate jobInputNotEqual(String  jobInput)
	{
		return new BeanPredicate("Split_Job","JOB_INPUT",jobInput,1);
	}

	public static BeanPredicate jobInputNotIn(List<String> jobInput)
	{
		return new BeanPredicate("Split_Job","JOB_INPUT",jobInput,9);
	}


	public static BeanPredicate listenerClassNameContains(String  listenerClassName)
	{
		return new BeanPredicate("Split_Job","LISTENER_CLASS_NAME",listenerClassName,12);
	}


	public static BeanPredicate listenerClassNameEndsWith(String  listenerClassName)
	{
		return new BeanPredicate("Split_Job","LISTENER_CLASS_NAME",listenerClassName,11);
	}


	public static BeanPredicate listenerClassNameNotContains(String  listenerClassName)
	{
		return new BeanPredicate("Split_Job","LISTENER_CLASS_NAME",listenerClassName,13);
	}


	public static BeanPredicate listenerClassNameStartsWith(String  listenerClassName)
	{
		return new BeanPredicate("Split_Job","LISTENER_CLASS_NAME",listenerClassName,10);
	}


	public static BeanPredicate listenerClassNameEqual(String  listenerClassName)
	{
		return new BeanPredicate("Split_Job","LISTENER_CLASS_NAME",listenerClassName,0);
	}

	public static BeanPredicate listenerClassNameIn(List<String> listenerClassName)
	{
		return new BeanPredicate("Split_Job","LISTENER_CLASS_NAME",listenerClassName,8);
	}


	public static BeanPredicate listenerClassNameNotEqual(String  listenerClassName)
	{
		return new BeanPredicate("Split_Job","LISTENER_CLASS_NAME",listenerClassName,1);
	}

	public static BeanPredicate listenerClassNameNotIn(List<String> listenerClassName)
	{
		return new BeanPredicate("Split_Job","LISTENER_CLASS_NAME",listenerClassName,9);
	}


	public static BeanPredicate additionalInfoContains(String  additionalInfo)
	{
		return new BeanPredicate("Split_Job","ADDITIONAL_INFO",additionalInfo,12);
	}


	public static BeanPredicate additionalInfoEndsWith(String  additionalInfo)
	{
		return new BeanPredicate("Split_Job","ADDITIONAL_INFO",additionalInfo,11);
	}


	public static BeanPredicate additionalInfoNotContains(String  additionalInfo)
	{
		return new BeanPredicate("Split_Job","ADDITIONAL_INFO",additionalInfo,13);
	}


	public static BeanPredicate additionalInfoStartsWith(String  additionalInfo)
	{
		return new BeanPredicate("Split_Job","ADDITIONAL_INFO",additionalInfo,10);
	}


	public static BeanPredicate additionalInfoEqual(String  additionalInfo)
	{
		return new BeanPredicate("Split_Job","ADDITIONAL_INFO",additionalInfo,0);
	}

	public static BeanPredicate additionalInfoIn(List<String> additionalInfo)
	{
		return new BeanPredicate("Split_Job","ADDITIONAL_INFO",additionalInfo,8);
	}


	public static BeanPredicate additionalInfoNotEqual(String  additionalInfo)
	{
		return new BeanPredicate("Split_Job","ADDITIONAL_INFO",additionalInfo,1);
	}

	public static BeanPredicate additionalInfoNotIn(List<String> additionalInfo)
	{
		return new BeanPredicate("Split_Job","ADDITIONAL_INFO",additionalInfo,9);
	}


	/**
	 * Describes Scheduler_Task_Input.SCHEDULE_ID as the base side joined to
	 * Split_Job.NEXT_TASK_ID. The two column arrays pair up by position, and joinType is passed to
	 * Join unchanged.
	 */
	public static Join getNextTaskIdJoin(int joinType)
	{
		String[] baseColumns = {"SCHEDULE_ID"};
		String[] refColumns = {"NEXT_TASK_ID"};
		Join getNextTaskIdJoin = new Join("Scheduler_Task_Input","Split_Job",baseColumns,refColumns,joinType);
		return getNextTaskIdJoin;
	}

	/**
	 * Describes the same link with the roles swapped, so Split_Job.NEXT_TASK_ID is the base side.
	 */
	public static Join getReversedNextTaskIdJoin(int joinType)
	{
		String[] refColumns = {"SCHEDULE_ID"};
		String[] baseColumns = {"NEXT_TASK_ID"};
		Join getReversedNextTaskIdJoin = new Join("Split_Job","Scheduler_Task_Input",baseColumns,refColumns,joinType);
		return getReversedNextTaskIdJoin;
	}

	public static Join getNextTaskIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"SCHEDULE_ID"};
		String[] refColumns = {"NEXT_TASK_ID"};
		Table baseTable = null;
	// A null or empty alias falls back to the unaliased table.
	if(baseTableAlias != null && !baseTableAlias.isEmpty())
	{
		baseTable = new Table("Scheduler_Task_Input", baseTableAlias);
	}
	else
	{
		baseTable = new Table("Scheduler_Task_Input");
	}
	Table refTable = null;
	if(refTableAlias != null && !refTableAlias.isEmpty())
	{
		refTable = new Table("Split_Job",refTableAlias);
	}
	else
	{
		refTable = new Table("Split_Job");
	}
		Join getNextTaskIdJoin = new Join(baseTable, refTable,baseColumns,refColumns,joinType);
		return getNextTaskIdJoin;
	}

	public static Join getReversedNextTaskIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"SCHEDULE_ID"};
		String[] baseColumns = {"NEXT_TASK_ID"};
		Table refTable = null;
	// Here refTableAlias applies to Scheduler_Task_Input and baseTableAlias to Split_Job, the
	// reverse of getNextTaskIdJoin's alias roles.
	if(refTableAlias != null && !refTableAlias.isEmpty())
	{
		refTable = new Table("Scheduler_Task_Input", refTableAlias);
	}
	else
	{
		refTable = new Table("Scheduler_Task_Input");
	}
	Table baseTable = null;
	if(baseTableAlias != null && !baseTableAlias.isEmpty())
	{
		baseTable = new Table("Split_Job",baseTableAlias);
	}
	else
	{
		baseTable = new Table("Split_Job");
	}
		Join getReversedNextTaskIdJoin= new Join(baseTable, refTable, baseColumns,refColumns,joinType);
		return getReversedNextTaskIdJoin;
	}

	/**
	 * Describes MyUsers.USER_ID as the base side joined to Split_Job.ADDED_USER, mirroring the
	 * NEXT_TASK_ID join.
	 */
	public static Join getAddedUserJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"ADDED_USER"};
		Join getAddedUserJoin = new Join("MyUsers","Split_Job",baseColumns,refColumns,joinType);
		return getAddedUserJoin;
	}

	public static Join getReversedAddedUserJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"ADDED_USER"};
		Join getReversedAddedUserJoin = new Join("Split_Job","MyUsers",baseColumns,refColumns,joinType);
		return getReversedAddedUserJoin;
	}

	public static Join getAddedUserJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"ADDED_USER"};
		Table baseTable = null;
	if(baseTableAlias != null && !baseTableAlias.isEmpty())
	{
		baseTable = new Table("MyUsers", baseTableAlias);
	}
	else
	{
		baseTable = new Table("MyUsers");
	}
	Table refTable = null;
	if(refTableAlias != null && !refTableAlias.isEmpty())
	{
		refTable = new Table("Split_Job",refTableAlias);
	}
	else
	{
		refTable = new Table("Split_Job");
	}
		Join getAddedUserJoin = new Join(baseTable, refTable,baseColumns,refColumns,joinType);
		return getAddedUserJoin;
	}

	public static Join getReversedAddedUserJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"ADDED_USER"};
		Table refTable = null;
	// As in the other reversed join, refTableAlias names MyUsers and baseTableAlias names
	// Split_Job.
	if(refTableAlias != null && !refTableAlias.isEmpty())
	{
		refTable = new Table("MyUsers", refTableAlias);
	}
	else
	{
		refTable = new Table("MyUsers");
	}
	Table baseTable = null;
	if(baseTableAlias != null && !baseTableAlias.isEmpty())
	{
		baseTable = new Table("Split_Job",baseTableAlias);
	}
	else
	{
		baseTable = new Table("Split_Job");
	}
		Join getReversedAddedUserJoin= new Join(baseTable, refTable, baseColumns,refColumns,joinType);
		return getReversedAddedUserJoin;
	}

}

/*
 * Maps one row of the Task_Instances table to a mutable bean holding seven nullable column values
 * and links to a related Instances bean and Workflow_Instances bean. Values arrive through update,
 * from either a persistence Row or a positional EntityRow, after which updateRelations finds the
 * related beans in the owning EntityDataSet and records the links there. Identity rests on
 * TASK_INSTANCE_ID alone: equals, hashCode, the nested key class, getRowWithPK and
 * getPrimaryKeyCriteria use just that column. In-memory filtering goes through evaluate, which
 * dispatches on a column name and a numeric predicate code; the static factories build
 * BeanPredicates carrying those same codes, and the Join factories build query joins to the two
 * referenced tables. writeExternal and readExternal stream the seven column values in a fixed
 * order, leaving out the data set and related beans.
 */
package com.zoho.creator.entitymodel.workengine;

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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Besides the seven column fields the object holds a parent data set, two related beans and a
 * cached hash, and only the column fields travel through copying, update and serialization.
 */
public class Task_Instances implements Entity,Externalizable
{
	static final long serialVersionUID=-1632312816;

    /**
     * Cached hash: -1 means not yet computed, and hashCode adds the id's hash to this starting
     * value the first time an id is present.
     */
    private int hashCode = -1;
    /**
     * Owning data set; updateRelations dereferences it whenever an id is set, so it must be
     * assigned through a constructor or setParentDataSet before that call.
     */
    private EntityDataSet parentDataSet;
	

    /**
     * Public no-argument constructor, which Externalizable needs in order to build the object
     * before readExternal fills it; the parent data set stays null here.
     */
    public Task_Instances()
	{
    	hashCode=-1;
	}
    
    /**
     * Leaves every column field null, so get and toString report nulls until update or the setters
     * fill the values.
     */
    public Task_Instances(EntityDataSet parentDataSet)
    {
       this.parentDataSet=parentDataSet;
       hashCode=-1;
    }
    
    /**
     * Copies the seven column values from e and attaches the copy to the given data set; related
     * beans are not copied, so the copy needs updateRelations to link them, and the Timestamp
     * objects are shared by reference with e.
     */
    public Task_Instances(EntityDataSet parentDataSet,Task_Instances e)
    {
       this.parentDataSet=parentDataSet;
       hashCode=-1;
       this.taskInstanceId=e.getTaskInstanceId();
       this.wfInstanceId=e.getWfInstanceId();
       this.creationTime=e.getCreationTime();
       this.startTime=e.getStartTime();
       this.finishTime=e.getFinishTime();
       this.timeOut=e.getTimeOut();
       this.taskState=e.getTaskState();
    }
    
    //This class represents the primary key of Task_Instances entity
    public static class TaskInstancesEntityKey implements Entity.EntityKey 
    {
        /**
         * A primitive long, so building a key from a null Long id throws NullPointerException on
         * unboxing.
         */
        private final long taskInstanceId ;
        /**
         * Computed once in the constructor, which holds because taskInstanceId is final and never
         * changes.
         */
        private final int hashCode;
        
        public TaskInstancesEntityKey(long taskInstanceId)
        {
            this.taskInstanceId = taskInstanceId;
            this.hashCode=Long.hashCode(taskInstanceId);
        }

        @Override
        public boolean equals(Object object)
        {
            if(this==object)
            {
                return true;
            }
            // getClass is compared instead of using instanceof, so only another
            // TaskInstancesEntityKey, and not a subclass, can match.
            if(object==null || getClass()!=object.getClass())
            {
                return false;
            }
            TaskInstancesEntityKey passedEntityKey=(TaskInstancesEntityKey)object;
            if(this.taskInstanceId!=passedEntityKey.taskInstanceId )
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
            // For id 7 this produces "[7]".
            StringBuilder sb=new StringBuilder();
            sb.append("[");
            sb.append(this.taskInstanceId);
            sb.append("]");
            return sb.toString();
        }	
    }


    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // The copy carries no related beans until updateRelations runs on it against the new data
        // set.
        return new Task_Instances(parentDataSet,this);
    }

    @Override
    public String getTableNameInDataBase()
    {
        return "Task_Instances";
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
      return parentDataSet;
    }

    /**
     * Replacing the data set leaves beans linked earlier in place; they still come from the
     * earlier set until updateRelations runs again.
     */
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
      this.parentDataSet=parentDataSet;
    }

    @Override
    public Entity.EntityKey getPrimaryKey()
    {
        // Builds a new key on each call; keys for the same id are equal and hash alike, so they
        // work as map keys, but taskInstanceId must be non-null or unboxing fails.
        return new TaskInstancesEntityKey(this.taskInstanceId);
    }

    @Override
    public Row getRowWithPK()
    {
        // Only the primary-key column is set on the returned row; no other column is written.
        Row row = new Row("Task_Instances");
        row.set("TASK_INSTANCE_ID", this.taskInstanceId);
        return row;
    }
    
    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria=null;
        Column TASK_INSTANCE_IDColumn=new Column("Task_Instances","TASK_INSTANCE_ID");
        pkCriteria = new Criteria(TASK_INSTANCE_IDColumn, this.taskInstanceId, 0);
        return pkCriteria;
    }
	
	
    /**
     * getPKColumnDetails hands out this very array, so writing into the returned array changes
     * what isPrimaryKey accepts for every caller.
     */
    private static String pkColumns[] = {"TASK_INSTANCE_ID"};
    
	private Long taskInstanceId;
	private Long wfInstanceId;
	private Long creationTime;
	private Timestamp startTime;
	private Timestamp finishTime;
	private Long timeOut;
	private String taskState;
	/**
	 * Related Instances bean whose INSTANCE_ID equals taskInstanceId; set by updateRelations or
	 * its setter.
	 */
	private Instances taskInstanceIdBean;
	/**
	 * Related Workflow_Instances bean whose WF_INSTANCE_ID equals wfInstanceId; set by
	 * updateRelations or its setter.
	 */
	private Workflow_Instances wfInstanceIdBean;

    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    
    /**
     * True only when each given name is a primary-key column: ("TASK_INSTANCE_ID") gives true,
     * adding "WF_INSTANCE_ID" gives false, and a call with no names gives true because the loop
     * never runs.
     */
    public static boolean isPrimaryKey(String... columns)
    {
        for(int i=0;i<columns.length;i++)
        {
          if(!ArrayUtils.contains(pkColumns, columns[i]))
            return false;
        }
        return true;
    }
    
    @Override
    public Object get(String columnName)
    {
        // An unknown column name returns null, just as a known column holding null does, so the
        // result alone cannot tell the two apart.
        if("TASK_INSTANCE_ID".equals(columnName))
        {
        	return this.getTaskInstanceId();
        }
    	if("WF_INSTANCE_ID".equals(columnName))
        {
        	return this.getWfInstanceId();
        }
    	if("CREATION_TIME".equals(columnName))
        {
        	return this.getCreationTime();
        }
    	if("START_TIME".equals(columnName))
        {
        	return this.getStartTime();
        }
    	if("FINISH_TIME".equals(columnName))
        {
        	return this.getFinishTime();
        }
    	if("TIME_OUT".equals(columnName))
        {
        	return this.getTimeOut();
        }
    	if("TASK_STATE".equals(columnName))
        {
        	return this.getTaskState();
        }
        return null;
    }

	/**
	 * Setting the id does not refresh the cached hash or the related Instances bean.
	 */
	public void setTaskInstanceId(Long taskInstanceId)
	{
		this.taskInstanceId=taskInstanceId;
	}
	public Long getTaskInstanceId() 
	{
		return taskInstanceId;
	}
	/**
	 * Changing the workflow id does not relink wfInstanceIdBean; only updateRelations or its
	 * setter does.
	 */
	public void setWfInstanceId(Long wfInstanceId)
	{
		this.wfInstanceId=wfInstanceId;
	}
	public Long getWfInstanceId() 
	{
		return wfInstanceId;
	}
	public void setCreationTime(Long creationTime)
	{
		this.creationTime=creationTime;
	}
	public Long getCreationTime() 
	{
		return creationTime;
	}
	public void setStartTime(Timestamp startTime)
	{
		this.startTime=startTime;
	}
	public Timestamp getStartTime() 
	{
		return startTime;
	}
	public void setFinishTime(Timestamp finishTime)
	{
		this.finishTime=finishTime;
	}
	public Timestamp getFinishTime() 
	{
		return finishTime;
	}
	public void setTimeOut(Long timeOut)
	{
		this.timeOut=timeOut;
	}
	public Long getTimeOut() 
	{
		return timeOut;
	}
	public void setTaskState(String taskState)
	{
		this.taskState=taskState;
	}
	public String getTaskState() 
	{
		return taskState;
	}

	public void setTaskInstanceIdBean(Instances taskInstanceIdBean)
	{
		this.taskInstanceIdBean=taskInstanceIdBean;
	}
	
	
	public Instances getTaskInstanceIdBean() 
	{
	    return this.taskInstanceIdBean;
	}

	public void setWfInstanceIdBean(Workflow_Instances wfInstanceIdBean)
	{
		this.wfInstanceIdBean=wfInstanceIdBean;
	}
	
	
	public Workflow_Instances getWfInstanceIdBean() 
	{
	    return this.wfInstanceIdBean;
	}

		
	/**
	 * Wraps the single TASK_INSTANCE_ID equality predicate in a Commons Collections all-of
	 * predicate; with one member it matches exactly when that predicate does.
	 */
	public static Predicate getPKPredicate(Long taskInstanceId)
	{
		Predicate predicate= PredicateUtils.allPredicate(new Predicate[]{
				taskInstanceIdEqual(taskInstanceId)
		});
	    return predicate;
	}

	@Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
	    // A null row is ignored and leaves every field as it was.
	    if(row==null)
	    {
	    	return;
	    }
		// The row's original table name must be Task_Instances; any other table raises
		// IllegalArgumentException before a field is touched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Every column is overwritten, with null when the row holds none, and each value is cast,
		// so a value of another type throws ClassCastException after the earlier fields are
		// already set. Related beans are not refreshed here; updateRelations does that.
		this.setTaskInstanceId((Long)row.get("TASK_INSTANCE_ID"));
		this.setWfInstanceId((Long)row.get("WF_INSTANCE_ID"));
		this.setCreationTime((Long)row.get("CREATION_TIME"));
		this.setStartTime((Timestamp)row.get("START_TIME"));
		this.setFinishTime((Timestamp)row.get("FINISH_TIME"));
		this.setTimeOut((Long)row.get("TIME_OUT"));
		this.setTaskState((String)row.get("TASK_STATE"));
	}
	
	@Override
    public void update(EntityRow row) throws SQLException
	{
	    if(row==null)
	    {
	    	return;
	    }
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 6 follow the order TASK_INSTANCE_ID, WF_INSTANCE_ID, CREATION_TIME,
		// START_TIME, FINISH_TIME, TIME_OUT, TASK_STATE; when all are present every field is
		// overwritten in one pass.
		if(row.allColumnValuesPresent())
		{
			this.setTaskInstanceId((Long)row.get(0));
			this.setWfInstanceId((Long)row.get(1));
			this.setCreationTime((Long)row.get(2));
			this.setStartTime((Timestamp)row.get(3));
			this.setFinishTime((Timestamp)row.get(4));
			this.setTimeOut((Long)row.get(5));
			this.setTaskState((String)row.get(6));
		}
		else
		{
		    // Partial row: only columns flagged present are overwritten, so a row carrying just
		    // positions 0 and 6 changes the id and state and keeps the other five values.
		    if(row.isColumnValuePresent(0))
		    {
		    	this.setTaskInstanceId((Long)row.get(0));
		    }
		    if(row.isColumnValuePresent(1))
		    {
		    	this.setWfInstanceId((Long)row.get(1));
		    }
		    if(row.isColumnValuePresent(2))
		    {
		    	this.setCreationTime((Long)row.get(2));
		    }
		    if(row.isColumnValuePresent(3))
		    {
		    	this.setStartTime((Timestamp)row.get(3));
		    }
		    if(row.isColumnValuePresent(4))
		    {
		    	this.setFinishTime((Timestamp)row.get(4));
		    }
		    if(row.isColumnValuePresent(5))
		    {
		    	this.setTimeOut((Long)row.get(5));
		    }
		    if(row.isColumnValuePresent(6))
		    {
		    	this.setTaskState((String)row.get(6));
		    }
		}
	}
	
	@Override
	public void updateRelations()
	{
		// The TASK_INSTANCE_ID value is matched against INSTANCE_ID in Instances.
		Instances taskInstancesFkEntity=null;
		if(this.taskInstanceId!=null)
		{
			// When INSTANCE_ID is the primary key of Instances the data set is searched by key;
			// otherwise it falls back to a predicate search on INSTANCE_ID equality.
			if(Instances.isPrimaryKey("INSTANCE_ID"))
		    {
				Instances.InstancesEntityKey key=new Instances.InstancesEntityKey(this.taskInstanceId);
				taskInstancesFkEntity=(Instances)this.parentDataSet.getEntity("Instances",key);
			}
			else
			{
				BeanPredicate taskInstancesFkPredicate=Instances.instanceIdEqual(this.taskInstanceId);
				taskInstancesFkEntity=(Instances)this.parentDataSet.getEntity(taskInstancesFkPredicate);
			}
		}
		// A failed lookup leaves any earlier bean in place instead of clearing it; a found bean is
		// stored and the data set's relation index records the link under TASK_INSTANCE_ID.
		if(taskInstancesFkEntity!=null)
		{
			this.setTaskInstanceIdBean(taskInstancesFkEntity);
			parentDataSet.updateRelationIndex(taskInstancesFkEntity,this,"TASK_INSTANCE_ID");
		}
		// Same lookup for the workflow link, matching wfInstanceId against WF_INSTANCE_ID in
		// Workflow_Instances and recording it under WF_INSTANCE_ID.
		Workflow_Instances taskInstancesFk1Entity=null;
		if(this.wfInstanceId!=null)
		{
			if(Workflow_Instances.isPrimaryKey("WF_INSTANCE_ID"))
		    {
				Workflow_Instances.WorkflowInstancesEntityKey key=new Workflow_Instances.WorkflowInstancesEntityKey(this.wfInstanceId);
				taskInstancesFk1Entity=(Workflow_Instances)this.parentDataSet.getEntity("Workflow_Instances",key);
			}
			else
			{
				BeanPredicate taskInstancesFk1Predicate=Workflow_Instances.wfInstanceIdEqual(this.wfInstanceId);
				taskInstancesFk1Entity=(Workflow_Instances)this.parentDataSet.getEntity(taskInstancesFk1Predicate);
			}
		}
		if(taskInstancesFk1Entity!=null)
		{
			this.setWfInstanceIdBean(taskInstancesFk1Entity);
			parentDataSet.updateRelationIndex(taskInstancesFk1Entity,this,"WF_INSTANCE_ID");
		}
	}
	
	@Override
	public boolean evaluate(String columnName, Object value , int predicateType)
	{
		// Each column block returns from its switch; a code a block lacks falls out of it and,
		// since the column names differ, no later block matches, so the method returns false.
		// Codes 2 and 3 are handled for no column, and codes 10 to 13 only for TASK_STATE.
		if("TASK_INSTANCE_ID".equals(columnName))
		{
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTaskInstanceId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTaskInstanceId(),value);
				case 4:
					// Range codes 4 to 7 cast value to the column's type, so a value of another
					// type throws ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getTaskInstanceId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTaskInstanceId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTaskInstanceId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTaskInstanceId(), (Long)value);
				case 8:
					// Codes 8 and 9 cast value to a Collection, so a single value throws
					// ClassCastException here.
					return BeanPredicateUtil.in(this.getTaskInstanceId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTaskInstanceId(), (Collection<Long>)value);
			}
		}
		if("WF_INSTANCE_ID".equals(columnName))
		{
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getWfInstanceId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getWfInstanceId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getWfInstanceId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getWfInstanceId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getWfInstanceId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getWfInstanceId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getWfInstanceId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getWfInstanceId(), (Collection<Long>)value);
			}
		}
		if("CREATION_TIME".equals(columnName))
		{
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getCreationTime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreationTime(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreationTime(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreationTime(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreationTime(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCreationTime(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getCreationTime(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCreationTime(), (Collection<Long>)value);
			}
		}
		if("START_TIME".equals(columnName))
		{
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getStartTime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getStartTime(),value);
				case 4:
					// Timestamp columns cast value to Timestamp for ranges and to a Collection for
					// codes 8 and 9.
					return BeanPredicateUtil.greaterThanOrEqual(this.getStartTime(), (Timestamp)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getStartTime(), (Timestamp)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getStartTime(), (Timestamp)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getStartTime(), (Timestamp)value);
				case 8:
					return BeanPredicateUtil.in(this.getStartTime(), (Collection<Timestamp>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getStartTime(), (Collection<Timestamp>)value);
			}
		}
		if("FINISH_TIME".equals(columnName))
		{
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFinishTime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFinishTime(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFinishTime(), (Timestamp)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFinishTime(), (Timestamp)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFinishTime(), (Timestamp)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFinishTime(), (Timestamp)value);
				case 8:
					return BeanPredicateUtil.in(this.getFinishTime(), (Collection<Timestamp>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFinishTime(), (Collection<Timestamp>)value);
			}
		}
		if("TIME_OUT".equals(columnName))
		{
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTimeOut(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTimeOut(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTimeOut(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTimeOut(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTimeOut(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTimeOut(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getTimeOut(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTimeOut(), (Collection<Long>)value);
			}
		}
		if("TASK_STATE".equals(columnName))
		{
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTaskState(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTaskState(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTaskState(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTaskState(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTaskState(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTaskState(), (String)value);
				case 8:
					return BeanPredicateUtil.in(this.getTaskState(), (Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTaskState(), (Collection<String>)value);
				// Codes 10 to 13 are text matches and appear only for this String column.
				case 10:
					return BeanPredicateUtil.startsWith(this.getTaskState(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getTaskState(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getTaskState(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getTaskState(),(String)value);
			}
		}
		// Reached for an unknown column name or a code the column's block does not handle.
		return false;
	}
    
	@Override
    public boolean equals(Object object)
    {
    	// Objects compare by TASK_INSTANCE_ID alone; the other six columns and the related beans
    	// are ignored, and two objects whose ids are both null count as equal.
    	if(object==null)
            return false;
        if(this == object)
            return true;
        // instanceof accepts subclasses, unlike the getClass test in the key class.
        if (!(object instanceof Task_Instances))
            return false;
    
        Task_Instances passedTask_Instances=(Task_Instances)object;
        boolean isPassedTaskInstanceIdNull = passedTask_Instances.getTaskInstanceId()==null;
        boolean isThisTaskInstanceIdNull = this.taskInstanceId==null;
        if(isPassedTaskInstanceIdNull || isThisTaskInstanceIdNull)
        {
            if(isPassedTaskInstanceIdNull !=isThisTaskInstanceIdNull)
                return false;
        }
        else if(!passedTask_Instances.getTaskInstanceId().equals(this.taskInstanceId))
        {
                return false;
        }
        return true;
    }
    
	@Override
    public int hashCode()
    {
        // Computed once an id exists: for id 5 the Long hash is 5 and the cache becomes -1 + 5 =
        // 4. While the id is null it returns -1, consistent with equals treating null ids as
        // equal. The cached value is kept after later id changes, so set the id before the object
        // enters a hash-based collection.
        if(hashCode==-1 && this.taskInstanceId != null) 
        {
            this.hashCode +=this.taskInstanceId.hashCode();
        }
        return hashCode;
    }
    
    @Override
    public String toString()
    {
        // For id 7 and the rest null this gives
        // "Task_Instances={TASK_INSTANCE_ID=7,WF_INSTANCE_ID=null,...,TASK_STATE=null}", with null
        // printed for each empty column.
        String equal = "=";
        String comma=",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("TASK_INSTANCE_ID");
        sb.append(equal);
        sb.append(this.getTaskInstanceId());
        sb.append(comma);
        sb.append("WF_INSTANCE_ID");
        sb.append(equal);
        sb.append(this.getWfInstanceId());
        sb.append(comma);
        sb.append("CREATION_TIME");
        sb.append(equal);
        sb.append(this.getCreationTime());
        sb.append(comma);
        sb.append("START_TIME");
        sb.append(equal);
        sb.append(this.getStartTime());
        sb.append(comma);
        sb.append("FINISH_TIME");
        sb.append(equal);
        sb.append(this.getFinishTime());
        sb.append(comma);
        sb.append("TIME_OUT");
        sb.append(equal);
        sb.append(this.getTimeOut());
        sb.append(comma);
        sb.append("TASK_STATE");
        sb.append(equal);
        sb.append(this.getTaskState());
        sb.append("}");
        return sb.toString();
    
    }

    // Each field is written as a marker byte ('p' for null, 's' for set) followed by its value
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Fields go out in the fixed order readExternal reads them, so any change here needs the
        // same change there. For id 42 and the rest null the data is 's', the eight bytes of 42,
        // then six 'p' bytes, fifteen bytes in all; the data set, beans and cached hash are not
        // written.
        if(this.taskInstanceId==null)
        {
            out.writeByte('p');	
        }
        else
        {
        	out.writeByte('s');
            out.writeLong(this.taskInstanceId);	
    	}
        if(this.wfInstanceId==null)
        {
            out.writeByte('p');	
        }
        else
        {
        	out.writeByte('s');
            out.writeLong(this.wfInstanceId);	
    	}
        if(this.creationTime==null)
        {
            out.writeByte('p');	
        }
        else
        {
        	out.writeByte('s');
            out.writeLong(this.creationTime);	
    	}
        if(this.startTime==null)
        {
            out.writeByte('p');	
        }
        else
        {
        	out.writeByte('s');
            // Timestamps go through writeObject as serialized objects, not as raw long values.
            out.writeObject(this.startTime);	
    	}
        if(this.finishTime==null)
        {
            out.writeByte('p');	
        }
        else
        {
        	out.writeByte('s');
            out.writeObject(this.finishTime);	
    	}
        if(this.timeOut==null)
        {
            out.writeByte('p');	
        }
        else
        {
        	out.writeByte('s');
            out.writeLong(this.timeOut);	
    	}
        if(this.taskState==null)
        {
            out.writeByte('p');	
        }
        else
        {
        	out.writeByte('s');
            // writeUTF throws UTFDataFormatException when the modified UTF-8 form of the state
            // exceeds 65535 bytes.
            out.writeUTF(this.taskState);	
    	}
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Any marker other than 'p' counts as present, and an absent field keeps its current
        // value, null on a freshly built object. The data set and related beans are not restored,
        // so setParentDataSet and updateRelations are needed to relink afterwards.
        if(in.readByte()!='p')
        {
            this.taskInstanceId=in.readLong();
    	}
        if(in.readByte()!='p')
        {
            this.wfInstanceId=in.readLong();
    	}
        if(in.readByte()!='p')
        {
            this.creationTime=in.readLong();
    	}
        if(in.readByte()!='p')
        {
            // readObject can throw ClassNotFoundException, which this method passes on to the
            // caller.
            this.startTime=(Timestamp)in.readObject();	
    	}
        if(in.readByte()!='p')
        {
            this.finishTime=(Timestamp)in.readObject();	
    	}
        if(in.readByte()!='p')
        {
            this.timeOut=in.readLong();
    	}
        if(in.readByte()!='p')
        {
            this.taskState=in.readUTF();	
    	}
    }


	   /**
	    * Each factory fixes the table, column and predicate code that evaluate dispatches on: 0
	    * equal, 1 not equal, 4 and 5 greater-or-equal and greater, 6 and 7 less-or-equal and less,
	    * 8 and 9 in and not in.
	    */
	   public static BeanPredicate taskInstanceIdEqual(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","TASK_INSTANCE_ID",value,0);
	    }
	   public static BeanPredicate taskInstanceIdGreaterThanOrEqual(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","TASK_INSTANCE_ID",value,4);
	    }
	   public static BeanPredicate taskInstanceIdGreaterThan(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","TASK_INSTANCE_ID",value,5);
	    }
	   /**
	    * The In and NotIn factories take a List, which evaluate reads through its Collection cast.
	    */
	   public static BeanPredicate taskInstanceIdIn(List<Long> value)
	    {
	    	return new BeanPredicate("Task_Instances","TASK_INSTANCE_ID",value,8);
	    }
	   public static BeanPredicate taskInstanceIdLessThanOrEqual(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","TASK_INSTANCE_ID",value,6);
	    }
	   public static BeanPredicate taskInstanceIdLessThan(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","TASK_INSTANCE_ID",value,7);
	    }
	   public static BeanPredicate taskInstanceIdNotEqual(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","TASK_INSTANCE_ID",value,1);
	    }
	   public static BeanPredicate taskInstanceIdNotIn(List<Long> value)
	    {
	    	return new BeanPredicate("Task_Instances","TASK_INSTANCE_ID",value,9);
	    }
	   public static BeanPredicate wfInstanceIdEqual(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","WF_INSTANCE_ID",value,0);
	    }
	   public static BeanPredicate wfInstanceIdGreaterThanOrEqual(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","WF_INSTANCE_ID",value,4);
	    }
	   public static BeanPredicate wfInstanceIdGreaterThan(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","WF_INSTANCE_ID",value,5);
	    }
	   public static BeanPredicate wfInstanceIdIn(List<Long> value)
	    {
	    	return new BeanPredicate("Task_Instances","WF_INSTANCE_ID",value,8);
	    }
	   public static BeanPredicate wfInstanceIdLessThanOrEqual(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","WF_INSTANCE_ID",value,6);
	    }
	   public static BeanPredicate wfInstanceIdLessThan(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","WF_INSTANCE_ID",value,7);
	    }
	   public static BeanPredicate wfInstanceIdNotEqual(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","WF_INSTANCE_ID",value,1);
	    }
	   public static BeanPredicate wfInstanceIdNotIn(List<Long> value)
	    {
	    	return new BeanPredicate("Task_Instances","WF_INSTANCE_ID",value,9);
	    }
	   public static BeanPredicate creationTimeEqual(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","CREATION_TIME",value,0);
	    }
	   public static BeanPredicate creationTimeGreaterThanOrEqual(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","CREATION_TIME",value,4);
	    }
	   public static BeanPredicate creationTimeGreaterThan(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","CREATION_TIME",value,5);
	    }
	   public static BeanPredicate creationTimeIn(List<Long> value)
	    {
	    	return new BeanPredicate("Task_Instances","CREATION_TIME",value,8);
	    }
	   public static BeanPredicate creationTimeLessThanOrEqual(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","CREATION_TIME",value,6);
	    }
	   public static BeanPredicate creationTimeLessThan(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","CREATION_TIME",value,7);
	    }
	   public static BeanPredicate creationTimeNotEqual(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","CREATION_TIME",value,1);
	    }
	   public static BeanPredicate creationTimeNotIn(List<Long> value)
	    {
	    	return new BeanPredicate("Task_Instances","CREATION_TIME",value,9);
	    }
	   public static BeanPredicate startTimeEqual(Timestamp value)
	    {
	    	return new BeanPredicate("Task_Instances","START_TIME",value,0);
	    }
	   public static BeanPredicate startTimeGreaterThanOrEqual(Timestamp value)
	    {
	    	return new BeanPredicate("Task_Instances","START_TIME",value,4);
	    }
	   public static BeanPredicate startTimeGreaterThan(Timestamp value)
	    {
	    	return new BeanPredicate("Task_Instances","START_TIME",value,5);
	    }
	   public static BeanPredicate startTimeIn(List<Timestamp> value)
	    {
	    	return new BeanPredicate("Task_Instances","START_TIME",value,8);
	    }
	   public static BeanPredicate startTimeLessThanOrEqual(Timestamp value)
	    {
	    	return new BeanPredicate("Task_Instances","START_TIME",value,6);
	    }
	   public static BeanPredicate startTimeLessThan(Timestamp value)
	    {
	    	return new BeanPredicate("Task_Instances","START_TIME",value,7);
	    }
	   public static BeanPredicate startTimeNotEqual(Timestamp value)
	    {
	    	return new BeanPredicate("Task_Instances","START_TIME",value,1);
	    }
	   public static BeanPredicate startTimeNotIn(List<Timestamp> value)
	    {
	    	return new BeanPredicate("Task_Instances","START_TIME",value,9);
	    }
	   public static BeanPredicate finishTimeEqual(Timestamp value)
	    {
	    	return new BeanPredicate("Task_Instances","FINISH_TIME",value,0);
	    }
	   public static BeanPredicate finishTimeGreaterThanOrEqual(Timestamp value)
	    {
	    	return new BeanPredicate("Task_Instances","FINISH_TIME",value,4);
	    }
	   public static BeanPredicate finishTimeGreaterThan(Timestamp value)
	    {
	    	return new BeanPredicate("Task_Instances","FINISH_TIME",value,5);
	    }
	   public static BeanPredicate finishTimeIn(List<Timestamp> value)
	    {
	    	return new BeanPredicate("Task_Instances","FINISH_TIME",value,8);
	    }
	   public static BeanPredicate finishTimeLessThanOrEqual(Timestamp value)
	    {
	    	return new BeanPredicate("Task_Instances","FINISH_TIME",value,6);
	    }
	   public static BeanPredicate finishTimeLessThan(Timestamp value)
	    {
	    	return new BeanPredicate("Task_Instances","FINISH_TIME",value,7);
	    }
	   public static BeanPredicate finishTimeNotEqual(Timestamp value)
	    {
	    	return new BeanPredicate("Task_Instances","FINISH_TIME",value,1);
	    }
	   public static BeanPredicate finishTimeNotIn(List<Timestamp> value)
	    {
	    	return new BeanPredicate("Task_Instances","FINISH_TIME",value,9);
	    }
	   public static BeanPredicate timeOutEqual(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","TIME_OUT",value,0);
	    }
	   public static BeanPredicate timeOutGreaterThanOrEqual(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","TIME_OUT",value,4);
	    }
	   public static BeanPredicate timeOutGreaterThan(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","TIME_OUT",value,5);
	    }
	   public static BeanPredicate timeOutIn(List<Long> value)
	    {
	    	return new BeanPredicate("Task_Instances","TIME_OUT",value,8);
	    }
	   public static BeanPredicate timeOutLessThanOrEqual(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","TIME_OUT",value,6);
	    }
	   public static BeanPredicate timeOutLessThan(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","TIME_OUT",value,7);
	    }
	   public static BeanPredicate timeOutNotEqual(Long value)
	    {
	    	return new BeanPredicate("Task_Instances","TIME_OUT",value,1);
	    }
	   public static BeanPredicate timeOutNotIn(List<Long> value)
	    {
	    	return new BeanPredicate("Task_Instances","TIME_OUT",value,9);
	    }
	   /**
	    * Text-match codes used by the TASK_STATE block of evaluate: 10 starts with, 11 ends with,
	    * 12 contains, 13 not contains.
	    */
	   public static BeanPredicate taskStateContains(String value)
	    {
	    	return new BeanPredicate("Task_Instances","TASK_STATE",value,12);
	    }
	   public static BeanPredicate taskStateEndsWith(String value)
	    {
	    	return new BeanPredicate("Task_Instances","TASK_STATE",value,11);
	    }
	   public static BeanPredicate taskStateNotContains(String value)
	    {
	    	return new BeanPredicate("Task_Instances","TASK_STATE",value,13);
	    }
	   public static BeanPredicate taskStateStartsWith(String value)
	    {
	    	return new BeanPredicate("Task_Instances","TASK_STATE",value,10);
	    }
	   public static BeanPredicate taskStateEqual(String value)
	    {
	    	return new BeanPredicate("Task_Instances","TASK_STATE",value,0);
	    }
	   public static BeanPredicate taskStateIn(List<String> value)
	    {
	    	return new BeanPredicate("Task_Instances","TASK_STATE",value,8);
	    }
	   public static BeanPredicate taskStateNotEqual(String value)
	    {
	    	return new BeanPredicate("Task_Instances","TASK_STATE",value,1);
	    }
	   public static BeanPredicate taskStateNotIn(List<String> value)
	    {
	    	return new BeanPredicate("Task_Instances","TASK_STATE",value,9);
	    }

	   
	   /**
	    * Joins Instances as base table to Task_Instances on INSTANCE_ID = TASK_INSTANCE_ID,
	    * passing joinType through as given.
	    */
	   public static Join getTaskInstanceIdJoin(int joinType)
	    {
	       return new Join("Instances","Task_Instances",new String[]{"INSTANCE_ID"},new String[]{"TASK_INSTANCE_ID"},joinType); 
	    }
	   /**
	    * Same column pair with Task_Instances as base and Instances as referenced table.
	    */
	   public static Join getReversedTaskInstanceIdJoin(int joinType)
	    {
	       return new Join("Task_Instances","Instances",new String[]{"TASK_INSTANCE_ID"},new String[]{"INSTANCE_ID"},joinType);
	    }
	   public static Join getTaskInstanceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	    {
	       // A null or empty alias yields an unaliased table, so an empty string never becomes an
	       // alias.
	       Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Instances") : new Table("Instances",baseTableAlias);
	       Table refTable= (refTableAlias==null || refTableAlias.isEmpty())?new Table("Task_Instances"):new Table("Task_Instances",refTableAlias);
	       return new Join(baseTable,refTable,new String[]{"INSTANCE_ID"},new String[]{"TASK_INSTANCE_ID"},joinType); 
	    }
	   public static Join getReversedTaskInstanceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	    {
	       // In the reversed form baseTableAlias belongs to Task_Instances and refTableAlias to
	       // Instances, the opposite tables from the forward method with the same parameter names.
	       Table refTable=(refTableAlias==null || refTableAlias.isEmpty())?new Table("Instances") : new Table("Instances",refTableAlias);
	       Table baseTable= (baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Task_Instances"):new Table("Task_Instances",baseTableAlias);
	       return new Join(baseTable,refTable,new String[]{"TASK_INSTANCE_ID"},new String[]{"INSTANCE_ID"},joinType);
	    }
	   /**
	    * Both sides use WF_INSTANCE_ID, linking Task_Instances rows to their Workflow_Instances
	    * row.
	    */
	   public static Join getWfInstanceIdJoin(int joinType)
	    {
	       return new Join("Workflow_Instances","Task_Instances",new String[]{"WF_INSTANCE_ID"},new String[]{"WF_INSTANCE_ID"},joinType); 
	    }
	   public static Join getReversedWfInstanceIdJoin(int joinType)
	    {
	       return new Join("Task_Instances","Workflow_Instances",new String[]{"WF_INSTANCE_ID"},new String[]{"WF_INSTANCE_ID"},joinType);
	    }
	   public static Join getWfInstanceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	    {
	       Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Workflow_Instances") : new Table("Workflow_Instances",baseTableAlias);
	       Table refTable= (refTableAlias==null || refTableAlias.isEmpty())?new Table("Task_Instances"):new Table("Task_Instances",refTableAlias);
	       return new Join(baseTable,refTable,new String[]{"WF_INSTANCE_ID"},new String[]{"WF_INSTANCE_ID"},joinType); 
	    }
	   public static Join getReversedWfInstanceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	    {
	       // As in the other reversed join, refTableAlias applies to Workflow_Instances and
	       // baseTableAlias to Task_Instances.
	       Table refTable=(refTableAlias==null || refTableAlias.isEmpty())?new Table("Workflow_Instances") : new Table("Workflow_Instances",refTableAlias);
	       Table baseTable= (baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Task_Instances"):new Table("Task_Instances",baseTableAlias);
	       return new Join(baseTable,refTable,new String[]{"WF_INSTANCE_ID"},new String[]{"WF_INSTANCE_ID"},joinType);
	    }

}

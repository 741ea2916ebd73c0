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

/**
 * Bean for one row of Task_Queue_Function. Its identity is TASK_QUEUE_ID alone, which refers to
 * Task_Queue_Action, while FUNCTION_ID refers to Custom_Workflow.
 */
public class Task_Queue_Function implements Entity,Externalizable
{
	/**
	 * Changing this id makes streams written with the current value unreadable.
	 */
	static final long serialVersionUID = -315318932L;
	
	/**
	 * Key for looking up a Task_Queue_Function in a data set. Its equals and hashCode depend only
	 * on taskQueueId.
	 */
	public static class TaskQueueFunctionEntityKey implements EntityKey
	{
		private final long taskQueueId;
		
		private final int hashCode;

		/**
		 *To construct an entity key which can be used to
		 *uniquely identify an instance of <code>Task_Queue_Function</code>
		 * @param taskQueueId
		 */
		public TaskQueueFunctionEntityKey(
			long taskQueueId
		)
		{
			this.taskQueueId = taskQueueId;
			// The key cannot change, so its hash is worked out once. Long.hashCode folds the high
			// 32 bits into the low 32, so 10 gives 10.
			hashCode = Long.hashCode(this.taskQueueId);
		}

		@Override
		public boolean equals(Object object) 
		{
			if(this == object)  
	    	{  
	    		return true; 
			}
			// getClass is used rather than instanceof, so a key of a subclass never equals this
			// key.
			if(object == null || getClass() != object.getClass())  
	    	{  
	    		return false; 
			}
			TaskQueueFunctionEntityKey passedEntityKey = (TaskQueueFunctionEntityKey)object;
			if(this.taskQueueId != passedEntityKey.taskQueueId)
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
			// The key prints as the id in brackets, as in [10].
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			sb.append(this.taskQueueId);
			sb.append("]");
			return sb.toString();
		}
	}

	/**
	 * -1 marks a hash not yet worked out; see hashCode.
	 */
	private int hashCode = -1;

	private EntityDataSet parentDataSet;

	/**
	 *To construct a bean instance. This no argument constructor is required for bean
	 *purpose as per specification
	 */
	public Task_Queue_Function()
	{
		hashCode = -1;
	}

	/**
	 *To construct a bean instance
	 */
	public Task_Queue_Function(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Only the column values are copied. The related beans stay null until updateRelations runs,
	 * and the hash cache starts over.
	 */
	public Task_Queue_Function(EntityDataSet parentDataSet, Task_Queue_Function source)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.taskQueueId = source.getTaskQueueId();
		this.functionId = source.getFunctionId();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy belongs to the given data set, not to this bean's.
		return new Task_Queue_Function(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return("Task_Queue_Function");
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return(parentDataSet);
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 *To get unique key which can be used to
	 *uniquely identify an instance of <code>Task_Queue_Function</code>
	 * @return EntityKey
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		// The key takes a primitive long, so a null TASK_QUEUE_ID is unboxed and throws
		// NullPointerException here.
		return new TaskQueueFunctionEntityKey(this.taskQueueId);
	}
	
	/**
	 * To get Row representation of the Primary Key attributes of this
	 * object This returns a row representing the primary key of this
	 * object
	 * @return Row <related to="com.adventnet.persistence.Row">
	 * 		</related>
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Task_Queue_Function");
		row.set("TASK_QUEUE_ID",this.taskQueueId);
		return(row);
	}
	
	/**
	 * To get criteria to get the specific instance of this object. The
	 * Criteria is constructed using object's PK
	 *
	 * @return Criteria
	 * <related to="com.adventnet.ds.query.Criteria"></related>
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column TASK_QUEUE_IDColumn=new Column("Task_Queue_Function","TASK_QUEUE_ID");
		// Operator 0 is the same equality code that evaluate and taskQueueIdEqual use.
		pkCriteria=new Criteria(TASK_QUEUE_IDColumn, this.taskQueueId ,0);
		return pkCriteria;
	}
	/**
	 *To keep the primary key column details of this bean
	 */
	private static String[] pkColumns = {"TASK_QUEUE_ID"};
	
	/**
	 * To return the list of primary key column names of this bean
	 * 
	 * @return String[]
	 */
	public static String[] getPKColumnDetails()
	{
		// This returns the shared array itself, so writing into it changes what isPrimaryKey
		// accepts.
		return pkColumns;
	}

	/**
	 *To check whether given set of columns is primary key or not
	 *@param keys is a set of column name which requires to be checked
	 */
	public static boolean isPrimaryKey(String...keys)
	{
		// Each given name must be in pkColumns, matched exactly and with case. Passing no names
		// returns true, repeated names pass, and ("TASK_QUEUE_ID", "FUNCTION_ID") returns false.
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Stores the column value of TASK_QUEUE_ID.
	 */
	private Long taskQueueId;

	/**
	 * Stores the column value of FUNCTION_ID.
	 */
	private Long functionId;

	/**
	 * To hold bean instance which refers to TASK_QUEUE_ID
	 */
	private Task_Queue_Action taskQueueIdBean;

	/**
	 * To hold bean instance which refers to FUNCTION_ID
	 */
	private Custom_Workflow functionIdBean;

	/**
	 * getColumnValue API
	 * @param columnName is the name of a column
	 * @return Object which is the value of column, or null if columnName is unknown
	 */
	@Override
	public Object get(String columnName)
	{
		// Null is returned both for an unknown column and for a column whose value is null, so the
		// result alone cannot tell them apart.
		if("TASK_QUEUE_ID".equals(columnName))
		{
			return(this.getTaskQueueId());
		}
		else if("FUNCTION_ID".equals(columnName))
		{
			return(this.getFunctionId());
		}
		else
		{
			return(null);
		}
	}

	/**
	 *To set the column value TASK_QUEUE_ID
	 *@param taskQueueId is an instance of type Long
	 */
	public void setTaskQueueId(Long taskQueueId)
	{
		this.taskQueueId = taskQueueId;
	}

	/**
	 * To get the column value TASK_QUEUE_ID
	 * @return value of Long
	 */
	public Long getTaskQueueId()
	{
		return(this.taskQueueId);
	}

	/**
	 *To set the column value FUNCTION_ID
	 *@param functionId is an instance of type Long
	 */
	public void setFunctionId(Long functionId)
	{
		this.functionId = functionId;
	}

	/**
	 * To get the column value FUNCTION_ID
	 * @return value of Long
	 */
	public Long getFunctionId()
	{
		return(this.functionId);
	}

	/**
	 * To set the bean instance which refers to TASK_QUEUE_ID
	 */
	public void setTaskQueueIdBean(Task_Queue_Action taskQueueIdBean)
	{
		this.taskQueueIdBean = taskQueueIdBean;
	}
	/**
	 * To get the bean instance which refers to TASK_QUEUE_ID
	 */
	public Task_Queue_Action getTaskQueueIdBean()
	{
		return(this.taskQueueIdBean);
	}

	/**
	 * To set the bean instance which refers to FUNCTION_ID
	 */
	public void setFunctionIdBean(Custom_Workflow functionIdBean)
	{
		this.functionIdBean = functionIdBean;
	}
	/**
	 * To get the bean instance which refers to FUNCTION_ID
	 */
	public Custom_Workflow getFunctionIdBean()
	{
		return(this.functionIdBean);
	}
	/**
	 * To get Composite Predicate to perform a DataObject Level&nbsp;Operation
	 * @return Predicate
	 */
	public static Predicate getPKPredicate(Long taskQueueId)
	{
		// This is an all-predicate over a single element, so it matches exactly when
		// taskQueueIdEqual matches.
		return(PredicateUtils.allPredicate(new Predicate[]
		{
			taskQueueIdEqual(taskQueueId)
		}));
	}

	/**
	 *To update the column values
	 *@param row is an instance of type com.adventnet.persistence.Row
	 */
	@Override
	public void update(Row row)throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// A Row of another table is rejected instead of read. A null row leaves the bean
		// unchanged, and a value that is not a Long throws ClassCastException.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setTaskQueueId((Long) row.get("TASK_QUEUE_ID"));
		setFunctionId((Long) row.get("FUNCTION_ID"));
	}

	@Override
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
		// Index 0 is TASK_QUEUE_ID and index 1 is FUNCTION_ID. When only some values are present,
		// the absent columns keep their current values rather than being set to null.
		if(row.allColumnValuesPresent())
		{
			setTaskQueueId((Long) row.get(0));
			setFunctionId((Long) row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setTaskQueueId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setFunctionId((Long) row.get(1));
			}
		}
	}


	/**
	 * To update the relation related instances
	 */
	@Override
	public void updateRelations()
	{
		Task_Queue_Action taskQueueFunctionFk1Entity=null;
		{
			// No lookup is made without a TASK_QUEUE_ID. When an id is present, parentDataSet must
			// be set or this lookup throws NullPointerException.
			if(this.taskQueueId!=null)
			{
				// When TASK_QUEUE_ID alone is the key of Task_Queue_Action, the entity is fetched
				// by key; otherwise it is found through a predicate on that column.
				if (Task_Queue_Action.isPrimaryKey("TASK_QUEUE_ID"))
				{
					Task_Queue_Action.TaskQueueActionEntityKey key = new Task_Queue_Action.TaskQueueActionEntityKey(this.taskQueueId);
					taskQueueFunctionFk1Entity = (Task_Queue_Action)parentDataSet.getEntity("Task_Queue_Action",key);
				}
				else
				{
					BeanPredicate taskQueueFunctionFk1Predicate = Task_Queue_Action.taskQueueIdEqual(this.taskQueueId);
					taskQueueFunctionFk1Entity=(Task_Queue_Action) parentDataSet.getEntity(taskQueueFunctionFk1Predicate);
				}
			}
		}
		// A bean set earlier is kept when no match is found. The relation index is updated only
		// for an entity that was found.
		if(taskQueueFunctionFk1Entity!=null)
		{
			setTaskQueueIdBean(taskQueueFunctionFk1Entity);
			parentDataSet.updateRelationIndex(taskQueueFunctionFk1Entity, this, "TASK_QUEUE_ID");
		}
		Custom_Workflow taskQueueFunctionFk2Entity=null;
		{
			// The FUNCTION_ID relation follows the same rules as TASK_QUEUE_ID above, with
			// Custom_Workflow as the referenced table.
			if(this.functionId!=null)
			{
				if (Custom_Workflow.isPrimaryKey("FUNCTION_ID"))
				{
					Custom_Workflow.CustomWorkflowEntityKey key = new Custom_Workflow.CustomWorkflowEntityKey(this.functionId);
					taskQueueFunctionFk2Entity = (Custom_Workflow)parentDataSet.getEntity("Custom_Workflow",key);
				}
				else
				{
					BeanPredicate taskQueueFunctionFk2Predicate = Custom_Workflow.functionIdEqual(this.functionId);
					taskQueueFunctionFk2Entity=(Custom_Workflow) parentDataSet.getEntity(taskQueueFunctionFk2Predicate);
				}
			}
		}
		if(taskQueueFunctionFk2Entity!=null)
		{
			setFunctionIdBean(taskQueueFunctionFk2Entity);
			parentDataSet.updateRelationIndex(taskQueueFunctionFk2Entity, this, "FUNCTION_ID");
		}
	}

	/**
	 * To evaluate an operation on a column from the instance of the entity class
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("TASK_QUEUE_ID".equals(columnName))
		{
			// The operator codes match the BeanPredicate factories below: 0 equal, 1 not equal, 4
			// greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 2, 3 and
			// any others return false, and so does an unknown column. The ordering codes cast
			// value to Long and in / not in cast it to Collection, so other types throw
			// ClassCastException.
			switch(operator)
			{
				case 0:
					return(BeanPredicateUtil.equal(this.getTaskQueueId(), value));
				case 1:
					return(BeanPredicateUtil.notEqual(this.getTaskQueueId(), value));
				case 4:
					return(BeanPredicateUtil.greaterThanOrEqual(this.getTaskQueueId(), (Long) value));
				case 5:
					return(BeanPredicateUtil.greaterThan(this.getTaskQueueId(), (Long) value));
				case 6:
					return(BeanPredicateUtil.lessThanOrEqual(this.getTaskQueueId(), (Long) value));
				case 7:
					return(BeanPredicateUtil.lessThan(this.getTaskQueueId(), (Long) value));
				case 8:
					return(BeanPredicateUtil.in(this.getTaskQueueId(), (Collection) value));
				case 9:
					return(BeanPredicateUtil.notIn(this.getTaskQueueId(), (Collection) value));
				default:
					return(false);
			}
		}
		else if("FUNCTION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return(BeanPredicateUtil.equal(this.getFunctionId(), value));
				case 1:
					return(BeanPredicateUtil.notEqual(this.getFunctionId(), value));
				case 4:
					return(BeanPredicateUtil.greaterThanOrEqual(this.getFunctionId(), (Long) value));
				case 5:
					return(BeanPredicateUtil.greaterThan(this.getFunctionId(), (Long) value));
				case 6:
					return(BeanPredicateUtil.lessThanOrEqual(this.getFunctionId(), (Long) value));
				case 7:
					return(BeanPredicateUtil.lessThan(this.getFunctionId(), (Long) value));
				case 8:
					return(BeanPredicateUtil.in(this.getFunctionId(), (Collection) value));
				case 9:
					return(BeanPredicateUtil.notIn(this.getFunctionId(), (Collection) value));
				default:
					return(false);
			}
		}
		return(false);
	}

	/**
	 *To compare the primary key object
	 *instance is equal or not
	 *@param object is an instance of type Entity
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
		// Only TASK_QUEUE_ID is compared and FUNCTION_ID is ignored. Two beans whose TASK_QUEUE_ID
		// are both null count as equal, which fits hashCode giving -1 for both.
		if(!(object instanceof Task_Queue_Function))
		{
			return false;
		}
		Task_Queue_Function passedTask_Queue_Function = (Task_Queue_Function) object;
		boolean isPassedTaskQueueIdNull=passedTask_Queue_Function.getTaskQueueId()==null;
		boolean isThisTaskQueueIdNull=this.taskQueueId==null;
		if(!isPassedTaskQueueIdNull && !isThisTaskQueueIdNull)
		{
			if(!passedTask_Queue_Function.getTaskQueueId().equals(this.taskQueueId))
			{
				return false;
			}
		}
		else if(isPassedTaskQueueIdNull!=isThisTaskQueueIdNull)
		{
			return false;
		}
		return true;
	 }

	/**
	 * Returns the hash code of this Entity,Unique key object instance.
	 */
	@Override
	public int hashCode()
	{
		// The hash is cached in this field. It starts at -1 and the key's hash is added once, so
		// TASK_QUEUE_ID 10 gives -1 + 10 = 9. With a null key it stays -1 and is worked out again
		// on each call. setTaskQueueId does not clear the cached value, so set the key before the
		// bean is put into a hashed collection.
		if(hashCode == -1)
		{
			if(this.taskQueueId != null)
			{
			hashCode += this.taskQueueId.hashCode();
			}
		}
		return(hashCode);
	}

	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		// Null values print as "null", as in
		// Task_Queue_Function={TASK_QUEUE_ID=10,FUNCTION_ID=null}.
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_QUEUE_ID");
		sb.append(equal);
		sb.append(this.getTaskQueueId());
		sb.append(comma);
		sb.append("FUNCTION_ID");
		sb.append(equal);
		sb.append(this.getFunctionId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * This method is used to serialize the objects of this bean. Each
	 * column is written as a marker byte ('p' for null, 's' for a value)
	 * followed by the value if present
	 */
	@Override
	public void writeExternal(ObjectOutput out)throws IOException
	{
		// Each column is written as a marker byte, then a long only when a value is present.
		// Adding or reordering columns here needs the same change in readExternal.
		if(this.taskQueueId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.taskQueueId);
		}
		if(this.functionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.functionId);
		}
	}

	/**
	 * Deserializes this bean (Object) from the format written by writeExternal
	 */
	@Override
	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException
	{
		// Reads must follow the same order as writeExternal: the TASK_QUEUE_ID marker, then the
		// FUNCTION_ID marker. Any marker other than 'p' means a long follows. After a 'p' the
		// field keeps its current value, which is null on a fresh instance. parentDataSet is not
		// in the stream, so it stays null after reading until setParentDataSet is called.
		if(in.readByte() != 'p')
		{
			this.taskQueueId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.functionId = in.readLong();
		}
	}

	/**
	 * To get BeanPredicate for a condition which represents the column TASK_QUEUE_ID equal to taskQueueId.
	 */
	public static BeanPredicate taskQueueIdEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Function", "TASK_QUEUE_ID", taskQueueId, 0);
	}

	/**
	 * To get BeanPredicate for a condition which represents the column TASK_QUEUE_ID greater than or equal to taskQueueId.
	 */
	public static BeanPredicate taskQueueIdGreaterThanOrEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Function", "TASK_QUEUE_ID", taskQueueId, 4);
	}

	/**
	 * To get BeanPredicate for a condition which represents the column TASK_QUEUE_ID  greater than taskQueueId.
	 */
	public static BeanPredicate taskQueueIdGreaterThan(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Function", "TASK_QUEUE_ID", taskQueueId, 5);
	}

	/**
	 * To get BeanPredicate for a condition which represents the column TASK_QUEUE_ID  in taskQueueId.
	 */
	public static BeanPredicate taskQueueIdIn(List<Long> taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Function", "TASK_QUEUE_ID", taskQueueId, 8);
	}

	/**
	 * To get BeanPredicate for a condition which represents the column TASK_QUEUE_ID less than or equal to taskQueueId.
	 */
	public static BeanPredicate taskQueueIdLessThanOrEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Function", "TASK_QUEUE_ID", taskQueueId, 6);
	}

	/**
	 * To get BeanPredicate for a condition which represents the column TASK_QUEUE_ID less than taskQueueId.
	 */
	public static BeanPredicate taskQueueIdLessThan(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Function", "TASK_QUEUE_ID", taskQueueId, 7);
	}

	/**
	 * To get BeanPredicate for a condition which represents the column TASK_QUEUE_ID not equal  to taskQueueId.
	 */
	public static BeanPredicate taskQueueIdNotEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Function", "TASK_QUEUE_ID", taskQueueId, 1);
	}

	/**
	 * To get BeanPredicate for a condition which represents the column TASK_QUEUE_ID  not in taskQueueId.
	 */
	public static BeanPredicate taskQueueIdNotIn(List<Long> taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Function", "TASK_QUEUE_ID", taskQueueId, 9);
	}

	/**
	 * To get BeanPredicate for a condition which represents the column FUNCTION_ID equal to functionId.
	 */
	public static BeanPredicate functionIdEqual(Long functionId)
	{
		return new BeanPredicate("Task_Queue_Function", "FUNCTION_ID", functionId, 0);
	}

	/**
	 * To get BeanPredicate for a condition which represents the column FUNCTION_ID greater than or equal to functionId.
	 */
	public static BeanPredicate functionIdGreaterThanOrEqual(Long functionId)
	{
		return new BeanPredicate("Task_Queue_Function", "FUNCTION_ID", functionId, 4);
	}

	/**
	 * To get BeanPredicate for a condition which represents the column FUNCTION_ID  greater than functionId.
	 */
	public static BeanPredicate functionIdGreaterThan(Long functionId)
	{
		return new BeanPredicate("Task_Queue_Function", "FUNCTION_ID", functionId, 5);
	}

	/**
	 * To get BeanPredicate for a condition which represents the column FUNCTION_ID  in functionId.
	 */
	public static BeanPredicate functionIdIn(List<Long> functionId)
	{
		return new BeanPredicate("Task_Queue_Function", "FUNCTION_ID", functionId, 8);
	}

	/**
	 * To get BeanPredicate for a condition which represents the column FUNCTION_ID less than or equal to functionId.
	 */
	public static BeanPredicate functionIdLessThanOrEqual(Long functionId)
	{
		return new BeanPredicate("Task_Queue_Function", "FUNCTION_ID", functionId, 6);
	}

	/**
	 * To get BeanPredicate for a condition which represents the column FUNCTION_ID less than functionId.
	 */
	public static BeanPredicate functionIdLessThan(Long functionId)
	{
		return new BeanPredicate("Task_Queue_Function", "FUNCTION_ID", functionId, 7);
	}

	/**
	 * To get BeanPredicate for a condition which represents the column FUNCTION_ID not equal  to functionId.
	 */
	public static BeanPredicate functionIdNotEqual(Long functionId)
	{
		return new BeanPredicate("Task_Queue_Function", "FUNCTION_ID", functionId, 1);
	}

	/**
	 * To get BeanPredicate for a condition which represents the column FUNCTION_ID  not in functionId.
	 */
	public static BeanPredicate functionIdNotIn(List<Long> functionId)
	{
		return new BeanPredicate("Task_Queue_Function", "FUNCTION_ID", functionId, 9);
	}

	/**
	 * To get a query join to form a query to fetch this Task_Queue_Function with the Task_Queue_Action columns by means of relationship
	 * @param joinType The type of Join
	 * @return Join
	 */
	public static Join getTaskQueueIdJoin(int joinType)
	{
		String[] baseColumns = { "TASK_QUEUE_ID" };
		String[] refColumns = { "TASK_QUEUE_ID" };
		// Task_Queue_Action is the base table and Task_Queue_Function the referencing one. The
		// reversed form swaps the two tables and uses the same column on both sides.
		return new Join("Task_Queue_Action", "Task_Queue_Function", baseColumns, refColumns, joinType);
	}

	/**
	 * To get a query join to form a query to fetch this Task_Queue_Function with the Task_Queue_Action columns by means of a reversed join
	 * @param joinType The type of Join
	 * @return Join
	 */
	public static Join getReversedTaskQueueIdJoin(int joinType)
	{
		String[] refColumns = { "TASK_QUEUE_ID" };
		String[] baseColumns = { "TASK_QUEUE_ID" };
		return new Join("Task_Queue_Function", "Task_Queue_Action", baseColumns, refColumns, joinType);
	}

	/**
	 * To get a query join to form a query to fetch this Task_Queue_Function with the Task_Queue_Action columns by means of relationship
	 * @param joinType The type of Join
	 * @param baseTableAlias alias name for the base table
	 * @param refTableAlias alias name for the referenced column table
	 * @return Join
	 */
	public static Join getTaskQueueIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "TASK_QUEUE_ID" };
		String[] refColumns = { "TASK_QUEUE_ID" };
		Table baseTable=null;
		// A null or empty alias falls back to the plain table name, and the same rule holds for
		// every aliased join below.
		if(baseTableAlias==null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("Task_Queue_Action");
		}
		else
		{
			baseTable=new Table("Task_Queue_Action",baseTableAlias);
		}
		Table refTable=null;
		if(refTableAlias==null || refTableAlias.isEmpty())
		{
			refTable=new Table("Task_Queue_Function");
		}
		else
		{
			refTable=new Table("Task_Queue_Function",refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * To get a query join to form a query to fetch this Task_Queue_Function with the Task_Queue_Action columns by means of a reversed join
	 * @param joinType The type of Join
	 * @param baseTableAlias alias name for the base table
	 * @param refTableAlias alias name for the referenced column table
	 * @return Join
	 */
	public static Join getReversedTaskQueueIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "TASK_QUEUE_ID" };
		String[] baseColumns = { "TASK_QUEUE_ID" };
		Table refTable=null;
		if(refTableAlias==null || refTableAlias.isEmpty())
		{
			refTable=new Table("Task_Queue_Action");
		}
		else
		{
			refTable=new Table("Task_Queue_Action",refTableAlias);
		}
		Table baseTable=null;
		if(baseTableAlias==null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("Task_Queue_Function");
		}
		else
		{
			baseTable=new Table("Task_Queue_Function",baseTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * To get a query join to form a query to fetch this Task_Queue_Function with the Custom_Workflow columns by means of relationship
	 * @param joinType The type of Join
	 * @return Join
	 */
	public static Join getFunctionIdJoin(int joinType)
	{
		String[] baseColumns = { "FUNCTION_ID" };
		String[] refColumns = { "FUNCTION_ID" };
		// Custom_Workflow is the base table here, joined on FUNCTION_ID. The reversed form below
		// swaps the two tables.
		return new Join("Custom_Workflow", "Task_Queue_Function", baseColumns, refColumns, joinType);
	}

	/**
	 * To get a query join to form a query to fetch this Task_Queue_Function with the Custom_Workflow columns by means of a reversed join
	 * @param joinType The type of Join
	 * @return Join
	 */
	public static Join getReversedFunctionIdJoin(int joinType)
	{
		String[] refColumns = { "FUNCTION_ID" };
		String[] baseColumns = { "FUNCTION_ID" };
		return new Join("Task_Queue_Function", "Custom_Workflow", baseColumns, refColumns, joinType);
	}

	/**
	 * To get a query join to form a query to fetch this Task_Queue_Function with the Custom_Workflow columns by means of relationship
	 * @param joinType The type of Join
	 * @param baseTableAlias alias name for the base table
	 * @param refTableAlias alias name for the referenced column table
	 * @return Join
	 */
	public static Join getFunctionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "FUNCTION_ID" };
		String[] refColumns = { "FUNCTION_ID" };
		Table baseTable=null;
		if(baseTableAlias==null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("Custom_Workflow");
		}
		else
		{
			baseTable=new Table("Custom_Workflow",baseTableAlias);
		}
		Table refTable=null;
		if(refTableAlias==null || refTableAlias.isEmpty())
		{
			refTable=new Table("Task_Queue_Function");
		}
		else
		{
			refTable=new Table("Task_Queue_Function",refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * To get a query join to form a query to fetch this Task_Queue_Function with the Custom_Workflow columns by means of a reversed join
	 * @param joinType The type of Join
	 * @param baseTableAlias alias name for the base table
	 * @param refTableAlias alias name for the referenced column table
	 * @return Join
	 */
	public static Join getReversedFunctionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "FUNCTION_ID" };
		String[] baseColumns = { "FUNCTION_ID" };
		Table refTable=null;
		if(refTableAlias==null || refTableAlias.isEmpty())
		{
			refTable=new Table("Custom_Workflow");
		}
		else
		{
			refTable=new Table("Custom_Workflow",refTableAlias);
		}
		Table baseTable=null;
		if(baseTableAlias==null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("Task_Queue_Function");
		}
		else
		{
			baseTable=new Table("Task_Queue_Function",baseTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}

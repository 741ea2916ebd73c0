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

/**
 * 
 * <p>
 * Entity interface for Table <b>Task_Queue_Standard</b>.
 * <ul>
 * <li>TASK_QUEUE_ID : PrimaryKey BIGINT</li>
 * <li>ON_MESSAGE_FAILURE : INTEGER</li>
 * <li>TaskQueueIdBean  : FK</li>
 * </ul>
 * </p>
 * <p>
 * This class implements the database mapping for the Task_Queue_Standard table in the database and also implements the Entity interface to set and get data from the Task_Queue_Standard table.<br> 
 * To do operations on entities backed by the database, use the
 * {@link com.zoho.creator.entitymodel.EntityDataSet}
 * </p>
 * 
 */

public class Task_Queue_Standard implements Entity, Externalizable
{

	static final long serialVersionUID = -383629231L;
	private EntityDataSet parentDataSet;
	/**
	 * -1 marks the hash as not yet computed, see hashCode().
	 */
	private int hashCode = -1;

	/**
	 * Will instantiate Task_Queue_Standard without parentDataSet
	 */
	public Task_Queue_Standard() {
		hashCode=-1;
	}

	/**
	 * Will instantiate Task_Queue_Standard with parentDataSet
	 * 
	 * @param parentDataSet EntityDataSet which can do operations on the entity
	 */
	public Task_Queue_Standard(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Creates a copy of the given Task_Queue_Standard into this Task_Queue_Standard 
	 * 
	 * @param parentDataSet EntityDataSet which can do operations on the entity
	 * @param entity entity from which the data should be copied
	 */
	public Task_Queue_Standard(EntityDataSet parentDataSet, Task_Queue_Standard entity) {
		// Only column values are copied. The related Task_Queue bean is not, and the cached hash
		// starts over.
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		Task_Queue_Standard erecord = (Task_Queue_Standard)entity;
		taskQueueId = erecord.getTaskQueueId();
		onMessageFailure = erecord.getOnMessageFailure();
	}

	/**
	 * To compare entity equlaity of Task_Queue_Standard with respect to its table primarykeys
	 */
	public static class TaskQueueStandardEntityKey implements Entity.EntityKey
	{
		private final long taskQueueId;
		private final int hashCode;

		public TaskQueueStandardEntityKey(long taskQueueId)
		{
			this.taskQueueId = taskQueueId;
			// The hash is fixed at construction because the id is final and cannot change.
			this.hashCode = Long.hashCode(taskQueueId);
		}
		@Override
		public boolean equals(Object object)
		{
			if (this == object){
				return true;
			}

			if (object == null || this.getClass() != object.getClass()){
				return false;
			}

			TaskQueueStandardEntityKey passedEntityKey = (TaskQueueStandardEntityKey) object;

			if (this.taskQueueId != passedEntityKey.taskQueueId) {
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
			return "["+this.taskQueueId+"]";
		}
	}

	/**
	 * Creates a copy of the Task_Queue_Standard entity
	 * 
	 * @param parentDataSet EntityDataSet which can do operations on the entity
	 * @return entity created from this entity
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Task_Queue_Standard(parentDataSet, this);
	}

	/**
	 * Gets the table name from the database for which this entity is defined
	 * 
	 * @return String containing tablename
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "Task_Queue_Standard";
	}

	/**
	 * Gets the parent dataset which has this Entity
	 * 
	 * @return EntityDataSet parent dataset
	 */
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	/**
	 * Sets the parent of this Entity
	 * 
	 * @param parentDataSet EntityDataset
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * To get the primary key entity of Task_Queue_Standard with respect to TASK_QUEUE_ID
	 * 
	 * @return EntityKey
	 */
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// The Long id is unboxed here, so this throws NullPointerException if TASK_QUEUE_ID has
		// not been set.
		return new TaskQueueStandardEntityKey(this.taskQueueId);
	}

	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Task_Queue_Standard");
		row.set("TASK_QUEUE_ID", this.taskQueueId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column TASK_QUEUE_IDColumn = new Column("Task_Queue_Standard","TASK_QUEUE_ID");
		// Uses condition code 0, the same code taskQueueIdEqual uses.
		pkCriteria = new Criteria(TASK_QUEUE_IDColumn, this.taskQueueId, 0);


		return pkCriteria;
	}

	private static String[] pkColumns = {"TASK_QUEUE_ID"};
	private Long taskQueueId;
	private Integer onMessageFailure;

	private Task_Queue taskQueueIdBean;

	/**
	 * Get the primary key columns details of Task_Queue_Standard
	 * 
	 * @return String[] primarykey columns
	 */
	public static String[] getPKColumnDetails()
	{
		// The shared static array is returned, so changing its contents also changes what
		// isPrimaryKey reports.
		return pkColumns;
	}

	/**
	 * To check whether the column is primarykey or not in this Entity
	 * 
	 * @param keys column name to check
	 * @return boolean
	 */

	public static boolean isPrimaryKey(String ...keys)
	{
		// Returns true only when every given name is a primary key column, so a call with no names
		// returns true.
		for (int i=0;i<keys.length ;i++ )
		{
			if (ArrayUtils.contains(pkColumns,keys[i]) == false)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName)
	{
		if (("TASK_QUEUE_ID").equals(columnName))
		{
			return getTaskQueueId();
		}
		else if (("ON_MESSAGE_FAILURE").equals(columnName))
		{
			return getOnMessageFailure();
		}

		// An unknown column name returns null, the same result as a known column whose value is
		// null.
		return null;
	}

	public void setTaskQueueId(Long taskQueueId)
	{
		this.taskQueueId = taskQueueId;
	}

	public Long getTaskQueueId()
	{
		return this.taskQueueId;
	}

	public void setOnMessageFailure(Integer onMessageFailure)
	{
		this.onMessageFailure = onMessageFailure;
	}

	public Integer getOnMessageFailure()
	{
		return this.onMessageFailure;
	}

	public void setTaskQueueIdBean(Task_Queue taskQueueIdBean)
	{
		this.taskQueueIdBean = taskQueueIdBean;
	}

	/**
	 * Gets the Task_Queue entity related to this entity for TaskQueueIdBean
	 *
	 * @return Task_Queue
	 */
	public Task_Queue getTaskQueueIdBean()
	{
		return this.taskQueueIdBean;
	}

	public static Predicate getPKPredicate(Long taskQueueId)
	{
		// Wraps the single id predicate, so the result matches only on TASK_QUEUE_ID.
		return PredicateUtils.allPredicate(taskQueueIdEqual(taskQueueId));
	}

	/**
	 * Will update the column values of this entity from the row
	 * 
	 * @param row dataobject from which the values will be updated in this entity object
	 * @throws DataAccessException
	 * @throws IllegalArgumentException When the table name of the row does not match this entity's table
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is a no-op. Both columns are overwritten, including with null when the row
		// holds null.
		if (row == null)
		{
			return;
		}
		if (row.getOriginalTableName().equals(getTableNameInDataBase()) == false)
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setTaskQueueId((Long)row.get("TASK_QUEUE_ID"));
		setOnMessageFailure((Integer)row.get("ON_MESSAGE_FAILURE"));
	}

	/**
	 * Will update the column values of this Task_Queue_Standard entity that are present in the EntityRow
	 *
	 * @param row EntityRow
	 * @throws SQLException
	 */
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}
		if (row.getTableName().equals(getTableNameInDataBase()) == false)
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Index 0 is TASK_QUEUE_ID and index 1 is ON_MESSAGE_FAILURE. A partial row overwrites
		// only the columns it carries and keeps the rest.
		if (row.allColumnValuesPresent()) 
		{
			setTaskQueueId((Long)row.get(0));
			setOnMessageFailure((Integer)row.get(1));
		}
		else
		{
			if (row.isColumnValuePresent(0)) 
			{
				setTaskQueueId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1)) 
			{
				setOnMessageFailure((Integer)row.get(1));
			}
		}
	}

	/**
	 * Update relations of Task_Queue_Standard entity with it parent dataset
	 */
	public void updateRelations()
	{
		// When the id is null or no matching Task_Queue is found, nothing is changed and any
		// previously set bean stays. parentDataSet must be set whenever the id is non-null.
		Task_Queue taskQueueStandardFkEntity = null;
		if(this.taskQueueId != null)
		{
			// A direct key lookup is used when TASK_QUEUE_ID is Task_Queue's primary key;
			// otherwise the data set is searched with an equality predicate.
			if(Task_Queue.isPrimaryKey("TASK_QUEUE_ID"))
			{
				Task_Queue.TaskQueueEntityKey key = new Task_Queue.TaskQueueEntityKey(this.taskQueueId);
				taskQueueStandardFkEntity = (Task_Queue)this.parentDataSet.getEntity("Task_Queue", key);
			}
			else
			{
				BeanPredicate taskQueueStandardFkPredicate = Task_Queue.taskQueueIdEqual(this.taskQueueId);
				taskQueueStandardFkEntity = (Task_Queue)this.parentDataSet.getEntity(taskQueueStandardFkPredicate);
			}
		}
		if(taskQueueStandardFkEntity != null)
		{
			setTaskQueueIdBean(taskQueueStandardFkEntity);
			this.parentDataSet.updateRelationIndex(taskQueueStandardFkEntity, this, "TASK_QUEUE_ID");
		}
	}

	/**
	 * To evaluate the given column and its value in this entity obeject are satisfied the conditional operator
	 * 
	 * @param columnName Column name that need to evaluate
	 * @param value Value to evaluate using given conditional operator 
	 * @param condition Conditional operator to evaluate
	 * @return boolean true/false
	 */
	public boolean evaluate(String columnName, Object value, int condition)
	{
		// Condition codes match the predicate factories below: 0 equal, 1 not equal, 4 >=, 5 >, 6
		// <=, 7 <, 8 in, 9 not in. Range codes need a value of the column's type and in/not in
		// need a Collection, or the cast throws ClassCastException.
		if (("TASK_QUEUE_ID").equals(columnName)) 
		{
			switch(condition)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getTaskQueueId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getTaskQueueId(), value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getTaskQueueId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getTaskQueueId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getTaskQueueId(), (Long)value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getTaskQueueId(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getTaskQueueId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getTaskQueueId(), (Collection)value);
				}
			}
		}
		else if (("ON_MESSAGE_FAILURE").equals(columnName)) 
		{
			switch(condition)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getOnMessageFailure(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getOnMessageFailure(), value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getOnMessageFailure(), (Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getOnMessageFailure(), (Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getOnMessageFailure(), (Integer)value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getOnMessageFailure(), (Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getOnMessageFailure(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getOnMessageFailure(), (Collection)value);
				}
			}
		}

		// Any other column name or condition code evaluates to false.
		return false;
	}


	@Override
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}

		if (this == object)
		{
			return true;
		}
		if(!(object instanceof Task_Queue_Standard))
		{
			return false;
		}

		Task_Queue_Standard passedTask_Queue_Standard = (Task_Queue_Standard)object;
		// Equality uses only TASK_QUEUE_ID, so two entities whose ids are both null are equal, and
		// ON_MESSAGE_FAILURE is ignored.
		boolean isPassedTaskQueueIdNull = (passedTask_Queue_Standard.getTaskQueueId() == null);
		boolean isThisTaskQueueIdNull = (this.taskQueueId == null);
		if(isPassedTaskQueueIdNull || isThisTaskQueueIdNull)
		{
            if(isPassedTaskQueueIdNull != isThisTaskQueueIdNull)
		    {
                return false;
            }
        }
		else
		{
			if(!passedTask_Queue_Standard.getTaskQueueId().equals(this.taskQueueId))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * The hash is computed once and cached: starting from -1, an id of 5 gives Long.hashCode(5) -
	 * 1 = 4. It is not refreshed if the id changes later, so set the id before putting the entity
	 * in a hashed collection. A null id, or an id whose hash is 0, leaves -1, so it is recomputed
	 * on every call.
	 */
	public int hashCode()
	{
        if(this.hashCode == -1)
		{
			if(this.taskQueueId != null)
			{
				this.hashCode += this.taskQueueId.hashCode();
			}
		}

		return this.hashCode;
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
		// Produces, for example, Task_Queue_Standard={TASK_QUEUE_ID=5,ON_MESSAGE_FAILURE=null}.
		sb.append("TASK_QUEUE_ID").append(equal).append(this.getTaskQueueId());
		sb.append(comma);
		sb.append("ON_MESSAGE_FAILURE").append(equal).append(this.getOnMessageFailure());
		sb.append("}");

		return sb.toString();
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each column is written as a marker byte, 0x70 for null or 0x73 for a value, followed by
		// the value itself if present. readExternal must read the columns in this same order and
		// with the same widths, long then int.
		if (this.taskQueueId == null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
			out.writeLong(this.taskQueueId);
		}
		if (this.onMessageFailure == null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
			out.writeInt(this.onMessageFailure);
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 0x70 is taken to mean a value follows. On a null marker the field
		// is left as it was, which is null on a fresh instance.
		if (in.readByte() != 0x70)
		{
			this.taskQueueId = in.readLong();
		}
		if (in.readByte() != 0x70)
		{
			this.onMessageFailure = in.readInt();
		}
	}

	/**
	 * Get BeanPredicate to handle criteria operations on column TASK_QUEUE_ID in Task_Queue_Standard entity
	 * 
	 *@param taskQueueId to create predicate
	 *@return BeanPredicate
	 */
	public static BeanPredicate taskQueueIdEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Standard", "TASK_QUEUE_ID", taskQueueId, 0);
	}

	public static BeanPredicate taskQueueIdGreaterThanOrEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Standard", "TASK_QUEUE_ID", taskQueueId, 4);
	}

	public static BeanPredicate taskQueueIdGreaterThan(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Standard", "TASK_QUEUE_ID", taskQueueId, 5);
	}

	public static BeanPredicate taskQueueIdIn(List<Long> taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Standard", "TASK_QUEUE_ID", taskQueueId, 8);
	}

	public static BeanPredicate taskQueueIdLessThanOrEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Standard", "TASK_QUEUE_ID", taskQueueId, 6);
	}

	public static BeanPredicate taskQueueIdLessThan(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Standard", "TASK_QUEUE_ID", taskQueueId, 7);
	}

	public static BeanPredicate taskQueueIdNotEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Standard", "TASK_QUEUE_ID", taskQueueId, 1);
	}

	public static BeanPredicate taskQueueIdNotIn(List<Long> taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Standard", "TASK_QUEUE_ID", taskQueueId, 9);
	}

	/**
	 * Get BeanPredicate to handle criteria operations on column ON_MESSAGE_FAILURE in Task_Queue_Standard entity
	 * 
	 *@param onMessageFailure to create predicate
	 *@return BeanPredicate
	 */
	public static BeanPredicate onMessageFailureEqual(Integer onMessageFailure)
	{
		return new BeanPredicate("Task_Queue_Standard", "ON_MESSAGE_FAILURE", onMessageFailure, 0);
	}

	public static BeanPredicate onMessageFailureGreaterThanOrEqual(Integer onMessageFailure)
	{
		return new BeanPredicate("Task_Queue_Standard", "ON_MESSAGE_FAILURE", onMessageFailure, 4);
	}

	public static BeanPredicate onMessageFailureGreaterThan(Integer onMessageFailure)
	{
		return new BeanPredicate("Task_Queue_Standard", "ON_MESSAGE_FAILURE", onMessageFailure, 5);
	}

	public static BeanPredicate onMessageFailureIn(List<Integer> onMessageFailure)
	{
		return new BeanPredicate("Task_Queue_Standard", "ON_MESSAGE_FAILURE", onMessageFailure, 8);
	}

	public static BeanPredicate onMessageFailureLessThanOrEqual(Integer onMessageFailure)
	{
		return new BeanPredicate("Task_Queue_Standard", "ON_MESSAGE_FAILURE", onMessageFailure, 6);
	}

	public static BeanPredicate onMessageFailureLessThan(Integer onMessageFailure)
	{
		return new BeanPredicate("Task_Queue_Standard", "ON_MESSAGE_FAILURE", onMessageFailure, 7);
	}

	public static BeanPredicate onMessageFailureNotEqual(Integer onMessageFailure)
	{
		return new BeanPredicate("Task_Queue_Standard", "ON_MESSAGE_FAILURE", onMessageFailure, 1);
	}

	public static BeanPredicate onMessageFailureNotIn(List<Integer> onMessageFailure)
	{
		return new BeanPredicate("Task_Queue_Standard", "ON_MESSAGE_FAILURE", onMessageFailure, 9);
	}

	/**
	 * Task_Queue is the base table and Task_Queue_Standard the referencing table, joined on
	 * TASK_QUEUE_ID on both sides.
	 */
	public static Join getTaskQueueIdJoin(int joinType)
	{
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];
		baseColumns[0] = "TASK_QUEUE_ID";
		refColumns[0] = "TASK_QUEUE_ID"; 
		return new Join("Task_Queue","Task_Queue_Standard",baseColumns,refColumns,joinType);
	}

	/**
	 * Same columns as getTaskQueueIdJoin, with Task_Queue_Standard as the base table and
	 * Task_Queue as the referencing table.
	 */
	public static Join getReversedTaskQueueIdJoin(int joinType)
	{
		String[] refColumns = new String[1];
		String[] baseColumns = new String[1];
		refColumns[0] = "TASK_QUEUE_ID";
		baseColumns[0] = "TASK_QUEUE_ID"; 
		return new Join("Task_Queue_Standard","Task_Queue",baseColumns,refColumns,joinType);
	}

	public static Join getTaskQueueIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];
		baseColumns[0] = "TASK_QUEUE_ID";
		refColumns[0] = "TASK_QUEUE_ID"; 
		// A null or empty alias falls back to the plain table name.
		Table baseTable = (baseTableAlias!=null && baseTableAlias.isEmpty() == false) ?  new Table("Task_Queue",baseTableAlias) : new Table("Task_Queue");
		Table refTable = (refTableAlias!=null && refTableAlias.isEmpty() == false) ?  new Table("Task_Queue_Standard",refTableAlias) : new Table("Task_Queue_Standard");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedTaskQueueIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[1];
		String[] baseColumns = new String[1];
		refColumns[0] = "TASK_QUEUE_ID";
		baseColumns[0] = "TASK_QUEUE_ID"; 
		Table refTable = (refTableAlias!=null && refTableAlias.isEmpty() == false) ? new Table("Task_Queue",refTableAlias) : new Table("Task_Queue");
		Table baseTable = (baseTableAlias!=null && baseTableAlias.isEmpty() == false) ? new Table("Task_Queue_Standard",baseTableAlias) : new Table("Task_Queue_Standard");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}


}

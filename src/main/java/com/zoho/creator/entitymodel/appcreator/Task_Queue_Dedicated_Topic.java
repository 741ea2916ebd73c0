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
 * Entity bean for one Task_Queue_Dedicated_Topic row. TASK_QUEUE_ID is its only key column and
 * TOPIC_ID is a second column. Both also resolve to related beans through the parent dataset.
 */
public class Task_Queue_Dedicated_Topic implements Entity,Externalizable 
{
	/**
	 * The class is Externalizable, so changing this value stops previously written streams from
	 * being read back.
	 */
	static final long serialVersionUID = -1860733269L;

	private int hashCode                                = -1;
	private EntityDataSet parentDataSet                 = null;
	
	/**
	 * This is the default constructor.
	 */
	public Task_Queue_Dedicated_Topic()
	{
		
		this.hashCode                               =   -1;
	}
	
	/**
	 * This constructor is used to create an empty bean and set the dataset as the parent dataset.
	 * @param parentDataSet - The parent dataset of this bean instance
	 */
	public Task_Queue_Dedicated_Topic(EntityDataSet parentDataSet)
	{
		
		this.parentDataSet                          =   parentDataSet;
		this.hashCode                               =   -1;
	}
	
	/**
	 * Copies only the two id values. The related beans are not copied and must be resolved again
	 * with updateRelations. The cached hash is reset so it is recomputed for the copy.
	 */
	public Task_Queue_Dedicated_Topic(EntityDataSet parentDataSet,Task_Queue_Dedicated_Topic source)
	{
		
		this.parentDataSet                          =   parentDataSet;
		this.hashCode                               =   -1;
		this.taskQueueId                            =   source.getTaskQueueId();
		this.topicId                                =   source.getTopicId();
	}
	
	/**
	 * Primary-key value object. Equality and hash depend only on taskQueueId, matching the single
	 * entry in pkColumns.
	 */
	public static class TaskQueueDedicatedTopicEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long taskQueueId; 

		public TaskQueueDedicatedTopicEntityKey(long taskQueueId)
		{
			this.taskQueueId = taskQueueId;
			// Computed once because the key is immutable. For example, taskQueueId 5 gives hash 5.
			this.hashCode = Long.hashCode(taskQueueId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}

			if ((object == null) || (getClass() != object.getClass()))
			{
				return false;
			}

			TaskQueueDedicatedTopicEntityKey passedEntityKey = (TaskQueueDedicatedTopicEntityKey) object;

			if (this.taskQueueId != passedEntityKey.taskQueueId)
			{
				return false;
			}


			return true;
		}

		@Override
		public int hashCode()
		{
			return this.hashCode;
		}

		@Override
		public String toString()
		{
			
			// Formats as "[5]" for taskQueueId 5.
			return "[" + this.taskQueueId + "]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Task_Queue_Dedicated_Topic(parentDataSet,this);
	}
	
	/**
	* This method returns the table name of this entity.
	* @return A string representing the tablename of the entity.
	*/
	@Override
	public String getTableNameInDataBase()
	{
		return "Task_Queue_Dedicated_Topic";
	}
	
	@Override
	public EntityDataSet getParentDataSet()
	{		
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Unboxes taskQueueId, so it must be set before calling this, or a NullPointerException is
	 * thrown.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new TaskQueueDedicatedTopicEntityKey(this.taskQueueId);
	}
	
	/**
	 * This method returns an instance of Row which contains only the primary key attributes of the bean.
	 * @return An instance of Row with the primary key attributes set.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row										=	new Row("Task_Queue_Dedicated_Topic");
		row.set("TASK_QUEUE_ID",this.taskQueueId);
		return row;
	}
	
	/**
	 * This method returns an instance of Criteria that can be used to evaluate the primary key attributes against another row or bean.
	 * @return An instance of Criteria representing the primary key.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria							=	null;

		Column TASK_QUEUE_IDColumn					=	new Column("Task_Queue_Dedicated_Topic","TASK_QUEUE_ID");
		pkCriteria									=	new Criteria(TASK_QUEUE_IDColumn,this.taskQueueId,0);

		return pkCriteria;
	}
	
	private static String[] pkColumns =  { "TASK_QUEUE_ID" };
	
	private Long taskQueueId;
	private Long topicId;
	
	private Task_Queue taskQueueIdBean;
	private Account_Dedicated_Topic topicIdBean;
	
	/**
	 * Returns the shared static array rather than a copy. Callers must not modify it, or
	 * isPrimaryKey changes for every instance.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only if every given name is a key column. With no arguments the loop never runs, so the
	 * result is true.
	 */
	public static boolean isPrimaryKey(String ...keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * An unknown column name also returns null, so a null result does not show whether the column
	 * exists.
	 */
	@Override
	public Object get(String columnName)
	{
		if("TASK_QUEUE_ID".equals(columnName))
		{
			return this.getTaskQueueId();
		}
		if("TOPIC_ID".equals(columnName))
		{
			return this.getTopicId();
		}
		return null;
	}
	
	public void setTaskQueueId(Long taskQueueId)
	{
		this.taskQueueId							=	taskQueueId;
	}
	
	public Long getTaskQueueId()
	{
		return this.taskQueueId;
	}
	
	public void setTopicId(Long topicId)
	{
		this.topicId								=	topicId;
	}
	
	public Long getTopicId()
	{
		return this.topicId;
	}
	
	
	public void setTaskQueueIdBean(Task_Queue taskQueueIdBean)
	{
		this.taskQueueIdBean						=	taskQueueIdBean;
	}
	
	public Task_Queue getTaskQueueIdBean()
	{
		return this.taskQueueIdBean;
	}
	
	public void setTopicIdBean(Account_Dedicated_Topic topicIdBean)
	{
		this.topicIdBean							=	topicIdBean;
	}
	
	public Account_Dedicated_Topic getTopicIdBean()
	{
		return this.topicIdBean;
	}
	
	/**
	 * With a single key column, this all-predicate matches exactly when taskQueueIdEqual alone
	 * does.
	 */
	public static Predicate getPKPredicate(Long taskQueueId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{taskQueueIdEqual(taskQueueId)});
	}
	
	/**
	 * A null row is ignored. Both columns are overwritten, even with null, and a value that is not
	 * a Long throws ClassCastException.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// Compares against the row's original table name, not an alias.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw	new IllegalArgumentException("Tablenames do not match");
		}		
		this.setTaskQueueId((Long)row.get("TASK_QUEUE_ID"));
		this.setTopicId((Long)row.get("TOPIC_ID"));
	}

	/**
	 * Index 0 is TASK_QUEUE_ID and index 1 is TOPIC_ID, so this order must match the column order
	 * of the entity row. A partial row updates only the columns it carries and leaves the others
	 * unchanged.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}			
			if(row.allColumnValuesPresent())
			{
				this.setTaskQueueId((Long)row.get(0));
				this.setTopicId((Long)row.get(1));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setTaskQueueId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setTopicId((Long)row.get(1));
				}
			}
		}
	}

	/**
	 * Links this bean to its related Task_Queue and Account_Dedicated_Topic beans in
	 * parentDataSet. parentDataSet must be set whenever either id is non-null. If no related bean
	 * is found, the bean field keeps whatever was set before.
	 */
	@Override
	public void updateRelations()
	{
		Task_Queue taskQueueDedicatedTopicFk1Entity = null;
		if(this.taskQueueId!=null) 
		{
			BeanPredicate taskQueueDedicatedTopicFk1Predicate=null;
			
			// Uses a direct key lookup when the referenced column is the target's primary key.
			// Otherwise it falls back to a predicate search.
			if(Task_Queue.isPrimaryKey("TASK_QUEUE_ID"))
			{
				Task_Queue.TaskQueueEntityKey key       =   new Task_Queue.TaskQueueEntityKey(taskQueueId);
				taskQueueDedicatedTopicFk1Entity        = (Task_Queue)parentDataSet.getEntity("Task_Queue",key);
			}
			else
			{	
				taskQueueDedicatedTopicFk1Predicate= Task_Queue.taskQueueIdEqual(taskQueueId);
				taskQueueDedicatedTopicFk1Entity= (Task_Queue)parentDataSet.getEntity(taskQueueDedicatedTopicFk1Predicate);
			}
			
		}
		if(taskQueueDedicatedTopicFk1Entity  != null)
		{
			this.setTaskQueueIdBean(taskQueueDedicatedTopicFk1Entity);
			// Records the link in the dataset's relation index under the foreign-key column name.
			parentDataSet.updateRelationIndex(taskQueueDedicatedTopicFk1Entity,this,"TASK_QUEUE_ID");
		}
		Account_Dedicated_Topic taskQueueDedicatedTopicFk2Entity = null;
		if(this.topicId!=null) 
		{
			BeanPredicate taskQueueDedicatedTopicFk2Predicate=null;
			
			// Same key-or-predicate choice as above, this time for the topic reference.
			if(Account_Dedicated_Topic.isPrimaryKey("TOPIC_ID"))
			{
				Account_Dedicated_Topic.AccountDedicatedTopicEntityKey key      =   new Account_Dedicated_Topic.AccountDedicatedTopicEntityKey(topicId);
				taskQueueDedicatedTopicFk2Entity        = (Account_Dedicated_Topic)parentDataSet.getEntity("Account_Dedicated_Topic",key);
			}
			else
			{	
				taskQueueDedicatedTopicFk2Predicate= Account_Dedicated_Topic.topicIdEqual(topicId);
				taskQueueDedicatedTopicFk2Entity= (Account_Dedicated_Topic)parentDataSet.getEntity(taskQueueDedicatedTopicFk2Predicate);
			}
			
		}
		if(taskQueueDedicatedTopicFk2Entity  != null)
		{
			this.setTopicIdBean(taskQueueDedicatedTopicFk2Entity);
			parentDataSet.updateRelationIndex(taskQueueDedicatedTopicFk2Entity,this,"TOPIC_ID");
		}
	}
	
	/**
	 * Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in. Any other code, or an unknown column, returns false. A value of the
	 * wrong type for the operator throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("TASK_QUEUE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0	:
					return BeanPredicateUtil.equal(this.getTaskQueueId(),value);
				case 1	:
					return BeanPredicateUtil.notEqual(this.getTaskQueueId(),value);
				case 4	:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTaskQueueId(),(Long)value);
				case 5	:
					return BeanPredicateUtil.greaterThan(this.getTaskQueueId(),(Long)value);
				case 6	:
					return BeanPredicateUtil.lessThanOrEqual(this.getTaskQueueId(),(Long)value);
				case 7	:
					return BeanPredicateUtil.lessThan(this.getTaskQueueId(),(Long)value);
				case 8	:
					return BeanPredicateUtil.in(this.getTaskQueueId(),(Collection<Long>)value);
				case 9	:
					return BeanPredicateUtil.notIn(this.getTaskQueueId(),(Collection<Long>)value);
			}
		}
		else if("TOPIC_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0	:
					return BeanPredicateUtil.equal(this.getTopicId(),value);
				case 1	:
					return BeanPredicateUtil.notEqual(this.getTopicId(),value);
				case 4	:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTopicId(),(Long)value);
				case 5	:
					return BeanPredicateUtil.greaterThan(this.getTopicId(),(Long)value);
				case 6	:
					return BeanPredicateUtil.lessThanOrEqual(this.getTopicId(),(Long)value);
				case 7	:
					return BeanPredicateUtil.lessThan(this.getTopicId(),(Long)value);
				case 8	:
					return BeanPredicateUtil.in(this.getTopicId(),(Collection<Long>)value);
				case 9	:
					return BeanPredicateUtil.notIn(this.getTopicId(),(Collection<Long>)value);
			}
		}
		return false;
	}
	

	/**
	 * Equality uses only taskQueueId, so two beans with different topicId values are equal. Two
	 * beans whose taskQueueId is null are also equal.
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
		if (!(object instanceof Task_Queue_Dedicated_Topic))
		{
			return false;
		}
		Task_Queue_Dedicated_Topic passedTask_Queue_Dedicated_Topic = (Task_Queue_Dedicated_Topic) object;
		
		boolean isPassedTaskQueueIdNull         =   (passedTask_Queue_Dedicated_Topic.getTaskQueueId()==null);
		boolean isThisTaskQueueIdNull           =   (this.taskQueueId==null);
		if(!(isPassedTaskQueueIdNull || isThisTaskQueueIdNull) )
		{
			if(! ((passedTask_Queue_Dedicated_Topic.getTaskQueueId().equals(this.taskQueueId))))
			{
				return false;
			}
		}
		else if(isPassedTaskQueueIdNull != isThisTaskQueueIdNull)
		{
			return false;
		}
		
		return true;		
	}

	/**
	 * The hash is built from taskQueueId alone, which keeps it consistent with equals. -1 marks
	 * "not computed yet".
	 */
	@Override
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
			// While taskQueueId is null the hash stays -1 and is recomputed on every call. Once it
			// is computed it is kept, so set taskQueueId before the bean goes into a hashed
			// collection.
			if(this.taskQueueId !=null)
			{
				// Adds to the -1 start value. For example, taskQueueId 5 gives -1 + 5 = 4.
				this.hashCode	=	this.hashCode+this.taskQueueId.hashCode();
			}

		}
		return this.hashCode;
	}
	
	/**
	 * Produces, for example, "Task_Queue_Dedicated_Topic={TASK_QUEUE_ID=5,TOPIC_ID=null}".
	 */
	@Override
	public String toString()
	{
		String equal								=	"=";
		String comma								=	",";
		StringBuilder sb							=	new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_QUEUE_ID");
		sb.append(equal);
		sb.append(this.getTaskQueueId());
		sb.append(comma);
		sb.append("TOPIC_ID");
		sb.append(equal);
		sb.append(this.getTopicId());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Each field is written as one marker byte, 'p' for null or 's' followed by an eight-byte
	 * long. readExternal must read the fields in this same order.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		 
		
		if(this.taskQueueId==null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeLong(this.taskQueueId);
		}
		
		if(this.topicId==null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeLong(this.topicId);
		}
	}

	/**
	 * Any marker other than 'p' is taken to be followed by a long. After a 'p' marker the field is
	 * left as it was, which is null on a bean made by the default constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		
		if(in.readByte() != (byte)'p')
		{
			this.taskQueueId                        =   in.readLong();
		}
		if(in.readByte() != (byte)'p')
		{
			this.topicId                            =   in.readLong();
		}

	}
	
	/**
	 * This method returns an instance of BeanPredicate which checks whether taskQueueId 
	 * attribute of this bean is equal to the value passed as arguement
	 * @param taskQueueId - The value which will be compared with the taskQueueId 
	 *                     attribute of this bean in the BeanPredicate
	 * @return A BeanPredicate which does the comparison exists or not.
	 */
	public static BeanPredicate taskQueueIdEqual(Long taskQueueId)
	{
		// Operator code 0 must stay the same as the equality branch in evaluate, since both refer
		// to the same comparison. The same applies to the other codes used below.
		return new BeanPredicate("Task_Queue_Dedicated_Topic","TASK_QUEUE_ID",taskQueueId,0);
	}

	/**
	 * This method returns an instance of BeanPredicate which checks whether taskQueueId 
	 * attribute of this bean is greater than or equal to the value passed as arguement
	 * @param taskQueueId - The value which will be compared with the taskQueueId 
	 *                     attribute of this bean in the BeanPredicate
	 * @return A BeanPredicate which does the comparison exists or not.
	 */
	public static BeanPredicate taskQueueIdGreaterThanOrEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Dedicated_Topic","TASK_QUEUE_ID",taskQueueId,4);
	}

	/**
	 * This method returns an instance of BeanPredicate which checks whether taskQueueId 
	 * attribute of this bean is greater than the value passed as arguement
	 * @param taskQueueId - The value which will be compared with the taskQueueId 
	 *                     attribute of this bean in the BeanPredicate
	 * @return A BeanPredicate which does the comparison exists or not.
	 */
	public static BeanPredicate taskQueueIdGreaterThan(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Dedicated_Topic","TASK_QUEUE_ID",taskQueueId,5);
	}

	/**
	 * This method returns an instance of BeanPredicate which checks whether taskQueueId 
	 * attribute of this bean is in the value set passed as arguement
	 * @param taskQueueId - The value set which will be used as base value in the BeanPredicate
	 * @return A BeanPredicate which does the comparison exists or not.
	 */
	public static BeanPredicate taskQueueIdIn(List<Long> taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Dedicated_Topic","TASK_QUEUE_ID",taskQueueId,8);
	}

	/**
	 * This method returns an instance of BeanPredicate which checks whether taskQueueId 
	 * attribute of this bean is less than or equal to the value passed as arguement
	 * @param taskQueueId - The value which will be compared with the taskQueueId 
	 *                     attribute of this bean in the BeanPredicate
	 * @return A BeanPredicate which does the comparison exists or not.
	 */
	public static BeanPredicate taskQueueIdLessThanOrEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Dedicated_Topic","TASK_QUEUE_ID",taskQueueId,6);
	}

	/**
	 * This method returns an instance of BeanPredicate which checks whether taskQueueId 
	 * attribute of this bean is less than the value passed as arguement
	 * @param taskQueueId - The value which will be compared with the taskQueueId 
	 *                     attribute of this bean in the BeanPredicate
	 * @return A BeanPredicate which does the comparison exists or not.
	 */
	public static BeanPredicate taskQueueIdLessThan(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Dedicated_Topic","TASK_QUEUE_ID",taskQueueId,7);
	}

	/**
	 * This method returns an instance of BeanPredicate which checks whether taskQueueId 
	 * attribute of this bean is not equal to the value passed as arguement
	 * @param taskQueueId - The value which will be compared with the taskQueueId 
	 *                     attribute of this bean in the BeanPredicate
	 * @return A BeanPredicate which does the comparison exists or not.
	 */
	public static BeanPredicate taskQueueIdNotEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Dedicated_Topic","TASK_QUEUE_ID",taskQueueId,1);
	}

	/**
	 * This method returns an instance of BeanPredicate which checks whether taskQueueId 
	 * attribute of this bean is not in the value set passed as arguement
	 * @param taskQueueId - The value set which will be used as base value in the BeanPredicate
	 * @return A BeanPredicate which does the comparison exists or not.
	 */
	public static BeanPredicate taskQueueIdNotIn(List<Long> taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Dedicated_Topic","TASK_QUEUE_ID",taskQueueId,9);
	}

	/**
	 * This method returns an instance of BeanPredicate which checks whether topicId 
	 * attribute of this bean is equal to the value passed as arguement
	 * @param topicId - The value which will be compared with the topicId 
	 *                     attribute of this bean in the BeanPredicate
	 * @return A BeanPredicate which does the comparison exists or not.
	 */
	public static BeanPredicate topicIdEqual(Long topicId)
	{
		return new BeanPredicate("Task_Queue_Dedicated_Topic","TOPIC_ID",topicId,0);
	}

	/**
	 * This method returns an instance of BeanPredicate which checks whether topicId 
	 * attribute of this bean is greater than or equal to the value passed as arguement
	 * @param topicId - The value which will be compared with the topicId 
	 *                     attribute of this bean in the BeanPredicate
	 * @return A BeanPredicate which does the comparison exists or not.
	 */
	public static BeanPredicate topicIdGreaterThanOrEqual(Long topicId)
	{
		return new BeanPredicate("Task_Queue_Dedicated_Topic","TOPIC_ID",topicId,4);
	}

	/**
	 * This method returns an instance of BeanPredicate which checks whether topicId 
	 * attribute of this bean is greater than the value passed as arguement
	 * @param topicId - The value which will be compared with the topicId 
	 *                     attribute of this bean in the BeanPredicate
	 * @return A BeanPredicate which does the comparison exists or not.
	 */
	public static BeanPredicate topicIdGreaterThan(Long topicId)
	{
		return new BeanPredicate("Task_Queue_Dedicated_Topic","TOPIC_ID",topicId,5);
	}

	/**
	 * This method returns an instance of BeanPredicate which checks whether topicId 
	 * attribute of this bean is in the value set passed as arguement
	 * @param topicId - The value set which will be used as base value in the BeanPredicate
	 * @return A BeanPredicate which does the comparison exists or not.
	 */
	public static BeanPredicate topicIdIn(List<Long> topicId)
	{
		return new BeanPredicate("Task_Queue_Dedicated_Topic","TOPIC_ID",topicId,8);
	}

	/**
	 * This method returns an instance of BeanPredicate which checks whether topicId 
	 * attribute of this bean is less than or equal to the value passed as arguement
	 * @param topicId - The value which will be compared with the topicId 
	 *                     attribute of this bean in the BeanPredicate
	 * @return A BeanPredicate which does the comparison exists or not.
	 */
	public static BeanPredicate topicIdLessThanOrEqual(Long topicId)
	{
		return new BeanPredicate("Task_Queue_Dedicated_Topic","TOPIC_ID",topicId,6);
	}

	/**
	 * This method returns an instance of BeanPredicate which checks whether topicId 
	 * attribute of this bean is less than the value passed as arguement
	 * @param topicId - The value which will be compared with the topicId 
	 *                     attribute of this bean in the BeanPredicate
	 * @return A BeanPredicate which does the comparison exists or not.
	 */
	public static BeanPredicate topicIdLessThan(Long topicId)
	{
		return new BeanPredicate("Task_Queue_Dedicated_Topic","TOPIC_ID",topicId,7);
	}

	/**
	 * This method returns an instance of BeanPredicate which checks whether topicId 
	 * attribute of this bean is not equal to the value passed as arguement
	 * @param topicId - The value which will be compared with the topicId 
	 *                     attribute of this bean in the BeanPredicate
	 * @return A BeanPredicate which does the comparison exists or not.
	 */
	public static BeanPredicate topicIdNotEqual(Long topicId)
	{
		return new BeanPredicate("Task_Queue_Dedicated_Topic","TOPIC_ID",topicId,1);
	}

	/**
	 * This method returns an instance of BeanPredicate which checks whether topicId 
	 * attribute of this bean is not in the value set passed as arguement
	 * @param topicId - The value set which will be used as base value in the BeanPredicate
	 * @return A BeanPredicate which does the comparison exists or not.
	 */
	public static BeanPredicate topicIdNotIn(List<Long> topicId)
	{
		return new BeanPredicate("Task_Queue_Dedicated_Topic","TOPIC_ID",topicId,9);
	}


	/**
	 * The Task_Queue table is the base and this table is the referencing side, joined on
	 * TASK_QUEUE_ID.
	 */
	public static Join getTaskQueueIdJoin(int joinType)
	{
		String[] baseColumns					=	new String[]{"TASK_QUEUE_ID"};
		String[] refColumns						=	new String[]{"TASK_QUEUE_ID"};
		return new Join("Task_Queue","Task_Queue_Dedicated_Topic",baseColumns,refColumns,joinType);
	}

	/**
	 * Swaps the sides so that this table is the base and Task_Queue is referenced.
	 */
	public static Join getReversedTaskQueueIdJoin(int joinType)
	{
		String[] refColumns						=	new String[]{"TASK_QUEUE_ID"};
		String[] baseColumns					=	new String[]{"TASK_QUEUE_ID"};
		return new Join("Task_Queue_Dedicated_Topic","Task_Queue",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias leaves the table unaliased. Aliases are needed when the same table
	 * appears more than once in a query.
	 */
	public static Join getTaskQueueIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns					=	new String[]{"TASK_QUEUE_ID"};
		String[] refColumns						=	new String[]{"TASK_QUEUE_ID"};
		Table baseTable							= 	baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Task_Queue",baseTableAlias):new Table("Task_Queue");
		Table refTable							= 	refTableAlias != null && !refTableAlias.isEmpty()?new Table("Task_Queue_Dedicated_Topic", refTableAlias):new Table("Task_Queue_Dedicated_Topic");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedTaskQueueIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns						=	new String[]{"TASK_QUEUE_ID"};
		String[] baseColumns					=	new String[]{"TASK_QUEUE_ID"};
		Table refTable							= 	refTableAlias != null && !refTableAlias.isEmpty()?new Table("Task_Queue", refTableAlias):new Table("Task_Queue");
		Table baseTable							= 	baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Task_Queue_Dedicated_Topic", baseTableAlias):new Table("Task_Queue_Dedicated_Topic");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * The Account_Dedicated_Topic table is the base and this table is the referencing side, joined
	 * on TOPIC_ID.
	 */
	public static Join getTopicIdJoin(int joinType)
	{
		String[] baseColumns					=	new String[]{"TOPIC_ID"};
		String[] refColumns						=	new String[]{"TOPIC_ID"};
		return new Join("Account_Dedicated_Topic","Task_Queue_Dedicated_Topic",baseColumns,refColumns,joinType);
	}

	public static Join getReversedTopicIdJoin(int joinType)
	{
		String[] refColumns						=	new String[]{"TOPIC_ID"};
		String[] baseColumns					=	new String[]{"TOPIC_ID"};
		return new Join("Task_Queue_Dedicated_Topic","Account_Dedicated_Topic",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias leaves that table unaliased.
	 */
	public static Join getTopicIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns					=	new String[]{"TOPIC_ID"};
		String[] refColumns						=	new String[]{"TOPIC_ID"};
		Table baseTable							= 	baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Account_Dedicated_Topic",baseTableAlias):new Table("Account_Dedicated_Topic");
		Table refTable							= 	refTableAlias != null && !refTableAlias.isEmpty()?new Table("Task_Queue_Dedicated_Topic", refTableAlias):new Table("Task_Queue_Dedicated_Topic");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedTopicIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns						=	new String[]{"TOPIC_ID"};
		String[] baseColumns					=	new String[]{"TOPIC_ID"};
		Table refTable							= 	refTableAlias != null && !refTableAlias.isEmpty()?new Table("Account_Dedicated_Topic", refTableAlias):new Table("Account_Dedicated_Topic");
		Table baseTable							= 	baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Task_Queue_Dedicated_Topic", baseTableAlias):new Table("Task_Queue_Dedicated_Topic");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}

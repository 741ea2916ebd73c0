/*
 * Maps one row of the Task_Queue_Api_OAuth2_Users table, keyed by the pair of task queue id and
 * user id, to an entity held by an EntityDataSet. Rows enter through either update method, and
 * then updateRelations resolves both foreign keys against the parent data set and links the
 * referenced beans, so the parent must be set before that call. Static factories build
 * BeanPredicates whose opcodes match the cases handled by evaluate. Join builders connect the
 * table to Task_Queue_Api_OAuth2_Authentication and MyUsers. Equality and hashing use only the two
 * key values, and writeExternal and readExternal share a layout of one flag byte per column.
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

public class Task_Queue_Api_OAuth2_Users implements Entity, Externalizable
{
	static final long serialVersionUID = -1275119427L;
	/**
	 * The order here is the key order used by getPrimaryKey, update(EntityRow) and the key class's
	 * constructor. getPKColumnDetails returns this same array, so writes through it change what
	 * isPrimaryKey answers for every instance.
	 */
	private static String pkColumns[] = {"TASK_QUEUE_ID","USER_ID"};
	private EntityDataSet parentDataSet;
	/**
	 * -1 marks the cached hash as not yet computed; hashCode() starts its sum from this value.
	 */
	private int hashCode = -1;

	public Task_Queue_Api_OAuth2_Users()
	{
		hashCode = -1;
	}
	
	public Task_Queue_Api_OAuth2_Users(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two key values; the resolved beans stay null, so the copy needs its own
	 * updateRelations call to link entities in the new data set.
	 */
	public Task_Queue_Api_OAuth2_Users(EntityDataSet parentDataSet,Task_Queue_Api_OAuth2_Users e)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		taskQueueId = e.getTaskQueueId();
		userId = e.getUserId();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Task_Queue_Api_OAuth2_Users(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Task_Queue_Api_OAuth2_Users";
	}

	/**
	 * allPredicate makes an entity match only when both columns equal the given values, which
	 * selects at most one entity per full key.
	 */
	public static Predicate getPKPredicate(Long taskQueueId, Long userId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{taskQueueIdEqual(taskQueueId), userIdEqual(userId)});
	}
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Values go in pkColumns order; the key constructor unboxes them to long, so a null key value
	 * throws NullPointerException here.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		Object pkValues[] = {taskQueueId,userId};
		return new TaskQueueApiOAuth2UsersEntityKey(pkValues);
	}

	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Task_Queue_Api_OAuth2_Users");

		row.set("TASK_QUEUE_ID",taskQueueId);
		row.set("USER_ID",userId);

		return row;
	}

	/**
	 * The two column conditions are joined with and, so the criteria address the single row with
	 * this exact key pair.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria c = null;
		Predicate pkPredicates[] = new Predicate[2];
		Column TASK_QUEUE_IDColumn = new Column("Task_Queue_Api_OAuth2_Users", "TASK_QUEUE_ID");
		c = new Criteria(TASK_QUEUE_IDColumn, taskQueueId, 0);
		Column USER_IDColumn = new Column("Task_Queue_Api_OAuth2_Users", "USER_ID");
		c = c.and(new Criteria(USER_IDColumn, userId, 0));

		return c;
	}

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * True only if every given name is one of the two key columns; isPrimaryKey("USER_ID") is
	 * true, isPrimaryKey("USER_ID","X") is false, and an empty argument list returns true.
	 */
	public static boolean isPrimaryKey(String ... paramNames)
	{
		for(int count=0;count < paramNames.length;count++)
		{
			if(ArrayUtils.contains(pkColumns,paramNames[count]) == false)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Names must match exactly and in upper case; any other name, null included, yields null.
	 */
	@Override
	public Object get(String colName)
	{
		if("TASK_QUEUE_ID".equals(colName))
		{
			return getTaskQueueId();
		}
		else if("USER_ID".equals(colName))
		{
			return getUserId();
		}
		return null;
	}

	/**
	 * The key values are set by the setters or the update methods; the beans below are filled only
	 * by their setters, which updateRelations calls.
	 */
	private Long taskQueueId;
	private Task_Queue_Api_OAuth2_Authentication taskQueueIdBean;
	private Long userId;
	private MyUsers userIdBean;

	public void setTaskQueueId(Long taskQueueId)
	{
		this.taskQueueId = taskQueueId;
	}

	public Long getTaskQueueId()
	{
		return taskQueueId;
	}

	public void setUserId(Long userId)
	{
		this.userId = userId;
	}

	public Long getUserId()
	{
		return userId;
	}

	public void setTaskQueueIdBean(Task_Queue_Api_OAuth2_Authentication taskQueueIdBean)
	{
		this.taskQueueIdBean = taskQueueIdBean;
	}

	public Task_Queue_Api_OAuth2_Authentication getTaskQueueIdBean()
	{
		return taskQueueIdBean;
	}

	public void setUserIdBean(MyUsers userIdBean)
	{
		this.userIdBean = userIdBean;
	}

	public MyUsers getUserIdBean()
	{
		return userIdBean;
	}

	/**
	 * A null row is ignored. Both setters always run, so each column is overwritten with the row's
	 * value. A column value that is not a Long throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(row.getOriginalTableName().equals(getTableNameInDataBase()) == false)
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setTaskQueueId((Long)row.get("TASK_QUEUE_ID"));
		setUserId((Long)row.get("USER_ID"));
	}

	/**
	 * Positions 0 and 1 follow pkColumns order. When the row is partial, only the columns it
	 * carries are overwritten and the others keep their earlier values.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(row.getTableName().equals(getTableNameInDataBase()) == false)
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		if(row.allColumnValuesPresent() == true)
		{
			setTaskQueueId((Long)row.get(0));
			setUserId((Long)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0) == true)
			{
			setTaskQueueId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1) == true)
			{
			setUserId((Long)row.get(1));
			}
		}
	}

	/**
	 * Each non-null id is looked up in parentDataSet, which must then be non-null. When no
	 * referenced entity is found, the bean keeps its previous value and no reverse index entry is
	 * added. For each match, updateRelationIndex records this entity under the column name, so the
	 * data set can reach it from the referenced entity.
	 */
	public void updateRelations()
	{
		Task_Queue_Api_OAuth2_Authentication taskQueueApiOauth2UsersFk1Entity = null;
		MyUsers taskQueueApiOauth2UsersFk2Entity = null;

		if(taskQueueId !=null)
		{
			// The lookup method is chosen on every call: a direct key lookup when the referenced
			// table's key is this column, otherwise a predicate search over the data set.
			if(Task_Queue_Api_OAuth2_Authentication.isPrimaryKey("TASK_QUEUE_ID"))
			{
				Task_Queue_Api_OAuth2_Authentication.TaskQueueApiOAuth2AuthenticationEntityKey retriever = new Task_Queue_Api_OAuth2_Authentication.TaskQueueApiOAuth2AuthenticationEntityKey(taskQueueId);

				taskQueueApiOauth2UsersFk1Entity = (Task_Queue_Api_OAuth2_Authentication)parentDataSet.getEntity("Task_Queue_Api_OAuth2_Authentication", retriever);
			}
			else
			{
				BeanPredicate predicate = Task_Queue_Api_OAuth2_Authentication.taskQueueIdEqual(taskQueueId);
				taskQueueApiOauth2UsersFk1Entity = (Task_Queue_Api_OAuth2_Authentication)parentDataSet.getEntity(predicate);
			}
		}

		if(taskQueueApiOauth2UsersFk1Entity != null)
		{
			setTaskQueueIdBean(taskQueueApiOauth2UsersFk1Entity);
			parentDataSet.updateRelationIndex(taskQueueApiOauth2UsersFk1Entity, this, "TASK_QUEUE_ID");
		}

		if(userId !=null)
		{
			// Same choice as above, applied to the MyUsers side of the relation.
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey retriever = new MyUsers.MyUsersEntityKey(userId);

				taskQueueApiOauth2UsersFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers", retriever);
			}
			else
			{
				BeanPredicate predicate = MyUsers.userIdEqual(userId);
				taskQueueApiOauth2UsersFk2Entity = (MyUsers)parentDataSet.getEntity(predicate);
			}
		}

		if(taskQueueApiOauth2UsersFk2Entity != null)
		{
			setUserIdBean(taskQueueApiOauth2UsersFk2Entity);
			parentDataSet.updateRelationIndex(taskQueueApiOauth2UsersFk2Entity, this, "USER_ID");
		}

	}

	/**
	 * Opcodes 0, 1, 4 to 7, 8 and 9 match the equal, notEqual, ordering, in and notIn factories
	 * below; any other opcode or column name returns false. Ordering opcodes cast the value to
	 * Long and in or notIn cast it to Collection, so a value of the wrong type throws
	 * ClassCastException. Example: with userId 7, evaluate("USER_ID", 5L, 5) returns true.
	 */
	@Override
	public boolean evaluate(String colName,Object value,int opcode)
	{
		if("TASK_QUEUE_ID".equals(colName))
		{
			switch(opcode)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getTaskQueueId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getTaskQueueId(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getTaskQueueId(), ((Long) value));
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getTaskQueueId(), ((Long) value));
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getTaskQueueId(), ((Long) value));
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getTaskQueueId(), ((Long) value));
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getTaskQueueId(), ((Collection)value));
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getTaskQueueId(), ((Collection)value));
				}
			}
		}
		else if("USER_ID".equals(colName))
		{
			switch(opcode)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getUserId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getUserId(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getUserId(), ((Long) value));
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getUserId(), ((Long) value));
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getUserId(), ((Long) value));
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getUserId(), ((Long) value));
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getUserId(), ((Collection)value));
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getUserId(), ((Collection)value));
				}
			}
		}
		return false;
	}

	/**
	 * Only the two key values are compared, with null equal to null per column; beans and the
	 * parent data set are ignored.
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

		if(object instanceof Task_Queue_Api_OAuth2_Users)
		{
		}
		else
		{
			return false;
		}
		Task_Queue_Api_OAuth2_Users passedTask_Queue_Api_OAuth2_Users = (Task_Queue_Api_OAuth2_Users)object;

		boolean arePassedTaskQueueIdAndCurrentTaskQueueIdBothNull = passedTask_Queue_Api_OAuth2_Users.getTaskQueueId() == null && taskQueueId == null;
		if(!arePassedTaskQueueIdAndCurrentTaskQueueIdBothNull)
		{
			if(passedTask_Queue_Api_OAuth2_Users.getTaskQueueId() == null || taskQueueId == null)
			{
				return false;
			}
			if(passedTask_Queue_Api_OAuth2_Users.getTaskQueueId().equals(taskQueueId) == false)
			{
				return false;
			}
		}
		boolean arePassedUserIdAndCurrentUserIdBothNull = passedTask_Queue_Api_OAuth2_Users.getUserId() == null && userId == null;
		if(!arePassedUserIdAndCurrentUserIdBothNull)
		{
			if(passedTask_Queue_Api_OAuth2_Users.getUserId() == null || userId == null)
			{
				return false;
			}
			if(passedTask_Queue_Api_OAuth2_Users.getUserId().equals(userId) == false)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Computed on the first call as -1 plus the Long hash of each non-null key, then reused.
	 * Example: taskQueueId 3 and userId 4 give -1 + 3 + 4 = 6. When the sum is itself -1, as with
	 * both keys null, it is recomputed on each call with the same result.
	 */
	@Override
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(taskQueueId != null)
			{
				hashCode += taskQueueId.hashCode();
			}
			if(userId != null)
			{
				hashCode += userId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Example output: Task_Queue_Api_OAuth2_Users={TASK_QUEUE_ID=3,USER_ID=4}; a null key prints
	 * as null.
	 */
	@Override
	public String toString()
	{

		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase())
			.append("=")
			.append("{")
			.append("TASK_QUEUE_ID")
			.append("=")
			.append(getTaskQueueId())
			.append(",")
			.append("USER_ID")
			.append("=")
			.append(getUserId())
			.append("}");
		return sb.toString();
	}

	/**
	 * Each column is written as a flag byte, 'p' for null, or 's' followed by its eight-byte long.
	 * readExternal depends on this exact column order.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(taskQueueId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(taskQueueId);
		}
		if(userId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(userId);
		}
	}

	/**
	 * Any flag other than 'p' is taken to precede a long; columns flagged 'p' keep their current
	 * value. The parent data set and beans are not part of the stream and remain unset after
	 * reading.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			taskQueueId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			userId = in.readLong();
		}
	}

	/**
	 * Each factory encodes its comparison as the opcode that evaluate switches on; here 0 is
	 * equality.
	 */
	public static BeanPredicate taskQueueIdEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Api_OAuth2_Users","TASK_QUEUE_ID",taskQueueId,0);
	}

	public static BeanPredicate taskQueueIdGreaterThanOrEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Api_OAuth2_Users","TASK_QUEUE_ID",taskQueueId,4);
	}

	public static BeanPredicate taskQueueIdGreaterThan(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Api_OAuth2_Users","TASK_QUEUE_ID",taskQueueId,5);
	}

	/**
	 * The list is stored as the predicate value, and evaluate reads it back as a Collection for
	 * opcode 8.
	 */
	public static BeanPredicate taskQueueIdIn(List<Long> taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Api_OAuth2_Users","TASK_QUEUE_ID",taskQueueId,8);
	}

	public static BeanPredicate taskQueueIdLessThanOrEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Api_OAuth2_Users","TASK_QUEUE_ID",taskQueueId,6);
	}

	public static BeanPredicate taskQueueIdLessThan(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Api_OAuth2_Users","TASK_QUEUE_ID",taskQueueId,7);
	}

	public static BeanPredicate taskQueueIdNotEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Api_OAuth2_Users","TASK_QUEUE_ID",taskQueueId,1);
	}

	public static BeanPredicate taskQueueIdNotIn(List<Long> taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Api_OAuth2_Users","TASK_QUEUE_ID",taskQueueId,9);
	}

	public static BeanPredicate userIdEqual(Long userId)
	{
		return new BeanPredicate("Task_Queue_Api_OAuth2_Users","USER_ID",userId,0);
	}

	public static BeanPredicate userIdGreaterThanOrEqual(Long userId)
	{
		return new BeanPredicate("Task_Queue_Api_OAuth2_Users","USER_ID",userId,4);
	}

	public static BeanPredicate userIdGreaterThan(Long userId)
	{
		return new BeanPredicate("Task_Queue_Api_OAuth2_Users","USER_ID",userId,5);
	}

	public static BeanPredicate userIdIn(List<Long> userId)
	{
		return new BeanPredicate("Task_Queue_Api_OAuth2_Users","USER_ID",userId,8);
	}

	public static BeanPredicate userIdLessThanOrEqual(Long userId)
	{
		return new BeanPredicate("Task_Queue_Api_OAuth2_Users","USER_ID",userId,6);
	}

	public static BeanPredicate userIdLessThan(Long userId)
	{
		return new BeanPredicate("Task_Queue_Api_OAuth2_Users","USER_ID",userId,7);
	}

	public static BeanPredicate userIdNotEqual(Long userId)
	{
		return new BeanPredicate("Task_Queue_Api_OAuth2_Users","USER_ID",userId,1);
	}

	public static BeanPredicate userIdNotIn(List<Long> userId)
	{
		return new BeanPredicate("Task_Queue_Api_OAuth2_Users","USER_ID",userId,9);
	}

	/**
	 * Authentication is the base table and this table is the referencing one, joined on
	 * TASK_QUEUE_ID on both sides. The reversed form swaps the roles so this table becomes the
	 * base.
	 */
	public static Join getTaskQueueIdJoin(int joinType)
	{
		String baseColumns[] = {"TASK_QUEUE_ID"};
		String refColumns[] = {"TASK_QUEUE_ID"};
		return new Join("Task_Queue_Api_OAuth2_Authentication","Task_Queue_Api_OAuth2_Users",baseColumns,refColumns,joinType);
	}

	public static Join getReversedTaskQueueIdJoin(int joinType)
	{
		String refColumns[] = {"TASK_QUEUE_ID"};
		String baseColumns[] = {"TASK_QUEUE_ID"};
		return new Join("Task_Queue_Api_OAuth2_Users","Task_Queue_Api_OAuth2_Authentication",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias makes that table appear under its plain name.
	 */
	public static Join getTaskQueueIdJoin(int joinType,String baseAlias,String refAlias)
	{
		String baseColumns[] = {"TASK_QUEUE_ID"};
		String refColumns[] = {"TASK_QUEUE_ID"};
		Table baseTable = null;
		if(baseAlias == null || baseAlias.isEmpty())
		{
		baseTable = new Table("Task_Queue_Api_OAuth2_Authentication");
		}
		else
		{
		baseTable = new Table("Task_Queue_Api_OAuth2_Authentication", baseAlias);
		}
		Table refTable = null;
		if(refAlias == null || refAlias.isEmpty())
		{
		refTable = new Table("Task_Queue_Api_OAuth2_Users");
		}
		else
		{
		refTable = new Table("Task_Queue_Api_OAuth2_Users", refAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Here refAlias applies to Authentication and baseAlias applies to this table, the reverse of
	 * the non-reversed overload.
	 */
	public static Join getReversedTaskQueueIdJoin(int joinType,String baseAlias,String refAlias)
	{
		String refColumns[] = {"TASK_QUEUE_ID"};
		String baseColumns[] = {"TASK_QUEUE_ID"};
		Table refTable = null;
		if(refAlias == null || refAlias.isEmpty())
		{
		refTable = new Table("Task_Queue_Api_OAuth2_Authentication");
		}
		else
		{
		refTable = new Table("Task_Queue_Api_OAuth2_Authentication", refAlias);
		}
		Table baseTable = null;
		if(baseAlias == null || baseAlias.isEmpty())
		{
		baseTable = new Table("Task_Queue_Api_OAuth2_Users");
		}
		else
		{
		baseTable = new Table("Task_Queue_Api_OAuth2_Users", baseAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Same pattern as the task queue joins, with MyUsers as the base table and USER_ID as the
	 * column.
	 */
	public static Join getUserIdJoin(int joinType)
	{
		String baseColumns[] = {"USER_ID"};
		String refColumns[] = {"USER_ID"};
		return new Join("MyUsers","Task_Queue_Api_OAuth2_Users",baseColumns,refColumns,joinType);
	}

	public static Join getReversedUserIdJoin(int joinType)
	{
		String refColumns[] = {"USER_ID"};
		String baseColumns[] = {"USER_ID"};
		return new Join("Task_Queue_Api_OAuth2_Users","MyUsers",baseColumns,refColumns,joinType);
	}

	public static Join getUserIdJoin(int joinType,String baseAlias,String refAlias)
	{
		String baseColumns[] = {"USER_ID"};
		String refColumns[] = {"USER_ID"};
		Table baseTable = null;
		if(baseAlias == null || baseAlias.isEmpty())
		{
		baseTable = new Table("MyUsers");
		}
		else
		{
		baseTable = new Table("MyUsers", baseAlias);
		}
		Table refTable = null;
		if(refAlias == null || refAlias.isEmpty())
		{
		refTable = new Table("Task_Queue_Api_OAuth2_Users");
		}
		else
		{
		refTable = new Table("Task_Queue_Api_OAuth2_Users", refAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * refAlias names MyUsers and baseAlias names this table, matching the reversed task queue
	 * join.
	 */
	public static Join getReversedUserIdJoin(int joinType,String baseAlias,String refAlias)
	{
		String refColumns[] = {"USER_ID"};
		String baseColumns[] = {"USER_ID"};
		Table refTable = null;
		if(refAlias == null || refAlias.isEmpty())
		{
		refTable = new Table("MyUsers");
		}
		else
		{
		refTable = new Table("MyUsers", refAlias);
		}
		Table baseTable = null;
		if(baseAlias == null || baseAlias.isEmpty())
		{
		baseTable = new Table("Task_Queue_Api_OAuth2_Users");
		}
		else
		{
		baseTable = new Table("Task_Queue_Api_OAuth2_Users", baseAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}


	/**
	 * Immutable lookup key holding the two values as primitive longs. The hash is precomputed with
	 * the same -1-plus-sums formula as the entity's hashCode, so for non-null ids 3 and 4 both
	 * give 6.
	 */
	public static class TaskQueueApiOAuth2UsersEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
	{
		private final int hashcode;
		private final long taskQueueId;
		private final long userId;

		/**
		 * Expects exactly two values in pkColumns order. A different count throws
		 * RuntimeException, a null element throws NullPointerException on unboxing, and a non-Long
		 * element throws ClassCastException.
		 */
		protected TaskQueueApiOAuth2UsersEntityKey(Object ... pkColArray)
				{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			taskQueueId = (Long)pkColArray[0];
			userId = (Long)pkColArray[1];
			int hc = -1;
			hc += Long.hashCode(taskQueueId);
			hc += Long.hashCode(userId);
			hashcode = hc;
		}
		public TaskQueueApiOAuth2UsersEntityKey(long taskQueueId,long userId)
				{
			this.taskQueueId = taskQueueId;
			this.userId = userId;
			int hc = -1;
			hc += Long.hashCode(taskQueueId);
			hc += Long.hashCode(userId);
			hashcode = hc;
		}

		/**
		 * Primitive fields allow comparison with != and need no null handling.
		 */
		@Override
		public boolean equals(Object object) {
				if(object == null)
					{
					return false;
				}
				if(this == object)
					{
					return true;
				}

				if(object instanceof TaskQueueApiOAuth2UsersEntityKey)
				{
				}
				else
				{
					return false;
				}
				TaskQueueApiOAuth2UsersEntityKey passedEntityKey = (TaskQueueApiOAuth2UsersEntityKey)object;

				if(taskQueueId != passedEntityKey.taskQueueId)
				{
					return false;
				}
				if(userId != passedEntityKey.userId)
				{
					return false;
				}

				return true;
		}

		@Override
		public int hashCode() {
			return hashcode;
		}

		/**
		 * Example output for ids 3 and 4: [3,4].
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String s1 = "[";
			String s2 = "]";
			String s3 = ",";
			sb.append(s1);
			sb.append(taskQueueId);
			sb.append(s3);
			sb.append(userId);
			sb.append(s2);

			return sb.toString();
		}
	}
}

/*
 * Maps one row of the Task_Queue_Transaction_Timeout table, keyed by TASK_QUEUE_ID and carrying an
 * optional TIMEOUT, to an in-memory entity held by an EntityDataSet. Values arrive through update,
 * either from a Row or from a positional EntityRow. updateRelations then links the entity to its
 * Task_Queue parent through the shared parentDataSet, so that dataset must be set before it runs.
 * Identity rests on TASK_QUEUE_ID alone: equals, hashCode, the nested key class, getPrimaryKey,
 * getRowWithPK and getPrimaryKeyCriteria all use only that column. Static helpers build
 * BeanPredicate filters and Join clauses that reuse the numeric operator codes evaluate
 * understands, and writeExternal/readExternal stream both fields in a fixed order.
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

public class Task_Queue_Transaction_Timeout implements Entity, Externalizable
{
	static final long serialVersionUID = 833188556L;

	/** To hold the hashcode of the current object */
	private int hashCode = -1;

	/**
	 * Dataset this entity belongs to; updateRelations reads it both to find the Task_Queue parent
	 * and to record the relation index, so it must be non-null before that call.
	 */
	private EntityDataSet parentDataSet;

	public Task_Queue_Transaction_Timeout()
	{
		super();
		hashCode = -1;
	}

	public Task_Queue_Transaction_Timeout(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two column values; the taskQueueIdBean link is not carried over, so
	 * updateRelations must run again against the new dataset to restore it. The cached hash starts
	 * over at -1.
	 */
	public Task_Queue_Transaction_Timeout(EntityDataSet parentDataSet, Task_Queue_Transaction_Timeout source)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		this.taskQueueId = source.getTaskQueueId();
		this.timeout = source.getTimeout();
	}

	/**
	 * Value key for dataset lookups, built from the primitive id; the hash is computed once in the
	 * constructor because the id is final.
	 */
	public static class TaskQueueTransactionTimeoutEntityKey implements Entity.EntityKey
	{

		private final long taskQueueId;
		private final int hashCode;

		public TaskQueueTransactionTimeoutEntityKey(long taskQueueId)
		{
			this.taskQueueId = taskQueueId;
			hashCode = Long.hashCode(taskQueueId);
		}

		public boolean equals(Object object)
		{

			if (this == object)
			{
				return true;
			}

			// Requires an exact class match, so a subclass key with the same id is never equal.
			if (object == null || this.getClass() != object.getClass())
			{
				return false;
			}

			TaskQueueTransactionTimeoutEntityKey passedEntityKey = (TaskQueueTransactionTimeoutEntityKey) object;

			if (this.taskQueueId != passedEntityKey.taskQueueId)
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
			// Example: a key for id 42 prints as [42].
			return "[" + taskQueueId + "]";
		}
	}

	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Task_Queue_Transaction_Timeout(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Task_Queue_Transaction_Timeout";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * taskQueueId is unboxed into the key's long, so calling this while the id is null throws
	 * NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new TaskQueueTransactionTimeoutEntityKey(taskQueueId);
	}

	/**
	 * The row carries only the primary-key column, with TIMEOUT left unset.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Task_Queue_Transaction_Timeout");
		row.set("TASK_QUEUE_ID", (Long) taskQueueId);
		return row;
	}

	/**
	 * Uses operator code 0, the same code taskQueueIdEqual passes to BeanPredicate and that
	 * evaluate treats as equality.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Column TASK_QUEUE_IDColumn = new Column("Task_Queue_Transaction_Timeout", "TASK_QUEUE_ID");
		pkCriteria = new Criteria(TASK_QUEUE_IDColumn, (Long) taskQueueId, 0);

		return pkCriteria;
	}

	/**
	 * Single-column key list shared by getPKColumnDetails and isPrimaryKey; getPKColumnDetails
	 * hands out this array itself, so writing to it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = { "TASK_QUEUE_ID" };
	private Long taskQueueId;
	private Integer timeout;

	/**
	 * Resolved Task_Queue parent, filled only by updateRelations or setTaskQueueIdBean; it is
	 * neither written by writeExternal nor copied by the copy constructor.
	 */
	private Task_Queue taskQueueIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every name given is a key column: ("TASK_QUEUE_ID") gives true,
	 * ("TASK_QUEUE_ID", "TIMEOUT") gives false, and no arguments gives true because the loop never
	 * runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			if (ArrayUtils.contains(pkColumns, keys[i]) == false)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Unknown column names, including differently cased ones, return null, which cannot be told
	 * apart from a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if ("TASK_QUEUE_ID".equals(columnName))
		{
			return getTaskQueueId();
		}
		else if ("TIMEOUT".equals(columnName))
		{
			return getTimeout();
		}
		return null;
	}

	public void setTaskQueueId(Long taskQueueId)
	{
		this.taskQueueId = taskQueueId;
	}

	public Long getTaskQueueId()
	{
		return taskQueueId;
	}

	public void setTimeout(Integer timeout)
	{
		this.timeout = timeout;
	}

	public Integer getTimeout()
	{
		return timeout;
	}

	public void setTaskQueueIdBean(Task_Queue taskQueueIdBean)
	{
		this.taskQueueIdBean = taskQueueIdBean;
	}

	public Task_Queue getTaskQueueIdBean()
	{
		return taskQueueIdBean;
	}

	/**
	 * Wrapping a single predicate in allPredicate gives the same test as that predicate alone.
	 */
	public static Predicate getPKPredicate(Long taskQueueId)
	{
		// @formatter:off
		return PredicateUtils.allPredicate(
		new Predicate[] 
		{
			taskQueueIdEqual(taskQueueId)
		});
		// @formatter:on
	}

	/**
	 * A null row is ignored and a row from another table throws. Both fields are overwritten, so a
	 * null in the row clears the current value, and the casts expect Long and Integer column
	 * values.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		if (!(row.getOriginalTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setTaskQueueId((Long) row.get("TASK_QUEUE_ID"));
		this.setTimeout((Integer) row.get("TIMEOUT"));
	}

	/**
	 * Reads by position, index 0 for TASK_QUEUE_ID and 1 for TIMEOUT, so the EntityRow's column
	 * order must match. When some values are absent, only the present ones are written and the
	 * rest keep their current values.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if (row != null)
		{
			if (!(row.getTableName().equals(this.getTableNameInDataBase())))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if (row.allColumnValuesPresent())
			{
				this.setTaskQueueId((Long) row.get(0));
				this.setTimeout((Integer) row.get(1));
			}
			else
			{
				if (row.isColumnValuePresent(0))
				{
					this.setTaskQueueId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1))
				{
					this.setTimeout((Integer) row.get(1));
				}
			}
		}
	}

	/**
	 * Needs parentDataSet non-null whenever taskQueueId is set. If no parent is found,
	 * taskQueueIdBean keeps its previous value rather than being cleared, and no relation index is
	 * recorded.
	 */
	public void updateRelations()
	{

		Task_Queue taskQueueTransactionTimeoutFk1Entity = null;

		if (this.taskQueueId != null)
		{
			// When TASK_QUEUE_ID is Task_Queue's whole key, a direct key lookup is used; otherwise
			// the dataset is searched with an equality predicate on that column.
			if (Task_Queue.isPrimaryKey("TASK_QUEUE_ID"))
			{
				Task_Queue.TaskQueueEntityKey key = new Task_Queue.TaskQueueEntityKey(this.taskQueueId);
				taskQueueTransactionTimeoutFk1Entity = (Task_Queue) this.parentDataSet.getEntity("Task_Queue", key);
			}
			else
			{
				BeanPredicate taskQueueTransactionTimeoutFk1Predicate = Task_Queue.taskQueueIdEqual(this.taskQueueId);
				taskQueueTransactionTimeoutFk1Entity = (Task_Queue) this.parentDataSet.getEntity(taskQueueTransactionTimeoutFk1Predicate);
			}
		}

		// Set relation index for column "TASK_QUEUE_ID" between "Task_Queue" and
		// "Task_Queue_Transaction_Timeout".
		if (taskQueueTransactionTimeoutFk1Entity != null)
		{
			this.setTaskQueueIdBean(taskQueueTransactionTimeoutFk1Entity);
			this.parentDataSet.updateRelationIndex(taskQueueTransactionTimeoutFk1Entity, this, "TASK_QUEUE_ID");
		}
	}

	/**
	 * Operator codes match the static predicate builders: 0 equal, 1 not equal, 4 to 7 the ordered
	 * comparisons, 8 and 9 membership in a Collection. Codes 2 and 3, any other code, and unknown
	 * columns fall through to false. Cases 4 to 9 cast value, so a value of the wrong type throws
	 * ClassCastException. Example: evaluate("TIMEOUT", 45, 6) passes the current timeout and 45 to
	 * BeanPredicateUtil.lessThanOrEqual.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if ("TASK_QUEUE_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTaskQueueId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTaskQueueId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTaskQueueId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTaskQueueId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTaskQueueId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTaskQueueId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getTaskQueueId(), (Collection<?>) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTaskQueueId(), (Collection<?>) value);
			}
		}
		else if ("TIMEOUT".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTimeout(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTimeout(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTimeout(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTimeout(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTimeout(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTimeout(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(this.getTimeout(), (Collection<?>) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTimeout(), (Collection<?>) value);
			}
		}
		return false;
	}

	/**
	 * Compares only taskQueueId; timeout and the parent bean are ignored, and two entities whose
	 * ids are both null are equal. Because instanceof is used, a subclass instance can compare
	 * equal.
	 */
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
		if (!(object instanceof Task_Queue_Transaction_Timeout))
		{
			return false;
		}
		Task_Queue_Transaction_Timeout passedTask_Queue_Transaction_Timeout = (Task_Queue_Transaction_Timeout) object;

		boolean isPassedTaskQueueIdNull = passedTask_Queue_Transaction_Timeout.getTaskQueueId() == null;
		boolean isThisTaskQueueIdNull = this.taskQueueId == null;

		if (!isPassedTaskQueueIdNull && !isThisTaskQueueIdNull)
		{
			if (!passedTask_Queue_Transaction_Timeout.getTaskQueueId().equals(this.taskQueueId))
			{
				return false;
			}
		}
		else
		{
			if ((isPassedTaskQueueIdNull != isThisTaskQueueIdNull))
			{
				return false;
			}

		}
		return true;
	}

	/**
	 * The field doubles as a cache, with -1 meaning not yet computed. The result is -1 plus the
	 * id's hash: id 5 gives -1 + 5 = 4. With a null id the method returns -1 and recomputes on
	 * every call.
	 */
	public int hashCode()
	{
		if (hashCode != -1)
		{
			return hashCode;
		}

		if (this.taskQueueId != null)
		{
			hashCode += this.taskQueueId.hashCode();
		}

		return hashCode;
	}

	/**
	 * Example output: Task_Queue_Transaction_Timeout={TASK_QUEUE_ID=7,TIMEOUT=30}; a null field
	 * prints as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_QUEUE_ID");
		sb.append(equal);
		sb.append(this.getTaskQueueId());
		sb.append(comma);
		sb.append("TIMEOUT");
		sb.append(equal);
		sb.append(this.getTimeout());
		sb.append("}");
		return sb.toString();
	}

	// Each field is written as a marker byte (112 for null, 115 for a value) followed by the value.
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if (taskQueueId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(taskQueueId);
		}

		if (timeout == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(timeout);
		}
	}

	/**
	 * Fields must be read in the order writeExternal wrote them. Any marker other than 112 is
	 * taken to be followed by a value. On a null marker the field keeps whatever it already held,
	 * so reading into a fresh instance leaves it null.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if ((in.readByte()) != 112)
		{
			this.taskQueueId = in.readLong();
		}

		if ((in.readByte()) != 112)
		{
			this.timeout = in.readInt();
		}
	}

	/**
	 * Each builder below tags its column with the operator code that evaluate switches on.
	 */
	public static BeanPredicate taskQueueIdEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Transaction_Timeout", "TASK_QUEUE_ID", taskQueueId, 0);
	}

	public static BeanPredicate taskQueueIdGreaterThanOrEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Transaction_Timeout", "TASK_QUEUE_ID", taskQueueId, 4);
	}

	public static BeanPredicate taskQueueIdGreaterThan(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Transaction_Timeout", "TASK_QUEUE_ID", taskQueueId, 5);
	}

	/**
	 * The In and NotIn builders take a list, which evaluate later casts to Collection.
	 */
	public static BeanPredicate taskQueueIdIn(List<Long> taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Transaction_Timeout", "TASK_QUEUE_ID", taskQueueId, 8);
	}

	public static BeanPredicate taskQueueIdLessThanOrEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Transaction_Timeout", "TASK_QUEUE_ID", taskQueueId, 6);
	}

	public static BeanPredicate taskQueueIdLessThan(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Transaction_Timeout", "TASK_QUEUE_ID", taskQueueId, 7);
	}

	public static BeanPredicate taskQueueIdNotEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Transaction_Timeout", "TASK_QUEUE_ID", taskQueueId, 1);
	}

	public static BeanPredicate taskQueueIdNotIn(List<Long> taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Transaction_Timeout", "TASK_QUEUE_ID", taskQueueId, 9);
	}

	public static BeanPredicate timeoutEqual(Integer timeout)
	{
		return new BeanPredicate("Task_Queue_Transaction_Timeout", "TIMEOUT", timeout, 0);
	}

	public static BeanPredicate timeoutGreaterThanOrEqual(Integer timeout)
	{
		return new BeanPredicate("Task_Queue_Transaction_Timeout", "TIMEOUT", timeout, 4);
	}

	public static BeanPredicate timeoutGreaterThan(Integer timeout)
	{
		return new BeanPredicate("Task_Queue_Transaction_Timeout", "TIMEOUT", timeout, 5);
	}

	public static BeanPredicate timeoutIn(List<Integer> timeout)
	{
		return new BeanPredicate("Task_Queue_Transaction_Timeout", "TIMEOUT", timeout, 8);
	}

	public static BeanPredicate timeoutLessThanOrEqual(Integer timeout)
	{
		return new BeanPredicate("Task_Queue_Transaction_Timeout", "TIMEOUT", timeout, 6);
	}

	public static BeanPredicate timeoutLessThan(Integer timeout)
	{
		return new BeanPredicate("Task_Queue_Transaction_Timeout", "TIMEOUT", timeout, 7);
	}

	public static BeanPredicate timeoutNotEqual(Integer timeout)
	{
		return new BeanPredicate("Task_Queue_Transaction_Timeout", "TIMEOUT", timeout, 1);
	}

	public static BeanPredicate timeoutNotIn(List<Integer> timeout)
	{
		return new BeanPredicate("Task_Queue_Transaction_Timeout", "TIMEOUT", timeout, 9);
	}

	/**
	 * Task_Queue is the base table and this table the referenced one, matched on TASK_QUEUE_ID in
	 * both; the reversed variant swaps these roles.
	 */
	public static Join getTaskQueueIdJoin(int joinType)
	{
		String[] baseColumns =
		{ "TASK_QUEUE_ID" };
		String[] refColumns =
		{ "TASK_QUEUE_ID" };

		return new Join("Task_Queue", "Task_Queue_Transaction_Timeout", baseColumns, refColumns, joinType);
	}

	public static Join getReversedTaskQueueIdJoin(int joinType)
	{

		String[] refColumns =
		{ "TASK_QUEUE_ID" };
		String[] baseColumns =
		{ "TASK_QUEUE_ID" };

		return new Join("Task_Queue_Transaction_Timeout", "Task_Queue", baseColumns, refColumns, joinType);
	}

	public static Join getTaskQueueIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns =
		{ "TASK_QUEUE_ID" };
		String[] refColumns =
		{ "TASK_QUEUE_ID" };

		// A null or empty alias falls back to the bare table name.
		Table baseTable = ((baseTableAlias != null) && !(baseTableAlias.isEmpty())) ? new Table("Task_Queue", baseTableAlias) : new Table("Task_Queue");
		Table refTable = ((refTableAlias != null) && !(refTableAlias.isEmpty())) ? new Table("Task_Queue_Transaction_Timeout", refTableAlias) : new Table("Task_Queue_Transaction_Timeout");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedTaskQueueIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{

		String[] refColumns =
		{ "TASK_QUEUE_ID" };
		String[] baseColumns =
		{ "TASK_QUEUE_ID" };

		// Here this table is the base and Task_Queue the referenced table, mirroring
		// getReversedTaskQueueIdJoin(int).
		Table refTable = ((refTableAlias != null) && !(refTableAlias.isEmpty())) ? new Table("Task_Queue", refTableAlias) : new Table("Task_Queue");
		Table baseTable = ((baseTableAlias != null) && !(baseTableAlias.isEmpty())) ? new Table("Task_Queue_Transaction_Timeout", baseTableAlias) : new Table("Task_Queue_Transaction_Timeout");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}

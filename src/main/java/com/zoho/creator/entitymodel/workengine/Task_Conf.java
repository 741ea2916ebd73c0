/*
 * Represents one row of the Task_Conf table, whose only column, TASK_TEMPLATE_ID, is both its
 * primary key and its link to a Task_Templates row. Values enter through the setters, the two
 * update methods or readExternal. updateRelations then uses the owning EntityDataSet to find the
 * matching Task_Templates entity and record the link. The static helpers build the query pieces
 * other code uses to filter or join on this column: bean predicates, primary-key criteria and
 * joins. The primary-key key, equals and hashCode all depend only on the id.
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
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Task_Conf implements Entity, Externalizable
{
	/**
	 * Serialization identifier for this class.
	 */
	static final long serialVersionUID = 219568210L;
	/**
	 * Cached hash, where -1 means not yet computed; every constructor resets it, and readExternal
	 * does not write it, so a deserialized object also starts at -1.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	/**
	 * Lookup key for this entity inside an EntityDataSet, wrapping the primitive id;
	 * updateRelations builds the matching key type for Task_Templates the same way.
	 */
	public static class TaskConfEntityKey implements EntityKey
	{
		private final long taskTemplateId;
		private final int hashCode;

		public TaskConfEntityKey(long taskTemplateId)
		{
			this.taskTemplateId = taskTemplateId;
			// The hash is computed once here, since the id field is final and cannot change later.
			this.hashCode = Long.hashCode(taskTemplateId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// Matching requires the exact same class, so a subclass instance never equals this
			// key.
			if ((object == null) || (getClass() != object.getClass()))
			{
				return false;
			}
			final TaskConfEntityKey passedEntityKey = (TaskConfEntityKey) object;
			if (this.taskTemplateId != passedEntityKey.taskTemplateId)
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
			// Renders the id in brackets, e.g. an id of 7 gives "[7]".
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			sb.append(this.taskTemplateId);
			sb.append("]");
			return sb.toString();
		}
	}

	/**
	 * Needed by Externalizable, which creates the instance through this public no-arg constructor
	 * before readExternal fills it.
	 */
	public Task_Conf()
	{
		this.hashCode = -1;
	}

	public Task_Conf(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the id; the linked Task_Templates bean is not copied, so the copy has no bean
	 * until one is set.
	 */
	public Task_Conf(EntityDataSet parentDataSet, Task_Conf taskConf)
	{
		final Task_Conf passedTaskConf = taskConf;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.taskTemplateId = passedTaskConf.getTaskTemplateId();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Task_Conf(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Task_Conf";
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

	@Override
	public EntityKey getPrimaryKey()
	{
		// The Long id is unboxed into the key's long parameter, so a null id throws
		// NullPointerException here.
		return new TaskConfEntityKey(this.taskTemplateId);
	}

	@Override
	public Row getRowWithPK()
	{
		final Row row = new Row("Task_Conf");
		row.set("TASK_TEMPLATE_ID", this.taskTemplateId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column TASK_TEMPLATE_IDColumn = new Column("Task_Conf", "TASK_TEMPLATE_ID");
		pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, this.taskTemplateId, 0);
		return pkCriteria;
	}
	/**
	 * The one primary-key column; getPKColumnDetails returns this same array, so a caller that
	 * changes it also changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"TASK_TEMPLATE_ID"};
	private Long taskTemplateId;
	private Task_Templates taskTemplateIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a key column, e.g. ("TASK_TEMPLATE_ID", "X") gives
	 * false; with no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; ++i)
		{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName)
	{
		if ("TASK_TEMPLATE_ID".equals(columnName))
		{
			return this.getTaskTemplateId();
		}
		// Any column name other than TASK_TEMPLATE_ID yields null.
		return null;
	}

	public void setTaskTemplateId(Long taskTemplateId)
	{
		this.taskTemplateId = taskTemplateId;
	}

	public Long getTaskTemplateId()
	{
		return this.taskTemplateId;
	}

	public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean)
	{
		this.taskTemplateIdBean = taskTemplateIdBean;
	}

	public Task_Templates getTaskTemplateIdBean()
	{
		return this.taskTemplateIdBean;
	}

	public static Predicate getPKPredicate(Long taskTemplateId)
	{
		// Wraps the single equality predicate in an all-of predicate, which matches exactly when
		// that one predicate matches.
		return PredicateUtils.allPredicate(new Predicate[]{Task_Conf.taskTemplateIdEqual(taskTemplateId)});
	}

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves the current id unchanged.
		if (row == null)
		{
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The cast assumes the row holds a Long or null in this column; any other type throws
		// ClassCastException.
		this.setTaskTemplateId((Long) row.get("TASK_TEMPLATE_ID"));
	}

	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row != null)
		{
			if (!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Both branches read column 0, the only column; if neither holds a value, the id is
			// left unchanged.
			if (row.allColumnValuesPresent())
			{
				this.setTaskTemplateId((Long) row.get(0));
			}
			else if (row.isColumnValuePresent(0))
			{
				this.setTaskTemplateId((Long) row.get(0));
			}
		}
	}

	@Override
	public void updateRelations()
	{
		Task_Templates taskConfFkEntity = null;
		BeanPredicate taskConfFkPredicate = null;
		// With a null id no lookup happens and any existing bean is kept; a non-null id needs
		// parentDataSet to be set.
		if (this.taskTemplateId != null)
		{
			// When TASK_TEMPLATE_ID is the key of Task_Templates, the target is found directly by
			// key; otherwise a predicate search over the data set is used.
			if (Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID"))
			{
				Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(this.taskTemplateId);
				taskConfFkEntity = (Task_Templates) parentDataSet.getEntity("Task_Templates", key);
			}
			else
			{
				taskConfFkPredicate = Task_Templates.taskTemplateIdEqual(this.taskTemplateId);
				taskConfFkEntity = (Task_Templates) parentDataSet.getEntity(taskConfFkPredicate);
			}
		}
		// If no matching template is found, the existing bean and relation index are left
		// untouched.
		if (taskConfFkEntity != null)
		{
			this.setTaskTemplateIdBean(taskConfFkEntity);
			parentDataSet.updateRelationIndex(taskConfFkEntity, this, "TASK_TEMPLATE_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if ("TASK_TEMPLATE_ID".equals(columnName))
		{
			// Operator codes match the factory methods below: 0 equal, 1 not equal, 4 at least, 5
			// greater, 6 at most, 7 less, 8 in, 9 not in. Unknown codes or columns give false.
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTaskTemplateId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTaskTemplateId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTaskTemplateId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTaskTemplateId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTaskTemplateId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTaskTemplateId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getTaskTemplateId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTaskTemplateId(), (Collection)value);
			}
		}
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
		if (!(object instanceof Task_Conf))
		{
			return false;
		}
		final Task_Conf passedTask_Conf = (Task_Conf) object;
		boolean isPassedTaskTemplateIdNull = passedTask_Conf.getTaskTemplateId() == null;
		boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
		// Two null ids count as equal; a null and a non-null id do not.
		if (!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull)
		{
			if (!passedTask_Conf.getTaskTemplateId().equals(this.taskTemplateId))
			{
				return false;
			}
		}
		else if (isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull)
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Computes -1 plus the id's hash once and keeps it, e.g. id 5 gives 4. Later id changes do
		// not alter a cached value, and a null id keeps -1.
		if ((this.hashCode == -1) && (this.taskTemplateId != null))
		{
			this.hashCode += this.taskTemplateId.hashCode();
		}
		return this.hashCode;
	}

	@Override
	public String toString()
	{
		// Produces e.g. "Task_Conf={TASK_TEMPLATE_ID=7}", or "...=null" when the id is null.
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getTaskTemplateId());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// 'p' marks a null id, 's' is followed by the id value
		if (this.taskTemplateId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.taskTemplateId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' is taken to be followed by an eight-byte id; for 'p' the field
		// keeps its null default.
		if (in.readByte() != 'p')
		{
			this.taskTemplateId = in.readLong();
		}
	}

	/**
	 * Each factory below tags the predicate with the operator code that evaluate switches on for
	 * this column.
	 */
	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Task_Conf", "TASK_TEMPLATE_ID", taskTemplateId, 0);
	}

	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Task_Conf", "TASK_TEMPLATE_ID", taskTemplateId, 4);
	}

	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
	{
		return new BeanPredicate("Task_Conf", "TASK_TEMPLATE_ID", taskTemplateId, 5);
	}

	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("Task_Conf", "TASK_TEMPLATE_ID", taskTemplateId, 8);
	}

	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Task_Conf", "TASK_TEMPLATE_ID", taskTemplateId, 6);
	}

	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
	{
		return new BeanPredicate("Task_Conf", "TASK_TEMPLATE_ID", taskTemplateId, 7);
	}

	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Task_Conf", "TASK_TEMPLATE_ID", taskTemplateId, 1);
	}

	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("Task_Conf", "TASK_TEMPLATE_ID", taskTemplateId, 9);
	}

	/**
	 * Task_Templates is the base table and Task_Conf the referenced one, both joined on
	 * TASK_TEMPLATE_ID.
	 */
	public static Join getTaskTemplateIdJoin(int joinType)
	{
		String[] baseColumns =
		{
			"TASK_TEMPLATE_ID"
		};
		String[] refColumns =
		{
			"TASK_TEMPLATE_ID"
		};
		return new Join("Task_Templates", "Task_Conf", baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the roles, making Task_Conf the base table and Task_Templates the referenced one.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType)
	{
		String[] refColumns =
		{
			"TASK_TEMPLATE_ID"
		};
		String[] baseColumns =
		{
			"TASK_TEMPLATE_ID"
		};
		return new Join("Task_Conf", "Task_Templates", baseColumns, refColumns, joinType);
	}

	public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns =
		{
			"TASK_TEMPLATE_ID"
		};
		String[] refColumns =
		{
			"TASK_TEMPLATE_ID"
		};
		// A null or empty alias falls back to the plain table name.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Task_Templates", baseTableAlias) : new Table("Task_Templates");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Task_Conf", refTableAlias) : new Table("Task_Conf");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns =
		{
			"TASK_TEMPLATE_ID"
		};
		String[] baseColumns =
		{
			"TASK_TEMPLATE_ID"
		};
		// Here the base alias applies to Task_Conf and the reference alias to Task_Templates, the
		// reverse of the non-reversed overload.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Task_Templates", refTableAlias) : new Table("Task_Templates");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Task_Conf", baseTableAlias) : new Table("Task_Conf");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}

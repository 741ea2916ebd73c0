/*
 * Maps one row of the List_Task_To_List table, which links a list expression id to a task template
 * id, to an in-memory entity held by an EntityDataSet. Rows are loaded through either update
 * method. After that, updateRelations looks both ids up in the same parent data set, stores the
 * matching List_Expressions and Task_Templates entities, and registers each link in the data set's
 * relation index. Identity rests on LIST_EXPRESSION_ID alone: the nested key, getPrimaryKey,
 * equals, hashCode and the primary-key criteria all use it. Static helpers build BeanPredicate
 * filters and Join objects over the two columns, and the Externalizable methods stream the two ids
 * in a fixed order.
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

public class List_Task_To_List implements Entity,Externalizable
{
	static final long serialVersionUID = -953584675L;
	/**
	 * Key that identifies an entity by its list expression id alone, as returned by getPrimaryKey.
	 */
	public static class ListTaskToListEntityKey implements EntityKey
	{
		private final long listExpressionId;
		private final int hashCode;

		public ListTaskToListEntityKey(long listExpressionId)
		{
			this.listExpressionId = listExpressionId;
			// Computed once because the id is final; Long.hashCode folds the upper and lower 32
			// bits together, so an id of 5 hashes to 5.
			this.hashCode = Long.hashCode(listExpressionId);
		}

		/**
		*This method returns true when the passed key and this key are equal.
		*@param object to be compared with this key
		*@return true when the passed key and this key are equal.
		*/
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// Requires the exact same class, so a subclass instance with the same id never
			// compares equal.
			if(object == null || this.getClass() != object.getClass())
			{
				return false;
			}
			ListTaskToListEntityKey passedEntityKey = (ListTaskToListEntityKey) object;
			if(this.listExpressionId != passedEntityKey.listExpressionId)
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
			// Renders only the id, so an id of 42 gives [42].
			return "["+this.listExpressionId+"]";
		}
	}

	/**
	 * Cached entity hash, where -1 means not yet computed. It is transient and writeExternal does
	 * not write it, so a deserialized instance starts at -1 again.
	 */
	private transient int hashCode = -1;

	/**
	 * Data set this entity belongs to; updateRelations resolves foreign keys against it, so it
	 * must be set before that call.
	 */
	private EntityDataSet parentDataSet;

	public List_Task_To_List() 
	{
		this.hashCode = -1;
	}

	public List_Task_To_List(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	public List_Task_To_List(EntityDataSet parentDataSet, List_Task_To_List source)
	{
		// Only the two id columns are copied. The referenced beans stay null in the copy until
		// updateRelations runs against the new data set, and the hash is reset so it is
		// recomputed.
		List_Task_To_List list_Task_To_List = (List_Task_To_List)source;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.listExpressionId = list_Task_To_List.getListExpressionId();
		this.taskTemplateId = list_Task_To_List.getTaskTemplateId();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy is bound to the given data set, not to this entity's own.
		return new List_Task_To_List(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "List_Task_To_List";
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
		return new ListTaskToListEntityKey(this.listExpressionId);
	}

	@Override
	public Row getRowWithPK()
	{
		// The row carries only the primary-key column, which is enough to identify the record but
		// holds no TASK_TEMPLATE_ID value.
		Row row = new Row("List_Task_To_List");
		row.set("LIST_EXPRESSION_ID", this.listExpressionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column LIST_EXPRESSION_IDColumn = new Column("List_Task_To_List","LIST_EXPRESSION_ID");
		// Comparison code 0 is the one evaluate handles as equality, so the criteria selects the
		// record with this entity's list expression id.
		pkCriteria = new Criteria(LIST_EXPRESSION_IDColumn,this.listExpressionId,0);
		return pkCriteria;
	}

	/**
	 * Both ids are boxed, so an id that was never set stays null. LIST_EXPRESSION_ID is the
	 * primary key, and the join helpers below also tie it to List_Expressions.
	 */
	private Long listExpressionId;
	private Long taskTemplateId;

	/**
	 * Referenced entities filled in by updateRelations; writeExternal and the copy constructor do
	 * not carry them.
	 */
	private List_Expressions listExpressionIdBean;
	private Task_Templates taskTemplateIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is in pkColumns, and with no arguments the loop
	 * never runs and the result is true. Matching uses equals, so "list_expression_id" in lower
	 * case returns false.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i = 0; i < keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Declared after the methods that read it; static initialisation sets it before any of them
	 * can run.
	 */
	private static String[] pkColumns = 
	{
		"LIST_EXPRESSION_ID"
	};

	@Override
	public Object get(String columnName)
	{
		// Column names must match exactly. An unknown name returns null, the same result as a
		// known column whose value is null.
		if("LIST_EXPRESSION_ID".equals(columnName))
		{
			return this.getListExpressionId();
		}
		if("TASK_TEMPLATE_ID".equals(columnName))
		{
			return this.getTaskTemplateId();
		}
		return null;
	}

	public void setListExpressionId(Long listExpressionId)
	{
		this.listExpressionId=listExpressionId;
	}

	public Long getListExpressionId()
	{
		return this.listExpressionId;
	}

	public void setTaskTemplateId(Long taskTemplateId)
	{
		this.taskTemplateId=taskTemplateId;
	}

	public Long getTaskTemplateId()
	{
		return this.taskTemplateId;
	}

	public void setListExpressionIdBean(List_Expressions listExpressionIdBean)
	{
		this.listExpressionIdBean=listExpressionIdBean;
	}

	public List_Expressions getListExpressionIdBean()
	{
		return this.listExpressionIdBean;
	}

	public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean)
	{
		this.taskTemplateIdBean=taskTemplateIdBean;
	}

	public Task_Templates getTaskTemplateIdBean()
	{
		return this.taskTemplateIdBean;
	}

	public static Predicate getPKPredicate(Long listExpressionId)
	{
		// Wraps the single equality predicate in an all-of predicate, so it holds exactly when the
		// list expression id equals the given value.
		return PredicateUtils.allPredicate(new Predicate[]{listExpressionIdEqual(listExpressionId)});
	}

	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		// Compares against the row's original table name, so a row from another table is rejected
		// before any field changes.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both columns are overwritten from the row. Values are cast to Long, so a row holding
		// another numeric type fails with ClassCastException.
		this.setListExpressionId((Long)row.get("LIST_EXPRESSION_ID"));
		this.setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
	}

	public void update(EntityRow row)throws SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Columns are read by position, with index 0 as LIST_EXPRESSION_ID and index 1 as
		// TASK_TEMPLATE_ID, so the row's column order must follow that layout.
		if(row.allColumnValuesPresent())
		{
			this.setListExpressionId((Long)row.get(0));
			this.setTaskTemplateId((Long)row.get(1));
		}
		else
		{
			// With a partial row only the columns present are copied; a missing column keeps the
			// value this entity already had instead of becoming null.
			if(row.isColumnValuePresent(0))
			{
				this.setListExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setTaskTemplateId((Long)row.get(1));
			}
		}
	}

	/**
	 * Call this after the ids are set. Each non-null id is resolved in parentDataSet, and a lookup
	 * that finds nothing leaves the matching bean field as it was. A null parentDataSet throws
	 * NullPointerException as soon as either id is non-null.
	 */
	public void updateRelations()
	{
		List_Expressions listTaskToListFkEntity = null;
		if(this.listExpressionId != null)
		{
			// When LIST_EXPRESSION_ID is the primary key of List_Expressions, the lookup goes
			// straight by key; otherwise it falls back to a predicate search over that table.
			if(List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID"))
			{
				List_Expressions.ListExpressionsEntityKey key = new List_Expressions.ListExpressionsEntityKey(listExpressionId);
				listTaskToListFkEntity = (List_Expressions) parentDataSet.getEntity("List_Expressions", key);
			}
			else
			{
				BeanPredicate listTaskToListFkPredicate = List_Expressions.listExpressionIdEqual(listExpressionId);
				listTaskToListFkEntity = (List_Expressions) parentDataSet.getEntity(listTaskToListFkPredicate);
			}
		}
		if(listTaskToListFkEntity!=null)
		{
			this.setListExpressionIdBean(listTaskToListFkEntity);
			// Reached only when the referenced entity was found, so an unresolved id adds no index
			// entry.
			parentDataSet.updateRelationIndex(listTaskToListFkEntity, this, "LIST_EXPRESSION_ID");
		}
		Task_Templates listTaskToListFk2Entity = null;
		if(this.taskTemplateId != null)
		{
			// Same two-way lookup as above, applied to TASK_TEMPLATE_ID against Task_Templates.
			if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID"))
			{
				Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(taskTemplateId);
				listTaskToListFk2Entity = (Task_Templates) parentDataSet.getEntity("Task_Templates", key);
			}
			else
			{
				BeanPredicate listTaskToListFk2Predicate = Task_Templates.taskTemplateIdEqual(taskTemplateId);
				listTaskToListFk2Entity = (Task_Templates) parentDataSet.getEntity(listTaskToListFk2Predicate);
			}
		}
		if(listTaskToListFk2Entity!=null)
		{
			this.setTaskTemplateIdBean(listTaskToListFk2Entity);
			parentDataSet.updateRelationIndex(listTaskToListFk2Entity, this, "TASK_TEMPLATE_ID");
		}
	}

	/**
	 * Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in and 9 not in. Any other code, including 2 and 3, or any other column name gives
	 * false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("LIST_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getListExpressionId(),value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getListExpressionId(),value);
				}
				case 4 :
				{
					// Range operators cast the value to Long and set operators cast it to
					// Collection, so a value of another type throws ClassCastException instead of
					// returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getListExpressionId(),(Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getListExpressionId(),(Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getListExpressionId(),(Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getListExpressionId(),(Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getListExpressionId(),(Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getListExpressionId(),(Collection)value);
				}
				default :
				{
					break;
				}
			}
		}
		else if("TASK_TEMPLATE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getTaskTemplateId(),value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getTaskTemplateId(),value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getTaskTemplateId(),(Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getTaskTemplateId(),(Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getTaskTemplateId(),(Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getTaskTemplateId(),(Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getTaskTemplateId(),(Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getTaskTemplateId(),(Collection)value);
				}
				default :
				{
					break;
				}
			}
		}
		return false;
	}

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
		// Uses instanceof, unlike the key class, so a subclass instance with the same id compares
		// equal.
		if(!(object instanceof List_Task_To_List))
		{
			return false;
		}
		List_Task_To_List passedList_Task_To_List = (List_Task_To_List)object;
		// Only LIST_EXPRESSION_ID is compared. Two entities with the same id but different task
		// template ids are equal, and two entities with null ids are also equal.
		boolean isPassedListExpressionIdNull = passedList_Task_To_List.getListExpressionId() == null;
		boolean isThisListExpressionIdNull = this.listExpressionId == null;
		if(!(isPassedListExpressionIdNull || isThisListExpressionIdNull))
		{
			if(!passedList_Task_To_List.getListExpressionId().equals(this.listExpressionId))
			{
				return false;
			}
		}
		else if(isPassedListExpressionIdNull != isThisListExpressionIdNull)
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Computed on the first call as -1 plus the id's hash, so an id of 5 gives -1 + 5 = 4,
		// while a null id leaves -1. The result is cached, so setting a new id later does not
		// change it.
		if(this.hashCode == -1)
		{
			if(this.listExpressionId != null)
			{
				this.hashCode += this.listExpressionId.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString()
	{
		final String equal="=";
		final String comma=",";
		// Produces, for example, List_Task_To_List={LIST_EXPRESSION_ID=3,TASK_TEMPLATE_ID=null}
		// for an entity with only the first id set.
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("LIST_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getListExpressionId());
		sb.append(comma);
		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getTaskTemplateId());
		sb.append("}");
		return sb.toString();
	}

	// Each value is preceded by a marker byte: 112 for null, 115 when a value follows
	public void writeExternal(ObjectOutput out)throws IOException
	{
		// Fields are written in a fixed order, list expression id first and task template id
		// second, and readExternal must read them in the same order.
		if(this.listExpressionId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.listExpressionId);
		}
		if(this.taskTemplateId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.taskTemplateId);
		}
	}

	/**
	 * Runs on an instance made by the public no-arg constructor, so parentDataSet and the beans
	 * stay null. Any marker other than 112 means a long follows, and a 112 marker leaves the field
	 * at its current value.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
		if(in.readByte() != 112)
		{
			this.listExpressionId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.taskTemplateId = in.readLong();
		}
	}

	/**
	 * Each factory below passes the operator code that evaluate maps to the same comparison, for
	 * example 4 for greater than or equal.
	 */
	public static BeanPredicate listExpressionIdEqual(Long listExpressionId)
	{
		return new BeanPredicate("List_Task_To_List", "LIST_EXPRESSION_ID", listExpressionId,0);
	}

	public static BeanPredicate listExpressionIdGreaterThanOrEqual(Long listExpressionId)
	{
		return new BeanPredicate("List_Task_To_List", "LIST_EXPRESSION_ID", listExpressionId,4);
	}

	public static BeanPredicate listExpressionIdGreaterThan(Long listExpressionId)
	{
		return new BeanPredicate("List_Task_To_List", "LIST_EXPRESSION_ID", listExpressionId,5);
	}

	/**
	 * In and not-in factories take a List, which fits the Collection cast evaluate makes for codes
	 * 8 and 9.
	 */
	public static BeanPredicate listExpressionIdIn(List<Long> listExpressionId)
	{
		return new BeanPredicate("List_Task_To_List", "LIST_EXPRESSION_ID", listExpressionId,8);
	}

	public static BeanPredicate listExpressionIdLessThanOrEqual(Long listExpressionId)
	{
		return new BeanPredicate("List_Task_To_List", "LIST_EXPRESSION_ID", listExpressionId,6);
	}

	public static BeanPredicate listExpressionIdLessThan(Long listExpressionId)
	{
		return new BeanPredicate("List_Task_To_List", "LIST_EXPRESSION_ID", listExpressionId,7);
	}

	public static BeanPredicate listExpressionIdNotEqual(Long listExpressionId)
	{
		return new BeanPredicate("List_Task_To_List", "LIST_EXPRESSION_ID", listExpressionId,1);
	}

	public static BeanPredicate listExpressionIdNotIn(List<Long> listExpressionId)
	{
		return new BeanPredicate("List_Task_To_List", "LIST_EXPRESSION_ID", listExpressionId,9);
	}

	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
	{
		return new BeanPredicate("List_Task_To_List", "TASK_TEMPLATE_ID", taskTemplateId,0);
	}

	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("List_Task_To_List", "TASK_TEMPLATE_ID", taskTemplateId,4);
	}

	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
	{
		return new BeanPredicate("List_Task_To_List", "TASK_TEMPLATE_ID", taskTemplateId,5);
	}

	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("List_Task_To_List", "TASK_TEMPLATE_ID", taskTemplateId,8);
	}

	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("List_Task_To_List", "TASK_TEMPLATE_ID", taskTemplateId,6);
	}

	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
	{
		return new BeanPredicate("List_Task_To_List", "TASK_TEMPLATE_ID", taskTemplateId,7);
	}

	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
	{
		return new BeanPredicate("List_Task_To_List", "TASK_TEMPLATE_ID", taskTemplateId,1);
	}

	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("List_Task_To_List", "TASK_TEMPLATE_ID", taskTemplateId,9);
	}

	/**
	 * The referenced List_Expressions is the base table, and List_Task_To_List is joined to it on
	 * the same-named column; joinType is passed through unchanged.
	 */
	public static Join getListExpressionIdJoin(int joinType)
	{
		String[] baseColumns=
		{
			"LIST_EXPRESSION_ID"
		};
		String[] refColumns=
		{
			"LIST_EXPRESSION_ID"
		};
		return new Join("List_Expressions","List_Task_To_List",baseColumns,refColumns,joinType);
	}

	/**
	 * Swaps the roles, making List_Task_To_List the base table and List_Expressions the joined
	 * one.
	 */
	public static Join getReversedListExpressionIdJoin(int joinType)
	{
		String[] refColumns=
		{
			"LIST_EXPRESSION_ID"
		};
		String[] baseColumns=
		{
			"LIST_EXPRESSION_ID"
		};
		return new Join("List_Task_To_List","List_Expressions",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name; baseTableAlias applies to
	 * List_Expressions and refTableAlias to List_Task_To_List.
	 */
	public static Join getListExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns=
		{
			"LIST_EXPRESSION_ID"
		};
		String[] refColumns=
		{
			"LIST_EXPRESSION_ID"
		};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ?  new Table("List_Expressions") : new Table("List_Expressions",baseTableAlias); 
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ?  new Table("List_Task_To_List") : new Table("List_Task_To_List",refTableAlias); 
		return new Join(baseTable, refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Here baseTableAlias applies to List_Task_To_List and refTableAlias to List_Expressions,
	 * following the reversed roles.
	 */
	public static Join getReversedListExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns=
		{
			"LIST_EXPRESSION_ID"
		};
		String[] baseColumns=
		{
			"LIST_EXPRESSION_ID"
		};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ?  new Table("List_Expressions") : new Table("List_Expressions",refTableAlias); 
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ?  new Table("List_Task_To_List") : new Table("List_Task_To_List",baseTableAlias); 
		return new Join(baseTable, refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Same shape as the list expression join, with Task_Templates as the base table and
	 * TASK_TEMPLATE_ID as the join column.
	 */
	public static Join getTaskTemplateIdJoin(int joinType)
	{
		String[] baseColumns=
		{
			"TASK_TEMPLATE_ID"
		};
		String[] refColumns=
		{
			"TASK_TEMPLATE_ID"
		};
		return new Join("Task_Templates","List_Task_To_List",baseColumns,refColumns,joinType);
	}

	/**
	 * Makes List_Task_To_List the base table and Task_Templates the joined one.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType)
	{
		String[] refColumns=
		{
			"TASK_TEMPLATE_ID"
		};
		String[] baseColumns=
		{
			"TASK_TEMPLATE_ID"
		};
		return new Join("List_Task_To_List","Task_Templates",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name; baseTableAlias names
	 * Task_Templates and refTableAlias names List_Task_To_List.
	 */
	public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns=
		{
			"TASK_TEMPLATE_ID"
		};
		String[] refColumns=
		{
			"TASK_TEMPLATE_ID"
		};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ?  new Table("Task_Templates") : new Table("Task_Templates",baseTableAlias); 
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ?  new Table("List_Task_To_List") : new Table("List_Task_To_List",refTableAlias); 
		return new Join(baseTable, refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * As in the other reversed variant, baseTableAlias names List_Task_To_List and refTableAlias
	 * names Task_Templates.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns=
		{
			"TASK_TEMPLATE_ID"
		};
		String[] baseColumns=
		{
			"TASK_TEMPLATE_ID"
		};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ?  new Table("Task_Templates") : new Table("Task_Templates",refTableAlias); 
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ?  new Table("List_Task_To_List") : new Table("List_Task_To_List",baseTableAlias); 
		return new Join(baseTable, refTable,baseColumns,refColumns,joinType);
	}

}

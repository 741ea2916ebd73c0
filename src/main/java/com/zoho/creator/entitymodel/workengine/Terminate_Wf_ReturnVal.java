/*
 * Holds one row of the Terminate_Wf_ReturnVal table as an in-memory entity with two nullable Long
 * columns: TASK_TEMPLATE_ID, which is the sole primary key, and RETURN_EXPRESSION_ID. Values
 * arrive through update from a persistence Row or an EntityRow. updateRelations then finds the
 * referenced Terminate_Workflow and Expressions entities in the shared parent EntityDataSet and
 * caches them as beans. Identity rests only on the primary key: equals, hashCode, getPrimaryKey
 * and the key class all use taskTemplateId alone. Static helpers build BeanPredicate filters and
 * query Joins for both columns, and evaluate applies the same operator codes to one instance in
 * memory.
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
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Externalizable needs the public no-argument constructor below so an instance can be created
 * before readExternal fills it.
 */
public class Terminate_Wf_ReturnVal implements Entity, Externalizable
{
static final long serialVersionUID = 1530291563L;
/**
 * Cache for hashCode(), where -1 means not yet computed, so every constructor resets it to -1.
 */
private int hashCode = -1;
/**
 * Data set this entity belongs to. updateRelations resolves foreign keys through it, so it must be
 * set before that call.
 */
private EntityDataSet parentDataSet;
	
	public Terminate_Wf_ReturnVal()
	{
		hashCode = -1;
	}
	
	public Terminate_Wf_ReturnVal(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	
	/**
	 * Copies only the two column values. The cached beans stay null and the hash is recomputed on
	 * demand, so updateRelations must run again within the new data set to restore the links.
	 */
	public Terminate_Wf_ReturnVal(EntityDataSet parentDataSet , Terminate_Wf_ReturnVal terminate_Wf_ReturnValInstance)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		taskTemplateId = terminate_Wf_ReturnValInstance.getTaskTemplateId();
		returnExpressionId = terminate_Wf_ReturnValInstance.getReturnExpressionId();
	}
	
	
	/**
	 * Value key over the primary key column, used to find the entity in an EntityDataSet. The hash
	 * is computed once because the key cannot change.
	 */
	public static class TerminateWfReturnValEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long taskTemplateId;
		
		public TerminateWfReturnValEntityKey(long taskTemplateId)
		{
			this.taskTemplateId = taskTemplateId;
			// Uses the hash of the primitive id, so key 42 hashes to 42.
			hashCode = Long.hashCode(taskTemplateId);
		}
		
		/**
		 * Requires the exact same class, so a subclass key never equals this one, and then
		 * compares the single long id.
		 */
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			else if(object == null || this.getClass() != object.getClass())
			{
				return false;
			}
			TerminateWfReturnValEntityKey passedEntityKey = (TerminateWfReturnValEntityKey)object;
			if (taskTemplateId != passedEntityKey.taskTemplateId) 
			{ 
				return false;
			}
			
			return true;
		}
		
		public int hashCode() 
		{ 
			return hashCode; 
		}

		/**
		 * Renders the key in brackets, so a key of 42 prints as [42].
		 */
		public String toString()
		{
			StringBuilder keyAsString = new StringBuilder();
			keyAsString.append("[");
			keyAsString.append(taskTemplateId);
			keyAsString.append("]");
			
			return keyAsString.toString();
		}
	}
	
	
	/**
	 * Returns a copy bound to another data set, built by the copying constructor, so it carries
	 * the two ids but not the beans.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		Terminate_Wf_ReturnVal terminate_Wf_ReturnValInstance = new Terminate_Wf_ReturnVal(parentDataSet, this);
		return terminate_Wf_ReturnValInstance;
	}
	
	public String getTableNameInDataBase()
	{
		return "Terminate_Wf_ReturnVal";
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
	 * Requires taskTemplateId to be set, because the key constructor takes a primitive long and
	 * unboxing a null id throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		EntityKey primaryKey = new TerminateWfReturnValEntityKey(taskTemplateId);
		return primaryKey;
	}
	
	/**
	 * Builds a Row that carries only the primary key column, enough to identify the record without
	 * the other column.
	 */
	public Row getRowWithPK()
	{
		Row terminate_Wf_ReturnValRowWithPK = new Row("Terminate_Wf_ReturnVal");
		terminate_Wf_ReturnValRowWithPK.set("TASK_TEMPLATE_ID", taskTemplateId);
		return terminate_Wf_ReturnValRowWithPK;
	}
	
	/**
	 * Matches the stored row by TASK_TEMPLATE_ID using operator code 0, the same code that
	 * taskTemplateIdEqual and evaluate use for equality.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		Column TASK_TEMPLATE_IDColumn = new Column("Terminate_Wf_ReturnVal", "TASK_TEMPLATE_ID");
		pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, taskTemplateId, 0);
		
		return pkCriteria;
	}
	
	/**
	 * Single-column primary key list shared by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns = {"TASK_TEMPLATE_ID"};
	
	private Long taskTemplateId;
	private Long returnExpressionId;
	/**
	 * Resolved referenced entities, filled only by updateRelations or the setters. They are not
	 * copied, compared or serialized.
	 */
	private Terminate_Workflow taskTemplateIdBean;
	private Expressions returnExpressionIdBean;
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is a primary key column.
	 * isPrimaryKey("TASK_TEMPLATE_ID") is true, and adding "RETURN_EXPRESSION_ID" makes it false.
	 * An empty argument list returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ...columnNames)
	{
		for(int i = 0; i < columnNames.length; i++)
		{
			if(ArrayUtils.contains(pkColumns, columnNames[i]) == false)
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Returns a column value by its database name. An unknown name returns null, which cannot be
	 * told apart from a null column value.
	 */
	public Object get(String columnName)
	{
		if("TASK_TEMPLATE_ID".equals(columnName))
		{
			return getTaskTemplateId();
		}
		if("RETURN_EXPRESSION_ID".equals(columnName))
		{
			return getReturnExpressionId();
		}
		return null;
	}
	
	public void setTaskTemplateId(Long taskTemplateId)
	{
		this.taskTemplateId = taskTemplateId;
	}
	
	public Long getTaskTemplateId()
	{
		return taskTemplateId;
	}
	public void setReturnExpressionId(Long returnExpressionId)
	{
		this.returnExpressionId = returnExpressionId;
	}
	
	public Long getReturnExpressionId()
	{
		return returnExpressionId;
	}
	public void setTaskTemplateIdBean(Terminate_Workflow taskTemplateIdBean)
	{
		this.taskTemplateIdBean = taskTemplateIdBean;
	}
	
	public Terminate_Workflow getTaskTemplateIdBean()
	{
		return taskTemplateIdBean;
	}
	
	public void setReturnExpressionIdBean(Expressions returnExpressionIdBean)
	{
		this.returnExpressionIdBean = returnExpressionIdBean;
	}
	
	public Expressions getReturnExpressionIdBean()
	{
		return returnExpressionIdBean;
	}
	
	/**
	 * Wraps the single equality predicate in an all-of predicate, so the result matches only when
	 * taskTemplateId equals the given id.
	 */
	public static Predicate getPKPredicate(Long taskTemplateId)
	{
		Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId)});
		return pkPredicate;
	}
	
	/**
	 * A null row is ignored silently, while a row from another table throws. Both columns are
	 * overwritten from the row, and a value that is not a Long fails the cast with
	 * ClassCastException.
	 */
	public void update(Row rowToUpdate) throws DataAccessException, java.lang.IllegalArgumentException
	{
		  if( rowToUpdate==null)
		  {
			  return;
		  }
		  if (!rowToUpdate.getOriginalTableName().equals(getTableNameInDataBase()))
		  {
			  throw new java.lang.IllegalArgumentException("Tablenames do not match");
		  }
		  this.setTaskTemplateId((Long)rowToUpdate.get("TASK_TEMPLATE_ID"));
		  this.setReturnExpressionId((Long)rowToUpdate.get("RETURN_EXPRESSION_ID"));
	}
	
	/**
	 * Columns are read by position: index 0 is TASK_TEMPLATE_ID and 1 is RETURN_EXPRESSION_ID, so
	 * this order must match the table layout. A partial row overwrites only the columns it carries
	 * and keeps the others. A null row does nothing, and a row of another table throws
	 * IllegalArgumentException.
	 */
	public void update(EntityRow entityRow) throws SQLException
	{
		if (entityRow != null)
		{
			if(entityRow.getTableName().equals(getTableNameInDataBase()))
			{
				if(entityRow.allColumnValuesPresent())
				{
					this.setTaskTemplateId( (Long)entityRow.get(0) );
					this.setReturnExpressionId( (Long)entityRow.get(1) );
				}
				else
				{
					if( entityRow.isColumnValuePresent(0) )
					{
						this.setTaskTemplateId( (Long)entityRow.get(0) );
					}
					if( entityRow.isColumnValuePresent(1) )
					{
						this.setReturnExpressionId( (Long)entityRow.get(1) );
					}
				}
			}
			else
			{
				throw new IllegalArgumentException("Table names do not match");
			}
		}
	}
	
	/**
	 * Links this entity to the rows its foreign keys point at. For each non-null id it searches
	 * the parent data set by entity key when the referenced column is that entity's primary key,
	 * and by an equality predicate otherwise. On a match it caches the bean and records the link
	 * in the data set's relation index under the referencing column. When nothing matches, the
	 * previous bean is left in place. parentDataSet must be set whenever either id is non-null.
	 */
	public void updateRelations()
	{
		Terminate_Workflow terminateWfReturnvalFkEntity = null;
		if(taskTemplateId != null)
		{
			if( Terminate_Workflow.isPrimaryKey("TASK_TEMPLATE_ID") )
			{
				Terminate_Workflow.TerminateWorkflowEntityKey key = new Terminate_Workflow.TerminateWorkflowEntityKey(taskTemplateId);
				terminateWfReturnvalFkEntity = (Terminate_Workflow)( parentDataSet.getEntity("Terminate_Workflow", key) );
			}
			else
			{
				BeanPredicate terminateWfReturnvalFkPredicate = Terminate_Workflow.taskTemplateIdEqual(taskTemplateId);
				terminateWfReturnvalFkEntity = (Terminate_Workflow)( parentDataSet.getEntity(terminateWfReturnvalFkPredicate) );
			}
		}
		if(terminateWfReturnvalFkEntity != null)
		{
			setTaskTemplateIdBean(terminateWfReturnvalFkEntity);
			parentDataSet.updateRelationIndex(terminateWfReturnvalFkEntity, this, "TASK_TEMPLATE_ID");
		}
		
		// Same lookup for RETURN_EXPRESSION_ID, which refers to EXPRESSION_ID in Expressions.
		Expressions terminateWfReturnvalFk2Entity = null;
		if(returnExpressionId != null)
		{
			if( Expressions.isPrimaryKey("EXPRESSION_ID") )
			{
				Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(returnExpressionId);
				terminateWfReturnvalFk2Entity = (Expressions)( parentDataSet.getEntity("Expressions", key) );
			}
			else
			{
				BeanPredicate terminateWfReturnvalFk2Predicate = Expressions.expressionIdEqual(returnExpressionId);
				terminateWfReturnvalFk2Entity = (Expressions)( parentDataSet.getEntity(terminateWfReturnvalFk2Predicate) );
			}
		}
		if(terminateWfReturnvalFk2Entity != null)
		{
			setReturnExpressionIdBean(terminateWfReturnvalFk2Entity);
			parentDataSet.updateRelationIndex(terminateWfReturnvalFk2Entity, this, "RETURN_EXPRESSION_ID");
		}
	}
	
	/**
	 * Tests one column against a value in memory, using the operator codes of the static predicate
	 * builders. These are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in and
	 * 9 not in. Codes 2 and 3, any other code and any other column return false. Range operators
	 * cast value to Long and the in operators cast it to Collection, so a value of another type
	 * throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if ("TASK_TEMPLATE_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTaskTemplateId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTaskTemplateId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTaskTemplateId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTaskTemplateId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTaskTemplateId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTaskTemplateId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getTaskTemplateId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTaskTemplateId(),(Collection)value);
				default:
					break;
			}
		}
		else if("RETURN_EXPRESSION_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getReturnExpressionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getReturnExpressionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getReturnExpressionId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getReturnExpressionId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getReturnExpressionId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getReturnExpressionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getReturnExpressionId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getReturnExpressionId(),(Collection)value);
				default:
					break;
			}
		}
		return false;
	}
	
	/**
	 * Equality follows the primary key alone. Two instances with the same taskTemplateId, or both
	 * with a null one, are equal whatever their returnExpressionId.
	 */
	public boolean equals(Object obj)
	{
		if(obj == null) 
		{ 
			return false; 
		} 
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof Terminate_Wf_ReturnVal)) 
		{ 
			return false; 
		}
		Terminate_Wf_ReturnVal terminate_Wf_ReturnValInstance = (Terminate_Wf_ReturnVal) obj;
		boolean isPassedTaskTemplateIdNull = (terminate_Wf_ReturnValInstance.getTaskTemplateId() == null);
		boolean isThisTaskTemplateIdNull = (taskTemplateId == null);
		if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull)
		{
			if(!terminate_Wf_ReturnValInstance.getTaskTemplateId().equals(taskTemplateId))
			{
				return false;
			}
		}
		else if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull)
		{
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * Adds the key's hash to the starting -1 once and caches the sum, so taskTemplateId 5 gives -1
	 * + 5 = 4. With a null id the value stays -1 and is returned as is. Later calls return the
	 * cached sum without reading taskTemplateId again.
	 */
	public int hashCode()
	{
		if (hashCode == -1)
		{
			if(taskTemplateId != null)
			{
				this.hashCode +=taskTemplateId.hashCode(); 
			}
		}
		return hashCode;
	}
	
	/**
	 * Prints the table name and both columns, for example
	 * Terminate_Wf_ReturnVal={TASK_TEMPLATE_ID=7,RETURN_EXPRESSION_ID=null}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_TEMPLATE_ID"); 
		sb.append(equal); 
		sb.append(getTaskTemplateId()); 
		sb.append(comma); 
		sb.append("RETURN_EXPRESSION_ID"); 
		sb.append(equal); 
		sb.append(getReturnExpressionId());
		sb.append("}");
		
		return sb.toString();
	}
	
	/**
	 * Writes each column as a marker byte in column order: 'p' for null, or 's' followed by the
	 * eight-byte long. Ids 7 and null give 's', 7, 'p', which is ten bytes in all. The parent data
	 * set and the beans are not written.
	 */
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{
		if(this.taskTemplateId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.taskTemplateId.longValue());
		}
		if(this.returnExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.returnExpressionId.longValue());
		}
	}
	
	/**
	 * Reads the markers in the order writeExternal wrote them. Any byte other than 'p' is taken to
	 * be followed by a long, and a null column leaves the field at its default of null.
	 */
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, java.lang.ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.taskTemplateId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.returnExpressionId = in.readLong();
		}
	}
	
	/**
	 * Static predicate builders follow from here. Each fixes the table, the column and the
	 * operator code that evaluate interprets, and the In and NotIn forms take a list.
	 */
	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Terminate_Wf_ReturnVal", "TASK_TEMPLATE_ID", taskTemplateId, 0);
	}
	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Terminate_Wf_ReturnVal", "TASK_TEMPLATE_ID", taskTemplateId, 4);
	}
	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
	{
		return new BeanPredicate("Terminate_Wf_ReturnVal", "TASK_TEMPLATE_ID", taskTemplateId, 5);
	}
	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("Terminate_Wf_ReturnVal", "TASK_TEMPLATE_ID", taskTemplateId, 8);
	}
	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Terminate_Wf_ReturnVal", "TASK_TEMPLATE_ID", taskTemplateId, 6);
	}
	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
	{
		return new BeanPredicate("Terminate_Wf_ReturnVal", "TASK_TEMPLATE_ID", taskTemplateId, 7);
	}
	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Terminate_Wf_ReturnVal", "TASK_TEMPLATE_ID", taskTemplateId, 1);
	}
	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("Terminate_Wf_ReturnVal", "TASK_TEMPLATE_ID", taskTemplateId, 9);
	}
	public static BeanPredicate returnExpressionIdEqual(Long returnExpressionId)
	{
		return new BeanPredicate("Terminate_Wf_ReturnVal", "RETURN_EXPRESSION_ID", returnExpressionId, 0);
	}
	public static BeanPredicate returnExpressionIdGreaterThanOrEqual(Long returnExpressionId)
	{
		return new BeanPredicate("Terminate_Wf_ReturnVal", "RETURN_EXPRESSION_ID", returnExpressionId, 4);
	}
	public static BeanPredicate returnExpressionIdGreaterThan(Long returnExpressionId)
	{
		return new BeanPredicate("Terminate_Wf_ReturnVal", "RETURN_EXPRESSION_ID", returnExpressionId, 5);
	}
	public static BeanPredicate returnExpressionIdIn(List<Long> returnExpressionId)
	{
		return new BeanPredicate("Terminate_Wf_ReturnVal", "RETURN_EXPRESSION_ID", returnExpressionId, 8);
	}
	public static BeanPredicate returnExpressionIdLessThanOrEqual(Long returnExpressionId)
	{
		return new BeanPredicate("Terminate_Wf_ReturnVal", "RETURN_EXPRESSION_ID", returnExpressionId, 6);
	}
	public static BeanPredicate returnExpressionIdLessThan(Long returnExpressionId)
	{
		return new BeanPredicate("Terminate_Wf_ReturnVal", "RETURN_EXPRESSION_ID", returnExpressionId, 7);
	}
	public static BeanPredicate returnExpressionIdNotEqual(Long returnExpressionId)
	{
		return new BeanPredicate("Terminate_Wf_ReturnVal", "RETURN_EXPRESSION_ID", returnExpressionId, 1);
	}
	public static BeanPredicate returnExpressionIdNotIn(List<Long> returnExpressionId)
	{
		return new BeanPredicate("Terminate_Wf_ReturnVal", "RETURN_EXPRESSION_ID", returnExpressionId, 9);
	}
	/**
	 * Join from Terminate_Workflow as the base to this table, matching TASK_TEMPLATE_ID on both
	 * sides. The reversed form swaps which table is the base.
	 */
	public static Join getTaskTemplateIdJoin(int joinType)
	{
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		return new Join("Terminate_Workflow","Terminate_Wf_ReturnVal",baseColumns,refColumns,joinType);	
	}
	public static Join getReversedTaskTemplateIdJoin(int joinType)
	{
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		return new Join("Terminate_Wf_ReturnVal","Terminate_Workflow",baseColumns,refColumns,joinType);
	}
	/**
	 * Same join with optional aliases, where a null or empty alias falls back to the plain table
	 * name.
	 */
	public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Terminate_Workflow", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Terminate_Workflow");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Terminate_Wf_ReturnVal", refTableAlias);
		}
		else
		{
			refTable = new Table("Terminate_Wf_ReturnVal");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);	
	}
	/**
	 * Here baseTableAlias applies to this table and refTableAlias to Terminate_Workflow, since
	 * this table is the base of the reversed join.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Terminate_Workflow", refTableAlias);
		}
		else
		{
			refTable = new Table("Terminate_Workflow");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Terminate_Wf_ReturnVal", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Terminate_Wf_ReturnVal");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Join from Expressions as the base to this table, pairing EXPRESSION_ID with
	 * RETURN_EXPRESSION_ID. Column arrays are listed base first, so the reversed form swaps them
	 * along with the tables.
	 */
	public static Join getReturnExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"EXPRESSION_ID"};
		String[] refColumns = {"RETURN_EXPRESSION_ID"};
		return new Join("Expressions","Terminate_Wf_ReturnVal",baseColumns,refColumns,joinType);	
	}
	public static Join getReversedReturnExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"EXPRESSION_ID"};
		String[] baseColumns = {"RETURN_EXPRESSION_ID"};
		return new Join("Terminate_Wf_ReturnVal","Expressions",baseColumns,refColumns,joinType);
	}
	public static Join getReturnExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"EXPRESSION_ID"};
		String[] refColumns = {"RETURN_EXPRESSION_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Expressions", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Expressions");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Terminate_Wf_ReturnVal", refTableAlias);
		}
		else
		{
			refTable = new Table("Terminate_Wf_ReturnVal");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);	
	}
	/**
	 * In the reversed aliased form, baseTableAlias names this table and refTableAlias names
	 * Expressions.
	 */
	public static Join getReversedReturnExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"EXPRESSION_ID"};
		String[] baseColumns = {"RETURN_EXPRESSION_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Expressions", refTableAlias);
		}
		else
		{
			refTable = new Table("Expressions");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Terminate_Wf_ReturnVal", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Terminate_Wf_ReturnVal");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}

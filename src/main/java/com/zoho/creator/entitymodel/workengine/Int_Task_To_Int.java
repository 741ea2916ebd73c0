/*
 * Maps one row of the Int_Task_To_Int table, a link holding an integral expression id and a task
 * template id, to an in-memory entity and back. Values arrive through the two update methods (a
 * persistence Row by column name or an EntityRow by position) and leave through get, getRowWithPK,
 * toString and writeExternal. Once an EntityDataSet is attached, updateRelations resolves both ids
 * to their Integral_Expressions and Task_Templates entities in that set and records each link in
 * its relation index. Static factories build BeanPredicate filters and Join objects that the query
 * layer uses against this table.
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

/**
 * Identity rests on integralExpressionId alone, the single primary key column: equals, hashCode,
 * getPrimaryKey and getPrimaryKeyCriteria all ignore taskTemplateId.
 */
public class Int_Task_To_Int implements Entity,Externalizable
{
	static final long serialVersionUID = 541197129L;
	/**
	 * Holds -1 until hashCode() first sees a non-null integralExpressionId, after which the
	 * computed value is kept.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations searches for referenced entities; it is null after the no-arg
	 * constructor until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	public Int_Task_To_Int()
	{
		this.hashCode=-1;
	}
	
	public Int_Task_To_Int(EntityDataSet tempParentDataSet)
	{
		this.parentDataSet=tempParentDataSet;
		this.hashCode=-1;
	}
	
	/**
	 * Copies only the two id values into the new set; the resolved beans are not carried over, so
	 * updateRelations must run again against the new parent.
	 */
	public Int_Task_To_Int(EntityDataSet parentDataSet,Int_Task_To_Int entity)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		
		this.integralExpressionId = entity.getIntegralExpressionId();
		this.taskTemplateId = entity.getTaskTemplateId();
	}
	
	/**
	 * Key for looking up this entity in a data set; the hash is computed once in the constructor
	 * because the id is final.
	 */
	public static class IntTaskToIntEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long integralExpressionId;
		
		public IntTaskToIntEntityKey(final long integralExpressionId)
		{
			this.integralExpressionId = integralExpressionId;
			this.hashCode = Long.hashCode(integralExpressionId);
		}
	
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			else if((object == null) || (this.getClass() != object.getClass()))
			{
				return false;
			}
			else
			{
				IntTaskToIntEntityKey passedEntityKey = (IntTaskToIntEntityKey)object;
				
				// Only the id is compared, so two keys built from the same id are equal whatever
				// created them.
				if(this.integralExpressionId != passedEntityKey.integralExpressionId)
				{
					return false;
				}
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
			// For id 42 this gives "[42]".
			return "[" + this.integralExpressionId + "]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Delegates to the copy constructor, so the copy starts with no resolved beans.
		return new Int_Task_To_Int(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Int_Task_To_Int";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet entityDataSet)
	{
		this.parentDataSet=entityDataSet;
	}
	@Override
	public EntityKey getPrimaryKey() 
	{
		// The Long field is unboxed into the key's long parameter, so a null integralExpressionId
		// throws NullPointerException here.
		return new IntTaskToIntEntityKey(this.integralExpressionId);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Sets only the primary key column, which is enough to identify the row but carries no
		// TASK_TEMPLATE_ID value.
		Row row =  new Row("Int_Task_To_Int");
	
		row.set("INTEGRAL_EXPRESSION_ID",this.integralExpressionId);
	
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
	
		Column INTEGRAL_EXPRESSION_IDColumn = new Column("Int_Task_To_Int","INTEGRAL_EXPRESSION_ID");
		// The operator code 0 is the same code the equal predicates and evaluate use for equality.
		pkCriteria = new Criteria(INTEGRAL_EXPRESSION_IDColumn,this.integralExpressionId,0);
	
		return pkCriteria;
	}

	/**
	 * Drives isPrimaryKey and getPKColumnDetails; the returned array is the shared static one, so
	 * writing to it changes the answer for every caller.
	 */
	private static String[] pkColumns={"INTEGRAL_EXPRESSION_ID"};
	
	private Long integralExpressionId;
	private Long taskTemplateId;
	private Integral_Expressions integralExpressionIdBean;
	private Task_Templates taskTemplateIdBean;
	
	public  static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only when every name given is a primary key column: ("INTEGRAL_EXPRESSION_ID") gives
	 * true, ("INTEGRAL_EXPRESSION_ID", "TASK_TEMPLATE_ID") gives false, and an empty call gives
	 * true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String...	columnNames)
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
	
	@Override
	public Object get(String columnName)
	{
		if("INTEGRAL_EXPRESSION_ID".equals(columnName))
		{
			return getIntegralExpressionId();
		}
		if("TASK_TEMPLATE_ID".equals(columnName))
		{
			return getTaskTemplateId();
		}
		
		// An unknown column name also yields null, which callers cannot tell apart from a column
		// whose value is null.
		return null;
	}
	
	public void setIntegralExpressionId(Long integralExpressionId)
	{
		this.integralExpressionId = integralExpressionId;
	}

	
	public Long getIntegralExpressionId()
	{
		return this.integralExpressionId;
	}

	public void setTaskTemplateId(Long taskTemplateId)
	{
		this.taskTemplateId = taskTemplateId;
	}

	
	public Long getTaskTemplateId()
	{
		return this.taskTemplateId;
	}

	public void setIntegralExpressionIdBean(Integral_Expressions integralExpressionIdBean)
	{
		this.integralExpressionIdBean=integralExpressionIdBean;
	}

	public Integral_Expressions getIntegralExpressionIdBean()
	{
		return this.integralExpressionIdBean;
	}

	public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean)
	{
		this.taskTemplateIdBean=taskTemplateIdBean;
	}

	public Task_Templates getTaskTemplateIdBean()
	{
		return this.taskTemplateIdBean;
	}

	
	/**
	 * Wraps the single key predicate in an all-of predicate, so it matches exactly when
	 * integralExpressionId equals the argument.
	 */
	public static Predicate getPKPredicate(Long integralExpressionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{integralExpressionIdEqual(integralExpressionId)});
	}
	
	
	@Override
	public void update(Row row)
	throws DataAccessException,IllegalArgumentException
	{
		// A null row leaves the entity unchanged rather than clearing its fields.
		if(row==null)
		{
			return;
		}
		
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
	
		// Both columns are overwritten on every call, so a column missing from the row sets its
		// field to null; a non-Long value throws ClassCastException.
		setIntegralExpressionId((Long)row.get("INTEGRAL_EXPRESSION_ID"));
		setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
	}
	
	@Override
	public void update(EntityRow row)
	throws SQLException
	{
		if(row==null)
		{
				return;
		}

		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		// Positions 0 and 1 follow the table's column order, INTEGRAL_EXPRESSION_ID then
		// TASK_TEMPLATE_ID, as in toString.
		if(row.allColumnValuesPresent())
		{
			setIntegralExpressionId((Long)row.get(0));
			setTaskTemplateId((Long)row.get(1));
		}
		else
		{
			// On a partial row only the columns present are copied, so fields for absent columns
			// keep their earlier values.
			if(row.isColumnValuePresent(0))
			{
				setIntegralExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setTaskTemplateId((Long)row.get(1));
			}
		}
	}
	
	@Override
	public void updateRelations()
	{
		{	
			Integral_Expressions intTaskToIntFkEntity = null;
	
			// Needs parentDataSet to be set whenever an id is non-null, since the lookups below
			// dereference it.
			if(this.integralExpressionId!=null)
			{
				// Looks the target up by entity key when the referenced column is that table's
				// primary key, and otherwise falls back to a predicate search in the set.
				if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID"))
				{
					Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(this.integralExpressionId);
					intTaskToIntFkEntity = (Integral_Expressions)this.parentDataSet.getEntity("Integral_Expressions",key);
				}
				else
				{
					BeanPredicate intTaskToIntFkPredicate = Integral_Expressions.integralExpressionIdEqual(this.integralExpressionId);
					intTaskToIntFkEntity = (Integral_Expressions)this.parentDataSet.getEntity(intTaskToIntFkPredicate);
				}
			}
	
			// When no matching entity is found, any bean set earlier is left in place rather than
			// cleared.
			if(intTaskToIntFkEntity!=null)
			{
				setIntegralExpressionIdBean(intTaskToIntFkEntity);
				// Registers the link under the column name so the data set can later navigate from
				// the referenced entity back to this one.
				this.parentDataSet.updateRelationIndex(intTaskToIntFkEntity, this,"INTEGRAL_EXPRESSION_ID");
			}
			
		}
	
		{	
			Task_Templates intTaskToIntFk2Entity = null;
	
			if(this.taskTemplateId!=null)
			{
				if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID"))
				{
					Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(this.taskTemplateId);
					intTaskToIntFk2Entity = (Task_Templates)this.parentDataSet.getEntity("Task_Templates",key);
				}
				else
				{
					BeanPredicate intTaskToIntFk2Predicate = Task_Templates.taskTemplateIdEqual(this.taskTemplateId);
					intTaskToIntFk2Entity = (Task_Templates)this.parentDataSet.getEntity(intTaskToIntFk2Predicate);
				}
			}
	
			if(intTaskToIntFk2Entity!=null)
			{
				setTaskTemplateIdBean(intTaskToIntFk2Entity);
				this.parentDataSet.updateRelationIndex(intTaskToIntFk2Entity, this,"TASK_TEMPLATE_ID");
			}
			
		}
	}

  @Override
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if ("INTEGRAL_EXPRESSION_ID".equals(columnName))
    {
      
      // Codes follow the predicate factories below: 0 equal, 1 not equal, 4 at least, 5 greater, 6
      // at most, 7 less, 8 in, 9 not in; any other code falls through to false.
      switch (operator)
      {
		case 0: 
			return BeanPredicateUtil.equal(getIntegralExpressionId(), value);
		case 1: 
			return BeanPredicateUtil.notEqual(getIntegralExpressionId(), value);
		case 4:
			// The range operators cast value to Long and the in operators to Collection, so a
			// value of another type throws ClassCastException.
			return BeanPredicateUtil.greaterThanOrEqual(getIntegralExpressionId(), (Long) value);
				
		case 5:
			return BeanPredicateUtil.greaterThan(getIntegralExpressionId(), (Long) value);
			
		case 6:
			return BeanPredicateUtil.lessThanOrEqual(getIntegralExpressionId(), (Long) value);
					
		case 7:
			return BeanPredicateUtil.lessThan(getIntegralExpressionId(), (Long) value);
			
		case 8:
			return BeanPredicateUtil.in(getIntegralExpressionId(), (Collection) value);
			
		case 9:
			return BeanPredicateUtil.notIn(getIntegralExpressionId(), (Collection) value);
			
		default:
			
			break;
      }
    }
    else if ("TASK_TEMPLATE_ID".equals(columnName))
    {
      
      // Same operator table as for INTEGRAL_EXPRESSION_ID, applied to the task template id.
      switch (operator)
      {
		case 0: 
			return BeanPredicateUtil.equal(getTaskTemplateId(), value);
		case 1: 
			return BeanPredicateUtil.notEqual(getTaskTemplateId(), value);
		case 4:
			return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(), (Long) value);
				
		case 5:
			return BeanPredicateUtil.greaterThan(getTaskTemplateId(), (Long) value);
			
		case 6:
			return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(), (Long) value);
					
		case 7:
			return BeanPredicateUtil.lessThan(getTaskTemplateId(), (Long) value);
			
		case 8:
			return BeanPredicateUtil.in(getTaskTemplateId(), (Collection) value);
			
		case 9:
			return BeanPredicateUtil.notIn(getTaskTemplateId(), (Collection) value);
			
		default:
			
			break;
      }
    }
    // Reached for an unknown column or an unhandled operator, so such a filter never matches.
    return false;
  }

	@Override
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		else if(this==object)
		{
			return true;
		}
		else if(!(object instanceof Int_Task_To_Int)) 
		{
			return false;
		}
		else
		{
			Int_Task_To_Int passedInt_Task_To_Int = (Int_Task_To_Int)object;
			boolean isPassedIntegralExpressionIdNull= (passedInt_Task_To_Int.getIntegralExpressionId()==null);
			boolean isThisIntegralExpressionIdNull= (this.integralExpressionId==null);
			// Two entities whose ids are both null count as equal, and when only one is null they
			// differ.
			if((!isPassedIntegralExpressionIdNull) && (!isThisIntegralExpressionIdNull))
			{
				if(!passedInt_Task_To_Int.getIntegralExpressionId().equals(this.integralExpressionId))
				{
					return false;
				}
			}
			else if(isPassedIntegralExpressionIdNull!=isThisIntegralExpressionIdNull)
			{
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public int hashCode()
	{
		if((hashCode== -1)&&(integralExpressionId!=null))
		{
			// Adds the id's hash to the -1 start value: an id of 10 hashes to 10, giving 9, which
			// later calls return directly.
			hashCode+=integralExpressionId.hashCode();
		
		}
		
		return hashCode;
	}

	
	
	@Override
	public String toString()
	{
		// For ids 10 and null this builds
		// "Int_Task_To_Int={INTEGRAL_EXPRESSION_ID=10,TASK_TEMPLATE_ID=null}".
		String equal = "=";
		String comma = ",";
		
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		
		sb.append("INTEGRAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getIntegralExpressionId());
		sb.append(comma);
		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTaskTemplateId());
		sb.append("}");
		return sb.toString();
	}
	
	// Each field is preceded by a marker byte: 112 for null, 115 when a value follows.
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in a fixed order that readExternal reads back in the same order;
		// parentDataSet and the two beans are not written.
		if(this.integralExpressionId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.integralExpressionId);
		}
		
		if(this.taskTemplateId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.taskTemplateId);
		}
		
	}
	
	@Override
	public void readExternal(ObjectInput in)
	throws IOException,ClassNotFoundException
	{
		
		// Any marker other than 112 is read as a present value, and on 112 the field is left as it
		// was, which is null on an object made by the no-arg constructor.
		if(in.readByte()!=112)
		{
			this.integralExpressionId=in.readLong();
		}
		
		if(in.readByte()!=112)
		{
			this.taskTemplateId=in.readLong();
		}
	}
	/**
	 * Each factory below fixes the table and column names and passes the operator code that
	 * evaluate maps to the matching comparison.
	 */
	public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId)
	{
		return new BeanPredicate("Int_Task_To_Int","INTEGRAL_EXPRESSION_ID",integralExpressionId,0);
	}

	public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId)
	{
		return new BeanPredicate("Int_Task_To_Int","INTEGRAL_EXPRESSION_ID",integralExpressionId,4);
	}

	public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId)
	{
		return new BeanPredicate("Int_Task_To_Int","INTEGRAL_EXPRESSION_ID",integralExpressionId,5);
	}

	/**
	 * The list is passed as the predicate value, which evaluate casts to Collection for the in
	 * check.
	 */
	public static BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId)
	{
		return new BeanPredicate("Int_Task_To_Int","INTEGRAL_EXPRESSION_ID",integralExpressionId,8);
	}

	public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId)
	{
		return new BeanPredicate("Int_Task_To_Int","INTEGRAL_EXPRESSION_ID",integralExpressionId,6);
	}

	public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId)
	{
		return new BeanPredicate("Int_Task_To_Int","INTEGRAL_EXPRESSION_ID",integralExpressionId,7);
	}

	public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId)
	{
		return new BeanPredicate("Int_Task_To_Int","INTEGRAL_EXPRESSION_ID",integralExpressionId,1);
	}

	public static BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId)
	{
		return new BeanPredicate("Int_Task_To_Int","INTEGRAL_EXPRESSION_ID",integralExpressionId,9);
	}

	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Int_Task_To_Int","TASK_TEMPLATE_ID",taskTemplateId,0);
	}

	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Int_Task_To_Int","TASK_TEMPLATE_ID",taskTemplateId,4);
	}

	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
	{
		return new BeanPredicate("Int_Task_To_Int","TASK_TEMPLATE_ID",taskTemplateId,5);
	}

	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("Int_Task_To_Int","TASK_TEMPLATE_ID",taskTemplateId,8);
	}

	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Int_Task_To_Int","TASK_TEMPLATE_ID",taskTemplateId,6);
	}

	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
	{
		return new BeanPredicate("Int_Task_To_Int","TASK_TEMPLATE_ID",taskTemplateId,7);
	}

	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Int_Task_To_Int","TASK_TEMPLATE_ID",taskTemplateId,1);
	}

	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("Int_Task_To_Int","TASK_TEMPLATE_ID",taskTemplateId,9);
	}

	/**
	 * The referenced Integral_Expressions table is the base and this table the referencing side,
	 * joined on the equal-named id column.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		return new Join("Integral_Expressions","Int_Task_To_Int",baseColumns,refColumns,joinType);
	}

	/**
	 * Swaps the two tables so that this table is the base of the join.
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		return new Join("Int_Task_To_Int","Integral_Expressions",baseColumns,refColumns,joinType);
	}

	public static Join getIntegralExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		// A null or empty alias falls back to the plain table name, so an alias is only needed
		// when a query uses a table more than once.
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new  Table("Integral_Expressions") : new  Table("Integral_Expressions",baseTableAlias);
		Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new  Table("Int_Task_To_Int") : new  Table("Int_Task_To_Int",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedIntegralExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		// Here the base alias applies to this table and the ref alias to Integral_Expressions, the
		// reverse of the non-reversed form.
		Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new  Table("Integral_Expressions") : new  Table("Integral_Expressions",refTableAlias);
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new  Table("Int_Task_To_Int") : new  Table("Int_Task_To_Int",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Same pattern as the integral expression join, with Task_Templates as the base table.
	 */
	public static Join getTaskTemplateIdJoin(int joinType)
	{
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		return new Join("Task_Templates","Int_Task_To_Int",baseColumns,refColumns,joinType);
	}

	public static Join getReversedTaskTemplateIdJoin(int joinType)
	{
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		return new Join("Int_Task_To_Int","Task_Templates",baseColumns,refColumns,joinType);
	}

	/**
	 * Alias handling matches getIntegralExpressionIdJoin: null or empty means no alias.
	 */
	public static Join getTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new  Table("Task_Templates") : new  Table("Task_Templates",baseTableAlias);
		Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new  Table("Int_Task_To_Int") : new  Table("Int_Task_To_Int",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * The base alias names this table and the ref alias names Task_Templates.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new  Table("Task_Templates") : new  Table("Task_Templates",refTableAlias);
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new  Table("Int_Task_To_Int") : new  Table("Int_Task_To_Int",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}

/*
 * Maps one Task_List_Functions table row, keyed by TASK_TEMPLATE_ID, onto an in-memory entity. The
 * entity holds four column values plus resolved links to Task_Templates, List_Expressions and
 * Parameter_List entities. Values come in through the update methods, from a named-column Row or a
 * positional EntityRow; updateRelations then finds the referenced entities in the owning
 * EntityDataSet and records each link in its relation index, so the ids and a parent data set must
 * be set first. evaluate and the static BeanPredicate factories share one set of numeric condition
 * codes, and the static Join builders describe the same three foreign-key links for queries.
 * Identity rests on TASK_TEMPLATE_ID alone, and externalization writes and reads the four columns
 * in one fixed order.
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
 * Entity for one row of the table; the Externalizable form carries only the four column values,
 * not the parent data set or the resolved beans.
 */
public class Task_List_Functions implements Entity, Externalizable
{ 

	/**
	 * Fixed serial version; Externalizable streams written by writeExternal are read back field by
	 * field, so the field order there matters more than this value.
	 */
	static final long serialVersionUID = 860859592L;
	/**
	 * Cached hash, where -1 means not yet computed; hashCode fills it from TASK_TEMPLATE_ID on
	 * first use and reuses it afterwards.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set; updateRelations resolves every foreign key through it, and getCopy binds
	 * the copy to whichever data set is passed in.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, which Java requires for Externalizable so readExternal can
	 * fill a blank instance.
	 */
	public Task_List_Functions()
	{
		super();
		//do nothing
	}

	public Task_List_Functions(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}

	/**
	 * Copies only the four column values; the resolved beans are not copied and the copy's cached
	 * hash starts again at -1.
	 */
	public Task_List_Functions(EntityDataSet parentDataSet,Task_List_Functions source)
	{
		this.parentDataSet=parentDataSet;
		this.taskTemplateId=source.getTaskTemplateId();
		this.listExpressionId=source.getListExpressionId();
		this.operator=source.getOperator();
		this.parameterId=source.getParameterId();
	}

	/**
	 * Hashable key for this entity made of TASK_TEMPLATE_ID alone, used to look entities up in a
	 * data set by value.
	 */
	public static class TaskListFunctionsEntityKey implements Entity.EntityKey
	{
		private final long taskTemplateId;
		private final int hashCode;

		public TaskListFunctionsEntityKey(long taskTemplateId)
		{
			this.taskTemplateId=taskTemplateId;
			// The id is final, so the hash can be computed once here; for an id of 5,
			// Long.hashCode gives 5.
			this.hashCode=Long.hashCode(taskTemplateId);

		}

		@Override
		public boolean equals(Object object)
		{
			if (this==object)
			{
				return true;
			}
			// getClass comparison means a subclass key never equals a key of this exact class,
			// even with the same id.
			if (object==null || getClass()!=object.getClass())
			{
				return false;
			}

			TaskListFunctionsEntityKey passedEntityKey=(TaskListFunctionsEntityKey)object;
			if (this.taskTemplateId!=passedEntityKey.taskTemplateId )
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
			// Prints the id in brackets, e.g. [5].
			return "["+taskTemplateId+"]";
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Hands the copy to a new data set through the copy constructor, so the copy starts
		// without resolved beans.
		return new Task_List_Functions(parentDataSet,this);
	}

	public String getTableNameInDataBase() {
		return "Task_List_Functions";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}

	public Entity.EntityKey getPrimaryKey()
	{
		// Unboxes taskTemplateId into the key's long field, so a null id throws
		// NullPointerException here; a new key is built on each call, but equal ids give equal
		// keys.
		return new TaskListFunctionsEntityKey(this.taskTemplateId);
	}

	public Row getRowWithPK()
	{
		// Row carrying only the primary key column, enough to identify the record but no other
		// values.
		Row row=new Row("Task_List_Functions");
		row.set("TASK_TEMPLATE_ID",this.taskTemplateId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column TASK_TEMPLATE_IDColumn=new Column("Task_List_Functions","TASK_TEMPLATE_ID");
		// Criteria on the table-qualified TASK_TEMPLATE_ID column with comparator code 0 against
		// this entity's current id.
		pkCriteria=new Criteria(TASK_TEMPLATE_IDColumn, taskTemplateId, 0);
		return pkCriteria;
	}
	/**
	 * Single-column primary key; getPKColumnDetails returns this same static array, not a copy.
	 */
	private static String[] pkColumns={"TASK_TEMPLATE_ID"};
	private Long taskTemplateId;
	private Long listExpressionId;
	private Integer operator;
	private Long parameterId;
	private Task_Templates taskTemplateIdBean;
	private List_Expressions listExpressionIdBean;
	private Parameter_List parameterIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is in pkColumns; e.g. ("TASK_TEMPLATE_ID") gives true,
	 * ("TASK_TEMPLATE_ID","OPERATOR") gives false, and no arguments at all give true.
	 */
	public static boolean isPrimaryKey(String ...keys)
	{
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
	 * Looks up a value by exact, case-sensitive column name; an unknown name returns null, the
	 * same as a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("TASK_TEMPLATE_ID".equals(columnName))
		{
			return getTaskTemplateId();
		}
		else if("LIST_EXPRESSION_ID".equals(columnName))
		{
			return getListExpressionId();
		}
		else if("OPERATOR".equals(columnName))
		{
			return getOperator();
		}
		else if("PARAMETER_ID".equals(columnName))
		{
			return getParameterId();
		}
		return null;
	}

	public void setTaskTemplateId(Long taskTemplateId)
	{
		this.taskTemplateId=taskTemplateId;
	}

	public Long getTaskTemplateId()
	{
		return this.taskTemplateId;
	}

	public void setListExpressionId(Long listExpressionId)
	{
		this.listExpressionId=listExpressionId;
	}

	public Long getListExpressionId()
	{
		return this.listExpressionId;
	}

	public void setOperator(Integer operator)
	{
		this.operator=operator;
	}

	public Integer getOperator()
	{
		return this.operator;
	}

	public void setParameterId(Long parameterId)
	{
		this.parameterId=parameterId;
	}

	public Long getParameterId()
	{
		return this.parameterId;
	}

	public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean)
	{
		this.taskTemplateIdBean=taskTemplateIdBean;
	}

	public Task_Templates getTaskTemplateIdBean()
	{
		return this.taskTemplateIdBean;
	}

	public void setListExpressionIdBean(List_Expressions listExpressionIdBean)
	{
		this.listExpressionIdBean=listExpressionIdBean;
	}

	public List_Expressions getListExpressionIdBean()
	{
		return this.listExpressionIdBean;
	}

	public void setParameterIdBean(Parameter_List parameterIdBean)
	{
		this.parameterIdBean=parameterIdBean;
	}

	public Parameter_List getParameterIdBean()
	{
		return this.parameterIdBean;
	}

	public static Predicate getPKPredicate(Long taskTemplateId)
	{
		// Wraps the single equality predicate in an all-of predicate, so it matches exactly when
		// TASK_TEMPLATE_ID equals the given id.
		return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId)});
	}

	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves every field unchanged.
		if(row==null)
		{
			return;
		}
		// Rejects rows from any other table before any field is touched, so a mismatch never
		// leaves a partly updated entity.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast straight to the field type, so a row holding another numeric type
		// throws ClassCastException part way through.
		setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
		setListExpressionId((Long)row.get("LIST_EXPRESSION_ID"));
		setOperator((Integer)row.get("OPERATOR"));
		setParameterId((Long)row.get("PARAMETER_ID"));
	}

	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present all four fields are overwritten; otherwise only the columns
		// the row reports as present are copied.
		if(row.allColumnValuesPresent())
		{
			// Positions follow the column order 0 TASK_TEMPLATE_ID, 1 LIST_EXPRESSION_ID, 2
			// OPERATOR, 3 PARAMETER_ID, matching the else branch and get.
			setTaskTemplateId((Long)row.get(0));
			setListExpressionId((Long)row.get(1));
			setOperator((Integer)row.get(2));
			setParameterId((Long)row.get(3));
		}
		else
		{
			// Absent columns keep their current value, so a row holding only OPERATOR changes only
			// the operator.
			if(row.isColumnValuePresent(0))
			{
				setTaskTemplateId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setListExpressionId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setOperator((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setParameterId((Long)row.get(3));
			}
		}
	}

	public void updateRelations()
	{
		// Each of the three foreign keys is resolved the same way: skip when the id is null,
		// otherwise look up the referenced entity in parentDataSet.
		Task_Templates taskListFunctionsFkEntity=null;
		if(taskTemplateId!=null)
		{
			// When the referenced table's primary key is this same column, a direct key lookup is
			// used; otherwise a BeanPredicate on that column is handed to the data set.
			if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID"))
			{
				Task_Templates.TaskTemplatesEntityKey key=new Task_Templates.TaskTemplatesEntityKey(taskTemplateId);
				taskListFunctionsFkEntity=(Task_Templates)parentDataSet.getEntity("Task_Templates", key);
			}
			else
			{
				BeanPredicate taskListFunctionsFkPredicate=Task_Templates.taskTemplateIdEqual(taskTemplateId);
				taskListFunctionsFkEntity=(Task_Templates)parentDataSet.getEntity(taskListFunctionsFkPredicate);
			}
		}
		// A bean is set only when a match is found; a null id or a missing entity leaves any
		// previously set bean in place.
		if(taskListFunctionsFkEntity!=null)
		{ 
			setTaskTemplateIdBean(taskListFunctionsFkEntity);
			// Registers the link under the column name in the data set's relation index, alongside
			// setting the bean on this side.
			parentDataSet.updateRelationIndex(taskListFunctionsFkEntity, this,"TASK_TEMPLATE_ID");
		}
		List_Expressions taskListFunctionsFk1Entity=null;
		if(listExpressionId!=null)
		{
			if(List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID"))
			{
				List_Expressions.ListExpressionsEntityKey key=new List_Expressions.ListExpressionsEntityKey(listExpressionId);
				taskListFunctionsFk1Entity=(List_Expressions)parentDataSet.getEntity("List_Expressions", key);
			}
			else
			{
				BeanPredicate taskListFunctionsFk1Predicate=List_Expressions.listExpressionIdEqual(listExpressionId);
				taskListFunctionsFk1Entity=(List_Expressions)parentDataSet.getEntity(taskListFunctionsFk1Predicate);
			}
		}
		if(taskListFunctionsFk1Entity!=null)
		{ 
			setListExpressionIdBean(taskListFunctionsFk1Entity);
			parentDataSet.updateRelationIndex(taskListFunctionsFk1Entity, this,"LIST_EXPRESSION_ID");
		}
		// The third lookup needs a non-null parentDataSet like the first two; a null one throws
		// NullPointerException once any id is set.
		Parameter_List taskListFunctionsFk2Entity=null;
		if(parameterId!=null)
		{
			if(Parameter_List.isPrimaryKey("PARAMETER_ID"))
			{
				Parameter_List.ParameterListEntityKey key=new Parameter_List.ParameterListEntityKey(parameterId);
				taskListFunctionsFk2Entity=(Parameter_List)parentDataSet.getEntity("Parameter_List", key);
			}
			else
			{
				BeanPredicate taskListFunctionsFk2Predicate=Parameter_List.parameterIdEqual(parameterId);
				taskListFunctionsFk2Entity=(Parameter_List)parentDataSet.getEntity(taskListFunctionsFk2Predicate);
			}
		}
		if(taskListFunctionsFk2Entity!=null)
		{ 
			setParameterIdBean(taskListFunctionsFk2Entity);
			parentDataSet.updateRelationIndex(taskListFunctionsFk2Entity, this,"PARAMETER_ID");
		}
	}

	// condition codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	@Override
	public boolean evaluate(String colName,Object appValue,int condition)
	{ 
		// Dispatches on exact column name and then on condition code; an unknown column, code 2 or
		// 3, or any other code falls through to false.
		if("TASK_TEMPLATE_ID".equals(colName))
		{
			switch(condition)
			{
			case 0:
				// Equality passes appValue uncast, while codes 4 to 7 cast it to Long and throw
				// ClassCastException for any other type.
				return BeanPredicateUtil.equal(getTaskTemplateId(),appValue);
			case 1:
				return BeanPredicateUtil.notEqual(getTaskTemplateId(),appValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(),(Long)appValue);
			case 5:
				return BeanPredicateUtil.greaterThan(getTaskTemplateId(),(Long)appValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(),(Long)appValue);
			case 7:
				return BeanPredicateUtil.lessThan(getTaskTemplateId(),(Long)appValue);
			case 8:
				// Codes 8 and 9 cast appValue to a collection without checking element types,
				// matching the List arguments of the In and NotIn factories.
				return BeanPredicateUtil.in(getTaskTemplateId(),(Collection<Long>)appValue);
			case 9:
				return BeanPredicateUtil.notIn(getTaskTemplateId(),(Collection<Long>)appValue);
			default:
				break;
			}
		}
		else if("LIST_EXPRESSION_ID".equals(colName))
		{
			switch(condition)
			{
			case 0:
				return BeanPredicateUtil.equal(getListExpressionId(),appValue);
			case 1:
				return BeanPredicateUtil.notEqual(getListExpressionId(),appValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getListExpressionId(),(Long)appValue);
			case 5:
				return BeanPredicateUtil.greaterThan(getListExpressionId(),(Long)appValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getListExpressionId(),(Long)appValue);
			case 7:
				return BeanPredicateUtil.lessThan(getListExpressionId(),(Long)appValue);
			case 8:
				return BeanPredicateUtil.in(getListExpressionId(),(Collection<Long>)appValue);
			case 9:
				return BeanPredicateUtil.notIn(getListExpressionId(),(Collection<Long>)appValue);
			default:
				break;
			}
		}
		else if("OPERATOR".equals(colName))
		{
			switch(condition)
			{
			case 0:
				return BeanPredicateUtil.equal(getOperator(),appValue);
			case 1:
				return BeanPredicateUtil.notEqual(getOperator(),appValue);
			case 4:
				// OPERATOR is an Integer column, so its ordering cases cast appValue to Integer
				// rather than Long.
				return BeanPredicateUtil.greaterThanOrEqual(getOperator(),(Integer)appValue);
			case 5:
				return BeanPredicateUtil.greaterThan(getOperator(),(Integer)appValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getOperator(),(Integer)appValue);
			case 7:
				return BeanPredicateUtil.lessThan(getOperator(),(Integer)appValue);
			case 8:
				return BeanPredicateUtil.in(getOperator(),(Collection<Integer>)appValue);
			case 9:
				return BeanPredicateUtil.notIn(getOperator(),(Collection<Integer>)appValue);
			default:
				break;
			}
		}
		else if("PARAMETER_ID".equals(colName))
		{
			switch(condition)
			{
			case 0:
				return BeanPredicateUtil.equal(getParameterId(),appValue);
			case 1:
				return BeanPredicateUtil.notEqual(getParameterId(),appValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getParameterId(),(Long)appValue);
			case 5:
				return BeanPredicateUtil.greaterThan(getParameterId(),(Long)appValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getParameterId(),(Long)appValue);
			case 7:
				return BeanPredicateUtil.lessThan(getParameterId(),(Long)appValue);
			case 8:
				return BeanPredicateUtil.in(getParameterId(),(Collection<Long>)appValue);
			case 9:
				return BeanPredicateUtil.notIn(getParameterId(),(Collection<Long>)appValue);
			default:
				break;
			}
		}
		// Reached for any column or code not handled above.
		return false;
	}

	@Override
	public boolean equals(Object object)
	{
		if (object==null)
		{
			return false;
		}
		if (this==object)
		{
			return true;
		}
		// instanceof lets subclasses compare equal, unlike the getClass test in
		// TaskListFunctionsEntityKey.
		if (!(object instanceof Task_List_Functions))
		{
			return false;
		}
		Task_List_Functions passedTask_List_Functions=(Task_List_Functions)object;
		// Only TASK_TEMPLATE_ID takes part; e.g. ids 5 and 5 are equal whatever the other columns
		// hold, two null ids are equal, and null against 5 is not.
		boolean isPassedTaskTemplateIdNull=passedTask_List_Functions.getTaskTemplateId()==null;
		boolean isThisTaskTemplateIdNull=this.taskTemplateId==null;
		if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull)
		{
			if(!(passedTask_List_Functions.getTaskTemplateId().equals(this.taskTemplateId)))
			{
				return false;
			}
		}
		else if(isPassedTaskTemplateIdNull!=isThisTaskTemplateIdNull)
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Computed once: id 5 gives -1 + 5 = 4, which is then kept; a null id leaves -1 and is
		// looked at again on each call, and later id changes do not alter a stored value.
		if(hashCode==-1)
		{
			if(taskTemplateId!=null)
			{
				hashCode+=taskTemplateId.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString()
	{
		// Builds e.g.
		// Task_List_Functions={TASK_TEMPLATE_ID=5,LIST_EXPRESSION_ID=null,OPERATOR=2,PARAMETER_ID=9},
		// with null printed for unset fields.
		String equal="=";
		StringBuilder sb=new StringBuilder();
		String comma=",";
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTaskTemplateId());
		sb.append(comma);
		sb.append("LIST_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getListExpressionId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(getOperator());
		sb.append(comma);
		sb.append("PARAMETER_ID");
		sb.append(equal);
		sb.append(getParameterId());
		sb.append("}");
		return sb.toString();
	}
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written as one marker byte for null or another for present, followed by
		// the value only when present; readExternal must read the fields in this same order.
		if(taskTemplateId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(taskTemplateId);
		}
		if(listExpressionId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(listExpressionId);
		}
		if(operator==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// OPERATOR is written as a 4-byte int, the other three fields as 8-byte longs.
			out.writeInt(operator);
		}
		if(parameterId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(parameterId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 112 counts as present; a null marker leaves the field untouched,
		// which is null only on a freshly built instance.
		if(in.readByte()!=112)
		{
			this.taskTemplateId=in.readLong();
		}
		if(in.readByte()!=112)
		{
			this.listExpressionId=in.readLong();
		}
		if(in.readByte()!=112)
		{
			this.operator=in.readInt();
		}
		if(in.readByte()!=112)
		{
			this.parameterId=in.readLong();
		}
	}

	/**
	*Predicates
	*/

	public static BeanPredicate taskTemplateIdEqual(Long value)
	{
		// Each factory pairs a column with the same condition code that evaluate switches on: 0
		// equal, 1 not equal, 4 to 7 ordering, 8 in, 9 not in.
		return new BeanPredicate("Task_List_Functions","TASK_TEMPLATE_ID",value,0);
	}

	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long value)
	{
		return new BeanPredicate("Task_List_Functions","TASK_TEMPLATE_ID",value,4);
	}

	public static BeanPredicate taskTemplateIdGreaterThan(Long value)
	{
		return new BeanPredicate("Task_List_Functions","TASK_TEMPLATE_ID",value,5);
	}

	/**
	 * In and NotIn factories take a list of values instead of a single value.
	 */
	public static BeanPredicate taskTemplateIdIn(List<Long> values)
	{
		return new BeanPredicate("Task_List_Functions","TASK_TEMPLATE_ID",values,8);
	}

	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long value)
	{
		return new BeanPredicate("Task_List_Functions","TASK_TEMPLATE_ID",value,6);
	}

	public static BeanPredicate taskTemplateIdLessThan(Long value)
	{
		return new BeanPredicate("Task_List_Functions","TASK_TEMPLATE_ID",value,7);
	}

	public static BeanPredicate taskTemplateIdNotEqual(Long value)
	{
		return new BeanPredicate("Task_List_Functions","TASK_TEMPLATE_ID",value,1);
	}

	public static BeanPredicate taskTemplateIdNotIn(List<Long> values)
	{
		return new BeanPredicate("Task_List_Functions","TASK_TEMPLATE_ID",values,9);
	}

	public static BeanPredicate listExpressionIdEqual(Long value)
	{
		return new BeanPredicate("Task_List_Functions","LIST_EXPRESSION_ID",value,0);
	}

	public static BeanPredicate listExpressionIdGreaterThanOrEqual(Long value)
	{
		return new BeanPredicate("Task_List_Functions","LIST_EXPRESSION_ID",value,4);
	}

	public static BeanPredicate listExpressionIdGreaterThan(Long value)
	{
		return new BeanPredicate("Task_List_Functions","LIST_EXPRESSION_ID",value,5);
	}

	public static BeanPredicate listExpressionIdIn(List<Long> values)
	{
		return new BeanPredicate("Task_List_Functions","LIST_EXPRESSION_ID",values,8);
	}

	public static BeanPredicate listExpressionIdLessThanOrEqual(Long value)
	{
		return new BeanPredicate("Task_List_Functions","LIST_EXPRESSION_ID",value,6);
	}

	public static BeanPredicate listExpressionIdLessThan(Long value)
	{
		return new BeanPredicate("Task_List_Functions","LIST_EXPRESSION_ID",value,7);
	}

	public static BeanPredicate listExpressionIdNotEqual(Long value)
	{
		return new BeanPredicate("Task_List_Functions","LIST_EXPRESSION_ID",value,1);
	}

	public static BeanPredicate listExpressionIdNotIn(List<Long> values)
	{
		return new BeanPredicate("Task_List_Functions","LIST_EXPRESSION_ID",values,9);
	}

	/**
	 * OPERATOR predicates take Integer values, matching the Integer casts in evaluate.
	 */
	public static BeanPredicate operatorEqual(Integer value)
	{
		return new BeanPredicate("Task_List_Functions","OPERATOR",value,0);
	}

	public static BeanPredicate operatorGreaterThanOrEqual(Integer value)
	{
		return new BeanPredicate("Task_List_Functions","OPERATOR",value,4);
	}

	public static BeanPredicate operatorGreaterThan(Integer value)
	{
		return new BeanPredicate("Task_List_Functions","OPERATOR",value,5);
	}

	public static BeanPredicate operatorIn(List<Integer> values)
	{
		return new BeanPredicate("Task_List_Functions","OPERATOR",values,8);
	}

	public static BeanPredicate operatorLessThanOrEqual(Integer value)
	{
		return new BeanPredicate("Task_List_Functions","OPERATOR",value,6);
	}

	public static BeanPredicate operatorLessThan(Integer value)
	{
		return new BeanPredicate("Task_List_Functions","OPERATOR",value,7);
	}

	public static BeanPredicate operatorNotEqual(Integer value)
	{
		return new BeanPredicate("Task_List_Functions","OPERATOR",value,1);
	}

	public static BeanPredicate operatorNotIn(List<Integer> values)
	{
		return new BeanPredicate("Task_List_Functions","OPERATOR",values,9);
	}

	public static BeanPredicate parameterIdEqual(Long value)
	{
		return new BeanPredicate("Task_List_Functions","PARAMETER_ID",value,0);
	}

	public static BeanPredicate parameterIdGreaterThanOrEqual(Long value)
	{
		return new BeanPredicate("Task_List_Functions","PARAMETER_ID",value,4);
	}

	public static BeanPredicate parameterIdGreaterThan(Long value)
	{
		return new BeanPredicate("Task_List_Functions","PARAMETER_ID",value,5);
	}

	public static BeanPredicate parameterIdIn(List<Long> values)
	{
		return new BeanPredicate("Task_List_Functions","PARAMETER_ID",values,8);
	}

	public static BeanPredicate parameterIdLessThanOrEqual(Long value)
	{
		return new BeanPredicate("Task_List_Functions","PARAMETER_ID",value,6);
	}

	public static BeanPredicate parameterIdLessThan(Long value)
	{
		return new BeanPredicate("Task_List_Functions","PARAMETER_ID",value,7);
	}

	public static BeanPredicate parameterIdNotEqual(Long value)
	{
		return new BeanPredicate("Task_List_Functions","PARAMETER_ID",value,1);
	}

	public static BeanPredicate parameterIdNotIn(List<Long> values)
	{
		return new BeanPredicate("Task_List_Functions","PARAMETER_ID",values,9);
	}

	/**
	 *  join with Task_Templates as base table and Task_List_Functions as referencing table on TASK_TEMPLATE_ID
	 */
	public static Join getTaskTemplateIdJoin(int JoinType)
	{
		String[] baseColumns = new String[] {"TASK_TEMPLATE_ID"};
		String[] refColumns = new String[] {"TASK_TEMPLATE_ID"};
		// Task_Templates is the base side and this table the referencing side, joined on the
		// same-named TASK_TEMPLATE_ID column.
		return new Join("Task_Templates","Task_List_Functions",baseColumns,refColumns,JoinType);

	}
	/**
	*  join with Task_List_Functions as base table and Task_Templates as referencing table on TASK_TEMPLATE_ID
	*/
	public static Join getReversedTaskTemplateIdJoin(int JoinType)
	{
		String[] baseColumns = new String[] {"TASK_TEMPLATE_ID"};
		String[] refColumns = new String[] {"TASK_TEMPLATE_ID"};
		// The column arrays are passed in swapped order, which changes nothing here because both
		// hold the same single column name.
		return new Join("Task_List_Functions","Task_Templates",refColumns,baseColumns,JoinType);

	}
	/**
	*  join with Task_Templates as base table and Task_List_Functions as referencing table
	on TASK_TEMPLATE_ID along with an alias for both the tables
	*/
	public static Join getTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[] {"TASK_TEMPLATE_ID"};
		String[] refColumns = new String[] {"TASK_TEMPLATE_ID"};
		// A null or empty alias yields an unaliased Table, so either side can be aliased on its
		// own.
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ?  new Table("Task_Templates", baseTableAlias):new Table("Task_Templates");
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Task_List_Functions", refTableAlias) : new Table("Task_List_Functions");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);

	}
	/**
	*  join with Task_List_Functions as base table and Task_Templates as referencing table
	on TASK_TEMPLATE_ID along with an alias for both the tables
	*/
	public static Join getReversedTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[] {"TASK_TEMPLATE_ID"};
		String[] refColumns = new String[] {"TASK_TEMPLATE_ID"};
		// Same alias rule with the roles flipped: this table is the base and Task_Templates the
		// referencing table.
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Task_Templates", refTableAlias):new Table("Task_Templates");
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Task_List_Functions", baseTableAlias) : new Table("Task_List_Functions");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);

	}
	/**
	 *  join with List_Expressions as base table and Task_List_Functions as referencing table on LIST_EXPRESSION_ID
	 */
	public static Join getListExpressionIdJoin(int JoinType)
	{
		String[] baseColumns = new String[] {"LIST_EXPRESSION_ID"};
		String[] refColumns = new String[] {"LIST_EXPRESSION_ID"};
		// Same join pattern for the LIST_EXPRESSION_ID link, with List_Expressions as the base
		// table.
		return new Join("List_Expressions","Task_List_Functions",baseColumns,refColumns,JoinType);

	}
	/**
	*  join with Task_List_Functions as base table and List_Expressions as referencing table on LIST_EXPRESSION_ID
	*/
	public static Join getReversedListExpressionIdJoin(int JoinType)
	{
		String[] baseColumns = new String[] {"LIST_EXPRESSION_ID"};
		String[] refColumns = new String[] {"LIST_EXPRESSION_ID"};
		return new Join("Task_List_Functions","List_Expressions",refColumns,baseColumns,JoinType);

	}
	/**
	*  join with List_Expressions as base table and Task_List_Functions as referencing table
	on LIST_EXPRESSION_ID along with an alias for both the tables
	*/
	public static Join getListExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[] {"LIST_EXPRESSION_ID"};
		String[] refColumns = new String[] {"LIST_EXPRESSION_ID"};
		// Null or empty aliases again fall back to the plain table name on each side.
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ?  new Table("List_Expressions", baseTableAlias):new Table("List_Expressions");
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Task_List_Functions", refTableAlias) : new Table("Task_List_Functions");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);

	}
	/**
	*  join with Task_List_Functions as base table and List_Expressions as referencing table
	on LIST_EXPRESSION_ID along with an alias for both the tables
	*/
	public static Join getReversedListExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[] {"LIST_EXPRESSION_ID"};
		String[] refColumns = new String[] {"LIST_EXPRESSION_ID"};
		// Reversed alias form: Task_List_Functions is the base table and List_Expressions the
		// referencing table.
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("List_Expressions", refTableAlias):new Table("List_Expressions");
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Task_List_Functions", baseTableAlias) : new Table("Task_List_Functions");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);

	}
	/**
	 *  join with Parameter_List as base table and Task_List_Functions as referencing table on PARAMETER_ID
	 */
	public static Join getParameterIdJoin(int JoinType)
	{
		String[] baseColumns = new String[] {"PARAMETER_ID"};
		String[] refColumns = new String[] {"PARAMETER_ID"};
		// Same join pattern for the PARAMETER_ID link, with Parameter_List as the base table.
		return new Join("Parameter_List","Task_List_Functions",baseColumns,refColumns,JoinType);

	}
	/**
	*  join with Task_List_Functions as base table and Parameter_List as referencing table on PARAMETER_ID
	*/
	public static Join getReversedParameterIdJoin(int JoinType)
	{
		String[] baseColumns = new String[] {"PARAMETER_ID"};
		String[] refColumns = new String[] {"PARAMETER_ID"};
		// As in the other reversed joins, the swapped arrays are identical, so the join columns
		// stay PARAMETER_ID on both sides.
		return new Join("Task_List_Functions","Parameter_List",refColumns,baseColumns,JoinType);

	}
	/**
	*  join with Parameter_List as base table and Task_List_Functions as referencing table
	on PARAMETER_ID along with an alias for both the tables
	*/
	public static Join getParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[] {"PARAMETER_ID"};
		String[] refColumns = new String[] {"PARAMETER_ID"};
		// Aliases apply only when non-null and non-empty, independently for each table.
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ?  new Table("Parameter_List", baseTableAlias):new Table("Parameter_List");
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Task_List_Functions", refTableAlias) : new Table("Task_List_Functions");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);

	}
	/**
	*  join with Task_List_Functions as base table and Parameter_List as referencing table
	on PARAMETER_ID along with an alias for both the tables
	*/
	public static Join getReversedParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[] {"PARAMETER_ID"};
		String[] refColumns = new String[] {"PARAMETER_ID"};
		// Reversed alias form for PARAMETER_ID: this table is the base table and Parameter_List
		// the referencing table.
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Parameter_List", refTableAlias):new Table("Parameter_List");
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Task_List_Functions", baseTableAlias) : new Table("Task_List_Functions");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);

	}
}

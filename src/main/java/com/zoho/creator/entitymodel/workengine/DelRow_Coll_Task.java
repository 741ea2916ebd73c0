/*
 * Maps one row of the DelRow_Coll_Task table, keyed by TASK_TEMPLATE_ID, to a bean that also holds
 * TEMPLATE_ID and VARIABLE_NAME. Values come in through the two update overloads or the setters,
 * and go out through get, getRowWithPK, toString and the Externalizable stream. Once a bean sits
 * in its parent EntityDataSet, updateRelations looks up its Task_Templates entity by
 * TASK_TEMPLATE_ID and its Collection_Variables entity by TEMPLATE_ID plus VARIABLE_NAME in that
 * data set, and records both links. Static helpers build BeanPredicates, a Criteria and Joins over
 * these columns, and evaluate tests a bean in memory using the same comparison codes the predicate
 * factories pass.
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
 * Identity rests on TASK_TEMPLATE_ID alone: equals, hashCode, getPrimaryKey and the nested key
 * class all ignore TEMPLATE_ID and VARIABLE_NAME.
 */
public class DelRow_Coll_Task implements Entity, Externalizable {
	
	static final long serialVersionUID = -178457740L;
	
	/**
	 * Holds -1 until hashCode() first computes a value, and the constructors reset it to -1 so
	 * each new bean starts uncached.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations searches for the related entities; writeExternal does not
	 * write it, so a bean read back from a stream has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor that Externalizable needs, so readExternal can fill a fresh
	 * instance whose fields start as null.
	 */
	public DelRow_Coll_Task()
	{
		hashCode = -1;
	}
	
	public DelRow_Coll_Task(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the three column values into the new bean; the two related beans are not carried
	 * over, so the copy has no links until updateRelations runs against the new parent data set.
	 */
	public DelRow_Coll_Task(EntityDataSet parentDataSet, DelRow_Coll_Task bean)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		taskTemplateId = bean.getTaskTemplateId();
		templateId = bean.getTemplateId();
		variableName = bean.getVariableName();
	}
	
	/**
	 * Value key for a parent data set's entity lookup; two keys are equal exactly when their
	 * TASK_TEMPLATE_ID values are equal.
	 */
	public static class DelRowCollTaskEntityKey implements EntityKey
	{
		private final long taskTemplateId;
		private final int hashCode;
		
		/**
		 * The hash is computed once here, which the final field makes possible.
		 */
		public DelRowCollTaskEntityKey(long taskTemplateId)
		{
			this.taskTemplateId = taskTemplateId;
			hashCode = Long.hashCode(taskTemplateId);
		}
		
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			
			// Compares exact classes, so a key of any other EntityKey type, even with the same id,
			// is never equal to this one.
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			
			DelRowCollTaskEntityKey passedEntityKey = (DelRowCollTaskEntityKey) object;
			if(taskTemplateId != passedEntityKey.taskTemplateId)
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
			return "[" + taskTemplateId + "]";
		}
	}
	
	/**
	 * Delegates to the copy constructor, so the copy holds the three column values and the given
	 * data set, but no related beans.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new DelRow_Coll_Task(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "DelRow_Coll_Task";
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
	 * The key constructor takes a primitive long, so taskTemplateId must be set before this is
	 * called; a null id is unboxed and throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new DelRowCollTaskEntityKey(taskTemplateId);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Only the primary-key column is set on this row; TEMPLATE_ID and VARIABLE_NAME are left
		// out.
		Row row = new Row("DelRow_Coll_Task");
			
		row.set("TASK_TEMPLATE_ID", taskTemplateId);
				
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column TASK_TEMPLATE_IDColumn = new Column("DelRow_Coll_Task", "TASK_TEMPLATE_ID");
		// Comparison code 0 is the same code taskTemplateIdEqual passes, so this criteria matches
		// the single row whose TASK_TEMPLATE_ID equals this bean's id.
		pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, taskTemplateId, 0);
		return pkCriteria;
	}
	
	/**
	 * Single-column primary key; isPrimaryKey and getPKColumnDetails read this array.
	 */
	private static String[] pkColumns = {"TASK_TEMPLATE_ID"};
	
	private Long taskTemplateId;
	private Long templateId;
	private String variableName;
	
	private Task_Templates taskTemplateIdBean;
	private Collection_Variables templateIdVariableNameBean;
	
	/**
	 * Returns the static array itself, so changing its elements would also change what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is a key column, so ("TASK_TEMPLATE_ID") is true,
	 * ("TASK_TEMPLATE_ID", "TEMPLATE_ID") is false, and an empty argument list is true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for(int i = 0; i < columnNames.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * An unknown column name returns null, which callers cannot tell apart from a known column
	 * whose value is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if("TASK_TEMPLATE_ID".equals(columnName))
		{			
			return getTaskTemplateId();
		}
		if("TEMPLATE_ID".equals(columnName))
		{
			return getTemplateId();
		}
		if("VARIABLE_NAME".equals(columnName))
		{
			return getVariableName();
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
		
	public void setTemplateId(Long templateId)
	{
		this.templateId = templateId;
	}
	
	public Long getTemplateId()
	{
		return templateId;
	}
		
	public void setVariableName(String variableName)
	{
		this.variableName = variableName;
	}
	
	public String getVariableName()
	{
		return variableName;
	}
			
	public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean)
	{
		this.taskTemplateIdBean = taskTemplateIdBean;
	}
	
	public Task_Templates getTaskTemplateIdBean()
	{
		return taskTemplateIdBean;
	}
	
	public void setTemplateIdVariableNameBean(Collection_Variables templateIdVariableNameBean)
	{
		this.templateIdVariableNameBean = templateIdVariableNameBean;
	}
	
	public Collection_Variables getTemplateIdVariableNameBean()
	{
		return templateIdVariableNameBean;
	}
	
	/**
	 * Wraps the one equality predicate in an all-predicate, so the result matches exactly when
	 * TASK_TEMPLATE_ID equals the given id.
	 */
	public static Predicate getPKPredicate(Long taskTemplateId)
	{
		return PredicateUtils.allPredicate(new Predicate[] {taskTemplateIdEqual(taskTemplateId)});
	}
	
	/**
	 * A null row is ignored and leaves the bean unchanged.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		
		// Checks the row's original table name, so a row from any other table is rejected before
		// any field is touched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// All three columns are overwritten, including with null when the row has no value, and a
		// value of the wrong type throws ClassCastException at the cast.
		setTaskTemplateId((Long) row.get("TASK_TEMPLATE_ID"));
		setTemplateId((Long) row.get("TEMPLATE_ID"));
		setVariableName((String) row.get("VARIABLE_NAME"));
	}
	
	/**
	 * Reads columns by position: index 0 is TASK_TEMPLATE_ID, 1 is TEMPLATE_ID and 2 is
	 * VARIABLE_NAME, so a change to the column order must be made here too.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// A complete row overwrites all three fields in one pass.
		if(row.allColumnValuesPresent())
		{
			setTaskTemplateId((Long) row.get(0));
			setTemplateId((Long) row.get(1));
			setVariableName((String) row.get(2));
		}
		else
		{
			// A partial row only overwrites the columns it carries; for example, a row with only
			// index 2 present updates VARIABLE_NAME and keeps the current ids.
			if(row.isColumnValuePresent(0))
			{
				setTaskTemplateId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setTemplateId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setVariableName((String) row.get(2));
			}
		}
	}
	
	/**
	 * Needs parentDataSet to be set whenever a foreign-key value is present, since both lookups
	 * call into it; when a lookup finds nothing, the bean already linked is left in place rather
	 * than cleared.
	 */
	@Override
	public void updateRelations()
	{
		Task_Templates delrowCollTaskFkEntity = null;
		if(taskTemplateId != null)
		{
			// Uses the direct key lookup when Task_Templates reports TASK_TEMPLATE_ID as a
			// primary-key column, and otherwise scans the data set with an equality predicate.
			if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID"))
			{
				Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(taskTemplateId);
				delrowCollTaskFkEntity = (Task_Templates) parentDataSet.getEntity("Task_Templates", key);
			}
			else
			{
				BeanPredicate delrowCollTaskFkPredicate = Task_Templates.taskTemplateIdEqual(taskTemplateId);
				delrowCollTaskFkEntity = (Task_Templates) parentDataSet.getEntity(delrowCollTaskFkPredicate);
			}
		}
		
		if(delrowCollTaskFkEntity != null)
		{
			setTaskTemplateIdBean(delrowCollTaskFkEntity);
			// Besides setting the bean, records the link in the data set's relation index under
			// the linking column name.
			parentDataSet.updateRelationIndex(delrowCollTaskFkEntity, this, "TASK_TEMPLATE_ID");
		}
		
		Collection_Variables delrowCollTaskFk1Entity = null;
		// The composite link is only attempted when both parts are non-null; a bean with a
		// TEMPLATE_ID but no VARIABLE_NAME gets no Collection_Variables lookup.
		if(templateId != null && variableName != null)
		{
			// The key lookup needs both columns to be primary-key columns of Collection_Variables;
			// otherwise both equality predicates must hold on the matched entity.
			if(Collection_Variables.isPrimaryKey("TEMPLATE_ID", "VARIABLE_NAME"))
			{
				Collection_Variables.CollectionVariablesEntityKey key = new Collection_Variables.CollectionVariablesEntityKey(templateId.longValue(), variableName);
				delrowCollTaskFk1Entity = (Collection_Variables) parentDataSet.getEntity("Collection_Variables", key);
			}
			else
			{
				BeanPredicate delrowCollTaskFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[] {Collection_Variables.templateIdEqual(templateId), Collection_Variables.variableNameEqual(variableName)});
				delrowCollTaskFk1Entity = (Collection_Variables) parentDataSet.getEntity(delrowCollTaskFk1Predicate);
			}
		}
		
		if(delrowCollTaskFk1Entity != null)
		{
			setTemplateIdVariableNameBean(delrowCollTaskFk1Entity);
			parentDataSet.updateRelationIndex(delrowCollTaskFk1Entity, this, "TEMPLATE_ID", "VARIABLE_NAME");
		}
	}
	
	/**
	 * Comparison codes match the predicate factories below: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and for VARIABLE_NAME also 10
	 * starts with, 11 ends with, 12 contains, 13 not contains.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int comparison)
	{
		if("TASK_TEMPLATE_ID".equals(columnName))
		{
			switch(comparison)
			{
				case 0:
					return BeanPredicateUtil.equal(getTaskTemplateId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getTaskTemplateId(), value);
				case 4:
					// Ordering comparisons cast the value to Long, so passing a value of another
					// type throws ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTaskTemplateId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getTaskTemplateId(), (Long) value);
				case 8:
					// Codes 8 and 9 expect a Collection, as taskTemplateIdIn and
					// taskTemplateIdNotIn supply through their List arguments.
					return BeanPredicateUtil.in(getTaskTemplateId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getTaskTemplateId(), (Collection) value);
			}
		}
		else if("TEMPLATE_ID".equals(columnName))
		{
			switch(comparison)
			{
				case 0:
					return BeanPredicateUtil.equal(getTemplateId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getTemplateId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTemplateId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getTemplateId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getTemplateId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getTemplateId(), (Collection) value);
			}
		}
		else if("VARIABLE_NAME".equals(columnName))
		{
			switch(comparison)
			{
				case 0:
					return BeanPredicateUtil.equal(getVariableName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getVariableName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getVariableName(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getVariableName(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getVariableName(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getVariableName(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getVariableName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getVariableName(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getVariableName(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getVariableName(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getVariableName(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getVariableName(), (String) value);
			}
		}
		
		// Reached for an unknown column name and for any code without a case, such as 2 or 3,
		// which all evaluate to false.
		return false;
	}
	
	/**
	 * Two beans are equal when both ids are null or both are equal Longs; TEMPLATE_ID and
	 * VARIABLE_NAME play no part.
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
		
		// Uses instanceof, so an instance of a subclass with the same id also counts as equal.
		if(!(object instanceof DelRow_Coll_Task))
		{
			return false;
		}
		
		boolean isPassedTaskTemplateIdNull;
		boolean isThisTaskTemplateIdNull;
		
		DelRow_Coll_Task passedDelRow_Coll_Task = (DelRow_Coll_Task) object;
		
		isPassedTaskTemplateIdNull = (passedDelRow_Coll_Task.getTaskTemplateId() == null);
		isThisTaskTemplateIdNull = (taskTemplateId == null);
		if(isPassedTaskTemplateIdNull || isThisTaskTemplateIdNull)
		{
			if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull)
			{
				return false;
			}
		}
		else if(!passedDelRow_Coll_Task.getTaskTemplateId().equals(taskTemplateId))
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Adds the id's hash to the -1 start value and caches it: for id 5, Long's hash is 5, giving
	 * 4. A null id leaves -1, and a later setTaskTemplateId leaves an already cached value
	 * unchanged.
	 */
	@Override
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(taskTemplateId != null)
			{
				hashCode += taskTemplateId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Produces, for example,
	 * DelRow_Coll_Task={TASK_TEMPLATE_ID=5,TEMPLATE_ID=7,VARIABLE_NAME=total}, with null printed
	 * for a missing value.
	 */
	@Override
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
		sb.append("TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTemplateId());
		sb.append(comma);
		sb.append("VARIABLE_NAME");
		sb.append(equal);
		sb.append(getVariableName());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes each field in a fixed order as a marker byte, 'p' for null or 's' followed by the
	 * value; readExternal must read them in the same order.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(taskTemplateId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(taskTemplateId);
		}
		
		if(templateId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(templateId);
		}
		
		if(variableName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF uses modified UTF-8 and throws UTFDataFormatException when the encoded name
			// exceeds 65535 bytes.
			out.writeUTF(variableName);
		}
	}
	
	/**
	 * Any marker other than 'p' is taken to mean a value follows; for a null marker the field is
	 * left as it was, which is null on a freshly built instance.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			taskTemplateId = in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			templateId = in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			variableName = in.readUTF();
		}
	}
	
	/**
	 * Each factory passes the same comparison code that evaluate handles for that column, so the
	 * predicates stay consistent with in-memory evaluation.
	 */
	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
	{
		return new BeanPredicate("DelRow_Coll_Task", "TASK_TEMPLATE_ID", taskTemplateId, 0);
	}
	
	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("DelRow_Coll_Task", "TASK_TEMPLATE_ID", taskTemplateId, 4);
	}
	
	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
	{
		return new BeanPredicate("DelRow_Coll_Task", "TASK_TEMPLATE_ID", taskTemplateId, 5);
	}
	
	/**
	 * In and NotIn take a list of candidate values, used with codes 8 and 9.
	 */
	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("DelRow_Coll_Task", "TASK_TEMPLATE_ID", taskTemplateId, 8);
	}
	
	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("DelRow_Coll_Task", "TASK_TEMPLATE_ID", taskTemplateId, 6);
	}
	
	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
	{
		return new BeanPredicate("DelRow_Coll_Task", "TASK_TEMPLATE_ID", taskTemplateId, 7);
	}
	
	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
	{
		return new BeanPredicate("DelRow_Coll_Task", "TASK_TEMPLATE_ID", taskTemplateId, 1);
	}
	
	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("DelRow_Coll_Task", "TASK_TEMPLATE_ID", taskTemplateId, 9);
	}
	
	public static BeanPredicate templateIdEqual(Long templateId)
	{
		return new BeanPredicate("DelRow_Coll_Task", "TEMPLATE_ID", templateId, 0);
	}
	
	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
		return new BeanPredicate("DelRow_Coll_Task", "TEMPLATE_ID", templateId, 4);
	}
	
	public static BeanPredicate templateIdGreaterThan(Long templateId)
	{
		return new BeanPredicate("DelRow_Coll_Task", "TEMPLATE_ID", templateId, 5);
	}
	
	public static BeanPredicate templateIdIn(List<Long> templateId)
	{
		return new BeanPredicate("DelRow_Coll_Task", "TEMPLATE_ID", templateId, 8);
	}
	
	public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
		return new BeanPredicate("DelRow_Coll_Task", "TEMPLATE_ID", templateId, 6);
	}
	
	public static BeanPredicate templateIdLessThan(Long templateId)
	{
		return new BeanPredicate("DelRow_Coll_Task", "TEMPLATE_ID", templateId, 7);
	}
	
	public static BeanPredicate templateIdNotEqual(Long templateId)
	{
		return new BeanPredicate("DelRow_Coll_Task", "TEMPLATE_ID", templateId, 1);
	}
	
	public static BeanPredicate templateIdNotIn(List<Long> templateId)
	{
		return new BeanPredicate("DelRow_Coll_Task", "TEMPLATE_ID", templateId, 9);
	}
	
	/**
	 * The pattern factories exist only for VARIABLE_NAME, matching the cases evaluate supports for
	 * that String column.
	 */
	public static BeanPredicate variableNameContains(String variableName)
	{
		return new BeanPredicate("DelRow_Coll_Task", "VARIABLE_NAME", variableName, 12);
	}
	
	public static BeanPredicate variableNameEndsWith(String variableName)
	{
		return new BeanPredicate("DelRow_Coll_Task", "VARIABLE_NAME", variableName, 11);
	}
	
	public static BeanPredicate variableNameNotContains(String variableName)
	{
		return new BeanPredicate("DelRow_Coll_Task", "VARIABLE_NAME", variableName, 13);
	}
	
	public static BeanPredicate variableNameStartsWith(String variableName)
	{
		return new BeanPredicate("DelRow_Coll_Task", "VARIABLE_NAME", variableName, 10);
	}
	
	public static BeanPredicate variableNameEqual(String variableName)
	{
		return new BeanPredicate("DelRow_Coll_Task", "VARIABLE_NAME", variableName, 0);
	}
	
	public static BeanPredicate variableNameIn(List<String> variableName)
	{
		return new BeanPredicate("DelRow_Coll_Task", "VARIABLE_NAME", variableName, 8);
	}
	
	public static BeanPredicate variableNameNotEqual(String variableName)
	{
		return new BeanPredicate("DelRow_Coll_Task", "VARIABLE_NAME", variableName, 1);
	}
	
	public static BeanPredicate variableNameNotIn(List<String> variableName)
	{
		return new BeanPredicate("DelRow_Coll_Task", "VARIABLE_NAME", variableName, 9);
	}
	
	/**
	 * Makes Task_Templates the base table and this table the reference table, pairing
	 * TASK_TEMPLATE_ID on both sides, with the join type passed through.
	 */
	public static Join getTaskTemplateIdJoin(int jointType)
	{
		String baseColumnNames[] = new String[] {"TASK_TEMPLATE_ID"};
		String referenceColumnNames[] = new String[] {"TASK_TEMPLATE_ID"};
		return new Join("Task_Templates", "DelRow_Coll_Task", baseColumnNames, referenceColumnNames, jointType);
	}
	
	/**
	 * Same column pairing as the forward join, with the table roles swapped so this table is the
	 * base.
	 */
	public static Join getReversedTaskTemplateIdJoin(int jointType)
	{
		String referenceColumnNames[] = new String[] {"TASK_TEMPLATE_ID"};
		String baseColumnNames[] = new String[] {"TASK_TEMPLATE_ID"};
		return new Join("DelRow_Coll_Task", "Task_Templates", baseColumnNames, referenceColumnNames, jointType);
	}
	
	/**
	 * A null or empty alias gives an unaliased table, so passing "" behaves like the overload
	 * without aliases.
	 */
	public static Join getTaskTemplateIdJoin(int jointType, String baseTableAlias, String referenceTableAlias)
	{
		String baseColumnNames[] = new String[] {"TASK_TEMPLATE_ID"};
		String referenceColumnNames[] = new String[] {"TASK_TEMPLATE_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Task_Templates", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Task_Templates");
		}
		Table referenceTable = null;
		if(referenceTableAlias != null && !referenceTableAlias.isEmpty())
		{
			referenceTable = new Table("DelRow_Coll_Task", referenceTableAlias);
		}
		else
		{
			referenceTable = new Table("DelRow_Coll_Task");
		}
		return new Join(baseTable, referenceTable, baseColumnNames, referenceColumnNames, jointType);
	}
	
	/**
	 * Here the base alias applies to this table and the reference alias to Task_Templates, the
	 * reverse of the forward overload.
	 */
	public static Join getReversedTaskTemplateIdJoin(int jointType, String baseTableAlias, String referenceTableAlias)
	{
		String referenceColumnNames[] = new String[] {"TASK_TEMPLATE_ID"};
		String baseColumnNames[] = new String[] {"TASK_TEMPLATE_ID"};
		Table referenceTable = null;
		if(referenceTableAlias != null && !referenceTableAlias.isEmpty())
		{
			referenceTable = new Table("Task_Templates", referenceTableAlias);
		}
		else
		{
			referenceTable = new Table("Task_Templates");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("DelRow_Coll_Task", baseTableAlias);
		}
		else
		{
			baseTable = new Table("DelRow_Coll_Task");
		}
		return new Join(baseTable, referenceTable, baseColumnNames, referenceColumnNames, jointType);
	}
	
	/**
	 * The two column arrays pair by position, so TEMPLATE_ID joins TEMPLATE_ID and VARIABLE_NAME
	 * joins VARIABLE_NAME; reordering one array alone would pair the wrong columns.
	 */
	public static Join getTemplateIdVariableNameJoin(int jointType)
	{
		String baseColumnNames[] = new String[] {"TEMPLATE_ID", "VARIABLE_NAME"};
		String referenceColumnNames[] = new String[] {"TEMPLATE_ID", "VARIABLE_NAME"};
		return new Join("Collection_Variables", "DelRow_Coll_Task", baseColumnNames, referenceColumnNames, jointType);
	}
	
	public static Join getReversedTemplateIdVariableNameJoin(int jointType)
	{
		String referenceColumnNames[] = new String[] {"TEMPLATE_ID", "VARIABLE_NAME"};
		String baseColumnNames[] = new String[] {"TEMPLATE_ID", "VARIABLE_NAME"};
		return new Join("DelRow_Coll_Task", "Collection_Variables", baseColumnNames, referenceColumnNames, jointType);
	}
	
	public static Join getTemplateIdVariableNameJoin(int jointType, String baseTableAlias, String referenceTableAlias)
	{
		String baseColumnNames[] = new String[] {"TEMPLATE_ID", "VARIABLE_NAME"};
		String referenceColumnNames[] = new String[] {"TEMPLATE_ID", "VARIABLE_NAME"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Collection_Variables", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Collection_Variables");
		}
		Table referenceTable = null;
		if(referenceTableAlias != null && !referenceTableAlias.isEmpty())
		{
			referenceTable = new Table("DelRow_Coll_Task", referenceTableAlias);
		}
		else
		{
			referenceTable = new Table("DelRow_Coll_Task");
		}
		return new Join(baseTable, referenceTable, baseColumnNames, referenceColumnNames, jointType);
	}
	
	/**
	 * Composite reversed join: this table is the base with baseTableAlias, and
	 * Collection_Variables takes referenceTableAlias.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int jointType, String baseTableAlias, String referenceTableAlias)
	{
		String referenceColumnNames[] = new String[] {"TEMPLATE_ID", "VARIABLE_NAME"};
		String baseColumnNames[] = new String[] {"TEMPLATE_ID", "VARIABLE_NAME"};
		Table referenceTable = null;
		if(referenceTableAlias != null && !referenceTableAlias.isEmpty())
		{
			referenceTable = new Table("Collection_Variables", referenceTableAlias);
		}
		else
		{
			referenceTable = new Table("Collection_Variables");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("DelRow_Coll_Task", baseTableAlias);
		}
		else
		{
			baseTable = new Table("DelRow_Coll_Task");
		}
		return new Join(baseTable, referenceTable, baseColumnNames, referenceColumnNames, jointType);
	}
	
}

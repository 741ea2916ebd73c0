/*
 * Holds one Workflow_Template_Task row as an in-memory entity, keyed by TASK_ID, whose TEMPLATE_ID
 * refers to Workflow_Templates.WORKFLOW_TEMPLATE_ID. Values come in through update from a Row or
 * EntityRow. updateRelations then finds the referenced Workflow_Templates entity in the shared
 * parent EntityDataSet and records the link there. Identity (equals, hashCode, primary key and key
 * criteria) depends on taskId alone. Static factories build BeanPredicates and Joins using the
 * same numeric operator codes that evaluate interprets, and writeExternal/readExternal carry both
 * ids in a fixed order with null markers.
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

public class Workflow_Template_Task implements Entity, Externalizable
{
	/**
	 * Identifies the class version when instances are serialized; changing it makes previously
	 * written streams unreadable by this class.
	 */
	static final long serialVersionUID = -990020714;

	/**
	 * Map key for one task entity, compared by taskId only; the hash is computed once, since the
	 * id is final.
	 */
	public static class WorkflowTemplateTaskEntityKey implements Entity.EntityKey 
	{

		private final long taskId;
		private final int hashCode;

		public WorkflowTemplateTaskEntityKey(long taskId) 
		{

			this.taskId = taskId;
			// Long.hashCode folds the high 32 bits into the low 32, so for example taskId 5 gives
			// hash 5.
			hashCode = Long.hashCode(taskId);
		}

		@Override
		public boolean equals(Object object) 
		{

			if(this == object)
			{
				return true;
			}
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			WorkflowTemplateTaskEntityKey passedEntityKey = (WorkflowTemplateTaskEntityKey) object;
			if(taskId != passedEntityKey.taskId)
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

			return "["+taskId+"]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) 
	{

		// The copy carries taskId and templateId but not templateIdBean, so updateRelations must
		// run again to re-link it in the new data set.
		return new Workflow_Template_Task(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() 
	{
		return "Workflow_Template_Task";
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
	 * -1 means the hash has not been computed yet; each constructor resets it so a fresh or copied
	 * entity recomputes it from taskId.
	 */
	private int hashCode = -1;

	@Override
	public EntityKey getPrimaryKey() 
	{

		// taskId is unboxed to the key's long, so calling this before taskId is set throws
		// NullPointerException.
		return new WorkflowTemplateTaskEntityKey(taskId);
	}

	@Override
	public Row getRowWithPK() 
	{

		Row row = new Row(getTableNameInDataBase());
		row.set("TASK_ID", taskId);
		return row;
	}

	private EntityDataSet parentDataSet;

	public Workflow_Template_Task() 
	{
		hashCode = -1;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;

		Column TASK_IDColumn = new Column("Workflow_Template_Task", "TASK_ID");
		// Operator 0 is the same code that evaluate treats as equality, so this criteria matches
		// the single row with this TASK_ID.
		pkCriteria = new Criteria(TASK_IDColumn, taskId, 0);

		return pkCriteria;
	}

	public Workflow_Template_Task(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	public Workflow_Template_Task(EntityDataSet parentDataSet, Workflow_Template_Task e)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		taskId = e.getTaskId();
		templateId = e.getTemplateId();
	}


	private static String[] pkColumns = {"TASK_ID"};

	public static String[] getPKColumnDetails() 
	{

		return pkColumns;
	}

	/**
	 * Returns true only if every given name is in pkColumns, so isPrimaryKey("TASK_ID") is true,
	 * ("TASK_ID","TEMPLATE_ID") is false, and a call with no arguments is true.
	 */
	public static boolean isPrimaryKey(String ...args)
	{
		for(int i = 0; i < args.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, args[i]))
			{
				return false;
			}
		}
		return true;
	}


	private Long taskId;


	private Long templateId;

	@Override
	public Object get(String columnName)
	{
		if("TASK_ID".equals(columnName))
		{
			return getTaskId();
		}
		else if("TEMPLATE_ID".equals(columnName))
		{
			return getTemplateId();
		}
		return null;
	}


	public void setTaskId(Long taskId)
	{
		this.taskId = taskId;
	}

	public Long getTaskId() 
	{
		return taskId;
	}

	public void setTemplateId(Long templateId)
	{
		this.templateId = templateId;
	}

	public Long getTemplateId() 
	{
		return templateId;
	}


	/**
	 * Resolved Workflow_Templates entity for templateId; stays null until updateRelations finds a
	 * match in the parent data set.
	 */
	private Workflow_Templates templateIdBean;


	public void setTemplateIdBean(Workflow_Templates templateIdBean)
	{
		this.templateIdBean = templateIdBean;
	}

	public Workflow_Templates getTemplateIdBean()
	{
		return this.templateIdBean;
	}


	public static Predicate getPKPredicate(Long taskId)
	{
		// Wraps the lone TASK_ID equality in an all-predicate, so the result matches exactly when
		// that one predicate does.
		return PredicateUtils.allPredicate(new Predicate[] {taskIdEqual(taskId)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{

		if(row == null)
		{
			return;
		}
		// Checks the original table name, so a Row from any other table is rejected before a cast
		// can misread its columns.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both fields are overwritten, so a column absent from the Row sets its field to null; a
		// non-Long value throws ClassCastException.
		setTaskId((Long) row.get("TASK_ID"));		setTemplateId((Long) row.get("TEMPLATE_ID"));
	}

	@Override
	public void update(EntityRow row) throws SQLException
	{

		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Column position 0 is read as TASK_ID and position 1 as TEMPLATE_ID; in the partial
			// branch, columns not present leave the current field values unchanged.
			if(row.allColumnValuesPresent())
			{
				setTaskId((Long) row.get(0));
				setTemplateId((Long) row.get(1));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setTaskId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setTemplateId((Long) row.get(1));
				}
			}
		}
	}

	@Override
	public void updateRelations()
	{
					Workflow_Templates workflowTemplateTaskFk2Entity = null;

			// A null templateId means there is no reference, so no lookup happens and
			// parentDataSet is not touched.
			if(templateId != null)
			{

				// When WORKFLOW_TEMPLATE_ID is the referenced table's key, a direct key lookup is
				// used; otherwise the data set is searched with an equality predicate on that
				// column.
				if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID"))
				{
						Workflow_Templates.WorkflowTemplatesEntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey(templateId);
						workflowTemplateTaskFk2Entity = (Workflow_Templates) parentDataSet.getEntity("Workflow_Templates", key);
				}
				else
				{
						BeanPredicate workflowTemplateTaskFk2Predicate = Workflow_Templates.workflowTemplateIdEqual(templateId);
						workflowTemplateTaskFk2Entity = (Workflow_Templates) parentDataSet.getEntity(workflowTemplateTaskFk2Predicate);
				}
			}
			// When no match is found, templateIdBean keeps whatever it held before; when one is
			// found, it is linked and the data set indexes this entity under TEMPLATE_ID.
			if(workflowTemplateTaskFk2Entity != null)
			{
				setTemplateIdBean(workflowTemplateTaskFk2Entity);
				parentDataSet.updateRelationIndex(workflowTemplateTaskFk2Entity, this, "TEMPLATE_ID");
			}
	}

	/**
	 * Runs the in-memory form of a BeanPredicate: codes 0 and 1 are equal and not-equal, 4 to 7
	 * compare against a Long, and 8 and 9 test membership in a Collection. Any other code or
	 * column name yields false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) 
	{
		if("TASK_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getTaskId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getTaskId(), value);
				}
				case 4:
				{
					// The value is cast to Long, so passing another type for a range operator
					// throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getTaskId(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getTaskId(), (Long) value);
				}
				case 8:
				{
					// The value must be a Collection here, matching the List that taskIdIn and
					// taskIdNotIn build.
					return BeanPredicateUtil.in(getTaskId(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getTaskId(), (Collection) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getTaskId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getTaskId(), (Long) value);
				}
			}
		}
		else if("TEMPLATE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getTemplateId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getTemplateId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getTemplateId(), (Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getTemplateId(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getTemplateId(), (Collection) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getTemplateId(), (Long) value);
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
		if(!(object instanceof Workflow_Template_Task))
		{
			return false;
		}
		Workflow_Template_Task passedWorkflow_Template_Task = (Workflow_Template_Task) object;
		// Only taskId is compared. Two tasks with the same taskId are equal whatever their
		// templateId, and two tasks with null taskId are also equal.
		boolean isPassedTaskIdNull = passedWorkflow_Template_Task.getTaskId() == null;
		boolean isThisTaskIdNull = this.taskId == null;
		if(!isPassedTaskIdNull && !isThisTaskIdNull)
		{
			if(!passedWorkflow_Template_Task.getTaskId().equals(this.taskId))
			{
				return false;
			}
		}
		else if(isPassedTaskIdNull != isThisTaskIdNull)
		{
				return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Worked example: taskId 5 gives -1 + 5 = 4, which is stored and returned on later calls.
		// A null taskId, or one whose hash is 0, leaves -1, which matches how equals treats null
		// ids.
		if(this.hashCode == -1)
		{
			if(this.taskId != null)
			{
				this.hashCode += this.taskId.hashCode();
			}
		}
		return this.hashCode;
	}

	public String toString()
	{
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		// Example: taskId 7 and templateId 3 produce
		// Workflow_Template_Task={TASK_ID=7,TEMPLATE_ID=3}, and a null id prints as null.
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_ID");
		sb.append(equal);
		sb.append(getTaskId());
		sb.append(comma);
		sb.append("TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTemplateId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as a marker byte: 'p' for null, or 's' followed by the 8-byte long.
	 * taskId 7 with a null templateId therefore writes 's', 7, 'p', which is 10 bytes.
	 * parentDataSet and templateIdBean are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.taskId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.taskId);
		}
		if(this.templateId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.templateId);
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Reads fields in the same order writeExternal wrote them; any marker other than 'p' means
		// a long follows. A 'p' leaves the field at its existing value, which is null after the
		// no-arg constructor that deserialization uses.
		if(in.readByte() != 'p')
		{
			this.taskId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.templateId = in.readLong();
		}
	}

	public static BeanPredicate taskIdEqual(Long taskId)
	{
		// The trailing number is the operator code that evaluate dispatches on; the other
		// factories below use 1 and 4 through 9 in the same way.
		return new BeanPredicate("Workflow_Template_Task", "TASK_ID", taskId, 0);
	}

	public static BeanPredicate taskIdGreaterThanOrEqual(Long taskId)
	{
		return new BeanPredicate("Workflow_Template_Task", "TASK_ID", taskId, 4);
	}

	public static BeanPredicate taskIdGreaterThan(Long taskId)
	{
		return new BeanPredicate("Workflow_Template_Task", "TASK_ID", taskId, 5);
	}

	/**
	 * Membership factories take a List, which evaluate later reads as a Collection for codes 8 and
	 * 9.
	 */
	public static BeanPredicate taskIdIn(List<Long> taskId)
	{
		return new BeanPredicate("Workflow_Template_Task", "TASK_ID", taskId, 8);
	}

	public static BeanPredicate taskIdLessThanOrEqual(Long taskId)
	{
		return new BeanPredicate("Workflow_Template_Task", "TASK_ID", taskId, 6);
	}

	public static BeanPredicate taskIdLessThan(Long taskId)
	{
		return new BeanPredicate("Workflow_Template_Task", "TASK_ID", taskId, 7);
	}

	public static BeanPredicate taskIdNotEqual(Long taskId)
	{
		return new BeanPredicate("Workflow_Template_Task", "TASK_ID", taskId, 1);
	}

	public static BeanPredicate taskIdNotIn(List<Long> taskId)
	{
		return new BeanPredicate("Workflow_Template_Task", "TASK_ID", taskId, 9);
	}

	public static BeanPredicate templateIdEqual(Long templateId)
	{
		return new BeanPredicate("Workflow_Template_Task", "TEMPLATE_ID", templateId, 0);
	}

	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
		return new BeanPredicate("Workflow_Template_Task", "TEMPLATE_ID", templateId, 4);
	}

	public static BeanPredicate templateIdGreaterThan(Long templateId)
	{
		return new BeanPredicate("Workflow_Template_Task", "TEMPLATE_ID", templateId, 5);
	}

	public static BeanPredicate templateIdIn(List<Long> templateId)
	{
		return new BeanPredicate("Workflow_Template_Task", "TEMPLATE_ID", templateId, 8);
	}

	public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
		return new BeanPredicate("Workflow_Template_Task", "TEMPLATE_ID", templateId, 6);
	}

	public static BeanPredicate templateIdLessThan(Long templateId)
	{
		return new BeanPredicate("Workflow_Template_Task", "TEMPLATE_ID", templateId, 7);
	}

	public static BeanPredicate templateIdNotEqual(Long templateId)
	{
		return new BeanPredicate("Workflow_Template_Task", "TEMPLATE_ID", templateId, 1);
	}

	public static BeanPredicate templateIdNotIn(List<Long> templateId)
	{
		return new BeanPredicate("Workflow_Template_Task", "TEMPLATE_ID", templateId, 9);
	}

	/**
	 * Workflow_Templates is the base table and this table is the referencing side, joined on
	 * WORKFLOW_TEMPLATE_ID = TEMPLATE_ID; joinType is passed straight to Join.
	 */
	public static Join getTemplateIdJoin(int joinType)
	{
			String baseTableName="Workflow_Templates";
			String refTableName="Workflow_Template_Task";
			String[] baseTableColumn={"WORKFLOW_TEMPLATE_ID"};
			String[] refTableColumn={"TEMPLATE_ID"};

			return new Join(baseTableName, refTableName, baseTableColumn, refTableColumn, joinType);
	}

	/**
	 * Same column pairing as getTemplateIdJoin with the roles swapped, so this table becomes the
	 * base and Workflow_Templates the referenced table.
	 */
	public static Join getReversedTemplateIdJoin(int joinType)
	{
		String baseTableName="Workflow_Template_Task";
		String refTableName="Workflow_Templates";
		String[] refTableColumn={"WORKFLOW_TEMPLATE_ID"};
		String[] baseTableColumn={"TEMPLATE_ID"};

		return new Join(baseTableName, refTableName, baseTableColumn, refTableColumn, joinType);
	}

	public static Join getTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
			String[] baseTableColumn={"WORKFLOW_TEMPLATE_ID"};
			String[] refTableColumn={"TEMPLATE_ID"};
			// A null or empty alias falls back to the plain table name, so callers can alias one
			// side only.
			Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Workflow_Templates") : new Table("Workflow_Templates", baseTableAlias);
			Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Workflow_Template_Task") : new Table("Workflow_Template_Task", refTableAlias);

			return new Join(baseTable, refTable, baseTableColumn, refTableColumn, joinType);
	}

	public static Join getReversedTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
			String[] refTableColumn={"WORKFLOW_TEMPLATE_ID"};
			String[] baseTableColumn={"TEMPLATE_ID"};
			// Aliases follow the swapped roles here: refTableAlias applies to Workflow_Templates
			// and baseTableAlias applies to this table.
			Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Workflow_Templates") : new Table("Workflow_Templates", refTableAlias);
			Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Workflow_Template_Task") : new Table("Workflow_Template_Task", baseTableAlias);

			return new Join(baseTable, refTable, baseTableColumn, refTableColumn, joinType);
	}
}

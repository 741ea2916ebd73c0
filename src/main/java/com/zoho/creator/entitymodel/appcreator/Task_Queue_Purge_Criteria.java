/*
 * Maps one row of the Task_Queue_Purge_Criteria table, keyed by TASK_QUEUE_ID, together with its
 * CRITERIA string. Instances are filled from a Row or an EntityRow through update; updateRelations
 * then uses the owning EntityDataSet to find the Task_Queue with the same id and records that
 * link. evaluate and the static BeanPredicate builders share one set of integer operator codes for
 * in-memory filtering. The Join builders link the two tables on TASK_QUEUE_ID, and writeExternal
 * and readExternal stream the two column values in a fixed order.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class Task_Queue_Purge_Criteria implements Entity,Externalizable 
{
	static final long serialVersionUID = -1772519641;
	/**
	 * A value of -1 means the hash has not been computed yet. hashCode() adds the key's hash onto
	 * this -1, so an id of 10 is cached as 9.
	 */
	private int hashCode=-1;
	/**
	 * Set by the constructor or by setParentDataSet. updateRelations looks the Task_Queue up here,
	 * so it must be set before that call whenever taskQueueId is non-null.
	 */
	private EntityDataSet parentDataSet;
	public Task_Queue_Purge_Criteria() 
	{
		this.hashCode=-1;
	}
	public Task_Queue_Purge_Criteria(EntityDataSet parentDataSet) 
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	/**
	 * Copies only the two column values into a bean owned by another data set. taskQueueIdBean is
	 * not copied, so the copy needs its own updateRelations call to get the link.
	 */
	public Task_Queue_Purge_Criteria(EntityDataSet parentDataSet, Task_Queue_Purge_Criteria beanThis) 
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.taskQueueId = beanThis.getTaskQueueId();
		this.criteria = beanThis.getCriteria();
	}
	/**
	 * Equality and hash both rest on the single long id. Long.hashCode(10) is 10, and toString
	 * gives "[10]".
	 */
	public static class TaskQueuePurgeCriteriaEntityKey implements EntityKey {
		private final int hashCode;
		private final long taskQueueId;
		/**
		 * Takes a primitive long, so getPrimaryKey unboxes taskQueueId and needs it to be set
		 * first.
		 */
		public TaskQueuePurgeCriteriaEntityKey(long taskQueueId) {
			this.taskQueueId = taskQueueId;
			this.hashCode = Long.hashCode(taskQueueId);
		}
		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			if((object == null) || (getClass() != object.getClass())) {
				return false;
			}
			TaskQueuePurgeCriteriaEntityKey passedEntityKey = (TaskQueuePurgeCriteriaEntityKey)object;
			if(this.taskQueueId != passedEntityKey.taskQueueId) {
				return false;
			}
			return true;
		}
		@Override
		public int hashCode() {
			return this.hashCode;
		}
		public String toString() {
			return "["+(this.taskQueueId)+"]";
		}
	}
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Task_Queue_Purge_Criteria(parentDataSet,this);
	}
	public String getTableNameInDataBase()
	{
		return "Task_Queue_Purge_Criteria";
	}
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	public EntityKey getPrimaryKey()
	{
		return new TaskQueuePurgeCriteriaEntityKey(this.taskQueueId);
	}
	
	public Row getRowWithPK() {
		Row row = new Row("Task_Queue_Purge_Criteria");
		row.set("TASK_QUEUE_ID", taskQueueId);
		return row;
	}
	/**
	 * Operator 0 is the equal code, so this criteria selects the stored row whose TASK_QUEUE_ID
	 * matches this bean's id.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column TASK_QUEUE_IDColumn = new Column("Task_Queue_Purge_Criteria", "TASK_QUEUE_ID");
		pkCriteria = new Criteria(TASK_QUEUE_IDColumn,taskQueueId,0);
		return pkCriteria;
	}
	private static String pkColumns[] = {"TASK_QUEUE_ID"};
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is in pkColumns. For example, ("TASK_QUEUE_ID")
	 * gives true and ("TASK_QUEUE_ID","CRITERIA") gives false. With no arguments the loop never
	 * runs and the result is true.
	 */
	public static boolean isPrimaryKey(String ...columnArray){
		for(int i = 0; i < columnArray.length ; i++){
			if(!ArrayUtils.contains(pkColumns,columnArray[i]))
			{
				return false;
			}
		}
		return true;
	} 
	
	/**
	 * Looks a value up by its database column name. An unknown name returns null, which cannot be
	 * told apart from a column holding null.
	 */
	public Object get(String columnName) 
	{
		if("TASK_QUEUE_ID".equals(columnName))
		{
			return getTaskQueueId();
		}
		if("CRITERIA".equals(columnName))
		{
			return getCriteria();
		}
		return null;
	}
	private Long taskQueueId;
	private String criteria;
	/**
	 * Filled only by updateRelations or by the setter below. update and readExternal leave it
	 * untouched.
	 */
	private Task_Queue taskQueueIdBean;
	public void setTaskQueueId(Long taskQueueId)
	{
		this.taskQueueId=taskQueueId;
	}
	public Long getTaskQueueId()
	{
		return this.taskQueueId;
	}
	public void setCriteria(String criteria)
	{
		this.criteria=criteria;
	}
	public String getCriteria()
	{
		return this.criteria;
	}
	
	public void setTaskQueueIdBean(Task_Queue taskQueueIdBean)
	{
		this.taskQueueIdBean=taskQueueIdBean;
	}
	public Task_Queue getTaskQueueIdBean()
	{
		return this.taskQueueIdBean;
	}
	
	/**
	 * The all-predicate wraps just the one equality check, so it passes only for beans whose
	 * TASK_QUEUE_ID equals the given id.
	 */
	public static Predicate getPKPredicate(Long taskQueueId)
	{
		return  PredicateUtils.allPredicate(new Predicate[]{Task_Queue_Purge_Criteria.taskQueueIdEqual(taskQueueId)});
	}
	/**
	 * A null row is ignored. A row from another table is rejected before any field changes.
	 * Otherwise both fields are overwritten, and a column value that is not a Long or a String
	 * fails the cast.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException 
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setTaskQueueId((Long)row.get("TASK_QUEUE_ID"));
		setCriteria((String)row.get("CRITERIA"));
	}
	/**
	 * Reads by position: index 0 is TASK_QUEUE_ID and index 1 is CRITERIA. When only some values
	 * are present, only those overwrite, so a partial row keeps the bean's other field as it was.
	 */
	public void update(EntityRow row) throws SQLException {
		if(row==null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()){
			setTaskQueueId((Long) row.get(0));
			setCriteria((String) row.get(1));
		}
		else{
			if(row.isColumnValuePresent(0)){
				setTaskQueueId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setCriteria((String) row.get(1));
			}
		}
	}
	public void updateRelations() 
	{
		Task_Queue taskQueuePurgeCriteriaFk1Entity = null;
		// With a null id no lookup is tried, and the existing bean link is left as it was.
		if(taskQueueId!=null)
		{
			// When TASK_QUEUE_ID is all of Task_Queue's key, a direct key lookup is used.
			// Otherwise the data set is searched with an equality predicate on that column.
			if(Task_Queue.isPrimaryKey("TASK_QUEUE_ID"))
			{
				Task_Queue.TaskQueueEntityKey key = new Task_Queue.TaskQueueEntityKey(this.taskQueueId);
				taskQueuePurgeCriteriaFk1Entity = (Task_Queue)parentDataSet.getEntity("Task_Queue",key);
			}
			else
			{
				BeanPredicate taskQueuePurgeCriteriaFk1Predicate =  Task_Queue.taskQueueIdEqual(taskQueueId);
				taskQueuePurgeCriteriaFk1Entity = (Task_Queue)parentDataSet.getEntity(taskQueuePurgeCriteriaFk1Predicate);
			}
		}
		// If no matching Task_Queue is found, taskQueueIdBean is not cleared and keeps any earlier
		// link.
		if(taskQueuePurgeCriteriaFk1Entity != null)
		{
			this.setTaskQueueIdBean(taskQueuePurgeCriteriaFk1Entity);
			// Records the parent-child pair under the column name so the data set can find this
			// child from its Task_Queue.
			parentDataSet.updateRelationIndex(taskQueuePurgeCriteriaFk1Entity,this,"TASK_QUEUE_ID");
		}
	}
	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	@SuppressWarnings("rawtypes")
	public boolean evaluate(String columnName, Object value, int operator) 
	{
		// Returns false for an unknown column or for a code its switch lacks. For example,
		// TASK_QUEUE_ID with code 10 falls out of the first switch, fails the CRITERIA test, and
		// ends at false. For the id, codes 4 to 7 cast value to Long and codes 8 and 9 cast it to
		// Collection.
		if("TASK_QUEUE_ID".equals(columnName))
		{
			switch(operator) 
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getTaskQueueId(),value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getTaskQueueId(),value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getTaskQueueId(),(Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getTaskQueueId(),(Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getTaskQueueId(),(Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getTaskQueueId(),(Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getTaskQueueId(),(Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getTaskQueueId(),(Collection)value);
				}
			}
		}
		if("CRITERIA".equals(columnName))
		{
			// Codes 10 to 13 exist only for this String column. Codes 4 to 7 compare with the
			// String argument cast from value.
			switch(operator) 
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getCriteria(),value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getCriteria(),value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getCriteria(),(String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getCriteria(),(String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getCriteria(),(String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getCriteria(),(String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getCriteria(),(Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getCriteria(),(Collection)value);
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith(getCriteria(),(String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(getCriteria(),(String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(getCriteria(),(String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(getCriteria(),(String)value);
				}
			}
		}
		return false;
	}
	/**
	 * Only taskQueueId decides equality, so two beans with the same id but different CRITERIA are
	 * equal. Two beans with null ids are also equal.
	 */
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
		if(!(object instanceof Task_Queue_Purge_Criteria)) 
		{
			return false;
		}
		Task_Queue_Purge_Criteria passedTask_Queue_Purge_Criteria = (Task_Queue_Purge_Criteria)object;
		// The XOR is true when exactly one side's id is null, and that case is unequal.
		if(passedTask_Queue_Purge_Criteria.getTaskQueueId() == null ^ this.taskQueueId == null) {
			return false;
			}
			if(passedTask_Queue_Purge_Criteria.getTaskQueueId() != null && this.taskQueueId != null) 
			{
				if(!passedTask_Queue_Purge_Criteria.getTaskQueueId().equals(this.taskQueueId)) 
				{
					return false;
				}
			}
		return true;
	}
	public int hashCode() 
	{
		// With a null id nothing is added, so the result stays -1 and this branch runs again on
		// every call.
		if(this.hashCode == -1) 
		{
		if(this.taskQueueId != null) 
		{
			this.hashCode += this.taskQueueId.hashCode();
		}
		}
		return this.hashCode;
	}
	/**
	 * For id 10 and a null criteria this builds
	 * "Task_Queue_Purge_Criteria={TASK_QUEUE_ID=10,CRITERIA=null}".
	 */
	public String toString() 
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_QUEUE_ID");
		sb.append(equal);
		sb.append(getTaskQueueId());
		sb.append(comma);
		sb.append("CRITERIA");
		sb.append(equal);
		sb.append(getCriteria());
		sb.append("}");
		return sb.toString();
	}
	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput out)throws IOException
	{
		// The id goes first and the criteria second. readExternal reads them in the same order, so
		// both methods must change together.
		if(taskQueueId ==null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(taskQueueId);
		}
		if(criteria ==null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeUTF(criteria);
		}
	}
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
		// Any byte other than 'p' is taken to mean a value follows. On 'p' the field keeps its
		// current value, which is null after the no-arg constructor.
		if(in.readByte()!='p')
		{
			taskQueueId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			// readUTF reads the length-prefixed modified UTF-8 form that writeUTF produced.
			criteria = in.readUTF();
		}
	}
	/**
	 * Each builder records the table, the column, the value and one of the operator codes listed
	 * above evaluate. The In and NotIn forms take a List, which evaluate receives as a Collection.
	 */
	public static BeanPredicate taskQueueIdEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Purge_Criteria","TASK_QUEUE_ID",taskQueueId,0);
	}
	public static BeanPredicate taskQueueIdGreaterThanOrEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Purge_Criteria","TASK_QUEUE_ID",taskQueueId,4);
	}
	public static BeanPredicate taskQueueIdGreaterThan(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Purge_Criteria","TASK_QUEUE_ID",taskQueueId,5);
	}
	public static BeanPredicate taskQueueIdIn(List<Long> taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Purge_Criteria","TASK_QUEUE_ID",taskQueueId,8);
	}
	public static BeanPredicate taskQueueIdLessThanOrEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Purge_Criteria","TASK_QUEUE_ID",taskQueueId,6);
	}
	public static BeanPredicate taskQueueIdLessThan(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Purge_Criteria","TASK_QUEUE_ID",taskQueueId,7);
	}
	public static BeanPredicate taskQueueIdNotEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Purge_Criteria","TASK_QUEUE_ID",taskQueueId,1);
	}
	public static BeanPredicate taskQueueIdNotIn(List<Long> taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Purge_Criteria","TASK_QUEUE_ID",taskQueueId,9);
	}
	public static BeanPredicate criteriaContains(String criteria)
	{
		return new BeanPredicate("Task_Queue_Purge_Criteria","CRITERIA",criteria,12);
	}
	public static BeanPredicate criteriaEndsWith(String criteria)
	{
		return new BeanPredicate("Task_Queue_Purge_Criteria","CRITERIA",criteria,11);
	}
	public static BeanPredicate criteriaNotContains(String criteria)
	{
		return new BeanPredicate("Task_Queue_Purge_Criteria","CRITERIA",criteria,13);
	}
	public static BeanPredicate criteriaStartsWith(String criteria)
	{
		return new BeanPredicate("Task_Queue_Purge_Criteria","CRITERIA",criteria,10);
	}
	public static BeanPredicate criteriaEqual(String criteria)
	{
		return new BeanPredicate("Task_Queue_Purge_Criteria","CRITERIA",criteria,0);
	}
	public static BeanPredicate criteriaIn(List<String> criteria)
	{
		return new BeanPredicate("Task_Queue_Purge_Criteria","CRITERIA",criteria,8);
	}
	public static BeanPredicate criteriaNotEqual(String criteria)
	{
		return new BeanPredicate("Task_Queue_Purge_Criteria","CRITERIA",criteria,1);
	}
	public static BeanPredicate criteriaNotIn(List<String> criteria)
	{
		return new BeanPredicate("Task_Queue_Purge_Criteria","CRITERIA",criteria,9);
	}
	/**
	 * Task_Queue is the base table and this table is the reference table, with TASK_QUEUE_ID on
	 * both sides.
	 */
	public static Join getTaskQueueIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"TASK_QUEUE_ID"};
		String[] refColumns = new String[]{"TASK_QUEUE_ID"};
		return new Join("Task_Queue","Task_Queue_Purge_Criteria",baseColumns,refColumns,joinType);
	}
	/**
	 * The reversed form makes this table the base and Task_Queue the reference.
	 */
	public static Join getReversedTaskQueueIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"TASK_QUEUE_ID"};
		String[] baseColumns = new String[]{"TASK_QUEUE_ID"};
		return new Join("Task_Queue_Purge_Criteria","Task_Queue",baseColumns,refColumns,joinType);
	}
	
	
	/**
	 * A null or empty alias falls back to the plain table name for that side.
	 */
	public static Join getTaskQueueIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"TASK_QUEUE_ID"};
		String[] refColumns = new String[]{"TASK_QUEUE_ID"};
		Table baseTable = null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Task_Queue",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Task_Queue");
		}
		Table refTable = null;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Task_Queue_Purge_Criteria",refTableAlias);
		}
		else
		{
			refTable = new Table("Task_Queue_Purge_Criteria");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	
	/**
	 * As above, but with this table as the base. refTableAlias names the Task_Queue side.
	 */
	public static Join getReversedTaskQueueIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"TASK_QUEUE_ID"};
		String[] baseColumns = new String[]{"TASK_QUEUE_ID"};
		Table refTable = null;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Task_Queue",refTableAlias);
		}
		else
		{
			refTable = new Table("Task_Queue");
		}
		Table baseTable = null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Task_Queue_Purge_Criteria",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Task_Queue_Purge_Criteria");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	
}

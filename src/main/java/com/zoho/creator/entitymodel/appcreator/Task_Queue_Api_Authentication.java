/*
 * Holds one row of the Task_Queue_Api_Authentication table in memory: the task queue id, which is
 * the primary key, and an authentication type, inside a parent EntityDataSet. Values come in
 * through the update methods. updateRelations then looks up the matching Task_Queue entity in the
 * parent data set and links it, so the parent data set and the id must be set before that call.
 * Static factories build BeanPredicates and Joins on TASK_QUEUE_ID. evaluate applies the same
 * operator codes to this instance's own values. Equality and hashing use only the id, and
 * externalization writes both columns with a null marker before each.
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

public class Task_Queue_Api_Authentication implements  Entity, Externalizable {
	
	static final long serialVersionUID = 910437361L;
	/**
	 * Cached hash for hashCode(); -1 means it has not been computed yet.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations resolves the Task_Queue link through it, so
	 * it stays null after the no-arg constructor until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable deserialization needs this public no-arg constructor; parentDataSet is not
	 * part of the serialized form and must be set afterwards.
	 */
	public Task_Queue_Api_Authentication()
	{
		hashCode = -1;
	}
	
	public Task_Queue_Api_Authentication(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the two column values; taskQueueIdBean is not copied, so the copy has no
	 * Task_Queue link until updateRelations runs against the new data set.
	 */
	public Task_Queue_Api_Authentication(EntityDataSet parentDataSet, Task_Queue_Api_Authentication e) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.taskQueueId = e.getTaskQueueId();
		this.authenticationType = e.getAuthenticationType();
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Task_Queue_Api_Authentication(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Task_Queue_Api_Authentication";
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
	
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// The key constructor takes a primitive long, so a null taskQueueId throws
		// NullPointerException on unboxing here.
		return new TaskQueueApiAuthenticationEntityKey(this.taskQueueId);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Row carrying only the primary key column, enough to identify the record.
		Row row = new Row("Task_Queue_Api_Authentication");
		row.set("TASK_QUEUE_ID", this.taskQueueId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		Column TASK_QUEUE_IDColumn = new Column("Task_Queue_Api_Authentication", "TASK_QUEUE_ID");
		// Operator 0 is the same code that taskQueueIdEqual gives BeanPredicate and that evaluate
		// treats as equality.
		pkCriteria = new Criteria(TASK_QUEUE_IDColumn, this.taskQueueId, 0);
		return pkCriteria;
	}
	
	/**
	 * Value key built from the id alone; the hash is precomputed in the constructor because the
	 * field is final, and equals requires the exact same key class.
	 */
	public static class TaskQueueApiAuthenticationEntityKey implements Entity.EntityKey {
		
		private final long taskQueueId;
		private final int hashCode;
		
		public TaskQueueApiAuthenticationEntityKey(long taskQueueId) {
			 this.taskQueueId = taskQueueId;
			 // Long.hashCode folds the high and low 32 bits together; for example, id 5 hashes to
			 // 5.
			 this.hashCode = Long.hashCode(taskQueueId);
		}
		
		@Override
		public boolean equals(Object e) {
			if(this == e) {
				return true;
			}
			if(e == null || getClass() != e.getClass()) {
				return false;
			}
			TaskQueueApiAuthenticationEntityKey passedEntityKey = (TaskQueueApiAuthenticationEntityKey)e;
			if(this.taskQueueId != passedEntityKey.taskQueueId) {
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode() {
			return this.hashCode;
		}
		
		@Override
		public String toString() {
			// Renders as the bracketed id, for example "[42]".
			return "["+this.taskQueueId+"]";
		}
	}
	
	private static String pkColumns[] = {"TASK_QUEUE_ID"};
	private Long taskQueueId;
	private Integer authenticationType;
	private Task_Queue taskQueueIdBean;
	
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * True only if every given name is in pkColumns: ("TASK_QUEUE_ID") gives true,
	 * ("TASK_QUEUE_ID", "AUTHENTICATION_TYPE") gives false, and an empty argument list skips the
	 * loop and gives true.
	 */
	public static boolean isPrimaryKey(String ...cols) {
		for(int i=0; i<cols.length; i++) {
			if(!ArrayUtils.contains(pkColumns, cols[i])) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Unknown column names return null, the same result as a known column whose value is null.
	 */
	public Object get(String columnName) {
		if("TASK_QUEUE_ID".equals(columnName)) {
			return this.getTaskQueueId();
		}
		if("AUTHENTICATION_TYPE".equals(columnName)) {
			return this.getAuthenticationType();
		}
		return null;
	}
	
	public void setTaskQueueId(Long taskQueueId) {
		this.taskQueueId = taskQueueId;
	}
	
	public Long getTaskQueueId() {
		return this.taskQueueId;
	}
	
	public void setAuthenticationType(Integer authenticationType) {
		this.authenticationType = authenticationType;
	}
	
	public Integer getAuthenticationType() {
		return this.authenticationType;
	}
	
	public void setTaskQueueIdBean(Task_Queue taskQueueIdBean) {
		this.taskQueueIdBean = taskQueueIdBean;
	}
	
	public Task_Queue getTaskQueueIdBean() {
		return this.taskQueueIdBean;
	}
	
	/**
	 * Wraps the single equality predicate in an all-of predicate, so it matches exactly when
	 * TASK_QUEUE_ID equals the given id.
	 */
	public static Predicate getPKPredicate(Long taskQueueId) {
		return PredicateUtils.allPredicate(new Predicate[]{taskQueueIdEqual(taskQueueId)});
	}
	
	/**
	 * A null row is ignored. A row from another table raises IllegalArgumentException before any
	 * field changes. The casts throw ClassCastException if the stored types are not Long and
	 * Integer.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match"); 
		}
		this.setTaskQueueId((Long)row.get("TASK_QUEUE_ID"));
		this.setAuthenticationType((Integer)row.get("AUTHENTICATION_TYPE"));
	}
	
	@Override
	public void update(EntityRow entityRow) throws SQLException {
		if(entityRow != null) {
			if(!entityRow.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			if(entityRow.allColumnValuesPresent()) {
				this.setTaskQueueId((Long)entityRow.get(0));
				this.setAuthenticationType((Integer)entityRow.get(1));
			}
			else {
				if(entityRow.isColumnValuePresent(0)) {
					this.setTaskQueueId((Long)entityRow.get(0));
				}
				if(entityRow.isColumnValuePresent(1)) {
					this.setAuthenticationType((Integer)entityRow.get(1));
				}
			}
		}
		
	}
	
	/**
	 * Needs taskQueueId loaded and parentDataSet set first; with a non-null id and no parent data
	 * set, the lookup throws NullPointerException. If nothing matches, the existing
	 * taskQueueIdBean is left as it is.
	 */
	public void updateRelations() {
		Task_Queue taskQueueApiAuthenticationFk1Entity = null ;
		if(this.taskQueueId != null) {
			// If TASK_QUEUE_ID is Task_Queue's key, the direct key lookup is used; otherwise the
			// data set is searched with an equality predicate.
			if(Task_Queue.isPrimaryKey("TASK_QUEUE_ID"))
			{
				Task_Queue.TaskQueueEntityKey key = new Task_Queue.TaskQueueEntityKey(this.taskQueueId);
				taskQueueApiAuthenticationFk1Entity = (Task_Queue) this.parentDataSet.getEntity("Task_Queue", key);
			}
			else 
			{
				BeanPredicate taskQueueApiAuthenticationFk1Predicate = Task_Queue.taskQueueIdEqual(this.taskQueueId);
				taskQueueApiAuthenticationFk1Entity = (Task_Queue) this.parentDataSet.getEntity(taskQueueApiAuthenticationFk1Predicate);
			}
		}
		
		if(taskQueueApiAuthenticationFk1Entity != null)
		{
			this.setTaskQueueIdBean(taskQueueApiAuthenticationFk1Entity);
			// Records the link in the data set's relation index as well, under the TASK_QUEUE_ID
			// column.
			parentDataSet.updateRelationIndex(taskQueueApiAuthenticationFk1Entity, this, "TASK_QUEUE_ID");
		}
	}
	
	/**
	 * Operators 0 and 1 test equality, 4 to 7 compare, and 8 and 9 test membership in a
	 * Collection. Any other operator code, or an unknown column, falls through to false. Wrongly
	 * typed values throw ClassCastException at the casts.
	 */
	public boolean evaluate(String colName, Object value, int operator) {
		if("TASK_QUEUE_ID".equals(colName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getTaskQueueId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTaskQueueId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTaskQueueId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTaskQueueId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTaskQueueId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTaskQueueId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getTaskQueueId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTaskQueueId(), (Collection)value);
			}
		}
		else if("AUTHENTICATION_TYPE".equals(colName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getAuthenticationType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getAuthenticationType(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAuthenticationType(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getAuthenticationType(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAuthenticationType(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getAuthenticationType(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getAuthenticationType(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getAuthenticationType(), (Collection)value);
			}
		}
		return false;
	}
	
	/**
	 * Only taskQueueId is compared and authenticationType is ignored, so two entities that both
	 * have a null id are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj == null)
			return false;
		if(this == obj)
			return true;
		if(!(obj instanceof Task_Queue_Api_Authentication))
			return false;
		Task_Queue_Api_Authentication passedTask_Queue_Api_Authentication = (Task_Queue_Api_Authentication)obj;
		boolean isPassedTaskQueueIdNull = passedTask_Queue_Api_Authentication.getTaskQueueId() == null;
		boolean isThisTaskQueueIdNull = this.taskQueueId == null;
		
		if((isPassedTaskQueueIdNull || isThisTaskQueueIdNull)) {
			if(isPassedTaskQueueIdNull != isThisTaskQueueIdNull) {
				return false;
			}
		}
		else if(!passedTask_Queue_Api_Authentication.getTaskQueueId().equals(this.taskQueueId))
			return false;
		return true;
	}
	
	/**
	 * Example: id 5 gives -1 + 5 = 4, which is kept for later calls. With a null id the value
	 * stays -1 and is re-checked on every call.
	 */
	@Override
	public int hashCode() {
		if(hashCode == -1) {
			if (taskQueueId != null) {
				hashCode += taskQueueId.hashCode();
			}
		}
		return hashCode;
	}
	
	@Override
	public String toString() {
		// Output looks like
		// "Task_Queue_Api_Authentication={TASK_QUEUE_ID=7,AUTHENTICATION_TYPE=2}", and null values
		// print as "null".
		String equal = "=";

		String comma = ",";

		java.lang.StringBuilder sb = new StringBuilder();

		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("TASK_QUEUE_ID");
		sb.append(equal);
		sb.append(this.getTaskQueueId());
		sb.append(comma);

		sb.append("AUTHENTICATION_TYPE");
		sb.append(equal);
		sb.append(this.getAuthenticationType());		sb.append("}");


		return sb.toString();
	}
	
	/**
	 * Each field is preceded by a marker byte: 'p' for null, or 's' followed by the value. The
	 * order must match readExternal. Example: id 7 with a null type writes 's', an 8-byte long 7,
	 * then 'p', for 10 bytes in all.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {

		if(this.taskQueueId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.taskQueueId); 
		}
		if(this.authenticationType == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(this.authenticationType); 
		}
	}
	
	/**
	 * Any marker other than 'p' means a value follows. On 'p' the field keeps its current value,
	 * which is null on a freshly constructed instance.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
		if(in.readByte() != 'p') {
			this.taskQueueId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.authenticationType = in.readInt();
		}
	}
	
	/**
	 * These factories pass the same operator codes that evaluate handles: 0 equal, 1 not equal, 4
	 * to 7 for greater or equal, greater, less or equal and less, and 8 and 9 for in and not in.
	 */
	public static BeanPredicate taskQueueIdEqual(Long taskQueueId) {
		return new BeanPredicate("Task_Queue_Api_Authentication", "TASK_QUEUE_ID",taskQueueId, 0);
	}
	public static BeanPredicate taskQueueIdGreaterThanOrEqual(Long taskQueueId) {
		return new BeanPredicate("Task_Queue_Api_Authentication", "TASK_QUEUE_ID",taskQueueId, 4);
	}
	public static BeanPredicate taskQueueIdGreaterThan(Long taskQueueId) {
		return new BeanPredicate("Task_Queue_Api_Authentication", "TASK_QUEUE_ID",taskQueueId, 5);
	}
	public static BeanPredicate taskQueueIdIn(List<Long> taskQueueId) {
		return new BeanPredicate("Task_Queue_Api_Authentication", "TASK_QUEUE_ID",taskQueueId, 8);
	}
	public static BeanPredicate taskQueueIdLessThanOrEqual(Long taskQueueId) {
		return new BeanPredicate("Task_Queue_Api_Authentication", "TASK_QUEUE_ID",taskQueueId, 6);
	}
	public static BeanPredicate taskQueueIdLessThan(Long taskQueueId) {
		return new BeanPredicate("Task_Queue_Api_Authentication", "TASK_QUEUE_ID",taskQueueId, 7);
	}
	public static BeanPredicate taskQueueIdNotEqual(Long taskQueueId) {
		return new BeanPredicate("Task_Queue_Api_Authentication", "TASK_QUEUE_ID",taskQueueId, 1);
	}
	public static BeanPredicate taskQueueIdNotIn(List<Long> taskQueueId) {
		return new BeanPredicate("Task_Queue_Api_Authentication", "TASK_QUEUE_ID",taskQueueId, 9);
	}
	public static BeanPredicate authenticationTypeEqual(Integer authenticationType) {
		return new BeanPredicate("Task_Queue_Api_Authentication", "AUTHENTICATION_TYPE",authenticationType, 0);
	}
	public static BeanPredicate authenticationTypeGreaterThanOrEqual(Integer authenticationType) {
		return new BeanPredicate("Task_Queue_Api_Authentication", "AUTHENTICATION_TYPE",authenticationType, 4);
	}
	public static BeanPredicate authenticationTypeGreaterThan(Integer authenticationType) {
		return new BeanPredicate("Task_Queue_Api_Authentication", "AUTHENTICATION_TYPE",authenticationType, 5);
	}
	public static BeanPredicate authenticationTypeIn(List<Integer> authenticationType) {
		return new BeanPredicate("Task_Queue_Api_Authentication", "AUTHENTICATION_TYPE",authenticationType, 8);
	}
	public static BeanPredicate authenticationTypeLessThanOrEqual(Integer authenticationType) {
		return new BeanPredicate("Task_Queue_Api_Authentication", "AUTHENTICATION_TYPE",authenticationType, 6);
	}
	public static BeanPredicate authenticationTypeLessThan(Integer authenticationType) {
		return new BeanPredicate("Task_Queue_Api_Authentication", "AUTHENTICATION_TYPE",authenticationType, 7);
	}
	public static BeanPredicate authenticationTypeNotEqual(Integer authenticationType) {
		return new BeanPredicate("Task_Queue_Api_Authentication", "AUTHENTICATION_TYPE",authenticationType, 1);
	}
	public static BeanPredicate authenticationTypeNotIn(List<Integer> authenticationType) {
		return new BeanPredicate("Task_Queue_Api_Authentication", "AUTHENTICATION_TYPE",authenticationType, 9);
	}
	
	/**
	 * Joins Task_Queue as the base table to this table on TASK_QUEUE_ID in both, passing joinType
	 * through unchanged.
	 */
	public static Join getTaskQueueIdJoin(int joinType) {
		String baseColumns[] = {"TASK_QUEUE_ID"};
		String refColumns[] = {"TASK_QUEUE_ID"};
		Join join = new Join("Task_Queue","Task_Queue_Api_Authentication", baseColumns, refColumns, joinType);
		return join;
	}
	
	/**
	 * Same column pair as getTaskQueueIdJoin, but with this table as the base and Task_Queue as
	 * the referenced table.
	 */
	public static Join getReversedTaskQueueIdJoin(int joinType) {
		String refColumns[] = {"TASK_QUEUE_ID"};
		String baseColumns[] = {"TASK_QUEUE_ID"};
		Join join = new Join("Task_Queue_Api_Authentication","Task_Queue", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Each alias is applied only when it is non-null and non-empty; otherwise the plain table name
	 * is used.
	 */
	public static Join getTaskQueueIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String baseColumns[] = {"TASK_QUEUE_ID"};
		String refColumns[] = {"TASK_QUEUE_ID"};
		Table baseTable =  (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Task_Queue", baseTableAlias) : new Table("Task_Queue");
		Table refTable =  (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Task_Queue_Api_Authentication", refTableAlias) : new Table("Task_Queue_Api_Authentication");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
	
	/**
	 * Here baseTableAlias names this table and refTableAlias names Task_Queue, the reverse of the
	 * non-reversed overload.
	 */
	public static Join getReversedTaskQueueIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String refColumns[] = {"TASK_QUEUE_ID"};
		String baseColumns[] = {"TASK_QUEUE_ID"};
		Table refTable =  (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Task_Queue", refTableAlias) : new Table("Task_Queue");
		Table baseTable =  (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Task_Queue_Api_Authentication", baseTableAlias) : new Table("Task_Queue_Api_Authentication");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
}

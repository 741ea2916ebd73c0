/*
 * Maps one row of the TasksBackup table onto an object with three nullable fields: TASK_ID (Long,
 * the only key column), TASK_TYPE (Integer) and ENTITY_ID (String). Values come in through the two
 * update methods or readExternal. They go out through get, writeExternal, getRowWithPK and
 * getPrimaryKeyCriteria. Identity rests on taskId alone: equals, hashCode, getPrimaryKey and the
 * key class all ignore the other two fields. evaluate tests a column against a value using integer
 * condition codes, and the static factories at the end build BeanPredicate objects carrying the
 * same column names and codes.
 */
package com.zoho.creator.entitymodel.stratus;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import org.apache.commons.lang3.ArrayUtils;

public class TasksBackup implements Entity, Externalizable{

	static final long serialVersionUID = -587572619L;
	

	/**
	 * Cached hash; -1 means not yet computed. Each constructor resets it, so a copy computes its
	 * own.
	 */
	private int hashCode = -1;

	/**
	 * Not written by writeExternal, so an instance rebuilt from a stream has a null parent until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;


	/**
	 * Public no-arg constructor, which Externalizable needs to create the instance before
	 * readExternal fills it.
	 */
	public TasksBackup()
	{		
		this.hashCode = -1;
	}
	public TasksBackup(EntityDataSet parentDataSet)
    {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;    
	}

	/**
	 * Copies the three column values but takes the given parent instead of the source's parent.
	 */
	public TasksBackup(EntityDataSet parentDataSet,TasksBackup source)
    {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		   	    
		this.taskId = source.getTaskId();
		this.taskType = source.getTaskType();
		this.entityId = source.getEntityId();
    }


	/**
	 * Holds taskId as a primitive long, so building one from a null taskId (as getPrimaryKey
	 * would) throws NullPointerException on unboxing.
	 */
	public static class TasksBackupEntityKey implements EntityKey{
		private final long taskId;
		private final int hashCode;

		public TasksBackupEntityKey(long taskId){
			

			this.taskId=taskId;
			// The field is final, so the hash can be computed once here instead of on every call.
			this.hashCode = Long.hashCode(taskId);

		}

		@Override
		public boolean equals(Object object)
		{		
			if (this == object){
				return true;
			}
		
			// Uses getClass rather than instanceof, so a subclass instance never equals a key of
			// this class.
			if ((object == null) || (getClass() != object.getClass()))
			{
				return false;
			}

			TasksBackupEntityKey passedEntityKey = (TasksBackupEntityKey) object;

		
			if (this.taskId != passedEntityKey.taskId){ 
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
			StringBuilder sb=new StringBuilder();
			// A key for task 42 prints as "[42]".
			sb.append("[").append(this.taskId).append("]");
			return sb.toString();
		}

	}


	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new TasksBackup(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "TasksBackup";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	   
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		return new TasksBackupEntityKey(this.taskId);
	}
	@Override
	public Row getRowWithPK()
	{
		// The row carries only the key column, enough to locate the record but not to write the
		// other columns.
		Row row = new Row("TasksBackup");

		row.set("TASK_ID",this.taskId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria(){
	
		Criteria pkCriteria = null;
		Column TASK_IDColumn = new Column("TasksBackup", "TASK_ID");			
		// Builds an equality-style criterion on TASK_ID with condition code 0, the same code
		// taskIdEqual passes to BeanPredicate.
		pkCriteria = new Criteria(TASK_IDColumn,this.taskId , 0);
	
		return pkCriteria;
	}
		

	/**
	 * getPKColumnDetails hands out this same array, so any change a caller makes to it also
	 * changes isPrimaryKey's answers.
	 */
	private static String[] pkColumns = new String[] { "TASK_ID" };


	private Long taskId;
	private Integer taskType;
	private String entityId;


	public static String[] getPKColumnDetails()
	{
		return pkColumns;		
	}

	/**
	 * Returns true only when every given name is a key column. isPrimaryKey("TASK_ID",
	 * "TASK_TYPE") returns false at the second name, and a call with no arguments returns true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columns){
		for(int i=0;i<columns.length;i++) {
			if(!ArrayUtils.contains( pkColumns, columns[i])) {
				return false;
			}
		}
		return true;
	}


	/**
	 * Matching is exact and case-sensitive. An unknown name returns null, the same result as a
	 * known column whose value is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if ("TASK_ID".equals(columnName))
		{
			return getTaskId();
		}
		if ("TASK_TYPE".equals(columnName))
		{
			return getTaskType();
		}
		if ("ENTITY_ID".equals(columnName))
		{
			return getEntityId();
		}
	
		return null;
	}

	public void setTaskId(Long taskId) 
	{
		this.taskId = taskId;
	}
	public Long getTaskId()
	{
		return this.taskId;
	}

	public void setTaskType(Integer taskType) 
	{
		this.taskType = taskType;
	}
	public Integer getTaskType()
	{
		return this.taskType;
	}

	public void setEntityId(String entityId) 
	{
		this.entityId = entityId;
	}
	public String getEntityId()
	{
		return this.entityId;
	}


	public static Predicate getPKPredicate(Long taskId){
		// With a single member the all-predicate gives the same result as taskIdEqual(taskId). It
		// keeps the shape of a composite key predicate.
		return PredicateUtils.allPredicate(new Predicate[]{taskIdEqual(taskId)});
	}


	@Override
	public void update(Row row) throws DataAccessException , IllegalArgumentException
	{
		// A null row leaves the object unchanged rather than failing.
		if(row == null){
			return;
		}
			
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// All three fields are overwritten from the row. A value of another type in a column
		// throws ClassCastException from the cast, possibly after earlier fields are already set.
		setTaskId((Long)row.get("TASK_ID"));
		setTaskType((Integer)row.get("TASK_TYPE"));
		setEntityId((String)row.get("ENTITY_ID"));
	}

	@Override
	public void update(EntityRow row) throws SQLException  {
		if(row ==  null){
			return;
		}
		if(row.getTableName().equals(getTableNameInDataBase()) == false){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0, 1 and 2 stand for TASK_ID, TASK_TYPE and ENTITY_ID in that order. The
		// update must keep this order.
		if(row.allColumnValuesPresent()){
			this.setTaskId((Long)row.get(0));
			this.setTaskType((Integer)row.get(1));
			this.setEntityId((String)row.get(2));
		}
		else{
			
			// In a partial row only present positions are copied. A row with just position 2
			// present changes entityId and keeps the current taskId and taskType.
			if(row.isColumnValuePresent(0)){
				this.setTaskId((Long)row.get(0));
			}

			if(row.isColumnValuePresent(1)){
				this.setTaskType((Integer)row.get(1));
			}

			if(row.isColumnValuePresent(2)){
				this.setEntityId((String)row.get(2));
			}

		}
	}

	@Override
	public void updateRelations()
	{
		//Non foreign keytype fields
	}


	
	/**
	 * Codes: 0 equal, 1 not equal, 4 greater-or-equal, 5 greater, 6 less-or-equal, 7 less, 8 in, 9
	 * not in. Codes 10 to 13 apply only to ENTITY_ID. Any other code, or an unknown column, falls
	 * out of the switch and returns false. For example, evaluate("TASK_TYPE", 3, 10) is false.
	 * Ordered comparisons cast value, so a wrong type throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int condition)
	{
		if ("TASK_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTaskId(), value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getTaskId(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTaskId(), (Long)value);
									
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTaskId(), (Long)value);
									
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTaskId(), (Long)value);
									
				case 7:
					return BeanPredicateUtil.lessThan(this.getTaskId(), (Long)value);
									
				case 8:
					// For codes 8 and 9 the value must be a Collection. The factories below pass a
					// List.
					return BeanPredicateUtil.in(this.getTaskId(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getTaskId(), (Collection)value);
				}
			}
		if ("TASK_TYPE".equals(columnName))
		{
			switch(condition)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTaskType(), value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getTaskType(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTaskType(), (Integer)value);
									
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTaskType(), (Integer)value);
									
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTaskType(), (Integer)value);
									
				case 7:
					return BeanPredicateUtil.lessThan(this.getTaskType(), (Integer)value);
									
				case 8:
					return BeanPredicateUtil.in(this.getTaskType(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getTaskType(), (Collection)value);
				}
			}
		if ("ENTITY_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getEntityId(), value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getEntityId(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getEntityId(), (String)value);
									
				case 5:
					return BeanPredicateUtil.greaterThan(this.getEntityId(), (String)value);
									
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getEntityId(), (String)value);
									
				case 7:
					return BeanPredicateUtil.lessThan(this.getEntityId(), (String)value);
									
				case 8:
					return BeanPredicateUtil.in(this.getEntityId(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getEntityId(), (Collection)value);
				// The string-matching codes are handled only in this branch. The same codes on
				// TASK_ID or TASK_TYPE return false.
				case 10:
					return BeanPredicateUtil.startsWith(this.getEntityId(), (String)value);

				case 11:
					return BeanPredicateUtil.endsWith(this.getEntityId(), (String)value);

				case 12:
					return BeanPredicateUtil.contains(this.getEntityId(), (String)value);

				case 13:
					return BeanPredicateUtil.notContains(this.getEntityId(), (String)value);
				}
			}
	
		return false;
	}
	
	@Override
	public boolean equals(Object object)
	{		
		if (object == null){
			return false;
		}
		if(this == object){
		    return true;
		}	
		// Uses instanceof, so a subclass instance can equal this object, unlike the getClass check
		// in the key class.
		if (!(object instanceof TasksBackup))
		{
			return false;
		}



		TasksBackup passedTasksBackup = (TasksBackup) object;

		
		boolean isPassedTaskIdNull = passedTasksBackup.getTaskId()==null;
		boolean isThisTaskIdNull = this.taskId==null;
		// Two objects whose taskId are both null are equal whatever their other fields hold.
		if (isPassedTaskIdNull || isThisTaskIdNull)
		{
			if (isPassedTaskIdNull != isThisTaskIdNull)
			{
				return false;
			}
		}
		else
		{
			if (!passedTasksBackup.getTaskId().equals(this.taskId))
			{
				return false;
			}				
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// The hash is computed once as -1 plus the Long hash. For taskId 5 that gives 4. For
		// taskId 0 the result stays -1, so it is recomputed on every call. setTaskId does not
		// reset the cache, so set taskId before the object goes into a hash-based collection.
		if (hashCode == -1 && this.taskId != null){
			hashCode = hashCode + this.taskId.hashCode();
		}
		return this.hashCode;
	}

	    
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		// A row with taskId 7, taskType 2 and no entityId prints as
		// "TasksBackup={TASK_ID=7,TASK_TYPE=2,ENTITY_ID=null}".
		sb.append(getTableNameInDataBase()).append(equal).append("{");

		sb.append("TASK_ID").append(equal).append(getTaskId()).append(comma);
		sb.append("TASK_TYPE").append(equal).append(getTaskType()).append(comma);
		sb.append("ENTITY_ID").append(equal).append(getEntityId());

		sb.append("}");
		return sb.toString();
	}

	// each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	@Override
	public void writeExternal(ObjectOutput out) throws IOException { 	

		// The field order TASK_ID, TASK_TYPE, ENTITY_ID must match readExternal exactly, because
		// the stream carries no column names.
		if (this.taskId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.taskId);
		}

		if (this.taskType == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.taskType);
		}

		if (this.entityId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of entityId is
			// longer than 65535 bytes.
			out.writeUTF(this.entityId);
		}

		
	}
		    		    	
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException { 

		// Any marker other than 'p' is read as "value follows". A null field leaves the current
		// value in place, which stays null on an instance made by the no-arg constructor.
		if (in.readByte() != 'p' ){
			this.taskId = in.readLong();
		}

		if (in.readByte() != 'p' ){
			this.taskType = in.readInt();
		}

		if (in.readByte() != 'p' ){
			this.entityId = in.readUTF();
		}

		
	}
			
	/**
	 * Each factory records the table, column, operand and the condition code that evaluate uses
	 * for that comparison.
	 */
	public static BeanPredicate taskIdEqual(Long taskId){
		return new BeanPredicate("TasksBackup","TASK_ID",taskId,0);
	}

	public static BeanPredicate taskIdGreaterThanOrEqual(Long taskId){
		return new BeanPredicate("TasksBackup","TASK_ID",taskId,4);
	}

	public static BeanPredicate taskIdGreaterThan(Long taskId){
		return new BeanPredicate("TasksBackup","TASK_ID",taskId,5);
	}

	/**
	 * The list becomes the Collection operand that evaluate uses for code 8. Its element type must
	 * match the column.
	 */
	public static BeanPredicate taskIdIn(List<Long> taskId){
		return new BeanPredicate("TasksBackup","TASK_ID",taskId,8);
	}

	public static BeanPredicate taskIdLessThanOrEqual(Long taskId){
		return new BeanPredicate("TasksBackup","TASK_ID",taskId,6);
	}

	public static BeanPredicate taskIdLessThan(Long taskId){
		return new BeanPredicate("TasksBackup","TASK_ID",taskId,7);
	}

	public static BeanPredicate taskIdNotEqual(Long taskId){
		return new BeanPredicate("TasksBackup","TASK_ID",taskId,1);
	}

	public static BeanPredicate taskIdNotIn(List<Long> taskId){
		return new BeanPredicate("TasksBackup","TASK_ID",taskId,9);
	}
		
	public static BeanPredicate taskTypeEqual(Integer taskType){
		return new BeanPredicate("TasksBackup","TASK_TYPE",taskType,0);
	}

	public static BeanPredicate taskTypeGreaterThanOrEqual(Integer taskType){
		return new BeanPredicate("TasksBackup","TASK_TYPE",taskType,4);
	}

	public static BeanPredicate taskTypeGreaterThan(Integer taskType){
		return new BeanPredicate("TasksBackup","TASK_TYPE",taskType,5);
	}

	public static BeanPredicate taskTypeIn(List<Integer> taskType){
		return new BeanPredicate("TasksBackup","TASK_TYPE",taskType,8);
	}

	public static BeanPredicate taskTypeLessThanOrEqual(Integer taskType){
		return new BeanPredicate("TasksBackup","TASK_TYPE",taskType,6);
	}

	public static BeanPredicate taskTypeLessThan(Integer taskType){
		return new BeanPredicate("TasksBackup","TASK_TYPE",taskType,7);
	}

	public static BeanPredicate taskTypeNotEqual(Integer taskType){
		return new BeanPredicate("TasksBackup","TASK_TYPE",taskType,1);
	}

	public static BeanPredicate taskTypeNotIn(List<Integer> taskType){
		return new BeanPredicate("TasksBackup","TASK_TYPE",taskType,9);
	}
		
	/**
	 * Codes 10 to 13 (starts with, ends with, contains, not contains) exist only for ENTITY_ID,
	 * the one String column.
	 */
	public static BeanPredicate entityIdContains(String entityId){
		return new BeanPredicate("TasksBackup","ENTITY_ID",entityId,12);
	}

	public static BeanPredicate entityIdEndsWith(String entityId){
		return new BeanPredicate("TasksBackup","ENTITY_ID",entityId,11);
	}

	public static BeanPredicate entityIdNotContains(String entityId){
		return new BeanPredicate("TasksBackup","ENTITY_ID",entityId,13);
	}

	public static BeanPredicate entityIdStartsWith(String entityId){
		return new BeanPredicate("TasksBackup","ENTITY_ID",entityId,10);
	}

	public static BeanPredicate entityIdEqual(String entityId){
		return new BeanPredicate("TasksBackup","ENTITY_ID",entityId,0);
	}

	public static BeanPredicate entityIdIn(List<String> entityId){
		return new BeanPredicate("TasksBackup","ENTITY_ID",entityId,8);
	}

	public static BeanPredicate entityIdNotEqual(String entityId){
		return new BeanPredicate("TasksBackup","ENTITY_ID",entityId,1);
	}

	/**
	 * Code 9 is the negation of entityIdIn. It takes the same list of candidate values.
	 */
	public static BeanPredicate entityIdNotIn(List<String> entityId){
		return new BeanPredicate("TasksBackup","ENTITY_ID",entityId,9);
	}

}

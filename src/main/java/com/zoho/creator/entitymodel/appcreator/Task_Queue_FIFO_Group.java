/*
 * Holds one row of the Task_Queue_FIFO_Group table in memory, keyed by the pair TASK_QUEUE_ID and
 * MESSAGE_GROUP_ID, with four nullable Integer columns beside them. Values come in by column name
 * from a persistence Row, or by position from an EntityRow, through the two update methods. They
 * go out again as a key row, key criteria, lookups through get, or a compact Externalizable
 * stream. The owning EntityDataSet is kept in parentDataSet, and updateRelations needs it to find
 * the parent Task_Queue_FIFO entity and register the link. Filtering uses one set of integer
 * operator codes in two places: the static factories put a code into a BeanPredicate naming this
 * table and a column, and evaluate applies a code to this instance's current value.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityRow;

import java.sql.SQLException;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Identity for equals and hashCode comes only from the two key fields. The other columns, the data
 * set and the related bean play no part, so two instances with the same key and a different STATUS
 * count as equal.
 */
public class Task_Queue_FIFO_Group implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable 
{
	static final long serialVersionUID = 1944110496l;
	/**
	 * Cached hash, where -1 means not yet computed. Every constructor sets it back to -1, and
	 * hashCode adds the key hashes onto this starting value.
	 */
	private int hashCode = -1;
	/**
	 * The data set this entity belongs to and the lookup source for updateRelations. It stays null
	 * on an instance built by the no-argument constructor or read from a stream until
	 * setParentDataSet is called.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-argument form to create an instance before readExternal
	 * fills it. All columns start null.
	 */
	public Task_Queue_FIFO_Group(){
		hashCode = -1;
	}


	public Task_Queue_FIFO_Group(com.zoho.creator.entitymodel.EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the six column values from entity into a new instance attached to the given data set.
	 * The resolved taskQueueIdBean is not copied, so the copy needs its own updateRelations call
	 * to get the parent link back. The hash cache starts over at -1.
	 */
	public Task_Queue_FIFO_Group(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Task_Queue_FIFO_Group entity){
		Task_Queue_FIFO_Group task_Queue_FIFO_Group = entity;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.taskQueueId = task_Queue_FIFO_Group.getTaskQueueId();
		this.messageGroupId = task_Queue_FIFO_Group.getMessageGroupId();
		this.status = task_Queue_FIFO_Group.getStatus();
		this.suspensionReasonCode = task_Queue_FIFO_Group.getSuspensionReasonCode();
		this.noOfMessagesInQueue = task_Queue_FIFO_Group.getNoOfMessagesInQueue();
		this.noOfMessagesInSql = task_Queue_FIFO_Group.getNoOfMessagesInSql();
	}

	/**
	 * Immutable lookup key for the composite primary key, with its hash computed once in the
	 * constructor. A key and an entity holding the same values get the same hash, because both
	 * start at -1 and add the id's Long hash and the group id's String hash.
	 */
	public static class TaskQueueFIFOGroupEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
	{
		
		private final int hashcode;
		
		private final long taskQueueId;
		
		private final java.lang.String messageGroupId;
		
		/**
		 * Takes the key values by position, in pkColumns order: index 0 must be a Long and index 1
		 * a String. Any length other than two throws RuntimeException, and a wrong type throws
		 * ClassCastException. A null at index 0 throws NullPointerException when unboxed into the
		 * long field, and a null at index 1 throws it at the hash step.
		 */
		protected TaskQueueFIFOGroupEntityKey(Object... pkColArray){
			if (pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.taskQueueId = (java.lang.Long)pkColArray[0];
			this.messageGroupId = (java.lang.String)pkColArray[1];
		
			// Example: taskQueueId 5 and messageGroupId "a" give -1 + 5 + 97 = 101, because
			// Long.hashCode(5) is 5 and "a".hashCode() is 97.
			int hashValue = -1;
				hashValue += java.lang.Long.hashCode(this.taskQueueId);
			
				hashValue += this.messageGroupId.hashCode();
			
			hashcode = hashValue;
		}

		/**
		 * Typed form of the same key. A null messageGroupId throws NullPointerException at the
		 * hash step below, so no key ever holds a null group id.
		 */
		public TaskQueueFIFOGroupEntityKey(long taskQueueId, java.lang.String messageGroupId){
			this.taskQueueId = taskQueueId;
			this.messageGroupId = messageGroupId;
		
			int hashValue = -1;
			
				hashValue += java.lang.Long.hashCode(this.taskQueueId);
			
			
				hashValue += this.messageGroupId.hashCode();
			
			hashcode = hashValue;
		}
		@Override
		public boolean equals(Object object){
			if (object == null) {
				return false;
			}else if (this == object) {
				return true;
			}
			else if ( !(object instanceof TaskQueueFIFOGroupEntityKey) ) {
				return false;
			}
			TaskQueueFIFOGroupEntityKey passedEntityKey = (TaskQueueFIFOGroupEntityKey) object;
			
			 
			 
				if( this.taskQueueId != passedEntityKey.taskQueueId)
				{
					return false;
				}
					
			if(!java.util.Objects.equals(this.messageGroupId, passedEntityKey.messageGroupId)){
				return false;
			}
			
			return true;

		}
		@Override
		public int hashCode()
		{
			return hashcode;
		}
		@Override
		public String toString(){
			StringBuilder sb = new StringBuilder();
			String s1="[",s2=",",s3="]";
			sb.append(s1);
			
			sb.append(this.taskQueueId);
			sb.append(s2);
			
			sb.append(this.messageGroupId);
			sb.append(s3);
			return sb.toString();
		}
		
		 }

	/**
	 * Returns a fresh instance built by the copying constructor, bound to the given data set
	 * instead of this one's.
	 */
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet){
		return new Task_Queue_FIFO_Group(parentDataSet, this);
	}


	/**
	 * This table name is used by getRowWithPK, the key criteria and the table checks in both
	 * update methods.
	 */
	public java.lang.String getTableNameInDataBase(){
		return "Task_Queue_FIFO_Group";
	}

	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet(){
		return parentDataSet;
	}


	@Override
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	@Override
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey(){
		Object[] pkValues = {taskQueueId, messageGroupId};
		return new TaskQueueFIFOGroupEntityKey(pkValues);
	}

	@Override
	public Row getRowWithPK(){
		Row row = new Row(this.getTableNameInDataBase());
		 row.set("TASK_QUEUE_ID",taskQueueId);
		 row.set("MESSAGE_GROUP_ID",messageGroupId);
		return row;
	}

   @Override
    public Criteria getPrimaryKeyCriteria()
    {
	// ANDs one criterion per key column, each column qualified with this table's name, using
	// comparator code 0, the same number the equal predicates below use.
	Criteria pkCriteria = null;
    	Predicate[] pkPredicates = new Predicate[2];
           	
            Column TASK_QUEUE_IDColumn = new Column(this.getTableNameInDataBase(), "TASK_QUEUE_ID");
    	pkCriteria = new  Criteria(TASK_QUEUE_IDColumn, this.taskQueueId, 0);
    	    
   	Column MESSAGE_GROUP_IDColumn = new Column(this.getTableNameInDataBase(), "MESSAGE_GROUP_ID");
    	pkCriteria = pkCriteria.and( new  Criteria(MESSAGE_GROUP_IDColumn, this.messageGroupId, 0));
    	    
    	return pkCriteria;
	

    } 

	/**
	 * Key column names, in the order that the positional key constructor and getPrimaryKey use.
	 * getPKColumnDetails hands out this array itself, so a caller writing into it would change the
	 * result of isPrimaryKey everywhere.
	 */
	private static String[] pkColumns = new String[]{"TASK_QUEUE_ID","MESSAGE_GROUP_ID"};
	/**
	 * Column values, all boxed and nullable. Each is null until a setter, update or readExternal
	 * assigns it.
	 */
	private java.lang.Long taskQueueId; 
	private java.lang.String messageGroupId; 
	private java.lang.Integer status; 
	private java.lang.Integer suspensionReasonCode; 
	private java.lang.Integer noOfMessagesInQueue; 
	private java.lang.Integer noOfMessagesInSql; 
	/**
	 * Parent Task_Queue_FIFO entity resolved by updateRelations. It is not serialized, not copied
	 * by getCopy and not compared in equals.
	 */
	private Task_Queue_FIFO taskQueueIdBean;
	

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is one of the two key columns, compared
	 * case-sensitively. With no arguments the loop never runs and the answer is true. Example:
	 * ("TASK_QUEUE_ID") gives true, while ("TASK_QUEUE_ID", "STATUS") gives false when it reaches
	 * STATUS.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			return false;
		}
		return true;
	}
	/**
	 * Looks up a column value by its exact database column name. An unknown or null name returns
	 * null, the same as a known column whose value is null, so the result alone cannot tell the
	 * two cases apart.
	 */
	public Object get(String columnName)
	{
	    	if ( "TASK_QUEUE_ID".equals(columnName)){
		    return this.getTaskQueueId();
		}
    	if ( "MESSAGE_GROUP_ID".equals(columnName)){
		    return this.getMessageGroupId();
		}
    	if ( "STATUS".equals(columnName)){
		    return this.getStatus();
		}
    	if ( "SUSPENSION_REASON_CODE".equals(columnName)){
		    return this.getSuspensionReasonCode();
		}
    	if ( "NO_OF_MESSAGES_IN_QUEUE".equals(columnName)){
		    return this.getNoOfMessagesInQueue();
		}
    	if ( "NO_OF_MESSAGES_IN_SQL".equals(columnName)){
		    return this.getNoOfMessagesInSql();
		}
		return null;
	}

	public void setTaskQueueId(java.lang.Long taskQueueId){
		 this.taskQueueId=taskQueueId;
	}
	public java.lang.Long getTaskQueueId(){
		return taskQueueId;
	}

	public void setMessageGroupId(java.lang.String messageGroupId){
		 this.messageGroupId=messageGroupId;
	}
	public java.lang.String getMessageGroupId(){
		return messageGroupId;
	}

	public void setStatus(java.lang.Integer status){
		 this.status=status;
	}
	public java.lang.Integer getStatus(){
		return status;
	}

	public void setSuspensionReasonCode(java.lang.Integer suspensionReasonCode){
		 this.suspensionReasonCode=suspensionReasonCode;
	}
	public java.lang.Integer getSuspensionReasonCode(){
		return suspensionReasonCode;
	}

	public void setNoOfMessagesInQueue(java.lang.Integer noOfMessagesInQueue){
		 this.noOfMessagesInQueue=noOfMessagesInQueue;
	}
	public java.lang.Integer getNoOfMessagesInQueue(){
		return noOfMessagesInQueue;
	}

	public void setNoOfMessagesInSql(java.lang.Integer noOfMessagesInSql){
		 this.noOfMessagesInSql=noOfMessagesInSql;
	}
	public java.lang.Integer getNoOfMessagesInSql(){
		return noOfMessagesInSql;
	}

	/**
	 * Stores the bean only. taskQueueId keeps its current value whatever bean is passed in.
	 */
	public void setTaskQueueIdBean(Task_Queue_FIFO taskQueueIdBean)
	{ 
		this.taskQueueIdBean = taskQueueIdBean;
	}

	public Task_Queue_FIFO getTaskQueueIdBean()
	{
		return this.taskQueueIdBean;
	}


	/**
	 * Combines the two key equality predicates with allPredicate, so it matches only when both
	 * TASK_QUEUE_ID and MESSAGE_GROUP_ID match. It is the predicate counterpart of
	 * getPrimaryKeyCriteria.
	 */
	public static Predicate getPKPredicate(java.lang.Long taskQueueId, java.lang.String messageGroupId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{taskQueueIdEqual(taskQueueId),messageGroupIdEqual(messageGroupId)});
	}

	
  	/**
  	 * Copies a persistence Row into this entity by column name. A null row is a no-op; otherwise
  	 * all six fields are overwritten, so a column holding null in the row clears the field.
  	 */
  	@Override
  	public void update(Row row) throws DataAccessException, IllegalArgumentException 
  	{
  		
		
		if( row == null ){
			return;
		}
		
		// The table check runs before any setter, so a row from another table throws
		// IllegalArgumentException and leaves this entity untouched.
		if( ! ( row.getOriginalTableName().equals( this.getTableNameInDataBase() ) ) ){ 
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		 	// These casts fix the expected types: Long, then String, then Integer for the last
		 	// four. A mismatch throws ClassCastException after the earlier fields have already
		 	// been written.
		 	this.setTaskQueueId((java.lang.Long)row.get("TASK_QUEUE_ID"));
	
		 	this.setMessageGroupId((java.lang.String)row.get("MESSAGE_GROUP_ID"));
	
		 	this.setStatus((java.lang.Integer)row.get("STATUS"));
	
		 	this.setSuspensionReasonCode((java.lang.Integer)row.get("SUSPENSION_REASON_CODE"));
	
		 	this.setNoOfMessagesInQueue((java.lang.Integer)row.get("NO_OF_MESSAGES_IN_QUEUE"));
	
		 	this.setNoOfMessagesInSql((java.lang.Integer)row.get("NO_OF_MESSAGES_IN_SQL"));
	
	}

	/**
	 * Reads columns by position, not by name. Positions 0 to 5 must follow the order
	 * TASK_QUEUE_ID, MESSAGE_GROUP_ID, STATUS, SUSPENSION_REASON_CODE, NO_OF_MESSAGES_IN_QUEUE,
	 * NO_OF_MESSAGES_IN_SQL. A null row is ignored, and a row for another table throws
	 * IllegalArgumentException.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		
		if(row != null) 
		{  
			if( ! ( row.getTableName().equals( this.getTableNameInDataBase()) )  )
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			

			// When the row carries every column, all six fields are overwritten in one pass
			// without checking each position.
			if(row.allColumnValuesPresent() == true)
			{
				
			 	this.setTaskQueueId((java.lang.Long) row.get(0));
		
			 	this.setMessageGroupId((java.lang.String) row.get(1));
		
			 	this.setStatus((java.lang.Integer) row.get(2));
		
			 	this.setSuspensionReasonCode((java.lang.Integer) row.get(3));
		
			 	this.setNoOfMessagesInQueue((java.lang.Integer) row.get(4));
		
			 	this.setNoOfMessagesInSql((java.lang.Integer) row.get(5));
		
			}
			else
			{
				
		
				// For a partial row, only positions reported present are copied, and every other
				// field keeps its current value. A row holding just a few changed columns
				// therefore merges into the existing entity.
				if(row.isColumnValuePresent(0))
				{
				 	this.setTaskQueueId((java.lang.Long) row.get(0));
				}
				 
		
				if(row.isColumnValuePresent(1))
				{
				 	this.setMessageGroupId((java.lang.String) row.get(1));
				}
				 
		
				if(row.isColumnValuePresent(2))
				{
				 	this.setStatus((java.lang.Integer) row.get(2));
				}
				 
		
				if(row.isColumnValuePresent(3))
				{
				 	this.setSuspensionReasonCode((java.lang.Integer) row.get(3));
				}
				 
		
				if(row.isColumnValuePresent(4))
				{
				 	this.setNoOfMessagesInQueue((java.lang.Integer) row.get(4));
				}
				 
		
				if(row.isColumnValuePresent(5))
				{
				 	this.setNoOfMessagesInSql((java.lang.Integer) row.get(5));
				}
				 
		

			}
			
		}
	}

	/**
	 * Resolves the parent Task_Queue_FIFO for this row's TASK_QUEUE_ID from parentDataSet. With a
	 * null taskQueueId nothing is looked up. Otherwise parentDataSet must be set, since it is
	 * dereferenced. When no parent is found, taskQueueIdBean keeps whatever it held before.
	 */
	public void updateRelations(){ 
		Task_Queue_FIFO taskQueueFifoGroupFkEntity = null;
			 
			if( this.taskQueueId != null )
			{
				// If Task_Queue_FIFO.isPrimaryKey reports TASK_QUEUE_ID as a key column, the
				// parent is fetched by its entity key. Otherwise the data set is searched with the
				// predicate that Task_Queue_FIFO.taskQueueIdEqual builds.
				if(Task_Queue_FIFO.isPrimaryKey("TASK_QUEUE_ID")){
					Task_Queue_FIFO.TaskQueueFIFOEntityKey key = new Task_Queue_FIFO.TaskQueueFIFOEntityKey(this.taskQueueId);
					taskQueueFifoGroupFkEntity = (Task_Queue_FIFO)parentDataSet.getEntity("Task_Queue_FIFO", key);
				}else{

					BeanPredicate taskQueueFifoGroupFkPredicate = Task_Queue_FIFO.taskQueueIdEqual(this.taskQueueId);
					taskQueueFifoGroupFkEntity = (Task_Queue_FIFO)parentDataSet.getEntity(taskQueueFifoGroupFkPredicate);
				}
			}
		if( taskQueueFifoGroupFkEntity != null )
		{
			// Sets the bean, then has the data set record the link under the column name
			// TASK_QUEUE_ID, with the parent passed first and this entity second.
			this.setTaskQueueIdBean(taskQueueFifoGroupFkEntity);
			this.parentDataSet.updateRelationIndex(taskQueueFifoGroupFkEntity ,this,"TASK_QUEUE_ID");
		}
			 
	}


	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Applies one operator code to the named column's current value. An unknown column name,
		// or a code that the column's switch does not list, returns false instead of throwing.
		// Range codes 4 to 7 need a value of the column's type, and codes 8 and 9 need a
		// Collection, or ClassCastException follows. Codes 0 and 1 take any object. Example:
		// evaluate("STATUS", 2, 12) returns false because the STATUS branch lists no code 12.
		if("TASK_QUEUE_ID".equals(columnName))
		{
			switch(operator)   
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getTaskQueueId(),value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getTaskQueueId(),value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getTaskQueueId(),(java.lang.Long) value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getTaskQueueId(),(java.lang.Long) value);
				case 6:                                                
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getTaskQueueId(),(java.lang.Long) value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getTaskQueueId(),(java.lang.Long) value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getTaskQueueId(),(java.util.Collection) value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getTaskQueueId(),(java.util.Collection) value);
				default:return false;
			} 
		} 
		else 
		if("MESSAGE_GROUP_ID".equals(columnName))
		{
			// MESSAGE_GROUP_ID is the String column and the only one that accepts codes 10 to 13.
			// Each of those codes expects a String value.
			switch(operator)   
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getMessageGroupId(),value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getMessageGroupId(),value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getMessageGroupId(),(java.lang.String) value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getMessageGroupId(),(java.lang.String) value);
				case 6:                                                
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getMessageGroupId(),(java.lang.String) value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getMessageGroupId(),(java.lang.String) value);
				case 10:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getMessageGroupId(),(java.lang.String) value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getMessageGroupId(),(java.util.Collection) value);
				case 12:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getMessageGroupId(),(java.lang.String) value);
				case 11:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getMessageGroupId(),(java.lang.String) value);
				case 13:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getMessageGroupId(),(java.lang.String) value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getMessageGroupId(),(java.util.Collection) value);
				default:return false;
			} 
		} 
		else 
		if("STATUS".equals(columnName))
		{
			switch(operator)   
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getStatus(),value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getStatus(),value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),(java.lang.Integer) value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getStatus(),(java.lang.Integer) value);
				case 6:                                                
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getStatus(),(java.lang.Integer) value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getStatus(),(java.lang.Integer) value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getStatus(),(java.util.Collection) value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getStatus(),(java.util.Collection) value);
				default:return false;
			} 
		} 
		else 
		if("SUSPENSION_REASON_CODE".equals(columnName))
		{
			switch(operator)   
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getSuspensionReasonCode(),value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getSuspensionReasonCode(),value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getSuspensionReasonCode(),(java.lang.Integer) value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getSuspensionReasonCode(),(java.lang.Integer) value);
				case 6:                                                
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getSuspensionReasonCode(),(java.lang.Integer) value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getSuspensionReasonCode(),(java.lang.Integer) value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getSuspensionReasonCode(),(java.util.Collection) value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getSuspensionReasonCode(),(java.util.Collection) value);
				default:return false;
			} 
		} 
		else 
		if("NO_OF_MESSAGES_IN_QUEUE".equals(columnName))
		{
			switch(operator)   
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getNoOfMessagesInQueue(),value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getNoOfMessagesInQueue(),value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getNoOfMessagesInQueue(),(java.lang.Integer) value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getNoOfMessagesInQueue(),(java.lang.Integer) value);
				case 6:                                                
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getNoOfMessagesInQueue(),(java.lang.Integer) value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getNoOfMessagesInQueue(),(java.lang.Integer) value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getNoOfMessagesInQueue(),(java.util.Collection) value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getNoOfMessagesInQueue(),(java.util.Collection) value);
				default:return false;
			} 
		} 
		else 
		if("NO_OF_MESSAGES_IN_SQL".equals(columnName))
		{
			switch(operator)   
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getNoOfMessagesInSql(),value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getNoOfMessagesInSql(),value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getNoOfMessagesInSql(),(java.lang.Integer) value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getNoOfMessagesInSql(),(java.lang.Integer) value);
				case 6:                                                
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getNoOfMessagesInSql(),(java.lang.Integer) value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getNoOfMessagesInSql(),(java.lang.Integer) value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getNoOfMessagesInSql(),(java.util.Collection) value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getNoOfMessagesInSql(),(java.util.Collection) value);
				default:return false;
			} 
		} 
		// Reached only for a column name that none of the branches handle, including null.
		return false;
	}

	/**
	 * Compares only the two key fields: two nulls count as equal, and exactly one null makes the
	 * entities differ. Example: two entities with key (5, "a") but STATUS 1 and 2 are equal.
	 */
	@Override
	public boolean equals(Object object){
		if (object == null) {
			return false;
		}else if (this == object) {
			return true;
		}
		else if ( !(object instanceof Task_Queue_FIFO_Group) ) {
			return false;
		}

		Task_Queue_FIFO_Group passedTask_Queue_FIFO_Group = (Task_Queue_FIFO_Group) object;
		boolean isPassedTaskQueueIdNull = passedTask_Queue_FIFO_Group.getTaskQueueId() == null;
		boolean isThisTaskQueueIdNull  = this.taskQueueId == null;

		if(  isPassedTaskQueueIdNull || isThisTaskQueueIdNull ) 
		{
			if( isPassedTaskQueueIdNull != isThisTaskQueueIdNull ){
				return false;
			}

		} 
		else 
		if( !passedTask_Queue_FIFO_Group.getTaskQueueId().equals( this.taskQueueId )){
			return false;
		}

		
		boolean isPassedMessageGroupIdNull = passedTask_Queue_FIFO_Group.getMessageGroupId() == null;
		boolean isThisMessageGroupIdNull  = this.messageGroupId == null;

		if(  isPassedMessageGroupIdNull || isThisMessageGroupIdNull ) 
		{
			if( isPassedMessageGroupIdNull != isThisMessageGroupIdNull ){
				return false;
			}

		} 
		else 
		if( !passedTask_Queue_FIFO_Group.getMessageGroupId().equals( this.messageGroupId )){
			return false;
		}

		return true;

	}

	/**
	 * Computed on the first call as -1 plus the hash of each non-null key field, then reused. For
	 * key (5, "a") that is -1 + 5 + 97 = 101, the same as the matching
	 * TaskQueueFIFOGroupEntityKey. With both key fields null the sum stays -1, so it is recomputed
	 * on each call and still returns -1.
	 */
	@Override
	public int hashCode()
	{
		if ( hashCode == -1 ) {
			if( null != taskQueueId ){
				hashCode += taskQueueId.hashCode();
			}
					
			if( null != messageGroupId ){
				hashCode += messageGroupId.hashCode();
			}
					
		}
		return hashCode;
	}

	/**
	 * Produces the table name, "=", then all six columns as NAME=value inside braces, for example
	 * Task_Queue_FIFO_Group={TASK_QUEUE_ID=5,MESSAGE_GROUP_ID=a,STATUS=null,SUSPENSION_REASON_CODE=null,NO_OF_MESSAGES_IN_QUEUE=null,NO_OF_MESSAGES_IN_SQL=null}.
	 */
	public String toString(){
	  	String s1= "=";
	  	String s2= ",";
		StringBuilder sb = new StringBuilder();
			sb.append(this.getTableNameInDataBase());
  			sb.append(s1);
			sb.append("{");
 			sb.append("TASK_QUEUE_ID");
  			sb.append(s1);
			sb.append(getTaskQueueId());
 			sb.append(s2);
 			sb.append("MESSAGE_GROUP_ID");
  			sb.append(s1);
			sb.append(getMessageGroupId());
 			sb.append(s2);
 			sb.append("STATUS");
  			sb.append(s1);
			sb.append(getStatus());
 			sb.append(s2);
 			sb.append("SUSPENSION_REASON_CODE");
  			sb.append(s1);
			sb.append(getSuspensionReasonCode());
 			sb.append(s2);
 			sb.append("NO_OF_MESSAGES_IN_QUEUE");
  			sb.append(s1);
			sb.append(getNoOfMessagesInQueue());
 			sb.append(s2);
 			sb.append("NO_OF_MESSAGES_IN_SQL");
  			sb.append(s1);
			sb.append(getNoOfMessagesInSql());
 			sb.append("}");
		return sb.toString();
	  }


	// each field is preceded by a marker byte: 0x70 for null, 0x73 when a value follows
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{
		// Writes the six columns in a fixed order, and readExternal must read them in exactly this
		// order with the same types. The data set, the related bean and the hash cache are not
		// written.
		if( this.taskQueueId == null )
		{ 
			out.writeByte(0x70);
		}
		else 
		{ 
			out.writeByte(0x73);
			out.writeLong( taskQueueId);
		} 

		// Example: with taskQueueId null and messageGroupId "a", the first two fields take 5
		// bytes. That is 1 byte for the null marker, then 1 marker byte, writeUTF's 2-byte length
		// and 1 data byte. writeUTF throws UTFDataFormatException if the encoded group id exceeds
		// 65535 bytes.
		if( this.messageGroupId == null )
		{ 
			out.writeByte(0x70);
		}
		else 
		{ 
			out.writeByte(0x73);
			out.writeUTF( messageGroupId);
		} 

		if( this.status == null )
		{ 
			out.writeByte(0x70);
		}
		else 
		{ 
			out.writeByte(0x73);
			out.writeInt( status);
		} 

		if( this.suspensionReasonCode == null )
		{ 
			out.writeByte(0x70);
		}
		else 
		{ 
			out.writeByte(0x73);
			out.writeInt( suspensionReasonCode);
		} 

		if( this.noOfMessagesInQueue == null )
		{ 
			out.writeByte(0x70);
		}
		else 
		{ 
			out.writeByte(0x73);
			out.writeInt( noOfMessagesInQueue);
		} 

		if( this.noOfMessagesInSql == null )
		{ 
			out.writeByte(0x70);
		}
		else 
		{ 
			out.writeByte(0x73);
			out.writeInt( noOfMessagesInSql);
		} 

	}
	

	/**
	 * Reads the fields back in the order writeExternal wrote them. Any marker other than 0x70 is
	 * taken to mean a value follows. On 0x70 the field is not assigned and keeps its prior value,
	 * which is null on an instance made by the no-argument constructor. parentDataSet is not
	 * restored, so setParentDataSet must come before updateRelations.
	 */
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException,ClassNotFoundException	
	{
		if( in.readByte() != 0x70){ 
			this.taskQueueId = in.readLong();
		} 
		if( in.readByte() != 0x70){ 
			this.messageGroupId = in.readUTF();
		} 
		if( in.readByte() != 0x70){ 
			this.status = in.readInt();
		} 
		if( in.readByte() != 0x70){ 
			this.suspensionReasonCode = in.readInt();
		} 
		if( in.readByte() != 0x70){ 
			this.noOfMessagesInQueue = in.readInt();
		} 
		if( in.readByte() != 0x70){ 
			this.noOfMessagesInSql = in.readInt();
		} 
	}
	
    /**
     * Each static factory returns a BeanPredicate holding this table's name, one column name, the
     * given value and an operator code from the list above evaluate. The In and NotIn forms take a
     * List, which fits the Collection cast that evaluate uses for codes 8 and 9.
     */
    public static BeanPredicate taskQueueIdEqual(java.lang.Long taskQueueId ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","TASK_QUEUE_ID",taskQueueId,0); 
    }
    public static BeanPredicate taskQueueIdGreaterThanOrEqual(java.lang.Long taskQueueId ) { 
		    return new BeanPredicate("Task_Queue_FIFO_Group","TASK_QUEUE_ID",taskQueueId,4); 
    
    }
    public static BeanPredicate taskQueueIdGreaterThan(java.lang.Long taskQueueId ) { 
		    return new BeanPredicate("Task_Queue_FIFO_Group","TASK_QUEUE_ID",taskQueueId,5); 
    
    }
    public static BeanPredicate taskQueueIdIn(java.util.List<java.lang.Long> taskQueueId ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","TASK_QUEUE_ID",taskQueueId,8); 
    }
    public static BeanPredicate taskQueueIdLessThanOrEqual(java.lang.Long taskQueueId ) { 
		    return new BeanPredicate("Task_Queue_FIFO_Group","TASK_QUEUE_ID",taskQueueId,6); 
    
    }
    public static BeanPredicate taskQueueIdLessThan(java.lang.Long taskQueueId ) { 
		    return new BeanPredicate("Task_Queue_FIFO_Group","TASK_QUEUE_ID",taskQueueId,7); 
    
    }
    public static BeanPredicate taskQueueIdNotEqual(java.lang.Long taskQueueId ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","TASK_QUEUE_ID",taskQueueId,1); 
    }
    public static BeanPredicate taskQueueIdNotIn(java.util.List<java.lang.Long> taskQueueId ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","TASK_QUEUE_ID",taskQueueId,9); 
    }
    /**
     * Text-matching factories exist only for MESSAGE_GROUP_ID, matching codes 10 to 13, which only
     * its evaluate branch accepts.
     */
    public static BeanPredicate messageGroupIdContains(java.lang.String messageGroupId ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","MESSAGE_GROUP_ID",messageGroupId,12); 
    }
    public static BeanPredicate messageGroupIdEndsWith(java.lang.String messageGroupId ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","MESSAGE_GROUP_ID",messageGroupId,11); 
    }
    public static BeanPredicate messageGroupIdNotContains(java.lang.String messageGroupId ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","MESSAGE_GROUP_ID",messageGroupId,13); 
    }
    public static BeanPredicate messageGroupIdStartsWith(java.lang.String messageGroupId ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","MESSAGE_GROUP_ID",messageGroupId,10); 
    }
    public static BeanPredicate messageGroupIdEqual(java.lang.String messageGroupId ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","MESSAGE_GROUP_ID",messageGroupId,0); 
    }
    public static BeanPredicate messageGroupIdIn(java.util.List<java.lang.String> messageGroupId ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","MESSAGE_GROUP_ID",messageGroupId,8); 
    }
    public static BeanPredicate messageGroupIdNotEqual(java.lang.String messageGroupId ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","MESSAGE_GROUP_ID",messageGroupId,1); 
    }
    public static BeanPredicate messageGroupIdNotIn(java.util.List<java.lang.String> messageGroupId ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","MESSAGE_GROUP_ID",messageGroupId,9); 
    }
    /**
     * STATUS, SUSPENSION_REASON_CODE and both message counts each get the same eight factories as
     * TASK_QUEUE_ID, covering codes 0, 1 and 4 to 9 with Integer values.
     */
    public static BeanPredicate statusEqual(java.lang.Integer status ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","STATUS",status,0); 
    }
    public static BeanPredicate statusGreaterThanOrEqual(java.lang.Integer status ) { 
		    return new BeanPredicate("Task_Queue_FIFO_Group","STATUS",status,4); 
    
    }
    public static BeanPredicate statusGreaterThan(java.lang.Integer status ) { 
		    return new BeanPredicate("Task_Queue_FIFO_Group","STATUS",status,5); 
    
    }
    public static BeanPredicate statusIn(java.util.List<java.lang.Integer> status ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","STATUS",status,8); 
    }
    public static BeanPredicate statusLessThanOrEqual(java.lang.Integer status ) { 
		    return new BeanPredicate("Task_Queue_FIFO_Group","STATUS",status,6); 
    
    }
    public static BeanPredicate statusLessThan(java.lang.Integer status ) { 
		    return new BeanPredicate("Task_Queue_FIFO_Group","STATUS",status,7); 
    
    }
    public static BeanPredicate statusNotEqual(java.lang.Integer status ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","STATUS",status,1); 
    }
    public static BeanPredicate statusNotIn(java.util.List<java.lang.Integer> status ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","STATUS",status,9); 
    }
    public static BeanPredicate suspensionReasonCodeEqual(java.lang.Integer suspensionReasonCode ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","SUSPENSION_REASON_CODE",suspensionReasonCode,0); 
    }
    public static BeanPredicate suspensionReasonCodeGreaterThanOrEqual(java.lang.Integer suspensionReasonCode ) { 
		    return new BeanPredicate("Task_Queue_FIFO_Group","SUSPENSION_REASON_CODE",suspensionReasonCode,4); 
    
    }
    public static BeanPredicate suspensionReasonCodeGreaterThan(java.lang.Integer suspensionReasonCode ) { 
		    return new BeanPredicate("Task_Queue_FIFO_Group","SUSPENSION_REASON_CODE",suspensionReasonCode,5); 
    
    }
    public static BeanPredicate suspensionReasonCodeIn(java.util.List<java.lang.Integer> suspensionReasonCode ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","SUSPENSION_REASON_CODE",suspensionReasonCode,8); 
    }
    public static BeanPredicate suspensionReasonCodeLessThanOrEqual(java.lang.Integer suspensionReasonCode ) { 
		    return new BeanPredicate("Task_Queue_FIFO_Group","SUSPENSION_REASON_CODE",suspensionReasonCode,6); 
    
    }
    public static BeanPredicate suspensionReasonCodeLessThan(java.lang.Integer suspensionReasonCode ) { 
		    return new BeanPredicate("Task_Queue_FIFO_Group","SUSPENSION_REASON_CODE",suspensionReasonCode,7); 
    
    }
    public static BeanPredicate suspensionReasonCodeNotEqual(java.lang.Integer suspensionReasonCode ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","SUSPENSION_REASON_CODE",suspensionReasonCode,1); 
    }
    public static BeanPredicate suspensionReasonCodeNotIn(java.util.List<java.lang.Integer> suspensionReasonCode ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","SUSPENSION_REASON_CODE",suspensionReasonCode,9); 
    }
    public static BeanPredicate noOfMessagesInQueueEqual(java.lang.Integer noOfMessagesInQueue ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","NO_OF_MESSAGES_IN_QUEUE",noOfMessagesInQueue,0); 
    }
    public static BeanPredicate noOfMessagesInQueueGreaterThanOrEqual(java.lang.Integer noOfMessagesInQueue ) { 
		    return new BeanPredicate("Task_Queue_FIFO_Group","NO_OF_MESSAGES_IN_QUEUE",noOfMessagesInQueue,4); 
    
    }
    public static BeanPredicate noOfMessagesInQueueGreaterThan(java.lang.Integer noOfMessagesInQueue ) { 
		    return new BeanPredicate("Task_Queue_FIFO_Group","NO_OF_MESSAGES_IN_QUEUE",noOfMessagesInQueue,5); 
    
    }
    public static BeanPredicate noOfMessagesInQueueIn(java.util.List<java.lang.Integer> noOfMessagesInQueue ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","NO_OF_MESSAGES_IN_QUEUE",noOfMessagesInQueue,8); 
    }
    public static BeanPredicate noOfMessagesInQueueLessThanOrEqual(java.lang.Integer noOfMessagesInQueue ) { 
		    return new BeanPredicate("Task_Queue_FIFO_Group","NO_OF_MESSAGES_IN_QUEUE",noOfMessagesInQueue,6); 
    
    }
    public static BeanPredicate noOfMessagesInQueueLessThan(java.lang.Integer noOfMessagesInQueue ) { 
		    return new BeanPredicate("Task_Queue_FIFO_Group","NO_OF_MESSAGES_IN_QUEUE",noOfMessagesInQueue,7); 
    
    }
    public static BeanPredicate noOfMessagesInQueueNotEqual(java.lang.Integer noOfMessagesInQueue ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","NO_OF_MESSAGES_IN_QUEUE",noOfMessagesInQueue,1); 
    }
    public static BeanPredicate noOfMessagesInQueueNotIn(java.util.List<java.lang.Integer> noOfMessagesInQueue ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","NO_OF_MESSAGES_IN_QUEUE",noOfMessagesInQueue,9); 
    }
    public static BeanPredicate noOfMessagesInSqlEqual(java.lang.Integer noOfMessagesInSql ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","NO_OF_MESSAGES_IN_SQL",noOfMessagesInSql,0); 
    }
    public static BeanPredicate noOfMessagesInSqlGreaterThanOrEqual(java.lang.Integer noOfMessagesInSql ) { 
		    return new BeanPredicate("Task_Queue_FIFO_Group","NO_OF_MESSAGES_IN_SQL",noOfMessagesInSql,4); 
    
    }
    public static BeanPredicate noOfMessagesInSqlGreaterThan(java.lang.Integer noOfMessagesInSql ) { 
		    return new BeanPredicate("Task_Queue_FIFO_Group","NO_OF_MESSAGES_IN_SQL",noOfMessagesInSql,5); 
    
    }
    public static BeanPredicate noOfMessagesInSqlIn(java.util.List<java.lang.Integer> noOfMessagesInSql ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","NO_OF_MESSAGES_IN_SQL",noOfMessagesInSql,8); 
    }
    public static BeanPredicate noOfMessagesInSqlLessThanOrEqual(java.lang.Integer noOfMessagesInSql ) { 
		    return new BeanPredicate("Task_Queue_FIFO_Group","NO_OF_MESSAGES_IN_SQL",noOfMessagesInSql,6); 
    
    }
    public static BeanPredicate noOfMessagesInSqlLessThan(java.lang.Integer noOfMessagesInSql ) { 
		    return new BeanPredicate("Task_Queue_FIFO_Group","NO_OF_MESSAGES_IN_SQL",noOfMessagesInSql,7); 
    
    }
    public static BeanPredicate noOfMessagesInSqlNotEqual(java.lang.Integer noOfMessagesInSql ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","NO_OF_MESSAGES_IN_SQL",noOfMessagesInSql,1); 
    }
    public static BeanPredicate noOfMessagesInSqlNotIn(java.util.List<java.lang.Integer> noOfMessagesInSql ) { 
    		    return new BeanPredicate("Task_Queue_FIFO_Group","NO_OF_MESSAGES_IN_SQL",noOfMessagesInSql,9); 
    }

	
	/**
	 * Joins with Task_Queue_FIFO as the base table and this table as the referenced one, pairing
	 * TASK_QUEUE_ID on both sides. joinType is passed straight to Join.
	 */
	public static Join getTaskQueueIdJoin(int joinType)
	{
		String[] baseColumns = {"TASK_QUEUE_ID"};
		String[] refColumns = {"TASK_QUEUE_ID"};
		return new Join("Task_Queue_FIFO","Task_Queue_FIFO_Group",baseColumns,refColumns,joinType);
	}
	/**
	 * Same column pairing with the roles swapped: this table is the base and Task_Queue_FIFO the
	 * referenced table.
	 */
	public static Join getReversedTaskQueueIdJoin(int joinType)
	{
		String[] refColumns = {"TASK_QUEUE_ID"};
		String[] baseColumns = {"TASK_QUEUE_ID"};
		return new Join("Task_Queue_FIFO_Group","Task_Queue_FIFO",baseColumns,refColumns,joinType);
	}
	
		/**
		 * A null or empty alias leaves that table unaliased, so either side can be aliased alone.
		 * Example: baseTableAlias "q" and refTableAlias "" give Task_Queue_FIFO aliased as q,
		 * joined to an unaliased Task_Queue_FIFO_Group.
		 */
		public static Join getTaskQueueIdJoin(int joinType , String baseTableAlias , String refTableAlias){
			String[] baseColumns = {"TASK_QUEUE_ID"};
			String[] refColumns = {"TASK_QUEUE_ID"};
			Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty() )? new Table("Task_Queue_FIFO", baseTableAlias) :new Table("Task_Queue_FIFO") ;
			Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty() )? new Table("Task_Queue_FIFO_Group", refTableAlias) :new Table("Task_Queue_FIFO_Group") ;
			return new Join(baseTable, refTable,baseColumns,refColumns,joinType);
	   	}
	
		/**
		 * In this reversed form, baseTableAlias names Task_Queue_FIFO_Group and refTableAlias
		 * names Task_Queue_FIFO, the opposite of the unreversed aliased method above.
		 */
		public static Join getReversedTaskQueueIdJoin(int joinType , String baseTableAlias , String refTableAlias){
			String[] refColumns = {"TASK_QUEUE_ID"};
			String[] baseColumns = {"TASK_QUEUE_ID"};
			Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty() )? new Table("Task_Queue_FIFO", refTableAlias) :new Table("Task_Queue_FIFO") ;
			Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty() )? new Table("Task_Queue_FIFO_Group", baseTableAlias) :new Table("Task_Queue_FIFO_Group") ;
			return new Join(baseTable, refTable,baseColumns,refColumns,joinType);
	   	}
	

}

/*
 * Maps one row of the Task_Queue_Standard_Message table onto a mutable object with twelve column
 * fields, keyed by the pair TASK_QUEUE_ID and MESSAGE_ID. Values come in through update, from
 * either a persistence Row or a positional EntityRow. They go out through get, toString and the
 * marker-byte stream of writeExternal and readExternal, and all of these use one shared column
 * order. Once the object belongs to an EntityDataSet, updateRelations turns its four foreign keys
 * into the referenced Task_Queue_Standard and MyUsers objects and registers each link with that
 * data set. Static helpers build BeanPredicates, whose operator codes evaluate interprets, and
 * query Joins to the referenced tables; equality, hashing and the nested key class depend on the
 * two key columns alone.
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
import java.util.Objects;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Being Externalizable, the object is serialized only through writeExternal and readExternal,
 * which carry the twelve column values. The parent data set and the four related beans are not
 * written, so after readExternal they are null until setParentDataSet and updateRelations are
 * called again.
 */
public class Task_Queue_Standard_Message  implements Entity,Externalizable{
	/**
	 * Java still compares this value with the one recorded in the stream's class descriptor when
	 * reading, so changing it makes data written by the current class unreadable.
	 */
	static final long serialVersionUID = -122378759L;
    	
	
	/**
	 * Cached result of hashCode; -1 marks it as not yet computed, and every constructor resets it
	 * to -1 so that a new or copied object computes its own value.
	 */
	private int hashCode = -1;
	/**
	 * The data set this entity belongs to. updateRelations looks up referenced entities through it
	 * and records links in it. Only the one- and two-argument constructors and setParentDataSet
	 * assign it, so it is null after the no-argument constructor.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Java requires for Externalizable so that it can create
	 * the instance before readExternal fills its fields; parentDataSet stays null.
	 */
	public Task_Queue_Standard_Message(){
	  this.hashCode=-1;
	}
	public Task_Queue_Standard_Message(EntityDataSet parentDataSet){
	  this.parentDataSet = parentDataSet;
	  this.hashCode=-1;
	}
	/**
	 * Copy constructor: copies the twelve column values through the source's getters and attaches
	 * the copy to the given data set. It does not copy the four related beans, so the copy has
	 * none until updateRelations runs against its own data set. Shared Long, Integer and String
	 * references are harmless because those types are immutable.
	 */
	public Task_Queue_Standard_Message(EntityDataSet parentDataSet,Task_Queue_Standard_Message task_queue_standard_messageCopyObject){
	  this.parentDataSet = parentDataSet;
	  this.hashCode=-1;
	  taskQueueId=task_queue_standard_messageCopyObject.getTaskQueueId();
	  messageId=task_queue_standard_messageCopyObject.getMessageId();
	  message=task_queue_standard_messageCopyObject.getMessage();
	  status=task_queue_standard_messageCopyObject.getStatus();
	  subStatus=task_queue_standard_messageCopyObject.getSubStatus();
	  retryCount=task_queue_standard_messageCopyObject.getRetryCount();
	  createdDatetime=task_queue_standard_messageCopyObject.getCreatedDatetime();
	  addedDatetime=task_queue_standard_messageCopyObject.getAddedDatetime();
	  modifiedDatetime=task_queue_standard_messageCopyObject.getModifiedDatetime();
	  createdBy=task_queue_standard_messageCopyObject.getCreatedBy();
	  addedBy=task_queue_standard_messageCopyObject.getAddedBy();
	  modifiedBy=task_queue_standard_messageCopyObject.getModifiedBy();
	}
	/**
	 * Returns a new instance built by the copy constructor and bound to the given data set, so the
	 * copy's relations resolve against that set and not the original's.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
	  return (new  Task_Queue_Standard_Message(parentDataSet,this));
	}
	
	
	/**
	 * Physical table name. update compares it with the incoming row's table to reject rows from
	 * other tables, and toString uses it as the prefix.
	 */
	public String getTableNameInDataBase(){
	  return ("Task_Queue_Standard_Message");
	}
	
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
 	}
	
 	public void setParentDataSet(EntityDataSet parentDataSet){
 		this.parentDataSet=parentDataSet;
 	}
 	/**
 	 * Packs both key values into the varargs key constructor in pkColumns order. That constructor
 	 * unboxes taskQueueId into a long and calls messageId.hashCode(), so a null in either key
 	 * field throws NullPointerException here and no key is returned.
 	 */
 	public EntityKey getPrimaryKey(){
	  	Object[] pkValues={taskQueueId,messageId};
 		return (new TaskQueueStandardMessageEntityKey(pkValues));
	}
 	
 	/**
 	 * Builds a Row that holds only the two key columns, enough to identify this record without
 	 * carrying the other ten column values.
 	 */
 	public Row getRowWithPK() {
		Row row=new Row("Task_Queue_Standard_Message");
		row.set("TASK_QUEUE_ID",taskQueueId);
		row.set("MESSAGE_ID",messageId);
        return row;
	}
 	
 	
 	/**
 	 * Builds one Criteria per key column, each comparing that column with this object's value, and
 	 * ANDs them, so the result selects the single row whose TASK_QUEUE_ID and MESSAGE_ID both
 	 * match.
 	 */
 	public Criteria getPrimaryKeyCriteria(){
		Criteria returningCriteria = (Criteria)null;
 		Criteria[] pkCrit = new Criteria[2];
		Column col = new Column("Task_Queue_Standard_Message", "TASK_QUEUE_ID");
		pkCrit[0] = new Criteria(col,taskQueueId,0);
		col = new Column("Task_Queue_Standard_Message", "MESSAGE_ID");
		pkCrit[1] = new Criteria(col,messageId,0);
		returningCriteria=pkCrit[0].and(pkCrit[1]);
              return returningCriteria;
	}
	
	 
	/**
	 * Key column names, in the same order as the pkValues array in getPrimaryKey and the arguments
	 * of the key class constructors.
	 */
	private static String[] pkColumns = {"TASK_QUEUE_ID","MESSAGE_ID"};



	/**
	 * Returns the static array itself, not a copy, so a caller that writes into it changes what
	 * isPrimaryKey accepts for every later caller.
	 */
	public static String[] getPKColumnDetails(){
	  return pkColumns;
	}
	/**
	 * True only when each given name is one of the two key columns. The match is exact and
	 * case-sensitive, order and repeats don't matter, and an empty argument list returns true
	 * because the loop never runs. For example, ("MESSAGE_ID") gives true, while
	 * ("MESSAGE_ID","STATUS") returns false at the second name. A null name gives false, since
	 * ArrayUtils.contains looks for a null element and the array holds none.
	 */
	public static boolean isPrimaryKey(String... pkColumnNames){
		for(int index=0;index<pkColumnNames.length;index++){
			if(!(ArrayUtils.contains(pkColumns, pkColumnNames[index]))){
				return false;
			}
		}
		return true;
	}	
	/**
	 * Looks a value up by exact column name through the matching getter. A null name or a name
	 * that matches none of the twelve columns returns null, which callers cannot tell apart from a
	 * column whose value is null.
	 */
	public Object get(String columnName){
	  if("TASK_QUEUE_ID".equals(columnName)){
		return getTaskQueueId();
	  }
	  if("MESSAGE_ID".equals(columnName)){
		return getMessageId();
	  }
	  if("MESSAGE".equals(columnName)){
		return getMessage();
	  }
	  if("STATUS".equals(columnName)){
		return getStatus();
	  }
	  if("SUB_STATUS".equals(columnName)){
		return getSubStatus();
	  }
	  if("RETRY_COUNT".equals(columnName)){
		return getRetryCount();
	  }
	  if("CREATED_DATETIME".equals(columnName)){
		return getCreatedDatetime();
	  }
	  if("ADDED_DATETIME".equals(columnName)){
		return getAddedDatetime();
	  }
	  if("MODIFIED_DATETIME".equals(columnName)){
		return getModifiedDatetime();
	  }
	  if("CREATED_BY".equals(columnName)){
		return getCreatedBy();
	  }
	  if("ADDED_BY".equals(columnName)){
		return getAddedBy();
	  }
	  if("MODIFIED_BY".equals(columnName)){
		return getModifiedBy();
	  }
	  return null;
	}


	/**
	 * Column values, declared in the order that update(EntityRow) indexes from 0 to 11 and that
	 * toString, writeExternal and readExternal follow. All are boxed, so null stands for a missing
	 * column value.
	 */
	private Long taskQueueId;
	private String messageId;
	private String message;
	private Integer status;
	private Integer subStatus;
	private Integer retryCount;
	private Long createdDatetime;
	private Long addedDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long addedBy;
	private Long modifiedBy;
	/**
	 * Referenced objects, filled only by updateRelations or the bean setters. Setting a key field
	 * such as taskQueueId leaves its bean untouched, so the two can differ until updateRelations
	 * runs again.
	 */
	private Task_Queue_Standard taskQueueIdBean;
	private MyUsers createdByBean;
	private MyUsers addedByBean;
	private MyUsers modifiedByBean;
	
	/**
	 * Plain setter; changing either key field after hashCode has been called leaves the cached
	 * hash at the value computed from the old key.
	 */
	public void setTaskQueueId(Long taskQueueId){
	  this.taskQueueId=taskQueueId;
	}
	public Long getTaskQueueId(){
	  return this.taskQueueId;
	}
	
	public void setMessageId(String messageId){
	  this.messageId=messageId;
	}
	public String getMessageId(){
	  return this.messageId;
	}
	
	public void setMessage(String message){
	  this.message=message;
	}
	public String getMessage(){
	  return this.message;
	}
	
	public void setStatus(Integer status){
	  this.status=status;
	}
	public Integer getStatus(){
	  return this.status;
	}
	
	public void setSubStatus(Integer subStatus){
	  this.subStatus=subStatus;
	}
	public Integer getSubStatus(){
	  return this.subStatus;
	}
	
	public void setRetryCount(Integer retryCount){
	  this.retryCount=retryCount;
	}
	public Integer getRetryCount(){
	  return this.retryCount;
	}
	
	public void setCreatedDatetime(Long createdDatetime){
	  this.createdDatetime=createdDatetime;
	}
	public Long getCreatedDatetime(){
	  return this.createdDatetime;
	}
	
	public void setAddedDatetime(Long addedDatetime){
	  this.addedDatetime=addedDatetime;
	}
	public Long getAddedDatetime(){
	  return this.addedDatetime;
	}
	
	public void setModifiedDatetime(Long modifiedDatetime){
	  this.modifiedDatetime=modifiedDatetime;
	}
	public Long getModifiedDatetime(){
	  return this.modifiedDatetime;
	}
	
	public void setCreatedBy(Long createdBy){
	  this.createdBy=createdBy;
	}
	public Long getCreatedBy(){
	  return this.createdBy;
	}
	
	public void setAddedBy(Long addedBy){
	  this.addedBy=addedBy;
	}
	public Long getAddedBy(){
	  return this.addedBy;
	}
	
	public void setModifiedBy(Long modifiedBy){
	  this.modifiedBy=modifiedBy;
	}
	public Long getModifiedBy(){
	  return this.modifiedBy;
	}
	
	/**
	 * Sets only the object reference. It neither changes taskQueueId nor registers the link in the
	 * parent data set the way updateRelations does.
	 */
	public void setTaskQueueIdBean(Task_Queue_Standard taskQueueIdBean){
	  this.taskQueueIdBean=taskQueueIdBean;
	}
	public Task_Queue_Standard getTaskQueueIdBean(){
	  return this.taskQueueIdBean;
	}
	
	public void setCreatedByBean(MyUsers createdByBean){
	  this.createdByBean=createdByBean;
	}
	public MyUsers getCreatedByBean(){
	  return this.createdByBean;
	}
	
	public void setAddedByBean(MyUsers addedByBean){
	  this.addedByBean=addedByBean;
	}
	public MyUsers getAddedByBean(){
	  return this.addedByBean;
	}
	
	public void setModifiedByBean(MyUsers modifiedByBean){
	  this.modifiedByBean=modifiedByBean;
	}
	public MyUsers getModifiedByBean(){
	  return this.modifiedByBean;
	}
		
	/**
	 * Joins the two equality predicates with commons-collections allPredicate, which is true only
	 * when every member predicate is true, so the result picks out the message with exactly this
	 * key pair.
	 */
	public static Predicate getPKPredicate(Long taskQueueId,String messageId){
		return  PredicateUtils.allPredicate(new Predicate[]{
			taskQueueIdEqual(taskQueueId),
			messageIdEqual(messageId)
		});
	}
	
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves every field as it was.
		if(row == null) {
		  return;
		}
		// The table check runs before any field is written, so a row from another table throws
		// IllegalArgumentException without changing the object.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
		  throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each column is read by name and cast to the field's type. A value of another type throws
		// ClassCastException after the earlier fields were already set, leaving the object partly
		// updated.
		setTaskQueueId((Long) row.get("TASK_QUEUE_ID"));
		setMessageId((String) row.get("MESSAGE_ID"));
		setMessage((String) row.get("MESSAGE"));
		setStatus((Integer) row.get("STATUS"));
		setSubStatus((Integer) row.get("SUB_STATUS"));
		setRetryCount((Integer) row.get("RETRY_COUNT"));
		setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
		setAddedDatetime((Long) row.get("ADDED_DATETIME"));
		setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
		setCreatedBy((Long) row.get("CREATED_BY"));
		setAddedBy((Long) row.get("ADDED_BY"));
		setModifiedBy((Long) row.get("MODIFIED_BY"));
	}
	/**
	 * Reads values by position: index 0 is TASK_QUEUE_ID and index 11 is MODIFIED_BY, so the
	 * EntityRow's columns must follow this class's field order. A null row is ignored, and a row
	 * for another table throws IllegalArgumentException before any field changes.
	 */
	public void update(EntityRow entityRow) throws SQLException {
		if (entityRow != null) {
			if (!entityRow.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, all twelve fields are assigned in one pass.
			if (entityRow.allColumnValuesPresent()) {
			this.setTaskQueueId((Long) entityRow.get(0));
			this.setMessageId((String) entityRow.get(1));
			this.setMessage((String) entityRow.get(2));
			this.setStatus((Integer) entityRow.get(3));
			this.setSubStatus((Integer) entityRow.get(4));
			this.setRetryCount((Integer) entityRow.get(5));
			this.setCreatedDatetime((Long) entityRow.get(6));
			this.setAddedDatetime((Long) entityRow.get(7));
			this.setModifiedDatetime((Long) entityRow.get(8));
			this.setCreatedBy((Long) entityRow.get(9));
			this.setAddedBy((Long) entityRow.get(10));
			this.setModifiedBy((Long) entityRow.get(11));
			} else {
				// With a partial row, only present positions overwrite fields and the rest keep
				// their previous values. For example, a row that holds only index 3 changes status
				// and nothing else, which allows partial updates without clearing unread columns.
				if (entityRow.isColumnValuePresent(0)) {
					this.setTaskQueueId((Long) entityRow.get(0));
				}
				if (entityRow.isColumnValuePresent(1)) {
					this.setMessageId((String) entityRow.get(1));
				}
				if (entityRow.isColumnValuePresent(2)) {
					this.setMessage((String) entityRow.get(2));
				}
				if (entityRow.isColumnValuePresent(3)) {
					this.setStatus((Integer) entityRow.get(3));
				}
				if (entityRow.isColumnValuePresent(4)) {
					this.setSubStatus((Integer) entityRow.get(4));
				}
				if (entityRow.isColumnValuePresent(5)) {
					this.setRetryCount((Integer) entityRow.get(5));
				}
				if (entityRow.isColumnValuePresent(6)) {
					this.setCreatedDatetime((Long) entityRow.get(6));
				}
				if (entityRow.isColumnValuePresent(7)) {
					this.setAddedDatetime((Long) entityRow.get(7));
				}
				if (entityRow.isColumnValuePresent(8)) {
					this.setModifiedDatetime((Long) entityRow.get(8));
				}
				if (entityRow.isColumnValuePresent(9)) {
					this.setCreatedBy((Long) entityRow.get(9));
				}
				if (entityRow.isColumnValuePresent(10)) {
					this.setAddedBy((Long) entityRow.get(10));
				}
				if (entityRow.isColumnValuePresent(11)) {
					this.setModifiedBy((Long) entityRow.get(11));
				}
			}
		}
		
	}

	/**
	 * Resolves the four foreign keys one after another through parentDataSet and stores each found
	 * entity in its bean field. parentDataSet must be set whenever any of the four key values is
	 * non-null, because every lookup goes through it. A lookup that finds nothing leaves the
	 * previous bean in place and records no link.
	 */
	public void updateRelations()
	{
		// The four lookup results start as null so that a null key value or a failed lookup skips
		// both the setter and updateRelationIndex below.
		Task_Queue_Standard taskQueueStandardMessageFk1Entity = null;
		MyUsers taskQueueStandardMessageFk2Entity = null;
		MyUsers taskQueueStandardMessageFk3Entity = null;
		MyUsers taskQueueStandardMessageFk4Entity = null;
		if (taskQueueId != null) {
			// When TASK_QUEUE_ID is the primary key of Task_Queue_Standard, a direct lookup by
			// entity key is used. Otherwise the data set is searched with an equality predicate on
			// that column, which also covers a reference to a non-key column.
			if (Task_Queue_Standard.isPrimaryKey("TASK_QUEUE_ID")) {
			Task_Queue_Standard.TaskQueueStandardEntityKey taskQueueStandardMessageFk1EntityKey = new Task_Queue_Standard.TaskQueueStandardEntityKey(taskQueueId);
			taskQueueStandardMessageFk1Entity = (Task_Queue_Standard)parentDataSet.getEntity("Task_Queue_Standard",taskQueueStandardMessageFk1EntityKey);
		} else {
			BeanPredicate taskQueueStandardMessageFk1Predicate = Task_Queue_Standard.taskQueueIdEqual(taskQueueId);
			taskQueueStandardMessageFk1Entity = (Task_Queue_Standard)parentDataSet.getEntity(taskQueueStandardMessageFk1Predicate);
		}
	}
		if (taskQueueStandardMessageFk1Entity != null) {
			this.setTaskQueueIdBean(taskQueueStandardMessageFk1Entity);
			// Records in the data set that this message points at the found queue through
			// TASK_QUEUE_ID; the column name is passed so that links through different columns are
			// kept apart.
			parentDataSet.updateRelationIndex(taskQueueStandardMessageFk1Entity, this, "TASK_QUEUE_ID");
			}
		// CREATED_BY, ADDED_BY and MODIFIED_BY all refer to MyUsers.USER_ID, so the three blocks
		// below differ only in the source field, the bean setter and the column name given to
		// updateRelationIndex. The same user can therefore be linked up to three times under
		// different column names.
		if (createdBy != null) {
			if (MyUsers.isPrimaryKey("USER_ID")) {
			MyUsers.MyUsersEntityKey taskQueueStandardMessageFk2EntityKey = new MyUsers.MyUsersEntityKey(createdBy);
			taskQueueStandardMessageFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers",taskQueueStandardMessageFk2EntityKey);
		} else {
			BeanPredicate taskQueueStandardMessageFk2Predicate = MyUsers.userIdEqual(createdBy);
			taskQueueStandardMessageFk2Entity = (MyUsers)parentDataSet.getEntity(taskQueueStandardMessageFk2Predicate);
		}
	}
		if (taskQueueStandardMessageFk2Entity != null) {
			this.setCreatedByBean(taskQueueStandardMessageFk2Entity);
			// The link is registered under CREATED_BY, so the data set keeps it apart from an
			// ADDED_BY or MODIFIED_BY link to the same user.
			parentDataSet.updateRelationIndex(taskQueueStandardMessageFk2Entity, this, "CREATED_BY");
			}
		if (addedBy != null) {
			if (MyUsers.isPrimaryKey("USER_ID")) {
			MyUsers.MyUsersEntityKey taskQueueStandardMessageFk3EntityKey = new MyUsers.MyUsersEntityKey(addedBy);
			taskQueueStandardMessageFk3Entity = (MyUsers)parentDataSet.getEntity("MyUsers",taskQueueStandardMessageFk3EntityKey);
		} else {
			BeanPredicate taskQueueStandardMessageFk3Predicate = MyUsers.userIdEqual(addedBy);
			taskQueueStandardMessageFk3Entity = (MyUsers)parentDataSet.getEntity(taskQueueStandardMessageFk3Predicate);
		}
	}
		if (taskQueueStandardMessageFk3Entity != null) {
			this.setAddedByBean(taskQueueStandardMessageFk3Entity);
			parentDataSet.updateRelationIndex(taskQueueStandardMessageFk3Entity, this, "ADDED_BY");
			}
		if (modifiedBy != null) {
			if (MyUsers.isPrimaryKey("USER_ID")) {
			MyUsers.MyUsersEntityKey taskQueueStandardMessageFk4EntityKey = new MyUsers.MyUsersEntityKey(modifiedBy);
			taskQueueStandardMessageFk4Entity = (MyUsers)parentDataSet.getEntity("MyUsers",taskQueueStandardMessageFk4EntityKey);
		} else {
			BeanPredicate taskQueueStandardMessageFk4Predicate = MyUsers.userIdEqual(modifiedBy);
			taskQueueStandardMessageFk4Entity = (MyUsers)parentDataSet.getEntity(taskQueueStandardMessageFk4Predicate);
		}
	}
		if (taskQueueStandardMessageFk4Entity != null) {
			this.setModifiedByBean(taskQueueStandardMessageFk4Entity);
			parentDataSet.updateRelationIndex(taskQueueStandardMessageFk4Entity, this, "MODIFIED_BY");
			}

	}

	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName, Object value, int evaluateType){
	  // Finds the column by exact name, then applies the operator code from the comment above.
	  // Equal and not-equal pass the value uncast. The ordering operators cast it to the column's
	  // Java type, and in and not-in cast it to Collection, so a value of the wrong type throws
	  // ClassCastException instead of returning false. For example, ("RETRY_COUNT", 3, 5) calls
	  // BeanPredicateUtil.greaterThan with retryCount and Integer 3.
	  if("TASK_QUEUE_ID".equals(columnName)){
		 switch(evaluateType)
		 {
		    case 0:
			  return BeanPredicateUtil.equal(getTaskQueueId(),value);

		    case 1:
			  return BeanPredicateUtil.notEqual(getTaskQueueId(),value);

		    case 4:
			  return BeanPredicateUtil.greaterThanOrEqual(getTaskQueueId(),(Long)value);

		    case 5:
			  return BeanPredicateUtil.greaterThan(getTaskQueueId(),(Long)value);

		    case 6:
			  return BeanPredicateUtil.lessThanOrEqual(getTaskQueueId(),(Long)value);

		    case 7:
			  return BeanPredicateUtil.lessThan(getTaskQueueId(),(Long)value);

		    case 8:
			  return BeanPredicateUtil.in(getTaskQueueId(),(Collection)value);

		    case 9:
			  return BeanPredicateUtil.notIn(getTaskQueueId(),(Collection)value);

		    default: 
			  break;
		}
	  }
	  // MESSAGE_ID and MESSAGE are the only columns whose switches also accept the string
	  // operators 10 to 13, and they cast the value to String.
	  if("MESSAGE_ID".equals(columnName)){
		 switch(evaluateType)
		 {
		    case 0:
			  return BeanPredicateUtil.equal(getMessageId(),value);

		    case 1:
			  return BeanPredicateUtil.notEqual(getMessageId(),value);

		    case 4:
			  return BeanPredicateUtil.greaterThanOrEqual(getMessageId(),(String)value);

		    case 5:
			  return BeanPredicateUtil.greaterThan(getMessageId(),(String)value);

		    case 6:
			  return BeanPredicateUtil.lessThanOrEqual(getMessageId(),(String)value);

		    case 7:
			  return BeanPredicateUtil.lessThan(getMessageId(),(String)value);

		    case 8:
			  return BeanPredicateUtil.in(getMessageId(),(Collection)value);

		    case 9:
			  return BeanPredicateUtil.notIn(getMessageId(),(Collection)value);

		    case 10:
			  return BeanPredicateUtil.startsWith(getMessageId(),(String)value);

		    case 11:
			  return BeanPredicateUtil.endsWith(getMessageId(),(String)value);

		    case 12:
			  return BeanPredicateUtil.contains(getMessageId(),(String)value);

		    case 13:
			  return BeanPredicateUtil.notContains(getMessageId(),(String)value);

		    default: 
			  break;
		}
	  }
	  if("MESSAGE".equals(columnName)){
		 switch(evaluateType)
		 {
		    case 0:
			  return BeanPredicateUtil.equal(getMessage(),value);

		    case 1:
			  return BeanPredicateUtil.notEqual(getMessage(),value);

		    case 4:
			  return BeanPredicateUtil.greaterThanOrEqual(getMessage(),(String)value);

		    case 5:
			  return BeanPredicateUtil.greaterThan(getMessage(),(String)value);

		    case 6:
			  return BeanPredicateUtil.lessThanOrEqual(getMessage(),(String)value);

		    case 7:
			  return BeanPredicateUtil.lessThan(getMessage(),(String)value);

		    case 8:
			  return BeanPredicateUtil.in(getMessage(),(Collection)value);

		    case 9:
			  return BeanPredicateUtil.notIn(getMessage(),(Collection)value);

		    case 10:
			  return BeanPredicateUtil.startsWith(getMessage(),(String)value);

		    case 11:
			  return BeanPredicateUtil.endsWith(getMessage(),(String)value);

		    case 12:
			  return BeanPredicateUtil.contains(getMessage(),(String)value);

		    case 13:
			  return BeanPredicateUtil.notContains(getMessage(),(String)value);

		    default: 
			  break;
		}
	  }
	  // The numeric columns from STATUS onward accept only codes 0, 1 and 4 to 9. Codes 10 to 13
	  // fall into default and end with the final false.
	  if("STATUS".equals(columnName)){
		 switch(evaluateType)
		 {
		    case 0:
			  return BeanPredicateUtil.equal(getStatus(),value);

		    case 1:
			  return BeanPredicateUtil.notEqual(getStatus(),value);

		    case 4:
			  return BeanPredicateUtil.greaterThanOrEqual(getStatus(),(Integer)value);

		    case 5:
			  return BeanPredicateUtil.greaterThan(getStatus(),(Integer)value);

		    case 6:
			  return BeanPredicateUtil.lessThanOrEqual(getStatus(),(Integer)value);

		    case 7:
			  return BeanPredicateUtil.lessThan(getStatus(),(Integer)value);

		    case 8:
			  return BeanPredicateUtil.in(getStatus(),(Collection)value);

		    case 9:
			  return BeanPredicateUtil.notIn(getStatus(),(Collection)value);

		    default: 
			  break;
		}
	  }
	  if("SUB_STATUS".equals(columnName)){
		 switch(evaluateType)
		 {
		    case 0:
			  return BeanPredicateUtil.equal(getSubStatus(),value);

		    case 1:
			  return BeanPredicateUtil.notEqual(getSubStatus(),value);

		    case 4:
			  return BeanPredicateUtil.greaterThanOrEqual(getSubStatus(),(Integer)value);

		    case 5:
			  return BeanPredicateUtil.greaterThan(getSubStatus(),(Integer)value);

		    case 6:
			  return BeanPredicateUtil.lessThanOrEqual(getSubStatus(),(Integer)value);

		    case 7:
			  return BeanPredicateUtil.lessThan(getSubStatus(),(Integer)value);

		    case 8:
			  return BeanPredicateUtil.in(getSubStatus(),(Collection)value);

		    case 9:
			  return BeanPredicateUtil.notIn(getSubStatus(),(Collection)value);

		    default: 
			  break;
		}
	  }
	  if("RETRY_COUNT".equals(columnName)){
		 switch(evaluateType)
		 {
		    case 0:
			  return BeanPredicateUtil.equal(getRetryCount(),value);

		    case 1:
			  return BeanPredicateUtil.notEqual(getRetryCount(),value);

		    case 4:
			  return BeanPredicateUtil.greaterThanOrEqual(getRetryCount(),(Integer)value);

		    case 5:
			  return BeanPredicateUtil.greaterThan(getRetryCount(),(Integer)value);

		    case 6:
			  return BeanPredicateUtil.lessThanOrEqual(getRetryCount(),(Integer)value);

		    case 7:
			  return BeanPredicateUtil.lessThan(getRetryCount(),(Integer)value);

		    case 8:
			  return BeanPredicateUtil.in(getRetryCount(),(Collection)value);

		    case 9:
			  return BeanPredicateUtil.notIn(getRetryCount(),(Collection)value);

		    default: 
			  break;
		}
	  }
	  if("CREATED_DATETIME".equals(columnName)){
		 switch(evaluateType)
		 {
		    case 0:
			  return BeanPredicateUtil.equal(getCreatedDatetime(),value);

		    case 1:
			  return BeanPredicateUtil.notEqual(getCreatedDatetime(),value);

		    case 4:
			  return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(Long)value);

		    case 5:
			  return BeanPredicateUtil.greaterThan(getCreatedDatetime(),(Long)value);

		    case 6:
			  return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(Long)value);

		    case 7:
			  return BeanPredicateUtil.lessThan(getCreatedDatetime(),(Long)value);

		    case 8:
			  return BeanPredicateUtil.in(getCreatedDatetime(),(Collection)value);

		    case 9:
			  return BeanPredicateUtil.notIn(getCreatedDatetime(),(Collection)value);

		    default: 
			  break;
		}
	  }
	  if("ADDED_DATETIME".equals(columnName)){
		 switch(evaluateType)
		 {
		    case 0:
			  return BeanPredicateUtil.equal(getAddedDatetime(),value);

		    case 1:
			  return BeanPredicateUtil.notEqual(getAddedDatetime(),value);

		    case 4:
			  return BeanPredicateUtil.greaterThanOrEqual(getAddedDatetime(),(Long)value);

		    case 5:
			  return BeanPredicateUtil.greaterThan(getAddedDatetime(),(Long)value);

		    case 6:
			  return BeanPredicateUtil.lessThanOrEqual(getAddedDatetime(),(Long)value);

		    case 7:
			  return BeanPredicateUtil.lessThan(getAddedDatetime(),(Long)value);

		    case 8:
			  return BeanPredicateUtil.in(getAddedDatetime(),(Collection)value);

		    case 9:
			  return BeanPredicateUtil.notIn(getAddedDatetime(),(Collection)value);

		    default: 
			  break;
		}
	  }
	  if("MODIFIED_DATETIME".equals(columnName)){
		 switch(evaluateType)
		 {
		    case 0:
			  return BeanPredicateUtil.equal(getModifiedDatetime(),value);

		    case 1:
			  return BeanPredicateUtil.notEqual(getModifiedDatetime(),value);

		    case 4:
			  return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(),(Long)value);

		    case 5:
			  return BeanPredicateUtil.greaterThan(getModifiedDatetime(),(Long)value);

		    case 6:
			  return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(),(Long)value);

		    case 7:
			  return BeanPredicateUtil.lessThan(getModifiedDatetime(),(Long)value);

		    case 8:
			  return BeanPredicateUtil.in(getModifiedDatetime(),(Collection)value);

		    case 9:
			  return BeanPredicateUtil.notIn(getModifiedDatetime(),(Collection)value);

		    default: 
			  break;
		}
	  }
	  if("CREATED_BY".equals(columnName)){
		 switch(evaluateType)
		 {
		    case 0:
			  return BeanPredicateUtil.equal(getCreatedBy(),value);

		    case 1:
			  return BeanPredicateUtil.notEqual(getCreatedBy(),value);

		    case 4:
			  return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),(Long)value);

		    case 5:
			  return BeanPredicateUtil.greaterThan(getCreatedBy(),(Long)value);

		    case 6:
			  return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),(Long)value);

		    case 7:
			  return BeanPredicateUtil.lessThan(getCreatedBy(),(Long)value);

		    case 8:
			  return BeanPredicateUtil.in(getCreatedBy(),(Collection)value);

		    case 9:
			  return BeanPredicateUtil.notIn(getCreatedBy(),(Collection)value);

		    default: 
			  break;
		}
	  }
	  if("ADDED_BY".equals(columnName)){
		 switch(evaluateType)
		 {
		    case 0:
			  return BeanPredicateUtil.equal(getAddedBy(),value);

		    case 1:
			  return BeanPredicateUtil.notEqual(getAddedBy(),value);

		    case 4:
			  return BeanPredicateUtil.greaterThanOrEqual(getAddedBy(),(Long)value);

		    case 5:
			  return BeanPredicateUtil.greaterThan(getAddedBy(),(Long)value);

		    case 6:
			  return BeanPredicateUtil.lessThanOrEqual(getAddedBy(),(Long)value);

		    case 7:
			  return BeanPredicateUtil.lessThan(getAddedBy(),(Long)value);

		    case 8:
			  return BeanPredicateUtil.in(getAddedBy(),(Collection)value);

		    case 9:
			  return BeanPredicateUtil.notIn(getAddedBy(),(Collection)value);

		    default: 
			  break;
		}
	  }
	  if("MODIFIED_BY".equals(columnName)){
		 switch(evaluateType)
		 {
		    case 0:
			  return BeanPredicateUtil.equal(getModifiedBy(),value);

		    case 1:
			  return BeanPredicateUtil.notEqual(getModifiedBy(),value);

		    case 4:
			  return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(),(Long)value);

		    case 5:
			  return BeanPredicateUtil.greaterThan(getModifiedBy(),(Long)value);

		    case 6:
			  return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(),(Long)value);

		    case 7:
			  return BeanPredicateUtil.lessThan(getModifiedBy(),(Long)value);

		    case 8:
			  return BeanPredicateUtil.in(getModifiedBy(),(Collection)value);

		    case 9:
			  return BeanPredicateUtil.notIn(getModifiedBy(),(Collection)value);

		    default: 
			  break;
		}
	  }
	  // Reached for a null or unknown column name, and through a default branch for any code the
	  // column's switch lacks, such as 2 or 3 for every column. A false result here therefore does
	  // not tell the caller whether the value failed the test or the request was not understood.
	  return false;
	}
	
	
	/**
	 * Two messages are equal when both key columns match, whatever their text, status or audit
	 * values. This agrees with hashCode, which also reads only those two fields, and with the key
	 * class's notion of identity. The instanceof test also admits subclass instances.
	 */
	public boolean equals(Object passedObject){
	  if(passedObject==null){
		return false;
	  }
	  if(this==passedObject){
		 return true;
	  }
	  if(! (passedObject instanceof  Task_Queue_Standard_Message)){
		 return false;
	  }
	 Task_Queue_Standard_Message passedTask_Queue_Standard_Message=(Task_Queue_Standard_Message)passedObject;

	  // Each key column is handled in three cases: both present are compared with equals, exactly
	  // one null means not equal, and both null count as equal so the check goes on to the next
	  // column.
	  boolean isPassedTaskQueueIdNull =passedTask_Queue_Standard_Message.getTaskQueueId()==null;
	  boolean isThisTaskQueueIdNull =taskQueueId==null;
	  if(!isPassedTaskQueueIdNull && !isThisTaskQueueIdNull){
		if(!passedTask_Queue_Standard_Message.getTaskQueueId().equals(taskQueueId)){
		 	return false;
	  	}
	  }
	  else if(!(isPassedTaskQueueIdNull == isThisTaskQueueIdNull)){
		return false;
	  }

	  boolean isPassedMessageIdNull =passedTask_Queue_Standard_Message.getMessageId()==null;
	  boolean isThisMessageIdNull =messageId==null;
	  if(!isPassedMessageIdNull && !isThisMessageIdNull){
		if(!passedTask_Queue_Standard_Message.getMessageId().equals(messageId)){
		 	return false;
	  	}
	  }
	  else if(!(isPassedMessageIdNull == isThisMessageIdNull)){
		return false;
	  }

	  return true;
	}

	public int hashCode(){
	  // -1 marks a hash code that has not been computed yet
	  if(this.hashCode==-1){
		  // Starting from -1, the hash codes of the non-null key fields are added. For example,
		  // taskQueueId 5 and messageId "a" give -1 + 5 + 97 = 101, the same value the key class
		  // computes for (5, "a"). If both key fields are null the sum stays -1, so it is
		  // recomputed on every call. Large sums wrap around under int arithmetic.
		  int hashCodeValue=this.hashCode;
		  if(taskQueueId!=null){
			hashCodeValue = hashCodeValue+taskQueueId.hashCode();
		  }
		  if(messageId!=null){
			hashCodeValue = hashCodeValue+messageId.hashCode();
		  }
		  // Stored for later calls. Only the constructors set the field back to -1, so the
		  // returned value reflects the key fields as they were at the first call.
		  this.hashCode=hashCodeValue;
		}
		return hashCode;
	}
	/**
	 * Produces text such as
	 * Task_Queue_Standard_Message={TASK_QUEUE_ID=5,MESSAGE_ID=a,...,MODIFIED_BY=null}, listing all
	 * twelve columns in field order. StringBuilder prints null values as the word null, and
	 * nothing is escaped, so a message containing a comma or brace cannot be told apart from the
	 * separators.
	 */
	public String toString(){
	  String equalSymbol="=";
	  String commaSymbol=",";
	    StringBuilder rowText = new StringBuilder();
		rowText.append(this.getTableNameInDataBase());
		rowText.append(equalSymbol);
		rowText.append("{");
		rowText.append("TASK_QUEUE_ID");
		rowText.append(equalSymbol);
	  	rowText.append(this.getTaskQueueId());
	  	rowText.append(commaSymbol);
		rowText.append("MESSAGE_ID");
		rowText.append(equalSymbol);
	  	rowText.append(this.getMessageId());
	  	rowText.append(commaSymbol);
		rowText.append("MESSAGE");
		rowText.append(equalSymbol);
	  	rowText.append(this.getMessage());
	  	rowText.append(commaSymbol);
		rowText.append("STATUS");
		rowText.append(equalSymbol);
	  	rowText.append(this.getStatus());
	  	rowText.append(commaSymbol);
		rowText.append("SUB_STATUS");
		rowText.append(equalSymbol);
	  	rowText.append(this.getSubStatus());
	  	rowText.append(commaSymbol);
		rowText.append("RETRY_COUNT");
		rowText.append(equalSymbol);
	  	rowText.append(this.getRetryCount());
	  	rowText.append(commaSymbol);
		rowText.append("CREATED_DATETIME");
		rowText.append(equalSymbol);
	  	rowText.append(this.getCreatedDatetime());
	  	rowText.append(commaSymbol);
		rowText.append("ADDED_DATETIME");
		rowText.append(equalSymbol);
	  	rowText.append(this.getAddedDatetime());
	  	rowText.append(commaSymbol);
		rowText.append("MODIFIED_DATETIME");
		rowText.append(equalSymbol);
	  	rowText.append(this.getModifiedDatetime());
	  	rowText.append(commaSymbol);
		rowText.append("CREATED_BY");
		rowText.append(equalSymbol);
	  	rowText.append(this.getCreatedBy());
	  	rowText.append(commaSymbol);
		rowText.append("ADDED_BY");
		rowText.append(equalSymbol);
	  	rowText.append(this.getAddedBy());
	  	rowText.append(commaSymbol);
		rowText.append("MODIFIED_BY");
		rowText.append(equalSymbol);
	  	rowText.append(this.getModifiedBy());
		rowText.append("}");
		return rowText.toString();
	}
	
	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput output) throws IOException{
	  // Fields are written in a fixed order that readExternal must mirror exactly. A null takes
	  // one byte, a present Long nine bytes and a present Integer five.
	  if(taskQueueId==null){
		output.writeByte('p');
	  }
	  else{
		  output.writeByte('s');
		  output.writeLong(taskQueueId);
	  }
	  if(messageId==null){
		output.writeByte('p');
	  }
	  else{
		  output.writeByte('s');
		  // writeUTF writes a two-byte length followed by modified UTF-8, and throws
		  // UTFDataFormatException when the encoded text exceeds 65535 bytes, so a longer
		  // messageId or message cannot be serialized this way.
		  output.writeUTF(messageId);
	  }
	  if(message==null){
		output.writeByte('p');
	  }
	  else{
		  output.writeByte('s');
		  output.writeUTF(message);
	  }
	  if(status==null){
		output.writeByte('p');
	  }
	  else{
		  output.writeByte('s');
		  output.writeInt(status);
	  }
	  if(subStatus==null){
		output.writeByte('p');
	  }
	  else{
		  output.writeByte('s');
		  output.writeInt(subStatus);
	  }
	  if(retryCount==null){
		output.writeByte('p');
	  }
	  else{
		  output.writeByte('s');
		  output.writeInt(retryCount);
	  }
	  if(createdDatetime==null){
		output.writeByte('p');
	  }
	  else{
		  output.writeByte('s');
		  output.writeLong(createdDatetime);
	  }
	  if(addedDatetime==null){
		output.writeByte('p');
	  }
	  else{
		  output.writeByte('s');
		  output.writeLong(addedDatetime);
	  }
	  if(modifiedDatetime==null){
		output.writeByte('p');
	  }
	  else{
		  output.writeByte('s');
		  output.writeLong(modifiedDatetime);
	  }
	  if(createdBy==null){
		output.writeByte('p');
	  }
	  else{
		  output.writeByte('s');
		  output.writeLong(createdBy);
	  }
	  if(addedBy==null){
		output.writeByte('p');
	  }
	  else{
		  output.writeByte('s');
		  output.writeLong(addedBy);
	  }
	  if(modifiedBy==null){
		output.writeByte('p');
	  }
	  else{
		  output.writeByte('s');
		  output.writeLong(modifiedBy);
	  }
	}
	
	/**
	 * Reads fields in exactly the order writeExternal writes them, so the two methods must always
	 * change together. Any marker other than 'p' is taken to mean that a value follows. On 'p' the
	 * field is left as it is, which is null on an instance made by the no-argument constructor.
	 * Relations and parentDataSet are not restored here.
	 */
	public void readExternal(ObjectInput input) throws IOException,ClassNotFoundException{
	  if(input.readByte()!='p'){
		  taskQueueId =input.readLong();
	  }
	  if(input.readByte()!='p'){
		  messageId =input.readUTF();
	  }
	  if(input.readByte()!='p'){
		  message =input.readUTF();
	  }
	  if(input.readByte()!='p'){
		  status =input.readInt();
	  }
	  if(input.readByte()!='p'){
		  subStatus =input.readInt();
	  }
	  if(input.readByte()!='p'){
		  retryCount =input.readInt();
	  }
	  if(input.readByte()!='p'){
		  createdDatetime =input.readLong();
	  }
	  if(input.readByte()!='p'){
		  addedDatetime =input.readLong();
	  }
	  if(input.readByte()!='p'){
		  modifiedDatetime =input.readLong();
	  }
	  if(input.readByte()!='p'){
		  createdBy =input.readLong();
	  }
	  if(input.readByte()!='p'){
		  addedBy =input.readLong();
	  }
	  if(input.readByte()!='p'){
		  modifiedBy =input.readLong();
	  }
	}

	/**
	 * Immutable identity for one message row, built by getPrimaryKey and used for lookups in a
	 * data set. equals compares taskQueueId as a primitive long and messageId with Objects.equals.
	 * hashCode returns the value fixed in the constructor, which matches the entity's own hashCode
	 * for the same key.
	 */
	public static class TaskQueueStandardMessageEntityKey implements EntityKey{
	  /**
	   * Held as a primitive long, so a key with a null TASK_QUEUE_ID cannot exist; the varargs
	   * constructor throws NullPointerException when unboxing a null.
	   */
	  private final long taskQueueId;
	  private final String messageId;
	  private final int hashcode;
	  /**
	   * Varargs form used by getPrimaryKey. It expects exactly two values in pkColumns order, a
	   * Long and then a String. Any other count throws RuntimeException, wrong types throw
	   * ClassCastException, and a null in either position throws NullPointerException.
	   */
	  protected TaskQueueStandardMessageEntityKey(Object... pkColArray){
		if(pkColArray.length != 2){
		  throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
		}
		this.taskQueueId=(Long)pkColArray[0];	
		this.messageId=(String)pkColArray[1];	
		// Same scheme as the entity's hashCode: -1 plus both component hashes. For example, (5,
		// "a") gives -1 + 5 + 97 = 101, and Long.hashCode(5) equals the hash of a boxed 5, so key
		// and entity agree.
		int hashValue = -1;
	  	  hashValue += Long.hashCode(taskQueueId);
	  	  hashValue += messageId.hashCode();
		this.hashcode=hashValue;
	  }
	  /**
	   * Typed public form for callers that already hold the two values. A null messageId still
	   * throws NullPointerException at the hashCode step.
	   */
	  public TaskQueueStandardMessageEntityKey(long param_taskQueueId,String param_messageId){
		this.taskQueueId = param_taskQueueId;
		this.messageId = param_messageId;
		int hashValue = -1;
	  		hashValue += java.lang.Long.hashCode(taskQueueId);
	  		hashValue += messageId.hashCode();
		this.hashcode=hashValue;
	  }
	
	  public boolean equals(Object obj){
		if(obj == null){
		  return false;
		}
		if(this == obj){
		  return true;
		}
		if(! (obj instanceof TaskQueueStandardMessageEntityKey)){
		  return false;
		}
		TaskQueueStandardMessageEntityKey other = (TaskQueueStandardMessageEntityKey)obj;
		// The key is compared first as primitives, so no unboxing or null check is needed for it.
		if(this.taskQueueId != other.taskQueueId){
		  return false;
		}
		if(!(Objects.equals(messageId,other.messageId))){
		  return false;
		}
		return true;
	  }
	
	  public int hashCode(){
		return this.hashcode;
	  }
	  
	  /**
	   * Renders the key as [taskQueueId,messageId], for example [5,a], with no escaping of commas
	   * inside messageId.
	   */
	  public String toString(){
		StringBuilder strBuilder = new StringBuilder();
		String openBrace = "[";
		String closeBrace = "]";
		String comma = ",";
		strBuilder.append(openBrace);
		strBuilder.append(this.taskQueueId);
		strBuilder.append(comma);
		strBuilder.append(this.messageId);
		strBuilder.append(closeBrace);
		return strBuilder.toString();
	  }
	}
	/**
	 * Each factory pairs this table name, one column name, the value and an operator code from the
	 * list above evaluate. For example, taskQueueIdEqual(5L) carries code 0 and
	 * taskQueueIdGreaterThan(5L) carries code 5, which evaluate maps to
	 * BeanPredicateUtil.greaterThan for TASK_QUEUE_ID.
	 */
	public static BeanPredicate taskQueueIdEqual(Long taskQueueId){
	  return (new BeanPredicate("Task_Queue_Standard_Message","TASK_QUEUE_ID",taskQueueId,0));
	}
	public static BeanPredicate taskQueueIdGreaterThanOrEqual(Long taskQueueId){
	  return (new BeanPredicate("Task_Queue_Standard_Message","TASK_QUEUE_ID",taskQueueId,4));
	}
	public static BeanPredicate taskQueueIdGreaterThan(Long taskQueueId){
	  return (new BeanPredicate("Task_Queue_Standard_Message","TASK_QUEUE_ID",taskQueueId,5));
	}
	/**
	 * The List variants carry codes 8 (in) and 9 (not in). evaluate casts their value to
	 * Collection, so any List passed here satisfies that cast.
	 */
	public static BeanPredicate taskQueueIdIn(List<Long> taskQueueId){
	  return (new BeanPredicate("Task_Queue_Standard_Message","TASK_QUEUE_ID",taskQueueId,8));
	}
	public static BeanPredicate taskQueueIdLessThanOrEqual(Long taskQueueId){
	  return (new BeanPredicate("Task_Queue_Standard_Message","TASK_QUEUE_ID",taskQueueId,6));
	}
	public static BeanPredicate taskQueueIdLessThan(Long taskQueueId){
	  return (new BeanPredicate("Task_Queue_Standard_Message","TASK_QUEUE_ID",taskQueueId,7));
	}
	public static BeanPredicate taskQueueIdNotEqual(Long taskQueueId){
	  return (new BeanPredicate("Task_Queue_Standard_Message","TASK_QUEUE_ID",taskQueueId,1));
	}
	public static BeanPredicate taskQueueIdNotIn(List<Long> taskQueueId){
	  return (new BeanPredicate("Task_Queue_Standard_Message","TASK_QUEUE_ID",taskQueueId,9));
	}
	/**
	 * The string columns also have factories for codes 10 to 13 (starts with, ends with, contains,
	 * not contains). evaluate supports those codes only on MESSAGE_ID and MESSAGE.
	 */
	public static BeanPredicate messageIdContains(String messageId){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MESSAGE_ID",messageId,12));
	}
	public static BeanPredicate messageIdEndsWith(String messageId){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MESSAGE_ID",messageId,11));
	}
	public static BeanPredicate messageIdNotContains(String messageId){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MESSAGE_ID",messageId,13));
	}
	public static BeanPredicate messageIdStartsWith(String messageId){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MESSAGE_ID",messageId,10));
	}
	public static BeanPredicate messageIdEqual(String messageId){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MESSAGE_ID",messageId,0));
	}
	public static BeanPredicate messageIdIn(List<String> messageId){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MESSAGE_ID",messageId,8));
	}
	public static BeanPredicate messageIdNotEqual(String messageId){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MESSAGE_ID",messageId,1));
	}
	public static BeanPredicate messageIdNotIn(List<String> messageId){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MESSAGE_ID",messageId,9));
	}
	/**
	 * The MESSAGE factories use the same operator codes as MESSAGE_ID, and like them offer no
	 * ordering factories, although evaluate accepts codes 4 to 7 for this column.
	 */
	public static BeanPredicate messageContains(String message){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MESSAGE",message,12));
	}
	public static BeanPredicate messageEndsWith(String message){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MESSAGE",message,11));
	}
	public static BeanPredicate messageNotContains(String message){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MESSAGE",message,13));
	}
	public static BeanPredicate messageStartsWith(String message){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MESSAGE",message,10));
	}
	public static BeanPredicate messageEqual(String message){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MESSAGE",message,0));
	}
	public static BeanPredicate messageIn(List<String> message){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MESSAGE",message,8));
	}
	public static BeanPredicate messageNotEqual(String message){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MESSAGE",message,1));
	}
	public static BeanPredicate messageNotIn(List<String> message){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MESSAGE",message,9));
	}
	/**
	 * STATUS, SUB_STATUS and RETRY_COUNT take Integer values, matching the Integer casts evaluate
	 * applies for the ordering codes 4 to 7 on these columns.
	 */
	public static BeanPredicate statusEqual(Integer status){
	  return (new BeanPredicate("Task_Queue_Standard_Message","STATUS",status,0));
	}
	public static BeanPredicate statusGreaterThanOrEqual(Integer status){
	  return (new BeanPredicate("Task_Queue_Standard_Message","STATUS",status,4));
	}
	public static BeanPredicate statusGreaterThan(Integer status){
	  return (new BeanPredicate("Task_Queue_Standard_Message","STATUS",status,5));
	}
	public static BeanPredicate statusIn(List<Integer> status){
	  return (new BeanPredicate("Task_Queue_Standard_Message","STATUS",status,8));
	}
	public static BeanPredicate statusLessThanOrEqual(Integer status){
	  return (new BeanPredicate("Task_Queue_Standard_Message","STATUS",status,6));
	}
	public static BeanPredicate statusLessThan(Integer status){
	  return (new BeanPredicate("Task_Queue_Standard_Message","STATUS",status,7));
	}
	public static BeanPredicate statusNotEqual(Integer status){
	  return (new BeanPredicate("Task_Queue_Standard_Message","STATUS",status,1));
	}
	public static BeanPredicate statusNotIn(List<Integer> status){
	  return (new BeanPredicate("Task_Queue_Standard_Message","STATUS",status,9));
	}
	public static BeanPredicate subStatusEqual(Integer subStatus){
	  return (new BeanPredicate("Task_Queue_Standard_Message","SUB_STATUS",subStatus,0));
	}
	public static BeanPredicate subStatusGreaterThanOrEqual(Integer subStatus){
	  return (new BeanPredicate("Task_Queue_Standard_Message","SUB_STATUS",subStatus,4));
	}
	public static BeanPredicate subStatusGreaterThan(Integer subStatus){
	  return (new BeanPredicate("Task_Queue_Standard_Message","SUB_STATUS",subStatus,5));
	}
	public static BeanPredicate subStatusIn(List<Integer> subStatus){
	  return (new BeanPredicate("Task_Queue_Standard_Message","SUB_STATUS",subStatus,8));
	}
	public static BeanPredicate subStatusLessThanOrEqual(Integer subStatus){
	  return (new BeanPredicate("Task_Queue_Standard_Message","SUB_STATUS",subStatus,6));
	}
	public static BeanPredicate subStatusLessThan(Integer subStatus){
	  return (new BeanPredicate("Task_Queue_Standard_Message","SUB_STATUS",subStatus,7));
	}
	public static BeanPredicate subStatusNotEqual(Integer subStatus){
	  return (new BeanPredicate("Task_Queue_Standard_Message","SUB_STATUS",subStatus,1));
	}
	public static BeanPredicate subStatusNotIn(List<Integer> subStatus){
	  return (new BeanPredicate("Task_Queue_Standard_Message","SUB_STATUS",subStatus,9));
	}
	/**
	 * RETRY_COUNT factories follow the same code pattern as STATUS; for example,
	 * retryCountGreaterThanOrEqual(3) carries code 4.
	 */
	public static BeanPredicate retryCountEqual(Integer retryCount){
	  return (new BeanPredicate("Task_Queue_Standard_Message","RETRY_COUNT",retryCount,0));
	}
	public static BeanPredicate retryCountGreaterThanOrEqual(Integer retryCount){
	  return (new BeanPredicate("Task_Queue_Standard_Message","RETRY_COUNT",retryCount,4));
	}
	public static BeanPredicate retryCountGreaterThan(Integer retryCount){
	  return (new BeanPredicate("Task_Queue_Standard_Message","RETRY_COUNT",retryCount,5));
	}
	public static BeanPredicate retryCountIn(List<Integer> retryCount){
	  return (new BeanPredicate("Task_Queue_Standard_Message","RETRY_COUNT",retryCount,8));
	}
	public static BeanPredicate retryCountLessThanOrEqual(Integer retryCount){
	  return (new BeanPredicate("Task_Queue_Standard_Message","RETRY_COUNT",retryCount,6));
	}
	public static BeanPredicate retryCountLessThan(Integer retryCount){
	  return (new BeanPredicate("Task_Queue_Standard_Message","RETRY_COUNT",retryCount,7));
	}
	public static BeanPredicate retryCountNotEqual(Integer retryCount){
	  return (new BeanPredicate("Task_Queue_Standard_Message","RETRY_COUNT",retryCount,1));
	}
	public static BeanPredicate retryCountNotIn(List<Integer> retryCount){
	  return (new BeanPredicate("Task_Queue_Standard_Message","RETRY_COUNT",retryCount,9));
	}
	/**
	 * The three datetime columns take Long values and support only comparison, range and
	 * membership codes, with no string operators.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","CREATED_DATETIME",createdDatetime,0));
	}
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","CREATED_DATETIME",createdDatetime,4));
	}
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","CREATED_DATETIME",createdDatetime,5));
	}
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","CREATED_DATETIME",createdDatetime,8));
	}
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","CREATED_DATETIME",createdDatetime,6));
	}
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","CREATED_DATETIME",createdDatetime,7));
	}
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","CREATED_DATETIME",createdDatetime,1));
	}
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","CREATED_DATETIME",createdDatetime,9));
	}
	public static BeanPredicate addedDatetimeEqual(Long addedDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","ADDED_DATETIME",addedDatetime,0));
	}
	public static BeanPredicate addedDatetimeGreaterThanOrEqual(Long addedDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","ADDED_DATETIME",addedDatetime,4));
	}
	public static BeanPredicate addedDatetimeGreaterThan(Long addedDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","ADDED_DATETIME",addedDatetime,5));
	}
	public static BeanPredicate addedDatetimeIn(List<Long> addedDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","ADDED_DATETIME",addedDatetime,8));
	}
	public static BeanPredicate addedDatetimeLessThanOrEqual(Long addedDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","ADDED_DATETIME",addedDatetime,6));
	}
	public static BeanPredicate addedDatetimeLessThan(Long addedDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","ADDED_DATETIME",addedDatetime,7));
	}
	public static BeanPredicate addedDatetimeNotEqual(Long addedDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","ADDED_DATETIME",addedDatetime,1));
	}
	public static BeanPredicate addedDatetimeNotIn(List<Long> addedDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","ADDED_DATETIME",addedDatetime,9));
	}
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MODIFIED_DATETIME",modifiedDatetime,0));
	}
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MODIFIED_DATETIME",modifiedDatetime,4));
	}
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MODIFIED_DATETIME",modifiedDatetime,5));
	}
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MODIFIED_DATETIME",modifiedDatetime,8));
	}
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MODIFIED_DATETIME",modifiedDatetime,6));
	}
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MODIFIED_DATETIME",modifiedDatetime,7));
	}
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MODIFIED_DATETIME",modifiedDatetime,1));
	}
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MODIFIED_DATETIME",modifiedDatetime,9));
	}
	/**
	 * The three user columns hold the same Long values that updateRelations resolves against
	 * MyUsers.USER_ID, so these predicates filter messages by the user who created, added or
	 * modified them.
	 */
	public static BeanPredicate createdByEqual(Long createdBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","CREATED_BY",createdBy,0));
	}
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","CREATED_BY",createdBy,4));
	}
	public static BeanPredicate createdByGreaterThan(Long createdBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","CREATED_BY",createdBy,5));
	}
	public static BeanPredicate createdByIn(List<Long> createdBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","CREATED_BY",createdBy,8));
	}
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","CREATED_BY",createdBy,6));
	}
	public static BeanPredicate createdByLessThan(Long createdBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","CREATED_BY",createdBy,7));
	}
	public static BeanPredicate createdByNotEqual(Long createdBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","CREATED_BY",createdBy,1));
	}
	public static BeanPredicate createdByNotIn(List<Long> createdBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","CREATED_BY",createdBy,9));
	}
	public static BeanPredicate addedByEqual(Long addedBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","ADDED_BY",addedBy,0));
	}
	public static BeanPredicate addedByGreaterThanOrEqual(Long addedBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","ADDED_BY",addedBy,4));
	}
	public static BeanPredicate addedByGreaterThan(Long addedBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","ADDED_BY",addedBy,5));
	}
	public static BeanPredicate addedByIn(List<Long> addedBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","ADDED_BY",addedBy,8));
	}
	public static BeanPredicate addedByLessThanOrEqual(Long addedBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","ADDED_BY",addedBy,6));
	}
	public static BeanPredicate addedByLessThan(Long addedBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","ADDED_BY",addedBy,7));
	}
	public static BeanPredicate addedByNotEqual(Long addedBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","ADDED_BY",addedBy,1));
	}
	public static BeanPredicate addedByNotIn(List<Long> addedBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","ADDED_BY",addedBy,9));
	}
	public static BeanPredicate modifiedByEqual(Long modifiedBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MODIFIED_BY",modifiedBy,0));
	}
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MODIFIED_BY",modifiedBy,4));
	}
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MODIFIED_BY",modifiedBy,5));
	}
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MODIFIED_BY",modifiedBy,8));
	}
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MODIFIED_BY",modifiedBy,6));
	}
	public static BeanPredicate modifiedByLessThan(Long modifiedBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MODIFIED_BY",modifiedBy,7));
	}
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MODIFIED_BY",modifiedBy,1));
	}
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy){
	  return (new BeanPredicate("Task_Queue_Standard_Message","MODIFIED_BY",modifiedBy,9));
	}
	/**
	 * Join with Task_Queue_Standard as the base table and this table as the referenced one,
	 * matching TASK_QUEUE_ID on both sides. joinType is passed to Join unchanged.
	 */
	public static Join getTaskQueueIdJoin(int joinType){
	  String[] baseColumns = {"TASK_QUEUE_ID"};
	  String[] refColumns = {"TASK_QUEUE_ID"};
	  return (new Join("Task_Queue_Standard","Task_Queue_Standard_Message",baseColumns,refColumns,joinType));
	}
	/**
	 * Same column pair with the roles swapped, so a query that starts from messages can reach
	 * their queue.
	 */
	public static Join getReversedTaskQueueIdJoin(int joinType){
	  String[] refColumns = {"TASK_QUEUE_ID"};
	  String[] baseColumns = {"TASK_QUEUE_ID"};
	  return (new Join("Task_Queue_Standard_Message","Task_Queue_Standard",baseColumns,refColumns,joinType));
	}
	/**
	 * Alias form: a null or empty alias falls back to the plain table name, so callers may alias
	 * just one side. BaseTableAlias applies to Task_Queue_Standard and RefTableAlias to this
	 * table.
	 */
	public static Join getTaskQueueIdJoin(int joinType,String BaseTableAlias,String RefTableAlias){
	  String[] baseColumns = {"TASK_QUEUE_ID"};
	  String[] refColumns = {"TASK_QUEUE_ID"};
	  Table baseTable = null;
	  Table refTable = null;
	  if(BaseTableAlias != null && !BaseTableAlias.isEmpty()){
		baseTable = new Table("Task_Queue_Standard",BaseTableAlias);
	  }
	  else{
		baseTable = new Table("Task_Queue_Standard");
	  }
	  if(RefTableAlias != null && !RefTableAlias.isEmpty()){
		refTable = new Table("Task_Queue_Standard_Message",RefTableAlias);
	  }
	  else{
		refTable = new Table("Task_Queue_Standard_Message");
	  }
	  return (new Join(baseTable,refTable,baseColumns,refColumns,joinType));
	}
	/**
	 * Because the roles are swapped, BaseTableAlias now names this table and RefTableAlias names
	 * Task_Queue_Standard; passing them in the order used by the forward method would attach each
	 * alias to the other table.
	 */
	public static Join getReversedTaskQueueIdJoin(int joinType,String BaseTableAlias,String RefTableAlias){
	  String[] refColumns = {"TASK_QUEUE_ID"};
	  String[] baseColumns = {"TASK_QUEUE_ID"};
	  Table baseTable = null;
	  Table refTable = null;
	  if(RefTableAlias != null && !RefTableAlias.isEmpty()){
		refTable = new Table("Task_Queue_Standard",RefTableAlias);
	  }
	  else{
		refTable = new Table("Task_Queue_Standard");
	  }
	  if(BaseTableAlias != null && !BaseTableAlias.isEmpty()){
		baseTable = new Table("Task_Queue_Standard_Message",BaseTableAlias);
	  }
	  else{
		baseTable = new Table("Task_Queue_Standard_Message");
	  }
	  return (new Join(baseTable,refTable,baseColumns,refColumns,joinType));
	}
	
	/**
	 * Join from MyUsers as base to this table, matching USER_ID with CREATED_BY. The ADDED_BY and
	 * MODIFIED_BY methods below build the same shape with only the referencing column changed.
	 */
	public static Join getCreatedByJoin(int joinType){
	  String[] baseColumns = {"USER_ID"};
	  String[] refColumns = {"CREATED_BY"};
	  return (new Join("MyUsers","Task_Queue_Standard_Message",baseColumns,refColumns,joinType));
	}
	/**
	 * Reversed form: this table is the base, CREATED_BY is the base column, and MyUsers.USER_ID is
	 * the referenced one.
	 */
	public static Join getReversedCreatedByJoin(int joinType){
	  String[] refColumns = {"USER_ID"};
	  String[] baseColumns = {"CREATED_BY"};
	  return (new Join("Task_Queue_Standard_Message","MyUsers",baseColumns,refColumns,joinType));
	}
	/**
	 * Alias form of the CREATED_BY join. BaseTableAlias goes to MyUsers, RefTableAlias to this
	 * table, and a null or empty alias means no alias.
	 */
	public static Join getCreatedByJoin(int joinType,String BaseTableAlias,String RefTableAlias){
	  String[] baseColumns = {"USER_ID"};
	  String[] refColumns = {"CREATED_BY"};
	  Table baseTable = null;
	  Table refTable = null;
	  if(BaseTableAlias != null && !BaseTableAlias.isEmpty()){
		baseTable = new Table("MyUsers",BaseTableAlias);
	  }
	  else{
		baseTable = new Table("MyUsers");
	  }
	  if(RefTableAlias != null && !RefTableAlias.isEmpty()){
		refTable = new Table("Task_Queue_Standard_Message",RefTableAlias);
	  }
	  else{
		refTable = new Table("Task_Queue_Standard_Message");
	  }
	  return (new Join(baseTable,refTable,baseColumns,refColumns,joinType));
	}
	/**
	 * Reversed alias form: RefTableAlias goes to MyUsers and BaseTableAlias to this table,
	 * following the swapped roles.
	 */
	public static Join getReversedCreatedByJoin(int joinType,String BaseTableAlias,String RefTableAlias){
	  String[] refColumns = {"USER_ID"};
	  String[] baseColumns = {"CREATED_BY"};
	  Table baseTable = null;
	  Table refTable = null;
	  if(RefTableAlias != null && !RefTableAlias.isEmpty()){
		refTable = new Table("MyUsers",RefTableAlias);
	  }
	  else{
		refTable = new Table("MyUsers");
	  }
	  if(BaseTableAlias != null && !BaseTableAlias.isEmpty()){
		baseTable = new Table("Task_Queue_Standard_Message",BaseTableAlias);
	  }
	  else{
		baseTable = new Table("Task_Queue_Standard_Message");
	  }
	  return (new Join(baseTable,refTable,baseColumns,refColumns,joinType));
	}
	/**
	 * Join from MyUsers to this table on USER_ID equal to ADDED_BY. To join the same user table
	 * twice, for example for creator and adder, distinct aliases are needed through the alias
	 * form.
	 */
	public static Join getAddedByJoin(int joinType){
	  String[] baseColumns = {"USER_ID"};
	  String[] refColumns = {"ADDED_BY"};
	  return (new Join("MyUsers","Task_Queue_Standard_Message",baseColumns,refColumns,joinType));
	}
	public static Join getReversedAddedByJoin(int joinType){
	  String[] refColumns = {"USER_ID"};
	  String[] baseColumns = {"ADDED_BY"};
	  return (new Join("Task_Queue_Standard_Message","MyUsers",baseColumns,refColumns,joinType));
	}
	/**
	 * Alias form of the ADDED_BY join, with the same null-or-empty fallback to the plain table
	 * name.
	 */
	public static Join getAddedByJoin(int joinType,String BaseTableAlias,String RefTableAlias){
	  String[] baseColumns = {"USER_ID"};
	  String[] refColumns = {"ADDED_BY"};
	  Table baseTable = null;
	  Table refTable = null;
	  if(BaseTableAlias != null && !BaseTableAlias.isEmpty()){
		baseTable = new Table("MyUsers",BaseTableAlias);
	  }
	  else{
		baseTable = new Table("MyUsers");
	  }
	  if(RefTableAlias != null && !RefTableAlias.isEmpty()){
		refTable = new Table("Task_Queue_Standard_Message",RefTableAlias);
	  }
	  else{
		refTable = new Table("Task_Queue_Standard_Message");
	  }
	  return (new Join(baseTable,refTable,baseColumns,refColumns,joinType));
	}
	/**
	 * Reversed ADDED_BY join with aliases; BaseTableAlias names this table because it is the base
	 * here.
	 */
	public static Join getReversedAddedByJoin(int joinType,String BaseTableAlias,String RefTableAlias){
	  String[] refColumns = {"USER_ID"};
	  String[] baseColumns = {"ADDED_BY"};
	  Table baseTable = null;
	  Table refTable = null;
	  if(RefTableAlias != null && !RefTableAlias.isEmpty()){
		refTable = new Table("MyUsers",RefTableAlias);
	  }
	  else{
		refTable = new Table("MyUsers");
	  }
	  if(BaseTableAlias != null && !BaseTableAlias.isEmpty()){
		baseTable = new Table("Task_Queue_Standard_Message",BaseTableAlias);
	  }
	  else{
		baseTable = new Table("Task_Queue_Standard_Message");
	  }
	  return (new Join(baseTable,refTable,baseColumns,refColumns,joinType));
	}
	/**
	 * Join from MyUsers to this table on USER_ID equal to MODIFIED_BY, the last of the three user
	 * references.
	 */
	public static Join getModifiedByJoin(int joinType){
	  String[] baseColumns = {"USER_ID"};
	  String[] refColumns = {"MODIFIED_BY"};
	  return (new Join("MyUsers","Task_Queue_Standard_Message",baseColumns,refColumns,joinType));
	}
	public static Join getReversedModifiedByJoin(int joinType){
	  String[] refColumns = {"USER_ID"};
	  String[] baseColumns = {"MODIFIED_BY"};
	  return (new Join("Task_Queue_Standard_Message","MyUsers",baseColumns,refColumns,joinType));
	}
	/**
	 * Alias form of the MODIFIED_BY join: BaseTableAlias for MyUsers, RefTableAlias for this
	 * table.
	 */
	public static Join getModifiedByJoin(int joinType,String BaseTableAlias,String RefTableAlias){
	  String[] baseColumns = {"USER_ID"};
	  String[] refColumns = {"MODIFIED_BY"};
	  Table baseTable = null;
	  Table refTable = null;
	  if(BaseTableAlias != null && !BaseTableAlias.isEmpty()){
		baseTable = new Table("MyUsers",BaseTableAlias);
	  }
	  else{
		baseTable = new Table("MyUsers");
	  }
	  if(RefTableAlias != null && !RefTableAlias.isEmpty()){
		refTable = new Table("Task_Queue_Standard_Message",RefTableAlias);
	  }
	  else{
		refTable = new Table("Task_Queue_Standard_Message");
	  }
	  return (new Join(baseTable,refTable,baseColumns,refColumns,joinType));
	}
	/**
	 * Reversed MODIFIED_BY join with aliases: this table is the base on MODIFIED_BY, and
	 * RefTableAlias names MyUsers.
	 */
	public static Join getReversedModifiedByJoin(int joinType,String BaseTableAlias,String RefTableAlias){
	  String[] refColumns = {"USER_ID"};
	  String[] baseColumns = {"MODIFIED_BY"};
	  Table baseTable = null;
	  Table refTable = null;
	  if(RefTableAlias != null && !RefTableAlias.isEmpty()){
		refTable = new Table("MyUsers",RefTableAlias);
	  }
	  else{
		refTable = new Table("MyUsers");
	  }
	  if(BaseTableAlias != null && !BaseTableAlias.isEmpty()){
		baseTable = new Table("Task_Queue_Standard_Message",BaseTableAlias);
	  }
	  else{
		baseTable = new Table("Task_Queue_Standard_Message");
	  }
	  return (new Join(baseTable,refTable,baseColumns,refColumns,joinType));
	}
}

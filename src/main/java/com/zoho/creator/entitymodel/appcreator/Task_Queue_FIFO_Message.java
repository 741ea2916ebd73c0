/*
 * Maps one Task_Queue_FIFO_Message row, keyed by a task-queue id and a message id, to a mutable
 * object and back. Rows come in by column name through update(Row) or by position through
 * update(EntityRow). updateRelations then uses the shared parent EntityDataSet to link the object
 * to its Task_Queue_FIFO_Group row and to up to three MyUsers rows. evaluate applies the numeric
 * comparator codes that the static BeanPredicate factories store, while the Join factories
 * describe the same links for queries. Identity rests only on the two key columns, and
 * writeExternal and readExternal carry thirteen column values in a fixed order.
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
 * Implements Entity so an EntityDataSet can hold it, look it up by key and index its relations.
 * Implements Externalizable so that its column values, and nothing else, cross a serialization
 * boundary; the parent data set and the linked beans are never written.
 */
public class Task_Queue_FIFO_Message implements Entity,Externalizable{
	/**
	 * Fixed stream identifier for this class; the bytes that writeExternal emits are decided by
	 * that method alone, not by this value.
	 */
	static final long	serialVersionUID	= 	
640912104L;
	/**
	 * Cache for hashCode(): -1 means "not yet computed", so each constructor sets it to -1 and
	 * hashCode() fills it in on first use.
	 */
	private int hashCode = -1;
	/**
	 * Data set this object belongs to; updateRelations reads it to resolve foreign keys, so it
	 * must be non-null before that method runs if any foreign-key column holds a value.
	 */
	private EntityDataSet parentDataSet;//No I18N
	/**
	 * Binds a new, empty object to a data set; every column starts as null until update or the
	 * setters fill it.
	 */
	public Task_Queue_FIFO_Message(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	/**
	 * Public no-argument constructor, which Externalizable needs so readExternal can run on a
	 * fresh instance; parentDataSet stays null until setParentDataSet is called.
	 */
	public Task_Queue_FIFO_Message()
	{
		this.hashCode = -1;
	}
	/**
	 * Copy constructor used by getCopy: it copies the thirteen column values from e and binds the
	 * copy to the given data set. The linked beans are not copied, so the copy must run
	 * updateRelations against its own data set to get them. Sharing the values is harmless because
	 * Long, Integer and String are immutable. The cached hash is reset to -1 and is worked out
	 * again from the copied key.
	 */
	public Task_Queue_FIFO_Message(EntityDataSet  parentDataSet ,Task_Queue_FIFO_Message e)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.taskQueueId = e.getTaskQueueId();
		this.messageId = e.getMessageId();
		this.messageGroupId = e.getMessageGroupId();
		this.message = e.getMessage();
		this.status = e.getStatus();
		this.subStatus = e.getSubStatus();
		this.retryCount = e.getRetryCount();
		this.createdDatetime = e.getCreatedDatetime();
		this.addedDatetime = e.getAddedDatetime();
		this.modifiedDatetime = e.getModifiedDatetime();
		this.createdBy = e.getCreatedBy();
		this.addedBy = e.getAddedBy();
		this.modifiedBy = e.getModifiedBy();
	}
	/**
	 * Immutable value key made of the two primary-key columns, used by the data set to find this
	 * entity. It follows the same hash formula as the entity's own hashCode(), so an entity and
	 * its key give the same number for the same key values.
	 */
	public static class TaskQueueFIFOMessageEntityKey  implements Entity.EntityKey {
		private final long taskQueueId;
		private final String messageId;
		/**
		 * Worked out once in the constructor, because both key fields are final.
		 */
		private final int hashcode;
		/**
		 * Builds the key from an array in primary-key order: element 0 must be a Long task-queue
		 * id and element 1 a String message id. A wrong count throws RuntimeException, a wrong
		 * element type throws ClassCastException, and a null message id throws
		 * NullPointerException when its hash is taken.
		 */
		protected TaskQueueFIFOMessageEntityKey(Object... pkColArray)
		{
			// Guard on the array length, so callers cannot pass a partial or extra key; {5L} or
			// {5L, "a", "b"} both throw.
			if(pkColArray.length != 2)
			throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			this.taskQueueId = (java.lang.Long)pkColArray[0];
			this.messageId = (java.lang.String)pkColArray[1];
			// Example: taskQueueId 5 and messageId "a" give -1 + Long.hashCode(5) + "a".hashCode()
			// = -1 + 5 + 97 = 101.
			int hcode = -1;
			hcode += Long.hashCode(this.taskQueueId);
			hcode += this.messageId.hashCode();
			this.hashcode = hcode;
		}
		/**
		 * Typed form of the array constructor; messageId must be non-null because its hashCode is
		 * taken here.
		 */
		public TaskQueueFIFOMessageEntityKey(long taskQueueId,String messageId){
			this.taskQueueId = taskQueueId;
			this.messageId = messageId;
			int hcode = -1;
			hcode += Long.hashCode(this.taskQueueId);
			hcode += this.messageId.hashCode();
			this.hashcode = hcode;
		}
		@Override
		public boolean equals(Object object){
			if(object == null)
				return false;
			if(this == object)
				return true;
			if(!(object instanceof TaskQueueFIFOMessageEntityKey))
				return false;
			TaskQueueFIFOMessageEntityKey passedEntityKey = (TaskQueueFIFOMessageEntityKey) object;
			// Primitive long comparison, so no null handling is needed for the task-queue part.
			if(this.taskQueueId != passedEntityKey.taskQueueId)
				return false;
			// Objects.equals tolerates nulls, though the constructors already reject a null
			// message id.
			if(!Objects.equals(this.messageId, passedEntityKey.messageId))
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashcode;
		}
	
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String lefttBrace = "[";//No I18N
			String rightBrace = "]";//No I18N
			String comma = ",";//No I18N
			sb.append(lefttBrace);
			sb.append(this.taskQueueId);
			sb.append(comma);
			sb.append(this.messageId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	/**
	 * Returns a new object bound to parentDataSet with the same column values and no linked beans;
	 * see the copy constructor.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Task_Queue_FIFO_Message(parentDataSet ,this);
	}
	/**
	 * Table name that update(Row), update(EntityRow) and toString compare against or print.
	 */
	public String getTableNameInDataBase() {
		return "Task_Queue_FIFO_Message";//No I18N
	}
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet =  parentDataSet;
	}
	/**
	 * Boxes the two key fields into an array in primary-key order and hands it to the checked key
	 * constructor. Both key fields must be set first: a null taskQueueId fails when it is unboxed
	 * into the key's long field, and a null messageId fails when its hash is taken.
	 */
	public Entity.EntityKey getPrimaryKey() {	
		Object pkValues[] = {this.taskQueueId,this.messageId};
		return new TaskQueueFIFOMessageEntityKey(pkValues);
	}
	/**
	 * Builds a Row that carries only the two key columns, enough to name this record without
	 * sending its other values.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Task_Queue_FIFO_Message");//No I18N
		row.set("TASK_QUEUE_ID", this.taskQueueId); //No I18N
		row.set("MESSAGE_ID", this.messageId); //No I18N
		return row;
	}	
	/**
	 * Builds a database filter that matches this record by both key columns joined with AND, using
	 * comparator code 0, the same code the equal factories below pass. The local predicate array
	 * is never read; only the Criteria is returned.
	 */
	public Criteria getPrimaryKeyCriteria() {	
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column TASK_QUEUE_IDColumn = new Column("Task_Queue_FIFO_Message", "TASK_QUEUE_ID");//No I18N
		// The first Criteria starts the chain, and each further key column is added with and().
		pkCriteria =  new Criteria(TASK_QUEUE_IDColumn, this.taskQueueId, 0);
		Column MESSAGE_IDColumn = new Column("Task_Queue_FIFO_Message", "MESSAGE_ID");//No I18N
		pkCriteria = pkCriteria.and(new Criteria(MESSAGE_IDColumn, this.messageId, 0));
		return pkCriteria;
	}
	/**
	 * Primary-key column names in key order. isPrimaryKey reads this array and getPKColumnDetails
	 * returns the same reference, so callers must not modify the returned array.
	 */
	private  static String[] pkColumns = {
		"TASK_QUEUE_ID",
		"MESSAGE_ID",
	};

	/**
	 * Column values, one field per table column, in the same order that get, update(EntityRow),
	 * writeExternal and readExternal use. All are wrapper types so that a SQL NULL can be held as
	 * null.
	 */
	private Long taskQueueId;
	private String messageId;
	private String messageGroupId;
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
	 * Linked rows that updateRelations fills from the parent data set; they stay null when a
	 * foreign key is null or no match is found, and they are never serialized or copied.
	 */
	private Task_Queue_FIFO_Group taskQueueIdMessageGroupIdBean;
	private MyUsers createdByBean;
	private MyUsers addedByBean;
	private MyUsers modifiedByBean;
	/**
	 * Returns the shared pkColumns array itself, not a copy.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every name passed is one of the two key columns. A subset passes, so
	 * isPrimaryKey("MESSAGE_ID") is true, and so does an empty call. Duplicates also pass.
	 * isPrimaryKey("MESSAGE_ID", "STATUS") returns false when it reaches the second name.
	 */
	public static boolean isPrimaryKey(String...columnNames) 
	{
		// Stops at the first name that is not a key column.
		for (int i = 0; i < columnNames.length; i++) {
			if(!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}

		// Reached only when the loop found no outsider, including when columnNames is empty.
		return true;
	}

	/**
	 * Looks up a column value by its exact, case-sensitive database column name through the
	 * matching getter.
	 */
	public Object get(String columnName) {
		if("TASK_QUEUE_ID".equals(columnName)){//No I18N
			return getTaskQueueId();
		}

		else if("MESSAGE_ID".equals(columnName)){//No I18N
			return getMessageId();
		}

		else if("MESSAGE_GROUP_ID".equals(columnName)){//No I18N
			return getMessageGroupId();
		}

		else if("MESSAGE".equals(columnName)){//No I18N
			return getMessage();
		}

		else if("STATUS".equals(columnName)){//No I18N
			return getStatus();
		}

		else if("SUB_STATUS".equals(columnName)){//No I18N
			return getSubStatus();
		}

		else if("RETRY_COUNT".equals(columnName)){//No I18N
			return getRetryCount();
		}

		else if("CREATED_DATETIME".equals(columnName)){//No I18N
			return getCreatedDatetime();
		}

		else if("ADDED_DATETIME".equals(columnName)){//No I18N
			return getAddedDatetime();
		}

		else if("MODIFIED_DATETIME".equals(columnName)){//No I18N
			return getModifiedDatetime();
		}

		else if("CREATED_BY".equals(columnName)){//No I18N
			return getCreatedBy();
		}

		else if("ADDED_BY".equals(columnName)){//No I18N
			return getAddedBy();
		}

		else if("MODIFIED_BY".equals(columnName)){//No I18N
			return getModifiedBy();
		}
		// Reached for an unknown name or a null columnName, since the constant-first equals calls
		// are false for null. Callers cannot tell this from a column that holds NULL.
		return null;
	}
	/**
	 * Plain setters and getters follow for the thirteen columns. The setters do not touch the
	 * cached hash, and they do not refresh the linked beans, so updateRelations must run again
	 * after a foreign-key column changes.
	 */
	public void setTaskQueueId(Long taskQueueId){
		this.taskQueueId = taskQueueId;
	}

	public Long getTaskQueueId(){
		return this.taskQueueId;
	}
	public void setMessageId(String messageId){
		this.messageId = messageId;
	}

	public String getMessageId(){
		return this.messageId;
	}
	public void setMessageGroupId(String messageGroupId){
		this.messageGroupId = messageGroupId;
	}

	public String getMessageGroupId(){
		return this.messageGroupId;
	}
	public void setMessage(String message){
		this.message = message;
	}

	public String getMessage(){
		return this.message;
	}
	public void setStatus(Integer status){
		this.status = status;
	}

	public Integer getStatus(){
		return this.status;
	}
	public void setSubStatus(Integer subStatus){
		this.subStatus = subStatus;
	}

	public Integer getSubStatus(){
		return this.subStatus;
	}
	public void setRetryCount(Integer retryCount){
		this.retryCount = retryCount;
	}

	public Integer getRetryCount(){
		return this.retryCount;
	}
	public void setCreatedDatetime(Long createdDatetime){
		this.createdDatetime = createdDatetime;
	}

	public Long getCreatedDatetime(){
		return this.createdDatetime;
	}
	public void setAddedDatetime(Long addedDatetime){
		this.addedDatetime = addedDatetime;
	}

	public Long getAddedDatetime(){
		return this.addedDatetime;
	}
	public void setModifiedDatetime(Long modifiedDatetime){
		this.modifiedDatetime = modifiedDatetime;
	}

	public Long getModifiedDatetime(){
		return this.modifiedDatetime;
	}
	public void setCreatedBy(Long createdBy){
		this.createdBy = createdBy;
	}

	public Long getCreatedBy(){
		return this.createdBy;
	}
	public void setAddedBy(Long addedBy){
		this.addedBy = addedBy;
	}

	public Long getAddedBy(){
		return this.addedBy;
	}
	public void setModifiedBy(Long modifiedBy){
		this.modifiedBy = modifiedBy;
	}

	public Long getModifiedBy(){
		return this.modifiedBy;
	}
	/**
	 * The bean setters and getters below hold the objects that updateRelations resolves. Setting
	 * one by hand does not update the data set's relation index.
	 */
	public void setTaskQueueIdMessageGroupIdBean(Task_Queue_FIFO_Group taskQueueIdMessageGroupIdBean){
		this.taskQueueIdMessageGroupIdBean = taskQueueIdMessageGroupIdBean;
	}

	public Task_Queue_FIFO_Group getTaskQueueIdMessageGroupIdBean(){
		return this.taskQueueIdMessageGroupIdBean ;
	}
	public void setCreatedByBean(MyUsers createdByBean){
		this.createdByBean = createdByBean;
	}

	public MyUsers getCreatedByBean(){
		return this.createdByBean ;
	}
	public void setAddedByBean(MyUsers addedByBean){
		this.addedByBean = addedByBean;
	}

	public MyUsers getAddedByBean(){
		return this.addedByBean ;
	}
	public void setModifiedByBean(MyUsers modifiedByBean){
		this.modifiedByBean = modifiedByBean;
	}

	public MyUsers getModifiedByBean(){
		return this.modifiedByBean ;
	}
	/**
	 * Builds an in-memory filter that matches one record by its full key. Both equal predicates
	 * must hold, because PredicateUtils.allPredicate is true only when every predicate in the
	 * array is true.
	 */
	public static Predicate getPKPredicate(Long taskQueueId,String messageId) {
		return PredicateUtils.allPredicate(new Predicate[]{taskQueueIdEqual(taskQueueId),messageIdEqual(messageId)});
	}

	/**
	 * Copies every column from a Row read by column name. A null row is ignored and leaves the
	 * object unchanged. A row from another table throws IllegalArgumentException before any field
	 * is touched, so a mismatch never leaves the object half updated.
	 */
	public void update(Row row)
	throws DataAccessException,IllegalArgumentException {
		if (row==null) {
			return;
		}
		// Compares against the row's original table name, so a Row built for this table passes.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to the column's wrapper type, so a Row holding a different type for a
		// column throws ClassCastException. Any fields already set before that point keep their
		// new values.
		this.setTaskQueueId((java.lang.Long)row.get("TASK_QUEUE_ID"));
		this.setMessageId((java.lang.String)row.get("MESSAGE_ID"));
		this.setMessageGroupId((java.lang.String)row.get("MESSAGE_GROUP_ID"));
		this.setMessage((java.lang.String)row.get("MESSAGE"));
		this.setStatus((java.lang.Integer)row.get("STATUS"));
		this.setSubStatus((java.lang.Integer)row.get("SUB_STATUS"));
		this.setRetryCount((java.lang.Integer)row.get("RETRY_COUNT"));
		this.setCreatedDatetime((java.lang.Long)row.get("CREATED_DATETIME"));
		this.setAddedDatetime((java.lang.Long)row.get("ADDED_DATETIME"));
		this.setModifiedDatetime((java.lang.Long)row.get("MODIFIED_DATETIME"));
		this.setCreatedBy((java.lang.Long)row.get("CREATED_BY"));
		this.setAddedBy((java.lang.Long)row.get("ADDED_BY"));
		this.setModifiedBy((java.lang.Long)row.get("MODIFIED_BY"));
	}


	/**
	 * Copies columns from an EntityRow read by position. Positions 0 to 12 must follow the field
	 * order declared above. A full row replaces all thirteen values, and a partial row replaces
	 * only the columns it carries.
	 */
	public void update(EntityRow row) throws SQLException 
	{
		// A null row is ignored without error.
		if (row!=null) {
			if (!row.getTableName().equals(this.getTableNameInDataBase())) 
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Fast path: when every column is present, all positions are read without checking
			// each one.
			if (row.allColumnValuesPresent()) {
				this.setTaskQueueId((java.lang.Long)row.get(0));
				this.setMessageId((java.lang.String)row.get(1));
				this.setMessageGroupId((java.lang.String)row.get(2));
				this.setMessage((java.lang.String)row.get(3));
				this.setStatus((java.lang.Integer)row.get(4));
				this.setSubStatus((java.lang.Integer)row.get(5));
				this.setRetryCount((java.lang.Integer)row.get(6));
				this.setCreatedDatetime((java.lang.Long)row.get(7));
				this.setAddedDatetime((java.lang.Long)row.get(8));
				this.setModifiedDatetime((java.lang.Long)row.get(9));
				this.setCreatedBy((java.lang.Long)row.get(10));
				this.setAddedBy((java.lang.Long)row.get(11));
				this.setModifiedBy((java.lang.Long)row.get(12));
			}

			else {
				// Partial path: absent columns keep their current values. For example, a row that
				// carries only positions 1 and 4 changes just messageId and status.
				if (row.isColumnValuePresent(0))
				this.setTaskQueueId((Long)row.get(0));
				if (row.isColumnValuePresent(1))
				this.setMessageId((String)row.get(1));
				if (row.isColumnValuePresent(2))
				this.setMessageGroupId((String)row.get(2));
				if (row.isColumnValuePresent(3))
				this.setMessage((String)row.get(3));
				if (row.isColumnValuePresent(4))
				this.setStatus((Integer)row.get(4));
				if (row.isColumnValuePresent(5))
				this.setSubStatus((Integer)row.get(5));
				if (row.isColumnValuePresent(6))
				this.setRetryCount((Integer)row.get(6));
				if (row.isColumnValuePresent(7))
				this.setCreatedDatetime((Long)row.get(7));
				if (row.isColumnValuePresent(8))
				this.setAddedDatetime((Long)row.get(8));
				if (row.isColumnValuePresent(9))
				this.setModifiedDatetime((Long)row.get(9));
				if (row.isColumnValuePresent(10))
				this.setCreatedBy((Long)row.get(10));
				if (row.isColumnValuePresent(11))
				this.setAddedBy((Long)row.get(11));
				if (row.isColumnValuePresent(12))
				this.setModifiedBy((Long)row.get(12));
			}

		}
	}
	/**
	 * Resolves the four foreign keys against parentDataSet and stores each match in its bean
	 * field. It also calls updateRelationIndex, which takes the target entity, this object and the
	 * linking column names, for every match. Each lookup is skipped when its foreign-key columns
	 * are null. A key with no match leaves the bean field as it was, so a stale bean is not
	 * cleared here.
	 */
	public void updateRelations() {
		Task_Queue_FIFO_Group taskQueueFifoMessageFk1Entity = null;
		// The group link needs both parts of its two-column key; if either taskQueueId or
		// messageGroupId is null, no lookup is made.
		if(this.taskQueueId != null && this.messageGroupId != null)
		{
			// When the group table reports these two columns as its key, a direct key lookup is
			// used; otherwise a predicate that requires both columns to match is evaluated through
			// parentDataSet.getEntity.
			if(Task_Queue_FIFO_Group.isPrimaryKey("TASK_QUEUE_ID", "MESSAGE_GROUP_ID")) {
				Task_Queue_FIFO_Group.TaskQueueFIFOGroupEntityKey key = new Task_Queue_FIFO_Group.TaskQueueFIFOGroupEntityKey(this.taskQueueId.longValue() ,this.messageGroupId);
				taskQueueFifoMessageFk1Entity = (Task_Queue_FIFO_Group)parentDataSet.getEntity("Task_Queue_FIFO_Group", key);//No I18N
			}
			else {
				// Fallback lookup by value equality on both columns, combined so that both must
				// hold.
				BeanPredicate  taskQueueFifoMessageFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[] {Task_Queue_FIFO_Group.taskQueueIdEqual(this.taskQueueId), Task_Queue_FIFO_Group.messageGroupIdEqual(this.messageGroupId)});
				taskQueueFifoMessageFk1Entity = (Task_Queue_FIFO_Group)parentDataSet.getEntity(taskQueueFifoMessageFk1Predicate);
			}
		}
		// The index update is made only when a group row was found, under the column pair that
		// links the two tables.
		if(taskQueueFifoMessageFk1Entity != null)
		{
			this.setTaskQueueIdMessageGroupIdBean(taskQueueFifoMessageFk1Entity);
			parentDataSet.updateRelationIndex(taskQueueFifoMessageFk1Entity,this,"TASK_QUEUE_ID","MESSAGE_GROUP_ID");
		}
		// The three user links below follow the same pattern, each driven by one column:
		// CREATED_BY, then ADDED_BY, then MODIFIED_BY. Each resolves against MyUsers by USER_ID.
		MyUsers taskQueueFifoMessageFk2Entity = null;
		if(this.createdBy != null)
		{
			// Key lookup when MyUsers reports USER_ID as its key, otherwise a predicate on
			// USER_ID.
			if(MyUsers.isPrimaryKey("USER_ID")) {//No I18N
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy );
				taskQueueFifoMessageFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);//No I18N
			}
			else {
				BeanPredicate  taskQueueFifoMessageFk2Predicate =  MyUsers.userIdEqual(this.createdBy);
				taskQueueFifoMessageFk2Entity = (MyUsers)parentDataSet.getEntity(taskQueueFifoMessageFk2Predicate);
			}
		}
		if(taskQueueFifoMessageFk2Entity != null)
		{
			this.setCreatedByBean(taskQueueFifoMessageFk2Entity);
			parentDataSet.updateRelationIndex(taskQueueFifoMessageFk2Entity,this,"CREATED_BY");
		}
		// Same resolution for the ADDED_BY column, stored in addedByBean.
		MyUsers taskQueueFifoMessageFk3Entity = null;
		if(this.addedBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID")) {//No I18N
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.addedBy );
				taskQueueFifoMessageFk3Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);//No I18N
			}
			else {
				BeanPredicate  taskQueueFifoMessageFk3Predicate =  MyUsers.userIdEqual(this.addedBy);
				taskQueueFifoMessageFk3Entity = (MyUsers)parentDataSet.getEntity(taskQueueFifoMessageFk3Predicate);
			}
		}
		if(taskQueueFifoMessageFk3Entity != null)
		{
			this.setAddedByBean(taskQueueFifoMessageFk3Entity);
			parentDataSet.updateRelationIndex(taskQueueFifoMessageFk3Entity,this,"ADDED_BY");
		}
		// Same resolution for the MODIFIED_BY column, stored in modifiedByBean.
		MyUsers taskQueueFifoMessageFk4Entity = null;
		if(this.modifiedBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID")) {//No I18N
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.modifiedBy );
				taskQueueFifoMessageFk4Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);//No I18N
			}
			else {
				BeanPredicate  taskQueueFifoMessageFk4Predicate =  MyUsers.userIdEqual(this.modifiedBy);
				taskQueueFifoMessageFk4Entity = (MyUsers)parentDataSet.getEntity(taskQueueFifoMessageFk4Predicate);
			}
		}
		if(taskQueueFifoMessageFk4Entity != null)
		{
			this.setModifiedByBean(taskQueueFifoMessageFk4Entity);
			parentDataSet.updateRelationIndex(taskQueueFifoMessageFk4Entity,this,"MODIFIED_BY");
		}
	}

	/**
	 * Tests one column of this object against value using a numeric comparator code. The codes are
	 * 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not
	 * in, and, for the string columns only, 10 starts with, 11 ends with, 12 contains and 13 not
	 * contains. For example, with status 3, evaluate("STATUS", 2, 5) calls
	 * BeanPredicateUtil.greaterThan(3, 2).
	 */
	public boolean evaluate(String columnName,Object value,int comparator) {
		if("TASK_QUEUE_ID".equals(columnName))//No I18N
		{
			// Numeric columns accept codes 0, 1 and 4 to 9. Any other code leaves the switch and
			// falls through to the final return false. For codes 4 to 9, value is cast to Long or
			// to a Collection, so a value of the wrong type throws ClassCastException.
			switch (comparator)
			{
				case 0:
				{
					// Equal and not-equal pass value uncast, leaving type handling to
					// BeanPredicateUtil.
					return BeanPredicateUtil.equal((Long)this.getTaskQueueId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual((Long)this.getTaskQueueId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual((Long)this.getTaskQueueId(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan((Long)this.getTaskQueueId(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual((Long)this.getTaskQueueId(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan((Long)this.getTaskQueueId(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in((Long)this.getTaskQueueId(),(Collection <Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn((Long)this.getTaskQueueId(),(Collection <Long>)value);
				}
			}
		}
		else if("MESSAGE_ID".equals(columnName))//No I18N
		{
			// String columns also accept codes 10 to 13; ordering codes 4 to 7 hand both strings
			// to BeanPredicateUtil.
			switch (comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal((String)this.getMessageId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual((String)this.getMessageId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual((String)this.getMessageId(),(String)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan((String)this.getMessageId(),(String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual((String)this.getMessageId(),(String)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan((String)this.getMessageId(),(String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in((String)this.getMessageId(),(Collection <String>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn((String)this.getMessageId(),(Collection <String>)value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith((String)this.getMessageId(),(String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith((String)this.getMessageId(),(String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains((String)this.getMessageId(),(String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains((String)this.getMessageId(),(String)value);
				}
			}
		}
		else if("MESSAGE_GROUP_ID".equals(columnName))//No I18N
		{
			// Same code table as MESSAGE_ID, applied to messageGroupId.
			switch (comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal((String)this.getMessageGroupId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual((String)this.getMessageGroupId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual((String)this.getMessageGroupId(),(String)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan((String)this.getMessageGroupId(),(String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual((String)this.getMessageGroupId(),(String)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan((String)this.getMessageGroupId(),(String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in((String)this.getMessageGroupId(),(Collection <String>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn((String)this.getMessageGroupId(),(Collection <String>)value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith((String)this.getMessageGroupId(),(String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith((String)this.getMessageGroupId(),(String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains((String)this.getMessageGroupId(),(String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains((String)this.getMessageGroupId(),(String)value);
				}
			}
		}
		else if("MESSAGE".equals(columnName))//No I18N
		{
			// Same code table as MESSAGE_ID, applied to the message body.
			switch (comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal((String)this.getMessage(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual((String)this.getMessage(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual((String)this.getMessage(),(String)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan((String)this.getMessage(),(String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual((String)this.getMessage(),(String)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan((String)this.getMessage(),(String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in((String)this.getMessage(),(Collection <String>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn((String)this.getMessage(),(Collection <String>)value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith((String)this.getMessage(),(String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith((String)this.getMessage(),(String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains((String)this.getMessage(),(String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains((String)this.getMessage(),(String)value);
				}
			}
		}
		else if("STATUS".equals(columnName))//No I18N
		{
			// Integer columns (STATUS, SUB_STATUS, RETRY_COUNT) cast value to Integer for codes 4
			// to 7, so a Long argument throws ClassCastException there.
			switch (comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal((Integer)this.getStatus(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual((Integer)this.getStatus(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual((Integer)this.getStatus(),(Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan((Integer)this.getStatus(),(Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual((Integer)this.getStatus(),(Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan((Integer)this.getStatus(),(Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in((Integer)this.getStatus(),(Collection <Integer>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn((Integer)this.getStatus(),(Collection <Integer>)value);
				}
			}
		}
		else if("SUB_STATUS".equals(columnName))//No I18N
		{
			switch (comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal((Integer)this.getSubStatus(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual((Integer)this.getSubStatus(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual((Integer)this.getSubStatus(),(Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan((Integer)this.getSubStatus(),(Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual((Integer)this.getSubStatus(),(Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan((Integer)this.getSubStatus(),(Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in((Integer)this.getSubStatus(),(Collection <Integer>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn((Integer)this.getSubStatus(),(Collection <Integer>)value);
				}
			}
		}
		else if("RETRY_COUNT".equals(columnName))//No I18N
		{
			switch (comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal((Integer)this.getRetryCount(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual((Integer)this.getRetryCount(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual((Integer)this.getRetryCount(),(Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan((Integer)this.getRetryCount(),(Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual((Integer)this.getRetryCount(),(Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan((Integer)this.getRetryCount(),(Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in((Integer)this.getRetryCount(),(Collection <Integer>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn((Integer)this.getRetryCount(),(Collection <Integer>)value);
				}
			}
		}
		else if("CREATED_DATETIME".equals(columnName))//No I18N
		{
			// The date-time and user-id columns below hold Long values and follow the same numeric
			// code table as TASK_QUEUE_ID.
			switch (comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal((Long)this.getCreatedDatetime(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual((Long)this.getCreatedDatetime(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual((Long)this.getCreatedDatetime(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan((Long)this.getCreatedDatetime(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual((Long)this.getCreatedDatetime(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan((Long)this.getCreatedDatetime(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in((Long)this.getCreatedDatetime(),(Collection <Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn((Long)this.getCreatedDatetime(),(Collection <Long>)value);
				}
			}
		}
		else if("ADDED_DATETIME".equals(columnName))//No I18N
		{
			switch (comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal((Long)this.getAddedDatetime(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual((Long)this.getAddedDatetime(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual((Long)this.getAddedDatetime(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan((Long)this.getAddedDatetime(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual((Long)this.getAddedDatetime(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan((Long)this.getAddedDatetime(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in((Long)this.getAddedDatetime(),(Collection <Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn((Long)this.getAddedDatetime(),(Collection <Long>)value);
				}
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName))//No I18N
		{
			switch (comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal((Long)this.getModifiedDatetime(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual((Long)this.getModifiedDatetime(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual((Long)this.getModifiedDatetime(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan((Long)this.getModifiedDatetime(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual((Long)this.getModifiedDatetime(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan((Long)this.getModifiedDatetime(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in((Long)this.getModifiedDatetime(),(Collection <Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn((Long)this.getModifiedDatetime(),(Collection <Long>)value);
				}
			}
		}
		else if("CREATED_BY".equals(columnName))//No I18N
		{
			switch (comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal((Long)this.getCreatedBy(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual((Long)this.getCreatedBy(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual((Long)this.getCreatedBy(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan((Long)this.getCreatedBy(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual((Long)this.getCreatedBy(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan((Long)this.getCreatedBy(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in((Long)this.getCreatedBy(),(Collection <Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn((Long)this.getCreatedBy(),(Collection <Long>)value);
				}
			}
		}
		else if("ADDED_BY".equals(columnName))//No I18N
		{
			switch (comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal((Long)this.getAddedBy(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual((Long)this.getAddedBy(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual((Long)this.getAddedBy(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan((Long)this.getAddedBy(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual((Long)this.getAddedBy(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan((Long)this.getAddedBy(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in((Long)this.getAddedBy(),(Collection <Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn((Long)this.getAddedBy(),(Collection <Long>)value);
				}
			}
		}
		else if("MODIFIED_BY".equals(columnName))//No I18N
		{
			switch (comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal((Long)this.getModifiedBy(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual((Long)this.getModifiedBy(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual((Long)this.getModifiedBy(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan((Long)this.getModifiedBy(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual((Long)this.getModifiedBy(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan((Long)this.getModifiedBy(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in((Long)this.getModifiedBy(),(Collection <Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn((Long)this.getModifiedBy(),(Collection <Long>)value);
				}
			}
		}
		// Reached for an unknown column name or for a code the column does not handle. For
		// example, evaluate("STATUS", 2, 10) returns false, since text matching is offered only on
		// the string columns.
		return false;
	}

	/**
	 * Two entities are equal when both key columns match, with null equal only to null. All other
	 * columns are ignored, so two versions of the same row compare equal.
	 */
	public boolean equals(Object object){
		if(object == null)
			return false;
		if(this == object)
			return true;
		if(!(object instanceof Task_Queue_FIFO_Message))
			return false;
		Task_Queue_FIFO_Message passedTask_Queue_FIFO_Message = (Task_Queue_FIFO_Message)object;
		// Null flags for each side let the code tell "both null", which counts as a match, from
		// "one null", which does not.
		boolean isPassedTaskQueueIdNull= passedTask_Queue_FIFO_Message.getTaskQueueId() == null;
		boolean isThisTaskQueueIdNull= this.taskQueueId == null;
		// Both non-null: compare with Long.equals; otherwise fall to the one-side-null test.
		if (!isPassedTaskQueueIdNull && !isThisTaskQueueIdNull)
		{
			if(! passedTask_Queue_FIFO_Message.getTaskQueueId().equals(this.taskQueueId) )
				return false;
		}
		else if(isPassedTaskQueueIdNull != isThisTaskQueueIdNull)
		{
			return false;
		}
		// The same null-aware test, applied to messageId.
		boolean isPassedMessageIdNull= passedTask_Queue_FIFO_Message.getMessageId() == null;
		boolean isThisMessageIdNull= this.messageId == null;
		if (!isPassedMessageIdNull && !isThisMessageIdNull)
		{
			if(! passedTask_Queue_FIFO_Message.getMessageId().equals(this.messageId) )
				return false;
		}
		else if(isPassedMessageIdNull != isThisMessageIdNull)
		{
			return false;
		}
		return true;
	}
	/**
	 * Works out the hash from the key columns on the first call and stores it in the hashCode
	 * field. That matches the nested key's formula, so equal keys give equal hashes. Example:
	 * taskQueueId 5 and messageId "a" give -1 + 5 + 97 = 101. With messageId null, the result is
	 * -1 + 5 = 4.
	 */
	public int hashCode() { 
		// The sum is taken only while the stored value is -1; once it is set, later calls return
		// it directly.
		if(this.hashCode == -1) {
			if(this.taskQueueId != null)
			{
				// Long.hashCode matches the static Long.hashCode used by the key class, so both
				// give the same number.
				this.hashCode += this.taskQueueId.hashCode();
			}
			if(this.messageId != null)
			{
				this.hashCode += this.messageId.hashCode();
			}
		}
		return this.hashCode; 
	} 
	/**
	 * Renders "Task_Queue_FIFO_Message={TASK_QUEUE_ID=5,MESSAGE_ID=a,...}" in field order, with
	 * null columns printed as "null" by StringBuilder.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		String equal = "=";//No I18N
		String comma = ",";//No I18N
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_QUEUE_ID");//No I18N
		sb.append(equal);
		sb.append(this.getTaskQueueId());
		sb.append(comma);
		sb.append("MESSAGE_ID");//No I18N
		sb.append(equal);
		sb.append(this.getMessageId());
		sb.append(comma);
		sb.append("MESSAGE_GROUP_ID");//No I18N
		sb.append(equal);
		sb.append(this.getMessageGroupId());
		sb.append(comma);
		sb.append("MESSAGE");//No I18N
		sb.append(equal);
		sb.append(this.getMessage());
		sb.append(comma);
		sb.append("STATUS");//No I18N
		sb.append(equal);
		sb.append(this.getStatus());
		sb.append(comma);
		sb.append("SUB_STATUS");//No I18N
		sb.append(equal);
		sb.append(this.getSubStatus());
		sb.append(comma);
		sb.append("RETRY_COUNT");//No I18N
		sb.append(equal);
		sb.append(this.getRetryCount());
		sb.append(comma);
		sb.append("CREATED_DATETIME");//No I18N
		sb.append(equal);
		sb.append(this.getCreatedDatetime());
		sb.append(comma);
		sb.append("ADDED_DATETIME");//No I18N
		sb.append(equal);
		sb.append(this.getAddedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");//No I18N
		sb.append(equal);
		sb.append(this.getModifiedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY");//No I18N
		sb.append(equal);
		sb.append(this.getCreatedBy());
		sb.append(comma);
		sb.append("ADDED_BY");//No I18N
		sb.append(equal);
		sb.append(this.getAddedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY");//No I18N
		sb.append(equal);
		sb.append(this.getModifiedBy());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes each of the thirteen columns in declaration order as one marker byte followed, only
	 * for non-null values, by the value itself. The marker is 'p' for null and 's' for present.
	 * Longs take 8 bytes, ints 4, and strings use writeUTF. Example: taskQueueId 5 and messageId
	 * null write 's', the 8 bytes of 5, then a lone 'p'.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// The null marker is written with no payload, so the reader must not read a value after
		// it.
		if(this.taskQueueId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// Auto-unboxing is safe here because this branch runs only when the field is non-null.
			out.writeLong(this.taskQueueId);
		}
		if(this.messageId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF prefixes the string with its encoded length, which readUTF uses to read it
			// back.
			out.writeUTF(this.messageId);
		}
		if(this.messageGroupId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.messageGroupId);
		}
		if(this.message == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.message);
		}
		if(this.status == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.status);
		}
		if(this.subStatus == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.subStatus);
		}
		if(this.retryCount == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.retryCount);
		}
		if(this.createdDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.createdDatetime);
		}
		if(this.addedDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.addedDatetime);
		}
		if(this.modifiedDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.modifiedDatetime);
		}
		if(this.createdBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.createdBy);
		}
		if(this.addedBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.addedBy);
		}
		if(this.modifiedBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.modifiedBy);
		}
	}

	/**
	 * Reads the format written by writeExternal, in the same thirteen-field order; reordering
	 * either method alone would shift every later field. Only a 'p' marker means null, and any
	 * other byte is taken as "value follows". The parent data set, the beans and the cached hash
	 * are left as they were, so a no-argument instance still has hash -1 and no parent afterwards.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Reused for each field's marker byte; its starting value is overwritten before it is
		// first read.
		byte fieldState = 0;
		fieldState = in.readByte();
		// On a null marker the field is left as it was, which on a new instance is null.
		if(fieldState == 'p')
		{
			//null value, nothing to read
		}
		else
		{
			// Reads exactly the width written for this column: 8 bytes for the Long fields, 4 for
			// the Integer fields.
			this.taskQueueId = in.readLong();
		}
		fieldState = in.readByte();
		if(fieldState == 'p')
		{
			//null value, nothing to read
		}
		else
		{
			this.messageId = in.readUTF();
		}
		fieldState = in.readByte();
		if(fieldState == 'p')
		{
			//null value, nothing to read
		}
		else
		{
			this.messageGroupId = in.readUTF();
		}
		fieldState = in.readByte();
		if(fieldState == 'p')
		{
			//null value, nothing to read
		}
		else
		{
			this.message = in.readUTF();
		}
		fieldState = in.readByte();
		if(fieldState == 'p')
		{
			//null value, nothing to read
		}
		else
		{
			this.status = in.readInt();
		}
		fieldState = in.readByte();
		if(fieldState == 'p')
		{
			//null value, nothing to read
		}
		else
		{
			this.subStatus = in.readInt();
		}
		fieldState = in.readByte();
		if(fieldState == 'p')
		{
			//null value, nothing to read
		}
		else
		{
			this.retryCount = in.readInt();
		}
		fieldState = in.readByte();
		if(fieldState == 'p')
		{
			//null value, nothing to read
		}
		else
		{
			this.createdDatetime = in.readLong();
		}
		fieldState = in.readByte();
		if(fieldState == 'p')
		{
			//null value, nothing to read
		}
		else
		{
			this.addedDatetime = in.readLong();
		}
		fieldState = in.readByte();
		if(fieldState == 'p')
		{
			//null value, nothing to read
		}
		else
		{
			this.modifiedDatetime = in.readLong();
		}
		fieldState = in.readByte();
		if(fieldState == 'p')
		{
			//null value, nothing to read
		}
		else
		{
			this.createdBy = in.readLong();
		}
		fieldState = in.readByte();
		if(fieldState == 'p')
		{
			//null value, nothing to read
		}
		else
		{
			this.addedBy = in.readLong();
		}
		fieldState = in.readByte();
		if(fieldState == 'p')
		{
			//null value, nothing to read
		}
		else
		{
			this.modifiedBy = in.readLong();
		}
	}
	/**
	 * The static factories below each build a BeanPredicate from the table name, the column name,
	 * the operand and the comparator code that evaluate switches on. The code here is 0 for equal,
	 * and the suffix of each name matches its code in that table.
	 */
	public static BeanPredicate taskQueueIdEqual(Long taskQueueId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","TASK_QUEUE_ID",taskQueueId,0);
	}

	public static BeanPredicate taskQueueIdGreaterThanOrEqual(Long taskQueueId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","TASK_QUEUE_ID",taskQueueId,4);
	}

	public static BeanPredicate taskQueueIdGreaterThan(Long taskQueueId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","TASK_QUEUE_ID",taskQueueId,5);
	}

	/**
	 * The In and NotIn factories take a List, which evaluate casts to Collection under codes 8 and
	 * 9.
	 */
	public static BeanPredicate taskQueueIdIn(List<Long> taskQueueId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","TASK_QUEUE_ID",taskQueueId,8);
	}

	public static BeanPredicate taskQueueIdLessThanOrEqual(Long taskQueueId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","TASK_QUEUE_ID",taskQueueId,6);
	}

	public static BeanPredicate taskQueueIdLessThan(Long taskQueueId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","TASK_QUEUE_ID",taskQueueId,7);
	}

	public static BeanPredicate taskQueueIdNotEqual(Long taskQueueId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","TASK_QUEUE_ID",taskQueueId,1);
	}

	public static BeanPredicate taskQueueIdNotIn(List<Long> taskQueueId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","TASK_QUEUE_ID",taskQueueId,9);
	}

	/**
	 * The string-only factories use codes 12, 11, 13 and 10, which evaluate handles only for
	 * MESSAGE_ID, MESSAGE_GROUP_ID and MESSAGE.
	 */
	public static BeanPredicate messageIdContains(String messageId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE_ID",messageId,12);
	}

	public static BeanPredicate messageIdEndsWith(String messageId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE_ID",messageId,11);
	}

	public static BeanPredicate messageIdNotContains(String messageId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE_ID",messageId,13);
	}

	public static BeanPredicate messageIdStartsWith(String messageId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE_ID",messageId,10);
	}

	public static BeanPredicate messageIdEqual(String messageId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE_ID",messageId,0);
	}

	public static BeanPredicate messageIdIn(List<String> messageId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE_ID",messageId,8);
	}

	public static BeanPredicate messageIdNotEqual(String messageId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE_ID",messageId,1);
	}

	public static BeanPredicate messageIdNotIn(List<String> messageId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE_ID",messageId,9);
	}

	/**
	 * Same eight factories for MESSAGE_GROUP_ID, the column that, together with TASK_QUEUE_ID,
	 * links a message to its group in updateRelations.
	 */
	public static BeanPredicate messageGroupIdContains(String messageGroupId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE_GROUP_ID",messageGroupId,12);
	}

	public static BeanPredicate messageGroupIdEndsWith(String messageGroupId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE_GROUP_ID",messageGroupId,11);
	}

	public static BeanPredicate messageGroupIdNotContains(String messageGroupId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE_GROUP_ID",messageGroupId,13);
	}

	public static BeanPredicate messageGroupIdStartsWith(String messageGroupId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE_GROUP_ID",messageGroupId,10);
	}

	public static BeanPredicate messageGroupIdEqual(String messageGroupId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE_GROUP_ID",messageGroupId,0);
	}

	public static BeanPredicate messageGroupIdIn(List<String> messageGroupId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE_GROUP_ID",messageGroupId,8);
	}

	public static BeanPredicate messageGroupIdNotEqual(String messageGroupId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE_GROUP_ID",messageGroupId,1);
	}

	public static BeanPredicate messageGroupIdNotIn(List<String> messageGroupId) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE_GROUP_ID",messageGroupId,9);
	}

	/**
	 * Same eight factories for the MESSAGE column, matched in memory by evaluate.
	 */
	public static BeanPredicate messageContains(String message) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE",message,12);
	}

	public static BeanPredicate messageEndsWith(String message) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE",message,11);
	}

	public static BeanPredicate messageNotContains(String message) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE",message,13);
	}

	public static BeanPredicate messageStartsWith(String message) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE",message,10);
	}

	public static BeanPredicate messageEqual(String message) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE",message,0);
	}

	public static BeanPredicate messageIn(List<String> message) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE",message,8);
	}

	public static BeanPredicate messageNotEqual(String message) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE",message,1);
	}

	public static BeanPredicate messageNotIn(List<String> message) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MESSAGE",message,9);
	}

	/**
	 * Integer columns get the numeric set of factories only; there is no text matching for them.
	 */
	public static BeanPredicate statusEqual(Integer status) {
		return new BeanPredicate("Task_Queue_FIFO_Message","STATUS",status,0);
	}

	public static BeanPredicate statusGreaterThanOrEqual(Integer status) {
		return new BeanPredicate("Task_Queue_FIFO_Message","STATUS",status,4);
	}

	public static BeanPredicate statusGreaterThan(Integer status) {
		return new BeanPredicate("Task_Queue_FIFO_Message","STATUS",status,5);
	}

	public static BeanPredicate statusIn(List<Integer> status) {
		return new BeanPredicate("Task_Queue_FIFO_Message","STATUS",status,8);
	}

	public static BeanPredicate statusLessThanOrEqual(Integer status) {
		return new BeanPredicate("Task_Queue_FIFO_Message","STATUS",status,6);
	}

	public static BeanPredicate statusLessThan(Integer status) {
		return new BeanPredicate("Task_Queue_FIFO_Message","STATUS",status,7);
	}

	public static BeanPredicate statusNotEqual(Integer status) {
		return new BeanPredicate("Task_Queue_FIFO_Message","STATUS",status,1);
	}

	public static BeanPredicate statusNotIn(List<Integer> status) {
		return new BeanPredicate("Task_Queue_FIFO_Message","STATUS",status,9);
	}

	/**
	 * Same numeric factories for SUB_STATUS, with Integer operands as evaluate expects.
	 */
	public static BeanPredicate subStatusEqual(Integer subStatus) {
		return new BeanPredicate("Task_Queue_FIFO_Message","SUB_STATUS",subStatus,0);
	}

	public static BeanPredicate subStatusGreaterThanOrEqual(Integer subStatus) {
		return new BeanPredicate("Task_Queue_FIFO_Message","SUB_STATUS",subStatus,4);
	}

	public static BeanPredicate subStatusGreaterThan(Integer subStatus) {
		return new BeanPredicate("Task_Queue_FIFO_Message","SUB_STATUS",subStatus,5);
	}

	public static BeanPredicate subStatusIn(List<Integer> subStatus) {
		return new BeanPredicate("Task_Queue_FIFO_Message","SUB_STATUS",subStatus,8);
	}

	public static BeanPredicate subStatusLessThanOrEqual(Integer subStatus) {
		return new BeanPredicate("Task_Queue_FIFO_Message","SUB_STATUS",subStatus,6);
	}

	public static BeanPredicate subStatusLessThan(Integer subStatus) {
		return new BeanPredicate("Task_Queue_FIFO_Message","SUB_STATUS",subStatus,7);
	}

	public static BeanPredicate subStatusNotEqual(Integer subStatus) {
		return new BeanPredicate("Task_Queue_FIFO_Message","SUB_STATUS",subStatus,1);
	}

	public static BeanPredicate subStatusNotIn(List<Integer> subStatus) {
		return new BeanPredicate("Task_Queue_FIFO_Message","SUB_STATUS",subStatus,9);
	}

	/**
	 * Same numeric factories for RETRY_COUNT; operands must be Integer, since evaluate casts to
	 * Integer for ordering.
	 */
	public static BeanPredicate retryCountEqual(Integer retryCount) {
		return new BeanPredicate("Task_Queue_FIFO_Message","RETRY_COUNT",retryCount,0);
	}

	public static BeanPredicate retryCountGreaterThanOrEqual(Integer retryCount) {
		return new BeanPredicate("Task_Queue_FIFO_Message","RETRY_COUNT",retryCount,4);
	}

	public static BeanPredicate retryCountGreaterThan(Integer retryCount) {
		return new BeanPredicate("Task_Queue_FIFO_Message","RETRY_COUNT",retryCount,5);
	}

	public static BeanPredicate retryCountIn(List<Integer> retryCount) {
		return new BeanPredicate("Task_Queue_FIFO_Message","RETRY_COUNT",retryCount,8);
	}

	public static BeanPredicate retryCountLessThanOrEqual(Integer retryCount) {
		return new BeanPredicate("Task_Queue_FIFO_Message","RETRY_COUNT",retryCount,6);
	}

	public static BeanPredicate retryCountLessThan(Integer retryCount) {
		return new BeanPredicate("Task_Queue_FIFO_Message","RETRY_COUNT",retryCount,7);
	}

	public static BeanPredicate retryCountNotEqual(Integer retryCount) {
		return new BeanPredicate("Task_Queue_FIFO_Message","RETRY_COUNT",retryCount,1);
	}

	public static BeanPredicate retryCountNotIn(List<Integer> retryCount) {
		return new BeanPredicate("Task_Queue_FIFO_Message","RETRY_COUNT",retryCount,9);
	}

	/**
	 * The date-time and user columns take Long operands, and their ordering codes compare Long
	 * values in evaluate.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","CREATED_DATETIME",createdDatetime,0);
	}

	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","CREATED_DATETIME",createdDatetime,4);
	}

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","CREATED_DATETIME",createdDatetime,5);
	}

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","CREATED_DATETIME",createdDatetime,8);
	}

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","CREATED_DATETIME",createdDatetime,6);
	}

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","CREATED_DATETIME",createdDatetime,7);
	}

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","CREATED_DATETIME",createdDatetime,1);
	}

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","CREATED_DATETIME",createdDatetime,9);
	}

	public static BeanPredicate addedDatetimeEqual(Long addedDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","ADDED_DATETIME",addedDatetime,0);
	}

	public static BeanPredicate addedDatetimeGreaterThanOrEqual(Long addedDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","ADDED_DATETIME",addedDatetime,4);
	}

	public static BeanPredicate addedDatetimeGreaterThan(Long addedDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","ADDED_DATETIME",addedDatetime,5);
	}

	public static BeanPredicate addedDatetimeIn(List<Long> addedDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","ADDED_DATETIME",addedDatetime,8);
	}

	public static BeanPredicate addedDatetimeLessThanOrEqual(Long addedDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","ADDED_DATETIME",addedDatetime,6);
	}

	public static BeanPredicate addedDatetimeLessThan(Long addedDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","ADDED_DATETIME",addedDatetime,7);
	}

	public static BeanPredicate addedDatetimeNotEqual(Long addedDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","ADDED_DATETIME",addedDatetime,1);
	}

	public static BeanPredicate addedDatetimeNotIn(List<Long> addedDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","ADDED_DATETIME",addedDatetime,9);
	}

	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MODIFIED_DATETIME",modifiedDatetime,0);
	}

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MODIFIED_DATETIME",modifiedDatetime,4);
	}

	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MODIFIED_DATETIME",modifiedDatetime,5);
	}

	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MODIFIED_DATETIME",modifiedDatetime,8);
	}

	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MODIFIED_DATETIME",modifiedDatetime,6);
	}

	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MODIFIED_DATETIME",modifiedDatetime,7);
	}

	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MODIFIED_DATETIME",modifiedDatetime,1);
	}

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MODIFIED_DATETIME",modifiedDatetime,9);
	}

	/**
	 * The user-column factories filter on the raw id stored in this table, not on the linked
	 * MyUsers bean.
	 */
	public static BeanPredicate createdByEqual(Long createdBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","CREATED_BY",createdBy,0);
	}

	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","CREATED_BY",createdBy,4);
	}

	public static BeanPredicate createdByGreaterThan(Long createdBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","CREATED_BY",createdBy,5);
	}

	public static BeanPredicate createdByIn(List<Long> createdBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","CREATED_BY",createdBy,8);
	}

	public static BeanPredicate createdByLessThanOrEqual(Long createdBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","CREATED_BY",createdBy,6);
	}

	public static BeanPredicate createdByLessThan(Long createdBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","CREATED_BY",createdBy,7);
	}

	public static BeanPredicate createdByNotEqual(Long createdBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","CREATED_BY",createdBy,1);
	}

	public static BeanPredicate createdByNotIn(List<Long> createdBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","CREATED_BY",createdBy,9);
	}

	public static BeanPredicate addedByEqual(Long addedBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","ADDED_BY",addedBy,0);
	}

	public static BeanPredicate addedByGreaterThanOrEqual(Long addedBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","ADDED_BY",addedBy,4);
	}

	public static BeanPredicate addedByGreaterThan(Long addedBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","ADDED_BY",addedBy,5);
	}

	public static BeanPredicate addedByIn(List<Long> addedBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","ADDED_BY",addedBy,8);
	}

	public static BeanPredicate addedByLessThanOrEqual(Long addedBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","ADDED_BY",addedBy,6);
	}

	public static BeanPredicate addedByLessThan(Long addedBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","ADDED_BY",addedBy,7);
	}

	public static BeanPredicate addedByNotEqual(Long addedBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","ADDED_BY",addedBy,1);
	}

	public static BeanPredicate addedByNotIn(List<Long> addedBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","ADDED_BY",addedBy,9);
	}

	public static BeanPredicate modifiedByEqual(Long modifiedBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MODIFIED_BY",modifiedBy,0);
	}

	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MODIFIED_BY",modifiedBy,4);
	}

	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MODIFIED_BY",modifiedBy,5);
	}

	public static BeanPredicate modifiedByIn(List<Long> modifiedBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MODIFIED_BY",modifiedBy,8);
	}

	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MODIFIED_BY",modifiedBy,6);
	}

	public static BeanPredicate modifiedByLessThan(Long modifiedBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MODIFIED_BY",modifiedBy,7);
	}

	public static BeanPredicate modifiedByNotEqual(Long modifiedBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MODIFIED_BY",modifiedBy,1);
	}

	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy) {
		return new BeanPredicate("Task_Queue_FIFO_Message","MODIFIED_BY",modifiedBy,9);
	}

	/**
	 * Builds a join that treats Task_Queue_FIFO_Group as the base table and this table as the
	 * referencing one. The columns are paired by index: base TASK_QUEUE_ID with ref TASK_QUEUE_ID,
	 * and base MESSAGE_GROUP_ID with ref MESSAGE_GROUP_ID. The pairing matches the lookup in
	 * updateRelations. joinType is passed through unchanged.
	 */
	public static Join getTaskQueueIdMessageGroupIdJoin(int joinType) {
		String[] baseColumns={
		"TASK_QUEUE_ID",
		"MESSAGE_GROUP_ID",
		};
		String[] refColumns={
		"TASK_QUEUE_ID",
		"MESSAGE_GROUP_ID",
		};
		// The base table name comes first and the referencing table second, in the same order as
		// the column arrays.
		return  new Join("Task_Queue_FIFO_Group","Task_Queue_FIFO_Message", baseColumns, refColumns, joinType);//No I18N
	}
	/**
	 * The same column pairing with the table roles swapped, so this table is the base and the
	 * group table is joined onto it.
	 */
	public static Join getReversedTaskQueueIdMessageGroupIdJoin(int joinType) {
		String[] refColumns={
		"TASK_QUEUE_ID",
		"MESSAGE_GROUP_ID",
		};
		String[] baseColumns={
		"TASK_QUEUE_ID",
		"MESSAGE_GROUP_ID",
		};
		return  new Join("Task_Queue_FIFO_Message","Task_Queue_FIFO_Group", baseColumns, refColumns, joinType);//No I18N
	}
	/**
	 * Aliased form of the group join: a null or empty alias gives an unaliased Table, so callers
	 * can alias one side only.
	 */
	public static Join getTaskQueueIdMessageGroupIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns={
		"TASK_QUEUE_ID",
		"MESSAGE_GROUP_ID",
		};
		String[] refColumns={
		"TASK_QUEUE_ID",
		"MESSAGE_GROUP_ID",
		};
		// The alias test is applied to each side on its own.
		Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty()))?new Table("Task_Queue_FIFO_Group",baseTableAlias):new Table("Task_Queue_FIFO_Group"); //No I18N
		Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty()))?new Table("Task_Queue_FIFO_Message",refTableAlias):new Table("Task_Queue_FIFO_Message"); //No I18N
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Reversed aliased form: baseTableAlias names this table and refTableAlias names the group
	 * table, because the roles are swapped.
	 */
	public static Join getReversedTaskQueueIdMessageGroupIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns={
		"TASK_QUEUE_ID",
		"MESSAGE_GROUP_ID",
		};
		String[] baseColumns={
		"TASK_QUEUE_ID",
		"MESSAGE_GROUP_ID",
		};
		Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty()))?new Table("Task_Queue_FIFO_Group",refTableAlias):new Table("Task_Queue_FIFO_Group"); //No I18N
		Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty()))?new Table("Task_Queue_FIFO_Message",baseTableAlias):new Table("Task_Queue_FIFO_Message"); //No I18N
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Joins MyUsers as base to this table through MyUsers.USER_ID = CREATED_BY. The ADDED_BY and
	 * MODIFIED_BY joins below follow the same shape with their own column.
	 */
	public static Join getCreatedByJoin(int joinType) {
		String[] baseColumns={
		"USER_ID",
		};
		String[] refColumns={
		"CREATED_BY",
		};
		return  new Join("MyUsers","Task_Queue_FIFO_Message", baseColumns, refColumns, joinType);//No I18N
	}
	/**
	 * Reversed form: this table is the base, joined to MyUsers with CREATED_BY paired against
	 * USER_ID.
	 */
	public static Join getReversedCreatedByJoin(int joinType) {
		String[] refColumns={
		"USER_ID",
		};
		String[] baseColumns={
		"CREATED_BY",
		};
		return  new Join("Task_Queue_FIFO_Message","MyUsers", baseColumns, refColumns, joinType);//No I18N
	}
	/**
	 * Aliased creator join; empty and null aliases both fall back to the plain table name.
	 */
	public static Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns={
		"USER_ID",
		};
		String[] refColumns={
		"CREATED_BY",
		};
		Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty()))?new Table("MyUsers",baseTableAlias):new Table("MyUsers"); //No I18N
		Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty()))?new Table("Task_Queue_FIFO_Message",refTableAlias):new Table("Task_Queue_FIFO_Message"); //No I18N
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Reversed aliased creator join: baseTableAlias names this table and refTableAlias names
	 * MyUsers.
	 */
	public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns={
		"USER_ID",
		};
		String[] baseColumns={
		"CREATED_BY",
		};
		Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty()))?new Table("MyUsers",refTableAlias):new Table("MyUsers"); //No I18N
		Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty()))?new Table("Task_Queue_FIFO_Message",baseTableAlias):new Table("Task_Queue_FIFO_Message"); //No I18N
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Links MyUsers.USER_ID to the ADDED_BY column, in the same layout as the creator join.
	 */
	public static Join getAddedByJoin(int joinType) {
		String[] baseColumns={
		"USER_ID",
		};
		String[] refColumns={
		"ADDED_BY",
		};
		return  new Join("MyUsers","Task_Queue_FIFO_Message", baseColumns, refColumns, joinType);//No I18N
	}
	public static Join getReversedAddedByJoin(int joinType) {
		String[] refColumns={
		"USER_ID",
		};
		String[] baseColumns={
		"ADDED_BY",
		};
		return  new Join("Task_Queue_FIFO_Message","MyUsers", baseColumns, refColumns, joinType);//No I18N
	}
	/**
	 * Aliased form for ADDED_BY, with the same rule that a null or empty alias means no alias.
	 */
	public static Join getAddedByJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns={
		"USER_ID",
		};
		String[] refColumns={
		"ADDED_BY",
		};
		Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty()))?new Table("MyUsers",baseTableAlias):new Table("MyUsers"); //No I18N
		Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty()))?new Table("Task_Queue_FIFO_Message",refTableAlias):new Table("Task_Queue_FIFO_Message"); //No I18N
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedAddedByJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns={
		"USER_ID",
		};
		String[] baseColumns={
		"ADDED_BY",
		};
		Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty()))?new Table("MyUsers",refTableAlias):new Table("MyUsers"); //No I18N
		Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty()))?new Table("Task_Queue_FIFO_Message",baseTableAlias):new Table("Task_Queue_FIFO_Message"); //No I18N
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Links MyUsers.USER_ID to the MODIFIED_BY column, in the same layout as the creator join.
	 */
	public static Join getModifiedByJoin(int joinType) {
		String[] baseColumns={
		"USER_ID",
		};
		String[] refColumns={
		"MODIFIED_BY",
		};
		return  new Join("MyUsers","Task_Queue_FIFO_Message", baseColumns, refColumns, joinType);//No I18N
	}
	public static Join getReversedModifiedByJoin(int joinType) {
		String[] refColumns={
		"USER_ID",
		};
		String[] baseColumns={
		"MODIFIED_BY",
		};
		return  new Join("Task_Queue_FIFO_Message","MyUsers", baseColumns, refColumns, joinType);//No I18N
	}
	public static Join getModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns={
		"USER_ID",
		};
		String[] refColumns={
		"MODIFIED_BY",
		};
		Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty()))?new Table("MyUsers",baseTableAlias):new Table("MyUsers"); //No I18N
		Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty()))?new Table("Task_Queue_FIFO_Message",refTableAlias):new Table("Task_Queue_FIFO_Message"); //No I18N
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Reversed aliased form for MODIFIED_BY, with this table as the base and MyUsers as the
	 * referenced side.
	 */
	public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns={
		"USER_ID",
		};
		String[] baseColumns={
		"MODIFIED_BY",
		};
		Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty()))?new Table("MyUsers",refTableAlias):new Table("MyUsers"); //No I18N
		Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty()))?new Table("Task_Queue_FIFO_Message",baseTableAlias):new Table("Task_Queue_FIFO_Message"); //No I18N
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
}

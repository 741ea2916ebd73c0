/*
 * Holds one row of the Task_Queue_Reserved_Partition table, with PARTITION_ID as primary key and
 * TOPIC_ID and INDEX as plain columns. Values arrive through update, from either a persistence Row
 * or an EntityRow. updateRelations then looks up the Task_Queue_Reserved_Topic with the same
 * TOPIC_ID in the parent EntityDataSet and records the link there, so parentDataSet must be set
 * before it runs. Static factories build BeanPredicates and Joins from a column name and a numeric
 * operator code, and evaluate answers the same column-and-operator tests against this bean's own
 * values. Equality and hashing use only the partition id, and the Externalizable methods stream
 * the three columns behind marker bytes.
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

/**
 * Externalizable needs the public no-argument constructor below, because the bean is rebuilt
 * through it before readExternal fills the fields.
 */
public class Task_Queue_Reserved_Partition implements Entity, Externalizable{
	static final long serialVersionUID = 1150363399l;
	/**
	 * Cached hash, where -1 means not yet computed; once computed it is not reset by
	 * setPartitionId, so the key should be set before the bean goes into a hashed collection.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * Leaves parentDataSet null, so updateRelations cannot run on such a bean until
	 * setParentDataSet is called.
	 */
	public Task_Queue_Reserved_Partition() {
		super();
		hashCode = -1;
	}

	public Task_Queue_Reserved_Partition(EntityDataSet parentDataSet) {
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}


	/**
	 * Copies only the three column values; topicIdBean is not carried over and the hash cache
	 * starts over, so the copy must rerun updateRelations in its new data set to get its topic
	 * link back.
	 */
	public Task_Queue_Reserved_Partition(EntityDataSet parentDataSet, Task_Queue_Reserved_Partition e) {
		super();
		Task_Queue_Reserved_Partition task_Queue_Reserved_Partition = e;
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		partitionId = task_Queue_Reserved_Partition.getPartitionId();

		topicId = task_Queue_Reserved_Partition.getTopicId();

		index = task_Queue_Reserved_Partition.getIndex();

	}

	/**
	 * Lookup key built from the primary key; the id is held as a primitive long and its hash is
	 * computed once in the constructor.
	 */
	public static class TaskQueueReservedPartitionEntityKey implements EntityKey{
		private final long partitionId;

		private final int hashCode;

		public TaskQueueReservedPartitionEntityKey(long partitionId){
			this.partitionId = partitionId;
			hashCode = Long.hashCode(partitionId);
		}
		public boolean equals(Object object){
			if(this == object ){
				return  true;
			}
			// Uses an exact class match, not instanceof, so a key of any other EntityKey type
			// never equals this one even with the same id.
			if(object == null || (this.getClass() != object.getClass())){
				return false;
			}
			TaskQueueReservedPartitionEntityKey passedEntityKey =(TaskQueueReservedPartitionEntityKey)object;
			if(this.partitionId != passedEntityKey.partitionId){
				return false; 
			}
			return true; 
		}
		public int hashCode(){
			return hashCode; 
		}
		/**
		 * Prints the id in brackets, for example "[42]".
		 */
		public String toString(){
			return "["+partitionId+"]"; 
		}

	}



	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Task_Queue_Reserved_Partition(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Task_Queue_Reserved_Partition";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet dateSet) {
		this.parentDataSet = dateSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// Unboxes partitionId into the key's long, so a bean whose partition id is still null
		// throws NullPointerException here.
		return new TaskQueueReservedPartitionEntityKey(this.partitionId);
	}

	/**
	 * Sets only the primary-key column, so the row identifies the record without carrying TOPIC_ID
	 * or INDEX.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Task_Queue_Reserved_Partition");
		row.set("PARTITION_ID", this.partitionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column PARTITION_IDColumn = new Column("Task_Queue_Reserved_Partition", "PARTITION_ID");
		// 0 is the equality comparator
		pkCriteria = new Criteria(PARTITION_IDColumn, (Object)this.partitionId, 0);
		return pkCriteria;
	}

	/**
	 * getPKColumnDetails hands out this same array, so writing into the returned array changes
	 * what isPrimaryKey accepts.
	 */
	private static String pkColumns[] = new String[]{"PARTITION_ID"};
 

	private Long partitionId;

	private Long topicId;

	private Integer index;


	/**
	 * Resolved Task_Queue_Reserved_Topic for topicId; set only by updateRelations or
	 * setTopicIdBean, and not written by writeExternal.
	 */
	private Task_Queue_Reserved_Topic topicIdBean;







	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column, so ("PARTITION_ID", "TOPIC_ID")
	 * gives false, and a call with no names gives true.
	 */
	public static boolean isPrimaryKey(String... columnName) {
		for (int i = 0; i < columnName.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columnName[i])) {  
				return false;  
			}
		}  
		return true;  
	}
	/**
	 *It can be used to get the column value for a particular column name 
	 * @param columnName
	 * @return Object
	 */
	public Object get(String columnName) {
		// An unknown column name also returns null, so a null result does not tell a missing
		// column apart from a null value.
		if("PARTITION_ID".equals(columnName)){
			return getPartitionId();
		}else if("TOPIC_ID".equals(columnName)){
			return getTopicId();
		}else if("INDEX".equals(columnName)){
			return getIndex();
		}else{
			return null;
		}
	}
	/**
	 * Sets PARTITION_ID, the primary key.
	 * 
	 * @param partitionId
	 */
	public void setPartitionId(Long partitionId){
		this.partitionId = partitionId;
	}

	/**
	 * Retrieve PARTITION_ID, the primary key.
	 * 
	 * @return Long
	 * 
	 */
	public Long getPartitionId(){
		return this.partitionId;
	}

	/**
	 * Sets TOPIC_ID
	 * 
	 * @param topicId
	 */
	public void setTopicId(Long topicId){
		this.topicId = topicId;
	}

	/**
	 * Retrieve TOPIC_ID
	 * 
	 * @return Long
	 * 
	 */
	public Long getTopicId(){
		return this.topicId;
	}

	/**
	 * Sets INDEX
	 * 
	 * @param index
	 */
	public void setIndex(Integer index){
		this.index = index;
	}

	/**
	 * Retrieve INDEX
	 * 
	 * @return Integer
	 * 
	 */
	public Integer getIndex(){
		return this.index;
	}


	public void setTopicIdBean(Task_Queue_Reserved_Topic topicIdBean){
		this.topicIdBean = topicIdBean;
	}

	public Task_Queue_Reserved_Topic getTopicIdBean(){
		return this.topicIdBean;
	}

 

	/**
	 * This method is used to return the Predicate object which can be used to get the corresponding Task_Queue_Reserved_Partition object
	 * from the EntityDataSet object.
	 * @param partitionId
	 * @return Predicate
	 */
	public static Predicate getPKPredicate(Long partitionId)
	{
		// Wraps the single equality predicate in an all-of predicate, which matches exactly the
		// beans whose PARTITION_ID equals the given id.
		return PredicateUtils.allPredicate(new Predicate[]{partitionIdEqual(partitionId)});
	}

	/**
	 * This method is used to update the properties of Task_Queue_Reserved_Partition from Row object.
	 * @param row
	 * @throws    DataAccessException,IllegalArgumentException
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row is a no-op; otherwise all three fields are overwritten, and a value of the
		// wrong boxed type fails the cast with ClassCastException.
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setPartitionId((Long)row.get("PARTITION_ID"));
		this.setTopicId((Long)row.get("TOPIC_ID"));
		this.setIndex((Integer)row.get("INDEX"));
	}
	/**
	 * This method is used to update the properties of Task_Queue_Reserved_Partition from EntityRow object.
	 * @param     row
	 * @throws    SQLException
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {  
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// EntityRow positions 0, 1 and 2 stand for PARTITION_ID, TOPIC_ID and INDEX; when only
		// some columns are present, fields for absent columns keep their previous values.
		if(row.allColumnValuesPresent()){
			this.setPartitionId((Long)row.get(0));
			this.setTopicId((Long)row.get(1));
			this.setIndex((Integer)row.get(2));
		}else{
			if(row.isColumnValuePresent(0)){
				this.setPartitionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setTopicId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				this.setIndex((Integer)row.get(2));
			}
		}
	}


	/**
	 * This method updates the relations of the current entity
	 */
	public void updateRelations(){
		{
			// Dereferences parentDataSet whenever topicId is non-null, so the bean must belong to
			// a data set before this runs.
			Task_Queue_Reserved_Topic taskQueueReservedPartitionFkEntity = null;
			if(this.topicId != null){
				// Uses a direct key lookup when TOPIC_ID is the topic table's whole primary key;
				// otherwise it falls back to a predicate search over the data set.
				if(Task_Queue_Reserved_Topic.isPrimaryKey("TOPIC_ID")){
					EntityKey key = new Task_Queue_Reserved_Topic.TaskQueueReservedTopicEntityKey(this.topicId);
					taskQueueReservedPartitionFkEntity = (Task_Queue_Reserved_Topic) this.parentDataSet.getEntity("Task_Queue_Reserved_Topic", key);
				}else{
					BeanPredicate taskQueueReservedPartitionFkPredicate = Task_Queue_Reserved_Topic.topicIdEqual(this.topicId);
					taskQueueReservedPartitionFkEntity = (Task_Queue_Reserved_Topic) this.parentDataSet.getEntity(taskQueueReservedPartitionFkPredicate);
				}
			}
			// When no topic is found, topicIdBean keeps whatever value it had before and no
			// relation index entry is added.
			if(taskQueueReservedPartitionFkEntity != null){
				this.setTopicIdBean(taskQueueReservedPartitionFkEntity);  
				this.parentDataSet.updateRelationIndex(taskQueueReservedPartitionFkEntity , this , "TOPIC_ID");
			}
		}

	}


	/**
	 * An unknown column or an operator outside the listed codes, such as 2 or 3, falls through to
	 * false; range operators cast value to the column's type, so passing an Integer for
	 * PARTITION_ID throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		// operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
		if("PARTITION_ID".equals(columnName)){
			switch(operator){
				case 0 : 
					return BeanPredicateUtil.equal(this.getPartitionId(),value);

				case 1 : 
					return BeanPredicateUtil.notEqual(this.getPartitionId(),value);

				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(this.getPartitionId(),(Long)value);

				case 5 : 
					return BeanPredicateUtil.greaterThan(this.getPartitionId(),(Long)value);

				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(this.getPartitionId(),(Long)value);

				case 7 : 
					return BeanPredicateUtil.lessThan(this.getPartitionId(),(Long)value);

				case 8 : 
					return BeanPredicateUtil.in(this.getPartitionId(), (Collection)value);

				case 9 : 
					return BeanPredicateUtil.notIn(this.getPartitionId(), (Collection)value);


			}
		}
		else if("TOPIC_ID".equals(columnName)){
			switch(operator){
				case 0 : 
					return BeanPredicateUtil.equal(this.getTopicId(),value);

				case 1 : 
					return BeanPredicateUtil.notEqual(this.getTopicId(),value);

				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(this.getTopicId(),(Long)value);

				case 5 : 
					return BeanPredicateUtil.greaterThan(this.getTopicId(),(Long)value);

				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(this.getTopicId(),(Long)value);

				case 7 : 
					return BeanPredicateUtil.lessThan(this.getTopicId(),(Long)value);

				case 8 : 
					return BeanPredicateUtil.in(this.getTopicId(), (Collection)value);

				case 9 : 
					return BeanPredicateUtil.notIn(this.getTopicId(), (Collection)value);


			}
		}
		else if("INDEX".equals(columnName)){
			switch(operator){
				case 0 : 
					return BeanPredicateUtil.equal(this.getIndex(),value);

				case 1 : 
					return BeanPredicateUtil.notEqual(this.getIndex(),value);

				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(this.getIndex(),(Integer)value);

				case 5 : 
					return BeanPredicateUtil.greaterThan(this.getIndex(),(Integer)value);

				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(this.getIndex(),(Integer)value);

				case 7 : 
					return BeanPredicateUtil.lessThan(this.getIndex(),(Integer)value);

				case 8 : 
					return BeanPredicateUtil.in(this.getIndex(), (Collection)value);

				case 9 : 
					return BeanPredicateUtil.notIn(this.getIndex(), (Collection)value);


			}
		}
		return false;
	}

	/**
	 * Two Task_Queue_Reserved_Partition objects are equal when their partition ids are equal.
	 *
	 * @param 	object
	 * @return 	boolean
	 */
	public boolean equals(Object object){
		// Uses instanceof, so subclasses can compare equal; two beans that both have a null
		// partition id count as equal.
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}

		if(!(object instanceof Task_Queue_Reserved_Partition)){
			return  false;    
		}
		Task_Queue_Reserved_Partition passedTask_Queue_Reserved_Partition =(Task_Queue_Reserved_Partition)object;
		boolean isPassedPartitionIdNull = passedTask_Queue_Reserved_Partition.getPartitionId() == null;
		boolean isThisPartitionIdNull = this.partitionId == null; 
        // The condition is true when at least one id is null; then the beans differ only if
        // exactly one of them is null.
        if(!(!isPassedPartitionIdNull && !isThisPartitionIdNull))
        {
            if(isPassedPartitionIdNull != isThisPartitionIdNull )
            {
              return false; 
            }
        }
        else if(!passedTask_Queue_Reserved_Partition.getPartitionId().equals(this.partitionId))
        { 
           return false; 
        }

		return true;
	}

	/**
	 * This method returns a hash code derived from the partition id of a Task_Queue_Reserved_Partition object
	 *
	 * @return 	int
	 */
	public int hashCode(){
		// The result is -1 plus the id's hash, so partition id 5 caches 4; with a null id the
		// cache stays at -1 and the check repeats on every call.
		if(this.hashCode == -1)
		 {
		    if(this.partitionId != null){
				this.hashCode += this.partitionId.hashCode();
			}

		}
		return this.hashCode;
	}

	/**
	 * This method returns the String value  from a Task_Queue_Reserved_Partition object
	 *
	 * @return 	String
	 */
	public String toString(){
		// With partition id 5, null topic and index 2 this yields
		// "Task_Queue_Reserved_Partition={PARTITION_ID=5,TOPIC_ID=null,INDEX=2}".
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PARTITION_ID");
		sb.append(equal);
		sb.append(this.getPartitionId());
		sb.append(comma);
		sb.append("TOPIC_ID");
		sb.append(equal);
		sb.append(this.getTopicId());
		sb.append(comma);
		sb.append("INDEX");
		sb.append(equal);
		sb.append(this.getIndex());
		sb.append("}");
		return sb.toString();

	}
	
    /**
	 * This method writes the Task_Queue_Reserved_Partition bean to a stream.
	 *
	 * @param 	out
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// Each column is written in the fixed order partition id, topic id, index, as the byte 'p'
		// for null or 's' followed by the value; for id 5, null topic and index 2 the stream is
		// 's', long 5, 'p', 's', int 2, and readExternal must read in the same order.
		if(this.partitionId == null)
		{
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.partitionId);
		}
		if(this.topicId == null)
		{
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.topicId);
		}
		if(this.index == null)
		{
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.index);
		}

	}

    /**
	 * This method reads from the stream to reconstruct the Task_Queue_Reserved_Partition bean.
	 *
	 * @param 	in
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any marker other than 'p' counts as present, and a null marker leaves the field at its
		// constructor value of null; parentDataSet, topicIdBean and the hash cache are not
		// restored.
		if(in.readByte() != 'p'){
		this.partitionId = in.readLong();

		}
		if(in.readByte() != 'p'){
		this.topicId = in.readLong();

		}
		if(in.readByte() != 'p'){
		this.index = in.readInt();

		}

	}

	/**
	 * The factories pass the same operator codes that evaluate switches on: 0 equal, 1 not equal,
	 * 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
	 */
	public static BeanPredicate partitionIdEqual(Long partitionId)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "PARTITION_ID",partitionId, 0);
	}

	public static BeanPredicate partitionIdGreaterThanOrEqual(Long partitionId)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "PARTITION_ID",partitionId, 4);
	}

	public static BeanPredicate partitionIdGreaterThan(Long partitionId)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "PARTITION_ID",partitionId, 5);
	}

	/**
	 * The In and NotIn factories take a List, which evaluate's cases 8 and 9 receive as the
	 * Collection argument.
	 */
	public static BeanPredicate partitionIdIn(List<Long> partitionId)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "PARTITION_ID",partitionId, 8);
	}

	public static BeanPredicate partitionIdLessThanOrEqual(Long partitionId)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "PARTITION_ID",partitionId, 6);
	}

	public static BeanPredicate partitionIdLessThan(Long partitionId)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "PARTITION_ID",partitionId, 7);
	}

	public static BeanPredicate partitionIdNotEqual(Long partitionId)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "PARTITION_ID",partitionId, 1);
	}

	public static BeanPredicate partitionIdNotIn(List<Long> partitionId)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "PARTITION_ID",partitionId, 9);
	}

	/**
	 * The TOPIC_ID predicates are the ones updateRelations on the topic side can use when TOPIC_ID
	 * is not a key there.
	 */
	public static BeanPredicate topicIdEqual(Long topicId)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "TOPIC_ID",topicId, 0);
	}

	public static BeanPredicate topicIdGreaterThanOrEqual(Long topicId)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "TOPIC_ID",topicId, 4);
	}

	public static BeanPredicate topicIdGreaterThan(Long topicId)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "TOPIC_ID",topicId, 5);
	}

	public static BeanPredicate topicIdIn(List<Long> topicId)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "TOPIC_ID",topicId, 8);
	}

	public static BeanPredicate topicIdLessThanOrEqual(Long topicId)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "TOPIC_ID",topicId, 6);
	}

	public static BeanPredicate topicIdLessThan(Long topicId)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "TOPIC_ID",topicId, 7);
	}

	public static BeanPredicate topicIdNotEqual(Long topicId)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "TOPIC_ID",topicId, 1);
	}

	public static BeanPredicate topicIdNotIn(List<Long> topicId)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "TOPIC_ID",topicId, 9);
	}

	/**
	 * The INDEX factories take Integer values, matching the Integer casts in evaluate's INDEX
	 * branch.
	 */
	public static BeanPredicate indexEqual(Integer index)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "INDEX",index, 0);
	}

	public static BeanPredicate indexGreaterThanOrEqual(Integer index)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "INDEX",index, 4);
	}

	public static BeanPredicate indexGreaterThan(Integer index)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "INDEX",index, 5);
	}

	public static BeanPredicate indexIn(List<Integer> index)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "INDEX",index, 8);
	}

	public static BeanPredicate indexLessThanOrEqual(Integer index)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "INDEX",index, 6);
	}

	public static BeanPredicate indexLessThan(Integer index)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "INDEX",index, 7);
	}

	public static BeanPredicate indexNotEqual(Integer index)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "INDEX",index, 1);
	}

	public static BeanPredicate indexNotIn(List<Integer> index)
	{
		return new BeanPredicate("Task_Queue_Reserved_Partition", "INDEX",index, 9);
	}

	/**
	 * Joins Task_Queue_Reserved_Topic as the base table to this table on TOPIC_ID, for queries
	 * that start from the topic.
	 */
	public static Join getTopicIdJoin(int joinType) {
		String[] baseColumns = new String[] { "TOPIC_ID" };
		String[] refColumns = new String[] { "TOPIC_ID" };
		return new Join("Task_Queue_Reserved_Topic", "Task_Queue_Reserved_Partition", baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the tables so that this table is the base and the topic table is the reference, still
	 * on TOPIC_ID.
	 */
	public static Join getReversedTopicIdJoin(int joinType) {
		String[] refColumns = new String[] { "TOPIC_ID" };
		String[] baseColumns = new String[] { "TOPIC_ID" };
		return new Join("Task_Queue_Reserved_Partition", "Task_Queue_Reserved_Topic", baseColumns, refColumns, joinType);
	}
	
	/**
	 * A null or empty alias falls back to the plain table name, so either alias can be left out on
	 * its own.
	 */
	public static Join getTopicIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[] { "TOPIC_ID" };
		String[] refColumns = new String[] { "TOPIC_ID" };
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Task_Queue_Reserved_Topic", baseTableAlias) : new Table("Task_Queue_Reserved_Topic");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Task_Queue_Reserved_Partition", refTableAlias) : new Table("Task_Queue_Reserved_Partition");
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * In the reversed form, baseTableAlias applies to Task_Queue_Reserved_Partition and
	 * refTableAlias to Task_Queue_Reserved_Topic, the opposite of the unreversed aliased join.
	 */
	public static Join getReversedTopicIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = new String[] { "TOPIC_ID" };
		String[] baseColumns = new String[] { "TOPIC_ID" };
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Task_Queue_Reserved_Topic", refTableAlias) : new Table("Task_Queue_Reserved_Topic");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Task_Queue_Reserved_Partition", baseTableAlias) : new Table("Task_Queue_Reserved_Partition");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


}

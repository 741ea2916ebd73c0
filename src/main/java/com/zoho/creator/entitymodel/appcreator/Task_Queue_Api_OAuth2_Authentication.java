/*
 * Holds one row of the Task_Queue_Api_OAuth2_Authentication table as a bean with two nullable
 * columns: TASK_QUEUE_ID, the single primary-key column, and AUTHORIZED_USERS. Values arrive
 * through update(Row), update(EntityRow) or the setters. updateRelations then uses the shared
 * parent data set to find the Task_Queue_Api_Authentication entity with the same TASK_QUEUE_ID,
 * stores it and registers the link there. The static factories build BeanPredicates and Joins that
 * use the same operator codes evaluate interprets. Equality, hashing and the entity key depend
 * only on TASK_QUEUE_ID, and writeExternal/readExternal stream both columns in a fixed order.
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

@SuppressWarnings({"unchecked"})
public class Task_Queue_Api_OAuth2_Authentication implements Entity,Externalizable {

	// Externalizable classes are still checked against this value when an instance is
	// deserialized.
	static final long serialVersionUID = 1817932643L;

	// Cached hash, where -1 means not yet computed; each constructor resets it to -1.
	private int hashCode = -1;

	// Data set this entity belongs to; it must be set, by a constructor or setParentDataSet,
	// before updateRelations runs with a non-null key, because that method dereferences it.
	private EntityDataSet parentDataSet;

	// Public no-argument constructor, which Externalizable needs to create the instance before
	// readExternal fills it.
	public Task_Queue_Api_OAuth2_Authentication(){
		hashCode = -1;
	}

	public Task_Queue_Api_OAuth2_Authentication(EntityDataSet parDataSet){
		
		parentDataSet = parDataSet;
		hashCode = -1;
	}

	// Copies only the two column values; taskQueueIdBean stays null until updateRelations runs
	// against the new data set.
	public Task_Queue_Api_OAuth2_Authentication(EntityDataSet parDataSet,Task_Queue_Api_OAuth2_Authentication entity){
		
		
		parentDataSet = parDataSet;
		hashCode = -1;
		taskQueueId = entity.getTaskQueueId();
		authorizedUsers = entity.getAuthorizedUsers();
	}
	
	// Immutable lookup key made from the primary-key value; the hash is computed once in the
	// constructor because the field can never change.
	public static class TaskQueueApiOAuth2AuthenticationEntityKey implements EntityKey{

		private final long taskQueueId;
		
		private final int hashCode;

		public TaskQueueApiOAuth2AuthenticationEntityKey(long taskQueueId){

			this.taskQueueId = taskQueueId;
			hashCode = Long.hashCode(taskQueueId);
		}

		public boolean equals( Object object ){

			if(this == object){

				return true;
			}
			// Uses getClass rather than instanceof, so an instance of a subclass is never equal to
			// this key.
			if(object == null || getClass() != object.getClass()){

				return false;
			}

			TaskQueueApiOAuth2AuthenticationEntityKey passedEntityKey = (TaskQueueApiOAuth2AuthenticationEntityKey )object;
			if( taskQueueId != passedEntityKey.taskQueueId ){

				return false;
			}
			return true;
		}

		public int hashCode(){

			return hashCode;
		}

		public String toString(){

			// Produces the bracketed key value, e.g. "[42]" for taskQueueId 42.
			StringBuilder stringBuilderObject = new StringBuilder();
			stringBuilderObject.append("[");
			stringBuilderObject.append(taskQueueId);
			stringBuilderObject.append("]");
			return stringBuilderObject.toString();
		}
	}
	public Entity getCopy(EntityDataSet parDataSet){

		// Passes this entity to the copy constructor, so the copy has the same column values but
		// belongs to parDataSet.
		return new Task_Queue_Api_OAuth2_Authentication(parDataSet, this);
	}

	public String getTableNameInDataBase(){


		return "Task_Queue_Api_OAuth2_Authentication";
	}

	public EntityDataSet getParentDataSet(){

		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parDataSet){

		parentDataSet = parDataSet;
	}

	// Requires taskQueueId to be non-null, since the Long is unboxed into the key's long field;
	// each call builds a new key that compares by value.
	public EntityKey getPrimaryKey(){

		return new TaskQueueApiOAuth2AuthenticationEntityKey(taskQueueId);
	}

	public Row getRowWithPK(){

		// The returned Row carries only the primary-key column, not AUTHORIZED_USERS.
		Row row = new Row("Task_Queue_Api_OAuth2_Authentication");

		row.set("TASK_QUEUE_ID",taskQueueId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria(){

		Criteria pkCriteria = null;

		Column TASK_QUEUE_IDColumn = new Column("Task_Queue_Api_OAuth2_Authentication", "TASK_QUEUE_ID");
		pkCriteria = new Criteria(TASK_QUEUE_IDColumn, taskQueueId, 0);

		return pkCriteria;
	}

	public static String[] getPKColumnDetails(){

		// Returns the shared static array itself, so a caller that changes its contents also
		// changes what isPrimaryKey accepts.
		return pkColumns;
	}

	/**
	 *  Checks whether all passed values are primary key.
	 * @param args
	 * @return boolean
	 */
	public static boolean isPrimaryKey(String... args){

		// Every argument must be a primary-key column: ("TASK_QUEUE_ID") gives true,
		// ("TASK_QUEUE_ID","AUTHORIZED_USERS") gives false, and no arguments gives true.
		for(int ii=0;ii<args.length;ii++){

			if(!ArrayUtils.contains(pkColumns, args[ii])){

				return false;
			}
		}
		return true;
	}

	public Object get(String columnName){

		// Column names must match exactly, including case; an unknown name returns null, just as a
		// known column holding null does.
		if ("TASK_QUEUE_ID".equals(columnName)){

			return getTaskQueueId();
		}
		if ("AUTHORIZED_USERS".equals(columnName)){

			return getAuthorizedUsers();
		}
		return null;
	}

	public void setTaskQueueId(Long value){

		taskQueueId = value;
	}

	public Long getTaskQueueId(){

		return taskQueueId;
	}

	public void setAuthorizedUsers(Integer value){

		authorizedUsers = value;
	}

	public Integer getAuthorizedUsers(){

		return authorizedUsers;
	}

	public void setTaskQueueIdBean(Task_Queue_Api_Authentication value){

		taskQueueIdBean = value;
	}

	public Task_Queue_Api_Authentication getTaskQueueIdBean(){

		return taskQueueIdBean;
	}

	public static Predicate getPKPredicate(Long taskQueueId){

		// Wraps the single key predicate in an all-of predicate, so the result matches only beans
		// whose TASK_QUEUE_ID equals the argument.
		return PredicateUtils.allPredicate(new Predicate[]{taskQueueIdEqual(taskQueueId)});
	}

	/**
	 *  Populates the bean with the details of the passed Row
	 * @param row
	 * @return void
	 * @exception DataAccessException, IllegalArgumentException
	 */
	public void update(Row row)  throws  DataAccessException,IllegalArgumentException{


		// A null row is ignored and leaves the bean unchanged.
		if(row == null){

			return;
		}
		// The check uses the row's original table name, so a row for any other table is rejected
		// before a field is touched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts require a Long and an Integer; a column holding null sets the field to null,
		// and a value of any other type throws ClassCastException.
		setTaskQueueId((Long)row.get("TASK_QUEUE_ID"));
		setAuthorizedUsers((Integer)row.get("AUTHORIZED_USERS"));
	}

	/**
	 *  Populates the bean with the details of the passed EntityRow
	 * @param row
	 * @return void
	 * @exception SQLException
	 */
	public void update(EntityRow row)  throws  SQLException{

		if(row == null){

			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			
			throw new IllegalArgumentException("Table names do not match");
		}
		// Columns are read by position, 0 for TASK_QUEUE_ID and 1 for AUTHORIZED_USERS; a partial
		// row overwrites only the columns it holds and keeps the others.
		if(row.allColumnValuesPresent())
		{
			setTaskQueueId((Long)row.get(0));
			setAuthorizedUsers((Integer)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setTaskQueueId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setAuthorizedUsers((Integer)row.get(1));
			}
		}
	}

	/**
	 * Read and update the entity relations
	 * @return void
	 */
	public void updateRelations(){

		Task_Queue_Api_Authentication taskQueueApiOauth2AuthenticationFk1Entity = null;
		// With a null key, no lookup is made and any bean set earlier is kept.
		if(taskQueueId != null){

			// If TASK_QUEUE_ID is the referenced table's key, the lookup goes through its entity
			// key; otherwise it falls back to a predicate search on that column in the same data
			// set.
			if(Task_Queue_Api_Authentication.isPrimaryKey("TASK_QUEUE_ID")){

				Task_Queue_Api_Authentication.TaskQueueApiAuthenticationEntityKey key = new Task_Queue_Api_Authentication.TaskQueueApiAuthenticationEntityKey(taskQueueId);
				taskQueueApiOauth2AuthenticationFk1Entity = (Task_Queue_Api_Authentication)parentDataSet.getEntity("Task_Queue_Api_Authentication", key);
			}
			else{

				BeanPredicate taskQueueApiOauth2AuthenticationFk1Predicate = Task_Queue_Api_Authentication.taskQueueIdEqual(taskQueueId);
				taskQueueApiOauth2AuthenticationFk1Entity = (Task_Queue_Api_Authentication) parentDataSet.getEntity(taskQueueApiOauth2AuthenticationFk1Predicate);
			}
		}
		// The bean and the relation index change only when a referenced entity is found, so a
		// failed lookup keeps the previous bean.
		if(taskQueueApiOauth2AuthenticationFk1Entity != null){

			setTaskQueueIdBean(taskQueueApiOauth2AuthenticationFk1Entity);
			parentDataSet.updateRelationIndex(taskQueueApiOauth2AuthenticationFk1Entity, this, "TASK_QUEUE_ID");
		}
	}

	/**
	 * Compares the relation value with the column value
	 * @param column
	 * @param value
	 * @param operator
	 * @return boolean
	 */
	public boolean evaluate(String column, Object value, int operator){


		// Operator codes match the predicate factories: 0 equal, 1 not equal, 4 greater or equal,
		// 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code, or an unknown
		// column, returns false.
		if("TASK_QUEUE_ID".equals(column))
		{
			switch(operator)
			{
				case 0:
					 
					return BeanPredicateUtil.equal( getTaskQueueId(), value);
				case 1:
					 
					return BeanPredicateUtil.notEqual( getTaskQueueId(), value);
				case 4:
					 
					// Ordering operators cast value to Long and throw ClassCastException on any
					// other type; codes 8 and 9 need a Collection.
					return BeanPredicateUtil.greaterThanOrEqual( getTaskQueueId(), (Long) value);
				case 5:
					 
					return BeanPredicateUtil.greaterThan( getTaskQueueId(), (Long) value);
				case 6:
					 
					return BeanPredicateUtil.lessThanOrEqual( getTaskQueueId(), (Long) value);
				case 7:
					 
					return BeanPredicateUtil.lessThan( getTaskQueueId(), (Long) value);
				case 8:
					 
					return BeanPredicateUtil.in( getTaskQueueId(), (Collection) value);
				case 9:
					 
					return BeanPredicateUtil.notIn( getTaskQueueId(), (Collection) value);
			}
		}
		else if("AUTHORIZED_USERS".equals(column))
		{
			switch(operator)
			{
				case 0:
					 
					return BeanPredicateUtil.equal( getAuthorizedUsers(), value);
				case 1:
					 
					return BeanPredicateUtil.notEqual( getAuthorizedUsers(), value);
				case 4:
					 
					// Same casting rule as TASK_QUEUE_ID, but the value must be an Integer here.
					return BeanPredicateUtil.greaterThanOrEqual( getAuthorizedUsers(), (Integer) value);
				case 5:
					 
					return BeanPredicateUtil.greaterThan( getAuthorizedUsers(), (Integer) value);
				case 6:
					 
					return BeanPredicateUtil.lessThanOrEqual( getAuthorizedUsers(), (Integer) value);
				case 7:
					 
					return BeanPredicateUtil.lessThan( getAuthorizedUsers(), (Integer) value);
				case 8:
					 
					return BeanPredicateUtil.in( getAuthorizedUsers(), (Collection) value);
				case 9:
					 
					return BeanPredicateUtil.notIn( getAuthorizedUsers(), (Collection) value);
			}
		}
		return false;
	}

	// Compares only TASK_QUEUE_ID, so AUTHORIZED_USERS does not affect equality and two instances
	// whose keys are both null are equal.
	public boolean equals(Object obj){

		if(obj == null)
		{
			
			return false;
		}
		if(this == obj)
		{
			
			return true;
		}
		if(!(obj instanceof Task_Queue_Api_OAuth2_Authentication))
		{
			
			return false;
		}
		Task_Queue_Api_OAuth2_Authentication passedTask_Queue_Api_OAuth2_Authentication = (Task_Queue_Api_OAuth2_Authentication)obj;
		boolean isPassedTaskQueueIdNull = ( passedTask_Queue_Api_OAuth2_Authentication.getTaskQueueId() == null );
		boolean isThisTaskQueueIdNull = ( taskQueueId == null );
		if ( !isPassedTaskQueueIdNull && !isThisTaskQueueIdNull )
		{

			if ( !passedTask_Queue_Api_OAuth2_Authentication.getTaskQueueId().equals(taskQueueId) )
			{
				
				return false;
			}
		}
		else if ( isPassedTaskQueueIdNull != isThisTaskQueueIdNull )
		{
			
			return false;
		}
		return true;
	}

	public int hashCode(){

		// Adds the key's hash to the starting -1, e.g. key 5 gives 5 + (-1) = 4, which is then
		// cached; with a null key the result stays -1, which agrees with equals treating two null
		// keys as equal.
		if(hashCode == -1 && taskQueueId != null){

			hashCode += taskQueueId.hashCode();
		}
		return hashCode;
	}

	/**
	 *  Returns the string representation of object
	 * @return String
	 */
	
	public String toString(){

		// Example output:
		// Task_Queue_Api_OAuth2_Authentication={TASK_QUEUE_ID=7,AUTHORIZED_USERS=null}.
		StringBuilder stringBuilderObject = new StringBuilder();
		String equal = "=";
		String comma = ",";
		stringBuilderObject.append(getTableNameInDataBase());
		stringBuilderObject.append(equal);
		stringBuilderObject.append("{");
		stringBuilderObject.append("TASK_QUEUE_ID");
		stringBuilderObject.append(equal);
		stringBuilderObject.append(getTaskQueueId());
		stringBuilderObject.append(comma);
		stringBuilderObject.append("AUTHORIZED_USERS");
		stringBuilderObject.append(equal);
		stringBuilderObject.append(getAuthorizedUsers());
		stringBuilderObject.append("}");
		return stringBuilderObject.toString();
	}

	public void writeExternal(ObjectOutput out) throws IOException {

		
		
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value.
		// taskQueueId 7 with null users gives 's', eight bytes for 7, then 'p', which is ten bytes
		// in all; readExternal must read the fields in this same order.
		if(taskQueueId == null)
		{
			
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(taskQueueId);
		}
		
		if(authorizedUsers == null)
		{
			
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(authorizedUsers);
		}
	}
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{

		
		// Any marker other than 'p' counts as present; a null marker leaves the field unchanged,
		// so on a newly created instance it stays null.
		if(in.readByte() != 'p')
		{
			
			taskQueueId = in.readLong();
		}		
		if(in.readByte() != 'p')
		{
			
			authorizedUsers = in.readInt();
		}		
	}

	/**
	 * BeanPredicate for TASK_QUEUE_ID column with Long type
	 */
	public static BeanPredicate taskQueueIdEqual(Long taskQueueId){
    	// Each factory fixes the table name, the column name and one of the operator codes that
    	// evaluate recognizes.
    	return new BeanPredicate("Task_Queue_Api_OAuth2_Authentication", "TASK_QUEUE_ID", taskQueueId, 0);
	}

	/**
	 * BeanPredicate for TASK_QUEUE_ID column with Long type
	 */
	public static BeanPredicate taskQueueIdGreaterThanOrEqual(Long taskQueueId){
    	return new BeanPredicate("Task_Queue_Api_OAuth2_Authentication", "TASK_QUEUE_ID", taskQueueId, 4);
	}

	/**
	 * BeanPredicate for TASK_QUEUE_ID column with Long type
	 */
	public static BeanPredicate taskQueueIdGreaterThan(Long taskQueueId){
    	return new BeanPredicate("Task_Queue_Api_OAuth2_Authentication", "TASK_QUEUE_ID", taskQueueId, 5);
	}

	/**
	 * BeanPredicate for TASK_QUEUE_ID column with Long type
	 */
	public static BeanPredicate taskQueueIdIn(List<Long> taskQueueId){
    	// The in and not-in factories take a List, which evaluate reads as a Collection.
    	return new BeanPredicate("Task_Queue_Api_OAuth2_Authentication", "TASK_QUEUE_ID", taskQueueId, 8);
	}

	/**
	 * BeanPredicate for TASK_QUEUE_ID column with Long type
	 */
	public static BeanPredicate taskQueueIdLessThanOrEqual(Long taskQueueId){
    	return new BeanPredicate("Task_Queue_Api_OAuth2_Authentication", "TASK_QUEUE_ID", taskQueueId, 6);
	}

	/**
	 * BeanPredicate for TASK_QUEUE_ID column with Long type
	 */
	public static BeanPredicate taskQueueIdLessThan(Long taskQueueId){
    	return new BeanPredicate("Task_Queue_Api_OAuth2_Authentication", "TASK_QUEUE_ID", taskQueueId, 7);
	}

	/**
	 * BeanPredicate for TASK_QUEUE_ID column with Long type
	 */
	public static BeanPredicate taskQueueIdNotEqual(Long taskQueueId){
    	return new BeanPredicate("Task_Queue_Api_OAuth2_Authentication", "TASK_QUEUE_ID", taskQueueId, 1);
	}

	/**
	 * BeanPredicate for TASK_QUEUE_ID column with Long type
	 */
	public static BeanPredicate taskQueueIdNotIn(List<Long> taskQueueId){
    	return new BeanPredicate("Task_Queue_Api_OAuth2_Authentication", "TASK_QUEUE_ID", taskQueueId, 9);
	}

	/**
	 * BeanPredicate for AUTHORIZED_USERS column with Integer type
	 */
	public static BeanPredicate authorizedUsersEqual(Integer authorizedUsers){
    	return new BeanPredicate("Task_Queue_Api_OAuth2_Authentication", "AUTHORIZED_USERS", authorizedUsers, 0);
	}

	/**
	 * BeanPredicate for AUTHORIZED_USERS column with Integer type
	 */
	public static BeanPredicate authorizedUsersGreaterThanOrEqual(Integer authorizedUsers){
    	return new BeanPredicate("Task_Queue_Api_OAuth2_Authentication", "AUTHORIZED_USERS", authorizedUsers, 4);
	}

	/**
	 * BeanPredicate for AUTHORIZED_USERS column with Integer type
	 */
	public static BeanPredicate authorizedUsersGreaterThan(Integer authorizedUsers){
    	return new BeanPredicate("Task_Queue_Api_OAuth2_Authentication", "AUTHORIZED_USERS", authorizedUsers, 5);
	}

	/**
	 * BeanPredicate for AUTHORIZED_USERS column with Integer type
	 */
	public static BeanPredicate authorizedUsersIn(List<Integer> authorizedUsers){
    	return new BeanPredicate("Task_Queue_Api_OAuth2_Authentication", "AUTHORIZED_USERS", authorizedUsers, 8);
	}

	/**
	 * BeanPredicate for AUTHORIZED_USERS column with Integer type
	 */
	public static BeanPredicate authorizedUsersLessThanOrEqual(Integer authorizedUsers){
    	return new BeanPredicate("Task_Queue_Api_OAuth2_Authentication", "AUTHORIZED_USERS", authorizedUsers, 6);
	}

	/**
	 * BeanPredicate for AUTHORIZED_USERS column with Integer type
	 */
	public static BeanPredicate authorizedUsersLessThan(Integer authorizedUsers){
    	return new BeanPredicate("Task_Queue_Api_OAuth2_Authentication", "AUTHORIZED_USERS", authorizedUsers, 7);
	}

	/**
	 * BeanPredicate for AUTHORIZED_USERS column with Integer type
	 */
	public static BeanPredicate authorizedUsersNotEqual(Integer authorizedUsers){
    	return new BeanPredicate("Task_Queue_Api_OAuth2_Authentication", "AUTHORIZED_USERS", authorizedUsers, 1);
	}

	/**
	 * BeanPredicate for AUTHORIZED_USERS column with Integer type
	 */
	public static BeanPredicate authorizedUsersNotIn(List<Integer> authorizedUsers){
    	return new BeanPredicate("Task_Queue_Api_OAuth2_Authentication", "AUTHORIZED_USERS", authorizedUsers, 9);
	}

	/**
	* Returns Join object for 'TASK_QUEUE_ID' column
	*/
	public static Join getTaskQueueIdJoin(int joinType){

		// Uses Task_Queue_Api_Authentication as the base table and this table as the referenced
		// table, joined on TASK_QUEUE_ID in both.
		String[] baseColumn = {"TASK_QUEUE_ID"};
		String[] referencedColumn = {"TASK_QUEUE_ID"};
		return new Join("Task_Queue_Api_Authentication","Task_Queue_Api_OAuth2_Authentication",baseColumn , referencedColumn, joinType);
	}
	/**
	* Returns Join object for giving referencedTable name
	*/
	public static Join getReversedTaskQueueIdJoin(int joinType){

		String[] baseColumn = {"TASK_QUEUE_ID"};
		String[] referencedColumn = {"TASK_QUEUE_ID"};
		// Swaps the table order and passes the column arrays in reverse; both arrays hold the same
		// single name, so only the table order differs.
		return new Join("Task_Queue_Api_OAuth2_Authentication","Task_Queue_Api_Authentication",referencedColumn, baseColumn, joinType);
	}
	/**
	* Returns Join object for 'TASK_QUEUE_ID' column with base Table alias as first argument and referenced Table alias as second argument
	*/
	public static Join getTaskQueueIdJoin(int joinType, String baseTableAlias, String referencedTableAlias){

		String[] baseColumn = {"TASK_QUEUE_ID"};
		String[] referencedColumn = {"TASK_QUEUE_ID"};
		// A null or empty alias gives an unaliased table, so either table may keep its plain name
		// while the other is aliased.
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? (new Table("Task_Queue_Api_Authentication")) : (new Table("Task_Queue_Api_Authentication", baseTableAlias));
		Table referencedTable = referencedTableAlias==null || referencedTableAlias.isEmpty() ? (new Table("Task_Queue_Api_OAuth2_Authentication")) : (new Table("Task_Queue_Api_OAuth2_Authentication", referencedTableAlias));
		return new Join(baseTable, referencedTable, baseColumn, referencedColumn, joinType);
	}
	/**
	* Returns Join object for giving referencedTable, base Table alias as first argument and referenced Table alias as second argument
	*/
	public static Join getReversedTaskQueueIdJoin(int joinType, String baseTableAlias, String referencedTableAlias){

		String[] baseColumn = {"TASK_QUEUE_ID"};
		String[] referencedColumn = {"TASK_QUEUE_ID"};
		// Same null-or-empty alias rule as the forward version, but here this table is the base
		// table.
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? (new Table("Task_Queue_Api_OAuth2_Authentication", baseTableAlias)) : (new Table("Task_Queue_Api_OAuth2_Authentication"));
		Table referencedTable = referencedTableAlias!=null && !referencedTableAlias.isEmpty() ? (new Table("Task_Queue_Api_Authentication", referencedTableAlias)) : (new Table("Task_Queue_Api_Authentication"));
		return new Join(baseTable, referencedTable, referencedColumn, baseColumn, joinType);
	}
	// Declared after its first use in the source, but static initialization completes before any
	// static method can run.
	static private String[] pkColumns = {"TASK_QUEUE_ID"};

	private Long taskQueueId;

	private Integer authorizedUsers;

	// Related entity set only by updateRelations or its setter; it is neither copied by the copy
	// constructor nor written by writeExternal.
	private Task_Queue_Api_Authentication taskQueueIdBean;

}

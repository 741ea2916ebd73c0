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
 * Entity bean for one row of Time_Task_To_Time. The primary key is timeExpressionId alone, and
 * both id columns are foreign keys to Time_Expressions and Task_Templates.
 */
public  class Time_Task_To_Time implements Entity, Externalizable {
		

	/**
	 * Changing this value makes streams written with the old value fail to deserialize into this
	 * class.
	 */
	static final long serialVersionUID = -178735043;
	
	private int hashCode=-1;
	private EntityDataSet parentDataSet;

	/**
	 * Constructs an empty instance of the entity
	 */
	public Time_Task_To_Time(){
		hashCode = -1;
		
	}

	/** Constructs an instance for the entity
	* @param parentDataSet entity data set to which this new bean instance should be added
	*/
	public Time_Task_To_Time(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
	}

	/**
	 * Constructs an instance of the entity as a copy of another instance, but adds to new parent data set
	 * @param parentDataSet entity data set to which the new instance should be added 
	 * @param _time_Task_To_Time original time_task_to_time of which this new instance copy is to be constructed.
	 */
	public Time_Task_To_Time(EntityDataSet parentDataSet, Time_Task_To_Time _time_Task_To_Time){
		// Only the two ids are copied. The linked beans stay null until updateRelations runs
		// against the new data set.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.timeExpressionId = _time_Task_To_Time.getTimeExpressionId();
		this.taskTemplateId = _time_Task_To_Time.getTaskTemplateId();
	}
	
	/**
     * An EntityKey represents the primary key of a Entity.
    */

	public static class TimeTaskToTimeEntityKey implements EntityKey{

		private final int hashCode;		
		private final long timeExpressionId;

		public TimeTaskToTimeEntityKey(long timeExpressionId){
		  
			this.timeExpressionId=timeExpressionId;			
			// The hash is fixed at construction, since the id cannot change afterwards.
			this.hashCode=Long.hashCode(timeExpressionId);
		}

		public boolean equals(Object object){
			if(this == object){
				return true;
			}
			// Only keys of exactly this class compare equal. Subclasses never match.
			if(object == null || getClass() != object.getClass()){
				return false;
			}
			
			TimeTaskToTimeEntityKey passedEntityKey = (TimeTaskToTimeEntityKey)object;
			  if(this.timeExpressionId != passedEntityKey.timeExpressionId){
								  return false;
			  }
			
			return true;
		}

		public int hashCode(){
			return hashCode;
		}

		public String toString(){
		   return "["
			   +  timeExpressionId+"]";
		}
	}
		
	/** Instantiates a copy-instance of the bean
	* @param ed entity data set to which the new copy-instance belongs
	* @return Entity the new copy
	*/
	public Entity getCopy(EntityDataSet ed){
		// The copy belongs to ed and does not share this bean's linked beans.
		Entity e = new Time_Task_To_Time(ed, this);
		return e;
	}

	/**
	 * Returns the table name of the entity in database
	 * @return the table name
	 */
	public String getTableNameInDataBase(){
		return "Time_Task_To_Time";
	}

	
	/**
	 * Gets the parent data set
	 * @return data set to which this bean instance belongs
	 */
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	
	/**
	 * Sets parent data set
	 * @param ed data set to which this bean instance belongs
	 */
	public void setParentDataSet(EntityDataSet ed){
		this.parentDataSet = ed;
	}
	
	/**
	 * Returns the value of the primary key of this bean
	 * @return the primary key value as a EntityKey object
	 */
	public EntityKey getPrimaryKey(){
		// Unboxing timeExpressionId to long throws NullPointerException if the id is not yet set.
		EntityKey ek = new TimeTaskToTimeEntityKey(this.timeExpressionId);
		return ek;
	}
	
	
	public Row getRowWithPK() 
	{
		Row row = new Row("Time_Task_To_Time");
		row.set("TIME_EXPRESSION_ID",this.timeExpressionId);
		return row;
	}
	
	/** This method returns the primary key criteria corresponding to the Id in the table
	 * @return : Criteria
	 */
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;
		Column TIME_EXPRESSION_IDColumn = new Column("Time_Task_To_Time", "TIME_EXPRESSION_ID");
		// Operator 0 is the same code that timeExpressionIdEqual passes for equality.
		pkCriteria = new Criteria(TIME_EXPRESSION_IDColumn, this.timeExpressionId, 0);
		
		return pkCriteria;
	}
	
	private static String[] pkColumns = {"TIME_EXPRESSION_ID"};
	/**
	 * Gets the primary key column details.
	 * @return an array containing the names of the columns that make up a primary key
	 */
	public static String[] getPKColumnDetails(){
		// The shared static array is returned as is. Callers must not modify it, because
		// isPrimaryKey reads the same array.
		return pkColumns;
	}
	/**
	 * Returns true if the column represents a primary key
	 * @param columnNames one or more column names
	 * @return true if all the columns are the primary key
	 */
	public static boolean isPrimaryKey(String... columnNames ){
		// This checks that every given name is a key column, not that every key column is given.
		// An empty argument list returns true, and repeated names such as two "TIME_EXPRESSION_ID"
		// also return true.
		for(int i=0; i<columnNames.length; i++){
			if(!ArrayUtils.contains(pkColumns, columnNames[i])){
				return false;
			}
		}
		return true;
	}
	
	//BEAN_BEGIN - DONOT_DELETE_OR_MODIFY_BEAN_COMMENTS
	private  Long  timeExpressionId;
	private  Long  taskTemplateId;
	private  Time_Expressions  timeExpressionIdBean;
	private  Task_Templates  taskTemplateIdBean;
	//BEAN_END - DONOT_DELETE_OR_MODIFY_BEAN_COMMENTS
	
	
	
	/**
	 * Gets the attribute
	 * @param attributeName name of the attribute
	 * @return the value of the attribute
	 */	
	public Object get(String attributeName)
	{
		// An unknown attribute name also returns null, so it cannot be told apart from a column
		// whose value is null.
		if("TIME_EXPRESSION_ID".equals(attributeName))
		{
			return getTimeExpressionId();
		}
		if("TASK_TEMPLATE_ID".equals(attributeName))
		{
			return getTaskTemplateId();
		}
		
		return null;
	}
	
    //BEAN_BEGIN - DONOT_DELETE_OR_MODIFY_BEAN_COMMENTS
    /**
    * sets timeExpressionId
    *
    */
	public void setTimeExpressionId( Long timeExpressionId)
	{
		this.timeExpressionId = timeExpressionId ;
	}
		
	/**
	 * Gets the timeExpressionId
	 * @return value of timeExpressionId
	 */
	public  Long getTimeExpressionId (){
		return this.timeExpressionId ;		
	}
	//BEAN_END - DONOT_DELETE_OR_MODIFY_BEAN_COMMENTS
	
    //BEAN_BEGIN - DONOT_DELETE_OR_MODIFY_BEAN_COMMENTS
    /**
    * sets taskTemplateId
    *
    */
	public void setTaskTemplateId( Long taskTemplateId)
	{
		this.taskTemplateId = taskTemplateId ;
	}
		
	/**
	 * Gets the taskTemplateId
	 * @return value of taskTemplateId
	 */
	public  Long getTaskTemplateId (){
		return this.taskTemplateId ;		
	}
	//BEAN_END - DONOT_DELETE_OR_MODIFY_BEAN_COMMENTS
	
	
    /**
	 * Sets entity's Bean (from other dataset).  
	 * @param timeExpressionIdBean Time_Expressions bean object
	 */
	public void setTimeExpressionIdBean( Time_Expressions  timeExpressionIdBean)
	{
		this. timeExpressionIdBean =  timeExpressionIdBean;
	}
	
	/**
	 * Gets the Time_Expressions linked with this Time_Task_To_Time.
	 * @return Time_Expressions entity bean
	 */
	public Time_Expressions getTimeExpressionIdBean()
	{
		return this.timeExpressionIdBean;
	}
	
    /**
	 * Sets entity's Bean (from other dataset).  
	 * @param taskTemplateIdBean Task_Templates bean object
	 */
	public void setTaskTemplateIdBean( Task_Templates  taskTemplateIdBean)
	{
		this. taskTemplateIdBean =  taskTemplateIdBean;
	}
	
	/**
	 * Gets the Task_Templates linked with this Time_Task_To_Time.
	 * @return Task_Templates entity bean
	 */
	public Task_Templates getTaskTemplateIdBean()
	{
		return this.taskTemplateIdBean;
	}
	
	
	/**
	 * Gets a predicate for the entity using the primary key values
	 * @param timeExpressionId value for the primary key attribute
	 */
	public static Predicate getPKPredicate(Long timeExpressionId)
	{
		// This wraps a single predicate, since the primary key has only one column.
		return PredicateUtils.allPredicate(new Predicate[]{timeExpressionIdEqual(timeExpressionId)});
	}
	
		
	/**
	 * Updates the attributes of the entity from a Row.
	 * @param row row from which the entity has to be updated
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row leaves the bean unchanged. A row from another table is rejected before any
		// field is touched.
		if(row == null){
			return;
		}
		// The original table name must equal getTableNameInDataBase(), otherwise the values would
		// land in the wrong fields.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Each column value must be a Long or null. Any other type makes the cast throw
		// ClassCastException.
		this.setTimeExpressionId((Long) row.get("TIME_EXPRESSION_ID"));
		this.setTaskTemplateId((Long) row.get("TASK_TEMPLATE_ID"));
		
	}

	/**
	 * Updates the attributes of this entity with values from an EntityRow
	 * @param row entity row holding the column values of this table
	 */
	public void update(EntityRow row) throws SQLException {
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// EntityRow values are read by position: index 0 is TIME_EXPRESSION_ID and index 1 is
		// TASK_TEMPLATE_ID. For a partial row, only the columns that are present are overwritten,
		// and the rest keep their current values.
		if(row.allColumnValuesPresent()){
			this.setTimeExpressionId((Long) row.get(0));
			this.setTaskTemplateId((Long) row.get(1));
		}
		else{
		  if(row.isColumnValuePresent(0)){
			this.setTimeExpressionId((Long) row.get(0));
		  }
		  if(row.isColumnValuePresent(1)){
			this.setTaskTemplateId((Long) row.get(1));
		  }
		}
	}
	
	/**
	 * Updates the relations of this entity from the entity data set to which this entity belongs
	 */
	public void updateRelations(){
		
		//Updating many to one bean defined in fk or This is entity has the foreign key
		Time_Expressions  timeTaskToTimeFkEntity =null;
		// parentDataSet must be set whenever an id is non-null, otherwise the lookup throws
		// NullPointerException. When the column is the target's primary key, the entity is found
		// through its key. Otherwise it is found by predicate.
		if(this. timeExpressionId != null){
			if(Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID")){
				Time_Expressions.TimeExpressionsEntityKey timeTaskToTimeFkEntityKey = new Time_Expressions.TimeExpressionsEntityKey(this. timeExpressionId);
				timeTaskToTimeFkEntity =(Time_Expressions) parentDataSet.getEntity("Time_Expressions", timeTaskToTimeFkEntityKey);
			}
			else{
				BeanPredicate timeTaskToTimeFkPredicate = Time_Expressions.timeExpressionIdEqual(this. timeExpressionId);
				timeTaskToTimeFkEntity =(Time_Expressions) parentDataSet.getEntity(timeTaskToTimeFkPredicate);
			}
		}
		// If no related entity is found, any bean set earlier stays in place and is not cleared.
		if(timeTaskToTimeFkEntity != null)
		{
			setTimeExpressionIdBean(timeTaskToTimeFkEntity); 
			// update relation status in parent dataset
			parentDataSet.updateRelationIndex(timeTaskToTimeFkEntity, this, "TIME_EXPRESSION_ID");
		}
		
		//Updating many to one bean defined in fk or This is entity has the foreign key
		Task_Templates  timeTaskToTimeFk2Entity =null;
		if(this. taskTemplateId != null){
			if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID")){
				Task_Templates.TaskTemplatesEntityKey timeTaskToTimeFk2EntityKey = new Task_Templates.TaskTemplatesEntityKey(this. taskTemplateId);
				timeTaskToTimeFk2Entity =(Task_Templates) parentDataSet.getEntity("Task_Templates", timeTaskToTimeFk2EntityKey);
			}
			else{
				BeanPredicate timeTaskToTimeFk2Predicate = Task_Templates.taskTemplateIdEqual(this. taskTemplateId);
				timeTaskToTimeFk2Entity =(Task_Templates) parentDataSet.getEntity(timeTaskToTimeFk2Predicate);
			}
		}
		if(timeTaskToTimeFk2Entity != null)
		{
			setTaskTemplateIdBean(timeTaskToTimeFk2Entity); 
			// update relation status in parent dataset
			parentDataSet.updateRelationIndex(timeTaskToTimeFk2Entity, this, "TASK_TEMPLATE_ID");
		}
		
	}

	/** Evaluates a predicate against this bean
	* @param columnName name of the column or field being evaluated
	* @param condition this is the operator on which evaluation has to happen
	* @param expressionValue the value with which comparison has to happen
	* @return true if the predicate evaluates to true
	*/
	public boolean evaluate(String columnName, Object expressionValue, int condition){
		// Condition codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
		// less, 8 in, 9 not in. Any other code, or any unknown column name, returns false. For
		// codes 4 to 9, expressionValue must be a Long or a Collection, otherwise the cast throws
		// ClassCastException.
		if("TIME_EXPRESSION_ID".equals(columnName)){
			switch(condition){
				case 0:
					return BeanPredicateUtil.equal(this.getTimeExpressionId(), expressionValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTimeExpressionId(), expressionValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTimeExpressionId(),(Long)expressionValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTimeExpressionId(),(Long)expressionValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTimeExpressionId(),(Long)expressionValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTimeExpressionId(),(Long)expressionValue);
				case 8:
					return BeanPredicateUtil.in(this.getTimeExpressionId(),(Collection<Long>)expressionValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getTimeExpressionId(),(Collection<Long>)expressionValue);
			}
		} else if("TASK_TEMPLATE_ID".equals(columnName)){
			switch(condition){
				case 0:
					return BeanPredicateUtil.equal(this.getTaskTemplateId(), expressionValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTaskTemplateId(), expressionValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTaskTemplateId(),(Long)expressionValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTaskTemplateId(),(Long)expressionValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTaskTemplateId(),(Long)expressionValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTaskTemplateId(),(Long)expressionValue);
				case 8:
					return BeanPredicateUtil.in(this.getTaskTemplateId(),(Collection<Long>)expressionValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getTaskTemplateId(),(Collection<Long>)expressionValue);
			}
		}
		return false;
	}

	/**
	 * Checks for equality with another Bean.
	 * @param object Object to be compared with
	 * @return true if the object is equal. false otherwise
	 */	
	public boolean equals(Object object){
		if(object == null) 
		{
			return false;
		}
		if(this == object) 
		{
			return true;
		}
		if(!(object instanceof Time_Task_To_Time)) 
		{
			return false;
		}
		
		// Only timeExpressionId is compared. Two beans with the same id but different
		// taskTemplateId values are equal, which keeps this consistent with hashCode.
		Time_Task_To_Time _time_Task_To_Time=(Time_Task_To_Time) object;		
		
				
		boolean isTimeExpressionIdNull= _time_Task_To_Time.getTimeExpressionId()==null;
		boolean isThisTimeExpressionIdNotNull = (this.timeExpressionId!=null);
		if(!isTimeExpressionIdNull && isThisTimeExpressionIdNotNull){
			if(!_time_Task_To_Time.getTimeExpressionId().equals(this.timeExpressionId)){//Check for equality of two instances.
				return false;
			}
		}
		else {
			
			// At least one side is null here. The two are equal only if both ids are null, so a
			// null id never equals a set one.
			if(isTimeExpressionIdNull != !isThisTimeExpressionIdNotNull){
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Gets a hashcode for the bean
	 * @return hashcode of the bean
	 */
	public int hashCode(){
		// The id's hash is added to the -1 sentinel, so id 5 yields 4, not the 5 that
		// TimeTaskToTimeEntityKey gives. The result is cached on the first call that sees a
		// non-null id and is not recomputed if the id is later set again. While the id is null, -1
		// is returned and the check repeats on the next call.
		if(this.hashCode == -1 && timeExpressionId != null){
				hashCode = hashCode+ timeExpressionId.hashCode();
		}
		return this.hashCode;
	}
 
	/**
	 * Gets a string representation of the entity 
	 * @return String representation of entity 
	 */
	public java.lang.String toString(){
		// For example, ids 5 and null produce
		// "Time_Task_To_Time={TIME_EXPRESSION_ID=5,TASK_TEMPLATE_ID=null}".
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TIME_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getTimeExpressionId());
		sb.append(comma);
		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getTaskTemplateId());
		sb.append("}");
		
		return sb.toString();
	}

		
	/**
	 * Each field is written as a one-byte marker followed by its value: 'p' alone for null, or 's'
	 * followed by eight bytes for a long. The field order here must match readExternal exactly.
	 * The parent data set, the linked beans and the cached hash are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(this.timeExpressionId == null){
			out.writeByte('p');
		}else{
		out.writeByte('s');
		out.writeLong(this.timeExpressionId);
		}
		if(this.taskTemplateId == null){
			out.writeByte('p');
		}else{
		out.writeByte('s');
		out.writeLong(this.taskTemplateId);
		}
		
								
	}
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any marker other than 'p' is taken to mean a long follows. On 'p' the field keeps its
		// value from the no-arg constructor, which is null.
		if((byte)in.readByte()!='p'){this.timeExpressionId = in.readLong();}
		if((byte)in.readByte()!='p'){this.taskTemplateId = in.readLong();}
		
					
	}
	


	/** Gets a predicate for attribute timeExpressionId equals a value
	 * @param timeExpressionId value to match in the predicate
	 * @return Predicate for timeExpressionId equals value
	 */
	public static BeanPredicate timeExpressionIdEqual( Long timeExpressionId)
	{
		return new BeanPredicate("Time_Task_To_Time", "TIME_EXPRESSION_ID", timeExpressionId, 0);
	}
	
	/** Gets a predicate for attribute timeExpressionId greater than or equal to a value
	 * @param timeExpressionId value to match in the predicate
	 * @return Predicate for timeExpressionId greater than or equal to value
	 */
	public static BeanPredicate timeExpressionIdGreaterThanOrEqual( Long timeExpressionId)
	{
		return new BeanPredicate("Time_Task_To_Time", "TIME_EXPRESSION_ID", timeExpressionId, 4);
	}
	
	/** Gets a predicate for attribute timeExpressionId greater than a value
	 * @param timeExpressionId value to match in the predicate
	 * @return Predicate for timeExpressionId greater than a value
	 */
	public static BeanPredicate timeExpressionIdGreaterThan( Long timeExpressionId)
	{
		return new BeanPredicate("Time_Task_To_Time", "TIME_EXPRESSION_ID", timeExpressionId, 5);
	}
	
	/** Gets a predicate for attribute timeExpressionId in list of values
	 * @param timeExpressionId value to match in the predicate
	 * @return Predicate for timeExpressionId in list of values
	 */
	public static BeanPredicate timeExpressionIdIn(List<Long> timeExpressionId)
	{
		return new BeanPredicate("Time_Task_To_Time", "TIME_EXPRESSION_ID", timeExpressionId, 8);
	}
	
	/** Gets a predicate for attribute timeExpressionId less than or equal to a value
	 * @param timeExpressionId value to match in the predicate
	 * @return Predicate for timeExpressionId less than or equal to value
	 */
	public static BeanPredicate timeExpressionIdLessThanOrEqual( Long timeExpressionId)
	{
		return new BeanPredicate("Time_Task_To_Time", "TIME_EXPRESSION_ID", timeExpressionId, 6);
	}
	
	/** Gets a predicate for attribute timeExpressionId less than a value
	 * @param timeExpressionId value to match in the predicate
	 * @return Predicate for timeExpressionId less than a value
	 */
	public static BeanPredicate timeExpressionIdLessThan( Long timeExpressionId)
	{
		return new BeanPredicate("Time_Task_To_Time", "TIME_EXPRESSION_ID", timeExpressionId, 7);
	}
	
	/** Gets a predicate for attribute timeExpressionId not equal to a value
	 * @param timeExpressionId value to match in the predicate
	 * @return Predicate for timeExpressionId not equal to a value
	 */
	public static BeanPredicate timeExpressionIdNotEqual( Long timeExpressionId)
	{
		return new BeanPredicate("Time_Task_To_Time", "TIME_EXPRESSION_ID", timeExpressionId, 1);
	}
	
	/** Gets a predicate for attribute timeExpressionId not in list of values
	 * @param timeExpressionId value to match in the predicate
	 * @return Predicate for timeExpressionId not in list of values
	 */
	public static BeanPredicate timeExpressionIdNotIn(List<Long> timeExpressionId)
	{
		return new BeanPredicate("Time_Task_To_Time", "TIME_EXPRESSION_ID", timeExpressionId, 9);
	}
	
	/** Gets a predicate for attribute taskTemplateId equals a value
	 * @param taskTemplateId value to match in the predicate
	 * @return Predicate for taskTemplateId equals value
	 */
	public static BeanPredicate taskTemplateIdEqual( Long taskTemplateId)
	{
		return new BeanPredicate("Time_Task_To_Time", "TASK_TEMPLATE_ID", taskTemplateId, 0);
	}
	
	/** Gets a predicate for attribute taskTemplateId greater than or equal to a value
	 * @param taskTemplateId value to match in the predicate
	 * @return Predicate for taskTemplateId greater than or equal to value
	 */
	public static BeanPredicate taskTemplateIdGreaterThanOrEqual( Long taskTemplateId)
	{
		return new BeanPredicate("Time_Task_To_Time", "TASK_TEMPLATE_ID", taskTemplateId, 4);
	}
	
	/** Gets a predicate for attribute taskTemplateId greater than a value
	 * @param taskTemplateId value to match in the predicate
	 * @return Predicate for taskTemplateId greater than a value
	 */
	public static BeanPredicate taskTemplateIdGreaterThan( Long taskTemplateId)
	{
		return new BeanPredicate("Time_Task_To_Time", "TASK_TEMPLATE_ID", taskTemplateId, 5);
	}
	
	/** Gets a predicate for attribute taskTemplateId in list of values
	 * @param taskTemplateId value to match in the predicate
	 * @return Predicate for taskTemplateId in list of values
	 */
	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("Time_Task_To_Time", "TASK_TEMPLATE_ID", taskTemplateId, 8);
	}
	
	/** Gets a predicate for attribute taskTemplateId less than or equal to a value
	 * @param taskTemplateId value to match in the predicate
	 * @return Predicate for taskTemplateId less than or equal to value
	 */
	public static BeanPredicate taskTemplateIdLessThanOrEqual( Long taskTemplateId)
	{
		return new BeanPredicate("Time_Task_To_Time", "TASK_TEMPLATE_ID", taskTemplateId, 6);
	}
	
	/** Gets a predicate for attribute taskTemplateId less than a value
	 * @param taskTemplateId value to match in the predicate
	 * @return Predicate for taskTemplateId less than a value
	 */
	public static BeanPredicate taskTemplateIdLessThan( Long taskTemplateId)
	{
		return new BeanPredicate("Time_Task_To_Time", "TASK_TEMPLATE_ID", taskTemplateId, 7);
	}
	
	/** Gets a predicate for attribute taskTemplateId not equal to a value
	 * @param taskTemplateId value to match in the predicate
	 * @return Predicate for taskTemplateId not equal to a value
	 */
	public static BeanPredicate taskTemplateIdNotEqual( Long taskTemplateId)
	{
		return new BeanPredicate("Time_Task_To_Time", "TASK_TEMPLATE_ID", taskTemplateId, 1);
	}
	
	/** Gets a predicate for attribute taskTemplateId not in list of values
	 * @param taskTemplateId value to match in the predicate
	 * @return Predicate for taskTemplateId not in list of values
	 */
	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("Time_Task_To_Time", "TASK_TEMPLATE_ID", taskTemplateId, 9);
	}
	

	//BEAN_BEGIN - DO_NOT_DELETE_OR_MODIFY_BEAN_COMMENTS

	//Foreign Key Joins
	
	  /**
	   * @param joinType 
	   * @return	   Join object
	   */
	  
	  public static Join getTimeExpressionIdJoin(int joinType) 
	  {
		  String[] baseColumns = new String[]{"TIME_EXPRESSION_ID"};
		  String[] refColumns = new String[]{"TIME_EXPRESSION_ID"};
	   
		  // Time_Expressions is the base table and this table is the referencing one. The reversed
		  // variant swaps these roles.
		  Join join = new Join("Time_Expressions","Time_Task_To_Time",baseColumns,refColumns,joinType);
		  return join;
	  }

	  /**
	   * @param joinType 
	   * @return	   Join object
	   */
	  
	  public static Join getReversedTimeExpressionIdJoin(int joinType) 
	  {
		  String[] refColumns = new String[]{"TIME_EXPRESSION_ID"};
		  String[] baseColumns = new String[]{"TIME_EXPRESSION_ID"};
	   
		  Join join = new Join("Time_Task_To_Time","Time_Expressions",baseColumns,refColumns,joinType);
		  return join;
	  }

	  /**
	   * @param joinType 
	   * @param baseTableAlias Table alias for Table "Time_Expressions"
	   * @param refTableAlias Table alias for Table "Time_Task_To_Time"
	   * @return	   Join object
	   */
	  
	  public static Join getTimeExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	  {
		  String[] baseColumns = new String[]{"TIME_EXPRESSION_ID"};
		  String[] refColumns = new String[]{"TIME_EXPRESSION_ID"};

		  // A null or empty alias leaves the table unaliased.
		  Table baseTable = baseTableAlias==null||baseTableAlias.isEmpty()?new Table("Time_Expressions"):new Table("Time_Expressions",baseTableAlias);
		  Table refTable = refTableAlias==null||refTableAlias.isEmpty()?new Table("Time_Task_To_Time"):new Table("Time_Task_To_Time",refTableAlias);
	   
		  Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		  return join;
	  }

	  /**
	   * @param joinType 
	   * @param baseTableAlias Table alias for Table "Time_Task_To_Time"
	   * @param refTableAlias Table alias for Table "Time_Expressions"
	   * @return	   Join object
	   */
	  
	  public static Join getReversedTimeExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	  {
		  String[] refColumns = new String[]{"TIME_EXPRESSION_ID"};
		  String[] baseColumns = new String[]{"TIME_EXPRESSION_ID"};
	   
		  Table refTable = refTableAlias==null||refTableAlias.isEmpty()?new Table("Time_Expressions"):new Table("Time_Expressions",refTableAlias);
		  Table baseTable = baseTableAlias==null||baseTableAlias.isEmpty()?new Table("Time_Task_To_Time"):new Table("Time_Task_To_Time",baseTableAlias);
	   
		  Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		  return join;
	  }

	  /**
	   * @param joinType 
	   * @return	   Join object
	   */
	  
	  public static Join getTaskTemplateIdJoin(int joinType) 
	  {
		  String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
		  String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
	   
		  // Task_Templates is the base table and this table is the referencing one. The reversed
		  // variant swaps these roles.
		  Join join = new Join("Task_Templates","Time_Task_To_Time",baseColumns,refColumns,joinType);
		  return join;
	  }

	  /**
	   * @param joinType 
	   * @return	   Join object
	   */
	  
	  public static Join getReversedTaskTemplateIdJoin(int joinType) 
	  {
		  String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
		  String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
	   
		  Join join = new Join("Time_Task_To_Time","Task_Templates",baseColumns,refColumns,joinType);
		  return join;
	  }

	  /**
	   * @param joinType 
	   * @param baseTableAlias Table alias for Table "Task_Templates"
	   * @param refTableAlias Table alias for Table "Time_Task_To_Time"
	   * @return	   Join object
	   */
	  
	  public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	  {
		  String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
		  String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};

		  // A null or empty alias leaves the table unaliased.
		  Table baseTable = baseTableAlias==null||baseTableAlias.isEmpty()?new Table("Task_Templates"):new Table("Task_Templates",baseTableAlias);
		  Table refTable = refTableAlias==null||refTableAlias.isEmpty()?new Table("Time_Task_To_Time"):new Table("Time_Task_To_Time",refTableAlias);
	   
		  Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		  return join;
	  }

	  /**
	   * @param joinType 
	   * @param baseTableAlias Table alias for Table "Time_Task_To_Time"
	   * @param refTableAlias Table alias for Table "Task_Templates"
	   * @return	   Join object
	   */
	  
	  public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	  {
		  String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
		  String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
	   
		  Table refTable = refTableAlias==null||refTableAlias.isEmpty()?new Table("Task_Templates"):new Table("Task_Templates",refTableAlias);
		  Table baseTable = baseTableAlias==null||baseTableAlias.isEmpty()?new Table("Time_Task_To_Time"):new Table("Time_Task_To_Time",baseTableAlias);
	   
		  Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		  return join;
	  }

	  
	//BEAN_END - DO_NOT_DELETE_OR_MODIFY_BEAN_COMMENTS
}

/*
 * Holds one row of the Scheduler_Task_Input table as a mutable bean with six nullable columns,
 * keyed by SCHEDULE_ID. It moves that row between the persistence layer, in-memory filtering and
 * Java serialization. Values come in through the two update methods (a Row read by column name, or
 * an EntityRow read by position) or through the setters. They go out through get, getRowWithPK,
 * getPrimaryKeyCriteria and writeExternal. The evaluate method and the static BeanPredicate
 * factories use the same column names and integer operator codes. Identity rests on SCHEDULE_ID
 * alone, in equals/hashCode and in the nested key class, and writeExternal and readExternal must
 * keep the same field order.
 */
package com.zoho.creator.entitymodel.appcreator;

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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Scheduler_Task_Input implements Entity, Externalizable
{
	/**
	 * Fixed stream version for this class; if it changes, streams written under the old value fail
	 * with InvalidClassException when read back.
	 */
	static final long serialVersionUID = 1219814440;
	
	/**
	 * Cached hash, where -1 means not yet computed; hashCode() fills it from scheduleId, and every
	 * constructor resets it to -1 so each copy computes its own.
	 */
	private int hashCode=-1; 
	/**
	 * Data set that owns this entity; writeExternal does not write it, so a deserialized instance
	 * starts with it null until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet = null; 
		
	
	/**
	 * Immutable key holding a primitive long, so it cannot represent an unset id; equality and
	 * hash both depend on that one value.
	 */
	public static class SchedulerTaskInputEntityKey
		implements Entity.EntityKey
	{
		
		/**
		 * Computed once in the constructor because scheduleId is final; Long.hashCode XORs the
		 * high and low 32 bits, so 5 gives 5 and 2^32 gives 1.
		 */
		private final int hashCode; 
		private final long scheduleId;
	
	
		public SchedulerTaskInputEntityKey(long scheduleId) {
			this.scheduleId = scheduleId;
			hashCode = Long.hashCode(scheduleId);
		}
	
		
		@Override
	    public boolean equals(Object object) {
				// Compares with getClass rather than instanceof, so a subclass key never equals
				// this one; only scheduleId is compared after the type check.
				if (this == object) 
					return true;
				else if (object == null || getClass() != object.getClass()) 
					return false;
				else {
					SchedulerTaskInputEntityKey passedEntityKey = (SchedulerTaskInputEntityKey) object;
				
					if (scheduleId != passedEntityKey.scheduleId)
						return false;
				
				}
				
				return true;
	 	}
	
	 	
	 	@Override
		public int hashCode() {
			return hashCode;
		}
	
	
		@Override
		public String toString() {
			// Renders the id inside brackets, e.g. an id of 5 gives [5].
			return "[" + scheduleId + "]";
	
	
		}
	}
	
	
	/**
	 * Copy constructor: takes each column value through the source's getters, so the Timestamp and
	 * the other values are shared by reference, not cloned; the cached hash is reset so the copy
	 * computes its own.
	 */
	public Scheduler_Task_Input(EntityDataSet parentDataSet, Scheduler_Task_Input source) {
		this.parentDataSet = parentDataSet; 	
		hashCode = -1; 
		this.scheduleId = source.getScheduleId();
		this.scheduleTime = source.getScheduleTime();
		this.adminStatus = source.getAdminStatus();
		this.isCommissioned = source.getIsCommissioned();
		this.taskName = source.getTaskName();
		this.scheduleType = source.getScheduleType();
	
	
	}
	
	
	/**
	 * Returns a new entity with the same column values, attached to the given data set; the source
	 * keeps its own parent.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Scheduler_Task_Input(parentDataSet,this);
	} 
	
	
	/**
	 * Public no-argument constructor, which Externalizable needs to create the instance before
	 * readExternal fills it; all six columns start null.
	 */
	public Scheduler_Task_Input() {
		hashCode = -1; 	
	}
	
	
	public Scheduler_Task_Input(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet; 	
		hashCode = -1; 
	
	
	}
	
	
	/**
	 * Table name that both update methods check incoming rows against and that toString prints
	 * first.
	 */
	public String getTableNameInDataBase() {
		return "Scheduler_Task_Input"; 
	}
	
	
	public EntityDataSet getParentDataSet() {
		return parentDataSet; 
	}
	
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet; 
	}
	
	
	/**
	 * Builds a new key on each call; scheduleId is unboxed into the key's long, so it must be set
	 * first or a NullPointerException is thrown.
	 */
	public EntityKey getPrimaryKey() {
		return new SchedulerTaskInputEntityKey(scheduleId);
	}
	
	
	/**
	 * Row carrying only the primary-key column, for addressing this record without its other
	 * values.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Scheduler_Task_Input"); 
	
			row.set("SCHEDULE_ID",scheduleId);
	
	
		return row; 
	}
	
	
	/**
	 * Criteria on SCHEDULE_ID against the current id, using code 0, the same code that
	 * scheduleIdEqual passes to BeanPredicate.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null; 
		Column SCHEDULE_IDColumn = new Column("Scheduler_Task_Input", "SCHEDULE_ID");  
		pkCriteria = new Criteria(SCHEDULE_IDColumn, scheduleId, 0);
		return pkCriteria; 
	}
	
	
	/**
	 * Single-column primary key; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns={"SCHEDULE_ID"};
	/**
	 * Columns are boxed so that null can mean unset; writeExternal, equals and hashCode all test
	 * for that null.
	 */
	private Long scheduleId;
	private Timestamp scheduleTime;
	private Integer adminStatus;
	private Boolean isCommissioned;
	private String taskName;
	private String scheduleType;
	
	public static String[] getPKColumnDetails() {
		return pkColumns; 
	}
	

	/**
	 * True only when every given name is in pkColumns; with no arguments the loop never runs and
	 * the result is true, while isPrimaryKey("SCHEDULE_ID", "TASK_NAME") fails on the second name
	 * and returns false.
	 */
	public static boolean isPrimaryKey(String ... keys)
	{
		for (int i=0; i<keys.length; i++) 
			if (!ArrayUtils.contains(pkColumns,keys[i])) 
				return false; 
	
	
		return true; 
	}
	
	
	/**
	 * Maps a column name to its getter by exact, case-sensitive match; an unknown or null name
	 * returns null, the same result as a column whose value is unset.
	 */
	public Object get(String columnName)
	{
		if("SCHEDULE_ID".equals(columnName))
		{
			return getScheduleId();
		}
		else if("SCHEDULE_TIME".equals(columnName))
		{
			return getScheduleTime();
		}
		else if("ADMIN_STATUS".equals(columnName))
		{
			return getAdminStatus();
		}
		else if("IS_COMMISSIONED".equals(columnName))
		{
			return getIsCommissioned();
		}
		else if("TASK_NAME".equals(columnName))
		{
			return getTaskName();
		}
		else if("SCHEDULE_TYPE".equals(columnName))
		{
			return getScheduleType();
		}
		return null; 
	}
	
	
	public void setScheduleId(Long scheduleId)
	{
		this.scheduleId=scheduleId;
	}
	
	
	public Long getScheduleId()
	{
		return scheduleId; 
	}
	public void setScheduleTime(Timestamp scheduleTime)
	{
		this.scheduleTime=scheduleTime;
	}
	
	
	public Timestamp getScheduleTime()
	{
		return scheduleTime; 
	}
	public void setAdminStatus(Integer adminStatus)
	{
		this.adminStatus=adminStatus;
	}
	
	
	public Integer getAdminStatus()
	{
		return adminStatus; 
	}
	public void setIsCommissioned(Boolean isCommissioned)
	{
		this.isCommissioned=isCommissioned;
	}
	
	
	public Boolean getIsCommissioned()
	{
		return isCommissioned; 
	}
	public void setTaskName(String taskName)
	{
		this.taskName=taskName;
	}
	
	
	public String getTaskName()
	{
		return taskName; 
	}
	public void setScheduleType(String scheduleType)
	{
		this.scheduleType=scheduleType;
	}
	
	
	public String getScheduleType()
	{
		return scheduleType; 
	}
	
	
	/**
	 * Wraps the single equality predicate in an all-predicate, so the result matches only beans
	 * whose SCHEDULE_ID equals the given id.
	 */
	public static Predicate getPKPredicate(Long scheduleId)
	{
		Predicate pk = PredicateUtils.allPredicate(new Predicate[]{scheduleIdEqual(scheduleId)});
		return pk; 
	}
	
	
	/**
	 * Copies all six columns from a Row by name, replacing even columns the row leaves unset. A
	 * null row is ignored, and a row from another table is rejected before any field changes. Each
	 * cast must match the column's type, or a ClassCastException stops the copy partway with the
	 * earlier columns already replaced.
	 */
	public void update(Row row) throws 
			DataAccessException, 
			IllegalArgumentException
	{
		if(row == null)
		{
			return; 
		}
		if(!(row.getOriginalTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Goes through the setters, which leave the cached hash alone, so a hash computed before
		// this call keeps its value even if SCHEDULE_ID changes.
		setScheduleId((Long)row.get("SCHEDULE_ID"));
		setScheduleTime((Timestamp)row.get("SCHEDULE_TIME"));
		setAdminStatus((Integer)row.get("ADMIN_STATUS"));
		setIsCommissioned((Boolean)row.get("IS_COMMISSIONED"));
		setTaskName((String)row.get("TASK_NAME"));
		setScheduleType((String)row.get("SCHEDULE_TYPE"));
	}
	
	
	/**
	 * Positional variant: indices 0 to 5 must follow the order SCHEDULE_ID, SCHEDULE_TIME,
	 * ADMIN_STATUS, IS_COMMISSIONED, TASK_NAME, SCHEDULE_TYPE that the casts below assume. A null
	 * row is ignored, and a row for another table is rejected with IllegalArgumentException before
	 * anything changes.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return; 
		}
		if(!(row.getTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all six are assigned in one pass; otherwise only the
		// present indices are copied, so a row holding only index 4 changes taskName and keeps the
		// other five values.
		if (row.allColumnValuesPresent()) {
			setScheduleId((Long) row.get(0));
			setScheduleTime((Timestamp) row.get(1));
			setAdminStatus((Integer) row.get(2));
			setIsCommissioned((Boolean) row.get(3));
			setTaskName((String) row.get(4));
			setScheduleType((String) row.get(5));
	
		} 
		else {  
			if(row.isColumnValuePresent(0))
			{
				setScheduleId((Long) row.get(0));		
			}
			if(row.isColumnValuePresent(1))
			{
				setScheduleTime((Timestamp) row.get(1));		
			}
			if(row.isColumnValuePresent(2))
			{
				setAdminStatus((Integer) row.get(2));		
			}
			if(row.isColumnValuePresent(3))
			{
				setIsCommissioned((Boolean) row.get(3));		
			}
			if(row.isColumnValuePresent(4))
			{
				setTaskName((String) row.get(4));		
			}
			if(row.isColumnValuePresent(5))
			{
				setScheduleType((String) row.get(5));		
			}
		}
	}
	
	
	/**
	 * No field of this class refers to another entity, so there is nothing to refresh here.
	 */
	public void updateRelations()
	{
	}
	
	
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName,Object value,int operator)
	{
		// Compares the named column with value using one of the codes above, through
		// BeanPredicateUtil. An unknown column, or a code missing from that column's switch, falls
		// through to false; code 2 and code 3 are missing from every switch. Ordering and string
		// codes cast value to the column's type and the in/not-in codes cast it to Collection, so
		// a value of the wrong type throws ClassCastException instead of returning false.
		if("SCHEDULE_ID".equals(columnName))
		{
			switch (operator) {
				case 0: 
					// The equality codes pass value as a plain Object with no cast, so a value of
					// another type is compared rather than rejected.
					return BeanPredicateUtil.equal(getScheduleId(),value);  
	
				case 1: 
					return BeanPredicateUtil.notEqual(getScheduleId(),value); 
	
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(this.getScheduleId(), (Long) value); 
	
				case 5: 
					return BeanPredicateUtil.greaterThan(this.getScheduleId(), (Long) value); 
	
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(this.getScheduleId(), (Long) value); 
	
				case 7: 
					return BeanPredicateUtil.lessThan(this.getScheduleId(), (Long) value); 
	
				case 8: 
					return BeanPredicateUtil.in(this.getScheduleId(), (Collection) value); 
	
				case 9: 
					return BeanPredicateUtil.notIn(this.getScheduleId(), (Collection) value); 
			} 
		}
		else if("SCHEDULE_TIME".equals(columnName))
		{
			switch (operator) {
				case 0: 
					return BeanPredicateUtil.equal(getScheduleTime(),value);  
	
				case 1: 
					return BeanPredicateUtil.notEqual(getScheduleTime(),value); 
	
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(this.getScheduleTime(), (Timestamp) value); 
	
				case 5: 
					return BeanPredicateUtil.greaterThan(this.getScheduleTime(), (Timestamp) value); 
	
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(this.getScheduleTime(), (Timestamp) value); 
	
				case 7: 
					return BeanPredicateUtil.lessThan(this.getScheduleTime(), (Timestamp) value); 
	
				case 8: 
					return BeanPredicateUtil.in(this.getScheduleTime(), (Collection) value); 
	
				case 9: 
					return BeanPredicateUtil.notIn(this.getScheduleTime(), (Collection) value); 
			} 
		}
		else if("ADMIN_STATUS".equals(columnName))
		{
			switch (operator) {
				case 0: 
					return BeanPredicateUtil.equal(getAdminStatus(),value);  
	
				case 1: 
					return BeanPredicateUtil.notEqual(getAdminStatus(),value); 
	
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(this.getAdminStatus(), (Integer) value); 
	
				case 5: 
					return BeanPredicateUtil.greaterThan(this.getAdminStatus(), (Integer) value); 
	
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(this.getAdminStatus(), (Integer) value); 
	
				case 7: 
					return BeanPredicateUtil.lessThan(this.getAdminStatus(), (Integer) value); 
	
				case 8: 
					return BeanPredicateUtil.in(this.getAdminStatus(), (Collection) value); 
	
				case 9: 
					return BeanPredicateUtil.notIn(this.getAdminStatus(), (Collection) value); 
			} 
		}
		else if("IS_COMMISSIONED".equals(columnName))
		{
			// The Boolean column supports only equality and membership, so codes 4 to 7 and 10 to
			// 13 fall through to false.
			switch (operator) {
				case 0: 
					return BeanPredicateUtil.equal(getIsCommissioned(),value);  
	
				case 1: 
					return BeanPredicateUtil.notEqual(getIsCommissioned(),value); 
	
				case 8: 
					return BeanPredicateUtil.in(this.getIsCommissioned(), (Collection) value); 
	
				case 9: 
					return BeanPredicateUtil.notIn(this.getIsCommissioned(), (Collection) value); 
			} 
		}
		else if("TASK_NAME".equals(columnName))
		{
			switch (operator) {
				case 0: 
					return BeanPredicateUtil.equal(getTaskName(),value);  
	
				case 1: 
					return BeanPredicateUtil.notEqual(getTaskName(),value); 
	
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(this.getTaskName(), (String) value); 
	
				case 5: 
					return BeanPredicateUtil.greaterThan(this.getTaskName(), (String) value); 
	
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(this.getTaskName(), (String) value); 
	
				case 7: 
					return BeanPredicateUtil.lessThan(this.getTaskName(), (String) value); 
	
				case 8: 
					return BeanPredicateUtil.in(this.getTaskName(), (Collection) value); 
	
				case 9: 
					return BeanPredicateUtil.notIn(this.getTaskName(), (Collection) value); 
	
				// String-only codes: for example evaluate("TASK_NAME", "sched", 10) is decided by
				// whether the task name starts with sched.
				case 10: 
					return BeanPredicateUtil.startsWith(this.getTaskName(), (String) value); 
	
				case 11: 
					return BeanPredicateUtil.endsWith(this.getTaskName(), (String) value); 
	
				case 12: 
					return BeanPredicateUtil.contains(this.getTaskName(), (String) value); 
	
				case 13: 
					return BeanPredicateUtil.notContains(this.getTaskName(), (String) value); 
			} 
		}
		else if("SCHEDULE_TYPE".equals(columnName))
		{
			switch (operator) {
				case 0: 
					return BeanPredicateUtil.equal(getScheduleType(),value);  
	
				case 1: 
					return BeanPredicateUtil.notEqual(getScheduleType(),value); 
	
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(this.getScheduleType(), (String) value); 
	
				case 5: 
					return BeanPredicateUtil.greaterThan(this.getScheduleType(), (String) value); 
	
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(this.getScheduleType(), (String) value); 
	
				case 7: 
					return BeanPredicateUtil.lessThan(this.getScheduleType(), (String) value); 
	
				case 8: 
					return BeanPredicateUtil.in(this.getScheduleType(), (Collection) value); 
	
				case 9: 
					return BeanPredicateUtil.notIn(this.getScheduleType(), (Collection) value); 
	
				case 10: 
					return BeanPredicateUtil.startsWith(this.getScheduleType(), (String) value); 
	
				case 11: 
					return BeanPredicateUtil.endsWith(this.getScheduleType(), (String) value); 
	
				case 12: 
					return BeanPredicateUtil.contains(this.getScheduleType(), (String) value); 
	
				case 13: 
					return BeanPredicateUtil.notContains(this.getScheduleType(), (String) value); 
			} 
		}
		// Reached for an unknown column name or for an operator code that the matched column's
		// switch does not list.
		return  false; 
	}
	
	
	/**
	 * Equal when the object is a Scheduler_Task_Input (instanceof, so subclasses count) and the
	 * SCHEDULE_ID values match; two beans with null ids are equal, and the other five columns are
	 * ignored.
	 */
	public boolean equals(Object object)
	{
		Scheduler_Task_Input passedScheduler_Task_Input=null; 
		boolean isPassedScheduleIdNull,isThisScheduleIdNull; 
	
	
		if (object == null )
			return false; 
		else if ( this == object ) 
				return true;  
		
		else if(!(object instanceof Scheduler_Task_Input))
			return false; 
		else
			passedScheduler_Task_Input=(Scheduler_Task_Input) object;
	
		isPassedScheduleIdNull=passedScheduler_Task_Input.getScheduleId()==null;
		isThisScheduleIdNull=scheduleId==null;
	
		if(isPassedScheduleIdNull || isThisScheduleIdNull)
		{
			if(isPassedScheduleIdNull!=isThisScheduleIdNull)
				return false;
		}
		else if(!(passedScheduler_Task_Input.getScheduleId().equals(scheduleId)))
			return false;
	
		return true;
	}
	
	
	/**
	 * Starts from the -1 sentinel and adds the id's hash, so scheduleId 5 gives 4. With a null id
	 * it returns -1 and caches nothing. An id of 0 leaves the field at -1, so it is recomputed on
	 * every call with the same result. Any other value is cached, and a later change to scheduleId
	 * leaves the old hash.
	 */
	public int hashCode()
	{
		if(hashCode ==-1 && scheduleId != null ) //Updating the hashCode only first time and if primary key having correct value
			hashCode += scheduleId.hashCode();
	
		return hashCode; 
	}
	
	
	/**
	 * Produces Scheduler_Task_Input={SCHEDULE_ID=5,SCHEDULE_TIME=null,...,SCHEDULE_TYPE=x}, with
	 * unset values printed as null and no comma after the last column.
	 */
	public String toString()
	{
		final String EQUAL="="; 
		final String COMMA=","; 
		StringBuilder sb = new StringBuilder(); 
	
		sb.append(getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append("{");
	
		sb.append("SCHEDULE_ID");
		sb.append(EQUAL);
		sb.append(getScheduleId());
		sb.append(COMMA);
	
		sb.append("SCHEDULE_TIME");
		sb.append(EQUAL);
		sb.append(getScheduleTime());
		sb.append(COMMA);
	
		sb.append("ADMIN_STATUS");
		sb.append(EQUAL);
		sb.append(getAdminStatus());
		sb.append(COMMA);
	
		sb.append("IS_COMMISSIONED");
		sb.append(EQUAL);
		sb.append(getIsCommissioned());
		sb.append(COMMA);
	
		sb.append("TASK_NAME");
		sb.append(EQUAL);
		sb.append(getTaskName());
		sb.append(COMMA);
	
		sb.append("SCHEDULE_TYPE");
		sb.append(EQUAL);
		sb.append(getScheduleType());
	
		sb.append("}"); 
	
		return  sb.toString();
	}
	
	
	/**
	 * Writes each column in a fixed order as a marker byte, 'p' for null and 's' for set, followed
	 * by the value only when it is set. readExternal reads in the same order, so adding, removing
	 * or reordering a column must change both methods. parentDataSet and the cached hash are not
	 * written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
	
		if(scheduleId==null)
			out.writeByte('p'); 
		else 
		{
			out.writeByte('s'); 
			out.writeLong(scheduleId);
		}
	
		if(scheduleTime==null)
			out.writeByte('p'); 
		else 
		{
			out.writeByte('s'); 
			// The Timestamp goes through writeObject, so it uses Java object serialization rather
			// than a primitive encoding like the other columns.
			out.writeObject(scheduleTime);
		}
	
		if(adminStatus==null)
			out.writeByte('p'); 
		else 
		{
			out.writeByte('s'); 
			out.writeInt(adminStatus);
		}
	
		if(isCommissioned==null)
			out.writeByte('p'); 
		else 
		{
			out.writeByte('s'); 
			out.writeBoolean(isCommissioned);
		}
	
		if(taskName==null)
			out.writeByte('p'); 
		else 
		{
			out.writeByte('s'); 
			// writeUTF uses modified UTF-8 with a two-byte length prefix, so a string that encodes
			// to more than 65535 bytes throws UTFDataFormatException.
			out.writeUTF(taskName);
		}
	
		if(scheduleType==null)
			out.writeByte('p'); 
		else 
		{
			out.writeByte('s'); 
			out.writeUTF(scheduleType);
		}
	}
	
	
	/**
	 * Reads the markers in the order writeExternal wrote them. Any byte other than 'p' counts as
	 * set, and a 'p' marker leaves the field untouched, which on the freshly constructed instance
	 * means null.
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException
	{
	
		if(in.readByte()!='p')
		scheduleId=in.readLong();
	
		if(in.readByte()!='p')
		scheduleTime=(Timestamp) in.readObject();
	
		if(in.readByte()!='p')
		adminStatus=in.readInt();
	
		if(in.readByte()!='p')
		isCommissioned=in.readBoolean();
	
		if(in.readByte()!='p')
		taskName=in.readUTF();
	
		if(in.readByte()!='p')
		scheduleType=in.readUTF();
	}
	
	/**
	 * Each factory below packs the table name, column name, value and one operator code from the
	 * list above evaluate into a BeanPredicate; the In and NotIn forms take a List, which fits the
	 * Collection cast in evaluate.
	 */
	public static BeanPredicate scheduleIdEqual(Long scheduleId){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_ID", scheduleId, 0);
		return pred;
	}
	public static BeanPredicate scheduleIdGreaterThanOrEqual(Long scheduleId){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_ID", scheduleId, 4);
		return pred;
	}
	public static BeanPredicate scheduleIdGreaterThan(Long scheduleId){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_ID", scheduleId, 5);
		return pred;
	}
	public static BeanPredicate scheduleIdIn(List<Long> scheduleId){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_ID", scheduleId, 8);
		return pred;
	}
	public static BeanPredicate scheduleIdLessThanOrEqual(Long scheduleId){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_ID", scheduleId, 6);
		return pred;
	}
	public static BeanPredicate scheduleIdLessThan(Long scheduleId){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_ID", scheduleId, 7);
		return pred;
	}
	public static BeanPredicate scheduleIdNotEqual(Long scheduleId){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_ID", scheduleId, 1);
		return pred;
	}
	public static BeanPredicate scheduleIdNotIn(List<Long> scheduleId){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_ID", scheduleId, 9);
		return pred;
	}
	/**
	 * SCHEDULE_TIME factories cover codes 0, 1 and 4 to 9, the same set its evaluate branch
	 * accepts.
	 */
	public static BeanPredicate scheduleTimeEqual(Timestamp scheduleTime){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_TIME", scheduleTime, 0);
		return pred;
	}
	public static BeanPredicate scheduleTimeGreaterThanOrEqual(Timestamp scheduleTime){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_TIME", scheduleTime, 4);
		return pred;
	}
	public static BeanPredicate scheduleTimeGreaterThan(Timestamp scheduleTime){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_TIME", scheduleTime, 5);
		return pred;
	}
	public static BeanPredicate scheduleTimeIn(List<Timestamp> scheduleTime){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_TIME", scheduleTime, 8);
		return pred;
	}
	public static BeanPredicate scheduleTimeLessThanOrEqual(Timestamp scheduleTime){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_TIME", scheduleTime, 6);
		return pred;
	}
	public static BeanPredicate scheduleTimeLessThan(Timestamp scheduleTime){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_TIME", scheduleTime, 7);
		return pred;
	}
	public static BeanPredicate scheduleTimeNotEqual(Timestamp scheduleTime){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_TIME", scheduleTime, 1);
		return pred;
	}
	public static BeanPredicate scheduleTimeNotIn(List<Timestamp> scheduleTime){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_TIME", scheduleTime, 9);
		return pred;
	}
	/**
	 * ADMIN_STATUS factories cover codes 0, 1 and 4 to 9, the same set its evaluate branch
	 * accepts.
	 */
	public static BeanPredicate adminStatusEqual(Integer adminStatus){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "ADMIN_STATUS", adminStatus, 0);
		return pred;
	}
	public static BeanPredicate adminStatusGreaterThanOrEqual(Integer adminStatus){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "ADMIN_STATUS", adminStatus, 4);
		return pred;
	}
	public static BeanPredicate adminStatusGreaterThan(Integer adminStatus){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "ADMIN_STATUS", adminStatus, 5);
		return pred;
	}
	public static BeanPredicate adminStatusIn(List<Integer> adminStatus){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "ADMIN_STATUS", adminStatus, 8);
		return pred;
	}
	public static BeanPredicate adminStatusLessThanOrEqual(Integer adminStatus){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "ADMIN_STATUS", adminStatus, 6);
		return pred;
	}
	public static BeanPredicate adminStatusLessThan(Integer adminStatus){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "ADMIN_STATUS", adminStatus, 7);
		return pred;
	}
	public static BeanPredicate adminStatusNotEqual(Integer adminStatus){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "ADMIN_STATUS", adminStatus, 1);
		return pred;
	}
	public static BeanPredicate adminStatusNotIn(List<Integer> adminStatus){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "ADMIN_STATUS", adminStatus, 9);
		return pred;
	}
	/**
	 * IS_COMMISSIONED has factories only for codes 0, 1, 8 and 9, the four codes its evaluate
	 * branch accepts.
	 */
	public static BeanPredicate isCommissionedEqual(Boolean isCommissioned){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "IS_COMMISSIONED", isCommissioned, 0);
		return pred;
	}
	public static BeanPredicate isCommissionedIn(List<Boolean> isCommissioned){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "IS_COMMISSIONED", isCommissioned, 8);
		return pred;
	}
	public static BeanPredicate isCommissionedNotEqual(Boolean isCommissioned){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "IS_COMMISSIONED", isCommissioned, 1);
		return pred;
	}
	public static BeanPredicate isCommissionedNotIn(List<Boolean> isCommissioned){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "IS_COMMISSIONED", isCommissioned, 9);
		return pred;
	}
	/**
	 * TASK_NAME factories cover codes 0, 1 and 8 to 13, including the string codes 10 to 13; none
	 * are built for the ordering codes 4 to 7.
	 */
	public static BeanPredicate taskNameContains(String taskName){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "TASK_NAME", taskName, 12);
		return pred;
	}
	public static BeanPredicate taskNameEndsWith(String taskName){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "TASK_NAME", taskName, 11);
		return pred;
	}
	public static BeanPredicate taskNameNotContains(String taskName){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "TASK_NAME", taskName, 13);
		return pred;
	}
	public static BeanPredicate taskNameStartsWith(String taskName){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "TASK_NAME", taskName, 10);
		return pred;
	}
	public static BeanPredicate taskNameEqual(String taskName){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "TASK_NAME", taskName, 0);
		return pred;
	}
	public static BeanPredicate taskNameIn(List<String> taskName){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "TASK_NAME", taskName, 8);
		return pred;
	}
	public static BeanPredicate taskNameNotEqual(String taskName){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "TASK_NAME", taskName, 1);
		return pred;
	}
	public static BeanPredicate taskNameNotIn(List<String> taskName){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "TASK_NAME", taskName, 9);
		return pred;
	}
	/**
	 * SCHEDULE_TYPE factories cover the same codes as TASK_NAME: 0, 1, 8 and 9 plus the string
	 * codes 10 to 13.
	 */
	public static BeanPredicate scheduleTypeContains(String scheduleType){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_TYPE", scheduleType, 12);
		return pred;
	}
	public static BeanPredicate scheduleTypeEndsWith(String scheduleType){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_TYPE", scheduleType, 11);
		return pred;
	}
	public static BeanPredicate scheduleTypeNotContains(String scheduleType){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_TYPE", scheduleType, 13);
		return pred;
	}
	public static BeanPredicate scheduleTypeStartsWith(String scheduleType){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_TYPE", scheduleType, 10);
		return pred;
	}
	public static BeanPredicate scheduleTypeEqual(String scheduleType){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_TYPE", scheduleType, 0);
		return pred;
	}
	public static BeanPredicate scheduleTypeIn(List<String> scheduleType){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_TYPE", scheduleType, 8);
		return pred;
	}
	public static BeanPredicate scheduleTypeNotEqual(String scheduleType){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_TYPE", scheduleType, 1);
		return pred;
	}
	/**
	 * Not-in on SCHEDULE_TYPE with code 9; the whole List is stored as the predicate's value.
	 */
	public static BeanPredicate scheduleTypeNotIn(List<String> scheduleType){
		BeanPredicate pred = new BeanPredicate("Scheduler_Task_Input", "SCHEDULE_TYPE", scheduleType, 9);
		return pred;
	}
}

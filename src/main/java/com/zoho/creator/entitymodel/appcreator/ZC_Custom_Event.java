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
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;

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

/**
 * This class is to represent the "ZC_Custom_Event" table and the list of associated details 
 */
public class ZC_Custom_Event  implements Entity,Externalizable {
	/**
	 * Changing this number makes streams written under the old value unreadable on
	 * deserialization.
	 */
	static final long serialVersionUID = 33665966L;
	/**
	 * -1 marks the cached hash as not yet computed; see hashCode.
	 */
	private int hashCode=-1;
	private EntityDataSet parentDataSet;
	/**
	* Default constructor
	*/
	public ZC_Custom_Event(){
		hashCode=-1;
	}
	/**
	* Constructor to associate dataset with the entity
	*/
	public ZC_Custom_Event(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		
	}
	/**
	* Copy constructor should be used only for copying entity from one data set to another.
	* Copy constructor does a shallow copy of this entity's properties.
	* Constructor to associate dataset with the entity.
	* @param parentDataSet The parent dataset object to which this entity is associated.
	* @param entity The ZC_Custom_Event object that needs to be copied.
	*/
	public ZC_Custom_Event(EntityDataSet parentDataSet,ZC_Custom_Event entity){
		// Related beans are not copied, so the copy has none until updateRelations runs against
		// the new dataset. The Timestamp objects are shared with the source entity, not cloned.
		this.parentDataSet=parentDataSet;
		// The cached hash is reset so the copy computes its own hash from eventId.
		hashCode=-1;
		this.eventId=entity.getEventId();
		this.type=entity.getType();
		this.scheduleId=entity.getScheduleId();
		this.workflowId=entity.getWorkflowId();
		this.startDate=entity.getStartDate();
		this.endDate=entity.getEndDate();
	}
	/**
	* This method can be used to get the copy of this entity and its relationships for the passed parent dataset
	* @param parentDataSet The EntityDataSet to which the copied entity to be associated.
	* @return Entity This will return a new entity with all the properties of this entity, linked with the given parent dataset.
	*/
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new ZC_Custom_Event(parentDataSet,this);
	}
	/**
	* The method can be used to get the table name associated with this entity class.
	* @return The table name as String .
	*/
	@Override
	public String getTableNameInDataBase(){
		return "ZC_Custom_Event";
	}
	/**
	* The method can be used to get the parent data set of this ZC_Custom_Event entity.
	* @return The paretn dataset to which this entity is associate.
	*/
	@Override
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	/**
	* For internal use only. The method can be used to set the parent dataset to this ZC_Custom_Event entity.
	* @param dataset for internal use only.
	*/
	@Override
	public void setParentDataSet(EntityDataSet dataset){
		this.parentDataSet=dataset;
	}
	/**
	*  For internal use.
	*/
	@Override
	public Entity.EntityKey getPrimaryKey(){
		// ZCCustomEventEntityKey takes a primitive long, so a null eventId throws
		// NullPointerException on unboxing here.
		return new ZCCustomEventEntityKey(eventId);
	}
	/**
	* For internal use.
	*/
	@Override
	public Row getRowWithPK(){
		// Only EVENT_ID is set, which is enough to identify the row by its key.
		Row row=new Row("ZC_Custom_Event");
		row.set("EVENT_ID",eventId);
		return row;
	}
	/**
	* For internal use.
	*/
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column EVENT_IDColumn=new Column("ZC_Custom_Event","EVENT_ID");
		// Operator 0 selects equality, the same code that eventIdEqual passes for its predicate.
		pkCriteria= new Criteria(EVENT_IDColumn,eventId,0);
		return pkCriteria;
	}
	private static String[] pkColumns={"EVENT_ID"};
	/** 
	* For internal use only. This method returns an array of columns that correspond to the primary key.
	* @hide
	*/
	public static String[] getPKColumnDetails(){
		// This returns the shared array itself, the same one that isPrimaryKey reads.
		return pkColumns;
	}
	/** 
	* For internal use
	* @exclude
	*/
	public static boolean isPrimaryKey(String... columnNames){
		// Every name passed must appear in pkColumns. The match is case-sensitive, and order and
		// duplicates do not matter. An empty argument list returns true.
		for(int i=0;i<columnNames.length;i++){
			if(!ArrayUtils.contains(pkColumns,columnNames[i])){
				return false;
			}
		}
		return true;
	}
	/**
	* The method to get the value corresponding to the passed column name.
	* @param columnName the name of the Column whose value is required.
	* @return the value corresponding to the passed column index as Object; returns null for the columns that are not in this table.
	*/
	@Override
	public Object get(String columnName){
		// Names are matched exactly and case-sensitively. A null or unknown name returns null,
		// which cannot be told apart from a known column whose value is null.
		if("EVENT_ID".equals(columnName)){
			return getEventId();
		}
		else if("TYPE".equals(columnName)){
			return getType();
		}
		else if("SCHEDULE_ID".equals(columnName)){
			return getScheduleId();
		}
		else if("WORKFLOW_ID".equals(columnName)){
			return getWorkflowId();
		}
		else if("START_DATE".equals(columnName)){
			return getStartDate();
		}
		else if("END_DATE".equals(columnName)){
			return getEndDate();
		}
		return null;
	}
	
	private Long eventId;
	private Integer type;
	private Long scheduleId;
	private Long workflowId;
	private java.sql.Timestamp startDate;
	private java.sql.Timestamp endDate;
	/**
	 * These beans are filled only by updateRelations from the parent dataset. They are neither
	 * serialized nor copied by the copy constructor.
	 */
	private ZC_Event eventIdBean;
	private Scheduler_Task_Input scheduleIdBean;
	private Workflow_Templates workflowIdBean;
	
	/**
	* Use to set
	* <code>EVENT_ID</code> value
	* @param eventId is of type Long
	*/
	public void setEventId(Long eventId){
		this.eventId=eventId;
	}
	/**
	* Use to get
	* <code>EVENT_ID</code> value
	* @return eventId of type Long
	*/
	public Long getEventId(){
		return this.eventId;
	}
	/**
	* Use to set
	* <code>TYPE</code> value
	* @param type is of type Integer
	*/
	public void setType(Integer type){
		this.type=type;
	}
	/**
	* Use to get
	* <code>TYPE</code> value
	* @return type of type Integer
	*/
	public Integer getType(){
		return this.type;
	}
	/**
	* Use to set
	* <code>SCHEDULE_ID</code> value
	* @param scheduleId is of type Long
	*/
	public void setScheduleId(Long scheduleId){
		this.scheduleId=scheduleId;
	}
	/**
	* Use to get
	* <code>SCHEDULE_ID</code> value
	* @return scheduleId of type Long
	*/
	public Long getScheduleId(){
		return this.scheduleId;
	}
	/**
	* Use to set
	* <code>WORKFLOW_ID</code> value
	* @param workflowId is of type Long
	*/
	public void setWorkflowId(Long workflowId){
		this.workflowId=workflowId;
	}
	/**
	* Use to get
	* <code>WORKFLOW_ID</code> value
	* @return workflowId of type Long
	*/
	public Long getWorkflowId(){
		return this.workflowId;
	}
	/**
	* Use to set
	* <code>START_DATE</code> value
	* @param startDate is of type java.sql.Timestamp
	*/
	public void setStartDate(java.sql.Timestamp startDate){
		this.startDate=startDate;
	}
	/**
	* Use to get
	* <code>START_DATE</code> value
	* @return startDate of type java.sql.Timestamp
	*/
	public java.sql.Timestamp getStartDate(){
		return this.startDate;
	}
	/**
	* Use to set
	* <code>END_DATE</code> value
	* @param endDate is of type java.sql.Timestamp
	*/
	public void setEndDate(java.sql.Timestamp endDate){
		this.endDate=endDate;
	}
	/**
	* Use to get
	* <code>END_DATE</code> value
	* @return endDate of type java.sql.Timestamp
	*/
	public java.sql.Timestamp getEndDate(){
		return this.endDate;
	}
	/**
	* This method can be used to set the associated value to 
	* <code>ZC_Custom_Event</code> relationship.
	* @param eventIdBean bean of type ZC_Event
	*/
	public void setEventIdBean(ZC_Event eventIdBean){
		this.eventIdBean=eventIdBean;
	}
	/**
	* This method can be used to get the associated value to 
	* <code>ZC_Custom_Event</code> relationship.
	* @return bean of type ZC_Event
	*/
	public ZC_Event getEventIdBean(){
		return this.eventIdBean;
	}
	/**
	* This method can be used to set the associated value to 
	* <code>ZC_Custom_Event</code> relationship.
	* @param scheduleIdBean bean of type Scheduler_Task_Input
	*/
	public void setScheduleIdBean(Scheduler_Task_Input scheduleIdBean){
		this.scheduleIdBean=scheduleIdBean;
	}
	/**
	* This method can be used to get the associated value to 
	* <code>ZC_Custom_Event</code> relationship.
	* @return bean of type Scheduler_Task_Input
	*/
	public Scheduler_Task_Input getScheduleIdBean(){
		return this.scheduleIdBean;
	}
	/**
	* This method can be used to set the associated value to 
	* <code>ZC_Custom_Event</code> relationship.
	* @param workflowIdBean bean of type Workflow_Templates
	*/
	public void setWorkflowIdBean(Workflow_Templates workflowIdBean){
		this.workflowIdBean=workflowIdBean;
	}
	/**
	* This method can be used to get the associated value to 
	* <code>ZC_Custom_Event</code> relationship.
	* @return bean of type Workflow_Templates
	*/
	public Workflow_Templates getWorkflowIdBean(){
		return this.workflowIdBean;
	}
	/**
	* This function can be used to get predicate object which can be used to select 
	* ZC_Custom_Event object having a single row corresponding to the given primary key details.  
	* @param eventId the primary key value of the row to select.  
	* @return predicate which can be used to select a single row corresponding to the given primary key details.  
	*/  
	 public static Predicate getPKPredicate(Long eventId){
		// An allPredicate over a single predicate matches exactly when eventIdEqual does. A
		// composite key would need one entry per key column in this array.
		return PredicateUtils.allPredicate(new Predicate[]{eventIdEqual(eventId)});
	}
	/**
	* 
	* @exclude 
	* @hide
	* @param row
	* @throws DataAccessException
	* @throws IllegalArgumentException  
	*/
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row is ignored and leaves the entity unchanged.
		if(row==null){
			return;
		}
		// Only rows whose original table name is exactly ZC_Custom_Event are accepted. The
		// comparison is case-sensitive.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		else{
			// Unlike the EntityRow overload, every column is overwritten from the row. A value of
			// another Java type throws ClassCastException.
			setEventId((Long) row.get("EVENT_ID"));
			setType((Integer) row.get("TYPE"));
			setScheduleId((Long) row.get("SCHEDULE_ID"));
			setWorkflowId((Long) row.get("WORKFLOW_ID"));
			setStartDate((java.sql.Timestamp) row.get("START_DATE"));
			setEndDate((java.sql.Timestamp) row.get("END_DATE"));
		}
	}
	/**
	* @hide
	* @exclude
	* @param row
	* @throws SQLException  
	*/
	public void update(EntityRow row) throws SQLException{
		// A null row is ignored. A row from another table throws IllegalArgumentException before
		// any field changes.
		if(row==null){
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Indexes 0 to 5 map to EVENT_ID, TYPE, SCHEDULE_ID, WORKFLOW_ID, START_DATE and END_DATE
		// in that order. This mapping depends on the row using that same column order.
		if(row.allColumnValuesPresent()){
			setEventId((Long) row.get(0));
			setType((Integer) row.get(1));
			setScheduleId((Long) row.get(2));
			setWorkflowId((Long) row.get(3));
			setStartDate((java.sql.Timestamp) row.get(4));
			setEndDate((java.sql.Timestamp) row.get(5));
		}
		else{
			// For a partial row only the columns marked present are overwritten; the rest keep
			// their current values.
			if(row.isColumnValuePresent(0)){
				setEventId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setType((Integer) row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setScheduleId((Long) row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				setWorkflowId((Long) row.get(3));
			}
			if(row.isColumnValuePresent(4)){
				setStartDate((java.sql.Timestamp) row.get(4));
			}
			if(row.isColumnValuePresent(5)){
				setEndDate((java.sql.Timestamp) row.get(5));
			}
		}
	}
	
	/**  
	* @hide
	* @exclude
	*/
	public void updateRelations(){
		ZC_Event zcCustomEventFkEntity = null;
		// The lookups below go through parentDataSet, so it must be set whenever any of the three
		// ids is non-null, or a NullPointerException follows.
		if(eventId != null){
			// If EVENT_ID is ZC_Event's primary key the entity is found by key. Otherwise the code
			// falls back to a predicate search on that column.
			if(ZC_Event.isPrimaryKey("EVENT_ID")){
				ZC_Event.ZCEventEntityKey zcCustomEventFkKey = new ZC_Event.ZCEventEntityKey(eventId);
				zcCustomEventFkEntity = (ZC_Event)parentDataSet.getEntity("ZC_Event",zcCustomEventFkKey);
			}
			else{
				BeanPredicate zcCustomEventFkPredicate =  ZC_Event.eventIdEqual(eventId);
				zcCustomEventFkEntity = (ZC_Event)parentDataSet.getEntity(zcCustomEventFkPredicate);
			}
		}
		// When no matching entity is found, the current bean is kept, not cleared.
		if(zcCustomEventFkEntity != null){
			this.setEventIdBean(zcCustomEventFkEntity);
			parentDataSet.updateRelationIndex(zcCustomEventFkEntity,this,"EVENT_ID");
		}
		Scheduler_Task_Input zcCustomEventFk2Entity = null;
		if(scheduleId != null){
			if(Scheduler_Task_Input.isPrimaryKey("SCHEDULE_ID")){
				Scheduler_Task_Input.SchedulerTaskInputEntityKey zcCustomEventFk2Key = new Scheduler_Task_Input.SchedulerTaskInputEntityKey(scheduleId);
				zcCustomEventFk2Entity = (Scheduler_Task_Input)parentDataSet.getEntity("Scheduler_Task_Input",zcCustomEventFk2Key);
			}
			else{
				BeanPredicate zcCustomEventFk2Predicate =  Scheduler_Task_Input.scheduleIdEqual(scheduleId);
				zcCustomEventFk2Entity = (Scheduler_Task_Input)parentDataSet.getEntity(zcCustomEventFk2Predicate);
			}
		}
		if(zcCustomEventFk2Entity != null){
			this.setScheduleIdBean(zcCustomEventFk2Entity);
			parentDataSet.updateRelationIndex(zcCustomEventFk2Entity,this,"SCHEDULE_ID");
		}
		Workflow_Templates zcCustomEventFk3Entity = null;
		if(workflowId != null){
			// This foreign key pairs this table's WORKFLOW_ID with WORKFLOW_TEMPLATE_ID in
			// Workflow_Templates. The relation index is still recorded under WORKFLOW_ID.
			if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID")){
				Workflow_Templates.WorkflowTemplatesEntityKey zcCustomEventFk3Key = new Workflow_Templates.WorkflowTemplatesEntityKey(workflowId);
				zcCustomEventFk3Entity = (Workflow_Templates)parentDataSet.getEntity("Workflow_Templates",zcCustomEventFk3Key);
			}
			else{
				BeanPredicate zcCustomEventFk3Predicate =  Workflow_Templates.workflowTemplateIdEqual(workflowId);
				zcCustomEventFk3Entity = (Workflow_Templates)parentDataSet.getEntity(zcCustomEventFk3Predicate);
			}
		}
		if(zcCustomEventFk3Entity != null){
			this.setWorkflowIdBean(zcCustomEventFk3Entity);
			parentDataSet.updateRelationIndex(zcCustomEventFk3Entity,this,"WORKFLOW_ID");
		}
	}
	/**
	* 
	* @exclude 
	* @hide
	* @param columnName
	* @param columnValue
	* @param operator 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in
	* @return 
	*/
	@Override
	public boolean evaluate(String columnName,Object columnValue,int operator){
		// Operators 2 and 3, any unlisted code and any unknown column name all end in false. For
		// codes 4 to 7 the value is cast to the column's own type, and for 8 and 9 it is cast to
		// Collection. A value of another type therefore throws ClassCastException.
		if("EVENT_ID".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getEventId(),columnValue);
				case 1:
				return BeanPredicateUtil.notEqual(getEventId(),columnValue);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getEventId(),(Long) columnValue);
				case 5:
				return BeanPredicateUtil.greaterThan(getEventId(),(Long) columnValue);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getEventId(),(Long) columnValue);
				case 7:
				return BeanPredicateUtil.lessThan(getEventId(),(Long) columnValue);
				case 8:
				return BeanPredicateUtil.in(getEventId(),(Collection) columnValue);
				case 9:
				return BeanPredicateUtil.notIn(getEventId(),(Collection) columnValue);
			}
		}
		else if("TYPE".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getType(),columnValue);
				case 1:
				return BeanPredicateUtil.notEqual(getType(),columnValue);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer) columnValue);
				case 5:
				return BeanPredicateUtil.greaterThan(getType(),(Integer) columnValue);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer) columnValue);
				case 7:
				return BeanPredicateUtil.lessThan(getType(),(Integer) columnValue);
				case 8:
				return BeanPredicateUtil.in(getType(),(Collection) columnValue);
				case 9:
				return BeanPredicateUtil.notIn(getType(),(Collection) columnValue);
			}
		}
		else if("SCHEDULE_ID".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getScheduleId(),columnValue);
				case 1:
				return BeanPredicateUtil.notEqual(getScheduleId(),columnValue);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getScheduleId(),(Long) columnValue);
				case 5:
				return BeanPredicateUtil.greaterThan(getScheduleId(),(Long) columnValue);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getScheduleId(),(Long) columnValue);
				case 7:
				return BeanPredicateUtil.lessThan(getScheduleId(),(Long) columnValue);
				case 8:
				return BeanPredicateUtil.in(getScheduleId(),(Collection) columnValue);
				case 9:
				return BeanPredicateUtil.notIn(getScheduleId(),(Collection) columnValue);
			}
		}
		else if("WORKFLOW_ID".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getWorkflowId(),columnValue);
				case 1:
				return BeanPredicateUtil.notEqual(getWorkflowId(),columnValue);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(),(Long) columnValue);
				case 5:
				return BeanPredicateUtil.greaterThan(getWorkflowId(),(Long) columnValue);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getWorkflowId(),(Long) columnValue);
				case 7:
				return BeanPredicateUtil.lessThan(getWorkflowId(),(Long) columnValue);
				case 8:
				return BeanPredicateUtil.in(getWorkflowId(),(Collection) columnValue);
				case 9:
				return BeanPredicateUtil.notIn(getWorkflowId(),(Collection) columnValue);
			}
		}
		else if("START_DATE".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getStartDate(),columnValue);
				case 1:
				return BeanPredicateUtil.notEqual(getStartDate(),columnValue);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getStartDate(),(java.sql.Timestamp) columnValue);
				case 5:
				return BeanPredicateUtil.greaterThan(getStartDate(),(java.sql.Timestamp) columnValue);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getStartDate(),(java.sql.Timestamp) columnValue);
				case 7:
				return BeanPredicateUtil.lessThan(getStartDate(),(java.sql.Timestamp) columnValue);
				case 8:
				return BeanPredicateUtil.in(getStartDate(),(Collection) columnValue);
				case 9:
				return BeanPredicateUtil.notIn(getStartDate(),(Collection) columnValue);
			}
		}
		else if("END_DATE".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getEndDate(),columnValue);
				case 1:
				return BeanPredicateUtil.notEqual(getEndDate(),columnValue);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getEndDate(),(java.sql.Timestamp) columnValue);
				case 5:
				return BeanPredicateUtil.greaterThan(getEndDate(),(java.sql.Timestamp) columnValue);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getEndDate(),(java.sql.Timestamp) columnValue);
				case 7:
				return BeanPredicateUtil.lessThan(getEndDate(),(java.sql.Timestamp) columnValue);
				case 8:
				return BeanPredicateUtil.in(getEndDate(),(Collection) columnValue);
				case 9:
				return BeanPredicateUtil.notIn(getEndDate(),(Collection) columnValue);
			}
		}
		return false;
	}
	
	/**
	* The primary key class for the ZC_Custom_Event entity.
	*/
	public static class ZCCustomEventEntityKey implements Entity.EntityKey{ 
		private final int hashCode;
		private final long eventId;
	
		/**
		 * The key hash is Long.hashCode, the upper 32 bits XORed into the lower 32, so eventId 5
		 * gives 5. It can be computed once because eventId is final.
		 */
		public ZCCustomEventEntityKey(long eventId){
			this.eventId=eventId; 
	
			this.hashCode=Long.hashCode(this.eventId); 
		}
		/**
		* 
		* @exclude 
		* @hide
		* @param obj   
		*/
		public boolean equals(Object obj){
			if(this==obj){
				return true;
			}
			// This check uses getClass, so a key of any other class, subclasses included, is never
			// equal to this one.
			if((obj==null) || (getClass()!=obj.getClass())){
				return false;
			}
			ZCCustomEventEntityKey passedEntityKey=(ZCCustomEventEntityKey)obj;
	
			if(this.eventId!=passedEntityKey.eventId){
				return false;
			} 
	
			return true;
		}
		/**
		* 
		* @exclude 
		* @hide
		* @return 
		*/
		public int hashCode(){
			return hashCode;
		}
		/**
		* 
		* @exclude 
		* @hide
		* @return 
		*/
		public String toString(){
			StringBuilder builder=new StringBuilder();
			builder.append("[")
			.append(this.eventId)
			.append("]");
	
			return builder.toString();
		}
	}
	/**
	* 
	* @exclude 
	* @hide
	* @param obj   
	*/
	public boolean equals(Object obj){
		// Two entities are equal when their eventIds are equal or both null; no other column is
		// compared. So two rows that both have a null eventId compare equal. The instanceof test
		// also accepts subclasses.
		if(obj==null){
			return false;
		}
		if(this==obj){
			return true;
		}
		if(!(obj instanceof ZC_Custom_Event)){
			return false;
		}
		ZC_Custom_Event passedZC_Custom_Event = (ZC_Custom_Event) obj;
	
		boolean isPassedEventIdNull=passedZC_Custom_Event.getEventId()==null;
		boolean isThisEventIdNull=this.eventId==null;
		if(!(isPassedEventIdNull || isThisEventIdNull)){
			if(!(passedZC_Custom_Event.getEventId().equals(this.eventId))){
				return false;
			}
		}
		else if(!(isPassedEventIdNull==isThisEventIdNull)){
			return false;
		}
		return true;
	}
	/**
	* 
	* @exclude 
	* @hide
	* @return 
	*/
	public int hashCode(){
		// The hash is cached on first call as -1 plus the hash of eventId, so an eventId of 5
		// gives 4. A null eventId leaves -1, which is recomputed on each call. A later setEventId
		// does not change an already cached value, so eventId should be set before the entity goes
		// into a hash-based collection.
		if(hashCode==-1){
			if(this.eventId != null){
				this.hashCode +=this.eventId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	* 
	* @exclude 
	* @hide
	* @return 
	*/
	public String toString(){
		// The output looks like ZC_Custom_Event={EVENT_ID=5,TYPE=null,...,END_DATE=null}, with
		// null values shown as the text null.
		String equal="=";
		String comma=",";
		StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append(this.getTableNameInDataBase());
		stringBuilder.append(equal);
		stringBuilder.append("{");
		stringBuilder.append("EVENT_ID");
		stringBuilder.append(equal);
		stringBuilder.append(getEventId());
		stringBuilder.append(comma);
		stringBuilder.append("TYPE");
		stringBuilder.append(equal);
		stringBuilder.append(getType());
		stringBuilder.append(comma);
		stringBuilder.append("SCHEDULE_ID");
		stringBuilder.append(equal);
		stringBuilder.append(getScheduleId());
		stringBuilder.append(comma);
		stringBuilder.append("WORKFLOW_ID");
		stringBuilder.append(equal);
		stringBuilder.append(getWorkflowId());
		stringBuilder.append(comma);
		stringBuilder.append("START_DATE");
		stringBuilder.append(equal);
		stringBuilder.append(getStartDate());
		stringBuilder.append(comma);
		stringBuilder.append("END_DATE");
		stringBuilder.append(equal);
		stringBuilder.append(getEndDate());
		stringBuilder.append("}");
		return stringBuilder.toString();
	}
	/**
	* 
	* @exclude 
	* @hide
	* @param output   
	* @throws IOException  
	*/
	public void writeExternal(ObjectOutput output) throws IOException{
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value. The
		// fixed order is EVENT_ID, TYPE, SCHEDULE_ID, WORKFLOW_ID, START_DATE, END_DATE.
		// readExternal reads in that same order, so adding, removing or reordering a field means
		// changing both methods together. The parent dataset, the cached hash and the related
		// beans are not written.
		if(eventId == null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeLong(eventId);
		}
		if(type == null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeInt(type);
		}
		if(scheduleId == null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeLong(scheduleId);
		}
		if(workflowId == null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeLong(workflowId);
		}
		if(startDate == null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeObject(startDate);
		}
		if(endDate == null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeObject(endDate);
		}
	}
	/**
	* 
	* @exclude 
	* @hide
	* @param input   
	* @throws IOException  
	* @throws ClassNotFoundException  
	*/
	public void readExternal(ObjectInput input) throws IOException,ClassNotFoundException{
		// Any marker other than 'p' is taken to mean a value follows. A 'p' leaves the field as it
		// is rather than setting it to null. The field is null only because deserialization builds
		// the instance with the no-argument constructor.
		if(input.readByte()!='p'){
			eventId=input.readLong();
		}
		if(input.readByte()!='p'){
			type=input.readInt();
		}
		if(input.readByte()!='p'){
			scheduleId=input.readLong();
		}
		if(input.readByte()!='p'){
			workflowId=input.readLong();
		}
		if(input.readByte()!='p'){
			startDate=(java.sql.Timestamp)input.readObject();
		}
		if(input.readByte()!='p'){
			endDate=(java.sql.Timestamp)input.readObject();
		}
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Equal eventId
	 * to populate field EVENT_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate eventIdEqual(Long eventId){
	// The operator codes match those in evaluate: 0 equal, 1 not equal, 4 greater or equal, 5
	// greater, 6 less or equal, 7 less, 8 in, 9 not in.
	return new BeanPredicate("ZC_Custom_Event","EVENT_ID",eventId,0);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Equal or Greater to eventId
	 * to populate field EVENT_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate eventIdGreaterThanOrEqual(Long eventId){
	return new BeanPredicate("ZC_Custom_Event","EVENT_ID",eventId,4);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Greater to eventId
	 * to populate field EVENT_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate eventIdGreaterThan(Long eventId){
	return new BeanPredicate("ZC_Custom_Event","EVENT_ID",eventId,5);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Contains eventId
	 * to populate field EVENT_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate eventIdIn(List<Long> eventId){
	// evaluate casts the value of code 8 to Collection, so the list is used for membership tests,
	// not as a single value.
	return new BeanPredicate("ZC_Custom_Event","EVENT_ID",eventId,8);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Equal or Less to eventId
	 * to populate field EVENT_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate eventIdLessThanOrEqual(Long eventId){
	return new BeanPredicate("ZC_Custom_Event","EVENT_ID",eventId,6);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Less to eventId
	 * to populate field EVENT_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate eventIdLessThan(Long eventId){
	return new BeanPredicate("ZC_Custom_Event","EVENT_ID",eventId,7);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Not Equal eventId
	 * to populate field EVENT_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate eventIdNotEqual(Long eventId){
	return new BeanPredicate("ZC_Custom_Event","EVENT_ID",eventId,1);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Does not contain eventId
	 * to populate field EVENT_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate eventIdNotIn(List<Long> eventId){
	return new BeanPredicate("ZC_Custom_Event","EVENT_ID",eventId,9);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Equal type
	 * to populate field TYPE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate typeEqual(Integer type){
	return new BeanPredicate("ZC_Custom_Event","TYPE",type,0);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Equal or Greater to type
	 * to populate field TYPE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate typeGreaterThanOrEqual(Integer type){
	return new BeanPredicate("ZC_Custom_Event","TYPE",type,4);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Greater to type
	 * to populate field TYPE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate typeGreaterThan(Integer type){
	return new BeanPredicate("ZC_Custom_Event","TYPE",type,5);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Contains type
	 * to populate field TYPE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate typeIn(List<Integer> type){
	return new BeanPredicate("ZC_Custom_Event","TYPE",type,8);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Equal or Less to type
	 * to populate field TYPE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate typeLessThanOrEqual(Integer type){
	return new BeanPredicate("ZC_Custom_Event","TYPE",type,6);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Less to type
	 * to populate field TYPE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate typeLessThan(Integer type){
	return new BeanPredicate("ZC_Custom_Event","TYPE",type,7);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Not Equal type
	 * to populate field TYPE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate typeNotEqual(Integer type){
	return new BeanPredicate("ZC_Custom_Event","TYPE",type,1);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Does not contain type
	 * to populate field TYPE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate typeNotIn(List<Integer> type){
	return new BeanPredicate("ZC_Custom_Event","TYPE",type,9);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Equal scheduleId
	 * to populate field SCHEDULE_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate scheduleIdEqual(Long scheduleId){
	return new BeanPredicate("ZC_Custom_Event","SCHEDULE_ID",scheduleId,0);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Equal or Greater to scheduleId
	 * to populate field SCHEDULE_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate scheduleIdGreaterThanOrEqual(Long scheduleId){
	return new BeanPredicate("ZC_Custom_Event","SCHEDULE_ID",scheduleId,4);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Greater to scheduleId
	 * to populate field SCHEDULE_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate scheduleIdGreaterThan(Long scheduleId){
	return new BeanPredicate("ZC_Custom_Event","SCHEDULE_ID",scheduleId,5);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Contains scheduleId
	 * to populate field SCHEDULE_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate scheduleIdIn(List<Long> scheduleId){
	return new BeanPredicate("ZC_Custom_Event","SCHEDULE_ID",scheduleId,8);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Equal or Less to scheduleId
	 * to populate field SCHEDULE_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate scheduleIdLessThanOrEqual(Long scheduleId){
	return new BeanPredicate("ZC_Custom_Event","SCHEDULE_ID",scheduleId,6);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Less to scheduleId
	 * to populate field SCHEDULE_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate scheduleIdLessThan(Long scheduleId){
	return new BeanPredicate("ZC_Custom_Event","SCHEDULE_ID",scheduleId,7);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Not Equal scheduleId
	 * to populate field SCHEDULE_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate scheduleIdNotEqual(Long scheduleId){
	return new BeanPredicate("ZC_Custom_Event","SCHEDULE_ID",scheduleId,1);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Does not contain scheduleId
	 * to populate field SCHEDULE_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate scheduleIdNotIn(List<Long> scheduleId){
	return new BeanPredicate("ZC_Custom_Event","SCHEDULE_ID",scheduleId,9);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Equal workflowId
	 * to populate field WORKFLOW_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate workflowIdEqual(Long workflowId){
	return new BeanPredicate("ZC_Custom_Event","WORKFLOW_ID",workflowId,0);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Equal or Greater to workflowId
	 * to populate field WORKFLOW_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId){
	return new BeanPredicate("ZC_Custom_Event","WORKFLOW_ID",workflowId,4);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Greater to workflowId
	 * to populate field WORKFLOW_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate workflowIdGreaterThan(Long workflowId){
	return new BeanPredicate("ZC_Custom_Event","WORKFLOW_ID",workflowId,5);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Contains workflowId
	 * to populate field WORKFLOW_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate workflowIdIn(List<Long> workflowId){
	return new BeanPredicate("ZC_Custom_Event","WORKFLOW_ID",workflowId,8);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Equal or Less to workflowId
	 * to populate field WORKFLOW_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId){
	return new BeanPredicate("ZC_Custom_Event","WORKFLOW_ID",workflowId,6);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Less to workflowId
	 * to populate field WORKFLOW_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate workflowIdLessThan(Long workflowId){
	return new BeanPredicate("ZC_Custom_Event","WORKFLOW_ID",workflowId,7);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Not Equal workflowId
	 * to populate field WORKFLOW_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate workflowIdNotEqual(Long workflowId){
	return new BeanPredicate("ZC_Custom_Event","WORKFLOW_ID",workflowId,1);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Does not contain workflowId
	 * to populate field WORKFLOW_ID of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate workflowIdNotIn(List<Long> workflowId){
	return new BeanPredicate("ZC_Custom_Event","WORKFLOW_ID",workflowId,9);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Equal startDate
	 * to populate field START_DATE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate startDateEqual(java.sql.Timestamp startDate){
	return new BeanPredicate("ZC_Custom_Event","START_DATE",startDate,0);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Equal or Greater to startDate
	 * to populate field START_DATE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate startDateGreaterThanOrEqual(java.sql.Timestamp startDate){
	return new BeanPredicate("ZC_Custom_Event","START_DATE",startDate,4);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Greater to startDate
	 * to populate field START_DATE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate startDateGreaterThan(java.sql.Timestamp startDate){
	return new BeanPredicate("ZC_Custom_Event","START_DATE",startDate,5);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Contains startDate
	 * to populate field START_DATE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate startDateIn(List<java.sql.Timestamp> startDate){
	return new BeanPredicate("ZC_Custom_Event","START_DATE",startDate,8);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Equal or Less to startDate
	 * to populate field START_DATE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate startDateLessThanOrEqual(java.sql.Timestamp startDate){
	return new BeanPredicate("ZC_Custom_Event","START_DATE",startDate,6);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Less to startDate
	 * to populate field START_DATE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate startDateLessThan(java.sql.Timestamp startDate){
	return new BeanPredicate("ZC_Custom_Event","START_DATE",startDate,7);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Not Equal startDate
	 * to populate field START_DATE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate startDateNotEqual(java.sql.Timestamp startDate){
	return new BeanPredicate("ZC_Custom_Event","START_DATE",startDate,1);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Does not contain startDate
	 * to populate field START_DATE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate startDateNotIn(List<java.sql.Timestamp> startDate){
	return new BeanPredicate("ZC_Custom_Event","START_DATE",startDate,9);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Equal endDate
	 * to populate field END_DATE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate endDateEqual(java.sql.Timestamp endDate){
	return new BeanPredicate("ZC_Custom_Event","END_DATE",endDate,0);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Equal or Greater to endDate
	 * to populate field END_DATE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate endDateGreaterThanOrEqual(java.sql.Timestamp endDate){
	return new BeanPredicate("ZC_Custom_Event","END_DATE",endDate,4);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Greater to endDate
	 * to populate field END_DATE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate endDateGreaterThan(java.sql.Timestamp endDate){
	return new BeanPredicate("ZC_Custom_Event","END_DATE",endDate,5);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Contains endDate
	 * to populate field END_DATE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate endDateIn(List<java.sql.Timestamp> endDate){
	return new BeanPredicate("ZC_Custom_Event","END_DATE",endDate,8);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Equal or Less to endDate
	 * to populate field END_DATE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate endDateLessThanOrEqual(java.sql.Timestamp endDate){
	return new BeanPredicate("ZC_Custom_Event","END_DATE",endDate,6);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Less to endDate
	 * to populate field END_DATE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate endDateLessThan(java.sql.Timestamp endDate){
	return new BeanPredicate("ZC_Custom_Event","END_DATE",endDate,7);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Not Equal endDate
	 * to populate field END_DATE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate endDateNotEqual(java.sql.Timestamp endDate){
	return new BeanPredicate("ZC_Custom_Event","END_DATE",endDate,1);
	}
	/**
		Use SelectBuilder to construct the default predicate for the bean class description
	 * To Does not contain endDate
	 * to populate field END_DATE of Table ZC_Custom_Event
	 */

	
	public static BeanPredicate endDateNotIn(List<java.sql.Timestamp> endDate){
	return new BeanPredicate("ZC_Custom_Event","END_DATE",endDate,9);
	}
	
	@SuppressWarnings("unchecked")
	public static Join getEventIdJoin(int joinType){
		// The base is the referenced ZC_Event and the ref is this table, joined on EVENT_ID on
		// both sides. The Reversed variant swaps the two tables.
		String[] baseColumns={"EVENT_ID"};
		String[] refColumns={"EVENT_ID"};
		return new Join("ZC_Event","ZC_Custom_Event",baseColumns,refColumns,joinType);
	}
	@SuppressWarnings("unchecked")
	public static Join getReversedEventIdJoin(int joinType){
		String[] refColumns={"EVENT_ID"};
		String[] baseColumns={"EVENT_ID"};
		return new Join("ZC_Custom_Event","ZC_Event",baseColumns,refColumns,joinType);
	}
	@SuppressWarnings("unchecked")
	public static Join getEventIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"EVENT_ID"};
		String[] refColumns={"EVENT_ID"};
		Table baseTable=null;
		Table refTable=null;
		// A null or empty alias means the table is used under its own name.
		if(baseTableAlias != null && !(baseTableAlias.isEmpty())){
			baseTable=new Table("ZC_Event",baseTableAlias);
		}
		else{
			baseTable=new Table("ZC_Event");
		}
		if(refTableAlias != null && !(refTableAlias.isEmpty())){
			refTable=new Table("ZC_Custom_Event",refTableAlias);
		}
		else{
			refTable=new Table("ZC_Custom_Event");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	} 
	@SuppressWarnings("unchecked")
	public static Join getReversedEventIdJoin(int joinType,String baseTableAlias,
			String refTableAlias){
		String[] refColumns={"EVENT_ID"};
		String[] baseColumns={"EVENT_ID"};
		Table refTable=null;
		Table baseTable=null;
		// Here refTableAlias names ZC_Event and baseTableAlias names this table, the reverse of
		// getEventIdJoin.
		if(refTableAlias != null && !(refTableAlias.isEmpty())){
			refTable=new Table("ZC_Event",refTableAlias);
		}
		else{
			refTable=new Table("ZC_Event");
		}
		if(baseTableAlias != null && !(baseTableAlias.isEmpty())){
			baseTable=new Table("ZC_Custom_Event",baseTableAlias);
		}
		else{
			baseTable=new Table("ZC_Custom_Event");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	} 
	
	@SuppressWarnings("unchecked")
	public static Join getScheduleIdJoin(int joinType){
		String[] baseColumns={"SCHEDULE_ID"};
		String[] refColumns={"SCHEDULE_ID"};
		// The base is Scheduler_Task_Input and the ref is this table, both on SCHEDULE_ID. The
		// Reversed variant swaps the tables.
		return new Join("Scheduler_Task_Input","ZC_Custom_Event",baseColumns,refColumns,joinType);
	}
	@SuppressWarnings("unchecked")
	public static Join getReversedScheduleIdJoin(int joinType){
		String[] refColumns={"SCHEDULE_ID"};
		String[] baseColumns={"SCHEDULE_ID"};
		return new Join("ZC_Custom_Event","Scheduler_Task_Input",baseColumns,refColumns,joinType);
	}
	@SuppressWarnings("unchecked")
	public static Join getScheduleIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"SCHEDULE_ID"};
		String[] refColumns={"SCHEDULE_ID"};
		Table baseTable=null;
		Table refTable=null;
		if(baseTableAlias != null && !(baseTableAlias.isEmpty())){
			baseTable=new Table("Scheduler_Task_Input",baseTableAlias);
		}
		else{
			baseTable=new Table("Scheduler_Task_Input");
		}
		if(refTableAlias != null && !(refTableAlias.isEmpty())){
			refTable=new Table("ZC_Custom_Event",refTableAlias);
		}
		else{
			refTable=new Table("ZC_Custom_Event");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	} 
	@SuppressWarnings("unchecked")
	public static Join getReversedScheduleIdJoin(int joinType,String baseTableAlias,
			String refTableAlias){
		String[] refColumns={"SCHEDULE_ID"};
		String[] baseColumns={"SCHEDULE_ID"};
		Table refTable=null;
		Table baseTable=null;
		if(refTableAlias != null && !(refTableAlias.isEmpty())){
			refTable=new Table("Scheduler_Task_Input",refTableAlias);
		}
		else{
			refTable=new Table("Scheduler_Task_Input");
		}
		if(baseTableAlias != null && !(baseTableAlias.isEmpty())){
			baseTable=new Table("ZC_Custom_Event",baseTableAlias);
		}
		else{
			baseTable=new Table("ZC_Custom_Event");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	} 
	
	@SuppressWarnings("unchecked")
	public static Join getWorkflowIdJoin(int joinType){
		// WORKFLOW_TEMPLATE_ID in the base table Workflow_Templates is matched with WORKFLOW_ID in
		// this table. Each column array must stay in step with its table.
		String[] baseColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns={"WORKFLOW_ID"};
		return new Join("Workflow_Templates","ZC_Custom_Event",baseColumns,refColumns,joinType);
	}
	@SuppressWarnings("unchecked")
	public static Join getReversedWorkflowIdJoin(int joinType){
		// When reversed, this table is the base, so baseColumns holds WORKFLOW_ID and refColumns
		// holds WORKFLOW_TEMPLATE_ID.
		String[] refColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns={"WORKFLOW_ID"};
		return new Join("ZC_Custom_Event","Workflow_Templates",baseColumns,refColumns,joinType);
	}
	@SuppressWarnings("unchecked")
	public static Join getWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns={"WORKFLOW_ID"};
		Table baseTable=null;
		Table refTable=null;
		if(baseTableAlias != null && !(baseTableAlias.isEmpty())){
			baseTable=new Table("Workflow_Templates",baseTableAlias);
		}
		else{
			baseTable=new Table("Workflow_Templates");
		}
		if(refTableAlias != null && !(refTableAlias.isEmpty())){
			refTable=new Table("ZC_Custom_Event",refTableAlias);
		}
		else{
			refTable=new Table("ZC_Custom_Event");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	} 
	@SuppressWarnings("unchecked")
	public static Join getReversedWorkflowIdJoin(int joinType,String baseTableAlias,
			String refTableAlias){
		String[] refColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns={"WORKFLOW_ID"};
		Table refTable=null;
		Table baseTable=null;
		// As in the other reversed joins, refTableAlias applies to Workflow_Templates and
		// baseTableAlias applies to this table.
		if(refTableAlias != null && !(refTableAlias.isEmpty())){
			refTable=new Table("Workflow_Templates",refTableAlias);
		}
		else{
			refTable=new Table("Workflow_Templates");
		}
		if(baseTableAlias != null && !(baseTableAlias.isEmpty())){
			baseTable=new Table("ZC_Custom_Event",baseTableAlias);
		}
		else{
			baseTable=new Table("ZC_Custom_Event");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	} 
	
}

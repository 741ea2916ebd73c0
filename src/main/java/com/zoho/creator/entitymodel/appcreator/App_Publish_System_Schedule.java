/*
 * Holds one row of the App_Publish_System_Schedule table as four nullable columns (SCHEDULE_ID,
 * APPLICATION_ID, MODULE_TYPE, SCHEDULE_STATUS) and keeps them in step with persistence rows
 * through the two update methods. Identity rests on SCHEDULE_ID alone, shared by equals, hashCode,
 * getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria. The get and evaluate methods read columns
 * by name so that the BeanPredicate objects built by the static factories can filter entities in
 * memory, using the operator codes that evaluate switches on. Once the columns are filled,
 * updateRelations resolves APPLICATION_ID and SCHEDULE_ID against the owning EntityDataSet and
 * attaches the matching WebApplication and Scheduler_Task_Input beans, so the data set must
 * already hold those entities. The externalization methods and the static Join builders round out
 * the same four columns and two links.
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

public class App_Publish_System_Schedule implements Entity ,Externalizable {
	static final long serialVersionUID =  152395557L;
	/**
	 * Uses -1 to mean "hash not yet computed"; every constructor resets it so a new or copied
	 * entity recomputes from its own key.
	 */
	private int hashCode = -1;
	/**
	 * The data set this entity belongs to; updateRelations looks up referenced entities here and
	 * records the links back into it, so it must be non-null before that call whenever a foreign
	 * key column holds a value.
	 */
	private EntityDataSet parentDataSet; 

	/**
	 * Externalizable needs a public no-argument constructor; an entity made this way has no parent
	 * data set until setParentDataSet is called.
	 */
	public App_Publish_System_Schedule () {
		hashCode = -1;
	}

	public App_Publish_System_Schedule(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the four column values into a new entity owned by the given data set; the
	 * resolved beans are not copied, so the copy needs its own updateRelations call to get them.
	 */
	public App_Publish_System_Schedule(EntityDataSet parentDataSet,App_Publish_System_Schedule e) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.setScheduleId(e.getScheduleId());
		this.setApplicationId(e.getApplicationId());
		this.setModuleType(e.getModuleType());
		this.setScheduleStatus(e.getScheduleStatus());
	}
	/**
	 * Hashable key holding only the primitive SCHEDULE_ID, used to find an entity by primary key
	 * in a data set; two keys are equal exactly when their ids match, e.g. new
	 * AppPublishSystemScheduleEntityKey(5) equals another built from 5, and both hash to
	 * Long.hashCode(5) = 5.
	 */
	public static class AppPublishSystemScheduleEntityKey implements Entity.EntityKey {
		private final int hashCode;
		private final long scheduleId;

		public AppPublishSystemScheduleEntityKey(long scheduleId) {
			this.scheduleId = scheduleId;
			this.hashCode = Long.hashCode(scheduleId);
		}
		@Override
		public boolean equals(Object passedEntityKey) {
			if (this == passedEntityKey) {
				return true;
			}
			// The exact-class check makes a key of any other entity type unequal even if it wraps
			// the same number.
			if(passedEntityKey == null || getClass() != passedEntityKey.getClass()) {
				return false;
			}
			AppPublishSystemScheduleEntityKey passedAppPublishSystemScheduleEntityKey =  (AppPublishSystemScheduleEntityKey)passedEntityKey;
			if (this.scheduleId != passedAppPublishSystemScheduleEntityKey.scheduleId) {
				return false;
			}
			return  true;
		}
		@Override
		public int hashCode() {
			return hashCode;
		}
		@Override
		public String toString() {
			return "["+this.scheduleId+"]";
		}
	}
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new App_Publish_System_Schedule(parentDataSet,this);
	}
	public String getTableNameInDataBase() {
		return "App_Publish_System_Schedule";
	}
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Unboxes scheduleId into the key's primitive field, so calling this while SCHEDULE_ID is null
	 * throws NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
		return new App_Publish_System_Schedule.AppPublishSystemScheduleEntityKey(this.scheduleId);
	}
	/**
	 * Builds a row carrying only the key column, enough to address this record in the table
	 * without its other values.
	 */
	public Row getRowWithPK() {
		Row row = new Row("App_Publish_System_Schedule");
		row.set("SCHEDULE_ID",this.scheduleId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column SCHEDULE_IDColumn = new Column("App_Publish_System_Schedule","SCHEDULE_ID");
		// Operator code 0 is the same code scheduleIdEqual passes to BeanPredicate and the one
		// evaluate handles as equality.
		pkCriteria = new Criteria(SCHEDULE_IDColumn,this.scheduleId,0);
		return pkCriteria;
	}

	/**
	 * Sole key column; isPrimaryKey and getPKColumnDetails both read this array, so adding a key
	 * column here changes both answers.
	 */
	private static String pkColumns[] = {"SCHEDULE_ID"};
	private Long scheduleId;
	private Long applicationId;
	private Integer moduleType;
	private Integer scheduleStatus;
	/**
	 * Resolved WebApplication for APPLICATION_ID; set only by updateRelations or its setter, never
	 * by update, readExternal or the copy constructor.
	 */
	private WebApplication  applicationIdBean;
	/**
	 * Resolved Scheduler_Task_Input for SCHEDULE_ID, filled the same way as the bean above.
	 */
	private Scheduler_Task_Input  scheduleIdBean;
	/**
	 * Returns the shared static array itself, so a caller writing into it changes the key
	 * definition for every later call.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	/**
	 * Answers true only when every name given is a key column: isPrimaryKey("SCHEDULE_ID") is
	 * true, isPrimaryKey("SCHEDULE_ID", "APPLICATION_ID") is false, and a call with no names is
	 * true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnName) {
		for(int i =0;i < columnName.length;i++) {
			if(!ArrayUtils.contains(pkColumns,columnName[i])) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Reads a column by its database name; an unknown name returns null, which callers cannot tell
	 * apart from a column whose value is null.
	 */
	public Object get(String columnName) {
		if ("SCHEDULE_ID".equals(columnName)) {
			return this.getScheduleId();
		}
		if ("APPLICATION_ID".equals(columnName)) {
			return this.getApplicationId();
		}
		if ("MODULE_TYPE".equals(columnName)) {
			return this.getModuleType();
		}
		if ("SCHEDULE_STATUS".equals(columnName)) {
			return this.getScheduleStatus();
		}
		return null;
	}
	public void setScheduleId(Long scheduleId) {
		this.scheduleId= scheduleId;
	}
	public Long getScheduleId() {
		return  this.scheduleId;
	}

	public void setApplicationId(Long applicationId) {
		this.applicationId= applicationId;
	}
	public Long getApplicationId() {
		return  this.applicationId;
	}

	public void setModuleType(Integer moduleType) {
		this.moduleType= moduleType;
	}
	public Integer getModuleType() {
		return  this.moduleType;
	}

	public void setScheduleStatus(Integer scheduleStatus) {
		this.scheduleStatus= scheduleStatus;
	}
	public Integer getScheduleStatus() {
		return  this.scheduleStatus;
	}

	public void setApplicationIdBean(WebApplication applicationIdBean) {
		this.applicationIdBean= applicationIdBean;
	}

	public WebApplication getApplicationIdBean() {
		return  this.applicationIdBean;
	}

	public void setScheduleIdBean(Scheduler_Task_Input scheduleIdBean) {
		this.scheduleIdBean= scheduleIdBean;
	}

	public Scheduler_Task_Input getScheduleIdBean() {
		return  this.scheduleIdBean;
	}

	/**
	 * Wraps one equality predicate in an all-of predicate, so it matches the same entities as
	 * scheduleIdEqual alone.
	 */
	public static Predicate getPKPredicate(Long scheduleId) {
		return PredicateUtils.allPredicate(new Predicate[]{scheduleIdEqual(scheduleId)});
	}

	/**
	 * A null row is ignored. A row from another table is rejected before any field changes. Every
	 * column is then overwritten, so a value missing from the row becomes null here, and a value
	 * of another type fails the cast with ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if (row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setScheduleId((Long)row.get("SCHEDULE_ID"));
		this.setApplicationId((Long)row.get("APPLICATION_ID"));
		this.setModuleType((Integer)row.get("MODULE_TYPE"));
		this.setScheduleStatus((Integer)row.get("SCHEDULE_STATUS"));
	}

	/**
	 * Reads columns by position 0 to 3, in the same order as get and toString list them. When the
	 * row holds only some columns, just those are copied and the rest keep their current values,
	 * so a partial row never clears a field.
	 */
	public void update(EntityRow row) throws SQLException {
		if(row == null) {
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()) {
			this.setScheduleId((Long)row.get(0));
			this.setApplicationId((Long)row.get(1));
			this.setModuleType((Integer)row.get(2));
			this.setScheduleStatus((Integer)row.get(3));
		}
		else {
			if(row.isColumnValuePresent(0)) {
				this.setScheduleId((Long)row.get(0)); 
			}
			if(row.isColumnValuePresent(1)) {
				this.setApplicationId((Long)row.get(1)); 
			}
			if(row.isColumnValuePresent(2)) {
				this.setModuleType((Integer)row.get(2)); 
			}
			if(row.isColumnValuePresent(3)) {
				this.setScheduleStatus((Integer)row.get(3)); 
			}
		}
	}
	/**
	 * Must run after the columns are set, because it resolves each foreign key from the current
	 * values. A null column, or a referenced entity missing from the data set, leaves the matching
	 * bean as it was rather than clearing it.
	 */
	public void updateRelations() {
		WebApplication appPublishSystemScheduleFkEntity_appPublishSystemSchedule_app_id = null;
		if(this.applicationId != null) {
			BeanPredicate appPublishSystemScheduleFkPredicate = null;
			// When APPLICATION_ID is the key of WebApplication, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(WebApplication.isPrimaryKey("APPLICATION_ID")) {
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.applicationId);
				appPublishSystemScheduleFkEntity_appPublishSystemSchedule_app_id = (WebApplication)this.parentDataSet.getEntity("WebApplication",key);
			}
			else {
				appPublishSystemScheduleFkPredicate = WebApplication.applicationIdEqual(this.applicationId) ;
				appPublishSystemScheduleFkEntity_appPublishSystemSchedule_app_id = (WebApplication)this.parentDataSet.getEntity(appPublishSystemScheduleFkPredicate);
			}
		}
		if(appPublishSystemScheduleFkEntity_appPublishSystemSchedule_app_id != null) {
			this.setApplicationIdBean(appPublishSystemScheduleFkEntity_appPublishSystemSchedule_app_id); 
			// Records the link in the data set's relation index under the column name, which is
			// how the referenced entity can later find this one.
			this.parentDataSet.updateRelationIndex(appPublishSystemScheduleFkEntity_appPublishSystemSchedule_app_id,this,"APPLICATION_ID");
		}
		Scheduler_Task_Input appPublishSystemScheduleFk1Entity_appPublishSystemSchedule_schdule_id = null;
		if(this.scheduleId != null) {
			BeanPredicate appPublishSystemScheduleFk1Predicate = null;
			// The same key-or-predicate choice as above, made against Scheduler_Task_Input using
			// this entity's own SCHEDULE_ID.
			if(Scheduler_Task_Input.isPrimaryKey("SCHEDULE_ID")) {
				Scheduler_Task_Input.SchedulerTaskInputEntityKey key = new Scheduler_Task_Input.SchedulerTaskInputEntityKey(this.scheduleId);
				appPublishSystemScheduleFk1Entity_appPublishSystemSchedule_schdule_id = (Scheduler_Task_Input)this.parentDataSet.getEntity("Scheduler_Task_Input",key);
			}
			else {
				appPublishSystemScheduleFk1Predicate = Scheduler_Task_Input.scheduleIdEqual(this.scheduleId) ;
				appPublishSystemScheduleFk1Entity_appPublishSystemSchedule_schdule_id = (Scheduler_Task_Input)this.parentDataSet.getEntity(appPublishSystemScheduleFk1Predicate);
			}
		}
		if(appPublishSystemScheduleFk1Entity_appPublishSystemSchedule_schdule_id != null) {
			this.setScheduleIdBean(appPublishSystemScheduleFk1Entity_appPublishSystemSchedule_schdule_id); 
			this.parentDataSet.updateRelationIndex(appPublishSystemScheduleFk1Entity_appPublishSystemSchedule_schdule_id,this,"SCHEDULE_ID");
		}
	}
	/**
	 * Carries out one BeanPredicate test against this entity. Codes 0 and 1 test equality and
	 * inequality, 4 to 7 are ordered comparisons that cast the value to the column's type, and 8
	 * and 9 test membership in a Collection. Any other code, or an unknown column, returns false.
	 * For example, with MODULE_TYPE 3, evaluate("MODULE_TYPE", 2, 5) returns the greaterThan
	 * result for 3 against 2.
	 */
	public boolean evaluate(String columnName,Object value, int operator) {
		if ("SCHEDULE_ID".equals(columnName)) {
			switch (operator) {
				case 0:  
					return BeanPredicateUtil.equal(this.getScheduleId(),value);
				case 1:  
					return BeanPredicateUtil.notEqual(this.getScheduleId(),value);
				case 4:  
					// The cast to Long means a value of another numeric type, such as an Integer,
					// throws ClassCastException here, so range predicates on this column need Long
					// arguments.
					return BeanPredicateUtil.greaterThanOrEqual(this.getScheduleId(),(Long)value);
				case 5:  
					return BeanPredicateUtil.greaterThan(this.getScheduleId(),(Long)value);
				case 6:  
					return BeanPredicateUtil.lessThanOrEqual(this.getScheduleId(),(Long)value);
				case 7:  
					return BeanPredicateUtil.lessThan(this.getScheduleId(),(Long)value);
				case 8:  
					return BeanPredicateUtil.in(this.getScheduleId(),(Collection)value);
				case 9:  
					return BeanPredicateUtil.notIn(this.getScheduleId(),(Collection)value);
			}
		}
		else if ("APPLICATION_ID".equals(columnName)) {
			switch (operator) {
				case 0:  
					return BeanPredicateUtil.equal(this.getApplicationId(),value);
				case 1:  
					return BeanPredicateUtil.notEqual(this.getApplicationId(),value);
				case 4:  
					return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(Long)value);
				case 5:  
					return BeanPredicateUtil.greaterThan(this.getApplicationId(),(Long)value);
				case 6:  
					return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long)value);
				case 7:  
					return BeanPredicateUtil.lessThan(this.getApplicationId(),(Long)value);
				case 8:  
					return BeanPredicateUtil.in(this.getApplicationId(),(Collection)value);
				case 9:  
					return BeanPredicateUtil.notIn(this.getApplicationId(),(Collection)value);
			}
		}
		else if ("MODULE_TYPE".equals(columnName)) {
			switch (operator) {
				case 0:  
					return BeanPredicateUtil.equal(this.getModuleType(),value);
				case 1:  
					return BeanPredicateUtil.notEqual(this.getModuleType(),value);
				case 4:  
					// Integer columns need Integer arguments for the range operators for the same
					// reason.
					return BeanPredicateUtil.greaterThanOrEqual(this.getModuleType(),(Integer)value);
				case 5:  
					return BeanPredicateUtil.greaterThan(this.getModuleType(),(Integer)value);
				case 6:  
					return BeanPredicateUtil.lessThanOrEqual(this.getModuleType(),(Integer)value);
				case 7:  
					return BeanPredicateUtil.lessThan(this.getModuleType(),(Integer)value);
				case 8:  
					return BeanPredicateUtil.in(this.getModuleType(),(Collection)value);
				case 9:  
					return BeanPredicateUtil.notIn(this.getModuleType(),(Collection)value);
			}
		}
		else if ("SCHEDULE_STATUS".equals(columnName)) {
			switch (operator) {
				case 0:  
					return BeanPredicateUtil.equal(this.getScheduleStatus(),value);
				case 1:  
					return BeanPredicateUtil.notEqual(this.getScheduleStatus(),value);
				case 4:  
					return BeanPredicateUtil.greaterThanOrEqual(this.getScheduleStatus(),(Integer)value);
				case 5:  
					return BeanPredicateUtil.greaterThan(this.getScheduleStatus(),(Integer)value);
				case 6:  
					return BeanPredicateUtil.lessThanOrEqual(this.getScheduleStatus(),(Integer)value);
				case 7:  
					return BeanPredicateUtil.lessThan(this.getScheduleStatus(),(Integer)value);
				case 8:  
					return BeanPredicateUtil.in(this.getScheduleStatus(),(Collection)value);
				case 9:  
					return BeanPredicateUtil.notIn(this.getScheduleStatus(),(Collection)value);
			}
		}
		return false;
	}
	/**
	 * Compares only SCHEDULE_ID, so two entities with the same id but different other columns are
	 * equal, and two entities whose id is null are also equal to each other.
	 */
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if(!(object instanceof App_Publish_System_Schedule)) {
			return false;
		}
		App_Publish_System_Schedule passedApp_Publish_System_Schedule = (App_Publish_System_Schedule) object;
		boolean isPassedScheduleIdNULL = passedApp_Publish_System_Schedule.getScheduleId() == null;
		boolean isThisScheduleIdNULL = this.scheduleId == null;
		if(isPassedScheduleIdNULL || isThisScheduleIdNULL) {
			if(isPassedScheduleIdNULL != isThisScheduleIdNULL) {
				return false;
			}
		}
		else if(!passedApp_Publish_System_Schedule.getScheduleId().equals(this.scheduleId)) {
			return false;
		}
		return true;
	}
	/**
	 * The result is -1 plus the id's hash, e.g. SCHEDULE_ID 5 gives -1 + 5 = 4. A null id leaves
	 * -1. The value is cached after the first non-null computation, so the id should not change
	 * while the entity sits in a hashed collection.
	 */
	public int hashCode() {
		if(this.hashCode == -1 && scheduleId!=null) {
			hashCode+=scheduleId.hashCode();
		}
		return hashCode;
	}
	/**
	 * Prints the table name and each column in order, e.g.
	 * App_Publish_System_Schedule={SCHEDULE_ID=5,APPLICATION_ID=null,MODULE_TYPE=2,SCHEDULE_STATUS=1}.
	 */
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SCHEDULE_ID");
		sb.append(equal);
		sb.append(this.getScheduleId());
		sb.append(comma);
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(this.getApplicationId());
		sb.append(comma);
		sb.append("MODULE_TYPE");
		sb.append(equal);
		sb.append(this.getModuleType());
		sb.append(comma);
		sb.append("SCHEDULE_STATUS");
		sb.append(equal);
		sb.append(this.getScheduleStatus());
		sb.append("}");
		return sb.toString();
	}
	// Each field is preceded by a marker byte: 112 for null, 115 for a value that follows.
	public void writeExternal(ObjectOutput out)  throws IOException  {
		// Fields are written in a fixed order that readExternal must mirror. For example,
		// SCHEDULE_ID 5 with the other three null writes the 115 marker and an 8-byte long, then
		// three 112 markers: 12 bytes in all.
		if(this.scheduleId == null ) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(this.scheduleId);
		}
		if(this.applicationId == null ) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(this.applicationId);
		}
		if(this.moduleType == null ) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeInt(this.moduleType);
		}
		if(this.scheduleStatus == null ) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeInt(this.scheduleStatus);
		}
	}
	/**
	 * Any marker other than 112 is taken to mean a value follows. A null marker leaves the field
	 * untouched, which is null on an object built by the no-argument constructor. The read order
	 * must match writeExternal exactly, or later fields are read from the wrong bytes.
	 */
	public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException {
		if(in.readByte() != 112) {
			this.scheduleId = in.readLong();
		}
		if(in.readByte() != 112) {
			this.applicationId = in.readLong();
		}
		if(in.readByte() != 112) {
			this.moduleType = in.readInt();
		}
		if(in.readByte() != 112) {
			this.scheduleStatus = in.readInt();
		}
	}
	/**
	 * Each factory builds a BeanPredicate on one column with the operator code that evaluate
	 * handles. The In and NotIn variants take a List, which evaluate reads as a Collection.
	 */
	public static BeanPredicate scheduleIdEqual(Long scheduleId) {
		return new BeanPredicate("App_Publish_System_Schedule", "SCHEDULE_ID",scheduleId,0);
	}
	public static BeanPredicate scheduleIdGreaterThanOrEqual(Long scheduleId) {
		return new BeanPredicate("App_Publish_System_Schedule", "SCHEDULE_ID",scheduleId,4);
	}
	public static BeanPredicate scheduleIdGreaterThan(Long scheduleId) {
		return new BeanPredicate("App_Publish_System_Schedule", "SCHEDULE_ID",scheduleId,5);
	}
	public static BeanPredicate scheduleIdIn(List<Long> scheduleId) {
		return new BeanPredicate("App_Publish_System_Schedule", "SCHEDULE_ID",scheduleId,8);
	}
	public static BeanPredicate scheduleIdLessThanOrEqual(Long scheduleId) {
		return new BeanPredicate("App_Publish_System_Schedule", "SCHEDULE_ID",scheduleId,6);
	}
	public static BeanPredicate scheduleIdLessThan(Long scheduleId) {
		return new BeanPredicate("App_Publish_System_Schedule", "SCHEDULE_ID",scheduleId,7);
	}
	public static BeanPredicate scheduleIdNotEqual(Long scheduleId) {
		return new BeanPredicate("App_Publish_System_Schedule", "SCHEDULE_ID",scheduleId,1);
	}
	public static BeanPredicate scheduleIdNotIn(List<Long> scheduleId) {
		return new BeanPredicate("App_Publish_System_Schedule", "SCHEDULE_ID",scheduleId,9);
	}

	/**
	 * APPLICATION_ID predicates use the same operator codes as the SCHEDULE_ID ones and need Long
	 * values for the range operators.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId) {
		return new BeanPredicate("App_Publish_System_Schedule", "APPLICATION_ID",applicationId,0);
	}
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
		return new BeanPredicate("App_Publish_System_Schedule", "APPLICATION_ID",applicationId,4);
	}
	public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
		return new BeanPredicate("App_Publish_System_Schedule", "APPLICATION_ID",applicationId,5);
	}
	public static BeanPredicate applicationIdIn(List<Long> applicationId) {
		return new BeanPredicate("App_Publish_System_Schedule", "APPLICATION_ID",applicationId,8);
	}
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
		return new BeanPredicate("App_Publish_System_Schedule", "APPLICATION_ID",applicationId,6);
	}
	public static BeanPredicate applicationIdLessThan(Long applicationId) {
		return new BeanPredicate("App_Publish_System_Schedule", "APPLICATION_ID",applicationId,7);
	}
	public static BeanPredicate applicationIdNotEqual(Long applicationId) {
		return new BeanPredicate("App_Publish_System_Schedule", "APPLICATION_ID",applicationId,1);
	}
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
		return new BeanPredicate("App_Publish_System_Schedule", "APPLICATION_ID",applicationId,9);
	}

	/**
	 * MODULE_TYPE predicates take Integer values, matching the Integer casts in evaluate.
	 */
	public static BeanPredicate moduleTypeEqual(Integer moduleType) {
		return new BeanPredicate("App_Publish_System_Schedule", "MODULE_TYPE",moduleType,0);
	}
	public static BeanPredicate moduleTypeGreaterThanOrEqual(Integer moduleType) {
		return new BeanPredicate("App_Publish_System_Schedule", "MODULE_TYPE",moduleType,4);
	}
	public static BeanPredicate moduleTypeGreaterThan(Integer moduleType) {
		return new BeanPredicate("App_Publish_System_Schedule", "MODULE_TYPE",moduleType,5);
	}
	public static BeanPredicate moduleTypeIn(List<Integer> moduleType) {
		return new BeanPredicate("App_Publish_System_Schedule", "MODULE_TYPE",moduleType,8);
	}
	public static BeanPredicate moduleTypeLessThanOrEqual(Integer moduleType) {
		return new BeanPredicate("App_Publish_System_Schedule", "MODULE_TYPE",moduleType,6);
	}
	public static BeanPredicate moduleTypeLessThan(Integer moduleType) {
		return new BeanPredicate("App_Publish_System_Schedule", "MODULE_TYPE",moduleType,7);
	}
	public static BeanPredicate moduleTypeNotEqual(Integer moduleType) {
		return new BeanPredicate("App_Publish_System_Schedule", "MODULE_TYPE",moduleType,1);
	}
	public static BeanPredicate moduleTypeNotIn(List<Integer> moduleType) {
		return new BeanPredicate("App_Publish_System_Schedule", "MODULE_TYPE",moduleType,9);
	}

	/**
	 * SCHEDULE_STATUS predicates mirror the MODULE_TYPE ones, also with Integer values.
	 */
	public static BeanPredicate scheduleStatusEqual(Integer scheduleStatus) {
		return new BeanPredicate("App_Publish_System_Schedule", "SCHEDULE_STATUS",scheduleStatus,0);
	}
	public static BeanPredicate scheduleStatusGreaterThanOrEqual(Integer scheduleStatus) {
		return new BeanPredicate("App_Publish_System_Schedule", "SCHEDULE_STATUS",scheduleStatus,4);
	}
	public static BeanPredicate scheduleStatusGreaterThan(Integer scheduleStatus) {
		return new BeanPredicate("App_Publish_System_Schedule", "SCHEDULE_STATUS",scheduleStatus,5);
	}
	public static BeanPredicate scheduleStatusIn(List<Integer> scheduleStatus) {
		return new BeanPredicate("App_Publish_System_Schedule", "SCHEDULE_STATUS",scheduleStatus,8);
	}
	public static BeanPredicate scheduleStatusLessThanOrEqual(Integer scheduleStatus) {
		return new BeanPredicate("App_Publish_System_Schedule", "SCHEDULE_STATUS",scheduleStatus,6);
	}
	public static BeanPredicate scheduleStatusLessThan(Integer scheduleStatus) {
		return new BeanPredicate("App_Publish_System_Schedule", "SCHEDULE_STATUS",scheduleStatus,7);
	}
	public static BeanPredicate scheduleStatusNotEqual(Integer scheduleStatus) {
		return new BeanPredicate("App_Publish_System_Schedule", "SCHEDULE_STATUS",scheduleStatus,1);
	}
	public static BeanPredicate scheduleStatusNotIn(List<Integer> scheduleStatus) {
		return new BeanPredicate("App_Publish_System_Schedule", "SCHEDULE_STATUS",scheduleStatus,9);
	}

	/**
	 * Joins WebApplication as the base table to this table as the referred one on APPLICATION_ID;
	 * the join type is passed straight through to Join.
	 */
	public static Join getApplicationIdJoin(int joinType) {
		String baseTableColumns[]={"APPLICATION_ID"};
		String referredTableColumns[]={"APPLICATION_ID"};
		return new Join("WebApplication","App_Publish_System_Schedule",baseTableColumns,referredTableColumns,joinType);
	}
	/**
	 * Swaps the roles so this table is the base and WebApplication is the referred one, with the
	 * same column pairing.
	 */
	public static Join getReversedApplicationIdJoin(int joinType){
		String referredTableColumns[]={"APPLICATION_ID"};
		String baseTableColumns[]={"APPLICATION_ID"};
		return new Join("App_Publish_System_Schedule","WebApplication",baseTableColumns,referredTableColumns,joinType);
	}
	/**
	 * A null or empty alias falls back to the plain table name, so callers may alias either side,
	 * both sides or neither.
	 */
	public static Join getApplicationIdJoin(int joinType,String baseTableAlais,String referredTableAlias) {
		String baseTableColumns[]={"APPLICATION_ID"};
		String referredTableColumns[]={"APPLICATION_ID"};
		Table baseTable = (baseTableAlais==null || baseTableAlais.isEmpty())?new Table("WebApplication"):new Table("WebApplication",baseTableAlais);
		Table referredTable = (referredTableAlias==null || referredTableAlias.isEmpty())?new Table("App_Publish_System_Schedule"):new Table("App_Publish_System_Schedule",referredTableAlias);
		return new Join(baseTable,referredTable,baseTableColumns,referredTableColumns,joinType);
	}
	/**
	 * Here baseTableAlais names this table and referredTableAlias names WebApplication, the
	 * reverse of the non-reversed overload.
	 */
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlais,String referredTableAlias) {
		String referredTableColumns[]={"APPLICATION_ID"};
		String baseTableColumns[]={"APPLICATION_ID"};
		Table referredTable = (referredTableAlias==null || referredTableAlias.isEmpty())?new Table("WebApplication"):new Table("WebApplication",referredTableAlias);
		Table baseTable = (baseTableAlais==null || baseTableAlais.isEmpty())?new Table("App_Publish_System_Schedule"):new Table("App_Publish_System_Schedule",baseTableAlais);
		return new Join(baseTable,referredTable,baseTableColumns,referredTableColumns,joinType);
	}

	/**
	 * Joins Scheduler_Task_Input as the base to this table on SCHEDULE_ID, the column that is also
	 * this table's key.
	 */
	public static Join getScheduleIdJoin(int joinType) {
		String baseTableColumns[]={"SCHEDULE_ID"};
		String referredTableColumns[]={"SCHEDULE_ID"};
		return new Join("Scheduler_Task_Input","App_Publish_System_Schedule",baseTableColumns,referredTableColumns,joinType);
	}
	public static Join getReversedScheduleIdJoin(int joinType){
		String referredTableColumns[]={"SCHEDULE_ID"};
		String baseTableColumns[]={"SCHEDULE_ID"};
		return new Join("App_Publish_System_Schedule","Scheduler_Task_Input",baseTableColumns,referredTableColumns,joinType);
	}
	public static Join getScheduleIdJoin(int joinType,String baseTableAlais,String referredTableAlias) {
		String baseTableColumns[]={"SCHEDULE_ID"};
		String referredTableColumns[]={"SCHEDULE_ID"};
		Table baseTable = (baseTableAlais==null || baseTableAlais.isEmpty())?new Table("Scheduler_Task_Input"):new Table("Scheduler_Task_Input",baseTableAlais);
		Table referredTable = (referredTableAlias==null || referredTableAlias.isEmpty())?new Table("App_Publish_System_Schedule"):new Table("App_Publish_System_Schedule",referredTableAlias);
		return new Join(baseTable,referredTable,baseTableColumns,referredTableColumns,joinType);
	}
	/**
	 * As in the reversed application join, the base alias applies to this table and the referred
	 * alias to Scheduler_Task_Input.
	 */
	public static Join getReversedScheduleIdJoin(int joinType,String baseTableAlais,String referredTableAlias) {
		String referredTableColumns[]={"SCHEDULE_ID"};
		String baseTableColumns[]={"SCHEDULE_ID"};
		Table referredTable = (referredTableAlias==null || referredTableAlias.isEmpty())?new Table("Scheduler_Task_Input"):new Table("Scheduler_Task_Input",referredTableAlias);
		Table baseTable = (baseTableAlais==null || baseTableAlais.isEmpty())?new Table("App_Publish_System_Schedule"):new Table("App_Publish_System_Schedule",baseTableAlais);
		return new Join(baseTable,referredTable,baseTableColumns,referredTableColumns,joinType);
	}

}

/*
 * Maps one row of the Workflow_Task table to a bean with four column fields, identified by
 * TASK_TEMPLATE_ID alone. Values come in through the two update methods, either by column name
 * from a persistence Row or by position 0 to 3 from an EntityRow. updateRelations then looks up
 * the referenced Task_Templates, Workflow_Templates and Parameter_List entities in the parent data
 * set and links them to this task. evaluate tests a column against a value using the same numeric
 * operator codes that the static predicate factories put into BeanPredicates. equals, hashCode and
 * the entity key use only taskTemplateId, and writeExternal and readExternal must keep the same
 * field order and marker bytes.
 */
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

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Workflow_Task implements Entity, java.io.Externalizable{

	static final long serialVersionUID = -786880839L;
	/**
	 * Cached hash, where -1 means not yet computed. No setter resets it, so set taskTemplateId
	 * before the object is hashed or placed in a hashed collection.
	 */
	private int hashCode                     = -1;
	/**
	 * The data set whose entities updateRelations searches. It must be set before updateRelations
	 * runs with any non-null foreign key id, or the lookup dereferences null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable needs so readExternal can fill a fresh
	 * instance. parentDataSet stays null until setParentDataSet is called.
	 */
	public Workflow_Task() {
		this.hashCode = -1;
	}
	
	public Workflow_Task(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the four column values from source. The linked beans are left null, so
	 * updateRelations must run again on the copy against its new parent data set.
	 */
	public Workflow_Task(EntityDataSet parentDataSet,Workflow_Task source) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.taskTemplateId = source.getTaskTemplateId();
		this.workflowTemplateId = source.getWorkflowTemplateId();
		this.contCallingWflowOnFailure = source.getContCallingWflowOnFailure();
		this.parameterId = source.getParameterId();
	}
	
	/**
	 * Key for this entity that is compared and hashed by taskTemplateId only. The hash is computed
	 * once in the constructor, because the field it depends on is final.
	 */
	public static class WorkflowTaskEntityKey implements Entity.EntityKey {
		private final int hashCode;
		private final long taskTemplateId;
		public WorkflowTaskEntityKey(long taskTemplateId) {
			this.taskTemplateId = taskTemplateId;
			// Long.hashCode folds the high and low 32 bits together, so small ids hash to
			// themselves: for id 42 the hash is 42.
			hashCode = Long.hashCode(taskTemplateId);
		}
		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			// Uses getClass rather than instanceof, so a key of a subclass is never equal to this
			// key even when the ids match.
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			WorkflowTaskEntityKey passedEntityKey = (WorkflowTaskEntityKey) object;
			if(taskTemplateId != passedEntityKey.taskTemplateId) {
				return false;
			}
			return true;
		}
		public int hashCode() {
			return hashCode;
		}
		public String toString() {
			// Renders the key as the id in brackets, for example "[42]".
			return "[" + taskTemplateId + "]";
		}
	}
	
	/**
	 * Delegates to the copy constructor, so the returned entity carries the column values but not
	 * the linked beans.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Workflow_Task(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "Workflow_Task";
	}
	@Override
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	@Override
	public EntityKey getPrimaryKey() {
		return new WorkflowTaskEntityKey(taskTemplateId);
	}
	@Override
	public Row getRowWithPK() {
		// The returned Row has only the primary key column set, enough to identify this record
		// without carrying the other three columns.
		Row row = new Row("Workflow_Task");
		row.set("TASK_TEMPLATE_ID", taskTemplateId);
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column TASK_TEMPLATE_IDColumn = new Column("Workflow_Task","TASK_TEMPLATE_ID");
		// Operator code 0 is the code that evaluate maps to BeanPredicateUtil.equal and that
		// taskTemplateIdEqual uses, so this criteria matches on the task template id alone.
		pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn,this.taskTemplateId, 0);
		return pkCriteria;
	}
	
	/**
	 * The single key column. getPKColumnDetails returns this same array rather than a copy, so a
	 * caller writing into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns                 = { "TASK_TEMPLATE_ID" };
	private Long taskTemplateId;
	private Long workflowTemplateId;
	private Boolean contCallingWflowOnFailure;
	private Long parameterId;
	private Task_Templates taskTemplateIdBean;
	private Workflow_Templates workflowTemplateIdBean;
	private Parameter_List parameterIdBean;
	
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is a key column, compared case-sensitively. With no
	 * arguments the loop never runs and the result is true. For example, ("TASK_TEMPLATE_ID",
	 * "PARAMETER_ID") returns false at the second name.
	 */
	public static boolean isPrimaryKey(String...keys) {
        for(int i=0; i < keys.length; i++){
        	if(!ArrayUtils.contains(pkColumns, keys[i])){
        		return false;
        	}
        }
        return true;
    }

	@Override
	public Object get(String columnName) {
		if ("TASK_TEMPLATE_ID".equals(columnName)) {
			return getTaskTemplateId();
		}
		if ("WORKFLOW_TEMPLATE_ID".equals(columnName)) {
			return getWorkflowTemplateId();
		}
		if ("CONT_CALLING_WFLOW_ON_FAILURE".equals(columnName)) {
			return getContCallingWflowOnFailure();
		}
		if ("PARAMETER_ID".equals(columnName)) {
			return getParameterId();
		}
		return null;
	}
	public void setTaskTemplateId(Long taskTemplateId) {
		 this.taskTemplateId = taskTemplateId;
	}
	public Long getTaskTemplateId() {
		return this.taskTemplateId;
	}
	public void setWorkflowTemplateId(Long workflowTemplateId) {
		 this.workflowTemplateId = workflowTemplateId;
	}
	public Long getWorkflowTemplateId() {
		return this.workflowTemplateId;
	}
	public void setContCallingWflowOnFailure(Boolean contCallingWflowOnFailure) {
		 this.contCallingWflowOnFailure = contCallingWflowOnFailure;
	}
	public Boolean getContCallingWflowOnFailure() {
		return this.contCallingWflowOnFailure;
	}
	public void setParameterId(Long parameterId) {
		 this.parameterId = parameterId;
	}
	public Long getParameterId() {
		return this.parameterId;
	}
	
	public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean) {
		this.taskTemplateIdBean = taskTemplateIdBean;
	}
	
	public Task_Templates getTaskTemplateIdBean() {
		return this.taskTemplateIdBean;
	}
	
	public void setWorkflowTemplateIdBean(Workflow_Templates workflowTemplateIdBean) {
		this.workflowTemplateIdBean = workflowTemplateIdBean;
	}
	
	public Workflow_Templates getWorkflowTemplateIdBean() {
		return this.workflowTemplateIdBean;
	}
	
	public void setParameterIdBean(Parameter_List parameterIdBean) {
		this.parameterIdBean = parameterIdBean;
	}
	
	public Parameter_List getParameterIdBean() {
		return this.parameterIdBean;
	}
	

	/**
	 * Wraps the one key predicate in an all-of predicate. Because there is a single key column, it
	 * accepts the same objects as taskTemplateIdEqual alone.
	 */
	public static Predicate getPKPredicate(Long taskTemplateId){
		return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId)});
	}
	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null) {
			return;
		}
		String tableName = row.getOriginalTableName();
		if(!tableName.equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setTaskTemplateId((Long) row.get("TASK_TEMPLATE_ID"));
		setWorkflowTemplateId((Long) row.get("WORKFLOW_TEMPLATE_ID"));
		setContCallingWflowOnFailure((Boolean) row.get("CONT_CALLING_WFLOW_ON_FAILURE"));
		setParameterId((Long) row.get("PARAMETER_ID"));
	}
	
	@Override
	public void update(EntityRow row) throws java.sql.SQLException{
		if(row == null) {
			return;
		}
		String tableName = row.getTableName();
		if(!tableName.equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 3 follow the column order TASK_TEMPLATE_ID, WORKFLOW_TEMPLATE_ID,
		// CONT_CALLING_WFLOW_ON_FAILURE, PARAMETER_ID. A full row replaces every field.
		if(row.allColumnValuesPresent()){
			setTaskTemplateId((Long) row.get(0));
			setWorkflowTemplateId((Long) row.get(1));
			setContCallingWflowOnFailure((Boolean) row.get(2));
			setParameterId((Long) row.get(3));
		}
		else{
			// For a partial row, only present positions are assigned and the others keep their
			// current values. For example, a row with only position 1 present changes
			// workflowTemplateId and nothing else.
			if(row.isColumnValuePresent(0)){
				setTaskTemplateId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setWorkflowTemplateId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setContCallingWflowOnFailure((Boolean) row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				setParameterId((Long) row.get(3));
			}
		}
	}
	
	@Override
	public void updateRelations() {
		// Each of the three foreign keys is resolved the same way. A null id skips its lookup.
		// When a referenced entity is not found, the existing linked bean is kept rather than
		// cleared, and no relation index entry is added.
		Task_Templates executeWfTaskFkEntity = null;
		if(taskTemplateId != null) {
			// When the referenced column is that table's primary key, the entity is fetched
			// directly by key. Otherwise the code falls back to a predicate search for a matching
			// entity in the data set.
			if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID")) {
				Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(taskTemplateId);
				executeWfTaskFkEntity = (Task_Templates) parentDataSet.getEntity("Task_Templates", key);
			}
			else {
				BeanPredicate executeWfTaskFkPredicate = Task_Templates.taskTemplateIdEqual(taskTemplateId);
				executeWfTaskFkEntity = (Task_Templates) parentDataSet.getEntity(executeWfTaskFkPredicate);
			}
		}
		if(executeWfTaskFkEntity != null) {
			setTaskTemplateIdBean(executeWfTaskFkEntity);
			// Records the link under this task's column name, so the data set can relate the
			// referenced entity back to this task.
			parentDataSet.updateRelationIndex(executeWfTaskFkEntity, this,"TASK_TEMPLATE_ID");
		}
		// Same resolution for the workflow template reference: key lookup when
		// WORKFLOW_TEMPLATE_ID is the primary key of Workflow_Templates, otherwise a predicate
		// search.
		Workflow_Templates executeWfTaskFk1Entity = null;
		if(workflowTemplateId != null) {
			if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID")) {
				Workflow_Templates.WorkflowTemplatesEntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey(workflowTemplateId);
				executeWfTaskFk1Entity = (Workflow_Templates) parentDataSet.getEntity("Workflow_Templates", key);
			}
			else {
				BeanPredicate executeWfTaskFk1Predicate = Workflow_Templates.workflowTemplateIdEqual(workflowTemplateId);
				executeWfTaskFk1Entity = (Workflow_Templates) parentDataSet.getEntity(executeWfTaskFk1Predicate);
			}
		}
		if(executeWfTaskFk1Entity != null) {
			setWorkflowTemplateIdBean(executeWfTaskFk1Entity);
			parentDataSet.updateRelationIndex(executeWfTaskFk1Entity, this,"WORKFLOW_TEMPLATE_ID");
		}
		// Same resolution for the parameter reference against Parameter_List.
		Parameter_List executeWfTaskFk2Entity = null;
		if(parameterId != null) {
			if(Parameter_List.isPrimaryKey("PARAMETER_ID")) {
				Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(parameterId);
				executeWfTaskFk2Entity = (Parameter_List) parentDataSet.getEntity("Parameter_List", key);
			}
			else {
				BeanPredicate executeWfTaskFk2Predicate = Parameter_List.parameterIdEqual(parameterId);
				executeWfTaskFk2Entity = (Parameter_List) parentDataSet.getEntity(executeWfTaskFk2Predicate);
			}
		}
		if(executeWfTaskFk2Entity != null) {
			setParameterIdBean(executeWfTaskFk2Entity);
			parentDataSet.updateRelationIndex(executeWfTaskFk2Entity, this,"PARAMETER_ID");
		}
	}
	
	@Override
	public boolean evaluate(String columnName,Object value,int operator){
		if ("TASK_TEMPLATE_ID".equals(columnName)) {
			switch (operator) {
				case 0: {
					// Equality and inequality pass value uncast, so any type reaches
					// BeanPredicateUtil.
					return BeanPredicateUtil.equal(getTaskTemplateId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getTaskTemplateId(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(), ((Long) value));
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getTaskTemplateId(), ((Long) value));
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(), ((Long) value));
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getTaskTemplateId(), ((Long) value));
				}
				case 8: {
					return BeanPredicateUtil.in(getTaskTemplateId(), ((Collection)value));
				}
				case 9: {
					return BeanPredicateUtil.notIn(getTaskTemplateId(), ((Collection)value));
				}
			}
		}
		else if ("WORKFLOW_TEMPLATE_ID".equals(columnName)) {
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(getWorkflowTemplateId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getWorkflowTemplateId(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getWorkflowTemplateId(), ((Long) value));
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getWorkflowTemplateId(), ((Long) value));
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getWorkflowTemplateId(), ((Long) value));
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getWorkflowTemplateId(), ((Long) value));
				}
				case 8: {
					return BeanPredicateUtil.in(getWorkflowTemplateId(), ((Collection)value));
				}
				case 9: {
					return BeanPredicateUtil.notIn(getWorkflowTemplateId(), ((Collection)value));
				}
			}
		}
		else if ("CONT_CALLING_WFLOW_ON_FAILURE".equals(columnName)) {
			// Only equality and membership codes are listed for the Boolean column, so an ordering
			// operator such as 4 falls through to false.
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(getContCallingWflowOnFailure(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getContCallingWflowOnFailure(), value);
				}
				case 8: {
					return BeanPredicateUtil.in(getContCallingWflowOnFailure(), ((Collection)value));
				}
				case 9: {
					return BeanPredicateUtil.notIn(getContCallingWflowOnFailure(), ((Collection)value));
				}
			}
		}
		else if ("PARAMETER_ID".equals(columnName)) {
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(getParameterId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getParameterId(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getParameterId(), ((Long) value));
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getParameterId(), ((Long) value));
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getParameterId(), ((Long) value));
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getParameterId(), ((Long) value));
				}
				case 8: {
					return BeanPredicateUtil.in(getParameterId(), ((Collection)value));
				}
				case 9: {
					return BeanPredicateUtil.notIn(getParameterId(), ((Collection)value));
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean equals(Object object)	{
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(object instanceof Workflow_Task == false) {
			return false;
		}
		Workflow_Task passedWorkflow_Task = (Workflow_Task)object;
		boolean isPassedTaskTemplateIdNull = passedWorkflow_Task.getTaskTemplateId() == null;
		boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
		if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull) {
			if(!passedWorkflow_Task.getTaskTemplateId().equals(this.taskTemplateId)) {
				return false;
			}
		}
		else if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull) {
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode()	{
		// Computed once as -1 plus the id's hash, for example id 42 gives 41. While the id is
		// null, the field stays -1 and is returned as is. An id whose hash is 0 also yields -1,
		// which is stable because recomputing gives the same sum.
		if(hashCode == -1) {
			if(taskTemplateId != null) {
				hashCode = hashCode + taskTemplateId.hashCode();
			}
		}
		return hashCode;
	}
	
	@Override
	public String toString()	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTaskTemplateId());
		sb.append(comma);
		sb.append("WORKFLOW_TEMPLATE_ID");
		sb.append(equal);
		sb.append(getWorkflowTemplateId());
		sb.append(comma);
		sb.append("CONT_CALLING_WFLOW_ON_FAILURE");
		sb.append(equal);
		sb.append(getContCallingWflowOnFailure());
		sb.append(comma);
		sb.append("PARAMETER_ID");
		sb.append(equal);
		sb.append(getParameterId());
		sb.append("}");
		return sb.toString();
	}
	
	@Override
	public void writeExternal(final ObjectOutput out) throws IOException{
		if(taskTemplateId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong((Long)taskTemplateId);
		}
		if(workflowTemplateId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong((Long)workflowTemplateId);
		}
		if(contCallingWflowOnFailure == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeBoolean((Boolean)contCallingWflowOnFailure);
		}
		if(parameterId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong((Long)parameterId);
		}
		
	}
	
	@Override
	public void readExternal(final ObjectInput in) throws IOException,ClassNotFoundException{
		if(in.readByte() != 'p'){ 
			this.taskTemplateId = in.readLong();
		}
		if(in.readByte() != 'p'){ 
			this.workflowTemplateId = in.readLong();
		}
		if(in.readByte() != 'p'){ 
			this.contCallingWflowOnFailure = in.readBoolean();
		}
		if(in.readByte() != 'p'){ 
			this.parameterId = in.readLong();
		}
	}
	
	/**
	 * Each factory builds a BeanPredicate on this table with a column name, a value and an
	 * operator code. The codes are the ones evaluate switches on: 0 equal, 1 not equal, 4 and 5
	 * greater-or-equal and greater, 6 and 7 less-or-equal and less, 8 and 9 in and not in.
	 */
	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId) {
		return new BeanPredicate("Workflow_Task","TASK_TEMPLATE_ID",taskTemplateId, 0);
	}
	
	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId) {
		return new BeanPredicate("Workflow_Task","TASK_TEMPLATE_ID",taskTemplateId, 4);
	}
	
	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId) {
		return new BeanPredicate("Workflow_Task","TASK_TEMPLATE_ID",taskTemplateId, 5);
	}
	
	/**
	 * The in and not-in variants take a list as the value, which evaluate later casts to
	 * Collection under codes 8 and 9.
	 */
	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId) {
		return new BeanPredicate("Workflow_Task","TASK_TEMPLATE_ID",taskTemplateId, 8);
	}
	
	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId) {
		return new BeanPredicate("Workflow_Task","TASK_TEMPLATE_ID",taskTemplateId, 6);
	}
	
	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId) {
		return new BeanPredicate("Workflow_Task","TASK_TEMPLATE_ID",taskTemplateId, 7);
	}
	
	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId) {
		return new BeanPredicate("Workflow_Task","TASK_TEMPLATE_ID",taskTemplateId, 1);
	}
	
	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId) {
		return new BeanPredicate("Workflow_Task","TASK_TEMPLATE_ID",taskTemplateId, 9);
	}
	
	public static BeanPredicate workflowTemplateIdEqual(Long workflowTemplateId) {
		return new BeanPredicate("Workflow_Task","WORKFLOW_TEMPLATE_ID",workflowTemplateId, 0);
	}
	
	public static BeanPredicate workflowTemplateIdGreaterThanOrEqual(Long workflowTemplateId) {
		return new BeanPredicate("Workflow_Task","WORKFLOW_TEMPLATE_ID",workflowTemplateId, 4);
	}
	
	public static BeanPredicate workflowTemplateIdGreaterThan(Long workflowTemplateId) {
		return new BeanPredicate("Workflow_Task","WORKFLOW_TEMPLATE_ID",workflowTemplateId, 5);
	}
	
	public static BeanPredicate workflowTemplateIdIn(List<Long> workflowTemplateId) {
		return new BeanPredicate("Workflow_Task","WORKFLOW_TEMPLATE_ID",workflowTemplateId, 8);
	}
	
	public static BeanPredicate workflowTemplateIdLessThanOrEqual(Long workflowTemplateId) {
		return new BeanPredicate("Workflow_Task","WORKFLOW_TEMPLATE_ID",workflowTemplateId, 6);
	}
	
	public static BeanPredicate workflowTemplateIdLessThan(Long workflowTemplateId) {
		return new BeanPredicate("Workflow_Task","WORKFLOW_TEMPLATE_ID",workflowTemplateId, 7);
	}
	
	public static BeanPredicate workflowTemplateIdNotEqual(Long workflowTemplateId) {
		return new BeanPredicate("Workflow_Task","WORKFLOW_TEMPLATE_ID",workflowTemplateId, 1);
	}
	
	public static BeanPredicate workflowTemplateIdNotIn(List<Long> workflowTemplateId) {
		return new BeanPredicate("Workflow_Task","WORKFLOW_TEMPLATE_ID",workflowTemplateId, 9);
	}
	
	/**
	 * The Boolean column gets only the equality and membership factories, matching the codes
	 * evaluate handles for it.
	 */
	public static BeanPredicate contCallingWflowOnFailureEqual(Boolean contCallingWflowOnFailure) {
		return new BeanPredicate("Workflow_Task","CONT_CALLING_WFLOW_ON_FAILURE",contCallingWflowOnFailure, 0);
	}
	
	public static BeanPredicate contCallingWflowOnFailureIn(List<Boolean> contCallingWflowOnFailure) {
		return new BeanPredicate("Workflow_Task","CONT_CALLING_WFLOW_ON_FAILURE",contCallingWflowOnFailure, 8);
	}
	
	public static BeanPredicate contCallingWflowOnFailureNotEqual(Boolean contCallingWflowOnFailure) {
		return new BeanPredicate("Workflow_Task","CONT_CALLING_WFLOW_ON_FAILURE",contCallingWflowOnFailure, 1);
	}
	
	public static BeanPredicate contCallingWflowOnFailureNotIn(List<Boolean> contCallingWflowOnFailure) {
		return new BeanPredicate("Workflow_Task","CONT_CALLING_WFLOW_ON_FAILURE",contCallingWflowOnFailure, 9);
	}
	
	public static BeanPredicate parameterIdEqual(Long parameterId) {
		return new BeanPredicate("Workflow_Task","PARAMETER_ID",parameterId, 0);
	}
	
	public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId) {
		return new BeanPredicate("Workflow_Task","PARAMETER_ID",parameterId, 4);
	}
	
	public static BeanPredicate parameterIdGreaterThan(Long parameterId) {
		return new BeanPredicate("Workflow_Task","PARAMETER_ID",parameterId, 5);
	}
	
	public static BeanPredicate parameterIdIn(List<Long> parameterId) {
		return new BeanPredicate("Workflow_Task","PARAMETER_ID",parameterId, 8);
	}
	
	public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId) {
		return new BeanPredicate("Workflow_Task","PARAMETER_ID",parameterId, 6);
	}
	
	public static BeanPredicate parameterIdLessThan(Long parameterId) {
		return new BeanPredicate("Workflow_Task","PARAMETER_ID",parameterId, 7);
	}
	
	public static BeanPredicate parameterIdNotEqual(Long parameterId) {
		return new BeanPredicate("Workflow_Task","PARAMETER_ID",parameterId, 1);
	}
	
	public static BeanPredicate parameterIdNotIn(List<Long> parameterId) {
		return new BeanPredicate("Workflow_Task","PARAMETER_ID",parameterId, 9);
	}
	
	/**
	 * Task_Templates is the base table and Workflow_Task the referencing table, joined on the
	 * TASK_TEMPLATE_ID column of each. The reversed form swaps which table is the base.
	 */
	public static Join getTaskTemplateIdJoin(int joinType) {
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		return new Join("Task_Templates", "Workflow_Task", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedTaskTemplateIdJoin(int joinType) {
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		return new Join("Workflow_Task", "Task_Templates", baseColumns, refColumns, joinType);
	}
	
	/**
	 * A null or empty alias falls back to the plain table name. Here baseTableAlias applies to
	 * Task_Templates and refTableAlias to Workflow_Task.
	 */
	public static Join getTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Task_Templates",baseTableAlias):new Table("Task_Templates");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Workflow_Task",refTableAlias):new Table("Workflow_Task");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * In the reversed form the roles swap, so baseTableAlias now names Workflow_Task and
	 * refTableAlias names Task_Templates.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Task_Templates",refTableAlias):new Table("Task_Templates");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Workflow_Task",baseTableAlias):new Table("Workflow_Task");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * The same pair of join shapes for the workflow template reference, on WORKFLOW_TEMPLATE_ID
	 * with Workflow_Templates as the base in the unreversed form.
	 */
	public static Join getWorkflowTemplateIdJoin(int joinType) {
		String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};
		return new Join("Workflow_Templates", "Workflow_Task", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedWorkflowTemplateIdJoin(int joinType) {
		String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
		return new Join("Workflow_Task", "Workflow_Templates", baseColumns, refColumns, joinType);
	}
	
	public static Join getWorkflowTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Workflow_Templates",baseTableAlias):new Table("Workflow_Templates");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Workflow_Task",refTableAlias):new Table("Workflow_Task");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * baseTableAlias applies to Workflow_Task and refTableAlias to Workflow_Templates, each
	 * falling back to the plain table when null or empty.
	 */
	public static Join getReversedWorkflowTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Workflow_Templates",refTableAlias):new Table("Workflow_Templates");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Workflow_Task",baseTableAlias):new Table("Workflow_Task");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * The same pair of join shapes for the parameter reference, on PARAMETER_ID with
	 * Parameter_List as the base in the unreversed form.
	 */
	public static Join getParameterIdJoin(int joinType) {
		String[] baseColumns = {"PARAMETER_ID"};
		String[] refColumns = {"PARAMETER_ID"};
		return new Join("Parameter_List", "Workflow_Task", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedParameterIdJoin(int joinType) {
		String[] refColumns = {"PARAMETER_ID"};
		String[] baseColumns = {"PARAMETER_ID"};
		return new Join("Workflow_Task", "Parameter_List", baseColumns, refColumns, joinType);
	}
	
	public static Join getParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"PARAMETER_ID"};
		String[] refColumns = {"PARAMETER_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Parameter_List",baseTableAlias):new Table("Parameter_List");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Workflow_Task",refTableAlias):new Table("Workflow_Task");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * baseTableAlias applies to Workflow_Task and refTableAlias to Parameter_List, with the same
	 * null-or-empty fallback as the other alias variants.
	 */
	public static Join getReversedParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"PARAMETER_ID"};
		String[] baseColumns = {"PARAMETER_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Parameter_List",refTableAlias):new Table("Parameter_List");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Workflow_Task",baseTableAlias):new Table("Workflow_Task");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}

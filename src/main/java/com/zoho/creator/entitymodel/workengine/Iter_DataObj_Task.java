/*
 * Maps one row of the Iter_DataObj_Task table to a mutable Java entity and back, keyed by
 * TASK_TEMPLATE_ID alone. Column values arrive through the two update overloads, from a
 * persistence Row by column name or from an EntityRow by position. They leave through the getters,
 * get(), toString() and writeExternal(). updateRelations() then uses the owning EntityDataSet to
 * resolve four foreign references: one Task_Templates, one Statements and two DataObj_Variables
 * rows. The static factories build BeanPredicates that evaluate() later answers, plus query Joins
 * that link this table to the three referenced tables.
 */
package com.zoho.creator.entitymodel.workengine;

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

import org.apache.commons.lang.ArrayUtils;

public class Iter_DataObj_Task implements Entity, Externalizable {

	/**
	 * Kept even though the class is Externalizable, because Java serialization still writes this
	 * value into the stream's class descriptor and checks it when reading.
	 */
	static final long serialVersionUID = -449348046L;

	/**
	 * Cached result of hashCode(); -1 means not yet computed, and every constructor resets it to
	 * that value.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, used by updateRelations() to look up referenced entities and to record
	 * relation indexes; it is not written by writeExternal.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor required by Externalizable: deserialization creates the
	 * object here and then fills the six columns in readExternal, leaving parentDataSet null.
	 */
	public Iter_DataObj_Task() {
		this.hashCode = -1;
	}

	public Iter_DataObj_Task(EntityDataSet entityDataSet) {
		this.parentDataSet = entityDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the six column values from the source; the four resolved beans are not carried
	 * over, so call updateRelations() on the copy to resolve them against the new data set.
	 */
	public Iter_DataObj_Task(EntityDataSet entityDataSet, Iter_DataObj_Task iter_DataObj_Task) {
		this.parentDataSet = entityDataSet;
		this.hashCode = -1;
		this.taskTemplateId = iter_DataObj_Task.getTaskTemplateId();
		this.templateId = iter_DataObj_Task.getTemplateId();
		this.variableName = iter_DataObj_Task.getVariableName();
		this.outTemplateId = iter_DataObj_Task.getOutTemplateId();
		this.outVariableName = iter_DataObj_Task.getOutVariableName();
		this.statementId = iter_DataObj_Task.getStatementId();
	}

	/**
	 * Value key for the single primary-key column; two keys are equal exactly when their
	 * taskTemplateId values match, and the hash is computed once in the constructor.
	 */
	public static class IterDataObjTaskEntityKey implements Entity.EntityKey {

		private final int hashCode;
		private final long taskTemplateId;

		public IterDataObjTaskEntityKey(long taskTemplateId) {
			this.taskTemplateId = taskTemplateId;
			// Long.hashCode folds the high and low 32 bits with XOR, so for taskTemplateId 42 the
			// key hashes to 42, while the entity itself hashes to 41 (see hashCode below).
			this.hashCode = Long.hashCode(taskTemplateId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// Uses getClass rather than instanceof, so a key of another entity type never equals
			// this one, even when it holds the same number.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}

			IterDataObjTaskEntityKey passedEntityKey = (IterDataObjTaskEntityKey) object;

			if (taskTemplateId != passedEntityKey.taskTemplateId) {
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
			// Renders the key as the bracketed id, for example [42].
			return "[" + taskTemplateId + "]";
		}
	}

	/**
	 * Produces a detached copy bound to entDSet through the copy constructor, so the copy's
	 * relation beans start out null.
	 */
	@Override
	public Entity getCopy( EntityDataSet entDSet ){
		return new Iter_DataObj_Task( entDSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Iter_DataObj_Task";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet entityDataSet) {
		this.parentDataSet=entityDataSet;
	}
	
	/**
	 * A new key is built on every call; the constructor takes a primitive long, so a null
	 * taskTemplateId throws NullPointerException during unboxing.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new IterDataObjTaskEntityKey(taskTemplateId);
	}

	/**
	 * Builds a Row that carries only the primary-key column, for use where the persistence layer
	 * locates a record by key; the other five columns are left unset.
	 */
	@Override
	public com.adventnet.persistence.Row getRowWithPK() {
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row( "Iter_DataObj_Task" );
		row.set( "TASK_TEMPLATE_ID" , taskTemplateId );
		return row;
	}

	/**
	 * Returns a criterion on the table's TASK_TEMPLATE_ID column against this entity's current
	 * taskTemplateId, so it identifies at most one stored row.
	 */
	@Override
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
		com.adventnet.ds.query.Criteria pkCriteria = null;
		
		com.adventnet.ds.query.Column TASK_TEMPLATE_ID_Column = new com.adventnet.ds.query.Column(  "Iter_DataObj_Task" , "TASK_TEMPLATE_ID" );
		pkCriteria = new com.adventnet.ds.query.Criteria( TASK_TEMPLATE_ID_Column, taskTemplateId , 0 );

		return pkCriteria;
	}

	/**
	 * Shared static array of primary-key column names; getPKColumnDetails hands out this same
	 * array, so changing it from outside also changes what isPrimaryKey reports.
	 */
	private static String pkColumns[] = new String[]{
			"TASK_TEMPLATE_ID"
	};

	/**
	 * Column values in table order; this order is the index order that update(EntityRow) relies on
	 * (0 to 5) and the write order that the Externalizable methods rely on.
	 */
	private Long taskTemplateId;
	private Long templateId;
	private String variableName;
	private Long outTemplateId;
	private String outVariableName;
	private Long statementId;

	/**
	 * Referenced entities filled by updateRelations(); each stays null until a matching entity is
	 * found and is not cleared when a later lookup finds nothing.
	 */
	private Task_Templates taskTemplateIdBean;
	private Statements statementIdBean;
	private DataObj_Variables templateIdVariableNameBean;
	private DataObj_Variables outTemplateIdOutVariableNameBean;

	/**
	 * Returns the live pkColumns array, not a copy.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column: isPrimaryKey("TASK_TEMPLATE_ID") is true,
	 * isPrimaryKey("TASK_TEMPLATE_ID", "STATEMENT_ID") is false, and a call with no arguments is
	 * true because the loop never runs.
	 */
	public static boolean isPrimaryKey( String ... columns ){
		// ArrayUtils.contains compares with equals, so names must match exactly in case, and a
		// null entry never matches.
		for(int i=0;i< columns.length;i++){
			if( !ArrayUtils.contains( pkColumns, columns[i] ) ) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Column-name lookup used by generic code; an unknown name returns null, which cannot be told
	 * apart from a column whose value is null.
	 */
	@Override
	public Object get( String attribute ) {
		if("TASK_TEMPLATE_ID".equals( attribute ) ) {
			return getTaskTemplateId();
		}
		if("TEMPLATE_ID".equals( attribute ) ) {
			return getTemplateId();
		}
		if("VARIABLE_NAME".equals( attribute ) ) {
			return getVariableName();
		}
		if("OUT_TEMPLATE_ID".equals( attribute ) ) {
			return getOutTemplateId();
		}
		if("OUT_VARIABLE_NAME".equals( attribute ) ) {
			return getOutVariableName();
		}
		if("STATEMENT_ID".equals( attribute ) ) {
			return getStatementId();
		}
		return null;
	}

	public void setTaskTemplateId(Long taskTemplateId) {
		this.taskTemplateId = taskTemplateId;
	}

	public Long getTaskTemplateId() {
		return this.taskTemplateId;
	}

	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}

	public Long getTemplateId() {
		return this.templateId;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	public String getVariableName() {
		return this.variableName;
	}

	public void setOutTemplateId(Long outTemplateId) {
		this.outTemplateId = outTemplateId;
	}

	public Long getOutTemplateId() {
		return this.outTemplateId;
	}

	public void setOutVariableName(String outVariableName) {
		this.outVariableName = outVariableName;
	}

	public String getOutVariableName() {
		return this.outVariableName;
	}

	public void setStatementId(Long statementId) {
		this.statementId = statementId;
	}

	public Long getStatementId() {
		return this.statementId;
	}

	public void setTaskTemplateIdBean( Task_Templates taskTemplateIdBean) {
		this.taskTemplateIdBean = taskTemplateIdBean;
	}

	public Task_Templates getTaskTemplateIdBean() {
		return taskTemplateIdBean;
	}

	public void setStatementIdBean( Statements statementIdBean) {
		this.statementIdBean = statementIdBean;
	}

	public Statements getStatementIdBean() {
		return statementIdBean;
	}

	public void setTemplateIdVariableNameBean( DataObj_Variables templateIdVariableNameBean) {
		this.templateIdVariableNameBean = templateIdVariableNameBean;
	}

	public DataObj_Variables getTemplateIdVariableNameBean() {
		return templateIdVariableNameBean;
	}

	public void setOutTemplateIdOutVariableNameBean( DataObj_Variables outTemplateIdOutVariableNameBean) {
		this.outTemplateIdOutVariableNameBean = outTemplateIdOutVariableNameBean;
	}

	public DataObj_Variables getOutTemplateIdOutVariableNameBean() {
		return outTemplateIdOutVariableNameBean;
	}

	/**
	 * Wraps the single equality predicate in a commons-collections all-predicate, so the result
	 * matches an entity only when its TASK_TEMPLATE_ID equals the given value.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate( Long taskTemplateId ) {
		return org.apache.commons.collections.PredicateUtils.allPredicate( new org.apache.commons.collections.Predicate[]{ taskTemplateIdEqual(taskTemplateId) } );
	}
	

	/**
	 * Overwrites all six columns from a named-column Row; a null row leaves the entity unchanged,
	 * and a Row for any other table is rejected before anything is written.
	 */
	@Override
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException {

		if( row == null ) {
			return;
		}

		// Compares the row's original table name, so a Row built under an alias is still accepted
		// if its underlying table is Iter_DataObj_Task.
		if( ! row.getOriginalTableName().equals( getTableNameInDataBase() ) ) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Values are cast directly, so a column stored with a different Java type fails with
		// ClassCastException; a column absent from the Row is written as whatever row.get returns
		// for it.
		this.setTaskTemplateId((Long) row.get("TASK_TEMPLATE_ID"));
		this.setTemplateId((Long) row.get("TEMPLATE_ID"));
		this.setVariableName((String) row.get("VARIABLE_NAME"));
		this.setOutTemplateId((Long) row.get("OUT_TEMPLATE_ID"));
		this.setOutVariableName((String) row.get("OUT_VARIABLE_NAME"));
		this.setStatementId((Long) row.get("STATEMENT_ID"));
	}

	/**
	 * Positional variant: EntityRow indexes 0 to 5 follow the column order TASK_TEMPLATE_ID,
	 * TEMPLATE_ID, VARIABLE_NAME, OUT_TEMPLATE_ID, OUT_VARIABLE_NAME, STATEMENT_ID.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		if( row == null ) {
			return;
		}
		// Unlike the Row overload this is declared to throw SQLException, but a table mismatch
		// still surfaces as an unchecked IllegalArgumentException.
		if( ! row.getTableName().equals( getTableNameInDataBase() ) ) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present all six fields are overwritten, including with nulls.
		if(row.allColumnValuesPresent()) {
			this.setTaskTemplateId((Long) row.get(0));
			this.setTemplateId((Long) row.get(1));
			this.setVariableName((String) row.get(2));
			this.setOutTemplateId((Long) row.get(3));
			this.setOutVariableName((String) row.get(4));
			this.setStatementId((Long) row.get(5));
		}else{
			if(row.isColumnValuePresent(0)) {
				this.setTaskTemplateId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				this.setTemplateId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				this.setVariableName((String) row.get(2));
			}
			if(row.isColumnValuePresent(3)) {
				this.setOutTemplateId((Long) row.get(3));
			}
			if(row.isColumnValuePresent(4)) {
				this.setOutVariableName((String) row.get(4));
			}
			if(row.isColumnValuePresent(5)) {
				this.setStatementId((Long) row.get(5));
			}
		}

	}

	/**
	 * Resolves each foreign reference that has all its columns non-null and, when the target is
	 * found in parentDataSet, stores it in the matching bean field and registers the link through
	 * updateRelationIndex. parentDataSet must be set before this is called whenever any reference
	 * column is non-null, because it is dereferenced without a check.
	 */
	@Override
	public void updateRelations(){

		Task_Templates iterDataobjTaskFkEntity = null;
		if(taskTemplateId!= null){
			// Uses a direct key lookup when TASK_TEMPLATE_ID is exactly the referenced table's
			// primary key; otherwise it falls back to a predicate search over the data set, which
			// returns a single matching entity.
			if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID")) {
				com.zoho.creator.entitymodel.workengine.Task_Templates.TaskTemplatesEntityKey entKey = new com.zoho.creator.entitymodel.workengine.Task_Templates.TaskTemplatesEntityKey((Long) taskTemplateId);
				iterDataobjTaskFkEntity = (Task_Templates)parentDataSet.getEntity("Task_Templates", entKey);
			}else {
				// Fallback path: matches Task_Templates entities by equality on TASK_TEMPLATE_ID.
				BeanPredicate iterDataobjTaskFkPredicate = com.zoho.creator.entitymodel.workengine.Task_Templates.taskTemplateIdEqual(taskTemplateId);
				iterDataobjTaskFkEntity = (Task_Templates) parentDataSet.getEntity(iterDataobjTaskFkPredicate);
			}
		}
		// A reference that is not found is skipped silently: the bean keeps any earlier value and
		// no relation index entry is added.
		if( iterDataobjTaskFkEntity != null ){
			setTaskTemplateIdBean(iterDataobjTaskFkEntity);
			parentDataSet.updateRelationIndex( iterDataobjTaskFkEntity, this, "TASK_TEMPLATE_ID" );
		}


		Statements iterDataobjTaskFk1Entity = null;
		if(statementId!= null){
			if(Statements.isPrimaryKey("STATEMENT_ID")) {
				com.zoho.creator.entitymodel.workengine.Statements.StatementsEntityKey entKey = new com.zoho.creator.entitymodel.workengine.Statements.StatementsEntityKey((Long) statementId);
				iterDataobjTaskFk1Entity = (Statements)parentDataSet.getEntity("Statements", entKey);
			}else {
				BeanPredicate iterDataobjTaskFk1Predicate = com.zoho.creator.entitymodel.workengine.Statements.statementIdEqual(statementId);
				iterDataobjTaskFk1Entity = (Statements) parentDataSet.getEntity(iterDataobjTaskFk1Predicate);
			}
		}
		if( iterDataobjTaskFk1Entity != null ){
			setStatementIdBean(iterDataobjTaskFk1Entity);
			parentDataSet.updateRelationIndex( iterDataobjTaskFk1Entity, this, "STATEMENT_ID" );
		}


		DataObj_Variables iterDataobjTaskFk2Entity = null;
		// The composite reference is resolved only when both TEMPLATE_ID and VARIABLE_NAME are
		// non-null; if either is null the lookup is skipped entirely.
		if(templateId!= null && variableName!= null){
			// DataObj_Variables is keyed by the pair (TEMPLATE_ID, VARIABLE_NAME), so the key is
			// built from both values; the fallback combines two equality predicates with
			// allPredicate so both must match.
			if(DataObj_Variables.isPrimaryKey("TEMPLATE_ID", "VARIABLE_NAME")) {
				com.zoho.creator.entitymodel.workengine.DataObj_Variables.DataObjVariablesEntityKey entKey = new com.zoho.creator.entitymodel.workengine.DataObj_Variables.DataObjVariablesEntityKey(templateId.longValue(), (String) variableName);
				iterDataobjTaskFk2Entity = (DataObj_Variables)parentDataSet.getEntity("DataObj_Variables", entKey);
			}else {
				BeanPredicate iterDataobjTaskFk2Predicate = BeanPredicate.allPredicate( new BeanPredicate[]{ com.zoho.creator.entitymodel.workengine.DataObj_Variables.templateIdEqual(templateId) , com.zoho.creator.entitymodel.workengine.DataObj_Variables.variableNameEqual(variableName) } );
				iterDataobjTaskFk2Entity = (DataObj_Variables) parentDataSet.getEntity(iterDataobjTaskFk2Predicate);
			}
		}
		if( iterDataobjTaskFk2Entity != null ){
			setTemplateIdVariableNameBean(iterDataobjTaskFk2Entity);
			parentDataSet.updateRelationIndex( iterDataobjTaskFk2Entity, this, "TEMPLATE_ID", "VARIABLE_NAME" );
		}


		DataObj_Variables iterDataobjTaskFk3Entity = null;
		// The second DataObj_Variables reference uses this row's OUT_ columns but looks them up
		// against the referenced table's TEMPLATE_ID and VARIABLE_NAME, and it is indexed under
		// the OUT_ column names.
		if(outTemplateId!= null && outVariableName!= null){
			if(DataObj_Variables.isPrimaryKey("TEMPLATE_ID", "VARIABLE_NAME")) {
				com.zoho.creator.entitymodel.workengine.DataObj_Variables.DataObjVariablesEntityKey entKey = new com.zoho.creator.entitymodel.workengine.DataObj_Variables.DataObjVariablesEntityKey(outTemplateId.longValue(), (String) outVariableName);
				iterDataobjTaskFk3Entity = (DataObj_Variables)parentDataSet.getEntity("DataObj_Variables", entKey);
			}else {
				BeanPredicate iterDataobjTaskFk3Predicate = BeanPredicate.allPredicate( new BeanPredicate[]{ com.zoho.creator.entitymodel.workengine.DataObj_Variables.templateIdEqual(outTemplateId) , com.zoho.creator.entitymodel.workengine.DataObj_Variables.variableNameEqual(outVariableName) } );
				iterDataobjTaskFk3Entity = (DataObj_Variables) parentDataSet.getEntity(iterDataobjTaskFk3Predicate);
			}
		}
		if( iterDataobjTaskFk3Entity != null ){
			setOutTemplateIdOutVariableNameBean(iterDataobjTaskFk3Entity);
			parentDataSet.updateRelationIndex( iterDataobjTaskFk3Entity, this, "OUT_TEMPLATE_ID", "OUT_VARIABLE_NAME" );
		}

	}

	/**
	 * Answers a single BeanPredicate test against one column. The comparator codes are 0 equal, 1
	 * not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in and 9 not in; the two string
	 * columns also accept 10 starts with, 11 ends with, 12 contains and 13 does not contain.
	 */
	@Override
	public boolean evaluate( String attribute, Object value, int comparator ) {
		if("TASK_TEMPLATE_ID".equals( attribute ) ) {
			// A comparator that has no case for this column falls out of the switch, skips the
			// remaining column checks because no other name can match, and ends with false.
			switch(comparator){
				case 0 :
				return BeanPredicateUtil.equal( getTaskTemplateId(), value );
				case 1 :
				return BeanPredicateUtil.notEqual( getTaskTemplateId(), value );
				case 8 :
				// For codes 8 and 9 the value must be a Collection; any other type throws
				// ClassCastException here instead of returning false.
				return BeanPredicateUtil.in( getTaskTemplateId(), (java.util.Collection)value );
				case 9 :
				return BeanPredicateUtil.notIn( getTaskTemplateId(), (java.util.Collection)value );
				case 4 :
				// Ordering comparisons cast the value to the column's type, so comparing
				// TASK_TEMPLATE_ID against an Integer 5 throws ClassCastException instead of being
				// widened to Long.
				return BeanPredicateUtil.greaterThanOrEqual( getTaskTemplateId(), (Long)value );
				case 5 :
				return BeanPredicateUtil.greaterThan( getTaskTemplateId(), (Long)value );
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual( getTaskTemplateId(), (Long)value );
				case 7 :
				return BeanPredicateUtil.lessThan( getTaskTemplateId(), (Long)value );
			}
		}
		if("TEMPLATE_ID".equals( attribute ) ) {
			switch(comparator){
				case 0 :
				return BeanPredicateUtil.equal( getTemplateId(), value );
				case 1 :
				return BeanPredicateUtil.notEqual( getTemplateId(), value );
				case 8 :
				return BeanPredicateUtil.in( getTemplateId(), (java.util.Collection)value );
				case 9 :
				return BeanPredicateUtil.notIn( getTemplateId(), (java.util.Collection)value );
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual( getTemplateId(), (Long)value );
				case 5 :
				return BeanPredicateUtil.greaterThan( getTemplateId(), (Long)value );
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual( getTemplateId(), (Long)value );
				case 7 :
				return BeanPredicateUtil.lessThan( getTemplateId(), (Long)value );
			}
		}
		if("VARIABLE_NAME".equals( attribute ) ) {
			switch(comparator){
				case 0 :
				return BeanPredicateUtil.equal( getVariableName(), value );
				case 1 :
				return BeanPredicateUtil.notEqual( getVariableName(), value );
				case 8 :
				return BeanPredicateUtil.in( getVariableName(), (java.util.Collection)value );
				case 9 :
				return BeanPredicateUtil.notIn( getVariableName(), (java.util.Collection)value );
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual( getVariableName(), (String)value );
				case 5 :
				return BeanPredicateUtil.greaterThan( getVariableName(), (String)value );
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual( getVariableName(), (String)value );
				case 7 :
				return BeanPredicateUtil.lessThan( getVariableName(), (String)value );
				// The text comparisons (10 to 13) exist only for the two name columns; on any id
				// column these codes return false.
				case 10 :
				return BeanPredicateUtil.startsWith( getVariableName(), (String)value );
				case 11 :
				return BeanPredicateUtil.endsWith( getVariableName(), (String)value );
				case 12 :
				return BeanPredicateUtil.contains( getVariableName(), (String)value );
				case 13 :
				return BeanPredicateUtil.notContains( getVariableName(), (String)value );
			}
		}
		if("OUT_TEMPLATE_ID".equals( attribute ) ) {
			switch(comparator){
				case 0 :
				return BeanPredicateUtil.equal( getOutTemplateId(), value );
				case 1 :
				return BeanPredicateUtil.notEqual( getOutTemplateId(), value );
				case 8 :
				return BeanPredicateUtil.in( getOutTemplateId(), (java.util.Collection)value );
				case 9 :
				return BeanPredicateUtil.notIn( getOutTemplateId(), (java.util.Collection)value );
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual( getOutTemplateId(), (Long)value );
				case 5 :
				return BeanPredicateUtil.greaterThan( getOutTemplateId(), (Long)value );
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual( getOutTemplateId(), (Long)value );
				case 7 :
				return BeanPredicateUtil.lessThan( getOutTemplateId(), (Long)value );
			}
		}
		if("OUT_VARIABLE_NAME".equals( attribute ) ) {
			switch(comparator){
				case 0 :
				return BeanPredicateUtil.equal( getOutVariableName(), value );
				case 1 :
				return BeanPredicateUtil.notEqual( getOutVariableName(), value );
				case 8 :
				return BeanPredicateUtil.in( getOutVariableName(), (java.util.Collection)value );
				case 9 :
				return BeanPredicateUtil.notIn( getOutVariableName(), (java.util.Collection)value );
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual( getOutVariableName(), (String)value );
				case 5 :
				return BeanPredicateUtil.greaterThan( getOutVariableName(), (String)value );
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual( getOutVariableName(), (String)value );
				case 7 :
				return BeanPredicateUtil.lessThan( getOutVariableName(), (String)value );
				case 10 :
				return BeanPredicateUtil.startsWith( getOutVariableName(), (String)value );
				case 11 :
				return BeanPredicateUtil.endsWith( getOutVariableName(), (String)value );
				case 12 :
				return BeanPredicateUtil.contains( getOutVariableName(), (String)value );
				case 13 :
				return BeanPredicateUtil.notContains( getOutVariableName(), (String)value );
			}
		}
		if("STATEMENT_ID".equals( attribute ) ) {
			switch(comparator){
				case 0 :
				return BeanPredicateUtil.equal( getStatementId(), value );
				case 1 :
				return BeanPredicateUtil.notEqual( getStatementId(), value );
				case 8 :
				return BeanPredicateUtil.in( getStatementId(), (java.util.Collection)value );
				case 9 :
				return BeanPredicateUtil.notIn( getStatementId(), (java.util.Collection)value );
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual( getStatementId(), (Long)value );
				case 5 :
				return BeanPredicateUtil.greaterThan( getStatementId(), (Long)value );
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual( getStatementId(), (Long)value );
				case 7 :
				return BeanPredicateUtil.lessThan( getStatementId(), (Long)value );
			}
		}
		// Reached for an attribute name that is not a column of this table, or for an unsupported
		// comparator.
		return false;
	}

	/**
	 * Identity is the primary key only: two entities with the same taskTemplateId are equal
	 * whatever their other five columns hold.
	 */
	@Override
	public boolean equals(Object object) {

		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		// Uses instanceof, so an instance of a subclass can be equal to an instance of this class.
		if (!(object instanceof Iter_DataObj_Task)) {
			return false;
		}
		Iter_DataObj_Task passedIter_DataObj_Task = (Iter_DataObj_Task) object;

		boolean isPassedTaskTemplateIdNull = (passedIter_DataObj_Task.getTaskTemplateId() == null);
		boolean isThisTaskTemplateIdNull = (this.taskTemplateId == null);

		// When both ids are non-null they are compared with Long.equals; when exactly one is null
		// the objects differ; when both are null they count as equal.
		if(isPassedTaskTemplateIdNull == false && isThisTaskTemplateIdNull == false){		if(passedIter_DataObj_Task.getTaskTemplateId().equals(this.taskTemplateId) == false){
			return false;
			}		}else if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull){
			return false;
		}

		return true;
	}

	/**
	 * Lazily computes and caches the hash. Set taskTemplateId before the object is hashed, for
	 * example before it goes into a HashSet, because a cached value is kept after the id changes.
	 */
	@Override
	public int hashCode() {

		// The id's hash is added to the starting -1, so taskTemplateId 42 gives 41. A null id
		// returns -1 without caching, and id 0 also yields -1, so that case is recomputed on every
		// call with the same result.
		if(hashCode == -1 && taskTemplateId != null){
			hashCode += taskTemplateId.hashCode();
		}

		return hashCode;
	}

	/**
	 * Produces a fixed layout such as
	 * Iter_DataObj_Task={TASK_TEMPLATE_ID=7,TEMPLATE_ID=null,...,STATEMENT_ID=3}; StringBuilder
	 * prints null columns as the text null.
	 */
	@Override
	public String toString() {

		String equal	= "=";
		String comma	= ",";

		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTaskTemplateId());
		sb.append(comma);

		sb.append("TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTemplateId());
		sb.append(comma);

		sb.append("VARIABLE_NAME");
		sb.append(equal);
		sb.append(getVariableName());
		sb.append(comma);

		sb.append("OUT_TEMPLATE_ID");
		sb.append(equal);
		sb.append(getOutTemplateId());
		sb.append(comma);

		sb.append("OUT_VARIABLE_NAME");
		sb.append(equal);
		sb.append(getOutVariableName());
		sb.append(comma);

		sb.append("STATEMENT_ID");
		sb.append(equal);
		sb.append(getStatementId());

		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the six columns in field order, each preceded by a marker byte: 'p' for null,
	 * followed by nothing, or 's' followed by the value. readExternal must consume them in exactly
	 * the same order. The parent data set, the relation beans and the cached hash are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {

		if(taskTemplateId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			// Unboxes the Long and writes it as eight bytes.
			out.writeLong(taskTemplateId);
		}

		if(templateId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(templateId);
		}

		if(variableName == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			// writeUTF stores a two-byte length and modified UTF-8, and throws
			// UTFDataFormatException when the encoded name exceeds 65535 bytes.
			out.writeUTF(variableName);
		}

		if(outTemplateId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(outTemplateId);
		}

		if(outVariableName == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeUTF(outVariableName);
		}

		if(statementId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(statementId);
		}

	}

	/**
	 * Reads the six columns in the order writeExternal wrote them; a column whose marker is 'p'
	 * keeps its current value, which is null on an instance built by the no-argument constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		// Any marker other than 'p' is taken to mean a value follows, so a stream that is out of
		// step with the write order misreads every later column.
		if(in.readByte() != 'p'){
			taskTemplateId = in.readLong();
		}

		if(in.readByte() != 'p'){
			templateId = in.readLong();
		}

		if(in.readByte() != 'p'){
			variableName = in.readUTF();
		}

		if(in.readByte() != 'p'){
			outTemplateId = in.readLong();
		}

		if(in.readByte() != 'p'){
			outVariableName = in.readUTF();
		}

		if(in.readByte() != 'p'){
			statementId = in.readLong();
		}

	}

	/**
	 * Each factory below builds a BeanPredicate on this table for one column and one comparator
	 * code, and evaluate() interprets the same codes when the predicate is tested against an
	 * entity.
	 */
	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "TASK_TEMPLATE_ID" , taskTemplateId , 0 ) ;
	}

	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "TASK_TEMPLATE_ID" , taskTemplateId , 4 ) ;
	}

	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "TASK_TEMPLATE_ID" , taskTemplateId , 5 ) ;
	}

	/**
	 * The In and NotIn factories take a List, which satisfies the Collection cast that evaluate()
	 * applies for codes 8 and 9.
	 */
	public static BeanPredicate taskTemplateIdIn( java.util.List<Long> taskTemplateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "TASK_TEMPLATE_ID" ,taskTemplateId, 8);
	}

	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "TASK_TEMPLATE_ID" , taskTemplateId , 6 ) ;
	}

	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "TASK_TEMPLATE_ID" , taskTemplateId , 7 ) ;
	}

	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "TASK_TEMPLATE_ID" , taskTemplateId , 1 ) ;
	}

	public static BeanPredicate taskTemplateIdNotIn( java.util.List<Long> taskTemplateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "TASK_TEMPLATE_ID" , taskTemplateId , 9 );
	}

	public static BeanPredicate templateIdEqual(Long templateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "TEMPLATE_ID" , templateId , 0 ) ;
	}

	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "TEMPLATE_ID" , templateId , 4 ) ;
	}

	public static BeanPredicate templateIdGreaterThan(Long templateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "TEMPLATE_ID" , templateId , 5 ) ;
	}

	public static BeanPredicate templateIdIn( java.util.List<Long> templateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "TEMPLATE_ID" ,templateId, 8);
	}

	public static BeanPredicate templateIdLessThanOrEqual(Long templateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "TEMPLATE_ID" , templateId , 6 ) ;
	}

	public static BeanPredicate templateIdLessThan(Long templateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "TEMPLATE_ID" , templateId , 7 ) ;
	}

	public static BeanPredicate templateIdNotEqual(Long templateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "TEMPLATE_ID" , templateId , 1 ) ;
	}

	public static BeanPredicate templateIdNotIn( java.util.List<Long> templateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "TEMPLATE_ID" , templateId , 9 );
	}

	/**
	 * Only the two name columns have the Contains, EndsWith, NotContains and StartsWith factories,
	 * matching the text cases that evaluate() supports for them.
	 */
	public static BeanPredicate variableNameContains(String variableName) {
		return new BeanPredicate( "Iter_DataObj_Task", "VARIABLE_NAME" , variableName , 12 ) ;
	}

	public static BeanPredicate variableNameEndsWith(String variableName) {
		return new BeanPredicate( "Iter_DataObj_Task", "VARIABLE_NAME" , variableName , 11 ) ;
	}

	public static BeanPredicate variableNameNotContains(String variableName) {
		return new BeanPredicate( "Iter_DataObj_Task", "VARIABLE_NAME" , variableName , 13 ) ;
	}

	public static BeanPredicate variableNameStartsWith(String variableName) {
		return new BeanPredicate( "Iter_DataObj_Task", "VARIABLE_NAME" , variableName , 10 ) ;
	}

	public static BeanPredicate variableNameEqual(String variableName) {
		return new BeanPredicate( "Iter_DataObj_Task", "VARIABLE_NAME" , variableName , 0 ) ;
	}

	public static BeanPredicate variableNameIn( java.util.List<String> variableName) {
		return new BeanPredicate( "Iter_DataObj_Task", "VARIABLE_NAME" ,variableName, 8);
	}

	public static BeanPredicate variableNameNotEqual(String variableName) {
		return new BeanPredicate( "Iter_DataObj_Task", "VARIABLE_NAME" , variableName , 1 ) ;
	}

	public static BeanPredicate variableNameNotIn( java.util.List<String> variableName) {
		return new BeanPredicate( "Iter_DataObj_Task", "VARIABLE_NAME" , variableName , 9 );
	}

	public static BeanPredicate outTemplateIdEqual(Long outTemplateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "OUT_TEMPLATE_ID" , outTemplateId , 0 ) ;
	}

	public static BeanPredicate outTemplateIdGreaterThanOrEqual(Long outTemplateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "OUT_TEMPLATE_ID" , outTemplateId , 4 ) ;
	}

	public static BeanPredicate outTemplateIdGreaterThan(Long outTemplateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "OUT_TEMPLATE_ID" , outTemplateId , 5 ) ;
	}

	public static BeanPredicate outTemplateIdIn( java.util.List<Long> outTemplateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "OUT_TEMPLATE_ID" ,outTemplateId, 8);
	}

	public static BeanPredicate outTemplateIdLessThanOrEqual(Long outTemplateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "OUT_TEMPLATE_ID" , outTemplateId , 6 ) ;
	}

	public static BeanPredicate outTemplateIdLessThan(Long outTemplateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "OUT_TEMPLATE_ID" , outTemplateId , 7 ) ;
	}

	public static BeanPredicate outTemplateIdNotEqual(Long outTemplateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "OUT_TEMPLATE_ID" , outTemplateId , 1 ) ;
	}

	public static BeanPredicate outTemplateIdNotIn( java.util.List<Long> outTemplateId) {
		return new BeanPredicate( "Iter_DataObj_Task", "OUT_TEMPLATE_ID" , outTemplateId , 9 );
	}

	public static BeanPredicate outVariableNameContains(String outVariableName) {
		return new BeanPredicate( "Iter_DataObj_Task", "OUT_VARIABLE_NAME" , outVariableName , 12 ) ;
	}

	public static BeanPredicate outVariableNameEndsWith(String outVariableName) {
		return new BeanPredicate( "Iter_DataObj_Task", "OUT_VARIABLE_NAME" , outVariableName , 11 ) ;
	}

	public static BeanPredicate outVariableNameNotContains(String outVariableName) {
		return new BeanPredicate( "Iter_DataObj_Task", "OUT_VARIABLE_NAME" , outVariableName , 13 ) ;
	}

	public static BeanPredicate outVariableNameStartsWith(String outVariableName) {
		return new BeanPredicate( "Iter_DataObj_Task", "OUT_VARIABLE_NAME" , outVariableName , 10 ) ;
	}

	public static BeanPredicate outVariableNameEqual(String outVariableName) {
		return new BeanPredicate( "Iter_DataObj_Task", "OUT_VARIABLE_NAME" , outVariableName , 0 ) ;
	}

	public static BeanPredicate outVariableNameIn( java.util.List<String> outVariableName) {
		return new BeanPredicate( "Iter_DataObj_Task", "OUT_VARIABLE_NAME" ,outVariableName, 8);
	}

	public static BeanPredicate outVariableNameNotEqual(String outVariableName) {
		return new BeanPredicate( "Iter_DataObj_Task", "OUT_VARIABLE_NAME" , outVariableName , 1 ) ;
	}

	public static BeanPredicate outVariableNameNotIn( java.util.List<String> outVariableName) {
		return new BeanPredicate( "Iter_DataObj_Task", "OUT_VARIABLE_NAME" , outVariableName , 9 );
	}

	public static BeanPredicate statementIdEqual(Long statementId) {
		return new BeanPredicate( "Iter_DataObj_Task", "STATEMENT_ID" , statementId , 0 ) ;
	}

	public static BeanPredicate statementIdGreaterThanOrEqual(Long statementId) {
		return new BeanPredicate( "Iter_DataObj_Task", "STATEMENT_ID" , statementId , 4 ) ;
	}

	public static BeanPredicate statementIdGreaterThan(Long statementId) {
		return new BeanPredicate( "Iter_DataObj_Task", "STATEMENT_ID" , statementId , 5 ) ;
	}

	public static BeanPredicate statementIdIn( java.util.List<Long> statementId) {
		return new BeanPredicate( "Iter_DataObj_Task", "STATEMENT_ID" ,statementId, 8);
	}

	public static BeanPredicate statementIdLessThanOrEqual(Long statementId) {
		return new BeanPredicate( "Iter_DataObj_Task", "STATEMENT_ID" , statementId , 6 ) ;
	}

	public static BeanPredicate statementIdLessThan(Long statementId) {
		return new BeanPredicate( "Iter_DataObj_Task", "STATEMENT_ID" , statementId , 7 ) ;
	}

	public static BeanPredicate statementIdNotEqual(Long statementId) {
		return new BeanPredicate( "Iter_DataObj_Task", "STATEMENT_ID" , statementId , 1 ) ;
	}

	public static BeanPredicate statementIdNotIn( java.util.List<Long> statementId) {
		return new BeanPredicate( "Iter_DataObj_Task", "STATEMENT_ID" , statementId , 9 );
	}


	/**
	 * Join from Task_Templates, as the base table, to this table on TASK_TEMPLATE_ID; the two
	 * column arrays pair up by position and joinType is passed through unchanged.
	 */
	public static com.adventnet.ds.query.Join getTaskTemplateIdJoin(int joinType) {

		String[] baseTableColumns = new String[]{ "TASK_TEMPLATE_ID" };
		String[] referencedTableColumns = new String[]{ "TASK_TEMPLATE_ID" };

		return new com.adventnet.ds.query.Join("Task_Templates", "Iter_DataObj_Task" , baseTableColumns, referencedTableColumns, joinType);

	}

	/**
	 * Same column pairing with the tables swapped, so this table becomes the base table and
	 * Task_Templates the referenced one.
	 */
	public static com.adventnet.ds.query.Join getReversedTaskTemplateIdJoin(int joinType) {

		String[] referencedTableColumns = new String[]{ "TASK_TEMPLATE_ID" };
		String[] baseTableColumns = new String[]{ "TASK_TEMPLATE_ID" };

		return new com.adventnet.ds.query.Join("Iter_DataObj_Task", "Task_Templates" , baseTableColumns, referencedTableColumns, joinType);

	}

	/**
	 * Aliased variant: each alias applies only when it is non-null and non-empty; otherwise that
	 * side uses the plain table name.
	 */
	public static com.adventnet.ds.query.Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {

		String[] baseTableColumns = new String[]{ "TASK_TEMPLATE_ID" };
		String[] referencedTableColumns = new String[]{ "TASK_TEMPLATE_ID" };

		// In the non-reversed form the base alias belongs to the referenced entity's table and the
		// referenced alias to Iter_DataObj_Task; the reversed forms swap which table each alias
		// names.
		com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table( "Task_Templates",baseTableAlias ) : new com.adventnet.ds.query.Table( "Task_Templates" ));
		com.adventnet.ds.query.Table referencedTable = (referencedTableAlias != null && ! referencedTableAlias.isEmpty() ? new com.adventnet.ds.query.Table( "Iter_DataObj_Task",referencedTableAlias ) : new com.adventnet.ds.query.Table( "Iter_DataObj_Task" ));

		return new com.adventnet.ds.query.Join(baseTable, referencedTable , baseTableColumns, referencedTableColumns, joinType);

	}

	public static com.adventnet.ds.query.Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {

		String[] referencedTableColumns = new String[]{ "TASK_TEMPLATE_ID" };
		String[] baseTableColumns = new String[]{ "TASK_TEMPLATE_ID" };

		com.adventnet.ds.query.Table referencedTable = (referencedTableAlias != null && ! referencedTableAlias.isEmpty() ? new com.adventnet.ds.query.Table( "Task_Templates",referencedTableAlias ) : new com.adventnet.ds.query.Table( "Task_Templates" ));
		com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table( "Iter_DataObj_Task",baseTableAlias ) : new com.adventnet.ds.query.Table( "Iter_DataObj_Task" ));

		return new com.adventnet.ds.query.Join(baseTable, referencedTable , baseTableColumns, referencedTableColumns, joinType);

	}


	public static com.adventnet.ds.query.Join getStatementIdJoin(int joinType) {

		String[] baseTableColumns = new String[]{ "STATEMENT_ID" };
		String[] referencedTableColumns = new String[]{ "STATEMENT_ID" };

		return new com.adventnet.ds.query.Join("Statements", "Iter_DataObj_Task" , baseTableColumns, referencedTableColumns, joinType);

	}

	public static com.adventnet.ds.query.Join getReversedStatementIdJoin(int joinType) {

		String[] referencedTableColumns = new String[]{ "STATEMENT_ID" };
		String[] baseTableColumns = new String[]{ "STATEMENT_ID" };

		return new com.adventnet.ds.query.Join("Iter_DataObj_Task", "Statements" , baseTableColumns, referencedTableColumns, joinType);

	}

	public static com.adventnet.ds.query.Join getStatementIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {

		String[] baseTableColumns = new String[]{ "STATEMENT_ID" };
		String[] referencedTableColumns = new String[]{ "STATEMENT_ID" };

		com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table( "Statements",baseTableAlias ) : new com.adventnet.ds.query.Table( "Statements" ));
		com.adventnet.ds.query.Table referencedTable = (referencedTableAlias != null && ! referencedTableAlias.isEmpty() ? new com.adventnet.ds.query.Table( "Iter_DataObj_Task",referencedTableAlias ) : new com.adventnet.ds.query.Table( "Iter_DataObj_Task" ));

		return new com.adventnet.ds.query.Join(baseTable, referencedTable , baseTableColumns, referencedTableColumns, joinType);

	}

	public static com.adventnet.ds.query.Join getReversedStatementIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {

		String[] referencedTableColumns = new String[]{ "STATEMENT_ID" };
		String[] baseTableColumns = new String[]{ "STATEMENT_ID" };

		com.adventnet.ds.query.Table referencedTable = (referencedTableAlias != null && ! referencedTableAlias.isEmpty() ? new com.adventnet.ds.query.Table( "Statements",referencedTableAlias ) : new com.adventnet.ds.query.Table( "Statements" ));
		com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table( "Iter_DataObj_Task",baseTableAlias ) : new com.adventnet.ds.query.Table( "Iter_DataObj_Task" ));

		return new com.adventnet.ds.query.Join(baseTable, referencedTable , baseTableColumns, referencedTableColumns, joinType);

	}


	public static com.adventnet.ds.query.Join getTemplateIdVariableNameJoin(int joinType) {

		String[] baseTableColumns = new String[]{ "TEMPLATE_ID", "VARIABLE_NAME" };
		String[] referencedTableColumns = new String[]{ "TEMPLATE_ID", "VARIABLE_NAME" };

		return new com.adventnet.ds.query.Join("DataObj_Variables", "Iter_DataObj_Task" , baseTableColumns, referencedTableColumns, joinType);

	}

	public static com.adventnet.ds.query.Join getReversedTemplateIdVariableNameJoin(int joinType) {

		String[] referencedTableColumns = new String[]{ "TEMPLATE_ID", "VARIABLE_NAME" };
		String[] baseTableColumns = new String[]{ "TEMPLATE_ID", "VARIABLE_NAME" };

		return new com.adventnet.ds.query.Join("Iter_DataObj_Task", "DataObj_Variables" , baseTableColumns, referencedTableColumns, joinType);

	}

	public static com.adventnet.ds.query.Join getTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String referencedTableAlias) {

		String[] baseTableColumns = new String[]{ "TEMPLATE_ID", "VARIABLE_NAME" };
		String[] referencedTableColumns = new String[]{ "TEMPLATE_ID", "VARIABLE_NAME" };

		com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table( "DataObj_Variables",baseTableAlias ) : new com.adventnet.ds.query.Table( "DataObj_Variables" ));
		com.adventnet.ds.query.Table referencedTable = (referencedTableAlias != null && ! referencedTableAlias.isEmpty() ? new com.adventnet.ds.query.Table( "Iter_DataObj_Task",referencedTableAlias ) : new com.adventnet.ds.query.Table( "Iter_DataObj_Task" ));

		return new com.adventnet.ds.query.Join(baseTable, referencedTable , baseTableColumns, referencedTableColumns, joinType);

	}

	public static com.adventnet.ds.query.Join getReversedTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String referencedTableAlias) {

		String[] referencedTableColumns = new String[]{ "TEMPLATE_ID", "VARIABLE_NAME" };
		String[] baseTableColumns = new String[]{ "TEMPLATE_ID", "VARIABLE_NAME" };

		com.adventnet.ds.query.Table referencedTable = (referencedTableAlias != null && ! referencedTableAlias.isEmpty() ? new com.adventnet.ds.query.Table( "DataObj_Variables",referencedTableAlias ) : new com.adventnet.ds.query.Table( "DataObj_Variables" ));
		com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table( "Iter_DataObj_Task",baseTableAlias ) : new com.adventnet.ds.query.Table( "Iter_DataObj_Task" ));

		return new com.adventnet.ds.query.Join(baseTable, referencedTable , baseTableColumns, referencedTableColumns, joinType);

	}


	/**
	 * Joins DataObj_Variables.TEMPLATE_ID to OUT_TEMPLATE_ID and DataObj_Variables.VARIABLE_NAME
	 * to OUT_VARIABLE_NAME here, pairing the arrays by position; unlike the other joins the column
	 * names differ between the two sides.
	 */
	public static com.adventnet.ds.query.Join getOutTemplateIdOutVariableNameJoin(int joinType) {

		String[] baseTableColumns = new String[]{ "TEMPLATE_ID", "VARIABLE_NAME" };
		String[] referencedTableColumns = new String[]{ "OUT_TEMPLATE_ID", "OUT_VARIABLE_NAME" };

		return new com.adventnet.ds.query.Join("DataObj_Variables", "Iter_DataObj_Task" , baseTableColumns, referencedTableColumns, joinType);

	}

	/**
	 * Reversed form: this table's OUT_ columns become the base columns and DataObj_Variables'
	 * TEMPLATE_ID and VARIABLE_NAME the referenced ones, in the same positional pairing.
	 */
	public static com.adventnet.ds.query.Join getReversedOutTemplateIdOutVariableNameJoin(int joinType) {

		String[] referencedTableColumns = new String[]{ "TEMPLATE_ID", "VARIABLE_NAME" };
		String[] baseTableColumns = new String[]{ "OUT_TEMPLATE_ID", "OUT_VARIABLE_NAME" };

		return new com.adventnet.ds.query.Join("Iter_DataObj_Task", "DataObj_Variables" , baseTableColumns, referencedTableColumns, joinType);

	}

	public static com.adventnet.ds.query.Join getOutTemplateIdOutVariableNameJoin(int joinType, String baseTableAlias, String referencedTableAlias) {

		String[] baseTableColumns = new String[]{ "TEMPLATE_ID", "VARIABLE_NAME" };
		String[] referencedTableColumns = new String[]{ "OUT_TEMPLATE_ID", "OUT_VARIABLE_NAME" };

		com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table( "DataObj_Variables",baseTableAlias ) : new com.adventnet.ds.query.Table( "DataObj_Variables" ));
		com.adventnet.ds.query.Table referencedTable = (referencedTableAlias != null && ! referencedTableAlias.isEmpty() ? new com.adventnet.ds.query.Table( "Iter_DataObj_Task",referencedTableAlias ) : new com.adventnet.ds.query.Table( "Iter_DataObj_Task" ));

		return new com.adventnet.ds.query.Join(baseTable, referencedTable , baseTableColumns, referencedTableColumns, joinType);

	}

	public static com.adventnet.ds.query.Join getReversedOutTemplateIdOutVariableNameJoin(int joinType, String baseTableAlias, String referencedTableAlias) {

		String[] referencedTableColumns = new String[]{ "TEMPLATE_ID", "VARIABLE_NAME" };
		String[] baseTableColumns = new String[]{ "OUT_TEMPLATE_ID", "OUT_VARIABLE_NAME" };

		com.adventnet.ds.query.Table referencedTable = (referencedTableAlias != null && ! referencedTableAlias.isEmpty() ? new com.adventnet.ds.query.Table( "DataObj_Variables",referencedTableAlias ) : new com.adventnet.ds.query.Table( "DataObj_Variables" ));
		com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table( "Iter_DataObj_Task",baseTableAlias ) : new com.adventnet.ds.query.Table( "Iter_DataObj_Task" ));

		return new com.adventnet.ds.query.Join(baseTable, referencedTable , baseTableColumns, referencedTableColumns, joinType);

	}


}

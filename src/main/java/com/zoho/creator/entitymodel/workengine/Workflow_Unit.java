/*
 * Maps one Workflow_Unit table row, keyed only by WORKFLOW_UNIT_ID, to an in-memory entity held by
 * an EntityDataSet. Values come in through the update methods, from either a persistence Row or an
 * EntityRow. They go out as a primary-key Row, a Criteria, or column lookups through get and
 * evaluate. The static builders make BeanPredicate filters on the same column, using the numeric
 * operator codes that evaluate switches on. The id is written and read by hand through
 * Externalizable, and every id change resets the cached hash.
 */
package com.zoho.creator.entitymodel.workengine;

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
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Workflow_Unit implements Entity,Externalizable{

	static final long serialVersionUID = -786838856;

	/**
	 * Key that compares entities by id alone; its hash is computed once at construction because
	 * the id is final.
	 */
	public static class WorkflowUnitEntityKey implements EntityKey{

		private final int hashCode;
		private final long workflowUnitId;

		public WorkflowUnitEntityKey(long workflowUnitId) {
			this.workflowUnitId=workflowUnitId;
			hashCode=Long.hashCode(workflowUnitId);
		}

		@Override
		public boolean equals(Object object) {
			if(this==object){
				return true;
			}
			// The exact class check means a key of any other EntityKey type never equals this one,
			// even with the same id.
			if(object==null || getClass()!=object.getClass()){
				return false;
			}
			WorkflowUnitEntityKey passedEntityKey=(WorkflowUnitEntityKey) object;
			if(workflowUnitId!=passedEntityKey.workflowUnitId){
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
			return "["+workflowUnitId+"]";
		}

	}

	/**
	 * Set by a constructor or setParentDataSet; getCopy hands the copy a different set instead of
	 * sharing this one.
	 */
	private EntityDataSet parentDataSet;
	private int hashCode=-1;


	public Workflow_Unit() {
		hashCode=-1;
	}

	public Workflow_Unit(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Only the id is copied, and the hash cache is reset so the copy computes its own.
	 */
	public Workflow_Unit(EntityDataSet parentDataSet,Workflow_Unit e) {
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		workflowUnitId=e.getWorkflowUnitId();
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Workflow_Unit(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Workflow_Unit";
	}

	@Override
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
	}
	@Override
	public EntityKey getPrimaryKey(){
		// The Long id is unboxed into the key's long, so calling this before an id is set throws
		// NullPointerException.
		return new WorkflowUnitEntityKey(workflowUnitId);
	}

	@Override
	public Row getRowWithPK(){
		Row row=new Row("Workflow_Unit");
		row.set("WORKFLOW_UNIT_ID",this.workflowUnitId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column WORKFLOW_UNIT_IDColumn=new Column("Workflow_Unit","WORKFLOW_UNIT_ID");
		
		// Operator 0 is the same equality code that workflowUnitIdEqual and evaluate use.
		pkCriteria = new Criteria(WORKFLOW_UNIT_IDColumn,this.workflowUnitId,0);
		return pkCriteria;
	}

	/**
	 * getPKColumnDetails returns this array itself, so a caller that changes it also changes what
	 * isPrimaryKey accepts.
	 */
	private static String[] pkColumns={"WORKFLOW_UNIT_ID"};
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Each name must be found in pkColumns by exact, case-sensitive match; with no arguments the
	 * loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String ... keys){
		for (int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}

	private Long workflowUnitId;

	@Override
	public Object get(String columnName) {
		if("WORKFLOW_UNIT_ID".equals(columnName)){
			return this.getWorkflowUnitId();
		}
		return null;
	}

	public void setWorkflowUnitId(Long workflowUnitId){
		this.workflowUnitId=workflowUnitId;
		hashCode=-1;
	}

	public Long getWorkflowUnitId(){
		return workflowUnitId;
	}

	public static Predicate getPKPredicate(Long workflowUnitId){
		// allPredicate over a single equality predicate matches exactly when the ids are equal.
		return PredicateUtils.allPredicate(new Predicate[]{
				workflowUnitIdEqual(workflowUnitId)});
	}


	@Override
	public void update(Row row)throws DataAccessException,IllegalArgumentException{
		// A null row is ignored. A row from another table is rejected, and a non-Long column value
		// fails the cast with ClassCastException.
		if(row==null){
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setWorkflowUnitId((Long)row.get("WORKFLOW_UNIT_ID"));
	}
	@Override
	public void update(EntityRow row) throws SQLException {
		if(row==null){
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Index 0 is the only column. Its value is applied when all values, or at least that one,
		// are present; otherwise the id stays as it was.
		if(row.allColumnValuesPresent()){
			setWorkflowUnitId((Long)row.get(0));
		}
		else if(row.isColumnValuePresent(0)){
			setWorkflowUnitId((Long)row.get(0));
		}
	}
	@Override
	public void updateRelations(){
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if("WORKFLOW_UNIT_ID".equals(columnName)){
			switch(operator){
			case 0:
				return BeanPredicateUtil.equal(this.getWorkflowUnitId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getWorkflowUnitId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowUnitId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getWorkflowUnitId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowUnitId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getWorkflowUnitId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getWorkflowUnitId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getWorkflowUnitId(), (Collection) value);
			}
		}
		return false;
	}

	/**
	 * Ids are compared with Long.equals, and two null ids count as equal, which keeps this in line
	 * with hashCode returning -1 for a null id.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Workflow_Unit)) {
			return false;
		}
		Workflow_Unit pf=(Workflow_Unit) object;
		boolean isPassedWorkflowUnitIdNull = pf.getWorkflowUnitId() == null;
		boolean isThisWorkflowUnitIdNull = workflowUnitId == null;
		if (!isPassedWorkflowUnitIdNull && !isThisWorkflowUnitIdNull) {
			if (!pf.getWorkflowUnitId().equals(workflowUnitId)) {
				return false;
			}
		} else {
			if (isPassedWorkflowUnitIdNull != isThisWorkflowUnitIdNull) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The cache starts at -1 and is only filled when still -1, so it holds the id's hash minus one
	 * (id 5 gives 4). Setting a new id clears the cache so it is filled again. A null id returns -1
	 * and is retried on each call.
	 */
	public int hashCode(){
		if(hashCode==-1 && workflowUnitId!=null){
			hashCode+=workflowUnitId.hashCode();
		}
		return hashCode;
	}

	@Override
	public String toString() {
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("WORKFLOW_UNIT_ID");
		sb.append(equal);
		sb.append(this.getWorkflowUnitId());
		sb.append("}");
		return sb.toString();
	}

	// 'p' marks a null id, 's' is followed by the id value
	public void writeExternal(ObjectOutput out) throws IOException {
		if(workflowUnitId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(workflowUnitId);
		}
	}

	/**
	 * Any byte other than 'p' is taken as followed by an eight-byte long. After 'p' the id is left
	 * as it was, which is null for an instance made by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		byte sNulls=-1;
		sNulls=in.readByte();
		if(sNulls=='p'){
		}
		else{
			workflowUnitId=in.readLong();
		}
	}

	/**
	 * Each builder pairs the column with one of evaluate's operator codes. The In and NotIn forms
	 * take a List, which evaluate then reads through its Collection cast.
	 */
	public static BeanPredicate workflowUnitIdEqual(Long workflowUnitId){
		return new BeanPredicate("Workflow_Unit","WORKFLOW_UNIT_ID",workflowUnitId,0);
	}
	public static BeanPredicate workflowUnitIdGreaterThanOrEqual(Long workflowUnitId){
		return new BeanPredicate("Workflow_Unit","WORKFLOW_UNIT_ID",workflowUnitId,4);
	}
	public static BeanPredicate workflowUnitIdGreaterThan(Long workflowUnitId){
		return new BeanPredicate("Workflow_Unit","WORKFLOW_UNIT_ID",workflowUnitId,5);
	}
	public static BeanPredicate workflowUnitIdIn(List<Long> workflowUnitId){
		return new BeanPredicate("Workflow_Unit","WORKFLOW_UNIT_ID",workflowUnitId,8);
	}
	public static BeanPredicate workflowUnitIdLessThanOrEqual(Long workflowUnitId){
		return new BeanPredicate("Workflow_Unit","WORKFLOW_UNIT_ID",workflowUnitId,6);
	}
	public static BeanPredicate workflowUnitIdLessThan(Long workflowUnitId){
		return new BeanPredicate("Workflow_Unit","WORKFLOW_UNIT_ID",workflowUnitId,7);
	}
	public static BeanPredicate workflowUnitIdNotEqual(Long workflowUnitId){
		return new BeanPredicate("Workflow_Unit","WORKFLOW_UNIT_ID",workflowUnitId,1);
	}
	public static BeanPredicate workflowUnitIdNotIn(List<Long> workflowUnitId){
		return new BeanPredicate("Workflow_Unit","WORKFLOW_UNIT_ID",workflowUnitId,9);
	}
}

/*
 * Represents one row of the Batch_Process_Variable_References table, whose only columns are the
 * two Long ids VARIABLE_ID and WORKFLOW_ID, together forming its composite primary key. Values
 * arrive through the id setters or the two update methods, and each id setter clears the cached
 * hash so hashCode follows the current key. Once an instance belongs to an EntityDataSet,
 * updateRelations uses the ids to find the matching Batch_Process_Variable and Workflow_Files
 * entities in that set and records the links. Static helpers build in-memory predicates and query
 * joins over the two columns, and evaluate answers single-column comparisons against the current
 * values.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class Batch_Process_Variable_References implements Entity,Externalizable{

	static final long serialVersionUID = -1558274654L;
	/**
	 * Cached hash; the constructors and id setters put it back to -1 so the next hashCode call
	 * recomputes it from the current ids.
	 */
	private int hashCode = -1;
	
	/**
	 * Data set that owns this entity; updateRelations looks up referenced entities in it and
	 * writes to its relation index, so it must be set before that call whenever either id is
	 * non-null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable deserialization needs this public no-argument constructor; the instance
	 * starts with null ids and no parent data set until readExternal and setParentDataSet fill
	 * them.
	 */
	public Batch_Process_Variable_References(){
		hashCode = -1;
	}
	
	public Batch_Process_Variable_References(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two ids into an instance owned by the given data set; the referenced beans
	 * are not carried over, so updateRelations must run on the copy to link it again.
	 */
	public Batch_Process_Variable_References(EntityDataSet parentDataSet,Batch_Process_Variable_References Batch_Process_Variable_References){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.variableId = Batch_Process_Variable_References.getVariableId();
		this.workflowId = Batch_Process_Variable_References.getWorkflowId();	

	}
			
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Batch_Process_Variable_References(parentDataSet,this);
	}
	
	/**
	 * Both update methods compare the incoming row's table name against this value before reading
	 * any column.
	 */
	public String getTableNameInDataBase(){
		return "Batch_Process_Variable_References";
	}
	
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}	

	/**
	 * Key values follow the pkColumns order, VARIABLE_ID then WORKFLOW_ID, so keys built elsewhere
	 * for lookups must use the same order to match.
	 */
	public EntityKey getPrimaryKey(){
		Object[] pkValues = {this.variableId,this.workflowId};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}

    /**
     * Row holding only the two key columns, named as in pkColumns.
     */
    public Row getRowWithPK(){
		Row row = new Row("Batch_Process_Variable_References");
		row.set("VARIABLE_ID",variableId);
		row.set("WORKFLOW_ID",workflowId);
		return row;
	}

	/**
	 * Builds VARIABLE_ID = variableId AND WORKFLOW_ID = workflowId on this table, selecting the
	 * row with this composite key.
	 */
	public Criteria getPrimaryKeyCriteria(){

		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column VARIABLE_IDColumn = new Column("Batch_Process_Variable_References","VARIABLE_ID");
		pkCriteria = new Criteria(VARIABLE_IDColumn,variableId,Criteria.EQUAL);
		Column WORKFLOW_IDColumn = new Column("Batch_Process_Variable_References","WORKFLOW_ID");
		pkCriteria = pkCriteria.and(new Criteria(WORKFLOW_IDColumn,workflowId,Criteria.EQUAL));
		return pkCriteria;
	}
	
	/**
	 * Key column names, in the same order as the values placed by getPrimaryKey and getRowWithPK.
	 */
	private static String[] pkColumns ={
		"VARIABLE_ID",
		"WORKFLOW_ID"
	};
	
	
	private Long variableId;
	
	private Long workflowId;
	
	
	/**
	 * Referenced entities filled by updateRelations; they take no part in equals, hashCode or
	 * serialization.
	 */
	private Batch_Process_Variable variableIdBean;
	private Workflow_Files workflowIdBean;
	
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * True only when every given name is one of the two key columns; an empty argument list also
	 * returns true because the loop never runs. Example: ("VARIABLE_ID") gives true, while
	 * ("VARIABLE_ID", "NAME") gives false at the second name.
	 */
	public static boolean isPrimaryKey(String... columnNames){
		for(int i = 0 ; i < columnNames.length;i++){
			if(! ArrayUtils.contains(pkColumns,columnNames[i])){
				return false;
			}
		}
		return true;
	}
	
			
	/**
	 * Returns null both for an unknown column name and for a known column whose value is unset, so
	 * callers cannot tell the two apart.
	 */
	public Object get(String columnName){
		if("VARIABLE_ID".equals(columnName)){
			return getVariableId();
		} 
		if("WORKFLOW_ID".equals(columnName)){
			return getWorkflowId();
		} 
		return null;
	}
	
	public void setVariableId(Long variableId){
		this.variableId = variableId;
		// Clearing the cache here keeps a hash computed from the old key from being returned after
		// the key changes.
		hashCode = -1;
	}
	
	public Long getVariableId(){
		return variableId;
	}
	
	public void setWorkflowId(Long workflowId){
		this.workflowId = workflowId;
		hashCode = -1;
	}
	
	public Long getWorkflowId(){
		return workflowId;
	}
	
			

	/**
	 * The bean setters leave the cached hash alone because the referenced entities do not feed
	 * into hashCode.
	 */
	public void setVariableIdBean(Batch_Process_Variable variableIdBean){
		this.variableIdBean = variableIdBean;
	}
	
	public Batch_Process_Variable getVariableIdBean(){
		return variableIdBean;
	}
			

	public void setWorkflowIdBean(Workflow_Files workflowIdBean){
		this.workflowIdBean = workflowIdBean;
	}
	
	public Workflow_Files getWorkflowIdBean(){
		return workflowIdBean;
	}
	
	

	/**
	 * Combines the two equality predicates with allPredicate, so a bean matches only when both
	 * VARIABLE_ID and WORKFLOW_ID equal the given values.
	 */
	public static Predicate getPKPredicate(Long variableId,Long workflowId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{
			variableIdEqual(variableId),
			workflowIdEqual(workflowId)
		});
	}
	
	/**
	 * A null row is ignored, and a row whose original table differs raises
	 * IllegalArgumentException. Both fields are overwritten through the setters, resetting the
	 * hash cache; a value that is not a Long makes the cast throw ClassCastException.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		if(row == null){
			return;	
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){

			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		this.setVariableId((Long)row.get("VARIABLE_ID"));
		this.setWorkflowId((Long)row.get("WORKFLOW_ID"));
		
	}


	/**
	 * Columns are read by position, 0 for VARIABLE_ID and 1 for WORKFLOW_ID. A complete row sets
	 * both fields; otherwise only the positions the row reports as present are written, so a
	 * partial row leaves the other field as it was.
	 */
	public void update(EntityRow row)throws SQLException{
		if(row != null){
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()){

				this.setVariableId((Long)row.get(0));
				this.setWorkflowId((Long)row.get(1));
			}else{

				if(row.isColumnValuePresent(0)){

					this.setVariableId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){

					this.setWorkflowId((Long)row.get(1));
				}
			}
		}
	}
	
	
	/**
	 * Resolves each non-null id to the referenced entity in parentDataSet, stores it as the bean
	 * and registers the link in the data set's relation index under the column name. If an id is
	 * null or no entity is found, that bean keeps its previous value and nothing is registered for
	 * it.
	 */
	public void updateRelations(){
	
		Batch_Process_Variable batchProcessVariableReferencesFk1Entity = null;
		if(this.variableId != null){
			// When VARIABLE_ID is one of Batch_Process_Variable's key columns, the lookup goes by
			// an EntityKey built from this id; otherwise it searches the set with an equality
			// predicate on that column.
			if(Batch_Process_Variable.isPrimaryKey("VARIABLE_ID")){
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.variableId);
				batchProcessVariableReferencesFk1Entity = (Batch_Process_Variable)parentDataSet.getEntity("Batch_Process_Variable",key);
			}else{
				BeanPredicate batchProcessVariableReferencesFk1Predicate = Batch_Process_Variable.variableIdEqual(this.variableId);
				batchProcessVariableReferencesFk1Entity = (Batch_Process_Variable)parentDataSet.getEntity(batchProcessVariableReferencesFk1Predicate);
			}
		}	
		if(batchProcessVariableReferencesFk1Entity != null){
			this.setVariableIdBean(batchProcessVariableReferencesFk1Entity);
			parentDataSet.updateRelationIndex(batchProcessVariableReferencesFk1Entity, this, "VARIABLE_ID");
		}
			
		Workflow_Files batchProcessVariableReferencesFk2Entity = null;
		if(this.workflowId != null){
			// Same choice for Workflow_Files: a key lookup when WORKFLOW_ID is one of its key
			// columns, a predicate search otherwise.
			if(Workflow_Files.isPrimaryKey("WORKFLOW_ID")){
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.workflowId);
				batchProcessVariableReferencesFk2Entity = (Workflow_Files)parentDataSet.getEntity("Workflow_Files",key);
			}else{
				BeanPredicate batchProcessVariableReferencesFk2Predicate = Workflow_Files.workflowIdEqual(this.workflowId);
				batchProcessVariableReferencesFk2Entity = (Workflow_Files)parentDataSet.getEntity(batchProcessVariableReferencesFk2Predicate);
			}
		}	
		if(batchProcessVariableReferencesFk2Entity != null){
			this.setWorkflowIdBean(batchProcessVariableReferencesFk2Entity);
			parentDataSet.updateRelationIndex(batchProcessVariableReferencesFk2Entity, this, "WORKFLOW_ID");
		}
	}
	
	
				
	/**
	 * Compares one column against value using a Criteria operator. EQUAL and NOT_EQUAL take any
	 * object, the four range operators cast value to Long and IN or NOT_IN cast it to Collection,
	 * so a value of the wrong type throws ClassCastException. An unknown column or an operator
	 * outside these eight yields false.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("VARIABLE_ID".equals(columnName)){
			switch(operator)
			{
				case Criteria.EQUAL:
					return BeanPredicateUtil.equal(getVariableId(),value);
				case Criteria.NOT_EQUAL:
					return BeanPredicateUtil.notEqual(getVariableId(),value);
				case Criteria.GREATER_EQUAL:
					return BeanPredicateUtil.greaterThanOrEqual(getVariableId(),(Long)value);
				case Criteria.GREATER_THAN:
					return BeanPredicateUtil.greaterThan(getVariableId(),(Long)value);
				case Criteria.LESS_EQUAL:
					return BeanPredicateUtil.lessThanOrEqual(getVariableId(),(Long)value);
				case Criteria.LESS_THAN:
					return BeanPredicateUtil.lessThan(getVariableId(),(Long)value);
				case Criteria.IN:
					return BeanPredicateUtil.in(getVariableId(),(Collection)value);
				case Criteria.NOT_IN:
					return BeanPredicateUtil.notIn(getVariableId(),(Collection)value);

			}
		

		}else if("WORKFLOW_ID".equals(columnName)){
			switch(operator)
			{
				case Criteria.EQUAL:
					return BeanPredicateUtil.equal(getWorkflowId(),value);
				case Criteria.NOT_EQUAL:
					return BeanPredicateUtil.notEqual(getWorkflowId(),value);
				case Criteria.GREATER_EQUAL:
					return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(),(Long)value);
				case Criteria.GREATER_THAN:
					return BeanPredicateUtil.greaterThan(getWorkflowId(),(Long)value);
				case Criteria.LESS_EQUAL:
					return BeanPredicateUtil.lessThanOrEqual(getWorkflowId(),(Long)value);
				case Criteria.LESS_THAN:
					return BeanPredicateUtil.lessThan(getWorkflowId(),(Long)value);
				case Criteria.IN:
					return BeanPredicateUtil.in(getWorkflowId(),(Collection)value);
				case Criteria.NOT_IN:
					return BeanPredicateUtil.notIn(getWorkflowId(),(Collection)value);

			}
		

		}
		return false;
	}
	
	/**
	 * Instances are equal when each id matches, with two nulls counting as a match and null
	 * against a value as a mismatch; beans and parent data set are ignored. Example: (5, null)
	 * equals (5, null) but not (5, 7).
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if (!(object instanceof Batch_Process_Variable_References))
		{
			return false;
		}
		Batch_Process_Variable_References passedBatch_Process_Variable_References = (Batch_Process_Variable_References)object;
		
		boolean isPassedVariableIdNull = passedBatch_Process_Variable_References.getVariableId() == null;
		boolean isThisVariableIdNull = this.variableId == null;
		if(! isPassedVariableIdNull && ! isThisVariableIdNull){

			if(!passedBatch_Process_Variable_References.getVariableId().equals(this.variableId)){
				return false;
			}
		}else if(isPassedVariableIdNull != isThisVariableIdNull){
			return false;
		}

		
		boolean isPassedWorkflowIdNull = passedBatch_Process_Variable_References.getWorkflowId() == null;
		boolean isThisWorkflowIdNull = this.workflowId == null;
		if(! isPassedWorkflowIdNull && ! isThisWorkflowIdNull){

			if(!passedBatch_Process_Variable_References.getWorkflowId().equals(this.workflowId)){
				return false;
			}
		}else if(isPassedWorkflowIdNull != isThisWorkflowIdNull){
			return false;
		}

		return true;
	}

	// Computed once and cached; -1 marks a not yet computed value
	public int hashCode(){
		if(this.hashCode == -1)
		{
			// The sum starts from the -1 marker itself. Example: ids 5 and 7 give -1 + 5 + 7 = 11,
			// since Long.hashCode of a small non-negative value is that value; a null id adds
			// nothing.
			if(this.variableId != null){
				hashCode = hashCode + this.variableId.hashCode();
			}

			if(this.workflowId != null){
				hashCode = hashCode + this.workflowId.hashCode();
			}

		}
		return hashCode;
	}
	
	/**
	 * Produces text such as Batch_Process_Variable_References={VARIABLE_ID=5,WORKFLOW_ID=7}; a
	 * null id is printed as null.
	 */
	public String toString(){

		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("VARIABLE_ID");
		sb.append(equal);
		sb.append(getVariableId());
		sb.append(comma);
        sb.append("WORKFLOW_ID");
		sb.append(equal);
		sb.append(getWorkflowId());
		sb.append("}");

		return sb.toString();
	}
	
	// Each field is preceded by a marker byte: 'p' for null, 's' for a present value
	public void writeExternal(ObjectOutput out)
		throws IOException {

		if(this.variableId == null) {
			out.writeByte('p');
		}
		else {
			// A present value follows its marker as an eight-byte long; readExternal must read the
			// fields in this same order, VARIABLE_ID first.
			out.writeByte('s');
			Long Ext_variableId = (Long)this.variableId;
			out.writeLong(Ext_variableId);
		}

		if(this.workflowId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			Long Ext_workflowId = (Long)this.workflowId;
			out.writeLong(Ext_workflowId);
		}

	}

	/**
	 * Reads the fields in the order writeExternal wrote them; any marker other than 'p' is taken
	 * to mean a long follows, and a field whose marker is 'p' keeps its current value. The hash
	 * cache and beans are not touched here.
	 */
	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException{
		if(in.readByte() != 'p'){

			Long Ext_variableId = in.readLong();
			this.variableId = Ext_variableId;
		}

		if(in.readByte() != 'p'){

			Long Ext_workflowId = in.readLong();
			this.workflowId = Ext_workflowId;
		}

	}
	
	

	
				
	/**
	 * Each factory returns a BeanPredicate on this table's VARIABLE_ID column with the matching
	 * Criteria operator, the same operators evaluate handles; the In and NotIn forms take a list
	 * of ids.
	 */
	public static BeanPredicate variableIdEqual(Long variableId){
		return new BeanPredicate("Batch_Process_Variable_References","VARIABLE_ID",variableId,Criteria.EQUAL);

	}
	
	public static BeanPredicate variableIdGreaterThanOrEqual(Long variableId){
		return new BeanPredicate("Batch_Process_Variable_References","VARIABLE_ID",variableId,Criteria.GREATER_EQUAL);
	}
	
	public static BeanPredicate variableIdGreaterThan(Long variableId){
		return new BeanPredicate("Batch_Process_Variable_References","VARIABLE_ID",variableId,Criteria.GREATER_THAN);
	}
	
	public static BeanPredicate variableIdIn(List<Long> variableId){
		return new BeanPredicate("Batch_Process_Variable_References","VARIABLE_ID",variableId,Criteria.IN);
	}
	
	public static BeanPredicate variableIdLessThanOrEqual(Long variableId){
		return new BeanPredicate("Batch_Process_Variable_References","VARIABLE_ID",variableId,Criteria.LESS_EQUAL);
	}
	
	public static BeanPredicate variableIdLessThan(Long variableId){
		return new BeanPredicate("Batch_Process_Variable_References","VARIABLE_ID",variableId,Criteria.LESS_THAN);
	}
	
	public static BeanPredicate variableIdNotEqual(Long variableId){
		return new BeanPredicate("Batch_Process_Variable_References","VARIABLE_ID",variableId,Criteria.NOT_EQUAL);
	}
	
	public static BeanPredicate variableIdNotIn(List<Long> variableId){
		return new BeanPredicate("Batch_Process_Variable_References","VARIABLE_ID",variableId,Criteria.NOT_IN);
	}
	

	/**
	 * Same set of factories for WORKFLOW_ID; workflowIdEqual and variableIdEqual are the two parts
	 * getPKPredicate combines.
	 */
	public static BeanPredicate workflowIdEqual(Long workflowId){
		return new BeanPredicate("Batch_Process_Variable_References","WORKFLOW_ID",workflowId,Criteria.EQUAL);

	}
	
	public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId){
		return new BeanPredicate("Batch_Process_Variable_References","WORKFLOW_ID",workflowId,Criteria.GREATER_EQUAL);
	}
	
	public static BeanPredicate workflowIdGreaterThan(Long workflowId){
		return new BeanPredicate("Batch_Process_Variable_References","WORKFLOW_ID",workflowId,Criteria.GREATER_THAN);
	}
	
	public static BeanPredicate workflowIdIn(List<Long> workflowId){
		return new BeanPredicate("Batch_Process_Variable_References","WORKFLOW_ID",workflowId,Criteria.IN);
	}
	
	public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId){
		return new BeanPredicate("Batch_Process_Variable_References","WORKFLOW_ID",workflowId,Criteria.LESS_EQUAL);
	}
	
	public static BeanPredicate workflowIdLessThan(Long workflowId){
		return new BeanPredicate("Batch_Process_Variable_References","WORKFLOW_ID",workflowId,Criteria.LESS_THAN);
	}
	
	public static BeanPredicate workflowIdNotEqual(Long workflowId){
		return new BeanPredicate("Batch_Process_Variable_References","WORKFLOW_ID",workflowId,Criteria.NOT_EQUAL);
	}
	
	public static BeanPredicate workflowIdNotIn(List<Long> workflowId){
		return new BeanPredicate("Batch_Process_Variable_References","WORKFLOW_ID",workflowId,Criteria.NOT_IN);
	}
	

	
				
	/**
	 * Joins Batch_Process_Variable as the base table to this table as the referencing table on
	 * VARIABLE_ID; joinType is passed straight to Join.
	 */
	public static Join getVariableIdJoin(int joinType){
		String[] baseColumns = {"VARIABLE_ID"};
		String[] refColumns = {"VARIABLE_ID"};
		return new Join("Batch_Process_Variable","Batch_Process_Variable_References",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Swaps the roles, making this table the base and Batch_Process_Variable the referenced table,
	 * for queries that start from the reference rows.
	 */
	public static Join getReversedVariableIdJoin(int joinType){
		String[] refColumns = {"VARIABLE_ID"};
		String[] baseColumns = {"VARIABLE_ID"};
		return new Join("Batch_Process_Variable_References","Batch_Process_Variable",baseColumns,refColumns,joinType);
	}
	
	/**
	 * A null or empty alias leaves that table unaliased, so a caller can alias just one side of
	 * the join.
	 */
	public static Join getVariableIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"VARIABLE_ID"};
		String[] refColumns = {"VARIABLE_ID"};

		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) ? new Table("Batch_Process_Variable",baseTableAlias) : new Table("Batch_Process_Variable");
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty()) ? new Table("Batch_Process_Variable_References",refTableAlias) : new Table("Batch_Process_Variable_References");

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * In the reversed form baseTableAlias applies to this table and refTableAlias to
	 * Batch_Process_Variable.
	 */
	public static Join getReversedVariableIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"VARIABLE_ID"};
		String[] baseColumns = {"VARIABLE_ID"};

		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty()) ? new Table("Batch_Process_Variable",refTableAlias) : new Table("Batch_Process_Variable");
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) ? new Table("Batch_Process_Variable_References",baseTableAlias) : new Table("Batch_Process_Variable_References");

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Same pattern for WORKFLOW_ID, with Workflow_Files as the base table and this table as the
	 * referencing one.
	 */
	public static Join getWorkflowIdJoin(int joinType){
		String[] baseColumns = {"WORKFLOW_ID"};
		String[] refColumns = {"WORKFLOW_ID"};
		return new Join("Workflow_Files","Batch_Process_Variable_References",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedWorkflowIdJoin(int joinType){
		String[] refColumns = {"WORKFLOW_ID"};
		String[] baseColumns = {"WORKFLOW_ID"};
		return new Join("Batch_Process_Variable_References","Workflow_Files",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Alias handling matches the aliased variable join: null or empty means no alias for that
	 * side.
	 */
	public static Join getWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"WORKFLOW_ID"};
		String[] refColumns = {"WORKFLOW_ID"};

		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) ? new Table("Workflow_Files",baseTableAlias) : new Table("Workflow_Files");
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty()) ? new Table("Batch_Process_Variable_References",refTableAlias) : new Table("Batch_Process_Variable_References");

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * As in the reversed variable join, baseTableAlias names this table and refTableAlias names
	 * Workflow_Files.
	 */
	public static Join getReversedWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"WORKFLOW_ID"};
		String[] baseColumns = {"WORKFLOW_ID"};

		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty()) ? new Table("Workflow_Files",refTableAlias) : new Table("Workflow_Files");
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) ? new Table("Batch_Process_Variable_References",baseTableAlias) : new Table("Batch_Process_Variable_References");

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	
}

/*
 * Maps one row of the Workflow_Integration_Tasks table to an entity held in an EntityDataSet,
 * keyed by the pair WORKFLOW_ID and INTEGRATION_TASK_ID. Values come in through update, from a
 * persistence Row or a positional EntityRow. They go out as a key object, a primary-key Row or
 * Criteria, or an Externalizable byte stream. Once the key fields are set, updateRelations finds
 * the matching Workflow_Files entity in the parent data set, stores it as workflowIdBean and
 * registers the link through updateRelationIndex. Static builders return BeanPredicate filters and
 * Join objects on this table, using the same operator codes that evaluate interprets in memory.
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

public  class Workflow_Integration_Tasks implements Entity,Externalizable
{
	static final long serialVersionUID = 35062583L;

	/**
	 * Cached hash where -1 means not yet computed; hashCode fills it in from the two key fields
	 * when it finds -1.
	 */
	private int hashCode = -1;

	/**
	 * Data set that owns this entity; updateRelations resolves the Workflow_Files reference
	 * through it, so it must be set before that call whenever workflowId is non-null.
	 */
	private EntityDataSet parentDataSet;

	public Workflow_Integration_Tasks() {
		this.hashCode = -1;
	}

	public Workflow_Integration_Tasks(EntityDataSet parentDataSet){
	    this.parentDataSet = parentDataSet;
	    hashCode = -1;
	}

	/**
	 * Copies only the two key values from entity; the resolved workflowIdBean is not carried over,
	 * so the copy has no bean until updateRelations runs against its new data set.
	 */
	public Workflow_Integration_Tasks(EntityDataSet parentDataSet, Workflow_Integration_Tasks entity){
	    this.parentDataSet = parentDataSet;
	    this.hashCode = -1;
                  this.workflowId = entity.getWorkflowId();
                  this.integrationTaskId = entity.getIntegrationTaskId();
	}

	/**
	 * Immutable key over the two primary-key columns, compared field by field and hashed once at
	 * construction, so equal keys always hash alike.
	 */
	public static class WorkflowIntegrationTasksEntityKey implements EntityKey{
	
	    private final int hashcode;
	
                  private final long workflowId;
                  private final int integrationTaskId;

                  /**
                   * Takes the key values in column order, WORKFLOW_ID as a Long then
                   * INTEGRATION_TASK_ID as an Integer; any other count throws, a wrong type throws
                   * ClassCastException, and a null value throws NullPointerException when unboxed
                   * into the primitive field.
                   */
                  protected WorkflowIntegrationTasksEntityKey(Object... pkColArray){
                        if(pkColArray.length != 2)
                            throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
                        this.workflowId = (Long) pkColArray[0];
                        this.integrationTaskId = (Integer) pkColArray[1];
                        // Hash is -1 plus both component hashes; for workflowId 10 and
                        // integrationTaskId 2 that is -1 + 10 + 2 = 11.
                        int hashValue = -1;
                        hashValue += Long.hashCode(workflowId);
                        hashValue += Integer.hashCode(integrationTaskId);
                        this.hashcode = hashValue;
                  }

                  /**
                   * Uses the same hash rule as the varargs constructor, so keys built either way
                   * compare equal and hash alike.
                   */
                  public WorkflowIntegrationTasksEntityKey(long workflowId, int integrationTaskId) {
                        this.workflowId = workflowId;
                        this.integrationTaskId = integrationTaskId;
                        int hashValue = -1;
                        hashValue += Long.hashCode(workflowId);
                        hashValue += Integer.hashCode(integrationTaskId);
                        this.hashcode = hashValue;
                  }

                  @Override
                  public boolean equals(Object object) {
                        if(object == null) {
                              return false;
                          }
                          if(this == object) {
                              return true;
                          }
                          // Only another key of this type can match, and then both primitive
                          // fields must be equal.
                          if( !(object instanceof WorkflowIntegrationTasksEntityKey)) {
                              return false;
                          }
                          WorkflowIntegrationTasksEntityKey passedEntityKey = (WorkflowIntegrationTasksEntityKey) object;
                          if( workflowId != passedEntityKey.workflowId){
                              return false;
                          }
                          if( integrationTaskId != passedEntityKey.integrationTaskId){
                              return false;
                          }
                          return true;
                  }

                  @Override
                  public int hashCode() {
                        return hashcode ;
                  }

                  @Override
                  public String toString() {
						StringBuilder sb = new StringBuilder();
						String leftBrace 				= "[";
						String rightBrace 				= "]";
						String comma 					= ",";
						sb.append(leftBrace);
						sb.append(workflowId);
						sb.append(comma);
						sb.append(integrationTaskId);
						sb.append(rightBrace);
                        return sb.toString();
                  }
	
	}

	/**
	 * Returns a fresh entity bound to the given data set, built by the copying constructor.
	 */
	public  Entity getCopy(EntityDataSet parentDataSet){
	return new Workflow_Integration_Tasks(parentDataSet, this);
	}

@Override
    public String getTableNameInDataBase(){
        return "Workflow_Integration_Tasks";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;        
    }

    @Override
    public EntityKey getPrimaryKey() {
        Object pkValues[] = {(Object) workflowId, (Object) integrationTaskId};
        return new WorkflowIntegrationTasksEntityKey(pkValues);
    }

    @Override
    public Row getRowWithPK() {
        // The row carries only the two key columns, which is enough to identify the database row.
        Row row = new Row("Workflow_Integration_Tasks");
        row.set("WORKFLOW_ID", workflowId);
        row.set("INTEGRATION_TASK_ID", integrationTaskId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column WORKFLOW_IDColumn = new Column("Workflow_Integration_Tasks", "WORKFLOW_ID");
        // Operator code 0 is equality, the same code that evaluate maps to
        // BeanPredicateUtil.equal; the second column is ANDed on, so both columns must match.
        pkCriteria = new Criteria(WORKFLOW_IDColumn,workflowId,0);
        Column INTEGRATION_TASK_IDColumn = new Column("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID");
        pkCriteria = pkCriteria.and(new Criteria(INTEGRATION_TASK_IDColumn,integrationTaskId,0));
        return pkCriteria;
    }


    /**
     * Key column names, in the same order as positions 0 and 1 used by the key constructor and
     * update(EntityRow).
     */
    private static  String[ ] pkColumns  = new String[ ]{"WORKFLOW_ID","INTEGRATION_TASK_ID"   };

    public static String[ ] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True only when every given name is a key column, matched case-sensitively by
     * ArrayUtils.contains; an empty argument list returns true.
     */
    public static boolean isPrimaryKey(String...columns){
        for(int i = 0; i < columns.length; i++){
            if(!ArrayUtils.contains(pkColumns, columns[i])){
                return false;
            }
        }
        return true;
    }

    /**
     * Key fields are boxed, so an entity can exist with either value unknown; equals, hashCode,
     * toString and writeExternal each treat null as its own state.
     */
    private Long workflowId;
    private Integer integrationTaskId;
    /**
     * Workflow_Files entity referenced by workflowId, filled in by updateRelations; it is neither
     * serialized nor copied.
     */
    private Workflow_Files workflowIdBean;

    @Override
    public Object get(String columnName) {
        if("WORKFLOW_ID".equals(columnName)){
            return getWorkflowId();
        }
        else if("INTEGRATION_TASK_ID".equals(columnName)){
            return getIntegrationTaskId();
        }
        return null;
    }

    public void setWorkflowId(Long workflowId) {
        this.workflowId = workflowId;
    }

    public Long getWorkflowId() {
        return workflowId;
    }

    public void setIntegrationTaskId(Integer integrationTaskId) {
        this.integrationTaskId = integrationTaskId;
    }

    public Integer getIntegrationTaskId() {
        return integrationTaskId;
    }

    public void setWorkflowIdBean(Workflow_Files workflowIdBean) {
        this.workflowIdBean = workflowIdBean;
    }

    public Workflow_Files getWorkflowIdBean() {
        return workflowIdBean;
    }

	/**
	 * ANDs the two equality predicates, so a bean passes only when both key columns equal the
	 * given values.
	 */
	public static Predicate getPKPredicate(Long workflowId,Integer integrationTaskId){
		return  PredicateUtils.allPredicate(new Predicate[]{ 
				workflowIdEqual( workflowId), 
				integrationTaskIdEqual( integrationTaskId)			} );
	}

    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row is ignored and leaves the entity unchanged; a row from another table is
        // rejected before any field is written.
        if(row == null){
            return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // The casts assume the row holds a Long and an Integer; any other type throws
        // ClassCastException.
        setWorkflowId((Long)row.get("WORKFLOW_ID"));
        setIntegrationTaskId((Integer)row.get("INTEGRATION_TASK_ID"));
    }

    @Override
    public void update(EntityRow row) throws SQLException {
        if(row != null){
            if(!row.getTableName().equals(getTableNameInDataBase())){ 
			throw new IllegalArgumentException("Table names do not match"); 		
	} 		
            if(row.allColumnValuesPresent()){ 
			setWorkflowId((Long) row.get(0));
			setIntegrationTaskId((Integer) row.get(1));	
	} else{ 		
            // For a partial row only the columns marked present are written, so an absent column
            // keeps its current value rather than becoming null.
            if(row.isColumnValuePresent(0)){ 
			setWorkflowId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)){ 
			setIntegrationTaskId((Integer) row.get(1));
			}
	} 
        }
    }

    @Override
    public void updateRelations() {
        Workflow_Files workflowIntegrationTasksFkEntity =  null;
// Nothing is looked up while workflowId is null, and when no match is found workflowIdBean keeps
// whatever it held before.
if(workflowId != null){ 
	// If WORKFLOW_ID is a key column of Workflow_Files, a key is built from it and looked up
	// directly; otherwise the data set is searched with an equality predicate on that column.
	if(Workflow_Files.isPrimaryKey("WORKFLOW_ID")){
            Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(workflowId);
            workflowIntegrationTasksFkEntity  = (Workflow_Files) parentDataSet.getEntity("Workflow_Files", key);
	}else{
	  BeanPredicate workflowIntegrationTasksFkPredicate = Workflow_Files.workflowIdEqual(workflowId);
          workflowIntegrationTasksFkEntity = (Workflow_Files) parentDataSet.getEntity(workflowIntegrationTasksFkPredicate);
        }
} 

 		 
        if(workflowIntegrationTasksFkEntity != null){ 			
            setWorkflowIdBean(workflowIntegrationTasksFkEntity);
            // Records this entity against the found Workflow_Files entity for the WORKFLOW_ID
            // relation in the data set's relation index.
            parentDataSet.updateRelationIndex(workflowIntegrationTasksFkEntity, this, "WORKFLOW_ID");
            
        }
        
         
    }

    @Override
    public boolean evaluate(String columnName, Object value, int operator) {
        if("WORKFLOW_ID".equals(columnName)){
	switch(operator){
		case 0  :
		return BeanPredicateUtil.equal(getWorkflowId(),value); 
		case 1  :
		return BeanPredicateUtil.notEqual(getWorkflowId(),value); 
		case 4  :
		return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(),(Long) value); 
		case 5  :
		return BeanPredicateUtil.greaterThan(getWorkflowId(),(Long) value); 
		case 6  :
		return BeanPredicateUtil.lessThanOrEqual(getWorkflowId(),(Long) value); 
		case 7  :
		return BeanPredicateUtil.lessThan(getWorkflowId(),(Long) value); 
		case 8  :
		return BeanPredicateUtil.in(getWorkflowId(),(Collection<Long>) value); 
		case 9  :
		return BeanPredicateUtil.notIn(getWorkflowId(),(Collection<Long>) value); 
	}
}

 		 
 else if("INTEGRATION_TASK_ID".equals(columnName)){
	switch(operator){
		case 0  :
		return BeanPredicateUtil.equal(getIntegrationTaskId(),value); 
		case 1  :
		return BeanPredicateUtil.notEqual(getIntegrationTaskId(),value); 
		case 4  :
		return BeanPredicateUtil.greaterThanOrEqual(getIntegrationTaskId(),(Integer) value); 
		case 5  :
		return BeanPredicateUtil.greaterThan(getIntegrationTaskId(),(Integer) value); 
		case 6  :
		return BeanPredicateUtil.lessThanOrEqual(getIntegrationTaskId(),(Integer) value); 
		case 7  :
		return BeanPredicateUtil.lessThan(getIntegrationTaskId(),(Integer) value); 
		case 8  :
		return BeanPredicateUtil.in(getIntegrationTaskId(),(Collection<Integer>) value); 
		case 9  :
		return BeanPredicateUtil.notIn(getIntegrationTaskId(),(Collection<Integer>) value); 
	}
}

        // Reached for unknown columns and for any operator code with no case, including 2 and 3.
        return false;
    }

    @Override
    public boolean equals(Object object) {
	if(object == null) {
            return false;
        }
        if(this == object) {
            return true;
        }
        if( !(object instanceof Workflow_Integration_Tasks)) {
            return false;
        }
        Workflow_Integration_Tasks passedWorkflow_Integration_Tasks = (Workflow_Integration_Tasks) object;
	// Each key field matches when both sides are null or both hold equal values; one null and one
	// set is a mismatch.
	boolean isPassedWorkflowIdNull = (passedWorkflow_Integration_Tasks.getWorkflowId() == null);
	boolean isThisWorkflowIdNull = (this.workflowId == null);
     
       if((!isPassedWorkflowIdNull && !isThisWorkflowIdNull && !passedWorkflow_Integration_Tasks.getWorkflowId().equals(workflowId))
            || (isPassedWorkflowIdNull != isThisWorkflowIdNull)){
		return false;
	}
	boolean isPassedIntegrationTaskIdNull = (passedWorkflow_Integration_Tasks.getIntegrationTaskId() == null);
	boolean isThisIntegrationTaskIdNull = (this.integrationTaskId == null);
     
       if((!isPassedIntegrationTaskIdNull && !isThisIntegrationTaskIdNull && !passedWorkflow_Integration_Tasks.getIntegrationTaskId().equals(integrationTaskId))
            || (isPassedIntegrationTaskIdNull != isThisIntegrationTaskIdNull)){
		return false;
	}

        return true;
    }

    @Override
    public int hashCode() {
        // The sum starts from -1 and is computed only when the cache reads -1. With workflowId 5
        // and integrationTaskId 3 it becomes -1 + 5 + 3 = 7; with both fields null it stays -1, so
        // the check runs again on every call.
        if(this.hashCode == -1){
		if(workflowId != null){
	                 hashCode += workflowId.hashCode();
		}
		if(integrationTaskId != null){
	                 hashCode += integrationTaskId.hashCode();
		}
            }
        return hashCode;
    }

    @Override
    public String toString() { 
        // Example output: Workflow_Integration_Tasks={WORKFLOW_ID=5,INTEGRATION_TASK_ID=3}, with
        // null printed for an unset field.
        String equal = "=";
            String comma = ",";
            StringBuilder sb = new StringBuilder();
            sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("WORKFLOW_ID").append(equal).append(getWorkflowId()).append(comma);
		sb.append("INTEGRATION_TASK_ID").append(equal).append(getIntegrationTaskId());
		sb.append("}");
            return sb.toString(); 
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException{
        // Each field is written as a marker byte, 'p' for null, or 's' followed by the value, in
        // the field order readExternal expects; parentDataSet, workflowIdBean and the cached hash
        // are not written.
        if(workflowId == null) {
              out.writeByte('p');
        }else{
            out.writeByte('s');
            out.writeLong(workflowId);
        }
        if(integrationTaskId == null) {
              out.writeByte('p');
        }else{
            out.writeByte('s');
            out.writeInt(integrationTaskId);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
        // Any marker other than 'p' means a value follows, and a 'p' leaves the field null.
        // Externalizable creates the instance through the public no-argument constructor, so the
        // hash cache starts at -1.
        if(in.readByte() != 'p') {
            workflowId = in.readLong();
        }
        if(in.readByte() != 'p') {
            integrationTaskId = in.readInt();
        }
    }


/* Static predicates for WorkflowId Start...*/

    public static BeanPredicate workflowIdEqual(Long workflowId){
	// Each builder pairs the column name and value with the operator code that evaluate handles,
	// here 0 for equality.
	return new BeanPredicate("Workflow_Integration_Tasks", "WORKFLOW_ID", workflowId, 0);
    }

    public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId){
	return new BeanPredicate("Workflow_Integration_Tasks", "WORKFLOW_ID", workflowId, 4);
    }

    public static BeanPredicate workflowIdGreaterThan(Long workflowId){
	return new BeanPredicate("Workflow_Integration_Tasks", "WORKFLOW_ID", workflowId, 5);
    }

    /**
     * Set operators take a List of values, with code 8 for in and code 9 for not in.
     */
    public static BeanPredicate workflowIdIn(List<Long> workflowId){
	return new BeanPredicate("Workflow_Integration_Tasks", "WORKFLOW_ID", workflowId, 8);
    }

    public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId){
	return new BeanPredicate("Workflow_Integration_Tasks", "WORKFLOW_ID", workflowId, 6);
    }

    public static BeanPredicate workflowIdLessThan(Long workflowId){
	return new BeanPredicate("Workflow_Integration_Tasks", "WORKFLOW_ID", workflowId, 7);
    }

    public static BeanPredicate workflowIdNotEqual(Long workflowId){
	return new BeanPredicate("Workflow_Integration_Tasks", "WORKFLOW_ID", workflowId, 1);
    }

    public static BeanPredicate workflowIdNotIn(List<Long> workflowId){
	return new BeanPredicate("Workflow_Integration_Tasks", "WORKFLOW_ID", workflowId, 9);
    }
/* Static predicates for WorkflowId End...*/

/* Static predicates for IntegrationTaskId Start...*/

    public static BeanPredicate integrationTaskIdEqual(Integer integrationTaskId){
	// Same code scheme as for WORKFLOW_ID, with Integer values.
	return new BeanPredicate("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID", integrationTaskId, 0);
    }

    public static BeanPredicate integrationTaskIdGreaterThanOrEqual(Integer integrationTaskId){
	return new BeanPredicate("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID", integrationTaskId, 4);
    }

    public static BeanPredicate integrationTaskIdGreaterThan(Integer integrationTaskId){
	return new BeanPredicate("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID", integrationTaskId, 5);
    }

    public static BeanPredicate integrationTaskIdIn(List<Integer> integrationTaskId){
	return new BeanPredicate("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID", integrationTaskId, 8);
    }

    public static BeanPredicate integrationTaskIdLessThanOrEqual(Integer integrationTaskId){
	return new BeanPredicate("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID", integrationTaskId, 6);
    }

    public static BeanPredicate integrationTaskIdLessThan(Integer integrationTaskId){
	return new BeanPredicate("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID", integrationTaskId, 7);
    }

    public static BeanPredicate integrationTaskIdNotEqual(Integer integrationTaskId){
	return new BeanPredicate("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID", integrationTaskId, 1);
    }

    public static BeanPredicate integrationTaskIdNotIn(List<Integer> integrationTaskId){
	return new BeanPredicate("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID", integrationTaskId, 9);
    }
/* Static predicates for IntegrationTaskId End...*/
    public static Join getWorkflowIdJoin(int joinType){ 
	// Workflow_Files is the base table and this table the referenced one, joined on WORKFLOW_ID on
	// both sides; joinType is passed through unchanged.
	String[] baseColumns = new String[]{"WORKFLOW_ID"};
	String[] refColumns = new String[]{"WORKFLOW_ID"};
	return new Join("Workflow_Files", "Workflow_Integration_Tasks", baseColumns, refColumns, joinType); 
    } 		 	 

    public static Join getReversedWorkflowIdJoin(int joinType){ 
	String[] refColumns = new String[]{"WORKFLOW_ID"};
	String[] baseColumns = new String[]{"WORKFLOW_ID"};
	// Swaps the roles, so this table is the base and Workflow_Files the referenced one.
	return new Join("Workflow_Integration_Tasks", "Workflow_Files", baseColumns, refColumns, joinType); 
    } 		 	 

    public static Join getWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias){ 
	String[] baseColumns = new String[]{"WORKFLOW_ID"};
	String[] refColumns = new String[]{"WORKFLOW_ID"};
	// An alias is applied only when it is non-null and non-empty; otherwise the plain table name
	// is used.
	Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Workflow_Files",baseTableAlias) : new Table("Workflow_Files");
	Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Workflow_Integration_Tasks",refTableAlias) : new Table("Workflow_Integration_Tasks");
	return new Join(baseTable, refTable, baseColumns, refColumns, joinType); 
    } 		 	 

    public static Join getReversedWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias){ 
	String[] refColumns = new String[]{"WORKFLOW_ID"};
	String[] baseColumns = new String[]{"WORKFLOW_ID"};
	// Aliases follow the swapped roles: baseTableAlias names this table and refTableAlias names
	// Workflow_Files.
	Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Workflow_Files",refTableAlias) : new Table("Workflow_Files");
	Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Workflow_Integration_Tasks",baseTableAlias) : new Table("Workflow_Integration_Tasks");
	return new Join(baseTable, refTable, baseColumns, refColumns, joinType); 
    } 		 	 

}

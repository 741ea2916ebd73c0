/*
 * Represents one row of the Workflow_Forms table, which links a workflow template to a form
 * through the composite key WORKFLOW_ID and FORM_ID and carries a HAS_FIELD_REFERENCE flag. Values
 * come in through the setters, update(Row) or update(EntityRow), and the key pair then drives
 * getPrimaryKey, getRowWithPK, getPrimaryKeyCriteria, equals and hashCode. updateRelations uses
 * the owning EntityDataSet to resolve the two keys to Workflow_Templates and Form entities and
 * records both links in that data set's relation index, so the keys and a parent data set must be
 * set first. Static factories build BeanPredicate filters and query Joins for the two foreign
 * keys, and evaluate applies the same operation codes to this instance's own values. writeExternal
 * and readExternal move only the three column values.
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

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Workflow_Forms implements Entity,java.io.Externalizable
{
  static final long serialVersionUID = 218310691L;
  /**
   * Cached result of hashCode; -1 means it has not been computed yet.
   */
  private int hashCode=-1;
  /**
   * Owning data set, used by updateRelations to look up the referenced entities; it is not written
   * by writeExternal, so a deserialized instance starts without one.
   */
  private EntityDataSet parentDataSet;
  
	public Workflow_Forms()
  {
    hashCode=-1;
  }
	
  public Workflow_Forms(EntityDataSet parentDataSet)
  {
    this.parentDataSet=parentDataSet;
    hashCode=-1;
  }
	
  /**
   * Copies only the three column values into a new instance tied to the given data set; the
   * resolved parent beans are not carried over, so updateRelations must run again on the copy to
   * fill them.
   */
  public Workflow_Forms(EntityDataSet parentDataSet,Workflow_Forms workflowForms)
  {
    this.parentDataSet=parentDataSet;
    hashCode=-1;
    this.workflowId = workflowForms.getWorkflowId();
    this.formId = workflowForms.getFormId();
    this.hasFieldReference = workflowForms.getHasFieldReference();

  }
   
  /**
   * Immutable key built from the two primary-key values, with its hash fixed at construction so it
   * can serve as a map key in the data set.
   */
  public static class WorkflowFormsEntityKey implements Entity.EntityKey {
		private final int hashcode;
		private final long workflowId;
		private final long formId;
       /**
        * Expects exactly the two key values in column order, workflow id then form id. Each is
        * cast to Long and unboxed into a primitive, so a null element throws NullPointerException
        * and a non-Long element throws ClassCastException.
        */
       protected WorkflowFormsEntityKey(Object...pkColArray){
		if(pkColArray.length != 2){
                throw new java.lang.RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
			this.workflowId = (Long) pkColArray[0];
			this.formId = (Long) pkColArray[1];
			
			// Hash is -1 plus the hash of each long; for workflowId 10 and formId 20 that is -1 +
			// 10 + 20 = 29, the same value the typed constructor computes.
			int hashValue = -1;
			hashValue=hashValue+Long.hashCode(workflowId);
			hashValue=hashValue+Long.hashCode(formId);
			hashcode = hashValue;
	  } 
      public WorkflowFormsEntityKey(long workflowId,long formId){
		this.workflowId = workflowId;
		this.formId = formId;
		
		int hashValue = -1;
		hashValue+=Long.hashCode(workflowId);
		hashValue+=Long.hashCode(formId);
		hashcode = hashValue;
      }
      /**
       * Keys are equal only when both primitive values match, which keeps equals consistent with
       * the precomputed hash.
       */
      public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof WorkflowFormsEntityKey)){
			return false;
		}
		WorkflowFormsEntityKey passedEntityKey = (WorkflowFormsEntityKey)object;
		if(this.workflowId!=passedEntityKey.workflowId){
			return false;
		}
		if(this.formId!=passedEntityKey.formId){
			return false;
		}
		return true;
	  }
	  public int hashCode(){
		  return hashcode;
	  }
	  /**
	   * Renders the key as [workflowId,formId], for example [10,20].
	   */
	  public String toString(){
		StringBuilder sb = new StringBuilder();
		String myLEFT_SQUARE_BRACE = "[";
		String myRIGHT_SQUARE_BRACE = "]";
		String myCOMMA = ",";
		sb.append(myLEFT_SQUARE_BRACE); 	
		sb.append(workflowId);
		sb.append(myCOMMA);
		sb.append(formId);
		sb.append(myRIGHT_SQUARE_BRACE); 
		return sb.toString();
	  }
    }
  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Workflow_Forms(parentDataSet, this);
  }
  
  @Override
  public String getTableNameInDataBase()
  {
    return "Workflow_Forms";
  }
  
  @Override
  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }
  
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet=parentDataSet;
  }
  
  @Override
	public EntityKey getPrimaryKey() {
	Object[] pkValues =new Object[2];
	pkValues[0] = workflowId;
	pkValues[1] = formId;
	return new WorkflowFormsEntityKey(pkValues);
  }
  @Override
  public Row getRowWithPK()
  {
    Row row = new Row("Workflow_Forms");
    row.set("WORKFLOW_ID", workflowId);
    row.set("FORM_ID", formId);
    return row;
  }
	@Override
	public Criteria getPrimaryKeyCriteria() {
      Criteria pkCriteria =null;
      Predicate[] pkPredicates = new Predicate[2];
      Column WORKFLOW_IDColumn = new Column("Workflow_Forms", "WORKFLOW_ID");
      pkCriteria = new Criteria(WORKFLOW_IDColumn,workflowId,0);
      Column FORM_IDColumn = new Column("Workflow_Forms", "FORM_ID");
      pkCriteria = pkCriteria.and( new Criteria(FORM_IDColumn,formId,0));
	return pkCriteria;
	}

  //fields of entity
  private static String []  pkColumns={"WORKFLOW_ID", "FORM_ID"};
  /**
   * Column values; all three are boxed so a missing value is null rather than zero or false.
   */
  private Long workflowId;
  private Long formId;
  private Boolean hasFieldReference;
  
  //parent references of entity
  private com.zoho.creator.entitymodel.workengine.Workflow_Templates workflowIdBean;
  /**
   * Form entity resolved from formId by updateRelations; stays null until that lookup succeeds.
   */
  private com.zoho.creator.entitymodel.appcreator.Form formIdBean;
  
  /**
   * Returns the static pkColumns array itself rather than a copy, so writes through the result
   * change what isPrimaryKey checks.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * True only when every passed name is one of the two key columns, so it tests for a subset:
   * ("FORM_ID") gives true, ("FORM_ID","HAS_FIELD_REFERENCE") gives false, and no arguments at all
   * give true.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for(int i=0;i<keys.length;i++)
    {
      if(!(ArrayUtils.contains(pkColumns, keys[i])))
      {
        return false;
      }
    }
    return true;
  }
  
  @Override
  public Object get(String columnName)
  {
    if("WORKFLOW_ID".equals(columnName))
      return getWorkflowId();
    if("FORM_ID".equals(columnName))
      return getFormId();
    if("HAS_FIELD_REFERENCE".equals(columnName))
      return getHasFieldReference();
    return null;
  }
  
  public void setWorkflowId(Long workflowId)
  {
    this.workflowId=workflowId;
  }
  
  public Long getWorkflowId()
  {
    return workflowId;
  }
  
  public void setFormId(Long formId)
  {
    this.formId=formId;
  }
  
  public Long getFormId()
  {
    return formId;
  }
  
  public void setHasFieldReference(Boolean hasFieldReference)
  {
    this.hasFieldReference=hasFieldReference;
  }
  
  public Boolean getHasFieldReference()
  {
    return hasFieldReference;
  }
  
  public void setWorkflowIdBean(com.zoho.creator.entitymodel.workengine.Workflow_Templates workflowIdBean)
  {
    this.workflowIdBean=workflowIdBean;
  }
  
  public com.zoho.creator.entitymodel.workengine.Workflow_Templates getWorkflowIdBean()
  {
    return workflowIdBean;
  }
  
  public void setFormIdBean(com.zoho.creator.entitymodel.appcreator.Form formIdBean)
  {
    this.formIdBean=formIdBean;
  }
  
  public com.zoho.creator.entitymodel.appcreator.Form getFormIdBean()
  {
    return formIdBean;
  }
  
  /**
   * Matches an entity only when both its workflow id and form id equal the given values.
   */
  public static Predicate getPKPredicate(Long workflowId, Long formId)
  {
    return PredicateUtils.allPredicate(new Predicate[] {workflowIdEqual(workflowId),formIdEqual(formId)});
  }
	
	@Override
  public void update(Row row) throws DataAccessException,IllegalArgumentException{
    if(row == null){
      return;
    }
    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    this.setWorkflowId((Long)row.get("WORKFLOW_ID"));
    this.setFormId((Long)row.get("FORM_ID"));
    this.setHasFieldReference((Boolean)row.get("HAS_FIELD_REFERENCE"));
    return;
  }
    @Override
  public void update(EntityRow row) throws SQLException {
    if(row == null){
      return;
    }
    if(!row.getTableName().equals(this.getTableNameInDataBase())){
      throw new IllegalArgumentException("Table names do not match");
    }
    if(row.allColumnValuesPresent())
    {
      this.setWorkflowId((Long)row.get(0));
      this.setFormId((Long)row.get(1));
      this.setHasFieldReference((Boolean)row.get(2));
    }
    else
    {
      // For a partial row only the columns actually present overwrite fields; the rest keep their
      // current values, so this can merge a partial update into an existing entity.
      if (row.isColumnValuePresent(0))
        this.setWorkflowId((Long)row.get(0));
      if (row.isColumnValuePresent(1))
        this.setFormId((Long)row.get(1));
      if (row.isColumnValuePresent(2))
        this.setHasFieldReference((Boolean)row.get(2));
    }
  }
  
  @Override
  public void updateRelations()
  {
    //workflowIdBean
    com.zoho.creator.entitymodel.workengine.Workflow_Templates workflowFormsFk1Entity = null;
    if(workflowId!=null) 
    {
      // When WORKFLOW_TEMPLATE_ID is the target's primary key, the entity is fetched directly by
      // key; otherwise the data set is searched with an equality predicate on that column.
      if(com.zoho.creator.entitymodel.workengine.Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID"))
      {
        com.zoho.creator.entitymodel.workengine.Workflow_Templates.WorkflowTemplatesEntityKey key = new com.zoho.creator.entitymodel.workengine.Workflow_Templates.WorkflowTemplatesEntityKey(workflowId);
        workflowFormsFk1Entity = (com.zoho.creator.entitymodel.workengine.Workflow_Templates)parentDataSet.getEntity("Workflow_Templates", key);
      }
      else
      {
        BeanPredicate workflowFormsFk1Predicate = com.zoho.creator.entitymodel.workengine.Workflow_Templates.workflowTemplateIdEqual(workflowId);
        workflowFormsFk1Entity = (com.zoho.creator.entitymodel.workengine.Workflow_Templates)parentDataSet.getEntity(workflowFormsFk1Predicate);
      }
    }
    if(workflowFormsFk1Entity!=null)
    {
      setWorkflowIdBean(workflowFormsFk1Entity);
      // Registers this row under the WORKFLOW_ID column of the found template, so the data set can
      // navigate from the template to its linked rows.
      parentDataSet.updateRelationIndex(workflowFormsFk1Entity, this, "WORKFLOW_ID");
    }
    //formIdBean
    com.zoho.creator.entitymodel.appcreator.Form workflowFormsFk2Entity = null;
    if(formId!=null) 
    {
      // Same choice as for the workflow: direct key lookup when FORM_ID is the Form primary key,
      // predicate search otherwise.
      if(com.zoho.creator.entitymodel.appcreator.Form.isPrimaryKey("FORM_ID"))
      {
        com.zoho.creator.entitymodel.appcreator.Form.FormEntityKey key = new com.zoho.creator.entitymodel.appcreator.Form.FormEntityKey(formId);
        workflowFormsFk2Entity = (com.zoho.creator.entitymodel.appcreator.Form)parentDataSet.getEntity("Form", key);
      }
      else
      {
        BeanPredicate workflowFormsFk2Predicate = com.zoho.creator.entitymodel.appcreator.Form.formIdEqual(formId);
        workflowFormsFk2Entity = (com.zoho.creator.entitymodel.appcreator.Form)parentDataSet.getEntity(workflowFormsFk2Predicate);
      }
    }
    if(workflowFormsFk2Entity!=null)
    {
      setFormIdBean(workflowFormsFk2Entity);
      parentDataSet.updateRelationIndex(workflowFormsFk2Entity, this, "FORM_ID");
    }

  }
  
  // operation codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
  public boolean evaluate(String columnName,Object value,int operation)
  {
    if("WORKFLOW_ID".equals(columnName))
    {
      switch(operation)
      {
        case 0 :
          return BeanPredicateUtil.equal(getWorkflowId(),value);
        case 1 :
          return BeanPredicateUtil.notEqual(getWorkflowId(),value);
        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(),(Long)value);
        case 5 :
          return BeanPredicateUtil.greaterThan(getWorkflowId(),(Long)value);
        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(getWorkflowId(),(Long)value);
        case 7 :
          return BeanPredicateUtil.lessThan(getWorkflowId(),(Long)value);
        case 8 :
					return BeanPredicateUtil.in(getWorkflowId(),(Collection)value);
        case 9 :
					return BeanPredicateUtil.notIn(getWorkflowId(),(Collection)value);
      }
    }
    else if("FORM_ID".equals(columnName))
    {
      switch(operation)
      {
        case 0 :
          return BeanPredicateUtil.equal(getFormId(),value);
        case 1 :
          return BeanPredicateUtil.notEqual(getFormId(),value);
        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(getFormId(),(Long)value);
        case 5 :
          return BeanPredicateUtil.greaterThan(getFormId(),(Long)value);
        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(getFormId(),(Long)value);
        case 7 :
          return BeanPredicateUtil.lessThan(getFormId(),(Long)value);
        case 8 :
					return BeanPredicateUtil.in(getFormId(),(Collection)value);
        case 9 :
					return BeanPredicateUtil.notIn(getFormId(),(Collection)value);
      }
    }
    else if("HAS_FIELD_REFERENCE".equals(columnName))
    {
      switch(operation)
      {
        case 0 :
          return BeanPredicateUtil.equal(getHasFieldReference(),value);
        case 1 :
          return BeanPredicateUtil.notEqual(getHasFieldReference(),value);
        case 8 :
					return BeanPredicateUtil.in(getHasFieldReference(),(Collection)value);
        case 9 :
					return BeanPredicateUtil.notIn(getHasFieldReference(),(Collection)value);
      }
    }
    return false;
  }
    
  /**
   * Compares only the two key fields, treating two nulls as equal; HAS_FIELD_REFERENCE and the
   * parent beans are ignored, which keeps equals in line with hashCode.
   */
  public boolean equals(Object object)
  {
    if (object  == null) 
			return false;
		if(this == object) 
			return true;
		if ( !(object instanceof Workflow_Forms) ) 
			return false;
    Workflow_Forms passedWorkflow_Forms = (Workflow_Forms) object;
    boolean isPassedWorkflowIdNull= passedWorkflow_Forms.getWorkflowId() == null;
    boolean isThisWorkflowIdNull= this.workflowId==null;
    // If either side is null, the two are equal only when both are null; otherwise the boxed
    // values are compared with equals.
    if(isPassedWorkflowIdNull || isThisWorkflowIdNull){
      if(isPassedWorkflowIdNull != isThisWorkflowIdNull)
		  return false;
    } else {
		if (!(passedWorkflow_Forms.getWorkflowId().equals(this.workflowId)))
			return false;
    }
    boolean isPassedFormIdNull= passedWorkflow_Forms.getFormId() == null;
    boolean isThisFormIdNull= this.formId==null;
    if(isPassedFormIdNull || isThisFormIdNull){
      if(isPassedFormIdNull != isThisFormIdNull)
		  return false;
    } else {
		if (!(passedWorkflow_Forms.getFormId().equals(this.formId)))
			return false;
    }
    return true;
      
  }
  
  public int hashCode()
  {
    // Computed once, from the keys present at the first call, and reused after that. For
    // workflowId 5 and formId 7 the result is -1 + 5 + 7 = 11; with both keys null it stays -1 and
    // is recomputed on each call.
    if(hashCode==-1)
    {
      if(workflowId!=null) 
        hashCode += workflowId.hashCode();
      if(formId!=null) 
        hashCode += formId.hashCode();
    }
    return hashCode;
  }
  
  public String toString()
  {
    String equal = "=";
    String comma = ",";

    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");	
    sb.append("WORKFLOW_ID");
    sb.append(equal);
    sb.append(getWorkflowId());
    sb.append(comma);
    sb.append("FORM_ID");
    sb.append(equal);
    sb.append(getFormId());
    sb.append(comma);
    sb.append("HAS_FIELD_REFERENCE");
    sb.append(equal);
    sb.append(getHasFieldReference());
    sb.append("}");
    return sb.toString();
  }
  
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if(workflowId==null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(workflowId);
    }
    if(formId==null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(formId);
    }
    if(hasFieldReference==null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeBoolean(hasFieldReference);
    }
  }
  
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    if(in.readByte()!=112)
      workflowId=in.readLong();
    if(in.readByte()!=112)
      formId=in.readLong();
    if(in.readByte()!=112)
      hasFieldReference=in.readBoolean();
  }
  
  /**
   * Each factory builds an in-memory filter on one column using the same codes as evaluate: 0
   * equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate workflowIdEqual(Long workflowId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Workflow_Forms","WORKFLOW_ID",workflowId,0);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Workflow_Forms","WORKFLOW_ID",workflowId,4);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate workflowIdGreaterThan(Long workflowId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Workflow_Forms","WORKFLOW_ID",workflowId,5);
  }
  /**
   * The in and not-in factories take a list of values, matching the Collection cast in evaluate.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate workflowIdIn(List<Long> workflowId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Workflow_Forms","WORKFLOW_ID",workflowId,8);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate workflowIdLessThanOrEqual(Long workflowId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Workflow_Forms","WORKFLOW_ID",workflowId,6);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate workflowIdLessThan(Long workflowId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Workflow_Forms","WORKFLOW_ID",workflowId,7);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate workflowIdNotEqual(Long workflowId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Workflow_Forms","WORKFLOW_ID",workflowId,1);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate workflowIdNotIn(List<Long> workflowId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Workflow_Forms","WORKFLOW_ID",workflowId,9);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate formIdEqual(Long formId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Workflow_Forms","FORM_ID",formId,0);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate formIdGreaterThanOrEqual(Long formId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Workflow_Forms","FORM_ID",formId,4);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate formIdGreaterThan(Long formId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Workflow_Forms","FORM_ID",formId,5);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate formIdIn(List<Long> formId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Workflow_Forms","FORM_ID",formId,8);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate formIdLessThanOrEqual(Long formId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Workflow_Forms","FORM_ID",formId,6);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate formIdLessThan(Long formId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Workflow_Forms","FORM_ID",formId,7);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate formIdNotEqual(Long formId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Workflow_Forms","FORM_ID",formId,1);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate formIdNotIn(List<Long> formId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Workflow_Forms","FORM_ID",formId,9);
  }
  /**
   * Only equality, inequality and membership factories exist for the boolean column, matching the
   * codes evaluate supports for it.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate hasFieldReferenceEqual(Boolean hasFieldReference)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Workflow_Forms","HAS_FIELD_REFERENCE",hasFieldReference,0);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate hasFieldReferenceIn(List<Boolean> hasFieldReference)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Workflow_Forms","HAS_FIELD_REFERENCE",hasFieldReference,8);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate hasFieldReferenceNotEqual(Boolean hasFieldReference)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Workflow_Forms","HAS_FIELD_REFERENCE",hasFieldReference,1);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate hasFieldReferenceNotIn(List<Boolean> hasFieldReference)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Workflow_Forms","HAS_FIELD_REFERENCE",hasFieldReference,9);
  }
  /**
   * Joins Workflow_Templates as the base table to Workflow_Forms, matching WORKFLOW_TEMPLATE_ID to
   * WORKFLOW_ID; the caller supplies the join type.
   */
  public static Join getWorkflowIdJoin(int joinType)
  {
    String[] baseColumns=new String[1];
    baseColumns[0]="WORKFLOW_TEMPLATE_ID";
    String[] refColumns=new String[1];
    refColumns[0]="WORKFLOW_ID";
    return new Join("Workflow_Templates","Workflow_Forms",baseColumns,refColumns,joinType);
  }
  
  /**
   * Same link as getWorkflowIdJoin with the tables swapped, so Workflow_Forms is the base table
   * and WORKFLOW_ID matches WORKFLOW_TEMPLATE_ID.
   */
  public static Join getReversedWorkflowIdJoin(int joinType)
  {
    String[] refColumns=new String[1];
    refColumns[0]="WORKFLOW_TEMPLATE_ID";
    String[] baseColumns=new String[1];
    baseColumns[0]="WORKFLOW_ID";
    return new Join("Workflow_Forms","Workflow_Templates",baseColumns,refColumns,joinType);
  }
  
  /**
   * A null or empty alias leaves that table unaliased; aliases let the same table appear more than
   * once in a query.
   */
  public static Join getWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns=new String[1];
    baseColumns[0]="WORKFLOW_TEMPLATE_ID";
    String[] refColumns=new String[1];
    refColumns[0]="WORKFLOW_ID";

    Table baseTable;
    if(baseTableAlias!=null && !(baseTableAlias.isEmpty()))
      baseTable = new Table("Workflow_Templates",baseTableAlias);
    else
      baseTable = new Table("Workflow_Templates");

    Table refTable;
    if(refTableAlias!=null && !(refTableAlias.isEmpty()))
      refTable = new Table("Workflow_Forms",refTableAlias);
    else
      refTable = new Table("Workflow_Forms");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  
  /**
   * Reversed aliased form: baseTableAlias applies to Workflow_Forms and refTableAlias to
   * Workflow_Templates, the opposite of the non-reversed method.
   */
  public static Join getReversedWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns=new String[1];
    refColumns[0]="WORKFLOW_TEMPLATE_ID";
    String[] baseColumns=new String[1];
    baseColumns[0]="WORKFLOW_ID";

    Table refTable;
    if(refTableAlias!=null && !(refTableAlias.isEmpty()))
      refTable = new Table("Workflow_Templates",refTableAlias);
    else
      refTable = new Table("Workflow_Templates");

    Table baseTable;
    if(baseTableAlias!=null && !(baseTableAlias.isEmpty()))
      baseTable = new Table("Workflow_Forms",baseTableAlias);
    else
      baseTable = new Table("Workflow_Forms");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  
  /**
   * Joins Form as the base table to Workflow_Forms on FORM_ID, which has the same name on both
   * sides.
   */
  public static Join getFormIdJoin(int joinType)
  {
    String[] baseColumns=new String[1];
    baseColumns[0]="FORM_ID";
    String[] refColumns=new String[1];
    refColumns[0]="FORM_ID";
    return new Join("Form","Workflow_Forms",baseColumns,refColumns,joinType);
  }
  
  /**
   * Same FORM_ID link with Workflow_Forms as the base table and Form as the referenced table.
   */
  public static Join getReversedFormIdJoin(int joinType)
  {
    String[] refColumns=new String[1];
    refColumns[0]="FORM_ID";
    String[] baseColumns=new String[1];
    baseColumns[0]="FORM_ID";
    return new Join("Workflow_Forms","Form",baseColumns,refColumns,joinType);
  }
  
  /**
   * Aliased version of getFormIdJoin; a null or empty alias falls back to the plain table name.
   */
  public static Join getFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns=new String[1];
    baseColumns[0]="FORM_ID";
    String[] refColumns=new String[1];
    refColumns[0]="FORM_ID";

    Table baseTable;
    if(baseTableAlias!=null && !(baseTableAlias.isEmpty()))
      baseTable = new Table("Form",baseTableAlias);
    else
      baseTable = new Table("Form");

    Table refTable;
    if(refTableAlias!=null && !(refTableAlias.isEmpty()))
      refTable = new Table("Workflow_Forms",refTableAlias);
    else
      refTable = new Table("Workflow_Forms");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  
  /**
   * Reversed aliased form: baseTableAlias applies to Workflow_Forms and refTableAlias to Form.
   */
  public static Join getReversedFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns=new String[1];
    refColumns[0]="FORM_ID";
    String[] baseColumns=new String[1];
    baseColumns[0]="FORM_ID";

    Table refTable;
    if(refTableAlias!=null && !(refTableAlias.isEmpty()))
      refTable = new Table("Form",refTableAlias);
    else
      refTable = new Table("Form");

    Table baseTable;
    if(baseTableAlias!=null && !(baseTableAlias.isEmpty()))
      baseTable = new Table("Workflow_Forms",baseTableAlias);
    else
      baseTable = new Table("Workflow_Forms");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
 
}

/*
 * Holds one row of the Workflow_FormComponents table, which pairs a workflow id with a form
 * component id, and the two ids together form its primary key. Values come in from a Row or an
 * EntityRow. updateRelations then uses the parent EntityDataSet to attach the referenced
 * Workflow_Templates and Form_Component beans. evaluate and the static BeanPredicate factories
 * share the same integer operation codes, so predicates built here can be checked against
 * in-memory beans. The static Join builders describe both foreign keys for queries, and
 * writeExternal and readExternal move the two ids as tagged longs.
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
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;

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

public class Workflow_FormComponents
    implements Entity,Externalizable
 { 

    static final long serialVersionUID = 1698487686;

    /**
     * Dataset that owns this bean; updateRelations looks up referenced entities through it, so it
     * must be set before relations are resolved.
     */
    private EntityDataSet parentDataSet;

    /**
     * Cached hash, where -1 means not yet computed; hashCode() adds the id hashes to this starting
     * value.
     */
    private int hashCode = -1;

	

	 /**
	  * Public no-argument constructor, which Externalizable needs to build the object before
	  * readExternal fills in the ids.
	  */
	 public Workflow_FormComponents ( ){
		 hashCode = -1;
		}


	 public Workflow_FormComponents ( EntityDataSet dataSet ){
		 parentDataSet =  dataSet;
		 hashCode = -1;
		}


	 /**
	  * Copies only the two id values into a bean owned by the given dataset; the resolved relation
	  * beans are not carried over and the hash is reset to be recomputed.
	  */
	 public Workflow_FormComponents ( EntityDataSet dataSet  ,Workflow_FormComponents other ) {
		 Workflow_FormComponents oldObj = other;
		 parentDataSet = dataSet;
		 hashCode = -1;
		 workflowId = oldObj.getWorkflowId();
		 formComponentId = oldObj.getFormComponentId();
				
		}


	/**
	 * Value key for the composite primary key, compared by both ids and used when the dataset
	 * looks entities up by key.
	 */
	public static class WorkflowFormComponentsEntityKey implements Entity.EntityKey{
        	private final int hashcode;
			private final long workflowId;
			private final long formComponentId;

            /**
             * Takes the key values in pkColumns order, workflow id first; each element is cast to
             * Long and unboxed, so a null element or a non-Long element throws.
             */
            protected WorkflowFormComponentsEntityKey ( Object... pKColumn){
				if(pKColumn.length != 2) {
					throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
				}
				workflowId = ( Long )pKColumn[0];
				formComponentId = ( Long )pKColumn[1];
				// The hash starts at -1 and adds each id's Long hash, for example ids 3 and 4 give
				// -1 + 3 + 4 = 6.
				int hashValue = -1;
				hashValue += Long.hashCode(workflowId);
				hashValue += Long.hashCode(formComponentId);
				hashcode = hashValue;
            }
			
			public WorkflowFormComponentsEntityKey ( long workflowId ,long formComponentId  ){
				this.workflowId = workflowId;
				this.formComponentId = formComponentId;
				int hashValue = -1;
				hashValue += Long.hashCode(workflowId);
				hashValue += Long.hashCode(formComponentId);
				hashcode = hashValue;
			}
			@Override
			public boolean equals(Object object) {

				if(object == null) {
					return false;
				}
				if(this == object){
					return true;
				}
				if(!(object instanceof WorkflowFormComponentsEntityKey)){
					return false;
				}
				WorkflowFormComponentsEntityKey passedEntityKey = (WorkflowFormComponentsEntityKey)object;
				if(workflowId != passedEntityKey.workflowId){
					return false;
				}
				if(formComponentId != passedEntityKey.formComponentId){
					return false;
				}
				return true;
			}
			
			@Override
			public int hashCode(){
				return hashcode;
			}

			/**
			 * Renders the ids in key order, for example "[3,4]".
			 */
			@Override
			public String toString() {
				StringBuilder sb = new StringBuilder();
				String leftBrace = "[";
				String rightBrace = "]";
				String comma = ",";

				sb.append(leftBrace);

				sb.append(workflowId);

				sb.append(comma);

				sb.append(formComponentId);

				sb.append(rightBrace);

				return sb.toString();
			}

	}

	/**
	 * The copy is bound to the given dataset rather than to this bean's parent.
	 */
	@Override
	public Entity getCopy(EntityDataSet parent) {
		return new Workflow_FormComponents(parent,this);
	}
	 @Override
	public String getTableNameInDataBase(){ 
		return "Workflow_FormComponents"; 
	}


	@Override
	public EntityDataSet getParentDataSet(){return parentDataSet;}


	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){this.parentDataSet = parentDataSet;}


    /**
     * Both ids must be non-null here, because the key constructor unboxes them and a null would
     * throw NullPointerException.
     */
    @Override
    public EntityKey getPrimaryKey(){
		Object pkValues[] = new Object[2];
		pkValues[0] = workflowId; 
		pkValues[1] = formComponentId; 

		return new WorkflowFormComponentsEntityKey(pkValues);
	}
	
	/**
	 * Builds a Row that holds only the key columns, enough to identify this record in the table.
	 */
	@Override
	public Row getRowWithPK() {
 		Row row = new Row("Workflow_FormComponents");
		row.set("WORKFLOW_ID", workflowId);
		row.set("FORM_COMPONENT_ID", formComponentId);
		return row;
	}
    
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pKCriteria = null;
		Predicate pkPredicates[] = new Predicate[2];
		
		Column WORKFLOW_IDColumn = new Column("Workflow_FormComponents" , "WORKFLOW_ID");
		// Operation 0 is equality, the same code that evaluate and the Equal factories use, so the
		// result matches rows whose two key columns both equal this bean's ids.
		pKCriteria = new Criteria( WORKFLOW_IDColumn, workflowId, 0);		
		
		Column FORM_COMPONENT_IDColumn = new Column("Workflow_FormComponents" , "FORM_COMPONENT_ID");
		pKCriteria = pKCriteria.and(new Criteria( FORM_COMPONENT_IDColumn, formComponentId, 0));		
		
		
		return pKCriteria;
	}


	/**
	 * Column order matters: getPrimaryKey, the key constructor and the positional reads in
	 * update(EntityRow) all assume WORKFLOW_ID first and FORM_COMPONENT_ID second.
	 */
	private static String[] pkColumns = { "WORKFLOW_ID","FORM_COMPONENT_ID" };

	private Long workflowId;
	private Long formComponentId;
	/**
	 * Referenced beans, filled only by updateRelations when the matching entity is found in the
	 * parent dataset.
	 */
	private Workflow_Templates workflowIdBean;
	private Form_Component formComponentIdBean;

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true when every name passed is one of the two key columns, so a single key column
	 * such as "WORKFLOW_ID" passes, order does not matter, and an empty argument list also returns
	 * true.
	 */
	public static boolean isPrimaryKey(String... pkColumns){
		for(int i=0; i<pkColumns.length;i++){
			if(!ArrayUtils.contains(Workflow_FormComponents.pkColumns, pkColumns[i])) {
				return false;
			}
		}
		return true;
	}


	/**
	 * Unknown column names return null, the same result as a known column that has not been set.
	 */
	@Override
	public  Object get (String columnName) {
		if("WORKFLOW_ID".equals(columnName)){
			return getWorkflowId();
		}
		if("FORM_COMPONENT_ID".equals(columnName)){
			return getFormComponentId();
		}
		return null;
	}


	public  void setWorkflowId (Long workflowId) { 
		this.workflowId = workflowId;
	}


	public Long getWorkflowId() {
		return workflowId;
	}



	public  void setFormComponentId (Long formComponentId) { 
		this.formComponentId = formComponentId;
	}


	public Long getFormComponentId() {
		return formComponentId;
	}



	public void setWorkflowIdBean(Workflow_Templates workflowIdBean){
		this.workflowIdBean = workflowIdBean;
	}

 
	public Workflow_Templates getWorkflowIdBean(){
		return this.workflowIdBean;
	}
	public void setFormComponentIdBean(Form_Component formComponentIdBean){
		this.formComponentIdBean = formComponentIdBean;
	}

 
	public Form_Component getFormComponentIdBean(){
		return this.formComponentIdBean;
	}
	
	/**
	 * Matches a bean only when both the workflow id and the form component id are equal to the
	 * given values.
	 */
	public static Predicate getPKPredicate(Long workflowId, Long formComponentId){
        return PredicateUtils.allPredicate( new Predicate[] { workflowIdEqual(workflowId), formComponentIdEqual(formComponentId) } );
    }
	


	/**
	 * A null row is ignored. A row from another table is rejected so that values from another
	 * table's columns are not copied into this bean.
	 */
	@Override
	public void update (Row row) throws DataAccessException, IllegalArgumentException {

		if(row==null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setWorkflowId( (Long ) row.get("WORKFLOW_ID") );
		setFormComponentId( (Long ) row.get("FORM_COMPONENT_ID") );
	
	}

	/**
	 * Reads columns by position, index 0 for WORKFLOW_ID and 1 for FORM_COMPONENT_ID, following
	 * pkColumns order.
	 */
	@Override
	public void update (EntityRow row) throws SQLException {
		if(row != null){
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()){
				setWorkflowId( (Long)row.get(0) );
				setFormComponentId( (Long)row.get(1) );
			} else {
				// For a partial row, only the columns that are present are overwritten, and the
				// others keep their current values.
				if(row.isColumnValuePresent(0)) {
				setWorkflowId( (Long)row.get(0) );
				}
				if(row.isColumnValuePresent(1)) {
				setFormComponentId( (Long)row.get(1) );
				}
			}
		}
	}

	/**
	 * Resolves each non-null foreign key into its referenced bean and records the link in the
	 * dataset's relation index under this table's column name; if an id is null or no match is
	 * found, the bean already held stays unchanged.
	 */
	@Override
	public void updateRelations() {

		Workflow_Templates workflowFormcomponentsFkEntity = null;
		if(workflowId != null) {
			// If the referenced column is the other table's whole primary key, a direct key lookup
			// is used; otherwise a predicate search over the dataset finds the entity.
			if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID")) {
				Workflow_Templates.WorkflowTemplatesEntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey(workflowId);
				workflowFormcomponentsFkEntity = (Workflow_Templates) parentDataSet.getEntity("Workflow_Templates",key);
			} else {
				BeanPredicate workflowFormcomponentsFkPredicate = Workflow_Templates.workflowTemplateIdEqual(workflowId);
				workflowFormcomponentsFkEntity = (Workflow_Templates) parentDataSet.getEntity(workflowFormcomponentsFkPredicate);
			}
		}
		if(workflowFormcomponentsFkEntity != null) {
			setWorkflowIdBean(workflowFormcomponentsFkEntity);
			parentDataSet.updateRelationIndex(workflowFormcomponentsFkEntity,this,"WORKFLOW_ID");
		}


		// Same two-way lookup as above, this time resolving FORM_COMPONENT_ID against
		// Form_Component.
		Form_Component workflowFormcomponentsFk1Entity = null;
		if(formComponentId != null) {
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId);
				workflowFormcomponentsFk1Entity = (Form_Component) parentDataSet.getEntity("Form_Component",key);
			} else {
				BeanPredicate workflowFormcomponentsFk1Predicate = Form_Component.formComponentIdEqual(formComponentId);
				workflowFormcomponentsFk1Entity = (Form_Component) parentDataSet.getEntity(workflowFormcomponentsFk1Predicate);
			}
		}
		if(workflowFormcomponentsFk1Entity != null) {
			setFormComponentIdBean(workflowFormcomponentsFk1Entity);
			parentDataSet.updateRelationIndex(workflowFormcomponentsFk1Entity,this,"FORM_COMPONENT_ID");
		}
	}

	/*
		Evaluate the passed value against the given column using the operation indicated
		by the passed operation integer. Returns true if the condition is satisfied.
	*/
	@Override
	public boolean evaluate(String columnName,Object valueObj,int operation) {

		// Codes 2 and 3 are not handled, and they fall through to false like an unknown column;
		// codes 4 to 7 cast the value to Long and codes 8 and 9 cast it to Collection, so a value
		// of the wrong type throws ClassCastException.
		if("WORKFLOW_ID".equals(columnName)) {
			switch(operation) {
			case 0:	return BeanPredicateUtil.equal(this.getWorkflowId(),valueObj);
			case 1:	return BeanPredicateUtil.notEqual(this.getWorkflowId(),valueObj);
			case 4:	return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowId(),(Long)valueObj);
			case 5:	return BeanPredicateUtil.greaterThan(this.getWorkflowId(),(Long)valueObj);
			case 6:	return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowId(),(Long)valueObj);
			case 7:	return BeanPredicateUtil.lessThan(this.getWorkflowId(),(Long)valueObj);
			case 8:	return BeanPredicateUtil.in(this.getWorkflowId(),(Collection)valueObj);
			case 9:	return BeanPredicateUtil.notIn(this.getWorkflowId(),(Collection)valueObj);
			}
		} else if("FORM_COMPONENT_ID".equals(columnName)) {
			switch(operation) {
			case 0:	return BeanPredicateUtil.equal(this.getFormComponentId(),valueObj);
			case 1:	return BeanPredicateUtil.notEqual(this.getFormComponentId(),valueObj);
			case 4:	return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(),(Long)valueObj);
			case 5:	return BeanPredicateUtil.greaterThan(this.getFormComponentId(),(Long)valueObj);
			case 6:	return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(),(Long)valueObj);
			case 7:	return BeanPredicateUtil.lessThan(this.getFormComponentId(),(Long)valueObj);
			case 8:	return BeanPredicateUtil.in(this.getFormComponentId(),(Collection)valueObj);
			case 9:	return BeanPredicateUtil.notIn(this.getFormComponentId(),(Collection)valueObj);
			}
		} 
		return false;
	}

	/**
	 * Compares only the two ids, and a null id counts as equal only to another null id, which
	 * keeps this in line with the key's equality for fully set beans.
	 */
	@Override
    public boolean equals( Object object){
        if(object == null) {
            return false;
        }
		if(this == object){
			return true;
		} 
		if(!(object instanceof Workflow_FormComponents)){
            return false;
        }

		Workflow_FormComponents passedWorkflow_FormComponents = (Workflow_FormComponents)object;

			// If both ids are non-null, they are compared with equals. If exactly one is null, the
			// beans differ. If both are null, this id is treated as equal.
			boolean isPassedWorkflowIdNull = passedWorkflow_FormComponents.getWorkflowId() == null;
			boolean isThisWorkflowIdNull = this.workflowId == null;
			if(!(isPassedWorkflowIdNull|| isThisWorkflowIdNull)){
				if(!passedWorkflow_FormComponents.getWorkflowId().equals(this.workflowId)) {
					return false;
				}
			} else if(isPassedWorkflowIdNull != isThisWorkflowIdNull) {
				return false;
			}

			boolean isPassedFormComponentIdNull = passedWorkflow_FormComponents.getFormComponentId() == null;
			boolean isThisFormComponentIdNull = this.formComponentId == null;
			if(!(isPassedFormComponentIdNull|| isThisFormComponentIdNull)){
				if(!passedWorkflow_FormComponents.getFormComponentId().equals(this.formComponentId)) {
					return false;
				}
			} else if(isPassedFormComponentIdNull != isThisFormComponentIdNull) {
				return false;
			}
		
		return true;
    }

	/**
	 * Computed from the ids only while the cache still holds -1. For example, ids 5 and 7 give -1
	 * + 5 + 7 = 11, and when both ids are null the result stays -1.
	 */
	@Override
    public int hashCode( ){
        if(hashCode == -1) {
			if(workflowId != null){
				hashCode += workflowId.hashCode();
			}
			if(formComponentId != null){
				hashCode += formComponentId.hashCode();
			}
		}
        return hashCode;
	}

	/**
	 * Produces, for example, "Workflow_FormComponents={WORKFLOW_ID=3,FORM_COMPONENT_ID=4}",
	 * printing "null" for unset ids.
	 */
	@Override
    public String toString( ){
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
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFormComponentId());
        sb.append("}");      
		return sb.toString();
	}

	/**
	 * Each id is written as a marker byte, 'p' for null or 's' followed by its 8-byte long, so
	 * workflow id 3 with no form component id becomes 's', 3L, 'p', which is 10 bytes.
	 */
	@Override
   	public void writeExternal(ObjectOutput out) throws IOException{
		if(workflowId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');     
			out.writeLong((long)workflowId);
		}
		if(formComponentId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');     
			out.writeLong((long)formComponentId);
		}
	}

	/**
	 * Reads the fields in the same order as writeExternal. Any marker other than 'p' is taken to
	 * mean a long follows, and a 'p' marker leaves the field as it was, null on a freshly built
	 * object.
	 */
	@Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		if(in.readByte() != 'p')
			workflowId = in.readLong();
		if(in.readByte() != 'p')
			formComponentId = in.readLong();
	}

	/**
	 * Each factory tags a column with the operation code that evaluate understands: 0 equal, 1 not
	 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
	 */
	public static BeanPredicate workflowIdEqual( Long paramValue){
			return new BeanPredicate("Workflow_FormComponents","WORKFLOW_ID", paramValue, 0);
	}

	public static BeanPredicate workflowIdGreaterThanOrEqual( Long paramValue){
			return new BeanPredicate("Workflow_FormComponents","WORKFLOW_ID", paramValue, 4);
	}

	public static BeanPredicate workflowIdGreaterThan( Long paramValue){
			return new BeanPredicate("Workflow_FormComponents","WORKFLOW_ID", paramValue, 5);
	}

	/**
	 * The in and not-in factories take a list of ids, which evaluate reads as a Collection.
	 */
	public static BeanPredicate workflowIdIn( List<Long>  values){
			return  new  BeanPredicate("Workflow_FormComponents","WORKFLOW_ID", values, 8);
	}

	public static BeanPredicate workflowIdLessThanOrEqual( Long paramValue){
			return new BeanPredicate("Workflow_FormComponents","WORKFLOW_ID", paramValue, 6);
	}

	public static BeanPredicate workflowIdLessThan( Long paramValue){
			return new BeanPredicate("Workflow_FormComponents","WORKFLOW_ID", paramValue, 7);
	}

	public static BeanPredicate workflowIdNotEqual( Long paramValue){
			return new BeanPredicate("Workflow_FormComponents","WORKFLOW_ID", paramValue, 1);
	}

	public static BeanPredicate workflowIdNotIn( List<Long>  values){
			return  new BeanPredicate("Workflow_FormComponents","WORKFLOW_ID", values, 9);
	}

	/**
	 * The same operation codes, applied to FORM_COMPONENT_ID.
	 */
	public static BeanPredicate formComponentIdEqual( Long paramValue){
			return new BeanPredicate("Workflow_FormComponents","FORM_COMPONENT_ID", paramValue, 0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual( Long paramValue){
			return new BeanPredicate("Workflow_FormComponents","FORM_COMPONENT_ID", paramValue, 4);
	}

	public static BeanPredicate formComponentIdGreaterThan( Long paramValue){
			return new BeanPredicate("Workflow_FormComponents","FORM_COMPONENT_ID", paramValue, 5);
	}

	public static BeanPredicate formComponentIdIn( List<Long>  values){
			return  new  BeanPredicate("Workflow_FormComponents","FORM_COMPONENT_ID", values, 8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual( Long paramValue){
			return new BeanPredicate("Workflow_FormComponents","FORM_COMPONENT_ID", paramValue, 6);
	}

	public static BeanPredicate formComponentIdLessThan( Long paramValue){
			return new BeanPredicate("Workflow_FormComponents","FORM_COMPONENT_ID", paramValue, 7);
	}

	public static BeanPredicate formComponentIdNotEqual( Long paramValue){
			return new BeanPredicate("Workflow_FormComponents","FORM_COMPONENT_ID", paramValue, 1);
	}

	public static BeanPredicate formComponentIdNotIn( List<Long>  values){
			return  new BeanPredicate("Workflow_FormComponents","FORM_COMPONENT_ID", values, 9);
	}



	//table joins for table: Workflow_FormComponents for field: WORKFLOW_ID referring to column: WORKFLOW_TEMPLATE_ID of table : Workflow_Templates
	public static Join getWorkflowIdJoin(int joinType){
			// Joins from the referenced Workflow_Templates table, through WORKFLOW_TEMPLATE_ID, to
			// this table's WORKFLOW_ID; the join type is passed through unchanged.
			String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
			String[] refColumns = {"WORKFLOW_ID"};
			 return  new Join("Workflow_Templates","Workflow_FormComponents",baseColumns,refColumns,joinType);
	}


	/**
	 * Same column pairing with the table order reversed, so this table comes first and the column
	 * arrays are swapped to match.
	 */
	public static Join getReversedWorkflowIdJoin(int joinType){
			String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
			String[] refColumns = {"WORKFLOW_ID"};
			 return  new Join("Workflow_FormComponents","Workflow_Templates",refColumns,baseColumns,joinType);
	}


	/**
	 * A null or empty alias means that table is used under its plain name.
	 */
	public static Join getWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias ){
			String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
			String[] refColumns = {"WORKFLOW_ID"};

			Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Workflow_Templates") : new Table("Workflow_Templates",baseTableAlias);
			Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Workflow_FormComponents") : new Table("Workflow_FormComponents",refTableAlias);
			 return  new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}


	public static Join getReversedWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias ){
			String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
			String[] refColumns = {"WORKFLOW_ID"};

			// Aliases follow their position in the resulting join: baseTableAlias goes to
			// Workflow_FormComponents, which becomes the first table, and refTableAlias goes to
			// Workflow_Templates.
			Table baseTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Workflow_Templates") : new Table("Workflow_Templates",refTableAlias); 
			Table refTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Workflow_FormComponents") : new Table("Workflow_FormComponents",baseTableAlias);
			 return  new Join(refTable,baseTable,refColumns,baseColumns,joinType);
	}


	//table joins for table: Workflow_FormComponents for field: FORM_COMPONENT_ID referring to column: FORM_COMPONENT_ID of table : Form_Component
	public static Join getFormComponentIdJoin(int joinType){
			// Both sides use a column named FORM_COMPONENT_ID, with Form_Component as the first
			// table and this table second.
			String[] baseColumns = {"FORM_COMPONENT_ID"};
			String[] refColumns = {"FORM_COMPONENT_ID"};
			 return  new Join("Form_Component","Workflow_FormComponents",baseColumns,refColumns,joinType);
	}


	/**
	 * Reverses the table order so this table comes first in the join.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType){
			String[] baseColumns = {"FORM_COMPONENT_ID"};
			String[] refColumns = {"FORM_COMPONENT_ID"};
			 return  new Join("Workflow_FormComponents","Form_Component",refColumns,baseColumns,joinType);
	}


	/**
	 * Alias handling is the same as in the aliased workflow join, with empty or null aliases
	 * dropped.
	 */
	public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias ){
			String[] baseColumns = {"FORM_COMPONENT_ID"};
			String[] refColumns = {"FORM_COMPONENT_ID"};

			Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Form_Component") : new Table("Form_Component",baseTableAlias);
			Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Workflow_FormComponents") : new Table("Workflow_FormComponents",refTableAlias);
			 return  new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}


	public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias ){
			String[] baseColumns = {"FORM_COMPONENT_ID"};
			String[] refColumns = {"FORM_COMPONENT_ID"};

			// As in the reversed workflow join, baseTableAlias applies to Workflow_FormComponents,
			// which leads the join, and refTableAlias to Form_Component.
			Table baseTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Form_Component") : new Table("Form_Component",refTableAlias); 
			Table refTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Workflow_FormComponents") : new Table("Workflow_FormComponents",baseTableAlias);
			 return  new Join(refTable,baseTable,refColumns,baseColumns,joinType);
	}




}

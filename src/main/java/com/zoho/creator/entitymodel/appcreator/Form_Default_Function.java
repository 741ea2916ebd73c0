/*
 * Maps one row of the Form_Default_Function table, keyed by FUNCTION_ID, to an entity held in an
 * EntityDataSet, with links to a Form and to a Workflow_Templates row. Column values come in
 * through the update methods, from a persistence Row or a positional EntityRow. updateRelations
 * then resolves FORM_ID and WORKFLOW_ID against the same parent data set to set the linked beans
 * and record relation indexes, so the columns and the parent set must be filled first. Identity,
 * equality and hashing rest only on FUNCTION_ID. Static helpers build BeanPredicates and query
 * Joins over the same columns, and serialization carries only the four column values.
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

public class Form_Default_Function implements Entity , Externalizable {
	
	static final long serialVersionUID  = -92996771L;
	
	/**
	 * -1 means the hash has not been computed yet; hashCode() fills it in on first use, and no
	 * setter or update resets it afterwards.
	 */
	private int hashCode = -1;
	
	/**
	 * Data set this entity belongs to; updateRelations looks up related entities in it and records
	 * relation indexes there. writeExternal does not write it, so a deserialized instance has none
	 * until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-arg constructor, which Externalizable needs to create an instance before
	 * readExternal fills it.
	 */
	public Form_Default_Function() {
		hashCode = -1; 
	}
	
	public Form_Default_Function(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1; 
	}

	/**
	 * Copies the four column values only; the linked Form and Workflow_Templates beans are not
	 * carried over, so updateRelations must run against the new data set to restore them. The hash
	 * starts uncomputed again.
	 */
	public Form_Default_Function(EntityDataSet parentDataSet, Form_Default_Function original) {
		
		Form_Default_Function form_Default_Function = original;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		functionId = form_Default_Function.getFunctionId();
		formId = form_Default_Function.getFormId();
		workflowId = form_Default_Function.getWorkflowId();
		functionType = form_Default_Function.getFunctionType();
	}
	
	/**
	 * Value key over the primary key column, used by the data set to find an entity by
	 * FUNCTION_ID.
	 */
	public static class FormDefaultFunctionEntityKey implements EntityKey
	{	
		private final int hashCode;
		private final long functionId;

		public FormDefaultFunctionEntityKey(long functionId)
		{
			
			this.functionId = functionId;

			// Hash is fixed at construction from the primitive long, e.g. 42L gives 42, so keys
			// built from the same id hash alike.
			hashCode = Long.hashCode(functionId);
		}
		
		/**
		 * Uses getClass, so an instance of a subclass never equals a key of this class even with
		 * the same id.
		 */
		public boolean equals(Object object) 
		{
	      	if (this == object) {
	        	return true;
	      	}
	      	if (object == null || getClass() != object.getClass()) {
	        	return false;
	      	}
			FormDefaultFunctionEntityKey passedEntityKey = (FormDefaultFunctionEntityKey) object;
	      	if ( this.functionId != passedEntityKey.functionId ) {
	       			return false;
	      	}

	      	return true;
	    }

		public int hashCode()
		{
	    	return hashCode;
		}
		
		public String toString()
		{
	    	// Renders the id in brackets, e.g. "[42]".
	    	return "[" + functionId + "]";
		}
		
	}
	
	/**
	 * Same as the copying constructor: columns copied, related beans left unset.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {			
		return new Form_Default_Function(parentDataSet, this);
	}

	public String getTableNameInDataBase() {			
		return "Form_Default_Function";
	}

	public EntityDataSet getParentDataSet() {			
		return this.parentDataSet ;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {			
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * functionId is unboxed into the key's long, so it must be set first; a null value throws
	 * NullPointerException here.
	 */
	public EntityKey getPrimaryKey() {
		EntityKey entityKey = new FormDefaultFunctionEntityKey(functionId);
		return entityKey;
	}
	
	/**
	 * Row holding only FUNCTION_ID, enough to identify this record to the persistence layer; the
	 * other columns stay unset.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Form_Default_Function");
		row.set("FUNCTION_ID", functionId);
		return row;
	}

	/**
	 * Criteria on FUNCTION_ID with comparator code 0 and the current functionId as the value, so
	 * it tracks whatever id is set at call time.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column FUNCTION_IDColumn =  new Column("Form_Default_Function", "FUNCTION_ID");
		pkCriteria = new Criteria(FUNCTION_IDColumn, functionId,0);
		return pkCriteria;
	}

	private static String[] pkColumns= { "FUNCTION_ID" };

	private Long functionId;
	private Long formId;
	private Long workflowId;
	private Long functionType;
	/**
	 * Form resolved for formId by updateRelations or set directly; setFormId neither clears nor
	 * refreshes it.
	 */
	private Form formIdBean;
	/**
	 * Workflow_Templates row resolved for workflowId; like formIdBean it goes stale if workflowId
	 * is changed afterwards.
	 */
	private Workflow_Templates workflowIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is a primary key column. For example ("FUNCTION_ID") gives
	 * true and ("FUNCTION_ID", "FORM_ID") gives false; with no arguments the loop never runs and
	 * the result is true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a column value by its table column name; an unknown name returns null, the same as
	 * a known column whose value is null.
	 */
	public Object get(String columnName) {
		if ("FUNCTION_ID".equals(columnName)) {
			return getFunctionId();
		} else if ("FORM_ID".equals(columnName)) {
			return getFormId();
		} else if ("WORKFLOW_ID".equals(columnName)) {
			return getWorkflowId();
		} else if ("FUNCTION_TYPE".equals(columnName)) {
			return getFunctionType();
		}else {
			return null;
		}

	}

	public void setFunctionId( Long functionId ) {
			this.functionId =functionId;
	}

	public Long getFunctionId() {
		return this.functionId;
	}
	public void setFormId( Long formId ) {
			this.formId =formId;
	}

	public Long getFormId() {
		return this.formId;
	}
	public void setWorkflowId( Long workflowId ) {
			this.workflowId =workflowId;
	}

	public Long getWorkflowId() {
		return this.workflowId;
	}
	public void setFunctionType( Long functionType ) {
			this.functionType =functionType;
	}

	public Long getFunctionType() {
		return this.functionType;
	}
	public void setFormIdBean ( Form formIdBean ) {
		this.formIdBean = formIdBean;
	}

	public Form getFormIdBean() {
		return this.formIdBean;
	}

	public void setWorkflowIdBean ( Workflow_Templates workflowIdBean ) {
		this.workflowIdBean = workflowIdBean;
	}

	public Workflow_Templates getWorkflowIdBean() {
		return this.workflowIdBean;
	}

	/**
	 * Wraps the single FUNCTION_ID equality predicate in an all-of combination, so it matches
	 * exactly when functionIdEqual(functionId) does.
	 */
	public static Predicate getPKPredicate(Long functionId ){
		return PredicateUtils.allPredicate(new Predicate[] { functionIdEqual(functionId) });
	}

	/**
	 * A null row is ignored. Otherwise every one of the four columns is overwritten from the row,
	 * each cast to Long.
	 */
	public void update( Row row ) throws DataAccessException,IllegalArgumentException {
		if(row == null ){
			return;
		}
		// Guards against loading a row of another table into this entity.
		if ( ! row.getOriginalTableName().equals( getTableNameInDataBase() ) ){
			throw new IllegalArgumentException( "Tablenames do not match" );
		}

		setFunctionId( (Long)row.get( "FUNCTION_ID" ) );
		setFormId( (Long)row.get( "FORM_ID" ) );
		setWorkflowId( (Long)row.get( "WORKFLOW_ID" ) );
		setFunctionType( (Long)row.get( "FUNCTION_TYPE" ) );
	}

	/**
	 * Reads columns by position: 0 FUNCTION_ID, 1 FORM_ID, 2 WORKFLOW_ID, 3 FUNCTION_TYPE. Like
	 * the Row variant, a null row is ignored.
	 */
	public void update( EntityRow row ) throws SQLException {
		if(row != null){
			if ( ! row.getTableName().equals( getTableNameInDataBase() ) ){
				throw new IllegalArgumentException( "Table names do not match" );
			}

			// With all values present every column is set; otherwise only the present ones are,
			// and the rest keep their current values, so a partial row merges into the entity.
			if(row.allColumnValuesPresent()){
				setFunctionId( (Long)row.get( 0 ) );
				setFormId( (Long)row.get( 1 ) );
				setWorkflowId( (Long)row.get( 2 ) );
				setFunctionType( (Long)row.get( 3 ) );
			}
			else{

				if(row.isColumnValuePresent(0) ){
					setFunctionId( (Long)row.get( 0 ) );
				}

				if(row.isColumnValuePresent(1) ){
					setFormId( (Long)row.get( 1 ) );
				}

				if(row.isColumnValuePresent(2) ){
					setWorkflowId( (Long)row.get( 2 ) );
				}

				if(row.isColumnValuePresent(3) ){
					setFunctionType( (Long)row.get( 3 ) );
				}
			}
		}
	}

	/**
	 * Call after the columns are loaded and parentDataSet is set: each non-null foreign id is
	 * looked up in the parent data set, and when a match is found the bean is linked and the
	 * relation is indexed under this entity's column name. A missing match leaves the existing
	 * bean unchanged.
	 */
	public void updateRelations(){

		Form formDefaultFunctionFkEntity = null;
		if (this.formId != null) {
			// If FORM_ID is the Form primary key, a direct key lookup is used; otherwise it falls
			// back to a predicate search over the data set.
			if (Form.isPrimaryKey("FORM_ID")) {
				Form.FormEntityKey key = new Form.FormEntityKey(this.formId);
				formDefaultFunctionFkEntity = (Form)parentDataSet.getEntity("Form", key);
			} else {
				BeanPredicate formDefaultFunctionFkPredicate = Form.formIdEqual(this.formId);
				formDefaultFunctionFkEntity = (Form)parentDataSet.getEntity(formDefaultFunctionFkPredicate);
			}

			if (formDefaultFunctionFkEntity != null) {
				setFormIdBean(formDefaultFunctionFkEntity);
				// Records under FORM_ID that this entity points at the found Form, so the data set
				// can navigate the link from that side.
				this.parentDataSet.updateRelationIndex(formDefaultFunctionFkEntity, this, "FORM_ID" );
			}
		}

		Workflow_Templates formDefaultFunctionFk1Entity = null;
		if (this.workflowId != null) {
			// WORKFLOW_ID here refers to the WORKFLOW_TEMPLATE_ID column of Workflow_Templates, so
			// that is the column checked and matched.
			if (Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID")) {
				Workflow_Templates.WorkflowTemplatesEntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey(this.workflowId);
				formDefaultFunctionFk1Entity = (Workflow_Templates)parentDataSet.getEntity("Workflow_Templates", key);
			} else {
				BeanPredicate formDefaultFunctionFk1Predicate = Workflow_Templates.workflowTemplateIdEqual(this.workflowId);
				formDefaultFunctionFk1Entity = (Workflow_Templates)parentDataSet.getEntity(formDefaultFunctionFk1Predicate);
			}

			if (formDefaultFunctionFk1Entity != null) {
				setWorkflowIdBean(formDefaultFunctionFk1Entity);
				// Indexed under this table's column name WORKFLOW_ID, not the referenced column
				// name.
				this.parentDataSet.updateRelationIndex(formDefaultFunctionFk1Entity, this, "WORKFLOW_ID" );
			}
		}	
	}

	/**
	 * Tests one column against a value using the operator codes of the predicate factories below:
	 * 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not
	 * in. Any other code, or an unknown column, falls through to false.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {		
		if ("FUNCTION_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getFunctionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getFunctionId(), value);
				case 4:
					// Ordering operators cast the value to Long and the in and not-in cases cast
					// it to Collection, so a value of another type throws ClassCastException
					// instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getFunctionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFunctionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFunctionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFunctionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getFunctionId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFunctionId(), (Collection)value);
			}
		} else if ("FORM_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getFormId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getFormId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFormId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFormId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFormId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFormId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getFormId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFormId(), (Collection)value);
			}
		} else if ("WORKFLOW_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getWorkflowId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getWorkflowId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getWorkflowId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getWorkflowId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getWorkflowId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getWorkflowId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getWorkflowId(), (Collection)value);
			}
		} else if ("FUNCTION_TYPE".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getFunctionType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getFunctionType(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFunctionType(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFunctionType(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFunctionType(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFunctionType(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getFunctionType(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFunctionType(), (Collection)value);
			}
		}
		// Reached for unmatched columns and for operator codes with no case, such as 2 or 3.
		return false;
	}

	/**
	 * Two entities are equal when their FUNCTION_ID values are equal or both null; the other
	 * columns and the parent data set are ignored.
	 */
	public boolean equals( Object object){
		if(object == null) {
			return false;
		}

		if(this == object){
			return true;
		}

		if( !(object instanceof Form_Default_Function)){
			return false;
		}

		Form_Default_Function passedForm_Default_Function = (Form_Default_Function)object;

		boolean isPassedFunctionIdNull = passedForm_Default_Function.getFunctionId() == null;
		boolean isThisFunctionIdNull = this.functionId == null;

		if(!isPassedFunctionIdNull && !isThisFunctionIdNull){
			if(!passedForm_Default_Function.getFunctionId().equals(this.functionId)) {
				return false;
			}
		} else if(isPassedFunctionIdNull != isThisFunctionIdNull) {
			return false;
		} 

		return true;
	}

	/**
	 * Computed once as -1 plus the hash of functionId, e.g. functionId 5L gives -1 + 5 = 4, then
	 * cached. With a null id the result stays -1 and is simply recomputed each call.
	 */
	public int hashCode(){

		if(this.hashCode == -1){

			if ( this.functionId != null ) { 
				this.hashCode += this.functionId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Lists all four columns in table order, e.g.
	 * Form_Default_Function={FUNCTION_ID=7,FORM_ID=3,WORKFLOW_ID=null,FUNCTION_TYPE=1}.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FUNCTION_ID");
		sb.append(equal);
		sb.append(getFunctionId());
 
		sb.append(comma);
		sb.append("FORM_ID");
		sb.append(equal);
		sb.append(getFormId());
 
		sb.append(comma);
		sb.append("WORKFLOW_ID");
		sb.append(equal);
		sb.append(getWorkflowId());
 
		sb.append(comma);
		sb.append("FUNCTION_TYPE");
		sb.append(equal);
		sb.append(getFunctionType());
 		sb.append("}");

		return sb.toString();
	}

	/**
	 * Writes the four columns in a fixed order, each as a marker byte: 'p' for null, or 's'
	 * followed by the 8-byte long. A record with all columns set therefore takes 4 × 9 = 36 bytes,
	 * and readExternal must read in this same order.
	 */
	public void writeExternal( ObjectOutput out ) throws IOException {

		if ( this.functionId == null ) { 
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.functionId);
		}
	 
		if ( this.formId == null ) { 
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.formId);
		}
	 
		if ( this.workflowId == null ) { 
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.workflowId);
		}
	 
		if ( this.functionType == null ) { 
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.functionType);
		}
	}

	/**
	 * Reads the columns in the order writeExternal wrote them; any marker other than 'p' means a
	 * long follows. A null column is left untouched, which keeps the null set by the no-arg
	 * constructor.
	 */
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {

		if( in.readByte()!= 'p' ) { 
			this.functionId = in.readLong();
		}
	 
		if( in.readByte()!= 'p' ) { 
			this.formId = in.readLong();
		}
	 
		if( in.readByte()!= 'p' ) { 
			this.workflowId = in.readLong();
		}
	 
		if( in.readByte()!= 'p' ) { 
			this.functionType = in.readLong();
		}
	 
	}

	/**
	 * Builds an in-memory predicate on FUNCTION_ID; the trailing number is the operator code that
	 * evaluate switches on, here 0 for equality.
	 */
	public static BeanPredicate functionIdEqual(Long value ){ 
		return new BeanPredicate( "Form_Default_Function" , "FUNCTION_ID",value, 0);
	}

	public static BeanPredicate functionIdGreaterThanOrEqual(Long value){ 
		return new BeanPredicate( "Form_Default_Function" , "FUNCTION_ID",value, 4);
	}

	public static BeanPredicate functionIdGreaterThan(Long value){ 
		return new BeanPredicate( "Form_Default_Function" , "FUNCTION_ID",value, 5);
	}

	/**
	 * The in and not-in forms take a list of ids and use codes 8 and 9, which evaluate tests
	 * against as a Collection.
	 */
	public static BeanPredicate functionIdIn(List<Long> value){ 
		return new BeanPredicate( "Form_Default_Function" , "FUNCTION_ID",value, 8);
	}

	public static BeanPredicate functionIdLessThanOrEqual(Long value){ 
		return new BeanPredicate( "Form_Default_Function" , "FUNCTION_ID",value, 6);
	}

	public static BeanPredicate functionIdLessThan(Long value){ 
		return new BeanPredicate( "Form_Default_Function" , "FUNCTION_ID",value, 7);
	}

	public static BeanPredicate functionIdNotEqual(Long value){ 
		return new BeanPredicate( "Form_Default_Function" , "FUNCTION_ID",value, 1);
	}

	public static BeanPredicate functionIdNotIn(List<Long> value){ 
		return new BeanPredicate( "Form_Default_Function" , "FUNCTION_ID",value, 9);
	}

	/**
	 * FORM_ID predicates follow the same operator codes as the FUNCTION_ID ones above.
	 */
	public static BeanPredicate formIdEqual(Long value ){ 
		return new BeanPredicate( "Form_Default_Function" , "FORM_ID",value, 0);
	}

	public static BeanPredicate formIdGreaterThanOrEqual(Long value){ 
		return new BeanPredicate( "Form_Default_Function" , "FORM_ID",value, 4);
	}

	public static BeanPredicate formIdGreaterThan(Long value){ 
		return new BeanPredicate( "Form_Default_Function" , "FORM_ID",value, 5);
	}

	public static BeanPredicate formIdIn(List<Long> value){ 
		return new BeanPredicate( "Form_Default_Function" , "FORM_ID",value, 8);
	}

	public static BeanPredicate formIdLessThanOrEqual(Long value){ 
		return new BeanPredicate( "Form_Default_Function" , "FORM_ID",value, 6);
	}

	public static BeanPredicate formIdLessThan(Long value){ 
		return new BeanPredicate( "Form_Default_Function" , "FORM_ID",value, 7);
	}

	public static BeanPredicate formIdNotEqual(Long value){ 
		return new BeanPredicate( "Form_Default_Function" , "FORM_ID",value, 1);
	}

	public static BeanPredicate formIdNotIn(List<Long> value){ 
		return new BeanPredicate( "Form_Default_Function" , "FORM_ID",value, 9);
	}

	/**
	 * WORKFLOW_ID predicates, with the same operator codes.
	 */
	public static BeanPredicate workflowIdEqual(Long value ){ 
		return new BeanPredicate( "Form_Default_Function" , "WORKFLOW_ID",value, 0);
	}

	public static BeanPredicate workflowIdGreaterThanOrEqual(Long value){ 
		return new BeanPredicate( "Form_Default_Function" , "WORKFLOW_ID",value, 4);
	}

	public static BeanPredicate workflowIdGreaterThan(Long value){ 
		return new BeanPredicate( "Form_Default_Function" , "WORKFLOW_ID",value, 5);
	}

	public static BeanPredicate workflowIdIn(List<Long> value){ 
		return new BeanPredicate( "Form_Default_Function" , "WORKFLOW_ID",value, 8);
	}

	public static BeanPredicate workflowIdLessThanOrEqual(Long value){ 
		return new BeanPredicate( "Form_Default_Function" , "WORKFLOW_ID",value, 6);
	}

	public static BeanPredicate workflowIdLessThan(Long value){ 
		return new BeanPredicate( "Form_Default_Function" , "WORKFLOW_ID",value, 7);
	}

	public static BeanPredicate workflowIdNotEqual(Long value){ 
		return new BeanPredicate( "Form_Default_Function" , "WORKFLOW_ID",value, 1);
	}

	public static BeanPredicate workflowIdNotIn(List<Long> value){ 
		return new BeanPredicate( "Form_Default_Function" , "WORKFLOW_ID",value, 9);
	}

	/**
	 * FUNCTION_TYPE predicates, with the same operator codes.
	 */
	public static BeanPredicate functionTypeEqual(Long value ){ 
		return new BeanPredicate( "Form_Default_Function" , "FUNCTION_TYPE",value, 0);
	}

	public static BeanPredicate functionTypeGreaterThanOrEqual(Long value){ 
		return new BeanPredicate( "Form_Default_Function" , "FUNCTION_TYPE",value, 4);
	}

	public static BeanPredicate functionTypeGreaterThan(Long value){ 
		return new BeanPredicate( "Form_Default_Function" , "FUNCTION_TYPE",value, 5);
	}

	public static BeanPredicate functionTypeIn(List<Long> value){ 
		return new BeanPredicate( "Form_Default_Function" , "FUNCTION_TYPE",value, 8);
	}

	public static BeanPredicate functionTypeLessThanOrEqual(Long value){ 
		return new BeanPredicate( "Form_Default_Function" , "FUNCTION_TYPE",value, 6);
	}

	public static BeanPredicate functionTypeLessThan(Long value){ 
		return new BeanPredicate( "Form_Default_Function" , "FUNCTION_TYPE",value, 7);
	}

	public static BeanPredicate functionTypeNotEqual(Long value){ 
		return new BeanPredicate( "Form_Default_Function" , "FUNCTION_TYPE",value, 1);
	}

	public static BeanPredicate functionTypeNotIn(List<Long> value){ 
		return new BeanPredicate( "Form_Default_Function" , "FUNCTION_TYPE",value, 9);
	}

	/**
	 * Join with Form as base table and Form_Default_Function as referencing table, matching
	 * FORM_ID to FORM_ID; joinType is passed through unchanged.
	 */
	public static Join getFormIdJoin(int joinType){
		String [] baseColumns = { "FORM_ID" };
		String [] refColumns = { "FORM_ID" };
		Join join = new com.adventnet.ds.query.Join( "Form","Form_Default_Function", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Same FORM_ID match with the roles swapped: Form_Default_Function is the base table and Form
	 * the referenced one.
	 */
	public static Join getReversedFormIdJoin(int joinType){
		String [] refColumns = { "FORM_ID" };
		String [] baseColumns = { "FORM_ID" };
		Join join = new com.adventnet.ds.query.Join( "Form_Default_Function","Form", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * A null or empty alias means the plain table name is used for that side.
	 */
	public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String [] baseColumns = { "FORM_ID" };
		String [] refColumns = { "FORM_ID" };
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Form");
		}
		else{
			baseTable = new Table("Form",baseTableAlias);
		}
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Form_Default_Function");
		}
		else{
			refTable = new Table("Form_Default_Function",refTableAlias);
		}
		Join join = new com.adventnet.ds.query.Join( baseTable,refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Aliases follow the join roles, so baseTableAlias names Form_Default_Function and
	 * refTableAlias names Form here, the opposite of getFormIdJoin.
	 */
	public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String [] refColumns = { "FORM_ID" };
		String [] baseColumns = { "FORM_ID" };
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Form");
		}
		else{
			refTable = new Table("Form",refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Form_Default_Function");
		}
		else{
			baseTable = new Table("Form_Default_Function",baseTableAlias);
		}
		Join join = new com.adventnet.ds.query.Join( baseTable,refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Joins Workflow_Templates as base on WORKFLOW_TEMPLATE_ID to Form_Default_Function on
	 * WORKFLOW_ID.
	 */
	public static Join getWorkflowIdJoin(int joinType){
		String [] baseColumns = { "WORKFLOW_TEMPLATE_ID" };
		String [] refColumns = { "WORKFLOW_ID" };
		Join join = new com.adventnet.ds.query.Join( "Workflow_Templates","Form_Default_Function", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Reversed form: Form_Default_Function.WORKFLOW_ID is the base side and
	 * Workflow_Templates.WORKFLOW_TEMPLATE_ID the referenced side.
	 */
	public static Join getReversedWorkflowIdJoin(int joinType){
		String [] refColumns = { "WORKFLOW_TEMPLATE_ID" };
		String [] baseColumns = { "WORKFLOW_ID" };
		Join join = new com.adventnet.ds.query.Join( "Form_Default_Function","Workflow_Templates", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Same aliasing rule as the Form join: a null or empty alias leaves that table unaliased.
	 */
	public static Join getWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String [] baseColumns = { "WORKFLOW_TEMPLATE_ID" };
		String [] refColumns = { "WORKFLOW_ID" };
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Workflow_Templates");
		}
		else{
			baseTable = new Table("Workflow_Templates",baseTableAlias);
		}
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Form_Default_Function");
		}
		else{
			refTable = new Table("Form_Default_Function",refTableAlias);
		}
		Join join = new com.adventnet.ds.query.Join( baseTable,refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * baseTableAlias applies to Form_Default_Function and refTableAlias to Workflow_Templates,
	 * matching the reversed roles.
	 */
	public static Join getReversedWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String [] refColumns = { "WORKFLOW_TEMPLATE_ID" };
		String [] baseColumns = { "WORKFLOW_ID" };
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Workflow_Templates");
		}
		else{
			refTable = new Table("Workflow_Templates",refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Form_Default_Function");
		}
		else{
			baseTable = new Table("Form_Default_Function",baseTableAlias);
		}
		Join join = new com.adventnet.ds.query.Join( baseTable,refTable, baseColumns, refColumns, joinType);
		return join;
	}
}

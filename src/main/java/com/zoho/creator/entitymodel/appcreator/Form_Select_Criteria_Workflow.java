/*
 * Maps one row of the Form_Select_Criteria_Workflow table onto a mutable object with four nullable
 * columns, identified by FORM_COMPONENT_ID alone. Column values arrive either by name from a
 * persistence Row or by position from an EntityRow, and get and evaluate read them back so generic
 * predicates can filter entities held in memory. Once the columns are filled and a parent data set
 * is attached, updateRelations resolves FORM_COMPONENT_ID to a Form_Select and FILE_ID to a
 * Workflow_Files entity and records each link in that set. Static factories build BeanPredicates
 * and query Joins over the same tables, and writeExternal/readExternal stream only the four column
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

/**
 * Identity in equals and hashCode comes from formComponentId only; the other three columns, both
 * linked beans and the parent data set play no part in it.
 */
public class Form_Select_Criteria_Workflow implements Entity, Externalizable {
	static final long serialVersionUID = 750270531L;
	 /**
	  * Holds -1 until hashCode first computes a value, so -1 doubles as the "not yet computed"
	  * marker.
	  */
	 private int hashCode = -1;
	 /**
	  * Used by updateRelations to look up related entities and to record relation links; it is not
	  * written by writeExternal, so a deserialized entity has none until setParentDataSet is
	  * called.
	  */
	 private EntityDataSet parentDataSet;

	 /**
	  * Lookup key wrapping only the primary-key value, so entities can be fetched from a data set
	  * by FORM_COMPONENT_ID without a full entity.
	  */
	 public static class FormSelectCriteriaWorkflowEntityKey implements EntityKey {
		private final int hashCode;
		private final long formComponentId;

		public FormSelectCriteriaWorkflowEntityKey(long formComponentId) {
			this.formComponentId = formComponentId;
			// The hash is computed once because the id is final; for id 5, Long.hashCode gives 5.
			hashCode = Long.hashCode(formComponentId);
		}
		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// Requires the exact same class, so a subclass instance with the same id is never
			// equal to this key.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			FormSelectCriteriaWorkflowEntityKey passedEntityKey = (FormSelectCriteriaWorkflowEntityKey)object;

			if (formComponentId != passedEntityKey.formComponentId) {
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
			// For id 5 this prints "[5]".
			return "[" + formComponentId  + "]";
		}

	}
	
	/**
	 * Public no-argument constructor, which Externalizable needs to create the instance before
	 * readExternal fills its fields.
	 */
	public Form_Select_Criteria_Workflow(){
		 this.hashCode = -1;
	}

	public Form_Select_Criteria_Workflow(EntityDataSet parentDataSet){
		 this.parentDataSet = parentDataSet;
		 this.hashCode = -1;
	}

	
	/**
	 * Copies the four column values only; the linked beans are not carried over, so
	 * updateRelations must run on the copy to relink it within the new parent data set.
	 */
	public Form_Select_Criteria_Workflow(EntityDataSet parentDataSet, Form_Select_Criteria_Workflow entity){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		    Form_Select_Criteria_Workflow source = (Form_Select_Criteria_Workflow)entity;
		    this.formComponentId = source.getFormComponentId();
		    this.fileId = source.getFileId();
		    this.isDynamic = source.getIsDynamic();
		    this.hasLiveVariable = source.getHasLiveVariable();
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		   return new Form_Select_Criteria_Workflow(parentDataSet, this);
	}
	@Override
	public String getTableNameInDataBase(){
		return "Form_Select_Criteria_Workflow";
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
	public EntityKey getPrimaryKey(){
		return new FormSelectCriteriaWorkflowEntityKey(this.formComponentId);
	}
	@Override
	public Row getRowWithPK(){
		// Only the primary-key column is set, giving a row that identifies this record without its
		// other values.
		Row row = new Row("Form_Select_Criteria_Workflow");
		row.set("FORM_COMPONENT_ID", this.formComponentId);
		return row;
	}

	@Override
	
	public Criteria  getPrimaryKeyCriteria() {
		Criteria pkCriteria = null ;
		Column FORM_COMPONENT_IDColumn = new Column("Form_Select_Criteria_Workflow", "FORM_COMPONENT_ID");
		// Passes code 0, the same code that evaluate and formComponentIdEqual treat as equality,
		// to match this entity's id.
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, this.formComponentId, 0);
		return pkCriteria;
	}
	private static String[] pkColumns = {"FORM_COMPONENT_ID"};

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only when every name given is a key column; for example ("FORM_COMPONENT_ID")
	 * gives true, ("FILE_ID") gives false, and a call with no arguments gives true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}
	@Override
	public Object get(String columnName) {
		if ("FORM_COMPONENT_ID".equals(columnName)) {
			return getFormComponentId();
		}
		else if ("FILE_ID".equals(columnName)) {
			return getFileId();
		}
		else if ("IS_DYNAMIC".equals(columnName)) {
			return getIsDynamic();
		}
		else if ("HAS_LIVE_VARIABLE".equals(columnName)) {
			return getHasLiveVariable();
		}
		return null;
	}
		/**
		 * All four are boxed types so a column can be null, which writeExternal and equals handle
		 * explicitly.
		 */
		private Long formComponentId;
		private Long fileId;
		private Boolean isDynamic;
		private Boolean hasLiveVariable;
		
		public void setFormComponentId(Long formComponentId) {
			this.formComponentId = formComponentId;
		}
		public Long getFormComponentId() {
			return this.formComponentId;
		}
		public void setFileId(Long fileId) {
			this.fileId = fileId;
		}
		public Long getFileId() {
			return this.fileId;
		}
		public void setIsDynamic(Boolean isDynamic) {
			this.isDynamic = isDynamic;
		}
		public Boolean getIsDynamic() {
			return this.isDynamic;
		}
		public void setHasLiveVariable(Boolean hasLiveVariable) {
			this.hasLiveVariable = hasLiveVariable;
		}
		public Boolean getHasLiveVariable() {
			return this.hasLiveVariable;
		}

	/**
	 * Filled only by updateRelations or by the setters below; they are never serialized or copied.
	 */
	private Form_Select formComponentIdBean;
	private Workflow_Files fileIdBean;
	
	public void setFormComponentIdBean(Form_Select formComponentIdBean) {
		this.formComponentIdBean = formComponentIdBean;
	}
	public Form_Select getFormComponentIdBean() {
		return this.formComponentIdBean ;
	}
	public void setFileIdBean(Workflow_Files fileIdBean) {
		this.fileIdBean = fileIdBean;
	}
	public Workflow_Files getFileIdBean() {
		return this.fileIdBean ;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, so it matches exactly the
	 * entities formComponentIdEqual matches.
	 */
	public static Predicate getPKPredicate( Long formComponentId) {
			return PredicateUtils.allPredicate(new Predicate[] {
								formComponentIdEqual(formComponentId)
						});
	}
@Override
public void update(Row row) throws DataAccessException, IllegalArgumentException {
	if (row == null) {
	return;
	}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten, and each value is cast, so a row holding another type for a
		// column throws ClassCastException.
		this.setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
		this.setFileId((Long) row.get("FILE_ID"));
		this.setIsDynamic((Boolean) row.get("IS_DYNAMIC"));
		this.setHasLiveVariable((Boolean) row.get("HAS_LIVE_VARIABLE"));
	}
	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null){
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		} 
		// A complete row overwrites all four fields in one pass without per-column checks.
		if(row.allColumnValuesPresent()){
			this.setFormComponentId((Long) row.get(0));
			this.setFileId((Long) row.get(1));
			this.setIsDynamic((Boolean) row.get(2));
			this.setHasLiveVariable((Boolean) row.get(3));
		}
		else{
			// For a partial row only the present columns are set; for example, a row carrying just
			// column 2 changes isDynamic and leaves the id, file id and hasLiveVariable as they
			// were.
			if(row.isColumnValuePresent(0)){
				this.setFormComponentId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setFileId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				this.setIsDynamic((Boolean) row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				this.setHasLiveVariable((Boolean) row.get(3));
			}
		}
	}
		@Override
		public void updateRelations(){
		Form_Select formSelectCriteriaWfFk1Entity = null;
		if(this.formComponentId != null) {
			// Uses the faster key lookup when FORM_COMPONENT_ID is Form_Select's primary key, and
			// falls back to a predicate search of the data set otherwise.
			if (Form_Select.isPrimaryKey("FORM_COMPONENT_ID")){
				Form_Select.FormSelectEntityKey key = new Form_Select.FormSelectEntityKey(this.formComponentId);
				formSelectCriteriaWfFk1Entity = (Form_Select) this.parentDataSet.getEntity("Form_Select", key) ;
			}
			else {
				BeanPredicate formSelectCriteriaWfFk1Predicate = Form_Select.formComponentIdEqual(this.formComponentId);
				formSelectCriteriaWfFk1Entity = (Form_Select) this.parentDataSet.getEntity(formSelectCriteriaWfFk1Predicate);
			}
		}
		// When no related entity is found, the bean field and relation index are left untouched,
		// so an earlier link stays in place.
		if(formSelectCriteriaWfFk1Entity != null) {
			setFormComponentIdBean(formSelectCriteriaWfFk1Entity);
			this.parentDataSet.updateRelationIndex(formSelectCriteriaWfFk1Entity, this, "FORM_COMPONENT_ID");
		}
		Workflow_Files formSelectCriteriaWfFk2Entity = null;
		if(this.fileId != null) {
			// FILE_ID here is matched against the WORKFLOW_ID column of Workflow_Files, the same
			// pairing used by getFileIdJoin.
			if (Workflow_Files.isPrimaryKey("WORKFLOW_ID")){
				Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(this.fileId);
				formSelectCriteriaWfFk2Entity = (Workflow_Files) this.parentDataSet.getEntity("Workflow_Files", key) ;
			}
			else {
				BeanPredicate formSelectCriteriaWfFk2Predicate = Workflow_Files.workflowIdEqual(this.fileId);
				formSelectCriteriaWfFk2Entity = (Workflow_Files) this.parentDataSet.getEntity(formSelectCriteriaWfFk2Predicate);
			}
		}
		if(formSelectCriteriaWfFk2Entity != null) {
			setFileIdBean(formSelectCriteriaWfFk2Entity);
			this.parentDataSet.updateRelationIndex(formSelectCriteriaWfFk2Entity, this, "FILE_ID");
		}
	}
	@Override
	public boolean evaluate(String field, Object value, int operator){
	  if("FORM_COMPONENT_ID".equals(field)) {
	  switch(operator){
	  case 0:
	  return	BeanPredicateUtil.equal(this.getFormComponentId(), value);
	  case 1:
	  return	BeanPredicateUtil.notEqual(this.getFormComponentId(), value);
	  case 8:
	  // For codes 8 and 9 the value must be a Collection, otherwise the cast throws
	  // ClassCastException.
	  return	BeanPredicateUtil.in(this.getFormComponentId(), (Collection)value);
	  case 9:
	  return	BeanPredicateUtil.notIn(this.getFormComponentId(), (Collection)value);
	  case 4:
	  // Range comparisons need a Long value; passing another number type such as Integer throws
	  // ClassCastException.
	  return	BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(), (Long)value);
	  case 6:
	  return	BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(), (Long)value);
	  case 5:
	  return	BeanPredicateUtil.greaterThan(this.getFormComponentId(), (Long)value);
	  case 7:
	  return	BeanPredicateUtil.lessThan(this.getFormComponentId(), (Long)value);
	  default:
	  return false;
	  }
	  }
	  else if("FILE_ID".equals(field)) {
	  switch(operator){
	  case 0:
	  return	BeanPredicateUtil.equal(this.getFileId(), value);
	  case 1:
	  return	BeanPredicateUtil.notEqual(this.getFileId(), value);
	  case 8:
	  return	BeanPredicateUtil.in(this.getFileId(), (Collection)value);
	  case 9:
	  return	BeanPredicateUtil.notIn(this.getFileId(), (Collection)value);
	  case 4:
	  return	BeanPredicateUtil.greaterThanOrEqual(this.getFileId(), (Long)value);
	  case 6:
	  return	BeanPredicateUtil.lessThanOrEqual(this.getFileId(), (Long)value);
	  case 5:
	  return	BeanPredicateUtil.greaterThan(this.getFileId(), (Long)value);
	  case 7:
	  return	BeanPredicateUtil.lessThan(this.getFileId(), (Long)value);
	  default:
	  return false;
	  }
	  }
	  else if("IS_DYNAMIC".equals(field)) {
	  // Boolean columns support only equality and membership codes, so a range code such as 4
	  // falls to default and returns false.
	  switch(operator){
	  case 0:
	  return	BeanPredicateUtil.equal(this.getIsDynamic(), value);
	  case 1:
	  return	BeanPredicateUtil.notEqual(this.getIsDynamic(), value);
	  case 8:
	  return	BeanPredicateUtil.in(this.getIsDynamic(), (Collection)value);
	  case 9:
	  return	BeanPredicateUtil.notIn(this.getIsDynamic(), (Collection)value);
	  default:
	  return false;
	  }
	  }
	  else if("HAS_LIVE_VARIABLE".equals(field)) {
	  switch(operator){
	  case 0:
	  return	BeanPredicateUtil.equal(this.getHasLiveVariable(), value);
	  case 1:
	  return	BeanPredicateUtil.notEqual(this.getHasLiveVariable(), value);
	  case 8:
	  return	BeanPredicateUtil.in(this.getHasLiveVariable(), (Collection)value);
	  case 9:
	  return	BeanPredicateUtil.notIn(this.getHasLiveVariable(), (Collection)value);
	  default:
	  return false;
	  }
	  }
	  // A field name that is not one of the four columns never matches.
	  return false;
	}
	
	@Override
		public boolean equals(Object object) {
		if (object == null) {
		return false;
		}
		if (this == object) {
		return true;
		}
		if (!(object instanceof Form_Select_Criteria_Workflow)) {
		return false;
		}
		Form_Select_Criteria_Workflow passedForm_Select_Criteria_Workflow = (Form_Select_Criteria_Workflow)object;
			boolean isPassedFormComponentIdNull= passedForm_Select_Criteria_Workflow.getFormComponentId() == null;
			boolean isThisFormComponentIdNull= this.formComponentId == null;
			// Both ids non-null compares values; exactly one null gives false; both null falls
			// through to true, so two entities without ids are equal.
			if (!isPassedFormComponentIdNull && !isThisFormComponentIdNull) {
	        		if (!passedForm_Select_Criteria_Workflow.getFormComponentId().equals(this.formComponentId)) {
				return false;
			}
			} else if (isPassedFormComponentIdNull != isThisFormComponentIdNull) {
			return false;
		}
		

		return true;
	}
		@Override
		public int hashCode() {
			// For id 42, Long.hashCode gives 42 and the result is -1 + 42 = 41; with a null id the
			// result stays -1 and is recomputed on each call.
			if (this.hashCode == -1) {
			if (this.formComponentId != null) {
				this.hashCode += this.formComponentId.hashCode();
			}
			}
			return this.hashCode;
			}
			@Override
			public String toString() {
			String equal = "=";
			String comma = ",";
			StringBuilder sb = new StringBuilder();
			 sb.append(this.getTableNameInDataBase());
			 sb.append(equal);
			 sb.append("{");
			 sb.append("FORM_COMPONENT_ID").append(equal).append(this.getFormComponentId());
			 sb.append(comma);
			 sb.append("FILE_ID").append(equal).append(this.getFileId());
			 sb.append(comma);
			 sb.append("IS_DYNAMIC").append(equal).append(this.getIsDynamic());
			 sb.append(comma);
			 sb.append("HAS_LIVE_VARIABLE").append(equal).append(this.getHasLiveVariable());
			 sb.append("}");
			 return sb.toString();
			}

	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		
		// Fields are written in a fixed order that readExternal reads back in the same order;
		// changing one without the other misaligns every following field.
		if(this.formComponentId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.formComponentId);
		}
		
		if(this.fileId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.fileId);
		}
		
		if(this.isDynamic == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeBoolean(this.isDynamic);
		}
		
		if(this.hasLiveVariable == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeBoolean(this.hasLiveVariable);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	
		// Any marker other than 'p' is taken to mean a value follows; on 'p' the field keeps its
		// current value, which is null on an instance made by the no-argument constructor.
		if (in.readByte() != 'p') {
			this.formComponentId = in.readLong();
		}
		
		if (in.readByte() != 'p') {
			this.fileId = in.readLong();
		}
		
		if (in.readByte() != 'p') {
			this.isDynamic = in.readBoolean();
		}
		
		if (in.readByte() != 'p') {
			this.hasLiveVariable = in.readBoolean();
		}
	}
	/**
	 * Each factory tags its predicate with the same operator codes that evaluate switches on, for
	 * example 4 for greater-or-equal and 8 for in.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "FORM_COMPONENT_ID", formComponentId, 0);
		return predicate;
	}
	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "FORM_COMPONENT_ID", formComponentId, 4);
		return predicate;
	}
	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "FORM_COMPONENT_ID", formComponentId, 5);
		return predicate;
	}
	/**
	 * The In and NotIn variants take a list of candidate values, which evaluate later casts to a
	 * Collection.
	 */
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "FORM_COMPONENT_ID", formComponentId, 8);
		return predicate;
	}
	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "FORM_COMPONENT_ID", formComponentId, 6);
		return predicate;
	}
	public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "FORM_COMPONENT_ID", formComponentId, 7);
		return predicate;
	}
	public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "FORM_COMPONENT_ID", formComponentId, 1);
		return predicate;
	}
	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "FORM_COMPONENT_ID", formComponentId, 9);
		return predicate;
	}
	public static BeanPredicate fileIdEqual(Long fileId) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "FILE_ID", fileId, 0);
		return predicate;
	}
	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "FILE_ID", fileId, 4);
		return predicate;
	}
	public static BeanPredicate fileIdGreaterThan(Long fileId) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "FILE_ID", fileId, 5);
		return predicate;
	}
	public static BeanPredicate fileIdIn(List<Long> fileId) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "FILE_ID", fileId, 8);
		return predicate;
	}
	public static BeanPredicate fileIdLessThanOrEqual(Long fileId) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "FILE_ID", fileId, 6);
		return predicate;
	}
	public static BeanPredicate fileIdLessThan(Long fileId) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "FILE_ID", fileId, 7);
		return predicate;
	}
	public static BeanPredicate fileIdNotEqual(Long fileId) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "FILE_ID", fileId, 1);
		return predicate;
	}
	public static BeanPredicate fileIdNotIn(List<Long> fileId) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "FILE_ID", fileId, 9);
		return predicate;
	}
	/**
	 * Boolean columns get only equality and membership factories, matching the codes evaluate
	 * supports for them.
	 */
	public static BeanPredicate isDynamicEqual(Boolean isDynamic) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "IS_DYNAMIC", isDynamic, 0);
		return predicate;
	}
	public static BeanPredicate isDynamicIn(List<Boolean> isDynamic) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "IS_DYNAMIC", isDynamic, 8);
		return predicate;
	}
	public static BeanPredicate isDynamicNotEqual(Boolean isDynamic) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "IS_DYNAMIC", isDynamic, 1);
		return predicate;
	}
	public static BeanPredicate isDynamicNotIn(List<Boolean> isDynamic) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "IS_DYNAMIC", isDynamic, 9);
		return predicate;
	}
	public static BeanPredicate hasLiveVariableEqual(Boolean hasLiveVariable) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "HAS_LIVE_VARIABLE", hasLiveVariable, 0);
		return predicate;
	}
	public static BeanPredicate hasLiveVariableIn(List<Boolean> hasLiveVariable) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "HAS_LIVE_VARIABLE", hasLiveVariable, 8);
		return predicate;
	}
	public static BeanPredicate hasLiveVariableNotEqual(Boolean hasLiveVariable) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "HAS_LIVE_VARIABLE", hasLiveVariable, 1);
		return predicate;
	}
	public static BeanPredicate hasLiveVariableNotIn(List<Boolean> hasLiveVariable) {
		final BeanPredicate predicate = new BeanPredicate("Form_Select_Criteria_Workflow", "HAS_LIVE_VARIABLE", hasLiveVariable, 9);
		return predicate;
	}
	/**
	 * Joins Form_Select as the base table to this table as the referencing table, on
	 * FORM_COMPONENT_ID in both.
	 */
	public static Join getFormComponentIdJoin(int joinType){
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		return new Join("Form_Select", "Form_Select_Criteria_Workflow", baseColumns, refColumns, joinType);
	}
	/**
	 * Same column pairing with the tables swapped, so this table is the base and Form_Select the
	 * referenced one.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType){
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		return new Join( "Form_Select_Criteria_Workflow","Form_Select", baseColumns, refColumns, joinType);
	}
	/**
	 * A null or empty alias leaves that table unaliased; a non-empty alias lets the same table
	 * appear more than once in one query.
	 */
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Form_Select") : new Table("Form_Select", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Form_Select_Criteria_Workflow") : new Table("Form_Select_Criteria_Workflow", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * In the reversed form baseTableAlias applies to this table and refTableAlias to Form_Select.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Form_Select") : new Table("Form_Select", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Form_Select_Criteria_Workflow") : new Table("Form_Select_Criteria_Workflow", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Links Workflow_Files.WORKFLOW_ID to this table's FILE_ID, the same pairing updateRelations
	 * uses when resolving fileIdBean.
	 */
	public static Join getFileIdJoin(int joinType){
		String[] baseColumns = {"WORKFLOW_ID"};
		String[] refColumns = {"FILE_ID"};
		return new Join("Workflow_Files", "Form_Select_Criteria_Workflow", baseColumns, refColumns, joinType);
	}
	public static Join getReversedFileIdJoin(int joinType){
		String[] refColumns = {"WORKFLOW_ID"};
		String[] baseColumns = {"FILE_ID"};
		return new Join( "Form_Select_Criteria_Workflow","Workflow_Files", baseColumns, refColumns, joinType);
	}
	public static Join getFileIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"WORKFLOW_ID"};
		String[] refColumns = {"FILE_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Workflow_Files") : new Table("Workflow_Files", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Form_Select_Criteria_Workflow") : new Table("Form_Select_Criteria_Workflow", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * As in the reversed form above, baseTableAlias names this table and refTableAlias names
	 * Workflow_Files.
	 */
	public static Join getReversedFileIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"WORKFLOW_ID"};
		String[] baseColumns = {"FILE_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Workflow_Files") : new Table("Workflow_Files", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Form_Select_Criteria_Workflow") : new Table("Form_Select_Criteria_Workflow", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	
	
	}

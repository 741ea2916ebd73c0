/*
 * Holds one row of the Aggregate_Function_Panel_Preset table in memory as four nullable columns,
 * with PRESET_ID alone as its identity for keys, equality and hashing. Values arrive through
 * update(Row) or update(EntityRow), and then updateRelations links the row to its
 * Page_Panel_Preset, Form and Form_Component entities in the same EntityDataSet, so parentDataSet
 * must be set first. evaluate and the static BeanPredicate factories share one operator numbering,
 * which lets in-memory filtering match on any column. writeExternal and readExternal give a
 * compact form of the column values only, and the static Join builders link this table to the
 * three referenced tables in queries.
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

public class Aggregate_Function_Panel_Preset implements Entity, Externalizable  {
	
	/**
	 * Externalizable classes are still checked against this value when a stream is read, so
	 * changing it makes streams written earlier unreadable by this class.
	 */
	final static long serialVersionUID =  1819705869; 
	
	/**
	 * -1 means no hash has been cached yet; hashCode fills it once presetId is non-null and keeps
	 * it from then on.
	 */
	private int hashCode = -1;
	
	/**
	 * Entities in this set are what updateRelations searches, and it dereferences this field
	 * whenever any id is non-null, so it must be assigned before that call.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalization needs this public no-argument constructor; readExternal then fills the
	 * columns, while parentDataSet stays null until setParentDataSet is called.
	 */
	public Aggregate_Function_Panel_Preset() {
		hashCode = -1;
	}
	
	
	public Aggregate_Function_Panel_Preset(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the four column values into the new set; the resolved beans are not carried over
	 * and the hash cache restarts, so the copy needs its own updateRelations call to link into
	 * parentDataSet.
	 */
	public Aggregate_Function_Panel_Preset(EntityDataSet parentDataSet, Aggregate_Function_Panel_Preset e) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		presetId = e.getPresetId();
		formId = e.getFormId();
		fieldId = e.getFieldId();
		function = e.getFunction();
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Delegates to the copying constructor, so the same rule holds: columns are copied and
		// relation beans are not.
		return new Aggregate_Function_Panel_Preset(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "Aggregate_Function_Panel_Preset";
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
		// The key wraps presetId alone; while presetId is null the key wraps null, and lookups by
		// it will not find a stored row.
		Object pkValue = presetId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	
	
	@Override
	public Row getRowWithPK() {
		// Only the key column is set, which is enough to address the row; FORM_ID, FIELD_ID and
		// FUNCTION stay unset in this Row.
		Row row = new Row("Aggregate_Function_Panel_Preset");
		row.set("PRESET_ID", presetId);
		return row;
	}

	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		// Builds a criteria on the table-qualified PRESET_ID column against the current presetId,
		// so it must be called after the key is loaded.
		Criteria pkCriteria = null;
		Column PRESET_IDColumn = new Column("Aggregate_Function_Panel_Preset","PRESET_ID");
		pkCriteria = new Criteria(PRESET_IDColumn, presetId, 0);
		return pkCriteria;
	}
	
	private static String[] pkColumns = {"PRESET_ID"};
	
	/**
	 * Returns the class's own static array rather than a copy; writing into it would change what
	 * isPrimaryKey reports for every caller.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a key column, so isPrimaryKey("PRESET_ID") is true,
	 * isPrimaryKey("PRESET_ID","FORM_ID") is false, and a call with no names is true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys) {
		boolean b = true; 
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns,keys[i])) {
				b = false;
				break;
			}
		}
		return b;
	}
	
	@Override
	public Object get(String columnName) {
		if("PRESET_ID".equals(columnName)) {
			return getPresetId();
		}
		else if("FORM_ID".equals(columnName)) {
			return getFormId();
		}
		else if("FIELD_ID".equals(columnName)) {
			return getFieldId();
		}
		else if("FUNCTION".equals(columnName)) {
			return getFunction();
		}
		return null;
	}
	
	
	
	

	/**
	 * Column values are wrapper types so that null can mean "no value"; writeExternal records that
	 * null with its own marker.
	 */
	private Long presetId;

	private Long formId;

	private Long fieldId;

	private Integer function;

	/**
	 * The three beans are filled only by updateRelations; update, the copying constructor and
	 * externalization all leave them alone.
	 */
	private Page_Panel_Preset presetIdBean;

	private Form formIdBean;

	private Form_Component fieldIdBean;
	
	public void setPresetId(Long presetId){
		this.presetId=presetId;
	}
	
	public Long getPresetId(){
		return presetId;
		
	}
	

	
	public void setFormId(Long formId){
		this.formId=formId;
	}
	
	public Long getFormId(){
		return formId;
		
	}
	

	
	public void setFieldId(Long fieldId){
		this.fieldId=fieldId;
	}
	
	public Long getFieldId(){
		return fieldId;
		
	}
	

	
	public void setFunction(Integer function){
		this.function=function;
	}
	
	public Integer getFunction(){
		return function;
		
	}
	
	
	
	public void setPresetIdBean(Page_Panel_Preset presetIdBean){
		this.presetIdBean= presetIdBean;
	}
	
	public Page_Panel_Preset getPresetIdBean(){
		return presetIdBean;
		
	}
	
	public void setFormIdBean(Form formIdBean){
		this.formIdBean= formIdBean;
	}
	
	public Form getFormIdBean(){
		return formIdBean;
		
	}
	
	public void setFieldIdBean(Form_Component fieldIdBean){
		this.fieldIdBean= fieldIdBean;
	}
	
	public Form_Component getFieldIdBean(){
		return fieldIdBean;
		
	}
	
	/**
	 * allPredicate over a single predicate matches exactly when presetIdEqual does; the wrapper
	 * keeps the same shape as keys with several columns.
	 */
	public static Predicate getPKPredicate(Long presetId) {
		return PredicateUtils.allPredicate(new Predicate[]{presetIdEqual(presetId)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored silently and leaves every field as it was.
		if(row == null) {
			return;
		}
		// Rows from another table are refused before any field changes, so a mismatch leaves the
		// entity unchanged.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Overwrites all four columns, nulls included; the casts throw ClassCastException if the
		// row holds another type, such as an Integer in PRESET_ID.
		setPresetId((Long)row.get("PRESET_ID"));
		setFormId((Long)row.get("FORM_ID"));
		setFieldId((Long)row.get("FIELD_ID"));
		setFunction((Integer)row.get("FUNCTION"));
	}
	
	/**
	 * Reads columns by position, in the order PRESET_ID 0, FORM_ID 1, FIELD_ID 2, FUNCTION 3, so
	 * that order must match the EntityRow layout for this table.
	 */
	public void update(EntityRow row) throws SQLException {
		if(row != null) {
			if(!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// A full row overwrites every column, while a partial row overwrites only the
			// positions it carries; for example, a row with only index 3 present changes FUNCTION
			// and keeps the three ids.
			if(row.allColumnValuesPresent()) {
				this.setPresetId((Long)row.get(0));
				this.setFormId((Long)row.get(1));
				this.setFieldId((Long)row.get(2));
				this.setFunction((Integer)row.get(3));
			}
			else {
				if(row.isColumnValuePresent(0)) {
					this.setPresetId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					this.setFormId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					this.setFieldId((Long)row.get(2));
				}
				if(row.isColumnValuePresent(3)) {
					this.setFunction((Integer)row.get(3));
				}
			}
		}
	}
	
	

	
	/**
	 * Resolves each non-null foreign key to an entity in parentDataSet, stores it as the matching
	 * bean, and registers this row in the set's relation index under the column name. A key that
	 * is null or not found leaves the previous bean in place and adds no index entry.
	 */
	public void updateRelations(){
		Page_Panel_Preset aggregateFunctionPanelPresetFk1Entity = null;
		if(presetId!=null){
			// Uses a direct key lookup when the target's key is exactly this column; otherwise it
			// searches with an equality predicate on the target column.
			if(Page_Panel_Preset.isPrimaryKey("PRESET_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(presetId);
				aggregateFunctionPanelPresetFk1Entity =  (Page_Panel_Preset) parentDataSet.getEntity("Page_Panel_Preset", key);
			}
			else {
				BeanPredicate aggregateFunctionPanelPresetFk1Predicate = Page_Panel_Preset.presetIdEqual(presetId);
				aggregateFunctionPanelPresetFk1Entity =  (Page_Panel_Preset) parentDataSet.getEntity(aggregateFunctionPanelPresetFk1Predicate);
			}
				
		}
		if(aggregateFunctionPanelPresetFk1Entity != null){
			setPresetIdBean(aggregateFunctionPanelPresetFk1Entity);
			parentDataSet.updateRelationIndex(aggregateFunctionPanelPresetFk1Entity,this,"PRESET_ID");
		}
		Form aggregateFunctionPanelPresetFk2Entity = null;
		if(formId!=null){
			// Same pattern for FORM_ID, matched against Form's FORM_ID.
			if(Form.isPrimaryKey("FORM_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(formId);
				aggregateFunctionPanelPresetFk2Entity =  (Form) parentDataSet.getEntity("Form", key);
			}
			else {
				BeanPredicate aggregateFunctionPanelPresetFk2Predicate = Form.formIdEqual(formId);
				aggregateFunctionPanelPresetFk2Entity =  (Form) parentDataSet.getEntity(aggregateFunctionPanelPresetFk2Predicate);
			}
				
		}
		if(aggregateFunctionPanelPresetFk2Entity != null){
			setFormIdBean(aggregateFunctionPanelPresetFk2Entity);
			parentDataSet.updateRelationIndex(aggregateFunctionPanelPresetFk2Entity,this,"FORM_ID");
		}
		Form_Component aggregateFunctionPanelPresetFk3Entity = null;
		if(fieldId!=null){
			// FIELD_ID points at a differently named column, FORM_COMPONENT_ID, so both the key
			// check and the predicate use that name.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(fieldId);
				aggregateFunctionPanelPresetFk3Entity =  (Form_Component) parentDataSet.getEntity("Form_Component", key);
			}
			else {
				BeanPredicate aggregateFunctionPanelPresetFk3Predicate = Form_Component.formComponentIdEqual(fieldId);
				aggregateFunctionPanelPresetFk3Entity =  (Form_Component) parentDataSet.getEntity(aggregateFunctionPanelPresetFk3Predicate);
			}
				
		}
		if(aggregateFunctionPanelPresetFk3Entity != null){
			setFieldIdBean(aggregateFunctionPanelPresetFk3Entity);
			parentDataSet.updateRelationIndex(aggregateFunctionPanelPresetFk3Entity,this,"FIELD_ID");
		}
		
	}
	
	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName, Object value, int operator) {
		// First picks the column, then the operator. Equal and not-equal take any value, ordering
		// operators cast it to Long, or Integer for FUNCTION, and in or not-in cast it to
		// Collection. For example, evaluate("FORM_ID", 10L, 5) is true when formId is 11. A wrong
		// value type throws ClassCastException.
		if("PRESET_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getPresetId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getPresetId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPresetId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getPresetId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPresetId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getPresetId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getPresetId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getPresetId(), (Collection)value);
			}
		}
		else if("FORM_ID".equals(columnName)) {
			switch(operator) {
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
		}
		else if("FIELD_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getFieldId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getFieldId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFieldId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFieldId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFieldId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFieldId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getFieldId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFieldId(), (Collection)value);
			}
		}
		else if("FUNCTION".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getFunction(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getFunction(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFunction(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFunction(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFunction(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFunction(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(getFunction(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFunction(), (Collection)value);
			}
		}
		// Reached for an unknown column or for operator codes outside the handled set, such as 2
		// or 3, so such calls give false rather than an error.
		return false;
	}


	/**
	 * Equality depends on presetId only, so two rows with the same key but different FORM_ID or
	 * FUNCTION compare equal, which matches hashCode.
	 */
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if((object instanceof Aggregate_Function_Panel_Preset) == false) {
			return false;
		}
		Aggregate_Function_Panel_Preset passedAggregate_Function_Panel_Preset = (Aggregate_Function_Panel_Preset) object;
		boolean isPassedPresetIdNull = passedAggregate_Function_Panel_Preset.getPresetId() == null;
		boolean isThisPresetIdNull = this.presetId == null;
		// When both keys are non-null they are compared by value; when exactly one is null the
		// rows differ; when both are null they fall through and count as equal.
		if(!isPassedPresetIdNull && !isThisPresetIdNull) {
			if(passedAggregate_Function_Panel_Preset.getPresetId().equals(presetId) == false){
				return false;
			}
		}
		else if(isPassedPresetIdNull != isThisPresetIdNull) {
			return false;
		}
		
		return true;
	}
	
	public int hashCode() {
		// Computed lazily as -1 plus presetId.hashCode(), so presetId 5 gives 4. While presetId is
		// null it returns -1 without caching. Once cached, later setPresetId calls do not change
		// the result, so set the key before the entity goes into hashed collections.
		if(hashCode == -1) {
			if(presetId != null) {
				hashCode = hashCode + presetId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Prints the table name and all four columns in database order; null columns print as "null".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PRESET_ID").append(equal).append(getPresetId());
		sb.append(comma);
		sb.append("FORM_ID").append(equal).append(getFormId());
		sb.append(comma);
		sb.append("FIELD_ID").append(equal).append(getFieldId());
		sb.append(comma);
		sb.append("FUNCTION").append(equal).append(getFunction());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each column is written in a fixed order as a marker byte, 'p' for null or 's' followed by
	 * the value, with writeLong for the ids and writeInt for FUNCTION. Beans and parentDataSet are
	 * not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(presetId == null){
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(presetId);
		}
		if(formId == null){
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(formId);
		}
		if(fieldId == null){
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(fieldId);
		}
		if(function == null){
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(function);
		}

	}

	/**
	 * Must read in exactly the order writeExternal wrote. Any marker other than 'p' is followed by
	 * a value, and a 'p' marker leaves that field at its current value, which is null after the
	 * no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if(in.readByte() != 'p') {
			presetId = in.readLong();
		}
		if(in.readByte() != 'p') {
			formId = in.readLong();
		}
		if(in.readByte() != 'p') {
			fieldId = in.readLong();
		}
		if(in.readByte() != 'p') {
			function = in.readInt();
		}

	}
	
	
	/**
	 * These factories build BeanPredicate objects on this table's columns using the same operator
	 * numbers that evaluate switches on: 0 equal, 1 not equal, 4 to 7 for the orderings, 8 in and
	 * 9 not in.
	 */
	public static BeanPredicate presetIdEqual(Long presetId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "PRESET_ID", presetId, 0);
	}

	public static BeanPredicate presetIdGreaterThanOrEqual(Long presetId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "PRESET_ID", presetId, 4);
	}

	public static BeanPredicate presetIdGreaterThan(Long presetId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "PRESET_ID", presetId, 5);
	}

	/**
	 * The set forms take a List, which is the Collection that evaluate casts to for operators 8
	 * and 9.
	 */
	public static BeanPredicate presetIdIn(List<Long> presetId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "PRESET_ID", presetId, 8);
	}

	public static BeanPredicate presetIdLessThanOrEqual(Long presetId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "PRESET_ID", presetId, 6);
	}

	public static BeanPredicate presetIdLessThan(Long presetId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "PRESET_ID", presetId, 7);
	}

	public static BeanPredicate presetIdNotEqual(Long presetId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "PRESET_ID", presetId, 1);
	}

	public static BeanPredicate presetIdNotIn(List<Long> presetId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "PRESET_ID", presetId, 9);
	}
	
	/**
	 * FORM_ID predicates, with the same operator numbering as the PRESET_ID group above.
	 */
	public static BeanPredicate formIdEqual(Long formId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FORM_ID", formId, 0);
	}

	public static BeanPredicate formIdGreaterThanOrEqual(Long formId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FORM_ID", formId, 4);
	}

	public static BeanPredicate formIdGreaterThan(Long formId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FORM_ID", formId, 5);
	}

	public static BeanPredicate formIdIn(List<Long> formId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FORM_ID", formId, 8);
	}

	public static BeanPredicate formIdLessThanOrEqual(Long formId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FORM_ID", formId, 6);
	}

	public static BeanPredicate formIdLessThan(Long formId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FORM_ID", formId, 7);
	}

	public static BeanPredicate formIdNotEqual(Long formId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FORM_ID", formId, 1);
	}

	public static BeanPredicate formIdNotIn(List<Long> formId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FORM_ID", formId, 9);
	}
	
	/**
	 * FIELD_ID predicates name this table's FIELD_ID column, not Form_Component's
	 * FORM_COMPONENT_ID.
	 */
	public static BeanPredicate fieldIdEqual(Long fieldId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FIELD_ID", fieldId, 0);
	}

	public static BeanPredicate fieldIdGreaterThanOrEqual(Long fieldId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FIELD_ID", fieldId, 4);
	}

	public static BeanPredicate fieldIdGreaterThan(Long fieldId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FIELD_ID", fieldId, 5);
	}

	public static BeanPredicate fieldIdIn(List<Long> fieldId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FIELD_ID", fieldId, 8);
	}

	public static BeanPredicate fieldIdLessThanOrEqual(Long fieldId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FIELD_ID", fieldId, 6);
	}

	public static BeanPredicate fieldIdLessThan(Long fieldId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FIELD_ID", fieldId, 7);
	}

	public static BeanPredicate fieldIdNotEqual(Long fieldId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FIELD_ID", fieldId, 1);
	}

	public static BeanPredicate fieldIdNotIn(List<Long> fieldId){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FIELD_ID", fieldId, 9);
	}
	
	/**
	 * FUNCTION predicates take Integer values, matching the Integer casts in evaluate for this
	 * column.
	 */
	public static BeanPredicate functionEqual(Integer function){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FUNCTION", function, 0);
	}

	public static BeanPredicate functionGreaterThanOrEqual(Integer function){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FUNCTION", function, 4);
	}

	public static BeanPredicate functionGreaterThan(Integer function){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FUNCTION", function, 5);
	}

	public static BeanPredicate functionIn(List<Integer> function){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FUNCTION", function, 8);
	}

	public static BeanPredicate functionLessThanOrEqual(Integer function){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FUNCTION", function, 6);
	}

	public static BeanPredicate functionLessThan(Integer function){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FUNCTION", function, 7);
	}

	public static BeanPredicate functionNotEqual(Integer function){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FUNCTION", function, 1);
	}

	public static BeanPredicate functionNotIn(List<Integer> function){
			return new BeanPredicate("Aggregate_Function_Panel_Preset", "FUNCTION", function, 9);
	}
	
	
	/**
	 * Page_Panel_Preset is the base table and this table the referenced one, joined PRESET_ID to
	 * PRESET_ID; joinType is passed through unchanged.
	 */
	public static Join getPresetIdJoin(int joinType) 
	{
		String[] baseColumns = {"PRESET_ID"};
		String[] refColumns = {"PRESET_ID"};
		return new Join("Page_Panel_Preset", "Aggregate_Function_Panel_Preset", baseColumns, refColumns , joinType);
	}
	
		
	/**
	 * Swaps the two tables, so this table becomes the base; the column arrays are the same because
	 * both sides name the column PRESET_ID.
	 */
	public static Join getReversedPresetIdJoin(int joinType) 
	{
		String[] refColumns = {"PRESET_ID"};
		String[] baseColumns = {"PRESET_ID"};
		return new Join("Aggregate_Function_Panel_Preset", "Page_Panel_Preset", baseColumns, refColumns , joinType);
	}
	
	/**
	 * A null or empty alias falls back to the plain table name, so callers can alias one side
	 * only.
	 */
	public static Join getPresetIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	{
		String[] baseColumns = {"PRESET_ID"};
		String[] refColumns = {"PRESET_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Page_Panel_Preset",baseTableAlias) : new Table("Page_Panel_Preset");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Aggregate_Function_Panel_Preset",refTableAlias) : new Table("Aggregate_Function_Panel_Preset");
		return new Join(baseTable, refTable, baseColumns, refColumns , joinType);
	}
	
	
	/**
	 * The alias arguments follow the reversed roles: baseTableAlias names this table and
	 * refTableAlias names Page_Panel_Preset.
	 */
	public static Join getReversedPresetIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	{
		String[] refColumns = {"PRESET_ID"};
		String[] baseColumns = {"PRESET_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Page_Panel_Preset",refTableAlias) : new Table("Page_Panel_Preset");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Aggregate_Function_Panel_Preset",baseTableAlias) : new Table("Aggregate_Function_Panel_Preset");
		return new Join(baseTable, refTable, baseColumns, refColumns , joinType);
	}
	/**
	 * Form is the base table, joined on FORM_ID, a name both tables share.
	 */
	public static Join getFormIdJoin(int joinType) 
	{
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		return new Join("Form", "Aggregate_Function_Panel_Preset", baseColumns, refColumns , joinType);
	}
	
		
	public static Join getReversedFormIdJoin(int joinType) 
	{
		String[] refColumns = {"FORM_ID"};
		String[] baseColumns = {"FORM_ID"};
		return new Join("Aggregate_Function_Panel_Preset", "Form", baseColumns, refColumns , joinType);
	}
	
	/**
	 * Same alias fallback as the other aliased builders: null or empty gives an unaliased table.
	 */
	public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	{
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Form",baseTableAlias) : new Table("Form");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Aggregate_Function_Panel_Preset",refTableAlias) : new Table("Aggregate_Function_Panel_Preset");
		return new Join(baseTable, refTable, baseColumns, refColumns , joinType);
	}
	
	
	public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	{
		String[] refColumns = {"FORM_ID"};
		String[] baseColumns = {"FORM_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Form",refTableAlias) : new Table("Form");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Aggregate_Function_Panel_Preset",baseTableAlias) : new Table("Aggregate_Function_Panel_Preset");
		return new Join(baseTable, refTable, baseColumns, refColumns , joinType);
	}
	/**
	 * The only join here whose column names differ: Form_Component.FORM_COMPONENT_ID on the base
	 * side matches this table's FIELD_ID.
	 */
	public static Join getFieldIdJoin(int joinType) 
	{
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FIELD_ID"};
		return new Join("Form_Component", "Aggregate_Function_Panel_Preset", baseColumns, refColumns , joinType);
	}
	
		
	/**
	 * Reversed form, so FIELD_ID moves to the base columns and FORM_COMPONENT_ID to the referenced
	 * ones, keeping each name with its own table.
	 */
	public static Join getReversedFieldIdJoin(int joinType) 
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FIELD_ID"};
		return new Join("Aggregate_Function_Panel_Preset", "Form_Component", baseColumns, refColumns , joinType);
	}
	
	public static Join getFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	{
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FIELD_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Form_Component",baseTableAlias) : new Table("Form_Component");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Aggregate_Function_Panel_Preset",refTableAlias) : new Table("Aggregate_Function_Panel_Preset");
		return new Join(baseTable, refTable, baseColumns, refColumns , joinType);
	}
	
	
	/**
	 * baseTableAlias applies to this table and refTableAlias to Form_Component, with null or empty
	 * aliases falling back to plain names.
	 */
	public static Join getReversedFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FIELD_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Form_Component",refTableAlias) : new Table("Form_Component");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Aggregate_Function_Panel_Preset",baseTableAlias) : new Table("Aggregate_Function_Panel_Preset");
		return new Join(baseTable, refTable, baseColumns, refColumns , joinType);
	}
}

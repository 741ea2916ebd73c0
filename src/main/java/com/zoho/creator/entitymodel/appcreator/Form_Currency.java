/*
 * Holds one row of the Form_Currency table, keyed by FORM_COMPONENT_ID and carrying a
 * CURRENCY_TYPE value, and links it to a Form_Number_Field row with the same FORM_COMPONENT_ID.
 * Values come in through update(Row) or update(EntityRow). updateRelations then resolves the
 * linked Form_Number_Field through the parent data set, so the id and parentDataSet must already
 * be set. evaluate and the static BeanPredicate factories share one set of operator codes, and the
 * Join factories build table joins on the same column. Equality, the cached hash, the entity key
 * and the primary-key criteria all depend on formComponentId alone.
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

public class Form_Currency implements Entity, Externalizable {
	
	static final long serialVersionUID = 1846040120l;
	/**
	 * -1 marks the hash as not yet computed; hashCode() keeps any other value for later calls.
	 */
	private int hashCode=-1;
	private EntityDataSet parentDataSet;
	
	public Form_Currency(){
		hashCode = -1;
	}
	
	public Form_Currency(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the two column values; formComponentIdBean is not carried over, so call
	 * updateRelations on the copy to relink it within the new data set.
	 */
	public Form_Currency(EntityDataSet parentDataSet, Form_Currency form_Currency){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		formComponentId = form_Currency.getFormComponentId();
		currencyType = form_Currency.getCurrencyType();
	}
	
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Form_Currency(parentDataSet, this);
	}
	
	public String getTableNameInDataBase(){
		return "Form_Currency";
	}
	
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}


	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Value key for finding an entity in a data set, made from formComponentId alone; the hash is
	 * computed once from Long.hashCode, so id 5 gives 5.
	 */
	public static class FormCurrencyEntityKey implements EntityKey{

		private final int hashCode;
		private final long formComponentId;
		
		public FormCurrencyEntityKey(long formComponentId){
			this.formComponentId = formComponentId;
			hashCode = Long.hashCode(formComponentId);
		}
		
		public boolean equals(Object object) {
			if (this == object) {
	            return true;
	        }
	        // An exact class match is required, so a subclass key with the same id is not equal.
	        if ((object == null) || (getClass() != object.getClass())) {
	            return false;
	        }
	        
	        FormCurrencyEntityKey passedEntityKey = (FormCurrencyEntityKey) object;
	        if(this.formComponentId != passedEntityKey.formComponentId){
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
			return "["+formComponentId+"]";
		}
	}
	
	/**
	 * formComponentId is unboxed here, so it must be set; a null id throws NullPointerException.
	 */
	public Entity.EntityKey getPrimaryKey() {
		FormCurrencyEntityKey primaryKey = new FormCurrencyEntityKey(formComponentId);
		return primaryKey;
	}
	
	public Row getRowWithPK(){
		Row row = new Row(getTableNameInDataBase());
		row.set("FORM_COMPONENT_ID", this.formComponentId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		
		Column FORM_COMPONENT_IDColumn = new Column(getTableNameInDataBase(), "FORM_COMPONENT_ID");
		// Comparator 0 is the same code that evaluate maps to equality.
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, formComponentId, 0);
		
		return pkCriteria;
	}
	
	/**
	 * getPKColumnDetails returns this array as is, not a copy, so writing to the returned array
	 * changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"FORM_COMPONENT_ID"};
	private Long formComponentId;
	private Integer currencyType;
	/**
	 * Set only by updateRelations; update, the copy constructor and serialization leave it
	 * untouched.
	 */
	private Form_Number_Field formComponentIdBean;
	
	
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * True only if every name given is a key column: ("FORM_COMPONENT_ID") gives true,
	 * ("FORM_COMPONENT_ID","CURRENCY_TYPE") gives false, and no arguments at all gives true.
	 */
	public static boolean isPrimaryKey(String... columnDetails){
		for (int i = 0; i < columnDetails.length; i++) {
			if(!(ArrayUtils.contains(pkColumns, columnDetails[i]))){
				return false;
			}
		}
		return true;
	}
	
	public Object get(String fieldName){
		if("FORM_COMPONENT_ID".equals(fieldName)){
			return getFormComponentId();
		}
		else if("CURRENCY_TYPE".equals(fieldName)){
			return getCurrencyType();
		}
		// An unknown field name returns null, the same result as a known field whose value is
		// null.
		return null;
	}
	
	
	public void setFormComponentId(Long formComponentId){
		this.formComponentId = formComponentId;
	 }
	public Long getFormComponentId(){
		return formComponentId;
	 }
	
	public void setCurrencyType(Integer currencyType){
		this.currencyType = currencyType;
	 }
	public Integer getCurrencyType(){
		return currencyType;
	 }
	
	public void setFormComponentIdBean(Form_Number_Field formComponentIdBean){
		this.formComponentIdBean = formComponentIdBean;
	 }
	public Form_Number_Field getFormComponentIdBean(){
		return formComponentIdBean;
	 }
	
	public static Predicate getPKPredicate(Long formComponentId){
		return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
	}
	
	/**
	 * A null row is ignored. A row from another table is rejected before any field changes. The
	 * casts throw ClassCastException if the columns hold other types.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		if(!((row.getOriginalTableName()).equals(getTableNameInDataBase()))){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		setCurrencyType((Integer)row.get("CURRENCY_TYPE"));
	}
	
	public void update(EntityRow row) throws SQLException{
		if(row != null){
			if(!(row.getTableName().equals(getTableNameInDataBase()))){
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions follow column order: index 0 is FORM_COMPONENT_ID and index 1 is
			// CURRENCY_TYPE.
			if(row.allColumnValuesPresent()){
				setFormComponentId((Long)row.get(0));
				setCurrencyType((Integer)row.get(1));
			}
			else{
				// In a partial row, only the columns present overwrite fields, so absent columns
				// keep their current values.
				if(row.isColumnValuePresent(0)){
					setFormComponentId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					setCurrencyType((Integer)row.get(1));
				}
			}
		}
	}
	
	/**
	 * Needs parentDataSet to be non-null whenever formComponentId is set. If no matching
	 * Form_Number_Field is found, the existing bean is left as it was, not cleared.
	 */
	public void updateRelations(){
		
		BeanPredicate formCurrencyFkPredicate = null;
		Form_Number_Field formCurrencyFkEntity = null;
		
		if(formComponentId != null){
			// Looks up by entity key when FORM_COMPONENT_ID is the key of Form_Number_Field;
			// otherwise it matches by predicate on that column.
			if(Form_Number_Field.isPrimaryKey("FORM_COMPONENT_ID")){
				Form_Number_Field.FormNumberFieldEntityKey key = new Form_Number_Field.FormNumberFieldEntityKey(formComponentId);
				formCurrencyFkEntity = ((Form_Number_Field)parentDataSet.getEntity("Form_Number_Field", key));
			}
			else{
				formCurrencyFkPredicate = Form_Number_Field.formComponentIdEqual(formComponentId);
				formCurrencyFkEntity = ((Form_Number_Field)parentDataSet.getEntity(formCurrencyFkPredicate));
			}
		}
		
		if(formCurrencyFkEntity != null){
			setFormComponentIdBean(formCurrencyFkEntity);
			// Records the link in the data set's relation index under the column name, so the data
			// set can find this row from the referenced one.
			parentDataSet.updateRelationIndex(formCurrencyFkEntity, this, "FORM_COMPONENT_ID");
		}
	}
	
	/**
	 * Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in and 9 not in. Any other code or field name gives false. Range operators cast
	 * value to the field's type, and in/not-in need a Collection.
	 */
	public boolean evaluate(String fieldName, Object value, int operator){
		if("FORM_COMPONENT_ID".equals(fieldName)){
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getFormComponentId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getFormComponentId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getFormComponentId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getFormComponentId(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getFormComponentId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getFormComponentId(), (Collection)value);
			}
		}
		else if("CURRENCY_TYPE".equals(fieldName)){
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getCurrencyType(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getCurrencyType(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getCurrencyType(), (Integer)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getCurrencyType(), (Integer)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getCurrencyType(), (Integer)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getCurrencyType(), (Integer)value);
			case 8:
				return BeanPredicateUtil.in(this.getCurrencyType(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getCurrencyType(), (Collection)value);
			}
		}

		return false;
	}
	
	
	@Override
	public boolean equals(Object object) {
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Form_Currency)){
			return false;
		}
		// Only formComponentId is compared, so {5, type 1} equals {5, type 2}, and two rows with
		// null ids are equal; this matches hashCode using only the id.
		Form_Currency passedForm_Currency = (Form_Currency) object;

		boolean isPassedFormComponentIdNull = (passedForm_Currency.getFormComponentId() == null);
		boolean isThisFormComponentIdNull = (formComponentId == null);
		if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull){
			if(!(passedForm_Currency.getFormComponentId().equals(this.formComponentId))){
				return false;
			}
		}
		else{
			if(!(isPassedFormComponentIdNull == isThisFormComponentIdNull)){
				return false;
			}
		}

		return true;
	}
	
	@Override
	public int hashCode(){
		// Computed as -1 plus the id's hash: id 5 gives 4. With a null id, or a hash of 0, the
		// result stays -1 and is recomputed on each call. Once set, the value is kept even if the
		// id changes later.
		if(this.hashCode == -1){
			if(formComponentId != null){
				this.hashCode += formComponentId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	
	/**
	 * Produces, for example, Form_Currency={FORM_COMPONENT_ID=5,CURRENCY_TYPE=null}.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFormComponentId());
		sb.append(comma);
		sb.append("CURRENCY_TYPE");
		sb.append(equal);
		sb.append(getCurrencyType());
		sb.append("}");
		
		
		return sb.toString();
	}
	
	
	// Each field is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput out) throws IOException{
		// Field order must match readExternal. Id 5 with a null type writes byte 115, eight bytes
		// of the long 5, then byte 112, for ten bytes in all.
		if(formComponentId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(formComponentId);
		}
		if(currencyType == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeInt(currencyType);
		}
	}
	/**
	 * Any marker other than 112 is read as a present value. A null marker leaves the field as it
	 * was, which is null on an instance made by the no-arg constructor. parentDataSet and the bean
	 * are not restored, and hashCode stays -1.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		if(in.readByte() != 112){
			formComponentId = in.readLong();
		}
		if(in.readByte() != 112){
			currencyType = in.readInt();
		}
	}
	
	
	/**
	 * These factories use the same operator codes as evaluate, so a predicate built here is
	 * checked by that switch; the In and NotIn forms take a list.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId){
		return new BeanPredicate("Form_Currency", "FORM_COMPONENT_ID", formComponentId, 0);
	}
	
	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId){
		return new BeanPredicate("Form_Currency", "FORM_COMPONENT_ID", formComponentId, 4);
	}
	
	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId){
		return new BeanPredicate("Form_Currency", "FORM_COMPONENT_ID", formComponentId, 5);
	}
	
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId){
		return new BeanPredicate("Form_Currency", "FORM_COMPONENT_ID", formComponentId, 8);
	}
	
	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId){
		return new BeanPredicate("Form_Currency", "FORM_COMPONENT_ID", formComponentId, 6);
	}
	
	public static BeanPredicate formComponentIdLessThan(Long formComponentId){
		return new BeanPredicate("Form_Currency", "FORM_COMPONENT_ID", formComponentId, 7);
	}
	
	public static BeanPredicate formComponentIdNotEqual(Long formComponentId){
		return new BeanPredicate("Form_Currency", "FORM_COMPONENT_ID", formComponentId, 1);
	}
	
	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId){
		return new BeanPredicate("Form_Currency", "FORM_COMPONENT_ID", formComponentId, 9);
	}
	
	public static BeanPredicate currencyTypeEqual(Integer currencyType){
		return new BeanPredicate("Form_Currency", "CURRENCY_TYPE", currencyType, 0);
	}
	
	public static BeanPredicate currencyTypeGreaterThanOrEqual(Integer currencyType){
		return new BeanPredicate("Form_Currency", "CURRENCY_TYPE", currencyType, 4);
	}
	
	public static BeanPredicate currencyTypeGreaterThan(Integer currencyType){
		return new BeanPredicate("Form_Currency", "CURRENCY_TYPE", currencyType, 5);
	}
	
	public static BeanPredicate currencyTypeIn(List<Integer> currencyType){
		return new BeanPredicate("Form_Currency", "CURRENCY_TYPE", currencyType, 8);
	}
	
	public static BeanPredicate currencyTypeLessThanOrEqual(Integer currencyType){
		return new BeanPredicate("Form_Currency", "CURRENCY_TYPE", currencyType, 6);
	}
	
	public static BeanPredicate currencyTypeLessThan(Integer currencyType){
		return new BeanPredicate("Form_Currency", "CURRENCY_TYPE", currencyType, 7);
	}
	
	public static BeanPredicate currencyTypeNotEqual(Integer currencyType){
		return new BeanPredicate("Form_Currency", "CURRENCY_TYPE", currencyType, 1);
	}
	
	public static BeanPredicate currencyTypeNotIn(List<Integer> currencyType){
		return new BeanPredicate("Form_Currency", "CURRENCY_TYPE", currencyType, 9);
	}
	
	
	/**
	 * Form_Number_Field is the base table and Form_Currency the referenced table, joined on
	 * FORM_COMPONENT_ID on both sides.
	 */
	public static Join getFormComponentIdJoin(int joinType){
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
		return new Join("Form_Number_Field", "Form_Currency", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Swaps the roles, so Form_Currency becomes the base table and Form_Number_Field the
	 * referenced one.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType){
		String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		return new Join("Form_Currency", "Form_Number_Field", baseColumns, refColumns, joinType);
	}
	
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
		
		Table baseTable = null;
		// A null or empty alias falls back to the table's plain name.
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Form_Number_Field", baseTableAlias);
		}
		else{
			baseTable = new Table("Form_Number_Field");
		}
		
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Form_Currency", refTableAlias);
		}
		else{
			refTable = new Table("Form_Currency");
		}
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		
		// Aliases follow the join roles: refTableAlias names Form_Number_Field and baseTableAlias
		// names Form_Currency, the reverse of the non-reversed overload.
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Form_Number_Field", refTableAlias);
		}
		else{
			refTable = new Table("Form_Number_Field");
		}
		
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Form_Currency", baseTableAlias);
		}
		else{
			baseTable = new Table("Form_Currency");
		}
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
}

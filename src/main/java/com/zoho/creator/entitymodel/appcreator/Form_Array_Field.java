/*
 * Holds one record of the Form_Array_Field table, made of a Long key FORM_COMPONENT_ID, an Integer
 * UNIQUENESS_LEVEL and a Long VALUE_FORM_COMPONENT_ID, both Long columns pointing at
 * Form_Component records. Values come in through update(Row) or update(EntityRow), and
 * updateRelations then looks up the matching Form_Component beans in the shared parent data set.
 * evaluate and the static predicate factories share one set of numeric operator codes, so a
 * BeanPredicate built here can be checked against any bean. The join builders describe the two
 * foreign-key links for queries, and writeExternal/readExternal move the three column values as
 * tagged binary fields.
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
 * Identity is the FORM_COMPONENT_ID value alone, so equals, hashCode, getPrimaryKey and the PK
 * criteria all ignore the other two columns and the linked beans.
 */
public class Form_Array_Field implements Entity,Externalizable {
	/**
	 * Java serialization checks this UID for class compatibility, while the field layout on the
	 * wire is decided only by writeExternal and readExternal.
	 */
	static final long serialVersionUID = -1235930131L;
	/**
	 * Lazily cached hash, with -1 meaning not yet computed; hashCode() adds the key's hash to this
	 * starting value the first time a non-null key is present.
	 */
	private int hashCode = -1;
	/**
	 * Data set this bean belongs to; updateRelations resolves foreign keys through it, and it is
	 * not written by writeExternal, so a deserialized bean has none until setParentDataSet is
	 * called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor that Externalizable needs to create an instance before
	 * readExternal fills its fields; all column fields start as null.
	 */
	public Form_Array_Field() {
		hashCode = -1;
	}

	public Form_Array_Field(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three column values into a bean owned by the new data set; the two
	 * Form_Component bean links start as null and are filled by calling updateRelations against
	 * the new set.
	 */
	public Form_Array_Field(EntityDataSet parentDataSet, Form_Array_Field source) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		formComponentId = source.getFormComponentId();
		uniquenessLevel = source.getUniquenessLevel();
		valueFormComponentId = source.getValueFormComponentId();
	}

	/**
	 * Lightweight map key for finding a Form_Array_Field in a data set by its primary key, holding
	 * the key as a primitive long so lookups need no full bean.
	 */
	public static class FormArrayFieldEntityKey implements EntityKey {
		private final int hashCode;
		private final long formComponentId;
		public FormArrayFieldEntityKey(long formComponentId) {
			this.formComponentId = formComponentId;
			// The hash is fixed at construction because the key field is final, so hashCode()
			// never recomputes it.
			hashCode = Long.hashCode(formComponentId);
		}
		/**
		 * Equality needs the exact same class and the same key number; a subclass instance with an
		 * equal id does not match.
		 */
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			FormArrayFieldEntityKey passedEntityKey = (FormArrayFieldEntityKey)object;
			if (this.formComponentId != passedEntityKey.formComponentId) {
				return false;
			}
			return true;
		}
		public int hashCode() {
			return hashCode;
		}
		public String toString() {
			return "["+formComponentId+"]";
		}
	}
	/**
	 * Used by the data set when cloning its contents; see the copy constructor for what is and is
	 * not carried over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Form_Array_Field(parentDataSet, this);
	}

	public String getTableNameInDataBase() {
		return "Form_Array_Field";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	public EntityKey getPrimaryKey() {
		// The Long field is auto-unboxed into the key's long constructor, so a bean whose
		// formComponentId is still null throws NullPointerException here; set the key first.
		return new FormArrayFieldEntityKey(formComponentId);
	}

	/**
	 * Builds a persistence Row that carries only the key column, enough to name this record
	 * without its other values.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Form_Array_Field");
		row.set("FORM_COMPONENT_ID", formComponentId);
		return row;
	}

	/**
	 * Builds a single criterion on Form_Array_Field.FORM_COMPONENT_ID using the current key value,
	 * for selecting or updating exactly this record in the database.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column FORM_COMPONENT_IDColumn = new Column("Form_Array_Field", "FORM_COMPONENT_ID");
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, formComponentId, 0);
		return pkCriteria;
	}

	/**
	 * The only primary key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {"FORM_COMPONENT_ID"};
	private Long formComponentId;
	private Integer uniquenessLevel;
	private Long valueFormComponentId;
	/**
	 * Resolved Form_Component for FORM_COMPONENT_ID; stays null until updateRelations finds a
	 * match in the parent data set.
	 */
	private com.zoho.creator.entitymodel.appcreator.Form_Component formComponentIdBean;
	/**
	 * Resolved Form_Component for VALUE_FORM_COMPONENT_ID, filled by the same lookup as the bean
	 * above.
	 */
	private com.zoho.creator.entitymodel.appcreator.Form_Component valueFormComponentIdBean;

	/**
		 *
	     * Returns the String[] of all primary key columns.
	     * @return String[]
	    **/

	public static String[] getPKColumnDetails() {
		// The static array itself is returned, so every caller sees the same instance.
		return pkColumns;
	}

	/**
	 *
     * Returns true if all the columns are primary keys otherwise returns false.
     * @param keys
     * @return boolean
    **/

	public static boolean isPrimaryKey(String...keys) {
		// Every given name must appear in pkColumns: isPrimaryKey("FORM_COMPONENT_ID") is true,
		// adding "UNIQUENESS_LEVEL" makes it false, and with no arguments the loop never runs so
		// the result is true.
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns,keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Column names are matched exactly, case included; an unknown name returns null, the same as a
	 * known column whose value is null, so callers cannot tell the two apart.
	 */
	public Object get(String columnName){
		if("FORM_COMPONENT_ID".equals(columnName)){
			return getFormComponentId();
		}
		if("UNIQUENESS_LEVEL".equals(columnName)){
			return getUniquenessLevel();
		}
		if("VALUE_FORM_COMPONENT_ID".equals(columnName)){
			return getValueFormComponentId();
		}
		return null;
	}
	/**
	 *
     * This method sets the value of the column
     * @param formComponentId the value to set
    **/

	public void setFormComponentId(Long formComponentId ){
		this.formComponentId = formComponentId;
	}
	/**
	 *
     * This method returns the value of the column
     * @return Long
    **/

	public Long getFormComponentId(){
		return formComponentId;
	}
	/**
	 *
     * This method sets the value of the column
     * @param uniquenessLevel the value to set
    **/

	public void setUniquenessLevel(Integer uniquenessLevel ){
		this.uniquenessLevel = uniquenessLevel;
	}
	/**
	 *
     * This method returns the value of the column
     * @return Integer
    **/

	public Integer getUniquenessLevel(){
		return uniquenessLevel;
	}
	/**
	 *
     * This method sets the value of the column
     * @param valueFormComponentId the value to set
    **/

	public void setValueFormComponentId(Long valueFormComponentId ){
		this.valueFormComponentId = valueFormComponentId;
	}
	/**
	 *
     * This method returns the value of the column
     * @return Long
    **/

	public Long getValueFormComponentId(){
		return valueFormComponentId;
	}
	/**
	 *
     * This method sets the related Form_Component bean
     * @param formComponentIdBean the bean to set
    **/

	public void setFormComponentIdBean(com.zoho.creator.entitymodel.appcreator.Form_Component formComponentIdBean ){
		this.formComponentIdBean = formComponentIdBean;
	}
	/**
	 *
     * This method returns the related Form_Component bean
     * @return com.zoho.creator.entitymodel.appcreator.Form_Component
    **/

	public com.zoho.creator.entitymodel.appcreator.Form_Component getFormComponentIdBean(){
		return formComponentIdBean;
	}
	/**
	 *
     * This method sets the related Form_Component bean
     * @param valueFormComponentIdBean the bean to set
    **/

	public void setValueFormComponentIdBean(com.zoho.creator.entitymodel.appcreator.Form_Component valueFormComponentIdBean ){
		this.valueFormComponentIdBean = valueFormComponentIdBean;
	}
	/**
	 *
     * This method returns the related Form_Component bean
     * @return com.zoho.creator.entitymodel.appcreator.Form_Component
    **/

	public com.zoho.creator.entitymodel.appcreator.Form_Component getValueFormComponentIdBean(){
		return valueFormComponentIdBean;
	}
	/**
	 * Wraps the single key-equality predicate in a commons-collections all-predicate; with one
	 * member it passes exactly when that predicate passes, and more key columns would be added to
	 * the same array.
	 */
	public static Predicate getPKPredicate(Long formComponentId){
		Predicate pkPredicate[] = new Predicate[1];
		pkPredicate[0] = formComponentIdEqual(formComponentId);
		return PredicateUtils.allPredicate(pkPredicate);
	}
	/**
	 *
     * This method updates the fieldValues in the row to the columns of the entity.
     * @param Row
     * @throws DataAccessException,IllegalArgumentException
    **/

	public void update(Row row) throws DataAccessException,IllegalArgumentException {
	    // A null row is ignored and leaves the bean unchanged.
	    if(row == null){
			return;
		}
		// Only rows from the Form_Array_Field table are accepted, so values from another table
		// cannot be copied in by column name.
		if (!(row.getOriginalTableName().equals(getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every field is replaced by what the row holds under that column, with no presence check,
		// and a value of another Java type fails the cast with ClassCastException.
		setFormComponentId(((Long)row.get("FORM_COMPONENT_ID")));
		setUniquenessLevel(((Integer)row.get("UNIQUENESS_LEVEL")));
		setValueFormComponentId(((Long)row.get("VALUE_FORM_COMPONENT_ID")));
	}

	/**
	 *
     * This method updates the fieldValues in the entityrow to the columns of the entity.
     * @param EntityRow
     * @throws SQLException
    **/

	public void update(EntityRow row) throws SQLException {
	    if(row == null){
			return;
		}
		// The EntityRow is read by position, so its table must be Form_Array_Field for indexes 0,
		// 1 and 2 to mean FORM_COMPONENT_ID, UNIQUENESS_LEVEL and VALUE_FORM_COMPONENT_ID.
		if (!(row.getTableName().equals(getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// With every value present all three fields are copied at once; otherwise only present
		// positions are copied, so a row carrying only index 1 changes uniquenessLevel and keeps
		// the current key and value id.
		if(row.allColumnValuesPresent()){
			setFormComponentId(((Long)row.get(0)));
			setUniquenessLevel(((Integer)row.get(1)));
			setValueFormComponentId(((Long)row.get(2)));
		}
		else{
			if(row.isColumnValuePresent(0)) {
				setFormComponentId(((Long)row.get(0)));
			}
			if(row.isColumnValuePresent(1)) {
				setUniquenessLevel(((Integer)row.get(1)));
			}
			if(row.isColumnValuePresent(2)) {
				setValueFormComponentId(((Long)row.get(2)));
			}
		}
	}
	/**
	 *
     * This method sets the value to the bean of the lookup table
    **/

	public void updateRelations(){
		// Each foreign id is resolved separately; when an id is null or no bean is found, the
		// previously set link is left as it was rather than cleared.
		Form_Component formComponentBean = null;
		if(formComponentId != null ){
			// If FORM_COMPONENT_ID is Form_Component's key, a direct lookup by
			// FormComponentEntityKey is used; otherwise the data set is searched with an equality
			// predicate on that column.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
				com.zoho.creator.entitymodel.appcreator.Form_Component.FormComponentEntityKey entityKey =  new com.zoho.creator.entitymodel.appcreator.Form_Component.FormComponentEntityKey(formComponentId);
				formComponentBean = (Form_Component)parentDataSet.getEntity("Form_Component", entityKey);
			}
			else {
				BeanPredicate bp = Form_Component.formComponentIdEqual(formComponentId);
				formComponentBean = (Form_Component)parentDataSet.getEntity(bp);
			}
		}
		if(formComponentBean != null){
			setFormComponentIdBean(formComponentBean);
			// Records in the parent data set that this bean refers to the Form_Component through
			// FORM_COMPONENT_ID, so the link can be followed from the other side.
			parentDataSet.updateRelationIndex(formComponentBean, this, "FORM_COMPONENT_ID"); 
		}
		Form_Component valueFormComponentBean = null;
		// Same resolution as above, but the value id is matched against Form_Component's
		// FORM_COMPONENT_ID column and the link is indexed under VALUE_FORM_COMPONENT_ID.
		if(valueFormComponentId != null ){
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
				com.zoho.creator.entitymodel.appcreator.Form_Component.FormComponentEntityKey entityKey =  new com.zoho.creator.entitymodel.appcreator.Form_Component.FormComponentEntityKey(valueFormComponentId);
				valueFormComponentBean = (Form_Component)parentDataSet.getEntity("Form_Component", entityKey);
			}
			else {
				BeanPredicate bp = Form_Component.formComponentIdEqual(valueFormComponentId);
				valueFormComponentBean = (Form_Component)parentDataSet.getEntity(bp);
			}
		}
		if(valueFormComponentBean != null){
			setValueFormComponentIdBean(valueFormComponentBean);
			parentDataSet.updateRelationIndex(valueFormComponentBean, this, "VALUE_FORM_COMPONENT_ID"); 
		}
	}

	/**
	 * Operator codes are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in and
	 * 9 not in. Range operators cast the value to the column's type, so a Long passed for
	 * UNIQUENESS_LEVEL with operator 5 throws ClassCastException, and in/not-in expect a
	 * Collection.
	 */
	public boolean evaluate(String columnName, Object value, int operator){
		if("FORM_COMPONENT_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getFormComponentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getFormComponentId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getFormComponentId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFormComponentId(),(Collection)value);
			}
		}
		else if("UNIQUENESS_LEVEL".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getUniquenessLevel(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getUniquenessLevel(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getUniquenessLevel(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getUniquenessLevel(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getUniquenessLevel(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getUniquenessLevel(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(getUniquenessLevel(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getUniquenessLevel(),(Collection)value);
			}
		}
		else if("VALUE_FORM_COMPONENT_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getValueFormComponentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getValueFormComponentId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getValueFormComponentId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getValueFormComponentId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getValueFormComponentId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getValueFormComponentId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getValueFormComponentId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getValueFormComponentId(),(Collection)value);
			}
		}
		// Reached for an unknown column name or any operator code outside those handled, such as 2
		// or 3, which evaluate as false.
		return false;
	}
	/**
	 *
     * Check for the equality of this object with the object passed in the argument.
     * @param Object
     * @return boolean
    **/

	public boolean equals(Object object) {
		// A null argument returns false before the identity check, so equals(null) never reaches
		// the cast below.
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}

		if (!(object instanceof Form_Array_Field)) {
			return false;
		}
		Form_Array_Field passedForm_Array_Field = (Form_Array_Field)object;
		// Both keys null counts as equal and exactly one null counts as unequal, so two new beans
		// with no key yet are equal to each other.
		boolean isPassedFormComponentIdNull = passedForm_Array_Field.getFormComponentId() == null;
		boolean isThisFormComponentIdNull = this.formComponentId == null;
		if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull) {
			if (!passedForm_Array_Field.getFormComponentId().equals(this.formComponentId)) {
				return false;
			}
		}
		else {
			if(isPassedFormComponentIdNull != isThisFormComponentIdNull ) {
				return false;
			}
		}
		return true;
	}
	/**
	 *
     * returns the hashCode of the object
     * @return int
    **/

	public int hashCode() {
		// The cache is filled once: with key 5 the result is -1 + 5 = 4 and later calls return 4
		// directly. With a null key it stays -1 and is checked again on the next call.
		if (hashCode == -1) {
			if (formComponentId != null) {
				hashCode += formComponentId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 *
     * returns the String representation of the object.
     * @return String
    **/

	public String toString(){
		// Produces, for example,
		// Form_Array_Field={FORM_COMPONENT_ID=7,UNIQUENESS_LEVEL=null,VALUE_FORM_COMPONENT_ID=9},
		// since StringBuilder prints null values as the text null.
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
			sb.append("UNIQUENESS_LEVEL");
			sb.append(equal);
			sb.append(getUniquenessLevel());
			sb.append(comma);
			sb.append("VALUE_FORM_COMPONENT_ID");
			sb.append(equal);
			sb.append(getValueFormComponentId());
			sb.append("}");
		return sb.toString();
   }
	/**
	 * Each column is written in fixed order as one marker byte, 'p' for null or 's' followed by
	 * the value, so a key of 7 with the other two null takes 1+8+1+1 = 11 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(formComponentId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(formComponentId);
		}
		if(uniquenessLevel == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(uniquenessLevel);
		}
		if(valueFormComponentId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(valueFormComponentId);
		}
	}
	/**
	 * Fields must be read in the same order and with the same widths as writeExternal writes them;
	 * any marker other than 'p' is taken to mean a value follows.
	 */
	public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException {
		// When the marker is 'p' the field is not assigned and keeps whatever it held before,
		// which is null on a bean made by the no-argument constructor.
		if(in.readByte() != 'p'){
			formComponentId = in.readLong();
		}
		if(in.readByte() != 'p'){
			uniquenessLevel = in.readInt();
		}
		if(in.readByte() != 'p'){
			valueFormComponentId = in.readLong();
		}
	}
	/**
	 * Each factory below builds a BeanPredicate naming this table and one column, with the same
	 * operator codes that evaluate switches on, so the predicate can be checked against any
	 * Form_Array_Field bean.
	 */
	public static BeanPredicate formComponentIdEqual (Long formComponentId) {
		return new BeanPredicate("Form_Array_Field","FORM_COMPONENT_ID",formComponentId,0);
	}
	public static BeanPredicate formComponentIdGreaterThanOrEqual (Long formComponentId) {
		return new BeanPredicate("Form_Array_Field","FORM_COMPONENT_ID",formComponentId,4);
	}
	public static BeanPredicate formComponentIdGreaterThan (Long formComponentId) {
		return new BeanPredicate("Form_Array_Field","FORM_COMPONENT_ID",formComponentId,5);
	}
	/**
	 * The in and not-in factories take a List, which evaluate receives through its Collection cast
	 * for codes 8 and 9.
	 */
	public static BeanPredicate formComponentIdIn (List<Long> formComponentId) {
		return new BeanPredicate("Form_Array_Field","FORM_COMPONENT_ID",formComponentId,8);
	}
	public static BeanPredicate formComponentIdLessThanOrEqual (Long formComponentId) {
		return new BeanPredicate("Form_Array_Field","FORM_COMPONENT_ID",formComponentId,6);
	}
	public static BeanPredicate formComponentIdLessThan (Long formComponentId) {
		return new BeanPredicate("Form_Array_Field","FORM_COMPONENT_ID",formComponentId,7);
	}
	public static BeanPredicate formComponentIdNotEqual (Long formComponentId) {
		return new BeanPredicate("Form_Array_Field","FORM_COMPONENT_ID",formComponentId,1);
	}
	public static BeanPredicate formComponentIdNotIn (List<Long> formComponentId) {
		return new BeanPredicate("Form_Array_Field","FORM_COMPONENT_ID",formComponentId,9);
	}
	public static BeanPredicate uniquenessLevelEqual (Integer uniquenessLevel) {
		return new BeanPredicate("Form_Array_Field","UNIQUENESS_LEVEL",uniquenessLevel,0);
	}
	public static BeanPredicate uniquenessLevelGreaterThanOrEqual (Integer uniquenessLevel) {
		return new BeanPredicate("Form_Array_Field","UNIQUENESS_LEVEL",uniquenessLevel,4);
	}
	public static BeanPredicate uniquenessLevelGreaterThan (Integer uniquenessLevel) {
		return new BeanPredicate("Form_Array_Field","UNIQUENESS_LEVEL",uniquenessLevel,5);
	}
	public static BeanPredicate uniquenessLevelIn (List<Integer> uniquenessLevel) {
		return new BeanPredicate("Form_Array_Field","UNIQUENESS_LEVEL",uniquenessLevel,8);
	}
	public static BeanPredicate uniquenessLevelLessThanOrEqual (Integer uniquenessLevel) {
		return new BeanPredicate("Form_Array_Field","UNIQUENESS_LEVEL",uniquenessLevel,6);
	}
	public static BeanPredicate uniquenessLevelLessThan (Integer uniquenessLevel) {
		return new BeanPredicate("Form_Array_Field","UNIQUENESS_LEVEL",uniquenessLevel,7);
	}
	public static BeanPredicate uniquenessLevelNotEqual (Integer uniquenessLevel) {
		return new BeanPredicate("Form_Array_Field","UNIQUENESS_LEVEL",uniquenessLevel,1);
	}
	public static BeanPredicate uniquenessLevelNotIn (List<Integer> uniquenessLevel) {
		return new BeanPredicate("Form_Array_Field","UNIQUENESS_LEVEL",uniquenessLevel,9);
	}
	public static BeanPredicate valueFormComponentIdEqual (Long valueFormComponentId) {
		return new BeanPredicate("Form_Array_Field","VALUE_FORM_COMPONENT_ID",valueFormComponentId,0);
	}
	public static BeanPredicate valueFormComponentIdGreaterThanOrEqual (Long valueFormComponentId) {
		return new BeanPredicate("Form_Array_Field","VALUE_FORM_COMPONENT_ID",valueFormComponentId,4);
	}
	public static BeanPredicate valueFormComponentIdGreaterThan (Long valueFormComponentId) {
		return new BeanPredicate("Form_Array_Field","VALUE_FORM_COMPONENT_ID",valueFormComponentId,5);
	}
	public static BeanPredicate valueFormComponentIdIn (List<Long> valueFormComponentId) {
		return new BeanPredicate("Form_Array_Field","VALUE_FORM_COMPONENT_ID",valueFormComponentId,8);
	}
	public static BeanPredicate valueFormComponentIdLessThanOrEqual (Long valueFormComponentId) {
		return new BeanPredicate("Form_Array_Field","VALUE_FORM_COMPONENT_ID",valueFormComponentId,6);
	}
	public static BeanPredicate valueFormComponentIdLessThan (Long valueFormComponentId) {
		return new BeanPredicate("Form_Array_Field","VALUE_FORM_COMPONENT_ID",valueFormComponentId,7);
	}
	public static BeanPredicate valueFormComponentIdNotEqual (Long valueFormComponentId) {
		return new BeanPredicate("Form_Array_Field","VALUE_FORM_COMPONENT_ID",valueFormComponentId,1);
	}
	public static BeanPredicate valueFormComponentIdNotIn (List<Long> valueFormComponentId) {
		return new BeanPredicate("Form_Array_Field","VALUE_FORM_COMPONENT_ID",valueFormComponentId,9);
	}
	/**
	 *
	 * Returns the Join between Form_Component and Form_Array_Field table for the 'FORM_COMPONENT_ID' column using the equation
	 *<br>
	 * Form_Component.FORM_COMPONENT_ID = Form_Array_Field.FORM_COMPONENT_ID
	 *<br>
     * @param joinType
     * @return Join
    * @see Join
	**/

	public static Join getFormComponentIdJoin(int joinType) {
		// Joins Form_Component as the base table to Form_Array_Field as the referenced table,
		// pairing the same-named FORM_COMPONENT_ID column on each side.
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		return new Join("Form_Component","Form_Array_Field", baseColumns, refColumns, joinType);
	}

	/**
	 *
	 * Returns the Join between Form_Array_Field and Form_Component table for the 'FORM_COMPONENT_ID' column using the equation
	 *<br>
	 * Form_Array_Field.FORM_COMPONENT_ID = Form_Component.FORM_COMPONENT_ID
	 *<br>
     * @param joinType
     * @return Join
	 *     @see Join
	**/

	public static Join getReversedFormComponentIdJoin(int joinType) {
		// Same column pair as the forward join, but Form_Array_Field becomes the base table; the
		// two arrays are declared in swapped order yet hold the same name.
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		return new Join("Form_Array_Field", "Form_Component", baseColumns, refColumns, joinType);
	}

	/**
	 *
	 * Returns the Join between Form_Component and Form_Array_Field table for the 'FORM_COMPONENT_ID' column using the equation
	 *<br>
	 * Form_Component.FORM_COMPONENT_ID = Form_Array_Field.FORM_COMPONENT_ID
	 *<br>
     * @param joinType
     * @param baseTableAlias
     * @param refTableAlias
     * @return Join
	*     @see Join
	**/

	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		// An alias is applied only when it is non-null and non-empty; otherwise the plain table
		// name is used, so passing "" is the same as passing null.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Component",baseTableAlias) : new Table("Form_Component");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Array_Field",refTableAlias) : new Table("Form_Array_Field");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	/**
	 *
	 * Returns the Join between Form_Array_Field and Form_Component table for the 'FORM_COMPONENT_ID' column using the equation
	 *<br>
	 * Form_Array_Field.FORM_COMPONENT_ID = Form_Component.FORM_COMPONENT_ID
	 *<br>
     * @param joinType
     * @param baseTableAlias
     * @param refTableAlias
     * @return Join
	*     @see Join
	**/

	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		// In this reversed form baseTableAlias names the Form_Array_Field side and refTableAlias
		// the Form_Component side, the opposite of the forward method with the same parameters.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Component",refTableAlias) : new Table("Form_Component");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Array_Field",baseTableAlias) : new Table("Form_Array_Field");
		return new Join(baseTable,refTable, baseColumns,refColumns,joinType);
	}

	/**
	 *
	 * Returns the Join between Form_Component and Form_Array_Field table for the 'VALUE_FORM_COMPONENT_ID' column using the equation
	 *<br>
	 * Form_Component.FORM_COMPONENT_ID = Form_Array_Field.VALUE_FORM_COMPONENT_ID
	 *<br>
     * @param joinType
     * @return Join
    * @see Join
	**/

	public static Join getValueFormComponentIdJoin(int joinType) {
		// The value link pairs Form_Component.FORM_COMPONENT_ID with
		// Form_Array_Field.VALUE_FORM_COMPONENT_ID, so the column names on the two sides differ.
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"VALUE_FORM_COMPONENT_ID"};
		return new Join("Form_Component","Form_Array_Field", baseColumns, refColumns, joinType);
	}

	/**
	 *
	 * Returns the Join between Form_Array_Field and Form_Component table for the 'VALUE_FORM_COMPONENT_ID' column using the equation
	 *<br>
	 * Form_Array_Field.VALUE_FORM_COMPONENT_ID = Form_Component.FORM_COMPONENT_ID
	 *<br>
     * @param joinType
     * @return Join
	 *     @see Join
	**/

	public static Join getReversedValueFormComponentIdJoin(int joinType) {
		// Base and referenced columns swap with the tables, so VALUE_FORM_COMPONENT_ID on
		// Form_Array_Field is matched against FORM_COMPONENT_ID on Form_Component.
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"VALUE_FORM_COMPONENT_ID"};
		return new Join("Form_Array_Field", "Form_Component", baseColumns, refColumns, joinType);
	}

	/**
	 *
	 * Returns the Join between Form_Component and Form_Array_Field table for the 'VALUE_FORM_COMPONENT_ID' column using the equation
	 *<br>
	 * Form_Component.FORM_COMPONENT_ID = Form_Array_Field.VALUE_FORM_COMPONENT_ID
	 *<br>
     * @param joinType
     * @param baseTableAlias
     * @param refTableAlias
     * @return Join
	*     @see Join
	**/

	public static Join getValueFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		// Aliased version of the forward value join; empty or null aliases fall back to the
		// unaliased table, as in the other alias builders.
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"VALUE_FORM_COMPONENT_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Component",baseTableAlias) : new Table("Form_Component");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Array_Field",refTableAlias) : new Table("Form_Array_Field");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	/**
	 *
	 * Returns the Join between Form_Array_Field and Form_Component table for the 'VALUE_FORM_COMPONENT_ID' column using the equation
	 *<br>
	 * Form_Array_Field.VALUE_FORM_COMPONENT_ID = Form_Component.FORM_COMPONENT_ID
	 *<br>
     * @param joinType
     * @param baseTableAlias
     * @param refTableAlias
     * @return Join
	*     @see Join
	**/

	public static Join getReversedValueFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		// Aliased reversed value join, where baseTableAlias again names the Form_Array_Field side
		// and refTableAlias the Form_Component side.
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"VALUE_FORM_COMPONENT_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Component",refTableAlias) : new Table("Form_Component");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Array_Field",baseTableAlias) : new Table("Form_Array_Field");
		return new Join(baseTable,refTable, baseColumns,refColumns,joinType);
	}
}

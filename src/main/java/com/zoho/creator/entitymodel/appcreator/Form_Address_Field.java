/*
 * Maps one row of the Form_Address_Field table to a bean keyed only by FORM_COMPONENT_ID, and
 * links it to its Form_Component parent. Values arrive from a persistence Row by column name or
 * from an EntityRow by position, and leave through get, toString and a fixed binary form written
 * by writeExternal and read back by readExternal. A parent EntityDataSet is shared with
 * updateRelations, which looks up the Form_Component row with the same id and records the link in
 * the data set's relation index. Static factories build BeanPredicate filters and Join objects
 * against the same column names that evaluate and get accept.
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

public class Form_Address_Field implements Entity, Externalizable{
	static final long serialVersionUID = -529513720;
	
	/**
	 * Cached hash; -1 means not yet computed, so each constructor resets it to -1.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	public Form_Address_Field() {
		this.hashCode = -1;
	}
	
	public Form_Address_Field(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;	
		this.hashCode = -1;
	}
	
	/**
	 * Copies the five column values but not the Form_Component bean, so the copy has no parent
	 * link until updateRelations runs against the new data set.
	 */
	public Form_Address_Field(EntityDataSet parentDataSet, Form_Address_Field source) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		//shallow copy
		this.formComponentId = source.getFormComponentId();
		this.searchEnabled = source.getSearchEnabled();
		this.recordType = source.getRecordType();
		this.captureGeoCoordinates = source.getCaptureGeoCoordinates();
		this.adjustLocation = source.getAdjustLocation();
	}
	
	/**
	 * Value key used by getPrimaryKey and by data-set lookups; two keys are equal exactly when
	 * their ids are equal, so it is usable in hash-based maps.
	 */
	public static class FormAddressFieldEntityKey implements Entity.EntityKey {
		private final int hashCode;
		private final long formComponentId;
		
		public FormAddressFieldEntityKey(long formComponentId) {
			this.formComponentId = formComponentId;
			// The hash is computed once, since formComponentId is final; for id 42 it is
			// Long.hashCode(42) = 42.
			this.hashCode = Long.hashCode(formComponentId);
		}
		
		@Override
		public boolean equals(Object object) {
			if (this == object) {
	            return true;
	        }
	        // getClass is compared rather than instanceof, so a subclass key never equals a key of
	        // this class.
	        if (object == null || getClass() != object.getClass()) {
	            return false;
	        }	    
	        FormAddressFieldEntityKey passedEntityKey = (FormAddressFieldEntityKey) object;
	        if (this.formComponentId != passedEntityKey.formComponentId) {
	            return false;
	        }	        
			return true;
		}
		
		@Override
		public int hashCode() {
			return this.hashCode;
		}

		@Override
		public String toString() {	
			// Prints the id in brackets, e.g. id 42 gives "[42]".
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("[");		
			stringBuilder.append(this.formComponentId);
			stringBuilder.append("]");           
	        return stringBuilder.toString();
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Form_Address_Field(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "Form_Address_Field";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey() {
		// Builds a new key on each call; the Long field is unboxed here, so a bean whose id is
		// still null throws NullPointerException.
		return new FormAddressFieldEntityKey(this.formComponentId);
	}
	
	@Override
	public Row getRowWithPK() {
		// Carries only the primary key column, which is enough to identify the row but not to
		// write its other values.
		Row row = new Row("Form_Address_Field");
		row.set("FORM_COMPONENT_ID", this.formComponentId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
		Column FORM_COMPONENT_IDColumn = new Column("Form_Address_Field","FORM_COMPONENT_ID");
		// Criteria on the single primary key column with the bean's current id.
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn,this.formComponentId,0);
		return pkCriteria;
	}
	
	/**
	 * Names of all primary key columns; isPrimaryKey and getPKColumnDetails both read this one
	 * array.
	 */
	private static String pkColumns[]={"FORM_COMPONENT_ID"};
	private Long formComponentId;
	private Boolean searchEnabled;
	private Integer recordType;
	private Boolean captureGeoCoordinates;
	private Boolean adjustLocation;
		
	/**
	 * Hands out the shared static array, so a caller that changes its elements also changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is a primary key column; with no arguments the loop
	 * never runs and the answer is true, and "FORM_COMPONENT_ID","RECORD_TYPE" gives false at the
	 * second name.
	 */
	public static boolean isPrimaryKey (String...keys) {
		for (int i=0 ; i<keys.length; ++i) {
			if (!(ArrayUtils.contains(pkColumns,keys[i]))) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName) {
		if (("FORM_COMPONENT_ID").equals(columnName)) {
			return getFormComponentId();
		}
		else if (("SEARCH_ENABLED").equals(columnName)) {
			return getSearchEnabled();
		}
		else if (("RECORD_TYPE").equals(columnName)) {
			return getRecordType();
		}
		else if (("CAPTURE_GEO_COORDINATES").equals(columnName)) {
			return getCaptureGeoCoordinates();
		}
		else if (("ADJUST_LOCATION").equals(columnName)) {
			return getAdjustLocation();
		}
		else return null;
	}
	
	public void setFormComponentId(Long formComponentId){
		this.formComponentId=formComponentId;
	}

	public Long getFormComponentId(){
		return this.formComponentId;
	}
	
	public void setSearchEnabled(Boolean searchEnabled){
		this.searchEnabled=searchEnabled;
	}

	public Boolean getSearchEnabled(){
		return this.searchEnabled;
	}
	
	public void setRecordType(Integer recordType){
		this.recordType=recordType;
	}

	public Integer getRecordType(){
		return this.recordType;
	}
	
	public void setCaptureGeoCoordinates(Boolean captureGeoCoordinates){
		this.captureGeoCoordinates=captureGeoCoordinates;
	}

	public Boolean getCaptureGeoCoordinates(){
		return this.captureGeoCoordinates;
	}
	
	public void setAdjustLocation(Boolean adjustLocation){
		this.adjustLocation=adjustLocation;
	}

	public Boolean getAdjustLocation(){
		return this.adjustLocation;
	}
	
	/**
	 * Parent Form_Component resolved by updateRelations; not set by either update method, copied
	 * by the copy constructor or written by writeExternal.
	 */
	private Form_Component formComponentIdBean;
	public void setFormComponentIdBean(Form_Component formComponentIdBean){
		this.formComponentIdBean = formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean(){
		return this.formComponentIdBean;
	}
	
	/**
	 * Wraps the single id predicate in an all-of predicate, so the result matches exactly the
	 * beans whose id equals the given value.
	 */
	public static Predicate getPKPredicate (Long formComponentId) {
		Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
		return pkPredicate;
	}
	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!(row.getOriginalTableName().equals(getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Every column is overwritten, including with null when the row lacks a value; the casts
		// throw ClassCastException if the row holds another type.
		this.setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		this.setSearchEnabled((Boolean)row.get("SEARCH_ENABLED"));
		this.setRecordType((Integer)row.get("RECORD_TYPE"));
		this.setCaptureGeoCoordinates((Boolean)row.get("CAPTURE_GEO_COORDINATES"));
		this.setAdjustLocation((Boolean)row.get("ADJUST_LOCATION"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!(row.getTableName().equals(getTableNameInDataBase()))) {
				throw new IllegalArgumentException("Table names do not match");
			}	
			// When every column is present all five are copied at once; otherwise only present
			// columns are copied, so a row carrying just position 2 changes recordType and keeps
			// the other four values.
			if (row.allColumnValuesPresent()) {
				this.setFormComponentId((Long)row.get(0));
				this.setSearchEnabled((Boolean)row.get(1));
				this.setRecordType((Integer)row.get(2));
				this.setCaptureGeoCoordinates((Boolean)row.get(3));
				this.setAdjustLocation((Boolean)row.get(4));
			}
			else {
				if (row.isColumnValuePresent(0)) {
					this.setFormComponentId((Long)row.get(0));
				}
				if (row.isColumnValuePresent(1)) {
					this.setSearchEnabled((Boolean)row.get(1));
				}
				if (row.isColumnValuePresent(2)) {
					this.setRecordType((Integer)row.get(2));
				}
				if (row.isColumnValuePresent(3)) {
					this.setCaptureGeoCoordinates((Boolean)row.get(3));
				}
				if (row.isColumnValuePresent(4)) {
					this.setAdjustLocation((Boolean)row.get(4));
				}
			}		
		}
	}
	
	@Override
	public void updateRelations() {
		Form_Component formAddressFieldFkEntity = null;
		if(formComponentId != null) {
			// A direct key lookup is used when FORM_COMPONENT_ID is Form_Component's primary key;
			// otherwise the data set is searched with an equality predicate on that column.
			if (Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.formComponentId);
				formAddressFieldFkEntity = (Form_Component)this.parentDataSet.getEntity("Form_Component", key);							
			}
			else {
				BeanPredicate formAddressFieldFkPredicate = Form_Component.formComponentIdEqual(formComponentId);
				formAddressFieldFkEntity = (Form_Component)this.parentDataSet.getEntity(formAddressFieldFkPredicate);
			}		
		}		
		// When no parent is found, the previous bean and relation index entry are left as they
		// are.
		if (formAddressFieldFkEntity != null) {
			this.setFormComponentIdBean(formAddressFieldFkEntity);
			// Records the parent-to-child link under the FORM_COMPONENT_ID column so the data set
			// can navigate from the Form_Component to this row.
			this.parentDataSet.updateRelationIndex(formAddressFieldFkEntity, this, "FORM_COMPONENT_ID");
		}	
	}
	
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if (("FORM_COMPONENT_ID").equals(columnName)) {
			switch(operator) {
			case 0 :
				return BeanPredicateUtil.equal(this.getFormComponentId(), value);
				
			case 1 :
				return BeanPredicateUtil.notEqual(this.getFormComponentId(), value);
				
			case 4 :
				// Operators 4 to 7 cast the value to Long, so a value of another type throws
				// ClassCastException; operators 8 and 9 expect a Collection.
				return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(), (Long) value);
			
			case 5 :
				return BeanPredicateUtil.greaterThan(this.getFormComponentId(), (Long) value);
			
			case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(), (Long) value);
				
			case 7 :
				return BeanPredicateUtil.lessThan(this.getFormComponentId(), (Long) value);
			
			case 8 :
				return BeanPredicateUtil.in(this.getFormComponentId(), (Collection) value);	
			
			case 9 :
				return BeanPredicateUtil.notIn(this.getFormComponentId(), (Collection) value);			
			
			}
		}
		else if (("SEARCH_ENABLED").equals(columnName)) {
			// Boolean columns handle only the equality, inequality and collection operators 0, 1,
			// 8 and 9; a range operator on them falls through to false.
			switch(operator) {
			case 0 :
				return BeanPredicateUtil.equal(this.getSearchEnabled(), value);
				
			case 1 :
				return BeanPredicateUtil.notEqual(this.getSearchEnabled(), value);
				
			case 8 :
				return BeanPredicateUtil.in(this.getSearchEnabled(), (Collection) value);	
			
			case 9 :
				return BeanPredicateUtil.notIn(this.getSearchEnabled(), (Collection) value);			
			
			}
		}
		else if (("RECORD_TYPE").equals(columnName)) {
			switch(operator) {
			case 0 :
				return BeanPredicateUtil.equal(this.getRecordType(), value);
				
			case 1 :
				return BeanPredicateUtil.notEqual(this.getRecordType(), value);
				
			case 4 :
				// RECORD_TYPE range comparisons cast to Integer, so a Long value such as 3L throws
				// instead of comparing.
				return BeanPredicateUtil.greaterThanOrEqual(this.getRecordType(), (Integer) value);
			
			case 5 :
				return BeanPredicateUtil.greaterThan(this.getRecordType(), (Integer) value);
			
			case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getRecordType(), (Integer) value);
				
			case 7 :
				return BeanPredicateUtil.lessThan(this.getRecordType(), (Integer) value);
			
			case 8 :
				return BeanPredicateUtil.in(this.getRecordType(), (Collection) value);	
			
			case 9 :
				return BeanPredicateUtil.notIn(this.getRecordType(), (Collection) value);			
			
			}
		}
		else if (("CAPTURE_GEO_COORDINATES").equals(columnName)) {
			switch(operator) {
			case 0 :
				return BeanPredicateUtil.equal(this.getCaptureGeoCoordinates(), value);
				
			case 1 :
				return BeanPredicateUtil.notEqual(this.getCaptureGeoCoordinates(), value);
				
			case 8 :
				return BeanPredicateUtil.in(this.getCaptureGeoCoordinates(), (Collection) value);	
			
			case 9 :
				return BeanPredicateUtil.notIn(this.getCaptureGeoCoordinates(), (Collection) value);			
			
			}
		}
		else if (("ADJUST_LOCATION").equals(columnName)) {
			switch(operator) {
			case 0 :
				return BeanPredicateUtil.equal(this.getAdjustLocation(), value);
				
			case 1 :
				return BeanPredicateUtil.notEqual(this.getAdjustLocation(), value);
				
			case 8 :
				return BeanPredicateUtil.in(this.getAdjustLocation(), (Collection) value);	
			
			case 9 :
				return BeanPredicateUtil.notIn(this.getAdjustLocation(), (Collection) value);			
			
			}
		}
		return false;
	}
	
	@Override
	public boolean equals (Object object) {
		if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Form_Address_Field)) {
            return false;
        }
        Form_Address_Field passedForm_Address_Field = (Form_Address_Field) object;
                
        boolean isPassedFormComponentIdNull = passedForm_Address_Field.getFormComponentId() == null;
		boolean isThisFormComponentIdNull = this.formComponentId == null;

		// Both ids present: they must be equal. Exactly one present: not equal. Both null: falls
		// through to true.
		if (!isPassedFormComponentIdNull && !isThisFormComponentIdNull) {
			if (!(passedForm_Address_Field.getFormComponentId().equals(this.formComponentId))) {
				return false;
			}
		}
		else if (isPassedFormComponentIdNull != isThisFormComponentIdNull) {
			return false;
		}
		
        return true;
	}
	
	@Override
	public int hashCode () {
		// Computed once and then returned from the cache; with a null id the value stays -1, so
		// the check repeats on each call and gives -1 each time.
		if (this.hashCode == -1) {
			if (this.formComponentId != null) {
				this.hashCode += this.formComponentId.hashCode();
			}
    	}
    	return this.hashCode;
	}
	
	@Override
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder .append(getTableNameInDataBase()).append(equal).append("{");
		stringBuilder .append("FORM_COMPONENT_ID").append(equal).append(getFormComponentId()).append(comma);
		stringBuilder .append("SEARCH_ENABLED").append(equal).append(getSearchEnabled()).append(comma);
		stringBuilder .append("RECORD_TYPE").append(equal).append(getRecordType()).append(comma);
		stringBuilder .append("CAPTURE_GEO_COORDINATES").append(equal).append(getCaptureGeoCoordinates()).append(comma);
		stringBuilder .append("ADJUST_LOCATION").append(equal).append(getAdjustLocation());
		stringBuilder .append("}");
		return stringBuilder.toString();
	}
	
	/**
	 * Marker bytes written before each field so a null wrapper value can be told apart from a
	 * present one.
	 */
	private static final byte NULL = (byte) 'p'; // NOPMD
	private static final byte PRESENT = (byte) 's'; // NOPMD
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// A null id costs one byte; a present id costs one marker byte plus eight bytes of long.
		if (this.formComponentId == null) {
			out.writeByte(NULL);
		}
		else {
			out.writeByte(PRESENT);
			out.writeLong(this.formComponentId);
		}
		
		if (this.searchEnabled == null) {
			out.writeByte(NULL);
		}
		else {
			out.writeByte(PRESENT);
			out.writeBoolean(this.searchEnabled);
		}
		
		if (this.recordType == null) {
			out.writeByte(NULL);
		}
		else {
			out.writeByte(PRESENT);
			out.writeInt(this.recordType);
		}
		
		if (this.captureGeoCoordinates == null) {
			out.writeByte(NULL);
		}
		else {
			out.writeByte(PRESENT);
			out.writeBoolean(this.captureGeoCoordinates);
		}
		
		if (this.adjustLocation == null) {
			out.writeByte(NULL);
		}
		else {
			out.writeByte(PRESENT);
			out.writeBoolean(this.adjustLocation);
		}
		
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// A NULL marker leaves the field as it was, which after the no-argument constructor means
		// null.
		if (in.readByte() != NULL) {
			this.formComponentId = in.readLong();
		}
		
		if (in.readByte() != NULL) {
			this.searchEnabled = in.readBoolean();
		}
		
		if (in.readByte() != NULL) {
			this.recordType = in.readInt();
		}
		
		if (in.readByte() != NULL) {
			this.captureGeoCoordinates = in.readBoolean();
		}
		
		if (in.readByte() != NULL) {
			this.adjustLocation = in.readBoolean();
		}
		
	}
	
	/**
	 * Each factory builds a predicate on one column; the operator code passed matches the case of
	 * the same number in evaluate, e.g. 0 is handled as equal and 8 as in.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId) {
		return new BeanPredicate("Form_Address_Field", "FORM_COMPONENT_ID", formComponentId, 0);			
	}
	
	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
		return new BeanPredicate("Form_Address_Field", "FORM_COMPONENT_ID", formComponentId, 4);	
	}
	
	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {   			
		return new BeanPredicate("Form_Address_Field", "FORM_COMPONENT_ID", formComponentId, 5);	
	}
	
	/**
	 * The list is passed as the predicate value; evaluate casts it to Collection for operators 8
	 * and 9.
	 */
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {			
		return new BeanPredicate("Form_Address_Field", "FORM_COMPONENT_ID", formComponentId, 8);	
	}
	
	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {			
		return new BeanPredicate("Form_Address_Field", "FORM_COMPONENT_ID", formComponentId, 6);	
	}
	
	public static BeanPredicate formComponentIdLessThan(Long formComponentId) {			
		return new BeanPredicate("Form_Address_Field", "FORM_COMPONENT_ID", formComponentId, 7);	
	}
	
	public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {			
		return new BeanPredicate("Form_Address_Field", "FORM_COMPONENT_ID", formComponentId, 1);	
	}
	
	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {			
		return new BeanPredicate("Form_Address_Field", "FORM_COMPONENT_ID", formComponentId, 9);	
	}
	
	/**
	 * Boolean columns have only the equal, not-equal, in and not-in factories, matching the
	 * operators evaluate supports for them.
	 */
	public static BeanPredicate searchEnabledEqual(Boolean searchEnabled) {
		return new BeanPredicate("Form_Address_Field", "SEARCH_ENABLED", searchEnabled, 0);
	}
	
	public static BeanPredicate searchEnabledIn(List<Boolean> searchEnabled) {			
		return new BeanPredicate("Form_Address_Field", "SEARCH_ENABLED", searchEnabled, 8);	
	}
	public static BeanPredicate searchEnabledNotEqual(Boolean searchEnabled) {			
		return new BeanPredicate("Form_Address_Field", "SEARCH_ENABLED", searchEnabled, 1);	
	}
	
	public static BeanPredicate searchEnabledNotIn(List<Boolean> searchEnabled) {			
		return new BeanPredicate("Form_Address_Field", "SEARCH_ENABLED", searchEnabled, 9);	
	}
	
	public static BeanPredicate recordTypeEqual(Integer recordType) {
		return new BeanPredicate("Form_Address_Field", "RECORD_TYPE", recordType, 0);
	}
	
	public static BeanPredicate recordTypeGreaterThanOrEqual(Integer recordType) {
		return new BeanPredicate("Form_Address_Field", "RECORD_TYPE", recordType, 4);	
	}
	
	public static BeanPredicate recordTypeGreaterThan(Integer recordType) {   			
		return new BeanPredicate("Form_Address_Field", "RECORD_TYPE", recordType, 5);	
	}
	
	public static BeanPredicate recordTypeIn(List<Integer> recordType) {			
		return new BeanPredicate("Form_Address_Field", "RECORD_TYPE", recordType, 8);	
	}
	
	public static BeanPredicate recordTypeLessThanOrEqual(Integer recordType) {			
		return new BeanPredicate("Form_Address_Field", "RECORD_TYPE", recordType, 6);	
	}
	
	public static BeanPredicate recordTypeLessThan(Integer recordType) {			
		return new BeanPredicate("Form_Address_Field", "RECORD_TYPE", recordType, 7);	
	}
	
	public static BeanPredicate recordTypeNotEqual(Integer recordType) {			
		return new BeanPredicate("Form_Address_Field", "RECORD_TYPE", recordType, 1);	
	}
	
	public static BeanPredicate recordTypeNotIn(List<Integer> recordType) {			
		return new BeanPredicate("Form_Address_Field", "RECORD_TYPE", recordType, 9);	
	}
	
	public static BeanPredicate captureGeoCoordinatesEqual(Boolean captureGeoCoordinates) {
		return new BeanPredicate("Form_Address_Field", "CAPTURE_GEO_COORDINATES", captureGeoCoordinates, 0);
	}
	
	public static BeanPredicate captureGeoCoordinatesIn(List<Boolean> captureGeoCoordinates) {			
		return new BeanPredicate("Form_Address_Field", "CAPTURE_GEO_COORDINATES", captureGeoCoordinates, 8);	
	}
	public static BeanPredicate captureGeoCoordinatesNotEqual(Boolean captureGeoCoordinates) {			
		return new BeanPredicate("Form_Address_Field", "CAPTURE_GEO_COORDINATES", captureGeoCoordinates, 1);	
	}
	
	public static BeanPredicate captureGeoCoordinatesNotIn(List<Boolean> captureGeoCoordinates) {			
		return new BeanPredicate("Form_Address_Field", "CAPTURE_GEO_COORDINATES", captureGeoCoordinates, 9);	
	}
	
	public static BeanPredicate adjustLocationEqual(Boolean adjustLocation) {
		return new BeanPredicate("Form_Address_Field", "ADJUST_LOCATION", adjustLocation, 0);
	}
	
	public static BeanPredicate adjustLocationIn(List<Boolean> adjustLocation) {			
		return new BeanPredicate("Form_Address_Field", "ADJUST_LOCATION", adjustLocation, 8);	
	}
	public static BeanPredicate adjustLocationNotEqual(Boolean adjustLocation) {			
		return new BeanPredicate("Form_Address_Field", "ADJUST_LOCATION", adjustLocation, 1);	
	}
	
	public static BeanPredicate adjustLocationNotIn(List<Boolean> adjustLocation) {			
		return new BeanPredicate("Form_Address_Field", "ADJUST_LOCATION", adjustLocation, 9);	
	}

	/**
	 * Joins Form_Component as the base table to Form_Address_Field on FORM_COMPONENT_ID in both
	 * tables; the join type is passed through unchanged.
	 */
	public static Join getFormComponentIdJoin(int joinType){
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		return new Join("Form_Component", "Form_Address_Field", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same column pairing with the tables swapped, so Form_Address_Field is the base table and
	 * Form_Component is referenced.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType){
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		return new Join("Form_Address_Field", "Form_Component", baseColumns,refColumns , joinType);
	}
	
	/**
	 * A null or empty alias gives the plain table, so passing "" behaves the same as passing null.
	 */
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Form_Component") : new Table("Form_Component", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Form_Address_Field") : new Table("Form_Address_Field", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Here baseTableAlias names the Form_Address_Field table and refTableAlias the Form_Component
	 * table, the opposite of the unreversed method.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Form_Component") : new Table("Form_Component", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Form_Address_Field") : new Table("Form_Address_Field", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns,refColumns,  joinType);
	}
}

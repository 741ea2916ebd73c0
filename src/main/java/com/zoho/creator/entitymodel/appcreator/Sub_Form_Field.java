/*
 * Holds one row of the Sub_Form_Field table as a Java object with four columns keyed by
 * FORM_COMPONENT_ID, and lets a parent EntityDataSet load, link, filter and serialize it. Column
 * values arrive through either update overload. updateRelations then looks up the matching
 * Form_Select and Form_Component entities in the same parent data set and records the links there.
 * evaluate answers column-and-operator tests in memory, using the same operator codes that the
 * static predicate factories put into each BeanPredicate. Identity, hashing and the key object all
 * rest on FORM_COMPONENT_ID alone, and the static Join builders describe the two foreign-key paths
 * for queries.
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
 * Implements Entity so the data set can copy, key and query it, and Externalizable so its column
 * values travel in the compact form of writeExternal and readExternal.
 */
public class Sub_Form_Field implements Entity , Externalizable {

	static final long serialVersionUID =  17622450L;
	/**
	 * Externalizable needs a public no-argument constructor to create the instance before
	 * readExternal runs; the parent data set stays null until setParentDataSet is called.
	 */
	public Sub_Form_Field() {
		super();
		this.hashCode = -1;
	}

	public Sub_Form_Field( EntityDataSet parentDataSet ) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the four column values. The resolved beans and the cached hash are not carried
	 * over, so updateRelations must run again against the new parent data set to relink the copy.
	 */
	public Sub_Form_Field( EntityDataSet parentDataSet, Sub_Form_Field e) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.formComponentId = e.getFormComponentId();
		this.refFormComponentId = e.getRefFormComponentId();
		this.displayType = e.getDisplayType();
		this.allowMultiple = e.getAllowMultiple();
	}

	/**
	 * Value key over FORM_COMPONENT_ID alone; its hash is computed once in the constructor because
	 * the id is final. equals demands the exact same class, so a key of another entity type
	 * holding the same number never matches.
	 */
	public static class SubFormFieldEntityKey implements Entity.EntityKey {

		private final int hashCode;
		private final long formComponentId;

		public SubFormFieldEntityKey(long formComponentId) {
			this.formComponentId = formComponentId;
			// Long.hashCode folds the high 32 bits into the low 32, so a small id such as 5 hashes
			// to 5.
			hashCode = Long.hashCode(formComponentId);
		}

		@Override
		public boolean equals(Object obj) {
			if( this == obj ) {
				return true;
			}

			if (obj == null || getClass() != obj.getClass()) {
				return false;
			}

			SubFormFieldEntityKey passedEntityKey = (SubFormFieldEntityKey)obj;

			if(formComponentId != passedEntityKey.formComponentId) {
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
			// Prints the id in brackets, so id 5 gives "[5]".
			return "["+formComponentId+"]";
		}
	}

	/**
	 * Delegates to the copy constructor, so the copy has column values only and no resolved beans.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Sub_Form_Field(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Sub_Form_Field";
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
		// Unboxes formComponentId into the key's primitive long, so calling this before the id is
		// set throws NullPointerException.
		return new SubFormFieldEntityKey(formComponentId);
	}

	@Override
	public Row getRowWithPK() {
		// Carries only the key column, enough to identify the row without its other values.
		Row row = new Row("Sub_Form_Field");
		row.set("FORM_COMPONENT_ID", formComponentId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column FORM_COMPONENT_IDColumn = new Column( "Sub_Form_Field", "FORM_COMPONENT_ID");
		// Builds a one-column match on FORM_COMPONENT_ID with comparator code 0, the same code
		// that evaluate treats as equal.
		pkCriteria = new Criteria( FORM_COMPONENT_IDColumn, this.formComponentId, 0);
		return pkCriteria;
	}

	/**
	 * Shared static array. getPKColumnDetails hands out this same instance, so a caller that
	 * writes into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"FORM_COMPONENT_ID"};
	/**
	 * -1 means the hash is not yet computed; see hashCode for how it is filled and cached.
	 */
	private int hashCode = -1;
	/**
	 * Needed by updateRelations for every lookup; it is not serialized and not copied by getCopy.
	 */
	private EntityDataSet parentDataSet;

	private Long formComponentId;
	private Long refFormComponentId;
	private Integer displayType;
	private Integer allowMultiple;
	/**
	 * Filled by updateRelations when the referenced Form_Select is found in the parent data set,
	 * and left unchanged when it is not.
	 */
	private Form_Select refFormComponentIdBean;
	/**
	 * Filled the same way from Form_Component, which shares this row's own FORM_COMPONENT_ID.
	 */
	private Form_Component formComponentIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column: ("FORM_COMPONENT_ID") is true,
	 * ("FORM_COMPONENT_ID", "DISPLAY_TYPE") is false, and a call with no names is true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i=0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps a column name to its getter with case-sensitive matching. An unknown name returns null,
	 * which cannot be told apart from a known column whose value is null.
	 */
	public Object get(String columnName) {
		if("FORM_COMPONENT_ID".equals(columnName)) {
			return this.getFormComponentId();
		}
		else if("REF_FORM_COMPONENT_ID".equals(columnName)) {
			return this.getRefFormComponentId();
		}
		else if("DISPLAY_TYPE".equals(columnName)) {
			return this.getDisplayType();
		}
		else if("ALLOW_MULTIPLE".equals(columnName)) {
			return this.getAllowMultiple();
		}
		return null;
	}

	public void setFormComponentId(Long formComponentId) {
		this.formComponentId = formComponentId;
	}

	public Long getFormComponentId() {
		return formComponentId;
	}

	public void setRefFormComponentId(Long refFormComponentId) {
		this.refFormComponentId = refFormComponentId;
	}

	public Long getRefFormComponentId() {
		return refFormComponentId;
	}

	public void setDisplayType(Integer displayType) {
		this.displayType = displayType;
	}

	public Integer getDisplayType() {
		return displayType;
	}

	public void setAllowMultiple(Integer allowMultiple) {
		this.allowMultiple = allowMultiple;
	}

	public Integer getAllowMultiple() {
		return allowMultiple;
	}

	public void setRefFormComponentIdBean(Form_Select refFormComponentIdBean) {
		this.refFormComponentIdBean = refFormComponentIdBean;
	}

	public Form_Select getRefFormComponentIdBean() {
		return refFormComponentIdBean;
	}

	public void setFormComponentIdBean(Form_Component formComponentIdBean) {
		this.formComponentIdBean = formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean() {
		return formComponentIdBean;
	}

	/**
	 * Puts the single equality test under allPredicate; with one key column, this matches exactly
	 * when formComponentId is equal.
	 */
	public static Predicate getPKPredicate(Long formComponentId ) {
		return PredicateUtils.allPredicate( new Predicate[] { formComponentIdEqual(formComponentId) });
	}

	/**
	 * A null row is ignored. If the row's original table name is not Sub_Form_Field,
	 * IllegalArgumentException is thrown before any field changes. Otherwise all four columns are
	 * overwritten, and a value of another type fails its cast with ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) {
			return;
		}
		if (! ((Row)row).getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		setRefFormComponentId((Long)row.get("REF_FORM_COMPONENT_ID"));
		setDisplayType((Integer)row.get("DISPLAY_TYPE"));
		setAllowMultiple((Integer)row.get("ALLOW_MULTIPLE"));
	}

	/**
	 * Reads columns by position: 0 is FORM_COMPONENT_ID, 1 is REF_FORM_COMPONENT_ID, 2 is
	 * DISPLAY_TYPE and 3 is ALLOW_MULTIPLE, so the EntityRow must use this column order. A null
	 * row is ignored and a mismatched table name throws.
	 */
	public void update(EntityRow row) throws java.sql.SQLException {
		if(row == null) {
			return;
		}
		if (! row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		if( row.allColumnValuesPresent() ) {
			this.setFormComponentId( (Long) row.get(0) );
			this.setRefFormComponentId( (Long) row.get(1) );
			this.setDisplayType( (Integer) row.get(2) );
			this.setAllowMultiple( (Integer) row.get(3) );
		}
		else {
			// For a partial row, only columns that carry a value are copied and the rest keep
			// their current values rather than being cleared. A row with only index 2 present, for
			// example, updates displayType alone.
			if( row.isColumnValuePresent(0) ) {
				this.setFormComponentId( (Long) row.get(0) );
			}
			if( row.isColumnValuePresent(1) ) {
				this.setRefFormComponentId( (Long) row.get(1) );
			}
			if( row.isColumnValuePresent(2) ) {
				this.setDisplayType( (Integer) row.get(2) );
			}
			if( row.isColumnValuePresent(3) ) {
				this.setAllowMultiple( (Integer) row.get(3) );
			}
		}
	}

	/**
	 * Resolves both foreign keys against the parent data set, so parentDataSet must be set and the
	 * referenced entities loaded first. A null id or a missing entity leaves the matching bean
	 * untouched and registers no relation. Each link that is found is stored here and also
	 * recorded through updateRelationIndex under the column that holds the reference.
	 */
	public void updateRelations() {
		Form_Select subFormFk1Entity = null;

		if(this.refFormComponentId != null) {
			// When FORM_COMPONENT_ID is Form_Select's whole key, the lookup goes by key; otherwise
			// it falls back to a predicate search over the data set.
			if(Form_Select.isPrimaryKey("FORM_COMPONENT_ID")) {
				Form_Select.FormSelectEntityKey key = new Form_Select.FormSelectEntityKey(this.refFormComponentId);
				subFormFk1Entity = (Form_Select) this.parentDataSet.getEntity("Form_Select", key);
			}
			else {
				BeanPredicate subFormFk1Predicate = Form_Select.formComponentIdEqual(this.refFormComponentId);
				subFormFk1Entity = (Form_Select) this.parentDataSet.getEntity(subFormFk1Predicate );
			}
		}

		if(subFormFk1Entity != null) {
			this.setRefFormComponentIdBean(subFormFk1Entity);
			this.parentDataSet.updateRelationIndex(subFormFk1Entity, this, "REF_FORM_COMPONENT_ID");
		}
		Form_Component subFormFk2Entity = null;

		// This row's own key also serves as its reference to Form_Component, so the same id plays
		// both roles.
		if(this.formComponentId != null) {
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.formComponentId);
				subFormFk2Entity = (Form_Component) this.parentDataSet.getEntity("Form_Component", key);
			}
			else {
				BeanPredicate subFormFk2Predicate = Form_Component.formComponentIdEqual(this.formComponentId);
				subFormFk2Entity = (Form_Component) this.parentDataSet.getEntity(subFormFk2Predicate );
			}
		}

		if(subFormFk2Entity != null) {
			this.setFormComponentIdBean(subFormFk2Entity);
			this.parentDataSet.updateRelationIndex(subFormFk2Entity, this, "FORM_COMPONENT_ID");
		}
	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName, Object value, int operator) {
		// Each column branch dispatches on the operator. Codes 2 and 3, and any code not listed,
		// fall out of the switch to return false. Codes 4 to 7 cast value to the column's type,
		// Long for the two ids and Integer for the others, so a wrong numeric type throws
		// ClassCastException. For example, evaluate("DISPLAY_TYPE", Integer.valueOf(2), 5) calls
		// greaterThan(displayType, 2). Codes 8 and 9 need a Collection.
		if("FORM_COMPONENT_ID".equals(columnName)) {
			switch( operator ) {
				case 0 :
					return BeanPredicateUtil.equal( this.getFormComponentId() , value);

				case 1 :
					return BeanPredicateUtil.notEqual( this.getFormComponentId() , value);

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual( this.getFormComponentId() , (Long) value);

				case 5 :
					return BeanPredicateUtil.greaterThan( this.getFormComponentId() , (Long) value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( this.getFormComponentId() , (Long) value);

				case 7 :
					return BeanPredicateUtil.lessThan( this.getFormComponentId() , (Long) value);

				case 8 :
					return BeanPredicateUtil.in( this.getFormComponentId() , (Collection) value);

				case 9 :
					return BeanPredicateUtil.notIn( this.getFormComponentId() , (Collection) value);
			}
		}
		else if("REF_FORM_COMPONENT_ID".equals(columnName)) {
			switch( operator ) {
				case 0 :
					return BeanPredicateUtil.equal( this.getRefFormComponentId() , value);

				case 1 :
					return BeanPredicateUtil.notEqual( this.getRefFormComponentId() , value);

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual( this.getRefFormComponentId() , (Long) value);

				case 5 :
					return BeanPredicateUtil.greaterThan( this.getRefFormComponentId() , (Long) value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( this.getRefFormComponentId() , (Long) value);

				case 7 :
					return BeanPredicateUtil.lessThan( this.getRefFormComponentId() , (Long) value);

				case 8 :
					return BeanPredicateUtil.in( this.getRefFormComponentId() , (Collection) value);

				case 9 :
					return BeanPredicateUtil.notIn( this.getRefFormComponentId() , (Collection) value);
			}
		}
		else if("DISPLAY_TYPE".equals(columnName)) {
			switch( operator ) {
				case 0 :
					return BeanPredicateUtil.equal( this.getDisplayType() , value);

				case 1 :
					return BeanPredicateUtil.notEqual( this.getDisplayType() , value);

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual( this.getDisplayType() , (Integer) value);

				case 5 :
					return BeanPredicateUtil.greaterThan( this.getDisplayType() , (Integer) value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( this.getDisplayType() , (Integer) value);

				case 7 :
					return BeanPredicateUtil.lessThan( this.getDisplayType() , (Integer) value);

				case 8 :
					return BeanPredicateUtil.in( this.getDisplayType() , (Collection) value);

				case 9 :
					return BeanPredicateUtil.notIn( this.getDisplayType() , (Collection) value);
			}
		}
		else if("ALLOW_MULTIPLE".equals(columnName)) {
			switch( operator ) {
				case 0 :
					return BeanPredicateUtil.equal( this.getAllowMultiple() , value);

				case 1 :
					return BeanPredicateUtil.notEqual( this.getAllowMultiple() , value);

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual( this.getAllowMultiple() , (Integer) value);

				case 5 :
					return BeanPredicateUtil.greaterThan( this.getAllowMultiple() , (Integer) value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( this.getAllowMultiple() , (Integer) value);

				case 7 :
					return BeanPredicateUtil.lessThan( this.getAllowMultiple() , (Integer) value);

				case 8 :
					return BeanPredicateUtil.in( this.getAllowMultiple() , (Collection) value);

				case 9 :
					return BeanPredicateUtil.notIn( this.getAllowMultiple() , (Collection) value);
			}
		}
		// Reached for an unknown column name and for an operator code that has no case.
		return false;
	}

	/**
	 * Equality uses formComponentId only. Ids 5 and 5 are equal whatever the other columns hold,
	 * ids 5 and 6 are not, and two null ids count as equal. instanceof lets a subclass instance
	 * compare equal too.
	 */
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		} else if (this == object) {
			return true;
		} else if (!(object instanceof Sub_Form_Field)) {
			return false;
		} else {
			Sub_Form_Field passedSub_Form_Field = (Sub_Form_Field) object;
			boolean isPassedFormComponentIdNull = passedSub_Form_Field.getFormComponentId() == null;
			boolean isThisFormComponentIdNull = this.formComponentId == null;
			if((!isPassedFormComponentIdNull) && (!isThisFormComponentIdNull)){
				// The empty branch lets matching ids fall through to the final return true.
				if(passedSub_Form_Field.getFormComponentId().equals(this.formComponentId)){
				}
				else {
					return false;
				}
			}
			else if(isPassedFormComponentIdNull != isThisFormComponentIdNull) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Starts from the -1 sentinel and adds the id's hash, so id 5 yields -1 + 5 = 4, and a null id
	 * leaves -1. The result is cached in the field, so changing formComponentId after the first
	 * call does not change the hash. Id 0 gives -1 again, so the value is recomputed on each call
	 * with the same result.
	 */
	public int hashCode() {
		if(this.hashCode == -1){
			if(this.formComponentId != null) {
				this.hashCode += this.formComponentId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Null values print as "null", for example
	 * Sub_Form_Field={FORM_COMPONENT_ID=5,REF_FORM_COMPONENT_ID=null,DISPLAY_TYPE=1,ALLOW_MULTIPLE=0}.
	 */
	public String toString() {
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
		sb.append("REF_FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getRefFormComponentId());
		sb.append(comma);
		sb.append("DISPLAY_TYPE");
		sb.append(equal);
		sb.append(getDisplayType());
		sb.append(comma);
		sb.append("ALLOW_MULTIPLE");
		sb.append(equal);
		sb.append(getAllowMultiple());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the four columns in fixed order, each as a marker byte: 'p' for null, or 's' followed
	 * by the value (writeLong for the ids, writeInt for the rest). Id 5 with the other three null
	 * takes 1+8+1+1+1 = 12 bytes. The parent data set, the beans and the cached hash are not
	 * written.
	 */
	public void writeExternal( ObjectOutput out ) throws IOException {
		if(this.formComponentId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.formComponentId);
		}
		if(this.refFormComponentId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.refFormComponentId);
		}
		if(this.displayType == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(this.displayType);
		}
		if(this.allowMultiple == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(this.allowMultiple);
		}
	}

	/**
	 * Reads in the same order as writeExternal. Any marker other than 'p' is taken as a value, and
	 * a null column is not assigned, so it keeps the null from construction. Changing the field
	 * order in one method but not the other misaligns every later field.
	 */
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
		if( in.readByte() != 'p') {
			this.formComponentId = in.readLong();
		}
		if( in.readByte() != 'p') {
			this.refFormComponentId = in.readLong();
		}
		if( in.readByte() != 'p') {
			this.displayType = in.readInt();
		}
		if( in.readByte() != 'p') {
			this.allowMultiple = in.readInt();
		}
	}

	/**
	 * Each factory pairs table, column, value and the operator code that evaluate understands: 0
	 * equal, 1 not equal, 4 to 7 the comparisons, 8 and 9 membership.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId) {
		return new BeanPredicate("Sub_Form_Field", "FORM_COMPONENT_ID", formComponentId, 0 );
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
		return new BeanPredicate("Sub_Form_Field", "FORM_COMPONENT_ID", formComponentId, 4 );
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
		return new BeanPredicate("Sub_Form_Field", "FORM_COMPONENT_ID", formComponentId, 5 );
	}

	/**
	 * The List passed here reaches the Collection cast in evaluate's code 8 branch.
	 */
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
		return new BeanPredicate("Sub_Form_Field", "FORM_COMPONENT_ID", formComponentId, 8 );
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
		return new BeanPredicate("Sub_Form_Field", "FORM_COMPONENT_ID", formComponentId, 6 );
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
		return new BeanPredicate("Sub_Form_Field", "FORM_COMPONENT_ID", formComponentId, 7 );
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
		return new BeanPredicate("Sub_Form_Field", "FORM_COMPONENT_ID", formComponentId, 1 );
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
		return new BeanPredicate("Sub_Form_Field", "FORM_COMPONENT_ID", formComponentId, 9 );
	}

	public static BeanPredicate refFormComponentIdEqual(Long refFormComponentId) {
		return new BeanPredicate("Sub_Form_Field", "REF_FORM_COMPONENT_ID", refFormComponentId, 0 );
	}

	public static BeanPredicate refFormComponentIdGreaterThanOrEqual(Long refFormComponentId) {
		return new BeanPredicate("Sub_Form_Field", "REF_FORM_COMPONENT_ID", refFormComponentId, 4 );
	}

	public static BeanPredicate refFormComponentIdGreaterThan(Long refFormComponentId) {
		return new BeanPredicate("Sub_Form_Field", "REF_FORM_COMPONENT_ID", refFormComponentId, 5 );
	}

	public static BeanPredicate refFormComponentIdIn(List<Long> refFormComponentId) {
		return new BeanPredicate("Sub_Form_Field", "REF_FORM_COMPONENT_ID", refFormComponentId, 8 );
	}

	public static BeanPredicate refFormComponentIdLessThanOrEqual(Long refFormComponentId) {
		return new BeanPredicate("Sub_Form_Field", "REF_FORM_COMPONENT_ID", refFormComponentId, 6 );
	}

	public static BeanPredicate refFormComponentIdLessThan(Long refFormComponentId) {
		return new BeanPredicate("Sub_Form_Field", "REF_FORM_COMPONENT_ID", refFormComponentId, 7 );
	}

	public static BeanPredicate refFormComponentIdNotEqual(Long refFormComponentId) {
		return new BeanPredicate("Sub_Form_Field", "REF_FORM_COMPONENT_ID", refFormComponentId, 1 );
	}

	public static BeanPredicate refFormComponentIdNotIn(List<Long> refFormComponentId) {
		return new BeanPredicate("Sub_Form_Field", "REF_FORM_COMPONENT_ID", refFormComponentId, 9 );
	}

	public static BeanPredicate displayTypeEqual(Integer displayType) {
		return new BeanPredicate("Sub_Form_Field", "DISPLAY_TYPE", displayType, 0 );
	}

	public static BeanPredicate displayTypeGreaterThanOrEqual(Integer displayType) {
		return new BeanPredicate("Sub_Form_Field", "DISPLAY_TYPE", displayType, 4 );
	}

	public static BeanPredicate displayTypeGreaterThan(Integer displayType) {
		return new BeanPredicate("Sub_Form_Field", "DISPLAY_TYPE", displayType, 5 );
	}

	public static BeanPredicate displayTypeIn(List<Integer> displayType) {
		return new BeanPredicate("Sub_Form_Field", "DISPLAY_TYPE", displayType, 8 );
	}

	public static BeanPredicate displayTypeLessThanOrEqual(Integer displayType) {
		return new BeanPredicate("Sub_Form_Field", "DISPLAY_TYPE", displayType, 6 );
	}

	public static BeanPredicate displayTypeLessThan(Integer displayType) {
		return new BeanPredicate("Sub_Form_Field", "DISPLAY_TYPE", displayType, 7 );
	}

	public static BeanPredicate displayTypeNotEqual(Integer displayType) {
		return new BeanPredicate("Sub_Form_Field", "DISPLAY_TYPE", displayType, 1 );
	}

	public static BeanPredicate displayTypeNotIn(List<Integer> displayType) {
		return new BeanPredicate("Sub_Form_Field", "DISPLAY_TYPE", displayType, 9 );
	}

	public static BeanPredicate allowMultipleEqual(Integer allowMultiple) {
		return new BeanPredicate("Sub_Form_Field", "ALLOW_MULTIPLE", allowMultiple, 0 );
	}

	public static BeanPredicate allowMultipleGreaterThanOrEqual(Integer allowMultiple) {
		return new BeanPredicate("Sub_Form_Field", "ALLOW_MULTIPLE", allowMultiple, 4 );
	}

	public static BeanPredicate allowMultipleGreaterThan(Integer allowMultiple) {
		return new BeanPredicate("Sub_Form_Field", "ALLOW_MULTIPLE", allowMultiple, 5 );
	}

	public static BeanPredicate allowMultipleIn(List<Integer> allowMultiple) {
		return new BeanPredicate("Sub_Form_Field", "ALLOW_MULTIPLE", allowMultiple, 8 );
	}

	public static BeanPredicate allowMultipleLessThanOrEqual(Integer allowMultiple) {
		return new BeanPredicate("Sub_Form_Field", "ALLOW_MULTIPLE", allowMultiple, 6 );
	}

	public static BeanPredicate allowMultipleLessThan(Integer allowMultiple) {
		return new BeanPredicate("Sub_Form_Field", "ALLOW_MULTIPLE", allowMultiple, 7 );
	}

	public static BeanPredicate allowMultipleNotEqual(Integer allowMultiple) {
		return new BeanPredicate("Sub_Form_Field", "ALLOW_MULTIPLE", allowMultiple, 1 );
	}

	public static BeanPredicate allowMultipleNotIn(List<Integer> allowMultiple) {
		return new BeanPredicate("Sub_Form_Field", "ALLOW_MULTIPLE", allowMultiple, 9 );
	}

	/**
	 * Joins Form_Select.FORM_COMPONENT_ID as the base to Sub_Form_Field.REF_FORM_COMPONENT_ID as
	 * the reference; the column arrays pair by position.
	 */
	public static Join getRefFormComponentIdJoin(int joinType) {
		String[] baseColumns = { "FORM_COMPONENT_ID" };
		String[] refColumns = { "REF_FORM_COMPONENT_ID" };
		return new Join("Form_Select", "Sub_Form_Field", baseColumns, refColumns, joinType);
	}

	/**
	 * Same link with the sides swapped: Sub_Form_Field is the base, and its REF_FORM_COMPONENT_ID
	 * matches Form_Select.FORM_COMPONENT_ID.
	 */
	public static Join getReversedRefFormComponentIdJoin(int joinType) {
		String[] refColumns = { "FORM_COMPONENT_ID" };
		String[] baseColumns = { "REF_FORM_COMPONENT_ID" };
		return new Join("Sub_Form_Field", "Form_Select", baseColumns, refColumns, joinType);
	}

	public static Join getRefFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "FORM_COMPONENT_ID" };
		String[] refColumns = { "REF_FORM_COMPONENT_ID" };
		// A null or empty alias yields the plain table, so either one behaves as if no alias were
		// given.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Select", baseTableAlias) : new Table("Form_Select");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Sub_Form_Field", refTableAlias) : new Table("Sub_Form_Field");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedRefFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "FORM_COMPONENT_ID" };
		String[] baseColumns = { "REF_FORM_COMPONENT_ID" };
		// Here refTableAlias names Form_Select and baseTableAlias names Sub_Form_Field, the
		// opposite of the non-reversed overload.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Select", refTableAlias) : new Table("Form_Select");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Sub_Form_Field", baseTableAlias) : new Table("Sub_Form_Field");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Both sides use FORM_COMPONENT_ID because this table's key is also its reference to
	 * Form_Component.
	 */
	public static Join getFormComponentIdJoin(int joinType) {
		String[] baseColumns = { "FORM_COMPONENT_ID" };
		String[] refColumns = { "FORM_COMPONENT_ID" };
		return new Join("Form_Component", "Sub_Form_Field", baseColumns, refColumns, joinType);
	}

	public static Join getReversedFormComponentIdJoin(int joinType) {
		String[] refColumns = { "FORM_COMPONENT_ID" };
		String[] baseColumns = { "FORM_COMPONENT_ID" };
		return new Join("Sub_Form_Field", "Form_Component", baseColumns, refColumns, joinType);
	}

	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "FORM_COMPONENT_ID" };
		String[] refColumns = { "FORM_COMPONENT_ID" };
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Component", baseTableAlias) : new Table("Form_Component");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Sub_Form_Field", refTableAlias) : new Table("Sub_Form_Field");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "FORM_COMPONENT_ID" };
		String[] baseColumns = { "FORM_COMPONENT_ID" };
		// As in the other reversed overload, refTableAlias applies to Form_Component and
		// baseTableAlias to Sub_Form_Field.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Component", refTableAlias) : new Table("Form_Component");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Sub_Form_Field", baseTableAlias) : new Table("Sub_Form_Field");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}

/*
 * Maps one row of the SubForm_Sorting_Reference_Field table onto a mutable bean with four nullable
 * Long columns, keyed by SORTING_FIELD_ID alone. Values arrive through update(Row) or
 * update(EntityRow). updateRelations then resolves each ID against the parent EntityDataSet,
 * stores the matching entity in a bean field and registers the link in the data set's relation
 * index. evaluate answers the same column and operator-code questions that the static
 * BeanPredicate factories encode, and the static Join builders give the join column pairs to each
 * referenced table. Equality, hashing and the EntityKey depend only on the key column, while
 * externalization writes just the four IDs.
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

public class SubForm_Sorting_Reference_Field  implements Entity, Externalizable {

	/**
	 * Externalizable streams still carry this class identifier, so changing it stops previously
	 * written objects from being read back.
	 */
	static final long serialVersionUID = -977340484L;

	/**
	 * Value-style key for the data set's entity lookups, wrapping a primitive copy of the single
	 * primary-key column.
	 */
	public static class SubFormSortingReferenceFieldEntityKey  implements EntityKey {

		private final long sortingFieldId;
		private final int hashCode;
		public SubFormSortingReferenceFieldEntityKey(long sortingFieldId) {
			this.sortingFieldId = sortingFieldId;
			// The hash is computed once here because the key field is final. Long.hashCode folds
			// the high 32 bits into the low 32, so a key of 42 hashes to 42.
			this.hashCode = Long.hashCode(sortingFieldId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// The getClass comparison makes an instance of any subclass unequal to this key, even
			// when the IDs match.
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			SubFormSortingReferenceFieldEntityKey passedEntityKey = (SubFormSortingReferenceFieldEntityKey)object;
			if(this.sortingFieldId != passedEntityKey.sortingFieldId) {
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
			// Renders the key in brackets, for example "[42]".
			return "["+sortingFieldId+"]";
		}
	}

	/**
	 * -1 serves as the "not yet computed" marker for the cached value that hashCode() fills in.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set. updateRelations reads it and updateRelationIndex writes to it, so it must
	 * be set before relations are resolved.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable deserialization needs this public no-argument constructor. An instance built
	 * this way has no parent data set until setParentDataSet is called.
	 */
	public SubForm_Sorting_Reference_Field() {

	}

	public SubForm_Sorting_Reference_Field(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Copies only the four ID columns. The resolved bean fields stay null on the copy until
	 * updateRelations runs against the new parent data set.
	 */
	public SubForm_Sorting_Reference_Field(EntityDataSet parentDataSet, SubForm_Sorting_Reference_Field source){
		this.parentDataSet = parentDataSet;
		this.sortingFieldId = source.getSortingFieldId();
		this.subFormComponentId = source.getSubFormComponentId();
		this.relatedFormComponentId = source.getRelatedFormComponentId();
		this.refFormComponentId = source.getRefFormComponentId();
	}

	/**
	 * Gives a copy bound to another data set, using the copy constructor above, so the same
	 * ID-only copying applies.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new SubForm_Sorting_Reference_Field(parentDataSet,this);
	 }

	@Override
	public String getTableNameInDataBase() {
		return "SubForm_Sorting_Reference_Field";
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
		// The key constructor takes a primitive long, so unboxing a null sortingFieldId here
		// throws NullPointerException. The ID must be set first.
		return new SubFormSortingReferenceFieldEntityKey(this.sortingFieldId);
	}

	@Override
	public Row getRowWithPK() {
		// The row carries only the key column, which is enough to identify the record without the
		// other three values.
		Row row = new Row("SubForm_Sorting_Reference_Field");
		row.set("SORTING_FIELD_ID" , this.sortingFieldId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
			Column SORTING_FIELD_IDColumn = new Column("SubForm_Sorting_Reference_Field", "SORTING_FIELD_ID");
			// Operator 0 is the same code that evaluate and sortingFieldIdEqual treat as equality.
			pkCriteria = new Criteria(SORTING_FIELD_IDColumn, (this.sortingFieldId), 0);
		return pkCriteria;
	}

	/**
	 * The single key column name, checked by isPrimaryKey.
	 */
	private static String pkColumns[] = {
		"SORTING_FIELD_ID"
	};

	/**
	 * Returns the shared static array itself, so any change a caller makes to its elements also
	 * changes what isPrimaryKey reports.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if every given name appears in pkColumns. isPrimaryKey("SORTING_FIELD_ID")
	 * is true, adding "SUB_FORM_COMPONENT_ID" makes it false, and a call with no arguments is
	 * true.
	 */
	public static boolean isPrimaryKey(String ...keys){
		for(int i=0;i<keys.length;i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Column names must match exactly and are case-sensitive. An unknown name returns null, the
	 * same as a known column whose value is unset.
	 */
	public Object get(String columnName) {
		if("SORTING_FIELD_ID".equals(columnName)){
			return getSortingFieldId();
		}
		else if("SUB_FORM_COMPONENT_ID".equals(columnName)){
			return getSubFormComponentId();
		}
		else if("RELATED_FORM_COMPONENT_ID".equals(columnName)){
			return getRelatedFormComponentId();
		}
		else if("REF_FORM_COMPONENT_ID".equals(columnName)){
			return getRefFormComponentId();
		}
		return null;
	}

	/**
	 * All four columns are boxed Longs, so null means "no value". writeExternal, equals and
	 * updateRelations each branch on that null.
	 */
	private Long sortingFieldId;

	private Long subFormComponentId;

	private Long relatedFormComponentId;

	private Long refFormComponentId;

	/**
	 * Resolved referenced entities. Only updateRelations and the setters fill them. They are not
	 * copied and not serialized.
	 */
	private SubForm_Sorting_Field sortingFieldIdBean;
	private Form_SubForm_Field subFormComponentIdBean;
	private Form_Component relatedFormComponentIdBean;
	private Form_Component refFormComponentIdBean;

	public void setSortingFieldId(Long sortingFieldId) {
		this.sortingFieldId = sortingFieldId;
	}

	public Long getSortingFieldId() {
		return this.sortingFieldId;
	}

	public void setSubFormComponentId(Long subFormComponentId) {
		this.subFormComponentId = subFormComponentId;
	}

	public Long getSubFormComponentId() {
		return this.subFormComponentId;
	}

	public void setRelatedFormComponentId(Long relatedFormComponentId) {
		this.relatedFormComponentId = relatedFormComponentId;
	}

	public Long getRelatedFormComponentId() {
		return this.relatedFormComponentId;
	}

	public void setRefFormComponentId(Long refFormComponentId) {
		this.refFormComponentId = refFormComponentId;
	}

	public Long getRefFormComponentId() {
		return this.refFormComponentId;
	}

	public void setSortingFieldIdBean(SubForm_Sorting_Field sortingFieldIdBean) {
		this.sortingFieldIdBean = sortingFieldIdBean;
	}

	public SubForm_Sorting_Field getSortingFieldIdBean() {
		return this.sortingFieldIdBean;
	}

	public void setSubFormComponentIdBean(Form_SubForm_Field subFormComponentIdBean) {
		this.subFormComponentIdBean = subFormComponentIdBean;
	}

	public Form_SubForm_Field getSubFormComponentIdBean() {
		return this.subFormComponentIdBean;
	}

	public void setRelatedFormComponentIdBean(Form_Component relatedFormComponentIdBean) {
		this.relatedFormComponentIdBean = relatedFormComponentIdBean;
	}

	public Form_Component getRelatedFormComponentIdBean() {
		return this.relatedFormComponentIdBean;
	}

	public void setRefFormComponentIdBean(Form_Component refFormComponentIdBean) {
		this.refFormComponentIdBean = refFormComponentIdBean;
	}

	public Form_Component getRefFormComponentIdBean() {
		return this.refFormComponentIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, so the result matches exactly
	 * the beans whose SORTING_FIELD_ID equals the argument.
	 */
	public static Predicate getPKPredicate(Long sortingFieldId) {
		return PredicateUtils.allPredicate(new Predicate[]{sortingFieldIdEqual(sortingFieldId)});
	}

	/**
	 * A null row is ignored. Otherwise all four columns are overwritten, so a column the row lacks
	 * becomes whatever row.get returns for it.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row==null) {
			return ;
		}
		// The row's original table name must match this entity's table exactly. Otherwise the call
		// fails before any field is touched.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each cast expects a Long. A value of any other type throws ClassCastException, and
		// setters that already ran keep their new values.
		this.setSortingFieldId((Long)row.get("SORTING_FIELD_ID"));
		this.setSubFormComponentId((Long)row.get("SUB_FORM_COMPONENT_ID"));
		this.setRelatedFormComponentId((Long)row.get("RELATED_FORM_COMPONENT_ID"));
		this.setRefFormComponentId((Long)row.get("REF_FORM_COMPONENT_ID"));
	}

	/**
	 * Reads columns by position: 0 = SORTING_FIELD_ID, 1 = SUB_FORM_COMPONENT_ID, 2 =
	 * RELATED_FORM_COMPONENT_ID, 3 = REF_FORM_COMPONENT_ID. This order must match the order of
	 * columns in the EntityRow.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row==null) {
			return ;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all four are assigned without checking each index one by
		// one.
		if(row.allColumnValuesPresent()){
			this.setSortingFieldId((Long)row.get(0));
			this.setSubFormComponentId((Long)row.get(1));
			this.setRelatedFormComponentId((Long)row.get(2));
			this.setRefFormComponentId((Long)row.get(3));
		}
		else{
			// For a partial row, only present columns are overwritten. For example, a row with
			// just index 2 changes relatedFormComponentId and leaves the other three as they were.
			if(row.isColumnValuePresent(0)){
				this.setSortingFieldId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setSubFormComponentId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				this.setRelatedFormComponentId((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				this.setRefFormComponentId((Long)row.get(3));
			}
		}
	}

	/**
	 * Resolves each non-null foreign-key ID to its entity in parentDataSet. A match is stored in
	 * the bean field and recorded in the data set's relation index under this column name. A null
	 * ID or a missing target leaves the existing bean field unchanged, and a null parentDataSet
	 * throws once any ID is non-null.
	 */
	public void updateRelations() {
		SubForm_Sorting_Field subformSortingReferenceFieldFkEntity = null;
		if(this.sortingFieldId !=null) {
			// When the referenced column is the target's whole primary key, the lookup goes by
			// table name and EntityKey. Otherwise it falls back to a predicate match on that
			// column.
			if( SubForm_Sorting_Field.isPrimaryKey("SORTING_FIELD_ID")) {
				SubForm_Sorting_Field.SubFormSortingFieldEntityKey subformSortingReferenceFieldFkEntityKey = new SubForm_Sorting_Field.SubFormSortingFieldEntityKey(sortingFieldId);
				subformSortingReferenceFieldFkEntity = (SubForm_Sorting_Field)parentDataSet.getEntity("SubForm_Sorting_Field", subformSortingReferenceFieldFkEntityKey);
			}
			else {
				// Fallback lookup through an equality predicate on the target's SORTING_FIELD_ID.
				// getEntity returns a single entity for it.
				BeanPredicate subformSortingReferenceFieldFkPredicate = SubForm_Sorting_Field.sortingFieldIdEqual(sortingFieldId);
				subformSortingReferenceFieldFkEntity = (SubForm_Sorting_Field)parentDataSet.getEntity(subformSortingReferenceFieldFkPredicate);
			}
		}
		// Only a found entity is assigned. A previously resolved bean is therefore not cleared
		// when the lookup now fails.
		if(subformSortingReferenceFieldFkEntity!=null){
			this.setSortingFieldIdBean(subformSortingReferenceFieldFkEntity);
			// Records that this row refers to the found entity through SORTING_FIELD_ID, so the
			// data set can navigate the relation from the referenced side.
			this.parentDataSet.updateRelationIndex(subformSortingReferenceFieldFkEntity,this,"SORTING_FIELD_ID");
		}
		Form_SubForm_Field subformSortingReferenceFieldFk1Entity = null;
		if(this.subFormComponentId !=null) {
			if( Form_SubForm_Field.isPrimaryKey("FORM_COMPONENT_ID")) {
				Form_SubForm_Field.FormSubFormFieldEntityKey subformSortingReferenceFieldFk1EntityKey = new Form_SubForm_Field.FormSubFormFieldEntityKey(subFormComponentId);
				subformSortingReferenceFieldFk1Entity = (Form_SubForm_Field)parentDataSet.getEntity("Form_SubForm_Field", subformSortingReferenceFieldFk1EntityKey);
			}
			else {
				BeanPredicate subformSortingReferenceFieldFk1Predicate = Form_SubForm_Field.formComponentIdEqual(subFormComponentId);
				subformSortingReferenceFieldFk1Entity = (Form_SubForm_Field)parentDataSet.getEntity(subformSortingReferenceFieldFk1Predicate);
			}
		}
		if(subformSortingReferenceFieldFk1Entity!=null){
			this.setSubFormComponentIdBean(subformSortingReferenceFieldFk1Entity);
			this.parentDataSet.updateRelationIndex(subformSortingReferenceFieldFk1Entity,this,"SUB_FORM_COMPONENT_ID");
		}
		// This block and the next both resolve into Form_Component by FORM_COMPONENT_ID. They
		// differ only in the source column and in the name recorded in the relation index.
		Form_Component subformSortingReferenceFieldFk2Entity = null;
		if(this.relatedFormComponentId !=null) {
			if( Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
				Form_Component.FormComponentEntityKey subformSortingReferenceFieldFk2EntityKey = new Form_Component.FormComponentEntityKey(relatedFormComponentId);
				subformSortingReferenceFieldFk2Entity = (Form_Component)parentDataSet.getEntity("Form_Component", subformSortingReferenceFieldFk2EntityKey);
			}
			else {
				BeanPredicate subformSortingReferenceFieldFk2Predicate = Form_Component.formComponentIdEqual(relatedFormComponentId);
				subformSortingReferenceFieldFk2Entity = (Form_Component)parentDataSet.getEntity(subformSortingReferenceFieldFk2Predicate);
			}
		}
		if(subformSortingReferenceFieldFk2Entity!=null){
			this.setRelatedFormComponentIdBean(subformSortingReferenceFieldFk2Entity);
			this.parentDataSet.updateRelationIndex(subformSortingReferenceFieldFk2Entity,this,"RELATED_FORM_COMPONENT_ID");
		}
		Form_Component subformSortingReferenceFieldFk3Entity = null;
		if(this.refFormComponentId !=null) {
			if( Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
				Form_Component.FormComponentEntityKey subformSortingReferenceFieldFk3EntityKey = new Form_Component.FormComponentEntityKey(refFormComponentId);
				subformSortingReferenceFieldFk3Entity = (Form_Component)parentDataSet.getEntity("Form_Component", subformSortingReferenceFieldFk3EntityKey);
			}
			else {
				BeanPredicate subformSortingReferenceFieldFk3Predicate = Form_Component.formComponentIdEqual(refFormComponentId);
				subformSortingReferenceFieldFk3Entity = (Form_Component)parentDataSet.getEntity(subformSortingReferenceFieldFk3Predicate);
			}
		}
		if(subformSortingReferenceFieldFk3Entity!=null){
			this.setRefFormComponentIdBean(subformSortingReferenceFieldFk3Entity);
			this.parentDataSet.updateRelationIndex(subformSortingReferenceFieldFk3Entity,this,"REF_FORM_COMPONENT_ID");
		}
	}

	/**
	 * Operator codes: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not
	 * in. Any other code, or an unknown column, yields false.
	 */
	public boolean evaluate(String columnName,Object value,int operator){
		if("SORTING_FIELD_ID".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getSortingFieldId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getSortingFieldId(),value);
				case 4:
				// The ordered comparisons cast value to Long, so passing an Integer or a String
				// throws ClassCastException instead of returning false.
				return BeanPredicateUtil.greaterThanOrEqual(getSortingFieldId(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getSortingFieldId(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getSortingFieldId(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getSortingFieldId(),(Long)value);
				case 8:
				// In and not-in expect a Collection of values. For example, a stored ID of 7 is
				// "in" the collection [3, 7].
				return BeanPredicateUtil.in(getSortingFieldId(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getSortingFieldId(),(Collection)value);
			}
		}
		else if("SUB_FORM_COMPONENT_ID".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getSubFormComponentId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getSubFormComponentId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getSubFormComponentId(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getSubFormComponentId(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getSubFormComponentId(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getSubFormComponentId(),(Long)value);
				case 8:
				return BeanPredicateUtil.in(getSubFormComponentId(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getSubFormComponentId(),(Collection)value);
			}
		}
		else if("RELATED_FORM_COMPONENT_ID".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getRelatedFormComponentId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getRelatedFormComponentId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getRelatedFormComponentId(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getRelatedFormComponentId(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getRelatedFormComponentId(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getRelatedFormComponentId(),(Long)value);
				case 8:
				return BeanPredicateUtil.in(getRelatedFormComponentId(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getRelatedFormComponentId(),(Collection)value);
			}
		}
		else if("REF_FORM_COMPONENT_ID".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getRefFormComponentId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getRefFormComponentId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getRefFormComponentId(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getRefFormComponentId(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getRefFormComponentId(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getRefFormComponentId(),(Long)value);
				case 8:
				return BeanPredicateUtil.in(getRefFormComponentId(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getRefFormComponentId(),(Collection)value);
			}
		}
		// Reached for an unrecognised column or an operator code with no case, including 2 and 3.
		return false;
	}

	/**
	 * Equality depends only on SORTING_FIELD_ID, and instanceof lets subclasses compare equal. Two
	 * rows with the same key but different component IDs are equal.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (this == o) {
			return true;
		}
		if (!(o instanceof SubForm_Sorting_Reference_Field)) {
			return false;
		}
		SubForm_Sorting_Reference_Field passedSubForm_Sorting_Reference_Field = (SubForm_Sorting_Reference_Field) o;
		boolean isPassedSortingFieldIdNull = passedSubForm_Sorting_Reference_Field.getSortingFieldId()==null;
		boolean isThisSortingFieldIdNull = this.sortingFieldId==null;
		// Both IDs are non-null, so they are compared by value.
		if(!isPassedSortingFieldIdNull && !isThisSortingFieldIdNull){
			if(!passedSubForm_Sorting_Reference_Field.getSortingFieldId().equals(this.sortingFieldId)){
				return false;
			}
		}
		else if(isPassedSortingFieldIdNull != isThisSortingFieldIdNull){
			// Exactly one ID is null, so the rows differ. When both are null, execution falls
			// through and they count as equal.
			return false;
		}
		return true;
	}

	/**
	 * Computed lazily and cached in the hashCode field, and based on the same key as equals. A
	 * null key leaves the value at -1 on every call.
	 */
	public int hashCode() {
		if(this.hashCode == -1){
			if(this.sortingFieldId!=null){
			// Adds to the -1 marker. sortingFieldId 5 gives -1 + 5 = 4, which is then cached
			// because it is no longer -1.
			hashCode += this.sortingFieldId.hashCode();
		}
		}
		return hashCode;
	}

	/**
	 * For example,
	 * "SubForm_Sorting_Reference_Field={SORTING_FIELD_ID=5,SUB_FORM_COMPONENT_ID=null,RELATED_FORM_COMPONENT_ID=9,REF_FORM_COMPONENT_ID=null}".
	 * Null IDs print as the word null.
	 */
	public String toString() {
		// Despite its name, this separator holds "=" and sits between each column name and its
		// value.
		String NEW_LINE = "=";
		String COMMA_STRING = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(NEW_LINE);
		sb.append("{");
		sb.append("SORTING_FIELD_ID");
		sb.append(NEW_LINE);
		sb.append(this.getSortingFieldId());
		sb.append(COMMA_STRING);
		sb.append("SUB_FORM_COMPONENT_ID");
		sb.append(NEW_LINE);
		sb.append(this.getSubFormComponentId());
		sb.append(COMMA_STRING);
		sb.append("RELATED_FORM_COMPONENT_ID");
		sb.append(NEW_LINE);
		sb.append(this.getRelatedFormComponentId());
		sb.append(COMMA_STRING);
		sb.append("REF_FORM_COMPONENT_ID");
		sb.append(NEW_LINE);
		sb.append(this.getRefFormComponentId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the four IDs in fixed column order. Each is either the byte 'p' for null, or 's'
	 * followed by an 8-byte long. sortingFieldId 5 with the other three null takes 1 + 8 + 1 + 1 +
	 * 1 = 12 bytes. The parent data set and the beans are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(this.sortingFieldId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.sortingFieldId);
		}
		if(this.subFormComponentId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.subFormComponentId);
		}
		if(this.relatedFormComponentId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.relatedFormComponentId);
		}
		if(this.refFormComponentId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.refFormComponentId);
		}
	}

	/**
	 * Must read in exactly the order writeExternal wrote. Any marker other than 'p' is taken to
	 * mean that a long follows. Fields marked 'p' are not assigned and keep their current value,
	 * which is null on a newly constructed instance.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		byte sortingFieldIdType = in.readByte();
		// The explicit (Long) cast just boxes the primitive read from the stream.
		if(sortingFieldIdType != 'p') {
			this.sortingFieldId =(Long) in.readLong();
		}
		byte subFormComponentIdType = in.readByte();
		if(subFormComponentIdType != 'p') {
			this.subFormComponentId =(Long) in.readLong();
		}
		byte relatedFormComponentIdType = in.readByte();
		if(relatedFormComponentIdType != 'p') {
			this.relatedFormComponentId =(Long) in.readLong();
		}
		byte refFormComponentIdType = in.readByte();
		if(refFormComponentIdType != 'p') {
			this.refFormComponentId =(Long) in.readLong();
		}
	}

	/**
	 * Each factory below builds a BeanPredicate for one column of this table, using the same
	 * operator codes that evaluate understands, here 0 for equality.
	 */
	public static BeanPredicate sortingFieldIdEqual(Long sortingFieldId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "SORTING_FIELD_ID" , sortingFieldId, 0);
	}

	public static BeanPredicate sortingFieldIdGreaterThanOrEqual(Long sortingFieldId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "SORTING_FIELD_ID" , sortingFieldId, 4);
	}

	public static BeanPredicate sortingFieldIdGreaterThan(Long sortingFieldId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "SORTING_FIELD_ID" , sortingFieldId, 5);
	}
	/**
	 * The in and not-in factories take a List, which evaluate later treats as the Collection to
	 * test membership against.
	 */
	public static BeanPredicate sortingFieldIdIn(List<Long> sortingFieldId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "SORTING_FIELD_ID" ,sortingFieldId, 8);
	}			

	public static BeanPredicate sortingFieldIdLessThanOrEqual(Long sortingFieldId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "SORTING_FIELD_ID" , sortingFieldId, 6);
	}

	public static BeanPredicate sortingFieldIdLessThan(Long sortingFieldId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "SORTING_FIELD_ID" , sortingFieldId, 7);
	}

	public static BeanPredicate sortingFieldIdNotEqual(Long sortingFieldId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "SORTING_FIELD_ID" , sortingFieldId, 1);
	}
	public static BeanPredicate sortingFieldIdNotIn(List<Long> sortingFieldId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "SORTING_FIELD_ID" ,sortingFieldId, 9);
	}			

	public static BeanPredicate subFormComponentIdEqual(Long subFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "SUB_FORM_COMPONENT_ID" , subFormComponentId, 0);
	}

	public static BeanPredicate subFormComponentIdGreaterThanOrEqual(Long subFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "SUB_FORM_COMPONENT_ID" , subFormComponentId, 4);
	}

	public static BeanPredicate subFormComponentIdGreaterThan(Long subFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "SUB_FORM_COMPONENT_ID" , subFormComponentId, 5);
	}
	public static BeanPredicate subFormComponentIdIn(List<Long> subFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "SUB_FORM_COMPONENT_ID" ,subFormComponentId, 8);
	}			

	public static BeanPredicate subFormComponentIdLessThanOrEqual(Long subFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "SUB_FORM_COMPONENT_ID" , subFormComponentId, 6);
	}

	public static BeanPredicate subFormComponentIdLessThan(Long subFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "SUB_FORM_COMPONENT_ID" , subFormComponentId, 7);
	}

	public static BeanPredicate subFormComponentIdNotEqual(Long subFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "SUB_FORM_COMPONENT_ID" , subFormComponentId, 1);
	}
	public static BeanPredicate subFormComponentIdNotIn(List<Long> subFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "SUB_FORM_COMPONENT_ID" ,subFormComponentId, 9);
	}			

	public static BeanPredicate relatedFormComponentIdEqual(Long relatedFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "RELATED_FORM_COMPONENT_ID" , relatedFormComponentId, 0);
	}

	public static BeanPredicate relatedFormComponentIdGreaterThanOrEqual(Long relatedFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "RELATED_FORM_COMPONENT_ID" , relatedFormComponentId, 4);
	}

	public static BeanPredicate relatedFormComponentIdGreaterThan(Long relatedFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "RELATED_FORM_COMPONENT_ID" , relatedFormComponentId, 5);
	}
	public static BeanPredicate relatedFormComponentIdIn(List<Long> relatedFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "RELATED_FORM_COMPONENT_ID" ,relatedFormComponentId, 8);
	}			

	public static BeanPredicate relatedFormComponentIdLessThanOrEqual(Long relatedFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "RELATED_FORM_COMPONENT_ID" , relatedFormComponentId, 6);
	}

	public static BeanPredicate relatedFormComponentIdLessThan(Long relatedFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "RELATED_FORM_COMPONENT_ID" , relatedFormComponentId, 7);
	}

	public static BeanPredicate relatedFormComponentIdNotEqual(Long relatedFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "RELATED_FORM_COMPONENT_ID" , relatedFormComponentId, 1);
	}
	public static BeanPredicate relatedFormComponentIdNotIn(List<Long> relatedFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "RELATED_FORM_COMPONENT_ID" ,relatedFormComponentId, 9);
	}			

	public static BeanPredicate refFormComponentIdEqual(Long refFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "REF_FORM_COMPONENT_ID" , refFormComponentId, 0);
	}

	public static BeanPredicate refFormComponentIdGreaterThanOrEqual(Long refFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "REF_FORM_COMPONENT_ID" , refFormComponentId, 4);
	}

	public static BeanPredicate refFormComponentIdGreaterThan(Long refFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "REF_FORM_COMPONENT_ID" , refFormComponentId, 5);
	}
	public static BeanPredicate refFormComponentIdIn(List<Long> refFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "REF_FORM_COMPONENT_ID" ,refFormComponentId, 8);
	}			

	public static BeanPredicate refFormComponentIdLessThanOrEqual(Long refFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "REF_FORM_COMPONENT_ID" , refFormComponentId, 6);
	}

	public static BeanPredicate refFormComponentIdLessThan(Long refFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "REF_FORM_COMPONENT_ID" , refFormComponentId, 7);
	}

	public static BeanPredicate refFormComponentIdNotEqual(Long refFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "REF_FORM_COMPONENT_ID" , refFormComponentId, 1);
	}
	public static BeanPredicate refFormComponentIdNotIn(List<Long> refFormComponentId) {
		return new BeanPredicate("SubForm_Sorting_Reference_Field" , "REF_FORM_COMPONENT_ID" ,refFormComponentId, 9);
	}			

	/**
	 * The referenced table SubForm_Sorting_Field is the base side and this table is the
	 * referencing side, joined on SORTING_FIELD_ID in both. joinType is passed through unchanged
	 * to Join.
	 */
	public static Join getSortingFieldIdJoin(int joinType) {
		String[] baseCols={"SORTING_FIELD_ID"};
		String[] refCols={"SORTING_FIELD_ID"};
		return new Join("SubForm_Sorting_Field", "SubForm_Sorting_Reference_Field", baseCols, refCols, joinType);
	}

	/**
	 * Same column pair as above with the sides swapped, so this table becomes the base of the
	 * join.
	 */
	public static Join getReversedSortingFieldIdJoin(int joinType) {
		String[] refCols={"SORTING_FIELD_ID"};
		String[] baseCols={"SORTING_FIELD_ID"};
		return new Join("SubForm_Sorting_Reference_Field", "SubForm_Sorting_Field", baseCols, refCols, joinType);
	}

	/**
	 * A null or empty alias gives an unaliased Table. For example, aliases "s" and null alias only
	 * the SubForm_Sorting_Field side.
	 */
	public static Join getSortingFieldIdJoin(int joinType , String baseTableAlias , String refTableAlias ) {
		String[] baseCols={"SORTING_FIELD_ID"};
		String[] refCols={"SORTING_FIELD_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("SubForm_Sorting_Field", baseTableAlias);
		}
		else {
			baseTable = new Table("SubForm_Sorting_Field");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("SubForm_Sorting_Reference_Field", refTableAlias);
		}
		else {
			refTable = new Table("SubForm_Sorting_Reference_Field");
		}
		return new Join(baseTable, refTable, baseCols, refCols, joinType);
	}

	/**
	 * In the reversed form, baseTableAlias applies to this table and refTableAlias to
	 * SubForm_Sorting_Field, matching their swapped roles.
	 */
	public static Join getReversedSortingFieldIdJoin(int joinType , String baseTableAlias , String refTableAlias ) {
		String[] refCols={"SORTING_FIELD_ID"};
		String[] baseCols={"SORTING_FIELD_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("SubForm_Sorting_Field", refTableAlias);
		}
		else {
			refTable = new Table("SubForm_Sorting_Field");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("SubForm_Sorting_Reference_Field", baseTableAlias);
		}
		else {
			baseTable = new Table("SubForm_Sorting_Reference_Field");
		}
		return new Join(baseTable, refTable, baseCols, refCols, joinType);
	}

	/**
	 * Pairs Form_SubForm_Field.FORM_COMPONENT_ID with this table's SUB_FORM_COMPONENT_ID. The
	 * column names differ, so their positions in baseCols and refCols must stay aligned.
	 */
	public static Join getSubFormComponentIdJoin(int joinType) {
		String[] baseCols={"FORM_COMPONENT_ID"};
		String[] refCols={"SUB_FORM_COMPONENT_ID"};
		return new Join("Form_SubForm_Field", "SubForm_Sorting_Reference_Field", baseCols, refCols, joinType);
	}

	public static Join getReversedSubFormComponentIdJoin(int joinType) {
		String[] refCols={"FORM_COMPONENT_ID"};
		String[] baseCols={"SUB_FORM_COMPONENT_ID"};
		return new Join("SubForm_Sorting_Reference_Field", "Form_SubForm_Field", baseCols, refCols, joinType);
	}

	/**
	 * The alias handling follows the same null-or-empty rule as the sorting-field join, with
	 * Form_SubForm_Field as the base table.
	 */
	public static Join getSubFormComponentIdJoin(int joinType , String baseTableAlias , String refTableAlias ) {
		String[] baseCols={"FORM_COMPONENT_ID"};
		String[] refCols={"SUB_FORM_COMPONENT_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Form_SubForm_Field", baseTableAlias);
		}
		else {
			baseTable = new Table("Form_SubForm_Field");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("SubForm_Sorting_Reference_Field", refTableAlias);
		}
		else {
			refTable = new Table("SubForm_Sorting_Reference_Field");
		}
		return new Join(baseTable, refTable, baseCols, refCols, joinType);
	}

	/**
	 * baseCols here hold this table's column, because this table is the base of the reversed join.
	 */
	public static Join getReversedSubFormComponentIdJoin(int joinType , String baseTableAlias , String refTableAlias ) {
		String[] refCols={"FORM_COMPONENT_ID"};
		String[] baseCols={"SUB_FORM_COMPONENT_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Form_SubForm_Field", refTableAlias);
		}
		else {
			refTable = new Table("Form_SubForm_Field");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("SubForm_Sorting_Reference_Field", baseTableAlias);
		}
		else {
			baseTable = new Table("SubForm_Sorting_Reference_Field");
		}
		return new Join(baseTable, refTable, baseCols, refCols, joinType);
	}

	/**
	 * Joins Form_Component.FORM_COMPONENT_ID to RELATED_FORM_COMPONENT_ID. The
	 * REF_FORM_COMPONENT_ID builders below target the same table and column.
	 */
	public static Join getRelatedFormComponentIdJoin(int joinType) {
		String[] baseCols={"FORM_COMPONENT_ID"};
		String[] refCols={"RELATED_FORM_COMPONENT_ID"};
		return new Join("Form_Component", "SubForm_Sorting_Reference_Field", baseCols, refCols, joinType);
	}

	public static Join getReversedRelatedFormComponentIdJoin(int joinType) {
		String[] refCols={"FORM_COMPONENT_ID"};
		String[] baseCols={"RELATED_FORM_COMPONENT_ID"};
		return new Join("SubForm_Sorting_Reference_Field", "Form_Component", baseCols, refCols, joinType);
	}

	public static Join getRelatedFormComponentIdJoin(int joinType , String baseTableAlias , String refTableAlias ) {
		String[] baseCols={"FORM_COMPONENT_ID"};
		String[] refCols={"RELATED_FORM_COMPONENT_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Form_Component", baseTableAlias);
		}
		else {
			baseTable = new Table("Form_Component");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("SubForm_Sorting_Reference_Field", refTableAlias);
		}
		else {
			refTable = new Table("SubForm_Sorting_Reference_Field");
		}
		return new Join(baseTable, refTable, baseCols, refCols, joinType);
	}

	/**
	 * Both tables may need aliases when one query uses this join and the ref-form join together,
	 * since both reach Form_Component.
	 */
	public static Join getReversedRelatedFormComponentIdJoin(int joinType , String baseTableAlias , String refTableAlias ) {
		String[] refCols={"FORM_COMPONENT_ID"};
		String[] baseCols={"RELATED_FORM_COMPONENT_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Form_Component", refTableAlias);
		}
		else {
			refTable = new Table("Form_Component");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("SubForm_Sorting_Reference_Field", baseTableAlias);
		}
		else {
			baseTable = new Table("SubForm_Sorting_Reference_Field");
		}
		return new Join(baseTable, refTable, baseCols, refCols, joinType);
	}

	/**
	 * Joins Form_Component.FORM_COMPONENT_ID to this table's REF_FORM_COMPONENT_ID, with
	 * Form_Component as the base side.
	 */
	public static Join getRefFormComponentIdJoin(int joinType) {
		String[] baseCols={"FORM_COMPONENT_ID"};
		String[] refCols={"REF_FORM_COMPONENT_ID"};
		return new Join("Form_Component", "SubForm_Sorting_Reference_Field", baseCols, refCols, joinType);
	}

	public static Join getReversedRefFormComponentIdJoin(int joinType) {
		String[] refCols={"FORM_COMPONENT_ID"};
		String[] baseCols={"REF_FORM_COMPONENT_ID"};
		return new Join("SubForm_Sorting_Reference_Field", "Form_Component", baseCols, refCols, joinType);
	}

	public static Join getRefFormComponentIdJoin(int joinType , String baseTableAlias , String refTableAlias ) {
		String[] baseCols={"FORM_COMPONENT_ID"};
		String[] refCols={"REF_FORM_COMPONENT_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Form_Component", baseTableAlias);
		}
		else {
			baseTable = new Table("Form_Component");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("SubForm_Sorting_Reference_Field", refTableAlias);
		}
		else {
			refTable = new Table("SubForm_Sorting_Reference_Field");
		}
		return new Join(baseTable, refTable, baseCols, refCols, joinType);
	}

	/**
	 * baseTableAlias names this table and refTableAlias names Form_Component. A null or empty
	 * alias leaves that side unaliased.
	 */
	public static Join getReversedRefFormComponentIdJoin(int joinType , String baseTableAlias , String refTableAlias ) {
		String[] refCols={"FORM_COMPONENT_ID"};
		String[] baseCols={"REF_FORM_COMPONENT_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Form_Component", refTableAlias);
		}
		else {
			refTable = new Table("Form_Component");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("SubForm_Sorting_Reference_Field", baseTableAlias);
		}
		else {
			baseTable = new Table("SubForm_Sorting_Reference_Field");
		}
		return new Join(baseTable, refTable, baseCols, refCols, joinType);
	}
}

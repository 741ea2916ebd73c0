/*
 * Represents one row of the Form_Field_Template_PlaceHolders table as an in-memory entity whose
 * key is the pair FORM_COMPONENT_ID and PLACEHOLDER, plus an optional REFERRED_FORM_COMPONENT_ID.
 * Column values come in through update, either from a persistence Row by column name or from an
 * EntityRow by position. updateRelations then turns the two id columns into a Form_Field_Template
 * bean and a Form_Component bean found in the owning EntityDataSet, and records each link in that
 * set's relation index. equals, the cached hash, getRowWithPK, getPrimaryKeyCriteria and
 * getPKPredicate use only the two key columns. The static builders make BeanPredicate filters and
 * Join objects using the numeric operator codes that evaluate understands, and writeExternal and
 * readExternal carry the three column values in a fixed order.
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

public class Form_Field_Template_PlaceHolders implements Entity, Externalizable {

	/**
	 * Kept for serialization compatibility; the stream content itself is written by writeExternal,
	 * not by default field serialization.
	 */
	static final long serialVersionUID = -1437882919L;

	/**
	 * Holds -1 until hashCode first computes a value other than -1, after which that value is
	 * returned unchanged.
	 */
	private int hashCode = -1;

	/**
	 * The data set this entity belongs to; updateRelations looks up related entities here and
	 * records links in its relation index, so it must be set before updateRelations runs with a
	 * non-null id.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, which Externalizable needs to create the instance before
	 * readExternal fills the fields.
	 */
	public Form_Field_Template_PlaceHolders() {
		hashCode = -1;
	}

	public Form_Field_Template_PlaceHolders(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the three column values from source into an entity owned by the given data set; the
	 * related beans are not copied, so they stay null until updateRelations resolves them against
	 * the new set.
	 */
	public Form_Field_Template_PlaceHolders(EntityDataSet parentDataSet, Form_Field_Template_PlaceHolders source) {
		Form_Field_Template_PlaceHolders placeHolders = source;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.formComponentId = placeHolders.getFormComponentId();
		this.placeholder = placeHolders.getPlaceholder();
		this.referredFormComponentId = placeHolders.getReferredFormComponentId();
	}

	/**
	 * Produces an entity with the same column values attached to another data set, through the
	 * copying constructor.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Form_Field_Template_PlaceHolders(parentDataSet, this);
	}

	public String getTableNameInDataBase() {
		return "Form_Field_Template_PlaceHolders";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Builds the key from the two key columns in the order FORM_COMPONENT_ID then PLACEHOLDER, the
	 * same order as pkColumns; REFERRED_FORM_COMPONENT_ID is not part of it.
	 */
	public EntityKey getPrimaryKey() {
		Object[] pkValues = {formComponentId, placeholder};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}

	/**
	 * Returns a row holding only the two key columns, for example FORM_COMPONENT_ID=7 and
	 * PLACEHOLDER=2, and leaves REFERRED_FORM_COMPONENT_ID unset.
	 */
	public Row getRowWithPK() {
		Row Form_Field_Template_PlaceHoldersRow = new Row("Form_Field_Template_PlaceHolders");
		Form_Field_Template_PlaceHoldersRow.set("FORM_COMPONENT_ID", formComponentId);
		Form_Field_Template_PlaceHoldersRow.set("PLACEHOLDER", placeholder);
		return Form_Field_Template_PlaceHoldersRow;
	}

	/**
	 * ANDs two column criteria, each with comparison code 0 (the code evaluate treats as
	 * equality), so the result matches the row with both key values; the Predicate array is not
	 * used in building the result.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column FORM_COMPONENT_IDColumn = new Column("Form_Field_Template_PlaceHolders", "FORM_COMPONENT_ID");
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, formComponentId, 0);
		Column PLACEHOLDERColumn = new Column("Form_Field_Template_PlaceHolders", "PLACEHOLDER");
		pkCriteria = pkCriteria.and(new Criteria(PLACEHOLDERColumn, placeholder, 0));

		return pkCriteria;
	}

	/**
	 * Names the key columns; isPrimaryKey and getPKColumnDetails both read this one shared array.
	 */
	private static String[] pkColumns = {"FORM_COMPONENT_ID", "PLACEHOLDER"};

	/**
	 * First key column, and also the link to a Form_Field_Template row through the column of the
	 * same name.
	 */
	private Long formComponentId;

	/**
	 * Second key column; together with formComponentId it identifies one row.
	 */
	private Integer placeholder;

	/**
	 * Optional link to a Form_Component row; not part of the key, so equals and hashCode ignore
	 * it.
	 */
	private Long referredFormComponentId;

	/**
	 * Filled only by updateRelations, or by a direct setter call, from the entity that
	 * formComponentId points to.
	 */
	private Form_Field_Template formComponentIdBean;

	/**
	 * Filled only by updateRelations, or by a direct setter call, from the Form_Component that
	 * referredFormComponentId points to.
	 */
	private Form_Component referredFormComponentIdBean;

	/**
	 * Returns the shared array itself rather than a copy, so writing into it would change what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only when every name given is a key column: ("PLACEHOLDER") gives true,
	 * ("FORM_COMPONENT_ID", "REFERRED_FORM_COMPONENT_ID") gives false at the second name, and a
	 * call with no names gives true.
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
	 * Reads a column value by its database name; an unknown name returns null, which looks the
	 * same as a column whose value is null.
	 */
	public Object get(String columnName) {
		if ("FORM_COMPONENT_ID".equals(columnName)) {
			return getFormComponentId();
		} else if ("PLACEHOLDER".equals(columnName)) {
			return getPlaceholder();
		} else if ("REFERRED_FORM_COMPONENT_ID".equals(columnName)) {
			return getReferredFormComponentId();
		}
		return null;
	}

	public void setFormComponentId(Long formComponentId) {
		this.formComponentId = formComponentId;
	}

	public Long getFormComponentId() {
		return formComponentId;
	}

	public void setPlaceholder(Integer placeholder) {
		this.placeholder = placeholder;
	}

	public Integer getPlaceholder() {
		return placeholder;
	}

	public void setReferredFormComponentId(Long referredFormComponentId) {
		this.referredFormComponentId = referredFormComponentId;
	}

	public Long getReferredFormComponentId() {
		return referredFormComponentId;
	}

	public void setFormComponentIdBean(Form_Field_Template formComponentIdBean) {
		this.formComponentIdBean = formComponentIdBean;
	}

	public Form_Field_Template getFormComponentIdBean() {
		return formComponentIdBean;
	}

	public void setReferredFormComponentIdBean(Form_Component referredFormComponentIdBean) {
		this.referredFormComponentIdBean = referredFormComponentIdBean;
	}

	public Form_Component getReferredFormComponentIdBean() {
		return referredFormComponentIdBean;
	}

	/**
	 * Combines the two key equality predicates with PredicateUtils.allPredicate, so an object
	 * matches only when both FORM_COMPONENT_ID and PLACEHOLDER are equal.
	 */
	public static Predicate getPKPredicate(final Long formComponentId, final Integer placeholder) {
		return PredicateUtils.allPredicate(new Predicate[] {formComponentIdEqual(formComponentId), placeholderEqual(placeholder), });
	}

	/**
	 * A null row is ignored; otherwise every column is overwritten, including with null when the
	 * row has no value, and a value of the wrong boxed type fails at the cast.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		// Compares against the row's original table name, so a row from another table is rejected
		// before any field changes.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
		setPlaceholder((Integer) row.get("PLACEHOLDER"));
		setReferredFormComponentId((Long) row.get("REFERRED_FORM_COMPONENT_ID"));
	}

	/**
	 * Positions 0, 1 and 2 stand for FORM_COMPONENT_ID, PLACEHOLDER and
	 * REFERRED_FORM_COMPONENT_ID, in that order.
	 */
	public void update(EntityRow entityRow) throws SQLException {
		if (entityRow != null) {
			if (!entityRow.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present all three are assigned at once; otherwise only the
			// columns marked present are overwritten and the rest keep their current values.
			if (entityRow.allColumnValuesPresent()) {
				setFormComponentId((Long) entityRow.get(0));
				setPlaceholder((Integer) entityRow.get(1));
				setReferredFormComponentId((Long) entityRow.get(2));
			} else {
				// Partial update, for example if only position 2 is present, only
				// referredFormComponentId changes.
				if (entityRow.isColumnValuePresent(0)) {
					setFormComponentId((Long) entityRow.get(0));
				}
				if (entityRow.isColumnValuePresent(1)) {
					setPlaceholder((Integer) entityRow.get(1));
				}
				if (entityRow.isColumnValuePresent(2)) {
					setReferredFormComponentId((Long) entityRow.get(2));
				}
			}
		}
	}

	/**
	 * Looks up each related entity in parentDataSet and, when found, stores it as a bean and
	 * registers the link under the column name; a null id or a failed lookup leaves the current
	 * bean as it was.
	 */
	public void updateRelations() {
		Form_Field_Template formFieldTemplatePlaceholdersFk1Entity = null;
		if (formComponentId != null) {
			// When the target entity reports FORM_COMPONENT_ID as a key column the lookup goes by
			// key, otherwise it scans with an equality predicate on that column.
			if (Form_Field_Template.isPrimaryKey("FORM_COMPONENT_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(formComponentId);
				formFieldTemplatePlaceholdersFk1Entity = (Form_Field_Template) parentDataSet.getEntity("Form_Field_Template", key);
			} else {
				BeanPredicate formFieldTemplatePlaceholdersFk1Predicate = Form_Field_Template.formComponentIdEqual(formComponentId);
				formFieldTemplatePlaceholdersFk1Entity = (Form_Field_Template) parentDataSet.getEntity(formFieldTemplatePlaceholdersFk1Predicate);
			}
		}
		if (formFieldTemplatePlaceholdersFk1Entity != null) {
			setFormComponentIdBean(formFieldTemplatePlaceholdersFk1Entity);
			parentDataSet.updateRelationIndex(formFieldTemplatePlaceholdersFk1Entity, this, "FORM_COMPONENT_ID");
		}
		// Same lookup for the second link, but the id comes from referredFormComponentId while it
		// is matched against Form_Component's FORM_COMPONENT_ID column.
		Form_Component formFieldTemplatePlaceholdersFk2Entity = null;
		if (referredFormComponentId != null) {
			if (Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(referredFormComponentId);
				formFieldTemplatePlaceholdersFk2Entity = (Form_Component) parentDataSet.getEntity("Form_Component", key);
			} else {
				BeanPredicate formFieldTemplatePlaceholdersFk2Predicate = Form_Component.formComponentIdEqual(referredFormComponentId);
				formFieldTemplatePlaceholdersFk2Entity = (Form_Component) parentDataSet.getEntity(formFieldTemplatePlaceholdersFk2Predicate);
			}
		}
		if (formFieldTemplatePlaceholdersFk2Entity != null) {
			setReferredFormComponentIdBean(formFieldTemplatePlaceholdersFk2Entity);
			// Registered under REFERRED_FORM_COMPONENT_ID so that this link is kept apart from the
			// FORM_COMPONENT_ID link above.
			parentDataSet.updateRelationIndex(formFieldTemplatePlaceholdersFk2Entity, this, "REFERRED_FORM_COMPONENT_ID");
		}
	}

	/**
	 * Tests one column against a value using the operator codes from the static builders: 0 equal,
	 * 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in; comparison codes cast
	 * value to the column's boxed type and the in codes cast it to a Collection.
	 */
	public boolean evaluate(String name, Object value, int op) {
		if ("FORM_COMPONENT_ID".equals(name)) {
			switch (op) {
			case 0: {
				return BeanPredicateUtil.equal(getFormComponentId(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(getFormComponentId(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), (Long) value);
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(getFormComponentId(), (Long) value);
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (Long) value);
			}
			case 7: {
				return BeanPredicateUtil.lessThan(getFormComponentId(), (Long) value);
			}
			case 8: {
				return BeanPredicateUtil.in(getFormComponentId(), (Collection) value);
			}
			case 9: {
				return BeanPredicateUtil.notIn(getFormComponentId(), (Collection) value);
			}
			}
		} else if ("PLACEHOLDER".equals(name)) {
			switch (op) {
			case 0: {
				return BeanPredicateUtil.equal(getPlaceholder(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(getPlaceholder(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(getPlaceholder(), (Integer) value);
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(getPlaceholder(), (Integer) value);
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(getPlaceholder(), (Integer) value);
			}
			case 7: {
				return BeanPredicateUtil.lessThan(getPlaceholder(), (Integer) value);
			}
			case 8: {
				return BeanPredicateUtil.in(getPlaceholder(), (Collection) value);
			}
			case 9: {
				return BeanPredicateUtil.notIn(getPlaceholder(), (Collection) value);
			}
			}
		} else if ("REFERRED_FORM_COMPONENT_ID".equals(name)) {
			switch (op) {
			case 0: {
				return BeanPredicateUtil.equal(getReferredFormComponentId(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(getReferredFormComponentId(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(getReferredFormComponentId(), (Long) value);
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(getReferredFormComponentId(), (Long) value);
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(getReferredFormComponentId(), (Long) value);
			}
			case 7: {
				return BeanPredicateUtil.lessThan(getReferredFormComponentId(), (Long) value);
			}
			case 8: {
				return BeanPredicateUtil.in(getReferredFormComponentId(), (Collection) value);
			}
			case 9: {
				return BeanPredicateUtil.notIn(getReferredFormComponentId(), (Collection) value);
			}
			}
		}
		// Reached for an unknown column name or an operator code with no case, such as 2 or 3, so
		// those always evaluate to false.
		return false;
	}

	/**
	 * Compares only the two key columns, treating two nulls as equal and one null as different;
	 * for example (7, 2, ref 9) equals (7, 2, ref null).
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Form_Field_Template_PlaceHolders)) {
			return false;
		} else {
			Form_Field_Template_PlaceHolders passedForm_Field_Template_PlaceHolders = (Form_Field_Template_PlaceHolders)object;
			// Null checks come first so that equals is called only on a value known to be
			// non-null.
			boolean isPassedFormComponentIdNull = passedForm_Field_Template_PlaceHolders.getFormComponentId() == null;
			boolean isThisFormComponentIdNull = formComponentId == null;
			if (isPassedFormComponentIdNull || isThisFormComponentIdNull) { //only if one of the PK is null
				if (isPassedFormComponentIdNull != isThisFormComponentIdNull) {
					return false;
				}
			} else {
				if (!passedForm_Field_Template_PlaceHolders.getFormComponentId().equals(formComponentId)) {
					return false;
				}
			}
			// Same null-aware comparison for the second key column, reached only after the first
			// key column matched.
			boolean isPassedPlaceholderNull = passedForm_Field_Template_PlaceHolders.getPlaceholder() == null;
			boolean isThisPlaceholderNull = placeholder == null;
			if (isPassedPlaceholderNull || isThisPlaceholderNull) { //only if one of the PK is null
				if (isPassedPlaceholderNull != isThisPlaceholderNull) {
					return false;
				}
			} else {
				if (!passedForm_Field_Template_PlaceHolders.getPlaceholder().equals(placeholder)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Adds the key hashes to the starting -1: FORM_COMPONENT_ID 5 and PLACEHOLDER 2 give -1 + 5 +
	 * 2 = 6, which is then returned on later calls without being recomputed.
	 */
	public int hashCode() {
		if (hashCode == -1) {
			if (formComponentId != null) {
				hashCode += formComponentId.hashCode();
			}
			if (placeholder != null) {
				hashCode += placeholder.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces text such as
	 * Form_Field_Template_PlaceHolders={FORM_COMPONENT_ID=7,PLACEHOLDER=null,REFERRED_FORM_COMPONENT_ID=9}.
	 */
	public String toString() {
		final String equal = "=", comma = ",";
		StringBuilder s = new StringBuilder();
		s.append(getTableNameInDataBase()).append(equal).append("{");
		s.append("FORM_COMPONENT_ID").append(equal).append(getFormComponentId());
		s.append(comma);
		s.append("PLACEHOLDER").append(equal).append(getPlaceholder());
		s.append(comma);
		s.append("REFERRED_FORM_COMPONENT_ID").append(equal).append(getReferredFormComponentId());
		s.append("}");
		return s.toString();
	}

	/**
	 * Writes the three columns in a fixed order, each as a marker byte 'p' for null or 's'
	 * followed by the value; for example 7, null, 9 takes 1+8 + 1 + 1+8 = 19 bytes; parentDataSet
	 * and the beans are not written.
	 */
	public void writeExternal(ObjectOutput objectoutput) throws IOException {
		if (formComponentId == null) {
			objectoutput.writeByte('p');
		} else {
			objectoutput.writeByte('s');
			objectoutput.writeLong(formComponentId);
		}
		if (placeholder == null) {
			objectoutput.writeByte('p');
		} else {
			objectoutput.writeByte('s');
			objectoutput.writeInt(placeholder);
		}
		if (referredFormComponentId == null) {
			objectoutput.writeByte('p');
		} else {
			objectoutput.writeByte('s');
			objectoutput.writeLong(referredFormComponentId);
		}
	}

	/**
	 * Must read in the same order as writeExternal; any marker other than 'p' is taken as "value
	 * follows", and a field whose marker is 'p' keeps its current value.
	 */
	public void readExternal(ObjectInput objectinput) throws IOException, ClassNotFoundException {
		if (objectinput.readByte() != 'p') {
			formComponentId = objectinput.readLong();
		}
		if (objectinput.readByte() != 'p') {
			placeholder = objectinput.readInt();
		}
		if (objectinput.readByte() != 'p') {
			referredFormComponentId = objectinput.readLong();
		}
	}

	/**
	 * Each builder below pairs a column with one operator code (0, 1, 4 to 9), matching the cases
	 * handled in evaluate; the In and NotIn forms take a List of values.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "FORM_COMPONENT_ID", formComponentId, 0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "FORM_COMPONENT_ID", formComponentId, 4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "FORM_COMPONENT_ID", formComponentId, 5);
	}

	public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "FORM_COMPONENT_ID", formComponentId, 8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "FORM_COMPONENT_ID", formComponentId, 6);
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "FORM_COMPONENT_ID", formComponentId, 7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "FORM_COMPONENT_ID", formComponentId, 1);
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "FORM_COMPONENT_ID", formComponentId, 9);
	}

	/**
	 * The PLACEHOLDER builders use Integer values, matching the Integer casts in evaluate for this
	 * column.
	 */
	public static BeanPredicate placeholderEqual(Integer placeholder) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "PLACEHOLDER", placeholder, 0);
	}

	public static BeanPredicate placeholderGreaterThanOrEqual(Integer placeholder) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "PLACEHOLDER", placeholder, 4);
	}

	public static BeanPredicate placeholderGreaterThan(Integer placeholder) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "PLACEHOLDER", placeholder, 5);
	}

	public static BeanPredicate placeholderIn(List<Integer> placeholder) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "PLACEHOLDER", placeholder, 8);
	}

	public static BeanPredicate placeholderLessThanOrEqual(Integer placeholder) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "PLACEHOLDER", placeholder, 6);
	}

	public static BeanPredicate placeholderLessThan(Integer placeholder) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "PLACEHOLDER", placeholder, 7);
	}

	public static BeanPredicate placeholderNotEqual(Integer placeholder) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "PLACEHOLDER", placeholder, 1);
	}

	public static BeanPredicate placeholderNotIn(List<Integer> placeholder) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "PLACEHOLDER", placeholder, 9);
	}

	/**
	 * Builders for the non-key REFERRED_FORM_COMPONENT_ID column, with the same operator codes as
	 * the key columns.
	 */
	public static BeanPredicate referredFormComponentIdEqual(Long referredFormComponentId) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "REFERRED_FORM_COMPONENT_ID", referredFormComponentId, 0);
	}

	public static BeanPredicate referredFormComponentIdGreaterThanOrEqual(Long referredFormComponentId) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "REFERRED_FORM_COMPONENT_ID", referredFormComponentId, 4);
	}

	public static BeanPredicate referredFormComponentIdGreaterThan(Long referredFormComponentId) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "REFERRED_FORM_COMPONENT_ID", referredFormComponentId, 5);
	}

	public static BeanPredicate referredFormComponentIdIn(List<Long> referredFormComponentId) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "REFERRED_FORM_COMPONENT_ID", referredFormComponentId, 8);
	}

	public static BeanPredicate referredFormComponentIdLessThanOrEqual(Long referredFormComponentId) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "REFERRED_FORM_COMPONENT_ID", referredFormComponentId, 6);
	}

	public static BeanPredicate referredFormComponentIdLessThan(Long referredFormComponentId) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "REFERRED_FORM_COMPONENT_ID", referredFormComponentId, 7);
	}

	public static BeanPredicate referredFormComponentIdNotEqual(Long referredFormComponentId) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "REFERRED_FORM_COMPONENT_ID", referredFormComponentId, 1);
	}

	public static BeanPredicate referredFormComponentIdNotIn(List<Long> referredFormComponentId) {
		return new BeanPredicate("Form_Field_Template_PlaceHolders", "REFERRED_FORM_COMPONENT_ID", referredFormComponentId, 9);
	}

	/**
	 * Joins Form_Field_Template as the base table to this table as the referenced table on
	 * FORM_COMPONENT_ID in both, with the join type passed straight through.
	 */
	public static Join getFormComponentIdJoin(int joinType) {
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		return new Join("Form_Field_Template", "Form_Field_Template_PlaceHolders", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pair as getFormComponentIdJoin with the table roles swapped, so this table is
	 * the base.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType) {
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		return new Join("Form_Field_Template_PlaceHolders", "Form_Field_Template", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name, so either alias can be left out on
	 * its own.
	 */
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Field_Template", baseTableAlias) : new Table("Form_Field_Template");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Field_Template_PlaceHolders", refTableAlias) : new Table("Form_Field_Template_PlaceHolders");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias applies to this table and refTableAlias to Form_Field_Template, the
	 * reverse of the non-reversed form.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Field_Template", refTableAlias) : new Table("Form_Field_Template");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Field_Template_PlaceHolders", baseTableAlias) : new Table("Form_Field_Template_PlaceHolders");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Joins Form_Component's FORM_COMPONENT_ID to this table's REFERRED_FORM_COMPONENT_ID, the
	 * only join whose two column names differ.
	 */
	public static Join getReferredFormComponentIdJoin(int joinType) {
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"REFERRED_FORM_COMPONENT_ID"};
		return new Join("Form_Component", "Form_Field_Template_PlaceHolders", baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the table roles, so this table's REFERRED_FORM_COMPONENT_ID is the base column and
	 * Form_Component's FORM_COMPONENT_ID the referenced one.
	 */
	public static Join getReversedReferredFormComponentIdJoin(int joinType) {
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"REFERRED_FORM_COMPONENT_ID"};
		return new Join("Form_Field_Template_PlaceHolders", "Form_Component", baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased form of the Form_Component join; a null or empty alias falls back to the plain table
	 * name.
	 */
	public static Join getReferredFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"REFERRED_FORM_COMPONENT_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Component", baseTableAlias) : new Table("Form_Component");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Field_Template_PlaceHolders", refTableAlias) : new Table("Form_Field_Template_PlaceHolders");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * baseTableAlias names this table and refTableAlias names Form_Component, with null or empty
	 * aliases falling back to plain table names.
	 */
	public static Join getReversedReferredFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"REFERRED_FORM_COMPONENT_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Component", refTableAlias) : new Table("Form_Component");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Field_Template_PlaceHolders", baseTableAlias) : new Table("Form_Field_Template_PlaceHolders");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}

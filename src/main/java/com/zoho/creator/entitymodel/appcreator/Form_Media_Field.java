/*
 * Maps one row of the Form_Media_Field table, a FORM_COMPONENT_ID key plus a DURATION value, to an
 * entity held by a parent EntityDataSet. Values arrive through the two update methods.
 * updateRelations then links the entity to the Form_Text_Field entity with the same id, found
 * through that data set. evaluate and the static BeanPredicate factories share one set of operator
 * codes for in-memory filtering, while the Criteria and Join helpers build database queries.
 * Equality, hashing and the entity key depend on formComponentId alone, and serialization writes
 * each field behind a marker byte.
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

public class Form_Media_Field implements Entity, Externalizable {

	/**
	 * Sentinel meaning the hash has not been computed yet; hashCode() fills it in lazily.
	 */
	static final long serialVersionUID = 1997053240L;
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	public Form_Media_Field() {
		hashCode = -1;
	}

	public Form_Media_Field(EntityDataSet para_parentDataSet) {
		this.parentDataSet = para_parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two column values into an entity owned by the given data set.
	 * formComponentIdBean is not carried over, so the copy has no Form_Text_Field link until
	 * updateRelations runs against its new data set.
	 */
	public Form_Media_Field(EntityDataSet para_parentDataSet, Form_Media_Field e) {
		Form_Media_Field form_Media_Field = e;
		this.parentDataSet = para_parentDataSet;
		hashCode = -1;
		this.formComponentId = form_Media_Field.getFormComponentId();
		this.duration = form_Media_Field.getDuration();
	}

	/**
	 * Value key wrapping only the id, so two keys with the same id are equal and hash alike. For
	 * example, id 5 gives hash Long.hashCode(5) = 5 and toString "[5]".
	 */
	public static class FormMediaFieldEntityKey implements EntityKey {

		private final int hashCode;
		private final long formComponentId;

		public FormMediaFieldEntityKey(long id) {
			this.formComponentId = id;
			hashCode = Long.hashCode(id);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			FormMediaFieldEntityKey passedEntityKey = (FormMediaFieldEntityKey) object;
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
			return "[" + formComponentId + "]";
		}

	}

	@Override
	public Entity getCopy(EntityDataSet para_parentDataSet) {
		return new Form_Media_Field(para_parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Form_Media_Field";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet para_parentDataSet) {
		this.parentDataSet = para_parentDataSet;
	}

	/**
	 * Unboxes formComponentId into the long constructor, so calling this before the id is set
	 * throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new FormMediaFieldEntityKey(formComponentId);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("Form_Media_Field");
		row.set("FORM_COMPONENT_ID", formComponentId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column FORM_COMPONENT_IDColumn = new Column("Form_Media_Field", "FORM_COMPONENT_ID");
		// Operator 0 is the EQUAL code listed at evaluate, so the criteria selects the row whose
		// FORM_COMPONENT_ID matches this entity's id.
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, formComponentId, 0);
		return pkCriteria;
	}

	/**
	 * getPKColumnDetails returns this array itself, so a caller that changes it also changes what
	 * isPrimaryKey accepts.
	 */
	private static String pkColumns[] = { "FORM_COMPONENT_ID" };

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column, so ("FORM_COMPONENT_ID", "DURATION") gives
	 * false. An empty argument list gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... colNames) {
		for (int i = 0; i < colNames.length; i++) {
			if (!ArrayUtils.contains(pkColumns, colNames[i])) {
				return false;
			}
		}
		return true;
	}

	private Long formComponentId;
	private Integer duration;
	/**
	 * Related Form_Text_Field entity, set only by updateRelations or the setter. get, equals,
	 * toString and serialization ignore it.
	 */
	private Form_Text_Field formComponentIdBean;

	@Override
	public Object get(String columnName) {
		if("FORM_COMPONENT_ID".equals(columnName)){
			return getFormComponentId();
		}
		else if("DURATION".equals(columnName)){
			return getDuration();
		}
		return null;
	}

	public void setFormComponentId(Long para_formComponentId) {
		this.formComponentId = para_formComponentId;
	}

	public Long getFormComponentId() {
		return formComponentId;
	}

	public void setDuration(Integer para_duration) {
		this.duration = para_duration;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setFormComponentIdBean(Form_Text_Field para_formComponentIdBean) {
		this.formComponentIdBean = para_formComponentIdBean;
	}

	public Form_Text_Field getFormComponentIdBean() {
		return formComponentIdBean;
	}

	/**
	 * Wraps a single equality predicate, so it matches the same entities as formComponentIdEqual
	 * alone.
	 */
	public static Predicate getPKPredicate(Long formComponentId) {
		return PredicateUtils.allPredicate(new Predicate[] { formComponentIdEqual(formComponentId) });
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null){
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
		setDuration((Integer) row.get("DURATION"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if(row == null){
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Index 0 is FORM_COMPONENT_ID and index 1 is DURATION. For a partial row, only the
		// columns present are written and the others keep their current values.
		if(row.allColumnValuesPresent()){
			setFormComponentId((Long) row.get(0));
			setDuration((Integer) row.get(1));		
		}else{
			if(row.isColumnValuePresent(0)){
				setFormComponentId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setDuration((Integer) row.get(1));
			}
		}
	}

	@Override
	public void updateRelations() {
		Form_Text_Field formMediaFieldFkEntity = null;
		if (formComponentId != null) {
			// If FORM_COMPONENT_ID is Form_Text_Field's primary key, a direct key lookup is used.
			// Otherwise the data set is searched with an equality predicate on that column.
			if (Form_Text_Field.isPrimaryKey("FORM_COMPONENT_ID")) {
				Form_Text_Field.FormTextFieldEntityKey key = new Form_Text_Field.FormTextFieldEntityKey(formComponentId);
				formMediaFieldFkEntity = (Form_Text_Field) parentDataSet.getEntity(
						"Form_Text_Field", key);
			} else {
				BeanPredicate formMediaFieldFkPredicate = Form_Text_Field
						.formComponentIdEqual(formComponentId);
				formMediaFieldFkEntity = (Form_Text_Field) parentDataSet
						.getEntity(formMediaFieldFkPredicate);
			}
		}
		if (formMediaFieldFkEntity != null) {
			this.setFormComponentIdBean(formMediaFieldFkEntity);
			// Records the link in the data set's relation index under the FORM_COMPONENT_ID
			// column, not just on this entity.
			parentDataSet.updateRelationIndex(formMediaFieldFkEntity, this,
					"FORM_COMPONENT_ID");
		}
	}

	@Override
	// 0=EQUAL,
	// 1=NOT_EQUAL,
	// 4=GREATER_EQUAL,
	// 5=GREATER_THAN,
	// 6=LESS_EQUAL,
	// 7=LESS_THAN,
	// 8=IN,
	// 9=NOT_IN
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("FORM_COMPONENT_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getFormComponentId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getFormComponentId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFormComponentId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getFormComponentId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getFormComponentId(), (Collection<Long>) value);
				case 9:
					return BeanPredicateUtil.notIn(getFormComponentId(), (Collection<Long>) value);
			}
		} else if ("DURATION".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getDuration(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getDuration(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDuration(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDuration(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDuration(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getDuration(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(getDuration(), (Collection<Integer>) value);
				case 9:
					return BeanPredicateUtil.notIn(getDuration(), (Collection<Integer>) value);
			}
		}
		return false;
	}

	/**
	 * Only formComponentId is compared, so two entities with the same id but different durations
	 * are equal. Two entities that both have a null id are also equal.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Form_Media_Field)) {
			return false;
		}
		Form_Media_Field passedForm_Media_Field = (Form_Media_Field) object;
		boolean isPassedFormComponentIdNull = passedForm_Media_Field.getFormComponentId() == null;
		boolean isThisFormComponentIdNull = formComponentId == null;
		if (isPassedFormComponentIdNull || isThisFormComponentIdNull) {
			if(isPassedFormComponentIdNull != isThisFormComponentIdNull){
				return false;
			}
		} else {
			if(!passedForm_Media_Field.getFormComponentId().equals(formComponentId)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		// The value is stored once computed, so setting a different id afterwards does not change
		// the hash already returned.
		if (hashCode == -1) {
			if(formComponentId != null){
				hashCode += formComponentId.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getFormComponentId());
		sb.append(comma);
		sb.append("DURATION");
		sb.append(equal);
		sb.append(this.getDuration());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if (this.formComponentId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.formComponentId);
		}
		if (this.duration == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.duration);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if ((int) in.readByte() != 'p') {
			formComponentId = in.readLong();
		}
		if ((int) in.readByte() != 'p') {
			duration = in.readInt();
		}
	}

	/**
	 * The numeric operator passed in each factory below matches the code list at evaluate, so
	 * these predicates and evaluate agree on meaning.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId) {
		return new BeanPredicate("Form_Media_Field", "FORM_COMPONENT_ID", formComponentId, 0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
		return new BeanPredicate("Form_Media_Field", "FORM_COMPONENT_ID", formComponentId, 4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
		return new BeanPredicate("Form_Media_Field", "FORM_COMPONENT_ID", formComponentId, 5);
	}

	/**
	 * Operator 8 (IN) takes the whole list as the comparison value, and evaluate later treats it
	 * as a Collection.
	 */
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
		return new BeanPredicate("Form_Media_Field", "FORM_COMPONENT_ID", formComponentId, 8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
		return new BeanPredicate("Form_Media_Field", "FORM_COMPONENT_ID", formComponentId, 6);
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
		return new BeanPredicate("Form_Media_Field", "FORM_COMPONENT_ID", formComponentId, 7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
		return new BeanPredicate("Form_Media_Field", "FORM_COMPONENT_ID", formComponentId, 1);
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
		return new BeanPredicate("Form_Media_Field", "FORM_COMPONENT_ID", formComponentId, 9);
	}

	public static BeanPredicate durationEqual(Integer duration) {
		return new BeanPredicate("Form_Media_Field", "DURATION", duration, 0);
	}

	public static BeanPredicate durationGreaterThanOrEqual(Integer duration) {
		return new BeanPredicate("Form_Media_Field", "DURATION", duration, 4);
	}

	public static BeanPredicate durationGreaterThan(Integer duration) {
		return new BeanPredicate("Form_Media_Field", "DURATION", duration, 5);
	}

	public static BeanPredicate durationIn(List<Integer> duration) {
		return new BeanPredicate("Form_Media_Field", "DURATION", duration, 8);
	}

	public static BeanPredicate durationLessThanOrEqual(Integer duration) {
		return new BeanPredicate("Form_Media_Field", "DURATION", duration, 6);
	}

	public static BeanPredicate durationLessThan(Integer duration) {
		return new BeanPredicate("Form_Media_Field", "DURATION", duration, 7);
	}

	public static BeanPredicate durationNotEqual(Integer duration) {
		return new BeanPredicate("Form_Media_Field", "DURATION", duration, 1);
	}

	public static BeanPredicate durationNotIn(List<Integer> duration) {
		return new BeanPredicate("Form_Media_Field", "DURATION", duration, 9);
	}

	/**
	 * Form_Text_Field is the base table and Form_Media_Field the referenced one, both joined on
	 * FORM_COMPONENT_ID. The reversed variants swap the two tables.
	 */
	public static Join getFormComponentIdJoin(int jointype) {
		String baseTabColumnNames[] = { "FORM_COMPONENT_ID" };
		String refTabColumnNames[] = { "FORM_COMPONENT_ID" };
		return new Join("Form_Text_Field", "Form_Media_Field", baseTabColumnNames,
				refTabColumnNames, jointype);
	}

	public static Join getReversedFormComponentIdJoin(int jointype) {
		String refTabColumnNames[] = { "FORM_COMPONENT_ID" };
		String baseTabColumnNames[] = { "FORM_COMPONENT_ID" };
		return new Join("Form_Media_Field", "Form_Text_Field", baseTabColumnNames,
				refTabColumnNames, jointype);
	}

	public static Join getFormComponentIdJoin(int jointype, String basetable_alias,
			String reftable_alias) {
		String baseTabColumnNames[] = { "FORM_COMPONENT_ID" };
		String refTabColumnNames[] = { "FORM_COMPONENT_ID" };
		// A null or empty alias falls back to the plain table name, so callers may pass "" to mean
		// no alias.
		Table baseTable = basetable_alias != null && !basetable_alias.isEmpty() ? new Table(
				"Form_Text_Field", basetable_alias) : new Table("Form_Text_Field");
		Table refTable = reftable_alias != null && !reftable_alias.isEmpty() ? new Table(
				"Form_Media_Field", reftable_alias) : new Table("Form_Media_Field");
		return new Join(baseTable, refTable, baseTabColumnNames, refTabColumnNames, jointype);
	}

	public static Join getReversedFormComponentIdJoin(int jointype, String basetable_alias,
			String reftable_alias) {
		String refTabColumnNames[] = { "FORM_COMPONENT_ID" };
		String baseTabColumnNames[] = { "FORM_COMPONENT_ID" };
		// In this reversed form, reftable_alias applies to Form_Text_Field and basetable_alias to
		// Form_Media_Field, which is the opposite of the unreversed method.
		Table refTable = reftable_alias != null && !reftable_alias.isEmpty() ? new Table(
				"Form_Text_Field", reftable_alias) : new Table("Form_Text_Field");
		Table baseTable = basetable_alias != null && !basetable_alias.isEmpty() ? new Table(
				"Form_Media_Field", basetable_alias) : new Table("Form_Media_Field");
		return new Join(baseTable, refTable, baseTabColumnNames, refTabColumnNames, jointype);
	}

}

/*
 * Keeps one Form_TimeField table row in memory, keyed by FORM_COMPONENT_ID, with four more
 * columns: a default value, a display option, a time interval and a duration range. Values come in
 * from a persistence Row or a positional EntityRow through the update methods. They go out as a
 * primary-key Row or Criteria, and move between processes through writeExternal and readExternal.
 * Once the row is loaded and a parent data set is set, updateRelations links the matching
 * Form_Component and registers that link in the data set. Static BeanPredicate factories, evaluate
 * and the Join builders let callers filter entities in memory or join the two tables in queries,
 * with the factories using the same operator codes that evaluate switches on.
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

@SuppressWarnings("unused")
public class Form_TimeField implements Entity, Externalizable {

	/**
	 * Version stamp checked by Java serialization when a stream is read back into this class.
	 */
	static final long serialVersionUID = 748319974L;

	/**
	 * Data set this entity belongs to; updateRelations looks the linked Form_Component up in it,
	 * so it must be set before that call. It is not written by writeExternal.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Cached result of hashCode, where -1 means not yet computed; every constructor starts it at
	 * -1, and it is never serialized.
	 */
	private int hashCode = -1;

	/**
	 * Externalizable needs this public no-argument constructor to build the instance that
	 * readExternal then fills, so every field but the hash starts null.
	 */
	public Form_TimeField() {
		super();
		hashCode = -1;
	}

	public Form_TimeField(EntityDataSet parentDataSet) {
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the five column values but not the linked Form_Component bean, so updateRelations
	 * must run again on the copy to restore that link. The cached hash starts over at -1, and a
	 * null source throws NullPointerException at the first getter call.
	 */
	public Form_TimeField(EntityDataSet parentDataSet, Form_TimeField formTimeField) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		formComponentId = formTimeField.getFormComponentId();

		defaultValue = formTimeField.getDefaultValue();

		displayOption = formTimeField.getDisplayOption();

		timeInterval = formTimeField.getTimeInterval();

		durationRange = formTimeField.getDurationRange();

	}

	/**
	 * Key for lookups by primary key: two keys are equal exactly when both are of this exact class
	 * and their ids match. The hash is fixed at construction from the primitive id, so id 42 gives
	 * Long.hashCode(42) = 42.
	 */
	public static class FormTimeFieldEntityKey implements EntityKey {

		private final long formComponentId;

		private final int hashCode;

		public FormTimeFieldEntityKey(long formComponentId) {
			super();
			this.formComponentId = formComponentId;
			this.hashCode = Long.hashCode(formComponentId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}

			// getClass is compared instead of using instanceof, so a subclass key never equals a
			// key of this class.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}

			FormTimeFieldEntityKey passedEntityKey = (FormTimeFieldEntityKey) object;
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
			// Id 42 renders as [42].
			return "[" + formComponentId + "]";
		}

	}

	/**
	 * Delegates to the copy constructor, so the copy belongs to the given data set and starts
	 * without the linked Form_Component bean.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Form_TimeField(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Form_TimeField";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Builds a new key on every call; a null formComponentId is unboxed into the key's primitive
	 * field and throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new FormTimeFieldEntityKey(formComponentId);
	}

	/**
	 * Only the key column is set, so the row names the database record without carrying the other
	 * four values.
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Form_TimeField");
		row.set("FORM_COMPONENT_ID", formComponentId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;

		Column FORM_COMPONENT_IDColumn = new Column("Form_TimeField", "FORM_COMPONENT_ID");
		// Uses operator code 0, the same code formComponentIdEqual passes for equality.
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, formComponentId, 0);

		return pkCriteria;

	}

	/**
	 * Names of the primary-key columns. getPKColumnDetails returns this array itself rather than a
	 * copy, and isPrimaryKey reads the same array.
	 */
	private static String[] pkColumns = new String[] { "FORM_COMPONENT_ID" };

	private Long formComponentId;

	private String defaultValue;

	private Integer displayOption;

	private Integer timeInterval;

	private String durationRange;

	/**
	 * Linked Form_Component row, filled only by updateRelations or its setter; it is not copied,
	 * compared, hashed or serialized.
	 */
	private Form_Component formComponentIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is a primary-key column: ("FORM_COMPONENT_ID") gives true,
	 * while ("FORM_COMPONENT_ID", "DEFAULT_VALUE") returns false at the second name. An empty
	 * argument list skips the loop and returns true.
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
	 * Maps an exact, case-sensitive column name to its getter. An unknown name returns null, the
	 * same result as a known column that holds null.
	 */
	public Object get(String columnName) {

		if ("FORM_COMPONENT_ID".equals(columnName)) {
			return (getFormComponentId());
		}

		if ("DEFAULT_VALUE".equals(columnName)) {
			return (getDefaultValue());
		}

		if ("DISPLAY_OPTION".equals(columnName)) {
			return (getDisplayOption());
		}

		if ("TIME_INTERVAL".equals(columnName)) {
			return (getTimeInterval());
		}

		if ("DURATION_RANGE".equals(columnName)) {
			return (getDurationRange());
		}

		return null;
	}

	public void setFormComponentId(Long formComponentId) {
		this.formComponentId = formComponentId;
	}

	public Long getFormComponentId() {
		return formComponentId;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDisplayOption(Integer displayOption) {
		this.displayOption = displayOption;
	}

	public Integer getDisplayOption() {
		return displayOption;
	}

	public void setTimeInterval(Integer timeInterval) {
		this.timeInterval = timeInterval;
	}

	public Integer getTimeInterval() {
		return timeInterval;
	}

	public void setDurationRange(String durationRange) {
		this.durationRange = durationRange;
	}

	public String getDurationRange() {
		return durationRange;
	}

	public void setFormComponentIdBean(Form_Component formComponentIdBean) {
		this.formComponentIdBean = formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean() {
		return formComponentIdBean;
	}

	/**
	 * Wraps the single key-equality predicate in an all-of predicate, so it matches exactly the
	 * entities whose id equals formComponentId.
	 */
	public static Predicate getPKPredicate(Long formComponentId) {
		return PredicateUtils.allPredicate(new Predicate[] { formComponentIdEqual(formComponentId) });

	}

	/**
	 * A null row leaves the entity unchanged, and a row from another table throws. All five fields
	 * are overwritten, with null where the row holds null, and each cast throws ClassCastException
	 * if the row holds another type. The cached hash is not reset here.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {

		if (row == null) {
			return;
		}

		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));

		setDefaultValue((String) row.get("DEFAULT_VALUE"));

		setDisplayOption((Integer) row.get("DISPLAY_OPTION"));

		setTimeInterval((Integer) row.get("TIME_INTERVAL"));

		setDurationRange((String) row.get("DURATION_RANGE"));

	}

	/**
	 * Reads columns by position in the fixed order FORM_COMPONENT_ID, DEFAULT_VALUE,
	 * DISPLAY_OPTION, TIME_INTERVAL, DURATION_RANGE; each index is cast to that column's type, so
	 * a row in any other order fails the casts or mixes columns. A null row is ignored and a row
	 * from another table throws.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {

		if (row == null) {
			return;
		}

		if (!(row.getTableName().equals(getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// A complete row overwrites all five fields, nulls included. A partial row overwrites only
		// the columns it carries: with only index 3 present, just timeInterval changes and the
		// other four fields keep their values.
		if (row.allColumnValuesPresent()) {
			setFormComponentId((Long) row.get(0));

			setDefaultValue((String) row.get(1));

			setDisplayOption((Integer) row.get(2));

			setTimeInterval((Integer) row.get(3));

			setDurationRange((String) row.get(4));

		} else {
			if (row.isColumnValuePresent(0)) {
				setFormComponentId((Long) row.get(0));
			}

			if (row.isColumnValuePresent(1)) {
				setDefaultValue((String) row.get(1));
			}

			if (row.isColumnValuePresent(2)) {
				setDisplayOption((Integer) row.get(2));
			}

			if (row.isColumnValuePresent(3)) {
				setTimeInterval((Integer) row.get(3));
			}

			if (row.isColumnValuePresent(4)) {
				setDurationRange((String) row.get(4));
			}

		}

	}

	/**
	 * Needs parentDataSet whenever formComponentId is set, or the lookup throws
	 * NullPointerException. With a null id or no match, nothing changes and any previously linked
	 * bean stays in place.
	 */
	@Override
	public void updateRelations() {

		Form_Component formTimefieldFkEntity = null;

		if (formComponentId != null) {
			// A direct key lookup is used when FORM_COMPONENT_ID alone is Form_Component's primary
			// key; otherwise the data set is searched with an equality predicate on that column.
			if (Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId);
				formTimefieldFkEntity = (Form_Component) parentDataSet.getEntity("Form_Component", key);
			} else {
				BeanPredicate formTimefieldFkPredicate = Form_Component.formComponentIdEqual(formComponentId);
				formTimefieldFkEntity = (Form_Component) parentDataSet.getEntity(formTimefieldFkPredicate);
			}
		}

		if (formTimefieldFkEntity != null) {
			setFormComponentIdBean(formTimefieldFkEntity);
			// Records the pair in the data set's relation index under the FORM_COMPONENT_ID
			// column, after the bean is stored on this entity.
			parentDataSet.updateRelationIndex(formTimefieldFkEntity, this, "FORM_COMPONENT_ID");
		}

	}

	/**
	 * Tests one column against value using the factories' operator codes: 0 equal, 1 not equal, 4
	 * at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in. Any other code, including 2 and 3,
	 * or an unknown column name falls through to false. For codes 4 to 7 the value must have the
	 * column's type, and for 8 and 9 it must be a Collection, or the cast throws
	 * ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {

		if ("FORM_COMPONENT_ID".equals(columnName)) {
			switch (operator) {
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
				return BeanPredicateUtil.in(getFormComponentId(), (Collection<?>) value);
			}
			case 9: {
				return BeanPredicateUtil.notIn(getFormComponentId(), (Collection<?>) value);
			}
			}
		}

		else if ("DEFAULT_VALUE".equals(columnName)) {
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(getDefaultValue(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(getDefaultValue(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(getDefaultValue(), (String) value);
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(getDefaultValue(), (String) value);
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(getDefaultValue(), (String) value);
			}
			case 7: {
				return BeanPredicateUtil.lessThan(getDefaultValue(), (String) value);
			}
			case 8: {
				return BeanPredicateUtil.in(getDefaultValue(), (Collection<?>) value);
			}
			case 9: {
				return BeanPredicateUtil.notIn(getDefaultValue(), (Collection<?>) value);
			}
			// Codes 10 to 13 (starts with, ends with, contains, not contains) exist only for
			// DEFAULT_VALUE and DURATION_RANGE; on the numeric columns those codes reach the final
			// return false.
			case 10: {
				return BeanPredicateUtil.startsWith(getDefaultValue(), (String) value);
			}
			case 11: {
				return BeanPredicateUtil.endsWith(getDefaultValue(), (String) value);
			}
			case 12: {
				return BeanPredicateUtil.contains(getDefaultValue(), (String) value);
			}
			case 13: {
				return BeanPredicateUtil.notContains(getDefaultValue(), (String) value);
			}
			}
		}

		else if ("DISPLAY_OPTION".equals(columnName)) {
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(getDisplayOption(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(getDisplayOption(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(getDisplayOption(), (Integer) value);
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(getDisplayOption(), (Integer) value);
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(getDisplayOption(), (Integer) value);
			}
			case 7: {
				return BeanPredicateUtil.lessThan(getDisplayOption(), (Integer) value);
			}
			case 8: {
				return BeanPredicateUtil.in(getDisplayOption(), (Collection<?>) value);
			}
			case 9: {
				return BeanPredicateUtil.notIn(getDisplayOption(), (Collection<?>) value);
			}
			}
		}

		else if ("TIME_INTERVAL".equals(columnName)) {
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(getTimeInterval(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(getTimeInterval(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(getTimeInterval(), (Integer) value);
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(getTimeInterval(), (Integer) value);
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(getTimeInterval(), (Integer) value);
			}
			case 7: {
				return BeanPredicateUtil.lessThan(getTimeInterval(), (Integer) value);
			}
			case 8: {
				return BeanPredicateUtil.in(getTimeInterval(), (Collection<?>) value);
			}
			case 9: {
				return BeanPredicateUtil.notIn(getTimeInterval(), (Collection<?>) value);
			}
			}
		}

		else if ("DURATION_RANGE".equals(columnName)) {
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(getDurationRange(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(getDurationRange(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(getDurationRange(), (String) value);
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(getDurationRange(), (String) value);
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(getDurationRange(), (String) value);
			}
			case 7: {
				return BeanPredicateUtil.lessThan(getDurationRange(), (String) value);
			}
			case 8: {
				return BeanPredicateUtil.in(getDurationRange(), (Collection<?>) value);
			}
			case 9: {
				return BeanPredicateUtil.notIn(getDurationRange(), (Collection<?>) value);
			}
			case 10: {
				return BeanPredicateUtil.startsWith(getDurationRange(), (String) value);
			}
			case 11: {
				return BeanPredicateUtil.endsWith(getDurationRange(), (String) value);
			}
			case 12: {
				return BeanPredicateUtil.contains(getDurationRange(), (String) value);
			}
			case 13: {
				return BeanPredicateUtil.notContains(getDurationRange(), (String) value);
			}
			}
		}

		return false;
	}

	/**
	 * Compares only formComponentId, so two entities with the same id but different default values
	 * or intervals are equal. The instanceof check also lets an instance of a subclass compare
	 * equal.
	 */
	@Override
	public boolean equals(Object object) {

		if (object == null) {
			return false;
		}

		if (this == object) {
			return true;
		}

		if (!(object instanceof Form_TimeField)) {
			return false;
		}

		Form_TimeField passedFormTimeField = (Form_TimeField) object;

		boolean isPassedFormComponentIdNull = passedFormTimeField.getFormComponentId() == null;
		boolean isThisFormComponentIdNull = formComponentId == null;

		// Both ids set: compare by value. Exactly one null: unequal. Both null: falls through to
		// true.
		if (!isPassedFormComponentIdNull && !isThisFormComponentIdNull) {
			if (!(passedFormTimeField.getFormComponentId().equals(formComponentId))) {
				return false;
			}
		} else if (isPassedFormComponentIdNull != isThisFormComponentIdNull) {
			return false;
		}

		return true;
	}

	/**
	 * Computed lazily from the id and stored: the result is formComponentId.hashCode() - 1, so id
	 * 5 gives 4. A null id returns -1 without storing anything. Once stored, the value is returned
	 * on later calls even after setFormComponentId changes the id. An id whose hash is 0 leaves
	 * the field at -1, so the same result is recomputed on each call.
	 */
	@Override
	public int hashCode() {
		if (hashCode == -1 && formComponentId != null) {
			hashCode += formComponentId.hashCode();
		}
		return hashCode;
	}

	/**
	 * For id 5 with only a time interval of 15 set, this yields
	 * Form_TimeField={FORM_COMPONENT_ID=5,DEFAULT_VALUE=null,DISPLAY_OPTION=null,TIME_INTERVAL=15,DURATION_RANGE=null}.
	 */
	public String toString() {
		String equal = "="; //NO I18N
		String comma = ","; //NO I18N
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFormComponentId());
		sb.append(comma);
		sb.append("DEFAULT_VALUE");
		sb.append(equal);
		sb.append(getDefaultValue());
		sb.append(comma);
		sb.append("DISPLAY_OPTION");
		sb.append(equal);
		sb.append(getDisplayOption());
		sb.append(comma);
		sb.append("TIME_INTERVAL");
		sb.append(equal);
		sb.append(getTimeInterval());
		sb.append(comma);
		sb.append("DURATION_RANGE");
		sb.append(equal);
		sb.append(getDurationRange());
		sb.append("}"); //NO i18N
		return sb.toString();
	}

	/**
	 * Writes each of the five columns in fixed order as a marker byte, 'p' for null or 's'
	 * followed by the value, so an entity with all columns null takes five bytes. The parent data
	 * set, the linked bean and the cached hash are not written. Strings go through writeUTF, which
	 * throws UTFDataFormatException when a value encodes to more than 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if (formComponentId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(formComponentId);
		}
		if (defaultValue == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(defaultValue);
		}
		if (displayOption == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(displayOption);
		}
		if (timeInterval == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(timeInterval);
		}
		if (durationRange == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(durationRange);
		}

	}

	/**
	 * Treats any marker other than 'p' as a value present, so the field order must mirror
	 * writeExternal exactly; one skipped field shifts every later read. A field whose marker is
	 * 'p' keeps its current value, which is null on an instance made by the no-argument
	 * constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != (byte) 'p') {
			formComponentId = in.readLong();
		}
		if (in.readByte() != (byte) 'p') {
			defaultValue = (java.lang.String) in.readUTF();
		}
		if (in.readByte() != (byte) 'p') {
			displayOption = in.readInt();
		}
		if (in.readByte() != (byte) 'p') {
			timeInterval = in.readInt();
		}
		if (in.readByte() != (byte) 'p') {
			durationRange = (java.lang.String) in.readUTF();
		}
	}

	/**
	 * Each factory builds a BeanPredicate over one column with an operator code from evaluate's
	 * switch. The In and NotIn variants take a List, which evaluate receives as a Collection.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId) {
		return new BeanPredicate("Form_TimeField", "FORM_COMPONENT_ID", formComponentId, 0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
		return new BeanPredicate("Form_TimeField", "FORM_COMPONENT_ID", formComponentId,
				4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
		return new BeanPredicate("Form_TimeField", "FORM_COMPONENT_ID", formComponentId,
				5);
	}

	public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
		return new BeanPredicate("Form_TimeField", "FORM_COMPONENT_ID", formComponentId, 8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
		return new BeanPredicate("Form_TimeField", "FORM_COMPONENT_ID", formComponentId, 6);
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
		return new BeanPredicate("Form_TimeField", "FORM_COMPONENT_ID", formComponentId, 7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
		return new BeanPredicate("Form_TimeField", "FORM_COMPONENT_ID", formComponentId, 1);
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
		return new BeanPredicate("Form_TimeField", "FORM_COMPONENT_ID", formComponentId, 9);
	}

	/**
	 * Only DEFAULT_VALUE and DURATION_RANGE get the text operators 10 to 13; the numeric columns
	 * have no such factories.
	 */
	public static BeanPredicate defaultValueContains(String defaultValue) {
		return new BeanPredicate("Form_TimeField", "DEFAULT_VALUE", defaultValue, 12);
	}

	public static BeanPredicate defaultValueEndsWith(String defaultValue) {
		return new BeanPredicate("Form_TimeField", "DEFAULT_VALUE", defaultValue, 11);
	}

	public static BeanPredicate defaultValueNotContains(String defaultValue) {
		return new BeanPredicate("Form_TimeField", "DEFAULT_VALUE", defaultValue, 13);
	}

	public static BeanPredicate defaultValueStartsWith(String defaultValue) {
		return new BeanPredicate("Form_TimeField", "DEFAULT_VALUE", defaultValue, 10);
	}

	public static BeanPredicate defaultValueEqual(String defaultValue) {
		return new BeanPredicate("Form_TimeField", "DEFAULT_VALUE", defaultValue, 0);
	}

	public static BeanPredicate defaultValueIn(List<String> defaultValue) {
		return new BeanPredicate("Form_TimeField", "DEFAULT_VALUE", defaultValue, 8);
	}

	public static BeanPredicate defaultValueNotEqual(String defaultValue) {
		return new BeanPredicate("Form_TimeField", "DEFAULT_VALUE", defaultValue, 1);
	}

	public static BeanPredicate defaultValueNotIn(List<String> defaultValue) {
		return new BeanPredicate("Form_TimeField", "DEFAULT_VALUE", defaultValue, 9);
	}

	public static BeanPredicate displayOptionEqual(Integer displayOption) {
		return new BeanPredicate("Form_TimeField", "DISPLAY_OPTION", displayOption, 0);
	}

	public static BeanPredicate displayOptionGreaterThanOrEqual(Integer displayOption) {
		return new BeanPredicate("Form_TimeField", "DISPLAY_OPTION", displayOption, 4);
	}

	public static BeanPredicate displayOptionGreaterThan(Integer displayOption) {
		return new BeanPredicate("Form_TimeField", "DISPLAY_OPTION", displayOption, 5);
	}

	public static BeanPredicate displayOptionIn(List<Integer> displayOption) {
		return new BeanPredicate("Form_TimeField", "DISPLAY_OPTION", displayOption, 8);
	}

	public static BeanPredicate displayOptionLessThanOrEqual(Integer displayOption) {
		return new BeanPredicate("Form_TimeField", "DISPLAY_OPTION", displayOption, 6);
	}

	public static BeanPredicate displayOptionLessThan(Integer displayOption) {
		return new BeanPredicate("Form_TimeField", "DISPLAY_OPTION", displayOption, 7);
	}

	public static BeanPredicate displayOptionNotEqual(Integer displayOption) {
		return new BeanPredicate("Form_TimeField", "DISPLAY_OPTION", displayOption, 1);
	}

	public static BeanPredicate displayOptionNotIn(List<Integer> displayOption) {
		return new BeanPredicate("Form_TimeField", "DISPLAY_OPTION", displayOption, 9);
	}

	public static BeanPredicate timeIntervalEqual(Integer timeInterval) {
		return new BeanPredicate("Form_TimeField", "TIME_INTERVAL", timeInterval, 0);
	}

	public static BeanPredicate timeIntervalGreaterThanOrEqual(Integer timeInterval) {
		return new BeanPredicate("Form_TimeField", "TIME_INTERVAL", timeInterval, 4);
	}

	public static BeanPredicate timeIntervalGreaterThan(Integer timeInterval) {
		return new BeanPredicate("Form_TimeField", "TIME_INTERVAL", timeInterval, 5);
	}

	public static BeanPredicate timeIntervalIn(List<Integer> timeInterval) {
		return new BeanPredicate("Form_TimeField", "TIME_INTERVAL", timeInterval, 8);
	}

	public static BeanPredicate timeIntervalLessThanOrEqual(Integer timeInterval) {
		return new BeanPredicate("Form_TimeField", "TIME_INTERVAL", timeInterval, 6);
	}

	public static BeanPredicate timeIntervalLessThan(Integer timeInterval) {
		return new BeanPredicate("Form_TimeField", "TIME_INTERVAL", timeInterval, 7);
	}

	public static BeanPredicate timeIntervalNotEqual(Integer timeInterval) {
		return new BeanPredicate("Form_TimeField", "TIME_INTERVAL", timeInterval, 1);
	}

	public static BeanPredicate timeIntervalNotIn(List<Integer> timeInterval) {
		return new BeanPredicate("Form_TimeField", "TIME_INTERVAL", timeInterval, 9);
	}

	public static BeanPredicate durationRangeContains(String durationRange) {
		return new BeanPredicate("Form_TimeField", "DURATION_RANGE", durationRange, 12);
	}

	public static BeanPredicate durationRangeEndsWith(String durationRange) {
		return new BeanPredicate("Form_TimeField", "DURATION_RANGE", durationRange, 11);
	}

	public static BeanPredicate durationRangeNotContains(String durationRange) {
		return new BeanPredicate("Form_TimeField", "DURATION_RANGE", durationRange, 13);
	}

	public static BeanPredicate durationRangeStartsWith(String durationRange) {
		return new BeanPredicate("Form_TimeField", "DURATION_RANGE", durationRange, 10);
	}

	public static BeanPredicate durationRangeEqual(String durationRange) {
		return new BeanPredicate("Form_TimeField", "DURATION_RANGE", durationRange, 0);
	}

	public static BeanPredicate durationRangeIn(List<String> durationRange) {
		return new BeanPredicate("Form_TimeField", "DURATION_RANGE", durationRange, 8);
	}

	public static BeanPredicate durationRangeNotEqual(String durationRange) {
		return new BeanPredicate("Form_TimeField", "DURATION_RANGE", durationRange, 1);
	}

	public static BeanPredicate durationRangeNotIn(List<String> durationRange) {
		return new BeanPredicate("Form_TimeField", "DURATION_RANGE", durationRange, 9);
	}

	/**
	 * Form_Component is the base table and Form_TimeField the referenced one, matched on
	 * FORM_COMPONENT_ID on both sides. The reversed builder swaps the two tables.
	 */
	public static Join getFormComponentIdJoin(int joinType) {
		return new Join("Form_Component", "Form_TimeField", new String[] { "FORM_COMPONENT_ID" },
				new String[] { "FORM_COMPONENT_ID" }, joinType);
	}

	public static Join getReversedFormComponentIdJoin(int joinType) {
		return new Join("Form_TimeField", "Form_Component", new String[] { "FORM_COMPONENT_ID" },
				new String[] { "FORM_COMPONENT_ID" }, joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name, so callers can alias either side
	 * on its own.
	 */
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		return new Join(
				baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Component", baseTableAlias)
						: new Table("Form_Component"),
				refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_TimeField", refTableAlias)
						: new Table("Form_TimeField"),
				new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" },
				joinType);
	}

	/**
	 * Applies the same alias rule, with Form_TimeField as the base table and Form_Component as the
	 * referenced one.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		return new Join(
				baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_TimeField", baseTableAlias)
						: new Table("Form_TimeField"),
				refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Component", refTableAlias)
						: new Table("Form_Component"),
				new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" },
				joinType);
	}
}

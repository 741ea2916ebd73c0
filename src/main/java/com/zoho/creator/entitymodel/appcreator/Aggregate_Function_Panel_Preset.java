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

public class Aggregate_Function_Panel_Preset implements Entity,
		Externalizable {

	/**
	 * Readers compare this value with the writer's class, so changing it stops previously written
	 * streams from being read.
	 */
	static final long serialVersionUID = 1819705869L;
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * Default Constructor
	 */
	public Aggregate_Function_Panel_Preset() {
		// Externalizable needs this public no-arg constructor to rebuild instances. parentDataSet
		// stays null until setParentDataSet is called, and updateRelations needs it whenever an id
		// is set.
		this.hashCode = -1;
	}

	/**
	 * Constructor
	 */
	public Aggregate_Function_Panel_Preset(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copy constructor
	 */
	public Aggregate_Function_Panel_Preset(EntityDataSet parentDataSet,
			Aggregate_Function_Panel_Preset entity) {
		// Only the three column values are copied. The related beans are not, and the hash is
		// reset so it is recomputed from the copied presetId.
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.presetId = entity.getPresetId();
		this.formId = entity.getFormId();
		this.function = entity.getFunction();
	}

	/**
	 * Primary Key for Aggregate_Function_Panel_Preset
	 * Entity
	 */
	public static class AggregateFunctionPanelPresetEntityKey implements
			Entity.EntityKey {

		private final long presetId;
		private final int hashCode;

		/**
		 * Constructor
		 */
		public AggregateFunctionPanelPresetEntityKey(long presetId) {
			this.presetId = presetId;
			// The field is final, so the hash is computed once from the id. equals compares the
			// same id, so the two stay consistent.
			this.hashCode = Long.hashCode(presetId);
		}

		/**
		 * @see com.zoho.creator.entitymodel.Entity.EntityKey#equals(Object)
		 */
		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// getClass is used here, while the entity's equals uses instanceof.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			AggregateFunctionPanelPresetEntityKey passedEntityKey = (AggregateFunctionPanelPresetEntityKey) object;
			if (this.presetId != passedEntityKey.presetId) {
				return false;
			}
			return true;
		}

		/**
		 * @see com.zoho.creator.entitymodel.Entity.EntityKey#hashCode()
		 */
		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString() {
			return "[" + presetId + "]";
		}
	}

	/**
	 * @see com.zoho.creator.entitymodel.Entity#getCopy(EntityDataSet)
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Aggregate_Function_Panel_Preset(parentDataSet, this);
	}

	/**
	 * @see com.zoho.creator.entitymodel.Entity#getTableNameInDataBase()
	 */
	@Override
	public String getTableNameInDataBase() {
		return "Aggregate_Function_Panel_Preset";
	}

	/**
	 * @see com.zoho.creator.entitymodel.Entity#getParentDataSet()
	 */
	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	/**
	 * @see com.zoho.creator.entitymodel.Entity#setParentDataSet(EntityDataSet)
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * @see com.zoho.creator.entitymodel.Entity#getPrimaryKey()
	 */
	@Override
	public Entity.EntityKey getPrimaryKey() {
		// The key takes a primitive long, so a null presetId is unboxed here and throws
		// NullPointerException.
		return new AggregateFunctionPanelPresetEntityKey(presetId);
	}

	/**
	 * @see com.zoho.creator.entitymodel.Entity#getRowWithPK()
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Aggregate_Function_Panel_Preset");
		row.set("PRESET_ID", this.presetId);
		return row;
	}

	/**
	 * @see com.zoho.creator.entitymodel.Entity#getPrimaryKeyCriteria()
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column PRESET_IDColumn = new Column("Aggregate_Function_Panel_Preset",
				"PRESET_ID");
		// Operator 0 is the same equality code that evaluate and presetIdEqual use.
		pkCriteria = new Criteria(PRESET_IDColumn, this.presetId, 0);
		return pkCriteria;
	}

	private static String pkColumns[] = { "PRESET_ID", };

	private Long presetId;
	private Long formId;
	private Integer function;

	private Page_Panel_Preset presetIdBean;
	private Form formIdBean;

	/**
	 * Primary key columns of the entity
	 */
	public static String[] getPKColumnDetails() {
		// The shared array itself is returned, so a caller that writes to it changes what
		// isPrimaryKey accepts.
		return pkColumns;
	}

	/**
	 * Returns true if every one of the given keys is a primary key column
	 * of the entity, false otherwise
	 */
	public static boolean isPrimaryKey(String... keys) {
		// Matching is exact and case-sensitive. An empty argument list returns true.
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the column value to the @param
	 * columnName
	 */
	@Override
	public Object get(String columnName) {
		if ("PRESET_ID".equals(columnName)) {
			return getPresetId();
		}
		if ("FORM_ID".equals(columnName)) {
			return getFormId();
		}
		if ("FUNCTION".equals(columnName)) {
			return getFunction();
		}

		// An unknown column name and a column whose value is null both return null.
		return null;
	}

	/**
	 * Set param PRESET_ID to the entity of type
	 * Aggregate_Function_Panel_Preset
	 */
	public void setPresetId(Long presetId) {
		this.presetId = presetId;
	}

	/**
	 * Get PRESET_ID of the entity of type Aggregate_Function_Panel_Preset
	 */
	public Long getPresetId() {
		return presetId;
	}

	/**
	 * Set param FORM_ID to the entity of type
	 * Aggregate_Function_Panel_Preset
	 */
	public void setFormId(Long formId) {
		this.formId = formId;
	}

	/**
	 * Get FORM_ID of the entity of type Aggregate_Function_Panel_Preset
	 */
	public Long getFormId() {
		return formId;
	}

	/**
	 * Set param FUNCTION to the entity of type
	 * Aggregate_Function_Panel_Preset
	 */
	public void setFunction(Integer function) {
		this.function = function;
	}

	/**
	 * Get FUNCTION of the entity of type Aggregate_Function_Panel_Preset
	 */
	public Integer getFunction() {
		return function;
	}

	/**
	 * Sets the related parent entity of type Page_Panel_Preset
	 */
	public void setPresetIdBean(Page_Panel_Preset presetIdBean) {
		this.presetIdBean = presetIdBean;
	}

	/**
	 * Returns the related parent entity of type Page_Panel_Preset
	 */
	public Page_Panel_Preset getPresetIdBean() {
		return presetIdBean;
	}

	/**
	 * Sets the related parent entity of type Form
	 */
	public void setFormIdBean(Form formIdBean) {
		this.formIdBean = formIdBean;
	}

	/**
	 * Returns the related parent entity of type Form
	 */
	public Form getFormIdBean() {
		return formIdBean;
	}

	/**
	 * Creates a predicate with the primary key of the entity of type
	 * Aggregate_Function_Panel_Preset
	 */
	public static Predicate getPKPredicate(Long presetId) {
		// With a single predicate this behaves like presetIdEqual(presetId) alone.
		return PredicateUtils
				.allPredicate(new Predicate[] { presetIdEqual(presetId) });
	}

	/**
	 * Sets values from given row
	 */
	@Override
	public void update(Row row) throws DataAccessException,
			IllegalArgumentException {
		if (row == null) {
			return;
		}
		// The original table name is compared, so a row read through an alias is still accepted.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten from the row. A value of another type than Long or Integer
		// fails here with ClassCastException.
		setPresetId((Long) row.get("PRESET_ID"));
		setFormId((Long) row.get("FORM_ID"));
		setFunction((Integer) row.get("FUNCTION"));
	}

	/**
	 * Sets values from given EntityRow
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0, 1 and 2 map to PRESET_ID, FORM_ID and FUNCTION. A partial row overwrites
		// only the columns it carries and keeps the current values of the rest.
		if (row.allColumnValuesPresent()) {
			setPresetId((Long) row.get(0));
			setFormId((Long) row.get(1));
			setFunction((Integer) row.get(2));
		} else {
			if (row.isColumnValuePresent(0)) {
				setPresetId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setFormId((Long) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				setFunction((Integer) row.get(2));
			}
		}
	}

	/**
	 * Method to update Parent Entities
	 */
	@Override
	public void updateRelations() {
		Page_Panel_Preset aggregateFunctionPanelPresetFk1Entity = null;
		// When PRESET_ID is the primary key of Page_Panel_Preset, a keyed lookup is used;
		// otherwise the parent set is searched by predicate. If no parent is found, a bean set
		// earlier is kept, not cleared.
		if (this.presetId != null) {
			if (Page_Panel_Preset.isPrimaryKey("PRESET_ID")) {
				Page_Panel_Preset.PagePanelPresetEntityKey key = new Page_Panel_Preset.PagePanelPresetEntityKey(
						this.presetId);
				aggregateFunctionPanelPresetFk1Entity = ((Page_Panel_Preset) parentDataSet
						.getEntity("Page_Panel_Preset", key));
			} else {
				BeanPredicate aggregateFunctionPanelPresetFk1Predicate = Page_Panel_Preset
						.presetIdEqual(presetId);
				aggregateFunctionPanelPresetFk1Entity = (Page_Panel_Preset) parentDataSet
						.getEntity(aggregateFunctionPanelPresetFk1Predicate);
			}
		}
		if (aggregateFunctionPanelPresetFk1Entity != null) {
			this.setPresetIdBean(aggregateFunctionPanelPresetFk1Entity);
			// The relation index is updated only when a parent was found, under the column name
			// that links the two entities.
			parentDataSet
					.updateRelationIndex(aggregateFunctionPanelPresetFk1Entity,
							this, "PRESET_ID");
		}
		Form aggregateFunctionPanelPresetFk2Entity = null;
		if (this.formId != null) {
			if (Form.isPrimaryKey("FORM_ID")) {
				Form.FormEntityKey key = new Form.FormEntityKey(this.formId);
				aggregateFunctionPanelPresetFk2Entity = ((Form) parentDataSet
						.getEntity("Form", key));
			} else {
				BeanPredicate aggregateFunctionPanelPresetFk2Predicate = Form
						.formIdEqual(formId);
				aggregateFunctionPanelPresetFk2Entity = (Form) parentDataSet
						.getEntity(aggregateFunctionPanelPresetFk2Predicate);
			}
		}
		if (aggregateFunctionPanelPresetFk2Entity != null) {
			this.setFormIdBean(aggregateFunctionPanelPresetFk2Entity);
			parentDataSet.updateRelationIndex(
					aggregateFunctionPanelPresetFk2Entity, this, "FORM_ID");
		}
	}

	/**
	 * Method to evaluate predicate value
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		// Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
		// less, 8 in, 9 not in. Any other code, and any other column, gives false. Range operators
		// cast value to the column type, and in/not in need a Collection.
		if ("PRESET_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getPresetId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getPresetId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getPresetId(),
						(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getPresetId(),
						(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getPresetId(),
						(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getPresetId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getPresetId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getPresetId(),
						(Collection) value);
			default:
				return false;
			}
		} else if ("FORM_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getFormId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getFormId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getFormId(),
						(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getFormId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFormId(),
						(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getFormId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getFormId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getFormId(), (Collection) value);
			default:
				return false;
			}
		} else if ("FUNCTION".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getFunction(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getFunction(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getFunction(),
						(Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getFunction(),
						(Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFunction(),
						(Integer) value);
			case 7:
				return BeanPredicateUtil
						.lessThan(getFunction(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(getFunction(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getFunction(),
						(Collection) value);
			default:
				return false;
			}
		}
		return false;
	}

	/**
	 * Compares entities by their PRESET_ID
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Aggregate_Function_Panel_Preset)) {
			return false;
		}
		Aggregate_Function_Panel_Preset passedAggregate_Function_Panel_Preset = (Aggregate_Function_Panel_Preset) object;
		boolean isPassedPresetIdNull = passedAggregate_Function_Panel_Preset
				.getPresetId() == null;
		boolean isThisPresetIdNull = this.presetId == null;
		if (!isPassedPresetIdNull && !isThisPresetIdNull) {
			// Only PRESET_ID is compared, so two entities with the same id but different FORM_ID
			// or FUNCTION are equal. Two entities whose presetId is null are also equal.
			if (!passedAggregate_Function_Panel_Preset.getPresetId().equals(
					this.presetId)) {
				return false;
			}
		} else if (isPassedPresetIdNull != isThisPresetIdNull) {
			return false;
		}
		return true;
	}

	/**
	 * Method to return hashCode
	 */
	@Override
	public int hashCode() {
		// The cached value starts at -1 and has presetId's hash added once, so presetId 5 gives 5
		// + (-1) = 4. A null presetId returns -1 and caches nothing. Once cached, later calls to
		// setPresetId do not change the result. A presetId whose hash is 0 leaves the value at -1,
		// so every call recomputes it and gets the same -1.
		if (this.hashCode == -1 && this.presetId != null) {
			hashCode += presetId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Returns the table name followed by the column values
	 */
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		// For example, the result looks like
		// Aggregate_Function_Panel_Preset={PRESET_ID=5,FORM_ID=null,FUNCTION=2}.
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PRESET_ID");
		sb.append(equal);
		sb.append(getPresetId());
		sb.append(comma);
		sb.append("FORM_ID");
		sb.append(equal);
		sb.append(getFormId());
		sb.append(comma);
		sb.append("FUNCTION");
		sb.append(equal);
		sb.append(getFunction());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Method to write object values to ObjectOutput
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Each field is written in the order PRESET_ID, FORM_ID, FUNCTION. A null field writes
		// only the byte 'p'. A set field writes 's' and then its value as a long, long or int.
		// With all three set that is 3 + 8 + 8 + 4 = 23 bytes; with all null it is 3 bytes.
		// readExternal must read the fields in this same order.
		if (this.presetId == null) {
			out.writeByte((byte) 'p');
		} else {
			out.writeByte((byte) 's');
			out.writeLong(this.presetId);
		}
		if (this.formId == null) {
			out.writeByte((byte) 'p');
		} else {
			out.writeByte((byte) 's');
			out.writeLong(this.formId);
		}
		if (this.function == null) {
			out.writeByte((byte) 'p');
		} else {
			out.writeByte((byte) 's');
			out.writeInt(this.function);
		}
	}

	/**
	 * Method to read object values from ObjectInput
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// Any marker other than 'p' is taken to mean a value follows. A field marked 'p' is not
		// assigned, so it keeps whatever the instance already holds. That is null only after the
		// no-arg constructor. parentDataSet and the related beans are not in the stream and must
		// be set again after reading.
		byte presetIdSNF = in.readByte();
		if (presetIdSNF != (byte) 'p') {
			this.presetId = in.readLong();
		}
		byte formIdSNF = in.readByte();
		if (formIdSNF != (byte) 'p') {
			this.formId = in.readLong();
		}
		byte functionSNF = in.readByte();
		if (functionSNF != (byte) 'p') {
			this.function = in.readInt();
		}
	}

	/**
	 * Returns predicate for PRESET_ID equal to presetId
	 */
	public static BeanPredicate presetIdEqual(Long presetId) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "PRESET_ID", presetId,
				0);
	}

	/**
	 * Returns predicate for PRESET_ID greater than or equal to presetId
	 */
	public static BeanPredicate presetIdGreaterThanOrEqual(Long presetId) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "PRESET_ID", presetId,
				4);
	}

	/**
	 * Returns predicate for PRESET_ID greater than to presetId
	 */
	public static BeanPredicate presetIdGreaterThan(Long presetId) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "PRESET_ID", presetId,
				5);
	}

	/**
	 * Returns predicate for PRESET_ID in presetId
	 */
	public static BeanPredicate presetIdIn(List<Long> presetId) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "PRESET_ID", presetId,
				8);
	}

	/**
	 * Returns predicate for PRESET_ID less than or equal to presetId
	 */
	public static BeanPredicate presetIdLessThanOrEqual(Long presetId) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "PRESET_ID", presetId,
				6);
	}

	/**
	 * Returns predicate for PRESET_ID less than to presetId
	 */
	public static BeanPredicate presetIdLessThan(Long presetId) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "PRESET_ID", presetId,
				7);
	}

	/**
	 * Returns predicate for PRESET_ID not equal to presetId
	 */
	public static BeanPredicate presetIdNotEqual(Long presetId) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "PRESET_ID", presetId,
				1);
	}

	/**
	 * Returns predicate for PRESET_ID not in presetId
	 */
	public static BeanPredicate presetIdNotIn(List<Long> presetId) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "PRESET_ID", presetId,
				9);
	}

	/**
	 * Returns predicate for FORM_ID equal to formId
	 */
	public static BeanPredicate formIdEqual(Long formId) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "FORM_ID", formId,
				0);
	}

	/**
	 * Returns predicate for FORM_ID greater than or equal to formId
	 */
	public static BeanPredicate formIdGreaterThanOrEqual(Long formId) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "FORM_ID", formId,
				4);
	}

	/**
	 * Returns predicate for FORM_ID greater than to formId
	 */
	public static BeanPredicate formIdGreaterThan(Long formId) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "FORM_ID", formId,
				5);
	}

	/**
	 * Returns predicate for FORM_ID in formId
	 */
	public static BeanPredicate formIdIn(List<Long> formId) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "FORM_ID", formId,
				8);
	}

	/**
	 * Returns predicate for FORM_ID less than or equal to formId
	 */
	public static BeanPredicate formIdLessThanOrEqual(Long formId) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "FORM_ID", formId,
				6);
	}

	/**
	 * Returns predicate for FORM_ID less than to formId
	 */
	public static BeanPredicate formIdLessThan(Long formId) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "FORM_ID", formId,
				7);
	}

	/**
	 * Returns predicate for FORM_ID not equal to formId
	 */
	public static BeanPredicate formIdNotEqual(Long formId) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "FORM_ID", formId,
				1);
	}

	/**
	 * Returns predicate for FORM_ID not in formId
	 */
	public static BeanPredicate formIdNotIn(List<Long> formId) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "FORM_ID", formId,
				9);
	}

	/**
	 * Returns predicate for FUNCTION equal to function
	 */
	public static BeanPredicate functionEqual(Integer function) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "FUNCTION", function,
				0);
	}

	/**
	 * Returns predicate for FUNCTION greater than or equal to function
	 */
	public static BeanPredicate functionGreaterThanOrEqual(Integer function) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "FUNCTION", function,
				4);
	}

	/**
	 * Returns predicate for FUNCTION greater than to function
	 */
	public static BeanPredicate functionGreaterThan(Integer function) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "FUNCTION", function,
				5);
	}

	/**
	 * Returns predicate for FUNCTION in function
	 */
	public static BeanPredicate functionIn(List<Integer> function) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "FUNCTION", function,
				8);
	}

	/**
	 * Returns predicate for FUNCTION less than or equal to function
	 */
	public static BeanPredicate functionLessThanOrEqual(Integer function) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "FUNCTION", function,
				6);
	}

	/**
	 * Returns predicate for FUNCTION less than to function
	 */
	public static BeanPredicate functionLessThan(Integer function) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "FUNCTION", function,
				7);
	}

	/**
	 * Returns predicate for FUNCTION not equal to function
	 */
	public static BeanPredicate functionNotEqual(Integer function) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "FUNCTION", function,
				1);
	}

	/**
	 * Returns predicate for FUNCTION not in function
	 */
	public static BeanPredicate functionNotIn(List<Integer> function) {
		return new BeanPredicate("Aggregate_Function_Panel_Preset", "FUNCTION", function,
				9);
	}

	/**
	 * Returns a Join for Page_Panel_Preset
	 */

	public static Join getPresetIdJoin(int joinType) {
		String[] baseColumns = { "PRESET_ID" };
		String[] refColumns = { "PRESET_ID" };
		// The parent table Page_Panel_Preset is the base and this table is the referencing side.
		// The reversed form swaps them.
		return new Join("Page_Panel_Preset",
				"Aggregate_Function_Panel_Preset", baseColumns, refColumns,
				joinType);
	}

	/**
	 * Returns a reversed Join for Page_Panel_Preset
	 */

	public static Join getReversedPresetIdJoin(int joinType) {
		String[] refColumns = { "PRESET_ID" };
		String[] baseColumns = { "PRESET_ID" };
		return new Join("Aggregate_Function_Panel_Preset",
				"Page_Panel_Preset", baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a Join for Page_Panel_Preset on aliases
	 */

	public static Join getPresetIdJoin(int joinType, String baseTableAlias,
			String refTableAlias) {
		String[] baseColumns = { "PRESET_ID" };
		String[] refColumns = { "PRESET_ID" };
		// A null or empty alias means the table is used under its own name.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table(
				"Page_Panel_Preset", baseTableAlias) : new Table(
				"Page_Panel_Preset");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table(
				"Aggregate_Function_Panel_Preset", refTableAlias)
				: new Table("Aggregate_Function_Panel_Preset");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a reversed Join for Page_Panel_Preset on aliases
	 */

	public static Join getReversedPresetIdJoin(int joinType,
			String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "PRESET_ID" };
		String[] baseColumns = { "PRESET_ID" };
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table(
				"Page_Panel_Preset", refTableAlias) : new Table(
				"Page_Panel_Preset");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table(
				"Aggregate_Function_Panel_Preset", baseTableAlias)
				: new Table("Aggregate_Function_Panel_Preset");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a Join for Form
	 */

	public static Join getFormIdJoin(int joinType) {
		String[] baseColumns = { "FORM_ID" };
		String[] refColumns = { "FORM_ID" };
		return new Join("Form", "Aggregate_Function_Panel_Preset",
				baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a reversed Join for Form
	 */

	public static Join getReversedFormIdJoin(int joinType) {
		String[] refColumns = { "FORM_ID" };
		String[] baseColumns = { "FORM_ID" };
		return new Join("Aggregate_Function_Panel_Preset", "Form",
				baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a Join for Form on aliases
	 */

	public static Join getFormIdJoin(int joinType, String baseTableAlias,
			String refTableAlias) {
		String[] baseColumns = { "FORM_ID" };
		String[] refColumns = { "FORM_ID" };
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table(
				"Form", baseTableAlias) : new Table("Form");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table(
				"Aggregate_Function_Panel_Preset", refTableAlias)
				: new Table("Aggregate_Function_Panel_Preset");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a reversed Join for Form on aliases
	 */

	public static Join getReversedFormIdJoin(int joinType,
			String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "FORM_ID" };
		String[] baseColumns = { "FORM_ID" };
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table(
				"Form", refTableAlias) : new Table("Form");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table(
				"Aggregate_Function_Panel_Preset", baseTableAlias)
				: new Table("Aggregate_Function_Panel_Preset");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}

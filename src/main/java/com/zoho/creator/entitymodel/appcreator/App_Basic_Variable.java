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

/**
 * Entity bean for one App_Basic_Variable row. VARIABLE_ID is the sole primary key and also points
 * to an App_Variable, which is resolved by updateRelations.
 */
public class App_Basic_Variable implements Entity, Externalizable {

	@SuppressWarnings("unused")
	static final long serialVersionUID = 519664671L;

	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * Creates new entity. This constructor sets null value to all the columns. This constructor is used to create entity with user values.
	 */
	public App_Basic_Variable() {
		this.hashCode = -1;
	}

	/**
	 * Creates new entity for the given entity set. This constructor sets null value to all the columns. This constructor is used to create entity with user values.
	 */
	public App_Basic_Variable(EntityDataSet entityDataSet) {
		this.parentDataSet = entityDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copy constructor to create a entity using the given entity
	 */
	public App_Basic_Variable(EntityDataSet entityDataSet, App_Basic_Variable appBasicVariable) {
		this.parentDataSet = entityDataSet;
		// The cached hash is reset so that the copy recomputes it from the copied id. The
		// referenced App_Variable bean is not copied and stays null until updateRelations runs.
		this.hashCode = -1;
		this.variableId = appBasicVariable.getVariableId();
		this.presetValue = appBasicVariable.getPresetValue();
	}

	/**
	 * Creates a copy of this entity that belongs to the given entity dataset and returns it.
	 */
	@Override
	public Entity getCopy(EntityDataSet eDataSet) {
		return new App_Basic_Variable(eDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "App_Basic_Variable";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet entityDataSet) {
		parentDataSet = entityDataSet;
	}

	/**
	 * Returns the entity key object for this entity.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		// The key holds a null value while variableId is unset.
		Object pkValue = variableId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	/**
	 * Returns the row object with primary key values set in it.
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("App_Basic_Variable");
		row.set("VARIABLE_ID", this.variableId);
		return row;
	}

	/**
	 * Returns the criteria based on primary key values in this row. This criteria can be used in fetching this particular row from the database.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria criteria = null;
		Column cError = null;
		cError = new Column("App_Basic_Variable", "VARIABLE_ID");
		// Comparator 0 is the equality code, the same one variableIdEqual uses.
		criteria = new Criteria(cError, variableId, 0);
		return criteria;
	}

	// List of primary keys of this table.
	private static String[] pkColumns = { "VARIABLE_ID" };
	private Long variableId;
	private String presetValue;
	// Referenced App_Variable entity
	private App_Variable variableIdBean;

	/**
	 * Returns names of the columns that are part of the primary key
	 */
	public static String[] getPKColumnDetails() {
		// The shared array itself is returned, and isPrimaryKey reads the same array. Callers must
		// not modify it.
		return pkColumns;
	}

	/**
	 * Checks whether the given list of column names are present in the primary key columns.
	 */
	public static boolean isPrimaryKey(String... columnNames) {
		// An empty argument list returns true.
		for (int i = 0; i < columnNames.length; i++) {
			if (!(ArrayUtils.contains(pkColumns, columnNames[i]))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the value of the given column. The column name must be belong to this table.
	 */
	@Override
	public Object get(String columnName) {
		Object value = null;
		if ("VARIABLE_ID".equals(columnName)) {
			value = getVariableId();
		} else if ("PRESET_VALUE".equals(columnName)) {
			value = getPresetValue();
		}
		return value;
	}

	/**
	 * Sets the value of VARIABLE_ID column
	 */
	public void setVariableId(Long variableId) {
		this.variableId = variableId;
	}

	/**
	 * Returns the value of VARIABLE_ID column
	 */
	public Long getVariableId() {
		return variableId;
	}

	/**
	 * Sets the value of PRESET_VALUE column
	 */
	public void setPresetValue(String presetValue) {
		this.presetValue = presetValue;
	}

	/**
	 * Returns the value of PRESET_VALUE column
	 */
	public String getPresetValue() {
		return presetValue;
	}

	public void setVariableIdBean(App_Variable variableIdBean) {
		this.variableIdBean = variableIdBean;
	}

	public App_Variable getVariableIdBean() {
		return variableIdBean;
	}

	public static Predicate getPKPredicate(Long variableId) {
		// Wraps the single id predicate, so it matches exactly when variableIdEqual(variableId)
		// does.
		return PredicateUtils.allPredicate(new Predicate[] { variableIdEqual(variableId) });
	}

	/**
	 * Updates the values of this entity using the DataObject.Row passed.
	 *
	 * @param row
	 *           Row object that contains column name and value pairs using which the values in this entity should be updated.
	 * @throws IllegalArgumentException
	 * @throws DataAccessException
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		// A null row is ignored, but a row for another table throws. Column values must be Long
		// and String, or the casts throw ClassCastException.
		String tableName = row.getOriginalTableName();
		if (!tableName.equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setVariableId((Long) row.get("VARIABLE_ID"));
		setPresetValue((String) row.get("PRESET_VALUE"));
	}

	/**
	 * Updates the values of this entity using the Creator.entity.Row passed. This will not update the values of relations. Use updateRelations method.
	 * 
	 * @param entityRow
	 *           EntityRow object that contains column name and value pairs using which the values in this entity should be updated.
	 * @throws SQLException
	 */
	@Override
	public void update(EntityRow entityRow) throws SQLException {
		if (entityRow == null) {
			return;
		}
		String tableName = entityRow.getTableName();
		if (!tableName.equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Index 0 is VARIABLE_ID and index 1 is PRESET_VALUE. For a partial row, only the columns
		// present are overwritten and the others keep their current values.
		if (entityRow.allColumnValuesPresent()) {
			setVariableId((Long) entityRow.get(0));
			setPresetValue((String) entityRow.get(1));
		} else {
			if (entityRow.isColumnValuePresent(0)) {
				setVariableId((Long) entityRow.get(0));
			}
			if (entityRow.isColumnValuePresent(1)) {
				setPresetValue((String) entityRow.get(1));
			}
		}
	}
	/**
	 * Looks up the App_Variable entity referenced by VARIABLE_ID in the parent dataset and links it to this entity.
	 */
	@Override
	public void updateRelations() {
		App_Variable appBasicVariableFk1Entity = null;
		if (variableId != null) {
			// If VARIABLE_ID is App_Variable's primary key, a direct key lookup is used. Otherwise
			// the dataset is searched with an equality predicate. parentDataSet must be set
			// whenever variableId is non-null.
			if (App_Variable.isPrimaryKey("VARIABLE_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(variableId);
				appBasicVariableFk1Entity = (App_Variable) parentDataSet.getEntity("App_Variable", key);
			} else {
				BeanPredicate appBasicVariableFk1Predicate = App_Variable.variableIdEqual(variableId);
				appBasicVariableFk1Entity = (App_Variable) parentDataSet.getEntity(appBasicVariableFk1Predicate);
			}
		}
		// When no referenced entity is found, variableIdBean and the relation index are left
		// unchanged.
		if (appBasicVariableFk1Entity != null) {
			this.setVariableIdBean(appBasicVariableFk1Entity);
			parentDataSet.updateRelationIndex(appBasicVariableFk1Entity, this, "VARIABLE_ID");
		}
	}

	/**
	 * Evaluates the given column against the given value using the given comparison operator. Returns false for unknown columns or operators.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int comparator) {
		if ("VARIABLE_ID".equals(columnName)) {
			// Comparator codes are 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in.
			// Codes 2 and 3 fall through to false. The value must have the column's type, or a
			// Collection for 8 and 9, or the cast throws ClassCastException.
			switch (comparator) {
			case 0:
				return BeanPredicateUtil.equal(getVariableId(), value);

			case 1:
				return BeanPredicateUtil.notEqual(getVariableId(), value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getVariableId(), (Long) value);

			case 5:
				return BeanPredicateUtil.greaterThan(getVariableId(), (Long) value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getVariableId(), (Long) value);

			case 7:
				return BeanPredicateUtil.lessThan(getVariableId(), (Long) value);

			case 8:
				return BeanPredicateUtil.in(getVariableId(), (Collection) value);

			case 9:
				return BeanPredicateUtil.notIn(getVariableId(), (Collection) value);

			}
		} else if ("PRESET_VALUE".equals(columnName)) {
			switch (comparator) {
			case 0:
				return BeanPredicateUtil.equal(getPresetValue(), value);

			case 1:
				return BeanPredicateUtil.notEqual(getPresetValue(), value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getPresetValue(), (String) value);

			case 5:
				return BeanPredicateUtil.greaterThan(getPresetValue(), (String) value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getPresetValue(), (String) value);

			case 7:
				return BeanPredicateUtil.lessThan(getPresetValue(), (String) value);

			case 8:
				return BeanPredicateUtil.in(getPresetValue(), (Collection) value);

			case 9:
				return BeanPredicateUtil.notIn(getPresetValue(), (Collection) value);

			// Codes 10 to 13 (starts with, ends with, contains, not contains) apply only to the
			// text column.
			case 10:
				return BeanPredicateUtil.startsWith(getPresetValue(), (String) value);

			case 11:
				return BeanPredicateUtil.endsWith(getPresetValue(), (String) value);

			case 12:
				return BeanPredicateUtil.contains(getPresetValue(), (String) value);

			case 13:
				return BeanPredicateUtil.notContains(getPresetValue(), (String) value);

			}
		}
		return false;
	}

	/**
	 * Returns true if the given object is an App_Basic_Variable entity and the primary key values of the given entity matches with the primary key values of this entity.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof App_Basic_Variable)) {
			return false;
		}
		App_Basic_Variable passedApp_Basic_Variable = (App_Basic_Variable) object;
		boolean isPassedVariableIdNull = passedApp_Basic_Variable.getVariableId() == null;
		boolean isThisVariableIdNull = this.variableId == null;
		// Only the id is compared, and presetValue is ignored. Two entities that both have a null
		// id count as equal, which matches hashCode returning -1 for both.
		if (!isPassedVariableIdNull && !isThisVariableIdNull) {
			if (!passedApp_Basic_Variable.getVariableId().equals(this.variableId)) {
				return false;
			}
		} else {
			if (isPassedVariableIdNull != isThisVariableIdNull) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the hash code for this entity. This method will return a value that is generated based on the primary key values of the entity.
	 */
	@Override
	public int hashCode() {
		// Computed on first call and cached in the field, with -1 meaning not yet computed. For an
		// id of 5, Long.hashCode gives 5 and the cached value is -1 + 5 = 4. With a null id the
		// method returns -1 and retries on every call.
		if (hashCode == -1) {
			if (variableId != null) {
				hashCode = hashCode + variableId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Returns string representation of this entity that contains table name and column values present in it.
	 */
	@Override
	public String toString() {
		// For an id of 5 and no preset value this produces
		// App_Basic_Variable={VARIABLE_ID=5,PRESET_VALUE=null}.
		String OPEN_BRACES_STR = "{";
		String CLOSE_BRACES_STR = "}";
		String EQUAL_STR = "=";
		String COMMA_STR = ",";

		StringBuilder builder = new StringBuilder();
		builder.append(this.getTableNameInDataBase());
		builder.append(EQUAL_STR);
		builder.append(OPEN_BRACES_STR);
		builder.append("VARIABLE_ID");
		builder.append(EQUAL_STR);
		builder.append(getVariableId());
		builder.append(COMMA_STR);
		builder.append("PRESET_VALUE");
		builder.append(EQUAL_STR);
		builder.append(getPresetValue());
		builder.append(CLOSE_BRACES_STR);
		return builder.toString();
	}

	/**
	 * Externalizable interface implementation method to write the bean data into the ObjectOutput stream. Each column is written as a marker byte (112 for null, 115 otherwise)
	 * followed by its value when present.
	 */
	@Override
	public void writeExternal(ObjectOutput objectOutput) throws IOException {
		if (variableId == null) {
			objectOutput.writeByte(112);
		} else {
			objectOutput.writeByte(115);
			objectOutput.writeLong((Long) variableId);
		}
		if (presetValue == null) {
			objectOutput.writeByte(112);
		} else {
			objectOutput.writeByte(115);
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of the value is
			// longer than 65535 bytes.
			objectOutput.writeUTF(presetValue);
		}
	}

	/**
	 * Externalizable interface implementation method to read the bean data back from the ObjectInput stream, in the format written by writeExternal.
	 */
	@Override
	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
		// Any marker other than 112 means a value follows. Reads must stay in the same order as
		// writeExternal: id, then preset value. On a null marker the field is left as it was.
		if (!(objectInput.readByte() == 112)) {
			variableId = (Long) objectInput.readLong();
		}
		if (!(objectInput.readByte() == 112)) {
			presetValue = (String) objectInput.readUTF();
		}
	}
	public static BeanPredicate variableIdEqual(Long variableId) {
		return new BeanPredicate("App_Basic_Variable", "VARIABLE_ID", variableId, 0);
	}
	public static BeanPredicate variableIdGreaterThanOrEqual(Long variableId) {
		return new BeanPredicate("App_Basic_Variable", "VARIABLE_ID", variableId, 4);
	}
	public static BeanPredicate variableIdGreaterThan(Long variableId) {
		return new BeanPredicate("App_Basic_Variable", "VARIABLE_ID", variableId, 5);
	}
	public static BeanPredicate variableIdIn(List<Long> variableId) {
		return new BeanPredicate("App_Basic_Variable", "VARIABLE_ID", variableId, 8);
	}
	public static BeanPredicate variableIdLessThanOrEqual(Long variableId) {
		return new BeanPredicate("App_Basic_Variable", "VARIABLE_ID", variableId, 6);
	}
	public static BeanPredicate variableIdLessThan(Long variableId) {
		return new BeanPredicate("App_Basic_Variable", "VARIABLE_ID", variableId, 7);
	}
	public static BeanPredicate variableIdNotEqual(Long variableId) {
		return new BeanPredicate("App_Basic_Variable", "VARIABLE_ID", variableId, 1);
	}
	public static BeanPredicate variableIdNotIn(List<Long> variableId) {
		return new BeanPredicate("App_Basic_Variable", "VARIABLE_ID", variableId, 9);
	}
	public static BeanPredicate presetValueContains(String presetValue) {
		return new BeanPredicate("App_Basic_Variable", "PRESET_VALUE", presetValue, 12);
	}
	public static BeanPredicate presetValueEndsWith(String presetValue) {
		return new BeanPredicate("App_Basic_Variable", "PRESET_VALUE", presetValue, 11);
	}
	public static BeanPredicate presetValueNotContains(String presetValue) {
		return new BeanPredicate("App_Basic_Variable", "PRESET_VALUE", presetValue, 13);
	}
	public static BeanPredicate presetValueStartsWith(String presetValue) {
		return new BeanPredicate("App_Basic_Variable", "PRESET_VALUE", presetValue, 10);
	}
	public static BeanPredicate presetValueEqual(String presetValue) {
		return new BeanPredicate("App_Basic_Variable", "PRESET_VALUE", presetValue, 0);
	}
	public static BeanPredicate presetValueIn(List<String> presetValue) {
		return new BeanPredicate("App_Basic_Variable", "PRESET_VALUE", presetValue, 8);
	}
	public static BeanPredicate presetValueNotEqual(String presetValue) {
		return new BeanPredicate("App_Basic_Variable", "PRESET_VALUE", presetValue, 1);
	}
	public static BeanPredicate presetValueNotIn(List<String> presetValue) {
		return new BeanPredicate("App_Basic_Variable", "PRESET_VALUE", presetValue, 9);
	}
	public static Join getVariableIdJoin(int joinType) {
		String[] baseCols = { "VARIABLE_ID" };
		String[] referencedCols = { "VARIABLE_ID" }; 
		// App_Variable is the base table and App_Basic_Variable the referenced table, joined on
		// VARIABLE_ID on both sides.
		Join join = new Join("App_Variable", "App_Basic_Variable", baseCols, 	referencedCols,  joinType);
		return join;
	}
	public static Join getReversedVariableIdJoin(int joinType) {
		String[] baseCols = { "VARIABLE_ID" }; 
		String[] referencedCols = { "VARIABLE_ID" }; 
		// Same join with the two tables swapped.
		Join join = new Join("App_Basic_Variable", "App_Variable", baseCols, 	referencedCols,  joinType);
		return join;
	}
	public static Join getVariableIdJoin(int joinType, String baseTable, String referencedTable) {
		String[] baseCols = { "VARIABLE_ID" }; 
		String[] referencedCols = { "VARIABLE_ID" }; 
		Table tableBase = null;
		Table tableReference = null;
		// A null or empty alias leaves the table unaliased. baseTable aliases App_Variable and
		// referencedTable aliases App_Basic_Variable.
		if(baseTable != null && !baseTable.isEmpty()) {
			tableBase = new Table("App_Variable", baseTable);
		} else {
			tableBase = new Table("App_Variable");
		}
		if(referencedTable != null && !referencedTable.isEmpty()) {
			tableReference = new Table("App_Basic_Variable", referencedTable);
		} else {
			tableReference = new Table("App_Basic_Variable");
		}
		Join join = new Join(tableBase, tableReference, baseCols,  referencedCols, joinType);
		return join;
	}
	public static Join getReversedVariableIdJoin(int joinType, String baseTable, String referencedTable) {
		String[] baseCols = { "VARIABLE_ID" }; 
		String[] referencedCols = { "VARIABLE_ID" }; 
		Table tableBase = null;
		Table tableReference = null;
		
		// Here referencedTable aliases App_Variable and baseTable aliases App_Basic_Variable, the
		// reverse of getVariableIdJoin.
		if(referencedTable != null && !referencedTable.isEmpty()) {
			tableReference = new Table("App_Variable", referencedTable);
		} else {
			tableReference = new Table("App_Variable");
		}
		
		if(baseTable != null && !baseTable.isEmpty()) {
			tableBase = new Table("App_Basic_Variable", baseTable);
		} else {
			tableBase = new Table("App_Basic_Variable");
		}
		
		Join join = new Join(tableBase, tableReference, baseCols,  referencedCols, joinType);
		return join;
	}
}

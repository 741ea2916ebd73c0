/*
 * Represents one row of the Global_Dynamic_Config_Param table as an in-memory entity owned by an
 * EntityDataSet, keyed by GLOBAL_PARAM_ID and carrying a DISPLAY_FIELD_ID. Values arrive through
 * update from a database Row or an EntityRow. updateRelations then resolves both ids into
 * referenced entities held in the same parent data set and records the links there. Static
 * factories build BeanPredicate filters and Join descriptions over the two columns, and evaluate
 * answers the same column/operator questions against this instance. Equality, hashing and the
 * primary key rest on GLOBAL_PARAM_ID alone, and writeExternal/readExternal give a compact binary
 * form of the two ids.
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

public class Global_Dynamic_Config_Param implements Entity, Externalizable {

	/**
	 * Cached hash: -1 means not yet computed; hashCode fills it in once GLOBAL_PARAM_ID is set.
	 */
	private int hashCode = -1;

	/**
	 * Public no-argument constructor, which Externalizable deserialization needs to create the
	 * instance before readExternal fills it; parentDataSet stays null until setParentDataSet is
	 * called.
	 */
	public Global_Dynamic_Config_Param() {
		this.hashCode = -1;
	}

	public Global_Dynamic_Config_Param(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the two id values; the resolved beans are not carried over, so the copy needs
	 * updateRelations against its new parent data set before getGlobalParamIdBean or
	 * getDisplayFieldIdBean return anything.
	 */
	public Global_Dynamic_Config_Param(EntityDataSet parentDataSet, Global_Dynamic_Config_Param e) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.globalParamId = e.getGlobalParamId();
		this.displayFieldId = e.getDisplayFieldId();
	}

	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Global_Dynamic_Config_Param(parentDataSet, this);
	}

	public String getTableNameInDataBase() {
		return "Global_Dynamic_Config_Param";
	}

	/**
	 * The data set that updateRelations searches for referenced entities and in which it records
	 * relation indexes; it must be non-null before updateRelations runs with a non-null id.
	 */
	private EntityDataSet parentDataSet;

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Wraps globalParamId as is, so an entity whose id has not been set yet yields a key around
	 * null.
	 */
	public EntityKey getPrimaryKey() {
		Object pkValue = globalParamId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	public Row getRowWithPK() {
		Row row = new Row("Global_Dynamic_Config_Param");
		row.set("GLOBAL_PARAM_ID", globalParamId);
		return row;
	}

	/**
	 * Builds a single-column condition GLOBAL_PARAM_ID with operator code 0, the same code
	 * evaluate and globalParamIdEqual treat as equality.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column GLOBAL_PARAM_IDColumn = new Column("Global_Dynamic_Config_Param", "GLOBAL_PARAM_ID");
		pkCriteria = new Criteria(GLOBAL_PARAM_IDColumn, globalParamId, 0);
		return pkCriteria;
	}

	/**
	 * The only primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = { "GLOBAL_PARAM_ID" };

	private Long globalParamId;
	private Long displayFieldId;
	/**
	 * Filled only by updateRelations (or the setter) from parentDataSet; it is not serialized or
	 * copied.
	 */
	private Global_Dynamic_Param_Api_Field globalParamIdBean;
	private Service_Version_Resource_Field displayFieldIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is in pkColumns, so ("GLOBAL_PARAM_ID") gives true,
	 * ("GLOBAL_PARAM_ID", "DISPLAY_FIELD_ID") gives false, and an empty argument list gives true
	 * because the loop never runs.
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
	 * Column-name lookup used for generic access; names are matched exactly and case-sensitively,
	 * and any other name yields null rather than an error.
	 */
	public Object get(String columnName) {
		if ("GLOBAL_PARAM_ID".equals(columnName)) {
			return this.getGlobalParamId();
		} else if ("DISPLAY_FIELD_ID".equals(columnName)) {
			return this.getDisplayFieldId();
		}
		return null;
	}

	public void setGlobalParamId(Long globalParamId) {
		this.globalParamId = globalParamId;
	}

	public Long getGlobalParamId() {
		return this.globalParamId;
	}

	public void setDisplayFieldId(Long displayFieldId) {
		this.displayFieldId = displayFieldId;
	}

	public Long getDisplayFieldId() {
		return this.displayFieldId;
	}

	public void setGlobalParamIdBean(Global_Dynamic_Param_Api_Field globalParamIdBean) {
		this.globalParamIdBean = globalParamIdBean;
	}

	public Global_Dynamic_Param_Api_Field getGlobalParamIdBean() {
		return this.globalParamIdBean;
	}

	public void setDisplayFieldIdBean(Service_Version_Resource_Field displayFieldIdBean) {
		this.displayFieldIdBean = displayFieldIdBean;
	}

	public Service_Version_Resource_Field getDisplayFieldIdBean() {
		return this.displayFieldIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, so it matches only entities
	 * whose GLOBAL_PARAM_ID equals the given value.
	 */
	public static Predicate getPKPredicate(Long globalParamId) {
		return PredicateUtils.allPredicate(new Predicate[] { globalParamIdEqual(globalParamId) });
	}

	public void update(Row row) throws DataAccessException, IllegalArgumentException {
//	start Global_Dynamic_Config_Param update code block

		if (row == null) {
			return;
		}

		// Rejects rows from any other table before reading columns, so a mismatched row never
		// partially overwrites this entity.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Both columns are overwritten, including with null when the row holds no value; a
		// non-Long value fails the cast with ClassCastException.
		setGlobalParamId((Long) row.get("GLOBAL_PARAM_ID"));
		setDisplayFieldId((Long) row.get("DISPLAY_FIELD_ID"));

//	end Global_Dynamic_Config_Param update code block

	}

	/**
	 * Column positions are fixed here: index 0 is GLOBAL_PARAM_ID and index 1 is DISPLAY_FIELD_ID.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}

		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// When the row holds every column both fields are replaced; otherwise only the columns
		// present are copied and the others keep their current values, so a partial row with just
		// index 1 leaves globalParamId untouched.
		if (row.allColumnValuesPresent()) {
			setGlobalParamId((Long) row.get(0));
			setDisplayFieldId((Long) row.get(1));
		} else {
			if (row.isColumnValuePresent(0)) {
				setGlobalParamId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setDisplayFieldId((Long) row.get(1));
			}
		}
	}

	/**
	 * Resolves each non-null id to the entity it references within parentDataSet and registers the
	 * link there; a null id or a missing target leaves the existing bean untouched rather than
	 * clearing it.
	 */
	public void updateRelations() {

		Global_Dynamic_Param_Api_Field globalDynamicConfigParamFkEntity = null;
		BeanPredicate globalDynamicConfigParamFkPredicate = null;

		if (this.globalParamId != null) {
			// If the referenced column is the target's primary key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if (Global_Dynamic_Param_Api_Field.isPrimaryKey("GLOBAL_PARAM_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.globalParamId);
				globalDynamicConfigParamFkEntity = (Global_Dynamic_Param_Api_Field) parentDataSet
						.getEntity("Global_Dynamic_Param_Api_Field", key);
			} else {
				globalDynamicConfigParamFkPredicate = Global_Dynamic_Param_Api_Field
						.globalParamIdEqual(this.globalParamId);
				globalDynamicConfigParamFkEntity = (Global_Dynamic_Param_Api_Field) parentDataSet
						.getEntity(globalDynamicConfigParamFkPredicate);
			}
		}
		if (globalDynamicConfigParamFkEntity != null) {
			this.setGlobalParamIdBean(globalDynamicConfigParamFkEntity);
			// Records that this entity refers to the found one through GLOBAL_PARAM_ID, so the
			// data set can navigate the relation from either side.
			parentDataSet.updateRelationIndex(globalDynamicConfigParamFkEntity, this, "GLOBAL_PARAM_ID");
		}

		Service_Version_Resource_Field globalDynamicConfigParamFk1Entity = null;
		BeanPredicate globalDynamicConfigParamFk1Predicate = null;

		// Same resolution as above, but DISPLAY_FIELD_ID points at the differently named FIELD_ID
		// column of Service_Version_Resource_Field.
		if (this.displayFieldId != null) {
			if (Service_Version_Resource_Field.isPrimaryKey("FIELD_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.displayFieldId);
				globalDynamicConfigParamFk1Entity = (Service_Version_Resource_Field) parentDataSet
						.getEntity("Service_Version_Resource_Field", key);
			} else {
				globalDynamicConfigParamFk1Predicate = Service_Version_Resource_Field.fieldIdEqual(this.displayFieldId);
				globalDynamicConfigParamFk1Entity = (Service_Version_Resource_Field) parentDataSet
						.getEntity(globalDynamicConfigParamFk1Predicate);
			}
		}
		if (globalDynamicConfigParamFk1Entity != null) {
			this.setDisplayFieldIdBean(globalDynamicConfigParamFk1Entity);
			parentDataSet.updateRelationIndex(globalDynamicConfigParamFk1Entity, this, "DISPLAY_FIELD_ID");
		}

	}

	/**
	 * Tests one column of this instance against a value using the operator codes the predicate
	 * factories below use: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9
	 * not in. Codes 2 and 3, any other code and any other column name return false. Range
	 * operators cast value to Long and the in/not-in operators cast it to Collection, so a value
	 * of another type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("GLOBAL_PARAM_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getGlobalParamId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getGlobalParamId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getGlobalParamId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getGlobalParamId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getGlobalParamId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getGlobalParamId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getGlobalParamId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getGlobalParamId(), (Collection) value);
			}
		}

		if ("DISPLAY_FIELD_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getDisplayFieldId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getDisplayFieldId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getDisplayFieldId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getDisplayFieldId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getDisplayFieldId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getDisplayFieldId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getDisplayFieldId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getDisplayFieldId(), (Collection) value);
			}
		}

		return false;
	}

	/**
	 * Identity is GLOBAL_PARAM_ID only: two instances with the same id are equal whatever their
	 * DISPLAY_FIELD_ID, and two instances whose ids are both null are also equal.
	 */
	public boolean equals(Object object) {
//	start Global_Dynamic_Config_Param equals code block

		if (object == null) {
			return false;
		}

		if (this == object) {
			return true;
		}

		if (!(object instanceof Global_Dynamic_Config_Param)) {
			return false;
		}

		Global_Dynamic_Config_Param passedGlobal_Dynamic_Config_Param = (Global_Dynamic_Config_Param) object;
		boolean isPassedGlobalParamIdNull = passedGlobal_Dynamic_Config_Param.getGlobalParamId() == null;
		boolean isThisGlobalParamIdNull = this.globalParamId == null
				;

		// If either id is null, they are equal only when both are null; otherwise the Long values
		// are compared with equals.
		if ((isPassedGlobalParamIdNull || isThisGlobalParamIdNull)) {
			if (isPassedGlobalParamIdNull != isThisGlobalParamIdNull) {
				return false;
			}
		} else if (!passedGlobal_Dynamic_Config_Param.getGlobalParamId().equals(this.globalParamId)) {
			return false;
		}

		return true;
//	end Global_Dynamic_Config_Param equals code block

	}

	/**
	 * Computed once, when the cache is still -1 and the id is present, by adding the id's hash to
	 * -1: an id of 5 gives 4. Later calls return the cached value without recomputing, and a null
	 * id gives -1. Like equals, it depends only on GLOBAL_PARAM_ID, which keeps the two
	 * consistent.
	 */
	public int hashCode() {
//	start Global_Dynamic_Config_Param hashCode code block

		if (hashCode == -1 && this.globalParamId != null
				 ) {
			hashCode += this.globalParamId.hashCode();
		}
		return hashCode;

//	end Global_Dynamic_Config_Param hashCode code block

	}

	/**
	 * Example output: Global_Dynamic_Config_Param={GLOBAL_PARAM_ID=5,DISPLAY_FIELD_ID=null}, with
	 * null printed for unset ids.
	 */
	public String toString() {
//	start Global_Dynamic_Config_Param toString code block

		final String equal = "=";
		final String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("GLOBAL_PARAM_ID");
		sb.append(equal);
		sb.append(this.getGlobalParamId());
		sb.append(comma);
		sb.append("DISPLAY_FIELD_ID");
		sb.append(equal);
		sb.append(this.getDisplayFieldId());
		sb.append("}");
		return sb.toString();
//	end Global_Dynamic_Config_Param toString code block

	}

	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput out) throws IOException {
		// Fields are written in a fixed order, GLOBAL_PARAM_ID then DISPLAY_FIELD_ID, which
		// readExternal must follow exactly.
		if (this.globalParamId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.globalParamId);
		}
		if (this.displayFieldId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.displayFieldId);
		}
	}

	/**
	 * Reads the two markers in the same order writeExternal wrote them; any marker other than 'p'
	 * is followed by an 8-byte long. After a 'p' marker the field is left as it was, which is null
	 * on an instance built by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != 'p') {
			this.globalParamId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.displayFieldId = in.readLong();
		}
	}

	/**
	 * Each factory below pairs this table and one column with the operator code that evaluate
	 * interprets (0, 1, 4 to 9).
	 */
	public static BeanPredicate globalParamIdEqual(Long globalParamId) {
		return new BeanPredicate("Global_Dynamic_Config_Param", "GLOBAL_PARAM_ID", globalParamId, 0);
	}

	public static BeanPredicate globalParamIdGreaterThanOrEqual(Long globalParamId) {
		return new BeanPredicate("Global_Dynamic_Config_Param", "GLOBAL_PARAM_ID", globalParamId, 4);
	}

	public static BeanPredicate globalParamIdGreaterThan(Long globalParamId) {
		return new BeanPredicate("Global_Dynamic_Config_Param", "GLOBAL_PARAM_ID", globalParamId, 5);
	}

	/**
	 * The In and NotIn factories take a List, matching the Collection cast that evaluate applies
	 * for codes 8 and 9.
	 */
	public static BeanPredicate globalParamIdIn(List<Long> globalParamId) {
		return new BeanPredicate("Global_Dynamic_Config_Param", "GLOBAL_PARAM_ID", globalParamId, 8);
	}

	public static BeanPredicate globalParamIdLessThanOrEqual(Long globalParamId) {
		return new BeanPredicate("Global_Dynamic_Config_Param", "GLOBAL_PARAM_ID", globalParamId, 6);
	}

	public static BeanPredicate globalParamIdLessThan(Long globalParamId) {
		return new BeanPredicate("Global_Dynamic_Config_Param", "GLOBAL_PARAM_ID", globalParamId, 7);
	}

	public static BeanPredicate globalParamIdNotEqual(Long globalParamId) {
		return new BeanPredicate("Global_Dynamic_Config_Param", "GLOBAL_PARAM_ID", globalParamId, 1);
	}

	public static BeanPredicate globalParamIdNotIn(List<Long> globalParamId) {
		return new BeanPredicate("Global_Dynamic_Config_Param", "GLOBAL_PARAM_ID", globalParamId, 9);
	}

	public static BeanPredicate displayFieldIdEqual(Long displayFieldId) {
		return new BeanPredicate("Global_Dynamic_Config_Param", "DISPLAY_FIELD_ID", displayFieldId, 0);
	}

	public static BeanPredicate displayFieldIdGreaterThanOrEqual(Long displayFieldId) {
		return new BeanPredicate("Global_Dynamic_Config_Param", "DISPLAY_FIELD_ID", displayFieldId, 4);
	}

	public static BeanPredicate displayFieldIdGreaterThan(Long displayFieldId) {
		return new BeanPredicate("Global_Dynamic_Config_Param", "DISPLAY_FIELD_ID", displayFieldId, 5);
	}

	public static BeanPredicate displayFieldIdIn(List<Long> displayFieldId) {
		return new BeanPredicate("Global_Dynamic_Config_Param", "DISPLAY_FIELD_ID", displayFieldId, 8);
	}

	public static BeanPredicate displayFieldIdLessThanOrEqual(Long displayFieldId) {
		return new BeanPredicate("Global_Dynamic_Config_Param", "DISPLAY_FIELD_ID", displayFieldId, 6);
	}

	public static BeanPredicate displayFieldIdLessThan(Long displayFieldId) {
		return new BeanPredicate("Global_Dynamic_Config_Param", "DISPLAY_FIELD_ID", displayFieldId, 7);
	}

	public static BeanPredicate displayFieldIdNotEqual(Long displayFieldId) {
		return new BeanPredicate("Global_Dynamic_Config_Param", "DISPLAY_FIELD_ID", displayFieldId, 1);
	}

	public static BeanPredicate displayFieldIdNotIn(List<Long> displayFieldId) {
		return new BeanPredicate("Global_Dynamic_Config_Param", "DISPLAY_FIELD_ID", displayFieldId, 9);
	}

	/**
	 * The referenced table Global_Dynamic_Param_Api_Field is the join's base and this table is the
	 * referencing side, with GLOBAL_PARAM_ID matched on both.
	 */
	public static Join getGlobalParamIdJoin(int joinType) {
		String[] baseColumns = { "GLOBAL_PARAM_ID" };
		String[] refColumns = { "GLOBAL_PARAM_ID" };
		return new Join("Global_Dynamic_Param_Api_Field", "Global_Dynamic_Config_Param", baseColumns, refColumns,
				joinType);
	}

	/**
	 * Same column pairing with the roles swapped, so this table becomes the base of the join.
	 */
	public static Join getReversedGlobalParamIdJoin(int joinType) {
		String[] refColumns = { "GLOBAL_PARAM_ID" };
		String[] baseColumns = { "GLOBAL_PARAM_ID" };
		return new Join("Global_Dynamic_Config_Param", "Global_Dynamic_Param_Api_Field", baseColumns, refColumns,
				joinType);
	}

	/**
	 * An alias is applied only when it is non-null and non-empty; otherwise the plain table name
	 * is used, so passing null or "" for both aliases gives the same tables as the two-argument
	 * form.
	 */
	public static Join getGlobalParamIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "GLOBAL_PARAM_ID" };
		String[] refColumns = { "GLOBAL_PARAM_ID" };
		Table baseTable = (baseTableAlias != null) && !baseTableAlias.isEmpty() ? new Table("Global_Dynamic_Param_Api_Field", baseTableAlias) : new Table("Global_Dynamic_Param_Api_Field");
		Table refTable = (refTableAlias != null) && !refTableAlias.isEmpty() ? new Table("Global_Dynamic_Config_Param", refTableAlias) : new Table("Global_Dynamic_Config_Param");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedGlobalParamIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "GLOBAL_PARAM_ID" };
		String[] baseColumns = { "GLOBAL_PARAM_ID" };
		Table refTable = (refTableAlias != null) && !refTableAlias.isEmpty() ? new Table("Global_Dynamic_Param_Api_Field", refTableAlias) : new Table("Global_Dynamic_Param_Api_Field");
		Table baseTable = (baseTableAlias != null) && !baseTableAlias.isEmpty() ? new Table("Global_Dynamic_Config_Param", baseTableAlias) : new Table("Global_Dynamic_Config_Param");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * DISPLAY_FIELD_ID in this table joins FIELD_ID in Service_Version_Resource_Field, which is
	 * the base side here.
	 */
	public static Join getDisplayFieldIdJoin(int joinType) {
		String[] baseColumns = { "FIELD_ID" };
		String[] refColumns = { "DISPLAY_FIELD_ID" };
		return new Join("Service_Version_Resource_Field", "Global_Dynamic_Config_Param", baseColumns, refColumns,
				joinType);
	}

	/**
	 * Reversed form: this table is the base, joined on DISPLAY_FIELD_ID against FIELD_ID of the
	 * referenced table.
	 */
	public static Join getReversedDisplayFieldIdJoin(int joinType) {
		String[] refColumns = { "FIELD_ID" };
		String[] baseColumns = { "DISPLAY_FIELD_ID" };
		return new Join("Global_Dynamic_Config_Param", "Service_Version_Resource_Field", baseColumns, refColumns,
				joinType);
	}

	public static Join getDisplayFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "FIELD_ID" };
		String[] refColumns = { "DISPLAY_FIELD_ID" };
		Table baseTable = (baseTableAlias != null) && !baseTableAlias.isEmpty() ? new Table("Service_Version_Resource_Field", baseTableAlias) : new Table("Service_Version_Resource_Field");
		Table refTable = (refTableAlias != null) && !refTableAlias.isEmpty() ? new Table("Global_Dynamic_Config_Param", refTableAlias) : new Table("Global_Dynamic_Config_Param");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Alias handling matches the other aliased joins, with this table as base and the referenced
	 * table as the joined side.
	 */
	public static Join getReversedDisplayFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "FIELD_ID" };
		String[] baseColumns = { "DISPLAY_FIELD_ID" };
		Table refTable = (refTableAlias != null) && !refTableAlias.isEmpty() ? new Table("Service_Version_Resource_Field", refTableAlias) : new Table("Service_Version_Resource_Field");
		Table baseTable = (baseTableAlias != null) && !baseTableAlias.isEmpty() ? new Table("Global_Dynamic_Config_Param", baseTableAlias) : new Table("Global_Dynamic_Config_Param");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Java serialization compares this value when reading a stream, so changing it makes
	 * previously written instances fail to deserialize.
	 */
	static final long serialVersionUID = -2111585160L;
}

/*
 * Maps one row of the Portal_Client_Functions table to a Java bean with three nullable columns,
 * MAP_EXPRESSION_ID as the single primary key plus URL_OPERATOR and PARAMETER_ID. Rows are loaded
 * through update, either by column name or by column position, and then updateRelations uses the
 * owning EntityDataSet to attach the matching Map_Expressions and Parameter_List beans and
 * register those links. The static BeanPredicate factories build filters whose operator codes are
 * the same codes that evaluate switches on, so a predicate and an in-memory check agree. The Join
 * builders link this table to its two referenced tables, and writeExternal and readExternal must
 * keep the same field order.
 */
package com.zoho.creator.entitymodel.workengine;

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
 * Identity rests on mapExpressionId alone: equals, hashCode, getPrimaryKey and the primary-key
 * criteria all read only that field, while the other columns are plain data.
 */
public class Portal_Client_Functions implements Entity,
		Externalizable {
	static final long serialVersionUID = -877688018L;
	/**
	 * Holds -1 until hashCode has folded in a non-null mapExpressionId; the constructors reset it
	 * so no instance starts with a computed value.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	public Portal_Client_Functions() {
		this.hashCode = -1;
	}

	public Portal_Client_Functions(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the three column values only; the related beans and the cached hash are not carried
	 * over, so call updateRelations on the copy to attach beans from its new data set.
	 */
	public Portal_Client_Functions(EntityDataSet parentDataSet,
			Portal_Client_Functions e) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		mapExpressionId = e.getMapExpressionId();
		urlOperator = e.getUrlOperator();
		parameterId = e.getParameterId();
	}

	/**
	 * Value key used to look this entity up in a data set; two keys are equal only when they are
	 * of exactly this class and hold the same id.
	 */
	public static class PortalClientFunctionsEntityKey implements EntityKey {
		private final long mapExpressionId;
		private final int hashCode;

		public PortalClientFunctionsEntityKey(long mapExpressionId) {
			this.mapExpressionId = mapExpressionId;
			// The hash is computed once here because the id is final, so hashCode can just return
			// it.
			this.hashCode = Long.hashCode(mapExpressionId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if ((object == null) || (getClass() != object.getClass())) {
				return false;
			}
			PortalClientFunctionsEntityKey portalClientFunctionsEntityKey = (PortalClientFunctionsEntityKey) object;
			return this.mapExpressionId == portalClientFunctionsEntityKey.mapExpressionId;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}

		@Override
		public String toString() {
			return "[" + this.mapExpressionId + "]";
		}

	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Portal_Client_Functions(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Portal_Client_Functions";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * mapExpressionId must be set first: the key constructor takes a primitive long, and unboxing
	 * a null Long throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new PortalClientFunctionsEntityKey(this.mapExpressionId);
	}

	public Row getRowWithPK() {
		Row row = new Row("Portal_Client_Functions");
		row.set("MAP_EXPRESSION_ID", this.mapExpressionId);
		return row;
	}

	/**
	 * Builds a condition on the single primary-key column for locating this row in the database;
	 * comparison code 0 is passed to Criteria as is.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column MAP_EXPRESSION_IDColumn = new Column("Portal_Client_Functions",
				"MAP_EXPRESSION_ID");
		pkCriteria = new Criteria(MAP_EXPRESSION_IDColumn, this.mapExpressionId,
				0);
		return pkCriteria;
	}

	/**
	 * Lists the primary-key columns; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String pkColumns[] = { "MAP_EXPRESSION_ID" };
	private Long mapExpressionId;
	private Integer urlOperator;
	private Long parameterId;
	/**
	 * Filled by updateRelations from the parent data set, not by update, so it is null until
	 * relations have been resolved.
	 */
	private Map_Expressions mapExpressionIdBean;
	private Parameter_List parameterIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is in pkColumns, e.g. ("MAP_EXPRESSION_ID") gives true
	 * but ("MAP_EXPRESSION_ID", "PARAMETER_ID") gives false; an empty argument list gives true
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
	 * Looks up a value by its database column name and returns null for any name it does not know,
	 * which is the same result as a known column whose value is null.
	 */
	public Object get(String columnName) {
		if ("MAP_EXPRESSION_ID".equals(columnName)) {
			return getMapExpressionId();
		}
		if ("URL_OPERATOR".equals(columnName)) {
			return getUrlOperator();
		}
		if ("PARAMETER_ID".equals(columnName)) {
			return getParameterId();
		}
		return null;
	}

	public void setMapExpressionId(Long mapExpressionId) {
		this.mapExpressionId = mapExpressionId;
	}

	public Long getMapExpressionId() {
		return this.mapExpressionId;
	}

	public void setUrlOperator(Integer urlOperator) {
		this.urlOperator = urlOperator;
	}

	public Integer getUrlOperator() {
		return this.urlOperator;
	}

	public void setParameterId(Long parameterId) {
		this.parameterId = parameterId;
	}

	public Long getParameterId() {
		return this.parameterId;
	}

	public void setMapExpressionIdBean(Map_Expressions mapExpressionIdBean) {
		this.mapExpressionIdBean = mapExpressionIdBean;
	}

	public Map_Expressions getMapExpressionIdBean() {
		return this.mapExpressionIdBean;
	}

	public void setParameterIdBean(Parameter_List parameterIdBean) {
		this.parameterIdBean = parameterIdBean;
	}

	public Parameter_List getParameterIdBean() {
		return this.parameterIdBean;
	}

	/**
	 * Wraps the one key predicate in an all-of predicate, so the result matches only beans whose
	 * MAP_EXPRESSION_ID equals the given id.
	 */
	public static Predicate getPKPredicate(Long mapExpressionId) {
		return PredicateUtils.allPredicate(new Predicate[] { mapExpressionIdEqual(mapExpressionId) });
	}

	/**
	 * A null row is ignored, and a row from another table is refused before any field changes, so
	 * a failed call leaves the bean untouched; the casts throw ClassCastException if a column
	 * holds another type.
	 */
	public void update(Row row) throws DataAccessException,
			IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!(row.getOriginalTableName().equals(getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setMapExpressionId((Long) row.get("MAP_EXPRESSION_ID"));
		setUrlOperator((Integer) row.get("URL_OPERATOR"));
		setParameterId((Long) row.get("PARAMETER_ID"));
	}

	/**
	 * Positions 0, 1 and 2 stand for MAP_EXPRESSION_ID, URL_OPERATOR and PARAMETER_ID, the same
	 * order as get and toString.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!(row.getTableName().equals(getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// When the row holds every column, all three fields are overwritten; otherwise only the
		// columns the row carries are copied, so a partial row keeps the values already set for
		// the others.
		if (row.allColumnValuesPresent()) {
			setMapExpressionId((Long) row.get(0));
			setUrlOperator((Integer) row.get(1));
			setParameterId((Long) row.get(2));
		} else {
			if (row.isColumnValuePresent(0)) {
				setMapExpressionId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setUrlOperator((Integer) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				setParameterId((Long) row.get(2));
			}
		}
	}

	/**
	 * Call this after the column values are loaded; when an id is set it needs a non-null
	 * parentDataSet. For each foreign key it looks up the related entity, stores it as the bean
	 * and records the link in the data set's relation index under the column name.
	 */
	public void updateRelations() {
		Map_Expressions portalClientFunctionsFkEntity = null;
		if (this.mapExpressionId != null) {
			// If the referenced column is the target table's primary key, a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate on that column.
			if (Map_Expressions.isPrimaryKey("MAP_EXPRESSION_ID")) {
				Map_Expressions.MapExpressionsEntityKey key = new Map_Expressions.MapExpressionsEntityKey(
						this.mapExpressionId.longValue());
				portalClientFunctionsFkEntity = (Map_Expressions) this.parentDataSet
						.getEntity("Map_Expressions", key);
			} else {
				BeanPredicate portalClientFunctionsFkPredicate = Map_Expressions
						.mapExpressionIdEqual(this.mapExpressionId);
				portalClientFunctionsFkEntity = (Map_Expressions) this.parentDataSet
						.getEntity(portalClientFunctionsFkPredicate);
			}
		}
		// When no related entity is found, the bean set earlier and the relation index are left as
		// they were rather than cleared.
		if (portalClientFunctionsFkEntity != null) {
			setMapExpressionIdBean(portalClientFunctionsFkEntity);
			this.parentDataSet.updateRelationIndex(portalClientFunctionsFkEntity,
					this, "MAP_EXPRESSION_ID");
		}
		Parameter_List portalClientFunctionsFk1Entity = null;
		if (this.parameterId != null) {
			if (Parameter_List.isPrimaryKey("PARAMETER_ID")) {
				Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(
						this.parameterId.longValue());
				portalClientFunctionsFk1Entity = (Parameter_List) this.parentDataSet
						.getEntity("Parameter_List", key);
			} else {
				BeanPredicate portalClientFunctionsFk1Predicate = Parameter_List
						.parameterIdEqual(this.parameterId);
				portalClientFunctionsFk1Entity = (Parameter_List) this.parentDataSet
						.getEntity(portalClientFunctionsFk1Predicate);
			}
		}
		if (portalClientFunctionsFk1Entity != null) {
			setParameterIdBean(portalClientFunctionsFk1Entity);
			this.parentDataSet.updateRelationIndex(portalClientFunctionsFk1Entity,
					this, "PARAMETER_ID");
		}
	}

	/**
	 * Operator codes match the static predicate factories: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code or unknown column
	 * returns false, and for the ordering operators value must be of the column's type or the cast
	 * throws.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("MAP_EXPRESSION_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getMapExpressionId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getMapExpressionId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getMapExpressionId(),
						(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getMapExpressionId(),
						(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getMapExpressionId(),
						(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getMapExpressionId(),
						(Long) value);
			case 8:
				// For the in and not-in codes value must be a Collection, such as the List passed
				// to mapExpressionIdIn.
				return BeanPredicateUtil.in(getMapExpressionId(), (Collection<?>) value);
			case 9:
				return BeanPredicateUtil.notIn(getMapExpressionId(), (Collection<?>) value);
			}
		} else if ("URL_OPERATOR".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getUrlOperator(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getUrlOperator(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getUrlOperator(),
						(Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getUrlOperator(),
						(Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getUrlOperator(),
						(Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getUrlOperator(),
						(Integer) value);
			case 8:
				return BeanPredicateUtil.in(getUrlOperator(), (Collection<?>) value);
			case 9:
				return BeanPredicateUtil.notIn(getUrlOperator(), (Collection<?>) value);
			}
		} else if ("PARAMETER_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getParameterId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getParameterId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getParameterId(),
						(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getParameterId(),
						(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getParameterId(),
						(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getParameterId(),
						(Long) value);
			case 8:
				return BeanPredicateUtil.in(getParameterId(), (Collection<?>) value);
			case 9:
				return BeanPredicateUtil.notIn(getParameterId(), (Collection<?>) value);
			}
		}
		return false;
	}

	/**
	 * Compares only mapExpressionId, so two beans with different URL_OPERATOR or PARAMETER_ID
	 * values are still equal, and two beans that both have a null id are equal.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Portal_Client_Functions)) {
			return false;
		}
		Portal_Client_Functions passedPortal_Client_Functions = (Portal_Client_Functions) object;
		boolean isPassedMapExpressionIdNull = passedPortal_Client_Functions
				.getMapExpressionId() == null;
		boolean isThisMapExpressionIdNull = this.mapExpressionId == null;
		// Both ids set: compare by value. Otherwise they are equal only if both are null, which
		// the else branch checks by rejecting the case where exactly one is null.
		if (!(isPassedMapExpressionIdNull || isThisMapExpressionIdNull)) {
			if (!passedPortal_Client_Functions.getMapExpressionId().equals(
					this.mapExpressionId)) {
				return false;
			}
		} else if (isPassedMapExpressionIdNull != isThisMapExpressionIdNull) {
			return false;
		}

		return true;
	}

	/**
	 * Starts from -1 and adds the id's hash once, e.g. id 5 gives -1 + 5 = 4, which is cached for
	 * later calls. A null id returns -1, matching equals, where all null-id beans are equal.
	 */
	public int hashCode() {
		if ((this.hashCode == -1) && (this.mapExpressionId != null)) {
			this.hashCode += this.mapExpressionId.hashCode();
		}

		return this.hashCode;
	}

	/**
	 * Produces text like
	 * Portal_Client_Functions={MAP_EXPRESSION_ID=7,URL_OPERATOR=null,PARAMETER_ID=3}, with null
	 * printed for unset fields.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("MAP_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getMapExpressionId());
		sb.append(comma);
		sb.append("URL_OPERATOR");
		sb.append(equal);
		sb.append(getUrlOperator());
		sb.append(comma);
		sb.append("PARAMETER_ID");
		sb.append(equal);
		sb.append(getParameterId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as a marker byte, followed by its value only when it is non-null. For
	 * example id 7, no operator and parameter 3 take 1+8, 1 and 1+8 bytes, 19 in all. The parent
	 * data set, beans and cached hash are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if (this.mapExpressionId == null)
			out.writeByte(112);
		else {
			out.writeByte(115);
			out.writeLong(this.mapExpressionId.longValue());
		}
		if (this.urlOperator == null)
			out.writeByte(112);
		else {
			out.writeByte(115);
			out.writeInt(this.urlOperator.intValue());
		}
		if (this.parameterId == null)
			out.writeByte(112);
		else {
			out.writeByte(115);
			out.writeLong(this.parameterId.longValue());
		}
	}

	/**
	 * Reads the fields in the order writeExternal wrote them; any byte other than the null marker
	 * means a value follows, and a null marker leaves the field as it is, which is null on a
	 * freshly built instance.
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		if (in.readByte() != 112)
			this.mapExpressionId = Long.valueOf(in.readLong());
		if (in.readByte() != 112)
			this.urlOperator = Integer.valueOf(in.readInt());
		if (in.readByte() != 112)
			this.parameterId = Long.valueOf(in.readLong());
	}

	/**
	 * Each factory wraps one column, one value and one operator code, using the same codes that
	 * evaluate handles.
	 */
	public static BeanPredicate mapExpressionIdEqual(Long mapExpressionId) {
		return new BeanPredicate("Portal_Client_Functions",
				"MAP_EXPRESSION_ID", mapExpressionId, 0);
	}

	public static BeanPredicate mapExpressionIdGreaterThanOrEqual(
			Long mapExpressionId) {
		return new BeanPredicate("Portal_Client_Functions",
				"MAP_EXPRESSION_ID", mapExpressionId, 4);
	}

	public static BeanPredicate mapExpressionIdGreaterThan(Long mapExpressionId) {
		return new BeanPredicate("Portal_Client_Functions",
				"MAP_EXPRESSION_ID", mapExpressionId, 5);
	}

	/**
	 * The list is passed on as the value; evaluate later treats it as a Collection for the in
	 * test.
	 */
	public static BeanPredicate mapExpressionIdIn(List<Long> mapExpressionId) {
		return new BeanPredicate("Portal_Client_Functions",
				"MAP_EXPRESSION_ID", mapExpressionId, 8);
	}

	public static BeanPredicate mapExpressionIdLessThanOrEqual(
			Long mapExpressionId) {
		return new BeanPredicate("Portal_Client_Functions",
				"MAP_EXPRESSION_ID", mapExpressionId, 6);
	}

	public static BeanPredicate mapExpressionIdLessThan(Long mapExpressionId) {
		return new BeanPredicate("Portal_Client_Functions",
				"MAP_EXPRESSION_ID", mapExpressionId, 7);
	}

	public static BeanPredicate mapExpressionIdNotEqual(Long mapExpressionId) {
		return new BeanPredicate("Portal_Client_Functions",
				"MAP_EXPRESSION_ID", mapExpressionId, 1);
	}

	public static BeanPredicate mapExpressionIdNotIn(List<Long> mapExpressionId) {
		return new BeanPredicate("Portal_Client_Functions",
				"MAP_EXPRESSION_ID", mapExpressionId, 9);
	}

	public static BeanPredicate urlOperatorEqual(Integer urlOperator) {
		return new BeanPredicate("Portal_Client_Functions", "URL_OPERATOR",
				urlOperator, 0);
	}

	public static BeanPredicate urlOperatorGreaterThanOrEqual(
			Integer urlOperator) {
		return new BeanPredicate("Portal_Client_Functions", "URL_OPERATOR",
				urlOperator, 4);
	}

	public static BeanPredicate urlOperatorGreaterThan(Integer urlOperator) {
		return new BeanPredicate("Portal_Client_Functions", "URL_OPERATOR",
				urlOperator, 5);
	}

	public static BeanPredicate urlOperatorIn(List<Integer> urlOperator) {
		return new BeanPredicate("Portal_Client_Functions", "URL_OPERATOR",
				urlOperator, 8);
	}

	public static BeanPredicate urlOperatorLessThanOrEqual(Integer urlOperator) {
		return new BeanPredicate("Portal_Client_Functions", "URL_OPERATOR",
				urlOperator, 6);
	}

	public static BeanPredicate urlOperatorLessThan(Integer urlOperator) {
		return new BeanPredicate("Portal_Client_Functions", "URL_OPERATOR",
				urlOperator, 7);
	}

	public static BeanPredicate urlOperatorNotEqual(Integer urlOperator) {
		return new BeanPredicate("Portal_Client_Functions", "URL_OPERATOR",
				urlOperator, 1);
	}

	public static BeanPredicate urlOperatorNotIn(List<Integer> urlOperator) {
		return new BeanPredicate("Portal_Client_Functions", "URL_OPERATOR",
				urlOperator, 9);
	}

	public static BeanPredicate parameterIdEqual(Long parameterId) {
		return new BeanPredicate("Portal_Client_Functions", "PARAMETER_ID",
				parameterId, 0);
	}

	public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId) {
		return new BeanPredicate("Portal_Client_Functions", "PARAMETER_ID",
				parameterId, 4);
	}

	public static BeanPredicate parameterIdGreaterThan(Long parameterId) {
		return new BeanPredicate("Portal_Client_Functions", "PARAMETER_ID",
				parameterId, 5);
	}

	public static BeanPredicate parameterIdIn(List<Long> parameterId) {
		return new BeanPredicate("Portal_Client_Functions", "PARAMETER_ID",
				parameterId, 8);
	}

	public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId) {
		return new BeanPredicate("Portal_Client_Functions", "PARAMETER_ID",
				parameterId, 6);
	}

	public static BeanPredicate parameterIdLessThan(Long parameterId) {
		return new BeanPredicate("Portal_Client_Functions", "PARAMETER_ID",
				parameterId, 7);
	}

	public static BeanPredicate parameterIdNotEqual(Long parameterId) {
		return new BeanPredicate("Portal_Client_Functions", "PARAMETER_ID",
				parameterId, 1);
	}

	public static BeanPredicate parameterIdNotIn(List<Long> parameterId) {
		return new BeanPredicate("Portal_Client_Functions", "PARAMETER_ID",
				parameterId, 9);
	}

	/**
	 * Joins Map_Expressions as the base table to this table as the referencing table on the shared
	 * MAP_EXPRESSION_ID column; the join type is passed through unchanged.
	 */
	public static Join getMapExpressionIdJoin(int joinType) {
		String baseColumns[] = { "MAP_EXPRESSION_ID" };
		String refColumns[] = { "MAP_EXPRESSION_ID" };
		return new Join("Map_Expressions", "Portal_Client_Functions",
				baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pairing with the tables swapped, so this table is the base and Map_Expressions
	 * the referenced side.
	 */
	public static Join getReversedMapExpressionIdJoin(int joinType) {
		String refColumns[] = { "MAP_EXPRESSION_ID" };
		String baseColumns[] = { "MAP_EXPRESSION_ID" };
		return new Join("Portal_Client_Functions", "Map_Expressions",
				baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias gives an unaliased Table, so either side may be aliased on its own,
	 * for example when the same table appears twice in one query.
	 */
	public static Join getMapExpressionIdJoin(int joinType,
			String baseTableAlias, String refTableAlias) {
		String baseColumns[] = { "MAP_EXPRESSION_ID" };
		String refColumns[] = { "MAP_EXPRESSION_ID" };
		Table baseTable = (baseTableAlias != null) && (!(baseTableAlias.isEmpty())) ? new Table(
				"Map_Expressions", baseTableAlias) : new Table(
				"Map_Expressions");
		Table refTable = (refTableAlias != null) && (!(refTableAlias.isEmpty())) ? new Table(
				"Portal_Client_Functions", refTableAlias)
				: new Table("Portal_Client_Functions");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * In the reversed form baseTableAlias names this table and refTableAlias names
	 * Map_Expressions, the opposite of the non-reversed overload.
	 */
	public static Join getReversedMapExpressionIdJoin(int joinType,
			String baseTableAlias, String refTableAlias) {
		String refColumns[] = { "MAP_EXPRESSION_ID" };
		String baseColumns[] = { "MAP_EXPRESSION_ID" };
		Table refTable = (refTableAlias != null) && (!(refTableAlias.isEmpty())) ? new Table(
				"Map_Expressions", refTableAlias) : new Table(
				"Map_Expressions");
		Table baseTable = (baseTableAlias != null) && (!(baseTableAlias.isEmpty())) ? new Table(
				"Portal_Client_Functions", baseTableAlias)
				: new Table("Portal_Client_Functions");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Joins Parameter_List as the base table to this table on PARAMETER_ID, mirroring the
	 * MAP_EXPRESSION_ID join.
	 */
	public static Join getParameterIdJoin(int joinType) {
		String baseColumns[] = { "PARAMETER_ID" };
		String refColumns[] = { "PARAMETER_ID" };
		return new Join("Parameter_List", "Portal_Client_Functions",
				baseColumns, refColumns, joinType);
	}

	/**
	 * Reverses the roles so this table is the base and Parameter_List the referenced side.
	 */
	public static Join getReversedParameterIdJoin(int joinType) {
		String refColumns[] = { "PARAMETER_ID" };
		String baseColumns[] = { "PARAMETER_ID" };
		return new Join("Portal_Client_Functions", "Parameter_List",
				baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias on either side falls back to the plain table name.
	 */
	public static Join getParameterIdJoin(int joinType, String baseTableAlias,
			String refTableAlias) {
		String baseColumns[] = { "PARAMETER_ID" };
		String refColumns[] = { "PARAMETER_ID" };
		Table baseTable = (baseTableAlias != null) && (!(baseTableAlias.isEmpty())) ? new Table(
				"Parameter_List", baseTableAlias) : new Table("Parameter_List");
		Table refTable = (refTableAlias != null) && (!(refTableAlias.isEmpty())) ? new Table(
				"Portal_Client_Functions", refTableAlias)
				: new Table("Portal_Client_Functions");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias applies to this table and refTableAlias to Parameter_List, swapped
	 * relative to getParameterIdJoin.
	 */
	public static Join getReversedParameterIdJoin(int joinType,
			String baseTableAlias, String refTableAlias) {
		String refColumns[] = { "PARAMETER_ID" };
		String baseColumns[] = { "PARAMETER_ID" };
		Table refTable = (refTableAlias != null) && (!(refTableAlias.isEmpty())) ? new Table(
				"Parameter_List", refTableAlias) : new Table("Parameter_List");
		Table baseTable = (baseTableAlias != null) && (!(baseTableAlias.isEmpty())) ? new Table(
				"Portal_Client_Functions", baseTableAlias)
				: new Table("Portal_Client_Functions");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}

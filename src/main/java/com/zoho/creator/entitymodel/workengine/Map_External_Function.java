/*
 * Holds one row of the Map_External_Function table as a bean with three Long columns,
 * MAP_EXPRESSION_ID (the only primary-key column), OPERATOR and PARAMETER_ID. Values come in
 * through either update overload, and updateRelations then resolves the two id columns to
 * Map_Expressions and Parameter_List beans held by the same parent EntityDataSet. evaluate matches
 * a column against a value in memory, using the same integer operator codes that the static
 * BeanPredicate factories place in their predicates. Externalizable writes and reads only the
 * three column values, while the static Join factories link this table to its two parent tables.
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

public class Map_External_Function implements Entity, Externalizable {

	/**
	 * Public no-arg constructor, which Externalizable needs to rebuild an instance before
	 * readExternal; -1 marks the hash as not yet computed.
	 */
	public Map_External_Function() {
		hashCode = -1;
	}

	/**
	 * Key made from the primary-key value alone, so two entities with the same MAP_EXPRESSION_ID
	 * map to equal keys in the data set.
	 */
	public static class MapExternalFunctionEntityKey implements EntityKey {
		public MapExternalFunctionEntityKey(long mapExpressionId) {
			this.mapExpressionId = mapExpressionId;
			// The hash is computed once here, because the id is final and cannot change
			// afterwards.
			hashCode = Long.hashCode(mapExpressionId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// Uses an exact class check rather than instanceof, so an instance of a subclass is
			// never equal to this key.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			MapExternalFunctionEntityKey passedEntityKey = (MapExternalFunctionEntityKey) object;
			if (this.mapExpressionId != passedEntityKey.mapExpressionId) {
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
			return "[" + mapExpressionId + "]";
		}

		private final int hashCode;
		private final long mapExpressionId;
	}

	public Map_External_Function(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three column values into the new data set; the related beans and the cached
	 * hash are left unset, so updateRelations must run again against the new parent.
	 */
	public Map_External_Function(EntityDataSet parentDataSet, Map_External_Function source) {
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		mapExpressionId = source.getMapExpressionId();
		operator = source.getOperator();
		parameterId = source.getParameterId();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Map_External_Function(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Map_External_Function";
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
		// The key constructor takes a primitive long, so mapExpressionId must be non-null here or
		// unboxing throws NullPointerException.
		return new MapExternalFunctionEntityKey(mapExpressionId);
	}

	@Override
	public Row getRowWithPK() {
		// Builds a row that carries only the primary-key column, enough to identify the record.
		Row row = new Row("Map_External_Function");
		row.set("MAP_EXPRESSION_ID", mapExpressionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column mapExpressionIdColumn = new Column("Map_External_Function", "MAP_EXPRESSION_ID");
		// Operator code 0 is the same code mapExpressionIdEqual uses, giving an equality match on
		// the key column.
		pkCriteria = new Criteria(mapExpressionIdColumn, mapExpressionId, 0);
		return pkCriteria;
	}

	/**
	 * This array is returned as-is by getPKColumnDetails, so every caller shares it with
	 * isPrimaryKey.
	 */
	private static String[] pkColumns = { "MAP_EXPRESSION_ID" };

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is a primary-key column: ("MAP_EXPRESSION_ID") gives true,
	 * ("MAP_EXPRESSION_ID", "OPERATOR") gives false, and an empty argument list gives true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName) {
		if ("MAP_EXPRESSION_ID".equals(columnName)) {
			return getMapExpressionId();
		} else if ("OPERATOR".equals(columnName)) {
			return getOperator();
		} else if ("PARAMETER_ID".equals(columnName)) {
			return getParameterId();
		}
		return null;
	}

	private Long mapExpressionId;
	private Long operator;
	private Long parameterId;

	/**
	 * Filled only by updateRelations, and never serialized or copied.
	 */
	private Map_Expressions mapExpressionIdBean;
	private Parameter_List parameterIdBean;

	public void setMapExpressionId(Long mapExpressionId) {
		this.mapExpressionId = mapExpressionId;
	}

	public Long getMapExpressionId() {
		return mapExpressionId;
	}

	public void setOperator(Long operator) {
		this.operator = operator;
	}

	public Long getOperator() {
		return operator;
	}

	public void setParameterId(Long parameterId) {
		this.parameterId = parameterId;
	}

	public Long getParameterId() {
		return parameterId;
	}

	public void setMapExpressionIdBean(Map_Expressions mapExpressionIdBean) {
		this.mapExpressionIdBean = mapExpressionIdBean;
	}

	public Map_Expressions getMapExpressionIdBean() {
		return mapExpressionIdBean;
	}

	public void setParameterIdBean(Parameter_List parameterIdBean) {
		this.parameterIdBean = parameterIdBean;
	}

	public Parameter_List getParameterIdBean() {
		return parameterIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, so it matches exactly the entity
	 * whose MAP_EXPRESSION_ID equals the argument.
	 */
	public static Predicate getPKPredicate(Long mapExpressionId) {
		return PredicateUtils.allPredicate(new Predicate[] { mapExpressionIdEqual(mapExpressionId) });
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setMapExpressionId((Long) row.get("MAP_EXPRESSION_ID"));
		setOperator((Long) row.get("OPERATOR"));
		setParameterId((Long) row.get("PARAMETER_ID"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		} else if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		} else {
			if (row.allColumnValuesPresent()) {
				setMapExpressionId((Long) row.get(0));
				setOperator((Long) row.get(1));
				setParameterId((Long) row.get(2));
			} else {
				if (row.isColumnValuePresent(0)) {
					setMapExpressionId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1)) {
					setOperator((Long) row.get(1));
				}
				if (row.isColumnValuePresent(2)) {
					setParameterId((Long) row.get(2));
				}
			}
		}
	}

	@Override
	public void updateRelations() {
		Map_Expressions mapExternalFunctionFkEntity = null;
		if (mapExpressionId != null) {
			// This table's MAP_EXPRESSION_ID is also the key of Map_Expressions, so that entity is
			// fetched by key; the predicate search in the else branch runs only if that column is
			// not its key.
			if (Map_Expressions.isPrimaryKey("MAP_EXPRESSION_ID")) {
				Map_Expressions.MapExpressionsEntityKey key = new Map_Expressions.MapExpressionsEntityKey(mapExpressionId);
				mapExternalFunctionFkEntity = (Map_Expressions) parentDataSet.getEntity("Map_Expressions", key);
			} else {
				BeanPredicate mapExternalFunctionFkPredicate = Map_Expressions.mapExpressionIdEqual(mapExpressionId);
				mapExternalFunctionFkEntity = (Map_Expressions) parentDataSet.getEntity(mapExternalFunctionFkPredicate);
			}
		}
		if (mapExternalFunctionFkEntity != null) {
			setMapExpressionIdBean(mapExternalFunctionFkEntity);
			// Records this entity against its parent under the column name, so the data set can
			// find the children of a given parent.
			parentDataSet.updateRelationIndex(mapExternalFunctionFkEntity, this, "MAP_EXPRESSION_ID");
		}

		Parameter_List mapExternalFunctionFk1Entity = null;
		if (parameterId != null) {
			// Same lookup as above: by key when PARAMETER_ID is the key of Parameter_List,
			// otherwise by an equality predicate.
			if (Parameter_List.isPrimaryKey("PARAMETER_ID")) {
				Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(parameterId);
				mapExternalFunctionFk1Entity = (Parameter_List) parentDataSet.getEntity("Parameter_List", key);
			} else {
				BeanPredicate mapExternalFunctionFk1Predicate = Parameter_List.parameterIdEqual(parameterId);
				mapExternalFunctionFk1Entity = (Parameter_List) parentDataSet.getEntity(mapExternalFunctionFk1Predicate);
			}
		}
		if (mapExternalFunctionFk1Entity != null) {
			setParameterIdBean(mapExternalFunctionFk1Entity);
			parentDataSet.updateRelationIndex(mapExternalFunctionFk1Entity, this, "PARAMETER_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("MAP_EXPRESSION_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getMapExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getMapExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getMapExpressionId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getMapExpressionId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getMapExpressionId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getMapExpressionId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getMapExpressionId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getMapExpressionId(), (Collection) value);
			}
		} else if ("OPERATOR".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getOperator(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getOperator(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getOperator(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getOperator(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getOperator(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getOperator(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getOperator(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getOperator(), (Collection) value);
			}
		} else if ("PARAMETER_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getParameterId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getParameterId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getParameterId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getParameterId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getParameterId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getParameterId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getParameterId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getParameterId(), (Collection) value);
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Map_External_Function)) {
			return false;
		}
		Map_External_Function passedMap_External_Function = (Map_External_Function) object;
		boolean isPassedMapExpressionIdNull = passedMap_External_Function.getMapExpressionId() == null;
		boolean isThisMapExpressionIdNull = this.mapExpressionId == null;
		if (isPassedMapExpressionIdNull || isThisMapExpressionIdNull) {
			if (isPassedMapExpressionIdNull != isThisMapExpressionIdNull) {
				return false;
			}
		} else if (!passedMap_External_Function.getMapExpressionId().equals(this.mapExpressionId)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Caches -1 plus the id's hash, so id 5 gives -1 + 5 = 4. A null id returns -1 without
		// caching. Changing the id later does not reset the cache, so the id must be set before
		// the first call.
		if (this.hashCode == -1 && this.mapExpressionId != null) {
			this.hashCode += this.mapExpressionId.hashCode();
		}
		return this.hashCode;
	}

	@Override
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
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(getOperator());
		sb.append(comma);
		sb.append("PARAMETER_ID");
		sb.append(equal);
		sb.append(getParameterId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * -1 means the hash has not been computed; see hashCode().
	 */
	private int hashCode;
	private EntityDataSet parentDataSet;

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if (mapExpressionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(mapExpressionId);
		}
		if (operator == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(operator);
		}
		if (parameterId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(parameterId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != 'p') {
			mapExpressionId = in.readLong();
		}
		if (in.readByte() != 'p') {
			operator = in.readLong();
		}
		if (in.readByte() != 'p') {
			parameterId = in.readLong();
		}
	}

	/**
	 * Fixed stream version id for this class.
	 */
	static final long serialVersionUID = 945893949L;

	/**
	 * Each factory builds a predicate on this table and column, tagged with the operator code that
	 * evaluate switches on, here 0 for equality.
	 */
	public static BeanPredicate mapExpressionIdEqual(Long mapExpressionId) {
		return new BeanPredicate("Map_External_Function", "MAP_EXPRESSION_ID", mapExpressionId, 0);
	}

	public static BeanPredicate mapExpressionIdGreaterThanOrEqual(Long mapExpressionId) {
		return new BeanPredicate("Map_External_Function", "MAP_EXPRESSION_ID", mapExpressionId, 4);
	}

	public static BeanPredicate mapExpressionIdGreaterThan(Long mapExpressionId) {
		return new BeanPredicate("Map_External_Function", "MAP_EXPRESSION_ID", mapExpressionId, 5);
	}

	/**
	 * The set variants (codes 8 and 9) take a list, which evaluate later reads as a Collection.
	 */
	public static BeanPredicate mapExpressionIdIn(List<Long> mapExpressionId) {
		return new BeanPredicate("Map_External_Function", "MAP_EXPRESSION_ID", mapExpressionId, 8);
	}

	public static BeanPredicate mapExpressionIdLessThanOrEqual(Long mapExpressionId) {
		return new BeanPredicate("Map_External_Function", "MAP_EXPRESSION_ID", mapExpressionId, 6);
	}

	public static BeanPredicate mapExpressionIdLessThan(Long mapExpressionId) {
		return new BeanPredicate("Map_External_Function", "MAP_EXPRESSION_ID", mapExpressionId, 7);
	}

	public static BeanPredicate mapExpressionIdNotEqual(Long mapExpressionId) {
		return new BeanPredicate("Map_External_Function", "MAP_EXPRESSION_ID", mapExpressionId, 1);
	}

	public static BeanPredicate mapExpressionIdNotIn(List<Long> mapExpressionId) {
		return new BeanPredicate("Map_External_Function", "MAP_EXPRESSION_ID", mapExpressionId, 9);
	}

	public static BeanPredicate operatorEqual(Long operator) {
		return new BeanPredicate("Map_External_Function", "OPERATOR", operator, 0);
	}

	public static BeanPredicate operatorGreaterThanOrEqual(Long operator) {
		return new BeanPredicate("Map_External_Function", "OPERATOR", operator, 4);
	}

	public static BeanPredicate operatorGreaterThan(Long operator) {
		return new BeanPredicate("Map_External_Function", "OPERATOR", operator, 5);
	}

	public static BeanPredicate operatorIn(List<Long> operator) {
		return new BeanPredicate("Map_External_Function", "OPERATOR", operator, 8);
	}

	public static BeanPredicate operatorLessThanOrEqual(Long operator) {
		return new BeanPredicate("Map_External_Function", "OPERATOR", operator, 6);
	}

	public static BeanPredicate operatorLessThan(Long operator) {
		return new BeanPredicate("Map_External_Function", "OPERATOR", operator, 7);
	}

	public static BeanPredicate operatorNotEqual(Long operator) {
		return new BeanPredicate("Map_External_Function", "OPERATOR", operator, 1);
	}

	public static BeanPredicate operatorNotIn(List<Long> operator) {
		return new BeanPredicate("Map_External_Function", "OPERATOR", operator, 9);
	}

	public static BeanPredicate parameterIdEqual(Long parameterId) {
		return new BeanPredicate("Map_External_Function", "PARAMETER_ID", parameterId, 0);
	}

	public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId) {
		return new BeanPredicate("Map_External_Function", "PARAMETER_ID", parameterId, 4);
	}

	public static BeanPredicate parameterIdGreaterThan(Long parameterId) {
		return new BeanPredicate("Map_External_Function", "PARAMETER_ID", parameterId, 5);
	}

	public static BeanPredicate parameterIdIn(List<Long> parameterId) {
		return new BeanPredicate("Map_External_Function", "PARAMETER_ID", parameterId, 8);
	}

	public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId) {
		return new BeanPredicate("Map_External_Function", "PARAMETER_ID", parameterId, 6);
	}

	public static BeanPredicate parameterIdLessThan(Long parameterId) {
		return new BeanPredicate("Map_External_Function", "PARAMETER_ID", parameterId, 7);
	}

	public static BeanPredicate parameterIdNotEqual(Long parameterId) {
		return new BeanPredicate("Map_External_Function", "PARAMETER_ID", parameterId, 1);
	}

	public static BeanPredicate parameterIdNotIn(List<Long> parameterId) {
		return new BeanPredicate("Map_External_Function", "PARAMETER_ID", parameterId, 9);
	}

	/**
	 * Joins Map_Expressions as the base table to this table as the referencing table on
	 * MAP_EXPRESSION_ID; joinType is passed to Join unchanged.
	 */
	public static Join getMapExpressionIdJoin(int joinType) {
		String[] baseColumns = { "MAP_EXPRESSION_ID" };
		String[] refColumns = { "MAP_EXPRESSION_ID" };
		return new Join("Map_Expressions", "Map_External_Function", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pair with the tables swapped, so this table is the base.
	 */
	public static Join getReversedMapExpressionIdJoin(int joinType) {
		String[] refColumns = { "MAP_EXPRESSION_ID" };
		String[] baseColumns = { "MAP_EXPRESSION_ID" };
		return new Join("Map_External_Function", "Map_Expressions", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name for that side.
	 */
	public static Join getMapExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "MAP_EXPRESSION_ID" };
		String[] refColumns = { "MAP_EXPRESSION_ID" };
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Map_Expressions") : new Table("Map_Expressions", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Map_External_Function") : new Table("Map_External_Function", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * In the reversed form baseTableAlias names this table and refTableAlias names
	 * Map_Expressions, the opposite of the unreversed overload.
	 */
	public static Join getReversedMapExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "MAP_EXPRESSION_ID" };
		String[] baseColumns = { "MAP_EXPRESSION_ID" };
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Map_Expressions") : new Table("Map_Expressions", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Map_External_Function") : new Table("Map_External_Function", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Joins Parameter_List as the base table to this table on PARAMETER_ID.
	 */
	public static Join getParameterIdJoin(int joinType) {
		String[] baseColumns = { "PARAMETER_ID" };
		String[] refColumns = { "PARAMETER_ID" };
		return new Join("Parameter_List", "Map_External_Function", baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the tables so this table is the base side of the PARAMETER_ID join.
	 */
	public static Join getReversedParameterIdJoin(int joinType) {
		String[] refColumns = { "PARAMETER_ID" };
		String[] baseColumns = { "PARAMETER_ID" };
		return new Join("Map_External_Function", "Parameter_List", baseColumns, refColumns, joinType);
	}

	/**
	 * Aliases are applied only when non-null and non-empty; baseTableAlias names Parameter_List
	 * here.
	 */
	public static Join getParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "PARAMETER_ID" };
		String[] refColumns = { "PARAMETER_ID" };
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Parameter_List") : new Table("Parameter_List", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Map_External_Function") : new Table("Map_External_Function", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * As in the reversed map-expression join, baseTableAlias names this table and refTableAlias
	 * names Parameter_List.
	 */
	public static Join getReversedParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "PARAMETER_ID" };
		String[] baseColumns = { "PARAMETER_ID" };
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Parameter_List") : new Table("Parameter_List", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Map_External_Function") : new Table("Map_External_Function", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}

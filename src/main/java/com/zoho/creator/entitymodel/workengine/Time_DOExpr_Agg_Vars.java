/*
 * Holds one row of the Time_DOExpr_Agg_Vars table as an in-memory entity keyed by
 * TIME_EXPRESSION_ID, with four further columns, three of which point at rows of Time_Expressions,
 * DataObj_Expressions and Path_Definition. Values come in through the setters, update(Row) or
 * update(EntityRow). updateRelations then uses the owning EntityDataSet to find the referenced
 * entities, store them in the bean fields and record each link in the data set's relation index.
 * evaluate answers per-column checks using the operation codes that the static BeanPredicate
 * factories embed, and the static Join builders connect this table to each referenced table in
 * either order. Equality, hashing and the primary key rest on timeExpressionId alone.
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

public class Time_DOExpr_Agg_Vars implements Entity,Externalizable {

	/**
	 * Java serialization compares this value when reading a stream of this class, so changing it
	 * makes streams written with the old value unreadable.
	 */
	static final long serialVersionUID = 1150709411l;

	/**
	 * Cached hash, where -1 means not yet computed. hashCode() fills it in lazily, and every
	 * constructor starts it at -1.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set. updateRelations looks up referenced entities through it, so it must be set
	 * before that call whenever any of the three reference columns is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-argument constructor: deserialization creates the
	 * instance with it and then calls readExternal, which leaves parentDataSet null.
	 */
	public Time_DOExpr_Agg_Vars() {
		this.hashCode = -1;
	}

	public Time_DOExpr_Agg_Vars(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the five column values of passedEntity, but not its resolved beans or its cached
	 * hash. The copy needs updateRelations in its new data set before its getters for the beans
	 * return anything. A null passedEntity throws NullPointerException at the first getter.
	 */
	public Time_DOExpr_Agg_Vars(EntityDataSet parentDataSet, Time_DOExpr_Agg_Vars passedEntity) {
		Time_DOExpr_Agg_Vars time_DOExpr_Agg_VarsObj = passedEntity;

		this.parentDataSet = parentDataSet;
		this.hashCode = -1;

		this.timeExpressionId = time_DOExpr_Agg_VarsObj.getTimeExpressionId();
		this.dataobjExpressionId = time_DOExpr_Agg_VarsObj.getDataobjExpressionId();
		this.attributeName = time_DOExpr_Agg_VarsObj.getAttributeName();
		this.aggregateOperator = time_DOExpr_Agg_VarsObj.getAggregateOperator();
		this.pathId = time_DOExpr_Agg_VarsObj.getPathId();

	}

	/**
	 * Builds the copy through the copying constructor, so the result is tied to the given data set
	 * and has no resolved beans yet.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Time_DOExpr_Agg_Vars(parentDataSet, this);
	}

	public String getTableNameInDataBase() {
		return "Time_DOExpr_Agg_Vars";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Lookup key for entities of this table, wrapping only the TIME_EXPRESSION_ID value. Because
	 * the field is final, the hash is computed once in the constructor and never goes stale.
	 */
	public static class TimeDOExprAggVarsEntityKey implements Entity.EntityKey {

		private final long timeExpressionId;

		private final int hashCode;

		public TimeDOExprAggVarsEntityKey(long timeExpressionId) {

			this.timeExpressionId = timeExpressionId;

			// Long.hashCode XORs the upper and lower 32-bit halves, so for id 5 the stored hash is
			// 5.
			this.hashCode = Long.hashCode(timeExpressionId);
		}

		public boolean equals(Object object) {
			if(this == object)return true;
			// Comparing getClass rather than using instanceof means a key of any other class, even
			// a subclass, never equals this one.
			if((object == null) || getClass() != object.getClass())return false;

			TimeDOExprAggVarsEntityKey passedEntityKey = (TimeDOExprAggVarsEntityKey) object;

			if(this.timeExpressionId != passedEntityKey.timeExpressionId)return false;

			return true;
		}

		public int hashCode() {
			return hashCode;
		}

		/**
		 * Renders the key as the id in square brackets, for example [5].
		 */
		public String toString() {
			StringBuilder sb = new StringBuilder();

			sb.append("[");
			sb.append(timeExpressionId);
			sb.append("]");

			return sb.toString();
		}
	}

	/**
	 * The key constructor takes a primitive long, so a null timeExpressionId throws
	 * NullPointerException here during unboxing.
	 */
	public EntityKey getPrimaryKey()
	{
		return new TimeDOExprAggVarsEntityKey(timeExpressionId);
	}

	/**
	 * The returned Row for this table carries only TIME_EXPRESSION_ID; the other four columns are
	 * left unset.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Time_DOExpr_Agg_Vars");
		row.set("TIME_EXPRESSION_ID", this.timeExpressionId);
		return row;
	}

	/**
	 * Matches the TIME_EXPRESSION_ID column against the current field value, so the criteria
	 * reflect the id at call time and do not follow later setter calls.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column TIME_EXPRESSION_IDColumn = new Column("Time_DOExpr_Agg_Vars", "TIME_EXPRESSION_ID");
		pkCriteria = new Criteria(TIME_EXPRESSION_IDColumn,this.timeExpressionId,0);
		return pkCriteria;
	}

	/**
	 * Single-column primary key list, read by isPrimaryKey and returned by getPKColumnDetails.
	 */
	private static String[] pkColumns = {
	"TIME_EXPRESSION_ID",
	};

	/**
	 * Column values use wrapper types so that a SQL NULL or an unset column can be held as null.
	 * evaluate, get, toString and the serializers all read these five fields.
	 */
	private Long timeExpressionId;
	private Long dataobjExpressionId;
	private String attributeName;
	private Integer aggregateOperator;
	private Long pathId;

	/**
	 * Referenced entities resolved by updateRelations or set directly. They are not serialized,
	 * not copied, and play no part in equals or hashCode.
	 */
	private Time_Expressions timeExpressionIdBean;
	private DataObj_Expressions dataobjExpressionIdBean;
	private Path_Definition pathIdBean;

	/**
	 * Returns the static array itself rather than a copy, so any write to it by a caller changes
	 * what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only when every given name appears in pkColumns. For example,
	 * ("TIME_EXPRESSION_ID") gives true, while ("TIME_EXPRESSION_ID", "PATH_ID") gives false at
	 * PATH_ID. An empty argument list gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... colNames) {

		for(int i = 0 ; i < colNames.length ; i++) {
			if(!ArrayUtils.contains(pkColumns, colNames[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps an upper-case column name to the value of its field. Matching is exact and
	 * case-sensitive.
	 */
	public Object get(String columnName) {
		if("TIME_EXPRESSION_ID".equals(columnName)) {
			return getTimeExpressionId();
		}

		if("DATAOBJ_EXPRESSION_ID".equals(columnName)) {
			return getDataobjExpressionId();
		}

		if("ATTRIBUTE_NAME".equals(columnName)) {
			return getAttributeName();
		}

		if("AGGREGATE_OPERATOR".equals(columnName)) {
			return getAggregateOperator();
		}

		if("PATH_ID".equals(columnName)) {
			return getPathId();
		}

		// An unknown column name and a known column holding null both return null, so callers
		// cannot tell the two apart from the result.
		return null;
	}

	public void setTimeExpressionId(Long timeExpressionId) {
		this.timeExpressionId = timeExpressionId;
	}

	public Long getTimeExpressionId() {
		return this.timeExpressionId;
	}

	public void setDataobjExpressionId(Long dataobjExpressionId) {
		this.dataobjExpressionId = dataobjExpressionId;
	}

	public Long getDataobjExpressionId() {
		return this.dataobjExpressionId;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getAttributeName() {
		return this.attributeName;
	}

	public void setAggregateOperator(Integer aggregateOperator) {
		this.aggregateOperator = aggregateOperator;
	}

	public Integer getAggregateOperator() {
		return this.aggregateOperator;
	}

	public void setPathId(Long pathId) {
		this.pathId = pathId;
	}

	public Long getPathId() {
		return this.pathId;
	}

	public void setTimeExpressionIdBean(Time_Expressions timeExpressionIdBean) {
		this.timeExpressionIdBean = timeExpressionIdBean;
	}

	public Time_Expressions getTimeExpressionIdBean() {
		return this.timeExpressionIdBean;
	}

	public void setDataobjExpressionIdBean(DataObj_Expressions dataobjExpressionIdBean) {
		this.dataobjExpressionIdBean = dataobjExpressionIdBean;
	}

	public DataObj_Expressions getDataobjExpressionIdBean() {
		return this.dataobjExpressionIdBean;
	}

	public void setPathIdBean(Path_Definition pathIdBean) {
		this.pathIdBean = pathIdBean;
	}

	public Path_Definition getPathIdBean() {
		return this.pathIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-predicate. The composite matches exactly when
	 * TIME_EXPRESSION_ID equals the given id.
	 */
	public static Predicate getPKPredicate(Long timeExpressionId) {
		return PredicateUtils.allPredicate(new Predicate[]{timeExpressionIdEqual(timeExpressionId),
		});
	}

	/**
	 * A null row is ignored. Otherwise all five columns are copied, including nulls, so a Row
	 * lacking a value clears the matching field.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if(row == null) {
			return;
		}

		// The table check runs before any setter, so a row from another table throws without
		// changing this entity.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each cast requires the Row to hold exactly that wrapper type; a different numeric type,
		// such as Integer for an id column, throws ClassCastException.
		setTimeExpressionId((Long)row.get("TIME_EXPRESSION_ID"));
		setDataobjExpressionId((Long)row.get("DATAOBJ_EXPRESSION_ID"));
		setAttributeName((String)row.get("ATTRIBUTE_NAME"));
		setAggregateOperator((Integer)row.get("AGGREGATE_OPERATOR"));
		setPathId((Long)row.get("PATH_ID"));
	}

	/**
	 * Reads columns by position in the order TIME_EXPRESSION_ID, DATAOBJ_EXPRESSION_ID,
	 * ATTRIBUTE_NAME, AGGREGATE_OPERATOR, PATH_ID, so the EntityRow must use that same column
	 * order. A null row is ignored.
	 */
	public void update(EntityRow row) throws SQLException {
		if(row == null) {
			return;
		}

		if(!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// When every column is present, all five are assigned without per-column checks. Null
		// values still overwrite the existing fields in this branch.
		if(row.allColumnValuesPresent()){
			setTimeExpressionId((Long)row.get(0));
			setDataobjExpressionId((Long)row.get(1));
			setAttributeName((String)row.get(2));
			setAggregateOperator((Integer)row.get(3));
			setPathId((Long)row.get(4));
		} else {

			// TIME_EXPRESSION_ID
			if (row.isColumnValuePresent(0)) {
				// In the partial case a column missing from the row keeps this entity's current
				// value, so a partial row merges into existing state. For example, a row with only
				// index 2 present changes only attributeName.
				setTimeExpressionId((Long)row.get(0));
			}

			// DATAOBJ_EXPRESSION_ID
			if (row.isColumnValuePresent(1)) {
				setDataobjExpressionId((Long)row.get(1));
			}

			// ATTRIBUTE_NAME
			if (row.isColumnValuePresent(2)) {
				setAttributeName((String)row.get(2));
			}

			// AGGREGATE_OPERATOR
			if (row.isColumnValuePresent(3)) {
				setAggregateOperator((Integer)row.get(3));
			}

			// PATH_ID
			if (row.isColumnValuePresent(4)) {
				setPathId((Long)row.get(4));
			}

		}
	}

	/**
	 * Resolves each of the three reference columns in the fixed order TIME_EXPRESSION_ID,
	 * DATAOBJ_EXPRESSION_ID, PATH_ID. Each found entity is stored in its bean field and registered
	 * with parentDataSet.updateRelationIndex under the column name. A null column skips its
	 * lookup.
	 */
	public void updateRelations() {

		Time_Expressions timeDoexprAggVarsFkEntity = null;
		if(timeExpressionId != null) {
			// When the referenced table's primary key is exactly this column, a direct key lookup
			// is used. Otherwise the data set is searched with an equality predicate on the
			// referenced table's column.
			if (Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID")) {
				Time_Expressions.TimeExpressionsEntityKey timeDoexprAggVarsFkEntityKey = new Time_Expressions.TimeExpressionsEntityKey(timeExpressionId);
				timeDoexprAggVarsFkEntity = (Time_Expressions) parentDataSet.getEntity("Time_Expressions", timeDoexprAggVarsFkEntityKey);
			} else {
				BeanPredicate timeDoexprAggVarsFkPredicate = Time_Expressions.timeExpressionIdEqual(timeExpressionId);
				timeDoexprAggVarsFkEntity = (Time_Expressions) parentDataSet.getEntity(timeDoexprAggVarsFkPredicate);
			}
		}
		// If nothing is found, the existing bean and relation index are left untouched, so a bean
		// set earlier stays even if the id has since changed.
		if (timeDoexprAggVarsFkEntity != null) {
			setTimeExpressionIdBean(timeDoexprAggVarsFkEntity);
			parentDataSet.updateRelationIndex(timeDoexprAggVarsFkEntity, this, "TIME_EXPRESSION_ID");
		}

		// Same lookup pattern for the DataObj_Expressions reference, using DATAOBJ_EXPRESSION_ID.
		DataObj_Expressions timeDoexprAggVarsFk1Entity = null;
		if(dataobjExpressionId != null) {
			if (DataObj_Expressions.isPrimaryKey("DATAOBJ_EXPRESSION_ID")) {
				DataObj_Expressions.DataObjExpressionsEntityKey timeDoexprAggVarsFk1EntityKey = new DataObj_Expressions.DataObjExpressionsEntityKey(dataobjExpressionId);
				timeDoexprAggVarsFk1Entity = (DataObj_Expressions) parentDataSet.getEntity("DataObj_Expressions", timeDoexprAggVarsFk1EntityKey);
			} else {
				BeanPredicate timeDoexprAggVarsFk1Predicate = DataObj_Expressions.dataobjExpressionIdEqual(dataobjExpressionId);
				timeDoexprAggVarsFk1Entity = (DataObj_Expressions) parentDataSet.getEntity(timeDoexprAggVarsFk1Predicate);
			}
		}
		if (timeDoexprAggVarsFk1Entity != null) {
			setDataobjExpressionIdBean(timeDoexprAggVarsFk1Entity);
			parentDataSet.updateRelationIndex(timeDoexprAggVarsFk1Entity, this, "DATAOBJ_EXPRESSION_ID");
		}

		// Same lookup pattern for the Path_Definition reference, using PATH_ID.
		Path_Definition timeDoexprAggVarsFk2Entity = null;
		if(pathId != null) {
			if (Path_Definition.isPrimaryKey("PATH_ID")) {
				Path_Definition.PathDefinitionEntityKey timeDoexprAggVarsFk2EntityKey = new Path_Definition.PathDefinitionEntityKey(pathId);
				timeDoexprAggVarsFk2Entity = (Path_Definition) parentDataSet.getEntity("Path_Definition", timeDoexprAggVarsFk2EntityKey);
			} else {
				BeanPredicate timeDoexprAggVarsFk2Predicate = Path_Definition.pathIdEqual(pathId);
				timeDoexprAggVarsFk2Entity = (Path_Definition) parentDataSet.getEntity(timeDoexprAggVarsFk2Predicate);
			}
		}
		if (timeDoexprAggVarsFk2Entity != null) {
			setPathIdBean(timeDoexprAggVarsFk2Entity);
			parentDataSet.updateRelationIndex(timeDoexprAggVarsFk2Entity, this, "PATH_ID");
		}

	}

	/**
	 * Picks the column by fieldName, then the comparison by predicateOperation: 0 equal, 1 not
	 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
	 * ATTRIBUTE_NAME also takes 10 to 13. expectedValue must match the column's type, or a
	 * Collection for 8 and 9; otherwise a ClassCastException is thrown.
	 */
	public boolean evaluate(String fieldName, Object expectedValue, int predicateOperation) {

		if ("TIME_EXPRESSION_ID".equals(fieldName)) {

			// An operation code with no case here falls out of the switch. The later field checks
			// cannot match, so the call reaches the final return false.
			switch(predicateOperation) {
				case 0 :
				{
					return BeanPredicateUtil.equal(getTimeExpressionId(), expectedValue);
					}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getTimeExpressionId(), expectedValue);
					}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getTimeExpressionId(), (Long) expectedValue);
					}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getTimeExpressionId(), (Long) expectedValue);
					}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getTimeExpressionId(), (Long) expectedValue);
					}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getTimeExpressionId(), (Long) expectedValue);
					}
				case 8 :
				{
					return BeanPredicateUtil.in(getTimeExpressionId(), (Collection<Long>) expectedValue);
					}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getTimeExpressionId(), (Collection<Long>) expectedValue);
					}
				}
		}

		if ("DATAOBJ_EXPRESSION_ID".equals(fieldName)) {

			switch(predicateOperation) {
				case 0 :
				{
					return BeanPredicateUtil.equal(getDataobjExpressionId(), expectedValue);
					}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getDataobjExpressionId(), expectedValue);
					}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getDataobjExpressionId(), (Long) expectedValue);
					}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getDataobjExpressionId(), (Long) expectedValue);
					}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getDataobjExpressionId(), (Long) expectedValue);
					}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getDataobjExpressionId(), (Long) expectedValue);
					}
				case 8 :
				{
					return BeanPredicateUtil.in(getDataobjExpressionId(), (Collection<Long>) expectedValue);
					}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getDataobjExpressionId(), (Collection<Long>) expectedValue);
					}
				}
		}

		if ("ATTRIBUTE_NAME".equals(fieldName)) {

			// Only this String column accepts the text codes: 10 starts with, 11 ends with, 12
			// contains and 13 does not contain.
			switch(predicateOperation) {
				case 0 :
				{
					return BeanPredicateUtil.equal(getAttributeName(), expectedValue);
					}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getAttributeName(), expectedValue);
					}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getAttributeName(), (String) expectedValue);
					}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getAttributeName(), (String) expectedValue);
					}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getAttributeName(), (String) expectedValue);
					}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getAttributeName(), (String) expectedValue);
					}
				case 8 :
				{
					return BeanPredicateUtil.in(getAttributeName(), (Collection<String>) expectedValue);
					}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getAttributeName(), (Collection<String>) expectedValue);
					}
				case 10 :
				{
					return BeanPredicateUtil.startsWith(getAttributeName(), (String) expectedValue);
					}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(getAttributeName(), (String) expectedValue);
					}
				case 12 :
				{
					return BeanPredicateUtil.contains(getAttributeName(), (String) expectedValue);
					}
				case 13 :
				{
					return BeanPredicateUtil.notContains(getAttributeName(), (String) expectedValue);
					}
				}
		}

		if ("AGGREGATE_OPERATOR".equals(fieldName)) {

			switch(predicateOperation) {
				case 0 :
				{
					return BeanPredicateUtil.equal(getAggregateOperator(), expectedValue);
					}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getAggregateOperator(), expectedValue);
					}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getAggregateOperator(), (Integer) expectedValue);
					}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getAggregateOperator(), (Integer) expectedValue);
					}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getAggregateOperator(), (Integer) expectedValue);
					}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getAggregateOperator(), (Integer) expectedValue);
					}
				case 8 :
				{
					return BeanPredicateUtil.in(getAggregateOperator(), (Collection<Integer>) expectedValue);
					}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getAggregateOperator(), (Collection<Integer>) expectedValue);
					}
				}
		}

		if ("PATH_ID".equals(fieldName)) {

			switch(predicateOperation) {
				case 0 :
				{
					return BeanPredicateUtil.equal(getPathId(), expectedValue);
					}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getPathId(), expectedValue);
					}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getPathId(), (Long) expectedValue);
					}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getPathId(), (Long) expectedValue);
					}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getPathId(), (Long) expectedValue);
					}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getPathId(), (Long) expectedValue);
					}
				case 8 :
				{
					return BeanPredicateUtil.in(getPathId(), (Collection<Long>) expectedValue);
					}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getPathId(), (Collection<Long>) expectedValue);
					}
				}
		}

		// Reached for an unknown field name or an unsupported operation, such as code 2 or 3 on
		// any column, or codes 10 to 13 on a non-String column.
		return false;
	}

	/**
	 * Equality depends only on timeExpressionId, so two entities with the same id but different
	 * other columns are equal.
	 */
	public boolean equals(Object object) {

		if(object == null) return false;
		if(this == object) return true;
		if(!(object instanceof Time_DOExpr_Agg_Vars)) return false;

		Time_DOExpr_Agg_Vars passedTime_DOExpr_Agg_Vars = (Time_DOExpr_Agg_Vars) object;

		boolean isPassedTimeExpressionIdNull = passedTime_DOExpr_Agg_Vars.getTimeExpressionId() == null;
		boolean isThisTimeExpressionIdNull = this.timeExpressionId == null;

		// If both ids are non-null they must be equal. If exactly one is null the result is false.
		// If both are null the entities count as equal.
		if(!isPassedTimeExpressionIdNull && !isThisTimeExpressionIdNull) {
			if(!passedTime_DOExpr_Agg_Vars.getTimeExpressionId().equals(this.timeExpressionId)) {
				return false;
			}
		} else if(isPassedTimeExpressionIdNull != isThisTimeExpressionIdNull) {
			return false;
		}

		return true;
	}

	/**
	 * Computed once and then cached. For id 5, Long.hashCode gives 5, so the field becomes -1 + 5
	 * = 4. Changing the id afterwards does not change the result. For id 0 the sum stays -1, so
	 * the addition repeats on every call but always gives -1.
	 */
	public int hashCode() {
		if(this.hashCode == -1 && this.timeExpressionId != null) {
			this.hashCode += this.timeExpressionId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Produces, for example,
	 * Time_DOExpr_Agg_Vars={TIME_EXPRESSION_ID=5,DATAOBJ_EXPRESSION_ID=null,...}, with null fields
	 * printed as null.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();

		sb.append(this.getTableNameInDataBase())
		.append(equal)
		.append("{")
		.append("TIME_EXPRESSION_ID").append(equal).append(getTimeExpressionId())
		.append(comma)
		.append("DATAOBJ_EXPRESSION_ID").append(equal).append(getDataobjExpressionId())
		.append(comma)
		.append("ATTRIBUTE_NAME").append(equal).append(getAttributeName())
		.append(comma)
		.append("AGGREGATE_OPERATOR").append(equal).append(getAggregateOperator())
		.append(comma)
		.append("PATH_ID").append(equal).append(getPathId())
		.append("}");

		return sb.toString();
	}

	/**
	 * For each column in a fixed order, writes a marker byte: 'p' when the field is null, or 's'
	 * followed by the value. parentDataSet, the beans and the cached hash are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {

		if(timeExpressionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.timeExpressionId);
		}
		if(dataobjExpressionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.dataobjExpressionId);
		}
		if(attributeName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(this.attributeName);
		}
		if(aggregateOperator == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.aggregateOperator);
		}
		if(pathId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.pathId);
		}

	}

	/**
	 * Must read in exactly the order writeExternal writes. Any marker other than 'p' is treated as
	 * present and its value is read next. A field whose marker is 'p' keeps its current value,
	 * which is null on a fresh instance.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		if(in.readByte() != 'p') {
			this.timeExpressionId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.dataobjExpressionId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.attributeName = in.readUTF();
		}
		if(in.readByte() != 'p') {
			this.aggregateOperator = in.readInt();
		}
		if(in.readByte() != 'p') {
			this.pathId = in.readLong();
		}

	}

	/**
	 * Each factory builds a BeanPredicate naming this table, one column, the value and an
	 * operation code. The codes match the cases that evaluate handles for that column.
	 */
	public static BeanPredicate timeExpressionIdEqual(Long passedTimeExpressionId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "TIME_EXPRESSION_ID" ,passedTimeExpressionId,0);
	}

	public static BeanPredicate timeExpressionIdGreaterThanOrEqual(Long passedTimeExpressionId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "TIME_EXPRESSION_ID" ,passedTimeExpressionId,4);
	}

	public static BeanPredicate timeExpressionIdGreaterThan(Long passedTimeExpressionId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "TIME_EXPRESSION_ID" ,passedTimeExpressionId,5);
	}

	/**
	 * The In and NotIn factories take a List, which evaluate later reads as a Collection under
	 * codes 8 and 9.
	 */
	public static BeanPredicate timeExpressionIdIn(List<Long> passedTimeExpressionId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "TIME_EXPRESSION_ID" ,passedTimeExpressionId,8);
	}

	public static BeanPredicate timeExpressionIdLessThanOrEqual(Long passedTimeExpressionId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "TIME_EXPRESSION_ID" ,passedTimeExpressionId,6);
	}

	public static BeanPredicate timeExpressionIdLessThan(Long passedTimeExpressionId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "TIME_EXPRESSION_ID" ,passedTimeExpressionId,7);
	}

	public static BeanPredicate timeExpressionIdNotEqual(Long passedTimeExpressionId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "TIME_EXPRESSION_ID" ,passedTimeExpressionId,1);
	}

	public static BeanPredicate timeExpressionIdNotIn(List<Long> passedTimeExpressionId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "TIME_EXPRESSION_ID" ,passedTimeExpressionId,9);
	}

	public static BeanPredicate dataobjExpressionIdEqual(Long passedDataobjExpressionId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID" ,passedDataobjExpressionId,0);
	}

	public static BeanPredicate dataobjExpressionIdGreaterThanOrEqual(Long passedDataobjExpressionId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID" ,passedDataobjExpressionId,4);
	}

	public static BeanPredicate dataobjExpressionIdGreaterThan(Long passedDataobjExpressionId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID" ,passedDataobjExpressionId,5);
	}

	public static BeanPredicate dataobjExpressionIdIn(List<Long> passedDataobjExpressionId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID" ,passedDataobjExpressionId,8);
	}

	public static BeanPredicate dataobjExpressionIdLessThanOrEqual(Long passedDataobjExpressionId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID" ,passedDataobjExpressionId,6);
	}

	public static BeanPredicate dataobjExpressionIdLessThan(Long passedDataobjExpressionId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID" ,passedDataobjExpressionId,7);
	}

	public static BeanPredicate dataobjExpressionIdNotEqual(Long passedDataobjExpressionId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID" ,passedDataobjExpressionId,1);
	}

	public static BeanPredicate dataobjExpressionIdNotIn(List<Long> passedDataobjExpressionId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID" ,passedDataobjExpressionId,9);
	}

	/**
	 * The text factories use codes 12, 11, 13 and 10, which evaluate supports only for
	 * ATTRIBUTE_NAME.
	 */
	public static BeanPredicate attributeNameContains(String passedAttributeName) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "ATTRIBUTE_NAME" ,passedAttributeName,12);
	}

	public static BeanPredicate attributeNameEndsWith(String passedAttributeName) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "ATTRIBUTE_NAME" ,passedAttributeName,11);
	}

	public static BeanPredicate attributeNameNotContains(String passedAttributeName) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "ATTRIBUTE_NAME" ,passedAttributeName,13);
	}

	public static BeanPredicate attributeNameStartsWith(String passedAttributeName) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "ATTRIBUTE_NAME" ,passedAttributeName,10);
	}

	public static BeanPredicate attributeNameEqual(String passedAttributeName) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "ATTRIBUTE_NAME" ,passedAttributeName,0);
	}

	public static BeanPredicate attributeNameIn(List<String> passedAttributeName) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "ATTRIBUTE_NAME" ,passedAttributeName,8);
	}

	public static BeanPredicate attributeNameNotEqual(String passedAttributeName) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "ATTRIBUTE_NAME" ,passedAttributeName,1);
	}

	public static BeanPredicate attributeNameNotIn(List<String> passedAttributeName) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "ATTRIBUTE_NAME" ,passedAttributeName,9);
	}

	/**
	 * Same code set as the id columns, for the Integer column AGGREGATE_OPERATOR.
	 */
	public static BeanPredicate aggregateOperatorEqual(Integer passedAggregateOperator) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR" ,passedAggregateOperator,0);
	}

	public static BeanPredicate aggregateOperatorGreaterThanOrEqual(Integer passedAggregateOperator) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR" ,passedAggregateOperator,4);
	}

	public static BeanPredicate aggregateOperatorGreaterThan(Integer passedAggregateOperator) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR" ,passedAggregateOperator,5);
	}

	public static BeanPredicate aggregateOperatorIn(List<Integer> passedAggregateOperator) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR" ,passedAggregateOperator,8);
	}

	public static BeanPredicate aggregateOperatorLessThanOrEqual(Integer passedAggregateOperator) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR" ,passedAggregateOperator,6);
	}

	public static BeanPredicate aggregateOperatorLessThan(Integer passedAggregateOperator) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR" ,passedAggregateOperator,7);
	}

	public static BeanPredicate aggregateOperatorNotEqual(Integer passedAggregateOperator) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR" ,passedAggregateOperator,1);
	}

	public static BeanPredicate aggregateOperatorNotIn(List<Integer> passedAggregateOperator) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR" ,passedAggregateOperator,9);
	}

	/**
	 * Same code set, for the PATH_ID column.
	 */
	public static BeanPredicate pathIdEqual(Long passedPathId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "PATH_ID" ,passedPathId,0);
	}

	public static BeanPredicate pathIdGreaterThanOrEqual(Long passedPathId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "PATH_ID" ,passedPathId,4);
	}

	public static BeanPredicate pathIdGreaterThan(Long passedPathId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "PATH_ID" ,passedPathId,5);
	}

	public static BeanPredicate pathIdIn(List<Long> passedPathId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "PATH_ID" ,passedPathId,8);
	}

	public static BeanPredicate pathIdLessThanOrEqual(Long passedPathId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "PATH_ID" ,passedPathId,6);
	}

	public static BeanPredicate pathIdLessThan(Long passedPathId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "PATH_ID" ,passedPathId,7);
	}

	public static BeanPredicate pathIdNotEqual(Long passedPathId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "PATH_ID" ,passedPathId,1);
	}

	public static BeanPredicate pathIdNotIn(List<Long> passedPathId) {
		return new BeanPredicate("Time_DOExpr_Agg_Vars", "PATH_ID" ,passedPathId,9);
	}

	//Join methods

	public static Join getTimeExpressionIdJoin(int joinType) {
		// Names Time_Expressions as the first table and this table as the second, joined on the
		// TIME_EXPRESSION_ID column in both. joinType is passed to Join unchanged.
		String[] baseColumnNames = new String[]{"TIME_EXPRESSION_ID"};
		String[] refColumnNames = new String[]{"TIME_EXPRESSION_ID"};
		return new Join("Time_Expressions","Time_DOExpr_Agg_Vars",baseColumnNames,refColumnNames,joinType);
	}

	/**
	 * Same column pair with the two table names swapped. Because both column arrays are identical,
	 * the table order is the only difference.
	 */
	public static Join getReversedTimeExpressionIdJoin(int joinType) {
		String[] refColumnNames = new String[]{"TIME_EXPRESSION_ID"};
		String[] baseColumnNames = new String[]{"TIME_EXPRESSION_ID"};
		return new Join("Time_DOExpr_Agg_Vars","Time_Expressions",baseColumnNames,refColumnNames,joinType);
	}

	public static Join getTimeExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumnNames = new String[]{"TIME_EXPRESSION_ID"};
		String[] refColumnNames = new String[]{"TIME_EXPRESSION_ID"};
		// A null or empty alias gives an unaliased Table, so passing "" behaves the same as
		// passing null.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Time_Expressions",baseTableAlias) : new Table("Time_Expressions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Time_DOExpr_Agg_Vars",refTableAlias) : new Table("Time_DOExpr_Agg_Vars");
		return new Join(baseTable,refTable,baseColumnNames,refColumnNames,joinType);
	}

	public static Join getReversedTimeExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumnNames = new String[]{"TIME_EXPRESSION_ID"};
		String[] baseColumnNames = new String[]{"TIME_EXPRESSION_ID"};
		// Here the alias parameters follow the swapped roles: baseTableAlias applies to this table
		// and refTableAlias to Time_Expressions.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Time_Expressions",refTableAlias) : new Table("Time_Expressions");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Time_DOExpr_Agg_Vars",baseTableAlias) : new Table("Time_DOExpr_Agg_Vars");
		return new Join(baseTable,refTable,baseColumnNames,refColumnNames,joinType);
	}

	public static Join getDataobjExpressionIdJoin(int joinType) {
		String[] baseColumnNames = new String[]{"DATAOBJ_EXPRESSION_ID"};
		String[] refColumnNames = new String[]{"DATAOBJ_EXPRESSION_ID"};
		// Same join shape as the TIME_EXPRESSION_ID builders, on DATAOBJ_EXPRESSION_ID with
		// DataObj_Expressions first.
		return new Join("DataObj_Expressions","Time_DOExpr_Agg_Vars",baseColumnNames,refColumnNames,joinType);
	}

	public static Join getReversedDataobjExpressionIdJoin(int joinType) {
		String[] refColumnNames = new String[]{"DATAOBJ_EXPRESSION_ID"};
		String[] baseColumnNames = new String[]{"DATAOBJ_EXPRESSION_ID"};
		return new Join("Time_DOExpr_Agg_Vars","DataObj_Expressions",baseColumnNames,refColumnNames,joinType);
	}

	public static Join getDataobjExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumnNames = new String[]{"DATAOBJ_EXPRESSION_ID"};
		String[] refColumnNames = new String[]{"DATAOBJ_EXPRESSION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("DataObj_Expressions",baseTableAlias) : new Table("DataObj_Expressions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Time_DOExpr_Agg_Vars",refTableAlias) : new Table("Time_DOExpr_Agg_Vars");
		return new Join(baseTable,refTable,baseColumnNames,refColumnNames,joinType);
	}

	public static Join getReversedDataobjExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumnNames = new String[]{"DATAOBJ_EXPRESSION_ID"};
		String[] baseColumnNames = new String[]{"DATAOBJ_EXPRESSION_ID"};
		// As in the other reversed builder, refTableAlias applies to DataObj_Expressions and
		// baseTableAlias to this table.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("DataObj_Expressions",refTableAlias) : new Table("DataObj_Expressions");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Time_DOExpr_Agg_Vars",baseTableAlias) : new Table("Time_DOExpr_Agg_Vars");
		return new Join(baseTable,refTable,baseColumnNames,refColumnNames,joinType);
	}

	public static Join getPathIdJoin(int joinType) {
		String[] baseColumnNames = new String[]{"PATH_ID"};
		String[] refColumnNames = new String[]{"PATH_ID"};
		// Same join shape, on PATH_ID with Path_Definition first.
		return new Join("Path_Definition","Time_DOExpr_Agg_Vars",baseColumnNames,refColumnNames,joinType);
	}

	public static Join getReversedPathIdJoin(int joinType) {
		String[] refColumnNames = new String[]{"PATH_ID"};
		String[] baseColumnNames = new String[]{"PATH_ID"};
		return new Join("Time_DOExpr_Agg_Vars","Path_Definition",baseColumnNames,refColumnNames,joinType);
	}

	public static Join getPathIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumnNames = new String[]{"PATH_ID"};
		String[] refColumnNames = new String[]{"PATH_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Path_Definition",baseTableAlias) : new Table("Path_Definition");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Time_DOExpr_Agg_Vars",refTableAlias) : new Table("Time_DOExpr_Agg_Vars");
		return new Join(baseTable,refTable,baseColumnNames,refColumnNames,joinType);
	}

	public static Join getReversedPathIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumnNames = new String[]{"PATH_ID"};
		String[] baseColumnNames = new String[]{"PATH_ID"};
		// As in the other reversed builders, refTableAlias applies to Path_Definition and
		// baseTableAlias to this table.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Path_Definition",refTableAlias) : new Table("Path_Definition");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Time_DOExpr_Agg_Vars",baseTableAlias) : new Table("Time_DOExpr_Agg_Vars");
		return new Join(baseTable,refTable,baseColumnNames,refColumnNames,joinType);
	}
}

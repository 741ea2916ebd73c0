/*
 * Maps one row of the Int_Expr_Opr_Expr table to an entity that holds four nullable column values
 * and three links to Integral_Expressions rows resolved from those values. Values come in through
 * update, from a persistence Row or a positional EntityRow, or through readExternal. After that,
 * updateRelations must run against the owning EntityDataSet to fill the linked beans and record
 * each link in the set's relation index. Identity (equals, hashCode, the entity key and the
 * primary-key Criteria) rests on INTEGRAL_EXPRESSION_ID alone. Static factories build
 * BeanPredicate filters and Join definitions for each column, using the same numeric operator
 * codes that evaluate dispatches on.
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

public class Int_Expr_Opr_Expr implements Entity, Externalizable {
	/**
	 * Kept fixed so that streams written by writeExternal stay readable by this class; the byte
	 * layout itself comes from writeExternal and readExternal, not from default serialization.
	 */
	static final long serialVersionUID = 226147377L;
	/**
	 * -1 means not yet computed; hashCode() adds the id's hash to this value on first use and
	 * keeps the sum.
	 */
	private int hashCode = -1;
	/**
	 * The owning set that updateRelations searches for linked Integral_Expressions rows.
	 * writeExternal does not write it, so a deserialized instance has none until setParentDataSet
	 * runs.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-argument constructor; readExternal fills the columns
	 * afterwards.
	 */
	public Int_Expr_Opr_Expr() {
		hashCode = -1;
	}

	public Int_Expr_Opr_Expr(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the four column values from source; the three linked beans stay null and the
	 * cached hash starts over, so updateRelations must run against the new parentDataSet to relink
	 * the copy.
	 */
	public Int_Expr_Opr_Expr(EntityDataSet parentDataSet, Int_Expr_Opr_Expr source) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		integralExpressionId = source.getIntegralExpressionId();
		leftExpressionId = source.getLeftExpressionId();
		operator = source.getOperator();
		rightExpressionId = source.getRightExpressionId();
	}

	/**
	 * Key for this entity inside an EntityDataSet: two keys are equal only when both are this
	 * exact class and hold the same id, and the hash is fixed at construction. For id 5 the hash
	 * is 5 and toString gives [5].
	 */
	public static class IntExprOprExprEntityKey implements EntityKey {
		private final int hashCode;
		private final long integralExpressionId;

		public IntExprOprExprEntityKey(long integralExpressionId) {
			this.integralExpressionId = integralExpressionId;
			hashCode = Long.hashCode(integralExpressionId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			} else if (object == null || getClass() != object.getClass()) {
				return false;
			}
			IntExprOprExprEntityKey passedEntityKey = (IntExprOprExprEntityKey) object;
			if (integralExpressionId != passedEntityKey.integralExpressionId) return false;
			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString() {
			return "[" + integralExpressionId + "]";
		}
	}

	/**
	 * Returns a new entity bound to the given set; the copying constructor decides what carries
	 * over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Int_Expr_Opr_Expr(parentDataSet, this);
	}

	public String getTableNameInDataBase() {
		return "Int_Expr_Opr_Expr";
	}

	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	/**
	 * Only rebinds the set; beans already resolved from the old set stay in place until
	 * updateRelations runs again.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The key constructor takes a primitive long, so a null integralExpressionId is unboxed here
	 * and throws NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
		return new IntExprOprExprEntityKey(integralExpressionId);
	}

	/**
	 * Sets only the primary-key column, which is enough to identify the row without carrying the
	 * other values.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Int_Expr_Opr_Expr");
		row.set("INTEGRAL_EXPRESSION_ID", integralExpressionId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column INTEGRAL_EXPRESSION_IDColumn = new Column("Int_Expr_Opr_Expr", "INTEGRAL_EXPRESSION_ID");
		// Code 0 is the equality code that evaluate and the Equal factories below also use, so
		// this matches the single key column exactly.
		pkCriteria = new Criteria(INTEGRAL_EXPRESSION_IDColumn, integralExpressionId, 0);

		return pkCriteria;
	}

	/**
	 * Sole key column; getPKColumnDetails returns this same array object, and isPrimaryKey checks
	 * names against it.
	 */
	private static String[] pkColumns = {"INTEGRAL_EXPRESSION_ID"};
	private Long integralExpressionId;
	private Long leftExpressionId;
	private Integer operator;
	private Long rightExpressionId;
	/**
	 * Linked rows resolved by updateRelations from integralExpressionId, leftExpressionId and
	 * rightExpressionId respectively. They are null until a match is found, and they are never
	 * serialized.
	 */
	private Integral_Expressions integralExpressionIdBean;
	private Integral_Expressions leftExpressionIdBean;
	private Integral_Expressions rightExpressionIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is in pkColumns, and an empty argument list also returns
	 * true. isPrimaryKey("INTEGRAL_EXPRESSION_ID") is true, but adding "OPERATOR" makes it false.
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
	 * Returns null both for an unknown column name and for a known column whose value is null, so
	 * the result alone cannot tell the two apart.
	 */
	public Object get(String columnName) {
		if ("INTEGRAL_EXPRESSION_ID".equals(columnName)) {
			return getIntegralExpressionId();
		} else if ("LEFT_EXPRESSION_ID".equals(columnName)) {
			return getLeftExpressionId();
		} else if ("OPERATOR".equals(columnName)) {
			return getOperator();
		} else if ("RIGHT_EXPRESSION_ID".equals(columnName)) {
			return getRightExpressionId();
		} else {
			return null;
		}
	}

	public void setIntegralExpressionId(Long integralExpressionId) {
		this.integralExpressionId = integralExpressionId;
	}

	public Long getIntegralExpressionId() {
		return this.integralExpressionId;
	}

	public void setLeftExpressionId(Long leftExpressionId) {
		this.leftExpressionId = leftExpressionId;
	}

	public Long getLeftExpressionId() {
		return this.leftExpressionId;
	}

	public void setOperator(Integer operator) {
		this.operator = operator;
	}

	public Integer getOperator() {
		return this.operator;
	}

	public void setRightExpressionId(Long rightExpressionId) {
		this.rightExpressionId = rightExpressionId;
	}

	public Long getRightExpressionId() {
		return this.rightExpressionId;
	}

	/**
	 * Setting a bean leaves the matching id field as it is; only updateRelations derives beans
	 * from the ids.
	 */
	public void setIntegralExpressionIdBean(Integral_Expressions integralExpressionIdBean) {
		this.integralExpressionIdBean = integralExpressionIdBean;
	}

	public Integral_Expressions getIntegralExpressionIdBean() {
		return this.integralExpressionIdBean;
	}

	public void setLeftExpressionIdBean(Integral_Expressions leftExpressionIdBean) {
		this.leftExpressionIdBean = leftExpressionIdBean;
	}

	public Integral_Expressions getLeftExpressionIdBean() {
		return this.leftExpressionIdBean;
	}

	public void setRightExpressionIdBean(Integral_Expressions rightExpressionIdBean) {
		this.rightExpressionIdBean = rightExpressionIdBean;
	}

	public Integral_Expressions getRightExpressionIdBean() {
		return this.rightExpressionIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of combination, so it matches exactly when
	 * integralExpressionIdEqual would.
	 */
	public static Predicate getPKPredicate(Long integralExpressionId) {
		return PredicateUtils.allPredicate(new Predicate[]{integralExpressionIdEqual(integralExpressionId)});
	}

	/**
	 * Overwrites all four columns from the row, so a column the row holds as null clears the
	 * field; a null row leaves the entity unchanged.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		// The table name is checked before any field is touched, so a row from another table
		// changes nothing. A row value of an unexpected type fails its cast with
		// ClassCastException.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		} else {
			setIntegralExpressionId((Long) row.get("INTEGRAL_EXPRESSION_ID"));
			setLeftExpressionId((Long) row.get("LEFT_EXPRESSION_ID"));
			setOperator((Integer) row.get("OPERATOR"));
			setRightExpressionId((Long) row.get("RIGHT_EXPRESSION_ID"));
		}
	}

	/**
	 * Reads by position: 0 is INTEGRAL_EXPRESSION_ID, 1 LEFT_EXPRESSION_ID, 2 OPERATOR and 3
	 * RIGHT_EXPRESSION_ID, the same order used by get and toString.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			} else {
				// A complete row overwrites every field. Otherwise only the present positions are
				// applied and the rest keep their current values; for example, a row with only
				// position 2 present changes just the operator.
				if (row.allColumnValuesPresent()) {
					setIntegralExpressionId((Long) row.get(0));
					setLeftExpressionId((Long) row.get(1));
					setOperator((Integer) row.get(2));
					setRightExpressionId((Long) row.get(3));
				} else {
					if (row.isColumnValuePresent(0)) {
						setIntegralExpressionId((Long) row.get(0));
					}
					if (row.isColumnValuePresent(1)) {
						setLeftExpressionId((Long) row.get(1));
					}
					if (row.isColumnValuePresent(2)) {
						setOperator((Integer) row.get(2));
					}
					if (row.isColumnValuePresent(3)) {
						setRightExpressionId((Long) row.get(3));
					}
				}
			}
		}
	}

	/**
	 * Resolves each of the three ids to an Integral_Expressions entity in parentDataSet, stores it
	 * in the matching bean field and records the link under that column name. Call it after the
	 * ids are set; parentDataSet must be non-null whenever any id is non-null.
	 */
	public void updateRelations() {
		Integral_Expressions intExprOprExprFkEntity = null;
		// A null id skips the lookup, and a lookup that finds nothing leaves the previously stored
		// bean in place rather than clearing it.
		if (integralExpressionId != null) {
			// When INTEGRAL_EXPRESSION_ID is the key of Integral_Expressions, a direct key lookup
			// is used; otherwise a predicate search over the set runs. The left and right ids make
			// the same choice.
			if (Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")) {
				EntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(integralExpressionId);
				intExprOprExprFkEntity = (Integral_Expressions) parentDataSet.getEntity("Integral_Expressions", key);
			} else {
				BeanPredicate intExprOprExprFkPredicate = Integral_Expressions.integralExpressionIdEqual(integralExpressionId);
				intExprOprExprFkEntity = (Integral_Expressions) parentDataSet.getEntity(intExprOprExprFkPredicate);
			}
		}
		if (intExprOprExprFkEntity != null) {
			setIntegralExpressionIdBean(intExprOprExprFkEntity);
			parentDataSet.updateRelationIndex(intExprOprExprFkEntity, this, "INTEGRAL_EXPRESSION_ID");
		}
		// LEFT_EXPRESSION_ID also refers to INTEGRAL_EXPRESSION_ID of Integral_Expressions, so the
		// key is built the same way, from leftExpressionId.
		Integral_Expressions intExprOprExprFk1Entity = null;
		if (leftExpressionId != null) {
			if (Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")) {
				EntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(leftExpressionId);
				intExprOprExprFk1Entity = (Integral_Expressions) parentDataSet.getEntity("Integral_Expressions", key);
			} else {
				BeanPredicate intExprOprExprFk1Predicate = Integral_Expressions.integralExpressionIdEqual(leftExpressionId);
				intExprOprExprFk1Entity = (Integral_Expressions) parentDataSet.getEntity(intExprOprExprFk1Predicate);
			}
		}
		if (intExprOprExprFk1Entity != null) {
			setLeftExpressionIdBean(intExprOprExprFk1Entity);
			parentDataSet.updateRelationIndex(intExprOprExprFk1Entity, this, "LEFT_EXPRESSION_ID");
		}
		// Same resolution for the right id; the link is recorded under RIGHT_EXPRESSION_ID.
		Integral_Expressions intExprOprExprFk2Entity = null;
		if (rightExpressionId != null) {
			if (Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")) {
				EntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(rightExpressionId);
				intExprOprExprFk2Entity = (Integral_Expressions) parentDataSet.getEntity("Integral_Expressions", key);
			} else {
				BeanPredicate intExprOprExprFk2Predicate = Integral_Expressions.integralExpressionIdEqual(rightExpressionId);
				intExprOprExprFk2Entity = (Integral_Expressions) parentDataSet.getEntity(intExprOprExprFk2Predicate);
			}
		}
		if (intExprOprExprFk2Entity != null) {
			setRightExpressionIdBean(intExprOprExprFk2Entity);
			parentDataSet.updateRelationIndex(intExprOprExprFk2Entity, this, "RIGHT_EXPRESSION_ID");
		}
	}

	/**
	 * Tests one column against value using numeric codes: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. A null or unknown column, or any
	 * other code such as 2 or 3, returns false.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if (columnName == null) {
			return false;
		}
		switch (columnName) {
		case "INTEGRAL_EXPRESSION_ID":
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getIntegralExpressionId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getIntegralExpressionId(), value);
			case 4:
				// The ordering codes cast value to Long here (to Integer for OPERATOR), so a value
				// of another type throws ClassCastException; codes 8 and 9 need a Collection.
				return BeanPredicateUtil.greaterThanOrEqual(getIntegralExpressionId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getIntegralExpressionId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getIntegralExpressionId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getIntegralExpressionId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getIntegralExpressionId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getIntegralExpressionId(), (Collection) value);
			}
			break;
		case "LEFT_EXPRESSION_ID":
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getLeftExpressionId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getLeftExpressionId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getLeftExpressionId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getLeftExpressionId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getLeftExpressionId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getLeftExpressionId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getLeftExpressionId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getLeftExpressionId(), (Collection) value);
			}
			break;
		case "OPERATOR":
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getOperator(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getOperator(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getOperator(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getOperator(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getOperator(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getOperator(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(getOperator(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getOperator(), (Collection) value);
			}
			break;
		case "RIGHT_EXPRESSION_ID":
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getRightExpressionId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getRightExpressionId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getRightExpressionId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getRightExpressionId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getRightExpressionId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getRightExpressionId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getRightExpressionId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getRightExpressionId(), (Collection) value);
			}
			break;
		}
		return false;
	}

	/**
	 * Equality looks only at INTEGRAL_EXPRESSION_ID, so two instances with the same id are equal
	 * whatever their other columns hold, matching the hash below.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		} else if (this == object) {
			return true;
		}
		if ((object instanceof Int_Expr_Opr_Expr) == false) {
			return false;
		}
		Int_Expr_Opr_Expr passedInt_Expr_Opr_Expr = (Int_Expr_Opr_Expr) object;
		boolean isPassedIntegralExpressionIdNull = passedInt_Expr_Opr_Expr.getIntegralExpressionId() == null;
		boolean isThisIntegralExpressionIdNull = integralExpressionId == null;
		// One null and one non-null id are unequal, while two null ids count as equal.
		if (isPassedIntegralExpressionIdNull || isThisIntegralExpressionIdNull) {
			if (isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull) {
				return false;
			}
		} else if (passedInt_Expr_Opr_Expr.getIntegralExpressionId().equals(integralExpressionId) == false) {
			return false;
		}

		return true;
	}

	/**
	 * Computed lazily from the id: for id 5, Long.hashCode gives 5 and the stored value becomes -1
	 * + 5 = 4. A null id, or an id whose hash is 0, yields -1, so the check repeats on the next
	 * call. Once set, the value is returned on later calls without reading the id again.
	 */
	public int hashCode() {
		if (hashCode == -1) {
			if (integralExpressionId != null) {
				hashCode += integralExpressionId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces text such as
	 * Int_Expr_Opr_Expr={INTEGRAL_EXPRESSION_ID=7,LEFT_EXPRESSION_ID=null,OPERATOR=2,RIGHT_EXPRESSION_ID=9};
	 * null columns print as null.
	 */
	public String toString() {

		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("INTEGRAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getIntegralExpressionId());
		sb.append(comma);
		sb.append("LEFT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getLeftExpressionId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(getOperator());
		sb.append(comma);
		sb.append("RIGHT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getRightExpressionId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the columns in a fixed order, each as a marker byte: 'p' for null, or 's' followed by
	 * the value. For id 7, a null left id, operator 2 and right id 9, that is 9, 1, 5 and 9 bytes,
	 * 24 in all. Links and parentDataSet are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if (integralExpressionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(integralExpressionId);
		}
		if (leftExpressionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(leftExpressionId);
		}
		if (operator == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(operator);
		}
		if (rightExpressionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(rightExpressionId);
		}
	}

	/**
	 * Must read in the order writeExternal writes. Any marker other than 'p' is taken to mean a
	 * value follows, and a 'p' leaves the field as it was, which is null on an instance built by
	 * the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != 'p') {
			integralExpressionId = in.readLong();
		}
		if (in.readByte() != 'p') {
			leftExpressionId = in.readLong();
		}
		if (in.readByte() != 'p') {
			operator = in.readInt();
		}
		if (in.readByte() != 'p') {
			rightExpressionId = in.readLong();
		}
	}

	/**
	 * Filter on INTEGRAL_EXPRESSION_ID with code 0. The factories below use the same codes that
	 * evaluate dispatches on, and the In and NotIn forms take a List.
	 */
	public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 0);
	}

	public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 4);
	}

	public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 5);
	}

	public static BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 8);
	}

	public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 6);
	}

	public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 7);
	}

	public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 1);
	}

	public static BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 9);
	}

	/**
	 * The same set of comparisons for LEFT_EXPRESSION_ID, with the same codes.
	 */
	public static BeanPredicate leftExpressionIdEqual(Long leftExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 0);
	}

	public static BeanPredicate leftExpressionIdGreaterThanOrEqual(Long leftExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 4);
	}

	public static BeanPredicate leftExpressionIdGreaterThan(Long leftExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 5);
	}

	public static BeanPredicate leftExpressionIdIn(List<Long> leftExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 8);
	}

	public static BeanPredicate leftExpressionIdLessThanOrEqual(Long leftExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 6);
	}

	public static BeanPredicate leftExpressionIdLessThan(Long leftExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 7);
	}

	public static BeanPredicate leftExpressionIdNotEqual(Long leftExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 1);
	}

	public static BeanPredicate leftExpressionIdNotIn(List<Long> leftExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 9);
	}

	/**
	 * OPERATOR filters take Integer values, matching the Integer cast evaluate applies to this
	 * column.
	 */
	public static BeanPredicate operatorEqual(Integer operator) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "OPERATOR", operator, 0);
	}

	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "OPERATOR", operator, 4);
	}

	public static BeanPredicate operatorGreaterThan(Integer operator) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "OPERATOR", operator, 5);
	}

	public static BeanPredicate operatorIn(List<Integer> operator) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "OPERATOR", operator, 8);
	}

	public static BeanPredicate operatorLessThanOrEqual(Integer operator) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "OPERATOR", operator, 6);
	}

	public static BeanPredicate operatorLessThan(Integer operator) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "OPERATOR", operator, 7);
	}

	public static BeanPredicate operatorNotEqual(Integer operator) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "OPERATOR", operator, 1);
	}

	public static BeanPredicate operatorNotIn(List<Integer> operator) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "OPERATOR", operator, 9);
	}

	/**
	 * The same set of comparisons for RIGHT_EXPRESSION_ID.
	 */
	public static BeanPredicate rightExpressionIdEqual(Long rightExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 0);
	}

	public static BeanPredicate rightExpressionIdGreaterThanOrEqual(Long rightExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 4);
	}

	public static BeanPredicate rightExpressionIdGreaterThan(Long rightExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 5);
	}

	public static BeanPredicate rightExpressionIdIn(List<Long> rightExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 8);
	}

	public static BeanPredicate rightExpressionIdLessThanOrEqual(Long rightExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 6);
	}

	public static BeanPredicate rightExpressionIdLessThan(Long rightExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 7);
	}

	public static BeanPredicate rightExpressionIdNotEqual(Long rightExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 1);
	}

	public static BeanPredicate rightExpressionIdNotIn(List<Long> rightExpressionId) {
		return new BeanPredicate("Int_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 9);
	}

	/**
	 * Joins Integral_Expressions as base to this table as reference, matching the two
	 * INTEGRAL_EXPRESSION_ID columns; joinType is passed through unchanged.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType) {
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		return new Join("Integral_Expressions", "Int_Expr_Opr_Expr", baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed form: this table becomes the base and Integral_Expressions the reference, with the
	 * column lists swapped to match.
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType) {
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		return new Join("Int_Expr_Opr_Expr", "Integral_Expressions", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias falls back to the bare table name, so each side can be aliased on its
	 * own.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Integral_Expressions", baseTableAlias);
		}else{
			baseTable = new Table("Integral_Expressions");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Int_Expr_Opr_Expr", refTableAlias);
		}else{
			refTable = new Table("Int_Expr_Opr_Expr");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here refTableAlias applies to Integral_Expressions and baseTableAlias to this table, the
	 * reverse of the non-reversed form.
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Integral_Expressions", refTableAlias);
		}else{
			refTable = new Table("Integral_Expressions");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Int_Expr_Opr_Expr", baseTableAlias);
		}else{
			baseTable = new Table("Int_Expr_Opr_Expr");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Pairs Integral_Expressions.INTEGRAL_EXPRESSION_ID with this table's LEFT_EXPRESSION_ID, the
	 * same pairing updateRelations uses for leftExpressionIdBean.
	 */
	public static Join getLeftExpressionIdJoin(int joinType) {
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = {"LEFT_EXPRESSION_ID"};
		return new Join("Integral_Expressions", "Int_Expr_Opr_Expr", baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the sides so that LEFT_EXPRESSION_ID on this table is the base column.
	 */
	public static Join getReversedLeftExpressionIdJoin(int joinType) {
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = {"LEFT_EXPRESSION_ID"};
		return new Join("Int_Expr_Opr_Expr", "Integral_Expressions", baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased form of the left-id join; empty or null aliases give unaliased tables.
	 */
	public static Join getLeftExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = {"LEFT_EXPRESSION_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Integral_Expressions", baseTableAlias);
		}else{
			baseTable = new Table("Integral_Expressions");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Int_Expr_Opr_Expr", refTableAlias);
		}else{
			refTable = new Table("Int_Expr_Opr_Expr");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * baseTableAlias names this table and refTableAlias names Integral_Expressions.
	 */
	public static Join getReversedLeftExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = {"LEFT_EXPRESSION_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Integral_Expressions", refTableAlias);
		}else{
			refTable = new Table("Integral_Expressions");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Int_Expr_Opr_Expr", baseTableAlias);
		}else{
			baseTable = new Table("Int_Expr_Opr_Expr");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Pairs Integral_Expressions.INTEGRAL_EXPRESSION_ID with this table's RIGHT_EXPRESSION_ID,
	 * matching rightExpressionIdBean in updateRelations.
	 */
	public static Join getRightExpressionIdJoin(int joinType) {
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = {"RIGHT_EXPRESSION_ID"};
		return new Join("Integral_Expressions", "Int_Expr_Opr_Expr", baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the sides so that RIGHT_EXPRESSION_ID on this table is the base column.
	 */
	public static Join getReversedRightExpressionIdJoin(int joinType) {
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = {"RIGHT_EXPRESSION_ID"};
		return new Join("Int_Expr_Opr_Expr", "Integral_Expressions", baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased form of the right-id join; empty or null aliases give unaliased tables.
	 */
	public static Join getRightExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = {"RIGHT_EXPRESSION_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Integral_Expressions", baseTableAlias);
		}else{
			baseTable = new Table("Integral_Expressions");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Int_Expr_Opr_Expr", refTableAlias);
		}else{
			refTable = new Table("Int_Expr_Opr_Expr");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * As in the other reversed forms, baseTableAlias names this table and refTableAlias names
	 * Integral_Expressions.
	 */
	public static Join getReversedRightExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = {"RIGHT_EXPRESSION_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Integral_Expressions", refTableAlias);
		}else{
			refTable = new Table("Integral_Expressions");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Int_Expr_Opr_Expr", baseTableAlias);
		}else{
			baseTable = new Table("Int_Expr_Opr_Expr");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}

/*
 * Holds one row of the Pre_Def_Char_Class table in memory: the key CHAR_CLASS_EXPR_ID and the
 * value CHAR_CLASS_CONSTANT. The update methods fill the fields from a persistence Row or an
 * EntityRow. updateRelations then finds the Char_Class_Expr entity with the same id in the parent
 * data set and links it. The static predicate builders and evaluate share one set of operator
 * codes: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in. Equality
 * and hashing use only the id, and externalization writes both fields, each preceded by a one-byte
 * null marker.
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

public class Pre_Def_Char_Class implements Entity, Externalizable {

	final static long serialVersionUID = -909677327L;

	/**
	 * Cached hash, where -1 means not yet computed; every constructor resets it.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set. updateRelations dereferences it whenever the id is non-null.
	 */
	private EntityDataSet parentDataSet;

	public Pre_Def_Char_Class() {

		hashCode = -1;
	}

	public Pre_Def_Char_Class(EntityDataSet parentDataSet) {

		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies both column values and resets the cached hash, but leaves the linked Char_Class_Expr
	 * bean unset.
	 */
	public Pre_Def_Char_Class(EntityDataSet parentDataSet, Pre_Def_Char_Class e) {

		Pre_Def_Char_Class pre_Def_Char_Class = e;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		charClassExprId = pre_Def_Char_Class.getCharClassExprId();
		charClassConstant = pre_Def_Char_Class.getCharClassConstant();
	}

	/**
	 * Value key over the id alone, with the hash computed once at construction.
	 */
	public static class PreDefCharClassEntityKey implements Entity.EntityKey {

		private final int hashCode;
		private final long charClassExprId;

		public PreDefCharClassEntityKey(long charClassExprId) {

			this.charClassExprId = charClassExprId;
			// Long.hashCode folds the high 32 bits into the low ones with XOR, so for example id 5
			// gives 5.
			hashCode = Long.hashCode(charClassExprId);
		}

		@Override
		public boolean equals(Object object) {

			if (this == object) {
				return true;
			}

			// The exact class check means a key of a subclass is never equal to one of this class.
			if ((object == null) || (getClass() != object.getClass())) {
				return false;
			}

			PreDefCharClassEntityKey passedEntityKey = (PreDefCharClassEntityKey) object;

			if (charClassExprId != passedEntityKey.charClassExprId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {

			return hashCode;
		}

		public String toString() {

			return "[" + charClassExprId + "]";
		}
	}

	/**
	 * The copy belongs to the given data set and carries no related bean, so call updateRelations
	 * on it to relink it.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {

		return new Pre_Def_Char_Class(parentDataSet, this);
	}

	public String getTableNameInDataBase() {

		return "Pre_Def_Char_Class";
	}

	public EntityDataSet getParentDataSet() {

		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {

		this.parentDataSet = parentDataSet;
	}

	/**
	 * The id must be set: the key takes a primitive long, so a null id throws NullPointerException
	 * on unboxing.
	 */
	public Entity.EntityKey getPrimaryKey() {

		return new PreDefCharClassEntityKey(charClassExprId);
	}

	public Row getRowWithPK() {

		Row row = new Row("Pre_Def_Char_Class");
		row.set("CHAR_CLASS_EXPR_ID", charClassExprId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria() {

		Criteria pkCriteria = null;
		Column CHAR_CLASS_EXPR_IDColumn = new Column("Pre_Def_Char_Class", "CHAR_CLASS_EXPR_ID");
		// Uses operator code 0, the same code the equal predicate builders pass.
		pkCriteria = new Criteria(CHAR_CLASS_EXPR_IDColumn, charClassExprId, 0);
		return pkCriteria;
	}

	private static String[] pkColumns = { "CHAR_CLASS_EXPR_ID" };

	/** Fields declaration Start */

	private Long charClassExprId;
	private Integer charClassConstant;

	/** Fields declaration End */

	/** beans declaration Start */

	private Char_Class_Expr charClassExprIdBean;

	/** beans declaration End */

	public static String[] getPKColumnDetails() {

		return pkColumns;
	}

	/**
	 * Returns true only if every name given is in pkColumns, so ("CHAR_CLASS_EXPR_ID",
	 * "CHAR_CLASS_CONSTANT") fails on the second name. A call with no arguments returns true.
	 */
	public static boolean isPrimaryKey(String... keys) {

		for (int i = 0; i < keys.length; i++) {
			if (!(ArrayUtils.contains(pkColumns, keys[i]))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * An unknown column name returns null, which cannot be told apart from a column whose value is
	 * null.
	 */
	public Object get(String columnName) {

		if ("CHAR_CLASS_EXPR_ID".equals(columnName)) {
			return getCharClassExprId();
		}
		if ("CHAR_CLASS_CONSTANT".equals(columnName)) {
			return getCharClassConstant();
		}
		return null;
	}

	public void setCharClassExprId(Long charClassExprId) {

		this.charClassExprId = charClassExprId;
	}

	public Long getCharClassExprId() {

		return charClassExprId;
	}

	public void setCharClassConstant(Integer charClassConstant) {

		this.charClassConstant = charClassConstant;
	}

	public Integer getCharClassConstant() {

		return charClassConstant;
	}

	public void setCharClassExprIdBean(Char_Class_Expr charClassExprIdBean) {

		this.charClassExprIdBean = charClassExprIdBean;
	}

	public Char_Class_Expr getCharClassExprIdBean() {

		return charClassExprIdBean;
	}

	/**
	 * Wraps the single equal predicate in an all-of predicate, which holds exactly when that one
	 * predicate holds.
	 */
	public static Predicate getPKPredicate(Long charClassExprId) {

		return PredicateUtils
				.allPredicate(new Predicate[] { Pre_Def_Char_Class.charClassExprIdEqual(charClassExprId) });
	}

	public void update(Row row) throws DataAccessException, IllegalArgumentException {

		if (row == null) {
			return;
		}
		// A null row is ignored, but a row from another table is rejected before any field
		// changes.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both fields are overwritten with whatever the row returns. A value of another type
		// throws ClassCastException after any earlier field has already been set.
		setCharClassExprId((Long) row.get("CHAR_CLASS_EXPR_ID"));
		setCharClassConstant((Integer) row.get("CHAR_CLASS_CONSTANT"));
	}

	public void update(EntityRow row) throws SQLException {

		if (row == null) {
			return;
		}
		if (!(row.getTableName().equals(getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// Columns are positional: index 0 is the id and index 1 is the constant. In a partial row
		// only the columns present are copied, and the others keep their previous values.
		if (row.allColumnValuesPresent()) {
			setCharClassExprId((Long) row.get(0));
			setCharClassConstant((Integer) row.get(1));
		} else {
			if (row.isColumnValuePresent(0)) {
				setCharClassExprId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setCharClassConstant((Integer) row.get(1));
			}
		}
	}

	public void updateRelations() {

		Char_Class_Expr preDefCharClassFkEntity = null;

		// With no id there is nothing to resolve, and the method does nothing.
		if (charClassExprId != null) {
			// When CHAR_CLASS_EXPR_ID is the key of Char_Class_Expr, the lookup uses a key.
			// Otherwise it searches the data set with an equal predicate on that column.
			if (Char_Class_Expr.isPrimaryKey("CHAR_CLASS_EXPR_ID")) {
				Char_Class_Expr.CharClassExprEntityKey key = new Char_Class_Expr.CharClassExprEntityKey(charClassExprId);
				preDefCharClassFkEntity = (Char_Class_Expr) parentDataSet.getEntity("Char_Class_Expr", key);
			} else {
				BeanPredicate preDefCharClassFkPredicate = Char_Class_Expr.charClassExprIdEqual(charClassExprId);
				preDefCharClassFkEntity = (Char_Class_Expr) parentDataSet.getEntity(preDefCharClassFkPredicate);
			}
		}
		// If no match is found, any bean linked earlier stays in place; it is not cleared.
		if (preDefCharClassFkEntity != null) {
			setCharClassExprIdBean(preDefCharClassFkEntity);
			parentDataSet.updateRelationIndex(preDefCharClassFkEntity, this, "CHAR_CLASS_EXPR_ID");
		}
	}

	/**
	 * Operator codes 2 and 3, any other code, and any unknown column all fall through to false.
	 * The ordered comparisons cast value to Long for the id and to Integer for the constant, and
	 * codes 8 and 9 cast it to Collection, so a value of the wrong type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {

		if ("CHAR_CLASS_EXPR_ID".equals(columnName)) {
			switch (operator) {

			case 0: {
				return BeanPredicateUtil.equal(getCharClassExprId(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(getCharClassExprId(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(getCharClassExprId(), (Long) value);
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(getCharClassExprId(), (Long) value);
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(getCharClassExprId(), (Long) value);
			}
			case 7: {
				return BeanPredicateUtil.lessThan(getCharClassExprId(), (Long) value);
			}
			case 8: {
				return BeanPredicateUtil.in(getCharClassExprId(), (Collection) value);
			}
			case 9: {
				return BeanPredicateUtil.notIn(getCharClassExprId(), (Collection) value);
			}
			}
		} else if ("CHAR_CLASS_CONSTANT".equals(columnName)) {
			switch (operator) {

			case 0: {
				return BeanPredicateUtil.equal(getCharClassConstant(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(getCharClassConstant(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(getCharClassConstant(), (Integer) value);
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(getCharClassConstant(), (Integer) value);
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(getCharClassConstant(), (Integer) value);
			}
			case 7: {
				return BeanPredicateUtil.lessThan(getCharClassConstant(), (Integer) value);
			}
			case 8: {
				return BeanPredicateUtil.in(getCharClassConstant(), (Collection) value);
			}
			case 9: {
				return BeanPredicateUtil.notIn(getCharClassConstant(), (Collection) value);
			}
			}
		}
		return false;
	}

	/**
	 * Only the id is compared, so two rows with the same id but different constants are equal, and
	 * two rows with null ids are also equal. Because the check uses instanceof, subclasses can
	 * compare equal.
	 */
	public boolean equals(Object object) {

		if (object == null) {
			return false;
		}

		if (this == object) {
			return true;
		}

		if (!(object instanceof Pre_Def_Char_Class)) {
			return false;
		}

		Pre_Def_Char_Class passedPre_Def_Char_Class = (Pre_Def_Char_Class) object;
		boolean isPassedCharClassExprIdNull = passedPre_Def_Char_Class.getCharClassExprId() == null;
		boolean isThisCharClassExprIdNull = charClassExprId == null;
		if (!isPassedCharClassExprIdNull && !isThisCharClassExprIdNull) {
			if (!(passedPre_Def_Char_Class.getCharClassExprId().equals(charClassExprId))) {
				return false;
			}
		} else if (isPassedCharClassExprIdNull != isThisCharClassExprIdNull) {
			return false;
		}

		return true;
	}

	public int hashCode() {

		// Computes the hash lazily by adding the id's hash to the starting -1, so id 5 caches 4.
		// Setting the id later does not refresh the cached value, so the id must be set before the
		// entity goes into a hash-based collection.
		if (hashCode == -1) {
			if (charClassExprId != null) {
				hashCode += charClassExprId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Gives, for example, Pre_Def_Char_Class={CHAR_CLASS_EXPR_ID=5,CHAR_CLASS_CONSTANT=3}, and
	 * null fields print as "null".
	 */
	public String toString() {

		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal)
				.append("{")
				.append("CHAR_CLASS_EXPR_ID").append(equal)
				.append(getCharClassExprId()).append(comma)
				.append("CHAR_CLASS_CONSTANT").append(equal)
				.append(getCharClassConstant())
				.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as 'p' when null, or as 's' followed by its value. For example, id 5
	 * with a null constant takes 10 bytes: 's', an 8-byte long, then 'p'.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {

		if (charClassExprId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(charClassExprId);
		}
		if (charClassConstant == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(charClassConstant);
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		// Reads in the same order as writeExternal. Any marker other than 'p' counts as present,
		// and a null field keeps the value it already had, which is null after the no-argument
		// constructor.
		if (in.readByte() != 'p') {
			charClassExprId = in.readLong();
		}
		if (in.readByte() != 'p') {
			charClassConstant = in.readInt();
		}
	}


	/**  Predicate methods Start */
    
    public static BeanPredicate charClassExprIdEqual(Long charClassExprId) {

		// Each builder pairs a column with the operator code that evaluate switches on; the id
		// builders use 0, 4, 5, 8, 6, 7, 1 and 9.
		return new BeanPredicate("Pre_Def_Char_Class", "CHAR_CLASS_EXPR_ID", charClassExprId, 0);
	}

	public static BeanPredicate charClassExprIdGreaterThanOrEqual(Long charClassExprId) {

		return new BeanPredicate("Pre_Def_Char_Class", "CHAR_CLASS_EXPR_ID", charClassExprId, 4);
	}

	public static BeanPredicate charClassExprIdGreaterThan(Long charClassExprId) {

		return new BeanPredicate("Pre_Def_Char_Class", "CHAR_CLASS_EXPR_ID", charClassExprId, 5);
	}

	/**
	 * The in and not-in builders take a list, which evaluate reads as a Collection.
	 */
	public static BeanPredicate charClassExprIdIn(List<Long> charClassExprId) {

		return new BeanPredicate("Pre_Def_Char_Class", "CHAR_CLASS_EXPR_ID", charClassExprId, 8);
	}

	public static BeanPredicate charClassExprIdLessThanOrEqual(Long charClassExprId) {

		return new BeanPredicate("Pre_Def_Char_Class", "CHAR_CLASS_EXPR_ID", charClassExprId, 6);
	}

	public static BeanPredicate charClassExprIdLessThan(Long charClassExprId) {

		return new BeanPredicate("Pre_Def_Char_Class", "CHAR_CLASS_EXPR_ID", charClassExprId, 7);
	}

	public static BeanPredicate charClassExprIdNotEqual(Long charClassExprId) {

		return new BeanPredicate("Pre_Def_Char_Class", "CHAR_CLASS_EXPR_ID", charClassExprId, 1);
	}

	public static BeanPredicate charClassExprIdNotIn(List<Long> charClassExprId) {

		return new BeanPredicate("Pre_Def_Char_Class", "CHAR_CLASS_EXPR_ID", charClassExprId, 9);
	}

    /**
     * The constant builders use the same operator codes as the id builders, applied to
     * CHAR_CLASS_CONSTANT.
     */
    public static BeanPredicate charClassConstantEqual(Integer charClassConstant) {

		return new BeanPredicate("Pre_Def_Char_Class", "CHAR_CLASS_CONSTANT", charClassConstant, 0);
	}

	public static BeanPredicate charClassConstantGreaterThanOrEqual(Integer charClassConstant) {

		return new BeanPredicate("Pre_Def_Char_Class", "CHAR_CLASS_CONSTANT", charClassConstant, 4);
	}

	public static BeanPredicate charClassConstantGreaterThan(Integer charClassConstant) {

		return new BeanPredicate("Pre_Def_Char_Class", "CHAR_CLASS_CONSTANT", charClassConstant, 5);
	}

	public static BeanPredicate charClassConstantIn(List<Integer> charClassConstant) {

		return new BeanPredicate("Pre_Def_Char_Class", "CHAR_CLASS_CONSTANT", charClassConstant, 8);
	}

	public static BeanPredicate charClassConstantLessThanOrEqual(Integer charClassConstant) {

		return new BeanPredicate("Pre_Def_Char_Class", "CHAR_CLASS_CONSTANT", charClassConstant, 6);
	}

	public static BeanPredicate charClassConstantLessThan(Integer charClassConstant) {

		return new BeanPredicate("Pre_Def_Char_Class", "CHAR_CLASS_CONSTANT", charClassConstant, 7);
	}

	public static BeanPredicate charClassConstantNotEqual(Integer charClassConstant) {

		return new BeanPredicate("Pre_Def_Char_Class", "CHAR_CLASS_CONSTANT", charClassConstant, 1);
	}

	public static BeanPredicate charClassConstantNotIn(List<Integer> charClassConstant) {

		return new BeanPredicate("Pre_Def_Char_Class", "CHAR_CLASS_CONSTANT", charClassConstant, 9);
	}
    /**  Predicate methods End */
    
     /** Join methods start */
	public static Join getCharClassExprIdJoin(int joinType) {

		// Char_Class_Expr is the base table and this table the referencing one, matched on
		// CHAR_CLASS_EXPR_ID on both sides.
		String[] baseColumns = { "CHAR_CLASS_EXPR_ID" };
		String[] refColumns = { "CHAR_CLASS_EXPR_ID" };
		return new Join("Char_Class_Expr", "Pre_Def_Char_Class", baseColumns, refColumns, joinType);
	}

	public static Join getReversedCharClassExprIdJoin(int joinType) {

		String[] refColumns = { "CHAR_CLASS_EXPR_ID" };
		String[] baseColumns = { "CHAR_CLASS_EXPR_ID" };
		// Swaps the roles, so this table becomes the base and Char_Class_Expr the referenced
		// table.
		return new Join("Pre_Def_Char_Class", "Char_Class_Expr", baseColumns, refColumns, joinType);
	}

	public static Join getCharClassExprIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] baseColumns = { "CHAR_CLASS_EXPR_ID" };
		String[] refColumns = { "CHAR_CLASS_EXPR_ID" };
		// A null or empty alias gives the table without an alias.
		Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("Char_Class_Expr")
				: new Table("Char_Class_Expr", baseTableAlias);
		Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("Pre_Def_Char_Class")
				: new Table("Pre_Def_Char_Class", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedCharClassExprIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] refColumns = { "CHAR_CLASS_EXPR_ID" };
		String[] baseColumns = { "CHAR_CLASS_EXPR_ID" };
		// Here refTableAlias names Char_Class_Expr and baseTableAlias names this table, the
		// reverse of the forward join.
		Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("Char_Class_Expr")
				: new Table("Char_Class_Expr", refTableAlias);
		Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("Pre_Def_Char_Class")
				: new Table("Pre_Def_Char_Class", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
     /** Join methods End */

}

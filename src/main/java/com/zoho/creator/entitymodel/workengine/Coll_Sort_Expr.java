/*
 * Holds one row of the Coll_Sort_Expr table: a COLL_EXPRESSION_ID key, a SORT_COLL_EXPRESSION_ID,
 * an attribute name and a Boolean ascending flag, plus the two Coll_Expressions entities that the
 * id columns point at. Values arrive through update, from either a persistence Row or a positional
 * EntityRow. updateRelations then resolves both id columns to Coll_Expressions entities in the
 * owning data set and records those links in its relation index. In memory, rows are tested by
 * evaluate using the same operator codes that the static BeanPredicate factories carry, and
 * queries are built from the primary-key Criteria and the Join builders. Equality and hashing rest
 * on COLL_EXPRESSION_ID alone, and writeExternal and readExternal stream the four columns, each
 * behind a one-byte null marker.
 */
package com.zoho.creator.entitymodel.workengine;

import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Entity for the Coll_Sort_Expr table; both of its id columns reference
 * Coll_Expressions.COLL_EXPRESSION_ID, as the Join builders below spell out.
 */
public class Coll_Sort_Expr implements com.zoho.creator.entitymodel.Entity, Externalizable {
	static final long serialVersionUID = 111594575L;

	/**
	 * Cached result of hashCode(); -1 means not yet computed, and every constructor resets it to
	 * that value.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, used by updateRelations to look up Coll_Expressions entities and to record
	 * links; it must be set before updateRelations runs with a non-null id.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, which Externalizable needs to create the instance before
	 * readExternal fills it; parentDataSet stays null until setParentDataSet is called.
	 */
	public Coll_Sort_Expr() {
		super();
		hashCode = -1;
	}

	public Coll_Sort_Expr(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the four column values into the new data set's entity; the two Coll_Expressions
	 * bean references are not carried over, so updateRelations must run again against the new
	 * parentDataSet.
	 */
	public Coll_Sort_Expr(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Coll_Sort_Expr source) {
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.collExpressionId = source.getCollExpressionId();
		this.sortCollExpressionId = source.getSortCollExpressionId();
		this.attributeName = source.getAttributeName();
		this.isascending = source.getIsascending();
	}

	/**
	 * Map key for this entity within a data set, built from COLL_EXPRESSION_ID only, with the hash
	 * fixed at construction; for id 42 the hash is Long.hashCode(42) = 42 and toString gives
	 * "[42]".
	 */
	public static class CollSortExprEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey {
		private final int hashCode;
		private final long collExpressionId;

		public CollSortExprEntityKey(long collExpressionId) {
			this.collExpressionId = collExpressionId;
			this.hashCode = Long.hashCode(this.collExpressionId);
		}

		/**
		 * Matches only another key of exactly this class with the same id, so keys of subclasses
		 * or other entity types never compare equal.
		 */
		@Override
		public boolean equals(Object anObject) {
			if (this == anObject) {
				return true;
			}
			if (anObject == null || this.getClass() != anObject.getClass()) {
				return false;
			}
			final CollSortExprEntityKey passedEntityKey = (CollSortExprEntityKey) anObject;
			if (this.collExpressionId != passedEntityKey.collExpressionId) {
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
			return "[" + collExpressionId + "]";
		}
	}

	/**
	 * Produces a new entity bound to the given data set through the copy constructor, so the bean
	 * links are left empty.
	 */
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
		return new Coll_Sort_Expr(parentDataSet, this);
	}

	public String getTableNameInDataBase() {
		return ("Coll_Sort_Expr");
	}

	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Wraps collExpressionId in a new key on every call; the Long is unboxed, so a null id throws
	 * NullPointerException here.
	 */
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey() {
		return new CollSortExprEntityKey(this.collExpressionId);
	}

	/**
	 * Builds a persistence Row that carries only the primary-key column, for identifying this row
	 * in the table.
	 */
	public com.adventnet.persistence.Row getRowWithPK() {
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Coll_Sort_Expr");
		row.set("COLL_EXPRESSION_ID", this.collExpressionId);
		return row;
	}

	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column COLL_EXPRESSION_IDColumn = new com.adventnet.ds.query.Column("Coll_Sort_Expr",
				"COLL_EXPRESSION_ID");
		pkCriteria = new com.adventnet.ds.query.Criteria(COLL_EXPRESSION_IDColumn, this.collExpressionId, 0);
		return pkCriteria;
	}

	/**
	 * Single-column primary key; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = { "COLL_EXPRESSION_ID" };
	/**
	 * Primary key; it alone drives equals, hashCode, getPrimaryKey and the PK criteria and
	 * predicates.
	 */
	private Long collExpressionId;
	private Long sortCollExpressionId;
	private String attributeName;
	private Boolean isascending;
	/**
	 * Coll_Expressions entity matched by collExpressionId, set only by updateRelations or the
	 * setter; it can still point at an earlier match after the id changes.
	 */
	private com.zoho.creator.entitymodel.workengine.Coll_Expressions collExpressionIdBean;
	private com.zoho.creator.entitymodel.workengine.Coll_Expressions sortCollExpressionIdBean;

	/**
	 * Returns the same array that isPrimaryKey consults, not a copy.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every named column is in pkColumns, and true for an empty argument list;
	 * ("COLL_EXPRESSION_ID") gives true, while ("COLL_EXPRESSION_ID", "ATTRIBUTE_NAME") fails on
	 * the second name and gives false.
	 */
	public static boolean isPrimaryKey(String... columns) {
		for (int i = 0; i < columns.length; i++) {
			if (!org.apache.commons.lang.ArrayUtils.contains(pkColumns, columns[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Case-sensitive lookup by database column name; an unknown name and a column holding null
	 * both return null.
	 */
	public Object get(String columnName) {
		if ("COLL_EXPRESSION_ID".equals(columnName)) {
			return getCollExpressionId();
		} else if ("SORT_COLL_EXPRESSION_ID".equals(columnName)) {
			return getSortCollExpressionId();
		} else if ("ATTRIBUTE_NAME".equals(columnName)) {
			return getAttributeName();
		} else if ("ISASCENDING".equals(columnName)) {
			return getIsascending();
		}
		return null;
	}

	public void setCollExpressionId(Long collExpressionId) {
		this.collExpressionId = collExpressionId;
	}

	public Long getCollExpressionId() {
		return this.collExpressionId;
	}

	public void setSortCollExpressionId(Long sortCollExpressionId) {
		this.sortCollExpressionId = sortCollExpressionId;
	}

	public Long getSortCollExpressionId() {
		return this.sortCollExpressionId;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getAttributeName() {
		return this.attributeName;
	}

	public void setIsascending(Boolean isascending) {
		this.isascending = isascending;
	}

	public Boolean getIsascending() {
		return this.isascending;
	}

	public void setCollExpressionIdBean(
			com.zoho.creator.entitymodel.workengine.Coll_Expressions collExpressionIdBean) {
		this.collExpressionIdBean = collExpressionIdBean;
	}

	public com.zoho.creator.entitymodel.workengine.Coll_Expressions getCollExpressionIdBean() {
		return this.collExpressionIdBean;
	}

	public void setSortCollExpressionIdBean(
			com.zoho.creator.entitymodel.workengine.Coll_Expressions sortCollExpressionIdBean) {
		this.sortCollExpressionIdBean = sortCollExpressionIdBean;
	}

	public com.zoho.creator.entitymodel.workengine.Coll_Expressions getSortCollExpressionIdBean() {
		return this.sortCollExpressionIdBean;
	}

	/**
	 * AND of a single equality predicate on COLL_EXPRESSION_ID, so it matches the same rows as
	 * collExpressionIdEqual.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(Long collExpressionId) {
		return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[] {
				collExpressionIdEqual(collExpressionId) });
	}

	/**
	 * Overwrites all four columns from a persistence Row, including with null when a column is
	 * absent or empty; a null row is ignored, and a row from another table is rejected.
	 */
	public void update(com.adventnet.persistence.Row row)
			throws com.adventnet.persistence.DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each cast assumes the Row holds Long, String and Boolean values for these columns, and a
		// value of another type throws ClassCastException.
		this.setCollExpressionId((Long) row.get("COLL_EXPRESSION_ID"));
		this.setSortCollExpressionId((Long) row.get("SORT_COLL_EXPRESSION_ID"));
		this.setAttributeName((String) row.get("ATTRIBUTE_NAME"));
		this.setIsascending((Boolean) row.get("ISASCENDING"));
	}

	/**
	 * Reads an EntityRow by position, in the order COLL_EXPRESSION_ID, SORT_COLL_EXPRESSION_ID,
	 * ATTRIBUTE_NAME, ISASCENDING; changing that column order breaks this mapping.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// A full row overwrites every field, while a partial row overwrites only the columns
			// it carries; with only index 2 present, just attributeName changes and the other
			// three keep their values.
			if (row.allColumnValuesPresent()) {
				this.setCollExpressionId((Long) row.get(0));
				this.setSortCollExpressionId((Long) row.get(1));
				this.setAttributeName((String) row.get(2));
				this.setIsascending((Boolean) row.get(3));
			} else {
				if (row.isColumnValuePresent(0)) {
					this.setCollExpressionId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1)) {
					this.setSortCollExpressionId((Long) row.get(1));
				}
				if (row.isColumnValuePresent(2)) {
					this.setAttributeName((String) row.get(2));
				}
				if (row.isColumnValuePresent(3)) {
					this.setIsascending((Boolean) row.get(3));
				}
			}
		}
	}

	/**
	 * Call after the ids are loaded: resolves each non-null id to a Coll_Expressions entity in
	 * parentDataSet, stores it in the matching bean field and registers the link under that column
	 * name.
	 */
	public void updateRelations() {
		com.zoho.creator.entitymodel.workengine.Coll_Expressions collSortExprFkEntity = null;
		if (collExpressionId != null) {
			// When COLL_EXPRESSION_ID is the primary key of Coll_Expressions, a direct key lookup
			// is used; otherwise the data set is searched with an equality predicate on that
			// column.
			if (com.zoho.creator.entitymodel.workengine.Coll_Expressions.isPrimaryKey("COLL_EXPRESSION_ID")) {
				com.zoho.creator.entitymodel.workengine.Coll_Expressions.CollExpressionsEntityKey collSortExprFkKey = new com.zoho.creator.entitymodel.workengine.Coll_Expressions.CollExpressionsEntityKey(
						collExpressionId);
				collSortExprFkEntity = (com.zoho.creator.entitymodel.workengine.Coll_Expressions) this.parentDataSet
						.getEntity("Coll_Expressions", collSortExprFkKey);
			} else {
				com.zoho.creator.entitymodel.BeanPredicate collSortExprFkPredicate = com.zoho.creator.entitymodel.workengine.Coll_Expressions
						.collExpressionIdEqual(collExpressionId);
				collSortExprFkEntity = (com.zoho.creator.entitymodel.workengine.Coll_Expressions) this.parentDataSet
						.getEntity(collSortExprFkPredicate);
			}
		}
		// If no entity is found, the bean field and the relation index are left as they were.
		if (collSortExprFkEntity != null) {
			this.setCollExpressionIdBean(collSortExprFkEntity);
			parentDataSet.updateRelationIndex(collSortExprFkEntity, this, "COLL_EXPRESSION_ID");
		}
		// Second relation: the same lookup, but driven by sortCollExpressionId and indexed under
		// SORT_COLL_EXPRESSION_ID.
		com.zoho.creator.entitymodel.workengine.Coll_Expressions collSortExprFk1Entity = null;
		if (sortCollExpressionId != null) {
			if (com.zoho.creator.entitymodel.workengine.Coll_Expressions.isPrimaryKey("COLL_EXPRESSION_ID")) {
				com.zoho.creator.entitymodel.workengine.Coll_Expressions.CollExpressionsEntityKey collSortExprFkKey1 = new com.zoho.creator.entitymodel.workengine.Coll_Expressions.CollExpressionsEntityKey(
						sortCollExpressionId);
				collSortExprFk1Entity = (com.zoho.creator.entitymodel.workengine.Coll_Expressions) this.parentDataSet
						.getEntity("Coll_Expressions", collSortExprFkKey1);
			} else {
				com.zoho.creator.entitymodel.BeanPredicate collSortExprFk1Predicate = com.zoho.creator.entitymodel.workengine.Coll_Expressions
						.collExpressionIdEqual(sortCollExpressionId);
				collSortExprFk1Entity = (com.zoho.creator.entitymodel.workengine.Coll_Expressions) this.parentDataSet
						.getEntity(collSortExprFk1Predicate);
			}
		}
		if (collSortExprFk1Entity != null) {
			this.setSortCollExpressionIdBean(collSortExprFk1Entity);
			parentDataSet.updateRelationIndex(collSortExprFk1Entity, this, "SORT_COLL_EXPRESSION_ID");
		}
	}

	/**
	 * In-memory filter that maps an operator code to a BeanPredicateUtil test: 0 equal, 1 not
	 * equal, 4 greater-or-equal, 5 greater, 6 less-or-equal, 7 less, 8 in, 9 not in, and, for
	 * ATTRIBUTE_NAME only, 10 starts-with, 11 ends-with, 12 contains and 13 not-contains.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("COLL_EXPRESSION_ID".equals(columnName)) {
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(getCollExpressionId(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(getCollExpressionId(), value);
			}
			case 4: {
				// The ordering codes cast the value to the column's type, so passing an Integer
				// here throws ClassCastException instead of returning false.
				return BeanPredicateUtil.greaterThanOrEqual(getCollExpressionId(), (Long) value);
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(getCollExpressionId(), (Long) value);
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(getCollExpressionId(), (Long) value);
			}
			case 7: {
				return BeanPredicateUtil.lessThan(getCollExpressionId(), (Long) value);
			}
			case 8: {
				return BeanPredicateUtil.in(getCollExpressionId(), (Collection) value);
			}
			case 9: {
				return BeanPredicateUtil.notIn(getCollExpressionId(), (Collection) value);
			}
			}
		} else if ("SORT_COLL_EXPRESSION_ID".equals(columnName)) {
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(getSortCollExpressionId(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(getSortCollExpressionId(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(getSortCollExpressionId(), (Long) value);
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(getSortCollExpressionId(), (Long) value);
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(getSortCollExpressionId(), (Long) value);
			}
			case 7: {
				return BeanPredicateUtil.lessThan(getSortCollExpressionId(), (Long) value);
			}
			case 8: {
				return BeanPredicateUtil.in(getSortCollExpressionId(), (Collection) value);
			}
			case 9: {
				return BeanPredicateUtil.notIn(getSortCollExpressionId(), (Collection) value);
			}
			}
		} else if ("ATTRIBUTE_NAME".equals(columnName)) {
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(getAttributeName(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(getAttributeName(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(getAttributeName(), (String) value);
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(getAttributeName(), (String) value);
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(getAttributeName(), (String) value);
			}
			case 7: {
				return BeanPredicateUtil.lessThan(getAttributeName(), (String) value);
			}
			case 8: {
				return BeanPredicateUtil.in(getAttributeName(), (Collection) value);
			}
			case 9: {
				return BeanPredicateUtil.notIn(getAttributeName(), (Collection) value);
			}
			case 10: {
				return BeanPredicateUtil.startsWith(getAttributeName(), (String) value);
			}
			case 11: {
				return BeanPredicateUtil.endsWith(getAttributeName(), (String) value);
			}
			case 12: {
				return BeanPredicateUtil.contains(getAttributeName(), (String) value);
			}
			case 13: {
				return BeanPredicateUtil.notContains(getAttributeName(), (String) value);
			}
			}
		} else if ("ISASCENDING".equals(columnName)) {
			// ISASCENDING supports only equality and membership; ordering codes such as 5 reach
			// the final return false.
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(getIsascending(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(getIsascending(), value);
			}
			case 8: {
				return BeanPredicateUtil.in(getIsascending(), (Collection) value);
			}
			case 9: {
				return BeanPredicateUtil.notIn(getIsascending(), (Collection) value);
			}
			}
		}
		// Reached for an unknown column name or a code not handled for that column, so unsupported
		// filters never match.
		return false;
	}

	/**
	 * Identity rests on COLL_EXPRESSION_ID alone: two rows with the same id but different
	 * attribute names are equal, and two rows whose ids are both null are equal too.
	 */
	public boolean equals(Object anObject) {
		if (anObject == null) {
			return false;
		} else if (this == anObject) {
			return true;
		}
		// instanceof also accepts subclasses of this entity.
		if ((anObject instanceof Coll_Sort_Expr)) {
			Coll_Sort_Expr passedColl_Sort_Expr = (Coll_Sort_Expr) anObject;
			boolean isPassedCollExpressionIdNull = passedColl_Sort_Expr.getCollExpressionId() == null;
			boolean isThisCollExpressionIdNull = collExpressionId == null;
			// Ids must match when both are set; when exactly one side is null, the objects are
			// unequal.
			if (!isPassedCollExpressionIdNull && !isThisCollExpressionIdNull) {
				if (!passedColl_Sort_Expr.getCollExpressionId().equals(collExpressionId)) {
					return false;
				}
			} else if (isPassedCollExpressionIdNull != isThisCollExpressionIdNull) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Adds the id's hash to the starting -1 and keeps the result, so id 5 gives -1 + 5 = 4; a null
	 * id leaves -1, which is then recomputed on each call.
	 */
	public int hashCode() {
		if (hashCode == -1) {
			if (collExpressionId != null) {
				this.hashCode += collExpressionId.hashCode();
			}
		}
		return this.hashCode;
	}
	/**
	 * Example:
	 * Coll_Sort_Expr={COLL_EXPRESSION_ID=7,SORT_COLL_EXPRESSION_ID=null,ATTRIBUTE_NAME=name,ISASCENDING=true};
	 * null columns print as "null".
	 */
	public String toString() {
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("COLL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getCollExpressionId());
		sb.append(comma);
		sb.append("SORT_COLL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getSortCollExpressionId());
		sb.append(comma);
		sb.append("ATTRIBUTE_NAME");
		sb.append(equal);
		sb.append(getAttributeName());
		sb.append(comma);
		sb.append("ISASCENDING");
		sb.append(equal);
		sb.append(getIsascending());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the four columns in a fixed order, each preceded by a marker byte: 'p' for null, and
	 * 's' followed by the value otherwise. readExternal must read them in the same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if (collExpressionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(collExpressionId);
		}
		if (sortCollExpressionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(sortCollExpressionId);
		}
		if (attributeName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			// writeUTF uses modified UTF-8 and throws UTFDataFormatException when the encoded name
			// exceeds 65535 bytes.
			out.writeUTF(attributeName);
		}
		if (isascending == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeBoolean(isascending);
		}
	}

	/**
	 * Any marker other than 'p' is read as a present value; for a 'p' marker the field is left
	 * untouched, which is null on an instance made by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != 'p') {
			collExpressionId = in.readLong();
		}
		if (in.readByte() != 'p') {
			sortCollExpressionId = in.readLong();
		}
		if (in.readByte() != 'p') {
			attributeName = in.readUTF();
		}
		if (in.readByte() != 'p') {
			isascending = in.readBoolean();
		}
	}

	/**
	 * Each factory below builds a BeanPredicate on one column with an operator code, and that code
	 * selects the same test in evaluate: 0 equal, 1 not equal, 4 to 7 ordering, 8 in, 9 not in.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate collExpressionIdEqual(Long collExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "COLL_EXPRESSION_ID", collExpressionId,
				0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate collExpressionIdGreaterThanOrEqual(Long collExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "COLL_EXPRESSION_ID", collExpressionId,
				4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate collExpressionIdGreaterThan(Long collExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "COLL_EXPRESSION_ID", collExpressionId,
				5);
	}

	/**
	 * The in and not-in variants pass a List, which evaluate receives as a Collection.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate collExpressionIdIn(java.util.List<Long> collExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "COLL_EXPRESSION_ID", collExpressionId,
				8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate collExpressionIdLessThanOrEqual(Long collExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "COLL_EXPRESSION_ID", collExpressionId,
				6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate collExpressionIdLessThan(Long collExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "COLL_EXPRESSION_ID", collExpressionId,
				7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate collExpressionIdNotEqual(Long collExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "COLL_EXPRESSION_ID", collExpressionId,
				1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate collExpressionIdNotIn(java.util.List<Long> collExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "COLL_EXPRESSION_ID", collExpressionId,
				9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate sortCollExpressionIdEqual(Long sortCollExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "SORT_COLL_EXPRESSION_ID", sortCollExpressionId,
				0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate sortCollExpressionIdGreaterThanOrEqual(
			Long sortCollExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "SORT_COLL_EXPRESSION_ID", sortCollExpressionId,
				4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate sortCollExpressionIdGreaterThan(Long sortCollExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "SORT_COLL_EXPRESSION_ID", sortCollExpressionId,
				5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate sortCollExpressionIdIn(java.util.List<Long> sortCollExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "SORT_COLL_EXPRESSION_ID", sortCollExpressionId,
				8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate sortCollExpressionIdLessThanOrEqual(Long sortCollExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "SORT_COLL_EXPRESSION_ID", sortCollExpressionId,
				6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate sortCollExpressionIdLessThan(Long sortCollExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "SORT_COLL_EXPRESSION_ID", sortCollExpressionId,
				7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate sortCollExpressionIdNotEqual(Long sortCollExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "SORT_COLL_EXPRESSION_ID", sortCollExpressionId,
				1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate sortCollExpressionIdNotIn(
			java.util.List<Long> sortCollExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "SORT_COLL_EXPRESSION_ID", sortCollExpressionId,
				9);
	}

	/**
	 * The substring tests use codes 10 to 13, which evaluate handles only for ATTRIBUTE_NAME.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate attributeNameContains(String attributeName) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "ATTRIBUTE_NAME", attributeName,
				12);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate attributeNameEndsWith(String attributeName) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "ATTRIBUTE_NAME", attributeName,
				11);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate attributeNameNotContains(String attributeName) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "ATTRIBUTE_NAME", attributeName,
				13);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate attributeNameStartsWith(String attributeName) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "ATTRIBUTE_NAME", attributeName,
				10);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate attributeNameEqual(String attributeName) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "ATTRIBUTE_NAME", attributeName,
				0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate attributeNameIn(java.util.List<String> attributeName) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "ATTRIBUTE_NAME", attributeName,
				8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate attributeNameNotEqual(String attributeName) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "ATTRIBUTE_NAME", attributeName,
				1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate attributeNameNotIn(java.util.List<String> attributeName) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "ATTRIBUTE_NAME", attributeName,
				9);
	}

	/**
	 * ISASCENDING has only equality and membership factories, matching the codes evaluate accepts
	 * for that column.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate isascendingEqual(Boolean isascending) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "ISASCENDING", isascending,
				0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate isascendingIn(java.util.List<Boolean> isascending) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "ISASCENDING", isascending,
				8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate isascendingNotEqual(Boolean isascending) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "ISASCENDING", isascending,
				1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate isascendingNotIn(java.util.List<Boolean> isascending) {
		return new com.zoho.creator.entitymodel.BeanPredicate("Coll_Sort_Expr", "ISASCENDING", isascending,
				9);
	}

	/**
	 * Join from Coll_Expressions (base) to Coll_Sort_Expr (referencing) on COLL_EXPRESSION_ID =
	 * COLL_EXPRESSION_ID; joinType is passed through unchanged.
	 */
	public static com.adventnet.ds.query.Join getCollExpressionIdJoin(int joinType) {
		String[] baseColumns = { "COLL_EXPRESSION_ID" };
		String[] refColumns = { "COLL_EXPRESSION_ID" };
		return (new com.adventnet.ds.query.Join("Coll_Expressions", "Coll_Sort_Expr", baseColumns, refColumns, joinType));
	}

	/**
	 * Same column pair with the tables swapped, so Coll_Sort_Expr is the base and Coll_Expressions
	 * the joined table.
	 */
	public static com.adventnet.ds.query.Join getReversedCollExpressionIdJoin(int joinType) {
		String[] refColumns = { "COLL_EXPRESSION_ID" };
		String[] baseColumns = { "COLL_EXPRESSION_ID" };
		return (new com.adventnet.ds.query.Join("Coll_Sort_Expr", "Coll_Expressions", baseColumns, refColumns, joinType));
	}

	/**
	 * Aliased form; a null or empty alias leaves that table unaliased, so ("a", "") aliases only
	 * Coll_Expressions.
	 */
	public static com.adventnet.ds.query.Join getCollExpressionIdJoin(int joinType, String baseTableAlias,
			String refTableAlias) {
		String[] baseColumns = { "COLL_EXPRESSION_ID" };
		String[] refColumns = { "COLL_EXPRESSION_ID" };
		com.adventnet.ds.query.Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new com.adventnet.ds.query.Table("Coll_Expressions", baseTableAlias);
		} else {
			baseTable = new com.adventnet.ds.query.Table("Coll_Expressions");
		}
		com.adventnet.ds.query.Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new com.adventnet.ds.query.Table("Coll_Sort_Expr", refTableAlias);
		} else {
			refTable = new com.adventnet.ds.query.Table("Coll_Sort_Expr");
		}
		return (new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType));
	}

	public static com.adventnet.ds.query.Join getReversedCollExpressionIdJoin(int joinType, String baseTableAlias,
			String refTableAlias) {
		String[] refColumns = { "COLL_EXPRESSION_ID" };
		String[] baseColumns = { "COLL_EXPRESSION_ID" };
		com.adventnet.ds.query.Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new com.adventnet.ds.query.Table("Coll_Expressions", refTableAlias);
		} else {
			refTable = new com.adventnet.ds.query.Table("Coll_Expressions");
		}
		com.adventnet.ds.query.Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new com.adventnet.ds.query.Table("Coll_Sort_Expr", baseTableAlias);
		} else {
			baseTable = new com.adventnet.ds.query.Table("Coll_Sort_Expr");
		}
		return (new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType));
	}

	/**
	 * Links Coll_Expressions.COLL_EXPRESSION_ID to Coll_Sort_Expr.SORT_COLL_EXPRESSION_ID; the
	 * pairing depends on the array order, since baseColumns[0] pairs with refColumns[0].
	 */
	public static com.adventnet.ds.query.Join getSortCollExpressionIdJoin(int joinType) {
		String[] baseColumns = { "COLL_EXPRESSION_ID" };
		String[] refColumns = { "SORT_COLL_EXPRESSION_ID" };
		return (new com.adventnet.ds.query.Join("Coll_Expressions", "Coll_Sort_Expr", baseColumns, refColumns, joinType));
	}

	/**
	 * Reversed form: the base is Coll_Sort_Expr, using SORT_COLL_EXPRESSION_ID, and the reference
	 * is Coll_Expressions.COLL_EXPRESSION_ID.
	 */
	public static com.adventnet.ds.query.Join getReversedSortCollExpressionIdJoin(int joinType) {
		String[] refColumns = { "COLL_EXPRESSION_ID" };
		String[] baseColumns = { "SORT_COLL_EXPRESSION_ID" };
		return (new com.adventnet.ds.query.Join("Coll_Sort_Expr", "Coll_Expressions", baseColumns, refColumns, joinType));
	}

	/**
	 * Aliased version of the sort-id join, with the same rule that a null or empty alias means no
	 * alias.
	 */
	public static com.adventnet.ds.query.Join getSortCollExpressionIdJoin(int joinType, String baseTableAlias,
			String refTableAlias) {
		String[] baseColumns = { "COLL_EXPRESSION_ID" };
		String[] refColumns = { "SORT_COLL_EXPRESSION_ID" };
		com.adventnet.ds.query.Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new com.adventnet.ds.query.Table("Coll_Expressions", baseTableAlias);
		} else {
			baseTable = new com.adventnet.ds.query.Table("Coll_Expressions");
		}
		com.adventnet.ds.query.Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new com.adventnet.ds.query.Table("Coll_Sort_Expr", refTableAlias);
		} else {
			refTable = new com.adventnet.ds.query.Table("Coll_Sort_Expr");
		}
		return (new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType));
	}

	/**
	 * Aliased reversed sort-id join; baseTableAlias applies to Coll_Sort_Expr and refTableAlias to
	 * Coll_Expressions.
	 */
	public static com.adventnet.ds.query.Join getReversedSortCollExpressionIdJoin(int joinType, String baseTableAlias,
			String refTableAlias) {
		String[] refColumns = { "COLL_EXPRESSION_ID" };
		String[] baseColumns = { "SORT_COLL_EXPRESSION_ID" };
		com.adventnet.ds.query.Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new com.adventnet.ds.query.Table("Coll_Expressions", refTableAlias);
		} else {
			refTable = new com.adventnet.ds.query.Table("Coll_Expressions");
		}
		com.adventnet.ds.query.Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new com.adventnet.ds.query.Table("Coll_Sort_Expr", baseTableAlias);
		} else {
			baseTable = new com.adventnet.ds.query.Table("Coll_Sort_Expr");
		}
		return (new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType));
	}
}
